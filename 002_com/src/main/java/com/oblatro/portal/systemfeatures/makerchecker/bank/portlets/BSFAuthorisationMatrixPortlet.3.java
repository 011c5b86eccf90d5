package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxFile;

import java.io.StringReader;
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
 * Portlet handling the bank authorisation matrix maker/checker screens
 */
public class BSFAuthorisationMatrixPortlet extends ActionPortlet {

   /**
    * the Logger
    */
   private static final Logger LOG = LoggerFactory.getLogger(BSFAuthorisationMatrixPortlet.class);

   /**
    * Read once when the portlet is created. Later changes to the setting are not picked up by this
    * instance.
    */
   private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

   /**
    * Builds the check screen for an authorisation matrix transaction. Every failure is returned as
    * a localized message container instead of being thrown.
    */
   @SuppressWarnings({"rawtypes", "unchecked"})
   public ElementContainer checkAuthorisationMC(RunData data) {

      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final String operation = data.getParameters().getString("operation");
      final String featureId = data.getParameters().getString("featureid");
      final String tnxId = data.getParameters().getString("tnxid");
      final String option = data.getParameters().getString("option");
      String companyType = "";
      String companyName = "";
      GTPAccessControlList accessControlList = null;
      // Built from the feature id so that early error messages have arguments. It is replaced once
      // the transaction is loaded.
      Object[] args = MakerCheckerTools.getLocalizationArguments(language,
         operation,
         "FEATURES_AUTHORISATION",
         featureId);

      // Both the feature id and the transaction id are required. Without either, nothing is loaded
      // and a plain failure message is returned.
      if (featureId == null || tnxId == null) {
         MakerCheckerTools.LogException(this.getClass(),
            "FEATURES_KO",
            user,
            operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language,
            "FEATURES_KO")));
      }

      //retrieve bank according to the mandatory parameter company
      if ("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)) {
         // With this option the target bank comes from the "company" request parameter, with no
         // default. If it is missing, the request stops before any lookup.
         companyName = data.getParameters().getString("company", null);
         if (companyName == null) {
            // The mandatory parameter has not been specified which is really not an expected case
            return new GTPException(data, "Add Bank Authorisation").toECS(language, "FEATURES_IDENTIFY_KO",
                  args);
         }
         if (user.getCompany().equals(companyName)) {
            companyType = user.getCompanyType();
         } else {
            // Any company other than the user's own is looked up with type "01". Only the user's
            // own company keeps the user's company type.
            companyType = "01";
         }

      } else {
         companyName = user.getCompany();
         companyType = user.getCompanyType();
      }
      
      GTPCompany updatedCompany = null;
      try {
         updatedCompany = GTPSecurity.getCompany(companyName, companyType);
      } catch (Exception e) {
         LOG.error("Add Bank Authorisation", e);
         return new GTPException(data, "Add Bank Authorisation", e)
               .toECS(language, "FEATURES_IDENTIFY_KO", args);
      }
      // A company other than the user's own is accepted only if its owner id equals the user's
      // company id. A null owner id is rejected, so the screen never opens for a bank the user's
      // company does not own.
      if (!companyName.equals(user.getCompany())) {
         if (updatedCompany.getOwner_id() == null
            || !updatedCompany.getOwner_id()
               .equals(new Integer(user.getCompanyId()))) {
            return new GTPException(data, new StringBuilder("Add Bank Authorisation, bank : ").append(companyName)
               .toString()).toECS(language, "FEATURES_BELONG_KO", args);
         }
      }
      

      // Retrieve Authorisation
      AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
      try {
         authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(featureId, tnxId);
         // A transaction id that matches nothing returns "not found" without further checks.
         if (authorisationTnxFile.getAuthorisationTnx().isEmpty()) {
            MakerCheckerTools.LogException(this.getClass(),
               "ERROR_ACTION_TRANSACTION_NOT_FOUND",
               user,
               operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
               "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
         }
         // The arguments are rebuilt with the feature name taken from the transaction. Errors
         // raised earlier are worded with the raw feature id instead.
         args = MakerCheckerTools.getLocalizationArguments(language,
            operation,
            "FEATURES_AUTHORISATION",
            this.getFeatureNameTnx(authorisationTnxFile.getAuthorisationTnx(), language));
         // Company ACL
         GTPSecurity.getACL(updatedCompany).getRoles();

      } catch (Exception gtpe) {
         LOG.error("Check Authorisation ", gtpe);
         return new GTPException(data, "Check Authorisation ", gtpe).toECS(language, "ERROR_MSG_GLOGAL_FORM");
      }

      // These reads rely on the empty-transaction check above having already returned.
      final String tnxStatCode = authorisationTnxFile.getAuthorisationTnx()
         .getMc_tnx_stat_code().getValue();
      final String tnxTypeCode = authorisationTnxFile.getAuthorisationTnx()
         .getMc_tnx_type_code().getValue();
      final Integer makerId = authorisationTnxFile.getAuthorisationTnx().getMaker_id()
         .getValue();
      final Integer checkerId = authorisationTnxFile.getAuthorisationTnx().getChecker_id()
         .getValue();

      // Check validity
      if (!MakerCheckerTools.isValidOperation(operation,
         tnxStatCode,
         tnxTypeCode)) {
         MakerCheckerTools.LogException(this.getClass(),
            "ERROR_ACTION_NOT_IN_VALID_STATE",
            user,
            operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language,
            "ERROR_ACTION_NOT_IN_VALID_STATE")));
      }

      // Check maker checker same
      try {
         // The same user may not act as both maker and checker. A failure while resolving users is
         // reported as a general feature failure.
         if (MakerCheckerTools.isMakerCheckerSame(data,
            operation,
            makerId,
            checkerId,
            tnxStatCode,
            tnxTypeCode)) {
            MakerCheckerTools.LogException(this.getClass(),
               "MAKER_CHECKER_SAME_KO",
               user,
               operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
               "MAKER_CHECKER_SAME_KO")));
         }
      } catch (Exception exception) {
         LOG.error("Unable to retrieve User ACL", exception);
         return new GTPException(data, "Unable to retrieve User ACL", exception)
               .toECS(language, "FEATURES_KO");
      }
      // Check maker and checker belong to same company
      try {
         // Maker and checker must belong to the same company. Only GTPException is caught here, so
         // other exceptions leave the method.
         if (!MakerCheckerTools.isMakerCheckerCompanySame(data,
            operation,
            makerId,
            checkerId)) {
            MakerCheckerTools.LogException(this.getClass(),
               "MAKER_CHECKER_SAME_COMPANY_KO",
               user,
               operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
               "MAKER_CHECKER_SAME_COMPANY_KO")));
         }
      } catch (GTPException e) {
         LOG.error("Maker checker Approve: Maker or checker Unknown", e);
         return new GTPException(data, "Maker checker Approve: Maker or checker Unknown")
               .toECS(language, "FEATURES_KO");
      }

      try {
         // The ACL is fetched again here. This time a failure is reported as a company retrieval
         // error.
         accessControlList = GTPSecurity.getACL(updatedCompany);
      } catch (GTPException gtpException) {
         LOG.error("Add Authorisation", gtpException);
         return new GTPException(data, "Add Authorisation", gtpException).toECS(language,
            "ERROR_MSG_COMPANY_RETRIEVE");
      }
      GTPRoleSet attachedRoles = accessControlList.getRoles();
      StringBuilder availableRoles = new StringBuilder();
      for (Iterator<GTPRole> roleItr = attachedRoles.elements(); roleItr.hasNext();) {
         GTPRole currentRole = roleItr.next();
         String roleName = currentRole.getName();
         // The three admin roles never appear among the available roles. Any new admin role name
         // has to be added here to stay hidden.
         if (!"sy_bank_group_admin_user".equals(roleName)
            && !"sy_bank_admin_user".equals(roleName)
            && !"sy_admin_user".equals(roleName)) {

            availableRoles.append(currentRole.toXML());
         }
      }
      // Avail roles : all roles except the 3 admin roles above
      final XMLTextField fieldAvailRoles = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
      fieldAvailRoles.setValue(availableRoles.toString());
      fieldAvailRoles.setName("avail_roles");
      authorisationTnxFile.getPresentationFields()
         .addField("avail_roles",
            fieldAvailRoles);

      // maker_checker_status presentation field
      final XMLTextField fieldMakerCheckerStatus = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
      fieldMakerCheckerStatus.setValue(" ");
      fieldMakerCheckerStatus.setName("maker_checker_status");
      authorisationTnxFile.getPresentationFields()
         .addField("maker_checker_status",
            fieldMakerCheckerStatus);

      List entities = null;
      try {
          
         // get a fresh copy of the company
         updatedCompany = GTPSecurity.getCompany(companyName, companyType);
         // Retrieve any entity linked to the company
         entities = Entity.retrieveFromCompany(updatedCompany.getIdAsString());

      } catch (Exception e) {
         LOG.error("Add Customer Authorisation", e);
         return new GTPException(data, "Add Customer Authorisation", e).toECS(language, "FEATURES_IDENTIFY_KO",
            args);
      }

      // The "entities" field is added only when the company has at least one entity, so its
      // presence acts as the flag for the stylesheet.
      if (entities != null && !entities.isEmpty()) {
         authorisationTnxFile.getPresentationFields().addField("entities", new StringField(0));
      }

      // Every entry in this map is passed to the stylesheet as a parameter, including the RunData
      // itself.
      final Map dic = new HashMap();
      dic.put("nextscreen",
         data.getScreen());
      dic.put("option",
         option);
      dic.put("rundata",
         data);
      final String masterLink = MakerCheckerTools.getMasterViewLink(featureId,
            null,
            null,
            "BANK_AUTHORISATION");
      dic.put("master_url",
         masterLink);
      // Maker Checker Main Menu
      MakerCheckerTools.setMCMenuItems("CHECK",
         this.makerCheckerEnabled,
         tnxTypeCode,
         tnxStatCode,
         dic);
      dic.put("processdttm",
         this.getPorcessDTTM(authorisationTnxFile.getAuthorisationTnx()));
      // The company type comes from the freshly reloaded company, not from the user.
      dic.put("company_type",
         updatedCompany.getType());
      
      // override default company_abbv_name with the chosen company
      if ("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)) {
         // Only the maintenance option shows the chosen bank's name instead of the user's own
         // company.
         dic.put("override_company_abbv_name",
            companyName);
      }

      // Security token to avoid CSRF (Cross-Site Request Forgery)
      try {
         // The token is seeded with the user's company abbreviated name followed by the user id. A
         // null abbreviated name becomes the text "null" through String.valueOf.
         dic.put("token",
            SecurityUtils.generateSecurityToken(new StringBuilder(String.valueOf(user.getCompany_abbv_name())).append(user.getIdAsString())
               .toString(),
               data));
         SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data,
            dic,
            language);

      } catch (GTPException gtpException) {
         LOG.error("Check Authorizaton", gtpException);
         return new GTPException(data, "Check Authorizaton", gtpException).toECS(language, "TOKEN_KO",
            args);
      }

      // Add some context information of user
      this.addAuditContext(data,
         authorisationTnxFile,
         attachedRoles);

      // additional code data fields
      try {
         // tenor
         XMLTextField transferPurposeTenorField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
         // Each code list below is built from code data. If any of them fails, no partial screen
         // is shown and the whole request returns the identify error.
         transferPurposeTenorField.setValue(Utils.buildTenorTypeDetailsXml(data,
            "*",
            "C015"));
         transferPurposeTenorField.setName("tenor");
         authorisationTnxFile.getPresentationFields()
            .addField("tenor",
               transferPurposeTenorField);

         // prod_type_code
         XMLTextField transferPurposeField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
         transferPurposeField.setValue(Utils.buildProductTypeCodeDetailsXml(data,
            "*",
            "C011",
            true));
         transferPurposeField.setName("prod_type_code");
         authorisationTnxFile.getPresentationFields()
            .addField("prod_type_code",
               transferPurposeField);

         // tnx_type_codes
         final XMLTextField tnxTypeCodes = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
         tnxTypeCodes.setValue(Utils.buildCodeDataFields(data,
            "*",
            "C071",
            "tnx_type_code_details",
            "tnx_type_code_val",
            "tnx_type_code_desc",
            "Y"));
         tnxTypeCodes.setName("tnx_type_codes");
         authorisationTnxFile.getPresentationFields()
            .addField("tnx_type_codes",
               tnxTypeCodes);

      } catch (GTPException e) {
         LOG.error("Display Authorisation", e);
         return new GTPException(data, "Display Authorisation", e).toECS(language,
            "FEATURES_IDENTIFY_KO",
            args);
      }

      // Add crypto parameters and render the stylesheet
      try {
         CryptoUtility.populateTransactionCryptoParams(data,
            dic);

         // The transaction XML, including all presentation fields added above, is rendered through
         // the maker/checker jurisdiction stylesheet. Any failure during rendering returns the
         // generic form error.
         final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
            new StreamSource(new StringReader(authorisationTnxFile.toXML(language))),
            PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_MC_URL),
            dic);

         return new ElementContainer(new ClearElement(content));
         
      } catch (Exception e) {
         LOG.error("Add Authorisation", e);
         return new GTPException(data, "Add Authorisation", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
      }
   }
}
