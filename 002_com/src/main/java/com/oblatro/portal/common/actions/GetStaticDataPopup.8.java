package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojox.grid.DataGrid;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;
import java.util.HashMap;
import java.util.Map;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.P;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;

/**
 * AJAX action building the HTML popups for static data lists, such as program lists
 * (general, credit note and finance request) and treasury beneficiary account lists.
 * Each helper lays out a search form above a data grid and returns the rendered markup.
 */
public class GetStaticDataPopup extends AjaxAction
{
	/**
	 * Return the html for the list of programs
	 * @param data
	 * @return
	 */
	private String listOfPrograms(final RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ParameterParser params = data.getParameters();

		// Main div
		final Div root = new Div();
		final String option = params.getString("option");

		// Create div ID
		final String rootID = option+"data";
		final String gridID = ConvertTools.normalizeJavascriptVariableName(rootID+"_grid");
		root.setID(rootID);

		// If dimensions are defined, use it
		final String dimensions = params.getString("dimensions");
		if(dimensions != null) {
			root.setStyle(dimensions + "overflow:auto;position:relative");
		}

		// Search inputs
		final Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");

		if (JetspeedResources.getBoolean("lists.show.hint", true)) {
			final P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}

		final FormFieldRow programCodeInputRow = new FormFieldRow("search_program_code", Localization.getString(language, "PROGRAM_CODE"));
		programCodeInputRow.addElement(new TextBox("search_program_code"));
		final FormFieldRow programNameInputRow = new FormFieldRow("search_program_name", Localization.getString(language, "PROGRAM_NAME"));
		programNameInputRow.addElement(new TextBox("search_program_name"));
		final DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
		submitButton.addAttribute("onClick", "oblatro.grid.filter(dijit.byId('" + gridID + "'),['PROGRAM_CODE','PROGRAM_NAME'],['search_program_code','search_program_name']);");
		final FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);

		searchInputs.addElement(programCodeInputRow);
		searchInputs.addElement(programNameInputRow);
		searchInputs.addElement(submitButtonRow);

		// add new line
		searchInputs.addElement(new BR());

		root.addElement(searchInputs);

		// Create and add grid headers
		final DataGridHeader[] headers = new DataGridHeader[] {
				new DataGridHeader("PROGRAMLINK", "30%", Localization.getGTPString(language, "PROGRAM_NAME"),
						"oblatro.grid.formatHTML"),
						new DataGridHeader("PROGRAM_CODE", "70%", Localization.getGTPString(language, "PROGRAM_CODE")) };
		// Create the grid attributes
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "OpenBankGroupCustomerFscmProgramListBSF"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_PROGRAM_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_PROGRAM_DATA"));
		customAttributes.put("autoHeight", "5");

		// Generate the grid
		final DataGrid grid = new DataGrid(gridID, headers, customAttributes);

		// Add the grid to the root element
		root.addElement(grid);

