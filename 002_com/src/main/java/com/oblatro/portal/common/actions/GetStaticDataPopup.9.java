package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojox.grid.DataGrid;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.P;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetStaticDataPopup extends AjaxAction
{
	private static final Logger LOG = LoggerFactory.getLogger(GetStaticDataPopup.class);

	private String listOfUserAccounts(RunData data)
	{
		LOG.debug("listOfUserAccounts method starts");
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		final ParameterParser params = data.getParameters();
		// HIDDEN parameters: read all the attributes
		final String bank_abbv_name = data.getParameters().getString("bank_abbv_name");
		final String pageType = data.getParameters().getString("pageType");
		boolean accountNicknameEnabled = DefaultResourceProvider.NICKNAME_ENABLED;
		/* Check the Group Customer login  */
		boolean isGroupUser = GTPSecurity.isGroupCustomer(user);
		/* Check User has individual or Group User Permission */
		boolean hasPermission = false;
		if(user.getEntities().size() > 0){
			hasPermission = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "sy_account_nickname_access", ((GTPUser)data.getUser()).getEntities());
		}else{
			hasPermission = GTPSecurityCheck.hasPermission(user.getACL(), "sy_account_nickname_access", "global");
		}
		final Div root = new Div();
		final String option = params.getString("option");
		// set IDs
		final String rootID = option + "data";
		final String gridID = rootID + "_grid";
		root.setID(SecurityUtils.encodeHTML(rootID));
		final boolean doesBankColumnApplicable = isGroupUser && !"companyaccountwildcard".equals(option);
		// set the size and position of the container get the parameters
		// from the request
		final String dimensions = params.getString("dimensions");
		// If dimensions have been passed as parameters, set the size and position of the container.
		if (dimensions != null) {
		// This overrides any css class that may have been set.
			root.setStyle(SecurityUtils.encodeHTML(dimensions + "overflow:auto;position:relative"));
		}
		// Search inputs: build container
		final Div searchInputs = new Div();
		// Set class
		searchInputs.setClass("popupSearchInputs");
		// Search help message
		if (JetspeedResources.getBoolean("lists.show.hint", true)) {
		final P searchHelp = new P();
		searchHelp.setClass("searchhelp");
		searchHelp.addElement(Localization.getString(language,"LIST_HELP_SDATA"));
		searchInputs.addElement(searchHelp);
		}
		// Account Number search input
		final FormFieldRow accountNoInputRow = new FormFieldRow("accountNo", Localization.getString(language,"ACCOUNTNO"));
		final TextBox accountNumberTextBox = new TextBox("accountNo");// Create the first input element to be added
		accountNumberTextBox.addAttribute("maxlength", "34");
		// maxlength is 34 - Account no
		accountNoInputRow.addElement(accountNumberTextBox);// Add to the row
		// Currency code search input
		final FormFieldRow currencyInputRow = new FormFieldRow("curCode",Localization.getString(language,"CURCODE"));  // Create the second inputrow
		final TextBox currencyTextBox = new TextBox("curCode");
		currencyTextBox.setClass("xx-small");
		currencyTextBox.addAttribute("maxLength", "3");
		// maxlength is 3 - currency code
		currencyTextBox.addAttribute("uppercase", "true");
		currencyTextBox.setOnChange("return oblatro.validateCurrencyObj(this);");
		final IMG serachImg = new IMG();
		final String title = Localization.getString(language,"OpenListOfCurrencies");
		serachImg.addAttribute("src", ImageResourceProvider.getImage("SEARCH"));
		serachImg.setOnClick("oblatro.showCurrencyCodeDialog('currency', \"['curCode']\", '', '', '',"
				+"'', 'width:400px;height:375px', '"+title+"', true);return false;");
		currencyInputRow.addElement(currencyTextBox);
		currencyInputRow.addElement(serachImg);
		// Description search input
		final FormFieldRow descriptionInputRow = new FormFieldRow("description", Localization.getString(language,"DESCRIPTION"));
		descriptionInputRow.addElement(new TextBox("descriptionDialog"));
		// Account Nickname search input
		final FormFieldRow accountNicknameInputRow = new FormFieldRow("accountNickname", Localization.getString(language,"NICK_NAME"));
		final TextBox accountNicknameTextBox = new TextBox("accountNickname");
		accountNumberTextBox.addAttribute("maxlength", "34");
		accountNicknameInputRow.addElement(accountNicknameTextBox);
		// Submit button
		final DojoButton submitButton = new DojoButton(Localization.getString(language,"ACTION_USER_SEARCH"));
		final FormFieldRow bankRow = new FormFieldRow("bankName",Localization.getGTPString(language,"BANKNAME"));
		bankRow.addAttribute("size",35);
		bankRow.addAttribute("maxlength",35);
		if( doesBankColumnApplicable ) {
			submitButton.addAttribute("onclick","oblatro.grid.filter(dijit.byId('"+encodeForJavaScript(gridID)+"'), ['ACCOUNTNOTEMP', 'CURCODE', 'DESCRIPTION','BANKNAME'], ['accountNo', 'curCode', 'descriptionDialog','bank_abbv_name_id']);" );
		if ((bank_abbv_name == null) || (bank_abbv_name.length() <= 0)) {
			List<String> associatedBanks = new ArrayList<String>();
			if("View STMT".equals(pageType)){
				associatedBanks = GTPSecurityCheck.getCustomerBanksWithExtBanks(data);
			}else{
				associatedBanks = GTPSecurityCheck.getCustomerBanksInList(data);
			}
			// Display select
			final FilteringSelect bankNames = new FilteringSelect("bank_abbv_name");
			bankNames.setName("bank_abbv_name_desc");
			bankNames.setID("bank_abbv_name_id");
			bankNames.addElement(new Option(""));
			for (String bankNameStr : associatedBanks) {
				 final String encodeBankNameStr = SecurityUtils.encodeHTML(bankNameStr);
				 bankNames.addElement(new Option(encodeBankNameStr).addElement(encodeBankNameStr)
						 .setSelected(bankNameStr.equals(bank_abbv_name)));
			}
			// add it to the next row
			bankRow.addElement(bankNames);
		} else {
			final TextBox bankNames = new TextBox("bank_abbv_name");
			bankNames.setName("bank_abbv_name_desc");
			bankNames.setID("bank_abbv_name_id");
			bankNames.setReadOnly(true);
			bankNames.setValue(SecurityUtils.encodeHTML(bank_abbv_name));
			// add it to the next row
			bankRow.addElement(bankNames);
		}
		} else {
			submitButton.addAttribute("onclick", "oblatro.grid.filter(dijit.byId('"+encodeForJavaScript(gridID)+"'), ['ACCOUNTNOTEMP', 'CURCODE', 'DESCRIPTION', 'NICKNAME'], ['accountNo', 'curCode', 'descriptionDialog', 'accountNickname']);");
		}
		// row with the submit button
		final FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);
		// Add elements to the inputs
		searchInputs.addElement(accountNoInputRow);
		searchInputs.addElement(currencyInputRow);
		searchInputs.addElement(descriptionInputRow);
		// Add Account Nickname search widget only if feature is enabled and
		// user has permission to view the nickname in popup.
		if(accountNicknameEnabled && hasPermission){
			searchInputs.addElement(accountNicknameInputRow);
		}
		// add the bank_abbv_name element
		if( doesBankColumnApplicable ) {
			searchInputs.addElement(bankRow);
		}
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());
		// Add the inputs it to the root element
		root.addElement(searchInputs);
		DataGridHeader[] headers = null;
		int index = 0;
		if (doesBankColumnApplicable) {
			headers = new DataGridHeader[6];
			headers[index++] = new DataGridHeader("BANKNAME", "15%", Localization.getGTPString(language,"HEADER_BANK_NAME"), "oblatro.grid.formatHTML");
		} else {
			headers = new DataGridHeader[5];
		}
		// add the HEADER which is always there
		headers[index++] = new DataGridHeader("ACCOUNTNO", "25%", Localization.getGTPString(language,"ACCOUNTNO"), "oblatro.grid.formatHTML");
		// Add currency header
		final DataGridHeader curHeader = new DataGridHeader("CURCODE", "5%", Localization.getGTPString(language,"CURCODE"), "oblatro.grid.formatHTML");
		// Centre the currency code
		curHeader.addAttribute("classes", "align-center");
		headers[index++] = curHeader;
		headers[index++] = new DataGridHeader("DESCRIPTION", "30%", Localization.getGTPString(language,"DESCRIPTION"),"oblatro.grid.formatSimpleHTML");
		// Account Nickname header when the feature is enabled and user has permission
		if(accountNicknameEnabled && hasPermission){
			// Add the account nickname header
			final DataGridHeader accNickNameHeader = new DataGridHeader("NICKNAME", "30%", Localization.getGTPString(language,"NICK_NAME"),"oblatro.grid.formatHTML");
			headers[index++] = accNickNameHeader;
		}
		// add the no-display field
		final DataGridHeader accTempHeader =  new DataGridHeader("ACCOUNTNOTEMP", "5%", Localization.getGTPString(language,"ACCOUNTNO"),"oblatro.grid.formatHTML");
		accTempHeader.addAttribute("hidden", "true");
		headers[index++] = accTempHeader;
		// Add custom attributes
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,"TABLE_SUMMARY_ACCOUNTS_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(language,"TABLE_LOADING_ACCOUNT_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language,"TABLE_NO_ACCOUNT_DATA"));
		customAttributes.put("autoHeight", "5");
		// Do not escape HTML in the grid data
		customAttributes.put("escapeHTMLInData", "false");
		final DataGrid grid = new DataGrid(SecurityUtils.encodeHTML(gridID), headers, customAttributes);
		root.addElement(grid);
		LOG.debug("listOfUserAccounts method ends");
		return root.toString();
	}

	private String listOfUsersForTrustRelationship(RunData data) {
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		final ParameterParser params = data.getParameters();
		final Div userTypeContainer = new Div();
		userTypeContainer.setID("userTypeContainer");
		final Div root = new Div();
		final String option = params.getString("option");
		// set IDs
		final String rootID = option + "data";
		final String gridID = rootID + "_grid";
		root.setID(SecurityUtils.encodeHTML(rootID));
		// set the size and position of the container
		// get the parameters from the request
		final String dimensions = params.getString("dimensions");
		// If dimensions have been passed as parameters, set the size and
		// position of the container.
		if (dimensions != null) {
			// This overrides any css class that may have been set.
			root.setStyle(SecurityUtils.encodeHTML(dimensions + "overflow:auto;position:relative"));
		}
		// Search inputs: build container
		final Div searchInputs = new Div();
		// Set class
		searchInputs.setClass("popupSearchInputs");
		// Search help message
		if (JetspeedResources.getBoolean("lists.show.hint", true)) {
			final P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language,"LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}
		// login id search input
		final FormFieldRow loginIdInputRow = new FormFieldRow("LOGIN_ID", Localization.getString(language,"XSL_LOGIN_ID"));
		// Create the first input element to be added
		loginIdInputRow.addElement(new TextBox("LOGIN_ID")); // Add to the row
		// Submit button
		final DojoButton submitButton = new DojoButton(Localization.getString(language,"ACTION_USER_SEARCH"));
		submitButton.addAttribute("onclick","oblatro.grid.filter(dijit.byId('"+encodeForJavaScript(gridID)+"'), ['ABBVNAME', 'NAME'], ['abbv_name', 'name']);");
		// Submit button "row"
		final FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);
		// Add elements to the inputs
		searchInputs.addElement(loginIdInputRow);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());
		// Add the inputs it to the root element
		root.addElement(searchInputs);
		final DataGridHeader[] headers = new DataGridHeader[7];
		// add the HEADER which is always there
		int index = 0;
		headers[index++] = new DataGridHeader("LOGINIDLINK","15%",Localization.getGTPString(language,"LOGINID"),"oblatro.grid.formatHTML");
		headers[index++] = new DataGridHeader("FIRSTNAME","15%",Localization.getGTPString(language,"FIRSTNAME"));
		// Add custom attributes
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,"TABLE_SUMMARY_USERS_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(language,"TABLE_LOADING_USER_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language,"TABLE_NO_USERS_DATA"));
		customAttributes.put("rowsPerPage","5");
		customAttributes.put("plugins","{ paginationEnhanced: {description: true,sizeSwitch: false,pageStepper: true,gotoButton: true,maxPageStep: 7,position: ' top '}}");
		final EnhancedDataGrid grid = new EnhancedDataGrid(SecurityUtils.encodeHTML(gridID), headers, customAttributes);
		root.addElement(grid);
		userTypeContainer.addElement(root);
		return userTypeContainer.toString();
	}

	private String listOfCustomerPrograms(RunData data){
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		final ParameterParser params = data.getParameters();
		final Div root = new Div();
		final String option = params.getString("option");
		// set IDs
		final String rootID = option + "data";
		final String gridID = rootID + "_grid";
		root.setID(SecurityUtils.encodeHTML(rootID));
		// set the size and position of the container
		// get the parameters from the request
		final String dimensions = params.getString("dimensions");
		// If dimensions have been passed as parameters, set the size and
		// position of the container.
		if (dimensions != null) {
			// This overrides any css class that may have been set.
			root.setStyle(SecurityUtils.encodeHTML(dimensions + "overflow:auto;position:relative"));
		}
		// Search inputs: build container
		final Div searchInputs = new Div();
		// Set class
		searchInputs.setClass("popupSearchInputs");
		// Search help message
		if (JetspeedResources.getBoolean("lists.show.hint", true)) {
			final P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language,"LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}
		// program code search input
		final FormFieldRow programCodeInputRow = new FormFieldRow("search_program_code", Localization.getString(language,"PROGRAM_CODE"));
		// Create the first input element to be added
		programCodeInputRow.addElement(new TextBox("search_program_code")); // Add to the row
		// program Name search input
		final FormFieldRow programNameInputRow = new FormFieldRow("search_program_name", Localization.getString(language,"PROGRAM_NAME"));  // Create the second inputrow
		programNameInputRow.addElement(new TextBox("search_program_name"));
		// Submit button
		final DojoButton submitButton = new DojoButton(Localization.getString(language,"ACTION_USER_SEARCH"));
		submitButton.addAttribute("onClick","oblatro.grid.filter(dijit.byId('" + encodeForJavaScript(gridID) + "'),"
				+"['PROGRAM_CODE','PROGRAM_NAME'],['search_program_code','search_program_name']);");
		// Submit button "row"
		final FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);
		// Add elements to the inputs
		searchInputs.addElement(programCodeInputRow);
		searchInputs.addElement(programNameInputRow);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());
		// Add the inputs it to the root element
		root.addElement(searchInputs);
		final DataGridHeader[] headers = new DataGridHeader[2];
		// add the HEADER which is always there
		int index = 0;
		headers[index++] = new DataGridHeader("PROGRAMLINK", "30%", Localization.getGTPString(language, "PROGRAM_NAME"),"oblatro.grid.formatHTML");
		headers[index++] = new DataGridHeader("PROGRAM_CODE", "70%", Localization.getGTPString(language, "PROGRAM_CODE"));
		// Add custom attributes
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "OpenBankGroupCustomerFscmProgramListBSF"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_PROGRAM_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_PROGRAM_DATA"));
		customAttributes.put("autoHeight", "5");
		final DataGrid grid = new DataGrid(SecurityUtils.encodeHTML(gridID), headers, customAttributes);
		root.addElement(grid);
		return root.toString();
	}

	private static String encodeForJavaScript(String value) {
		final StringBuilder sb = new StringBuilder(value.length());
		for (final char c : value.toCharArray()) {
			if ((c < 128 && Character.isLetterOrDigit(c)) || c == '_') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
}
