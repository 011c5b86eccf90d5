/*
 * Serves the role administration screens and actions for an administrator, keeping live roles and
 * pending role transactions in step under a maker-checker scheme. The screen methods look up the
 * user's company through GTPSecurity and load either a live role or a pending role transaction,
 * together with its permissions. They build a role_record XML string and render it through the
 * XSLTService, using a dictionary of screen, token and menu settings. Action methods that work on
 * a pending transaction first run MakerCheckerTools checks on its codes, users and timestamps,
 * then write inside a PoolBrokerService transaction that is committed on success and rolled back
 * on exception. With maker-checker on, changes are filed as role transactions that only
 * approveRoleMC applies to live roles, and each write to live roles is followed after commit by
 * flushRolePermissionCache.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.core.cache.services.EHCacheService;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPPermission;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPRoleTnx;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPPermissionSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.user.common.RoleHandler;
import com.oblatro.portal.user.common.RoleHandlerMC;

import java.io.StringReader;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.EntityExistsException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This portlet is used by an admin user for system administration of roles. He
 * can add / update / delete roles and modify their permissions.
 */
public class BSFRoleMCPortlet extends ActionPortlet {
   /**
    * The SLF4J Logger for this class.
    */
   private static final Logger LOG = LoggerFactory.getLogger(BSFRoleMCPortlet.class);

   /**
    * Value stored under DISPLAYMODE by checkRoleMC, so the stylesheet receives the view display
    * mode.
    */
   private static final String FORM_VIEW_MODE = "view";
   /**
    * Dictionary key under which each of the five screen-building methods passes data.getScreen()
    * to its stylesheet.
    */
   private static final String NEXTSCREEN = "nextscreen";

   /**
    * Dictionary key that only checkRoleMC sets, and always to FORM_VIEW_MODE.
    */
   private static final String DISPLAYMODE = "displaymode";

   /*
    * Define key for entities in dictionary.
    */
   public static final String COMPANY = "company";

   public static final String CUSTOMER_DETAILS_ENABLED_PARAM = "customerDetailsEnabled";

   /**
    * Dictionary key under which addRoleMC passes the cached makerCheckerEnabled flag; the other
    * screens hand that flag to MakerCheckerTools.setMCMenuItems instead.
    */
   private static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode";

   // cache the check for maker checker switch on, to avoid multiple
   // calls to GTPSecurity.
   private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

   /**
    * The DB sequence used to generate the Role ID.
    */
   private static final String ROLE_SEQUENCE_NAME = "GTP_ROLE_SEQ";

   /**
    * The name of the dictionary item whose value can determine the status of
    * draft mode
    */
   private static final String DRAFT_MODE = "draftMode";

   /**
    * The name of the transactional cache currently configured in ehcache
    */
   public static final String REFRESHABLE_CACHE = "RefreshableCache";

   /**
    * The dictionary item which determines whether to show or hide the Save to
    * Draft button
    */
   private static final String ALLOW_DRAFT_MODE = "allowDraftMode";

   /**
    * The main entry point for adding a role. It generates the AddRole XML
    * document then apply some XSL to that document in order to display the
    * final page.
    *
    * @param data the servlet request parameters.
    *
    * @return The AddRole page.
    */
   public ElementContainer addRoleMC(RunData data) {
      // Every method here reads the logged-in GTPUser from RunData. Its language selects the
      // localized error and success texts, and its company name and type locate the company whose
      // roles are edited.
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();

      // Find the company by it's name & create Company xml
      GTPCompany currentCompany;
      GTPPermissionSet companyPermissions;
      // The company and its permission set are both needed before any XML is built; if either
      // lookup throws, the method returns a localized error page and nothing is rendered.
      try {
         currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
         companyPermissions = GTPSecurity.getACL(currentCompany).getPermissions();
      } catch (GTPException gtpException) {
         return new GTPException(data, "addRole, Unable to retrieve Company", gtpException)
               .toECS(language, "ERROR_MSG_GLOGAL_FORM");
      }
      // Create a new role
      StringBuilder xmlResult = new StringBuilder();
      // The root role_record holds company_type, then a blank role, then every company permission
      // as available. No existing_permissions element is written, because a role that does not
      // exist yet has no attached permissions.
      xmlResult.append("<role_record>");
      xmlResult.append("<company_type>").append(currentCompany.getType()).append("</company_type>");

      GTPRole emptyRole = null;
      try {
         // A fresh role instance supplies the empty role fields through toXML; if it cannot be
         // created, an error is reported before any transform.
         emptyRole = GTPSecurity.getRoleInstance();
      } catch (GTPException e1) {
         return new GTPException(data, "addRole, Unable to getRole instance", e1)
               .toECS(language, "ERROR_MSG_GLOGAL_FORM");
      }

      xmlResult.append(emptyRole.toXML());

      // get all Permissions for the current company
      StringBuilder availablePermissions = new StringBuilder("<avail_permissions>");

      // Each company permission becomes one permission/name entry, and the name goes through
      // SecurityUtils.encodeHTML instead of being inserted raw into the XML text.
      for (Iterator iterator = companyPermissions.elements(); iterator.hasNext();) {
         String permissionName = ((GTPPermission) iterator.next()).getName();
         availablePermissions.append("<permission>");
         availablePermissions.append("<name>");
         availablePermissions.append(SecurityUtils.encodeHTML(permissionName));
         availablePermissions.append("</name>");
         availablePermissions.append("</permission>");
      }

      availablePermissions.append("</avail_permissions>");
      xmlResult.append(availablePermissions.toString());

      xmlResult.append("</role_record>");

      // Transform the XML document using XSL
      try {
         // The dictionary carries the request, the next screen, the maker-checker flag and the
         // option request parameter (an empty string when absent) into the stylesheet.
         Map<String, Object> dic = new HashMap<String, Object>();

         dic.put("rundata", data);
         dic.put(NEXTSCREEN, data.getScreen());
         dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
         dic.put("option", data.getParameters().getString("option", ""));

         // Draft mode is only allowed for company type 02
         if(user.getCompanyType().equals("02")){
            // Only company type 02 users get allowDraftMode; for any other type the key is left
            // out of the dictionary rather than set to false.
            dic.put(BSFRoleMCPortlet.ALLOW_DRAFT_MODE,true);
         }
         // The audit context is set to the empty role. The token that follows is generated from
         // the company abbreviation followed by the user id string, and String.valueOf turns a
         // null abbreviation into the text null.
         Audit.updateContext(data, emptyRole);

         // Retrieve Security Token
         dic.put(
               "token",
               SecurityUtils.generateSecurityToken(new StringBuilder(String.valueOf(user.getCompany_abbv_name())).append(user.getIdAsString())
               .toString(), data));

         // Crypto item
         CryptoUtility.populateTransactionCryptoParams(data,dic);

         // The XSLT service is looked up by name on each call. The transform takes the built XML
         // as a stream source, the stylesheet resolved by PortalResources, and the dictionary, and
         // its string output is wrapped in a ClearElement.
         XSLTService xslts = (XSLTService) TurbineServices.getInstance().getService(
               "XSLTService");

         String content = xslts.transform(new StreamSource(new StringReader(xmlResult.toString())),
               PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_ROLEPERMISSION_MC_URL), dic);
         return new ElementContainer(new ClearElement(content));
      } catch (Exception e) {
         // Any failure while filling the dictionary or transforming is reported with the built XML
         // appended to the message, or ?? when the builder is empty.
         String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
         return new GTPException(data, new StringBuilder("Add Role, ").append(context).toString(),
               e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
      }
   }

