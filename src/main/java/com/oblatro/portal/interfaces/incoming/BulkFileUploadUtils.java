/*
 * Builds the XML data behind the bulk file upload screen. retrieveBankInfoFrom reads one account's
 * bank details into a small DOM document. getMapperListAsXml reads the bank's P119 parameter rows
 * in two passes: the first collects payroll types, and the second turns each row into a value list
 * and passes it to buildMapperListForEntity for each of the user's entities. That method fills two
 * shared maps: permitted sub codes per bulk or payroll type, and entity names per type.
 * buildBulkXML, buildPayrollTypesXML and builDBKTypesXML then serialise those maps into one
 * product XML string.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.interfaces.services.bulk.upload.BulkUploadFileFormatService;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The Bulk file upload util classes for implementing all the real time
 * database look calls involved in displaying the file upload screen.
 */
public class BulkFileUploadUtils {
	private static final Logger LOG = LoggerFactory.getLogger(BulkFileUploadUtils.class);
	
	
	/**
	 * Joins account to entity through GTP_ENTITY_ACCOUNT, so an account is found only when it is
	 * linked to the entity with the given abbreviated name; the fifth selected column is not read.
	 */
	private static final String BANK_INFO_FROM_ACCOUNT = "select a.bank_abbv_name, a.bank_name, a.bank_address_line_1,a.bank_address_line_2,a.bank_dom " +
    "from GTP_ACCOUNT a join GTP_ENTITY_ACCOUNT ea on a.account_id = ea.account_id join GTP_ENTITY e on ea.entity_id = e.entity_id where e.abbv_name = ? and a.account_no = ? ";
	/**
	 * Name of the root element of the document returned by retrieveBankInfoFrom.
	 */
	private static final String BANKS = "banks";
	// Element names of the bank details
	private static final String BANK_ABBV_NAME = "abbv_name";
	private static final String BANK_NAME = "name";
	private static final String BANK_ADDRESS_LINE_1 = "address_line_1";
	private static final String BANK_ADDRESS_LINE_2 = "address_line_2";
	/**
	 * Format value returned by the bulk upload service for which the P119 lookup also pins KEY_2
	 * to the wildcard.
	 */
	private static final String FLEXI = "FLEXI";
	
	/**
	 * Retrieve bank information from the account no
	 * such as abbv name,bank name,address line 1, address line 2
	 * 
	 * @param entity
	 * @param accountNo
	 * @return
	 * @throws Exception
	 */	
    public static Node retrieveBankInfoFrom(final String entity, final String accountNo) throws Exception {
    	// The document and its root exist before any database work, so a document is returned even
    	// when the query fails.
    	final Document result = DocumentBuilderFactory.newInstance()
    	.newDocumentBuilder().newDocument();
    	final Node root = result.createElement(BANKS);
    	result.appendChild(root);
    	// The pooled connection is handed back in the finally block below.
    	final Connection connection = PoolBrokerService
    	.getConnection();
    	ResultSet rset = null;
    	PreparedStatement statement = null;

    	try {
    		String bankAbbvName = null;
    		String bankName = null;
    		String bankAddressLine1 = null;
    		String bankAddressLine2 = null;
    		statement = connection
    		.prepareStatement(BANK_INFO_FROM_ACCOUNT);
    		statement.setString(1, entity);
    		statement.setString(2, accountNo);
    		rset = statement.executeQuery();
    		// Only the last matching row survives the loop; with no row all four values stay null,
    		// and setTextContent(null) leaves the elements empty.
    		while (rset.next()) {
    									bankAbbvName = rset.getString(1);
    									bankName = rset.getString(2);
    									bankAddressLine1 = rset.getString(3);
    									bankAddressLine2 = rset.getString(4);
    		}
    		// build XML
    		final Node ref_id_node = result.createElement(BANK_ABBV_NAME);
    		root.appendChild(ref_id_node);
    		ref_id_node.setTextContent(bankAbbvName);
    		final Node tnx_id_node = result.createElement(BANK_NAME);
    		root.appendChild(tnx_id_node);
    		tnx_id_node.setTextContent(bankName);

    		final Node company_id_node = result
    		.createElement(BANK_ADDRESS_LINE_1);
    		root.appendChild(company_id_node);
    		company_id_node.setTextContent(bankAddressLine1);
    		final Node company_name_node = result
    		.createElement(BANK_ADDRESS_LINE_2);
    		root.appendChild(company_name_node);
    		company_name_node.setTextContent(bankAddressLine2);

    	} catch (final SQLException e) {
    		// The error is logged and not rethrown, so the caller gets the document with no or
    		// only some child elements.
    		LOG.error("Unable to retrieve bank information from the account no: " + accountNo + e);
    	} finally {
    		// The if guards only the statement close; closing the result set and releasing the
    		// connection run either way.
    		if (statement != null)
    			try {
    				statement.close();
    			} catch (final SQLException e1) {
    				LOG.error("Low level error" + e1); }
    			if (rset != null) {
    				rset.close();
    			}
    			PoolBrokerService.releaseConnection(connection);
    	}

    	return result;
    }
    
