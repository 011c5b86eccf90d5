/*
 * Renders maker-checker lists of bank users and of the logged-in user's own company's user
 * accounts, plus a bank picker, each as a search form above a Dojo grid, and builds the JSON that
 * such grids load. The render methods store the current screen name in the session and point each
 * grid store at an AjaxScreen action URL carrying an ajaxoption request code. The JSON methods
 * read that screen name back so the row anchors target the screen that was rendered, which means a
 * render call must come before them in the same session. Row actions depend on whether a list
 * element carries transaction data and on checks in MakerCheckerTools. The maker-checker switch is
 * read once per class load.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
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
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPUserTnxSet;
import com.oblatro.portal.security.util.UserTnxComparator;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.Option;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class BSFBankUserListMCPortlet.
 */
public class BSFBankUserListMCPortlet extends ActionPortlet {

    /** The session attribute holding the screen name rendered for the current user. */
    private static final String SCREEN_NAME_ATTRIBUTE = BSFBankUserListMCPortlet.class.getName() + ".SCREEN_NAME";
    
    /**
     * Gets the screen name recorded in the current user's session.
     * 
     * @param data the data
     * 
     * @return the screen name, or "" when none has been rendered yet
     */
    private static String getScreenName(RunData data) {
        // The attribute is stored per HTTP session, so it holds the screen of whichever render
        // method ran last in that session. If none has run yet, the JSON builders get "" and build
        // their anchors against an empty screen name.
        final Object screen = data.getSession().getAttribute(SCREEN_NAME_ATTRIBUTE);
        return screen == null ? "" : screen.toString();
    }

    /**
     * Request codes are sent as the ajaxoption query parameter of a grid store URL and are also
     * passed to getSearchForm, so one screen's search form and grid data share the same code.
     * BBANKMC goes with the maker-checker bank picker and BBNKUSRPROFMC with the bank user list.
     */
    private static final String SELECT_BANK_REQUEST_MC = "BBANKMC";
    private static final String BANK_USER_PROFILE_REQUEST_MC = "BBNKUSRPROFMC";

    /**
     * Code for the bank picker without maker-checker. selectBank uses it together with
     * GET_BANK_DATA_URL rather than the maker-checker action URL.
     */
    private static final String SELECT_BANK_REQUEST = "BBANK";

    /**
     * Built once at class initialisation as context path + servlet path +
     * "/screen/AjaxScreen/action/BankSystemSearchAction". A change to those paths after the class
     * loads is not picked up.
     */
    private static String GET_BANK_DATA_URL = EngineContext.getContextPath() + EngineContext.getServletPath()
            + "/screen/AjaxScreen/" + "action/" + "BankSystemSearchAction";

    /**
     * Read once at class initialisation and shared by every request. It picks the header set, the
     * sort rule, the search form size, and whether STATUS, MAKER_USER and the maker-checker
     * anchors are produced.
     */
    private static final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

    /**
     * Built the same way as GET_BANK_DATA_URL but targets MCBankSystemSearchAction. The
     * maker-checker grids in this class load their rows from this URL.
     */
    private static String GET_BANK_MC_DATA_URL = EngineContext.getContextPath() + EngineContext.getServletPath()
            + "/screen/AjaxScreen/" + "action/" + "MCBankSystemSearchAction";

    /**
     * Request code for the current company's user-account list. It is passed both to the search
     * form and to the store URL built in changeUserProfileMC.
     */
    private static String USER_ACCOUNT_REQUEST_MC = "USRACCMC";

