/*
 * Answers an AJAX payee search by querying the customer's active payees and returning them as a
 * JSON item list. getCustomerPayeeJSON starts from a fixed SELECT with three bind placeholders and
 * appends optional filters built as SearchCriteria lists from the request (bank, payee name,
 * category, the user's entities, payee type). It then runs the statement on a pooled connection
 * and turns each row into a JSON item carrying an anchor href. doPerform calls it and writes the
 * result as UTF-8 JSON. The statement, result set and connection are opened and released inside
 * the single method call.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.SearchCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetCustomerPayeeSearchAction extends AjaxAction {
	private static final Logger LOG = LoggerFactory
			.getLogger(GetCustomerPayeeSearchAction.class);

	/**
	 * Public constant; nothing in this class reads it.
	 */
	public static final String NBSP = "&nbsp;"; // From (X)HTML DTD
	/**
	 * Static, so it is shared by every instance and request; it is set from the first non-empty
	 * screenName seen and not changed afterwards.
	 */
	private static String SCREEN_NAME = ""; 

	/** The select stement for customer search. */
	 private static final String SELECT_CUSTOMER_PAYEE_SEARCH = "select gcp.customer_payee_id,gcp.bank_abbv_name,gcp.payee_name,gcp.local_payee_name,p_cat.data_1, gcp.description "
			+
			 "from GTP_CUSTOMER_PAYEE gcp " +
			 		"left outer join GTP_COMPANY bank on gcp.bank_id = bank.company_id "
			 		+ "left outer join GTP_PARAM_DATA p_cat on gcp.payee_category = p_cat.key_1 and p_cat.parm_id='P304' and p_cat.key_2 = ? " 
			 		+ "where (gcp.end_date   IS NULL OR gcp.end_date >= ? ) and " +
					" gcp.company_id = ? and gcp.status ='A'and gcp.customer_payee_id not in (select customer_payee_id from GTP_CUSTOMER_PAYEE_TNX where tnx_stat_code = '02') "
					+ "and (gcp.MASTER_PAYEE_ID not in (select MASTER_PAYEE_ID from GTP_MASTER_PAYEE_TNX where tnx_stat_code ='02'))";
	

	private static final String EMPTY_STRING = "";
	/** Default constructor. */
	public GetCustomerPayeeSearchAction() {
	}

	@Override
	public void doPerform(RunData data) throws Exception {

		// Retrieve the sub option
		data.getParameters().getString("ajaxoption");
		JSONObject json = new JSONObject();

		// The result replaces the empty object created just above.
		json = getCustomerPayeeJSON(data);

		setResponse(data, json.toString().getBytes("UTF-8"),
				"application/json", true);

	}

	/**
	 * Builds the JSON object with "identifier" and "label" naming the item fields ID and BANK,
	 * plus an "items" array with one object per matching payee; any failure during the build or
	 * query is rethrown as a GTPException.
	 */
	public JSONObject getCustomerPayeeJSON(RunData data) throws GTPException {
		String screenName = data.getParameters().getString("screenName"); 
		
		if(StringUtils.isEmpty(SCREEN_NAME)){
			SCREEN_NAME = screenName;
		}
		Connection con = null;
		PreparedStatement stmt = null;
		StringBuilder query = new StringBuilder();
		GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String local_language = DefaultResourceProvider.LOCAL_LANGUAGE;
		JSONObject customerPayeeJson = new JSONObject();
		Integer companyId = user.getCompanyId();

		String bankName = data.getParameters().getString("bank");
		String payeeName = data.getParameters().getString("payee_name");
		String category = data.getParameters().getString("type");
		String option = data.getParameters().getString("option");
		
		// The option parameter selects both the entity sub-product here and the payee_type filter
		// below: "BILLP" gives BILLP and "02", anything else gives DDA and "01".
		String subProductCode = "DDA";
		if("BILLP".equals(option)) subProductCode = "BILLP";
		
		List<Entity> entities = user.getEntities("FT", subProductCode);
		
		ResultSet rset = null;
		try {
			query.append(SELECT_CUSTOMER_PAYEE_SEARCH);
			Entity customerPayeeEntity;
			SearchCriteria searchCustomerPayeeEntityCriteria;
			SearchCriteria searchCustomerPayeeBankCriteria;
			SearchCriteria searchCustomerPayeeNameCriteria;
			SearchCriteria searchCustomerPayeeLocalNameCriteria;
			SearchCriteria searchCustomerCriteria;
			ArrayList<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
			ArrayList<SearchCriteria> searchCriteriaNameList = new ArrayList<SearchCriteria>();
			ArrayList<SearchCriteria> searchCriteriaEntityList = new ArrayList<SearchCriteria>();

			// The entity filter is added only when the user has entities for FT and this
			// sub-product. With no entities, no entity condition is appended at all.
			if (entities.size() > 0) {
				searchCustomerPayeeEntityCriteria = new SearchCriteria();
				searchCustomerPayeeEntityCriteria.setColumnName("gcp.entity");
				searchCustomerPayeeEntityCriteria
						.setOperator(SearchCriteria.OPERATOR_ISNULL);
				searchCriteriaEntityList.add(searchCustomerPayeeEntityCriteria);

				// The second entity criterion gets logical operator 2, which the first (the IS
				// NULL check) does not.
				searchCustomerPayeeEntityCriteria = new SearchCriteria();

				searchCustomerPayeeEntityCriteria
						.setLogicalOperator(2);
				searchCustomerPayeeEntityCriteria.setColumnName("gcp.entity");
				StringBuilder sb = new StringBuilder();
				sb.append("(");

				boolean bFirst = true;
				for (Iterator<Entity> it = entities.iterator(); it.hasNext();) {
					customerPayeeEntity = it.next();

					if (bFirst) {
						bFirst = false;
					} else {
						sb.append(" , ");
					}
					// Each entity's abbreviated name is wrapped in single quotes and joined into
					// the value text.
					sb.append("'" + customerPayeeEntity.getAbbv_name() + "'");
				}

				// The list is non-empty here, so bFirst is already false and a separator always
				// goes before the '*' entry. For entities A and B the value becomes ('A' , 'B' ,
				// '*').
				if (bFirst) {
					bFirst = false;
				} else {
					sb.append(" , ");
				}
				sb.append("'*'" + ")");

				searchCustomerPayeeEntityCriteria.setValue(sb.toString());

				searchCustomerPayeeEntityCriteria
						.setColumnDataType("STRING");
				searchCustomerPayeeEntityCriteria
						.setOperator(SearchCriteria.OPERATOR_IN);
				searchCriteriaEntityList.add(searchCustomerPayeeEntityCriteria);

			}

			if (!StringUtils.isEmpty(bankName)) {
				searchCustomerPayeeBankCriteria = new SearchCriteria();
				// With case-insensitive search, both the column and the value are upper-cased so
				// the LIKE ignores case.
				if (DefaultResourceProvider.COMPANY_SEARCH_CASE_SENSITIVE_ENABLE) {
					searchCustomerPayeeBankCriteria
							.setColumnName("gcp.bank_abbv_name");
					searchCustomerPayeeBankCriteria.setValue(bankName);
				} else {
					searchCustomerPayeeBankCriteria
							.setColumnName("UPPER(gcp.bank_abbv_name)");
					searchCustomerPayeeBankCriteria
							.setValue(bankName.toUpperCase());
				}
				searchCustomerPayeeBankCriteria
						.setColumnDataType("STRING");
				searchCustomerPayeeBankCriteria
						.setOperator(SearchCriteria.OPERATOR_LIKE);
				searchCriteriaList.add(searchCustomerPayeeBankCriteria);

			}

			// A payee name produces two criteria in their own list, one on payee_name and one on
			// local_payee_name. The second carries logical operator 2.
			if (!StringUtils.isEmpty(payeeName)) {
				searchCustomerPayeeNameCriteria = new SearchCriteria();
				searchCustomerPayeeNameCriteria
						.setColumnName("gcp.payee_name");
				searchCustomerPayeeNameCriteria.setValue(payeeName);
				searchCustomerPayeeNameCriteria
						.setColumnDataType("STRING");
				searchCustomerPayeeNameCriteria
						.setOperator(SearchCriteria.OPERATOR_LIKE);
				
				searchCriteriaNameList.add(searchCustomerPayeeNameCriteria);
				

				// Search by local payee name in Grid

				searchCustomerPayeeLocalNameCriteria = new SearchCriteria();
				searchCustomerPayeeLocalNameCriteria
						.setLogicalOperator(2);
				searchCustomerPayeeLocalNameCriteria
						.setColumnName("gcp.local_payee_name");
				searchCustomerPayeeLocalNameCriteria.setValue(payeeName);
				searchCustomerPayeeLocalNameCriteria
						.setColumnDataType("STRING");
				searchCustomerPayeeLocalNameCriteria
						.setOperator(SearchCriteria.OPERATOR_LIKE);
				
				searchCriteriaNameList.add(searchCustomerPayeeLocalNameCriteria);

			}

			if (!StringUtils.isEmpty(category)) {
				searchCustomerCriteria = new SearchCriteria();
				searchCustomerCriteria.setColumnName("gcp.payee_category");
				searchCustomerCriteria.setValue(category);
				searchCustomerCriteria
						.setColumnDataType("STRING");
				searchCustomerCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
				searchCriteriaList.add(searchCustomerCriteria);

			}
			
			// The payee type criterion is added on every request, unlike the optional filters
			// above.
			searchCustomerCriteria = new SearchCriteria();
			searchCustomerCriteria.setColumnName("gcp.payee_type");
			String payee_type ="01";
			if("BILLP".equals(option)){
				payee_type ="02";
			}
			searchCustomerCriteria.setValue(payee_type);
			searchCustomerCriteria
					.setColumnDataType("STRING");
			searchCustomerCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
			searchCriteriaList.add(searchCustomerCriteria);
		
			// The three lists are appended in this fixed order: general filters, then the name
			// pair, then the entity pair.
			Utils.filterCriteria(searchCriteriaList, query);
			Utils.filterCriteria(searchCriteriaNameList, query);
			Utils.filterCriteria(searchCriteriaEntityList, query);

			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			// Only the three placeholders of the base SELECT are bound here. The timestamp is the
			// current time, so payees whose end_date is already past are dropped.
			stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
			stmt.setInt(3, companyId);
			stmt.setString(1, user.getOwnerBankAbbvname());
			rset = stmt.executeQuery();
			customerPayeeJson.put("identifier", "ID");
			customerPayeeJson.put("label", "BANK");
			JSONArray refIdsArr = new JSONArray();

			RequestParametersSet paramsAddSet = new RequestParametersSet()
	        .add(new RequestParameter("operation", "-"))
	        .add(new RequestParameter("mode", "-"))
	        .add(new RequestParameter("featureid", "%"))
	        .add(new RequestParameter("tnxid", "-"))
	        .add(new RequestParameter("referenceid", "-"))
	        .add(new RequestParameter("tnxtype", "%"))
			.add(new RequestParameter("option", SecurityUtils.encodeHTML(option)));
			// Checks whether the user's ACL grants the permission derived from the screen name and
			// these parameters, against all of the user's entities.
			boolean bAddPermission = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(screenName, paramsAddSet) , ((GTPUser) data.getUser()).getEntities());
			String customer_payee_id,bank_name,payee_name,local_payee_name,categoryName,description;
			while (rset.next()) {

				customer_payee_id = rset.getString(1);
				bank_name = rset.getString(2);
				payee_name = rset.getString(3);
				local_payee_name = rset.getString(4);
				categoryName = rset.getString(5);
				description=rset.getString(6);

				// Per-row anchor parameters: featureid carries the HTML-encoded payee id and
				// tnxtype is fixed to "01".
				paramsAddSet = new RequestParametersSet()
						.add(new RequestParameter("operation", "-"))
						.add(new RequestParameter("featureid", SecurityUtils
								.encodeHTML(customer_payee_id)))
						.add(new RequestParameter("tnxtype", "01"))
						.add(new RequestParameter("option", SecurityUtils
								.encodeHTML(option)));
				// Null columns become empty strings, so the JSON item always has these keys.
				// payee_name is not defaulted.
				description=	description != null ? description: "";
				bank_name =  bank_name == null ? "" : bank_name;
				local_payee_name = local_payee_name == null ? "" : local_payee_name;
				categoryName = categoryName == null ? "" : categoryName;
				JSONObject jsonObj = new JSONObject();
					
				    jsonObj.put("ID", customer_payee_id);
					jsonObj.put("BANK", bank_name);
				// The local payee name is shown only when the user's language is the configured
				// local language and the local name is non-empty. Otherwise payee_name is used.
				if (local_language.equals(language)){
					if (!local_payee_name.equals("")){
				    jsonObj.put("PAYEE_NAME", local_payee_name);}
					
				else {
					jsonObj.put("PAYEE_NAME",payee_name);
				}
				}
				else {
				    jsonObj.put("PAYEE_NAME",payee_name);
				}
				jsonObj.put("PAYEE_CATEGORY", categoryName);
				jsonObj.put("PAYEE_DESCRIPTION",description);
				bAddPermission = true;
				if (bAddPermission) {
					// SCREEN holds only the href attribute of a POST anchor built for screenName
					// with this row's parameters.
					jsonObj.put(
							"SCREEN",
							AnchorBuilder.newPOSTAnchor("",screenName,
									paramsAddSet).getAttribute("href"));
				}
				refIdsArr.put(jsonObj);

			}
			customerPayeeJson.put("items", refIdsArr);

		} catch (final Exception e) {
			// The error text embeds the SQL built so far, or "??" if nothing had been appended
			// yet.
			query = query.length() == 0 ? query.append("??") : query;
			String error = new StringBuilder("modify customer payees (")
					.append(query.toString()).append(").").toString();
			GTPException gtpException = new GTPException(data, error, e);
			gtpException.toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
			throw gtpException;

		} finally {
			// Each close is wrapped in its own try, so a failure closing the result set or
			// statement is logged and does not stop the connection from being released.
			if (rset != null) {
				try {
					rset.close();
				} catch (final SQLException e) {
					GTPException.log("Error in closing resource", e);
				}
			}
			if (null != stmt) {
				try {
					stmt.close();
				} catch (Exception ee) {
					LOG.error("Error closing resource");
					new GTPException(data, ee.toString());
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception ee) {
				LOG.error("Error closing resource");
			}
		}
		return customerPayeeJson;

	}



}
