package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnx;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxFile;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxHandler;
import com.oblatro.portal.systemfeatures.authorisation.LevelTnx;

import java.io.StringReader;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bank-side portlet for maker-checker actions on authorisation matrix transactions. It can rebuild
 * the edit screen for a returned transaction, or return or cancel a pending one.
 */
public class BSFAuthorisationMatrixPortlet extends ActionPortlet 
{

   /** Our class logger */
   private static final Logger      LOG                     = LoggerFactory.getLogger(BSFAuthorisationMatrixPortlet.class);

   /** Whether maker checker is enabled */
   private final boolean         makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

   /**
    * Builds the modification screen for a returned customer authorisation
    * retrieved from the database.
    * 
    * @param data : Rundata paramaters.
    * @return the ElementContainer containing the XML returned by the modification.
    */
   public ElementContainer modifyReturnedCustomerAuthorisationMC(RunData data)
   {

      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      String option = data.getParameters().getString(
         "option");
      String featureId = data.getParameters().getString(
         "featureid");
      String tnxId = data.getParameters().getString(
         "tnxid");  
      String operation = data.getParameters().getString(
         "operation"); 
     
      // The message arguments start out with the raw feature id. They are rebuilt with the feature
      // name once the transaction has been loaded, so earlier errors show the id.
      Object[] args = MakerCheckerTools.getLocalizationArguments(language,
         operation, "FEATURES_AUTHORISATION",
         featureId);

      // Both ids are needed to locate the transaction. When either is missing, the method stops
      // before any company or database lookup.
      if (featureId == null || tnxId == null)
      {
         MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
      }

      // Make sure we have a value for company
      String companyName = data.getParameters().getString(
         "company", null);

      // The edited company comes only from the request, so without it nothing can be resolved.
      if (companyName == null)
      {
         return new GTPException(data, "Modify Returned Customer Authorisation")
            .toECS(language, "FEATURES_IDENTIFY_KO", args);
      }

      // Get the company the customer belongs to
      GTPCompany updatedCompany;

      try
      {

         // We need to test whether the company being updated is this user's company
         // or another one.
         if (user.getCompany().equals(companyName))
         {
            // The user's own company is looked up with the user's company type.
            updatedCompany = GTPSecurity.getCompany(companyName,
               user.getCompanyType());
         }
         else
         {
            // Any other company is looked up only within the customer counterparty types. A name
            // outside that list fails here and gives the identify error.
            updatedCompany = GTPSecurity.getCompany(companyName,
               DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
         }
      }
      catch (Exception e)
      {
        LOG.error("Add Customer Authorisation", e);
         return new GTPException(data, "Add Customer Authorisation", e)
            .toECS(language, "FEATURES_IDENTIFY_KO", args);
      }

      // Fail if another company has no owner
      if (!companyName.equals(user.getCompany()) && updatedCompany.getOwner_id() == null)
      {
         return new GTPException(data, "Add Bank Authorisation, bank : "
            + companyName).toECS(language, "FEATURES_BELONG_KO", args);
      }
      AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
      AuthorisationTnx authorisationTnx;
      GTPRoleSet attachedRoles ;
      try
      {
         authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(featureId, tnxId);
         authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
         // An empty transaction means the id pair matched nothing. The not-found message is
         // formatted with the arguments, which still carry the feature id.
         if (authorisationTnx.isEmpty())
         {
            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"),args )));
         }
         
         args = MakerCheckerTools.getLocalizationArguments(language,
            operation, "FEATURES_AUTHORISATION",
            getFeatureNameTnx(authorisationTnx, language));
         
         // These roles feed both the role combo and the audit context at the end.
         attachedRoles = GTPSecurity.getACL(updatedCompany).getRoles();
      }
      catch (Exception gtpe)
      {
        LOG.error("Modify Authorisation ", gtpe);
         return new GTPException(data, "Modify Authorisation ", gtpe).toECS(
            language, "ERROR_MSG_GLOGAL_FORM");
      }

      // Get the operations
      String tnxStatCode = authorisationTnx.getMc_tnx_stat_code().getValue();
      String tnxTypeCode = authorisationTnx.getMc_tnx_type_code().getValue();
      Integer makerId = authorisationTnx.getMaker_id().getValue();
      Integer checkerId = authorisationTnx.getChecker_id().getValue();

      // Ensures that the applicable transaction is in a valid state
      if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
      {
         MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
      }

      // Ensures that the maker and the checker are not the same
      try
      {
         if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode))
         {
            MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
         }
      }
      catch (Exception exception)
      {
        LOG.error("Unable to retrieve User ACL", exception);
         return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(
            language, "FEATURES_KO");
      } 
      
