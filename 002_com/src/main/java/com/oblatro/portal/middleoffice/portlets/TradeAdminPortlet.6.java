package com.oblatro.portal.middleoffice.portlets;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.tracer.GTPSecurityException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCreditFile;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.lc.common.TemplateLetterOfCreditFile;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.systemfeatures.common.Phrase;
import com.oblatro.portal.systemfeatures.common.StaticBank;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TradeAdminPortlet extends ActionPortlet {

   // ---------- Logging --------------------------------------------------------------------------

   private static final Logger LOG = LoggerFactory
         .getLogger(TradeAdminPortlet.class);

   /**
    * Initiates a letter of credit from a template.
    *
    * @param data {@link RunData}
    * @return {@link ElementContainer}
    */
   public ElementContainer initiateFromTemplate(final RunData data) {
      final String language = ((GTPUser) data.getUser()).getLanguage();
      final String templateId = data.getParameters().getString("templateid");
      final String productCode = data.getParameters().getString("productcode");
      String subProductCode = data.getParameters().getString("subproductcode");
      final int templateCreatorId = data.getParameters().getInt("creator_id");
      if (StringUtils.isEmpty(subProductCode)) {
         subProductCode = "*";
      }
      try {
         final TemplateFile templateFile = ProductFactory.newTemplateFile(productCode);

         final GTPCompany tempCreatorCompany = GTPSecurity.getCompany(templateCreatorId);

         if (!GTPSecurity.isBank(tempCreatorCompany)) {
            // the first related bank of the template creator must be the user's company
            final CompanySet bankSet = GTPSecurity.getRelations(tempCreatorCompany);
            final Iterator itr = bankSet.elements();
            if (itr.hasNext()) {
               final GTPCompany company = (GTPCompany) itr.next();
               if (company.getIdAsInt() != ((GTPUser) data.getUser()).getCompanyId()) {
                  return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                        "ERROR_MSG_INVALID_OWNER")));
               }
               templateFile.retrieveFileFromTemplate(templateId, templateCreatorId, productCode,
                     subProductCode);
            }
         } else {
            templateFile.retrieveFileFromTemplate(templateId, ((GTPUser) data.getUser())
                  .getCompanyId(), productCode, subProductCode);
         }

         final TemplateLetterOfCreditFile templateLetterOfCreditFile = (TemplateLetterOfCreditFile) templateFile;
         if (!templateLetterOfCreditFile.getLetterOfCredit().applicant_abbv_name.isNull()) {
            final String applicantAbbvName = templateLetterOfCreditFile.getLetterOfCredit().applicant_abbv_name
                  .getValue();
            Integer id;
            try {
               id = GTPSecurity.getCompany(applicantAbbvName).getIdAsInteger();
            } catch (final CompanyNotFoundException cnfe) {
               throw new GTPException(cnfe
                     .getMessage());
            }
            templateLetterOfCreditFile.getCompany_id().setValue(id);
            templateLetterOfCreditFile.getCompany_name().setValue(applicantAbbvName);
         }
         final LetterOfCreditFile newFile = new LetterOfCreditFile(
               (TemplateLetterOfCreditFile) templateFile);

         /* Initialize the list of main banks */
         newFile.initializeListOfMainBanks(data);

         /* Assign default values */
         newFile.defaultValues(data, productCode);

         String stylesheet = null;
         if (newFile.getListOfAttachments().isEmpty()) {
            if ("LC".equals(productCode)) {
               stylesheet = new StringBuilder("STYLESHEET_")
               .append(productCode).append("_").append(productCode).append("STD")
               .append("_BANK_URL").toString();
            } else {
               stylesheet = new StringBuilder("STYLESHEET_")
               .append(productCode).append("_BANK_URL").toString();
            }
         }

         return ProductTool.parseToECS(newFile, data, URLAliasesResourceProvider
               .getURLFromCode(stylesheet));
      } catch (final GTPException gtpException) {
         LOG.error(
               Localization.getGTPString(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE"),
               gtpException);
         return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
   }

   @Override
   public ElementContainer maintainTemplateDelete(final RunData data)  {
      final String templateId = data.getParameters().getString("templateid");
      final String productCode = data.getParameters().getString("productcode");
      String subProductCode = data.getParameters().getString("subproductcode");
      if (StringUtils.isEmpty(subProductCode)) {
         subProductCode = "*";
      }
      TemplateFile templateFile = null;
      try {
         templateFile = ProductFactory.newTemplateFile(productCode);
         templateFile.retrieveFileFromTemplate(templateId, ((GTPUser) data.getUser())
               .getCompanyId(), productCode, subProductCode);
         templateFile.deleteFile(data);
         return new GTPMessage(data, templateFile, "Y");
      } catch (final GTPException gtpException) {
         LOG.error(
               Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(),
                     "TECHNICAL_ERROR"), gtpException);
         return new GTPMessage(data, templateFile, "E");
      }
   }

   @Override
   public ElementContainer maintainTemplateModify(final RunData data) {
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      try {
         final String templateId = data.getParameters().getString("templateid");
         final String productCode = data.getParameters().getString("productcode");
         String subProductCode = data.getParameters().getString("subproductcode");
         if (StringUtils.isEmpty(subProductCode)) {
            subProductCode = "*";
         }

         final TemplateFile templateFile = ProductFactory.newTemplateFile(productCode);
         templateFile.retrieveFileFromTemplate(ConvertTools
               .prepareURLParametersForQuery(templateId), ((GTPUser) data.getUser())
               .getCompanyId(), productCode, subProductCode);

         final Map params = new HashMap<>();
         params.put("nextscreen", data.getScreen());
         return ProductTool.parseToECS(templateFile, data, URLAliasesResourceProvider
               .getURLFromCode(new StringBuilder("STYLESHEET_").append(
               productCode).append("_TEMPLATE_MODIFY_URL").toString()), params);
      } catch (final GTPException gtpException) {
         LOG.error(
               Localization.getGTPString(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE"),
               gtpException);
         return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
   }

   /**
    * Opens a static bank for editing.
    *
    * @param data {@link RunData}
    * @return {@link ElementContainer}
    */
   public ElementContainer modifyBanks(final RunData data) {
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final String featureId = data.getParameters().getString("featureid");
      final String option = data.getParameters().getString("option");
      final StaticBank staticBank = new StaticBank();
      try {
         staticBank.retrieve(featureId);

         if (!hasSaveEditAuthorisation(staticBank, user.getCompanyId())) {
            return new GTPException(data, "Modify Banks").toECS(language,
                  "ERROR_MSG_EDITBANKS_EDIT", null);
         }
         final Map dic = new HashMap<String, String>();
         dic.put("nextscreen", data.getScreen());
         dic.put("option", option);
         Utils.buildAvailCurrencyXml(data, staticBank);
         Utils.buildExistingCurrencyXml(data, staticBank);
         return staticBank.parseToECS(data,
               URLAliasesResourceProvider.STYLESHEET_SY_BANKBENEFICIARY_URL, dic);
      } catch (final GTPException gtpException) {
         LOG.error(Localization.getGTPString(language, "ERROR_MSG_GLOGAL_FORM"),
               gtpException);
         return new GTPException(data, "Modify Banks", gtpException).toECS(language,
               "ERROR_MSG_GLOGAL_FORM");
      }

   }

   /**
    * Opens a static beneficiary for editing.
    *
    * @param data {@link RunData}
    * @return {@link ElementContainer}
    */
   public ElementContainer modifyBeneficiaries(final RunData data) {
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final String featureId = data.getParameters().getString("featureid");
      final String option = data.getParameters().getString("option");
      final String companyType = (String) user.getPermStorage().get("COMPANY_TYPE");
      final StaticBeneficiary staticBeneficiary = new StaticBeneficiary();

      try {
         staticBeneficiary.retrieve(featureId);

         if (!hasSaveEditAuthorisation(staticBeneficiary, user.getCompanyId())) {
            return new GTPException(data, "Modify Beneficiaries").toECS(language,
                  "ERROR_MSG_EDITBENEFICIARIES_EDIT", null);
         }
         final Map dic = new HashMap<String, String>();
         dic.put("nextscreen", data.getScreen());
         dic.put("option", option);
         dic.put("companyType", companyType);
         return staticBeneficiary.parseToECS(data,
               URLAliasesResourceProvider.STYLESHEET_SY_BANKBENEFICIARY_URL, dic);
      } catch (final GTPException gtpException) {
         LOG.error(Localization.getGTPString(language, "ERROR_MSG_GLOGAL_FORM"),
               gtpException);
         return new GTPException(data, "Modify Beneficiaries", gtpException).toECS(language,
               "ERROR_MSG_GLOGAL_FORM");
      }

   }

   /**
    * Opens a phrase for editing.
    *
    * @param data {@link RunData}
    * @return {@link ElementContainer}
    */
   public ElementContainer modifyPhrases(final RunData data) {
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final String featureId = data.getParameters().getString("featureid");
      final String option = data.getParameters().getString("option");
      final Phrase phrase = new Phrase();

      try {
         phrase.retrieve(featureId);
         if (!hasSaveEditAuthorisation(phrase, user.getCompanyId())) {
            return new GTPException(data, "Modify Phrases").toECS(language,
                  "ERROR_MSG_EDITPHRASES_EDIT", null);
         }
         final Map dic = new HashMap<String, String>();
         dic.put("nextscreen", data.getScreen());
         dic.put("option", option);
         return phrase.parseToECS(data, URLAliasesResourceProvider.STYLESHEET_SY_PHRASE_URL, dic);
      } catch (final GTPException gtpException) {
         LOG.error(Localization.getGTPString(language, "ERROR_MSG_GLOGAL_FORM"),
               gtpException);
         return new GTPException(data, "Modify Phrases", gtpException).toECS(language,
               "ERROR_MSG_GLOGAL_FORM");
      }
   }

   /**
    * @param data The Run data
    * @return the file
    */
   public ElementContainer openExistingEL(final RunData data)  {
      final GTPUser user = (GTPUser) data.getUser();
      final String referenceId = data.getParameters().getString("referenceid");
      final String tnxType = data.getParameters().getString("tnxtype");
      final String language = user.getLanguage();

      try {
         final MasterExportLetterOfCreditFile masterFile = new MasterExportLetterOfCreditFile();
         masterFile.retrieveFileFromExisting(referenceId);
         final ExportLetterOfCreditFile newFile = new ExportLetterOfCreditFile(masterFile);
         newFile.setTnx_id(new TransactionIdField(TransactionIdGenerator.generate()));
         newFile.getExportLetterOfCredit().setFee_act_no(null);
         newFile.getExportLetterOfCredit().setPrincipal_act_no(null);
         newFile.getExportLetterOfCredit().setAdv_send_mode(null);
         newFile.setBo_ref_id(null);

         if ("01".equals(tnxType)) {
            newFile.defaultValues(data, "EL");

            final Bank mainBank = new Bank(user.getCompanyId());
            mainBank.setRef_id(newFile.getRef_id());
            mainBank.setTnx_id(newFile.getTnx_id());
            mainBank.getRole_code().setValue(newFile.getMain_bank_role_code());
            mainBank.setCompany_id(newFile.getCompany_id());
            newFile.setMain_bank(mainBank);

            final CustomerReferenceSet referenceSet = new CustomerReferenceSet();
            referenceSet.retrieveByBankId(user.getCompanyId());
            filterReference(referenceSet);
            newFile.setCustomerReferences(referenceSet);

            final XMLTextField field = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
            field.setValue(referenceSet.toXML(user.getLanguage()));
            field.setName("customer_references");
            newFile.getPresentationFields().addField("customer_references", field);
         }

         String stylesheet = null;
         if ("01".equals(tnxType)) {
            if ("01".equals(newFile.getExportLetterOfCredit()
                  .getLc_type().getValue())) {
               stylesheet = URLAliasesResourceProvider.STYLESHEET_EL_BANK_URL;
            } else if ("02".equals(newFile
                  .getExportLetterOfCredit().getLc_type().getValue())) {
               stylesheet = URLAliasesResourceProvider.STYLESHEET_EL_BANK_FREEFORMAT_URL;
            }
         }
         return ProductTool.parseToECS(newFile, data, stylesheet);
      } catch (final GTPException gtpException) {
         LOG.error(
               Localization.getGTPString(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE"),
               gtpException);
         return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
   }

   /**
    * @param data The Run data
    * @return the file
    */
   public ElementContainer openExistingLC(final RunData data)  {
      final GTPUser user = (GTPUser) data.getUser();
      final String referenceId = data.getParameters().getString("referenceid");
      final String tnxType = data.getParameters().getString("tnxtype");
      final String language = user.getLanguage();

      try {
         final MasterLetterOfCreditFile masterFile = new MasterLetterOfCreditFile();
         masterFile.retrieveFileFromExisting(referenceId);
         final LetterOfCreditFile newFile = new LetterOfCreditFile(masterFile);
         newFile.setTnx_id(new TransactionIdField(TransactionIdGenerator.generate()));
         newFile.getLetterOfCredit().getFee_act_no().setValue(null);
         newFile.getLetterOfCredit().getPrincipal_act_no().setValue(null);
         newFile.getLetterOfCredit().getAdv_send_mode().setValue(null);
         newFile.getBo_ref_id().setValue(null);
         
         if ("01".equals(tnxType)) {
            newFile.defaultValues(data, "LC");

            final Bank mainBank = new Bank(user.getCompanyId());
            mainBank.setRef_id(newFile.getRef_id());
            mainBank.setTnx_id(newFile.getTnx_id());
            mainBank.getRole_code().setValue(newFile.getMain_bank_role_code());
            mainBank.setCompany_id(newFile.getCompany_id());
            newFile.setMain_bank(mainBank);

            final CustomerReferenceSet referenceSet = new CustomerReferenceSet();
            referenceSet.retrieveByBankId(user.getCompanyId());
            filterReference(referenceSet);
            newFile.setCustomerReferences(referenceSet);

            final XMLTextField field = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
            field.setValue(referenceSet.toXML(user.getLanguage()));
            field.setName("customer_references");
            newFile.getPresentationFields().addField("customer_references", field);
         }

         /* XML generation */
         String stylesheet = URLAliasesResourceProvider.STYLESHEET_LC_LCSTD_BANK_URL;

         return ProductTool.parseToECS(newFile, data, stylesheet.toString());
      } catch (final GTPException gtpException) {
         LOG.error(
               Localization.getGTPString(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE"),
               gtpException);
         return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
   }

   public boolean preSubmitValidations(final FundTransferFile fundTransferFile)
         throws GTPException {

      final List counterPartiesList = fundTransferFile.getListOfCounterparties();
      String account = null;
      String country = null;
      for (final Iterator itr = counterPartiesList.iterator(); itr.hasNext();) {
         final Counterparty counterparty = (Counterparty) itr.next();
         if ("02".equals(counterparty
               .getCounterparty_type().getValue())) {
            account = counterparty.getCounterparty_act_no().getStringValue();
            country = counterparty.getCpty_bank_country().getStringValue();
            break;
         }
      }

      final String subProductCode = fundTransferFile.getSub_product_code()
            .toString();
      if (subProductCode.equals("MT101")
            || subProductCode.equals("MT103")
            || subProductCode.equals("FI103")
            || subProductCode.equals("FI202")
            || subProductCode.equals("DOM")
            || subProductCode.equals("INT")
            || subProductCode.equals("TPT")) {

         final BulkField fldBenefiClearingCode = fundTransferFile.getProduct()
               .getObjectData().getField("beneficiary_bank_clearing_code");
         final String clearingCode = fldBenefiClearingCode != null ? ((StringField) fldBenefiClearingCode)
               .getValue()
               : "";
         final BulkField beneficiaryBankClearingCodeDesc = fundTransferFile
               .getProduct().getObjectData().getField(
                     "beneficiary_bank_clearing_code_desc");
         final String clearingCodeDesc = beneficiaryBankClearingCodeDesc != null ? ((StringField) beneficiaryBankClearingCodeDesc)
               .getValue()
               : "";

         final String ccy = fundTransferFile.getFundTransfer().getCur_code()
               .getValue();
         final String branchCode = fundTransferFile.getBrch_code().toString();

         if (!Utils.clearingCodeValidation(clearingCode, clearingCodeDesc,
               account, branchCode, ccy, country)) {
            return false;
         }
         final String currency = fundTransferFile.getCur_code().toString();
         if (country != null
               && !"GB".equalsIgnoreCase(country)
               && !"GBP"
                     .equalsIgnoreCase(currency)
               && !Utils.isIBAN(account, branchCode, country, currency)) {
            return false;
         }
      }
      return true;
   }

   public ConcreteElement rejectTransaction(final RunData data) {
      final GTPUser user = (GTPUser) data.getUser();
      final ParameterParser parameters = data.getParameters();
      final String productCode = parameters.getString("productcode");
      final String xmlString = parameters.getString("transactiondata");
      final String mode = parameters.getString("mode");
      final String tnxTypeCode = parameters.getString("tnxtype");
      final String language = ((GTPUser) data.getUser()).getLanguage();
      TransactionProductFile theFile = null;

      try {
         theFile = ProductFactory.newTransactionProductFile(productCode, xmlString, user
               .getLanguage());
         theFile.populateAttachments(data.getParameters().get(
               "attids"));
         try {
            GTPSecurityCheck.validateRMGroupAccess(data, theFile);
         } catch (final GTPBusinessValidationException e) {
            return new GTPMessage(user.getLanguage(), "ERROR_RMGROUP_TNX", null);
         }
         theFile.getSub_tnx_stat_code().setValue("08");
         // Security Check for Product context
         if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
            throw new GTPSecurityException(
                  new StringBuilder(
                        "Security Exception, Save Transaction (Middle Office), ref_id=").append(
                        theFile.getRef_id()).toString());
         }
         final TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData()
               .getField("old_ctl_dttm");
         if (oldCtlDate != null && !oldCtlDate.isNull()) {
            if (!GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate
                  .getValue())) {
               return new GTPException(data,
                     "The file status has changed, you should refresh your transaction details.")
                     .toECS(((GTPUser) data.getUser()).getLanguage(),
                           "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
            }
         }
         theFile.saveFile(new GTPAuthorisation(true), productCode,
               "REJECT", mode, tnxTypeCode, user);
         data.getTemplateInfo().setTemp("__interface_data_source", theFile);
         return new GTPMessage(data, theFile, "Y");

      } catch (final GTPException gtpException) {
         LOG.error(Localization.getGTPString(language, "TECHNICAL_ERROR"),
               gtpException);
         return new GTPMessage(data, theFile, "E");
      }
   }

}
