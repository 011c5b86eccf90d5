/*
 * Renders a portal user's account screens and the JSON lists that fill their grids. There are
 * three list screens (entities, accounts of one entity, accounts of the whole company) and one
 * screen for a single account's details. Each screen method stores the current screen in the
 * session under SCREEN_NAME_KEY, and the JSON builders read it back through getScreenName so that
 * every row link posts to that screen. The grids load through ItemFileReadStore URLs built from
 * GET_CUSTOMER_DATA_URL plus an ajaxoption, and account rows come from SearchCriteria lists handed
 * to AccountSet. Before an account is shown, its entity and account are checked against the user's
 * company, and its details are built as an XML string that the XSLT service turns into HTML.
 */
package com.oblatro.portal.product.ab.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.AccountAdditionalDetails;
import com.oblatro.portal.cash.product.ab.common.AccountHold;
import com.oblatro.portal.cash.product.ab.common.CustomerAccountSet;
import com.oblatro.portal.cash.product.ab.common.UserAccount;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.currency.BaseRateCodes;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.entity.common.UserEntity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import com.oblatro.portal.systemfeatures.entity.EntityFile;
import com.oblatro.portal.systemfeatures.entity.UserEntityFile;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.Script;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class AccountDetailsPortlet.
 */

public class AccountDetailsPortlet extends ActionPortlet {

	/**
	 * The LOG.
	 */
	private final static Logger LOG = LoggerFactory.getLogger(AccountDetailsPortlet.class);

	/**
	 * The Constant SELECT_CUSTOMER_USER_ENTITY_REQUEST.
	 */
	private static final String SELECT_CUSTOMER_USER_ENTITY_REQUEST = "CSTUSRENTITIESACTDISPLAY";

	/**
	 * The ajaxoption value that both account grids put in their data-store URL and pass to
	 * getSearchForm; the entity grid sends SELECT_CUSTOMER_USER_ENTITY_REQUEST instead.
	 */
	private static final String SELECT_CUSTOMER_USER_ACCOUNT_REQUEST = "CSTUSRACCOUNTDISPLAY";

	/**
	 * The Constant GET_CUSTOMER_DATA_URL.
	 */
	private static String GET_CUSTOMER_DATA_URL = EngineContext.getContextPath() + EngineContext.getServletPath()
			+ "/screen/AjaxScreen/action/MCCustomerSystemSearchAction";

	/**
	 * Screen name.
	 */
	private static String SCREEN_NAME = "";

	/**
	 * Session attribute holding the screen name of the user's current account screen.
	 */
	private static final String SCREEN_NAME_KEY = AccountDetailsPortlet.class.getName() + ".screen";

	/**
	 * The Constant ENTITY.
	 */
	private static final String ENTITY = "custentity";

	/**
	 * The Constant FEATURE_ID.
	 */
	private static final String FEATURE_ID = "accountfeatureid";

	/**
	 * The Constant NEXT_SCREEN key.
	 */
	public static final String NEXT_SCREEN = "nextscreen";

	/**
	 * The Constant DRAFT_MODE.
	 */
	private static final String DRAFT_MODE = "draftMode";

	private static final String SEARCH = "SEARCH";

	/**
	 * Returns DataGridHeaders for the account list.
	 * 
	 * @param language
	 *            - String representation of the language from GTPUser.
	 * @return DataGridHeader[]
	 */
	public static DataGridHeader[] getDataGridHeaders(String language) {
		// Each header joins a row key that the JSON builders put into every item (ACCOUNTNUMBER,
		// ACCOUNTCCY, ACCOUNTDESCRIPTION) to a width, a localized title and, where one is given,
		// the name of a client-side cell formatter; the widths here add up to 60%.
		final List headers = new ArrayList();
		// The cells of this column hold the anchor element that getAccountsJSONForDisplay and
		// getCustomerAccountList build for each account, so the column gets the formatHTML
		// formatter rather than the simple one used by the plain text columns.
		headers.add(new DataGridHeader("ACCOUNTNUMBER", "30%", Localization
				.getGTPString(language, "ACCOUNTNUMBER"), "oblatro.grid.formatHTML"));
		headers.add(new DataGridHeader("ACCOUNTCCY", "10%", Localization
				.getGTPString(language, "XSL_COL_CURRENCY"), "oblatro.grid.formatSimpleHTML"));
		headers.add(new DataGridHeader("ACCOUNTDESCRIPTION", "20%", Localization
				.getGTPString(language, "ACCOUNTDESCRIPTION"), "oblatro.grid.formatSimpleHTML"));
		// The list is raw, so toArray with a zero-length typed array is used to get a
		// DataGridHeader[] sized to the list, and the cast is then required.
		return (DataGridHeader[]) headers.toArray(new DataGridHeader[0]);
	}

	/**
	 * Returns DataGridHeaders for the entity list.
	 * 
	 * @param language
	 * 
	 * @return DataGridHeader[]
	 */
	public static DataGridHeader[] getDataGridHeadersForEntities(String language) {
		// The two keys, ABBVNAME and NAME, match the keys that getEntityJSONForAcctDisplay puts
		// into each entity item; selectEntityForAcctDetails uses these headers.
		final List headers = new ArrayList();
		// This header uses the three-argument constructor, so it names no client formatter, unlike
		// the NAME column.
		headers.add(new DataGridHeader("ABBVNAME", "50%", Localization
				.getGTPString(language, "ENTITY")));
		headers.add(new DataGridHeader("NAME", "70%", Localization
				.getGTPString(language, "NAME"), "oblatro.grid.formatSimpleHTML"));
		return (DataGridHeader[]) headers.toArray(new DataGridHeader[0]);

	}

	/**
	 * Returns DataGridHeaders for the account list of an entity, including the bank name.
	 * 
	 * @param language
	 * 
	 * @return DataGridHeader[]
	 */
	public static DataGridHeader[] getMultibankDataGridHeaders(String language) {
		// Same columns as getDataGridHeaders with a BANKNAME column in front.
		// selectListAccountForDisplay picks these headers for group customers, the same users for
		// whom getAccountsJSONForDisplay adds a BANKNAME key to each row.
		final List headers = new ArrayList();
		headers.add(new DataGridHeader("BANKNAME", "10%", Localization
				.getGTPString(language, "BANKNAME"), "oblatro.grid.formatHTML"));
		headers.add(new DataGridHeader("ACCOUNTNUMBER", "20%", Localization
				.getGTPString(language, "ACCOUNTNUMBER"), "oblatro.grid.formatHTML"));
		headers.add(new DataGridHeader("ACCOUNTCCY", "10%", Localization
				.getGTPString(language, "XSL_COL_CURRENCY"), "oblatro.grid.formatSimpleHTML"));
		headers.add(new DataGridHeader("ACCOUNTDESCRIPTION", "20%", Localization
				.getGTPString(language, "ACCOUNTDESCRIPTION"), "oblatro.grid.formatSimpleHTML"));
		return (DataGridHeader[]) headers.toArray(new DataGridHeader[0]);

	}

	/**
	 * Returns DataGridHeaders for the account list of a company, including the bank name.
	 * 
	 * @param language
	 * 
	 * @return DataGridHeader[]
	 */
	public static DataGridHeader[] getMultiBankDataGridHeaders(String language) {
		// Differs from getMultibankDataGridHeaders (lower-case b) only in widths, 20% bank and 30%
		// account, and in giving the bank column the simple formatter;
		// selectListAccountForDisplayByCompanyID picks it for group customers.
		final List headers = new ArrayList();
		headers.add(new DataGridHeader("BANKNAME", "20%", Localization
				.getGTPString(language, "BANKNAME"), "oblatro.grid.formatSimpleHTML"));
		headers.add(new DataGridHeader("ACCOUNTNUMBER", "30%", Localization
				.getGTPString(language, "ACCOUNTNUMBER"), "oblatro.grid.formatHTML"));
		headers.add(new DataGridHeader("ACCOUNTCCY", "10%", Localization
				.getGTPString(language, "XSL_COL_CURRENCY"), "oblatro.grid.formatSimpleHTML"));
		headers.add(new DataGridHeader("ACCOUNTDESCRIPTION", "20%", Localization
				.getGTPString(language, "ACCOUNTDESCRIPTION"), "oblatro.grid.formatSimpleHTML"));
		return (DataGridHeader[]) headers.toArray(new DataGridHeader[0]);
	}

	/**
	 * Gets the account list of an entity for the customer user.
	 * 
	 * @param data
	 * @return companiesJson
	 */

