package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.CodeDataSet;
import com.oblatro.portal.common.tools.SecurityUtils;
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
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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
 * A portlet whose public change methods each build one bank system features list screen. Each
 * screen has a search form and a grid filled by an Ajax call to BankSystemSearchAction. Some
 * screens also have an Add button shown only to permitted users.
 */
public class BankSystemFeaturesListPortlet extends ActionPortlet
{

   private static final Logger LOG = LoggerFactory.getLogger(BankSystemFeaturesListPortlet.class);
   /**
    * Static and shared by all callers. Each change method overwrites it with the current screen
    * before the Add-button permission check and anchor read it, so that assignment must stay at
    * the top of the method.
    */
   private static String SCREEN_NAME = "";
   /**
    * Built once, when the class loads, from the context and servlet path. Each store appends its
    * own query, such as "?ajaxoption=BGRT&option=...", with values passed through
    * encodeUrlParameter.
    */
   private static String GET_BANK_DATA_URL = EngineContext.getContextPath()
      + EngineContext.getServletPath() + "/screen/AjaxScreen/action/BankSystemSearchAction";

   /********************************************************************
    * Methods for Customer User Entitlement Module section
    ********************************************************************/

   /**
    * Builds the screen listing the bank system customer users.
    * 
    * @param data : the data
    * @return the html container to be diplayed
    */
   public ElementContainer changeCustomerUserEntities(final RunData data)
   {
      SCREEN_NAME = data.getScreen();
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      final ElementContainer root = new ElementContainer();

      // No default is given, so this is null when the request has no company parameter.
      final String companyAbbvName = data.getParameters().getString("company", null);
      // Unlike the other methods, this lookup gives no empty-string default.
      final String option = data.getParameters().getString("option");

      final FormFieldRow[] searchFormRows = new FormFieldRow[4];

      final FormFieldRow companyRow = new FormFieldRow("", Localization.getGTPString(language,
         "COMPANY"));
      // The company name comes from the request and is written into the page as display text, so
      // it is HTML-encoded. The row has no field name because nothing is submitted for it.
      companyRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
      searchFormRows[0] = companyRow;

      final FormFieldRow lastNameRow = new FormFieldRow("last_name",
         Localization.getGTPString(language, "LAST_NAME_LABEL"));
      final TextBox lastName = new TextBox("last_name");
      // The size and maxlength values keep the input within the 20 characters accepted for a last
      // name. The first name and login fields below follow the same pattern with their own limits.
      lastName.addAttribute("size", "20");
      lastName.addAttribute("maxlength", "20");

      lastNameRow.addElement(lastName);
      searchFormRows[1] = lastNameRow;

      final FormFieldRow firstNameRow = new FormFieldRow("first_name",
         Localization.getGTPString(language, "FIRST_NAME_LABEL"));
      final TextBox firstName = new TextBox("first_name");
      firstName.addAttribute("size", "20");
      firstName.addAttribute("maxlength", "20");

      firstNameRow.addElement(firstName);
      searchFormRows[2] = firstNameRow;

      final FormFieldRow loginIdRow = new FormFieldRow("loginId",
         Localization.getGTPString(language, "LOGIN_LABEL"));
      final TextBox loginId = new TextBox("loginId");
      loginId.addAttribute("size", "15");
      loginId.addAttribute("maxlength", "15");

      loginIdRow.addElement(loginId);
      searchFormRows[3] = loginIdRow;

      // The search form code matches the ajaxoption the store sends below. Every method in this
      // class keeps the two identical.
      root.addElement(getSearchForm(searchFormRows, "BUSRCSTMRENTITY",
         data, false));

      // build store
      final DataStore store = new ItemFileReadStore("bankCustomerUserEntityStore", GET_BANK_DATA_URL
         + "?" + "ajaxoption" + "=" + "BUSRCSTMRENTITY" + "&"
         + "company" + "=" + encodeUrlParameter(companyAbbvName) + "&"
         + "option" + "=" + encodeUrlParameter(option));

      final List headersToExclude = new ArrayList();
      // The exclusion list is empty, so every column the factory defines for this grid is kept.
      final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0,
         headersToExclude, language);

