/*
 * Builds the customer-side system feature list screens and the JSON rows that fill their grids.
 * The screens cover users, authorisations, roles, accounts, banks, counterparties, entities,
 * phrases, products and facilities. Each screen method first saves the current screen name in the
 * static SCREEN_NAME. It then emits a search form tagged with a request code, a data store whose
 * URL carries the same code as ajaxoption, and a data grid. The JSON methods read the search
 * fields from the request, query the database or the security layer, and build one map per row
 * with an ACTION cell holding only the permitted modify, delete and display links. Their
 * permission checks and anchors read SCREEN_NAME, so they use whatever screen name a screen method
 * set last. Several screen methods also export their list as CSV or XLS when export_list asks for
 * it.
 */
package com.oblatro.portal.systemfeatures.customer.portlets;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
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
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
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
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.util.GTPUserSet;
import com.oblatro.portal.security.util.UserComparator;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Iterator;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.IMG;
import org.json.JSONArray;
import org.json.JSONObject;
import com.oblatro.portal.common.tools.Utils;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import com.oblatro.portal.common.facility.FacilityFile;
import com.oblatro.portal.common.facility.FacilityProcessingCoreService;
import com.oblatro.portal.common.tools.ExportListTable;
import com.oblatro.portal.common.widgets.dijit.form.DateTextBox;
import com.oblatro.portal.common.widgets.dijit.form.DojoDropDownButton;
import com.oblatro.portal.security.util.CompanySet;
import java.io.IOException;
import java.io.OutputStream;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.Table;
import com.oblatro.portal.security.util.GTPAccessControlList;
import org.json.JSONException;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.security.util.RoleComparator;
import java.util.Set;
import java.util.TreeSet;
import org.apache.ecs.ConcreteElement;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tools.StaticDataUtils;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.common.facility.FacilityMaster;
import com.oblatro.portal.common.facility.FacilityUtils;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import com.oblatro.portal.util.db.SearchCriteria;

/**
 * Portlet building the customer system features list screens: search forms and
 * data grids fed by the customer system search action.
 */
public class CustomerSystemFeaturesListPortlet extends ActionPortlet
{

   private static final Logger LOG = LoggerFactory
      .getLogger(CustomerSystemFeaturesListPortlet.class);

   /**
    * Request codes. Each screen passes its code to getSearchForm and also appends it as ajaxoption
    * to its store URL, so the form and the grid of one screen carry the same code. Changing a
    * value here changes both sides together.
    */
   private static String AUTHORISATION_REQUEST = "AUTHOR"; 
   private static String AUTHENTICATION_REQUEST = "AUTHEN";
   private static String PERMISSION_REQUEST = "PERM";
   private static String ROLE_REQUEST = "ROLE";
   private static String USER_ACCOUNT_REQUEST = "USRACC";
   private static String USER_ENTITY_REQUEST = "USRENT";
   private static String ACCOUNTS_REQUEST = "ACCOUNTS";
   private static String BANK_REQUEST = "BANK";
   private static String COUNTERPARTY_REQUEST = "COUNTERP";
   private static String USER_ENTITIES_REQUEST = "USRENTITIES";
   private static String USER_PHRASES_REQUEST = "USRPHRASES";
   private static String USER_PRODUCT_REQUEST = "USRPRODUCT";

   /**
    * Screen name shared by all requests and all instances. Every screen method overwrites it with
    * data.getScreen(). The JSON methods read it to derive permissions and build anchor targets, so
    * a JSON call uses whichever screen name was stored last, and the empty initial value is in
    * effect until a screen method has run once.
    */
   private static String SCREEN_NAME = "";

   /**
    * Store URL for every grid, built once at class load from the context and servlet paths. Each
    * screen appends ?ajaxoption= and its request code, and the facility screen also adds &option=.
    * For example, the bank grid requests this URL followed by ?ajaxoption=BANK.
    */
   private static String GET_CUSTOMER_DATA_URL = EngineContext.getContextPath()
      + EngineContext.getServletPath()
      + "/screen/AjaxScreen/action/CustomerSystemSearchAction";

   private static final String USER_FACILITY_REQUEST = "USRFACILITY";

   private static final String SELECT_FACILITY_QUERY_1 = "select gmf.facility_id,gmf.facility_reference,gmf.brch_code,gmf.company_abbv_name,gmf.bank_abbv_name,gmf.facility_description,gmf.cur_code,gmf.facility_amt,gmf.utilised_amt,gmf.review_date,gmf.outstanding_amt,gmf.status, COUNT(gfe.entity_abbv_name) as entCount from GTP_FACILITY gmf left join GTP_FACILITY_ENTITY gfe on gmf.facility_id = gfe.facility_id where gmf.company_abbv_name = ? and gmf.status != ?";

   private static final String SELECT_FACILITY_QUERY_2 = " group by gmf.facility_id,gmf.facility_reference,gmf.brch_code,gmf.company_abbv_name,gmf.bank_abbv_name,gmf.facility_description,gmf.cur_code,gmf.facility_amt,gmf.utilised_amt,gmf.review_date,gmf.outstanding_amt,gmf.status";

   private static final String FACILITY_FILE_NAME = "facility.xls";


   /**
    * Builds the user search screen for authentication maintenance: a three-field search form, then
    * a grid using header set 0 and fed by the AUTHEN store. In this method the store, header and
    * grid construction run inside a try, so an exception there replaces the whole screen with the
    * localized error element.
    */
   @SuppressWarnings("unchecked")
   public ElementContainer changeAuthentication(RunData data)
   {
      SCREEN_NAME = data.getScreen();
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      ElementContainer root = new ElementContainer();
      // Fixed three slots, filled in the order last name, first name, login id. The field names
      // are the same parameter names that getAuthenticationJSON and the other user JSON methods
      // read back.
      FormFieldRow[] searchFormRows = new FormFieldRow[3];
      FormFieldRow lastNameRow = new FormFieldRow("last_name",
         Localization.getGTPString(language, "LAST_NAME_LABEL"));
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

      FormFieldRow loginIdRow = new FormFieldRow("loginId",
         Localization.getGTPString(language, "LOGIN_LABEL"));
      TextBox loginId = new TextBox("loginId");
      loginId.addAttribute("size", "15");
      loginId.addAttribute("maxlength", "15");
      loginIdRow.addElement(loginId);
      searchFormRows[2] = loginIdRow;

      // The search form is added before the grid. Its request code AUTHEN is the same value
      // appended as ajaxoption to the store URL below.
      root.addElement(getSearchForm(searchFormRows, AUTHENTICATION_REQUEST, data, false));
      try
      {
         DataStore store = new ItemFileReadStore("customerAuthenticationStore",
            GET_CUSTOMER_DATA_URL + "?ajaxoption=" + AUTHENTICATION_REQUEST);

         // An empty exclusion list keeps every column of header set 0. The permission, user
         // account and user entity screens use the same set with the same caption and message
         // keys.
         List headersToExclude = new ArrayList<String>();
         DataGridHeader[] headers = DataGridHeaderFactory
            .getDataGridHeaders(0,
               headersToExclude, language);

         Map<String, String> customAttributes = new HashMap<String, String>();
         customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
         customAttributes.put("noDataMessage",Localization.getString(language, "TABLE_NO_USER_DATA"));
         customAttributes.put("loadingMessage",Localization.getString(language, "TABLE_LOADING_USER_DATA"));
         // canSort is passed as the dotted name of a client-side function; the browser resolves
         // it, so a renamed script function must be renamed here too.
         customAttributes.put("canSort","oblatro.grid.noSortOnThirdColumn");

         EnhancedDataGrid grid = new EnhancedDataGrid("customerAuthenticationGrid",store, headers, customAttributes);
         root.addElement(grid);
      }
      catch (Exception e)
      {
         // Logs the failure, then returns the localized error element instead of the form that was
         // already built.
         LOG.error("Change Authentication", e);
         return new GTPException(data, "Change Authentication", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      return root;
   }

   /**
    * Builds the authorisation matrix search screen. The entity search row, and the ENTITY column
    * of the grid, appear only when the user's company has entities. The add button appears only
    * with add permission for AUTHORISATION_MAINTENANCE on this screen.
    */
   @SuppressWarnings("unchecked")
   public ElementContainer changeAuthorisation(RunData data)
   {
      SCREEN_NAME = data.getScreen();
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      ElementContainer root = new ElementContainer();
      List entities = null;
      try {
              // Entities are read before any element is built, because their presence decides the
              // form size and the excluded header. If the lookup fails, the screen consists of the
              // error element alone.
              entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
      } catch (GTPException e) {
              LOG.error("Change Authorisations", e);
              return new GTPException(data, "Change Authorisations", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }

      // Sized for the product row alone, and replaced by two slots when there are entities. index
      // puts the entity row first and the product row after it: without entities the rows are
      // [product], with entities [entity, product].
      FormFieldRow[] searchFormRows = new FormFieldRow[1];
      int index = 0;
      if(entities != null && !entities.isEmpty()) {
    	  searchFormRows = new FormFieldRow[2];
          FormFieldRow entityRow = new FormFieldRow("entity",
             Localization.getGTPString(language, "ENTITY"));
          TextBox entity = new TextBox("entity");
          entity.addAttribute("size", "20");
          entity.addAttribute("maxlength", "35");
          entityRow.addElement(entity);
          searchFormRows[index++] = entityRow;
      }

      FormFieldRow productsRow = new FormFieldRow("product_code",
         Localization.getGTPString(language, "PRODUCTCODE_LABEL"));

      FilteringSelect productCode = new FilteringSelect("product_code");
      productCode.addAttribute("size", "20");
      productCode.addAttribute("maxlength", "35");
      // The '*' option is added first. getAuthoData turns '*' into '%' and then appends another
      // '%', so choosing '*' gives LIKE '%%', which matches every product code.
      Option star = new Option();
      star.setValue("*");
      star.addElement("*");
      productCode.addElement(star);
      // The rest of the select is filled by the inherited buildProductList, which is called after
      // the '*' option is in place.
      buildProductList(data, productCode, "", true);
      productsRow.addElement(productCode);
      searchFormRows[index++] = productsRow;

      root.addElement(getSearchForm(searchFormRows, AUTHORISATION_REQUEST, data, false));

      DataStore store = new ItemFileReadStore("customerAuthorisationStore",
         GET_CUSTOMER_DATA_URL + "?ajaxoption=" + AUTHORISATION_REQUEST);

      List headersToExclude = new ArrayList<String>();
      // ENTITY is dropped from header set 1 when the company has no entities. This matches
      // getAuthorizationJSON, which writes the ENTITY key only when entities exist.
      if(entities == null || entities.isEmpty()) {
    	  headersToExclude.add("ENTITY");
      }
      DataGridHeader[] headers = DataGridHeaderFactory
         .getDataGridHeaders(1,
            headersToExclude, language);

      Map<String, String> customAttributes = new HashMap<String, String>();
      customAttributes.put("summary", Localization.getString(language, "TABLE_CAPTION_AUTHORISATIONS_LIST"));
      customAttributes.put("noDataMessage",Localization.getString(language, "TABLE_NO_AUTHORISATION_DATA"));
      customAttributes.put("loadingMessage",Localization.getString(language, "TABLE_NO_AUTHORISATION_DATA"));

      EnhancedDataGrid grid = new EnhancedDataGrid("customerAuthorisationGrid", store, headers, customAttributes);
      root.addElement(grid);

      // The add parameters carry no featureid. The permission is derived from SCREEN_NAME plus
      // these parameters and is checked against the user's ACL and entities before the button is
      // created.
      RequestParametersSet paramsAddSet = new RequestParametersSet()
         .add(new RequestParameter("operation", "ADD_FEATURES"))
         .add(new RequestParameter("option", "AUTHORISATION_MAINTENANCE"));

      if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
         GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), ((GTPUser)data.getUser()).getEntities()))
      {
         Div actions = new Div();
         actions.setClass("widgetContainer portlet-list-screen-button");
         DojoButton addButton = new DojoButton(Localization.getGTPString(language,
            "TABLE_ADD_NEW_AUTHORISATION"));
         A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
         // The button is not placed inside the anchor. Its onClick copies the anchor's GET href
         // into location.href, so clicking it navigates to the add form.
         addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href") + "'");
         actions.addElement(addButton);
         root.addElement(actions);
      }

      return root;
   }

   /**
    * Builds the user search screen for permission maintenance. Apart from the element ids and the
    * PERM request code, it matches changeAuthentication. No try surrounds the grid construction,
    * so exceptions from it reach the caller.
    */
   @SuppressWarnings("unchecked")
   public ElementContainer changePermissions(RunData data)
   {
      SCREEN_NAME = data.getScreen();
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();

      ElementContainer root = new ElementContainer();
      FormFieldRow[] searchFormRows = new FormFieldRow[3];
      FormFieldRow lastNameRow = new FormFieldRow("last_name",
         Localization.getGTPString(language, "LAST_NAME_LABEL"));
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

      FormFieldRow loginIdRow = new FormFieldRow("loginId",
         Localization.getGTPString(language, "LOGIN_LABEL"));
      TextBox loginId = new TextBox("loginId");
      loginId.addAttribute("size", "15");
      loginId.addAttribute("maxlength", "15");
      loginIdRow.addElement(loginId);
      searchFormRows[2] = loginIdRow;

      root.addElement(getSearchForm(searchFormRows, PERMISSION_REQUEST, data, false));

      DataStore store = new ItemFileReadStore("customerPermissionStore",
         GET_CUSTOMER_DATA_URL + "?ajaxoption=" + PERMISSION_REQUEST);

      List headersToExclude = new ArrayList<String>();
      DataGridHeader[] headers = DataGridHeaderFactory
         .getDataGridHeaders(0,
            headersToExclude, language);

      Map<String, String> customAttributes = new HashMap<String, String>();
      customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
      customAttributes.put("noDataMessage",Localization.getString(language, "TABLE_NO_USER_DATA"));
      customAttributes.put("loadingMessage",Localization.getString(language, "TABLE_LOADING_USER_DATA"));
      customAttributes.put("canSort","oblatro.grid.noSortOnThirdColumn");

      EnhancedDataGrid grid = new EnhancedDataGrid("customerPermissionGrid",store, headers, customAttributes);
      root.addElement(grid);
      return root;
   }

   /**
    * Deprecated role search screen. It has one role_description field and a three-column grid
    * built by hand, whose fields REFERENCE, DESCRIPTION and ACTION are the keys written by
    * getRoleJSON.
    */
   @Deprecated
   @SuppressWarnings("unchecked")
   public ElementContainer changeRole(RunData data)
   {
      SCREEN_NAME = data.getScreen();
      GTPUser user = (GTPUser) data.getUser();
      ElementContainer root = new ElementContainer();
      String language = user.getLanguage();
      FormFieldRow[] searchFormRows = new FormFieldRow[1];
      FormFieldRow roleDescriptionRow = new FormFieldRow("role_description",
         Localization.getGTPString(language, "REFERENCE_LABEL"));
      TextBox roleDescription = new TextBox("role_description");
      roleDescription.addAttribute("size", "20");
      roleDescription.addAttribute("maxlength", "20");
      roleDescriptionRow.addElement(roleDescription);
      searchFormRows[0] = roleDescriptionRow;

      root.addElement(getSearchForm(searchFormRows, ROLE_REQUEST, data, false));

      DataStore store = new ItemFileReadStore("customerRoleStore",
         GET_CUSTOMER_DATA_URL + "?ajaxoption=" + ROLE_REQUEST);

      // The widths 40%, 50% and 10% add up to 100%. DESCRIPTION uses the simple HTML formatter,
      // while ACTION uses the full HTML formatter because its cell holds anchor markup.
      DataGridHeader[] headers = new DataGridHeader[3];
      headers[0] = new DataGridHeader("REFERENCE", "40%", Localization.getGTPString(language, "REFERENCE"));
      headers[1] = new DataGridHeader("DESCRIPTION", "50%", Localization.getGTPString(language, "DESCRIPTION"),
         "oblatro.grid.formatSimpleHTML");
      DataGridHeader actionHeader = new DataGridHeader("ACTION","10%", "&nbsp;", "oblatro.grid.formatHTML");
      actionHeader.addAttribute("classes", "align-center");
      headers[2] = actionHeader;
      Map<String, String> customAttributes = new HashMap<String, String>();
      customAttributes.put("caption",Localization.getString(language, "TABLE_CAPTION_ROLES_LIST"));
      customAttributes.put("noDataMessage",Localization.getString(language, "TABLE_NO_ROLES_DATA"));
      customAttributes.put("loadingMessage",Localization.getString(language, "TABLE_LOADING_ROLES_DATA"));
      customAttributes.put("canSort","oblatro.grid.noSortOnThirdColumn");
      // HTML escaping of data is switched off because getRoleJSON encodes the text values itself,
      // and the ACTION cell must render as links.
      customAttributes.put("escapeHTMLInData", "false");

      EnhancedDataGrid grid = new EnhancedDataGrid("customerRoleGrid", store, headers, customAttributes);
      root.addElement(grid);
      return root;
   }

