package com.oblatro.portal.systemfeatures.bank.portlets;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.StaticDataProvisioningUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPProvisioningException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.common.widgets.dijit.form.HiddenField;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.provisioning.ProvisioningService;
import com.oblatro.portal.systemfeatures.common.GTPCompanyFile;
import com.oblatro.portal.user.common.CompanyHandler;
import com.oblatro.portal.user.common.PsmlHandler;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet actions that create a bank or a customer company together with its roles, relations,
 * PSML and optional administrator. The database and PSML changes are opened together and committed
 * or rolled back together.
 */
public class BankSystemFeaturesPortlet extends ActionPortlet {

   /** Log for debug purposes. */
   private static final Logger LOG                          = LoggerFactory
                                                                  .getLogger(BankSystemFeaturesPortlet.class);

   /**
    * This method enables the save of a new bank account into GTP.
    * 
    * @param data
    *           : the RunData object containing all the stuff 1. Collects the
    *           current user's user object through RunData 2. Calls the
    *           following methods in running mode transaction :
    *           <ul>
    *           <li/>Create the new bank using CompanyHandler
    *           <li/>Validate and provision the company file
    *           <li/>Create a row in the DB for that bank
    *           <li/>Grant the administrator roles to the new bank and
    *           create its group
    *           <li/>Create or update the administrator user and grant it the
    *           bank administrator role in the global group
    *           <li/>Grant new company belongs to 'GLOBAL' company
    *           </ul>
    * @return : an ElementContainer that reflects the status of the operation :
    *         KO, if an error has occurred, OK otherwise.
    */
   public ElementContainer saveNewBankAccount(final RunData data) {
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final Map<String, PreparedStatement> psMap = new TreeMap<String, PreparedStatement>();
      Connection connection = null;
      final Object args[] = new Object[] {
         Localization.getGTPString(language, "FEATURES_BANK"),
         Localization.getGTPString(language, "FEATURES_ACTION_SAVE") };

      // XML string needed for company update
      String xmlString = data.getParameters().getString("transactiondata",
                                                        null);
      // If this string is not present, raise an Error
      if (xmlString == null) {
         // This return comes before the try, so no connection has been taken yet.
         return new GTPException(data, "Missing input data : bank")
                  .toECS(language, "FEATURES_KO");
      }

      // Starts empty instead of null, so the PSML rollback in the catch gets a string even when
      // the failure comes before processNewCompany sets the name.
      String bankAbbvName = "";


      try {         
         connection = PoolBrokerService.getConnection();

         // Retrieve root company name
         final GTPCompany masterBankCompany = GTPSecurity.getCompany(user
                  .getCompany(),
                        user.getCompanyType());
         final GTPCompany newBank = GTPSecurity.getCompanyInstance();
         // The new bank takes owner, base currency and language from the current user's company
         // before the XML is applied.
         newBank.setOwner_id(masterBankCompany.getIdAsInteger());
         newBank.setBase_cur_code(masterBankCompany.getBase_cur_code());
         newBank.setLanguage(masterBankCompany.getLanguage());
         // Process the new company bean.
         final CompanyHandler companyHandler = new CompanyHandler();
         companyHandler.processNewCompany(xmlString, newBank, data);
         bankAbbvName = newBank.getAbbv_name();

         // Administrator generation allowed
         GTPUser adminUser = null;
         if (companyHandler.getAdminCreationFlag()) {
            // Password checks come before the transaction and before createAdminUser, so a missing
            // or mismatched password leaves nothing written.
            if ((companyHandler.getPassword() == null)
                  || (companyHandler.getConfirmPassword() == null)) {
               if (LOG.isWarnEnabled()) {
                  LOG.warn("Save new administrator: missing mandatory password data.");
               }
               return new ElementContainer(
                        new ClearElement(
                                 Localization
                                          .getGTPString(
                                                   language,
                                                   "FEATURES_MISSING_ELEMENT_PASSWORD")));
            } else if (!companyHandler.getPassword().equals(
                     companyHandler.getConfirmPassword())) {
               if (LOG.isWarnEnabled()) {
                  LOG.warn("Invalid confirm password");
               }
               return new ElementContainer(
                        new ClearElement(
                                 Localization
                                          .getGTPString(
                                                   language,
                                                   "FEATURES_INVALID_CONFIRM_PASSWORD")));
            }

            // The admin user is built before the company file is filled because it is passed to
            // populateCompanyFile; it stays null when admin creation is off.
            adminUser = createAdminUser(newBank, user, data);
         }   

         GTPCompanyFile companyFile = new GTPCompanyFile();

         ProvisioningService provisioningService;
         provisioningService = StaticDataProvisioningUtils
                  .getProvisioningServiceInstance();
         populateCompanyFile(companyFile, data, newBank,
                               "01", adminUser, null, null);

         // Define the company reference of the newly created bank
         newBank.setCompany_group(new BigDecimal(user.getCompanyId()));

         boolean isUpdated = false;
         // Both validations run before any transaction is opened, so these early returns have
         // nothing to roll back; the finally block still closes the connection.
         try {
            companyFile.validate();
         } catch (GTPBusinessValidationException e) {
            ElementContainer root = new ElementContainer();
            root.addElement(e.getMessageFromKey(language));
            return root;
         }

         try {
            provisioningService.validateCompany(companyFile);
         } catch (GTPBusinessValidationException e) {
            ElementContainer root = new ElementContainer();
            root.addElement(e.getMessageFromKey(language));
            return root;
         }

         // Begin the transaction - by default for each thread connections
         // are online
         PoolBrokerService.beginTransaction();

         final PsmlHandler psmlHandler = new PsmlHandler();
         // The PSML transaction is keyed by the abbreviated name, so it must start after
         // processNewCompany has set that name, and the same name must be used to commit or roll
         // back.
         PsmlHandler.beginTransaction(newBank.getAbbv_name());

         // The company is created inside the transaction, so a provisioning failure just below
         // rolls it back together with the PSML changes.
         GTPSecurity.createCompany(newBank);

         try {
            isUpdated =  provisioningService.processCompany(companyFile);
         } catch (GTPProvisioningException e) {
            // Both transactions are rolled back here because this catch returns directly and the
            // outer catch never runs.
            PoolBrokerService.rollbackTransaction();
            PsmlHandler.rollbackTransaction(newBank.getAbbv_name());

            ElementContainer root = new ElementContainer();
            root.addElement(e.getMessageFromKey(language));

            return root;
         }

         if (isUpdated) {
            StringBuilder info = new StringBuilder();
            info.append("Company ").append(newBank.getAbbv_name())
                     .append(" has been updated by provisioning service ");
            LOG.info(info.toString());
            // Provisioning may change the company, so the company held by the file is stored again
            // over the one created above.
            GTPSecurity.updateCompany(companyFile.getCompany());

         }

         // Grant the bank administrator role to the new bank in group 'global'
         GTPRole bankAdminRole = GTPSecurity.getRole("sy_bank_admin_user");
         GTPGroup globalGroup = GTPSecurity.getGroup("global");
         GTPSecurity.grant(newBank, globalGroup, bankAdminRole);

         // Grant the customer administrator role to the new bank
         GTPRole customerAdminRole = GTPSecurity.getRole("sy_admin_user");
         // The global group is looked up again; the last value is the one used by grantInBatch
         // below.
         globalGroup = GTPSecurity.getGroup("global");
         GTPSecurity.grant(newBank, globalGroup, customerAdminRole);

         // Create group
         GTPGroup group = GTPSecurity.getGroupInstance(
                  newBank.getAbbv_name());
         // The group takes the new bank's id, so this stays after the company is created.
         group.setCompanyId(newBank.getIdAsInt());
         GTPSecurity.addGroup(group);

         // The same flag as above is tested, so adminUser is never null inside this block.
         if (companyHandler.getAdminCreationFlag()) {
            String bankAdminPassword = companyHandler.getPassword();
            // Create user
            if (GTPSecurity.accountExists(adminUser)) {
               GTPSecurity.updateUser(adminUser);
               GTPSecurity.forcePassword(user, adminUser,
                        bankAdminPassword);
            } else {
               GTPSecurity.addUser(adminUser, bankAdminPassword);
            }
            //As the transaction is in progress, grant the role in batch to set in the same transaction
            GTPSecurity.grantInBatch(adminUser, globalGroup, bankAdminRole,
                     psMap, connection);
         }

         // Relate the new bank to the 'global' company
         final GTPCompany rootCompany = GTPSecurity.getCompany("global");
         GTPSecurity.grantRelation(newBank, rootCompany);

         psmlHandler.processPSML(newBank.getAbbv_name(), newBank
                  .getType(), user.getCompany_abbv_name(),
                  newBank.getPSMLTemplate());

         //Here we call the hook for overriding this method and persist additional PreparedStatements.
         performCustomTask(data, newBank, "01");

         //Execute the jdbc batch 
         Utils.persistPreparedStatements(psMap);
         
         //Validation commit transaction
         PoolBrokerService.commitTransaction();
         // The PSML commit follows the database commit, so a failure here reaches the catch below
         // after the company rows are already committed; the rollback there then has nothing left
         // to undo in the database.
         PsmlHandler.commitTransaction(newBank.getAbbv_name());

         // Update context for audit trail
         Audit.updateContext(data, newBank, "Y", true);


         // The company file is stored in the template info under "__interface_data_source" so that
         // later processing in the request can read it.
         Map interfaceParameters = new HashMap(1);
         interfaceParameters.put("COMPANY_FILE", companyFile);
         data.getTemplateInfo().setTemp("__interface_data_source", interfaceParameters);

         // Creates a new modify access rights link.
         final RequestParametersSet paramsModifySet = new RequestParametersSet()
                  .add(new RequestParameter("operation", "MODIFY_FEATURES")).add(
                           new RequestParameter("option",
                                    "BANK_PERMISSIONS_MAINTENANCE")).add(
                           new RequestParameter("featureid",
                                    newBank.getAbbv_name()));
         final A anchorModify = AnchorBuilder.newPOSTAnchor(Localization
                  .getGTPString(language, "FEATURES_ROLES_URL"), data
                  .getScreen(), paramsModifySet);
         // Creates the root ElementContainer.
         final ElementContainer root = new ElementContainer();
         // The first argument is replaced to name the bank, for example the localized bank label
         // followed by " (BANK1)" when the abbreviated name is BANK1.
         args[0] = Localization.getGTPString(language, "FEATURES_BANK")
                  + " ("
                  + newBank.getAbbv_name()
                  + ")";
         root.addElement(MessageFormat.format(Localization.getGTPString(
                  language, "FEATURES_ACTION_OK"), args));
         String token = null;
         // Adds a new security token to prevent CSRF.
         try {
            // The token seed joins the company abbreviation and the user id with no separator, for
            // example "BANK1" and "42" give "BANK142". A failure here returns an error even though
            // the bank is already committed.
            token = SecurityUtils.generateSecurityToken(user
                     .getCompany_abbv_name()
                     + user.getIdAsString(), data);
         } catch (GTPException e) {
            return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
         }
         // Creates a container for hidden fields.
         final Div container1 = new Div();
         // Adds style sheet class.
         container1.setClass("widgetContainer");
         // Adds value for the hidden token field.
         HiddenField hiddenField = new HiddenField("token");
         hiddenField.setValue(token);
         // Adds the hidden field to the container.
         container1.addElement(hiddenField);
         root.addElement(new BR());
         root.addElement(container1);
         root.addElement(anchorModify);
         return root;
      } catch (final Exception e) {
         // The jurisdiction cache is reset along with the rollbacks, which the customer path does
         // not do.
         try {
            PoolBrokerService.rollbackTransaction();
            GTPSecurity.resetJurisdictionCache();
            PsmlHandler.rollbackTransaction(bankAbbvName);
         } catch (final Exception ee) {
            new GTPException(data, ee.toString());
         }
         return new GTPException(data, "Save New Bank Account", e)
                  .toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
      } finally {
         // The finally block runs on every return inside the try, including the early validation
         // returns, so queued statements and the connection are always closed.
         Utils.closePreparedStatementsMap(psMap);
         Utils.closeResources(connection);
      }

   }

