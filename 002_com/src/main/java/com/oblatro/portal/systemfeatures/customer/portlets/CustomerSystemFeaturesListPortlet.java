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

/**
 * Portlet building the customer system features list screens: search forms and
 * data grids fed by the customer system search action.
 */
public class CustomerSystemFeaturesListPortlet extends ActionPortlet
{

   private static final Logger LOG = LoggerFactory
      .getLogger(CustomerSystemFeaturesListPortlet.class);

   /**
    * Each code is passed both to getSearchForm and to the data store URL of the same screen.
    * Changing one value changes both, so the form and its grid keep asking for the same dataset.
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
    * Overwritten at the start of every screen method with the current screen. It is read later in
    * the same method for the permission lookup and the add-button link, so it must be assigned
    * before either of those.
    */
   private static String SCREEN_NAME = "";

   /**
    * Built once when the class loads, so it keeps the context and servlet path in force at that
    * moment. Each screen appends "?ajaxoption=" and its request code, which is how one search
    * action serves every grid here.
    */
   private static String GET_CUSTOMER_DATA_URL = EngineContext.getContextPath()
      + EngineContext.getServletPath()
      + "/screen/AjaxScreen/action/CustomerSystemSearchAction";

   private static final String USER_FACILITY_REQUEST = "USRFACILITY";

   private static final String SELECT_FACILITY_QUERY_1 = "select gmf.facility_id,gmf.facility_reference,gmf.brch_code,gmf.company_abbv_name,gmf.bank_abbv_name,gmf.facility_description,gmf.cur_code,gmf.facility_amt,gmf.utilised_amt,gmf.review_date,gmf.outstanding_amt,gmf.status, COUNT(gfe.entity_abbv_name) as entCount from GTP_FACILITY gmf left join GTP_FACILITY_ENTITY gfe on gmf.facility_id = gfe.facility_id where gmf.company_abbv_name = ? and gmf.status != ?";

   private static final String SELECT_FACILITY_QUERY_2 = " group by gmf.facility_id,gmf.facility_reference,gmf.brch_code,gmf.company_abbv_name,gmf.bank_abbv_name,gmf.facility_description,gmf.cur_code,gmf.facility_amt,gmf.utilised_amt,gmf.review_date,gmf.outstanding_amt,gmf.status";

   private static final String FACILITY_FILE_NAME = "facility.xls";


