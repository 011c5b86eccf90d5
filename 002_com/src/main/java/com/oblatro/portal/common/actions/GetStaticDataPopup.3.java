package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojox.grid.DataGrid;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;
import java.util.HashMap;
import java.util.Map;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.P;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;

/**
 * Builds the popup list markup for static data lookups.
 */
public class GetStaticDataPopup extends AjaxAction {

	/**
	 * Escapes a value for use inside a JavaScript string literal.
	 */
	private static String escapeJavascriptString(String value)
	{
		String text = String.valueOf(value);
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '\\': escaped.append("\\\\"); break;
				case '\'': escaped.append("\\'"); break;
				case '"': escaped.append("\\\""); break;
				case '\n': escaped.append("\\n"); break;
				case '\r': escaped.append("\\r"); break;
				case '\u2028': escaped.append("\\u2028"); break;
				case '\u2029': escaped.append("\\u2029"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * Encodes a value for use inside an HTML attribute.
	 */
	private static String escapeHtmlAttribute(String value)
	{
		String text = String.valueOf(value);
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}


	/**
	 * Lists all baseline counterparties.
	 */
	protected String listOfBaseLineCounterparties(RunData data)
	{
		// initialize variables
		GTPUser user = ((GTPUser) data.getUser());
		String language = user.getLanguage();
		ParameterParser params = data.getParameters();
		String option = params.getString("option");
		String productCode = params.getString("productcode");
		String showAddCptyBtnInDialog = params.getString("show_add_counterparty_button");
		Div root = new Div();
		String rootID = option+"data";
		String gridID = ConvertTools.normalizeJavascriptVariableName(rootID + "_grid");
		root.setID(escapeHtmlAttribute(rootID));
		String dimensions = params.getString("dimensions");
		if(dimensions != null)
			root.setStyle(escapeHtmlAttribute(dimensions)+"overflow:auto;position:relative");
		
		// search box
		Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");
		
		// hint string
		if(JetspeedResources.getBoolean("lists.show.hint", true))
		{
			P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}
		
		FormFieldRow abbvNameInputRow = new FormFieldRow("abbv_name", Localization.getString(language, "XSL_JURISDICTION_ABBV_NAME"));
		abbvNameInputRow.addElement(new TextBox("abbv_name"));
		FormFieldRow nameInputRow = new FormFieldRow("name", Localization.getString(language, "XSL_JURISDICTION_NAME"));
		TextBox name = new TextBox("name");
		name.setID("counter_parties_name_search_field");
		nameInputRow.addElement(name);
		
		DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
		submitButton.addAttribute("onclick", "oblatro.grid.filter(dijit.byId('"
				+ escapeHtmlAttribute(escapeJavascriptString(gridID))
				+ "'), " + "['ABBVNAME', 'NAME'], ['abbv_name', 'counter_parties_name_search_field']);");
		FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);
		
		searchInputs.addElement(abbvNameInputRow);
		searchInputs.addElement(nameInputRow);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());
		root.addElement(searchInputs);
		
		DataGridHeader[] headers = new DataGridHeader[6];
		headers[0] = new DataGridHeader("ABBVNAMELINK", "20%", Localization.getGTPString(language, "ABBVNAME"), "oblatro.grid.formatHTML");
		headers[1] = new DataGridHeader("ENTITY", "20%", Localization.getGTPString(language, "ENTITY"), "oblatro.grid.formatHTML");
		headers[2] = new DataGridHeader("NAME", "20%", Localization.getGTPString(language, "NAME"));
		headers[3] = new DataGridHeader("POSTCODE", "10%", Localization.getGTPString(language, "POSTCODE"));
		headers[4] = new DataGridHeader("TOWN", "20%", Localization.getGTPString(language, "TOWN"));
		headers[5] = new DataGridHeader("COUNTRY", "10%", Localization.getGTPString(language, "COUNTRY"));
		
		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_COUNTERPARTIES_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COUNTERPARTY_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COUNTERPARTY_DATA"));
		customAttributes.put("autoHeight", "5");
		customAttributes.put("escapeHTMLInData", "false");
		DataGrid grid = new DataGrid(gridID, headers, customAttributes);
		root.addElement(grid);
		
		ElementContainer container = new ElementContainer();
		if("Y".equals(showAddCptyBtnInDialog) && GTPSecurityCheck.hasPermission(Utils.getUserACL(data), "sy_popup_beneficiary_add", Utils.getUserEntities(data)))
		{
			String FIELDS = params.getString("fields");
			StringBuilder addData = new StringBuilder();			
			addData.append("oblatro.populateStaticDataDialog('baselineCustomer', 'ADD_FEATURES',")
			.append("&quot;")
			.append(escapeHtmlAttribute(escapeJavascriptString(FIELDS)))
			.append("&quot;, ")
			.append("'")
			.append(escapeHtmlAttribute(escapeJavascriptString(data.getScreen())))
			.append("'");
			if(params.containsKey("productcode"))
			{
				addData.append(",")
				.append("'")
				.append(escapeHtmlAttribute(escapeJavascriptString(productCode)))
				.append("'");
			}
			addData.append(")");
			
			Div buttonContainer = new Div();
			buttonContainer.setClass("menu");
			DojoButton addCounterpartyButton = new DojoButton(Localization.getString(language, "TABLE_ADD_NEW_COUNTERPARTY"));
			addCounterpartyButton.addAttribute("onclick", addData.toString());
			buttonContainer.addElement(addCounterpartyButton);			
			root.addElement(buttonContainer);	
		}
		container.addElement(root);
		return container.toString();
	}
	
	
	/**
	 * Lists all beneficiary accounts.
	 */
	private String listOfBeneficiaryAccounts(RunData data)
	{
		// initialize variables
		GTPUser user = ((GTPUser) data.getUser());
		String language = user.getLanguage();
		ParameterParser params = data.getParameters();
		String option = params.getString("option");
		Div root = new Div();
		String rootID = option+"data";
		String gridID = rootID + "_grid";
		root.setID(escapeHtmlAttribute(rootID));
		String dimensions = params.getString("dimensions");
		if(dimensions != null)
			root.setStyle(escapeHtmlAttribute(dimensions)+"overflow:auto;position:relative");

		// search box
		Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");
			
		// hint string
		if(JetspeedResources.getBoolean("lists.show.hint", true))
		{
			P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}
		
		FormFieldRow abbvNameInputRow = new FormFieldRow("abbv_name", Localization.getString(language, "XSL_BENEFICIARY_LOOKUP_NAME"));
		abbvNameInputRow.addElement(new TextBox("abbv_name"));
			
		FormFieldRow nameInputRow = new FormFieldRow("name", Localization.getString(language, "XSL_BENEFICIARY_LOOKUP_ACCOUNT"));
		nameInputRow.addElement(new TextBox("name"));
			
		FormFieldRow accountCurrencyInputRow = new FormFieldRow("currency", Localization.getString(language, "XSL_BENEFICIARY_ACCOUNT_LOOKUP_CURRENCY"));
		TextBox currencyTextBox = new TextBox("currency");
		currencyTextBox.setClass("xx-small");
		currencyTextBox.addAttribute("maxLength", "3");
		IMG serachImg = new IMG();
		String title = Localization.getString(language,"OpenListOfCurrencies");
		serachImg.addAttribute("src", ImageResourceProvider.getImage("SEARCH"));
		serachImg.setOnClick("oblatro.showCurrencyCodeDialog('currency', \"['currency']\", '', '', ''"
				+ ",'', 'width:400px;height:375px', '"
				+ title + "', true);return false;");
		accountCurrencyInputRow.addElement(currencyTextBox);
		accountCurrencyInputRow.addElement(serachImg);
			
		DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
		submitButton.addAttribute("onclick", "oblatro.grid.filter(dijit.byId('"
				+ escapeHtmlAttribute(escapeJavascriptString(gridID))
				+ "'), " + "['BENEFICIARY_NAME', 'HEADER_BENEFICIARY_ACCOUNT', 'HEADER_BENEFICIARY_ACCOUNT_CURRENCY'], ['abbv_name', 'name', 'currency']);");
		FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);
					