   /**
    * Approve Role Transaction Maker Checker Mode
    * <p>
    * Transfer Role Transaction to Role
    *
    * @param data the servlet request parameters
    *
    * @return the Portlet transformed XML announcing action done
    */
   public ElementContainer approveRoleMC(RunData data) {
      // currentRole is filled only when the live ACL holds a role of the transaction's name; for a
      // new-role transaction it normally stays null.
      GTPRole currentRole = null;
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      data.getParameters().getString("option");
      // operation names the requested maker-checker action and featureid carries the role name.
      // args is built before the null check so that the same localization arguments feed every
      // message below.
      String operation = data.getParameters().getString("operation");
      String roleName = data.getParameters().getString("featureid", null);
      Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ROLE", roleName);
      // Without a role name nothing can be looked up, so the request ends with the generic
      // FEATURES_KO text.
      if (roleName == null) {
         MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language,
               "FEATURES_KO")));
      }

      // Once the database transaction is begun further down, any unexpected exception lands in the
      // final catch, which rolls back and reports FEATURES_ACTION_KO.
      try {
         GTPCompany currentCompany;
         GTPAccessControlList rolesTnxSet;
         GTPAccessControlList rolesSet;
         GTPRoleTnx currentRoleTnx;

         // Two ACLs are loaded for the company: the pending-transaction ACL, which holds the role
         // transaction to approve, and the live ACL, which holds the role that transaction may
         // modify or delete.
         try {
            currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
            rolesTnxSet = GTPSecurity.getACLTnx(currentCompany);
            rolesSet = GTPSecurity.getACL(currentCompany);
         } catch (GTPException e) {
            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
            "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
         }

         // A company with no pending role transactions at all, or none named roleName, is reported
         // as transaction not found, with the role name filled in from args.
         if (rolesTnxSet.getRoles() == null) {
            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                     "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
         }

         currentRoleTnx = (GTPRoleTnx) rolesTnxSet.getRoles().getRole(roleName);

         String tnxStatCode = null;
         String tnxTypeCode = null;

         if (currentRoleTnx == null) {
            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                     "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
         }

         // These codes and ids drive four guards, run in this order before any write. First the
         // operation must be valid for the current status and type codes. Then the maker and
         // checker must not be the same user, and they must belong to the same company. Finally no
         // concurrent modification may be detected from the transaction's timestamps.
         tnxStatCode = currentRoleTnx.getTnxStatCode();
         tnxTypeCode = currentRoleTnx.getTnxTypeCode();
         Integer makerId = currentRoleTnx.getMakerId();
         Integer checkerId = currentRoleTnx.getCheckerId();

         // Test the different possible operation
         if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                     "ERROR_ACTION_NOT_IN_VALID_STATE")));
         }

         // A failure inside the maker/checker comparison produces an error page instead of being
         // treated as a pass.
         try {
            // Check Maker / Checker not same in all cases
            if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
               MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
               return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                     "MAKER_CHECKER_SAME_KO")));
            }
         } catch (Exception exception) {
            return new GTPException(data, "Unable to retrieve Role", exception).toECS(language, "FEATURES_KO");
         }

         // Test same Company
         try {
            if(!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)){
               MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
               return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                     "MAKER_CHECKER_SAME_COMPANY_KO")));
            }
         } catch (GTPException e) {
            return new GTPException(data, "Approve Role: Maker Unknown")
                  .toECS(language, "FEATURES_KO");

         }

         // Check the transaction was not modified concurrently
         try {
            // isAlreadyModified compares the transaction's stored maker and checker date-times
            // with the request data; a true result stops the approval before the database
            // transaction begins.
            if (MakerCheckerTools.isAlreadyModified(data,currentRoleTnx.getMakerDateTime(),currentRoleTnx.getCheckerDateTime())) {
               MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
               return new ElementContainer(new ClearElement(Localization
                     .getGTPString(language, "ERROR_ACTION_CONCURRENT_MODIFICATION")));
            }
         } catch (GTPException e) {
            return new GTPException(data, "Approve Role", e).toECS(language, "FEATURES_KO");
         }

         // From here on every write shares one database transaction, so a failure in any grant,
         // revoke or save undoes the role change and the status update together.
         PoolBrokerService.beginTransaction();
         // Both sets start empty. If a lookup below throws UnknownEntityException, which is only
         // logged, the diff and grant loops then run over empty sets instead of null.
         GTPPermissionSet approvePermissionTnxSet = new GTPPermissionSet();
         GTPPermissionSet existingPermissionSet = new GTPPermissionSet();
         // Type code 01 and 02 transactions are applied to the live roles and type 12 deletes the
         // live role. Any other type code changes nothing, yet still commits, audits, flushes and
         // reports success.
         if (currentRoleTnx.getTnxTypeCode().equals("01")
               // Transaction is new
               || currentRoleTnx.getTnxTypeCode().equals("02")) {
            // Transaction is modify
            try {
               // approvePermissionTnxSet holds the permissions the maker requested and
               // existingPermissionSet those the live role has now; when there is no live role of
               // that name, the latter stays empty.
               approvePermissionTnxSet = GTPSecurity.getPermissionsTnx(currentRoleTnx, currentCompany);
               if (rolesSet.getRoles() != null) {
                  currentRole = rolesSet.getRoles().getRole(roleName);
                  if (currentRole != null) {
                     existingPermissionSet = GTPSecurity.loadPermissions(currentRole);
                  }
               }
            } catch (UnknownEntityException ue) {
               // An unknown entity is only logged, which leaves any set not yet loaded empty;
               // every other lookup failure rolls back and aborts.
               GTPException.log("Exception = ", ue);
            } catch (Exception e) {
               PoolBrokerService.rollbackTransaction();
               return new GTPException(data, "Approve Role", e).toECS(language, "FEATURES_KO");
            }

            // For company type 02 the live permissions are diffed against the requested ones.
            // Example: live {A, B} and requested {B, C} revoke A and remove B from the requested
            // set as already granted, leaving {C} to be granted once the role is saved.
            if (user.getCompanyType().equals("02")) {
               Iterator itr = existingPermissionSet.elements();

               while (itr.hasNext()) {
                  GTPPermission permission = (GTPPermission) itr.next();

                  if (!approvePermissionTnxSet.contains(permission)) {
                     // permission removed from the role
                     GTPSecurity.revoke(currentRole, permission);
                  } else {
                     approvePermissionTnxSet.remove(permission);
                  }
               }
            }

            // The checker fields are stamped on the transaction before it is handed to
            // removeRoleTnx, so that call receives the approving user, status 04 and the approval
            // time.
            currentRoleTnx.setCheckerId(new Integer(user.getId()));
            // Update the Transaction check_status to be validated
            currentRoleTnx.setTnxStatCode("04");
            Timestamp time = new Timestamp(System.currentTimeMillis());
            currentRoleTnx.setCheckerDateTime(time);
            GTPSecurity.removeRoleTnx(currentRoleTnx);

            // Live roles whose type is not 02 are linked to the company through the global group,
            // while type 02 roles go through grantAuthLevel.
            GTPGroup defaultGroup = GTPSecurity.getGroup("global");

            // For type code 01 the transaction object itself is passed to addRole and linked to
            // the company; for type code 02 its fields are saved through saveRole together with
            // the company.
            if (currentRoleTnx.getTnxTypeCode().equals("01")) {
               GTPSecurity.addRole(currentRoleTnx);
               if (currentRoleTnx.getType().equals("02")) {
                  GTPSecurity.grantAuthLevel(currentCompany, currentRoleTnx);
               } else {
                  GTPSecurity.grant(currentCompany, defaultGroup, currentRoleTnx);
               }
            } else if (currentRoleTnx.getTnxTypeCode().equals("02")) {
               GTPSecurity.saveRole(currentCompany, currentRoleTnx);
            }

            // Only permissions left after the diff are granted here. For a role with no live
            // permissions that is the whole requested set, and the grants run after the role has
            // been added or saved.
            if (user.getCompanyType().equals("02")) {
               for (Iterator itr = approvePermissionTnxSet.elements(); itr.hasNext();) {
                  GTPPermission permission = (GTPPermission) itr.next();
                  // permission added to the role
                  GTPSecurity.grant(currentRoleTnx, permission);
               }
            }
         } else if (currentRoleTnx.getTnxTypeCode().equals("12")) {
            // Transaction is delete
            if ("sy_bank_admin_user".equals(roleName) || "sy_bank_group_admin_user".equals(roleName)
                  || "sy_admin_user".equals(roleName)) {
               // The three default admin roles are never deleted, even by an approved transaction;
               // the database transaction just begun is rolled back before the error page is
               // returned.
               PoolBrokerService.rollbackTransaction();
               return new GTPException(data, "Can't delete default admin roles").toECS(language, "FEATURES_DEFAULT_ROLE_DELETE_KO", args);
            }

            // The live role is removed first, then the transaction is stamped with the checker,
            // status 04 and the time and passed to removeRoleTnx. If the company has no live roles
            // at all, neither step runs.
            if (rolesSet.getRoles() != null) {
               currentRole = rolesSet.getRoles().getRole(roleName);
               GTPSecurity.removeRole(currentRole);
               currentRoleTnx.setCheckerId(new Integer(user.getId()));
               currentRoleTnx.setTnxStatCode("04");
               Timestamp time = new Timestamp(System.currentTimeMillis());
               currentRoleTnx.setCheckerDateTime(time);
               GTPSecurity.removeRoleTnx(currentRoleTnx);
            }
         }
         // The commit comes before the audit and the cache flush, so RefreshableCache is cleared
         // only after the new role data is stored.
         PoolBrokerService.commitTransaction();
         Audit.updateContext(data, currentRoleTnx);

         flushRolePermissionCache();
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                  "FEATURES_ACTION_OK"), args)));

     } catch (Exception e) {
        // The rollback is attempted inside its own try, so a failing rollback does not replace the
        // original error in the returned page.
        try {
           PoolBrokerService.rollbackTransaction();
        } catch(Exception ee){
           new GTPException(data, ee.toString());
        }
        return new GTPException(data, "Error while approving Role", e).toECS(language,
              "FEATURES_ACTION_KO", args);
     }
   }

   /**
    * Check Role Transaction Maker Checker Mode
    * <p>
    * Display the Role Transaction to be checked
    * <p>
    * requested by: Supervisor
    *
    * @param data the servlet request parameters
    *
    * @return the XML data for the view screen
    */
   public ElementContainer checkRoleMC(RunData data) {
      // Builds the checker's view of a pending role transaction. It runs the same lookups and the
      // first three guards of approveRoleMC, but has no concurrency check and no database write.
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      data.getParameters().getString("option");
      String operation = data.getParameters().getString("operation");
      String roleName = data.getParameters().getString("featureid", null);
      Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ROLE", roleName);

      // a valid role needs to be provided from view page.
      if (roleName == null) {
         MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language,
               "FEATURES_KO")));
      }

      GTPCompany currentCompany;
      GTPAccessControlList rolesTnxSet;
      GTPRoleTnx currentRoleTnx;

      // Unlike the live-role screens, both the role and its permission universe come from the
      // company's pending-transaction ACL.
      try {
         currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
         rolesTnxSet = GTPSecurity.getACLTnx(currentCompany);
      } catch (GTPException e) {
         MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                  "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
      }

      if (rolesTnxSet.getRoles() == null) {
         MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                  "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
      }

      currentRoleTnx = (GTPRoleTnx) rolesTnxSet.getRoles().getRole(roleName);

      String tnxStatCode = null;
      String tnxTypeCode = null;

      if (currentRoleTnx == null) {
         MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                  "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
      }

      tnxStatCode = currentRoleTnx.getTnxStatCode();
      tnxTypeCode = currentRoleTnx.getTnxTypeCode();
      Integer makerId = currentRoleTnx.getMakerId();
      Integer checkerId = currentRoleTnx.getCheckerId();
      // potentialPermissionSet is every permission known to the transaction ACL, and
      // existingPermissionSet is those granted to this role transaction; the loop below splits the
      // first by membership in the second.
      GTPPermissionSet potentialPermissionSet = rolesTnxSet.getPermissions();
      GTPPermissionSet existingPermissionSet = null;
      // The permissions are loaded before the state checks, so a lookup failure is reported as
      // FEATURES_KO even when the operation would also have been invalid.
      try {
         existingPermissionSet = GTPSecurity.getPermissionsTnx(currentRoleTnx, currentCompany);
      } catch (Exception e) {
         MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language,
               "FEATURES_KO")));
      }

      // Test the different possible operation
      if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
         MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language,
               "ERROR_ACTION_NOT_IN_VALID_STATE")));
      }

      // The guard order matches the other transaction actions: valid operation first, then
      // maker/checker identity, then company.
      try {
         // Check Maker / Checker not same in all cases
         if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
            MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                  "MAKER_CHECKER_SAME_KO")));
         }
      } catch (Exception exception) {
         return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language, "FEATURES_KO");
      }

      // Test same company
      try {
         if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
            MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                  "MAKER_CHECKER_SAME_COMPANY_KO")));
         }

      } catch (GTPException e) {
         return new GTPException(data, "Approve Customer User Account: Maker Unknown").toECS(language, "FEATURES_KO");
      }

      // Set the role's XML
      StringBuilder xmlResult = new StringBuilder();
      xmlResult.append("<role_record>");
      // The role transaction's own XML takes the place of the live role XML used by displayRoleMC,
      // and the permission lists follow it inside role_record.
      xmlResult.append(currentRoleTnx.toXML());

      // Create the role's permission XML
      StringBuilder attachedPermissions = new StringBuilder("<existing_permissions>");
      StringBuilder availablePermissions = new StringBuilder("<avail_permissions>");

      // for each possible permission, retrieve a GTPPermission object - check if the role has that permission or not
      Iterator permissionItr = potentialPermissionSet.elements();
      // Example: transaction ACL {A, B, C} with {B} granted to the role puts B under
      // existing_permissions and A and C under avail_permissions. If the permission lookup
      // returned null, every name falls into the available list.
      while (permissionItr.hasNext()) {
         GTPPermission tmpPermission = (GTPPermission) permissionItr.next();
         String permissionName = tmpPermission.getName();

         if (existingPermissionSet != null && existingPermissionSet.contains(permissionName)) {
            // This permission is attached to that role
            attachedPermissions.append("<permission>");
            attachedPermissions.append("<name>");
            attachedPermissions.append(SecurityUtils.encodeHTML(permissionName));
            attachedPermissions.append("</name>");
            attachedPermissions.append("</permission>");
         } else {
            // This permission is not attached to that role
            availablePermissions.append("<permission>");
            availablePermissions.append("<name>");
            availablePermissions.append(SecurityUtils.encodeHTML(permissionName));
            availablePermissions.append("</name>");
            availablePermissions.append("</permission>");
         }
      }

      attachedPermissions.append("</existing_permissions>");
      availablePermissions.append("</avail_permissions>");

      // Append permissions to XML
      xmlResult.append(attachedPermissions.toString());
      xmlResult.append(availablePermissions.toString());
      xmlResult.append("</role_record>");

      // Transform the XML document using XSL
      try {

         Map<String, Object> dic = new HashMap<String, Object>();

         dic.put("rundata", data);
         dic.put(NEXTSCREEN, data.getScreen());
         // FORM_VIEW_MODE under DISPLAYMODE is what tells this call apart from addRoleMC, because
         // both render STYLESHEET_SY_ROLEPERMISSION_MC_URL.
         dic.put(DISPLAYMODE, FORM_VIEW_MODE);
         dic.put("option", data.getParameters().getString("option", ""));
         //displays the master view link in the upper form when is in transaction check mode
         String masterLink = MakerCheckerTools.getMasterViewLink(roleName, null, null, "BANK_ROLE");
         dic.put("master_url", masterLink);

         //Maker checker new function. Updates menu items to correct status
         MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);
         // The audit context is set to the transaction before rendering, so it is already in place
         // whether the transform succeeds or fails.
         Audit.updateContext(data, currentRoleTnx);

         // Security Token
         dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder(String.valueOf(user
               .getCompany_abbv_name())).append(user.getIdAsString()).toString(), data));
         // processdttm is derived by MakerCheckerTools from the transaction and sent with the
         // form. The token beside it is built the same way as in addRoleMC, from the company
         // abbreviation and the user id.
         dic.put("processdttm", MakerCheckerTools.getPorcessDTTM(currentRoleTnx));

         // client side encryption parameters
         SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);

         // crypto params
         CryptoUtility.populateTransactionCryptoParams(data, dic);


         XSLTService xslts = (XSLTService) TurbineServices.getInstance().getService(
               "XSLTService");

         String content = xslts.transform(new StreamSource(new StringReader(xmlResult.toString())),
               PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_ROLEPERMISSION_MC_URL), dic);

         return new ElementContainer(new ClearElement(content));
      } catch (Exception e) {
         // On a transform failure the message carries the full role_record XML built above.
         String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
         return new GTPException(data, new StringBuilder("Display Role: ").append(context).toString(),
               e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
      }
   }

   /**
    * Delete Role Transaction Maker Checker Mode
    * <p>
    * Create Role Transaction to be removed by Supervisor
    * requested by: Supervisor w/o Maker Checker Mode
    * Maker w/ Maker Checker Mode
    *
    * @param data the servlet request parameters
    *
    * @return the Portlet transformed XML announcing action done
    */
   public ElementContainer deleteRoleMC(RunData data) {
      // Deletes a live role directly or, with maker-checker on, files a type code 12 role
      // transaction for a checker to approve through approveRoleMC.
      GTPRole currentRole = null;
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      String operation = data.getParameters().getString("operation");
      String roleName = data.getParameters().getString("featureid", null);
      Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ROLE", roleName);

      if (roleName == null) {
         MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language,
               "FEATURES_KO")));
      }

      // The default admin roles are refused first, before any company lookup, so no transaction is
      // ever created for them.
      if ("sy_bank_admin_user".equals(roleName) || "sy_bank_group_admin_user".equals(roleName)
            || "sy_admin_user".equals(roleName)) {
         MakerCheckerTools.LogException(this.getClass(), "FEATURES_DEFAULT_ROLE_DELETE_KO", user, operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language,
               "FEATURES_DEFAULT_ROLE_DELETE_KO")));
      }


      GTPCompany currentCompany;
      GTPAccessControlList companyACL;
      try {
         currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
         companyACL = GTPSecurity.getACL(currentCompany);
      } catch ( GTPException e ) {
         MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                  "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
      }


      if (companyACL.getRoles() == null) {
         MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                  "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
      }

      // The role must exist among the company's live roles, and its owner id must equal the user's
      // company id; either failure ends the request before any write.
      currentRole = companyACL.getRoles().getRole(roleName);

      if (currentRole == null) {
         MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
               "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
      }

      // Check that the role belongs to the user's company
      int ownerId = currentRole.getOwnerId();
      if (ownerId != user.getCompanyId()) {
         MakerCheckerTools.LogException(this.getClass(), "FEATURES_BELONG_KO", user, operation);
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                  "FEATURES_BELONG_KO"), args)));
      }


      // Check if Maker Checker switch on
      try {
         // The branch is chosen from a fresh GTPSecurity.isMakerCheckerEnabled call, not from this
         // instance's cached makerCheckerEnabled field.
         if (GTPSecurity.isMakerCheckerEnabled()) {
            Timestamp time = new Timestamp((new java.util.Date()).getTime());
            GTPRoleTnx returnedRoleTnx = null;

            // Any pending transaction already filed under this role name is looked up. Failures
            // here are only logged, so the deletion continues as if none existed.
            try {
               GTPAccessControlList rolesTnxSet = GTPSecurity.getACLTnx(currentCompany);
               if (rolesTnxSet.getRoles() != null) {
                  returnedRoleTnx = (GTPRoleTnx) rolesTnxSet.getRoles().getRole(roleName);
               }
            } catch (Exception e) {
               GTPException.log("Exception = ", e);
            }

            // An existing pending transaction is superseded: status 54 becomes 55 and other
            // statuses are kept. The current user and time are then stamped as maker before it
            // goes to removeRoleTnx.
            if (returnedRoleTnx != null) {
               if ((returnedRoleTnx.getTnxStatCode()).equals("54")) {
                  returnedRoleTnx.setTnxStatCode("55");
               }
               returnedRoleTnx.setMakerId(new Integer(user.getId()));
               returnedRoleTnx.setMakerDateTime(time);
               GTPSecurity.removeRoleTnx(returnedRoleTnx);
            }

            // The deletion transaction copies the live role's name, description, dest, type, owner
            // and id. It gets a fresh transaction id, the current user as maker, status 02 and
            // type code 12.
            GTPRoleTnx roleTnx = GTPSecurity.getRoleTnxInstance();
            roleTnx.setName(currentRole.getName());
            roleTnx.setDescription(currentRole.getDescription());
            roleTnx.setDest(currentRole.getDest());
            roleTnx.setType(currentRole.getType());
            roleTnx.setOwnerId(currentRole.getOwnerId());
            roleTnx.setTnxId(TransactionIdGenerator.generate());
            roleTnx.setId(currentRole.getId());
            roleTnx.setMakerId(new Integer(user.getId()));
            roleTnx.setTnxStatCode("02");
            roleTnx.setTnxTypeCode("12");

            // A new timestamp is taken, so this maker time can be slightly later than the one
            // stamped on the superseded transaction.
            time = new Timestamp((new java.util.Date()).getTime());
            roleTnx.setMakerDateTime(time);

            // The transaction record, its global-group grant and one permission grant per live
            // permission are all written in a single database transaction.
            PoolBrokerService.beginTransaction();
            GTPSecurity.addRoleTnx(roleTnx, currentCompany);
            GTPGroup defaultGroup = GTPSecurity.getGroup("global");
            GTPSecurity.grantTnx(currentCompany, defaultGroup, roleTnx);
            //Fetch all the permissions of the current role and grant transaction for new role to those permissions
            GTPPermissionSet existingPermissionSet = new GTPPermissionSet();
            // An unknown role is only logged and leaves the permission set empty, so the
            // transaction is filed without permission grants; any other failure rolls back and
            // aborts.
            try {
               existingPermissionSet = GTPSecurity.loadPermissions(currentRole);
            } catch (UnknownEntityException ue) {
               GTPException.log("Exception = ", ue);
            } catch (Exception e) {
               PoolBrokerService.rollbackTransaction();
               return new GTPException(data, "Delete Role", e).toECS(language, "FEATURES_KO");
            }
            for (Iterator itr = existingPermissionSet.elements(); itr.hasNext();) {
               GTPPermission permission = (GTPPermission) itr.next();
               GTPSecurity.grantTnx(roleTnx, permission, currentCompany);
            }

            // Unlike the direct-delete branch, this branch does not flush the permission cache
            // after commit.
            PoolBrokerService.commitTransaction();
            Audit.updateContext(data,roleTnx);
         } else {
            // Without maker-checker the live role is removed at once and audited with the Y flag
            // inside the database transaction, and the permission cache is flushed after the
            // commit.
            PoolBrokerService.beginTransaction();
            GTPSecurity.removeRole(currentRole);
            Audit.updateContext(data,currentRole,"Y");
            PoolBrokerService.commitTransaction();
            flushRolePermissionCache();
         }
      } catch (Exception e) {
         // The rollback and a jurisdiction cache reset are tried together. currentRole cannot be
         // null here because of the lookup checks above, so its name can go into the error
         // message.
         try{
            PoolBrokerService.rollbackTransaction();
            GTPSecurity.resetJurisdictionCache();
        }catch(Exception ee){
           new GTPException(data, ee.toString());
        }
         return new GTPException(data,
               new StringBuilder("Error deleting the role ").append(currentRole.getName()).append(
                     " found in BSFRoleMCPortlet.deleteRoleMC").toString(), e).toECS(language,
               "FEATURES_ACTION_KO", args);
      }
      // On success, in either branch, the audit context is finally set to the live role, after any
      // transaction-specific context set above.
      Audit.updateContext(data, currentRole);
      // The success text key comes from MakerCheckerTools.getSuccessMessage, using the static
      // makerCheckerEnabled flag of BSFBankUserMCPortlet rather than this portlet's own field.
      return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
            MakerCheckerTools.getSuccessMessage(operation, BSFBankUserMCPortlet.makerCheckerEnabled)), args)));
   }

   /**
    * this function display in view mode all the properties of a role.
    *
    * @param data the servlet request parameters
    *
    * @return the XML data for the view screen
    */
   public ElementContainer displayRoleMC(RunData data) {
      GTPRole currentRole = null;
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();

      // operation defaults to null here and is used only for logging and the localization
      // arguments.
      String operation = data.getParameters().getString("operation", null);
      String option = data.getParameters().getString("option");
      String roleName = data.getParameters().getString("featureid", null);
      Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ROLE", roleName);
      // a valid role needs to be provided from previous page.
      if (roleName == null) {
         MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language,
               "FEATURES_KO")));
      }

      GTPCompany currentCompany;
      GTPAccessControlList companyACL;
      // Every failure up to and including the role lookup, even a missing company, is reported as
      // FEATURES_BELONG_KO with the role name.
      try {
         currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
         companyACL = GTPSecurity.getACL(currentCompany);
      } catch (GTPException e) {
         MakerCheckerTools.LogException(this.getClass(), "FEATURES_BELONG_KO", user, operation);
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
               "FEATURES_BELONG_KO"), args)));
      }

      if (companyACL.getRoles() == null) {
         MakerCheckerTools.LogException(this.getClass(), "FEATURES_BELONG_KO", user, operation);
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
               "FEATURES_BELONG_KO"), args)));
      }

      currentRole = companyACL.getRoles().getRole(roleName);
      if (currentRole == null) {
         MakerCheckerTools.LogException(this.getClass(), "FEATURES_BELONG_KO", user, operation);
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
               "FEATURES_BELONG_KO"), args)));
      }

      // The permission universe is the live company ACL and the attached set is the live role's
      // permissions, whereas checkRoleMC reads both from the transaction ACL.
      GTPPermissionSet potentialPermissionSet = companyACL.getPermissions();
      GTPPermissionSet existingPermissionSet;
      try {
         existingPermissionSet = GTPSecurity.loadPermissions(currentRole);
      } catch (Exception e) {
         MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language,
               "FEATURES_KO")));
      }

      // Set the role's XML
      StringBuilder xmlResult = new StringBuilder();
      // The role_record layout matches checkRoleMC: role XML, then existing_permissions, then
      // avail_permissions, with each name passed through SecurityUtils.encodeHTML.
      xmlResult.append("<role_record>");
      xmlResult.append(currentRole.toXML());

      // Create the role's permission XML
      StringBuilder attachedPermissions = new StringBuilder("<existing_permissions>");
      StringBuilder availablePermissions = new StringBuilder("<avail_permissions>");

      // for each possible permission, retrieve a GTPPermission object - check if the role has that permission or not
      Iterator permissionItr = potentialPermissionSet.elements();
      while (permissionItr.hasNext()) {
         GTPPermission tmpPermission = (GTPPermission) permissionItr.next();
         String permissionName = tmpPermission.getName();

         // Example: company permissions {A, B, C} with {B} on the role put B under
         // existing_permissions and A and C under avail_permissions.
         if (existingPermissionSet != null && existingPermissionSet.contains(permissionName)) {
            // This permission is attached to that role
            attachedPermissions.append("<permission>");
            attachedPermissions.append("<name>");
            attachedPermissions.append(SecurityUtils.encodeHTML(permissionName));
            attachedPermissions.append("</name>");
            attachedPermissions.append("</permission>");
         } else {
            // This permission is not attached to that role
            availablePermissions.append("<permission>");
            availablePermissions.append("<name>");
            availablePermissions.append(SecurityUtils.encodeHTML(permissionName));
            availablePermissions.append("</name>");
            availablePermissions.append("</permission>");
         }
      }

      attachedPermissions.append("</existing_permissions>");
      availablePermissions.append("</avail_permissions>");

      // Append permissions to XML
      xmlResult.append(attachedPermissions.toString());
      xmlResult.append(availablePermissions.toString());

      xmlResult.append("</role_record>");
      Audit.updateContext(data,currentRole);

      // Transform the XML document using XSL
      try {

         Map<String, Object> dic = new HashMap<String, Object>();

         dic.put("rundata", data);
         dic.put(NEXTSCREEN, data.getScreen());
         dic.put("option", option);
         // hideMasterViewLink is passed as the string true. setMCMenuItems receives DISPLAY with
         // null type and status codes, because this screen works on a live role rather than a
         // transaction.
         dic.put("hideMasterViewLink", "true");
         MakerCheckerTools.setMCMenuItems("DISPLAY", makerCheckerEnabled, null, null, dic);
         XSLTService xslts = (XSLTService) TurbineServices.getInstance().getService(
               "XSLTService");

         // This screen renders with STYLESHEET_SY_DISPLAY_ROLEPERMISSION_URL, not the
         // maker-checker form stylesheet, and no security token is added to its dictionary.
         String content = xslts.transform(new StreamSource(new StringReader(xmlResult.toString())),
               PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_DISPLAY_ROLEPERMISSION_URL), dic);

         return new ElementContainer(new ClearElement(content));
      } catch (Exception e) {
         String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
         return new GTPException(data, new StringBuilder("Display Role: ").append(context).toString(),
               e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
      }
   }

   /**
    * Modify returned role Maker Checker
    * <p>
    * Display the Role Transaction in modify mode
    *
    * @param data the servlet request parameters
    *
    * @return the XML data for the modify screen
    */
   public ElementContainer modifyReturnedRoleMC(RunData data) {
      // Reopens a pending role transaction as an editable form. The permission lists are built
      // only for company type 02, which matches the stylesheet chosen at the end.
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      String option = data.getParameters().getString("option");
      String operation = data.getParameters().getString("operation");
      String roleName = data.getParameters().getString("featureid", null);
      Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ROLE", roleName);
      // a valid role needs to be provided
      if (roleName == null) {
         MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language,
               "FEATURES_KO")));
      }

      GTPAccessControlList rolesTnxSet;
      GTPRoleTnx currentRoleTnx;
      String tnxStatCode = null;
      String tnxTypeCode = null;
      GTPCompany currentCompany;
      // A failure to load the company or its transaction ACL gives FEATURES_KO here, where most
      // other methods report transaction not found.
      try {
         currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
         rolesTnxSet = GTPSecurity.getACLTnx(currentCompany);
      } catch (GTPException e) {
         MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language,
               "FEATURES_KO")));
      }

      if (rolesTnxSet.getRoles() == null) {
         MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
               "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
      }
      currentRoleTnx = (GTPRoleTnx) rolesTnxSet.getRoles().getRole(roleName);

      if (currentRoleTnx == null) {
         MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
               "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
      }

      // The guards run in the same order as in approveRoleMC, without the concurrency check.
      tnxStatCode = currentRoleTnx.getTnxStatCode();
      tnxTypeCode = currentRoleTnx.getTnxTypeCode();
      Integer makerId = currentRoleTnx.getMakerId();
      Integer checkerId = currentRoleTnx.getCheckerId();

      // Test the different possible operation
      if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
         MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language,
               "ERROR_ACTION_NOT_IN_VALID_STATE")));
      }

      try {
         // Check Maker / Checker not same in all cases
         if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
            MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                  "MAKER_CHECKER_SAME_KO")));
         }
      } catch (Exception exception) {
         return new GTPException(data,
                  "Save Customer User Account: Unable to retrieve User ACL", exception)
                  .toECS(language, "ERROR_MSG_GLOGAL_FORM");
      }

      try {
         // Test same company.
         if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
            MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                  "MAKER_CHECKER_SAME_COMPANY_KO")));
         }
      } catch (GTPException e) {
         return new GTPException(data, "Revert Customer User Account: Maker Unknown").toECS(language, "FEATURES_KO");
      }

      // Set the role's XML
      StringBuilder xmlResult = new StringBuilder();
      xmlResult.append("<role_record>");
      xmlResult.append(currentRoleTnx.toXML());

      // For company type 02 display the list of permissions
      if (user.getCompanyType().equals("02")) {
         // As in checkRoleMC, the permission universe comes from the transaction ACL and the
         // attached set from the role transaction.
         GTPPermissionSet potentialPermissionSet = rolesTnxSet.getPermissions();

         GTPPermissionSet existingPermissionSet = null;
         try {
            existingPermissionSet = GTPSecurity.getPermissionsTnx(currentRoleTnx, currentCompany);
         } catch (Exception e) {
            return new GTPException(data, "Modify Returned Role", e).toECS(language, "FEATURES_KO");
         }
         // Create the role's permission XML
         StringBuilder attachedPermissions = new StringBuilder("<existing_permissions>");
         StringBuilder availablePermissions = new StringBuilder("<avail_permissions>");

         // for each possible permission, retrieve a GTPPermission object - check if the role has that permission or not
         Iterator permissionItr = potentialPermissionSet.elements();
         while (permissionItr.hasNext()) {
            GTPPermission tmpPermission = (GTPPermission) permissionItr.next();
            String permissionName = tmpPermission.getName();

            if (existingPermissionSet != null && existingPermissionSet.contains(permissionName)) {
               // This permission is attached to that role
               attachedPermissions.append("<permission>");
               attachedPermissions.append("<name>");
               attachedPermissions.append(SecurityUtils.encodeHTML(permissionName));
               attachedPermissions.append("</name>");
               attachedPermissions.append("</permission>");
            } else {
               // This permission is not attached to that role
               availablePermissions.append("<permission>");
               availablePermissions.append("<name>");
               availablePermissions.append(SecurityUtils.encodeHTML(permissionName));
               availablePermissions.append("</name>");
               availablePermissions.append("</permission>");
            }
         }

         attachedPermissions.append("</existing_permissions>");
         availablePermissions.append("</avail_permissions>");

         // Append permissions to XML
         xmlResult.append(attachedPermissions.toString());
         xmlResult.append(availablePermissions.toString());
      }

      // create the companies XML
      try {
         // The company is fetched a second time just to append company_type. Here it comes after
         // the permission lists, whereas modifyRoleMC and addRoleMC put it first.
         GTPCompany updatedCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
         xmlResult.append("<company_type>").append(updatedCompany.getType()).append("</company_type>");
      } catch (GTPException e) {
         MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
               "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
      }

      xmlResult.append("</role_record>");

      // Transform the XML document using XSL
      try {
         Map<String, Object> dic = new HashMap<String, Object>();

         dic.put("rundata", data);
         dic.put(NEXTSCREEN, data.getScreen());
         // operation is fixed to MAKER_SAVE_FEATURES in the dictionary, whatever operation opened
         // this screen.
         dic.put("operation", "MAKER_SAVE_FEATURES");
         dic.put("option", option);

         //Set menu items in the correct display mode
         MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);

         // Security Token
         dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder(String.valueOf(user
               .getCompany_abbv_name())).append(user.getIdAsString()).toString(), data));
         // processdttm is taken from the transaction, as in checkRoleMC.
         dic.put("processdttm", MakerCheckerTools.getPorcessDTTM(currentRoleTnx));

         // Crypto item
         CryptoUtility.populateTransactionCryptoParams(data, dic);

         XSLTService xslts = (XSLTService) TurbineServices.getInstance().getService(
               "XSLTService");

         // Company type 02 gets the role-permission stylesheet and every other type gets the
         // description stylesheet, whose XML carries no permission lists.
         String content = xslts.transform(new StreamSource(new StringReader(xmlResult.toString())),
               PortalResources.getResource(user.getCompanyType().equals("02") ?
                     URLAliasesResourceProvider.STYLESHEET_SY_ROLEPERMISSION_MC_URL
                     : URLAliasesResourceProvider.STYLESHEET_SY_ROLE_DESCRIPTION_MC_URL), dic);
         // The audit context is set only after a successful transform; a failed transform returns
         // the error page without setting it.
         Audit.updateContext(data, currentRoleTnx);
         return new ElementContainer(new ClearElement(content));
      } catch (Exception e) {
         String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
         return new GTPException(data,
               new StringBuilder("Modify Returned Role: ").append(context).toString(), e).toECS(
               language, "ERROR_MSG_GLOGAL_FORM");
      }
   }

   /**
    * Modify role modify mode Maker Checker
    *
    * @param data the servlet request parameters
    *
    * @return the XML data for the modify screen
    */
   public ElementContainer modifyRoleMC(RunData data) {
      GTPRole currentRole = null;
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      String option = data.getParameters().getString("option");
      String operation = data.getParameters().getString("operation");
      String roleName = data.getParameters().getString("featureid", null);
      Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ROLE", roleName);
      // userType decides both whether permission lists are built and which stylesheet renders the
      // form, just as in modifyReturnedRoleMC.
      String userType = user.getCompanyType();

      // a valid role needs to be provided
      if (roleName == null) {
         MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language,
               "FEATURES_KO")));
      }

      // The three default admin roles cannot be opened for modification; the refusal shows the
      // FEATURES_DEFAULT_ROLE_DELETE_KO text.
      if ("sy_bank_admin_user".equals(roleName) || "sy_bank_group_admin_user".equals(roleName)
            || "sy_admin_user".equals(roleName)) {
         MakerCheckerTools.LogException(this.getClass(), "FEATURES_DEFAULT_ROLE_DELETE_KO", user, operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language,
               "FEATURES_DEFAULT_ROLE_DELETE_KO")));
      }

      GTPCompany updatedCompany;
      GTPAccessControlList companyACL;
      // The role is taken from the live company ACL, so the form starts from the applied role
      // rather than from a pending transaction.
      try {
         updatedCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
         companyACL = GTPSecurity.getACL(updatedCompany);
      } catch (GTPException e) {
         MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
               "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
      }

      if (companyACL.getRoles() == null) {
         MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
               "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
      }

      currentRole = companyACL.getRoles().getRole(roleName);
      if (currentRole == null) {
         MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
               "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
      }

      // Set the role's XML
      StringBuilder xmlResult = new StringBuilder();
      // company_type leads the record, followed by the live role XML and then, for company type 02
      // only, the permission lists.
      xmlResult.append("<role_record>");
      xmlResult.append("<company_type>").append(updatedCompany.getType()).append("</company_type>");
      xmlResult.append(currentRole.toXML());

      // For company type 02 display the list of permissions
      if (userType.equals("02")) {
         GTPPermissionSet potentialPermissionSet = companyACL.getPermissions();

         GTPPermissionSet existingPermissionSet;
         try {
            // A failure to load the permissions returns FEATURES_KO instead of rendering a form
            // with no attached permissions.
            existingPermissionSet = GTPSecurity.loadPermissions(currentRole);
         } catch (Exception e) {
            return new GTPException(data, "Modify Role", e).toECS(language, "FEATURES_KO");
         }
         // Create the role's permission XML
         StringBuilder attachedPermissions = new StringBuilder("<existing_permissions>");
         StringBuilder availablePermissions = new StringBuilder("<avail_permissions>");

         // for each possible permission, retrieve a GTPPermission object - check if the role has that permission or not
         Iterator permissionItr = potentialPermissionSet.elements();
         while (permissionItr.hasNext()) {
            GTPPermission tmpPermission = (GTPPermission) permissionItr.next();
            String permissionName = tmpPermission.getName();

            if (existingPermissionSet != null && existingPermissionSet.contains(permissionName)) {
               // This permission is attached to that role
               attachedPermissions.append("<permission>");
               attachedPermissions.append("<name>");
               attachedPermissions.append(SecurityUtils.encodeHTML(permissionName));
               attachedPermissions.append("</name>");
               attachedPermissions.append("</permission>");
            } else {
               // This permission is not attached to that role
               availablePermissions.append("<permission>");
               availablePermissions.append("<name>");
               availablePermissions.append(SecurityUtils.encodeHTML(permissionName));
               availablePermissions.append("</name>");
               availablePermissions.append("</permission>");
            }
         }

         attachedPermissions.append("</existing_permissions>");
         availablePermissions.append("</avail_permissions>");

         // Append permissions to XML
         xmlResult.append(attachedPermissions.toString());
         xmlResult.append(availablePermissions.toString());
      }

      xmlResult.append("</role_record>");

      // Transform the XML document using XSL
      try {
         Map<String, Object> dic = new HashMap<String, Object>();

         dic.put("rundata", data);
         dic.put(NEXTSCREEN, data.getScreen());
         // draftMode is set to EXISTING here, while addRoleMC puts no draftMode entry at all.
         dic.put(DRAFT_MODE, "EXISTING");
         dic.put("option", option);

         //Maker checker dependent menu item grouping
         MakerCheckerTools.setMCMenuItems("MODIFY", makerCheckerEnabled, null, null, dic);

         // Security Token
         dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder(String.valueOf(user
               .getCompany_abbv_name())).append(user.getIdAsString()).toString(), data));

         // Crypto item
         CryptoUtility.populateTransactionCryptoParams(data, dic);

         XSLTService xslts = (XSLTService) TurbineServices.getInstance().getService(
               "XSLTService");

         String content = xslts.transform(new StreamSource(new StringReader(xmlResult.toString())),
               PortalResources.getResource(userType.equals("02") ?
                     URLAliasesResourceProvider.STYLESHEET_SY_ROLEPERMISSION_MC_URL
                     : URLAliasesResourceProvider.STYLESHEET_SY_ROLE_DESCRIPTION_MC_URL), dic);
         // As in modifyReturnedRoleMC, the audit context is set only once the transform has
         // succeeded.
         Audit.updateContext(data,currentRole);
         return new ElementContainer(new ClearElement(content));
      } catch (Exception e) {
         String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
         return new GTPException(data, new StringBuilder("Modify Role: ").append(context).toString(),e).toECS(
               language, "ERROR_MSG_GLOGAL_FORM");
      }
   }

   /**
    * Revert Role Transaction Maker Checker Mode
    * <p>
    * Update Role Transaction
    *
    * @param data the servlet request parameters
    *
    * @return the Portlet transformed XML announcing action done
    */
   public ElementContainer revertRoleMC(RunData data) {
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      String operation = data.getParameters().getString("operation");
      String roleName = data.getParameters().getString("featureid", null);
      Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ROLE", roleName);
      // a valid role needs to be provided
      if (roleName == null) {
         MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language,
               "FEATURES_KO")));
      }

      // Handles a checker's decision not to approve a pending transaction. RETURN_FEATURES sets
      // status 54, and every other operation, CANCEL_FEATURES included, sets status 52.
      try {
         GTPCompany currentCompany;
         GTPAccessControlList rolesTnxSet;
         GTPRoleTnx currentRoleTnx;

         // The lookups and guards match approveRoleMC, and each failure returns before the
         // database transaction begins.
         try {
            currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
            rolesTnxSet = GTPSecurity.getACLTnx(currentCompany);
         } catch (GTPException e) {
            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                  "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
         }

         if (rolesTnxSet.getRoles() == null) {
            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                  "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
         }

         currentRoleTnx = (GTPRoleTnx) rolesTnxSet.getRoles().getRole(roleName);

         if (currentRoleTnx == null) {
            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                  "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
         }


         String tnxStatCode = null;
         String tnxTypeCode = null;

         tnxStatCode = currentRoleTnx.getTnxStatCode();
         tnxTypeCode = currentRoleTnx.getTnxTypeCode();
         Integer makerId = currentRoleTnx.getMakerId();
         Integer checkerId = currentRoleTnx.getCheckerId();

         // Test the different possible operation
         if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                  "ERROR_ACTION_NOT_IN_VALID_STATE")));
         }

         // A failure in the maker/checker comparison returns an error page rather than letting the
         // request through.
         try {
            // Check Maker / Checker not same in all cases
            if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
               MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
               return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                     "MAKER_CHECKER_SAME_KO")));
            }
         } catch (Exception exception) {
            return new GTPException(data,
                     "Revert Customer User Account: Unable to retrieve User ACL", exception)
                     .toECS(language, "ERROR_MSG_GLOGAL_FORM");
         }

         try {
            // Test same Company
            if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
               MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
               return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                     "MAKER_CHECKER_SAME_COMPANY_KO")));
            }
         } catch (GTPException e) {
            return new GTPException(data, "Revert Customer User Account: Maker Unknown").toECS(language, "FEATURES_KO");
         }

         // CANCEL_FEATURES skips the concurrency test, and the && order means isAlreadyModified is
         // not even called for it.
         try {
            // Check the transaction was not modified concurrently, except when cancelling
            if(!"CANCEL_FEATURES".equals(operation) && MakerCheckerTools.isAlreadyModified(data,currentRoleTnx.getMakerDateTime(),currentRoleTnx.getCheckerDateTime())) {
               MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
               return new ElementContainer(new ClearElement(Localization.getGTPString(language,"ERROR_ACTION_CONCURRENT_MODIFICATION")));
               }

         } catch (GTPException e) {
            return new GTPException(data, "Approve Customer User", e).toECS(language, "FEATURES_KO");
         }

         // Everything below runs in one database transaction; if processRole or removeRoleTnx
         // throws, the catch rolls back the status change as well.
         PoolBrokerService.beginTransaction();

         currentRoleTnx.setCheckerId(new Integer(user.getId()));
         // For RETURN_FEATURES, the submitted transactiondata is applied by
         // RoleHandlerMC.processRole to this same transaction object before it is stored; the
         // permission set it returns is not used here.
         if (operation.equals("RETURN_FEATURES")) {
            currentRoleTnx.setTnxStatCode("54");
             RoleHandlerMC roleHandlerMC = new RoleHandlerMC();
            String xmlDocument= data.getParameters().getString("transactiondata", null);
            roleHandlerMC.processRole(xmlDocument, currentRoleTnx, data);
         } else {
            currentRoleTnx.setTnxStatCode("52");
         }

         // The checker time is stamped on both paths just before the record goes to removeRoleTnx.
         Timestamp time = new Timestamp(System.currentTimeMillis());
         currentRoleTnx.setCheckerDateTime(time);
         currentRoleTnx.setCheckerId(user.getId());

         GTPSecurity.removeRoleTnx(currentRoleTnx);
         PoolBrokerService.commitTransaction();
         // As with the other writes that touch only transactions, no permission cache flush
         // follows.
         Audit.updateContext(data, currentRoleTnx);
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
               "FEATURES_ACTION_OK"), args)));
      } catch (Exception e) {
         try{
            PoolBrokerService.rollbackTransaction();
         }catch(Exception ee){
            new GTPException(data, ee.toString());
        }
         return new GTPException(data, "Error while reverting Role", e).toECS(language,
               "FEATURES_ACTION_KO", args);
      }
   }

   /**
    * Save the new role created by admin user, as a role transaction when maker checker is enabled.
    *
    * @param data the servlet request parameters
    * @return the message announcing action done
    */
   public ElementContainer saveNewRoleMC(RunData data) {
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      String operation = data.getParameters().getString("operation", null);
      // args starts with an empty role name, because the name is known only once the submitted XML
      // is parsed. It is rebuilt with the real name only after a successful commit.
      Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ROLE", "");
      String xmlString = data.getParameters().getString("transactiondata",
            null);

      // transactiondata carries the new role as XML; without it nothing is saved.
      if (xmlString == null) {
         MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language,
               "FEATURES_KO")));
      }
      try {
         GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
         // The save path is chosen from a fresh GTPSecurity.isMakerCheckerEnabled call, while the
         // success text at the end uses the cached makerCheckerEnabled field.
         if (!GTPSecurity.isMakerCheckerEnabled()) {
            GTPRole role = GTPSecurity.getRoleInstance();

            RoleHandler roleHandler = new RoleHandler();
            // RoleHandler.processNewRole fills the blank role from the submitted XML and returns
            // the permissions requested for it.
            GTPPermissionSet permissions = roleHandler.processNewRole(xmlString, role, data);

            PoolBrokerService.beginTransaction();
            // The role is inserted before the type/dest test below, so that test relies on the
            // rollback to undo the insert.
            GTPSecurity.addRole(role);
            GTPGroup defaultGroup = GTPSecurity.getGroup("global");

            // Type 02 with dest 04 is refused. The message arguments are the localized texts under
            // N052_ plus the type and N051_ plus the dest, for example N052_02 and N051_04.
            if (role.getType().equals("02") && role.getDest().equals("04")) {
               MakerCheckerTools.LogException(this.getClass(), "AUTH_LEVEL_KO", user, operation);
               String[] msgArg = {Localization.getGTPString(language, new StringBuilder("N052_").append(role.getType()).toString()),
                     Localization.getGTPString(language, new StringBuilder("N051_").append(role.getDest()).toString())};
               PoolBrokerService.rollbackTransaction();
               return new ElementContainer(new ClearElement(Localization.getFormattedString(language, "AUTH_LEVEL_KO", msgArg)));
            }

            // Type 02 roles are linked to the company through grantAuthLevel and any other type
            // through the global group; each requested permission is then granted to the role.
            if (role.getType().equals("02")) {
               GTPSecurity.grantAuthLevel(currentCompany, role);
            } else {
               GTPSecurity.grant(currentCompany, defaultGroup, role);
            }

            for (Iterator itr = permissions.elements(); itr.hasNext();) {
               GTPPermission permission = (GTPPermission) itr.next();
               GTPSecurity.grant(role, permission);
            }

            // After the commit the audit records the new role, the whole permission cache is
            // flushed, and args gets the parsed role name.
            PoolBrokerService.commitTransaction();
            Audit.updateContext(data, role, "Y", true);
            flushRolePermissionCache();

           args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ROLE", role.getName());
         } else {
            // With maker-checker on, the role is stored only as a role transaction for a checker
            // to approve, and no cache flush follows.
            GTPRoleTnx roleTnx = GTPSecurity.getRoleTnxInstance();

            RoleHandlerMC roleHandlerMC = new RoleHandlerMC();
            GTPPermissionSet permissions = roleHandlerMC.processNewRoleTnx(xmlString, roleTnx, data);

            PoolBrokerService.beginTransaction();

            roleTnx.setTnxId(TransactionIdGenerator.generate());
            // The role id is drawn from the GTP_ROLE_SEQ database sequence at save time, while the
            // transaction id comes from TransactionIdGenerator.
            roleTnx.setId(Utils.getNextId(ROLE_SEQUENCE_NAME));
            roleTnx.setMakerId(new Integer(user.getId()));
            // DRAFT_FEATURES saves with status 01 and every other operation with status 02; the
            // type code is always 01, the new-role type that approveRoleMC inserts with addRole.
            if (operation.equals("DRAFT_FEATURES")) {
               roleTnx.setTnxStatCode("01");
            } else {
               roleTnx.setTnxStatCode("02");
            }

            roleTnx.setTnxTypeCode("01");
            Timestamp time = new Timestamp(System.currentTimeMillis());
            roleTnx.setMakerDateTime(time);

            GTPSecurity.addRoleTnx(roleTnx, currentCompany);
            GTPGroup defaultGroup = GTPSecurity.getGroup("global");

            // The same type/dest refusal applies after addRoleTnx, and the rollback removes the
            // transaction just inserted.
            if (roleTnx.getType().equals("02") && roleTnx.getDest().equals("04")) {
               MakerCheckerTools.LogException(this.getClass(), "AUTH_LEVEL_KO", user, operation);
               String[] msgArg = {Localization.getGTPString(language, new StringBuilder("N052_").append(roleTnx.getType()).toString()),
                     Localization.getGTPString(language, new StringBuilder("N051_").append(roleTnx.getDest()).toString())};
               PoolBrokerService.rollbackTransaction();
               return new ElementContainer(new ClearElement(Localization.getFormattedString(language, "AUTH_LEVEL_KO", msgArg)));
            }

            // Type 02 transactions use grantTnxAuthLevel and other types a global-group grant,
            // followed by one grantTnx per requested permission, all scoped to the company.
            if (roleTnx.getType().equals("02")) {
               GTPSecurity.grantTnxAuthLevel(currentCompany, roleTnx);
            } else {
               GTPSecurity.grantTnx(currentCompany, defaultGroup, roleTnx);
            }

            for (Iterator itr = permissions.elements(); itr.hasNext();) {
               GTPPermission permission = (GTPPermission) itr.next();
               GTPSecurity.grantTnx(roleTnx, permission, currentCompany);
            }
            PoolBrokerService.commitTransaction();
            Audit.updateContext(data, roleTnx, "Y", true);

            args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ROLE", roleTnx.getName());
         }

         // The success text key depends on the operation and the cached makerCheckerEnabled field,
         // and args now holds the parsed role name.
         ElementContainer root = new ElementContainer();
         String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);

         root.addElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args));
         return new ElementContainer(new ClearElement(root.toString()));
      } catch (EntityExistsException e) {
         // On EntityExistsException the transaction is rolled back and the jurisdiction cache
         // reset. FEATURES_ROLE_ALREADY_EXIST is then shown with args, which are rebuilt with the
         // role name only after commit.
         try{
            PoolBrokerService.rollbackTransaction();
            GTPSecurity.resetJurisdictionCache();
           }catch(Exception ee){
               new GTPException(data, ee.toString());
           }
         return new GTPMessage(language, "FEATURES_ROLE_ALREADY_EXIST", args);
      } catch (Exception e) {
         // Any other failure gets the same rollback and cache reset and reports
         // FEATURES_ACTION_KO.
         try{
            PoolBrokerService.rollbackTransaction();
            GTPSecurity.resetJurisdictionCache();
           }catch(Exception ee){
               new GTPException(data, ee.toString());
           }
         return new GTPException(data, "Save new role", e).toECS(language, "FEATURES_ACTION_KO", args);
      }
   }


   /**
    * Saves the updated role transaction as new transaction
    *
    * @param data the servlet request parameters
    * @return XML that builds the final HTML
    */
   public ElementContainer saveReturnedRoleMC(RunData data) {
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      String operation = data.getParameters().getString("operation", null);
      String roleName = data.getParameters().getString("featureid", null);
      Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ROLE", roleName);
      String xmlString = data.getParameters().getString("transactiondata", null);

      // Both the edited role XML and the role name are required before any lookup.
      if (xmlString == null || roleName == null) {
         MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language,
               "FEATURES_KO")));
      }

      try {
         GTPCompany currentCompany;
         GTPAccessControlList rolesTnxSet;
         GTPRoleTnx returnRoleTnx;

         try {
            currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
            rolesTnxSet = GTPSecurity.getACLTnx(currentCompany);
         } catch (GTPException e) {
            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                  "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
         }

         if (rolesTnxSet.getRoles() == null) {
            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                  "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
         }

         // The transaction to resubmit must exist under roleName in the company's transaction ACL.
         returnRoleTnx = (GTPRoleTnx) rolesTnxSet.getRoles().getRole(roleName);
         if (returnRoleTnx == null) {
            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                  "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
         }

         // Only the maker id is read. This method checks operation validity, concurrency and the
         // company holding the transaction, but not maker/checker identity.
         String tnxStatCode = returnRoleTnx.getTnxStatCode();
         String tnxTypeCode = returnRoleTnx.getTnxTypeCode();
         Integer makerId = returnRoleTnx.getMakerId();

         // Test the different possible operation
         if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                  "ERROR_ACTION_NOT_IN_VALID_STATE")));
         }

         try {
            if(MakerCheckerTools.isAlreadyModified(data,returnRoleTnx.getMakerDateTime(),returnRoleTnx.getCheckerDateTime())){
               MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
               return new ElementContainer(new ClearElement(Localization.getGTPString(language,"ERROR_ACTION_CONCURRENT_MODIFICATION")));
            }
         } catch (GTPException e) {
            return new GTPException(data, "Save Role", e).toECS(language, "FEATURES_KO");
         }

         // isFeatureLockedBySameCompany receives the transaction's maker id and the current user;
         // a false result ends the request before any write.
         try {
            // Test if the role is locked by the same company as the user accessing it.
            if(!MakerCheckerTools.isFeatureLockedBySameCompany(makerId, user)) {
               MakerCheckerTools.LogException(this.getClass(), "FEATURES_BELONG_KO", user, operation);
               return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                     "MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
            }
         } catch (GTPException e) {
            return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, "FEATURES_KO");
         }

         // The return comments are read before processRole and written back after it, so the
         // original comments survive on both the old and the new transaction whatever processRole
         // does to that field.
         String returnComments = returnRoleTnx.getReturnComments();

         RoleHandlerMC roleHandlerMC = new RoleHandlerMC();
         // processRole applies the edited XML to the returned transaction object and returns the
         // requested permissions, which are granted to the new transaction below.
         GTPPermissionSet permissions = roleHandlerMC.processRole(xmlString, returnRoleTnx, data);

         returnRoleTnx.setReturnComments(returnComments);

         // A new transaction replaces the returned one. It copies the edited fields and the role
         // id, takes a fresh transaction id and the current user as maker, and keeps the returned
         // transaction's type code and comments.
         GTPRoleTnx roleTnx = GTPSecurity.getRoleTnxInstance();
         roleTnx.setName(returnRoleTnx.getName());
         roleTnx.setDescription(returnRoleTnx.getDescription());
         roleTnx.setDest(returnRoleTnx.getDest());
         roleTnx.setType(returnRoleTnx.getType());
         roleTnx.setOwnerId(returnRoleTnx.getOwnerId());
         roleTnx.setTnxId(TransactionIdGenerator.generate());
         roleTnx.setId(returnRoleTnx.getId());
         roleTnx.setMakerId(new Integer(user.getId()));

         // DRAFT_FEATURES resubmits with status 01 and any other operation with status 02.
         if (operation.equals("DRAFT_FEATURES")) {
            roleTnx.setTnxStatCode("01");
         } else {
            roleTnx.setTnxStatCode("02");
         }

         roleTnx.setTnxTypeCode(returnRoleTnx.getTnxTypeCode());

         Timestamp time = new Timestamp(System.currentTimeMillis());
         roleTnx.setMakerDateTime(time);
         roleTnx.setReturnComments(returnComments);

         // From here on, closing the old transaction and inserting the new one commit or roll back
         // together.
         PoolBrokerService.beginTransaction();

         // The old transaction is closed with the current user as checker: status 01 or 02 becomes
         // 56, 54 becomes 55, and any other status is left as it is.
         returnRoleTnx.setCheckerId(new Integer(user.getId()));

         if (returnRoleTnx.getTnxStatCode().equals("01")) {
            returnRoleTnx.setTnxStatCode("56");
         } else if (returnRoleTnx.getTnxStatCode().equals("02")) {
            returnRoleTnx.setTnxStatCode("56");
         } else if (returnRoleTnx.getTnxStatCode().equals("54")) {
            returnRoleTnx.setTnxStatCode("55");
         }

         // Its checker time is the same timestamp as the new transaction's maker time.
         returnRoleTnx.setCheckerDateTime(time);
         // The old record goes through removeRoleTnx before addRoleTnx inserts its replacement
         // under the same role name.
         GTPSecurity.removeRoleTnx(returnRoleTnx);

         GTPSecurity.addRoleTnx(roleTnx, currentCompany);
         GTPGroup defaultGroup = GTPSecurity.getGroup("global");

         // grantTnxAuthLevel applies only to a type 02 role in a type code 01 transaction; every
         // other case gets the global-group grant.
         if (roleTnx.getType().equals("02") && roleTnx.getTnxTypeCode().equals("01")) {
            GTPSecurity.grantTnxAuthLevel(currentCompany, roleTnx);
         } else {
            GTPSecurity.grantTnx(currentCompany, defaultGroup, roleTnx);
         }

         // Permission grants are written only for company type 02 users, the same users whose
         // screens show permission lists.
         if (user.getCompanyType().equals("02")) {
            for (Iterator itr = permissions.elements(); itr.hasNext();) {
               GTPPermission permission = (GTPPermission) itr.next();
               GTPSecurity.grantTnx(roleTnx, permission, currentCompany);
            }
         }

         PoolBrokerService.commitTransaction();
         Audit.updateContext(data, roleTnx, "Y", true);

         // getSuccessMessage is called with the flag fixed to true, so the text chosen here does
         // not depend on makerCheckerEnabled.
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
               MakerCheckerTools.getSuccessMessage(operation, true)), args)));
      } catch (Exception e) {
         try{
            PoolBrokerService.rollbackTransaction();
         }catch(Exception ee){
            new GTPException(data, ee.toString());
        }
         return new GTPException(data, "Error while saving Returned Role", e).toECS(language,
               "FEATURES_ACTION_KO", args);
      }
   }

   /**
    * Saves the edited role transaction
    *
    * @param data the servlet request parameters
    * @return XML that builds the final HTML
    */
   public ElementContainer saveRoleMC(RunData data) {
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      String operation = data.getParameters().getString("operation", null);
      String roleName = data.getParameters().getString("featureid", null);
      Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ROLE", roleName);
      String xmlString = data.getParameters().getString("transactiondata",
            null);

      if (xmlString == null ||  roleName == null) {
         MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language,
               "FEATURES_KO")));
      }

      // Membership in the company's live ACL is checked first, because GTPSecurity.getRole below
      // fetches the role by name alone.
      try {
         // The role must be one of the roles of the user's company
         GTPAccessControlList companyACL = GTPSecurity.getACL(GTPSecurity.getCompany(user.getCompany(),
               user.getCompanyType()));
         if (companyACL.getRoles() == null || companyACL.getRoles().getRole(roleName) == null) {
            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                  "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
         }

         // The branch is chosen from a fresh GTPSecurity.isMakerCheckerEnabled call; the success
         // text uses the cached field.
         if (GTPSecurity.isMakerCheckerEnabled()) {
            GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
            GTPRole role = GTPSecurity.getRole(roleName);
            RoleHandler roleHandler = new RoleHandler();
            // RoleHandler.processRole applies the submitted values to the role object from getRole
            // and returns the requested permissions. On this branch no saveRole call follows, and
            // the object's fields are only copied into the new transaction.
            GTPPermissionSet permissions = roleHandler.processRole(xmlString, role, data);

            GTPRoleTnx roleTnx = GTPSecurity.getRoleTnxInstance();
            roleTnx.setName(role.getName());
            roleTnx.setDescription(role.getDescription());
            roleTnx.setDest(role.getDest());
            roleTnx.setType(role.getType());
            roleTnx.setOwnerId(role.getOwnerId());
            roleTnx.setTnxId(TransactionIdGenerator.generate());
            roleTnx.setId(role.getId());
            roleTnx.setMakerId(new Integer(user.getId()));

            if (operation.equals("DRAFT_FEATURES")) {
               roleTnx.setTnxStatCode("01");
            } else {
               roleTnx.setTnxStatCode("02");
            }

            // The type code is 02, the modify type that approveRoleMC later applies through
            // saveRole and the permission diff.
            roleTnx.setTnxTypeCode("02");

            Timestamp time = new Timestamp(System.currentTimeMillis());
            roleTnx.setMakerDateTime(time);

            // The transaction, its company grant and, for company type 02, its permission grants
            // are written in one database transaction.
            PoolBrokerService.beginTransaction();
            GTPSecurity.addRoleTnx(roleTnx, currentCompany);
            GTPGroup defaultGroup = GTPSecurity.getGroup("global");

            if (roleTnx.getType().equals("02") && roleTnx.getTnxTypeCode().equals("01")) {
               GTPSecurity.grantTnxAuthLevel(currentCompany, roleTnx);
            } else {
               GTPSecurity.grantTnx(currentCompany, defaultGroup, roleTnx);
            }
            if (user.getCompanyType().equals("02")) {
               for (Iterator itr = permissions.elements(); itr.hasNext();) {
                  GTPPermission permission = (GTPPermission) itr.next();
                  GTPSecurity.grantTnx(roleTnx, permission, currentCompany);
               }
            }

            PoolBrokerService.commitTransaction();
            Audit.updateContext(data, roleTnx, "Y", true);
         } else {
            GTPRole role = GTPSecurity.getRole(roleName);

            // The existing permissions are loaded before processRole runs, so the diff below
            // compares the role's stored permissions with the submitted ones.
            GTPPermissionSet existingPermissions = GTPSecurity.loadPermissions(role);
            RoleHandler roleHandler = new RoleHandler();
            GTPPermissionSet permissions = roleHandler.processRole(xmlString, role, data);

            PoolBrokerService.beginTransaction();
            // The role is saved twice, once on its own and once together with the company, before
            // the permission diff.
            GTPSecurity.saveRole(role);
            GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
            GTPSecurity.saveRole(currentCompany, role);

            // This is the same diff as in approveRoleMC: stored {A, B} and submitted {B, C} revoke
            // A, drop B from the submitted set, and grant C.
            if (user.getCompanyType().equals("02")) {
               for (Iterator itr = existingPermissions.elements(); itr.hasNext();) {
                  GTPPermission permission = (GTPPermission) itr.next();

                  if (!permissions.contains(permission)) {
                     GTPSecurity.revoke(role, permission);
                  } else {
                     permissions.remove(permission);
                  }
               }
               for (Iterator itr1 = permissions.elements(); itr1.hasNext();) {
                  GTPPermission permission = (GTPPermission) itr1.next();
                  GTPSecurity.grant(role, permission);
               }
            }

            PoolBrokerService.commitTransaction();
            Audit.updateContext(data, role, "Y");
            // Only this direct-save branch flushes the permission cache, after its commit.
            flushRolePermissionCache();
         }

         // The success text key comes from the operation and the cached makerCheckerEnabled field.
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
               MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled)), args)));
      } catch (Exception e) {
         // A failure on either branch is rolled back, and a failing rollback is swallowed so the
         // original error is reported.
         try{
            PoolBrokerService.rollbackTransaction();
         }catch(Exception ee){
            new GTPException(data, ee.toString());
        }
         return new GTPException(data, "Error while saving Role", e).toECS(language,
               "FEATURES_ACTION_KO", args);
      }
   }

   /**
    * flush the cache that is storing the updated role permissions information
    * The entire cache is flushed and not just the particular role as only the role name is passed
    * doesn't have any idea about which company or service the role is attached with
    */
   private void flushRolePermissionCache() {
      // The callers invoke this only after committing. The whole RefreshableCache is cleared, not
      // just the entries for one role.
      try {
         // The GlobalCacheService is looked up by name on each call. If it is not an
         // EHCacheService, the cast throws ClassCastException and only a warning is logged, so the
         // calling action still reports success with the cache left as it was.
         EHCacheService gcs = (EHCacheService) TurbineServices.getInstance().getService(
               "GlobalCacheService");
         // flush the cache
         gcs.flushCache(REFRESHABLE_CACHE);
      } catch (ClassCastException e) {
         LOG
               .warn(
                     "The caching mechanism is not used for EHCacheService . Please check for Flushing mechanism ",
                     e);
      }
   }
}
