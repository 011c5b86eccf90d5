/*
 * Builds a user-authentication list screen with maker-checker (dual control) support: a search
 * form, a Dojo data grid and, when permitted, an add-new-user button. The grid's store loads its
 * rows over AJAX from a search action URL. getUserListJSONMC produces rows in the shape that store
 * reads: it loads the company's users and pending user transactions ordered by last name, filters
 * them on the submitted criteria, and turns each one into a JSON item through
 * getDisplayableUserList. Dual control must be enabled both globally and for the current user, and
 * it adds search rows, status and maker columns, and cancel and check links.
 * getDisplayableUserList builds its links from the static SCREEN_NAME, which only selectUserListMC
 * sets, so rows requested before any screen render get links with an empty screen name.
 */
package com.oblatro.portal.systemfeatures.makerchecker.customer.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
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
import org.apache.ecs.html.Option;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

public class CSFCustomerUserAuthenticationListMCPortlet extends ActionPortlet 
{
   /**
    * Sent as the ajaxoption value in the grid store's URL and also passed to getSearchForm, so the
    * form and the store use the same request key.
    */
   private static String USER_LIST_FOR_AUTHENTICATION_REQUEST_MC = "USRLISTFORUSERAUTHMC";
   
   /**
    * Computed once at class load from the engine's context and servlet paths.
    */
   private static String GET_CUSTOMER_DATA_URL = EngineContext.getContextPath() 
   + EngineContext.getServletPath() +  "/screen/AjaxScreen/action/MCCustomerSystemSearchAction";
   
   /**
    * Static and mutable, so all instances and requests share it. Each selectUserListMC call
    * overwrites it, and the last value written is the one the link builders in
    * getDisplayableUserList use.
    */
   private static String SCREEN_NAME = "";

   /**
    * Read once when an instance is created. The per-user dual-control check is still made on every
    * call.
    */
   private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled(); 
 
   /**
    * Returns an object whose "items" array holds one entry per listed user or pending user
    * transaction, or an empty object if any step fails.
    */
   public JSONObject getUserListJSONMC(RunData data)
   {
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      JSONObject usersJson = new JSONObject();

      // Maker-checker behaviour (filtering, extra columns, cancel and check links) needs both the
      // global switch and the user's dual-control setting.
      boolean isMCEnabled = makerCheckerEnabled 
      && CSFDualControlCheck.isDualControlEnabled(user); 

      try
      {
         final GTPCompany currentCompany = GTPSecurity.getCompany(user
               .getCompany(), user.getCompanyType());

         // The comparator fixes the row order, keyed on LAST_NAME, and the JSON array keeps that
         // order because it is filled by iterating the set.
         final UserTnxComparator userTnxComparator = new UserTnxComparator(
               "LAST_NAME", false);
         GTPUserTnxSet usersTnxSet = GTPSecurity.getUserTnxList(
               currentCompany, userTnxComparator);

         // Narrows usersTnxSet to the entries matching the request's search parameters before any
         // row is built.
         MakerCheckerTools.filterOnSearchCriteria(data, isMCEnabled, usersTnxSet);

         JSONArray usersArr = getDisplayableUserList(data, user, language,
               isMCEnabled, usersTnxSet);

         // Dojo's ItemFileReadStore reads its rows from the "items" key.
         usersJson.put("items", usersArr);
      }
      catch (Exception e)
      {
         // Reporting error
         new GTPException(data, "Change User Authentication", e)
         .toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }

      // The put is the last statement in the try, so after any exception the object comes back
      // with no "items" key. The error is reported through GTPException instead.
      return usersJson;
   }

