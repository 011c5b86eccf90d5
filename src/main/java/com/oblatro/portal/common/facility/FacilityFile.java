package com.oblatro.portal.common.facility;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.facility.validation.FacilityValidatorService;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.MethodNotImplementedException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.bg.common.BankerGuarantee;
import com.oblatro.portal.product.bg.common.BankerGuaranteeFile;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;
import com.oblatro.portal.util.db.SearchCriteria;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One facility with its facility entities, limits and limit entities, filled from an XML upload or
 * from the database. The operation type kept in temporary storage ("01", "02" or "12") drives id
 * assignment, validation and processing.
 */
public class FacilityFile extends File implements StaticDataFile 
{
	/**
	 * Static variable for Logging
	 */
	private static final Logger LOG = LoggerFactory.getLogger(FacilityFile.class);

	/**
	 * Get the facility ID by passing bank short name, company short name and facility reference.
	 * 
	 * @param bankAbbv - Bank short name
	 * @param custAbbv - Customer short name
	 * @param facRef - Facility reference provided by customer
	 * @return Facility id from the GTP_FACILITY table
	 */
	public static Integer fetchFacilityId(String bankAbbv, String custAbbv, String facRef)
	{
		// Returns null both when no row matches and when the query fails; failures are only
		// logged. Unlike checkFacilityExists, the reference must match exactly, including case.
		// Only the first row is used.
		Integer result = null;
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List values = new ArrayList();
		
		try
		{
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(SQL_FETCH_FACILITY_ID);
			pstmt.setString(1, bankAbbv);
			pstmt.setString(2, custAbbv);
			pstmt.setString(3, facRef);
			rs = pstmt.executeQuery();
			if (rs.next())
			{
				result = rs.getInt(1);
			}
		}
		catch (Exception e)
		{
			LOG.error("Error in getting facility id: ", e);
		}
		finally
		{
			try 
			{
				if (rs != null)
				{
					rs.close();
				}
				if (pstmt != null)
				{
					pstmt.close();
				}

				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception e)
			{
				LOG.error("Error in getting facility id: ", e);
			}
		}
		return result;
		
	}

	/**
	 * Get the limit ID for the facility
	 * 
	 * @param facilityId - The facility id
	 * @param limRef - The Reference ID for the associated limit
	 * @return limitId - DB LIMIT_ID
	 */
	public static Integer fetchLimitId(Integer facilityId, String limRef)
	{
		// Returns null when the limit is not found, and populateLimitDetails then allocates a new
		// id. A failed query is thrown, except for a null facilityId (see below).
		Integer result = null;
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List values = new ArrayList();
		
		try
		{
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(SQL_FETCH_LIMIT_ID);
			// A null facilityId fails on unboxing. That is caught and logged, and null is
			// returned.
			pstmt.setInt(1, facilityId);
			pstmt.setString(2, limRef);
			rs = pstmt.executeQuery();
			if (rs.next())
			{
				result = rs.getInt(1);
			}

		}
		catch (Exception e)
		{
			LOG.error("Error in getting facility id: ", e);
			if (facilityId != null)
			{
				throw new IllegalStateException("Error in getting limit id", e);
			}
		}
		finally
		{
			try 
			{
				if (rs != null)
				{
					rs.close();
				}
				if (pstmt != null)
				{
					pstmt.close();
				}

				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception e)
			{
				LOG.error("Error in getting facility id: ", e);
			}
		}
		
		return result;
		
	}

	/**
	 * 
	 * @param compAbbvName - The customer short name
	 * @param facilityId - The facility id
	 * @return List of entity ids linked to the facility
	 * @throws GTPException
	 */
	public static List getEntity(String compAbbvName, Integer facilityId) throws GTPException
	{
		Connection con = null;
		PreparedStatement pstmt = null;
		List entityList = new ArrayList();
		ResultSet rs = null;
		
		try {
			StringBuilder query = new StringBuilder();
			query.append(SQL_SELECT_GTP_FACILITY_ENTITY_LIST);
	    	con = PoolBrokerService.getConnection();
	    	pstmt = con.prepareStatement(query.toString());
	    	
	    	pstmt.setInt(1, facilityId);
	    	rs = pstmt.executeQuery();
	    	while (rs.next()){
	    		Integer entityId = rs.getInt(1);
	    		entityList.add(entityId);
	    	}
	  	
	    	// The statement is nulled so finally skips it. The result set is closed again there,
	    	// which JDBC treats as a no-op.
	    	rs.close();
	    	pstmt.close();
	    	pstmt = null;
	    } 
		catch (Exception e) 
		{
			LOG.error("Could not get list of entities:getEntity()", e);
	    }
		finally
		{
			try  {
	      if(rs!=null)
         {
            rs.close();  
	      }
	      if(pstmt!=null)
			{
				pstmt.close();
			}
			PoolBrokerService.releaseConnection(con);
			}
		catch (Exception e)
			{
			LOG.error("FacilityFile : Failed to release the connection while retrieving Entity.", e);
			}
		}
		return entityList;
	}

	/**
	 * Builds the XML list of the products and sub-products allowed by the access control list.
	 * 
	 * @param data - The run data
	 * @param acl - The access control list; when null, the company or user ACL of the run data is used
	 * @param isCompany - Whether to use the company ACL instead of the user ACL
	 * @param companyType - The company type
	 * @return XML string of the allowed products
	 * @throws GTPException
	 */
	public static String getValidLimitProductsXml(RunData data, GTPAccessControlList acl, boolean isCompany,
		String companyType) throws GTPException
	{
		// An explicit acl wins. Otherwise the company or user ACL of the run data is used, which
		// then has to be a GTPRunData.
		GTPAccessControlList internalACL;
		if (acl == null)
		{
			internalACL = isCompany ? ((GTPRunData) data).getCompanyAcl() : ((GTPRunData) data).getUserAcl();
		}
		else
		{
			internalACL = acl;
		}
		boolean isCustomer = GTPSecurity.isCustomer(data);
		StringBuilder availableProducts = new StringBuilder();
		ParameterKey pKey = new ParameterKey();
		pKey.setBrch_code("00001");
		pKey.setParm_id("P751");
		Map<String, List<String>> productSubProductMap = new HashMap<String, List<String>>();
		// Each row of parameter P751 for branch 00001 carries a product code in KEY_2 and a
		// sub-product in KEY_3. Several rows may share one product.
		for (ParameterData productParam : ParameterData.retrieveAllParameterSet(pKey))
		{
			String productCode = productParam.getKeys().getKey("KEY_2");
			String permission = GTPSecurityCheck.getProductPermission(productCode, isCustomer);
			// A product with the global permission is listed even when none of its sub-products
			// pass, giving an element with only a product_code.
			if (internalACL.hasPermission(permission, "global"))
			{
				List<String> subProductList;
				if (productSubProductMap.containsKey(productCode))
				{
					subProductList = productSubProductMap.get(productCode);
				}
				else
				{
					subProductList = new ArrayList<String>();
				}
				String subProduct = productParam.getKeys().getKey("KEY_3");
				// Wildcard sub-products are not listed
				if (!StringUtils.isEmpty(subProduct) && !"**".equals(subProduct) && !"*".equals(subProduct))
				{
					String subproductPermission = GTPSecurityCheck.getProductPermission(productCode, subProduct, isCustomer);
					if (internalACL.hasPermission(subproductPermission)
						&& GTPSecurityCheck.hasProductPermission(internalACL, isCustomer ? "03" : "01", productCode,
							subProduct, "global"))
					{
						subProductList.add(productParam.getKeys().getKey("KEY_3"));
					}
				}
				// Puts back the same list, so later rows of a product add to the sub-products of
				// earlier ones.
				productSubProductMap.put(productCode, subProductList);
			}
		}
		// The ALL entry always comes first, even when no product is permitted; the others follow
		// HashMap order. Example:
		// <products><product><product_code>ALL</product_code></product><product><product_code>LC</product_code><sub_product_code>X</sub_product_code></product></products>.
		availableProducts.append("<products><product><product_code>ALL</product_code></product>");
		for (Map.Entry<String, List<String>> entrySet : productSubProductMap.entrySet())
		{
			availableProducts.append("<product>");
			availableProducts.append("<product_code>");
			availableProducts.append(entrySet.getKey());
			availableProducts.append("</product_code>");
			for (String subProductCode : entrySet.getValue())
			{
				availableProducts.append("<sub_product_code>");
				availableProducts.append(subProductCode);
				availableProducts.append("</sub_product_code>");
			}
			availableProducts.append("</product>");
		}
		availableProducts.append("</products>");
		return availableProducts.toString();
	}
	
