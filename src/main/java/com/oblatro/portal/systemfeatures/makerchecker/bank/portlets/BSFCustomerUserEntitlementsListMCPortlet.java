/*
 * Builds the bank-side maker-checker screens for customer user entitlements and produces the JSON
 * their grids show. selectCustomerMC renders a company search form and a clickable company grid,
 * and changeCustomerUserEntitlementsMC renders a user search form (through buildSearchFrom) and a
 * user grid for one customer. Both builders store the current screen in the SCREEN_NAME field.
 * getCustomerMCJSON and getCustomerUserEntitlementsJSONMC build the company and user lists and
 * read SCREEN_NAME, so a screen builder must have run on the same instance first.
 * getCustomerUserEntitlementsJSONMC loads, sorts and filters the customer's users, and
 * getDisplayableUserList turns each user into a grid row with an edit link.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.cash.product.ab.common.UserAccountTnxSet;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.CustomerSearchListTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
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
import org.apache.ecs.html.Option;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * Portlet to manage the Bank Customer User Entitlements Assignment list
 *
 */
public class BSFCustomerUserEntitlementsListMCPortlet extends ActionPortlet {

	/*
	* Screen Name
	*/
	private String SCREEN_NAME = "";

	/*
	 * Customer request entitlements screen
	 */
	private static final String SELECT_CUSTOMER_REQUEST_ENTITLEMENTS_MC = "BCSTMRENTITLEMENTSMC";

	/*
	 * Bank Customer User Entitlements Request screen
	 */
	private static final String BANK_CUSTOMER_USER_ENTITLEMENTS_REQUEST_MC = "BUSRCSTMRENTITLEMENTSMC";
	
	/** Data grid can sort */
	private static final String CAN_SORT = "canSort";
	private static final String MAXLENGTH = "maxlength";
	
	/**
	 * Read once when the portlet instance is created, so a later change to the global
	 * maker-checker setting is not seen by this instance. The flag changes the size of the search
	 * form, the grid headers, the sort rule and the fields of each JSON row.
	 */
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

	/**
	 * URL of the ajax action populating the grids
	 */
	private static String GET_BANK_MC_DATA_URL = EngineContext.getContextPath()+ EngineContext.getServletPath()+ "/screen/AjaxScreen/action/MCBankSystemSearchAction";


