package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojox.grid.DataGrid;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.util.HashMap;
import java.util.Map;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Label;
import org.apache.ecs.html.P;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;

public class GetStaticDataPopup extends AjaxAction
{
	/**
	 * Builds the popup listing bank branch codes
	 * 
	 * @param data
	 *            - the rundata
	 * @return the HTML of the popup
	 */
	private String listOfBankBranchCode(RunData data)
	{
		// Get user's information
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		// Get parameters
		ParameterParser params = data.getParameters();
		String option = params.getString("option");

		// The root div containing all the display
		Div root = new Div();

		// Unique ID of the dojo widget and grid to be populated
		String rootID = (option == null ? option : SecurityUtils.encodeJavaScript(option)) + "data";
		final String gridID = rootID + "_grid";
		root.setID(rootID);

		// Set proper size for the div if parameters are sent
		String dimensions = params.getString("dimensions");
		if (dimensions != null)
		{
			root.setStyle(dimensions + "overflow:auto;position:relative");
		}

		// Search on several fields
		final Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");

		if (JetspeedResources.getBoolean("lists.show.hint", true))
		{
			// Display an help message
			final P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}
		
		// Bank code search row
		FormFieldRow bankCodeInputRow = new FormFieldRow("bank_code_1",
				Localization.getString(language, "XSL_BANK_CODE"));
		bankCodeInputRow.addElement(new TextBox("bank_code_1"));
		
		// Branch code search row
		FormFieldRow branchCodeInputRow = new FormFieldRow("branch_code_1",
				Localization.getString(language, "XSL_BRANCH_CODE"));
		branchCodeInputRow.addElement(new TextBox("branch_code_1"));
		
		// Branch Name search row
		FormFieldRow branchNameCodeInputRow = new FormFieldRow("branch_name_1",
				Localization.getString(language, "XSL_BRANCH_NAME"));
		branchNameCodeInputRow.addElement(new TextBox("branch_name_1"));
		
		// Bank Name search row
		FormFieldRow bankNameInputRow = new FormFieldRow("bank_name_1",
				Localization.getString(language, "XSL_BANK_NAME"));
		bankNameInputRow.addElement(new TextBox("bank_name_1"));
		
		// Submit button
		final DojoButton submitButton = new DojoButton(
				Localization.getString(language, "ACTION_USER_SEARCH"));
		submitButton
				.addAttribute(
						"onclick",
						"oblatro.grid.filter(dijit.byId('"
								+ gridID
								+ "'), ['HEADER_BANK_CODE', 'HEADER_BRANCH_CODE', 'HEADER_BANK_NAME', 'HEADER_BRANCH_NAME'], ['bank_code_1', 'branch_code_1', 'bank_name_1', 'branch_name_1']);");
		
		// Submit button is in a separated row
		final FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);

