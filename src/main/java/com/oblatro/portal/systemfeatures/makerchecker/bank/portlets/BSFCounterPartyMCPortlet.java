/*
 * Runs the bank-side maker-checker workflow that links a counterparty (beneficiary) record to a
 * customer company, either by creating a new company and user for the counterparty or by pointing
 * it at an existing customer. The screen methods load either the live StaticBeneficiary or a
 * pending StaticBeneficiaryTnx, check that the anchor company is owned by the user's bank, fill a
 * parameter map and render the record's XML through the customer-association XSLT stylesheet.
 * saveCoputerpartyCustomerAssn either stores a pending transaction, when maker-checker is on, or
 * applies the link at once. approveCustomerCounterPartyAssnMC applies a pending transaction, and
 * revertCustomerCounterPartyMC returns or cancels one. Both apply paths share the same steps
 * inside a PoolBrokerService transaction that is rolled back on any exception. The maker-checker
 * flag is read once when each portlet instance is built.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.StaticDataProvisioningUtils;
import com.oblatro.portal.common.tools.StaticDataUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.common.widgets.dijit.form.HiddenField;
import com.oblatro.portal.counterparty.util.CounterPartyUtils;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.counterparty.CounterPartyService;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.provisioning.ProvisioningService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.GTPCompanyFile;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiarySet;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiaryTnx;

import java.io.StringReader;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides the role of Maker Checker portlet functions for a bank
 * (Customer-Counterparty Asc) Class.
 */
public class BSFCounterPartyMCPortlet extends ActionPortlet {

   /** LOG for the class. */
   private static final Logger LOG = LoggerFactory
      .getLogger(BSFCounterPartyMCPortlet.class);

   /**
    * Constant for the owner name argument passed in screen.
    */
   protected static final String OWNER_NAME = "owner_name";

   /**
    * Constant for presenting field for companies.
    */
   protected static final String COMPANIES = "companies";

   /**
    * Constant for the checker screen mode.
    */
   protected static final String CHECKER = "checker";

   /**
    * Constant for error message for same maker and checker.
    */
   protected static final String MAKER_CHECKER_SAME_KO = "MAKER_CHECKER_SAME_KO";

   /**
    * Constant for error message for same maker and checker
    * Company.
    */
   protected static final String MAKER_CHECKER_SAME_COMPANY_KO = "MAKER_CHECKER_SAME_COMPANY_KO";

   /**
    *  Constant for error message when the operation is not in a valid state.
    */
   protected static final String ERROR_ACTION_NOT_IN_VALID_STATE = "ERROR_ACTION_NOT_IN_VALID_STATE";

   /**
    *  Constant for concurrent modification error message.
    */
   protected static final String ERROR_ACTION_CONCURRENT_MODIFICATION = "ERROR_ACTION_CONCURRENT_MODIFICATION";

   /**
    *  Constant for the closing tags of the company abbreviated name.
    */
   protected static final String ABBV_NAME_COMPANY = "</abbv_name></company>";

   /**
    *  Constant for the opening tags of the company abbreviated name.
    */
   protected static final String COMPANY_ABBV_NAME = "<company><abbv_name>";

   /**
    *  Constant for the provisioning service update log message.
    */
   protected static final String HAS_BEEN_UPDATED_BY_PROVISIONING_SERVICE = " has been updated by provisioning service ";

   /**
    * Constant for success.
    */
   protected static final String ACTION_SAVE_AUTO_GEN_CUSTOMER_COUNTERPARTY_ASC_SUCCESSFUL = "ACTION_SAVE_AUTO_GEN_CUSTOMER_COUNTERPARTY_ASC_SUCCESSFUL";

   /**
    * Constant for Action_Save_Customer_Counterparty Asc_Ok.
    */
   protected static final String ACTION_SAVE_CUSTOMER_COUNTERPARTY_ASC_OK = "ACTION_SAVE_CUSTOMER_COUNTERPARTY_ASC_OK";

   /**
    *  Constant for COMPANY_URl.
    */
   protected static final String COMPANY_URL = "COMPANY_URL";

   /**
    *  Constant for Company.
    */
   protected static final String COMPANY = "Company ";

   /**
    *  Constant for Counter Party creation of Company.
    */
   protected static final String COMPANY_CREATION_FOR_THE_COUNTERPARTY_IS_COMPLETE = "Company creation for the Counterparty is complete.";

   /**
    * Constant for Error Message Save Counter Party Assc.
    */
   protected static final String ERROR_MSG_SAVE_CPTY_COMP_ASC = "ERROR_MSG_SAVE_CPTY_COMP_ASC";

   /**
    * Constant for Error Message when unable to roll back the
    * Transaction.
    */
   protected static final String ERROR_WHILE_ROLLING_BACK_THE_TRANSACTION = "Error while Rolling back the transaction";

   /**
    * Constant for associating the Customer with CounterParty.
    */
   protected static final String SAVE_CUSTOMER_COUNTERPARTY_ASSOCIATION = "Save Customer - Counterparty association";

   /**
    * Constant for widget container.
    */
   protected static final String WIDGET_CONTAINER = "widgetContainer";

   /**
    * Constant for error message while associating the customer and
    * Counter Party while modifying.
    */
   protected static final String ERROR_IN_MODIFYING_THE_RETURNED_CUSTOMER_COUNTERPARTY_ASSSOCIATION = "error in" +
         " modifying the returned customer counterparty asssociation";

   /**
    * Constant for Transaction Id.
    */
   protected static final String TNX_ID = "tnx_id";

   /**
    *  Constant for the features error message.
    */
   protected static final String FEATURES_KO = "FEATURES_KO";

   /**
    *  Constant for error in generation CPTY Customer Ascn.
    */
   protected static final String ERROR_WHILE_GENERATING_THE_CUSTOMER_COUNTERPARTY_ASSOCIATION_SCREEN = "Error" +
         " while generating the customer counterparty association screen";

   /**
    *  Constant for CPTY customer code.
    */
   protected static final String CPTY_CUST_CODE = "cpty_cust_code";

   /**
    *  Constant for CPTY company.
    */
   protected static final String CPTY_COMPANY = "cpty_company";

   /**
    *  Constant for Bebeficiary id.
    */
   protected static final String BENEFICIARY_ID = "beneficiary_id";

   /**
    *  Constant for CPTY password.
    */
   protected static final String CPTY_PASSWORD = "cpty_password";

   /**
    * Constant for the maker checker screen mode parameter.
    */
   protected static final String MC_SCREEN_MODE = "screenMode";

   /**
    * Whether maker checker is enabled.
    */
   protected final boolean makerCheckerEnabled = GTPSecurity
         .isMakerCheckerEnabled();

