package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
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
import org.apache.turbine.util.RunData;

/**
 * Deprecated portlet. Each public method builds one list page: a search form and a data grid whose
 * rows are loaded by Ajax. The search form's action code and the grid's ajaxoption parameter use
 * the same literal (BBNKPERM, BBNKUSRAUTHENT, BBNKUSRPERM, BBNKUSRPROF, BCSTMRACC or
 * BCSTMRAUTHENT), so change them together.
 */
@Deprecated
public class BSFCustomerEntitiesListMCPortlet extends ActionPortlet
{
   // Screen name
   private static String SCREEN_NAME = "";

   // Used to build URL
   private static String GET_BANK_DATA_URL = new StringBuilder(String.valueOf(EngineContext.getContextPath())).append(EngineContext.getServletPath()).append("/screen/AjaxScreen/action/BankSystemSearchAction").toString();

   /**
    * URL-encodes one query parameter value as UTF-8. A null value becomes the literal text "null",
    * so a missing company still gives a well-formed URL of the form company=null.
    */
   private static String encodeUrlParameter(String value)
   {
      try
      {
         // URLEncoder turns spaces into '+' and reserved characters into %XX. For example, "a b&c"
         // becomes "a+b%26c", so a value cannot break the query string into extra parameters.
         return URLEncoder.encode(String.valueOf(value), "UTF-8");
      }
      catch (UnsupportedEncodingException e)
      {
         // Every Java platform must support UTF-8, so this exception is not expected. It is
         // rethrown unchecked so callers need no throws clause.
         throw new IllegalStateException(e);
      }
   }

   /**
    * Method called to display change bank permissions
    * @param data Run data
    * @return ElementContainer Container of the search FORM and the grid
    */
   public ElementContainer changeBankPermissions(RunData data)
   {
      // Each entry point stores the current screen before anything else. The add-button permission
      // check and the anchor further down read it back through SCREEN_NAME.
      SCREEN_NAME = data.getScreen();
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();

      // Container of the page --------------------------------------------------------------------
      final ElementContainer root = new ElementContainer();

      // Search part ------------------------------------------------------------------------------
      // Search form fields definition
      FormFieldRow[] searchFormFields = new FormFieldRow[2];

      FormFieldRow abbvName = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME_LABEL"));
      TextBox abbvName_in = new TextBox("abbv_name");
      abbvName_in.addAttribute("size", "10");
      // size is the visible width and maxlength is the number of characters the browser accepts.
      // Here both are 10. The customer pages allow 15 characters in a 10-wide box.
      abbvName_in.addAttribute("maxlength", "10");
      abbvName.addElement(abbvName_in);
      searchFormFields[0] = abbvName;

      FormFieldRow bankName = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
      TextBox bankName_in = new TextBox("name");
      bankName_in.addAttribute("size", "20");
      bankName_in.addAttribute("maxlength", "20");
      bankName.addElement(bankName_in);
      searchFormFields[1] = bankName;

      // "BBNKPERM" must stay equal to the ajaxoption sent in the store URL below, so the form and
      // the grid address the same search.
      root.addElement(getSearchForm(searchFormFields, "BBNKPERM", data, false));

      // DataGrid part ----------------------------------------------------------------------------
      String option = data.getParameters().getString("option", "");

      // The URL comes out as the AjaxScreen action path + "?ajaxoption=BBNKPERM&option=" + encoded
      // option. The option parameter defaults to "", which gives "&option=".
      DataStore store = new ItemFileReadStore(new StringBuilder("bankPermissionStore").toString(),new StringBuilder(String.valueOf(GET_BANK_DATA_URL))
            .append("?ajaxoption=")
            .append("BBNKPERM")
            .append("&option=")
            .append(encodeUrlParameter(option))
            .toString());

      // This list is empty, so no column is dropped from the header set.
      List<String> headersToExclude = new ArrayList<String>();

      // The first argument selects the header set. The bank and company grids here pass 2 and the
      // user grids pass 0.
      DataGridHeader[] headersToInclude = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language) ;
      