		return root.toString();
	}

	/**
	 * Return the html for the list of programs for a credit note
	 * @param data
	 * @return
	 */
    private String listOfProgramsForCreditNote(final RunData data)
    {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final ParameterParser params = data.getParameters();
       
        // Main div
        final Div root = new Div();
        final String option = params.getString("option");
       
        // Create div ID
        final String rootID = option+"data";
        final String gridID = ConvertTools.normalizeJavascriptVariableName(rootID+"_grid");
        root.setID(rootID);

        // If dimensions are defined, use it
        final String dimensions = params.getString("dimensions");
        if(dimensions != null)
        {
            root.setStyle(dimensions + "overflow:auto;position:relative");
        }

        // Search inputs
        final Div searchInputs = new Div();
        searchInputs.setClass("popupSearchInputs");

        if (JetspeedResources.getBoolean("lists.show.hint", true))
        {
            final P searchHelp = new P();
            searchHelp.setClass("searchhelp");
            searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
            searchInputs.addElement(searchHelp);
        }

        final FormFieldRow programCodeInputRow = new FormFieldRow("search_program_code", Localization.getString(language, "PROGRAM_CODE"));
        programCodeInputRow.addElement(new TextBox("search_program_code"));
        final FormFieldRow programNameInputRow = new FormFieldRow("search_program_name", Localization.getString(language, "PROGRAM_NAME"));
        programNameInputRow.addElement(new TextBox("search_program_name"));
        final DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
        submitButton.addAttribute("onClick", "oblatro.grid.filter(dijit.byId('" + gridID + "'),['PROGRAM_CODE','PROGRAM_NAME'],['search_program_code','search_program_name']);");
        final FormFieldRow submitButtonRow = new FormFieldRow();
        submitButtonRow.addElement(submitButton);

        searchInputs.addElement(programCodeInputRow);
        searchInputs.addElement(programNameInputRow);
        searchInputs.addElement(submitButtonRow);

        // add new line
        searchInputs.addElement(new BR());

        root.addElement(searchInputs);

        // Create and add grid headers
        final DataGridHeader[] headers = new DataGridHeader[] { new DataGridHeader("PROGRAMLINK", "30%", Localization.getGTPString(language, "PROGRAM_NAME"), "oblatro.grid.formatHTML"),
                                                          new DataGridHeader("PROGRAM_CODE", "70%", Localization.getGTPString(language, "PROGRAM_CODE")) };
        // Create the grid attributes
        final Map customAttributes = new HashMap();
        customAttributes.put("caption", Localization.getString(language, "OpenBankGroupCustomerFscmProgramListBSF"));
        customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_PROGRAM_DATA"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_PROGRAM_DATA"));
        customAttributes.put("autoHeight", "5");

        // Generate the grid
        final DataGrid grid = new DataGrid(gridID, headers, customAttributes);
       
        // Add the grid to the root element
        root.addElement(grid);

        return root.toString();
    }
   
    /**
     * Return the html for the list of programs for a finance request
     * @param data
     * @return
     */
    private String listOfProgramsForFinanceRequest(final RunData data)
    {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final ParameterParser params = data.getParameters();
       
        // Main div
        final Div root = new Div();
        final String option = params.getString("option");
       
        // Create div ID
        final String rootID = option+"data";
        final String gridID = ConvertTools.normalizeJavascriptVariableName(rootID+"_grid");
        root.setID(rootID);

        // If dimensions are defined, use it
        final String dimensions = params.getString("dimensions");
        if(dimensions != null)
        {
            root.setStyle(dimensions + "overflow:auto;position:relative");
        }

        // Search inputs
        final Div searchInputs = new Div();
        searchInputs.setClass("popupSearchInputs");

        if (JetspeedResources.getBoolean("lists.show.hint", true))
        {
            final P searchHelp = new P();
            searchHelp.setClass("searchhelp");
            searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
            searchInputs.addElement(searchHelp);
        }

        final FormFieldRow programCodeInputRow = new FormFieldRow("search_program_code", Localization.getString(language, "PROGRAM_CODE"));
        programCodeInputRow.addElement(new TextBox("search_program_code"));
        final FormFieldRow programNameInputRow = new FormFieldRow("search_program_name", Localization.getString(language, "PROGRAM_NAME"));
        programNameInputRow.addElement(new TextBox("search_program_name"));
        final DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
        submitButton.addAttribute("onClick", "oblatro.grid.filter(dijit.byId('" + gridID + "'),['PROGRAM_CODE','PROGRAM_NAME'],['search_program_code','search_program_name']);");
        final FormFieldRow submitButtonRow = new FormFieldRow();
        submitButtonRow.addElement(submitButton);

        searchInputs.addElement(programCodeInputRow);
        searchInputs.addElement(programNameInputRow);
        searchInputs.addElement(submitButtonRow);

        // add new line
        searchInputs.addElement(new BR());

        root.addElement(searchInputs);

        // Create and add grid headers
        final DataGridHeader[] headers = new DataGridHeader[] { new DataGridHeader("PROGRAMLINK", "30%", Localization.getGTPString(language, "PROGRAM_NAME"), "oblatro.grid.formatHTML"),
                                                          new DataGridHeader("PROGRAM_CODE", "70%", Localization.getGTPString(language, "PROGRAM_CODE")) };
        // Create the grid attributes
        final Map customAttributes = new HashMap();
        customAttributes.put("caption", Localization.getString(language, "OpenBankGroupCustomerFscmProgramListBSF"));
        customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_PROGRAM_DATA"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_PROGRAM_DATA"));
        customAttributes.put("autoHeight", "5");

        // Generate the grid
        final DataGrid grid = new DataGrid(gridID, headers, customAttributes);

        // Add the grid to the root element
        root.addElement(grid);

        return root.toString();
    }

	/**
	 * Return the html for the list of treasury beneficiary accounts
	 * @param data
	 * @return
	 */
	private String listOfTreasuryBeneficiaryAccounts(final RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ParameterParser params = data.getParameters();
		final String option = params.getString("option");

		final Div root = new Div();
		final String rootID = option + "data";
		final String gridID = ConvertTools.normalizeJavascriptVariableName(rootID + "_grid");
		root.setID(rootID);

		// If dimensions are defined, use it
		final String dimensions = params.getString("dimensions");
		if (dimensions != null) {
			root.setStyle(dimensions + "overflow:auto;position:relative");
		}

		// Search inputs
		final Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");

		final FormFieldRow nameInputRow = new FormFieldRow("name", Localization.getString(language, "XSL_BENEFICIARYDETAILS_NAME"));
		final TextBox name = new TextBox("name");
		name.setID("beneficiary_name_search_field");
		nameInputRow.addElement(name);

		final FormFieldRow entityInputRow = new FormFieldRow("entity_name", Localization.getString(language, "SEARCH_ENTITY"));
		final TextBox entity = new TextBox("entity_name");
		entity.setID("beneficiary_entity_search_field");
		entityInputRow.addElement(entity);

		final FormFieldRow accountInputRow = new FormFieldRow("act_no", Localization.getString(language, "XSL_BENEFICIARY_ACCOUNT"));
		final TextBox account = new TextBox("act_no");
		account.setID("beneficiary_act_no_search_field");
		accountInputRow.addElement(account);

		final DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
		submitButton.addAttribute("onclick", "oblatro.grid.filter(dijit.byId('" + gridID
				+ "'), ['NAME', 'ENTITY','ACT_NO'], ['beneficiary_name_search_field', 'beneficiary_entity_search_field', 'beneficiary_act_no_search_field']);");
		final FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);

		searchInputs.addElement(nameInputRow);
		searchInputs.addElement(entityInputRow);
		searchInputs.addElement(accountInputRow);
		searchInputs.addElement(submitButtonRow);

		// add new line
		searchInputs.addElement(new BR());

		root.addElement(searchInputs);

		// Create and add grid headers
		final DataGridHeader[] headers = new DataGridHeader[] {
				new DataGridHeader("ABBVNAMELINK", "15%", Localization.getGTPString(language, "HEADER_BENEFICIARY_NAME"), "oblatro.grid.formatHTML"),
				new DataGridHeader("ENTITY", "15%", Localization.getGTPString(language, "ENTITY"), "oblatro.grid.formatHTML"),
				new DataGridHeader("PAYMENT_CUR_CODE", "15%", Localization.getGTPString(language, "PAYMENT_CCY")),
				new DataGridHeader("ACT_NO", "20%", Localization.getGTPString(language, "ACCOUNT")),
				new DataGridHeader("ADDRESS_LINE_1", "30%", Localization.getGTPString(language, "ADDRESS")) };
		// Create the grid attributes
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_COUNTERPARTIES_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_BENEFICIARY_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_BENEFICIARY_DATA"));
		customAttributes.put("autoHeight", "5");

		// Generate the grid
		final DataGrid grid = new DataGrid(gridID, headers, customAttributes);

		// Add the grid to the root element
		root.addElement(grid);
		final ElementContainer container = new ElementContainer();
		container.addElement(root);

		return container.toString();
	}

}
