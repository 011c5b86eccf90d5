package com.oblatro.portal.systemfeatures.customer.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPUserSet;
import com.oblatro.portal.security.util.UserComparator;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.adapter.DBAdapter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A portlet that builds the JSON grids for system features: accounts, user authentication and
 * authorisation matrices. Each row carries action links filtered by the user's permissions on
 * SCREEN_NAME.
 */
public class CustomerSystemFeaturesListPortlet extends ActionPortlet {

/** The LOG. */
	private static final Logger LOG = LoggerFactory.getLogger(CustomerSystemFeaturesListPortlet.class);

	/** The screen name used for permission checks and action links. */
	private static String SCREEN_NAME = "";
	

	/**
	 * Builds the accounts grid from the account_no, description and entity request filters. Each
	 * item has ID, ACCOUNTNO, DESCRIPTION and ACTION, plus ENTITY when the customer has entities.
	 */
	public JSONObject getAccountsJSON(RunData data)  {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		user.getCompanyId();
		 final String searchAccount = data.getParameters().getString("account_no");
		 final String searchDescription = data.getParameters().getString("description");
		 final String searchEntity = data.getParameters().getString("entity");

		final JSONObject jsonData = new JSONObject();
		try {
			final List entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
			final boolean customerHasEntities = entities != null && !entities.isEmpty();
			// The entity filter is passed only when the customer has entities; otherwise it is
			// ignored.
			final List<Account> accountList = retrieveStaticAccounts(searchAccount, searchDescription, user.getCompany_abbv_name(), customerHasEntities ? searchEntity : null);
			IMG aModify, aDelete, aDisplay;
			A anchorModify, anchorDelete, anchorDisplay;
			StringBuilder actions = new StringBuilder();
			// The permission check uses the wildcard featureid "%", so it is done once for the
			// whole list rather than per row.
			RequestParametersSet paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "ACCOUNTS_MAINTENANCE"))
				.add(new RequestParameter("featureid", "%"));
			RequestParametersSet paramsDeleteSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DELETE_FEATURES"))
				.add(new RequestParameter("option", "ACCOUNTS_MAINTENANCE"))
				.add(new RequestParameter("featureid", "%"));
			final boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());
			final boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
					((GTPUser) data.getUser()).getEntities());
			
			// "identifier" names the per-item key that is unique to each row, and "label" names
			// the displayed key. Each item built below must carry both keys.
			jsonData.put("identifier","ID");
			jsonData.put("label", "ACCOUNTNO");
			final JSONArray arr = new JSONArray();
			for(Account account : accountList) {
				String entity = (String) account.getPresentationFields().get("entity");
				String accountNo = account.getAccount_no().getValue();
				String description = account.getDescription().getValue();
				Integer featuresId = account.getAccount_id().getValue();
				 aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				 aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				 aModify.setClass("gridItemEdit");
				 paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "ACCOUNTS_MAINTENANCE"))
				.add(new RequestParameter("featureid", featuresId.toString()));
			 anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
			 
			 aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
			 aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
					 paramsDeleteSet = new RequestParametersSet()
					.add(new RequestParameter("operation", "DELETE_FEATURES"))   
					.add(new RequestParameter("option", "ACCOUNTS_MAINTENANCE"))   
					.add(new RequestParameter("featureid", featuresId.toString()));
			 // The account number sits inside a single-quoted JavaScript argument of
			 // confirmDelete, so it goes through ConvertTools.filterString first.
			 anchorDelete = new A().setHref(
					 new StringBuilder("javascript:oblatro.confirmDelete('")
					 	.append(ConvertTools.filterString(accountNo))
					 	.append("',").append(AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet)).append(")")
					 	.toString()
			).addElement(aDelete);
			 
			 aDisplay = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
			 aDisplay.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
					 paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
					.add(new RequestParameter("option", "ACCOUNTS_MAINTENANCE"))
					.add(new RequestParameter("featureid", featuresId.toString()));
			 anchorDisplay = AnchorBuilder.newPOSTAnchor(aDisplay, SCREEN_NAME, paramsModifySet);
			
			// The actions buffer is rebuilt for every row so that links never carry over between
			// rows.
			actions = new StringBuilder();
			 if(canModify){
		        actions.append(anchorModify);		 
	        }
	        if(canDelete){
	            actions.append(anchorDelete);
	        }
	        // The display link is always offered. Modify and delete links appear only with the
	        // matching permission.
	        actions.append(anchorDisplay);
			// Null values are shown as "&nbsp;" so the grid cell is not empty. Other values are
			// HTML-encoded because they are rendered as markup.
			accountNo = accountNo != null ? SecurityUtils.encodeHTML(accountNo) : "&nbsp;";
			description = description != null ? SecurityUtils.encodeHTML(description) : "&nbsp;";
			final Map extraJSONProperties = new HashMap();
			extraJSONProperties.put("ID", featuresId);
			if(customerHasEntities) {
				// For customers with entities, an account without an entity is listed under "*".
				entity = entity != null ? entity : "*";
				extraJSONProperties.put("ENTITY", entity);
			}				
			extraJSONProperties.put("ACCOUNTNO", accountNo);
			extraJSONProperties.put("DESCRIPTION", description);
			extraJSONProperties.put("ACTION", actions.toString());
			arr.put(JSONUtils.toJSON(extraJSONProperties));								
		}
		jsonData.put("items",arr);	
		} catch (Exception e) {
			LOG.error("Maintain Accounts", e);
			new GTPException(data, "Maintain Accounts", e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
		return jsonData;

	}

	/**
	 * Builds the users grid of the current company, keyed by LOGIN_ID, with an optional modify
	 * link per user.
	 */
	public JSONObject getAuthenticationJSON(RunData data)  {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String searchLastName = data.getParameters().getString("last_name");
		final String searchFirstName = data.getParameters().getString("first_name"); 
		final String searchLoginId = data.getParameters().getString("loginId");
		
		final JSONObject usersJson = new JSONObject();
		try {
			final UserComparator comparator = new UserComparator();
			// Users are sorted by last name in descending order.
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");
			GTPUserSet users = null;
			final GTPCompany currentCompany = GTPSecurity.getCompany(user
					.getCompany(), user.getCompanyType());
			users = GTPSecurity.getUserList(currentCompany, comparator);
			// Each non-empty search criterion is applied to the set in turn, so the criteria
			// combine.
			if(searchLastName != null && !"".equals(searchLastName)){
				users.filter("LAST_NAME", searchLastName);
			}
			if(searchFirstName != null && !"".equals(searchFirstName)){
				users.filter("FIRST_NAME", searchFirstName);
			}
			if(searchLoginId != null && !"".equals(searchLoginId)){
				users.filter("LOGIN_ID", searchLoginId);
			}
			IMG aModify;
			A anchorModify;
			StringBuilder actions;
			RequestParametersSet paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "AUTHENTICATION_MAINTENANCE"))
				.add(new RequestParameter("featureid", "%"));
			final boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());
			
			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			final JSONArray usersArr = new JSONArray();
			for (Iterator itr = users.elements(); itr.hasNext();) {
				final GTPUser tmpUser = (GTPUser) itr.next();
				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginName = tmpUser.getName();
				
				 aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				 aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				 aModify.setClass("gridItemEdit");
			 paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation", "MODIFY_FEATURES"))
					.add(new RequestParameter("option", "AUTHENTICATION_MAINTENANCE"))
					.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
			 anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
			
			 actions = new StringBuilder();
			 if(canModify){
			        actions.append(anchorModify);		 
		        }
				lastName = lastName != null ? SecurityUtils.encodeHTML(lastName) : "&nbsp;";
				firstName = firstName != null ? SecurityUtils.encodeHTML(firstName) : "&nbsp;";
				loginName = loginName != null ? SecurityUtils.encodeHTML(loginName) : "&nbsp;";
				
				final Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LOGIN_ID", loginName);
				// NAME joins last and first name with a non-breaking space, and both parts are
				// already encoded.
				extraJSONProperties.put("NAME", lastName + "&nbsp;" + firstName);
				extraJSONProperties.put("ACTION", actions.toString());
				
				usersArr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			usersJson.put("items", usersArr);
			
		} catch (Exception e) {
			LOG.error("Change Authentication", e);
			new GTPException(data, "Change Authentication", e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
		return usersJson;

	}

	/**
	 * Builds and runs the authorisation matrix query from the product_code, entity, order_col and
	 * order_type parameters, then converts the rows with getAuthorizationJSON.
	 */
	public JSONObject getAuthoData(RunData data) {
		JSONObject jsonData = new JSONObject();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String orderCol = data.getParameters().getString("order_col");
		final String orderType = data.getParameters().getString("order_type");
		 final String searchProductCode = data.getParameters().getString("product_code");
		 final String searchEntity = data.getParameters().getString("entity");

		ResultSet rset = null;
		Connection con = null;
		Statement stmt = null;
		StringBuilder query = new StringBuilder();

		try {
			con = PoolBrokerService.getConnection();
			final DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			query = new StringBuilder();
			query
					.append(
							"Select matrix.matrix_id, matrix.product_code, matrix.iso_code, matrix.lmt_amt, ")
					.append(
							" matrix.tnx_type_code, matrix.entity, matrix.wild_card_ind,")
					.append(
							" matrix.amt_type, matrix.sequential, level1.role_id, level1.order_number, role.rolename ");

			query

				.append(" from ")
				.append("GTP_MATRIX")
				.append(" matrix, ")
				.append("GTP_MATRIX_ROLE")
				.append(" level1, ")
				.append("GTP_ROLE").append(" role ");
			// Only matrices of the user's own company are selected.
			query.append(" where matrix.company_id = ").append(
				user.getCompanyId()).append(" and matrix.matrix_id = level1.matrix_id ").append(" and level1.role_id = role.role_id");
			
			if(searchProductCode != null && !"".equals(searchProductCode)){
				query.append(" and UPPER(matrix.product_code) like '");
				// A '*' typed by the user becomes the SQL wildcard, and a trailing '%' makes this
				// a prefix match. For example, "imp*lc" becomes "IMP%LC%".
				query.append(ConvertTools.prepareStringForQuery(searchProductCode.replace('*', '%').toUpperCase()));
				query.append("%' ");
			}
			if(searchEntity != null && !"".equals(searchEntity)){
				query.append(" and UPPER(matrix.entity) like '");
				query.append(ConvertTools.prepareStringForQuery(searchEntity.replace('*', '%').toUpperCase()));
				query.append("%' ");
			}
			// Sort column and direction are written into the SQL, so only plain column references and asc/desc are accepted
			if(orderCol != null && !"".equals(orderCol) && orderCol.matches("[A-Za-z0-9_.]+")){
				query.append(" order by ");
				query.append(orderCol);
			}
			if(orderType != null && !"".equals(orderType)
					&& ("asc".equalsIgnoreCase(orderType) || "desc".equalsIgnoreCase(orderType))){
				query.append(" ");
				query.append(orderType);
			}
			// The default order is used only when both order parameters are empty.
			if((orderCol == null || "".equals(orderCol)) && (orderType == null || "".equals(orderType))) {
				// Sorts by select columns 4, 1 and 11 (lmt_amt, matrix_id, order_number). This
				// keeps each matrix's rows together and lists its roles in order_number order.
				// getAuthorizationJSON depends on that grouping.
				query.append(" order by 4, 1, 11  asc ");
			}
			// A scroll-insensitive cursor is required because getAuthorizationJSON calls
			// previous() while grouping rows.
			stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
 					 ResultSet.CONCUR_READ_ONLY);
 			 rset = stmt.executeQuery(dbAdapter.getQueryWithOuterJoins(query.toString()));
						
			// The result set is read fully here, before the finally block closes the statement and
			// releases the connection.
			jsonData = getAuthorizationJSON(data, rset);
			
		} catch (final Exception e) {
			// "??" marks in the error message that the failure happened before any SQL was built.
			if(query.length() == 0) {
				query.append("??");
			}
			final String error = new StringBuilder("Change Authorisation (")
			.append(query.toString()).append(").").toString();
			
			LOG.error("Change Authorisation (", e);
			new GTPException(data, error , e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (final Exception ee) {
					LOG.error("", ee);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (final Exception eee) {
				LOG.error("", eee);
			}
		}
		return jsonData;
	}
	
	/**
	 * Turns the joined matrix/role rows into one item per matrix. All role names of a matrix are
	 * collected into ROLE. The cursor must be scrollable and ordered so that rows of one matrix
	 * are adjacent.
	 */
	public JSONObject getAuthorizationJSON(RunData data, ResultSet rset)
	throws Exception {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		IMG aModify, aDelete;
		A anchorModify, anchorDelete;
		RequestParametersSet paramsDeleteSet, paramsModifySet;
		paramsModifySet = new RequestParametersSet()
		.add(new RequestParameter("operation", "MODIFY_FEATURES"))
		.add(new RequestParameter("option", "AUTHORISATION_MAINTENANCE"))
		.add(new RequestParameter("featureid", "%"));
	paramsDeleteSet = new RequestParametersSet()
		.add(new RequestParameter("operation", "DELETE_FEATURES"))
		.add(new RequestParameter("option", "AUTHORISATION_MAINTENANCE"))
		.add(new RequestParameter("featureid", "%"));
	
	final boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
			GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
			((GTPUser) data.getUser()).getEntities());
	final boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
			GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
			((GTPUser) data.getUser()).getEntities());
	StringBuilder actions;
	Integer matrixId;
	String productCode, isoCode, tnxTypeCode, entity, sequential;
	String roles;
	BigDecimal lmtAmt;
	StringBuilder messageDelete ;
	String separator;
	final JSONObject jsonData = new JSONObject();
	try {
		jsonData.put("identifier", "ID");
		jsonData.put("label","ID");
		final JSONArray arr = new JSONArray();
		List entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
		while (rset.next()) {
			// The column indexes follow the select list built in getAuthoData. If that list is
			// reordered or extended, these reads must change with it.
			matrixId = new Integer(rset.getInt(1));
			productCode = rset.getString(2);
			isoCode = rset.getString(3);
			lmtAmt = rset.getBigDecimal(4);
			tnxTypeCode = rset.getString(5);
			entity = rset.getString(6);
			sequential = rset.getString(9);
			roles = rset.getString(12);
			separator = ",  ";
			// A sequential matrix joins its roles with "  =>  ", otherwise with ",  ". For
			// example, roles R1, R2 and R3 give "R1  =>  R2  =>  R3" when sequential is "y" or
			// "Y", and "R1,  R2,  R3" otherwise.
			if(!StringUtils.isEmpty(sequential) && "Y".equalsIgnoreCase(sequential)){
				separator = "  =>  ";
			}
			
			// Collect the roles of all following rows that belong to the same matrix
			while (rset.next()) {
				if (rset.getInt(1) == Integer.parseInt(matrixId.toString())) {
					roles += separator + rset.getString(12);
				} else {
					break;
				}
			}
	
			// Step back so the outer loop reads the first row of the next matrix
			if (!rset.isAfterLast() && !rset.isFirst()
					&& rset.getInt(1) != matrixId.intValue()) {
				rset.previous();
			}
			
			aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
			aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
			aModify.setClass("gridItemEdit");
			paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "AUTHORISATION_MAINTENANCE"))
				.add(new RequestParameter("featureid", matrixId.toString()));
			anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
		
			aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
			aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
			aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
			paramsDeleteSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DELETE_FEATURES"))
				.add(new RequestParameter("option", "AUTHORISATION_MAINTENANCE"))
				.add(new RequestParameter("featureid", matrixId.toString()));
			messageDelete = new StringBuilder();
			// The delete confirmation reads "entity / type / product / roles". The entity part is
			// included only when the company has entities, and the type part only when tnxTypeCode
			// is set. For example: "E1 / <type> / LC / R1,  R2".
			if (!entities.isEmpty()) {
				messageDelete.append(entity).append(" / ");					 
			}
            if(tnxTypeCode != null) {
            	messageDelete.append(Localization.getDecode(language, "C071", tnxTypeCode)).append(" / ");
            }
            messageDelete.append(productCode).append(" / ");
            messageDelete.append(roles);
			anchorDelete = new A().setHref(
					new StringBuilder("javascript:oblatro.confirmDelete('")
						.append(ConvertTools.filterString(messageDelete.toString()))
						.append("',")
						.append(AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet))
						.append(')')
						.toString()
				).addElement(aDelete);
			
			actions = new StringBuilder();
            if(canModify){
                actions.append(anchorModify);		 
            }
	        if(canDelete){
	            actions.append(anchorDelete);
	        }	
			final Map extraJSONProperties = new HashMap();
			if (!entities.isEmpty()) {
				extraJSONProperties.put("ENTITY", entity);
			}
			extraJSONProperties.put("ID", matrixId);
			extraJSONProperties.put("TYPE", Localization.getDecode(language, "C071", tnxTypeCode));
		    extraJSONProperties.put("PRODUCTCODE", productCode);						
		    extraJSONProperties.put("ROLE", roles);
		    extraJSONProperties.put("CURCODE", isoCode);
		    // The amount is formatted for its currency code and the user's language.
		    extraJSONProperties.put("AMOUNT", ConvertTools.normalizeXML(lmtAmt, isoCode, language));
		    extraJSONProperties.put("ACTION", actions.toString());
						
		    arr.put(JSONUtils.toJSON(extraJSONProperties));				
		}
		jsonData.put("items", arr);
	} catch(Exception e) {
		final String error = new StringBuilder("Change User Department")
			.toString();
		LOG.error("Change User Department", e);
		new GTPException(data, error, e).toECS(language,
			"ERROR_MSG_GLOGAL_LIST");
	}
	
	return jsonData;
}




}