      // Ensures that the Maker and the Checker are from the same company
      try
      {
         if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId))
         {
            MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
         }
      }
      catch (GTPException e)
      {
        LOG.error("Maker checker Approve: Maker or checker Unknown", e);
         return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(
            language, "FEATURES_KO");
      }

      // Create the xml necessary for the role combo
      // We exclude hardcoded roles like sy_admin_user..
      // because customer doesn't have access to these roles...
      StringBuilder availableRoles = new StringBuilder();
      // Only the non-excluded roles are emitted, as concatenated role XML. An ACL with no other
      // roles gives an empty string.
      Iterator roleItr = attachedRoles.elements();
      
      while (roleItr.hasNext())
      {
         GTPRole currentRole = (GTPRole) roleItr.next();
         String roleName = currentRole.getName();
         if ((!"sy_bank_group_admin_user".equals(roleName))
               && (!"sy_bank_admin_user".equals(roleName))
               && (!"sy_admin_user".equals(roleName)))
         {
            availableRoles.append(currentRole.toXML());
         }
      }
      XMLTextField field = (XMLTextField) BulkFieldFactory
         .newAdditionalField("xml_text");

      field.setValue(availableRoles.toString());
      field.setName("avail_roles");
      authorisationTnxFile.getPresentationFields().addField("avail_roles",
         field);
      
      XMLTextField fieldAvailProducts = (XMLTextField) BulkFieldFactory
         .newAdditionalField("xml_text");
      fieldAvailProducts.setValue(ProductTool.availableProductsListAsXML(data, null, true, updatedCompany.getType()));
      fieldAvailProducts.setName("avail_products");
      authorisationTnxFile.getPresentationFields().addField("avail_products",
         fieldAvailProducts);

      // Retrieve the referential entities XML (if found)
      List entities;
      
      try
      {

         // We need to test whether the company being updated is this user's company
         // or another one.
         if (user.getCompany().equals(companyName))
         {
            // The company is resolved again with the same own-company rule as above, and that
            // result is what the entity lookup and the company type below use.
            updatedCompany = GTPSecurity.getCompany(companyName,
               user.getCompanyType());
         }
         else
         {
            updatedCompany = GTPSecurity.getCompany(companyName,
               DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
         }
         entities = Entity.retrieveFromCompany(updatedCompany
            .getIdAsString());
         // The tenor, product type and transaction type code lists are built with "*" and the
         // listed code ids. Any failure here ends in the identify error.
         XMLTextField transferPurposeTenorField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
         transferPurposeTenorField.setValue(Utils.buildTenorTypeDetailsXml(data, "*",
         "C015"));
         transferPurposeTenorField.setName("tenor");
         authorisationTnxFile.getPresentationFields().addField("tenor",
            transferPurposeTenorField);

         XMLTextField transferPurposeField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
         transferPurposeField.setValue(Utils.buildProductTypeCodeDetailsXml(data, "*",
            "C011", true));
         transferPurposeField.setName("prod_type_code");
         authorisationTnxFile.getPresentationFields().addField("prod_type_code",
            transferPurposeField);
         
         XMLTextField transferPurposeTnx_type_codes = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
         transferPurposeTnx_type_codes.setValue(Utils.buildCodeDataFields(data, "*", 
         "C071", "tnx_type_code_details", "tnx_type_code_val", "tnx_type_code_desc", "Y"));
         transferPurposeTnx_type_codes.setName("tnx_type_codes");
         authorisationTnxFile.getPresentationFields().addField("tnx_type_codes",
            transferPurposeTnx_type_codes);
         
      }
      catch (Exception e)
      {
        LOG.error("Add Customer Authorisation", e);
         return new GTPException(data, "Add Customer Authorisation", e)
            .toECS(language, "FEATURES_IDENTIFY_KO", args);
      }

      // Only the presence of an empty "entities" field is passed on, and only when the company has
      // at least one entity.
      if ((entities != null) && (!entities.isEmpty()))
      {
         authorisationTnxFile.getPresentationFields().addField("entities",
            new StringField(0));
      }

      try
      {
         // Get the service parameters data
         Map dic = new HashMap();
         dic.put("rundata", data);
         dic.put("nextscreen", data.getScreen());
         dic.put("option", option);
         // The screen's next submit is always a maker save, whatever operation opened it.
         dic.put("operation",
            "MAKER_SAVE_FEATURES");

         // Set request parameters
         dic.put("override_company_abbv_name", companyName);
         dic.put("company_type", updatedCompany.getType());
         dic.put("user_company_type", user.getCompanyType());
         dic.put("tnx_type_code_value", authorisationTnx.getTnx_type_code().getValue());
         // Which menu items appear depends on the "MODIFY_RETURN" context and the transaction's
         // maker-checker type and status codes.
         MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);
         dic.put("processdttm", getPorcessDTTM(authorisationTnx));

         // Add the security token and crypto parameters, then transform
         // with the maker checker jurisdiction stylesheet
         dic.put("token", SecurityUtils
            .generateSecurityToken(user.getCompany_abbv_name()
               + user.getIdAsString(), data));
         CryptoUtility.populateTransactionCryptoParams(data, dic);
         // The transaction XML, including the presentation fields added above, is rendered with
         // the maker-checker jurisdiction stylesheet.
         String content = ((XSLTService) TurbineServices.getInstance()
            .getService("XSLTService")).transform(
            new StreamSource(new StringReader(authorisationTnxFile.toXML(
               language).toString())), PortalResources
               .getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_MC_URL),
               dic);
         // The audit context is added only after the transform succeeds. A transform failure skips
         // it and returns the global form error.
         addAuditContext(data, authorisationTnxFile, attachedRoles);
         return new ElementContainer(new ClearElement(content));

      }
      catch (Exception e)
      {
        LOG.error("Modify Authorisation ", e);
         return new GTPException(data, "Modify Authorisation ", e).toECS(
            language, "ERROR_MSG_GLOGAL_FORM");
      }

   }
   
   /**
    * Returns or cancels an authorisation transaction.
    * 
    * @param data : Rundata paramaters.
    * @return the ElementContainer containing the result of the action.
    */
   public ElementContainer revertAuthorisationMC(RunData data)
   {

      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      String return_comments = null;
      String operation = data.getParameters().getString(
         "operation");
      String matrix_id = data.getParameters().getString(
         "featureid", null);
      String tnxId = data.getParameters().getString(
         "tnxid", null);

      Object[] args = MakerCheckerTools.getLocalizationArguments(language,
         operation, "FEATURES_AUTHORISATION",
         matrix_id);
      
      // A cancel skips the concurrent-modification check below. Return and other operations do
      // not.
      final boolean cancelOperation = "CANCEL_FEATURES"
         .equals(operation);
      
      if (matrix_id == null || tnxId == null)
      {
         MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);         
         return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
      }

      try
      {
         final AuthorisationTnxFile approvedAuthorisationFile = new AuthorisationTnxFile();
         approvedAuthorisationFile.retrieveAuthorisationTnxFromMatrixId(matrix_id, tnxId);
         final AuthorisationTnx approvedAuthorisationTnx = approvedAuthorisationFile
            .getAuthorisationTnx();
         // When no transaction is found, the arguments keep the raw matrix id.
         if (!approvedAuthorisationTnx.isEmpty())
         {
            args = MakerCheckerTools.getLocalizationArguments(language,
               operation, "FEATURES_AUTHORISATION",
               getFeatureNameTnx(approvedAuthorisationTnx, approvedAuthorisationFile, language));
         }

         // Get the operations
         String tnxStatCode = approvedAuthorisationTnx.getMc_tnx_stat_code()
            .getValue();
         String tnxTypeCode = approvedAuthorisationTnx.getMc_tnx_type_code()
            .getValue();
         Integer makerId = approvedAuthorisationTnx.getMaker_id().getValue();
         Integer checkerId = approvedAuthorisationTnx.getChecker_id().getValue();

         // Ensures that the applicable transaction is in a valid state
         if (!MakerCheckerTools.isValidOperation(operation,tnxStatCode,tnxTypeCode))
         {
            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
         }

         // Ensures that the maker and the checker are not the same
         try
         {
            if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode))
            {
               MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
               return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
            }
         }
         catch (Exception exception)
         {
             LOG.error("Unable to retrieve User ACL", exception);
               return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(
                  language, "FEATURES_KO");
         } 
         
         // Ensures that the Maker and the Checker are from the same company
         try
         {
            if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId))
            {
               MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
               return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
            }
         }
         catch (GTPException e)
         {
            LOG.error("Maker checker Approve: Maker or checker Unknown", e);
           return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(
               language, "FEATURES_KO");
         }
         
         // Ensures that the transaction has not been modified since this Maker Checker action was initiated
         try
         {
            // This compares the stored maker and checker timestamps against the request, so a
            // transaction changed since the action began is refused.
            if (!cancelOperation && MakerCheckerTools.isAlreadyModified(data, approvedAuthorisationTnx
               .getMaker_dttm().getValue(), approvedAuthorisationTnx
               .getChecker_dttm().getValue()))
            {
               MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
               return new ElementContainer(new ClearElement(
                  Localization.getGTPString(language, "ERROR_ACTION_CONCURRENT_MODIFICATION")));
            }
         }
         catch (GTPException e)
         {
           LOG.error("Revert Customer User", e);
            return new GTPException(data, "Revert Customer User", e).toECS(
               language, "FEATURES_KO");
         }

         // Unlike the modify screen, a revert always works on the acting user's own company, not
         // on a requested one.
         String companyName = user.getCompany();
         String companyType = user.getCompanyType();
         GTPCompany updatedCompany = null;
         GTPAccessControlList companyACL;
         try
         {
            updatedCompany = GTPSecurity.getCompany(companyName,
               companyType);
            companyACL = null;
         }
         catch (Exception e)
         {
           LOG.error("Revert Authorisation",e);
            return new GTPException(data, "Revert Authorisation", e)
               .toECS(language, "FEATURES_IDENTIFY_KO", args);
         }
         try
         {
            // The ACL lookup has its own catch so that a failure reports the company-retrieve
            // error rather than the identify error.
            companyACL = GTPSecurity.getACL(updatedCompany);
         }
         catch (GTPException gtpException)
         {
             LOG.error("Revert Authorisation", gtpException);
            return new GTPException(data, "Revert Authorisation", gtpException).toECS(
               language, "ERROR_MSG_COMPANY_RETRIEVE");
         }

         GTPRoleSet attachedRoles = companyACL.getRoles();

         // The acting user becomes the checker, with the current time. The same field objects are
         // then handed to every level so the levels match the header.
         approvedAuthorisationTnx.getChecker_id().setValue(
            Integer.valueOf(user.getId()));
         Timestamp time = new Timestamp(System.currentTimeMillis());
         approvedAuthorisationTnx.getChecker_dttm().setValue(time);         
         
         List<LevelTnx> levelTnxList = approvedAuthorisationFile.getLevels();
         Iterator levelIterator = levelTnxList.iterator();
         
         while(levelIterator.hasNext()){
            LevelTnx levelTnx = (LevelTnx) levelIterator.next();
            // Every level gets the same status code as the header: "54" on return and "52" for any
            // other operation, including cancel.
            if (operation.equals("RETURN_FEATURES"))
            {
               levelTnx.getMc_tnx_stat_code().setValue("54");
            }
            else
            {
               levelTnx.getMc_tnx_stat_code().setValue("52");
            }
               levelTnx.setChecker_id(approvedAuthorisationTnx.getChecker_id());
               levelTnx.setChecker_dttm(approvedAuthorisationTnx.getChecker_dttm());
         }
         
         
         if (operation.equals("RETURN_FEATURES"))
         {
            // On return, the posted transaction data is processed only to read the return
            // comments. For any other operation return_comments stays null, and null is what is
            // set.
            String xmlString = data.getParameters().getString("transactiondata", null);
            approvedAuthorisationTnx.getMc_tnx_stat_code().setValue("54");            
            AuthorisationTnxHandler authorisationTnxHandler = new AuthorisationTnxHandler();
            return_comments = authorisationTnxHandler.processAuthorisation(xmlString, data).getReturn_comments().toString();
         }         
         else
         {
         approvedAuthorisationTnx.getMc_tnx_stat_code().setValue("52");
         }

         approvedAuthorisationFile.getAuthorisationTnx().getReturn_comments().setValue(return_comments);

         // The header and levels are saved in one transaction. Any exception up to the commit goes
         // to the outer catch, which rolls back.
         PoolBrokerService.beginTransaction();
         approvedAuthorisationFile.save();
         PoolBrokerService.commitTransaction();

         // The audit context is added only after the commit succeeds.
         addAuditContext(data, approvedAuthorisationFile, attachedRoles);

         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(
            language, "FEATURES_ACTION_OK"), args)));

      }     
      catch (Exception e)
      {
         LOG.error("Revert Authorisation", e);

         // A failed rollback is only logged. The caller still gets the action error for the
         // original exception.
         try
         {
            PoolBrokerService.rollbackTransaction();
         }
         catch (Exception ee)
         {
             LOG.error("",ee);
            new GTPException(data, ee.toString());
         }
         return new GTPException(data, "Revert Authorisation", e).toECS(
            language, "FEATURES_ACTION_KO",args);
      }
   }
   
}
