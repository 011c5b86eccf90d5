package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dijit.form.ValidationTextBox;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Label;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Span;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;

public class GetStaticDataPopup extends AjaxAction
{
	@SuppressWarnings("rawtypes")
	private String listOfInvoices(RunData data) 
	{
		
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		
		ParameterParser params = data.getParameters();
		
		/* root div of the popup */
		Div root = new Div();
		/* retrieving the parameter 'option' */
		String option = params.getString("option");
		/* storing the name of data in rootID variable */
		String rootID = option+ "data";
		String gridID = ConvertTools.normalizeJavascriptVariableName(rootID + "_grid");
		
		
		root.setID(StringEscapeUtils.escapeHtml(rootID));
		String dimensions = params.getString("dimensions"); 
		if (dimensions != null)
		{
			root.setStyle(StringEscapeUtils.escapeHtml(dimensions) + "overflow:auto;position:relative");
		}
		
		Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");
		
        if (JetspeedResources.getBoolean("lists.show.hint", true))
        {
        	/* Adding help message to the search inputs */
			P searchHelp = new P();
			searchHelp.setClass("searchhelp");		
			searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
        }
		
       /* creating rows for search with their corresponding title */
        FormFieldRow abbvNameInputRow = new FormFieldRow("inv_ref_id", Localization.getString(language, "REFERENCEID_LABEL"));
        abbvNameInputRow.addElement(new TextBox("inv_ref_id"));
        FormFieldRow nameInputRow = new FormFieldRow("inv_ref", Localization.getString(language, "INVOICE_REF_LABEL"));
        nameInputRow.addElement(new TextBox("inv_ref"));
        /* search button filtering the grid by the entered values */
        DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
        submitButton.addAttribute("onclick", "oblatro.grid.filter(dijit.byId('" + gridID + "'), ['REFERENCEID', 'INVOICE_REFERENCE'], ['inv_ref_id', 'inv_ref']);");
        
        /* row holding the search button */
        FormFieldRow submitButtonRow = new FormFieldRow();
        submitButtonRow.addElement(submitButton);               
        
        searchInputs.addElement(abbvNameInputRow);
        searchInputs.addElement(nameInputRow);
        searchInputs.addElement(submitButtonRow);
		/* the searchInputs div contains the input rows along with the search button */
        searchInputs.addElement(new BR());
		root.addElement(searchInputs);
		
		
		/* grid headers creation */
						
		DataGridHeader[] headers = new DataGridHeader[5];
		
		headers[0] = new DataGridHeader("ID", "1%", "ID");
		headers[0].addAttribute("hidden", "true");
		
		headers[1] = new DataGridHeader("REFERENCEID", "25%", Localization.getGTPString(language, "REFERENCEID"));
		headers[2] = new DataGridHeader("INVOICE_REFERENCE", "30%", Localization.getGTPString(language, "INVOICE_REFERENCE_LABEL"));
		headers[3] = new DataGridHeader("CURCODE", "10%", Localization.getGTPString(language, "CURCODE"));
		headers[4] = new DataGridHeader("INVOICE_AMOUNT", "30%", Localization.getGTPString(language, "INVOICE_AMOUNT"));
		
		/* Create a hashmap that will contain all grid's custom attribute */
		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_INVOICE_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_INVOICE_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_INVOICE_DATA"));
		customAttributes.put("autoHeight", "5");
		customAttributes.put("selectionMode", "multiple");
		/* plugins for row selection checkboxes and pagination */ 
		customAttributes.put("plugins", "{indirectSelection: {headerSelector: 'true',width: '30px',styles: 'text-align: center;'}, " +
				"paginationEnhanced: {pageSizes: ['10','25','50','100'],description: true,sizeSwitch: true,pageStepper: true,gotoButton: true," +
				"maxPageStep: 7,position: ' top '}}");		
		customAttributes.put("class", "grid linkableGrid");
		customAttributes.put("keepSelection", "true");
		customAttributes.put("escapeHTMLInData","false");
		
		EnhancedDataGrid grid = new EnhancedDataGrid(gridID, headers, customAttributes);
		root.addElement(grid);
		
		
		/* OK button, shown only to users with one of the listed permissions */
		if (GTPSecurityCheck.hasPermission(Utils.getUserACL(data), "cn_access", Utils.getUserEntities(data)) || 
				GTPSecurityCheck.hasPermission(Utils.getUserACL(data), "cr_access", Utils.getUserEntities(data)) ||
				GTPSecurityCheck.hasPermission(Utils.getUserACL(data), "tradeadmin_cn_access", Utils.getUserEntities(data))) 
		{
			
        	String FIELDS = params.getString("fields");
		
			StringBuilder addData = new StringBuilder("");
			addData.append("oblatro.populateStaticDataDialog('invoice_item', 'ADD_FEATURES',").append( "&quot;").append(FIELDS).append("&quot;, '").append(data.getScreen()).append("'");
		 	
		 	/* passing the product code when given */
		 	if (params.containsKey("productcode"))
		 	{
		 		addData.append(",'").append(params.getString("productcode")).append("'");	
		 	}
		 	
		 	addData.append(");");
		 	
			Div container = new Div();
			DojoButton addBankButton = new DojoButton(Localization.getString(language, "XSL_ACTION_OK"));
			
			addBankButton.addAttribute("onclick", "oblatro.fetchInvoiceRecords(dijit.byId('invoice_itemdata_grid'),"
					+ "'', dijit.byId('cn_cur_code'))");
			container.addElement(addBankButton);
			
			root.addElement(container);
		}
        return root.toString();
	} 
	