   /**
    * Builds the user account search screen: the three standard user search fields, a header set 0
    * grid fed by the USRACC store, and an add-user button when the user holds ADD_FEATURES
    * permission for USER_ACCOUNT_MAINTENANCE.
    */
   @SuppressWarnings("unchecked")
   public ElementContainer changeUserAccount(RunData data)
   {
      SCREEN_NAME = data.getScreen();
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      ElementContainer root = new ElementContainer();
      FormFieldRow[] searchFormRows = new FormFieldRow[3];
      FormFieldRow lastNameRow = new FormFieldRow("last_name",
         Localization.getGTPString(language, "LAST_NAME_LABEL"));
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

      FormFieldRow loginIdRow = new FormFieldRow("loginId",
         Localization.getGTPString(language, "LOGIN_LABEL"));
      TextBox loginId = new TextBox("loginId");
      loginId.addAttribute("size", "15");
      loginId.addAttribute("maxlength", "15");
      loginIdRow.addElement(loginId);
      searchFormRows[2] = loginIdRow;

      root.addElement(getSearchForm(searchFormRows, USER_ACCOUNT_REQUEST, data, false));

      DataStore store = new ItemFileReadStore("customerUserAccountStore",
         GET_CUSTOMER_DATA_URL + "?ajaxoption=" + USER_ACCOUNT_REQUEST);

      List headersToExclude = new ArrayList<String>();
      DataGridHeader[] headers = DataGridHeaderFactory
         .getDataGridHeaders(0,
            headersToExclude, language);

      Map<String, String> customAttributes = new HashMap<String, String>();
      customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
      customAttributes.put("noDataMessage",Localization.getString(language, "TABLE_NO_USER_DATA"));
      customAttributes.put("loadingMessage",Localization.getString(language, "TABLE_LOADING_USER_DATA"));
      customAttributes.put("canSort","oblatro.grid.noSortOnThirdColumn");
      
      EnhancedDataGrid grid = new EnhancedDataGrid("customerUserAccountGrid", store, headers, customAttributes);
      root.addElement(grid);

      // Same add-button pattern as the authorisation screen, but with the USER_ACCOUNT_MAINTENANCE
      // option.
      RequestParametersSet paramsAddSet = new RequestParametersSet()
         .add(new RequestParameter("operation", "ADD_FEATURES"))
         .add(new RequestParameter("option", "USER_ACCOUNT_MAINTENANCE"));

      if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
         GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), ((GTPUser)data.getUser()).getEntities()))
      {
         Div actions = new Div();
         actions.setClass("widgetContainer portlet-list-screen-button");
         DojoButton addButton = new DojoButton(Localization.getGTPString(language,
            "TABLE_ADD_NEW_USER"));
         A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
         addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href") + "'");
         actions.addElement(addButton);
         root.addElement(actions);
      }

      return root;
   }

   /**
    * Builds the user entity search screen: the three user search fields and a header set 0 grid
    * fed by the USRENT store. This screen offers no add button.
    */
   @SuppressWarnings("unchecked")
   public ElementContainer changeUserEntity(RunData data)
   {
      SCREEN_NAME = data.getScreen();
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      ElementContainer root = new ElementContainer();
      FormFieldRow[] searchFormRows = new FormFieldRow[3];
      FormFieldRow lastNameRow = new FormFieldRow("last_name",
         Localization.getGTPString(language, "LAST_NAME_LABEL"));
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

      FormFieldRow loginIdRow = new FormFieldRow("loginId",
         Localization.getGTPString(language, "LOGIN_LABEL"));
      TextBox loginId = new TextBox("loginId");
      loginId.addAttribute("size", "15");
      loginId.addAttribute("maxlength", "15");
      loginIdRow.addElement(loginId);
      searchFormRows[2] = loginIdRow;

      root.addElement(getSearchForm(searchFormRows, USER_ENTITY_REQUEST, data, false));

      DataStore store = new ItemFileReadStore("customerUserEntityStore",
         GET_CUSTOMER_DATA_URL + "?ajaxoption=" + USER_ENTITY_REQUEST);

      List headersToExclude = new ArrayList<String>();
      DataGridHeader[] headers = DataGridHeaderFactory
         .getDataGridHeaders(0,
            headersToExclude, language);

      Map<String, String> customAttributes = new HashMap<String, String>();
      customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
      customAttributes.put("noDataMessage",Localization.getString(language, "TABLE_NO_USER_DATA"));
      customAttributes.put("loadingMessage",Localization.getString(language, "TABLE_LOADING_USER_DATA"));
      customAttributes.put("canSort","oblatro.grid.noSortOnThirdColumn");

      EnhancedDataGrid grid = new EnhancedDataGrid("customerUserEntityGrid", store, headers, customAttributes);
      root.addElement(grid);
      return root;
   }

	/**
	 * Returns the company's static accounts as grid JSON with identifier ID and label ACCOUNTNO.
	 * Each item holds ID, ACCOUNTNO, DESCRIPTION and ACTION, plus ENTITY only when the company has
	 * entities. The search values come from account_no, description and entity, and
	 * retrieveStaticAccounts turns them into criteria.
	 */
	public JSONObject getAccountsJSON(RunData data)  {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		user.getCompanyId();
		 // Any of these may be null when the field was not posted. retrieveStaticAccounts skips
		 // null or empty values.
		 final String searchAccount = data.getParameters().getString("account_no");
		 final String searchDescription = data.getParameters().getString("description");
		 final String searchEntity = data.getParameters().getString("entity");

		final JSONObject jsonData = new JSONObject();
		try {
			final List entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
			final boolean customerHasEntities = entities != null && !entities.isEmpty();
			// The entity search is passed on only when the company has entities. Otherwise null is
			// passed, so no entity criterion is added even if an entity parameter was sent.
			final List<Account> accountList = retrieveStaticAccounts(searchAccount, searchDescription, user.getCompany_abbv_name(), customerHasEntities ? searchEntity : null);
			IMG aModify, aDelete, aDisplay;
			A anchorModify, anchorDelete, anchorDisplay;
			StringBuilder actions = new StringBuilder();
			// These sets with featureid '%' serve only the two permission checks below. Inside the
			// loop they are rebuilt for each row with the real account id for the anchors.
			RequestParametersSet paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "ACCOUNTS_MAINTENANCE"))
				.add(new RequestParameter("featureid", "%"));
			RequestParametersSet paramsDeleteSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DELETE_FEATURES"))
				.add(new RequestParameter("option", "ACCOUNTS_MAINTENANCE"))
				.add(new RequestParameter("featureid", "%"));
			// Each permission is checked once per request and reused for every row, so all rows
			// offer the same kinds of action.
			final boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());
			final boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
					((GTPUser) data.getUser()).getEntities());
			
			jsonData.put("identifier","ID");
			jsonData.put("label", "ACCOUNTNO");
			final JSONArray arr = new JSONArray();
			// For each account, builds modify, delete and display anchors keyed by account_id,
			// then the row map. The id is used through toString(), so an account with a null id
			// throws. The catch below then ends the loop, and the object is returned without an
			// items key.
			for(Account account : accountList) {
				String entity = (String) account.getPresentationFields().get("entity");
				String accountNo = account.getAccount_no().getValue();
				String description = account.getDescription().getValue();
				Integer featuresId = account.getAccount_id().getValue();
				 aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				 aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				 aModify.setClass("gridItemEdit");
				 paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "ACCOUNTS_MAINTENANCE"))
				.add(new RequestParameter("featureid", featuresId.toString()));
			 anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
			 
			 aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
			 aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
					 paramsDeleteSet = new RequestParametersSet()
					.add(new RequestParameter("operation", "DELETE_FEATURES"))   
					.add(new RequestParameter("option", "ACCOUNTS_MAINTENANCE"))   
					.add(new RequestParameter("featureid", featuresId.toString()));
			 // The delete link is a javascript href. oblatro.confirmDelete receives the account
			 // number, passed through ConvertTools.filterString, as its message, followed by the
			 // POST arguments that the confirmed delete sends.
			 anchorDelete = new A().setHref(
					 new StringBuilder("javascript:oblatro.confirmDelete('")
					 	.append(ConvertTools.filterString(accountNo))
					 	.append("',").append(AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet)).append(")")
					 	.toString()
			).addElement(aDelete);
			 
			 aDisplay = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
			 aDisplay.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
					 paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
					.add(new RequestParameter("option", "ACCOUNTS_MAINTENANCE"))
					.add(new RequestParameter("featureid", featuresId.toString()));
			 anchorDisplay = AnchorBuilder.newPOSTAnchor(aDisplay, SCREEN_NAME, paramsModifySet);
			
			// Links are appended in the order modify, delete, display. Display is appended without
			// a permission check.
			actions = new StringBuilder();
			 if(canModify){
		        actions.append(anchorModify);		 
	        }
	        if(canDelete){
	            actions.append(anchorDelete);
	        }
	        actions.append(anchorDisplay);
			// Null values are shown as "&nbsp;" so the grid cell is not empty. Other values are
			// HTML-encoded because they are rendered as markup.
			accountNo = accountNo != null ? SecurityUtils.encodeHTML(accountNo) : "&nbsp;";
			description = description != null ? SecurityUtils.encodeHTML(description) : "&nbsp;";
			final Map extraJSONProperties = new HashMap();
			extraJSONProperties.put("ID", featuresId);
			// A null entity is shown as '*'. The ENTITY key is written only for companies with
			// entities, and maintainAccounts likewise adds the ENTITY export column only in that
			// case.
			if(customerHasEntities) {
				entity = entity != null ? entity : "*";
				extraJSONProperties.put("ENTITY", entity);
			}				
			extraJSONProperties.put("ACCOUNTNO", accountNo);
			extraJSONProperties.put("DESCRIPTION", description);
			extraJSONProperties.put("ACTION", actions.toString());
			// JSONUtils.toJSON turns the raw map into one item. The keys are the same names
			// maintainAccounts uses for its grid headers and export columns.
			arr.put(JSONUtils.toJSON(extraJSONProperties));								
		}
		jsonData.put("items",arr);	
		} catch (Exception e) {
			// On failure the exception is logged and wrapped, and the object built so far is
			// returned, so the caller may receive it without an items key.
			LOG.error("Maintain Accounts", e);
			new GTPException(data, "Maintain Accounts", e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
		return jsonData;

	}

	/**
	 * Lists the company's users as grid JSON keyed by LOGIN_ID with label NAME. Each ACTION cell
	 * is a modify link for AUTHENTICATION_MAINTENANCE when permitted, and empty otherwise.
	 */
	public JSONObject getAuthenticationJSON(RunData data)  {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String searchLastName = data.getParameters().getString("last_name");
		final String searchFirstName = data.getParameters().getString("first_name"); 
		final String searchLoginId = data.getParameters().getString("loginId");
		
		final JSONObject usersJson = new JSONObject();
		try {
			// The users come from GTPSecurity.getUserList for the session user's own company. The
			// list is ordered by this comparator, which compares LAST_NAME with ascending set to
			// false.
			final UserComparator comparator = new UserComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");
			GTPUserSet users = null;
			final GTPCompany currentCompany = GTPSecurity.getCompany(user
					.getCompany(), user.getCompanyType());
			users = GTPSecurity.getUserList(currentCompany, comparator);
			// Each non-empty search field makes one filter call on the user set, in the order last
			// name, first name, login id. Missing or empty fields make no call.
			if(searchLastName != null && !"".equals(searchLastName)){
				users.filter("LAST_NAME", searchLastName);
			}
			if(searchFirstName != null && !"".equals(searchFirstName)){
				users.filter("FIRST_NAME", searchFirstName);
			}
			if(searchLoginId != null && !"".equals(searchLoginId)){
				users.filter("LOGIN_ID", searchLoginId);
			}
			IMG aModify;
			A anchorModify;
			StringBuilder actions;
			RequestParametersSet paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "AUTHENTICATION_MAINTENANCE"))
				.add(new RequestParameter("featureid", "%"));
			// Checked once with featureid '%'; the result applies to every row.
			final boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());
			
			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			final JSONArray usersArr = new JSONArray();
			for (Iterator itr = users.elements(); itr.hasNext();) {
				final GTPUser tmpUser = (GTPUser) itr.next();
				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginName = tmpUser.getName();
				
				 aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				 aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				 aModify.setClass("gridItemEdit");
			 paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation", "MODIFY_FEATURES"))
					.add(new RequestParameter("option", "AUTHENTICATION_MAINTENANCE"))
					.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
			 anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
			
			 actions = new StringBuilder();
			 if(canModify){
			        actions.append(anchorModify);		 
		        }
				// Null names become '&nbsp;' so the grid cell is not blank. Other values are
				// HTML-encoded because the grid renders them as markup.
				lastName = lastName != null ? SecurityUtils.encodeHTML(lastName) : "&nbsp;";
				firstName = firstName != null ? SecurityUtils.encodeHTML(firstName) : "&nbsp;";
				loginName = loginName != null ? SecurityUtils.encodeHTML(loginName) : "&nbsp;";
				
				final Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LOGIN_ID", loginName);
				// NAME joins the last and first names with a non-breaking space. For example, 'X'
				// and 'Y' give 'X&nbsp;Y'.
				extraJSONProperties.put("NAME", lastName + "&nbsp;" + firstName);
				extraJSONProperties.put("ACTION", actions.toString());
				
				usersArr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			usersJson.put("items", usersArr);
			
		} catch (Exception e) {
			LOG.error("Change Authentication", e);
			new GTPException(data, "Change Authentication", e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
		return usersJson;

	}

	/**
	 * Queries the company's authorisation matrix rows joined to their roles, optionally filtered
	 * by product_code and entity. The rows are ordered by a validated order_col/order_type, or by
	 * the default order. The open result set then goes to getAuthorizationJSON, which merges the
	 * rows of each matrix into one item.
	 */
	public JSONObject getAuthoData(RunData data) {
		JSONObject jsonData = new JSONObject();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String orderCol = data.getParameters().getString("order_col");
		final String orderType = data.getParameters().getString("order_type");
		 final String searchProductCode = data.getParameters().getString("product_code");
		 final String searchEntity = data.getParameters().getString("entity");

		ResultSet rset = null;
		Connection con = null;
		Statement stmt = null;
		StringBuilder query = new StringBuilder();

		try {
			con = PoolBrokerService.getConnection();
			final DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			query = new StringBuilder();
			// Column positions are a contract with getAuthorizationJSON, which reads by index: 1
			// matrix_id, 2 product_code, 3 iso_code, 4 lmt_amt, 5 tnx_type_code, 6 entity, 9
			// sequential, 12 rolename. Reordering columns here changes what that method reads.
			query
					.append(
							"Select matrix.matrix_id, matrix.product_code, matrix.iso_code, matrix.lmt_amt, ")
					.append(
							" matrix.tnx_type_code, matrix.entity, matrix.wild_card_ind,")
					.append(
							" matrix.amt_type, matrix.sequential, level1.role_id, level1.order_number, role.rolename ");

			query

				.append(" from ")
				.append("GTP_MATRIX")
				.append(" matrix, ")
				.append("GTP_MATRIX_ROLE")
				.append(" level1, ")
				.append("GTP_ROLE").append(" role ");
			// The company id is the session user's int and is appended directly. The joins produce
			// one row per matrix role, so a matrix with two roles yields two rows.
			query.append(" where matrix.company_id = ").append(
				user.getCompanyId()).append(" and matrix.matrix_id = level1.matrix_id ").append(" and level1.role_id = role.role_id");
			
			// Product search: '*' becomes '%', the value is upper-cased and passed through
			// prepareStringForQuery, and a trailing '%' is appended, which makes it a prefix
			// match. For example, 'lc' gives the pattern 'LC%'.
			if(searchProductCode != null && !"".equals(searchProductCode)){
				query.append(" and UPPER(matrix.product_code) like '");
				query.append(ConvertTools.prepareStringForQuery(searchProductCode.replace('*', '%').toUpperCase()));
				query.append("%' ");
			}
			// The entity search follows the same prefix rule, so 'ab*' becomes 'AB%%'.
			if(searchEntity != null && !"".equals(searchEntity)){
				query.append(" and UPPER(matrix.entity) like '");
				query.append(ConvertTools.prepareStringForQuery(searchEntity.replace('*', '%').toUpperCase()));
				query.append("%' ");
			}
			// Sort column and direction are written into the SQL, so only plain column references and asc/desc are accepted
			if(orderCol != null && !"".equals(orderCol) && orderCol.matches("[A-Za-z0-9_.]+")){
				query.append(" order by ");
				query.append(orderCol);
				if(orderType != null && !"".equals(orderType)
						&& ("asc".equalsIgnoreCase(orderType) || "desc".equalsIgnoreCase(orderType))){
					query.append(" ");
					query.append(orderType);
				}
			}
			// The default order is used whenever no valid sort column is given.
			else {
				// Default order: column 4 (lmt_amt), then 1 (matrix_id), then 11 (order_number),
				// the last ascending. All rows of one matrix share the same amount and id, so they
				// come out next to each other and in role order. The grouping in
				// getAuthorizationJSON relies on that adjacency.
				query.append(" order by 4, 1, 11  asc ");
			}
			// The result set must be scrollable, because getAuthorizationJSON calls isFirst,
			// isAfterLast and previous while grouping rows.
			stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
 					 ResultSet.CONCUR_READ_ONLY);
 			 // Before execution, the query text passes through the DB adapter's
 			 // getQueryWithOuterJoins.
 			 rset = stmt.executeQuery(dbAdapter.getQueryWithOuterJoins(query.toString()));
						
			// getAuthorizationJSON reads the whole result set. It is closed together with the
			// statement in the finally block.
			jsonData = getAuthorizationJSON(data, rset);
			
		} catch (final Exception e) {
			// If the failure happened before any SQL was appended, the error message shows '??'
			// instead of an empty query.
			if(query.length() == 0) {
				query.append("??");
			}
			final String error = new StringBuilder("Change Authorisation (")
			.append(query.toString()).append(").").toString();
			
			LOG.error("Change Authorisation (", e);
			new GTPException(data, error , e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
		} finally {
			// Under JDBC, closing the statement also closes its result set. The connection is
			// released to the pool even if the close fails, and each failure is only logged.
			if (stmt != null) {
				try {
					stmt.close();
				} catch (final Exception ee) {
					LOG.error("", ee);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (final Exception eee) {
				LOG.error("", eee);
			}
		}
		return jsonData;
	}

	/**
	 * Turns the matrix/role rows into grid JSON with one item per matrix. Consecutive rows with
	 * the same matrix_id are merged into one ROLE string, so each matrix's rows must arrive
	 * together. Each item holds ID, TYPE, PRODUCTCODE, ROLE, CURCODE, AMOUNT and ACTION, plus
	 * ENTITY when the company has entities.
	 */
	public JSONObject getAuthorizationJSON(RunData data, ResultSet rset)
	throws Exception {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		IMG aModify, aDelete;
		A anchorModify, anchorDelete;
		RequestParametersSet paramsDeleteSet, paramsModifySet;
		paramsModifySet = new RequestParametersSet()
		.add(new RequestParameter("operation", "MODIFY_FEATURES"))
		.add(new RequestParameter("option", "AUTHORISATION_MAINTENANCE"))
		.add(new RequestParameter("featureid", "%"));
	paramsDeleteSet = new RequestParametersSet()
		.add(new RequestParameter("operation", "DELETE_FEATURES"))
		.add(new RequestParameter("option", "AUTHORISATION_MAINTENANCE"))
		.add(new RequestParameter("featureid", "%"));
	
	// Both permissions are checked once with featureid '%' and reused for every matrix.
	final boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
			GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
			((GTPUser) data.getUser()).getEntities());
	final boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
			GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
			((GTPUser) data.getUser()).getEntities());
	StringBuilder actions;
	Integer matrixId;
	String productCode, isoCode, tnxTypeCode, entity, sequential;
	String roles;
	BigDecimal lmtAmt;
	StringBuilder messageDelete ;
	String separator;
	final JSONObject jsonData = new JSONObject();
	try {
		jsonData.put("identifier", "ID");
		jsonData.put("label","ID");
		final JSONArray arr = new JSONArray();
		// The company's entities decide whether ENTITY goes into each item and into the delete
		// message.
		List entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
		// Each pass of this loop starts on the first row of a matrix. The matrix's scalar fields
		// are taken from that row.
		while (rset.next()) {
			matrixId = new Integer(rset.getInt(1));
			productCode = rset.getString(2);
			isoCode = rset.getString(3);
			lmtAmt = rset.getBigDecimal(4);
			tnxTypeCode = rset.getString(5);
			entity = rset.getString(6);
			sequential = rset.getString(9);
			roles = rset.getString(12);
			// Roles are joined with ',  ' by default, and with '  =>  ' when the sequential flag
			// is 'Y' in any case. For example, roles R1 and R2 in a sequential matrix give ROLE
			// 'R1  =>  R2'.
			separator = ",  ";
			if(!StringUtils.isEmpty(sequential) && "Y".equalsIgnoreCase(sequential)){
				separator = "  =>  ";
			}
			
			// Collect the roles of all following rows that belong to the same matrix
			while (rset.next()) {
				// Integer.parseInt(matrixId.toString()) gives the same int as matrixId. Every
				// following row with that id appends its role name.
				if (rset.getInt(1) == Integer.parseInt(matrixId.toString())) {
					roles += separator + rset.getString(12);
				} else {
					break;
				}
			}
	
			// Step back so the outer loop reads the first row of the next matrix
			if (!rset.isAfterLast() && !rset.isFirst()
					&& rset.getInt(1) != matrixId.intValue()) {
				rset.previous();
			}
			
			aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
			aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
			aModify.setClass("gridItemEdit");
			paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "AUTHORISATION_MAINTENANCE"))
				.add(new RequestParameter("featureid", matrixId.toString()));
			anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
		
			aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
			aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
			aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
			paramsDeleteSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DELETE_FEATURES"))
				.add(new RequestParameter("option", "AUTHORISATION_MAINTENANCE"))
				.add(new RequestParameter("featureid", matrixId.toString()));
			// Builds the delete confirmation message from the entity (only with entities), the
			// decoded transaction type (only when present), the product code and the joined roles,
			// each separated by ' / '. For example, entity E1, product LC and non-sequential roles
			// R1, R2 give 'E1 / <type> / LC / R1,  R2'.
			messageDelete = new StringBuilder();
			if (!entities.isEmpty()) {
				messageDelete.append(entity).append(" / ");					 
			}
            if(tnxTypeCode != null) {
            	messageDelete.append(Localization.getDecode(language, "C071", tnxTypeCode)).append(" / ");
            }
            messageDelete.append(productCode).append(" / ");
            messageDelete.append(roles);
			// The message is passed through ConvertTools.filterString before it becomes the
			// single-quoted first argument of confirmDelete.
			anchorDelete = new A().setHref(
					new StringBuilder("javascript:oblatro.confirmDelete('")
						.append(ConvertTools.filterString(messageDelete.toString()))
						.append("',")
						.append(AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet))
						.append(')')
						.toString()
				).addElement(aDelete);
			
			actions = new StringBuilder();
            if(canModify){
                actions.append(anchorModify);		 
            }
	        if(canDelete){
	            actions.append(anchorDelete);
	        }	
			final Map extraJSONProperties = new HashMap();
			if (!entities.isEmpty()) {
				extraJSONProperties.put("ENTITY", entity);
			}
			extraJSONProperties.put("ID", matrixId);
			// TYPE shows the transaction type decoded through table C071. AMOUNT is the limit
			// amount formatted by ConvertTools.normalizeXML for the row's currency and the user's
			// language.
			extraJSONProperties.put("TYPE", Localization.getDecode(language, "C071", tnxTypeCode));
		    extraJSONProperties.put("PRODUCTCODE", productCode);						
		    extraJSONProperties.put("ROLE", roles);
		    extraJSONProperties.put("CURCODE", isoCode);
		    extraJSONProperties.put("AMOUNT", ConvertTools.normalizeXML(lmtAmt, isoCode, language));
		    extraJSONProperties.put("ACTION", actions.toString());
						
		    arr.put(JSONUtils.toJSON(extraJSONProperties));				
		}
		jsonData.put("items", arr);
	} catch(Exception e) {
		final String error = new StringBuilder("Change User Department")
			.toString();
		LOG.error("Change User Department", e);
		new GTPException(data, error, e).toECS(language,
			"ERROR_MSG_GLOGAL_LIST");
	}
	
	return jsonData;
}

	/**
	 * Lists the company's master banks as grid JSON with identifier ID and label NAME. It uses a
	 * prepared statement: placeholder 1 is the company id, and the rest are bound in the order
	 * their values were added to queryParams. When the company has entities, only banks whose
	 * entity is '*' or one of those entities are returned.
	 */
	public JSONObject getBankJSON(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		JSONObject jsonData;
		StringBuilder query = new StringBuilder();
		String language = user.getLanguage();
		int companyId = user.getCompanyId();
		// The entity filter reads the parameter 'entity', the field name that maintainBanks gives
		// its entity row.
		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		String searchEntity = data.getParameters().getString("entity");
		List entities;
		jsonData = new JSONObject();

		
		try
		{
			entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
			con = PoolBrokerService.getConnection();

			query.append("Select a.entity, a.abbv_name, a.name, a.bank_id") ;
			query.append(" from GTP_MASTER_BANK a");
			query.append(" where a.company_id = ?");
			// Holds the values for the placeholders after the company id, in query order; position
			// i binds to index i + 2.
			List<String> queryParams = new ArrayList<String>();
			// Search values become LIKE patterns with '*' as the wildcard, upper-cased to compare
			// with UPPER(column). No '%' is appended, so 'ab' matches only 'AB', while 'ab*'
			// matches every name starting with AB.
			if (searchAbbvName != null && !"".equals(searchAbbvName)) {
				query.append(" and UPPER(a.abbv_name) like ? ");
				queryParams.add(searchAbbvName.replace('*', '%').toUpperCase());
			}
			if (searchName != null && !"".equals(searchName)) {
				query.append(" and UPPER(a.name) like ? ");
				queryParams.add(searchName.replace('*', '%').toUpperCase());
			}
			if (searchEntity != null && !"".equals(searchEntity)) {
				query.append(" and UPPER(a.entity) like ? ");
				queryParams.add(searchEntity.replace('*', '%').toUpperCase());
			}
			// The IN list starts with the literal '*', so rows whose entity is '*' stay visible,
			// then adds one placeholder per company entity. For example, entities E1 and E2 give
			// a.entity in ('*', ?, ?) and append E1 and E2 to queryParams.
			if (!entities.isEmpty()) {
				query.append(" and a.entity in ('*'");
				for(Iterator ite = entities.iterator(); ite.hasNext();)
				{
					String entity = ((Entity)ite.next()).getAbbv_name().getValue();
					query.append(", ?");
					queryParams.add(entity);
				}
				query.append(")");
			}
			query.append(" order by 1,2 asc");

			// Binding example: abbv_name 'h*' with entities E1 and E2 gives queryParams ['H%',
			// 'E1', 'E2']. These bind to indexes 2, 3 and 4, after the company id at 1.
			PreparedStatement pstmt = con.prepareStatement(query.toString());
			// stmt keeps a reference to the prepared statement so that closeResources in the
			// finally block closes it.
			stmt = pstmt;
			pstmt.setInt(1, companyId);
			for (int i = 0; i < queryParams.size(); i++) {
				pstmt.setString(i + 2, queryParams.get(i));
			}
			rset = pstmt.executeQuery();
			RequestParametersSet paramsModifySet;
			RequestParametersSet paramsDeleteSet;
			RequestParametersSet paramsDetailSet;
			
			// Sets with featureid '%' are used only for the three permission checks. Each check
			// runs once and its result is reused for every row.
			paramsModifySet = new RequestParametersSet()
			.add(new RequestParameter("operation", "MODIFY_FEATURES"))
			.add(new RequestParameter("option", "BANKS_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%")); 
			paramsDeleteSet = new RequestParametersSet()
			.add(new RequestParameter("operation", "DELETE_FEATURES"))
			.add(new RequestParameter("option", "BANKS_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%")); 

			paramsDetailSet = new RequestParametersSet()
			.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
			.add(new RequestParameter("option", "BANKS_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));

			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser)data.getUser()).getEntities());
			boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
					((GTPUser)data.getUser()).getEntities());
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet),
					((GTPUser)data.getUser()).getEntities());

			jsonData.put("identifier", "ID");
			jsonData.put("label", "NAME");
			JSONArray arr = new JSONArray();
			// Columns follow the SELECT: entity, abbv_name, name, bank_id. bank_id is read as a
			// BigDecimal and serves both as the item ID and as the featureid of every anchor.
			while (rset.next()) {
				String entity = rset.getString(1);
				String abbvName = rset.getString(2);
				String name = rset.getString(3);
				BigDecimal featuresId = rset.getBigDecimal(4);
				
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language,"ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "BANKS_MAINTENANCE"))
				.add(new RequestParameter("featureid", featuresId.toString()));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
				
				IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
				aDelete.setTitle(Localization.getGTPString(language,"ACTION_USER_DELETE"));
				aDelete.setAlt(Localization.getGTPString(language,"ACTION_USER_DELETE"));
				paramsDeleteSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DELETE_FEATURES"))
				.add(new RequestParameter("option", "BANKS_MAINTENANCE"))
				.add(new RequestParameter("featureid", featuresId.toString()));
				//	we need to filter the string properly here
				A anchorDelete = new A().setHref(new StringBuilder("javascript:oblatro.confirmDelete('").append(ConvertTools.filterString(abbvName)).append("',").append(AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet)).append(')').toString())
				.addElement(aDelete);
				
				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language,"ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
				.add(new RequestParameter("option", "BANKS_MAINTENANCE"))
				.add(new RequestParameter("featureid", featuresId.toString()));
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);


				// Modify, delete and display are each appended only with their own permission, in
				// that order. With none granted, the cell is an empty string.
				StringBuilder actions = new StringBuilder();
				if(canModify) actions.append(anchorModify);
				if(canDelete) actions.append(anchorDelete);
				if(canDisplay) actions.append(anchorDisplay);

				// abbv_name is encoded only after its raw value has gone into the delete message,
				// so the confirmation text is built from the unencoded name.
				abbvName = abbvName!= null ? SecurityUtils.encodeHTML(abbvName) : "&nbsp;";
				name = name!= null ? SecurityUtils.encodeHTML(name) : "&nbsp;";
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ID",featuresId);
				extraJSONProperties.put("ABBVNAME",abbvName);
				// ENTITY is written only for companies with entities. maintainBanks hides its
				// ENTITY column in the other case.
				if(!entities.isEmpty())
				{
					entity = entity!= null ? SecurityUtils.encodeHTML(entity) : "&nbsp;";
					extraJSONProperties.put("ENTITY",entity);
				}
				extraJSONProperties.put("NAME",name);
				extraJSONProperties.put("ACTION",actions.toString());
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			jsonData.put("items", arr);
		}
		catch (Exception e) {
			// When the failure came before any SQL was appended, '??' takes the place of the empty
			// query in the message.
			query =  query.length() == 0 ? query.append("??") : query;
			String error = new StringBuilder().append("Maintain Banks, Exception : ").append(query.toString()).toString();
			LOG.error("Maintain Banks, Exception ", e);
			GTPException ex = new GTPException(data, error, e);
			ex.toECS(language, "ERROR_MSG_GLOGAL_LIST");

		} finally {
			// Closes the result set, statement and connection whether or not the query succeeded.
			Utils.closeResources(con, stmt, rset);
		}
		return jsonData;
	}

	/**
	 * Same flow as getBankJSON, but over master beneficiaries: the company id at placeholder 1,
	 * the optional LIKE filters, the '*'-plus-entities IN list, and ordering by entity then
	 * abbreviated name. Anchors use the BENEFICIARIES_MAINTENANCE option.
	 */
	public JSONObject getCounterpartyJSON(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		JSONObject jsonData;
		StringBuilder query = new StringBuilder();
		String language = user.getLanguage();
		int companyId = user.getCompanyId();
		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		// The entity filter reads search_entity, the field name that maintainCounterparties gives
		// its entity row.
		String searchEntity = data.getParameters().getString("search_entity");
		List entities;
		jsonData = new JSONObject();
		
		try {
			entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
			
			con = PoolBrokerService.getConnection();

			query.append("Select a.entity, a.abbv_name, a.name, a.beneficiary_id") ;
			query.append(" from GTP_MASTER_BENEFICIARY a");
			query.append(" where a.company_id = ?");
			List<String> queryParams = new ArrayList<String>();
			if (searchAbbvName != null && !"".equals(searchAbbvName)) {
				query.append(" and UPPER(a.abbv_name) like ? ");
				queryParams.add(searchAbbvName.replace('*', '%').toUpperCase());
			}
			if (searchName != null && !"".equals(searchName)) {
				query.append(" and UPPER(a.name) like ? ");
				queryParams.add(searchName.replace('*', '%').toUpperCase());
			}
			if (searchEntity != null && !"".equals(searchEntity)) {
				query.append(" and UPPER(a.entity) like ? ");
				queryParams.add(searchEntity.replace('*', '%').toUpperCase());
			}
			if (!entities.isEmpty()) {
				query.append(" and a.entity in ('*'");
				for(Iterator ite = entities.iterator(); ite.hasNext();)
				{
					String entity = ((Entity)ite.next()).getAbbv_name().getValue();
					query.append(", ?");
					queryParams.add(entity);
				}
				query.append(")");
			}
			query.append(" order by 1,2 asc");
			
			PreparedStatement pstmt = con.prepareStatement(query.toString());
			stmt = pstmt;
			pstmt.setInt(1, companyId);
			for (int i = 0; i < queryParams.size(); i++) {
				pstmt.setString(i + 2, queryParams.get(i));
			}
			rset = pstmt.executeQuery();
			RequestParametersSet paramsModifySet;
			RequestParametersSet paramsDeleteSet;
			RequestParametersSet paramsDetailSet;
			
			paramsModifySet = new RequestParametersSet()
			.add(new RequestParameter("operation", "MODIFY_FEATURES"))
			.add(new RequestParameter("option", "BENEFICIARIES_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%")); 
			paramsDeleteSet = new RequestParametersSet()
			.add(new RequestParameter("operation", "DELETE_FEATURES"))
			.add(new RequestParameter("option", "BENEFICIARIES_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%")); 
			paramsDetailSet = new RequestParametersSet()
			.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
			.add(new RequestParameter("option", "BENEFICIARIES_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));
			
			
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser)data.getUser()).getEntities());
			boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
					((GTPUser)data.getUser()).getEntities());
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet),
					((GTPUser)data.getUser()).getEntities());
			
			// The identifier is REFERENCEID, filled with beneficiary_id, so each item's
			// REFERENCEID must be unique within one response.
			jsonData.put("identifier", "REFERENCEID");
			jsonData.put("label", "NAME");
			JSONArray arr = new JSONArray();
			while (rset.next()) {
				String entity = rset.getString(1);
				String abbvName = rset.getString(2);
				String name = rset.getString(3);
				BigDecimal featuresId = rset.getBigDecimal(4);
				
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language,"ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "BENEFICIARIES_MAINTENANCE"))
				.add(new RequestParameter("featureid", featuresId.toString()));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
				
				IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
				aDelete.setTitle(Localization.getGTPString(language,"ACTION_USER_DELETE"));
				aDelete.setAlt(Localization.getGTPString(language,"ACTION_USER_DELETE"));
				paramsDeleteSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DELETE_FEATURES"))
				.add(new RequestParameter("option", "BENEFICIARIES_MAINTENANCE"))
				.add(new RequestParameter("featureid", featuresId.toString()));
				//	we need to filter the string properly here
				A anchorDelete = new A().setHref(new StringBuilder("javascript:oblatro.confirmDelete('").append(ConvertTools.filterString(abbvName)).append("',").append(AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet)).append(')').toString())
				.addElement(aDelete);
				
				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language,"ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
				.add(new RequestParameter("option", "BENEFICIARIES_MAINTENANCE"))
				.add(new RequestParameter("featureid", featuresId.toString()));
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);
				
				StringBuilder actions = new StringBuilder();
				if(canModify) actions.append(anchorModify);
				if(canDelete) actions.append(anchorDelete);
				if(canDisplay) actions.append(anchorDisplay);
				
				abbvName = abbvName!= null ? SecurityUtils.encodeHTML(abbvName) : "&nbsp;";
				name = name!= null ? SecurityUtils.encodeHTML(name) : "&nbsp;";
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("REFERENCEID",featuresId);   
				extraJSONProperties.put("ABBVNAME",abbvName);
				if(!entities.isEmpty())
				{
					entity = entity!= null ? SecurityUtils.encodeHTML(entity) : "&nbsp;";
					extraJSONProperties.put("ENTITY",entity);
				}
				extraJSONProperties.put("NAME",name);
				extraJSONProperties.put("ACTION",actions.toString());				
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			jsonData.put("items", arr);		
		}
		catch (Exception e) {
			query =  query.length() == 0 ? query.append("??") : query;
			String error = new StringBuilder().append("Maintain Beneficiaries: ").append(query.toString()).toString();
			LOG.error("Maintain Beneficiaries", e);
			GTPException ex = new GTPException(data, error, e);
			ex.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} 
		finally 
		{
			Utils.closeResources(con, stmt, rset);
		}
		return jsonData;
	}

	/**
	 * Lists the entities of the user's company, with their action links, as grid JSON.
	 */
	@SuppressWarnings({ "unused", "rawtypes" })
	public JSONObject getEntityJSON(RunData data) {
		// Builds the query by string concatenation. The company id is compared as a quoted string,
		// and search values pass through ConvertTools.prepareStringForQuery before being embedded.
		JSONObject jsonData = new JSONObject();
		final GTPUser user = (GTPUser)data.getUser();
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		// Parameters of the action links
		RequestParametersSet paramsSet = null;
		// Localized strings
		final String language =   user.getLanguage();

		final int companyId =  user.getCompanyId();
		final String searchAbbvName = data.getParameters().getString("abbv_name");
		final String searchName = data.getParameters().getString("name");

		try {
			con = PoolBrokerService.getConnection();
			query.append("Select name,abbv_name");
			query.append(" from gtp_entity ");
			// company_id is compared with the id written inside quotes, for example company_id =
			// '42'.
			query.append(" where company_id = '");
			query.append(companyId).append("' ");

			// No trailing '%' is added: 'ab' matches only 'AB', while 'ab*' matches abbreviations
			// starting with AB.
			if ((searchAbbvName != null) && (!"".equals(searchAbbvName))) {
				query.append(" and UPPER(abbv_name) like '");
				query.append(ConvertTools
						.prepareStringForQuery((searchAbbvName.replace('*',
								'%').toUpperCase())));
				query.append("' ");
			}

			if ((searchName != null) && (!"".equals(searchName))) {
				query.append(" and UPPER(name) like '");
				query.append(ConvertTools
						.prepareStringForQuery((searchName.replace('*', '%')
								.toUpperCase())));
				query.append("' ");
			}

			// Rows are ordered by name, the first selected column.
			query.append(" order by 1 asc");

			stmt = con.createStatement();
			rset = stmt.executeQuery(query.toString());

			RequestParametersSet	paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation","MODIFY_FEATURES"))
					.add(new RequestParameter("option","ENTITIES_MAINTENANCE"))
					.add(new RequestParameter("featureid","%"));
			RequestParametersSet	paramsDisplaySet = new RequestParametersSet()
					.add(new RequestParameter("operation","DISPLAY_FEATURES"))
					.add(new RequestParameter("option","ENTITIES_MAINTENANCE"))
					.add(new RequestParameter("featureid","%"));
			RequestParametersSet	paramsDeleteSet = new RequestParametersSet()
					.add(new RequestParameter("operation","DELETE_FEATURES"))
					.add(new RequestParameter("option","ENTITIES_MAINTENANCE"))
					.add(new RequestParameter("featureid","%"));
			// The three permissions are checked once with featureid '%'. The rows differ only in
			// the parameters of their anchors.
			final boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),((GTPUser)data.getUser()).getEntities());
			final boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsDisplaySet),((GTPUser)data.getUser()).getEntities());
			final boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsDeleteSet),((GTPUser)data.getUser()).getEntities());

			// Grid header
			jsonData.put("identifier", "ABBVNAME");
			jsonData.put("label", "NAME");

			JSONArray arr = new JSONArray();
			// Grids
			while (rset.next()) {
				// Columns
				String description = rset.getString(1);
				String entity  = rset.getString(2);

				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
	            aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
	            aModify.setClass("gridItemEdit");

				// paramsSet is rebuilt for each anchor. Modify and display use the raw
				// abbreviation as featureid.
				paramsSet = new RequestParametersSet();
	            paramsSet.add(new RequestParameter("operation","MODIFY_FEATURES"));
	            paramsSet.add(new RequestParameter("option","ENTITIES_MAINTENANCE"));
	            paramsSet.add(new RequestParameter("featureid",entity));
				final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsSet);

	            IMG aDisplay = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
	            aDisplay.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
				paramsSet = new RequestParametersSet();
				paramsSet.add(new RequestParameter("operation","DISPLAY_FEATURES"));
				paramsSet.add(new RequestParameter("option","ENTITIES_MAINTENANCE"));
				paramsSet.add(new RequestParameter("featureid",entity));
				final A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDisplay, SCREEN_NAME, paramsSet);


	            IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
	            aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
	            aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				paramsSet = new RequestParametersSet();
				paramsSet.add(new RequestParameter("operation","DELETE_FEATURES"));
				paramsSet.add(new RequestParameter("option","ENTITIES_MAINTENANCE"));
				// The delete featureid goes through ConvertTools.filterString, the same filtering
				// as the confirm message text.
				paramsSet.add(new RequestParameter("featureid", ConvertTools.filterString(entity)));

				A anchorDelete = new A().setHref("javascript:oblatro.confirmDelete('"
						+  ConvertTools.filterString(entity) + "',"
						+ AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsSet) + ')').addElement(aDelete);
				StringBuilder actions = new StringBuilder();
				if(canModify) {
				       actions.append(anchorModify);
				}

				if(canDelete) {
					actions.append(anchorDelete);
				}
				if(canDisplay) {
					actions.append(anchorDisplay);
				}                
				// Empty cells show a non-breaking space
				entity = (entity==null)?"&nbsp;":SecurityUtils.encodeHTML(entity);
				// Encoding happens after the anchors were built from the raw values, so only the
				// displayed cells are encoded.
				description = (description==null)?"&nbsp;":SecurityUtils.encodeHTML(description);
						// Add a new row for each entity
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ABBVNAME", entity);
				extraJSONProperties.put("NAME", description);
				extraJSONProperties.put("ACTION", actions.toString());
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}

			jsonData.put("items", arr);
		} catch (Exception e) {
			query = query.length() == 0 ? query.append("??") : query;
			final String error = new StringBuilder("Maintain Entities, ").append("Exception : ").append(query.toString()).toString();
			LOG.error("Maintain Entities, Exception", e);
			new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		
		return jsonData;
	}

	/**
	 * Produces the facility grid JSON. It reads the search fields, converts the review-date bounds
	 * to timestamps, fetches the matching facilities with their linked-entity counts through
	 * retrieveAllBySearchCriteria, and formats them with getDisplayableList. getFacilityList also
	 * calls it to produce its CSV and XLS exports.
	 */
	@SuppressWarnings({"rawtypes" })
	public JSONObject getFacilityJSON(RunData data) {
		final GTPUser user = (GTPUser)data.getUser();
		final String language =   user.getLanguage();
		/** This is the identity of the logged user's customer */
		final String company = user.getCompany_abbv_name();
		// These parameter names match the fields of the facility search form built by
		// getFacilityList.
		final String entity = data.getParameters().getString("entity_name");
		final String bank = data.getParameters().getString("search_bank");
		final String status = data.getParameters().getString("search_status");
		final String searchFacilityRef = data.getParameters().getString("facilityReference");
		final String searchCurrency = data.getParameters().getString("facility_ccy");
		final String fromReviewDate = data.getParameters().getString("facilityReviewFromDate");
		final String toReviewDate = data.getParameters().getString("facilityReviewToDate");
		Timestamp searchFromReviewDate = null;
		Timestamp searchToReviewDate = null;
		
		Map<String, List> facliltyDataMap = new HashMap<>();
		JSONObject facliltyJson = new JSONObject();

		// A blank or missing date leaves its bound null, and retrieveAllBySearchCriteria then adds
		// no date criterion for it.
		if ((fromReviewDate != null) && (!"".equals(fromReviewDate))) {
			searchFromReviewDate = ConvertTools.stringDateToTimestamp(fromReviewDate,language);
		}

		if ((toReviewDate != null) && (!"".equals(toReviewDate))) {
			searchToReviewDate = ConvertTools.stringDateToTimestamp(toReviewDate,language);
		}
		// The entities come from the session user, not from the company lookup the other list
		// methods use. They restrict facilities only when no entity was searched.
		List<Entity> entities = user.getEntities();
		// option is passed unchanged to the display anchor built for each facility.
		final String option = data.getParameters().getString("option");
		
		try {
			facliltyDataMap = retrieveAllBySearchCriteria( company,
					entity,
                     bank,
                     status,
                     searchFacilityRef,
                     searchCurrency,
                     searchFromReviewDate,
                     searchToReviewDate,
                     entities);
			
			// Items are keyed by FACILITY_REFERENCE, with BANK as the label.
			facliltyJson.put("identifier", "FACILITY_REFERENCE");
			facliltyJson.put("label", "BANK");

			// getDisplayableList throws on formatting failures, which the catch below then
			// handles.
			JSONArray arr = getDisplayableList( data,company,
					facliltyDataMap, option );
			facliltyJson.put("items", arr);
		} catch (Exception e) {
			// On failure the object keeps only what was put before the error, possibly no items;
			// the error is logged and wrapped.
			LOG.error("Select Customer Account", e);
			new GTPException(data, "Select Customer Account", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return facliltyJson;
	}

   /**
    * Builds the facility list screen: search form, export drop-down and data grid.
    * When "export_list" is csv or xls, the facility list is also exported in that format.
    */
   public ElementContainer getFacilityList(RunData data)
   {
	  
      SCREEN_NAME = data.getScreen();
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      user.getCompany_abbv_name();

        // A missing export_list is treated as an empty string, so the equals checks below need no
        // null test.
        String exportList = data.getParameters().getString("export_list");
        if (exportList == null)
        {
           exportList = "";
        }


      try
      {
         final ElementContainer root = new ElementContainer();
		 // For csv or xls the export is written to the response first; the method then goes on to
		 // build the full screen as well.
		 if (exportList.equals("csv") || exportList.equals("xls"))
		 {
			// Export columns, in output order. PENDING_BANK_AMT is inserted before LINKED_ENTITIES
			// and STATUS only when the facility property enables it.
			final List<String> columnList = new ArrayList<String>();
			columnList.add("FACILITY_REFERENCE");
			columnList.add("BANK");
			columnList.add("REVIEW_DATE");
			columnList.add("CURCODE");
			columnList.add("FACILITY_AMT");
			columnList.add("OUTSTANDING_AMT");
			columnList.add("UTILISED_AMT");
			columnList.add("UTILISATION_PCT");
			FacilityProcessingCoreService facilityService = FacilityFile
					.getFacilityProcessingCoreService();
			// The property is read with the default 'false' and compared case-sensitively, so the
			// pending amount column appears only when its value is exactly 'true'.
			if (StringUtils
					.equals("true", 
							facilityService
							.getProperties()
							.getProperty(
									"enable.pending.bank.facility.limit.oustandingamt", "false"))) {
				columnList.add("PENDING_BANK_AMT");
			}
			columnList.add("LINKED_ENTITIES");
			columnList.add("STATUS");
			 // The export data is the same JSON the grid store would receive for the current
			 // request parameters.
			 JSONObject jsonData =  getFacilityJSON(data);
		 	   if (StringUtils.equals(exportList,"csv"))
		 	   {
				      final Table table = JSONUtils.toTable(jsonData,language,columnList);
				      ExportListTable.exportTable(data,table, "csv");
		 	   }
		 	   else if (exportList.equals("xls"))
		 	   {
		 		   // The XLS content type and the facility.xls attachment header are set before
		 		   // the output stream is taken; the workbook is then written straight into that
		 		   // stream.
		 		   data.getResponse().setContentType("application/vnd.ms-excel");
		 		   data.getResponse().setHeader("Content-Disposition", "attachment; filename=facility.xls");
		 		   final OutputStream outputStream = data.getResponse().getOutputStream();		 		   
				   JSONUtils.toXLS(jsonData, language, outputStream, columnList);
		 	   }
		 }
         // Eight slots: 0 entity, 1 bank, 2 status, 3 facility reference, 4 currency, 5 a
         // review-date label row, 6 date from, 7 date to. Slot 0 stays null when the user has no
         // entities.
         final FormFieldRow[] searchFormRows = new FormFieldRow[8];
		 final List entities = user.getEntities();
         // With more than one entity the field is editable and gets a search icon that opens the
         // entity dialog. With exactly one entity the else branch shows it in a read-only box.
         if (!entities.isEmpty() && entities.size() > 1)
         {
        	final FormFieldRow entityRow = new FormFieldRow("entity_name",
        																			  Localization.getGTPString(language, "ENTITY_LABEL"));
	        TextBox entity = new TextBox("entity_name");
	        entity.addAttribute("size", 35);
	        entity.addAttribute("maxlength", 35);
	        entity.addAttribute("dojoType", "dijit.form.ValidationTextBox");

	        final IMG aEntity = new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0);
	        aEntity.setTitle(Localization.getGTPString(language, "ACTION_USER_ENTITY"));
	        aEntity.setAlt(Localization.getGTPString(language, "XSL_ALT_ENTITY"));
	        entityRow.addElement(entity);
	        
	        // The dialog call targets the entity_name field and passes '*', 'USER', the company
	        // abbreviation, a size string and the localized dialog title.
	        final A anchorEntity = new A().setHref("javascript:oblatro.showEntityDialog('entity',\"['entity_name']\",'*','USER', '" + 
	        			 										user.getCompany_abbv_name() + "', '','', 'width:650px;height:350px;', '" + 
	        			 										Localization.getGTPString(language, "TABLE_SUMMARY_ENTITIES_LIST") + 
	        			 										"','','','')").addElement(aEntity);

	        entityRow.addElement(anchorEntity);
	        searchFormRows[0] = entityRow;		
         }
         else if (!entities.isEmpty())
	     {
        		final FormFieldRow entityRow = new FormFieldRow("entity_name",
        				  Localization.getGTPString(language, "ENTITY_LABEL"));
		        final TextBox entity = new TextBox("entity_name");
		        entity.addAttribute("size", 35);
		        entity.addAttribute("maxlength", 35);
		        entity.addAttribute("readOnly", "true");
			  	// The loop sets the value once per entity, so the last one wins. This branch runs
			  	// only with exactly one entity.
			  	Iterator entListItr = entities.iterator();
			  	while (entListItr.hasNext()) 
			  	{
			  		Entity ent = (Entity) entListItr.next();
			        entity.setValue(ent.getAbbv_name().getStringValue());
			        
				}   
		        entityRow.addElement(entity);
		        searchFormRows[0] = entityRow;		
	     }   
         // The banks related to the user's company feed the bank field.
         final GTPCompany company = GTPSecurity.getCompany(	((GTPUser) data.getUser()).getCompany());
	     final FormFieldRow bankRow = new FormFieldRow("search_bank", Localization.getGTPString(language, "BANK_LABEL"));
	     bankRow.addAttribute("size", 35);
	     bankRow.addAttribute("maxlength", 35);

	     CompanySet attachedBanks = new CompanySet();
	     attachedBanks = GTPSecurity.getRelations(company);
	     Iterator bankListItr = attachedBanks.elements();
	     // With more than one related bank the field is a select whose first option is empty, so
	     // by default no bank filter applies. Otherwise a read-only box shows the single bank, or
	     // stays empty when there is none.
	     if(attachedBanks.size() > 1){
		     String bankName = null;
		     
		     final FilteringSelect bankNames = new FilteringSelect("search_bank");
		     final Option emptyOptn = new Option("").addElement(" ");
		     bankNames.addElement(emptyOptn);
		     while (bankListItr.hasNext())
		     {
		        final GTPCompany attachedBank = (GTPCompany) bankListItr.next();
		        bankName =  attachedBank.getAbbv_name();	        
				final Option newOption = new Option(bankName).addElement(bankName);
				bankNames.addElement(newOption);
		     }
		     bankRow.addElement(bankNames);
	     }else{
		     	final TextBox bankName = new TextBox("search_bank");
		     	bankName.addAttribute("size", "35");
		     	bankName.addAttribute("maxlength", "35");
		     	bankName.addAttribute("readOnly","true"); 
		     	while (bankListItr.hasNext())
			     {
			        final GTPCompany attachedBank = (GTPCompany) bankListItr.next();
			        bankName.setValue(attachedBank.getAbbv_name());
			     }
			     bankRow.addElement(bankName);
	     }
	     searchFormRows[1] = bankRow;
	     

	     // Status select: an empty option meaning no filter, then 'A' and 'I', labelled through
	     // the N020 decode table.
	     final FormFieldRow statusRow = new FormFieldRow("search_status", Localization.getGTPString(language, "XSL_JURISDICTION_ACTIVE_LABEL"));
	     statusRow.addAttribute("size", 35);
	     statusRow.addAttribute("maxlength", 35);
	     final FilteringSelect status = new FilteringSelect("search_status");
	     final Option emptyOptn = new Option("").addElement(" ");
	     status.addElement(emptyOptn);
	     // These values become the gmf.status LIKE criterion in retrieveAllBySearchCriteria.
	     Option newOption = new Option("A").addElement(Localization.getDecode(language, "N020", "A"));
	     status.addElement(newOption);
	     newOption = new Option("I").addElement(Localization.getDecode(language, "N020", "I"));
	     status.addElement(newOption);
	     statusRow.addElement(status);
 
	     searchFormRows[2] = statusRow;
		  
         final FormFieldRow facilityRefRow = new FormFieldRow("facilityReference", Localization.getGTPString(language, "XSL_FACILITY_REFERENCE"));
         final TextBox facilityRef = new TextBox("facilityReference");
         facilityRef.addAttribute("size", "35");
         facilityRef.addAttribute("maxlength", "35");
         facilityRefRow.addElement(facilityRef);
         searchFormRows[3] = facilityRefRow;
         
         // The currency field is limited to three characters and upper-cased on the client. A
         // facility_ccy already present in the request is written back as the field's value.
         final String name = "facility_ccy";
         final FormFieldRow searchParameter = new FormFieldRow(name, Localization.getGTPString(language, "FACILITY_CURRENCY"));
         final TextBox currency = new TextBox(name);
         currency.addAttribute("size", 3);
         currency.addAttribute("maxlength", 3);
         currency.setStyle("width: 3em");
         currency.addAttribute("dojoType", "dijit.form.ValidationTextBox");
         currency.addAttribute("uppercase", "true");
         if(data.getParameters().get("facility_ccy") != null){
        	 currency.setValue(data.getParameters().get("facility_ccy"));
         }

         final IMG aCurrency = new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0);
         aCurrency.setTitle(Localization.getGTPString(language, "ACTION_USER_CURRENCY"));
         aCurrency.setAlt(Localization.getGTPString(language, "ACTION_USER_CURRENCY"));
         searchParameter.addElement(currency);
         
         // The search icon opens the currency dialog targeting the facility_ccy field. The &quot;
         // entities keep the inner field list quoted inside the href.
         final A anchorCurrency = new A().setHref("javascript:oblatro.showSearchDialog('currency',&quot;['" + name + "']&quot;, '', '', '', 'width:400px;height:400px', '" 
         												+ Localization.getGTPString(language, "TABLE_SUMMARY_CURRENCIES_LIST") + "');").addElement(aCurrency);
         searchParameter.addElement(anchorCurrency);
         searchFormRows[4] = searchParameter;
         
         // Row 5 carries only the review-date label; the from and to date boxes are in rows 6 and
         // 7.
         FormFieldRow facilityReviewDateRow = new FormFieldRow("facilityReviewDate", Localization.getGTPString(language,"REVIEW_DATE"));
         searchFormRows[5] = facilityReviewDateRow;
         FormFieldRow facilityReviewFromDateRow = new FormFieldRow("facilityReviewFromDate", Localization.getGTPString(language,"DATEFROM_LABEL"));
         final DateTextBox facilityReviewFromDate = new DateTextBox("facilityReviewFromDate");
         facilityReviewFromDate.addAttribute("size", "16");
         facilityReviewFromDate.addAttribute("maxlength", "16");

         facilityReviewFromDateRow.addElement(facilityReviewFromDate);
         searchFormRows[6] = facilityReviewFromDateRow;
         final FormFieldRow facilityReviewToRow = new FormFieldRow("facilityReviewToDate", Localization.getGTPString(language,"DATETO_LABEL"));
		 final DateTextBox facilityReviewToDate = new DateTextBox("facilityReviewToDate");
		 facilityReviewToDate.addAttribute("size", "16");
		 facilityReviewToDate.addAttribute("maxlength", "16");
		 facilityReviewToRow.addElement(facilityReviewToDate);
		 searchFormRows[7] = facilityReviewToRow;
		 
         // Hidden export_list field with the value 'screen'. A normal search posts 'screen' and
         // takes the non-export path; only csv or xls trigger an export.
         final TextBox export = new TextBox("export_list");
         export.setClass("hide");
         export.setValue("screen");
         facilityReviewToRow.addElement(export);
         
		  // Download button whose tooltip dialog holds CSV and XLS links that call
		  // oblatro.exportListToFormat.
		  final Div exportContainer = new Div();
		  exportContainer.setClass("widgetContainer clear exportContainer");
		  final DojoDropDownButton dropDownButton = new DojoDropDownButton();
		  dropDownButton.addElement(new Span(Localization.getGTPString(language, "ACTION_USER_DOWNLOAD_FILE")));
		  dropDownButton.setStyle("float:right;");

		  final Div tooltipDialog = new Div();
		  tooltipDialog.addAttribute("dojoType", "dijit.TooltipDialog");
		  tooltipDialog.setStyle("outline: none;cursor:pointer;");
		  tooltipDialog.setClass("toolTipFromDropDown");

		  final A csvOption = new A().addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_CSV"));
		  csvOption.setOnClick("oblatro.exportListToFormat('csv');");

		  final A xlsOption = new A().addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_XLS"));
		  xlsOption.setOnClick("oblatro.exportListToFormat('xls');");

		  final Div bookmarkContent = new Div();
		  bookmarkContent.addElement(csvOption).addElement(new BR()).addElement(xlsOption);

          tooltipDialog.addElement(bookmarkContent);
          dropDownButton.addElement(tooltipDialog);
          exportContainer.addElement(dropDownButton);
		  // Loads the client module oblatro.binding.system.submit_entity_migration once dojo is
		  // ready. The script is added before the search form.
		  final Script script = new Script();
		  script.addElement("dojo.ready(function(){dojo.require('oblatro.binding.system.submit_entity_migration');});");
		  root.addElement(script);
		  root.addElement(getSearchForm(searchFormRows, "USRFACILITY", data, false));
		  root.addElement(exportContainer);

         // Data store feeding the facility grid
         final String option = data.getParameters().getString("option");
         // The store URL carries the request code USRFACILITY and this request's option parameter.
         // getFacilityJSON reads an option parameter and passes it on to each display anchor.
         final DataStore store = new ItemFileReadStore("customerFacilityMaintenanceStore",
      		   GET_CUSTOMER_DATA_URL +"?ajaxoption="+ "USRFACILITY"+"&option="+option);

         final List excludeheaderColumnList = new ArrayList();
				FacilityProcessingCoreService facilityService = FacilityFile
						.getFacilityProcessingCoreService();
				// The same property drives both the export and the grid: unless it is 'true',
				// PENDING_BANK_AMT is excluded from the grid headers, just as it is left out of
				// the export columns.
				if (!StringUtils
						.equals("true", facilityService
								.getProperties()
								.getProperty(
										"enable.pending.bank.facility.limit.oustandingamt",
										"false"))) {
					excludeheaderColumnList.add("PENDING_BANK_AMT");
				}
         // Header set 29, filtered by the exclusion list above.
         final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(29,
                     excludeheaderColumnList,
                     language);
         final Map customAttributes = new HashMap();
         customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_FACILITY_LIST"));
         customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_FACILITY_DATA"));
         customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_FACILITY_DATA"));
         customAttributes.put("canSort", "oblatro.grid.noSortOnLastColumn");

         // Client-side comparators per column: amounts sort as amounts, the utilisation percentage
         // as a float, and the review date as a date, because these cells arrive as formatted
         // strings.
         final Map comparators = new HashMap();
         comparators.put("FACILITY_AMT", "oblatro.grid.sortAmountColumn");
         comparators.put("OUTSTANDING_AMT", "oblatro.grid.sortAmountColumn");
         comparators.put("UTILISED_AMT", "oblatro.grid.sortAmountColumn");
         comparators.put("UTILISATION_PCT", "oblatro.grid.sortFloatColumn");
         comparators.put("REVIEW_DATE", "oblatro.grid.sortDateColumn");
         comparators.put("PENDING_BANK_AMT", "oblatro.grid.sortAmountColumn");
         // The comparators are registered under the grid id customerFacilityGrid before the grid
         // itself is created with that id.
         addGridComparator(data, "customerFacilityGrid", comparators);
         final EnhancedDataGrid grid = new EnhancedDataGrid("customerFacilityGrid", store, headers, customAttributes);
         root.addElement(grid);


         return root;
      }
      catch (final GTPException gtpException)
      {
         // A GTPException replaces the whole screen with the product file retrieval error message.
         LOG.error("",gtpException);
         return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }catch (final IOException e)
      {
         // An IOException, which can come from the export streams, gives the generic list error
         // instead.
         LOG.error("Get Facility List", e);
         return new GTPException(data, "Get Facility List", e).toECS(language,
			"ERROR_MSG_GLOGAL_LIST");
      }     
   }

    /**
     * This method will retrieve the phrases list filtered by user
     * entity and phrase type permissions
     */
    public JSONObject getPhraseJSON(RunData data)
    {
        // Returns the phrases the user may see. The static and dynamic phrase access permissions
        // decide which phrase types are queried. The entity IN list keeps only rows whose entity
        // is '*' or one of the company's entities. Each row is then kept only with product
        // permission for its product code, or when that code is '*'.
        JSONObject jsonData = new JSONObject();
        GTPUser user = (GTPUser) data.getUser();
        Connection con = null;
        Statement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();
        String language = user.getLanguage();
        int companyId = user.getCompanyId();
        String searchAbbvName = data.getParameters().getString("abbv_name");
        String searchDescription = data.getParameters().getString("description");
        String searchEntity = data.getParameters().getString("search_entity");

        // type is used when it is non-empty; otherwise phrase_type is used.
        String searchType = StringUtils.isNotEmpty(data.getParameters().getString("type"))
                ? data.getParameters().getString("type")
                : data.getParameters().getString("phrase_type");

        // Same rule for the product: product when non-empty, otherwise productcode.
        String searchProduct = StringUtils.isNotEmpty(data.getParameters().getString("product"))
                ? data.getParameters().getString("product")
                : data.getParameters().getString("productcode");
        String searchCategory = data.getParameters().getString("category");
        GTPAccessControlList internalACL = ((GTPRunData) data).getUserAcl();

        // These two permissions gate the whole method, and they also choose the phrase_type
        // restriction below.
        boolean staticPerm = GTPSecurityCheck.hasPermission(internalACL, "sy_static_phrase_access",
                user.getEntities());
        boolean dynamicPerm = GTPSecurityCheck.hasPermission(internalACL, "sy_dynamic_phrase_access",
                user.getEntities());

        // Without either permission no query runs, and items is set to an empty string rather than
        // an empty array.
        if (!staticPerm && !dynamicPerm)
        {
           
            try
            {
                jsonData.put("items", "");
            }
            catch (JSONException e)
            {
                String error = "Maintain Phrases: No permission.";
                LOG.error("Maintain Phrases: No permission.", e);
                new GTPException(data, error, e).toECS(language,
                        "ERROR_MSG_GLOGAL_LIST");
            }
            return jsonData;
        }

        try
        {
            List entities = Entity.retrieveFromCompany(Integer
                    .toString(user.getCompanyId()));

            con = PoolBrokerService.getConnection();

            query
                    .append("Select a.entity, a.abbv_name, a.description, a.phrase_id, a.phrase_type, a.product_code, a.category");
            query.append(" from GTP_MASTER_PHRASE a");
            // company_id is compared with the int value appended as it is.
            query.append(" where a.company_id = ").append(companyId);

            // Restrict phrase types to the user's permissions
            if (staticPerm && dynamicPerm)
            {
                // Phrase types by permission: both permissions give ('01','02'), static access
                // alone gives '01', dynamic access alone gives '02'. The early return above
                // guarantees one of the three branches applies.
                query.append(" and phrase_type in ('01','02')");
            }
            else if (staticPerm)
            {
                query.append(" and phrase_type ='01'");
            }
            else if (dynamicPerm)
            {
                query.append(" and phrase_type ='02'");
            }

            // The search fields use '*' as the wildcard and get no trailing '%', so they match
            // whole values unless the user adds '*'.
            if (searchAbbvName != null && !"".equals(searchAbbvName))
            {
                query.append(" and UPPER(a.abbv_name) like '");
                query.append(ConvertTools.prepareStringForQuery(searchAbbvName
                        .replace('*', '%').toUpperCase()));
                query.append("' ");
            }
            if (searchDescription != null && !"".equals(searchDescription))
            {
                query.append(" and UPPER(a.description) like '");
                query.append(ConvertTools.prepareStringForQuery(searchDescription
                        .replace('*', '%').toUpperCase()));
                query.append("' ");
            }
            if (searchEntity != null && !"".equals(searchEntity))
            {
                query.append(" and UPPER(a.entity) like '");
                query.append(ConvertTools.prepareStringForQuery(searchEntity
                        .replace('*', '%').toUpperCase()));
                query.append("' ");
            }
            // Each entity abbreviation is embedded in quotes after prepareStringForQuery. For
            // example, entities E1 and E2 give a.entity in ('*', 'E1', 'E2').
            if (!entities.isEmpty())
            {
                query.append(" and a.entity in ('*'");

                /*
                 * Iterate into the array
                 */
                Iterator ite = entities.iterator();
                while (ite.hasNext())
                {

                    String entity = ((Entity) ite.next()).getAbbv_name().getValue();

                    /*
                     * Add the entity in the query
                     */
                    query.append(", '");
                    query.append(ConvertTools.prepareStringForQuery(entity));
                    query.append("'");

                }
                query.append(")");
            }
            // 'ALL', the value of the type select's first option, is replaced by '%' and matches
            // every permitted type. '*' is replaced by '%' in the same way.
            if (searchType != null && !"".equals(searchType))
            {
                query.append(" and UPPER(a.phrase_type) like '");
                query.append(ConvertTools.prepareStringForQuery(searchType
                        .replace('*', '%').replaceAll("ALL", "%").toUpperCase()));
                query.append("' ");
            }
            if (searchProduct != null && !"".equals(searchProduct))
            {
                query.append(" and UPPER(a.product_code) like '");
                query.append(ConvertTools.prepareStringForQuery(searchProduct
                        .replace('*', '%').toUpperCase()));
                query.append("' ");
            }

            // Category '99' matches any category; other values follow the '*' wildcard rule.
            if (searchCategory != null && !"".equals(searchCategory))
            {
                query.append(" and UPPER(a.category) like '");
                query.append(ConvertTools.prepareStringForQuery("99".equals(searchCategory) ? "%" : searchCategory
                        .replace('*', '%').toUpperCase()));
                query.append("' ");
            }
            query.append(" order by 1,2 asc");
            // A plain statement is used because every value is already embedded in the query text.
            stmt = con.createStatement();
            rset = stmt.executeQuery(query.toString());
            RequestParametersSet paramsModifySet = new RequestParametersSet();
            paramsModifySet.add(new RequestParameter("operation", "MODIFY_FEATURES"));
            paramsModifySet.add(new RequestParameter("option",
                    "PHRASES_MAINTENANCE"));
            paramsModifySet.add(new RequestParameter("featureid", "%"));//For permission purpose only.

            RequestParametersSet paramsDetailSet = new RequestParametersSet();
            paramsDetailSet.add(new RequestParameter("operation", "DISPLAY_FEATURES"));
            paramsDetailSet.add(new RequestParameter("option",
                    "PHRASES_MAINTENANCE"));
            paramsDetailSet.add(new RequestParameter("featureid", "%"));//For permission purpose only.

            RequestParametersSet paramsDeleteSet = new RequestParametersSet();
            paramsDeleteSet.add(new RequestParameter("operation", "DELETE_FEATURES"));
            paramsDeleteSet.add(new RequestParameter("option",
                    "PHRASES_MAINTENANCE"));
            paramsDeleteSet.add(new RequestParameter("featureid", "%"));//For permission purpose only.

            // Check permissions
            boolean canModify = GTPSecurityCheck.hasPermission(
                    ((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
                            .getPermissionFromParameters(SCREEN_NAME,
                                    paramsModifySet), ((GTPUser) data.getUser()).getEntities());
            boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data)
                    .getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
                    paramsDetailSet), ((GTPUser) data.getUser()).getEntities());
            boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data)
                    .getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
                    paramsDeleteSet), ((GTPUser) data.getUser()).getEntities());

            // Metadata
            jsonData.put("identifier", "REFERENCEID");
            jsonData.put("label", "DESCRIPTION");

            // Data
            JSONArray arr = new JSONArray();
            // Columns follow the SELECT: entity, abbv_name, description, phrase_id, phrase_type,
            // product_code, category.
            while (rset.next())
            {               
                String entity = rset.getString(1);
                String abbvName = rset.getString(2);
                String description = rset.getString(3);
                BigDecimal featuresId = rset.getBigDecimal(4);
                String phraseType = rset.getString(5);
                String productCode = rset.getString(6);
                String category = rset.getString(7);

                // MODIFY
                IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
                        .setBorder(0);
                aModify.setTitle(Localization.getGTPString(language,
                        "ACTION_USER_MODIFY"));
                aModify.setClass("gridItemEdit");
                paramsModifySet = new RequestParametersSet();
                paramsModifySet.add(new RequestParameter("operation", "MODIFY_FEATURES"));
                paramsModifySet.add(new RequestParameter("option",
                        "PHRASES_MAINTENANCE"));
                paramsModifySet.add(new RequestParameter("featureid", featuresId.toString()));
                A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

                // DELETE
                IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH"))
                        .setBorder(0);
                aDelete.setTitle(Localization.getGTPString(language,
                        "ACTION_USER_DELETE"));
                aDelete.setAlt(Localization.getGTPString(language,
                        "ACTION_USER_DELETE"));
                paramsDeleteSet = new RequestParametersSet();
                paramsDeleteSet.add(new RequestParameter("operation", "DELETE_FEATURES"));
                paramsDeleteSet.add(new RequestParameter("option",
                        "PHRASES_MAINTENANCE"));
                paramsDeleteSet.add(new RequestParameter("featureid",
                        featuresId.toString()));               
                // The delete action is a javascript href rather than a POST anchor. It passes the
                // filtered abbreviated name to oblatro.confirmDelete along with the POST arguments,
                // so the delete goes through the confirmation.
                A anchorDelete = new A()
                        .setHref(
                                "javascript:oblatro.confirmDelete('"
                                        + ConvertTools.filterString(abbvName) + "',"
                                        + AnchorBuilder.newPOSTArguments(SCREEN_NAME,paramsDeleteSet)
                                        + ")").addElement(aDelete);

                // DISPLAY
                IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS"))
                        .setBorder(0);
                aDetails.setTitle(Localization.getGTPString(language,
                        "ACTION_USER_DISPLAY"));
                paramsDetailSet = new RequestParametersSet();
                paramsDetailSet.add(new RequestParameter("operation", "DISPLAY_FEATURES"));
                paramsDetailSet.add(new RequestParameter("option",
                        "PHRASES_MAINTENANCE"));
                paramsDetailSet.add(new RequestParameter("featureid", featuresId.toString()));
                A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME,paramsDetailSet);

                // ACTION column - append permitted actions
                StringBuilder actions = new StringBuilder();
                if (canModify)
                    actions.append(anchorModify);
                if (canDelete)
                    actions.append(anchorDelete);
                if (canDisplay)
                    actions.append(anchorDisplay);

                // Validate for null values
                abbvName = abbvName != null ? SecurityUtils.encodeHTML(abbvName) : "&nbsp;";
                description = description != null ? SecurityUtils.encodeHTML(description) : "&nbsp;";
                // The map is filled only when the product check below passes. Rows that fail the
                // check are left out of the array, not shown empty.
                Map extraJSONProperties = new HashMap();

               // Validate product permission
                if (GTPSecurityCheck.hasProductPermission(internalACL,
                        "03", productCode, null, entities)
                        || "*".equals(productCode))
                {
                    extraJSONProperties.put("ABBVNAME", abbvName);
                    extraJSONProperties.put("REFERENCEID", featuresId);
                    if (!entities.isEmpty())// Only add if the company has entities
                    {
                        entity = entity != null ? SecurityUtils.encodeHTML(entity) : "&nbsp;";
                        extraJSONProperties.put("ENTITY", entity);
                    }
                    extraJSONProperties.put("DESCRIPTION",
                            description);                       
                    extraJSONProperties.put("PRODUCTCODE",
                            StringUtils.isNotEmpty(productCode)? Localization.getDecode(language,"N001",productCode):"");
                    // PHRASE_TYPE and CATEGORY are resolved through Localization.getCodeData, with
                    // the company id and the row's product code, from tables C047 and C048. An
                    // empty code gives an empty string.
                    extraJSONProperties.put("PHRASE_TYPE",
                            StringUtils.isNotEmpty(phraseType)?Localization.getCodeData(language, String.valueOf(companyId), productCode,
                                    "C047", phraseType):"");
                    extraJSONProperties.put("CATEGORY",
                            StringUtils.isNotEmpty(category)?Localization.getCodeData(language, String.valueOf(companyId),  productCode,
                                    "C048", category):"");
                    extraJSONProperties.put("ACTION", actions.toString());

                    arr.put(JSONUtils.toJSON(extraJSONProperties));
                }
            }            
            jsonData.put("items", arr);
            // Returning inside the try still runs the finally block, so the resources are closed
            // on both paths.
            return jsonData;
        }
        catch (Exception e)
        {
            // The error message includes the query text, or '??' when nothing was built yet.
            query = query.length() == 0 ? query.append("??") : query;
            String error = new StringBuilder("Maintain Phrases: ").append(query.toString()).toString();
            LOG.error("Maintain Phrases: ", e);
            new GTPException(data, error, e).toECS(language,
                    "ERROR_MSG_GLOGAL_LIST");
        }
        finally
        {
            Utils.closeResources(con, stmt, rset);
        }
        return jsonData;
    }

    /**
     * This method will retrieve the static products list filtered by user
     * entity
     */
    public JSONObject getProductJSON(RunData data)
    {
        // Lists the company's master products with entity, code and description, building the
        // query the same way as getPhraseJSON. It applies optional LIKE filters on code,
        // description and entity, then the '*'-plus-entities IN list, and orders by entity then
        // product_id.
        JSONObject jsonData = new JSONObject();
        GTPUser user = (GTPUser) data.getUser();
        Connection con = null;
        Statement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();
        String language = user.getLanguage();
        int companyId = user.getCompanyId();
        String searchCode = data.getParameters().getString("code");
        String searchDescription = data.getParameters().getString("description");
        String searchEntity = data.getParameters().getString("entity");
        try
        {
            List entities = Entity.retrieveFromCompany(Integer
                    .toString(user.getCompanyId()));

            con = PoolBrokerService.getConnection();

            query.append("Select a.entity, a.product_id, a.code, a.description");
            query.append(" from GTP_MASTER_PRODUCT a");
            // company_id is compared with the id written as a quoted string.
            query.append(" where a.company_id = '").append(companyId).append("'");
            if (searchCode != null && !"".equals(searchCode))
            {
                query.append(" and UPPER(a.code) like '");
                query.append(ConvertTools.prepareStringForQuery(searchCode
                        .replace('*', '%').toUpperCase()));
                query.append("' ");
            }
            if (searchDescription != null && !"".equals(searchDescription))
            {
                query.append(" and UPPER(a.description) like '");
                query.append(ConvertTools.prepareStringForQuery(searchDescription
                        .replace('*', '%').toUpperCase()));
                query.append("' ");
            }
            if (searchEntity != null && !"".equals(searchEntity))
            {
                query.append(" and UPPER(a.entity) like '");
                query.append(ConvertTools.prepareStringForQuery(searchEntity
                        .replace('*', '%').toUpperCase()));
                query.append("' ");
            }
            if (!entities.isEmpty())
            {
                query.append(" and a.entity in ('*'");

                /*
                 * Iterate into the array
                 */
                Iterator ite = entities.iterator();
                while (ite.hasNext())
                {

                    String entity = ((Entity) ite.next()).getAbbv_name().getValue();

                    /*
                     * Add the entity in the query
                     */
                    query.append(", '");
                    query.append(ConvertTools.prepareStringForQuery(entity));
                    query.append("'");

                }
                query.append(")");
            }
            query.append(" order by 1,2 asc");

            stmt = con.createStatement();
            rset = stmt.executeQuery(query.toString());
            RequestParametersSet paramsModifySet = new RequestParametersSet();
            paramsModifySet.add(new RequestParameter("operation", "MODIFY_FEATURES"));
            paramsModifySet.add(new RequestParameter("option",
                    "PRODUCTS_MAINTENANCE"));
            paramsModifySet.add(new RequestParameter("featureid", "%"));//For permission purpose only.

            RequestParametersSet paramsDetailSet = new RequestParametersSet();
            paramsDetailSet.add(new RequestParameter("operation", "DISPLAY_FEATURES"));
            paramsDetailSet.add(new RequestParameter("option",
                    "PRODUCTS_MAINTENANCE"));
            paramsDetailSet.add(new RequestParameter("featureid", "%"));//For permission purpose only.

            RequestParametersSet paramsDeleteSet = new RequestParametersSet();
            paramsDeleteSet.add(new RequestParameter("operation", "DELETE_FEATURES"));
            paramsDeleteSet.add(new RequestParameter("option",
                    "PRODUCTS_MAINTENANCE"));
            paramsDeleteSet.add(new RequestParameter("featureid", "%"));//For permission purpose only.

            // Check permissions
            boolean canModify = GTPSecurityCheck.hasPermission(
                    ((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
                            .getPermissionFromParameters(SCREEN_NAME,
                                    paramsModifySet), ((GTPUser) data.getUser()).getEntities());
            boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data)
                    .getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
                    paramsDetailSet), ((GTPUser) data.getUser()).getEntities());
            boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data)
                    .getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
                    paramsDeleteSet), ((GTPUser) data.getUser()).getEntities());

            // Metadata
            jsonData.put("identifier", "ABBVNAME");
            jsonData.put("label", "DESCRIPTION");

            // Data
            JSONArray arr = new JSONArray();
            while (rset.next())
            {
                String entity = rset.getString(1);
                // Here product_id is the second column, not the fourth as in the other master
                // tables. It supplies the featureid of every anchor.
                BigDecimal featuresId = rset.getBigDecimal(2);
                String code = rset.getString(3);
                String description = rset.getString(4);

                // MODIFY
                IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
                        .setBorder(0);
                aModify.setTitle(Localization.getGTPString(language,
                        "ACTION_USER_MODIFY"));
                aModify.setClass("gridItemEdit");
                paramsModifySet = new RequestParametersSet();
                paramsModifySet.add(new RequestParameter("operation", "MODIFY_FEATURES"));
                paramsModifySet.add(new RequestParameter("option",
                        "PRODUCTS_MAINTENANCE"));
                paramsModifySet.add(new RequestParameter("featureid", featuresId.toString()));
                A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

                // DELETE
                IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH"))
                        .setBorder(0);
                aDelete.setTitle(Localization.getGTPString(language,
                        "ACTION_USER_DELETE"));
                aDelete.setAlt(Localization.getGTPString(language,
                        "ACTION_USER_DELETE"));
                paramsDeleteSet = new RequestParametersSet();
                paramsDeleteSet.add(new RequestParameter("operation", "DELETE_FEATURES"));
                paramsDeleteSet.add(new RequestParameter("option",
                        "PRODUCTS_MAINTENANCE"));
                paramsDeleteSet.add(new RequestParameter("featureid",
                        featuresId.toString()));               
                // The delete confirmation shows the product code, filtered for the single-quoted
                // JavaScript argument.
                A anchorDelete = new A()
                        .setHref(
                                "javascript:oblatro.confirmDelete('"
                                        + ConvertTools.filterString(code) + "',"
                                        + AnchorBuilder.newPOSTArguments(SCREEN_NAME,paramsDeleteSet)
                                        + ')').addElement(aDelete);

                // DISPLAY
                IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS"))
                        .setBorder(0);
                aDetails.setTitle(Localization.getGTPString(language,
                        "ACTION_USER_DISPLAY"));
                paramsDetailSet = new RequestParametersSet();
                paramsDetailSet.add(new RequestParameter("operation", "DISPLAY_FEATURES"));
                paramsDetailSet.add(new RequestParameter("option",
                        "PRODUCTS_MAINTENANCE"));
                paramsDetailSet.add(new RequestParameter("featureid", featuresId.toString()));
                A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME,paramsDetailSet);

                // ACTION column - append permitted actions
                StringBuilder actions = new StringBuilder();
                if (canModify)
                    actions.append(anchorModify);
                if (canDelete)
                    actions.append(anchorDelete);
                if (canDisplay)
                    actions.append(anchorDisplay);

                // Validate for null values
                code = code != null ? SecurityUtils.encodeHTML(code) : "&nbsp;";
                description = description != null ? SecurityUtils.encodeHTML(description) : "&nbsp;";

                {
                    // Items carry CODE, DESCRIPTION and ACTION, plus ENTITY with entities. These
                    // are the field names of maintainProducts' grid headers.
                    Map extraJSONProperties = new HashMap();
                    extraJSONProperties.put("CODE", code);
                    if (!entities.isEmpty())// Only add if the company has entities
                    {
                        entity = entity != null ? SecurityUtils.encodeHTML(entity) : "&nbsp;";
                        extraJSONProperties.put("ENTITY", entity);
                    }
                    extraJSONProperties.put("DESCRIPTION", description);
                    extraJSONProperties.put("ACTION", actions.toString());
                    arr.put(JSONUtils.toJSON(extraJSONProperties));
                }
            }
            jsonData.put("items", arr);
            return jsonData;
        }
        catch (Exception e)
        {
            query = query.length() == 0 ? query.append("??") : query;
            String error = new StringBuilder("Maintain static Products: ").append( query.toString()).toString();
            LOG.error("Maintain static Products: ", e);
            new GTPException(data, error, e).toECS(language,
                    "ERROR_MSG_GLOGAL_LIST");
        }
        finally
        {
            Utils.closeResources(con, stmt, rset);
        }
        return jsonData;
    }

  /**
   * Gets the role json.
   * 
   * @param data
   *          The run data
   * @param sortedRoles
   *          The sorted roles
   * @return The JSON object
   */
  @Deprecated
  public JSONObject getRoleJSON(RunData data, Set sortedRoles)
{
    // Turns a set of roles into grid JSON keyed by REFERENCE, the HTML-encoded role name. The
    // set's iteration order becomes the row order; getRolesData passes a TreeSet sorted by its
    // RoleComparator.
    final GTPUser user = (GTPUser) data.getUser();
    final String language = user.getLanguage();
    final JSONObject jsonData = new JSONObject();

    try
{
      jsonData.put("identifier", "REFERENCE");
      jsonData.put("label", "DESCRIPTION");

      final JSONArray arr = new JSONArray();

      // Permissions checking
      RequestParametersSet paramsModifySet = new RequestParametersSet()
        .add(new RequestParameter("operation",
          "MODIFY_FEATURES"))
        .add(new RequestParameter("option",
          "ROLE_MAINTENANCE"))
        .add(new RequestParameter("featureid", "%"));

      // Modify permission is checked once with featureid '%'. Modify is the only action this list
      // offers.
      final boolean canModify = GTPSecurityCheck.hasPermission(
          ((GTPRunData) data).getUserAcl(),
          GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
          paramsModifySet), ((com.oblatro.portal.security.GTPUser) data
          .getUser()).getEntities());

      // Rows are emitted in the set's iteration order.
      final Iterator itr = sortedRoles.iterator();

      while (itr.hasNext())
{
        final GTPRole tmpRole = (GTPRole) itr.next();
        final String role = tmpRole.getName();
        String roleDescription = tmpRole.getDescription();
        // A role without a description shows its name instead.
        roleDescription = roleDescription == null ? role : roleDescription;
        // These three administration roles are never listed.
        if (role.equals("sy_admin_user") || role.equals("sy_bank_admin_user")
          || role.equals("sy_bank_group_admin_user"))
{
          continue;
        }
        final IMG aModify = new IMG(ImageResourceProvider
          .getImage("EDIT")).setBorder(0);
        aModify.setTitle(Localization.getGTPString(language,
          "ACTION_USER_MODIFY"));
        aModify.setClass("gridItemEdit");

        // Set features elements
        paramsModifySet = new RequestParametersSet()
          .add(new RequestParameter("operation",
            "MODIFY_FEATURES"))
          .add(new RequestParameter("option",
            "ROLE_MAINTENANCE"))
          .add(new RequestParameter("featureid", SecurityUtils
          .encodeHTML(role)));

        final A anchorModify = AnchorBuilder.newPOSTAnchor(
          aModify, SCREEN_NAME, paramsModifySet);

        // Actions
        final StringBuilder actions = new StringBuilder();
        if (canModify)
{
          actions.append(anchorModify);
        }

        // Replace null values
        roleDescription = roleDescription != null ? SecurityUtils
          .encodeHTML(roleDescription) : "&nbsp;";

        // Json properties
        final Map extraJSONProperties = new HashMap();
        extraJSONProperties.put("REFERENCE", SecurityUtils.encodeHTML(role));
        extraJSONProperties.put("DESCRIPTION", roleDescription);
        extraJSONProperties.put("ACTION", actions.toString());

        arr.put(JSONUtils.toJSON(extraJSONProperties));
      }
      jsonData.put("items", arr);
    }
    catch (Exception e)
{
      LOG.error("Change Role", e);
      new GTPException(data, "Change Role", e).toECS(language,
        "ERROR_MSG_GLOGAL_LIST");
    }

    return jsonData;
  }

  /**
   * Gets the roles data.
   * 
   * @param data
   *          The run data
   * @return The roles data
   */
  @Deprecated
  public JSONObject getRolesData(RunData data)
{
    // Collects the company's roles whose names match the role_description search and hands them to
    // getRoleJSON. If the lookup fails, the set built so far is still passed on, which may be the
    // empty default, so the grid receives an empty or partial list.
    final String searchRole = data.getParameters().getString("role_description");
    TreeSet sortedRoles = new TreeSet();

    final GTPUser user = (GTPUser) data.getUser();
    final String language = user.getLanguage();

    try
{
      GTPRoleSet roles = null;
      final GTPCompany currentCompany = GTPSecurity.getCompany(user
        .getCompany(), user.getCompanyType());
      // The roles come from the ACL of the session user's company.
      roles = GTPSecurity.getACL(currentCompany).getRoles();

      final RoleComparator comparator = new RoleComparator();
      comparator.setAscending(false);
      comparator.setComparatorField("NAME");
      // The TreeSet orders roles by NAME through RoleComparator with ascending set to false. A
      // role that compares equal to one already present is not added.
      sortedRoles = new TreeSet(comparator);

      final Iterator itr = roles.elements();
      while (itr.hasNext())
{
        final GTPRole tmpRole = (GTPRole) itr.next();
        final String role = tmpRole.getName();
        if (searchRole != null && !"".equals(searchRole))
{
          // Both the search value and the role name are upper-cased before Utils.match, so letter
          // case does not affect the match.
          if (!Utils.match(searchRole.toUpperCase(), role.toUpperCase()))
{
            continue;
          }
        }

        sortedRoles.add(tmpRole);
      }
    }
    catch (Exception e)
{
      LOG.error("Change Role", e);
      new GTPException(data, "Change Role", e).toECS(language,
        "ERROR_MSG_GLOGAL_LIST");
    }

    // getRoleJSON runs even after a failure above, using whatever roles were collected.
    return getRoleJSON(data, sortedRoles);
  }

  /**
   * Gets the user account json.
   * 
   * @param data
   *          The run data
   * @return The JSON object
   */
  public JSONObject getUserAccountJSON(RunData data)
{
    // User list for account maintenance, with modify, delete and display links keyed by the
    // encoded login name. Delete is never offered for the customer admin login, or for the
    // requesting user's own row.
    final GTPUser user = (GTPUser) data.getUser();
    final String language = user.getLanguage();
    final String searchLastName = data.getParameters().getString("last_name");
    final String searchFirstName = data.getParameters().getString("first_name");
    final String searchLoginId = data.getParameters().getString("loginId");

    final JSONObject usersJson = new JSONObject();

    try
{
      final UserComparator comparator = new UserComparator();
      comparator.setAscending(false);
      comparator.setComparatorField("LAST_NAME");
      GTPUserSet users = null;
      final GTPCompany currentCompany = GTPSecurity.getCompany(user
        .getCompany(), user.getCompanyType());
      // Same lookup, sorting and filter sequence as the other user lists in this class.
      users = GTPSecurity.getUserList(currentCompany, comparator);
      if (searchLastName != null && !"".equals(searchLastName))
{
        users.filter("LAST_NAME", searchLastName);
      }
      if (searchFirstName != null && !"".equals(searchFirstName))
{
        users.filter("FIRST_NAME", searchFirstName);
      }
      if (searchLoginId != null && !"".equals(searchLoginId))
{
        users.filter("LOGIN_ID", searchLoginId);
      }

      // Permissions paramSets
      RequestParametersSet paramsModifySet = new RequestParametersSet()
        .add(new RequestParameter("operation",
        "MODIFY_FEATURES"))
        .add(new RequestParameter("option",
          "USER_ACCOUNT_MAINTENANCE"))
        .add(new RequestParameter("featureid", "%"));
      RequestParametersSet paramsDetailSet = new RequestParametersSet()
        .add(new RequestParameter("operation",
          "DISPLAY_FEATURES"))
        .add(new RequestParameter("option",
          "USER_ACCOUNT_MAINTENANCE"))
        .add(new RequestParameter("featureid", "%"));
      RequestParametersSet paramsDeleteSet = new RequestParametersSet()
        .add(new RequestParameter("operation",
          "DELETE_FEATURES"))
        .add(new RequestParameter("option",
          "USER_ACCOUNT_MAINTENANCE"))
        .add(new RequestParameter("featureid", "%"));

      // The three permissions are checked once with featureid '%' and shared by all rows.
      final boolean canModify = GTPSecurityCheck.hasPermission(
          ((GTPRunData) data).getUserAcl(),
          GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
          paramsModifySet), ((com.oblatro.portal.security.GTPUser) data
          .getUser()).getEntities());
      final boolean canDisplay = GTPSecurityCheck.hasPermission(
          ((GTPRunData) data).getUserAcl(),
          GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
          paramsDetailSet), ((com.oblatro.portal.security.GTPUser) data
          .getUser()).getEntities());
      final boolean canDelete = GTPSecurityCheck.hasPermission(
          ((GTPRunData) data).getUserAcl(),
          GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
          paramsDeleteSet), ((com.oblatro.portal.security.GTPUser) data
          .getUser()).getEntities());

      usersJson.put("identifier", "LOGIN_ID");
      usersJson.put("label", "NAME");
      final JSONArray usersArr = new JSONArray();

      final Iterator itr = users.elements();
      while (itr.hasNext())
{
        final GTPUser tmpUser = (GTPUser) itr.next();
        String lastName = tmpUser.getLastName();
        String firstName = tmpUser.getFirstName();
        // The row's user id is later compared with the session user's id to hide delete on the
        // user's own row.
        final int userId = tmpUser.getId();
        String loginName = tmpUser.getName();

        final IMG aModify = new IMG(ImageResourceProvider
          .getImage("EDIT")).setBorder(0);
        aModify.setTitle(Localization.getGTPString(language,
          "ACTION_USER_MODIFY"));
        aModify.setClass("gridItemEdit");

        // Set features elements
        paramsModifySet = new RequestParametersSet()
                .add(new RequestParameter("operation",
            "MODIFY_FEATURES"))
          .add(new RequestParameter("option",
            "USER_ACCOUNT_MAINTENANCE"))
          .add(new RequestParameter("featureid", SecurityUtils
          .encodeHTML(loginName)));

        final A anchorModify = AnchorBuilder.newPOSTAnchor(
          aModify, SCREEN_NAME, paramsModifySet);

        // Delete anchor
        final IMG aDelete = new IMG(ImageResourceProvider
          .getImage("TRASH")).setBorder(0);
        aDelete
          .setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
        aDelete.setAlt(Localization
          .getGTPString(language, "ACTION_USER_DELETE"));

        // Set features elements
        paramsDeleteSet = new RequestParametersSet()
                .add(new RequestParameter("operation",
            "DELETE_FEATURES"))
          .add(new RequestParameter("option",
            "USER_ACCOUNT_MAINTENANCE"))
          .add(new RequestParameter("featureid", SecurityUtils
          .encodeHTML(loginName)));

        // The delete icon runs oblatro.confirmDelete in the browser instead of posting directly. The
        // names go inside a single-quoted JavaScript string, so they pass through
        // ConvertTools.filterString rather than encodeHTML.
        final A anchorDelete = new A()
          .setHref(
            new StringBuilder("javascript:oblatro.confirmDelete('")
              .append(
                ConvertTools.filterString(lastName))
              .append(' ')
              .append(
                ConvertTools.filterString(firstName))
              .append("',").append(
                AnchorBuilder
                  .newPOSTArguments(SCREEN_NAME,
                  paramsDeleteSet))
              .append(')')
              .toString()).addElement(
            aDelete);

        // Display anchor
        final IMG aDetails = new IMG(ImageResourceProvider
          .getImage("DETAILS")).setBorder(0);
        aDetails.setTitle(Localization.getGTPString(language,
          "ACTION_USER_DISPLAY"));

        // Set features elements
        paramsDetailSet = new RequestParametersSet()
                .add(new RequestParameter("operation",
            "DISPLAY_FEATURES"))
          .add(new RequestParameter("option",
            "USER_ACCOUNT_MAINTENANCE"))
          .add(new RequestParameter("featureid", SecurityUtils
          .encodeHTML(loginName)));

        final A anchorDisplay = AnchorBuilder.newPOSTAnchor(
          aDetails, SCREEN_NAME, paramsDetailSet);

        // Actions & delete anchors
        final StringBuilder actions = new StringBuilder();
        if (canModify)
{
          actions.append(anchorModify);
        }
        // Two conditions must hold before canDelete is even consulted: the login is not
        // DefaultResourceProvider.CUSTOMER_ADMIN_LOGIN, and the row's id differs from
        // data.getUser().getId().
        if (!DefaultResourceProvider.CUSTOMER_ADMIN_LOGIN.equals(loginName)
          && data.getUser().getId() != new Integer(userId).intValue())
{
          if (canDelete)
{
            actions.append(anchorDelete);
          }
        }
        if (canDisplay)
{
          actions.append(anchorDisplay);
        }

        // Replace null values
        lastName = lastName != null ? SecurityUtils.encodeHTML(lastName)
          : "&nbsp;";
        firstName = firstName != null ? SecurityUtils.encodeHTML(firstName)
          : "&nbsp;";
        // The login name is encoded only here, after the anchors and the delete message were built
        // from the raw value.
        loginName = loginName != null ? SecurityUtils.encodeHTML(loginName)
          : "&nbsp;";
        // Json properties
        final Map extraJSONProperties = new HashMap();
        extraJSONProperties.put("LOGIN_ID", loginName);
        // For example, last name "Smith" and first name "Ann" give "Smith&nbsp;Ann". A null first
        // name gives "Smith&nbsp;&nbsp;".
        extraJSONProperties.put("NAME", new StringBuilder(String.valueOf(lastName))
          .append("&nbsp;").append(firstName).toString());
        extraJSONProperties.put("ACTION", actions.toString());

        usersArr.put(JSONUtils.toJSON(extraJSONProperties));
      }
      usersJson.put("items", usersArr);
    }
    catch (Exception e)
{
      LOG.error("Change User Account", e);
      new GTPException(data, "Change User Account", e).toECS(language,
        "ERROR_MSG_GLOGAL_LIST");
    }

    return usersJson;
  }

  /**
   * Gets the user entity json.
   * 
   * @param data
   *          The run data
   * @return The JSON object
   */
  public JSONObject getUserEntityJSON(RunData data)
{
    // User list for entity maintenance. It offers modify and display links only, and no delete
    // anchor is built.
    final GTPUser user = (GTPUser) data.getUser();
    final String language = user.getLanguage();
    final String searchLastName = data.getParameters().getString("last_name");
    final String searchFirstName = data.getParameters().getString("first_name");
    final String searchLoginId = data.getParameters().getString("loginId");

    final JSONObject usersJson = new JSONObject();

    try
{
      final UserComparator comparator = new UserComparator();
      comparator.setAscending(false);
      comparator.setComparatorField("LAST_NAME");
      GTPUserSet users = null;
      final GTPCompany currentCompany = GTPSecurity.getCompany(user
        .getCompany(), user.getCompanyType());
      users = GTPSecurity.getUserList(currentCompany, comparator);
      if (searchLastName != null && !"".equals(searchLastName))
{
        users.filter("LAST_NAME", searchLastName);
      }
      if (searchFirstName != null && !"".equals(searchFirstName))
{
        users.filter("FIRST_NAME", searchFirstName);
      }
      if (searchLoginId != null && !"".equals(searchLoginId))
{
        users.filter("LOGIN_ID", searchLoginId);
      }

      // Permission ParamsSet
      RequestParametersSet paramsModifySet = new RequestParametersSet()
        .add(new RequestParameter("operation",
        "MODIFY_FEATURES"))
        .add(new RequestParameter("option",
          "USER_ENTITY_MAINTENANCE"))
        .add(new RequestParameter("featureid", "%"));
      IMG aDisplay = new IMG(ImageResourceProvider
        .getImage("DETAILS")).setBorder(0);
      aDisplay.setTitle(Localization.getGTPString(language,
        "ACTION_USER_DISPLAY"));
      RequestParametersSet paramsDisplaySet = new RequestParametersSet()
        .add(new RequestParameter("operation",
          "DISPLAY_FEATURES"))
        .add(new RequestParameter("option",
          "USER_ENTITY_MAINTENANCE"))
        .add(new RequestParameter("featureid", "%"));

      // Checked once with featureid '%'; every row reuses the result.
      final boolean canModify = GTPSecurityCheck.hasPermission(
          ((GTPRunData) data).getUserAcl(),
          GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
          paramsModifySet), ((com.oblatro.portal.security.GTPUser) data
          .getUser()).getEntities());
      final boolean canDisplay = GTPSecurityCheck.hasPermission(
          ((GTPRunData) data).getUserAcl(),
          GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
          paramsDisplaySet), ((com.oblatro.portal.security.GTPUser) data
          .getUser()).getEntities());

      usersJson.put("identifier", "LOGIN_ID");
      usersJson.put("label", "NAME");
      final JSONArray usersArr = new JSONArray();

      final Iterator itr = users.elements();
      while (itr.hasNext())
{
        final GTPUser tmpUser = (GTPUser) itr.next();
        String lastName = tmpUser.getLastName();
        String firstName = tmpUser.getFirstName();
        String loginName = tmpUser.getName();

        final IMG aModify = new IMG(ImageResourceProvider
          .getImage("EDIT")).setBorder(0);
        aModify.setTitle(Localization.getGTPString(language,
          "ACTION_USER_MODIFY"));
        aModify.setClass("gridItemEdit");

        // Set features elements
        paramsModifySet = new RequestParametersSet()
                .add(new RequestParameter("operation",
            "MODIFY_FEATURES"))
          .add(new RequestParameter("option",
            "USER_ENTITY_MAINTENANCE"))
          .add(new RequestParameter("featureid", SecurityUtils
          .encodeHTML(loginName)));

        final A anchorModify = AnchorBuilder.newPOSTAnchor(
          aModify, SCREEN_NAME, paramsModifySet);

        aDisplay = new IMG(ImageResourceProvider
          .getImage("DETAILS")).setBorder(0);

        // Set features elements
        paramsDisplaySet = new RequestParametersSet()
                .add(new RequestParameter("operation",
            "DISPLAY_FEATURES"))
          .add(new RequestParameter("option",
            "USER_ENTITY_MAINTENANCE"))
          .add(new RequestParameter("featureid", SecurityUtils
          .encodeHTML(loginName)));

        aDisplay.setTitle(Localization.getGTPString(language,
          "ACTION_USER_DISPLAY"));
        final A anchorDisplay = AnchorBuilder.newPOSTAnchor(
          aDisplay, SCREEN_NAME, paramsDisplaySet);

        // Actions
        final StringBuilder actions = new StringBuilder();
        if (canModify)
{
          actions.append(anchorModify);
        }
        if (canDisplay)
{
          actions.append(anchorDisplay);
        }

        // Replace null values
        lastName = lastName != null ? SecurityUtils.encodeHTML(lastName)
          : "&nbsp;";
        firstName = firstName != null ? SecurityUtils.encodeHTML(firstName)
          : "&nbsp;";
        loginName = loginName != null ? SecurityUtils.encodeHTML(loginName)
          : "&nbsp;";

        // Json properties
        final Map extraJSONProperties = new HashMap();
        extraJSONProperties.put("LOGIN_ID", loginName);
        extraJSONProperties.put("NAME", new StringBuilder(String.valueOf(lastName))
          .append("&nbsp;").append(firstName).toString());
        extraJSONProperties.put("ACTION", actions.toString());

        usersArr.put(JSONUtils.toJSON(extraJSONProperties));
      }
      usersJson.put("items", usersArr);
    }
    catch (Exception e)
{
      LOG.error("Change User Department", e);
      new GTPException(data, "Change User Department", e).toECS(language,
        "ERROR_MSG_GLOGAL_LIST");
    }

    return usersJson;
  }

    /**
     * User list for permissions maintenance. It uses the same filtering and sorting as the other
     * user lists, with modify and display links for PERMISSIONS_MAINTENANCE.
     */
    public JSONObject getUserJSON(RunData data) {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

		final String searchLastName = data.getParameters().getString("last_name");
		final String searchFirstName = data.getParameters().getString("first_name");
		final String searchLoginId = data.getParameters().getString("loginId");

        final JSONObject usersJson = new JSONObject();

        try {
            usersJson.put("identifier", "LOGIN_ID");
            usersJson.put("label", "NAME");

            final JSONArray usersArr = new JSONArray();

            GTPUserSet users = null;
			final GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(),
					user.getCompanyType());
			final UserComparator comparator = new UserComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");
			users = GTPSecurity.getUserList(currentCompany, comparator);
			
			if (searchLastName != null && !"".equals(searchLastName))
			{
				users.filter("LAST_NAME", searchLastName);
			}
			if (searchFirstName != null && !"".equals(searchFirstName))
			{
				users.filter("FIRST_NAME", searchFirstName);
			}
			if (searchLoginId != null && !"".equals(searchLoginId))
			{
				users.filter("LOGIN_ID", searchLoginId);
			}
			
			// Sets with featureid '%' serve only the permission checks; each row rebuilds them
			// with its encoded login name.
			RequestParametersSet paramsModifySet = new RequestParametersSet().add(
	                 new RequestParameter("operation",
	                         "MODIFY_FEATURES")).add(
	                         new RequestParameter("option",
	                                 "PERMISSIONS_MAINTENANCE")).add(
	                                         new RequestParameter("featureid","%"));
	        
	        RequestParametersSet paramsDetailSet = new RequestParametersSet().add(
	                new RequestParameter("operation",
	                        "DISPLAY_FEATURES")).add(
	                        new RequestParameter("option",
	                                "PERMISSIONS_MAINTENANCE")).add(
	                                        new RequestParameter("featureid","%"));
			
			final boolean canModify = GTPSecurityCheck.hasPermission(
	                ((GTPRunData) data).getUserAcl(),
	                GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
	                ((GTPUser) data.getUser()).getEntities());
	        
	        final boolean canDisplay = GTPSecurityCheck.hasPermission(
	                ((GTPRunData) data).getUserAcl(),
	                GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet),
	                ((GTPUser) data.getUser()).getEntities());
	
	        // Iteration follows the comparator's order from getUserList.
	        Iterator itr = users.elements();
			
            while (itr.hasNext())
            {
                final GTPUser tmpUser = (GTPUser) itr.next();
                String lastName = tmpUser.getLastName();
                String firstName = tmpUser.getFirstName();
                String loginName = tmpUser.getName();
                
                final IMG aModify = new IMG (ImageResourceProvider.getImage("EDIT")).setBorder(0);
                aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
                aModify.setClass("gridItemEdit");
				
                paramsModifySet = new RequestParametersSet().add(
                        new RequestParameter("operation",
                                "MODIFY_FEATURES")).add(
                                new RequestParameter("option",
                                        "PERMISSIONS_MAINTENANCE")).add(
                                                new RequestParameter("featureid",SecurityUtils
                                        .encodeHTML(loginName)));
                
                final A anchorModify =  AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME,paramsModifySet);
                    
                final IMG aDetails = new IMG (ImageResourceProvider.getImage("DETAILS")).setBorder(0);
                aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));

                
                paramsDetailSet = new RequestParametersSet().add(
                        new RequestParameter("operation",
                                "DISPLAY_FEATURES")).add(
                                new RequestParameter("option",
                                        "PERMISSIONS_MAINTENANCE")).add(
                                                new RequestParameter("featureid",SecurityUtils
                                        .encodeHTML(loginName)));
                
				final A anchorDisplay = AnchorBuilder.newPOSTAnchor(
						aDetails, SCREEN_NAME,paramsDetailSet);

                final StringBuilder actions = new StringBuilder();
                
 			    if(canModify)
 			    {
 				actions.append(anchorModify);
 			    }
 			   
 			   if(canDisplay)
 			   {
                 actions.append(anchorDisplay);
 			   }
                // A null name becomes "&nbsp;" so the cell is never blank. Other values are
                // HTML-encoded before being placed in the JSON.
                lastName = lastName != null ? SecurityUtils.encodeHTML(lastName) : "&nbsp;";
                firstName = firstName != null ? SecurityUtils.encodeHTML(firstName) : "&nbsp;";
                loginName = loginName != null ? SecurityUtils.encodeHTML(loginName) : "&nbsp;";

                final Map extraJSONProperties = new HashMap();
                extraJSONProperties.put("LOGIN_ID", loginName);
                // For example, last name "Smith" and first name "Ann" give "Smith&nbsp;Ann".
                extraJSONProperties.put("NAME", lastName + "&nbsp;" + firstName);
                extraJSONProperties.put("ACTION", actions.toString());

                usersArr.put(JSONUtils.toJSON(extraJSONProperties));
            }
            usersJson.put("items", usersArr);
            
            
            // On success the object is returned here. The return after the catch hands back
            // whatever was built before a failure.
            return usersJson;
        }
        catch (final Exception e)
        {
            LOG.error("Change Permissions", e);
            new GTPException(data, "Change Permissions", e).toECS(language,
                    "ERROR_MSG_GLOGAL_LIST");

        }
        return usersJson;
    }

    /**
     * Builds the accounts screen. It optionally exports getAccountsJSON as CSV or XLS, then adds a
     * search form with entity (when the company has entities), account number and description, an
     * export drop-down, the accounts grid, and an add button when permitted. Export failures are
     * logged, and the screen is still built.
     */
    public ElementContainer maintainAccounts(RunData data){
    	
    	SCREEN_NAME = data.getScreen();
    	final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
		String exportList = data.getParameters().getString("export_list");
		if (exportList == null) {
			exportList = "";
		}
		
		ElementContainer root = new ElementContainer();
		// The list starts empty, so a failed entity lookup produces the layout used without
		// entities.
		List entities = new ArrayList<>();
		try
		{
			
			entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
			
			// csv is written through ExportListTable. xls sets the XLS content type and an
			// inquiry.xls attachment header, then writes to the response stream. Both exports use
			// ENTITY only when entities exist, followed by ACCOUNTNO and DESCRIPTION.
			if (exportList.equals("csv") || exportList.equals("xls"))
			{
				if (exportList.equals("csv"))
				{
					// Get the Data
					final JSONObject jsonData = getAccountsJSON(data);
					final List<String> arrayList = new ArrayList<>();
					if (!entities.isEmpty())
					{
						arrayList.add("ENTITY");
					}
					arrayList.add("ACCOUNTNO");
					arrayList.add("DESCRIPTION");
					// Get the Table
					final Table table = JSONUtils.toTable(jsonData, language,
							arrayList);
					ExportListTable.exportTable(data, table, "csv");
				}
				else if (exportList.equals("xls"))
				{
					data.getResponse().setContentType(
							"application/vnd.ms-excel");
					data.getResponse().setHeader("Content-Disposition",
							"attachment; filename=inquiry.xls");
					final OutputStream output = data.getResponse()
							.getOutputStream();
					// Get the Data 
					final JSONObject jsonData = getAccountsJSON(data);
					final List<String> arrayList = new ArrayList<>();
					if (!entities.isEmpty())
					{
						arrayList.add("ENTITY");
					}
					arrayList.add("ACCOUNTNO");
					arrayList.add("DESCRIPTION");
					// Get the XLS
					JSONUtils.toXLS(jsonData, language, output, arrayList);
				}
			}			
		}
		catch (final GTPException e)
		{
			LOG.error("Maintain Accounts", e);
            new GTPException(data, "Maintain Accounts", e).toECS(language,
                    "ERROR_MSG_GLOGAL_LIST");
		}
		catch (IOException e)
		{
			LOG.error("Maintain Accounts", e);
            new GTPException(data, "Maintain Accounts", e).toECS(language,
                    "ERROR_MSG_GLOGAL_LIST");
		}
		
		// Four slots without entities and five with. index fills them in order: entity first when
		// present, then account number, then description.
		FormFieldRow[] searchFormRows = new FormFieldRow[4];
		if (!entities.isEmpty())
		{
			searchFormRows = new FormFieldRow[5];
		}
		int index = 0;
		if(!entities.isEmpty()){
			FormFieldRow entityRow = new FormFieldRow("entity",
					Localization.getGTPString(language, "ENTITY_LABEL"));
			TextBox entity = new TextBox("entity");
			entity.addAttribute("size", "20");
			entity.addAttribute("maxlength", "35");
			entityRow.addElement(entity);

			searchFormRows[index++] = entityRow;
		
		}
		FormFieldRow accountNoRow = new FormFieldRow("account_no",
				Localization.getGTPString(language, "ACCOUNTNO_LABEL"));
		TextBox accountNo = new TextBox("account_no");
		accountNo.addAttribute("size", "10");
		// The account number length limit comes from
		// DefaultResourceProvider.ACCOUNT_NUMBER_LENGTH.
		accountNo.addAttribute("maxlength", DefaultResourceProvider.ACCOUNT_NUMBER_LENGTH);
		accountNoRow.addElement(accountNo);

		searchFormRows[index++] = accountNoRow;

		FormFieldRow descriptionRow = new FormFieldRow("description",
				Localization.getGTPString(language, "DESCRIPTION_LABEL"));
		TextBox description = new TextBox("description");
		description.addAttribute("size", "35");
		description.addAttribute("maxlength", "35");
		descriptionRow.addElement(description);

		// Hidden export_list defaults to 'screen', so an ordinary search posts 'screen' and skips
		// the export branch above.
		final TextBox export = new TextBox("export_list");
		export.setClass("hide");
		export.setValue("screen");
		descriptionRow.addElement(export);
		
		searchFormRows[index++] = descriptionRow;

		// build exportdropDownButton
		final Div exportContainer = new Div();
		exportContainer.setClass("widgetContainer clear exportContainer");
		final DojoDropDownButton dropDownButton = new DojoDropDownButton();
		dropDownButton.addElement(new Span(Localization.getGTPString(language,
				"ACTION_USER_DOWNLOAD_FILE")));
		dropDownButton.setStyle("float:right;");
		final Div tooltipDialog = new Div();
		tooltipDialog.addAttribute("dojoType", "dijit.TooltipDialog");
		tooltipDialog.setStyle("outline: none;cursor:pointer;");
		tooltipDialog.setClass("toolTipFromDropDown");

		final A csvOption = new A().addElement(Localization.getGTPString(
				language, "OUTPUT_FORMAT_CSV"));
		csvOption.setOnClick("oblatro.exportListToFormat('csv');");

		final A xlsOption = new A().addElement(Localization.getGTPString(
				language, "OUTPUT_FORMAT_XLS"));
		xlsOption.setOnClick("oblatro.exportListToFormat('xls');");

		final Div bookmarkContent = new Div();
		bookmarkContent.addElement(csvOption).addElement(new BR()).addElement(
				xlsOption);

		tooltipDialog.addElement(bookmarkContent);

		dropDownButton.addElement(tooltipDialog);
		exportContainer.addElement(dropDownButton);
		
		root.addElement(getSearchForm(searchFormRows, ACCOUNTS_REQUEST,
				data, false));
		root.addElement(exportContainer);
		
		// The store URL carries ACCOUNTS, the same code as the search form.
		final DataStore store = new ItemFileReadStore("customerAccountStore",
				GET_CUSTOMER_DATA_URL + "?ajaxoption=" + ACCOUNTS_REQUEST);
		
		final DataGridHeader[] headers = new DataGridHeader[5];
		
		final DataGridHeader entityHeader = new DataGridHeader("ENTITY", "20%",
				Localization.getGTPString(language, "ENTITY"));
		
		// The entity column is always kept in slot 0 and only hidden when the company has no
		// entities. This keeps ACTION at the fourth position, which the
		// "oblatro.grid.noSortOnFourthColumn" sort rule relies on.
		if(entities.isEmpty())
			entityHeader.addAttribute("hidden", "true");
		
		headers[0] = entityHeader;

		headers[1] = new DataGridHeader("ACCOUNTNO", "30%", Localization
				.getGTPString(language, "ACCOUNTNO"));
		headers[2] = new DataGridHeader("DESCRIPTION", "40%", Localization
				.getGTPString(language, "DESCRIPTION"),
				"oblatro.grid.formatSimpleHTML");

		final DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%",
				"&nbsp;", "oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");
		headers[3] = actionHeader;

		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,
				"TABLE_CAPTION_ACCOUNTS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,
				"TABLE_NO_ACCOUNT_DATA"));
		customAttributes.put("loadingMessage",
				Localization.getString(language, "TABLE_LOADING_ACCOUNT_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
		// Escaping is off because getAccountsJSON encodes the text values itself and its ACTION
		// cell is markup.
		customAttributes.put("escapeHTMLInData", "false");

		final EnhancedDataGrid grid = new EnhancedDataGrid(
				"customerAccountGrid", store, headers, customAttributes);

		root.addElement(grid);
		
		// The add parameters carry no featureid. The button appears only with add permission for
		// ACCOUNTS_MAINTENANCE on this screen.
		RequestParametersSet paramsAddSet = new RequestParametersSet().add(
                new RequestParameter("operation",
                        "ADD_FEATURES")).add(
                        new RequestParameter("option",
                                "ACCOUNTS_MAINTENANCE"));

		if (GTPSecurityCheck
				.hasPermission(((GTPRunData) data).getUserAcl(),
						GTPRequestActionBinder.getPermissionFromParameters(
								SCREEN_NAME, paramsAddSet),
						((GTPUser) data.getUser()).getEntities()))
		{
			final Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");
			final DojoButton addButton = new DojoButton(Localization
					.getGTPString(language, "TABLE_ADD_NEW_ACCOUNT"));

			final A anchorAdd = AnchorBuilder.newGETAnchor(addButton,
					SCREEN_NAME, paramsAddSet);

			addButton.addAttribute("onClick", "location.href='"
					+ anchorAdd.getAttribute("href")
					+ "'");
			actions.addElement(addButton);
			root.addElement(actions);
		}
		return root;
    	
    }

	/**
	 * Builds the banks screen in the same shape as maintainAccounts. It optionally exports
	 * getBankJSON, then adds a search form with entity, abbv_name and name, an export drop-down, a
	 * four-column grid whose ENTITY column is hidden without entities, and an add button when
	 * permitted.
	 */
	public ElementContainer maintainBanks(RunData data)
	{
		SCREEN_NAME = data.getScreen();
		final GTPUser user = (GTPUser) data.getUser();
		final String lang = user.getLanguage();

		// A missing export_list becomes an empty string, so neither export branch runs.
		String export_list = data.getParameters().getString("export_list");
		if (export_list == null)
 export_list = "";

		final ElementContainer ec = new ElementContainer();
		List entities = new ArrayList();

		try
		{
			// The entity lookup and the export share one try, so a failed lookup leaves entities
			// empty and the form is built without the entity row.
			entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
			if (export_list.equals("csv") || export_list.equals("xls"))
			{
				JSONObject json;
				if (export_list.equals("csv"))
				{
					json = this.getBankJSON(data);
					final List<String> columns = new ArrayList<String>();
					if (!entities.isEmpty()) {
 columns.add("ENTITY");
}
					columns.add("ABBVNAME");
					columns.add("NAME");

					final Table table = JSONUtils.toTable(json, lang, columns);

					ExportListTable.exportTable(data, table, "csv");

				}
				else if (export_list.equals("xls"))
				{
					data.getResponse().setContentType("application/vnd.ms-excel");
					data.getResponse().setHeader("Content-Disposition",
							"attachment; filename=inquiry.xls");
					final OutputStream out;

					out = data.getResponse().getOutputStream();
					json = this.getBankJSON(data);
					final List<String> columns = new ArrayList<String>();
					if (!entities.isEmpty()) {
 columns.add("ENTITY");
}
					columns.add("ABBVNAME");
					columns.add("NAME");

					JSONUtils.toXLS(json, lang, out, columns);
				}
			}
		}
		catch (final GTPException e)
		{
			LOG.error("Maintain Banks", e);
			(new GTPException(data, "Maintain Banks", e)).toECS(lang, "ERROR_MSG_GLOGAL_LIST");

		}
		catch (final IOException e)
		{
			LOG.error("Maintain Banks", e);
			(new GTPException(data, "Maintain Banks", e)).toECS(lang, "ERROR_MSG_GLOGAL_LIST");
		}

		// Search Form
		FormFieldRow[] rows = new FormFieldRow[3];
		// Three slots without entities and four with; ri puts the entity row first when it is
		// present.
		if (!entities.isEmpty()) {
			rows = new FormFieldRow[4];
		}
		int ri = 0;

		FormFieldRow row;
		TextBox field;
		if (!entities.isEmpty())
		{
			row = new FormFieldRow("entity", Localization.getGTPString(lang, "ENTITY_LABEL"));
			field = new TextBox("entity");
			field.addAttribute("size", "20");
			field.addAttribute("maxlength", "35");
			row.addElement(field);
			rows[ri++] = row;
		}

		row = new FormFieldRow("abbv_name", Localization.getGTPString(lang, "ABBVNAME_LABEL"));
		field = new TextBox("abbv_name");
		field.addAttribute("size", "10");
		field.addAttribute("maxlength", "35");
		row.addElement(field);
		rows[ri++] = row;

		row = new FormFieldRow("name", Localization.getGTPString(lang, "NAME_LABEL"));
		field = new TextBox("name");
		field.addAttribute("size", "35");
		field.addAttribute("maxlength", "35");
		row.addElement(field);

		// The hidden export_list field sits in the name row; its default 'screen' keeps ordinary
		// searches out of the export branch.
		field = new TextBox("export_list");
		field.setClass("hide");
		field.setValue("screen");
		row.addElement(field);
		rows[ri++] = row;

		// -----------------------------------------------------------------
		// Export list to format combo box
		// -----------------------------------------------------------------
		final Div exportContainer = new Div();
		exportContainer.setClass("widgetContainer clear exportContainer");
		final DojoDropDownButton button = new DojoDropDownButton();
		button.addElement(new Span(Localization.getGTPString(lang, "ACTION_USER_DOWNLOAD_FILE")));
		button.setStyle("float:right;");
		final Div widget = new Div();
		widget.addAttribute("dojoType", "dijit.TooltipDialog");
		widget.setStyle("outline: none;cursor:pointer;");
		widget.setClass("toolTipFromDropDown");

		final A csvLink = new A().addElement(Localization
				.getGTPString(lang, "OUTPUT_FORMAT_CSV"));

		csvLink.setOnClick("oblatro.exportListToFormat('csv');");

		final A xlsLink = new A().addElement(Localization
				.getGTPString(lang, "OUTPUT_FORMAT_XLS"));

		xlsLink.setOnClick("oblatro.exportListToFormat('xls');");

		final Div content = new Div();
		content.addElement(csvLink).addElement(new BR()).addElement(xlsLink);

		widget.addElement(content);
		button.addElement(widget);
		exportContainer.addElement(button);

		// Add the search form to the container
		ec.addElement(getSearchForm(rows, BANK_REQUEST, data, false));

		// Export list
		ec.addElement(exportContainer);

		// Grid

		// Create Store
		final DataStore store = new ItemFileReadStore("customerBankStore", GET_CUSTOMER_DATA_URL
				+ "?ajaxoption=" + BANK_REQUEST);

		// Generate the header
		final DataGridHeader[] headers = new DataGridHeader[4];

		// Create header for entity
		final DataGridHeader header1 = new DataGridHeader("ENTITY", "30%", Localization
				.getGTPString(lang, "ENTITY"));
		// Hide column if no entity
		if (entities.isEmpty()) {
 // Hiding the column rather than omitting it keeps four headers in every case, so the column
 // positions do not shift.
 header1.addAttribute("hidden", "true");
}
		headers[0] = header1;
		// Create header for Abbreviated Name
		headers[1] = new DataGridHeader("ABBVNAME", "30%", Localization.getGTPString(lang,
				"ABBVNAME"));
		// Create header for Name
		headers[2] = new DataGridHeader("NAME", "30%", Localization.getGTPString(lang, "NAME"));

		final DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%", "&nbsp;",
				"oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");

		headers[3] = actionHeader;

		// Create Custom Attributes
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(lang, "TABLE_CAPTION_BANKS_LIST"));
		customAttributes.put("noDataMessage",
				Localization.getString(lang, "TABLE_NO_BANK_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(lang,
				"TABLE_LOADING_BANK_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
		customAttributes.put("escapeHTMLInData", "false");


		final EnhancedDataGrid grid = new EnhancedDataGrid("customerBankGrid", store, headers,
				customAttributes);
		ec.addElement(grid);

		// Add button provided user has appropriate permissions
		final RequestParametersSet paramsAddSet = new RequestParametersSet().add(
				new RequestParameter("operation", "ADD_FEATURES")).add(
						new RequestParameter("option", "BANKS_MAINTENANCE"));

		// The add button requires ADD_FEATURES permission for BANKS_MAINTENANCE on this screen.
		if (GTPSecurityCheck.hasPermission(
				((GTPRunData)data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
				((GTPUser) data.getUser()).getEntities()))
		{
			Div buttons = new Div();
			buttons.setClass("widgetContainer portlet-list-screen-button");

			final DojoButton addButton = new DojoButton(Localization.getGTPString(lang,
			"TABLE_ADD_NEW_BANK"));

			// Try and find anchor for calling the Add service
			final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);

			addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href")
					+ "'");

			buttons.addElement(addButton);
			ec.addElement(buttons);
		}
		return ec;
	}

	/**
	 * Builds the counterparties screen like maintainBanks, over getCounterpartyJSON and the
	 * BENEFICIARIES_MAINTENANCE option. The method declares throws Exception, so failures outside
	 * the export try reach the caller.
	 */
	public ElementContainer maintainCounterparties(RunData data) throws Exception
	{
		SCREEN_NAME = data.getScreen();
		final GTPUser user = (GTPUser) data.getUser();
		final String lang = user.getLanguage();

		String export_list = data.getParameters().getString("export_list");
		if (export_list == null)
 export_list = "";

		final ElementContainer ec = new ElementContainer();
		List entities = new ArrayList();

		try
		{
			// A failed entity lookup is logged and leaves the list empty, giving the layout used
			// without entities.
			entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
			if (export_list.equals("csv") || export_list.equals("xls"))
			{
				JSONObject json;
				if (export_list.equals("csv"))
	{
		json =  getCounterpartyJSON(data);
					final List<String> columns = new ArrayList<String>();
					if (!entities.isEmpty()) {
 columns.add("ENTITY");
}
					columns.add("ABBVNAME");
					columns.add("NAME");


					final Table table = JSONUtils.toTable(json, lang, columns);

					ExportListTable.exportTable(data, table, "csv");

				}
				else if (export_list.equals("xls"))
				{
					data.getResponse().setContentType("application/vnd.ms-excel");
					data.getResponse().setHeader("Content-Disposition",
							"attachment; filename=inquiry.xls");
					final OutputStream out;

					out = data.getResponse().getOutputStream();
						json = this.getCounterpartyJSON(data);
					final List<String> columns = new ArrayList<String>();
					if (!entities.isEmpty()) {
 columns.add("ENTITY");
}
					columns.add("ABBVNAME");
					columns.add("NAME");

					JSONUtils.toXLS(json, lang, out, columns);
				}
			}
		}
		catch (final GTPException e)
		{
			LOG.error("Maintain Counterparties", e);
			(new GTPException(data, "Maintain Counterparties", e)).toECS(lang, "ERROR_MSG_GLOGAL_LIST");

		}
		catch (final IOException e)
		{
			LOG.error("Maintain Counterparties", e);
			(new GTPException(data, "Maintain Counterparties", e)).toECS(lang, "ERROR_MSG_GLOGAL_LIST");
		}

		// Search Form
		FormFieldRow[] rows = new FormFieldRow[3];
		if (!entities.isEmpty()) {
			rows = new FormFieldRow[4];
		}
		int ri = 0;

		FormFieldRow row;
		TextBox field;
		if (!entities.isEmpty())
		{
			// The field name search_entity is the parameter that getCounterpartyJSON reads.
			row = new FormFieldRow("search_entity", Localization
					.getGTPString(lang, "ENTITY_LABEL"));
			field = new TextBox("search_entity");
			field.addAttribute("size", "20");
			field.addAttribute("maxlength", "35");
			row.addElement(field);
			rows[ri++] = row;
		}

		row = new FormFieldRow("abbv_name", Localization.getGTPString(lang, "ABBVNAME_LABEL"));
		field = new TextBox("abbv_name");
		field.addAttribute("size", "10");
		field.addAttribute("maxlength", "35");
		row.addElement(field);
		rows[ri++] = row;

		row = new FormFieldRow("name", Localization.getGTPString(lang, "NAME_LABEL"));
		field = new TextBox("name");
		field.addAttribute("size", "35");
		// The name length limit comes from
		// DefaultResourceProvider.MAXIMUM_ALLOWED_BENEFICIARY_NAME.
		field.addAttribute("maxlength", DefaultResourceProvider.MAXIMUM_ALLOWED_BENEFICIARY_NAME);
		row.addElement(field);

		field = new TextBox("export_list");
		field.setClass("hide");
		field.setValue("screen");
		row.addElement(field);
		rows[ri++] = row;

		// -----------------------------------------------------------------
		// Export list to format combo box
		// -----------------------------------------------------------------
		final Div exportContainer = new Div();
		exportContainer.setClass("widgetContainer clear exportContainer");
		final DojoDropDownButton button = new DojoDropDownButton();
		button.addElement(new Span(Localization.getGTPString(lang, "ACTION_USER_DOWNLOAD_FILE")));
		button.setStyle("float:right;");
		final Div widget = new Div();
		widget.addAttribute("dojoType", "dijit.TooltipDialog");
		widget.setStyle("outline: none;cursor:pointer;");
		widget.setClass("toolTipFromDropDown");

		final A csvLink = new A().addElement(Localization
				.getGTPString(lang, "OUTPUT_FORMAT_CSV"));

		csvLink.setOnClick("oblatro.exportListToFormat('csv');");

		final A xlsLink = new A().addElement(Localization
				.getGTPString(lang, "OUTPUT_FORMAT_XLS"));

		xlsLink.setOnClick("oblatro.exportListToFormat('xls');");

		final Div content = new Div();
		content.addElement(csvLink).addElement(new BR()).addElement(xlsLink);

		widget.addElement(content);
		button.addElement(widget);
		exportContainer.addElement(button);

		// Add the search form to the container
		ec.addElement(getSearchForm(rows, COUNTERPARTY_REQUEST, data, false));

		// Export list
		ec.addElement(exportContainer);

		// Grid

		// Create Store
		final DataStore store = new ItemFileReadStore("customerCounterpartyStore",
				GET_CUSTOMER_DATA_URL + "?ajaxoption=" + COUNTERPARTY_REQUEST);

		// Generate the header
		final DataGridHeader[] headers = new DataGridHeader[4];

		// Create header for entity
		final DataGridHeader header1 = new DataGridHeader("ENTITY", "30%", Localization
				.getGTPString(lang, "ENTITY"));
		// Hide column if no entity
		if (entities.isEmpty()) {
 header1.addAttribute("hidden", "true");
}
		headers[0] = header1;
		// Create header for Abbreviated Name
		headers[1] = new DataGridHeader("ABBVNAME", "30%", Localization.getGTPString(lang,
				"ABBVNAME"));
		// Create header for Name
		headers[2] = new DataGridHeader("NAME", "30%", Localization.getGTPString(lang, "NAME"));
		final DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%", "&nbsp;",
				"oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");
		headers[3] = actionHeader;

		// Create Custom Attributes
		final Map customAttributes = new HashMap();
		// Caption and message keys are the counterparty ones; the column layout matches the banks
		// grid.
		customAttributes.put("caption", Localization.getString(lang, "TABLE_CAPTION_COUNTERPARTIES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(lang,"TABLE_NO_COUNTERPARTY_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(lang, "TABLE_LOADING_COUNTERPARTY_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
		customAttributes.put("escapeHTMLInData", "false");


		final EnhancedDataGrid grid = new EnhancedDataGrid("customerCounterpartyGrid", store, headers,
				customAttributes);
		ec.addElement(grid);

		// Add button provided user has appropriate permissions
		final RequestParametersSet paramsAddSet = new RequestParametersSet().add(
				new RequestParameter("operation", "ADD_FEATURES")).add(
						new RequestParameter("option", "BENEFICIARIES_MAINTENANCE"));

		// The add button requires ADD_FEATURES permission for BENEFICIARIES_MAINTENANCE.
		if (GTPSecurityCheck.hasPermission(
				((GTPRunData)data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
				((GTPUser) data.getUser()).getEntities()))
		{
			Div buttons = new Div();
			buttons.setClass("widgetContainer portlet-list-screen-button");

			final DojoButton addButton = new DojoButton(Localization.getGTPString(lang,
			"TABLE_ADD_NEW_COUNTERPARTY"));

			final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);

			addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href")
					+ "'");
			buttons.addElement(addButton);
			ec.addElement(buttons);
		}

		return ec;
	}

	/**
	 * Builds the entities screen: a two-field search form (abbv_name, name), a three-column grid,
	 * and an add button for ENTITIES_MAINTENANCE. No entity lookup or export is involved.
	 */
	@Override
	public ConcreteElement maintainEntity(RunData data)
	{
		SCREEN_NAME = data.getScreen();
		final GTPUser user = (GTPUser) data.getUser();
		final String lang = user.getLanguage();

		final ElementContainer ec = new ElementContainer();

		// Search Form
		final FormFieldRow[] rows = new FormFieldRow[2];
		FormFieldRow row;
		TextBox field;
		int ri = 0;

		row = new FormFieldRow("abbv_name", Localization.getGTPString(lang, "ABBVNAME"));
		field = new TextBox("abbv_name");
		field.addAttribute("size", "10");
		// In this form the abbreviation is limited to 15 characters.
		field.addAttribute("maxlength", "15");
		row.addElement(field);
		rows[ri++] = row;

		row = new FormFieldRow("name", Localization.getGTPString(lang, "NAME"));
		field = new TextBox("name");
		field.addAttribute("size", "35");
		field.addAttribute("maxlength", "35");
		row.addElement(field);
		rows[ri++] = row;

		// The form and the store share the USRENTITIES request code.
		ec.addElement(getSearchForm(rows, USER_ENTITIES_REQUEST, data, false));

		// Grid

		// Create Store
		final DataStore store = new ItemFileReadStore("customerEntityStore",
				GET_CUSTOMER_DATA_URL + "?ajaxoption=" + USER_ENTITIES_REQUEST);

		// Generate the header
		final DataGridHeader[] headers = new DataGridHeader[3];

		// Create header for Abbreviated Name
		headers[0] = new DataGridHeader("ABBVNAME", "45%", Localization.getGTPString(lang, "ABBVNAME"));
		// Create header for Name
		headers[1] = new DataGridHeader("NAME", "45%", Localization.getGTPString(lang, "NAME"), "oblatro.grid.formatSimpleHTML");
		final DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%", "&nbsp;",
				"oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");
		headers[2] = actionHeader;

		// Create Custom Attributes
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(lang, "TABLE_CAPTION_ENTITIES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(lang,"TABLE_NO_ENTITIES_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(lang, "TABLE_LOADING_ENTITIES_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		// Escaping is off because getEntityJSON encodes ABBVNAME and NAME itself and builds ACTION
		// as markup.
		customAttributes.put("escapeHTMLInData", "false");


		final EnhancedDataGrid grid = new EnhancedDataGrid("customerEntityGrid", store, headers,
				customAttributes);
		ec.addElement(grid);

		// Add button provided user has appropriate permissions
		final RequestParametersSet paramsAddSet = new RequestParametersSet().add(
				new RequestParameter("operation", "ADD_FEATURES")).add(
						new RequestParameter("option", "ENTITIES_MAINTENANCE"));

		if (GTPSecurityCheck.hasPermission(
				((GTPRunData)data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
				((GTPUser) data.getUser()).getEntities()))
		{
			Div buttons = new Div();
			buttons.setClass("widgetContainer portlet-list-screen-button");

			final DojoButton addButton = new DojoButton(Localization.getGTPString(lang,
			"TABLE_ADD_NEW_ENTITY"));

			// Try and find anchor for calling the Add service
			final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);

			addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href")
					+ "'");
			buttons.addElement(addButton);
			ec.addElement(buttons);
		}

		return ec;
	}

	/*-----------function to build Phrase Maintenance table-------------*/
	public ElementContainer maintainPhrases(RunData data) {
		// Builds the phrases screen. It optionally exports getPhraseJSON, adds a client
		// configuration script with the phrase-type/product and product/category maps, then a
		// search form whose type and product selects are limited by permission. It ends with an
		// export drop-down, an eight-column grid, and an add button that also needs static or
		// dynamic phrase access.
		SCREEN_NAME = data.getScreen();
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String exportList = data.getParameters().getString("export_list");

		if (exportList == null) {
			exportList = "";
		}

		ElementContainer root = new ElementContainer();

		List entities = new ArrayList();
		try {
			entities = Entity.retrieveFromCompany(Integer.toString(user
					.getCompanyId()));
			// Export List to CSV or XLS
			if (exportList.equals("csv") || exportList.equals("xls")) {
				JSONObject jsonData;
				Table table;
				OutputStream output;

				// Export columns: ENTITY only with entities, then ABBVNAME, DESCRIPTION,
				// PRODUCTCODE, PHRASE_TYPE and CATEGORY.
				List<String> arrayList = new ArrayList<String>();
				if (!entities.isEmpty())
					arrayList.add("ENTITY");
				arrayList.add("ABBVNAME");
				arrayList.add("DESCRIPTION");
				arrayList.add("PRODUCTCODE");
				arrayList.add("PHRASE_TYPE");
				arrayList.add("CATEGORY");
				if (exportList.equals("csv")) {
					jsonData = getPhraseJSON(data);
					table = JSONUtils.toTable(jsonData, language, arrayList);
					// displaying table with selected file format
					ExportListTable.exportTable(data, table, "csv");
				} else if (exportList.equals("xls")) {
					data.getResponse().setContentType("application/vnd.ms-excel");
					data.getResponse().setHeader("Content-Disposition","attachment; filename=inquiry.xls");
					output = data.getResponse().getOutputStream();
					jsonData = getPhraseJSON(data);
					JSONUtils.toXLS(jsonData, language, output, arrayList);
				}
			}
		} catch (GTPException e) {
			LOG.error("Maintain Phrases", e);
			new GTPException(data, "Maintain Phrases", e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
		} catch (IOException e) {
			LOG.error("Maintain Phrases", e);
			new GTPException(data, "Maintain Phrases", e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
		}

		// Both maps start as empty strings and stay so if building them fails. They are written
		// into the script below exactly as they are.
		String phraseTypesProductMap = "";
		String productCategoryMap = "";

		try {
			// The phrase-type/product data is built as XML, wrapped in an avail_products element,
			// and converted by getPhraseTypeProductMap. The category data is converted from its
			// XML directly.
			String phraseTypeProdMapXml = StaticDataUtils
					.buildPhraseTypeProductMap(data, null, false);
			phraseTypeProdMapXml = "<avail_products>" + phraseTypeProdMapXml
					+ "</avail_products>";
			phraseTypesProductMap = StaticDataUtils.getPhraseTypeProductMap(
					data, phraseTypeProdMapXml, language);

			String prodCategoryMapXml = StaticDataUtils
					.buildPhraseProductCategoryMap(data, null, false);
			productCategoryMap = StaticDataUtils
					.getProductCategoryMap(prodCategoryMapXml);
		} catch (GTPException e) {
			LOG.error("Maintain Phrases", e);
			new GTPException(data, "Maintain Phrases", e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
		}

		Div scripts = new Div();
		// When dojo is ready, the two maps are mixed into oblatro._config, which is created first
		// if it does not exist yet.
		scripts.addElement("<script>dojo.ready(function(){"
				+ "oblatro._config = oblatro._config || {};"
				+ "dojo.mixin(oblatro._config, {"
				+ "phraseTypesProductMap : " + phraseTypesProductMap + ","
				+ "productCategoryMap :  " + productCategoryMap + "}); "
				+ "}); </script>");

		root.addElement(scripts);

		// Search Form Fields
		FormFieldRow[] searchFormRows = new FormFieldRow[6];
		// Six slots without entities and seven with. index fills entity, abbreviation, type,
		// product, category and description, in that order.
		if (!entities.isEmpty()) {
			searchFormRows = new FormFieldRow[7];
		}

		int index = 0;
		// Entity
		if (!entities.isEmpty()) {
			// Entity (with search dialog)
			FormFieldRow entityRow = new FormFieldRow("search_entity",
					Localization.getGTPString(language, "ENTITY_LABEL"));
			TextBox entity = new TextBox("search_entity");
			entity.addAttribute("size", 35);
			entity.addAttribute("maxlength", 35);
			entity.addAttribute("dojoType", "dijit.form.ValidationTextBox");
			// Add search icon
			IMG aEntity = new IMG(ImageResourceProvider.getImage("SEARCH"))
					.setBorder(0);
			aEntity.setTitle(Localization.getGTPString(language,
					"ACTION_USER_ENTITY"));
			aEntity.setAlt(Localization.getGTPString(language,
					"XSL_ALT_ENTITY"));
			entityRow.addElement(entity);
			// The dialog fills the search_entity field, which is also the parameter getPhraseJSON
			// reads.
			A anchorEntity = new A()
					.setHref(
							"javascript:oblatro.showEntityDialog('entity',\"['search_entity']\",'*','USER', '"
									+ user.getCompany_abbv_name()
									+ "', '','', 'width:650px;height:350px;', '"
									+ Localization.getGTPString(language,
											"TABLE_SUMMARY_ENTITIES_LIST")
									+ "','','','')").addElement(aEntity);
			entityRow.addElement(anchorEntity);
			searchFormRows[index++] = entityRow;
		}

		// Abbreviation
		FormFieldRow abbvNameRow = new FormFieldRow("abbv_name",
				Localization.getGTPString(language, "ABBVNAME_LABEL"));
		TextBox abbvName = new TextBox("abbv_name");
		abbvName.addAttribute("size", "35");
		abbvName.addAttribute("maxlength", "35");
		abbvNameRow.addElement(abbvName);
		searchFormRows[index++] = abbvNameRow;

		// Phrase Type
		FormFieldRow phraseTypeRow = new FormFieldRow("type",
				Localization.getGTPString(language,
						"XSL_SYSTEMFEATURES_PHRASE_TYPE"));
		FilteringSelect phraseTypes = new FilteringSelect("type");
		// The first option has the value 'ALL' and is shown as '*'; getPhraseJSON maps 'ALL' to
		// '%'.
		Option emptyOption = new Option("ALL").addElement("*");
		phraseTypes.addElement(emptyOption);
		phraseTypes.addAttribute("onChange", "oblatro.togglePhraseProducts()");
		Option newOption = null;

		ListComparator tmpComparator = null;
		tmpComparator = new ListComparator("code_val", "long_desc", true);

		try {
			// Phrase types come from code table C047 for the user's company, sorted by code value
			// and long description through the ListComparator.
			ListElementSet tmpSet = CodeData.retrieveCodeData(data, "00001",
					(new StringBuilder()).append(((GTPUser) data.getUser()).getCompanyId())
							.toString(), "*", "*", "C047",
					((GTPUser) data.getUser()).getLanguage(), tmpComparator);

			ListElement element = null;
			String codeValue = null;
			String codeDescription = null;

			Iterator itr = tmpSet.elements();
			while (itr.hasNext()) {
				element = (ListElement) itr.next();
				codeValue = (String) element.getData("code_val", "");
				codeDescription = (String) element.getData("long_desc", "");

				// && binds tighter than ||, so the test reads ('01' with static access) or ('02'
				// with dynamic access). No other code value is ever offered, and getPhraseJSON
				// pairs the same codes with the same permissions.
				if ("01".equals(codeValue)
						&& GTPSecurityCheck.hasPermission(((GTPRunData) data)
								.getUserAcl(), "sy_static_phrase_access", Utils
								.getUserEntities(data))
						|| "02".equals(codeValue)
						&& GTPSecurityCheck.hasPermission(
								((GTPRunData) data).getUserAcl(),
								"sy_dynamic_phrase_access", Utils
										.getUserEntities(data))) {
					newOption = new Option(codeValue).addElement(codeDescription);
					phraseTypes.addElement(newOption);
				}
			}
		} catch (GTPException e) {
			LOG.error("Maintain Phrases", e);
			new GTPException(data, "Maintain Phrases", e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
		}

		phraseTypes.addAttribute("size", "35");
		phraseTypes.addAttribute("maxlength", "35");
		phraseTypeRow.addElement(phraseTypes);
		searchFormRows[index++] = phraseTypeRow;

		// Product
		FormFieldRow productRow = new FormFieldRow("product", Localization
				.getGTPString(language, "XSL_SYSTEMFEATURES_PHRASE_PRODUCT"));
		FilteringSelect product = new FilteringSelect("product");
		// '*' leads the product list as the no-filter value.
		Option emptyProductOption = new Option("*").addElement("*");
		product.addElement(emptyProductOption);
		product.addAttribute("onChange", "oblatro.togglePhraseCategory()");

		String productCode = null;
		// Only products the user holds product permission for, checked with '03' and the company's
		// entities, are offered. getPhraseJSON applies the same check to each row.
		Iterator it = ProductFactory.getAvailableProductsIterator();
		// Iterate on available products
		while (it.hasNext()) {
			productCode = (String) it.next();
			if (GTPSecurityCheck.hasProductPermission(((GTPRunData) data)
					.getUserAcl(), "03", productCode, null, entities)) {
				newOption = new Option(productCode).addElement(Localization
						.getDecode(language, "N001", productCode));
				product.addElement(newOption);
			}
		}

		product.addAttribute("size", "35");
		product.addAttribute("maxlength", "35");
		productRow.addElement(product);
		searchFormRows[index++] = productRow;

		// Category
		FormFieldRow categoryRow = new FormFieldRow(
				"category",
				Localization.getGTPString(language,
						"XSL_SYSTEMFEATURES_PHRASE_CATEGORY"));
		// The category select has no empty option; every C048 code value is offered.
		FilteringSelect category = new FilteringSelect("category");

		ListComparator categoryComparator = null;
		categoryComparator = new ListComparator("code_val", "long_desc", true);

		try {
			ListElementSet categorySet = CodeData.retrieveCodeData(data,
					"00001",
					(new StringBuilder()).append(((GTPUser) data.getUser()).getCompanyId())
							.toString(), "*", "*", "C048",
					((GTPUser) data.getUser()).getLanguage(), categoryComparator);

			ListElement element = null;
			String codeValue = null;
			String codeDescription = null;

			Iterator itr = categorySet.elements();
			while (itr.hasNext()) {
				element = (ListElement) itr.next();
				codeValue = (String) element.getData("code_val", "");
				codeDescription = (String) element.getData("long_desc", "");

				newOption = new Option(codeValue).addElement(codeDescription);
				category.addElement(newOption);
			}
		} catch (GTPException e) {
			LOG.error("Maintain Phrases", e);
			new GTPException(data, "Maintain Phrases", e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
		}

		category.addAttribute("size", "35");
		category.addAttribute("maxlength", "35");
		categoryRow.addElement(category);
		searchFormRows[index++] = categoryRow;

		// Description
		FormFieldRow descriptionRow = new FormFieldRow("description",
				Localization.getGTPString(language, "DESCRIPTION_LABEL"));
		TextBox description = new TextBox("description");
		description.addAttribute("size", "35");
		description.addAttribute("maxlength", "35");
		descriptionRow.addElement(description);

		// Default download option
		TextBox export = new TextBox("export_list");
		// Hidden export_list defaults to 'screen' and sits in the description row.
		export.setClass("hide");
		export.setValue("screen");
		descriptionRow.addElement(export);
		searchFormRows[index++] = descriptionRow;

		// Add drop down button to download the phrase list file.
		Div exportContainer = new Div();
		exportContainer.setClass("widgetContainer clear exportContainer");

		// Add export menu
		DojoDropDownButton dropDownButton = new DojoDropDownButton();

		dropDownButton.addElement(new Span(Localization.getGTPString(language,
				"ACTION_USER_DOWNLOAD_FILE")));
		dropDownButton.setStyle("float:right;");
		Div tooltipDialog = new Div();
		tooltipDialog.addAttribute("dojoType", "dijit.TooltipDialog");
		tooltipDialog.setStyle("outline: none;cursor:pointer;");
		tooltipDialog.setClass("toolTipFromDropDown");
		A csvOption = new A().addElement(Localization.getGTPString(language,
				"OUTPUT_FORMAT_CSV"));
		csvOption.setOnClick("oblatro.exportListToFormat('csv');");
		A xlsOption = new A().addElement(Localization.getGTPString(language,
				"OUTPUT_FORMAT_XLS"));
		xlsOption.setOnClick("oblatro.exportListToFormat('xls');");
		Div bookmarkContent = new Div();
		bookmarkContent.addElement(csvOption).addElement(new BR()).addElement(
				xlsOption);
		tooltipDialog.addElement(bookmarkContent);
		dropDownButton.addElement(tooltipDialog);

		exportContainer.addElement(dropDownButton);
		root.addElement(getSearchForm(searchFormRows, USER_PHRASES_REQUEST,
				data, false));
		root.addElement(exportContainer);

		// Data Store
		DataStore store = new ItemFileReadStore("customerPhraseStore",
				GET_CUSTOMER_DATA_URL + "?ajaxoption=" + USER_PHRASES_REQUEST);

		// Data Grid Headers
		DataGridHeader[] headers = new DataGridHeader[8];
		DataGridHeader entityHeader = new DataGridHeader("ENTITY", "15%",
				Localization.getGTPString(language, "ENTITY"));
		if (entities.isEmpty()) {
			entityHeader.addAttribute("hidden", "true");
		}

		headers[0] = entityHeader;
		headers[1] = new DataGridHeader("ABBVNAME", "15%", Localization
				.getGTPString(language, "ABBVNAME"));
		headers[2] = new DataGridHeader("DESCRIPTION", "20%", Localization
				.getGTPString(language, "DESCRIPTION"));
		// An extra hidden PHRASE_TYPE column with zero width comes before the visible one. Both
		// read the same PHRASE_TYPE key.
		headers[3] = new DataGridHeader("PHRASE_TYPE", "0%", "HIDDEN_PHRASE_TYPE_COLUMN");
		headers[3].addAttribute("hidden", "true");
		headers[4] = new DataGridHeader("PHRASE_TYPE", "10%", Localization
				.getGTPString(language, "PHRASE_TYPE"));
		headers[5] = new DataGridHeader("PRODUCTCODE", "15%", Localization
				.getGTPString(language, "PRODUCTCODE"));
		headers[6] = new DataGridHeader("CATEGORY", "15%", Localization
				.getGTPString(language, "CATEGORY"));

		DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%",
				"&nbsp;", "oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");

		headers[7] = actionHeader;

		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,
				"TABLE_SUMMARY_PHRASES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,
				"TABLE_NO_PHRASE_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,
				"TABLE_LOADING_PHRASE_DATA"));
		// Sorting uses the rule named noSortOnLastColumn; the last column here is ACTION.
		customAttributes.put("canSort",
				"oblatro.grid.noSortOnLastColumn");
		customAttributes.put("escapeHTMLInData", "false");
		EnhancedDataGrid grid = new EnhancedDataGrid("customerPhraseGrid",
				store, headers, customAttributes);

		root.addElement(grid);

		RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "ADD_FEATURES"))
				.add(new RequestParameter("option", "PHRASES_MAINTENANCE"));

		// The add button requires ADD_FEATURES permission for PHRASES_MAINTENANCE and at least one
		// phrase access permission. That is the same pair without which getPhraseJSON returns no
		// rows.
		if (GTPSecurityCheck.hasPermission(
				((GTPRunData) data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(
						SCREEN_NAME, paramsAddSet),
				((GTPUser) data.getUser()).getEntities())
				&& (GTPSecurityCheck
						.hasPermission(((GTPRunData) data).getUserAcl(),
								"sy_static_phrase_access",
								((GTPUser) data.getUser()).getEntities()) || GTPSecurityCheck
						.hasPermission(((GTPRunData) data).getUserAcl(),
								"sy_dynamic_phrase_access",
								((GTPUser) data.getUser()).getEntities()))) {
				Div actions = new Div();
				actions.setClass("widgetContainer portlet-list-screen-button");

				DojoButton addButton = new DojoButton(Localization.getGTPString(
						language, "TABLE_ADD_NEW_PHRASE"));
				A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME,
						paramsAddSet);
				addButton.addAttribute("onClick", "location.href='"
						+ anchorAdd.getAttribute("href") + "'");
				actions.addElement(addButton);

				root.addElement(actions);
		}

		return root;
	}

	/*-----------function to build Product Maintenance table-------------*/
	public ElementContainer maintainProducts(RunData data) {
		// Builds the products screen. It has an entity row when the company has entities, code and
		// description search fields, a four-column grid whose ENTITY column is hidden without
		// entities, and an add button for PRODUCTS_MAINTENANCE. It has no export and sets no
		// canSort attribute.
		SCREEN_NAME = data.getScreen();
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		ElementContainer root = new ElementContainer();

		List entities = new ArrayList();
		try {
			// A failed entity lookup is logged and leaves the list empty, giving the layout used
			// without entities.
			entities = Entity.retrieveFromCompany(Integer.toString(user
					.getCompanyId()));
		} catch (GTPException e) {
			LOG.error("Maintain Products", e);
			new GTPException(data, "Maintain Products", e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
		}

		// Search Form Fields
		FormFieldRow[] searchFormRows = new FormFieldRow[3];
		// Three slots without entities and four with; index puts entity, code and description in
		// that order.
		if (!entities.isEmpty()) {
			searchFormRows = new FormFieldRow[4];
		}
		int index = 0;
		// Entity
		if (!entities.isEmpty()) {
			FormFieldRow entityRow = new FormFieldRow("entity", Localization
					.getGTPString(language, "ENTITY"));
			TextBox entity = new TextBox("entity");
			entity.addAttribute("size", "20");
			entity.addAttribute("maxlength", "35");
			entityRow.addElement(entity);
			searchFormRows[index++] = entityRow;
		}

		// Code
		FormFieldRow codeRow = new FormFieldRow("code", Localization
				.getGTPString(language, "CODE"));
		TextBox code = new TextBox("code");
		code.addAttribute("size", "10");
		code.addAttribute("maxlength", "15");
		codeRow.addElement(code);
		searchFormRows[index++] = codeRow;

		// Description
		FormFieldRow descriptionRow = new FormFieldRow("description",
				Localization.getGTPString(language, "DESCRIPTION"));
		TextBox description = new TextBox("description");
		description.addAttribute("size", "35");
		description.addAttribute("maxlength", "35");
		descriptionRow.addElement(description);
		searchFormRows[index++] = descriptionRow;

		root.addElement(getSearchForm(searchFormRows, USER_PRODUCT_REQUEST,
				data, false));

		// Data Store
		DataStore store = new ItemFileReadStore("customerProductStore",
				GET_CUSTOMER_DATA_URL + "?ajaxoption=" + USER_PRODUCT_REQUEST);

		// Data Grid Headers
		DataGridHeader[] headers = new DataGridHeader[4];
		// ENTITY stays in slot 0 and is hidden without entities, so the grid always has four
		// headers.
		DataGridHeader entityHeader = new DataGridHeader("ENTITY", "30%",
				Localization.getGTPString(language, "ENTITY"));
		if (entities.isEmpty()) {
			entityHeader.addAttribute("hidden", "true");
		}
		headers[0] = entityHeader;
		headers[1] = new DataGridHeader("CODE", "30%", Localization
				.getGTPString(language, "CODE"));
		headers[2] = new DataGridHeader("DESCRIPTION", "30%", Localization
				.getGTPString(language, "DESCRIPTION"));
		DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%",
				"&nbsp;", "oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");
		headers[3] = actionHeader;

		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,
				"TABLE_CAPTION_PRODUCTS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,
				"TABLE_NO_PRODUCTS_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,
				"TABLE_LOADING_PRODUCTS_DATA"));
		customAttributes.put("escapeHTMLInData", "false");
		EnhancedDataGrid grid = new EnhancedDataGrid("customerProductGrid",
				store, headers, customAttributes);

		root.addElement(grid);

		RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "ADD_FEATURES"))
				.add(new RequestParameter("option", "PRODUCTS_MAINTENANCE"));

		// The add button requires ADD_FEATURES permission for PRODUCTS_MAINTENANCE on this screen.
		if (GTPSecurityCheck.hasPermission(
				((GTPRunData) data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(
						SCREEN_NAME, paramsAddSet),
				((GTPUser) data.getUser()).getEntities())) {
				Div actions = new Div();
				actions.setClass("widgetContainer portlet-list-screen-button");

				DojoButton addButton = new DojoButton(Localization.getGTPString(
						language, "TABLE_ADD_NEW_PRODUCT"));
				A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME,
						paramsAddSet);
				addButton.addAttribute("onClick", "location.href='"
						+ anchorAdd.getAttribute("href") + "'");
				actions.addElement(addButton);

				root.addElement(actions);
		}

		return root;
	}

	/**
	 * Formats the facilities into JSON items. facilityList and entityCountList are parallel: index
	 * i of one belongs to index i of the other, because retrieveAllBySearchCriteria appends to
	 * both in the same row loop. Amounts are formatted strings in each facility's currency. ACTION
	 * holds a display anchor when MakerCheckerTools builds one.
	 */
	@SuppressWarnings("unchecked")
	private JSONArray getDisplayableList (RunData data, String companyAbbvName, Map<String, List> facliltyDataMap, String option )
			throws JSONException, Exception
	{
		JSONArray jsonArray = new JSONArray();
		String language = ((GTPUser) data.getUser()).getLanguage();
		FacilityMaster masterFacility = null;
		// The map must contain both keys; retrieveAllBySearchCriteria always puts both.
		List facilityList = facliltyDataMap.get("facilityList");
		List<Integer> entCountList = facliltyDataMap.get("entityCountList");
	    for (int i = 0; i < facilityList.size(); i++) {
			String facility_id = null;
			String facility_reference = null;
			String status = null;
			Timestamp review_date = null;
			String currency = null;
			BigDecimal pending_bank_amount=null;
			String bank_name = null;
		    
			masterFacility = (FacilityMaster) facilityList.get(i);
			facility_id = masterFacility.getFacility_id().toString();
			facility_reference = masterFacility.getFacility_reference().getValue();
			String facility_description = masterFacility.getFacility_description().getValue();
			bank_name = masterFacility.getBank_abbv_name().getValue();
			review_date = masterFacility.getReview_date().getValue();
			currency = masterFacility.getCur_code().getValue();
			BigDecimal utilised_amt = masterFacility.getUtilised_amt().getValue();
			masterFacility.getOwner_id().getValue();
			BigDecimal outstanding_amt = masterFacility.getOutstanding_amt().getValue();
			BigDecimal facilityAmount =  masterFacility.getFacility_amt().getValue();
			status =  masterFacility.getFacility_status().getValue();
			Integer entCount = entCountList.get(i);
			
			StringBuilder actions = new StringBuilder();
			 
			 // The pending-amount property is read for every facility. When it is 'true', the
			 // pending bank amount is fetched by facility reference, company abbreviation and
			 // bank.
			 FacilityProcessingCoreService facilityService = FacilityFile.getFacilityProcessingCoreService();
			 if("true".equals(facilityService.getProperties().getProperty("enable.pending.bank.facility.limit.oustandingamt",
							"false"))){
									  pending_bank_amount = FacilityFile.getFacilityProcessingCoreService()
										.getPendingBankFacilityAmount(
										facility_reference,
										masterFacility.getCompany_abbv_name().getStringValue(),
										bank_name);
							   }

			A anchorDisplay = null;
			// buildAnchor may return null; in that case ACTION stays an empty string.
			anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
					"DISPLAY_FEATURES", option, facility_id, companyAbbvName, null,
					null, "DISPLAY", null);
			if (anchorDisplay != null)
			{
				actions.append(anchorDisplay);
			}
			JSONObject jsonObj = new JSONObject();
			// A null description, reference or currency becomes an empty string; the bank name is
			// written as read.
			facility_description = (facility_description != null ) ? facility_description : "";
			facility_reference =  (facility_reference != null  ) ? facility_reference : "";
			// The review date is formatted for the user's language.
			String reviewDateValue = ConvertTools.timestampToDateString(review_date, language);
			currency =  (currency != null ) ? currency : "";

			jsonObj.put("FACILITY_REFERENCE", facility_reference);
			jsonObj.put("BANK", bank_name);
			jsonObj.put("REVIEW_DATE", reviewDateValue);
			jsonObj.put("CURCODE", currency);
			jsonObj.put("FACILITY_AMT",
					ConvertTools.bigDecimalToAmountString(facilityAmount, currency, language));

				// When both a pending amount and an outstanding amount are present,
				// PENDING_BANK_AMT is written and the outstanding amount is reduced by the pending
				// amount. For example, outstanding 1000 with pending 250 shows 750. Otherwise no
				// PENDING_BANK_AMT key is written.
				if(pending_bank_amount != null && outstanding_amt != null) {
				 jsonObj.put(
								"PENDING_BANK_AMT",
								ConvertTools.bigDecimalToAmountString(
										pending_bank_amount, currency, language));
				 // The reduction is applied before OUTSTANDING_AMT is formatted below, so the
				 // exported and displayed outstanding amount is the reduced one.
				 outstanding_amt = outstanding_amt.subtract(pending_bank_amount);
				}
			
			jsonObj.put("UTILISED_AMT",
					ConvertTools.bigDecimalToAmountString(utilised_amt, currency, language));
			jsonObj.put("OUTSTANDING_AMT",
					ConvertTools.bigDecimalToAmountString(outstanding_amt, currency, language));
			// FacilityUtils computes the utilisation percentage from the pending amount (which may
			// be null), the utilised amount and the facility amount.
			jsonObj.put("UTILISATION_PCT",
					FacilityUtils.calculateUtilisatonPercentage(pending_bank_amount,utilised_amt, facilityAmount));
			jsonObj.put("STATUS", Localization.getDecode(language, "N020", status));
			// LINKED_ENTITIES is the count that retrieveAllBySearchCriteria took from
			// FacilityFile.getEntity for this facility.
			jsonObj.put("LINKED_ENTITIES", entCount);
			jsonObj.put("ACTION", actions.toString());
			jsonArray.put(jsonObj);
	    }
		return jsonArray;
	}

	  /**
	   * @param  companyAbbvName 
	   * @throws Exception 
	   */
	  @SuppressWarnings("unchecked")
	private Map<String,List> retrieveAllBySearchCriteria (String companyAbbvName,String entity,String bankAbbvName,
			  String status, String facilityRef,String currency,Timestamp reviewDateFrom, Timestamp reviewDateTo,List<Entity> entities)
			throws Exception
	  {
	    // Runs the facility search for one company. Each optional filter becomes a SearchCriteria:
	    // LIKE for entity, status, bank, reference and currency, and greater-or-equal or
	    // less-or-equal on review_date for the two date bounds. Rows with status 'D' are left out.
	    // When no entity is searched and the user has entities, only facilities linked to one of
	    // them are kept. Returns a map whose facilityList and entityCountList have equal length.
	    List searchCriteriaList 	= null;
	    Map<String,List> facliltyDataMap = new HashMap<String,List>();
	    List facilityList = null;
	    FacilityFile facilityFile     = null;
	    List<Integer> entCountList = null;
	    
	    //Search Criteria for Entity
	    searchCriteriaList = new ArrayList();
	    // The entity criterion applies to the joined gfe.entity_abbv_name column.
	    if (!StringUtils.isEmpty(entity))
	    {
	      SearchCriteria searchEntityNameCriteria = new SearchCriteria();
	      searchEntityNameCriteria.setColumnName("gfe.entity_abbv_name");
	      searchEntityNameCriteria.setValue(entity);
	      searchEntityNameCriteria.setColumnDataType("STRING");
	      searchEntityNameCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
	      searchCriteriaList.add(searchEntityNameCriteria);
	    }
	    
	  //Search Criteria for Status	    
	    if (!StringUtils.isEmpty(status))
	    {
	      // The status, bank, reference and currency criteria all use LIKE on columns of gmf.
	      SearchCriteria searchStatusCriteria = new SearchCriteria();
	      searchStatusCriteria.setColumnName("gmf.status");
	      searchStatusCriteria.setValue(status);
	      searchStatusCriteria.setColumnDataType("STRING");
	      searchStatusCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
	      searchCriteriaList.add(searchStatusCriteria);
	    }
	    
	  //Search Criteria for Bank    
	    if (!StringUtils.isEmpty(bankAbbvName))
	    {
	      SearchCriteria searchBankNameCriteria = new SearchCriteria();
	      searchBankNameCriteria.setColumnName("gmf.bank_abbv_name");
	      searchBankNameCriteria.setValue(bankAbbvName);
	      searchBankNameCriteria.setColumnDataType("STRING");
	      searchBankNameCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
	      searchCriteriaList.add(searchBankNameCriteria);
	    }
	    //Search Criteria for Facility Reference
	    if (!StringUtils.isEmpty(facilityRef))
	    {
	      SearchCriteria searchFacilityRefCriteria = new SearchCriteria();
	      searchFacilityRefCriteria.setColumnName("gmf.facility_reference");
	      searchFacilityRefCriteria.setValue(facilityRef);
	      searchFacilityRefCriteria.setColumnDataType("STRING");
	      searchFacilityRefCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
	      searchCriteriaList.add(searchFacilityRefCriteria);
	    }
	  //Search Criteria for Facility Currency
	    if (!StringUtils.isEmpty(currency))
	    {
	      SearchCriteria searchFacilityCurrencyCriteria = new SearchCriteria();
	      searchFacilityCurrencyCriteria.setColumnName("gmf.cur_code");
	      searchFacilityCurrencyCriteria.setValue(currency);
	      searchFacilityCurrencyCriteria.setColumnDataType("STRING");
	      searchFacilityCurrencyCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
	      searchCriteriaList.add(searchFacilityCurrencyCriteria);
	    }

	    //Search Criteria for Review Date - Date From
	    if(reviewDateFrom != null && !("".equals(reviewDateFrom.toString()))){
	    // From bound: review_date is compared with greater-or-equal, using the timestamp as a date
	    // value.
	    SearchCriteria searchFromDateCriteria = new SearchCriteria();
	      
	      searchFromDateCriteria.setColumnName("gmf.review_date");
	      searchFromDateCriteria.setDateValue(reviewDateFrom);
	      searchFromDateCriteria.setColumnDataType("DATE");
	      searchFromDateCriteria.setOperator(SearchCriteria.OPERATOR_GREATERTHAN_EQ);
	      searchCriteriaList.add(searchFromDateCriteria);
	    }
	  //Search Criteria for Review Date - Date To
	    if(reviewDateTo != null && !("".equals(reviewDateTo.toString()))){
	    // To bound: review_date is compared with less-or-equal.
	    SearchCriteria searchToDateCriteria = new SearchCriteria();
	      
	      searchToDateCriteria.setColumnName("gmf.review_date");
	      searchToDateCriteria.setDateValue(reviewDateTo);
	      searchToDateCriteria.setColumnDataType("DATE");
	      searchToDateCriteria.setOperator(SearchCriteria.OPERATOR_LESSTHAN_EQ);
	      searchCriteriaList.add(searchToDateCriteria);
	    }
	    
	      
			// A new FacilityFile collects the rows in its facility master list, which is cleared
			// before the query runs.
			facilityList = new ArrayList();
			facilityFile = new FacilityFile();
			entCountList = new ArrayList();
	    // The connection is taken before the try, and the finally block releases it even when the
	    // query fails.
	    Connection con 			= PoolBrokerService.getConnection();
	    StringBuilder query 		= null;
	    PreparedStatement st 	= null;
	    ResultSet rs 			= null;

	    try
	    {
	      query = new StringBuilder();

	      List values = new ArrayList();

	    	  query.append("select gmf.facility_id,gmf.facility_reference,gmf.brch_code,gmf.company_abbv_name,gmf.bank_abbv_name,gmf.facility_description,gmf.cur_code," +
					"gmf.facility_amt,gmf.utilised_amt,gmf.review_date,gmf.outstanding_amt,gmf.status,")
					.append(" COUNT(gfe.entity_abbv_name) as entCount from GTP_FACILITY gmf left join GTP_FACILITY_ENTITY gfe on gmf.facility_id = gfe.facility_id where gmf.company_abbv_name = ? and gmf.status != ?");
	         
	      // The first two placeholders are the company abbreviation and the excluded status 'D'.
	      values.add(companyAbbvName);
	      values.add("D");
 
			// The entity restriction applies only when no entity was searched. For example,
			// entities E1 and E2 append ' and gfe.entity_abbv_name in (?,?)' and add E1 and E2 to
			// values, which then holds four entries.
			if (!entities.isEmpty() && StringUtils.isEmpty(entity)) {
				query.append(" and gfe." + "entity_abbv_name" + " in (");
				for (int i = 0; i < entities.size(); i++) {
					query.append("?");
					if (i == (entities.size() - 1)) {
						query.append(")");
					} else {
						query.append(",");
					}
					values.add(entities.get(i).getAbbv_name().getStringValue());
				}
			}
	      
	      // The criteria clauses are appended after the fixed conditions and before the group by.
	      // Their values are bound afterwards, starting at values.size() + 1.
	      Utils.filterCriteriaBind(searchCriteriaList, query);
	      // Grouping by every selected facility column lets COUNT(gfe.entity_abbv_name) count the
	      // joined entity rows of each facility.
	      query.append(" group by gmf.facility_id,gmf.facility_reference,gmf.brch_code,gmf.company_abbv_name,gmf.bank_abbv_name,gmf.facility_description,gmf.cur_code," +
			"gmf.facility_amt,gmf.utilised_amt,gmf.review_date,gmf.outstanding_amt,gmf.status");
			
	      facilityFile.getFacilityMasterList().clear();
	      
	      st = con.prepareStatement(query.toString());
	      Utils.bindValueToPreparedStatement(st, values);
	      // Example: company, 'D' and two entities fill indexes 1 to 4, so the first criterion
	      // value binds at index 5.
	      Utils.filterCriteriaBindVariable(searchCriteriaList, st, values.size() + 1);
	      rs = st.executeQuery();
	      while (rs.next()) {
	    	  FacilityMaster  tempFacilityMaster = new FacilityMaster();
	    	  
	    	  String facilityId = rs.getString(1);
	    	  // facility_id is read as a string and parsed to an int. A non-numeric id ends the
	    	  // search through the catch below.
	    	  tempFacilityMaster.getFacility_id().setValue(Integer.parseInt(facilityId));
				String facility_reference = rs.getString(2);
				tempFacilityMaster.getFacility_reference().setValue(facility_reference);
				String brch_code = rs.getString(3);
				tempFacilityMaster.getBrch_code().setValue(brch_code);
				String company_abbv_name = rs.getString(4);
				tempFacilityMaster.getCompany_abbv_name().setValue(company_abbv_name);
				String bank_abbv_name = rs.getString(5);
				tempFacilityMaster.getBank_abbv_name().setValue(bank_abbv_name);
				String facility_description = rs.getString(6);
				tempFacilityMaster.getFacility_description().setValue(facility_description);
				String cur_code = rs.getString(7);
				tempFacilityMaster.getCur_code().setValue(cur_code);
				BigDecimal facility_amt =rs.getBigDecimal(8);
				tempFacilityMaster.getFacility_amt().setValue(facility_amt);
				BigDecimal utilised_amt = rs.getBigDecimal(9);
				tempFacilityMaster.getUtilised_amt().setValue(utilised_amt);
				Timestamp review_date = rs.getTimestamp(10);
				tempFacilityMaster.getReview_date().setValue(review_date);
				BigDecimal outstanding_amt = rs.getBigDecimal(11);
				tempFacilityMaster.getOutstanding_amt().setValue(outstanding_amt);
				String  facilityStatus = rs.getString(12);
				tempFacilityMaster.getFacility_status().setValue(facilityStatus);
				List entList = new ArrayList();
				Integer entityCount = null;
				// The linked-entity count is the size of FacilityFile.getEntity for this company
				// and facility, and 0 when that list is empty. The entCount column of the query is
				// not read.
				entList = FacilityFile.getEntity(companyAbbvName, Integer.parseInt(facilityId));
				if(entList.isEmpty()){
					entityCount = 0;
				}
				else{
					entityCount = FacilityFile.getEntity(companyAbbvName, Integer.parseInt(facilityId)).size();
				}
	
				// Each facility and its count are appended together, which keeps the two lists
				// aligned by index.
				facilityFile.getFacilityMasterList().add(tempFacilityMaster);
				entCountList.add(entityCount);
	      }
	      // The result set and statement are closed on success and set to null, so the finally
	      // block does not close the statement a second time.
	      rs.close();
	      rs = null;
	      st.close();
	      st = null;
	    }
	    catch (Exception e)
	    {
	    	LOG.error("CustomerSystemFeaturesListPortlet : exception thrown while processing ",e);
	    	// Any failure is logged and rethrown as a GTPException with null run data.
	    	throw new GTPException(null,
					"CustomerSystemFeaturesListPortlet : exception thrown while processing retrieveAllBySearchCriteria",e);
	    }
	    finally{
	    	if (st != null){
	    		try{
	    			st.close();
	    		}
	    		catch (Exception ee){
	    			LOG.error("",ee);
	    		}
	    	}
	    	try{
	    		PoolBrokerService.releaseConnection(con);
	    	}
	    	catch (Exception e){
	    		LOG.error("",e);
	    	}
	    }
	    // Both lists go into the map under the keys that getDisplayableList reads.
	    facilityList = facilityFile.getFacilityMasterList();
	    facliltyDataMap.put("facilityList", facilityList);
		facliltyDataMap.put("entityCountList", entCountList);

	    return facliltyDataMap;
	  }

	 /**
	   * @param  accountNumber
	   * @param  accountDescription
	   * @param  companyAbbvName The DB name of the company
	   * @param  entity The DB name of the Entity
	   * @return <code>List</code> The list of static Accounts.
	   * @exception GTPException
	 * @throws CompanyNotFoundException 
	   */
	  @SuppressWarnings("unchecked")
	  protected List<Account> retrieveStaticAccounts (String accountNumber, String accountDescription, String companyAbbvName, String entity)
	    throws GTPException, CompanyNotFoundException
	  {
	    // Fetches the company's static accounts through AccountSet. Account number and description
	    // become upper-cased LIKE patterns on upper-cased columns, with '*' as the wildcard. The
	    // entity becomes a LIKE criterion unless it is null, empty or '*'. Two criteria are always
	    // added: the company id, and owner_type '09'.
	    GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
	    
	    List searchCriteriaList 	= new ArrayList();
	    SearchCriteria searchAccountCriteria 		= null;
	    SearchCriteria searchAccountDescriptionCriteria 	= null;
	    SearchCriteria searchEntityCriteria = null;
	    SearchCriteria searchCompanyCriteria			= null;
        SearchCriteria searchExternalAccount 			= null;   
        DBAdapter dbAdapter = null;
	    
	    try
	    {
	    	// The DB adapter wraps the column names for upper-casing. If it cannot be obtained,
	    	// the failure is rethrown as a GTPException before any criterion is built.
	    	dbAdapter = PoolBrokerService.getDBAdapter();
	    }
	    catch (Exception e2)
	    {
	      LOG.error("Error in connection to DB adapter",e2);
	      throw new GTPException(e2);
	    }
	    
	    if (accountNumber != null && !"".equals(accountNumber))
	    {
	      searchAccountCriteria = new SearchCriteria();
	      // For example, account number 'gb*' becomes the pattern 'GB%' against the upper-cased
	      // a.account_no.
	      searchAccountCriteria.setColumnName(dbAdapter.toUpperCase("a.account_no"));
	      searchAccountCriteria.setValue(accountNumber.replace('*', '%').toUpperCase());
	      searchAccountCriteria.setColumnDataType("STRING");
	      searchAccountCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
	      searchCriteriaList.add(searchAccountCriteria);
	    }
	    
	    if (accountDescription != null && !"".equals(accountDescription))
	    {
	      searchAccountDescriptionCriteria = new SearchCriteria();
	      searchAccountDescriptionCriteria.setColumnName(dbAdapter.toUpperCase("a.description"));
	      searchAccountDescriptionCriteria.setValue(accountDescription.replace('*', '%').toUpperCase());
	      searchAccountDescriptionCriteria.setColumnDataType("STRING");
	      searchAccountDescriptionCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
	      searchCriteriaList.add(searchAccountDescriptionCriteria);
	    }
	    
	    
	    // '*' counts as no entity filter. The value is upper-cased, but '*' inside it is not
	    // replaced by '%', unlike in the number and description patterns.
	    if (entity != null && !"".equals(entity) && !"*".equals(entity))
	    {
	      searchEntityCriteria = new SearchCriteria();
	      searchEntityCriteria.setColumnName("e.abbv_name");
	      searchEntityCriteria.setValue(entity.toUpperCase());
	      searchEntityCriteria.setColumnDataType("STRING");
	      searchEntityCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
	      searchCriteriaList.add(searchEntityCriteria);
	    }
	    searchCompanyCriteria = new SearchCriteria();
		searchCompanyCriteria.setColumnName("c.company_id");
		// The company criterion is an equality on the numeric id of the company looked up by
		// abbreviation.
		searchCompanyCriteria.setValue(String.valueOf(company.getIdAsInt()));
		searchCompanyCriteria.setColumnDataType("NUMBER");
		searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
		searchCriteriaList.add(searchCompanyCriteria);		 
	    
	    //  If External account search
	      searchExternalAccount = new SearchCriteria();
	      searchExternalAccount.setColumnName("a.owner_type");
	      searchExternalAccount.setValue("09");
	      searchExternalAccount.setColumnDataType("STRING");
	      searchExternalAccount.setOperator(SearchCriteria.OPERATOR_EQUAL); 
	      searchCriteriaList.add(searchExternalAccount);
	    AccountSet accountSet = new AccountSet();
	    // The criteria list and the raw entity value are both handed to AccountSet, which runs the
	    // query.
	    return accountSet.retrieveCompanyStaticAccountsPluEntity(searchCriteriaList, entity);
	  }
}
