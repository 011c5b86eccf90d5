package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.Rate;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.StaticDataProvisioningUtils;
import com.oblatro.portal.common.tools.StaticDataUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.tracer.GTPProvisioningException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPPermission;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPGroupSet;
import com.oblatro.portal.security.util.GTPPermissionSet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.provisioning.ProvisioningService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.GTPUserFile;
import com.oblatro.portal.user.common.RoleHandler;
import com.oblatro.portal.user.common.UserHandler;
import com.oblatro.portal.user.common.UserPermissionsHandler;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.PasswordMismatchException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bank-side actions for saving user permissions, the current user's profile, exchange rates and
 * roles. Handled failures come back as an ElementContainer message rather than an exception.
 */
public class BankSystemFeaturesPortlet extends ActionPortlet
{

   private static final Logger LOG = LoggerFactory.getLogger(BankSystemFeaturesPortlet.class);

   /**
    * Replaces a user's roles with the set in "transactiondata" by diffing against the stored ACL,
    * group by group. The user must belong to the acting user's company or to one it owns.
    */
   public ElementContainer savePermissions(RunData runData)
   {
      GTPUser user = (GTPUser) runData.getUser();
      String locale = (user.getLanguage());
      
      // Creating a TreeMap of prepared statements
      Map<String, PreparedStatement> preparedStatementsMap = new TreeMap<String, PreparedStatement>();
      
      //Variable to hold number of roles for user-company pair in granted/revoked state
      int noOfFiles = 0;
      Connection connection = null;

      Object[] args = new Object[]{Localization.getGTPString(locale, "FEATURES_USER"),
                                   Localization.getGTPString(locale, "FEATURES_ACTION_SAVE")};

      String option = runData.getParameters().getString("option");

      try
      {
         // The returned ACL is discarded. The call only confirms an ACL instance can be obtained,
         // and fails with FEATURES_IDENTIFY_KO before any input is read.
         GTPSecurity.getAclInstance(null, null);
      }
      catch (GTPException ge)
      {
         return new GTPException(runData, ge.toString())
               .toECS(locale, "FEATURES_IDENTIFY_KO", args);
      }
      
      GTPAccessControlList existingACL = null;
      String selectedCompanyType;
      String userId = runData.getParameters().getString("featureid",null);
      String transactiondata = runData.getParameters().getString("transactiondata",null);

      if((userId == null) || (transactiondata == null))
      {
         return new GTPException(runData, "Missing input data : loginid, company.")
               .toECS(locale, "FEATURES_IDENTIFY_KO", args);
      }

      else{
         String selectedCompany;
         if("BANK_USER_PERMISSIONS_MAINTENANCE".equals(option))
         {
            selectedCompany = runData.getParameters().getString("company",null);
            if(selectedCompany == null)
            {
               return new GTPException(runData, "Save Permissions")
               .toECS(locale, "FEATURES_IDENTIFY_KO", args); 
            }
            
            // In permissions maintenance, a company other than the user's own is looked up as type
            // "01". The user's own company keeps the user's company type.
            if(!user.getCompany().equals(selectedCompany))
            {
               selectedCompanyType = "01";
            }
            else
            {
               selectedCompanyType = user.getCompanyType();
            }
         }
         else
         {
            selectedCompanyType = user.getCompanyType();
            selectedCompany = user.getCompany();
         } 

         GTPCompany userCompany;
         try
         {
         
            //Get the company first, make sure it does exist
            userCompany = GTPSecurity.getCompany(selectedCompany, selectedCompanyType);
         }
         catch (GTPException se)
         {
            return new GTPException(runData, "Save Permissions", se)
                  .toECS(locale, "FEATURES_IDENTIFY_KO", args);
         }

         // Editing another company is allowed only if that company's owner_id equals the current
         // user's company id. A null owner_id is rejected too.
         if (!(selectedCompany.equals(user.getCompany())) && ((userCompany.getOwner_id() == null)
               || !(userCompany.getOwner_id().equals(Integer.valueOf(user.getCompanyId())))))
         {
            // check that the company is owned by the current user's company

            return new GTPException(runData,
                  "Save Permissions, company : " + selectedCompany)
                  .toECS(locale, "FEATURES_BELONG_KO", args);
         }
                                    
         GTPUser saveUser = null;
         try
         {
            saveUser = GTPSecurity.getUser(userId, userCompany);
         }
         catch (Exception igue)
         {
            return new GTPException(runData,
                  "Error with user " + userId + " in " + selectedCompany
                  + " found in BankSystemFeaturePortlet.savePermissions", igue).toECS(
                  locale, "FEATURES_IDENTIFY_KO", args);
         }
   
         try
         {

            connection = PoolBrokerService.getConnection();
   
            UserPermissionsHandler handler = new UserPermissionsHandler();
            GTPAccessControlList acl = handler.processUserPermissions(transactiondata, runData);
   
            PoolBrokerService.beginTransaction();
   
            existingACL = GTPSecurity.getACL(saveUser);
                              
            GTPGroupSet groups = GTPSecurity.getAllGroups();
               
            Iterator groupsIterator = groups.iterator();
            while (groupsIterator.hasNext())
            {
               Map.Entry groupEntry = (Map.Entry)groupsIterator.next(); 
               GTPGroup group = (GTPGroup)groupEntry.getValue();
   
               // Revoke pass: roles in the stored ACL but not in the requested one are revoked.
               // The bank admin login always keeps its admin role in the "global" group, and which
               // admin role depends on company type "02" or "01".
               GTPRoleSet aclRoles = existingACL.getRoles(group);
               if (aclRoles != null)
               {
                  Iterator rolesIterator = aclRoles.elements();
                  while (rolesIterator.hasNext())
                  {
                     GTPRole role = (GTPRole)rolesIterator.next();
                     
                     if (!(acl.hasRole(role, group)))
                     {
                        //if group is global and it is the admin user and company type is "02" and role is sy_bank_group_admin_user then don't revoke role.
                        if (!("global".equals(group.getName()) && DefaultResourceProvider.BANK_ADMIN_LOGIN.equals(userId) 
                              && "02".equals(userCompany.getType()) && "sy_bank_group_admin_user".equals(role.getName())))
                        {
                           //if group is global and it is the admin user and company type is "01" and role is sy_bank_admin_user then don't revoke role.
                           if (!("global".equals(group.getName()) && DefaultResourceProvider.BANK_ADMIN_LOGIN.equals(userId) 
                                 && "01".equals(userCompany.getType()) && "sy_bank_admin_user".equals(role.getName())))
                           {
                              // Revokes and grants are only queued as prepared statements on the
                              // shared connection. noOfFiles counts queued changes not yet
                              // persisted.
                              GTPSecurity.revokeInBatch(saveUser, group, role, preparedStatementsMap, connection);
                              noOfFiles++;
                           }
                        }
                     }
                  }
               }
               
               // Grant pass: only requested roles that the stored ACL lacks are granted, so
               // unchanged roles cause no statements.
               GTPRoleSet newRoles = acl.getRoles(group);
               if (newRoles != null)
               {
                  Iterator rolesIterator = newRoles.elements();
                  while (rolesIterator.hasNext())
                  {
                     GTPRole role = (GTPRole)rolesIterator.next();
                     if (!(existingACL.hasRole(role, group)))
                     {
                        GTPSecurity.grantInBatch(saveUser, group, role, preparedStatementsMap, connection);
                        noOfFiles++;
   
                        // Audit context is updated for each newly granted role only, not for
                        // revokes.
                        Audit.updateContext(runData, role);
                     }
                  }      
               }
               
               //Should perform batching in case noOfRoles exceeds certain size
               if(noOfFiles >= DefaultResourceProvider.maxBatchSize)
               {
                  //Persisting prepared statements
                  Utils.persistPreparedStatements(preparedStatementsMap);
                  // The batch size is checked once per group, after both passes, so a flush can
                  // hold more than maxBatchSize statements. For example, with maxBatchSize 50, a
                  // counter at 48 and a group adding 5 changes, the flush holds 53.
                  noOfFiles = 0;
               }
            }
            //Persist any remaining prepared statements
            if(noOfFiles > 0)
            {
               // Flushes whatever the last partial batch queued. It is skipped when nothing is
               // pending.
               Utils.persistPreparedStatements(preparedStatementsMap);
            }

            // Every batch flush above runs inside this single transaction, so a failure in any
            // group rolls back all groups.
            PoolBrokerService.commitTransaction();

            // When users edit their own permissions, the session ACL is refreshed so they see the
            // new rights right away.
            if(saveUser.getId() == user.getId())
            {
               ((GTPRunData)runData).setUserAcl(GTPSecurity.getACL(user));
      
               //Remove the "user" ACL attribute in session so that the list of portlets is built using the new ACL
               runData.getSession().removeAttribute("turbine.AccessControlList.user");
            }
            
            Audit.updateContext(runData, saveUser, "Y", true);
   
            args[0] = Localization.getGTPString(locale, "FEATURES_PERMISSIONS");
            ElementContainer container = new ElementContainer();
            ClearElement msg = new ClearElement(MessageFormat.format(Localization
                  .getGTPString(locale, "FEATURES_ACTION_OK"), args));
            container.addElement(msg);
            return container;

         }
         catch (Exception se)
         {
   
            try
            {
               // A failed rollback is only wrapped in a GTPException that is not thrown. The
               // caller still receives the original error.
               PoolBrokerService.rollbackTransaction();
            }
            catch (Exception e)
            {
               new GTPException(runData, e.toString());
            }

            return new GTPException(runData, "Save Permissions", se).toECS(locale,
                  "FEATURES_KO");
         }
         finally
         {
            //Closing all prepared statements
            Utils.closePreparedStatementsMap(preparedStatementsMap);
            //Closing connection if it still remains open
            Utils.closeResources(connection);
         }
      }
   }


