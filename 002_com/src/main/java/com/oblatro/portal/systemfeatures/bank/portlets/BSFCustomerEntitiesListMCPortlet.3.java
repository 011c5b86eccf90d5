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

/*
 * Builders for the bank customer search and grid screens: each method
 * assembles the search form rows, the data store and the grid for one customer list.
 */
@Deprecated
public class BSFCustomerEntitiesListMCPortlet extends ActionPortlet
{
   /**
    * Logger instance
    */
   private static final Logger LOG = LoggerFactory.getLogger(BSFCustomerEntitiesListMCPortlet.class);
   /**
    * Shared by every instance and every request. Each builder assigns it from the current request
    * before it is read for the permission check and the add-button anchor.
    */
   private static String SCREEN_NAME = "";
   /**
    * Built once when the class loads, from the context and servlet paths in effect at that time.
    */
   private static String GET_BANK_DATA_URL = EngineContext.getContextPath() + EngineContext.getServletPath() + "/screen/AjaxScreen/action/BankSystemSearchAction";

   /**
    * Read once per instance at construction. The actor filter and the grid layout follow this
    * value, not any later change to the setting.
    */
   private final boolean      makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

   /**
    * Wraps a value for use in a query string, for example "A&B C" becomes "A%26B+C", so a space or
    * '&' in a request value cannot split or end the store URL's parameters. A null value is turned
    * into the literal text "null" before encoding.
    */
   private static String encodeQueryValue(String value)
   {
      try
      {
         return URLEncoder.encode(String.valueOf(value), "UTF-8");
      }
      catch (UnsupportedEncodingException e)
      {
         // UTF-8 is a charset every Java platform must support, so this branch should not be
         // reached. The checked exception is rethrown unchecked so callers need not declare it.
         throw new IllegalStateException(e);
      }
   }

   public ElementContainer changeCustomerAuthorisation(RunData data)
   {
      SCREEN_NAME = data.getScreen();
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      ElementContainer root = new ElementContainer();

      // With no default, a missing company stays null. That null reaches the company lookup, the
      // HTML label and the store URL, where it is sent as "null".
      String companyAbbvName = data.getParameters().getString("company", null);

      FormFieldRow[] searchFormRows = new FormFieldRow[3];

      FormFieldRow abbvNameRow = new FormFieldRow("", Localization.getGTPString(language, "COMPANY"));
      // The company name comes from the request and is echoed into the page, so it is HTML-encoded
      // first.
      abbvNameRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
      searchFormRows[0] = abbvNameRow;

      FormFieldRow entityRow = new FormFieldRow("entity", Localization.getGTPString(language, "ENTITY"));
      TextBox entity = new TextBox("name");
      entity.addAttribute("size", "20");
      entity.addAttribute("maxlength", "35");

      entityRow.addElement(entity);

      searchFormRows[1] = entityRow;

      FormFieldRow productsRow = new FormFieldRow("product_code", Localization.getGTPString(language, "PRODUCTCODE"));
      FilteringSelect productCode = new FilteringSelect("product_code");
      productCode.addAttribute("size", "20");
      productCode.addAttribute("maxlength", "35");
      Option star = new Option();
      star.setValue("*");
      star.addElement("*");
      // The "*" entry is added before the product list is built, so it stays the first choice.
      productCode.addElement(star);

      GTPCompany customerCompany;
      GTPAccessControlList acl;
      try
      {
         // The company and its ACL must both resolve before the product list can be built. Any
         // failure returns only an error panel, and the partly built form is discarded.
         customerCompany = GTPSecurity.getCompany(companyAbbvName, "03");
         acl = GTPSecurity.getACL(customerCompany);
      }
      catch (CompanyNotFoundException e)
      {
         LOG.error("Change Customer Authorisation, Company not found ", e);
         return (new GTPException(data, new StringBuilder().append("Change Customer Authorisation, Company not found: ").append(companyAbbvName).toString(),
            e)).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      catch (GTPException e)
      {
         LOG.error("Change Customer Authorisation", e);
         return (new GTPException(data, new StringBuilder().append("Change Customer Authorisation").append(companyAbbvName).toString(), e)).toECS(language,
            "ERROR_MSG_GLOGAL_LIST");
      }

      // Fills the product select from the customer company's ACL, not from the ACL of the bank
      // user viewing the screen.
      buildProductList(data, acl, productCode, "", true);
      productsRow.addElement(productCode);
      searchFormRows[2] = productsRow;

      root.addElement(getSearchForm(searchFormRows, "BCSTMRAUTHOR", data, false));

      String option2 = data.getParameters().getString("option", "");

      // The grid loads its rows asynchronously from this URL. The company and option are
      // URL-encoded so they survive as single query values.
      DataStore store = new ItemFileReadStore("bankCustomerAuthorisationStore",
         GET_BANK_DATA_URL + "?ajaxoption=" + "BCSTMRAUTHOR" + "&company=" + encodeQueryValue(companyAbbvName) + "&option=" + encodeQueryValue(option2));

      List entities = null;
      try
      {
         // Entities are fetched after the search form has been added to root. On failure root is
         // dropped and only the error panel is returned.
         entities = Entity.retrieveFromCompany(customerCompany.getIdAsString());
      }
      catch (GTPException e)
      {
         LOG.error("Change Customer Authorisation, problem retrieving entities", e);
         return (new GTPException(data, new StringBuilder().append("Change Customer Authorisation, problem retrieving entities").append(companyAbbvName).toString(), e)).toECS(
            language, "ERROR_MSG_GLOGAL_LIST");
      }

      List headersToExclude = new ArrayList();
      // When the company has no entities, the ENTITY column is left out of the grid.
      if (entities.isEmpty())
      {
         headersToExclude.add("ENTITY");
      }

      DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(1, headersToExclude, language);

      Map customAttributes = new HashMap();
      customAttributes.put("summary", Localization.getString(language, "TABLE_CAPTION_AUTHORISATIONS_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_AUTHORISATION_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_NO_AUTHORISATION_DATA"));

      EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerAuthorisationGrid", store, headers, customAttributes);
      root.addElement(grid);

      // This one parameter set drives both the permission lookup and the add-button link, so the
      // two always describe the same action. The company value is HTML-encoded here.
      RequestParametersSet paramsAddSet = new RequestParametersSet()
         .add(new RequestParameter("operation", "ADD_FEATURES"))
         .add(new RequestParameter("option", "CUSTOMER_AUTHORISATION_MAINTENANCE"))
         .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));

