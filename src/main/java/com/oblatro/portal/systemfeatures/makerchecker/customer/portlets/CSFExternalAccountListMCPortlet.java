/*
 * Renders a customer's external-account list screen and produces the JSON rows that fill its grid.
 * changeExternalAccountsMC stores the current screen name in the session, draws the search form
 * through buildSearchForm, adds a grid whose ItemFileReadStore points at an AJAX URL tagged
 * CSEXTMC, and offers an add button when permitted. getExternalAccountsJSONMC reads the search
 * fields and gathers entity-linked accounts, plus company-level accounts when there is no entity
 * filter. It hands the merged list to getDisplayableExternalAccountList, whose row links use the
 * stored screen name. Maker-checker mode, meaning the global flag plus dual control for the user,
 * switches the queries to transaction records and adds status columns and workflow links.
 */
package com.oblatro.portal.systemfeatures.makerchecker.customer.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.AccountTnx;
import com.oblatro.portal.cash.product.ab.common.EntityAccount;
import com.oblatro.portal.cash.product.ab.common.EntityAccountSet;
import com.oblatro.portal.cash.product.ab.common.EntityAccountTnx;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import com.oblatro.portal.systemfeatures.account.AccountTnxSet;
import com.oblatro.portal.util.db.SearchCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Script;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each entry point builds its output from the RunData of the current request. The state carried
 * from the screen render to the later JSON request is the screen name held in the user's session.
 */
public class CSFExternalAccountListMCPortlet extends ActionPortlet {

	/** The logger. */
	private static final Logger LOG = LoggerFactory.getLogger(CSFExternalAccountListMCPortlet.class);

	/** Constant used to build the link used to retrieve the list of accounts as an JSON object. */
	private static final String GET_CLIENT_DATA_URL = EngineContext
			.getContextPath() + EngineContext.getServletPath() + "/screen/AjaxScreen/action/MCCustomerSystemSearchAction";
	/** Constant used for dispatching AJAX calls. */
	private static final String CUSTOMER_EXT_ACCOUNT_MC = "CSEXTMC";
	/**
	 * Serves both as the request parameter carrying the entity search text and as the key read
	 * from each account's presentation fields for the Entity column.
	 */
	private static final String ENTITY = "entity";

	/**
	 * Localization key for the Entity cell when an account is linked to more than one entity but
	 * not to every entity of the company.
	 */
	private static final String MULTIPLE = "MULTIPLE";

	/**
	 * The session attribute set on every changeExternalAccountsMC call to the screen rendered for
	 * the current user. The row anchors built in getDisplayableExternalAccountList read it, and
	 * until the user's first render it is "".
	 */
	private static final String SCREEN_NAME_ATTRIBUTE = CSFExternalAccountListMCPortlet.class.getName()
	+ ".SCREEN_NAME";

	/**
	 * Read once when the portlet instance is created. Every method ANDs it with
	 * CSFDualControlCheck.isDualControlEnabled for the user, so both must hold before transaction
	 * records, status columns and workflow links are used.
	 */
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

	/**
	 * Gets the screen name recorded in the current user's session.
	 *
	 * @param data
	 *            the data
	 * @return the screen name, or "" when none has been rendered yet
	 */
	private static String getScreenName(final RunData data) {
		// Falls back to "" instead of null, so the row anchors always receive a string, even when
		// the JSON request comes from a session that never drew the screen.
		final Object screen = data.getSession().getAttribute(SCREEN_NAME_ATTRIBUTE);
		return screen == null ? "" : screen.toString();
	}