	/**
	 * Checks to see if facility is in table: GTP_FACILITY by using the facility reference, company short name and bank short name
	 * @param facilityRef - The facility reference to look for
	 * @param compAbbvName - The customer short name
	 * @param bankAbbvName  - The bank short name
	 * @return boolean value to indicate whether the facility exists (true) or not (false)
	 * @throws GTPException
	 */
	public static boolean checkFacilityExists(String facilityRef, String compAbbvName, String bankAbbvName) throws GTPException
	{
	   
		Connection con = null;
		PreparedStatement pstmt = null;
		DBAdapter dbAdapter = null;
		ResultSet rset = null;
		
		try
		{
			con = PoolBrokerService.getConnection();
			dbAdapter = PoolBrokerService.getDBAdapter();

			StringBuilder query = new StringBuilder();
			// Case-insensitive match on the reference: the column is upper-cased in SQL and the
			// argument in Java. Company and bank names must match exactly.
			query.append("select count(facility_reference) from GTP_FACILITY where  COMPANY_ABBV_NAME = ? and BANK_ABBV_NAME = ? and ")
					.append(dbAdapter.toUpperCase("facility_reference")).append(" = ?");

			pstmt = con.prepareStatement(query.toString());
			pstmt.setString(1, compAbbvName);
			pstmt.setString(2, bankAbbvName);
			// A null facilityRef throws here and surfaces as the wrapped GTPException, since this
			// lookup rethrows instead of logging.
			pstmt.setString(3, facilityRef.toUpperCase());
			rset = pstmt.executeQuery();
			if (rset.next())
			{
				return (rset.getInt(1) > 0);
			}
			return false;
		}
		catch (Exception e)
		{
			LOG.error(" Error while Retriving  facility details", e);
			// Wrap and re-throw
			throw new GTPException(null, "E10003 - SQL Error while processing Report.reportExists(reportName):", e);
		}
		finally
		{
			if (pstmt != null)
			{
				try
				{
					pstmt.close();
				}
				catch (Exception exc)
				{
					LOG.error("Error in closing resource", exc);
				}
			}
			try
			{
				if (rset != null)
				{
					rset.close();
				}
			}
			catch (Exception ex)
			{
				LOG.error("Error in closing resource", ex);
			}
			try
			{
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc)
			{
				LOG.error("Error in closing resource", exc);
			}
		}
	}

	/**
	 * Method used to get the applicant reference from the file received
	 * 
	 * @param file - The file to be processed
	 * @return String to indicate the applicant reference to be processed
	 */
	public static String getApplicantReferenceFromFile(TransactionProductFile file)
	{
		if (file instanceof BankerGuaranteeFile)
		{
			return ((BankerGuarantee)file.getTransactionProduct()).getApplicant_reference().getStringValue();
		}
		else if (file instanceof LetterOfCreditFile)
		{
			return ((LetterOfCredit)file.getTransactionProduct()).getApplicant_reference().getStringValue();
		}
		
		// Any other file type yields an empty reference.
		return "";
	}

   /*
    * This method is used to fetch the facility details and outstanding amount
    * for a given facility reference and Limit reference.
    */
   public static void getBankReportingFacilityDetails(TransactionProductFile file, boolean addFacilityReference)
   {
      Connection con = null;
      PreparedStatement pstmt = null;
      ResultSet rset = null;
      // get facility details for facility reference
      try
      {
         String companyAbbvName = file.getCompany_name().getStringValue();
         con = PoolBrokerService.getConnection();
         pstmt = con.prepareStatement(SQL_BANK_REPORTING_FACILITY_DETAILS);
         pstmt.setString(1, companyAbbvName);
         
         pstmt.setString(2, file.getLimit_details().getLimit_reference().getStringValue());
         pstmt.setString(3, file.getLimit_details().getFacility_reference().getStringValue());
         rset = pstmt.executeQuery();
         // With no matching row no presentation fields are added. Query errors are only logged.
         while (rset.next())
         {
           
            DateField facilityDate = new DateField(rset.getTimestamp(1));
            TextField facilityOutstanding = new TextField();
            CurrencyField facilityCurrency = new CurrencyField(rset.getString(3));
            // The facility outstanding amount is formatted with the facility currency from the
            // row. Limit amount and limit outstanding use the limit currency carried by the file.
            facilityOutstanding.setValue(ConvertTools.bigDecimalToAmountString(rset.getBigDecimal(2), facilityCurrency.getStringValue()));
            DateField limitDate = new DateField(rset.getTimestamp(4));
            TextField limitAmount = new TextField();
            limitAmount.setValue(ConvertTools.bigDecimalToAmountString(rset.getBigDecimal(5), file.getLimit_details().getCur_code().getStringValue()));
            
            TextField limitOutstanding = new TextField();
            limitOutstanding.setValue(ConvertTools.bigDecimalToAmountString(rset.getBigDecimal(6), file.getLimit_details().getCur_code().getStringValue()));
            
            // Adding fields to presentation field lists
            file.getPresentationFields().addField("facility_date", facilityDate);
            file.getPresentationFields().addField("facility_outstanding_amount", facilityOutstanding);
            file.getPresentationFields().addField("limit_outstanding_amount", limitOutstanding);
            file.getPresentationFields().addField("facility_outstanding_cur_code",facilityCurrency );
            file.getPresentationFields().addField("limit_review_date", limitDate);
            file.getPresentationFields().addField("limit_amount", limitAmount);
            // Limit currency and limit outstanding currency both come from the file, not from the
            // query.
            file.getPresentationFields().addField("limit_cur_code", file.getLimit_details().getCur_code());
            file.getPresentationFields().addField("limit_outstanding_cur_code", file.getLimit_details().getCur_code());
           
         }
      }
      catch (Exception e)
      {
         LOG.error(" Error while Retriving Bank reporting facility details", e);
        
      }
      finally
      {
         
         if (pstmt != null)
         {
            try
            {
               pstmt.close();
            }
            catch (Exception e)
            {
               LOG.error("Exception while closing the PreparedStatement", e);
            }
         }
         try
         {
            if (rset != null)
            {
               rset.close();
            }
         }
         catch (Exception e)
         {
            LOG.error("Exception while closing the connection", e);
         }
         
         try
         {
            PoolBrokerService.releaseConnection(con);
            
         }
         catch (Exception e)
         {
            LOG.error("Exception while closing the connection", e);
         }
      }
    // Find out the facility reference based on enter customer reference
       if (addFacilityReference)
       {
          getFacilityByCustomerReference(file);
       }
    }

