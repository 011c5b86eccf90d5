/*
 * Serves the maker/checker screens and actions that bank administrators use to create, view,
 * modify, delete, approve, return and revert bank user profiles. Each public handler reads the
 * "option", "company" and "featureid" request parameters and resolves the target company. It
 * refuses access unless that company is the caller's own or is owned by the caller's company.
 * Display handlers build a static_user XML document from the company, the user or pending user
 * transaction, and the role lists, then render it through the XSLT service with a dictionary of
 * flags. Save, approve, delete and revert handlers write user and transaction records inside a
 * PoolBrokerService transaction. The protected role helpers then grant or revoke roles, batching
 * prepared statements on a shared connection.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPGroupSet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.user.common.UserHandlerMC;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.SecretKey;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


/**
 * This portlet makes the maker/checker maintenance of bank user profiles
 * available to the Bank Administrator.
 */
public class BSFBankMCPortlet extends ActionPortlet
{

   /** The logger */
   private static final Logger LOG = LoggerFactory.getLogger(BSFBankMCPortlet.class);

   /**
    * Value placed under DISPLAYMODE and CHECKER_RETURN_COMMENTS_MODE to tell the stylesheet to
    * render a part of the form read-only rather than editable.
    */
   private static final String FORM_VIEW_MODE = "view";

   // Dictionnary properties
   private static final String DISPLAYMODE              = "displaymode";
   /**
    * Request parameter holding the target company name. It is read only when option is
    * BANK_USER_PROFILE_MAINTENANCE_MC; otherwise the caller's own company is used.
    */
   public static final String COMPANY                        = "company";
   public static final String bank_DETAILS_ENABLED_PARAM = "bankDetailsEnabled";
   /**
    * Dictionary key under which every rendering handler passes the makerCheckerEnabled flag to the
    * shared stylesheet.
    */
   private static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode";

   /**
    * Input XML document identifier used to store the maker/checker state in the
    * XML
    */
   private static final String MAKER_CHECKER_STATE = "makerCheckerState";

   /**
    * Input XML document identifier used to enable the checker to rovide return
    * comments on a UserTnx
    */
   private static final String CAN_CHECKER_RETURN_COMMENTS = "canCheckerReturnComments";

   /**
    * Input XML document identifier used place the comments text area in an
    * edit/view mode
    */
   private static final String CHECKER_RETURN_COMMENTS_MODE = "checkerReturnCommentsMode";

   /**
    * Input XML document identifier used to place the maker in the return to
    * checker action
    */
   private static final String ALLOW_RETURN_ACTION = "allowReturnAction";

   /**
    * Flag defining whether or not the system is running in maker/checker mode.
    */
   protected final boolean         makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

   /**
    * Database sequence passed to Utils.getNextId when saveNewUserProfileMC allocates the id of a
    * new user, in both maker/checker and direct mode.
    */
   protected static final String USER_SEQUENCE_NAME = "GTP_USER_SEQ";

   /**
    * Dictionary key set to "EXISTING" only by modifyUserProfileMC, marking the form as editing a
    * user that already exists.
    */
   private static final String  DRAFT_MODE                = "draftMode";
   /**
    * Dictionary key set to "checker" by checkUserProfileMC so the single user stylesheet can tell
    * the checker view apart from the maker views.
    */
   private static final String MC_SCREEN_MODE = "screenMode";
   /**
    * Dictionary key set to "true" only by displayUserProfileMC.
    */
   private static final String MC_HIDE_STANDARD_MENU = "hideStandardMenu";
   /**
    * Dictionary key set to true by the add, modify and modify-returned screens; the check and
    * display screens leave it out.
    */
   private static final String ALLOW_DRAFT_MODE = "allowDraftMode";