   /**
    * This method enables the save of a new customer account into GTP.
    * 
    * @param data
    *           : the RunData object containing all the stuff 1. Collects the
    *           current user's user object through RunData 2. Calls the
    *           following methods in running mode transaction :
    *           <ul>
    *           <li/>Create the new company using CompanyHandler
    *           <li/>Create a row in the DB for that customer company
    *           <li/>Create or update the administrator user
    *           <li/>Grant user administrator role to the new company
    *           <li/>Grant the administrator user the role in the global group
    *           <li/>Grant new company belongs to 'GLOBAL' company
    *           <li/>Grant new company belongs to user owner company when it
    *           has a single branch
    *           </ul>
    * @return : an ElementContainer that reflects the status of the operation :
    *         KO, if an error has occurred, OK otherwise.
    */
   public ElementContainer saveNewCustomerAccount(final RunData data) {
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final Map<String, PreparedStatement> psMap = new TreeMap<String, PreparedStatement>();
      Connection connection = null;
      final Object args[] = new Object[] {
         Localization.getGTPString(language, "FEATURES_CUSTOMER"),
         Localization.getGTPString(language, "FEATURES_ACTION_SAVE") };
      // XML string needed for company update
      final String xmlString = data.getParameters().getString(
               "transactiondata", null);
      // If this string is not present, raise an Error
      if (xmlString == null) {
         return new GTPException(data, "Missing input data : company")
                  .toECS(language, "FEATURES_KO");
      }
      String customerAbbvName = "";
      try {
         // Retrieve root company name
         final GTPCompany masterBankCompany = GTPSecurity.getCompany(user
                  .getCompany(),
                  user.getCompanyType());
         final GTPCompany newCustomer = GTPSecurity.getCompanyInstance();
         newCustomer.setOwner_id(masterBankCompany.getIdAsInteger());
         newCustomer.setBase_cur_code(masterBankCompany
                  .getBase_cur_code());
         newCustomer.setLanguage(masterBankCompany.getLanguage());
         // Process the new company bean.
         final CompanyHandler companyHandler = new CompanyHandler();
         companyHandler.processNewCompany(xmlString, newCustomer, data);
         customerAbbvName = newCustomer.getAbbv_name();
         // The currency is checked only when the XML supplies one; a null base currency passes.
         if ((newCustomer.getBase_cur_code() != null)
                  && (!GTPSecurityCheck
                           .checkIsTheCurrencyValid(newCustomer
                                    .getBase_cur_code()))) {
            return new ElementContainer(
                     new ClearElement(
                              Localization
                                       .getGTPString(
                                                language,
                                                "FEATURES_INVALID_CURRENCY_CODE")));
         }
         // The duplicate name is rejected before the transaction starts, so nothing needs to be
         // rolled back.
         if (GTPSecurity.companyExists(newCustomer)) {
            new GTPException(data,
                     "Sorry, a company already exists with this name");
            return new ElementContainer(
                     new ClearElement(
                              Localization
                                       .getGTPString(
                                                language,
                                                "FEATURES_CUSTOMER_ALREADY_EXIST")));
         }
         // Administrator generation allowed
         if (companyHandler.getAdminCreationFlag()) {
            if ((companyHandler.getPassword() == null)
                     || (companyHandler.getConfirmPassword() == null)) {
               new GTPException(data,
                        "Save new administrator: missing mandatory password data.");
               return new ElementContainer(
                        new ClearElement(
                                 Localization
                                          .getGTPString(
                                                   language,
                                                   "FEATURES_MISSING_ELEMENT_PASSWORD")));
            } else if (!companyHandler.getPassword().equals(
                     companyHandler.getConfirmPassword())) {
               new GTPException(data, "Invalid confirm password");
               return new ElementContainer(
                        new ClearElement(
                                 Localization
                                          .getGTPString(
                                                   language,
                                                   "FEATURES_INVALID_CONFIRM_PASSWORD")));
            }
         }
         // Begin the transaction - by default for each thread connections
         // are online
         PoolBrokerService.beginTransaction();
         final PsmlHandler psmlHandler = new PsmlHandler();
         PsmlHandler.beginTransaction(newCustomer.getAbbv_name());

         GTPSecurity.createCompany(newCustomer);

         // Grant the customer account administrator role to the new customer company
         GTPRole custAdminRole = GTPSecurity.getRole("sy_admin_user");
         GTPGroup globalGroup = GTPSecurity.getGroup("global");
         GTPSecurity.grant(newCustomer, globalGroup, custAdminRole);
         if (companyHandler.getAdminCreationFlag()) {
            final String customerLogin = DefaultResourceProvider.CUSTOMER_ADMIN_LOGIN;
            final String adminPassword = companyHandler.getPassword();
            // Create user
            GTPUser customerAdmin;
            // For an existing admin, only empty fields are filled, so values already stored are
            // kept; a creator id of 0 counts as unset.
            if (GTPSecurity.accountExists(customerLogin, newCustomer)) {
               customerAdmin = GTPSecurity.getUser(customerLogin, newCustomer );
               // The current user is attached to the admin object under "admin" on both paths
               // before it is stored.
               customerAdmin.setTemp("admin", user);
               customerAdmin.setCompany_abbv_name(newCustomer.getAbbv_name());
               customerAdmin.setCompanyId(newCustomer.getIdAsInt());
               customerAdmin.setCompanyType(newCustomer.getType());
               customerAdmin.setActvFlag("A");
               if(customerAdmin.getFirstName() == null) {
                  customerAdmin.setFirst_name("administrator");
                  }
               if(customerAdmin.getLastName() == null) {
                  customerAdmin.setLast_name("administrator");
               }
               if (customerAdmin.getLanguage() == null) {
                  if (newCustomer.getLanguage() != null) {
                     customerAdmin.setLanguage(newCustomer.getLanguage());
                  } else {
                     customerAdmin.setLanguage(DefaultResourceProvider.LANGUAGE);
                  }
               }
               if (customerAdmin.getTimeZone() == null) {
                  customerAdmin.setTime_zone(DefaultResourceProvider.TIMEZONE);
               }
               if (customerAdmin.getCur_code() == null && newCustomer.getBase_cur_code() != null) {
                  customerAdmin.setCur_code(newCustomer.getBase_cur_code());
               }
               if (customerAdmin.getCountry() == null && newCustomer.getCountry() != null) {
                  customerAdmin.setCountry(newCustomer.getCountry());
               }
               if(customerAdmin.getCreatorLogin() == null) {
                  customerAdmin.setCreatorLogin(user.getName());
               }
               if(customerAdmin.getCreatorCompany() == null) {
                  customerAdmin.setCreatorCompany(user.getCompany());
               }
               // The creator id is a number, so 0 is the unset marker instead of null.
               if(customerAdmin.getCreatorId() == 0) {
                  customerAdmin.setCreatorId(user.getId());
               }
               GTPSecurity.updateUser(customerAdmin);
               GTPSecurity.forcePassword(user, customerAdmin, adminPassword);
            } else {
               customerAdmin = GTPSecurity.getUserInstance();
               customerAdmin.setTemp("admin", user);
               customerAdmin.setName(customerLogin);
               customerAdmin.setCompany_abbv_name(newCustomer.getAbbv_name());
               customerAdmin.setCompanyId(newCustomer.getIdAsInt());
               customerAdmin.setCompanyType(newCustomer.getType());
               customerAdmin.setActvFlag("A");
               customerAdmin.setFirst_name("administrator");
               customerAdmin.setLast_name("administrator");
               customerAdmin.setTime_zone(DefaultResourceProvider.TIMEZONE);
               if (newCustomer.getLanguage() != null) {
                  customerAdmin.setLanguage(newCustomer.getLanguage());
               } else {
                  customerAdmin.setLanguage(DefaultResourceProvider.LANGUAGE);
               }
               if (newCustomer.getBase_cur_code() != null) {
                  customerAdmin.setCur_code(newCustomer.getBase_cur_code());
               }
               if (newCustomer.getCountry() != null) {
                  customerAdmin.setCountry(newCustomer.getCountry());
               }
               customerAdmin.setCreatorLogin(user.getName());
               customerAdmin.setCreatorCompany(user.getCompany());
               customerAdmin.setCreatorId(user.getId());
               GTPSecurity.addUser(customerAdmin, adminPassword);
            }
            //As the transaction is in progress, grant the role in batch to set in the same transaction
            GTPSecurity.grantInBatch(customerAdmin, globalGroup,
                                     custAdminRole, psMap, connection);
            // Update context for audit trail
            Audit.updateContext(data, customerAdmin);
         }
         // Relate the new customer to the 'global' company
         final GTPCompany rootCompany = GTPSecurity.getCompany("global");
         GTPSecurity.grantRelation(newCustomer, rootCompany);

         //In case of only 1 branch, grant the new customer to the parent branch as well
         if(GTPSecurity.getBranches(masterBankCompany).size() == 1) {
            GTPSecurity.grantRelation(newCustomer, masterBankCompany);
         }
         


         psmlHandler.processPSML(newCustomer.getAbbv_name(), newCustomer
                  .getType(), user.getCompany_abbv_name(),
                  newCustomer.getPSMLTemplate());
         
         // Store the reference channel values
         final LargeParameterKey lpKey = new LargeParameterKey();
         lpKey.setBrch_code("00001");
         lpKey.setCompany_id(newCustomer.getIdAsInt());
         lpKey.setParm_id("P253");
         final LargeParameterData lpData = new LargeParameterData();
         lpData.setKeys(lpKey);
         lpData.putData(companyHandler.getInternalChannel());
         lpData.putData(companyHandler
                  .getSyndicatedChannel());
         // Create the record in the database
         lpData.save();
         
        // Update context for audit trail
         Audit.updateContext(data, lpData);

         //Execute the jdbc batch 
         Utils.persistPreparedStatements(psMap);
         
         //Validation commit transaction
         PoolBrokerService.commitTransaction();
         PsmlHandler.commitTransaction(newCustomer.getAbbv_name());
         // Creates a new modify access rights link.
         final RequestParametersSet paramsModifySet = new RequestParametersSet()
                  .add(new RequestParameter("operation", "MODIFY_FEATURES")).add(
                           new RequestParameter("option",
                                    "CUSTOMER_PERMISSIONS_MAINTENANCE")).add(
                           new RequestParameter("featureid",
                                    newCustomer.getAbbv_name()));
         final A anchorModify = AnchorBuilder.newPOSTAnchor(Localization
                  .getGTPString(language, "FEATURES_ROLES_URL"), data
                  .getScreen(), paramsModifySet);
         // Creates the root ElementContainer.
         final ElementContainer root = new ElementContainer();
         args[0] = Localization.getGTPString(language, "FEATURES_CUSTOMER")
                  + " ("
                  + newCustomer.getAbbv_name()
                  + ")";
         root.addElement(MessageFormat.format(Localization.getGTPString(
                  language, "FEATURES_ACTION_OK"), args));
         root.addElement(new BR());
         root.addElement(anchorModify);
         // Update context for audit trail
         Audit.updateContext(data, newCustomer, "Y", true);
         // The built content is rendered to a string and wrapped as-is in a new container.
         return new ElementContainer(new ClearElement(root.toString()));
      } catch (final PasswordInvalidException pie) {
         try {
            PoolBrokerService.rollbackTransaction();
            // customerAbbvName is still empty if the failure came before processNewCompany set it.
            PsmlHandler.rollbackTransaction(customerAbbvName);
         } catch (final Exception ee) {
            new GTPException(data, ee.toString());
         }
         LOG.info(pie.getMessage());
         final ElementContainer root = new ElementContainer();
         root.addElement(Localization.getGTPString(language,
                  "FEATURES_INVALID_PASSWORD"));
         return root;
      } catch (final Exception e) {
         try {
            PoolBrokerService.rollbackTransaction();
            PsmlHandler.rollbackTransaction(customerAbbvName);
         } catch (final Exception ee) {
            new GTPException(data, ee.toString());
         }
         return new GTPException(data, "Save New Customer Account", e)
                  .toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
      } finally {
         Utils.closePreparedStatementsMap(psMap);
         Utils.closeResources(connection);
      }
   }

}