   /**
    * Saves the current user's own profile, and the password when the change flag is set.
    * Validation and provisioning must both succeed before the commit.
    */
   public ElementContainer saveProfile(RunData runData)
   {
      GTPUser user = (GTPUser) runData.getUser();
      String locale = (user.getLanguage());

      Object[] args = new Object[] { Localization.getGTPString(locale, "FEATURES_PROFILE"),
                                    Localization.getGTPString(locale, "FEATURES_ACTION_SAVE")};

      UserHandler handler;
      String transaction = runData.getParameters().getString("transactiondata", null);
      // A missing "transactiondata" is reported with the missing-password message.
      if(transaction == null) {
         return new GTPException(runData, "Save Profile").toECS(locale,
               "FEATURES_MISSING_ELEMENT_PASSWORD");
      }
      try
      {
         handler = new UserHandler();
         handler.processUser(transaction, user, runData);

         //in case of client side encryption of the password
         SecurityUtils.decryptClientSideEncryptedPassword(runData, locale, handler);

      }
      catch (Exception gte)
      {
         return new GTPException(runData, "Save Profile").toECS(locale,
               "FEATURES_ACTION_KO", args);
      }

      // The login id is read from the raw XML for the check that the password does not contain the
      // user name.
      String loginid = Utils.extractXmlTagValue(transaction, "login_id");

      // Password checks run in order: both values present, the two equal, then login id not
      // contained. Each failure returns before anything is written.
      if(handler.getChangePasswordFlag())
      {		
         if(handler.getPassword() == null || handler.getConfirmPassword() == null)
         {
            new GTPException(runData, "Save profile: missing mandatory password data.");

            ClearElement msg = new ClearElement(Localization.getGTPString(locale, "FEATURES_MISSING_ELEMENT_PASSWORD"));
            return new ElementContainer(msg);
         }
         else if (!(handler.getPassword().equals(handler.getConfirmPassword())))
         {
            new GTPException(runData, "Invalid confirm password");
            ClearElement msg = new ClearElement(Localization.getGTPString(locale,
            "FEATURES_INVALID_CONFIRM_PASSWORD"));
            return new ElementContainer(msg);

         }
         else if(GTPSecurity.checkUserNameIsPartOfPassword(loginid,handler.getPassword()))
         {
            new GTPException(runData, "Password can not contain login user name.");
            ClearElement msg = new ClearElement(Localization.getGTPString(locale,"FEATURES_PASSWORD_CONTAINS_USERNAME"));
            return new ElementContainer(msg);
         }       
      }//end if handler.getChangePassword

      try
      {
         // The user's current group roles are collected so the provisioning file carries them
         // along with the profile data.
         Map<String, GTPRoleSet> groupRoleMap = StaticDataUtils.extractGroupRoleMap(user, GTPSecurity.getACL(user));

         ProvisioningService provService = StaticDataProvisioningUtils.getProvisioningServiceInstance();
         GTPUserFile userFile = new GTPUserFile();

         populateUserFileForProvisioning(userFile, runData, user, "02", groupRoleMap, null);

         //Validate the user data for any business validation errors that may be
         //encountered while saving user profile.
         try
         {
            // Business validation runs before the transaction starts, so its errors leave the
            // database untouched.
            provService.validateUser(userFile);  //Explicit Validation
         }
         catch(GTPBusinessValidationException e)
         {
            ElementContainer container = new ElementContainer();
            container.addElement(e.getMessageFromKey(locale));
            return container;
         }

         // The password change and the profile save share one transaction. A provisioning failure
         // rolls back both.
         PoolBrokerService.beginTransaction();
         if(handler.getChangePasswordFlag())
         {
            GTPSecurity.changePassword(user, handler.getOldPassword(), handler.getPassword());
         }

         GTPSecurity.saveUser(user);

         try
         {
            //Provision updates made to user's personal data & password (if applicable)
            StaticDataProvisioningUtils.performUserProfileProvisioning(userFile);
         }
         catch(GTPProvisioningException ex)
         {
            //Any GTP Provisioning Exceptions
            PoolBrokerService.rollbackTransaction();
            ElementContainer container = new ElementContainer();
            container.addElement(ex.getMessageFromKey(locale));
            return container;
         }

         PoolBrokerService.commitTransaction();

         //Populate the userFile in the template context
         Map interfaceParameters = new HashMap(1);
         // The provisioned user file is exposed to the template under "__interface_data_source".
         interfaceParameters.put("USER_FILE", userFile);
         runData.getTemplateInfo().setTemp("__interface_data_source", interfaceParameters);
      }
      catch(PasswordInvalidException pie)
      {
         //in case of invalid password.
         
         //Audit logic
         try{
            // Each failure branch records a "C" audit and then rolls back. Errors from these two
            // steps are swallowed, so the specific message is still returned.
            Audit.updateContext(runData, user, "C");
            PoolBrokerService.rollbackTransaction();
         }catch(Exception e){
            new GTPException(  runData, e.toString());
         }
         
         LOG.info(pie.getMessage());
         ElementContainer container = new ElementContainer();
         container.addElement(Localization.getGTPString(locale, "FEATURES_INVALID_PASSWORD"));
         return container;
      }
      catch(PasswordMismatchException pm)
      {
         //Audit logic
         try{
            Audit.updateContext(runData, user, "C");
            PoolBrokerService.rollbackTransaction();
         }catch(Exception e){
            new GTPException(  runData, e.toString());
         }
         
         new GTPException(  runData, "Invalid old password", pm);
         ClearElement msg = new ClearElement(Localization.getGTPString(locale, "FEATURES_INVALID_OLD_PASSWORD"));
         return new ElementContainer(msg);
      }
      catch (DataBackendException dbe)
      {
         //Audit logic
         try{
            Audit.updateContext(runData, user, "C");
            PoolBrokerService.rollbackTransaction();
         }catch(Exception e){
            new GTPException(  runData, e.toString());
         }
         
         return new GTPException(runData, "Save Password", dbe).toECS(locale,
         "FEATURES_ACTION_KO", args);
      }
      catch (Exception se)
      {
         //Audit logic
         try{
            Audit.updateContext(runData, user, "C");
            PoolBrokerService.rollbackTransaction();
         }catch(Exception e){
            new GTPException(  runData, e.toString());
         }
         return new GTPException(runData, "Error changing profile.", se).toECS(locale,
         "FEATURES_ACTION_KO", args);
      }
      // The success audit is recorded only after the commit.
      Audit.updateContext(runData, user, "Y", true);
      ElementContainer container = new ElementContainer();
      ClearElement msg = new ClearElement(MessageFormat.format(Localization.getGTPString(locale,
      "FEATURES_ACTION_OK"), args));
      container.addElement(msg);
      return container;


   }

