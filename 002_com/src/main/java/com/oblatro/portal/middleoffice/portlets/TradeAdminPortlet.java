package com.oblatro.portal.middleoffice.portlets;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.br.common.GuaranteeReceivedFile;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.ic.common.ImportCollectionFile;
import com.oblatro.portal.product.ir.common.InwardRemittanceFile;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.ri.common.ReceivedLetterOfIndemnityFile;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.systemfeatures.common.Phrase;
import com.oblatro.portal.systemfeatures.common.StaticBank;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet actions that build bank-side entry forms. Each action renders through a stylesheet
 * alias. On GTPException it logs the localized message and returns an error container in the
 * user's language rather than rethrowing.
 */
public class TradeAdminPortlet extends ActionPortlet {
	private static final Logger LOG = LoggerFactory.getLogger(TradeAdminPortlet.class);
	protected static final String REMITTANCE_TEXT = "remittance_details";
	private static final String relatedRefId = "related_ref_id";
	private static final String earlyPaymentAck = "early_payment_ack";

	public ElementContainer addBanks(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String lang = user.getLanguage();

		StaticBank obj = new StaticBank();

		try {
			obj.defaultValue(data);

			// Save/edit rights are checked against the user's company after defaults are loaded. A
			// user without them gets an error form, not an exception.
			if (!hasSaveEditAuthorisation(obj, user.getCompanyId())) {
				return new GTPException(data, "Add Bank").toECS(lang,
						"ERROR_MSG_SAVEBANKS_SAVE", null);
			}

			// The available-currency XML is built only once authorisation has passed.
			Utils.buildAvailCurrencyXml(data, obj);

			return obj.parseToECS(data, URLAliasesResourceProvider.STYLESHEET_SY_BANKBENEFICIARY_URL);

		} catch (GTPException gtpException) {
			LOG.error(Localization.getGTPString(lang, "ERROR_MSG_GLOGAL_FORM"), gtpException);
			return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_FORM", null);
		}
	}

	public ElementContainer addBeneficiaries(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String lang = user.getLanguage();

		StaticBeneficiary obj = new StaticBeneficiary();

		try {
			obj.defaultValue(data);
			return obj.parseToECS(data, URLAliasesResourceProvider.STYLESHEET_SY_BANKBENEFICIARY_URL);

		} catch (GTPException gtpException) {
			LOG.error(Localization.getGTPString(lang, "ERROR_MSG_GLOGAL_FORM"), gtpException);
			return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_FORM", null);
		}
	}

	public ElementContainer addPhrases(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String lang = user.getLanguage();

		Phrase obj = new Phrase();

		try {
			Map context = new HashMap();
			// Crypto parameters go into the stylesheet context. The phrase form is the only
			// static-data form here that receives a context.
			CryptoUtility.populateTransactionCryptoParams(data, context);

			obj.defaultValue(data);
			return obj.parseToECS(data, URLAliasesResourceProvider.STYLESHEET_SY_PHRASE_URL, context);

		} catch (GTPException gtpException) {
			LOG.error(Localization.getGTPString(lang, "ERROR_MSG_GLOGAL_FORM"), gtpException);
			return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_FORM", null);
		}
	}

