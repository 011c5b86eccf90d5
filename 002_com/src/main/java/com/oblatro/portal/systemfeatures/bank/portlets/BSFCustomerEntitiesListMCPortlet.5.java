package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPUserSet;
import com.oblatro.portal.security.util.UserComparator;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class BSFCustomerEntitiesListMCPortlet extends ActionPortlet
{
   private static final Logger LOG = LoggerFactory.getLogger(BSFCustomerEntitiesListMCPortlet.class);
   
   /**
    * Current portlet screen name.
    */
   private static String SCREEN_NAME = StringUtils.EMPTY;
   
   /**
    * URL of the bank system search Ajax action
    */
   private static String GET_BANK_DATA_URL = new StringBuilder(String.valueOf(EngineContext
      .getContextPath())).append(EngineContext.getServletPath())
      .append("/screen/AjaxScreen/action/BankSystemSearchAction").toString();

   private static String encodeQueryValue(String value)
   {
      try
      {
         return URLEncoder.encode(value, "UTF-8");
      }
      catch (UnsupportedEncodingException e)
      {
         throw new IllegalStateException(e);
      }
   }

   /**
    * build the role list screen
    * 
    * @param data
    *           Rundata
    * @return ElementContainer
    */
   public ElementContainer changeRole(RunData data)
   {
      SCREEN_NAME = data.getScreen();
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final ElementContainer root = new ElementContainer();

      // Create criteria for a bank role search
      final FormFieldRow[] searchFormRows = new FormFieldRow[1];
      final FormFieldRow referenceRow = new FormFieldRow("reference", Localization
         .getGTPString(language, "REFERENCE_LABEL"));
      final TextBox reference = new TextBox("reference");
      reference.addAttribute("size", "20");
      reference.addAttribute("maxlength", "20");
      referenceRow.addElement(reference);
      searchFormRows[0] = referenceRow;
      root.addElement(getSearchForm(searchFormRows, "BROLE", data, false));

      final String option = data.getParameters().getString("option", "");
      // Create a datastore to manage what will be displayed in the datagrid
      final DataStore store = new ItemFileReadStore("bankRoleStore", new StringBuilder(
         String.valueOf(GET_BANK_DATA_URL)).append("?ajaxoption=").append("BROLE").append("&option=").append(encodeQueryValue(option))
         .toString());
      // Define all the headers that will be shown in the datagrid
      final DataGridHeader[] headers = new DataGridHeader[4];
      headers[0] = new DataGridHeader("REFERENCE", "30%", Localization.getGTPString(language,
         "REFERENCE"));
      headers[1] = new DataGridHeader("DESCRIPTION", "45%", Localization.getGTPString(language,
         "DESCRIPTION"));
      headers[2] = new DataGridHeader("DEST", "15%", Localization.getGTPString(language, "DEST"));

      final DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%", "&nbsp;", "oblatro.grid.formatHTML");
      actionHeader.addAttribute("classes", "align-center");
      headers[3] = actionHeader;
      final Map customAttributes = new HashMap();
      // Set the header attributes for the dojo grid named "bankRoleGrid"
      customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_ROLES_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_ROLE_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_ROLE_DATA"));
      customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
      customAttributes.put("escapeHTMLInData", "false");
      final EnhancedDataGrid grid = new EnhancedDataGrid("bankRoleGrid", store, headers,
         customAttributes);

      root.addElement(grid);
      // Display the Add New Role button if the user has the permission to add new
      // role
      final RequestParametersSet paramsAddSet = new RequestParametersSet()
         .add(new RequestParameter("operation", "ADD_FEATURES")).add(
            new RequestParameter("option", "ROLE_MAINTENANCE"));
      if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
         GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
         ((GTPUser) data.getUser()).getEntities()))
      {
         final Div actions = new Div();
         actions.setClass("widgetContainer portlet-list-screen-button");
         final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
            "TABLE_ADD_NEW_ROLE"));
         final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
         addButton.addAttribute("onClick", new StringBuilder("location.href='").append(
            anchorAdd.getAttribute("href")).append("'").toString());
         actions.addElement(addButton);
         root.addElement(actions);
      }

      return root;
   }

   /**
    * build the subscription package list screen
    * 
    * @param data
    *           Rundata
    * @return ElementContainer
    */
   public ElementContainer changeSubscriptionPackage(RunData data)
   {
      SCREEN_NAME = data.getScreen();
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final ElementContainer root = new ElementContainer();

      // Create criteria for a subscription package search
      final FormFieldRow[] searchFormRows = new FormFieldRow[1];
      final FormFieldRow referenceRow = new FormFieldRow("subscription_code", Localization
         .getGTPString(language, "SUBSCRIPTION_PACKAGE_CODE"));
      final TextBox reference = new TextBox("subscription_code");
      reference.addAttribute("size", "20");
      reference.addAttribute("maxlength", "20");
      referenceRow.addElement(reference);
      searchFormRows[0] = referenceRow;
      root.addElement(getSearchForm(searchFormRows, "BSUBSCRIPTION_PACKAGE", data, false));

      final String option = data.getParameters().getString("option", "");
      // Create a datastore to manage what will be displayed in the datagrid
      final DataStore store = new ItemFileReadStore("bankSubscriptionPackageStore",
         new StringBuilder(String.valueOf(GET_BANK_DATA_URL)).append("?ajaxoption=")
            .append("BSUBSCRIPTION_PACKAGE").append("&option=").append(encodeQueryValue(option)).toString());
      // Define the headers that will be shown in the datagrid
      final DataGridHeader[] headers = new DataGridHeader[3];
      headers[0] = new DataGridHeader("SUBSCRIPTION_PACKAGE_CODE", "25%", Localization
         .getGTPString(language, "SUBSCRIPTION_PACKAGE_CODE"));
      headers[1] = new DataGridHeader("SUBSCRIPTION_PACKAGE_DESCRIPTION", "50%", Localization
         .getGTPString(language, "SUBSCRIPTION_PACKAGE_DESCRIPTION"));

      final DataGridHeader actionHeader = new DataGridHeader("SUBSCRIPTION_PACKAGE_ACTION", "10%",
         Localization.getGTPString(language, "SUBSCRIPTION_PACKAGE_ACTION"), "oblatro.grid.formatHTML");
      actionHeader.addAttribute("classes", "align-center");
      headers[2] = actionHeader;
      final Map customAttributes = new HashMap();
      // Set the header attribute for the dojo grid named : bankSubscriptionPackageGrid
      customAttributes.put("summary", Localization.getString(language,
         "TABLE_CAPTION_SUBSCRIPTION_PACKAGE_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_SUBSCRIPTION_PACKAGE_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_SUBSCRIPTION_PACKAGE_DATA"));
      customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
      customAttributes.put("escapeHTMLInData", "false");
      final EnhancedDataGrid grid = new EnhancedDataGrid("bankSubscriptionPackageGrid", store,
         headers, customAttributes);

      root.addElement(grid);
      // Display the Add New Subscription Package button if the user has the
      // permission to add new subscription package
      final RequestParametersSet paramsAddSet = new RequestParametersSet()
         .add(new RequestParameter("operation", "ADD_FEATURES")).add(
            new RequestParameter("option", "SUBSCRIPTION_PACKAGE_MAINTENANCE"));
      if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
         GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
         ((GTPUser) data.getUser()).getEntities()))
      {
         final Div actions = new Div();
         actions.setClass("widgetContainer portlet-list-screen-button");
         final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
            "TABLE_ADD_NEW_SUBSCRIPTION_PACKAGE"));
         final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
         addButton.addAttribute("onClick", new StringBuilder("location.href='").append(
            anchorAdd.getAttribute("href")).append("'").toString());
         actions.addElement(addButton);
         root.addElement(actions);
      }

      return root;
   }

   /**
    * build the user account list screen
    * 
    * @param data
    *           Rundata
    * @return ElementContainer
    */
   public ElementContainer changeUserAccount(RunData data)
   {
      SCREEN_NAME = data.getScreen();
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final ElementContainer root = new ElementContainer();

      // Create criteria for a user account search
      final FormFieldRow[] searchFormRows = new FormFieldRow[3];
      final FormFieldRow lastNameRow = new FormFieldRow("last_name", Localization.getGTPString(
         language, "LAST_NAME_LABEL"));
      final TextBox lastName = new TextBox("last_name");
      lastName.addAttribute("size", "20");
      lastName.addAttribute("maxlength", "20");
      lastNameRow.addElement(lastName);
      searchFormRows[0] = lastNameRow;

      final FormFieldRow firstNameRow = new FormFieldRow("first_name", Localization.getGTPString(
         language, "FIRST_NAME_LABEL"));
      final TextBox firstName = new TextBox("first_name");
      firstName.addAttribute("size", "20");
      firstName.addAttribute("maxlength", "20");
      firstNameRow.addElement(firstName);
      searchFormRows[1] = firstNameRow;

      final FormFieldRow loginIdRow = new FormFieldRow("loginId", Localization.getGTPString(
         language, "LOGIN_LABEL"));
      final TextBox loginId = new TextBox("loginId");
      loginId.addAttribute("size", "15");
      loginId.addAttribute("maxlength", "15");
      loginIdRow.addElement(loginId);
      searchFormRows[2] = loginIdRow;
      root.addElement(getSearchForm(searchFormRows, "BUSRACC", data, false));

      final String option = data.getParameters().getString("option", "");
      // Create a datastore to manage what will be displayed in the datagrid
      final DataStore store = new ItemFileReadStore("bankUserAccountStore", new StringBuilder(
         String.valueOf(GET_BANK_DATA_URL)).append("?ajaxoption=").append("BUSRACC").append("&option=").append(
         encodeQueryValue(option)).toString());
      final List headersToExclude = new ArrayList();
      // Set the headers that will be shown in the datagrid
      final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude,
         language);
      final Map customAttributes = new HashMap();
      // Set the header attributes for the dojo grid named : bankUserAccountGrid
      customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
      customAttributes
         .put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_USER_DATA"));
      customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
      final EnhancedDataGrid grid = new EnhancedDataGrid("bankUserAccountGrid", store, headers,
         customAttributes);

      root.addElement(grid);

      // Display the Add New User button if the user has the permission to add
      // new user
      final RequestParametersSet paramsAddSet = new RequestParametersSet()
         .add(new RequestParameter("operation", "ADD_FEATURES")).add(
            new RequestParameter("option", "USER_ACCOUNT_MAINTENANCE"));
      if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
         GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
         ((GTPUser) data.getUser()).getEntities()))
      {
         final Div actions = new Div();
         actions.setClass("widgetContainer portlet-list-screen-button");
         final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
            "TABLE_ADD_NEW_USER"));
         final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
         addButton.addAttribute("onClick", new StringBuilder("location.href='").append(
            anchorAdd.getAttribute("href")).append("'").toString());
         actions.addElement(addButton);
         root.addElement(actions);
      }

      return root;
   }

   // JSON STRUCTURE
   /**
    * return a JSON Object for the user datagrid
    * 
    * @param data
    *           Rundata
    * @return JSONObject
    */
   public JSONObject getAuthenticationJSON(RunData data)
   {
      // Get parameters / instances
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final String searchLastName = data.getParameters().getString("last_name");
      final String searchFirstName = data.getParameters().getString("first_name");
      final String searchLoginId = data.getParameters().getString("loginId");

      // Common fields
      final JSONObject usersJson = new JSONObject();
      try
      {
         // Lookup users matching search criteria
         final UserComparator comparator = new UserComparator();
         comparator.setAscending(false);
         comparator.setComparatorField("LAST_NAME");
         // Get the user list based on search criteria
         GTPUserSet users = null;
         final GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user
            .getCompanyType());
         users = GTPSecurity.getUserList(currentCompany, comparator);
         // Filter the users who match the search criteria
         if (StringUtils.isNotEmpty(searchLastName))
         {
            users.filter("LAST_NAME", searchLastName);
         }
         if (StringUtils.isNotEmpty(searchFirstName))
         {
            users.filter("FIRST_NAME", searchFirstName);
         }
         if (StringUtils.isNotEmpty(searchLoginId))
         {
            users.filter("LOGIN_ID", searchLoginId);
         }

         // Check the permissions
         RequestParametersSet paramsModifySet = new RequestParametersSet().add(
            new RequestParameter("operation", "MODIFY_FEATURES")).add(
            new RequestParameter("option", "AUTHENTICATION_MAINTENANCE")).add(
            new RequestParameter("featureid", "%"));
         boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
            ((GTPUser) data.getUser()).getEntities());

         final Iterator itr = users.elements();
         usersJson.put("identifier", "LOGIN_ID");
         usersJson.put("label", "NAME");
         final JSONArray usersArr = new JSONArray();
         String lastName = null;
         String firstName = null;
         String loginId = null;
         while (itr.hasNext())
         {
            final GTPUser tmpUser = (GTPUser) itr.next();

            lastName = tmpUser.getLastName();
            firstName = tmpUser.getFirstName();
            loginId = tmpUser.getName();

            final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
            aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
            aModify.setClass("gridItemEdit");
            paramsModifySet = new RequestParametersSet().add(
               new RequestParameter("operation", "MODIFY_FEATURES")).add(
               new RequestParameter("option", "AUTHENTICATION_MAINTENANCE")).add(
               new RequestParameter("featureid", SecurityUtils.encodeHTML(loginId)));
            final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME,
               paramsModifySet);

            final StringBuilder actions = new StringBuilder();
            if (canModify)
            {
               actions.append(anchorModify);
            }

            lastName = (lastName != null) ? lastName : "&nbsp;";
            firstName = (firstName != null) ? firstName : "&nbsp;";
            loginId = (loginId != null) ? loginId : "&nbsp;";

            final Map extraJSONProperties = new HashMap();
            extraJSONProperties.put("LOGIN_ID", loginId);
            extraJSONProperties.put("NAME", new StringBuilder(lastName).append("&nbsp;").append(
               firstName).toString());
            extraJSONProperties.put("ACTION", actions.toString());

            usersArr.put(JSONUtils.toJSON(extraJSONProperties));

         }
         usersJson.put("items", usersArr);
         return usersJson;
      }
      catch (Exception e)
      {
         LOG.error("Change Authentication", e);
         new GTPException(data, "Change Authentication", e)
            .toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      return usersJson;
   }

}