    /**
     * Change bank user profile.
     *
     * @param data the data
     * @return the element container
     */
    public ElementContainer changeBankUserProfileMC(RunData data) {
        // The screen name is stored before anything else so that the later JSON request for this
        // grid, which reads it through getScreenName, builds anchors that point back at this
        // screen.
        final String SCREEN_NAME = data.getScreen();
        data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();

        ElementContainer root = new ElementContainer();

        // Abbreviated name of the bank whose users are listed. It is shown in the search form,
        // forwarded in the store URL, and added HTML-encoded to the add-user request.
        String companyAbbvName = data.getParameters().getString("company", null);

        // Build search form
        buildSearchFormBankUserProfile(data, language, root, companyAbbvName);

        // Build grid
        String option = data.getParameters().getString("option", "");
        // The store URL appends ajaxoption=BBNKUSRPROFMC, the company and the option to
        // GET_BANK_MC_DATA_URL. The grid fetches its rows from that address after the page loads.
        DataStore store = new ItemFileReadStore("bankUserProfileStore", GET_BANK_MC_DATA_URL + "?ajaxoption="
                + BANK_USER_PROFILE_REQUEST_MC + "&company=" + companyAbbvName + "&option=" + option);

        List headersToExclude = new ArrayList();
        // Header set 8 is used when maker-checker is on and 0 otherwise. No header is excluded, so
        // the headers must line up with the fields the JSON rows carry.
        DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders((makerCheckerEnabled) ? 8 : 0,
                headersToExclude, language);
        Map customAttributes = new HashMap();
        customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
        // Rows carry four fields without maker-checker and six with it, because STATUS and
        // MAKER_USER are added. That is why the named client function that blocks sorting on one
        // column differs between the two modes.
        if (makerCheckerEnabled) {
            customAttributes.put("canSort", "oblatro.grid.noSortOnSixthColumn");
        } else {
            customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
        }
        EnhancedDataGrid grid = new EnhancedDataGrid("bankUserProfileGrid", store, headers, customAttributes);
        root.addElement(grid);

        // Build the action button
        RequestParametersSet paramsAddSet = new RequestParametersSet()
                .add(new RequestParameter("operation", "ADD_FEATURES"))
                .add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE_MC"))
                .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));

        // The add button appears only when the user's ACL grants the permission derived from this
        // screen and the ADD_FEATURES parameter set, checked against the user's entities.
        // Otherwise the list renders without it.
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
                ((GTPUser) data.getUser()).getEntities())) {
            Div actions = new Div();
            actions.setClass("widgetContainer portlet-list-screen-button");

            DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_USER"));
            A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);

            // The button navigates by GET to the same href the anchor carries. The permission
            // check above and the request actually sent therefore use one parameter set.
            addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href") + "'");
            actions.addElement(addButton);
            root.addElement(actions);
        }

        // The container holds the search form, the grid and, when permitted, the add-button div,
        // in that order.
        return root;
    }

    /**
     * Change user profile.
     *
     * @param data the data
     * @return the element container
     */
    public ElementContainer changeUserProfileMC(RunData data) {
        // As in changeBankUserProfileMC, the screen is recorded so that getDisplayableUserList can
        // read it back when the grid's rows are requested.
        final String SCREEN_NAME = data.getScreen();
        data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();

        ElementContainer root = new ElementContainer();

        // Build search form
        buildSearchFormUserProfile(data, language, root);

        // Build grid
        String option = data.getParameters().getString("option", "");
        // No company parameter is sent, because this list covers the logged-in user's own company,
        // which getUserProfileJSONMC looks up from the user.
        DataStore store = new ItemFileReadStore("bankUserAccountStore", GET_BANK_MC_DATA_URL + "?ajaxoption="
                + USER_ACCOUNT_REQUEST_MC + "&option=" + option);

        List headersToExclude = new ArrayList();
        DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders((makerCheckerEnabled) ? 8 : 0,
                headersToExclude, language);
        Map customAttributes = new HashMap();
        customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
        if (makerCheckerEnabled) {
            customAttributes.put("canSort", "oblatro.grid.noSortOnSixthColumn");
        } else {
            customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
        }
        // The row builder for this grid HTML-encodes names itself, and its ACTION field is
        // ready-made anchor markup. This attribute is set to "false" for that data.
        customAttributes.put("escapeHTMLInData", "false");
        EnhancedDataGrid grid = new EnhancedDataGrid("bankUserAccountGrid", store, headers, customAttributes);
        root.addElement(grid);

        // Build the action button
        RequestParametersSet paramsAddSet = new RequestParametersSet()
                .add(new RequestParameter("operation", "ADD_FEATURES"))
                .add(new RequestParameter("option", "USER_ACCOUNT_MAINTENANCE_MC"));

        // Same permission check as the bank list, but the parameter set has no company entry.
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
                ((GTPUser) data.getUser()).getEntities())) {
            Div actions = new Div();
            actions.setClass("widgetContainer portlet-list-screen-button");

            DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_USER"));
            A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);

            addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href") + "'");
            actions.addElement(addButton);
            root.addElement(actions);
        }

        // Same layout as the bank list: search form, grid, then the optional add-button div.
        return root;
    }

    /**
     * Gets the bank MC json.
     *
     * @param data the data
     * @return the bank MC json
     */
    public JSONObject getBankMCJSON(RunData data) {
        // The name is read from the session rather than from data.getScreen(), so the modify
        // anchors and SCREEN URLs point at the screen recorded by the last render call in this
        // session.
        final String SCREEN_NAME = getScreenName(data);
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();

        // The two search values may be missing or empty and then leave the list unfiltered. Option
        // is used as given.
        String searchAbbvName = data.getParameters().getString("abbv_name");
        String searchName = data.getParameters().getString("name");
        String option = data.getParameters().getString("option");

        JSONObject companiesJson = new JSONObject();

        try {
            // Get branch companies
            CompanyComparator comparator = new CompanyComparator();
            comparator.setAscending(true);
            // The branch list is taken for the logged-in user's own company, sorted ascending by
            // the company comparator.
            GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
            CompanySet customers = GTPSecurity.getBranchList(currentCompany, comparator);

            // Each filter runs only for a non-empty value. With both fields blank every branch is
            // listed; with both filled, the two filters apply one after the other.
            if (searchAbbvName != null && !"".equals(searchAbbvName)) {
                customers.filter("ABBV_NAME", searchAbbvName);
            }
            if (searchName != null && !"".equals(searchName)) {
                customers.filter("NAME", searchName);
            }

            // Check if user has permission to modify
            RequestParametersSet paramsModifySet = new RequestParametersSet()
                    .add(new RequestParameter("option", SecurityUtils.encodeHTML(option)))
                    .add(new RequestParameter("company", "%"));
            // The permission is checked once, before the loop, with "%" as the company value
            // instead of a particular bank, so every row shares the same outcome.
            boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
                    ((GTPUser) data.getUser()).getEntities());

            // Build JSON object
            companiesJson.put("identifier", "ID");
            // The "identifier" entry names ID as each item's unique key and "label" names
            // COMPANY_NAME, the shape the grid's data store reads.
            companiesJson.put("label", "COMPANY_NAME");

            JSONArray companiesArr = new JSONArray();
            // Elements come out in the comparator's ascending order, filtered as above.
            Iterator itr = customers.elements();
            while (itr.hasNext()) {
                GTPCompany tmpCompany = (GTPCompany) itr.next();
                // The user's own company appears in its branch list and is skipped by comparing
                // numeric ids, so only other banks are listed.
                if (tmpCompany.getIdAsInt() == currentCompany.getIdAsInt()) {
                    continue;
                }

                String abbvName = tmpCompany.getAbbv_name();
                // The name is encoded before it is used both as visible link text and as the
                // company request parameter. A bank without an abbreviated name gets "&nbsp;", so
                // the cell is not empty.
                abbvName = abbvName != null ? SecurityUtils.encodeHTML(abbvName) : "&nbsp;";
                String companyId = tmpCompany.getIdAsString();

                // Build common RequestParameters
                paramsModifySet = new RequestParametersSet()
                        .add(new RequestParameter("option", SecurityUtils.encodeHTML(option)))
                        .add(new RequestParameter("company", abbvName));

                // Build the modify action
                A anchorModify = AnchorBuilder.newPOSTAnchor(new Font().addElement(abbvName).setStyle("font-size: 8pt"),
                        SCREEN_NAME, paramsModifySet);

                // Build the actions column
                StringBuilder actions = new StringBuilder();
                if (canModify) {
                    actions.append(anchorModify);
                }

                // Add JSON object
                Map extraJSONProperties = new Hashtable();
                // SCREEN holds the relative URL of the modify request for this bank, and ID holds
                // its id as text. Both are merged into the JSON built from the company object.
                extraJSONProperties.put("SCREEN", AnchorBuilder.getRelativeURL(SCREEN_NAME, paramsModifySet));
                extraJSONProperties.put("ID", companyId);
                JSONObject tmpCompanyJSONObj;
                // For the bank user profile option, the option value is also passed to
                // JSONUtils.toJSON, using its three-argument form. Any other option uses the plain
                // two-argument conversion.
                if (data.getParameters().get("option").toString().equals("BANK_USER_PROFILE_MAINTENANCE_MC")) {
                    tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties, data.getParameters()
                            .get("option").toString());
                } else {
                    tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);
                }
                companiesArr.put(tmpCompanyJSONObj);
            }
            // The items array is attached only after every company has been converted, so a
            // failure inside the loop leaves it out.
            companiesJson.put("items", companiesArr);
            return companiesJson;
        } catch (Exception e) {
            // Any failure in lookup, filtering or conversion is reported through GTPException with
            // the list error key. The method then carries on with whatever companiesJson already
            // holds.
            new GTPException(data, "List Banks", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }

        // Reached only after an exception, returning the object as far as it was built.
        return companiesJson;
    }

    /**
     * Gets the bank user profile json mc.
     *
     * @param data the data
     * @return the bank user profile json mc
     */
    public JSONObject getBankUserProfileJSONMC(RunData data) {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        // Bank abbreviated name as sent in the store URL by changeBankUserProfileMC. The bank is
        // looked up with company type "01".
        String companyAbbvName = data.getParameters().getString("company", null);

        JSONObject usersJson = new JSONObject();
        boolean isMCEnabled = makerCheckerEnabled;

        try {

            // Get bank company
            GTPCompany customerCompany = GTPSecurity.getCompany(companyAbbvName, "01");

            // Get user set
            UserTnxComparator userTnxComparator = new UserTnxComparator("LAST_NAME", false);
            // The comparator orders by LAST_NAME with its flag set to false. The set is fetched
            // with it and sorted again with the same comparator before filtering.
            GTPUserTnxSet usersTnxSet = GTPSecurity.getUserTnxList(customerCompany, userTnxComparator);
            usersTnxSet.sort(userTnxComparator);

            // The set is filtered in place against the request's search criteria before any row is
            // built. The maker-checker flag is passed so that helper can take it into account.
            MakerCheckerTools.filterOnSearchCriteria(data, makerCheckerEnabled, usersTnxSet);

            // Build JSON object
            usersJson.put("identifier", "LOGIN_ID");
            usersJson.put("label", "NAME");
            // Row building gets the bank name so that each action anchor carries the company
            // parameter. The result becomes the items array keyed by LOGIN_ID.
            JSONArray usersArr = getDisplayableBankUserList(data, user, language, companyAbbvName, isMCEnabled,
                    usersTnxSet);
            usersJson.put("items", usersArr);
        } catch (Exception e) {
            // On any failure the error is reported and the returned object may lack items.
            new GTPException(data, "Change User Account", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }

        return usersJson;
    }

    /**
     * Gets the user profile json mc.
     *
     * @param data the data
     * @return the user profile json mc
     */
    public JSONObject getUserProfileJSONMC(RunData data) {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        JSONObject usersJson = new JSONObject();
        boolean isMCEnabled = makerCheckerEnabled;

        try {
            // The same field and direction as the bank list are set here through setters. Unlike
            // the bank list, the set is not sorted again after fetching.
            UserTnxComparator userTnxComparator = new UserTnxComparator();
            userTnxComparator.setAscending(false);
            userTnxComparator.setComparatorField("LAST_NAME");

            GTPUserTnxSet usersTnxSet = null;
            // Get current company

            GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
            // Users come from the logged-in user's own company, so no company is read from the
            // request.
            usersTnxSet = GTPSecurity.getUserTnxList(currentCompany, userTnxComparator);

            MakerCheckerTools.filterOnSearchCriteria(data, isMCEnabled, usersTnxSet);

            // Build JSON object
            usersJson.put("identifier", "LOGIN_ID");
            usersJson.put("label", "NAME");
            // No company name is passed, so the anchors for these rows carry null in the company
            // slot.
            JSONArray usersArr = getDisplayableUserList(data, user, language, isMCEnabled, usersTnxSet);
            usersJson.put("items", usersArr);
        } catch (Exception e) {
            new GTPException(data, "Change User Account", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }

        return usersJson;
    }

    /**
     * Select bank.
     *
     * @param data the data
     * @param option the option
     * @return the element container
     */
    public ElementContainer selectBank(RunData data, String option) {
        // selectBank also records the screen name, so a later JSON request in this session uses
        // this screen for its anchors.
        final String SCREEN_NAME = data.getScreen();
        data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();

        ElementContainer root = new ElementContainer();

        // Build search form
        FormFieldRow[] searchFormRows = new FormFieldRow[2];

        // The abbreviated-name box here is 10 characters wide and accepts up to 15. The
        // maker-checker picker uses 35 for both.
        FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME_LABEL"));
        TextBox abbvName = new TextBox("abbv_name");
        abbvName.addAttribute("size", "10");
        abbvName.addAttribute("maxlength", "15");
        abbvNameRow.addElement(abbvName);
        searchFormRows[0] = abbvNameRow;

        FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
        TextBox name = new TextBox("name");
        name.addAttribute("size", "35");
        // The maximum length comes from the resource MAXIMUM_ALLOWED_COMP_NAME, so it follows
        // configuration rather than a constant.
        name.addAttribute("maxlength", DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_COMP_NAME"));
        nameRow.addElement(name);
        searchFormRows[1] = nameRow;

        // BBANK ties this search form to the same request code the store URL below carries.
        root.addElement(getSearchForm(searchFormRows, SELECT_BANK_REQUEST, data, false));

        // Build grid
        DataStore store = new ItemFileReadStore("bankStore", GET_BANK_DATA_URL + "?ajaxoption=" + SELECT_BANK_REQUEST
                + "&option=" + option);
        // The ACTION header is excluded and header set 2 is used. A row is opened by clicking it,
        // which the attributes below wire to oblatro.grid.redirect.
        List headersToExclude = new ArrayList();
        headersToExclude.add("ACTION");
        DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);
        Map customAttributes = new HashMap();
        customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_BANKS_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_BANK_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_BANK_DATA"));
        // The linkableGrid class and the onRowClick handler make a whole row act as the link.
        // Sorting is disabled on the third column.
        customAttributes.put("class", "grid linkableGrid");
        customAttributes.put("onRowClick", "oblatro.grid.redirect");
        customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
        EnhancedDataGrid grid = new EnhancedDataGrid("bankGrid", store, headers, customAttributes);
        root.addElement(grid);

        return root;
    }

    /**
     * Select bank mc.
     *
     * @param data the data
     * @return the element container
     */
    public ElementContainer selectBankMC(RunData data) {
        // Works like selectBank, but the option is read from the request and the store targets the
        // maker-checker action.
        final String SCREEN_NAME = data.getScreen();
        data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();

        ElementContainer root = new ElementContainer();

        // Build search form
        FormFieldRow[] searchFormRows = new FormFieldRow[2];

        FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME_LABEL"));
        TextBox abbvName = new TextBox("abbv_name");
        // Both size and maxlength are 35 here, unlike the 10 and 15 in selectBank.
        abbvName.addAttribute("size", "35");
        abbvName.addAttribute("maxlength", "35");
        abbvNameRow.addElement(abbvName);
        searchFormRows[0] = abbvNameRow;

        FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
        TextBox name = new TextBox("name");
        name.addAttribute("size", "35");
        name.addAttribute("maxlength", DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_COMP_NAME"));
        nameRow.addElement(name);
        searchFormRows[1] = nameRow;

        root.addElement(getSearchForm(searchFormRows, SELECT_BANK_REQUEST_MC, data, false));

        // Build grid
        String option = data.getParameters().getString("option");
        // Option is read without a default and appended to the store URL alongside BBANKMC.
        DataStore store = new ItemFileReadStore("bankStore", GET_BANK_MC_DATA_URL + "?ajaxoption="
                + SELECT_BANK_REQUEST_MC + "&option=" + option);
        List headersToExclude = new ArrayList();
        headersToExclude.add("ACTION");
        DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);
        Map customAttributes = new HashMap();
        customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_BANKS_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_BANK_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_BANK_DATA"));
        customAttributes.put("class", "grid linkableGrid");
        customAttributes.put("onRowClick", "oblatro.grid.redirect");
        customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
        EnhancedDataGrid grid = new EnhancedDataGrid("bankGrid", store, headers, customAttributes);
        root.addElement(grid);

        return root;
    }

    /**
     * Builds the search form for bank users.
     *
     * @param data the data
     * @param language the language
     * @param root the root
     * @param companyAbbvName the company_abbv_name
     */
    private void buildSearchFormBankUserProfile(RunData data, String language, ElementContainer root,
            String companyAbbvName) {

        // Build search form
        FormFieldRow[] searchFormRows = null;
        // Five rows are fixed here. With maker-checker, two more slots (indexes 5 and 6) are left
        // for buildSearchFormCommon, which is given start index 5.
        if (makerCheckerEnabled) {
            searchFormRows = new FormFieldRow[7];
        } else {
            searchFormRows = new FormFieldRow[5];
        }

        // The bank row shows the HTML-encoded bank name as plain text rather than an input, under
        // an empty field name.
        FormFieldRow bankRow = new FormFieldRow("", Localization.getGTPString(language, "BANK_LABEL"));
        bankRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
        searchFormRows[0] = bankRow;

        FormFieldRow lastNameRow = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
        TextBox lastName = new TextBox("last_name");
        lastName.addAttribute("size", "20");
        lastName.addAttribute("maxlength", "20");
        lastNameRow.addElement(lastName);
        searchFormRows[1] = lastNameRow;

        FormFieldRow firstNameRow = new FormFieldRow("first_name",
                Localization.getGTPString(language, "FIRST_NAME_LABEL"));
        TextBox firstName = new TextBox("first_name");
        firstName.addAttribute("size", "20");
        firstName.addAttribute("maxlength", "20");
        firstNameRow.addElement(firstName);
        searchFormRows[2] = firstNameRow;

        FormFieldRow loginIdRow = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
        TextBox loginId = new TextBox("loginId");
        loginId.addAttribute("size", "15");
        loginId.addAttribute("maxlength", "32");
        loginIdRow.addElement(loginId);
        searchFormRows[3] = loginIdRow;

        FormFieldRow searchLoginStatusRow = new FormFieldRow("searchLoginStatus",
                Localization.getGTPString(language, "PROFILE_STATUS"));
        Option active = new Option("A").addElement(Localization.getGTPString(language, "XSL_JURISDICTION_ACTIVE_YES"));

        Option inactive = new Option("I").addElement(Localization.getGTPString(language, "XSL_JURISDICTION_ACTIVE_NO"));
        Option lock = new Option("L").addElement(Localization.getGTPString(language, "XSL_JURISDICTION_LOCKED"));

        FilteringSelect outputTypes = new FilteringSelect("searchLoginStatus");
        outputTypes.addElement(new Option("*").addElement(""));
        outputTypes.addElement(active);
        outputTypes.addElement(inactive);
        outputTypes.addElement(lock);
        // put default on status active
        outputTypes.selectOption(1);

        // The selectOption(1) call above picks "A", because index 0 is the blank "*" entry, so the
        // form opens with the active status chosen.
        searchLoginStatusRow.addElement(outputTypes);
        searchFormRows[4] = searchLoginStatusRow;

        if (makerCheckerEnabled) {
            // N002_AAM is passed as a special case and the six N002_B statuses as exclusions to
            // buildSearchFormCommon, which writes its rows from index 5.
            List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();
            List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();
            specialCases.add(MakerCheckerStatus.N002_AAM);

            excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);

            MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, 5, specialCases, excludeSpecialCases);
        }

        // The form is tied to BBNKUSRPROFMC, the code also carried by the store URL built in
        // changeBankUserProfileMC.
        root.addElement(getSearchForm(searchFormRows, BANK_USER_PROFILE_REQUEST_MC, data, false));
    }

    /**
     * Builds the search form for user.
     *
     * @param data the data
     * @param language the language
     * @param root the root
     */
    private void buildSearchFormUserProfile(RunData data, String language, ElementContainer root) {

        // Build search form
        FormFieldRow[] searchFormRows = null;
        // There are four fixed rows here because there is no bank row. With maker-checker, slots 4
        // and 5 are left over and buildSearchFormCommon starts at index 4.
        if (makerCheckerEnabled) {
            searchFormRows = new FormFieldRow[6];
        } else {
            searchFormRows = new FormFieldRow[4];
        }

        FormFieldRow lastNameRow = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
        TextBox lastName = new TextBox("last_name");
        lastName.addAttribute("size", "20");
        lastName.addAttribute("maxlength", "20");
        lastNameRow.addElement(lastName);
        searchFormRows[0] = lastNameRow;

        FormFieldRow firstNameRow = new FormFieldRow("first_name",
                Localization.getGTPString(language, "FIRST_NAME_LABEL"));
        TextBox firstName = new TextBox("first_name");
        firstName.addAttribute("size", "20");
        firstName.addAttribute("maxlength", "20");
        firstNameRow.addElement(firstName);
        searchFormRows[1] = firstNameRow;

        FormFieldRow loginIdRow = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
        TextBox loginId = new TextBox("loginId");
        loginId.addAttribute("size", "15");
        loginId.addAttribute("maxlength", "32");
        loginIdRow.addElement(loginId);
        searchFormRows[2] = loginIdRow;

        FormFieldRow searchLoginStatusRow = new FormFieldRow("searchLoginStatus",
                Localization.getGTPString(language, "PROFILE_STATUS"));
        // Same status options and same default as the bank form.
        Option active = new Option("A").addElement(Localization.getGTPString(language, "XSL_JURISDICTION_ACTIVE_YES"));

        Option inactive = new Option("I").addElement(Localization.getGTPString(language, "XSL_JURISDICTION_ACTIVE_NO"));
        Option lock = new Option("L").addElement(Localization.getGTPString(language, "XSL_JURISDICTION_LOCKED"));

        FilteringSelect outputTypes = new FilteringSelect("searchLoginStatus");
        outputTypes.addElement(new Option("*").addElement(""));
        outputTypes.addElement(active);
        outputTypes.addElement(inactive);
        outputTypes.addElement(lock);
        // put default on status active
        outputTypes.selectOption(1);

        searchLoginStatusRow.addElement(outputTypes);
        searchFormRows[3] = searchLoginStatusRow;

        // Maker Checker part
        if (makerCheckerEnabled) {
            // The special and excluded status lists are identical to those of the bank form.
            List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();
            List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();
            specialCases.add(MakerCheckerStatus.N002_AAM);

            excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);

            MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, 4, specialCases, excludeSpecialCases);
        }

        // Tied to USRACCMC, the code also sent in changeUserProfileMC's store URL.
        root.addElement(getSearchForm(searchFormRows, USER_ACCOUNT_REQUEST_MC, data, false));
    }

    /**
     * Gets the displayable bank user list.
     *
     * @param data the data
     * @param loggedInUser the logged in user
     * @param language the language
     * @param companyAbbvName the company_abbv_name
     * @param isMCEnabled the is mc enabled
     * @param usersTnxSet the users tnx set
     * @return the displayable user list
     * @throws Exception the exception
     */
    private JSONArray getDisplayableBankUserList(RunData data, GTPUser loggedInUser, String language,
            String companyAbbvName, boolean isMCEnabled, GTPUserTnxSet usersTnxSet) throws Exception {
        // The screen name comes from the session, so every action anchor points back to the screen
        // that rendered this grid.
        final String SCREEN_NAME = getScreenName(data);

        JSONArray usersArr = new JSONArray();
        GTPUser tempUser = null;
        GTPUserTnx tempUserTnx = null;

        Iterator itr = usersTnxSet.elements();
        while (itr.hasNext()) {
            // Both variables are reset on each pass, so a row without transaction data cannot
            // reuse the previous row's transaction.
            tempUser = null;
            tempUserTnx = null;

            Object objUserTnx = itr.next();
            // An element is either a GTPUserTnx carrying maker, checker and status data, or a
            // plain GTPUser. Since a GTPUserTnx is assignable to GTPUser, tempUser is set in both
            // branches and tempUserTnx only in the first.
            if (objUserTnx instanceof GTPUserTnx) {
                tempUserTnx = (GTPUserTnx) objUserTnx;
                tempUser = tempUserTnx;
            } else {
                tempUser = (GTPUser) objUserTnx;
            }

            // Names and login are HTML-encoded, and a null becomes "&nbsp;". That text then
            // appears literally in NAME and in the delete and cancel labels.
            String lastName = tempUser.getLastName() != null ? SecurityUtils.encodeHTML(tempUser.getLastName()) : "&nbsp;";
            String firstName = tempUser.getFirstName() != null ? SecurityUtils.encodeHTML(tempUser.getFirstName())
                    : "&nbsp;";
            String loginName = tempUser.getName() != null ? SecurityUtils.encodeHTML(tempUser.getName()) : "&nbsp;";
            // The activity flag is shown through a localized key built from it; for example, flag
            // "A" gives key "N020_A". A null flag shows "&nbsp;".
            String actvFlag = tempUser.getActvFlag() != null ? Localization.getGTPString(language, "N020_"
                    + tempUser.getActvFlag()) : "&nbsp;";
            String statusColumn = "";
            String makerUserNameColumn = "";

            // Build the action column
            StringBuilder actions = new StringBuilder();

            // Rows with transaction data get status and maker-checker actions. Rows without it get
            // plain modify, delete and display anchors.
            if (tempUserTnx != null) {
                // Get current transaction info
                Integer makerId = tempUserTnx.getMakerId();
                Integer checkerId = tempUserTnx.getCheckerId();
                String tnxStatCode = tempUserTnx.getTnxStatCode();
                String tnxTypeCode = tempUserTnx.getTnxTypeCode();

                // The status and maker columns are filled only when the company check passes for
                // this maker and checker. Otherwise the status shows a locked message for type
                // "01" and the maker column stays "".
                if (MakerCheckerTools.isMakerCheckerCompanySame(data, "COMPANY_SAME_OPERATION",
                        makerId, checkerId)) {
                    // The logged in user is allowed to view the
                    // transaction
                    // status and the transaction maker
                    makerUserNameColumn = (tempUserTnx.getMakerUserName() == null) ? "" : tempUserTnx.getMakerUserName();
                    statusColumn = MakerCheckerTools.getTransactionStatus(tempUserTnx.getTnxTypeCode(),
                            tempUserTnx.getTnxStatCode(), language);
                } else {
                    // Locked
                    statusColumn = MakerCheckerTools.getLockedStatusMessage(data, "01");
                }

                // Each anchor below is appended only if buildAnchor returned one, the transaction
                // type is not "53", isValidOperation accepts the operation for this status and
                // type, and the company check passes. A null type code passes the "53" test
                // because equals(null) is false.
                if (isMCEnabled) {
                    // Modify draft
                    A anchorModifyDraft = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                            "MODIFY_DRAFT_FEATURES", "BANK_USER_PROFILE_MAINTENANCE_MC", loginName,
                            companyAbbvName, null, null, "EDIT", null);
                    if (anchorModifyDraft != null && !("53").equals(tnxTypeCode)
                            && MakerCheckerTools.isValidOperation(
                                    "MODIFY_DRAFT_FEATURES", tnxStatCode, tnxTypeCode)
                            && MakerCheckerTools.isMakerCheckerCompanySame(data,
                                    "MODIFY_DRAFT_FEATURES", makerId, checkerId)) {
                        actions.append(anchorModifyDraft);
                    }

                    // Modify awaiting approval
                    A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                            "MODIFY_AWAITING_FEATURES", "BANK_USER_PROFILE_MAINTENANCE_MC", loginName,
                            companyAbbvName, null, null, "EDIT", null);
                    if (anchorModifyAwaiting != null && !("53").equals(tnxTypeCode)
                            && MakerCheckerTools.isValidOperation("MODIFY_AWAITING_FEATURES",
                                    tnxStatCode, tnxTypeCode)
                            && MakerCheckerTools.isMakerCheckerCompanySame(data,
                                    "MODIFY_AWAITING_FEATURES", makerId, checkerId)) {
                        actions.append(anchorModifyAwaiting);
                    }

                    // Modify returned
                    A anchorModifyReturned = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                            "MAKER_MODIFY_FEATURES", "BANK_USER_PROFILE_MAINTENANCE_MC", loginName,
                            companyAbbvName, null, null, "EDIT", null);
                    // Besides the conditions above, the returned-modify, cancel and check anchors
                    // also require isMakerCheckerSame to return false for the operation, maker,
                    // checker, status and type.
                    if (anchorModifyReturned != null && !("53").equals(tnxTypeCode)
                            && MakerCheckerTools
                                    .isValidOperation("MAKER_MODIFY_FEATURES", tnxStatCode, tnxTypeCode)
                            && !MakerCheckerTools.isMakerCheckerSame(data, "MAKER_MODIFY_FEATURES",
                                    makerId, checkerId, tnxStatCode, tnxTypeCode)
                            && MakerCheckerTools.isMakerCheckerCompanySame(data,
                                    "MAKER_MODIFY_FEATURES", makerId, checkerId)) {
                        actions.append(anchorModifyReturned);
                    }

                    // Cancel awaiting approval or returned
                    A anchorCancel = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                            "CANCEL_FEATURES", "BANK_USER_PROFILE_MAINTENANCE_MC", loginName, companyAbbvName,
                            null, null, "CANCEL", (firstName + lastName));
                    // The last argument to the cancel anchor is first and last name joined with no
                    // separator; for example, "Ann" and "Lee" give "AnnLee".
                    if (anchorCancel != null && !("53").equals(tnxTypeCode)
                            && MakerCheckerTools
                                    .isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode)
                            && !MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", makerId,
                                    checkerId, tnxStatCode, tnxTypeCode)
                            && MakerCheckerTools.isMakerCheckerCompanySame(data, "CANCEL_FEATURES",
                                    makerId, checkerId)) {
                        actions.append(anchorCancel);
                    }

                    // Approve, reject or return awaiting approval
                    A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                            "CHECK_FEATURES", "BANK_USER_PROFILE_MAINTENANCE_MC", loginName, companyAbbvName,
                            null, null, "CHECK", null);
                    if (anchorApproveOrRejectOrReturn != null && !("53").equals(tnxTypeCode)
                            && MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode,
                                    tnxTypeCode)
                            && !MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId,
                                    checkerId, tnxStatCode, tnxTypeCode)
                            && MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES",
                                    makerId, checkerId)) {
                        actions.append(anchorApproveOrRejectOrReturn);
                    }
                }

                // Display
                A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                        "DISPLAY_FEATURES", "BANK_USER_PROFILE_MAINTENANCE_MC", loginName, companyAbbvName,
                        null, null, "DISPLAY", null);
                // Display is offered even with maker-checker off. It needs only a type other than
                // "53" and a valid operation, with no company check.
                if (anchorDisplay != null && !("53").equals(tnxTypeCode)
                        && MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode,
                                tnxTypeCode)) {
                    actions.append(anchorDisplay);
                }

            } else {
                // Modify
                A anchorModify = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_FEATURES",
                        "BANK_USER_PROFILE_MAINTENANCE_MC", loginName, companyAbbvName, null, null, "EDIT",
                        null);
                // Without transaction data no status or company checks run. Modify, delete and
                // display are each added whenever buildAnchor returns an anchor.
                if (anchorModify != null) {
                    actions.append(anchorModify);
                }
                // Delete
                A anchorDelete = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DELETE_FEATURES",
                        "BANK_USER_PROFILE_MAINTENANCE_MC", loginName, companyAbbvName, null, null, "DELETE",
                        (firstName + lastName));
                if (anchorDelete != null) {
                    actions.append(anchorDelete);
                }

                // Display
                A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                        "DISPLAY_FEATURES", "BANK_USER_PROFILE_MAINTENANCE_MC", loginName, companyAbbvName,
                        null, null, "DISPLAY", null);
                if (anchorDisplay != null) {
                    actions.append(anchorDisplay);
                }
            }

            // Add JSON object
            Map extraJSONProperties = new Hashtable();
            extraJSONProperties.put("LOGIN_ID", loginName);
            // NAME is last name, a comma, a non-breaking space and the first name; for example,
            // "Lee,&nbsp;Ann". The char ',' joins as text because lastName is a String.
            extraJSONProperties.put("NAME", lastName + ',' + "&nbsp;" + firstName);
            extraJSONProperties.put("ACTV_FLAG", actvFlag);
            // STATUS and MAKER_USER exist only with maker-checker on, which matches the switched
            // header set and sort rule in the render methods.
            if (isMCEnabled) {
                extraJSONProperties.put("STATUS", statusColumn);
                extraJSONProperties.put("MAKER_USER", makerUserNameColumn);
            }
            // ACTION holds the concatenated anchor HTML, or "" when no action applies.
            extraJSONProperties.put("ACTION", actions.toString());

            // The row is built only from these properties, unlike getBankMCJSON, which also
            // converts the company object.
            usersArr.put(JSONUtils.toJSON(extraJSONProperties));
        }

        return usersArr;
    }

    /**
     * Gets the displayable user list.
     *
     * @param data the data
     * @param loggedInUser the logged in user
     * @param language the language
     * @param isMCEnabled the is mc enabled
     * @param usersTnxSet the users tnx set
     * @return the displayable user list
     * @throws Exception the exception
     */
    private JSONArray getDisplayableUserList(RunData data, GTPUser loggedInUser, String language, boolean isMCEnabled,
            GTPUserTnxSet usersTnxSet) throws Exception {
        // Same loop as getDisplayableBankUserList, except for these points: the option is
        // USER_ACCOUNT_MAINTENANCE_MC, every anchor gets a null company, the locked message uses
        // "02", the maker name is encoded, and NAME comes from Utils.getFirstNameLastName.
        final String SCREEN_NAME = getScreenName(data);

        JSONArray usersArr = new JSONArray();
        GTPUser tempUser = null;
        GTPUserTnx tempUserTnx = null;

        Iterator itr = usersTnxSet.elements();
        while (itr.hasNext()) {
            tempUser = null;
            tempUserTnx = null;

            Object objUserTnx = itr.next();
            if (objUserTnx instanceof GTPUserTnx) {
                tempUserTnx = (GTPUserTnx) objUserTnx;
                tempUser = tempUserTnx;
            } else {
                tempUser = (GTPUser) objUserTnx;
            }

            String lastName = tempUser.getLastName() != null ? SecurityUtils.encodeHTML(tempUser.getLastName()) : "&nbsp;";
            String firstName = tempUser.getFirstName() != null ? SecurityUtils.encodeHTML(tempUser.getFirstName())
                    : "&nbsp;";
            String loginName = tempUser.getName() != null ? SecurityUtils.encodeHTML(tempUser.getName()) : "&nbsp;";
            String actvFlag = tempUser.getActvFlag() != null ? Localization.getGTPString(language, "N020_"
                    + tempUser.getActvFlag()) : "&nbsp;";
            String statusColumn = "";
            String makerUserNameColumn = "";

            // Build the action column
            StringBuilder actions = new StringBuilder();

            if (tempUserTnx != null) {
                // Get current transaction info
                Integer makerId = tempUserTnx.getMakerId();
                Integer checkerId = tempUserTnx.getCheckerId();
                String tnxStatCode = tempUserTnx.getTnxStatCode();
                String tnxTypeCode = tempUserTnx.getTnxTypeCode();

                if (MakerCheckerTools.isMakerCheckerCompanySame(data, "COMPANY_SAME_OPERATION",
                        makerId, checkerId)) {
                    // The logged in user is allowed to view the
                    // transaction
                    // status and the transaction maker
                    makerUserNameColumn = (tempUserTnx.getMakerUserName() == null) ? "" : SecurityUtils.encodeHTML(tempUserTnx.getMakerUserName());
                    // Here the maker name above is HTML-encoded before display, and the locked
                    // case below passes "02" where the bank list passes "01".
                    statusColumn = MakerCheckerTools.getTransactionStatus(tempUserTnx.getTnxTypeCode(),
                            tempUserTnx.getTnxStatCode(), language);
                } else {
                    // Locked
                    statusColumn = MakerCheckerTools.getLockedStatusMessage(data, "02");
                }

                // Same gates as the bank list: a non-null anchor, a type other than "53",
                // isValidOperation and the company check. The return, cancel and check anchors
                // also need isMakerCheckerSame to be false.
                if (isMCEnabled) {
                    // Modify draft
                    A anchorModifyDraft = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                            "MODIFY_DRAFT_FEATURES", "USER_ACCOUNT_MAINTENANCE_MC", loginName, null, null,
                            null, "EDIT", null);
                    if (anchorModifyDraft != null && !("53").equals(tnxTypeCode)
                            && MakerCheckerTools.isValidOperation(
                                    "MODIFY_DRAFT_FEATURES", tnxStatCode, tnxTypeCode)
                            && MakerCheckerTools.isMakerCheckerCompanySame(data,
                                    "MODIFY_DRAFT_FEATURES", makerId, checkerId)) {
                        actions.append(anchorModifyDraft);
                    }

                    // Modify awaiting approval
                    A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                            "MODIFY_AWAITING_FEATURES", "USER_ACCOUNT_MAINTENANCE_MC", loginName, null, null,
                            null, "EDIT", null);
                    if (anchorModifyAwaiting != null && !("53").equals(tnxTypeCode)
                            && MakerCheckerTools.isValidOperation("MODIFY_AWAITING_FEATURES",
                                    tnxStatCode, tnxTypeCode)
                            && MakerCheckerTools.isMakerCheckerCompanySame(data,
                                    "MODIFY_AWAITING_FEATURES", makerId, checkerId)) {
                        actions.append(anchorModifyAwaiting);
                    }

                    // Modify returned
                    A anchorModifyReturned = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                            "MAKER_MODIFY_FEATURES", "USER_ACCOUNT_MAINTENANCE_MC", loginName, null, null,
                            null, "EDIT", null);
                    if (anchorModifyReturned != null && !("53").equals(tnxTypeCode)
                            && MakerCheckerTools
                                    .isValidOperation("MAKER_MODIFY_FEATURES", tnxStatCode, tnxTypeCode)
                            && !MakerCheckerTools.isMakerCheckerSame(data, "MAKER_MODIFY_FEATURES",
                                    makerId, checkerId, tnxStatCode, tnxTypeCode)
                            && MakerCheckerTools.isMakerCheckerCompanySame(data,
                                    "MAKER_MODIFY_FEATURES", makerId, checkerId)) {
                        actions.append(anchorModifyReturned);
                    }

                    // Cancel awaiting approval or returned
                    A anchorCancel = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                            "CANCEL_FEATURES", "USER_ACCOUNT_MAINTENANCE_MC", loginName, null, null, null,
                            "CANCEL", (firstName + lastName));
                    if (anchorCancel != null && !("53").equals(tnxTypeCode)
                            && MakerCheckerTools
                                    .isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode)
                            && !MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", makerId,
                                    checkerId, tnxStatCode, tnxTypeCode)
                            && MakerCheckerTools.isMakerCheckerCompanySame(data, "CANCEL_FEATURES",
                                    makerId, checkerId)) {
                        actions.append(anchorCancel);
                    }

                    // Approve, reject or return awaiting approval
                    A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                            "CHECK_FEATURES", "USER_ACCOUNT_MAINTENANCE_MC", loginName, null, null, null,
                            "CHECK", null);
                    if (anchorApproveOrRejectOrReturn != null && !("53").equals(tnxTypeCode)
                            && MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode,
                                    tnxTypeCode)
                            && !MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId,
                                    checkerId, tnxStatCode, tnxTypeCode)
                            && MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES",
                                    makerId, checkerId)) {
                        actions.append(anchorApproveOrRejectOrReturn);
                    }
                }

                // Display
                A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                        "DISPLAY_FEATURES", "USER_ACCOUNT_MAINTENANCE_MC", loginName, null, null, null,
                        "DISPLAY", null);
                // Display needs only a type other than "53" and a valid operation.
                if (anchorDisplay != null && !("53").equals(tnxTypeCode)
                        && MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode,
                                tnxTypeCode)) {
                    actions.append(anchorDisplay);
                }

            } else {
                // Modify
                A anchorModify = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_FEATURES",
                        "USER_ACCOUNT_MAINTENANCE_MC", loginName, null, null, null, "EDIT", null);
                // Plain user rows get modify, delete and display whenever buildAnchor returns an
                // anchor, with no company argument.
                if (anchorModify != null) {
                    actions.append(anchorModify);
                }
                // Delete
                A anchorDelete = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DELETE_FEATURES",
                        "USER_ACCOUNT_MAINTENANCE_MC", loginName, null, null, null, "DELETE",
                        (firstName + lastName));
                if (anchorDelete != null) {
                    actions.append(anchorDelete);
                }

                // Display
                A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                        "DISPLAY_FEATURES", "USER_ACCOUNT_MAINTENANCE_MC", loginName, null, null, null,
                        "DISPLAY", null);
                if (anchorDisplay != null) {
                    actions.append(anchorDisplay);
                }
            }

            // Add JSON object
            Map extraJSONProperties = new Hashtable();
            extraJSONProperties.put("LOGIN_ID", loginName);
            // Name formatting is delegated to Utils.getFirstNameLastName with the encoded parts
            // and flag false, instead of the fixed last-comma-first form used for bank users.
            extraJSONProperties.put("NAME", Utils.getFirstNameLastName(firstName, lastName, false));
            extraJSONProperties.put("ACTV_FLAG", actvFlag);
            if (isMCEnabled) {
                extraJSONProperties.put("STATUS", statusColumn);
                extraJSONProperties.put("MAKER_USER", makerUserNameColumn);
            }
            extraJSONProperties.put("ACTION", actions.toString());

            // One JSON object is added per set element, in the set's order after filtering.
            usersArr.put(JSONUtils.toJSON(extraJSONProperties));
        }

        return usersArr;
    }

}