	public ElementContainer amendExistingLC(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String ref_id = data.getParameters().getString("referenceid");
		String companyType = (String) user.getPermStorage().get("COMPANY_TYPE");
		String lang = ((GTPUser) data.getUser()).getLanguage();
		try {
			MasterLetterOfCreditFile transMaster = new MasterLetterOfCreditFile();
			// The master must be loaded before the LetterOfCreditFile is built from it, because
			// the amendment takes its starting values from the master.
			transMaster.retrieveFileFromExisting(ref_id);

			LetterOfCreditFile transactionFile = new LetterOfCreditFile(transMaster);
			
			// This one field is reused. In the Swift 2018 branch it carries customer_references.
			// Otherwise it carries org_previous_file.
			XMLTextField xml = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");

			// The amendment gets a fresh transaction id and is forced to tnx type "03" and
			// sub-product LCSTD, whatever the master held.
			transactionFile.getTnx_id().setValue(TransactionIdGenerator.generate());
			transactionFile.getTnx_type_code().setValue("03");
			transactionFile.getSub_product_code().setValue("LCSTD");
			// The amendment date uses the user's time zone. The reporting actions below take
			// current_date from the server clock.
			transactionFile.getLetterOfCredit().getAmd_date().setValue(Utils.getUserDate(user.getTimeZone()));
			transactionFile.getLetterOfCredit().getAmd_no().setValue(transactionFile.generateAmd_no());

			// The Swift 2018 setting decides whether the amendment carries master narratives,
			// customer references and the MT798 field, or only the previous file.
			if(DefaultResourceProvider.isSwift2018Enabled()){
				AmountField orgLiabilityAmount = new AmountField("lc_cur_code");
				orgLiabilityAmount.setValue(transMaster.getLiab_amt().getValue());

				((LetterOfCredit) (Object) transactionFile.getProduct()).getImp_bill_ref_id().setValue("");
				transactionFile.getPresentationFields().addField("org_lc_amt", transMaster.getAmt());
				transactionFile.getLetterOfCredit().getAmd_no().setValue(transactionFile.generateAmd_no());

				// Copy each current narrative into its master counterpart before the narratives
				// are replaced below. Swapping the order would copy the empty text of the new
				// Narrative objects.
				transactionFile.getNarrative_goods_master().getText().setValue(transactionFile.getNarrative_goods().getText().getValue());
				transactionFile.getNarrative_documents_master().getText().setValue(transactionFile.getNarrative_documents_required().getText().getValue());
				transactionFile.getNarrative_additional_instuction_master().getText().setValue(transactionFile.getNarrative_additional_instructions().getText().getValue());
				transactionFile.getNarrative_spcl_bene_master().getText().setValue(transactionFile.getNarrative_special_beneficiary().getText().getValue());
				transactionFile.getNarrative_special_recvbank_master().getText().setValue(transactionFile.getNarrative_special_recvbank().getText().getValue());

				// The amendment starts with blank narratives, so the user enters only the changed
				// text. The previous wording stays visible through the master fields set above.
				transactionFile.setNarrative_goods(new Narrative());
				transactionFile.setNarrative_documents_required(new Narrative());
				transactionFile.setNarrative_additional_instructions(new Narrative());
				transactionFile.setNarrative_special_beneficiary(new Narrative());
				transactionFile.setNarrative_special_recvbank(new Narrative());
				
				XMLTextField previousFileXml = (XMLTextField) BulkFieldFactory
						.newAdditionalField("xml_text");
				
				// This HTML-encodes the master narratives in place, before transMaster is
				// serialized into org_previous_file. Any later read of transMaster sees the
				// encoded text. The non-Swift 2018 branch serializes the narratives unencoded.
				transMaster.getNarrative_goods().getText().setValue(SecurityUtils.encodeHTML(transMaster.getNarrative_goods().getText().getValue()));
				transMaster.getNarrative_additional_instructions().getText().setValue(SecurityUtils.encodeHTML(transMaster.getNarrative_additional_instructions().getText().getValue()));
				transMaster.getNarrative_documents_required().getText().setValue(SecurityUtils.encodeHTML(transMaster.getNarrative_documents_required().getText().getValue()));
				transMaster.getNarrative_special_beneficiary().getText().setValue(SecurityUtils.encodeHTML(transMaster.getNarrative_special_beneficiary().getText().getValue()));
				transMaster.getNarrative_special_recvbank().getText().setValue(SecurityUtils.encodeHTML(transMaster.getNarrative_special_recvbank().getText().getValue()));
				
				// The XML header is cut so the master document can be nested as a presentation
				// field inside the amendment's own XML.
				previousFileXml.setValue(Utils.cutXMLHeader(transMaster.toXML(((GTPUser)data.getUser()).getLanguage())));
				previousFileXml.setName("org_previous_file");
				transactionFile.getPresentationFields().addField("org_previous_file", previousFileXml);
				
				// References are looked up for the file's customer company with the user's company
				// as bank. They are filtered before being attached to the file and to the form.
				final CustomerReferenceSet customerReferences = new CustomerReferenceSet();
				customerReferences.retrieveByCustomerIdBankId(transactionFile.getCompany_id().getValue(),
						user.getCompanyId());
				filterReference(customerReferences);
				transactionFile.setCustomerReferences(customerReferences);


				xml.setValue(customerReferences.toXML(lang));
				xml.setName("customer_references");
				transactionFile.getPresentationFields().addField("customer_references", xml);

				String bankId = String.valueOf(user.getCompanyId());
				// Only the Swift 2018 path adds the MT798-enabled field to the amendment.
				transactionFile.addMT798EnabledField();		
			}
			else if(!DefaultResourceProvider.isSwift2018Enabled()){
				xml.setValue(Utils.cutXMLHeader(transMaster.toXML(lang)));
				xml.setName("org_previous_file");
				transactionFile.getPresentationFields().addField("org_previous_file", xml);
			}

			String stylesheet = URLAliasesResourceProvider.STYLESHEET_LC_LCSTD_AMEND_BANK_URL;
			
			return ProductTool.parseToECS(transactionFile, data,stylesheet);

		} catch (GTPException gtpException) {
			LOG.error(Localization.getGTPString(lang,
					"ERROR_MSG_PRODUCTFILE_RETRIEVE"), gtpException);
			return gtpException.toECS(lang, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

	}

	public ElementContainer createReportingForBG(RunData data) {

		GTPUser user = (GTPUser) data.getUser();
		String lang = user.getLanguage();
		String productCode = data.getParameters().getString("productcode");

		try {
			// The product type comes from the productcode request parameter. Its file class must
			// be a TransactionProductFile for this cast to hold.
			TransactionProductFile transactionFile = (TransactionProductFile) ProductFactory
					.newTransactionProductFile(productCode);

			// initialise file
			transactionFile.defaultValues(data, "BG");

			// The current_date field is taken from the server clock at the moment the form is
			// built.
			DateField current_date = new DateField(new Timestamp(System.currentTimeMillis()));
			transactionFile.getPresentationFields().addField("current_date", current_date);
			// initialise main bank object, for current bank
			Bank mainBank = new Bank(user.getCompanyId());
			mainBank.setRef_id(transactionFile.getRef_id());
			mainBank.setTnx_id(transactionFile.getTnx_id());
			mainBank.getRole_code().setValue(transactionFile.getMain_bank_role_code());
			mainBank.setCompany_id(transactionFile.getCompany_id());
			transactionFile.setMain_bank(mainBank);

			// This takes all customer references held by this bank, not those of one customer, and
			// narrows them with filterReference before rendering.
			final CustomerReferenceSet customerReferences = new CustomerReferenceSet();
			customerReferences.retrieveByBankId(user.getCompanyId());
			filterReference(customerReferences);

			XMLTextField xml = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			xml.setValue(customerReferences.toXML(lang));
			xml.setName("customer_references");
			transactionFile.getPresentationFields().addField("customer_references", xml);

			String stylesheet = URLAliasesResourceProvider.STYLESHEET_BG_BANK_URL;
			return ProductTool.parseToECS(transactionFile, data, stylesheet);

		} catch (GTPException gtpException) {
			LOG.error(Localization.getGTPString(lang,
					"ERROR_MSG_GLOGAL_FORM"), gtpException);
			return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	public ElementContainer createReportingForBR(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String lang = user.getLanguage();
		String productCode = data.getParameters().getString("productcode");
		String option = data.getParameters().getString("option");

		try {
			GuaranteeReceivedFile transactionFile = new GuaranteeReceivedFile();
			transactionFile.defaultValues(data, "BR");
			DateField current_date = new DateField(new Timestamp(System.currentTimeMillis()));
			transactionFile.getPresentationFields().addField("current_date", current_date);

			// build cross references
			Utils.buildProductRulesDetailsXml(data, transactionFile, "*", "C013");
			Utils.buildProductTypeCodeDetailsXml(data, transactionFile, "BR", "C011");
			Utils.buildCodeDataFields(data, transactionFile, "BG", "C051", "guarantee_reference","guarantee_ref_code", "guarantee_ref_desc","guarantee_references");

			String stylesheet = null;
			stylesheet = URLAliasesResourceProvider.STYLESHEET_BR_BANK_URL;
			String bankId = String.valueOf(user.getCompanyId());
			// The BR form always carries the MT798-enabled field.
			transactionFile.addMT798EnabledField();		
			return ProductTool.parseToECS(transactionFile, data, stylesheet);
		} catch (GTPException gtpException) {
			LOG.error(Localization.getGTPString(lang,"ERROR_MSG_GLOGAL_FORM"), gtpException);
			return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	public ElementContainer createReportingForEL(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String lang = user.getLanguage();
		String option = data.getParameters().getString("option");

		try {
			ExportLetterOfCreditFile transactionFile = new ExportLetterOfCreditFile();
			transactionFile.defaultValues(data, "EL");
			DateField current_date = new DateField(new Timestamp(System.currentTimeMillis()));
			transactionFile.getPresentationFields().addField("current_date", current_date);

			String stylesheet = null;
			// The option parameter selects the lc_type and the stylesheet. An option not listed
			// here leaves the stylesheet null and lc_type unset.
			if ("SCRATCH".equals(option)) {
				transactionFile.getExportLetterOfCredit().getLc_type().setValue("01");
				stylesheet = URLAliasesResourceProvider.STYLESHEET_EL_BANK_URL;
			} 
			
			else if ("FREEFORMAT_SCRATCH".equals(option)) {
				transactionFile.getExportLetterOfCredit().getLc_type().setValue("02");
				// The free-format path is the only one that also sets a sub transaction type.
				transactionFile.getExportLetterOfCredit().getSub_tnx_type_code().setValue("11");
				stylesheet = URLAliasesResourceProvider.STYLESHEET_EL_BANK_FREEFORMAT_URL;
			}
			
			else if ("UPLOAD_SCRATCH_700".equals(option)) {
                // The upload options set the same lc_type as SCRATCH and differ only in which
                // stylesheet is used.
                transactionFile.getExportLetterOfCredit().getLc_type().setValue("01");
                stylesheet = URLAliasesResourceProvider.STYLESHEET_EL_BANK_UPLOAD_MT700_URL;
            }
			else if ("UPLOAD_SCRATCH_720".equals(option)) {
                transactionFile.getExportLetterOfCredit().getLc_type().setValue("01");
                stylesheet = URLAliasesResourceProvider.STYLESHEET_EL_BANK_UPLOAD_MT720_URL;
            }
			else if ("UPLOAD_SCRATCH_710".equals(option)) {
                transactionFile.getExportLetterOfCredit().getLc_type().setValue("01");
                stylesheet = URLAliasesResourceProvider.STYLESHEET_EL_BANK_UPLOAD_MT710_URL;
            }
			
			// The raw option is passed to the stylesheet as well, so the form can branch on it.
			final Map context = new HashMap();
			context.put("option", option);
			return ProductTool.parseToECS(transactionFile, data, stylesheet, context);
		} 
		
		
		catch (GTPException gtpException) {
			LOG.error(Localization.getGTPString(lang,"ERROR_MSG_GLOGAL_FORM"), gtpException);
			return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_FORM");
		}
	}


	public ElementContainer createReportingForFA(RunData data) {
		
		GTPUser user = (GTPUser) data.getUser();
		String lang = user.getLanguage();
		String productCode = data.getParameters().getString("productcode");

		try {
			TransactionProductFile transactionFile = (TransactionProductFile) ProductFactory
					.newTransactionProductFile(productCode);

			// initialise file
			transactionFile.defaultValues(data, "FA");

			DateField current_date = new DateField(new Timestamp(System.currentTimeMillis()));
			transactionFile.getPresentationFields().addField("current_date", current_date);

			// initialise main bank object, for current bank
			Bank mainBank = new Bank(user.getCompanyId());
			mainBank.setRef_id(transactionFile.getRef_id());
			mainBank.setTnx_id(transactionFile.getTnx_id());
			mainBank.getRole_code().setValue(transactionFile.getMain_bank_role_code());
			mainBank.setCompany_id(transactionFile.getCompany_id());
			transactionFile.setMain_bank(mainBank);

			final CustomerReferenceSet customerReferences = new CustomerReferenceSet();
			customerReferences.retrieveByBankId(user.getCompanyId());
			filterReference(customerReferences);

			XMLTextField xml = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			xml.setValue(customerReferences.toXML(lang));
			xml.setName("customer_references");
			transactionFile.getPresentationFields().addField("customer_references", xml);

			String portal_alias = URLAliasesResourceProvider.STYLESHEET_FA_BANK_URL;
			return ProductTool.parseToECS(transactionFile, data, portal_alias);
		} catch (GTPException gtpException) {
			LOG.error(Localization.getGTPString(lang,"ERROR_MSG_GLOGAL_FORM"), gtpException);
			return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	public ElementContainer createReportingForIC(RunData data){
	
		final GTPUser user = (GTPUser) data.getUser();

		final String lang = user.getLanguage();
		
		try {
			ImportCollectionFile file = new ImportCollectionFile();

			file.defaultValues(data, "IC");

			DateField current_date = new DateField(new Timestamp(System.currentTimeMillis()));
			file.getPresentationFields().addField("current_date", current_date);

			// Import collections load a list of main banks here, instead of the single
			// current-bank main bank that the BG, FA and LC actions build.
			file.initializeListOfMainBanks(data);

			XMLTextField xml = null;
			
			xml = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			// Tenor day types are built as an XML string and attached under tenor_days_types.
			// Tenor periods use the overload that adds its field to the file directly.
			xml.setValue(Utils.buildCodeDataFields(data, "IC", "C053", "tenor_days_type", "tenor_days_code", "tenor_days_desc", "Y"));
			file.getPresentationFields().addField("tenor_days_types", xml);
			
			Utils.buildCodeDataFields(data, file, "IC", "C052", "tenor_period_detail", "tenor_period_code", "tenor_period_desc", "tenor_period_details");
			final String stylesheet = URLAliasesResourceProvider.STYLESHEET_IC_BANK_URL;
			
			return ProductTool.parseToECS(file, data, stylesheet);						
		} 
		
		
		catch (GTPException gtpException) {
			LOG.error(Localization.getGTPString(lang,"ERROR_MSG_GLOGAL_FORM"), gtpException);
			return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	public ElementContainer createReportingForIR(RunData data) {
		
		final GTPUser user = (GTPUser) data.getUser();
		final String lang = user.getLanguage();
		
		try {
			InwardRemittanceFile transactionFile = new InwardRemittanceFile();
			transactionFile.defaultValues(data, "IR");
			final DateField current_date = new DateField(new Timestamp(System.currentTimeMillis()));
			transactionFile.getPresentationFields().addField("current_date", current_date);
			final String stylesheet = URLAliasesResourceProvider.STYLESHEET_IR_BANK_URL;

			return ProductTool.parseToECS(transactionFile, data, stylesheet);
		} catch (GTPException gtpException) {
			LOG.error(Localization.getGTPString(lang, "ERROR_MSG_GLOGAL_FORM"), gtpException);
			return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	public ElementContainer createReportingForLC(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String lang = user.getLanguage();
		String productCode = data.getParameters().getString("productcode");
		String stylesheet = null;
		try {
			TransactionProductFile transactionFile = (TransactionProductFile) ProductFactory
					.newTransactionProductFile(productCode);

			// initialise file
			transactionFile.defaultValues(data, "LC");

			DateField current_date = new DateField(new Timestamp(System.currentTimeMillis()));
			transactionFile.getPresentationFields().addField("current_date", current_date);

			// initialise main bank object, for current bank
			Bank mainBank = new Bank(user.getCompanyId());
			mainBank.setRef_id(transactionFile.getRef_id());
			mainBank.setTnx_id(transactionFile.getTnx_id());
			mainBank.getRole_code().setValue(transactionFile.getMain_bank_role_code());
			mainBank.setCompany_id(transactionFile.getCompany_id());
			transactionFile.setMain_bank(mainBank);
			// This is set after defaultValues so that LCSTD replaces whatever sub-product the
			// defaults chose.
			transactionFile.getSub_product_code().setValue("LCSTD");

			final CustomerReferenceSet customerReferences = new CustomerReferenceSet();
			customerReferences.retrieveByBankId(user.getCompanyId());
			filterReference(customerReferences);

			XMLTextField xml = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			xml.setValue(customerReferences.toXML(lang));
			xml.setName("customer_references");
			transactionFile.getPresentationFields().addField("customer_references", xml);
			
			stylesheet = URLAliasesResourceProvider.STYLESHEET_LC_LCSTD_BANK_URL;
			((LetterOfCreditFile) transactionFile).getLetterOfCredit().getLc_type().setValue("01");
			return ProductTool.parseToECS(transactionFile, data, stylesheet);

		} catch (GTPException gtpException) {
			LOG.error(Localization.getGTPString(lang,"ERROR_MSG_GLOGAL_FORM"), gtpException);
			return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	public ElementContainer createReportingForRI(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String lang = user.getLanguage();
		try {
			ReceivedLetterOfIndemnityFile transactionFile = new ReceivedLetterOfIndemnityFile();
			transactionFile.defaultValues(data, "RI");
			DateField current_date = new DateField(new Timestamp(System.currentTimeMillis()));
			transactionFile.getPresentationFields().addField("current_date", current_date);
			String stylesheet = URLAliasesResourceProvider.STYLESHEET_RI_BANK_URL;

			return ProductTool.parseToECS(transactionFile, data, stylesheet);		
		} 
		
		
		catch (GTPException gtpException) {
			LOG.error(Localization.getGTPString(lang,"ERROR_MSG_GLOGAL_FORM"), gtpException);
			return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	
}