   /**
    * <p>
    * Action handler called when the add user profile feature has been
    * activated.
    * <p>
    *
    * @param data
    *           The run data of the user who activated the feature.
    */
   @SuppressWarnings("unchecked")
   public ElementContainer addUserProfileMC(RunData data)
   {
      // The caller's language is used for every localized message; the caller's time zone becomes
      // the default time zone of the new user below.
      final GTPUser user = (GTPUser) data.getUser();
      final String user_lang = user.getLanguage();
      final String timeZone = user.getTimeZone();
      // The option decides the mode. BANK_USER_PROFILE_MAINTENANCE_MC takes the target company
      // from the request; any other value, including null, works on the caller's own company.
      final String option = data.getParameters().getString("option");
      GTPCompany bankCompany = null;
      String companyType;
      String companyName;
      // The two placeholders of the localized FEATURES_IDENTIFY_KO and FEATURES_BELONG_KO
      // messages: the feature name and the action name.
      final Object[] args = {Localization.getGTPString(user_lang, "FEATURES_BANK"),
         Localization.getGTPString(user_lang, "FEATURES_ACTION_ADD")};
      // workflow vs simple mode
      if ("BANK_USER_PROFILE_MAINTENANCE_MC".equals(option))
      {
         // A missing company parameter cannot identify the bank, so the handler returns the
         // identify error at once instead of falling back to the caller's company.
         companyName = data.getParameters().getString(COMPANY, null);

         if (companyName == null)
         {
            return new GTPException(data, "Add User Account").toECS(user_lang, "FEATURES_IDENTIFY_KO", args);
         }
         else if (user.getCompany().equals(companyName))
         {
            // On the caller's own company the caller's own company type is reused. Any other
            // company name is looked up with type "01", as the comment below states.
            companyType = user.getCompanyType();
            // if bank System Feature for User Account Maintenance
         }
         else
         {
            // If SuperAdmin maintain bank user Account, company type is 01
            companyType = "01";
         }
      }
      else
      {
         // In simple mode the target is always the caller's own company, so the ownership check
         // further down is skipped because the names match.
         companyType = user.getCompanyType();
         companyName = user.getCompany();
      }

      try
      {
         // The company is looked up by name and type. A lookup failure becomes the localized
         // ERROR_MSG_COMPANY_RETRIEVE message rather than an exception to the caller.
         bankCompany = GTPSecurity.getCompany(companyName, companyType);
      }
      catch (final GTPException gtpException)
      {
         return new GTPException(data, "Add User Account", gtpException)
               .toECS(user_lang, "ERROR_MSG_COMPANY_RETRIEVE");
      }

      // check that the user's company owns this particular bank or bank group
      if (!companyName.equals(user.getCompany()))
      {

         // A foreign company passes only when its owner_id equals the caller's company id; a null
         // owner is refused. Example: caller company id 7 and bank owner_id 7 passes, while
         // owner_id 9 or null returns FEATURES_BELONG_KO.
         if (bankCompany.getOwner_id() == null
               || !bankCompany.getOwner_id().equals(new Integer(user.getCompanyId())))
         {
            return new GTPException(data, "Add User Account, company : " + companyName)
                  .toECS(user_lang, "FEATURES_BELONG_KO", args);
         }
      }

      GTPUser newUser;
      try
      {
         // A blank user instance from the security service. If it cannot be created the screen
         // shows the global form error.
         newUser = GTPSecurity.getUserInstance();

      }
      catch (final Exception e)
      {
         return new GTPException(data, "Fail instanciate new user", e).toECS(user_lang, "ERROR_MSG_GLOGAL_FORM");
      }

      // The new user is pre-filled from the target bank: abbreviation, id, language, base currency
      // and country. Only the time zone comes from the caller.
      newUser.setCompany_abbv_name(bankCompany.getAbbv_name());
      newUser.setCompanyId(bankCompany.getIdAsInt());
      newUser.setLanguage(bankCompany.getLanguage());
      newUser.setTime_zone(timeZone);
      newUser.setCur_code(bankCompany.getBase_cur_code());
      newUser.setCountry(bankCompany.getCountry());

      // Built XML is the XSLT input. The static_user root wraps the bank, the company type, the
      // blank user, optional authentication modes and the role lists.
      final StringBuilder xmlResult = new StringBuilder();

      xmlResult.append("<static_user>");
      xmlResult.append("<static_bank>").append(bankCompany.toXML(user_lang)).append("</static_bank>");
      xmlResult.append("<company_type>").append(companyType).append("</company_type>");
      xmlResult.append(newUser.toXML(user_lang));

      // add authentication modes to the page
      final LargeParameterData authModes = new LargeParameterData();
      // Authentication modes are read from a large parameter table with a fixed parameter id and
      // branch code. The company id is always the bank's owner_id; KEY_2 is always the bank's own
      // abbreviation.
      final LargeParameterKey key = new LargeParameterKey();
      key.setParm_id("P211");
      key.setBrch_code("00001");
      try
      {
         // For a type "01" company, KEY_1 is the abbreviation of the owning company, fetched by
         // owner id. For any other type, KEY_1 repeats the bank's own abbreviation.
         if ("01".equals(bankCompany.getType()))
         {
            // owner_id.intValue() is called here, so this branch needs the type "01" company to
            // have a non-null owner id.
            final GTPCompany group = Utils.retrieveCompanyData(bankCompany.getOwner_id().intValue());
            key.setCompany_id(bankCompany.getOwner_id());
            key.addKey("KEY_1", group.getAbbv_name());
         }
         else
         {
            key.setCompany_id(bankCompany.getOwner_id());
            key.addKey("KEY_1", bankCompany.getAbbv_name());
         }

         key.addKey("KEY_2", bankCompany.getAbbv_name());
         authModes.retrieveFrom(key);
      }
      catch (final GTPException e)
      {
         return e.toECS(user_lang, "ERROR_MSG_GLOGAL_FORM");
      }
      // The authentication element is appended only when at least one row was found. An empty
      // result leaves it out of the XML entirely.
      if (authModes.getData().size() != 0)
      {
         xmlResult.append(authModes.toXML(user_lang, "authentication"));
      }

      try
      {
         // No featureid is posted for a new user, so getBankUserRolesXML loads no user and lists
         // every non-administrator company role under avail_roles.
         xmlResult.append(getBankUserRolesXML(data, true));
      }
      catch (final GTPException e)
      {
         return e.toECS(user_lang, "ERROR_MSG_GLOGAL_FORM");
      }
      xmlResult.append("</static_user>");

      // The dictionary becomes the stylesheet parameters. The option is echoed back so that the
      // form posts again in the same mode.
      final Map dic = new HashMap();
      dic.put("nextscreen", data.getScreen());
      // workflow Maker Checker
      if ("BANK_USER_PROFILE_MAINTENANCE_MC".equals(option))
      {
         dic.put("option", "BANK_USER_PROFILE_MAINTENANCE_MC");
      }
      else
      {
         dic
               .put("option", "USER_ACCOUNT_MAINTENANCE_MC");
      }
      dic.put("rundata", data);

      // makerCheckerEnabled is read from GTPSecurity once, when the portlet instance is built, so
      // it does not change between requests to this instance.
      dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
      dic.put(ALLOW_DRAFT_MODE, true);

      // The customization hook runs before the token is added, so a subclass that fills dic cannot
      // replace the token. The token is derived from the caller's company abbreviation followed by
      // the caller's id string.
      try
      {
         //For Implementation Customization
         addUserProfileMCCustom(data, dic);
         // ----------------------------------
         // build a security token into the dictionary
         // ----------------------------------
         dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
               + user.getIdAsString(), data));
         // Languages document used by the form to offer a language choice for the new user.
         dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());

         // Adds the client-side encryption key entries to dic; a GTPException from here is shown
         // as the global form error.
         SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, user_lang);

      }
      catch (final GTPException e)
      {
         return e.toECS(user_lang, "ERROR_MSG_GLOGAL_FORM");
      }
      try
      {
         // The XML string is transformed with the user maker/checker stylesheet resolved through
         // PortalResources, and the HTML output is wrapped unescaped in a ClearElement.
         final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
               .transform(new StreamSource(new java.io.StringReader(xmlResult.toString())), PortalResources
                     .getResource(URLAliasesResourceProvider.STYLESHEET_SY_USER_MC_URL), dic);

         return new ElementContainer(new ClearElement(content));
      }
      catch (final Exception e)
      {
         // On a rendering failure the built XML, or "??" when nothing was appended, goes into the
         // exception context for diagnosis.
         final String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
         return new GTPException(data, new StringBuilder("Add User Account, ").append(context).toString(), e)
               .toECS(user_lang, "ERROR_MSG_GLOGAL_FORM");
      }
   }


   /**
    * <p>
    * Action handler called when a user profile has to be approved.
    * <p>
    *
    * @param data
    *           The run data of the user who activated the feature.
    */

   public ElementContainer approveUserProfileMC(RunData data)
   {

      // The caller acts as checker. Its id, company id and ACL decide whether it may approve the
      // pending transaction.
      final GTPUser user = (GTPUser) data.getUser();
      final String user_lang = user.getLanguage();
      GTPCompany updatedUserCompany = null;
      String companyType;
      String companyName;
      String loginName;
      final Object[] args = {Localization.getGTPString(user_lang, "FEATURES_USER"),
         Localization.getGTPString(user_lang, "FEATURES_ACTION_APPROVED")};
      // featureid carries the login name of the user whose pending transaction is to be approved.
      loginName = data.getParameters().getString("featureid", null);

      final String option = data.getParameters().getString("option");
      // workflow vs simple mode
      if ("BANK_USER_PROFILE_MAINTENANCE_MC".equals(option))
      {
         companyName = data.getParameters().getString(COMPANY, null);

         if (companyName == null)
         {
            return new GTPException(data, "Approve User Account").toECS(user_lang, "FEATURES_IDENTIFY_KO", args);
         }
         else if (user.getCompany().equals(companyName))
         {
            companyType = user.getCompanyType();
            // if bank System Feature for User Account Maintenance
         }
         else
         {
            // If SuperAdmin maintain bank user Account, company type is 01
            companyType = "01";
         }
      }
      else
      {
         companyType = user.getCompanyType();
         companyName = user.getCompany();
      }


      // Without a login name there is nothing to approve, and the missing-element message is
      // returned before any lookup.
      if (loginName == null)
      {
         return new GTPException(data, "Missing input data : company.")
               .toECS(user_lang, "FEATURES_MISSING_ELEMENT_NEWUSER");
      }
      else
      {
         GTPUserTnx approveUserTnx = null;
         try
         {
            // The company is resolved first, then the pending transaction for that login in that
            // company. Any failure in either step returns FEATURES_IDENTIFY_KO.
            updatedUserCompany = GTPSecurity.getCompany(companyName, companyType);
            approveUserTnx = GTPSecurity.getUserTnx(loginName, updatedUserCompany);
         }
         catch (final Exception e)
         {
            return new GTPException(data, "Approve bank User Account", e)
                  .toECS(user_lang, "FEATURES_IDENTIFY_KO", args);
         }
         // check that the user's company owns this particular bank or bank group
         if (!companyName.equals(user.getCompany()))
         {
            if (updatedUserCompany.getOwner_id() == null
                  || !updatedUserCompany.getOwner_id().equals(new Integer(user.getCompanyId())))
            {
               return new GTPException(data, "Approve User Account, company : " + companyName)
                     .toECS(user_lang, "FEATURES_BELONG_KO", args);
            }
         }

         // Maker and checker must differ. When the caller is the maker, approval continues only if
         // the caller holds sy_bank_admin_user or sy_bank_group_admin_user, and that role is
         // checked only outside the BANK_USER_PROFILE_MAINTENANCE_MC option. Inside that option
         // hasRole stays false, so self-approval is refused.
         if (user.getId() == approveUserTnx.getMakerId().intValue())
         {
            GTPAccessControlList userAcl = null;
            boolean hasRole = false;

            try
            {
               // Any failure reading the caller's ACL ends the approval with the global form error
               // before anything is written.
               userAcl = GTPSecurity.getACL(user);
               final GTPRoleSet userRoleSet = userAcl.getRoles();
               if (!"BANK_USER_PROFILE_MAINTENANCE_MC".equals(option))
               {
                  // check if user is a bank super user
                  for (final Iterator roleItr = userRoleSet.elements(); roleItr.hasNext();)
                  {
                     final GTPRole tmpRole = (GTPRole) roleItr.next();
                     final String roleName = tmpRole.getName();
                     if ("sy_bank_admin_user".equals(roleName) || "sy_bank_group_admin_user".equals(roleName))
                     {
                        hasRole = true;
                        break;
                     }
                  }
               }


            }
            catch (final Exception gtpException)
            {
               return new GTPException(data, "Approve User Account: Unable to retrieve User ACL", gtpException)
                     .toECS(user_lang, "ERROR_MSG_GLOGAL_FORM");
            }
            // Example: a maker without either admin role, or any maker under the bank profile
            // option, gets MAKER_CHECKER_SAME_KO here.
            if (!hasRole)
            {
               return new GTPException(data, "Approve User Account: Maker and Checker user cannot be same")
                     .toECS(user_lang, "MAKER_CHECKER_SAME_KO", args);
            }
         }

         try
         {
            // The maker must exist and share the checker's company id. An unknown maker is
            // reported with the same company message, and a lookup failure with
            // FEATURES_IDENTIFY_KO.
            final GTPUser maker = Utils.retrieveUserData(approveUserTnx.getMakerId());

            if (maker != null)
            {
               if (user.getCompanyId() != maker.getCompanyId())
               {
                  return new GTPException(data,
                        "Approve User Account: Maker and Checker should belong to the same company").toECS(user_lang,
                        "MAKER_CHECKER_SAME_COMPANY_KO", args);
               }

            }
            else
            {
               return new GTPException(data, "Approve User Account: Maker Unknown").toECS(user_lang,
                     "MAKER_CHECKER_SAME_COMPANY_KO", args);
            }
         }
         catch (final GTPException e)
         {
            return new GTPException(data, "Approve User Account").toECS(user_lang, "FEATURES_IDENTIFY_KO", args);
         }

         try
         {
            // All writes from here on share one pool transaction. Any exception below rolls it
            // back and returns the identify error.
            PoolBrokerService.beginTransaction();

            // The login name is kept before the record is changed so the success message can name
            // the user.
            final String realUserName = approveUserTnx.getName();

            // Checker id, status "04" and the checker time are stamped and saved on the
            // transaction first. Its type code then decides what happens to the live user.
            approveUserTnx.setCheckerId(new Integer(user.getId()));
            approveUserTnx.setTnxStatCode("04");
            final Timestamp time = new Timestamp(System.currentTimeMillis());
            approveUserTnx.setCheckerDateTime(time);
            GTPSecurity.updateUserTnx(approveUserTnx);

            // Type "01" creates the live user with the initial password held by the transaction,
            // then applies the pending roles through approveBankUserRolesMC.
            if (approveUserTnx.getTnxTypeCode().equals("01"))
            {
               final String password = SecurityUtils.getInitialPasswordValue(approveUserTnx);
               approveUserTnx.getId();
               GTPSecurity.addUser(approveUserTnx, password);
               approveBankUserRolesMC(data, approveUserTnx, updatedUserCompany);
            }
            else if (approveUserTnx.getTnxTypeCode().equals("02"))
            {
               // Type "02" overwrites the live user from the transaction, then reconciles the live
               // roles with the pending ones.
               GTPSecurity.updateUser(approveUserTnx);
               approveBankUserRolesMC(data, approveUserTnx, updatedUserCompany);

               // When the approved user is the caller, the session copy is refreshed: permanent
               // storage replaced and saved, the ACL reloaded, and the cached ACL session
               // attribute removed.
               if (approveUserTnx.getId() == user.getId())
               {
                  data.getUser().setPermStorage(approveUserTnx.getPermStorage());
                  data.save();
                  ((GTPRunData) data).setUserAcl(GTPSecurity.getACL(user));
                  data.getSession().removeAttribute("turbine.AccessControlList.user");
               }

            }

            else if (approveUserTnx.getTnxTypeCode().equals("12"))
            {
               // Type "12" is the deletion built by deleteUserProfileMC. It revokes all rights,
               // deletes the user's entities and revokes every live role before the user record
               // itself is removed.
               GTPSecurity.revokeAll(approveUserTnx);
               Entity.deleteAllForUser(Integer.toString(approveUserTnx.getCompanyId()), approveUserTnx.getCompany(),
                     approveUserTnx.getName());
               approveBankUserRolesMC(data, approveUserTnx, updatedUserCompany);
               GTPSecurity.removeUser(approveUserTnx);

            }
            // The hook receives the type code and runs before the commit, so its writes share this
            // transaction. Type codes other than "01", "02" and "12" only get the status update
            // and the hook.
            performCustomTask(data, approveUserTnx, approveUserTnx.getTnxTypeCode());
            PoolBrokerService.commitTransaction();

            // Auditing and the message run only after a successful commit. The first placeholder
            // is replaced with the user label followed by the login name in brackets.
            Audit.updateContext(data, approveUserTnx);
            args[0] = Localization.getGTPString(user_lang, "FEATURES_USER") + " (" + realUserName + ")";
            args[1] = Localization.getGTPString(user_lang, "FEATURES_ACTION_APPROVED");
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(user_lang,
                  "FEATURES_ACTION_OK"), args)));
         }
         catch (final Exception e)
         {
            // A rollback failure is only wrapped in a GTPException that is not thrown; the
            // response still reports the original exception.
            try
            {
               PoolBrokerService.rollbackTransaction();
            }
            catch (final Exception ee)
            {
               new GTPException(data, ee.toString());
            }
            return new GTPException(data, new StringBuilder(
                  "Error while Approving bank user details").append(loginName).append(" in ").append(companyName).append(
                  " found in BankSystemFeaturePortlet.approvebankUserProfileMC : ").toString(), e).toECS(user_lang,
                  "FEATURES_IDENTIFY_KO", args);
         }
      }

   }

   /**
    * <p>
    * Action handler called when a user profile has to be checked.
    * <p>
    *
    * @param data
    *           The run data of the user who activated the feature.
    */
   public ElementContainer checkUserProfileMC(RunData data)
   {
      // The checker view of a pending user transaction. It renders only and writes nothing.
      final GTPUser user = (GTPUser) data.getUser();
      final String user_lang = user.getLanguage();
      final Object[] args = {Localization.getGTPString(user_lang, "FEATURES_USER"),
         Localization.getGTPString(user_lang, "FEATURES_ACTION_DISPLAY")};
      GTPCompany updatedUserCompany = null;
      GTPUserTnx updatedUserTnx = null;
      String companyType;
      String companyName;
      String loginName;
      // featureid names the login whose pending transaction is displayed.
      loginName = data.getParameters().getString("featureid", null);

      final String option = data.getParameters().getString("option");
      // workflow vs simple mode
      if ("BANK_USER_PROFILE_MAINTENANCE_MC".equals(option))
      {
         companyName = data.getParameters().getString(COMPANY, null);

         if (companyName == null)
         {
            return new GTPException(data, "Check User Account").toECS(user_lang, "FEATURES_IDENTIFY_KO", args);
         }
         else if (user.getCompany().equals(companyName))
         {
            companyType = user.getCompanyType();
            // if bank System Feature for User Account Maintenance
         }
         else
         {
            // If SuperAdmin maintain bank user Account, company type is 01
            companyType = "01";
         }
      }
      else
      {
         companyType = user.getCompanyType();
         companyName = user.getCompany();
      }

      // A missing login name returns the identify error before any lookup.
      if (loginName == null)
      {
         return new GTPException(data, "Check bank User Account").toECS(user_lang, "FEATURES_IDENTIFY_KO", args);
      }
      else
      {
         try
         {
            // The pending transaction, not the live user, is loaded, so the checker sees the
            // proposed values.
            updatedUserCompany = GTPSecurity.getCompany(companyName, companyType);
            updatedUserTnx = GTPSecurity.getUserTnx(loginName, updatedUserCompany);

         }
         catch (final Exception e)
         {
            return new GTPException(data, "Check bank User Account", e)
                  .toECS(user_lang, "FEATURES_IDENTIFY_KO", args);
         }
         // check that the user's company owns this particular bank or bank group
         if (!companyName.equals(user.getCompany()))
         {
            if (updatedUserCompany.getOwner_id() == null
                  || !updatedUserCompany.getOwner_id().equals(new Integer(user.getCompanyId())))
            {
               return new GTPException(data, "Check bank User Account, company : " + companyName + ".")
                     .toECS(user_lang, "FEATURES_BELONG_KO", args);
            }
         }
         // Same static_user layout as the add screen, but with the transaction's XML in place of a
         // user and the transaction's roles from getBankUserTnxRolesXML.
         final StringBuilder xmlResult = new StringBuilder();
         xmlResult.append("<static_user>");
         xmlResult.append("<static_bank>").append(updatedUserCompany.toXML(user_lang)).append("</static_bank>");
         xmlResult.append("<company_type>").append(companyType).append("</company_type>");
         xmlResult.append(updatedUserTnx.toXML(user_lang));
         try
         {
            xmlResult.append(getBankUserTnxRolesXML(data));
         }
         catch (final Exception e)
         {
            return new GTPException(data, "Error while processing getBankUserTnxRolesXML", e).toECS(user_lang,
                  "ERROR_MSG_GLOGAL_FORM");
         }
         xmlResult.append("</static_user>");

         // Dictionary for the checker screen. The option is echoed, and the form is put in view
         // mode so the profile fields are read-only.
         final Map dic = new HashMap();
         dic.put("nextscreen", data.getScreen());
         // workflow Maker Checker
         if ("BANK_USER_PROFILE_MAINTENANCE_MC".equals(option))
         {
            dic.put("option", "BANK_USER_PROFILE_MAINTENANCE_MC");
         }
         else
         {
            dic
                  .put("option", "USER_ACCOUNT_MAINTENANCE_MC");
         }
         dic.put("rundata", data);
         // The whole profile is shown read-only; only the return comments may become editable
         // below.
         dic.put(DISPLAYMODE, FORM_VIEW_MODE);
         dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);

         // Set the maker/checker state on the User Tnx, this way the template
         // can decide if the Approve/ Reject buttons need to be displayed
         final String makerCheckerState = updatedUserTnx.getTnxTypeCode();
         // The state passed to the stylesheet is the transaction type code: "01", "02" or "12" for
         // the records this portlet creates.
         dic.put(MAKER_CHECKER_STATE, makerCheckerState);

         // Indicates that the user profile has only one stylesheet, so that
         // this stylesheet can react differently to a user Tnx and a user
         // waiting for approval or to return.
         dic.put(MC_SCREEN_MODE, "checker");


         // If the user is not the maker and the record being displayed is not
         // a deletion, the checker can provide return comments.
         if (user.getId() != updatedUserTnx.getMakerId().intValue()
               && !updatedUserTnx.getTnxTypeCode().equals("12"))
         {
            // A checker other than the maker, looking at anything but a deletion, may type return
            // comments. In the other branch CAN_CHECKER_RETURN_COMMENTS is left out of the
            // dictionary and the comments are view-only.
            dic.put(CAN_CHECKER_RETURN_COMMENTS, true);
            dic.put(CHECKER_RETURN_COMMENTS_MODE, "edit");
         }
         else
         {
            dic.put(CHECKER_RETURN_COMMENTS_MODE, FORM_VIEW_MODE);
         }

         // Disable the return comments action in the case of a delete operation
         if (!updatedUserTnx.getTnxTypeCode().equals("12"))
         {
            // Without this key the stylesheet gets no ALLOW_RETURN_ACTION entry at all, which is
            // the deletion case.
            dic.put(ALLOW_RETURN_ACTION, true);
         }
         try
         {
            // The checker screen gets a token and the encryption keys but, unlike the add screen,
            // no languages document.
            dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
                  + user.getIdAsString(), data));

            SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, user_lang);

            final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
                  .transform(new StreamSource(new java.io.StringReader(xmlResult.toString())), PortalResources
                        .getResource(URLAliasesResourceProvider.STYLESHEET_SY_USER_MC_URL), dic);

            return new ElementContainer(new ClearElement(content));
         }

         catch (final Exception e)
         {
            // A rendering failure reports the built XML, or "??" when it is empty, in the
            // exception context.
            final String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
            return new GTPException(data, "Check bank User Account, " + context, e).toECS(user_lang,
                  "ERROR_MSG_GLOGAL_FORM");
         }
      }
   }


   /**
    * Deletes a bank user. With maker/checker on, it stores a type "12" transaction with status
    * "01" that snapshots the live user and its roles for a checker to approve. Otherwise it
    * removes the user at once and calls the custom hook with "12".
    */
   public ElementContainer deleteUserProfileMC(RunData data)
   {
      final GTPUser user = (GTPUser) data.getUser();
      final String user_lang = user.getLanguage();


      GTPCompany removedUserCompany = null;
      GTPUser removedUser = null;

      String companyType;
      String companyName;

      final Object[] args = {Localization.getGTPString(user_lang, "FEATURES_USER"),
         Localization.getGTPString(user_lang, "FEATURES_ACTION_DELETE")};
      String loginName;
      // featureid carries the login name of the user to delete.
      loginName = data.getParameters().getString("featureid", null);

      final String option = data.getParameters().getString("option");
      // workflow vs simple mode
      if ("BANK_USER_PROFILE_MAINTENANCE_MC".equals(option))
      {
         companyName = data.getParameters().getString(COMPANY, null);

         if (companyName == null)
         {
            return new GTPException(data, "Delete bank User Account").toECS(user_lang, "FEATURES_IDENTIFY_KO",
                  args);
         }
         else if (user.getCompany().equals(companyName))
         {
            companyType = user.getCompanyType();
            // if bank System Feature for User Account Maintenance
         }
         else
         {
            // If SuperAdmin maintain bank user Account, company type is 01
            companyType = "01";
         }
      }
      else
      {
         companyType = user.getCompanyType();
         companyName = user.getCompany();
      }


      // Without a login name the identify error is returned before any lookup.
      if (loginName == null)
      {
         return new GTPException(data, "Delete bank User Account").toECS(user_lang, "FEATURES_IDENTIFY_KO", args);
      }
      else
      {
         try
         {
            removedUserCompany = GTPSecurity.getCompany(companyName, companyType);
            // The live user is loaded, because the deletion request snapshots what currently
            // exists.
            removedUser = GTPSecurity.getUser(loginName, removedUserCompany);

         }
         catch (final Exception e)
         {
            return new GTPException(data, "Delete User Account", e).toECS(user_lang, "FEATURES_IDENTIFY_KO",
                  args);
         }
         // check that the user's company owns this particular bank or bank group
         if (!companyName.equals(user.getCompany()))
         {
            if (removedUserCompany.getOwner_id() == null
                  || !removedUserCompany.getOwner_id().equals(new Integer(user.getCompanyId())))
            {
               return new GTPException(data, "Delete bank User Account, company : " + companyName + ".")
                     .toECS(user_lang, "FEATURES_BELONG_KO", args);
            }
         }
         // The name is taken before the user can be removed, for the success message.
         final String realUserName = removedUser.getName();
         try
         {
            // The transaction covers the snapshot and role copy or, in direct mode, every removal
            // step.
            PoolBrokerService.beginTransaction();
            if (makerCheckerEnabled)
            {
               // The deletion transaction is a full copy of the live user, so the checker sees the
               // whole record and approval has the data it needs.
               final GTPUserTnx deleteUserTnx = GTPSecurity.getUserTnxInstance();
               // Every permanent storage entry is copied key by key into the transaction.
               final Iterator itr = removedUser.getPermStorage().keySet().iterator();
               while (itr.hasNext())
               {
                  final String key = (String) itr.next();
                  final Object value = removedUser.getPermStorage().get(key);
                  deleteUserTnx.setPerm(key, value);
               }

               // The password and the fields not edited on screen are copied by the overridable
               // helpers before the individual profile fields.
               storePasswordIntoTnx(removedUser, deleteUserTnx);
               storeNonUIFieldsIntoTnx(removedUser, deleteUserTnx);


               // The company fields come from the resolved company, not from the user, so the
               // transaction carries the company's abbreviation, id and type.
               deleteUserTnx.setUserName(removedUser.getUserName());
               deleteUserTnx.setCompany_abbv_name(removedUserCompany.getAbbv_name());
               deleteUserTnx.setCompanyId(removedUserCompany.getIdAsInt());
               deleteUserTnx.setCompanyType(removedUserCompany.getType());
               deleteUserTnx.setPassword(removedUser.getPassword());
               deleteUserTnx.setFirstName(removedUser.getFirstName());
               deleteUserTnx.setLast_name(removedUser.getLastName());
               deleteUserTnx.setAddress_line_1(removedUser.getAddress_line_1());
               deleteUserTnx.setAddress_line_2(removedUser.getAddress_line_2());
               deleteUserTnx.setCountry_sub_div(removedUser.getCountry_sub_div());
               deleteUserTnx.setCounty(removedUser.getCounty());
               deleteUserTnx.setCountry_name(removedUser.getCountry_name());
               deleteUserTnx.setDom(removedUser.getDom());
               deleteUserTnx.setCountry(removedUser.getCountry());
               deleteUserTnx.setPhone(removedUser.getPhone());
               deleteUserTnx.setFax(removedUser.getFax());
               deleteUserTnx.setEmail(removedUser.getEmail());
               deleteUserTnx.setModified(removedUser.getModified());
               deleteUserTnx.setCreateDate(removedUser.getCreateDate());
               deleteUserTnx.setLanguage(removedUser.getLanguage());
               deleteUserTnx.setCur_code(removedUser.getCur_code());
               deleteUserTnx.setTime_zone(removedUser.getTimeZone());
               deleteUserTnx.setActvFlag(removedUser.getActvFlag());


               // A fresh transaction id is generated, but the user id is kept so approval targets
               // the existing user. The caller is recorded as maker.
               deleteUserTnx.setTnxId(TransactionIdGenerator.generate());
               deleteUserTnx.setId(removedUser.getId());
               deleteUserTnx.setMakerId(new Integer(user.getId()));
               // Status "01" with type "12" is the pending deletion that the approve, check and
               // revert handlers recognise.
               deleteUserTnx.setTnxStatCode("01");
               deleteUserTnx.setTnxTypeCode("12");

               final Timestamp time = new Timestamp(System.currentTimeMillis());
               deleteUserTnx.setMakerDateTime(time);
               // The transaction is stored without a password argument, then deleteBankUserRoles
               // copies the user's current roles into the transaction tables.
               GTPSecurity.addUserTnx(deleteUserTnx, null, false);
               deleteBankUserRoles(data, deleteUserTnx);
            }
            else
            {
               // Direct mode: all rights revoked, the user's entities deleted, the user removed,
               // then the hook runs with "12" before the commit.
               GTPSecurity.revokeAll(removedUser);
               Entity.deleteAllForUser(Integer.toString(removedUser.getCompanyId()), removedUser.getCompany(),
                     removedUser.getName());
               GTPSecurity.removeUser(removedUser);
               performCustomTask(data, removedUser, "12");

            }
            // The success message below is built only after this commit; any failure above rolls
            // back and returns FEATURES_DELETE_USER_KO.
            PoolBrokerService.commitTransaction();
         }
         catch (final Exception e)
         {
            try
            {
               PoolBrokerService.rollbackTransaction();
            }
            catch (final Exception ee)
            {
               new GTPException(data, ee.toString());
            }
            return new GTPException(data, "Failed to delete bank User Account", e).toECS(user_lang,
                  "FEATURES_DELETE_USER_KO");

         }

         // Only the first placeholder changes, to include the name; the second keeps the delete
         // action label.
         args[0] = Localization.getGTPString(user_lang, "FEATURES_USER") + " (" + realUserName + ")";

         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(user_lang,
               "FEATURES_ACTION_OK"), args)));

      }
   }


   /**
    * Read-only view of a live user. It checks the same ownership rule and writes only an audit
    * record.
    */
   public ElementContainer displayUserProfileMC(RunData data)
   {
      final GTPUser user = (GTPUser) data.getUser();
      final String user_lang = user.getLanguage();
      String companyType;
      String companyName;
      final Object[] args = {Localization.getGTPString(user_lang, "FEATURES_USER"),
         Localization.getGTPString(user_lang, "FEATURES_ACTION_DISPLAY")};
      final String option = data.getParameters().getString("option");
      // Unlike the other handlers, the login name is validated before the option and company are
      // resolved.
      final String loginName = data.getParameters().getString("featureid", null);
      if (loginName == null)
      {
         return new GTPException(data, "Display User Account").toECS(user_lang, "FEATURES_IDENTIFY_KO", args);
      }

      // Same company resolution rule as every handler: the request company only under
      // BANK_USER_PROFILE_MAINTENANCE_MC, otherwise the caller's own.
      if ("BANK_USER_PROFILE_MAINTENANCE_MC".equals(option))
      {
         companyName = data.getParameters().getString(COMPANY, null);


         if (companyName == null)
         {
            return new GTPException(data, "Display User Account").toECS(user_lang, "FEATURES_IDENTIFY_KO", args);
         }
         else if (user.getCompany().equals(companyName))
         {
            companyType = user.getCompanyType();
         }
         // if bank System Feature for User Account Maintenance
         else
         {
            // If SuperAdmin maintain bank user Account, company type is 01
            companyType = "01";
         }
      }
      else
      {
         companyType = user.getCompanyType();
         companyName = user.getCompany();
      }

      GTPCompany updatedUserCompany;
      try
      {
         // A failed company lookup returns the identify error; the user is not looked up until
         // ownership has passed.
         updatedUserCompany = GTPSecurity.getCompany(companyName, companyType);
      }
      catch (final GTPException e)
      {
         return new GTPException(data, "Display User Account", e).toECS(user_lang, "FEATURES_IDENTIFY_KO", args);
      }

      // check that the user's company owns this particular bank or bank group
      if (!companyName.equals(user.getCompany()))
      {
         // Example: a caller from company 12 viewing a bank whose owner_id is 12 passes; an
         // owner_id of null or of any other id is refused.
         if (updatedUserCompany.getOwner_id() == null
               || !updatedUserCompany.getOwner_id().equals(new Integer(user.getCompanyId())))
         {
            return new GTPException(data, "Display User Account, company : " + companyName)
                  .toECS(user_lang, "FEATURES_BELONG_KO", args);
         }
      }

      GTPUser updatedUser;
      try
      {
         // The live user, not a pending transaction, is displayed.
         updatedUser = GTPSecurity.getUser(loginName, updatedUserCompany);
      }
      catch (final Exception e)
      {
         return new GTPException(data, "Display User Account", e).toECS(user_lang, "FEATURES_IDENTIFY_KO", args);
      }


      // Here company_type and the user come before static_bank, unlike the add and modify screens.
      final StringBuilder xmlResult = new StringBuilder();
      xmlResult.append("<static_user>");
      xmlResult.append("<company_type>").append(companyType).append("</company_type>");

      xmlResult.append(updatedUser.toXML(user_lang));
      xmlResult.append("<static_bank>").append(updatedUserCompany.toXML(user_lang)).append("</static_bank>");
      try
      {
         // With isNew false and featureid set, the user's held roles are listed under
         // existing_roles and the rest under avail_roles.
         xmlResult.append(getBankUserRolesXML(data, false));
      }
      catch (final GTPException e)
      {
         return new GTPException(data, "Display Bank User Account", e).toECS(user_lang, "FEATURES_IDENTIFY_KO",
               args);
      }

      xmlResult.append("</static_user>");

      final Map dic = new HashMap();
      dic.put("nextscreen", data.getScreen());
      // The option is passed through exactly as received, whereas the add and check screens
      // normalise it to one of two values.
      dic.put("option", option);
      dic.put("rundata", data);
      dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
      // Do not display the menu for the Maker Checker mode
      dic.put(MC_HIDE_STANDARD_MENU, "true");
      // Display mode is view and collaboration is turned off, so the stylesheet renders no
      // editable fields.
      dic.put(DISPLAYMODE, FORM_VIEW_MODE);
      dic.put("collaborationmode", "none");
      // The view is audited before rendering, so a rendering failure still leaves the audit entry.
      Audit.audit(data, "Y");

      try
      {
         // Renders through the same stylesheet as the other screens; no token is added because
         // this view posts nothing back.
         final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
               .transform(new StreamSource(new java.io.StringReader(xmlResult.toString())), PortalResources
                     .getResource(URLAliasesResourceProvider.STYLESHEET_SY_USER_MC_URL), dic);

         return new ElementContainer(new ClearElement(content));
      }
      catch (final Exception e)
      {
         final String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
         return new GTPException(data, new StringBuilder("Display User Account, ").append(context).toString(), e)
               .toECS(user_lang, "ERROR_MSG_GLOGAL_FORM");
      }

   }

   /**
    * <p>
    * Action handler called when a returned user profile has to be modified.
    * <p>
    *
    * @param data
    *           The run data of the user who activated the feature.
    */
   public ElementContainer modifyReturnedUserProfileMC(RunData data)
   {
      // Screen on which the maker edits a transaction that a checker returned. It loads the
      // transaction, not the live user.
      GTPCompany updatedUserCompany = null;
      GTPUserTnx updatedUserTnx = null;
      String companyType;
      String companyName;
      String loginName;
      final GTPUser user = (GTPUser) data.getUser();
      final String user_lang = user.getLanguage();
      final Object[] args = {Localization.getGTPString(user_lang, "FEATURES_USER"),
         Localization.getGTPString(user_lang, "FEATURES_ACTION_DISPLAY")};
      // featureid names the login of the returned transaction.
      loginName = data.getParameters().getString("featureid", null);
      final String option = data.getParameters().getString("option");
      if ("BANK_USER_PROFILE_MAINTENANCE_MC".equals(option))
      {
         companyName = data.getParameters().getString(COMPANY, null);

         if (companyName == null)
         {
            return new GTPException(data, "Modify Returned User Account").toECS(user_lang, "FEATURES_IDENTIFY_KO",
                  args);
         }

         else if (user.getCompany().equals(companyName))
         {
            companyType = user.getCompanyType();
         }
         // if bank System Feature for User Account Maintenance
         else
         {
            // If SuperAdmin maintain bank user Account, company type is 01
            companyType = "01";
         }
      }
      else
      {
         companyType = user.getCompanyType();
         companyName = user.getCompany();
      }


      // Without a login name the identify error is returned before any lookup.
      if (loginName == null)
      {
         return new GTPException(data, "Modify returned bank User Account").toECS(user_lang,
               "FEATURES_IDENTIFY_KO", args);
      }


      try
      {
         updatedUserCompany = GTPSecurity.getCompany(companyName, companyType);
         // The returned transaction carries the checker's comments and the values the maker
         // proposed earlier.
         updatedUserTnx = GTPSecurity.getUserTnx(loginName, updatedUserCompany);
      }
      catch (final Exception e)
      {
         return new GTPException(data, "Modify returned User Account", e).toECS(user_lang,
               "FEATURES_IDENTIFY_KO", args);
      }
      // check that the user's company owns this particular bank or bank group
      if (!companyName.equals(user.getCompany()))
      {
         if (updatedUserCompany.getOwner_id() == null
               || !updatedUserCompany.getOwner_id().equals(new Integer(user.getCompanyId())))
         {
            return new GTPException(data, "Modify returned User Account, company : " + companyName + ".").toECS(user_lang,
                  "FEATURES_BELONG_KO", args);
         }
      }


      // Same layout as the checker screen: bank, company type, transaction XML and the
      // transaction's roles.
      final StringBuilder xmlResult = new StringBuilder();
      xmlResult.append("<static_user>");
      xmlResult.append("<static_bank>").append(updatedUserCompany.toXML(user_lang)).append("</static_bank>");
      xmlResult.append("<company_type>").append(companyType).append("</company_type>");

      xmlResult.append(updatedUserTnx.toXML(user_lang));
      try
      {
         // A failure building the role lists returns FEATURES_IDENTIFY_KO rather than the global
         // form error.
         xmlResult.append(getBankUserTnxRolesXML(data));
      }
      catch (final Exception e)
      {
         return new GTPException(data, "Unable to get bank UserTnx Roles", e).toECS(user_lang,
               "FEATURES_IDENTIFY_KO", args);
      }
      xmlResult.append("</static_user>");

      final Map dic = new HashMap();
      dic.put("nextscreen", data.getScreen());
      if ("BANK_USER_PROFILE_MAINTENANCE_MC".equals(option))
      {
         dic.put("option", "BANK_USER_PROFILE_MAINTENANCE_MC");
      }
      else
      {
         dic
               .put("option", "USER_ACCOUNT_MAINTENANCE_MC");
      }
      // MAKER_SAVE_FEATURES is the operation the form posts. saveReturnedUserProfileMC uses that
      // value to carry the initial password of a pending creation forward.
      dic.put("operation", "MAKER_SAVE_FEATURES");
      dic.put("rundata", data);
      dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);

      // Set the maker/checker state on the User Tnx, this way the template
      // can decide if the Approve/ Reject buttons need to be displayed
      final String makerCheckerState = updatedUserTnx.getTnxTypeCode();
      // The type code lets the stylesheet show the buttons that fit a creation, a modification or
      // a deletion.
      dic.put(MAKER_CHECKER_STATE, makerCheckerState);
      dic.put(ALLOW_DRAFT_MODE, true);

      // Return comments are editable only when the user is not the maker and
      // the record being displayed is not a deletion; otherwise they are shown
      // read-only.
      if (user.getId() != updatedUserTnx.getMakerId().intValue()
            && !updatedUserTnx.getTnxTypeCode().equals("12"))
      {
         // On this screen CAN_CHECKER_RETURN_COMMENTS is always true. Only the mode differs:
         // editable for a non-maker on a non-deletion, otherwise view.
         dic.put(CAN_CHECKER_RETURN_COMMENTS, true);
         dic.put(CHECKER_RETURN_COMMENTS_MODE, "edit");
      }
      else
      {
         dic.put(CAN_CHECKER_RETURN_COMMENTS, true);
         dic.put(CHECKER_RETURN_COMMENTS_MODE, FORM_VIEW_MODE);
      }

      // Disable the return comments action in the case of a delete operation
      if (!updatedUserTnx.getTnxTypeCode().equals("12"))
      {
         // ALLOW_RETURN_ACTION is omitted for a deletion, exactly as on the checker screen.
         dic.put(ALLOW_RETURN_ACTION, true);
      }

      // The view is audited before the token and languages are added.
      Audit.audit(data, "Y");
      try
      {
         // Token and languages are added, but not the client-side encryption keys that the add and
         // check screens include.
         dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
               + user.getIdAsString(), data));
         dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());

         final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
               .transform(new StreamSource(new java.io.StringReader(xmlResult.toString())), PortalResources
                     .getResource(URLAliasesResourceProvider.STYLESHEET_SY_USER_MC_URL), dic);

         return new ElementContainer(new ClearElement(content));
      }

      catch (final Exception e)
      {
         final String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
         return new GTPException(data, "Modify returned User Account, " + context, e).toECS(user_lang,
               "ERROR_MSG_GLOGAL_FORM");
      }


   }
   /**
    * <p>
    * Action handler called when a user profile has to be modified.
    * <p>
    *
    * @param data
    *           The run data of the user who activated the feature.
    */
   public ElementContainer modifyUserProfileMC(RunData data)
   {
      // Edit screen for a live user. It renders only; saveUserProfileMC turns the posted form into
      // a transaction or a direct update.
      final GTPUser user = (GTPUser) data.getUser();
      final String user_lang = user.getLanguage();

      GTPUser updatedUser = null;

      GTPCompany updatedUserCompany = null;
      String companyType;
      String companyName;
      final Object[] args = {Localization.getGTPString(user_lang, "FEATURES_USER"),
         Localization.getGTPString(user_lang, "FEATURES_ACTION_SAVE")};
      final String option = data.getParameters().getString("option");
      // featureid is required before the company is even resolved.
      final String loginName = data.getParameters().getString("featureid", null);

      // A missing login name returns the identify error at once.
      if (loginName == null)
      {
         return new GTPException(data, "Modify User Account").toECS(user_lang, "FEATURES_IDENTIFY_KO", args);
      }
      if ("BANK_USER_PROFILE_MAINTENANCE_MC".equals(option))
      {
         companyName = data.getParameters().getString(COMPANY, null);

         if (companyName == null)
         {
            return new GTPException(data, "Modify User Account").toECS(user_lang, "FEATURES_IDENTIFY_KO", args);
         }

         else if (user.getCompany().equals(companyName))
         {
            companyType = user.getCompanyType();
         }
         // if bank System Feature for User Account Maintenance
         else
         {
            // If SuperAdmin maintain bank user Account, company type is 01
            companyType = "01";

         }
      }
      else
      {
         companyType = user.getCompanyType();
         companyName = user.getCompany();
      }


      try
      {
         // A failed company lookup returns the identify error before the ownership check.
         updatedUserCompany = GTPSecurity.getCompany(companyName, companyType);
      }
      catch (final GTPException e)
      {
         return new GTPException(data, "Modify User Account", e).toECS(user_lang, "FEATURES_IDENTIFY_KO", args);
      }

      // check that the user's company owns this particular bank or bank group
      if (!companyName.equals(user.getCompany()))
      {
         if (updatedUserCompany.getOwner_id() == null
               || !updatedUserCompany.getOwner_id().equals(new Integer(user.getCompanyId())))
         {
            return new GTPException(data, "Modify User Account, company : " + companyName).toECS(user_lang,
                  "FEATURES_BELONG_KO", args);
         }
      }

      try
      {
         // The live user is loaded, so the form starts from the current values.
         updatedUser = GTPSecurity.getUser(loginName, updatedUserCompany);
      }
      catch (final Exception e)
      {
         return new GTPException(data, "Modify User Account", e).toECS(user_lang, "FEATURES_IDENTIFY_KO", args);
      }


      final StringBuilder xmlResult = new StringBuilder();

      xmlResult.append("<static_user>");
      xmlResult.append("<static_bank>").append(updatedUserCompany.toXML(user_lang)).append("</static_bank>");

      xmlResult.append("<company_type>").append(companyType).append("</company_type>");
      xmlResult.append(updatedUser.toXML(user_lang));
      // The audit runs before the roles and authentication modes are read, so later failures still
      // leave the audit entry.
      Audit.audit(data, "Y");

      try
      {
         // With isNew false, the roles the user holds go under existing_roles and the other
         // company roles under avail_roles.
         xmlResult.append(getBankUserRolesXML(data, false));
      }
      catch (final GTPException e)
      {
         return e.toECS(user_lang, "ERROR_MSG_GLOGAL_FORM");
      }

      // add authentication modes to the page
      final LargeParameterData authModes = new LargeParameterData();
      // Same authentication-mode key as the add screen: fixed parameter id and branch, owner id as
      // company, KEY_1 chosen by company type, KEY_2 the bank's own abbreviation.
      final LargeParameterKey key = new LargeParameterKey();
      key.setParm_id("P211");
      key.setBrch_code("00001");

      try
      {
         // For a type "01" company the owner's abbreviation is used as KEY_1, which requires a
         // non-null owner_id.
         if ("01".equals(updatedUserCompany.getType()))
         {
            final GTPCompany group = Utils.retrieveCompanyData(updatedUserCompany.getOwner_id().intValue());
            key.setCompany_id(updatedUserCompany.getOwner_id());
            key.addKey("KEY_1", group.getAbbv_name());
         }
         else
         {
            key.setCompany_id(updatedUserCompany.getOwner_id());
            key.addKey("KEY_1", updatedUserCompany.getAbbv_name());
         }

         key.addKey("KEY_2", updatedUserCompany.getAbbv_name());
         authModes.retrieveFrom(key);
      }
      catch (final GTPException e)
      {
         return e.toECS(user_lang, "ERROR_MSG_GLOGAL_FORM");
      }
      // The authentication element appears only when rows exist.
      if (authModes.getData().size() != 0)
      {
         xmlResult.append(authModes.toXML(user_lang, "authentication"));
      }

      // The authentication data is added to the audit context before the XML is closed.
      Audit.updateContext(data, authModes);
      xmlResult.append("</static_user>");

      final Map dic = new HashMap();
      dic.put("nextscreen", data.getScreen());
      dic.put("option", option);
      dic.put("rundata", data);
      dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
      // EXISTING tells the form it edits a user that already exists; drafting stays allowed.
      dic.put(DRAFT_MODE, "EXISTING");
      dic.put(ALLOW_DRAFT_MODE, true);


      try
      {
         // Token and languages are added; a GTPException here is shown as the global form error.
         dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
               + user.getIdAsString(), data));
         dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
      }
      catch (final GTPException e)
      {
         return e.toECS(user_lang, "ERROR_MSG_GLOGAL_FORM");
      }

      try
      {
         final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
               .transform(new StreamSource(new java.io.StringReader(xmlResult.toString())), PortalResources
                     .getResource(URLAliasesResourceProvider.STYLESHEET_SY_USER_MC_URL), dic);

         return new ElementContainer(new ClearElement(content));
      }
      catch (final Exception e)
      {
         final String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
         return new GTPException(data, "Modify User Account, " + context, e).toECS(user_lang, "ERROR_MSG_GLOGAL_FORM");
      }
   }

   /**
    * <p>
    * Action handler called when a user modified user profile has to be
    * abandonned or returned.
    * <p>
    *
    * @param data
    *           The run data of the user who activated the feature.
    */

   public ElementContainer revertUserProfileMC(RunData data)
   {
      // Cancels, reverts or returns a pending transaction. It stamps the checker and a closing
      // status, then removes the transaction's role rows.
      final GTPUser user = (GTPUser) data.getUser();
      final String user_lang = user.getLanguage();
      GTPCompany revertUserCompany = null;
      String companyType;
      String companyName;
      // SKIP_TOKEN defaults to false. When true it selects the cancelled label and also skips the
      // maker-is-checker test below.
      final Boolean skipTokenValidation = data.getParameters().getBoolean("SKIP_TOKEN", false);
      final String operation = data.getParameters().getString("operation");

      // Label choice example: SKIP_TOKEN true gives FEATURES_ACTION_CANCELED and false gives
      // FEATURES_ACTION_REVERTED, and operation RETURN_FEATURES overrides both with
      // FEATURES_ACTION_RETURNED.
      String action = skipTokenValidation ? "FEATURES_ACTION_CANCELED" : "FEATURES_ACTION_REVERTED";

      // operation is read without a default, so this handler requires the parameter to be posted.
      if(operation.equals("RETURN_FEATURES")) {
         action = "FEATURES_ACTION_RETURNED";
      }


      final Object[] args = {Localization.getGTPString(user_lang, "FEATURES_USER"),
         Localization.getGTPString(user_lang, action)};
      String loginName;
      // featureid names the login whose pending transaction is closed.
      loginName = data.getParameters().getString("featureid", null);

      final String option = data.getParameters().getString("option");
      // workflow vs simple mode
      if ("BANK_USER_PROFILE_MAINTENANCE_MC".equals(option))
      {
         companyName = data.getParameters().getString(COMPANY, null);

         if (companyName == null)
         {
            return new GTPException(data, "Revert bank User Account").toECS(user_lang, "FEATURES_IDENTIFY_KO",
                  args);
         }
         else if (user.getCompany().equals(companyName))
         {
            companyType = user.getCompanyType();
            // if bank System Feature for User Account Maintenance
         }
         else
         {
            // If SuperAdmin maintain bank user Account, company type is 01
            companyType = "01";
         }
      }
      else
      {
         companyType = user.getCompanyType();
         companyName = user.getCompany();
      }


      // Without a login name the missing-element message is returned before any lookup.
      if (loginName == null)
      {
         return new GTPException(data, "Missing input data : company.")
               .toECS(user_lang, "FEATURES_MISSING_ELEMENT_NEWUSER");
      }
      else
      {
         GTPUserTnx revertUserTnx = null;
         try
         {
            // Load User and Company
            revertUserCompany = GTPSecurity.getCompany(companyName, companyType);
            // The pending transaction is loaded from the resolved company; any lookup failure
            // returns the identify error.
            revertUserTnx = GTPSecurity.getUserTnx(loginName, revertUserCompany);


         }
         catch (final Exception e)
         {
            return new GTPException(data, "Revert bank User Account", e).toECS(user_lang,
                  "FEATURES_IDENTIFY_KO", args);
         }
         // Check bank Owner
         if (!companyName.equals(user.getCompany()))
         {
            if (revertUserCompany.getOwner_id() == null
                  || !revertUserCompany.getOwner_id().equals(new Integer(user.getCompanyId())))
            {
               return new GTPException(data, "Revert bank User Account, company : " + companyName + ".").toECS(user_lang,
                     "FEATURES_BELONG_KO", args);
            }
         }


         // Check Maker/Checker
         if (!skipTokenValidation && user.getId() == revertUserTnx.getMakerId().intValue())
         {
            // Same maker-is-checker test as approval. It runs only without SKIP_TOKEN and is
            // satisfied only by the two bank admin roles outside the
            // BANK_USER_PROFILE_MAINTENANCE_MC option.
            GTPAccessControlList userAcl = null;
            boolean hasRole = false;

            try
            {
               userAcl = GTPSecurity.getACL(user);
               final GTPRoleSet userRoleSet = userAcl.getRoles();
               // Under BANK_USER_PROFILE_MAINTENANCE_MC the role loop is skipped, so a maker can
               // only cancel its own transaction through SKIP_TOKEN.
               if (!"BANK_USER_PROFILE_MAINTENANCE_MC".equals(option))
               {
                  // check if user is a bank super user
                  for (final Iterator roleItr = userRoleSet.elements(); roleItr.hasNext();)
                  {
                     final GTPRole tmpRole = (GTPRole) roleItr.next();
                     final String roleName = tmpRole.getName();
                     if ("sy_bank_admin_user".equals(roleName) || "sy_bank_group_admin_user".equals(roleName))
                     {
                        hasRole = true;
                        break;
                     }
                  }
               }


            }
            catch (final Exception gtpException)
            {
               return new GTPException(data, "Revert User Account: Unable to retrieve User ACL", gtpException)
                     .toECS(user_lang, "ERROR_MSG_GLOGAL_FORM");
            }
            // A maker without an accepted role is refused with MAKER_CHECKER_SAME_KO.
            if (!hasRole)
            {
               return new GTPException(data, "Revert bank User Account: Maker and Checker user cannot be same")
                     .toECS(user_lang, "MAKER_CHECKER_SAME_KO", args);
            }
         }

         // Check MakerId
         try
         {
            // The maker must exist and share the caller's company id, as in approval.
            final GTPUser maker = Utils.retrieveUserData(revertUserTnx.getMakerId());

            if (maker != null)
            {
               if (user.getCompanyId() != maker.getCompanyId())
               {
                  return new GTPException(data,
                        "Revert User Account: Maker and Checker should belong to the same company").toECS(user_lang,
                        "MAKER_CHECKER_SAME_COMPANY_KO", args);
               }

            }
            else
            {
               return new GTPException(data, "Revert User Account: Maker Unknown").toECS(user_lang,
                     "MAKER_CHECKER_SAME_COMPANY_KO", args);
            }
         }
         catch (final GTPException e)
         {
            return new GTPException(data, "Revert User Account").toECS(user_lang, "FEATURES_IDENTIFY_KO", args);
         }

         // Update UserTnx
         try
         {
            // Status update and role removal share one transaction, rolled back on any exception.
            PoolBrokerService.beginTransaction();

            // The caller is stored as checker in every case, including a cancel by the maker.
            revertUserTnx.setCheckerId(new Integer(user.getId()));
            if(operation.equals("RETURN_FEATURES"))
            {
               // A return gets status "54". The posted transactiondata is parsed again into the
               // transaction so that the checker's return comments can be copied onto it.
               revertUserTnx.setTnxStatCode("54");
               // A missing transactiondata value is passed on to UserHandlerMC unchecked.
               final String xmlDocument = data.getParameters().getString("transactiondata", null);
               final UserHandlerMC userHandlerMC = new UserHandlerMC();
               userHandlerMC.processUser(xmlDocument, revertUserTnx, data);
               revertUserTnx.setReturnComments(userHandlerMC.getReturnComments());
            }
            else
            {
               // Revert and cancel both get status "52"; only the message label tells them apart.
               revertUserTnx.setTnxStatCode("52");
            }
            final Timestamp time = new Timestamp(System.currentTimeMillis());
            revertUserTnx.setCheckerDateTime(time);
            // After the status is saved, revertBankUserRoles deletes the transaction's role rows
            // under the bank's group.
            GTPSecurity.updateUserTnx(revertUserTnx);

            // Update Roles
            revertBankUserRoles(data, revertUserTnx, revertUserCompany);

            // The success message is built only after this commit.
            PoolBrokerService.commitTransaction();

            // Both the transaction and the company are added to the audit context.
            Audit.updateContext(data, revertUserTnx, "Y", true);
            Audit.updateContext(data, revertUserCompany);
            // The name placeholder shows the login of the closed transaction; the action label
            // chosen at the top is set again.
            args[0] = Localization.getGTPString(user_lang, "FEATURES_USER") + " (" +
                                                  revertUserTnx.getName() + ")";
            args[1] = Localization.getGTPString(user_lang, action);

            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(user_lang,
                  "FEATURES_ACTION_OK"), args)));
         }
         catch (final Exception e)
         {
            try
            {
               PoolBrokerService.rollbackTransaction();
            }
            catch (final Exception ee)
            {
               new GTPException(data, ee.toString());
            }
            return new GTPException(data, new StringBuilder(
                  "Error while Reverting bank user details").append(loginName).append(" in ").append(companyName).append(
                  " found in BankSystemFeaturePortlet.revertbankUserProfileMC : ").toString(), e).toECS(user_lang,
                  "FEATURES_IDENTIFY_KO", args);
         }
      }
   }

   /**
    * <p>
    * Action handler called when a new user profile has to be saved.
    * <p>
    *
    * @param data
    *           The run data of the user who activated the feature.
    */
   public ElementContainer saveNewUserProfileMC(RunData data)
   {
      final GTPUser user = (GTPUser) data.getUser();
      final String user_lang = user.getLanguage();
      // operation defaults to null and is compared only in maker/checker mode, where
      // DRAFT_FEATURES selects the draft status.
      final String operation = data.getParameters().getString("operation", null);

      GTPCompany updatedCompany = null;
      GTPUserTnx newUserTnx;
      String companyType;
      String companyName;
      final Object[] args = {Localization.getGTPString(user_lang, "FEATURES_USER"),
         Localization.getGTPString(user_lang, "FEATURES_ACTION_SAVE")};
      final String option = data.getParameters().getString("option");
      if ("BANK_USER_PROFILE_MAINTENANCE_MC".equals(option))
      {
         companyName = data.getParameters().getString(COMPANY, null);

         if (companyName == null)
         {
            return new GTPException(data, "Save bank User Account").toECS(user_lang, "FEATURES_IDENTIFY_KO", args);
         }

         else if (user.getCompany().equals(companyName))
         {
            companyType = user.getCompanyType();
         }
         // if bank System Feature for User Account Maintenace
         else
         {
            // If SuperAdmin maintain bank user Account, company type is 01
            companyType = "01";

         }
      }
      else
      {
         companyType = user.getCompanyType();
         companyName = user.getCompany();
      }
      // transactiondata holds the posted form XML. Without it nothing can be parsed, so the
      // missing-element message is returned.
      final String xmlDocument = data.getParameters().getString("transactiondata", null);

      if (xmlDocument == null)
      {
         return new GTPException(data, "Missing input data.").toECS(user_lang, "FEATURES_MISSING_ELEMENT_NEWUSER");

      }

      try
      {
         // Any lookup failure returns the identify error before the ownership check.
         updatedCompany = GTPSecurity.getCompany(companyName, companyType);
      }
      catch (final Exception e)
      {
         return new GTPException(data, "Save bank User Account", e).toECS(user_lang, "FEATURES_IDENTIFY_KO", args);

      }

      // check that the user's company owns this particular bank or bank group
      if (!companyName.equals(user.getCompany()))
      {
         if (updatedCompany.getOwner_id() == null
               || !updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId())))
         {
            // The refusal message embeds the company object's string form rather than the posted
            // name.
            return new GTPException(data, new StringBuilder("Save bank User Account, company : ").append(updatedCompany)
                  .append(".").toString()).toECS(user_lang, "FEATURES_BELONG_KO", args);
         }
      }

      try
      {
         // The transaction starts from the company's abbreviation, id and type, with the active
         // flag preset before the posted XML is applied.
         newUserTnx = GTPSecurity.getUserTnxInstance();
         newUserTnx.setCompany_abbv_name(updatedCompany.getAbbv_name());
         newUserTnx.setCompanyId(updatedCompany.getIdAsInt());
         // a newly created user account is Active by default
         newUserTnx.setActvFlag("A");
         newUserTnx.setCompanyType(updatedCompany.getType());

         final UserHandlerMC userHandlerMC = new UserHandlerMC();
         // UserHandlerMC fills the transaction from the XML and keeps the password, confirmation,
         // return comments and access control list for the steps below.
         userHandlerMC.processNewUser(xmlDocument, newUserTnx, data);
         //check the currency is valid or not
         if (newUserTnx.getCur_code() != null)
         {
            // An invalid currency returns a plain localized message, not a GTPException, and
            // nothing has been written yet.
            if (!GTPSecurityCheck.checkIsTheCurrencyValid(newUserTnx.getCur_code()))
            {
               return new ElementContainer(new ClearElement(Localization.getGTPString(user_lang,
                     "FEATURES_INVALID_CURRENCY_CODE")));
            }
         }

         // The mandatory check must run first, because passwordConfirmCheck calls equals on the
         // password and needs it to be non-null.
         if (!passwordMandatoryCheck(userHandlerMC))
         {
            new GTPException(data, "Save new bank user: missing mandatory password data.");
            return new ElementContainer(new ClearElement(Localization.getGTPString(user_lang,
                  "FEATURES_MISSING_ELEMENT_PASSWORD")));

         }
         // Example: password "abc1" with confirmation "abc1" passes, while "abc1" against "Abc1"
         // fails, since the comparison is exact and case-sensitive.
         if (!passwordConfirmCheck(userHandlerMC))
         {
            new GTPException(data, "Invalid confirm password");
            return new ElementContainer(new ClearElement(Localization.getGTPString(user_lang,
                  "FEATURES_INVALID_CONFIRM_PASSWORD")));
         }
         // Validate input values
         if (newUserTnx.getName() == null
               || newUserTnx.getCompany() == null)
         {
            // A missing login name or company after parsing returns the missing-element message;
            // the GTPException built here is not thrown.
            new GTPException(data, "Missing input user or company data.");
            return new ElementContainer(new ClearElement(Localization.getGTPString(user_lang,
                  "FEATURES_MISSING_ELEMENT_NEWUSER")));
         }

         // The name must be free both among live accounts and among pending transactions; a match
         // in either returns the same already-exists message.
         if (GTPSecurity.accountExists(newUserTnx.getName(), updatedCompany))
         {
            return new ElementContainer(new ClearElement(Localization.getGTPString(user_lang,
                  "FEATURES_USER_ALREADY_EXIST")));
         }

         if (GTPSecurity.accountTnxExists(newUserTnx.getName(), updatedCompany))
         {
            return new ElementContainer(new ClearElement(Localization.getGTPString(user_lang,
                  "FEATURES_USER_ALREADY_EXIST")));
         }

         // The creator login, company and id are always taken from the caller, never from the
         // posted XML.
         newUserTnx.setCreatorLogin(user.getName());
         newUserTnx.setCreatorCompany(user.getCompany());
         newUserTnx.setCreatorId(user.getId());

         // When no country was posted, the bank's country fills both country and legal country. If
         // the bank has none either, the save stops with FEATURES_BANK_COUNTRY_NOTEXIST.
         if (StringUtils.isEmpty(newUserTnx.getCountry()))
         {
            if (StringUtils.isEmpty(updatedCompany.getCountry()))
            {
               return new ElementContainer(new ClearElement(Localization.getGTPString(user_lang,
                     "FEATURES_BANK_COUNTRY_NOTEXIST")));
            }
            newUserTnx.setCountry(updatedCompany.getCountry());
            newUserTnx.setLegalCountry(updatedCompany.getCountry());
         }

         // The customization hook sees the fully validated transaction before its type code and id
         // are assigned.
         processCustomizationData(data, newUserTnx);

         // Type "01" marks a creation in both modes, which is what approveUserProfileMC later
         // turns into addUser.
         newUserTnx.setTnxTypeCode("01");
         // The user id is taken from the sequence now, so the user created on approval keeps the
         // id recorded in the transaction.
         newUserTnx.setId(Utils.getNextId(USER_SEQUENCE_NAME));
         if (makerCheckerEnabled)
         {
            // In maker/checker mode the transaction gets its own id and the caller as maker.
            // Status "02" is used for DRAFT_FEATURES and "01" for every other operation.
            newUserTnx.setTnxId(TransactionIdGenerator.generate());
            newUserTnx.setMakerId(new Integer(user.getId()));
            if(operation.equals("DRAFT_FEATURES"))
            {
               newUserTnx.setTnxStatCode("02");
            }
            else
            {
               newUserTnx.setTnxStatCode("01");
            }
            newUserTnx.setTnxTypeCode("01");
            final Timestamp time = new Timestamp(System.currentTimeMillis());
            newUserTnx.setMakerDateTime(time);
            newUserTnx.setReturnComments(userHandlerMC.getReturnComments());
         }
         // The transaction starts only after every validation, so the early returns above never
         // leave one open.
         PoolBrokerService.beginTransaction();
         if (makerCheckerEnabled)
         {
            // The transaction is stored together with the posted password, then the posted roles
            // are attached to the transaction.
            GTPSecurity.addUserTnx(newUserTnx, userHandlerMC.getPassword(), true);

            saveAttachedBankUserRolesTnx(data, newUserTnx, userHandlerMC);
         }
         else
         {

            // Direct mode: the live user is created at once, its roles reconciled with the posted
            // ones, and the hook called with "01" before the commit.
            GTPSecurity.addUser(newUserTnx, userHandlerMC.getPassword());

            saveAttachedBankUserRoles(data, newUserTnx, userHandlerMC);
            performCustomTask(data, newUserTnx, newUserTnx.getTnxTypeCode());

         }
         // Every branch commits here; a PasswordInvalidException or any other exception before it
         // rolls back.
         PoolBrokerService.commitTransaction();
         // In simple mode, hand the new user and its password to the interface data source.
         if (!makerCheckerEnabled)
         {
            final HashMap interfaceParameters = new HashMap(1);
            // The plain password is put on the transaction as a temporary value for the interface
            // data source.
            newUserTnx.setTemp("password_value", userHandlerMC.getPassword());
            interfaceParameters.put("USER", newUserTnx);
            data.getTemplateInfo().setTemp("__interface_data_source", interfaceParameters);
         }

         // Audited only after a successful commit.
         Audit.updateContext(data, newUserTnx, "Y", true);

      }
      catch (final PasswordInvalidException pie)
      {
         // A rejected password rolls back, logs the exception message at info level and returns
         // the localized invalid-password text without a GTPException.
         try
         {
            PoolBrokerService.rollbackTransaction();
         }
         catch (final Exception ee)
         {
            new GTPException(data, ee.toString());
         }
         LOG.info(pie.getMessage());
         final ElementContainer root = new ElementContainer();
         root.addElement(Localization.getGTPString(user_lang, "FEATURES_INVALID_PASSWORD"));
         return root;
      }

      catch (final Exception e)
      {
         // Any other failure rolls back and returns FEATURES_ACTION_KO with the user label and
         // save action.
         try
         {
            PoolBrokerService.rollbackTransaction();
         }
         catch (final Exception ee)
         {
            new GTPException(data, ee.toString());
         }
         return new GTPException(data, "Error while saving new user", e).toECS(user_lang, "FEATURES_ACTION_KO", args);
      }

      // The success message and a line break are assembled in a container, rendered to a string
      // and wrapped unescaped in a ClearElement.
      final ElementContainer root = new ElementContainer();
      args[0] = Localization.getGTPString(user_lang, "FEATURES_USER") + " (" + newUserTnx.getName() + ")";

      root.addElement(MessageFormat.format(Localization.getGTPString(user_lang, "FEATURES_ACTION_OK"), args));
      root.addElement(new BR());
      return new ElementContainer(new ClearElement(root.toString()));
   }
   /**
    * <p>
    * Action handler called when a returned user profile has to be saved.
    * <p>
    *
    * @param data
    *           The run data of the user who activated the feature.
    */
   public ElementContainer saveReturnedUserProfileMC(RunData data)
   {
      GTPCompany returnedUserCompany = null;
      GTPUserTnx returnedUserTnx;
      String companyType;
      String companyName;
      final GTPUser user = (GTPUser) data.getUser();
      final String user_lang = user.getLanguage();
      final Object[] args = {Localization.getGTPString(user_lang, "FEATURES_USER"),
         Localization.getGTPString(user_lang, "FEATURES_ACTION_SAVE")};
      // operation defaults to null but is compared below with equals, so this handler requires it
      // to be posted.
      final String operation = data.getParameters().getString("operation", null);

      String loginName;
      loginName = data.getParameters().getString("featureid", null);
      final String option = data.getParameters().getString("option");
      if ("BANK_USER_PROFILE_MAINTENANCE_MC".equals(option))
      {
         // The literal "company" is the same parameter name as COMPANY.
         companyName = data.getParameters().getString("company", null);

         if (companyName == null)
         {
            return new GTPException(data, "Save returned bank User Account").toECS(user_lang,
                  "FEATURES_IDENTIFY_KO", args);
         }

         else if (user.getCompany().equals(companyName))
         {
            companyType = user.getCompanyType();
         }
         // if bank System Feature for User Account Maintenace
         else
         {
            // If SuperAdmin maintain bank user Account, company type is 01
            companyType = "01";

         }
      }
      else
      {
         companyType = user.getCompanyType();
         companyName = user.getCompany();
      }

      // Both the login name and the posted form XML are required before any lookup.
      final String xmlString = data.getParameters().getString("transactiondata", null);
      if (loginName == null || xmlString == null)
      {
         return new GTPException(data, "Missing input data : company.")
               .toECS(user_lang, "FEATURES_MISSING_ELEMENT_NEWUSER");
      }

      try
      {
         returnedUserCompany = GTPSecurity.getCompany(companyName, companyType);
         // The returned transaction is loaded; the saved form becomes a new transaction that
         // replaces it.
         returnedUserTnx = GTPSecurity.getUserTnx(loginName, returnedUserCompany);
      }
      catch (final Exception e)
      {
         return new GTPException(data, "Save bank User Account", e).toECS(user_lang, "FEATURES_IDENTIFY_KO", args);
      }
      // check that the user's company owns this particular bank or bank group
      if (!companyName.equals(user.getCompany()))
      {
         if (returnedUserCompany.getOwner_id() == null
               || !returnedUserCompany.getOwner_id().equals(new Integer(user.getCompanyId())))
         {
            return new GTPException(data, "Save bank User Account, company : " + companyName + ".").toECS(user_lang,
                  "FEATURES_BELONG_KO", args);
         }
      }

      try
      {
         // The replacement transaction starts from the returned one's user name and the resolved
         // company's abbreviation, id and type.
         final GTPUserTnx updateUserTnx = GTPSecurity.getUserTnxInstance();
         updateUserTnx.setUserName(returnedUserTnx.getUserName());
         updateUserTnx.setCompany_abbv_name(returnedUserCompany.getAbbv_name());
         updateUserTnx.setCompanyId(returnedUserCompany.getIdAsInt());
         updateUserTnx.setCompanyType(returnedUserCompany.getType());
         // if it is in the initial pending state, then copy over the new
         // password data into the Tnx used to retrieve the User param during
         // addUser invocation
         if (returnedUserTnx.getTnxTypeCode().equals("01") &&
               (operation.equals("DRAFT_FEATURES") || operation.equals("MAKER_SAVE_FEATURES")))
         {
            // For a pending creation saved as a draft or by the maker, only the initial password
            // value and key are carried over, and each is copied only when non-null.
            final String pwd = returnedUserTnx.getInitPasswordValue();
            if (pwd != null)
            {
               updateUserTnx.setInitPasswordValue(pwd);
            }

            // The SecretKey travels with the password value so the password can be recovered when
            // approval calls addUser.
            final SecretKey key = returnedUserTnx.getInitPasswordKey();
            if (key != null)
            {
               updateUserTnx.setInitPasswordKey(key);
            }

         }
         else
         {
            // In every other case the permanent storage, the fields not edited on screen and any
            // stored password are copied from the returned transaction.
            final Iterator itr = returnedUserTnx.getPermStorage().keySet().iterator();
            while (itr.hasNext())
            {
               final String key = (String) itr.next();
               final Object value = returnedUserTnx.getPermStorage().get(key);
               updateUserTnx.setPerm(key, value);
            }
            storeNonUIFieldsIntoTnx(returnedUserTnx, updateUserTnx);

            final String password = returnedUserTnx.getPassword();
            if (password != null)
            {
               updateUserTnx.setPassword(password);
            }
         }

         // A fresh transaction id with the same user id, so the new record replaces the returned
         // one for the same user. The caller becomes the maker.
         updateUserTnx.setTnxId(TransactionIdGenerator.generate());
         updateUserTnx.setId(returnedUserTnx.getId());
         updateUserTnx.setMakerId(new Integer(user.getId()));
         // Status "02" is used for DRAFT_FEATURES and "01" for every other operation, matching the
         // other save handlers.
         if(operation.equals("DRAFT_FEATURES"))
         {
            updateUserTnx.setTnxStatCode("02");
         }
         else
         {
            updateUserTnx.setTnxStatCode("01");
         }
         // The type code is kept from the returned transaction, so a returned creation is
         // resubmitted as a creation and a modification as a modification.
         updateUserTnx.setTnxTypeCode(returnedUserTnx.getTnxTypeCode());
         final Timestamp time = new Timestamp(System.currentTimeMillis());
         updateUserTnx.setMakerDateTime(time);

         // The posted XML is applied over the copied values, and its return comments replace those
         // on the new transaction.
         final UserHandlerMC userHandlerMC = new UserHandlerMC();
         userHandlerMC.processUser(xmlString, updateUserTnx, data);
         updateUserTnx.setReturnComments(userHandlerMC.getReturnComments());

         //check the currency is valid or not
         if (updateUserTnx.getCur_code() != null)
         {
            // An invalid currency stops the save with a plain message before the transaction
            // starts.
            if (!GTPSecurityCheck.checkIsTheCurrencyValid(updateUserTnx.getCur_code()))
            {
               return new ElementContainer(new ClearElement(Localization.getGTPString(user_lang,
                     "FEATURES_INVALID_CURRENCY_CODE")));
            }
         }

         // Everything from closing the old record to attaching the new roles happens in one
         // transaction.
         PoolBrokerService.beginTransaction();

         // The returned record is closed with status "56" when it was a draft ("02") and "55"
         // otherwise.
         if (returnedUserTnx.getTnxStatCode().equals("02"))

         {
            returnedUserTnx.setTnxStatCode("56");
         }
         else
         {
            returnedUserTnx.setTnxStatCode("55");
         }
         // The caller and the same timestamp used for the new maker time are stored as checker
         // data on the closed record.
         returnedUserTnx.setCheckerId(new Integer(user.getId()));
         returnedUserTnx.setCheckerDateTime(time);

         // Update Returned UserTnx
         GTPSecurity.updateUserTnx(returnedUserTnx);

         // Recover roles defined for the real User
         revertBankUserRoles(data, returnedUserTnx, returnedUserCompany);

         // Save New UserTnx
         GTPSecurity.addUserTnx(updateUserTnx, null, false);
         // Order matters: the old transaction is updated and its role rows removed before the new
         // transaction is stored and the posted roles attached to it.
         saveAttachedBankUserRolesTnx(data, updateUserTnx, userHandlerMC);

         // Audit and message follow only a successful commit.
         PoolBrokerService.commitTransaction();
         Audit.updateContext(data, updateUserTnx, "Y", true);
         args[0] = Localization.getGTPString(user_lang, "FEATURES_USER") + " (" +
                                                returnedUserTnx.getName() + ")";
         args[1] = Localization.getGTPString(user_lang, "FEATURES_ACTION_SAVE");
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(user_lang,
               "FEATURES_ACTION_OK"), args)));
      }
      catch (final Exception e)
      {
         // Any failure rolls back and returns the identify error naming the login and company.
         try
         {
            PoolBrokerService.rollbackTransaction();
         }
         catch (final Exception ee)
         {
            new GTPException(data, ee.toString());
         }

         return new GTPException(data, new StringBuilder("Error while saving returned bank user details").append(
               loginName).append(" in ").append(companyName).append(" found in BankSystemFeaturePortlet.saveReturnedbankUserProfileMC : ").toString(),
               e).toECS(user_lang, "FEATURES_IDENTIFY_KO", args);
      }
   }
   /**
    * <p>
    * Action handler called when a modified user profile has to be saved.
    * <p>
    *
    * @param data
    *           The run data of the user who activated the feature.
    */
   public ElementContainer saveUserProfileMC(RunData data)
   {
      GTPCompany updatedUserCompany = null;
      GTPUser updatedUser = null;
      GTPUserTnx updateUserTnx;
      String companyType;
      String companyName;
      final GTPUser user = (GTPUser) data.getUser();
      final String user_lang = user.getLanguage();
      final Object[] args = {Localization.getGTPString(user_lang, "FEATURES_USER"),
         Localization.getGTPString(user_lang, "FEATURES_ACTION_SAVE")};
      // operation is compared only in maker/checker mode, where DRAFT_FEATURES selects the draft
      // status.
      final String operation = data.getParameters().getString("operation", null);

      String loginName;
      loginName = data.getParameters().getString("featureid", null);
      final String option = data.getParameters().getString("option");
      if ("BANK_USER_PROFILE_MAINTENANCE_MC".equals(option))
      {
         companyName = data.getParameters().getString("company", null);

         if (companyName == null)
         {
            return new GTPException(data, "Save bank User Account").toECS(user_lang, "FEATURES_IDENTIFY_KO", args);
         }

         else if (user.getCompany().equals(companyName))
         {
            companyType = user.getCompanyType();
         }
         // if bank System Feature for User Account Maintenace
         else
         {
            // If SuperAdmin maintain bank user Account, company type is 01
            companyType = "01";

         }
      }
      else
      {
         companyType = user.getCompanyType();
         companyName = user.getCompany();
      }

      // The posted form XML and the login name are both required before any lookup.
      final String xmlString = data.getParameters().getString("transactiondata", null);
      if (loginName == null || xmlString == null)
      {
         return new GTPException(data, "Missing input data : company.")
               .toECS(user_lang, "FEATURES_MISSING_ELEMENT_NEWUSER");
      }


      try
      {
         updatedUserCompany = GTPSecurity.getCompany(companyName, companyType);
         // The live user is loaded; the save builds a modification transaction from it.
         updatedUser = GTPSecurity.getUser(loginName, updatedUserCompany);
      }
      catch (final Exception e)
      {
         return new GTPException(data, "Save bank User Account", e).toECS(user_lang, "FEATURES_IDENTIFY_KO", args);
      }
      // check that the user's company owns this particular bank or bank group
      if (!companyName.equals(user.getCompany()))
      {
         if (updatedUserCompany.getOwner_id() == null
               || !updatedUserCompany.getOwner_id().equals(new Integer(user.getCompanyId())))
         {
            return new GTPException(data, "Save bank User Account, company : " + companyName + ".").toECS(user_lang,
                  "FEATURES_BELONG_KO", args);
         }
      }

      try
      {
         // The transaction first copies the live user's permanent storage, password and the fields
         // not edited on screen. The posted XML is then applied on top, so fields the form does
         // not post keep their current values.
         updateUserTnx = GTPSecurity.getUserTnxInstance();

         // Each permanent storage entry is copied individually into the transaction.
         final Iterator itr = updatedUser.getPermStorage().keySet().iterator();
         while (itr.hasNext())
         {
            final String key = (String) itr.next();
            final Object value = updatedUser.getPermStorage().get(key);
            updateUserTnx.setPerm(key, value);
         }

         // The helpers are overridable, so subclasses can change what besides the posted fields is
         // carried into the transaction.
         storePasswordIntoTnx(updatedUser, updateUserTnx);
         storeNonUIFieldsIntoTnx(updatedUser, updateUserTnx);

         updateUserTnx.setUserName(updatedUser.getUserName());
         updateUserTnx.setCompany_abbv_name(updatedUserCompany.getAbbv_name());
         updateUserTnx.setCompanyId(updatedUserCompany.getIdAsInt());
         updateUserTnx.setCompanyType(updatedUserCompany.getType());
         // Type "02" marks a modification in both modes.
         updateUserTnx.setTnxTypeCode("02");
         updateUserTnx.setId(updatedUser.getId());
         // In maker/checker mode: fresh transaction id, the caller as maker, status "02" for
         // DRAFT_FEATURES and "01" otherwise, and the maker time.
         if (makerCheckerEnabled)
         {
            updateUserTnx.setTnxId(TransactionIdGenerator.generate());
            updateUserTnx.setMakerId(new Integer(user.getId()));
            if(operation.equals("DRAFT_FEATURES"))
            {
               updateUserTnx.setTnxStatCode("02");
            }
            else
            {
               updateUserTnx.setTnxStatCode("01");
            }
            updateUserTnx.setTnxTypeCode("02");
            final Timestamp time = new Timestamp(System.currentTimeMillis());
            updateUserTnx.setMakerDateTime(time);
         }

         // The posted XML overrides the copied values; the handler also keeps the posted roles and
         // return comments.
         final UserHandlerMC userHandlerMC = new UserHandlerMC();
         userHandlerMC.processUser(xmlString, updateUserTnx, data);

         //check the currency is valid or not
         if (updateUserTnx.getCur_code() != null)
         {
            if (!GTPSecurityCheck.checkIsTheCurrencyValid(updateUserTnx.getCur_code()))
            {
               return new ElementContainer(new ClearElement(Localization.getGTPString(user_lang,
                     "FEATURES_INVALID_CURRENCY_CODE")));
            }
         }

         // The transaction starts only after the currency check, so that early return leaves
         // nothing open.
         PoolBrokerService.beginTransaction();
         if (makerCheckerEnabled)
         {
            // In maker/checker mode the return comments are copied, the transaction stored without
            // a password argument, and the posted roles attached to the transaction.
            updateUserTnx.setReturnComments(userHandlerMC.getReturnComments());
            GTPSecurity.addUserTnx(updateUserTnx, null, false);
            saveAttachedBankUserRolesTnx(data, updateUserTnx, userHandlerMC);
         }
         else
         {

            // Direct mode updates the live user from the transaction, reconciles the roles and
            // calls the hook with "02" before the commit.
            GTPSecurity.updateUser(updateUserTnx);

            saveAttachedBankUserRoles(data, updateUserTnx, userHandlerMC);
            performCustomTask(data, updateUserTnx, updateUserTnx.getTnxTypeCode());

         }
         PoolBrokerService.commitTransaction();

         // Only a direct self-edit refreshes the session user and ACL here; in maker/checker mode
         // the same refresh happens when the change is approved.
         if (!makerCheckerEnabled && updateUserTnx.getId() == user.getId())
         {

            data.getUser().setPermStorage(updateUserTnx.getPermStorage());
            data.save();
            ((GTPRunData) data).setUserAcl(GTPSecurity.getACL(user));
            data.getSession().removeAttribute("turbine.AccessControlList.user");
         }
         Audit.updateContext(data, updateUserTnx, "Y", true);
         // The message names the live user that was loaded before the save.
         args[0] = Localization.getGTPString(user_lang, "FEATURES_USER") + " (" +
                                                updatedUser.getName() + ")";
         args[1] = Localization.getGTPString(user_lang, "FEATURES_ACTION_SAVE");
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(user_lang,
               "FEATURES_ACTION_OK"), args)));

      }
      catch (final Exception e)
      {
         try
         {
            PoolBrokerService.rollbackTransaction();
         }
         catch (final Exception ee)
         {
            new GTPException(data, ee.toString());
         }
         return new GTPException(data, new StringBuilder("Error while saving bank user details").append(
               loginName).append(" in ").append(companyName).append(" found in BankSystemFeaturePortlet.savebankUserProfileMC : ").toString(),
               e).toECS(user_lang, "FEATURES_IDENTIFY_KO", args);
      }
   }

   /**
    * Records the roles of the deleted bank user into the transaction tables.
    */
   private void deleteBankUserRoles(RunData data, GTPUserTnx deleteUserTnx)
   throws GTPException
   {

      // Every role of the user is copied into the transaction tables so that the pending deletion
      // records what will be revoked.
      try
      {
         // The ACL is read for the deletion transaction, which carries the live user's id, name
         // and company.
         final GTPAccessControlList existingACL = GTPSecurity.getACL(deleteUserTnx);

         // run through all the groups and compare with user's role set
         final GTPGroupSet allGroups = GTPSecurity.getAllGroups();
         // Every group known to the security service is visited; roles are granted per group, so a
         // role held in two groups is recorded twice.
         for (final Iterator groupItr = allGroups.iterator(); groupItr.hasNext();)
         {
            final Map.Entry<String, GTPGroup> groupEntry = (Map.Entry<String, GTPGroup>) groupItr.next();
            final GTPGroup currentGroup = groupEntry.getValue();
            // User role set

            GTPRoleSet deleteRoleSet = existingACL.getRoles(currentGroup);
            // grant delete roles
            deleteRoleSet = existingACL.getRoles(currentGroup);
            // Groups in which the user holds no role return null and are skipped.
            if (deleteRoleSet != null)
            {
               for (final Iterator roleItr = deleteRoleSet.elements(); roleItr.hasNext();)
               {
                  final GTPRole deleteRole = (GTPRole) roleItr.next();
                  // Each role is written to the transaction tables, not to the live user.
                  GTPSecurity.grantTnx(deleteUserTnx, currentGroup, deleteRole);
               }
            }
         }
         // The transaction is added to the audit context only when every grant succeeded.
         Audit.updateContext(data, deleteUserTnx, "Y");
      }
      catch (final Exception se)
      {
         // On failure the pending transaction is rolled back here, and the caller's own rollback
         // then follows through its catch block.
         try
         {
            PoolBrokerService.rollbackTransaction();
         }
         catch (final Exception ee)
         {
            new GTPException(data, ee.toString());
         }
         throw new GTPException(data, "delete bank User Permissions", se);

      }
   }


   /**
    * Load the list of roles that identifies a user in the Bank Administrator
    * pattern, formated in the XML document format.
    * <p>
    * <b>Note</b> : In the return XML document, the roles the user already has
    * are listed in <i>existing_roles</i> and the other company roles in
    * <i>avail_roles</i>; the bank super user roles are left out.
    *
    * @param data
    *           The run data of the user who activated the feature.
    * @param isNew
    *           Whether the user is being created.
    */
   private String getBankUserRolesXML(RunData data, boolean isNew) throws GTPException
   {
      // Builds the group_record XML listing the company roles a live user has and those still
      // available. The caller's identity is used for the ownership check.
      final GTPUser user = (GTPUser) data.getUser();
      final String user_lang = user.getLanguage();
      final Object[] args = {Localization.getGTPString(user_lang, "FEATURES_USER"),
         Localization.getGTPString(user_lang, "FEATURES_ACTION_UPDATE")};
      final String option = data.getParameters().getString("option");
      // featureid is optional. When it is null no user is loaded and every listed company role
      // lands under avail_roles.
      final String loginName = data.getParameters().getString("featureid", null);
      String companyType;
      String companyName;
      GTPUser updatedUser = null;

      // Company resolution matches the handlers, except that a missing company parameter throws
      // instead of returning a message.
      if ("BANK_USER_PROFILE_MAINTENANCE_MC".equals(option))
      {
         companyName = data.getParameters().getString(COMPANY, null);

         if (companyName == null)
            throw new GTPException(data, "Modify Permissions");
         else if (user.getCompany().equals(companyName))
            companyType = user.getCompanyType();
         // if bank System Feature for User Account Maintenace
         else
         {
            // If SuperAdmin maintaining bank user Account, company type is 01
            companyType = "01";
         }
      }
      else
      {
         companyType = user.getCompanyType();
         companyName = user.getCompany();
      }

      // The company lookup and the optional user lookup share one failure path.
      GTPCompany updatedUserCompany = null;
      try
      {
         // The user is looked up only when a login name was posted.
         updatedUserCompany = GTPSecurity.getCompany(companyName, companyType);
         if (loginName != null)
            updatedUser = GTPSecurity.getUser(loginName, updatedUserCompany);
      }
      catch (final Exception e)
      {
         new GTPException(data, MessageFormat.format(Localization.getGTPString(user_lang, ""), args));
         throw new GTPException(data, "Get Bank User Permissions", e);
      }

      // check that the user's company owns this particular bank or bank group
      if (updatedUserCompany == null || !(companyName.equals(user.getCompany()) || updatedUserCompany.getOwner_id() != null &&
            updatedUserCompany.getOwner_id().equals(new Integer(user.getCompanyId()))))
      {
         // Thrown when the company is null, or is neither the caller's own company nor one whose
         // owner_id equals the caller's company id.
         throw new GTPException(data, "Get Bank User Permissions, company : " + companyName);
      }

      GTPAccessControlList updatedJurisdiction = null;
      GTPRoleSet userRoleSet = null;
      try
      {
         // With no user loaded, updatedJurisdiction stays null and the user's role count stays 0.
         if (updatedUser != null)
         {
            updatedJurisdiction = GTPSecurity.getACL(updatedUser);
            userRoleSet = updatedJurisdiction.getRoles();

         }
      }
      catch (final Exception e)
      {
         data.setMessage(Localization.getGTPString(user_lang, ""));
         throw new GTPException(data, "Get Bank User Permissions", e);
      }

      GTPRoleSet companyRoleSet;
      try
      {
         // The company's roles are the full set the list can offer.
         companyRoleSet = GTPSecurity.getACL(updatedUserCompany).getRoles();
      }
      catch (final Exception e)
      {
         data.setMessage(Localization.getGTPString(user_lang, ""));
         throw new GTPException(data, "Get Bank User Permissions", e);
      }

      // A null company role set skips the XML and ends in the no-roles exception below.
      if (companyRoleSet != null)
      {
         final StringBuilder xmlResult = new StringBuilder();

         // move the roles out of the group set and into the root node
         final String currentGroupName = "global";

         // All roles are placed in one pseudo-group named "global", and membership is tested
         // against that group name.
         xmlResult.append("<group_record>");
         xmlResult.append("<group_abbv_name>");
         // The group name is HTML-encoded even though it is a constant, as every value written
         // into this XML is.
         xmlResult.append(SecurityUtils.encodeHTML(currentGroupName));
         xmlResult.append("</group_abbv_name>");
         xmlResult.append("<group_name>");
         xmlResult.append(SecurityUtils.encodeHTML(currentGroupName));
         xmlResult.append("</group_name>");

         // track the roles this user has to ensure none of their roles could not be
         // matched with those the company has.
         int roleNumber = 0;
         // roleNumber starts at the user's role count and drops by one for each company role the
         // user holds. Example: a user with sy_bank_admin_user, r1 and r2, all company roles, ends
         // at 0; an extra role r3 outside the company leaves 1.
         if (userRoleSet != null)
            roleNumber = userRoleSet.size();

         // Held roles are collected under existing_roles and the other company roles under
         // avail_roles; both are closed after the loop.
         final StringBuilder attachedRoles = new StringBuilder("<existing_roles>");
         final StringBuilder availableRoles = new StringBuilder("<avail_roles>");

         // Each company role is visited exactly once, in the role set's own order.
         for (final Iterator roleItr = companyRoleSet.elements(); roleItr.hasNext();)
         {
            final GTPRole tmpRole = (GTPRole) roleItr.next();

            final String roleName = tmpRole.getName();

            // The three administrator roles are never listed in either element, but a held one
            // still lowers roleNumber, so it does not count as a foreign role.
            if ("sy_bank_admin_user".equals(roleName) || "sy_bank_group_admin_user".equals(roleName) ||
                  "sy_admin_user".equals(roleName))
            {
               // Without a loaded user there is nothing to subtract.
               if (updatedJurisdiction != null)
               {
                  if (updatedJurisdiction.hasRole(roleName, currentGroupName))
                     roleNumber--;
               }
               continue;
            }
            // A role the user holds goes to existing_roles; every other role falls through to
            // avail_roles.
            if (updatedJurisdiction != null)
            {
               final boolean isUserHasRole = updatedJurisdiction.hasRole(roleName, currentGroupName);

               if (isUserHasRole)
               {
                  attachedRoles.append(tmpRole.toXML());
                  roleNumber--;
                  continue;
               }
            }
            // The role's own XML form is appended unchanged.
            availableRoles.append(tmpRole.toXML());
         }

         // The permissions read is audited whatever the role count turned out to be.
         Audit.audit(data, "Y");
         // A non-zero count only builds a GTPException with the run data; the XML is still
         // returned.
         if (roleNumber != 0)
            new GTPException(data, "Get Bank User Permissions, Error: all user's roles don't belong to the company!");

         attachedRoles.append("</existing_roles>");
         availableRoles.append("</avail_roles>");

         xmlResult.append(attachedRoles.toString());
         xmlResult.append(availableRoles.toString());
         xmlResult.append("</group_record>");

         // Result example: <group_record> with the group names, then <existing_roles> and
         // <avail_roles> holding role XML.
         return xmlResult.toString();
      }
      // Reached only when the company has no role set at all.
      throw new GTPException(data, "They are no roles granted to the company");
   }


   /**
    * Load the list of roles that identifies a user in the Bank Administrator
    * pattern, formated in the XML document format.
    * <p>
    * <b>Note</b> : In the return XML document, the roles attached to the user
    * transaction record are listed in <i>existing_roles</i> and the other
    * company roles in <i>avail_roles</i>.
    * This works on the transaction record instead of the existing user.
    *
    */
   private String getBankUserTnxRolesXML(RunData data) throws Exception
   {
      // Same output as getBankUserRolesXML, but the held roles come from the pending user
      // transaction of the posted login.
      final GTPUser user = (GTPUser) data.getUser();
      final String user_lang = user.getLanguage();
      final Object[] args = {Localization.getGTPString(user_lang, "FEATURES_USER"),
         Localization.getGTPString(user_lang, "FEATURES_ACTION_UPDATE")};
      final String option = data.getParameters().getString("option");
      // featureid is optional. Without it no transaction is loaded and every non-administrator
      // company role becomes available.
      final String loginName = data.getParameters().getString("featureid", null);
      String companyType;
      String companyName;
      GTPUserTnx updatedUserTnx = null;

      if ("BANK_USER_PROFILE_MAINTENANCE_MC".equals(option))
      {
         companyName = data.getParameters().getString(COMPANY, null);

         if (companyName == null)
            throw new GTPException(data, "Get Bank User Permissions");
         else if (user.getCompany().equals(companyName))
            companyType = user.getCompanyType();
         // if bank System Feature for User Account Maintenace
         else
         {
            // If SuperAdmin maintaining bank user Account, company type is 01
            companyType = "01";
         }
      }
      else
      {
         companyType = user.getCompanyType();
         companyName = user.getCompany();
      }

      GTPCompany updatedUserCompany = null;
      // The company lookup and the optional transaction lookup share one failure path.
      try
      {
         // The transaction is looked up only when a login name was posted.
         updatedUserCompany = GTPSecurity.getCompany(companyName, companyType);
         if (loginName != null)
            updatedUserTnx = GTPSecurity.getUserTnx(loginName, updatedUserCompany);
      }
      catch (final Exception e)
      {
         new GTPException(data, MessageFormat.format(Localization.getGTPString(user_lang, ""), args));
         throw new GTPException(data, "Get Bank User Permissions", e);
      }

      // check that the user's company owns this particular bank or bank group
      if (updatedUserCompany == null || !(companyName.equals(user.getCompany()) || updatedUserCompany.getOwner_id() != null &&
            updatedUserCompany.getOwner_id().equals(new Integer(user.getCompanyId()))))
      {
         // Same ownership rule as for the live user: own company, or one whose owner_id equals the
         // caller's company id.
         throw new GTPException(data, "Get Bank User Permissions, company : " + companyName);
      }

      GTPAccessControlList updatedJurisdiction = null;
      GTPRoleSet userRoleSet = null;
      try
      {
         // With no transaction, updatedJurisdiction stays null and roleNumber stays 0.
         if (updatedUserTnx != null)
         {
            // getACLTnx reads the roles attached to the transaction, not the roles of the live
            // user.
            updatedJurisdiction = GTPSecurity.getACLTnx(updatedUserTnx);
            userRoleSet = updatedJurisdiction.getRoles();

         }
      }
      catch (final Exception e)
      {
         data.setMessage(Localization.getGTPString(user_lang, ""));
         throw new GTPException(data, "Get Bank User Permissions", e);
      }

      GTPRoleSet companyRoleSet;
      try
      {
         // The company's roles are the full set the list can offer.
         companyRoleSet = GTPSecurity.getACL(updatedUserCompany).getRoles();
      }
      catch (final Exception e)
      {
         data.setMessage(Localization.getGTPString(user_lang, ""));
         throw new GTPException(data, "Get Bank User Permissions", e);
      }

      // A null company role set ends in the no-roles exception below.
      if (companyRoleSet != null)
      {
         final StringBuilder xmlResult = new StringBuilder();

         // move the roles out of the group set and into the root node
         final String currentGroupName = "global";

         xmlResult.append("<group_record>");
         xmlResult.append("<group_abbv_name>");
         xmlResult.append(SecurityUtils.encodeHTML(currentGroupName));
         xmlResult.append("</group_abbv_name>");
         xmlResult.append("<group_name>");
         xmlResult.append(SecurityUtils.encodeHTML(currentGroupName));
         xmlResult.append("</group_name>");

         // track the roles this user has to ensure none of their roles could not be
         // matched with those the company has.
         int roleNumber = 0;
         // roleNumber counts the transaction's roles that match no company role, as in
         // getBankUserRolesXML.
         if (userRoleSet != null)
            roleNumber = userRoleSet.size();

         final StringBuilder attachedRoles = new StringBuilder("<existing_roles>");
         final StringBuilder availableRoles = new StringBuilder("<avail_roles>");

         for (final Iterator roleItr = companyRoleSet.elements(); roleItr.hasNext();)
         {
            final GTPRole tmpRole = (GTPRole) roleItr.next();

            final String roleName = tmpRole.getName();

            // Administrator roles are hidden from both lists but still lower the count when the
            // transaction holds them.
            if ("sy_bank_admin_user".equals(roleName) || "sy_bank_group_admin_user".equals(roleName) ||
                  "sy_admin_user".equals(roleName))
            {
               if (updatedJurisdiction != null)
               {
                  if (updatedJurisdiction.hasRole(roleName, currentGroupName))
                     roleNumber--;
               }
               continue;
            }
            // Held roles go to existing_roles; the others fall through to avail_roles.
            if (updatedJurisdiction != null)
            {
               final boolean isUserHasRole = updatedJurisdiction.hasRole(roleName, currentGroupName);

               if (isUserHasRole)
               {
                  attachedRoles.append(tmpRole.toXML());
                  roleNumber--;
                  continue;
               }
            }
            availableRoles.append(tmpRole.toXML());
         }

         Audit.audit(data, "Y");
         // A non-zero remainder only builds a GTPException; the XML is still returned.
         if (roleNumber != 0)
            new GTPException(data, "Get Bank User Permissions, Error: all user's roles don't belong to the company!");

         attachedRoles.append("</existing_roles>");
         availableRoles.append("</avail_roles>");

         xmlResult.append(attachedRoles.toString());
         xmlResult.append(availableRoles.toString());
         xmlResult.append("</group_record>");

         // Same group_record shape as getBankUserRolesXML, so the stylesheet reads both the same
         // way.
         return xmlResult.toString();
      }
      throw new GTPException(data, "They are no roles granted to the company");
   }

   /**
    * Hook letting implementations customize or add items to the dictionary
    * when a user is being added.
    * @param data
    * @param dic
    */
   protected void addUserProfileMCCustom(RunData data, Map dic)
   {
      // Give Implementation ability to Customize or add item to dictionary
   }

   /**
    * Approve all banktnx Permissions in a Maker Checker environment
    * @throws GTPException
    */
   protected void approveBankUserRolesMC(RunData data, GTPUserTnx updatedUserTnx, GTPCompany updatedUserCompany)
      throws GTPException
   {
      // Applies an approved transaction's roles to the live user. Live roles absent from the
      // transaction are revoked (all of them for a deletion), missing ones are granted, and each
      // transaction role row is queued for deletion.
      GTPUser user = (GTPUser) data.getUser();
      String user_lang = user.getLanguage();
      GTPAccessControlList updatedJurisdiction = null;

      // role updates are batched in prepared statements
      Map<String, PreparedStatement> psMap = new TreeMap<>();
      // Counts statements queued in psMap since the last flush; it is reset to 0 after each flush.
      int noOfFilesBatched = 0;
      // One pooled connection is shared by every batched statement and closed in the finally
      // block.
      Connection connection = null;

      try
      {
         // The pending roles are read from the transaction; with a null transaction nothing is
         // granted or revoked.
         if (updatedUserTnx != null)
         {
            updatedJurisdiction = GTPSecurity.getACLTnx(updatedUserTnx);
         }

      }
      catch (Exception e)
      {
         data.setMessage(Localization.getGTPString(user_lang, "FEATURES_USER_JURISDICTION_KO"));
         throw new GTPException(data, "Modify bank User Permissions", e);
      }

      try
      {
         // Every prepared statement in psMap is created on this connection.
         connection = PoolBrokerService.getConnection();
         // The live ACL is read through the transaction, which carries the user's id, company and
         // name.
         GTPAccessControlList existingACL = GTPSecurity.getACL(updatedUserTnx);

         // run through all the groups and compare with user's role set
         GTPGroupSet allGroups = GTPSecurity.getAllGroups();
         // Each group is reconciled separately, and the batch size is checked only after a whole
         // group.
         for (Iterator groupItr = allGroups.iterator(); groupItr.hasNext();)
         {
            Map.Entry<String, GTPGroup> groupEntry = (Map.Entry<String, GTPGroup>) groupItr.next();
            GTPGroup currentGroup = (GTPGroup) groupEntry.getValue();
            // User role set

            GTPRoleSet currentRoleSet = existingACL.getRoles(currentGroup);
            // first revoke all online and batch roles
            if (currentRoleSet != null)
            {
               // Live roles are visited first, so revocations are queued before the grants of the
               // same group.
               for (Iterator roleItr = currentRoleSet.elements(); roleItr.hasNext();)
               {
                  GTPRole currentRole = (GTPRole) roleItr.next();

                  // For a creation or modification, a live role is revoked only when the
                  // transaction lacks it and it is not one of the two bank admin roles, which are
                  // kept.
                  if (updatedUserTnx != null &&
                        (
                           updatedUserTnx.getTnxTypeCode().equals("01")
                         || updatedUserTnx.getTnxTypeCode().equals("02")
                        )
                     )
                  {
                     if (updatedJurisdiction != null && !updatedJurisdiction.hasRole(currentRole, currentGroup) &&
                           !"sy_bank_admin_user".equals(currentRole.getName()) &&
                           !"sy_bank_group_admin_user".equals(currentRole.getName()))
                     {
                        GTPSecurity.revokeInBatch(updatedUserTnx, currentGroup, currentRole, psMap, connection);
                        noOfFilesBatched++;
                     }
                  }
                  else if (updatedUserTnx != null && updatedUserTnx.getTnxTypeCode().equals("12"))
                  {
                     // For a deletion every live role in the group is revoked, admin roles
                     // included.
                     GTPSecurity.revokeInBatch(updatedUserTnx, currentGroup, currentRole, psMap, connection);
                     noOfFilesBatched++;
                  }
               }
            }

            // From here currentRoleSet means the transaction's roles in this group; without a
            // transaction ACL the live set is reused.
            if (updatedJurisdiction != null)
            {
               currentRoleSet = updatedJurisdiction.getRoles(currentGroup);
            }
            // Grant any role that was not selected in the existing access list but appears
            //in the new access list, and also make a batch entry to delete the role from TNX
            if (currentRoleSet != null)
            {
               // Each pending role may be granted to the live user and is always queued for
               // deletion from the transaction tables.
               for (Iterator roleItr = currentRoleSet.elements(); roleItr.hasNext();)
               {
                  GTPRole currentRole = (GTPRole) roleItr.next();

                  // A grant is queued only for a creation or modification and only when the live
                  // user lacks the role in that group.
                  if (updatedUserTnx != null &&
                        (
                           updatedUserTnx.getTnxTypeCode().equals("01")
                         || updatedUserTnx.getTnxTypeCode().equals("02")
                        ) &&
                     !existingACL.hasRole(currentRole, currentGroup)
                     )
                  {
                     GTPSecurity.grantInBatch(updatedUserTnx, currentGroup, currentRole, psMap, connection);
                     noOfFilesBatched++;
                  }

                  // batch entry to delete the role from TNX
                  GTPSecurity.revokeTnxInBatch(updatedUserTnx, currentGroup, currentRole, psMap, connection);
                  // The transaction-row deletion counts towards the batch like any grant or
                  // revoke.
                  noOfFilesBatched++;
               }
            }
            // persist the batch once it reaches the maximum size
            if (noOfFilesBatched >= DefaultResourceProvider.maxBatchSize)
            {
               // Example with a limit of 50: a group that brings the count from 40 to 70 is
               // flushed after that group, so one flush can exceed the limit.
               Utils.persistPreparedStatements(psMap);
               noOfFilesBatched = 0;
            }
         }

         // Statements left after the last group are flushed once more.
         if (noOfFilesBatched > 0)
         {
            Utils.persistPreparedStatements(psMap);
         }

         // The role changes are committed here before the transaction is audited.
         PoolBrokerService.commitTransaction();
         Audit.updateContext(data, updatedUserTnx);
      }
      catch (Exception se)
      {
         // Any failure rolls back; a rollback failure is only logged and the original cause is
         // rethrown.
         try
         {
            PoolBrokerService.rollbackTransaction();
         }
         catch (Exception ee)
         {
            LOG.warn("error in approve bank User roles , :" + ee.getMessage());
         }
         // The wrapped exception reaches approveUserProfileMC, which rolls back again and reports
         // the identify error.
         throw new GTPException(data, "Approve bank User roles", se);

      }
      finally
      {
         // The statements and the connection are closed on success and on failure.
         Utils.closePreparedStatementsMap(psMap);
         Utils.closeResources(connection);
      }
   }


   /**
    * Return true if password matches confirm password.
    *
    * @param userHandlerMC
    * @return true if password matches confirm password otherwise return false
    */
   protected boolean passwordConfirmCheck(UserHandlerMC userHandlerMC)
   {
      // Exact, case-sensitive comparison of password and confirmation. It calls equals on the
      // password, so passwordMandatoryCheck must have passed first.
      return userHandlerMC.getPassword().equals(userHandlerMC.getConfirmPassword());
   }

   /**
    * Return true if both password and confirm password set otherwise return false
    *
    * @param userHandlerMC
    * @return true if both password and confirm password set otherwise return false.
    */
   protected boolean passwordMandatoryCheck(UserHandlerMC userHandlerMC)
   {
      // Both values must be non-null. An empty string still passes, because only null is tested.
      if (userHandlerMC.getPassword() == null || userHandlerMC.getConfirmPassword() == null)
      {
         return false;
      }
      return true;
   }

   /**
    * Customization hook called after the user or role writes and before the commit, with the type
    * code "01", "02" or "12" as action.
    */
   protected void performCustomTask(RunData data, GTPUser approveUser, String action) throws TurbineSecurityException, GTPException
   {
      // Give Implementation ability to do any custom before commit task
   }

   /**
    * Customization hook called by saveNewUserProfileMC after validation and country defaulting,
    * before the type code and id are set.
    */
   protected void processCustomizationData(RunData data, GTPUserTnx newUserTnx)
   {
      // Give Implementation ability to do any custom transaction
   }

   /**
    * Revert all banktnx Permissions in a Maker Checker environment
    * @throws GTPException
    */
   protected void revertBankUserRoles(RunData data, GTPUserTnx revertUserTnx, GTPCompany revertUserCompany) throws Exception
   {
      // Removes every role row of a transaction under its bank's group. Used when a transaction is
      // reverted, returned or replaced.
      GTPUser user = (GTPUser) data.getUser();
      String user_lang = user.getLanguage();
      GTPAccessControlList revertACLTnx = null;
      GTPRoleSet userRoleSet = null;

      // role updates are batched in prepared statements
      Map<String, PreparedStatement> psMap = new TreeMap<>();
      int noOfFilesBatched = 0;
      Connection connection = null;

      try
      {
         // With a null transaction no roles are read and nothing is revoked.
         if (revertUserTnx != null)
         {
            // The roles to remove are read from the transaction's ACL.
            revertACLTnx = GTPSecurity.getACLTnx(revertUserTnx);
            userRoleSet = revertACLTnx.getRoles();
         }

      }
      catch (Exception e)
      {
         data.setMessage(Localization.getGTPString(user_lang, ""));
         throw new GTPException(data, "Revert Permissions", e);
      }

      try
      {
         // The connection is shared by all batched statements and closed in the finally block.
         connection = PoolBrokerService.getConnection();

         // revert existing record
         // get bank group to find the roles
         if (userRoleSet != null)
         {
            GTPGroup bankGroup;
            // The bank group is looked up by the company's abbreviation, and every role is revoked
            // under that one group only.
            try
            {
               // A missing group aborts the revert with a wrapped exception and a rollback.
               bankGroup = GTPSecurity.getGroup(revertUserCompany.getAbbv_name());
            }
            catch (Exception e)
            {
               throw new GTPException(data, "Can't find bank group", e);
            }

            // delete every role
            for(Iterator itr=userRoleSet.elements();itr.hasNext();)
            {
               // Every transaction role is revoked; there is no filter for administrator roles
               // here.
               GTPRole role = (GTPRole)itr.next();
               GTPSecurity.revokeTnxInBatch(revertUserTnx, bankGroup, role, psMap, connection);
               noOfFilesBatched++;
               // Here the batch size is checked after each role, so no flush exceeds the limit.
               if (noOfFilesBatched >= DefaultResourceProvider.maxBatchSize)
               {
                  Utils.persistPreparedStatements(psMap);
                  noOfFilesBatched = 0;
               }
            }
         }

         // Any statements still queued are flushed before the commit.
         if (noOfFilesBatched > 0)
         {
            Utils.persistPreparedStatements(psMap);
         }
         // Committed here, then the transaction is added to the audit context.
         PoolBrokerService.commitTransaction();
         Audit.updateContext(data, revertUserTnx);
      }
      catch (Exception e)
      {
         try
         {
            // A rollback failure is only logged; the original cause is wrapped and rethrown.
            PoolBrokerService.rollbackTransaction();
         }
         catch (Exception ee)
         {
            LOG.warn("error in revert bank User roles , :" + ee.getMessage());
         }
         throw new GTPException(data, "Approve bank User roles", e);
      }
      finally
      {
         Utils.closePreparedStatementsMap(psMap);
         Utils.closeResources(connection);
      }
   }



   /**
    * Direct-mode role update. It revokes live roles missing from the posted ACL, except the two
    * bank admin roles, and grants posted roles the user lacks, batching both.
    */
   protected void saveAttachedBankUserRoles(RunData data, GTPUserTnx userTnx, UserHandlerMC userHandlerMC)
      throws GTPException, DataBackendException, UnknownEntityException
   {
      // The caller's company is used only for the company parameter check below.
      GTPUser user = (GTPUser) data.getUser();
      GTPAccessControlList newACL, existingACL;

      // retrieve customer data
      String option = data.getParameters().getString("option");

      String companyName;
      String companyType;

      // role updates are batched in prepared statements
      Map<String, PreparedStatement> psMap = new TreeMap<>();
      // Counts statements queued since the last flush.
      int noOfFilesBatched = 0;
      Connection connection = null;

      // A BANK_USER_PROFILE_MAINTENANCE_MC request without a company parameter throws before any
      // role is touched.
      if ("BANK_USER_PROFILE_MAINTENANCE_MC".equals(option))
      {
         companyName = data.getParameters().getString(COMPANY, null);

         if (companyName == null)
            throw new GTPException(data, "Save Attached Bank User Account");
         else if (user.getCompany().equals(companyName))
            companyType = user.getCompanyType();
         // if bank System Feature for User Account Maintenace
         else
         {
            // If SuperAdmin maintain bank user Account, company type is 01
            companyType = "01";

         }
      }
      else
      {
         companyType = user.getCompanyType();
         companyName = user.getCompany();
      }

      try
      {
         // An ACL instance is requested with two nulls first, and any failure is wrapped before
         // the connection is opened.
         GTPSecurity.getAclInstance(null, null);
      }
      catch (Exception e)
      {
         throw new GTPException(data, "Save Customer User Permissions", e);
      }

      try
      {
         // One connection serves every batched statement and is closed in the finally block.
         connection = PoolBrokerService.getConnection();
         // The posted ACL is the target state; the live ACL read through the transaction is the
         // current state.
         newACL = userHandlerMC.getAccessControlList();
         existingACL = GTPSecurity.getACL(userTnx);

         // run through all the groups
         GTPGroupSet allGroups = GTPSecurity.getAllGroups();
         // Every group is reconciled; the batch size is checked after each whole group.
         for (Iterator groupItr = allGroups.iterator(); groupItr.hasNext();)
         {

            Map.Entry<String, GTPGroup> groupEntry = (Map.Entry<String, GTPGroup>) groupItr.next();
            GTPGroup currentGroup = (GTPGroup) groupEntry.getValue();
            // User role set

            GTPRoleSet currentRoleSet = existingACL.getRoles(currentGroup);
            // first revoke all online and batch roles
            if (currentRoleSet != null)
            {
               // Live roles are visited first so revocations are queued before grants.
               for (Iterator roleItr = currentRoleSet.elements(); roleItr.hasNext();)
               {
                  GTPRole currentRole = (GTPRole) roleItr.next();
                  // A live role is kept when the posted ACL has it or it is one of the two bank
                  // admin roles; otherwise it is revoked. Example: live {r1, r2,
                  // sy_bank_admin_user} with posted {r2, r3} revokes only r1.
                  if (!(newACL.hasRole(currentRole, currentGroup) ||
                           "sy_bank_admin_user".equals(currentRole.getName()) ||
                           "sy_bank_group_admin_user".equals(currentRole.getName()))
                     )
                  {
                     GTPSecurity.revokeInBatch(userTnx, currentGroup, currentRole, psMap, connection);
                     noOfFilesBatched++;
                  }
               }
            }
            // Grant any role that was not selected in the existing access list but appears
            //in the new access list
            if ((currentRoleSet = newACL.getRoles(currentGroup)) != null)
            {
               // Posted roles are then compared against the live ACL.
               for (Iterator roleItr = currentRoleSet.elements(); roleItr.hasNext();)
               {
                  GTPRole currentRole = (GTPRole) roleItr.next();
                  // Only roles the user lacks in that group are granted, so posting the same roles
                  // again queues nothing.
                  if (!existingACL.hasRole(currentRole, currentGroup))
                  {
                     GTPSecurity.grantInBatch(userTnx, currentGroup, currentRole, psMap, connection);
                     noOfFilesBatched++;
                     // Each newly granted role is added to the audit context as it is queued.
                     Audit.updateContext(data, currentRole);
                  }
               }
            }

            // A flush happens once a whole group has brought the count to the limit.
            if (noOfFilesBatched >= DefaultResourceProvider.maxBatchSize)
            {
               Utils.persistPreparedStatements(psMap);
               noOfFilesBatched = 0;
            }
         }
         // The remainder is flushed before the commit.
         if (noOfFilesBatched > 0)
         {
            Utils.persistPreparedStatements(psMap);
         }
         // Committed here, then the transaction is audited.
         PoolBrokerService.commitTransaction();
         Audit.updateContext(data, userTnx, "Y", true);
      }
      catch (Exception se)
      {
         // A rollback failure is logged with its stack trace; the original cause is rethrown
         // wrapped.
         try
         {
            PoolBrokerService.rollbackTransaction();
         }
         catch (Exception e)
         {
            LOG.warn("error in save attachemetn bank User roles , :", e);
         }
         // The caller's catch block then rolls back and reports its own error.
         throw new GTPException(data, "Save Customer User Permissions", se);

      }
      finally
      {
         // Statements and connection are closed in all cases.
         Utils.closePreparedStatementsMap(psMap);
         Utils.closeResources(connection);
      }


   }

   /**
    * Modify all bank User Permissions in a Maker Checker environment
    * @throws GTPException
    * @throws UnknownEntityException
    * @throws DataBackendException
    */
   protected void saveAttachedBankUserRolesTnx(RunData data, GTPUserTnx userTnx, UserHandlerMC userHandlerMC)
      throws GTPException, DataBackendException, UnknownEntityException
   {
      // Maker/checker role save. It records every posted role against the transaction without
      // revoking anything and without touching the live user.
      GTPUser user = (GTPUser) data.getUser();
      GTPAccessControlList newACL, existingACL;

      // retrieve customer data
      String option = data.getParameters().getString("option");

      String companyName;
      String companyType;

      // Same company resolution as the handlers; a missing company parameter under
      // BANK_USER_PROFILE_MAINTENANCE_MC throws.
      if ("BANK_USER_PROFILE_MAINTENANCE_MC".equals(option))
      {
         companyName = data.getParameters().getString(COMPANY, null);

         if (companyName == null)
            throw new GTPException(data, "Save Attached Bank User Account");
         else if (user.getCompany().equals(companyName))
            companyType = user.getCompanyType();
         // if bank System Feature for User Account Maintenace
         else
         {
            // If SuperAdmin maintain bank user Account, company type is 01
            companyType = "01";

         }
      }
      else
      {
         companyType = user.getCompanyType();
         companyName = user.getCompany();
      }

      GTPCompany userTnxCompany = null;
      // The company is needed for the ownership check that follows.
      try
      {
         // An ACL instance is requested with two nulls before the company lookup; any failure is
         // wrapped.
         GTPSecurity.getAclInstance(null, null);
         userTnxCompany = GTPSecurity.getCompany(companyName, companyType);
      }
      catch (Exception e)
      {
         throw new GTPException(data, "Save bank User Permissions", e);
      }
      // check that the user's company owns this particular bank or bank group
      if (!(companyName.equals(user.getCompany()) || userTnxCompany.getOwner_id() != null
            && userTnxCompany.getOwner_id().equals(new Integer(user.getCompanyId()))))
         throw new GTPException(data, "Save bank User Permissions, company : " + companyName + ".");

      // The posted ACL is the only source of roles here; the transaction is new, so nothing needs
      // revoking.
      try
      {
         // The live ACL is read through the transaction, but no decision below depends on it.
         newACL = userHandlerMC.getAccessControlList();
         existingACL = GTPSecurity.getACL(userTnx);

         // run through all the groups and compare with user's role set
         GTPGroupSet allGroups = GTPSecurity.getAllGroups();
         // Every group is visited, and each posted role in it is granted to the transaction once.
         for (Iterator groupItr = allGroups.iterator(); groupItr.hasNext();)
         {
            Map.Entry<String, GTPGroup> groupEntry = (Map.Entry<String, GTPGroup>) groupItr.next();
            GTPGroup currentGroup = (GTPGroup) groupEntry.getValue();
            // User role set

            GTPRoleSet currentRoleSet = existingACL.getRoles(currentGroup);
            // no revocation here, the roles are only added to the tnx

            // Grant every role of the new access list to the tnx
            if ((currentRoleSet = newACL.getRoles(currentGroup)) != null)
            {
               // There is no batching here: each role is written directly with grantTnx.
               for (Iterator roleItr = currentRoleSet.elements(); roleItr.hasNext();)
               {
                  GTPRole currentRole = (GTPRole) roleItr.next();
                  // The role is attached to the transaction only; approveBankUserRolesMC copies it
                  // to the live user on approval.
                  GTPSecurity.grantTnx(userTnx, currentGroup, currentRole);
                  Audit.updateContext(data, currentRole);
               }
            }
         }
         // The transaction is audited after all roles are written.
         Audit.updateContext(data, userTnx, "Y", true);
      }
      catch (Exception se)
      {
         // Any failure rolls back the pending transaction and is rethrown wrapped, so the caller's
         // catch block also runs.
         try
         {
            PoolBrokerService.rollbackTransaction();
         }
         catch (Exception ee)
         {
            new GTPException(data, ee.toString());
         }
         throw new GTPException(data, "Save bank User Permissions", se);

      }
   }

   /**
    * Copies additional data fields that are not edited in the UI into the
    * transaction record.
    * @param updatedUser
    * @param updateUserTnx
    */
   protected void storeNonUIFieldsIntoTnx(GTPUser updatedUser, GTPUserTnx updateUserTnx)
   {

      // keep the original user name when one is set
      if (updatedUser.getOrgUsername() != null)
      {
         // The original user name is copied only when non-null, so a null value never overwrites
         // one already on the transaction.
         updateUserTnx.setOrgUserName(updatedUser.getOrgUsername());
      }
   }

   /**
    * Copies the stored password of a live user onto a transaction. Used for the deletion and
    * modification snapshots before the posted form is applied.
    */
   protected void storePasswordIntoTnx(GTPUser updatedUser, GTPUserTnx updateUserTnx)
   {
      // A null password is copied as null, because there is no check here.
      updateUserTnx.setPassword(updatedUser.getPassword());
   }
}