	public JSONObject getAccountsJSONForDisplay(RunData data) {

		// This local hides the static SCREEN_NAME, so every link below targets the screen stored
		// in the session by the last screen method the user ran, or the empty string if none is
		// stored.
		final String SCREEN_NAME = getScreenName(data);
		final GTPUser user = (GTPUser) data.getUser();

		final String language = user.getLanguage();

		// On this request FEATURE_ID carries an entity id, taken from the accountfeatureid that
		// selectListAccountForDisplay appends to its store URL; it defaults to "" when absent.
		String entityId = data.getParameters().getString(FEATURE_ID, "");

		final String companyAbbvName = user.getCompany_abbv_name();

		// The numeric company id as a decimal string, e.g. company 42 gives "42"; it is used for
		// the entity lookup and as a fallback link value.
		final String companyId = new Integer(user.getCompanyId()).toString();

		String entityAbbvName = "";

		// The same object is returned by every early exit, so a foreign entity, an inactive
		// company or a failed lookup all yield an empty JSON object with no label, identifier or
		// items.
		final JSONObject companiesJson = new JSONObject();
		try {
			// The entity is loaded by id within the user's company, and its abbreviated name is
			// then checked for ownership. An exception anywhere in this block is caught below
			// without logging and ends in the empty JSON.
			final EntityFile entityFile = new EntityFile();
			entityFile.retrieveEntityFileFromEntityId(entityId, companyId);
			final Entity userEntity = entityFile.getEntity();
			entityAbbvName = userEntity.getAbbv_name().getStringValue();

			// Stops the listing when the entity's abbreviated name does not belong to the user's
			// company; only a debug line records the refusal.
			if (!GTPSecurityCheck.isEntityBelongsToCompany(entityAbbvName, companyId)) {

				LOG.debug(new StringBuilder().append("Unable to list the account ").append(
						" because entity ").append(entityAbbvName).append(
						" does not belongs to company ").append(companyAbbvName).toString());

				return companiesJson;
			}
		} catch (Exception e) {
			return companiesJson;
		}
		try {

			// The search form fields account_number, ccy, description and bank_abbv_name come in
			// as request parameters; an absent one is null, and retrieveAllBySearchCriteria adds
			// no filter for a null or empty value.
			final String searchAct = data.getParameters().getString("account_number");
			final String searchCcy = data.getParameters().getString("ccy");
			final String searchDesc = data.getParameters().getString("description");
			final String bankName = data.getParameters().getString("bank_abbv_name");

			final GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
			LOG.debug(new StringBuilder().append(
					"Retrieving the Accounts list of the Entity ").append(entityAbbvName)
					.toString());
			// Only a company whose active flag is exactly "A" gets a list; any other value, null
			// included, returns the empty JSON.
			final String active = company.getActvFlag();
			if (!"A".equals(active)) {
				return companiesJson;
			}
			// The % values stand for any entity and any account, so the permission derived from
			// this set asks whether the user may open account details at all; the set is rebuilt
			// with real ids for each row.
			RequestParametersSet paramsDetailSet = new RequestParametersSet().add(
					new RequestParameter("option", "ENTITY_ACCOUNT_DETAILS_DISPLAY")).add(
					new RequestParameter(ENTITY, "%")).add(
					new RequestParameter(FEATURE_ID, "%"));

			// Worked out once before the loop from the user's ACL, the permission for the recorded
			// screen and the user's entities, and then applied to every row.
			final boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data)
					.getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(
					SCREEN_NAME, paramsDetailSet), ((GTPUser) data.getUser()).getEntities());

			// ItemFileReadStore takes each item's identifier field as its key, so the
			// ACCOUNTNUMBER values of the rows must differ from one another; label names the field
			// shown as the item's text.
			companiesJson.put("label", "ACCOUNTNUMBER");
			companiesJson.put("identifier", "ACCOUNTNUMBER");
			final JSONArray accountArray = new JSONArray();
			List<Account> accountList = new ArrayList<Account>();
			// Group customers go through the overload that also filters on bank_abbv_name and
			// reads bank accounts; all other users go through the overload without a bank filter.
			if (GTPSecurity.isGroupCustomer(user)) {
				accountList = retrieveAllBySearchCriteria(user, searchAct, searchCcy, searchDesc,
						bankName, companyAbbvName, entityId);
			} else {
				accountList = retrieveAllBySearchCriteria(user, searchAct, searchCcy, searchDesc,
						companyAbbvName, entityId);
			}