   /**
    * Saves one exchange rate from "transactiondata" and then pushes it into CurrencyData.
    */
   public ElementContainer saveRate(RunData runData)
   {

      String language = ((GTPUser)runData.getUser()).getLanguage();
      String transactiondata_key = "transactiondata";
      String rateTypeKey = "rate_type";
      String data = runData.getParameters().getString(transactiondata_key);
      
      // The rate type is read from the raw XML separately from the Rate parsing.
      String rateType = Utils.extractXmlTagValue(data, rateTypeKey);
      
      try
      {
         Rate rate = new Rate(data, language);
        
         // The pivot currency's iso_code is changed in place below. For "Divide" it is swapped and
         // later restored, so only the rate keeps the swapped code.
         Currency pivotCurrency = CurrencyData.getPivotCurrency(null);
         
         // Swapping the iso_code of the rate and of the pivot currency when rate type is "Divide"
         if (StringUtils.equals(rateType,"Divide"))
         {
            // Worked example for "Divide": rate USD with pivot EUR is saved as rate EUR while the
            // pivot reads USD. Afterwards the pivot is set back to EUR.
            String value = rate.getIso_code().getValue();
            rate.getIso_code().setValue(pivotCurrency.getIso_code().getValue());
            pivotCurrency.getIso_code().setValue(value);
         }
         
         //The case rate has no base currency but is a pivot
         //force base currency of the rate to be itself... 
         if(rate.getBase_iso_code() == null || 
               rate.getBase_iso_code().getValue() == null ||
               rate.getBase_iso_code().getValue().length() == 0)
         {
            // In the "Divide" case the pivot code here already holds the rate's original iso_code,
            // so that code becomes the base.
            rate.getBase_iso_code().setValue(pivotCurrency.getIso_code().getValue());
            rate.getEuro_in_currency().setValue("N");
            rate.getEuro_rate().setValue(BigDecimal.valueOf(0));
         }
         
         rate.save();
         
         // Reset the iso_code value in pivot currency when rate type is "Divide"
         if (StringUtils.equals(rateType,"Divide"))
         {
            pivotCurrency.getIso_code().setValue(rate.getIso_code().getValue());
         }
         
         // The cached currency data is updated only after the rate has been saved.
         CurrencyData.updateRate(rate, null);
         
         Audit.updateContext(runData, rate, "Y", true);
         
         return new GTPMessage(language, "ACTION_SAVE_STATIC_DATA_SUCCESSFUL", null);
      }
      catch (UnknownCurrencyException uce)
      {
         return new GTPException(runData, "Bank System Features, Pivot Currency not found", uce).toECS(language, "ERROR_MSG_SAVERATE_SAVE", null);
      }
      catch (GTPException e)
      {
         return e.toECS(language, "ERROR_MSG_RATE_SAVE", null);
      }

   }


