/*
 * Runs a portlet's maker-checker screens and actions for the entities of a customer company: add,
 * modify, view and checker forms, saving new or changed entities, approving, returning, reverting
 * and deleting. Screen methods build an entity_record XML string from either the live entity file
 * or a pending transaction file. They add lookup sections such as subscription packages, account
 * types and role lists, and render the result with one of two stylesheets chosen per bank by a
 * configuration flag. Save methods parse the posted transactiondata XML and stamp maker,
 * transaction and company fields onto the header and onto each reference, account and role row.
 * They then either store a pending transaction when maker-checker is on or write the live entity
 * tables, inside a PoolBrokerService transaction that the catch block rolls back; role
 * descriptions come from companyRolesMap, which createCompanyRolesMap must fill first.
 */
package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.AccountTnx;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.entity.common.EntityTnx;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.EntityReference;
import com.oblatro.portal.product.util.EntityReferenceTnx;
import com.oblatro.portal.product.util.EntityRole;
import com.oblatro.portal.product.util.EntityRoleTnx;
import com.oblatro.portal.product.util.ProvisioningMessageUtil;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackage;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackageFile;
import com.oblatro.portal.systemfeatures.entity.EntityFile;
import com.oblatro.portal.systemfeatures.entity.EntityFileTnx;
import com.oblatro.portal.systemfeatures.entity.UserEntityFile;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.StringReader;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

/**
 * Customer Entity Maker Checker MC Portlet
 * 
 */
@SuppressWarnings({"PMD.AvoidDuplicateLiterals", "PMD.AvoidUsingSql", "PMD.GodClass"})
public class BSFCustomerEntityMCPortlet extends ActionPortlet
{
   private static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode";

   private static final String NEXTSCREEN = "nextscreen";

   private static final String ALLOW_DRAFT_MODE = "allowDraftMode";

   public static final String COMPANY = "company";

   // Read once, when the portlet object is built, because the field is final and initialised
   // inline. Every add, save and delete path branches on it, choosing between storing a pending
   // transaction for a checker and writing the live entity tables at once. Each screen also passes
   // it to the stylesheet as isMakerCheckerMode.
   private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

   protected static final String MC_HIDE_STANDARD_MENU = "hideStandardMenu";

   private static final String DRAFT_MODE = "draftMode";

   private static final String DISPLAYMODE = "displaymode";

   private static final String MAKER_CHECKER_STATE = "makerCheckerState";

   private static final String CAN_CHECKER_RETURN_COMMENTS = "canCheckerReturnComments";

   private static final String CHECKER_RETURN_COMMENTS_MODE = "checkerReturnCommentsMode";

   private static final String ALLOW_RETURN_ACTION = "allowReturnAction";

   private static final String MC_SCREEN_MODE = "screenMode";

   private static final String FORM_VIEW_MODE = "view";

   private static final String INTERFACE_SUFFIX = "interface";

   // Together with INTERFACE_SUFFIX this prefix forms the per-bank configuration key that each
   // screen method reads. For a user whose company abbreviation is ABC the key is
   // bwcif.ABC.interface. When the key is absent, the default false selects the standard
   // stylesheet rather than the interface one.
   private static final String BWCIF_PREFIX = "bwcif";

   private static final String FEATURES_DELETE_DEFAULT_ENTITY = "FEATURES_DELETE_DEFAULT_ENTITY";

   private static final String ACTION_SAVE_ENTITY_SUCCESSFULL = "ACTION_SAVE_ENTITY_SUCCESSFULL";

   // The constant's name and its message key differ. This key is used when a direct, non
   // maker-checker save of a new entity finds an existing abbreviated name. The maker-checker path
   // of the same save uses a literal key instead.
   private static final String FEATURES_CUSTOMER_ENTITY_ALREADY_EXIST =
      "FEATURES_ENTITY_ABBV_NAME_EXISTS";

   // Maps a role id to its description for the customer company being saved. createCompanyRolesMap
   // only adds to it and no method here removes entries, so it keeps ids from earlier requests and
   // earlier companies; a later put for the same id replaces the description. The save methods
   // read it when setting each role row's description and fall back to the role name when an id is
   // missing.
   private final Map companyRolesMap = new HashMap();

   // Builds the add form from an empty transaction file tied to the company named in the company
   // parameter. The XML gets legal types, the bank's subscription packages, role lists built with
   // isNew true, account types, an empty reference list and an enable_additional_role marker. The
   // stylesheet receives the screen, option, company, maker-checker flag, draft permission and a
   // security token. The Audit context is set to the new transaction header.
   public ElementContainer addCustomerEntityMC(RunData data)
   {
      // Displays the form to add a new customer entity for the given company
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();

      // Retrieve the company name from parameter
      String companyName = data.getParameters().getString(COMPANY, null);

      // The option
      String option = data.getParameters().getString("option");

      // Arguments {0} and {1} for the localized error texts below: the entity label and the
      // add-action label, both in the user's language.
      Object[] args = {
         Localization.getGTPString(language, "FEATURES_ENTITY"),
         Localization.getGTPString(language, "FEATURES_ACTION_ADD"),};

      String bankAbbvName = user.getCompany_abbv_name();
      // Looked up on each call, so a change to this per-bank key takes effect on the next request.
      // It only decides which of the two stylesheets renders the same XML and dictionary.
      boolean interfaceEnabled =
         JetspeedResources.getBoolean(BWCIF_PREFIX + "." + bankAbbvName + "." + INTERFACE_SUFFIX,
            false);

      try
      {

         GTPCompany updatedCompany = null;
         // The type literal goes to the two-argument company lookup. Any exception there is turned
         // into a FEATURES_IDENTIFY_KO page before any XML is built.
         String companyType = "03";

         // A missing or empty company parameter returns the same FEATURES_IDENTIFY_KO page without
         // a lookup, so updatedCompany is non-null for everything after this block.
         if (companyName != null && companyName.length() != 0)
         {
            try
            {
               updatedCompany = GTPSecurity.getCompany(companyName, companyType);
            }
            catch (Exception e)
            {
               return new GTPException(data, "Add Customer Entity", e).toECS(language,
                  "FEATURES_IDENTIFY_KO", args);
            }
         }
         else
         {
            return new GTPException(data, "Add Customer Entity").toECS(language,
               "FEATURES_IDENTIFY_KO", args);
         }

         StringBuilder xmlBuffer = new StringBuilder();

         xmlBuffer.append("<entity_record>");

         EntityFileTnx entityFileTnx = new EntityFileTnx();
         // Set linked to detail
         entityFileTnx.getEntityTnx().getCompany_abbv_name().setValue(updatedCompany.getAbbv_name());
         // This branch code literal is the same fixed value that the save methods put on every
         // account row and that getAccountTypes uses in its parameter key, so the blank form and
         // later saves agree on it.
         entityFileTnx.getEntityTnx().getBrch_code().setValue("00001");
         entityFileTnx.getEntityTnx().getCompany_id().setValue(updatedCompany.getIdAsString());
         xmlBuffer.append(entityFileTnx.toXML(language));

         // Utils.getLegalTypes writes its section straight into the shared buffer, as do
         // getSubscriptionPackages and getAccountTypes. The order of these appends sets the order
         // of the sections inside entity_record.
         Utils.getLegalTypes(xmlBuffer);
         // get the subscription packages
         getSubscriptionPackages(xmlBuffer, data);

         // Add Customer roles
         xmlBuffer.append(getCustomerEntityRolesTnxXML(data, true, entityFileTnx));

         // Get the account types
         getAccountTypes(xmlBuffer);

         xmlBuffer.append("<customer_reference>");
         xmlBuffer.append("<references/>");
         xmlBuffer.append("</customer_reference>");

         xmlBuffer.append("<enable_additional_role/>");
         xmlBuffer.append("</entity_record>");

         // do the XSL
         Map dic = new HashMap();
         dic.put(NEXTSCREEN, data.getScreen());
         dic.put("option", option);
         dic.put("rundata", data);
         dic.put(COMPANY, companyName);
         dic.put("isMakerCheckerMode", makerCheckerEnabled);
         dic.put("allowDraftMode", Boolean.TRUE);
         dic.put("hideMasterViewLink", "true");
         // Keys in dic are handed to the XSLT service as parameters along with the XML, and
         // rundata passes the request object itself. The token is generated from the user's
         // company abbreviation followed by the user id, for example ABC17 for user 17 of company
         // ABC.
         dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
            + user.getIdAsString(), data));

         // do the XSLT
         String content = "";

         // Both branches feed the same XML and dictionary to the XSLT service and differ only in
         // the stylesheet resource. The else-if condition is always true when reached, so exactly
         // one transform runs.
         if (!interfaceEnabled)
         {

            content =
               ((XSLTService)TurbineServices.getInstance().getService(
                  "XSLTService")).transform(
                  new StreamSource(new StringReader(xmlBuffer.toString())),
                  PortalResources.getResource(
                     URLAliasesResourceProvider.STYLESHEET_SY_ENTITY_MC_URL), dic);

         }

         else if (interfaceEnabled)
         {
            content =
               ((XSLTService)TurbineServices.getInstance().getService(
                  "XSLTService")).transform(
                  new StreamSource(new StringReader(xmlBuffer.toString())),
                  PortalResources.getResource(
                     URLAliasesResourceProvider.STYLESHEET_SY_ENTITY_MC_INTERFACE_URL), dic);

         }