		/**
		 * Function to generate the bulk file upload map configruation for in
		 * Formatted XML
		 * 
		 * @param runData
		 * @param bank
		 * @return
		 * @throws GTPException
		 */
		@SuppressWarnings("unchecked")
		public static String getMapperListAsXml(
				RunData runData,
				GTPCompany bank) throws GTPException {
			
			LOG.info("generating bulk subprodctcode list"); 
			// The ACL and user feed the permission checks, and the language drives every localized
			// description below.
			GTPAccessControlList internalACL = ((GTPRunData) runData).getUserAcl();
			GTPUser user = (GTPUser) runData.getUser();
			String language = user.getLanguage();

			// bulk type -> (sub code -> value list); the PAYRL entry instead holds payroll type ->
			// (sub code -> value list), so the value type is left raw.
			Map<String,Map> bkTypes = new HashMap<String,Map>();
			List<String> payrollTypes = new ArrayList<String>();
			// bulk or payroll type -> abbreviated entity names, with "*" standing for no entity;
			// buildBulkXML emits one element per name.
			Map<String,List<String>> entityMap = new HashMap<String,List<String>>();
		
			BulkUploadFileFormatService bulkuploadService = null;

				bulkuploadService = (BulkUploadFileFormatService) TurbineServices
						.getInstance().getService("BulkUploadFileFormatService");

		// The format decides two things below: FLEXI adds the KEY_2 wildcard, and STANDARD drops
		// wildcard sub code rows.
		String format = bulkuploadService.getServiceFormat();
			
			//Get up the parameter key	
			ParameterKey pKeyReport = new ParameterKey();
			// Selects the bank's rows of parameter P119 for any company; KEY_1 is the bank's
			// abbreviated name.
			pKeyReport.setBrch_code("00001");
			pKeyReport.setParm_id("P119");
			pKeyReport.addKey("KEY_1", bank.getAbbv_name());
			if(format.equals(FLEXI)){
			// Only in FLEXI format is KEY_2 constrained; otherwise it is left unset.
			pKeyReport.addKey("KEY_2", "*");
			}
			pKeyReport.setCompany_id("*");
			
			//Precollect a list of payroll type moved into payroll section.
			Iterator payrollIterator = new ParameterDataSet(pKeyReport).iterator();
					// First pass: the DATA_12 value of every row whose KEY_3 is PAYRL becomes a
					// known payroll type, before any row is mapped.
					while (payrollIterator.hasNext()) {
					ParameterData payrollRecord = (ParameterData) payrollIterator.next();
					String bkTypeTemp = payrollRecord.getKeys().getKey("KEY_3").trim();
					String payRolltype = payrollRecord.getData().get("DATA_12");
						if("PAYRL".equals(bkTypeTemp)){
							payrollTypes.add(payRolltype);
						}
					}

			// Second pass over the same key does the actual mapping.
			Iterator iteReports = ParameterData.retrieveAllParameterSet(pKeyReport).iterator();

            while (iteReports.hasNext()) {
                ParameterData reportParamData = (ParameterData) iteReports.next();
                String bkType = reportParamData.getKeys().getKey("KEY_3").trim();
                String payRollType = reportParamData.getData().get(
                        "DATA_12");
                String subCode = reportParamData.getKeys().getKey("KEY_2").trim();
                String subCodeDesc = reportParamData.getData().get(
                        "DATA_1");

                // DATA_20 is the localization key; a decode that is non-empty and differs from the
                // key replaces the DATA_1 description.
                String uniqueKey = reportParamData.getData("DATA_20");
                String langdata1 = Localization.
                getDecode(language, "P119", uniqueKey);
                if (!langdata1.equals(uniqueKey) && !langdata1.isEmpty()){
                             subCodeDesc = langdata1;
                 }
                
                //For the standard format skip the wildcard sub code entries.
				if(format.equals("STANDARD") && subCode.equals("*")) continue;
				
				if (LOG.isDebugEnabled()) {LOG.debug("bk type: " + bkType + " payRollType:" + payRollType + " subCode: " + subCode + " subCodeDesc: " + subCodeDesc);}
				// Holds 13 values: 0 sub code, 1 description, 2-9 DATA_2, 3, 5, 6, 7, 8, 11, 14,
				// 10 DATA_12, 11 KEY_3, 12 KEY_4. For example, index 4 (DATA_5) is emitted as
				// format_type.
				List<String> paramdataList = new ArrayList<String>(14);
				// The order matters: builDBKTypesXML reads these values by index.
				paramdataList.add(subCode);
				paramdataList.add(subCodeDesc);
				paramdataList.add(reportParamData.getData("DATA_2"));
				paramdataList.add(reportParamData.getData("DATA_3"));
				paramdataList.add(reportParamData.getData("DATA_5"));
				paramdataList.add(reportParamData.getData("DATA_6"));
				paramdataList.add(reportParamData.getData("DATA_7"));
				paramdataList.add(reportParamData.getData("DATA_8"));
				paramdataList.add(reportParamData.getData("DATA_11"));
				paramdataList.add(reportParamData.getData("DATA_14"));
                paramdataList.add(reportParamData.getData("DATA_12"));
            	paramdataList.add((String) reportParamData.getKeys().get("KEY_3")); 
            	paramdataList.add((String) reportParamData.getKeys().get("KEY_4")); 
			
				// The same list instance is stored for every entity of this row.
				List<Entity> userEntities = user.getEntities("BK", subCode);

				//For each entity check for permission and add the sub code description for the user and entity.
				if(userEntities.size()>0 ){
					
					for(Entity entity:userEntities){
					  buildMapperListForEntity(internalACL, user, bkTypes, bkType, payRollType,
			            subCode, subCodeDesc, paramdataList, entity, bank, entityMap, payrollTypes);
					}
				}else{
					// Without a matching entity the row is still mapped once, with a null entity,
					// which becomes "*".
					buildMapperListForEntity(internalACL, user, bkTypes, bkType, payRollType,
				            subCode, subCodeDesc, paramdataList, null, bank, entityMap, payrollTypes);
				}
			}
			// Both maps are complete here; the sub code map only holds sub codes that passed the
			// product checks.
			String bulkXml = buildBulkXML(language, runData, bkTypes,entityMap,bank);		
			LOG.info("completed generating bulk subprodctcode list");
			LOG.debug(" generated xml :" + bulkXml);
			return bulkXml;
	}

