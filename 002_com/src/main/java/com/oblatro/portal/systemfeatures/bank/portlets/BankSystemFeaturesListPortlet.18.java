package com.oblatro.portal.systemfeatures.bank.portlets;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPUser;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Input;
import org.apache.turbine.util.RunData;

public class BankSystemFeaturesListPortlet extends ActionPortlet {

	/**
	 * Static, so every instance and request shares it; line 34 overwrites it on each call and line
	 * 175 reads it back, so the assignment must stay ahead of building the form URL.
	 */
	private static String SCREEN_NAME = "";

    /**
     * Built once at class load, so the context and servlet paths must already be available when
     * the class is first used.
     */
    private static String GET_BANK_DATA_URL = EngineContext.getContextPath()
            + EngineContext.getServletPath()
            + "/screen/AjaxScreen/action/BankSystemSearchAction";

    /**
     * Builds the customer/counterparty association page. It contains a five-field search form, a
     * seven-column grid loaded by AJAX, and associate/reset buttons with a hidden POST form. All
     * labels use the user's language.
     */
    public ElementContainer selectCustomerCounterparty(RunData runData) {
        SCREEN_NAME = runData.getScreen();

        final GTPUser user = (GTPUser) runData.getUser();
        final String locale = user.getLanguage();

        final ElementContainer container = new ElementContainer();

        // Five search rows, filled at indices 0 to 4 below; the size must match the number of rows
        // added.
        final FormFieldRow[] suchFormRows = new FormFieldRow[5];
        FormFieldRow entityFormRow;
        TextBox entityNameField;
        entityFormRow = new FormFieldRow("entity", Localization.getGTPString(locale, "ENTITY_LABEL"));
        entityNameField = new TextBox("entity");
        // The entity box is narrower than the others but accepts the same 35 characters.
        entityNameField.addAttribute("size", "20");
        entityNameField.addAttribute("maxlength", "35");
        entityFormRow.addElement(entityNameField);
        
        suchFormRows[0] = entityFormRow;

        FormFieldRow customerAbbvNameFormRow;
        TextBox customerAbbvNameField;
        customerAbbvNameFormRow = new FormFieldRow(
                "customer_abbv_name",
                Localization.getGTPString(locale,
                        "CUSTOMERABBVNAME_LABEL"));
        customerAbbvNameField = new TextBox("customer_abbv_name");
        customerAbbvNameField.addAttribute("size", "35");
        customerAbbvNameField.addAttribute("maxlength", "35");
        customerAbbvNameFormRow.addElement(customerAbbvNameField);
        
        suchFormRows[1] = customerAbbvNameFormRow;

        FormFieldRow customerNameFormRow;
        TextBox customerNameField;
        customerNameFormRow = new FormFieldRow("customer_name",
                Localization.getGTPString(locale, "CUSTOMERNAME_LABEL"));
        customerNameField = new TextBox("customer_name");
        customerNameField.addAttribute("size", "35");
        customerNameField.addAttribute("maxlength", "35");
        customerNameFormRow.addElement(customerNameField);
        
        suchFormRows[2] = customerNameFormRow;

        FormFieldRow counterpartyAbbvNameFormRow;
        TextBox counterpartyAbbvNameField;
        counterpartyAbbvNameFormRow = new FormFieldRow(
                "counterparty_abbv_name",
                Localization.getGTPString(locale,
                        "COUNTERPARTYABBVNAME_LABEL"));
        counterpartyAbbvNameField = new TextBox("counterparty_abbv_name");
        counterpartyAbbvNameField.addAttribute("size", "35");
        counterpartyAbbvNameField.addAttribute("maxlength", "35");
        counterpartyAbbvNameFormRow.addElement(counterpartyAbbvNameField);
        
        suchFormRows[3] = counterpartyAbbvNameFormRow;

        FormFieldRow counterpartyNameFormRow;
        TextBox counterpartyNameField;
        counterpartyNameFormRow = new FormFieldRow("counterparty_name",
                Localization.getGTPString(locale, "COUNTERPARTYNAME_LABEL"));
        counterpartyNameField = new TextBox("counterparty_name");
        counterpartyNameField.addAttribute("size", "35");
        counterpartyNameField.addAttribute("maxlength", "35");
        counterpartyNameFormRow.addElement(counterpartyNameField);
        
        suchFormRows[4] = counterpartyNameFormRow;

        container.addElement(getSearchForm(suchFormRows, "BCSTMRCP", runData, false));

        final String optionValue = runData.getParameters().getString("option",
                "");

        // The option parameter is URL-encoded so characters such as & or = cannot break the query
        // string; for example "a&b" becomes "a%26b". The ajaxoption value matches the key passed
        // to the search form above.
        final DataStore selectCustomerCounterpartyStore = new ItemFileReadStore(
                "selectCustomerCounterpartyStore", GET_BANK_DATA_URL
                + "?ajaxoption=" + "BCSTMRCP" + "&option="
                + encodeQueryValue(optionValue));

        // Create grid.
        final DataGridHeader[] selectCustomerCounterpartyDGCols = new DataGridHeader[7];
        selectCustomerCounterpartyDGCols[0] = new DataGridHeader(
                "COUNTERPARTYCOMPANYNAME", "15%", Localization.getGTPString(
                        locale, "COUNTERPARTYCOMPANYNAME"),
                "oblatro.grid.formatSimpleHTML");
        selectCustomerCounterpartyDGCols[1] = new DataGridHeader(
                "CUSTOMERABBVNAME", "15%", Localization.getGTPString(locale,
                        "CUSTOMERABBVNAME"));
        selectCustomerCounterpartyDGCols[2] = new DataGridHeader("CUSTOMERNAME",
                "15%", Localization.getGTPString(locale, "CUSTOMERNAME"));
        selectCustomerCounterpartyDGCols[3] = new DataGridHeader(
                "COUNTERPARTYABBVNAME",
                "15%",Localization.getGTPString(locale, "COUNTERPARTYABBVNAME"));
        selectCustomerCounterpartyDGCols[4] = new DataGridHeader(
                "COUNTERPARTYNAME", "15%", Localization.getGTPString(locale,
                        "COUNTERPARTYNAME"));

		selectCustomerCounterpartyDGCols[5] = new DataGridHeader(
				"ENTITY", "15%", Localization.getGTPString(locale,
						"ENTITY"));
        // Push select all counterparty option in 7th column of data grid
        final Input selectall = new Input();
        selectall.setID("select_all_box");
        selectall.setType("checkbox").setName("select_all_box").addAttribute(
                "onclick", "fncSelectAllRecords()");
        // The header label is raw checkbox markup. Its onclick calls fncSelectAllRecords on the
        // client, and formatHTML renders the cells.
        final DataGridHeader selectAll = new DataGridHeader(
                "ACTION", "10%",
                selectall.toString(), "oblatro.grid.formatHTML");
        selectAll.addAttribute("classes", "align-center");
        selectCustomerCounterpartyDGCols[6] = selectAll;

        final Map<String, String> selectCustomerCounterpartyDGParams = new HashMap<String, String>();
        selectCustomerCounterpartyDGParams.put("caption", Localization
                .getString(locale,
                        "TABLE_CAPTION_CUSTOMERS_COUNTERPARTIES_LIST"));
        selectCustomerCounterpartyDGParams.put("noDataMessage",
                Localization.getString(locale,
                        "TABLE_NO_CUSTOMERS_COUNTERPARTIES_DATA"));
        selectCustomerCounterpartyDGParams.put("loadingMessage",
                Localization.getString(locale,
                        "TABLE_LOADING_CUSTOMERS_COUNTERPARTIES_DATA"));
        // The sort rule is named for the seventh column, which is the ACTION checkbox column at
        // index 6; moving or adding columns means changing this setting too.
        selectCustomerCounterpartyDGParams.put("canSort",
                "oblatro.grid.noSortOnSeventhColumn");
        // Cell values are rendered as HTML rather than escaped, which the HTML formatters on the
        // company-name and ACTION columns depend on.
        selectCustomerCounterpartyDGParams.put("escapeHTMLInData", "false");

        EnhancedDataGrid selectCustomerCounterpartyDG = new EnhancedDataGrid(
                "selectCustomerCounterpartyGrid",
                selectCustomerCounterpartyStore, selectCustomerCounterpartyDGCols,
                selectCustomerCounterpartyDGParams);
        container.addElement(selectCustomerCounterpartyDG);

        final Div cusmtomerCounterpartyActionsDiv = new Div();
        cusmtomerCounterpartyActionsDiv.setClass("widgetContainer");
        cusmtomerCounterpartyActionsDiv.setStyle("float:right");
        
        final DojoButton addCustomerCounterpartyBtn = new DojoButton(Localization.getGTPString(locale, "ACTION_ASSOCIATE_WITH_CUSTOMER"));
        // Both buttons make the same client call and differ only in the confirmation message key
        // and the action name passed.
        addCustomerCounterpartyBtn.addAttribute("onClick", "oblatro.concatCheckboxes(oblatro.getLocalization('associateCounterpartyConfirmation'), false, 'associate');");
        cusmtomerCounterpartyActionsDiv.addElement(addCustomerCounterpartyBtn);
        
        final DojoButton removeCustomerCounterpartyBtn = new DojoButton(Localization.getGTPString(locale, "ACTION_RESET_ASSOCIATION"));
        removeCustomerCounterpartyBtn.addAttribute("onClick", "oblatro.concatCheckboxes(oblatro.getLocalization('removeCounterpartyConfirmation'), false, 'dissociate');");
        cusmtomerCounterpartyActionsDiv.addElement(removeCustomerCounterpartyBtn);
        
        // The form posts back to the current screen with the operation and option fixed, so only
        // the submitted list_keys field changes between posts.
        final RelativeURI duriRealForm = new RelativeURI(EngineContext.getServerData());
        duriRealForm.setScreen(SCREEN_NAME);
        duriRealForm.addQueryData("operation", "SELECT_CUSTOMER_AS_COUNTERPARTY");
        duriRealForm.addQueryData("option", "CUSTOMER_COUNTERPARTY");
        
        final Form realForm = new Form("RealForm");
        realForm.addAttribute("method", "POST");
        realForm.addAttribute("action", duriRealForm.toString());
        final TextBox listKeys = new TextBox("list_keys");
        // Hidden so the key list is submitted without being shown to the user.
        listKeys.setType("hidden");
        realForm.addElement(listKeys);
        
        cusmtomerCounterpartyActionsDiv.addElement(realForm);
        container.addElement(cusmtomerCounterpartyActionsDiv);

        return container;
    }

    /**
     * UTF-8 is an encoding every Java platform must support, so the checked exception is not
     * expected and is rethrown unchecked.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

}