         // update the RunData context
         Audit.updateContext(data, entityFileTnx.getEntityTnx());
         // return
         return new ElementContainer(new ClearElement(content));

      }
      catch (Exception gtpException)
      {
         // Any exception from building the XML, creating the token or running the transform ends
         // here with the generic form error. The earlier returns cover only the company lookup.
         return new GTPException(data, "Add Entities", gtpException).toECS(language,
            "ERROR_MSG_GLOGAL_FORM");
      }

   }

   // Approves a pending entity transaction as checker. The transaction is loaded by entity id,
   // transaction id and the customer company's id, and refused when the checker is its maker.
   // Then, inside one database transaction, it is applied to the live entity tables according to
   // its type code, marked with checker id, time and status "04", saved, and passed to
   // performCustomTask. The success text fills {0} with the entity label and the entity's
   // abbreviated name.
   public ElementContainer approveCustomerEntityMC(RunData data)
   {
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();

      Object[] args = {
         Localization.getGTPString(language, "FEATURES_ENTITY"),
         Localization.getGTPString(language, "FEATURES_ACTION_APPROVED")};

      String entityId = data.getParameters().getString("featureid", null);
      String tnxId = data.getParameters().getString("tnxid");
      String company = data.getParameters().getString(COMPANY, null);

      // featureid and tnxid are both required; company is not checked here.
      if (entityId == null || tnxId == null)
         return new GTPException(data, "Missing input data : Entity").toECS(language,
            "FEATURES_KO");
      try
      {
         GTPCompany entityCompany = GTPSecurity.getCompany(company);

         EntityFileTnx entityFileTnx = new EntityFileTnx();
         // The pending file is loaded first, and the live-form EntityFile is derived from it
         // before any field is changed. What gets written to the live tables is therefore the
         // content the maker submitted.
         entityFileTnx.retrieveEntityTnxFileFromEntityId(entityId, tnxId,
            entityCompany.getIdAsString());
         EntityFile entityFile = entityFileTnx.retrieveEntityFileFromTnxFile();
         // The maker check runs before the database transaction begins, so a refusal leaves
         // nothing to roll back. Example: a transaction made by user 17 cannot be approved by user
         // 17, who gets MAKER_CHECKER_SAME_KO; user 23 passes.
         if (user.getId() == entityFileTnx.getEntityTnx().getMaker_id().getValue().intValue())
         {
            return new GTPException(data,
               "Approve Customer Entity Account: Maker and Checker user cannot be same").toECS(
               language, "MAKER_CHECKER_SAME_KO", args);
         }
         // From here to the commit every write shares one transaction. An exception anywhere,
         // including from performCustomTask, reaches the catch block, which rolls it back.
         PoolBrokerService.beginTransaction();
         GTPCompany userCompany = GTPSecurity.getCompany(user.getCompany_abbv_name());
         Timestamp time = new Timestamp(System.currentTimeMillis());
         entityFileTnx.getEntityTnx().getChecker_id().setValue(Integer.valueOf(user.getId()));
         // Only the header of the transaction file receives the checker id, the status and the
         // checker time. The code here changes no field of the reference, account or role rows.
         entityFileTnx.getEntityTnx().getTnx_stat_code().setValue("04");
         entityFileTnx.getEntityTnx().getChecker_dttm().setValue(time);

         // Save the entity file if it is an add or modify transaction
         if (entityFileTnx.getEntityTnx().getTnx_type_code().getValue().equals("01")
            || entityFileTnx.getEntityTnx().getTnx_type_code().getValue().equals("02"))
         {
            // Delete existing entity file and add tnx file to entity file
            if (entityFileTnx.getEntityTnx().getTnx_type_code().getValue().equals("02"))
            {
               // For a type "02" transaction the stored file for the entity is first removed by
               // entity id and company abbreviation, so the save that follows replaces the stored
               // file. A type "01" transaction skips the removal.
               entityFile.deleteFileByEntityId(entityId, entityCompany.getAbbv_name());
            }
            entityFile.save();

            // ADD BULK REFERENCES
            String reference = null;
            String description = null;
            // Only the first reference row feeds the customer reference record. With no reference
            // rows, both reference and description stay null, and the record is still saved with
            // those nulls.
            Iterator entityReferIterator = entityFile.getEntityReference().iterator();
            if (entityReferIterator.hasNext())
            {
               EntityReference entityRef = (EntityReference)entityReferIterator.next();

               description = entityRef.getDescription().getValue();
               reference = entityRef.getReference().getValue();

            }

            CustomerReference custRefer = new CustomerReference();
            custRefer.setBank(userCompany.getAbbv_name());
            custRefer.setBank_id(userCompany.getIdAsInt());
            custRefer.setCustomer_abbv_name(entityCompany.getAbbv_name());
            custRefer.setCustomer_id(entityCompany.getIdAsInteger());
            custRefer.setDescription(description);
            custRefer.setReference(reference);

            BulkReferencesSet blkRefSet = new BulkReferencesSet();
            blkRefSet.add(new BulkReference("bank_id", userCompany.getIdAsString()));
            blkRefSet.add(new BulkReference("customer_id", entityCompany.getIdAsString()));
            blkRefSet.add(new BulkReference("reference", reference));
            // The customer reference links the approving user's company, as bank, with the
            // entity's customer company. It is written without first looking for an existing row,
            // unlike the direct save of a new entity, which looks one up before saving.
            custRefer.saveIntoDB();

         }

         // Delete all records from entity file that need to be deleted.
         if (entityFileTnx.getEntityTnx().getTnx_type_code().getValue().equals("12"))
         {
            // For the type that delete requests use, the live file is removed. The transaction
            // file itself is kept and saved just below, with its new status, as the record of the
            // approval.
            entityFile.delete();
         }

         // Save the tnx file
         entityFileTnx.save();
         // performCustomTask runs after the saves but before the commit, so a failure while
         // provisioning undoes the approval as well.
         performCustomTask(data, entityFile.getEntity(), entityFileTnx.getEntityTnx()
            .getTnx_type_code().getValue());
         PoolBrokerService.commitTransaction();
         Audit.updateContext(data, entityFileTnx.getEntityTnx());

         // Replacing the first argument turns, for example, the abbreviation E01 into the text
         // Entity (E01) in the success message, while {1} stays the approved label.
         args[0] =
            Localization.getGTPString(language, "FEATURES_ENTITY") + " ("
               + entityFileTnx.getEntityTnx().getAbbv_name().getValue() + ")";

         // All done.
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(
            language, "FEATURES_ACTION_OK"), args)));
      }
      catch (Exception e)
      {
         try
         {
            // If the rollback itself throws, a GTPException is only constructed from its text. The
            // page returned still reports the original exception with FEATURES_ACTION_KO.
            PoolBrokerService.rollbackTransaction();
         }
         catch (Exception ee)
         {
            new GTPException(data, ee.toString());
         }
         return new GTPException(data, "Approve Customer Entity", e).toECS(language,
            "FEATURES_ACTION_KO", args);
      }
   }

   /*
    * Displays a pending entity transaction to the checker.
    * 
    * @param data
    * 
    * @return ElementContainer
    */
   public ElementContainer checkCustomerEntityMC(RunData data)
   {
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      // The checker view reads its parameters without defaults. The pending transaction is loaded
      // with the customer company's id, and the XML holds only the transaction file and its role
      // lists, without the lookup sections that the editable forms add.
      String featureId = data.getParameters().getString("featureid");
      String tnxId = data.getParameters().getString("tnxid");
      String option = data.getParameters().getString("option");
      String company = data.getParameters().getString(COMPANY);
      Object[] args = {
         Localization.getGTPString(language, "FEATURES_ENTITY"),
         Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};

      String bankAbbvName = user.getCompany_abbv_name();
      boolean interfaceEnabled =
         JetspeedResources.getBoolean(BWCIF_PREFIX + "." + bankAbbvName + "." + INTERFACE_SUFFIX,
            false);

      // Retrieve existing information to display
      EntityFileTnx entityFileTnx = new EntityFileTnx();
      StringBuilder xmlString = new StringBuilder();

      try
      {
         GTPCompany entityCompany = GTPSecurity.getCompany(company);
         entityFileTnx.retrieveEntityTnxFileFromEntityId(featureId, tnxId, entityCompany.getIdAsString());

         xmlString.append("<entity_record>");
         xmlString.append(entityFileTnx.toXML(language));
         xmlString.append(getCustomerEntityRolesTnxXML(data, true, entityFileTnx));
         xmlString.append("</entity_record>");
      }
      catch (Exception gtpe)
      {
         return new GTPException(data, "Check Entity ", gtpe).toECS(language,
            "ERROR_MSG_GLOGAL_FORM");
      }

      // do the XSL
      Map dic = new HashMap();
      dic.put(NEXTSCREEN, data.getScreen());
      dic.put("option", option);
      dic.put(COMPANY, company);
      dic.put("rundata", data);
      dic.put(MC_SCREEN_MODE, "checker");
      dic.put(DISPLAYMODE, FORM_VIEW_MODE);
      dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
      // The state is taken from the type code field's toString, where other methods use getValue.
      // The comparisons with "12" below rely on that text, which is also passed to the stylesheet
      // as makerCheckerState.
      String makerCheckerState = entityFileTnx.getEntityTnx().getTnx_type_code().toString();
      dic.put(MAKER_CHECKER_STATE, makerCheckerState);
      // Return comments become editable only for a viewer who is not the maker, and only when the
      // transaction is not a delete. Example: made by user 17, viewed by user 23, type "02" gives
      // canCheckerReturnComments true, mode edit and allowReturnAction true. Viewed by user 17,
      // the comments are read-only but the return action is still offered. For type "12" the
      // comments are read-only, the flag is explicitly false and no return action is offered.
      if (user.getId() != entityFileTnx.getEntityTnx().getMaker_id().getValue().intValue()
         && !makerCheckerState.equals("12"))
      {
         dic.put(CAN_CHECKER_RETURN_COMMENTS, Boolean.TRUE);
         dic.put(CHECKER_RETURN_COMMENTS_MODE, "edit");
      }
      else
      {
         dic.put(CHECKER_RETURN_COMMENTS_MODE, FORM_VIEW_MODE);
      }
      if (!"12".equals(makerCheckerState))
      {
         dic.put(ALLOW_RETURN_ACTION, Boolean.TRUE);
      }
      else
      {
         dic.put(CAN_CHECKER_RETURN_COMMENTS, Boolean.FALSE);
      }

      // The link to the live record is built for the BANK_CUST_ENTITY feature from the entity id
      // and company, with the third argument passed as null.
      String masterLink =
         MakerCheckerTools.getMasterViewLink(featureId, company, null, "BANK_CUST_ENTITY");
      dic.put("master_url", masterLink);
      try
      {
         // A token failure is the only error in this method reported with TOKEN_KO and the
         // update-action arguments.
         dic.put("token", SecurityUtils.generateSecurityToken(
            user.getCompany_abbv_name() + user.getIdAsString(), data));
      }
      catch (GTPException gtpException)
      {
         return new GTPException(data, "Check Entity", gtpException).toECS(language,
            "TOKEN_KO", args);
      }

      // do the XSLT
      try
      {
         String content = "";
         if (!interfaceEnabled)
         {
            content =
               ((XSLTService)TurbineServices.getInstance().getService(
                  "XSLTService")).transform(
                  new StreamSource(new StringReader(xmlString.toString())),
                  PortalResources.getResource(
                     URLAliasesResourceProvider.STYLESHEET_SY_ENTITY_MC_URL), dic);

         }

         else if (interfaceEnabled)
         {
            content =
               ((XSLTService)TurbineServices.getInstance().getService(
                  "XSLTService"))
                  .transform(
                     new StreamSource(new StringReader(xmlString.toString())),
                     PortalResources
                        .getResource(
                           URLAliasesResourceProvider.STYLESHEET_SY_ENTITY_MC_INTERFACE_URL), dic);

         }

         Audit.updateContext(data, entityFileTnx.getEntityTnx());
         return new ElementContainer(new ClearElement(content));
      }
      catch (Exception e)
      {
         return new GTPException(data, "Check Entity ", e).toECS(language,
            "ERROR_MSG_GLOGAL_FORM");
      }

   }

   /*
    * Delete an Entity file. Default entities cannot be deleted.
    * 
    * @param data
    * 
    * @return ElementContainer
    */
   @SuppressWarnings("PMD.ConsecutiveLiteralAppends")
   public ElementContainer deleteCustomerEntityMC(RunData data)
   {
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      Object[] args = {
         Localization.getGTPString(language, "FEATURES_ENTITY"),
         Localization.getGTPString(language, "FEATURES_ACTION_DELETE")};
      // Only featureid is required. company is read with a null default and used for the lookup
      // after the default-entity check.
      String entityId = data.getParameters().getString("featureid", null);
      String company = data.getParameters().getString("company", null);

      if (entityId == null)
         return new GTPException(data, "Missing input data : Entity").toECS(language,
            "FEATURES_KO");
      try
      {
         // A default entity is refused before any lookup or transaction. The refusal is returned
         // as a formatted message rather than an error page.
         if (UserEntityFile.isDefaultEntity(entityId))
         {
            return new ElementContainer(new ClearElement(MessageFormat.format(
               Localization.getGTPString(language, FEATURES_DELETE_DEFAULT_ENTITY), args)));
         }

         EntityFileTnx entityFileTnx = null;
         EntityFile entityFile = null;

         GTPCompany comp = GTPSecurity.getCompany(company);

         // One transaction covers both branches. The commit comes after the if-else, and the catch
         // rolls back any partial write.
         PoolBrokerService.beginTransaction();
         // With maker-checker on, nothing is deleted yet. The live file is copied into a new
         // pending transaction with a fresh id, the deleting user as maker, the current time,
         // status "01" and type "12". The copy's reference, account and role rows get the same
         // transaction id and maker fields before saving, and removal waits for
         // approveCustomerEntityMC.
         if (makerCheckerEnabled)
         {
            // retrieve existing entity

            entityFile = new EntityFile();
            entityFile.retrieveEntityFileFromEntityId(entityId, comp.getIdAsString());

            Timestamp time = new Timestamp(System.currentTimeMillis());
            // save transaction file with entity update
            entityFileTnx = new EntityFileTnx();
            entityFileTnx = entityFile.retrieveEntityFileTnxFromEntityFile();
            // The entity id text is parsed here. A value that is not a whole number throws
            // NumberFormatException, which the catch turns into a rollback and FEATURES_ACTION_KO.
            entityFileTnx.getEntityTnx().getEntity_id().setValue(new Integer(entityId));
            entityFileTnx.getEntityTnx().getCompany_id().setValue(comp.getIdAsString());
            entityFileTnx.getEntityTnx().getMaker_id().setValue(Integer.valueOf(user.getId()));
            entityFileTnx.getEntityTnx().getTnx_id().setValue(TransactionIdGenerator.generate());
            entityFileTnx.getEntityTnx().getTnx_stat_code().setValue("01");
            entityFileTnx.getEntityTnx().getTnx_type_code().setValue("12");
            entityFileTnx.getEntityTnx().getMaker_dttm().setValue(time);

            // update the transfer files
            Iterator entityIterator = entityFileTnx.getEntityReferenceTnx().iterator();
            while (entityIterator.hasNext())
            {
               EntityReferenceTnx entityRefTnx = (EntityReferenceTnx)entityIterator.next();

               entityRefTnx.setTnx_id(entityFileTnx.getEntityTnx().getTnx_id());
               entityRefTnx.setMaker_id(entityFileTnx.getEntityTnx().getMaker_id());
               entityRefTnx.setMaker_dttm(entityFileTnx.getEntityTnx().getMaker_dttm());
               entityRefTnx.setTnx_stat_code(entityFileTnx.getEntityTnx().getTnx_stat_code());

            }

            List accounts = entityFileTnx.getAccountTnx();
            // Accounts are reduced to one per account number before stamping, so the pending
            // delete carries no duplicate account rows.
            filterDuplicateAccountsTnx(accounts);
            Iterator accountsIterator = accounts.iterator();
            while (accountsIterator.hasNext())
            {
               AccountTnx accountTnx = (AccountTnx)accountsIterator.next();
               accountTnx.setTnx_id(entityFileTnx.getEntityTnx().getTnx_id());
               accountTnx.setMaker_id(entityFileTnx.getEntityTnx().getMaker_id());
               accountTnx.setMaker_dttm(entityFileTnx.getEntityTnx().getMaker_dttm());
               accountTnx.setTnx_stat_code(entityFileTnx.getEntityTnx().getTnx_stat_code());

            }

            for (Iterator entityRolesIt = entityFileTnx.getEntityRoles().iterator(); entityRolesIt
               .hasNext();)
            {

               EntityRoleTnx entityRoleTnx = (EntityRoleTnx)entityRolesIt.next();
               entityRoleTnx.setTnx_id(entityFileTnx.getEntityTnx().getTnx_id());
               entityRoleTnx.setMaker_id(entityFileTnx.getEntityTnx().getMaker_id());
               entityRoleTnx.setMaker_dttm(entityFileTnx.getEntityTnx().getMaker_dttm());

            }

            entityFileTnx.save();
            Audit.updateContext(data, entityFileTnx.getEntityTnx());

         }
         else
         {
            // Without maker-checker, the live file is loaded and removed at once. Provisioning
            // then runs with the delete code "12" inside the same transaction.
            entityFile = new EntityFile();
            entityFile.retrieveEntityFileFromEntityId(entityId, comp.getIdAsString());
            entityFile.delete();
            performCustomTask(data, entityFile.getEntity(), "12");
            Audit.updateContext(data, entityFile.getEntity());

         }
         PoolBrokerService.commitTransaction();

      }
      catch (Exception e)
      {
         try
         {
            PoolBrokerService.rollbackTransaction();
         }
         catch (Exception ee)
         {
            new GTPException(data, ee.toString());
         }

         return new GTPException(data, "Error deleting entity : deleteCustomerEntityMC ", e)
            .toECS(language, "FEATURES_ACTION_KO", args);
      }

      // All done.
      return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(
         language, "FEATURES_ACTION_OK"), args)));
   }

   // Read-only view of the live entity file for the entity in featureid and the customer company
   // in company. It sets a fixed option, view display mode and no collaboration, hides the
   // standard menu and the master link, and passes no token.
   public ElementContainer displayCustomerEntityMC(RunData data)
   {

      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      String entityId = data.getParameters().getString("featureid", null);
      String company = data.getParameters().getString("company", null);

      if (entityId == null)
         return new GTPException(data, "Display Entity").toECS(language, "FEATURES_KO");

      EntityFile entityFile = new EntityFile();
      // return an ElementContainer containing the XML document + XSL
      // stylesheet
      // and fill entityFile
      boolean interfaceEnabled =
         JetspeedResources.getBoolean(BWCIF_PREFIX + "." + user.getCompany_abbv_name() + "."
            + INTERFACE_SUFFIX, false);

      // Only GTPException is caught around the company lookup and the file load. Any other
      // exception type from these two calls leaves the method unhandled.
      try
      {
         GTPCompany entityCompany = GTPSecurity.getCompany(company);
         entityFile.retrieveEntityFileFromEntityId(entityId, entityCompany.getIdAsString());
      }
      catch (GTPException e)
      {
         return new GTPException(data,
            "Could not get company with company name : " + company, e).toECS(language,
            "ERROR_MSG_GLOGAL_FORM");
      }

      try
      {

         // do the XSL
         Map dic = new HashMap();
         dic.put(NEXTSCREEN, data.getScreen());
         dic.put("option", "CUSTOMER_ENTITY_MAINTENANCE_MC");

         dic.put("rundata", data);
         dic.put(DISPLAYMODE, "view");
         dic.put("collaborationmode", "none");
         dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
         dic.put(MC_HIDE_STANDARD_MENU, "true");
         dic.put("hideMasterViewLink", "true");

         StringBuilder xmlString = new StringBuilder();

         xmlString.append("<entity_record>");
         xmlString.append(entityFile.toXML(language));
         // Roles are rendered with isNew true even though the entity already exists. As a result,
         // static_bank holds an empty name and the company's roles come from the one-argument
         // lookup.
         xmlString.append(getCustomerEntityRolesXML(data, true, entityFile));
         xmlString.append("</entity_record>");

         // do the XSLT
         String content = "";
         if (!interfaceEnabled)
         {
            content =
               ((XSLTService)TurbineServices.getInstance().getService(
                  "XSLTService")).transform(
                  new StreamSource(new StringReader(xmlString.toString())),
                  PortalResources.getResource(
                     URLAliasesResourceProvider.STYLESHEET_SY_ENTITY_MC_URL), dic);
         }
         else if (interfaceEnabled)
         {
            content =
               ((XSLTService)TurbineServices.getInstance().getService(
                  "XSLTService"))
                  .transform(
                     new StreamSource(new StringReader(xmlString.toString())),
                     PortalResources
                        .getResource(
                           URLAliasesResourceProvider.STYLESHEET_SY_ENTITY_MC_INTERFACE_URL), dic);

         }

         Audit.updateContext(data, entityFile.getEntity());
         return new ElementContainer(new ClearElement(content));

      }
      catch (Exception e)
      {
         return new GTPException(data, "Display Entity: ", e).toECS(language,
            "ERROR_MSG_GLOGAL_FORM");
      }

   }

   /**
    * Modify the Entity. Returns a screen that allows the user to modify the Entity file. The
    * current attributes of the EntityFile object are injected into the corresponding data elements
    * of the UI by the entity stylesheet.
    * 
    * @param data
    *           the context
    * @return an ElementContainer containing the page to display in XML + XSL formats.
    */
   public ElementContainer modifyCustomerEntityMC(RunData data)
   {
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();

      String entityId = data.getParameters().getString("featureid", null);
      String company = data.getParameters().getString("company", null);
      // Only a missing featureid is rejected before the lookup; company is passed to the lookup as
      // given.
      if (entityId == null)
         return new GTPException(data, "Modify Entity").toECS(language, "FEATURES_KO");

      boolean interfaceEnabled =
         JetspeedResources.getBoolean(BWCIF_PREFIX + "." + user.getCompany_abbv_name() + "."
            + INTERFACE_SUFFIX, false);

      StringBuilder xmlResult = new StringBuilder();

      try
      {
         GTPCompany comp = GTPSecurity.getCompany(company);

         // retrieve existing entity

         EntityFile entityFile = new EntityFile();
         entityFile.retrieveEntityFileFromEntityId(entityId, comp.getIdAsString());
         xmlResult.append("<entity_record>");
         xmlResult.append(entityFile.toXML(language));
         // The live file's XML is followed by the same lookup sections the add form uses (legal
         // types, subscription packages and account types) and then the role lists, so the maker
         // can change any of them.
         Utils.getLegalTypes(xmlResult);
         // get the subscription packages
         getSubscriptionPackages(xmlResult, data);
         getAccountTypes(xmlResult);

         // Add Customer roles
         xmlResult.append(getCustomerEntityRolesXML(data, true, entityFile));
         xmlResult.append("</entity_record>");
         // The Audit context is set from the live entity before the form is rendered, so a later
         // failure in the transform still leaves it set.
         Audit.updateContext(data, entityFile.getEntity());

      }
      catch (Exception e)
      {
         // The failure message includes the entity_record XML assembled so far, or "??" when
         // nothing was appended yet, which shows how far the build got.
         String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
         return new GTPException(data, "Modify Entity: " + context, e).toECS(language,
            "ERROR_MSG_GLOGAL_FORM");
      }

      try
      {
         Map dic = new HashMap();
         dic.put("rundata", data);
         dic.put(NEXTSCREEN, data.getScreen());
         dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
         // The stylesheet receives EXISTING as draftMode and allowDraftMode true, alongside the
         // fixed option that the display screen also uses.
         dic.put(DRAFT_MODE, "EXISTING");
         dic.put("option", "CUSTOMER_ENTITY_MAINTENANCE_MC");
         dic.put(ALLOW_DRAFT_MODE, Boolean.TRUE);
         dic.put(COMPANY, company);
         dic.put("token", SecurityUtils.generateSecurityToken(
            user.getCompany_abbv_name() + user.getIdAsString(), data));
         // do the XSLT
         String content = "";
         if (!interfaceEnabled)
         {

            content =
               ((XSLTService)TurbineServices.getInstance().getService(
                  "XSLTService")).transform(
                  new StreamSource(new StringReader(xmlResult.toString())),
                  PortalResources.getResource(
                     URLAliasesResourceProvider.STYLESHEET_SY_ENTITY_MC_URL), dic);

         }
         else if (interfaceEnabled)
         {
            content =
               ((XSLTService)TurbineServices.getInstance().getService(
                  "XSLTService"))
                  .transform(
                     new StreamSource(new StringReader(xmlResult.toString())),
                     PortalResources
                        .getResource(
                           URLAliasesResourceProvider.STYLESHEET_SY_ENTITY_MC_INTERFACE_URL), dic);

         }

         return new ElementContainer(new ClearElement(content));

      }
      catch (Exception e)
      {
         String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
         return new GTPException(data, "Modify Entity: " + context, e).toECS(language,
            "ERROR_MSG_GLOGAL_FORM");
      }

   }

   // Reopens a returned pending transaction for the maker to edit. The transaction file is loaded
   // by entity id, transaction id and company id, and rendered with the lookup and role sections.
   // It is given the operation MAKER_SAVE_FEATURES and draft permission, and the checker's return
   // comments are shown read-only.
   public ElementContainer modifyReturnedCustomerEntityMC(RunData data)
   {

      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      Object[] args = {
         Localization.getGTPString(language, "FEATURES_ENTITY"),
         Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};

      String bankAbbvName = user.getCompany_abbv_name();
      boolean interfaceEnabled =
         JetspeedResources.getBoolean(BWCIF_PREFIX + "." + bankAbbvName + "." + INTERFACE_SUFFIX,
            false);

      String entityId = data.getParameters().getString("featureid", null);
      String tnxId = data.getParameters().getString("tnxid", null);
      String company = data.getParameters().getString(COMPANY, null);
      String option = data.getParameters().getString("option");

      if (entityId == null || tnxId == null)
         return new GTPException(data, "Modify Returned Customer Entity").toECS(language,
            "FEATURES_KO");

      StringBuilder xmlResult = new StringBuilder();
      try
      {
         GTPCompany comp = GTPSecurity.getCompany(company);
         EntityFileTnx entityFileTnx = new EntityFileTnx();
         entityFileTnx.retrieveEntityTnxFileFromEntityId(entityId, tnxId, comp.getIdAsString());
         xmlResult.append("<entity_record>");
         xmlResult.append(entityFileTnx.toXML(language));
         Utils.getLegalTypes(xmlResult);
         // get the subscription packages
         getSubscriptionPackages(xmlResult, data);

         // Add Customer roles
         xmlResult.append(getCustomerEntityRolesTnxXML(data, true, entityFileTnx));
         getAccountTypes(xmlResult);
         xmlResult.append("</entity_record>");

         Map dic = new HashMap();
         dic.put("rundata", data);
         dic.put(NEXTSCREEN, data.getScreen());
         dic.put("operation", "MAKER_SAVE_FEATURES");
         dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
         String makerCheckerState = entityFileTnx.getEntityTnx().getTnx_type_code().getValue();
         dic.put(MAKER_CHECKER_STATE, makerCheckerState);
         dic.put(ALLOW_DRAFT_MODE, Boolean.TRUE);
         dic.put(CAN_CHECKER_RETURN_COMMENTS, Boolean.TRUE);
         dic.put(CHECKER_RETURN_COMMENTS_MODE, FORM_VIEW_MODE);
         dic.put("option", option);
         dic.put(COMPANY, company);
         // As on the checker screen, the return action is offered for every transaction type
         // except "12".
         if (!makerCheckerState.equals("12"))
         {
            dic.put(ALLOW_RETURN_ACTION, Boolean.TRUE);
         }
         dic.put("token", SecurityUtils.generateSecurityToken(
            user.getCompany_abbv_name() + user.getIdAsString(), data));

         // do the XSLT
         String content = "";
         if (!interfaceEnabled)
         {
            content =
               ((XSLTService)TurbineServices.getInstance().getService(
                  "XSLTService")).transform(
                  new StreamSource(new StringReader(xmlResult.toString())),
                  PortalResources.getResource(
                     URLAliasesResourceProvider.STYLESHEET_SY_ENTITY_MC_URL), dic);

         }
         else if (interfaceEnabled)
         {
            content =
               ((XSLTService)TurbineServices.getInstance().getService(
                  "XSLTService"))
                  .transform(
                     new StreamSource(new StringReader(xmlResult.toString())),
                     PortalResources
                        .getResource(
                           URLAliasesResourceProvider.STYLESHEET_SY_ENTITY_MC_INTERFACE_URL), dic);

         }

         Audit.updateContext(data, entityFileTnx.getEntityTnx());
         return new ElementContainer(new ClearElement(content));

      }
      catch (GTPException e)
      {
         // GTPException and any other exception produce the same FEATURES_ACTION_KO page with the
         // update-action arguments.
         return new GTPException(data, "Modify Returned Entity", e).toECS(language,
            "FEATURES_ACTION_KO", args);
      }
      catch (Exception e)
      {
         return new GTPException(data, "Modify Returned Entity", e).toECS(language,
            "FEATURES_ACTION_KO", args);
      }

   }

   // Closes a pending transaction without applying it. The transaction is loaded by ids and its
   // checker id and time are set. The header, its reference rows and its role rows then get status
   // "54" when the operation is RETURN_FEATURES, or "52" otherwise, before the transaction file is
   // saved. A return also copies the checker's comments from the posted transactiondata.
   public ElementContainer revertCustomerEntityMC(RunData data)
   {

      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      // SKIP_TOKEN defaults to false. When it is true the request is treated as a cancellation:
      // the success label becomes the canceled text and the maker-equals-checker test below is
      // skipped.
      Boolean skipTokenValidation = data.getParameters().getBoolean("SKIP_TOKEN", false);

      String operation = data.getParameters().getString("operation");

      // How the label is chosen: SKIP_TOKEN false with any operation other than RETURN_FEATURES
      // gives the reverted label, and SKIP_TOKEN true gives the canceled label. RETURN_FEATURES
      // gives the returned label whatever SKIP_TOKEN says.
      String action =
         skipTokenValidation ? "FEATURES_ACTION_CANCELED" : "FEATURES_ACTION_REVERTED";
      if (operation.equals("RETURN_FEATURES"))
      {
         action = "FEATURES_ACTION_RETURNED";
      }
      Object[] args = {Localization.getGTPString(language, "FEATURES_ENTITY"),
         Localization.getGTPString(language, action)};
      String entityId = data.getParameters().getString("featureid", null);
      String tnxId = data.getParameters().getString("tnxid", null);
      String company = data.getParameters().getString(COMPANY, null);
      if (entityId == null || tnxId == null)
         return new GTPException(data, "Revert Entity").toECS(language, "FEATURES_KO");

      try
      {
         GTPCompany comp = GTPSecurity.getCompany(company);
         EntityFileTnx entityFileTnx = new EntityFileTnx();
         entityFileTnx.retrieveEntityTnxFileFromEntityId(entityId, tnxId, comp.getIdAsString());
         // The maker of the transaction may not revert or return it unless SKIP_TOKEN is set.
         // Setting it lets the maker cancel their own pending work.
         if (!skipTokenValidation)
         {
            if (user.getId() == entityFileTnx.getEntityTnx().getMaker_id().getValue().intValue())
            {
               return new GTPException(data, "Revert Entity: Maker and Checker user cannot be same").toECS(
                  language, "MAKER_CHECKER_SAME_KO", args);
            }
         }

         // The current user is recorded as checker even when the maker cancels.
         entityFileTnx.getEntityTnx().getChecker_id().setValue(Integer.valueOf(user.getId()));
         Timestamp time = new Timestamp(System.currentTimeMillis());
         entityFileTnx.getEntityTnx().getChecker_dttm().setValue(time);
         if (operation.equals("RETURN_FEATURES"))
         {
            entityFileTnx.getEntityTnx().getTnx_stat_code().setValue("54");
            // The posted XML is parsed into a separate transaction file only to take its return
            // comments; nothing else from it is kept.
            String xmlDocument = data.getParameters().getString("transactiondata", null);
            EntityFileTnx entityFileTnxNew = new EntityFileTnx(xmlDocument, language);
            entityFileTnx.getEntityTnx().setReturn_comments(
               entityFileTnxNew.getEntityTnx().getReturn_comments());
         }
         else
         {
            entityFileTnx.getEntityTnx().getTnx_stat_code().setValue("52");
         }
         // Update the status of the reference and role transaction records.
         Iterator entityRefs = entityFileTnx.getEntityReferenceTnx().iterator();
         // Reference and role rows get the same status as the header, so they match the returned
         // or reverted transaction they belong to.
         while (entityRefs.hasNext())
         {
            EntityReferenceTnx entityRefTnx = (EntityReferenceTnx)entityRefs.next();
            if (operation.equals("RETURN_FEATURES"))
            {
               entityRefTnx.getTnx_stat_code().setValue("54");
            }
            else
            {
               entityRefTnx.getTnx_stat_code().setValue("52");
            }
         }

         Iterator entityRolesTnx = entityFileTnx.getEntityRoles().iterator();
         while (entityRolesTnx.hasNext())
         {
            EntityRoleTnx entityRoleTnxTemp = (EntityRoleTnx)entityRolesTnx.next();
            if (operation.equals("RETURN_FEATURES"))
            {
               entityRoleTnxTemp.getTnx_stat_code().setValue("54");
            }
            else
            {
               entityRoleTnxTemp.getTnx_stat_code().setValue("52");
            }
         }

         entityFileTnx.save();
         Audit.updateContext(data, entityFileTnx.getEntityTnx());

      }
      catch (Exception e)
      {
         return new GTPException(data, "Revert Entity", e).toECS(language,
            "FEATURES_ACTION_KO", args);
      }
      return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(
         language, "FEATURES_ACTION_OK"), args)));
   }

   /**
    * Save fields for Modify Case (Maker/Checker)
    * 
    * @param data
    *           the context
    */
   public ElementContainer saveCustomerEntityMC(RunData data)
   {

      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      Object[] args = {
         Localization.getGTPString(language, "FEATURES_ENTITY"),
         Localization.getGTPString(language, "FEATURES_ACTION_SAVE")};
      // operation is used without a null check. With maker-checker on, it decides between draft
      // and submitted status.
      String operation = data.getParameters().getString("operation", null);
      String entityId = data.getParameters().getString("featureid", null);
      String company = data.getParameters().getString(COMPANY, null);
      String xmlString = data.getParameters().getString("transactiondata", null);
      // Only transactiondata and featureid are required. The entity id from the parameter later
      // overrides whatever id the posted XML carries.
      if (xmlString == null || entityId == null)
         return new GTPException(data, "Missing input data : EntityId.").toECS(language,
            "FEATURES_IDENTIFY_KO", args);

      try
      {
         GTPCompany entityCompany = GTPSecurity.getCompany(company);
         GTPCompany userCompany = GTPSecurity.getCompany(user.getCompany_abbv_name());
         EntityFileTnx entityFileTnx = new EntityFileTnx(xmlString, language);
         Timestamp time = new Timestamp(System.currentTimeMillis());
         // The shared role description map is filled for the customer company before the
         // transaction starts, and the role loops in both branches read it.
         createCompanyRolesMap(company);

         // Begin transaction
         PoolBrokerService.beginTransaction();

         // With maker-checker on, the posted data becomes a pending modify transaction. It gets a
         // new transaction id, the current user as maker, the current time, type "02", and status
         // "02" for DRAFT_FEATURES or "01" otherwise. The child rows below copy these header
         // fields.
         if (makerCheckerEnabled)
         {
            entityFileTnx.getEntityTnx().getMaker_id().setValue(Integer.valueOf(user.getId()));
            entityFileTnx.getEntityTnx().getTnx_id().setValue(TransactionIdGenerator.generate());
            if (operation.equals("DRAFT_FEATURES"))
            {
               entityFileTnx.getEntityTnx().getTnx_stat_code().setValue("02");
            }
            else
            {
               entityFileTnx.getEntityTnx().getTnx_stat_code().setValue("01");
            }
            entityFileTnx.getEntityTnx().getTnx_type_code().setValue("02");
            entityFileTnx.getEntityTnx().getMaker_dttm().setValue(time);
            entityFileTnx.getEntityTnx().getEntity_id().setValue(new Integer(entityId));

            // update the transfer files
            List<EntityReferenceTnx> entityRefs = entityFileTnx.getEntityReferenceTnx();
            // Each reference row gets its bank side from the user's company and its customer side
            // from the entity's company, both id and abbreviated name. It also gets the header's
            // transaction id, maker, time, status, type and entity id.
            Iterator entityIterator = entityRefs.iterator();
            while (entityIterator.hasNext())
            {
               EntityReferenceTnx entityRefTnx = (EntityReferenceTnx)entityIterator.next();
               entityRefTnx.setTnx_id(entityFileTnx.getEntityTnx().getTnx_id());
               entityRefTnx.setMaker_id(entityFileTnx.getEntityTnx().getMaker_id());
               entityRefTnx.setMaker_dttm(entityFileTnx.getEntityTnx().getMaker_dttm());
               entityRefTnx.getBank_id().setValue(Integer.valueOf(userCompany.getIdAsInt()));
               entityRefTnx.getCustomer_id().setValue(Integer.valueOf(entityCompany.getIdAsInt()));
               entityRefTnx.getCustomer_abbv_name().setValue(entityCompany.getAbbv_name());
               entityRefTnx.getBank_abbv_name().setValue(userCompany.getAbbv_name());
               entityRefTnx.setTnx_stat_code(entityFileTnx.getEntityTnx().getTnx_stat_code());
               entityRefTnx.setTnx_type_code(entityFileTnx.getEntityTnx().getTnx_type_code());
               entityRefTnx.setEntity_id(entityFileTnx.getEntityTnx().getEntity_id());
            }

            List<AccountTnx> accounts = entityFileTnx.getAccountTnx();
            // Duplicates by account number are removed before the loop, so each remaining account
            // row is stamped once.
            filterDuplicateAccountsTnx(accounts);
            Iterator accountsIterator = accounts.iterator();
            while (accountsIterator.hasNext())
            {
               AccountTnx accountTnx = (AccountTnx)accountsIterator.next();
               accountTnx.setTnx_id(entityFileTnx.getEntityTnx().getTnx_id());
               accountTnx.setMaker_id(entityFileTnx.getEntityTnx().getMaker_id());
               accountTnx.setMaker_dttm(entityFileTnx.getEntityTnx().getMaker_dttm());
               // Every account row gets the same fixed branch code, format code, owner type code
               // and active flag, plus the name and address lines of the user's company, whatever
               // the posted XML held. The direct branch and the new-entity save set the same
               // values.
               accountTnx.getBrch_code().setValue("00001");
               accountTnx.setTnx_stat_code(entityFileTnx.getEntityTnx().getTnx_stat_code());
               accountTnx.setTnx_type_code(entityFileTnx.getEntityTnx().getTnx_type_code());

               // Set the account format
               accountTnx.setFormat(new CodeField("N069", "02"));
               // Set the owner type
               accountTnx.setOwner_type(new CodeField("N081", "01"));
               accountTnx.getBank_abbv_name().setValue(userCompany.getAbbv_name());
               accountTnx.getBank_address_line_1().setValue(userCompany.getAddress_line_1());
               accountTnx.getBank_address_line_2().setValue(userCompany.getAddress_line_2());
               accountTnx.getBank_name().setValue(userCompany.getName());
               // Set the status of the account as Active
               accountTnx.setActv_flag(new CodeField("N034", "Y"));
            }

            // Set ENTITY ROLES
            List<EntityRoleTnx> entityRolesTnx = entityFileTnx.getEntityRoles();
            Iterator entityRolesIt = entityRolesTnx.iterator();
            while (entityRolesIt.hasNext())
            {
               EntityRoleTnx entityRoleTnx = (EntityRoleTnx)entityRolesIt.next();
               entityRoleTnx.setTnx_id(entityFileTnx.getEntityTnx().getTnx_id());
               entityRoleTnx.getEntity_id().setValue(new Integer(entityId));
               entityRoleTnx.setMaker_id(entityFileTnx.getEntityTnx().getMaker_id());
               entityRoleTnx.setMaker_dttm(entityFileTnx.getEntityTnx().getMaker_dttm());
               // Description lookup by role id. Example: if the map holds id 42 with description
               // Payments Approver, a row for role 42 gets that text. A row whose id is not in the
               // map gets its own role name instead.
               String roleDescription =
                  (String)companyRolesMap.get(entityRoleTnx.getRole_id().getValue());
               String desc = roleDescription == null ? entityRoleTnx.getRoleName() : roleDescription;
               entityRoleTnx.getRole_description().setValue(desc);
            }
            // Package roles are added after the stamping loop, so the rows setPackageRoles appends
            // carry only the fields it sets itself.
            setPackageRoles(data, entityFileTnx);
            entityFileTnx.save();
            Audit.updateContext(data, entityFileTnx.getEntityTnx());

         }
         else
         {

            // do the update in the 2 tables instead
            EntityFile entityFile = new EntityFile(xmlString, language);

            // Without maker-checker, the posted XML is parsed as a live entity file. It is given
            // the customer company id and the parameter's entity id and written straight to the
            // entity tables.
            Entity entity = entityFile.getEntity();
            List entityRefs = entityFile.getEntityReference();
            List accounts = entityFile.getAccount();
            filterDuplicateAccounts(accounts);
            List entityRoles = entityFile.getEntityRoles();

            entity.getCompany_id().setValue(entityCompany.getIdAsString());
            entity.getEntity_id().setValue(new Integer(entityId));

            // GET BULK REFERENCE VALUES
            Iterator entityIterator = entityRefs.iterator();
            // The loop keeps overwriting reference and description, so the customer reference
            // saved below uses the last reference row. With two rows R1 then R2 it uses R2; with
            // none, both stay null.
            String reference = null;
            String description = null;
            while (entityIterator.hasNext())
            {
               EntityReference entityRef = (EntityReference)entityIterator.next();
               entityRef.getBank_id().setValue(Integer.valueOf(userCompany.getIdAsInt()));
               entityRef.getCustomer_id().setValue(Integer.valueOf(entityCompany.getIdAsInt()));
               entityRef.setEntity_id(entity.getEntity_id());
               entityRef.getCustomer_abbv_name().setValue(entityCompany.getAbbv_name());
               entityRef.getBank_abbv_name().setValue(userCompany.getAbbv_name());
               description = entityRef.getDescription().getValue();
               reference = entityRef.getReference().getValue();

            }
            Iterator accountsIterator = accounts.iterator();
            while (accountsIterator.hasNext())
            {
               Account account = (Account)accountsIterator.next();
               account.getBrch_code().setValue("00001");
               account.setFormat(new CodeField("N069", "02"));
               account.setOwner_type(new CodeField("N081", "01"));
               account.getBank_abbv_name().setValue(userCompany.getAbbv_name());
               account.getBank_address_line_1().setValue(userCompany.getAddress_line_1());
               account.getBank_address_line_2().setValue(userCompany.getAddress_line_2());
               account.getBank_name().setValue(userCompany.getName());
               // Set the status of the account as Active
               account.setActv_flag(new CodeField("N034", "Y"));
               // Accounts get only a modified time here; the new-entity save sets a created time
               // instead.
               account.setModified_dttm(new TimeField(time));
            }

            // Set ENTITY ROLES
            Iterator entityRolesIt = entityRoles.iterator();
            while (entityRolesIt.hasNext())
            {
               EntityRole entityRole = (EntityRole)entityRolesIt.next();
               entityRole.setEntity_id(entity.getEntity_id());
               String roleDescription =
                  (String)companyRolesMap.get(entityRole.getRole_id().getValue());
               String desc =
                  roleDescription == null ? entityRole.getRoleName() : roleDescription;
               entityRole.getRole_description().setValue(desc);
            }
            setPackageRoles(data, entityFile);
            // Replace the existing entity file
            entityFile.deleteFileByEntityId(entityId, entityCompany.getAbbv_name());
            // Saving right after removing the stored file by entity id and customer abbreviation
            // gives a full replacement. Rows left out of the posted XML are gone afterwards.
            entityFile.save();

            // Save the bulk reference information
            CustomerReference custRefer = new CustomerReference();
            custRefer.setBank(userCompany.getAbbv_name());
            custRefer.setBank_id(userCompany.getIdAsInt());
            custRefer.setCustomer_abbv_name(entityCompany.getAbbv_name());
            custRefer.setCustomer_id(entityCompany.getIdAsInteger());
            custRefer.setDescription(description);
            custRefer.setReference(reference);
            // The customer reference is saved without first looking up an existing row with the
            // same bank, customer and reference.
            custRefer.saveIntoDB();

            // Provisioning runs with the modify code "02" before the commit that follows.
            performCustomTask(data, entity, "02");
            Audit.updateContext(data, entityFile.getEntity());

         }
         // All done, commit the transactions
         PoolBrokerService.commitTransaction();
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(
            language, "FEATURES_ACTION_OK"), args)));
      }
      catch (Exception e)
      {
         try
         {
            PoolBrokerService.rollbackTransaction();
         }
         catch (Exception ee)
         {
            new GTPException(data, ee.toString());
         }

         return new GTPException(data, "Error while modifying Entity", e).toECS(language,
            "FEATURES_ACTION_KO", args);
      }
   }

   // Saves a new entity for the company named in the company parameter, which is looked up by name
   // and the type literal before any transaction. An existing entity with the same abbreviated
   // name under that company stops the save with a message and a rollback. With maker-checker on,
   // the data becomes a pending add transaction. Otherwise the live file is saved, a customer
   // reference is added when none matches, and provisioning runs with "01".
   public ElementContainer saveNewCustomerEntityMC(RunData data)
   {
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      String operation = data.getParameters().getString("operation", null);
      Object[] args = {
         Localization.getGTPString(language, "FEATURES_ENTITY"),
         Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};
      GTPCompany updatedCompany = null;

      // Retrieve transaction data
      String xmlString = data.getParameters().getString("transactiondata", null);
      String companyName = data.getParameters().getString(COMPANY, null);
      String companyType = "03";
      // Identify company
      try
      {
         updatedCompany = GTPSecurity.getCompany(companyName, companyType);
      }
      catch (Exception e)
      {
         return new GTPException(data, "Save New Customer Entity", e).toECS(language,
            "FEATURES_IDENTIFY_KO", args);
      }
      try
      {
         Entity entityCheck = new Entity();
         // The transaction opens before the role map is filled and before the duplicate checks, so
         // each early return below rolls it back explicitly.
         PoolBrokerService.beginTransaction();

         // Create company roles map that maps role role id with description.
         createCompanyRolesMap(companyName);
         if (makerCheckerEnabled)
         {
            // do the update in the tnx table
            EntityFileTnx entityFile = new EntityFileTnx(xmlString, language);
            EntityTnx entityTnx = entityFile.getEntityTnx();
            // The duplicate test looks up an entity by the company's id and the posted abbreviated
            // name. A hit returns a plain localized message rather than an error page.
            if (entityCheck.retrieve(updatedCompany.getIdAsString(), entityTnx.getAbbv_name()
               .getValue()))
            {
               new GTPException(data,
                  "Sorry, a entity already exists with this entity Id (entityAbbvName)");
               PoolBrokerService.rollbackTransaction();
               return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                  "FEATURES_ENTITY_ALREADY_EXIST")));
            }

            // update the entity files with the correct information
            List entityRefs = entityFile.getEntityReferenceTnx();
            List accounts = entityFile.getAccountTnx();
            filterDuplicateAccountsTnx(accounts);
            List entityRoles = entityFile.getEntityRoles();
            // The header gets the company id, the maker, type "01" and a draft or submitted
            // status. The child rows then copy the transaction id, maker, time, status, type and
            // the header's entity id.
            entityTnx.getCompany_id().setValue(updatedCompany.getIdAsString());
            entityTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
            entityTnx.getTnx_type_code().setValue("01");
            if (operation.equals("DRAFT_FEATURES"))
            {
               entityTnx.getTnx_stat_code().setValue("02");
            }
            else
            {
               entityTnx.getTnx_stat_code().setValue("01");
            }
            entityTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
            Timestamp time = new Timestamp(System.currentTimeMillis());
            entityTnx.getMaker_dttm().setValue(time);
            GTPCompany userCompany = GTPSecurity.getCompany(user.getCompany_abbv_name());
            Iterator entityIterator = entityRefs.iterator();

            while (entityIterator.hasNext())
            {
               EntityReferenceTnx entityRefTnx = (EntityReferenceTnx)entityIterator.next();
               entityRefTnx.setTnx_id(entityTnx.getTnx_id());
               entityRefTnx.setMaker_id(entityTnx.getMaker_id());
               entityRefTnx.setMaker_dttm(entityTnx.getMaker_dttm());
               entityRefTnx.getBank_id().setValue(Integer.valueOf(userCompany.getIdAsInt()));
               entityRefTnx.getCustomer_id().setValue(Integer.valueOf(updatedCompany.getIdAsInt()));
               entityRefTnx.setEntity_id(entityTnx.getEntity_id());
               entityRefTnx.getCustomer_abbv_name().setValue(updatedCompany.getAbbv_name());
               entityRefTnx.getBank_abbv_name().setValue(userCompany.getAbbv_name());
               entityRefTnx.setTnx_stat_code(entityTnx.getTnx_stat_code());
               entityRefTnx.setTnx_type_code(entityTnx.getTnx_type_code());
            }
            Iterator accountsIterator = accounts.iterator();
            while (accountsIterator.hasNext())
            {
               AccountTnx accountTnx = (AccountTnx)accountsIterator.next();
               accountTnx.setTnx_id(entityTnx.getTnx_id());
               accountTnx.setMaker_id(entityTnx.getMaker_id());
               accountTnx.setMaker_dttm(entityTnx.getMaker_dttm());
               accountTnx.getBrch_code().setValue("00001");
               accountTnx.setTnx_stat_code(entityTnx.getTnx_stat_code());
               accountTnx.setTnx_type_code(entityTnx.getTnx_type_code());
               accountTnx.setFormat(new CodeField("N069", "02"));
               accountTnx.setOwner_type(new CodeField("N081", "01"));
               accountTnx.getBank_abbv_name().setValue(userCompany.getAbbv_name());
               accountTnx.getBank_address_line_1().setValue(userCompany.getAddress_line_1());
               accountTnx.getBank_address_line_2().setValue(userCompany.getAddress_line_2());
               accountTnx.getBank_name().setValue(userCompany.getName());
               // Set the status of the account as Active
               accountTnx.setActv_flag(new CodeField("N034", "Y"));
            }

            // Set ENTITY ROLES
            Iterator entityRolesIt = entityRoles.iterator();
            while (entityRolesIt.hasNext())
            {

               EntityRoleTnx entityRoleTnx = (EntityRoleTnx)entityRolesIt.next();
               entityRoleTnx.setTnx_id(entityTnx.getTnx_id());
               entityRoleTnx.setMaker_id(entityTnx.getMaker_id());
               entityRoleTnx.setMaker_dttm(entityTnx.getMaker_dttm());
               entityRoleTnx.setEntity_id(entityTnx.getEntity_id());
               String roleDescription =
                  (String)companyRolesMap.get(entityRoleTnx.getRole_id().getValue());
               String desc =
                  roleDescription == null ? entityRoleTnx.getRoleName() : roleDescription;
               entityRoleTnx.getRole_description().setValue(desc);
               entityRoleTnx.setTnx_type_code(entityTnx.getTnx_type_code());
            }

            // Package roles are appended after the role loop, so the rows added there do not pass
            // through the description and maker stamping above.
            setPackageRoles(data, entityFile);
            entityFile.save();
            Audit.updateContext(data, entityFile.getEntityTnx());

         }
         else
         {

            // do the update in the 2 tables instead
            EntityFile entityFile = new EntityFile(xmlString, language);
            Entity entity = entityFile.getEntity();
            // This path reports a duplicate abbreviated name with
            // FEATURES_CUSTOMER_ENTITY_ALREADY_EXIST, while the maker-checker path uses its own
            // literal key.
            if (entityCheck.retrieve(updatedCompany.getIdAsString(), entity.getAbbv_name()
               .getValue()))
            {
               new GTPException(data,
                  "Sorry, a entity already exists with this entity Id (entityAbbvName)");
               PoolBrokerService.rollbackTransaction();
               return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                  FEATURES_CUSTOMER_ENTITY_ALREADY_EXIST)));
            }
            List entityRefs = entityFile.getEntityReference();
            List accounts = entityFile.getAccount();
            filterDuplicateAccounts(accounts);
            List entityRoles = entityFile.getEntityRoles();
            entity.getCompany_id().setValue(updatedCompany.getIdAsString());
            // UPDATE BULK REFER VALUES
            GTPCompany userCompany = GTPSecurity.getCompany(user.getCompany_abbv_name());
            Iterator entityIterator = entityRefs.iterator();
            String reference = null;
            String description = null;
            while (entityIterator.hasNext())
            {
               EntityReference entityRef = (EntityReference)entityIterator.next();
               entityRef.getBank_id().setValue(Integer.valueOf(userCompany.getIdAsInt()));
               entityRef.getCustomer_id().setValue(Integer.valueOf(updatedCompany.getIdAsInt()));
               entityRef.setEntity_id(entity.getEntity_id());
               entityRef.getCustomer_abbv_name().setValue(updatedCompany.getAbbv_name());
               entityRef.getBank_abbv_name().setValue(userCompany.getAbbv_name());
               description = entityRef.getDescription().getValue();
               reference = entityRef.getReference().getValue();

               // Each reference is checked against stored customer references before anything is
               // saved. The first one that already exists rolls everything back and returns a
               // message whose first argument is that reference value, for example REF1.
               if (EntityFile.isCustomerReferenceExists(entityRef.getReference().getValue()))
               {
                  PoolBrokerService.rollbackTransaction();
                  args[0] = entityRef.getReference().getValue();
                  return new ElementContainer(new ClearElement(MessageFormat.format(
                     Localization.getGTPString(language, "FEATURES_ENTITY_REFERENCE_EXIST"), args)));
               }
            }
            Iterator accountsIterator = accounts.iterator();
            while (accountsIterator.hasNext())
            {
               Account account = (Account)accountsIterator.next();
               account.getBrch_code().setValue("00001");
               account.setFormat(new CodeField("N069", "02"));
               account.setOwner_type(new CodeField("N081", "01"));
               account.getBank_abbv_name().setValue(userCompany.getAbbv_name());
               account.getBank_address_line_1().setValue(userCompany.getAddress_line_1());
               account.getBank_address_line_2().setValue(userCompany.getAddress_line_2());
               account.getBank_name().setValue(userCompany.getName());
               // Set the status of the account as Active
               account.setActv_flag(new CodeField("N034", "Y"));
               // Each account gets its own creation timestamp, taken inside the loop, so accounts
               // saved together may differ by milliseconds.
               Timestamp time = new Timestamp(System.currentTimeMillis());
               account.getCreated_dttm().setValue(time);
            }

            // Set ENTITY ROLES

            Iterator entityRolesIt = entityRoles.iterator();
            while (entityRolesIt.hasNext())
            {
               EntityRole entityRole = (EntityRole)entityRolesIt.next();
               entityRole.setEntity_id(entity.getEntity_id());
               String roleDescription =
                  (String)companyRolesMap.get(entityRole.getRole_id().getValue());
               String desc =
                  roleDescription == null ? entityRole.getRoleName() : roleDescription;
               entityRole.getRole_description().setValue(desc);
            }

            setPackageRoles(data, entityFile);
            entityFile.save();

            // Add bulk refer information if not already there
            CustomerReference custRefer = new CustomerReference();
            custRefer.setBank(userCompany.getAbbv_name());
            custRefer.setBank_id(userCompany.getIdAsInt());
            custRefer.setCustomer_abbv_name(updatedCompany.getAbbv_name());
            custRefer.setCustomer_id(updatedCompany.getIdAsInteger());
            custRefer.setDescription(description);
            custRefer.setReference(reference);

            // The bulk reference set selects an existing customer reference by bank id, customer
            // id and the last reference value. saveIntoDB runs only when retrieveFromDB finds
            // none.
            BulkReferencesSet blkRefSet = new BulkReferencesSet();
            blkRefSet.add(new BulkReference("bank_id", userCompany.getIdAsString()));
            blkRefSet.add(new BulkReference("customer_id", updatedCompany.getIdAsString()));
            blkRefSet.add(new BulkReference("reference", reference));
            if (!custRefer.retrieveFromDB(blkRefSet))
            {
               custRefer.saveIntoDB();

            }
            // Provisioning for the add code "01" runs before the commit, so its failure undoes the
            // whole save.
            performCustomTask(data, entity, "01");
            Audit.updateContext(data, entity);
         }
         PoolBrokerService.commitTransaction();
         // On success a GTPMessage is returned directly as the page content, where the other save
         // methods format FEATURES_ACTION_OK.
         return new GTPMessage(language, ACTION_SAVE_ENTITY_SUCCESSFULL, null);
      }
      catch (Exception gtpException)
      {
         try
         {
            PoolBrokerService.rollbackTransaction();
         }
         catch (Exception ee)
         {
            new GTPException(data, ee.toString());
         }
         // The failure page is created with the text ACTION_SAVE_STATIC_DATA_SUCCESSFUL as its
         // context string and with the update-action arguments.
         return new GTPException(data, "ACTION_SAVE_STATIC_DATA_SUCCESSFUL", gtpException).toECS(
            language, "FEATURES_ACTION_KO", args);
      }

   }

   // Resubmits a returned or draft transaction as a new one. The existing pending transaction is
   // loaded by ids. The posted XML is parsed as an entity file and turned into a new transaction
   // file with a fresh id, the current user as maker, the existing type code, and draft or
   // submitted status. After the new file is saved, the existing transaction is closed with the
   // current user and time as checker, and status "56" if it was "02" or "55" otherwise.
   public ElementContainer saveReturnedCustomerEntityMC(RunData data)
   {

      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      Object[] args = {
         Localization.getGTPString(language, "FEATURES_ENTITY"),
         Localization.getGTPString(language, "FEATURES_ACTION_SAVE")};
      String operation = data.getParameters().getString("operation", null);
      String xmlString = data.getParameters().getString("transactiondata", null);
      String entityId = data.getParameters().getString("featureid", null);
      String tnxId = data.getParameters().getString("tnxid", null);
      String company = data.getParameters().getString(COMPANY, null);

      // Only transactiondata is checked; featureid and tnxid are used as given.
      if (xmlString == null)
         return new GTPException(data, "Missing input data : loginid, company").toECS(language,
            "FEATURES_IDENTIFY_KO", args);

      try
      {
         GTPCompany entityCompany = GTPSecurity.getCompany(company);
         // Create company roles map that maps role role id with description.
         createCompanyRolesMap(company);
         GTPCompany userCompany = GTPSecurity.getCompany(user.getCompany_abbv_name());
         EntityFileTnx existingEntityFileTnx = new EntityFileTnx();
         existingEntityFileTnx.retrieveEntityTnxFileFromEntityId(entityId, tnxId,
            entityCompany.getIdAsString());
         // The posted XML is read as a live entity file and converted, so the new transaction
         // starts from exactly what the form posted rather than from the stored transaction.
         EntityFile entityFile = new EntityFile(xmlString, language);
         EntityFileTnx modifiedEntityTnxFile = new EntityFileTnx();
         // Retrieve EntityEntityTnx from transaction object
         modifiedEntityTnxFile = entityFile.retrieveEntityFileTnxFromEntityFile();
         // now set the maker informatio from the user and the transaction information from the
         // existing record
         modifiedEntityTnxFile.getEntityTnx().getMaker_id().setValue(Integer.valueOf(user.getId()));
         Timestamp time = new Timestamp(System.currentTimeMillis());
         modifiedEntityTnxFile.getEntityTnx().getMaker_dttm().setValue(time);
         // The type code is copied from the existing transaction, so a returned add stays an add
         // and a returned modify stays a modify.
         modifiedEntityTnxFile.getEntityTnx().setTnx_type_code(
            existingEntityFileTnx.getEntityTnx().getTnx_type_code());
         // Generate a new transaction id as it becomes a new transaction.
         modifiedEntityTnxFile.getEntityTnx().getTnx_id().setValue(
            TransactionIdGenerator.generate());
         modifiedEntityTnxFile.getEntityTnx().getEntity_id().setValue(new Integer(entityId));
         if (operation.equals("DRAFT_FEATURES"))
         {
            modifiedEntityTnxFile.getEntityTnx().getTnx_stat_code().setValue("02");
         }
         else
         {
            modifiedEntityTnxFile.getEntityTnx().getTnx_stat_code().setValue("01");
         }
         List<AccountTnx> accounts = modifiedEntityTnxFile.getAccountTnx();
         filterDuplicateAccountsTnx(accounts);
         Iterator accountsIterator = accounts.iterator();
         while (accountsIterator.hasNext())
         {
            AccountTnx accountTnx = (AccountTnx)accountsIterator.next();
            accountTnx.setTnx_id(modifiedEntityTnxFile.getEntityTnx().getTnx_id());
            accountTnx.setMaker_id(modifiedEntityTnxFile.getEntityTnx().getMaker_id());
            accountTnx.setMaker_dttm(modifiedEntityTnxFile.getEntityTnx().getMaker_dttm());
            accountTnx.getBrch_code().setValue("00001");
            accountTnx.setTnx_stat_code(modifiedEntityTnxFile.getEntityTnx().getTnx_stat_code());
            accountTnx.setTnx_type_code(modifiedEntityTnxFile.getEntityTnx().getTnx_type_code());
            accountTnx.setFormat(new CodeField("N069", "02"));
            accountTnx.setOwner_type(new CodeField("N081", "01"));
            accountTnx.getBank_abbv_name().setValue(userCompany.getAbbv_name());
            accountTnx.getBank_address_line_1().setValue(userCompany.getAddress_line_1());
            accountTnx.getBank_address_line_2().setValue(userCompany.getAddress_line_2());
            accountTnx.getBank_name().setValue(userCompany.getName());
            // Set the status of the account as Active
            accountTnx.setActv_flag(new CodeField("N034", "Y"));
         }

         List entityRefs = modifiedEntityTnxFile.getEntityReferenceTnx();
         // update the reference information.
         Iterator entityIterator = entityRefs.iterator();
         while (entityIterator.hasNext())
         {
            EntityReferenceTnx entityRefTnx = (EntityReferenceTnx)entityIterator.next();

            entityRefTnx.setTnx_id(modifiedEntityTnxFile.getEntityTnx().getTnx_id());
            entityRefTnx.setMaker_id(modifiedEntityTnxFile.getEntityTnx().getMaker_id());
            entityRefTnx.setMaker_dttm(modifiedEntityTnxFile.getEntityTnx().getMaker_dttm());
            entityRefTnx.getBank_id().setValue(Integer.valueOf(userCompany.getIdAsInt()));
            entityRefTnx.getCustomer_id().setValue(Integer.valueOf(entityCompany.getIdAsInt()));
            entityRefTnx.setEntity_id(modifiedEntityTnxFile.getEntityTnx().getEntity_id());
            entityRefTnx.getCustomer_abbv_name().setValue(entityCompany.getAbbv_name());
            entityRefTnx.getBank_abbv_name().setValue(userCompany.getAbbv_name());
            entityRefTnx.setTnx_stat_code(modifiedEntityTnxFile.getEntityTnx().getTnx_stat_code());

         }

         List entityRoles = modifiedEntityTnxFile.getEntityRoles();

         Iterator entityRolesIt = entityRoles.iterator();
         while (entityRolesIt.hasNext())
         {
            EntityRoleTnx entityRoleTnx = (EntityRoleTnx)entityRolesIt.next();
            entityRoleTnx.setTnx_id(modifiedEntityTnxFile.getEntityTnx().getTnx_id());
            entityRoleTnx.setMaker_id(modifiedEntityTnxFile.getEntityTnx().getMaker_id());
            entityRoleTnx.setMaker_dttm(modifiedEntityTnxFile.getEntityTnx().getMaker_dttm());

            String roleDescription =
               (String)companyRolesMap.get(entityRoleTnx.getRole_id().getValue());
            String desc = roleDescription == null ? entityRoleTnx.getRoleName() : roleDescription;

            entityRoleTnx.getRole_description().setValue(desc);
            entityRoleTnx.setEntity_id(modifiedEntityTnxFile.getEntityTnx().getEntity_id());
         }

         // Begin transaction
         PoolBrokerService.beginTransaction();
         // The database transaction opens only after all rows have been stamped in memory. Its
         // writes are the package roles, the new file and the closing of the old one.
         setPackageRoles(data, modifiedEntityTnxFile);

         modifiedEntityTnxFile.save();

         // The existing transaction records the resubmitting user as its checker, together with
         // the time set below.
         existingEntityFileTnx.getEntityTnx().getChecker_id().setValue(Integer.valueOf(user.getId()));

         // Example: an existing transaction with status "02" ends as "56"; one with "01" or any
         // other status ends as "55".
         if ("02".equals(existingEntityFileTnx.getEntityTnx()
            .getTnx_stat_code().getValue()))
         {
            existingEntityFileTnx.getEntityTnx()
               .getTnx_stat_code()
               .setValue("56");
         }
         else
         {
            existingEntityFileTnx.getEntityTnx()
               .getTnx_stat_code()
               .setValue("55");
         }
         existingEntityFileTnx.getEntityTnx().getChecker_dttm().setValue(time);
         existingEntityFileTnx.save();
         // All done, commit transactions
         PoolBrokerService.commitTransaction();
         Audit.updateContext(data, existingEntityFileTnx.getEntityTnx());
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(
            language, "FEATURES_ACTION_OK"), args)));

      }
      catch (Exception e)
      {
         try
         {
            PoolBrokerService.rollbackTransaction();
         }
         catch (Exception ee)
         {
            new GTPException(data, ee.toString());
         }

         // This failure page is formatted with null arguments, unlike the other save methods.
         return new GTPException(data, "Save Returned Customer Entity Account", e).toECS(language,
            "FEATURES_ACTION_KO", null);
      }

   }

   // Fills companyRolesMap from the access control list of the named company. Each role's id maps
   // to the description found by looking the role up by name in the same set. Exceptions from the
   // company or ACL lookup propagate to the caller, and every caller here calls it inside its try
   // block.
   private void createCompanyRolesMap(String company) throws CompanyNotFoundException,
                                                     GTPException
   {
      GTPRoleSet roles = GTPSecurity.getACL(GTPSecurity.getCompany(company)).getRoles();
      GTPRole role = null;
      for (Iterator itr = roles.elements(); itr.hasNext();)
      {
         role = (GTPRole)itr.next();
         String roleDesc = roles.getRole(role.getName()).getDescription();
         companyRolesMap.put(role.getId(), roleDesc);
      }
   }

   // Keeps one account per account number by loading a HashMap keyed on the number, so a later
   // duplicate replaces an earlier one. It then clears and refills the same list object passed in.
   // Example: accounts A 123, B 456 and C 123 leave C and B, in HashMap order rather than posted
   // order. All accounts with a null number collapse to one.
   private void filterDuplicateAccounts(List<Account> accounts)
   {
      Map uniqueAccounts = new HashMap();
      for (Account account : accounts)
      {
         uniqueAccounts.put(account.getAccount_no().getValue(), account);
      }
      accounts.clear();
      accounts.addAll(uniqueAccounts.values());
   }

   // The same reduction for transaction account rows: the last row for each account number
   // survives, and the list passed in is refilled in place.
   private void filterDuplicateAccountsTnx(List<AccountTnx> accounts)
   {
      Map uniqueAccounts = new HashMap();
      for (AccountTnx account : accounts)
      {
         uniqueAccounts.put(account.getAccount_no().getValue(), account);
      }
      accounts.clear();
      accounts.addAll(uniqueAccounts.values());
   }

   /**
    * Retrieve all the account types from P311
    * 
    * @param buffer
    * @throws GTPException
    */
   private void getAccountTypes(StringBuilder buffer) throws GTPException
   {
      // Reads every P311 parameter row for the wildcard company and the fixed branch code, and
      // writes one account_types element per row into a temporary buffer.
      ParameterKey pkey = new ParameterKey();
      pkey.setParm_id("P311");
      pkey.setCompany_id("*");
      pkey.setBrch_code("00001");
      List paramDatas = ParameterData.retrieveAllParameterSet(pkey);
      List existingAccountTypes = new ArrayList();
      List existingAccountProductTypes = new ArrayList();
      StringBuilder tempBuffer = new StringBuilder();

      // Loop through all the parameter data values and get the account type codes
      for (Iterator it = paramDatas.iterator(); it.hasNext();)
      {
         ParameterData param = (ParameterData)it.next();
         ParameterKey key = param.getKeys();
         tempBuffer.append("<account_types>");
         // The bank_account_type and account_product_type elements are written only the first time
         // their KEY_1 or KEY_2 value is seen. Code, description and mapping are written for every
         // row. Example: rows (SAV, P1) and (SAV, P2) give a first element with both types, and a
         // second with only account_product_type P2 plus mapping SAV-P2.
         if (!existingAccountTypes.contains(key.get("KEY_1")))
         {
            tempBuffer.append("<bank_account_type>").append((Object)key.get("KEY_1")).append(
               "</bank_account_type>");

         }
         if (!existingAccountProductTypes.contains(key.get("KEY_2")))
         {
            tempBuffer.append("<account_product_type>").append((Object)key.get("KEY_2")).append(
               "</account_product_type>");

         }
         tempBuffer.append("<account_type_code>").append(param.getData("DATA_1")).append(
            "</account_type_code>");
         tempBuffer.append("<account_type_description>").append(param.getData("DATA_2")).append(
            "</account_type_description>");
         tempBuffer.append("<account_type_mapping>")
            .append((Object)key.get("KEY_1"))
            .append("-")
            .append((Object)key.get("KEY_2"))
            .append("</account_type_mapping>");
         tempBuffer.append("</account_types>");
         existingAccountTypes.add(key.get("KEY_1"));
         existingAccountProductTypes.add(key.get("KEY_2"));

      }

      String formattedString = tempBuffer.toString();
      // Ampersands are escaped across the whole fragment once it is built. The tags contain none,
      // so only the parameter values change.
      formattedString = formattedString.replace("&", "&amp;");
      buffer.append(formattedString);
   }

   /**
    * Removes from the attached role set the roles that are provided by the subscription package
    * 
    * @param attachedRoleSet
    * @param existingSPRoleSet
    */
   private void getAdditionalEntityRoleSet(Set attachedRoleSet, GTPRoleSet existingSPRoleSet)
   {
      // Removes from the passed set, in place, every role name the package's role set holds.
      // Example: attached {A, B, C} and package roles {B, D} leave {A, C}.
      GTPRole role = null;
      for (Iterator itr = existingSPRoleSet.elements(); itr.hasNext();)
      {
         role = (GTPRole)itr.next();
         if (attachedRoleSet.contains(role.getName()))
            attachedRoleSet.remove(role.getName());
      }

   }

   // Collects the names of the roles attached to a live entity file; a name repeated in the file
   // appears once in the set.
   private Set getAttachedRoleSetForEntity(EntityFile file)
   {
      Set attachedRoleSet = new HashSet();
      for (Iterator it = file.getEntityRoles().iterator(); it.hasNext();)
      {
         EntityRole entRole = (EntityRole)it.next();
         attachedRoleSet.add(entRole.getRoleName());
      }
      return attachedRoleSet;

   }

   // The same collection of role names, for a transaction file.
   private Set getAttachedRoleSetForEntityTnx(EntityFileTnx file)
   {
      Set attachedRoleSet = new HashSet();
      for (Iterator it = file.getEntityRoles().iterator(); it.hasNext();)
      {
         EntityRoleTnx entRole = (EntityRoleTnx)it.next();
         attachedRoleSet.add(entRole.getRoleName());
      }
      return attachedRoleSet;
   }

   /**
    * Helper function (Maker Checker)
    * 
    * @param data
    *           the context
    * @param isNew
    *           true or false if we are adding an Entity
    * @return a string containing the XML data for the entity roles
    * @throws GTPException
    */
   private String getCustomerEntityRolesTnxXML(RunData data, boolean isNew, EntityFileTnx file)
            throws GTPException
   {
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      String companyName = data.getParameters().getString(COMPANY, null);
      String companyType = "03";
      int packageId = 0;
      // A null package id becomes 0, and the package is looked up with that value. The package's
      // roles are then taken from its access control list.
      packageId = file.getEntityTnx().getPackage_id().getValue() == null ? 0 : file.getEntityTnx()
         .getPackage_id()
         .getValue()
         .intValue();
      SubscriptionPackageFile packageFile = new SubscriptionPackageFile();
      packageFile.retriveByPackgeId(packageId);
      GTPAccessControlList packageACL = packageFile.getACL(packageFile.getSubscriptionPackage());
      GTPRoleSet existingSPRoleSet = packageACL.getRoles();
      GTPRoleSet potentialRoleSet = null;
      Set attachedRoleSet = getAttachedRoleSetForEntityTnx(file);
      // Package roles are removed from the attached set, so any of them in the company's role set
      // fall into avail_roles rather than existing_roles.
      getAdditionalEntityRoleSet(attachedRoleSet, existingSPRoleSet);

      GTPCompany updatedCompany = null;
      if (companyName == null)
         throw new GTPException(data, "Modify Entity - getCustomerEntityRolesTnxXML()");

      // For a new entity the company is found by name alone. Otherwise it is found with the type
      // literal too, and the roles come from a second lookup by name; failures in those lookups
      // are rethrown as GTPException.
      if (isNew)
      {
         updatedCompany = GTPSecurity.getCompany(companyName);
         potentialRoleSet = GTPSecurity.getACL(updatedCompany).getRoles();
      }
      else
      {
         // Identify company
         try
         {
            updatedCompany = GTPSecurity.getCompany(companyName, companyType);
         }
         catch (Exception e)
         {
            throw new GTPException(data, "Modify Entity - getCustomerEntityRolesTnxXML()");
         }

         // Retrieve company request
         try
         {
            GTPCompany currentCompany = GTPSecurity.getCompany(companyName);
            potentialRoleSet = GTPSecurity.getACL(currentCompany).getRoles();
         }
         catch (Exception e)
         {
            throw new GTPException(data, "Modify Entity - getCustomerEntityRolesTnxXML()", e);
         }

      }

      GTPRole tmpRole = null;
      // OK, go and add the data for static bank and customer roles
      // Entity properties
      StringBuilder xmlResult = new StringBuilder();

      // company_type is always written as "01", whatever the company.
      xmlResult.append("<company_type>").append("01").append("</company_type>");

      // static bank properties or company type properties
      if (isNew)
      {
         xmlResult.append("<static_bank>");
         xmlResult.append("<name/>");
         xmlResult.append("</static_bank>");
      }
      else
         xmlResult.append("<static_bank>").append(updatedCompany.toXML(language)).append(
            "</static_bank>");

      // Customer roles

      xmlResult.append("<group_record>");

      xmlResult.append("<group_abbv_name/>");
      xmlResult.append("<group_name/>");
      StringBuilder attachedRoles = new StringBuilder("<existing_roles>");
      StringBuilder availableRoles = new StringBuilder("<avail_roles>");
      attachedRoleSet.size();
      // Each role of the company goes to existing_roles if its name is in the reduced attached
      // set, and to avail_roles otherwise. The three administration role names appear in neither
      // list. Example: company roles {sy_admin_user, R1, R2} with attached {R1} yield existing R1
      // and available R2.
      for (Iterator roleItr = potentialRoleSet.elements(); roleItr.hasNext();)
      {
         tmpRole = (GTPRole)roleItr.next();
         // compile all roles into string, excluding the administration roles
         String roleName = tmpRole.getName();
         if ("sy_bank_admin_user".equals(roleName) || "sy_bank_group_admin_user".equals(roleName)
            || "sy_admin_user".equals(roleName))
         {
            // Do nothing
            if (attachedRoleSet.contains(tmpRole.getName()))
            {
               // Do nothing
            }

         }
         else
         {
            if (attachedRoleSet.contains(tmpRole.getName()))
            {
               attachedRoles.append(tmpRole.toXML());
            }
            else
            {
               availableRoles.append(tmpRole.toXML());
            }
         }

      }

      // All done. Add current and available roles
      attachedRoles.append("</existing_roles>");
      availableRoles.append("</avail_roles>");
      xmlResult.append(attachedRoles.toString());
      xmlResult.append(availableRoles.toString());
      // All done. Add the current and available roles to the group
      xmlResult.append("</group_record>");

      return xmlResult.toString();

   }

   private String getCustomerEntityRolesXML(RunData data, boolean isNew, EntityFile file)
            throws GTPException
   {

      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      int packageId = 0;
      // Works like the transaction version but reads the package id from the live entity. A
      // missing company parameter is rejected only when isNew is false.
      packageId = file.getEntity().getPackage_id().getValue() == null ? 0 : file.getEntity()
         .getPackage_id()
         .getValue()
         .intValue();
      SubscriptionPackageFile packageFile = new SubscriptionPackageFile();
      packageFile.retriveByPackgeId(packageId);
      GTPAccessControlList packageACL = packageFile.getACL(packageFile.getSubscriptionPackage());
      GTPRoleSet existingSPRoleSet = packageACL.getRoles();

      String companyName = data.getParameters().getString(COMPANY, null);
      String companyType = "03";
      GTPRoleSet potentialRoleSet = null;
      Set attachedRoleSet = getAttachedRoleSetForEntity(file);
      getAdditionalEntityRoleSet(attachedRoleSet, existingSPRoleSet);

      GTPCompany updatedCompany = null;
      if (isNew)
      {
         updatedCompany = GTPSecurity.getCompany(companyName);
         potentialRoleSet = GTPSecurity.getACL(updatedCompany).getRoles();
      }
      else
      {
         if (companyName == null)
            throw new GTPException(data, "Modify/add Entity - getCustomerEntityRolesXML()");
         // Identify company
         try
         {
            updatedCompany = GTPSecurity.getCompany(companyName, companyType);
         }
         catch (Exception e)
         {
            throw new GTPException(data, "Modify/add Entity - getCustomerEntityRolesXML()");
         }

         // Retrieve company request
         try
         {
            GTPCompany currentCompany = GTPSecurity.getCompany(companyName);
            potentialRoleSet = GTPSecurity.getACL(currentCompany).getRoles();
         }
         catch (Exception e)
         {
            throw new GTPException(data, "Modify/add Entity - getCustomerEntityRolesXML()", e);
         }

      }

      GTPRole tmpRole = null;
      // OK, go and add the data for static bank and customer roles
      // Entity properties
      StringBuilder xmlResult = new StringBuilder();

      xmlResult.append("<company_type>").append("01").append("</company_type>");

      // static bank properties or company type properties
      if (isNew)
      {
         xmlResult.append("<static_bank>");
         xmlResult.append("<name/>");
         xmlResult.append("</static_bank>");
      }
      else
         xmlResult.append("<static_bank>").append(updatedCompany.toXML(language)).append(
            "</static_bank>");

      // Customer roles
      xmlResult.append("<group_record>");

      xmlResult.append("<group_abbv_name/>");
      xmlResult.append("<group_name/>");
      StringBuilder attachedRoles = new StringBuilder("<existing_roles>");
      StringBuilder availableRoles = new StringBuilder("<avail_roles>");
      attachedRoleSet.size();
      for (Iterator roleItr = potentialRoleSet.elements(); roleItr.hasNext();)
      {
         tmpRole = (GTPRole)roleItr.next();
         // compile all roles into string, excluding the administration roles
         String roleName = tmpRole.getName();
         if ("sy_bank_admin_user".equals(roleName) || "sy_bank_group_admin_user".equals(roleName)
            || "sy_admin_user".equals(roleName))
         {
            // Do nothing
            if (attachedRoleSet.contains(tmpRole.getName()))
            {
               // Do nothing
            }

         }
         else
         {
            if (attachedRoleSet.contains(tmpRole.getName()))
            {
               attachedRoles.append(tmpRole.toXML());
            }
            else
            {
               availableRoles.append(tmpRole.toXML());
            }
         }

      }
      // All done. Add current and available roles
      attachedRoles.append("</existing_roles>");
      availableRoles.append("</avail_roles>");
      xmlResult.append(attachedRoles.toString());
      xmlResult.append(availableRoles.toString());
      // All done. Add the current and available roles to the group
      xmlResult.append("</group_record>");

      return xmlResult.toString();
   }

   // Lists the packages whose package.company_id equals the user's company id, compared as a
   // string. Each package becomes one packages element with its id and description, wrapped in the
   // subscription_pacakges element spelled as shown.
   private void getSubscriptionPackages(StringBuilder buffer, RunData data) throws Exception
   {

      GTPUser user = (GTPUser)data.getUser();
      List searchCriteriaList = new ArrayList();
      SearchCriteria searchCompanyCriteria = new SearchCriteria();
      searchCompanyCriteria.setColumnName("package.company_id");
      searchCompanyCriteria.setValue(String.valueOf(user.getCompanyId()));
      searchCompanyCriteria.setColumnDataType("STRING");
      searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);

      searchCriteriaList.add(searchCompanyCriteria);

      SubscriptionPackageFile subscriptionPackageFile = new SubscriptionPackageFile();
      subscriptionPackageFile.retrieveAll(searchCriteriaList);

      buffer.append("<subscription_pacakges>");
      Iterator it = subscriptionPackageFile.getSubscriptionPackageList().iterator();
      while (it.hasNext())
      {
         SubscriptionPackage sp = (SubscriptionPackage)it.next();
         buffer.append("<packages>");
         buffer.append("<package_id>").append(sp.getPackage_id().getValue()).append(
            "</package_id>");
         buffer.append("<subscription_description>").append(
            sp.getSubscription_description().getValue()).append("</subscription_description>");
         buffer.append("</packages>");
      }
      buffer.append("</subscription_pacakges>");

   }

   @SuppressWarnings("PMD.UnnecessaryLocalRule")
   private void setPackageRoles(RunData data, EntityFile entityFile) throws GTPException
   {
      // Adds the subscription package's roles to a live entity file. A null package id becomes 0,
      // and when no package is found the file is left unchanged. Otherwise each package role
      // becomes an EntityRole with the role id, the entity id, destination and name. Its
      // description is taken from the package owner company's role of the same name, falling back
      // to the role name.
      int packageId = 0;
      packageId =
         entityFile.getEntity().getPackage_id().getValue() == null ? 0 : entityFile.getEntity()
            .getPackage_id()
            .getValue()
            .intValue();
      SubscriptionPackageFile packageFile = new SubscriptionPackageFile();
      packageFile.retriveByPackgeId(packageId);
      if (packageFile.getSubscriptionPackage() == null)
      {
         return;
      }
      GTPAccessControlList packageACL = packageFile.getACL(packageFile.getSubscriptionPackage());
      GTPRoleSet existingSPRoleSet = packageACL.getRoles();
      Entity entityTnx = entityFile.getEntity();

      Set existingEntityRoles = getAttachedRoleSetForEntity(entityFile);

      GTPCompany company =
         Utils.retrieveCompanyData(packageFile.getSubscriptionPackage()
            .getCompany_id()
            .getValue()
            .intValue());
      GTPRoleSet roles = GTPSecurity.getACL(company).getRoles();

      for (Iterator itr = existingSPRoleSet.elements(); itr.hasNext();)
      {
         GTPRole tempRole = (GTPRole)itr.next();
         EntityRole tempEntityRole = new EntityRole();
         tempEntityRole.getRole_id().setValue(Integer.valueOf(tempRole.getId()));
         tempEntityRole.setEntity_id(entityTnx.getEntity_id());
         tempEntityRole.setRoleDest(tempRole.getDest());
         tempEntityRole.setRoleName(tempRole.getName());
         String roleDescription = roles.getRole(tempRole.getName()).getDescription();
         String desc = roleDescription == null ? tempRole.getName() : roleDescription;

         tempEntityRole.getRole_description().setValue(desc);
         // The attached set is computed once before the loop. A package role is appended only when
         // its name was not attached on entry.
         if (!existingEntityRoles.contains(tempRole.getName()))
         {
            entityFile.getEntityRoles().add(tempEntityRole);
         }
      }
   }

   // Transaction-file counterpart of the method above: the same package roles are appended as
   // EntityRoleTnx rows, which also take the header's transaction id. When the package has a null
   // company id, no company is looked up and descriptions are read from an empty role set.
   @SuppressWarnings({"PMD.UnnecessaryLocalRule", "PMD.UnusedFormalParameter"})
   private void setPackageRoles(RunData data, EntityFileTnx entityFileTnx) throws GTPException
   {
      int packageId = 0;
      packageId =
         entityFileTnx.getEntityTnx().getPackage_id().getValue() == null ? 0 : entityFileTnx.getEntityTnx()
            .getPackage_id()
            .getValue()
            .intValue();
      SubscriptionPackageFile packageFile = new SubscriptionPackageFile();
      packageFile.retriveByPackgeId(packageId);
      if (packageFile.getSubscriptionPackage() == null)
      {
         return;
      }
      GTPAccessControlList packageACL = packageFile.getACL(packageFile.getSubscriptionPackage());
      GTPRoleSet existingSPRoleSet = packageACL.getRoles();
      EntityTnx entityTnx = entityFileTnx.getEntityTnx();

      Set existingEntityRoles = getAttachedRoleSetForEntityTnx(entityFileTnx);

      GTPRoleSet roles = new GTPRoleSet();
      GTPCompany company = null;

      if (packageFile.getSubscriptionPackage().getCompany_id().getValue() != null)
      {
         company =
            Utils.retrieveCompanyData(packageFile.getSubscriptionPackage()
               .getCompany_id()
               .getValue()
               .intValue());
      }

      if (company != null)
      {
         roles = GTPSecurity.getACL(company).getRoles();
      }

      for (Iterator itr = existingSPRoleSet.elements(); itr.hasNext();)
      {
         GTPRole tempRole = (GTPRole)itr.next();
         EntityRoleTnx tempEntityRoleTnx = new EntityRoleTnx();
         tempEntityRoleTnx.getRole_id().setValue(Integer.valueOf(tempRole.getId()));
         tempEntityRoleTnx.setEntity_id(entityTnx.getEntity_id());
         tempEntityRoleTnx.setRoleDest(tempRole.getDest());
         tempEntityRoleTnx.setRoleName(tempRole.getName());
         tempEntityRoleTnx.setTnx_id(entityTnx.getTnx_id());
         String roleDescription = roles.getRole(tempRole.getName()).getDescription();
         String desc = roleDescription == null ? tempRole.getName() : roleDescription;
         tempEntityRoleTnx.getRole_description().setValue(desc);
         if (!existingEntityRoles.contains(tempRole.getName()))
         {
            entityFileTnx.getEntityRoles().add(tempEntityRoleTnx);
         }
      }

   }

   /**
    * Sends a provisioning message for the entity when provisioning is enabled.
    * 
    * @param data
    *           the context
    * @param entity
    *           the entity
    * @param action
    *           the transaction action
    * 
    * @throws com.oblatro.portal.common.tracer.GTPException
    */
   protected void performCustomTask(RunData data, Entity entity, String action) throws GTPException
   {
      // Acts only when provisioning is enabled. The action code is passed on for "01", "02" and
      // "12"; any other value leaves it null. The message is generated for the entity and the
      // current user and handed to the interface framework. Callers run it inside their open
      // transaction, so an exception here makes them roll back; because it is protected, a
      // subclass may override it.
      if (ProvisioningMessageUtil.PROVISIONING_ENABLED)
      {

         String provisioningMessage = null;
         String provisioningMessageAction = null;
         if ("01".equals(action))
            provisioningMessageAction = "01";
         else if ("02".equals(action))
            provisioningMessageAction = "02";
         else if ("12".equals(action))
            provisioningMessageAction = "12";

         provisioningMessage =
            ProvisioningMessageUtil.generateProvisioningMessage(entity, provisioningMessageAction,
               (GTPUser)data.getUser());

         ProvisioningMessageUtil.runInterfaceFramework(provisioningMessage);
      }

   }

}
