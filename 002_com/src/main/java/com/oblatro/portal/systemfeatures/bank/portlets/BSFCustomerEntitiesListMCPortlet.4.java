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

@Deprecated
public class BSFCustomerEntitiesListMCPortlet extends ActionPortlet{

	private static String SCREEN_NAME = "";

	
	/**
	 * Evaluated once, when the class is initialised, from the engine's context and servlet paths.
	 * Every data store appends its own query string to it.
	 */
	private static String GET_BANK_DATA_URL = EngineContext.getContextPath() + EngineContext.getServletPath() + "/screen/AjaxScreen/action/BankSystemSearchAction";
	
	/**
	 * Encodes a value for a query string using UTF-8. For example, "A&B Co" becomes "A%26B+Co", so
	 * a company name cannot break the URL into extra parameters.
	 */
	private static String encodeQueryValue(String value) {
		if (value == null) {
			// A null value becomes the four-letter text "null". A request without the parameter
			// therefore sends, for example, "&company=null" rather than dropping it or sending an
			// empty value.
			return String.valueOf(value);
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform is required to support UTF-8, so this branch only converts the
			// checked exception into an unchecked one.
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Builds the search form and user grid for one company's users. Reads "company" and "option"
	 * from the request and passes both on to the data request.
	 */
	public ElementContainer changeCustomerUserEntities(RunData data) {
		
		// SCREEN_NAME is static and shared by every instance. Each entry method overwrites it
		// first, so the permission lookup and the add-button link below use the screen of the
		// current request.
		SCREEN_NAME = data.getScreen();
		
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();
		final String companyAbbvName = data.getParameters().getString("company", null);
		// Unlike the other methods, this read has no default. A missing "option" reaches
		// encodeQueryValue as null and is sent as "option=null", while the other methods send
		// "option=".
		final String option = data.getParameters().getString("option");
		
		final FormFieldRow[] searchFormRows = new FormFieldRow[4];
		// The empty field name makes this row display-only: it shows the company text and adds no
		// input to the form.
		FormFieldRow formFieldRow = new FormFieldRow("", Localization.getGTPString(language, "COMPANY"));
		// HTML-encoded here for display. The same raw value is URL-encoded separately when it goes
		// into the store URL.
		formFieldRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
		searchFormRows[0] = formFieldRow;
		formFieldRow = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
		TextBox textBox = new TextBox("last_name");
		// The size and maxlength limits of 20 for names and 15 for the login ID only bound what
		// the browser accepts in these fields.
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formFieldRow.addElement(textBox);
		searchFormRows[1] = formFieldRow;
		formFieldRow = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
		textBox = new TextBox("first_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formFieldRow.addElement(textBox);
		searchFormRows[2] = formFieldRow;
		formFieldRow = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
		textBox = new TextBox("loginId");
		textBox.addAttribute("size", "15");
		textBox.addAttribute("maxlength", "15");
		formFieldRow.addElement(textBox);
		searchFormRows[3] = formFieldRow;
		
		root.addElement(getSearchForm(searchFormRows, "BUSRCSTMRENTITY", data, false));
		
		// The ajaxoption code is the same one passed to getSearchForm above, so both must change
		// together.
		final DataStore store = new ItemFileReadStore("bankCustomerUserEntityStore", GET_BANK_DATA_URL + "?ajaxoption=" + "BUSRCSTMRENTITY" + "&company=" + encodeQueryValue(companyAbbvName) + "&option=" + encodeQueryValue(option));
		
		final List headersToExclude = new ArrayList();
		// The exclusion list is empty, so no header is listed for exclusion.
		final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude, language);
		
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,"TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,"TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,"TABLE_LOADING_USER_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		
		final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerUserEntityGrid", store, headers, customAttributes);
		
		root.addElement(grid);
		
		return root;
	}
	
	/**
	 * Same layout as changeCustomerUserEntities, but under the BCSTMRUSRPERM code, and a missing
	 * "option" defaults to an empty string.
	 */
	public ElementContainer changeCustomerUserPermissions(RunData data) {
		
		SCREEN_NAME = data.getScreen();
		
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();
		final String companyAbbvName = data.getParameters().getString("company", null);
		
		final FormFieldRow[] searchFormRows = new FormFieldRow[4];
		FormFieldRow formFieldRow = new FormFieldRow("", Localization.getGTPString(language, "COMPANY"));
		formFieldRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
		searchFormRows[0] = formFieldRow;
		formFieldRow = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
		TextBox textBox = new TextBox("last_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formFieldRow.addElement(textBox);
		searchFormRows[1] = formFieldRow;
		formFieldRow = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
		textBox = new TextBox("first_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formFieldRow.addElement(textBox);
		searchFormRows[2] = formFieldRow;
		formFieldRow = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
		textBox = new TextBox("loginId");
		textBox.addAttribute("size", "15");
		textBox.addAttribute("maxlength", "15");
		formFieldRow.addElement(textBox);
		searchFormRows[3] = formFieldRow;
		
		root.addElement(getSearchForm(searchFormRows, "BCSTMRUSRPERM", data, false));
		
		final String option = data.getParameters().getString("option", "");
		final DataStore store = new ItemFileReadStore("bankCustomerUserPermissionStore", GET_BANK_DATA_URL + "?ajaxoption=" + "BCSTMRUSRPERM" + "&company=" + encodeQueryValue(companyAbbvName) + "&option=" + encodeQueryValue(option));
		
		final List headersToExclude = new ArrayList();
		final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude, language);
		
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,"TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,"TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,"TABLE_LOADING_USER_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		
		final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerUserPermissionGrid", store, headers, customAttributes);
		
		root.addElement(grid);
		
		return root;
	}
	
	/**
	 * Builds the customer user profile list for one company. Adds a button for creating a new user
	 * profile when the current user is permitted to do so.
	 */
	public ElementContainer changeCustomerUserProfile(RunData data) {
		
		SCREEN_NAME = data.getScreen();
		
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();
		final String companyAbbvName = data.getParameters().getString("company", null);

		final FormFieldRow[] searchFormRows = new FormFieldRow[4];
		FormFieldRow formFieldRow = new FormFieldRow("", Localization.getGTPString(language, "COMPANY"));
		formFieldRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
		searchFormRows[0] = formFieldRow;
		formFieldRow = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
		TextBox textBox = new TextBox("last_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formFieldRow.addElement(textBox);
		searchFormRows[1] = formFieldRow;
		formFieldRow = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
		textBox = new TextBox("first_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formFieldRow.addElement(textBox);
		searchFormRows[2] = formFieldRow;
		formFieldRow = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
		textBox = new TextBox("loginId");
		textBox.addAttribute("size", "15");
		textBox.addAttribute("maxlength", "15");
		formFieldRow.addElement(textBox);
		searchFormRows[3] = formFieldRow;
		
		root.addElement(getSearchForm(searchFormRows, "BCSTMRPROF", data, false));

		final String option = data.getParameters().getString("option", "");		
		final DataStore store = new ItemFileReadStore("bankCustomerUserProfileStore", GET_BANK_DATA_URL + "?ajaxoption=" + "BCSTMRPROF" + "&company=" + encodeQueryValue(companyAbbvName) + "&option=" + encodeQueryValue(option));
		
		final List headersToExclude = new ArrayList();
		final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude, language);
		
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,"TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,"TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,"TABLE_LOADING_USER_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		
		final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerUserProfileGrid", store, headers, customAttributes);

		root.addElement(grid);
		
		RequestParametersSet paramsAddSet;
		// The same parameter set drives both the permission check and the button link, so the
		// button only points at the operation that was checked. The company value here is
		// HTML-encoded, not URL-encoded.
		paramsAddSet = new RequestParametersSet()
        .add(new RequestParameter("operation", "ADD_FEATURES"))
        .add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"))
        .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));
		
		final A anchorAdd;
		
		// The add button is rendered only when the user's ACL grants the permission derived from
		// the screen and these parameters for the user's entities. Otherwise only the form and
		// grid are returned.
		if(GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), 
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet ),((GTPUser) data.getUser()).getEntities())){
		  
			final Div actions = new Div();
	        actions.setClass("widgetContainer portlet-list-screen-button");

	        DojoButton addButton = new DojoButton(Localization.getGTPString(language , "TABLE_ADD_NEW_USER"));
	        
	        // The anchor is never added to the page. It is built only to obtain its href, which
	        // the button's onClick navigates to.
	        anchorAdd=AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
	        
	        addButton.addAttribute("onClick", "location.href='"+anchorAdd.getAttribute("href")+"'");
	        
	        actions.addElement(addButton);
	        
	        root.addElement(actions);  
		}	
		return root;
	}
	
	/**
	 * Builds the guarantee list with its own column set. There is no company parameter, so the
	 * data request carries only the option.
	 */
	public ElementContainer changeGuarantee(RunData data) {
		
		SCREEN_NAME = data.getScreen();
		
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();
		
		final FormFieldRow[] searchFormRows = new FormFieldRow[1];
		FormFieldRow formFieldRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
		TextBox textBox = new TextBox("name");
		textBox.addAttribute("size", "35");
		textBox.addAttribute("maxlength", "35");
		formFieldRow.addElement(textBox);
		searchFormRows[0] = formFieldRow;
		
		root.addElement(getSearchForm(searchFormRows, "BGRT", data, false));

		final String option = data.getParameters().getString("option", "");
		final DataStore store = new ItemFileReadStore("bankGuaranteeStore", GET_BANK_DATA_URL + "?ajaxoption=" + "BGRT" + "&option=" + encodeQueryValue(option));
		
		// The widths 25% + 30% + 35% + 10% add up to 100%. The array length must match the number
		// of columns filled in below.
		final DataGridHeader[] headers = new DataGridHeader[4];
		DataGridHeader dataGridHeader = new DataGridHeader("NAME", "25%", Localization.getGTPString(language, "NAME"));
		headers[0] = dataGridHeader;
		dataGridHeader = new DataGridHeader("TYPE", "30%", Localization.getGTPString(language, "TYPE"));
		dataGridHeader.addAttribute("classes", "align-center");
		headers[1] = dataGridHeader;	
		dataGridHeader = new DataGridHeader("ASSOCIATED_CUSTOMERS", "35%", Localization.getGTPString(language, "ASSOCIATED_CUSTOMERS"), "oblatro.grid.formatHTML");
		headers[2] = dataGridHeader;
		dataGridHeader = new DataGridHeader("ACTION", "10%", "&nbsp;", "oblatro.grid.formatHTML");
		dataGridHeader.addAttribute("classes", "align-center");
		headers[3] = dataGridHeader;
		
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,"TABLE_CAPTION_GUARANTEES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,"TABLE_NO_GUARANTEE_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,"TABLE_LOADING_GUARANTEE_DATA"));
		// Markup in the row data is kept so the two formatHTML columns can render their content.
		customAttributes.put("escapeHTMLInData", "false");
		
		final EnhancedDataGrid grid = new EnhancedDataGrid("bankGuaranteeGrid", store, headers, customAttributes);

		root.addElement(grid);
		
		RequestParametersSet paramsAddSet;
		paramsAddSet = new RequestParametersSet()
        .add(new RequestParameter("operation", "ADD_FEATURES"))
        .add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"));
		
		final A anchorAdd;
		
		// Same rule as the profile list: no permission means no add button, and the grid is still
		// shown.
		if(GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), 
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet ),((GTPUser) data.getUser()).getEntities())){
		   
		 	final Div actions = new Div();
	        actions.setClass("widgetContainer portlet-list-screen-button");

	        DojoButton addButton = new DojoButton(Localization.getGTPString(language , "TABLE_ADD_NEW_GUARANTEE"));
	        
	        anchorAdd=AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
	        
	        addButton.addAttribute("onClick", "location.href='"+anchorAdd.getAttribute("href")+"'");
	        
	        actions.addElement(addButton);
	        
	        root.addElement(actions);     
		}		
		return root;
	}
	
	/**
	 * Lists users under the BPERM code. There is no company row or company parameter, so the
	 * search form has three rows instead of four.
	 */
	public ElementContainer changePermissions(RunData data) {
		
		SCREEN_NAME = data.getScreen();
		
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();
		
		final FormFieldRow[] searchFormRows = new FormFieldRow[3];
		FormFieldRow formFieldRow = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
		TextBox textBox = new TextBox("last_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formFieldRow.addElement(textBox);
		searchFormRows[0] = formFieldRow;
		formFieldRow = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
		textBox = new TextBox("first_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formFieldRow.addElement(textBox);
		searchFormRows[1] = formFieldRow;
		formFieldRow = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
		textBox = new TextBox("loginId");
		textBox.addAttribute("size", "15");
		textBox.addAttribute("maxlength", "15");
		formFieldRow.addElement(textBox);
		searchFormRows[2] = formFieldRow;
		
		root.addElement(getSearchForm(searchFormRows, "BPERM", data, false));
		
		final String option = data.getParameters().getString("option", "");
		final DataStore store = new ItemFileReadStore("bankPermissionStore", GET_BANK_DATA_URL + "?ajaxoption=" + "BPERM" + "&option=" + encodeQueryValue(option));
		
		final List headersToExclude = new ArrayList();
		final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude, language);
		
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,"TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,"TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,"TABLE_LOADING_USER_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		
		final EnhancedDataGrid grid = new EnhancedDataGrid("bankPermissionGrid", store, headers, customAttributes);

		root.addElement(grid);
		
		return root;
	}
	
	/**
	 * Builds the rate list searchable by currency code and name. There is no add button and no
	 * company parameter.
	 */
	public ElementContainer changeRate(RunData data) {
		
		SCREEN_NAME = data.getScreen();
		
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();
		
		final FormFieldRow[] searchFormRows = new FormFieldRow[2];
		FormFieldRow formFieldRow = new FormFieldRow("iso_code", Localization.getGTPString(language, "CURCODE"));
		final TextBox textBoxCcy = new TextBox("iso_code");
		// ISO currency codes are three letters long, hence a size and maxlength of 3.
		textBoxCcy.addAttribute("size", "3");
		textBoxCcy.addAttribute("maxlength", "3");
		textBoxCcy.setClass("x-small");
		formFieldRow.addElement(textBoxCcy);
		searchFormRows[0] = formFieldRow;
		formFieldRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
		final TextBox textBoxName = new TextBox("name");
		textBoxName.addAttribute("size", "35");
		textBoxName.addAttribute("maxlength", "35");
		formFieldRow.addElement(textBoxName);
		searchFormRows[1] = formFieldRow;
		
		root.addElement(getSearchForm(searchFormRows, "BRATE", data, false));
		
		final String option = data.getParameters().getString("option", "");
		final DataStore store = new ItemFileReadStore("bankRateStore", GET_BANK_DATA_URL + "?ajaxoption=" + "BRATE" + "&option=" + encodeQueryValue(option));
		
		// The widths 15% + 55% + 20% + 10% add up to 100%. The array length must match the four
		// columns filled in below.
		final DataGridHeader[] headers = new DataGridHeader[4];
		DataGridHeader dataGridHeader = new DataGridHeader("CURCODE", "15%", Localization.getGTPString(language, "CURCODE"));
		dataGridHeader.addAttribute("classes", "align-center");
		headers[0] = dataGridHeader;
		dataGridHeader = new DataGridHeader("NAME", "55%", Localization.getGTPString(language, "NAME"));
		headers[1] = dataGridHeader;
		dataGridHeader = new DataGridHeader("MIDRATE", "20%", Localization.getGTPString(language, "MIDRATE"), "oblatro.grid.formatSimpleHTML");
		dataGridHeader.addAttribute("classes", "align-right");
		headers[2] = dataGridHeader;
		dataGridHeader = new DataGridHeader("ACTION", "10%", "&nbsp;", "oblatro.grid.formatHTML");
		dataGridHeader.addAttribute("classes", "align-center");
		headers[3] = dataGridHeader;
		
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,"TABLE_CAPTION_RATES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,"TABLE_NO_RATE_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,"TABLE_LOADING_RATE_DATA"));
		// Markup in the row data is kept so the formatHTML and formatSimpleHTML columns can render
		// their content.
		customAttributes.put("escapeHTMLInData", "false");
		
		final EnhancedDataGrid grid = new EnhancedDataGrid("bankRateGrid", store, headers, customAttributes);

		root.addElement(grid);
		
		return root;
	}
}
