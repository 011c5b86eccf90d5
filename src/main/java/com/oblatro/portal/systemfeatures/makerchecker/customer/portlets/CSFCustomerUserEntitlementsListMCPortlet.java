/*
 * Builds the customer user entitlements screen, a search form above a grid, and serves the grid
 * rows as JSON. changeCustomerUserEntitlementsMC renders the form and a grid whose store calls an
 * AJAX action with ajaxoption CUSUSRENTITLEMENTSMC and the request's option value.
 * getCustomerUserEntitlementsJSONMC answers that call: it loads the users of the logged-in user's
 * company, sorts and filters them, then turns each into a row through
 * getDisplayableUserEntitlementList. Whether maker checker and dual control are both on decides
 * the number of form rows, the header set, the sort rule and the extra row columns. SCREEN_NAME is
 * instance state: the form method stores the current screen, and the row builder puts it into each
 * modify link, so rows built on an instance where the form method never ran get an empty screen
 * name.
 */
package com.oblatro.portal.systemfeatures.makerchecker.customer.portlets;

import com.oblatro.portal.cash.product.ab.common.UserAccountTnxSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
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
import com.oblatro.portal.security.util.GTPUserTnxSet;
import com.oblatro.portal.security.util.UserTnxComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Option;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This portlet is the landing page for portlet CSFCustomerUserEntitlementsMC
 * 
 */
public class CSFCustomerUserEntitlementsListMCPortlet extends ActionPortlet
{

   /**
    * Screen Name
    */
   private String SCREEN_NAME = "";

   /**
    * Customer User Entitlements Request MC Option
    */
   private static String CUSTOMER_USER_ENTITLEMENTS_REQUEST_MC = "CUSUSRENTITLEMENTSMC";

   /**
    * MAXLENGTH constant
    */
   private static final String MAXLENGTH = "maxlength";

   /**
    * Boolean to know whether the maker checker feature is enabled or not
    */
   private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

   /**
    * URL to retrieve the users data
    */
   private static String GET_CUSTOMER_DATA_URL = EngineContext.getContextPath()
      + EngineContext.getServletPath() + "/screen/AjaxScreen/action/MCCustomerSystemSearchAction";

