package com.oblatro.portal.systemfeatures.bank.portlets;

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
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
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
 * Portlet that lists bank system features as JSON grid data, with the
 * action links each row needs.
 */
public class BankSystemFeaturesListPortlet extends ActionPortlet
{

	/**
	 * The Logger.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(BankSystemFeaturesListPortlet.class);
	
	private static String SCREEN_NAME = "";

	/**
	 * Builds the JSON grid data of the users of the current company for authentication maintenance.
	 *
	 * @param data the run data
	 * @return the users as JSON
	 */
	public JSONObject getAuthenticationJSON(RunData data)
	{
		// Build filter
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String searchLastName = data.getParameters().getString("last_name");
		final String searchFirstName = data.getParameters().getString("first_name");
		final String searchLoginId = data.getParameters().getString("loginId");

		final JSONObject usersJson = new JSONObject();
		
		try {
			UserComparator comparator = new UserComparator();
			// Users are listed in descending last-name order.
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");
			GTPUserSet users = null;
			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			users = GTPSecurity.getUserList(currentCompany, comparator);

			// Each non-empty search field further narrows the same user set. Null or empty fields
			// leave it unchanged.
			if (searchLastName != null && !"".equals(searchLastName)){
				users.filter("LAST_NAME", searchLastName);
			}

			if (searchFirstName != null && !"".equals(searchFirstName)){
				users.filter("FIRST_NAME", searchFirstName);
			}

			if (searchLoginId != null && !"".equals(searchLoginId)) {
				users.filter("LOGIN_ID", searchLoginId);
			}
			
			// Build list action buttons
			RequestParametersSet paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation","MODIFY_FEATURES"))
					.add(new RequestParameter("option", "AUTHENTICATION_MAINTENANCE"))
					.add(new RequestParameter("featureid", "%"));

			// The modify permission is checked once with a "%" feature id and reused for every
			// row. The per-row anchor below carries the real login id.
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());
			
			Iterator itr = users.elements();
			
			// The grid uses LOGIN_ID to identify rows and NAME as the row label.
			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			
			JSONArray usersArr = new JSONArray();
			
			while (itr.hasNext()) {
				
				final GTPUser tmpUser = (GTPUser) itr.next();
				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginId = tmpUser.getName();

				final IMG aModify = new IMG(
						ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language,
						"ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
						.add(new RequestParameter("operation", "MODIFY_FEATURES"))
						.add(new RequestParameter("option", "AUTHENTICATION_MAINTENANCE"))
						.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginId)));
				final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,
						SCREEN_NAME, paramsModifySet);

				
				final StringBuilder actions = new StringBuilder();
				if (canModify) {
					actions.append(anchorModify);
				}

				// Missing names and login ids are replaced by a non-breaking space so the grid
				// cell is not empty. NAME is built as "last&nbsp;first".
				lastName = lastName != null ? lastName : "&nbsp;";
				firstName = firstName != null ? firstName : "&nbsp;";
				loginId = loginId != null ? loginId : "&nbsp;";

				final Map extraJSONProperties = new HashMap();
				
				extraJSONProperties.put("LOGIN_ID", loginId);
				extraJSONProperties.put("NAME", new StringBuilder(lastName).append("&nbsp;").append(firstName).toString());
				extraJSONProperties.put("ACTION", actions.toString());
				
				usersArr.put(JSONUtils.toJSON(extraJSONProperties));

			}
			
			usersJson.put("items", usersArr);
		} catch (Exception e) {
			LOG.error("Change Authentication", e);
			new GTPException(data, "Change Authentication", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return usersJson;
	}
	
	
	/**
	 * Builds the JSON grid data of the authorisation matrix entries of the current company.
	 *
	 * @param data the run data
	 * @return the matrix entries as JSON
	 */
	public JSONObject getAuthorizationJSON(RunData data)
	{
		// Build filter
		final GTPUser user = (GTPUser) data.getUser();
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		
		

		final String language = user.getLanguage();
		// Sort parameters go straight into the SQL, so only plain column references and directions are accepted
		final String requestedOrderCol = data.getParameters().getString("order_col");
		final String requestedOrderType = data.getParameters().getString("order_type");
		// Only letters, digits, underscore, dot and comma pass. For example,
		// "matrix.product_code,1" is kept, while "1 desc" (a space) is dropped to null and the
		// default ordering is used.
		final String orderCol = requestedOrderCol != null && requestedOrderCol.matches("[A-Za-z0-9_.,]*") ? requestedOrderCol : null;
		// Matching is case-insensitive and accepts an empty value, so "DESC", "asc" and "" pass.
		final String orderType = requestedOrderType != null && requestedOrderType.matches("(?i)(asc|desc)?") ? requestedOrderType : null;
		final String searchProductCode = data.getParameters().getString("product_code");
		
		

		final JSONObject jsonData = new JSONObject();
		
		try {
			
			con = PoolBrokerService.getConnection();
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			query = new StringBuilder();
			query
			.append(
					"Select matrix.matrix_id, matrix.product_code, matrix.iso_code, matrix.lmt_amt, ")
					.append(
							" matrix.tnx_type_code, matrix.entity, matrix.wild_card_ind,")
							.append(" matrix.amt_type, matrix.sequential, level1.role_id, level1.order_number, role.rolename ");

			query
					.append(" from ")
					.append("GTP_MATRIX")
					.append(" matrix, ")
					.append("GTP_MATRIX_ROLE")
							.append(" level1, ")
							.append("GTP_ROLE")
									.append(" role ");

			// Rows are limited to the logged-in user's company. Role names come from the joins
			// through GTP_MATRIX_ROLE and GTP_ROLE.
			query.append(" where matrix.company_id = ").append(
					user.getCompanyId()).append(
							" and matrix.matrix_id = level1.matrix_id ").append(
									" and level1.role_id = role.role_id");

			if (searchProductCode != null && !"".equals(searchProductCode)) {

				// A product-code search is a case-insensitive prefix match, with '*' acting as a
				// wildcard. For example, "lc*" becomes "LC%", and the appended "%" makes the
				// clause like 'LC%%'.
				query.append(" and UPPER(matrix.product_code) like '");
				query
				.append(ConvertTools.prepareStringForQuery(searchProductCode.replace(
						'*', '%').toUpperCase()));
				query.append("%' ");
			}

			if (orderCol != null && !"".equals(orderCol)) {
				query.append(" order by ");
				query.append(orderCol);
			}

			if (orderType != null && !"".equals(orderType)) {
				query.append(" ");
				query.append(orderType);
			}

			// The default ordering applies only when neither order_col nor order_type survived
			// validation.
			if ((orderCol == null || "".equals(orderCol))
					&& (orderType == null || "".equals(orderType))) {

				// Default ordering by column position: lmt_amt, matrix_id, order_number. This
				// keeps a matrix's rows adjacent and lists its roles by order_number. The "asc"
				// binds only to the last column; the others use the database default.
				query.append(" order by 4, 1, 11  asc ");
			}
			// A scrollable result set is required because the grouping loop below calls
			// rset.previous(). A forward-only set would fail there.
			stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			rset = stmt.executeQuery(dbAdapter
					.getQueryWithOuterJoins(query.toString()));

			// Build list action buttons
			RequestParametersSet paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation","MODIFY_FEATURES"))
					.add(new RequestParameter("option", "AUTHORISATION_MAINTENANCE"))
					.add(new RequestParameter("featureid", "%"));

			RequestParametersSet paramsDeleteSet = new RequestParametersSet()
					.add(new RequestParameter("operation","DELETE_FEATURES"))
					.add(new RequestParameter("option", "AUTHORISATION_MAINTENANCE"))
					.add(new RequestParameter("featureid", "%"));

			// Permissions are checked once with a "%" feature id, so the result is the same for
			// every row. Each row's link then carries its own matrix id.
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());
			
			boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
					((GTPUser) data.getUser()).getEntities());
			
			// ID is the matrix id, which is unique per grid row only while the grouping below
			// collapses each matrix into one row.
			jsonData.put("identifier", "ID");
			jsonData.put("label", "ID");
			JSONArray arr = new JSONArray();
			
			while (rset.next()) {

				final Integer matrixId = new Integer(rset.getInt(1));
				
				final String productCode = rset.getString(2);
				final String isoCode = rset.getString(3);
				final BigDecimal lmtAmt = rset.getBigDecimal(4);
				final String tnxTypeCode = rset.getString(5);
				rset.getString(6);
				final String sequential = rset.getString(9);

				String roles = rset.getString(12);
				// Roles of a sequential matrix ("Y") are shown as an ordered chain, e.g. "R1  =>
				// R2". Otherwise they are a list, e.g. "R1,  R2".
				String separator = ",  ";
				
				if(!StringUtils.isEmpty(sequential) && "Y".equalsIgnoreCase(sequential)){
					separator = "  =>  ";
				}
				
				// Join the roles of all rows of the same matrix, then step back onto the first row of the next matrix
				while(rset.next() && rset.getInt(1)==Integer.parseInt(matrixId.toString())){
					roles += separator +  rset.getString(12);
				}
				// The inner loop ends either past the last row or on the first row of the next
				// matrix. Stepping back in the second case lets the outer rset.next() land on that
				// row again, so it is not skipped.
				if(!rset.isAfterLast() && !rset.isFirst() && rset.getInt(1) != Integer.parseInt(matrixId.toString())){
					rset.previous();
				}
				final IMG aModify = new IMG(
						ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language,
						"ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
						.add(new RequestParameter("operation", "MODIFY_FEATURES"))
						.add(new RequestParameter("option", "AUTHORISATION_MAINTENANCE"))
						.add(new RequestParameter("featureid", matrixId.toString()));
				final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,
						SCREEN_NAME, paramsModifySet);

				final IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH"))
						.setBorder(0);
				aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				aDelete.setAlt(Localization.getGTPString(language,
						"ACTION_USER_DELETE"));
				paramsDeleteSet = new RequestParametersSet()
						.add(new RequestParameter("operation", "DELETE_FEATURES"))
						.add(new RequestParameter("option", "AUTHORISATION_MAINTENANCE"))
						.add(new RequestParameter("featureid", matrixId.toString()));
				final StringBuilder messageDelete = new StringBuilder();
				// The delete confirmation text reads "type / product / roles", e.g. "<type label>
				// / LC / R1,  R2". Without a transaction type it starts at the product code.
				if(tnxTypeCode != null)
					messageDelete.append(Localization.getDecode(language, "C071", tnxTypeCode)).append(" / ");
				messageDelete.append(productCode).append(" / ").append(roles);

				// The message is passed through ConvertTools.filterString before it is placed
				// inside the single-quoted JavaScript argument.
				final A anchorDelete = new A()
						.setHref(new StringBuilder("javascript:oblatro.confirmDelete('")
						.append(ConvertTools.filterString(messageDelete.toString())).append("',")
						.append(AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet))
						.append(')').toString()).addElement(aDelete);
				
				final StringBuilder actions = new StringBuilder();
				if (canModify) {
					actions.append(anchorModify);
				}
				if (canDelete) {
					actions.append(anchorDelete);
				}
				
				final Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ID", matrixId);
				extraJSONProperties.put("TYPE", Localization.getDecode(language, "C071", tnxTypeCode));
				extraJSONProperties.put("PRODUCTCODE", productCode);
				extraJSONProperties.put("ROLE", roles);
				extraJSONProperties.put("CURCODE", isoCode);
				extraJSONProperties.put("AMOUNT", ConvertTools.normalizeXML(lmtAmt, isoCode, language));
				extraJSONProperties.put("ACTION", actions.toString());
				
				arr.put(JSONUtils.toJSON(extraJSONProperties));

			}

			jsonData.put("items", arr);
		} catch (Exception e) {

			// If the failure happened before the query was built, "??" stands in for it in the
			// error text.
			query = query.length() == 0 ? query.append("??") : query;

			final String error = new StringBuilder("Change Authorisation (")
			.append(query.toString()).append(").").toString();

			LOG.error("Change Authorisation", e);

			new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");

		} finally {

			// Connection, statement and result set are released on both the success and the
			// failure path.
			Utils.closeResources(con, stmt, rset);

		}
		return jsonData;
	}
	
	/**
	 * Builds the JSON grid data of the branches of the current bank for bank account maintenance.
	 *
	 * @param data the run data
	 * @return the branches as JSON
	 */
	public JSONObject getBankAccountJSON(RunData data)
	{
		// Build filter
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		// Held as BigDecimal so that its string form can be compared with each branch's id string
		// below.
		final BigDecimal companyId = new BigDecimal(user.getCompanyId());
		final String searchAbbvName = data.getParameters().getString("abbv_name");
		final String searchName = data.getParameters().getString("name");
		final JSONObject companiesJson = new JSONObject();
		
		try {
			CompanyComparator comparator = new CompanyComparator();
			// Branches are listed in ascending ABBV_NAME order.
			comparator.setAscending(true);
			comparator.setComparatorField("ABBV_NAME");
			CompanySet customers = null;
			GTPCompany currentBank = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			customers = GTPSecurity.getBranchList(currentBank, comparator);

			if (searchAbbvName != null && !"".equals(searchAbbvName)) {
				customers.filter("ABBV_NAME", searchAbbvName);
			}

			if (searchName != null && !"".equals(searchName)) {
				customers.filter("NAME", searchName);
			}

			// Build list action buttons
			RequestParametersSet paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation","MODIFY_FEATURES"))
					.add(new RequestParameter("option", "BANK_ACCOUNT_MAINTENANCE"))
					.add(new RequestParameter("featureid", "%"));

			RequestParametersSet paramsDetailSet = new RequestParametersSet()
					.add(new RequestParameter("operation","DISPLAY_FEATURES"))
					.add(new RequestParameter("option", "BANK_ACCOUNT_MAINTENANCE"))
					.add(new RequestParameter("featureid", "%"));

			RequestParametersSet paramsDeleteSet = new RequestParametersSet()
					.add(new RequestParameter("operation","DELETE_FEATURES"))
					.add(new RequestParameter("option", "BANK_ACCOUNT_MAINTENANCE"))
					.add(new RequestParameter("featureid", "%"));

			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());
			
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet),
					((GTPUser) data.getUser()).getEntities());
			
			boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
					((GTPUser) data.getUser()).getEntities());
			
			companiesJson.put("identifier", "ID");
			// Branches are keyed by their id and labelled by COMPANY_NAME in the grid.
			companiesJson.put("label", "COMPANY_NAME");
			
			JSONArray companiesArr = new JSONArray();
			Iterator itr = customers.elements();
			while (itr.hasNext()) {
				
				final GTPCompany tmpBank = (GTPCompany) itr.next();
				String abbvName = tmpBank.getAbbv_name();
				String name = tmpBank.getName();
				String bankId = tmpBank.getIdAsString();
				String typeBank = tmpBank.getType();

				// Build Action buttons
				final IMG aModify = new IMG(
						ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language,
						"ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
						.add(new RequestParameter("operation", "MODIFY_FEATURES"))
						.add(new RequestParameter("option", "BANK_ACCOUNT_MAINTENANCE"))
						.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));
				final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,
						SCREEN_NAME, paramsModifySet);

				final IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH"))
						.setBorder(0);
				aDelete
						.setTitle(Localization.getGTPString(language,
								"ACTION_USER_DELETE"));
				aDelete.setAlt(Localization.getGTPString(language,
						"ACTION_USER_DELETE"));
				paramsDeleteSet = new RequestParametersSet()
						.add(new RequestParameter("operation", "DELETE_FEATURES"))
						.add(new RequestParameter("option", "BANK_ACCOUNT_MAINTENANCE"))
						.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));
				final A anchorDelete = new A().setHref(
						new StringBuilder("javascript:oblatro.confirmDelete('")
								.append(ConvertTools.filterString(name))
								.append("',").append(
										AnchorBuilder.newPOSTArguments(SCREEN_NAME,
												paramsDeleteSet)).append(')')
								.toString()).addElement(aDelete);
				
				
				final IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS"))
				.setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language,
						"ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet()
						.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
						.add(new RequestParameter("option", "BANK_ACCOUNT_MAINTENANCE"))
						.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));
				final A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails,
						SCREEN_NAME, paramsDetailSet);

				final StringBuilder actions = new StringBuilder();
				if (canModify) {
					actions.append(anchorModify);
				}
				
				// A delete link is offered only for companies of type "01" and never for the
				// user's own company, even when delete permission is granted.
				if (canDelete 
						&& "01".equals(typeBank)
						&& !bankId.equals(companyId.toString())
						) {
					actions.append(anchorDelete);
				}
				
				if (canDisplay) {
					actions.append(anchorDisplay);
				}
				
				
				final Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ACTION", actions.toString());
				extraJSONProperties.put("ID", bankId);
				
				JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpBank, extraJSONProperties);
				
				// The request must carry an "option" parameter. Without it this line throws, the
				// outer catch reports the error, and "items" is not set.
				if(data.getParameters().get("option").toString().equals("BANK_ACCOUNT_MAINTENANCE")){
					// With option BANK_ACCOUNT_MAINTENANCE, the option is passed on to
					// JSONUtils.toJSON. Otherwise the two-argument form is used.
					tmpCompanyJSONObj = JSONUtils.toJSON(tmpBank, extraJSONProperties, data.getParameters().get("option").toString());
				} else {
					tmpCompanyJSONObj = JSONUtils.toJSON(tmpBank, extraJSONProperties);
				}
				companiesArr.put(tmpCompanyJSONObj);

			}
			
			companiesJson.put("items", companiesArr);
		} catch (Exception e) {
			LOG.error("Change Bank Account", e);
			new GTPException(data, "Change Bank Account", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}
	
	
}
