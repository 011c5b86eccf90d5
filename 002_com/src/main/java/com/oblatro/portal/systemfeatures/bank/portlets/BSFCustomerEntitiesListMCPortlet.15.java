package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.Form;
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
import org.apache.ecs.html.Input;
import org.apache.ecs.html.Option;
import org.apache.turbine.util.RunData;

/**
 * Each public method renders one selection screen: a search form plus a grid whose data store
 * reads from BankSystemSearchAction. The code given to getSearchForm is the same one sent as
 * ajaxoption to the store, so change both together. SCREEN_NAME is static, so it holds whatever
 * screen the most recent method call stored.
 */
@Deprecated
public class BSFCustomerEntitiesListMCPortlet extends ActionPortlet
{

    /** Name of the current screen, set by each select method. */
    private static String SCREEN_NAME = "";

    /** URL of the bank system search action. */
    private static String GET_BANK_DATA_URL = EngineContext.getContextPath()
            + EngineContext.getServletPath()
            + "/screen/AjaxScreen/action/BankSystemSearchAction";

    /**
     * Encodes a value for use in a query string.
     * 
     * @param value
     *            the value
     * 
     * @return the encoded value
     */
    private static String encodeQueryValue(String value)
    {
        try
        {
            // A null value is turned into the four letters "null" by String.valueOf, not into an
            // empty string. So a missing parameter reaches the search action as the literal text
            // "null". Spaces become '+' and reserved characters are percent-encoded, e.g. "a b&c"
            // becomes "a+b%26c", which keeps one value from splitting the query string.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Every Java platform must support UTF-8, so this branch is not reached in practice.
            // Returning "" still leaves the URL well-formed.
            return "";
        }
    }


    /**
     * Select bank.
     * 
     * @param data
     *            the data
     * 
     * @return the element container
     */
    public ElementContainer selectBank(RunData data)
    {
        SCREEN_NAME = data.getScreen();
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        ElementContainer root = new ElementContainer();

        // The array is sized to the rows filled below. Adding a row means enlarging it, or
        // getSearchForm receives a null slot.
        FormFieldRow[] searchFormRows = new FormFieldRow[2];

        // Abbreviated name
        FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(
                language, "ABBVNAME_LABEL"));

        final TextBox abbvName = new TextBox("abbv_name");
        abbvName.addAttribute("size", "10");
        // The box shows 10 characters but accepts up to 15.
        abbvName.addAttribute("maxlength", "15");
        abbvNameRow.addElement(abbvName);
        searchFormRows[0] = abbvNameRow;