      Map<String,String> customisationAttributes = new HashMap<String,String>();
      customisationAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_BANKS_LIST"));
      customisationAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_BANK_DATA"));
      customisationAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_BANK_DATA"));
      // This is passed to the grid as a string naming a client-side function, not as a value.
      // Every grid in this class uses the same one.
      customisationAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      EnhancedDataGrid bankGrid  = new EnhancedDataGrid("bankPermissionGrid",store,headersToInclude,customisationAttributes);

      root.addElement(bankGrid);

      return root;
   }

   /**
    * Method called to display change users authentication information
    * @param data Run data
    * @return ElementContainer Container of the search FORM and the grid
    */
   public ElementContainer changeBankUserAuthentication(RunData data)
   {
      // Same ordering as the other entry points: the screen is stored first.
      SCREEN_NAME = data.getScreen();
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();

      // Container of the page --------------------------------------------------------------------
      final ElementContainer root = new ElementContainer();

      // Select bank part -------------------------------------------------------------------------
      String abbvName = data.getParameters().getString("company", null);

      // Search part ------------------------------------------------------------------------------
      // Search form fields definition
      FormFieldRow[] searchFormFields = new FormFieldRow[4];

      // A read-only row with no field name. It shows the company taken from the request, so no
      // input is submitted for it.
      FormFieldRow bank = new FormFieldRow("", Localization.getGTPString(language, "BANK"));
      // The company comes straight from the request and is written into the page, so it is
      // HTML-encoded. When the parameter is absent, null is passed through unencoded.
      bank.addElement(abbvName == null ? null : SecurityUtils.encodeHTML(abbvName));
      searchFormFields[0] = bank;

      FormFieldRow lastName = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
      TextBox lastName_in = new TextBox("last_name");
      lastName_in.addAttribute("size", "20");
      lastName_in.addAttribute("maxlength", "20");
      lastName.addElement(lastName_in);
      searchFormFields[1] = lastName;

      FormFieldRow firstName = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
      TextBox firstName_in = new TextBox("first_name");
      firstName_in.addAttribute("size", "20");
      firstName_in.addAttribute("maxlength", "20");
      firstName.addElement(firstName_in);
      searchFormFields[2] = firstName;

      FormFieldRow loginId = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
      TextBox loginId_in = new TextBox("loginId");
      loginId_in.addAttribute("size", "15");
      loginId_in.addAttribute("maxlength", "15");
      loginId.addElement(loginId_in);
      searchFormFields[3] = loginId;

      // "BBNKUSRAUTHENT" must match the ajaxoption in the store URL below.
      root.addElement(getSearchForm(searchFormFields, "BBNKUSRAUTHENT", data, false));

      // DataGrid part ----------------------------------------------------------------------------
      String option = data.getParameters().getString("option", "");

      // Both company and option go through encodeUrlParameter. With no company parameter the query
      // reads "...&company=null&option=", because the company lookup defaults to null while option
      // defaults to "".
      DataStore store = new ItemFileReadStore(new StringBuilder("bankUserAuthenticationStore").toString(),new StringBuilder(String.valueOf(GET_BANK_DATA_URL))
            .append("?ajaxoption=")
            .append("BBNKUSRAUTHENT")
            .append("&company=")
            .append(encodeUrlParameter(abbvName))
            .append("&option=")
            .append(encodeUrlParameter(option))
            .toString());

      List<String> headersToExclude = new ArrayList<String>();

      // User grids use header set 0, unlike the bank and company grids, which use 2.
      DataGridHeader[] headersToInclude = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude, language) ;
      
      Map<String, String> customisationAttributes = new HashMap<String, String>();
      customisationAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
      customisationAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
      customisationAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
      customisationAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      EnhancedDataGrid bankGrid  = new EnhancedDataGrid("bankUserAuthenticationGrid", store, headersToInclude, customisationAttributes);

      root.addElement(bankGrid);

      return root;
   }

   /**
    * Method called to display change users permissions
    * @param data Run data
    * @return ElementContainer Container of the search FORM and the grid
    */
   public ElementContainer changeBankUserPermissions(RunData data)
   {
      SCREEN_NAME = data.getScreen();
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();

      // Container of the page --------------------------------------------------------------------
      final ElementContainer root = new ElementContainer();

      // Select bank part -------------------------------------------------------------------------
      String abbvName = data.getParameters().getString("company", null);

      // Search part ------------------------------------------------------------------------------
      // Search form fields definition
      FormFieldRow[] searchFormFields = new FormFieldRow[4];

      FormFieldRow bank = new FormFieldRow("", Localization.getGTPString(language, "BANK"));
      // As in changeBankUserAuthentication: HTML-encoded for display, and null when no company was
      // given.
      bank.addElement(abbvName == null ? null : SecurityUtils.encodeHTML(abbvName));
      searchFormFields[0] = bank;

      FormFieldRow lastName = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
      TextBox lastName_in = new TextBox("last_name");
      lastName_in.addAttribute("size", "20");
      lastName_in.addAttribute("maxlength", "20");
      lastName.addElement(lastName_in);
      searchFormFields[1] = lastName;

      FormFieldRow firstName = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
      TextBox firstName_in = new TextBox("first_name");
      firstName_in.addAttribute("size", "20");
      firstName_in.addAttribute("maxlength", "20");
      firstName.addElement(firstName_in);
      searchFormFields[2] = firstName;

      FormFieldRow loginId = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
      TextBox loginId_in = new TextBox("loginId");
      loginId_in.addAttribute("size", "15");
      loginId_in.addAttribute("maxlength", "15");
      loginId.addElement(loginId_in);
      searchFormFields[3] = loginId;

      // "BBNKUSRPERM" must match the ajaxoption in the store URL below.
      root.addElement(getSearchForm(searchFormFields, "BBNKUSRPERM", data, false));

      // DataGrid part ----------------------------------------------------------------------------
      String option = data.getParameters().getString("option", "");

      // Same URL shape as the authentication page, with ajaxoption BBNKUSRPERM.
      DataStore store = new ItemFileReadStore(new StringBuilder("bankUserPermissionStore").toString(),new StringBuilder(String.valueOf(GET_BANK_DATA_URL))
            .append("?ajaxoption=")
            .append("BBNKUSRPERM")
            .append("&company=")
            .append(encodeUrlParameter(abbvName))
            .append("&option=")
            .append(encodeUrlParameter(option))
            .toString());

      List<String> headersToExclude = new ArrayList<String>();

      DataGridHeader[] headersToInclude = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude, language) ;
      
      Map<String,String> customisationAttributes = new HashMap<String,String>();
      customisationAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
      customisationAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
      customisationAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
      customisationAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      EnhancedDataGrid bankGrid  = new EnhancedDataGrid("bankUserPermissionGrid",store,headersToInclude,customisationAttributes);

      root.addElement(bankGrid);

      return root;
   }

   /**
    * Method called to display change users profile information
    * @param data Run data
    * @return ElementContainer Container of the search FORM, the grid and the AddNew button if any
    */
   public ElementContainer changeBankUserProfile(RunData data)
   {
      SCREEN_NAME = data.getScreen();
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();

      // Container of the page --------------------------------------------------------------------
      final ElementContainer root = new ElementContainer();

      // Select bank part -------------------------------------------------------------------------
      String abbvName = data.getParameters().getString("company", null);

      // Search part ------------------------------------------------------------------------------
      // Search form fields definition
      FormFieldRow[] searchFormFields = new FormFieldRow[4];

      FormFieldRow bank = new FormFieldRow("", Localization.getGTPString(language, "BANK"));
      // As above: the company is HTML-encoded before display, and null is passed through.
      bank.addElement(abbvName == null ? null : SecurityUtils.encodeHTML(abbvName));
      searchFormFields[0] = bank;

      FormFieldRow lastName = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
      TextBox lastName_in = new TextBox("last_name");
      lastName_in.addAttribute("size", "20");
      lastName_in.addAttribute("maxlength", "20");
      lastName.addElement(lastName_in);
      searchFormFields[1] = lastName;

      FormFieldRow firstName = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
      TextBox firstName_in = new TextBox("first_name");
      firstName_in.addAttribute("size", "20");
      firstName_in.addAttribute("maxlength", "20");
      firstName.addElement(firstName_in);
      searchFormFields[2] = firstName;

      FormFieldRow loginId = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
      TextBox loginId_in = new TextBox("loginId");
      loginId_in.addAttribute("size", "15");
      loginId_in.addAttribute("maxlength", "15");
      loginId.addElement(loginId_in);
      searchFormFields[3] = loginId;

      // "BBNKUSRPROF" must match the ajaxoption in the store URL below.
      root.addElement(getSearchForm(searchFormFields, "BBNKUSRPROF", data, false));

      // DataGrid part ----------------------------------------------------------------------------
      String option = data.getParameters().getString("option", "");

      // Same URL shape as the other user pages, with ajaxoption BBNKUSRPROF.
      DataStore store = new ItemFileReadStore(new StringBuilder("bankUserProfileStore").toString(),new StringBuilder(String.valueOf(GET_BANK_DATA_URL))
            .append("?ajaxoption=")
            .append("BBNKUSRPROF")
            .append("&company=")
            .append(encodeUrlParameter(abbvName))
            .append("&option=")
            .append(encodeUrlParameter(option))
            .toString());

      List<String> headersToExclude = new ArrayList<String>();

      DataGridHeader[] headersToInclude = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude, language) ;
      
      Map<String, String> customisationAttributes = new HashMap<String, String>();
      customisationAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
      customisationAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
      customisationAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
      customisationAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      EnhancedDataGrid bankGrid  = new EnhancedDataGrid("bankUserProfileGrid", store, headersToInclude, customisationAttributes);

      root.addElement(bankGrid);

      // AddNew button ----------------------------------------------------------------------------
      RequestParametersSet paramsAddSet = new RequestParametersSet()
      .add(new RequestParameter("operation", "ADD_FEATURES"))
      .add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE"))
      .add(new RequestParameter("company",  SecurityUtils.encodeHTML(abbvName)));

      // The same paramsAddSet drives both this permission check and the button's link. Whatever
      // the button would request is exactly what gets checked, so parameters added to the set
      // change both. The set includes the HTML-encoded company, and there is no null guard like
      // the one on the display row.
      if(GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), 
            GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), 
            ((GTPUser)data.getUser()).getEntities())){
         // The button is added only when the check passes. Otherwise the page holds just the form
         // and the grid.
         Div divAddButton = new Div();
         divAddButton.setClass("widgetContainer portlet-list-screen-button");

         DojoButton addNewButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_USER"));
         // Only the href of this anchor is used, read back on the next line. The anchor itself is
         // not added to root by this method.
         A addNewAnchor = AnchorBuilder.newGETAnchor(addNewButton, SCREEN_NAME, paramsAddSet);
         // The button navigates with a GET to that href from its onClick handler. The href is
         // placed inside single quotes in the script.
         addNewButton.addAttribute("onClick","location.href='"+ addNewAnchor.getAttribute("href") + "'");

         divAddButton.addElement(addNewButton);

         root.addElement(divAddButton);
      }
      return root;
   }

   /**
    * Method called to display customer account information
    * @param data Run data
    * @return ElementContainer Container of the search FORM, the grid and the AddNew button if any
    */
   public ElementContainer changeCustomerAccount(RunData data)
   {
      // Same ordering as the other entry points: the screen is stored before the add-button check
      // reads it.
      SCREEN_NAME = data.getScreen();
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();

      // Container of the page --------------------------------------------------------------------
      final ElementContainer root = new ElementContainer();
      // Read before the form is built. This has no effect on the order of elements on the page.
      String option = data.getParameters().getString("option","");

      // Search part ------------------------------------------------------------------------------
      // Search form fields definition
      FormFieldRow[] searchFormFields = new FormFieldRow[2];

      FormFieldRow abbvName = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME_LABEL"));
      TextBox abbvName_in = new TextBox("abbv_name");
      abbvName_in.addAttribute("size", "10");
      // A 10-character-wide box that accepts up to 15 characters, unlike the 10/10 limits on the
      // bank permission page.
      abbvName_in.addAttribute("maxlength", "15");
      abbvName.addElement(abbvName_in);
      searchFormFields[0] = abbvName;

      FormFieldRow bankName = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
      TextBox bankName_in = new TextBox("name");
      bankName_in.addAttribute("size", "35");
      bankName_in.addAttribute("maxlength", "35");
      bankName.addElement(bankName_in);
      searchFormFields[1] = bankName;

      // "BCSTMRACC" must match the ajaxoption in the store URL below.
      root.addElement(getSearchForm(searchFormFields, "BCSTMRACC", data, false));

      // DataGrid part ----------------------------------------------------------------------------

      DataStore store = new ItemFileReadStore(new StringBuilder("bankCustomerAccountStore").toString(),new StringBuilder(String.valueOf(GET_BANK_DATA_URL))
            .append("?ajaxoption=")
            .append("BCSTMRACC")
            .append("&option=")
            .append(encodeUrlParameter(option))
            .toString());

      List<String> headersToExclude = new ArrayList<String>();
      
      // Company grids use header set 2, like the bank permission grid.
      DataGridHeader[] headersToInclude = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language) ;

      Map<String, String> customisationAttributes = new HashMap<String, String>();
      customisationAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
      customisationAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
      customisationAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
      customisationAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      EnhancedDataGrid bankGrid = new EnhancedDataGrid("bankCustomerAccountGrid", store, headersToInclude, customisationAttributes);

      root.addElement(bankGrid);

      // AddNew button ----------------------------------------------------------------------------
      RequestParametersSet paramsAddSet = new RequestParametersSet()
      .add(new RequestParameter("operation", "ADD_FEATURES"))
      .add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"));

      // The permission is derived from SCREEN_NAME plus the same parameters the button will send.
      // Unlike the user profile page, no company is included.
      if(GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), 
            GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), 
            ((GTPUser)data.getUser()).getEntities())){
         // The button is rendered only for users holding the permission on their entities.
         Div divAddButton = new Div();
         divAddButton.setClass("widgetContainer portlet-list-screen-button");

         DojoButton addNewButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_ACCOUNT"));
         A addNewAnchor = AnchorBuilder.newGETAnchor(addNewButton, SCREEN_NAME, paramsAddSet);
         addNewButton.addAttribute("onClick","location.href='"+ addNewAnchor.getAttribute("href") + "'");

         divAddButton.addElement(addNewButton);

         root.addElement(divAddButton);
      }
      return root;
   }

   /**
    * Method called to display customer authentication information
    * @param data Run data
    * @return ElementContainer Container of the search FORM and the grid
    */
   public ElementContainer changeCustomerAuthentication(RunData data)
   {
      // This page has no add button. It returns only the search form and the grid.
      SCREEN_NAME = data.getScreen();
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();

      // Container of the page --------------------------------------------------------------------
      final ElementContainer root = new ElementContainer();

      // Search part ------------------------------------------------------------------------------
      // Search form fields definition
      FormFieldRow[] searchFormFields = new FormFieldRow[2];

      FormFieldRow abbvName = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME_LABEL"));
      TextBox abbvName_in = new TextBox("abbv_name");
      abbvName_in.addAttribute("size", "10");
      abbvName_in.addAttribute("maxlength", "15");
      abbvName.addElement(abbvName_in);
      searchFormFields[0] = abbvName;

      FormFieldRow bankName = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
      TextBox bankName_in = new TextBox("name");
      bankName_in.addAttribute("size", "35");
      bankName_in.addAttribute("maxlength", "35");
      bankName.addElement(bankName_in);
      searchFormFields[1] = bankName;

      // "BCSTMRAUTHENT" must match the ajaxoption in the store URL below.
      root.addElement(getSearchForm(searchFormFields, "BCSTMRAUTHENT", data, false));

      // DataGrid part ----------------------------------------------------------------------------
      String option = data.getParameters().getString("option", "");

      // Only ajaxoption and option are sent here. This grid takes no company parameter.
      DataStore store = new ItemFileReadStore(new StringBuilder("bankCustomerAuthenticationStore").toString(),new StringBuilder(String.valueOf(GET_BANK_DATA_URL))
            .append("?ajaxoption=")
            .append("BCSTMRAUTHENT")
            .append("&option=")
            .append(encodeUrlParameter(option))
            .toString());

      List<String> headersToExclude = new ArrayList<String>();
      
      DataGridHeader[] headersToInclude = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language) ;

      Map<String, String> customisationAttributes = new HashMap<String, String>();
      customisationAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
      customisationAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
      customisationAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
      customisationAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      EnhancedDataGrid bankGrid = new EnhancedDataGrid("bankCustomerAuthenticationGrid", store, headersToInclude, customisationAttributes);

      root.addElement(bankGrid);

      return root;
   }

}