   /*
    * Adds to the presentation fields an XML list of the facilities matching the BO_REFERENCE of the file
    */
   public static void getFacilityByCustomerReference(TransactionProductFile file)
   {
      Connection con = null;
      PreparedStatement pstmt = null;
      ResultSet rset = null;
      try
      {
         con = PoolBrokerService.getConnection();
         String companyAbbvName = file.getCompany_name().getStringValue();
         String entityName = file.getTransactionProduct().getEntity().getStringValue();
         StringBuilder query;
         // Without an entity the query drops the limit-entity join and takes one bind value fewer.
         if (StringUtils.isEmpty(entityName))
         {
            query = new StringBuilder(SQL_FETCH_BANK_REPORTING_VALID_FACILITY_NO_ENTITY);
         }
         else
         {
            query = new StringBuilder(SQL_FETCH_BANK_REPORTING_VALID_FACILITY);
         }
         // Check if the facility date is expired or not or match the facility_id, if both are same include the facility reference.
         query.append(" and (").append(PoolBrokerService.getDBAdapter().toDate("lim.REVIEW_DATE")).append(" >= ")
            .append(PoolBrokerService.getDBAdapter().toDate(new Timestamp(System.currentTimeMillis()))).append(" or lim.facility_id = ? )");
         String productCode = file.getProduct_code().getStringValue();
         // Bind order must follow the placeholders: company, BO_REFERENCE, the two product codes,
         // the entity (only with the entity query), then the facility id for the clause appended
         // above.
         List values = new ArrayList();
         values.add(companyAbbvName);
         // BO_REFERENCE is compared with the decrypted applicant reference taken from the
         // guarantee or letter of credit.
         values.add(Utils.decryptApplicantReference(FacilityFile.getApplicantReferenceFromFile(file)));
         values.add(productCode);
         // The second product code is the literal "*", so limits stored with product code "*"
         // match whatever product the file has.
         values.add("*");
         if (!StringUtils.isEmpty(entityName))
         {
            values.add(entityName);
         }
         // A file without a facility id throws here. The exception is logged and no
         // facility_details field is added.
         values.add(file.getLimit_details().getFacility_id().getValue().intValue());
         pstmt = con.prepareStatement(query.toString());
         Utils.bindValueToPreparedStatement(pstmt, values);
         StringBuilder xml = new StringBuilder();
         rset = pstmt.executeQuery();
         while (rset.next())
         {
            // One element per row with no enclosing root, e.g.
            // <facility><id>12</id><reference>FAC1</reference><facility_date_element>...</facility_date_element></facility>.
            xml.append('<').append(XML_ELEMENT_FACILITY).append('>').append('<').append(XML_TAG_ID).append('>')
               .append(rset.getInt(1)).append("</").append(XML_TAG_ID).append('>').append('<').append(XML_TAG_REFERENCE)
               .append('>').append(rset.getString(2)).append("</").append(XML_TAG_REFERENCE).append('>').append('<')
               .append(XML_ELEMENT_FACILITY_DATE).append('>')
               .append(ConvertTools.normalizeXML(rset.getTimestamp(3))).append("</").append(XML_ELEMENT_FACILITY_DATE)
               .append('>').append("</").append(XML_ELEMENT_FACILITY).append('>');
         }
         // The field is added even when no row matches, then with an empty value.
         XMLTextField facilityField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
         facilityField.setValue(xml.toString());
         facilityField.setName(FACILITY_DETAILS);
         file.getPresentationFields().addField(FACILITY_DETAILS, facilityField);
     
      }
      catch (Exception e)
      {
         LOG.error(" Error while Retriving Bank reporting facility details", e);
      }
      finally
      {
         if (pstmt != null)
         {
            try
            {
               pstmt.close();
            }
            catch (Exception e)
            {
               LOG.error("Exception while closing the PreparedStatement", e);
            }
         }
         if (rset != null)
         {
            try
            {
               rset.close();
            }
            catch (Exception e)
            {
               LOG.error("Exception while closing the Resultset", e);
            }
         }
         try
         {
            PoolBrokerService.releaseConnection(con);
         }
         catch (Exception e)
         {
            LOG.error("Exception while closing the connection", e);
         }
      }
   }

   /**
    * This is a centralized location where certain type of validation not related to the persistence happen. This is typically where complex validation involving
    * database look up or design decision validation rules related to choices are checked.
    * 
    * @return FacilityProcessingCoreService service interface
    */
   public static FacilityProcessingCoreService getFacilityProcessingCoreService()
   {
      return (FacilityProcessingCoreService) TurbineServices.getInstance().getService("FacilityProcessingCoreService");
   }

   /**
    * Validate Counterparty
    * 
    * @param company - The GTPCompany of the bank
    * @param name - The customer reference name to check for
    * @return true if the counterparty is found, otherwise false
    * @throws GTPException
    */
   public static boolean validateCounterparty(GTPCompany company, String name) throws GTPException
   {
      // Unlike the facility lookups, failures here are thrown as GTPException. The name must match
      // exactly within the company id.
      Connection con = null;
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      
      try
      {
         con = PoolBrokerService.getConnection();
         pstmt = con.prepareStatement(SQL_VALIDATE_COUNTERPARTY);
         
         pstmt.setInt(1, company.getIdAsInt());
         pstmt.setString(2, name);

         rs = pstmt.executeQuery();
         if(rs.next())
         {
            return (rs.getInt(1) > 0);
         }
         return false;
      }
      catch(Exception e)
      {
         throw new GTPException("Error while validating Counterparty", e);
      }
      finally
      {
         if (pstmt != null)
         {
            try
            {
               pstmt.close();
            }
            catch (Exception e)
            {
               LOG.error("Exception while closing the PreparedStatement", e);
            }
         }
         if (rs != null)
         {
            try
            {
               rs.close();
            }
            catch (Exception e)
            {
               LOG.error("Exception while closing the Resultset", e);
            }
         }
         try
         {
            PoolBrokerService.releaseConnection(con);
         }
         catch (Exception e)
         {
            LOG.error("Exception while closing the connection", e);
         }
      }
   }

	FacilityMaster facilityMaster = new FacilityMaster();
	public List<LimitEntity> limitEntityList = new ArrayList<LimitEntity>();
	public List<LimitMaster> limitMasterList = new ArrayList<LimitMaster>();
	public List<FacilityEntity> facilityEntityList = new ArrayList<FacilityEntity>();

	/**
	 * Results of retrieveAll, kept apart from facilityMaster, which describes the file's own
	 * facility.
	 */
	private final List facilityMasterList = new ArrayList();
	
	private final static String SELECT_FACILITY_MASTER_SEARCH_ACK =
      "select gmf.facility_id,gmf.facility_reference,gmf.brch_code,gmf.company_abbv_name,gmf.bank_abbv_name,gmf.facility_description,gmf.cur_code,gmf.facility_amt,gmf.utilised_amt,gmf.review_date,gmf.owner_id,gmf.outstanding_amt,gmf.status "
      + "from GTP_FACILITY gmf  "
      + "where gmf.company_abbv_name = ?";
	
	/**
	 * Only the status column is updated; rows stay in GTP_LIMIT.
	 */
	private static final String SQL_DELETE_MASTER_LIMIT_BY_FACILITY_ID =
      "UPDATE GTP_LIMIT SET STATUS = ? WHERE FACILITY_ID = ? AND LIMIT_ID = ? ";

	private static final String SQL_DELETE_LIMIT_ENTITIES_BY_LIMIT_ID =
      "delete from GTP_LIMIT_ENTITY where limit_id in ( ";

	private static final String SQL_SELECT_GTP_LIMIT =
      "select lim.limit_id " + "from GTP_LIMIT lim " + "where lim.facility_id = ? ";

	private static final String SQL_DELETE_FACILITY_OBJECTDATA_BY_FACILITY_ID =
      "delete from GTP_FACILITY_OBJECTDATA where facility_id = ? ";

	private static final String SQL_DELETE_LIMIT_OBJECTDATA_BY_FACILITY_ID =
      "delete from GTP_LIMIT_OBJECTDATA where facility_id = ? ";

	private static final String SQL_DELETE_FACILITY_ENTITY =
      "delete from GTP_FACILITY_ENTITY fe where fe.facility_id = ? ";

	private static final String SQL_SELECT_GTP_FACILITY_ENTITY_LIST =
      "select fe.entity_id " + "from GTP_FACILITY_ENTITY fe " + "where fe.facility_id = ? ";

	private static final String SQL_SELECT_GTP_LIMIT_ENTITY_LIST =
      "select le.entity_id,le.entity_abbv_name,le.limit_reference " + "from GTP_LIMIT_ENTITY le " + "where le.limit_id = ? ";

	private static final String SQL_DUPLICATE_FACILITY_REF_CHECK =
      "select count(facility_reference) from GTP_FACILITY where  "
         + "COMPANY_ABBV_NAME = ? and BANK_ABBV_NAME = ? and ";

	private static final String SQL_VALIDATE_COUNTERPARTY =
      "select count(name) from GTP_MASTER_BENEFICIARY where company_id = ? and name = ?";

   private static final String SQL_BANK_REPORTING_FACILITY_DETAILS =
      "SELECT facility.REVIEW_DATE, facility.OUTSTANDING_AMT,  facility.CUR_CODE,  lim.REVIEW_DATE, lim.LIMIT_AMT, lim.OUTSTANDING_AMT "
         + "FROM GTP_FACILITY facility JOIN GTP_LIMIT lim on facility.FACILITY_ID = lim.FACILITY_ID "
         + "WHERE facility.COMPANY_ABBV_NAME = ? AND lim.LIMIT_REFERENCE = ? AND facility.FACILITY_REFERENCE = ?";