	/**
	 * Builds the search form of the external account list.
	 *
	 * @param data
	 *            the data
	 */
	@SuppressWarnings("unchecked")
	protected void buildSearchForm(final RunData data, final String language,
			final ElementContainer root, final String companyAbbvName,
			final String entityName,final boolean areEntitiesDefined) {

		// Slots 0 to 5 hold the fixed rows built below. In maker-checker mode the array is sized
		// 8, leaving the slots from index 6 for MakerCheckerTools.buildSearchFormCommon. Slot 1
		// stays null when the company has no entities, since the entity row is then not created.
		FormFieldRow[] searchFormRows = null;
		final GTPUser user = (GTPUser) data.getUser();
		final Script script = new Script();
		// The script only asks Dojo to load the external-account binding module once the page is
		// ready. It is placed in a hidden div near the end of this method.
		script
				.addElement("dojo.ready(function(){dojo.require('oblatro.binding.system.external_account_mc');});");
		// Same condition as the other methods use. When it is false the array has no room for
		// maker-checker rows, and none are requested.
		final boolean makerCheckerEnabledForCompany = makerCheckerEnabled
				&& (CSFDualControlCheck.isDualControlEnabled(user));
		if (makerCheckerEnabledForCompany) {
			searchFormRows = new FormFieldRow[8];
		} else {
			searchFormRows = new FormFieldRow[6];
		}

		// Add Company/Entity header
		final FormFieldRow companyAbbvNameRow = new FormFieldRow("company_abbv_name",
				Localization.getGTPString(language, "COMPANY_LABEL"));
		// The company is added as its name only, with no input field, because searches are always
		// scoped to the logged-in user's company.
		companyAbbvNameRow.addElement(companyAbbvName);
		searchFormRows[0] = companyAbbvNameRow;

		// The entity filter is offered only when the company has at least one entity, matching the
		// ENTITY grid column, which is excluded otherwise.
		if (areEntitiesDefined){
			final FormFieldRow entityAbbvNameRow = new FormFieldRow("entity",
					Localization.getGTPString(language, "SEARCH_ENTITY"));
			final TextBox entityAbbvName = new TextBox("entity");
			entityAbbvName.addAttribute("size", "19");
			entityAbbvName.addAttribute("maxlength", "35");
			entityAbbvNameRow.addElement(entityAbbvName);
			searchFormRows[1] = entityAbbvNameRow;
		}

		final FormFieldRow accountNumberRow = new FormFieldRow("account_number",
				Localization.getGTPString(language, "ACCOUNT_NUMBER"));
		final TextBox accountNumber = new TextBox("account_number");
		accountNumber.addAttribute("size", "19");
		// The maximum length comes from the shared account-number length constant rather than a
		// literal, unlike the other fields.
		accountNumber.addAttribute("maxlength", DefaultResourceProvider.ACCOUNT_NUMBER_LENGTH);
		accountNumberRow.addElement(accountNumber);
		searchFormRows[2] = accountNumberRow;

		final FormFieldRow ccyRow = new FormFieldRow("ccy", Localization
				.getGTPString(language, "ACCOUNT_CCY"));
		final TextBox ccy = new TextBox("ccy");
		ccy.addAttribute("size", "3");
		ccy.addAttribute("maxlength", "3");
		// The currency box is turned into a Dojo validation text box that upper-cases input,
		// limited to three characters.
		ccy.addAttribute("dojoType", "dijit.form.ValidationTextBox");
		ccy.addAttribute("uppercase", "true");
		ccy.setClass("x-small");
		ccyRow.addElement(ccy);
		final IMG aCurrency = new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0);
		aCurrency.setTitle(Localization.getGTPString(language, "ACTION_USER_CURRENCY"));
		aCurrency.setAlt(Localization.getGTPString(language, "ACTION_USER_CURRENCY"));
		// The magnifier opens the shared currency search dialog and targets the ccy field by name.
		// The quotes around ['ccy'] are written as &quot; because the whole call sits inside the
		// href attribute.
		final A anchorCurrency = new A()
				.setHref(
						"javascript:oblatro.showSearchDialog('currency',&quot;['ccy']&quot;, '', '', '', 'width:400px;height:400px', '"
								+ Localization
										.getGTPString(language, "TABLE_SUMMARY_CURRENCIES_LIST")
								+ "');")
				.addElement(aCurrency);
		ccyRow.addElement(anchorCurrency);
		searchFormRows[3] = ccyRow;

		final FormFieldRow accountNameRow = new FormFieldRow("account_name",
				Localization.getGTPString(language, "XSL_ACCOUNT_NICK_NAME_LABEL"));
		final TextBox accountName = new TextBox("account_name");
		accountName.addAttribute("size", "40");
		accountName.addAttribute("maxlength", "40");
		accountNameRow.addElement(accountName);
		searchFormRows[4] = accountNameRow;

		final FormFieldRow descriptionRow = new FormFieldRow("description",
				Localization.getGTPString(language, "ACCOUNT_DESCRIPTION"));
		final TextBox description = new TextBox("description");
		description.addAttribute("size", "35");
		description.addAttribute("maxlength", "40");
		descriptionRow.addElement(description);
		searchFormRows[5] = descriptionRow;

		if (makerCheckerEnabledForCompany) {
			// Check if some special cases should shown or excluded
			final List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();

			// No special cases are added. These seven statuses are passed to the common builder as
			// exclusions.
			final List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();
			excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);