   /**
    * Replaces a role's permissions with the set in "transactiondata". The role is saved both on
    * its own and for the acting user's company.
    */
   @Deprecated
   public ElementContainer saveRole(RunData runData)
   {
      GTPUser user = (GTPUser) runData.getUser();
      String locale = (user.getLanguage());

      Object[] args = new Object[]{Localization.getGTPString(locale, "FEATURES_ROLE"),
      Localization.getGTPString(locale, "FEATURES_ACTION_SAVE")};

      String rolename = runData.getParameters().getString("featureid",null);
      String transactiondata = runData.getParameters().getString("transactiondata",null);

      if((rolename == null) || (transactiondata == null))
      {
         return new GTPException(runData, "Missing input data : loginid, company.")
         .toECS(locale, "FEATURES_IDENTIFY_KO", args);
      }

      try
      {

         GTPRole role = GTPSecurity.getRole(rolename);

         // Stored permissions are loaded before processRole runs, so the diff compares against the
         // persisted state.
         GTPPermissionSet permissionssRole = GTPSecurity.loadPermissions(role);

         RoleHandler handler = new RoleHandler();
         GTPPermissionSet permissions = handler.processRole(transactiondata, role, runData);

         PoolBrokerService.beginTransaction();

         GTPSecurity.saveRole(role);

         GTPCompany userCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());

         GTPSecurity.saveRole(userCompany, role);

         Iterator i;

         i = permissionssRole.elements();
         GTPPermission item;

         // Stored permissions absent from the request are revoked, while those present are removed
         // from the requested set. For example, stored {A,B} and requested {B,C} revoke A, leaving
         // {C} to grant.
         while (i.hasNext())
         {
            item = (GTPPermission) i.next();

            if(!permissions.contains(item)) {
               GTPSecurity.revoke(role, item);
            }
            else {
               permissions.remove(item);
            }
         }

         // Only permissions that were not stored before remain here.
         Iterator itr = permissions.elements();
         while (itr.hasNext())
         {
            item = (GTPPermission) itr.next();
            GTPSecurity.grant(role, item);
         }

         PoolBrokerService.commitTransaction();

         Audit.updateContext(runData, role, "Y", true);

         ElementContainer container = new ElementContainer();
         ClearElement msg = new ClearElement(MessageFormat.format(Localization.getGTPString(locale,
         "FEATURES_ACTION_OK"), args));
         container.addElement(msg);
         return container;

      }
      catch (Exception e)
      {

         try
         {
            PoolBrokerService.rollbackTransaction();
         }
         catch (Exception ee)
         {
            new GTPException(  runData, ee.toString());
         }

         return new GTPException(runData, "Error while saving Role", e).toECS(locale,
         "FEATURES_ACTION_KO", args);
      }

   }

}