   /**
    * Generates the form for modifying user information
    * 
    * @param data runData containing all parameters required
    * 
    * @return container with all fields (search form on top of user entitlements grid)
    */
   public ElementContainer changeCustomerUserEntitlementsMC(final RunData data)
   {
      // Kept in the field so that later JSON calls can build modify links back to this screen.
      SCREEN_NAME = data.getScreen();

      // Get the user
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      // Get the option parameter
      final String option = data.getParameters().getString("option", "");

      // Flag indicating if dual control is enabled
      final boolean dualControlEnabled = CSFDualControlCheck.isDualControlEnabled(user);

      // Prepares container that will contain all form elements
      final ElementContainer root = new ElementContainer();

      // User entitlements list search form
      FormFieldRow[] searchFormRows = null;

      // Four fixed search rows, plus two slots for the maker checker fields when both features are
      // on.
      if (makerCheckerEnabled && dualControlEnabled)
      {
         searchFormRows = new FormFieldRow[6];
      }
      else
      {
         searchFormRows = new FormFieldRow[4];
      }

      // Search Last Name
      final FormFieldRow lastNameRow = new FormFieldRow("last_name",
         Localization.getGTPString(language, "LAST_NAME_LABEL"));
      final TextBox lastName = new TextBox("last_name");
      lastName.addAttribute("size", "20");
      lastName.addAttribute(MAXLENGTH, "20");
      lastNameRow.addElement(lastName);
      searchFormRows[0] = lastNameRow;

      // Search First Name
      final FormFieldRow firstNameRow = new FormFieldRow("first_name",
         Localization.getGTPString(language, "FIRST_NAME_LABEL"));
      final TextBox firstName = new TextBox("first_name");
      firstName.addAttribute("size", "20");
      firstName.addAttribute(MAXLENGTH, "20");
      firstNameRow.addElement(firstName);
      searchFormRows[1] = firstNameRow;

      // Search Login Id
      final FormFieldRow loginIdRow = new FormFieldRow("loginId",
         Localization.getGTPString(language, "LOGIN_LABEL"));
      final TextBox loginId = new TextBox("loginId");
      loginId.addAttribute("size", "15");
      loginId.addAttribute(MAXLENGTH, "15");
      loginIdRow.addElement(loginId);
      searchFormRows[2] = loginIdRow;

      // Search by user status
      final FormFieldRow searchLoginStatusRow = new FormFieldRow("searchLoginStatus",
         Localization.getGTPString(language, "PROFILE_STATUS"));
      final Option active = new Option("A")
         .addElement(Localization.getGTPString(language, "XSL_JURISDICTION_ACTIVE_YES"));
      final Option inactive = new Option("I")
         .addElement(Localization.getGTPString(language, "XSL_JURISDICTION_ACTIVE_NO"));
      final Option lock = new Option("L")
         .addElement(Localization.getGTPString(language, "XSL_JURISDICTION_LOCKED"));

      final FilteringSelect outputTypes = new FilteringSelect("searchLoginStatus");
      outputTypes.addElement(new Option("*").addElement(""));
      outputTypes.addElement(active);
      outputTypes.addElement(inactive);
      outputTypes.addElement(lock);

      // Initialize the search status selectbox
      final String profileStatusDefault = DefaultResourceProvider.PROFILE_STATUS_DEFAULT_SEARCH_OPTION;
      // Maps the configured default status to an option index, following the order in which the
      // options were added: "*" is 0, "A" is 1, "I" is 2, and both "S" and "L" select 3, the
      // locked option. Any other value selects nothing explicitly.
      switch (profileStatusDefault)
      {
         case "*":
            outputTypes.selectOption(0);
            break;
         case "A":
            outputTypes.selectOption(1);
            break;
         case "I":
            outputTypes.selectOption(2);
            break;
         case "S":
         case "L":
            outputTypes.selectOption(3);
            break;
         default:              
      }

      searchLoginStatusRow.addElement(outputTypes);
      searchFormRows[3] = searchLoginStatusRow;

      /*
       * Maker Checker fields * If Maker Checker or Dual Control is not enabled, do not display
       * Maker Checker search fields
       */
      if (makerCheckerEnabled && dualControlEnabled)
      {
         // Special Case includes the MCStatus in the list
         final List<com.oblatro.portal.common.tools.MakerCheckerStatus> specialCases = new ArrayList<com.oblatro.portal.common.tools.MakerCheckerStatus>();

         // Exclusions indicates the MCStatus that must be not be included in the
         // list.
         final List<com.oblatro.portal.common.tools.MakerCheckerStatus> excludeSpecialCases = new ArrayList<com.oblatro.portal.common.tools.MakerCheckerStatus>();
         // These statuses are kept out of the maker checker status search list; specialCases stays
         // empty, so no status is forced into the list.
         excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
         excludeSpecialCases.add(MakerCheckerStatus.N002_AN);
         excludeSpecialCases.add(MakerCheckerStatus.N002_AD);
         excludeSpecialCases.add(MakerCheckerStatus.N002_RD);
         excludeSpecialCases.add(MakerCheckerStatus.N002_RN);
         excludeSpecialCases.add(MakerCheckerStatus.N002_DN);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);
         // Fills the maker checker rows starting at index 4, the first slot after the four fixed
         // rows; the array has six slots only in this branch.
         MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, 4, specialCases,
            excludeSpecialCases);
      }

      // The search form is tied to the same request option that the grid store sends, so the
      // search and the data action refer to the same query.
      root.addElement(getSearchForm(searchFormRows, CUSTOMER_USER_ENTITLEMENTS_REQUEST_MC, data,
         false));

      // User grid
      final DataStore store = new ItemFileReadStore("customerUserEntitlementsStore",
         GET_CUSTOMER_DATA_URL + "?ajaxoption=" + CUSTOMER_USER_ENTITLEMENTS_REQUEST_MC + "&option="
            + option);

      // Table header
      final List headersToExclude = new ArrayList();

      // Selects the header set by id: 8 when maker checker and dual control are both on, otherwise
      // 0. No headers are excluded.
      final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(
         makerCheckerEnabled && dualControlEnabled ? 8 : 0,
         headersToExclude, language);

      final Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
      customAttributes.put("noDataMessage",
         Localization.getString(language, "TABLE_NO_USER_DATA"));
      customAttributes.put("loadingMessage",
         Localization.getString(language, "TABLE_LOADING_USER_DATA"));
      // The sort rule must match the header layout chosen above; the maker checker layout has more
      // columns, so a different column is made unsortable.
      if (makerCheckerEnabled && dualControlEnabled)
      {
         customAttributes.put("canSort", "oblatro.grid.noSortOnSixthColumn");
      }
      else
      {
         customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
      }

      // Data is not escaped in the grid because the ACTION cell holds link HTML; the name cells
      // are encoded on the server instead, and the "&nbsp;" placeholders must render as spaces.
      customAttributes.put("escapeHTMLInData", "false");

      final EnhancedDataGrid grid = new EnhancedDataGrid("customerUserEntitlementsGrid", store,
         headers, customAttributes);
      root.addElement(grid);

      return root;
   }

   /**
    * Reads the data from the database and returns it as JSON data to the browser
    * 
    * @param data as runData
    * 
    * @return the JSON string containing user data
    */
   public JSONObject getCustomerUserEntitlementsJSONMC(final RunData data)
   {

      final GTPUser user = (GTPUser) data.getUser();

      final String language = user.getLanguage();

      data.getParameters().getString("actor");
      final JSONObject usersJson = new JSONObject();

      final boolean dualControlEnabled = CSFDualControlCheck.isDualControlEnabled(user);

      try
      {
         // User list
         final UserTnxComparator comparator = new UserTnxComparator();

         // Orders users by last name in descending order, both when loading and when sorting again
         // below.
         comparator.setAscending(false);
         comparator.setComparatorField("LAST_NAME");

         final GTPCompany currentCompany = GTPSecurity
            .getCompany(user.getCompany(), user.getCompanyType());

         final GTPUserTnxSet usersTnxSet = UserAccountTnxSet
            .getAccountsUserTnxList(currentCompany, comparator);
         // Sorting happens before filtering, so the filtered set keeps the last name order.
         usersTnxSet.sort(comparator);

         // Search initialisation
         MakerCheckerTools.filterOnSearchCriteria(data,
            makerCheckerEnabled && dualControlEnabled, usersTnxSet);

         // User entitlement attributes
         usersJson.put("identifier", "LOGIN_ID");
         // The identifier and label tell the browser store that LOGIN_ID is the key of each item
         // and NAME is its display text.
         usersJson.put("label", "NAME");

         final JSONArray usersArr = getDisplayableUserEntitlementList(data, user, language,
            usersTnxSet);

         usersJson.put("items", usersArr);
      }
      catch (final Exception e)
      {
         // On any failure, the error is rendered through the tracer and the method still returns
         // usersJson. It then holds only the keys put before the failure, for example no "items"
         // when loading the users throws.
         final GTPException tracer = new GTPException(data, "Change Customer User Account", e);
         tracer.toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      return usersJson;
   }

   /**
    * add the columns details of all the user one by one to the organized list.
    * 
    * @param data
    * @param loggedInUser
    * @param language
    * @param usersList
    * @return the list of users with the column details organized
    * @throws GTPException
    * 
    */
   private JSONArray getDisplayableUserEntitlementList(final RunData data, final GTPUser loggedInUser,
      final String language, final GTPUserTnxSet usersList) throws GTPException
   {
      final JSONArray usersArr = new JSONArray();

      // An element can be either a GTPUserTnx or a plain GTPUser. Both are read through the
      // GTPUser type, since GTPUserTnx is assignable to it.
      for (final Iterator itr = usersList.elements(); itr.hasNext();)
      {
         GTPUser tempUser = null;
         GTPUserTnx tempUserTnx = null;

         final Object objUserTnx = itr.next();
         if (objUserTnx instanceof GTPUserTnx)
         {
            tempUserTnx = (GTPUserTnx) objUserTnx;
            tempUser = tempUserTnx;
         }
         else
         {
            tempUser = (GTPUser) objUserTnx;
         }

         // Missing values become "&nbsp;" so that the grid cells are never empty. These raw values
         // are used first, unencoded, for the modify link.
         String lastName = tempUser.getLastName() != null ? tempUser.getLastName() : "&nbsp;";
         String firstName = tempUser.getFirstName() != null ? tempUser.getFirstName() : "&nbsp;";
         String loginName = tempUser.getName() != null ? tempUser.getName() : "&nbsp;";

         // User Status Login
         final String actvFlag = tempUser.getActvFlag() != null ? Localization.getGTPString(language,
            "N020_" + tempUser.getActvFlag()) : "&nbsp;";
         String statusColumn = "";
         String makerUserNameColumn = "";

         final StringBuilder actions = new StringBuilder();

         // Modify action
         final A anchorModify = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
            "MODIFY_FEATURES", "USER_ENTITLEMENTS_ASSIGNMENT_MC", loginName, null, null, null, "EDIT",
            null);
         // buildAnchor can return null, and then the row has an empty ACTION cell.
         if (anchorModify != null)
         {
            actions.append(anchorModify);
         }

         // The names are HTML-encoded only after the link is built, so the link gets the raw login
         // name while the displayed cells get the encoded one. Null names keep the "&nbsp;"
         // placeholder without encoding.
         lastName = tempUser.getLastName() != null ? SecurityUtils.encodeHTML(lastName) : "&nbsp;";
         firstName = tempUser.getFirstName() != null ? SecurityUtils.encodeHTML(firstName) : "&nbsp;";
         loginName = tempUser.getName() != null ? SecurityUtils.encodeHTML(loginName) : "&nbsp;";

         // Hashtable accepts no null values, which is one reason every name above falls back to
         // "&nbsp;" instead of null.
         final Map extraJSONProperties = new Hashtable();
         extraJSONProperties.put("LOGIN_ID", loginName);
         extraJSONProperties.put("NAME",
            Utils.getFirstNameLastName(firstName, lastName, false));
         extraJSONProperties.put("ACTV_FLAG", actvFlag);
         // The STATUS and MAKER_USER columns exist only in the maker checker header layout, so
         // they are added under the same two-flag condition that chose header set 8.
         if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(loggedInUser))
         {
            extraJSONProperties.put("STATUS", statusColumn);
            extraJSONProperties.put("MAKER_USER", makerUserNameColumn);
         }
         extraJSONProperties.put("ACTION", actions.toString());

         usersArr.put(JSONUtils.toJSON(extraJSONProperties));
      }

      return usersArr;
   }
}