	/**
	 * For a given entity 
	 * 1. Get the entity access permission
	 * 2. Check if the subcodes have been moved into the payroll section.
	 * 3. Add the sub code to the bulk type mapping. 
	 * 
	 * @param internalACL
	 * @param user
	 * @param bkTypes
	 * @param bkType
	 * @param payRollType
	 * @param subCode
	 * @param subCodeDesc
	 * @param subCodeList
	 * @param entity
	 * @param bank
	 * @param entityMap
	 * @param allPayrollTypes
	 * @throws GTPException
	 */
	private static void buildMapperListForEntity(final GTPAccessControlList internalACL,
			final GTPUser user, final Map<String, Map> bkTypes, 
			final String bkType, final String payRollType, final String subCode, 
			final String subCodeDesc, final List<String> subCodeList,final Entity entity, GTPCompany bank,
			final Map entityMap, final List<String> allPayrollTypes)
			throws GTPException {

		// Only a wildcard sub code is checked against bulk upload permission; both wildcard
		// branches make the same call, with entity possibly null.
		boolean checkEntityPermission = false; 
		String entityAbbvName = "*";
		if(entity!=null){
			entityAbbvName = entity.getAbbv_name().getStringValue();
		}
		/*For a wildcard sub code the bulk upload permission decides whether the entity is listed.*/
		if(subCode.equals("*") && !entityAbbvName.equals("*")){
			checkEntityPermission = Utils.isPermissionForBulkUpload(bkType,user,entity,payRollType);
		}else if(subCode.equals("*") && entityAbbvName.equals("*")){
			checkEntityPermission = Utils.isPermissionForBulkUpload(bkType,user,entity,payRollType);
		}else{
			// A concrete sub code is always treated as permitted for the entity.
			checkEntityPermission = true;
		}
		
		String bulkType = bkType;
		/*Known payroll types are listed under the payroll type instead of the bulk type*/
		if(allPayrollTypes.contains(payRollType) && checkEntityPermission){
		    // Example: a PAYRL row with DATA_12 "SAL", seen in the first pass, lists its entity
		    // under "SAL" rather than "PAYRL"; so does any other row whose DATA_12 is a known
		    // payroll type.
		    bulkType = payRollType;
		}	
		// The list is created on demand but stored only when a name is added.
		List<String> entityList = (List<String>)entityMap.get(bulkType);
		if(entityList==null){
			entityList = new ArrayList<String>(); 
        }
		// Each entity name appears at most once per type, and only when permitted.
		if(!entityList.contains(entityAbbvName) && checkEntityPermission){
			entityList.add(entityAbbvName);
			entityMap.put(bulkType, entityList);
		
		}
		
		// The sub code map is filled by these product checks alone, apart from the entity check
		// above; output still needs an entity list from entityMap.
		if (GTPSecurityCheck.hasProductPermission(internalACL, user.getCompanyType(), "BK",
				subCode, user.getEntities()) 
				&& GTPSecurityCheck.hasCompanyProductPermission(bank, "BK", subCode)){
			if (LOG.isDebugEnabled()) {LOG.debug("bk type: " + bkType + " payRollType:" + payRollType + " subCode: " + subCode + " subCodeDesc: " + subCodeDesc);}
			// PAYRL rows get an extra level keyed by payroll type, which buildBulkXML casts back
			// to the nested map type.
			if("PAYRL".equals(bkType)){
				Map<String,Map<String,List<String>>> payrollTypes = null;
				if(bkTypes.containsKey(bkType)){
					payrollTypes = bkTypes.get(bkType);
				}else{
					payrollTypes = new HashMap<String,Map<String,List<String>>>();
					bkTypes.put(bkType, payrollTypes);
				}
				
				Map<String,List<String>> ftTypes = null;
				if(payrollTypes.containsKey(payRollType)){
					ftTypes = payrollTypes.get(payRollType);
				}else{
					ftTypes = new HashMap<String,List<String>>();
					payrollTypes.put(payRollType, ftTypes);
				}
				// A later row with the same payroll type and sub code replaces the earlier value
				// list.
				ftTypes.put(subCode, subCodeList);
				
			}else{
				
				Map<String,List<String>> ftTypes = null;
				if(bkTypes.containsKey(bkType)){
					ftTypes = bkTypes.get(bkType);
				}else{
					ftTypes = new HashMap<String,List<String>>();
					bkTypes.put(bkType, ftTypes);
				}
				// Same overwrite rule for non-payroll bulk types.
				ftTypes.put(subCode, subCodeList);
		
			}
		}else{

			if (LOG.isDebugEnabled()) {LOG.debug("No permission for the subcode for the user. skipping the subcode");}			

		}
	}
	
