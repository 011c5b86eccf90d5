/*
 * Defines the report-list candidate "bulk_fee_payment_master", a master-level view restricted to
 * product code "BK". The static block resolves the product class name once, and each constructor
 * call loads that class and keeps a BulkObject instance. getReference turns "Name@column" strings
 * into joins with the bank, charge or fund transfer candidates. hasPermission picks an access
 * right by the user's company type, and getTranslatedFieldName maps generic field names to this
 * product's column names. When the fund_transfer_master candidate is requested,
 * updateExecutionContext regroups the filters so that rows with a null ref_id also pass.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BulkFeePaymentMaster extends Master
{
	
	
	/**
	 * Relies on productClassName having been set by the static block. It always adds a global
	 * product_code = "BK" filter, even when the product class cannot be loaded.
	 */
	protected BulkFeePaymentMaster()
    {
       super("bulk_fee_payment_master"); 
		   
       try
       {
           // The class is loaded through CandidateFactory's class loader. Any exception from
           // loading, instantiating or the cast to BulkObject is only logged, so the constructor
           // still finishes and adds the product filter.
           type = CandidateFactory.class.getClassLoader().loadClass(productClassName);
            instance = (BulkObject) type.newInstance();
       }
       catch (Exception e)
       {
            LOG.warn("[Candidate BulkFeePaymentMaster] The product BulkFeePaymentMaster was not found in the classpath.");
       }

       Filter filter = new Filter();
       filter.setGlobal(true);
       filter.add("product_code", Criteria.EQUAL, BK_PRODUCT_CODE);
       filters.add(filter);
       
       productCode = BK_PRODUCT_CODE;
   }
	
	@Override
	public String[] getAliases()
	{
		// The three names given here are the ones this candidate can be looked up by, including
		// the bare product code "BK".
		Vector aliases = new Vector(3);
        aliases.add("BulkFeePaymentMaster");
        aliases.add("bulk_fee_payment_master");
        aliases.add(BK_PRODUCT_CODE);

        return (String[]) aliases.toArray(new String[aliases.size()]);
	}

	@Override
	public ReferenceField getReference(String reference)
	{
		// The reference must contain '@'; without it, indexOf returns -1 and substring throws. For
		// example, "MainBank@name" gives the reference name "MainBank" and the column "name".
		// Names are matched with case-sensitive equals.
		String referenceName = reference.substring(0, reference.indexOf('@'));

        if (referenceName.equals("MainBank"))
	    {
            //Build an inner join with bank_master
        	Candidate bank = CandidateFactory.newCandidate("bank_master");

            // Filter level 1: inclusion of the main bank role
        	Filter filter = new Filter();
            // The global role_code filter sits on the bank candidate itself, so only the row
            // holding the main-bank role can take part in the join.
            filter.setGlobal(true);
            filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
            bank.addFilter(filter);

            filter = new Filter();
            // An inner join on ref_id means a master row without a main-bank row is dropped from
            // results that use this reference.
            filter.addJoin("ref_id", bank, "ref_id", "MainBank");

            //Do not add an outer join to ensure that there is a main bank
            return new ReferenceField("MainBank", bank.getField(new Column(reference.substring(reference.indexOf('@') + 1))), bank, filter);
    	}
    	else if (referenceName.equals("Charge"))
    	{
            //Build an outer join with charge_applicant_master
            Candidate charge = CandidateFactory.newCandidate("ChargeApplicantMaster");

            //Filter level 0
            Filter filter = new Filter();
            // An outer join keeps master rows that have no charge, and their Charge columns are
            // empty.
            filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
            return new ReferenceField("Charge", charge.getField(new Column(reference.substring(reference.indexOf('@') + 1))), charge, filter);
    	}
    	else if (referenceName.equals("FundTransfer"))
        {
            //Build an outer join with fund_transfer_master
            Candidate fundTransfer = CandidateFactory.newCandidate(FUND_TRANSFER_MASTER_CANDIDATE);

            //Filter level 0
            Filter filter = new Filter();
            // The join links this candidate's ref_id to bulk_ref_id on fund_transfer_master, so
            // each bulk row can join to many fund transfers.
            filter.addOuterJoin("ref_id", fundTransfer, "bulk_ref_id", "FundTransfer");

            return new ReferenceField("FundTransfer", fundTransfer.getField(new Column(reference.substring(reference.indexOf('@') + 1))), fundTransfer, filter);
        }

        // Reference names not matched above are handled by Master's own mapping.
        return super.getReference(reference);
	}

	

	@Override
	public boolean hasPermission(RunData runData)
	{  
		// runData must be a GTPRunData whose user is a GTPUser, or the casts throw. Both
		// permission results are computed before the company type is checked.
		GTPUser user = (GTPUser) runData.getUser();
		 boolean hasBulkPermission = GTPSecurityCheck.hasPermission(((GTPRunData) runData)
	                .getUserAcl(), "bk_access",
	                ((GTPUser) runData.getUser()).getEntities())
	                // Bulk fee payment access also grants access
	                || GTPSecurityCheck.hasPermission(((GTPRunData) runData)
	                        .getUserAcl(), "bk_blfp_access",
	                        ((GTPUser) runData.getUser()).getEntities());
	     boolean hasTradeAdminBulkPermission = GTPSecurityCheck.hasPermission(((GTPRunData) runData)
	                .getUserAcl(), "tradeadmin_bk_access",
	                ((GTPUser) runData.getUser()).getEntities());
	       // Types "03" and "06" need bk_access or bk_blfp_access. Types "01" and "02" need
	       // tradeadmin_bk_access. Any other type, including null, is refused.
	       if("03".equals(user.getCompanyType()))
	       {
	    	   return hasBulkPermission;
	       }
	    	   else if("01".equals(user.getCompanyType()) ||
	    			   "02".equals(user.getCompanyType()))
	    	   {
			return hasTradeAdminBulkPermission;
	       }
	    	   else if("06".equals(user.getCompanyType()))
	       {
	    	   return hasBulkPermission;
	       }
	     else return false;
     }
	
	@Override
	public String getTranslatedFieldName(String fieldPath)
	{
		String returnValue;
        // A switch on a String throws NullPointerException for a null fieldPath. For example,
        // "creation_date" becomes "appl_date", while unlisted names such as "status" go to
        // Master's translation.
        switch (fieldPath)
        {
            case "customer_reference":
                {
                    returnValue = "applicant_reference";
                    break;
                }
            case "creation_date":
                {
            	returnValue = "appl_date";
            	break;    
                }
            case "maturity_date":
                {
                    returnValue = "value_date";
                    break;
                }
            case "customer_dom":
                {
                    returnValue = "applicant_dom";
                    break;
                }
            case "customer_address_line_1":
                {
                    returnValue = "applicant_address_line_1";
                    break;
                }
            case "customer_address_line_2":
                {
                    returnValue = "applicant_address_line_2";
                    break;
                }
            case "bo_deal_name":
                {
                    returnValue = "deal_name";
                    break;
                }
            default:
                {
                	returnValue = super.getTranslatedFieldName(fieldPath);
                	break;
                }
                                                                                    
        }
        return returnValue;          
	}

	

	@Override
	public void updateExecutionContext(RunData runData, ListDef listDef)
	{
		String candidateName = runData.getParameters().getString(
                "candidateName", null);

        // The regrouping happens only when the request parameter candidateName is exactly
        // "fund_transfer_master" and the resource flag is on. The base class is called first so
        // that the filters it adds are included in the group built below.
        if (StringUtils.equals(candidateName, FUND_TRANSFER_MASTER_CANDIDATE)
                && DefaultResourceProvider.DISPLAY_REPORT_DESIGNER_RECORDS_BASED_ON_PERMISSION)
        {
            // when bulk fee payment report designer created using fund_transfer_master candidate and resource parameter are enabled
        	super.updateExecutionContext(runData, listDef);
            Filter refIdNullFilter = new Filter();
            refIdNullFilter.addIsNull("ref_id");
            // Every current filter, including the constructor's product_code filter, is moved into
            // combinedFilter, and the list is then cleared so that each filter appears only once.
            Iterator it = filters.iterator();
            Filter combinedFilter = new Filter();
            while (it.hasNext()) {
                Filter childFilter = (Filter) it.next();
                combinedFilter.add(childFilter);
            }
            filters.clear();
            Filter majorFilter = new Filter();
            majorFilter.add(refIdNullFilter);
            majorFilter.add(combinedFilter);
            majorFilter.setGlobal(true);
            // Because the major filter is OR, a row passes if its ref_id is null or if it
            // satisfies the regrouped filters, so the product filter no longer restricts rows with
            // a null ref_id.
            majorFilter.setOr(true);
            filters.add(majorFilter);
        } else
        {
        	super.updateExecutionContext(runData, listDef);
        }
	}
	
	/**
     * Logger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(BulkFeePaymentMaster.class);
    
    private static final String BK_PRODUCT_CODE = "BK";
    private static final String FUND_TRANSFER_MASTER_CANDIDATE = "fund_transfer_master";
    private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(BK_PRODUCT_CODE);

    /**
     * Static initialisers run in textual order, so this null is assigned before the static block
     * below sets the real name. Moving this line after the block would reset the name to null.
     */
    private static String productClassName = null;

    static
    {
        try
        {
            // Only the class name of a fresh master product for "BK" is kept. If creating it
            // fails, the name stays null and every constructor call logs a warning.
            productClassName = ProductFactory.newMasterProduct(BK_PRODUCT_CODE).getClass().getName();
        }
        catch (Exception e)
        {
        	LOG.error("List Framework, unable to initialize BulkFeePaymentMaster"); //$NON-NLS-1$
        }
    }

}