        // Name
        FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language,
                "NAME_LABEL"));

        final TextBox name = new TextBox("name");
        name.addAttribute("size", "35");
        name.addAttribute("maxlength", "35");
        nameRow.addElement(name);
        searchFormRows[1] = nameRow;

        root.addElement(getSearchForm(searchFormRows, "BBANK", data, false));

        // Get the option (MC specific):
        final String option = data.getParameters().getString("option");

        // Create data store
        DataStore store = new ItemFileReadStore(
                "bankStore",
                (new StringBuilder()).append(GET_BANK_DATA_URL).append("?ajaxoption=")
                        .append("BBANK").append("&option=").append(encodeQueryValue(option)).toString());

        // The bank grid gets no action column. A click anywhere on the row is handled by
        // oblatro.grid.redirect instead.
        List headersToExclude = new ArrayList();
        headersToExclude.add("ACTION");

        // Build headers
        DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude,
                language);

        Map customAttributes = new HashMap();
        customAttributes.put("caption",
                Localization.getString(language, "TABLE_CAPTION_BANKS_LIST"));
        customAttributes.put("noDataMessage",
                Localization.getString(language, "TABLE_NO_BANK_DATA"));
        customAttributes.put("loadingMessage",
                Localization.getString(language, "TABLE_LOADING_BANK_DATA"));
        customAttributes.put("class", "grid linkableGrid");
        customAttributes.put("onRowClick", "oblatro.grid.redirect");
        customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

        EnhancedDataGrid grid = new EnhancedDataGrid("bankGrid", store, headers, customAttributes);

        root.addElement(grid);

        return root;
    }

    /**
     * Select a back office reference id.
     * 
     * @param data
     *            the data
     * 
     * @return the element container
     */
    public ElementContainer selectBoRefId(RunData data)
    {

        // Set first because the permission check and the Add link later in this method both read
        // SCREEN_NAME.
        SCREEN_NAME = data.getScreen();
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        final ElementContainer root = new ElementContainer();

        // Get the company (MC specific):
        final String companyAbbvName = data.getParameters().getString("company", null);

        // Three slots: entity, product code and reference, in that order.
        FormFieldRow[] searchFormRows = new FormFieldRow[3];

        // Company abbreviated name
        FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(
                language, "module_entity"));
        final TextBox abbvName = new TextBox("abbv_name");
        abbvName.addAttribute("size", "10");
        abbvName.addAttribute("maxlength", "15");
        abbvNameRow.addElement(abbvName);
        searchFormRows[0] = abbvNameRow;

        // Product Code
        final FormFieldRow productsRow = new FormFieldRow("product_code", Localization.getGTPString(
                language, "PRODUCTCODE_LABEL"));
        final FilteringSelect productCode = new FilteringSelect("product_code");
        productCode.addAttribute("size", "20");
        productCode.addAttribute("maxlength", "35");

        // Load the product codes list
        final Option star = new Option();
        // The wildcard option is added before buildProductList runs, so it is the first choice in
        // the list.
        star.setValue("*");
        star.addElement("*");

        productCode.addElement(star);
        buildProductList(data, productCode, "", true);
        productsRow.addElement(productCode);
        searchFormRows[1] = productsRow;

        // BoRefId name
        final FormFieldRow boRefIdRow = new FormFieldRow("name", Localization.getGTPString(language,
                "XSL_HEADER_BO_REFERENCE_ITEM"));
        final TextBox boRefId = new TextBox("name");
        boRefId.addAttribute("size", "10");
        boRefId.addAttribute("maxlength", "15");
        boRefIdRow.addElement(boRefId);
        searchFormRows[2] = boRefIdRow;

        root.addElement(getSearchForm(searchFormRows, "BOREFIDS", data, false));

        // Get the option (MC specific):
        final String option = data.getParameters().getString("option", "");

        // Create data store
        final DataStore store = new ItemFileReadStore(
                "selectBoRefIdStore",
                (new StringBuilder()).append(GET_BANK_DATA_URL).append("?ajaxoption=")
                        .append("BOREFIDS").append("&company=").append(encodeQueryValue(companyAbbvName))
                        .append("&option=").append(encodeQueryValue(option)).toString());

        // Build headers
        final DataGridHeader[] headers = new DataGridHeader[4];
        // The array length must equal the number of slots filled; an unfilled slot stays null.
        // ACTION sits at index 3, the fourth column, which is the column named by the
        // noSortOnFourthColumn sort hook. Widths add up to 20+20+20+10 = 70%.
        headers[0] = new DataGridHeader("ENTITY", "20%", Localization.getGTPString(language,
                "ENTITY"));
        final DataGridHeader productCodeHeader = new DataGridHeader("PRODUCTCODE", "20%",
                Localization.getGTPString(language, "PRODUCTCODE"));
        productCodeHeader.addAttribute("classes", "align-center");
        headers[1] = productCodeHeader;
        headers[2] = new DataGridHeader("REFERENCE", "20%", Localization.getGTPString(language,
                "REFERENCE"));
        // The header label is a non-breaking space, so the action column has no visible title.
        final DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%", "&nbsp;",
                "oblatro.grid.formatHTML");
        actionHeader.addAttribute("classes", "align-center");
        headers[3] = actionHeader;

        final Map customAttributes = new HashMap();
        customAttributes.put("caption",
                Localization.getString(language, "TABLE_CAPTION_BOREFID_LIST"));
        customAttributes.put("noDataMessage",
                Localization.getString(language, "TABLE_NO_BOREFID_DATA"));
        customAttributes.put("loadingMessage",
                Localization.getString(language, "TABLE_LOADING_BOREFID_DATA"));
        customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
        // The ACTION column is rendered with oblatro.grid.formatHTML, and the grid is told not to
        // escape HTML in the row data, so markup in that column is not escaped.
        customAttributes.put("escapeHTMLInData", "false");

        final EnhancedDataGrid grid = new EnhancedDataGrid("selectBoRefIdGrid", store, headers,
                customAttributes);

        root.addElement(grid);

        // Add action
        final RequestParametersSet paramsAddSet = new RequestParametersSet()
                .add(new RequestParameter("operation", "ADD_FEATURES"))
                .add(new RequestParameter("option", "CUSTOMER_BOREFERENCE_MAINTENANCE"))
                .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));
        // The whole button container is added only when the user's ACL grants the permission
        // derived from this screen and parameter set, across the user's entities. Without it, the
        // grid is shown with no Add button.
        if (GTPSecurityCheck.hasPermission(
                ((GTPRunData) data).getUserAcl(),
                GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
                ((GTPUser) data.getUser()).getEntities()))
        {
            final Div actions = new Div();
            actions.setClass("widgetContainer portlet-list-screen-button");

            // Add button:
            final DojoButton addButton = new DojoButton(
                    Localization.getGTPString(language, "TABLE_ADD_NEW_BOREFID"));
            // The anchor is built only to obtain its href. It is never added to the page; the
            // button navigates through its onClick instead.
            final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);

            addButton.addAttribute("onClick",
                    new StringBuilder("location.href='").append(anchorAdd.getAttribute("href"))
                            .append("'").toString());

            actions.addElement(addButton);
            root.addElement(actions);
        }
        return root;
    }

    /**
     * Select customer as counterparty.
     * 
     * @param data
     *            the data
     * 
     * @return the element container
     */
    public ElementContainer selectCustomerAsCounterparty(RunData data)
    {
        SCREEN_NAME = data.getScreen();
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        ElementContainer root = new ElementContainer();

        // Get the list of the already selected customers
        final String listOfKeys = data.getParameters().getString("list_keys");

        // Get the option
        final String option = data.getParameters().getString("option", "");

        FormFieldRow[] searchFormRows = new FormFieldRow[3];

        // Abbreviated name
        FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(
                language, "ABBVNAME_LABEL"));

        final TextBox abbvName = new TextBox("abbv_name");
        abbvName.addAttribute("size", "10");
        abbvName.addAttribute("maxlength", "15");
        abbvNameRow.addElement(abbvName);
        searchFormRows[0] = abbvNameRow;

        // Name
        FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language,
                "NAME_LABEL"));

        final TextBox name = new TextBox("name");
        name.addAttribute("size", "35");
        name.addAttribute("maxlength", "35");
        nameRow.addElement(name);
        searchFormRows[1] = nameRow;

        // List of keys (MC specific):
        FormFieldRow keysRow = new FormFieldRow("", "");
        // The row has no name or label and is collapsed to zero height. The hidden list_keys input
        // then goes out with the search form without taking up layout space.
        keysRow.addAttribute("style", "visibility:hidden;height:0px");

        final TextBox keys = new TextBox("list_keys");
        keys.addAttribute("type", "hidden");
        // When list_keys is absent the field value is empty. Otherwise the value is HTML-encoded
        // because it is written into an attribute.
        keys.addAttribute("value", listOfKeys != null ? SecurityUtils.encodeHTML(listOfKeys) : "");
        keysRow.addElement(keys);

        searchFormRows[2] = keysRow;

        root.addElement(getSearchForm(searchFormRows, "BCSTMRASCP", data, false));

        // Create data store
        DataStore store = new ItemFileReadStore(
                "selectCustomerAsCounterpartyStore",
                (new StringBuilder()).append(GET_BANK_DATA_URL).append("?ajaxoption=")
                        .append("BCSTMRASCP").append("&option=").append(encodeQueryValue(option))
                        .append("&list_keys=").append(encodeQueryValue(listOfKeys)).toString());

        // Build headers
        DataGridHeader[] headers = new DataGridHeader[2];
        // The two widths, 30% and 70%, add up to the full grid width.
        headers[0] = new DataGridHeader("ABBVNAME", "30%", Localization.getGTPString(language,
                "ABBVNAME"), "oblatro.grid.formatHTML");
        headers[1] = new DataGridHeader("NAME", "70%", Localization.getGTPString(language, "NAME"),
                "oblatro.grid.formatSimpleHTML");

        Map customAttributes = new HashMap();
        customAttributes.put("caption",
                Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
        customAttributes.put("noDataMessage",
                Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
        customAttributes.put("loadingMessage",
                Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
        customAttributes.put("class", "grid linkableGrid");
        customAttributes.put("onRowClick", "oblatro.grid.redirect");
        // Row data is not escaped, so the HTML formatters on both columns receive the markup as it
        // arrives.
        customAttributes.put("escapeHTMLInData", "false");

        EnhancedDataGrid grid = new EnhancedDataGrid("selectCustomerAsCounterpartyGrid", store,
                headers, customAttributes);

        root.addElement(grid);

        return root;
    }

    /**
     * Select customer counterparty.
     * 
     * @param data
     *            the data
     * 
     * @return the element container
     */
    public ElementContainer selectCustomerCounterparty(RunData data)
    {
        SCREEN_NAME = data.getScreen();
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();

        ElementContainer root = new ElementContainer();

        // Five slots, filled in the same order as the fields appear on the form.
        FormFieldRow[] searchFormRows = new FormFieldRow[5];

        // Entity abbreviated name
        FormFieldRow abbvNameRow = new FormFieldRow("entity", Localization.getGTPString(language,
                "ENTITY_LABEL"));

        TextBox abbvName = new TextBox("entity");
        abbvName.addAttribute("size", "20");
        abbvName.addAttribute("maxlength", "35");
        abbvNameRow.addElement(abbvName);
        searchFormRows[0] = abbvNameRow;

        // Customer abbreviated name
        FormFieldRow customerAbbvNameRow = new FormFieldRow("customer_abbv_name",
                Localization.getGTPString(language, "CUSTOMERABBVNAME_LABEL"));

        TextBox customerAbbvName = new TextBox("customer_abbv_name");
        customerAbbvName.addAttribute("size", "35");
        customerAbbvName.addAttribute("maxlength", "35");
        customerAbbvNameRow.addElement(customerAbbvName);
        searchFormRows[1] = customerAbbvNameRow;

        // Customer name
        FormFieldRow customerNameRow = new FormFieldRow("customer_name",
                Localization.getGTPString(language, "CUSTOMERNAME_LABEL"));

        TextBox customerName = new TextBox("customer_name");
        customerName.addAttribute("size", "35");
        customerName.addAttribute("maxlength", "35");
        customerNameRow.addElement(customerName);
        searchFormRows[2] = customerNameRow;

        // Counterparty abbreviated name
        FormFieldRow counterpartyAbbvNameRow = new FormFieldRow("counterparty_abbv_name",
                Localization.getGTPString(language, "COUNTERPARTYABBVNAME_LABEL"));

        TextBox counterpartyAbbvName = new TextBox("counterparty_abbv_name");
        counterpartyAbbvName.addAttribute("size", "35");
        counterpartyAbbvName.addAttribute("maxlength", "35");
        counterpartyAbbvNameRow.addElement(counterpartyAbbvName);
        searchFormRows[3] = counterpartyAbbvNameRow;

        // Counterparty name
        FormFieldRow counterpartyNameRow = new FormFieldRow("counterparty_name",
                Localization.getGTPString(language, "COUNTERPARTYNAME_LABEL"));

        TextBox counterpartyName = new TextBox("counterparty_name");
        counterpartyName.addAttribute("size", "35");
        counterpartyName.addAttribute("maxlength", "35");
        counterpartyNameRow.addElement(counterpartyName);
        searchFormRows[4] = counterpartyNameRow;

        root.addElement(getSearchForm(searchFormRows, "BCSTMRCP", data, false));

        // Get the option (MC specific):
        final String option = data.getParameters().getString("option", "");

        // Create data store
        final DataStore store = new ItemFileReadStore(
                "selectCustomerCounterpartyStore",
                (new StringBuilder()).append(GET_BANK_DATA_URL).append("?ajaxoption=")
                        .append("BCSTMRCP").append("&option=").append(encodeQueryValue(option)).toString());

        // Build headers
        DataGridHeader[] headers = new DataGridHeader[7];
        // Seven columns: six at 15% and the action column at 10%, for 6 × 15 + 10 = 100%.
        headers[0] = new DataGridHeader("COUNTERPARTYCOMPANYNAME", "15%",
                Localization.getGTPString(language, "COUNTERPARTYCOMPANYNAME"),
                "oblatro.grid.formatSimpleHTML");
        headers[1] = new DataGridHeader("CUSTOMERABBVNAME", "15%",
                Localization.getGTPString(language, "CUSTOMERABBVNAME"));
        headers[2] = new DataGridHeader("CUSTOMERNAME", "15%", Localization.getGTPString(language,
                "CUSTOMERNAME"));
        headers[3] = new DataGridHeader("COUNTERPARTYABBVNAME", "15%",
                Localization.getGTPString(language, "COUNTERPARTYABBVNAME"));
        headers[4] = new DataGridHeader("COUNTERPARTYNAME", "15%",
                Localization.getGTPString(language, "COUNTERPARTYNAME"));
        headers[5] = new DataGridHeader("ENTITY", "15%", Localization.getGTPString(language,
                "ENTITY"));

        // The select-all checkbox is serialised with toString and used as the ACTION header label.
        // Its click runs the client-side fncSelectAllRecords. ACTION is index 6, the seventh
        // column, matching noSortOnSeventhColumn.
        final Input selectall = new Input();
        selectall.setID("select_all_box");
        selectall.setType("checkbox").setName("select_all_box")
                .addAttribute("onclick", "fncSelectAllRecords()");
        final DataGridHeader selectAllHeader = new DataGridHeader("ACTION", "10%",
                selectall.toString(), "oblatro.grid.formatHTML");
        selectAllHeader.addAttribute("classes", "align-center");
        headers[6] = selectAllHeader;

        Map customAttributes = new HashMap();
        customAttributes.put("caption",
                Localization.getString(language, "TABLE_CAPTION_CUSTOMERS_COUNTERPARTIES_LIST"));
        customAttributes.put("noDataMessage",
                Localization.getString(language, "TABLE_NO_CUSTOMERS_COUNTERPARTIES_DATA"));
        customAttributes.put("loadingMessage",
                Localization.getString(language, "TABLE_LOADING_CUSTOMERS_COUNTERPARTIES_DATA"));
        customAttributes.put("canSort", "oblatro.grid.noSortOnSeventhColumn");
        customAttributes.put("escapeHTMLInData", "false");

        EnhancedDataGrid grid = new EnhancedDataGrid("selectCustomerCounterpartyGrid", store,
                headers, customAttributes);

        root.addElement(grid);

        // Floated right, this container holds both action buttons and the posting form below the
        // grid.
        final Div actions = new Div();
        actions.setClass("widgetContainer");
        actions.setStyle("float:right");

        // Create 'associate' button
        final DojoButton associateButton = new DojoButton(
                Localization.getGTPString(language, "ACTION_ASSOCIATE_WITH_CUSTOMER"));
        // The associate and remove buttons differ only in their confirmation message key and their
        // last argument, 'associate' or 'dissociate'.
        associateButton
                .addAttribute(
                        "onClick",
                        "oblatro.concatCheckboxes(oblatro.getLocalization('associateCounterpartyConfirmation'), false, 'associate');");
        actions.addElement(associateButton);

        // Create 'remove association' button
        final DojoButton removeButton = new DojoButton(
                Localization.getGTPString(language, "ACTION_RESET_ASSOCIATION"));
        removeButton
                .addAttribute(
                        "onClick",
                        "oblatro.concatCheckboxes(oblatro.getLocalization('removeCounterpartyConfirmation'), false, 'dissociate');");
        actions.addElement(removeButton);

        // Build the duri for real action:
        final RelativeURI duriRealForm = new RelativeURI(EngineContext.getServerData());
        duriRealForm.setScreen(SCREEN_NAME);
        duriRealForm.addQueryData("operation", "SELECT_CUSTOMER_AS_COUNTERPARTY");
        duriRealForm.addQueryData("option", "CUSTOMER_COUNTERPARTY");

        // Create Form element
        Form realForm = new Form("RealForm");
        realForm.addAttribute("method", "POST");
        realForm.addAttribute("action", duriRealForm.toString());

        // This field is rendered without a value, so it carries nothing unless it is filled in on
        // the client before the form is submitted.
        final TextBox listKeys = new TextBox("list_keys");
        listKeys.setType("hidden");
        realForm.addElement(listKeys);

        actions.addElement(realForm);

        root.addElement(actions);

        return root;
    }

    /**
     * Select customer.
     * 
     * @param data
     *            the data
     * 
     * @return the element container
     */
    public ElementContainer selectCustomerMC(RunData data)
    {
        SCREEN_NAME = data.getScreen();
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        ElementContainer root = new ElementContainer();

        // Get the option (MC specific):
        final String option = data.getParameters().getString("option", "");

        FormFieldRow[] searchFormRows = new FormFieldRow[2];

        // Abbreviated name
        FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(
                language, "ABBVNAME_LABEL"));

        TextBox abbvName = new TextBox("abbv_name");
        abbvName.addAttribute("size", "35");
        abbvName.addAttribute("maxlength", "35");
        abbvNameRow.addElement(abbvName);
        searchFormRows[0] = abbvNameRow;

        // Name
        FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language,
                "NAME_LABEL"));

        TextBox name = new TextBox("name");
        name.addAttribute("size", "35");
        name.addAttribute("maxlength", "35");
        nameRow.addElement(name);
        searchFormRows[1] = nameRow;

        root.addElement(getSearchForm(searchFormRows, "BCSTMRMC", data, false));

        // Create data store
        DataStore store = new ItemFileReadStore(
                "selectCustomerStore",
                (new StringBuilder()).append(GET_BANK_DATA_URL).append("?ajaxoption=")
                        .append("BCSTMRMC").append("&option=").append(encodeQueryValue(option)).toString());

        // As in selectBank, the action column is left out and the whole row is the link, through
        // onRowClick.
        List headersToExclude = new ArrayList();
        headersToExclude.add("ACTION");

        // Build headers
        DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude,
                language);

        Map customAttributes = new HashMap();
        customAttributes.put("caption",
                Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
        customAttributes.put("noDataMessage",
                Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
        customAttributes.put("loadingMessage",
                Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
        customAttributes.put("class", "grid linkableGrid");
        customAttributes.put("onRowClick", "oblatro.grid.redirect");
        customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

        EnhancedDataGrid grid = new EnhancedDataGrid("selectCustomerGrid", store, headers,
                customAttributes);

        root.addElement(grid);

        return root;
    }

}
