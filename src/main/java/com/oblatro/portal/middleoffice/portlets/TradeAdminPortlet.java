/*
 * Bank-side actions for trade and cash transactions and for the bank's own static data (banks,
 * beneficiaries, phrases, templates). Each public method reads request parameters and the GTPUser
 * from RunData and builds or retrieves a product file through ProductFactory. It then either adds
 * presentation fields and renders the file with ProductTool.parseToECS and a stylesheet resolved
 * from a URL alias, or validates, signs and saves it and returns a GTPMessage. The form builders
 * share filterReference to remove duplicate customer references, and the save and submit paths
 * check product context, the posted control timestamp and, in places, RM group access before
 * anything is written. Most methods catch GTPException themselves and return a localized error
 * element instead of rethrowing.
 */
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
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrderFile;
import com.oblatro.portal.openaccount.product.so.common.SellOrderFile;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyImpl;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.tsu.common.MasterBaselineFile;
import com.oblatro.portal.tsu.common.TSUMessageFile;
import java.io.StringReader;
import javax.xml.transform.stream.StreamSource;
import org.apache.ecs.ClearElement;
import org.apache.turbine.services.TurbineServices;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFSCM;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.common.MasterBulkFile;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.el.common.ExportLetterOfCredit;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCreditFile;
import com.oblatro.portal.product.ft.util.FundTransferUtils;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.si.common.MasterStandbyIssuedFile;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.product.sr.common.MasterStandbyReceivedFile;
import com.oblatro.portal.product.util.MasterProductFile;
import java.util.Iterator;
import org.apache.commons.lang.StringUtils;
import com.oblatro.portal.cash.product.ft.common.FundTransfer;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.popup.portlets.ReportingPopupPortlet;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.loan.loaniq.LoanIQAdapter;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.openaccount.product.in.common.MasterInvoiceFile;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.se.common.SecureEmail;
import org.w3c.dom.Document;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Tools;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.util.parser.ParameterParser;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.tracer.GTPSecurityException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.lc.common.TemplateLetterOfCreditFile;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.security.util.CompanySet;
import java.util.List;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.security.PortalSecurityCheck;
import com.oblatro.portal.common.services.TransactionResponseService;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterHandler;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import java.text.MessageFormat;
import com.oblatro.portal.common.ajax.actions.CheckClaimReferenceAction;
import com.oblatro.portal.common.tracer.Log;
import com.oblatro.portal.interfaces.core.message.InterfaceMesageDAO;
import com.oblatro.portal.product.bg.common.BankerGuarantee;
import com.oblatro.portal.product.bk.util.BulkUtils;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.ln.common.LoanFile;
import com.oblatro.portal.product.ls.common.License;
import com.oblatro.portal.security.crypto.Crypto;
import java.math.BigDecimal;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import com.oblatro.meridian.userapi.Message;
import com.oblatro.meridian.userapi.MessageFormatException;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.interfaces.components.TransformNarrativeUtil;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.services.swift.MeridianSWIFTTransformerException;
import com.oblatro.portal.services.swift.MeridianSWIFTTransformerService;
import com.oblatro.portal.systemfeatures.common.AbstractStaticData;
import java.util.ArrayList;

/**
 * Raw Map, List and Iterator types are used throughout the class, so the rawtypes warning is
 * suppressed for the whole type rather than at each use.
 */
@SuppressWarnings("rawtypes")
public class TradeAdminPortlet extends ActionPortlet {
	/**
	 * Shared logger for every action; most catch blocks log the localized form of their error key
	 * here before turning the exception into an element.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(TradeAdminPortlet.class);
	/**
	 * Presentation field name for remittance details; createReportingFromPending adds a field with
	 * this same name for MT103, FI103 and FI202 transfers.
	 */
	protected static final String REMITTANCE_TEXT = "remittance_details";
	/**
	 * Name of the presentation field carrying the counterpart reference of an IN or IP file; the
	 * create-reporting methods add a field under the same literal.
	 */
	private static final String relatedRefId = "related_ref_id";
	/**
	 * Name of the presentation field for the early payment acknowledgement flag, set to Y by the
	 * create-reporting methods when the IN or IP product status is 52.
	 */
	private static final String earlyPaymentAck = "early_payment_ack";

	/**
	 * Opens a blank static bank form. The bank is defaulted from the request, refused if its
	 * company is not the user's, given the list of available currencies, then rendered with the
	 * shared bank and beneficiary stylesheet.
	 */
	public ElementContainer addBanks(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String lang = user.getLanguage();

		StaticBank obj = new StaticBank();

		try {
			obj.defaultValue(data);

			// hasSaveEditAuthorisation compares the company id that defaultValue put on the bank
			// with the user's company id; a missing id also fails, so the save-bank error element
			// is returned instead of the form.
			if (!hasSaveEditAuthorisation(obj, user.getCompanyId())) {
				return new GTPException(data, "Add Bank").toECS(lang,
						"ERROR_MSG_SAVEBANKS_SAVE", null);
			}

			// The available-currency XML is attached only after the ownership check has passed, so
			// refused requests never load the currency list.
			Utils.buildAvailCurrencyXml(data, obj);

			return obj.parseToECS(data, URLAliasesResourceProvider.STYLESHEET_SY_BANKBENEFICIARY_URL);

		} catch (GTPException gtpException) {
			// Any GTPException from defaulting, currency loading or rendering is logged and
			// returned as the generic form error; nothing propagates to the caller.
			LOG.error(Localization.getGTPString(lang, "ERROR_MSG_GLOGAL_FORM"), gtpException);
			return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_FORM", null);
		}
	}

	/**
	 * Same flow as addBanks for a beneficiary, but without an ownership check and without the
	 * currency list; it renders the same bank and beneficiary stylesheet.
	 */
	public ElementContainer addBeneficiaries(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String lang = user.getLanguage();

		StaticBeneficiary obj = new StaticBeneficiary();

		try {
			// defaultValue fills the new beneficiary from the request and user before rendering,
			// so the form opens with those defaults.
			obj.defaultValue(data);
			return obj.parseToECS(data, URLAliasesResourceProvider.STYLESHEET_SY_BANKBENEFICIARY_URL);

		} catch (GTPException gtpException) {
			LOG.error(Localization.getGTPString(lang, "ERROR_MSG_GLOGAL_FORM"), gtpException);
			return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_FORM", null);
		}
	}

	/**
	 * Opens a blank phrase form. Unlike the bank and beneficiary forms, the stylesheet gets a
	 * context map holding the transaction crypto parameters, which is why the three-argument
	 * parseToECS is used.
	 */
	public ElementContainer addPhrases(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String lang = user.getLanguage();

		Phrase obj = new Phrase();

		try {
			Map context = new HashMap();
			// The crypto parameters are put into the context before rendering; the same map is
			// passed to parseToECS below, so the order matters.
			CryptoUtility.populateTransactionCryptoParams(data, context);

			obj.defaultValue(data);
			return obj.parseToECS(data, URLAliasesResourceProvider.STYLESHEET_SY_PHRASE_URL, context);

		} catch (GTPException gtpException) {
			LOG.error(Localization.getGTPString(lang, "ERROR_MSG_GLOGAL_FORM"), gtpException);
			return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_FORM", null);
		}
	}