	/**
	 * Method which is responsible for creating the UI required for showing Invoices in 
	 * Invoice and Invoice Payable product
	 * @param data the request data
	 * @return the HTML of the popup
	 */
	@SuppressWarnings("rawtypes")
	private String listOfInvoicesForBulk(RunData data)
	{
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		
		final ParameterParser params = data.getParameters();
		final String productCode = params.getString("productcode");
		
		/* To Decrypt the Customer Reference Number */
		String customerReferenceEncrypted = params.getString("issuing_bank_customer_reference");
		String customerReference =  Utils.decryptApplicantReference(customerReferenceEncrypted);
		
		/* retrieving the parameter 'option' */
		final String option = params.getString("option");
		
		/* storing the name of data in rootID variable */
		final String rootID = option+ "data";
		final String gridID = ConvertTools.normalizeJavascriptVariableName(rootID + "_grid");
		
		/* root div of the popup */
		final Div root = new Div();

		root.setID(gridID);
		final String dimensions = params.getString("dimensions"); 
		if (dimensions != null)
		{
			root.setStyle(StringEscapeUtils.escapeHtml(dimensions) + "overflow:auto;position:relative");
		}
		
		final Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");
		
        if (JetspeedResources.getBoolean("lists.show.hint", true))
        {
        	/* Adding help message to the search inputs */
			P searchHelp = new P();
			searchHelp.setClass("searchhelp");		
			searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
        }
		
        if("IN".equalsIgnoreCase(productCode))
        {
        	/* creating rows for search with their corresponding title */
        	FormFieldRow abbvNameInputRow = new FormFieldRow("invoice_ref_id", Localization.getString(language, "REFERENCEID_LABEL"));
        	abbvNameInputRow.addElement(new TextBox("invoice_ref_id"));
        	searchInputs.addElement(abbvNameInputRow);
        }
        else if("IP".equalsIgnoreCase(productCode))
        {
        	/* creating rows for search with their corresponding title */
        	FormFieldRow abbvNameInputRow = new FormFieldRow("invoice_payable_ref_id", Localization.getString(language, "REFERENCEID_LABEL"));
        	abbvNameInputRow.addElement(new TextBox("invoice_payable_ref_id"));
        	searchInputs.addElement(abbvNameInputRow);
        }
        /* Display the entity name read-only when given */
		
		String entityName = params.getString("entity_name");
		if(StringUtils.isNotEmpty(entityName)){

			final FormFieldRow entityRow = new FormFieldRow("ENTITY", Localization.getGTPString(language,"ENTITY_LABEL"));
			final TextBox entity = new TextBox("ENTITY");
			entity.addAttribute("size", 35);
			entity.addAttribute("maxlength", 35);
			entity.addAttribute("dojoType", "dijit.form.ValidationTextBox");
			entity.addAttribute("readonly", "true");
			entity.addAttribute("value", StringEscapeUtils.escapeHtml(entityName));
			entityRow.addElement(entity);
			searchInputs.addElement(entityRow);
		}

		/* Label and Param Id for Buyer Name or Seller Name depending on Product Code */
        String buyerSellerFieldRowName = "";
        String buyerSellerFieldRowLabel = "";
 
        if("IN".equalsIgnoreCase(productCode))
        {
        	buyerSellerFieldRowName = "buyer_name";
        	buyerSellerFieldRowLabel = "BUYER_NAME_LABEL";
        }
        else if("IP".equalsIgnoreCase(productCode))
        {
        	buyerSellerFieldRowName = "seller_name";
        	buyerSellerFieldRowLabel = "SELLER_NAME_LABEL";
        }
        
        final FormFieldRow buyerSellerNameInputRow = new FormFieldRow(buyerSellerFieldRowName, Localization.getString(language, buyerSellerFieldRowLabel));
        buyerSellerNameInputRow.addElement(new TextBox(buyerSellerFieldRowName));
        
        /* Currency Code */
        final FormFieldRow currencyInputRow = new FormFieldRow("curCode", Localization.getString(language, "CURCODE"));
		final TextBox currencyTextBox = new TextBox("curCode");
		currencyTextBox.setClass("xx-small");
		currencyTextBox.addAttribute("maxLength", "3");
		final IMG curCodeSearchImg = new IMG();
		final String title = Localization.getString(language, "OpenListOfCurrencies");
		curCodeSearchImg.addAttribute("src", ImageResourceProvider.getImage("SEARCH"));
		curCodeSearchImg.setOnClick("oblatro.showCurrencyCodeDialog('currency', \"['" +
				"curCode"
				+ "']\", '', '', '',"+ "'', 'width:400px;height:375px', '" + title + "', true);return false;");
		currencyInputRow.addElement(currencyTextBox);
		currencyInputRow.addElement(curCodeSearchImg);
		
		
		
		/* Program Name */
		final Span span = new Span(Localization.getGTPString(language,"REQUIRED_PREFIX"));
		span.setClass("required-field-symbol");
		final FormFieldRow programNameInputRow = new FormFieldRow("program_name", (span + Localization.getString(language, "PROGRAM_NAME")));
		IMG programSearchImg = new IMG();
		programSearchImg.addAttribute("src", ImageResourceProvider.getImage("SEARCH"));

        if("IN".equalsIgnoreCase(productCode))
        {
        	programSearchImg.setOnClick("oblatro.showFSCMProgramFinanceRequestDialog("
    				+ "'finance_req_fscm_programs', \"['program_name','program']\", {product_code : 'IN', customer_reference:'"
    				+ customerReference + "'}, '', 'width:750px;height:400px', '', true);return false;");
        }
        else if("IP".equalsIgnoreCase(productCode))
        {
        	programSearchImg.setOnClick("oblatro.showFSCMProgramFinanceRequestDialog("
    				+ "'finance_req_fscm_programs', \"['program_name','program']\", {product_code : 'IP'}, '', 'width:750px;height:400px', '', true);return false;");
        }
		
		final ValidationTextBox programNameTextBox = new ValidationTextBox("program_name");
		programNameTextBox.addAttribute("readonly", "true");
		programNameTextBox.addAttribute("required", "true");
		programNameInputRow.addElement(programNameTextBox);
		programNameInputRow.addElement(programSearchImg);
		
		final FormFieldRow programRow = new FormFieldRow("program",(Localization.getString(
				language, "PROGRAM_NAME")), "display:none;");
		final TextBox program = new TextBox("program");
		program.addAttribute("style", "display:none;");
		programRow.addElement(program);
		searchInputs.addElement(programRow);
        
		
		/* AmountFrom and AmountTo labels */
        final FormFieldRow amountFromToInputRow = new FormFieldRow("amount_from_to", Localization.getString(language, "AmountFrom"));
		final TextBox amountFromField = new TextBox("amount_from");
		amountFromField.setID("amount_from");
		amountFromField.setName("amount_from");
		amountFromField.addAttribute("dojoType", "oblatro.form.CurrencyTextBox");
		amountFromField.addAttribute("name", "amount_from");
		amountFromField.addAttribute("onChange","oblatro.validateFromAmount");
		amountFromField.addAttribute("constraints","{min:0.00, max:9999999999999.99}");
		amountFromField.setClass("small");
		amountFromToInputRow.addElement(amountFromField);
		
		final Label amountToLabel = new Label("AmountToLabel").addElement(new StringBuilder(String.valueOf(Localization.getGTPString(language, "AmountTo"))).append("&nbsp;").toString());
		amountToLabel.setStyle("width:50px");
		amountFromToInputRow.addElement(amountToLabel);
		
		final TextBox amountToField = new TextBox("amount_to");
		amountToField.setID("amount_to");
		amountToField.setName("amount_to");
		amountToField.addAttribute("dojoType", "oblatro.form.CurrencyTextBox");
		amountToField.addAttribute("name", "amount_to");
		amountToField.addAttribute("onChange","oblatro.validateToAmount");
		amountToField.addAttribute("constraints","{min:0.00, max:9999999999999.99}");
		amountToField.setClass("small");
		amountFromToInputRow.addElement(amountToField);
		
		/* Invoice Date - From and To */
		final FormFieldRow invoiceDateInputRow = new FormFieldRow("invoice_date_from", Localization.getGTPString(language, "INVOICE_DATE_FROM"));
		final TextBox invoiceDateFromField = new TextBox("invoice_date_from");
		invoiceDateFromField.setID("invoice_date_from");
		invoiceDateFromField.addAttribute("dojoType", "dijit.form.DateTextBox");
		invoiceDateFromField.addAttribute("onChange","oblatro.validateInvoiceFromDate(dijit.byId('invoice_date_from'),dijit.byId('invoice_date_to'))");
		invoiceDateFromField.setMaxlength(10);
		invoiceDateFromField.setClass("small");
		invoiceDateInputRow.addElement(invoiceDateFromField);
		
		final Label invoiceDateLabel = new Label("invoice_date_to").addElement(new StringBuilder(String.valueOf(Localization.getGTPString(language, "INVOICE_DATE_TO"))).append("&nbsp;").toString());
		invoiceDateLabel.setStyle("width:50px");
		invoiceDateInputRow.addElement(invoiceDateLabel);
		
		final TextBox invoiceDateToField = new TextBox("invoice_date_to");
		invoiceDateToField.setID("invoice_date_to");
		invoiceDateToField.addAttribute("dojoType", "dijit.form.DateTextBox");
		invoiceDateToField.addAttribute("onChange","oblatro.validateInvoiceToDate(dijit.byId('invoice_date_from'),dijit.byId('invoice_date_to'))");
		invoiceDateToField.setMaxlength(10);
		invoiceDateToField.setClass("small");
		invoiceDateInputRow.addElement(invoiceDateToField);
		
		
		/* Invoice Due Date - From and To */
		final FormFieldRow invoiceDueDateInputRow = new FormFieldRow("INVOICE_DUE_DATE_FROM_TO", Localization.getGTPString(language, "INVOICE_DUE_DATE_FROM"));
		final TextBox invoiceDueDateFromField = new TextBox("INVOICE_DUE_DATE_FROM");
		invoiceDueDateFromField.setID("invoice_due_date_from");
		invoiceDueDateFromField.addAttribute("dojoType", "dijit.form.DateTextBox");
		invoiceDueDateFromField.addAttribute("onChange","oblatro.validateInvoiceFromDate(dijit.byId('invoice_due_date_from'),dijit.byId('invoice_due_date_to'))");
		invoiceDueDateFromField.setMaxlength(10);
		invoiceDueDateFromField.setClass("small");
		invoiceDueDateInputRow.addElement(invoiceDueDateFromField);
		
		final Label invoiceDueDateLabel = new Label("INVOICE_DUE_DATE_TO").addElement(new StringBuilder(String.valueOf(Localization.getGTPString(language, "INVOICE_DUE_DATE_TO"))).append("&nbsp;").toString());
		invoiceDueDateLabel.setStyle("width:50px");
		invoiceDueDateInputRow.addElement(invoiceDueDateLabel);
		
		final TextBox invoiceDueDateToField = new TextBox("INVOICE_DUE_DATE_TO");
		invoiceDueDateToField.setID("invoice_due_date_to");
		invoiceDueDateToField.addAttribute("dojoType", "dijit.form.DateTextBox");
		invoiceDueDateToField.addAttribute("onChange","oblatro.validateInvoiceToDate(dijit.byId('invoice_due_date_from'),dijit.byId('invoice_due_date_to'))");
		invoiceDueDateToField.setMaxlength(10);
		invoiceDueDateToField.setClass("small");
		invoiceDueDateInputRow.addElement(invoiceDueDateToField);				
		
		DojoButton actionButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
		
		final FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(actionButton);

        if("IN".equalsIgnoreCase(productCode))
        {
			actionButton.addAttribute("onclick", "oblatro.getInvoicesForBulkFiltered()");
        }
        else if("IP".equalsIgnoreCase(productCode))
        {
			actionButton.addAttribute("onclick", "oblatro.getInvoicePayablesForBulkFiltered()");
        }
        
        searchInputs.addElement(buyerSellerNameInputRow);
        searchInputs.addElement(currencyInputRow);
        searchInputs.addElement(programNameInputRow);
        searchInputs.addElement(amountFromToInputRow);
        searchInputs.addElement(invoiceDateInputRow);
        searchInputs.addElement(invoiceDueDateInputRow);
        searchInputs.addElement(submitButtonRow);
		/* the searchInputs div contains the input rows along with the search button */
        searchInputs.addElement(new BR());
		root.addElement(searchInputs);
		
		
		/* grid headers creation */
		DataGridHeader[] headers = new DataGridHeader[11];
		
		headers[0] = new DataGridHeader("ID", ".5%", "ID");
		headers[0].addAttribute("hidden", "true");
		headers[1] = new DataGridHeader("REFERENCEID", "10%", Localization.getGTPString(language, "REFERENCEID"));
		headers[1].addAttribute("classes", "align-center");
		headers[2] = new DataGridHeader("ENTITY", "12%", Localization.getGTPString(language, "ENTITY"));
		headers[2].addAttribute("classes", "align-center");
		headers[3] = new DataGridHeader("PROGRAM_NAME", "12%", Localization.getGTPString(language, "PROGRAM_NAME"));
		headers[3].addAttribute("classes", "align-center");

		/* Generating the header based on the product code */
		if("IN".equalsIgnoreCase(productCode))
        {
			headers[4] = new DataGridHeader("BUYER_NAME", "12%", Localization.getGTPString(language, "BUYER_NAME"));
        }
        else if("IP".equalsIgnoreCase(productCode))
        {
			headers[4] = new DataGridHeader("SELLER_NAME", "12%", Localization.getGTPString(language, "SELLER_NAME"));
        }
		headers[5] = new DataGridHeader("CURCODE", "3%", Localization.getGTPString(language, "CURCODE"));
		headers[6] = new DataGridHeader("AMOUNT", "8%", Localization.getGTPString(language, "AMOUNT"));
		headers[6].addAttribute("classes", "align-right");
		headers[7] = new DataGridHeader("OS_AMOUNT", "8%", Localization.getGTPString(language, "OS_AMOUNT"));
		headers[7].addAttribute("classes", "align-right");
		headers[8] = new DataGridHeader("INVOICE_DATE", "6%", Localization.getGTPString(language, "INVOICE_DATE"));
		headers[8].addAttribute("classes", "align-right");
		headers[9] = new DataGridHeader("INVOICE_DUE_DATE", "6%", Localization.getGTPString(language, "INVOICE_DUE_DATE"));
		headers[9].addAttribute("classes", "align-right");
		headers[10] = new DataGridHeader("STATUS", "7%", Localization.getGTPString(language, "STATUS"));
		headers[10].addAttribute("classes", "align-center");
		
		/* Create a hashmap that will contain all grid's custom attribute */
		Map customAttributes = new HashMap();
		if("IN".equalsIgnoreCase(productCode))
        {
			customAttributes.put("caption", Localization.getString(language, "TABLE_INVOICE_LIST"));
			customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_INVOICE_DATA"));
			customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_INVOICE_DATA"));
        }
        else if("IP".equalsIgnoreCase(productCode))
        {
			customAttributes.put("caption", Localization.getString(language, "TABLE_INVOICE_PAYABLE_LIST"));
			customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_INVOICE_PAYABLE_DATA"));
			customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_INVOICE_PAYABLE_DATA"));
        }
		customAttributes.put("selectionMode", "multiple");
		customAttributes.put("style", "width: 1230px");
		/* plugins for row selection checkboxes and pagination */ 
		customAttributes.put("plugins", "{indirectSelection: {headerSelector: 'true',width: '30px',styles: 'text-align: center;'}, " +
				"paginationEnhanced: {pageSizes: ['10','25','50','100'],description: true,sizeSwitch: true,pageStepper: true,gotoButton: true," +
				"maxPageStep: 7,position: ' top '}}");		
		customAttributes.put("class", "grid linkableGrid");
		customAttributes.put("keepSelection", "true");
		customAttributes.put("escapeHTMLInData","false");
		
		EnhancedDataGrid grid = new EnhancedDataGrid(gridID, headers, customAttributes);
		root.addElement(grid);
		
		
		Div container = new Div();
		DojoButton addBankButton = new DojoButton(Localization.getString(language, "XSL_ACTION_OK"));
		DojoButton cancelButton = new DojoButton(Localization.getString(language, "XSL_ACTION_CANCEL"));
        if("IN".equalsIgnoreCase(productCode))
        {
			addBankButton.addAttribute("onclick", "oblatro.processInvoiceRecords(dijit.byId('invoice_item_bulkdata_grid'))");
			cancelButton.addAttribute("onclick", "oblatro.closeInvoiceGrid(dijit.byId('invoice_item_bulkdata_grid'))");
        }
        else if("IP".equalsIgnoreCase(productCode))
        {
			addBankButton.addAttribute("onclick", "oblatro.processInvoicePayableRecords(dijit.byId('invoice_payable_item_bulkdata_grid'))");
			cancelButton.addAttribute("onclick", "oblatro.closeInvoiceGrid(dijit.byId('invoice_payable_item_bulkdata_grid'))");
        }
		container.addElement(addBankButton);
		container.addElement(cancelButton);
		root.addElement(container);
		
        return root.toString();
	}
	
 }
