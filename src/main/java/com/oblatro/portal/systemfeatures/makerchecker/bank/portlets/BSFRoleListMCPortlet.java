/*
 * Builds the bank role listing screen and the JSON rows behind it. changeRoleMC assembles a search
 * form, a data grid whose ItemFileReadStore points at an AJAX search URL tagged with BROLEMC, and
 * an optional add-role button. getRoleJSONMC loads the company's roles, filters them on the
 * submitted search criteria and wraps the rows from getDisplayableRoles in the
 * identifier/label/items structure such a store reads. Every path branches on
 * GTPSecurity.isMakerCheckerEnabled(): when it is on, roles come from the maker-checker
 * transaction ACL, the search form gains status rows, and each JSON row carries STATUS and
 * MAKER_USER values.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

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
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPRoleTnx;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This portlet is used to select and process operations on a list of ACL roles.
 * 
 * This portlet represents the entry point for role management: from there, a
 * user with role management permissions can create, modify, or delete roles.
 * 
 */
public class BSFRoleListMCPortlet extends ActionPortlet
{

   /**
    * Request tag shared by the store URL (as ajaxoption) and the search form built in
    * buildSearchFormRole, so both name the same AJAX request.
    */
   private static final String BANK_ROLE_REQUEST_MC = "BROLEMC";

   /**
    * Computed once when the class is initialised, from the engine's context and servlet paths at
    * that moment; each call to changeRoleMC then appends its own query string.
    */
   private static String GET_BANK_MC_DATA_URL = EngineContext
      .getContextPath()
      + EngineContext.getServletPath()
      + "/screen/AjaxScreen/action/MCBankSystemSearchAction";

