package com.oblatro.portal.middleoffice.portlets;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.security.PortalSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.TransactionResponseService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterHandler;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.tracer.GTPSecurityException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.se.common.SecureEmail;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import com.oblatro.portal.systemfeatures.common.Phrase;
import com.oblatro.portal.systemfeatures.common.StaticBank;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TradeAdminPortlet extends ActionPortlet {

  private static final Logger LOG = LoggerFactory.getLogger(TradeAdminPortlet.class);

  /**
   * Releases a rejected transaction
   * 
   * @param data
   * @return GTPMessage
   */
  public ConcreteElement releaseRejectTransaction(final RunData data) {
    final GTPUser user = (GTPUser) data.getUser();
    final ParameterParser parameters = data.getParameters();
    final String productCode = parameters.getString("productcode");
    final String xmlString = parameters.getString("transactiondata");

    TransactionProductFile theFile = null;
    String actionStatus = null;
    try {
      theFile = ProductFactory.newTransactionProductFile(productCode, xmlString, user.getLanguage());
      Boolean isRMSuperUser =
          GTPSecurityCheck.hasPermission(data, "sy_rmGroup_view_only_user");
        try {
      // Validate RM Group - If an RMGroup is assigned to the file, check that it is valid
      // for the user saving
      		if((!isRMSuperUser) || isRMSuperUser
    			  && "17".equals(theFile.getSub_tnx_stat_code()
    			  .getValue())){
    	  				// Because && binds tighter than ||, the condition reduces to "not an RM
    	  				// super user, or sub status is 17": super users skip the RM group check
    	  				// unless the transaction has sub status 17.
    	  				GTPSecurityCheck.validateRMGroupAccess(data, theFile);
    			  }
       }catch (GTPBusinessValidationException e) {
			      // Only a business validation failure from the RM group check becomes this
			      // message; other GTPExceptions fall through to the outer catch and yield an "E"
			      // message.
			      return new GTPMessage(user.getLanguage(),
  								"ERROR_RMGROUP_TNX", null);
			}	
      // Check context of transaction
      final TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");
      // The context check is skipped when the file has no old_ctl_dttm field.
      if (oldCtlDate != null
          && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue())) {

        return new GTPException(
            data,
            "The file status has changed, you should refresh your transaction details.")
            .toECS(((GTPUser) data.getUser()).getLanguage(),
                "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");

      }
      // Only sub status 17 is released; any other file is answered with "E" and nothing is saved.
      if ("17".equals(theFile.getSub_tnx_stat_code().getValue())) {
        /* Reset Transaction status */
        if ("02".equals(theFile.getProd_stat_code().getValue())
            || "03".equals(theFile.getProd_stat_code().getValue())) {
          // Product status 02 or 03 sets tnx status 03 and sub status 05.
          theFile.getTnx_stat_code().setValue("03");
          theFile.getSub_tnx_stat_code().setValue("05");

          actionStatus = "Y";
        }
        // Product status 01 sets tnx status 04 and stamps the releasing user; for any other
        // product status the status fields are left alone and actionStatus stays null, yet the
        // file is still saved.
        if ("01".equals(theFile.getProd_stat_code().getValue())) {
          theFile.getTnx_stat_code().setValue("04");

          // One timestamp is reused so release and input times are identical.
          final Timestamp currentDate = new Timestamp(System.currentTimeMillis());
          theFile.getBo_release_user_id().setValue(Integer.valueOf(user.getId()));
          theFile.getBo_release_dttm().setValue(currentDate);
          theFile.getBo_inp_dttm().setValue(currentDate);

          actionStatus = "BE";
        }

        /* Save the files attachments */
        theFile.populateAttachments(data.getParameters().get("attids"));

        /* Save the transaction file */
        theFile.save();
        data.getTemplateInfo().setTemp("__interface_data_source", theFile);
        return new GTPMessage(data, theFile, actionStatus); 
      }

      return new GTPMessage(data, theFile, "E"); 
     }

    catch (final GTPException gtpException) {
      LOG.error(Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(),
          "TECHNICAL_ERROR"), gtpException);
      // theFile is null here if the factory itself threw.
      return new GTPMessage(data, theFile, "E"); 
    }
  }

  /**
   * Saves a bank and its correspondent banks.
   * 
   * @param data
   */

  public ElementContainer saveBanks(RunData data) {
    final GTPUser user = (GTPUser) data.getUser();
    final String language = user.getLanguage();
    final String xmlString = data.getParameters().getString("transactiondata");

    try {
      StaticBank staticBank = new StaticBank(xmlString, language);
      staticBank.defaultValue(data);

      // CHECK if user has permission to EDIT or SAVE this bank type
      if (!hasSaveEditAuthorisation(staticBank, user.getCompanyId())) {
          return new GTPException(data, "Save Bank").toECS(language, "ERROR_MSG_SAVEBANKS_SAVE", null);
      }
      // CHECK BANK ID context
      if (!GTPSecurityCheck.checkStaticFieldContext("COMPANY_ID",
          staticBank.getBank_id().getStringValue(), "BANK_ID", "GTP_MASTER_BANK", String.valueOf(user.getCompanyId()))) {
        return new GTPException(data, "Save Bank").toECS(language, "ERROR_MSG_SAVEBANKS_SAVE", null);
      }

      // For a new bank, check that no bank with that ID already exists
      if (StringUtils.isEmpty(data.getParameters().get("featureid"))) {
        boolean doesExists = staticBank.isExists();
        if (doesExists) {
          // BANK EXISTS not update
          final ElementContainer root = new ElementContainer();
          root.addElement(MessageFormat.format(
              Localization.getGTPString(language, "FEATURES_EXIST_KO"), new Object[] {}));
          // A duplicate is answered with a plain localised text, not an error element.
          return new ElementContainer(new ClearElement(root.toString()));
        }
      }

      /* Get the correspondent banks from the xml passed in */
      final ParameterHandler handler = new ParameterHandler();
      handler.processParameter(xmlString, language,
          URLAliasesResourceProvider.STYLESHEET_SAVE_CORRESPONDENT_BANK_EC_URL);

      final ParameterDataSet corrBankSet = handler.getParameterDataSet();
      ParameterData corrBank = new ParameterData();
      // Need to store old instance keys for remove.
      ParameterKey oldkeys = new ParameterKey();
      oldkeys.setBrch_code(staticBank.getBrch_code().getStringValue());
      oldkeys.setParm_id("P502");
      oldkeys.setCompany_id(staticBank.getCompany_id().getStringValue());
      oldkeys.addKey("KEY_1", staticBank.getBank_id().getStringValue());

      final Iterator iterator = corrBankSet.iterator();
      while (iterator.hasNext()) {
        corrBank = (ParameterData) iterator.next();
        // Company and KEY_1 always come from the user and the bank, overriding whatever the XML
        // supplied for each correspondent bank.
        corrBank.getKeys().setCompany_id(user.getCompanyId());
        corrBank.getKeys().addKey("KEY_1", staticBank.getBank_id().getStringValue());

        // Delete old values.
        if (oldkeys != null) {
          // Only the first correspondent bank carries the old keys, and clearing oldkeys stops any
          // later bank from passing them again.
          corrBank.setOldKeys(oldkeys);
          oldkeys = null;
        }
        corrBank.save(data);
      }

      // No correspondent bank submitted: delete the old entries
      if (oldkeys != null) {
        ParameterData.delete(data, oldkeys);
      }

      /* Save the bank */
      staticBank.save();
      Audit.updateContext(data, staticBank);
      return new GTPMessage(language, "ACTION_SAVE_STATIC_DATA_SUCCESSFUL", null);
    }

    catch (final GTPException gtpException) {
      LOG.error(Localization.getGTPString(language, "ERROR_MSG_SAVEBANKS_SAVE"),
          gtpException);
      return (gtpException.toECS(language, "ERROR_MSG_SAVEBANKS_SAVE", null));
    }
  }

  /**
   * Saves a beneficiary.
   * 
   * @param data
   */
  public ElementContainer saveBeneficiaries(RunData data) {
    final GTPUser user = (GTPUser) data.getUser();
    final String language = user.getLanguage();
    final String xmlString = data.getParameters().getString("transactiondata");
    try {

      // Create the beneficiary from the xml passed in and set default fields
      StaticBeneficiary staticBeneficiary = new StaticBeneficiary(xmlString, language);
      staticBeneficiary.defaultValue(data);
      // CHECK if user has permission to EDIT or SAVE this beneficiary type
      if (!hasSaveEditAuthorisation(staticBeneficiary, user.getCompanyId())) {
          // Same checks and order as saveBanks, without correspondent data.
          return new GTPException(data, "Save Beneficiary").toECS(language, "ERROR_MSG_SAVEBENEFICIARIES_SAVE", null);
      }
      // CHECK BENEFICIARY ID
      if (!GTPSecurityCheck.checkStaticFieldContext("COMPANY_ID",
          staticBeneficiary.getBeneficiary_id().getStringValue(), "BENEFICIARY_ID", "GTP_MASTER_BENEFICIARY", String.valueOf(user.getCompanyId()))) {
        return new GTPException(data, "Save Beneficiary").toECS(language, "ERROR_MSG_SAVEBENEFICIARIES_SAVE", null);
      }

      /* Save the beneficiary */
      staticBeneficiary.save();
      Audit.updateContext(data, staticBeneficiary);
      return new GTPMessage(language, "ACTION_SAVE_STATIC_DATA_SUCCESSFUL", null);
    }

    catch (final GTPException gtpException) {
      LOG.error(Localization.getGTPString(language, "ERROR_MSG_SAVEBENEFICIARIES_SAVE"),
          gtpException);
      return (gtpException.toECS(language, "ERROR_MSG_SAVEBENEFICIARIES_SAVE", null));
    }
  }

  /**
   * Saves a phrase.
   * 
   * @param data
   */
  public ElementContainer savePhrases(RunData data) {
    // Get values from the parameters store
    final GTPUser user = (GTPUser) data.getUser();
    final String language = user.getLanguage();
    final String xmlString = data.getParameters().getString("transactiondata");

    try {
      // Create the phrase from the xml passed in and set default fields
      Phrase phrase = new Phrase(xmlString, language);
      phrase.defaultValue(data);
      // CHECK if user has permission to EDIT or SAVE this phrase
      if (!hasSaveEditAuthorisation(phrase, user.getCompanyId())) {
          // Same checks and order as saveBanks, without correspondent data.
          return new GTPException(data, "Save Phrase").toECS(language, "ERROR_MSG_SAVEPHRASES_SAVE", null);
      }
      // CHECK PHRASE ID
      if (!GTPSecurityCheck.checkStaticFieldContext("COMPANY_ID",
          phrase.getPhrase_id().getStringValue(), "PHRASE_ID", "GTP_MASTER_PHRASE", String.valueOf(user.getCompanyId()))) {
        return new GTPException(data, "Save Phrase").toECS(language, "ERROR_MSG_SAVEPHRASES_SAVE", null);
      }

      /* Save the phrase */
      phrase.save();
      Audit.updateContext(data, phrase);
      return new GTPMessage(language, "ACTION_SAVE_STATIC_DATA_SUCCESSFUL", null);
    }

    catch (final GTPException gtpException) {
      LOG.error(Localization.getGTPString(language, "ERROR_MSG_SAVEPHRASES_SAVE"),
          gtpException);
      return gtpException.toECS(language, "ERROR_MSG_SAVEPHRASES_SAVE", null);
    }
  }
  
  /**
   * Method to save a product template
   * 
   * @param data
   */
  public ConcreteElement saveTemplate(RunData data) {
    final String xmlString = data.getParameters().getString("transactiondata");
    final String productCode = data.getParameters().getString("productcode");

    TemplateFile theFile = null;
    try {
      final GTPUser user = (GTPUser) data.getUser();
      theFile =
          ProductFactory.newTemplateFile(productCode, xmlString, user.getCompanyType(),
              user.getLanguage());
      // Company name, ID and sub product "*" always come from the user, overriding the submitted
      // XML.
      theFile.getCompany_name().setValue(user.getCompany_abbv_name());
      theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
      theFile.getSub_product_code().setValue("*");
      theFile.saveFile(productCode, user.getCompanyType(), user.getCompanyId());
    }

    catch (final GTPException gtpException) {
      LOG.error(Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(),
          "TECHNICAL_ERROR"), gtpException);
      return new GTPMessage(data, theFile, "E"); //$NON-NLS-1$
    }

    return new GTPMessage(data, theFile, "Y"); //$NON-NLS-1$  
  }

  /**
   * Method to save a transaction
   * 
   * @param data
   */
  public ConcreteElement saveTransaction(RunData data) {
    final GTPUser user = (GTPUser) data.getUser();
    final ParameterParser parameters = data.getParameters();
    final String productCode = parameters.getString("productcode");
    final String xmlString = parameters.getString("transactiondata");
    final String mode = parameters.getString("mode");
    final String tnxTypeCode = parameters.getString("tnxtype");
    final String language = ((GTPUser) data.getUser()).getLanguage();
    final String option = parameters.getString("option");

    TransactionProductFile theFile = null;
    String key = null;
    try {
      theFile = ProductFactory.newTransactionProductFile(productCode, xmlString, user.getLanguage());
      // The response lock is taken as soon as the file exists; the finally block releases it on
      // every return and throw, and key stays null if the factory or the lock call throws.
      key = TransactionResponseService.getTransactionService().lockResponse(user, theFile);
      
      // Default sub products are applied only when none was submitted.
      if ("SE".equals(productCode)
          && theFile.getSub_product_code().getValue() == null) {
        theFile.getSub_product_code().setValue("OTHER");
      }
      if ("LC".equals(productCode)
          && theFile.getSub_product_code().getValue() == null) {
        theFile.getSub_product_code().setValue("LCSTD");
      }

      // With the SWIFT 2018 option on, SR and EL files whose product status is not 08, 31 or 03
      // have these five narratives cleared before saving.
      if ((DefaultResourceProvider.isSwift2018Enabled()) &&
					("SR".equals(productCode) || 
					"EL".equals(productCode)) && 
					!theFile.getProd_stat_code().getValue().equals("08") && 
					!theFile.getProd_stat_code().getValue().equals("31") &&
					!theFile.getProd_stat_code().getValue().equals("03") ) {
      
				if("SR".equals(productCode)) {
					// The cast only holds if the factory built a StandbyReceivedFile for SR, and
					// likewise an ExportLetterOfCreditFile for EL below; otherwise it throws
					// ClassCastException.
					final StandbyReceivedFile standByFile = (StandbyReceivedFile) theFile;
					standByFile.getNarrative_goods().getText().setValue(null);
					standByFile.getNarrative_additional_instructions().getText().setValue(null);
					standByFile.getNarrative_documents_required().getText().setValue(null);
					standByFile.getNarrative_special_beneficiary().getText().setValue(null);
					standByFile.getNarrative_special_recvbank().getText().setValue(null);
				} else {
					final ExportLetterOfCreditFile exportLetterCreditFile = (ExportLetterOfCreditFile) theFile;
					exportLetterCreditFile.getNarrative_goods().getText().setValue(null);
					exportLetterCreditFile.getNarrative_additional_instructions().getText().setValue(null);
					exportLetterCreditFile.getNarrative_documents_required().getText().setValue(null);
					exportLetterCreditFile.getNarrative_special_beneficiary().getText().setValue(null);
					exportLetterCreditFile.getNarrative_special_recvbank().getText().setValue(null);
				}
      }
      
      /* Save the files attachments */
      theFile.populateAttachments(data.getParameters().get("attids"));
      
      // A secure email may only name an account returned for its entity, or for "*" when there is
      // no entity but there is an applicant. With neither, the list is empty and any specific
      // account number fails.
      if ("SE".equals(productCode)){
    	 
        // The cast through Object allows the conversion to SecureEmail, which throws
        // ClassCastException if the product is of another type.
        final SecureEmail file = (SecureEmail) (Object) theFile.getTransactionProduct();
        final AccountSet accountSet = new AccountSet(); 
        if (StringUtils.isNotEmpty(file.getEntity().getValue())){
        	accountSet.retrieveAccountsFromEntity(file.getEntity().getValue(), GTPSecurity.getCompany(file.getApplicant_abbv_name().getValue()).getIdAsString());
        } else if (file.getApplicant_abbv_name().getValue() != null){ 
        	accountSet.retrieveAccountsFromEntity("*", GTPSecurity.getCompany(file.getApplicant_abbv_name().getValue()).getIdAsString());
        }
        final List<Account> accountList = accountSet.getListAccount();  
        boolean found = false;   
        if (file.getObjectData().getField("act_no")!=null){
        	final String acctNo = file.getObjectData().getField("act_no").getStringValue();
        	if (StringUtils.isNotEmpty(acctNo) && !"*".equals(acctNo)){
        		final Iterator iterator1 = accountList.iterator();
    	        while (iterator1.hasNext()) {
    	          final Account account = (Account) iterator1.next();
    	          if (acctNo.equals(account.getAccount_no().getValue())) {
    	            found = true;
    	            break;
    	          }
    	        }
        	} else {
    	        // An empty or "*" account number passes without a lookup, as does a file with no
    	        // act_no field.
    	        found = true;
        	}
        } else {
	        found = true;
        }
        if (!found){
	        // An account outside the user's set is reported with the same synchronisation message
	        // as a stale file.
	        return new GTPException(
	                data,
	                "The file status has changed, you should refresh your transaction details.")
	                .toECS(((GTPUser) data.getUser()).getLanguage(),
	                   "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");

        }
      }

      /* Check if valid context for this product */
      if (GTPSecurityCheck.checkProductContext(theFile, data)) {

        /* Check if valid context for this transaction */
        final TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");
        // Unlike releaseRejectTransaction, a present but null old_ctl_dttm also skips the
        // transaction context check.
        if (oldCtlDate != null
            && !oldCtlDate.isNull()
            && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue())) {

          return new GTPException(
              data,
              "The file status has changed, you should refresh your transaction details.")
              .toECS(((GTPUser) data.getUser()).getLanguage(),
                  "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
        }

        /* Run the security check for the current user */
        if (PortalSecurityCheck.validate(theFile, data)) {

          if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
            /* ReAuth type required for the save operation */
            final String reAuthType = GTPSecurityCheck.getReAuthType(user,
                "save",
                ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));

            /* Reauthenticate if required */
            if (!"01".equals(reAuthType)) {
              final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
                  GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);

              // On failed reauthentication nothing is saved; the form is audited and re-rendered
              // with the error instead.
              if (!authentication.isAuthenticated()) {

                // Falls back to the request's tnx type so the 01 and 03 branches below still work
                // when the XML omitted it.
                if (theFile.getTnx_type_code().getValue() == null) {
                  theFile.getTnx_type_code().setValue(tnxTypeCode);
                }

                /* Add an audit event */
                Audit.audit(data, "U");
                final Object[] args = new Object[1];
                args[0] = theFile.getRef_id();

                String msg = "REAUTHENTICATION_ERROR_PRODUCT_MSG";

                if (authentication.getMessage() != null
                    && authentication.getMessage().toString().length() != 0) {
                  // The authentication message is appended to the key, so localisation must define
                  // a REAUTHENTICATION_ERROR_PRODUCT_MSG_<message> entry for each message
                  // returned.
                  msg = msg + '_' + authentication.getMessage();
                }

                data.setMessage(ConvertTools.formatMessage(
                    Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(), msg), args));

                // A new transaction (type 01) is re-rendered with defaults and today's date.
                if ("01".equals(theFile.getTnx_type_code().getValue())) {
                  theFile.defaultValues(data, productCode);
                  DateField currentDate = new DateField(new Timestamp(System.currentTimeMillis()));
                  theFile.getPresentationFields().addField("current_date", currentDate);
                }

                CustomerReferenceSet referenceSet = new CustomerReferenceSet();
                // Customer references are those between the file's company and the user's company.
                referenceSet.retrieveByCustomerIdBankId(theFile.getCompany_id().getValue(),
                    ((GTPUser) data.getUser()).getCompanyId());

                filterReference(referenceSet);
                theFile.setCustomerReferences(referenceSet);

                final XMLTextField field = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
        		field.setValue(referenceSet.toXML(language));
        		field.setName("customer_references");
        		theFile.getPresentationFields().addField("customer_references", field);
                
								// The name is built as STYLESHEET_ + product + _BANK_ + optional
								// FREEFORMAT_ + URL, e.g. STYLESHEET_LC_BANK_FREEFORMAT_URL.
								StringBuilder stylesheet = new StringBuilder();
								stylesheet.append("STYLESHEET_").append(productCode);
                // For tnx type 03 the previous accepted transaction is loaded so the page can show
                // the original file and the amount change.
                if ("03".equals(theFile.getTnx_type_code().getValue())) {
                  final TransactionProductFile previousFile = ProductFactory.newTransactionProductFile(productCode);
                  String previousTnxId = theFile.previousAcceptedTnx();
                  previousFile.retrieveFileFromTnx(theFile.getRef_id().getValue(), previousTnxId);
                  
                  final XMLTextField ofield = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
                  ofield.setName("org_previous_file");
      		        ofield.setValue(Utils.cutXMLHeader(previousFile.toXML(language)));
      		        theFile.getPresentationFields().addField("org_previous_file", ofield);
                  
                  // INCREASE
                  if ("01"
                      .equals(theFile.getSub_tnx_type_code().getValue())) {
                    final AmountField incAmount = new AmountField(ProductFactory
                        .getTnxCurCodeName(productCode));
                    // Increase is new minus previous, e.g. 1500 - 1000 = 500; other sub types add
                    // neither field.
                    incAmount.setValue(theFile.getAmt().getValue()
                        .subtract(previousFile.getAmt().getValue()));
                    theFile.getPresentationFields().addField("inc_amt", incAmount);
                  }
                  // DECREASE 
                  else if ("02".equals(theFile
                      .getSub_tnx_type_code().getValue())) {
                    final AmountField decAmount = new AmountField(ProductFactory
                        .getTnxCurCodeName(productCode));
                    // Decrease is previous minus new, e.g. 1000 - 800 = 200, so both fields are
                    // positive for a change in their own direction.
                    decAmount.setValue(previousFile.getAmt().getValue()
                        .subtract(theFile.getAmt().getValue()));
                    theFile.getPresentationFields().addField("dec_amt", decAmount);
                  }
                }

                stylesheet.append("_BANK_");
                // If bank wants a free format scratch button, the stylesheet changes
                if ("FREEFORMAT_SCRATCH".equals(option)) {
                  stylesheet.append("FREEFORMAT_");
                }
                
                stylesheet.append("URL");
                return ProductTool.parseToECS(theFile, data, stylesheet.toString());
              }
            }

          }

          // Reached when reauthentication is disabled, not required, or succeeded.
          theFile.saveFile(new GTPAuthorisation(true), productCode, "SAVE", mode, tnxTypeCode, user);
          data.getTemplateInfo().setTemp("__interface_data_source", theFile);
          return new GTPMessage(data, theFile, "Y"); //$NON-NLS-1$  
        }

        // A failed user security check is thrown here and logged by the catch below, so the caller
        // receives an "E" message.
        throw new GTPException(data,
            "Security Exception, Save Transaction (Middle Office), ref_id=" + theFile.getRef_id()); //$NON-NLS-1$
      }

      throw new GTPSecurityException(
          "Security Exception, Save Transaction (Middle Office), ref_id=" + theFile.getRef_id()); //$NON-NLS-1$
    }
    catch (final GTPBusinessValidationException e) {
    	// Business validation failures are not logged; their key and arguments go straight back to
    	// the user.
    	return new GTPMessage(language, e.getMessageKey(), e.getMessageArgs());
    }
    catch (final GTPException gtpException) {
      LOG.error(Localization.getGTPString(language, "TECHNICAL_ERROR"), gtpException);
      return new GTPMessage(data, theFile, "E"); //$NON-NLS-1$  
    }
    finally {
        TransactionResponseService.getTransactionService().unlockResponse(key);
    }
  }

}