   /**
    * Approves the Customer counterparty association.
    * @param data Contains the data that describes the current request
    * @return Tells how the State and Template have to be transformed before display (in
    *         this case an ASCII string is returned to display just a short message).
    */
   public ElementContainer approveCustomerCounterPartyAssnMC(final RunData data)
   {

      // The request's user supplies the language for every message, the company ownership check
      // and the checker id that saveBeneficiaryTnx records.
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      // operation defaults to null here; it goes unchanged to presSubmitValidation, which decides
      // whether it is allowed for the transaction's current status and type.
      final String operation = data.getParameters().getString("operation",
            null);
      final String beneficiary_id = data.getParameters().getString(
            BENEFICIARY_ID, null);
      // The request parameter is "tnxid", while the lookup key below is the TNX_ID column name
      // "tnx_id"; together with beneficiary_id it selects one pending transaction row.
      final String tnxId = data.getParameters().getString("tnxid", null);
      final StaticBeneficiary staticBeneficiary = new StaticBeneficiary();
      // Fixed operation type, handed unchanged to populateCompanyFile in the auto-create branch
      // and never reassigned in this method.
      String operationType = "20";
      GTPCompany beneficiaryCompany = null;
      GTPUser beneficiaryUser = null;
      // Stays null throughout this method and is passed as null to populateCompanyFile.
      CustomerReferenceSet counterpartyReferences = null;
      GTPMessage successMessage = null;

      try
      {

         // With no beneficiary id the method logs and returns the localized FEATURES_KO text
         // before any database access, so no transaction exists yet and nothing has to be rolled
         // back.
         if (StringUtils.isEmpty(beneficiary_id))
         {
            MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user,
                  operation);
            return new ElementContainer(new ClearElement(Localization
                  .getGTPString(language, FEATURES_KO)));
         }
         // The pending transaction is loaded by the composite key of beneficiary id plus
         // transaction id; it holds the values the maker submitted, including cpty_cust_code and
         // cpty_company.
         final StaticBeneficiaryTnx staticBeneficiaryTnx = new StaticBeneficiaryTnx();
         BulkReferencesSet referencesSet = new BulkReferencesSet();
         referencesSet.add(new BulkReference(BENEFICIARY_ID, beneficiary_id));
         referencesSet.add(new BulkReference(TNX_ID, tnxId));
         staticBeneficiaryTnx.retrieveFromDB(referencesSet);

         // retrieve the beneficiary record
         referencesSet = new BulkReferencesSet();
         // The live counterparty is loaded by beneficiary id alone; this is the record the
         // approval changes and saves, while the transaction only supplies the submitted fields.
         referencesSet.add(new BulkReference(BENEFICIARY_ID, beneficiary_id));
         staticBeneficiary.retrieveFromDB(referencesSet);

         // The anchor company comes from the pending transaction's company id, and it is also the
         // source of the owning bank used for the ownership check and the relation grant.
         final GTPCompany anchorCompany = GTPSecurity
               .getCompany(staticBeneficiaryTnx.getCompany_id().getValue()
                     .intValue());

         final Object[] args = MakerCheckerTools.getLocalizationArguments(
               language, operation, "FEATURES_CUSTOMER", anchorCompany
                     .getAbbv_name());
         // check if same bank
         this.validateUser(user, anchorCompany);

         // An empty container means every maker-checker check passed; a non-empty one already
         // holds the localized error, and returning it here stops the method before any write.
         ElementContainer elementCont = this.presSubmitValidation(data, user,
               language, operation, staticBeneficiaryTnx);
         if (!elementCont.isEmpty())
         {
            return elementCont;
         }
         final CounterPartyService cptyService = CounterPartyUtils
               .getCounterPartyService();
         // The customer code is read from the transaction and also copied onto the live record's
         // object data, so the live record carries the submitted value into the role and company
         // builders below.
         final BulkField counterPartyCustCode = staticBeneficiaryTnx
               .getObjectData().getField(CPTY_CUST_CODE);
         staticBeneficiary.getObjectData().addField(CPTY_CUST_CODE,
               staticBeneficiaryTnx.getObjectData().getField(CPTY_CUST_CODE));
         // If 01 create a company and a user for the counterparty
         if (counterPartyCustCode != null
               && "01".equals(counterPartyCustCode
                     .getStringValue()))
         {
            // The "global" group is fetched up front and used only when the computed roles are
            // assigned to the new user.
            final GTPGroup globalGroup = GTPSecurity.getGroup("global");
            // The role set starts with the FSCM roles derived from the anchor and the
            // counterparty, and buildCounterpartyCollaborationRoles adds to that same set; both
            // the company file and assignRoles receive the combined set.
            final GTPRoleSet grantedRoleSet = StaticDataUtils.buildFSCMRoles(
                  anchorCompany, staticBeneficiary);

            StaticDataUtils.buildCounterpartyCollaborationRoles(
                  staticBeneficiary, grantedRoleSet);
            // create the counter party company.
            beneficiaryCompany = cptyService.createFSCMCompany(
                  staticBeneficiary, anchorCompany);
            // create the counter party user.
            beneficiaryUser = cptyService.createFSCMUser(beneficiaryCompany);
            // Start transaction
            PoolBrokerService.beginTransaction();
            // The company file is created after the transaction begins, while the company and user
            // objects were built just before it; the file collects company, user, roles and
            // attached banks for validation and provisioning.
            final GTPCompanyFile companyFile = new GTPCompanyFile();
            // The bank is the anchor company's owner; it is the single entry in the attached-bank
            // set and later gets the relation grant with the new company.
            final GTPCompany bank = Utils.retrieveCompanyData(anchorCompany
                  .getOwner_id().intValue());
            final CompanySet attachedBanks = new CompanySet();
            attachedBanks.add(bank);

            // One provisioning service instance is used for both validateCompany and
            // processCompany, so validation and processing go through the same service.
            final ProvisioningService provisioningService = StaticDataProvisioningUtils
                  .getProvisioningServiceInstance();
            // create the company file.
            StaticDataProvisioningUtils.populateCompanyFile(companyFile, data,
                  beneficiaryCompany, operationType, beneficiaryUser,
                  counterpartyReferences, grantedRoleSet, staticBeneficiary,
                  attachedBanks);
            // The sub type "01" is set as a temporary value on the company file before it is
            // validated and processed.
            companyFile.setTemp("operation_sub_type", "01");
            // validate the company file
            cptyService.validateCompany(companyFile, provisioningService);
            // The new company is saved after validation succeeds; if validateCompany throws a
            // business validation exception, this save is skipped and the catch block rolls back.
            cptyService.saveFSCMCompany(staticBeneficiary, beneficiaryCompany,
                  anchorCompany);
            // call the provisioning service
            boolean isUpdated = false;
            // process cpty company.
            isUpdated = CounterPartyUtils.processCompany(companyFile,
                  provisioningService);
            // update company if required.
            this.updateCompany(beneficiaryCompany, companyFile, isUpdated);
            // Grant the relation with the bank
            GTPSecurity.grantRelation(beneficiaryCompany, bank);
            // link the counterparty to the created company
            staticBeneficiary.getBeneficiary_company_abbv_name().setValue(
                  beneficiaryCompany.getAbbv_name());
            // Set the password in the user.
            final String password = CounterPartyUtils
                  .generatePasswordForCounterpartyuser();
            // The user is registered with the generated password, and setpassword then stores the
            // same value in the user's temp map under cpty_password so the success message can
            // read it back.
            GTPSecurity.addUser(beneficiaryUser, password);
            this.setpassword(beneficiaryUser, password);
            // assign the roles that we have computed
            CounterPartyUtils.assignRoles(grantedRoleSet, beneficiaryCompany,
                  beneficiaryUser, globalGroup);
            // save the anchor as a counter party.
            this.saveAnchorAsCounterparty(beneficiaryCompany,
                  staticBeneficiary, anchorCompany, cptyService);
            // create the counterparty authorisation.
            cptyService.createCptyAuthorisation(beneficiaryCompany);
            // Save the counterparty   object.
            staticBeneficiary.saveIntoDB();
            // save beneficiary tnx
            this.saveBeneficiaryTnx(user, staticBeneficiaryTnx);
            // Audit and message building come after the commit, so a failure after this point is
            // reported as an error while the data is already stored.
            PoolBrokerService.commitTransaction();
            Audit.updateContext(data, staticBeneficiary,
                  "Y", true);
            // Message arguments in order: the new user's name, the generated password read from
            // the user's temp map, and the new company's abbreviated name.
            successMessage = new GTPMessage(
                  language,
                  ACTION_SAVE_AUTO_GEN_CUSTOMER_COUNTERPARTY_ASC_SUCCESSFUL,
                  new Object[] { beneficiaryUser.getUserName(),
                        beneficiaryUser
                              .getTemp(CPTY_PASSWORD),
                        beneficiaryUser.getCompany_abbv_name() });
            LOG.info(COMPANY_CREATION_FOR_THE_COUNTERPARTY_IS_COMPLETE);
            // The company file goes into the template's "__interface_data_source" temp value; the
            // generic exception handler removes that key so no partial data source remains after a
            // failure.
            final Map interfaceParameters = new HashMap(1);
            interfaceParameters.put("COMPANY_FILE", companyFile);
            data.getTemplateInfo().setTemp("__interface_data_source",
                  interfaceParameters);
            // assign the options so that it displays the company page

            final RequestParametersSet paramsModifySet = new RequestParametersSet()
                  .add(new RequestParameter("featureid",
                        beneficiaryCompany.getAbbv_name()))
                  .add(new RequestParameter(
                        "option",
                        "CUSTOMER_ACCOUNT_MAINTENANCE_MC"))
                  .add(new RequestParameter("operation",
                        "MODIFY_FEATURES"));

            // The link posts featureid set to the new company's abbreviated name, option and
            // operation back to the current screen, opening the new company in modify mode.
            final A anchorModify = AnchorBuilder.newPOSTAnchor(Localization
                  .getGTPString(language, COMPANY_URL), data.getScreen(),
                  paramsModifySet);
            //Generating the token.
            final ElementContainer root = new ElementContainer();
            root.addElement(successMessage);
            // The hidden token is built from the user's company abbreviated name followed by the
            // user id; a failure there comes back as a GTPException and lands in the generic
            // handler.
            final String token = generateToken(data, user);
            // The hidden token field is wrapped in a div with the widgetContainer class, placed
            // after a line break below the success message.
            final Div container1 = new Div();
            container1.setClass(WIDGET_CONTAINER);
            final HiddenField hiddenField = new HiddenField(
                  "token");
            hiddenField.setValue(token);
            container1.addElement(hiddenField);
            root.addElement(new BR());
            root.addElement(container1);
            // The permission is derived from the same parameters the link will send and checked
            // against the user's ACL and entities, so the link matches exactly what the user may
            // open.
            boolean hasPermission = GTPSecurityCheck.hasPermission(
                  ((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
                        .getPermissionFromParameters("",
                              paramsModifySet), ((GTPUser) data.getUser())
                        .getEntities());
            // addAnchor appends the link only when permission was granted; otherwise the page
            // shows just the message and the token.
            addAnchor(anchorModify, root, hasPermission);
            return root;
         }
         // Non auto generate customer
         // Association of counter party with a company started.
         // Start transaction.
         PoolBrokerService.beginTransaction();
         // last step, assign the counterparty cpty_company.
         staticBeneficiary.getBeneficiary_company_abbv_name().setValue(
               staticBeneficiaryTnx.getObjectData().getField(CPTY_COMPANY)
                     .getStringValue());
         // Non-auto branch: the live record's linked company name is set from the transaction's
         // cpty_company, and the field itself is also copied onto the live record's object data
         // before saving.
         staticBeneficiary.getObjectData().addField(CPTY_COMPANY,
               staticBeneficiaryTnx.getObjectData().getField(CPTY_COMPANY));
         // Saving happens inside the transaction begun above, so the later
         // saveAnchorAsCounterparty and saveBeneficiaryTnx writes commit or roll back with it.
         staticBeneficiary.saveIntoDB();
         // The linked company is looked up by the abbreviated name taken from cpty_company and
         // becomes the counterparty company passed to saveAnchorAsCounterparty.
         beneficiaryCompany = GTPSecurity.getCompany(staticBeneficiaryTnx
               .getObjectData().getField(CPTY_COMPANY).getStringValue());
         // asscociate anchor as counterparty
         this.saveAnchorAsCounterparty(beneficiaryCompany, staticBeneficiary,
               anchorCompany, cptyService);
         // save beneficiary tnx
         this.saveBeneficiaryTnx(user, staticBeneficiaryTnx);
         // commit transaction
         PoolBrokerService.commitTransaction();
         // Auditing comes only after the commit, with the same arguments as in the auto-create
         // branch.
         Audit.updateContext(data, staticBeneficiary, "Y",
               true);
         // No arguments are needed here because no new user or password exists in this branch.
         successMessage = new GTPMessage(language,
               ACTION_SAVE_CUSTOMER_COUNTERPARTY_ASC_OK, new Object[] {});
         // In this branch the data source is the live beneficiary itself, not the map holding the
         // company file used in the auto-create branch.
         data.getTemplateInfo().setTemp("__interface_data_source",
               staticBeneficiary);
         return successMessage;
      }
      catch (final GTPBusinessValidationException e)
      {
         // Business validation failures, such as from validateCompany, are shown to the user
         // through the message carried by the exception rather than through the generic error
         // page.
         LOG.error("Error while validating.", e);
         try
         {
            // Rollback is attempted whichever step failed; if the rollback itself fails it is only
            // logged, so the original validation message still reaches the user.
            PoolBrokerService.rollbackTransaction();
         }
         catch (final Exception ee)
         {
            LOG.error(ERROR_WHILE_ROLLING_BACK_THE_TRANSACTION, ee);
         }
         final ElementContainer root = new ElementContainer();
         // The message is resolved in the user's language from the key the exception carries.
         root.addElement(e.getMessageFromKey(user.getLanguage()));
         return root;
      }
      catch (final Exception e)
      {
         // Any other failure, including a NumberFormatException or a failed lookup or save, is
         // logged with its stack trace before the rollback.
         LOG.error(
               "Exception while approving the customer and counteparty association",
               e);

         try
         {
            // Rolls back whatever writes the transaction holds; a rollback failure is logged and
            // does not replace the original error.
            PoolBrokerService.rollbackTransaction();
         }
         catch (final Exception ee)
         {
            new GTPException(ee);
            LOG.error(ERROR_WHILE_ROLLING_BACK_THE_TRANSACTION, ee);
         }
         // Removing the temp value keeps a data source set before the failure from being used
         // after it.
         data.getTemplateInfo().removeTemp("__interface_data_source");
         // The error screen is rendered in the user's language under ERROR_MSG_SAVE_CPTY_COMP_ASC,
         // with the association label and the caught exception.
         return new GTPException(data, SAVE_CUSTOMER_COUNTERPARTY_ASSOCIATION,
               e).toECS(language, ERROR_MSG_SAVE_CPTY_COMP_ASC);

      }
   }

   /**
    * Assign Customer to Counter Party screen generation.
    * @param data Contains the data that describes the current
    *           request
    * @return Tells how the State and Template have to be transformed before display (in this
    *         case an ASCII string is returned to display just a short message).
    */

   public ElementContainer assignCustomertoCounterPartyMC(final RunData data)
   {
      // Every request parameter below defaults to an empty string, so the lookups always get a
      // non-null value.
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final StringBuilder xmlResult = new StringBuilder();
      // featurename holds the counterparty's abbreviated name, used with the numeric company id in
      // the default lookup.
      final String cptyAbbvName = data.getParameters().getString(
            "featurename", StringUtils.EMPTY);
      // When "company" is present, the page is built for viewing an existing link: the company
      // list is skipped and display mode becomes "view".
      final String cptyCompAbbvName = data.getParameters().getString(
            "company", StringUtils.EMPTY);
      final String operation = data.getParameters().getString("operation",
            StringUtils.EMPTY);

      // featureid means different things by operation: a beneficiary id for MODIFY_DRAFT_FEATURES
      // and a numeric company id for every other operation except DISPLAY_FEATURES.
      final String company_id = data.getParameters().getString(
            "featureid", StringUtils.EMPTY);
      try
      {
         StaticBeneficiarySet staticBeneficiarySet = new StaticBeneficiarySet();
         StaticBeneficiary staticBeneficiary = new StaticBeneficiary();
         // Three ways to find the counterparty: MODIFY_DRAFT_FEATURES loads by beneficiary id,
         // DISPLAY_FEATURES looks up by the company parameter, and anything else uses company id
         // plus abbreviated name.
         if ("MODIFY_DRAFT_FEATURES".equals(operation))
         {
            final BulkReferencesSet referencesSet = new BulkReferencesSet();
            referencesSet.add(new BulkReference(BENEFICIARY_ID,
                  company_id));
            staticBeneficiary.retrieveFromDB(referencesSet);
         }
         else
         {
            if ("DISPLAY_FEATURES".equals(operation))
            {
               staticBeneficiary = staticBeneficiarySet
                     .getStaticBeneficiary(cptyCompAbbvName);
            }
            else
            {
               // Integer.parseInt throws NumberFormatException for an empty or non-numeric
               // featureid; the catch block below turns that into the FEATURES_ACTION_KO error
               // screen.
               staticBeneficiary = staticBeneficiarySet.getStaticBeneficiary(
                     Integer.parseInt(company_id), cptyAbbvName);
            }
         }
         // Only customers of these two type codes are offered as association candidates.
         final List<String> typeLst = new ArrayList<String>();
         typeLst.add("03");
         typeLst.add("06");

         // The current company is the user's own company; its customers form the candidate list,
         // and it is the object recorded by the audit.
         final GTPCompany currentCompany = GTPSecurity
               .getCompany(user.getCompany());

         // The anchor is the company that owns the counterparty; validateUser rejects the request
         // unless this company is owned by the user's company.
         final GTPCompany anchorCompany = GTPSecurity.getCompany(staticBeneficiary
               .getCompany_id().getValue().intValue());
         // check if same bank
         this.validateUser(user, anchorCompany);
         // The candidate list is built only when no company is given; it lists the current
         // company's customers of the two types, minus the anchor itself.
         if (StringUtils.isEmpty(cptyCompAbbvName))
         {
            final CompanySet customers = GTPSecurity.getCustomers(currentCompany,
                  typeLst);
            customers.remove(anchorCompany);

            // Each candidate adds one fragment, so two customers with names A and B give
            // "<company><abbv_name>A</abbv_name></company><company><abbv_name>B</abbv_name></company>".
            final List customerLst = customers.getCompanies();
            int i = 0;
            while (i < customerLst.size())
            {
               final GTPCompany comp = (GTPCompany) customerLst
                     .get(i);
               xmlResult.append(COMPANY_ABBV_NAME);
               xmlResult.append(comp.getAbbv_name());
               xmlResult.append(ABBV_NAME_COMPANY);
               ++i;
            }

            // The concatenated fragments go into the "companies" presentation field, which is
            // included in the record's XML for the stylesheet to read.
            staticBeneficiary.getPresentationFields().put(COMPANIES,
                  xmlResult.toString());
         }
         // The same stylesheet renders the draft, display, checker and modify-returned screens;
         // the map entries decide which variant appears.
         final String stylesheet = URLAliasesResourceProvider.STYLESHEET_SY_CPTY_CUSTOMER_ASSN_URL;

         final Map dic = new HashMap();

         // nextscreen and option steer the form's submission back to this portlet's maintenance
         // option on the same screen.
         dic.put("nextscreen", data.getScreen());
         dic.put("option",
               "COUNTERPARTY_CUST_MAINTENANCE_MC");
         dic.put("rundata", data);
         dic.put(OWNER_NAME, anchorCompany.getName());
         // Security token built from the company abbreviated name followed by the user id, the
         // same input generateToken uses.
         dic.put(
               "token",
               SecurityUtils.generateSecurityToken(
                     user.getCompany_abbv_name() + user.getIdAsString(), data));
         // View mode is set only when an existing company link was named; otherwise the
         // stylesheet's default mode applies.
         if (StringUtils.isNotEmpty(cptyCompAbbvName))
         {
            dic.put("displaymode", "view");
         }
         // The counterparty's XML in the user's language is transformed with the stylesheet and
         // map, and the resulting markup is wrapped unchanged as the response.
         final String content = ((XSLTService) TurbineServices.getInstance()
               .getService("XSLTService")).transform(new StreamSource(
               new StringReader(staticBeneficiary.toXML(language))),
               PortalResources.getResource(stylesheet), dic);

         // The audit context records the user's company, not the counterparty, for this screen.
         Audit.updateContext(data, currentCompany);
         return new ElementContainer(new ClearElement(content));
      }
      catch (final Exception e)
      {
         LOG.error(
               ERROR_WHILE_GENERATING_THE_CUSTOMER_COUNTERPARTY_ASSOCIATION_SCREEN,
               e);

         // Any failure above, including a failed ownership check, becomes a localized
         // FEATURES_ACTION_KO error screen.
         return new GTPException(data, "Error while generating the ", e).toECS(
               language, "FEATURES_ACTION_KO");
      }
   }

   /**
    * Check if the Counterparty associated to a user at Maker's
    * and checker's screen.
    * Once the user has checked the details of the counterparty he is associating
    * to the customer.This s pecifies the decision.
    *
    * @param data Contains the data that describes the current
    *           request
    * @return Tells how the State and Template have to be transformed before display (in this
    *         case an ASCII string is returned to display just a short message).
    */
   public ElementContainer checkCounterPartyCustomerMC(final RunData data)
   {
      final GTPUser user = (GTPUser) data.getUser();
      final String featureId = data.getParameters().getString(
            "featureid", null);
      final String language = user.getLanguage();
      // operation and tnxid are read without defaults and passed directly into the parameter map
      // and the transaction lookup.
      final String operation = data.getParameters().getString("operation");
      final String tnxId = data.getParameters().getString("tnxid");

      try
      {
         final GTPCompany currentCompany = GTPSecurity
               .getCompany(user.getCompany());

         // With no feature id the method logs and returns FEATURES_KO without reading the
         // database.
         if (StringUtils.isEmpty(featureId))
         {
            MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user,
                  operation);
            return new ElementContainer(new ClearElement(Localization
                  .getGTPString(language, FEATURES_KO)));
         }
         // The pending transaction is loaded by beneficiary id and transaction id; the checker
         // screen shows this pending version, not the live record.
         final StaticBeneficiaryTnx staticBeneficiaryTnx = new StaticBeneficiaryTnx();
         final BulkReferencesSet referencesSet = new BulkReferencesSet();
         referencesSet.add(new BulkReference(BENEFICIARY_ID,
               featureId));
         referencesSet.add(new BulkReference(TNX_ID, tnxId));
         staticBeneficiaryTnx.retrieveFromDB(referencesSet);

         // The anchor company comes from the transaction's company id, and its owner must be the
         // user's company.
         final GTPCompany masterBenComp = GTPSecurity
               .getCompany(staticBeneficiaryTnx.getCompany_id().getValue()
                     .intValue());
         // Check that we are same bank
         if (!masterBenComp.getOwner_id().equals(user.getCompanyId()))
         {
            // Unlike validateUser, which throws, a mismatch here returns the plain FEATURES_KO
            // text instead of an error screen.
            return new ElementContainer(new ClearElement(Localization
                  .getGTPString(language, FEATURES_KO)));
         }
         final String stylesheet = URLAliasesResourceProvider.STYLESHEET_SY_CPTY_CUSTOMER_ASSN_URL;

         final Map dic = new HashMap();
         dic.put("nextscreen", data.getScreen());
         dic.put(
               "option",
               "COUNTERPARTY_CUST_MAINTENANCE_MC");
         // operation is forwarded to the stylesheet here, which the assign screen does not do.
         dic.put("operation", operation);
         dic.put("rundata", data);
         dic.put(OWNER_NAME, masterBenComp.getName());
         // The "checker" screen mode marks this page as the checker's view of the pending
         // transaction.
         dic.put(MC_SCREEN_MODE, CHECKER);
         dic.put(
               "token",
               SecurityUtils.generateSecurityToken(
                     user.getCompany_abbv_name() + user.getIdAsString(), data));
         // Passes the later of the maker and checker timestamps, in milliseconds, to the page;
         // getPorcessDTTM treats a missing timestamp as zero.
         dic.put("processdttm", this.getPorcessDTTM(staticBeneficiaryTnx));

         // Menu entries for the "CHECK" context are added to the map based on the maker-checker
         // flag and the transaction's type and status codes.
         MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled,
               staticBeneficiaryTnx.getTnx_type_code().getValue(),
               staticBeneficiaryTnx.getTnx_stat_code().getValue(), dic);

         // The pending transaction's XML, not the live counterparty's, is what the stylesheet
         // transforms.
         final String content = ((XSLTService) TurbineServices.getInstance()
               .getService("XSLTService")).transform(new StreamSource(
               new StringReader(staticBeneficiaryTnx.toXML(language))),
               PortalResources.getResource(stylesheet), dic);

         // The audit context records the transaction being checked.
         Audit.updateContext(data, staticBeneficiaryTnx);
         return new ElementContainer(new ClearElement(content));
      }
      catch (final Exception e)
      {
         LOG.error(
               ERROR_WHILE_GENERATING_THE_CUSTOMER_COUNTERPARTY_ASSOCIATION_SCREEN,
               e);
         return new GTPException(data,
               ERROR_WHILE_GENERATING_THE_CUSTOMER_COUNTERPARTY_ASSOCIATION_SCREEN,
               e).toECS(language, "FEATURES_ACTION_KO");
      }
   }

   /**
    * If the Maker wants to modify the counterparty data after
    * returning it.
    * @param data Contains the data that describes the current
    *           request
    * @return Tells how the State and Template have to be transformed before display (in this
    *         case an ASCII string is returned to display just a short message).
    */
   public ElementContainer modifyReturnedCustomerCounterPartyMC(
         final RunData data)
   {
      final GTPUser user = (GTPUser) data.getUser();
      // featureid falls back to the beneficiary_id parameter, so either request name identifies
      // the counterparty.
      final String featureId = data.getParameters().getString(
            "featureid",
            data.getParameters().getString(BENEFICIARY_ID));
      final String language = user.getLanguage();
      final String operation = data.getParameters().getString("operation");
      final String tnxId = data.getParameters().getString(
            "tnxid");
      final StringBuilder xmlResult = new StringBuilder();
      try
      {
         final GTPCompany currentCompany = GTPSecurity
               .getCompany(user.getCompany());
         // A missing id in both parameters stops the method with FEATURES_KO before any lookup.
         if (StringUtils.isEmpty(featureId))
         {
            MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user,
                  operation);
            return new ElementContainer(new ClearElement(Localization
                  .getGTPString(language, FEATURES_KO)));
         }
         // The returned transaction is loaded by beneficiary id and transaction id; its values are
         // what the maker edits.
         final StaticBeneficiaryTnx staticBeneficiaryTnx = new StaticBeneficiaryTnx();
         final BulkReferencesSet referencesSet = new BulkReferencesSet();
         referencesSet.add(new BulkReference(BENEFICIARY_ID,
               featureId));
         referencesSet.add(new BulkReference(TNX_ID, tnxId));
         staticBeneficiaryTnx.retrieveFromDB(referencesSet);
         final String tnxStatCode = staticBeneficiaryTnx.getTnx_stat_code()
               .getValue();
         final String tnxTypeCode = staticBeneficiaryTnx.getTnx_stat_code()
               .getValue();

         final Integer makerId = staticBeneficiaryTnx.getMaker_id().getValue();
         final Integer checkerId = staticBeneficiaryTnx.getChecker_id()
               .getValue();

         // The anchor is resolved from the transaction's company id and checked by validateUser,
         // which throws when the user's company does not own it.
         final GTPCompany masterBenComp = GTPSecurity
               .getCompany(staticBeneficiaryTnx.getCompany_id().getValue()
                     .intValue());

         this.validateUser(user, masterBenComp);

         // The same status, same-user, same-company and concurrent-modification checks used by
         // approve and revert run before the edit form is built.
         final ElementContainer elementCont = this.presSubmitValidation(data,
               user, language, operation, staticBeneficiaryTnx);
         if (!elementCont.isEmpty())
         {
            return elementCont;
         }

         // Unlike the assign screen, the candidate list is always built here, from the user's own
         // company's customers of the two types, minus the anchor.
         final List<String> typeLst = new ArrayList<String>();
         typeLst.add("03");
         typeLst.add("06");
         final CompanySet customers = GTPSecurity.getCustomers(currentCompany,
               typeLst);
         customers.remove(masterBenComp);

         final List customerLst = customers.getCompanies();
         int i = 0;
         while (i < customerLst.size())
         {
            final GTPCompany comp = (GTPCompany) customerLst
                  .get(i);
            xmlResult.append(COMPANY_ABBV_NAME);
            xmlResult.append(comp.getAbbv_name());
            xmlResult.append(ABBV_NAME_COMPANY);
            ++i;
         }
         // The fragments are stored on the transaction's presentation fields, because the
         // transaction's XML is what gets rendered.
         staticBeneficiaryTnx.getPresentationFields().put(COMPANIES,
               xmlResult.toString());
         final String stylesheet = URLAliasesResourceProvider.STYLESHEET_SY_CPTY_CUSTOMER_ASSN_URL;
         final Map dic = new HashMap();

         dic.put("nextscreen", data.getScreen());
         dic.put(
               "option",
               "COUNTERPARTY_CUST_MAINTENANCE_MC");
         dic.put("rundata", data);
         dic.put(OWNER_NAME, masterBenComp.getName());
         // Screen mode is the same "checker" value as the CHECKER constant, combined with edit
         // display mode below.
         dic.put(MC_SCREEN_MODE, "checker");
         dic.put(
               "token",
               SecurityUtils.generateSecurityToken(
                     user.getCompany_abbv_name() + user.getIdAsString(), data));
         dic.put("processdttm", this.getPorcessDTTM(staticBeneficiaryTnx));
         // Edit mode lets the maker change the returned values instead of only viewing them.
         dic.put("displaymode", "edit");
         // Menu entries for the "MODIFY_RETURN" context come from the transaction's type and
         // status codes.
         MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled,
               staticBeneficiaryTnx.getTnx_type_code().getValue(),
               staticBeneficiaryTnx.getTnx_stat_code().getValue(), dic);

         // The transaction's XML is transformed with the shared stylesheet and this map.
         final String content = ((XSLTService) TurbineServices.getInstance()
               .getService("XSLTService")).transform(new StreamSource(
               new StringReader(staticBeneficiaryTnx.toXML(language))),
               PortalResources.getResource(stylesheet), dic);
         // The audit context records the transaction being modified.
         Audit.updateContext(data, staticBeneficiaryTnx);
         return new ElementContainer(new ClearElement(content));
      }
      catch (final Exception e)
      {
         LOG.error(
               ERROR_IN_MODIFYING_THE_RETURNED_CUSTOMER_COUNTERPARTY_ASSSOCIATION,
               e);
         // Failures are rendered as FEATURES_ACTION_KO under the modify-returned label.
         return new GTPException(data,
               ERROR_IN_MODIFYING_THE_RETURNED_CUSTOMER_COUNTERPARTY_ASSSOCIATION,
               e).toECS(language, "FEATURES_ACTION_KO");
      }
   }

   /**
    * Revert the customerCounterparty Association as per Maker's input.
    * @param data Contains the data that describes the current
    *           request
    * @return Tells how the State and Template have to be transformed before display (in this
    *         case an ASCII string is returned to display just a short message).
    */
   public ElementContainer revertCustomerCounterPartyMC(final RunData data)
   {

      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      // The id comes from featureid, falling back to the beneficiary_id parameter.
      final String beneficiary_id = data.getParameters().getString(
            "featureid",
            data.getParameters().getString(BENEFICIARY_ID));
      final String tnxId = data.getParameters().getString(
            "tnxid", null);
      final StaticBeneficiary staticBeneficiary = new StaticBeneficiary();
      final String operation = data.getParameters().getString("operation", null);

      try
      {

         // With no id the method returns FEATURES_KO before any database or transaction work.
         if (StringUtils.isEmpty(beneficiary_id))
         {
            MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user,
                  operation);
            return new ElementContainer(new ClearElement(Localization
                  .getGTPString(language, FEATURES_KO)));
         }
         final StaticBeneficiaryTnx staticBeneficiaryTnx = new StaticBeneficiaryTnx();
         BulkReferencesSet referencesSet = new BulkReferencesSet();
         referencesSet.add(new BulkReference(BENEFICIARY_ID, beneficiary_id));
         referencesSet.add(new BulkReference(TNX_ID, tnxId));
         // The pending transaction is loaded by beneficiary id and transaction id; it is the only
         // record this method saves.
         staticBeneficiaryTnx.retrieveFromDB(referencesSet);
         final String tnxStatCode = staticBeneficiaryTnx.getTnx_stat_code()
               .getValue();
         final String tnxTypeCode = staticBeneficiaryTnx.getTnx_stat_code()
               .getValue();

         final Integer makerId = staticBeneficiaryTnx.getMaker_id().getValue();
         final Integer checkerId = staticBeneficiaryTnx.getChecker_id()
               .getValue();

         referencesSet = new BulkReferencesSet();
         referencesSet.add(new BulkReference(BENEFICIARY_ID, beneficiary_id));
         // The live counterparty is loaded because the non-return branch fills the transaction
         // from it with completeWith.
         staticBeneficiary.retrieveFromDB(referencesSet);
         final GTPCompany anchorCompany = GTPSecurity
               .getCompany(staticBeneficiaryTnx.getCompany_id().getValue()
                     .intValue());

         // These arguments use the counterparty's abbreviated name from the transaction and are
         // formatted into the FEATURES_ACTION_OK success text.
         final Object[] args = MakerCheckerTools.getLocalizationArguments(
               language, operation, "FEATURES_COUNTERPARTY",
               staticBeneficiaryTnx.getAbbv_name().getValue());

         // The ownership check runs before presSubmitValidation, so a user from another bank gets
         // the error screen, not a validation message.
         this.validateUser(user, anchorCompany);

         final ElementContainer elementCont = this.presSubmitValidation(data,
               user, language, operation, staticBeneficiaryTnx);
         if (!elementCont.isEmpty())
         {
            return elementCont;
         }

         // Checker id and time are stamped before choosing the branch, so both outcomes record who
         // acted and when.
         final Timestamp time = new Timestamp(System.currentTimeMillis());
         staticBeneficiaryTnx.getChecker_dttm().setValue(time);
         staticBeneficiaryTnx.getChecker_id().setValue(
               Integer.valueOf(user.getId()));
         // With RETURN_FEATURES the status becomes "54" and only the return comments are taken
         // from the submitted XML; every other operation falls to the completeWith branch.
         if (operation.equals("RETURN_FEATURES"))
         {
            staticBeneficiaryTnx
                  .getTnx_stat_code()
                  .setValue("54");
            final String transactiondata = data.getParameters().getString(
                  "transactiondata", null);
            final String xmlString = data.getParameters().getString(
                  "transactiondata", null);
            // The submitted transaction XML is parsed into a throwaway transaction object, which
            // exists only to supply its return comments.
            final StaticBeneficiaryTnx beneficiaryTnx = new StaticBeneficiaryTnx(
                  xmlString, language);
            // set the return comments field
            staticBeneficiaryTnx.getReturn_comments().setValue(
                  beneficiaryTnx.getReturn_comments().getValue());
         }
         // Handle Cancel Tnx
         else
         {
            // completeWith fills the transaction from the live counterparty before its status is
            // set to "52".
            staticBeneficiaryTnx.completeWith(staticBeneficiary);
            staticBeneficiaryTnx
                  .getTnx_stat_code()
                  .setValue("52");
         }
         // Start transaction
         PoolBrokerService.beginTransaction();
         // save tnx
         staticBeneficiaryTnx.saveIntoDB();
         // The transaction covers the single transaction save; the live counterparty is not saved
         // by this method.
         PoolBrokerService.commitTransaction();
         Audit.updateContext(data, staticBeneficiaryTnx);
         // The localized FEATURES_ACTION_OK pattern is filled from the arguments built from the
         // operation, feature key and abbreviated name.
         return new ElementContainer(new ClearElement(MessageFormat.format(
               Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));
      }
      catch (final Exception e)
      {
         // Any failure is logged, rolled back and rendered with ERROR_MSG_SAVE_CPTY_COMP_ASC.
         LOG.error("Exception while reverting the customer and counteparty" +
               " association", e);

         try
         {
            // Rollback failures are logged only, so the original exception still drives the error
            // screen.
            PoolBrokerService.rollbackTransaction();
         }
         catch (final Exception ee)
         {
            new GTPException(ee);
            LOG.error(ERROR_WHILE_ROLLING_BACK_THE_TRANSACTION, ee);
         }
         // The interface data source temp value is removed the same way as in the other action
         // methods.
         data.getTemplateInfo().removeTemp("__interface_data_source");
         return new GTPException(data, "Revert Customer - Counterparty " +
               "association", e).toECS(language,
               ERROR_MSG_SAVE_CPTY_COMP_ASC);
      }
   }

   /**
    * Save the Customer Counterparty after the user has checked
    * the details of the counterparty he is associating the
    * company with and presses approve.
    * @param data Contains the data that describes the current
    *           request
    * @return Tells how the State and Template have to be transformed before display (in
    *         this case an ASCII string is returned to display just a short message).
    */
   public ElementContainer saveCoputerpartyCustomerAssn(final RunData data)
   {
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      // transactiondata is the submitted counterparty XML; only its cpty_cust_code and
      // cpty_company fields are used.
      final String xmlString = data.getParameters()
            .getString("transactiondata", null);
      final String beneficiary_id = data.getParameters().getString(
            BENEFICIARY_ID, null);
      final String tnxId = data.getParameters().getString("tnxid", null);
      final StaticBeneficiary staticBeneficiary = new StaticBeneficiary();
      String operationType = "20";
      GTPCompany beneficiaryCompany = null;
      GTPUser beneficiaryUser = null;
      CustomerReferenceSet counterpartyReferences = null;
      GTPMessage successMessage = null;
      // The two submitted values are copied into new field objects added to the live record,
      // rather than adding the parsed record's own fields as the approve path does with the
      // transaction's.
      final StringField cptyCustCode = new StringField(2);
      final StringField cptyComp = new StringField(35);

      try
      {
         // Parsing the submitted XML comes first, so malformed data fails before the live record
         // is loaded.
         final StaticBeneficiary beneficiary = new StaticBeneficiary(xmlString,
               language);
         // retrieve the beneficiary record
         BulkReferencesSet referencesSet = new BulkReferencesSet();
         // The live counterparty is loaded by beneficiary id, and the submitted customer code and
         // company are then added to its object data.
         referencesSet.add(new BulkReference(BENEFICIARY_ID, beneficiary_id));
         staticBeneficiary.retrieveFromDB(referencesSet);
         cptyCustCode.setValue(beneficiary.getObjectData()
               .getField(CPTY_CUST_CODE).getStringValue());
         cptyComp.setValue(beneficiary.getObjectData().getField(CPTY_COMPANY)
               .getStringValue());
         staticBeneficiary.getObjectData().addField(CPTY_CUST_CODE,
               cptyCustCode);
         staticBeneficiary.getObjectData().addField(CPTY_COMPANY, cptyComp);
         // The anchor is resolved from the live record's company id, then checked against the
         // user's company by validateUser.
         final GTPCompany anchorCompany = GTPSecurity
               .getCompany(staticBeneficiary.getCompany_id().getValue()
                     .intValue());
         // check if same bank
         this.validateUser(user, anchorCompany);
         // With maker-checker on, nothing in the live data changes: a pending transaction built
         // from the live record plus the submitted fields is stored, and
         // approveCustomerCounterPartyAssnMC applies it later.
         if (makerCheckerEnabled)
         {
            // A single timestamp is taken for the maker time on the new transaction.
            final Timestamp time = new Timestamp(System.currentTimeMillis());
            // We creates a Static BenificiaryTnx object
            // from the object
            final StaticBeneficiaryTnx beneficiaryTnx = new StaticBeneficiaryTnx(
                  staticBeneficiary);
            // if not supplied id, we generate one
            if (StringUtils.isEmpty(tnxId))
            {
               // A supplied tnxid reuses that id; an empty one gets a fresh id from
               // TransactionIdGenerator.
               beneficiaryTnx.getTnx_id().setValue(
                     TransactionIdGenerator.generate());
            }
            else
            {
               beneficiaryTnx.getTnx_id().setValue(tnxId);
            }

            // assign the status as well as the maker details
            beneficiaryTnx
                  .getTnx_stat_code()
                  .setValue("02");
            // set the transction type as add
            beneficiaryTnx.getTnx_type_code().setValue("01");
            // Status "02" and type "01" plus the maker time and id are what presSubmitValidation
            // later compares against the checker; the save below runs without an explicit
            // transaction.
            beneficiaryTnx.getMaker_dttm().setValue(time);
            beneficiaryTnx.getMaker_id().setValue(
                  Integer.valueOf(user.getId()));
            // Store the Tnx object.
            beneficiaryTnx.saveIntoDB();

            // The message arguments are the counterparty's abbreviated name and the anchor's
            // abbreviated name.
            final Object[] args = new Object[] {
                  beneficiaryTnx.getAbbv_name().getValue(),
                  anchorCompany.getAbbv_name() };
            successMessage = new GTPMessage(language,
                  "ACTION_SAVE_CUSTOMER_COUNTERPARTY_ASC_MC_OK", args);
            return successMessage;
         }

         // Direct path with maker-checker off: the association is applied immediately, with the
         // same two branches as the approval.
         final CounterPartyService cptyService = CounterPartyUtils
               .getCounterPartyService();
         // The customer code is read from the live record, where the submitted value was added
         // above.
         final BulkField counterPartyCustCode = staticBeneficiary
               .getObjectData().getField(CPTY_CUST_CODE);
         // If 01 create a company and a user
         // for the counterparty
         if (counterPartyCustCode != null
               && "01".equals(counterPartyCustCode
                     .getStringValue()))
         {
            // The global group is used only for assigning the computed roles to the new user.
            final GTPGroup globalGroup = GTPSecurity.getGroup("global");
            // Roles are computed from the anchor and counterparty, and collaboration roles are
            // added to the same set.
            final GTPRoleSet grantedRoleSet = StaticDataUtils.buildFSCMRoles(
                  anchorCompany, staticBeneficiary);

            StaticDataUtils.buildCounterpartyCollaborationRoles(
                  staticBeneficiary, grantedRoleSet);
            // create the counter party company.
            beneficiaryCompany = cptyService.createFSCMCompany(
                  staticBeneficiary, anchorCompany);
            // create the counter party user.
            beneficiaryUser = cptyService.createFSCMUser(beneficiaryCompany);
            // Start transaction
            PoolBrokerService.beginTransaction();
            // As in approve, the company and user objects are built before the transaction and the
            // company file is populated inside it.
            final GTPCompanyFile companyFile = new GTPCompanyFile();
            // The anchor's owner bank is the only attached bank and later gets the relation grant.
            final GTPCompany bank = Utils.retrieveCompanyData(anchorCompany
                  .getOwner_id().intValue());
            final CompanySet attachedBanks = new CompanySet();
            attachedBanks.add(bank);

            // The same provisioning service instance validates and processes the company file.
            final ProvisioningService provisioningService = StaticDataProvisioningUtils
                  .getProvisioningServiceInstance();
            // create the company file.
            StaticDataProvisioningUtils.populateCompanyFile(companyFile, data,
                  beneficiaryCompany, operationType, beneficiaryUser,
                  counterpartyReferences, grantedRoleSet, staticBeneficiary,
                  attachedBanks);
            // The company file gets the same "01" sub type as in the approval path.
            companyFile.setTemp("operation_sub_type", "01");
            // validate the company file
            cptyService.validateCompany(companyFile, provisioningService);
            // The company is saved only after validateCompany has passed.
            cptyService.saveFSCMCompany(staticBeneficiary, beneficiaryCompany,
                  anchorCompany);
            // call the provisioning service
            boolean isUpdated = false;
            // process cpty company.
            isUpdated = CounterPartyUtils.processCompany(companyFile,
                  provisioningService);
            // update company if required.
            this.updateCompany(beneficiaryCompany, companyFile, isUpdated);
            // Grant the relation with the bank
            GTPSecurity.grantRelation(beneficiaryCompany, bank);
            // link the counterparty to the created company
            staticBeneficiary.getBeneficiary_company_abbv_name().setValue(
                  beneficiaryCompany.getAbbv_name());
            // Set the password in the user.
            final String password = CounterPartyUtils
                  .generatePasswordForCounterpartyuser();
            // The generated password is registered with the user and kept in the user's temp map
            // for the success message.
            GTPSecurity.addUser(beneficiaryUser, password);
            this.setpassword(beneficiaryUser, password);
            // assign the roles that we have computed
            CounterPartyUtils.assignRoles(grantedRoleSet, beneficiaryCompany,
                  beneficiaryUser, globalGroup);
            // create the counterparty authorisation.
            cptyService.createCptyAuthorisation(beneficiaryCompany);
            // Save the counterparty object.
            staticBeneficiary.saveIntoDB();
            // save the anchor as a counter party.
            this.saveAnchorAsCounterparty(beneficiaryCompany,
                  staticBeneficiary, anchorCompany, cptyService);
            // Unlike the approval, the counterparty is saved before saveAnchorAsCounterparty here,
            // and no transaction record is updated because none exists on this path.
            PoolBrokerService.commitTransaction();
            Audit.updateContext(data, staticBeneficiary,
                  "Y", true);
            // The success message carries the new user's name, the generated password and the new
            // company's abbreviated name.
            successMessage = new GTPMessage(
                  language,
                  ACTION_SAVE_AUTO_GEN_CUSTOMER_COUNTERPARTY_ASC_SUCCESSFUL,
                  new Object[] { beneficiaryUser.getUserName(),
                        beneficiaryUser
                              .getTemp(CPTY_PASSWORD),
                        beneficiaryUser.getCompany_abbv_name() });
            // The completion of the company creation is logged at info level.
            LOG.info(COMPANY_CREATION_FOR_THE_COUNTERPARTY_IS_COMPLETE);
            // The company file is exposed as the interface data source, the same way as in the
            // approval.
            final Map interfaceParameters = new HashMap(1);
            interfaceParameters.put("COMPANY_FILE", companyFile);
            data.getTemplateInfo().setTemp("__interface_data_source",
                  interfaceParameters);
            // assign the options so that it displays the company page

            final RequestParametersSet paramsModifySet = new RequestParametersSet()
                  .add(new RequestParameter("featureid",
                        beneficiaryCompany.getAbbv_name()))
                  .add(new RequestParameter(
                        "option",
                        "CUSTOMER_ACCOUNT_MAINTENANCE_MC"))
                  .add(new RequestParameter("operation",
                        "MODIFY_FEATURES"));

            // The link to the new company's modify screen is built from the same parameter set
            // used for the permission check.
            final A anchorModify = AnchorBuilder.newPOSTAnchor(Localization
                  .getGTPString(language, COMPANY_URL), data.getScreen(),
                  paramsModifySet);
            //Generating the token.
            final ElementContainer root = new ElementContainer();
            root.addElement(successMessage);
            // The token is built from the company abbreviated name and user id, as generateToken
            // always does.
            final String token = this.generateToken(data, user);
            // The hidden token sits in a widgetContainer div after a line break.
            final Div container = new Div();
            container.setClass(WIDGET_CONTAINER);
            final HiddenField hiddenField = new HiddenField(
                  "token");
            hiddenField.setValue(token);
            container.addElement(hiddenField);
            root.addElement(new BR());
            root.addElement(container);
            // The user's ACL and entities decide whether the modify link is shown.
            boolean hasPermission = GTPSecurityCheck.hasPermission(
                  ((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
                        .getPermissionFromParameters("",
                              paramsModifySet), ((GTPUser) data.getUser())
                        .getEntities());
            // addAnchor skips the link when permission is missing.
            addAnchor(anchorModify, root, hasPermission);
            return root;
         }
         // Non auto generate customer
         // Association of counter party with a company started.
         PoolBrokerService.beginTransaction();
         // last step, assign the cpty_company.
         staticBeneficiary.getBeneficiary_company_abbv_name().setValue(
               beneficiary.getObjectData().getField(CPTY_COMPANY)
                     .getStringValue());
         // The linked company name comes from the submitted XML's cpty_company, and the save runs
         // inside the transaction begun just before.
         staticBeneficiary.saveIntoDB();
         // The existing company is found by that abbreviated name and passed to
         // saveAnchorAsCounterparty.
         beneficiaryCompany = GTPSecurity.getCompany(beneficiary
               .getObjectData().getField(CPTY_COMPANY).getStringValue());
         // asscociate anchor as counterparty
         this.saveAnchorAsCounterparty(beneficiaryCompany, staticBeneficiary,
               anchorCompany, cptyService);
         // The counterparty update and the anchor-as-counterparty record commit together.
         PoolBrokerService.commitTransaction();
         Audit.updateContext(data, staticBeneficiary, "Y",
               true);
         // A plain success message with no arguments is returned for the link-existing branch.
         successMessage = new GTPMessage(language,
               ACTION_SAVE_CUSTOMER_COUNTERPARTY_ASC_OK, new Object[] {});
         // The interface data source is the live counterparty in this branch.
         data.getTemplateInfo().setTemp("__interface_data_source",
               staticBeneficiary);
         return successMessage;
      }
      catch (final GTPBusinessValidationException e)
      {
         // Business validation failures roll back and show the exception's own localized message.
         LOG.error("Error while validating.", e);
         try
         {
            // Rollback failures are logged, not rethrown.
            PoolBrokerService.rollbackTransaction();
         }
         catch (final Exception ee)
         {
            LOG.error(ERROR_WHILE_ROLLING_BACK_THE_TRANSACTION, ee);
         }
         final ElementContainer root = new ElementContainer();
         root.addElement(e.getMessageFromKey(user.getLanguage()));
         return root;
      }
      catch (final Exception e)
      {
         // Any other failure is logged before rollback.
         LOG.error("Exception while associating a company to a counterparty", e);
         try
         {
            PoolBrokerService.rollbackTransaction();
         }
         catch (final Exception ee)
         {
            new GTPException(ee);
            LOG.error(ERROR_WHILE_ROLLING_BACK_THE_TRANSACTION, ee);
         }
         // The interface data source temp value is cleared before the error screen is built.
         data.getTemplateInfo().removeTemp("__interface_data_source");
         return new GTPException(data, SAVE_CUSTOMER_COUNTERPARTY_ASSOCIATION,
               e).toECS(language, ERROR_MSG_SAVE_CPTY_COMP_ASC);

      }
   }

   /**
    * Add anchor making security check.
    * @param anchorModify
    * @param root
    * @param hasPermission
    */
   protected void addAnchor(final A anchorModify, final ElementContainer root,
         boolean hasPermission)
   {
      // A false flag leaves the container unchanged.
      if (hasPermission)
      {
         root.addElement(anchorModify);
      }

   }

   /**
    * Generates the token.
    * @param data
    * @param user
    * @return the security token
    * @throws GTPException 
    */
   protected String generateToken(final RunData data, final GTPUser user)
         throws GTPException
   {
      // Returns the token, or throws; it never returns null on success.
      String token = null;
      try
      {
         // The token input is the company abbreviated name followed by the user id, the same
         // string the screen methods pass to generateSecurityToken directly.
         token = SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
               + user.getIdAsString(), data);
      }
      catch (final GTPException e)
      {
         LOG.error("Error while generating the token", e);
         // The failure is logged and rethrown as a new GTPException wrapping the original.
         throw new GTPException(e);
      }

      return token;
   }

   /**
    * Pre Submission Validation checks for the operation.
    * @param data
    * @param user
    * @param language
    * @param operation
    * @param staticBeneficiaryTnx
    * @return ElementContainer
    * @throws GTPException
    */
   protected ElementContainer presSubmitValidation(final RunData data,
         final GTPUser user, final String language, final String operation,
         final  StaticBeneficiaryTnx staticBeneficiaryTnx) throws GTPException
   {
      // Returning this empty container means all four checks passed; callers test isEmpty to
      // decide whether to continue.
      ElementContainer elementCont = new ElementContainer();
      final String tnxStatCode = staticBeneficiaryTnx.getTnx_stat_code()
            .getValue();
      final String tnxTypeCode = staticBeneficiaryTnx.getTnx_type_code()
            .getValue();
      final Integer makerId = staticBeneficiaryTnx.getMaker_id().getValue();
      final Integer checkerId = staticBeneficiaryTnx.getChecker_id().getValue();

      // Checks run in a fixed order: valid operation for status and type, maker versus checker,
      // company match, then concurrent modification; the first failure returns its localized
      // message.
      if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode,
            tnxTypeCode))
      {
         MakerCheckerTools.LogException(this.getClass(),
               ERROR_ACTION_NOT_IN_VALID_STATE, user, operation);
         return new ElementContainer(new ClearElement(Localization
               .getGTPString(language, ERROR_ACTION_NOT_IN_VALID_STATE)));
      }

      try
      {
         // Any exception from the maker-checker identity check is rethrown as a GTPException, so
         // callers show an error screen rather than a validation message.
         if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId,
               checkerId, tnxStatCode, tnxTypeCode))
         {
            MakerCheckerTools.LogException(this.getClass(),
                  MAKER_CHECKER_SAME_KO, user, operation);
            elementCont = new ElementContainer(new ClearElement(Localization
                  .getGTPString(language, MAKER_CHECKER_SAME_KO)));
            return elementCont;
         }
      }
      catch (final Exception e)
      {
         LOG.error("Error - Unable to retrieve User ACL", e);
         throw new GTPException(data, "Unable to retrieve User ACL", e);
      }

      try
      {
         // The error comes when the company check returns false, that is, when
         // isMakerCheckerCompanySame reports no match.
         if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation,
               makerId, checkerId))
         {
            MakerCheckerTools.LogException(this.getClass(),
                  MAKER_CHECKER_SAME_COMPANY_KO, user, operation);
            elementCont = new ElementContainer(new ClearElement(Localization
                  .getGTPString(language, MAKER_CHECKER_SAME_COMPANY_KO)));
            return elementCont;
         }
      }
      catch (final GTPException e)
      {
         LOG.error("Error - Maker checker Approve: Maker or checker Unknown", e);
         // A GTPException from the company check is logged and replaced by a new GTPException with
         // a fixed message.
         throw new GTPException(data,
               "Maker checker Approve: Maker or checker Unknown");
      }

      // The concurrent-modification check compares the stored maker and checker timestamps through
      // isAlreadyModified.
      try
      {
         // a cancellation is never rejected as a concurrent modification
         if (!"CANCEL_FEATURES".equals(operation)
               && MakerCheckerTools.isAlreadyModified(data,
                     staticBeneficiaryTnx.getMaker_dttm().getValue(),
                     staticBeneficiaryTnx.getChecker_dttm().getValue()))
         {
            // A detected concurrent change is logged and returned as the localized
            // concurrent-modification message.
            MakerCheckerTools.LogException(this.getClass(),
                  ERROR_ACTION_CONCURRENT_MODIFICATION, user, operation);
            elementCont = new ElementContainer(new ClearElement(Localization
                  .getGTPString(language, ERROR_ACTION_CONCURRENT_MODIFICATION)));
            return elementCont;
         }
      }
      catch (final GTPException e)
      {
         LOG.error("Error while reverting the Customer and Counter Party Ascn",
               e);
         // A GTPException from this check is rethrown wrapped under the revert label, whichever
         // operation was running.
         throw new GTPException(data, "Revert Customer Counterparty "
               + "Association", e);
      }
      // Reaching this point returns the empty container created at the start.
      return elementCont;
   }

   /**
    * Stores the anchor as Counterparty.
    * @param beneficiaryCompany
    * @param beneficiary
    * @param anchorCompany
    * @param cptyService
    */
   protected void saveAnchorAsCounterparty(final GTPCompany beneficiaryCompany,
         final StaticBeneficiary beneficiary, final GTPCompany anchorCompany,
         final CounterPartyService cptyService) throws GTPException
   {
      LOG.info("Saving the anchor party as counterparty");
      // The counterparty's entity abbreviated name is read here but used only when a new anchor
      // counterparty record must be created.
      final String anchorEntityAbbvName = beneficiary.getEntity().getValue();
      // The anchor's own counterparty record under the beneficiary company is looked up; it may be
      // null or empty.
      final StaticBeneficiary anchorBeneficiary = cptyService
            .getAnchorAsCounterParty(beneficiaryCompany, anchorCompany);
      // An existing record is updated only when it has no linked company yet; then it gets the
      // anchor's abbreviated name, fscm_enabled "Y", and is saved, while an existing link stays
      // untouched.
      if (anchorBeneficiary != null && !anchorBeneficiary.isEmpty())
      {
         if (anchorBeneficiary.getBeneficiary_company_abbv_name().isNull())
         {
            anchorBeneficiary.getBeneficiary_company_abbv_name().setValue(
                  anchorCompany.getAbbv_name());
            anchorBeneficiary.getFscm_enabled().setValue("Y");
            anchorBeneficiary.saveIntoDB();
         }
      }
      else
      {
         // With no record found, the service creates one for the anchor under the beneficiary
         // company using the entity name.
         cptyService.createAnchorAsCounterParty(beneficiaryCompany,
               anchorCompany, anchorEntityAbbvName);
      }
   }

   /**
    * The Beneficiary Transaction Object is stored with Acknowledge status.
    * @param user
    * @param staticBeneficiaryTnx
    */
   protected void saveBeneficiaryTnx(final GTPUser user,
         final StaticBeneficiaryTnx staticBeneficiaryTnx) throws GTPException
   {
      LOG.info("Updating Benificiary Tnx with Ack status");
      // The current user is stamped as checker with the current time before the status change.
      final Timestamp time = new Timestamp(System.currentTimeMillis());
      staticBeneficiaryTnx.getChecker_id().setValue(
            Integer.valueOf(user.getId()));
      staticBeneficiaryTnx.getChecker_dttm().setValue(time);
      // Status "04" and type "01" are set together, then the transaction is saved within the
      // caller's transaction.
      staticBeneficiaryTnx
            .getTnx_stat_code()
            .setValue("04");
      staticBeneficiaryTnx.getTnx_type_code().setValue("01");
      staticBeneficiaryTnx.saveIntoDB();
   }

   /**
    * Set Password in the User temp hashmap.
    * @param beneficiaryUser
    * @param password
    */
   protected void setpassword(final GTPUser beneficiaryUser,
         final String password)
   {
      // A null password leaves the temp map unchanged, so the success message would get null for
      // the password argument.
      if (password != null)
      {
         beneficiaryUser.setTemp(
               CPTY_PASSWORD,
               password);
      }
   }

   /**
    * Updates the company info if required.
    * @param beneficiaryCompany
    * @param companyFile
    * @param isUpdated
    * @throws GTPException
    */
   protected void updateCompany(final GTPCompany beneficiaryCompany,
         final GTPCompanyFile companyFile, boolean isUpdated)
         throws GTPException
   {
      // The company is written back only when processCompany reported a change; example log text:
      // "Company ABC has been updated by provisioning service ".
      if (isUpdated)
      {
         final StringBuilder info = new StringBuilder();
         info.append(COMPANY).append(beneficiaryCompany.getAbbv_name())
               .append(HAS_BEEN_UPDATED_BY_PROVISIONING_SERVICE);
         LOG.info(info.toString());
         // The company object held in the company file, not beneficiaryCompany, is what gets
         // stored.
         GTPSecurity.updateCompany(companyFile.getCompany());
      }
   }

   /**
    * Checks whether the anchor and the user belong to same
    * company.
    * @param user
    * @param anchorCompany
    */
   protected void validateUser(final GTPUser user,
         final GTPCompany anchorCompany) throws GTPException
   {
      // check if same bank
      if (!anchorCompany.getOwner_id().equals(user.getCompanyId()))
      {
         // The check compares the anchor's owner id with the user's company id; on a mismatch it
         // throws, and each caller's catch block turns that into an error screen.
         throw new GTPException(
               "Approve Customer Counterparty association, company: " + user
                     .getCompanyId());
      }

   }

   /**
    * Calculates the processDttm from maker and checkers dttms.
    * @param staticBeneficiaryTnx
    * @return long processDttm
    */
   protected long getPorcessDTTM(
         final StaticBeneficiaryTnx staticBeneficiaryTnx)
   {

      // Returns the later of the maker and checker timestamps, in milliseconds.
      LOG.info("comparing the maker and checker date.");
      final Date makerDTTM = staticBeneficiaryTnx.getMaker_dttm().getValue();
      final Date checkerDTTM = staticBeneficiaryTnx.getChecker_dttm()
            .getValue();
      // A missing timestamp counts as zero; with maker 1000 and checker null the result is 1000,
      // and with both null it is 0.
      final long makerDTTMLong = makerDTTM == null ? 0 : makerDTTM.getTime();
      final long checkerDTTMLong = checkerDTTM == null ? 0 : checkerDTTM
            .getTime();
      // When both timestamps are equal, the checker value is returned, which is the same number.
      return makerDTTMLong > checkerDTTMLong ? makerDTTMLong : checkerDTTMLong;
   }

}