      // The add button is rendered only when the user's ACL grants the permission derived from the
      // screen name and these parameters. The check is scoped to the user's entities.
      if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
         ((GTPUser)data.getUser()).getEntities()))
      {
         Div actions = new Div();
         actions.setClass("widgetContainer portlet-list-screen-button");
         DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_AUTHORISATION"));
         A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
         // The anchor is only used to build the GET URL. The button navigates to that href itself,
         // and the anchor element is never added to the page.
         addButton.addAttribute("onClick", new StringBuilder().append("location.href='").append(anchorAdd.getAttribute("href")).append("'").toString());
         actions.addElement(addButton);
         root.addElement(actions);
      }

      return root;
   }

   public ElementContainer changeCustomerBanks(RunData data)
   {
      SCREEN_NAME = data.getScreen();
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      ElementContainer root = new ElementContainer();

      // No company row and no company parameter here: this screen searches across companies by
      // abbreviated name and name.
      FormFieldRow[] searchFormRows = new FormFieldRow[2];

      FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME_LABEL"));
      TextBox abbvName = new TextBox("abbv_name");
      abbvName.addAttribute("size", "10");
      abbvName.addAttribute("maxlength", "15");

      abbvNameRow.addElement(abbvName);

      searchFormRows[0] = abbvNameRow;

      FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
      TextBox name = new TextBox("name");
      name.addAttribute("size", "35");
      name.addAttribute("maxlength", "35");

      nameRow.addElement(name);

      searchFormRows[1] = nameRow;

      root.addElement(getSearchForm(searchFormRows, "BCSTMRBANKS", data, false));

      String option = data.getParameters().getString("option", "");

      DataStore store = new ItemFileReadStore("bankCustomerBanksStore", GET_BANK_DATA_URL + "?ajaxoption=" + "BCSTMRBANKS" + "&option=" + encodeQueryValue(option));

      List headersToExclude = new ArrayList();

      DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);

      Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
      // The sort rule is passed to the grid as the name of a client-side function, not evaluated
      // on the server.
      customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerBanksGrid", store, headers, customAttributes);
      root.addElement(grid);

      return root;
   }

   public ElementContainer changeCustomerEntityMC(RunData data)
   {
      SCREEN_NAME = data.getScreen();
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      ElementContainer root = new ElementContainer();

      // Missing values default to empty strings, so the store URL carries empty company and option
      // values rather than "null".
      String companyAbbvName = data.getParameters().getString("company", "");
      String option = data.getParameters().getString("option", "");

      // The third slot is filled only when maker-checker is enabled. Otherwise it stays null when
      // the array is passed to getSearchForm.
      FormFieldRow[] searchFormRows = new FormFieldRow[3];

      FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME_LABEL"));
      TextBox abbvName = new TextBox("abbv_name");
      abbvName.addAttribute("size", "10");
      abbvName.addAttribute("maxlength", "15");

      abbvNameRow.addElement(abbvName);

      searchFormRows[0] = abbvNameRow;

      FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
      TextBox name = new TextBox("name");
      name.addAttribute("size", "35");
      name.addAttribute("maxlength", "35");

      nameRow.addElement(name);

      searchFormRows[1] = nameRow;
      // The actor filter is offered only under maker-checker. It submits ACTOR_ALL, ACTOR_MAKER or
      // ACTOR_CHECKER, and the "*" entry maps to ACTOR_ALL.
      if (makerCheckerEnabled)
      {
         FormFieldRow actorRow = new FormFieldRow("actor", Localization.getGTPString(language, "LABEL_ACTOR"));
         FilteringSelect actorFilterSelect = new FilteringSelect("actor");
         actorFilterSelect.addAttribute("size", "20");
         actorFilterSelect.addAttribute("maxlength", "35");
         Option optionActorAll = new Option();
         optionActorAll.setValue("ACTOR_ALL");
         optionActorAll.addElement("*");
         actorFilterSelect.addElement(optionActorAll);
         Option optionActorMaker = new Option();
         optionActorMaker.setValue("ACTOR_MAKER");
         optionActorMaker.addElement(Localization.getGTPString(language, "LABEL_MAKER"));
         actorFilterSelect.addElement(optionActorMaker);
         Option optionActorChecker = new Option();
         optionActorChecker.setValue("ACTOR_CHECKER");
         optionActorChecker.addElement(Localization.getGTPString(language, "LABEL_CHECKER"));
         actorFilterSelect.addElement(optionActorChecker);
         actorRow.addElement(actorFilterSelect);

         searchFormRows[2] = actorRow;
      }

      root.addElement(getSearchForm(searchFormRows, "BCSTMRENTITY", data, false));

      DataStore store = new ItemFileReadStore("bankCustomerEntityStore", GET_BANK_DATA_URL + "?ajaxoption=" + "BCSTMRENTITY" + "&company=" + encodeQueryValue(companyAbbvName) + "&option="
         + encodeQueryValue(option));

      List headersToExclude = new ArrayList();

      DataGridHeader[] headers;
      // The header layout must match the filter. The maker-checker layout is used only when the
      // actor row was added above.
      if (makerCheckerEnabled)
      {
         headers = DataGridHeaderFactory.getDataGridHeaders(7, headersToExclude, language);
      }
      else
      {
         headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);
      }
      Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_ENTITIES_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_ENTITIES_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_ENTITIES_DATA"));
      customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerEntityGrid", store, headers, customAttributes);
      root.addElement(grid);

      // Same pattern as the authorisation screen. The add button appears only if the derived
      // permission is held, and the company travels HTML-encoded.
      RequestParametersSet paramsAddSet = new RequestParametersSet()
         .add(new RequestParameter("operation", "ADD_FEATURES"))
         .add(new RequestParameter("option", "CUSTOMER_ENTITY_MAINTENANCE_MC"))
         .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));

      if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
         ((GTPUser)data.getUser()).getEntities()))
      {
         Div actions = new Div();
         actions.setClass("widgetContainer portlet-list-screen-button");
         DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_ENTITY"));
         A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
         addButton.addAttribute("onClick", new StringBuilder().append("location.href='").append(anchorAdd.getAttribute("href")).append("'").toString());
         actions.addElement(addButton);
         root.addElement(actions);
      }
      return root;
   }

   public ElementContainer changeCustomerPermissions(RunData data)
   {
      SCREEN_NAME = data.getScreen();
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      ElementContainer root = new ElementContainer();

      FormFieldRow[] searchFormRows = new FormFieldRow[2];

      FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME_LABEL"));
      TextBox abbvName = new TextBox("abbv_name");
      abbvName.addAttribute("size", "10");
      abbvName.addAttribute("maxlength", "15");

      abbvNameRow.addElement(abbvName);

      searchFormRows[0] = abbvNameRow;

      FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
      TextBox name = new TextBox("name");
      name.addAttribute("size", "35");
      name.addAttribute("maxlength", "35");

      nameRow.addElement(name);

      searchFormRows[1] = nameRow;

      root.addElement(getSearchForm(searchFormRows, "BCSTMRPERM", data, false));

      String option = data.getParameters().getString("option", "");

      DataStore store = new ItemFileReadStore("bankCustomerPermissionStore", GET_BANK_DATA_URL + "?ajaxoption=" + "BCSTMRPERM" + "&option=" + encodeQueryValue(option));

      List headersToExclude = new ArrayList();

      DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);

      Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
      customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerPermissionGrid", store, headers, customAttributes);
      root.addElement(grid);

      return root;
   }

   public ElementContainer changeCustomerReferences(RunData data)
   {
      SCREEN_NAME = data.getScreen();
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      ElementContainer root = new ElementContainer();

      FormFieldRow[] searchFormRows = new FormFieldRow[2];

      FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME_LABEL"));
      TextBox abbvName = new TextBox("abbv_name");
      abbvName.addAttribute("size", "10");
      abbvName.addAttribute("maxlength", "15");

      abbvNameRow.addElement(abbvName);

      searchFormRows[0] = abbvNameRow;

      FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
      TextBox name = new TextBox("name");
      name.addAttribute("size", "35");
      name.addAttribute("maxlength", "35");

      nameRow.addElement(name);

      searchFormRows[1] = nameRow;

      root.addElement(getSearchForm(searchFormRows, "BCSTMRREF", data, false));

      String option = data.getParameters().getString("option", "");

      DataStore store = new ItemFileReadStore("bankCustomerReferencesStore", GET_BANK_DATA_URL + "?ajaxoption=" + "BCSTMRREF" + "&option=" + encodeQueryValue(option));

      List headersToExclude = new ArrayList();

      DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);

      Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
      customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerReferencesGrid", store, headers, customAttributes);
      root.addElement(grid);

      return root;
   }

   public ElementContainer changeCustomerUserAuthentication(RunData data)
   {
      SCREEN_NAME = data.getScreen();
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      ElementContainer root = new ElementContainer();

      // A missing company stays null. It is HTML-encoded for the label and sent as "null" in the
      // store URL.
      String companyAbbvName = data.getParameters().getString("company", null);

      // Four rows: the read-only company label, then last name, first name and login id filters.
      FormFieldRow[] searchFormRows = new FormFieldRow[4];

      // The empty field name makes this a label-only row, showing the company the users belong to
      // rather than an input.
      FormFieldRow companyRow = new FormFieldRow("", Localization.getGTPString(language, "COMPANY"));
      companyRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
      searchFormRows[0] = companyRow;

      FormFieldRow lastNameRow = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
      TextBox lastName = new TextBox("last_name");
      lastName.addAttribute("size", "20");
      lastName.addAttribute("maxlength", "20");

      lastNameRow.addElement(lastName);

      searchFormRows[1] = lastNameRow;

      FormFieldRow firstNameRow = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
      TextBox firstName = new TextBox("first_name");
      firstName.addAttribute("size", "20");
      firstName.addAttribute("maxlength", "20");

      firstNameRow.addElement(firstName);

      searchFormRows[2] = firstNameRow;

      FormFieldRow loginIdRow = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
      TextBox loginId = new TextBox("loginId");
      loginId.addAttribute("size", "15");
      loginId.addAttribute("maxlength", "15");

      loginIdRow.addElement(loginId);

      searchFormRows[3] = loginIdRow;

      root.addElement(getSearchForm(searchFormRows, "BCSTMRUSRAUTHENT", data, false));

      String option = data.getParameters().getString("option", "");

      // The store URL scopes the user list to the company taken from the request, plus the
      // incoming option.
      DataStore store = new ItemFileReadStore("bankCustomerUserAuthenticationStore",
         GET_BANK_DATA_URL + "?ajaxoption=" + "BCSTMRUSRAUTHENT" + "&company=" + encodeQueryValue(companyAbbvName) + "&option=" + encodeQueryValue(option));

      List headersToExclude = new ArrayList();
      DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude, language);

      Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
      customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerUserAuthenticationGrid", store, headers, customAttributes);
      root.addElement(grid);

      return root;
   }
}
