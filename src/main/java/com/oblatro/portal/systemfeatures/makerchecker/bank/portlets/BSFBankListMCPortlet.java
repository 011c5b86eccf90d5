/*
 * Renders the maker-checker list screens for bank users, the current company's user accounts and
 * bank selection, and builds the JSON rows those screens' grids load. The ElementContainer methods
 * build a search form and an EnhancedDataGrid whose ItemFileReadStore URL names an ajax action and
 * an ajaxoption, and they record the current screen name in the HTTP session. The JSONObject
 * methods read that screen name back through getScreenName to build permission keys and row links,
 * so a list screen must be rendered in the session before its rows are fetched. Each JSON method
 * checks permissions once with "%" wildcard parameters, filters the user or company set by the
 * search criteria, then builds each row's ACTION HTML from those results and the row's transaction
 * codes.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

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
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPUserTnxSet;
import com.oblatro.portal.security.util.UserTnxComparator;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Option;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Portlet to list bank/customers/users.
 * 
 */

public class BSFBankListMCPortlet extends ActionPortlet {
	/** The session attribute holding the screen name rendered for the current user. */
	private static final String SCREEN_NAME_ATTRIBUTE = BSFBankListMCPortlet.class.getName() + ".SCREEN_NAME";
	
	/**
	 * Gets the screen name recorded in the current user's session.
	 * 
	 * @param data the data
	 * 
	 * @return the screen name, or "" when none has been rendered yet
	 */
	private static String getScreenName(RunData data) {
		// The render methods store data.getScreen() under this key, and the JSON builders read it
		// here rather than from their own request. Their links and permission lookups therefore
		// target the screen that last rendered a list in this session.
		final Object screen = data.getSession().getAttribute(SCREEN_NAME_ATTRIBUTE);
		// The attribute is absent until one of the render methods has run in this session. The
		// empty string then becomes the screen used for every link and permission check.
		return screen == null ? "" : screen.toString();
	}

	/** ids of the search requests, sent as ajax options */
	private static final String SELECT_BANK_REQUEST_MC = "BBANKMC";
	/**
	 * This ajaxoption is sent to the MC search action by the bank user profile grid of
	 * changeBankProfileMC and by its search form.
	 */
	private static final String BANK_PROFILE_REQUEST_MC = "BBNKPROFMC";
	/**
	 * Only selectBank uses this ajaxoption, and it pairs it with GET_BANK_DATA_URL rather than the
	 * MC URL.
	 */
	private static final String SELECT_BANK_REQUEST = "BBANK";

	/**
	 * The URL is built once at class load from the engine's context path and servlet path. Only
	 * selectBank points its store at it.
	 */
	private static String GET_BANK_DATA_URL = EngineContext.getContextPath() + EngineContext.getServletPath() + "/screen/AjaxScreen/action/BankSystemSearchAction";
	
	/**
	 * The flag is read once when the portlet instance is created. The actor filter row, the grid
	 * header set, filterByActor and the maker-checker action branch all test it, so a later change
	 * to the global setting only reaches new instances.
	 */
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

	/**
	 * changeBankProfileMC, changeUserProfileMC and selectBankMC all point their grid stores at
	 * this action URL.
	 */
	private static String GET_BANK_MC_DATA_URL = EngineContext.getContextPath() + EngineContext.getServletPath() + "/screen/AjaxScreen/action/MCBankSystemSearchAction";
	
	/**
	 * This ajaxoption is sent to the MC search action by the user account grid of
	 * changeUserProfileMC and by its search form.
	 */
	private static String USER_ACCOUNT_REQUEST_MC = "USRACCMC";


