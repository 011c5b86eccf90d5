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
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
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
import org.apache.ecs.html.Input;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.Select;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bank system features list portlet. Builds, among others, the JSON grid data
 * for the customer authorisation, customer bank and customer counterparty
 * association lists.
 */
public class BankSystemFeaturesListPortlet extends ActionPortlet {

	/** The Constant LOG. */
	private static final Logger LOG = LoggerFactory.getLogger(BankSystemFeaturesListPortlet.class);

	/** The name of the screen. */
	private static String SCREEN_NAME = "";

	/**
	 * Gets the customer authorisation json.
	 * 
	 * @param data
	 *            the data
	 * 
	 * @return the customer authorisation json
	 */
	public JSONObject getCustomerAuthorisationJSON(RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		final String language = user.getLanguage();
		final String orderCol = data.getParameters().getString("order_col");
		final String orderType = data.getParameters().getString("order_type");
		final String searchProductCode = data.getParameters().getString(
				"product_code");
		final String searchEntity = data.getParameters().getString("entity");
		final String companyAbbvName = data.getParameters().getString(
				"company", null);
		GTPAccessControlList acl = null;

		// JSON DATA
		final JSONObject jsonData = new JSONObject();

		try {
			// Without a company parameter, nothing is queried and the returned object has no
			// identifier, label or items.
			if (companyAbbvName != null && !"".equals(companyAbbvName)) {
				GTPCompany customerCompany = null;

				customerCompany = GTPSecurity.getCompany(companyAbbvName, "03");
				acl = GTPSecurity.getACL(customerCompany);
				final List entities = Entity.retrieveFromCompany(customerCompany
						.getIdAsString());
				final Select selectProductCode = new Select();
				selectProductCode.setName("product_code");
				selectProductCode.addElement(new Option("").addElement(""));

				buildProductList(data, acl, selectProductCode,
						searchProductCode, true);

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
				query.append(" from ").append(
						"GTP_MATRIX").append(" matrix, ")
						.append("GTP_MATRIX_ROLE").append(
								" level1, ").append(
								"GTP_ROLE")
						.append(" role ");
				query.append(" where matrix.company_id = ").append(
						customerCompany.getIdAsInt()).append(
						" and matrix.matrix_id = level1.matrix_id ").append(
						" and level1.role_id = role.role_id");

				if (searchProductCode != null && !"".equals(searchProductCode)) {
					// A '*' in the search becomes the SQL '%' wildcard, and a trailing '%' is
					// appended, so this is a case-insensitive prefix match. For example, "lc*x"
					// becomes LIKE 'LC%X%'.
					query.append(" and UPPER(matrix.product_code) like '");
					query.append(ConvertTools.prepareStringForQuery(searchProductCode.replace('*', '%').toUpperCase()));
					query.append("%' ");
				}
				if (searchEntity != null && !"".equals(searchEntity)) {
					query.append(" and UPPER(matrix.entity) like '");
					query.append(ConvertTools.prepareStringForQuery(searchEntity.replace('*', '%').toUpperCase()));
					query.append("%' ");
				}
				// Sort column and direction are appended verbatim, so only plain identifiers and asc/desc are accepted
				if (orderCol != null && !"".equals(orderCol) && orderCol.matches("[\\w.]+")) {
					query.append(" order by ");
					query.append(orderCol);
				}
				if (orderType != null && !"".equals(orderType) && orderType.matches("(?i)asc|desc")) {
					query.append(" ");
					query.append(orderType);
				}

				// The default sort is used only when neither a column nor a direction is given. It
				// sorts by select positions 4, 1, 11 (lmt_amt, matrix_id, order_number), so each
				// matrix's roles stay adjacent and are listed in order_number order.
				if ((orderCol == null || "".equals(orderCol))
						&& (orderType == null || "".equals(orderType))) {
					query.append(" order by 4, 1, 11  asc ");
				}

				// The result set must be scrollable, because the role-grouping loop calls
				// previous(); a forward-only statement would fail there.
				stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
				rset = stmt.executeQuery(dbAdapter
						.getQueryWithOuterJoins(query.toString()));

				RequestParametersSet paramsModifySet = new RequestParametersSet()
						.add(new RequestParameter("operation", "MODIFY_FEATURES"))
						.add(new RequestParameter("option",
								"CUSTOMER_AUTHORISATION_MAINTENANCE"))
						.add(new RequestParameter("featureid", "%"))
						.add(new RequestParameter("company", "%"));

				RequestParametersSet paramsDeleteSet = new RequestParametersSet()
						.add(new RequestParameter("operation", "DELETE_FEATURES"))
						.add(new RequestParameter("option",
								"CUSTOMER_AUTHORISATION_MAINTENANCE"))
						.add(new RequestParameter("featureid", "%"))
						.add(new RequestParameter("company", "%"));

				// The permissions are checked once per request with "%" placeholders for featureid
				// and company. The parameter sets built inside the loop carry the real ids for the
				// anchors only.
				final boolean canModify = GTPSecurityCheck.hasPermission(
						((GTPRunData) data).getUserAcl(),
						GTPRequestActionBinder.getPermissionFromParameters(
								SCREEN_NAME, paramsModifySet),
						((GTPUser) data.getUser()).getEntities());

				final boolean canDelete = GTPSecurityCheck.hasPermission(
						((GTPRunData) data).getUserAcl(),
						GTPRequestActionBinder.getPermissionFromParameters(
								SCREEN_NAME, paramsDeleteSet),
						((GTPUser) data.getUser()).getEntities());

				jsonData.put("identifier", "ID");
				jsonData.put("label", "ID");

				final JSONArray arr = new JSONArray();

				while (rset.next()) {
					final Integer matrixId = new Integer(rset.getInt(1));
					final String productCode = rset.getString(2);
					final String isoCode = rset.getString(3);
					final BigDecimal lmtAmt = rset.getBigDecimal(4);
					final String tnxTypeCode = rset.getString(5);
					final String entity = rset.getString(6);
					final String sequential = rset.getString(9);
					String roles = rset.getString(12);
					String separator = ",  ";

					// For a sequential matrix, the roles are joined with "=>" to show an ordered
					// chain; otherwise they are joined with commas. The order of the roles is the
					// order in which the rows arrive.
					if (!StringUtils.isEmpty(sequential)
							&& "Y".equalsIgnoreCase(sequential)) {
						separator = "  =>  ";
					}

					// Rows of one matrix are folded into a single grid entry, one per role, by
					// reading ahead while the matrix_id stays the same. Only adjacent rows are
					// joined, so the sort order must keep each matrix's rows together; the default
					// order does this.
					while (rset.next()
							&& rset.getInt(1) == Integer.parseInt(matrixId
									.toString())) {
						roles += separator + rset.getString(12);
					}

					// The previous statement has moved the pointer to the next
					// record.
					// If we get here, we need to get one step back
					// in order to not miss that particular record
					// (without it conditional branch going
					// directly to the next "while rset.next()" evaluates it to
					// false and
					// this record is skipped).
					if (!rset.isAfterLast() && !rset.isFirst()
							&& rset.getInt(1) != Integer.parseInt(matrixId
									.toString()))
						rset.previous();

					// Modify button
					final IMG aModify = ((IMG) new IMG(ImageResourceProvider
							.getImage("EDIT")).setBorder(0));
					aModify
							.setTitle(Localization.getGTPString(language,
									"ACTION_USER_MODIFY"));
					aModify.setClass("gridItemEdit");
					paramsModifySet = new RequestParametersSet()
							.add(new RequestParameter("operation",
									"MODIFY_FEATURES"))
							.add(
									new RequestParameter("option",
											"CUSTOMER_AUTHORISATION_MAINTENANCE"))
							.add(
									new RequestParameter("featureid", matrixId
											.toString()))
							.add(
									new RequestParameter("company",
											SecurityUtils
													.encodeHTML(companyAbbvName)));

					final A anchorModify = AnchorBuilder.newPOSTAnchor(
							aModify, SCREEN_NAME, paramsModifySet);

					// Delete button
					final IMG aDelete = ((IMG) new IMG(ImageResourceProvider
							.getImage("TRASH")).setBorder(0));
					aDelete
							.setTitle(Localization.getGTPString(language,
									"ACTION_USER_DELETE"));
					aDelete
							.setAlt(Localization.getGTPString(language,
									"ACTION_USER_DELETE"));

					paramsDeleteSet = new RequestParametersSet()
							.add(new RequestParameter("operation",
									"DELETE_FEATURES"))
							.add(
									new RequestParameter("option",
											"CUSTOMER_AUTHORISATION_MAINTENANCE"))
							.add(
									new RequestParameter("featureid", matrixId
											.toString()))
							.add(
									new RequestParameter("company",
											SecurityUtils
													.encodeHTML(companyAbbvName)));

					final StringBuilder messageDelete = new StringBuilder();
					// The entity is shown in the delete message and the ENTITY column only when
					// the customer company has entities.
					if (!entities.isEmpty()) {
						messageDelete.append(entity).append(" / ");
					}
					if (tnxTypeCode != null) {
						messageDelete.append(
								Localization.getDecode(language, "C071",
										tnxTypeCode)).append(" / ");
					}
					messageDelete.append(productCode).append(" / ");
					messageDelete.append(roles);
					// The confirmation text reads like "entity / type / product / roles". It is
					// passed through filterString before it is embedded in the JavaScript string
					// literal.
					final A anchorDelete = new A()
							.setHref(
									new StringBuilder("javascript:oblatro.confirmDelete('")
											.append(ConvertTools.filterString(messageDelete.toString()))
											.append("',").append(
													AnchorBuilder.newPOSTArguments(
															SCREEN_NAME, paramsDeleteSet)).append(
													')').toString())
							.addElement(aDelete);

					// A user with neither permission gets an empty ACTION cell.
					final StringBuilder actions = new StringBuilder();
					if (canModify) {
						actions.append(anchorModify);
					}
					if (canDelete) {
						actions.append(anchorDelete);
					}

					final Map extraJSONProperties = new HashMap();
					if (!entities.isEmpty()) {
						extraJSONProperties.put("ENTITY", entity);
					}
					extraJSONProperties.put("ID", matrixId);
					extraJSONProperties.put("TYPE", Localization.getDecode(
							language, "C071", tnxTypeCode));
					extraJSONProperties.put("PRODUCTCODE", productCode);
					extraJSONProperties.put("ROLE", roles);
					extraJSONProperties.put("CURCODE", isoCode);
					extraJSONProperties.put("AMOUNT", ConvertTools
							.normalizeXML(lmtAmt, isoCode, language));

					extraJSONProperties.put("ACTION", actions.toString());
					arr.put(JSONUtils.toJSON(extraJSONProperties));
				}
				jsonData.put("items", arr);
				return jsonData;
			}
		} catch (final Exception e) {
			// A failure before the query text is built is logged with "??" in place of the SQL.
			// The method then returns jsonData, which may already hold identifier and label but no
			// items.
			query = (query.length() == 0 ? query.append("??") : query);
			final String error = new StringBuilder(
					"Change Customer Authorisation (").append(query.toString())
					.append(").").toString();
			LOG.error("Change Customer Authorisation", e);
			new GTPException(data, error, e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		} finally {
			// This also runs after the early return inside the try, so the connection, statement
			// and result set are released on every path.
			Utils.closeResources(con, stmt, rset);
		}

		return jsonData;
	}

	/**
	 * Gets the customer bank json.
	 * 
	 * @param data
	 *            the data
	 * 
	 * @return the customer bank json
	 */
	public JSONObject getCustomerBankJSON(RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String searchAbbvName = data.getParameters().getString(
				"abbv_name");
		final String searchName = data.getParameters().getString("name");

		JSONObject companiesJson = new JSONObject();
		try {

			final CompanyComparator comparator = new CompanyComparator();
			// The customer list is ordered by CompanyComparator with ascending turned off.
			comparator.setAscending(false);

			CompanySet customers = null;

			// retrieve customers
			final GTPCompany currentCompany = GTPSecurity.getCompany(user
					.getCompany(), user.getCompanyType());
			// The search filters narrow the set of customers already retrieved. When both filters
			// are given, both apply.
			customers = GTPSecurity.getCustomerList(currentCompany, comparator);
			if (searchAbbvName != null && !"".equals(searchAbbvName)) {
				customers.filter("ABBV_NAME", (searchAbbvName));
			}
			if (searchName != null && !"".equals(searchName)) {
				customers.filter("NAME", searchName);
			}

			RequestParametersSet paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation", "MODIFY_FEATURES"))
					.add(
							new RequestParameter("option",
									"CUSTOMER_BANKS_MAINTENANCE"))
					.add(new RequestParameter("featureid", "%"));
			RequestParametersSet paramsDetailSet = new RequestParametersSet()
					.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
					.add(
							new RequestParameter("option",
									"CUSTOMER_BANKS_MAINTENANCE"))
					.add(new RequestParameter("featureid", "%"));
			final boolean canModify = GTPSecurityCheck.hasPermission(
					((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(
							SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());
			final boolean canDisplay = GTPSecurityCheck.hasPermission(
					((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(
							SCREEN_NAME, paramsDetailSet),
					((GTPUser) data.getUser()).getEntities());

			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");

			final JSONArray companiesArr = new JSONArray();

			final Iterator itr = customers.elements();
			while (itr.hasNext()) {
				final GTPCompany tmpCompany = (GTPCompany) itr.next();
				final String abbvName = tmpCompany.getAbbv_name();
				final String companyId = tmpCompany.getIdAsString();

				// Modify button
				final IMG aModify = ((IMG) new IMG(ImageResourceProvider
						.getImage("EDIT")).setBorder(0));
				aModify.setTitle(Localization.getGTPString(language,
						"ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				// Each row's anchors are keyed by the HTML-encoded abbreviated name, not by the
				// numeric company id used for the grid's ID.
				paramsModifySet = new RequestParametersSet()
						.add(new RequestParameter("operation", "MODIFY_FEATURES"))
						.add(new RequestParameter("option", "CUSTOMER_BANKS_MAINTENANCE"))
						.add(new RequestParameter("featureid", 
								SecurityUtils.encodeHTML(abbvName)));

				final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

				// Details button
				final IMG aDetails = ((IMG) new IMG(ImageResourceProvider
						.getImage("DETAILS")).setBorder(0));
				aDetails.setTitle(Localization.getGTPString(language,
						"ACTION_USER_DISPLAY"));

				paramsDetailSet = new RequestParametersSet()
						.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
						.add(new RequestParameter("option", "CUSTOMER_BANKS_MAINTENANCE"))
						.add(new RequestParameter("featureid", 
								SecurityUtils.encodeHTML(abbvName)));

				final A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

				final StringBuilder actions = new StringBuilder();
				if (canModify) {
					actions.append(anchorModify);
				}
				if (canDisplay) {
					actions.append(anchorDisplay);
				}

				final Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ACTION", actions.toString());
				extraJSONProperties.put("ID", companyId);
				final JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(
						tmpCompany, extraJSONProperties);
				companiesArr.put(tmpCompanyJSONObj);
			}
			companiesJson.put("items", companiesArr);

		} catch (Exception e) {
			LOG.error("Change Customer Bank", e);
			// On failure, the error is rendered through GTPException and the object is returned
			// with whatever was put into it before the exception.
			new GTPException(data, "Change Customer Bank", e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}

	/**
	 * Gets the customer counterparty json.
	 * 
	 * @param data
	 *            the data
	 * 
	 * @return the customer counterparty json
	 */
	public JSONObject getCustomerCounterpartyJSON(RunData data) {

		final JSONObject jsonData = new JSONObject();

		final GTPUser user = (GTPUser) data.getUser();
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		final String language = user.getLanguage();
		final String searchCustomerAbbvName = data.getParameters().getString("customer_abbv_name");
		final String searchCustomerName = data.getParameters().getString("customer_name");
		final String searchCounterpartyAbbvName = data.getParameters().getString("counterparty_abbv_name");
		final String searchCounterpartyName = data.getParameters().getString("counterparty_name");
		final String searchEntity = data.getParameters().getString("entity");
			
		try {
			con = PoolBrokerService.getConnection();
			
			query.append("select counterparty.entity, counterparty.abbv_name, counterparty.name, ");
			query.append(" counterparty.beneficiary_id, counterparty.beneficiary_company_abbv_name, ");
			query.append(" customer.name, customer.abbv_name, customer.company_id, ");
			query.append(" orgCustomer.abbv_name, orgCustomer.name ");
			query.append(" from ");

			query.append("GTP_COMPANY").append(" orgCustomer, ");
			query.append("GTP_MASTER_BENEFICIARY").append(" counterparty, ");
			query.append("GTP_COMPANY").append(" customer ");
			query.append(" where ");
			// Each counterparty is linked to the company named by its
			// beneficiary_company_abbv_name and to the owning customer through company_id. Only
			// owning companies of type "03" are listed.
			query.append("customer.abbv_name = counterparty.beneficiary_company_abbv_name and ");
			query.append(" orgCustomer.company_id = counterparty.company_id");
			query.append(" and orgCustomer.type = '").append("03").append("'");			

			if (searchEntity != null && !"".equals(searchEntity)) {
				// Unlike the authorisation search, no trailing '%' is added here, so the value
				// must match in full unless the user types '*'. For example, "abc" matches only
				// ABC, while "abc*" matches any value starting with ABC.
				query.append(" and UPPER(counterparty.entity) like '");
				query.append(ConvertTools.prepareStringForQuery(searchEntity.replace('*', '%').toUpperCase()));
				query.append("' ");
			}

			if (searchCustomerAbbvName != null && !"".equals(searchCustomerAbbvName)) {
				query.append(" and UPPER(orgCustomer.abbv_name) like '");
				query.append(ConvertTools.prepareStringForQuery(searchCustomerAbbvName.replace('*', '%').toUpperCase()));
				query.append("' ");
			}

			if (searchCustomerName != null && !"".equals(searchCustomerName)) {
				query.append(" and UPPER(orgCustomer.name) like '");
				query.append(ConvertTools.prepareStringForQuery(searchCustomerName.replace('*', '%').toUpperCase()));
				query.append("' ");
			}

			if (searchCounterpartyAbbvName != null && !"".equals(searchCounterpartyAbbvName)) {
				query.append(" and UPPER(counterparty.abbv_name) like '");
				query.append(ConvertTools.prepareStringForQuery(searchCounterpartyAbbvName.replace('*', '%').toUpperCase()));
				query.append("' ");
			}

			if (searchCounterpartyName != null && !"".equals(searchCounterpartyName)) {
				query.append(" and UPPER(counterparty.name) like '");
				query.append(ConvertTools.prepareStringForQuery(searchCounterpartyName.replace('*', '%').toUpperCase()));
				query.append("' ");
			}

			// The rows are sorted by column 1, the counterparty entity.
			query.append(" order by 1 asc");

			// A forward-only statement is enough here, because this loop never moves the cursor
			// backwards.
			stmt = con.createStatement();
			rset = stmt.executeQuery(query.toString());

			int counter = 0;

			jsonData.put("identifier", "ID");
			jsonData.put("label", "CUSTOMERNAME");

			final JSONArray arr = new JSONArray();

			while (rset.next()) {
				String entity = rset.getString(1);
				String counterpartyAbbvName = rset.getString(2);
				String counterpartyName = rset.getString(3);
				// JDBC getInt returns 0 for a NULL beneficiary_id, so such rows get checkbox ids
				// starting with "0_".
				int counterpartyId = rset.getInt(4);
				String counterpartyCompanyName = rset.getString(5);
				String orgCustomerAbbvName = rset.getString(9);
				String orgCustomerName = rset.getString(10);
				
				// Null text columns are shown as a non-breaking space, so every grid cell has
				// content.
				counterpartyCompanyName = counterpartyCompanyName != null ? counterpartyCompanyName : "&nbsp;";
				orgCustomerAbbvName = orgCustomerAbbvName != null ? orgCustomerAbbvName : "&nbsp;";
				orgCustomerName = orgCustomerName != null ? orgCustomerName : "&nbsp;";
				counterpartyAbbvName = counterpartyAbbvName != null ? counterpartyAbbvName : "&nbsp;";
				counterpartyName = counterpartyName != null ? counterpartyName : "&nbsp;";
				entity = entity != null ? entity : "&nbsp;";

				final Input gridCheckbox = new Input().setType("checkbox");
				gridCheckbox.addAttribute("dojoType", "dijit.form.CheckBox");
				gridCheckbox.addAttribute("onclick", "fncCheckSelectAll(this)");
				// The checkbox name and id are "<beneficiary id>_<counterparty abbv name>". For
				// example, id 12 and abbv name ABC give "12_ABC"; a null abbv name gives
				// "12_&nbsp;".
				final String id = new StringBuilder(String.valueOf(counterpartyId)).append("_").append(counterpartyAbbvName).toString();
				gridCheckbox.setClass("gridCheckbox");
				gridCheckbox.setName(id);
				gridCheckbox.setID(id);

				final Map extraJSONProperties = new HashMap();
				// The grid ID is a 1-based running count of the rows in this response. It is not a
				// stored key, so the same counterparty can get a different ID after another
				// search.
				extraJSONProperties.put("ID", new StringBuilder().append(++counter).toString());
				extraJSONProperties.put("COUNTERPARTYCOMPANYNAME", counterpartyCompanyName);
				extraJSONProperties.put("CUSTOMERABBVNAME", orgCustomerAbbvName);
				extraJSONProperties.put("CUSTOMERNAME", orgCustomerName);
				extraJSONProperties.put("COUNTERPARTYABBVNAME", counterpartyAbbvName);
				extraJSONProperties.put("COUNTERPARTYNAME", counterpartyName);
				extraJSONProperties.put("ENTITY", entity);
				// The checkbox HTML goes into ACTION and calls fncCheckSelectAll on click.
				extraJSONProperties.put("ACTION", gridCheckbox.toString());
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			jsonData.put("items", arr);
			return jsonData;
		} catch (Exception e) {
			query = (query.length() == 0 ? query.append("??") : query);
			final String error = new StringBuilder("Customer Counterparty Association: ").append(query.toString()).toString();
			LOG.error("Customer Counterparty Association: ", e);
			new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		return jsonData;
	}
}