		searchInputs.addElement(abbvNameInputRow);
		searchInputs.addElement(nameInputRow);
		searchInputs.addElement(accountCurrencyInputRow);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());
		root.addElement(searchInputs);
			
		DataGridHeader[] headers = new DataGridHeader[5];
		headers[0] = new DataGridHeader("ABBVNAMELINK", "15%", Localization.getGTPString(language, "HEADER_BENEFICIARY_NAME"), "oblatro.grid.formatHTML");
		headers[1] = new DataGridHeader("HEADER_BENEFICIARY_ACCOUNT", "15%", Localization.getGTPString(language, "HEADER_BENEFICIARY_ACCOUNT"));
		DataGridHeader currencyHeader = new DataGridHeader("HEADER_BENEFICIARY_ACCOUNT_CURRENCY", "5%", Localization.getGTPString(language, "HEADER_BENEFICIARY_ACCOUNT_CURRENCY"));
		currencyHeader.addAttribute("classes", "align-center");
		headers[2] = currencyHeader;
		headers[3] = new DataGridHeader("HEADER_BENEFICIARY_ADDRESS", "25%", Localization.getGTPString(language, "HEADER_BENEFICIARY_ADDRESS"), "oblatro.grid.formatHTML");

		// pre-approved beneficiary column, hidden unless non-PAB accounts are allowed
		DataGridHeader pabHeader = new DataGridHeader("HEADER_BENEFICIARY_PRE_APPROVED", "15%", Localization.getGTPString(language, "HEADER_BENEFICIARY_PRE_APPROVED"));
		pabHeader.addAttribute("classes", "align-center");
		if(!DefaultResourceProvider.NON_PAB_ALLOWED)	
		{				
			pabHeader.addAttribute("hidden", "true");				
		}
		headers[4] = pabHeader;

		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_COUNTERPARTIES_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_BENEFICIARY_MASTER_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_BENEFICIARY_MASTER_DATA"));
		customAttributes.put("autoHeight", "5");
		customAttributes.put("escapeHTMLInData", "false");
			
		DataGrid grid = new DataGrid(gridID, headers, customAttributes);
		root.addElement(grid);
			
		ElementContainer container = new ElementContainer();
		container.addElement(root);		
		return container.toString();		
	}
	
	
	public String listOfCollaborationCounterparties(RunData data)
	{
		// initialize variables
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		ParameterParser params = data.getParameters();
		Div root = new Div();
		String option = params.getString("option");
		String rootID = option + "data";
		String gridID = rootID + "_grid";
		root.setID(escapeHtmlAttribute(rootID));
		String dimensions = params.getString("dimensions");
		if (dimensions != null)
			root.setStyle(escapeHtmlAttribute(dimensions) + "overflow:auto;position:relative");
		// search box
		Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");
		// hint string
		if (JetspeedResources.getBoolean("lists.show.hint", true))
		{
			P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}
		FormFieldRow abbvNameInputRow = new FormFieldRow("abbv_name", Localization.getString(language, "XSL_JURISDICTION_ABBV_NAME"));
		abbvNameInputRow.addElement(new TextBox("abbv_name"));
		FormFieldRow nameInputRow = new FormFieldRow("name", Localization.getString(language, "NAME"));
		nameInputRow.addElement(new TextBox("name"));
		
		DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
		submitButton.addAttribute("onclick", "oblatro.grid.filter(dijit.byId('"+ escapeHtmlAttribute(escapeJavascriptString(gridID))+ "'), " + "['ABBVNAME', 'NAME'], ['abbv_name', 'name']);");
		FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);
		
		searchInputs.addElement(abbvNameInputRow);
		searchInputs.addElement(nameInputRow);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());
		root.addElement(searchInputs);
		
		DataGridHeader[] headers = new DataGridHeader[2];
		headers[0] = new DataGridHeader("ABBVNAMELINK", "50%", Localization.getGTPString(language, "ABBVNAME"), "oblatro.grid.formatHTML");
		headers[1] = new DataGridHeader("NAME", "50%", Localization.getGTPString(language, "NAME"),"oblatro.grid.formatSimpleHTML");
		
		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_COUNTERPARTIES_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COUNTERPARTY_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COUNTERPARTY_DATA"));
		customAttributes.put("autoHeight", "5");
		customAttributes.put("escapeHTMLInData", "false");
		DataGrid grid = new DataGrid(gridID, headers, customAttributes);
		root.addElement(grid);
		return root.toString();
	}
	
	
	public String listOfCollaborationUsers(RunData data)
	{
		// initialize variables
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		ParameterParser params = data.getParameters();
		Div bankTypeContainer = new Div();
		Div root = new Div();
		String option = params.getString("option");
		String rootID = option + "data";
		String gridID = rootID + "_grid";
		root.setID(escapeHtmlAttribute(rootID));
		String dimensions = params.getString("dimensions");
		if (dimensions != null)
			root.setStyle(escapeHtmlAttribute(dimensions) + "overflow:auto;position:relative");
		if ("true".equals(params.getString("swiftcode")))
		{
			Div switchGrid = new Div();
			switchGrid.setStyle("border-bottom:1px solid #CCC;");
			FormFieldRow switchRadioButtonRow1 = new FormFieldRow("user_bank", Localization.getString(language,"USER_BANKS"));
			FormFieldRow switchRadioButtonRow2 = new FormFieldRow("swift_bank", Localization.getString(language,"SWIFT_BANKS"));
			Div bank = new Div();
			bank.addAttribute("dojoType", "dijit.form.RadioButton");
			bank.addAttribute("name", "bank_switch");
			bank.addAttribute("onClick","oblatro.toggleBankGrids();");
			bank.setID("bankRadioId");
			bank.addAttribute("checked", "true");
			switchRadioButtonRow1.addElement(bank);
			Div swiftBank = new Div();
			swiftBank.addAttribute("dojoType","dijit.form.RadioButton");
			swiftBank.addAttribute("name", "bank_switch");
			swiftBank.setID("swiftBankRadioId");
			swiftBank.addAttribute("onClick", "oblatro.toggleBankGrids();");
			switchRadioButtonRow2.addElement(swiftBank);
			switchGrid.addElement(switchRadioButtonRow1);
			switchGrid.addElement(switchRadioButtonRow2);
			bankTypeContainer.addElement(switchGrid);
			bankTypeContainer.addElement(listOfBanksForSwift(data));
		}
		
	// search box
	Div searchInputs = new Div();
	searchInputs.setClass("popupSearchInputs");
	// hint string
	if (JetspeedResources.getBoolean("lists.show.hint", true))
	{
		P searchHelp = new P();
		searchHelp.setClass("searchhelp");
		searchHelp.addElement(Localization.getString(language,"LIST_HELP_SDATA"));
		searchInputs.addElement(searchHelp);
	}
	
	FormFieldRow lastNameInputRow = new FormFieldRow("last_name",Localization.getString(language,"XSL_JURISDICTION_LAST_NAME"));
	lastNameInputRow.addElement(new TextBox("last_name"));
	FormFieldRow firstNameInputRow = new FormFieldRow("first_name",Localization.getString(language,"XSL_JURISDICTION_FIRST_NAME"));
	firstNameInputRow.addElement(new TextBox("first_name"));
	FormFieldRow loginIdInputRow = new FormFieldRow("loginId",Localization.getString(language,"XSL_JURISDICTION_LOGIN_ID"));
	loginIdInputRow.addElement(new TextBox("loginId"));
	
	DojoButton submitButton = new DojoButton(
			Localization.getString(language, "ACTION_USER_SEARCH"));
	submitButton.addAttribute("onclick",
			"oblatro.grid.filter(dijit.byId('" + escapeHtmlAttribute(escapeJavascriptString(gridID)) + "'), "+ "['NAME', 'LOGINID'], ['last_name', 'loginId']);");
	FormFieldRow submitButtonRow = new FormFieldRow();
	submitButtonRow.addElement(submitButton);
	
	searchInputs.addElement(lastNameInputRow);
	searchInputs.addElement(firstNameInputRow);
	searchInputs.addElement(loginIdInputRow);
	searchInputs.addElement(submitButtonRow);
	searchInputs.addElement(new BR());
	root.addElement(searchInputs);
	
	DataGridHeader[] headers = new DataGridHeader[2];
	headers[0] = new DataGridHeader("NAMELINK", "50%",Localization.getGTPString(language, "NAME"),"oblatro.grid.formatHTML");
	headers[1] = new DataGridHeader("LOGINID", "50%",Localization.getGTPString(language, "LOGIN"),"oblatro.grid.formatSimpleHTML");
	
	Map customAttributes = new HashMap();
	customAttributes.put("caption", Localization.getString(language,"TABLE_SUMMARY_USERS_LIST"));
	customAttributes.put("loadingMessage",Localization.getString(language,"TABLE_LOADING_USER_DATA"));
	customAttributes.put("noDataMessage",Localization.getString(language,"TABLE_NO_USER_DATA"));
	customAttributes.put("autoHeight", "5");
	customAttributes.put("escapeHTMLInData", "false");
	// create grid
	DataGrid grid = new DataGrid(gridID, headers, customAttributes);
	root.addElement(grid);
	return root.toString();
}
	/**
	 * Lists the users of the company.
	 */
	private String listOfCompanyUsers(RunData data)
	{
		// initialize variables
		GTPUser user = ((GTPUser) data.getUser());
		String language = user.getLanguage();
		ParameterParser params = data.getParameters();
		String option = params.getString("option");
		Div root = new Div();
		String rootID = option+"data";
		String gridID = rootID + "_grid";
		root.setID(escapeHtmlAttribute(rootID));
		root.setStyle("width:800px;height:400px;overflow:auto;position:relative");
			
		// search box
		Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");
		
		// hint string
		if(JetspeedResources.getBoolean("lists.show.hint", true))
		{
			P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}
		
		FormFieldRow name = new FormFieldRow("name", Localization.getString(language, "NAME_LABEL"));
		name.addElement(new TextBox("name"));
		
		DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
		submitButton.addAttribute("onclick", "oblatro.grid.filter(dijit.byId('"
				+ escapeHtmlAttribute(escapeJavascriptString(gridID))
				+ "'), " + "['NAME'], ['name']);");
		FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);
		
		searchInputs.addElement(name);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());
		root.addElement(searchInputs);
		
		DataGridHeader[] headers = new DataGridHeader[5];
		headers[0] = new DataGridHeader("NAMELINK", "50%", Localization.getGTPString(language, "NAME"), "oblatro.grid.formatHTML");
		headers[1] = new DataGridHeader("EMAIL", "30%", Localization.getGTPString(language, "XSL_JURISDICTION_EMAIL_ADDRESS"));
		headers[2] = new DataGridHeader("MOBILE_PHONE", "20%", Localization.getGTPString(language, "MOBILE_PHONE"));
		headers[3] = new DataGridHeader("ID", "0%", "");
		headers[3].addAttribute("hidden", "true");
		headers[4] = new DataGridHeader("NAME", "0%", "");
		headers[4].addAttribute("hidden", "true");
		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_USERS_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USERS_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USERS_DATA"));
		customAttributes.put("rowsPerPage", "5");
		customAttributes.put("plugins",
			"{ paginationEnhanced: {description: true," +
			"sizeSwitch: false," +
			"pageStepper: true," +
			"gotoButton: true," +
			"maxPageStep: 7," +
			"position: ' top '" +
			"}}");
		customAttributes.put("escapeHTMLInData", "false");
		// create grid
		EnhancedDataGrid grid = new EnhancedDataGrid(gridID, headers, customAttributes);
		root.addElement(grid);
		
		ElementContainer container = new ElementContainer();
		
		container.addElement(root);
		return container.toString();
	}

}
