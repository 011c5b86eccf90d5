package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;
import java.util.HashMap;
import java.util.Map;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Label;
import org.apache.ecs.html.P;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetStaticDataPopup extends AjaxAction {
	
	   private static final Logger LOG = LoggerFactory.getLogger(GetStaticDataPopup.class);

  /**
   * Encodes a value for use inside a quoted JavaScript string literal.
   *
   * @param value the value
   * @return the encoded value
   */
  private static String encodeForJavaScriptString(final String value)
  {
    // A null value becomes the text "null" here and is encoded like any other input.
    final String text = String.valueOf(value);
    final StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      final char c = text.charAt(i);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_')
      {
        sb.append(c);
      }
      else
      {
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }
	  

	/**
   * Gets the list of finances for Bulk Repayment
   * 
   * @param data the run data
   * @return the string
   */
  private String listOfFinancesForBulkRepayment(final RunData data)
  {
    LOG.info("listOfFinancesForBulkRepayment method Started.");
    
    final GTPUser user = (GTPUser) data.getUser();
    
    // User language
    final String language = user.getLanguage();
    
    final ParameterParser params = data.getParameters();
    final String productCode = params.getString("productcode");
    
    // Creation of the root div, it is the one that will wrap the grid
    final Div root = new Div();

    // Getting the "option" parameter and creating the HTML id according to it
    final String option = params.getString("option");
    // A missing option parameter gives the text "nulldata", so the grid id is built from that
    // string.
    final String rootID = option + "data";

    // Setting a unique ID to the div
    final String gridID = ConvertTools.normalizeJavascriptVariableName(rootID + "_grid");
    root.setID(gridID);

    // Getting the dimensions of the grid
    final String dimensions = params.getString("dimensions");
    if (dimensions != null)
    {
      // Setting a default style for the grid
      root.setStyle(dimensions.replaceAll("[\"'<>&]", "") + "overflow:auto;position:relative");
    }

    // Div to display the user search inputs
    final Div searchInputs = new Div();
    searchInputs.setClass("popupSearchInputs");

    // The hint is shown unless lists.show.hint is set to false.
    if (JetspeedResources.getBoolean("lists.show.hint", true))
    {
      searchInputs.addElement(new P(Localization.getString(language, "LIST_HELP_SDATA")).setClass("searchhelp"));
    }
    
    // TextBox to display the search inputs for Reference id
    if ("IN".equalsIgnoreCase(productCode))
    {

      final FormFieldRow refIdInputRow = new FormFieldRow("invoice_ref_id", Localization.getString(language, "REFERENCEID_LABEL"));
      refIdInputRow.addElement(new TextBox("invoice_ref_id"));
    
      searchInputs.addElement(refIdInputRow);
    }
    
    else if ("IP".equalsIgnoreCase(productCode))
    {
      final FormFieldRow refIdInputRow = new FormFieldRow("invoice_payable_ref_id", Localization.getString(language, "REFERENCEID_LABEL"));
      refIdInputRow.addElement(new TextBox("invoice_payable_ref_id"));
    
      searchInputs.addElement(refIdInputRow);
    }
    
    // The empty defaults stay in place for any product code other than IN or IP.
    String buyerSellerFieldRowName = "";
    String buyerSellerFieldRowLabel = ""; 
    if ("IN".equalsIgnoreCase(productCode))
    {
      buyerSellerFieldRowName = "buyer_name";
      buyerSellerFieldRowLabel = "BUYER_NAME_LABEL";
    }
    else if ("IP".equalsIgnoreCase(productCode))
    {
      buyerSellerFieldRowName = "seller_name";
      buyerSellerFieldRowLabel = "SELLER_NAME_LABEL";
    }
    
 // TextBox to display the search inputs for Buyer or Seller name
    final FormFieldRow buyerSellerNameInputRow = new FormFieldRow(buyerSellerFieldRowName, Localization.getString(language, buyerSellerFieldRowLabel));
    buyerSellerNameInputRow.addElement(new TextBox(buyerSellerFieldRowName));
   
    // TextBox to display the search inputs for Currency
    final FormFieldRow currencyInputRow = new FormFieldRow("curCode", Localization.getString(language, "CURCODE"));

    final TextBox currencyTextBox = new TextBox("curCode");
    currencyTextBox.setClass("xx-small");
    // A currency code is at most three characters.
    currencyTextBox.addAttribute("maxLength","3");
    
    final IMG curCodeSearchImg = new IMG();
    curCodeSearchImg.addAttribute("src", ImageResourceProvider.getImage("SEARCH"));
    // The dialog fills the field whose id is given in ['curCode']. That id must stay the same as
    // the TextBox name "curCode".
    curCodeSearchImg
            .setOnClick("oblatro.showCurrencyCodeDialog('currency', \"['curCode']\", '', '', '',"
                    + "'', 'width:400px;height:375px', '', true);return false;");

    currencyInputRow.addElement(currencyTextBox);
    currencyInputRow.addElement(curCodeSearchImg);
    
    // TextBox to display the search inputs for Finance Amount From and To
    final FormFieldRow finAmtFromToInputRow = new FormFieldRow("finance_amount_from_to", Localization.getString(language, "FinAmountFrom"));
    
    final TextBox finAmtFromField = new TextBox("finance_amount_from");
    finAmtFromField.setID("finance_amount_from");
    finAmtFromField.setName("finance_amount_from");
    finAmtFromField.addAttribute("dojoType", "oblatro.form.CurrencyTextBox");
    finAmtFromField.addAttribute("name", "finance_amount_from");
    // The from and to amount fields refer to each other through dijit.byId. The ids passed to
    // setID must match the ids written in these handler strings, or the cross-check finds no
    // widget.
    finAmtFromField.addAttribute("onChange", "oblatro.validateFromAmountBulkRepay(dijit.byId('finance_amount_from'),"
	        + "dijit.byId('finance_amount_to'))");
	// Both ends of each range accept 0.00 up to 9999999999999.99, which is thirteen integer digits
	// and two decimals. The same bound is repeated on all four amount fields.
	finAmtFromField.addAttribute("constraints", "{min:0.00, max:9999999999999.99}");
    finAmtFromField.setClass("small");
    finAmtFromToInputRow.addElement(finAmtFromField);
    
    final Label finAmtToLabel = new Label("FinAmountTo").addElement(Localization.getGTPString(language,
    		"AmountTo") + "&nbsp;");
    finAmtToLabel.setStyle("width:50px");
    finAmtFromToInputRow.addElement(finAmtToLabel);
     
    final TextBox finAmtToField = new TextBox("finance_amount_to");
    finAmtToField.setID("finance_amount_to");
    finAmtToField.setName("finance_amount_to");
    finAmtToField.addAttribute("dojoType", "oblatro.form.CurrencyTextBox");
    finAmtToField.addAttribute("name", "finance_amount_to");
    // The to-field validator takes its own field first and the from-field second, the reverse of
    // the from-field handler.
    finAmtToField.addAttribute("onChange", "oblatro.validateToAmountBulkRepay(dijit.byId('finance_amount_to'),"
            + "dijit.byId('finance_amount_from'))");
	finAmtToField.addAttribute("constraints", "{min:0.00, max:9999999999999.99}");
    finAmtToField.setClass("small");
    finAmtFromToInputRow.addElement(finAmtToField);
    
 // TextBox to display the search inputs for Outstanding Repayment Amount From and To
    final FormFieldRow osRepayAmtFromToInputRow = new FormFieldRow("os_repay_amount_from_to", Localization.getString(language, 
		 			"OutstandingRepayAmountFrom"));
    
    final TextBox osRepayAmtFromField = new TextBox("os_repay_amount_from");
    osRepayAmtFromField.setID("os_repay_amount_from");
    osRepayAmtFromField.setName("os_repay_amount_from");
    osRepayAmtFromField.addAttribute("dojoType", "oblatro.form.CurrencyTextBox");
    osRepayAmtFromField.addAttribute("name", "os_repay_amount_from");
    osRepayAmtFromField.addAttribute("onChange", "oblatro.validateFromAmountBulkRepay(dijit.byId('os_repay_amount_from'),"
	        + "dijit.byId('os_repay_amount_to'))");
	osRepayAmtFromField.addAttribute("constraints", "{min:0.00, max:9999999999999.99}");
    osRepayAmtFromField.setClass("small");
    osRepayAmtFromToInputRow.addElement(osRepayAmtFromField);
    
    final Label osRepayAmtToLabel = new Label("OutstandingRepayAmountTo").addElement(Localization.getGTPString(language,
    		"OutstandingRepayAmountTo") + "&nbsp;");
    osRepayAmtToLabel.setStyle("width:50px");
    osRepayAmtFromToInputRow.addElement(osRepayAmtToLabel);
     
    final TextBox osRepayAmtToField = new TextBox("os_repay_amount_to");
    osRepayAmtToField.setID("os_repay_amount_to");
    osRepayAmtToField.setName("os_repay_amount_to");
    osRepayAmtToField.addAttribute("dojoType", "oblatro.form.CurrencyTextBox");
    osRepayAmtToField.addAttribute("name", "os_repay_amount_to");
    osRepayAmtToField.addAttribute("onChange", "oblatro.validateToAmountBulkRepay(dijit.byId('os_repay_amount_to'),"
            + "dijit.byId('os_repay_amount_from'))");
	osRepayAmtToField.addAttribute("constraints", "{min:0.00, max:9999999999999.99}");
    osRepayAmtToField.setClass("small");
    osRepayAmtFromToInputRow.addElement(osRepayAmtToField);
    
    // TextBox to display the search inputs for Finance Date From and To
    final FormFieldRow finDateInputRow = new FormFieldRow("finance_date_from", Localization.getGTPString(language, "FINANCE_ISSUE_DATE_FROM"));

    // The field name is upper case but the id is lower case. The onChange handlers look the widget
    // up by the id.
    final TextBox finDateFromField = new TextBox("FINANCE_DATE_FROM");
    finDateFromField.setID("finance_date_from");
    finDateFromField.addAttribute("dojoType", "dijit.form.DateTextBox");
	finDateFromField.addAttribute("onChange", "oblatro.validateFinanceFromDate(dijit.byId('finance_date_from'),"
	        + "dijit.byId('finance_date_to'))");
    // Ten characters fits a date written in a form such as dd/mm/yyyy.
    finDateFromField.setMaxlength(10);
    finDateFromField.setClass("small");
    finDateInputRow.addElement(finDateFromField);
    
    final Label finDateLabel = new Label("finance_date_to").addElement(Localization.getGTPString(language, "FINANCE_ISSUE_DATE_TO") + "&nbsp;");
    finDateLabel.setStyle("width:50px");
    finDateInputRow.addElement(finDateLabel);
     
    final TextBox finDateToField = new TextBox("FINANCE_DATE_TO");
    finDateToField.setID("finance_date_to");
    finDateToField.addAttribute("dojoType", "dijit.form.DateTextBox");
	// Both date validators take the from-field first and the to-field second, whichever field
	// fires. This differs from the amount validators.
	finDateToField.addAttribute("onChange", "oblatro.validateFinanceToDate(dijit.byId('finance_date_from'),"
	        + "dijit.byId('finance_date_to'))");
    finDateToField.setMaxlength(10);
    finDateToField.setClass("small");
    finDateInputRow.addElement(finDateToField);
    
 // TextBox to display the search inputs for Finance Due Date From and To
    final FormFieldRow finDueDateInputRow = new FormFieldRow("FINANCE_DUE_DATE_FROM", Localization.getGTPString(language, "FINANCE_DUE_DATE_FROM"));

    final TextBox finDueDateFromField = new TextBox("FINANCE_DUE_DATE_FROM");
    finDueDateFromField.setID("finance_due_date_from");
    finDueDateFromField.addAttribute("dojoType", "dijit.form.DateTextBox");
	finDueDateFromField.addAttribute("onChange", "oblatro.validateFinanceFromDate(dijit.byId('finance_due_date_from'),"
	        + "dijit.byId('finance_due_date_to'))");
    finDueDateFromField.setMaxlength(10);
    finDueDateFromField.setClass("small");
    finDueDateInputRow.addElement(finDueDateFromField);
    
    final Label finDueDateLabel = new Label("FINANCE_DUE_DATE_TO").addElement(Localization.getGTPString(language, "FINANCE_DUE_DATE_TO") + "&nbsp;");
    finDueDateLabel.setStyle("width:50px");
    finDueDateInputRow.addElement(finDueDateLabel);
     
    final TextBox finDueDateToField = new TextBox("FINANCE_DUE_DATE_TO");
    finDueDateToField.setID("finance_due_date_to");
    finDueDateToField.addAttribute("dojoType", "dijit.form.DateTextBox");
	finDueDateToField.addAttribute("onChange", "oblatro.validateFinanceToDate(dijit.byId('finance_due_date_from'),"
	        + "dijit.byId('finance_due_date_to'))");
    finDueDateToField.setMaxlength(10);
    finDueDateToField.setClass("small");
    finDueDateInputRow.addElement(finDueDateToField);

    // Button to perform filtered search
    final DojoButton actionButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
    // The product code is placed inside a single-quoted JavaScript argument, so it is escaped
    // first. A plain "IN" or "IP" passes through unchanged.
    actionButton.addAttribute("onclick", "oblatro.getFinancesForBulkRepayFiltered('"+encodeForJavaScriptString(productCode)+"')");
    final FormFieldRow submitButtonRow = new FormFieldRow();
    submitButtonRow.addElement(actionButton);
    

    // Adding the inputRows to the search inputs div
    searchInputs.addElement(buyerSellerNameInputRow);
    searchInputs.addElement(currencyInputRow);
    searchInputs.addElement(finAmtFromToInputRow);
    searchInputs.addElement(osRepayAmtFromToInputRow);
    searchInputs.addElement(finDateInputRow);
    searchInputs.addElement(finDueDateInputRow);
    searchInputs.addElement(submitButtonRow);
    searchInputs.addElement(new BR());

    // adding the search Input Div to the main Div
    root.addElement(searchInputs);

    // Setting the headers of the grid
    final DataGridHeader[] headers = new DataGridHeader[11];

    // ID
    headers[0] = new DataGridHeader("ID",  ".5%", "ID");
    // The ID column is kept, though hidden, so the popup buttons' handlers can read each selected
    // row's ID.
    headers[0].addAttribute("hidden", "true");
    // Reference ID
    headers[1] = new DataGridHeader("REFERENCEID", "10%", Localization.getGTPString(language, "REFERENCEID"));
    headers[1].addAttribute("classes", "align-center");
    // Entity
    headers[2] = new DataGridHeader("ENTITY", "12%", Localization.getGTPString(language, "ENTITY"));
    headers[2].addAttribute("classes", "align-center");
    // Program Name
    headers[3] = new DataGridHeader("PROGRAM_NAME", "12%", Localization.getGTPString(language, "PROGRAM_NAME"));
    headers[3].addAttribute("classes", "align-center");
    // Buyer name for invoices, seller name for invoice payables
    if ("IN".equalsIgnoreCase(productCode))
    {
      headers[4] = new DataGridHeader("BUYER_NAME", "12%", Localization.getGTPString(language, "BUYER_NAME"));
    }
    else if ("IP".equalsIgnoreCase(productCode))
    {
      headers[4] = new DataGridHeader("SELLER_NAME", "12%", Localization.getGTPString(language, "SELLER_NAME"));
    }
    // Currency
    headers[5] = new DataGridHeader("CURCODE", "5%", Localization.getGTPString(language, "CURCODE"));
    // Finance Amount
    headers[6] = new DataGridHeader("FINANCE_AMOUNT", "8%", Localization.getGTPString(language, "FINANCED_AMNT"));
    headers[6].addAttribute("classes", "align-right");
    // Outstanding Repayment Amount
    headers[7] = new DataGridHeader("OUTSTANDING_REPAY_AMOUNT", "10%", Localization.getGTPString(language, "OUTSTANDING_REPAY_AMT"));
    headers[7].addAttribute("classes", "align-right");
    // Finance Issue Date
    headers[8] = new DataGridHeader("FINANCE_ISSUE_DATE", "6%", Localization.getGTPString(language, "FINANCE_ISSUE_DATE"));
    headers[8].addAttribute("classes", "align-right");
    // Finance Due Date
    headers[9] = new DataGridHeader("FINANCE_DUE_DATE", "6%", Localization.getGTPString(language, "FINANCE_DUE_DATE"));
    headers[9].addAttribute("classes", "align-right");
    // Status
    headers[10] = new DataGridHeader("STATUS", "7%", Localization.getGTPString(language, "STATUS"));
    headers[10].addAttribute("classes", "align-center");

    // Setting of the attributes we wants to add
    final Map customAttributes = new HashMap();

    // Caption of the grid
    customAttributes.put("caption", Localization.getString(language, "TABLE_FINANCES_LIST"));

    // Message that has to be shown when the data are being loaded
    customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_FINANCES_DATA"));

    // Message that has to be shown when there are no data to be shown
    customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_FINANCES_DATA"));

    // Allowing multiple selection of rows
    customAttributes.put("selectionMode", "multiple");
     
    // Setting the CSS Style to have a fixed width
    customAttributes.put("style", "width: 1230px");

    // Adding the indirect selection and enhanced pagination DataGrid Plugins
    // Adding the multiple selection Plugin through the "indirectSelection" option since"selectionMode"
    // is set to "multiple"
    customAttributes.put(
                    "plugins",
                    "{indirectSelection: {headerSelector: 'true',width: '30px',styles: 'text-align: center;'}, "
            + "paginationEnhanced: {pageSizes: ['10','25','50','100'],"
            + "description: true,sizeSwitch: true,pageStepper: true,gotoButton: true,maxPageStep: 7,position: ' top '}}");

    // Adding default CSS classes to the grid
    customAttributes.put("class", "grid linkableGrid");

    // Allows the selection to be kept even when data is refreshed
    customAttributes.put("keepSelection", "true");

    // Creating the Grid
    final EnhancedDataGrid grid = new EnhancedDataGrid(gridID, headers, customAttributes);
    
          
    root.addElement(grid);
  
    // This container is added after the grid, so the OK and cancel buttons render below it.
    final Div container = new Div();
    
    // ok button
    final DojoButton addFinanceButton = new DojoButton(Localization.getString(language, "XSL_ACTION_OK"));
    //cancel button
    final DojoButton cancelButton = new DojoButton(Localization.getString(language, "XSL_ACTION_CANCEL"));

    if ("IN".equalsIgnoreCase(productCode))
    {
      // The OK and cancel handlers look the grid up by the fixed id bulk_repaydata_grid, not by
      // gridID. They reach this grid only when the option parameter plus "data_grid" normalizes to
      // that id.
      addFinanceButton.addAttribute("onclick","oblatro.processInvoiceRepayRecords(dijit.byId('bulk_repaydata_grid'))");
      cancelButton.addAttribute("onclick","oblatro.closeRepaymentGrid(dijit.byId('bulk_repaydata_grid'))");
    }
    else if ("IP".equalsIgnoreCase(productCode))
    {
      addFinanceButton.addAttribute("onclick","oblatro.processInvoicePayableRepayRecords(dijit.byId('bulk_repaydata_grid'))");
      cancelButton.addAttribute("onclick","oblatro.closeRepaymentGrid(dijit.byId('bulk_repaydata_grid'))");
    }
    container.addElement(addFinanceButton);
    container.addElement(cancelButton);
   
     root.addElement(container);
     LOG.info("listOfFinancesForBulkRepayment method Completed.");
     // Returns the whole div as string
    return root.toString();
  }
}
