package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;

/**
 * Builds the bank-side system feature search screens. Each builder adds a search form, then a grid
 * whose store loads rows from the BankSystemSearchAction Ajax URL, chosen by an ajaxoption code.
 * SCREEN_NAME is a single static field that every builder overwrites on entry. The Ajax URL is
 * built once, from the context and servlet paths known when the class loads.
 */
public class BankSystemFeaturesListPortlet extends ActionPortlet
{
	// Screen name
	private static String				SCREEN_NAME							= "";

	// Ajax search action for the GET
	private static String				GET_BANK_DATA_URL					= new StringBuilder().append(EngineContext.getContextPath()).append(EngineContext.getServletPath()).append("/screen/AjaxScreen/action/BankSystemSearchAction").toString();

	/**
	 * Encode a value for use as a query string parameter
	 * @param value the parameter value
	 * @return the URL encoded value
	 */
	private static String encodeParameter(String value)
	{
		try
		{
			// String.valueOf turns a null value into the text "null", so a missing company
			// parameter reaches the Ajax action as company=null, not as an empty value. Non-null
			// values are percent-encoded so they cannot add parameters: an option of "a b&c" is
			// sent as "a+b%26c".
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// Every JVM must support UTF-8, so this branch cannot be reached in practice. Wrapping
			// it unchecked keeps the builder methods free of a checked exception.
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Build Bank Permission search screen parts
	 * @param data RunData
	 * @return Bank Permission search screen parts
	 */     
	public ElementContainer changeBankPermissions(RunData data)
	{
		// This must run first, because the permission check and the Add anchor later in this
		// method read SCREEN_NAME.
		SCREEN_NAME = data.getScreen();
		
		// The user must be a GTPUser or this cast fails. Its language picks every label and grid
		// message below.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		
		
		ElementContainer searchForm = new ElementContainer();
		// The array length must equal the number of rows filled below. Any slot left unset would
		// be passed on as null.
		FormFieldRow[] formRows = new FormFieldRow[2];
		
		// 1st form row
		FormFieldRow formRow = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME_LABEL"));
		TextBox textBox = new TextBox("abbv_name");
		// size is the visible width in characters and maxlength is the most the browser lets the
		// user type. Both are 35 here.
		textBox.addAttribute("size", "35");
		textBox.addAttribute("maxlength", "35");
		formRow.addElement(textBox);
		formRows[0] = formRow;
		
		// 2nd form row
		formRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
		textBox = new TextBox("name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formRow.addElement(textBox);
		formRows[1] = formRow;

		// The code passed here must match the ajaxoption in the store URL below, so the form and
		// the grid address the same search.
		searchForm.addElement(getSearchForm(formRows, "BBNKPERM", data, false));
		
		// search criterias
		final String option = data.getParameters().getString("option", "");
		
		// build the store
		DataStore store = new ItemFileReadStore("bankPermissionStore", new StringBuilder().append(GET_BANK_DATA_URL).append("?ajaxoption=").append("BBNKPERM").append("&option=").append(encodeParameter(option)).toString());

		// no headers to exclude
		List<String> headersToExclude = new ArrayList<String>();
		// build the grid headers
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);
		
		// build the custom attributes
		Map<String, String> customAttributes = new HashMap<String, String>();
		// Grid captions and messages use Localization.getString, while form labels use
		// getGTPString.
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_BANKS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_BANK_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_BANK_DATA"));
		// The sort setting is passed to the grid as text, the same value on every screen of this
		// portlet.
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		
		EnhancedDataGrid grid = new EnhancedDataGrid("bankPermissionGrid", store, headers, customAttributes);
		
		searchForm.addElement(grid);

		return searchForm;
	}

	/**
	 * Build Bank User Authentication search screen parts
	 * @param data RunData
	 * @return Bank User Authentication search screen parts
	 */     
	public ElementContainer changeBankUserAuthentication(RunData data)
	{
		SCREEN_NAME = data.getScreen();
		
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		
		ElementContainer searchForm = new ElementContainer();
		
		// Bank Abbreviated Name
		final String companyAbbvName = data.getParameters().getString("company", null);
		
		// Four rows: a read-only bank name, then three search fields. The length must match the
		// slots assigned below.
		FormFieldRow[] formRows = new FormFieldRow[4];

		//1st row Bank Name (not selectable)
		FormFieldRow formRow = new FormFieldRow("", Localization.getGTPString(language, "BANK"));
		// The company comes straight from the request and is shown as text, so it is HTML-encoded
		// first. When the parameter is absent, a null element is added and the row has no value.
		formRow.addElement(companyAbbvName == null ? null : SecurityUtils.encodeHTML(companyAbbvName));
		formRows[0] = formRow;
		
		// 2nd form row
		formRow = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
		TextBox textBox = new TextBox("last_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formRow.addElement(textBox);
		formRows[1] = formRow;
		
		// 3rd form row
		formRow = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
		textBox = new TextBox("first_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formRow.addElement(textBox);
		formRows[2] = formRow;
		
		// 4th form row
		formRow = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
		textBox = new TextBox("loginId");
		// Login ids are limited to 15 characters on input, shorter than the 20 allowed for names.
		textBox.addAttribute("size", "15");
		textBox.addAttribute("maxlength", "15");
		formRow.addElement(textBox);
		formRows[3] = formRow;

		// The form code must match the ajaxoption of the store below. The company is carried in
		// the store URL, so the grid only queries that bank's users.
		searchForm.addElement(getSearchForm(formRows, "BBNKUSRAUTHENT", data, false));

		// search criterias
		final String option = data.getParameters().getString("option", "");
		
		// build the store
		DataStore store = new ItemFileReadStore("bankUserAuthenticationStore", new StringBuilder().append(GET_BANK_DATA_URL).append("?ajaxoption=").append("BBNKUSRAUTHENT").append("&company=").append(encodeParameter(companyAbbvName)).append("&option=").append(encodeParameter(option)).toString());
		
		// no headers to exclude
		List<String> headersToExclude = new ArrayList<String>();

		// build the grid headers
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude, language);
		
		// build the custom attributes
		Map<String, String> customAttributes = new HashMap<String, String>();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		
		EnhancedDataGrid grid = new EnhancedDataGrid("bankUserAuthenticationGrid", store, headers, customAttributes);
		
		searchForm.addElement(grid);
		
		return searchForm;
	}
	
	/**
	 * Build User Permission search screen parts
	 * @param data RunData
	 * @return User Permission search screen parts
	 */     
	public ElementContainer changeBankUserPermissions(RunData data)
	{
		SCREEN_NAME = data.getScreen();

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		
		ElementContainer searchForm = new ElementContainer();
		
		// Bank Abbreviated Name
		final String companyAbbvName = data.getParameters().getString("company", null);
		
		FormFieldRow[] formRows = new FormFieldRow[4];

		//1st row Bank Name (not selectable)
		FormFieldRow formRow = new FormFieldRow("", Localization.getGTPString(language, "BANK"));
		formRow.addElement(companyAbbvName == null ? null : SecurityUtils.encodeHTML(companyAbbvName));
		formRows[0] = formRow;
		
		// 2nd form row
		formRow = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
		TextBox textBox = new TextBox("last_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formRow.addElement(textBox);
		formRows[1] = formRow;
		
		// 3rd form row
		formRow = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
		textBox = new TextBox("first_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formRow.addElement(textBox);
		formRows[2] = formRow;
		
		// 4th form row
		formRow = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
		textBox = new TextBox("loginId");
		textBox.addAttribute("size", "15");
		textBox.addAttribute("maxlength", "15");
		formRow.addElement(textBox);
		formRows[3] = formRow;

		// The form code must match the ajaxoption of the store below. The company is carried in
		// the store URL, so the grid only queries that bank's users.
		searchForm.addElement(getSearchForm(formRows, "BBNKUSRPERM", data, false));

		// search criterias
		final String option = data.getParameters().getString("option", "");
		
		// build the store
		DataStore store = new ItemFileReadStore("bankUserPermissionStore", new StringBuilder().append(GET_BANK_DATA_URL).append("?ajaxoption=").append("BBNKUSRPERM").append("&company=").append(encodeParameter(companyAbbvName)).append("&option=").append(encodeParameter(option)).toString());
		
		// no headers to exclude
		List<String> headersToExclude = new ArrayList<String>();

		// build the grid headers
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude, language);
		
		// build the custom attributes
		Map<String, String> customAttributes = new HashMap<String, String>();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		
		EnhancedDataGrid grid = new EnhancedDataGrid("bankUserPermissionGrid", store, headers, customAttributes);
		
		searchForm.addElement(grid);

		return searchForm;
	}

	/**
	 * Build User Profile search screen parts
	 * @param data RunData
	 * @return User Profile search screen parts
	 */
	public ElementContainer changeBankUserProfile(RunData data)
	{
		SCREEN_NAME = data.getScreen();
		
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		
		ElementContainer searchForm = new ElementContainer();
		// Bank Abbreviated Name
		final String companyAbbvName = data.getParameters().getString("company", null);
		
		FormFieldRow[] formRows = new FormFieldRow[4];
		
		//1st row Bank Name (not selectable)
		FormFieldRow formRow = new FormFieldRow("", Localization.getGTPString(language, "BANK"));
		formRow.addElement(companyAbbvName == null ? null : SecurityUtils.encodeHTML(companyAbbvName));
		formRows[0] = formRow;
		
		// 2nd form row
		formRow = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
		TextBox textBox = new TextBox("last_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formRow.addElement(textBox);
		formRows[1] = formRow;
		
		// 3rd form row
		formRow = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
		textBox = new TextBox("first_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formRow.addElement(textBox);
		formRows[2] = formRow;
		
		// 4th form row
		formRow = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
		textBox = new TextBox("loginId");
		textBox.addAttribute("size", "15");
		textBox.addAttribute("maxlength", "15");
		formRow.addElement(textBox);
		formRows[3] = formRow;

		// The form code must match the ajaxoption of the store below. The company is carried in
		// the store URL, so the grid only queries that bank's users.
		searchForm.addElement(getSearchForm(formRows, "BBNKUSRPROF", data, false));
		// search criterias
		final String option = data.getParameters().getString("option", "");
		
		// build the store
		DataStore store = new ItemFileReadStore("bankUserProfileStore", new StringBuilder().append(GET_BANK_DATA_URL).append("?ajaxoption=").append("BBNKUSRPROF").append("&company=").append(encodeParameter(companyAbbvName)).append("&option=").append(encodeParameter(option)).toString());

		// no headers to exclude
		List<String> headersToExclude = new ArrayList<String>();

		// build the grid headers
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude, language);
		
		// build the custom attributes
		Map<String, String> customAttributes = new HashMap<String, String>();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		
		EnhancedDataGrid grid = new EnhancedDataGrid("bankUserProfileGrid", store, headers, customAttributes);
		
		searchForm.addElement(grid);
		
		// add the Add button only if user has the right permission
        final RequestParametersSet paramsAddSet = new RequestParametersSet()
        .add(new RequestParameter("operation", "ADD_FEATURES"))
        .add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE"))
        .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));
        
        // The permission is worked out from the same parameter set that later builds the anchor,
        // so the Add button only appears when the exact target request is allowed for the user's
        // entities. The cast needs the run data to be a GTPRunData.
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), user.getEntities())) 
        {
            // container for the Add button
            final Div addNewActions = new Div();
            // These style classes place the Add button in the list screen's button area.
            addNewActions.setClass("widgetContainer portlet-list-screen-button");
            
            final DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_USER"));
                            
            // add button will lead to add page
            final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);            
            // The button opens the anchor's href with a plain GET, and the href is put between
            // single quotes in the inline script. The anchor element itself is only used to work
            // out that URL and is not added to the page.
            addButton.addAttribute("onClick", new StringBuilder().append("location.href=").append("'").append(anchorAdd.getAttribute("href")).append("'").toString());
        
            addNewActions.addElement(addButton);
            
            // Added last, so the button is shown below the grid.
            searchForm.addElement(addNewActions);
        }
		return searchForm;
	}

	/**
	 * Build Customer Account search screen parts for Customer Account Add
	 * @param data RunData
	 * @return Customer Account search screen parts
	 */
	public ElementContainer changeCustomerAccount(RunData data)
	{
		SCREEN_NAME = data.getScreen();
		
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		
		ElementContainer searchForm = new ElementContainer();
		
		// retrieve the users options from the request
		final String option = data.getParameters().getString("option", "");
		
		// 1st form row 
		FormFieldRow[] formRows = new FormFieldRow[2];
		FormFieldRow formRow = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME_LABEL"));
		TextBox textBox = new TextBox("abbv_name");
		// Here the field is drawn 10 characters wide but accepts up to 15.
		textBox.addAttribute("size", "10");
		textBox.addAttribute("maxlength", "15");
		formRow.addElement(textBox);
		formRows[0] = formRow;
		// 2nd form row
		formRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
		textBox = new TextBox("name");
		textBox.addAttribute("size", "35");
		textBox.addAttribute("maxlength", "35");
		formRow.addElement(textBox);
		formRows[1] = formRow;
		
		// get the search form base code		
		searchForm.addElement(getSearchForm(formRows, "BCSTMRACC", data, false));
		
		// build the store
		DataStore store = new ItemFileReadStore("bankCustomerAccountStore", new StringBuilder().append(GET_BANK_DATA_URL).append("?ajaxoption=").append("BCSTMRACC").append("&option=").append(encodeParameter(option)).toString());
		
		// no headers to exclude
		List<String> headersToExclude = new ArrayList<String>();
		
		// build the grid headers
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);
		
		// build the custom attributes
		Map<String, String> customAttributes = new HashMap<String, String>();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		
		EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerAccountGrid", store, headers, customAttributes);
		// The grid follows the search form. The Add button, if allowed, comes after the grid.
		searchForm.addElement(grid);
		
        // add the Add button only if user has the right permission
        final RequestParametersSet paramsAddSet = new RequestParametersSet()
        .add(new RequestParameter("operation", "ADD_FEATURES"))
        .add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"));

        // The Add button is offered only when the account-add request built from these parameters
        // is allowed. Unlike the user profile screen, no company is sent.
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), user.getEntities())) 
        {
            // container for the Add button
            final Div addNewActions = new Div();
            addNewActions.setClass("widgetContainer portlet-list-screen-button");
            
            final DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_ACCOUNT"));            
            // add button will lead to add page
            final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);            
            addButton.addAttribute("onClick", new StringBuilder().append("location.href=").append("'").append(anchorAdd.getAttribute("href")).append("'").toString());
        
            addNewActions.addElement(addButton);
            
            // Added last, so the button is shown below the grid.
            searchForm.addElement(addNewActions);
        }
		
		return searchForm;
	}
	
	/**
	 * Build Customer Authentication search screen parts
	 * @param data RunData
	 * @return Customer Authentication search screen parts
	 */
	public ElementContainer changeCustomerAuthentication(RunData data)
	{
		SCREEN_NAME = data.getScreen();
		
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		
		
		ElementContainer searchForm = new ElementContainer();
		FormFieldRow[] formRows = new FormFieldRow[2];
		
		// 1st form row
		FormFieldRow formRow = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME_LABEL"));
		TextBox textBox = new TextBox("abbv_name");
		// Here the field is drawn 10 characters wide but accepts up to 15.
		textBox.addAttribute("size", "10");
		textBox.addAttribute("maxlength", "15");
		formRow.addElement(textBox);
		formRows[0] = formRow;
		
		// 2nd form row
		formRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
		textBox = new TextBox("name");
		textBox.addAttribute("size", "35");
		textBox.addAttribute("maxlength", "35");
		formRow.addElement(textBox);
		formRows[1] = formRow;
		// get the search form base code
		
		searchForm.addElement(getSearchForm(formRows, "BCSTMRAUTHENT", data, false));
		
		// search criterias
		final String option = data.getParameters().getString("option", "");
		
		// build the store
		DataStore store = new ItemFileReadStore("bankCustomerAuthenticationStore", new StringBuilder().append(GET_BANK_DATA_URL).append("?ajaxoption=").append("BCSTMRAUTHENT").append("&option=").append(encodeParameter(option)).toString());
		
		// no headers to exclude
		List<String> headersToExclude = new ArrayList<String>();
		
		// build the grid headers
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);
		
		// build the custom attributes
		Map<String, String> customAttributes = new HashMap<String, String>();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		
		EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerAuthenticationGrid", store, headers, customAttributes);
		
		searchForm.addElement(grid);
		
		return searchForm;
	}
	  
}