	/**
	 * Display the search form and the users list of a bank.
	 * 
	 * @param data
	 *            Run Data
	 * @return ElementContainer
	 */
	public ElementContainer changeBankProfileMC(final RunData data) {
		// The screen serving this page is recorded so that getBankProfileJSONMC builds its row
		// links and permission keys against the same screen.
		final String SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		ElementContainer root = new ElementContainer();
		// This is the abbreviated name of the bank whose users are listed, and it defaults to null
		// when absent. It is shown in the Bank row and passed on to the store URL and the add-user
		// link.
		String companyAbbvName = data.getParameters().getString("company", null);

		// search criteria
		FormFieldRow[] searchFormRows = null;
		// The array length must equal the rows filled below. The four fixed rows use indices 0 to
		// 3, and the actor row takes index 4 only with maker-checker on. A longer array would hand
		// getSearchForm a null entry.
		if (makerCheckerEnabled) {
			searchFormRows=new FormFieldRow[5];
		} else {
			searchFormRows=new FormFieldRow[4];
		}
		// Bank
		FormFieldRow bankRow = new FormFieldRow("",
				Localization.getGTPString(language, "BANK_LABEL"));
		// The bank is shown as encoded text, not as an input, so the search cannot change the
		// company; it is fixed by the request parameter.
		bankRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
		searchFormRows[0] = bankRow;

		// The field names last_name, first_name and loginId are the same parameter names that
		// getBankProfileJSONMC reads for its filters.
		FormFieldRow lastNameRow = new FormFieldRow("last_name",
				Localization.getGTPString(language, "LAST_NAME_LABEL"));
		TextBox lastName = new TextBox("last_name");
		lastName.addAttribute("size", "20");
		lastName.addAttribute("maxlength", "20");
		lastNameRow.addElement(lastName);
		searchFormRows[1] = lastNameRow;

		FormFieldRow firstNameRow = new FormFieldRow("first_name",
				Localization.getGTPString(language, "FIRST_NAME_LABEL"));
		TextBox firstName = new TextBox("first_name");
		firstName.addAttribute("size", "20");
		firstName.addAttribute("maxlength", "20");
		firstNameRow.addElement(firstName);
		searchFormRows[2] = firstNameRow;

		FormFieldRow loginIdRow = new FormFieldRow("loginId",
				Localization.getGTPString(language, "LOGIN_LABEL"));
		TextBox loginId = new TextBox("loginId");
		loginId.addAttribute("size", "15");
		loginId.addAttribute("maxlength", "15");
		loginIdRow.addElement(loginId);
		searchFormRows[3] = loginIdRow;

		if (makerCheckerEnabled) {
			FormFieldRow actorRow = new FormFieldRow("actor",
					Localization.getGTPString(language, "LABEL_ACTOR"));
			// The option values ACTOR_ALL, ACTOR_MAKER and ACTOR_CHECKER are the exact strings
			// filterByActor compares against. Only the all option has a fixed "*" label, and the
			// other two labels are localized.
			FilteringSelect actorFilterSelect = new FilteringSelect("actor");
			actorFilterSelect.addAttribute("size", "20");
			actorFilterSelect.addAttribute("maxlength", "35");

			Option optionActorAll = new Option();
			optionActorAll.setValue("ACTOR_ALL");
			optionActorAll.addElement("*");
			actorFilterSelect.addElement(optionActorAll);

			Option optionActorMaker = new Option();
			optionActorMaker.setValue("ACTOR_MAKER");
			optionActorMaker.addElement(Localization.getGTPString(language,
					"LABEL_MAKER"));

			actorFilterSelect.addElement(optionActorMaker);

			Option optionActorChecker = new Option();
			optionActorChecker.setValue("ACTOR_CHECKER");
			optionActorChecker.addElement(Localization.getGTPString(language,
					"LABEL_CHECKER"));
			actorFilterSelect.addElement(optionActorChecker);

			actorRow.addElement(actorFilterSelect);
			searchFormRows[4] = actorRow;
		}

		// The form is tagged with the same ajaxoption as the grid store below, so a search reloads
		// this bank's user grid.
		root.addElement(getSearchForm(searchFormRows,
				BANK_PROFILE_REQUEST_MC, data, false));

		// Bank users list
		// the 'option' search parameter is passed on to the action
		String option = data.getParameters().getString("option", "");
		// For example, company ABC and option X give
		// MCBankSystemSearchAction?ajaxoption=BBNKPROFMC&company=ABC&option=X after the context
		// and servlet path.
		DataStore store = new ItemFileReadStore(
				"bankUserProfileStore",GET_BANK_MC_DATA_URL
						+ "?ajaxoption=" + BANK_PROFILE_REQUEST_MC + "&company=" + companyAbbvName
						+ "&option=" + option);

		// Display the customer list table columns depending on MAKER_CHECKER
		// settings
		List headersToExclude = new ArrayList();
		// The header set number is 8 with maker-checker on and 0 otherwise. The empty exclusion
		// list keeps every column of the chosen set.
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(makerCheckerEnabled ? 8 : 0, headersToExclude, language);
		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,"TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,"TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,"TABLE_LOADING_USER_DATA"));
		// The value names a client-side function, and the sorting rule lives there rather than in
		// this class.
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
				
		EnhancedDataGrid grid = new EnhancedDataGrid("bankUserProfileGrid", store, headers, customAttributes);
		root.addElement(grid);

		// Add user button
		RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "ADD_FEATURES"))
				.add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE_MC"))
				.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));

		// The permission is derived from this screen plus operation ADD_FEATURES, option
		// BANK_USER_PROFILE_MAINTENANCE_MC and the company, then checked against the user's ACL
		// and entities. Without it the page has no add button at all.
		if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
						GTPRequestActionBinder.getPermissionFromParameters(
						SCREEN_NAME, paramsAddSet),
						((GTPUser) data.getUser()).getEntities())) {
			Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");
			DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_USER"));
			A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
			// The GET anchor is used only to build the target URL. The anchor itself is never
			// added to the page; the button navigates to its href on click.
			addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href") + "'");
			actions.addElement(addButton);
			root.addElement(actions);
		}

		// The container holds the search form, the grid and, when permitted, the add-user button,
		// in that order.
		return root;
	}

	/**
	 * Display the search form and the user accounts list of the current
	 * company.
	 * 
	 * @param data
	 *            Run Data
	 * @return ElementContainer
	 */
	public ElementContainer changeUserProfileMC(final RunData data) {

		// This records the screen as changeBankProfileMC does, so that getUserProfileJSONMC links
		// back to this page.
		final String SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);

		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		ElementContainer root = new ElementContainer();

		// search criteria
		FormFieldRow[] searchFormRows = null;
		// Three fixed rows use indices 0 to 2, and the actor row takes index 3 only when
		// maker-checker is on.
		if (makerCheckerEnabled) {
			searchFormRows=new FormFieldRow[4];
		} else {
			searchFormRows=new FormFieldRow[3];
		}

		// There is no bank row here because the listed users belong to the current user's own
		// company, not to a requested one.
		FormFieldRow lastNameRow = new FormFieldRow("last_name",
				Localization.getGTPString(language, "LAST_NAME_LABEL"));
		TextBox lastName = new TextBox("last_name");
		lastName.addAttribute("size", "20");
		lastName.addAttribute("maxlength", "20");
		lastNameRow.addElement(lastName);
		searchFormRows[0] = lastNameRow;

		FormFieldRow firstNameRow = new FormFieldRow("first_name",
				Localization.getGTPString(language, "FIRST_NAME_LABEL"));
		TextBox firstName = new TextBox("first_name");
		firstName.addAttribute("size", "20");
		firstName.addAttribute("maxlength", "20");
		firstNameRow.addElement(firstName);
		searchFormRows[1] = firstNameRow;

		FormFieldRow loginIdRow = new FormFieldRow("loginId",
				Localization.getGTPString(language, "LOGIN_LABEL"));
		TextBox loginId = new TextBox("loginId");
		loginId.addAttribute("size", "15");
		loginId.addAttribute("maxlength", "15");
		loginIdRow.addElement(loginId);
		searchFormRows[2] = loginIdRow;


		if (makerCheckerEnabled) {
			FormFieldRow actorRow = new FormFieldRow("actor",
					Localization.getGTPString(language, "LABEL_ACTOR"));
			FilteringSelect actorFilterSelect = new FilteringSelect("actor");
			actorFilterSelect.addAttribute("size", "20");
			actorFilterSelect.addAttribute("maxlength", "35");

			Option optionActorAll = new Option();
			optionActorAll.setValue("ACTOR_ALL");
			optionActorAll.addElement("*");
			actorFilterSelect.addElement(optionActorAll);

			Option optionActorMaker = new Option();
			optionActorMaker.setValue("ACTOR_MAKER");
			optionActorMaker.addElement(Localization.getGTPString(language,
					"LABEL_MAKER"));

			actorFilterSelect.addElement(optionActorMaker);

			Option optionActorChecker = new Option();
			optionActorChecker.setValue("ACTOR_CHECKER");
			optionActorChecker.addElement(Localization.getGTPString(language,
					"LABEL_CHECKER"));

			actorFilterSelect.addElement(optionActorChecker);

			actorRow.addElement(actorFilterSelect);
			searchFormRows[3] = actorRow;
		}

		// The search form uses USER_ACCOUNT_REQUEST_MC, matching the ajaxoption of the grid store
		// below.
		root.addElement(getSearchForm(searchFormRows,
				USER_ACCOUNT_REQUEST_MC, data, false));

		// Users list
		// the 'option' search parameter is passed on to the action
		String option = data.getParameters().getString("option", "");
		// No company is sent, so for option Y the URL is
		// MCBankSystemSearchAction?ajaxoption=USRACCMC&option=Y.
		DataStore store = new ItemFileReadStore(
				"bankUserAccountStore",GET_BANK_MC_DATA_URL
						+ "?ajaxoption=" + USER_ACCOUNT_REQUEST_MC + "&option=" + option);

		// Display the customer list table columns depending on MAKER_CHECKER
		// settings
		List headersToExclude = new ArrayList();
		// The same header choice as the bank user grid applies: set 8 with maker-checker on,
		// otherwise set 0.
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(makerCheckerEnabled ? 8 : 0, headersToExclude, language);
		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,"TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,"TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,"TABLE_LOADING_USER_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
				
		EnhancedDataGrid grid = new EnhancedDataGrid("bankUserAccountGrid", store, headers, customAttributes);
		root.addElement(grid);

		// Add user button
		RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "ADD_FEATURES"))
				.add(new RequestParameter("option", "USER_ACCOUNT_MAINTENANCE_MC"));

		// The add permission here carries operation and option only, with no company parameter, so
		// it resolves to a different permission than the bank user add button.
		if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
						GTPRequestActionBinder.getPermissionFromParameters(
						SCREEN_NAME, paramsAddSet),
				((GTPUser) data.getUser()).getEntities())) {
			Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");
			DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_USER"));
			A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
			addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href") + "'");
			actions.addElement(addButton);
			root.addElement(actions);
		}

		return root;
	}

	/**
	 * This produces the bank/customers table when list of banks by customer is
	 * getting displayed.
	 * 
	 * @param data
	 *            Run Data
	 * @return JSONObject
	 */
	public JSONObject getBankMCJSON(RunData data) {
		// The screen comes from the session, so it is "" when no list screen was rendered first.
		final String SCREEN_NAME = getScreenName(data);
		GTPUser user = (GTPUser) data.getUser();

		String language = user.getLanguage();

		// These reads have no default. The null and empty checks below treat both an absent and a
		// blank criterion as no filter.
		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		String option = data.getParameters().getString("option");

		JSONObject companiesJson = new JSONObject();
		try {
			// Create a company comparator for searching banks
			final CompanyComparator comparator = new CompanyComparator();
			// Branches are listed in ascending order of the comparator's field.
			comparator.setAscending(true);

			// The current user's own company is looked up by its name and type. It is used both as
			// the parent of the branch list and as the row to skip.
			GTPCompany currentCompany = GTPSecurity.getCompany(
					user.getCompany(), user.getCompanyType());

			// The comparator supplies the ordering of the returned set.
			CompanySet customers = GTPSecurity.getBranchList(currentCompany,
					comparator);

			// Filter the result by abbreviated name and name search keywords
			if (searchAbbvName != null && !"".equals(searchAbbvName)) {
				// The two filters are applied in turn to the same set, so when both criteria are
				// given a company must match both.
				customers.filter("ABBV_NAME", searchAbbvName);
			}
			if (searchName != null && !"".equals(searchName)) {
				customers.filter("NAME", searchName);
			}

			// Definition of the action parameters
			RequestParametersSet paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("option" , SecurityUtils.encodeHTML(option)))
					.add(new RequestParameter("company", "%"));
			// The permission is checked once per request, using "%" for the company, instead of
			// once per row. Every row's link is kept or dropped by this single result.
			boolean canModify = GTPSecurityCheck.hasPermission(
					((GTPRunData) data).getUserAcl(), 
					GTPRequestActionBinder.getPermissionFromParameters(
							SCREEN_NAME, paramsModifySet),
							((GTPUser) data.getUser()).getEntities());

			// These are the ItemFileReadStore format keys: each item is identified by its ID
			// property and labelled by NAME.
			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");

			JSONArray companiesArr = new JSONArray();
			Iterator itr = customers.elements();
			// reading each customer
			while (itr.hasNext()) {
				GTPCompany tmpCompany = (GTPCompany) itr.next();
				// skip the current company
				if (tmpCompany.getIdAsInt() == currentCompany.getIdAsInt()) {
					continue;
				}
				String abbvName = tmpCompany.getAbbv_name();
				// A missing abbreviated name becomes a non-breaking space. That same string then
				// goes into the company link parameter.
				abbvName = abbvName != null ? SecurityUtils.encodeHTML(abbvName) : "&nbsp;";
				String companyId = tmpCompany.getIdAsString();

				// The set is rebuilt per row with the real abbreviated name, replacing the
				// wildcard set used only for the permission check.
				paramsModifySet = new RequestParametersSet()
						.add(new RequestParameter("option",SecurityUtils.encodeHTML(option)))
						.add(new RequestParameter("company", abbvName));

				// The anchor text is the encoded abbreviated name at 8pt. The request goes by POST
				// to the recorded screen with option and company.
				A anchorModify = AnchorBuilder.newPOSTAnchor(new Font()
						.addElement(abbvName).setStyle("font-size: 8pt"), SCREEN_NAME,
						paramsModifySet);

				StringBuilder actions = new StringBuilder();

				// Display the links to the modify bank page if the user have the permission
				if (canModify) {
					actions.append(anchorModify);
				}

				Map extraJSONProperties = new Hashtable();
				// SCREEN holds the relative URL to the recorded screen with this row's option and
				// company. ID holds the company id as a string, matching the identifier declared
				// above.
				extraJSONProperties.put("SCREEN", AnchorBuilder.getRelativeURL(
						SCREEN_NAME, paramsModifySet));
				extraJSONProperties.put("ID", companyId);
				// The company object is serialised together with the extra properties into one
				// row.
				JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);
				companiesArr.put(tmpCompanyJSONObj);
			}

			companiesJson.put("items", companiesArr);

			// On success the object holds identifier, label and items.
			return companiesJson;
		} catch (Exception e) {
			// An exception is reported through GTPException, and the method then returns the
			// object as far as it was built, possibly with no items key.
			new GTPException(data, "List Banks", e).toECS(
					language, "ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}

	/**
	 * This produces the bank users table when Display the list of users of one
	 * customer company.
	 * 
	 * @param data
	 *            Run Data
	 * @return JSONObject
	 */
	@SuppressWarnings("rawtypes")
	public JSONObject getBankProfileJSONMC(RunData data) {
		// The screen comes from the session and is written by changeBankProfileMC.
		final String SCREEN_NAME = getScreenName(data);

		GTPUser user = (GTPUser) data.getUser();

		String language = user.getLanguage();

		String searchLastName = data.getParameters().getString("last_name");
		String searchFirstName = data.getParameters().getString("first_name");
		String searchLoginId = data.getParameters().getString("loginId");
		String searchActor = data.getParameters().getString("actor");
		// The company parameter names the bank whose users are listed. It is used to look up the
		// company and is also copied into every row link.
		String companyAbbvName = data.getParameters().getString("company", null);

		JSONObject usersJson = new JSONObject();

		try {
			/* Customer company */
			GTPCompany customerCompany = null;
			// The company is looked up by abbreviated name with the fixed type "01", not with the
			// current user's type.
			customerCompany = GTPSecurity.getCompany(companyAbbvName, "01");

			// Create a company user comparator for searching users
			final UserTnxComparator comparator = new UserTnxComparator();

			// The list is ordered by LAST_NAME in descending order.
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");

			// Get the list of users for the selected company
			GTPUserTnxSet usersTnxSet = GTPSecurity.getUserTnxList(customerCompany,
					comparator);

			// The set is sorted again with the same comparator after retrieval, before the filters
			// run.
			usersTnxSet.sort(comparator);

			// Filter the result by last name, first name and login id search keywords
			if (searchLastName != null && !"".equals(searchLastName)) {
				// The filters run in sequence, so each criterion given narrows the result further.
				usersTnxSet.filter("LAST_NAME", searchLastName);
			}
			if (searchFirstName != null && !"".equals(searchFirstName)) {
				usersTnxSet.filter("FIRST_NAME", searchFirstName);
			}
			if (searchLoginId != null && !"".equals(searchLoginId)) {
				usersTnxSet.filter("LOGIN_ID", searchLoginId);
			}

			// Compute security with generic parameters
			RequestParametersSet paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation", "MODIFY_FEATURES"))
					.add(new RequestParameter("option" , "BANK_USER_PROFILE_MAINTENANCE_MC"))
					.add(new RequestParameter("featureid", "%"))
					.add(new RequestParameter("company", "%"));

			// Like paramsModifySet, this uses "%" for featureid and company so that it describes
			// the operation for any row. Per-row sets with real values are built later, only for
			// links.
			RequestParametersSet paramsDetailSet = new RequestParametersSet()
					.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
					.add(new RequestParameter("option" , "BANK_USER_PROFILE_MAINTENANCE_MC"))
					.add(new RequestParameter("featureid", "%"))
					.add(new RequestParameter("company", "%"));

			RequestParametersSet paramsDeleteSet = new RequestParametersSet()
					.add(new RequestParameter("operation", "DELETE_FEATURES"))
					.add(new RequestParameter("option" , "BANK_USER_PROFILE_MAINTENANCE_MC"))
					.add(new RequestParameter("featureid", "%"))
					.add(new RequestParameter("company", "%"));

			RequestParametersSet paramsCheckerOrRevertSet = new RequestParametersSet()
					.add(new RequestParameter("operation", "CHECK_FEATURES"))
					.add(new RequestParameter("option" , "BANK_USER_PROFILE_MAINTENANCE_MC"))
					.add(new RequestParameter("featureid", "%"))
					.add(new RequestParameter("company", "%"));

			RequestParametersSet paramsCancelSet = new RequestParametersSet()
					.add(new RequestParameter("operation","REVERT_FEATURES"))
					.add(new RequestParameter("option","BANK_USER_PROFILE_MAINTENANCE_MC"))
					.add(new RequestParameter("company","%"))
					.add(new RequestParameter("featureid","%"));

			RequestParametersSet paramsMakerModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation","MAKER_MODIFY_FEATURES"))
					.add(new RequestParameter("option" , "BANK_USER_PROFILE_MAINTENANCE_MC"))
					.add(new RequestParameter("company","%"))
					.add(new RequestParameter("featureid","%"));

			RequestParametersSet paramsModifyDraftSet = new RequestParametersSet()
					.add(new RequestParameter("operation","MODIFY_DRAFT_FEATURES"))
					.add(new RequestParameter("option" , "BANK_USER_PROFILE_MAINTENANCE_MC"))
					.add(new RequestParameter("company","%"))
					.add(new RequestParameter("featureid","%"));

			// Each of the seven permission flags depends only on the screen and the operation, not
			// on the row, so the checks run once per request before the loop.
			boolean canModify = GTPSecurityCheck.hasPermission(
					((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME,
							paramsModifySet), ((GTPUser) data.getUser())
							.getEntities());

			boolean canDisplay = GTPSecurityCheck.hasPermission(
					((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME,
							paramsDetailSet), ((GTPUser) data.getUser())
							.getEntities());

			boolean canDelete = GTPSecurityCheck.hasPermission(
					((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME,
							paramsDeleteSet), ((GTPUser) data.getUser())
							.getEntities());

			boolean canRevert = GTPSecurityCheck
					.hasPermission(((GTPRunData) data)
							.getUserAcl(),
							GTPRequestActionBinder
							.getPermissionFromParameters(
									SCREEN_NAME,
									paramsCheckerOrRevertSet),
									((GTPUser) data
											.getUser()).getEntities());

			boolean canCancel = GTPSecurityCheck.hasPermission(
					((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME,
							paramsCancelSet), ((GTPUser) data.getUser())
							.getEntities());

			boolean canMakerModify = GTPSecurityCheck.hasPermission(
					((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME,
							paramsMakerModifySet), ((GTPUser) data
									.getUser()).getEntities());

			boolean canModifyDraft = GTPSecurityCheck.hasPermission(
					((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME,
							paramsModifyDraftSet), ((GTPUser) data
									.getUser()).getEntities());


			// Actor filtering happens after the name filters and after the permission checks;
			// filterByActor also tests the flag itself.
			if (makerCheckerEnabled) {
				usersTnxSet = filterByActor(usersTnxSet, searchActor);
			}

			Iterator itr = usersTnxSet.elements();
			// Rows are keyed by LOGIN_ID in the store and labelled by NAME.
			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");

			JSONArray usersArr = new JSONArray();
			GTPUser tempUser = null;
			GTPUserTnx tempUserTnx = null;

			// reading each user
			while (itr.hasNext()) {

				Object objUserTnx = itr.next();
				// The set may hold GTPUserTnx transactions or plain GTPUser objects. tempUserTnx
				// is reset to null for plain users so a previous row's transaction is never
				// reused.
				if (objUserTnx instanceof GTPUserTnx) {
					tempUserTnx = (GTPUserTnx) objUserTnx;
					tempUser = tempUserTnx;
				} else {
					tempUser = (GTPUser) objUserTnx;
					tempUserTnx = null;
				}

				// For plain users and for rows outside the maker-checker branch, both columns stay
				// empty.
				String statusColumn = "";
				String makerUserNameColumn = "";

				String lastName = tempUser.getLastName();
				String firstName = tempUser.getFirstName();
				String loginName = tempUser.getName();
				int userId = tempUser.getId();

				// skip status 54 rows checked by this user and drafts of other makers
				if (tempUserTnx != null
						&& ((tempUserTnx.getTnxStatCode().equals("54") && tempUserTnx
								.getCheckerId().intValue() == user.getId()) || (tempUserTnx
										.getTnxStatCode().equals("02") && tempUserTnx
											.getMakerId().intValue() != user.getId()))) {
					// For example, user id 7 viewing a row with status "02" and maker id 9 skips
					// it, while the same row with maker id 7 is kept. A row with status "54" is
					// skipped only when its checker id is 7.
					continue;
				}

				// Anchor to the Modify of user
				IMG aModify = new IMG(
						ImageResourceProvider
								.getImage("EDIT"))
								.setBorder(0);
				// All anchors are built for every row, and the branch further down picks which of
				// them go into the ACTION cell.
				aModify
						.setTitle(Localization.getGTPString(language,
								"ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				
				// The per-row set carries this bank's company and the row's login as featureid for
				// the modify link.
				paramsModifySet = new RequestParametersSet()
						.add(new RequestParameter("operation", "MODIFY_FEATURES"))
						.add(new RequestParameter("option" , "BANK_USER_PROFILE_MAINTENANCE_MC"))
						.add(new RequestParameter("company",companyAbbvName))
						.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));

				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,
						SCREEN_NAME, paramsModifySet);

				// delete user
				IMG aDelete = new IMG(
						ImageResourceProvider
								.getImage("TRASH"))
								.setBorder(0);
				aDelete.setTitle(Localization.getGTPString(language,
						"ACTION_USER_DELETE"));
				aDelete.setAlt(Localization.getGTPString(language,
						"ACTION_USER_DELETE"));
				
				paramsDeleteSet = new RequestParametersSet()
						.add(new RequestParameter("operation", "DELETE_FEATURES"))
						.add(new RequestParameter("option" , "BANK_USER_PROFILE_MAINTENANCE_MC"))
						.add(new RequestParameter("company", companyAbbvName))
						.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));

				// The href calls oblatro.confirmDelete with the filtered display name and the POST
				// arguments. For example, last name Doe and first name Ann give
				// oblatro.confirmDelete('Doe Ann',<args>).
				A anchorDelete = new A().setHref(
						"javascript:oblatro.confirmDelete('"
						+ ConvertTools.filterString(lastName)
						+ " "
						+ ConvertTools.filterString(firstName)
						+ "',"
						+ AnchorBuilder.newPOSTArguments(
								SCREEN_NAME, paramsDeleteSet)
								+ ')').addElement(aDelete);

				IMG aDetails = new IMG(ImageResourceProvider
						.getImage("DETAILS"))
						.setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language,
						"ACTION_USER_DISPLAY"));
				
				
				// The details link carries the row's login as featureid, used as the feature to
				// display.
				paramsDetailSet = new RequestParametersSet()
						.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
						.add(new RequestParameter("option" , "BANK_USER_PROFILE_MAINTENANCE_MC"))
						.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)))
						.add(new RequestParameter("featureid", loginName));

				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails,
						SCREEN_NAME, paramsDetailSet);

				// Check or Revert
				IMG checkOrRevert = new IMG(ImageResourceProvider
						.getImage("CHECKORREVERT"))
						.setBorder(0);
				checkOrRevert.setTitle(Localization.getGTPString(language,
						"ACTION_CHECKORREVERT"));
				// The check-or-revert set uses operation CHECK_FEATURES, matching the set whose
				// permission fills canRevert.
				paramsCheckerOrRevertSet = new RequestParametersSet()
						.add(new RequestParameter("operation", "CHECK_FEATURES"))
						.add(new RequestParameter("option" , "BANK_USER_PROFILE_MAINTENANCE_MC"))
						.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)))
						.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));

				A anchorCheckOrRevert = AnchorBuilder.newPOSTAnchor(
						checkOrRevert, SCREEN_NAME, paramsCheckerOrRevertSet);

				// Cancel
				IMG cancelImage = new IMG(ImageResourceProvider
						.getImage("IMG_MC_CANCEL"))
						.setBorder(0);

				cancelImage.setTitle(Localization.getGTPString(language,
						"ACTION_CANCEL"));
				// The cancel set adds skip_token=true as well as the company and login.
				paramsCancelSet = new RequestParametersSet()
						.add(new RequestParameter("operation","REVERT_FEATURES"))
						.add(new RequestParameter("option","BANK_USER_PROFILE_MAINTENANCE_MC"))
						.add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)))
						.add(new RequestParameter("skip_token","true"))
						.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));


				// The cancel link calls oblatro.confirmMCCancel with the filtered login name,
				// followed by the POST arguments.
				A anchorCancel = new A()
				.setHref(
						"javascript:oblatro.confirmMCCancel('"
								+ ConvertTools.filterString(loginName)
								+ "',"
								+ AnchorBuilder.newPOSTArguments(
										SCREEN_NAME,paramsCancelSet) + ')').addElement(cancelImage);
				// Maker Modify
				IMG makerModifyImg = new IMG(ImageResourceProvider
						.getImage("IMG_MC_EDIT"))
						.setBorder(0);
				makerModifyImg.setTitle(Localization.getGTPString(language,
						"ACTION_USER_MODIFY"));
				makerModifyImg.setClass("gridItemEdit");
				// This set matches the wildcard set checked for canMakerModify, now with the real
				// company and login.
				paramsMakerModifySet = new RequestParametersSet()
						.add(new RequestParameter("operation","MAKER_MODIFY_FEATURES"))
						.add(new RequestParameter("option" , "BANK_USER_PROFILE_MAINTENANCE_MC"))
						.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)))
						.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));

				A anchorMakerModify = AnchorBuilder.newPOSTAnchor(
						makerModifyImg, SCREEN_NAME, paramsMakerModifySet);

				// Modify Draft
				paramsModifyDraftSet = new RequestParametersSet()
						.add(new RequestParameter("operation","MODIFY_DRAFT_FEATURES"))
						.add(new RequestParameter("option" , "BANK_USER_PROFILE_MAINTENANCE_MC"))
						.add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)))
						.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));

				A anchorModifyDraft = AnchorBuilder.newPOSTAnchor(
						makerModifyImg, SCREEN_NAME, paramsModifyDraftSet);

				// The cell collects the chosen anchors as HTML text in order; if none is chosen it
				// stays empty.
				StringBuilder actions = new StringBuilder();

				// Actions related to maker/checker features
				if (makerCheckerEnabled
						&& tempUserTnx != null
						&& (tempUserTnx.getTnxStatCode()
								.equals("01")
								|| tempUserTnx.getTnxStatCode().equals(
										"54") || tempUserTnx
										.getTnxStatCode()
										.equals("02"))) {
					// The maker column is filled only in this branch, and a null maker name
					// becomes "".
					makerUserNameColumn = (tempUserTnx.getMakerUserName() == null) ? ""
							: tempUserTnx.getMakerUserName();
					// Within this branch the first matching case wins. Status "01" with canRevert
					// gives check/revert, status "02" with canModifyDraft gives modify draft, and
					// otherwise canMakerModify gives maker modify. Type "53" rows get none of the
					// three. For example, status "54" type "02" falls through to maker modify.
					if ((!tempUserTnx.getTnxStatCode().equals(
							"54")
							&& !tempUserTnx.getTnxStatCode().equals(
									"02") && canRevert)
									&& !tempUserTnx.getTnxTypeCode().equals(
											"53")) {
						actions.append(anchorCheckOrRevert);
					} else if (canModifyDraft
							&& tempUserTnx.getTnxStatCode().equals(
									"02")
									&& !tempUserTnx.getTnxTypeCode().equals(
											"53")) {
						actions.append(anchorModifyDraft);
					} else if (canMakerModify
							&& !tempUserTnx.getTnxTypeCode().equals(
									"53")) {
						actions.append(anchorMakerModify);
					}
					// The cancel link is added on top of the link above, but only on rows whose
					// maker is the current user, and never on type "53".
					if (user.getId() == tempUserTnx.getMakerId().intValue()
							&& canCancel
							&& !tempUserTnx.getTnxTypeCode().equals(
									"53")) {
						actions.append(anchorCancel);
					}
					// The status text comes from the transaction type and status codes in the
					// user's language.
					statusColumn = MakerCheckerTools.getTransactionStatus(
							tempUserTnx.getTnxTypeCode(),
							tempUserTnx.getTnxStatCode(), language);
					// Every type except "01" also gets the details link, appended last.
					if (!tempUserTnx.getTnxTypeCode().equals(
							"01")) {
						actions.append(anchorDisplay);
					}
				} else {

					// Plain users, rows without a transaction and statuses other than "01", "54"
					// and "02" get the standard links.
					if (canModify) {
						actions.append(anchorModify);
					}

					// There is no delete link on the current user's own row, even with canDelete.
					if (canDelete && data.getUser().getId() != userId) {
						actions.append(anchorDelete);
					}

					if (canDisplay) {
						actions.append(anchorDisplay);
					}
				}

				// Encoding happens after the links were built, so the anchors above used the raw
				// names. A null name becomes a non-breaking space, and loginName is only replaced
				// when null.
				lastName = lastName != null ? SecurityUtils.encodeHTML(lastName) : "&nbsp;";
				firstName = firstName != null ? SecurityUtils.encodeHTML(firstName) : "&nbsp;";
				loginName = loginName != null ? loginName : "&nbsp;";

				Map extraJSONProperties = new Hashtable();
				extraJSONProperties.put("LOGIN_ID", loginName);
				// For example, Doe and Ann give "Doe&nbsp;Ann".
				extraJSONProperties.put("NAME", lastName + "&nbsp;"
						+ firstName);
				extraJSONProperties.put("ACTION", actions.toString());

				extraJSONProperties.put("STATUS", statusColumn);
				extraJSONProperties.put("MAKER_USER", makerUserNameColumn);

				// The JSON representation of the user
				JSONObject tmpUserJSONObj = JSONUtils.toJSON(extraJSONProperties);

				usersArr.put(tmpUserJSONObj);
			}
			usersJson.put("items", usersArr);

			// The object is returned with identifier, label and items.
			return usersJson;
		} catch (Exception e) {
			// On failure the error is reported and the partly built object is returned, possibly
			// without items.
			new GTPException(data, "List Bank User Account", e).toECS(
					language, "ERROR_MSG_GLOGAL_LIST");
		}
		return usersJson;
	}

	/**
	 * This produces the users table of the current user's company.
	 * 
	 * @param data
	 *            Run Data
	 * @return JSONObject
	 */
	@SuppressWarnings("rawtypes")
	public JSONObject getUserProfileJSONMC(RunData data) {
		// The screen comes from the session and is written by changeUserProfileMC.
		final String SCREEN_NAME = getScreenName(data);

		GTPUser user = (GTPUser) data.getUser();

		String language = user.getLanguage();

		String searchLastName = data.getParameters().getString("last_name");
		String searchFirstName = data.getParameters().getString("first_name");
		String searchLoginId = data.getParameters().getString("loginId");
		String searchActor = data.getParameters().getString("actor");
		JSONObject usersJson = new JSONObject();

		try {
			// Create a user comparator for searching users
			final UserTnxComparator userTnxComparator = new UserTnxComparator();

			userTnxComparator.setAscending(false);
			userTnxComparator.setComparatorField("LAST_NAME");

			GTPUserTnxSet usersTnxSet = null;

			/* Customer/bank company */
			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());

			// Get the list of users for the selected company
			usersTnxSet = GTPSecurity.getUserTnxList(currentCompany, userTnxComparator);

			// Filter the result by last name, first name and login id search keywords
			if (searchLastName != null && !"".equals(searchLastName)) {
				// The filters apply in sequence, so each given criterion narrows the set further.
				usersTnxSet.filter("LAST_NAME", searchLastName);
			}
			if (searchFirstName != null && !"".equals(searchFirstName)) {
				usersTnxSet.filter("FIRST_NAME", searchFirstName);
			}
			if (searchLoginId != null && !"".equals(searchLoginId)) {
				usersTnxSet.filter("LOGIN_ID", searchLoginId);
			}

			// Compute security with generic parameters
			RequestParametersSet paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation","MODIFY_FEATURES"))
					.add(new RequestParameter("option" , "USER_ACCOUNT_MAINTENANCE_MC"))
					.add(new RequestParameter("featureid", "%"));

			RequestParametersSet paramsDetailSet = new RequestParametersSet()
					.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
					.add(new RequestParameter("option" , "USER_ACCOUNT_MAINTENANCE_MC"))
					.add(new RequestParameter("featureid", "%"));

			RequestParametersSet paramsDeleteSet = new RequestParametersSet()
					.add(new RequestParameter("operation", "DELETE_FEATURES"))
					.add(new RequestParameter("option" , "USER_ACCOUNT_MAINTENANCE_MC"))
					.add(new RequestParameter("featureid", "%"));

			RequestParametersSet paramsCheckOrRevertSet = new RequestParametersSet()
					.add(new RequestParameter("operation","CHECK_FEATURES"))
					.add(new RequestParameter("option","USER_ACCOUNT_MAINTENANCE_MC"))
					.add(new RequestParameter("featureid", "%"));

			RequestParametersSet paramsCancelSet = new RequestParametersSet()
					.add(new RequestParameter("operation",
							"REVERT_FEATURES"))
					.add(new RequestParameter("option",
							"USER_ACCOUNT_MAINTENANCE_MC"))
					.add(new RequestParameter("featureid", "%"));

			RequestParametersSet paramsMakerModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation","MAKER_MODIFY_FEATURES"))
					.add(new RequestParameter("option","USER_ACCOUNT_MAINTENANCE_MC"))
					.add(new RequestParameter("featureid", "%"));

			RequestParametersSet paramsModifyDraftSet = new RequestParametersSet()
					.add(new RequestParameter("operation","MODIFY_DRAFT_FEATURES"))
					.add(new RequestParameter("option","USER_ACCOUNT_MAINTENANCE_MC"))
					.add(new RequestParameter("featureid", "%"));

			// These checks carry no company parameter, matching the per-row sets below that also
			// omit it. The flags are computed once with "%" as featureid.
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME,paramsModifySet), ((GTPUser) data.getUser()).getEntities());

			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME,paramsDetailSet), ((GTPUser) data.getUser()).getEntities());

			boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet), ((GTPUser) data.getUser()).getEntities());

			boolean canRevert = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME, paramsCheckOrRevertSet), ((GTPUser) data.getUser()).getEntities());

			boolean canCancel = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME, paramsCancelSet), ((GTPUser) data.getUser()).getEntities());

			boolean canMakerModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME, paramsMakerModifySet), ((GTPUser) data.getUser()).getEntities());

			boolean canModifyDraft = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME, paramsModifyDraftSet), ((GTPUser) data.getUser()).getEntities());

			// Actor filtering runs after the name filters, as in getBankProfileJSONMC.
			if (makerCheckerEnabled) {
				usersTnxSet = filterByActor(usersTnxSet, searchActor);
			}

			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");

			JSONArray usersArr = new JSONArray();
			GTPUser tempUser = null;
			GTPUserTnx tempUserTnx = null;

			// reading each user
			Iterator itr = usersTnxSet.elements();

			while (itr.hasNext()) {
				Object objUserTnx = itr.next();
				// Resetting tempUserTnx to null keeps a plain user from inheriting the previous
				// row's transaction codes.
				if (objUserTnx instanceof GTPUserTnx) {
					tempUserTnx = (GTPUserTnx) objUserTnx;
					tempUser = tempUserTnx;
				} else {
					tempUser = (GTPUser) objUserTnx;
					tempUserTnx = null;
				}

				String statusColumn = "";
				String makerUserNameColumn = "";

				String lastName = tempUser.getLastName();
				String firstName = tempUser.getFirstName();
				int userId = tempUser.getId();
				String loginName = tempUser.getName();

				// skip status 54 rows checked by this user and drafts of other makers
				if (tempUserTnx != null
						&& ((tempUserTnx.getTnxStatCode().equals("54") && tempUserTnx
								.getCheckerId().intValue() == user.getId()) || (tempUserTnx
										.getTnxStatCode().equals("02") && tempUserTnx
											.getMakerId().intValue() != user.getId()))) {
					// For example, user id 7 keeps a status "02" row made by maker 7 and skips one
					// made by maker 9. A status "54" row is skipped only when its checker id is 7.
					continue;
				}

				// modify user
				IMG aModify = new IMG(ImageResourceProvider
						.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language,
						"ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				// The featureid is the encoded login, and there is no company parameter here.
				paramsModifySet = new RequestParametersSet()
						.add(new RequestParameter("operation","MODIFY_FEATURES"))
						.add(new RequestParameter("option" , "USER_ACCOUNT_MAINTENANCE_MC"))
						.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));

				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,
						SCREEN_NAME, paramsModifySet);

				// delete user
				IMG aDelete = new IMG(ImageResourceProvider
						.getImage("TRASH")).setBorder(0);

				aDelete.setTitle(Localization.getGTPString(language,
						"ACTION_USER_DELETE"));
				aDelete.setAlt(Localization.getGTPString(language,
						"ACTION_USER_DELETE"));
				paramsDeleteSet = new RequestParametersSet()
						.add(new RequestParameter("operation","DELETE_FEATURES"))
						.add(new RequestParameter("option" , "USER_ACCOUNT_MAINTENANCE_MC"))
						.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
				// For example, Doe and Ann give oblatro.confirmDelete('Doe Ann',<args>), with the
				// names first passed through ConvertTools.filterString.
				A anchorDelete = new A()
						.setHref(
								"javascript:oblatro.confirmDelete('"
								+ ConvertTools.filterString(lastName)
								+ " "
								+ ConvertTools.filterString(firstName)
								+ "',"
						+ AnchorBuilder.newPOSTArguments(
								SCREEN_NAME,paramsDeleteSet)+ ')').addElement(aDelete);

				IMG aDetails = new IMG(ImageResourceProvider
						.getImage("DETAILS"))
						.setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language,
						"ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet()
						.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
						.add(new RequestParameter("option" , "USER_ACCOUNT_MAINTENANCE_MC"))
						.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails,
						SCREEN_NAME, paramsDetailSet);

				// Check or Revert

				IMG checkOrRevert = new IMG(ImageResourceProvider
						.getImage("CHECKORREVERT"))
						.setBorder(0);
				checkOrRevert.setTitle(Localization.getGTPString(language,
						"ACTION_CHECKORREVERT"));
				paramsCheckOrRevertSet = new RequestParametersSet()
						.add(new RequestParameter("operation","CHECK_FEATURES"))
						.add(new RequestParameter("option" , "USER_ACCOUNT_MAINTENANCE_MC"))
						.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
				A anchorCheckOrRevert = AnchorBuilder.newPOSTAnchor(
						checkOrRevert, SCREEN_NAME, paramsCheckOrRevertSet);

				// Cancel
				IMG cancelImage = new IMG(ImageResourceProvider
						.getImage("IMG_MC_CANCEL"))
						.setBorder(0);

				cancelImage.setTitle(Localization.getGTPString(language,
						"ACTION_CANCEL"));
				// As in getBankProfileJSONMC, cancel adds skip_token=true but carries no company.
				paramsCancelSet = new RequestParametersSet()
						.add(new RequestParameter("operation","REVERT_FEATURES"))
						.add(new RequestParameter("option","USER_ACCOUNT_MAINTENANCE_MC"))
						.add(new RequestParameter("skip_token","true"))
						.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
				A anchorCancel = new A().setHref(
						"javascript:oblatro.confirmMCCancel('"
						+ ConvertTools.filterString(loginName)
						+ "',"
						+ AnchorBuilder.newPOSTArguments(SCREEN_NAME,paramsCancelSet)
						+ ')').addElement(cancelImage);

				// Maker Modify
				IMG makerModifyImg = new IMG(ImageResourceProvider
						.getImage("IMG_MC_EDIT"))
						.setBorder(0);
				makerModifyImg.setTitle(Localization.getGTPString(language,
						"ACTION_USER_MODIFY"));
				makerModifyImg.setClass("gridItemEdit");
				paramsMakerModifySet = new RequestParametersSet()
						.add(new RequestParameter("operation","MAKER_MODIFY_FEATURES"))
						.add(new RequestParameter("option" , "USER_ACCOUNT_MAINTENANCE_MC"))
						.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
				A anchorMakerModify = AnchorBuilder.newPOSTAnchor(
						makerModifyImg, SCREEN_NAME, paramsMakerModifySet);

				// Modify Draft
				paramsModifyDraftSet = new RequestParametersSet()
						.add(new RequestParameter("operation","MODIFY_DRAFT_FEATURES"))
						.add(new RequestParameter("option" , "USER_ACCOUNT_MAINTENANCE_MC"))
						.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
				A anchorModifyDraft = AnchorBuilder.newPOSTAnchor(
						makerModifyImg, SCREEN_NAME, paramsModifyDraftSet);

				// The link-choosing rules here are the same as in getBankProfileJSONMC; only the
				// status text is derived differently.
				StringBuilder actions = new StringBuilder();

				// Actions related to maker/checker features
				if (makerCheckerEnabled
						&& tempUserTnx != null
						&& (tempUserTnx.getTnxStatCode()
								.equals("01")
								|| tempUserTnx.getTnxStatCode().equals(
										"54") || tempUserTnx
										.getTnxStatCode()
										.equals("02"))) {
					makerUserNameColumn = (tempUserTnx.getMakerUserName() == null) ? ""
							: tempUserTnx.getMakerUserName();
					// The first matching case wins: status "01" with canRevert gives check/revert,
					// then status "02" with canModifyDraft gives modify draft, then maker modify.
					// Type "53" is excluded from all three.
					if ((!tempUserTnx.getTnxStatCode().equals(
							"54")
							&& !tempUserTnx.getTnxStatCode().equals(
									"02") && canRevert)
									&& !tempUserTnx.getTnxTypeCode().equals(
											"53")) {
						actions.append(anchorCheckOrRevert);
					} else if (canModifyDraft
							&& tempUserTnx.getTnxStatCode().equals(
									"02")
									&& !tempUserTnx.getTnxTypeCode().equals(
											"53")) {
						actions.append(anchorModifyDraft);
					} else if (canMakerModify
							&& !tempUserTnx.getTnxTypeCode().equals(
									"53")) {
						actions.append(anchorMakerModify);
					}
					// The cancel link is added only on rows made by the current user.
					if (user.getId() == tempUserTnx.getMakerId().intValue()
							&& canCancel
							&& !tempUserTnx.getTnxTypeCode().equals(
									"53")) {
						actions.append(anchorCancel);
					}

					// The status text is mapped directly from type codes "01", "02", "12" and "53"
					// to localization keys. Any other type leaves the status "".
					if (tempUserTnx.getTnxTypeCode().equals(
							"01")) {
						statusColumn = Localization.getGTPString(language,
								"N002_AN");
					} else if (tempUserTnx.getTnxTypeCode().equals(
							"02")) {
						statusColumn = Localization.getGTPString(language,
								"N002_AM");
					} else if (tempUserTnx.getTnxTypeCode().equals(
							"12")) {
						statusColumn = Localization.getGTPString(language,
								"N002_AD");
					} else if (tempUserTnx.getTnxTypeCode().equals(
							"53")) {
						statusColumn = Localization.getGTPString(language,
								"N002_AAM");
					}
					// As before, every type except "01" also gets the details link.
					if (!tempUserTnx.getTnxTypeCode().equals(
							"01")) {
						actions.append(anchorDisplay);
					}
				} else {
					if (canModify) {
						actions.append(anchorModify);
					}
					// The login equal to DefaultResourceProvider.CUSTOMER_ADMIN_LOGIN never gets a
					// delete link, and neither does the current user's own row. Both tests must
					// pass before canDelete is consulted.
					if (!DefaultResourceProvider.CUSTOMER_ADMIN_LOGIN.equals(loginName)) {
						// Boxing and unboxing userId yields the same int, so this compares the two
						// ids directly.
						if (data.getUser().getId() != (new Integer(userId))
								.intValue()) {
							if (canDelete) {
								actions.append(anchorDelete);
							}
						}
					}
					if (canDisplay) {
						actions.append(anchorDisplay);
					}
				}

				// Names are encoded only after the links were built, and null values become a
				// non-breaking space.
				lastName = lastName != null ? SecurityUtils.encodeHTML(lastName) : "&nbsp;";
				firstName = firstName != null ? SecurityUtils.encodeHTML(firstName) : "&nbsp;";
				loginName = loginName != null ? loginName : "&nbsp;";

				Map extraJSONProperties = new Hashtable();

				// These are the same five row keys as in getBankProfileJSONMC, inserted in a
				// different order.
				extraJSONProperties.put("LOGIN_ID", loginName);
				extraJSONProperties.put("NAME", lastName + "&nbsp;"
						+ firstName);
				extraJSONProperties.put("STATUS", statusColumn);
				extraJSONProperties.put("MAKER_USER", makerUserNameColumn);
				extraJSONProperties.put("ACTION", actions.toString());

				// The JSON representation of the user
				JSONObject tmpUserJSONObj = JSONUtils.toJSON(extraJSONProperties);

				usersArr.put(tmpUserJSONObj);
			}
			// The object is returned with identifier, label and items.
			usersJson.put("items", usersArr);

			return usersJson;
		} catch (Exception e) {
			// Errors are reported under "Change User Account", and the partial object is returned.
			new GTPException(data, "Change User Account", e).toECS(
					language, "ERROR_MSG_GLOGAL_LIST");
		}
		return usersJson;
	}

	/**
	 * Display the list of bank equivalent to customer company.
	 * 
	 * @param data
	 *            Run Data
	 * @param option
	 *            the option to manage
	 * @return ElementContainer
	 */
	public ElementContainer selectBank(RunData data, String option) {
		// The screen is recorded, although getBankMCJSON reads it only when its rows come through
		// this session.
		final String SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);

		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		ElementContainer root = new ElementContainer();

		// search criteria
		FormFieldRow[] searchFormRows=new FormFieldRow[2];
		// The abbv_name and name fields match the parameters that getBankMCJSON filters on.
		FormFieldRow abbvNameRow = new FormFieldRow("abbv_name",Localization.getGTPString(language, "ABBVNAME_LABEL"));
		TextBox abbvName = new TextBox("abbv_name");
		abbvName.addAttribute("size", "10");
		abbvName.addAttribute("maxlength", "15");
		abbvNameRow.addElement(abbvName);
		searchFormRows[0] = abbvNameRow;

		FormFieldRow nameRow = new FormFieldRow("name",
				Localization.getGTPString(language, "NAME_LABEL"));
		TextBox name = new TextBox("name");
		name.addAttribute("size", "35");
		name.addAttribute("maxlength", "35");
		nameRow.addElement(name);
		searchFormRows[1] = nameRow;
		// The form uses SELECT_BANK_REQUEST, the same ajaxoption as the store below.
		root.addElement(getSearchForm(searchFormRows, SELECT_BANK_REQUEST, data,false));

		// Bank list
		// the 'option' search parameter is passed on to the action
		DataStore store = new ItemFileReadStore("bankStore", GET_BANK_DATA_URL
				+ "?ajaxoption=" + SELECT_BANK_REQUEST + "&option=" + option);
		List headersToExclude = new ArrayList();
		// The ACTION column is excluded from header set 2 because rows themselves are clickable
		// through onRowClick.
		headersToExclude.add("ACTION");
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);
		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,"TABLE_CAPTION_BANKS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,"TABLE_NO_BANK_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,"TABLE_LOADING_BANK_DATA"));
		// The linkableGrid class and oblatro.grid.redirect make a row click navigate instead of
		// showing per-row action links.
		customAttributes.put("class", "grid linkableGrid");
		customAttributes.put("onRowClick", "oblatro.grid.redirect");
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		EnhancedDataGrid grid = new EnhancedDataGrid("bankGrid", store, headers, customAttributes);
		root.addElement(grid);
		return root;
	}
	
	/**
	 * Display the list of bank equivalent to customer company with MakerChecker mode.
	 * 
	 * @param data
	 *            Run Data
	 * @return ElementContainer
	 */
	public ElementContainer selectBankMC(RunData data) {
		final String SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);

		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		ElementContainer root = new ElementContainer();

		// search criteria
		FormFieldRow[] searchFormRows=new FormFieldRow[2];
		FormFieldRow abbvNameRow = new FormFieldRow("abbv_name",Localization.getGTPString(language, "ABBVNAME_LABEL"));
		TextBox abbvName = new TextBox("abbv_name");
		abbvName.addAttribute("size", "10");
		abbvName.addAttribute("maxlength", "15");
		abbvNameRow.addElement(abbvName);
		searchFormRows[0] = abbvNameRow;
		FormFieldRow nameRow = new FormFieldRow("name",
				Localization.getGTPString(language, "NAME_LABEL"));
		TextBox name = new TextBox("name");
		name.addAttribute("size", "35");
		name.addAttribute("maxlength", "35");
		nameRow.addElement(name);
		searchFormRows[1] = nameRow;
		// The form uses the MC ajaxoption, so searches reload this grid from the MC action.
		root.addElement(getSearchForm(searchFormRows, SELECT_BANK_REQUEST_MC, data,false));

		// There is no default here, unlike changeBankProfileMC, so an absent option reaches the
		// URL as whatever getString returns.
		String option = data.getParameters().getString("option");
		// Bank list
		// the 'option' search parameter is passed on to the action
		DataStore store = new ItemFileReadStore("bankStore", GET_BANK_MC_DATA_URL
				+ "?ajaxoption=" + SELECT_BANK_REQUEST_MC + "&option=" + option);
		List headersToExclude = new ArrayList();
		headersToExclude.add("ACTION");
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);
		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,"TABLE_CAPTION_BANKS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,"TABLE_NO_BANK_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,"TABLE_LOADING_BANK_DATA"));
		customAttributes.put("class", "grid linkableGrid");
		customAttributes.put("onRowClick", "oblatro.grid.redirect");
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		EnhancedDataGrid grid = new EnhancedDataGrid("bankGrid", store, headers, customAttributes);
		root.addElement(grid);
		return root;
	}

	/**
	 * The method returns the input set unchanged when maker-checker is off or the actor is null or
	 * ACTOR_ALL. Otherwise it builds a new set holding only the rows that match the chosen actor.
	 */
	private GTPUserTnxSet filterByActor(GTPUserTnxSet userTnxSet,
			String searchActor) {

		// This set is returned only on the filtering path; the other paths return the original
		// set.
		GTPUserTnxSet filterUserTnxSet = new GTPUserTnxSet();

		if (makerCheckerEnabled) {
			if (searchActor != null && !searchActor.equals("ACTOR_ALL")) {

				Iterator itr = userTnxSet.elements();
				GTPUserTnx tempUserTnx = null;
				GTPUser tempUser = null;

				while (itr.hasNext()) {

					Object objUserTnx = itr.next();
					if (objUserTnx instanceof GTPUserTnx) {
						tempUserTnx = (GTPUserTnx) objUserTnx;

						// The checker view keeps only transactions with status "01"; a null status
						// is dropped.
						if ("ACTOR_CHECKER".equals(searchActor)) {
							if (tempUserTnx.getTnxStatCode() != null
									&& tempUserTnx.getTnxStatCode().equals(
											"01")) {
								filterUserTnxSet.add(tempUserTnx);
							}
						} else if ("ACTOR_MAKER".equals(searchActor)) {
							// The maker view keeps transactions whose status is null, "54", "02"
							// or "04". For example, a status "01" row is dropped here but kept for
							// checkers.
							if (tempUserTnx.getTnxStatCode() == null
									|| (tempUserTnx.getTnxStatCode() != null && tempUserTnx
											.getTnxStatCode().equals(
													"54"))
											|| (tempUserTnx.getTnxStatCode() != null && tempUserTnx
													.getTnxStatCode().equals(
															"02"))
															|| (tempUserTnx.getTnxStatCode() != null && tempUserTnx
																	.getTnxStatCode().equals(
																			"04"))) {
								filterUserTnxSet.add(tempUserTnx);
							}
						}
					} else if (objUserTnx instanceof GTPUser) {
						tempUser = (GTPUser) objUserTnx;
						if ("ACTOR_MAKER".equals(searchActor)) {
							filterUserTnxSet.add(tempUser);
						}
					}
				}

				// An actor value other than the known constants keeps no rows, so the result is
				// empty.
				return filterUserTnxSet;
			} else {
				return userTnxSet;
			}
		} else {
			return userTnxSet;
		}
	}
}