			// Index 6 is the first slot not used by the fixed rows, and the array was sized 8 in
			// this mode to leave room from there.
			MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, 6, specialCases,
					excludeSpecialCases);
		}

		// The script is wrapped in a hidden div with the id searchCriteriaScript and added to the
		// page just before the form.
		final Div scriptDiv = new Div();
		scriptDiv.setID("searchCriteriaScript");
		scriptDiv.addAttribute("hidden", true);
		scriptDiv.addElement(script);
		root.addElement(scriptDiv);

		// The form is built with the same CSEXTMC key that appears as ajaxoption in the grid store
		// URL.
		root.addElement(getSearchForm(searchFormRows, CUSTOMER_EXT_ACCOUNT_MC, data, false));
	}

	/**
	 * Draws the list screen. It must run before the grid's JSON request in the same session,
	 * because it stores the screen name that getDisplayableExternalAccountList uses for every row
	 * link. If the company lookup or entity retrieval fails, it returns an error rendering instead
	 * of the screen, though the screen name has already been stored.
	 */
	public ElementContainer changeExternalAccountsMC(final RunData data) {

		final String SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();

		// The option value is forwarded unchanged into the store URL and defaults to "" when
		// absent.
		final String option = data.getParameters().getString("option", "");
		final String companyAbbvName = user.getCompany();
		final String entityName = data.getParameters().getString(ENTITY, "");
		final boolean ismakerCheckerEnabledForCustomer = makerCheckerEnabled
				&& (CSFDualControlCheck.isDualControlEnabled(user));

		// Retrieving company
		final GTPCompany customerCompany;
		try {
			// The company is looked up by the user's id. The entity query later uses the id as
			// well, while the company-level query uses the abbreviation.
			customerCompany = GTPSecurity.getCompany(user.getCompanyId());
		} catch (final CompanyNotFoundException e) {
			return new GTPException(
					data,
					"Change Customer External Accounts, Company not found: "
							+ companyAbbvName,
							e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} catch (final GTPException e) {
			return new GTPException(data, "Change Customer External Accounts" + companyAbbvName, e)
					.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		List entities = null;
		try {
			entities = Entity.retrieveFromCompany(customerCompany.getIdAsString());
		} catch (final GTPException e) {
			// Unlike the company failures above, this failure is also logged before the error
			// rendering is returned.
			LOG.error("Error while retrieving company entities", e);
			return new GTPException(data, "Change Customer Authorisations", e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}

		// A null list and an empty list both count as no entities. Either one hides the entity
		// search row, the ENTITY grid column and the ENTITY value in each JSON row.
		final boolean areEntitiesDefined = entities != null && entities.size() > 0;

		// Drawing the Search Form for the Customer Lists
		buildSearchForm(data, language, root, companyAbbvName, entityName, areEntitiesDefined);

		// Create a new store
		final DataStore store = new ItemFileReadStore(
				"bankExternalAccountStore",
				GET_CLIENT_DATA_URL
				+ "?" + "ajaxoption=" + CUSTOMER_EXT_ACCOUNT_MC + "&" + "option=" + option + "&"
				+ "company=" + companyAbbvName);
		// The header names excluded here must match the keys left out of each JSON row. ENTITY is
		// dropped when there are no entities, and STATUS and MAKER_USER are dropped without
		// maker-checker.
		final List headersToExclude = new ArrayList();
		if (!areEntitiesDefined) {
			headersToExclude.add("ENTITY");
		}
		if (!ismakerCheckerEnabledForCustomer) {
			headersToExclude.add("STATUS");
			headersToExclude.add("MAKER_USER");
		}
		final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(
				15, headersToExclude, language);

		// Setting specific data grid properties
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,
				"TABLE_CAPTION_EXTERNAL_ACCOUNT_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,
				"TABLE_NO_EXTERNAL_ACCOUNTS_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,
				"TABLE_LOADING_ACCOUNTS"));
		// Columns 6 and 8 are declared unsortable through the oblatro.grid.noSortEnabledOnColumn
		// callback.
		customAttributes.put("noSortColumnIndex", "[6,8]");
		customAttributes.put("canSort", "oblatro.grid.noSortEnabledOnColumn");
		// Escaping is off because the ACTION cell carries anchor HTML and the &nbsp; placeholders
		// must render. Text values are instead encoded on the server with SecurityUtils.encodeHTML
		// when the rows are built.
		customAttributes.put("escapeHTMLInData", "false");

		// Create the data grid
		final EnhancedDataGrid grid = new EnhancedDataGrid("bankExternalAccountGrid", store,
				headers, customAttributes);
		root.addElement(grid);

		// This set, with company % and entity -, serves only to derive the permission for the add
		// operation. The anchor itself is built from a second set that names the real company and
		// has no entity.
		RequestParametersSet paramsAddSet = new RequestParametersSet().add(
				new RequestParameter("operation", "ADD_FEATURES")).add(
						new RequestParameter("option", "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC")).add(
								new RequestParameter("company", "%")).add(
										new RequestParameter("entity", "-"));


		// The button is drawn only when the user's ACL grants that permission for the user's
		// entities. Otherwise the screen ends with the grid.
		if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
						((GTPUser) data.getUser()).getEntities()))
		{
			final Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");
			final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
					"TABLE_ADD_NEW_ACCOUNT"));
			paramsAddSet = new RequestParametersSet().add(
					new RequestParameter("operation", "ADD_FEATURES")).add(
							new RequestParameter("option", "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC")).add(
									new RequestParameter("company", SecurityUtils
											.encodeHTML(companyAbbvName)));

			// The anchor is built only to obtain its href, which the Dojo button then follows
			// through onClick.
			final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);

			// The add button navigates to the add account screen
			addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href")
					+ "'");
			// Adding the Add Button
			actions.addElement(addButton);
			root.addElement(actions);
		}

		return root;
	}

	/**
	 * Turns the merged account list into grid rows in three passes. The first pass finds account
	 * ids that occur more than once. The second keeps one record per id and gathers each id's
	 * linked entity abbreviations. The third builds one JSON object per kept record with its text
	 * columns, entity label, status and action links. The inner loops cast every element to the
	 * class of the record being examined, so the list is expected to hold a single kind of record.
	 */
	@SuppressWarnings({
		"unchecked", "unused"
	})
	protected JSONArray getDisplayableExternalAccountList(final RunData data, final GTPUser user, final String language,
			final String companyAbbvName, final boolean areEntitiesDefined,final String entityName, final List accountList) throws Exception {

		final JSONArray accountsArray = new JSONArray();
		// Read from the session value set by changeExternalAccountsMC. It is "" if that screen was
		// never drawn in this session.
		final String SCREEN_NAME = getScreenName(data);
		final boolean ismakerCheckerEnabledForCustomer = makerCheckerEnabled
				&& CSFDualControlCheck.isDualControlEnabled(user);
		// Each record is compared with every record, itself included. For ids 5, 5, 7 the counts
		// are 2, 2 and 1, so the set ends up holding only 5.
		final HashSet duplicateAccountIds = new HashSet();
		// Putting all the duplicate accountId in the set
		for (final Object objAccount : accountList) {
			if (objAccount instanceof AccountTnx) {
				final AccountTnx accountTnx = (AccountTnx) objAccount;
				final Integer accountId = accountTnx.getAccount_id().getValue();
				int sameAccountCounter = 0;
				for (final Object objAccount2 : accountList) {
					final AccountTnx accountTnx2 = (AccountTnx) objAccount2;
					if (accountTnx2.getAccount_id().getValue().equals(accountId)) {
						sameAccountCounter++;
					}
				}
				if (sameAccountCounter > 1) {
					duplicateAccountIds.add(accountId);
				}
			} else {
				final Account account = (Account) objAccount;
				final Integer accountId = account.getAccount_id().getValue();
				int sameAccountCounter = 0;
				for (final Object objAccount2 : accountList) {
					final Account account2 = (Account) objAccount2;
					if (account2.getAccount_id().getValue().equals(accountId)) {
						sameAccountCounter++;
					}
				}
				if (sameAccountCounter > 1) {
					duplicateAccountIds.add(accountId);
				}
			}
		}
		// Keyed by account id, so a later record with the same id replaces an earlier one and each
		// id yields one row. Rows then come out in HashMap order, not in query order.
		final HashMap uniqueAccountList = new HashMap();
		// Holds an entry only for accounts with at least one entity link. Accounts without links
		// are absent, and the label logic treats them like having no list.
		final Map<Integer,List<String>> accountEntMap = new HashMap<Integer, List<String>>();

		for (final Object objAccount : accountList){
			//A new Tnx entry was added
			if (objAccount instanceof AccountTnx) {
				final AccountTnx accountTnx = (AccountTnx) objAccount;
				final Integer accountId = accountTnx.getAccount_id().getValue();
				final String tnxId = accountTnx.getTnx_id().getStringValue();
				//It is add operation load the EntityAccount details
				if (StringUtils.isEmpty(tnxId)){
					//					There is no transactional Entity maintenance
					final List<EntityAccount> entAcc = EntityAccountSet.retrieveEntitiesFromEntityAccount(accountId);
					final Iterator itr = entAcc.iterator();
					if (itr.hasNext()){
						final List<String> entList = new ArrayList<String>();
						while(itr.hasNext()){
							final EntityAccount entAccount = (EntityAccount) itr.next();
							final String entityId = entAccount.getEntity_id().getStringValue();
							// Each link is shown by the entity's abbreviation, resolved from its
							// id with one call per link.
							final String abbv_name = GTPSecurityCheck.getEntityAbbvName(entityId);
							entList.add(abbv_name);
						}
						accountEntMap.put(accountId, entList);
					}
				}else{
					//there is transactional way to get the EntityAccount info
					final List<EntityAccountTnx> entAccTnx = EntityAccountSet.retrieveEntitiesFromEntityAccountTnx(accountId, tnxId);
					final Iterator itr = entAccTnx.iterator();
					if (itr.hasNext()){
						final List<String> entList = new ArrayList<String>();
						while(itr.hasNext()){
							final EntityAccountTnx entAccountTnx = (EntityAccountTnx) itr.next();
							final String entityId = entAccountTnx.getEntity_id().getStringValue();
							final String abbv_name = GTPSecurityCheck.getEntityAbbvName(entityId);
							entList.add(abbv_name);
						}
						accountEntMap.put(accountId, entList);
					}
				}
				uniqueAccountList.put(accountId, accountTnx);
			}else{
				final Account account = (Account) objAccount;
				final Integer accountId = account.getAccount_id().getValue();
				//read entity List
				final List<EntityAccount> entAcc = EntityAccountSet.retrieveEntitiesFromEntityAccount(accountId);
				final Iterator itr = entAcc.iterator();
				if (itr.hasNext()){
					final List<String> entList = new ArrayList<String>();
					while(itr.hasNext()){
						final EntityAccount entAccount = (EntityAccount) itr.next();
						final String entityId = entAccount.getEntity_id().getStringValue();
						final String abbv_name = GTPSecurityCheck.getEntityAbbvName(entityId);
						entList.add(abbv_name);
					}
					accountEntMap.put(accountId, entList);
				}
				uniqueAccountList.put(accountId, account);
			}
		}
		// Getting all the account list
		for (final Object objAccountKeyEntry : uniqueAccountList.keySet()){
			final Object objAccount = uniqueAccountList.get(objAccountKeyEntry);
			AccountTnx accountTnx = null;
			Account account = null;
			int accountId = 0;
			String tnxId = null;
			// The placeholders default to &nbsp; so an empty cell still renders. The same literal
			// instance is later checked by identity to skip encoding.
			String acctNo ="&nbsp;";
			String acctDesc = "&nbsp;";
			String acctName = "&nbsp;";
			String acctCcy = "&nbsp;";
			String entity = null;

			if (objAccount instanceof AccountTnx) {
				accountTnx = (AccountTnx) objAccount;
				accountId = accountTnx.getAccount_id().getValue();
				// tnxId is passed to the workflow anchors. The display anchor gets null instead.
				tnxId = accountTnx.getTnx_id().getValue();
				acctNo = (accountTnx.getAccount_no().getValue() == null ? "&nbsp;" : accountTnx.getAccount_no().getValue());
				acctDesc = (accountTnx.getDescription().getValue() == null ? "&nbsp;" : accountTnx.getDescription().getValue());
				acctName = (accountTnx.getAcct_name().getValue() == null ? "&nbsp;" : accountTnx.getAcct_name().getValue());
				acctCcy = (accountTnx.getCur_code().getValue() == null ? "&nbsp;" : accountTnx.getCur_code().getValue());
				entity = (String) accountTnx.getPresentationFields().get(ENTITY);
				// Applies only when some account has links and this record's presentation value is
				// non-empty. In a company of 3 entities, an account linked to all 3 shows *, one
				// linked to 2 shows the localized MULTIPLE text, and one linked to 1 keeps its
				// presentation value. A one-entity company never shows *, because a list of size 1
				// is excluded.
				if (!accountEntMap.isEmpty()){
					if (!StringUtils.isEmpty(entity)) {
						final List<String> entity_list = accountEntMap.get(accountId);
						// The company and its entities are fetched again for each such row, here
						// by abbreviation rather than by the user's company id.
						final GTPCompany company    = GTPSecurity.getCompany(companyAbbvName);
						final List entities         = Entity.retrieveFromCompany(company.getIdAsString());
						if (entity_list != null && areEntitiesDefined && entity_list.size() == entities.size() && entity_list.size() != 1){
							entity = "*";
						}
						else if (entity_list != null && entity_list.size()>1 ) {
							entity = Localization.getGTPString(language, MULTIPLE);
						}
					}
				}
			}
			else {
				account = (Account) objAccount;
				accountId = account.getAccount_id().getValue();
				acctNo = (account.getAccount_no().getValue() == null ? "&nbsp;" : account.getAccount_no().getValue());
				acctDesc = (account.getDescription().getValue() == null ? "&nbsp;" : account.getDescription().getValue());
				acctName = (account.getAcct_name().getValue() == null ? "&nbsp;" : account.getAcct_name().getValue());
				acctCcy = (account.getCur_code().getValue() == null ? "&nbsp;" : account.getCur_code().getValue());
				entity = (String) account.getPresentationFields().get(ENTITY);
				// Same label rule as the transaction branch above, applied to plain account
				// records.
				if (!accountEntMap.isEmpty()){
					if (!StringUtils.isEmpty(entity)) {
						final List<String> entity_list = accountEntMap.get(accountId);
						final GTPCompany company    = GTPSecurity.getCompany(companyAbbvName);
						final List entities         = Entity.retrieveFromCompany(company.getIdAsString());
						if (entity_list != null && areEntitiesDefined && entity_list.size() == entities.size() && entity_list.size() != 1){
							entity = "*";
						}
						else if (entity_list != null && entity_list.size()>1 ) {
							entity = Localization.getGTPString(language, MULTIPLE);
						}
					}
				}
			}

			// A row with no entity label shows - so the cell is never blank.
			if (StringUtils.isEmpty(entity)) {
				entity = "-";
			}

			String statusColumn = "";
			String makerUserNameColumn = "";
			final StringBuilder actions = new StringBuilder();

			// Only a transaction record whose status code is not 04 takes this branch. Plain
			// accounts, and transaction records with code 04, get the basic modify, delete and
			// display links.
			if (accountTnx != null && !"04".equals(accountTnx.getTnx_stat_code().getValue())) {
				final Integer makerId = accountTnx.getMaker_id().getValue();
				final Integer checkerId = accountTnx.getChecker_id().getValue();
				final String tnxStatCode = accountTnx.getTnx_stat_code().getValue();
				final String tnxTypeCode = accountTnx.getTnx_type_code().getValue();

				// When isMakerCheckerCompanySame passes, the maker's encoded name and the
				// transaction status are shown. Otherwise the status shows the locked message for
				// code 01 and the maker column stays empty.
				if (MakerCheckerTools.isMakerCheckerCompanySame(data, "COMPANY_SAME_OPERATION",
						makerId, checkerId)) {
					makerUserNameColumn = accountTnx.getMakerUserName() == null ? ""
							: SecurityUtils.encodeHTML(accountTnx.getMakerUserName());
					statusColumn = MakerCheckerTools.getTransactionStatus(accountTnx
							.getTnx_type_code().getValue(), accountTnx.getTnx_stat_code()
								.getValue(), language);
				} else {
					statusColumn = MakerCheckerTools.getLockedStatusMessage(data, "01");
				}

				// Each workflow link is added only if buildAnchor returns one, isValidOperation
				// accepts the operation for this status and type, and isMakerCheckerCompanySame
				// passes. The modify-returned, cancel and check links also require
				// isMakerCheckerSame to fail.
				if (ismakerCheckerEnabledForCustomer) {
					A anchorModifyDraft = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
							"MODIFY_DRAFT_FEATURES", "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC",
							String.valueOf(accountId), companyAbbvName, tnxId, null, "EDIT", null, entity);
					if (anchorModifyDraft != null
							&& MakerCheckerTools.isValidOperation("MODIFY_DRAFT_FEATURES", tnxStatCode,
									tnxTypeCode)
									&& MakerCheckerTools.isMakerCheckerCompanySame(data,
											"MODIFY_DRAFT_FEATURES", makerId, checkerId)) {
						actions.append(anchorModifyDraft);
					}

					A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
							"MODIFY_AWAITING_FEATURES", "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC",
							String.valueOf(accountId), companyAbbvName, tnxId, null, "EDIT", null, entity);
					if (anchorModifyAwaiting != null
							&& MakerCheckerTools.isValidOperation("MODIFY_AWAITING_FEATURES",
									tnxStatCode, tnxTypeCode)
									&& MakerCheckerTools.isMakerCheckerCompanySame(data,
											"MODIFY_AWAITING_FEATURES", makerId, checkerId)) {
						actions.append(anchorModifyAwaiting);
					}

					A anchorModifyReturned = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
							"MAKER_MODIFY_FEATURES", "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC",
							String.valueOf(accountId), companyAbbvName, tnxId, null, "EDIT", null, entity);
					// Type code 53 suppresses both the modify-returned link and the cancel link,
					// whatever the status.
					if (anchorModifyReturned != null
							&& !"53".equals(tnxTypeCode)
							&& MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES",
									tnxStatCode, tnxTypeCode)
									&& !MakerCheckerTools.isMakerCheckerSame(data,
											"MAKER_MODIFY_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
											&& MakerCheckerTools.isMakerCheckerCompanySame(data,
													"MAKER_MODIFY_FEATURES", makerId, checkerId)) {
						actions.append(anchorModifyReturned);
					}

					// Cancel, like delete below, also passes the HTML-encoded account number into
					// the anchor.
					A anchorCancel = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
							"CANCEL_FEATURES", "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC",
							String.valueOf(accountId), companyAbbvName, tnxId, null, "CANCEL", SecurityUtils.encodeHTML(acctNo), entity);
					if (anchorCancel != null
							&& !"53".equals(tnxTypeCode)
							&& MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode)
							&& !MakerCheckerTools.isMakerCheckerSame(data,
									"CANCEL_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
									&& MakerCheckerTools.isMakerCheckerCompanySame(data,
											"CANCEL_FEATURES", makerId, checkerId)) {
						actions.append(anchorCancel);
					}
					// Implicitly, checker cannot Approve/Reject or return
					// transaction, which has been modified as-is by him/her
					A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data,
							SCREEN_NAME, "CHECK_FEATURES", "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC",
							String.valueOf(accountId), companyAbbvName, tnxId, null, "CHECK", null, entity);
					if (anchorApproveOrRejectOrReturn != null
							&& MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode, tnxTypeCode)
							&& !MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES",
									makerId, checkerId, tnxStatCode, tnxTypeCode)
									&& MakerCheckerTools.isMakerCheckerCompanySame(data,
											"CHECK_FEATURES", makerId, checkerId)) {
						actions.append(anchorApproveOrRejectOrReturn);
					}
				}

				// Display
				A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
						"DISPLAY_FEATURES", "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC",
						ConvertTools.normalizeXML(accountId), companyAbbvName, null, null, "DISPLAY", null, entity);
				if (anchorDisplay != null
						&& MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode, tnxTypeCode)) {
					actions.append(anchorDisplay);
				}
				// If no transaction pending, display basic actions
			} else {

				// With no pending transaction, modify, delete and display are each added whenever
				// buildAnchor returns an anchor, with no status checks.
				final A anchorModify = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_FEATURES",
						"ENTITY_EXT_ACCOUNT_MAINTENANCE_MC", ConvertTools.normalizeXML(accountId),
						companyAbbvName, null, null, "EDIT", null, entity);
				if (anchorModify != null) {
					actions.append(anchorModify);
				}

				final A anchorDelete = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DELETE_FEATURES",
						"ENTITY_EXT_ACCOUNT_MAINTENANCE_MC", ConvertTools.normalizeXML(accountId),
						companyAbbvName, null, null, "DELETE", SecurityUtils.encodeHTML(acctNo), entity);
				if (anchorDelete != null) {
					actions.append(anchorDelete);
				}

				// Display Entity
				final A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
						"DISPLAY_FEATURES", "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC",
						ConvertTools.normalizeXML(accountId), companyAbbvName, null, null, "DISPLAY", null, entity);
				if (anchorDisplay != null) {
					actions.append(anchorDisplay);
				}
			}
			JSONObject jsonObj;
			jsonObj = new JSONObject();
			// ID is the store identifier declared in getExternalAccountsJSONMC. The
			// one-record-per-id map keeps these identifiers distinct across rows.
			jsonObj.put("ID", accountId);
			// The identity comparison with the literal skips encoding only for the placeholder, so
			// any value read from a record goes through encodeHTML.
			jsonObj.put("ACCOUNTNUMBER", acctNo == "&nbsp;"? acctNo : SecurityUtils.encodeHTML(acctNo));
			jsonObj.put("ACCOUNTCCY", acctCcy == "&nbsp;"? acctCcy : SecurityUtils.encodeHTML(acctCcy));
			jsonObj.put("FEATURES_ACCOUNT_NAME", acctName == "&nbsp;"? acctName : SecurityUtils.encodeHTML(acctName));
			jsonObj.put("ACCOUNTDESCRIPTION", acctDesc == "&nbsp;"? acctDesc : SecurityUtils.encodeHTML(acctDesc));
			// Keys are added only for the columns that changeExternalAccountsMC did not exclude
			// from the grid headers.
			if(areEntitiesDefined){
				jsonObj.put("ENTITY", entity);
			}
			if (ismakerCheckerEnabledForCustomer) {
				jsonObj.put("STATUS", statusColumn);
				jsonObj.put("MAKER_USER", makerUserNameColumn);
			}
			// The anchors are concatenated into a single HTML string. It renders as links because
			// the grid does not escape data.
			jsonObj.put("ACTION", actions.toString());
			accountsArray.put(jsonObj);
		}
		return accountsArray;
	}

	/**
	 * Answers the grid's data request with an object holding the identifier ID and the items
	 * array. On any exception the error is wrapped in a GTPException whose ECS rendering is not
	 * put into the response. The object is then returned with whatever it held at that point,
	 * possibly only the identifier or nothing.
	 */
	public JSONObject getExternalAccountsJSONMC(final RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		final JSONObject accounts = new JSONObject();

		// Retrieving parameters
		final String accountNumber = data.getParameters().getString("account_number");
		final String accountCurrency = data.getParameters().getString("ccy");
		final String accountDescription = data.getParameters().getString("description");
		final String companyAbbvName = user.getCompany();
		final String entityName = data.getParameters().getString(ENTITY, "");
		final String accountName = data.getParameters().getString(
				"account_name", "");
		boolean unique = true;
		final boolean ismakerCheckerEnabledForCustomer = makerCheckerEnabled
				&& CSFDualControlCheck.isDualControlEnabled(user);

		try {
			// Retrieving company
			final GTPCompany customerCompany = GTPSecurity.getCompany(user.getCompanyId());
			// Retrieving company entities
			final List entities = Entity.retrieveFromCompany(customerCompany.getIdAsString());
			// Checking if entities are defined
			final boolean areEntitiesDefined = entities != null && entities.size() > 0;

			final List accountList = new ArrayList();

			final List entityAccList = retrieveEntityExternalAccountsBySearchCriteria(accountNumber, accountCurrency,
					accountDescription, companyAbbvName, entityName,accountName,user);

			// Company-level accounts, which are not linked to any entity, are added only when no
			// entity filter is given.
			if (StringUtils.isEmpty(entityName)){

				// we add the company blanket external accounts not linked to any entities
				final List noEntityAccList = retrieveCompanyExternalAccountsBySearchCriteria(
						accountNumber, accountCurrency, accountDescription, companyAbbvName, accountName, user);


				// Each entity-linked account that is found again among the company-level results
				// is removed from the company list, so the entity record is the one shown.
				for (final Object objAccount : entityAccList) {
					if (objAccount instanceof AccountTnx) {
						final AccountTnx accountTnx = (AccountTnx) objAccount;
						final Integer accountId = accountTnx.getAccount_id().getValue();
						AccountTnx tempAccountTnx = new AccountTnx();
						for (final Object objAccount2 : noEntityAccList) {
							final AccountTnx accountTnx2 = (AccountTnx) objAccount2;
							if (accountTnx2.getAccount_id().getValue().equals(accountId)) {
								unique = false;
								tempAccountTnx = accountTnx2;
								break;
							}
						}
						if (!unique) {
							noEntityAccList.remove(tempAccountTnx);
						}
					} else {
						final Account account = (Account) objAccount;
						final Integer accountId = account.getAccount_id().getValue();
						Account tempAccountTnx = new Account();
						for (final Object objAccount2 : noEntityAccList) {
							final Account account2 = (Account) objAccount2;
							if (account2.getAccount_id().getValue().equals(accountId)) {
								unique = false;
								tempAccountTnx = account2;
								break;
							}
						}
						if (!unique) {
							noEntityAccList.remove(tempAccountTnx);
						}
					}
				}
				// Company records go in first and entity records after. If an id still appears in
				// both, the later entity record wins in the id map of
				// getDisplayableExternalAccountList.
				accountList.addAll(noEntityAccList);
			}
			accountList.addAll(entityAccList);

			// Runs on the merged list before any row is built, with the same maker-checker flag
			// that chose the record type.
			MakerCheckerTools.filterOnSearchCriteriaBulk(data, ismakerCheckerEnabledForCustomer,
					accountList);

			// Tells the Dojo store that each item's ID field is its key.
			accounts.put("identifier", "ID");
			final JSONArray accountsArray = getDisplayableExternalAccountList(data, user, language,
					companyAbbvName, areEntitiesDefined, entityName, accountList);
			accounts.put("items", accountsArray);
		} catch (final Exception e) {
			final String error = "error while processing BSFExternalAccountList.getExternalAccountsJSONMC()";
			new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return accounts;
	}

	/**
	 * Return a list of accounts retrieved with specific search Criteria
	 *
	 * @param companyAbbvName
	 *            company abbrv name
	 * @param accountCurrency
	 * @param accountNumber
	 * @param user
	 *
	 * @return list
	 */
	protected List retrieveCompanyExternalAccountsBySearchCriteria(final String accountNumber,
			final String accountCurrency, final String accountDescription,
			final String companyAbbvName, final String accountName, final GTPUser user) throws GTPException,
			CompanyNotFoundException, Exception {
		// Looks up the company by abbreviation and queries company-level external accounts. Each
		// non-empty search value adds a LIKE criterion, and the company id and owner type 05 are
		// always added as equality criteria. With no search values, every record of that owner
		// type for the company is returned.
		final GTPCompany company    = GTPSecurity.getCompany(companyAbbvName);
		final boolean ismakerCheckerEnabledForCustomer = makerCheckerEnabled
				&& CSFDualControlCheck.isDualControlEnabled(user);

		final List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
		if (accountNumber != null && !"".equals(accountNumber)) {
			final SearchCriteria searchAccountCriteria = new SearchCriteria();
			searchAccountCriteria.setColumnName("a.account_no");
			searchAccountCriteria.setValue(accountNumber);
			searchAccountCriteria.setColumnDataType("STRING");
			searchAccountCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchAccountCriteria);
		}

		if (accountCurrency != null && !"".equals(accountCurrency)) {
			final SearchCriteria searchAccountCCYCriteria = new SearchCriteria();
			searchAccountCCYCriteria.setColumnName("a.cur_code");
			searchAccountCCYCriteria.setValue(accountCurrency);
			searchAccountCCYCriteria.setColumnDataType("STRING");
			searchAccountCCYCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchAccountCCYCriteria);
		}

		if (accountName != null && !"".equals(accountName)) {
			final SearchCriteria searchAccountNameCriteria = new SearchCriteria();
			searchAccountNameCriteria.setColumnName("a.acct_name");
			searchAccountNameCriteria.setValue(accountName);
			searchAccountNameCriteria.setColumnDataType("STRING");
			searchAccountNameCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchAccountNameCriteria);
		}


		if (accountDescription != null && !"".equals(accountDescription)) {
			final SearchCriteria searchAccountDescriptionCriteria = new SearchCriteria();
			searchAccountDescriptionCriteria.setColumnName("a.description");
			searchAccountDescriptionCriteria.setValue(accountDescription);
			searchAccountDescriptionCriteria.setColumnDataType("STRING");
			searchAccountDescriptionCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchAccountDescriptionCriteria);
		}

		final SearchCriteria searchCompanyCriteria = new SearchCriteria();
		searchCompanyCriteria.setColumnName("c.company_id");
		// The numeric company id is passed as a string and marked with data type NUMBER.
		searchCompanyCriteria.setValue(String.valueOf(company.getIdAsInt()));
		searchCompanyCriteria.setColumnDataType("NUMBER");
		searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
		searchCriteriaList.add(searchCompanyCriteria);

		final SearchCriteria searchExternalAccount = new SearchCriteria();
		searchExternalAccount.setColumnName("a.owner_type");
		searchExternalAccount.setValue("05");
		searchExternalAccount.setColumnDataType("STRING");
		searchExternalAccount.setOperator(SearchCriteria.OPERATOR_EQUAL);
		searchCriteriaList.add(searchExternalAccount);

		List accountList = new ArrayList();
		// Maker-checker mode reads transaction records and the other mode reads plain accounts.
		// This decides which record class getDisplayableExternalAccountList receives.
		if (ismakerCheckerEnabledForCustomer) {
			final AccountTnxSet accountTnxSet =  new AccountTnxSet();
			accountList = accountTnxSet.retrieveCompanyAccounts(searchCriteriaList);
		}else{
			final AccountSet accountSet =  new AccountSet();
			accountList = accountSet.retrieveCompanyAccounts(searchCriteriaList);
		}
		return accountList;
	}

	/**
	 * Return a list of accounts retrieved with specific search Criteria
	 *
	 * @param companyAbbvName
	 *            company abbrv name
	 * @param accountCurrency
	 * @param accountNumber
	 * @param user
	 * @param entityName
	 *
	 * @return list
	 */
	protected List retrieveEntityExternalAccountsBySearchCriteria(final String accountNumber,
			final String accountCurrency, final String accountDescription,
			final String companyAbbvName, final String entityName,final String accountName,
			final GTPUser user) throws GTPException, CompanyNotFoundException, Exception {

		// Unlike the company-level query, the company is resolved from the user's id. The criteria
		// filter on the entity's company_id and, when given, the entity abbreviation.
		final GTPCompany company    = GTPSecurity.getCompany(user.getCompanyId());
		final boolean ismakerCheckerEnabledForCustomer = makerCheckerEnabled
				&& CSFDualControlCheck.isDualControlEnabled(user);

		final List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
		if (accountNumber != null && !"".equals(accountNumber)) {
			final SearchCriteria searchAccountCriteria = new SearchCriteria();
			searchAccountCriteria.setColumnName("a.account_no");
			searchAccountCriteria.setValue(accountNumber);
			searchAccountCriteria.setColumnDataType("STRING");
			searchAccountCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchAccountCriteria);
		}

		if (accountCurrency != null && !"".equals(accountCurrency)) {
			final SearchCriteria searchAccountCCYCriteria = new SearchCriteria();
			searchAccountCCYCriteria.setColumnName("a.cur_code");
			searchAccountCCYCriteria.setValue(accountCurrency);
			searchAccountCCYCriteria.setColumnDataType("STRING");
			searchAccountCCYCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchAccountCCYCriteria);
		}

		if (accountName != null && !"".equals(accountName)) {
			final SearchCriteria searchAccountNameCriteria = new SearchCriteria();
			searchAccountNameCriteria.setColumnName("a.acct_name");
			searchAccountNameCriteria.setValue(accountName);
			searchAccountNameCriteria.setColumnDataType("STRING");
			searchAccountNameCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchAccountNameCriteria);
		}

		if (accountDescription != null && !"".equals(accountDescription)) {
			final SearchCriteria searchAccountDescriptionCriteria = new SearchCriteria();
			searchAccountDescriptionCriteria.setColumnName("a.description");
			searchAccountDescriptionCriteria.setValue(accountDescription);
			searchAccountDescriptionCriteria.setColumnDataType("STRING");
			searchAccountDescriptionCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchAccountDescriptionCriteria);
		}

		// The entity text is matched with LIKE on e.abbv_name. An empty value adds no entity
		// filter, so accounts of every entity of the company are returned.
		if (entityName != null && !"".equals(entityName)) {
			final SearchCriteria searchEntityCriteria = new SearchCriteria();
			searchEntityCriteria.setColumnName("e.abbv_name");
			searchEntityCriteria.setValue(entityName);
			searchEntityCriteria.setColumnDataType("STRING");
			searchEntityCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchEntityCriteria);
		}

		final SearchCriteria searchCompanyCriteria = new SearchCriteria();
		searchCompanyCriteria.setColumnName("e.company_id");
		searchCompanyCriteria.setValue(String.valueOf(company.getIdAsInt()));
		searchCompanyCriteria.setColumnDataType("NUMBER");
		searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
		searchCriteriaList.add(searchCompanyCriteria);

		// Search for external account
		final SearchCriteria searchExternalAccount = new SearchCriteria();
		searchExternalAccount.setColumnName("a.owner_type");
		searchExternalAccount.setValue("05");
		searchExternalAccount.setColumnDataType("STRING");
		searchExternalAccount.setOperator(SearchCriteria.OPERATOR_EQUAL);
		searchCriteriaList.add(searchExternalAccount);


		List accountList = new ArrayList();
		// Same record-type switch as the company-level query, here through retrieveEntityAccounts.
		if (ismakerCheckerEnabledForCustomer) {
			final AccountTnxSet accountTnxSet =  new AccountTnxSet();
			accountList = accountTnxSet.retrieveEntityAccounts(searchCriteriaList);
		}else{
			final AccountSet accountSet =  new AccountSet();
			accountList = accountSet.retrieveEntityAccounts(searchCriteriaList);
		}
		return accountList;
	}
}
