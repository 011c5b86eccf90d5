package com.oblatro.portal.systemfeatures.bank.portlets;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterHandler;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.user.common.CustomerBanksHandler;
import com.oblatro.portal.user.common.CustomerPermissionsHandler;
import com.oblatro.portal.user.common.UserHandler;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BankSystemFeaturesPortlet extends ActionPortlet
{
   private static final Logger LOG = LoggerFactory
         .getLogger(BankSystemFeaturesPortlet.class);

   /**
    * Manage customer's banks user case.
    *
    * @param data the RunData instance
    *
    * @return an ElementContainer containing the result of the operation
    */
   public ElementContainer saveCustomerBanks(RunData data)
   {
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final Object[] args = new Object[]
      {
         Localization.getGTPString(language, "FEATURES_BANKRELATION"),
         Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };

      String companyName = data.getParameters().getString("featureid", null);
      String companyType = "03";
      final String xmlString = data.getParameters().getString(
         "transactiondata", null);

      if ((companyName != null) && (xmlString != null))
         try
         {
            final GTPCompany updatedCompany = GTPSecurity.getCompany(companyName,
               companyType);
            if ((updatedCompany.getOwner_id() != null)
               && (updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId()))))
            {
               /* Get company's actual banks */
               final CompanySet existingBanksAttached = GTPSecurity.getRelations(updatedCompany);

               final CustomerBanksHandler banksHandler = new CustomerBanksHandler();
               final CompanySet newBanksAttached = banksHandler.processCustomerBanks(xmlString, data);
               /*
                * Remove from new banks, those which have a corresponding old bank (no need to delete
                * them), and revoke the rest of the bank relationship
                */
               PoolBrokerService.beginTransaction();

               final List context = new ArrayList();
               for (Iterator oldIterator = existingBanksAttached.elements(); oldIterator.hasNext();)
               {
                  final GTPCompany tmpBank = (GTPCompany) oldIterator.next();
                  final String bankAbbvName = tmpBank.getAbbv_name();
                  // Check if the new bank is already associated to the company
                  if (newBanksAttached.contains(bankAbbvName))
                  {
                     newBanksAttached.remove(tmpBank);
                  }
                  // Delete
                  else
                  {
                     GTPSecurity.revokeRelation(updatedCompany, tmpBank);
                     context.add("Remove: " + updatedCompany.getAbbv_name() + " - "
                        + tmpBank.getAbbv_name());
                  }
               }
               /* Add new banks actually saved to company */
               for (Iterator newIterator = newBanksAttached.elements(); newIterator.hasNext();)
               {
                  final GTPCompany tmpBank = (GTPCompany) newIterator.next();
                  GTPSecurity.grantRelation(updatedCompany, tmpBank);
                  context.add("Add: " + updatedCompany.getAbbv_name() + " - "
                     + tmpBank.getAbbv_name());
               }
               /* Anchor to modify the customer's references */
               final RequestParametersSet paramsModifySet = new RequestParametersSet()
                  .add(new RequestParameter("operation", "MODIFY_FEATURES"))
                  .add(new RequestParameter("option", "CUSTOMER_REFERENCES_MAINTENANCE"))
                  .add(new RequestParameter("featureid", updatedCompany.getAbbv_name()));
               final A anchorModify = AnchorBuilder.newPOSTAnchor(Localization.getGTPString(
                  language, "FEATURES_REFERENCES_URL"), data.getScreen(), paramsModifySet);

               final ElementContainer root = new ElementContainer();
               root.addElement(MessageFormat.format(
                  Localization.getGTPString(language, "FEATURES_ACTION_OK"), args));
               root.addElement(new BR());
               root.addElement(anchorModify);

               PoolBrokerService.commitTransaction();

               /* Audit updates */
               Audit.updateContext(data, updatedCompany, "Y", true);

               return new ElementContainer(new ClearElement(root.toString()));
            }
            return new GTPException(data, "Save Customer Banks, company: "
               + user.getCompanyId()).toECS(language, "FEATURES_BELONG_KO", args);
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

            return new GTPException(data, "Save Customer References", e).toECS(language,
               "FEATURES_ACTION_KO", args);
         }

      return new GTPException(data, "Missing input data : loginid, company").toECS(language,
         "FEATURES_KO");
   }

   /**
    * Manage customer's entity user case.
    *
    * @param data the RunData instance
    *
    * @return an ElementContainer containing the result of the operation
    */
   public ElementContainer saveCustomerEntity(RunData data)
   {
      // Retrieve the correct user
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final Object[] args = new Object[]
      {
         Localization.getGTPString(language, "FEATURES_AUTHORISATION"),
         Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };

      final String companyName = data.getParameters().getString("company", null);
      if (companyName == null)
      {
         return new GTPException(data, "Save Customer Authorisation").toECS(language,
            "FEATURES_IDENTIFY_KO", args);
      }

      String companyType = null;
      if (user.getCompany().equals(companyName))
      {
         companyType = user.getCompanyType();
      }
      else
      {
         companyType = "03";
      }

      /* Check if the selected company is owned by the bank or not */
      GTPCompany updatedCompany;
      try
      {
         updatedCompany = GTPSecurity.getCompany(companyName, companyType);
      }
      catch (final Exception e)
      {
         return new GTPException(data, "Save Customer Authorisation", e).toECS(language,
            "FEATURES_IDENTIFY_KO", args);
      }

      if (!((companyName.equals(user.getCompany())) || ((updatedCompany.getOwner_id() != null) && (updatedCompany
         .getOwner_id().equals(new Integer(user.getCompanyId())))))) { return new GTPException(data,
         "Save Customer Authorisation, bank : " + companyName).toECS(language,
         "FEATURES_BELONG_KO", args); }

      final String xmlString = data.getParameters().getString("transactiondata", null);
      if (xmlString == null)
      {
         return new GTPException(data, "Save Authorisation").toECS(language, "FEATURES_IDENTIFY_KO",
            args);
      }

      final String previousAbbvName = data.getParameters()
         .getString("old_abbv_name");

      try
      {
         final Entity entity = new Entity(xmlString, language);

         if (entity.exist()
            && ((previousAbbvName == null) || (previousAbbvName.length() == 0)))
         {
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
               "FEATURES_ENTITY_ALREADY_EXIST")));
         }
         entity.save();
         Audit.updateContext(data, entity, "Y", true);
         return new GTPMessage(language, "ACTION_SAVE_STATIC_DATA_SUCCESSFUL", args);
      }
      catch (final GTPException gtpException)
      {
         return new GTPException(data, "Save Customer's Entity", gtpException).toECS(language,
            "ERROR_MSG_SAVEENTITY_SAVE");
      }
      catch (final Exception e)
      {
         return new GTPException(data, "Save Customer's Entity", e).toECS(language,
            "ERROR_MSG_SAVEENTITY_SAVE");
      }
   }

   /**
    * Manage customer's permissions user case.
    *
    * @param data the RunData instance
    *
    * @return an ElementContainer containing the result of the operation
    */
   public ElementContainer saveCustomerPermissions(RunData data)
   {
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final Object[] args = new Object[]
      {
         Localization.getGTPString(language, "FEATURES_PERMISSIONS"),
         Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };

      final String companyName = data.getParameters().getString("featureid", null);
      final String companyType = "03";
      final String xmlString = data.getParameters().getString("transactiondata", null);

      if ((companyName != null) && (xmlString != null))
         try
         {
            final GTPCompany updatedCompany = GTPSecurity.getCompany(companyName,
               companyType);

            final GTPRoleSet existingRoles = GTPSecurity.getACL(updatedCompany)
               .getRoles();
            if ((updatedCompany.getOwner_id() != null)
               && (updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId()))))
            {
               /* Save the new customer permissions */
               final CustomerPermissionsHandler permissionHandler = new CustomerPermissionsHandler();
               final GTPAccessControlList newCompanyACL = permissionHandler.processCustomerPermissions(
                  xmlString, data);
               final GTPRoleSet newRoles = newCompanyACL.getRoles();

               final GTPGroup defaultGroup = GTPSecurity.getGroup("global");
               PoolBrokerService.beginTransaction();

               for (final Iterator oldIterator = existingRoles.elements(); oldIterator.hasNext();)
               {
                  final GTPRole tmpRole = (GTPRole) oldIterator.next();
                  final String roleName = tmpRole.getName();
                  if (newRoles.contains(roleName) || "sy_admin_user".equals(roleName))
                  {
                     newRoles.remove(tmpRole);
                  }
                  else
                  {
                     // revoke role from company
                     GTPSecurity.revoke(updatedCompany, defaultGroup, tmpRole);
                  }
               }
               final GTPRoleSet roles = GTPSecurity.getACL(
                  GTPSecurity.getCompany(user.getCompany_abbv_name())).getRoles();
               final Iterator newIterator = newRoles.elements();

               while (newIterator.hasNext())
               {
                  // get role object
                  final GTPRole tmpRole = (GTPRole) newIterator.next();
                  // populate role description with the bank's one
                  final String desc = roles.getRole(tmpRole.getName()).getDescription();
                  tmpRole.setDescription(desc == null ? tmpRole.getName() : desc);
                  // grant role to company
                  GTPSecurity.grant(updatedCompany, defaultGroup, tmpRole);
                  Audit.updateContext(data, tmpRole);
               }

               PoolBrokerService.commitTransaction();

               /* Audit updates */
               Audit.updateContext(data, updatedCompany, "Y", true);

               /* Return ok */
               final RequestParametersSet paramsModifySet = new RequestParametersSet()
                  .add(new RequestParameter("operation", "MODIFY_FEATURES"))
                  .add(new RequestParameter("option", "CUSTOMER_BANKS_MAINTENANCE"))
                  .add(new RequestParameter("featureid", updatedCompany.getAbbv_name()));
               final ElementContainer root = new ElementContainer();
               args[0] = Localization.getGTPString(language, "FEATURES_CUSTOMER") + " ("
                  + updatedCompany.getAbbv_name() + ")";
               root.addElement(MessageFormat.format(
                  Localization.getGTPString(language, "FEATURES_ACTION_OK"), args));
               if (user.getCompanyType().equals("02"))
               {
               /* Anchor to sets customer's bank relations */
               final A anchorModify = AnchorBuilder.newPOSTAnchor(Localization.getGTPString(
                  language, "FEATURES_BANKS_URL"), data.getScreen(), paramsModifySet);
               root.addElement(new BR());
               root.addElement(anchorModify);
               }
               return new ElementContainer(new ClearElement(root.toString()));
            }
            return new GTPException(data,
               "Save Customer Permissions, company: " + user.getCompanyId()).toECS(language,
               "FEATURES_BELONG_KO", args);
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
            return new GTPException(data, "Save Customer Permissions", e).toECS(language,
               "FEATURES_ACTION_KO", args);
         }

      return new GTPException(data, "Missing input data : loginid, company").toECS(language,
         "FEATURES_KO");
   }

   /**
    * Manage customer's reference user case.
    *
    * @param data the RunData instance
    *
    * @return an ElementContainer containing the result of the operation
    */
   public ElementContainer saveCustomerReferences(RunData data)
   {
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final Object[] args = new Object[]
      {
         Localization.getGTPString(language, "FEATURES_REFERENCES"),
         Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };

      String companyName = data.getParameters().getString("featureid", null);
      final String companyType = "03";
      final String xmlString = data.getParameters().getString(
         "transactiondata", null);

      GTPCompany updatedCompany = null;
      if ((companyName != null) && (xmlString != null))
         try
         {
            updatedCompany = GTPSecurity.getCompany(companyName, companyType);
            if ((updatedCompany.getOwner_id() != null)
               && (updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId()))))
            {
               final CustomerReferenceSet oldCustomerReferences = GTPSecurity.getReferences(updatedCompany);
               final CustomerReferenceSet newCustomerReferences = new CustomerReferenceSet(data, xmlString);

               PoolBrokerService.beginTransaction();

               final List context = new ArrayList();
               Iterator ite;
               for (ite = oldCustomerReferences.getListOfCustomerReferences().iterator(); ite.hasNext();)
               {
                  final CustomerReference reference = (CustomerReference) ite.next();
                  context.add("Remove: " + reference.getReference() + " ("
                     + reference.getBank() + ")");
               }
               for (ite = newCustomerReferences.getListOfCustomerReferences().iterator(); ite.hasNext();)
               {
                  final CustomerReference reference = (CustomerReference) ite.next();
                  context.add("Add: " + reference.getReference() + " ("
                     + reference.getBank() + ")");
               }

               oldCustomerReferences.deleteAll();
               newCustomerReferences.saveAll();

               PoolBrokerService.commitTransaction();

               Audit.updateContext(data, newCustomerReferences, "Y", true);

               final ElementContainer root = new ElementContainer();
               root.addElement(MessageFormat.format(
                  Localization.getGTPString(language, "FEATURES_ACTION_OK"), args));

                 return new ElementContainer(new ClearElement(root.toString()));

            }
            return new GTPException(data, "Save Customer References, company: "
               + user.getCompanyId()).toECS(language, "FEATURES_BELONG_KO", args);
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

            return new GTPException(data, "Save Customer References", e).toECS(language,
               "FEATURES_ACTION_KO", args);
         }

      return new GTPException(data, "Missing input data : company").toECS(language, "FEATURES_KO");
   }

   /**
    * Manage customer's user authentication (password) user case.
    *
    * @param data the RunData instance
    *
    * @return an ElementContainer containing the result of the operation
    */
   public ElementContainer saveCustomerUserAuthentication(RunData data)
   {
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final Object[] args = new Object[]
      {
         Localization.getGTPString(language, "FEATURES_PASSWORD"),
         Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };

      String loginName = data.getParameters().getString("featureid", null);
      // Get the correct company name
      String companyName;
      companyName = data.getParameters().getString("company", null);
      String companyType = "03";
      final String xmlString = data.getParameters().getString("transactiondata", null);

      if ((loginName != null) && (companyName != null) && (xmlString != null))
      {
         GTPCompany updatedUserCompany;
         GTPUser updatedUser;
         try
         {
            updatedUserCompany = GTPSecurity.getCompany(companyName, companyType);
            updatedUser = GTPSecurity.getUser(loginName, updatedUserCompany);
         }
         catch (final Exception e)
         {
            return new GTPException(data, "Save Customer User Authentication", e).toECS(language,
               "FEATURES_IDENTIFY_KO", args);
         }
         if (updatedUserCompany != null && updatedUserCompany.getOwner_id() != null
            && user.getCompanyId() == updatedUserCompany.getOwner_id().intValue())
         {
            UserHandler userHandler = null;

            try
            {
               userHandler = new UserHandler();
               final GTPUser tempUser = GTPSecurity.getUserInstance();
               userHandler.processUser(xmlString, tempUser, data);
               if ((userHandler.getPassword() == null) || (userHandler.getConfirmPassword() == null))
               {
                  new GTPException(data, "Save new password: missing mandatory password data.");
                  return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                     "FEATURES_MISSING_ELEMENT_PASSWORD")));
               }
               if (!userHandler.getPassword().equals(userHandler.getConfirmPassword()))
               {
                  new GTPException(data, "Invalid confirm password");
                  return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                     "FEATURES_INVALID_CONFIRM_PASSWORD")));
               }
            }
            catch (final Exception e)
            {
               return new GTPException(data, "Save Authentication", e).toECS(language,
                  "FEATURES_ACTION_KO", args);
            }

            try
            {
               // Start Transaction
               PoolBrokerService.beginTransaction();

               // Force the new password
               GTPSecurity.forcePassword(user, updatedUser, userHandler.getPassword());

               // If the user is inactive, force the user to be active
               if ("I".equals(updatedUser.getActvFlag()))
               {
                  updatedUser.setActvFlag("A");
               }

               GTPSecurity.updateUser(updatedUser);

               // Check if we're updating our permissions
               if (updatedUser.getId() == user.getId())
               {
                  data.getUser().setPermStorage(updatedUser.getPermStorage());
                  data.save();
               }

               PoolBrokerService.commitTransaction();

               Audit.updateContext(data, updatedUser, "Y", true);

               return new ElementContainer(new ClearElement(MessageFormat.format(Localization
                  .getGTPString(language, "FEATURES_ACTION_OK"), args)));
            }
            catch (final PasswordInvalidException pie)
            {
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
               root.addElement(Localization.getGTPString(language, "FEATURES_INVALID_PASSWORD"));

               return root;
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
               return new GTPException(data, "Error accessing user " + loginName + " in "
                  + companyName + " found in BankSystemFeaturePortlet.saveAuthentication", e)
                  .toECS(language, "FEATURES_KO");
            }
         }
         return new GTPException(data, "Save Customer User Authentication, company : "
            + companyName + ".").toECS(language, "FEATURES_BELONG_KO", args);
      }

      return new GTPException(data, "Save Customer User Authentication").toECS(language,
         "FEATURES_MISSING_ELEMENT_PASSWORD");
   }

   /**
    * Manage customer's user's entities user's case.
    *
    * @param data the RunData instance
    *
    * @return an ElementContainer containing the result of the operation
    */
   public ElementContainer saveCustomerUserEntities(RunData data)
   {
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final Object[] args = new Object[]
      {
         Localization.getGTPString(language, "FEATURES_ENTITY"),
         Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };

      final String xmlString = data.getParameters().getString("transactiondata", null);
      String userId = data.getParameters().getString("featureid");
      final String customer_company_id = data.getParameters().getString("company");

      List context = new ArrayList();

      try
      {
         LargeParameterDataSet entities = null;

         final LargeParameterHandler handler = new LargeParameterHandler();
         handler.processParameter(xmlString, language,
            URLAliasesResourceProvider.STYLESHEET_USER_ENTITY_SAVE_URL);
         entities = handler.getParmeterDataSet();
         final GTPCompany customer = Utils.retrieveCompanyData(Integer.parseInt(customer_company_id));
         Entity.deleteAllForUser(customer_company_id, customer.getAbbv_name(), userId);

         PoolBrokerService.beginTransaction();

         LargeParameterData paramData;

         for (Iterator ite = entities.iterator(); ite.hasNext();)
         {
            paramData = (LargeParameterData) ite.next();
            context.add("Add: "
               + (String) ((Map) paramData.getData().get(0)).get("DATA_1"));
            paramData.save();
         }

         PoolBrokerService.commitTransaction();

         final ElementContainer root = new ElementContainer();
         if (userId.equals(user.getName()))
         {
            try
            {
               final List newEntities = Entity.retrieveFromUser(Integer.toString(user.getCompanyId()),
                  user.getName());
               ((GTPUser) data.getUser()).setEntities(newEntities);
               data.save();
            }
            catch (final Exception e)
            {
               new GTPException(data, "Missing input data : loginid, company.", e).toECS(
                  language, "FEATURES_ACTION_KO", args);
            }
         }

         Audit.updateContext(data, user, "Y", true);
         root.addElement(MessageFormat.format(
            Localization.getGTPString(language, "FEATURES_ACTION_OK"), args));
         return new ElementContainer(new ClearElement(root.toString())
            .addElement(new BR()));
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
         return new GTPException(data, "Save User's Entities", e).toECS(language,
            "FEATURES_ACTION_KO", args);
      }
   }
}