	/**
	 * Build the bulk file upload xml.
	 * 
	 * @param language
	 * @param runData
	 * @param bkTypes
	 * @param entityMap
	 * @return
	 */
	private static String buildBulkXML(String language, RunData runData, Map<String, Map> bkTypes, 
			Map<String,List<String>> entityMap, GTPCompany bank){

	    // Emits the product header, then bulk types in HashMap order, which is not fixed from run
	    // to run.
	    StringBuilder bulkXml = new StringBuilder();
 		bulkXml.append("<product>");
 		bulkXml.append("<product_code>");
 		bulkXml.append("BK");
 		bulkXml.append("</product_code>");
 		bulkXml.append("<configured_customer_bank>");
 		bulkXml.append(bank.getAbbv_name());
 		bulkXml.append("</configured_customer_bank>");
 		  
 		for (String bkType : bkTypes.keySet()) {
 			bkType = bkType.trim();
 			// A key equal to PAYRL only when case is ignored matches neither branch and is emitted
 			// by neither.
 			if (!bkType.equalsIgnoreCase("PAYRL")) {
 				List<String> permittedEntityList = entityMap.get(bkType);
 				
 				// A bulk type with no entity list in entityMap is left out, even if it has
 				// permitted sub codes.
 				if (permittedEntityList != null) {
 					// One bktype element per permitted entity, each repeating the full sub code
 					// list of that type.
 					for (String entity : permittedEntityList) {
		 	 			bulkXml.append("<bktype>");
		 	 			bulkXml.append("<code>");
		 	 			bulkXml.append(bkType);
		 	 			bulkXml.append("</code>");
		 	 			bulkXml.append("<entity>");
		 	 			bulkXml.append(SecurityUtils.encodeXML(entity));
		 	 			bulkXml.append("</entity>");
		 	 			bulkXml.append("<description>");
		 	 			bulkXml.append(Localization.getDecode(language, "N089", bkType));
		 	 			bulkXml.append("</description>");
		 	 			Map<String,List<String>> ftTypes = (Map<String,List<String>>)bkTypes.get(bkType);
		 	 			bulkXml.append(builDBKTypesXML(ftTypes, language));
		 	 			bulkXml.append("</bktype>");
 					}
 				}
 			} else if ("PAYRL".equals(bkType)) {
				// The PAYRL bulk type is a single element with no entity; entities appear on its
				// payroll types instead.
				bulkXml.append("<bktype>");
				bulkXml.append("<code>");
				bulkXml.append(bkType);
				bulkXml.append("</code>");
				bulkXml.append("<description>");
				bulkXml.append(Localization.getDecode(language, "N089", bkType));
				bulkXml.append("</description>");
				Map<String,Map<String,List<String>>> payRollTypes = (Map<String,Map<String,List<String>>>)bkTypes.get(bkType);
				StringBuilder payrollXML = buildPayrollTypesXML(language, runData, payRollTypes, entityMap);
				bulkXml.append(payrollXML);
				bulkXml.append("</bktype>");
			}
 		}	
 		bulkXml.append("</product>");

 		return bulkXml.toString();
	}
	