			LOG.debug(new StringBuilder().append(
					"Preparing the JSON of Account List for entity :").append(entityAbbvName)
					.toString());
			// Builds one grid item per account, in the order the search returned the accounts.
			for (final Account account : accountList) {
				final String accountId = account.getAccount_id().getStringValue();
				final String accountNo = account.getAccount_no().getStringValue();

				final String currency = account.getCur_code().getStringValue();

				final String description = account.getDescription().getStringValue();

				// The bank name is read only for group customers, whose grid has a bank column,
				// and only when the account has a bank name object.
				String bankNameStr = null;
				if (GTPSecurity.isGroupCustomer(user)) {
					if (null != account.getBank_name()) {
						bankNameStr = account.getBank_name().getStringValue();
					}
				}

				final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
						.setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				final IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS"))
						.setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
				// When no entity id was sent, the link carries the company id in its place; e.g.
				// entityId "" and company 42 give custentity=42. The variable keeps the new value
				// for all later rows.
				if ((entityId == null) || entityId.equals("")) {
					entityId = companyId;
				}

				// openAccountDisplayForEntity reads custentity as the entity id and
				// accountfeatureid as the account id; both are HTML-encoded here, e.g. entity 7
				// and account 1001 give custentity=7 and accountfeatureid=1001.
				paramsDetailSet = new RequestParametersSet().add(
						new RequestParameter("option", "ENTITY_ACCOUNT_DETAILS_DISPLAY")).add(
						new RequestParameter(ENTITY, SecurityUtils.encodeHTML(entityId))).add(
						new RequestParameter(FEATURE_ID, SecurityUtils.encodeHTML(accountId)));

				// A POST anchor labelled with the account number and aimed at the recorded screen;
				// it becomes the ACCOUNTNUMBER cell, which is why that column uses an HTML
				// formatter and a link comparator.
				final A anchorDisplay = AnchorBuilder.newPOSTAnchor(accountNo, SCREEN_NAME,
						paramsDetailSet);

				final StringBuilder actions = new StringBuilder();

				if (canDisplay) {
					actions.append(anchorDisplay);
				}
				new Hashtable<String, Object>();
				// The keys of this map are the field names of the grid headers; JSONUtils.toJSON
				// turns the map into a single store item.
				final Map extraJSONProperties = new Hashtable();
				final StringBuilder result = new StringBuilder();

				result.append("javascript:oblatro.post(").append(
						AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDetailSet)).append(
						");");
				extraJSONProperties.put("ACCOUNTNUMBER", anchorDisplay);
				extraJSONProperties.put("ACCOUNTCCY", currency);
				extraJSONProperties.put("ACCOUNTDESCRIPTION", description);
				// BANKNAME is added under the same group-customer test that selects the multibank
				// headers, so the grid's columns and the item keys stay in step.
				if (GTPSecurity.isGroupCustomer(user)) {
					extraJSONProperties.put("BANKNAME", bankNameStr);
				}
				final JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(extraJSONProperties);
				accountArray.put(tmpCompanyJSONObj);
			}

			// Items are attached only after every row has been built, so an exception inside the
			// loop leaves the object without an items array.
			companiesJson.put("items", accountArray);
			LOG.debug(new StringBuilder().append("JSON Account List :").append(accountArray)
					.toString());
			return companiesJson;
		} catch (Exception e) {
			// The GTPException is built and rendered here, but its ECS output is not returned; the
			// method goes on to return companiesJson as it stood when the failure happened.
			new GTPException(data, "Select Customer Account", e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}

	/**
	 * Gets the account list of the user's company.
	 * 
	 * @param data
	 * @return companiesJson
	 */
	public JSONObject getCustomerAccountList(RunData data) {

		// Reads the screen stored by selectListAccountForDisplayByCompanyID or by another screen
		// method in the same session; it is "" if none was stored.
		final String SCREEN_NAME = getScreenName(data);
		final GTPUser user = (GTPUser) data.getUser();

		final String language = user.getLanguage();

		final String companyAbbvName = user.getCompany_abbv_name();

		// Used as the custentity value of every row link. For a user with no entities,
		// openAccountDisplayForEntity takes its company branch, which checks the account against
		// the company and never loads an entity by this id.
		final String companyId = new Integer(user.getCompanyId()).toString();

		// Stays empty in this method and appears only in the debug messages.
		String entityAbbvName = "";

		final JSONObject companiesJson = new JSONObject();
		try {

			final String searchAct = data.getParameters().getString("account_number");
			final String searchCcy = data.getParameters().getString("ccy");
			final String searchDesc = data.getParameters().getString("description");
			final GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
			LOG.debug(new StringBuilder().append(
					"Retrieving the Accounts list of the Entity ").append(entityAbbvName)
					.toString());
			final String active = company.getActvFlag();
			// As in the entity list, a company whose flag is anything other than "A" gets an empty
			// object.
			if (!"A".equals(active)) {
				return companiesJson;
			}
			// Wildcards again make the permission mean "may open account details for any entity
			// and account"; the set is rebuilt per row with the company id and the account id.
			RequestParametersSet paramsDetailSet = new RequestParametersSet().add(
					new RequestParameter("option", "ENTITY_ACCOUNT_DETAILS_DISPLAY")).add(
					new RequestParameter(ENTITY, "%")).add(
					new RequestParameter(FEATURE_ID, "%"));

			final boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data)
					.getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(
					SCREEN_NAME, paramsDetailSet), ((GTPUser) data.getUser()).getEntities());

			companiesJson.put("label", "ACCOUNTNUMBER");
			companiesJson.put("identifier", "ACCOUNTNUMBER");
			final JSONArray accountArray = new JSONArray();
			List<Account> accountList = null;

			// The accounts come from the customer id, a type list holding only "01" and whether
			// the user is a bank user; this call passes no user, entity or search values.
			final CustomerAccountSet customeraccountSet = new CustomerAccountSet();
			final List<String> accountTypes = new ArrayList<String>();
			accountTypes.add("01");
			final boolean isBank = GTPSecurity.isBank(user);
			customeraccountSet.retrieveAccountsByCustomerId(
					String.valueOf(user.getCompanyId()), accountTypes, isBank);
			accountList = customeraccountSet.getAccountsList();

			LOG.debug(new StringBuilder().append(
					"Preparing the JSON of Account List for entity :").append(entityAbbvName)
					.toString());
			// One grid item per account returned for the customer, in list order.
			for (final Account account : accountList) {
				final String accountId = account.getAccount_id().getStringValue();
				final String accountNo = account.getAccount_no().getStringValue();

				final String currency = account.getCur_code().getStringValue();

				final String description = account.getDescription().getStringValue();
				final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
						.setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				final IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS"))
						.setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));

				// The company id stands in the custentity slot, e.g. company 42 and account 1001
				// give custentity=42 and accountfeatureid=1001.
				paramsDetailSet = new RequestParametersSet().add(
						new RequestParameter("option", "ENTITY_ACCOUNT_DETAILS_DISPLAY")).add(
						new RequestParameter(ENTITY, SecurityUtils.encodeHTML(companyId)))
						.add(
								new RequestParameter(FEATURE_ID, SecurityUtils
										.encodeHTML(accountId)));

				final A anchorDisplay = AnchorBuilder.newPOSTAnchor(accountNo, SCREEN_NAME,
						paramsDetailSet);

				final StringBuilder actions = new StringBuilder();

				if (canDisplay) {
					actions.append(anchorDisplay);
				}
				new Hashtable<String, Object>();
				final Map extraJSONProperties = new Hashtable();
				final StringBuilder result = new StringBuilder();

				result.append("javascript:oblatro.post(").append(
						AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDetailSet)).append(
						");");
				// No BANKNAME key is put here, whatever headers the company screen chose.
				extraJSONProperties.put("ACCOUNTNUMBER", anchorDisplay);
				extraJSONProperties.put("ACCOUNTCCY", currency);
				extraJSONProperties.put("ACCOUNTDESCRIPTION", description);
				final JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(extraJSONProperties);
				accountArray.put(tmpCompanyJSONObj);
			}
			// Set only after the loop has finished, so a failure on any row leaves items out of
			// the returned object.
			companiesJson.put("items", accountArray);
			LOG.debug(new StringBuilder().append("JSON Account List :").append(accountArray)
					.toString());
			return companiesJson;
		} catch (Exception e) {
			// As in getAccountsJSONForDisplay, the rendered error is not returned and the partly
			// filled object goes back to the caller.
			new GTPException(data, "Select Customer Account", e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}

	/**
	 * Gets the Entity List JSON for display.
	 * 
	 * @param data
	 *            The current request data.
	 * @return The JSON result containing the entity list of the user
	 */
	public JSONObject getEntityJSONForAcctDisplay(RunData data) {

		// Reads the screen stored by selectEntityForAcctDetails or by another screen method; the
		// entity row URLs are aimed at it.
		final String SCREEN_NAME = getScreenName(data);
		final GTPUser user = (GTPUser) data.getUser();
		// The option comes from the store URL built by selectEntityForAcctDetails and is copied,
		// HTML-encoded, into every entity row link.
		final String option = data.getParameters().getString("option");
		final String companyAbbvName = user.getCompany_abbv_name();
		final JSONObject companiesJson = new JSONObject();
		try {
			LOG.debug(new StringBuilder().append(
					"Retrieving the Entity list of the company ").append(companyAbbvName)
					.toString());
			final String order_col = data.getParameters().getString("order_col");
			final String order_type = data.getParameters().getString("order_type");

			final String searchEntityAbbv = data.getParameters().getString("abbv_name");

			final String searchEntity = data.getParameters().getString("name");
			// Overwrites any company parameter the client sent with the user's own company
			// abbreviation before the lookups run.
			data.getParameters().setString("company", companyAbbvName);
			final GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
			final String active = company.getActvFlag();
			// An inactive company, meaning any flag other than "A", gets an empty object with no
			// identifier or items.
			if (!"A".equals(active)) {
				return companiesJson;
			}

			List<UserEntity> entities = null;
			// Only entities attached to the user are listed, narrowed by the abbv_name and name
			// values from the search form; absent search values are passed on as null.
			entities = UserEntityFile.retrieveFromUserWithEntityNameAbbvName(user.getIdAsString(),
					searchEntityAbbv, searchEntity);
			RequestParametersSet paramsModifySet = new RequestParametersSet().add(
					new RequestParameter("option", SecurityUtils.encodeHTML(option))).add(
					new RequestParameter("company", "%")).add(
					new RequestParameter(ENTITY, "%"));
			UserEntity entity = null;
			final Iterator itr = entities.iterator();
			// ID is filled from the encoded abbreviated name, so ItemFileReadStore needs the
			// abbreviated names of the listed entities to differ from one another.
			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");

			final JSONArray entityArr = new JSONArray();
			LOG.debug(new StringBuilder().append(
					"Preparing thhe JSON of Entities list of the company ").append(
					companyAbbvName).toString());
			while (itr.hasNext()) {

				entity = (UserEntity) itr.next();
				final String entityId = entity.getEntity_id().getStringValue();
				String abbvName = entity.getAbbv_name().getStringValue();
				final String entityName = entity.getEntity_name();
				// A null abbreviated name is replaced by the non-breaking-space entity before it
				// is encoded and stored.
				abbvName = (abbvName != null) ? abbvName : "&nbsp;";

				// The entity id goes into accountfeatureid, which is the parameter
				// selectListAccountForDisplay reads to pick the entity whose accounts it lists;
				// e.g. entity 7 gives accountfeatureid=7.
				paramsModifySet = new RequestParametersSet().add(
						new RequestParameter("option", SecurityUtils.encodeHTML(option)))
						.add(
								new RequestParameter("company", SecurityUtils
										.encodeHTML(companyAbbvName))).add(
								new RequestParameter(FEATURE_ID, SecurityUtils
										.encodeHTML(entityId)));

				final Map extraJSONProperties = new Hashtable();
				// SCREEN has no column in getDataGridHeadersForEntities; it carries the relative
				// URL of the recorded screen with this row's option, company and entity id.
				extraJSONProperties.put("SCREEN", AnchorBuilder.getRelativeURL(SCREEN_NAME,
						paramsModifySet));

				extraJSONProperties.put("ABBVNAME", SecurityUtils.encodeHTML(abbvName));
				extraJSONProperties.put("NAME", SecurityUtils.encodeHTML(entityName));
				// ID and ABBVNAME hold the same encoded value; ID serves as the store key and
				// ABBVNAME feeds the visible column.
				extraJSONProperties.put("ID", SecurityUtils.encodeHTML(abbvName));
				final JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(extraJSONProperties);

				entityArr.put(tmpCompanyJSONObj);
			}

			companiesJson.put("items", entityArr);
			LOG.debug(new StringBuilder().append("JSON Entity List:").append(entityArr).toString());
			return companiesJson;

		} catch (Exception e) {
			// Failures are only logged; the caller gets whatever had been added to the object
			// before the exception.
			LOG.error("Select Customer Account", e);
		}
		return companiesJson;
	}

	/**
	 * Displays the details of an account, checking that it belongs to the user's entity or company.
	 * 
	 * @param data
	 * @return the rendered account details
	 */
	public ElementContainer openAccountDisplayForEntity(RunData data) {
		// SCREEN_NAME is a static field, so one value is shared by every instance and every
		// request. The screen is therefore also kept in the user's session, where the JSON
		// builders read it to aim their row links. Each screen method records it first, before
		// any link is built.
		SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_KEY, data.getScreen());
		final GTPUser user = (GTPUser) data.getUser();

		final String language = user.getLanguage();

		// The default of "" means the entity id is never null, so the null test below only rejects
		// a request without an account id.
		final String entityId = data.getParameters().getString(ENTITY, "");

		final String accountId = data.getParameters().getString(FEATURE_ID);

		final String option = data.getParameters().getString("option");

		final String companyId = new Integer(user.getCompanyId()).toString();

		String entityAbbvName = "";

		final StringBuilder xmlResult = new StringBuilder();

		// Fills the placeholders of the FEATURES_BELONG_KO message with the localized account
		// feature name and the display action name.
		final Object[] args = { Localization.getGTPString(language, "FEATURES_ACCOUNT_NAME"),
				Localization.getGTPString(language, "FEATURES_ACTION_DISPLAY") };
		// Without an account id there is nothing to show, and a localized failure message is
		// returned at once.
		if ((accountId == null) || (entityId == null)) {
			return new ElementContainer(new ClearElement(Localization.getGTPString(language,
					"FEATURES_KO")));
		}

		try {

			// The user's entities choose the checking path: a user with at least one entity has
			// the entity and the account checked for ownership, and a user with none has the
			// account checked against the company.
			final List<UserEntity> userEntities = UserEntityFile.retrieveFromUserWithEntityName(user
					.getIdAsString());
			List<Account> accountList = null;
			if (userEntities.size() > 0) {
				// The entity is loaded first, then the account's holds and additional details are
				// loaded into entityFile.accountSet; getRateDetails reads those details, so these
				// retrievals must come before it.
				final EntityFile entityFile = new EntityFile();
				entityFile.retrieveEntityFileFromEntityId(entityId, companyId);
				entityFile.retrieveAccountHold(accountId);
				entityFile.retrieveAccountAdditionalInfo(accountId);
				final Entity userEntity = entityFile.getEntity();

				entityAbbvName = userEntity.getAbbv_name().getStringValue();
				final Map<String, String> rates = getRateDetails(entityFile.accountSet);
				// An empty abbreviated name counts as not belonging to the company, so the error
				// page is returned before any account data is read.
				if (StringUtils.isEmpty(entityAbbvName)
						|| !GTPSecurityCheck.isEntityBelongsToCompany(entityAbbvName, companyId)) {
					LOG.debug(new StringBuilder().append(
							"Unable to access the account because entity ").append(
							entityAbbvName).append(" does not belongs to company ").append(
							user.getCompany_abbv_name()).toString());
					return new GTPException(data, new StringBuilder().append(
							"Unable to access the account ").append(
							"because entity does not belongs to company").append(entityAbbvName)
							.append(".").toString()).toECS(language, "FEATURES_BELONG_KO",
							args);
				}

				else if (!GTPSecurityCheck.doesAccountBelongsToEntity(new Integer(accountId),
						userEntity.getEntity_id().getValue(), user.getCompanyId())) {
					// Reached when the entity belongs to the company but the account is not tied
					// to that entity; the error page reuses FEATURES_BELONG_KO with the same
					// arguments.
					LOG.debug(new StringBuilder().append(
							"Unable to save the account name because account ").append(
							accountId).append(" does not belongs to Entity ").append(
							entityAbbvName).toString());
					return new GTPException(data, new StringBuilder().append(
							"Unable to access the account ").append(
							"because account does not belongs to entity").append(entityAbbvName)
							.append(".").toString()).toECS(language, "FEATURES_BELONG_KO",
							args);
				}
				LOG.debug("constructing the entity account record xml");

				// The record has this layout: entity, then the matching account's XML, then
				// account_hold, then account_additional_details and, when rates were found, a
				// rates element; the account details stylesheet below consumes it.
				xmlResult.append("<entity_account_record>");

				xmlResult.append("<entity>");
				xmlResult.append("<entity_id>").append(userEntity.getEntity_id().getStringValue())
						.append("</entity_id>");
				xmlResult.append("<company_id>").append(
						userEntity.getCompany_id().getStringValue()).append("</company_id>");
				xmlResult.append("<company_abbv_name>").append(
						userEntity.getCompany_abbv_name().getStringValue()).append(
						"</company_abbv_name>");
				xmlResult.append("<abbv_name>").append(userEntity.getAbbv_name().getStringValue())
						.append("</abbv_name>");
				xmlResult.append("<name>").append(userEntity.getName().getStringValue()).append(
						"</name>");
				xmlResult.append("</entity>");
				LOG.debug("constructing the entity information to the entity account record xml");

				// Loads every account linked to the user; getUserAccounts maps entity id to a map
				// keyed by account id, and only the inner map for the requested entity is used.
				final UserAccountSet useraccountSet = new UserAccountSet(user);
				useraccountSet.retrieveFromDB();

				final Map<Integer, Map<Integer, List<UserAccount>>> entityUserAccounts = useraccountSet
						.getUserAccounts();
				// Integer.valueOf fails on a non-numeric entity id, and a user with no accounts
				// under this entity gets null here. Either case ends in the generic error page
				// through the catch below.
				final Map<Integer, List<UserAccount>> userAccountMap = entityUserAccounts
						.get(Integer.valueOf(entityId));
				accountList = new ArrayList<Account>();
				for (final Integer account_id : userAccountMap.keySet()) {
					// The account ids of the entity's map are looked up in the user's full account
					// map; an id missing there adds null, which the next loop skips.
					final Account account = useraccountSet.getAccounts().get(account_id);
					accountList.add(account);
				}

				// Only the account whose id equals the requested one is written, e.g. a request
				// for 1001 writes that account's XML and ignores the others; if none matches, the
				// record carries no account element.
				for (final Account account : accountList) {
					if ((account != null)
							&& accountId.equals(account.getAccount_id().getStringValue())) {
						xmlResult.append(account.toXML(language));
					}
				}

				xmlResult.append("<account_hold>");
				// The holds were loaded for the requested account by retrieveAccountHold; null
				// entries in the list are skipped.
				for (final AccountHold accHold : entityFile.accountSet.getAccountHold()) {
					if (accHold != null) {
						xmlResult.append(accHold.toXML(language));
					}
				}
				xmlResult.append("</account_hold>");

				xmlResult.append("<account_additional_details>");
				for (final AccountAdditionalDetails accAddDetails : entityFile.accountSet
						.getAccountAdditionalDetails()) {
					if (accAddDetails != null) {
						xmlResult.append(accAddDetails.toXML(language));
					}
				}
				xmlResult.append("</account_additional_details>");

				// getRateDetails returns a map keyed base_rate and diff_rate, and these are
				// written as the debit base and differential rates; with an empty map no rates
				// element appears.
				if (!rates.isEmpty()) {
					xmlResult.append("<rates>").append("<debit_base_rate>").append(
							rates.get("base_rate")).append("</debit_base_rate>");
					xmlResult.append("<debit_diff_rate>").append(rates.get("diff_rate")).append(
							"</debit_diff_rate>").append("</rates>");
				}
				LOG.debug("constructing the account information for entity account record xml");
				xmlResult.append("</entity_account_record>");

				LOG.debug(new StringBuilder().append("Entity account record xml:").append(
						xmlResult).toString());
			} else {
				// The company path checks the account id against the company alone; entityAbbvName
				// stays empty here, so the messages name no entity.
				if (!GTPSecurityCheck.doesAccountBelongsToCompany(new Integer(accountId), user
						.getCompanyId())) {
					LOG.debug(new StringBuilder().append(
							"Unable to fetch the account name because account ").append(
							accountId).append(" does not belongs to customer ").append(
							entityAbbvName).toString());
					return new GTPException(data, new StringBuilder().append(
							"Unable to access the account ").append(
							"because account does not belongs to customer").append(entityAbbvName)
							.append(".").toString()).toECS(language, "FEATURES_BELONG_KO",
							args);
				}

				xmlResult.append("<entity_account_record>");
				// The holds and additional details are loaded into useraccountSet.accountSet
				// before getRateDetails reads them, just as in the entity path.
				final UserAccountSet useraccountSet = new UserAccountSet(user);
				useraccountSet.retrieveFromDB();
				useraccountSet.retrieveAccountHold(accountId);
				useraccountSet.retrieveAccountAdditionalInfo(accountId);

				final Map<String, String> rates = getRateDetails(useraccountSet.accountSet);

				final Map<Integer, Account> accountMap = useraccountSet.getAccounts();
				// Every account linked to the user is scanned, and only the one whose id matches
				// the request is written into the record.
				accountList = new ArrayList<Account>(accountMap.values());
				for (final Account account : accountList) {
					if (accountId.equals(account.getAccount_id().getStringValue())) {
						xmlResult.append(account.toXML(language));
					}
				}

				xmlResult.append("<account_hold>");
				for (final AccountHold accHold : useraccountSet.accountSet.getAccountHold()) {
					if (accHold != null) {
						xmlResult.append(accHold.toXML(language));
					}
				}
				xmlResult.append("</account_hold>");

				xmlResult.append("<account_additional_details>");
				for (final AccountAdditionalDetails accAddDetails : useraccountSet.accountSet
						.getAccountAdditionalDetails()) {
					if (accAddDetails != null) {
						xmlResult.append(accAddDetails.toXML(language));
					}
				}
				xmlResult.append("</account_additional_details>");
				if (!rates.isEmpty()) {
					xmlResult.append("<rates>").append("<debit_base_rate>").append(
							rates.get("base_rate")).append("</debit_base_rate>");
					xmlResult.append("<debit_diff_rate>").append(rates.get("diff_rate")).append(
							"</debit_diff_rate>").append("</rates>");
				}
				xmlResult.append("</entity_account_record>");
			}

			// The audit context is updated only after the record was built without error.
			Audit.updateContext(data, user);
		} catch (GTPException e) {
			// A GTPException from the data layer yields ERROR_MSG_ACCOUNT_RETRIEVE, and any other
			// exception yields ERROR_MSG_GLOGAL_FORM. Both messages carry the XML built so far, or
			// "??" when nothing was built.
			LOG.error("Unable to retrieve userAccounts from DB", e);
			final String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
			return new GTPException(data, new StringBuilder().append(
					"Unable to retrieve your account: ").append(context).toString(), e)
					.toECS(language, "ERROR_MSG_ACCOUNT_RETRIEVE");
		} catch (Exception e) {
			final String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
			return new GTPException(data, new StringBuilder().append(
					"Modify Account NickName: ").append(context).toString(), e).toECS(language,
					"ERROR_MSG_GLOGAL_FORM");
		}

		try {
			// Parameters handed to the stylesheet: the request data, the next screen, the draft
			// mode, the option, the operation name and a security token.
			final Map dic = new HashMap();

			dic.put("rundata", data);

			dic.put(NEXT_SCREEN, data.getScreen());

			dic.put(DRAFT_MODE, "EXISTING");

			dic.put("option", option);

			dic.put("operation", "LIST_FEATURES");

			dic.put(DRAFT_MODE, "EXISTING");
			// The token is generated from the company abbreviation followed by the user id, e.g.
			// company "ABC" and user 17 give "ABC17", together with the request data.
			dic
					.put("token", SecurityUtils.generateSecurityToken(new StringBuilder()
							.append(user.getCompany_abbv_name()).append(user.getIdAsString())
							.toString(), data));

			// The XSLT service applies the account details stylesheet to the XML string; the HTML
			// it returns is wrapped in a ClearElement so ECS emits it as it stands.
			final String content = ((XSLTService) TurbineServices.getInstance().getService(
					"XSLTService")).transform(new StreamSource(new StringReader(xmlResult
					.toString())), PortalResources
					.getResource(URLAliasesResourceProvider.STYLESHEET_SY_ACCOUNT_DETAILS_DISPLAY_URL),
					dic);
			return new ElementContainer(new ClearElement(content));

		} catch (Exception e) {
			// A failure during transformation is reported with the same generic form message as
			// the data errors above.
			final String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
			return new GTPException(data, new StringBuilder().append(
					"Modify Account NickName: ").append(context).toString(), e).toECS(language,
					"ERROR_MSG_GLOGAL_FORM");
		}

	}

	/**
	 * Gathers SearchCriteria for the user's accounts and hands them to
	 * AccountSet.retrieveUserAccounts. Used by getAccountsJSONForDisplay for users who are not
	 * group customers.
	 */
	protected List retrieveAllBySearchCriteria(GTPUser user, String accountNumber,
			String accountCurrency, String accountDescription, String companyName, String entityId)
			throws GTPException {
		final List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
		// A configuration flag: when it is false, a criterion keeping only accounts whose
		// actv_flag is "Y" is added.
		final boolean isInactiveAcctDisplayAllowed = DefaultResourceProvider.CUSTOMER_INACTIVE_ACOCUNTSUMMARY_DISPLAY;
		// Each user-supplied filter is added only when it is neither null nor empty, and is
		// matched with OPERATOR_LIKE against its account column.
		if ((accountNumber != null) && !"".equals(accountNumber)) {
			final SearchCriteria searchAccountCriteria = new SearchCriteria();
			searchAccountCriteria.setColumnName("a.account_no");
			searchAccountCriteria.setValue(accountNumber);
			searchAccountCriteria.setColumnDataType("STRING");
			searchAccountCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchAccountCriteria);
		}
		if ((accountCurrency != null) && !"".equals(accountCurrency)) {
			final SearchCriteria searchAccountCCYCriteria = new SearchCriteria();
			searchAccountCCYCriteria.setColumnName("a.cur_code");
			searchAccountCCYCriteria.setValue(accountCurrency);
			searchAccountCCYCriteria.setColumnDataType("STRING");
			searchAccountCCYCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchAccountCCYCriteria);
		}
		if ((accountDescription != null) && !"".equals(accountDescription)) {
			final SearchCriteria searchAccountDescriptionCriteria = new SearchCriteria();
			searchAccountDescriptionCriteria.setColumnName("a.description");
			searchAccountDescriptionCriteria.setValue(accountDescription);
			searchAccountDescriptionCriteria.setColumnDataType("STRING");
			searchAccountDescriptionCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchAccountDescriptionCriteria);
		}

		// The entity filter compares ua.entity_id for equality as a number; with an empty id no
		// entity filter is added, so accounts from all of the user's entities qualify.
		if ((entityId != null) && !"".equals(entityId)) {
			final SearchCriteria searchCompanyCriteria = new SearchCriteria();
			searchCompanyCriteria.setColumnName("ua.entity_id");
			searchCompanyCriteria.setValue(entityId);
			searchCompanyCriteria.setColumnDataType("NUMBER");
			searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
			searchCriteriaList.add(searchCompanyCriteria);
		}

		if (!isInactiveAcctDisplayAllowed) {
			final SearchCriteria searchAccountDescriptionCriteria = new SearchCriteria();
			searchAccountDescriptionCriteria.setColumnName("a.actv_flag");
			searchAccountDescriptionCriteria.setValue("Y");
			searchAccountDescriptionCriteria.setColumnDataType("STRING");
			searchAccountDescriptionCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
			searchCriteriaList.add(searchAccountDescriptionCriteria);
		}
		// Always added: the account's owner_type must be one of the values in the configured
		// CUSTOMER_TREASURY_ACCOUNT_TYPE_LIST.
		final SearchCriteria searchAccount = new SearchCriteria();
		searchAccount.setColumnName("a.owner_type");
		searchAccount
				.setValue(DefaultResourceProvider.CUSTOMER_TREASURY_ACCOUNT_TYPE_LIST);
		searchAccount.setColumnDataType("STRING");
		searchAccount.setOperator(SearchCriteria.OPERATOR_IN);
		searchCriteriaList.add(searchAccount);

		// Always added: accounts whose account_type equals "12" are left out.
		final SearchCriteria searchAccountDescriptionCriteria = new SearchCriteria();
		searchAccountDescriptionCriteria.setColumnName("a.account_type");
		searchAccountDescriptionCriteria.setValue("12");
		searchAccountDescriptionCriteria.setColumnDataType("STRING");
		searchAccountDescriptionCriteria.setOperator(SearchCriteria.OPERATOR_NOT_EQUAL);
		searchCriteriaList.add(searchAccountDescriptionCriteria);

		List<Account> accountList = new ArrayList<Account>();
		final AccountSet accountSet = new AccountSet();
		// The user id criterion, always added last, limits the result to accounts linked to this
		// user through the ua table.
		final SearchCriteria searchUser = new SearchCriteria();
		searchUser.setColumnName("ua.user_id");
		searchUser.setValue(user.getIdAsString());
		searchUser.setColumnDataType("STRING");
		searchUser.setOperator(SearchCriteria.OPERATOR_EQUAL);
		searchCriteriaList.add(searchUser);
		// The query fills accountSet, and getListAccount hands back the accounts it found.
		accountSet.retrieveUserAccounts(searchCriteriaList);
		accountList = accountSet.getListAccount();
		return accountList;
	}

	/**
	 * Builds the same criteria as the six-argument overload and adds a bank_abbv_name filter.
	 * getAccountsJSONForDisplay calls it only for group customers.
	 */
	protected List retrieveAllBySearchCriteria(GTPUser user, String accountNumber,
			String accountCurrency, String accountDescription, String bankName,
			String companyName, String entityId) throws GTPException {
		final List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
		final boolean isInactiveAcctDisplayAllowed = DefaultResourceProvider.CUSTOMER_INACTIVE_ACOCUNTSUMMARY_DISPLAY;
		if ((accountNumber != null) && !"".equals(accountNumber)) {
			final SearchCriteria searchAccountCriteria = new SearchCriteria();
			searchAccountCriteria.setColumnName("a.account_no");
			searchAccountCriteria.setValue(accountNumber);
			searchAccountCriteria.setColumnDataType("STRING");
			searchAccountCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchAccountCriteria);
		}
		if ((accountCurrency != null) && !"".equals(accountCurrency)) {
			final SearchCriteria searchAccountCCYCriteria = new SearchCriteria();
			searchAccountCCYCriteria.setColumnName("a.cur_code");
			searchAccountCCYCriteria.setValue(accountCurrency);
			searchAccountCCYCriteria.setColumnDataType("STRING");
			searchAccountCCYCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchAccountCCYCriteria);
		}
		if ((accountDescription != null) && !"".equals(accountDescription)) {
			final SearchCriteria searchAccountDescriptionCriteria = new SearchCriteria();
			searchAccountDescriptionCriteria.setColumnName("a.description");
			searchAccountDescriptionCriteria.setValue(accountDescription);
			searchAccountDescriptionCriteria.setColumnDataType("STRING");
			searchAccountDescriptionCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchAccountDescriptionCriteria);
		}

		if ((entityId != null) && !"".equals(entityId)) {
			final SearchCriteria searchCompanyCriteria = new SearchCriteria();
			searchCompanyCriteria.setColumnName("ua.entity_id");
			searchCompanyCriteria.setValue(entityId);
			searchCompanyCriteria.setColumnDataType("NUMBER");
			searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
			searchCriteriaList.add(searchCompanyCriteria);
		}

		if (!isInactiveAcctDisplayAllowed) {
			final SearchCriteria searchAccountDescriptionCriteria = new SearchCriteria();
			searchAccountDescriptionCriteria.setColumnName("a.actv_flag");
			searchAccountDescriptionCriteria.setValue("Y");
			searchAccountDescriptionCriteria.setColumnDataType("STRING");
			searchAccountDescriptionCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
			searchCriteriaList.add(searchAccountDescriptionCriteria);
		}

		// The bank filter uses OPERATOR_LIKE on a.bank_abbv_name and is added only when a bank
		// name was chosen in the search form.
		if ((bankName != null) && !"".equals(bankName)) {
			final SearchCriteria searchBankNameCriteria = new SearchCriteria();
			searchBankNameCriteria.setColumnName("a.bank_abbv_name");
			searchBankNameCriteria.setValue(bankName);
			searchBankNameCriteria.setColumnDataType("STRING");
			searchBankNameCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchBankNameCriteria);
		}

		final SearchCriteria searchAccount = new SearchCriteria();
		searchAccount.setColumnName("a.owner_type");
		searchAccount
				.setValue(DefaultResourceProvider.CUSTOMER_TREASURY_ACCOUNT_TYPE_LIST);
		searchAccount.setColumnDataType("STRING");
		searchAccount.setOperator(SearchCriteria.OPERATOR_IN);
		searchCriteriaList.add(searchAccount);

		final SearchCriteria searchAccountDescriptionCriteria = new SearchCriteria();
		searchAccountDescriptionCriteria.setColumnName("a.account_type");
		searchAccountDescriptionCriteria.setValue("12");
		searchAccountDescriptionCriteria.setColumnDataType("STRING");
		searchAccountDescriptionCriteria.setOperator(SearchCriteria.OPERATOR_NOT_EQUAL);
		searchCriteriaList.add(searchAccountDescriptionCriteria);

		List<Account> accountList = new ArrayList<Account>();
		final AccountSet accountSet = new AccountSet();
		final SearchCriteria searchUser = new SearchCriteria();
		searchUser.setColumnName("ua.user_id");
		searchUser.setValue(user.getIdAsString());
		searchUser.setColumnDataType("STRING");
		searchUser.setOperator(SearchCriteria.OPERATOR_EQUAL);
		searchCriteriaList.add(searchUser);
		// The query runs only for group customers; for anyone else the method returns whatever
		// list a fresh AccountSet holds.
		if (GTPSecurity.isGroupCustomer(user)) {

			accountSet.retrieveUserBankAccounts(searchCriteriaList);
		}

		accountList = accountSet.getListAccount();
		return accountList;
	}

	/**
	 * Builds the entity search form and grid; falls back to the company account list
	 * when the user has no entities.
	 * 
	 * @param data
	 * 
	 * @return the rendered screen
	 */
	public ElementContainer selectEntityForAcctDetails(RunData data) {
		// Records the screen in the session, where getEntityJSONForAcctDisplay later reads it for
		// the entity row links.
		SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_KEY, data.getScreen());
		final GTPUser user = (GTPUser) data.getUser();

		final String language = user.getLanguage();

		final ElementContainer root = new ElementContainer();

		// Defaults to "" and is forwarded through the store URL, and from there into each entity
		// row link.
		final String option = data.getParameters().getString("option", "");
		try {
			// A user without entities is sent straight to the company account screen. If the
			// lookup fails, the error is logged and the entity screen is still built.
			final List<UserEntity> userEntities = UserEntityFile.retrieveFromUserWithEntityName(user
					.getIdAsString());
			if (userEntities.size() == 0) {
				return selectListAccountForDisplayByCompanyID(data);
			}
		} catch (GTPException e1) {
			LOG.error("Exception while listing all the customers entity attached to the logged in user",
					e1);
		}
		final FormFieldRow[] searchFormRows = new FormFieldRow[3];

		// The field names abbv_name and name are the parameters that getEntityJSONForAcctDisplay
		// uses to narrow the entity list.
		final FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(
				language, "ENTITY_LABEL"));
		final TextBox abbvName = new TextBox("abbv_name");
		abbvName.addAttribute("size", "10");
		abbvName.addAttribute("maxlength", "15");
		abbvNameRow.addElement(abbvName);
		searchFormRows[0] = abbvNameRow;

		final FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language,
				"NAME_LABEL"));
		final TextBox name = new TextBox("name");
		name.addAttribute("size", "35");
		name.addAttribute("maxlength", "35");
		nameRow.addElement(name);
		searchFormRows[1] = nameRow;

		List<String> associatedBanks = new ArrayList<String>();
		associatedBanks = GTPSecurityCheck.getCustomerBanksInList(data);
		LOG.debug(new StringBuilder().append("entityBanksMap:").append(associatedBanks).toString());
		LOG.debug(new StringBuilder().append("data:").append(data).toString());

		// Search Form
		root.addElement(getSearchForm(searchFormRows,
				SELECT_CUSTOMER_USER_ENTITY_REQUEST, data, false));

		// Yields e.g. GET_CUSTOMER_DATA_URL followed by
		// ?ajaxoption=CSTUSRENTITIESACTDISPLAY&option=X for option X, which is the request the
		// entity grid loads.
		final DataStore store = new ItemFileReadStore("selectCustomerEntityStore",
				new StringBuilder().append(GET_CUSTOMER_DATA_URL).append("?ajaxoption=").append(
						SELECT_CUSTOMER_USER_ENTITY_REQUEST).append("&option=").append(option)
						.toString());

		final List headersToExclude = new ArrayList();
		headersToExclude.add("ACTION");

		DataGridHeader[] headers = null;
		// The entity headers carry the ABBVNAME and NAME keys that each entity item provides.
		headers = getDataGridHeadersForEntities(language);

		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,
				"TABLE_CAPTION_ENTITIES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,
				"TABLE_NO_ENTITIES_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,
				"TABLE_LOADING_ENTITIES_DATA"));
		// These attributes name client-side functions for row clicks and sorting; the grid's class
		// marks its rows as links.
		customAttributes.put("class", "grid linkableGrid");
		customAttributes.put("onRowClick", "oblatro.grid.redirect");
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

		final EnhancedDataGrid grid = new EnhancedDataGrid("selectCustomerGrid", store, headers,
				customAttributes);

		// set data grid
		root.addElement(grid);

		return root;
	}

	/**
	 * Builds the account search form and grid for an entity.
	 * 
	 * @param data
	 * 
	 * @return the rendered screen
	 */
	public ElementContainer selectListAccountForDisplay(RunData data) {
		// Records the screen in the session, where getAccountsJSONForDisplay later reads it for
		// the account links of this grid.
		SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_KEY, data.getScreen());
		final GTPUser user = (GTPUser) data.getUser();

		final String language = user.getLanguage();

		final ElementContainer root = new ElementContainer();

		final String option = data.getParameters().getString("option", "");

		// The entity id comes from accountfeatureid, which getEntityJSONForAcctDisplay sets in
		// each entity row link; it defaults to "".
		final String entityId = data.getParameters().getString(FEATURE_ID, "");

		final String companyId = new Integer(user.getCompanyId()).toString();
		// The bank chosen in an earlier search; the matching bank option is shown as selected.
		final String bank_abbv_name = data.getParameters().getString("bank_abbv_name");

		String entityAbbvName = "";

		// Asks dojo to load the client module for the account details search once the page is
		// ready.
		final Script script = new Script();
		script
				.addElement("dojo.ready(function(){dojo.require('oblatro.binding.cash.account_details_search');});");
		root.addElement(script);

		final Object[] args = { Localization.getGTPString(language, "FEATURES_ACCOUNT_NAME"),
				Localization.getGTPString(language, "FEATURES_ACTION_DISPLAY") };

		// The entity must belong to the user's company, or an error page replaces the screen. An
		// exception here is only logged at debug level, and the screen is then built with whatever
		// abbreviated name was read, possibly "".
		try {
			final EntityFile entityFile = new EntityFile();
			entityFile.retrieveEntityFileFromEntityId(entityId, companyId);
			final Entity entity = entityFile.getEntity();

			entityAbbvName = entity.getAbbv_name().getStringValue();

			if (!GTPSecurityCheck.isEntityBelongsToCompany(entityAbbvName, companyId)) {
				LOG.debug(new StringBuilder().append(
						"Unable to fetch the account list because entity ").append(
						entityAbbvName).append(" does not belongs to company ").append(
						user.getCompany_abbv_name()).toString());
				return new GTPException(data, new StringBuilder().append(
						"Unable to access the account ").append(
						"because entity does not belongs to company").append(entityAbbvName)
						.append(".").toString()).toECS(language, "FEATURES_BELONG_KO", args);
			}
		} catch (Exception e) {
			LOG.debug(new StringBuilder().append("Unable to fetch the account name because entity ")
					.append(entityAbbvName).append(" does not belongs to company ").append(
							user.getCompany_abbv_name()).toString());
		}

		// Four base rows (entity, account number, currency, description) plus one bank row for
		// group customers. rowIndex keeps the rows in consecutive slots: 0 to 3 for others, or 0
		// entity, 1 bank, 2 to 4 the rest for group customers.
		FormFieldRow[] searchFormRows = null;
		int i = 4;
		int rowIndex = 0;
		final boolean isGroupCust = GTPSecurity.isGroupCustomer(user);
		if (isGroupCust) {
			searchFormRows = new FormFieldRow[i + 1];
		} else {
			searchFormRows = new FormFieldRow[i];
		}

		final FormFieldRow entityAbbvNameRow = new FormFieldRow("entity", Localization
				.getGTPString(language, "SEARCH_LABEL_ENTITY_NAME"));
		// The entity row shows the abbreviated name as plain text and holds no input field.
		entityAbbvNameRow.addElement(entityAbbvName);
		searchFormRows[rowIndex] = entityAbbvNameRow;

		if (isGroupCust) {

			Map<String, List<String>> entityBanks = new HashMap<String, List<String>>();
			// The map is keyed by entity abbreviated name, so only this entity's banks are
			// offered; a missing key gives null and the select gets no options.
			entityBanks = GTPSecurityCheck.getEntityAndCustomerBanksByCompanyInMap(data);

			final List<String> associatedBanks = entityBanks.get(entityAbbvName);
			LOG.debug(new StringBuilder().append("entityBanksMap:").append(entityBanks).toString());
			LOG.debug(new StringBuilder().append("data:").append(data).toString());

			final FormFieldRow bankRow = new FormFieldRow("bank_abbv_name", Localization
					.getGTPString(language, "BANK_NAME"));
			bankRow.addAttribute("size", 35);
			bankRow.addAttribute("maxlength", 35);

			final FilteringSelect bankNames = new FilteringSelect("bank_abbv_name");

			if (associatedBanks != null) {
				// An empty first option is added only when there is more than one bank, so a
				// single bank is offered as the only choice.
				if (associatedBanks.size() > 1) {
					bankNames.addElement(new Option("")); // for default empty
															// value
				}
				for (final String bankNameStr : associatedBanks) {
					final String encodeBankNameStr = SecurityUtils.encodeHTML(bankNameStr);
					// Value and text are both HTML-encoded; the option is selected when the raw
					// bank name equals the bank_abbv_name sent with the request.
					bankNames.addElement(new Option(encodeBankNameStr).addElement(encodeBankNameStr)
							.setSelected(bankNameStr.equals(bank_abbv_name)));
				}
			}

			bankRow.addElement(bankNames);
			rowIndex++;
			searchFormRows[rowIndex] = bankRow;
		}

		final FormFieldRow accountNumberRow = new FormFieldRow("account_number", Localization
				.getGTPString(language, "ACCOUNT_NUMBER"));
		final TextBox accountNumber = new TextBox("account_number");
		accountNumber.addAttribute("size", "19");
		// Here the account number field accepts up to 34 characters; the company screen limits it
		// to 19.
		accountNumber.addAttribute("maxlength", "34");
		accountNumberRow.addElement(accountNumber);
		rowIndex++;
		searchFormRows[rowIndex] = accountNumberRow;

		final String name = "ccy";
		final FormFieldRow ccyRow = new FormFieldRow(name, Localization.getGTPString(language,
				"ACCOUNT_CCY"));
		final TextBox ccy = new TextBox(name);
		ccy.addAttribute("size", 3);
		ccy.addAttribute("maxlength", 3);
		ccy.setStyle("width: 3em");
		// The currency box is a three-character dojo ValidationTextBox set to upper case.
		ccy.addAttribute("dojoType", "dijit.form.ValidationTextBox");
		ccy.addAttribute("uppercase", "true");
		final IMG aCurrency = new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0);
		aCurrency.setTitle(Localization.getGTPString(language, "ACTION_USER_CURRENCY"));
		aCurrency.setAlt(Localization.getGTPString(language, "ACTION_USER_CURRENCY"));
		ccy.setClass("x-small");
		ccyRow.addElement(ccy);
		// The link opens the currency search dialog for the ccy field; the quotes inside the href
		// are written as &quot; because the value sits inside an HTML attribute.
		final A anchorCurrency = new A()
				.setHref(
						new StringBuilder().append(
								"javascript:oblatro.showSearchDialog('currency',&quot;['").append(
								name).append("']&quot;, '', '', '', 'width:400px;height:400px', '")
								.append(
										Localization.getGTPString(language,
												"TABLE_SUMMARY_CURRENCIES_LIST")).append(
										"');").toString()).addElement(aCurrency);
		ccyRow.addElement(anchorCurrency);
		rowIndex++;
		searchFormRows[rowIndex] = ccyRow;

		final FormFieldRow descriptionRow = new FormFieldRow("description", Localization
				.getGTPString(language, "ACCOUNT_DESCRIPTION"));
		final TextBox description = new TextBox("description");
		description.addAttribute("size", "35");
		description.addAttribute("maxlength", "35");
		descriptionRow.addElement(description);
		rowIndex++;
		searchFormRows[rowIndex] = descriptionRow;

		// Search Form
		root.addElement(getSearchForm(searchFormRows,
				SELECT_CUSTOMER_USER_ACCOUNT_REQUEST, data, false));

		// Appends accountfeatureid so that getAccountsJSONForDisplay receives the entity id as
		// FEATURE_ID; e.g. entity 7 and option X give
		// ...?ajaxoption=CSTUSRACCOUNTDISPLAY&option=X&accountfeatureid=7.
		final DataStore store = new ItemFileReadStore("customerAccountsStore",
				new StringBuilder().append(GET_CUSTOMER_DATA_URL).append("?ajaxoption=").append(
						SELECT_CUSTOMER_USER_ACCOUNT_REQUEST).append("&option=").append(option)
						.append("&accountfeatureid=").append(entityId).toString());

		DataGridHeader[] headers = null;
		// Group customers get the bank column, matching the BANKNAME key that
		// getAccountsJSONForDisplay adds for them.
		if (GTPSecurity.isGroupCustomer(user)) {
			headers = getMultibankDataGridHeaders(language);
		} else {
			headers = getDataGridHeaders(language);
		}

		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,
				"TABLE_CAPTION_ENTITY_ACCOUNTS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,
				"TABLE_NO_ENTITY_ACCOUNTS_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,
				"TABLE_LOADING_ACCOUNTS"));

		// The account number cells hold anchor markup, so the column is sorted with a link
		// comparator. It is registered under the grid id customerEntityAccountGrid, which must
		// match the id of the grid built below.
		final Map comparators = new HashMap();
		comparators.put("ACCOUNTNUMBER", "oblatro.grid.sortLinkColumn");
		addGridComparator(data, "customerEntityAccountGrid", comparators);

		final EnhancedDataGrid grid = new EnhancedDataGrid("customerEntityAccountGrid", store,
				headers, customAttributes);

		// set data grid
		root.addElement(grid);

		return root;
	}

	/**
	 * Builds the account search form and grid for the user's company.
	 * 
	 * @param data
	 * 
	 * @return the rendered screen
	 */
	public ElementContainer selectListAccountForDisplayByCompanyID(RunData data) {
		// Records the screen in the session, where getCustomerAccountList later reads it for its
		// account links.
		SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_KEY, data.getScreen());
		final GTPUser user = (GTPUser) data.getUser();

		final String language = user.getLanguage();

		final ElementContainer root = new ElementContainer();

		final String option = data.getParameters().getString("option", "");

		// The bank chosen in an earlier search; the matching option is shown as selected.
		final String bank_abbv_name = data.getParameters().getString("bank_abbv_name");

		new Integer(user.getCompanyId()).toString();

		FormFieldRow[] searchFormRows = null;

		// Rows sit at fixed slots: the bank row at 0 for group customers only, then account
		// number, currency and description at 1 to 3.
		searchFormRows = new FormFieldRow[5];
		List<String> associatedBanks = new ArrayList<String>();
		// Banks of the user's customer; as on the entity screen, an empty first option appears
		// only when there is more than one.
		associatedBanks = GTPSecurityCheck.getCustomerBanksInList(data);
		LOG.debug(new StringBuilder().append("entityBanksMap:").append(associatedBanks).toString());
		LOG.debug(new StringBuilder().append("data:").append(data).toString());

		final FormFieldRow bankRow = new FormFieldRow("bank_abbv_name", Localization.getGTPString(
				language, "BANK_NAME"));
		bankRow.addAttribute("size", 35);
		bankRow.addAttribute("maxlength", 35);

		final FilteringSelect bankNames = new FilteringSelect("bank_abbv_name");

		if (associatedBanks != null) {
			if (associatedBanks.size() > 1) {
				bankNames.addElement(new Option("")); // for default empty value
			}
			for (final String bankNameStr : associatedBanks) {
				final String encodeBankNameStr = SecurityUtils.encodeHTML(bankNameStr);
				bankNames.addElement(new Option(encodeBankNameStr).addElement(encodeBankNameStr)
						.setSelected(bankNameStr.equals(bank_abbv_name)));
			}
		}
		// The bank select is built for every user but is placed in the form only for group
		// customers.
		if (GTPSecurity.isGroupCustomer(user)) {
			bankRow.addElement(bankNames);
			searchFormRows[0] = bankRow;
		}
		final FormFieldRow accountNumberRow = new FormFieldRow("account_number", Localization
				.getGTPString(language, "ACCOUNT_NUMBER"));
		final TextBox accountNumber = new TextBox("account_number");
		accountNumber.addAttribute("size", "19");
		// The account number field here is limited to 19 characters, against 34 on the entity
		// account screen.
		accountNumber.addAttribute("maxlength", "19");
		accountNumberRow.addElement(accountNumber);
		searchFormRows[1] = accountNumberRow;

		final String name = "ccy";
		final FormFieldRow ccyRow = new FormFieldRow(name, Localization.getGTPString(language,
				"ACCOUNT_CCY"));
		final TextBox ccy = new TextBox(name);
		ccy.addAttribute("size", "3");
		ccy.addAttribute("maxlength", "3");
		ccy.addAttribute("dojoType", "dijit.form.ValidationTextBox");
		final IMG aCurrency = new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0);
		aCurrency.setTitle(Localization.getGTPString(language, "ACTION_USER_CURRENCY"));
		aCurrency.setAlt(Localization.getGTPString(language, "ACTION_USER_CURRENCY"));
		ccy.setClass("x-small");
		ccyRow.addElement(ccy);
		final A anchorCurrency = new A()
				.setHref(
						new StringBuilder().append(
								"javascript:oblatro.showSearchDialog('currency',&quot;['").append(
								name).append("']&quot;, '', '', '', 'width:400px;height:400px', '")
								.append(
										Localization.getGTPString(language,
												"TABLE_SUMMARY_CURRENCIES_LIST")).append(
										"');").toString()).addElement(aCurrency);
		ccyRow.addElement(anchorCurrency);
		searchFormRows[2] = ccyRow;

		final FormFieldRow descriptionRow = new FormFieldRow("description", Localization
				.getGTPString(language, "ACCOUNT_DESCRIPTION"));
		final TextBox description = new TextBox("description");
		description.addAttribute("size", "35");
		description.addAttribute("maxlength", "35");
		descriptionRow.addElement(description);
		searchFormRows[3] = descriptionRow;

		// Search Form
		root.addElement(getSearchForm(searchFormRows,
				SELECT_CUSTOMER_USER_ACCOUNT_REQUEST, data, false));

		// Unlike the entity account screen, no accountfeatureid is appended, so the JSON request
		// names no entity.
		final DataStore store = new ItemFileReadStore("customerAccountsStore",
				new StringBuilder().append(GET_CUSTOMER_DATA_URL).append("?ajaxoption=").append(
						SELECT_CUSTOMER_USER_ACCOUNT_REQUEST).append("&option=").append(option)
						.toString());

		DataGridHeader[] headers = null;
		// Group customers get getMultiBankDataGridHeaders, the variant with the wider bank column.
		if (GTPSecurity.isGroupCustomer(user)) {
			headers = getMultiBankDataGridHeaders(language);
		} else {
			headers = getDataGridHeaders(language);
		}

		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,
				"TABLE_CAPTION_ENTITY_ACCOUNTS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,
				"TABLE_NO_ENTITY_ACCOUNTS_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,
				"TABLE_LOADING_ACCOUNTS"));
		// Names the client-side function that decides which columns can be sorted.
		customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");

		final EnhancedDataGrid grid = new EnhancedDataGrid("customerEntityAccountGrid", store,
				headers, customAttributes);

		// set data grid
		root.addElement(grid);

		return root;
	}

	/**
	 * Gets base and Diff Rate.
	 * 
	 * @param accountSet
	 * @return Map
	 * @throws GTPException
	 */
	private Map getRateDetails(AccountSet accountSet) throws GTPException {
		LOG.debug("entered getRateDetails(AccountSet accountSet) method");

		String debitDiffRate = null;
		String debitBaseRate = null;
		// Only the first additional-details record is read. With none, both codes stay null and
		// are still passed on, and callers test the returned map for emptiness before they use it.
		if (!accountSet.accountAdditionalDetails.isEmpty()) {
			debitDiffRate = accountSet.accountAdditionalDetails.get(0)
					.getDr_diff_rate_code().getValue();
			debitBaseRate = accountSet.accountAdditionalDetails.get(0)
					.getDr_base_rate_code().getValue();
			accountSet.accountAdditionalDetails.get(0)
					.getDr_tier_rate_code().getValue();
			accountSet.accountAdditionalDetails.get(0)
					.getCr_base_rate_code().getValue();
			accountSet.accountAdditionalDetails.get(0)
					.getCr_diff_rate_code().getValue();
			accountSet.accountAdditionalDetails.get(0)
					.getCr_tier_rate_code().getValue();
		}
		LOG.debug("exited getRateDetails(AccountSet accountSet) method");
		// The returned map is read by openAccountDisplayForEntity under the keys base_rate and
		// diff_rate.
		return BaseRateCodes.retrieveBaseDiffRates(debitBaseRate, debitDiffRate);
	}

	/**
	 * Gets the screen name recorded in the user's session by the screen methods.
	 */
	private static String getScreenName(RunData data) {
		// Returns the screen stored by the last screen method in this session, or "" when none has
		// run, in which case the row links carry an empty screen name.
		final Object screen = data.getSession().getAttribute(SCREEN_NAME_KEY);
		return (screen != null) ? screen.toString() : "";
	}
}
