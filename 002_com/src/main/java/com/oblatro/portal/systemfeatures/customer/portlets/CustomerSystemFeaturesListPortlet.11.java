package com.oblatro.portal.systemfeatures.customer.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.facility.FacilityFile;
import com.oblatro.portal.common.facility.FacilityMaster;
import com.oblatro.portal.common.facility.FacilityProcessingCoreService;
import com.oblatro.portal.common.facility.FacilityUtils;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import com.oblatro.portal.util.db.SearchCriteria;
import com.oblatro.portal.util.db.adapter.DBAdapter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet that lists a customer's facilities and its static accounts, building the list rows as
 * JSON for display.
 */
public class CustomerSystemFeaturesListPortlet extends ActionPortlet
{
   /** The Constant LOG. */
      private static final Logger LOG 				= LoggerFactory.getLogger(CustomerSystemFeaturesListPortlet.class);
      
      private static String		SCREEN_NAME			= "";  
      

	/**
	 * Builds one JSON row per facility. The "facilityList" and "entityCountList" entries of the
	 * map are parallel lists, so the entity count for facility i must sit at index i.
	 */
	@SuppressWarnings("unchecked")
	private JSONArray getDisplayableList (RunData data, String companyAbbvName, Map<String, List> facliltyDataMap, String option )
			throws JSONException, Exception
	{
		JSONArray jsonArray = new JSONArray();
		String language = ((GTPUser) data.getUser()).getLanguage();
		FacilityMaster masterFacility = null;
		List facilityList = facliltyDataMap.get("facilityList");
		List<Integer> entCountList = facliltyDataMap.get("entityCountList");
	    for (int i = 0; i < facilityList.size(); i++) {
			String facility_id = null;
			String facility_reference = null;
			String status = null;
			Timestamp review_date = null;
			String currency = null;
			BigDecimal pending_bank_amount=null;
			String bank_name = null;
		    
			masterFacility = (FacilityMaster) facilityList.get(i);
			facility_id = masterFacility.getFacility_id().toString();
			facility_reference = masterFacility.getFacility_reference().getValue();
			String facility_description = masterFacility.getFacility_description().getValue();
			bank_name = masterFacility.getBank_abbv_name().getValue();
			review_date = masterFacility.getReview_date().getValue();
			currency = masterFacility.getCur_code().getValue();
			BigDecimal utilised_amt = masterFacility.getUtilised_amt().getValue();
			masterFacility.getOwner_id().getValue();
			BigDecimal outstanding_amt = masterFacility.getOutstanding_amt().getValue();
			BigDecimal facilityAmount =  masterFacility.getFacility_amt().getValue();
			status =  masterFacility.getFacility_status().getValue();
			// Relies on entCountList being at least as long as facilityList; a shorter list throws
			// IndexOutOfBoundsException.
			Integer entCount = entCountList.get(i);
			
			StringBuilder actions = new StringBuilder();
			 
			 FacilityProcessingCoreService facilityService = FacilityFile.getFacilityProcessingCoreService();
			 // The pending bank amount is fetched only when this property is exactly "true"; a
			 // missing property defaults to "false". When it is off, pending_bank_amount stays
			 // null.
			 if("true".equals(facilityService.getProperties().getProperty("enable.pending.bank.facility.limit.oustandingamt",
							"false"))){
									  pending_bank_amount = FacilityFile.getFacilityProcessingCoreService()
										.getPendingBankFacilityAmount(
										facility_reference,
										masterFacility.getCompany_abbv_name().getStringValue(),
										bank_name);
							   }

			A anchorDisplay = null;
			anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
					"DISPLAY_FEATURES", option, facility_id, companyAbbvName, null,
					null, "DISPLAY", null);
			if (anchorDisplay != null)
			{
				actions.append(anchorDisplay);
			}
			JSONObject jsonObj = new JSONObject();
			// Null description, reference and currency become "" so the JSON row always carries a
			// string.
			facility_description = (facility_description != null ) ? facility_description : "";
			facility_reference =  (facility_reference != null  ) ? facility_reference : "";
			String reviewDateValue = ConvertTools.timestampToDateString(review_date, language);
			currency =  (currency != null ) ? currency : "";

			jsonObj.put("FACILITY_REFERENCE", facility_reference);
			jsonObj.put("BANK", bank_name);
			jsonObj.put("REVIEW_DATE", reviewDateValue);
			jsonObj.put("CURCODE", currency);
			jsonObj.put("FACILITY_AMT",
					ConvertTools.bigDecimalToAmountString(facilityAmount, currency, language));

				// The pending bank amount is taken off the outstanding amount shown, for example
				// 1000.00 outstanding with 200.00 pending shows 800.00. If either value is null,
				// the outstanding amount is shown unchanged and PENDING_BANK_AMT is left out.
				if(pending_bank_amount != null && outstanding_amt != null) {
				 jsonObj.put(
								"PENDING_BANK_AMT",
								ConvertTools.bigDecimalToAmountString(
										pending_bank_amount, currency, language));
				 outstanding_amt = outstanding_amt.subtract(pending_bank_amount);
				}
			
			jsonObj.put("UTILISED_AMT",
					ConvertTools.bigDecimalToAmountString(utilised_amt, currency, language));
			jsonObj.put("OUTSTANDING_AMT",
					ConvertTools.bigDecimalToAmountString(outstanding_amt, currency, language));
			// Receives pending_bank_amount even when it is null because the property is off.
			jsonObj.put("UTILISATION_PCT",
					FacilityUtils.calculateUtilisatonPercentage(pending_bank_amount,utilised_amt, facilityAmount));
			// The status code is turned into its localized label for the user's language.
			jsonObj.put("STATUS", Localization.getDecode(language, "N020", status));
			jsonObj.put("LINKED_ENTITIES", entCount);
			jsonObj.put("ACTION", actions.toString());
			jsonArray.put(jsonObj);
	    }
		return jsonArray;
	}


	  /**
	   * @param  companyAbbvName 
	   * @throws Exception 
	   */
	  @SuppressWarnings("unchecked")
	private Map<String,List> retrieveAllBySearchCriteria (String companyAbbvName,String entity,String bankAbbvName,
			  String status, String facilityRef,String currency,Timestamp reviewDateFrom, Timestamp reviewDateTo,List<Entity> entities)
			throws Exception
	  {
	    List searchCriteriaList 	= null;
	    Map<String,List> facliltyDataMap = new HashMap<String,List>();
	    List facilityList = null;
	    FacilityFile facilityFile     = null;
	    List<Integer> entCountList = null;
	    
	    //Search Criteria for Entity
	    searchCriteriaList = new ArrayList();
	    if (!StringUtils.isEmpty(entity))
	    {
	      SearchCriteria searchEntityNameCriteria = new SearchCriteria();
	      searchEntityNameCriteria.setColumnName("gfe.entity_abbv_name");
	      searchEntityNameCriteria.setValue(entity);
	      searchEntityNameCriteria.setColumnDataType("STRING");
	      searchEntityNameCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
	      searchCriteriaList.add(searchEntityNameCriteria);
	    }
	    
	  //Search Criteria for Status	    
	    if (!StringUtils.isEmpty(status))
	    {
	      SearchCriteria searchStatusCriteria = new SearchCriteria();
	      searchStatusCriteria.setColumnName("gmf.status");
	      searchStatusCriteria.setValue(status);
	      searchStatusCriteria.setColumnDataType("STRING");
	      searchStatusCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
	      searchCriteriaList.add(searchStatusCriteria);
	    }
	    
	  //Search Criteria for Bank    
	    if (!StringUtils.isEmpty(bankAbbvName))
	    {
	      SearchCriteria searchBankNameCriteria = new SearchCriteria();
	      searchBankNameCriteria.setColumnName("gmf.bank_abbv_name");
	      searchBankNameCriteria.setValue(bankAbbvName);
	      searchBankNameCriteria.setColumnDataType("STRING");
	      searchBankNameCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
	      searchCriteriaList.add(searchBankNameCriteria);
	    }
	    //Search Criteria for Facility Reference
	    if (!StringUtils.isEmpty(facilityRef))
	    {
	      SearchCriteria searchFacilityRefCriteria = new SearchCriteria();
	      searchFacilityRefCriteria.setColumnName("gmf.facility_reference");
	      searchFacilityRefCriteria.setValue(facilityRef);
	      searchFacilityRefCriteria.setColumnDataType("STRING");
	      searchFacilityRefCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
	      searchCriteriaList.add(searchFacilityRefCriteria);
	    }
	  //Search Criteria for Facility Currency
	    if (!StringUtils.isEmpty(currency))
	    {
	      SearchCriteria searchFacilityCurrencyCriteria = new SearchCriteria();
	      searchFacilityCurrencyCriteria.setColumnName("gmf.cur_code");
	      searchFacilityCurrencyCriteria.setValue(currency);
	      searchFacilityCurrencyCriteria.setColumnDataType("STRING");
	      searchFacilityCurrencyCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
	      searchCriteriaList.add(searchFacilityCurrencyCriteria);
	    }

	    //Search Criteria for Review Date - Date From
	    if(reviewDateFrom != null && !("".equals(reviewDateFrom.toString()))){
	    SearchCriteria searchFromDateCriteria = new SearchCriteria();
	      
	      searchFromDateCriteria.setColumnName("gmf.review_date");
	      searchFromDateCriteria.setDateValue(reviewDateFrom);
	      searchFromDateCriteria.setColumnDataType("DATE");
	      searchFromDateCriteria.setOperator(SearchCriteria.OPERATOR_GREATERTHAN_EQ);
	      searchCriteriaList.add(searchFromDateCriteria);
	    }
	  //Search Criteria for Review Date - Date To
	    if(reviewDateTo != null && !("".equals(reviewDateTo.toString()))){
	    SearchCriteria searchToDateCriteria = new SearchCriteria();
	      
	      searchToDateCriteria.setColumnName("gmf.review_date");
	      searchToDateCriteria.setDateValue(reviewDateTo);
	      searchToDateCriteria.setColumnDataType("DATE");
	      searchToDateCriteria.setOperator(SearchCriteria.OPERATOR_LESSTHAN_EQ);
	      searchCriteriaList.add(searchToDateCriteria);
	    }
	    
	      
			facilityList = new ArrayList();
			facilityFile = new FacilityFile();
			entCountList = new ArrayList();
	    Connection con 			= PoolBrokerService.getConnection();
	    StringBuilder query 		= null;
	    PreparedStatement st 	= null;
	    ResultSet rs 			= null;

	    try
	    {
	      query = new StringBuilder();

	      List values = new ArrayList();

	    	  // Facilities of the given company are listed, and any facility with status "D" is
	    	  // excluded. The left join keeps one grouped row per facility.
	    	  query.append("select gmf.facility_id,gmf.facility_reference,gmf.brch_code,gmf.company_abbv_name,gmf.bank_abbv_name,gmf.facility_description,gmf.cur_code," +
					"gmf.facility_amt,gmf.utilised_amt,gmf.review_date,gmf.outstanding_amt,gmf.status,")
					.append(" COUNT(gfe.entity_abbv_name) as entCount from GTP_FACILITY gmf left join GTP_FACILITY_ENTITY gfe on gmf.facility_id = gfe.facility_id where gmf.company_abbv_name = ? and gmf.status != ?");
	         
	      // The order of bind values must match the placeholders: company first, then the excluded
	      // status, then any entity names.
	      values.add(companyAbbvName);
	      values.add("D");
 
			// The entity restriction applies only when no single entity filter was given. With an
			// entity filter, the LIKE criterion on gfe.entity_abbv_name is used instead.
			if (!entities.isEmpty() && StringUtils.isEmpty(entity)) {
				query.append(" and gfe." + "entity_abbv_name" + " in (");
				// Adds one placeholder per entity, for example three entities give " in (?,?,?)".
				for (int i = 0; i < entities.size(); i++) {
					query.append("?");
					if (i == (entities.size() - 1)) {
						query.append(")");
					} else {
						query.append(",");
					}
					values.add(entities.get(i).getAbbv_name().getStringValue());
				}
			}
	      
	      // Appends the filter conditions after the fixed conditions. Their bind indexes therefore
	      // start right after the fixed values.
	      Utils.filterCriteriaBind(searchCriteriaList, query);
	      // Every selected column that is not aggregated must be listed here for the COUNT to
	      // group per facility.
	      query.append(" group by gmf.facility_id,gmf.facility_reference,gmf.brch_code,gmf.company_abbv_name,gmf.bank_abbv_name,gmf.facility_description,gmf.cur_code," +
			"gmf.facility_amt,gmf.utilised_amt,gmf.review_date,gmf.outstanding_amt,gmf.status");
			
	      // Clears the master list before filling it, so only rows from this query are returned.
	      facilityFile.getFacilityMasterList().clear();
	      
	      st = con.prepareStatement(query.toString());
	      Utils.bindValueToPreparedStatement(st, values);
	      // Filter values are bound from index values.size() + 1, after the company, status and
	      // entity values bound above.
	      Utils.filterCriteriaBindVariable(searchCriteriaList, st, values.size() + 1);
	      rs = st.executeQuery();
	      while (rs.next()) {
	    	  FacilityMaster  tempFacilityMaster = new FacilityMaster();
	    	  
	    	  String facilityId = rs.getString(1);
	    	  // A non-numeric facility_id throws NumberFormatException. That is wrapped below as a
	    	  // GTPException.
	    	  tempFacilityMaster.getFacility_id().setValue(Integer.parseInt(facilityId));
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
				BigDecimal facility_amt =rs.getBigDecimal(8);
				tempFacilityMaster.getFacility_amt().setValue(facility_amt);
				BigDecimal utilised_amt = rs.getBigDecimal(9);
				tempFacilityMaster.getUtilised_amt().setValue(utilised_amt);
				Timestamp review_date = rs.getTimestamp(10);
				tempFacilityMaster.getReview_date().setValue(review_date);
				BigDecimal outstanding_amt = rs.getBigDecimal(11);
				tempFacilityMaster.getOutstanding_amt().setValue(outstanding_amt);
				String  facilityStatus = rs.getString(12);
				tempFacilityMaster.getFacility_status().setValue(facilityStatus);
				List entList = new ArrayList();
				Integer entityCount = null;
				// The count kept for display comes from FacilityFile.getEntity, not from the
				// entCount column of the query. An empty result gives 0.
				entList = FacilityFile.getEntity(companyAbbvName, Integer.parseInt(facilityId));
				if(entList.isEmpty()){
					entityCount = 0;
				}
				else{
					entityCount = FacilityFile.getEntity(companyAbbvName, Integer.parseInt(facilityId)).size();
				}
	
				// Facility and count are added together, which keeps the two lists aligned by
				// index.
				facilityFile.getFacilityMasterList().add(tempFacilityMaster);
				entCountList.add(entityCount);
	      }
	      rs.close();
	      rs = null;
	      st.close();
	      st = null;
	    }
	    catch (Exception e)
	    {
	    	LOG.error("CustomerSystemFeaturesListPortlet : exception thrown while processing ",e);
	    	// Any failure is logged and rethrown as a GTPException. No partial list is returned.
	    	throw new GTPException(null,
					"CustomerSystemFeaturesListPortlet : exception thrown while processing retrieveAllBySearchCriteria",e);
	    }
	    finally{
	    	// The statement is closed here if the try block did not reach its own close. The
	    	// connection is always handed back to the pool.
	    	if (st != null){
	    		try{
	    			st.close();
	    		}
	    		catch (Exception ee){
	    			LOG.error("",ee);
	    		}
	    	}
	    	try{
	    		PoolBrokerService.releaseConnection(con);
	    	}
	    	catch (Exception e){
	    		LOG.error("",e);
	    	}
	    }
	    facilityList = facilityFile.getFacilityMasterList();
	    facliltyDataMap.put("facilityList", facilityList);
		facliltyDataMap.put("entityCountList", entCountList);

	    return facliltyDataMap;
	  }
	
	
	 /**
	   * @param  accountNumber
	   * @param  accountDescription
	   * @param  companyAbbvName The DB name of the company
	   * @param  entity The DB name of the Entity
	   * @return <code>List</code> The list of static Accounts.
	   * @exception GTPException
	 * @throws CompanyNotFoundException 
	   */
	  @SuppressWarnings("unchecked")
	  protected List<Account> retrieveStaticAccounts (String accountNumber, String accountDescription, String companyAbbvName, String entity)
	    throws GTPException, CompanyNotFoundException
	  {
	    // Throws CompanyNotFoundException for an unknown company before any criteria are built.
	    GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
	    
	    List searchCriteriaList 	= new ArrayList();
	    SearchCriteria searchAccountCriteria 		= null;
	    SearchCriteria searchAccountDescriptionCriteria 	= null;
	    SearchCriteria searchEntityCriteria = null;
	    SearchCriteria searchCompanyCriteria			= null;
        SearchCriteria searchExternalAccount 			= null;   
        DBAdapter dbAdapter = null;
	    
	    try
	    {
	    	dbAdapter = PoolBrokerService.getDBAdapter();
	    }
	    catch (Exception e2)
	    {
	      LOG.error("Error in connection to DB adapter",e2);
	      throw new GTPException(e2);
	    }
	    
	    if (accountNumber != null && !"".equals(accountNumber))
	    {
	      searchAccountCriteria = new SearchCriteria();
	      // Both sides are upper-cased, and '*' becomes the SQL '%' wildcard. For example "ab*"
	      // matches any account number starting with "AB".
	      searchAccountCriteria.setColumnName(dbAdapter.toUpperCase("a.account_no"));
	      searchAccountCriteria.setValue(accountNumber.replace('*', '%').toUpperCase());
	      searchAccountCriteria.setColumnDataType("STRING");
	      searchAccountCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
	      searchCriteriaList.add(searchAccountCriteria);
	    }
	    
	    if (accountDescription != null && !"".equals(accountDescription))
	    {
	      searchAccountDescriptionCriteria = new SearchCriteria();
	      searchAccountDescriptionCriteria.setColumnName(dbAdapter.toUpperCase("a.description"));
	      searchAccountDescriptionCriteria.setValue(accountDescription.replace('*', '%').toUpperCase());
	      searchAccountDescriptionCriteria.setColumnDataType("STRING");
	      searchAccountDescriptionCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
	      searchCriteriaList.add(searchAccountDescriptionCriteria);
	    }
	    
	    
	    // An empty entity or "*" means all entities, so no entity criterion is added.
	    if (entity != null && !"".equals(entity) && !"*".equals(entity))
	    {
	      searchEntityCriteria = new SearchCriteria();
	      searchEntityCriteria.setColumnName("e.abbv_name");
	      searchEntityCriteria.setValue(entity.toUpperCase());
	      searchEntityCriteria.setColumnDataType("STRING");
	      searchEntityCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
	      searchCriteriaList.add(searchEntityCriteria);
	    }
	    // The company criterion is always added, matched on the numeric company id.
	    searchCompanyCriteria = new SearchCriteria();
		searchCompanyCriteria.setColumnName("c.company_id");
		searchCompanyCriteria.setValue(String.valueOf(company.getIdAsInt()));
		searchCompanyCriteria.setColumnDataType("NUMBER");
		searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
		searchCriteriaList.add(searchCompanyCriteria);		 
	    
	    //  If External account search
	      searchExternalAccount = new SearchCriteria();
	      searchExternalAccount.setColumnName("a.owner_type");
	      searchExternalAccount.setValue("09");
	      searchExternalAccount.setColumnDataType("STRING");
	      searchExternalAccount.setOperator(SearchCriteria.OPERATOR_EQUAL); 
	      searchCriteriaList.add(searchExternalAccount);
	    AccountSet accountSet = new AccountSet();
	    return accountSet.retrieveCompanyStaticAccountsPluEntity(searchCriteriaList, entity);
	  }
	  

}