	/*
	 * Build Payroll Types XML
	 * 
	 * @param language
	 * @param runData
	 * @param payRollTypes
	 * @return
	 */
	private static StringBuilder buildPayrollTypesXML(String language, RunData runData,
			Map<String, Map<String, List<String>>> payRollTypes, Map<String, List<String>> entityMap) {
		
		// Maps each of the user's entities by abbreviated name, so the names kept in entityMap can
		// be turned back into Entity objects.
		GTPAccessControlList userACL = ((GTPRunData) runData).getUserAcl();
		List<Entity> userEntities = ((GTPUser) runData.getUser()).getEntities();
		Map<String,Entity> entMap = new HashMap<String,Entity>();
		
		Iterator<Entity> itr = userEntities.iterator();
		while(itr.hasNext())
		{
			Entity temp = itr.next();
			entMap.put(temp.getAbbv_name().getValue(), temp);
		}
		
		StringBuilder payrollXML = new StringBuilder();
		
		for (String payRollType : payRollTypes.keySet()) {
			// The untrimmed key is kept for the map lookup, because payRollType is trimmed inside
			// the loop.
			final String payRollKey = payRollType;
			List<String> permittedEntityList = entityMap.get(payRollType);
			// A payroll type without an entity list produces no output.
			if (permittedEntityList != null) {
				for (String entity : permittedEntityList) {
					payRollType = payRollType.trim();
					payrollXML.append("<payroll_type>");
					payrollXML.append("<code>");
					payrollXML.append(payRollType);
					payrollXML.append("</code>");
					payrollXML.append("<entity>");
					payrollXML.append(SecurityUtils.encodeXML(entity));
					payrollXML.append("</entity>");
					payrollXML.append("<description>");
					payrollXML.append(Localization
							.getDecode(language, "N090", payRollType));
					payrollXML.append("</description>");

					// Permission names end with the payroll type and are lower-cased before the
					// check, e.g. "SAL" gives bk_payrl_amount_access_sal.
					String amtAccessPermission = "bk_payrl_amount_access_" + payRollType;
					String itemAccessPermission = "bk_payrl_txnlist_access_" + payRollType;
					
					boolean hasAmountAccessPermission = false;
					boolean hasItemAccessPermission = false; 
					
					List entityList = new ArrayList();
					// A known entity is checked on its own; "*" or a name the user does not hold
					// falls back to the user-level permission from the run data.
					Entity temp = entMap.get(entity);
					if(temp != null)
					{
						entityList.add(temp);
						
						hasAmountAccessPermission = 
							GTPSecurityCheck.hasPermission(userACL, amtAccessPermission.toLowerCase(), entityList);
						hasItemAccessPermission = 
							GTPSecurityCheck.hasPermission(userACL, itemAccessPermission.toLowerCase(), entityList);
					}
					else {
						hasAmountAccessPermission = 
							GTPSecurityCheck.hasPermission(runData, amtAccessPermission.toLowerCase());
						hasItemAccessPermission = 
							GTPSecurityCheck.hasPermission(runData, itemAccessPermission.toLowerCase());
					}
					
					payrollXML.append("<amount_access>");
					payrollXML.append(Boolean.toString(hasAmountAccessPermission));
					payrollXML.append("</amount_access>");
					payrollXML.append("<item_access>");
					payrollXML.append(Boolean.toString(hasItemAccessPermission));
					payrollXML.append("</item_access>");

					Map<String,List<String>> ftTypes = payRollTypes.get(payRollKey);
					payrollXML.append(builDBKTypesXML(ftTypes, language));
					payrollXML.append("</payroll_type>");
				}
			}
		}
		return payrollXML;
	}
	