   /**
    * Renders the whole list screen. It also records the screen name that later row links are built
    * from.
    */
   public ElementContainer selectUserListMC(final RunData data)
   {
      // This must run before getDisplayableUserList builds links, because those links read
      // SCREEN_NAME.
      SCREEN_NAME = data.getScreen();

      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final String option = data.getParameters().getString("option", "");

      final ElementContainer root = new ElementContainer();
      FormFieldRow[] searchFormRows = null;

      // Dual control needs six form rows: the four built below, plus two that
      // buildSearchFormCommon fills at indexes 4 and 5.
      if (makerCheckerEnabled && CSFDualControlCheck
            .isDualControlEnabled(user))
      {
         searchFormRows = new FormFieldRow[6];
      }
      else {
         searchFormRows = new FormFieldRow[4];
      }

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

      FormFieldRow searchLoginStatusRow = new FormFieldRow("searchLoginStatus",
            Localization.getGTPString(language, "PROFILE_STATUS"));

      final Option active = new Option("A").addElement(Localization
            .getGTPString(language, "XSL_JURISDICTION_ACTIVE_YES"));

      final Option inactive = new Option("I").addElement(Localization
            .getGTPString(language, "XSL_JURISDICTION_ACTIVE_NO"));

      final Option lock = new Option("L").addElement(Localization.getGTPString(
            language, "XSL_JURISDICTION_LOCKED"));

      FilteringSelect outputTypes = new FilteringSelect("searchLoginStatus");
      outputTypes.addElement(new Option("*").addElement(""));
      outputTypes.addElement(active);
      outputTypes.addElement(inactive);
      outputTypes.addElement(lock);
      // Preselects one option by its position among the four options added just above, so
      // reordering those additions changes the default.
      outputTypes.selectOption(1);
      searchLoginStatusRow.addElement(outputTypes);
      searchFormRows[3] = searchLoginStatusRow;

      // specialCases and excludeSpecialCases are passed to buildSearchFormCommon, which builds the
      // maker-checker search rows from them.
      if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user))
      {
         List<MakerCheckerStatus> specialCases =  new ArrayList<>();
         List<MakerCheckerStatus> excludeSpecialCases  = new ArrayList<>();
         specialCases.add(MakerCheckerStatus.N002_AAM);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);
         // The start index 4 places the maker-checker rows right after the status row, in the two
         // extra slots of the six-row array.
         MakerCheckerTools.buildSearchFormCommon(language, searchFormRows,
               4, specialCases, excludeSpecialCases);
      }

      root.addElement(getSearchForm(searchFormRows,
            USER_LIST_FOR_AUTHENTICATION_REQUEST_MC, data, false));

      // The store URL carries the ajaxoption key and this request's option parameter, so each AJAX
      // row fetch is tied to the same option.
      final DataStore store = new ItemFileReadStore("customerUserStore",
            GET_CUSTOMER_DATA_URL + "?ajaxoption="
                  + USER_LIST_FOR_AUTHENTICATION_REQUEST_MC + "&option="
                  + option);

      // The list stays empty, so no header is removed from the set the factory returns.
      final List headersToExclude = new ArrayList<>();

      // The header set is chosen by the same dual-control condition that decides whether the JSON
      // rows carry STATUS and MAKER_USER, so the columns and row keys stay aligned.
      final DataGridHeader[] headers = DataGridHeaderFactory
            .getDataGridHeaders(
                  makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user) ? 8 : 0,
                  headersToExclude, language);

      final Map customAttributes = new HashMap<>();
      customAttributes.put("caption", Localization.getString(language,
            "TABLE_CAPTION_USERS_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language,
            "TABLE_NO_USER_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language,
            "TABLE_LOADING_USER_DATA"));
      // Without dual control a row has four keys (LOGIN_ID, NAME, ACTV_FLAG, ACTION), and with it
      // two more (STATUS, MAKER_USER) for six. The sort-guard function is switched by the same
      // condition.
      if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user))
      {
         customAttributes.put("canSort",
         "oblatro.grid.noSortOnSixthColumn");
      }
      else {
         customAttributes.put("canSort",
         "oblatro.grid.noSortOnFourthColumn");
      }
      // ACTION holds anchor markup, so escaping is off in the grid. For that reason
      // getDisplayableUserList HTML-encodes the names and login itself.
      customAttributes.put("escapeHTMLInData", "false");

      final EnhancedDataGrid grid = new EnhancedDataGrid("customerUserGrid",
            store, headers, customAttributes);
      root.addElement(grid);

      // The same parameter set drives both the permission lookup and the button's link, so the
      // button only points where the check allowed.
      final RequestParametersSet paramsAddSet = new RequestParametersSet()
      .add(new RequestParameter("operation", "ADD_FEATURES"))
      .add(new RequestParameter("option",
      "USER_AUTHENTICATION_MAINTENANCE_MC"));

      // The add button appears only if the user's ACL grants the permission derived from the
      // screen name and these parameters, for the user's entities.
      if (GTPSecurityCheck.hasPermission(
            ((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
                  paramsAddSet), ((GTPUser) data.getUser()).getEntities()))
      {
         final Div actions = new Div();
         actions.setClass("widgetContainer portlet-list-screen-button");
         DojoButton addButton = new DojoButton(Localization.getGTPString(
               language, "TABLE_ADD_NEW_USER"));

         final A anchorAdd = AnchorBuilder.newGETAnchor(addButton,
               SCREEN_NAME, paramsAddSet);
         // Only the anchor's href is used. The button navigates through onClick, and the anchor
         // element itself is never added to the page.
         addButton.addAttribute("onClick", "location.href='"
               + anchorAdd.getAttribute("href") + "'");
         actions.addElement(addButton);

         root.addElement(actions);
      }

      return root;
   }

   /**
    * Converts each set entry into a JSON row. Pending transactions get maker-checker status and
    * cancel, check or display links, while plain users get modify and display links.
    */
   private JSONArray getDisplayableUserList(RunData data,
         GTPUser loggedInUser, String language, boolean isMCEnabled, GTPUserTnxSet usersTnxSet) throws Exception
   {
      JSONArray usersArr = new JSONArray();
      // Entries are either GTPUserTnx (a pending change) or plain GTPUser. Which one decides the
      // branch taken below.
      Iterator itr = usersTnxSet.elements();

      while (itr.hasNext())
      {
         GTPUser tempUser = null;
         GTPUserTnx tempUserTnx = null;
         Object objUserTnx = itr.next();

         if (objUserTnx instanceof GTPUserTnx)
         {
            tempUserTnx = (GTPUserTnx) objUserTnx;
            // A non-null tempUserTnx marks the row as a pending transaction for all later checks.
            tempUser = tempUserTnx;
         }
         else {
            tempUser = (GTPUser) objUserTnx;
         }

         // Missing names fall back to "&nbsp;", so the values below are never null.
         String lastName = (tempUser.getLastName() != null) ? tempUser
               .getLastName() : "&nbsp;";
               String firstName = (tempUser.getFirstName() != null) ? tempUser
                     .getFirstName() : "&nbsp;";
                     String loginName = (tempUser.getName() != null) ? tempUser
                           .getName() : "&nbsp;";

                           // The flag is localized through a built key. For example, a flag "A"
                           // looks up "N020_A".
                           String actvFlag = (tempUser.getActvFlag() != null) 
                           ? Localization.getGTPString(language, "N020_" + tempUser.getActvFlag())
                           : "&nbsp;";

                           // These stay empty for plain users and for transactions that fail the
                           // company check.
                           String statusColumn = "";
                           String makerUserNameColumn = "";

                           final StringBuilder actions = new StringBuilder();

                           if (tempUserTnx != null)
                           {
                              Integer makerId = tempUserTnx.getMakerId();
                              Integer checkerId = tempUserTnx.getCheckerId();
                              String tnxStatCode = tempUserTnx.getTnxStatCode();
                              String tnxTypeCode = tempUserTnx.getTnxTypeCode();

                              // The maker name and transaction status are shown only when this
                              // check passes. Otherwise the status column shows the locked message
                              // for "01".
                              if (MakerCheckerTools.isMakerCheckerCompanySame(data, 
                                    "COMPANY_SAME_OPERATION", makerId, checkerId))
                              {
                                 makerUserNameColumn = (tempUserTnx.getMakerUserName() == null) 
                                 ? "" : SecurityUtils.encodeHTML(tempUserTnx.getMakerUserName());
                                 statusColumn = MakerCheckerTools.getTransactionStatus(tempUserTnx
                                       .getTnxTypeCode(), tempUserTnx.getTnxStatCode(), language);
                              }
                              else {
                                 statusColumn = MakerCheckerTools.getLockedStatusMessage(data, "01");
                              }

                              // Cancel and check links need dual control, but the display link
                              // below does not.
                              if (isMCEnabled)
                              {
                                 // The names are still raw here because encoding happens later.
                                 // They are joined with no separator, so first name "Ann" and last
                                 // name "Lee" are passed as "AnnLee".
                                 final A anchorCancel = MakerCheckerTools.buildAnchor(data, 
                                       SCREEN_NAME, "CANCEL_FEATURES",
                                       "USER_AUTHENTICATION_MAINTENANCE_MC", loginName, null, null,
                                       null, "CANCEL", firstName + lastName);
                                 // A cancel link needs all of the following: an anchor was built,
                                 // the type code is "53", the operation is valid for the status
                                 // and type, the maker-checker-same test fails, and the company
                                 // check passes.
                                 if ((anchorCancel != null)
                                       && "53".equals(tnxTypeCode)
                                       && MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode)
                                       && (!MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", 
                                             makerId, checkerId, tnxStatCode, tnxTypeCode)))
                                 {
                                    if (MakerCheckerTools.isMakerCheckerCompanySame(data, "CANCEL_FEATURES", 
                                          makerId, checkerId))
                                    {
                                       actions.append(anchorCancel);
                                    }
                                 }

                                 final A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(
                                       data, SCREEN_NAME, "CHECK_FEATURES",
                                       "USER_AUTHENTICATION_MAINTENANCE_MC", loginName, null, null,
                                       null, "CHECK", null);
                                 // The check link uses the same chain of conditions as cancel,
                                 // with CHECK_FEATURES as the operation.
                                 if ((anchorApproveOrRejectOrReturn != null)
                                       && "53".equals(tnxTypeCode)
                                       && MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode, tnxTypeCode)
                                       && (!MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", 
                                             makerId, checkerId, tnxStatCode, tnxTypeCode)))
                                 {
                                    if (MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES", 
                                          makerId, checkerId))
                                    {
                                       actions.append(anchorApproveOrRejectOrReturn);
                                    }
                                 }
                              }

                              final A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                                    "DISPLAY_FEATURES", "USER_AUTHENTICATION_MAINTENANCE_MC",
                                    loginName, null, null, null, "DISPLAY", null);
                              // This tests the opposite type code from cancel and check, so a
                              // pending row never gets a display link together with those links.
                              if ((anchorDisplay != null)
                                    && !"53".equals(tnxTypeCode)
                                    && MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode, tnxTypeCode))
                              {
                                 actions.append(anchorDisplay);
                              }

                           }
                           else
                           {
                              // Plain users get modify and display links whenever the anchors can
                              // be built, whether or not dual control is on.
                              final A anchorModify = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                                    "MODIFY_FEATURES", "USER_AUTHENTICATION_MAINTENANCE_MC",
                                    loginName, null, null, null, "EDIT", null);
                              if (anchorModify != null)
                              {
                                 actions.append(anchorModify);
                              }

                              final A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                                    "DISPLAY_FEATURES", "USER_AUTHENTICATION_MAINTENANCE_MC",
                                    loginName, null, null, null, "DISPLAY", null);
                              if (anchorDisplay != null)
                              {
                                 actions.append(anchorDisplay);
                              }

                           }

                           // Encoding runs after the links are built. The ternary checks the
                           // getter again so that the "&nbsp;" fallback is not encoded into
                           // visible text.
                           lastName = (tempUser.getLastName() != null) ? SecurityUtils
                                 .encodeHTML(lastName) : "&nbsp;";
                                 firstName = (tempUser.getFirstName() != null) ? SecurityUtils
                                       .encodeHTML(firstName) : "&nbsp;";
                                       loginName = (tempUser.getName() != null) ? SecurityUtils
                                             .encodeHTML(loginName) : "&nbsp;";

                                             // A Hashtable rejects null values, so every value put
                                             // must be non-null. The fallbacks above give that for
                                             // the name and login fields.
                                             final Map extraJSONProperties = new Hashtable<>();
                                             extraJSONProperties.put("LOGIN_ID", loginName);
                                             extraJSONProperties.put("NAME", Utils.getFirstNameLastName(firstName,
                                                   lastName, false));
                                             extraJSONProperties.put("ACTV_FLAG", actvFlag);
                                             // These keys are added under the same condition that
                                             // chose the grid's header set and sort guard.
                                             if (isMCEnabled)
                                             {
                                                extraJSONProperties.put("STATUS", statusColumn);
                                                extraJSONProperties.put("MAKER_USER", makerUserNameColumn);
                                             }
                                             extraJSONProperties.put("ACTION", actions.toString());

                                             // Rows are appended in the set's iteration order,
                                             // which is the last-name order from the comparator.
                                             usersArr.put(JSONUtils.toJSON(extraJSONProperties));
      }
      return usersArr;
   }
}