   // SQL query to fetch the facilities of a customer reference, restricted to the given entity abbreviation name.
   private static final String SQL_FETCH_BANK_REPORTING_VALID_FACILITY = "SELECT DISTINCT facility.facility_id, "
      + "facility.Facility_reference,facility.review_date " + "FROM GTP_facility facility "
      + "JOIN GTP_LIMIT lim ON facility.FACILITY_ID = lim.FACILITY_ID "
      + "JOIN GTP_LIMIT_ENTITY entity ON lim.LIMIT_ID  = entity.LIMIT_ID  " + "WHERE facility.COMPANY_ABBV_NAME = ? "
      + " AND facility.BO_REFERENCE = ? AND lim.PRODUCT_CODE IN (? , ?) " + " AND entity.ENTITY_ABBV_NAME = ? ";
 
   // XML Tags constant for the Presentation field of Additional info field.
   private static final String FACILITY_DETAILS = "facility_details";

   private static final String XML_TAG_ID = "id";
   
   private static final String XML_TAG_REFERENCE = "reference";
   
   private static final String XML_ELEMENT_FACILITY_DATE = "facility_date_element";
   private static final String XML_ELEMENT_FACILITY = "facility";
   // SQL query to fetch facility id for a given combination of facility reference,bank abb name and customer abb name.
   private static final String SQL_FETCH_FACILITY_ID = "select facility_id from GTP_FACILITY where bank_abbv_name = ? and company_abbv_name = ? and facility_reference = ? ";

   // SQL query to fetch limit id for a given combination of facility id and limit reference.
   private static final String SQL_FETCH_LIMIT_ID = "select limit_id from GTP_LIMIT where facility_id = ? and limit_reference = ? ";

   private static final String SQL_FETCH_BANK_REPORTING_VALID_FACILITY_NO_ENTITY = "SELECT DISTINCT facility.facility_id, "
      + "facility.Facility_reference,facility.review_date " + "FROM GTP_facility facility "
      + "JOIN GTP_LIMIT lim ON facility.FACILITY_ID = lim.FACILITY_ID " + " WHERE facility.COMPANY_ABBV_NAME = ?"
      + " AND facility.BO_REFERENCE = ? AND lim.PRODUCT_CODE IN (? , ?)";

	// SQL query to delete the facility by updating status as 'D'
	private static final String SQL_SOFT_DELETE_FACILITY =
	      "update GTP_FACILITY set status = ? where facility_id = ? ";

	// SQL query to delete the limit by updating status as 'I'
   private static final String SQL_SOFT_DELETE_LIMITS =
      "update GTP_LIMIT set status = 'I' where limit_id in ( ";

	/**
	 * Holds operation_type from fillFileWith until validate() and process() read it.
	 */
	private final Map<String, Object> tempStorage = new HashMap<String, Object>();
	
	/**
	 * Default Constructor
	 */
	public FacilityFile() 
	{
		super();
	}
	