	/**
	 * Builds the bank amendment form for an existing LC: the master record named by referenceid is
	 * wrapped in a new LetterOfCreditFile, given a fresh transaction id, type 03 and sub product
	 * LCSTD, and stamped with an amendment date and number before rendering the LCSTD amend
	 * stylesheet.
	 */
	public ElementContainer amendExistingLC(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String ref_id = data.getParameters().getString("referenceid");
		String companyType = (String) user.getPermStorage().get("COMPANY_TYPE");
		String lang = ((GTPUser) data.getUser()).getLanguage();
		try {
			MasterLetterOfCreditFile transMaster = new MasterLetterOfCreditFile();
			// Loads the master record; a missing or unreadable record raises GTPException, which
			// ends in the product-file retrieve error element.
			transMaster.retrieveFileFromExisting(ref_id);

			LetterOfCreditFile transactionFile = new LetterOfCreditFile(transMaster);
			
			XMLTextField xml = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");

			// A freshly generated id keeps this amendment separate from the transaction the master
			// was built from.
			transactionFile.getTnx_id().setValue(TransactionIdGenerator.generate());
			transactionFile.getTnx_type_code().setValue("03");
			transactionFile.getSub_product_code().setValue("LCSTD");
			// The amendment date is the current date in the user's time zone, not the server's.
			transactionFile.getLetterOfCredit().getAmd_date().setValue(Utils.getUserDate(user.getTimeZone()));
			// generateAmd_no derives the next amendment number from the file; the Swift 2018
			// branch below calls it again and overwrites this value.
			transactionFile.getLetterOfCredit().getAmd_no().setValue(transactionFile.generateAmd_no());

			// With Swift 2018 enabled, the current narratives are copied into the master narrative
			// fields and the working ones are emptied, so the form shows the previous text
			// separately and collects only the new amendment text.
			if(DefaultResourceProvider.isSwift2018Enabled()){
				AmountField orgLiabilityAmount = new AmountField("lc_cur_code");
				orgLiabilityAmount.setValue(transMaster.getLiab_amt().getValue());

				((LetterOfCredit) (Object) transactionFile.getProduct()).getImp_bill_ref_id().setValue("");
				// org_lc_amt gives the stylesheet the master's amount to set beside the amended
				// amount.
				transactionFile.getPresentationFields().addField("org_lc_amt", transMaster.getAmt());
				transactionFile.getLetterOfCredit().getAmd_no().setValue(transactionFile.generateAmd_no());

				// These copies must run before the setNarrative_* calls below; reversed, the
				// master fields would receive the blank text of the new Narrative objects.
				transactionFile.getNarrative_goods_master().getText().setValue(transactionFile.getNarrative_goods().getText().getValue());
				transactionFile.getNarrative_documents_master().getText().setValue(transactionFile.getNarrative_documents_required().getText().getValue());
				transactionFile.getNarrative_additional_instuction_master().getText().setValue(transactionFile.getNarrative_additional_instructions().getText().getValue());
				transactionFile.getNarrative_spcl_bene_master().getText().setValue(transactionFile.getNarrative_special_beneficiary().getText().getValue());
				transactionFile.getNarrative_special_recvbank_master().getText().setValue(transactionFile.getNarrative_special_recvbank().getText().getValue());

				// Fresh Narrative objects leave the five working narratives empty for the user to
				// fill.
				transactionFile.setNarrative_goods(new Narrative());
				transactionFile.setNarrative_documents_required(new Narrative());
				transactionFile.setNarrative_additional_instructions(new Narrative());
				transactionFile.setNarrative_special_beneficiary(new Narrative());
				transactionFile.setNarrative_special_recvbank(new Narrative());
				
				XMLTextField previousFileXml = (XMLTextField) BulkFieldFactory
						.newAdditionalField("xml_text");
				
				// The master's narratives are HTML-encoded in place before toXML, so the
				// previous-file XML embedded in the page carries encoded text. transMaster is only
				// rendered here, never saved, so the encoding affects display only.
				transMaster.getNarrative_goods().getText().setValue(SecurityUtils.encodeHTML(transMaster.getNarrative_goods().getText().getValue()));
				transMaster.getNarrative_additional_instructions().getText().setValue(SecurityUtils.encodeHTML(transMaster.getNarrative_additional_instructions().getText().getValue()));
				transMaster.getNarrative_documents_required().getText().setValue(SecurityUtils.encodeHTML(transMaster.getNarrative_documents_required().getText().getValue()));
				transMaster.getNarrative_special_beneficiary().getText().setValue(SecurityUtils.encodeHTML(transMaster.getNarrative_special_beneficiary().getText().getValue()));
				transMaster.getNarrative_special_recvbank().getText().setValue(SecurityUtils.encodeHTML(transMaster.getNarrative_special_recvbank().getText().getValue()));
				
				// cutXMLHeader drops the XML declaration so the master's XML can sit inside the
				// transaction XML as the org_previous_file presentation field.
				previousFileXml.setValue(Utils.cutXMLHeader(transMaster.toXML(((GTPUser)data.getUser()).getLanguage())));
				previousFileXml.setName("org_previous_file");
				transactionFile.getPresentationFields().addField("org_previous_file", previousFileXml);
				
				// References are loaded for this customer at the user's bank, reduced by
				// filterReference to one entry per reference value, set on the file and also
				// rendered as the customer_references XML field.
				final CustomerReferenceSet customerReferences = new CustomerReferenceSet();
				customerReferences.retrieveByCustomerIdBankId(transactionFile.getCompany_id().getValue(),
						user.getCompanyId());
				filterReference(customerReferences);
				transactionFile.setCustomerReferences(customerReferences);


				xml.setValue(customerReferences.toXML(lang));
				xml.setName("customer_references");
				transactionFile.getPresentationFields().addField("customer_references", xml);

				String bankId = String.valueOf(user.getCompanyId());
				// Adds the MT798-enabled presentation field read by the amend stylesheet.
				transactionFile.addMT798EnabledField();		
			}
			else if(!DefaultResourceProvider.isSwift2018Enabled()){
				// Without Swift 2018 only the master's XML is exposed as org_previous_file;
				// narratives stay as loaded and no customer references are attached.
				xml.setValue(Utils.cutXMLHeader(transMaster.toXML(lang)));
				xml.setName("org_previous_file");
				transactionFile.getPresentationFields().addField("org_previous_file", xml);
			}

			String stylesheet = URLAliasesResourceProvider.STYLESHEET_LC_LCSTD_AMEND_BANK_URL;
			
			// Renders with the LCSTD amend stylesheet in both branches.
			return ProductTool.parseToECS(transactionFile, data,stylesheet);

		} catch (GTPException gtpException) {
			// Retrieval or rendering failures are logged and returned under the product-file
			// retrieve error key.
			LOG.error(Localization.getGTPString(lang,
					"ERROR_MSG_PRODUCTFILE_RETRIEVE"), gtpException);
			return gtpException.toECS(lang, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

	}

	/**
	 * Opens a blank BG reporting form: a file built from the productcode parameter, defaulted as
	 * BG, given the user's bank as main bank and the bank's customer references.
	 */
	public ElementContainer createReportingForBG(RunData data) {

		GTPUser user = (GTPUser) data.getUser();
		String lang = user.getLanguage();
		String productCode = data.getParameters().getString("productcode");

		try {
			// ProductFactory chooses the concrete file class from productcode, while the defaults
			// and stylesheet below are fixed to BG whatever code was sent.
			TransactionProductFile transactionFile = ProductFactory
					.newTransactionProductFile(productCode);

			// initialise file
			transactionFile.defaultValues(data, "BG");

			// current_date is the server time at rendering, available to the stylesheet as a
			// default date.
			DateField current_date = new DateField(new Timestamp(System.currentTimeMillis()));
			transactionFile.getPresentationFields().addField("current_date", current_date);
			// initialise main bank object, for current bank
			Bank mainBank = new Bank(user.getCompanyId());
			// The main bank reuses the file's own ref id, tnx id and company id fields, so it
			// stays bound to this transaction; its role code comes from the file type.
			mainBank.setRef_id(transactionFile.getRef_id());
			mainBank.setTnx_id(transactionFile.getTnx_id());
			mainBank.getRole_code().setValue(transactionFile.getMain_bank_role_code());
			mainBank.setCompany_id(transactionFile.getCompany_id());
			transactionFile.setMain_bank(mainBank);

			final CustomerReferenceSet customerReferences = new CustomerReferenceSet();
			// No customer is chosen yet, so the references of every customer of the bank are
			// loaded and then de-duplicated.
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

	/**
	 * Opens a blank BR reporting form. Code data for rules (C013), product types (C011) and
	 * guarantee references (BG, C051) are added as presentation fields, the MT798 flag is set, and
	 * the BR bank stylesheet is rendered.
	 */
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
			// These builders add their XML straight onto the file, so no separate field handling
			// is needed here, unlike the customer reference XML in the LC and BG forms.
			Utils.buildProductTypeCodeDetailsXml(data, transactionFile, "BR", "C011");
			Utils.buildCodeDataFields(data, transactionFile, "BG", "C051", "guarantee_reference","guarantee_ref_code", "guarantee_ref_desc","guarantee_references");

			String stylesheet = null;
			stylesheet = URLAliasesResourceProvider.STYLESHEET_BR_BANK_URL;
			String bankId = String.valueOf(user.getCompanyId());
			transactionFile.addMT798EnabledField();		
			return ProductTool.parseToECS(transactionFile, data, stylesheet);
		} catch (GTPException gtpException) {
			LOG.error(Localization.getGTPString(lang,"ERROR_MSG_GLOGAL_FORM"), gtpException);
			return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	/**
	 * Opens a blank EL reporting form whose lc_type and stylesheet come from option: SCRATCH and
	 * the three UPLOAD_SCRATCH variants set type 01, FREEFORMAT_SCRATCH sets type 02 with sub type
	 * 11. Any other option leaves stylesheet null and it is passed to parseToECS as is.
	 */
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
			// The three upload options differ only in stylesheet; the matching MT transformation
			// happens later in uploadSaveEL or uploadSubmitEL.
			if ("SCRATCH".equals(option)) {
				transactionFile.getExportLetterOfCredit().getLc_type().setValue("01");
				stylesheet = URLAliasesResourceProvider.STYLESHEET_EL_BANK_URL;
			} 
			
			else if ("FREEFORMAT_SCRATCH".equals(option)) {
				transactionFile.getExportLetterOfCredit().getLc_type().setValue("02");
				transactionFile.getExportLetterOfCredit().getSub_tnx_type_code().setValue("11");
				stylesheet = URLAliasesResourceProvider.STYLESHEET_EL_BANK_FREEFORMAT_URL;
			}
			
			else if ("UPLOAD_SCRATCH_700".equals(option)) {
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
			
			// option is also handed to the stylesheet so it can tell the upload variants apart.
			final Map context = new HashMap();
			context.put("option", option);
			return ProductTool.parseToECS(transactionFile, data, stylesheet, context);
		} 
		
		
		catch (GTPException gtpException) {
			LOG.error(Localization.getGTPString(lang,"ERROR_MSG_GLOGAL_FORM"), gtpException);
			return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_FORM");
		}
	}


	/**
	 * Opens a blank FA reporting form with the same steps as createReportingForBG: factory file,
	 * FA defaults, current date, user's bank as main bank and the bank's de-duplicated customer
	 * references.
	 */
	public ElementContainer createReportingForFA(RunData data) {
		
		GTPUser user = (GTPUser) data.getUser();
		String lang = user.getLanguage();
		String productCode = data.getParameters().getString("productcode");

		try {
			TransactionProductFile transactionFile = ProductFactory
					.newTransactionProductFile(productCode);

			// initialise file
			transactionFile.defaultValues(data, "FA");

			DateField current_date = new DateField(new Timestamp(System.currentTimeMillis()));
			transactionFile.getPresentationFields().addField("current_date", current_date);

			// initialise main bank object, for current bank
			Bank mainBank = new Bank(user.getCompanyId());
			// The main bank shares the file's ref id, tnx id and company id fields and takes its
			// role code from the file type.
			mainBank.setRef_id(transactionFile.getRef_id());
			mainBank.setTnx_id(transactionFile.getTnx_id());
			mainBank.getRole_code().setValue(transactionFile.getMain_bank_role_code());
			mainBank.setCompany_id(transactionFile.getCompany_id());
			transactionFile.setMain_bank(mainBank);

			final CustomerReferenceSet customerReferences = new CustomerReferenceSet();
			// All customers of the bank are loaded since no customer is chosen yet.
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

	/**
	 * Opens a blank IC reporting form. Instead of one main bank it loads a list of main banks, and
	 * it adds the tenor days types and tenor period code data.
	 */
	public ElementContainer createReportingForIC(RunData data){
	
		final GTPUser user = (GTPUser) data.getUser();

		final String lang = user.getLanguage();
		
		try {
			ImportCollectionFile file = new ImportCollectionFile();

			file.defaultValues(data, "IC");

			DateField current_date = new DateField(new Timestamp(System.currentTimeMillis()));
			file.getPresentationFields().addField("current_date", current_date);

			// initializeListOfMainBanks fills the bank list from the request, replacing the single
			// main bank set by the other create forms.
			file.initializeListOfMainBanks(data);

			XMLTextField xml = null;
			
			xml = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			// This overload of buildCodeDataFields returns the C053 code XML as a string, which is
			// wrapped into the tenor_days_types field by hand.
			xml.setValue(Utils.buildCodeDataFields(data, "IC", "C053", "tenor_days_type", "tenor_days_code", "tenor_days_desc", "Y"));
			file.getPresentationFields().addField("tenor_days_types", xml);
			
			// This overload adds its own presentation field to the file, so no wrapping is needed
			// for the C052 tenor periods.
			Utils.buildCodeDataFields(data, file, "IC", "C052", "tenor_period_detail", "tenor_period_code", "tenor_period_desc", "tenor_period_details");
			final String stylesheet = URLAliasesResourceProvider.STYLESHEET_IC_BANK_URL;
			
			return ProductTool.parseToECS(file, data, stylesheet);						
		} 
		
		
		catch (GTPException gtpException) {
			LOG.error(Localization.getGTPString(lang,"ERROR_MSG_GLOGAL_FORM"), gtpException);
			return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	/**
	 * Opens a blank IR reporting form with defaults and the current date only, rendered with the
	 * IR bank stylesheet.
	 */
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

	/**
	 * Opens a blank LC reporting form with the user's bank as main bank and the bank's customer
	 * references; sub product LCSTD and lc_type 01 select the standard structured layout.
	 */
	public ElementContainer createReportingForLC(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String lang = user.getLanguage();
		String productCode = data.getParameters().getString("productcode");
		String stylesheet = null;
		try {
			TransactionProductFile transactionFile = ProductFactory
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
			// Setting LCSTD here matches the LCSTD bank stylesheet chosen below.
			transactionFile.getSub_product_code().setValue("LCSTD");

			final CustomerReferenceSet customerReferences = new CustomerReferenceSet();
			customerReferences.retrieveByBankId(user.getCompanyId());
			filterReference(customerReferences);

			XMLTextField xml = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			xml.setValue(customerReferences.toXML(lang));
			xml.setName("customer_references");
			transactionFile.getPresentationFields().addField("customer_references", xml);
			
			// The cast on the following line needs productcode to yield a LetterOfCreditFile;
			// lc_type 01 is set just before rendering.
			stylesheet = URLAliasesResourceProvider.STYLESHEET_LC_LCSTD_BANK_URL;
			((LetterOfCreditFile) transactionFile).getLetterOfCredit().getLc_type().setValue("01");
			return ProductTool.parseToECS(transactionFile, data, stylesheet);

		} catch (GTPException gtpException) {
			LOG.error(Localization.getGTPString(lang,"ERROR_MSG_GLOGAL_FORM"), gtpException);
			return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	/**
	 * Opens a blank RI reporting form with defaults and the current date, rendered with the RI
	 * bank stylesheet.
	 */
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

	/**
	 * Create the bank form for the SE product
	 *
	 * @param data the run data
	 * @return the ECS element for the bank form
	 */
	public ElementContainer createReportingForSE(RunData data)
	{
		// The user's language drives both the reference XML and the error element.
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		String productCode = null;

		productCode = data.getParameters().getString("productcode");

		ElementContainer container = null;

		try
		{
			final TransactionProductFile newFile = ProductFactory.newTransactionProductFile(productCode);
			newFile.defaultValues(data, "SE");
			final DateField currentDate = new DateField(new Timestamp(System.currentTimeMillis()));
			newFile.getPresentationFields().addField("current_date",currentDate);
			
			// The company id is set to the bank's own id rather than a customer's, since no
			// addressee has been chosen.
			newFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));

			// the bank's customers, among which the form chooses the addressee (as the LC form)
			final CustomerReferenceSet customerReferences = new CustomerReferenceSet();
			// All customers of the bank are loaded; unlike the LC form these references are not
			// passed through filterReference.
			customerReferences.retrieveByBankId(user.getCompanyId());
			final XMLTextField references = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			references.setValue(customerReferences.toXML(language));
			references.setName("customer_references");
			newFile.getPresentationFields().addField("customer_references", references);
			
			// Runs after the company id and references are in place, before the file is rendered.
			newFile.buildEncryptedApplicantReferenceIntoRequest();
			
			final String stylesheet = URLAliasesResourceProvider.STYLESHEET_SE_ADVNO_BANK_URL;

			// Crypto parameters passed to the stylesheet
		    final Map dic = new HashMap();
		    // The crypto parameters go into the same map passed to parseToECS below.
		    CryptoUtility.populateTransactionCryptoParams(data, dic);

			container = ProductTool.parseToECS(newFile, data, stylesheet, dic);
		}
		catch(final GTPException gtpException)
		{
			LOG.error(Localization.getGTPString(language, "ERROR_MSG_GLOGAL_FORM"),gtpException);
			container = gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

		return container;
	}

	/**
	 * Create the bank form for the SO product
	 *
	 * @param data the run data
	 * @return the ECS element for the bank form
	 */
	public ElementContainer createReportingForSO(RunData data)
	{
		// option EXISTING_TU builds the SO from a TSU message; any other value opens a blank SO
		// with the user's company as main bank.
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		ElementContainer container = null;
		final String option = data.getParameters().getString("option");

		try
		{

			final TransactionProductFile newFile = ProductFactory.newTransactionProductFile("SO");
			newFile.defaultValues(data, "SO");

			final DateField currentDate = new DateField(new Timestamp(System.currentTimeMillis()));
			newFile.getPresentationFields().addField("current_date",currentDate);
			// Blank path: the user's company, looked up by abbreviated name, becomes the main
			// bank.
			if(!"EXISTING_TU".equals(option))
			{
				final String stylesheet = URLAliasesResourceProvider.STYLESHEET_SO_BANK_URL;
				final GTPCompany bank;
				try{
					// A CompanyNotFoundException is logged and rethrown as GTPException, so the
					// outer catch renders the generic form error.
					bank = GTPSecurity.getCompany(user.getCompany_abbv_name());
				}catch (final CompanyNotFoundException cnfe){
					LOG.error(" Trade Admin Portlet, unable to retrieve the main bank: "+user.getCompany_abbv_name(), cnfe);
					throw new GTPException(" Trade Admin Portlet, unable to retrieve the main bank: "+user.getCompany_abbv_name());
				}
				// set the main bank attributes from the company
				newFile.setMain_bank(new Bank(bank));
				container = ProductTool.parseToECS(newFile, data, stylesheet);
			}else{
				// The TSU message is loaded from referenceid and tnxid, and its role selects how
				// the SO is built.
				final String ref_id = data.getParameters().getString("referenceid");
				final String tnx_id = data.getParameters().getString("tnxid");
				final TSUMessageFile tsuMessage = (TSUMessageFile) ProductFactory.newTransactionProductFile("TM");
				tsuMessage.retrieveFileFromTnx(ref_id, tnx_id);
				// Role LODG: the SO is built from the purchase order referenced by the message,
				// with an empty seller company and the user's bank as advising bank, and rendered
				// with the SO bank stylesheet.
				if("LODG".equals(tsuMessage.getTSUMessage().getRole().getValue())){
					final MasterPurchaseOrderFile poFile = (MasterPurchaseOrderFile)ProductFactory.newMasterProductFile("PO");
					poFile.retrieveFileFromExisting(tsuMessage.getTSUMessage().getPo_ref_id().getValue());
					final GTPCompany seller = new GTPCompanyImpl();
					final Bank advisingBank = new Bank(
							Utils.retrieveCompanyData(user.getCompanyId()));
					final SellOrderFile soFile = new SellOrderFile(poFile,seller,advisingBank);
					final String stylesheet = URLAliasesResourceProvider.STYLESHEET_SO_BANK_URL;
					container = ProductTool.parseToECS(soFile, data, stylesheet);
				}else if("FPTR".equals(tsuMessage.getTSUMessage().getRole().getValue())){
					final MasterBaselineFile masterBaselineFile = new MasterBaselineFile();
					masterBaselineFile.retrieveFileFromExisting(tsuMessage.getTSUMessage().getBaseline_ref_id().getValue());
					final String xmlcontent = masterBaselineFile.getNarrative_xml().getText().getValue();
					final String stylesheet = URLAliasesResourceProvider.STYLESHEET_SO_BANK_FROM_TSU_URL;
					try{
						final Map dic = new HashMap();
						dic.put("rundata", data);
						final XSLTService xslService = (XSLTService)TurbineServices.getInstance().getService("XSLTService");
						final String content = xslService.transform(new StreamSource(new StringReader(xmlcontent)),PortalResources.getResource(stylesheet), dic);					
						container = new ElementContainer(new ClearElement(content));
					}catch (Exception te) {
						// Any failure of this transformation is handled here and shown as the
						// generic form error; it does not reach the outer catch.
						LOG.error(Localization.getGTPString(language,"ERROR_MSG_GLOGAL_FORM"),te);
						container = new GTPException(te).toECS(language,"ERROR_MSG_GLOGAL_FORM");				
					}				
				}else{
					// Any other role returns the advised order init error element without
					// rendering.
					container = new GTPException("Trade Admin, create a new SO from TSU, ").toECS(language,"ERROR_MSG_ADVISED_ORDER_INIT");
				}
			}
		}
		catch(final GTPException gtpException)
		{
			LOG.error(Localization.getGTPString(language, "ERROR_MSG_GLOGAL_FORM"),gtpException);
			container = gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		return container;
	}

	/**
	 * Create form to depict Standby Received
	 *
	 * @param data the run data
	 * @return the ECS element for the bank form
	 */
	public ElementContainer createReportingForSR(RunData data)
	{
		// Opens a blank SR form; SCRATCH sets lc_type 01 with the SR stylesheet,
		// FREEFORMAT_SCRATCH sets lc_type 02 and sub type 11 with the free-format one.
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		ElementContainer container = null;
		final String option = data.getParameters().getString("option");

		try
		{
			final StandbyReceivedFile newFile = new StandbyReceivedFile();
			newFile.defaultValues(data, "SR");

			final DateField currentDate = new DateField(new Timestamp(System.currentTimeMillis()));
			newFile.getPresentationFields().addField("current_date",currentDate);

			String stylesheet = null;
			// Any other option leaves stylesheet null, which is passed to parseToECS unchanged.
			if ("SCRATCH".equals(option))
			{
				newFile.getExportLetterOfCredit().getLc_type().setValue("01");
				stylesheet = URLAliasesResourceProvider.STYLESHEET_SR_BANK_URL;
			}
			else if ("FREEFORMAT_SCRATCH".equals(option))
			{
				newFile.getExportLetterOfCredit().getLc_type().setValue("02");
				newFile.getExportLetterOfCredit().getSub_tnx_type_code().setValue("11");
				stylesheet = URLAliasesResourceProvider.STYLESHEET_SR_BANK_FREEFORMAT_URL;
			}

			// Both successful and failed paths assign container, returned once below.
			container = ProductTool.parseToECS(newFile, data, stylesheet);
		}
		catch(final GTPException gtpException)
		{
			LOG.error(Localization.getGTPString(language, "ERROR_MSG_GLOGAL_FORM"),gtpException);
			container = gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		return container;
	}

	/**
	 * Builds the bank form for a new transaction on an existing master record: the master is
	 * loaded, a transaction with type 15 is derived from it, product-specific presentation fields
	 * are added, defaults and customer references applied, and a stylesheet key is assembled and
	 * resolved.
	 */
	public ElementContainer createReportingFromExisting(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String referenceId = data.getParameters().getString("referenceid");
		String productCode = data.getParameters().getString("productcode");
		String companyType = (String) user.getPermStorage().get(
				"COMPANY_TYPE");
		// bulkFile is assigned only in the BK branch and is the object rendered at the end when
		// productcode is BK.
		BulkFile bulkFile = null;
		// The key grows as STYLESHEET_, product code, optional sub product part, _BANK_, optional
		// FREEFORMAT_, then URL; for LC with LCSTD and lc_type 01 it reads
		// STYLESHEET_LC_LCSTD_BANK_URL, then getURLFromCode resolves it.
		StringBuilder stylesheet = new StringBuilder();
		Map dic = new HashMap();
		dic.put("companyType", companyType);
		try {
			// The master record is loaded first; all original amounts and narratives below are
			// read from it.
			MasterProductFile existingFile = ProductFactory.newMasterProductFile(productCode);
			existingFile.retrieveFileFromExisting(referenceId);
			// The transaction is derived from the master's data, so its narratives and amounts
			// start as the master's current values.
			TransactionProductFile newFile = ProductFactory.newTransactionProductFile(existingFile);
			DateField currentDate = new DateField(new Timestamp(System.currentTimeMillis()));
			newFile.getPresentationFields().addField("current_date",currentDate);
			
			// Type 15 is set on every transaction built here, before the product-specific steps
			// run.
			newFile.getTnx_type_code().setValue("15");
			
			// For FT, clearing and IBAN code lists are added for eligible sub products, then
			// recurring payment details are refreshed from the request.
			if("FT".equals(productCode)){
				
				setClearingCodesAndIbanCodes(newFile);
				
				// Recurring details are updated after the code lists so both are present when
				// rendering.
				FundTransferUtils.updateRecurringPaymentDetails(newFile, data);
			}
			else if ("LC".equals(productCode)
					|| "SI".equals(productCode)
					|| "EL".equals(productCode)
					|| "SR".equals(productCode)) {
				
				// LC, SI, EL and SR all expose the master liability amount as org_lc_liab_amt, in
				// the lc_cur_code currency.
				AmountField orgLiabAmount = new AmountField("lc_cur_code");
				orgLiabAmount.setValue(existingFile.getLiab_amt().getValue());
				newFile.getPresentationFields()
				.addField("org_lc_liab_amt", orgLiabAmount);
				// For LC and SI the imported bill reference is cleared and the master amount is
				// exposed; with Swift 2018 their narratives are then moved as in amendExistingLC.
				if ("LC".equals(productCode)
						|| "SI".equals(productCode)
						) {
	
				((LetterOfCredit)newFile.getProduct()).getImp_bill_ref_id().setValue("");
				// org_lc_amt lets the stylesheet compare the new amount with the master's.
				newFile.getPresentationFields().addField("org_lc_amt", existingFile.getAmt());
				// Swift 2018: move the current narratives into the master narratives and keep the previous file
				if (DefaultResourceProvider.isSwift2018Enabled()) {
					
					// LC: current narratives go to the master narrative fields, working ones are
					// blanked, and the encoded master XML becomes org_previous_file.
					if("LC".equals(productCode)){
						LetterOfCreditFile lcReportingFile = (LetterOfCreditFile)newFile;
						// The amendment number is generated from the new file before its
						// narratives are moved.
						lcReportingFile.getLetterOfCredit().getAmd_no().setValue(newFile.generateAmd_no());
						lcReportingFile.getNarrative_goods_master().getText().setValue(lcReportingFile.getNarrative_goods().getText().getValue());
						lcReportingFile.getNarrative_documents_master().getText().setValue(lcReportingFile.getNarrative_documents_required().getText().getValue());
						lcReportingFile.getNarrative_additional_instuction_master().getText().setValue(lcReportingFile.getNarrative_additional_instructions().getText().getValue());
						lcReportingFile.getNarrative_spcl_bene_master().getText().setValue(lcReportingFile.getNarrative_special_beneficiary().getText().getValue());
						lcReportingFile.getNarrative_special_recvbank_master().getText().setValue(lcReportingFile.getNarrative_special_recvbank().getText().getValue());
	
						// Blanking must follow the copies above, or the master fields would
						// receive empty text.
						lcReportingFile.setNarrative_goods(new Narrative());
						lcReportingFile.setNarrative_documents_required(new Narrative());
						lcReportingFile.setNarrative_additional_instructions(new Narrative());
						lcReportingFile.setNarrative_special_beneficiary(new Narrative());
						lcReportingFile.setNarrative_special_recvbank(new Narrative());
	
						XMLTextField yfield = (XMLTextField) BulkFieldFactory
								.newAdditionalField("xml_text");
						// The existing master is cast to its LC type to reach its narrative
						// getters.
						MasterLetterOfCreditFile masterLcFile = (MasterLetterOfCreditFile) existingFile;
	
						// The master's narratives are HTML-encoded in place before serialization;
						// the master is only rendered, not saved, here.
						masterLcFile.getNarrative_goods().getText().setValue(SecurityUtils.encodeHTML(masterLcFile.getNarrative_goods().getText().getValue()));
						masterLcFile.getNarrative_additional_instructions().getText().setValue(SecurityUtils.encodeHTML(masterLcFile.getNarrative_additional_instructions().getText().getValue()));
						masterLcFile.getNarrative_documents_required().getText().setValue(SecurityUtils.encodeHTML(masterLcFile.getNarrative_documents_required().getText().getValue()));
						masterLcFile.getNarrative_special_beneficiary().getText().setValue(SecurityUtils.encodeHTML(masterLcFile.getNarrative_special_beneficiary().getText().getValue()));
						masterLcFile.getNarrative_special_recvbank().getText().setValue(SecurityUtils.encodeHTML(masterLcFile.getNarrative_special_recvbank().getText().getValue()));
	
						// The XML header is cut so the master XML nests inside the transaction
						// XML.
						yfield.setValue(Utils.cutXMLHeader(existingFile
								.toXML(((GTPUser) data.getUser()).getLanguage())));
						yfield.setName("org_previous_file");
						newFile.getPresentationFields().addField(
								"org_previous_file", yfield);
	
					}
	
					// SI follows the same steps as LC, using the standby issued file and master
					// types.
					if("SI".equals(productCode)){
						StandbyIssuedFile siReportingFile =	(StandbyIssuedFile)newFile;
						siReportingFile.getLetterOfCredit().getAmd_no().setValue(newFile.generateAmd_no());
						siReportingFile.getNarrative_goods_master().getText().setValue(siReportingFile.getNarrative_goods().getText().getValue());
						siReportingFile.getNarrative_documents_master().getText().setValue(siReportingFile.getNarrative_documents_required().getText().getValue());
						siReportingFile.getNarrative_additional_instuction_master().getText().setValue(siReportingFile.getNarrative_additional_instructions().getText().getValue());
						siReportingFile.getNarrative_spcl_bene_master().getText().setValue(siReportingFile.getNarrative_special_beneficiary().getText().getValue());
						siReportingFile.getNarrative_special_recvbank_master().getText().setValue(siReportingFile.getNarrative_special_recvbank().getText().getValue());
	
						siReportingFile.setNarrative_goods(new Narrative());
						siReportingFile.setNarrative_documents_required(new Narrative());
						siReportingFile.setNarrative_additional_instructions(new Narrative());
						siReportingFile.setNarrative_special_beneficiary(new Narrative());
						siReportingFile.setNarrative_special_recvbank(new Narrative());
	
						XMLTextField yfield = (XMLTextField) BulkFieldFactory
								.newAdditionalField("xml_text");
						// Same encoding of the master's five narratives as in the LC branch,
						// before its XML is embedded.
						MasterStandbyIssuedFile masterSiFile = (MasterStandbyIssuedFile) existingFile;
	
						masterSiFile.getNarrative_goods().getText().setValue(SecurityUtils.encodeHTML(masterSiFile.getNarrative_goods().getText().getValue()));
						masterSiFile.getNarrative_additional_instructions().getText().setValue(SecurityUtils.encodeHTML(masterSiFile.getNarrative_additional_instructions().getText().getValue()));
						masterSiFile.getNarrative_documents_required().getText().setValue(SecurityUtils.encodeHTML(masterSiFile.getNarrative_documents_required().getText().getValue()));
						masterSiFile.getNarrative_special_beneficiary().getText().setValue(SecurityUtils.encodeHTML(masterSiFile.getNarrative_special_beneficiary().getText().getValue()));
						masterSiFile.getNarrative_special_recvbank().getText().setValue(SecurityUtils.encodeHTML(masterSiFile.getNarrative_special_recvbank().getText().getValue()));
						yfield.setValue(Utils.cutXMLHeader(existingFile
								.toXML(((GTPUser) data.getUser()).getLanguage())));
						yfield.setName("org_previous_file");
						newFile.getPresentationFields().addField(
								"org_previous_file", yfield);
	
					}
				}
				}
				else if("SR".equals(productCode))
				{
						((ExportLetterOfCredit)newFile.getProduct()).getImp_bill_ref_id().setValue("");
						// SR: the imported bill reference is cleared first, then with Swift 2018
						// the narratives are moved; SR and EL getters use the _instructions_master
						// and _special_beneficiary_master spellings.
						if (DefaultResourceProvider.isSwift2018Enabled()) {
							// The derived transaction is cast to its SR type to reach the
							// narrative and amendment fields.
							StandbyReceivedFile standByReceivedFile = (StandbyReceivedFile) newFile;
							standByReceivedFile.getExportLetterOfCredit().getAmd_no()
									.setValue(newFile.generateAmd_no());

							// Master narrative fields take the current text; these copies precede
							// the blanking below.
							standByReceivedFile.getNarrative_goods_master().getText()
								.setValue(standByReceivedFile.getNarrative_goods().getText().getValue());

						standByReceivedFile.getNarrative_documents_master()
								.getText().setValue(
										standByReceivedFile
												.getNarrative_documents_required()
												.getText().getValue());

						standByReceivedFile
								.getNarrative_additional_instructions_master()
								.getText().setValue(
										standByReceivedFile
												.getNarrative_additional_instructions()
												.getText().getValue());

						standByReceivedFile
								.getNarrative_special_beneficiary_master()
								.getText().setValue(
										standByReceivedFile
												.getNarrative_special_beneficiary()
												.getText().getValue());

						standByReceivedFile
								.getNarrative_special_recvbank_master().getText()
								.setValue(
										standByReceivedFile
												.getNarrative_special_recvbank()
												.getText().getValue());

							// The five working narratives are replaced with empty ones for new
							// amendment text.
							standByReceivedFile.setNarrative_goods(new Narrative());
							standByReceivedFile.setNarrative_documents_required(new Narrative());
							standByReceivedFile
									.setNarrative_additional_instructions(new Narrative());
							standByReceivedFile
									.setNarrative_special_beneficiary(new Narrative());
							standByReceivedFile.setNarrative_special_recvbank(new Narrative());

							// org_previous_file will carry the master's XML with encoded
							// narratives.
							XMLTextField yfield = (XMLTextField) BulkFieldFactory
									.newAdditionalField("xml_text");
							// The existing master is cast to its SR type for its narrative
							// getters.
							MasterStandbyReceivedFile masterFile = (MasterStandbyReceivedFile) existingFile;

							// Encoding is done in place on the master before its XML is taken.
							masterFile.getNarrative_goods().getText()
									.setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_goods().getText().getValue()));
							masterFile.getNarrative_additional_instructions().getText()
									.setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_additional_instructions().getText().getValue()));
							masterFile.getNarrative_documents_required().getText()
									.setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_documents_required().getText().getValue()));
							masterFile.getNarrative_special_beneficiary().getText()
									.setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_beneficiary().getText().getValue()));
							masterFile.getNarrative_special_recvbank().getText()
									.setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_recvbank().getText().getValue()));

							// The header is dropped so the XML nests inside the transaction XML.
							yfield.setValue(Utils.cutXMLHeader(existingFile
									.toXML(((GTPUser) data.getUser()).getLanguage())));
							yfield.setName("org_previous_file");
							newFile.getPresentationFields().addField(
									"org_previous_file", yfield);
						}
				}
					else if("EL".equals(productCode)){
						((ExportLetterOfCredit)newFile.getProduct()).getImp_bill_ref_id().setValue("");
					// EL follows the SR steps with export LC types: amendment number, master
					// narrative copies, blanking, encoding, and org_previous_file.
					if (DefaultResourceProvider.isSwift2018Enabled()) {
					ExportLetterOfCreditFile exportLetterOfCredit = (ExportLetterOfCreditFile) newFile;

						exportLetterOfCredit.getExportLetterOfCredit()
								.getAmd_no().setValue(
										newFile.generateAmd_no());
						
						// Update master narrative fields

						exportLetterOfCredit.getNarrative_goods_master().getText()
								.setValue(
										exportLetterOfCredit.getNarrative_goods()
												.getText().getValue());

						exportLetterOfCredit.getNarrative_documents_master()
								.getText().setValue(
										exportLetterOfCredit
												.getNarrative_documents_required()
												.getText().getValue());

						exportLetterOfCredit
								.getNarrative_additional_instructions_master()
								.getText().setValue(
										exportLetterOfCredit
												.getNarrative_additional_instructions()
												.getText().getValue());

						exportLetterOfCredit
								.getNarrative_special_beneficiary_master()
								.getText().setValue(
										exportLetterOfCredit
												.getNarrative_special_beneficiary()
												.getText().getValue());

						exportLetterOfCredit
								.getNarrative_special_recvbank_master().getText()
								.setValue(
										exportLetterOfCredit
												.getNarrative_special_recvbank()
												.getText().getValue());

						exportLetterOfCredit.setNarrative_goods(new Narrative());
						exportLetterOfCredit.setNarrative_documents_required(new Narrative());
						exportLetterOfCredit
								.setNarrative_additional_instructions(new Narrative());
						exportLetterOfCredit
								.setNarrative_special_beneficiary(new Narrative());
						exportLetterOfCredit.setNarrative_special_recvbank(new Narrative());

						XMLTextField yfield = (XMLTextField) BulkFieldFactory
								.newAdditionalField("xml_text");
						MasterExportLetterOfCreditFile masterFile = (MasterExportLetterOfCreditFile) existingFile;

						masterFile
								.getNarrative_goods()
								.getText()
								.setValue(
										SecurityUtils.encodeHTML(masterFile
												.getNarrative_goods().getText()
												.getValue()));
						masterFile
								.getNarrative_additional_instructions()
								.getText()
								.setValue(
										SecurityUtils
												.encodeHTML(masterFile
														.getNarrative_additional_instructions()
														.getText().getValue()));
						masterFile
								.getNarrative_documents_required()
								.getText()
								.setValue(
										SecurityUtils
												.encodeHTML(masterFile
														.getNarrative_documents_required()
														.getText().getValue()));
						masterFile
								.getNarrative_special_beneficiary()
								.getText()
								.setValue(
										SecurityUtils
												.encodeHTML(masterFile
														.getNarrative_special_beneficiary()
														.getText().getValue()));
						masterFile
								.getNarrative_special_recvbank()
								.getText()
								.setValue(
										SecurityUtils
												.encodeHTML(masterFile
														.getNarrative_special_recvbank()
														.getText().getValue()));

						// Taken from existingFile, which is the same object as masterFile, so the
						// encoded narratives are included.
						yfield.setValue(Utils.cutXMLHeader(existingFile
								.toXML(((GTPUser) data.getUser()).getLanguage())));

						yfield.setName("org_previous_file");
						newFile.getPresentationFields().addField(
								"org_previous_file", yfield);
					}
				}
				}
				else if("IC".equals(productCode))
				{
					// IC exposes its master liability amount as org_ic_liab_amt in the ic_cur_code
					// currency.
					AmountField orgLiabAmount = new AmountField("ic_cur_code");
					orgLiabAmount.setValue(existingFile
							.getLiab_amt().getValue());

					newFile.getPresentationFields().addField(
							"org_ic_liab_amt", orgLiabAmount);
					// Tenor days types and tenor period data are added as in createReportingForIC.
					XMLTextField tenorDaysTypeCode = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
					tenorDaysTypeCode.setValue(Utils.buildCodeDataFields(data,
							"IC", "C053", "tenor_days_type", "tenor_days_code", "tenor_days_desc", "Y"));
					newFile.getPresentationFields().addField("tenor_days_types", tenorDaysTypeCode);
					Utils.buildCodeDataFields(data, newFile, "IC", "C052", "tenor_period_detail", "tenor_period_code", "tenor_period_desc", "tenor_period_details");
					
				}
				else if ("EC".equals(productCode)) {
					AmountField orgLiabAmount = new AmountField("ec_cur_code");
					orgLiabAmount.setValue(existingFile
							.getLiab_amt().getValue());

					newFile.getPresentationFields().addField(
							"org_ec_liab_amt", orgLiabAmount);
					// EC adds its original liability amount, then runs the product initializer
					// service on the new file.
					ProductInitializerService initService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
					initService.initialize(data, user, newFile);
				} else if ("PO".equals(productCode)) {
					// PO exposes the master liability as org_total_amt_amt with total_cur_code as
					// currency.
					AmountField orgLiabAmount = new AmountField("total_cur_code");
					orgLiabAmount.setValue(existingFile
							.getLiab_amt().getValue());

					newFile.getPresentationFields().addField(
							"org_total_amt_amt", orgLiabAmount);
				}
				else if ("TD".equals(productCode)) 
				{	

					// TD only needs its product-specific presentation fields prepared.
					newFile.preparePresentationFields(data);
					
				} else if ("BK".equals(productCode)) {
					
					newFile.preparePresentationFields(data);
					
					// The master's record number is copied into the new bulk, and the cast kept in
					// bulkFile is what gets rendered for BK.
					MasterBulkFile masterBulkFile = (MasterBulkFile)existingFile;
					IntegerField recordNumber = masterBulkFile.getBulk().getRecord_number();
					bulkFile = (BulkFile)newFile;
					
					// Sets the same record number object on the new bulk.
					bulkFile.getBulk().setRecord_number(recordNumber);
					
				} else if ("IN".equals(productCode) || "IP".equals(productCode)) {
					
					// IN and IP expose the master eligibility flag as org_eligibility_flag, as an
					// N085 code field.
					CodeField orgEligibilityValue = new CodeField("N085");
					orgEligibilityValue.setValue(((MasterBaseLineFSCM)existingFile.getProduct()).getEligibility_flag().getValue()); 					
					newFile.getPresentationFields().addField("org_eligibility_flag", orgEligibilityValue);
					
				}

			// Runs after the product branches: IN and IP files at product status 52 get the
			// counterpart reference and the early payment flag.
			if ("IN".equals(productCode) || "IP".equals(productCode)) 
			{
				// The status is read from the new file, which was derived from the master.
				if ("52".equals(newFile.getProd_stat_code().getValue())) 
				{
					// A cross reference whose parent product is this product gives its child ref
					// id; one whose child product is this product gives its parent ref id. e.g. IN
					// ref A linked to child IP ref B gives related_ref_id B on the IN form.
					ReferenceIdField relatedReferenceId = new ReferenceIdField();
					Iterator ite = existingFile.getCrossReferences().iterator();
					while(ite.hasNext()){
						MasterCrossReference crossReference = (MasterCrossReference) ite.next();
						if(productCode.equals(crossReference.getProduct_code().getValue())){
							relatedReferenceId.setValue(crossReference.getChild_ref_id().getStringValue());
						}else if (productCode.equals(crossReference.getChild_product_code().getValue())){
							relatedReferenceId.setValue(crossReference.getRef_id().getStringValue());
						}
						// The field is added on every iteration; its value changes only on a
						// match, so it holds the last matching id, or stays empty if none matched.
						newFile.getPresentationFields().addField(
								"related_ref_id", relatedReferenceId);
						
					}
											
					// early_payment_ack is Y whenever this block runs.
					CodeField earlyPaymentAckFlag = new CodeField("N034");
					earlyPaymentAckFlag.setValue("Y");
					newFile.getPresentationFields().addField("early_payment_ack", earlyPaymentAckFlag);
				}
			}

			// BG and BR get product type (C011 for this product), rules (C013) and guarantee
			// reference code data.
			if("BG".equals(productCode)||"BR".equals(productCode)){
				Utils.buildProductTypeCodeDetailsXml(data, newFile, productCode, "C011");
				Utils.buildProductRulesDetailsXml(data, newFile, "*", "C013");
				Utils.buildCodeDataFields(data, newFile, "BG", "C051", "guarantee_reference", "guarantee_ref_code", "guarantee_ref_desc", "guarantee_references");
			}
			
			// SI gets product type code data from C010 and rules from C012.
			if("SI".equals(productCode)){
				Utils.buildProductTypeCodeDetailsXml(data, newFile, "*", "C010");
				Utils.buildProductRulesDetailsXml(data, newFile, "*", "C012");
			}
			
			// LI gets product type code data from C014 only.
			if("LI".equals(productCode)){
				Utils.buildProductTypeCodeDetailsXml(data, newFile, "*", "C014");
			}
			
			// LS runs the product initializer and exposes the master product status as
			// org_prod_stat_code.
			if ("LS".equals(productCode)){
				ProductInitializerService initService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
				initService.initialize(data, user, newFile);
				// The status field object of the master is added directly.
				newFile.getPresentationFields().addField("org_prod_stat_code", existingFile.getProd_stat_code());
			}
			
			// Defaults for productCode are applied only after all product-specific fields are set.
			newFile.defaultValues(data, productCode);
			// Limit presentation fields are prepared only when limit details exist with a
			// non-empty limit reference.
			if(newFile.getLimit_details() != null && !StringUtils.isEmpty(newFile.getLimit_details().getLimit_reference().getStringValue()))
			{
				newFile.preparePresentationFields(data);
			}
			// References are scoped to the file's customer at the user's bank, then de-duplicated.
			CustomerReferenceSet referenceSet = new CustomerReferenceSet();  
			referenceSet.retrieveByCustomerIdBankId(newFile.getCompany_id().getValue(),user.getCompanyId());
			
			// Filter references by start and end dates
			filterReference(referenceSet);
			
			// The filtered set is stored on the file and rendered as customer_references.
			newFile.setCustomerReferences(referenceSet);
			XMLTextField field =(XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			field.setValue(referenceSet.toXML(language));
			field.setName("customer_references");
			newFile.getPresentationFields().addField("customer_references", field);
			String.valueOf(user.getCompanyId());
			
			// MT798 enabled field
			newFile.addMT798EnabledField();
			// The key starts from productCode, but the sub product branches below test the
			// master's product code.
			stylesheet.append("STYLESHEET_").append(productCode);
			// The sub product is read from the master and drives the key below.
			String subProductCode	= existingFile.getSub_product_code().getValue();
			
			// LC adds _LCSTD only for sub product LCSTD, then _BANK_.
			if ("LC"
					.equals(existingFile.getProduct_code().getValue())) {

				if ("LCSTD".equals(subProductCode)) {
					stylesheet.append("_").append(subProductCode);
				}
				stylesheet.append("_BANK_");
			} else if ("FT"
					.equals(existingFile.getProduct_code().getValue())) {
				// FT adds its sub product, except PICO and PIDD which share PI; e.g. PIDD gives
				// STYLESHEET_FT_PI_BANK_URL.
				stylesheet.append("_");
				// PICO and PIDD sub products share the PI stylesheet
				if ("PICO".equalsIgnoreCase(subProductCode)
							|| "PIDD".equalsIgnoreCase(subProductCode)) {
						// The PI variant also needs delivery modes built on the file.
						stylesheet.append("PI");
						FundTransferUtils.buildDeliveryModesForPI(newFile);
				}else{
					stylesheet.append(subProductCode);
				}
				stylesheet.append("_BANK_");
			} else if ("SE"
					.equals(existingFile.getProduct_code().getValue())) {
					// SE with COCQS or CQBKR uses _CS; CQBKR adds delivery modes and cheque book
					// fields, COCQS adds cheque number ranges and types.
					if ("COCQS"
							.equals(subProductCode) || "CQBKR".equals(subProductCode)) {
						stylesheet.append("_CS");
						stylesheet.append("_BANK_");
						if ("CQBKR".equals(subProductCode)){
							FundTransferUtils.buildDeliveryModesForPI(newFile);
							FundTransferUtils.buildPresentationFieldsChequeBookRequest(newFile);
						}else if ("COCQS".equals(subProductCode))
						{
							FundTransferUtils.buildChequeNumRange(newFile);
							FundTransferUtils.buildChequeTypes(newFile);
						}
					} else {
						
						stylesheet.append("_BANK_");
					}
		    } else {
			        // Every product not handled above gets _BANK_ directly after its code.
			        stylesheet.append("_BANK_");
			}if ("LC".equals(productCode)) {
				// The LC product is read from the new file to test its lc_type.
				LetterOfCredit lcFile = (LetterOfCredit)newFile.getProduct();
				
				// Free format LCs use their own stylesheet unless the user may create structured ones
				if ("02".equals(lcFile.getLc_type().getValue())) {
					// lc_type 02 uses FREEFORMAT_ unless the user holds
					// lc_create_structured_format.
					if (!GTPSecurityCheck.hasPermission(data, "lc_create_structured_format")) {
						stylesheet.append("FREEFORMAT_");
					}
				}
				// LC files are initialised after the key decision, whatever their type.
				ProductInitializerService initService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
				initService.initialize(data, user, newFile);
				
			}
			else {
				// SI applies the same FREEFORMAT_ rule using si_create_structured_format, without
				// running the initializer.
				if ("SI".equals(productCode)) {
					LetterOfCredit siFile = (LetterOfCredit)newFile.getProduct();
					
					if ("02".equals(siFile.getLc_type().getValue())) {
						if (!GTPSecurityCheck.hasPermission(data, "si_create_structured_format")) {
							stylesheet.append("FREEFORMAT_");
						}
					}
				}
			}
			// URL closes the key, e.g. STYLESHEET_SI_BANK_FREEFORMAT_URL.
			stylesheet.append("URL");
			// BK renders bulkFile, the same object as newFile after its cast; both paths add
			// crypto params to dic first.
			if("BK".equals(productCode))
				{
				 CryptoUtility.populateTransactionCryptoParams(data, dic);
				 // companyType set at the start reaches the stylesheet through dic.
				 return ProductTool.parseToECS(bulkFile, data, URLAliasesResourceProvider.getURLFromCode(stylesheet.toString()),dic);
				}
			else
				{
				 CryptoUtility.populateTransactionCryptoParams(data, dic);
				 return ProductTool.parseToECS(newFile, data, URLAliasesResourceProvider.getURLFromCode(stylesheet.toString()),dic);
				}
		} catch (GTPException gtpException) {
			// The error is logged only when error logging is enabled; the element is returned in
			// every case.
			if (LOG.isErrorEnabled()) {
				LOG.error(Localization.getGTPString(language, "ERROR_MSG_GLOGAL_FORM"), gtpException);
			}
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	/**
	 * Opens a pending transaction for bank-side reporting: loads it, checks RM group access,
	 * reloads it with its master, checks reporting access, adds product-specific fields such as
	 * original amounts, previous file and narratives, assembles a stylesheet key and renders it.
	 * Users without submit access coming from a SCRATCH creation get the reporting popup instead.
	 */
	public ElementContainer createReportingFromPending(RunData data)
	{
		//Retrieve parameters
		GTPUser theUser = (GTPUser) data.getUser();
		// Both the user's language and the local language go to the stylesheet.
		String user_language = theUser.getLanguage();
		String local_language = DefaultResourceProvider.LOCAL_LANGUAGE;
		String referenceId = data.getParameters().getString("referenceid");
		String tnxId = data.getParameters().getString("tnxid");
		String product_code = data.getParameters().getString("productcode");
		String operation = data.getParameters().getString("operation");
		String mode= data.getParameters().getString("mode");
		String option = data.getParameters().getString("option");
		String companyType = (String)theUser.getPermStorage().get("COMPANY_TYPE");
		TransactionProductFile tnxFile = null;
		// Permission to save and submit from trade admin; without it, scratch creations are shown
		// as a popup.
		boolean hasSubmitAccess = GTPSecurityCheck.hasPermission(data, "tradeadmin_product_save_submit");
		// True when operation is CREATE_REPORTING and option is SCRATCH, or, with no option, mode
		// is SCRATCH; with both option and mode null it stays false.
		boolean isComingFromPending = false;
		if (option == null) {
			if(mode != null){
				isComingFromPending = operation.equals(TechnicalResourceProvider.CREATE_REPORTING) && mode.equals("SCRATCH");
			}else{
				isComingFromPending =  false;
			}
		}else{
		    isComingFromPending = operation.equals(TechnicalResourceProvider.CREATE_REPORTING) && option.equals("SCRATCH");
		}
		// Built later as STYLESHEET_, product, optional sub product parts, _BANK_, optional
		// variants, then URL.
		StringBuilder stylesheet = new StringBuilder();
		// dic carries languages, company type and later display flags to the stylesheet.
		Map dic = new HashMap();
		dic.put("user_language", user_language);
		dic.put("local_language", local_language);
		dic.put("companyType", companyType);

		/////////////////////////////
		////RETRIEVE PRODUCT FILE////
		/////////////////////////////
		try		
		{
			//Create Product File object
			tnxFile = ProductFactory.newTransactionProductFile(product_code);
			// This first load feeds only the RM group checks and the LC draft test below; the
			// rendered file is reloaded separately as theFile.
			tnxFile.retrieveFileFromTnx(referenceId, tnxId);
		}
		catch(GTPException e)
		{
			// A load failure returns an E message built on tnxFile, which may be an unloaded
			// instance.
			LOG.error(Localization.getGTPString(user_language, "TECHNICAL_ERROR"), e);
			return new GTPMessage(data,tnxFile,"E");
		}

		try {
			// RM checks apply only to bank users when RM groups are enabled.
			if (GTPSecurity.isBank(theUser) && DefaultResourceProvider.RM_GROUP_ENABLED) {
				// Users without the view-only permission must pass validateRMGroupAccess; holders
				// of it are sent to the popup when sub status is 17.
				Boolean isRMSuperUser = GTPSecurityCheck.hasPermission(data, "sy_rmGroup_view_only_user");
				if (!isRMSuperUser) {
					// don't allow bank users to modify tnx belonging to other
					// rmgroups
					GTPSecurityCheck.validateRMGroupAccess(data, tnxFile);

				}else{
					if("17".equals(tnxFile.getSub_tnx_stat_code().getValue())){
						// sub tnx stat code 17: show the reporting popup instead
						ReportingPopupPortlet popview = new ReportingPopupPortlet();
						// The popup content replaces the form entirely.
						return (ElementContainer)popview.getContent(data);
					}
				}
			}
		}catch(GTPException e) {
			// Any GTPException from these checks is reported as ERROR_RMGROUP_TNX.
			return new GTPMessage(theUser.getLanguage(), "ERROR_RMGROUP_TNX", null);
		}
		
		try
		{
			// Same as !isComingFromPending || hasSubmitAccess: only scratch creations without
			// submit permission take the popup branch at the end.
			if((isComingFromPending && hasSubmitAccess) || !(isComingFromPending))
			{
				// Retrieve Master file for given referenceid to get amount & currency
				MasterProductFile existingFile;
				// The master is loaded once here and reused for original status, amounts and
				// narratives.
				existingFile = ProductFactory.newMasterProductFile(product_code);
				existingFile.retrieveFileFromExisting(referenceId); 

				//Retrieve the pending file corresponding to this operation
				//Create Product File object
				TransactionProductFile theFile = ProductFactory.newTransactionProductFile(product_code);
				//so that we may use local time while displaying
				DateField currentDate = new DateField(new Timestamp(System.currentTimeMillis()));
				// current_date lets the stylesheet show local time.
				theFile.getPresentationFields().addField("current_date", currentDate);
				//Browse the Database and retrieve the data from the pending file
				theFile.retrieveFileFromTnx(referenceId, tnxId);

				// Encrypt the applicant reference, except for BR, EL, IC and SR
				if(!"BR".equals(product_code) && !"EL".equals(product_code) && !"IC".equals(product_code) && !"SR".equals(product_code))
					theFile.buildEncryptedApplicantReferenceIntoRequest();
				
				// BG and SI files with product status 78 or 79 get a new transaction id
				if(("BG".equals(theFile.getProduct_code().getValue())|| "SI".equals(theFile.getProduct_code().getValue())) 
				&& ("78".equals(theFile.getProd_stat_code().getValue()) || "79".equals(theFile.getProd_stat_code().getValue())))
				{
					// The new id is set on the file for rendering only; nothing is saved by this
					// method.
					TransactionIdField tnxIdNew = new TransactionIdField(TransactionIdGenerator.generate());
					theFile.setTnx_id(tnxIdNew);
				}				
								
				// Now for all attachments, apply defensive XSS filtering.
				for (Attachment attachment : theFile.getListOfAttachments()) 
				{
					// Each attachment's file name is replaced by an HTML-encoded copy in a new
					// StringField.
					String file_name = SecurityUtils.encodeHTML(attachment.getFile_name().getValue());
					attachment.setFile_name(new StringField(file_name));
				}

				// Check whether user has right to access this file
				if(!canAccessProductForReporting(option, mode, theFile.getTnx_stat_code().getValue(), theFile.getSub_tnx_stat_code().getValue())) {
					
					// A refusal is logged with ref id, tnx id, option, mode, both status codes and
					// the user, audited as BE, and returned as UNAUTHORISED_ACTION.
					if (LOG.isErrorEnabled())
						LOG.error(new StringBuilder("Access denied to file")
									.append(" refid: ").append(referenceId)
									.append(" tnxid: ").append(tnxId)
									.append(" option: ").append(option)
									.append(" mode: ").append(mode)
									.append(" tnx stat code: ").append(theFile.getTnx_stat_code().getValue())
									.append(" sub tnx stat code: ").append(theFile.getSub_tnx_stat_code().getValue())
									.append(" for user ").append(theUser.getName()).append("/").append((theUser.getCompany_abbv_name())).toString());
					// The audit is recorded before the message is returned.
					Audit.audit(data, "BE");
					return new GTPMessage(theUser.getLanguage(), "UNAUTHORISED_ACTION", null);
				}

				// apply default values when tnx stat code is 03 and sub tnx type code is 04
				if("03".equals(theFile.getTnx_stat_code().getValue()) && 
						"04".equals(theFile.getSub_tnx_type_code().getValue()))
				{
					// Defaults are reapplied only for tnx status 03 with sub type 04.
					theFile.defaultValues(data, product_code);
				}

				// ProductFactory gives the currency and liability field names for the product; if
				// either is missing, no original liability field is added, and curCodeName is
				// reused for inc_amt and dec_amt.
				String curCodeName = ProductFactory.getTnxCurCodeName(product_code);
				String liabAmtName = ProductFactory.getTnxLiabAmtName(product_code);

				// Add field to store Original Amount of Master file
				if (curCodeName != null && liabAmtName != null) 
				{
					// get org_liab_amt from master file
					MasterProductFile masterFile = ProductFactory.newMasterProductFile(product_code);
					// The master is loaded again to read its current liability amount.
					masterFile.retrieveFileFromExisting(referenceId);

					// The field is named org_ plus the liability name, in the product's currency
					// field.
					AmountField orgLiabAmount = new AmountField(curCodeName);
					orgLiabAmount.setValue(masterFile.getLiab_amt().getValue());
					theFile.getPresentationFields().addField("org_" + liabAmtName, orgLiabAmount);
				}

				// BG and SI with tnx type 03 expose the master product status as
				// prv_pod_stat_code.
				if (("BG".equals(product_code) || "SI".equals(product_code)) &&
						"03".equals(theFile.getTnx_type_code().getValue())			) 
				{
					// get previous prod stat code from master file
					MasterProductFile masterFile = ProductFactory.newMasterProductFile(product_code);
					masterFile.retrieveFileFromExisting(referenceId);					
					
					// prepare presentation fields
					CodeField prvStatCode = new CodeField("N005");
					// The status is copied as a value into an N005 code field.
					prvStatCode.setValue(masterFile.getProd_stat_code().getValue());
					theFile.getPresentationFields().addField("prv_pod_stat_code", prvStatCode);
				}				
				
				//Invoice Modification
				//Put presentation field for eligibility flag value.
				if("IN".equals(product_code))
				{
					// IN exposes the master eligibility flag and, for sub types 85, 78 or A0, a
					// reference linked to IP.
					MasterInvoiceFile masterFile = (MasterInvoiceFile)
							ProductFactory.newMasterProductFile(product_code);
					masterFile.retrieveFileFromExisting(referenceId);
					CodeField orgEligibilityValue = new CodeField("N085");
					orgEligibilityValue.setValue(((MasterBaseLineFSCM) masterFile.getProduct())
							.getEligibility_flag().getValue());

					// prepare presentation fields
					theFile.getPresentationFields().addField("org_eligibility_flag", orgEligibilityValue);
					
					// Only cross references involving IP count here: child IP gives its child ref
					// id, parent IP gives the parent ref id.
					if (theFile.getSub_tnx_type_code() != null 
							&& ("85".equals(theFile.getSub_tnx_type_code().getValue()) || 
									"78".equals(theFile.getSub_tnx_type_code().getValue()) ||
									"A0".equals(theFile.getSub_tnx_type_code().getValue())))
					{
						// One field object is filled and added on each IP match.
						ReferenceIdField relatedReferenceId = new ReferenceIdField();
						for (Iterator ite = masterFile.getCrossReferences().iterator(); ite.hasNext();) {
							MasterCrossReference crossReference = (MasterCrossReference) ite.next();
							// Child product IP is tested before parent product IP.
							if ("IP".equals(crossReference.getChild_product_code().getValue()))
							{
								relatedReferenceId.setValue(crossReference.getChild_ref_id().getStringValue());
								theFile.getPresentationFields().addField("related_ref_id",relatedReferenceId );
							}
							else if ("IP".equals(crossReference.getProduct_code().getValue()))
							{
								relatedReferenceId.setValue(crossReference.getRef_id().getStringValue());
								theFile.getPresentationFields().addField("related_ref_id",relatedReferenceId );
							}
							
						}
					}
				}
				
				// product status 52: related reference and early payment acknowledgement
				if ("IN".equals(product_code) || "IP".equals(product_code))
				{
					// For IN and IP the master is loaded again, and at product status 52 the
					// counterpart and early payment flag are added.
					MasterBaseLineFile masterFile = (MasterBaseLineFile)ProductFactory.newMasterProductFile(product_code);
					masterFile.retrieveFileFromExisting(referenceId);
					
					// Status is read from the master here, not from the pending file.
					if("52".equals(
							masterFile.getProd_stat_code().getValue())) {
						
						// A new field object, separate from the IP-based one above.
						ReferenceIdField relatedReferenceId = 
								new ReferenceIdField();
						
						for (Iterator ite = masterFile.getCrossReferences().iterator(); ite.hasNext();) {
							MasterCrossReference crossReference = (MasterCrossReference) ite.next();
							
							// Parent product equal to this product gives the child id; child
							// product equal gives the parent id.
							if (product_code.equals(crossReference.getProduct_code().getValue())) {
								
								relatedReferenceId.setValue(
										crossReference.getChild_ref_id().getStringValue());
								
							} else if (product_code.equals(crossReference.getChild_product_code().getValue())) {
								
								relatedReferenceId.setValue(
										crossReference.getRef_id().getStringValue());
								
							}
							
							// Added on each iteration whether or not the current cross reference
							// matched.
							theFile.getPresentationFields().addField("related_ref_id", relatedReferenceId);
							
						}
						
						// Set to Y whenever the master status is 52.
						CodeField earlyPaymentAckFlag = new CodeField("N034");
						earlyPaymentAckFlag.setValue("Y");
						theFile.getPresentationFields().addField("early_payment_ack", earlyPaymentAckFlag);
						
					}
					

				}
				
				// LC: master narratives and status, original amount, available-by default or
				// free-format switch, and initialisation.
				if ("LC".equals(product_code)) 
				{
                    // With Swift 2018 the pending file's master narratives take the master
                    // record's current narrative texts.
                    if (DefaultResourceProvider.isSwift2018Enabled()) {
                        LetterOfCreditFile pending = (LetterOfCreditFile) theFile;
                        MasterLetterOfCreditFile masterFile = (MasterLetterOfCreditFile) existingFile;
                        // setText passes the master's text field object to the pending master
                        // narrative.
                        pending.getNarrative_goods_master().setText(masterFile.getNarrative_goods().getText());
                        pending.getNarrative_additional_instuction_master().setText(
                                masterFile.getNarrative_additional_instructions().getText());
                        pending.getNarrative_documents_master().setText(
                                masterFile.getNarrative_documents_required().getText());
                        pending.getNarrative_spcl_bene_master().setText(
                                masterFile.getNarrative_special_beneficiary().getText());
                        pending.getNarrative_special_recvbank_master().setText(
                                masterFile.getNarrative_special_recvbank().getText());
                        // clear a narrative that still holds an issuance record
                        if (StringUtils.isNotEmpty(pending.getNarrative_special_recvbank().getText().getValue())
                                && (pending.getNarrative_special_recvbank().getText().getValue()
                                        .contains("<issuance>"))) {
                            pending.setNarrative_special_recvbank(new Narrative());
                        }  
                    }

					// prepare presentation fields
					theFile.getPresentationFields().addField("org_prod_stat_code", existingFile.getProd_stat_code());

					// The LC product gives tnx type, lc_type and sub type below.
					LetterOfCredit product = (LetterOfCredit) theFile.getProduct();
					
					// org_lc_amt is added only for tnx type 03.
					if ("03".equals(product.getTnx_type_code().getValue())) 
					{
						theFile.getPresentationFields().addField("org_lc_amt", existingFile.getAmt());
					}

					// if it is not structured format or the user is allowed to enter
					// freeformat and to view freeformat
					if ((!"02".equals(product.getLc_type().getValue()) && !"11".equals(product.getSub_tnx_type_code().getValue()))
							|| GTPSecurityCheck.hasPermission(data, "lc_create_structured_format")) 
					{
						// Reached when lc_type is not 02 and sub type not 11, or the user holds
						// lc_create_structured_format; an empty cr_avl_by_code then defaults to
						// 02.
						if(product.getCr_avl_by_code().isNull()){
							product.getCr_avl_by_code().setValue("02");
						}
					}
					else
					{
						// Otherwise option becomes FREEFORMAT_SCRATCH, which later adds
						// FREEFORMAT_ to the key.
						option = "FREEFORMAT_SCRATCH";
					}
					
					// The initializer runs unless coming from a scratch creation, or the
					// first-loaded transaction is type 01 in DRAFT mode.
					if (!isComingFromPending && !("01".equals(tnxFile.getTnx_type_code().getValue()) && "DRAFT".equals(mode))) 
					{
						ProductInitializerService initService = (ProductInitializerService) TurbineServices
								.getInstance().getService("ProductInitializerService");

						// initialize the LC file
						initService.initialize(data, theUser,theFile);
					}
				}
				
				if ("EL".equals(product_code)) 
				{
						// EL only defaults an empty cr_avl_by_code to 02.
						ExportLetterOfCredit product = (ExportLetterOfCredit) theFile.getProduct();
						
						// The default applies only when the field is null.
						if(product.getCr_avl_by_code().isNull()){
							product.getCr_avl_by_code().setValue("02");
						}
				}
				
				if("FT".equals(product_code))
				{
					// FT gets clearing and IBAN lists for eligible sub products and refreshed
					// recurring details.
					setClearingCodesAndIbanCodes(theFile);
					//for transaction managed recurring
					FundTransferUtils.updateRecurringPaymentDetails(theFile, data);
				}

				if("TD".equals(product_code)) // set presentation field on theFile
				{
					// TD and BK prepare their presentation fields the same way.
					theFile.preparePresentationFields(data);
				} 
				else if ("BK".equals(product_code))
				{
					// BK prepares fields on theFile; no separate bulk reference is needed here.
					theFile.preparePresentationFields(data);
				}
				
				if ("SI".equals(product_code)) 
				{
					// SI copies master narratives as LC does when Swift 2018 is enabled.
					if(DefaultResourceProvider.isSwift2018Enabled()){
						StandbyIssuedFile pending = (StandbyIssuedFile) theFile;
						MasterStandbyIssuedFile masterFile = (MasterStandbyIssuedFile) existingFile;
						// The pending master narratives take the master record's text fields.
						pending.getNarrative_goods_master().setText(masterFile.getNarrative_goods().getText());
						pending.getNarrative_additional_instuction_master().setText(
								masterFile.getNarrative_additional_instructions().getText());
						pending.getNarrative_documents_master().setText(
								masterFile.getNarrative_documents_required().getText());
						pending.getNarrative_spcl_bene_master().setText(
								masterFile.getNarrative_special_beneficiary().getText());
						pending.getNarrative_special_recvbank_master().setText(
								masterFile.getNarrative_special_recvbank().getText());
                        // clear a narrative that still holds an issuance record
                        if (StringUtils.isNotEmpty(pending.getNarrative_special_recvbank().getText().getValue())
                                && (pending.getNarrative_special_recvbank().getText().getValue()
                                        .contains("<issuance>"))) {
                            pending.setNarrative_special_recvbank(new Narrative());
                        }                                       
					}
					

					// prepare presentation fields
					theFile.getPresentationFields().addField("org_prod_stat_code", existingFile.getProd_stat_code());

					// The SI product gives tnx type, lc_type and sub type.
					LetterOfCredit product = (LetterOfCredit) theFile.getProduct();
					if ("03".equals(product.getTnx_type_code().getValue())) 
					{
						theFile.getPresentationFields().addField("org_lc_amt", existingFile.getAmt());
					}

					// if it is not structured format or the user is allowed to enter
					// freeformat and to view freeformat
					boolean isStructuredFormat =
						("02".equals(product.getLc_type().getValue()) || "11".equals(product.getSub_tnx_type_code().getValue())) 
							&& GTPSecurityCheck.hasPermission(data, "si_create_structured_format");

					// Code data is built when lc_type is not 02 and sub type not 11, or when it is
					// and the user holds si_create_structured_format.
					if ( !("02".equals(product.getLc_type().getValue()) || "11".equals(product.getSub_tnx_type_code().getValue())) 
							|| isStructuredFormat) 
					{
						Utils.buildProductTypeCodeDetailsXml(data, theFile, "*","C010");
						Utils.buildProductRulesDetailsXml(data, theFile, "*","C012");
					}
					
					// structured format without permission: switch to freeformat
					if (("02".equals(product.getLc_type().getValue()) || "11".equals(product.getSub_tnx_type_code().getValue())) 
							&& !GTPSecurityCheck.hasPermission(data, "si_create_structured_format")) 
					{
						// Without the permission, lc_type 02 or sub type 11 switches option to
						// FREEFORMAT_SCRATCH.
						option = "FREEFORMAT_SCRATCH";
					}			
				}
				if ("BG".equals(product_code) || "BR".equals(product_code)) 
				{
					// Only BG exposes the master status; both BG and BR get type, rules and
					// guarantee reference code data.
					if ("BG".equals(product_code)){
						// prepare presentation fields
						theFile.getPresentationFields().addField("org_prod_stat_code", existingFile.getProd_stat_code());
					}
					// The product type code data uses product_code itself, so BG and BR each read
					// their own list.
					Utils.buildProductTypeCodeDetailsXml(data, theFile, product_code,"C011");
					Utils.buildProductRulesDetailsXml(data, theFile, "*","C013");
					Utils.buildCodeDataFields(data, theFile, "BG", "C051", "guarantee_reference", "guarantee_ref_code", "guarantee_ref_desc", "guarantee_references");
				}
				
				if ("LI".equals(product_code)) 
				{
					// LI gets product type code data from C014.
					Utils.buildProductTypeCodeDetailsXml(data, theFile,"*","C014");
				}
				
				if ("LS".equals(product_code)) 
				{
					// initialize the LS file
					ProductInitializerService initService = (ProductInitializerService)  TurbineServices.getInstance().getService("ProductInitializerService");
					// LS is initialised before its presentation fields are prepared.
					initService.initialize(data, theUser,theFile);
					theFile.preparePresentationFields(data);
				}

				if ("EC".equals(product_code)) 
				{
					// initialize the EC file
					ProductInitializerService initService = (ProductInitializerService)  TurbineServices.getInstance().getService("ProductInitializerService");
					// EC is initialised with the user and file.
					initService.initialize(data, theUser,theFile);
				}

				if("IC".equals(product_code)) 
				{
					// IC adds tenor days types and tenor period data as in createReportingForIC.
					XMLTextField	tenorDaysTypeCode = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
					tenorDaysTypeCode.setValue(Utils.buildCodeDataFields(data, "IC", "C053", "tenor_days_type", "tenor_days_code", "tenor_days_desc", "Y"));
					theFile.getPresentationFields().addField("tenor_days_types", tenorDaysTypeCode);
					Utils.buildCodeDataFields(data, theFile, "IC", "C052", "tenor_period_detail", "tenor_period_code", "tenor_period_desc", "tenor_period_details");
				}

				// Set the MT798 flag on all products for presentation.
				theFile.addMT798EnabledField();
				
				// References are scoped to the file's customer when it has one, otherwise to all
				// customers of the bank.
				CustomerReferenceSet referenceSet = new CustomerReferenceSet();
				// A null company id switches to the bank-wide lookup.
				if (theFile.getCompany_id().getValue() != null) {
					referenceSet.retrieveByCustomerIdBankId(theFile.getCompany_id().getValue(), theUser.getCompanyId());
				} else {
					referenceSet.retrieveByBankId(theUser.getCompanyId());
				}
				// Filtering keeps the first reference per value before the set is stored and
				// rendered.
				filterReference(referenceSet);
				theFile.setCustomerReferences(referenceSet);
				XMLTextField	field = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
				field.setValue(referenceSet.toXML(user_language));
				field.setName("customer_references");
				theFile.getPresentationFields().addField("customer_references", field);
				
				// limit details present: prepare presentation fields
				if(theFile.getLimit_details() != null && !StringUtils.isEmpty(theFile.getLimit_details().getLimit_reference().getStringValue()))
				{
					// Limit fields are prepared only with a non-empty limit reference.
					theFile.preparePresentationFields(data);
				}

				/////////////////////////////////////////
				////CALL XSLT TO GENERATE HTML PORTET////
				/////////////////////////////////////////
				////Define stylesheet////
				stylesheet.append("STYLESHEET_").append(product_code);
	            
	            // LNRPN sub products append _ and the sub product code.
	            if ("LNRPN".equals(theFile.getTransactionProduct().getSub_product_code().getValue()))
	            {
	                stylesheet.append("_");
	                stylesheet.append(theFile.getSub_product_code().getValue());
	            }       
                
	            // Every LC appends its sub product; e.g. LCSTD gives STYLESHEET_LC_LCSTD before
	            // _BANK_ is added.
	            if (theFile.getTransactionProduct().getProduct_code().getValue().equals("LC"))
	            {
	                stylesheet.append("_");
	                stylesheet.append(theFile.getSub_product_code().getValue());
                }
	            
	            // FT type 10 uses the shared PI part with newPaymentFromScratch false and delivery
	            // modes; other types append their own sub product.
	            if (theFile.getTransactionProduct().getProduct_code().getValue().equals("FT")){
	            	FundTransfer file = (FundTransfer) theFile.getTransactionProduct();
	            	stylesheet.append("_");
	            	// A null ft_type takes the sub product path.
	            	if (file.getFt_type().getValue() != null && file.getFt_type().getValue().equals("10"))
	            	{
	            		stylesheet.append("PI");
	            		dic.put("newPaymentFromScratch", "false");
	            		FundTransferUtils.buildDeliveryModesForPI(theFile);
	            	}else {
	                stylesheet.append(file.getSub_product_code().getValue());
	            	}
	            	// iss_date_unsigned holds the issue date formatted for the user's language.
	            	StringField issDateUnsingnedField = (StringField) BulkFieldFactory.newAdditionalField("string");
	            	String issDateUnsingned = ConvertTools.timestampToDateString(file.getIss_date().getValue(), user_language);
	            	issDateUnsingnedField.setValue(issDateUnsingned);
	            	theFile.getPresentationFields().addField("iss_date_unsigned", issDateUnsingnedField);
	            	theFile.preparePresentationFields(data);
	            }
	            
	            // SE: CQBKR and COCQS use _CS with their cheque fields; ADVNO and OTHER use
	            // _ADVNO; other sub products add nothing.
	            if (theFile.getTransactionProduct().getProduct_code().getValue().equals("SE")){
	                SecureEmail file = (SecureEmail) theFile.getTransactionProduct();
	                // The sub product value is compared directly, so a null value reaching here
	                // fails with an exception.
	                if(file.getSub_product_code().getValue().equals("CQBKR") || file.getSub_product_code().getValue().equals("COCQS"))
	                {
	                    stylesheet.append("_CS");
	                    dic.put("newPaymentFromScratch", "false");
	                    if(file.getSub_product_code().getValue().equals("CQBKR")){
	                        FundTransferUtils.buildDeliveryModesForPI(theFile);
	                        FundTransferUtils.buildPresentationFieldsChequeBookRequest(theFile);
	                    }else if(file.getSub_product_code().getValue().equals("COCQS")){
	                        FundTransferUtils.buildChequeTypes(theFile);
	                        FundTransferUtils.buildChequeNumRange(theFile);
	                    }
	                }else if (file.getSub_product_code().getValue().equals("ADVNO") || file.getSub_product_code().getValue().equals("OTHER"))
	                {
	                    stylesheet.append("_ADVNO");
	                }
	            }
				// Legal text for loans
				if(theFile.getTransactionProduct().getProduct_code().getValue().equals("LN")){
                    // LN: drawdown text for tnx type 01, increase for 03, payment for 13 with sub
                    // type 16, each only when its flag is Y.
                    if (theFile.getTnx_type_code().getValue().equals("01")
                            && DefaultResourceProvider.LOAN_LEGAL_TEXT_LAST_AUTHORIZER_DRAWDOWM.equals("Y")
                            ) {
                        dic.put("legal_Text_Value",LoanIQAdapter.getLegalText(user_language,"LN_DRAWDOWN_LEGAL_TEXT",
                                "loan.drawdown.legalText.enabled"));
                        
                    }else if (theFile.getTnx_type_code().getValue().equals("03")
                            && DefaultResourceProvider.LOAN_LEGAL_TEXT_LAST_AUTHORIZER_INCREASE.equals("Y")) {
                        dic.put("legal_Text_Value",LoanIQAdapter.getLegalText(user_language,"LN_INCREASE_LEGAL_TEXT",
                                "loan.increase.legalText.enabled"));
                    } else if (theFile.getTnx_type_code().getValue().equals("13")
                            && theFile.getSub_tnx_type_code().getValue().equals("16")
                            && DefaultResourceProvider.LOAN_LEGAL_TEXT_LAST_AUTHORIZER_PAYMENT.equals("Y")) {
                        dic.put("legal_Text_Value",LoanIQAdapter.getLegalText(user_language,"LN_PAYMENT_LEGAL_TEXT",
                                "loan.payment.legalText.enabled"));
                    } else {
                        // Otherwise legal_Text_Value is a parsed document holding a legal_text
                        // element with a single space.
                        StringBuilder xmlContent = new StringBuilder();
                        Document doc = null;
                        xmlContent.append("<legal_text>");
                        xmlContent.append(" ");
                        xmlContent.append("</legal_text>");
                        try {
                            doc = XMLUtils.parse(xmlContent.toString());
                        } catch (Exception e) {
                            LOG.error("Exception in parsing XML ", e);
                        }
                        // If parsing failed, doc is still null and null is put.
                        dic.put("legal_Text_Value",doc);
                    }
                }
				//Setting historical Narrative data
                if(("13".equals(theFile.getTnx_type_code().getValue())
                        || product_code.equalsIgnoreCase("LC")
                        || product_code.equalsIgnoreCase("SI")
                        || product_code.equalsIgnoreCase("EL")
                        || product_code.equalsIgnoreCase("SR"))){
                    // For tnx type 13, or any LC, SI, EL or SR, org_narratives is added; the four
                    // named products fill it with the master's encoded narratives via
                    // toXMLMasterNarrative.
                    XMLTextField	ofield = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
                    ofield.setName("org_narratives");
                    MasterNarrative mGoods                    = new MasterNarrative();
                    MasterNarrative mDocuments                = new MasterNarrative();
                    MasterNarrative mAdditional                = new MasterNarrative();
                    MasterNarrative mBeneficiary            = new MasterNarrative();
                    MasterNarrative mRecBank                = new MasterNarrative();
                    
                    // For type 13 on other products no branch matches and the field is added
                    // without a value.
                    if(product_code.equalsIgnoreCase("LC"))
                    {
                        MasterLetterOfCreditFile masterFile = (MasterLetterOfCreditFile)existingFile;
                        
                        mGoods.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_goods().getText().getValue()));
                        mDocuments.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_documents_required().getText().getValue()));
                        mAdditional.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_additional_instructions().getText().getValue()));
                        mBeneficiary.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_beneficiary().getText().getValue()));
                        mRecBank.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_recvbank().getText().getValue()));
                        ofield.setValue(Utils.toXMLMasterNarrative(user_language,mGoods,mDocuments,mAdditional,mBeneficiary,mRecBank));
                    }
                    else if(product_code.equalsIgnoreCase("SI"))
                    {
                        MasterStandbyIssuedFile masterFile = (MasterStandbyIssuedFile)existingFile;
                        
                        mGoods.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_goods().getText().getValue()));
                        mDocuments.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_documents_required().getText().getValue()));
                        mAdditional.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_additional_instructions().getText().getValue()));
                        mBeneficiary.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_beneficiary().getText().getValue()));
                        mRecBank.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_recvbank().getText().getValue()));
                        ofield.setValue(Utils.toXMLMasterNarrative(user_language,mGoods,mDocuments,mAdditional,mBeneficiary,mRecBank));
                    }
                    else if(product_code.equalsIgnoreCase("EL"))
                    {
                        MasterExportLetterOfCreditFile masterFile = (MasterExportLetterOfCreditFile)existingFile;
                        
                        mGoods.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_goods().getText().getValue()));
                        mDocuments.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_documents_required().getText().getValue()));
                        mAdditional.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_additional_instructions().getText().getValue()));
                        mBeneficiary.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_beneficiary().getText().getValue()));
                        mRecBank.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_recvbank().getText().getValue()));
                        ofield.setValue(Utils.toXMLMasterNarrative(user_language,mGoods,mDocuments,mAdditional,mBeneficiary,mRecBank));
                    }
                    else if(product_code.equalsIgnoreCase("SR"))
                    {
                        MasterStandbyReceivedFile masterFile = (MasterStandbyReceivedFile)existingFile;
                        
                        mGoods.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_goods().getText().getValue()));
                        mDocuments.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_documents_required().getText().getValue()));
                        mAdditional.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_additional_instructions().getText().getValue()));
                        mBeneficiary.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_beneficiary().getText().getValue()));
                        mRecBank.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_recvbank().getText().getValue()));
                        ofield.setValue(Utils.toXMLMasterNarrative(user_language,mGoods,mDocuments,mAdditional,mBeneficiary,mRecBank));
                    }
                    // Added after the product branch has set its value.
                    theFile.getPresentationFields().addField("org_narratives", ofield);
                }
				// Set the Increase and decrease fields
				
				if (("03".equals(theFile.getTnx_type_code().getValue()) || "15".equals(theFile.getTnx_type_code().getValue()) && !"SR".equals(product_code) && !"EL".equals(product_code))) 
				if(!"LS".equals(product_code))
				{
					// Reached for tnx type 03, or type 15 when not SR or EL, and never for LS: &&
					// binds tighter than ||, so the condition reads 03 OR (15 AND not SR AND not
					// EL).
					TransactionProductFile previousFile = ProductFactory.newTransactionProductFile(product_code);
					// previousAcceptedTnx gives the id of the last accepted transaction on this
					// reference.
					String previousTnxId = theFile.previousAcceptedTnx();
					previousFile.retrieveFileFromTnx(referenceId, previousTnxId);
				    // With Swift 2018, the previous file's LC or SI narratives are replaced with
				    // the master's encoded ones before serialization.
				    if (DefaultResourceProvider.isSwift2018Enabled()) {
				        // Only LC and SI are handled; other products keep the previous file's own
				        // narratives.
				        if (product_code.equalsIgnoreCase("LC")) {
	                        MasterLetterOfCreditFile masterFile = (MasterLetterOfCreditFile) existingFile;
	                        LetterOfCreditFile lc = (LetterOfCreditFile) previousFile;
	                        lc.getNarrative_goods().getText().setValue(
	                                SecurityUtils.encodeHTML(masterFile.getNarrative_goods().getText().getValue()));
	                        lc.getNarrative_documents_required().getText()
	                                .setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_documents_required().getText()
	                                        .getValue()));
	                        lc.getNarrative_additional_instructions().getText()
	                                .setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_additional_instructions().getText()
	                                        .getValue()));
	                        lc.getNarrative_special_beneficiary().getText()
	                                .setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_beneficiary().getText()
	                                        .getValue()));
	                        lc.getNarrative_special_recvbank().getText()
	                                .setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_recvbank().getText()
	                                        .getValue()));
	                    } else if (product_code.equalsIgnoreCase("SI")) {
	                        MasterStandbyIssuedFile masterFile = (MasterStandbyIssuedFile) existingFile;
	                        StandbyIssuedFile standByIssuedFile = (StandbyIssuedFile) previousFile;
	                        standByIssuedFile.getNarrative_goods().getText().setValue(
	                                SecurityUtils.encodeHTML(masterFile.getNarrative_goods().getText().getValue()));
	                        standByIssuedFile.getNarrative_documents_required().getText().setValue(
	                                SecurityUtils.encodeHTML(masterFile.getNarrative_documents_required().getText().getValue()));
	                        standByIssuedFile.getNarrative_additional_instructions().getText().setValue(
	                                SecurityUtils.encodeHTML(masterFile.getNarrative_additional_instructions().getText().getValue()));
	                        standByIssuedFile.getNarrative_special_beneficiary().getText().setValue(
	                                SecurityUtils.encodeHTML(masterFile.getNarrative_special_beneficiary().getText().getValue()));
	                        standByIssuedFile.getNarrative_special_recvbank().getText().setValue(
	                                SecurityUtils.encodeHTML(masterFile.getNarrative_special_recvbank().getText().getValue()));
	                    }	                    
				    }
					
                    XMLTextField ofield = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
                    ofield.setName("org_previous_file");
                    ofield.setValue(Utils.cutXMLHeader(previousFile.toXML(user_language)));
					theFile.getPresentationFields().addField("org_previous_file", ofield);

					// Sub type 01 adds inc_amt = current minus previous; e.g. 1500 - 1000 = 500.
					if ("01".equals(theFile.getSub_tnx_type_code().getValue())) 
					{
						// Set the inc_amt field
						AmountField incAmount = new AmountField(curCodeName);
						// BigDecimal subtract gives an exact difference in the curCodeName
						// currency.
						incAmount.setValue(theFile.getAmt().getValue().subtract(previousFile.getAmt().getValue()));
						theFile.getPresentationFields().addField("inc_amt", incAmount);	
					} 
					else if ("02".equals(theFile.getSub_tnx_type_code().getValue())) 
					{
						// Set the dec_amt field
						AmountField decAmount = new AmountField(curCodeName);
						// Sub type 02 adds dec_amt = previous minus current; e.g. 1000 - 800 =
						// 200.
						decAmount.setValue(previousFile.getAmt().getValue().subtract(theFile.getAmt().getValue()));
						theFile.getPresentationFields().addField("dec_amt", decAmount);
					}					
				}

				// SR with Swift 2018: master narratives come from a transaction derived from the
				// master, and org_previous_file from the master's encoded XML.
				if ("SR".equals(product_code) && DefaultResourceProvider.isSwift2018Enabled()) 
				{
					// The pending file is cast to its SR type for the narrative and amendment
					// fields.
					StandbyReceivedFile pending = (StandbyReceivedFile)theFile;
					// A transaction built from the master provides the master narrative texts.
					StandbyReceivedFile file = (StandbyReceivedFile)ProductFactory.newTransactionProductFile(existingFile);
					// An amendment number is generated only when none is set.
					if(pending.getExportLetterOfCredit().getAmd_no().getValue()==null){
						pending.getExportLetterOfCredit().getAmd_no().setValue(pending.generateAmd_no());
					}					
					// Master narrative fields take the text fields of the derived file.
					pending.getNarrative_goods_master().setText(file.getNarrative_goods().getText());
					pending.getNarrative_additional_instructions_master().setText(
							file.getNarrative_additional_instructions().getText());
					pending.getNarrative_documents_master().setText(
							file.getNarrative_documents_required().getText());
					pending.getNarrative_special_beneficiary_master().setText(
							file.getNarrative_special_beneficiary().getText());
					pending.getNarrative_special_recvbank_master().setText(
							file.getNarrative_special_recvbank().getText());	
								
					// This org_previous_file is built here from the master record.
					XMLTextField	ofield = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
					ofield.setName("org_previous_file");		
					
					// populate the existingFile data and add it
					// to the previous file placeholder
					MasterStandbyReceivedFile masterFile = (MasterStandbyReceivedFile)existingFile;
					
					// Narratives are encoded in place on the master before toXML.
					masterFile.getNarrative_goods().getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_goods().getText().getValue()));
					masterFile.getNarrative_additional_instructions().getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_additional_instructions().getText().getValue()));
					masterFile.getNarrative_documents_required().getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_documents_required().getText().getValue()));
					masterFile.getNarrative_special_beneficiary().getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_beneficiary().getText().getValue()));
					masterFile.getNarrative_special_recvbank().getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_recvbank().getText().getValue()));
					// The header is cut so the XML nests inside the transaction XML.
					ofield.setValue(Utils.cutXMLHeader(masterFile.toXML(user_language)));

					// Added after any previous-file field from the block above.
					theFile.getPresentationFields().addField("org_previous_file", ofield);	
					
				}

				// EL with Swift 2018 follows the SR steps with export LC types.
				if ("EL".equals(product_code) && DefaultResourceProvider.isSwift2018Enabled()) 
				{
					// The pending file is cast to its EL type.
					ExportLetterOfCreditFile pending = (ExportLetterOfCreditFile)theFile;
					// Derived from the master to source the master narrative texts.
					ExportLetterOfCreditFile file = (ExportLetterOfCreditFile)ProductFactory.newTransactionProductFile(existingFile);
					if(pending.getExportLetterOfCredit().getAmd_no().getValue()==null){
						pending.getExportLetterOfCredit().getAmd_no().setValue(pending.generateAmd_no());
					}					
					pending.getNarrative_goods_master().setText(file.getNarrative_goods().getText());
					pending.getNarrative_additional_instructions_master().setText(
							file.getNarrative_additional_instructions().getText());
					pending.getNarrative_documents_master().setText(
							file.getNarrative_documents_required().getText());
					pending.getNarrative_special_beneficiary_master().setText(
							file.getNarrative_special_beneficiary().getText());
					pending.getNarrative_special_recvbank_master().setText(
							file.getNarrative_special_recvbank().getText());					
					XMLTextField	ofield = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
					ofield.setName("org_previous_file");					
					
					// populate the existingFile data and add it
					// to the previous file placeholder
					MasterExportLetterOfCreditFile masterFile = (MasterExportLetterOfCreditFile)existingFile;
					
					// Encoding is in place on the master before its XML is taken.
					masterFile.getNarrative_goods().getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_goods().getText().getValue()));
					masterFile.getNarrative_additional_instructions().getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_additional_instructions().getText().getValue()));
					masterFile.getNarrative_documents_required().getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_documents_required().getText().getValue()));
					masterFile.getNarrative_special_beneficiary().getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_beneficiary().getText().getValue()));
					masterFile.getNarrative_special_recvbank().getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_recvbank().getText().getValue()));
					// existingFile is the same object as masterFile, so the XML holds the encoded
					// narratives.
					ofield.setValue(Utils.cutXMLHeader(existingFile.toXML(user_language)));
					theFile.getPresentationFields().addField("org_previous_file", ofield);	
					
				}
				/** To display the remittance details
				 *  for MT103, FI103, FI202 sub product codes
				 */
				
				if(("MT103".equals(theFile.getSub_product_code().getValue()) 
						|| "FI103".equals(theFile.getSub_product_code().getValue())
						|| "FI202".equals(theFile.getSub_product_code().getValue()))
						&& (DefaultResourceProvider.getResource("FT_FR_DISPLAY") != null)){
                    // Only when the FT_FR_DISPLAY resource exists; the remittance XML is built
                    // from the file and request.
                    String xmlBuffer = FundTransferUtils.remittancDetails(theFile, data);	
              		XMLTextField	remittanceField = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
              		remittanceField.setValue(xmlBuffer);
              		remittanceField.setName("remittance_details");
              		theFile.getPresentationFields().addField("remittance_details", remittanceField);	 
				}	 

				// Every pending form key gets _BANK_ after the product parts.
				stylesheet.append("_BANK_");

				// FREEFORMAT_SCRATCH may come from the request or from the LC and SI switches
				// above.
				if ("FREEFORMAT_SCRATCH".equals(option)) 
				{
					stylesheet.append("FREEFORMAT_");
				}
				
				// FORWARD adds the forward variant.
				if ("FORWARD".equals(option)) {
					stylesheet.append("FORWARD_");
				}
				
				// DDA_UPDATE_ is added for tnx type 03 with SCRATCH and sub product DDA.
				if(("03".equals(theFile.getTnx_type_code().getValue())) 
						&& "SCRATCH".equals(option)
						&& "DDA".equals(theFile.getSub_product_code().toString())) {
					stylesheet.append("DDA_UPDATE_");
				}
				 
				// UNSIGNED shows the form in view mode.
				if ("UNSIGNED".equals(mode)) 
				{
					dic.put("displaymode","view");
					// MODE Unsigned - functionality
					dic.put("mode", "UNSIGNED");
				}  else if ("RELEASE".equals(mode) || "17".equals(theFile.getSub_tnx_stat_code().getValue()))
				{
					// RELEASE mode, or sub status 17, puts mode RELEASE.
					dic.put("mode", "RELEASE");
				}
				// The stylesheet always gets bank collaboration mode here.
				dic.put("collaborationmode", "bank");
				stylesheet.append("URL");

				// With DISPLAY_AMEND_SCREEN, LC type 03 without Swift 2018 replaces the whole key
				// with the LCSTD amend key.
				if(DefaultResourceProvider.DISPLAY_AMEND_SCREEN && !DefaultResourceProvider.isSwift2018Enabled() && "LC".equals(product_code) && ("03".equals(theFile.getTnx_type_code().getValue()))){
					stylesheet.replace(0, stylesheet.length(), "STYLESHEET_LC_LCSTD_AMEND_BANK_URL");
				}
				
				// BG type 03 opened with SCRATCH replaces the key with the BG amend key.
				if(DefaultResourceProvider.DISPLAY_AMEND_SCREEN && "BG".equals(product_code) && "03".equals(theFile.getTnx_type_code().getValue()) && "SCRATCH".equals(option))
				{
					stylesheet.replace(0, stylesheet.length(), "STYLESHEET_BG_AMEND_BANK_URL");
				}

				// Convert xml to html

				CryptoUtility.populateTransactionCryptoParams(data, dic);

				// Crypto parameters are added to dic just before rendering with the resolved URL.
				return ProductTool.parseToECS(theFile, 
						data, 
						URLAliasesResourceProvider.getURLFromCode(stylesheet.toString()),										
						dic);
}
			else{
				// Scratch creations without submit permission land here.
				ReportingPopupPortlet popview = new ReportingPopupPortlet();
				return (ElementContainer)popview.getContent(data);
			}
		}
		catch (GTPException gtpException)
		{
			// Failures after the RM checks are logged and shown as the generic form error.
			LOG.error(Localization.getGTPString(user_language, "ERROR_MSG_GLOGAL_FORM"), gtpException);
			return gtpException.toECS(user_language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	/**
	 * Opens a pending transaction with the _BANK_REPORT_ stylesheet family, e.g.
	 * STYLESHEET_SE_BANK_REPORT_URL, without the RM group and access checks of
	 * createReportingFromPending.
	 */
	public ElementContainer createReportingSEFromPending(RunData data)
	{		
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		
		String referenceId = data.getParameters().getString("referenceid");
		String tnxId = data.getParameters().getString("tnxid");
		String productCode = data.getParameters().getString("productcode");
		String mode = data.getParameters().getString("mode");
		String option = data.getParameters().getString("option");

		StringBuilder stylesheet = new StringBuilder();
		// dic gets display flags only for UNSIGNED mode.
		Map dic = new HashMap<>();
		
		try {
			// The file is loaded from referenceid and tnxid.
			TransactionProductFile pendingFile = ProductFactory.newTransactionProductFile(productCode);
			pendingFile.retrieveFileFromTnx(referenceId, tnxId);

			// Set the current date
			DateField currentDate = new DateField( new Timestamp(System.currentTimeMillis()));
			pendingFile.getPresentationFields().addField("current_date", currentDate);

			// Apply default values to this pending transaction
			if("03".equals(pendingFile.getTnx_stat_code().getValue()) && "04".equals(pendingFile.getSub_tnx_type_code().getValue())) {
				// Defaults are reapplied for tnx status 03 with sub type 04.
				pendingFile.defaultValues(data, productCode);
			} 

			// If necessary, add the original liab_amt to the TNX file
			// Get the currency code name and liab_amt name from ProductFactory
			String curCodeName = ProductFactory.getTnxCurCodeName(productCode);
			// Both names are needed to add org_ plus the liability name.
			String liabAmtName = ProductFactory.getTnxLiabAmtName(productCode);
			// Products missing either name get no original liability field.
			if(! (curCodeName == null || liabAmtName == null))
			{
				// Retrieve the master product file
				MasterProductFile masterFile = ProductFactory.newMasterProductFile(productCode);
				masterFile.retrieveFileFromExisting(referenceId);
				// Create a liabAmt field
				AmountField orgLiabAmount = new AmountField(curCodeName);
				orgLiabAmount.setValue(masterFile.getLiab_amt().getValue());
				pendingFile.getPresentationFields().addField(("org_"+liabAmtName), orgLiabAmount);
			}
			
			// Set a default value for cr_avl_by_code
		    if(("LC").equals(productCode)){
		      // LC and EL default an empty cr_avl_by_code to 02.
		      LetterOfCredit product = (LetterOfCredit)pendingFile.getProduct();
		      if(product.getCr_avl_by_code().isNull()){
		        product.getCr_avl_by_code().setValue("02");
		      }
		    }
			// Set a default value for cr_avl_by_code of export letters of credit
		    if(("EL").equals(productCode)){
		      ExportLetterOfCredit product = (ExportLetterOfCredit)pendingFile.getProduct();
		      if(product.getCr_avl_by_code().isNull()){
		        product.getCr_avl_by_code().setValue("02");
		      }
		    }
			CustomerReferenceSet referenceSet = new CustomerReferenceSet();
			// All customers of the bank are loaded, whatever the file's customer.
			referenceSet.retrieveByBankId(user.getCompanyId());
			
			filterReference(referenceSet);
			
			pendingFile.setCustomerReferences(referenceSet);
			
			XMLTextField field = 
				(XMLTextField) BulkFieldFactory.newAdditionalField(
						"xml_text");
			field.setValue(referenceSet.toXML(language));
			field.setName("customer_references");
			pendingFile.getPresentationFields().addField("customer_references", field);

			// Add the previous file for amendment transactions and set the value for inc_amt or dec_amt
			stylesheet.append("STYLESHEET_").append(productCode);
			// Tnx type 03 adds the previous accepted file and the increase or decrease.
			if("03".equals(pendingFile.getTnx_type_code().getValue()))
			{
				// The previous file is loaded from the same reference.
				TransactionProductFile previousFile = ProductFactory.newTransactionProductFile(productCode);
				String previousTnxId = pendingFile.previousAcceptedTnx();
				previousFile.retrieveFileFromTnx(referenceId, previousTnxId);
				
				XMLTextField ofield = 
					(XMLTextField) BulkFieldFactory.newAdditionalField(
							"xml_text");
				ofield.setName("org_previous_file");
				ofield.setValue(Utils.cutXMLHeader(previousFile.toXML(language)));
				pendingFile.getPresentationFields().addField("org_previous_file", ofield);
				
				// Sub type 01 gives inc_amt = current minus previous, e.g. 1500 - 1000 = 500.
				if( "01".equals(pendingFile.getSub_tnx_type_code().getValue()))
				{
					AmountField incAmount = new AmountField(curCodeName);
					incAmount.setValue(pendingFile.getAmt().getValue().subtract(previousFile.getAmt().getValue()));
					pendingFile.getPresentationFields().addField("inc_amt",incAmount);
				} else if("02".equals(pendingFile.getSub_tnx_type_code().getValue())) {
					AmountField decAmount = new AmountField(curCodeName);
					// Sub type 02 gives dec_amt = previous minus current, e.g. 1000 - 800 = 200.
					decAmount.setValue(previousFile.getAmt().getValue().subtract(pendingFile.getAmt().getValue()));
					pendingFile.getPresentationFields().addField("dec_amt",decAmount);
				}
			}
			
			// _BANK and _REPORT_ are appended together.
			stylesheet.append("_BANK");
			stylesheet.append("_REPORT_");
			
			// Select the stylesheet variant according to the option
			if("FREEFORMAT_SCRATCH".equals(option))
			{
				stylesheet.append("FREEFORMAT_");
			}
			if("FORWARD".equals(option))
			{
				stylesheet.append("FORWARD_");
			}
			// UNSIGNED sets view display, no collaboration mode and mode UNSIGNED.
			if("UNSIGNED".equals(mode))
			{
				dic.put("displaymode", "view");
				dic.put("collaborationmode", "none");
				dic.put("mode", "UNSIGNED");
			}

			// URL closes the key before it is resolved.
			stylesheet.append("URL");
			// The applicant reference is encrypted into the request just before rendering.
			Tools.buildEncryptedApplicantReferenceIntoRequest(pendingFile);
			return ProductTool.parseToECS(pendingFile, data, URLAliasesResourceProvider.getURLFromCode(stylesheet.toString()), dic);
		}
		catch (GTPException gtpException) {
			LOG.error(Localization.getGTPString(language, "ERROR_MSG_GLOGAL_FORM"), gtpException);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	/**
	 * Deletes a static bank owned by the user's company; its correspondent entries in parameter
	 * P502 are deleted before the bank itself.
	 */
	public ElementContainer deleteBanks(RunData data){
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();

		// Retrieve the parameters from the request
		String featuresId = data.getParameters().getString("featureid");
	
		StaticBank staticBank = new StaticBank();
		
		try{
			// The bank is loaded by featureid so its company, branch and id can be read.
			staticBank.retrieve(featuresId);
			
			// Check that the bank belongs to the current user's company
			if( staticBank.getCompany_id().getValue().intValue() != ((GTPUser)data.getUser()).getCompanyId()){
				// A bank of another company gives UNAUTHORISED_ACTION without deleting anything.
				String error = "Static Bank : try to delete a bank from another company.";
				GTPException gtpException = new GTPException(data, error, null);
				return gtpException.toECS(language, "UNAUTHORISED_ACTION");
			}
			
			// Delete the additional fields from the database
			ParameterKey pKey = new ParameterKey();
			// The key matches how saveBanks stores correspondent entries: branch, P502, company,
			// and KEY_1 as bank id.
			pKey.setBrch_code(staticBank.getBrch_code().getValue());
			pKey.setParm_id("P502");
			pKey.setCompany_id(staticBank.getCompany_id().getValue());
			pKey.addKey("KEY_1", staticBank.getBank_id().getStringValue());
			// Entries go first, while the bank's fields are still loaded.
			ParameterData.delete(pKey);
			
			// Delete the Static Bank from the database
			staticBank.deleteStaticData();

			// Success is reported with a localized message, not the bank.
			return new GTPMessage(language, "ACTION_DELETE_STATIC_DATA_SUCCESSFUL", null);
		}catch(GTPException gtpException){
			LOG.error(Localization.getGTPString(language, "ERROR_MSG_DELETEBANK_DELETE"), gtpException);
			return gtpException.toECS(language, "ERROR_MSG_DELETEBANK_DELETE", null);
		}
	}

	/**
	 * Deletes a static beneficiary after checking that it belongs to the user's company.
	 */
	public ElementContainer deleteBeneficiaries(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();

		// Retrieve the parameters from the request
		String featuresId = data.getParameters().getString("featureid");
	
		StaticBeneficiary staticBeneficiary = new StaticBeneficiary();
		
		try{
			// The beneficiary is loaded by featureid for the ownership check.
			staticBeneficiary.retrieve(featuresId);
			
			// Check that the beneficiary belongs to the current user's company
			if( staticBeneficiary.getCompany_id().getValue().intValue() != ((GTPUser)data.getUser()).getCompanyId()){
				// A mismatch returns UNAUTHORISED_ACTION without deleting.
				String error = "Static beneficiary : try to delete a beneficiary from another company.";
				GTPException gtpException = new GTPException(data, error, null);
				return gtpException.toECS(language, "UNAUTHORISED_ACTION");
			}
			
			// Delete the Static Beneficiary from the database
			staticBeneficiary.deleteStaticData();

			return new GTPMessage(language, "ACTION_DELETE_STATIC_DATA_SUCCESSFUL", null);
		}catch(GTPException gtpException){
			LOG.error(Localization.getGTPString(language, "ERROR_MSG_DELETEBENEFICIARIES_DELETE"), gtpException);
			return gtpException.toECS(language, "ERROR_MSG_DELETEBENEFICIARIES_DELETE", null);
		}
	}

	/**
	 * Deletes a phrase after checking that it belongs to the user's company.
	 */
	public ElementContainer deletePhrases(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();

		// Retrieve the parameters from the request
		String featuresId = data.getParameters().getString("featureid");
	
		Phrase phrase = new Phrase();
		
		try{
			// The phrase is loaded by featureid for the ownership check.
			phrase.retrieve(featuresId);
			
			// Check that the phrase belongs to the current user's company
			if( phrase.getCompany_id().getValue().intValue() != ((GTPUser)data.getUser()).getCompanyId()){
				// A mismatch returns UNAUTHORISED_ACTION without deleting.
				String error = "Static phrase : try to delete a phrase from another company.";
				GTPException gtpException = new GTPException(data, error, null);
				return gtpException.toECS(language, "UNAUTHORISED_ACTION");
			}
			
			// Delete the Phrase from the database
			phrase.deleteStaticData();

			return new GTPMessage(language, "ACTION_DELETE_STATIC_DATA_SUCCESSFUL", null);
		}catch(GTPException gtpException){
			LOG.error(Localization.getGTPString(language, "ERROR_MSG_DELETEPHRASES_DELETE"), gtpException);
			return gtpException.toECS(language, "ERROR_MSG_DELETEPHRASES_DELETE", null);
		}
	}

	/**
	 * Shows a stored bank read-only: ownership check, existing currency XML, then a direct XSLT
	 * transform with view mode and a token.
	 */
	public ElementContainer displayBanks(RunData data) {
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		
		String featureId = data.getParameters().getString("featureid");
		
		StaticBank staticBank = new StaticBank();
		
		String content = null;
		
		try{
			// The bank is loaded by featureid.
			staticBank.retrieve(featureId);
			
			// Check that the bank belongs to the current user's company
			if( staticBank.getCompany_id().getValue().intValue() != ((GTPUser)data.getUser()).getCompanyId()){
				// A bank of another company gives UNAUTHORISED_ACTION.
				String error = "Static Bank : try to display a bank from another company.";
				GTPException gtpException = new GTPException(data, error, null);
				return gtpException.toECS(language, "UNAUTHORISED_ACTION");
			}	
			// Existing currencies are attached before the XML is produced.
			Utils.buildExistingCurrencyXml(data, staticBank);
			// Security token to avoid CSRF
	        Map dic = new HashMap();
	        // rundata lets the stylesheet read the request.
	        dic.put("rundata", data);
	        dic.put("displaymode","view");
	        // The token is generated from the company abbreviation followed by the user id.
	        dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(), data));   
			// The bank's XML is transformed with the bank and beneficiary stylesheet.
			content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(
					new StreamSource(new StringReader(staticBank.toXML(language))), 
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_BANKBENEFICIARY_URL),dic);
	    }catch(GTPException gtpException){
			LOG.error(Localization.getGTPString(language, "ERROR_MSG_BANK_RETRIEVE"), gtpException);
			return gtpException.toECS(language, "ERROR_MSG_BANK_RETRIEVE");
	    }catch(Exception e){
	    	// Other exceptions are wrapped with the bank's XML in the message and shown as the
	    	// generic form error.
	    	String xmlResult = staticBank.toXML(language);
	    	GTPException gtpException = new GTPException(data, "Display Bank -"+xmlResult, e);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM");
	    }
		
		return new ElementContainer(new ClearElement(content));
	}

	/**
	 * Shows a stored beneficiary read-only, with the same ownership check, token and transform as
	 * displayBanks, minus the currencies.
	 */
	public ElementContainer displayBeneficiaries(RunData data) {
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		
		String featureId = data.getParameters().getString("featureid");
		
		StaticBeneficiary staticBeneficiary = new StaticBeneficiary();
		
		String content = null;
		
		try{
			staticBeneficiary.retrieve(featureId);
			
			// Check that the beneficiary belongs to the current user's company
			if( staticBeneficiary.getCompany_id().getValue().intValue() != ((GTPUser)data.getUser()).getCompanyId()){
				// A beneficiary of another company gives UNAUTHORISED_ACTION.
				String error = "Static beneficiary : try to delete a beneficiary from another company.";
				GTPException gtpException = new GTPException(data, error, null);
				return gtpException.toECS(language, "UNAUTHORISED_ACTION");
			}
			// Security token to avoid CSRF
	        Map dic = new HashMap();
	        dic.put("rundata", data);
	        dic.put("displaymode","view");
	        dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(), data));
			// The beneficiary's XML is transformed with the bank and beneficiary stylesheet.
			content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(
					new StreamSource(new StringReader(staticBeneficiary.toXML(language))), 
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_BANKBENEFICIARY_URL),dic);
	    } catch(GTPException gtpException) {
			LOG.error(Localization.getGTPString(language, "ERROR_MSG_BENEFICIARY_RETRIEVE"), gtpException);
			return gtpException.toECS(language, "ERROR_MSG_BENEFICIARY_RETRIEVE");
	    } catch(Exception e) {
	    	String xmlResult = staticBeneficiary.toXML(language);
	    	GTPException gtpException = new GTPException(data, "Display Beneficiary -"+xmlResult, e);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM");
	    }
		
		return new ElementContainer(new ClearElement(content));
	}

	/**
	 * Shows a stored phrase read-only; here the token is built before the phrase is loaded.
	 */
	public ElementContainer displayPhrases(RunData data) {
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		
		String featureId = data.getParameters().getString("featureid");
		
		Phrase phrase = new Phrase();
		
		String content = null;
		
		try{
			// Security token to avoid CSRF
	        Map dic = new HashMap();
	        // rundata lets the stylesheet read the request.
	        dic.put("rundata", data);
	        dic.put("displaymode","view");
	        // Token from company abbreviation plus user id.
	        dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(), data));	
			// Loaded after the map is built; order does not affect the result.
			phrase.retrieve(featureId);
			// Check that the phrase belongs to the current user's company
			if( phrase.getCompany_id().getValue().intValue() != ((GTPUser)data.getUser()).getCompanyId()){
				// A phrase of another company gives UNAUTHORISED_ACTION.
				String error = "Static phrase : try to view a phrase from another company.";
				GTPException gtpException = new GTPException(data, error, null);
				return gtpException.toECS(language, "UNAUTHORISED_ACTION");
			}

			content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(
					new StreamSource(new StringReader(phrase.toXML(language))), 
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_PHRASE_URL),dic);
	    }catch(GTPException gtpException){
			LOG.error(Localization.getGTPString(language, "ERROR_MSG_PHRASE_RETRIEVE"), gtpException);
			return gtpException.toECS(language, "ERROR_MSG_PHRASE_RETRIEVE");
	    }
	    catch(Exception e){
	    	// Other exceptions are logged and wrapped with the phrase XML.
	    	String xmlResult = phrase.toXML(language);
	    	LOG.error(Localization.getGTPString(language, "ERROR_MSG_GLOGAL_FORM"), e);
	    	GTPException gtpException = new GTPException(data, "Display Phrase -"+xmlResult, e);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM");
	    }
		
		return new ElementContainer(new ClearElement(content));
	}

	/**
	 * Forwards a transaction: records the forwarder and saves the file.
	 *
	 * return GTPMessage 
	 */
	public ConcreteElement forwardTransaction(RunData data) {
		// Get Parameters
		ParameterParser parameters = data.getParameters();

		// productcode and transactiondata are the only parameters this method uses.
		String productCode = parameters.getString("productcode");
		String xmlString = parameters.getString("transactiondata");

		parameters.getString("mode");
		parameters.getString("tnxtype");
		TransactionProductFile theFile = null;
		try{
			GTPUser user = (GTPUser)data.getUser();
			// The posted XML is parsed into a product file in the user's language.
			theFile = ProductFactory.newTransactionProductFile(productCode, xmlString, user.getLanguage());
			
			// Add the Forwarder
			IntegerField forwarder = (IntegerField)BulkFieldFactory.newAdditionalField("integer");
			// The forwarder field carries the user's id on the product's object data and is set
			// before any check.
			forwarder.setName("forwarder");
			forwarder.setValue(Integer.valueOf(user.getId()));
			theFile.getProduct().getObjectData().addField( forwarder.getName(), forwarder);
		
		    // Both a valid product context and tradeadmin_forward_access for the user's entities
		    // are needed; failing either throws, ending in an E message.
		    if( !GTPSecurityCheck.checkProductContext(theFile, data) ||  !GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "tradeadmin_forward_access", ((GTPUser)data.getUser()).getEntities()) ) {
				throw new GTPException(data, "Security Exception, forward "+productCode+", ref_id="+theFile.getRef_id());
		    }
			// old_ctl_dttm is the control timestamp posted with the form.
			TimeField oldCtlDate = (TimeField)(theFile.getProduct().getObjectData().getField("old_ctl_dttm"));
			// When it is present, checkTransactionContext compares it to detect a change since
			// loading.
			if( oldCtlDate != null )	
			{
				// A mismatch returns the synchronisation error without saving.
				if( !GTPSecurityCheck.checkTransactionContext(data,theFile, oldCtlDate.getValue()) )
				{
					return new GTPException(data, "The file status has changed, you should refresh your transaction details.")
					.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");					
				}
			}
			
			// Built as granted and never signed, so the final A or F choice depends only on this
			// constructor value.
			GTPAuthorisation authorised = new GTPAuthorisation(true);
			// Save the file within a transaction
			try{
				// We open a JDBC transaction
				PoolBrokerService.beginTransaction();
				// Only the product object is saved, inside a JDBC transaction that is committed
				// afterwards.
				theFile.getProduct().saveIntoDB();	
				// We commit the changes
				PoolBrokerService.commitTransaction();	
				
		
			}catch(Exception e){
				// On failure the transaction is rolled back; a rollback failure is only logged.
				try{
					// We rollback the transaction
					PoolBrokerService.rollbackTransaction();
				}catch(Exception ee){
					// The log names the file's ref id and tnx id.
					LOG.error("Save File, Unable to Rollback Transaction:"+theFile.getRef_id()+"/"+theFile.getTnx_id(), ee);
					new GTPException(null,"Save File, Unable to Rollback Transaction:"+theFile.getRef_id()+"/"+theFile.getTnx_id(), ee);
				}
				// The original error is rethrown as GTPException to the outer catch.
				throw new GTPException(null,"Save File, Exception:"+theFile.getRef_id()+"/"+theFile.getTnx_id(), e);
			}

			// The saved file is stored in template temp storage under __interface_data_source for
			// later steps of the request.
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);	
			
			// A gives the authorised message, F the forwarded one.
			if(authorised.isAuthorised())
				return new GTPMessage(data, theFile, "A");
			return new GTPMessage(data, theFile, "F");
		}catch(GTPException gtpException){
			// Any GTPException in this method returns an E message.
			LOG.error(Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), "TECHNICAL_ERROR"), gtpException);
			return new GTPMessage(data, theFile, "E");
		}
	}

   /**
    * Initiates a letter of credit from a template.
    *
    * @param data {@link RunData}
    * @return {@link ElementContainer}
    */
   public ElementContainer initiateFromTemplate(final RunData data) {
      // The user's language drives both error text and rendering.
      final String language = ((GTPUser) data.getUser()).getLanguage();
      final String templateId = data.getParameters().getString("templateid");
      final String productCode = data.getParameters().getString("productcode");
      String subProductCode = data.getParameters().getString("subproductcode");
      // creator_id names the company that created the template.
      final int templateCreatorId = data.getParameters().getInt("creator_id");
      // An empty sub product becomes *, the same value saveTemplate stores.
      if (StringUtils.isEmpty(subProductCode)) {
         subProductCode = "*";
      }
      try {
         final TemplateFile templateFile = ProductFactory.newTemplateFile(productCode);

         // The creator company decides the lookup path below.
         final GTPCompany tempCreatorCompany = GTPSecurity.getCompany(templateCreatorId);

         // For a non-bank creator, the first company in its relations must be the user's bank.
         if (!GTPSecurity.isBank(tempCreatorCompany)) {
            // the first related bank of the template creator must be the user's company
            final CompanySet bankSet = GTPSecurity.getRelations(tempCreatorCompany);
            // Only the first related company is checked.
            final Iterator itr = bankSet.elements();
            if (itr.hasNext()) {
               final GTPCompany company = (GTPCompany) itr.next();
               // A different bank returns the ERROR_MSG_INVALID_OWNER text instead of a form.
               if (company.getIdAsInt() != ((GTPUser) data.getUser()).getCompanyId()) {
                  return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                        "ERROR_MSG_INVALID_OWNER")));
               }
               // The template is read under the creator's id; with no relations at all nothing is
               // read.
               templateFile.retrieveFileFromTemplate(templateId, templateCreatorId, productCode,
                     subProductCode);
            }
         } else {
            // A bank creator's template is read under the user's own company id.
            templateFile.retrieveFileFromTemplate(templateId, ((GTPUser) data.getUser())
                  .getCompanyId(), productCode, subProductCode);
         }

         // The template must be an LC template for this cast to succeed.
         final TemplateLetterOfCreditFile templateLetterOfCreditFile = (TemplateLetterOfCreditFile) templateFile;
         // When the template names an applicant, the file's company id and name become that
         // company's.
         if (!templateLetterOfCreditFile.getLetterOfCredit().applicant_abbv_name.isNull()) {
            final String applicantAbbvName = templateLetterOfCreditFile.getLetterOfCredit().applicant_abbv_name
                  .getValue();
            Integer id;
            try {
               // The applicant is resolved by abbreviated name; an unknown name becomes
               // GTPException.
               id = GTPSecurity.getCompany(applicantAbbvName).getIdAsInteger();
            } catch (final CompanyNotFoundException cnfe) {
               throw new GTPException(cnfe
                     .getMessage());
            }
            // Id and name are set together so the file refers to one company.
            templateLetterOfCreditFile.getCompany_id().setValue(id);
            templateLetterOfCreditFile.getCompany_name().setValue(applicantAbbvName);
         }
         // The new LC is built from the template, then gets main banks and defaults.
         final LetterOfCreditFile newFile = new LetterOfCreditFile(
               (TemplateLetterOfCreditFile) templateFile);

         /* Initialize the list of main banks */
         newFile.initializeListOfMainBanks(data);

         /* Assign default values */
         newFile.defaultValues(data, productCode);

         // LC gives STYLESHEET_LC_LCSTD_BANK_URL; any other code gives STYLESHEET_<code>_BANK_URL.
         String stylesheet = null;
         if ("LC".equals(productCode)) {
            stylesheet = new StringBuilder("STYLESHEET_")
            .append(productCode).append("_").append(productCode).append("STD")
            .append("_BANK_URL").toString();
         } else {
            stylesheet = new StringBuilder("STYLESHEET_")
            .append(productCode).append("_BANK_URL").toString();
         }

         // The key is resolved to a URL before rendering.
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
      // Deletes the template stored under the user's company for these parameters.
      final String templateId = data.getParameters().getString("templateid");
      final String productCode = data.getParameters().getString("productcode");
      String subProductCode = data.getParameters().getString("subproductcode");
      // An empty sub product becomes *, as in saveTemplate.
      if (StringUtils.isEmpty(subProductCode)) {
         subProductCode = "*";
      }
      TemplateFile templateFile = null;
      try {
         // The template class comes from productcode.
         templateFile = ProductFactory.newTemplateFile(productCode);
         templateFile.retrieveFileFromTemplate(templateId, ((GTPUser) data.getUser())
               .getCompanyId(), productCode, subProductCode);
         // deleteFile runs only after the template is found.
         templateFile.deleteFile(data);
         // Y reports success on the template.
         return new GTPMessage(data, templateFile, "Y");
      } catch (final GTPException gtpException) {
         LOG.error(
               Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(),
                     "TECHNICAL_ERROR"), gtpException);
         // On failure, E is returned with templateFile, which may still be null.
         return new GTPMessage(data, templateFile, "E");
      }
   }

   @Override
   public ElementContainer maintainTemplateModify(final RunData data) {
      // Opens a stored template for editing.
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      try {
         final String templateId = data.getParameters().getString("templateid");
         final String productCode = data.getParameters().getString("productcode");
         String subProductCode = data.getParameters().getString("subproductcode");
         if (StringUtils.isEmpty(subProductCode)) {
            subProductCode = "*";
         }

         // The template class comes from productcode.
         final TemplateFile templateFile = ProductFactory.newTemplateFile(productCode);
         // templateid goes through prepareURLParametersForQuery before the lookup.
         templateFile.retrieveFileFromTemplate(ConvertTools
               .prepareURLParametersForQuery(templateId), ((GTPUser) data.getUser())
               .getCompanyId(), productCode, subProductCode);

         // nextscreen returns the user to the current screen.
         final Map params = new HashMap<>();
         // The current screen is read from RunData.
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
      // Opens a stored bank for editing.
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final String featureId = data.getParameters().getString("featureid");
      final String option = data.getParameters().getString("option");
      final StaticBank staticBank = new StaticBank();
      try {
         // The bank is loaded by featureid.
         staticBank.retrieve(featureId);

         // Editing requires the bank's company to be the user's; otherwise the edit-banks error is
         // returned.
         if (!hasSaveEditAuthorisation(staticBank, user.getCompanyId())) {
            return new GTPException(data, "Modify Banks").toECS(language,
                  "ERROR_MSG_EDITBANKS_EDIT", null);
         }
         // nextscreen and option go to the stylesheet.
         final Map dic = new HashMap<String, String>();
         dic.put("nextscreen", data.getScreen());
         dic.put("option", option);
         // Both available and existing currencies are attached for the edit form.
         Utils.buildAvailCurrencyXml(data, staticBank);
         Utils.buildExistingCurrencyXml(data, staticBank);
         return staticBank.parseToECS(data,
               URLAliasesResourceProvider.STYLESHEET_SY_BANKBENEFICIARY_URL, dic);
      } catch (final GTPException gtpException) {
         LOG.error(Localization.getGTPString(language, "ERROR_MSG_GLOGAL_FORM"),
               gtpException);
         // The original exception is wrapped in a new GTPException named Modify Banks.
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
      // Opens a stored beneficiary for editing.
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final String featureId = data.getParameters().getString("featureid");
      final String option = data.getParameters().getString("option");
      // companyType is also passed to the stylesheet.
      final String companyType = (String) user.getPermStorage().get("COMPANY_TYPE");
      final StaticBeneficiary staticBeneficiary = new StaticBeneficiary();

      try {
         staticBeneficiary.retrieve(featureId);

         // Editing requires the beneficiary's company to be the user's.
         if (!hasSaveEditAuthorisation(staticBeneficiary, user.getCompanyId())) {
            return new GTPException(data, "Modify Beneficiaries").toECS(language,
                  "ERROR_MSG_EDITBENEFICIARIES_EDIT", null);
         }
         // nextscreen, option and companyType go to the stylesheet.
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
      // Opens a stored phrase for editing.
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final String featureId = data.getParameters().getString("featureid");
      final String option = data.getParameters().getString("option");
      final Phrase phrase = new Phrase();

      try {
         // The phrase is loaded by featureid.
         phrase.retrieve(featureId);
         // Editing requires the phrase's company to be the user's.
         if (!hasSaveEditAuthorisation(phrase, user.getCompanyId())) {
            return new GTPException(data, "Modify Phrases").toECS(language,
                  "ERROR_MSG_EDITPHRASES_EDIT", null);
         }
         // nextscreen and option go to the stylesheet.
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
      // Reopens an existing EL as a new transaction.
      final GTPUser user = (GTPUser) data.getUser();
      final String referenceId = data.getParameters().getString("referenceid");
      final String tnxType = data.getParameters().getString("tnxtype");
      final String language = user.getLanguage();

      try {
         // The master is loaded by referenceid.
         final MasterExportLetterOfCreditFile masterFile = new MasterExportLetterOfCreditFile();
         masterFile.retrieveFileFromExisting(referenceId);
         final ExportLetterOfCreditFile newFile = new ExportLetterOfCreditFile(masterFile);
         // A fresh tnx id separates the new transaction from the master's.
         newFile.setTnx_id(new TransactionIdField(TransactionIdGenerator.generate()));
         // Fee and principal accounts, advice send mode and back-office reference are cleared by
         // setting the fields to null.
         newFile.getExportLetterOfCredit().setFee_act_no(null);
         newFile.getExportLetterOfCredit().setPrincipal_act_no(null);
         newFile.getExportLetterOfCredit().setAdv_send_mode(null);
         newFile.setBo_ref_id(null);

         // Only tnx type 01 gets defaults, the user's bank as main bank and customer references.
         if ("01".equals(tnxType)) {
            newFile.defaultValues(data, "EL");

            // The main bank shares the file's ref, tnx and company fields.
            final Bank mainBank = new Bank(user.getCompanyId());
            mainBank.setRef_id(newFile.getRef_id());
            mainBank.setTnx_id(newFile.getTnx_id());
            mainBank.getRole_code().setValue(newFile.getMain_bank_role_code());
            mainBank.setCompany_id(newFile.getCompany_id());
            newFile.setMain_bank(mainBank);

            // All customers of the bank are loaded and de-duplicated.
            final CustomerReferenceSet referenceSet = new CustomerReferenceSet();
            referenceSet.retrieveByBankId(user.getCompanyId());
            filterReference(referenceSet);
            newFile.setCustomerReferences(referenceSet);

            final XMLTextField field = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
            field.setValue(referenceSet.toXML(user.getLanguage()));
            field.setName("customer_references");
            newFile.getPresentationFields().addField("customer_references", field);
         }

         // Set only for type 01 with lc_type 01 or 02; otherwise stylesheet is null.
         String stylesheet = null;
         // lc_type 01 uses the EL stylesheet, 02 the free-format one.
         if ("01".equals(tnxType)) {
            if ("01".equals(newFile.getExportLetterOfCredit()
                  .getLc_type().getValue())) {
               stylesheet = URLAliasesResourceProvider.STYLESHEET_EL_BANK_URL;
            } else if ("02".equals(newFile
                  .getExportLetterOfCredit().getLc_type().getValue())) {
               stylesheet = URLAliasesResourceProvider.STYLESHEET_EL_BANK_FREEFORMAT_URL;
            }
         }
         // Rendering uses the chosen stylesheet as is.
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
      // Reopens an existing LC as a new transaction.
      final GTPUser user = (GTPUser) data.getUser();
      final String referenceId = data.getParameters().getString("referenceid");
      final String tnxType = data.getParameters().getString("tnxtype");
      final String language = user.getLanguage();

      try {
         final MasterLetterOfCreditFile masterFile = new MasterLetterOfCreditFile();
         masterFile.retrieveFileFromExisting(referenceId);
         // The new file is built from the master.
         final LetterOfCreditFile newFile = new LetterOfCreditFile(masterFile);
         newFile.setTnx_id(new TransactionIdField(TransactionIdGenerator.generate()));
         // Unlike openExistingEL, values are cleared with setValue(null) on the existing fields.
         newFile.getLetterOfCredit().getFee_act_no().setValue(null);
         newFile.getLetterOfCredit().getPrincipal_act_no().setValue(null);
         newFile.getLetterOfCredit().getAdv_send_mode().setValue(null);
         newFile.getBo_ref_id().setValue(null);
         
         // Only type 01 gets defaults, main bank and references.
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

         // The LCSTD bank stylesheet is used for every tnx type.
         return ProductTool.parseToECS(newFile, data, stylesheet.toString());
      } catch (final GTPException gtpException) {
         LOG.error(
               Localization.getGTPString(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE"),
               gtpException);
         return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
   }

   /**
    * Validates FT clearing code and IBAN before submission; returns false on the first failure.
    */
   public boolean preSubmitValidations(final FundTransferFile fundTransferFile)
         throws GTPException {

      // Counterparties are scanned for the first of type 02.
      final List counterPartiesList = fundTransferFile.getListOfCounterparties();
      String account = null;
      String country = null;
      // Its account and bank country are used; with none, both stay null.
      for (final Iterator itr = counterPartiesList.iterator(); itr.hasNext();) {
         final Counterparty counterparty = (Counterparty) itr.next();
         // The loop stops at the first match.
         if ("02".equals(counterparty
               .getCounterparty_type().getValue())) {
            account = counterparty.getCounterparty_act_no().getStringValue();
            country = counterparty.getCpty_bank_country().getStringValue();
            break;
         }
      }

      // The sub product is taken with toString of the field.
      final String subProductCode = fundTransferFile.getSub_product_code()
            .toString();
      // Only these seven sub products are validated; all others return true.
      if (subProductCode.equals("MT101")
            || subProductCode.equals("MT103")
            || subProductCode.equals("FI103")
            || subProductCode.equals("FI202")
            || subProductCode.equals("DOM")
            || subProductCode.equals("INT")
            || subProductCode.equals("TPT")) {

         // Missing clearing code fields count as empty strings.
         final BulkField fldBenefiClearingCode = fundTransferFile.getProduct()
               .getObjectData().getField("beneficiary_bank_clearing_code");
         // The field is read as a StringField when present.
         final String clearingCode = fldBenefiClearingCode != null ? ((StringField) fldBenefiClearingCode)
               .getValue()
               : "";
         final BulkField beneficiaryBankClearingCodeDesc = fundTransferFile
               .getProduct().getObjectData().getField(
                     "beneficiary_bank_clearing_code_desc");
         final String clearingCodeDesc = beneficiaryBankClearingCodeDesc != null ? ((StringField) beneficiaryBankClearingCodeDesc)
               .getValue()
               : "";

         // The transfer currency and branch code feed the clearing validation.
         final String ccy = fundTransferFile.getFundTransfer().getCur_code()
               .getValue();
         final String branchCode = fundTransferFile.getBrch_code().toString();

         // A failed clearing code check returns false immediately.
         if (!Utils.clearingCodeValidation(clearingCode, clearingCodeDesc,
               account, branchCode, ccy, country)) {
            return false;
         }
         // The IBAN test uses the file's currency code.
         final String currency = fundTransferFile.getCur_code().toString();
         // IBAN is checked only with a known country other than GB and a currency other than GBP;
         // e.g. FR with EUR is checked, GB with EUR or FR with GBP is not.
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

   /**
    * Rejects a posted transaction.
    */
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
         // The posted XML is parsed, then attachments from attids are added.
         theFile = ProductFactory.newTransactionProductFile(productCode, xmlString, user
               .getLanguage());
         theFile.populateAttachments(data.getParameters().get(
               "attids"));
         try {
            // Only a business validation failure maps to ERROR_RMGROUP_TNX; other GTPExceptions
            // reach the outer catch.
            GTPSecurityCheck.validateRMGroupAccess(data, theFile);
         } catch (final GTPBusinessValidationException e) {
            return new GTPMessage(user.getLanguage(), "ERROR_RMGROUP_TNX", null);
         }
         // Sub status 08 is set before the checks; nothing is written until saveFile.
         theFile.getSub_tnx_stat_code().setValue("08");
         // Security Check for Product context
         if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
            throw new GTPSecurityException(
                  new StringBuilder(
                        "Security Exception, Save Transaction (Middle Office), ref_id=").append(
                        theFile.getRef_id()).toString());
         }
         // The control timestamp posted with the form.
         final TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData()
               .getField("old_ctl_dttm");
         // Unlike forwardTransaction, a present but null timestamp skips the check.
         if (oldCtlDate != null && !oldCtlDate.isNull()) {
            if (!GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate
                  .getValue())) {
               return new GTPException(data,
                     "The file status has changed, you should refresh your transaction details.")
                     .toECS(((GTPUser) data.getUser()).getLanguage(),
                           "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
            }
         }
         // Saved as REJECT with an authorisation built as granted.
         theFile.saveFile(new GTPAuthorisation(true), productCode,
               "REJECT", mode, tnxTypeCode, user);
         data.getTemplateInfo().setTemp("__interface_data_source", theFile);
         // Y reports success.
         return new GTPMessage(data, theFile, "Y");

      } catch (final GTPException gtpException) {
         LOG.error(Localization.getGTPString(language, "TECHNICAL_ERROR"),
               gtpException);
         return new GTPMessage(data, theFile, "E");
      }
   }

  /**
   * Releases a rejected transaction
   * 
   * @param data
   * @return GTPMessage
   */
  public ConcreteElement releaseRejectTransaction(final RunData data) {
    // Releases a rejected transaction whose sub status is 17.
    final GTPUser user = (GTPUser) data.getUser();
    final ParameterParser parameters = data.getParameters();
    final String productCode = parameters.getString("productcode");
    final String xmlString = parameters.getString("transactiondata");

    TransactionProductFile theFile = null;
    String actionStatus = null;
    try {
      // The posted XML is parsed in the user's language.
      theFile = ProductFactory.newTransactionProductFile(productCode, xmlString, user.getLanguage());
      // The view-only RM permission decides whether the RM check runs.
      Boolean isRMSuperUser =
          GTPSecurityCheck.hasPermission(data, "sy_rmGroup_view_only_user");
        try {
      // Validate RM Group - If an RMGroup is assigned to the file, check that it is valid
      // for the user saving
      		if((!isRMSuperUser) || isRMSuperUser
    			  && "17".equals(theFile.getSub_tnx_stat_code()
    			  .getValue())){
    	  				// Reads as !super || (super && sub status 17): only super users on files
    	  				// not at 17 skip the check.
    	  				GTPSecurityCheck.validateRMGroupAccess(data, theFile);
    			  }
       }catch (GTPBusinessValidationException e) {
			      // A business validation failure returns ERROR_RMGROUP_TNX.
			      return new GTPMessage(user.getLanguage(),
  								"ERROR_RMGROUP_TNX", null);
			}	
      // Check context of transaction
      final TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");
      // A present timestamp that no longer matches returns the synchronisation error.
      if (oldCtlDate != null
          && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue())) {

        return new GTPException(
            data,
            "The file status has changed, you should refresh your transaction details.")
            .toECS(((GTPUser) data.getUser()).getLanguage(),
                "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");

      }
      // Only sub status 17 is released; anything else returns E unchanged.
      if ("17".equals(theFile.getSub_tnx_stat_code().getValue())) {
        /* Reset Transaction status */
        if ("02".equals(theFile.getProd_stat_code().getValue())
            || "03".equals(theFile.getProd_stat_code().getValue())) {
          // Product status 02 or 03 sets tnx status 03, sub status 05 and result Y.
          theFile.getTnx_stat_code().setValue("03");
          theFile.getSub_tnx_stat_code().setValue("05");

          actionStatus = "Y";
        }
        // Status 01 sets tnx status 04 with release user and timestamps, result BE; other statuses
        // save with actionStatus null.
        if ("01".equals(theFile.getProd_stat_code().getValue())) {
          theFile.getTnx_stat_code().setValue("04");

          // One timestamp serves both release and input times.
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
        // The saved file is stored as interface data source.
        data.getTemplateInfo().setTemp("__interface_data_source", theFile);
        // actionStatus picks the message shown.
        return new GTPMessage(data, theFile, actionStatus); 
      }

      // Files not at sub status 17 get E without saving.
      return new GTPMessage(data, theFile, "E"); 
     }

    catch (final GTPException gtpException) {
      LOG.error(Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(),
          "TECHNICAL_ERROR"), gtpException);
      return new GTPMessage(data, theFile, "E"); 
    }
  }

  /**
   * Saves a bank and its correspondent banks.
   * 
   * @param data
   */

  public ElementContainer saveBanks(RunData data) {
    // Saves a static bank and its correspondent bank entries.
    final GTPUser user = (GTPUser) data.getUser();
    final String language = user.getLanguage();
    final String xmlString = data.getParameters().getString("transactiondata");

    try {
      // Built from the posted XML in the user's language.
      StaticBank staticBank = new StaticBank(xmlString, language);
      // Defaults are applied before the checks, which read the company id.
      staticBank.defaultValue(data);

      // CHECK if user has permission to EDIT or SAVE this bank type
      if (!hasSaveEditAuthorisation(staticBank, user.getCompanyId())) {
          // A bank not owned by the user's company is refused.
          return new GTPException(data, "Save Bank").toECS(language, "ERROR_MSG_SAVEBANKS_SAVE", null);
      }
      // CHECK BANK ID context
      if (!GTPSecurityCheck.checkStaticFieldContext("COMPANY_ID",
          staticBank.getBank_id().getStringValue(), "BANK_ID", "GTP_MASTER_BANK", String.valueOf(user.getCompanyId()))) {
        // checkStaticFieldContext checks the bank id against GTP_MASTER_BANK for the user's
        // company.
        return new GTPException(data, "Save Bank").toECS(language, "ERROR_MSG_SAVEBANKS_SAVE", null);
      }

      // For a new bank, check that no bank with that ID already exists
      if (StringUtils.isEmpty(data.getParameters().get("featureid"))) {
        // An empty featureid marks a new bank; an existing one returns FEATURES_EXIST_KO without
        // saving.
        boolean doesExists = staticBank.isExists();
        if (doesExists) {
          // BANK EXISTS not update
          final ElementContainer root = new ElementContainer();
          // The message is formatted with no arguments.
          root.addElement(MessageFormat.format(
              Localization.getGTPString(language, "FEATURES_EXIST_KO"), new Object[] {}));
          return new ElementContainer(new ClearElement(root.toString()));
        }
      }

      /* Get the correspondent banks from the xml passed in */
      final ParameterHandler handler = new ParameterHandler();
      // Correspondent banks are extracted from the posted XML with a dedicated stylesheet into
      // ParameterData entries.
      handler.processParameter(xmlString, language,
          URLAliasesResourceProvider.STYLESHEET_SAVE_CORRESPONDENT_BANK_EC_URL);

      // Each entry becomes one correspondent bank row.
      final ParameterDataSet corrBankSet = handler.getParameterDataSet();
      // Reassigned on every iteration.
      ParameterData corrBank = new ParameterData();
      // Need to store old instance keys for remove.
      ParameterKey oldkeys = new ParameterKey();
      // oldkeys identify this bank's existing P502 rows.
      oldkeys.setBrch_code(staticBank.getBrch_code().getStringValue());
      oldkeys.setParm_id("P502");
      oldkeys.setCompany_id(staticBank.getCompany_id().getStringValue());
      oldkeys.addKey("KEY_1", staticBank.getBank_id().getStringValue());

      // Each posted correspondent bank is saved in turn.
      final Iterator iterator = corrBankSet.iterator();
      while (iterator.hasNext()) {
        corrBank = (ParameterData) iterator.next();
        // Each entry is re-keyed to the user's company and this bank id, whatever was posted.
        corrBank.getKeys().setCompany_id(user.getCompanyId());
        // KEY_1 ties the entry to the bank.
        corrBank.getKeys().addKey("KEY_1", staticBank.getBank_id().getStringValue());

        // Delete old values.
        if (oldkeys != null) {
          // Old keys go only on the first entry and are then nulled, so the old rows are replaced
          // once.
          corrBank.setOldKeys(oldkeys);
          oldkeys = null;
        }
        // The entry is saved with the request data.
        corrBank.save(data);
      }

      // No correspondent bank submitted: delete the old entries
      if (oldkeys != null) {
        // With no posted entries, the old rows are deleted here.
        ParameterData.delete(data, oldkeys);
      }

      /* Save the bank */
      staticBank.save();
      // The bank is saved after its entries, then its context is recorded for audit.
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
    // Saves a static beneficiary.
    final GTPUser user = (GTPUser) data.getUser();
    final String language = user.getLanguage();
    final String xmlString = data.getParameters().getString("transactiondata");
    try {

      // Create the beneficiary from the xml passed in and set default fields
      StaticBeneficiary staticBeneficiary = new StaticBeneficiary(xmlString, language);
      // Defaults are applied before the checks.
      staticBeneficiary.defaultValue(data);
      // CHECK if user has permission to EDIT or SAVE this beneficiary type
      if (!hasSaveEditAuthorisation(staticBeneficiary, user.getCompanyId())) {
          // A beneficiary not owned by the user's company is refused.
          return new GTPException(data, "Save Beneficiary").toECS(language, "ERROR_MSG_SAVEBENEFICIARIES_SAVE", null);
      }
      // CHECK BENEFICIARY ID
      if (!GTPSecurityCheck.checkStaticFieldContext("COMPANY_ID",
          staticBeneficiary.getBeneficiary_id().getStringValue(), "BENEFICIARY_ID", "GTP_MASTER_BENEFICIARY", String.valueOf(user.getCompanyId()))) {
        // The beneficiary id is checked against GTP_MASTER_BENEFICIARY for the user's company.
        return new GTPException(data, "Save Beneficiary").toECS(language, "ERROR_MSG_SAVEBENEFICIARIES_SAVE", null);
      }

      /* Save the beneficiary */
      staticBeneficiary.save();
      // The context is recorded after saving.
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
    // Saves a phrase.
    final String language = user.getLanguage();
    final String xmlString = data.getParameters().getString("transactiondata");

    try {
      // Create the phrase from the xml passed in and set default fields
      Phrase phrase = new Phrase(xmlString, language);
      // Defaults are applied before the checks.
      phrase.defaultValue(data);
      // CHECK if user has permission to EDIT or SAVE this phrase
      if (!hasSaveEditAuthorisation(phrase, user.getCompanyId())) {
          // A phrase not owned by the user's company is refused.
          return new GTPException(data, "Save Phrase").toECS(language, "ERROR_MSG_SAVEPHRASES_SAVE", null);
      }
      // CHECK PHRASE ID
      if (!GTPSecurityCheck.checkStaticFieldContext("COMPANY_ID",
          phrase.getPhrase_id().getStringValue(), "PHRASE_ID", "GTP_MASTER_PHRASE", String.valueOf(user.getCompanyId()))) {
        // The phrase id is checked against GTP_MASTER_PHRASE for the user's company.
        return new GTPException(data, "Save Phrase").toECS(language, "ERROR_MSG_SAVEPHRASES_SAVE", null);
      }

      /* Save the phrase */
      phrase.save();
      // The context is recorded after saving.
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
    // Saves a product template for the user's company.
    final String xmlString = data.getParameters().getString("transactiondata");
    final String productCode = data.getParameters().getString("productcode");

    TemplateFile theFile = null;
    try {
      final GTPUser user = (GTPUser) data.getUser();
      // Built from the posted XML with the user's company type.
      theFile =
          ProductFactory.newTemplateFile(productCode, xmlString, user.getCompanyType(),
              user.getLanguage());
      // Company name and id are overwritten with the user's company.
      theFile.getCompany_name().setValue(user.getCompany_abbv_name());
      theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
      // Sub product * matches the wildcard used when templates are read.
      theFile.getSub_product_code().setValue("*");
      // saveFile takes the company type and id.
      theFile.saveFile(productCode, user.getCompanyType(), user.getCompanyId());
    }

    catch (final GTPException gtpException) {
      LOG.error(Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(),
          "TECHNICAL_ERROR"), gtpException);
      // Failure returns E with the possibly null template.
      return new GTPMessage(data, theFile, "E"); //$NON-NLS-1$
    }

    // Success returns Y.
    return new GTPMessage(data, theFile, "Y"); //$NON-NLS-1$  
  }

  /**
   * Method to save a transaction
   * 
   * @param data
   */
  public ConcreteElement saveTransaction(RunData data) {
    // Saves a transaction with context, security and optional reauthentication checks.
    final GTPUser user = (GTPUser) data.getUser();
    final ParameterParser parameters = data.getParameters();
    final String productCode = parameters.getString("productcode");
    final String xmlString = parameters.getString("transactiondata");
    final String mode = parameters.getString("mode");
    final String tnxTypeCode = parameters.getString("tnxtype");
    final String language = ((GTPUser) data.getUser()).getLanguage();
    // option only affects the stylesheet when reauthentication fails.
    final String option = parameters.getString("option");

    TransactionProductFile theFile = null;
    String key = null;
    try {
      // The posted XML is parsed in the user's language.
      theFile = ProductFactory.newTransactionProductFile(productCode, xmlString, user.getLanguage());
      // The response lock key is released in finally on every exit path, including early returns.
      key = TransactionResponseService.getTransactionService().lockResponse(user, theFile);
      
      // SE without a sub product gets OTHER.
      if ("SE".equals(productCode)
          && theFile.getSub_product_code().getValue() == null) {
        theFile.getSub_product_code().setValue("OTHER");
      }
      // LC without a sub product gets LCSTD.
      if ("LC".equals(productCode)
          && theFile.getSub_product_code().getValue() == null) {
        theFile.getSub_product_code().setValue("LCSTD");
      }

      // With Swift 2018, SR and EL files not at product status 08, 31 or 03 have their five
      // working narratives nulled before saving.
      if ((DefaultResourceProvider.isSwift2018Enabled()) &&
					("SR".equals(productCode) || 
					"EL".equals(productCode)) && 
					!theFile.getProd_stat_code().getValue().equals("08") && 
					!theFile.getProd_stat_code().getValue().equals("31") &&
					!theFile.getProd_stat_code().getValue().equals("03") ) {
      
				// SR and EL use their own file types for the narratives.
				if("SR".equals(productCode)) {
					final StandbyReceivedFile standByFile = (StandbyReceivedFile) theFile;
					// Each narrative's text is set to null.
					standByFile.getNarrative_goods().getText().setValue(null);
					standByFile.getNarrative_additional_instructions().getText().setValue(null);
					standByFile.getNarrative_documents_required().getText().setValue(null);
					standByFile.getNarrative_special_beneficiary().getText().setValue(null);
					standByFile.getNarrative_special_recvbank().getText().setValue(null);
				} else {
					// EL path.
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
      
      // SE: the act_no account must be among the applicant's accounts for its entity, or all
      // entities with *.
      if ("SE".equals(productCode)){
    	 
        // The transaction product is cast to its SE type.
        final SecureEmail file = (SecureEmail) (Object) theFile.getTransactionProduct();
        // Accounts are loaded from the entity when set, else for * when an applicant exists.
        final AccountSet accountSet = new AccountSet(); 
        // The applicant company id is resolved from its abbreviated name.
        if (StringUtils.isNotEmpty(file.getEntity().getValue())){
        	accountSet.retrieveAccountsFromEntity(file.getEntity().getValue(), GTPSecurity.getCompany(file.getApplicant_abbv_name().getValue()).getIdAsString());
        } else if (file.getApplicant_abbv_name().getValue() != null){ 
        	// No applicant and no entity leaves the set empty.
        	accountSet.retrieveAccountsFromEntity("*", GTPSecurity.getCompany(file.getApplicant_abbv_name().getValue()).getIdAsString());
        }
        final List<Account> accountList = accountSet.getListAccount();  
        // found starts false and is set by the checks below.
        boolean found = false;   
        // A missing act_no field passes.
        if (file.getObjectData().getField("act_no")!=null){
        	final String acctNo = file.getObjectData().getField("act_no").getStringValue();
        	// An empty or * account passes; otherwise it must match an account number.
        	if (StringUtils.isNotEmpty(acctNo) && !"*".equals(acctNo)){
        		final Iterator iterator1 = accountList.iterator();
    	        while (iterator1.hasNext()) {
    	          final Account account = (Account) iterator1.next();
    	          // The loop stops at the first match.
    	          if (acctNo.equals(account.getAccount_no().getValue())) {
    	            found = true;
    	            break;
    	          }
    	        }
        	} else {
    	        // Empty or * account.
    	        found = true;
        	}
        } else {
	        // No act_no field.
	        found = true;
        }
        // An unmatched account returns the synchronisation error without saving.
        if (!found){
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
        // A present, non-null timestamp that no longer matches returns the synchronisation error.
        if (oldCtlDate != null
            && !oldCtlDate.isNull()
            && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue())) {

          // Nothing is saved on this path.
          return new GTPException(
              data,
              "The file status has changed, you should refresh your transaction details.")
              .toECS(((GTPUser) data.getUser()).getLanguage(),
                  "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
        }

        /* Run the security check for the current user */
        if (PortalSecurityCheck.validate(theFile, data)) {

          // When reauthentication is enabled, a type other than 01 requires it for save.
          if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
            /* ReAuth type required for the save operation */
            final String reAuthType = GTPSecurityCheck.getReAuthType(user,
                "save",
                ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));

            /* Reauthenticate if required */
            if (!"01".equals(reAuthType)) {
              // Credentials come from the request and file.
              final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
                  GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);

              // On failed reauthentication the form is rebuilt and returned instead of saving.
              if (!authentication.isAuthenticated()) {

                // A missing tnx type takes the posted one.
                if (theFile.getTnx_type_code().getValue() == null) {
                  theFile.getTnx_type_code().setValue(tnxTypeCode);
                }

                /* Add an audit event */
                Audit.audit(data, "U");
                // The ref id is the single message argument.
                final Object[] args = new Object[1];
                args[0] = theFile.getRef_id();

                // Base message key.
                String msg = "REAUTHENTICATION_ERROR_PRODUCT_MSG";

                // A non-empty authentication message is appended to the key.
                if (authentication.getMessage() != null
                    && authentication.getMessage().toString().length() != 0) {
                  // e.g. message X gives REAUTHENTICATION_ERROR_PRODUCT_MSG_X.
                  msg = msg + '_' + authentication.getMessage();
                }

                // The formatted message is set on RunData.
                data.setMessage(ConvertTools.formatMessage(
                    Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(), msg), args));

                // Type 01 gets defaults and the current date again.
                if ("01".equals(theFile.getTnx_type_code().getValue())) {
                  theFile.defaultValues(data, productCode);
                  DateField currentDate = new DateField(new Timestamp(System.currentTimeMillis()));
                  theFile.getPresentationFields().addField("current_date", currentDate);
                }

                // References are scoped to the file's customer at the user's bank.
                CustomerReferenceSet referenceSet = new CustomerReferenceSet();
                referenceSet.retrieveByCustomerIdBankId(theFile.getCompany_id().getValue(),
                    ((GTPUser) data.getUser()).getCompanyId());

                // De-duplicated before being stored and rendered.
                filterReference(referenceSet);
                theFile.setCustomerReferences(referenceSet);

                final XMLTextField field = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
        		field.setValue(referenceSet.toXML(language));
        		field.setName("customer_references");
        		theFile.getPresentationFields().addField("customer_references", field);
                
								// Key STYLESHEET_<product>_BANK_[FREEFORMAT_]URL.
								StringBuilder stylesheet = new StringBuilder();
								stylesheet.append("STYLESHEET_").append(productCode);
                // Type 03 adds the previous file and increase or decrease.
                if ("03".equals(theFile.getTnx_type_code().getValue())) {
                  // The previous accepted transaction is loaded from the same reference.
                  final TransactionProductFile previousFile = ProductFactory.newTransactionProductFile(productCode);
                  String previousTnxId = theFile.previousAcceptedTnx();
                  previousFile.retrieveFileFromTnx(theFile.getRef_id().getValue(), previousTnxId);
                  
                  // Its XML, without header, becomes org_previous_file.
                  final XMLTextField ofield = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
                  ofield.setName("org_previous_file");
      		        ofield.setValue(Utils.cutXMLHeader(previousFile.toXML(language)));
      		        theFile.getPresentationFields().addField("org_previous_file", ofield);
                  
                  // INCREASE
                  if ("01"
                      .equals(theFile.getSub_tnx_type_code().getValue())) {
                    // inc_amt = current minus previous, e.g. 1500 - 1000 = 500.
                    final AmountField incAmount = new AmountField(ProductFactory
                        .getTnxCurCodeName(productCode));
                    incAmount.setValue(theFile.getAmt().getValue()
                        .subtract(previousFile.getAmt().getValue()));
                    theFile.getPresentationFields().addField("inc_amt", incAmount);
                  }
                  // DECREASE 
                  else if ("02".equals(theFile
                      .getSub_tnx_type_code().getValue())) {
                    // dec_amt = previous minus current, e.g. 1000 - 800 = 200.
                    final AmountField decAmount = new AmountField(ProductFactory
                        .getTnxCurCodeName(productCode));
                    decAmount.setValue(previousFile.getAmt().getValue()
                        .subtract(theFile.getAmt().getValue()));
                    theFile.getPresentationFields().addField("dec_amt", decAmount);
                  }
                }

                // Every key gets _BANK_.
                stylesheet.append("_BANK_");
                // If bank wants a free format scratch button, the stylesheet changes
                if ("FREEFORMAT_SCRATCH".equals(option)) {
                  // FREEFORMAT_SCRATCH adds the free-format variant.
                  stylesheet.append("FREEFORMAT_");
                }
                
                // URL closes the key.
                stylesheet.append("URL");
                // The rebuilt form is returned instead of saving.
                return ProductTool.parseToECS(theFile, data, stylesheet.toString());
              }
            }

          }

          // Saved as SAVE with an authorisation built as granted.
          theFile.saveFile(new GTPAuthorisation(true), productCode, "SAVE", mode, tnxTypeCode, user);
          // The saved file is stored as interface data source.
          data.getTemplateInfo().setTemp("__interface_data_source", theFile);
          // Y reports success.
          return new GTPMessage(data, theFile, "Y"); //$NON-NLS-1$  
        }

        // A PortalSecurityCheck failure throws GTPException, ending in E.
        throw new GTPException(data,
            "Security Exception, Save Transaction (Middle Office), ref_id=" + theFile.getRef_id()); //$NON-NLS-1$
      }

      // A failed product context throws GTPSecurityException.
      throw new GTPSecurityException(
          "Security Exception, Save Transaction (Middle Office), ref_id=" + theFile.getRef_id()); //$NON-NLS-1$
    }
    catch (final GTPBusinessValidationException e) {
    	// Business validation failures return their own key and arguments.
    	return new GTPMessage(language, e.getMessageKey(), e.getMessageArgs());
    }
    catch (final GTPException gtpException) {
      // Other GTPExceptions return E.
      LOG.error(Localization.getGTPString(language, "TECHNICAL_ERROR"), gtpException);
      return new GTPMessage(data, theFile, "E"); //$NON-NLS-1$  
    }
    finally {
        // Unlocks with the key from lockResponse.
        TransactionResponseService.getTransactionService().unlockResponse(key);
    }
  }

	/**
	 * Add the clearing codes and the IBAN codes to the presentation fields
	 * of the file, for the MT101, MT103, FI103 and FI202 sub products.
	 *
	 * @param theFile
	 * @throws GTPException
	 */
	public void setClearingCodesAndIbanCodes(final TransactionProductFile theFile) throws GTPException
	{
		// The sub product is read with toString of the field.
		final String subProductCode = theFile.getSub_product_code().toString();
		// Other sub products get no fields.
		if (subProductCode.equals("MT101") || subProductCode.equals("MT103") || subProductCode.equals("FI103")
				|| subProductCode.equals("FI202"))
		{
			// Clearing codes are added as clearing_codes XML.
			final XMLTextField clearingCodes = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			clearingCodes.setValue(Utils.getClearingCodes().toString());
			clearingCodes.setName("clearing_codes");
			theFile.getPresentationFields().addField("clearing_codes", clearingCodes);
			// IBAN codes are added as iban_codes XML.
			final XMLTextField ibanCodes = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			ibanCodes.setValue(Utils.getIbanCodes().toString());
			ibanCodes.setName("iban_codes");
			theFile.getPresentationFields().addField("iban_codes", ibanCodes);
		}
	}

	/**
	 * submit transaction
	 *
	 * @param data
	 * @return an ElementContainer containing a GTPMessage
	 *
	 */
	public ConcreteElement submitTransaction(final RunData data)
	{
		// Submits a transaction: decrypts the XML, checks the customer and file, runs FT
		// validations, signs, applies status and amount rules, validates claims and purges, then
		// saves.
		final ParameterParser parameters = data.getParameters();
		final String productCode = parameters.getString("productcode");

		// Decrypted from the request before any parameter is read.
		String xmlString = null;
		try
		{
			// Crypto.decrypt reads the request.
			xmlString = Crypto.decrypt(data);
		}
		catch (final DataBackendException de)
        {
            // Backend failures return the retrieve error.
            return new GTPException(de).toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
		catch (TurbineSecurityException te)
        {
            // Security failures return the same error.
            return new GTPException(te).toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
		
		// mode and tnx type drive signing and saving.
		final String mode = parameters.getString("mode");
		final String tnxTypeCode = parameters.getString("tnxtype");

		final String language = ((GTPUser) data.getUser()).getLanguage();
		
		// retrieve the option attribute
        final String option = parameters.getString("option");
        
		// Null until parsing succeeds.
		TransactionProductFile theFile = null;
		// Lock key released in finally.
		String key = null;
		
        try
		{
            // The user drives company checks and signing.
            final GTPUser user = ((GTPUser) data.getUser());
            // This overload also takes the mode.
            theFile = ProductFactory.newTransactionProductFile(productCode, xmlString, language, mode);
            
            // Lock the response for this file
    		key = TransactionResponseService.getTransactionService().lockResponse(user, theFile);
            
	        // Extract the beneficiary abbreviation name from the input XML file,
	        // used when the company id of the file is not set
	        String startTag = "<beneficiary_abbv_name>", endTag = "</beneficiary_abbv_name>";
	        // Stays null when the tag is missing.
	        String compAbbvName = null;
	        // Text between the first start and end tags is taken; e.g.
	        // <beneficiary_abbv_name>ABC</beneficiary_abbv_name> gives ABC.
	        if (xmlString.indexOf(startTag) > -1)
	        {
	            // The substring ends at the first end tag.
	            compAbbvName = xmlString.substring(xmlString.indexOf(startTag) + startTag.length(), xmlString.indexOf(endTag));
	        }
			// Check that the company id is valid (the company is a relation of the user company)
	        Integer customerId = theFile.getCompany_id().getValue();
	        // Set only when the company id is missing.
	        GTPCompany beneficiaryCompany = null;
	        // With no company id in the file, the id comes from the extracted name and is written
	        // back.
	        if (customerId == null)
	        {
	            // The name resolves to a company.
	            beneficiaryCompany = GTPSecurity.getCompany(compAbbvName);
	            customerId = beneficiaryCompany.getIdAsInteger();
	            theFile.getCompany_id().setValue(customerId);
	        }
			// The user's company is resolved to check its relations.
			GTPCompany company = GTPSecurity.getCompany(user.getCompany());
			// Relations are filtered by the customer id.
			CompanySet companyset = GTPSecurity.getRelations(company, customerId);
			// The customer is resolved by id.
			GTPCompany customer = GTPSecurity.getCompany(customerId.intValue());
			// A customer outside the relations returns CUSTOMER_NOT_EXIST naming it.
			if (!companyset.contains(customer))
			{
				// The selected customer does not exist
				final ElementContainer root = new ElementContainer();
				// The message is formatted with the customer's abbreviated name.
				root.addElement(MessageFormat.format(Localization.getGTPString(language, "CUSTOMER_NOT_EXIST"), customer.getAbbv_name()));
				return new ElementContainer(new ClearElement(root.toString())); 
			}
			// Check if the user can create a file
			try
			{
				// validateFile checks that the user may create this file.
				GTPSecurityCheck.validateFile(data, theFile);
			}
			catch (GTPBusinessValidationException e)
			{
			    // The localized message is logged.
			    LOG.error(e.getMessageFromKey(language), e);
				// ... display an error message
				final ElementContainer root = new ElementContainer();
				// The same message is returned.
				root.addElement(e.getMessageFromKey(language));
				return root;
			}
			
            // All pre submit validations goes here
			if ("FT".equals(productCode))
			{
			    // FT stops with E when preSubmitValidations fails.
			    if (preSubmitValidations((FundTransferFile)theFile) == false)
			    {
			        // Nothing is saved on this path.
			        return new GTPMessage(data, theFile, "E");
			    }
			}
			// if FT recurring payment flag is enabled
			FundTransferFile ftFile;
			// FT recurring payments and issue date.
			if ("FT".equals(productCode))
			{
			    // The flag is read from the object data as a StringField.
			    StringField recurringPaymentEnabled = (StringField)theFile.getProduct().getObjectData().getField("recurring_payment_enabled");
			    // A missing field gives null.
			    String recurringPaymentEnabledFlag =  (recurringPaymentEnabled == null) ? null : recurringPaymentEnabled.getValue() ;
			    // With Y, status 03 becomes 06 for sub type 61 and 35 otherwise; 07 becomes 06.
			    if ((recurringPaymentEnabledFlag != null ) && (recurringPaymentEnabledFlag.equals("Y")) )
			    {
			        if(theFile.getProd_stat_code().getValue().equals("03"))
			        {
			            if("61".equals(theFile.getSub_tnx_type_code().getValue()))
			            {
			                theFile.getProd_stat_code().setValue("06");
			            }
			            else
			            {
			                theFile.getProd_stat_code().setValue("35");
			            }
			        }
			        else if(theFile.getProd_stat_code().getValue().equals("07"))
			        {
			            theFile.getProd_stat_code().setValue("06");
			        }
			    }
				// Every FT file gets its issue date from the value date, recurring or not.
				ftFile = (FundTransferFile) theFile;
				ftFile.getFundTransfer().getIss_date().setValue(theFile.getTnx_val_date().getValue());
			}
			
			// TF with cross references updates any parent LC.
			if ("TF".equals(productCode) && !theFile.getCrossReferences().isEmpty())
			{
			    Iterator ite = theFile.getCrossReferences().iterator();
			    while (ite.hasNext())
			    {
			        CrossReference crossReference = (CrossReference) ite.next();
			        // Only cross references where TF is the child of an LC count.
			        if (productCode.equals(crossReference.getChild_product_code().getValue()) && "LC".equals(crossReference.getProduct_code().getValue()))
			        {
			        	// update the parent LC amounts : liab_amt and tnx_amt -= current tnx amt  
			        	final LetterOfCreditFile locFile = new LetterOfCreditFile();
			        	// The parent LC transaction is loaded by ref and tnx id.
			        	locFile.retrieveFileFromTnx(crossReference.getRef_id().toString(), crossReference.getTnx_id().toString());
			        	// A set liab_amt is reduced by this file's amount, e.g. 10000 - 2500 =
			        	// 7500.
			        	if (!locFile.getLiab_amt().isNull())
			        	{
			        		locFile.setLiab_amt(locFile.getLiab_amt().substractAmount(theFile.getAmt()));
			        	}
			        	// tnx_amt is reduced by the same amount.
			        	locFile.setTnx_amt(locFile.getTnx_amt().substractAmount(theFile.getAmt()));
			        	// The parent LC is saved before this file is signed.
			        	locFile.save();
			        }
			    }
			}
			
			// Populate the attachments of the file
			theFile.populateAttachments(data.getParameters().get(("attids")));
			
			// Main bank abbreviation and name come from the user's company.
			theFile.getMain_bank().getAbbv_name().setValue(user.getCompany_abbv_name());
			theFile.getMain_bank().getName().setValue(company.getName());
			
			// Sign the File
			GTPAuthorisation authorised = theFile.signProductFile(data, mode, tnxTypeCode);
			
			// Reauthentication applies only if enabled for this signing result.
			if (GTPSecurityCheck.isReauthenticationEnabled(authorised.isAuthorised()))
			{
				// A type other than 01 requires it for submit.
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
				if(!"01".equals(reAuthType))
				{		
					// Credentials come from the request and file.
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile),reAuthType);
					// On failure the form is rebuilt and returned, as in saveTransaction.
					if (!authentication.isAuthenticated())
					{
				        // A missing tnx type takes the posted one.
				        if (theFile.getTnx_type_code().getValue() == null)
				        {
				            theFile.getTnx_type_code().setValue(tnxTypeCode);
				        }
						// Audited as U.
						Audit.audit(data, "U");
						// The ref id is the message argument.
						final Object[] args = new Object[1];
						args[0] = theFile.getRef_id();
						// Base key, extended with the authentication message when present.
						String msg = "REAUTHENTICATION_ERROR_PRODUCT_MSG";
						if (authentication.getMessage() != null && authentication.getMessage().toString().length() != 0)
						{
							// e.g. message X gives REAUTHENTICATION_ERROR_PRODUCT_MSG_X.
							msg += "_" + authentication.getMessage();
						}
						// The formatted message is set on RunData.
						data.setMessage(ConvertTools.formatMessage(Localization.getGTPString(language, msg), args));
						// For a new transaction, set the default values of the product file
						if ("01".equals(theFile.getTnx_type_code().getValue()))
						{
							// Type 01 gets defaults and the current date.
							theFile.defaultValues(data, productCode);
                            final DateField currentDate = new DateField(new Timestamp(System.currentTimeMillis()));
                            theFile.getPresentationFields().addField("current_date", currentDate);
						}
						// References for the customer resolved above.
						final CustomerReferenceSet referenceSet = new CustomerReferenceSet();
						referenceSet.retrieveByCustomerIdBankId(customerId, user.getCompanyId());
						// filter the customer references
                        filterReference(referenceSet);
                        // Filtered references are stored and rendered.
                        theFile.setCustomerReferences(referenceSet);
						final XMLTextField field = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
						field.setValue(referenceSet.toXML(language));
						field.setName("customer_references");
                        theFile.getPresentationFields().addField("customer_references", field);

						// Key STYLESHEET_<product>_BANK_[FREEFORMAT_]URL.
						final StringBuilder stylesheet = new StringBuilder();
						// STYLESHEET_XX_BANK_[FREEFORMAT_]URL
						stylesheet.append("STYLESHEET_").append(productCode);
						// Type 03 adds previous file and increase or decrease.
						if ("03".equals(theFile.getTnx_type_code().getValue()))
						{
							// The previous accepted transaction is loaded from the same reference.
							final TransactionProductFile previousFile = ProductFactory.newTransactionProductFile(productCode);
							final String previousTnxId = theFile.previousAcceptedTnx();
							previousFile.retrieveFileFromTnx(theFile.getRef_id().getValue(), previousTnxId);
                            final XMLTextField previousFileField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
							previousFileField.setValue(Utils.cutXMLHeader(previousFile.toXML(language)));
                            previousFileField.setName("org_previous_file");
                            theFile.getPresentationFields().addField("org_previous_file", previousFileField);

							// Sub type 01: inc_amt = current minus previous; sub type 02: dec_amt
							// = previous minus current.
							if ("01".equals(theFile.getSub_tnx_type_code().getValue()))
							{
		                        final AmountField incAmount = new AmountField(ProductFactory.getTnxCurCodeName(productCode));
		                        incAmount.setValue(theFile.getAmt().getValue().subtract(previousFile.getAmt().getValue()));
							    theFile.getPresentationFields().addField("inc_amt", incAmount);
							}
							else if ("02".equals(theFile.getSub_tnx_type_code().getValue()))
							{
                                final AmountField decAmount = new AmountField(ProductFactory.getTnxCurCodeName(productCode));
                                decAmount.setValue(previousFile.getAmt().getValue().subtract(theFile.getAmt().getValue()));
							    theFile.getPresentationFields().addField("dec_amt", decAmount);
							}
						}
						// Every key gets _BANK_.
						stylesheet.append("_BANK_");
						if("FREEFORMAT_SCRATCH".equals(option))
                        {
                            stylesheet.append("FREEFORMAT_");
						}
						stylesheet.append("URL");
						// The rebuilt form is returned without saving.
						return ProductTool.parseToECS(theFile, data, stylesheet.toString());
					}			
				}
			}
		
			// A missing amount becomes zero except for SE.
			if (!"SE".equals(productCode) && theFile.getAmt().isNull())
			{
				theFile.getAmt().setValue(BigDecimal.ZERO);
			}
			
			// SI sub type 03 without tnx amount takes the release amount when present.
			if ("SI".equals(productCode) && "03".equals(theFile.getSub_tnx_type_code().getValue()) && theFile.getTnx_amt().getValue() == null)
			{
				final LetterOfCredit lcFile = (LetterOfCredit) theFile.getTransactionProduct();
				if (lcFile.getRelease_amt() != null)
				{
					lcFile.setTnx_amt(lcFile.getRelease_amt());
				}
				
			}
			 
			// Sub type 05 copies the release amount into tnx amount for SI and BG.
			if (theFile.getSub_tnx_type_code() != null && "05".equals(theFile.getSub_tnx_type_code().getValue()))
			{
				if ("SI".equals(productCode))
				{
					final LetterOfCredit lcFile = (LetterOfCredit) theFile.getTransactionProduct();
					lcFile.setTnx_amt(lcFile.getRelease_amt());
				}
				else if ("BG".equals(productCode))
	            {
	                final BankerGuarantee bgFile = (BankerGuarantee) theFile.getTransactionProduct();
	                bgFile.setTnx_amt(bgFile.getRelease_amt());
	                // BG with release flag N changes product status 03 to 08.
	                if ("N".equals(bgFile.getBg_release_flag().getValue()) && "03".equals(bgFile.getProd_stat_code().getValue()))
                    {
	                    bgFile.getProd_stat_code().setValue("08");
                    }
	                // Status 01 with flag N is kept at 01.
	                if ("N".equals(bgFile.getBg_release_flag().getValue()) && "01".equals(bgFile.getProd_stat_code().getValue()))
	                {
	                    bgFile.getProd_stat_code().setValue("01");
	                }
	            }
			}

			// Audited A when authorised, F otherwise.
			if (authorised.isAuthorised())
				Audit.audit(data, "A");
			else
				Audit.audit(data, "F");
			
			// SE: the act_no account is copied to applicant_act_no, then checked against the
			// applicant's accounts.
			if ("SE".equals(productCode))
			{
				// Check Due Account is still valid
				final SecureEmail file = (SecureEmail) theFile.getTransactionProduct();
                // Loaded from the entity when set, else for *.
                final AccountSet accountSet = new AccountSet();
                if (StringUtils.isNotEmpty(file.getEntity().getValue()))
                {
                    accountSet.retrieveAccountsFromEntity(file.getEntity().getValue(), GTPSecurity.getCompany(file.getApplicant_abbv_name().getValue()).getIdAsString());
                    // A non-empty act_no becomes the applicant account.
                    if(file.getObjectData().getField("act_no") != null && StringUtils.isNotEmpty(file.getObjectData().getField("act_no").getStringValue()))
                    {
                        file.getApplicant_act_no().setValue(file.getObjectData().getField("act_no").getStringValue());
                    }
                }
                else
                {
                    accountSet.retrieveAccountsFromEntity("*", GTPSecurity.getCompany(file.getApplicant_abbv_name().getValue()).getIdAsString());

                    if(file.getObjectData().getField("act_no") != null && StringUtils.isNotEmpty(file.getObjectData().getField("act_no").getStringValue()))
                    {
                        file.getApplicant_act_no().setValue(file.getObjectData().getField("act_no").getStringValue());
                    }
                }
				
				final List <Account>accountList = accountSet.getListAccount();
                // found is set by the checks below.
                boolean found = false;
                // Missing, empty or * act_no passes; otherwise it must match an account.
                if(file.getObjectData().getField("act_no") != null)
                {
                    String acctNo = file.getObjectData().getField("act_no").getStringValue();
                    if(StringUtils.isNotEmpty(acctNo) && !"*".equals(acctNo))
                    {
                        for (final Account account : accountList)
                        {
                            if (acctNo.equals(account.getAccount_no().getValue()))
                            {
                                found = true;
                                break;
                            }
                        }
                    }
                    else
                    {
                        found = true;
                    }
                }
                else
                {
                    found = true;
                }
                // An unmatched account returns the synchronisation error without saving.
                if (!found)
                {
                    return new GTPException(data, "The file status has changed, you should refresh your transaction details.").toECS(language,
                            "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
                }
			}

            // Validate the claim reference of SI, BG and LC claims
            if (("SI".equals(productCode) || "BG".equals(productCode) || "LC".equals(productCode))
                && "84".equals(theFile.getProd_stat_code().getValue())
            && !"62".equals(theFile.getSub_tnx_type_code().getValue())
            && !"63".equals(theFile.getSub_tnx_type_code().getValue())
            && "15".equals(theFile.getTnx_type_code().getValue()))
            {
                // SI, BG and LC at product status 84, tnx type 15, sub type not 62 or 63 must have
                // a valid claim reference.
                boolean isValid = true;
                String claim_ref = null;
                if ("BG".equals(productCode))
                {
                    final BankerGuarantee bg = (BankerGuarantee) theFile.getProduct();
                    claim_ref = bg.getClaim_reference().getValue();
                }
                else if ("SI".equals(productCode) || "LC".equals(productCode))
                {
                    final LetterOfCredit lc = (LetterOfCredit) theFile.getProduct();
                    claim_ref = lc.getClaim_reference().getValue();
                }

                // Validated against the product and the file's company.
                isValid = CheckClaimReferenceAction.isClaimReferenceValid(claim_ref, productCode, theFile.getCompany_id().getStringValue(), data);

                // An invalid reference returns the claim validation error.
                if (!isValid)
                {
                    // Logged at debug level.
                    LOG.debug("The claim reference is already existing. Claim Reference Validation failed.");
                    //generate exception here 
                    return new GTPException(data, "The claim reference is already existing. Please provide a new Claim Reference and resubmit.")
                    .toECS(language,
                    "ERROR_MSG_CLAIM_REFERENCE_VALIDATION");
                }
            }
           
			// LS type 13, sub type 25, status 07 is moved to 13 or 05.
			if("LS".equals(productCode) 
            		&& "13".equals(theFile.getTnx_type_code().getValue())
            		&& "25".equals(theFile.getSub_tnx_type_code().getValue())
            		&& "07".equals(theFile.getProd_stat_code().getValue()))
			{
				License ls = (License)theFile.getProduct();
				
				// Null or zero total counts as zero; intValue drops any fraction, so a total below
				// 1 also counts as zero.
				boolean isAmtZero = ls.getTotal_amt().isNull() || ls.getTotal_amt().getValue().intValue() == 0;
				
				// Non-zero gives 13, zero gives 05.
				if(!isAmtZero)
					theFile.getProd_stat_code().setValue("13");
				else
					theFile.getProd_stat_code().setValue("05");
			}
            
            // LC with lc_type 02 or sub type 11 becomes structured type 01 with no sub type when
            // the user holds lc_create_structured_format.
            if ("LC".equals(productCode))
            {
                final LetterOfCreditFile lcFile = (LetterOfCreditFile) theFile;
                if (("02".equals(lcFile.getLetterOfCredit().getLc_type().getValue()) || "11".equals(lcFile.getSub_tnx_type_code().getValue())) )
                {
                    if(GTPSecurityCheck.hasPermission(data,"lc_create_structured_format"))
                    {
                        lcFile.getSub_tnx_type_code().setValue(null);
                        lcFile.getLetterOfCredit().getLc_type().setValue("01");
                    }
                }
            }
            else if ("SI".equals(productCode))
            {
                // SI applies the same conversion with si_create_structured_format.
                final StandbyIssuedFile siFile  = (StandbyIssuedFile) theFile;
                if ( ("02".equals(siFile.getLetterOfCredit().getLc_type().getValue()) || "11".equals(siFile.getSub_tnx_type_code().getValue()) ) )
                {
                    if(GTPSecurityCheck.hasPermission(data,"si_create_structured_format"))
                    {
                        siFile.getSub_tnx_type_code().setValue(null);
                        siFile.getLetterOfCredit().getLc_type().setValue("01");
                    }
                }
            }
            else if ("LN".equals(productCode))
            {
               
            	// LN is always set to product status 18.
            	final LoanFile loanFile  = (LoanFile) theFile;
            	loanFile.getProd_stat_code().setValue("18");
                
            }	
            //Sets the sub product to LCSTD when none is set.
            if ("LC".equals(productCode)
                    && theFile.getSub_product_code().getValue() == null)
            {
                // LC without a sub product gets LCSTD.
                theFile.getSub_product_code().setValue("LCSTD");
            }
            
            // For a purge, check whether the record can be purged before saving it.
            // Purge is not allowed while child transactions of the record have not
            // completed their transaction cycle.
            if ((productCode.equals("BK") || 
            	 productCode.equals("SE"))
            		&& "10".equals(theFile.getProd_stat_code().getStringValue()))
            {
	            // Set by the eligibility checks below.
	            boolean isRecordEligibleForPurge = false;
	            String prodCodeTable = null;
	            String idColumn = null;
	            String refID = theFile.getRef_id().getValue();
	            // BK checks its FT children by BULK_REF_ID.
	            if(productCode.equals("BK"))
	            {
	            	prodCodeTable = "FT";
	            	idColumn = "BULK_REF_ID";
	            }
	            else if(productCode.equals("SE"))
	            {
	            	// SE checks its BK children by UPLOAD_FILE_ID.
	            	prodCodeTable = "BK";
	            	idColumn = "UPLOAD_FILE_ID";
	            }
	            
	            // Checks the first level of children.
	            isRecordEligibleForPurge = BulkUtils.isRecordEligibleForPurge(refID, prodCodeTable, idColumn);
	            
	            // An eligible SE also checks the FT children of its BK children.
	            if(productCode.equals("SE") && isRecordEligibleForPurge)			
	            {
	            	// Moving Control to the FT child of the BK
	                prodCodeTable = "FT";
	            	idColumn = "BULK_REF_ID";
	            	isRecordEligibleForPurge = BulkUtils.checkChildFTOfBKCanBePurge(refID, prodCodeTable, idColumn);
	            }
	            
	            // Not eligible throws MANUAL_PURGE_ERROR_001, shown as a message.
	            if(!isRecordEligibleForPurge)
	            {
	        		// Logged before throwing.
	        		Log.debug(this.getClass(), " " + productCode + " Transaction Can't be purged as few of " + productCode 
	        		+ " Child tnx's has not completed its transaction cycle");					
	        		throw new GTPBusinessValidationException("MANUAL_PURGE_ERROR_001","MANUAL_PURGE_ERROR_001");
	            }			
            }
			// Save the file
			theFile.saveFile(authorised, productCode, "SUBMIT", mode, tnxTypeCode, user);
			
			// When authorised, interface message keys for this ref and tnx get the N700/06 decode
			// as failure reason.
			if(authorised.isAuthorised()){
				String failurereason = Localization.getDecode(language, "N700", "06");
				InterfaceMesageDAO updateDAO = new InterfaceMesageDAO();
				updateDAO.updateIntferfaceMessageKeys(theFile.getRef_id().getStringValue(),theFile.getTnx_id().getStringValue(),failurereason);
			}
			
			// The saved file is stored as interface data source.
			data.getTemplateInfo().setTemp("__interface_data_source", theFile); 
			// A when authorised, the daily limit message for status L, otherwise F.
			if (authorised.isAuthorised())
				return new GTPMessage(data, theFile, "A");
			else if (authorised.hasStatus("L"))
				return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
			else
				return new GTPMessage(data, theFile, "F");

		}
		catch (final GTPBusinessValidationException e)
		{
			// display the validation error message
			final ElementContainer root = new ElementContainer();
			// Business validation failures show their localized message.
			root.addElement(e.getMessageFromKey(((GTPUser) data.getUser()).getLanguage()));
			return root;
		}
		catch (final GTPException gtpException)
		{
			// Other failures return E.
			LOG.error(Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(), "TECHNICAL_ERROR"), gtpException);
			return new GTPMessage(data, theFile, "E");
		}
		finally
		{
			// Unlocks with the key from lockResponse.
			TransactionResponseService.getTransactionService().unlockResponse(key);
		}
	}

	/**
	 * Saves an export letter of credit, completed with the data of any uploaded SWIFT attachments.
	 * 
	 * */
	public ConcreteElement uploadSaveEL(RunData data)
	{
		// Saves an EL completed from uploaded SWIFT attachments without signing.
		GTPUser user = (GTPUser) data.getUser();
		ParameterParser parameters = data.getParameters();
		String productCode = parameters.getString("productcode");
		String xmlString = parameters.getString("transactiondata");
		String mode = parameters.getString("mode");
		String tnxTypeCode = parameters.getString("tnxtype");
		// option picks the MT stylesheet.
		String option = data.getParameters().getString("option");

		TransactionProductFile theFile = null;

		try
		{	
			// The posted XML is parsed before attachments are added.
			theFile = ProductFactory.newTransactionProductFile(productCode, xmlString, user.getLanguage());
			// To populate attachments in the product file.
			theFile.populateAttachments(data.getParameters().get("attids"));
			
			// A failed product context throws, ending in E.
			if (!GTPSecurityCheck.checkProductContext(theFile, data))
			{
				throw new GTPSecurityException("Security Exception, Save Transaction (Middle Office), ref_id="+theFile.getRef_id());
			}

			// The control timestamp posted with the form.
			TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");

			// A present, non-null timestamp that no longer matches returns the synchronisation
			// error.
			if (oldCtlDate != null && !oldCtlDate.isNull())
			{
				if (!GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue())) return(new GTPException(data, "The file status has changed, you should refresh your transaction details.").toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION") );
			}
			// Attach swift
			
			// First fill the xml result string with meridian swift format
			
			MeridianSWIFTTransformerService meridianService = (MeridianSWIFTTransformerService) TurbineServices.getInstance().getService(MeridianSWIFTTransformerService.SERVICE_NAME);
			// Temporary attachments hold the uploaded SWIFT messages.
			List SWIFTAttachments = theFile.retrieveListOfTmpAttachmentsData();
			// With no attachments, the file is saved as posted.
			boolean foundSWIFTAtt =  !SWIFTAttachments.isEmpty();
			if (foundSWIFTAtt) {
				// All messages are collected under one MeridianMessages root.
				StringBuilder xmlResultMsg = new StringBuilder("<?xml version=\"1.0\" encoding=\"US-ASCII\"?><MeridianMessages>");
				Iterator ite = SWIFTAttachments.iterator();
				while (ite.hasNext()) {
					Attachment attachment = (Attachment)ite.next();
					// Only non-empty attachments are parsed.
					if (! attachment.getFile_attachment().isNull() && attachment.getFile_attachment().getValue().length != 0) {
						// Each is parsed as a SWIFT message with the Meridian service.
						Message msg = meridianService.deserialise(new String(attachment.getFile_attachment().getValue()));
						String tempXmlMsg = meridianService.serialise(msg);
						// Only the part from <MeridianMessage on is appended, dropping any header.
						xmlResultMsg.append(tempXmlMsg.substring(tempXmlMsg.indexOf("<MeridianMessage")));
					}
				}
				
				xmlResultMsg.append("</MeridianMessages>");
				
				// product and language go to the stylesheet.
				Map dic = new HashMap();
				dic.put("product", productCode.toLowerCase());
				dic.put("language", user.getLanguage());

				// Stays empty when option matches none below.
				String stylesheet = "";
				
				// UPLOAD_SCRATCH_700 uses the MT700 stylesheet.
				if("UPLOAD_SCRATCH_700".equals(option))
				{
					stylesheet = URLAliasesResourceProvider.STYLESHEET_MT700;
				}
				if("UPLOAD_SCRATCH_720".equals(option))
				{
					stylesheet = URLAliasesResourceProvider.STYLESHEET_MT720;
				}
				if("UPLOAD_SCRATCH_710".equals(option))
				{
					stylesheet = URLAliasesResourceProvider.STYLESHEET_MT710;
					// MT710 uploads are validated before the transformation.
					validate710(xmlResultMsg.toString());
				}
								
				// The messages are transformed into product XML.
				String uploadedXmlString = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(xmlResultMsg.toString())), PortalResources.getResource(stylesheet), dic);
				// Narrative transformation applies to LC and EL.
				List<String> productFilter = new ArrayList<String>();
				List<String> narrativeNameList = new ArrayList<String>();
				productFilter.add("LC");
				productFilter.add("EL");
				narrativeNameList.add("narrative_description_goods");
				narrativeNameList.add("narrative_documents_required");
				narrativeNameList.add("narrative_additional_instructions");
				narrativeNameList.add("narrative_special_beneficiary");
				narrativeNameList.add("narrative_special_recvbank");
				// The five listed narratives are transformed.
				uploadedXmlString = TransformNarrativeUtil.transformNarratives(uploadedXmlString, productFilter, narrativeNameList);
			// The uploaded XML is parsed into a second EL file.
			ExportLetterOfCreditFile theUploadedFile = (ExportLetterOfCreditFile) ProductFactory.newTransactionProductFile(productCode, uploadedXmlString, user.getLanguage());			
			
			((ExportLetterOfCreditFile)theFile).getExportLetterOfCredit().completeWith(theUploadedFile.getExportLetterOfCredit());
			((ExportLetterOfCreditFile)theFile).getNarrative_additional_amount().completeWith(theUploadedFile.getNarrative_additional_amount());
			((ExportLetterOfCreditFile)theFile).getNarrative_additional_instructions().completeWith(theUploadedFile.getNarrative_additional_instructions());
			((ExportLetterOfCreditFile)theFile).getNarrative_charges().completeWith(theUploadedFile.getNarrative_charges());
			((ExportLetterOfCreditFile)theFile).getNarrative_documents_required().completeWith(theUploadedFile.getNarrative_documents_required());
			((ExportLetterOfCreditFile)theFile).getNarrative_goods().completeWith(theUploadedFile.getNarrative_goods());
			((ExportLetterOfCreditFile)theFile).getNarrative_payment_instructions().completeWith(theUploadedFile.getNarrative_payment_instructions());
			((ExportLetterOfCreditFile)theFile).getNarrative_period_presentation().completeWith(theUploadedFile.getNarrative_period_presentation());
			((ExportLetterOfCreditFile)theFile).getNarrative_sender_to_receiver().completeWith(theUploadedFile.getNarrative_sender_to_receiver());
			((ExportLetterOfCreditFile)theFile).getNarrative_shipment_period().completeWith(theUploadedFile.getNarrative_shipment_period());
			((ExportLetterOfCreditFile)theFile).getNarrative_special_beneficiary().completeWith(theUploadedFile.getNarrative_special_beneficiary());
			((ExportLetterOfCreditFile)theFile).getNarrative_special_recvbank().completeWith(theUploadedFile.getNarrative_special_recvbank());
			((ExportLetterOfCreditFile)theFile).getIssuing_bank().completeWith(theUploadedFile.getIssuing_bank());
			((ExportLetterOfCreditFile)theFile).getDrawee_details_bank().completeWith(theUploadedFile.getDrawee_details_bank());
			((ExportLetterOfCreditFile)theFile).getCredit_available_with_bank().completeWith(theUploadedFile.getCredit_available_with_bank());
			((ExportLetterOfCreditFile)theFile).getRequested_confirmation_party().completeWith(theUploadedFile.getRequested_confirmation_party());
			}

			// Saved as SAVE with an authorisation built as granted.
			theFile.saveFile(new GTPAuthorisation(true), productCode, "SAVE", mode, tnxTypeCode, user); // Save file without signing it
			
			// The file used to populate the interface is stored inside the template as this is the data source
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			return (new GTPMessage(data, theFile, "Y"));
		}
		catch (MeridianSWIFTTransformerException e) {
			// Meridian failures are logged.
			LOG.error(e.getMessage(),e);
			// The Meridian error text is the message argument.
			Object[] args = {e.getMeridianErrorMessage()};
			return new GTPMessage(((GTPUser) data.getUser()).getLanguage(), "message.ko.MERIDIANSWIFT.LOG", args);
		}
		catch (Exception e)
		{
			// Any other exception returns E.
			new GTPException(e);
			return (new GTPMessage(data, theFile, "E"));
		}
	}

	/**
	 * Submits an export letter of credit, completed with the data of any uploaded SWIFT attachments.
	 * 
	 * */
	public ConcreteElement uploadSubmitEL(RunData data)
	{
		// Submits an EL completed from uploaded SWIFT attachments.
		GTPUser user = (GTPUser) data.getUser();
		ParameterParser parameters = data.getParameters();
		String productCode = parameters.getString("productcode");
		String xmlString = parameters.getString("transactiondata");
		// mode DRAFT and tnx type 01 are fixed for upload submits.
		String mode = "DRAFT";
		String tnxTypeCode = "01";
		String option = data.getParameters().getString("option");

		TransactionProductFile theFile = null;

		try
		{	
			// The posted XML is parsed first.
			theFile = ProductFactory.newTransactionProductFile(productCode, xmlString, user.getLanguage());
			// To populate attachments in the product file.
			theFile.populateAttachments(data.getParameters().get("attids"));
			// Attach swift
			
			// First fill the xml result string with meridian swift format
			
			MeridianSWIFTTransformerService meridianService = (MeridianSWIFTTransformerService) TurbineServices.getInstance().getService(MeridianSWIFTTransformerService.SERVICE_NAME);
			// Temporary attachments hold the uploaded SWIFT messages.
			List SWIFTAttachments = theFile.retrieveListOfTmpAttachmentsData();
			// With no attachments, the file is signed and saved as posted.
			boolean hasSwiftAtt = !SWIFTAttachments.isEmpty();
			if (hasSwiftAtt) {
				// Messages are collected under one MeridianMessages root.
				StringBuilder xmlResultMsg = new StringBuilder("<?xml version=\"1.0\" encoding=\"US-ASCII\"?><MeridianMessages>");
				Iterator ite = SWIFTAttachments.iterator();
				while (ite.hasNext()) {
					Attachment attachment = (Attachment)ite.next();
					if (! attachment.getFile_attachment().isNull() && attachment.getFile_attachment().getValue().length != 0) {
						Message msg = meridianService.deserialise(new String(attachment.getFile_attachment().getValue()));
						String tempXmlMsg = meridianService.serialise(msg);
						xmlResultMsg.append(tempXmlMsg.substring(tempXmlMsg.indexOf("<MeridianMessage")));
					}
				}
				
				xmlResultMsg.append("</MeridianMessages>");
				
				Map dic = new HashMap();
				dic.put("product", productCode.toLowerCase());
				dic.put("language", user.getLanguage());
				// The posted object data is kept and reassigned after the merge.
				ObjectData saveObjectData=  theFile.getProduct().getObjectData();
				// Stays empty when option matches none below.
				String stylesheet = "";
				
				// UPLOAD_SCRATCH_700 uses the MT700 stylesheet.
				if("UPLOAD_SCRATCH_700".equals(option))
				{
					stylesheet = URLAliasesResourceProvider.STYLESHEET_MT700;
				}
				if("UPLOAD_SCRATCH_720".equals(option))
				{
					stylesheet = URLAliasesResourceProvider.STYLESHEET_MT720;
				}
				if("UPLOAD_SCRATCH_710".equals(option))
				{
					stylesheet = URLAliasesResourceProvider.STYLESHEET_MT710;
					// MT710 uploads are validated before the transformation.
					validate710(xmlResultMsg.toString());

				}
								
				
				// The messages are transformed into product XML.
				String uploadedXmlString = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(xmlResultMsg.toString())), PortalResources.getResource(stylesheet), dic);

				List<String> productFilter = new ArrayList<String>();
				List<String> narrativeNameList = new ArrayList<String>();
				productFilter.add("LC");
				productFilter.add("EL");
				narrativeNameList.add("narrative_description_goods");
				narrativeNameList.add("narrative_documents_required");
				narrativeNameList.add("narrative_additional_instructions");
				narrativeNameList.add("narrative_special_beneficiary");
				narrativeNameList.add("narrative_special_recvbank");
				// The five listed narratives are transformed for LC and EL.
				uploadedXmlString = TransformNarrativeUtil.transformNarratives(uploadedXmlString, productFilter, narrativeNameList);
				
				// The uploaded XML is parsed into a second EL file.
				ExportLetterOfCreditFile theUploadedFile = (ExportLetterOfCreditFile) ProductFactory.newTransactionProductFile(productCode, uploadedXmlString, user.getLanguage());					
				
				// Object data is captured before completeWith and set back right after it.
				ObjectData objData = ((BulkObject)theFile.getProduct()).getObjectData();
				
				((ExportLetterOfCreditFile)theFile).getExportLetterOfCredit().completeWith(theUploadedFile.getExportLetterOfCredit());
				((BulkObject)theFile.getProduct()).setObjectData(objData);
				((ExportLetterOfCreditFile)theFile).getNarrative_additional_amount().completeWith(theUploadedFile.getNarrative_additional_amount());
				((ExportLetterOfCreditFile)theFile).getNarrative_additional_instructions().completeWith(theUploadedFile.getNarrative_additional_instructions());
				((ExportLetterOfCreditFile)theFile).getNarrative_charges().completeWith(theUploadedFile.getNarrative_charges());
				((ExportLetterOfCreditFile)theFile).getNarrative_documents_required().completeWith(theUploadedFile.getNarrative_documents_required());
				((ExportLetterOfCreditFile)theFile).getNarrative_goods().completeWith(theUploadedFile.getNarrative_goods());
				((ExportLetterOfCreditFile)theFile).getNarrative_payment_instructions().completeWith(theUploadedFile.getNarrative_payment_instructions());
				((ExportLetterOfCreditFile)theFile).getNarrative_period_presentation().completeWith(theUploadedFile.getNarrative_period_presentation());
				((ExportLetterOfCreditFile)theFile).getNarrative_sender_to_receiver().completeWith(theUploadedFile.getNarrative_sender_to_receiver());
				((ExportLetterOfCreditFile)theFile).getNarrative_shipment_period().completeWith(theUploadedFile.getNarrative_shipment_period());
				((ExportLetterOfCreditFile)theFile).getNarrative_special_beneficiary().completeWith(theUploadedFile.getNarrative_special_beneficiary());
				((ExportLetterOfCreditFile)theFile).getNarrative_special_recvbank().completeWith(theUploadedFile.getNarrative_special_recvbank());
				((ExportLetterOfCreditFile)theFile).getIssuing_bank().completeWith(theUploadedFile.getIssuing_bank());
				((ExportLetterOfCreditFile)theFile).getDrawee_details_bank().completeWith(theUploadedFile.getDrawee_details_bank());
				((ExportLetterOfCreditFile)theFile).getCredit_available_with_bank().completeWith(theUploadedFile.getCredit_available_with_bank());
				((ExportLetterOfCreditFile)theFile).getRequested_confirmation_party().completeWith(theUploadedFile.getRequested_confirmation_party());
		
				// Restored again after all merges.
				theFile.getProduct().setObjectData(saveObjectData);
				// Main bank abbreviation comes from the user's company.
				theFile.getMain_bank().getAbbv_name().setValue(user.getCompany_abbv_name());
			}
			
			// Product context is checked after the merge.
			if (!GTPSecurityCheck.checkProductContext(theFile, data))
			{
				// A failure throws, ending in E.
				throw new GTPException("Security Exception, Submit Transaction (Middle Office), ref_id="+theFile.getRef_id());
			}


			// Signing decides the audit and message.
			GTPAuthorisation authorised = theFile.signProductFile(data, mode, tnxTypeCode);

			// Audited A or F.
			if (authorised.isAuthorised())
			{
				// Audit SUCCESS
				Audit.audit(data, "A");
			}
			else
			{
				// Audit FAILURE
				Audit.audit(data, "F");
			}
			// Saved as SUBMIT whatever the signing result.
			theFile.saveFile(authorised, productCode, "SUBMIT", mode, tnxTypeCode, user); // Save file even that it has been successfully signed or not
			
			// The file used to populate the interface is stored inside the template as this is the data source
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);

			// A when authorised, the limit message for status L, otherwise F.
			if (authorised.isAuthorised())
			{
				return (new GTPMessage(data, theFile, "A"));
			}
			else if (authorised.hasStatus("L")) {
				// Status L gives the daily transaction limit message.
				return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
			}
			else
			{
				return (new GTPMessage(data, theFile, "F"));
			}
		}
		catch (MeridianSWIFTTransformerException e) {
			// Meridian failures are logged.
			LOG.error(e.getMessage(),e);
			Object[] args = {e.getMeridianErrorMessage()};
			return new GTPMessage(((GTPUser) data.getUser()).getLanguage(), "message.ko.MERIDIANSWIFT.LOG", args);
		}
		catch (GTPBusinessValidationException e) {
			// Business validation failures are logged.
			LOG.error(Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(), "TECHNICAL_ERROR"),e);
			// The message arguments are wrapped in one array.
			Object[] args = {e.getMessageArgs()};
			return new GTPMessage(((GTPUser) data.getUser()).getLanguage(), e.getMessageKey(), args);
		}
		catch (Exception e)
		{
			// Any other exception returns E.
			LOG.error(Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(), "TECHNICAL_ERROR"),e);
			return (new GTPMessage(data, theFile, "E"));
		}
	}

	/**
	 * Validate MT710
	 * @param xmlResultMsg the Meridian XML of the uploaded messages
	 * @throws MessageFormatException if a MT710 rule is broken
	 * @throws GTPException 
	 */
	private void validate710(String xmlResultMsg)
			throws MessageFormatException, GTPException {
		// Validate SwiftAttachment data against MT710 Validation Rules.
		Utils.validateMandatoryFields(xmlResultMsg);
		// All presence checks are plain substring tests on the XML text.
		if(xmlResultMsg.contains("PercentageCreditAmountTolerance") && xmlResultMsg.contains("MaximumCreditAmount"))
		{
			// Both tolerance tags present throw.
			throw new MessageFormatException("Tag 39A and 39 B are mutually exclusive." + "Error Code : D05 ");
		}
		// Both shipment tags present throw.
		if(xmlResultMsg.contains("LatestDateOfShipment") && xmlResultMsg.contains("ShipmentPeriod") ){
			throw new MessageFormatException("Tag 44C and 44D are mutually exclusive." + "Error Code : D06 ");
		}
		// Availability values must contain acceptance or negotiation.
		String ACCEPTANCE="acceptance";
		String NEGOTIATION="negotiation";
		// The block runs when neither AvailableWithBy value contains acceptance or negotiation, or
		// DraftsAt appears with a drawee tag; otherwise the else throws.
		if( !(Utils.extractXmlTagValue(xmlResultMsg, "AvailableWithByA").toLowerCase().contains(ACCEPTANCE)
				|| Utils.extractXmlTagValue(xmlResultMsg, "AvailableWithByA").toLowerCase().contains(NEGOTIATION) 
				|| Utils.extractXmlTagValue(xmlResultMsg, "AvailableWithByD").toLowerCase().contains(ACCEPTANCE) 
				|| Utils.extractXmlTagValue(xmlResultMsg, "AvailableWithByD").toLowerCase().contains(NEGOTIATION) )
				|| (xmlResultMsg.contains("DraftsAt") 
				&& (xmlResultMsg.contains("DraweeA")
				|| xmlResultMsg.contains("DraweeD"))))
		{
			// c counts payment groups: DraftsAt with a drawee, MixedPaymentDetails,
			// DeferredPaymentDetails.
			int c=0;
			// The drafts group counts once for either drawee tag.
			if ((xmlResultMsg.contains("DraftsAt") 
					&& (xmlResultMsg.contains("DraweeA")
					|| xmlResultMsg.contains("DraweeD")))) c++;
			// Mixed payment counts once.
			if (xmlResultMsg.contains("MixedPaymentDetails")) c++;
			if (xmlResultMsg.contains("DeferredPaymentDetails")) c++;
			// More than one group throws; e.g. DraftsAt, DraweeA and MixedPaymentDetails give c =
			// 2.
			if (c > 1) throw new MessageFormatException("Either fields 42C and 42a together, or field 42M alone, or field 42P alone may be present. No other combination of these fields is allowed "+ "Error code: C90)."); 
		
			// An issuing bank tag and NonBankIssuer together throw.
			if ((xmlResultMsg.contains("IssuingBankA") || xmlResultMsg.contains("IssuingBankD")) && xmlResultMsg.contains("NonBankIssuer"))
			{
				// Thrown inside the block.
				throw new MessageFormatException("Tag 52A and 50B are mutually exclusive." + "Error Code : C06 ");
			}
		}
		else
			throw new MessageFormatException("Tag 42C and 42A must be present. " + "Error Code :  C90");
		// The sender reference is validated for every MT710 upload.
		Utils.validateSenderReference(xmlResultMsg);
		// Narrative fields are validated only when that upload setting is on.
		if(DefaultResourceProvider.VALIDATE_SWIFT_NARRATIVE_FIELDS_ON_UPLOAD){
			Utils.validateNarrativeFields(xmlResultMsg);
		}
	}

	/**
	 * Decides whether a pending transaction may be opened for reporting.
	 */
	private boolean canAccessProductForReporting(String option, String mode,
			String tnxStatCode, String subTnxStatCode) {
		// Starts true; only the rules below set false.
		boolean flag = true;
		// SCRATCH needs tnx status 03 or 07, and sub status 17 exactly when mode is RELEASE.
		if ("SCRATCH".equals(option)) {
			// Other statuses fail.
			if (!("03".equals(tnxStatCode) || "07".equals(tnxStatCode))) {
				flag = false;
			} else {
				// e.g. status 03 with sub 17 passes in RELEASE but fails in DRAFT.
				if ("RELEASE".equals(mode) && !"17".equals(subTnxStatCode)) {
					flag = false;
				} else if (!"RELEASE".equals(mode)
						&& "17".equals(subTnxStatCode)) {
					flag = false;
				}
			}
		} else {
			// Without SCRATCH only DRAFT is restricted, to status 05 or 06; other combinations
			// pass.
			if ("DRAFT".equals(mode)
					&& !("06".equals(tnxStatCode) || "05".equals(tnxStatCode))) {
				flag = false;
			}
		}

		// Returns the flag.
		return flag;

	}

	/**
	 * Filter the customer reference list and remove the duplicates
	 * 
	 * @param referenceSet
	 */
	private void filterReference(CustomerReferenceSet referenceSet) {
		// Collects kept references in order.
		CustomerReferenceSet bufferSet = new CustomerReferenceSet();
		// Reference values already seen.
		List buffer = new ArrayList();

		// Iterates the set's own list.
		Iterator ite = referenceSet.getListOfCustomerReferences().iterator();
		while (ite.hasNext()) {
			CustomerReference reference = (CustomerReference) ite.next();

			// Duplicates are found by getReference.
			String entity = reference.getReference();

			// The first reference per value is kept; e.g. X, Y, X keeps the first X and Y.
			if (!buffer.contains(entity)) {
				buffer.add(entity);
				bufferSet.getListOfCustomerReferences().add(reference);
			}
		}

		// Reset
		referenceSet.getListOfCustomerReferences().clear();
		// The original list is cleared and then replaced by the buffer's list.
		referenceSet.setListOfCustomerReferences(bufferSet
				.getListOfCustomerReferences());
	}

	/**
	 * True only when the record has a company id equal to companyId.
	 */
	private boolean hasSaveEditAuthorisation(AbstractStaticData staticField,
			int companyId) {
		// Reads the company id of the static record.
		IdField staticId = staticField.getCompany_id();
		// A null field or value returns false.
		if (staticId != null
				&& staticId.getValue() != null
				&& staticId.getValue().intValue() == companyId) {
			// Same company.
			return true;
		}
		// Different or missing company.
		return false;
	}

	
}
