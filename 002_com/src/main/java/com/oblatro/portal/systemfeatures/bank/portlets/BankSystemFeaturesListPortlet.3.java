package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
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
import org.apache.ecs.html.Option;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bank system features list portlet. Builds the search forms, data stores and grids
 * for the bank customer screens.
 */
public class BankSystemFeaturesListPortlet extends ActionPortlet {
    /**
     * Logger of this class
     */
    private static final Logger LOG = LoggerFactory
            .getLogger(BankSystemFeaturesListPortlet.class);

    /**
     * Shared by every instance and overwritten from the request at the start of each change
     * method. It must be set before the add-button permission check and anchor read it, or they
     * would use the screen from an earlier call.
     */
    private static String SCREEN_NAME = "";

    /**
     * Built once, when the class is initialised, from the engine context path and servlet path.
     * Every data store on these screens appends its own ajaxoption and filters to this one search
     * action.
     */
    private static String GET_BANK_DATA_URL = EngineContext.getContextPath()
            + EngineContext.getServletPath() + "/screen/AjaxScreen"
            + "/action/" + "BankSystemSearchAction";

    /**
     * A null value is not omitted. String.valueOf turns it into the literal text "null", so the
     * query receives company=null when no company parameter was sent.
     */
    private static String encodeQueryValue(final String value) {
        if (value == null) {
            return String.valueOf(value);
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            // UTF-8 is a charset every JVM must support, so this branch is not expected to run. It
            // is rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds the customer entity list for one company: an abbreviated-name and name search form, a
     * grid fed from the search action, and an add button. The store is filtered by the company and
     * option request parameters, and the button appears only when the user has the permission for
     * the add request.
     */
    public ElementContainer changeCustomerEntity(final RunData data){
        final ElementContainer root = new ElementContainer();

        // Read some useful parameters from the provided RunData.
        BankSystemFeaturesListPortlet.SCREEN_NAME = data.getScreen();
        // The request user must be a GTPUser. Its language selects every label and message on the
        // screen.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        // Get the company abbv name parameter.
        final String companyAbbvName = data.getParameters().getString("company", "");
        
        // Get the optional switch parameter.
        final String option = data.getParameters().getString("option", "");

        // The array size must equal the number of rows filled below. A slot left unfilled stays
        // null and is still passed to the search form.
        final FormFieldRow[] searchFormRows = new FormFieldRow[2];

        // Create the abbv name field row.
        final FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization
                .getGTPString(language, "ABBVNAME_LABEL"));
        final TextBox abbvName = new TextBox("abbv_name");
        abbvName.addAttribute("size", "10");
        // maxlength 15 lets the field hold more characters than its visible size of 10.
        abbvName.addAttribute("maxlength", "15");
        abbvNameRow.addElement(abbvName);
        searchFormRows[0] = abbvNameRow;

        // Create the name field row.
        final FormFieldRow nameRow = new FormFieldRow("name", Localization
                .getGTPString(language, "NAME_LABEL"));
        final TextBox name = new TextBox("name");
        name.addAttribute("size", "35");
        name.addAttribute("maxlength", "35");
        nameRow.addElement(name);
        searchFormRows[1] = nameRow;

        // Create and add the search form.
        root.addElement(getSearchForm(searchFormRows,
                "BCSTMRENTITY", data, false));

        // Create the data store.
        final DataStore store = new ItemFileReadStore("bankCustomerEntityStore",
                BankSystemFeaturesListPortlet.GET_BANK_DATA_URL + "?ajaxoption="
                        + "BCSTMRENTITY" + "&company=" + encodeQueryValue(companyAbbvName)  + "&option=" + encodeQueryValue(option));

        // Create the table headers to exclude.
        final List headersToExclude = new ArrayList();

        // Create the data grid headers.
        final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2,
                headersToExclude, language);

        // Create the custom attributes.
        final Map customAttributes = new HashMap();
        customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_ENTITIES_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_ENTITIES_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_ENTITIES_DATA"));
        // The sort rule is referenced by name, so the same name is shared by every grid in this
        // class that sets canSort.
        customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

        // The grid reads its rows from the store at display time, so the search form and grid are
        // tied together only through the store's search action.
        final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerEntityGrid", store, headers,customAttributes);
        root.addElement(grid);
        
        // These parameters serve twice: they derive the permission for the check below and form
        // the button's GET link. The checked permission therefore always matches the request the
        // button sends. The company here is HTML-encoded, while the data store URL uses URL
        // encoding.
        final RequestParametersSet paramsAddSet = new RequestParametersSet()
        	.add(new RequestParameter("operation", "ADD_FEATURES"))
        	.add(new RequestParameter("option", "CUSTOMER_ENTITY_MAINTENANCE"))
        	.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));
        
        // Add the new button if the user has the permission for it.
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME , paramsAddSet),((GTPUser) data.getUser()).getEntities())){
            
        	// Only created when permitted, so a user without the permission gets the grid with no
        	// button container.
        	final Div actions = new Div();
        	actions.setClass("widgetContainer portlet-list-screen-button");
            final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
                    "TABLE_ADD_NEW_ENTITY"));
            final A anchorAdd = AnchorBuilder.newGETAnchor(addButton ,SCREEN_NAME, paramsAddSet);
            // Clicking the button navigates to the href built by the anchor, so the button's
            // target changes with paramsAddSet.
            addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href") + "'");
            actions.addElement(addButton);
            
            root.addElement(actions);
        }

        return root;
    }
    
    /**
     * Builds the customer user list for the company in the request. The form shows the company
     * read-only and offers last name, first name and login ID search fields. The grid is filtered
     * by company and option, and this screen offers no add button.
     */
    public ElementContainer changeCustomerUserAuthentication(final RunData data){
        final ElementContainer root = new ElementContainer();

        // Read some useful parameters from the provided RunData.
        BankSystemFeaturesListPortlet.SCREEN_NAME = data.getScreen();
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        // Get the company abbv name parameter.
        final String companyAbbvName = data.getParameters().getString("company", null);

        final FormFieldRow[] searchFormRows = new FormFieldRow[4];

        // Create the company field row.
        final FormFieldRow companyRow = new FormFieldRow("", Localization
                .getGTPString(language, "COMPANY"));
        // The company row is created with an empty field name and holds only the HTML-encoded
        // text, so it is shown read-only and is not an input.
        companyRow.addElement(companyAbbvName == null ? null : SecurityUtils.encodeHTML(companyAbbvName));
        searchFormRows[0] = companyRow;

        // Create last name field row.
        final FormFieldRow lastNameRow = new FormFieldRow("last_name", Localization
                .getGTPString(language, "LAST_NAME_LABEL"));
        final TextBox lastName = new TextBox("last_name");
        lastName.addAttribute("size", "20");
        lastName.addAttribute("maxlength", "20");
        lastNameRow.addElement(lastName);
        searchFormRows[1] = lastNameRow;

        // Create first name field row.
        final FormFieldRow firstNameRow = new FormFieldRow("first_name", Localization
                .getGTPString(language, "FIRST_NAME_LABEL"));
        final TextBox firstName = new TextBox("first_name");
        firstName.addAttribute("size", "20");
        firstName.addAttribute("maxlength", "20");
        firstNameRow.addElement(firstName);
        searchFormRows[2] = firstNameRow;

        final FormFieldRow loginIdRow = new FormFieldRow("loginId", Localization
                .getGTPString(language, "LOGIN_LABEL"));
        final TextBox loginId = new TextBox("loginId");
        loginId.addAttribute("size", "15");
        loginId.addAttribute("maxlength", "15");
        loginIdRow.addElement(loginId);
        searchFormRows[3] = loginIdRow;
        
        // Create and add the search form.
        root.addElement(getSearchForm(searchFormRows,
                "BCSTMRUSRAUTHENT", data, false));
        
        // Get the optional switch parameter.
        final String option = data.getParameters().getString("option", "");

        // Create the data store.
        final DataStore store = new ItemFileReadStore("bankCustomerUserAuthenticationStore",
                BankSystemFeaturesListPortlet.GET_BANK_DATA_URL + "?ajaxoption="
                        + "BCSTMRUSRAUTHENT" + "&company=" + encodeQueryValue(companyAbbvName)  + "&option=" + encodeQueryValue(option));

        // Create the table headers to exclude.
        final List headersToExclude = new ArrayList();

        // Create the data grid headers.
        final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0,
                headersToExclude, language);

        // Create the custom attributes.
        final Map customAttributes = new HashMap();
        customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
        customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

        final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerUserAuthenticationGrid", store, headers,
                customAttributes);
        root.addElement(grid);

        return root;
    }
    
    /**
     * Builds the customer bank company list. Unlike the entity and user screens, no company
     * parameter is read, so the store is filtered only by option.
     */
    public ElementContainer changeCustomerBanks(final RunData data){
        final ElementContainer root = new ElementContainer();

        // Read some useful parameters from the provided RunData.
        BankSystemFeaturesListPortlet.SCREEN_NAME = data.getScreen();
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        final FormFieldRow[] searchFormRows = new FormFieldRow[2];

        // Create the abbv name field row.
        final FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization
                .getGTPString(language, "ABBVNAME_LABEL"));
        final TextBox abbvName = new TextBox("abbv_name");
        abbvName.addAttribute("size", "10");
        abbvName.addAttribute("maxlength", "15");
        abbvNameRow.addElement(abbvName);
        searchFormRows[0] = abbvNameRow;

        // Create the name field row.
        final FormFieldRow nameRow = new FormFieldRow("name", Localization
                .getGTPString(language, "NAME_LABEL"));
        final TextBox name = new TextBox("name");
        name.addAttribute("size", "35");
        name.addAttribute("maxlength", "35");
        nameRow.addElement(name);
        searchFormRows[1] = nameRow;

        // Create and add the search form.
        root.addElement(getSearchForm(searchFormRows,
                "BCSTMRBANKS", data, false));
        
        // Get the optional switch parameter.
        final String option = data.getParameters().getString("option", "");

        // Create the data store.
        final DataStore store = new ItemFileReadStore("bankCustomerBanksStore",
                BankSystemFeaturesListPortlet.GET_BANK_DATA_URL + "?ajaxoption="
                        + "BCSTMRBANKS" + "&option=" + encodeQueryValue(option));

        // Create the table headers to exclude.
        final List headersToExclude = new ArrayList();

        // Create the data grid headers.
        final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2,
                headersToExclude, language);

        // Create the custom attributes.
        final Map customAttributes = new HashMap();
        customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
        customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

        final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerBanksGrid", store, headers,
                customAttributes);
        root.addElement(grid);

        return root;
    }
    
    /**
     * Builds the customer permissions company list. As on the banks screen, the store is filtered
     * only by option.
     */
    public ElementContainer changeCustomerPermissions(final RunData data){
        final ElementContainer root = new ElementContainer();

        // Read some useful parameters from the provided RunData.
        BankSystemFeaturesListPortlet.SCREEN_NAME = data.getScreen();
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        final FormFieldRow[] searchFormRows = new FormFieldRow[2];

        // Create the abbv name field row.
        final FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization
                .getGTPString(language, "ABBVNAME_LABEL"));
        final TextBox abbvName = new TextBox("abbv_name");
        abbvName.addAttribute("size", "10");
        abbvName.addAttribute("maxlength", "15");
        abbvNameRow.addElement(abbvName);
        searchFormRows[0] = abbvNameRow;

        // Create the name field row.
        final FormFieldRow nameRow = new FormFieldRow("name", Localization
                .getGTPString(language, "NAME_LABEL"));
        final TextBox name = new TextBox("name");
        name.addAttribute("size", "35");
        name.addAttribute("maxlength", "35");
        nameRow.addElement(name);
        searchFormRows[1] = nameRow;

        // Create and add the search form.
        root.addElement(getSearchForm(searchFormRows,
                "BCSTMRPERM", data, false));
        
        // Get the optional switch parameter.
        final String option = data.getParameters().getString("option", "");

        // Create the data store.
        final DataStore store = new ItemFileReadStore("bankCustomerPermissionStore",
                BankSystemFeaturesListPortlet.GET_BANK_DATA_URL + "?ajaxoption="
                        + "BCSTMRPERM" + "&option=" + encodeQueryValue(option));

        // Create the table headers to exclude.
        final List headersToExclude = new ArrayList();

        // Create the data grid headers.
        final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2,
                headersToExclude, language);

        // Create the custom attributes.
        final Map customAttributes = new HashMap();
        customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
        customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

        final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerPermissionGrid", store, headers,
                customAttributes);
        root.addElement(grid);

        return root;
    }
    
    /**
     * Builds the customer authorisation list for the company in the request. It loads the company
     * and its access control list for the product drop-down and checks whether the company has
     * entities. It then adds the grid and, when permitted, an add button. A failed company or
     * entity lookup returns an error element instead of the screen.
     */
    public ElementContainer changeCustomerAuthorisation(final RunData data){
        final ElementContainer root = new ElementContainer();

        // Read some useful parameters from the provided RunData.
        BankSystemFeaturesListPortlet.SCREEN_NAME = data.getScreen();
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        // Get the company abbv name parameter.
        final String companyAbbvName = data.getParameters().getString("company", null);

        // Three rows: the read-only company, the entity text box and the product code select.
        final FormFieldRow[] searchFormRows = new FormFieldRow[3];

        // Create the company field row.
        final FormFieldRow abbvNameRow = new FormFieldRow("", Localization
                .getGTPString(language, "COMPANY"));
        // Same read-only company display as on the user authentication screen. It stays empty when
        // no company parameter was sent.
        abbvNameRow.addElement(companyAbbvName == null ? null : SecurityUtils.encodeHTML(companyAbbvName));
        searchFormRows[0] = abbvNameRow;

        // Create the entity field row.
        final FormFieldRow entityRow = new FormFieldRow("entity", Localization
                .getGTPString(language, "ENTITY"));
        final TextBox entity = new TextBox("name");
        entity.addAttribute("size", "20");
        entity.addAttribute("maxlength", "35");
        entityRow.addElement(entity);
        searchFormRows[1] = entityRow;

        // Create the product code field row.
        final FormFieldRow productsRow = new FormFieldRow("product_code", Localization
                .getGTPString(language, "PRODUCTCODE"));
        // The select starts with only the "*" option. Product codes are appended from the
        // company's access control list further down.
        final FilteringSelect productCode = new FilteringSelect("product_code");
        productCode.addAttribute("size", "20");
        productCode.addAttribute("maxlength", "35");
        
        // Add an "*" option to the product list.
        Option star = new Option();
        star.setValue("*");
        star.addElement("*");
        productCode.addElement(star);
        
        GTPCompany customerCompany;
        GTPAccessControlList acl;
        try {
            // The company and its access control list must load before the product list can be
            // built. If either lookup fails, the method returns only an error element, and the
            // search form and rows built so far are dropped.
            customerCompany = GTPSecurity.getCompany(companyAbbvName, "03");
            acl = GTPSecurity.getACL(customerCompany);
        } catch (final CompanyNotFoundException e) {
            // The error is logged here and also rendered for the user through the GTPException
            // element returned below.
            BankSystemFeaturesListPortlet.LOG.error("Change Customer Authorisation, Company not found: ", e);
            return new GTPException(data, "Change Customer Authorisation, Company not found: "
                    + companyAbbvName, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
        } catch (final GTPException e) {
            BankSystemFeaturesListPortlet.LOG.error("Change Customer Authorisation", e);
            return new GTPException(data, "Change Customer Authorisation"
                    + companyAbbvName, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }

        // Load the product codes for the drop down.
        buildProductList(data, acl, productCode, "", true);

        // The select is placed in the row only after its options are loaded, so the search form
        // shows the full product list.
        productsRow.addElement(productCode);
        searchFormRows[2] = productsRow;
        
        // Create and add the search form.
        root.addElement(getSearchForm(searchFormRows,
                "BCSTMRAUTHOR", data, false));
        
        // Get the optional switch parameter.
        final String option2 = data.getParameters().getString("option", "");

        // Create the data store.
        final DataStore store = new ItemFileReadStore("bankCustomerAuthorisationStore",
                BankSystemFeaturesListPortlet.GET_BANK_DATA_URL + "?ajaxoption="
                        + "BCSTMRAUTHOR" + "&company=" + encodeQueryValue(companyAbbvName)  + "&option=" + encodeQueryValue(option2));
        
        // Verify if the customer has any entities.
        List entities;
        try {
            // customerCompany is always assigned here, because both catch blocks above return.
            entities = Entity.retrieveFromCompany(customerCompany.getIdAsString());
        } catch (final GTPException e) {
            // An entity lookup failure ends the screen just like a company lookup failure, even
            // though the grid store was already built.
            BankSystemFeaturesListPortlet.LOG.error("Change Customer Authorisation, problem retrieving entities", e);
            return new GTPException(data, "Change Customer Authorisation, problem retrieving entities"
                    + companyAbbvName, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }
        
        // Create the table headers to exclude (entity column).
        final List headersToExclude = new ArrayList();
        // The ENTITY column is left out only when the customer company has no entities. Otherwise
        // all columns for this grid are kept.
        if (entities.isEmpty()) {
            headersToExclude.add("ENTITY");
        }

        // Create the data grid headers.
        final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(1,
                headersToExclude, language);

        // Create the custom attributes.
        final Map customAttributes = new HashMap();
        customAttributes.put("summary", Localization.getString(language, "TABLE_CAPTION_AUTHORISATIONS_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_AUTHORISATION_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_NO_AUTHORISATION_DATA"));

        final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerAuthorisationGrid", store, headers,
                customAttributes);
        root.addElement(grid);

        // Create the add new authorisation button.
        final RequestParametersSet paramsAddSet = new RequestParametersSet().add(new RequestParameter("operation", "ADD_FEATURES"))
        	.add(new RequestParameter("option", "CUSTOMER_AUTHORISATION_MAINTENANCE"))
        	.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));

        // Same permission rule as on the entity screen: the button appears only if the user may
        // send this exact add request for their entities.
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME , paramsAddSet),((GTPUser) data.getUser()).getEntities())){
            
        	final Div actions = new Div();
        	actions.setClass("widgetContainer portlet-list-screen-button");
            final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
                    "TABLE_ADD_NEW_AUTHORISATION"));
            final A anchorAdd = AnchorBuilder.newGETAnchor(addButton ,SCREEN_NAME, paramsAddSet);
            addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href") + "'");
            actions.addElement(addButton);
            
            root.addElement(actions);
        }

        return root;
    }
    
    /**
     * Builds the customer references company list. As on the banks and permissions screens, the
     * store is filtered only by option.
     */
    public ElementContainer changeCustomerReferences(final RunData data){
        final ElementContainer root = new ElementContainer();

        // Read some useful parameters from the provided RunData.
        BankSystemFeaturesListPortlet.SCREEN_NAME = data.getScreen();
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        final FormFieldRow[] searchFormRows = new FormFieldRow[2];

        // Create the abbv name field row.
        final FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization
                .getGTPString(language, "ABBVNAME_LABEL"));
        final TextBox abbvName = new TextBox("abbv_name");
        abbvName.addAttribute("size", "10");
        abbvName.addAttribute("maxlength", "15");
        abbvNameRow.addElement(abbvName);
        searchFormRows[0] = abbvNameRow;

        // Create the name field row.
        final FormFieldRow nameRow = new FormFieldRow("name", Localization
                .getGTPString(language, "NAME_LABEL"));
        final TextBox name = new TextBox("name");
        name.addAttribute("size", "35");
        name.addAttribute("maxlength", "35");
        nameRow.addElement(name);
        searchFormRows[1] = nameRow;

        // Create and add the search form.
        root.addElement(getSearchForm(searchFormRows,
                "BCSTMRREF", data, false));
        
        // Get the optional switch parameter.
        final String option = data.getParameters().getString("option", "");

        // Create the data store.
        final DataStore store = new ItemFileReadStore("bankCustomerReferencesStore",
                BankSystemFeaturesListPortlet.GET_BANK_DATA_URL + "?ajaxoption="
                        + "BCSTMRREF" + "&option=" + encodeQueryValue(option));

        // Create the table headers to exclude.
        final List headersToExclude = new ArrayList();

        // Create the data grid headers.
        final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2,
                headersToExclude, language);

        // Create the custom attributes.
        final Map customAttributes = new HashMap();
        customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
        customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

        final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerReferencesGrid", store, headers,
                customAttributes);
        root.addElement(grid);

        return root;
    }
}