      final Map customAttributes = new HashMap();

      customAttributes.put("caption", Localization.getString(language,
         "TABLE_CAPTION_USERS_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_USER_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_USER_DATA"));
      // Sorting is governed by the named client-side function, which must agree with the column
      // order the header factory returns.
      customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerUserEntityGrid", store, headers,
         customAttributes);

      root.addElement(grid);

      return root;
   }

   /**
    * Builds the screen listing the bank system customer users
    * for the customer user permissions feature.
    * 
    * @param data : the data
    * @return the html container to be diplayed
    */
   public ElementContainer changeCustomerUserPermissions(final RunData data)
   {
      SCREEN_NAME = data.getScreen();
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      final ElementContainer root = new ElementContainer();

      final String companyAbbvName = data.getParameters().getString("company", null);

      final FormFieldRow[] searchFormRows = new FormFieldRow[4];

      final FormFieldRow companyRow = new FormFieldRow("", Localization.getGTPString(language,
         "COMPANY"));
      // The company name comes from the request and is written into the page as display text, so
      // it is HTML-encoded.
      companyRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
      searchFormRows[0] = companyRow;

      final FormFieldRow lastNameRow = new FormFieldRow("last_name",
         Localization.getGTPString(language, "LAST_NAME_LABEL"));
      final TextBox lastName = new TextBox("last_name");
      lastName.addAttribute("size", "20");
      lastName.addAttribute("maxlength", "20");

      lastNameRow.addElement(lastName);
      searchFormRows[1] = lastNameRow;

      final FormFieldRow firstNameRow = new FormFieldRow("first_name",
         Localization.getGTPString(language, "FIRST_NAME_LABEL"));
      final TextBox firstName = new TextBox("first_name");
      firstName.addAttribute("size", "20");
      firstName.addAttribute("maxlength", "20");

      firstNameRow.addElement(firstName);
      searchFormRows[2] = firstNameRow;

      final FormFieldRow loginIdRow = new FormFieldRow("loginId",
         Localization.getGTPString(language, "LOGIN_LABEL"));
      final TextBox loginId = new TextBox("loginId");
      loginId.addAttribute("size", "15");
      loginId.addAttribute("maxlength", "15");

      loginIdRow.addElement(loginId);
      searchFormRows[3] = loginIdRow;

      // The search form code matches the ajaxoption the store sends below.
      root.addElement(getSearchForm(searchFormRows, "BCSTMRUSRPERM",
         data, false));

      final String option = data.getParameters().getString("option", "");
      // build store
      final DataStore store = new ItemFileReadStore("bankCustomerUserPermissionStore", GET_BANK_DATA_URL
         + "?" + "ajaxoption" + "=" + "BCSTMRUSRPERM" + "&"
         + "company" + "=" + encodeUrlParameter(companyAbbvName) + "&"
         + "option" + "=" + encodeUrlParameter(option));
      final List headersToExclude = new ArrayList();
      final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0,
         headersToExclude, language);

      final Map customAttributes = new HashMap();

      customAttributes.put("caption", Localization.getString(language,
         "TABLE_CAPTION_USERS_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_USER_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_USER_DATA"));
      customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerUserPermissionGrid", store, headers,
         customAttributes);

      root.addElement(grid);

      return root;
   }

   /**
    * Builds the screen listing the bank system customer users
    * for the customer user profile maintenance feature.
    * 
    * @param data : the data
    * @return the html container to be diplayed
    */
   public ElementContainer changeCustomerUserProfile(final RunData data)
   {
      SCREEN_NAME = data.getScreen();
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      final ElementContainer root = new ElementContainer();

      final String companyAbbvName = data.getParameters().getString("company", null);

      final FormFieldRow[] searchFormRows = new FormFieldRow[4];

      final FormFieldRow companyRow = new FormFieldRow("", Localization.getGTPString(language,
         "COMPANY"));
      // The company name comes from the request and is written into the page as display text, so
      // it is HTML-encoded.
      companyRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
      searchFormRows[0] = companyRow;

      final FormFieldRow lastNameRow = new FormFieldRow("last_name",
         Localization.getGTPString(language, "LAST_NAME_LABEL"));
      final TextBox lastName = new TextBox("last_name");
      lastName.addAttribute("size", "20");
      lastName.addAttribute("maxlength", "20");

      lastNameRow.addElement(lastName);
      searchFormRows[1] = lastNameRow;

      final FormFieldRow firstNameRow = new FormFieldRow("first_name",
         Localization.getGTPString(language, "FIRST_NAME_LABEL"));
      final TextBox firstName = new TextBox("first_name");
      firstName.addAttribute("size", "20");
      firstName.addAttribute("maxlength", "20");

      firstNameRow.addElement(firstName);
      searchFormRows[2] = firstNameRow;

      final FormFieldRow loginIdRow = new FormFieldRow("loginId",
         Localization.getGTPString(language, "LOGIN_LABEL"));
      final TextBox loginId = new TextBox("loginId");
      loginId.addAttribute("size", "15");
      loginId.addAttribute("maxlength", "15");

      loginIdRow.addElement(loginId);
      searchFormRows[3] = loginIdRow;

      // The search form code matches the ajaxoption the store sends below.
      root.addElement(getSearchForm(searchFormRows, "BCSTMRPROF", data,
         false));

      final String option = data.getParameters().getString("option", "");
      // build store
      final DataStore store = new ItemFileReadStore("bankCustomerUserProfileStore", GET_BANK_DATA_URL
         + "?" + "ajaxoption" + "=" + "BCSTMRPROF" + "&"
         + "company" + "=" + encodeUrlParameter(companyAbbvName) + "&"
         + "option" + "=" + encodeUrlParameter(option));

      final List headersToExclude = new ArrayList();
      final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0,
         headersToExclude, language);

      final Map customAttributes = new HashMap();

      customAttributes.put("caption", Localization.getString(language,
         "TABLE_CAPTION_USERS_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_USER_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_USER_DATA"));
      customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerUserProfileGrid", store, headers,
         customAttributes);

      root.addElement(grid);

      // The company is carried to the add screen so that the new profile belongs to the company
      // being listed.
      final RequestParametersSet paramsAddSet = new RequestParametersSet()
         .add(new RequestParameter("operation",
            "ADD_FEATURES"))
         .add(new RequestParameter("option",
            "CUSTOMER_USER_PROFILE_MAINTENANCE"))
         .add(new RequestParameter("company", SecurityUtils
            .encodeHTML(companyAbbvName)));

      // The Add button appears only if the user's ACL grants the permission derived from this
      // screen and exactly the parameters the button will send. A change to paramsAddSet therefore
      // changes both the check and the link.
      if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
         GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
         ((GTPUser) data.getUser()).getEntities()))
      {
         final Div actions = new Div();
         actions.setClass("widgetContainer portlet-list-screen-button");

         final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
            "TABLE_ADD_NEW_USER"));
         final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
         // The anchor is used only to build the href. It is not added to the page, and the button
         // navigates to that URL itself.
         addButton.addAttribute("onClick", new StringBuilder("location.href='").append(
            anchorAdd.getAttribute("href")).append("'").toString());
         actions.addElement(addButton);
         root.addElement(actions);
      }

      return root;
   }

   /********************************************************************
    * Methods for Guarantees Module section
    ********************************************************************/

   /**
    * <p>
    * Builds the list screen for bank guarantees feature.
    * </p>
    * 
    * @param data : the data
    * @return the html container to be displayed
    */
   public ElementContainer changeGuarantee(final RunData data)
   {
      SCREEN_NAME = data.getScreen();
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      final ElementContainer root = new ElementContainer();

      final FormFieldRow[] searchFormRows = new FormFieldRow[1];

      final FormFieldRow nameRow = new FormFieldRow("name",
         Localization.getGTPString(language, "NAME_LABEL"));
      final TextBox name = new TextBox("name");
      name.addAttribute("size", "35");
      name.addAttribute("maxlength", "35");

      nameRow.addElement(name);
      searchFormRows[0] = nameRow;

      // The search form code matches the ajaxoption the store sends below.
      root.addElement(getSearchForm(searchFormRows, "BGRT", data, false));

      final String option = data.getParameters().getString("option", "");

      // build store
      final DataStore store = new ItemFileReadStore("bankGuaranteeStore", GET_BANK_DATA_URL + "?"
         + "ajaxoption" + "=" + "BGRT" + "&" + "option"
         + "=" + encodeUrlParameter(option));

      // The widths total 100%: 25 + 30 + 35 + 10.
      final DataGridHeader[] headers = new DataGridHeader[4];
      headers[0] = new DataGridHeader("NAME", "25%",
         Localization.getGTPString(language, "NAME"));

      final DataGridHeader guaranteeTypeHeader = new DataGridHeader(
         "TYPE", "30%", Localization.getGTPString(language,
            "TYPE"));
      guaranteeTypeHeader.addAttribute("classes", "align-center");
      headers[1] = guaranteeTypeHeader;

      headers[2] = new DataGridHeader("ASSOCIATED_CUSTOMERS", "35%",
         Localization.getGTPString(language, "ASSOCIATED_CUSTOMERS"),
         "oblatro.grid.formatHTML");

      // The action column has no header text, only a non-breaking space. Its cells are rendered as
      // HTML.
      final DataGridHeader guaranteeActionHeader = new DataGridHeader("ACTION",
         "10%", "&nbsp;", "oblatro.grid.formatHTML");
      guaranteeActionHeader.addAttribute("classes", "align-left");

      headers[3] = guaranteeActionHeader;

      final Map customAttributes = new HashMap();

      customAttributes.put("caption", Localization.getString(language,
         "TABLE_CAPTION_GUARANTEES_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_GUARANTEE_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_GUARANTEE_DATA"));
      // Cell values are inserted as markup rather than escaped text, which the formatHTML
      // renderers of the associated customers and action columns depend on.
      customAttributes.put("escapeHTMLInData", "false");

      final EnhancedDataGrid grid = new EnhancedDataGrid("bankGuaranteeGrid", store, headers,
         customAttributes);

      root.addElement(grid);

      // Buttons section
      final RequestParametersSet paramsAddSet = new RequestParametersSet()
         .add(new RequestParameter("operation", "ADD_FEATURES"))
         .add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"));


      if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
         GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
         ((GTPUser) data.getUser()).getEntities()))
      {
         final Div actions = new Div();
         actions.setClass("widgetContainer portlet-list-screen-button");

         final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
            "TABLE_ADD_NEW_GUARANTEE"));
         final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
         addButton.addAttribute("onClick", new StringBuilder("location.href='").append(
            anchorAdd.getAttribute("href")).append("'").toString());
         actions.addElement(addButton);
         root.addElement(actions);

      }

      return root;
   }

   /********************************************************************
    * Methods for Licensing Module section
    ********************************************************************/
   /**
    * <p>
    * Builds the list screen for bank License definition feature.
    * </p>
    * 
    * @param data : the data
    * @return the html container to be displayed
    */
   public ElementContainer changeLicense(final RunData data)
   {
      SCREEN_NAME = data.getScreen();
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      final ElementContainer root = new ElementContainer();
      final FormFieldRow[] searchFormRows = new FormFieldRow[2];

      // Name Field
      final FormFieldRow nameRow = new FormFieldRow("name",
         Localization.getGTPString(language, "NAME_LABEL"));
      final TextBox name = new TextBox("name");
      name.addAttribute("size", "35");
      name.addAttribute("maxlength", "35");

      nameRow.addElement(name);
      searchFormRows[0] = nameRow;

      // License Type Field
      final FormFieldRow typeRow = new FormFieldRow("type",
         Localization.getGTPString(language, "TYPE_LABEL"));

      // The blank first entry has an empty value, so the search can run without a license type
      // filter. The single space gives it a visible label.
      final Option emptyOption = new Option("").addElement(" ");
      final FilteringSelect licenseTypes = new FilteringSelect("type");
      licenseTypes.addElement(emptyOption);

      try{
      // Reads the license type codes for the user's company in the user's language.
      final CodeDataSet list = new CodeDataSet("00001",
         String.valueOf(user.getCompanyId()), "*", "C026",
         language);
      final Iterator iterator = list.iterator();
      // Each code becomes one option whose submitted value is the code and whose label is its long
      // description. They are shown in the order the set returns them.
      while (iterator.hasNext())
      {
         // get item
         final CodeData types = (CodeData) iterator.next();
         final String catCode = types.getCode_val();
         final String catDesc = types.getLong_desc();
         final Option option = new Option(catCode).addElement(catDesc);

         // put item
         licenseTypes.addElement(option);

      }
      // The size and maxlength attributes match the name field above, so both search inputs line
      // up.
      licenseTypes.addAttribute("size", "35");
      licenseTypes.addAttribute("maxlength", "35");

      typeRow.addElement(licenseTypes);
      searchFormRows[1] = typeRow;

      root.addElement(getSearchForm(searchFormRows, "BLSDEF", data, false));

      final String option = data.getParameters().getString("option", "");

      // build store
      final DataStore store = new ItemFileReadStore("licenseDefStore", GET_BANK_DATA_URL + "?" + "ajaxoption"
         + "=" + "BLSDEF" + "&" + "option" + "=" + encodeUrlParameter(option));

      // The widths total 100%: 25 + 30 + 35 + 10.
      final DataGridHeader[] headers = new DataGridHeader[4];
      headers[0] = new DataGridHeader("NAME", "25%",
         Localization.getGTPString(language, "NAME"));

      final DataGridHeader guaranteeTypeHeader = new DataGridHeader("TYPE",
         "30%", Localization.getGTPString(language, "TYPE"));
      guaranteeTypeHeader.addAttribute("classes", "align-center");
      headers[1] = guaranteeTypeHeader;

      headers[2] = new DataGridHeader("ASSOCIATED_CUSTOMERS", "35%",
         Localization.getGTPString(language, "ASSOCIATED_CUSTOMERS"),
         "oblatro.grid.formatHTML");

      // The action column has no header text, only a non-breaking space. Its cells are rendered as
      // HTML.
      final DataGridHeader guaranteeActionHeader = new DataGridHeader("ACTION",
         "10%", "&nbsp;", "oblatro.grid.formatHTML");
      guaranteeActionHeader.addAttribute("classes", "align-left");

      headers[3] = guaranteeActionHeader;

      final Map customAttributes = new HashMap();

      customAttributes.put("caption", Localization.getString(language,
         "TABLE_CAPTION_LS_DEF_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_LS_DEF_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_LS_DEF_DATA"));
      customAttributes.put("escapeHTMLInData", "false");

      final EnhancedDataGrid grid = new EnhancedDataGrid("licenseDefGrid", store, headers, customAttributes);

      root.addElement(grid);

      // Buttons section
      final RequestParametersSet paramsAddSet = new RequestParametersSet()
         .add(new RequestParameter("operation", "ADD_FEATURES"))
         .add(new RequestParameter("option", "LICENSE_MAINTENANCE"));

      if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
         GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
         ((GTPUser) data.getUser()).getEntities()))
      {
         final Div actions = new Div();
         // Unlike the other Add buttons, this one is placed with an inline right float instead of
         // the list-screen button class.
         actions.setClass("widgetContainer");
         actions.setStyle("float:right");

         final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
            "TABLE_ADD_NEW_LS_DEF"));
         final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
         addButton.addAttribute("onClick", new StringBuilder("location.href='").append(
            anchorAdd.getAttribute("href")).append("'").toString());
         actions.addElement(addButton);
         root.addElement(actions);

      }
      // The normal path returns here, inside the try. The final return below is reached only after
      // an exception.
      return root;
      }catch(Exception e){
         // Any failure while reading the license type codes or building the grid is logged. The
         // screen then returns only the elements added to root before the failure, which may be
         // none.
         LOG.error("Change License", e);
         new GTPException(data,"Change License" , e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
      }

      return root;
   }

   /********************************************************************
    * Methods for Permissions Module section
    ********************************************************************/

   /**
    * Builds the screen listing the bank users for the permissions feature.
    * 
    * @param data : the data
    * @return the html container to be displayed
    */
   public ElementContainer changePermissions(final RunData data)
   {
      SCREEN_NAME = data.getScreen();
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      final ElementContainer root = new ElementContainer();

      final FormFieldRow[] searchFormRows = new FormFieldRow[3];

      final FormFieldRow lastNameRow = new FormFieldRow("last_name",
         Localization.getGTPString(language, "LAST_NAME_LABEL"));
      final TextBox lastName = new TextBox("last_name");
      lastName.addAttribute("size", "20");
      lastName.addAttribute("maxlength", "20");

      lastNameRow.addElement(lastName);
      searchFormRows[0] = lastNameRow;

      final FormFieldRow firstNameRow = new FormFieldRow("first_name",
         Localization.getGTPString(language, "FIRST_NAME_LABEL"));
      final TextBox firstName = new TextBox("first_name");
      firstName.addAttribute("size", "20");
      firstName.addAttribute("maxlength", "20");

      firstNameRow.addElement(firstName);
      searchFormRows[1] = firstNameRow;

      final FormFieldRow loginIdRow = new FormFieldRow("loginId",
         Localization.getGTPString(language, "LOGIN_LABEL"));
      final TextBox loginId = new TextBox("loginId");
      loginId.addAttribute("size", "15");
      loginId.addAttribute("maxlength", "15");

      loginIdRow.addElement(loginId);
      searchFormRows[2] = loginIdRow;

      // The search form code matches the ajaxoption the store sends below.
      root.addElement(getSearchForm(searchFormRows, "BPERM", data, false));

      final String option = data.getParameters().getString("option", "");
      // build store
      final DataStore store = new ItemFileReadStore("bankPermissionStore", GET_BANK_DATA_URL + "?"
         + "ajaxoption" + "=" + "BPERM" + "&" + "option"
         + "=" + encodeUrlParameter(option));

      final List headersToExclude = new ArrayList();
      final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0,
         headersToExclude, language);

      final Map customAttributes = new HashMap();

      customAttributes.put("caption", Localization.getString(language,
         "TABLE_CAPTION_USERS_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_USER_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_USER_DATA"));

      customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      final EnhancedDataGrid grid = new EnhancedDataGrid("bankPermissionGrid", store, headers,
         customAttributes);

      root.addElement(grid);

      return root;

   }

   private static String encodeUrlParameter(final String value)
   {
      try
      {
         // String.valueOf turns a null value into the text "null", so a missing company or option
         // reaches the search action as the word null rather than as an empty value. For example,
         // "ACME & Co" is sent as "ACME+%26+Co".
         return URLEncoder.encode(String.valueOf(value), "UTF-8");
      }
      catch (final UnsupportedEncodingException e)
      {
         // UTF-8 support is required of every Java runtime, so this branch is not reached in
         // practice. It is rethrown unchecked so that callers need no throws clause.
         throw new IllegalStateException(e);
      }
   }

}