	/**
	 * 
	 * @param xmlString
	 * @param language
	 * @throws GTPException
	 */
	public FacilityFile(String xmlString, String language) throws GTPException 
	{
		// Besides parsing, fillFileWith assigns facility and limit ids, which queries the
		// database.
		this();
		Map bulkObjects = null;
		try
      {
         bulkObjects =
            GTPDocumentParser.getBulkObjects(xmlString,
               PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_FACILITY_MASTER_SAVE_URL), language);
      }
      catch (IOException ioe)
      {
        throw new GTPException(ioe);
      } 
		fillFileWith(bulkObjects);
	}

	/**
	 * @see com.oblatro.portal.product.util.File#accept(com.oblatro.portal.product.util.FileVisitor)
	 */
	@Override
	public void accept(FileVisitor visitor) {
	}

	/**
	 * Delete all objects associated with this file
	 * 
	 * @throws GTPException dbexception
	 */
	@Override
	public void delete() throws GTPException 
	{
		// Facility entity rows are removed first, then the master. Limits and limit entities are
		// not touched here.
		deleteFacilityEntity();
		facilityMaster.deletePrevious();
	} 

	/**
	 * Delete all table entries that contain facility id
	 * 
	 * @throws GTPException DB Exception
	 */
	public void deleteFacilityEntity() throws GTPException 
	{
		Connection con = null;
		PreparedStatement pstmt = null;
		
		try {
			
	    	con = PoolBrokerService.getConnection();
	    	pstmt = con.prepareStatement(SQL_DELETE_FACILITY_ENTITY);

	    	pstmt.setInt(1, getFacilityMaster().getFacility_id().getValue());
	    	// Failures are logged, not thrown, so callers of delete() cannot tell whether the rows
	    	// went.
	    	pstmt.executeUpdate();
	    	

	    } 
		catch (Exception e) 
		{
			LOG.error("Error deleting data from  facility entity table", e);
	    }
		finally
		{
			try  {
	    	if (pstmt != null) {
	        	try {
	        		pstmt.close();
	      
	    		}
	    		catch (Exception ee){	
                LOG.error("Error while closing statement.", ee);
		
	    		}
			}

	    	PoolBrokerService.releaseConnection(con);
			}
		catch (Exception e)
			{
	             	LOG.error("Error while releasing connection.", e);
			}
		
	    }	
	}

	/**
	 * @param limitIdList
	 * @throws GTPException
	 */
	public void deleteLimitByFacilityId(List<?> limitIdList) throws GTPException 
	{
		Connection con = null;
		PreparedStatement pstmt = null;
		
		try {
			
	    	con = PoolBrokerService.getConnection();
	    	pstmt = con.prepareStatement(SQL_DELETE_MASTER_LIMIT_BY_FACILITY_ID);
	    	int facilityId = getFacilityMaster().getFacility_id().getValue();
	    	// One batched update per id, each setting status "D" for this facility. Every element
	    	// must be an Integer; otherwise the cast fails, the exception is only logged, and the
	    	// batch is never executed.
	    	for (Iterator<?> iterator = limitIdList.iterator(); iterator.hasNext();) {
	    		Object limitId = iterator.next();
	    		pstmt.setString(1, "D");
	    		pstmt.setInt(2, facilityId);
	    		pstmt.setInt(3, (Integer) limitId);
		    	pstmt.addBatch();
	    	}
	    	pstmt.executeBatch();
	    	
	    } 
		catch (Exception e) 
		{
			LOG.error("Error deleting data from master limit table", e);
	    }
		finally
		{
			try  {
	    	if (pstmt != null) {
	                   try {
	        		pstmt.close();
	      
	    		}
	    		catch (Exception ee){	
                LOG.error("Error closing the statement", ee);
	    		}
			}
	    	PoolBrokerService.releaseConnection(con);
			}
		catch (Exception e)
			{
	             	LOG.error("Error while releasing connection.", e);
			}
		
	    }	
	}
	
	/**
	 * @param bindVarList
	 * @throws GTPException
	 */
	public void deleteLimitEntities(List<?> bindVarList) throws GTPException 
	{
		Connection con = null;
		PreparedStatement pstmt = null;
		StringBuilder query = new StringBuilder();
		
		try {
			
	    	con = PoolBrokerService.getConnection();
	    	
	    	 query.append(SQL_DELETE_LIMIT_ENTITIES_BY_LIMIT_ID);
   	     // One placeholder per id: for 3 ids the statement ends "in ( ?,?,?)".
   	     int count = bindVarList.size();
		 for (int i = 1; i < count; i++) {
			 query.append("?,"); 
		 }
 	     query.append("?)");
			 
	    	pstmt = con.prepareStatement(query.toString());	

	    	Utils.bindValueToPreparedStatement(pstmt, bindVarList);
	    	pstmt.executeUpdate();
	    	
	    } 
		catch (Exception e) 
		{
			LOG.error("Error deleting data from limit entity table", e);
	    }
		finally
		{
			try  {
	    	if (pstmt != null) {
	        	try {
	        		pstmt.close();
	      
	    		}
	    		catch (Exception ee){	
                LOG.error("Error closing the statement", ee);
	    		}
			}
	    	PoolBrokerService.releaseConnection(con);
			}
		catch (Exception e)
			{
	             	LOG.error("Error while releasing connection.", e);
			}
		
	    }	
	}
	
	/**
	 * @see com.oblatro.portal.common.bulk.BulkObject#fillFileWith(java.util.Map)
	 */
	@Override
   public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException 
	{
		List cpTemp = null;
		
		if ((cpTemp = (List)bulkObjects.get("com.oblatro.portal.common.facility.FacilityMaster")) != null) 
		{
			// Only the first FacilityMaster is used, and it is merged into the existing master.
			setFacility((FacilityMaster)cpTemp.iterator().next());
		}

		if (bulkObjects.get("com.oblatro.portal.common.facility.FacilityEntity") != null) 
		{
			for (Iterator<?> ite = ((List)bulkObjects.get("com.oblatro.portal.common.facility.FacilityEntity")).iterator(); ite
               .hasNext();) 
			{
				// Entries are appended to the current lists, so filling the same file twice
				// accumulates them.
				getFacilityEntityList().add((FacilityEntity)ite.next());
			}
		}

      if (bulkObjects.get("com.oblatro.portal.common.facility.LimitMaster") != null)
      {
         for (Iterator<?> ite = ((List<?>) bulkObjects.get("com.oblatro.portal.common.facility.LimitMaster")).iterator(); ite
            .hasNext();)
         {
            getLimitMasterList().add((LimitMaster) ite.next());
         }
      }
      
      if (bulkObjects.get("com.oblatro.portal.common.facility.LimitEntity") != null)
      {
         for (Iterator<?> ite = ((List<?>) bulkObjects.get("com.oblatro.portal.common.facility.LimitEntity")).iterator(); ite
            .hasNext();)
         {
            getLimitEntityList().add((LimitEntity) ite.next());
         }
      }
     
      //Appending operation type into the temp storage so that later on we can refer
		StringField operationType = (StringField) facilityMaster.getObjectData().getField("operation_type");
		if(operationType != null)
      {
        // Based on the operation type we need to deal with the further processing
		  setTemp("operation_type", operationType.getStringValue());
		  setDefaultValues(operationType.getStringValue());
      }
	}
	
	/**
	 *@see com.oblatro.portal.product.util.File#getAuditCompany()
	 */
	@Override
   public GTPCompany getAuditCompany() throws GTPException
	{
      // The audit company is the owner of the facility's company, not the company itself.
      String thisCompanyAbbvName = facilityMaster.getCompany_abbv_name().getValue();
      GTPCompany thisCompany = GTPSecurity.getCompany(thisCompanyAbbvName);

      // two-levels-deep for getting audit company
      GTPCompany ownerCompany = GTPSecurity.getCompany(thisCompany.getOwner_id().intValue());

      return ownerCompany;
   }

	/**
	 *@see com.oblatro.portal.product.util.File#getAuditItem_Id1()
	 */
	@Override
	public String getAuditItem_Id1(){
		return facilityMaster.getAuditItem_Id1();
	}

	/**
	 *@see com.oblatro.portal.product.util.File#getAuditItem_Id2()
	 */
	@Override
	public String getAuditItem_Id2(){
		return facilityMaster.getAuditItem_Id2();
	}
       
	/**
	 *@see com.oblatro.portal.product.util.File#getAuditProduct_code()
	 */
	@Override
	public String getAuditProduct_code() {
		return facilityMaster.getAuditProduct_code();
	}

	/**
	 *@see com.oblatro.portal.product.util.File#getAuditText(RunData data)
	 */
	@Override
	public String getAuditText(RunData data) {
		return facilityMaster.getAuditText(data);
	}

	/**
	 *@see com.oblatro.portal.product.util.File#getAuditType()
	 */
	@Override
	public String getAuditType() {
		return facilityMaster.getAuditType();
	}

	/**
	 * 
	 * @return List of facility entities for a facility
	 * @throws GTPException
	 */
	public List getFacilityEntity() throws GTPException 
	{
		Connection con = null;
		
		PreparedStatement pstmt = null;
		List entityList = new ArrayList();
		ResultSet rs = null;
		
		try {
			StringBuilder query = new StringBuilder();
			query.append(SQL_SELECT_GTP_FACILITY_ENTITY_LIST);
	    	con = PoolBrokerService.getConnection();
	    	pstmt = con.prepareStatement(query.toString());
	    	
	    	pstmt.setInt(1, getFacilityMaster().getFacility_id().getValue());
	    	rs = pstmt.executeQuery();
	    	while (rs.next()){
	    		Integer entityId = rs.getInt(1);
	    		entityList.add(entityId);
	    	}  	
	  	
	    	rs.close();
	    	pstmt.close();
	    	pstmt = null;	    	
	    } 
		catch (Exception e) 
		{
			LOG.error("Could not get list of entities:getEntity()", e);
	    }
		finally
		{
			try  {
	      if(rs!=null)
         {
            rs.close();  
	      }
	      if(pstmt!=null)
			{
				pstmt.close();
			}
			PoolBrokerService.releaseConnection(con);
			}
		catch (Exception e)
			{
			LOG.error("Error in retrieving facility entity.", e);
			}
		}
		return entityList;
	}

	/**
	 * @return Returns the facilityEntity List.
	 */
	public List<FacilityEntity> getFacilityEntityList() {
		return facilityEntityList;
	}

	/**
	 * @return FacilityMaster object 
	 */
	public FacilityMaster getFacilityMaster() 
	{
		return facilityMaster;
	}

	/**
	 * @return the facilityMasterList
	 */
	public List getFacilityMasterList() {
		return facilityMasterList;
	}

	/**
	 * This is a centralized location where certain type of validation not related to the persistence happen.
	 * This is typically where complex validation involving database look up or design decision validation rules
	 * related to choices are checked.
	 * @return FacilityValidatorService service interface 
	 */
	public FacilityValidatorService getFacilityValidatorInstance() 
	{
		return (FacilityValidatorService) TurbineServices.getInstance().getService("FacilityValidatorService");
	}

	/**
	 * 
	 * @return Map of entity id to entity abbreviation name for a limit record
	 * @throws GTPException
	 */
	public HashMap getLimitEntities(Integer limit_id) throws GTPException 
	{
		Connection con = null;
		PreparedStatement pstmt = null;
		HashMap entityMap = new HashMap<Integer, String>();
		ResultSet rs = null;

		try {
			StringBuilder query = new StringBuilder();
			query.append(SQL_SELECT_GTP_LIMIT_ENTITY_LIST);
	    	con = PoolBrokerService.getConnection();
	    	pstmt = con.prepareStatement(query.toString());
	    	
	    	pstmt.setInt(1, limit_id);
	    	
	    	rs = pstmt.executeQuery();
	    	// Keyed by entity id, so a repeated id keeps the last name read.
	    	while (rs.next()){
	    		Integer entityId = rs.getInt(1);
	    		String entityAbbvName = rs.getString(2);
	    		entityMap.put(entityId, entityAbbvName);
	    	}  	
	
	    	rs.close();
	    	pstmt.close();
	    	pstmt = null;
	    } 
		catch (Exception e) 
		{
			LOG.error("Could not get list of entities:getEntity() for limit", e);
	    }
		finally
		{
			try  {
				  if(rs!=null)
		     {
				  rs.close();  
			  }
	      if(pstmt!=null)
	     {
	        pstmt.close();
	     }
	     PoolBrokerService.releaseConnection(con);
		}
		catch (Exception e)
			{
			LOG.error("Error while retrieving limit entities: while retrieving Entity.", e);
			}
		}
		return entityMap;
	}	
	
	/**
	 * 
	 * @return Returns the limitEntityList.
	 */
	public List<LimitEntity> getLimitEntityList() 
	{
		return limitEntityList;
	}

	/**
	 * @return Returns the limitMasterList.
	 */
	public List<LimitMaster> getLimitMasterList() 
	{
		return limitMasterList;
	}

	/**
	 * Gets the temporary value.
	 * 
	 * This is used for flow control during fillFileWith and processing.
	 * 
	 * @param name of variable to get
	 * @return value
	 */
	public Object getTemp(String name) 
	{
		return getTempStorage().get(name);
	}

	/**
	 * @param facMaster
	 * @param entityMap
	 * @param facilityId
	 * @param companyId
	 * @throws GTPException
	 * @throws CompanyNotFoundException
	 */
	public void populateFacilityDetails(FacilityMaster facMaster, HashMap entityMap, Integer facilityId, String companyId) throws GTPException, CompanyNotFoundException
	{
		List<FacilityEntity> facEntityList = getFacilityEntityList();  
		// Hard coded branch code
		facMaster.getBrch_code().setValue("00001");
		for (FacilityEntity fac : facEntityList)
		{
			String entityAbbv = fac.getEntity_abbv_name().getValue();
			Integer entityId = null;
			Entity entity = Entity.retrieveFromAbbvName(entityAbbv, companyId);
			// Unknown abbreviations are skipped: this FacilityEntity keeps empty ids, and because
			// it never enters entityMap, limit entities naming it are left unset too.
			if (!entity.isExist())
			{
				LOG.error("Entity Abbreviation does not exist: " + entityAbbv);
				continue;
			}
			else
			{
				entityId = entity.getEntity_id().getValue();
			}
			// The facility id is set on every resolved entity so the rows link to this facility
			// when saved.
			fac.getFacility_id().setValue(facilityId);
			fac.getEntity_id().setValue(entityId);
			entityMap.put(entityAbbv, entityId);
		}
	}

   /**
    * Populate Limit Details for the new limit to be added.
    * 
    * @param opType - Transaction Operation Type
    * @param entityMap - A map which contains <entity_abbv_name --> entity_id>
    * @param facilityId - The facility ID associated with the limit
    * @param limMaster
    * @throws Exception
    * @throws GTPException
    */
	public void populateLimitDetails(String opType, HashMap entityMap, Integer facilityId,  LimitMaster limMaster) throws Exception, GTPException 
	{

		Integer limitId = null;
		String limRef = limMaster.getLimit_reference().getValue();
		
      List<LimitEntity> limEntityList = getLimitEntityList();
      // Same rule as for facilities: "01" always allocates. For other operations a limit already
      // stored under this facility and reference keeps its id, and only a reference not yet stored
      // gets a new one. Facility and limit ids share GTP_FEATURES_SEQ.
      if ("01".equals(opType))
      {
         limitId = Utils.getNextId("GTP_FEATURES_SEQ");
      }
      else
      {
         limitId = fetchLimitId(facilityId, limRef);
         if (limitId == null)
         {
            limitId = Utils.getNextId("GTP_FEATURES_SEQ");
         }
      }

		limMaster.getLimit_id().setValue(limitId);
		limMaster.getFacility_id().setValue(facilityId);
            
		// Every limit entity of the file is visited for each limit, but only those whose
		// limit_reference equals this limit's receive its ids. After the loop in setDefaultValues,
		// each limit entity therefore carries the id of its own limit.
		for (LimitEntity limEntity : limEntityList)
		{
			String limEntityAbbv = limEntity.getEntity_abbv_name().getValue();
			Integer entityId = null;
			
			// An abbreviation missing from entityMap was either not listed as a facility entity or
			// was skipped there as unknown. Such limit entities keep empty ids.
			if (entityMap.containsKey(limEntityAbbv))
			{
				entityId = (Integer) entityMap.get(limEntityAbbv);
				// The limit entity's reference, not its position in the list, decides which limit
				// it belongs to.
				if (limMaster.getLimit_reference().getValue().equals(limEntity.getLimit_reference().getValue()))
				{
					limEntity.getEntity_id().setValue(entityId);
					limEntity.getLimit_id().setValue(limitId);
				}
			}
			else
			{
				LOG.error("Entity Abbreviation does not exist/ or is not part of Facility entity list");
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.File#process()
	 */
   @Override
   public void process() throws Exception
   {
      String operationType = (String) getTemp("operation_type");
      // "01" saves everything; "02" first soft-deletes stored limits missing from the file, then
      // saves; "12" only soft-deletes the facility. Any other value, or none, does nothing.
      if ("01".equals(operationType))
      {
         updateFacilityDetails();
      }
      else if ("02".equals(operationType))
      {
         updateExistingLimits();
         updateFacilityDetails();
      }
      else if ("12".equals(operationType))
      {
         softDeleteFacility();
      }
   }

	/**
	 * Retrieving Facility List By Search Criteria.
	 *
	 * @param searchCriteriaList - search criteria values.
	 * @param companyAbbvName - the customer short name.
	 * 
	 * @throws Exception the exception
	 */
	public void retrieveAll(List<SearchCriteria> searchCriteriaList, String companyAbbvName) throws Exception 
	{
		// The connection is taken outside the try, so a failure here propagates unwrapped and
		// there is nothing to release.
		Connection con = PoolBrokerService.getConnection();
		StringBuilder query = new StringBuilder();
		PreparedStatement st = null;
		ResultSet rs = null;
		try 
		{
			List values = new ArrayList();
			
			// Compile query for the company's active (and optionally inactive) facilities.
			query.append(SELECT_FACILITY_MASTER_SEARCH_ACK);
			// Status filter: "( ? )" with "A", or "( ? , ?)" with "A" and "I" when inactive
			// facilities are visible.
			query.append(" and gmf.STATUS IN ( ? ");
			values.add(companyAbbvName);
			values.add("A");
			if (DefaultResourceProvider.FACILITY_LIMIT_INACTIVE_VISIBILITY) 
			{
				query.append(", ?");
				values.add("I");
			}
			query.append(")");
			// The criteria clause is appended after the status clause; this order must match the
			// bind order below.
			Utils.filterCriteriaBind(searchCriteriaList, query);

			// Cleared before querying, so a failure from here on leaves the list empty or partly
			// filled rather than holding the previous search.
			getFacilityMasterList().clear();

			st = con.prepareStatement(query.toString());

			Utils.bindValueToPreparedStatement(st, values);

			// Search criteria placeholders follow the company and status ones, so their binding
			// starts at values.size() + 1. That is 3 with "A" only, and 4 when "I" is added.
			Utils.filterCriteriaBindVariable(searchCriteriaList, st, values.size() + 1);

			// Execute query.
			rs = st.executeQuery();
			
			// Recovering results.
			while (rs.next()) 
			{
            FacilityMaster tempFacilityMaster = new FacilityMaster();
				String facility_id = rs.getString(1);
				// The id is read as text and parsed, so a non-numeric value fails the whole
				// search.
				tempFacilityMaster.getFacility_id().setValue(Integer.parseInt(facility_id));
				String facility_reference = rs.getString(2);
				tempFacilityMaster.getFacility_reference().setValue(facility_reference);
				String brch_code = rs.getString(3);
				tempFacilityMaster.getBrch_code().setValue(brch_code);
				String company_abbv_name = rs.getString(4);
				tempFacilityMaster.getCompany_abbv_name().setValue(company_abbv_name);
				String bank_abbv_name = rs.getString(5);
				tempFacilityMaster.getBank_abbv_name().setValue(bank_abbv_name);
				String facility_description = rs.getString(6);
				tempFacilityMaster.getFacility_description().setValue(facility_description);
				String cur_code = rs.getString(7);
				tempFacilityMaster.getCur_code().setValue(cur_code);
				BigDecimal facility_amt = rs.getBigDecimal(8);
				tempFacilityMaster.getFacility_amt().setValue(facility_amt);
				BigDecimal utilised_amt = rs.getBigDecimal(9);
				// Amounts are kept as BigDecimal, so no precision is lost between the row and the
				// master.
				tempFacilityMaster.getUtilised_amt().setValue(utilised_amt);
				Timestamp review_date = rs.getTimestamp(10);
				tempFacilityMaster.getReview_date().setValue(review_date);
				// getInt yields 0 for a SQL NULL owner id.
				Integer owner_id = rs.getInt(11);
				tempFacilityMaster.getOwner_id().setValue(owner_id);
				BigDecimal outstanding_amt = rs.getBigDecimal(12);
				tempFacilityMaster.getOutstanding_amt().setValue(outstanding_amt);
				String facilityStatus = rs.getString(13);
				tempFacilityMaster.getFacility_status().setValue(facilityStatus);
				getFacilityMasterList().add(tempFacilityMaster);
			}
			rs.close();
			rs = null;
			st.close();
			st = null;
		}
		catch (Exception e) 
		{
			throw new GTPException(null, "Static Account Set : exception thrown while processing while processing retrieveAll", e);
		}
		finally 
		{
			try 
			{
				if (rs != null) 
				{
					rs.close();
				}
			}
			catch (Exception e) 
			{
				LOG.error("Error while closing resultset: ", e);
			}

			try 
			{
				if (st != null) 
				{
					st.close();
				}
			}
			catch (Exception e) 
			{
				LOG.error("Error while closing connection: ", e);
			}

			try 
			{
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception e) 
			{
				LOG.error("Error while relesing connection", e);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.File#retrieveFileFromDB(com.oblatro.portal.common.bulk.BulkReferencesSet)
	 */
	@Override
	public void retrieveFileFromDB(BulkReferencesSet references) throws GTPException 
	{
		// Retrieve the master objects based on the references set
		facilityMaster.retrieveFromDB(references);
		// Limit master list should be cleared before querying the same.
		limitMasterList.clear();
      // Only the master and its limits are reloaded. The facility entity and limit entity lists
      // keep their current contents.
      limitMasterList.addAll(getLimitMaster(facilityMaster.getFacility_id().getValue()));
	}

	/**
	 * Method to save the master object to the database.
	 * @see com.oblatro.portal.product.util.File#save()
	 */
	@Override
	public void save() throws GTPException 
	{

		// Save the master object
		facilityMaster.saveIntoDB();
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.product.util.File#saveBatch(java.sql.Connection, java.util.Map)
	 */
	@Override
	public void saveBatch(Connection con, Map<String, PreparedStatement> psMap)
			throws GTPException 
	{
		// Batch saving is not supported for facilities; any caller gets
		// MethodNotImplementedException.
		throw new MethodNotImplementedException();
	
	}

	/**
	 * @param next
	 * @throws GTPException
	 */
	public void setFacility(FacilityMaster next) throws GTPException 
	{
		facilityMaster.completeWith(next);
	}

	/**
	 * @param facilityEntityList set the FacilityEntityList
	 */
	public void setFacilityEntityList(List<FacilityEntity> facilityEntityList)
   {
      this.facilityEntityList = facilityEntityList;
   }


	/**
	 * @param limitEntityList set the limitEntityList
	 */
	public void setLimitEntityList(List<LimitEntity> limitEntityList) 
	{
		this.limitEntityList = limitEntityList;
	}

	/**
	 * @param limitMasterList the limitMasterList to set
	 */
	public void setLimitMasterList(List<LimitMaster> limitMasterList) 
	{
		this.limitMasterList = limitMasterList;
	}

	/**
	 * Sets the temporary value.
	 * 
	 * This is used for flow control during fillFileWith and processing.
	 * 
	 * @param name Name of variable to set
	 * @param value Value to set it
	 */
	public void setTemp(String name, Object value) 
	{
		tempStorage.put(name, value);
	}

	/**
	 * Soft delete the facility by setting its status to 'D'
	 * 
	 * @throws GTPException DB Exception
	 */
	public void softDeleteFacility() throws GTPException
   {
      Connection con = null;
      PreparedStatement pstmt = null;

      try
      {

         con = PoolBrokerService.getConnection();
         pstmt = con.prepareStatement(SQL_SOFT_DELETE_FACILITY);

         // Only the facility row changes; its limits keep their status. Failures are logged and thrown.
         pstmt.setString(1, "D");
         pstmt.setInt(2, getFacilityMaster().getFacility_id().getValue());
         pstmt.executeUpdate();

      }
      catch (Exception e)
      {
         LOG.error("Error deleting the facility bearing ", e);
         throw new GTPException("Error deleting the facility", e);
      }
      finally
      {
         try
         {
            if (pstmt != null)
            {
               try
               {
                  pstmt.close();

               }
               catch (Exception ee)
               {
                  LOG.error("Error while closing statement.", ee);

               }
            }

            PoolBrokerService.releaseConnection(con);
         }
         catch (Exception e)
         {
            LOG.error("Error while releasing connection.", e);
         }
      }
   }

	/**
	 * Generates an exported XML of this file's contents.
	 */
	public String toExportedXML() 
	{
		final StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"").append(" encoding=\"")
        .append(DefaultResourceProvider.DEFAULT_ENCODING).append("\"?>");
		xmlString.append("<facility_details><master_facility_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"http://www.oblatro.com/portal/interfaces/xsd/facilityFile.xsd\">");
		xmlString.append(facilityMaster.toExportedXML());
		
		//Export facility entities
		xmlString.append("<facility_entities>");
		// The wrapper elements are written even when a list is empty, giving e.g.
		// <facility_entities></facility_entities>.
		if (facilityEntityList != null && facilityEntityList.size() > 0)
		{
			for (FacilityEntity facilityEntity : facilityEntityList)
			{
				xmlString.append("<facility_entity>");
				xmlString.append(facilityEntity.toExportedXML());
				xmlString.append("</facility_entity>");
			}
		}
		xmlString.append("</facility_entities>");
		
		//Export the limits, each with its limit entities
		xmlString.append("<limits>");
		if (limitMasterList != null && limitMasterList.size() > 0)
		{
			for (LimitMaster limitMaster : limitMasterList)
			{
				xmlString.append("<limit>");
				xmlString.append(limitMaster.toExportedXML());
				//Export potential limit_entities
				xmlString.append("<limit_entities>"); 
				// Limit entities are nested under the limit whose limit_reference they share. A
				// limit entity matching no limit is not exported.
				for (LimitEntity limitEntity : limitEntityList)
				{
					if (limitMaster.getLimit_reference().getValue().equals(limitEntity.getLimit_reference().getValue()))
					{
						xmlString.append("<limit_entity>");
						xmlString.append(limitEntity.toExportedXML());
						xmlString.append("</limit_entity>");
					}
				}
				xmlString.append("</limit_entities>");
				xmlString.append("</limit>");
			}
		}
		xmlString.append("</limits>");
		xmlString.append('<').append("operation_type").append('>');
		// With no operation type stored, this appends the text "null".
		xmlString.append(getTemp("operation_type"));
		xmlString.append("</").append("operation_type").append('>');
		xmlString.append("</master_facility_record></facility_details>");
		return xmlString.toString();
	}

	/**
	 * Generates an XML of this file's contents.
	 */
	@Override
	public String toXML(String language) 
	{
		final StringBuilder xmlString = new StringBuilder();
		xmlString.append("<master_facility_record>");
		xmlString.append(facilityMaster.toXML(language));
	
		// Only the master is rendered here; entities and limits appear only in toExportedXML.
		xmlString.append("</master_facility_record>");
		return xmlString.toString();
	}	

	/**
	 * Validate an object
	 * 
	 * @throws GTPBusinessValidationException subclass incorporating facility features
	 * 					business validation
	 */
   @Override
   public void validate() throws GTPBusinessValidationException
   {
      String operationType = (String) getTemp("operation_type");
      // The same service that getFacilityValidatorInstance returns.
      FacilityValidatorService facilityFileValidatorService =
         (FacilityValidatorService) TurbineServices.getInstance().getService("FacilityValidatorService");
      // Operation types other than "01", "02" and "12" are not validated.
      if ("01".equals(operationType))
      {
         facilityFileValidatorService.validate(this, null);
      }
      else if ("02".equals(operationType))
      {
         // For an update the stored facility is loaded so the validator can compare old and new.
         // With an empty facility id, the validator receives an unloaded FacilityFile.
         FacilityFile exFacilityFile = new FacilityFile();
         String facilityId = facilityMaster.getFacility_id().getStringValue();
         BulkReferencesSet refSet = new BulkReferencesSet().add(new BulkReference("facility_id", facilityId));
         if (StringUtils.isNotEmpty(facilityId))
         {
            try
            {
               exFacilityFile.retrieveFileFromDB(refSet);
            }
            catch (GTPException e)
            {
               // A load failure is reported as a business validation error.
               throw new GTPBusinessValidationException("error while updating the facility", "");
            }
            
         }
         facilityFileValidatorService.validate(this, exFacilityFile);
      }
      else if ("12".equals(operationType))
      {
         facilityFileValidatorService.validate(this, null);
      }
   }

	@Override
	public void validateContext(Map<String,Object> context) throws GTPBusinessValidationException
	{
	}

   /**
    * Get all the associated limits for the given facility id
    * @param facilityId - The facility id
    * @return List of Limit Master objects
    * @throws GTPException
    */
	private List<LimitMaster> getLimitMaster(Integer facilityId) throws GTPException
	{
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List limitList = new ArrayList();
		
		try {
			con = PoolBrokerService.getConnection();
			List values = new ArrayList();
			StringBuilder query = new StringBuilder(SQL_SELECT_GTP_LIMIT);
			values.add(facilityId);
			// Same status rule as retrieveAll: active limits, plus inactive ones only when the
			// visibility flag is set.
			query.append(" and lim.STATUS IN ( ? ");
			values.add("A");
			if (DefaultResourceProvider.FACILITY_LIMIT_INACTIVE_VISIBILITY) 
			{
				query.append(", ?");
				values.add("I");
			}
			query.append(" )");
			// Fetch the Limit ids associated with the master facility
	    	pstmt = con.prepareStatement(query.toString());
	    	
	    	Utils.bindValueToPreparedStatement(pstmt, values);
	
	    	rs = pstmt.executeQuery();
	    	while (rs.next())
	    	{
	    		LimitMaster limitMaster = new LimitMaster();
	    		// Retrieve all the details of the limit ID
	    		BulkReferencesSet referencesSet = new BulkReferencesSet();
	    		referencesSet.add(new BulkReference("limit_id", rs.getString(1)));
	    		referencesSet.add(new BulkReference("facility_id", facilityId.toString()));
	    		
		    	// Each limit is loaded with its own query while the outer result set is still
		    	// open.
		    	limitMaster.retrieveFromDB(referencesSet);
		    	limitList.add(limitMaster);
	    	}  	
		}
		catch (Exception e)
		{
			// Failures here are thrown, unlike most lookups in this class, so retrieveFileFromDB
			// fails as a whole.
			LOG.error("Error in getting limit Master list: ", e);
			throw new GTPException("Error in getting limit Master list: ", e);
		}
		finally
		{
		   try
			{
			   if (rs != null)
			   {
			      rs.close();
			   }
			   if (pstmt != null)
			   {
			      pstmt.close();
			   }
			   PoolBrokerService.releaseConnection(con);
			}
			catch (Exception e)
			{
				LOG.error("Error in getting limit Master list: ", e);
			}
		}
		return limitList;
	}

   /**
    * This method is used to get the reference to a temporary storage where we could store some of the temporary variables to be
    * accessed during the processing part
    * 
    * @return the map where we store the temporary variables.
    */
   private Map<String, Object> getTempStorage()
   {
      return tempStorage;
   }

   /**
    * Sets the customer, facility id, entities and limits of the file according to the operation type.
    * 
    * @param opType - Transaction Operation Type
    * @throws GTPException
    */
	private void setDefaultValues(String opType) throws GTPException
	{
		try
		{
			FacilityMaster facMaster = getFacilityMaster();
			List<LimitMaster> limMasterList = getLimitMasterList();

			//Use this map to store entity abbv name and their id
         HashMap entityMap = new HashMap<String, Integer>();
			
			String reference = facMaster.getBo_reference().getValue();
			// The customer is the company whose id is the first element derived from BO_REFERENCE.
			// Its short name replaces any company_abbv_name sent with the file, and the same id
			// scopes the entity lookups.
			String[] custId = Utils.getCustomerRefInfo(reference);
		   if (custId.length > 0 && custId[0] != null)
			{
	         GTPCompany company = GTPSecurity.getCompany(Integer.parseInt(custId[0]));
	         String custAbbvName = company.getAbbv_name();

	         String bankAbbv = facMaster.getBank_abbv_name().getValue();
	         String facRef = facMaster.getFacility_reference().getValue();
	         facMaster.getCompany_abbv_name().setValue(
            custAbbvName);
	         
	         Integer facilityId = null;
	         // A create ("01") always takes a fresh id from GTP_FEATURES_SEQ. Every other
	         // operation must find the stored row by bank, customer and facility reference, and
	         // gets null when none matches.
	         if ("01".equals(opType))
				{
					facilityId = Utils.getNextId("GTP_FEATURES_SEQ");
            }
            else
            {
               facilityId = fetchFacilityId(bankAbbv, custAbbvName, facRef);
            }
	         
	         // Without a facility id nothing below runs. The error is only logged, so the file
	         // goes on with the ids it was parsed with.
	         if (facilityId != null)
	         {
	        	// Need to set the facility_id for each entity
		        	
	    		facMaster.getFacility_id().setValue(facilityId);
	    		
            // For operation "12" only the facility id is set. Entities and limits keep whatever
            // ids they arrived with.
            if ("01".equals(opType)
               || "02".equals(opType))
	    		{
	    			// populateFacilityDetails fills entityMap (entity abbreviation to entity id),
	    			// which populateLimitDetails then reads. Facility entities therefore have to
	    			// be resolved before any limit.
	    			populateFacilityDetails(facMaster, entityMap, facilityId, custId[0]);
	    			
	    			for (LimitMaster limMaster : limMasterList)
					{
	    				populateLimitDetails(opType, entityMap, facilityId, limMaster);
					}
	    		}
				}
	         else
	         {
               LOG.error("Unable to fetch the facility id for the facility reference : " + facRef);
	         }
			}
			else
			{
			   LOG.error("Unable to retrieve customer details from the reference: " + reference);
			}
		}
		catch (Exception e)
		{
			throw new GTPException(e);
		}
	}

	/**
	 * @param bindVarList
	 */
	private void softDeleteLimits(List<Integer> bindVarList) 
	{
		Connection con = null;
		PreparedStatement pstmt = null;
		StringBuilder query = new StringBuilder();
		
		try {
			
	    	con = PoolBrokerService.getConnection();
	    	
	    	query.append(SQL_SOFT_DELETE_LIMITS);
	    	// Same placeholder scheme as deleteLimitEntities; the status 'I' is fixed in the SQL.
	    	int count = bindVarList.size();
			 for (int i = 1; i < count; i++) {
				 query.append("?,"); 
			 }
	 	     query.append("?)");
				 
		    	pstmt = con.prepareStatement(query.toString());	

		    	Utils.bindValueToPreparedStatement(pstmt, bindVarList);
		    	pstmt.executeUpdate();
	    	
	    } 
		catch (Exception e) 
		{
			LOG.error("Error while soft deleting limit from limit table", e);
			throw new IllegalStateException("Error while soft deleting limits", e);
	    }
		finally
		{
			try  {
	        	if (pstmt != null) {
	            	try {
	            		pstmt.close();
	          
	        		}
	        		catch (Exception ee){	
                    LOG.error("Error closing the statement", ee);
	    		}
	    	}
	    	PoolBrokerService.releaseConnection(con);
			}
		catch (Exception e)
			{
	             	LOG.error("Error while releasing connection.", e);
			}
		
	    }
	}

	/**
	 * Update the existing limits of the Facility
	 * @throws GTPException
	 */
	private void updateExistingLimits() throws GTPException
	{
		FacilityFile exFacilityFile = new FacilityFile();
		List<Integer> bindVarList = new ArrayList<Integer>();
		String facilityId = facilityMaster.getFacility_id().getStringValue();
		BulkReferencesSet refSet = new BulkReferencesSet().add(new BulkReference("facility_id", facilityId));
		
		// The stored limits must be read before updateFacilityDetails saves the incoming ones;
		// process() keeps that order for "02".
		exFacilityFile.retrieveFileFromDB(refSet);
		List<LimitMaster> existingLimitMasterList = exFacilityFile.getLimitMasterList();
		List<LimitMaster> newLimitMasterList = getLimitMasterList();
		
		// Stored limits whose id is absent from the incoming file are collected for soft deletion.
		// Incoming ids were resolved by reference in setDefaultValues, so a limit resubmitted with
		// the same reference keeps its id and survives. Example: stored 10, 11, 12 and incoming
		// 10, 12, 40 mark only 11 as 'I'.
		for (LimitMaster existingLimMaster : existingLimitMasterList)
		{
			boolean doesNotExist = true;
			for (LimitMaster newLimMaster : newLimitMasterList)
			{
				if (existingLimMaster.getLimit_id().getValue().equals(newLimMaster.getLimit_id().getValue()))
				{
					doesNotExist = false;
				}
			}
			if (doesNotExist)
			{
				bindVarList.add(existingLimMaster.getLimit_id().getValue());
			}
		}
		
		// softDeleteLimits builds one placeholder per element, so it is only called with at least
		// one id.
		if (!bindVarList.isEmpty())
		{
			softDeleteLimits(bindVarList);
		}
	}

	/**
	 * Update or add new entities and limits to the Facility
	 * @throws GTPException
	 */
	private void updateFacilityDetails() throws GTPException
	{
		FacilityMaster facMaster = getFacilityMaster();

		List<FacilityEntity> facEntityList = getFacilityEntityList();
        
		List<LimitMaster> limMasterList = getLimitMasterList();

		List<LimitEntity> limEntityList = getLimitEntityList();
		
		// Saved in ownership order: facility, its entities, limits, then limit entities. Each row
		// is saved on its own.
		facMaster.saveIntoDB();
        
		for (FacilityEntity facEntity : facEntityList)
		{
			facEntity.saveIntoDB();
		}
		
		for (LimitMaster limMaster : limMasterList)
		{
			limMaster.saveIntoDB();
		}
		
		for (LimitEntity limEntity : limEntityList)
		{
			limEntity.saveIntoDB();
		}
	}
}
