package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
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
 * Builds the bank-side maintenance list portlets for rates, roles, standby LCs, subscription
 * packages and user accounts. Each builder adds a search form and a grid whose rows are fetched by
 * AJAX from BankSystemSearchAction. Roles, standby LCs, subscription packages and user accounts
 * also get an add button when the user holds the add permission.
 */
public class BankSystemFeaturesListPortlet extends ActionPortlet {

	/**
	 * Holds one static value for every instance and request. Each builder assigns it first, before
	 * the permission lookup and the add-button link read it.
	 */
	private static String SCREEN_NAME = "";
	/**
	 * Built once when the class loads, from the context and servlet paths current at that moment.
	 * Each builder appends its own ajaxoption and option query parameters.
	 */
	private static String GET_BANK_DATA_URL = EngineContext.getContextPath() + EngineContext.getServletPath() + "/screen/AjaxScreen/action/BankSystemSearchAction";

	/**
	 * Method to build rates maintenance list portlet
	 * 
	 * @param data
	 *            The rundata.
	 * @return the element container.
	 */
	public ElementContainer changeRate(RunData data)
	{
		// Must run before the permission check and AnchorBuilder below, which both read
		// SCREEN_NAME rather than the request.
		SCREEN_NAME = data.getScreen();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		ElementContainer ec = new ElementContainer();

		//Build the table search form
		FormFieldRow[] formFieldRows = new FormFieldRow[2];
		// Add Widgets to the form
		FormFieldRow formFieldRow = new FormFieldRow("iso_code",
				Localization.getGTPString(language, "CURCODE"));
		TextBox textBox = new TextBox("iso_code");
		// Size and maxlength are both 3, the length of an ISO currency code, so the box accepts
		// exactly one code.
		textBox.addAttribute("size", "3");
		textBox.addAttribute("maxlength", "3");
		textBox.setClass("x-small");
		formFieldRow.addElement(textBox);
		formFieldRows[0] = formFieldRow;

		formFieldRow = new FormFieldRow("name",
				Localization.getGTPString(language, "NAME_LABEL"));
		textBox = new TextBox("name");
		textBox.addAttribute("size", "35");
		textBox.addAttribute("maxlength", "35");
		formFieldRow.addElement(textBox);
		formFieldRows[1] = formFieldRow;

		// Uses the same key, BRATE, as the ajaxoption on the store URL below, so the form and the
		// grid address the same search.
		ec.addElement(getSearchForm(formFieldRows, "BRATE", data, false));

		//Initialize the parameters received from RunData
		String option = data.getParameters().getString("option", "");

		//Build the grid tag
		DataStore dstore = new ItemFileReadStore("bankRateStore", GET_BANK_DATA_URL + "?ajaxoption=BRATE&" + "option=" + encodeParameter(option));
		//Build table headers
		DataGridHeader[] dataHeaders = new DataGridHeader[4];
		// Array index gives column order, and the widths add up to 100% (15 + 55 + 20 + 10).
		// Changing a width or adding a column means rebalancing the others.
		DataGridHeader header = new DataGridHeader("CURCODE", "15%",
				Localization.getGTPString(language, "CURCODE"));
		header.addAttribute("classes", "align-center");
		dataHeaders[0] = header;
		dataHeaders[1] = new DataGridHeader("NAME", "55%",
				Localization.getGTPString(language, "NAME"));
		header = new DataGridHeader("MIDRATE", "20%",
				Localization.getGTPString(language, "MIDRATE"), "oblatro.grid.formatSimpleHTML");
		header.addAttribute("classes", "align-right");
		dataHeaders[2] = header;
		// The non-breaking space gives the action column a blank but still rendered title. Its
		// cells are run through the HTML formatter.
		header = new DataGridHeader("ACTION", "10%", "&nbsp;",
				"oblatro.grid.formatHTML");
		header.addAttribute("classes", "align-center");
		dataHeaders[3] = header;
		Map<String,String> customAttributes = new HashMap<String,String>();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_RATES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_RATE_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_RATE_DATA"));
		// Row values are inserted as markup rather than escaped text. The MIDRATE and ACTION
		// formatters depend on this to show server-built HTML.
		customAttributes.put("escapeHTMLInData", "false");
		EnhancedDataGrid grid = new EnhancedDataGrid("bankRateGrid", dstore, dataHeaders, customAttributes);
		ec.addElement(grid);

		return ec;
	}