	/**
	 * For the given input map, generate an xml representation as follows:
	 * 
	 *  <bk_sub_product_code>
	 *	   <file_type>
	 *	   <file_type_description>
	 *	   <file_type_permission>
	 *	   <format_name>
	 *	   <format_type>
	 *	   <account_flag>
	 *	   <value_date_flag>
	 *	   <amendable>
	 *	   <file_encrypted>
	 *	  <override_duplicate_reference>
	 *	   <payroll_type>
	 *	   <product_group>
	 *	   <product_type>
	 *	   <map_code>
	 *  </bk_sub_product_code>
	 * 
	 * 
	 * @param bkTypes
	 * @param language
	 * @return
	 */
	private static String builDBKTypesXML(Map<String,List<String>> bkTypes, String language){
		// Emits one bk_sub_product_code element per sub code; every value in the list must be
		// non-null because each is trimmed.
		StringBuilder bkTypesXML = new StringBuilder();
		for (String bkType : bkTypes.keySet()) {
			bkType = bkType.trim();
			bkTypesXML.append("<bk_sub_product_code>");
			// Sub code keys were trimmed when stored, so the lookup with the trimmed key finds
			// them.
			List<String> values = bkTypes.get(bkType);
	    
			bkTypesXML.append("<file_type>");
			// Index 1, the description, fills both file_type and file_type_description, while
			// index 0, the sub code, goes to product_type further down.
			bkTypesXML.append(values.get(1).trim());					
			bkTypesXML.append("</file_type>");
			bkTypesXML.append("<file_type_description>");
			bkTypesXML.append(values.get(1).trim());					
			bkTypesXML.append("</file_type_description>");
			bkTypesXML.append("<file_type_permission>");
			bkTypesXML.append(values.get(2).trim());					
			bkTypesXML.append("</file_type_permission>");
			bkTypesXML.append("<format_name>");
			bkTypesXML.append(values.get(3).trim());					
			bkTypesXML.append("</format_name>");
			bkTypesXML.append("<format_type>");
			bkTypesXML.append(values.get(4).trim());					
			bkTypesXML.append("</format_type>");
			bkTypesXML.append("<account_flag>");
			bkTypesXML.append(values.get(5).trim());					
			bkTypesXML.append("</account_flag>");
			bkTypesXML.append("<value_date_flag>");
			bkTypesXML.append(values.get(6).trim());					
			bkTypesXML.append("</value_date_flag>");
			bkTypesXML.append("<amendable>");
			bkTypesXML.append(values.get(7).trim());					
			bkTypesXML.append("</amendable>");
			bkTypesXML.append("<file_encrypted>");
			bkTypesXML.append(values.get(8).trim());					
			bkTypesXML.append("</file_encrypted>");
			bkTypesXML.append("<override_duplicate_reference>");
			bkTypesXML.append(values.get(9).trim());					
			bkTypesXML.append("</override_duplicate_reference>");
			bkTypesXML.append("<payroll_type>");
			bkTypesXML.append(values.get(10).trim());					
			bkTypesXML.append("</payroll_type>");
			bkTypesXML.append("<product_group>");
			bkTypesXML.append(values.get(11).trim());					
			bkTypesXML.append("</product_group>");
			bkTypesXML.append("<product_type>");
			bkTypesXML.append(values.get(0).trim());					
			bkTypesXML.append("</product_type>");
			bkTypesXML.append("<map_code>");
			bkTypesXML.append(values.get(12).trim());					
			bkTypesXML.append("</map_code>");
			bkTypesXML.append("</bk_sub_product_code>");
		}
		return bkTypesXML.toString();
	}
}