	/**
	 * Adds the user search form for one customer to root. The company row shows the customer's
	 * short name as HTML-encoded text rather than as an input, so the company cannot be changed
	 * from this form.
	 */
	private void buildSearchFrom(RunData data, String language, ElementContainer root,String companyAbbvName)
	{
		// Build search form
		FormFieldRow[] searchFormRows = null;
		// Rows 0 to 4 are always filled here. The two extra slots, indexes 5 and 6, are reserved
		// for maker-checker criteria and are handed below to buildSearchFormCommon with the
		// starting offset 5.
		if (makerCheckerEnabled) {
			searchFormRows = new FormFieldRow[7];
		} else {
			searchFormRows = new FormFieldRow[5];
		}

		// Company Name
		FormFieldRow companyRow = new FormFieldRow("", Localization.getGTPString(language, "COMPANY_LABEL"));
		companyRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
		searchFormRows[0] = companyRow;

		// last Name
		FormFieldRow lastNameRow = new FormFieldRow("last_name", Localization.getGTPString(language,
			"LAST_NAME_LABEL"));
		TextBox lastName = new TextBox("last_name");
		lastName.addAttribute("size", "20");
		lastName.addAttribute("maxlength", "20");
		lastNameRow.addElement(lastName);
		searchFormRows[1] = lastNameRow;

		// First Name
		FormFieldRow firstNameRow = new FormFieldRow("first_name", Localization.getGTPString(language,
			"FIRST_NAME_LABEL"));
		TextBox firstName = new TextBox("first_name");
		firstName.addAttribute("size", "20");
		firstName.addAttribute("maxlength", "20");
		firstNameRow.addElement(firstName);
		searchFormRows[2] = firstNameRow;

		// Login ID/Username
		FormFieldRow loginIdRow = new FormFieldRow("loginId", Localization.getGTPString(language,
									"LOGIN_LABEL"));
		TextBox loginId = new TextBox("loginId");
		loginId.addAttribute("size", "15");
		loginId.addAttribute("maxlength", "15");

		loginIdRow.addElement(loginId);
		searchFormRows[3] = loginIdRow;

		// Login Status
		FormFieldRow searchLoginStatusRow = new FormFieldRow("searchLoginStatus", Localization.getGTPString(
			language, "PROFILE_STATUS"));
		Option active = new Option("A").addElement(Localization.getGTPString(language,
			"XSL_JURISDICTION_ACTIVE_YES"));
		Option inactive = new Option("I").addElement(Localization.getGTPString(language,
			"XSL_JURISDICTION_ACTIVE_NO"));
		Option lock = new Option("L").addElement(Localization.getGTPString(language,
			"XSL_JURISDICTION_LOCKED"));
		FilteringSelect outputTypes = new FilteringSelect("searchLoginStatus");
		// The "*" option with an empty label comes first, so it is index 0. The select order is
		// then *, A, I, L, and this order must match the selectOption indexes below.
		outputTypes.addElement(new Option("*").addElement(""));
		outputTypes.addElement(active);
		outputTypes.addElement(inactive);
		outputTypes.addElement(lock);

		// Select options
		final String profileStatusOption = DefaultResourceProvider.PROFILE_STATUS_DEFAULT_SEARCH_OPTION;
		final String profileStatusValue = profileStatusOption;
		// Switches on the hashCode of the configured default. For a one-character string the
		// hashCode is that character's code, so each case label matches one of the literals tested
		// inside it. The equals check guards against other strings that share a hash. For example,
		// a default of "I" hashes to 73 and selects index 2. Any other value leaves the select
		// with no preselection.
		switch (profileStatusOption.hashCode()) {
	    case 42:
	        if (profileStatusValue.equals("*")) {
				outputTypes.selectOption(0);
	        }
	        break;
	    case 65:
	        if (profileStatusValue.equals("A")) {
				outputTypes.selectOption(1);
	        }
	        break;
	    case 73:
	        if (profileStatusValue.equals("I")) {
				outputTypes.selectOption(2);
	        }
	        break;
	    case 76:
	        if (profileStatusValue.equals("L")) {
				outputTypes.selectOption(3);
	        }
	        break;
	    default:
	        break;
		}

		searchLoginStatusRow.addElement(outputTypes);
		searchFormRows[4] = searchLoginStatusRow;

		// specialCases stays empty; only the exclusion list is filled. Both lists are passed to
		// the shared builder along with the offset 5, so that builder works on the slots after the
		// login-status row.
		if (makerCheckerEnabled) {
			final List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();
			final List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();
			excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
			excludeSpecialCases.add(MakerCheckerStatus.N002_AN);
			excludeSpecialCases.add(MakerCheckerStatus.N002_RN);
			excludeSpecialCases.add(MakerCheckerStatus.N002_DN);
			excludeSpecialCases.add(MakerCheckerStatus.N002_AD);
			excludeSpecialCases.add(MakerCheckerStatus.N002_RD);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);
		
			MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, 5, specialCases, excludeSpecialCases);
		}

		root.addElement(getSearchForm(searchFormRows, BANK_CUSTOMER_USER_ENTITLEMENTS_REQUEST_MC, data, false));
	}

	/**
	 * Builds the customer user entitlements screen
	 *
	 * @param data RunData
	 * @return the search form and the customer users grid
	 */
	public ElementContainer changeCustomerUserEntitlementsMC(RunData data)
	{
		// Stores the screen on the instance. The JSON methods and getDisplayableUserList use this
		// value later for permission checks and edit links.
		SCREEN_NAME = data.getScreen();
		GTPUser user = (GTPUser) data.getUser();
		// Get the language
		String language = user.getLanguage();
		ElementContainer root = new ElementContainer();

		// Extract the company parameter, i.e., the Customer
		String companyAbbvName = data.getParameters().getString("company", null);

		// Build search form
		buildSearchFrom(data, language, root, companyAbbvName);

		// Get the option to retrieve the right data
		final String option = data.getParameters().getString("option","");

		// Build data store
		final DataStore store = new ItemFileReadStore("bankCustomerUserInternalEntitlementsStore", GET_BANK_MC_DATA_URL + "?ajaxoption=" + BANK_CUSTOMER_USER_ENTITLEMENTS_REQUEST_MC + "&company=" + companyAbbvName + "&option=" + option);

		final List headersToExclude = new ArrayList();
		// The header set selector depends on makerCheckerEnabled, and no headers are excluded. It
		// must stay in step with the CAN_SORT choice below and with the fields each row gets in
		// getDisplayableUserList.
		final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(makerCheckerEnabled ? 8 : 0, headersToExclude, language);

		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage",Localization.getString(language, "TABLE_LOADING_USER_DATA"));
		// With maker-checker enabled, each row gains the STATUS and MAKER_USER fields. The grid
		// therefore has two more columns, so the column that is excluded from sorting moves from
		// fourth to sixth.
		if (makerCheckerEnabled) {
			customAttributes.put(CAN_SORT, "oblatro.grid.noSortOnSixthColumn");
		} else {
			customAttributes.put(CAN_SORT, "oblatro.grid.noSortOnFourthColumn");		
		}

		final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerUserInternalEntitlementsGrid", store, headers, customAttributes);

		root.addElement(grid);

		return root;
	}

	/**
	 * Get the JSON for the select customer grid
	 *
	 * @param data RunData
	 * @return the json for the select customer grid
	 */
	public JSONObject getCustomerMCJSON(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		// Get the language
		String language = user.getLanguage();
		JSONObject companiesJson = new JSONObject();
		try
		{
			// On any exception the error is reported through GTPException. The method then returns
			// the empty JSONObject created above, so the grid receives an object with no items.
			companiesJson = CustomerSearchListTools.getCustomerList(data,user,SCREEN_NAME);
		}
		catch(Exception e)
		{
			new GTPException(data, "Select Customer Account", e).toECS(language,
				"ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}

	/**
	 * Get the JSON for the customer users grid
	 *
	 * @param data RunData
	 * @return the json for the customer users grid
	 */
	public JSONObject getCustomerUserEntitlementsJSONMC(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String companyAbbvName = data.getParameters().getString("company", null);
		// Reads the actor parameter; the returned value is not kept.
		data.getParameters().getString("actor");
		JSONObject usersJson = new JSONObject();
		try
		{
			GTPCompany customerCompany = null;

			// Looks up the company by its short name, limited to the customer counterparty types.
			// A null name or an unknown name therefore leads to whatever getCompany does for that
			// input.
			customerCompany = GTPSecurity.getCompany(
				companyAbbvName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);

			// Instantiate the comparator
			UserTnxComparator comparator = new UserTnxComparator();
			// The same comparator, descending by LAST_NAME, is given to the loader and then used
			// again for the explicit sort. The filtering step works on the already sorted set.
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");

			// Get users list
			GTPUserTnxSet usersTnxSet = UserAccountTnxSet.getAccountsUserTnxList(customerCompany,comparator);

			// Sort users list by last name
			usersTnxSet.sort(comparator);
			
			// Filters on search criteria
			MakerCheckerTools.filterOnSearchCriteria(data, makerCheckerEnabled, usersTnxSet);

			// Build JSON for grid

			usersJson.put("identifier", "LOGIN_ID");
			// identifier and label are set before the ownership and permission checks. If an
			// exception happens after this point, the response keeps these two keys but has no
			// items key.
			usersJson.put("label", "NAME");
			JSONArray usersArr = new JSONArray();

			// Users are listed only when the customer company is owned by the logged-in user's
			// company and the user's ACL grants the permission of the SCREEN_NAME screen
			// descriptor. Otherwise items is an empty array, not an error.
			if (customerCompany.getOwner_id().equals(user.getCompanyId())) {

				// Does the logged in user have the right to take the action on the containing company
				if ( GTPSecurityCheck.hasPermission( ((GTPRunData) data).getUserAcl(),
						GTPRequestActionBinder.getScreenDescriptor(SCREEN_NAME, data.getParameters()).getPermissionId(),
						user.getEntities()) ) {
					usersArr = getDisplayableUserList(data,user,language,usersTnxSet);
				}
			}

			usersJson.put("items", usersArr);
		} catch (Exception e)
		{
			new GTPException(data, "Change Customer User Entitlement", e).toECS(language,
				"ERROR_MSG_GLOGAL_LIST");
		}

		return usersJson;
	}

	/**
	 * Display list of users
	 *
	 * @param data RunData
	 * @param loggedInUser GTPUser
	 * @param language String
	 * @param usersTnxSet GTPUserTnxSet
	 * @throws GTPException Exception
	 */
	private JSONArray getDisplayableUserList(RunData data, GTPUser loggedInUser,
		String language, GTPUserTnxSet usersTnxSet) throws GTPException
	{
		JSONArray usersArr =new JSONArray();
		// Retrieve users of company from users transaction table
		for (final Iterator itr = usersTnxSet.elements(); itr.hasNext();)
		{
			GTPUser tempUser = null;
			GTPUserTnx tempUserTnx = null;
			// The set can hold either GTPUserTnx records or plain GTPUser objects. A GTPUserTnx is
			// also used as a GTPUser, so both kinds are read through tempUser below.
			final Object objUserTnx = itr.next();

			if (objUserTnx instanceof GTPUserTnx) {
				tempUserTnx = (GTPUserTnx) objUserTnx;
			tempUser = tempUserTnx;
			} else {
				tempUser = (GTPUser) objUserTnx;
			}

			// A missing last name, first name or login becomes a non-breaking-space entity, so the
			// grid cell is not empty. The real values stay raw until they are encoded below.
			String lastName = tempUser.getLastName() != null ? tempUser.getLastName() : "&nbsp;";
			String firstName = tempUser.getFirstName() != null ? tempUser.getFirstName() : "&nbsp;";
			String loginName = tempUser.getName() != null ? tempUser.getName() : "&nbsp;";
			// The activity flag is localized with the prefixed key. For example, a flag of "A"
			// looks up "N020_A".
			String actvFlag = tempUser.getActvFlag() != null ?
				Localization.getGTPString(language, "N020_" + tempUser.getActvFlag()) : "&nbsp;";

			String statusColumn = "";
			String makerUserNameColumn = "";
			final StringBuilder actions = new StringBuilder();
			A anchorModify=null;
			// The company is read from the request on every pass through the loop and looked up
			// again through Utils.retrieveCompanyData. The ownership test therefore matches the
			// one made in getCustomerUserEntitlementsJSONMC.
			final String companyAbbvName = data.getParameters().getString("company", null); 
			if(Utils.retrieveCompanyData(companyAbbvName).getOwner_id().equals(loggedInUser.getCompanyId())) {
				// The edit link is built with the raw login name, before it is HTML-encoded below,
				// and with the SCREEN_NAME stored by the screen builder.
				anchorModify=MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_FEATURES",
						"CUSTOMER_USER_ENTITLEMENTS_ASSIGNMENT_MC", loginName, companyAbbvName,
						null, null, "EDIT", null);

			}
			if (anchorModify != null) {
				actions.append(anchorModify);
			}

			// HTML-encoding is applied only to values that were present. The "&nbsp;" placeholders
			// are left as entities, which encoding would otherwise turn into visible text.
			lastName = tempUser.getLastName() != null ? SecurityUtils.encodeHTML(lastName) : "&nbsp;";
			firstName = tempUser.getFirstName() != null ? SecurityUtils.encodeHTML(firstName) : "&nbsp;";
			loginName = tempUser.getName() != null ? SecurityUtils.encodeHTML(loginName) : "&nbsp;";

			// Build JSON output
			final Map extraJSONProperties = new Hashtable();
			extraJSONProperties.put("LOGIN_ID",loginName);
			extraJSONProperties.put("NAME", Utils.getFirstNameLastName(firstName, lastName, false));
			extraJSONProperties.put("ACTV_FLAG",actvFlag);
			// STATUS and MAKER_USER are added only under maker-checker, which matches the wider
			// header set and the sixth-column sort rule used by changeCustomerUserEntitlementsMC.
			if(makerCheckerEnabled){
				extraJSONProperties.put("STATUS",statusColumn);
				extraJSONProperties.put("MAKER_USER",makerUserNameColumn);
			}
			// ACTION holds the anchor's HTML, or an empty string when the ownership check failed.
			extraJSONProperties.put("ACTION",actions.toString());
			usersArr.put(JSONUtils.toJSON(extraJSONProperties));
		}

		return usersArr;
	}

	/**
	 * Populates the select customer list
	 *
	 * @param data RunData
	 * @return the select customer grid
	 */
	public ElementContainer selectCustomerMC(RunData data)
	{
		// Stores the screen for the later getCustomerMCJSON call, which passes it to
		// CustomerSearchListTools.
		SCREEN_NAME = data.getScreen();
		GTPUser user = (GTPUser) data.getUser();
		// Get the language
		String language = user.getLanguage();
		ElementContainer root = new ElementContainer();

		// Get the option to retrieve the right data
		final String option = data.getParameters().getString("option", "");

		// Build search form
		final FormFieldRow[] searchFormRows = new FormFieldRow[2];

		// Abbv Name
		FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(language,
			"ABBVNAME_LABEL"));
		TextBox abbvName = new TextBox("abbv_name");
		abbvName.addAttribute("size", "35");
		abbvName.addAttribute("maxlength", "35");
		abbvNameRow.addElement(abbvName);
		searchFormRows[0] = abbvNameRow;

		// Name
		FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
		TextBox name = new TextBox("name");
		name.addAttribute("size", "35");
		// The name field's maxlength comes from the MAXIMUM_ALLOWED_COMP_NAME resource, while the
		// abbreviation field uses a fixed 35.
		name.addAttribute(MAXLENGTH, DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_COMP_NAME"));
		nameRow.addElement(name);
		searchFormRows[1] = nameRow;

		root.addElement(getSearchForm(searchFormRows, SELECT_CUSTOMER_REQUEST_ENTITLEMENTS_MC, data, false));

		// Build data store
		final DataStore store = new QueryReadStore("selectCustomerStore", GET_BANK_MC_DATA_URL + "?ajaxoption=" + SELECT_CUSTOMER_REQUEST_ENTITLEMENTS_MC + "&option=" + option);

		final List headersToExclude = new ArrayList();
		headersToExclude.add("ACTION");
		// The ACTION header is excluded because rows open through onRowClick rather than through
		// an action link.
		final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);

		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
		customAttributes.put("loadingMessage",Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
		customAttributes.put("class", "grid linkableGrid");
		customAttributes.put("onRowClick", "oblatro.grid.redirect");
		customAttributes.put(CAN_SORT, "oblatro.grid.noSortOnThirdColumn");

		final EnhancedDataGrid grid = new EnhancedDataGrid("selectCustomerGrid", store, headers, customAttributes);

		root.addElement(grid);

		return root;
	}
}