	/**
	 * Method to build roles maintenance list portlet
	 * 
	 * @param data
	 *            The rundata.
	 * @return the element container.
	 */
	@Deprecated
	public ElementContainer changeRole(RunData data)
	{
		SCREEN_NAME = data.getScreen();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		ElementContainer ec = new ElementContainer();

		// Build the table search form
		FormFieldRow[] formFieldRows = new FormFieldRow[1];
		// Add Widgets to the form
		FormFieldRow formFieldRow = new FormFieldRow("reference",
				Localization.getGTPString(language, "REFERENCE_LABEL"));
		TextBox textBox = new TextBox("reference");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formFieldRow.addElement(textBox);
		formFieldRows[0] = formFieldRow;

		ec.addElement(getSearchForm(formFieldRows, "BROLE", data, false));

		// Initialize the parameters received from RunData
		String option = data.getParameters().getString("option", "");

		// Build the grid tag
		DataStore dstore = new ItemFileReadStore("bankRoleStore", GET_BANK_DATA_URL + "?ajaxoption=BROLE&" + "option=" + encodeParameter(option));
		// Build table headers
		DataGridHeader[] dataHeaders = new DataGridHeader[4];
		// Widths add up to 100% (30 + 45 + 15 + 10).
		DataGridHeader header = new DataGridHeader("REFERENCE", "30%",
				Localization.getGTPString(language, "REFERENCE"));
		dataHeaders[0] = header;
		dataHeaders[1] = new DataGridHeader("DESCRIPTION", "45%",
				Localization.getGTPString(language, "DESCRIPTION"));
		dataHeaders[2] = new DataGridHeader("DEST", "15%",
				Localization.getGTPString(language, "DEST"));
		header = new DataGridHeader("ACTION", "10%", "&nbsp;",
				"oblatro.grid.formatHTML");
		header.addAttribute("classes", "align-center");
		dataHeaders[3] = header;
		Map<String,String> customAttributes = new HashMap<String,String>();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_ROLES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_ROLE_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_ROLE_DATA"));
		// ACTION is the fourth column here, so this keeps the action links out of sorting. Moving
		// ACTION means changing this value too.
		customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
		customAttributes.put("escapeHTMLInData", "false");
		EnhancedDataGrid grid = new EnhancedDataGrid("bankRoleGrid", dstore, dataHeaders, customAttributes);
		ec.addElement(grid);

		// The same parameter set drives both the permission lookup and the button's target URL, so
		// the button only appears for an action the user may perform.
		RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "ADD_FEATURES"))
				.add(new RequestParameter("option", "ROLE_MAINTENANCE_MC"));

		// Check the permission
		if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), ((GTPUser) data.getUser()).getEntities()))
		{

			// Reached only when the user's ACL grants the permission derived from SCREEN_NAME and
			// paramsAddSet for the user's entities. Otherwise no button container is added at all.
			Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");

			// Build an add button
			DojoButton addButton = new DojoButton(
					Localization.getGTPString(language, "TABLE_ADD_NEW_ROLE"));
			// The anchor is never added to the page. Only its href is copied into the button's
			// onClick, so the button navigates with a GET.
			A aAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
			addButton.addAttribute("onClick", "location.href='"
					+ aAdd.getAttribute("href") + "'");

			actions.addElement(addButton);
			ec.addElement(actions);
		}

		return ec;
	}

	/**
	 * Method to build standby LCs maintenance list portlet
	 * 
	 * @param data
	 *            The rundata.
	 * @return the element container.
	 */
	public ElementContainer changeStandbyLC(RunData data)
	{
		SCREEN_NAME = data.getScreen();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		ElementContainer ec = new ElementContainer();

		// Build the table search form
		FormFieldRow[] formFieldRows = new FormFieldRow[1];
		// Add Widgets to the form
		FormFieldRow formFieldRow = new FormFieldRow("name",
				Localization.getGTPString(language, "NAME_LABEL"));
		TextBox textBox = new TextBox("name");
		textBox.addAttribute("size", "35");
		textBox.addAttribute("maxlength", "35");
		formFieldRow.addElement(textBox);
		formFieldRows[0] = formFieldRow;
		ec.addElement(getSearchForm(formFieldRows, "BSBLC", data, false));

		// Initialize the parameters received from RunData
		String option = data.getParameters().getString("option", "");

		// Build the grid tag
		DataStore dstore = new ItemFileReadStore("bankSBLCStore", GET_BANK_DATA_URL + "?ajaxoption=BSBLC&" + "option=" + encodeParameter(option));
		// Build table headers
		DataGridHeader[] dataHeaders = new DataGridHeader[4];
		// Widths add up to 100% (25 + 30 + 35 + 10).
		DataGridHeader header = new DataGridHeader("NAME", "25%",
				Localization.getGTPString(language, "NAME"));
		dataHeaders[0] = header;
		header = new DataGridHeader("TYPE", "30%",
				Localization.getGTPString(language, "TYPE"));
		header.addAttribute("classes", "align-center");
		dataHeaders[1] = header;
		header = new DataGridHeader("ASSOCIATED_CUSTOMERS", "35%",
				Localization.getGTPString(language, "ASSOCIATED_CUSTOMERS"), "oblatro.grid.formatHTML");
		dataHeaders[2] = header;
		header = new DataGridHeader("ACTION", "10%", "&nbsp;",
				"oblatro.grid.formatHTML");
		header.addAttribute("classes", "align-left");
		dataHeaders[3] = header;
		Map<String,String> customAttributes = new HashMap<String,String>();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_SBLC_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_SBLC_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_SBLC_DATA"));
		// ACTION is the last of the four columns, so sorting stays off for the action links.
		customAttributes.put("canSort", "oblatro.grid.noSortOnLastColumn");
		customAttributes.put("escapeHTMLInData", "false");
		EnhancedDataGrid grid = new EnhancedDataGrid("bankSBLCGrid", dstore, dataHeaders, customAttributes);
		ec.addElement(grid);

		RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "ADD_FEATURES"))
				.add(new RequestParameter("option", "STANDBY_LC_MAINTENANCE"));

		// Check the permission
		if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), ((GTPUser) data.getUser()).getEntities()))
		{

			Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");

			DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_SBLC"));
			A aAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
			addButton.addAttribute("onClick", "location.href='"
					+ aAdd.getAttribute("href") + "'");

			actions.addElement(addButton);
			ec.addElement(actions);
		}

		return ec;
	}

	/**
	 * Method to build subscription package maintenance list portlet
	 * 
	 * @param data
	 *            The rundata.
	 * @return the element container.
	 */
	public ElementContainer changeSubscriptionPackage(RunData data)
	{
		SCREEN_NAME = data.getScreen();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		ElementContainer ec = new ElementContainer();

		// Build the table search form
		FormFieldRow[] formFieldRows = new FormFieldRow[1];
		// Add Widgets to the form
		FormFieldRow formFieldRow = new FormFieldRow("subscription_code",
				Localization.getGTPString(language, "SUBSCRIPTION_PACKAGE_CODE"));
		TextBox textBox = new TextBox("subscription_code");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formFieldRow.addElement(textBox);
		formFieldRows[0] = formFieldRow;

		ec.addElement(getSearchForm(formFieldRows, "BSUBSCRIPTION_PACKAGE", data, false));

		// Initialize the parameters received from RunData
		String option = data.getParameters().getString("option", "");

		// Build the grid tag
		DataStore dstore = new ItemFileReadStore("bankSubscriptionPackageStore", GET_BANK_DATA_URL + "?ajaxoption=BSUBSCRIPTION_PACKAGE&" + "option=" + encodeParameter(option));
		// Build table headers
		DataGridHeader[] dataHeaders = new DataGridHeader[3]; 
		DataGridHeader header = new DataGridHeader("SUBSCRIPTION_PACKAGE_CODE"
				, "25%"
				, Localization.getGTPString(language, "SUBSCRIPTION_PACKAGE_CODE"));
		dataHeaders[0] = header;
		dataHeaders[1] = new DataGridHeader("SUBSCRIPTION_PACKAGE_DESCRIPTION", "50%",
				Localization.getGTPString(language, "SUBSCRIPTION_PACKAGE_DESCRIPTION"));
		header = new DataGridHeader("SUBSCRIPTION_PACKAGE_ACTION", "10%",
				Localization.getGTPString(language, "SUBSCRIPTION_PACKAGE_ACTION"),
				"oblatro.grid.formatHTML");
		header.addAttribute("classes", "align-center");
		dataHeaders[2] = header;
		Map<String,String> customAttributes = new HashMap<String,String>();
		customAttributes.put("summary", Localization.getString(language, "TABLE_CAPTION_SUBSCRIPTION_PACKAGE_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_SUBSCRIPTION_PACKAGE_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_SUBSCRIPTION_PACKAGE_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
		customAttributes.put("escapeHTMLInData", "false");
		EnhancedDataGrid grid = new EnhancedDataGrid("bankSubscriptionPackageGrid", dstore, dataHeaders, customAttributes);
		ec.addElement(grid);

		RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "ADD_FEATURES"))
				.add(new RequestParameter("option", "SUBSCRIPTION_PACKAGE_MAINTENANCE"));

		// Check the permission
		if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), ((GTPUser) data.getUser()).getEntities()))
		{

			Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");

			// Build an add button
			DojoButton addButton = new DojoButton(
					Localization.getGTPString(language, "TABLE_ADD_NEW_SUBSCRIPTION_PACKAGE"));
			A aAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
			addButton.addAttribute("onClick", "location.href='"
					+ aAdd.getAttribute("href") + "'");

			actions.addElement(addButton);
			ec.addElement(actions);
		}

		return ec;
	}

	/**
	 * Method to build user account maintenance list portlet
	 * 
	 * @param data
	 *            The rundata.
	 * @return the element container.
	 */
	public ElementContainer changeUserAccount(RunData data)
	{
		SCREEN_NAME = data.getScreen();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		ElementContainer ec = new ElementContainer();

		// Build the table search form
		FormFieldRow[] formFieldRows = new FormFieldRow[3];
		// Add Widgets to the form
		FormFieldRow formFieldRow = new FormFieldRow("last_name",
				Localization.getGTPString(language, "LAST_NAME_LABEL"));
		TextBox textBox = new TextBox("last_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formFieldRow.addElement(textBox);
		formFieldRows[0] = formFieldRow;

		formFieldRow = new FormFieldRow("first_name",
				Localization.getGTPString(language, "FIRST_NAME_LABEL"));
		textBox = new TextBox("first_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formFieldRow.addElement(textBox);
		formFieldRows[1] = formFieldRow;

		formFieldRow = new FormFieldRow("loginId",
				Localization.getGTPString(language, "LOGIN_LABEL"));
		textBox = new TextBox("loginId");
		textBox.addAttribute("size", "15");
		textBox.addAttribute("maxlength", "15");
		formFieldRow.addElement(textBox);
		formFieldRows[2] = formFieldRow;

		ec.addElement(getSearchForm(formFieldRows, "BUSRACC", data, false));

		// Initialize the parameters received from RunData
		String option = data.getParameters().getString("option", "");

		// Build the grid tag
		DataStore dstore = new ItemFileReadStore("bankUserAccountStore", GET_BANK_DATA_URL + "?ajaxoption=BUSRACC&" + "option=" + encodeParameter(option));
		// Build table headers
		List<String> headersToExclude = new ArrayList<String>();
		// An empty exclude list means no header from the factory is dropped. Column order and
		// widths come from the factory, not from this class.
		DataGridHeader[] dataHeaders = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude, language);

		Map<String,String> customAttributes = new HashMap<String,String>();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		EnhancedDataGrid grid = new EnhancedDataGrid("bankUserAccountGrid", dstore, dataHeaders, customAttributes);
		ec.addElement(grid);

		RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "ADD_FEATURES"))
				.add(new RequestParameter("option", "USER_ACCOUNT_MAINTENANCE"));

		// Check the permission
		if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), ((GTPUser) data.getUser()).getEntities()))
		{

			Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");

			// Build an add button
			DojoButton addButton = new DojoButton(
					Localization.getGTPString(language, "TABLE_ADD_NEW_USER"));
			A aAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
			addButton.addAttribute("onClick", "location.href='"
					+ aAdd.getAttribute("href") + "'");

			actions.addElement(addButton);
			ec.addElement(actions);
		}

		return ec;
	}

	/**
	 * Percent-encodes a value for use inside a query string, with UTF-8 for non-ASCII characters.
	 * For example, "a b&c" becomes "a+b%26c", so an '&' or '=' in the option cannot start a new
	 * parameter on the store URL.
	 */
	private static String encodeParameter(String value)
	{
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run. It is rethrown unchecked, which keeps the builders' signatures free of
			// checked exceptions.
			throw new IllegalStateException(e);
		}
	}
}
