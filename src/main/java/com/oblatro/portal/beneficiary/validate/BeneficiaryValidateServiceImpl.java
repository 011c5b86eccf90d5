/*
 * Implements the beneficiary checks as a Turbine service. validate applies one in-memory rule to a
 * StaticAccount. The two duplicate checks delegate to Utils and turn any failure into false.
 * updateBulkFTasInvalid and isTransactionExisting each take a pooled connection from
 * PoolBrokerService, run one prepared statement keyed by the account id and company id, and
 * release resources through Utils.closeResources. init stores configuration in a static field
 * shared by every instance.
 */
package com.oblatro.portal.beneficiary.validate;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.StaticAccount;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.commons.configuration.Configuration;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BeneficiaryValidateServiceImpl
        extends TurbineBaseService
        implements BeneficiaryValidateService
{

    /**
     * Class logger.
     */
    private final static Logger LOG = LoggerFactory.getLogger(BeneficiaryValidateServiceImpl.class);
    /**
     * Counts distinct ref_ids from the union of two sets, both matched on a pre_approved string
     * equal to the account id. The first set has the given sub-product and company with
     * TNX_STAT_CODE not '04'. The second has status '04', PROD_STAT_CODE '35' and
     * recurring_payment_enabled 'Y', minus ref_ids that meet the same conditions with
     * PROD_STAT_CODE '06'. UNION drops repeats, so each ref_id counts once. The nine placeholders
     * repeat as account id, sub-product code, company id.
     */
    private final static String SQL_SELECT_COUNT_FT_TNX  = "SELECT COUNT(*) "
						            +" FROM " 
						            +" (SELECT a.ref_id "
						            +" FROM GTP_PRODUCT_FT_TNX a "
						            +" INNER JOIN GTP_PRODUCT_OBJECTDATA_TNX c "
						            +" ON a.ref_id = c.ref_id " 
						            +" AND c.type  = 'string' " 
						            +" AND c.name  = 'pre_approved' "
						            +" AND c.string_value = ? "
						            +" WHERE a.SUB_PRODUCT_CODE = ? "
						            +" AND a.COMPANY_ID = ? "
						            +" AND a.TNX_STAT_CODE != '04' "
						            +" UNION " 
						            +" SELECT DISTINCT(a.ref_id) "
						            +"FROM GTP_PRODUCT_FT_TNX a "
						            +"INNER JOIN GTP_PRODUCT_OBJECTDATA_TNX d "
						            +" ON a.ref_id = d.ref_id "
						            +" INNER JOIN GTP_PRODUCT_OBJECTDATA_TNX c "
						            +" ON d.ref_id = c.ref_id "
						            +" AND c.type = 'string' "
						            +" AND c.name = 'recurring_payment_enabled' "
						            +" AND c.string_value= 'Y' "
						            +" AND d.type  = 'string' "
						            +" AND d.name  = 'pre_approved' "
						            +" AND d.string_value= ? "
						            +" WHERE a.SUB_PRODUCT_CODE = ? "
						            +" AND a.COMPANY_ID = ? "
						            +" AND a.TNX_STAT_CODE= '04' "
						            +" AND a.PROD_STAT_CODE='35' "
						            +"   AND a.REF_ID NOT IN ("
						            +" SELECT DISTINCT(a.ref_id) "
						            +"FROM GTP_PRODUCT_FT_TNX a "
						            +"INNER JOIN GTP_PRODUCT_OBJECTDATA_TNX d "
						            +" ON a.ref_id = d.ref_id "
						            +"INNER JOIN GTP_PRODUCT_OBJECTDATA_TNX c "
						            +"ON d.ref_id= c.ref_id "
						            + "AND c.type= 'string' "
						            +"   AND c.name = 'recurring_payment_enabled' "
						            +"  AND c.string_value = 'Y' "
						            +"AND d.type  = 'string' "
						            + " AND d.name  = 'pre_approved' "
						            +"AND d.string_value = ? "
						            + "WHERE a.SUB_PRODUCT_CODE = ? "
						            + "  AND a.COMPANY_ID = ? "
						            +"AND a.TNX_STAT_CODE= '04' "
						            + "AND a.PROD_STAT_CODE ='06' " 
						            +")) temp"; 
    
    /**
     * Same shape as the FT query, but every branch matches two sub-product codes. That gives
     * twelve placeholders in groups of account id, code, code, company id.
     */
    private final static String SQL_SELECT_COUNT_DD_TNX  = "SELECT COUNT(*) "
            +" FROM " 
		    +" (SELECT a.ref_id "
		    +" FROM GTP_PRODUCT_FT_TNX a "
		    +" INNER JOIN GTP_PRODUCT_OBJECTDATA_TNX c "
		    +" ON a.ref_id = c.ref_id " 
		    +" AND c.type  = 'string' " 
		    +" AND c.name  = 'pre_approved' "
		    +" AND c.string_value = ? "
		    +" WHERE a.SUB_PRODUCT_CODE in (?,?) "
		    +" AND a.COMPANY_ID = ? "
		    +" AND a.TNX_STAT_CODE != '04' "
		    +" UNION " 
		    +" SELECT DISTINCT(a.ref_id) "
		    +"FROM GTP_PRODUCT_FT_TNX a "
		    +"INNER JOIN GTP_PRODUCT_OBJECTDATA_TNX d "
		    +" ON a.ref_id = d.ref_id "
		    +" INNER JOIN GTP_PRODUCT_OBJECTDATA_TNX c "
		    +" ON d.ref_id = c.ref_id "
		    +" AND c.type = 'string' "
		    +" AND c.name = 'recurring_payment_enabled' "
		    +" AND c.string_value= 'Y' "
		    +" AND d.type  = 'string' "
		    +" AND d.name  = 'pre_approved' "
		    +" AND d.string_value= ? "
		    +" WHERE a.SUB_PRODUCT_CODE in (?,?) "
		    +"  AND a.COMPANY_ID = ? "
		    +" AND a.TNX_STAT_CODE= '04' "
		    +" AND a.PROD_STAT_CODE='35' "
		    +"   AND a.REF_ID NOT IN ("
		    +" SELECT DISTINCT(a.ref_id) "
		    +"FROM GTP_PRODUCT_FT_TNX a "
		    +"INNER JOIN GTP_PRODUCT_OBJECTDATA_TNX d "
		    +" ON a.ref_id = d.ref_id "
		    +"INNER JOIN GTP_PRODUCT_OBJECTDATA_TNX c "
		    +"ON d.ref_id= c.ref_id "
		    + "AND c.type= 'string' "
		    +"   AND c.name = 'recurring_payment_enabled' "
		    +"  AND c.string_value = 'Y' "
		    +"AND d.type  = 'string' "
		    + " AND d.name  = 'pre_approved' "
		    +"AND d.string_value = ? "
		    + "WHERE a.SUB_PRODUCT_CODE in (?,?) "
		    + "  AND a.COMPANY_ID = ? "
		    +"AND a.TNX_STAT_CODE= '04' "
		    + "AND a.PROD_STAT_CODE ='06' " 
		    +")) temp"; 
    
    
    	
		/**
		 * Sets TNX_STAT_CODE to '07' for the company's rows whose ref_id carries a pre_approved
		 * string equal to the first parameter. Only rows with TNX_STAT_CODE '01' or '02' and
		 * TNX_TYPE_CODE '54' are changed.
		 */
		private final static String UPDATE_INVALID_FT_TNX = "UPDATE GTP_PRODUCT_FT_TNX " +
		" SET TNX_STAT_CODE = '07' " +
		"WHERE ref_id in (Select ref_id from GTP_PRODUCT_OBJECTDATA_TNX where type = 'string' AND name = 'pre_approved'" +
		"AND string_value = ?) and COMPANY_ID = ? and TNX_STAT_CODE " +
		" in ('02','01') and TNX_TYPE_CODE = '54'";

    /**
     * Static, so one init call sets the configuration for all instances of this class.
     */
    static Configuration serviceConf;

    @Override
    public void init()
            throws InitializationException
    {
        // The guard makes init idempotent: later calls return without reloading the configuration.
        if (getInit())
        {
            return;
        }

        serviceConf = ((TurbineServices) TurbineServices.getInstance()).getConfiguration(BeneficiaryValidateService.SERVICE_NAME);
        setInit(true);
    }

    /**
     * Calls getPre_approved() and getThreshold_amt() on the account directly, so those wrappers
     * must be non-null. For example, flag "Y" with 0.00 throws, flag "Y" with 100 passes, and flag
     * "N" with 0 passes.
     */
    @Override
    public void validate(StaticAccount staticAccount)
            throws GTPBusinessValidationException
    {
        LOG.info("Invoking: BeneficiaryValidateServiceImpl.validate(StaticAccount) method .. ");
        
        // Only a pre-approved account whose threshold equals zero is rejected. The comparison
        // ignores scale, so 0 and 0.00 both match. A null flag or null amount passes.
        if ("Y".equals(staticAccount.getPre_approved().getValue())
                && staticAccount.getThreshold_amt().getValue() != null
                && BigDecimal.ZERO.compareTo(staticAccount.getThreshold_amt().getValue()) == 0)
        {
            LOG.error("DATA_MAINTENANCE_B_ERROR_001 : Invalid Maximum Transfer Limit Amount "
                    + staticAccount.getThreshold_amt().getValue() + " for a Pre-Approved Beneficiary.");
            throw new GTPBusinessValidationException(
                    "Invalid Maximum Transfer Limit Amount for a Pre-Approved Beneficiary account.",
                    "DATA_MAINTENANCE_B_ERROR_001");
        }
         LOG.info("Leaving: BeneficiaryValidateServiceImpl.validate(StaticAccount) method. ");
    }
    
    /**
     * Any exception from Utils.checkBeneficiaryDupNm is logged and reported as false. A failed
     * lookup therefore looks the same to callers as a unique name.
     */
    @Override
    public boolean isDuplicateBeneName(final String language, final String name, final String companyID,  final String accountId){
    	boolean isDuplicate= false;
		try {
			isDuplicate = Utils.checkBeneficiaryDupNm(language, name, companyID, accountId);
    	} catch(final Exception e) {
    		LOG.error("Error while checking duplicate beneficiary name", e);
    	}
        return isDuplicate;
    }
    
    /**
     * Behaves like isDuplicateBeneName: an exception from Utils.checkDuplicateAccNo is logged and
     * yields false, not duplicate.
     */
    @Override
    public boolean isDuplicateAccountNo(final String language, final String accountNo, final String companyID,  final String accountId){
    	boolean isDuplicate= false;
    	try {
    		isDuplicate = Utils.checkDuplicateAccNo(language, accountNo, companyID, accountId);
    	}catch(final Exception e) {
    		LOG.error("Error while checking duplicate beneficiary account no", e);
    	}
        return isDuplicate;
    }
    
    @Override
    public void updateBulkFTasInvalid(final StaticAccount staticAccount){
		  Connection connection = null;
		  PreparedStatement statement = null;
		  try {
				final String companyID = staticAccount.getCompany_id().toString();
				final String accountId = staticAccount.getAccount_id().toString();
				connection = PoolBrokerService.getConnection();
			    statement = connection.prepareStatement(UPDATE_INVALID_FT_TNX);
		        // The account id fills the pre_approved string_value in the subquery, and the
		        // company id fills COMPANY_ID.
		        statement.setString(1, accountId);
		        statement.setString(2, companyID);
		        statement.executeUpdate();
      } catch (Exception e) {
			LOG.error("Error encountered while updating child FTs ",e);
		} finally {
			// Runs on success and on failure. The connection or statement may still be null if
			// getConnection or prepareStatement threw.
			Utils.closeResources(connection, statement);
		}
    }
	 
    @Override
    public boolean isTransactionExisting(StaticAccount staticAccount) throws GTPException {
		Connection connection = null;
		PreparedStatement statement = null;
	    ResultSet rset = null;
		try {
			String companyID = staticAccount.getCompany_id().toString();
			String productType = staticAccount.getProduct_type().toString();
			String accountId = staticAccount.getAccount_id().toString();
			connection = PoolBrokerService.getConnection();
		    // A product type of "DD" selects the two-code query bound to PICO and PIDD. Any other
		    // type, for example "FT", is bound directly as the sub-product code.
		    if(!"DD".equals(productType)){
                statement = connection.prepareStatement(SQL_SELECT_COUNT_FT_TNX);
                // The nine bindings follow the query's three placeholder groups in order: account
                // id, product type, company id.
                statement.setString(1, accountId);
                statement.setString(2, productType);
                statement.setString(3, companyID);
                statement.setString(4, accountId);
                statement.setString(5, productType);
                statement.setString(6, companyID);
                statement.setString(7, accountId);
                statement.setString(8, productType);
                statement.setString(9, companyID);
        } else {
                statement = connection.prepareStatement(SQL_SELECT_COUNT_DD_TNX);
                // The twelve bindings form three groups of account id, "PICO", "PIDD", company id,
                // one group per query branch.
                statement.setString(1, accountId);
                statement.setString(2, "PICO");
                statement.setString(3, "PIDD");
                statement.setString(4, companyID);
                statement.setString(5, accountId);
                statement.setString(6, "PICO");
                statement.setString(7, "PIDD");
                statement.setString(8, companyID);
                statement.setString(9, accountId);
                statement.setString(10, "PICO");
                statement.setString(11, "PIDD");
                statement.setString(12, companyID);
        }

		rset = statement.executeQuery();
		// COUNT(*) with no GROUP BY yields exactly one row, so the loop reads it once. A count of
		// 0 falls through to return false.
		while (rset.next()) {
			if (rset.getInt(1) > 0) {
			    return true;
			}
		}
	} catch (Exception e) {
				throw new GTPException("Error while retriving transactions "+e);
	} finally {
		// The finally block also runs before the early return true, so resources are released on
		// every exit path.
		Utils.closeResources(connection, statement, rset);
	}
	return false;
   }
}
