/*
 * Builds a role-list screen, with a search form and a data grid, and turns a company's roles into
 * the grid's JSON rows. changeRoleMC renders the form and a grid whose store URL carries the
 * ajaxoption, option and listscreen parameters. getRolesDataMC reads the company's roles: the
 * pending-transaction set when maker-checker and the user's dual control are both on, otherwise
 * the plain ACL. It filters them by the search criteria and has getDisplayableRoleList make one
 * row per role, with action links chosen by transaction state, maker/checker identity and company.
 * The static SCREEN_NAME is shared state: changeRoleMC writes it, and row building falls back to
 * it when the request has no listscreen.
 */
package com.oblatro.portal.systemfeatures.makerchecker.customer.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CSFRoleListMCPortlet extends ActionPortlet
{
   /**
    * Sent as the ajaxoption of the grid's store URL and also given to getSearchForm, so the form
    * and the grid use the same request kind.
    */
   private static String ROLE_REQUEST = "ROLEMC";
   private static final String LOCKED_BY_BANK = "LOCKED_BY_BANK";
   private static final String LOCKED_BY_CUSTOMER = "LOCKED_BY_CUSTOMER";
   /**
    * Computed once when the class loads, from the engine's context and servlet paths; changeRoleMC
    * appends the query string to it on each call.
    */
   private static String GET_CUSTOMER_DATA_URL = ""+EngineContext.getContextPath()+EngineContext.getServletPath() +"/screen/AjaxScreen/action/MCCustomerSystemSearchAction";
   private static String SCREEN_NAME = "";
   /**
    * Read once in the constructor and used by getRolesDataMC. changeRoleMC queries GTPSecurity on
    * every call instead, so the two methods read the setting at different times.
    */
   private final boolean makerCheckerEnabled;

   public CSFRoleListMCPortlet()
   {
      makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
   }

   /**
    * Returns a container holding the search form followed by the grid. The grid does not receive
    * rows here; it loads them later from the store URL.
    */
   public ElementContainer changeRoleMC(RunData data)
   {
      // SCREEN_NAME is static, so every instance shares it. The screen is also sent in the grid
      // URL, and getDisplayableRoleList builds its anchors from that request's value.
      SCREEN_NAME = data.getScreen();
      GTPUser user = (GTPUser) data.getUser();

      ElementContainer root = new ElementContainer();

      String language = user.getLanguage();
      // Defaults to an empty string and goes into the store URL unchanged.
      String option = data.getParameters().getString("option", "");
      // Maker-checker mode needs both the global setting and the user's dual-control setting; if
      // either is off, the screen uses the simple layout.
      final boolean makerCheckerMode = GTPSecurity.isMakerCheckerEnabled() && CSFDualControlCheck.isDualControlEnabled(user);

      buildSearchFormRole(data, language, makerCheckerMode, root);
      
      
         // Grid to display the role list
      DataStore store = new ItemFileReadStore("customerRoleStore",GET_CUSTOMER_DATA_URL + "?ajaxoption=" + ROLE_REQUEST + "&option=" + option + "&listscreen=" + data.getScreen());
      // Picks one of two header sets by id, depending on mode. The sort rule below must match that
      // column layout.
      DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(makerCheckerMode ? 10 : 17, null, language);
      Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_ROLES_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_ROLES_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_ROLES_DATA"));
      // Column excluded from sorting depends on the mode
      customAttributes.put("canSort", makerCheckerMode?"oblatro.grid.noSortOnFifthColumn":"oblatro.grid.noSortOnThirdColumn");
      final EnhancedDataGrid grid = new EnhancedDataGrid("customerRoleGrid", store, headers, customAttributes);
      root.addElement(grid);
      
      return root;
   }
   
   /**
    * Builds the store's payload in the identifier/label/items shape that a dojo ItemFileReadStore
    * reads. Any failure is turned into a GTPException rendered for the error message, and the same
    * JSON object is still returned.
    */
   public JSONObject getRolesDataMC(RunData data)
   {

      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      JSONObject jsonData = new JSONObject();
      JSONArray arr;
      final boolean isMCEnabled = makerCheckerEnabled&&CSFDualControlCheck.isDualControlEnabled(user);

      try
      {
         GTPRoleSet roleTnxSet = null;
         // The company is looked up from the user's company id and type, so every listed role
         // belongs to the caller's own company.
         final GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(),user.getCompanyType());
         if (isMCEnabled)
         {
            roleTnxSet = GTPSecurity.getACLMCTnx(currentCompany).getRoles();
         }
         else
         {
            roleTnxSet = GTPSecurity.getACL(currentCompany).getRoles();
         }

         
          // The iteration order of this set becomes the order of the grid's rows.
          Set sortedRoles = MakerCheckerTools.filterOnSearchCriteriaRole(data, isMCEnabled, roleTnxSet);

          arr = getDisplayableRoleList(data, user, language, jsonData, isMCEnabled, sortedRoles);
          // With REFERENCE as the identifier, each row's role name must be unique within the items
          // array.
          jsonData.put("identifier", "REFERENCE");
          jsonData.put("label", "DESCRIPTION");
          jsonData.put("items", arr);
      }
      catch (Exception e)
      {
         // The rendered error element is not kept. If the failure happens before the puts, the
         // caller gets an empty JSON object with no items key.
         new GTPException(data, "Change Role", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      return jsonData;
   }


   /**
    * The row array is sized for the mode: 3 slots with maker-checker, 1 without. Slot 0 is always
    * the reference filter.
    */
   private void buildSearchFormRole(RunData data, String language, final boolean makerCheckerMode, ElementContainer root)
   {
      FormFieldRow[] searchFormRows = null;

      if (makerCheckerMode)
      {
         searchFormRows = new FormFieldRow[3];    
      }
      else
      {
         searchFormRows = new FormFieldRow[1];
      }
      final FormFieldRow roleDescriptionRow = new FormFieldRow("reference", Localization.getGTPString(language, "REFERENCE_LABEL"));
      TextBox roleDescription = new TextBox("reference");
      roleDescription.addAttribute("size", "50");
      roleDescription.addAttribute("maxlength", "60");
      roleDescriptionRow.addElement(roleDescription);
      searchFormRows[0] = roleDescriptionRow; 
      if(makerCheckerMode)
      {
         final GTPUser user = (GTPUser) data.getUser();
         //add the row specific to Role
         List<MakerCheckerStatus> specialCases =  new ArrayList<MakerCheckerStatus> ();
         
         // specialCases stays empty; only the exclusion list changes with the user type. Group
         // users exclude 7 statuses and all other users exclude 12. Both lists contain AAM and the
         // six B statuses; other users also exclude AN, DN, RN, AD and RD.
         List<MakerCheckerStatus> excludeSpecialCases =  new ArrayList<MakerCheckerStatus> () ;
         if(GTPSecurity.isGroup(user)){
            excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);
         }else{
            excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_AN);
            excludeSpecialCases.add(MakerCheckerStatus.N002_DN);
            excludeSpecialCases.add(MakerCheckerStatus.N002_RN);
            excludeSpecialCases.add(MakerCheckerStatus.N002_AD);
            excludeSpecialCases.add(MakerCheckerStatus.N002_RD);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
            
         }
         // Starting at index 1 keeps the reference row in slot 0 and leaves the later slots to the
         // shared status-search rows.
         MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, 1, specialCases,excludeSpecialCases);
      }
      root.addElement(getSearchForm(searchFormRows,ROLE_REQUEST, data, false)); 
   }
   
   
   
   /**
    * Turns each role, or role transaction, into a map of six columns converted to JSON. The links
    * are built with MakerCheckerTools.buildAnchor, and any anchor it returns as null is left out.
    */
   protected JSONArray getDisplayableRoleList(RunData data, GTPUser user,
         String language, JSONObject jsonData, 
         final boolean isMCEnabled, Set sortedRoles) throws JSONException, Exception {
      JSONArray arr = new JSONArray();
      GTPRoleTnx tmpRoleTnx;
      GTPRole tmpRole = null;
      String roleDest = null;
      // This local shadows the static field. The request's listscreen value wins, and the static
      // is only the fallback.
      final String SCREEN_NAME = data.getParameters().getString("listscreen", CSFRoleListMCPortlet.SCREEN_NAME);
     
            for (Object objRole : sortedRoles)
            {
               tmpRole = null;
               tmpRoleTnx = null;
               // GTPRoleTnx is a GTPRole, so both cases share tmpRole. A non-null tmpRoleTnx means
               // the role has a transaction record.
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
                  
               final String role = tmpRole.getName();
               String roleDescription = tmpRole.getDescription();
               roleDest = tmpRole.getDest();
               // When a role has no description, its name is used instead, so the DESCRIPTION
               // column is never blank.
               if (roleDescription == null)
                  roleDescription = role;
               // These three administrative roles are skipped entirely and produce no row.
               if (role.equals("sy_admin_user") || (role.equals("sy_bank_admin_user")) || (role.equals("sy_bank_group_admin_user")))
                  continue;
                  StringBuilder actions = new StringBuilder();
      
                  // A role with no transaction, or whose transaction status code is "04", is
                  // handled as having nothing in progress. It gets plain Modify and Display links,
                  // with no status and no maker name.
                  if (tmpRoleTnx == null || "04".equals(tmpRoleTnx.getTnxStatCode()))
                  {
                     // Transaction not in progress
                     //-- Modify
                     final A anchorModify = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_FEATURES", "ROLE_MAINTENANCE_MC", role, null, null, null, "EDIT", null);
                     if (anchorModify != null)
                        actions.append(anchorModify);
                     //-- Display
                     A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES","ROLE_MAINTENANCE_MC", role, null, null, null, "DISPLAY", null);
                     if (anchorDisplay != null)
                        actions.append(anchorDisplay);
                  }
                  else
                  {
                     // Transaction already in progress
                     final Integer makerId = tmpRoleTnx.getMakerId();
                     final Integer checkerId = tmpRoleTnx.getCheckerId();
                     final String tnxStatCode = tmpRoleTnx.getTnxStatCode();
                     final String tnxTypeCode = tmpRoleTnx.getTnxTypeCode();
                     // If the maker/checker company check passes, the row shows the maker's name
                     // and the transaction status. Otherwise only a lock message appears:
                     // LOCKED_BY_BANK for a customer user, LOCKED_BY_CUSTOMER for any other.
                     if (MakerCheckerTools.isMakerCheckerCompanySame(data, "COMPANY_SAME_OPERATION", makerId, checkerId))
                     {
                        makerUserNameColumn = tmpRoleTnx.getMakerUserName() == null ? "" : tmpRoleTnx.getMakerUserName();
                        statusColumn  = MakerCheckerTools.getTransactionStatus(tmpRoleTnx.getTnxTypeCode(), tmpRoleTnx.getTnxStatCode(), language);
                     }
                     else
                     {
                        statusColumn = Localization.getGTPString(language, GTPSecurity.isCustomer(data) ? LOCKED_BY_BANK : LOCKED_BY_CUSTOMER);
                     }
      
                     // Workflow links appear only in maker-checker mode. Without it, a role with a
                     // transaction in progress can get at most the Display link.
                     if (isMCEnabled)
                     {
                        final A anchorModifyDraft = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_DRAFT_FEATURES","ROLE_MAINTENANCE_MC", role, null, null, null, "EDIT", null);
                        // Modify-draft and modify-awaiting need only a valid operation for the
                        // status and type codes plus the company check. The next three links also
                        // require isMakerCheckerSame to be false.
                        if (anchorModifyDraft != null && MakerCheckerTools.isValidOperation("MODIFY_DRAFT_FEATURES", tnxStatCode, tnxTypeCode)
                              && MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_DRAFT_FEATURES", makerId, checkerId))
                        {
                           actions.append(anchorModifyDraft);
                        }
      
                        final A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_AWAITING_FEATURES","ROLE_MAINTENANCE_MC", role, null, null, null, "EDIT", null);
                        if (anchorModifyAwaiting != null && MakerCheckerTools.isValidOperation("MODIFY_AWAITING_FEATURES", tnxStatCode, tnxTypeCode)
                              && MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_AWAITING_FEATURES", makerId, checkerId))
                        {
                           actions.append(anchorModifyAwaiting);
                        }
      
                        final A anchorModifyReturned = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MAKER_MODIFY_FEATURES","ROLE_MAINTENANCE_MC", role, null, null, null, "EDIT", null);
                        if (anchorModifyReturned != null && MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES", tnxStatCode, tnxTypeCode)
                              && !MakerCheckerTools.isMakerCheckerSame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
                              && MakerCheckerTools.isMakerCheckerCompanySame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId))
                        {
                           actions.append(anchorModifyReturned);
                        }
      
                        // Unlike the other anchors, cancel also passes the role name as its last
                        // argument.
                        final A anchorCancel = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CANCEL_FEATURES","ROLE_MAINTENANCE_MC", role, null, null, null, "CANCEL", role);
                        if (anchorCancel != null && MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode)
                              && !MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
                              && MakerCheckerTools.isMakerCheckerCompanySame(data, "CANCEL_FEATURES", makerId, checkerId))
                        {
                           actions.append(anchorCancel);
                        }
      
                        final A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CHECK_FEATURES","ROLE_MAINTENANCE_MC", role, null, null, null, "CHECK", null);
                        if (anchorApproveOrRejectOrReturn != null && MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode, tnxTypeCode)
                              && !MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
                              && MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES", makerId, checkerId))
                        {
                           actions.append(anchorApproveOrRejectOrReturn);
                        }
                     }
                     
                        // Display, if valid for the transaction state
                        A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES","ROLE_MAINTENANCE_MC", role, null, null, null, "DISPLAY", null);
                        // Here Display is also checked against the transaction's status and type.
                        // In the no-transaction branch above, Display is added whenever its anchor
                        // exists.
                        if(anchorDisplay != null && MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode, tnxTypeCode)) 
                        {
                           actions.append(anchorDisplay);
                        }                      
                  } 
      
                  
                  roleDescription = roleDescription != null ? roleDescription : "&nbsp;"; 
                  // When the role has a destination, its code is decoded through table N051 into
                  // the user's language; otherwise an HTML non-breaking space fills the cell.
                  roleDest = roleDest != null ? Localization.getDecode(language, "N051", roleDest) : "&nbsp;";
                  // Hashtable throws on null values. The empty-string defaults for STATUS and
                  // MAKER_USER and the null guard on the maker name keep those entries non-null.
                  final Map extraJSONProperties = new Hashtable();
                  extraJSONProperties.put("REFERENCE", role);
                  extraJSONProperties.put("DESCRIPTION", roleDescription);
                  extraJSONProperties.put("DEST", roleDest);
                  // ACTION holds the chosen anchors' HTML joined in the order they were appended,
                  // with no separator.
                  extraJSONProperties.put("ACTION", actions.toString());
                  extraJSONProperties.put("STATUS", statusColumn);
                  extraJSONProperties.put("MAKER_USER", makerUserNameColumn);
                  arr.put(JSONUtils.toJSON(extraJSONProperties));
                          
                  
                  
            }
      // Skipped admin roles leave no gap; the array only holds rows that were built.
      return arr; 
   }

}