		searchInputs.addElement(bankCodeInputRow);
		searchInputs.addElement(branchCodeInputRow);
		searchInputs.addElement(bankNameInputRow);
		searchInputs.addElement(branchNameCodeInputRow);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());

		// Append search inputs to root
		root.addElement(searchInputs);

		// Headers of the grid
		final DataGridHeader[] headers = new DataGridHeader[4];

		// Bank code is simply a hyperlink
		headers[0] = new DataGridHeader("ABBVNAMELINK", "15%",
				Localization.getGTPString(language, "HEADER_BANK_CODE"),
				"oblatro.grid.formatHTML");
		
		// Branch code column
		headers[1] = new DataGridHeader("HEADER_BRANCH_CODE", "15%",
				Localization.getGTPString(language, "HEADER_BRANCH_CODE"),
				"oblatro.grid.formatHTML");
		
		// Bank name column
		headers[2] = new DataGridHeader("HEADER_BANK_NAME", "15%",
				Localization.getGTPString(language, "HEADER_BANK_NAME"),
				"oblatro.grid.formatHTML");
		
		// Branch name column
		headers[3] = new DataGridHeader("HEADER_BRANCH_NAME", "15%",
				Localization.getGTPString(language, "HEADER_BRANCH_NAME"));
		
		// Load data grid with their specific attributes
		final Map customAttributes = new HashMap();
		customAttributes.put("caption",
				Localization.getString(language, "TABLE_SUMMARY_COUNTERPARTIES_LIST"));
		customAttributes.put("loadingMessage",
				Localization.getString(language, "TABLE_LOADING_BANK_BRANCH_CODE_DATA"));
		customAttributes.put("noDataMessage",
				Localization.getString(language, "TABLE_NO_BANK_BRANCH_CODE_DATA"));
		customAttributes.put("autoHeight", "5");
		customAttributes.put("escapeHTMLInData", "false");

		final DataGrid grid = new DataGrid(gridID, headers, customAttributes);

		root.addElement(grid);
		
		final ElementContainer container = new ElementContainer();
		container.addElement(root);
		return container.toString();
	}
	

	private String listOfBanks(RunData data)
	{
		// Get user's information
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		// Get parameters
		ParameterParser params = data.getParameters();

		// Container for radio buttons and other data
		final Div bankTypeContainer = new Div();
		bankTypeContainer.setID("bankTypeContainer");

		// The root div containing all the display
		Div root = new Div();
		
		// Unique ID of the dojo widget and grid to be populated
		String option = params.getString("option");
		String rootID = SecurityUtils.encodeJavaScript(option) + "data";
		final String gridID = rootID + "_grid";
		root.setID(rootID);

		// Set proper size for the div if parameters are sent
		String dimensions = params.getString("dimensions");
		if (dimensions != null)
		{
			root.setStyle(dimensions + "overflow:auto;position:relative");
		}

		// Add radio buttons to switch between user banks and swift banks
		if ("true".equals(params.getString("swiftcode")))
		{
			Div switchGrid = new Div();
			switchGrid.setClass("switchGridDiv");

			// User banks panel
			Div fieldDivUserBank = new Div();
			fieldDivUserBank.setClass("inlineComponent");
			fieldDivUserBank.setID("fieldDivUserBank");
			Label labelUserBank = new Label();
			labelUserBank.setClass("inlineComponent");
			labelUserBank.addElement(Localization.getString(language, "USER_BANKS"));
			fieldDivUserBank.addElement(labelUserBank);

			// Swift banks panel
			Div fieldDivSwiftBank = new Div();
			fieldDivSwiftBank.setClass("inlineComponent");
			fieldDivSwiftBank.setID("fieldDivSwiftBank");
			Label labelSwiftBank = new Label();
			labelSwiftBank.setClass("inlineComponent");
			labelSwiftBank.addElement(Localization.getString(language, "SWIFT_BANKS"));
			fieldDivSwiftBank.addElement(labelSwiftBank);

			// radio button for the user Banks
			Div bank = new Div();
			bank.addAttribute("dojoType", "dijit.form.RadioButton");
			bank.addAttribute("name", "bank_switch");
			bank.addAttribute("onClick", "oblatro.toggleBankGrids();");
			bank.setID("bankRadioId");
			bank.addAttribute("checked", "true");
			fieldDivUserBank.addElement(bank);

			// radio button for the swift Banks
			Div swiftBank = new Div();
			swiftBank.addAttribute("dojoType", "dijit.form.RadioButton");
			swiftBank.addAttribute("name", "bank_switch");
			swiftBank.setID("swiftBankRadioId");
			swiftBank.addAttribute("onClick", "oblatro.toggleBankGrids();");
			fieldDivSwiftBank.addElement(swiftBank);

			switchGrid.addElement(fieldDivUserBank);
			switchGrid.addElement(fieldDivSwiftBank);

			bankTypeContainer.addElement(switchGrid);
			
			// display swift data
			bankTypeContainer.addElement(listOfBanksForSwift(data));
		}

		if ("false".equals(params.getString("bankcode")))
		{
			bankTypeContainer.addElement(listOfBanksForSwift(data));
		}
		else
		{
			// Search on several fields
			final Div searchInputs = new Div();
			searchInputs.setClass("popupSearchInputs");

			if (JetspeedResources.getBoolean("lists.show.hint", true))
			{
				// Display an help message
				final P searchHelp = new P();
				searchHelp.setClass("searchhelp");
				searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
				searchInputs.addElement(searchHelp);
			}

			// abbv name search row
			FormFieldRow abbvNameInputRow = new FormFieldRow("abbv_name",
					Localization.getString(language, "XSL_JURISDICTION_ABBV_NAME"));
			abbvNameInputRow.addElement(new TextBox("abbv_name"));

			// name search row
			FormFieldRow nameInputRow = new FormFieldRow("name",
					Localization.getString(language, "XSL_JURISDICTION_NAME"));
			nameInputRow.addElement(new TextBox("name"));

			// Submit button
			final DojoButton submitButton = new DojoButton(
					Localization.getString(language, "ACTION_USER_SEARCH"));
			submitButton
					.addAttribute(
							"onclick",
							"oblatro.grid.filter(dijit.byId('"
									+ gridID
									+ "'), ['ABBVNAME', 'NAME'], ['abbv_name', 'name']);");

			// Submit button is in a separated row
			final FormFieldRow submitButtonRow = new FormFieldRow();
			submitButtonRow.addElement(submitButton);

			searchInputs.addElement(abbvNameInputRow);
			searchInputs.addElement(nameInputRow);
			searchInputs.addElement(submitButtonRow);
			searchInputs.addElement(new BR());

			root.addElement(searchInputs);

			// Headers of the grid 
			final DataGridHeader[] headers = new DataGridHeader[7];

			// abbv name column. HTML hyperlink
			headers[0] = new DataGridHeader("ABBVNAMELINK", "15%",
					Localization.getGTPString(language, "ABBVNAME"),
					"oblatro.grid.formatHTML");
			
			// entity column
			headers[1] = new DataGridHeader("ENTITY", "15%",
					Localization.getGTPString(language, "ENTITY"),
					"oblatro.grid.formatHTML");
			
			// name column
			headers[2] = new DataGridHeader("NAME", "15%",
					Localization.getGTPString(language, "NAME"));
			
			// address line 1 column 
			headers[3] = new DataGridHeader("ADDRESSLINE1", "15%",
					Localization.getGTPString(language, "ADDRESSLINE1"));
			
			// address line 2 column 
			headers[4] = new DataGridHeader("ADDRESSLINE2", "15%",
					Localization.getGTPString(language, "ADDRESSLINE2"));
			
			// Domicile column
			headers[5] = new DataGridHeader("DOMICILE", "10%",
					Localization.getGTPString(language, "DOMICILE"));
			
			// BIC Code column
			headers[6] = new DataGridHeader("BICCODE", "15%",
					Localization.getGTPString(language, "BICCODE"));

			final Map customAttributes = new HashMap();
			customAttributes.put("caption",
					Localization.getString(language, "TABLE_SUMMARY_BANKS_LIST"));
			customAttributes.put("loadingMessage",
					Localization.getString(language, "TABLE_LOADING_BANK_DATA"));
			customAttributes.put("noDataMessage",
					Localization.getString(language, "TABLE_NO_BANK_DATA"));
			customAttributes.put("rowsPerPage", "5");
			customAttributes
					.put("plugins",
							"{ paginationEnhanced: {description: true,sizeSwitch: false,pageStepper: true,gotoButton: true,maxPageStep: 7,position: ' top '}}");
			customAttributes.put("escapeHTMLInData", "false");

			// EnhancedDataGrid
			final EnhancedDataGrid grid = new EnhancedDataGrid(gridID, headers,
					customAttributes);

			root.addElement(grid);

			if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					"sy_popup_bank_add",
					((GTPUser) data.getUser()).getEntities()))
			{
				final String FIELDS = params.getString("fields");

				final StringBuilder addData = new StringBuilder();
				addData.append("oblatro.populateStaticDataDialog('bank', 'ADD_FEATURES',")
						.append("&quot;")
						.append(encodeScriptValue(FIELDS)).append("&quot;, '")
						.append(encodeScriptValue(data.getScreen())).append("'");

				if (data.getParameters().containsKey("productcode"))
				{
					addData.append(",'").append(
							encodeScriptValue(data.getParameters().getString("productcode")))
							.append("'");
				}

				addData.append(");");

				final Div container = new Div();
				container.setClass("menu clear");

				final DojoButton addBankButton = new DojoButton(
						Localization.getString(language, "TABLE_ADD_NEW_BANK"));
				addBankButton.addAttribute("onclick", addData.toString());
				container.addElement(addBankButton);

				root.addElement(container);
			}
			
			bankTypeContainer.addElement(root);
		}

		return bankTypeContainer.toString();
	}

	/**
	 * 
	 * @param data
	 * @return listOf Banks for Swift Banks
	 */
	private Div listOfBanksForSwift(RunData data)
	{
		// The root div containing all the display
		Div root = new Div();

		// Get parameters
		ParameterParser params = data.getParameters();

		// Unique ID of the dojo widget and grid to be populated
		String option = params.getString("option");
		String rootID = SecurityUtils.encodeJavaScript(option) + "_swift_data";
		root.setID(rootID);

		// Set proper size for the div if parameters are sent
		String dimensions = params.getString("dimensions");
		if ("false".equals(params.getString("bankcode")))
		{
			root.setStyle("overflow:auto;position:relative;");
		}
		else if (dimensions != null)
		{
			root.setStyle(dimensions
					+ "overflow:auto;position:relative;display:none;");
		}
		
		String folder = "";

		if ("false".equals(params.getString("showCountry")))
		{
			folder = URLAliasesResourceProvider.LISTDEF_LIST_OF_SWIFT_BANKS_NO_COUNTRY_DIALOG;
		}
		else
		{
			folder = URLAliasesResourceProvider.LISTDEF_LIST_OF_SWIFT_BANKS_DIALOG;
		}

		final ListDef list = new ListDef(new ClassPathInputSource(folder));
		list.setViewerType("DialogDojo");
		list.setDialogType("swift_bank");
		
		final ElementContainer result = (ElementContainer) list
				.execute(data);

		root.addElement(result.toString());
		return root;
	}

	/**
	 * Builds the popup listing banks for trust relationships
	 * 
	 * @param data
	 *            - the rundata
	 * @return the HTML of the popup
	 */
	private String listOfBanksForTrustRelationship(RunData data)
	{
		// Get user's information
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		// Get parameters
		ParameterParser params = data.getParameters();

		// Container for the grid
		final Div bankTypeContainer = new Div();
		bankTypeContainer.setID("bankTypeContainer");

		// The root div containing all the display
		Div root = new Div();

		// Unique ID of the dojo widget and grid to be populated
		String option = params.getString("option");
		String rootID = (option == null ? option : SecurityUtils.encodeJavaScript(option)) + "data";
		final String gridID = rootID + "_grid";
		root.setID(rootID);

		// Set proper size for the div if parameters are sent
		String dimensions = params.getString("dimensions");
		if (dimensions != null)
		{
			root.setStyle(dimensions + "overflow:auto;position:relative");
		}

		// Search on several fields
		final Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");

		if (JetspeedResources.getBoolean("lists.show.hint", true))
		{
			// Display an help message
			final P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language,
					"LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}

		// abbv name search row
		FormFieldRow abbvNameInputRow = new FormFieldRow("abbv_name",
				Localization.getString(language, "XSL_JURISDICTION_ABBV_NAME"));
		abbvNameInputRow.addElement(new TextBox("abbv_name"));
		
		// name search row
		FormFieldRow nameInputRow = new FormFieldRow("name",
				Localization.getString(language, "XSL_JURISDICTION_NAME"));
		nameInputRow.addElement(new TextBox("name"));

		// Submit button
		final DojoButton submitButton = new DojoButton(
				Localization.getString(language, "ACTION_USER_SEARCH"));
		submitButton
				.addAttribute(
						"onclick",
						"oblatro.grid.filter(dijit.byId('"
								+ gridID
								+ "'), ['ABBVNAME', 'NAME'], ['abbv_name', 'name']);");

		// Submit button is in a separated row
		final FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);

		searchInputs.addElement(abbvNameInputRow);
		searchInputs.addElement(nameInputRow);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());

		// Append search inputs to root
		root.addElement(searchInputs);

		// Headers of the grid
		final DataGridHeader[] headers = new DataGridHeader[7];

		// abbv name column. HTML hyperlink
		headers[0] = new DataGridHeader("ABBVNAMELINK", "15%",
				Localization.getGTPString(language, "ABBVNAME"),
				"oblatro.grid.formatHTML");
		
		// name column
		headers[1] = new DataGridHeader("NAME", "15%",
				Localization.getGTPString(language, "NAME"));

		// address line 1 column 
		headers[2] = new DataGridHeader("ADDRESSLINE1", "15%",
				Localization.getGTPString(language, "ADDRESSLINE1"));

		// address line 2 column 
		headers[3] = new DataGridHeader("ADDRESSLINE2", "15%",
				Localization.getGTPString(language, "ADDRESSLINE2"));
		
		// Domicile column
		headers[4] = new DataGridHeader("DOMICILE", "10%",
				Localization.getGTPString(language, "DOMICILE"));
		
		// BIC Code column
		headers[5] = new DataGridHeader("BICCODE", "15%",
				Localization.getGTPString(language, "BICCODE"));
		
		// Load data grid with their specific attributes
		final Map customAttributes = new HashMap();
		customAttributes.put("caption",
				Localization.getString(language, "TABLE_SUMMARY_BANKS_LIST"));
		customAttributes.put("loadingMessage",
				Localization.getString(language, "TABLE_LOADING_BANK_DATA"));
		customAttributes.put("noDataMessage",
				Localization.getString(language, "TABLE_NO_BANK_DATA"));
		customAttributes.put("rowsPerPage", "5");
		customAttributes
				.put("plugins",
						"{ paginationEnhanced: {description: true,sizeSwitch: false,pageStepper: true,gotoButton: true,maxPageStep: 7,position: ' top '}}");
		customAttributes.put("escapeHTMLInData", "false");

		// EnhancedDataGrid
		final EnhancedDataGrid grid = new EnhancedDataGrid(gridID, headers,
				customAttributes);

		root.addElement(grid);
		bankTypeContainer.addElement(root);

		return bankTypeContainer.toString();
	}

	/**
	 * Builds the popup listing baseline banks
	 * 
	 * @param data
	 *            - the rundata
	 * @return the HTML of the popup
	 */
	private String listOfBaseLineBanks(RunData data)
	{
		// Get user's information
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		// Get parameters
		ParameterParser params = data.getParameters();
		
		// The root div containing all the display
		Div root = new Div();

		// Unique ID of the dojo widget and grid to be populated
		String option = params.getString("option");
		String rootID = SecurityUtils.encodeJavaScript(option) + "data";
		final String gridID = ConvertTools
				.normalizeJavascriptVariableName(rootID + "_grid");
		root.setID(rootID);

		// Set proper size for the div if parameters are sent
		String dimensions = params.getString("dimensions");
		if (dimensions != null)
		{
			root.setStyle(dimensions + "overflow:auto;position:relative");
		}

		// Search on several fields
		final Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");

		if (JetspeedResources.getBoolean("lists.show.hint", true))
		{
			// Display an help message
			final P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language,
					"LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}

		// abbv name search row
		FormFieldRow abbvNameInputRow = new FormFieldRow("abbv_name",
				Localization.getString(language, "XSL_JURISDICTION_ABBV_NAME"));
		abbvNameInputRow.addElement(new TextBox("abbv_name"));

		// name search row
		FormFieldRow nameInputRow = new FormFieldRow("name",
				Localization.getString(language, "XSL_JURISDICTION_NAME"));
		nameInputRow.addElement(new TextBox("name"));
		
		// Submit button
		final DojoButton submitButton = new DojoButton(
				Localization.getString(language, "ACTION_USER_SEARCH"));
		submitButton
				.addAttribute(
						"onclick",
						"oblatro.grid.filter(dijit.byId('"
								+ gridID
								+ "'), ['ABBVNAME', 'NAME'], ['abbv_name', 'name']);");

		// Submit button is in a separated row
		final FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);

		searchInputs.addElement(abbvNameInputRow);
		searchInputs.addElement(nameInputRow);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());

		root.addElement(searchInputs);

		// Headers of the grid 
		final DataGridHeader[] headers = new DataGridHeader[7];

		// abbv name column. HTML hyperlink
		headers[0] = new DataGridHeader("ABBVNAMELINK", "15%",
				Localization.getGTPString(language, "ABBVNAME"),
				"oblatro.grid.formatHTML");
		
		// entity column
		headers[1] = new DataGridHeader("ENTITY", "15%",
				Localization.getGTPString(language, "ENTITY"),
				"oblatro.grid.formatHTML");
		
		// name column
		headers[2] = new DataGridHeader("NAME", "15%",
				Localization.getGTPString(language, "NAME"));
		
		// post code column 
		headers[3] = new DataGridHeader("POSTCODE", "15%",
				Localization.getGTPString(language, "POSTCODE"));
		
		// town column 
		headers[4] = new DataGridHeader("TOWN", "15%",
				Localization.getGTPString(language, "TOWN"));
		
		// Country column
		headers[5] = new DataGridHeader("COUNTRY", "15%",
				Localization.getGTPString(language, "COUNTRY"));
		
		// BIC Code column
		headers[6] = new DataGridHeader("BICCODE", "10%",
				Localization.getGTPString(language, "BICCODE"));
		
		// Load data grid with their specific attributes
		final Map customAttributes = new HashMap();
		customAttributes.put("caption",
				Localization.getString(language, "TABLE_SUMMARY_BANKS_LIST"));
		customAttributes.put("loadingMessage",
				Localization.getString(language, "TABLE_LOADING_BANK_DATA"));
		customAttributes.put("noDataMessage",
				Localization.getString(language, "TABLE_NO_BANK_DATA"));
		customAttributes.put("autoHeight", "5");
		customAttributes.put("escapeHTMLInData", "false");

		final DataGrid grid = new DataGrid(gridID, headers, customAttributes);

		root.addElement(grid);

		if (GTPSecurityCheck.hasPermission(Utils.getUserACL(data),
				"sy_popup_bank_add",
				Utils.getUserEntities(data)))
		{
			final String FIELDS = params.getString("fields");

			final StringBuilder addData = new StringBuilder();
			addData.append("oblatro.populateStaticDataDialog('baseline_bank', 'ADD_FEATURES',")
					.append("&quot;").append(encodeScriptValue(FIELDS))
					.append("&quot;, '").append(encodeScriptValue(data.getScreen())).append("'");

			if (params.containsKey("productcode"))
			{
				addData.append(",'").append(
						encodeScriptValue(params.getString("productcode"))).append("'");
			}

			addData.append(");");

			final Div container = new Div();

			final DojoButton addBankButton = new DojoButton(
					Localization.getString(language, "TABLE_ADD_NEW_BANK"));
			addBankButton.addAttribute("onclick", addData.toString());
			container.addElement(addBankButton);

			root.addElement(container);
		}

		return root.toString();
	}

	private static String encodeScriptValue(String value)
	{
		return value == null ? value : SecurityUtils.encodeJavaScript(value);
	}

}
