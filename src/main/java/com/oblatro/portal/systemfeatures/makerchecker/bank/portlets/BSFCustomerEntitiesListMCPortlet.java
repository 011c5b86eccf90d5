/*
 * Renders the bank-side screens that list customer companies and a selected company's entities,
 * and serves the JSON rows their grids load. changeCustomerEntityMC and selectCustomerMC each
 * build a search form and a Dojo grid whose store calls the Ajax action URL with an ajaxoption
 * code; getCustomerMCJSON and getEntityJSONMC return the data for those calls. Both render methods
 * store the current screen in the session, and the JSON side reads it back to check permissions
 * and build anchors, so a render must happen in the same session before its JSON request.
 * getEntityJSONMC loads transaction records when maker-checker is on and plain entity records
 * otherwise, filters them, and turns each into a row with status and action links.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.CustomerSearchListTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.entity.common.EntityTnx;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.entity.EntityFile;
import com.oblatro.portal.systemfeatures.entity.EntityFileTnx;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BSFCustomerEntitiesListMCPortlet : Class to create Select Customer Account
 * 
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class BSFCustomerEntitiesListMCPortlet extends ActionPortlet {

  private static final Logger LOG = LoggerFactory.getLogger(BSFCustomerEntitiesListMCPortlet.class);

  /**
   * Constants
   */
  protected static final String SELECT_CUSTOMER_REQUEST_MC    = "BCSTENTMC";
  // Built once at class load from the engine context. Both grids' stores point here and add an
  // ajaxoption value, BCSTENTMC or BENTMC, to tell their requests apart. The same codes are passed
  // to getSearchForm for the matching search form.
  protected static final String GET_BANK_CLIENT_DATA_URL      = EngineContext.getContextPath() + EngineContext.getServletPath() + "/screen/AjaxScreen/action/MCBankSystemSearchAction";
  protected static final String BANK_CUSTOMER_ENTITY_REQUEST_MC = "BENTMC";
  protected static final String WILDCARD = "*";
  // Used both as the field name read from an entity's object data and as the grid column and JSON
  // row key, so the header field and the row value line up.
  private static final String LEGAL_ID_NO = "legal_id_no";

  // The session attribute holding the screen of the user's most recent changeCustomerEntityMC or
  // selectCustomerMC call. getCustomerMCJSON and getDisplayableEntityList read it to build
  // permissions and anchors, so they depend on one of those render methods having set it first.
  private static final String SCREEN_NAME_ATTRIBUTE = BSFCustomerEntitiesListMCPortlet.class.getName() + ".SCREEN_NAME";

  // Read once when the portlet instance is created. It decides the search rows, the entity source,
  // the grid columns and whether STATUS and MAKER_USER appear in each JSON row.
  protected final boolean     makerCheckerEnabled             = GTPSecurity.isMakerCheckerEnabled();

  // Renders the entity list for the company named by the "company" request parameter: a search
  // form, a grid loaded from the Ajax URL, and an add button when allowed. It records the screen
  // in the session first, so later JSON calls can build anchors for this screen.
  public ElementContainer changeCustomerEntityMC(RunData data) {
    final String SCREEN_NAME = data.getScreen();
    data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
    final GTPUser user = (GTPUser) data.getUser();
    final String language = user.getLanguage();
    final ElementContainer root = new ElementContainer();
    final String companyAbbvName = data.getParameters().getString("company", "");
    final String option = data.getParameters().getString("option", "");

    GTPCompany selectedCompany = null;
    String selectedCompanyType = null;

    try {

      // The type kept is that of the company that owns the selected one, found through its owner
      // id, not the selected company's own type.
      selectedCompany = GTPSecurity.getCompany(companyAbbvName);
      selectedCompanyType = GTPSecurity.getCompany(selectedCompany.getOwner_id().intValue()).getType();
    } catch (final CompanyNotFoundException e) {
      // On a failed lookup, selectedCompanyType stays null, so the add-button test below is false
      // and only the form and grid are rendered.
      LOG.error("Company Not Found", e);
    } catch (final GTPException e) {
      LOG.error("Error while fetching the company ", e);
    }

    /*
     * Search parameters
     */
    buildSearchFormCustomerEntities(data, language, root, companyAbbvName);

    // Parameters are URL-encoded so that names with reserved characters cannot break the query
    // string; for example "A&B" is sent as "A%26B".
    final DataStore store = new ItemFileReadStore("entityStore", GET_BANK_CLIENT_DATA_URL
        + "?ajaxoption=" + BANK_CUSTOMER_ENTITY_REQUEST_MC + "&company="
        + encodeUrlParameter(companyAbbvName) + "&option=" + encodeUrlParameter(option));
    // An empty exclusion list keeps the ACTION column and, with maker-checker on, the STATUS and
    // MAKER_USER columns.
    final List headersToExclude = new ArrayList();
    final DataGridHeader[] headers = getDataGridHeader(headersToExclude, language);

    // Data grid styling
    final Map customAttributes = new HashMap();
    customAttributes.put("caption", Localization.getString(language		, "TABLE_CAPTION_ENTITIES_LIST"));
    customAttributes.put("noDataMessage", Localization.getString(language	, "TABLE_NO_ENTITIES_DATA"));
    customAttributes.put("loadingMessage", Localization.getString(language , "TABLE_LOADING_ENTITIES_DATA"));
    customAttributes.put("canSort", "oblatro.grid.noSortOnLastColumn");
    final EnhancedDataGrid grid = new EnhancedDataGrid("entityGrid", store, headers, customAttributes);

    root.addElement(grid);

    // add new Entity button
    final RequestParametersSet paramsAddSet = new RequestParametersSet()
        .add(new RequestParameter("operation", "ADD_FEATURES"))
        .add(new RequestParameter("option", "CUSTOMER_ENTITY_MAINTENANCE_MC"))
        .add(new RequestParameter("company", companyAbbvName));

    // Add customer entity : only when the owner company is of type "01", or of type "02" for a group user,
    // and the user holds the add permission
    if (("02".equals(selectedCompanyType) && GTPSecurity
        .isGroup(user)) || "01"
        .equals(selectedCompanyType)) {
      // The permission is derived from the same ADD_FEATURES parameter set used for the button's
      // link, checked against the user's ACL and entities for the current screen.
      if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
          .getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
          ((GTPUser) data.getUser()).getEntities())) {

        final Div actions = new Div();
        actions.setClass("widgetContainer portlet-list-screen-button");

        final DojoButton addButton = new DojoButton(Localization.getGTPString(language			, "TABLE_ADD_NEW_ENTITY"));
        final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);

        // The button navigates with location.href to the anchor's href. The anchor is only used to
        // build that URL and is never added to the page.
        addButton.addAttribute("onClick", new StringBuilder("location.href='").append(anchorAdd.getAttribute("href")).append("'").toString());
        actions.addElement(addButton);
        root.addElement(actions);
      }
    }

    return root;
  }

  /**
   * 
   * Returns bank client data JSON object.
   */
  public JSONObject getCustomerMCJSON(RunData data) {
    // Stays as this empty object when the customer-list lookup throws, so the caller gets an empty
    // result instead of an exception.
    JSONObject companiesJson = new JSONObject();
    // Comes from the session value set by the last render, or "" if neither render method has run
    // in this session.
    final String SCREEN_NAME = getScreenName(data);
    final GTPUser user = (GTPUser) data.getUser();
    final String language = user.getLanguage();
    try {
      companiesJson = CustomerSearchListTools.getCustomerList(data, user,
          SCREEN_NAME);
    } catch (final Exception e) {
      final GTPException gtpException = new GTPException(data, "Select Customer Account", e);
      gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
    }
    return companiesJson;
  }

  /**
   * Sets the data headers for the grid.
   * 
   * @param excludedHeaders : the headers to exclude.
   * @param language : the user language.
   * @return DataGridHeader[].
   */
  public DataGridHeader[] getDataGridHeader(List excludedHeaders, final String language) {

    // Four layouts. With maker-checker on and an empty exclusion list, the columns are ABBVNAME
    // 25%, ENTITY_NAME 25%, legal_id_no 13%, STATUS 17%, MAKER_USER 10% and ACTION 10%, which adds
    // up to 100%. A null exclusion list takes the same no-action branch as a list that contains
    // "ACTION". The field names must match the keys getDisplayableEntityList puts in each row.
    final List headers = new ArrayList();
    if (makerCheckerEnabled) {

      headers.add(new DataGridHeader("ABBVNAME", "25%", Localization.getGTPString(language, "ENTITY"), "oblatro.grid.formatSimpleHTML"));
      if ((excludedHeaders != null) && !excludedHeaders.contains("ACTION")) {

        headers.add(new DataGridHeader("ENTITY_NAME", "25%", Localization.getGTPString(language, "ENTITY_NAME"),
            "oblatro.grid.formatSimpleHTML"));
        headers.add(new DataGridHeader(LEGAL_ID_NO, "13%", Localization.getGTPString(language, "LEGALIDNO")));
        // Checks the global maker-checker setting again rather than the cached field, so STATUS
        // and MAKER_USER follow the current value.
        if (GTPSecurity.isMakerCheckerEnabled()) {
          headers.add(new DataGridHeader("STATUS", "17%", Localization.getGTPString(language, "STATUS")));
          headers.add(new DataGridHeader("MAKER_USER", "10%", Localization.getGTPString(language, "MAKER_USER")));
        }
        // The blank "&nbsp;" title leaves the action column unlabelled. formatHTML renders the
        // anchor markup stored in the row's ACTION value.
        final DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%", "&nbsp;", "oblatro.grid.formatHTML");
        actionHeader.addAttribute("classes", "align-center");
        headers.add(actionHeader);

      } else {
        // No action column
        headers.add(new DataGridHeader("ENTITY_NAME", "40%", Localization.getGTPString(language, "ENTITY_NAME"), "oblatro.grid.formatSimpleHTML"));
        headers.add(new DataGridHeader(LEGAL_ID_NO, "30%", Localization.getGTPString(language, "LEGALIDNO")));
        if (GTPSecurity.isMakerCheckerEnabled()) {
          headers.add(new DataGridHeader("STATUS", "20%", Localization.getGTPString(language, "STATUS")));
          headers.add(new DataGridHeader("MAKER_USER", "10%", Localization.getGTPString(language, "MAKER_USER")));

        }
      }

    } else {
      // Without MakerChecker
      if ((excludedHeaders != null) && !excludedHeaders.contains("ACTION")) {

        headers.add(new DataGridHeader("ABBVNAME", "30%", Localization.getGTPString(language, "ENTITY"), "oblatro.grid.formatSimpleHTML"));
        headers.add(new DataGridHeader("ENTITY_NAME", "60%", Localization.getGTPString(language, "ENTITY_NAME"), "oblatro.grid.formatSimpleHTML"));
        final DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%", "&nbsp;", "oblatro.grid.formatHTML");
        actionHeader.addAttribute("classes", "align-center");
        headers.add(actionHeader);

      } else {
        // No action column, no status column
        headers.add(new DataGridHeader("ABBVNAME", "30%", Localization.getGTPString(language, "ENTITY"), "oblatro.grid.formatSimpleHTML"));
        headers.add(new DataGridHeader("ENTITY_NAME", "70%", Localization.getGTPString(language, "ENTITY_NAME"), "oblatro.grid.formatSimpleHTML"));
      }
    }
    // Columns appear in the order they were added above.
    return (DataGridHeader[]) headers.toArray(new DataGridHeader[] {});
  }

  /**
   * 
   * Returns entity JSON object.
   */
  public JSONObject getEntityJSONMC(RunData data) {
    // Serves the entity grid's store: it reads the sort and search parameters, loads the records,
    // and returns an object with identifier, label and items in the shape an ItemFileReadStore
    // reads.
    final GTPUser user = (GTPUser) data.getUser();
    final String language = user.getLanguage();
    // Null when absent. It is passed on only to build anchor parameters for each row.
    final String companyAbbvName = data.getParameters().getString("company" , null);

    final JSONObject jsonData = new JSONObject();
    try {

      // These four values are passed unchanged to the list query, which applies the search and
      // sort.
      final String orderCol = data.getParameters().getString("order_col");
      final String orderType = data.getParameters().getString("order_type");
      final String searchAbbvName = data.getParameters().getString("abbv_name");
      final String searchName = data.getParameters().getString("name");

      JSONArray arr = null;
      List entityList = null;

      // Chooses between EntityTnx records and Entity records. getDisplayableEntityList tells them
      // apart with instanceof, so both list types can be handled.
      if (makerCheckerEnabled) { // Enhanced User Management workflow get entity tnx list.

        final EntityFileTnx entityFileTnx = new EntityFileTnx();
        entityList = entityFileTnx.getEntityTnx(data, searchName, searchAbbvName,
            orderCol, orderType);

      } else // get entity list.
      {
        final EntityFile entityFile = new EntityFile();
        entityList = entityFile.getEntity(data, searchName, searchAbbvName, orderCol, orderType);
      }

      // Filter list on status.

      MakerCheckerTools.filterOnSearchCriteriaBulk(data, makerCheckerEnabled, entityList);

      // JSONArray against entityList.

      arr = getDisplayableEntityList(data, user, language, companyAbbvName, makerCheckerEnabled,
          entityList);

      // Each row's ID key holds the entity id, and "identifier" makes that the item key, so ids
      // must be unique within items.
      jsonData.put("identifier", "ID");
      jsonData.put("label", "ID");
      jsonData.put("items", arr);

    } catch (final Exception e) {
      // The puts above run only after the array is built, so any failure returns an empty object.
      final String error = "Error while processing getEntityJSONMC()";
      final GTPException gtpException = new GTPException(data, error, e);
      gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
    }
    return jsonData;
  }

  // Renders the customer-company picker: a two-field search form and a grid fed by a
  // QueryReadStore with ajaxoption BCSTENTMC. Rows are clickable through oblatro.grid.redirect
  // instead of showing an action column.
  public ElementContainer selectCustomerMC(RunData data) {
    data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, data.getScreen());
    final GTPUser user = (GTPUser) data.getUser();
    final String language = user.getLanguage();
    final ElementContainer root = new ElementContainer();
    final String option = data.getParameters().getString("option", "");

    // Sized for exactly the two rows filled below. Adding a search field means growing this array.
    final FormFieldRow[] searchFormRows = new FormFieldRow[2];

    // Row 1 : company abbv name
    FormFieldRow abbvNameRow = new FormFieldRow( "abbv_name", Localization.getGTPString(language, "ABBVNAME_LABEL"));
    final TextBox abbvName = new TextBox("abbv_name");
    abbvName.addAttribute("size", "35");
    abbvName.addAttribute("maxlength", "35");
    abbvNameRow.addElement(abbvName);
    searchFormRows[0] = abbvNameRow;

    // Row 2 : company name
    FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
    final TextBox name = new TextBox("name");
    name.addAttribute("size", "35");
    // The name length limit comes from the MAXIMUM_ALLOWED_COMP_NAME resource rather than a fixed
    // number.
    name.addAttribute("maxlength", DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_COMP_NAME"));
    nameRow.addElement(name);
    searchFormRows[1] = nameRow;

    root.addElement(getSearchForm(searchFormRows, BSFCustomerEntitiesListMCPortlet.SELECT_CUSTOMER_REQUEST_MC, data, false));

    final DataStore store = new QueryReadStore("selectCustomerStore", BSFCustomerEntitiesListMCPortlet.GET_BANK_CLIENT_DATA_URL
        + "?ajaxoption=" + BSFCustomerEntitiesListMCPortlet.SELECT_CUSTOMER_REQUEST_MC + "&option=" + encodeUrlParameter(option));
    final List headersToExclude = new ArrayList();
    // ACTION is excluded because clicking the row does the navigation.
    headersToExclude.add("ACTION");
    final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);

    // Data grid styling
    final Map customAttributes = new HashMap();
    customAttributes.put("caption", Localization.getString(language			, "TABLE_CAPTION_COMPANIES_LIST"));
    customAttributes.put("noDataMessage", Localization.getString(language	, "TABLE_NO_COMPANY_DATA"));
    customAttributes.put("loadingMessage", Localization.getString(language	, "TABLE_LOADING_COMPANY_DATA"));
    customAttributes.put("class", "grid linkableGrid");

    // Setup the grid to allow click
    customAttributes.put("onRowClick", "oblatro.grid.redirect");
    customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

    // Build the grid
    final EnhancedDataGrid grid = new EnhancedDataGrid("selectCustomerGrid", store, headers, customAttributes);

    root.addElement(grid);

    return root;
  }

  /************************************ COMMON ******************************************/

  /**
   * Gets the screen name recorded in the current user's session.
   *
   * @param data : Rundata object
   * @return the screen name, or "" when none has been rendered yet
   */
  private static String getScreenName(RunData data) {
    // Returns "" when no screen has been stored, so callers always get a non-null string.
    final Object screen = data.getSession().getAttribute(SCREEN_NAME_ATTRIBUTE);
    return screen == null ? "" : screen.toString();
  }

  // Returns "" for null input. Otherwise it form-encodes in UTF-8, so "AB C" becomes "AB+C". UTF-8
  // support is required of every Java platform, so the catch only logs and falls back to "".
  private static String encodeUrlParameter(String value) {
    if (value == null) {
      return "";
    }
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (final UnsupportedEncodingException e) {
      LOG.error("Error while encoding URL parameter", e);
      return "";
    }
  }

  /**
   * Build the customer entities search form
   *
   * @param data : Rundata object
   * @param language : the user language
   * @param root : the parent element container
   * @param companyAbbvName : the company abbreviated name.
   */
  private void buildSearchFormCustomerEntities(RunData data, String language, ElementContainer root,
      String companyAbbvName) {
    // Five slots with maker-checker on, three otherwise. Slots 0 to 2 are filled here, and slots 3
    // and 4 are left for MakerCheckerTools.buildSearchFormCommon, which starts at bankRowIndex 3.
    FormFieldRow[] searchFormRows = null;

    if (makerCheckerEnabled) {
      // 2 extra rows status, maker/checker names.
      searchFormRows = new FormFieldRow[5];
    } else {
      searchFormRows = new FormFieldRow[3];
    }

    // Row 1 : company id
    FormFieldRow companyAbbvNameRow = new FormFieldRow("company_abbv_name", Localization.getGTPString(language, "COMPANY_ID_LABEL"));
    // The company is shown as HTML-encoded text, not as an input, so the search stays scoped to
    // the company given in the request parameter.
    companyAbbvNameRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
    searchFormRows[0] = companyAbbvNameRow;

    // Row 2 : entity id
    FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ENTITY_ID_LABEL"));
    final TextBox abbvName = new TextBox("abbv_name");
    abbvName.addAttribute("size", "10");
    abbvName.addAttribute("maxlength", "15");
    abbvNameRow.addElement(abbvName);
    searchFormRows[1] = abbvNameRow;

    // Row 3 : entity name
    FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
    final TextBox name = new TextBox("name");
    name.addAttribute("size", "35");
    name.addAttribute("maxlength", DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_COMP_NAME"));
    nameRow.addElement(name);
    searchFormRows[2] = nameRow;

    if (makerCheckerEnabled) {
      // specialCases stays empty. Only the exclusion list of maker-checker statuses below is
      // filled, and both are handed to buildSearchFormCommon.
      final List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();
      final List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();

      /* In Approval*/
      excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
      /* Marked for Purge by Bank Admin*/
      excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
      /* Marked for Cancellation by bank admin*/
      excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
      /* Marked for Deletion by bank admin*/
      excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
      /* Cancelled by bank admin*/
      excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
      /* Approved by bank admin*/
      excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
      /* Purged By Bank Admin*/
      excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);

      // Must equal the number of rows already filled, 0 to 2, or the shared rows would overwrite
      // them or leave gaps.
      final int bankRowIndex = 3;
      MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, bankRowIndex,
          specialCases, excludeSpecialCases);

    }

    // Uses the BENTMC request code, the same ajaxoption the entity grid's store sends.
    root.addElement(getSearchForm(searchFormRows, BSFCustomerEntitiesListMCPortlet.BANK_CUSTOMER_ENTITY_REQUEST_MC, data, false));
  }

  /**
   * @param data
   * @param user
   * @param language
   * @param companyAbbvName
   * @param isMCEnabled
   * @param entityList
   * @return
   * @throws JSONException
   * @throws Exception
   */
  protected JSONArray getDisplayableEntityList(final RunData data, final GTPUser user,
      final String language, final String companyAbbvName, final boolean isMCEnabled,
      final List entityList)
      throws JSONException, Exception {
    // Builds one JSON row per list element, in list order. An Entity is read directly. Any other
    // element is cast to EntityTnx, and its legal id comes from the Entity reloaded by abbreviated
    // name and company id.
    final JSONArray entitiesArray = new JSONArray();
    final String SCREEN_NAME = getScreenName(data);
    for (final Object entityObject : entityList) {
      EntityTnx entityTnx = null;
      Entity entity = null;

      // Initialize the variables.
      int entityId = 0;
      // Empty-string defaults keep row values non-null when a source field is missing, which the
      // Hashtable below requires.
      String entityAbbvName = StringUtils.EMPTY;
      String entityName = StringUtils.EMPTY;
      String legalIdNo = StringUtils.EMPTY;
      String statusColumn = StringUtils.EMPTY;
      String makerUserName = StringUtils.EMPTY;

      if (entityObject instanceof Entity) {
        entity = (Entity) entityObject;
        entityAbbvName = entity.getAbbv_name().getValue();
        entityId = entity.getEntity_id().getValue();
        entityName = entity.getName().getValue() == null ? "" : entity.getName().getValue();
        // The legal id is read from the generic object data. If the field is absent, legalIdNo
        // stays "".
        final StringField legalIdNoFiled = (StringField) entity.getObjectData().getField(LEGAL_ID_NO);
        if (legalIdNoFiled != null) {
          legalIdNo = legalIdNoFiled.getValue();
        }

      } else {
        entityTnx = (EntityTnx) entityObject;
        entityAbbvName = entityTnx.getAbbv_name().getValue();
        entityId = entityTnx.getEntity_id().getValue();
        entityName = entityTnx.getName().getValue() == null ? "" : entityTnx.getName().getValue();
        final String companyName = entityTnx.getCompany_abbv_name().getValue();
        // The company id is resolved from the transaction's own company name, not from the
        // request's company parameter.
        final String company_id = GTPSecurity.getCompany(companyName).getIdAsString();
        entity = Entity.retrieveFromAbbvName(entityAbbvName, company_id);
        final StringField legalIdNoFiled = (StringField) entity.getObjectData().getField(LEGAL_ID_NO);
        if (legalIdNoFiled != null) {
          legalIdNo = legalIdNoFiled.getValue();
        }
        if (entityTnx.getMakerUserName() != null) {
          makerUserName = entityTnx.getMakerUserName();
        }
      }

      // Build status and action links.
      final StringBuilder actions = new StringBuilder();
      // Only EntityTnx rows whose tnx_stat_code is not "04" get the maker-checker status and
      // workflow links. Plain Entity rows and "04" transactions fall to the else branch with
      // modify, delete and display links.
      if ((entityTnx != null) && !"04".equals(entityTnx.getTnx_stat_code().getStringValue())) {
        // Missing maker or checker ids become 0 before they are passed to the MakerCheckerTools
        // comparisons.
        final Integer makerId = entityTnx.getMaker_id().getValue() == null ? 0 : entityTnx.getMaker_id().getValue().intValue();
        final Integer checkerId = entityTnx.getChecker_id().getValue() == null ? 0 : entityTnx.getChecker_id().getValue().intValue();

        final String tnxStatCode = entityTnx.getTnx_stat_code().getValue();
        final String tnxTypeCode = entityTnx.getTnx_type_code().getValue();
        final String tnxId = entityTnx.getTnx_id().getValue();
        makerUserName = entityTnx.getMakerUserName() == null ? "" : entityTnx.getMakerUserName();
        // If the company check for COMPANY_SAME_OPERATION passes, the status shows the
        // transaction's state. Otherwise it shows a locked message based on the maker's company
        // type, and the maker name is cleared when that type is "02".
        if (MakerCheckerTools.isMakerCheckerCompanySame(data, "COMPANY_SAME_OPERATION", makerId, checkerId)) {
          statusColumn = MakerCheckerTools.getTransactionStatus(tnxTypeCode, tnxStatCode, language);
        }
        else {
          final GTPUser makerUserDetails = GTPSecurity.getUser(makerId.toString());
          final String makerType = makerUserDetails.getCompanyType();
          statusColumn = MakerCheckerTools.getLockedStatusMessage(data, makerType);
          if(StringUtils.isNotBlank(makerType) && "02".equals(makerType)){
            makerUserName = "";
          }
        }

        if (makerCheckerEnabled) {
          // Each workflow anchor is built and appended only when it is non-null, isValidOperation
          // accepts the status and type, and the company check passes. MAKER_MODIFY, CANCEL and
          // CHECK also need isMakerCheckerSame to be false. Links are appended in a fixed order:
          // draft, awaiting, returned, cancel, check, display.
          final A anchorModifyDraft = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_DRAFT_FEATURES",
              "CUSTOMER_ENTITY_MAINTENANCE_MC", Integer.toString(entityId),
              companyAbbvName, tnxId, null, "EDIT", null);
          if ((anchorModifyDraft != null) && MakerCheckerTools.isValidOperation("MODIFY_DRAFT_FEATURES", tnxStatCode, tnxTypeCode)
              && MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_DRAFT_FEATURES", makerId, checkerId)) {
            actions.append(anchorModifyDraft);
          }

          final A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_AWAITING_FEATURES",
              "CUSTOMER_ENTITY_MAINTENANCE_MC", Integer.toString(entityId),
              companyAbbvName, tnxId, null, "EDIT", null);
          if ((anchorModifyAwaiting != null) && MakerCheckerTools.isValidOperation("MODIFY_AWAITING_FEATURES", tnxStatCode, tnxTypeCode)
              && MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_AWAITING_FEATURES", makerId, checkerId)) {
            actions.append(anchorModifyAwaiting);
          }

          final A anchorModifyReturned = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MAKER_MODIFY_FEATURES",
              "CUSTOMER_ENTITY_MAINTENANCE_MC", Integer.toString(entityId),
              companyAbbvName, tnxId, null, "EDIT", null);
          if ((anchorModifyReturned != null) && MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES", tnxStatCode, tnxTypeCode)
              && !MakerCheckerTools.isMakerCheckerSame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
              && MakerCheckerTools.isMakerCheckerCompanySame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId)) {
            actions.append(anchorModifyReturned);
          }

          // Like DELETE below, CANCEL passes the entity's abbreviated name as the last argument,
          // while EDIT, CHECK and DISPLAY pass null.
          final A anchorCancel = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CANCEL_FEATURES",
              "CUSTOMER_ENTITY_MAINTENANCE_MC", Integer.toString(entityId),
              companyAbbvName, tnxId, null, "CANCEL", entityAbbvName);
          if ((anchorCancel != null) && MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode)
              && !MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
              && MakerCheckerTools.isMakerCheckerCompanySame(data, "CANCEL_FEATURES", makerId, checkerId)) {
            actions.append(anchorCancel);
          }

          final A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CHECK_FEATURES",
              "CUSTOMER_ENTITY_MAINTENANCE_MC", Integer.toString(entityId),
              companyAbbvName, tnxId, null, "CHECK", null);

          if ((anchorApproveOrRejectOrReturn != null) && MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode, tnxTypeCode)
              && !MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
              && MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES", makerId, checkerId)) {

            actions.append(anchorApproveOrRejectOrReturn);

          }
        }

        // Built without a tnx id, unlike the workflow links above, but still gated by
        // isValidOperation for this transaction's status and type.
        final A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES",
            "CUSTOMER_ENTITY_MAINTENANCE_MC", Integer.toString(entityId),
            companyAbbvName, null, null, "DISPLAY", null);
        if ((anchorDisplay != null) && MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode, tnxTypeCode)) {
          actions.append(anchorDisplay);
        }

      } else {
        // Modify and delete are offered only when the owner of the request's company equals the
        // user's company. Display is offered whenever its anchor is built.
        final String companyAbbvNameValue = data.getParameters().getString("company" , null);
        if(Utils.retrieveCompanyData(companyAbbvNameValue).getOwner_id().equals(user.getCompanyId())){
          final A anchorModify = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_FEATURES",
                  "CUSTOMER_ENTITY_MAINTENANCE_MC", Integer.toString(entityId),
                  companyAbbvName, null, null, "EDIT", null);
          if (anchorModify != null) {
            actions.append(anchorModify);
          }

          final A anchorDelete = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DELETE_FEATURES",
              "CUSTOMER_ENTITY_MAINTENANCE_MC", Integer.toString(entityId),
              companyAbbvName, null, null, "DELETE", entityAbbvName);
          if (anchorDelete != null) {
            actions.append(anchorDelete);
          }
        }

        final A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES",
            "CUSTOMER_ENTITY_MAINTENANCE_MC", Integer.toString(entityId),
            companyAbbvName, null, null, "DISPLAY", null);
        if (anchorDisplay != null) {
          actions.append(anchorDisplay);
        }
      }

      // A Hashtable rejects null keys and values, so every value put here must be non-null; this
      // is why the strings default to EMPTY and null names are mapped to "".
      final Map extraJSONProperties = new Hashtable();
      extraJSONProperties.put("ID", ConvertTools.normalizeXML(Integer.valueOf(entityId)));
      extraJSONProperties.put("ABBVNAME", entityAbbvName);
      // Free-text values are HTML-encoded before they reach the grid. ACTION keeps raw anchor
      // markup so its formatHTML column renders working links.
      extraJSONProperties.put("ENTITY_NAME", SecurityUtils.encodeHTML(entityName));
      extraJSONProperties.put(LEGAL_ID_NO, SecurityUtils.encodeHTML(legalIdNo));
      // STATUS and MAKER_USER are added only with maker-checker on, the only case in which
      // getDataGridHeader declares those columns.
      if (makerCheckerEnabled) {
        extraJSONProperties.put("STATUS", statusColumn);
        extraJSONProperties.put("MAKER_USER", SecurityUtils.encodeHTML(makerUserName));
      }

      extraJSONProperties.put("ACTION", actions.toString());
      // Rows are added in entityList order, so the query's sort order carries through to the grid.
      entitiesArray.put(JSONUtils.toJSON(extraJSONProperties));
    }
    return entitiesArray;
  }

}