   /**
    * Builds the change-authentication screen: a user search form plus a grid loaded from the
    * search action with the AUTHEN option.
    */
   @SuppressWarnings("unchecked")
   public ElementContainer changeAuthentication(RunData data)
   {
      SCREEN_NAME = data.getScreen();
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      ElementContainer root = new ElementContainer();
      // Fixed at three rows: last name, first name, login id. Each text box caps input length, at
      // 20 characters for the names and 15 for the login id.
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

      root.addElement(getSearchForm(searchFormRows, AUTHENTICATION_REQUEST, data, false));
      // Any exception while building the store, headers or grid is logged. The whole screen is
      // then replaced by the error block, discarding the search form already added to root.
      try
      {
         DataStore store = new ItemFileReadStore("customerAuthenticationStore",
            GET_CUSTOMER_DATA_URL + "?ajaxoption=" + AUTHENTICATION_REQUEST);

         List headersToExclude = new ArrayList<String>();
         // Header set 0 is requested by every user-list screen in this class (authentication,
         // permissions, user account, user entity). The exclusion list is empty here, so no column
         // is removed.
         DataGridHeader[] headers = DataGridHeaderFactory
            .getDataGridHeaders(0,
               headersToExclude, language);

         Map<String, String> customAttributes = new HashMap<String, String>();
         customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
         customAttributes.put("noDataMessage",Localization.getString(language, "TABLE_NO_USER_DATA"));
         customAttributes.put("loadingMessage",Localization.getString(language, "TABLE_LOADING_USER_DATA"));
         // The value is a client-side function name, passed as a string and resolved in the
         // browser.
         customAttributes.put("canSort","oblatro.grid.noSortOnThirdColumn");

         EnhancedDataGrid grid = new EnhancedDataGrid("customerAuthenticationGrid",store, headers, customAttributes);
         root.addElement(grid);
      }
      catch (Exception e)
      {
         LOG.error("Change Authentication", e);
         return new GTPException(data, "Change Authentication", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      return root;
   }

   /**
    * Builds the change-authorisation screen. The entity filter and ENTITY column appear only when
    * the user's company has entities. The add button appears only for users holding the matching
    * permission.
    */
   @SuppressWarnings("unchecked")
   public ElementContainer changeAuthorisation(RunData data)
   {
      SCREEN_NAME = data.getScreen();
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      ElementContainer root = new ElementContainer();
      // Stays null if the lookup returns null. The checks below treat null the same as an empty
      // list.
      List entities = null;
      try {
              // The numeric company id is passed as a string. If the lookup fails, the method
              // returns only the error block, with no search form or grid.
              entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
      } catch (GTPException e) {
              LOG.error("Change Authorisations", e);
              return new GTPException(data, "Change Authorisations", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }

      FormFieldRow[] searchFormRows = new FormFieldRow[1];
      int index = 0;
      // The entity field is shown only when the user's company has entities. The array is then
      // enlarged to two slots, and index points at the next free slot. With no entities the
      // product row lands in slot 0 of a one-slot array; with entities it lands in slot 1, after
      // the entity row.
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
      // The "*" option is added before buildProductList runs. That places it ahead of the product
      // entries in the select.
      Option star = new Option();
      star.setValue("*");
      star.addElement("*");
      productCode.addElement(star);
      buildProductList(data, productCode, "", true);
      productsRow.addElement(productCode);
      searchFormRows[index++] = productsRow;

      root.addElement(getSearchForm(searchFormRows, AUTHORISATION_REQUEST, data, false));

      DataStore store = new ItemFileReadStore("customerAuthorisationStore",
         GET_CUSTOMER_DATA_URL + "?ajaxoption=" + AUTHORISATION_REQUEST);

      List headersToExclude = new ArrayList<String>();
      // Same condition as the entity search row, so the ENTITY column is dropped exactly when the
      // entity filter is hidden.
      if(entities == null || entities.isEmpty()) {
    	  headersToExclude.add("ENTITY");
      }
      // Header set 1 is the authorisation layout, filtered by the exclusion list built above.
      DataGridHeader[] headers = DataGridHeaderFactory
         .getDataGridHeaders(1,
            headersToExclude, language);

      Map<String, String> customAttributes = new HashMap<String, String>();
      customAttributes.put("summary", Localization.getString(language, "TABLE_CAPTION_AUTHORISATIONS_LIST"));
      customAttributes.put("noDataMessage",Localization.getString(language, "TABLE_NO_AUTHORISATION_DATA"));
      // The loading message uses the same localisation key as the no-data message.
      customAttributes.put("loadingMessage",Localization.getString(language, "TABLE_NO_AUTHORISATION_DATA"));

      EnhancedDataGrid grid = new EnhancedDataGrid("customerAuthorisationGrid", store, headers, customAttributes);
      root.addElement(grid);

      RequestParametersSet paramsAddSet = new RequestParametersSet()
         .add(new RequestParameter("operation", "ADD_FEATURES"))
         .add(new RequestParameter("option", "AUTHORISATION_MAINTENANCE"));

      // The add button is rendered only if the user's ACL holds the permission derived from this
      // screen and paramsAddSet, checked against the user's entities. The same paramsAddSet then
      // builds the link, so the permission checked and the page opened come from identical
      // parameters.
      if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
         GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), ((GTPUser)data.getUser()).getEntities()))
      {
         Div actions = new Div();
         actions.setClass("widgetContainer portlet-list-screen-button");
         DojoButton addButton = new DojoButton(Localization.getGTPString(language,
            "TABLE_ADD_NEW_AUTHORISATION"));
         A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
         // Only the button is added to the page, never the anchor. Its href is reused so a click
         // navigates with a GET to the same URL the anchor would have.
         addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href") + "'");
         actions.addElement(addButton);
         root.addElement(actions);
      }

      return root;
   }

   /**
    * Builds the permissions screen: the same user search form and user grid as the authentication
    * screen, loaded with the PERM option.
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
    * Builds the role search screen. Unlike the other screens, its grid headers are declared here
    * rather than taken from DataGridHeaderFactory.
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

      DataGridHeader[] headers = new DataGridHeader[3];
      headers[0] = new DataGridHeader("REFERENCE", "40%", Localization.getGTPString(language, "REFERENCE"));
      headers[1] = new DataGridHeader("DESCRIPTION", "50%", Localization.getGTPString(language, "DESCRIPTION"),
         "oblatro.grid.formatSimpleHTML");
      // The action column has no visible title, only a non-breaking space, and its content is
      // centred.
      DataGridHeader actionHeader = new DataGridHeader("ACTION","10%", "&nbsp;", "oblatro.grid.formatHTML");
      actionHeader.addAttribute("classes", "align-center");
      headers[2] = actionHeader;
      Map<String, String> customAttributes = new HashMap<String, String>();
      customAttributes.put("caption",Localization.getString(language, "TABLE_CAPTION_ROLES_LIST"));
      customAttributes.put("noDataMessage",Localization.getString(language, "TABLE_NO_ROLES_DATA"));
      customAttributes.put("loadingMessage",Localization.getString(language, "TABLE_LOADING_ROLES_DATA"));
      customAttributes.put("canSort","oblatro.grid.noSortOnThirdColumn");
      // Markup in the data is left unescaped because DESCRIPTION and ACTION use HTML formatters
      // and the ACTION cell holds markup. The column widths add up to 100% (40 + 50 + 10).
      customAttributes.put("escapeHTMLInData", "false");

      EnhancedDataGrid grid = new EnhancedDataGrid("customerRoleGrid", store, headers, customAttributes);
      root.addElement(grid);
      return root;
   }

   /**
    * Builds the user account screen: a user search form and grid, plus an add-user button shown
    * only to users holding the matching permission.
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
    * Builds the user entity screen: the same user search form and grid as the permissions screen,
    * loaded with the USRENT option.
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
}
