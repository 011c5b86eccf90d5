/*
 * Builds a regional account view that lists the balances of accounts reachable through trust
 * relationships, grouped by company, with each amount also converted to an equivalent currency.
 * openRegionalAccountView renders the search form, the export menu, the expand and hide buttons,
 * and a grouped Dojo grid whose store points at an Ajax action. getRegionalAccountViewDetails
 * produces the JSON rows. It runs the "to" query, then the "from" query, which merges into the
 * same map, then turns that map into header, account and total rows. The instance field id is
 * overwritten on every rendering and ties together the element ids of the generated grid, store,
 * layout and buttons.
 */
package com.oblatro.portal.product.ab.portlets;

import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ExportListTable;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.trustrelationship.RegionalAccountViewBean;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.DojoDropDownButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.TopicListenerDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.SearchCriteria;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegionalAccountViewPortlet extends ActionPortlet 
{
	/**
	 * Used only in the finally blocks to log failures to close the statement or release the pooled
	 * connection.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(RegionalAccountViewPortlet.class); 
	/**
	 * represent a String in JSON no surrounded by the quote
	 *
	 */
    private class NonQuotedString implements JSONString {
        /**
         * The raw text that is written into the JSON output exactly as given.
         */
        private final String value;
    
        private NonQuotedString(String value) {
            this.value = value;
        }
    
        /**
         * org.json writes the returned text verbatim. For example, "oblatro.grid.getGroupHeader"
         * is emitted unquoted and becomes a function reference in the generated script, while "1"
         * becomes the number 1.
         */
        public String toJSONString() {
            return value;
        }
    }
	
	/**
	 * Bound to gtru.DIRECTION, so a relation matched on its to_user_id side is only included when
	 * its direction equals this value.
	 */
	private static String BIDIRECTIONAL = "B";
	/**
	 * Reassigned on every call to openRegionalAccountView. Its value suffixes the ids grid<id>,
	 * store<id>, gridLayout<id>, open<id> and close<id>, so they share one suffix within a single
	 * rendering.
	 */
	protected String id;
	protected static final String JAVA_SCRIPT = "text/javascript";
	private static final String EXPORT_LIST = "export_list";
	/**
	 * Zero-pads the random part of returnRandomNo to six digits. For example, 42 is formatted as
	 * "000042".
	 */
	private static String RANDOM_NUMBER_PATTERN = "000000";
	
	/**
	 * Resolved once at class load from the engine's context and servlet paths.
	 * openRegionalAccountView appends the ajaxoption query parameter to it for the grid's store.
	 */
	private static String GET_REGIONAL_ACCOUNT_VIEW_DATA_URL = EngineContext
			.getContextPath()
			+ EngineContext.getServletPath()
			+ "/screen/AjaxScreen/action/GetRegionalAccountViewJSONData";
	/**
	 * Used both as the ajaxoption value in the store URL and as the form key passed to
	 * getSearchForm.
	 */
	private static final String REGIONAL_ACCT_VIEW= "REGIONALACCTVIEW";
	/**
	 * Bound to gua1.context_key together with a context_value of "Y", so only user-account links
	 * carrying that key and value are selected.
	 */
	private static final String COLUMN_VIEW_STMT = "View STMT";
	
	/**
	 * Query to retrieve list of account for a user
	 * where user is only "to" user. 
	 */
	private static final String QUERY_FOR_TO_USERS = "SELECT DISTINCT(ga.account_no),gc.abbv_name,gab.amt,gab.cur_code,ga.bo_cust_number,ga.description "
			+ "from GTP_TRUST_RELATION_USER gtru inner join GTP_TRUST_RELATIONSHIP gtptrustrelation "
			+ "on gtru.to_company_id = gtptrustrelation.to_company_id inner join GTP_USER_ACCOUNT gua1  on gtru.to_user_id = gua1.user_id "
			+ " inner join GTP_USER gtpuser on gtru.to_user_id = gtpuser.user_id  inner join GTP_ACCOUNT ga "
			+ "on ga.account_id=gua1.account_id  inner join GTP_ACCOUNT_STATEMENT gas on gas.account_id= ga.account_id "
			+ "inner join GTP_ACCOUNT_BALANCE gab on gab.statement_id=gas.statement_id  inner join GTP_CUSTOMER_ACCOUNT gca "
			+ "on gca.account_id=gua1.account_id inner join GTP_COMPANY gc on gc.company_id = gca.customer_id "
			+ "where ( gtru.from_user_id = ? or ( gtru.to_user_id = ? and gtru.DIRECTION = ? ))  and gtptrustrelation.status = ? and ga.owner_type = ? "
			+ "and gtru.status = ? and gtpuser.actv_flag = ? and gua1.context_key = ? and gua1.context_value = ? ";
	/**
	 * Query to retrieve list of account for a user
	 * where user is only "from" user.
	 */
	private static final String QUERY_FOR_FROM_USERS = 	"SELECT DISTINCT(ga.account_no),gc.abbv_name,gab.amt,gab.cur_code,ga.bo_cust_number,ga.description " +  
			      "from GTP_TRUST_RELATION_USER gtru  inner join GTP_TRUST_RELATIONSHIP gtptrustrelation on gtru.from_company_id = " +  
			      "gtptrustrelation.from_company_id inner join GTP_USER_ACCOUNT gua1  on gtru.from_user_id = gua1.user_id inner join GTP_ACCOUNT ga " +  
			      "on ga.account_id=gua1.account_id  inner join GTP_ACCOUNT_STATEMENT gas on gas.account_id= ga.account_id inner join GTP_ACCOUNT_BALANCE gab " +  
			      "on gab.statement_id=gas.statement_id  inner join GTP_CUSTOMER_ACCOUNT gca on gca.account_id=gua1.account_id inner join GTP_COMPANY gc on gc.company_id = gca.customer_id " +  
			      " where ( gtru.from_user_id = ? or ( gtru.to_user_id = ? and gtru.DIRECTION = ? )) and gtptrustrelation.status = ? and ga.owner_type = ? and gtru.status = ? and gua1.context_key = ? and gua1.context_value = ? ";
	
	/**
	 * Appended after any optional balance-type and search-criteria clauses, because ORDER BY has
	 * to follow the whole WHERE clause.
	 */
	private static final String QUERY_ORDERBY_DESCRIPTION = " order by ga.description "; 

	/**
	 * Builds the regional account view JSON, filtered on the requested company abbreviated name
	 * @param fromUserId
	 * @param data
	 * @return JSONObject
	 * @throws Exception
	 */
	public JSONObject getRegionalAccountViewDetails(Integer fromUserId, RunData data) throws Exception 
	{
		// Reads the field named abbvName from the search form built in openRegionalAccountView. A
		// null or empty value means no company filter.
		String compAbbvName = data.getParameters().get("abbvName");
		return retrieveAllBySearchCriteria(compAbbvName, fromUserId, data);
	}
	
	/**
	 * Retrieves the accounts visible through trust relationships where the user is the "to" user,
	 * grouped by company abbreviated name.
	 * @param searchCriteriaList
	 * @param fromUserId
	 * @param data
	 * @return Map
	 * @throws Exception
	 */
	public Map retrieveAllForAllToUsers(List<SearchCriteria> searchCriteriaList, Integer fromUserId,
			RunData data) throws Exception {
				
		// Taken before the try block, so a failure here propagates directly and nothing needs
		// releasing. Once acquired, the finally block always returns the connection to the pool.
		Connection con = PoolBrokerService.getConnection();
		StringBuilder query = new StringBuilder(QUERY_FOR_TO_USERS);
		PreparedStatement st = null;
	    ResultSet rs = null;
	    RegionalAccountViewBean regionalAcctViewBean = null;
	    List regionalAcctViewBeanList = null;
	    // Keyed by the company abbreviated name from result column 2, with each value a list of
	    // beans in query order. retrieveAllForFromUser later mutates and returns this same map.
	    Map companyAcctDataMap = new HashMap();
		try {
			
			ParameterKey keys = new ParameterKey();
			keys.setBrch_code("00001");
			keys.setParm_id("P132");
			keys.setCompany_id("*");
			// The balance-type filter comes from the best-matching parameter set for these keys,
			// and its DATA_1 value is read below.
			List<ParameterData> paramDataList = ParameterData.retrieveBestMatchParameterSet(keys);
			List values = new ArrayList<Object>();
			
			// The nine values match the nine placeholders of QUERY_FOR_TO_USERS in order: user id
			// twice, direction, relationship status, owner type, relation-user status, active
			// flag, context key, context value.
			values.add(fromUserId);
			values.add(fromUserId);
			values.add(BIDIRECTIONAL);
			values.add("A");
			values.add("01");
			values.add("A");
			values.add("A");
			values.add(COLUMN_VIEW_STMT);
			values.add("Y");
			
			if(paramDataList != null)
			{
				// Only the first entry is used. An empty but non-null list makes get(0) throw, and
				// the catch block rewraps that as a GTPException.
				ParameterData paramData = paramDataList.get(0);
				String balanceType = paramData.getData("DATA_1");
				if(!StringUtils.isEmpty(balanceType))
				{
					// Appended before the search criteria so that its placeholder comes right
					// after the fixed nine values and matches the order of the values list.
					query.append(" and gab.type in ( ? ) ");
					values.add(balanceType);
				}
			}
			Utils.filterCriteriaBind(searchCriteriaList, query);
			query.append(QUERY_ORDERBY_DESCRIPTION);
			st = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(st, values);
			// JDBC indexes are 1-based, so the criteria start after the fixed values. With nine
			// fixed values plus a balance type, values.size() is 10 and the first criterion binds
			// at 11.
			Utils.filterCriteriaBindVariable(searchCriteriaList, st, values.size()+1);
			rs = st.executeQuery();
			while (rs.next()) 
			{
				// A fresh list is allocated on every row but is only stored when the company is
				// not yet a key in the map.
				regionalAcctViewBeanList = new ArrayList();
				regionalAcctViewBean = new RegionalAccountViewBean();
				regionalAcctViewBean.setAccountno(rs.getString(1));
				regionalAcctViewBean.setCompAbbvName(rs.getString(2));
				regionalAcctViewBean.setAmount(rs.getBigDecimal(3));
				regionalAcctViewBean.setCurrency(rs.getString(4));
				regionalAcctViewBean.setCustReference(rs.getString(5));
				regionalAcctViewBean.setDescription(rs.getString(6));
				// Groups rows by company. The DISTINCT covers all six selected columns, so one
				// account number can still appear more than once in a group if its amount,
				// currency, reference or description differs.
				if(companyAcctDataMap.containsKey(rs.getString(2)))
				{
					List existingList = (List)companyAcctDataMap.get(rs.getString(2));
					existingList.add(regionalAcctViewBean);
					companyAcctDataMap.put(rs.getString(2), existingList);
				}else{
					regionalAcctViewBeanList.add(regionalAcctViewBean);
					companyAcctDataMap.put(rs.getString(2), regionalAcctViewBeanList);
				}
			}
		
			// On success the result set and statement are closed here and nulled, so the finally
			// block does not close the statement a second time.
			rs.close();
	        rs = null;
	        st.close();
	        st = null;
				
			} 
			catch (Exception e) 
			{
				// Any failure, including SQL errors and a missing parameter entry, is rethrown as
				// a GTPException carrying the cause. The finally block still runs.
				throw new GTPException(
						null,
						"Static Account Set : exception thrown while processing while processing retrieveAll",
						e);
			}finally {
		 		try{
		 			if(st != null)
		 				st.close();
		 			}catch(Exception e){
		 				LOG.error("Error while closing connection: ", e);
		 			}
		 			try{
		 			    
		 			// Runs on both the success and failure paths. A release failure is only
		 			// logged, so it never replaces the result or the original exception.
		 			PoolBrokerService.releaseConnection(con);
		 			}catch(Exception e){
		 				LOG.error("Error while relesing connection", e);
		 			}
		 			
		 			}
		
	    return companyAcctDataMap;
	    
	}
	
	/**
	 * Retrieves the accounts visible through trust relationships where the user is the "from" user
	 * and adds them to firstMap, grouped by company abbreviated name.
	 * @param searchCriteriaList
	 * @param fromUserId
	 * @param data
	 * @param firstMap
	 * @return Map
	 * @throws Exception 
	 */
	public Map retrieveAllForFromUser(List<SearchCriteria> searchCriteriaList, Integer fromUserId,
			RunData data, Map firstMap) throws Exception {
			
		// Has the same connection lifecycle as retrieveAllForAllToUsers: acquired outside the try
		// block and released in finally.
		Connection con = PoolBrokerService.getConnection();
		StringBuilder query = new StringBuilder(QUERY_FOR_FROM_USERS);
		PreparedStatement st = null;
	    ResultSet rs = null;
	    RegionalAccountViewBean regionalAcctViewBean = null;
	    List regionalAcctViewBeanList = null;
	    	
		try {
			
        	ParameterKey keys = new ParameterKey();
			keys.setBrch_code("00001");
			keys.setParm_id("P132");
			keys.setCompany_id("*");
			List<ParameterData> paramDataList = ParameterData.retrieveBestMatchParameterSet(keys);
			List values = new ArrayList<Object>();
			
			// Eight values for the eight placeholders of QUERY_FOR_FROM_USERS. Unlike the "to"
			// query there is no active-flag condition, so the list goes straight from
			// relation-user status to context key and value.
			values.add(fromUserId);
			values.add(fromUserId);
			values.add(BIDIRECTIONAL);
			values.add("A");
			values.add("01");
			values.add("A");
			values.add(COLUMN_VIEW_STMT);
			values.add("Y");
			
			if(paramDataList != null){
				ParameterData paramData = paramDataList.get(0);
				String balanceType = paramData.getData("DATA_1");
				if(!StringUtils.isEmpty(balanceType)){
					query.append(" and gab.type in ( ? ) ");
					values.add(balanceType);
				}
			}
			Utils.filterCriteriaBind(searchCriteriaList, query);
			query.append(QUERY_ORDERBY_DESCRIPTION);
			
			st = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(st, values);
			// Criteria binding starts at values.size()+1. For example, eight fixed values plus a
			// balance type puts the first criterion at 10.
			Utils.filterCriteriaBindVariable(searchCriteriaList, st, values.size()+1);
			rs = st.executeQuery();
			while (rs.next()) {
				regionalAcctViewBeanList = new ArrayList();
				regionalAcctViewBean = new RegionalAccountViewBean();
				regionalAcctViewBean.setAccountno(rs.getString(1));
				regionalAcctViewBean.setCompAbbvName(rs.getString(2));
				regionalAcctViewBean.setAmount(rs.getBigDecimal(3));
				regionalAcctViewBean.setCurrency(rs.getString(4));
				regionalAcctViewBean.setCustReference(rs.getString(5));
				regionalAcctViewBean.setDescription(rs.getString(6));
				// This merges into the map returned by the "to" query. An account already listed
				// by the "to" query is not added to that company's list again.
				if(firstMap.containsKey(rs.getString(2))){
					List existingList = (List)firstMap.get(rs.getString(2));
					// Rows that are not considered the same account, for example those with a
					// different amount, are still appended to the group.
					if(!containsSameAccount(existingList, regionalAcctViewBean))
						existingList.add(regionalAcctViewBean);
					firstMap.put(rs.getString(2), existingList);
				}else{
					regionalAcctViewBeanList.add(regionalAcctViewBean);
					firstMap.put(rs.getString(2), regionalAcctViewBeanList);
				}
			}
		
			rs.close();
	        rs = null;
	        st.close();
	        st = null;
				
			} 
			catch (Exception e) 
			{
				throw new GTPException(
						null,
						"Static Account Set : exception thrown while processing while processing retrieveAll",
						e);
			}finally {
		 		try{
		 			if(st != null)
		 				st.close();
		 			}catch(Exception e){
		 				LOG.error("Error while closing connection: ", e);
		 			}
		 			try{
		 			    
		 			PoolBrokerService.releaseConnection(con);
		 			}catch(Exception e){
		 				LOG.error("Error while relesing connection", e);
		 			}
		 			
		 			}
		
	    return firstMap;
	    
	}
	
	/**
	 * Returns true when the list already holds a bean with an equal account number and currency,
	 * and an amount that is equal by compareTo, so 10.0 and 10.00 match. Two null amounts also
	 * match, while a null amount never matches a non-null one. Every element must be a
	 * RegionalAccountViewBean, or the cast throws.
	 */
	private boolean containsSameAccount(List list, RegionalAccountViewBean bean) {
		for (Object o : list) {
			RegionalAccountViewBean other = (RegionalAccountViewBean) o;
			if (StringUtils.equals(other.getAccountno(), bean.getAccountno())
					&& StringUtils.equals(other.getCurrency(), bean.getCurrency())
					&& (other.getAmount() == null ? bean.getAmount() == null
							: bean.getAmount() != null && other.getAmount().compareTo(bean.getAmount()) == 0)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Iterate Map and getting each entry sum of particular entry total and return this value
	 * @param map
	 * @param data
	 * @return
	 * @throws Exception
	 */
	private JSONObject buildJsonForRegionalAccountView(Map map, RunData data) throws Exception
    {
		
		// The request's currency parameter, filled from the read-only currency field, sets the
		// target of conversion. If it is absent, the user's own currency code is used.
		String eqivalantCur = data.getParameters().getString("currency");
		GTPUser user = (GTPUser)data.getUser();
		// Resolves the abbreviated name of the bank that owns the user's company. Every conversion
		// rate in this method is looked up under that bank name.
		String bank_abbv_name = GTPSecurity.getCompany(GTPSecurity.getCompany( ((GTPUser) data.getUser()).getCompanyId()).getOwner_id().intValue()).getAbbv_name();
		GTPCompany userComp = GTPSecurity.getCompany(user.getCompany_abbv_name());
		GTPCompany userCompBank = GTPSecurity.getCompany(userComp.getOwner_id().intValue());
		
		if(eqivalantCur == null){
			eqivalantCur = user.getCur_code();
		}
		JSONObject trustRealtionShipJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        Set<String> keySet = map.keySet();
		Iterator<String> itr  = keySet.iterator();
		int i = 0;
		BigDecimal equiTotal = new BigDecimal(0);
		
		// Both the user's bank and the user's company must hold their trust relationship roles.
		// Otherwise the result is {"items": []}.
		if(GTPSecurity.getACL(userCompBank).hasRole("bank_trust_relationship") &&
				GTPSecurity.getACL(userComp).hasRole("customer_trust_relationship"))
		{
			while (itr.hasNext())
			{
				// Groups appear in the map's key iteration order. Since both retrieval methods
				// build a HashMap, that order is not sorted by name.
				String compAbbvName = itr.next();
				GTPCompany company = GTPSecurity.getCompany(compAbbvName);
				GTPCompany bank = GTPSecurity.getCompany(company.getOwner_id().intValue());
				
				// Each listed company and its owning bank must also hold the roles. A company that
				// fails this check adds neither rows nor an amount to the grand total.
				if(GTPSecurity.getACL(bank).hasRole("bank_trust_relationship") &&
						GTPSecurity.getACL(company).hasRole("customer_trust_relationship"))
				{
					JSONObject jsonObj = new JSONObject();
					// The group label is the company name followed by its bank in parentheses, for
					// example "ABC (XYZ)".
					jsonObj.put("_group_name", compAbbvName.concat(new StringBuilder(" (").append(bank.getAbbv_name()).append(")").toString()));
					// Row types drive the grid: 0 is a group header, 1 is an account row and 2 is
					// the grand total. _group_id links account rows to their header.
					jsonObj.put("_row_type", 0);
					jsonObj.put("_group_id", ++i);
					jsonArray.put(jsonObj);
					int count = 0;
					BigDecimal sum = new BigDecimal(0);
					List<RegionalAccountViewBean> reginlaAcctViewList = (List<RegionalAccountViewBean>) map.get(compAbbvName);
					for(RegionalAccountViewBean bean : reginlaAcctViewList)
					{
						JSONObject beanJson = new JSONObject();
						// Each row gets a fresh id from returnRandomNo. The id is only a row key
						// and is not stable between loads.
						beanJson.put("id", returnRandomNo());	
						beanJson.put("name", new StringBuilder(String.valueOf(bean.getAccountno())).append(" ").append(bean.getDescription()).toString());
						// The native amount is formatted in the account's own currency using the
						// default resource language.
						beanJson.put("total", ConvertTools.bigDecimalToAmountString(bean.getAmount(),bean.getCurrency(),DefaultResourceProvider.LANGUAGE));
						beanJson.put("currency", bean.getCurrency());
						// When no target currency is set, the account's own currency is the
						// target, so the conversion is from a currency to itself.
						beanJson.put("equtotal", ConvertTools.bigDecimalToAmountString(getEquivalanAmount(eqivalantCur, bean, bank_abbv_name),
								(StringUtils.isNotEmpty(eqivalantCur)) ? eqivalantCur : bean.getCurrency()));
						beanJson.put("equcurrency", (StringUtils.isNotEmpty(eqivalantCur)) ? eqivalantCur : bean.getCurrency());
						// The key "../name" matches the group-header cell name in the layout built
						// by openRegionalAccountView.
						beanJson.put("../name", bean.getCompAbbvName());
						beanJson.put("_row_type", 1);
						beanJson.put("_group_id", i);
						jsonArray.put(beanJson);
						count++;
						// The group sum adds converted amounts only, so accounts in different
						// native currencies add up in the single target currency. A missing rate
						// throws and aborts the whole JSON build.
						sum = sum.add(getEquivalanAmount(eqivalantCur, bean, bank_abbv_name));
					}
					// Empty values leave the aggregate-cur and aggregate-amt header cells blank in
					// the grid.
					jsonObj.put("aggregate-cur", "");
					jsonObj.put("aggregate-amt", "");
					jsonObj.put("equcurrency", (StringUtils.isNotEmpty(eqivalantCur))?eqivalantCur:user.getCur_code());
					jsonObj.put("equtotal", ConvertTools.bigDecimalToAmountString(sum,(StringUtils.isNotEmpty(eqivalantCur))?eqivalantCur:user.getCur_code()));
					// The index resolves to the header's own slot. For example, with an empty
					// array the header is put at 0, three account rows follow, and the length is
					// 4, so 4-3-1 = 0. The header object is the same instance, so its totals set
					// above are already in place.
					jsonArray.put(jsonArray.length()-count-1,jsonObj);
				
					// The grand total is the sum of the group sums, all in the target currency.
					equiTotal = equiTotal.add(sum);
				}
			}
			String equCurrency = (StringUtils.isNotEmpty(eqivalantCur))?eqivalantCur:user.getCur_code();
			// The total row is added only when at least one company passed the role checks, so an
			// empty result has no TOTAL row.
			if(jsonArray.length()!=0){
				JSONObject jsonObj = new JSONObject();
				// The dummy1 and dummy2 keys fill the footer cells of the same names in the
				// layout, so the total lines up under the equivalent-currency columns.
				jsonObj.put("_row_type", 2);
				jsonObj.put("_group_id", ++i);
				jsonObj.put("_group_name", "TOTAL");
				jsonObj.put("dummy1", "");
				jsonObj.put("dummy2", "");
				jsonObj.put("equcurrency", equCurrency);
				jsonObj.put("equtotal", ConvertTools.bigDecimalToAmountString(equiTotal,
						(StringUtils.isNotEmpty(eqivalantCur))?eqivalantCur:user.getCur_code()));
				jsonArray.put(jsonObj);
			}
		}
		// The returned JSON has the form {"items": [...]}, a flat array in which each group header
		// is followed by its account rows and the total row comes last.
		trustRealtionShipJson.put("items", jsonArray);
		return trustRealtionShipJson;
    
    }
	/**
	 * Get ExchangeRate for Two Currency
	 * @param eqivalantCur
	 * @param bean
	 * @param bank_abbv_name
	 * @return
	 * @throws RateNotFoundException
	 * @throws GTPException
	 */
	private BigDecimal getEquivalanAmount(String eqivalantCur,
			RegionalAccountViewBean bean, String bank_abbv_name) throws RateNotFoundException, GTPException
	{
		// Converts the bean's amount from its own currency to the target currency, or to its own
		// currency when the target is empty, using rates under the given bank name.
		// RateNotFoundException and GTPException propagate to the caller.
		return CurrencyData.convertAmount(bean.getAmount(),
				bean.getCurrency(),
				(StringUtils.isNotEmpty(eqivalantCur)) ? eqivalantCur : bean.getCurrency(), bank_abbv_name);
	}
	
	/**
	 * Search method where user put company value then it will search on the basis of it.
	 * @param company_abbv_name
	 * @param fromUserId
	 * @param data
	 * @return
	 * @throws Exception
	 */
	private JSONObject retrieveAllBySearchCriteria(String company_abbv_name, Integer fromUserId,
			RunData data) throws Exception {

		JSONObject jsonObject = null;
		List<SearchCriteria> searchCriteriaList = new ArrayList();
		// A null or empty name adds no criterion, so both queries return every company.
		if (!StringUtils.isEmpty(company_abbv_name)) 
		{
			SearchCriteria searchBankNameCriteria = new SearchCriteria();
			searchBankNameCriteria.setColumnName("gc.abbv_name");
			// The value is uppercased before it is compared with LIKE against gc.abbv_name.
			searchBankNameCriteria.setValue(company_abbv_name.toUpperCase());
			searchBankNameCriteria.setColumnDataType("STRING");
			searchBankNameCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchBankNameCriteria);
		}
		// The order matters: the "to" results create the map, and the "from" results are then
		// merged into that same map with per-account deduplication.
		Map mapOfToUsersResult = retrieveAllForAllToUsers(searchCriteriaList,
				fromUserId, data);

		Map mapOfAllUsersResult = retrieveAllForFromUser(searchCriteriaList,
				fromUserId, data, mapOfToUsersResult);

		jsonObject = buildJsonForRegionalAccountView(mapOfAllUsersResult, data);

		return jsonObject;
	}
	
	/**
	 * Geneated random Id return
	 * @return
	 */
	private String returnRandomNo() 
	{
		// Builds a millisecond timestamp followed by a six-digit random suffix. For example, a
		// time of 1000 with a random value of 42 gives "1000000042".
		DecimalFormat df = new DecimalFormat(RANDOM_NUMBER_PATTERN);

		// nextInt(999999) returns 0 through 999998, so the suffix always fits the six-digit
		// pattern.
		String randomNumber = df.format(new Random().nextInt(999999));

		return new StringBuilder(String.valueOf(Long.toString(new Date()
				.getTime()))).append(randomNumber).toString();
	}
	
	/**
	 * Builds the regional account view screen (search form, export options and grid)
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public ElementContainer openRegionalAccountView(RunData data) throws Exception
	{
        // The logged-in user supplies both the language for all labels and, via getId, the user id
        // that drives the account queries.
        GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		String exportList = data.getParameters().getString(EXPORT_LIST);
		if (exportList == null) 
		{
			exportList="";
		}
		ElementContainer root = new ElementContainer();

		// For csv, the same JSON as the grid is exported as a table with these six columns. The
		// method then continues and still builds and returns the screen.
		if (exportList.equals("csv")) 
		{
			JSONObject jsonData = getRegionalAccountViewDetails(user.getId(),data);
			ArrayList<String> arrayList = new ArrayList<String>();
			arrayList.add("_group_name");
			arrayList.add("name");
			arrayList.add("currency");
			arrayList.add("total");
			arrayList.add("equcurrency");
			arrayList.add("equtotal");
			Table table =JSONUtils.toTable(jsonData,language,arrayList);
			ExportListTable.exportTable(data, table, "csv");
		
		}

		/** Generating a unique number as part of case sensitive id */
		id = returnRandomNo();
		
        // Two search rows: the company-name filter and the target-currency selector.
        FormFieldRow[] searchFormRows = new FormFieldRow[2];
        FormFieldRow abbvNameRow = new FormFieldRow("abbvName",Localization.getGTPString(language, "COMP_ABBV_NAME") );
        // The name abbvName is the request parameter that getRegionalAccountViewDetails reads for
        // the company filter.
        TextBox abbvName = new TextBox("abbvName"); 
        abbvName.addAttribute("size", "35");
        abbvName.addAttribute("maxlength", "35");
        
        abbvNameRow.addElement(abbvName);
        searchFormRows[0] = abbvNameRow;
        
		
        // The name currency is the request parameter that buildJsonForRegionalAccountView reads as
        // the target currency.
        String name = "currency";
        FormFieldRow searchParameter = new FormFieldRow(name, Localization.getGTPString(language, "EQUIVALANT_CURRENCY_CODE"));
        TextBox currencyField = new TextBox(name);
    	currencyField.addAttribute("size",3);
    	currencyField.addAttribute("maxlength",3);
    	currencyField.setStyle("width: 3em");
    	currencyField.addAttribute("dojoType","dijit.form.ValidationTextBox");
    	currencyField.addAttribute("uppercase","true");
    	// The field is read-only, so the value is set through the search dialog opened by the
    	// anchor below, and it starts as the user's currency when one is set.
    	currencyField.addAttribute("readOnly","true");
        if(StringUtils.isNotEmpty(user.getCur_code()))
        {
        	currencyField.setValue(user.getCur_code());
        }
        
        IMG aCurrency = new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0);
		aCurrency.setTitle(Localization.getGTPString(language, "ACTION_USER_CURRENCY"));
		aCurrency.setAlt(Localization.getGTPString(language, "ACTION_USER_CURRENCY"));
		searchParameter.addElement(currencyField);
		// Opens the shared search dialog with the currency field as its target, a 400 by 400 pixel
		// size and a localized title.
		A anchorCurrency = new A().setHref(("javascript:oblatro.showSearchDialog('"+name+"',&quot;['"+name+"']&quot;, '', '', '', 'width:400px;height:400px', '"+Localization.getGTPString(language, "TABLE_SUMMARY_CURRENCIES_LIST")+"');")).addElement(aCurrency);
	
		searchParameter.addElement(anchorCurrency);
        searchFormRows[1] = searchParameter;

        /* Export list content section */
		TextBox export = new TextBox(EXPORT_LIST);

		// A hidden export_list field with the value "screen". Any value other than "csv" skips the
		// export branch.
		export.setClass("hide");
		export.setValue("screen");
		searchParameter.addElement(export);
        
        // this is the expand all button

		Div expand = new Div(); 
		String normalizedJsId= id;
		StringBuilder gridId = new StringBuilder("grid").append(normalizedJsId);

		DojoButton expandButton = new DojoButton(Localization.getGTPString(language,"REPORT_EXPAND_ALL"));
		expandButton.setClass("noborder-button groupButton");
		// The expand and hide buttons both receive the grid id and the bare id suffix, which the
		// client functions use to find the grid and toggle the open and close containers.
		expandButton.setOnClick(new StringBuilder("oblatro.grid.showGroups('").append(gridId.toString()).append("','").append(normalizedJsId).append("')").toString());
		expand.addElement(expandButton);
		expand.setID(new StringBuilder("open").append(normalizedJsId).toString());

		// this is the hide all button 
		Div hide = new Div();
		
		DojoButton hideButton = new DojoButton(Localization.getGTPString(language,"REPORT_HIDE_ALL"));
		hideButton.setClass("noborder-button groupButton");
		
		hideButton.setOnClick(new StringBuilder("oblatro.grid.hideGroups('").append(gridId.toString()).append("','").append(normalizedJsId).append("')").toString());
		hide.addElement(hideButton);
		hide.setID(new StringBuilder("close").append(normalizedJsId).toString()); // note the function will hide the element ID open

		// Initially the expand button is shown and the hide button is hidden.
		expand.setStyle("display:block");
		hide.setStyle("display:none"); // note the function will show the element ID close style=display:none	

		Div buttonContainer = new Div();
		buttonContainer.setClass("widgetContainer");
		// the layout used to render the grid  
		String structureId = new StringBuilder("gridLayout").append(id).toString();
		// This script declares the layout variable that the grid refers to by the name
		// structureId.
		Script script = new Script();
		script.setType("text/javascript");
		script.removeAttribute("language");

		JSONObject layout = new JSONObject();
		// NonQuotedString makes these values raw JavaScript function references in the emitted
		// layout instead of strings.
		layout.put("onBeforeRow", new NonQuotedString("oblatro.grid.setGroupBeforeRow"));
		JSONArray headerRow = new JSONArray();
		JSONObject headerField = new JSONObject();
		// The header cell reads "../name", the same key that each account row carries in the JSON.
		headerField.put("name","../name");
		headerField.put("get",new NonQuotedString("oblatro.grid.getGroupHeader"));
		headerField.put("formatter", new NonQuotedString("oblatro.grid.formatGroupHeader"));
		headerField.put("colSpan", new NonQuotedString("1"));	
		headerField.put("classes", "dojoxGridGroupHeader");
		headerField.put("headerClasses", "dojoxGridGroupHeaderHeader");
		headerField.put("cellClasses", "dojoxGridGroupHeaderCell");
		headerRow.put(headerField);
		// The aggregate and equivalent cells of the header row bind to aggregate-cur,
		// aggregate-amt, equcurrency and equtotal, which are the keys set on each group header
		// object.
		JSONObject aggregateCurrency = new JSONObject();
		
		aggregateCurrency.put("field", "aggregate-cur");
		aggregateCurrency.put("classes", "dojoxGridGroupHeader");
		aggregateCurrency.put("headerClasses", "dojoxGridGroupHeaderHeader");
		aggregateCurrency.put("cellClasses", "dojoxGridGroupHeaderCell");
		aggregateCurrency.put("colSpan", "1");
		aggregateCurrency.put("formatter", new NonQuotedString(
			"oblatro.grid.formatGroupsAndAggregates"));
		aggregateCurrency.put("styles", "text-align: center;");
		
		headerRow.put(aggregateCurrency);

		JSONObject aggregateAmount = new JSONObject();
		aggregateAmount.put("field", "aggregate-amt");
		aggregateAmount.put("classes", "dojoxGridGroupHeader");
		aggregateAmount.put("headerClasses", "dojoxGridGroupHeaderHeader");
		aggregateAmount.put("cellClasses", "dojoxGridGroupHeaderCell");
		aggregateAmount.put("colSpan", "1");
		aggregateAmount.put("formatter", new NonQuotedString(
			"oblatro.grid.formatGroupsAndAggregates"));
		aggregateAmount.put("styles", "text-align: center;");
	
		headerRow.put(aggregateAmount);
		
		JSONObject equCurrency = new JSONObject();
		equCurrency.put("field", "equcurrency");
		equCurrency.put("classes", "dojoxGridGroupHeader");
		equCurrency.put("headerClasses", "dojoxGridGroupHeaderHeader");
		equCurrency.put("cellClasses", "dojoxGridGroupHeaderCell");
		equCurrency.put("colSpan", "1");
		equCurrency.put("formatter", new NonQuotedString(
			"oblatro.grid.formatGroupsAndAggregates"));
		equCurrency.put("styles", "text-align: center;");
	
		headerRow.put(equCurrency);
		
		JSONObject equAmount = new JSONObject();
		equAmount.put("field", "equtotal");
		equAmount.put("classes", "dojoxGridGroupHeader");
		equAmount.put("headerClasses", "dojoxGridGroupHeaderHeader");
		equAmount.put("cellClasses", "dojoxGridGroupHeaderCell");
		equAmount.put("colSpan", "1");
		equAmount.put("formatter", new NonQuotedString(
			"oblatro.grid.formatGroupsAndAggregates"));
		equAmount.put("styles", "text-align: center;");
	
		headerRow.put(equAmount);
		
		// The footer row binds to the keys of the TOTAL object: _group_name, dummy1, dummy2,
		// equcurrency and equtotal.
		JSONArray footerRow = new JSONArray();
		JSONObject footerField = new JSONObject();
		footerField.put("field", "_group_name");
		footerField.put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
		footerField.put("colSpan", 4);
		footerField.put("classes", "dojoxGridGroupCell");
		footerField.put("styles", "text-align:left;");
		footerRow.put(footerField);
		
		JSONObject footerField1 = new JSONObject();
		footerField1.put("field", "dummy1");
		footerField1.put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
		footerField1.put("colSpan", 4);
		footerField1.put("classes", "dojoxGridGroupCell");
		footerField1.put("styles", "text-align:left;");
		footerRow.put(footerField1);
		
		JSONObject footerField2 = new JSONObject();
		footerField2.put("field", "dummy2");
		footerField2.put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
		footerField2.put("colSpan", 4);
		footerField2.put("classes", "dojoxGridGroupCell");
		footerField2.put("styles", "text-align:left;");
		footerRow.put(footerField2);
		
		JSONObject footerField3 = new JSONObject();
		footerField3.put("field", "equcurrency");
		footerField3.put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
		footerField3.put("colSpan", 4);
		footerField3.put("classes", "dojoxGridGroupCell");
		footerField3.put("styles", "text-align:center;");
		footerRow.put(footerField3);
		
		JSONObject footerField4 = new JSONObject();
		footerField4.put("field", "equtotal");
		footerField4.put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
		footerField4.put("colSpan", 4);
		footerField4.put("classes", "dojoxGridGroupCell");
		footerField4.put("styles", "text-align:center;");
		footerRow.put(footerField4);

		// The column row defines the account-level columns: name, currency, total, equcurrency and
		// equtotal. The first three take their values from the native account data.
		JSONArray columnRow = new JSONArray();
		JSONObject companyField = new JSONObject();
		companyField.put("formatter", new NonQuotedString("oblatro.grid.formatURL"));
	    companyField.put("field","name");
	    companyField.put("get",new NonQuotedString("oblatro.grid.getURL"));
		companyField.put("width", "auto");
		companyField.put("name" ,Localization.getGTPString(language, "_group_name"));
		companyField.put("styles", "text-align: left;");
		companyField.put("noresize" , "true");
		columnRow.put(companyField);
	
		JSONObject ccyField = new JSONObject();
		ccyField.put("field","currency");
		ccyField.put("headerStyles", "text-align:center");
		ccyField.put("width", "auto");
		ccyField.put("name", Localization.getGTPString(language, "currency"));
		ccyField.put("styles", "text-align: center;");
		ccyField.put("noresize", "true");
		columnRow.put(ccyField);
	
		JSONObject total = new JSONObject();
		total.put("field","total");
		total.put("headerStyles", "text-align:center");
		total.put("width", "auto");
		total.put("name", Localization.getGTPString(language,"total"));
		total.put("styles", "text-align: center;");
		total.put("noresize", "true");
		columnRow.put(total);
		
		JSONObject equCcyField = new JSONObject();
		equCcyField.put("field","equcurrency");
		equCcyField.put("headerStyles", "text-align:center");
		equCcyField.put("width", "auto");
		equCcyField.put("name", Localization.getGTPString(language, "equ-cur"));
		equCcyField.put("styles", "text-align: center;");
		equCcyField.put("noresize", "true");
		columnRow.put(equCcyField);
		
		JSONObject equTotal = new JSONObject();
		equTotal.put("field","equtotal");
		equTotal.put("headerStyles", "text-align:center");
		equTotal.put("width", "auto");
		equTotal.put("name", Localization.getGTPString(language,"equtotal"));
		equTotal.put("styles", "text-align: center;");
		equTotal.put("noresize", "true");
		columnRow.put(equTotal);
		
		// Appending under one key builds cells as an array of three rows in this order: header,
		// columns, footer.
		layout.append("cells", headerRow);
		layout.append("cells", columnRow);
		layout.append("cells", footerRow);

		StringBuilder scriptLayout = new StringBuilder();        
	    // Emits a script such as "dojo.require(...);var gridLayoutX;dojo.ready(function(){
	    // gridLayoutX= {...}});", so the variable is declared at once and assigned when Dojo is
	    // ready.
	    scriptLayout.append("dojo.require('oblatro.grid.IndirectSelection');var ")
	   .append(structureId)
	   .append(new StringBuilder(";dojo.ready(function(){ ").append(structureId).append("= ").toString())
	   .append(layout.toString())
	   .append("});").toString();

		script.addElement(scriptLayout.toString());

		root.addElement(script);
		
		// this div container is for the export button 
		Div exportContainer = new Div();
		exportContainer.setClass("widgetContainer clear exportContainer");

		DojoDropDownButton d_dd_easy = new DojoDropDownButton();
		Span s = new Span(Localization.getGTPString(language, "ACTION_USER_DOWNLOAD_FILE"));
		d_dd_easy.addElement(s);
		d_dd_easy.setStyle("float:right;");

		//tool tip dialog
		Div tooltipDialog = new Div();
		tooltipDialog.addAttribute("dojoType","dijit.TooltipDialog");
		tooltipDialog.setStyle("outline: none;cursor:pointer;");
		tooltipDialog.setClass("toolTipFromDropDown");

		A csvOption = new A().addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_CSV"));
		// The download menu offers a single csv option, which calls the client-side export helper.
		csvOption.setOnClick("oblatro.exportListToFormat('csv');");
		csvOption.setHref("javascript:void(0);return false;");			

		Div bookmarkContent = new Div();
		bookmarkContent.addElement(csvOption);

		tooltipDialog.addElement(bookmarkContent);
		d_dd_easy.addElement(tooltipDialog);

		exportContainer.addElement(d_dd_easy);

		buttonContainer.addElement(expand);
		buttonContainer.addElement(hide);
		root.addElement(buttonContainer);
		
		// The form is keyed by REGIONAL_ACCT_VIEW. Its children are, in order: layout script,
		// buttons, search form, export menu, toggle script, binding script, grid.
		root.addElement(getSearchForm(searchFormRows,REGIONAL_ACCT_VIEW,data,false));
        
		root.addElement(exportContainer);	
		
        /* Building the url for the grid */
        DataStore store = new QueryReadStore(new StringBuilder("store").append(normalizedJsId).toString(), 
                new StringBuilder(GET_REGIONAL_ACCOUNT_VIEW_DATA_URL).append("?")
                    .append("ajaxoption=").append(REGIONAL_ACCT_VIEW)
                    .toString());

        /* Grid parameters */
        Map customAttributes = new HashMap();
        // These captions and messages are looked up with Localization.getString, while the other
        // labels in this method use getGTPString.
        customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_REGIONAL_ACCOUNT_VIEW"));
        customAttributes.put("noDataMessage",Localization.getString(language, "TABLE_NO_DATA_REGIONAL_ACCOUNT"));
        customAttributes.put("loadingMessage",Localization.getString(language,"TABLE_LOADING_REGIONAL_ACCOUNT_VIEW_DATA"));
        customAttributes.put("plugins","{oblatroIndirectSelection: {headerSelector: 'true',width: '30px',styles: 'text-align: center;'}}");
        // Requests up to 1000 rows per page from the store.
        customAttributes.put("rowsPerPage", "1000");
        customAttributes.put("canSort", "oblatro.grid.noSortOnSecondColumn");
        
        Script toggle = new Script();
		toggle.removeAttribute("language");
		script.setType("text/javascript");
		// When the ready topic fires, all groups of this grid are toggled with the flag false.
		toggle
		.addElement(new StringBuilder(
				"dojo.subscribe('ready',function(){oblatro.grid.toggleAllGroupsWithTimeOut('")
				.append(gridId.toString())
				.append("',false);")
				.append("})")
				.toString());

		root.addElement(toggle);
        // The grid ties together the grid id, the store backed by the Ajax action URL, and the
        // layout variable named structureId.
        TopicListenerDataGrid grid = new TopicListenerDataGrid(gridId.toString(),store, structureId,customAttributes);
		grid.setClass("widgetContainer clear treeDataGrid");
		
		Script binding = new Script();
		binding.removeAttribute("language");
		// Loads the client-side binding module for this view once Dojo is ready.
		binding.addElement("dojo.ready(function(){dojo.require('oblatro.binding.system.regional_account_view')});");
		root.addElement(binding);
		root.addElement(grid);
		return root;
   }
}