   /**
    * Change Role screen
    * 
    * @param data : the request context
    * @return the Role list transaction
    */
   public ElementContainer changeRoleMC(RunData data)
   {
      // The screen name is sent in the store URL as screenName, and getDisplayableRoles reads it
      // back from that parameter to build row links pointing at this same screen.
      final String SCREEN_NAME = data.getScreen();
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      // Defaults to an empty string so the store URL carries "option=" rather than a null.
      final String option = data.getParameters().getString("option", "");

      ElementContainer root = new ElementContainer();

      // The search form is added to root before the grid, so it renders above it.
      buildSearchFormRole(data, language, root);

      // Create the store: location of data
      DataStore store =
         new ItemFileReadStore("bankRoleStore", GET_BANK_MC_DATA_URL + "?ajaxoption="
            + BANK_ROLE_REQUEST_MC + "&option=" + option + "&screenName=" + SCREEN_NAME);

      // Build the grid
      final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(9, null, language);
      // Set parameters
      Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language,
         "TABLE_CAPTION_ROLES_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_ROLE_DATA"));

      // Passed to the grid as a literal array string; together with canSort it keeps the
      // action-style columns from being sorted.
      customAttributes.put("noSortColumnIndex", "[4,6]");
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_ROLE_DATA"));

      // The grid's sort hook is picked by the maker-checker flag, because the column layout the
      // grid shows differs when status columns are present.
      customAttributes.put("canSort",
         (GTPSecurity.isMakerCheckerEnabled()) ? "oblatro.grid.noSortOnSixthColumn"
            : "oblatro.grid.noSortOnFourthColumn");

      EnhancedDataGrid grid =
         new EnhancedDataGrid("bankRoleGrid", store, headers, customAttributes);

      root.addElement(grid);

      // Build the global operation (add role)
      RequestParametersSet paramsAddSet =
         new RequestParametersSet()
            .add(new RequestParameter("operation", "ADD_FEATURES"))
            .add(new RequestParameter("option", "ROLE_MAINTENANCE_MC"));

      // The add button appears only when the user's company type is "02" and the user's ACL grants
      // the permission derived from this screen plus operation ADD_FEATURES and option
      // ROLE_MAINTENANCE_MC; otherwise no actions div is added at all.
      if (user.getCompanyType().equals("02")
         && GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), user
               .getEntities()))
      {
         Div actions = new Div();
         actions.setClass("widgetContainer portlet-list-screen-button");
         DojoButton addButton =
            new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_ROLE"));
         // The anchor is built only to obtain its href; it is never added to the page, and the
         // button navigates by copying that href into its onClick.
         A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
         addButton.addAttribute("onClick", "location.href='"
            + anchorAdd.getAttribute("href") + "'");
         actions.addElement(addButton);
         root.addElement(actions);
      }

      return root;
   }

   /**
    * Get the JSON data for the role listing
    * 
    * @param data : the request context
    * @return the JSON for the role listing
    */
   public JSONObject getRoleJSONMC(RunData data)
   {
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();

      // Created outside the try block, so if any step throws, the exception is logged and the
      // object is returned as filled so far: empty, or with identifier and label but no items.
      final JSONObject jsonData = new JSONObject();

      try
      {
         GTPRoleSet roleTnxSet = null;

         // Get the ACL for this company
         GTPCompany currentCompany =
            GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());

         // With maker-checker on, roles are read from the transaction ACL, whose set may hold
         // GTPRoleTnx entries; otherwise they come from the live ACL. getDisplayableRoles handles
         // both kinds of element.
         if (GTPSecurity.isMakerCheckerEnabled())
         {
            roleTnxSet = GTPSecurity.getACLMCTnx(currentCompany).getRoles();
         }
         else
         {
            // Read existing roles from ACL
            roleTnxSet = GTPSecurity.getACL(currentCompany).getRoles();
         }

         // get search criteria
         Set sortedRoles =
            MakerCheckerTools.filterOnSearchCriteriaRole(data, GTPSecurity.isMakerCheckerEnabled(),
               roleTnxSet);

         // Set the grid identifier
         jsonData.put("identifier", "REFERENCE");
         // REFERENCE, the role name, is the unique item key and DESCRIPTION the display label,
         // matching the keys each row sets in getDisplayableRoles.
         jsonData.put("label", "DESCRIPTION");

         // The maker-checker flag is read again here and decides whether rows get transaction
         // links and the STATUS and MAKER_USER keys.
         JSONArray arr = getDisplayableRoles(data, user, language, sortedRoles,
            GTPSecurity.isMakerCheckerEnabled());

         jsonData.put("items", arr);
      }
      catch (Exception e)
      {
         // Log the error
         new GTPException(data, "Change Role", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }

      return jsonData;
   }

   /**
    * @param data the request data
    * @param language the language of the user
    * @param root the ElementContainer
    */
   protected void buildSearchFormRole(RunData data, String language, ElementContainer root)
   {
      // Sized to hold the rows that follow: one slot for the reference box, and three when
      // maker-checker is on so the common status rows have room.
      FormFieldRow[] searchFormRows = null;

      if (GTPSecurity.isMakerCheckerEnabled())
      {
         searchFormRows = new FormFieldRow[3];
      }
      else
      {
         searchFormRows = new FormFieldRow[1];
      }

      FormFieldRow referenceRow =
         new FormFieldRow("reference", Localization.getGTPString(language, "REFERENCE_LABEL"));

      TextBox reference = new TextBox("reference");
      reference.addAttribute("size", "50");
      // Shows 50 characters but accepts up to 60.
      reference.addAttribute("maxlength", "60");
      referenceRow.addElement(reference);
      searchFormRows[0] = referenceRow;

      if (GTPSecurity.isMakerCheckerEnabled())
      {
         final GTPUser user = (GTPUser) data.getUser();
         // specialCases stays empty; only the exclusion list is filled before being passed on.
         List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();
         List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();

         // remove special cases not applicable to group users
         if (GTPSecurity.isGroup(user))
         {
            // Group users lose N002_AAM plus the six N002_B* statuses (seven in all); company
            // users lose those same seven and also AN, DN, RN, AD and RD, twelve in all.
            excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);
         }
         else
         {
            // Remove from the options of status for companies
            excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_AN);
            excludeSpecialCases.add(MakerCheckerStatus.N002_DN);
            excludeSpecialCases.add(MakerCheckerStatus.N002_RN);
            excludeSpecialCases.add(MakerCheckerStatus.N002_AD);
            excludeSpecialCases.add(MakerCheckerStatus.N002_RD);
            // remove special cases related to group
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
         }

         // Receives the row array and index 1, the first slot after the reference row.
         MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, 1, specialCases,
            excludeSpecialCases);

      }

      // The form is tied to BANK_ROLE_REQUEST_MC, the same tag the grid's store URL carries.
      root.addElement(getSearchForm(searchFormRows, BANK_ROLE_REQUEST_MC, data, false));
   }

   /**
    * Build JSON for displayable roles
    * 
    * @param data the request data
    * @param user the user
    * @param language the language of the user
    * @param sortedRoles the roles to display
    * @param isMCEnabled the maker checkers status
    * @return a JSONArray containing the displayable roles
    * @throws JSONException on error
    * @throws Exception on error
    */
   protected JSONArray getDisplayableRoles(RunData data, GTPUser user, String language,
      Set sortedRoles, boolean isMCEnabled) throws JSONException, Exception
   {
      // Declared outside the loop but reassigned for every role before use, so no value leaks from
      // one row to the next.
      String roleDest = null;
      // This is the screenName the store URL set in changeRoleMC; it defaults to empty if the
      // parameter is absent.
      final String SCREEN_NAME = data.getParameters().getString("screenName", "");
      final JSONArray arr = new JSONArray();

      // The set is raw; each element must be a GTPRoleTnx or a GTPRole, since any other type fails
      // the cast below with a ClassCastException that propagates to the caller.
      for (Object objRole : sortedRoles)
      {
         GTPRole tmpRole = null;
         GTPRoleTnx tmpRoleTnx = null;

         // A transaction is also a GTPRole, so tmpRole always holds the row's data, while a
         // non-null tmpRoleTnx marks the row as a maker-checker transaction.
         if (objRole instanceof GTPRoleTnx)
         {
            tmpRoleTnx = (GTPRoleTnx) objRole;
            tmpRole = tmpRoleTnx;
         }
         else
         {
            tmpRole = (GTPRole) objRole;
         }

         String statusColumn = "";
         String makerUserNameColumn = "";
         String role = tmpRole.getName();
         String roleDescription = tmpRole.getDescription();
         roleDest = tmpRole.getDest();

         // A role without a description is labelled by its name, e.g. a role named "audit" with no
         // description shows "audit".
         if (roleDescription == null)
         {
            roleDescription = role;
         }

         int ownerId = tmpRole.getOwnerId();

         // The three built-in admin roles produce no row at all, so they never appear in the grid.
         // A role with a null name would throw here.
         if (!role.equals("sy_admin_user") && !role.equals("sy_bank_admin_user")
            && !role.equals("sy_bank_group_admin_user"))
         {
            StringBuilder actions = new StringBuilder();

            // Transaction links only for role transactions not in status 04
            if (tmpRoleTnx != null && !"04".equals(tmpRoleTnx.getTnxStatCode()))
            {
               Integer makerId = tmpRoleTnx.getMakerId();
               Integer checkerId = tmpRoleTnx.getCheckerId();
               String tnxStatCode = tmpRoleTnx.getTnxStatCode();
               String tnxTypeCode = tmpRoleTnx.getTnxTypeCode();

               // Status and maker name are filled only when the company-same check passes for
               // COMPANY_SAME_OPERATION; otherwise both stay empty strings.
               if (MakerCheckerTools.isMakerCheckerCompanySame(data, "COMPANY_SAME_OPERATION",
                  makerId, checkerId))
               {
                  makerUserNameColumn =
                     (tmpRoleTnx.getMakerUserName() == null) ? "" : tmpRoleTnx.getMakerUserName();

                  statusColumn =
                     MakerCheckerTools.getTransactionStatus(tmpRoleTnx.getTnxTypeCode(), tmpRoleTnx
                        .getTnxStatCode(), language);
               }

               // Each maker-checker link needs a non-null anchor, an operation valid for the
               // current status and type codes, and a passing company-same check. Maker modify,
               // cancel and check also need isMakerCheckerSame to return false.
               if (isMCEnabled)
               {
                  // Edit link
                  A anchorModifyDraft =
                     MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_DRAFT_FEATURES",
                        "ROLE_MAINTENANCE_MC", role, null, null, null, "EDIT", null);

                  if (anchorModifyDraft != null
                     && (MakerCheckerTools.isValidOperation("MODIFY_DRAFT_FEATURES", tnxStatCode,
                        tnxTypeCode))
                     && (MakerCheckerTools.isMakerCheckerCompanySame(data,
                        "MODIFY_DRAFT_FEATURES", makerId, checkerId))) // MC Only
                  {
                     actions.append(anchorModifyDraft);
                  }

                  // Modify awaiting link
                  A anchorModifyAwaiting =
                     MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_AWAITING_FEATURES",
                        "ROLE_MAINTENANCE_MC", role, null, null, null, "EDIT", null);

                  if (anchorModifyAwaiting != null
                     && (MakerCheckerTools.isValidOperation("MODIFY_AWAITING_FEATURES", tnxStatCode,
                        tnxTypeCode))
                     && (MakerCheckerTools.isMakerCheckerCompanySame(data,
                        "MODIFY_AWAITING_FEATURES", makerId, checkerId))) // MC Only
                  {
                     actions.append(anchorModifyAwaiting);
                  }

                  // Modify by Maker
                  A anchorModifyReturned =
                     MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MAKER_MODIFY_FEATURES",
                        "ROLE_MAINTENANCE_MC", role, null, null, null, "EDIT", null);

                  if (anchorModifyReturned != null
                     && (MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES", tnxStatCode,
                        tnxTypeCode))
                     && (!MakerCheckerTools.isMakerCheckerSame(data, "MAKER_MODIFY_FEATURES",
                        makerId, checkerId, tnxStatCode, tnxTypeCode))
                     && (MakerCheckerTools.isMakerCheckerCompanySame(data,
                        "MAKER_MODIFY_FEATURES", makerId, checkerId)))// MC Only
                  {
                     actions.append(anchorModifyReturned);
                  }

                  // Cancel link
                  A anchorCancel =
                     MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CANCEL_FEATURES",
                        "ROLE_MAINTENANCE_MC", role, null, null, null, "CANCEL", role);

                  if (anchorCancel != null
                     && (MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode,
                        tnxTypeCode))
                     && (!MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", makerId,
                        checkerId, tnxStatCode, tnxTypeCode))
                     && (MakerCheckerTools.isMakerCheckerCompanySame(data, "CANCEL_FEATURES",
                        makerId, checkerId))) //MC Only
                  {
                     actions.append(anchorCancel);
                  }

                  // Approve link
                  A anchorApproveOrRejectOrReturn =
                     MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CHECK_FEATURES",
                        "ROLE_MAINTENANCE_MC", role, null, null, null, "CHECK", null);

                  if (anchorApproveOrRejectOrReturn != null
                     && (MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode,
                        tnxTypeCode))
                     && (!MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId,
                        checkerId, tnxStatCode, tnxTypeCode))
                     && (MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES",
                        makerId, checkerId))) // MC Only
                  {
                     actions.append(anchorApproveOrRejectOrReturn);
                  }
               }

               // Display link
               A anchorDisplay =
                  MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES",
                     "ROLE_MAINTENANCE_MC", role, null, null, null, "DISPLAY", null);

               // This display link sits outside the isMCEnabled block, so a transaction row can
               // still get it when maker-checker is off, as long as the operation is valid for its
               // codes.
               if (anchorDisplay != null
                  && (MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode,
                     tnxTypeCode)))
               {
                  actions.append(anchorDisplay);
               }
            }
            else
            {
               // Edit link
               A anchorModify =
                  MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_FEATURES",
                     "ROLE_MAINTENANCE_MC", role, null, null, null, "EDIT", null);

               if (anchorModify != null)
               {
                  actions.append(anchorModify);
               }

               // Delete link
               A anchorDelete =
                  MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DELETE_FEATURES",
                     "ROLE_MAINTENANCE_MC", role, null, null, null, "DELETE", role);

               // Delete is offered only for roles whose owner id equals the user's company id;
               // roles owned by another company get modify and display links only.
               if (anchorDelete != null && ownerId == user.getCompanyId())
               {
                  actions.append(anchorDelete);
               }

               // Display link
               A anchorDisplay =
                  MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES",
                     "ROLE_MAINTENANCE_MC", role, null, null, null, "DISPLAY", null);

               if (anchorDisplay != null)
               {
                  actions.append(anchorDisplay);
               }
            }

            roleDescription = (roleDescription != null) ? roleDescription : "&nbsp;";

            // A non-null destination is turned into its localised label through the N051 decode
            // table; a null one becomes a non-breaking space so the cell isn't empty.
            roleDest =
               (roleDest != null) ? Localization.getDecode(language, "N051", roleDest) : "&nbsp;";

            // Add those displayable data to the set
            Map extraJSONProperties = new Hashtable();
            // Hashtable rejects null values with a NullPointerException, which is why description,
            // destination and maker name are guarded above.
            extraJSONProperties.put("REFERENCE", role);
            extraJSONProperties.put("DESCRIPTION", roleDescription);
            extraJSONProperties.put("DEST", roleDest);
            // The anchors' HTML is concatenated into a single string in the order they were
            // appended.
            extraJSONProperties.put("ACTION", actions.toString());
            // STATUS and MAKER_USER are added only in maker-checker mode, so non-maker-checker
            // rows carry just four keys.
            if (isMCEnabled)
            {
               extraJSONProperties.put("STATUS", statusColumn);
               extraJSONProperties.put("MAKER_USER", makerUserNameColumn);
            }
            // One JSON object per displayable role, in the iteration order of sortedRoles.
            arr.put(JSONUtils.toJSON(extraJSONProperties));
         }
      }
      // An empty set, or one holding only the three admin roles, yields an empty array.
      return arr;
   }
}
