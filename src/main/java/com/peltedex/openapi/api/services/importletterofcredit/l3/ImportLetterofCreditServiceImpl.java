/*
 * Maps import letter of credit data between the Open API models and the letter of credit product
 * files, then drives the LetterOfCreditPortlet for saves, submits and deletes. Reads go from a
 * MasterLetterOfCreditFile or LetterOfCreditFile through private builder helpers, and each helper
 * branches on the concrete file type. Writes go from the request to constructLCCommonObject, which
 * fills a LetterOfCreditTransactionRecordRequest and run-data parameters. That record is turned
 * into a JSON map and then into XML, and saveLC or submitLC receives it. State is shared through
 * the GTPRunData parameters and template info, so ids, mode and operation must be set before the
 * portlet runs.
 */
package com.peltedex.openapi.api.services.importletterofcredit.l3;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.importletterofcredit.validation.l3.ValidateImportLetterofCreditInformation;
import com.peltedex.openapi.api.services.BanksMaintenanceService;
import com.peltedex.openapi.api.services.l3.DocumentService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.MessageResponse;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.files.DocumentList;
import com.peltedex.openapi.model.files.Documents;
import com.peltedex.openapi.model.importletterofcredit.l3.Account;
import com.peltedex.openapi.model.importletterofcredit.l3.Address;
import com.peltedex.openapi.model.importletterofcredit.l3.AlternateApplicantDetails;
import com.peltedex.openapi.model.importletterofcredit.l3.Amount;
import com.peltedex.openapi.model.importletterofcredit.l3.ApplicableRule;
import com.peltedex.openapi.model.importletterofcredit.l3.Applicant;
import com.peltedex.openapi.model.importletterofcredit.l3.Attachments;
import com.peltedex.openapi.model.importletterofcredit.l3.Bank;
import com.peltedex.openapi.model.importletterofcredit.l3.BankInstructions;
import com.peltedex.openapi.model.importletterofcredit.l3.Beneficiary;
import com.peltedex.openapi.model.importletterofcredit.l3.Charge;
import com.peltedex.openapi.model.importletterofcredit.l3.Confirmation;
import com.peltedex.openapi.model.importletterofcredit.l3.DeleteDraftResponse;
import com.peltedex.openapi.model.importletterofcredit.l3.GeneralDetailsEvents;
import com.peltedex.openapi.model.importletterofcredit.l3.GeneralDetailsMaster;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterOfCredit;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterOfCreditEvent;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterOfCreditEventList;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterOfCreditMasterList;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterOfCreditResponse;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterOfCreditSaveResponse;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterOfCreditSaveTransaction;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterofCreditEventInquiry;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterofCreditMaster;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterofCreditMasterInquiry;
import com.peltedex.openapi.model.importletterofcredit.l3.IssuingBank;
import com.peltedex.openapi.model.importletterofcredit.l3.LCResponse;
import com.peltedex.openapi.model.importletterofcredit.l3.LcDetails;
import com.peltedex.openapi.model.importletterofcredit.l3.LcDetailsSave;
import com.peltedex.openapi.model.importletterofcredit.l3.LcTypes;
import com.peltedex.openapi.model.importletterofcredit.l3.LetterOfCreditTransactionRecordRequest;
import com.peltedex.openapi.model.importletterofcredit.l3.License;
import com.peltedex.openapi.model.importletterofcredit.l3.LicenseDetails;
import com.peltedex.openapi.model.importletterofcredit.l3.Narrative;
import com.peltedex.openapi.model.importletterofcredit.l3.NarrativeSave;
import com.peltedex.openapi.model.importletterofcredit.l3.PaymentDetails;
import com.peltedex.openapi.model.importletterofcredit.l3.PresentationPeriod;
import com.peltedex.openapi.model.importletterofcredit.l3.Revolving;
import com.peltedex.openapi.model.importletterofcredit.l3.Shipment;
import com.peltedex.openapi.model.importletterofcredit.l3.Tenor;
import com.peltedex.openapi.model.importletterofcredit.l3.Tolerance;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.util.ElementProduct;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.lc.portlets.LetterOfCreditPortlet;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.modules.ActionLoader;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.w3c.dom.Document;

/**
 * A Spring service bean registered under an explicit name. Its fields hold only injected
 * collaborators and constant lookup tables, and all per-request state travels in the GTPRunData
 * argument. The one exception is the UUID mapping, which is written into openApiRunData's run
 * data.
 */
@Service("ImportLetterofCreditServiceImplOpenAPI")
public class ImportLetterofCreditServiceImpl implements ImportLetterOfCreditService {
	@Autowired
	BanksMaintenanceService bankService;
	private static final Logger LOG = LoggerFactory.getLogger(ImportLetterofCreditServiceImpl.class);
	/**
	 * The list definition used by viewImportLetterofCreditMasterTransactions, loaded from the
	 * classpath.
	 */
	private static final String INQUIRY_LC_TRANSACTIONS_LIST_LISTDEF_XML = "trade/listdef/customer/LC/inquiryLCTransactions.xml";
	/**
	 * The list definition used by viewImportLetterofCreditEventTransactions for transaction-level
	 * rows.
	 */
	private static final String LC_TXN_LIST_LISTDEF_XML 	=	"core/listdef/systemfeatures/LCTransactionListsOpenAPI.xml";
	/**
	 * The pattern for every outgoing API date. It also formats today's date when a new application
	 * date is stamped on a record.
	 */
	public static final String API_DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * The prefix that getConcatString puts before each narrative text. It nests the text inside an
	 * issuance/data/datum/text path, the same element path that getDataList's XPath searches when
	 * reading narratives back.
	 */
	private static final String CDATA_OPEN 		=	"<![CDATA[<issuance><sequence>0</sequence><data><datum><id>0</id><verb>ISSUANCE</verb><text>";
	private static final String CDATA_CLOSE 	= 	"</text></datum></data></issuance>]]>";
	/**
	 * The key looked up in PortletRegistry to get the portlet that performs save and submit.
	 */
	private static final String LCPORTLET 		= 	"LetterOfCreditPortlet";
	/**
	 * The mode parameter value. Both the save and submit paths send it, so submit also runs with
	 * this mode set.
	 */
	private static final String DRAFT 			= 	"DRAFT";
	/**
	 * This value serves two purposes. It is the enum text returned for a "Payment" decode in
	 * creditAvlBy, and it is the sight marker written into Tenor. constructLCCommonObject compares
	 * against it to choose tenor type "01".
	 */
	private static final String SIGHTPAYMENT = "SIGHT-PAYMENT";
	/**
	 * The field name reported in validation failures about the event id.
	 */
	private static final String EVENT_ID 		= 	"eventId";
	/**
	 * Used both as a run-data parameter name and as the JSON column read from list rows.
	 */
	private static final String REF_ID 			= 	"ref_id";
	private static final String EXP_DATE 		= 	"exp_date";
	private static final String APPLICANT_NAME 	= 	"applicant_name";
	/**
	 * The message key for GTPBusinessValidationException when a record is missing or belongs to
	 * another company. It is also used when a delete or list returns nothing.
	 */
	private static final String UNAUTHORIZED = "unauthorized";
	/**
	 * A MessageFormat pattern in which {0} is replaced by the letter of credit reference id in
	 * fetchILCTransactionDetailsUsingUUID.
	 */
	private static final String STATUS_MESSAGE = "This letter of credit {0} has been already saved or submitted";

	/**
	 * Translates the API enum into the stored code for issuance charges. Writes use it, but reads
	 * decode the stored code through Localization instead of inverting this map. A constant with
	 * no entry yields null from get.
	 */
	private static final Map<Charge.IssuanceChargesPayableByEnum, String> issuingBankChargesMap =
			new EnumMap<>(Charge.IssuanceChargesPayableByEnum.class);

	/**
	 * Like issuingBankChargesMap, but for overseas charges. It holds the same three codes.
	 */
	private static final Map<Charge.OverseasChargesPayableByEnum, String> outsideCountryChargesMap =
			new EnumMap<>(Charge.OverseasChargesPayableByEnum.class);

	/**
	 * Translates the applicable-rule enum into the stored applicable_rules code. The read path
	 * decodes that code back through Localization and addHyphen.
	 */
	private static final Map<ApplicableRule.IdEnum, String> rulesApplicableMap =
			new EnumMap<>(ApplicableRule.IdEnum.class);

	/**
	 * Translates the issue-by enum into the adv_send_mode code. It is used only when the request
	 * carries an issueBy value.
	 */
	private static final Map<LcDetailsSave.IssueByEnum, String> documentModeMap =
			new EnumMap<>(LcDetailsSave.IssueByEnum.class);

	/**
	 * Translates credit-available-by into cr_avl_by_code. MIXED_PAYMENT's "05" is the same code
	 * that setPaymentDetails checks before it exposes draft_term as mixedPayDetail.
	 */
	private static final Map<PaymentDetails.CreditAvailableByEnum, String> creditAvailableByMap =
			new EnumMap<>(PaymentDetails.CreditAvailableByEnum.class);

	/**
	 * Translates the confirmation instruction into cfm_inst_code. It is looked up only when the
	 * request supplies an instruction.
	 */
	private static final Map<Confirmation.InstructionEnum, String> ConfirmationEnumMap =
			new EnumMap<>(Confirmation.InstructionEnum.class);

	/**
	 * Holds display labels rather than codes. The label is stored as
	 * credit_available_with_bank_type, and nullSafeString guards the case where the enum has no
	 * entry.
	 */
	private static final Map<PaymentDetails.CreditAvailableWithEnum, String> partyTypeEnumMap =
			new EnumMap<>(PaymentDetails.CreditAvailableWithEnum.class);

	/**
	 * Holds labels that are stored as the drawee bank name. setPaymentDetails rebuilds the enum
	 * from that stored name through addHyphen, so these labels must stay convertible to enum
	 * values.
	 */
	private static final Map<PaymentDetails.DraftsDrawnOnEnum, String> draftsDrawnOnEnumMap =
			new EnumMap<>(PaymentDetails.DraftsDrawnOnEnum.class);


	static {
		// Populate issuing bank charges map
		issuingBankChargesMap.put(Charge.IssuanceChargesPayableByEnum.APPLICANT, "01");
		// Both charge maps share these codes. The maps are filled once during class initialisation
		// and are only read after that.
		issuingBankChargesMap.put(Charge.IssuanceChargesPayableByEnum.BENEFICIARY, "02");
		issuingBankChargesMap.put(Charge.IssuanceChargesPayableByEnum.SHARED, "05");

		// Populate outside country charges map
		outsideCountryChargesMap.put(Charge.OverseasChargesPayableByEnum.APPLICANT, "01");
		outsideCountryChargesMap.put(Charge.OverseasChargesPayableByEnum.BENEFICIARY, "02");
		outsideCountryChargesMap.put(Charge.OverseasChargesPayableByEnum.SHARED, "05");

		// Populate rules applicable map
		rulesApplicableMap.put(ApplicableRule.IdEnum.EUCP_LATEST_VERSION, "01");
		rulesApplicableMap.put(ApplicableRule.IdEnum.EUCPURR_LATEST_VERSION, "02");
		rulesApplicableMap.put(ApplicableRule.IdEnum.ISP_LATEST_VERSION, "03");
		rulesApplicableMap.put(ApplicableRule.IdEnum.OTHER, "99");
		rulesApplicableMap.put(ApplicableRule.IdEnum.UCP_LATEST_VERSION, "04");
		rulesApplicableMap.put(ApplicableRule.IdEnum.UCPURR_LATEST_VERSION, "05");

		// Populate document Mode
		documentModeMap.put(LcDetailsSave.IssueByEnum.COURIER, "03");
		documentModeMap.put(LcDetailsSave.IssueByEnum.SWIFT, "01");
		documentModeMap.put(LcDetailsSave.IssueByEnum.TELEX, "02");

		// Populate credit availableBy map
		creditAvailableByMap.put(PaymentDetails.CreditAvailableByEnum.SIGHT_PAYMENT, "01");
		creditAvailableByMap.put(PaymentDetails.CreditAvailableByEnum.ACCEPTANCE, "02");
		creditAvailableByMap.put(PaymentDetails.CreditAvailableByEnum.NEGOTIATION, "03");
		creditAvailableByMap.put(PaymentDetails.CreditAvailableByEnum.DEFERRED_PAYMENT, "04");
		creditAvailableByMap.put(PaymentDetails.CreditAvailableByEnum.MIXED_PAYMENT, "05");

		// Populate confirmation Enum map
		ConfirmationEnumMap.put(Confirmation.InstructionEnum.CONFIRM, "01");
		ConfirmationEnumMap.put(Confirmation.InstructionEnum.MAY_ADD, "02");
		ConfirmationEnumMap.put(Confirmation.InstructionEnum.WITHOUT, "03");

		// Populate party Type Enum map
		partyTypeEnumMap.put(PaymentDetails.CreditAvailableWithEnum.ADVISING_BANK, "Advising Bank");
		partyTypeEnumMap.put(PaymentDetails.CreditAvailableWithEnum.ANY_BANK, "Any Bank");
		partyTypeEnumMap.put(PaymentDetails.CreditAvailableWithEnum.ISSUING_BANK, "Issuing Bank");
		partyTypeEnumMap.put(PaymentDetails.CreditAvailableWithEnum.OTHER, "Other");

		// Populate draft drawn on Enum map
		draftsDrawnOnEnumMap.put(PaymentDetails.DraftsDrawnOnEnum.ISSUING_BANK, "Issuing Bank");
		draftsDrawnOnEnumMap.put(PaymentDetails.DraftsDrawnOnEnum.CONFIRMING_BANK, "Confirming Bank");
		draftsDrawnOnEnumMap.put(PaymentDetails.DraftsDrawnOnEnum.ADVISING_BANK, "Advising Bank");
		draftsDrawnOnEnumMap.put(PaymentDetails.DraftsDrawnOnEnum.NEGOTIATING_BANK, "Negotiating Bank");
		draftsDrawnOnEnumMap.put(PaymentDetails.DraftsDrawnOnEnum.REIMBURSING_BANK, "Reimbursing Bank");
		draftsDrawnOnEnumMap.put(PaymentDetails.DraftsDrawnOnEnum.APPLICANT, "Applicant");
		draftsDrawnOnEnumMap.put(PaymentDetails.DraftsDrawnOnEnum.OTHER, "Other");
	}

	/**
	 * Its run data, not the data argument, receives the event-id UUID mapping after each save or
	 * submit.
	 */
	@Autowired
	private OpenApiRunData openApiRunData;

	/**
	 * Produces the list of validation failures that validate turns into a
	 * ValidationsFieldsException.
	 */
	@Autowired
	ValidateImportLetterofCreditInformation validateILCInformation;

	/**
	 * Supplies the attachment metadata list that setAtttachments reduces to document ids.
	 */
	@Autowired
	DocumentService fileService;

	/**
	 * Resolves the action name that deleteDraftImportLetterofCredit executes through the Turbine
	 * ActionLoader.
	 */
	@Autowired
	AjaxActionProvider ajaxActionProvider;

	/**
	 * Refers to this service's own interface bean. fetchILCTransactionDetailsUsingUUID calls
	 * getLCDetailsFromEventId through it instead of directly on this instance.
	 */
	@Autowired
	ImportLetterOfCreditService importLetterofCreditService;

	/**
	 * Builds the full master view for one letter of credit. User language drives every decoded
	 * label and date. Each section is produced by a helper that accepts the master file type.
	 * Attachments come from run data, so the caller must add the ref_id parameter first.
	 */
	private ImportLetterofCreditMaster updateILCDetails(
			MasterLetterOfCreditFile masterLetterofCreditFile,GTPRunData data) throws GTPException {
		GTPUser user = (GTPUser) data.getUser();
		ImportLetterofCreditMaster ilcMaster = new ImportLetterofCreditMaster();
		ilcMaster.setGeneralDetails(setGeneralDetails(masterLetterofCreditFile, user));
		ilcMaster.setLcDetails(constructLcDetails(masterLetterofCreditFile,user.getLanguage()));
		ilcMaster.setLcType(setLcTypeDetails(masterLetterofCreditFile));
		ilcMaster.setApplicant(constructApplicantDetails(masterLetterofCreditFile));
		ilcMaster.setAlternateApplicant(setAlternateApplicantDetails(masterLetterofCreditFile));
		ilcMaster.setBeneficiary(constructBeneficiaryDetails(masterLetterofCreditFile));
		// Amount and currency are passed through as stored strings, with no formatting or
		// rounding.
		ilcMaster.setAmount(new Amount().amount(masterLetterofCreditFile.getLetterOfCredit().getLc_amt()
				.getStringValue()).currency(masterLetterofCreditFile.getLetterOfCredit().getLc_cur_code()
						.getStringValue()));
		// The negative tolerance percent becomes the minimum and the positive becomes the maximum.
		// This is the inverse of the pstv/neg assignment in constructLCCommonObject.
		ilcMaster.setAmountTolerance(setTolerance(
				masterLetterofCreditFile.getLetterOfCredit().getNeg_tol_pct().getValue(),
				masterLetterofCreditFile.getLetterOfCredit().getPstv_tol_pct().getValue()));
		ilcMaster.setConfirmation(setConfirmation(masterLetterofCreditFile,user));
		ilcMaster.setChargeDetail(setChargeDetails(masterLetterofCreditFile,user));
		// A null notice-days, period or revolution count becomes 0. All six values are ignored
		// unless revolving_flag is "Y", so the zeros never reach the response for non-revolving
		// credits.
		ilcMaster.setRevolving(constructRevolvingdetails(masterLetterofCreditFile.
				getLetterOfCredit().getRevolve_frequency().getStringValue(),
				masterLetterofCreditFile.getLetterOfCredit().getNotice_days().getValue() != null ?
						masterLetterofCreditFile.getLetterOfCredit().getNotice_days().getValue().intValue() : 0,
								masterLetterofCreditFile.getLetterOfCredit().getRevolve_period().getValue() != null ?
										masterLetterofCreditFile.getLetterOfCredit().getRevolve_period().getValue().intValue() : 0,
												masterLetterofCreditFile.getLetterOfCredit().getRevolve_time_no().getValue() != null ?
														masterLetterofCreditFile.getLetterOfCredit().getRevolve_time_no().getValue().intValue() : 0,
																masterLetterofCreditFile.getLetterOfCredit().getCumulative_flag().getStringValue(),
																masterLetterofCreditFile.getLetterOfCredit().getRevolving_flag().getStringValue()	));
		ilcMaster.setPaymentDetails(setPaymentDetails(masterLetterofCreditFile,user));
		ilcMaster.setShipment(setShipmentDetails(masterLetterofCreditFile,user.getLanguage()));
		ilcMaster.setIssuingBank(setIssuingBankDetails(masterLetterofCreditFile));
		ilcMaster.setAdvisingBank(setBankDetails(masterLetterofCreditFile.getAdvising_bank()));
		ilcMaster.setAdviseThroughBank(setBankDetails(masterLetterofCreditFile.getAdvise_thru_bank()));
		ilcMaster.setLicense(setLicenseDetails(masterLetterofCreditFile));
		ilcMaster.setNarrative(setNarrativeDetails(masterLetterofCreditFile));
		ilcMaster.setBankInstructions(setBankInstructionDetails(masterLetterofCreditFile));
		ilcMaster.setAttachments(setAtttachments(data));
		return ilcMaster;
	}

	/**
	 * Collects attachment document ids in the order the file service returns them. An empty
	 * metadata list yields an empty id list. Both callers put ref_id into the run-data parameters
	 * before this runs.
	 */
	private Attachments setAtttachments(GTPRunData data) throws GTPException {
		Attachments attachment= new Attachments();
		DocumentList list = fileService.getFileMetaDataList(data);
		List<Documents> docList = list.getItems();
		List<String> docIds = new ArrayList<String>();
		for(Documents doc :docList) {
			docIds.add(doc.getDocId());
		}
		attachment.setDocId(docIds);
		return attachment;
	}

	/**
	 * Builds the confirmation block from either file type. The stored instruction code is
	 * uppercased, decoded for the user's language and passed through addHyphen before the enum
	 * lookup. For any other ProductFile the Confirmation stays empty.
	 */
	private Confirmation setConfirmation(ProductFile productFile, GTPUser user) {
		Confirmation conf = new Confirmation();
		if(productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile  masterLetterofCreditFile =(MasterLetterOfCreditFile)productFile;
			conf.setInstruction(Confirmation.InstructionEnum.fromValue(OpenAPIUtil.addHyphen(
					Localization.getDecode(user.getLanguage(),	"N056",
							masterLetterofCreditFile.getLetterOfCredit().getCfm_inst_code().getStringValue().toUpperCase()))));
			// The requested confirmation party goes through setBankDetails, so its address lines
			// come back HTML-encoded.
			conf.setRequestedConfirmationParty(setBankDetails(masterLetterofCreditFile.getRequested_confirmation_party()));
			conf.setRequestedConfirmationPartyRole(Confirmation.RequestedConfirmationPartyRoleEnum.fromValue(OpenAPIUtil.addHyphen(masterLetterofCreditFile.getLetterOfCredit().getReq_conf_party_flag().getStringValue())));
		}
		if(productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile  letterofCreditFile =(LetterOfCreditFile)productFile;
			conf.setInstruction(Confirmation.InstructionEnum.fromValue(OpenAPIUtil.addHyphen(
					Localization.getDecode(user.getLanguage(),	"N056",
							letterofCreditFile.getLetterOfCredit().getCfm_inst_code().getStringValue().toUpperCase()))));
			conf.setRequestedConfirmationParty(setBankDetails(letterofCreditFile.getRequested_confirmation_party()));
			conf.setRequestedConfirmationPartyRole(Confirmation.RequestedConfirmationPartyRoleEnum.fromValue(OpenAPIUtil.addHyphen(letterofCreditFile.getLetterOfCredit().getReq_conf_party_flag().getStringValue())));
		}

		return conf;
	}

	/**
	 * Both payable-by fields decode their stored code with the same Localization table and user
	 * language, then map it to the enum through addHyphen. A file of another type returns a Charge
	 * with nothing set.
	 */
	private Charge setChargeDetails(ProductFile productFile, GTPUser user) {
		Charge chrg= new Charge();
		if(productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterOfCreditFile= (MasterLetterOfCreditFile) productFile; 
			chrg.setIssuanceChargesPayableBy(Charge.IssuanceChargesPayableByEnum.fromValue(	
					OpenAPIUtil.addHyphen(Localization.getDecode(user.getLanguage(), "N017", 
							masterLetterOfCreditFile.getLetterOfCredit().getOpen_chrg_brn_by_code().getStringValue() ))));
			chrg.setOverseasChargesPayableBy(Charge.OverseasChargesPayableByEnum.fromValue(	
					OpenAPIUtil.addHyphen(Localization.getDecode(user.getLanguage(), "N017", 
							masterLetterOfCreditFile.getLetterOfCredit().getCorr_chrg_brn_by_code().getStringValue()))));
		}
		if(productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterOfCreditFile = (LetterOfCreditFile) productFile;
			chrg.setIssuanceChargesPayableBy(Charge.IssuanceChargesPayableByEnum.fromValue(	
					OpenAPIUtil.addHyphen(Localization.getDecode(user.getLanguage(), "N017", 
							letterOfCreditFile.getLetterOfCredit().getOpen_chrg_brn_by_code().getStringValue() ))));
			chrg.setOverseasChargesPayableBy(Charge.OverseasChargesPayableByEnum.fromValue(	
					OpenAPIUtil.addHyphen(Localization.getDecode(user.getLanguage(), "N017", 
							letterOfCreditFile.getLetterOfCredit().getCorr_chrg_brn_by_code().getStringValue()))));
		}	
		return chrg;
	}

	/**
	 * Produces one License per linked license, in link order, carrying the link's ref id and
	 * allocated amount as strings. Items are set only for the two letter of credit file types. Any
	 * other ProductFile yields a LicenseDetails whose item list was never set.
	 */
	private LicenseDetails setLicenseDetails(ProductFile productFile) {
		LicenseDetails licenseDetails = new LicenseDetails();
		if(productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterOfCreditFile = (MasterLetterOfCreditFile) productFile;
			List<License> licenses = new ArrayList<License>();
			List<MasterProductLicenseLink> ls = masterLetterOfCreditFile.getListOfLicenses();
			for (MasterProductLicenseLink mpll : ls) {						
				License license = new License();
				license.setLicenseId(mpll.getRef_id().getStringValue());
				license.setAllocatedAmount((mpll.getLs_allocated_amt().getStringValue())); 
				licenses.add(license);
			}
			licenseDetails.setItems(licenses);
		}
		if(productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterOfCreditFile = (LetterOfCreditFile) productFile;
			List<License> licenses = new ArrayList<License>();
			List<ProductLicenseLink> ls = letterOfCreditFile.getListOfLicenses();
			for (ProductLicenseLink pll : ls) {						
				License license = new License();
				license.setLicenseId(pll.getRef_id().getStringValue());
				license.setAllocatedAmount((pll.getLs_allocated_amt().getStringValue())); 
				licenses.add(license);
			}
			licenseDetails.setItems(licenses);
			return licenseDetails;
		}
		return licenseDetails;
	}

	/**
	 * The whole block is filled only when revolvingFlag is exactly "Y". Otherwise an empty
	 * Revolving comes back. Frequency uses Enum.valueOf, so a blank value gives null and a
	 * non-blank value that is not an exact constant name throws IllegalArgumentException. For
	 * example, cumulative "N" with noticeDays 5 gives cumulative false and noticeDays 5.
	 */
	public Revolving constructRevolvingdetails(String frequency,int noticeDays,int period,int number,String cumulative, String revolvingFlag) {
		Revolving revolvingObject = new Revolving();
		if ("Y".equals(revolvingFlag)) {
			revolvingObject.setFrequency(StringUtils.isNotBlank(frequency)  ? Revolving.FrequencyEnum.valueOf(frequency) : null);
			revolvingObject.setCumulative("Y".equals(cumulative));
			revolvingObject.setNoticeDays(noticeDays);
			revolvingObject.setRevolutions(number);
			revolvingObject.setPeriod(period);
		}
		return revolvingObject;
	}

	/**
	 * Copies the fee and principal account numbers into Account objects. It is the read-side
	 * counterpart of the bank-instructions section in constructLCCommonObject.
	 */
	private BankInstructions setBankInstructionDetails(ProductFile productFile) {
		BankInstructions bankInstructions = new BankInstructions();
		if(productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile) productFile;
			bankInstructions.setFeeAccount(new Account().number(masterLetterofCreditFile.
					getLetterOfCredit().getFee_act_no().getValue()));
			bankInstructions.setPrincipalAccount(new Account().number(masterLetterofCreditFile.
					getLetterOfCredit().getPrincipal_act_no().getValue()));
		}
		if(productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterofCreditFile = (LetterOfCreditFile) productFile;
			bankInstructions.setFeeAccount(new Account().number(letterofCreditFile.getLetterOfCredit().getFee_act_no().getStringValue()));
			bankInstructions.setPrincipalAccount(new Account().number(letterofCreditFile.getLetterOfCredit().getPrincipal_act_no().getStringValue()));
		}
		return bankInstructions;
	}

	/**
	 * The issuers reference is read from applicant_reference, which is the field
	 * constructLCCommonObject writes from IssuingBank.issuersReference.
	 */
	private IssuingBank setIssuingBankDetails(ProductFile productFile) {
		IssuingBank issuingBank= new IssuingBank();
		if(productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile) productFile;
			issuingBank.setBankShortName(masterLetterofCreditFile.getIssuing_bank().getAbbv_name().getStringValue());
			issuingBank.setIssuersReference(masterLetterofCreditFile.getLetterOfCredit().getApplicant_reference().getStringValue());
		}
		if(productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterofCreditFile = (LetterOfCreditFile) productFile;
			issuingBank.setBankShortName(letterofCreditFile.getIssuing_bank().getAbbv_name().getStringValue());
			issuingBank.setIssuersReference(letterofCreditFile.getLetterOfCredit().getApplicant_reference().getStringValue());
		}
		return issuingBank;
	}

	/**
	 * Converts shipment fields for either file type, formatting the last shipment date as
	 * yyyy-MM-dd in the user's language. Partial shipment and inco terms are mapped only when
	 * non-blank. On the write side, enum text has its hyphens replaced with whitespace, and here
	 * whitespace is stripped again before the lookup.
	 */
	private Shipment setShipmentDetails(ProductFile productFile, String strLanguage ) {
		Shipment shipment= new Shipment();
		if(productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile) productFile;
			shipment.setFrom(masterLetterofCreditFile.getLetterOfCredit().getShip_from().getStringValue());
			shipment.setPortOfLoading(masterLetterofCreditFile.getLetterOfCredit().getShip_loading().getStringValue());
			shipment.setPortOfDischarge(masterLetterofCreditFile.getLetterOfCredit().getShip_discharge().getStringValue());
			shipment.setTo(masterLetterofCreditFile.getLetterOfCredit().getShip_to().getStringValue());
			shipment.setIncoPlace(masterLetterofCreditFile.getLetterOfCredit().getInco_place().getStringValue());
			shipment.setDate(ConvertTools.timestampToPatternString(masterLetterofCreditFile.getLetterOfCredit().getLast_ship_date().getValue(), strLanguage, API_DATE_FORMAT));
			// The stored value is uppercased and stripped of whitespace before
			// PartialShipmentEnum.fromValue, so spacing and case in the stored text do not affect
			// the match.
			if (StringUtils.isNotBlank(masterLetterofCreditFile.getLetterOfCredit().getPart_ship_detl().getValue())) {
				shipment.setPartialShipment(Shipment.PartialShipmentEnum.fromValue(OpenAPIUtil.removeWhiteSpace(masterLetterofCreditFile.getLetterOfCredit().getPart_ship_detl().getValue().toUpperCase())));
			}
			// Unlike partial shipment, the transhipment value goes to fromValue exactly as stored,
			// with no case or whitespace change.
			shipment.setTranshipment(Shipment.TranshipmentEnum.fromValue(masterLetterofCreditFile.getLetterOfCredit().getTran_ship_detl().getStringValue()));
			if (StringUtils.isNotBlank(masterLetterofCreditFile.getLetterOfCredit().getInco_term().getValue())) {
				// The inco term is decoded to a label for the user's language and uppercased to
				// form the API value.
				shipment.setIncoTerms(Localization.getDecode(strLanguage, "N056", masterLetterofCreditFile.getLetterOfCredit().getInco_term().getValue()).toUpperCase());
			}
			shipment.setPeriod(masterLetterofCreditFile.getNarrative_shipment_period().getText().getStringValue());
		}
		if(productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterOfCreditFile = (LetterOfCreditFile) productFile;
			shipment.setFrom(letterOfCreditFile.getLetterOfCredit().getShip_from().getStringValue());
			shipment.setPortOfLoading(letterOfCreditFile.getLetterOfCredit().getShip_loading().getStringValue());
			shipment.setPortOfDischarge(letterOfCreditFile.getLetterOfCredit().getShip_discharge().getStringValue());
			shipment.setTo(letterOfCreditFile.getLetterOfCredit().getShip_to().getStringValue());
			shipment.setIncoPlace(letterOfCreditFile.getLetterOfCredit().getInco_place().getStringValue());
			shipment.setDate(ConvertTools.timestampToPatternString(letterOfCreditFile.getLetterOfCredit().getLast_ship_date().getValue(), strLanguage, API_DATE_FORMAT));
			if (StringUtils.isNotBlank(letterOfCreditFile.getLetterOfCredit().getPart_ship_detl().getValue())) {
				shipment.setPartialShipment(Shipment.PartialShipmentEnum.fromValue(OpenAPIUtil.removeWhiteSpace(letterOfCreditFile.getLetterOfCredit().getPart_ship_detl().getValue().toUpperCase())));
			}
			shipment.setTranshipment(Shipment.TranshipmentEnum.fromValue(letterOfCreditFile.getLetterOfCredit().getTran_ship_detl().getStringValue()));
			if (StringUtils.isNotBlank(letterOfCreditFile.getLetterOfCredit().getInco_term().getValue())) {
				shipment.setIncoTerms(Localization.getDecode(strLanguage, "N056", letterOfCreditFile.getLetterOfCredit().getInco_term().getValue()).toUpperCase());
			}
			shipment.setPeriod(letterOfCreditFile.getNarrative_shipment_period().getText().getStringValue());
		}
		return shipment;
	}

	/**
	 * Builds payment details for either file type. The branches differ in how credit-available-by
	 * is decoded: the master branch uses addHyphen directly, and the transaction branch goes
	 * through creditAvlBy. Tenor always comes from setTenorDetails.
	 */
	private PaymentDetails setPaymentDetails(ProductFile productFile,GTPUser user) {
		PaymentDetails  paymentDetails = new PaymentDetails();
		if(productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile)productFile;

			String roleCode = masterLetterofCreditFile.getCredit_available_with_bank().getRole_code().getStringValue();
			// Role code "04" is mapped straight to OTHER without a Localization decode. Any other
			// code is uppercased, decoded and hyphenated before the enum lookup.
			if("04".equals(roleCode))
				paymentDetails.setCreditAvailableWith(PaymentDetails.CreditAvailableWithEnum.OTHER);
			else
				paymentDetails.setCreditAvailableWith(PaymentDetails.CreditAvailableWithEnum.
						fromValue(OpenAPIUtil.addHyphen(Localization.getDecode(user.getLanguage(), "N008", roleCode.toUpperCase()))));


			paymentDetails.setBankName(masterLetterofCreditFile.getCredit_available_with_bank().getName().toString() );
			paymentDetails.setAddress( setAddress(masterLetterofCreditFile.getCredit_available_with_bank().getAddress_line_1().toString(),
					masterLetterofCreditFile.getCredit_available_with_bank().getAddress_line_2().getStringValue(),
					masterLetterofCreditFile.getCredit_available_with_bank().getDom().getStringValue(),
					masterLetterofCreditFile.getCredit_available_with_bank().getAddress_line_4().getStringValue()
					));
			paymentDetails.setCreditAvailableBy(PaymentDetails.CreditAvailableByEnum.
					fromValue(OpenAPIUtil.addHyphen(Localization.getDecode(user.getLanguage(), 
							"N053", masterLetterofCreditFile.getLetterOfCredit().getCr_avl_by_code().getStringValue()))));
			
				paymentDetails.setTenor(
					setTenorDetails(masterLetterofCreditFile,user.getLanguage()));
			// "05" is the code creditAvailableByMap assigns to MIXED_PAYMENT. Only then is
			// draft_term exposed as mixedPayDetail.
			if("05".equals(masterLetterofCreditFile.getLetterOfCredit().getCr_avl_by_code().getStringValue()))
				paymentDetails.setMixedPayDetail(masterLetterofCreditFile.getLetterOfCredit().getDraft_term().toString());

			// The drawee name becomes a DraftsDrawnOnEnum only when it is non-blank. The raw name
			// is always copied into draftsDrawnOnBank as well.
			if(StringUtils.isNotBlank(masterLetterofCreditFile.getDrawee_details_bank().getName().getStringValue()))
				paymentDetails.setDraftsDrawnOn(PaymentDetails.DraftsDrawnOnEnum
						.fromValue(OpenAPIUtil.addHyphen(masterLetterofCreditFile.getDrawee_details_bank().getName().getStringValue())));

			paymentDetails.setDraftsDrawnOnBank(masterLetterofCreditFile.getDrawee_details_bank().getName().getStringValue());
		}
		if(productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterOfCreditFile = (LetterOfCreditFile)productFile;
			String roleCode = letterOfCreditFile.getCredit_available_with_bank().getRole_code().getStringValue();
			if("04".equals(roleCode))
				paymentDetails.setCreditAvailableWith(PaymentDetails.CreditAvailableWithEnum.OTHER);
			else
				paymentDetails.setCreditAvailableWith(PaymentDetails.CreditAvailableWithEnum.
						fromValue(OpenAPIUtil.addHyphen(Localization.getDecode(user.getLanguage(), "N008", roleCode.toUpperCase()))));

			paymentDetails.setBankName(letterOfCreditFile.getCredit_available_with_bank().getName().toString() );
			paymentDetails.setAddress( setAddress(letterOfCreditFile.getCredit_available_with_bank().getAddress_line_1().toString(),
					letterOfCreditFile.getCredit_available_with_bank().getAddress_line_2().getStringValue(),
					letterOfCreditFile.getCredit_available_with_bank().getDom().getStringValue(),
					letterOfCreditFile.getCredit_available_with_bank().getAddress_line_4().getStringValue()
					));
			
				// This branch routes the decoded label through creditAvlBy, so a decode of exactly
				// "Payment" becomes "SIGHT-PAYMENT" before the enum lookup.
				paymentDetails.setCreditAvailableBy(PaymentDetails.CreditAvailableByEnum.fromValue(creditAvlBy(	
					Localization.getDecode(user.getLanguage(), 
							"N053", letterOfCreditFile.getLetterOfCredit().getCr_avl_by_code().getStringValue()))));
			
			paymentDetails.setTenor(
					setTenorDetails(letterOfCreditFile,user.getLanguage()));
			if("05".equals(letterOfCreditFile.getLetterOfCredit().getCr_avl_by_code().getStringValue()))
				paymentDetails.setMixedPayDetail(letterOfCreditFile.getLetterOfCredit().getDraft_term().toString());
			if(StringUtils.isNotBlank(letterOfCreditFile.getDrawee_details_bank().getName().getStringValue()))
				paymentDetails.setDraftsDrawnOn(PaymentDetails.DraftsDrawnOnEnum
						.fromValue(OpenAPIUtil.addHyphen(letterOfCreditFile.getDrawee_details_bank().getName().getStringValue())));

			paymentDetails.setDraftsDrawnOnBank(letterOfCreditFile.getDrawee_details_bank().getName().getStringValue());
		}

		return paymentDetails;
	}

	/**
	 * Rewrites the decoded label "Payment" to SIGHT-PAYMENT. Any other value, including an empty
	 * one, goes through addHyphen unchanged otherwise.
	 */
	private String creditAvlBy (String value) {
		if (StringUtils.isNotEmpty(value) && value.equals("Payment"))
			return SIGHTPAYMENT;
		return OpenAPIUtil.addHyphen(value);
	}

	/**
	 * Builds tenor details for either file type. The master branch treats any non-blank fromAfter
	 * other than "F" as AFTER. The transaction branch sets AFTER only for "A" and leaves it unset
	 * for other values. Tenor days are parsed with Integer.parseInt, so a non-numeric stored value
	 * throws NumberFormatException.
	 */
	private Tenor setTenorDetails(ProductFile productFile,String strLanguage) {
		Tenor tenor = new Tenor();
		if(productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterOfCreditFile = (MasterLetterOfCreditFile)productFile;
			tenor.setFrequency((Tenor.FrequencyEnum.fromValue(masterLetterOfCreditFile.getLetterOfCredit().getTenor_period().getStringValue())));
			if (StringUtils.isNotBlank(masterLetterOfCreditFile.getLetterOfCredit().getTenor_from_after().getStringValue()) 
					&&  masterLetterOfCreditFile.getLetterOfCredit().getTenor_from_after().getStringValue().equals("F"))
				tenor.setFromAfter(Tenor.FromAfterEnum.FROM);
			else if (StringUtils.isNotBlank(masterLetterOfCreditFile.getLetterOfCredit().getTenor_from_after().getStringValue()))
				tenor.setFromAfter(Tenor.FromAfterEnum.AFTER);
			tenor.setMaturityDate(ConvertTools.timestampToPatternString(masterLetterOfCreditFile.getLetterOfCredit().getTenor_maturity_date().getValue(), strLanguage, API_DATE_FORMAT));
			tenor.setNarrative(masterLetterOfCreditFile.getLetterOfCredit().getTenor_type_details().getStringValue());
			if(StringUtils.isNotBlank(masterLetterOfCreditFile.getLetterOfCredit().getTenor_days().getStringValue()))
				tenor.setPeriod(Integer.parseInt(masterLetterOfCreditFile.getLetterOfCredit().getTenor_days().getStringValue()));
			// Tenor type "01" is the code constructLCCommonObject writes when sight equals
			// SIGHT-PAYMENT. Any other type gives an empty sight string.
			tenor.setSight(("01".equals(masterLetterOfCreditFile.getLetterOfCredit().getTenor_type().getStringValue())? SIGHTPAYMENT : ""));
			if(StringUtils.isNotBlank(masterLetterOfCreditFile.getLetterOfCredit().getTenor_days_type().getStringValue()))
				tenor.setStart(setStartEnum(masterLetterOfCreditFile.getLetterOfCredit().getTenor_days_type().getStringValue()));
		}
		if(productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterOfCreditFile = (LetterOfCreditFile)productFile;
			tenor.setFrequency((Tenor.FrequencyEnum.fromValue(letterOfCreditFile.getLetterOfCredit().getTenor_period().getStringValue())));
			if (StringUtils.isNotBlank(letterOfCreditFile.getLetterOfCredit().getTenor_from_after().getStringValue()) 
					&&  letterOfCreditFile.getLetterOfCredit().getTenor_from_after().getStringValue().equals("F"))
				tenor.setFromAfter(Tenor.FromAfterEnum.FROM);
			else if (StringUtils.isNotBlank(letterOfCreditFile.getLetterOfCredit().getTenor_from_after().getStringValue()) &&
					letterOfCreditFile.getLetterOfCredit().getTenor_from_after().getStringValue().equals("A"))
				tenor.setFromAfter(Tenor.FromAfterEnum.AFTER);
			tenor.setMaturityDate(ConvertTools.timestampToPatternString(letterOfCreditFile.getLetterOfCredit().getTenor_maturity_date().getValue(), strLanguage, API_DATE_FORMAT));
			tenor.setNarrative(letterOfCreditFile.getLetterOfCredit().getTenor_type_details().getStringValue());
			if(StringUtils.isNotBlank(letterOfCreditFile.getLetterOfCredit().getTenor_days().getStringValue()))
				tenor.setPeriod(Integer.parseInt(letterOfCreditFile.getLetterOfCredit().getTenor_days().getStringValue()));
			tenor.setSight(("01".equals(letterOfCreditFile.getLetterOfCredit().getTenor_type().getStringValue()))? SIGHTPAYMENT : "");
			if(StringUtils.isNotBlank(letterOfCreditFile.getLetterOfCredit().getTenor_days_type().getStringValue()))
				tenor.setStart(setStartEnum(letterOfCreditFile.getLetterOfCredit().getTenor_days_type().getStringValue()));
		}
		return tenor;
	}

	/**
	 * Maps the stored tenor start code "01" to "08" onto the enum, and any other code becomes
	 * OTHER. It is the inverse of fromStartEnum: "04" becomes BILL_OF_LADING here and
	 * BILL_OF_LADING becomes "04" there. A null argument would throw on the string switch, so
	 * callers check for a non-blank value first.
	 */
	private Tenor.StartEnum setStartEnum(String startEnumType){
		    switch(startEnumType) {
		    case "01" :return  Tenor.StartEnum.AIR_WAYBILL;
		    case "02" :return  Tenor.StartEnum.ARRIVAL_OF_GOODS;
		    case "03" :return  Tenor.StartEnum.BILL_OF_EXCHANGE;
		    case "04" :return  Tenor.StartEnum.BILL_OF_LADING;
		    case "05" :return  Tenor.StartEnum.INVOICE;
		    case "06" :return  Tenor.StartEnum.SHIPMENT_DATE;
		    case "07" :return  Tenor.StartEnum.SIGHT;
		    case "08" :return  Tenor.StartEnum.ARRIVAL_AND_INSPECTION_OF_GOODS;
		    default    :return  Tenor.StartEnum.OTHER;
		    }
		
	}
	/**
	 * Revolving and standby are true only for a stored "Y". Transferable is true only when
	 * ntrf_flag is "N", mirroring the inversion in constructLCCommonObject. A null or any other
	 * flag gives false.
	 */
	private LcTypes setLcTypeDetails(ProductFile productFile) {
		LcTypes lcTypes = new LcTypes();
		if(productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterOfCreditFile =(MasterLetterOfCreditFile)productFile;
			lcTypes.setRevolving("Y".equals(masterLetterOfCreditFile.getLetterOfCredit().getRevolving_flag().getValue()));
			lcTypes.setStandbyLC("Y".equals(masterLetterOfCreditFile.getLetterOfCredit().getStnd_by_lc_flag().getValue()));		
			lcTypes.setTransferable("N".equals(masterLetterOfCreditFile.getLetterOfCredit().getNtrf_flag().getValue()));
		}
		if(productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterOfCreditFile =(LetterOfCreditFile)productFile;
			lcTypes.setRevolving("Y".equals(letterOfCreditFile.getLetterOfCredit().getRevolving_flag().getValue()));
			lcTypes.setStandbyLC("Y".equals(letterOfCreditFile.getLetterOfCredit().getStnd_by_lc_flag().getValue()));		
			lcTypes.setTransferable("N".equals(letterOfCreditFile.getLetterOfCredit().getNtrf_flag().getValue()));
		}
		return lcTypes;
	}

	/**
	 * Accepts either bank element type. A null or any other ElementProduct yields a Bank with no
	 * fields set. Name, short name and BIC are copied raw, and the four address lines are
	 * HTML-encoded through setAddress.
	 */
	public Bank setBankDetails( ElementProduct product) {
		Bank bank = new Bank();
		if(product instanceof	MasterBank ) {
			MasterBank masterBank = (MasterBank) product;
			bank.setName(masterBank.getName().getStringValue());
			bank.setShortName(masterBank.getAbbv_name().getStringValue());
			bank.setBicCode(masterBank.getIso_code().getStringValue());
			bank.setAddress(setAddress(masterBank.getAddress_line_1().getStringValue(), masterBank.getAddress_line_2().getStringValue(), masterBank.getDom().getStringValue(), masterBank.getAddress_line_4().getStringValue()));
		}
		if(product instanceof	com.oblatro.portal.product.common.Bank ) {
			com.oblatro.portal.product.common.Bank lcbank = (com.oblatro.portal.product.common.Bank) product;
			bank.setName(lcbank.getName().getStringValue());
			bank.setShortName(lcbank.getAbbv_name().getStringValue());
			bank.setBicCode(lcbank.getIso_code().getStringValue());
			bank.setAddress(setAddress(lcbank.getAddress_line_1().getStringValue(), lcbank.getAddress_line_2().getStringValue(), lcbank.getDom().getStringValue(), lcbank.getAddress_line_4().getStringValue()));
		}
		return bank;
	}
	private Applicant constructApplicantDetails(ProductFile productFile) {
		Applicant applicant = new Applicant();  
		if (productFile instanceof MasterLetterOfCreditFile){
			MasterLetterOfCreditFile masterLetterofCreditFile = (	MasterLetterOfCreditFile) productFile ;
			applicant.setEntity(masterLetterofCreditFile.getEntity().getStringValue());
			applicant.setName(masterLetterofCreditFile.getLetterOfCredit().getApplicant_name().
					getStringValue());
			applicant.setAddress(setAddress(
					masterLetterofCreditFile.getLetterOfCredit().getApplicant_address_line_1().getStringValue(),
					masterLetterofCreditFile.getLetterOfCredit().getApplicant_address_line_2().getStringValue(),
					masterLetterofCreditFile.getLetterOfCredit().getApplicant_dom().getStringValue(),
					masterLetterofCreditFile.getLetterOfCredit().getApplicant_address_line_4().getStringValue()));
		}
		if (productFile instanceof LetterOfCreditFile){
			LetterOfCreditFile letterofCreditFile = (	LetterOfCreditFile) productFile ;
			applicant.setEntity(letterofCreditFile.getEntity().getStringValue());
			applicant.setName(letterofCreditFile.getLetterOfCredit().getApplicant_name().
					getStringValue());
			applicant.setAddress(setAddress(
					letterofCreditFile.getLetterOfCredit().getApplicant_address_line_1().getStringValue(),
					letterofCreditFile.getLetterOfCredit().getApplicant_address_line_2().getStringValue(),
					letterofCreditFile.getLetterOfCredit().getApplicant_dom().getStringValue(),
					letterofCreditFile.getLetterOfCredit().getApplicant_address_line_4().getStringValue()));
		}
		return applicant;
	}

	/**
	 * The goods, documents, additional conditions and special payment conditions are stored in
	 * issuance-wrapped form, so getDataList extracts their first text entry. Additional amount,
	 * presentation period text and other information are copied as stored.
	 */
	private Narrative setNarrativeDetails(ProductFile productFile) {
		Narrative narrative = new Narrative();
		if (productFile instanceof MasterLetterOfCreditFile){
			MasterLetterOfCreditFile masterFile = (MasterLetterOfCreditFile) productFile;
			narrative.setAdditionalAmount(masterFile.getNarrative_additional_amount().getText().getValue());
			narrative.setAdditionalConditions(getDataList(masterFile.getNarrative_additional_instructions().getText().getValue()));
			narrative.setDocumentsRequired( getDataList(masterFile.getNarrative_documents_required().getText().getValue()));
			narrative.setGoodsDescription( getDataList(masterFile.getNarrative_goods().getText().getValue()));
			narrative.setPresentationPeriod(new PresentationPeriod().
					narrativeText(masterFile.getNarrative_period_presentation().getText().getValue()).
					days(masterFile.getLetterOfCredit().getPeriod_presentation_days().getValue()));
			narrative.setSpecialPaymentConditionsForBeneficiary(getDataList(
					masterFile.getNarrative_special_beneficiary().getText().getValue()
					));
			narrative.setOtherInformation(masterFile.getFree_format_text().getText().getValue());
		}
		if (productFile instanceof LetterOfCreditFile){
			LetterOfCreditFile  letterofCreditFile= (LetterOfCreditFile) productFile;
			narrative.setAdditionalAmount(letterofCreditFile.getNarrative_additional_amount().getText().getValue());
			narrative.setAdditionalConditions( getDataList(letterofCreditFile.getNarrative_additional_instructions().getText().getValue()));
			narrative.setDocumentsRequired( getDataList(letterofCreditFile.getNarrative_documents_required().getText().getValue()));
			narrative.setGoodsDescription( getDataList(letterofCreditFile.getNarrative_goods().getText().getValue()));
			narrative.setPresentationPeriod(new PresentationPeriod().
					narrativeText(letterofCreditFile.getNarrative_period_presentation().getText().getValue()).
					days(letterofCreditFile.getLetterOfCredit().getPeriod_presentation_days().getValue()));
			narrative.setSpecialPaymentConditionsForBeneficiary(getDataList(letterofCreditFile.getNarrative_special_beneficiary().getText().getValue()));
			narrative.setOtherInformation(letterofCreditFile.getFree_format_text().getText().getValue());
		}
		return narrative;
	}

	/**
	 * Wraps the stored value in a root element so it parses as one document, then returns the
	 * first text found at issuance/data/datum/text. For example, a value holding one datum with
	 * text "Steel" returns "Steel". Blank input, no match or a parse failure all return "", and
	 * the exception is logged.
	 */
	public String getDataList(String strValue){
		String strData = "";
		if(StringUtils.isNotBlank(strValue)){
			String wellFormedXML  =  new StringBuilder("<root>").append(strValue).append("</root>").toString();
			try
			{
				Document doc = XMLUtils.parse(wellFormedXML);
				List<String> issueDataList = Utils.extractListofXmlTagValueFromXPath(doc,"//issuance/data/datum/text/text()"); 
				if(issueDataList !=null && !issueDataList.isEmpty())
				{
					strData = issueDataList.get(0);
				}
			}catch(Exception e)
			{
				LOG.error("Exception Caught in getDataList()",e);
			}
		}
		return strData;
	}

	/**
	 * The beneficiary reference is HTML-encoded as well as the address. Name, country and short
	 * name are copied raw.
	 */
	private Beneficiary constructBeneficiaryDetails(ProductFile productFile) {
		Beneficiary beneficiaryDetailsObject = new Beneficiary();

		if (productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile)productFile;
			beneficiaryDetailsObject.setName(masterLetterofCreditFile.getLetterOfCredit().getBeneficiary_name().getStringValue());
			beneficiaryDetailsObject.setAddress(setAddress(
					masterLetterofCreditFile.getLetterOfCredit().getBeneficiary_address_line_1().getStringValue(),
					masterLetterofCreditFile.getLetterOfCredit().getBeneficiary_address_line_2().getStringValue(), 
					masterLetterofCreditFile.getLetterOfCredit().getBeneficiary_dom().getStringValue(), 
					masterLetterofCreditFile.getLetterOfCredit().getBeneficiary_address_line_4().getStringValue()));
			beneficiaryDetailsObject.setCountry(masterLetterofCreditFile.getLetterOfCredit().getBeneficiary_country().getStringValue());
			beneficiaryDetailsObject.setReference(SecurityUtils.encodeHTML(masterLetterofCreditFile.getLetterOfCredit().getBeneficiary_reference().getStringValue()));
			beneficiaryDetailsObject.setShortName(masterLetterofCreditFile.getLetterOfCredit().getBeneficiary_abbv_name().getStringValue());
		}
		if (productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile  letterofCreditFile =(LetterOfCreditFile)productFile;
			beneficiaryDetailsObject.setName(letterofCreditFile.getLetterOfCredit().getBeneficiary_name().getStringValue());
			beneficiaryDetailsObject.setAddress(setAddress(
					letterofCreditFile.getLetterOfCredit().getBeneficiary_address_line_1().getStringValue(),
					letterofCreditFile.getLetterOfCredit().getBeneficiary_address_line_2().getStringValue(), 
					letterofCreditFile.getLetterOfCredit().getBeneficiary_dom().getStringValue(), 
					letterofCreditFile.getLetterOfCredit().getBeneficiary_address_line_4().getStringValue()));
			beneficiaryDetailsObject.setCountry(letterofCreditFile.getLetterOfCredit().getBeneficiary_country().getStringValue());
			beneficiaryDetailsObject.setReference(SecurityUtils.encodeHTML(letterofCreditFile.getLetterOfCredit().getBeneficiary_reference().getStringValue()));
			beneficiaryDetailsObject.setShortName(letterofCreditFile.getLetterOfCredit().getBeneficiary_abbv_name().getStringValue());
		}
		return beneficiaryDetailsObject;
	}

	public Address setAddress(String addressLine1, String addressLine2, String addressLine3, String addressLine4) {
		Address address = new Address();
		address.setLine1(SecurityUtils.encodeHTML(addressLine1));
		address.setLine2(SecurityUtils.encodeHTML(addressLine2));
		address.setLine3(SecurityUtils.encodeHTML(addressLine3));
		address.setLine4(SecurityUtils.encodeHTML(addressLine4));
		return address;
	}

	/**
	 * The expiry date uses the API pattern, the expiry place is HTML-encoded, and the advice send
	 * mode is decoded and uppercased into IssueByEnum. The sender reference comes from
	 * cust_ref_id.
	 */
	private LcDetails constructLcDetails(ProductFile productFile, String language) {
		LcDetails  lcDetails = new LcDetails();

		if (productFile instanceof MasterLetterOfCreditFile) {

			MasterLetterOfCreditFile masterLetterofCreditFile =(MasterLetterOfCreditFile)productFile;
			lcDetails.setExpiryDate(ConvertTools.timestampToPatternString(masterLetterofCreditFile.getLetterOfCredit().getExp_date().getValue(), language, API_DATE_FORMAT));
			lcDetails.setExpiryPlace(SecurityUtils.encodeHTML(masterLetterofCreditFile.getLetterOfCredit().getExpiry_place().getStringValue()));
			lcDetails.setIssueBy(LcDetails.IssueByEnum.fromValue(Localization.getDecode(language, "N018", masterLetterofCreditFile.getLetterOfCredit().getAdv_send_mode().getStringValue()).toUpperCase()));
			lcDetails.setApplicableRule(setApplicableRules(masterLetterofCreditFile,language));
			lcDetails.setSenderReference(masterLetterofCreditFile.getLetterOfCredit().getCust_ref_id().toString());
		}
		if (productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterofCreditFile =(LetterOfCreditFile)productFile;
			lcDetails.setExpiryDate(ConvertTools.timestampToPatternString(letterofCreditFile.getLetterOfCredit().getExp_date().getValue(), language, API_DATE_FORMAT));
			lcDetails.setExpiryPlace(SecurityUtils.encodeHTML(letterofCreditFile.getLetterOfCredit().getExpiry_place().getStringValue()));
			lcDetails.setIssueBy(LcDetails.IssueByEnum.fromValue(Localization.getDecode(language, "N018", letterofCreditFile.getLetterOfCredit().getAdv_send_mode().getStringValue()).toUpperCase()));
			lcDetails.setSenderReference(letterofCreditFile.getLetterOfCredit().getCust_ref_id().toString());
			lcDetails.setApplicableRule(setApplicableRules(letterofCreditFile,language));
		}
		return lcDetails;
	}

	/**
	 * The stored rule code is decoded for the language and hyphenated before the IdEnum lookup.
	 * The free-text rule narrative is copied alongside it.
	 */
	private ApplicableRule setApplicableRules(ProductFile productFile,String language){
		ApplicableRule rules = new ApplicableRule();
		if (productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterofCreditFile =(MasterLetterOfCreditFile)productFile;
			rules.setId(ApplicableRule.IdEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode(language, "N065", masterLetterofCreditFile.getLetterOfCredit().getApplicable_rules().getStringValue()))));
			rules.setNarrative(masterLetterofCreditFile.getLetterOfCredit().getApplicable_rules_text().getStringValue());
		}
		if (productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterofCreditFile =(LetterOfCreditFile)productFile;
			rules.setId(ApplicableRule.IdEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode(language, "N065", letterofCreditFile.getLetterOfCredit().getApplicable_rules().getStringValue()))));
			rules.setNarrative(letterofCreditFile.getLetterOfCredit().getApplicable_rules_text().getStringValue());
		}
		return rules;
	}

	private AlternateApplicantDetails setAlternateApplicantDetails(ProductFile productFile)
	{
		AlternateApplicantDetails alternateApplicant = new AlternateApplicantDetails();
		if (productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterofCreditFile =(MasterLetterOfCreditFile)productFile;
			alternateApplicant.setName(masterLetterofCreditFile.getLetterOfCredit().getAlt_applicant_name().toString());
			alternateApplicant.setLine1(masterLetterofCreditFile.getLetterOfCredit().getAlt_applicant_address_line_1().toString());
			alternateApplicant.setLine2(masterLetterofCreditFile.getLetterOfCredit().getAlt_applicant_address_line_2().getStringValue());
			alternateApplicant.setLine3(masterLetterofCreditFile.getLetterOfCredit().getAlt_applicant_dom().getStringValue());
			alternateApplicant.setLine4(masterLetterofCreditFile.getLetterOfCredit().getAlt_applicant_address_line_4().getStringValue());
			alternateApplicant.setCountry(masterLetterofCreditFile.getLetterOfCredit().getAlt_applicant_country().getStringValue());
		}
		if (productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterofCreditFile =(LetterOfCreditFile)productFile;
			alternateApplicant.setName(letterofCreditFile.getLetterOfCredit().getAlt_applicant_name().toString());
			alternateApplicant.setLine1(letterofCreditFile.getLetterOfCredit().getAlt_applicant_address_line_1().toString());
			alternateApplicant.setLine2(letterofCreditFile.getLetterOfCredit().getAlt_applicant_address_line_2().getStringValue());
			alternateApplicant.setLine3(letterofCreditFile.getLetterOfCredit().getAlt_applicant_dom().getStringValue());
			alternateApplicant.setLine4(letterofCreditFile.getLetterOfCredit().getAlt_applicant_address_line_4().getStringValue());
			alternateApplicant.setCountry(letterofCreditFile.getLetterOfCredit().getAlt_applicant_country().getStringValue());
		}
		return alternateApplicant;
	}

	/**
	 * Null percentages are passed through unchanged. For example, a negative tolerance of 5 and a
	 * positive tolerance of 10 give min 5 and max 10.
	 */
	public Tolerance setTolerance(Integer minAmount ,Integer maxAmount)
	{
		Tolerance tolerance = new Tolerance();
		tolerance.setMaxPercentAmountTolerance(maxAmount);
		tolerance.setMinPercentAmountTolerance(minAmount);
		return tolerance;
	}

	/**
	 * Application and issue dates are formatted for the user. The product status code is decoded
	 * and then compacted by removeWhiteSpace.
	 */
	private GeneralDetailsMaster setGeneralDetails(MasterLetterOfCreditFile masterLetterOfCreditFile, GTPUser user) {
		GeneralDetailsMaster generalDetailsMaster = new GeneralDetailsMaster();
		generalDetailsMaster.setApplicationDate(ConvertTools.timestampToPatternString(masterLetterOfCreditFile.getAppl_date().getValue(), user.getLanguage(), API_DATE_FORMAT));
		generalDetailsMaster.setBankReference(masterLetterOfCreditFile.getLetterOfCredit().getBo_ref_id().toString());
		generalDetailsMaster.setId(masterLetterOfCreditFile.getRef_id().getStringValue());
		generalDetailsMaster.setIssueDate(ConvertTools.timestampToPatternString(masterLetterOfCreditFile.getIss_date().getValue(), user.getLanguage(), API_DATE_FORMAT));
		generalDetailsMaster.setStatus(
				removeWhiteSpace(Localization.getDecode(user.getLanguage(), "N005", masterLetterOfCreditFile.getLetterOfCredit().getProd_stat_code().getStringValue())));
		return generalDetailsMaster;
	}

	/**
	 * Strips all whitespace and uppercases the result, so "a b\tc" becomes "ABC". A null or blank
	 * input gives "".
	 */
	public String removeWhiteSpace(String strValue){
		return StringUtils.isNotBlank(strValue) ? strValue.replaceAll("\\s+", "").toUpperCase() : "";
	}

	/**
	 * Converts between the two issue-by enums by position, not by name. This holds only while both
	 * enums list their constants in matching order. A null argument throws NullPointerException.
	 */
	LcDetails.IssueByEnum typeCaseEnum(LcDetailsSave.IssueByEnum value) {
		return LcDetails.IssueByEnum.values()[value.ordinal()];
	}

	/**
	 * This is the reverse of the overload above and has the same ordering requirement.
	 */
	LcDetailsSave.IssueByEnum typeCaseEnum(LcDetails.IssueByEnum value) {
		return LcDetailsSave.IssueByEnum.values()[value.ordinal()];
	}

	/**
	 * Builds the object that validate checks from a save request. Matching properties are copied
	 * first. The lcDetails and narrative sections are then rebuilt by hand, and issueBy is
	 * converted by ordinal. A request without lcDetails still gets an empty LcDetails, but a
	 * missing narrative leaves the narrative unset.
	 */
	private ImportLetterOfCredit getILCRequestObjectForValidation(ImportLetterOfCreditSaveTransaction lcDraft) {
		ImportLetterOfCredit importLetterOfCredit = new ImportLetterOfCredit();
		org.springframework.beans.BeanUtils.copyProperties(lcDraft, importLetterOfCredit);
		LcDetails lcDetails = new LcDetails();
		LcDetailsSave lcDetailsSave = lcDraft.getLcDetails();
		if (lcDetailsSave != null) {
			org.springframework.beans.BeanUtils.copyProperties(lcDetailsSave, lcDetails);

			if (lcDraft.getLcDetails().getIssueBy() != null) {
				lcDetails.setIssueBy(typeCaseEnum(lcDraft.getLcDetails().getIssueBy()));
			}
			if (lcDraft.getLcDetails().getApplicableRule() != null) {
				lcDetails.setApplicableRule(lcDraft.getLcDetails().getApplicableRule());
			}
			if (lcDraft.getLcDetails().getExpiryDate() != null) {
				lcDetails.setExpiryDate(lcDraft.getLcDetails().getExpiryDate());
			}
		}
		importLetterOfCredit.setLcDetails(lcDetails);

		// Only the four narrative texts that the save model carries are moved across. Other
		// narrative fields stay unset for validation.
		if (lcDraft.getNarrative() != null) {
			Narrative narrative = new Narrative();
			if (lcDraft.getNarrative().getGoodsDescription() != null) {
				narrative.setGoodsDescription(lcDraft.getNarrative().getGoodsDescription());
			}
			if (lcDraft.getNarrative().getDocumentsRequired() != null) {
				narrative.setDocumentsRequired(lcDraft.getNarrative().getDocumentsRequired());
			}
			if (lcDraft.getNarrative().getSpecialPaymentConditionsForBeneficiary() != null) {
				narrative.setSpecialPaymentConditionsForBeneficiary(
						lcDraft.getNarrative().getSpecialPaymentConditionsForBeneficiary());
			}
			if (lcDraft.getNarrative().getAdditionalConditions() != null) {
				narrative.setAdditionalConditions(lcDraft.getNarrative().getAdditionalConditions());
			}
			importLetterOfCredit.setNarrative(narrative);
		}
		return importLetterOfCredit;
	}

	/**
	 * Builds the localized result message from five HTML-encoded placeholders. Each placeholder
	 * falls back to fixed text when its value is absent. The key suffix joins the sub-product and
	 * transaction type codes, so LCSTD with type 01 gives "LCSTD.01". actionStatus selects the
	 * message variant.
	 */
	private String getLCResponseMessage(GTPRunData data, LetterOfCreditFile tnxFile, String actionStatus){
		String argRefId = null;
		String argTnxId = null;
		String argProduct = null;
		String argCustRefId = null;
		String argBankRefId = null;

		String keySuffix = tnxFile.getSub_product_code()+"."+tnxFile.getTnx_type_code();

		//1st argument => REF_ID
		argRefId = tnxFile.getRef_id() != null && StringUtils.isNotEmpty(tnxFile.getRef_id().getValue()) ? SecurityUtils.encodeHTML(tnxFile.getRef_id().getValue()) : " (unknown System ID) ";
		//2nd argument => TNX_ID
		argTnxId = tnxFile.getTnx_id() != null && StringUtils.isNotEmpty(tnxFile.getTnx_id().getValue()) ? SecurityUtils.encodeHTML(tnxFile.getTnx_id().getValue()) : " (unknown Transaction ID) ";
		//3rd argument => PRODUCT
		argProduct = tnxFile.getProduct_code() != null && StringUtils.isNotEmpty(tnxFile.getProduct_code().getValue()) ? SecurityUtils.encodeHTML(tnxFile.getProduct_code().getValue()) : " (unknown product code) ";
		//4th argument => CUST_REF_ID
		argCustRefId = tnxFile.getCust_ref_id() != null && StringUtils.isNotEmpty(tnxFile.getCust_ref_id().getValue()) ?  SecurityUtils.encodeHTML(tnxFile.getCust_ref_id().getValue()) : " (unknown Customer Reference)";
		//5th argument => BO_REF_ID
		argBankRefId = tnxFile.getBo_ref_id() !=null && StringUtils.isNotEmpty(tnxFile.getBo_ref_id().getValue()) ? SecurityUtils.encodeHTML(tnxFile.getBo_ref_id().getValue()): " (Bank Reference Not Entered)";

		Object[] args = {argRefId, argTnxId, argProduct, argCustRefId, argBankRefId};
		return GTPMessage.buildMessage(data, "message", actionStatus, keySuffix, args);
		
		
	}

	/**
	 * Wraps the text in the issuance CDATA envelope. For example, "Steel" becomes CDATA_OPEN +
	 * "Steel" + CDATA_CLOSE. nullSafeString guards a missing text.
	 */
	private String getConcatString(String arg){
		StringBuilder sb = new StringBuilder();
		sb.append(CDATA_OPEN);
		sb.append(OpenAPIUtil.nullSafeString(arg));
		sb.append(CDATA_CLOSE);
		return sb.toString();
	}

	/**
	 * Method to construct LetterOfCreditCommon Cumulative Object for Save
	 * and Submit
	 *
	 * @param data
	 * @param lcCommonRequest
	 * @param lcDraft
	 */
	public void constructLCCommonObject(
			GTPRunData data, LetterOfCreditTransactionRecordRequest lcCommonRequest,
			ImportLetterOfCreditSaveTransaction lcDraft) {
		// Several values are fixed for every request made here: branch, letter of credit type,
		// product, sub-product, create option and template.
		GTPUser user = (GTPUser) data.getUser();
		lcCommonRequest.setBrch_code("00001");
		lcCommonRequest.setCompany_id(String.valueOf(user.getCompanyId()));
		lcCommonRequest.setCompany_name(user.getCompany_abbv_name());
		lcCommonRequest.setLc_type("01");
		lcCommonRequest.setProduct_code("LC");
		lcCommonRequest.setSub_product_code("LCSTD");
		// The expiry and sender fields are written only when lcDetails exists, and each null
		// becomes "".
		if (lcDraft.getLcDetails() != null) {
			lcCommonRequest.setExpiry_place(lcDraft.getLcDetails().getExpiryPlace() != null ? lcDraft.getLcDetails().getExpiryPlace() : "");
			lcCommonRequest.setCust_ref_id(lcDraft.getLcDetails().getSenderReference() != null ? lcDraft.getLcDetails().getSenderReference() : "");
			lcCommonRequest.setExp_date(lcDraft.getLcDetails().getExpiryDate() != null ?  lcDraft.getLcDetails().getExpiryDate() : "");
		}
		// Provisional is "Y" only when otherDetails exists and provisional is Boolean.TRUE. A
		// missing block or a null value gives "N".
		lcCommonRequest.setProvisional_status(
				lcDraft.getOtherDetails() != null && lcDraft.getOtherDetails().isProvisional() != null && lcDraft.getOtherDetails().isProvisional().booleanValue() ? "Y" : "N");
		lcCommonRequest.setEntity(lcDraft.getApplicant() != null && lcDraft.getApplicant().getEntity() != null ? lcDraft.getApplicant().getEntity() : "");
		lcCommonRequest.setApplicant_name(lcDraft.getApplicant() != null && lcDraft.getApplicant().getName() != null ? lcDraft.getApplicant().getName() : "");
		// for_account_flag is set only when an alternate applicant block is present. Then it is
		// "Y" if that block has a non-blank name.
		if (lcDraft.getAlternateApplicant() != null) {
			lcCommonRequest.setFor_account_flag(StringUtils.isNotBlank(
					lcDraft.getAlternateApplicant().getName()) ? "Y" : "N");
		}
		lcCommonRequest.setDrawingTolerence_spl("true");

		// A charge enum with no map entry, or a null one, is written as null.
		if (lcDraft.getChargeDetail() != null) {
			lcCommonRequest.setOpen_chrg_brn_by_code(issuingBankChargesMap.get(
					lcDraft.getChargeDetail().getIssuanceChargesPayableBy()));
			lcCommonRequest.setCorr_chrg_brn_by_code(outsideCountryChargesMap.get(
					lcDraft.getChargeDetail().getOverseasChargesPayableBy()));
		}
		// This overwrites the default drawee name that draftImportLetterofCredit sets, but only
		// when draftsDrawnOn is supplied.
		if (lcDraft.getPaymentDetails() != null && lcDraft.getPaymentDetails().getDraftsDrawnOn() != null) {
			lcCommonRequest.setDrawee_details_bank_name(draftsDrawnOnEnumMap.get(
					lcDraft.getPaymentDetails().getDraftsDrawnOn()));
		}
		// This replaces the issuing bank abbreviation that draftImportLetterofCredit took from the
		// user's owner bank. A null short name becomes "" through nullSafeString.
		if (lcDraft.getIssuingBank() != null) {
			lcCommonRequest.setIssuing_bank_abbv_name(OpenAPIUtil.nullSafeString(lcDraft.getIssuingBank().getBankShortName()));
			lcCommonRequest.setApplicant_reference(
					lcDraft.getIssuingBank().getIssuersReference() != null ? lcDraft.getIssuingBank().getIssuersReference() : "");
		}
		// The transaction amount and the letter of credit amount are set from the same value. The
		// transaction currency and the letter of credit currency share one value as well.
		if (lcDraft.getAmount() != null) {
			lcCommonRequest.setTnx_amt(lcDraft.getAmount().getAmount() != null ? lcDraft.getAmount().getAmount() : "");
			lcCommonRequest.setTnx_cur_code(lcDraft.getAmount().getCurrency() != null ? lcDraft.getAmount().getCurrency() : "");
			lcCommonRequest.setLc_cur_code(lcDraft.getAmount().getCurrency() != null ? lcDraft.getAmount().getCurrency() : "");
			lcCommonRequest.setLc_amt(OpenAPIUtil.nullSafeString(lcDraft.getAmount().getAmount()));
		}
		lcCommonRequest.setCREATE_OPTION("SCRATCH_LCSTD");
		lcCommonRequest.setTemplate_id("");

		if (lcDraft.getApplicant() != null && lcDraft.getApplicant().getAddress() != null) {
			lcCommonRequest.setApplicant_address_line_1(
					lcDraft.getApplicant().getAddress().getLine1() != null ? lcDraft.getApplicant().getAddress().getLine1() : "");
			lcCommonRequest.setApplicant_address_line_2(
					lcDraft.getApplicant().getAddress().getLine2()	!= null ? lcDraft.getApplicant().getAddress().getLine2() : "");
			lcCommonRequest.setApplicant_dom(
					lcDraft.getApplicant().getAddress().getLine3() != null ? lcDraft.getApplicant().getAddress().getLine3() : "");
			lcCommonRequest.setApplicant_address_line_4(
					lcDraft.getApplicant().getAddress().getLine4() != null ? lcDraft.getApplicant().getAddress().getLine4() : "");
		}
		if (lcDraft.getAlternateApplicant() != null){
			lcCommonRequest.setAlt_applicant_name(
					lcDraft.getAlternateApplicant().getName() != null ? lcDraft.getAlternateApplicant().getName() : "");
			lcCommonRequest.setAlt_applicant_address_line_1(
					OpenAPIUtil.nullSafeString(lcDraft.getAlternateApplicant().getLine1()));
			lcCommonRequest.setAlt_applicant_address_line_2(
					OpenAPIUtil.nullSafeString(lcDraft.getAlternateApplicant().getLine2()));
			lcCommonRequest.setAlt_applicant_dom(
					OpenAPIUtil.nullSafeString(lcDraft.getAlternateApplicant().getLine3()));
			lcCommonRequest.setAlt_applicant_address_line_4(
					OpenAPIUtil.nullSafeString(lcDraft.getAlternateApplicant().getLine4()));
			lcCommonRequest.setAlt_applicant_country(
					OpenAPIUtil.nullSafeString(lcDraft.getAlternateApplicant().getCountry()));
		}
		if (lcDraft.getBeneficiary() != null) {
			lcCommonRequest.setBeneficiary_name(
					OpenAPIUtil.nullSafeString(lcDraft.getBeneficiary().getName()));
		}
		if (lcDraft.getBeneficiary() != null && lcDraft.getBeneficiary().getAddress() != null) {
			lcCommonRequest.setBeneficiary_address_line_1(
					lcDraft.getBeneficiary().getAddress().getLine1() != null ? lcDraft.getBeneficiary().getAddress().getLine1() : "");
			lcCommonRequest.setBeneficiary_address_line_2(
					lcDraft.getBeneficiary().getAddress().getLine2() !=null ? lcDraft.getBeneficiary().getAddress().getLine2() : "");
			lcCommonRequest.setBeneficiary_dom(
					lcDraft.getBeneficiary().getAddress().getLine3() != null ? lcDraft.getBeneficiary().getAddress().getLine3() : "");
			lcCommonRequest.setBeneficiary_address_line_4(
					lcDraft.getBeneficiary().getAddress().getLine4() != null ? lcDraft.getBeneficiary().getAddress().getLine4() : "");
			lcCommonRequest.setBeneficiary_country(
					lcDraft.getBeneficiary().getCountry() != null ? lcDraft.getBeneficiary().getCountry() : "");
			lcCommonRequest.setBeneficiary_reference(
					lcDraft.getBeneficiary().getReference() != null ? lcDraft.getBeneficiary().getReference() : "");
		}
		// Transferable true is written as ntrf_flag "N", which is the inversion setLcTypeDetails
		// reads back. Each of the three flags is unboxed directly, so a null Boolean here throws
		// NullPointerException.
		if (lcDraft.getLcType() != null) {
			lcCommonRequest.setNtrf_flag(lcDraft.getLcType().isTransferable().booleanValue() ? "N" : "Y");
			lcCommonRequest.setStnd_by_lc_flag(lcDraft.getLcType().isStandbyLC().booleanValue() ? "Y" : "N");
			lcCommonRequest.setRevolving_flag(lcDraft.getLcType().isRevolving().booleanValue() ? "Y" : "N");
			// When revolving is true, getRevolving() is dereferenced without a null check, so such
			// a request must carry a revolving block. Each null inner field becomes "", and
			// cumulative becomes "N".
			if (lcDraft.getLcType().isRevolving()) {
				lcCommonRequest.setRevolve_period(
						lcDraft.getRevolving().getPeriod() != null ? lcDraft.getRevolving().getPeriod().toString() : "");
				lcCommonRequest.setRevolve_frequency(
						lcDraft.getRevolving().getFrequency() != null ? lcDraft.getRevolving().getFrequency().toString() : "");
				lcCommonRequest.setRevolve_time_no(
						lcDraft.getRevolving().getRevolutions() != null ? lcDraft.getRevolving().getRevolutions().toString() : "");
				lcCommonRequest.setCumulative_flag(
						lcDraft.getRevolving().isCumulative() != null && lcDraft.getRevolving().isCumulative().booleanValue() ? "Y" : "N");
				lcCommonRequest.setNotice_days(
						lcDraft.getRevolving().getNoticeDays() != null ? lcDraft.getRevolving().getNoticeDays().toString() : "");
			}

		}
		// The maximum goes to pstv_tol_pct and the minimum to neg_tol_pct. Each is written only
		// when present, so an absent one leaves the record field unset.
		if (lcDraft.getAmountTolerance() != null) {
			if (lcDraft.getAmountTolerance().getMaxPercentAmountTolerance() != null) {
				lcCommonRequest.setPstv_tol_pct(String.valueOf(lcDraft.getAmountTolerance().getMaxPercentAmountTolerance()));
			}
			if (lcDraft.getAmountTolerance().getMinPercentAmountTolerance() != null) {
				lcCommonRequest.setNeg_tol_pct(String.valueOf(lcDraft.getAmountTolerance().getMinPercentAmountTolerance()));
			}
		}
		// A rule id with no map entry is written as null. The narrative is copied only when it is
		// non-blank.
		if (lcDraft.getLcDetails() != null && lcDraft.getLcDetails().getApplicableRule() != null) {
			lcCommonRequest.setApplicable_rules(rulesApplicableMap.get(lcDraft.getLcDetails().getApplicableRule().getId()));
			if (StringUtils.isNotBlank(lcDraft.getLcDetails().getApplicableRule().getNarrative())) {
				lcCommonRequest.setApplicable_rules_text(lcDraft.getLcDetails().getApplicableRule().getNarrative());
			}
		}
		if (lcDraft.getPaymentDetails() != null) {
			// The credit-available-with enum is stored as its display label from partyTypeEnumMap,
			// and an unmapped value becomes "".
			lcCommonRequest.setCredit_available_with_bank_type(OpenAPIUtil.nullSafeString(partyTypeEnumMap.get(lcDraft.getPaymentDetails().getCreditAvailableWith())));
			lcCommonRequest.setCredit_available_with_bank_name(OpenAPIUtil.nullSafeString(lcDraft.getPaymentDetails().getBankName()));
			if (lcDraft.getPaymentDetails().getAddress() != null) {
				lcCommonRequest.setCredit_available_with_bank_address_line_1(lcDraft.getPaymentDetails().getAddress().getLine1());
				lcCommonRequest.setCredit_available_with_bank_address_line_2(lcDraft.getPaymentDetails().getAddress().getLine2());
				lcCommonRequest.setCredit_available_with_bank_dom(lcDraft.getPaymentDetails().getAddress().getLine3());
				lcCommonRequest.setCredit_available_with_bank_address_line_4(lcDraft.getPaymentDetails().getAddress().getLine4());
			}
			// The tenor type is chosen by precedence, and later checks override earlier ones. A
			// maturity date gives "02", a sight of SIGHT-PAYMENT gives "01", and then any period,
			// frequency with fromAfter, start or narrative gives "03". For example, a maturity
			// date plus a period gives "03". With none of these, tenor_type is null.
			if (lcDraft.getPaymentDetails().getTenor() != null) {
				String strTenorType = null;
				if(StringUtils.isNotBlank(lcDraft.getPaymentDetails().getTenor().getMaturityDate())) {
					strTenorType = "02";
					lcCommonRequest.setTenor_maturity_date(lcDraft.getPaymentDetails().getTenor().getMaturityDate());
				}
				if(SIGHTPAYMENT.equals(lcDraft.getPaymentDetails().getTenor().getSight()))
					strTenorType = "01";
				if(lcDraft.getPaymentDetails().getTenor().getPeriod() != null ||
						((lcDraft.getPaymentDetails().getTenor().getFrequency() != null) && (lcDraft.getPaymentDetails().getTenor().getFromAfter() != null))||
						lcDraft.getPaymentDetails().getTenor().getStart() != null || StringUtils.isNotBlank(lcDraft.getPaymentDetails().getTenor().getNarrative()))
					strTenorType = "03";
				lcCommonRequest.setTenor_type(strTenorType);
				if(lcDraft.getPaymentDetails().getTenor().getPeriod() != null)
					lcCommonRequest.setTenor_days(String.valueOf(lcDraft.getPaymentDetails().getTenor().getPeriod()));
				if(lcDraft.getPaymentDetails().getTenor().getFrequency() != null)
					lcCommonRequest.setTenor_period(lcDraft.getPaymentDetails().getTenor().getFrequency().toString());
				// AFTER is written as "A" and every other fromAfter as "F". These are the letters
				// setTenorDetails reads back.
				if(lcDraft.getPaymentDetails().getTenor().getFromAfter() != null)
					lcCommonRequest.setTenor_from_after(Tenor.FromAfterEnum.AFTER.equals(lcDraft.getPaymentDetails().getTenor().getFromAfter()) ? "A" : "F");
				if(lcDraft.getPaymentDetails().getTenor().getStart() != null) 
					lcCommonRequest.setTenor_days_type(fromStartEnum(lcDraft.getPaymentDetails().getTenor().getStart()));
				if (StringUtils.isNotBlank(lcDraft.getPaymentDetails().getTenor().getNarrative())) {
					lcCommonRequest.setTenor_type_details(lcDraft.getPaymentDetails().getTenor().getNarrative());
				}
			}
			// An unmapped or null credit-available-by is written as null. The mixed-pay detail is
			// copied as is, including null.
			lcCommonRequest.setCr_avl_by_code(creditAvailableByMap.get(lcDraft.getPaymentDetails().getCreditAvailableBy()));
			lcCommonRequest.setDraft_term(lcDraft.getPaymentDetails().getMixedPayDetail());
		}
		if (lcDraft.getShipment() != null) {
			lcCommonRequest.setShip_from(lcDraft.getShipment().getFrom() != null ? lcDraft.getShipment().getFrom() : "");
			lcCommonRequest.setShip_loading(lcDraft.getShipment().getPortOfLoading() != null ? lcDraft.getShipment().getPortOfLoading() : "");
			lcCommonRequest.setShip_discharge(
					lcDraft.getShipment().getPortOfDischarge() != null ? lcDraft.getShipment().getPortOfDischarge() : "");
			lcCommonRequest.setShip_to(lcDraft.getShipment().getTo() != null ? lcDraft.getShipment().getTo() : "");
			// Enum text has its hyphens turned into whitespace for storage. setShipmentDetails
			// strips whitespace again when reading partial shipment back.
			lcCommonRequest.setPart_ship_detl(
					lcDraft.getShipment().getPartialShipment() != null ? OpenAPIUtil.replaceHyfenWithWhitespace(lcDraft.getShipment().getPartialShipment().toString()) : "");
			lcCommonRequest.setTran_ship_detl(
					lcDraft.getShipment().getTranshipment() != null ? OpenAPIUtil.replaceHyfenWithWhitespace(lcDraft.getShipment().getTranshipment().toString()) : "");
			lcCommonRequest.setLast_ship_date(lcDraft.getShipment().getDate() != null ? lcDraft.getShipment().getDate() : "");
			lcCommonRequest.setInco_term(OpenAPIUtil.nullSafeString(lcDraft.getShipment().getIncoTerms()));
			lcCommonRequest.setInco_place(OpenAPIUtil.nullSafeString(lcDraft.getShipment().getIncoPlace()));
			lcCommonRequest.setNarrative_shipment_period(
					lcDraft.getShipment().getPeriod() != null ? lcDraft.getShipment().getPeriod() : "");
		}
		if (lcDraft.getAdvisingBank() != null) {
			lcCommonRequest.setAdvising_bank_name(
					lcDraft.getAdvisingBank().getName() != null ? lcDraft.getAdvisingBank().getName() : "");
			if (lcDraft.getAdvisingBank().getAddress() != null) {
				lcCommonRequest.setAdvising_bank_address_line_1(
						lcDraft.getAdvisingBank().getAddress().getLine1() != null ? lcDraft.getAdvisingBank().getAddress().getLine1() : "");
				lcCommonRequest.setAdvising_bank_address_line_2(
						lcDraft.getAdvisingBank().getAddress().getLine2() != null ? lcDraft.getAdvisingBank().getAddress().getLine2() : "");
				lcCommonRequest.setAdvising_bank_dom(
						lcDraft.getAdvisingBank().getAddress().getLine3() != null ? lcDraft.getAdvisingBank().getAddress().getLine3() : "");
				lcCommonRequest.setAdvising_bank_address_line_4(
						lcDraft.getAdvisingBank().getAddress().getLine4() != null ? lcDraft.getAdvisingBank().getAddress().getLine4() : "");
			}
			// Bank references are always written as empty for the advising, advise-through and
			// confirmation parties.
			lcCommonRequest.setAdvising_bank_reference("");
			lcCommonRequest.setAdvising_bank_iso_code(OpenAPIUtil.nullSafeString(lcDraft.getAdvisingBank().getBicCode()));
		}
		if (lcDraft.getAdviseThroughBank() != null) {
			lcCommonRequest.setAdvise_thru_bank_name(
					lcDraft.getAdviseThroughBank().getName() != null ? lcDraft.getAdviseThroughBank().getName() : "");
			if (lcDraft.getAdviseThroughBank().getAddress() != null) {
				lcCommonRequest.setAdvise_thru_bank_address_line_1(
						lcDraft.getAdviseThroughBank().getAddress().getLine1() != null ? lcDraft.getAdviseThroughBank().getAddress().getLine1() : "");
				lcCommonRequest.setAdvise_thru_bank_address_line_2(
						lcDraft.getAdviseThroughBank().getAddress().getLine2() != null ? lcDraft.getAdviseThroughBank().getAddress().getLine2() : "");
				lcCommonRequest.setAdvise_thru_bank_dom(
						lcDraft.getAdviseThroughBank().getAddress().getLine3() != null ? lcDraft.getAdviseThroughBank().getAddress().getLine3() : "");
				lcCommonRequest.setAdvise_thru_bank_address_line_4(
						lcDraft.getAdviseThroughBank().getAddress().getLine4() != null ? lcDraft.getAdviseThroughBank().getAddress().getLine4() : "");
			}
			lcCommonRequest.setAdvise_thru_bank_reference("");
			lcCommonRequest.setAdvise_thru_bank_iso_code(OpenAPIUtil.nullSafeString(lcDraft.getAdviseThroughBank().getBicCode()));
		}
		// The party address lines are written only when an address exists. The instruction is
		// translated through ConfirmationEnumMap only when it is supplied.
		if (lcDraft.getConfirmation() != null) {
			if (lcDraft.getConfirmation().getRequestedConfirmationParty() != null) {
				lcCommonRequest.setRequested_confirmation_party_name(
						OpenAPIUtil.nullSafeString(lcDraft.getConfirmation().getRequestedConfirmationParty().getName()));
				if (lcDraft.getConfirmation().getRequestedConfirmationParty().getAddress() != null) {
					lcCommonRequest.setRequested_confirmation_party_address_line_1(
							OpenAPIUtil.nullSafeString(lcDraft.getConfirmation().getRequestedConfirmationParty().getAddress().getLine1()));
					lcCommonRequest.setRequested_confirmation_party_address_line_2(
							OpenAPIUtil.nullSafeString(lcDraft.getConfirmation().getRequestedConfirmationParty().getAddress().getLine2()));
					lcCommonRequest.setRequested_confirmation_party_dom(
							OpenAPIUtil.nullSafeString(lcDraft.getConfirmation().getRequestedConfirmationParty().getAddress().getLine3()));
					lcCommonRequest.setRequested_confirmation_party_address_line_4(
							OpenAPIUtil.nullSafeString(lcDraft.getConfirmation().getRequestedConfirmationParty().getAddress().getLine4()));
				}
				lcCommonRequest.setRequested_confirmation_party_reference("");
				lcCommonRequest.setRequested_confirmation_party_iso_code(
						OpenAPIUtil.nullSafeString(lcDraft.getConfirmation().getRequestedConfirmationParty().getBicCode()));
			}
			if (lcDraft.getConfirmation().getInstruction() != null) {
				lcCommonRequest.setCfm_inst_code(ConfirmationEnumMap.get(lcDraft.getConfirmation().getInstruction()));
			}
		}
		// The facility fields are always cleared, and a facility is marked as not mandatory.
		lcCommonRequest.setFacility_id("");
		lcCommonRequest.setFacility_reference("");
		lcCommonRequest.setFacility_mandatory("false");
		lcCommonRequest.setFacility_date("");

		// Each of the four list-type narratives is wrapped by getConcatString. The presentation
		// fields are written only when a presentationPeriod exists.
		if(lcDraft.getNarrative() != null) {
		lcCommonRequest.setFree_format_text(lcDraft.getNarrative().getOtherInformation());
		lcCommonRequest.setNarrative_description_goods(getConcatString(lcDraft.getNarrative().getGoodsDescription()));
		lcCommonRequest.setNarrative_documents_required(getConcatString(lcDraft.getNarrative().getDocumentsRequired()));
		lcCommonRequest.setNarrative_additional_instructions(getConcatString(lcDraft.getNarrative().getAdditionalConditions()));
		lcCommonRequest.setNarrative_special_beneficiary(getConcatString(lcDraft.getNarrative().getSpecialPaymentConditionsForBeneficiary()));
		if(lcDraft.getNarrative().getPresentationPeriod() != null) {
			lcCommonRequest.setPeriod_presentation_days(lcDraft.getNarrative().getPresentationPeriod().getPresentationDays() != null
					? lcDraft.getNarrative().getPresentationPeriod().getPresentationDays().toString() : "");
			lcCommonRequest.setNarrative_period_presentation(lcDraft.getNarrative().getPresentationPeriod().getPresentationPeriodNarrative() != null
					? lcDraft.getNarrative().getPresentationPeriod().getPresentationPeriodNarrative() : "");
		}
		lcCommonRequest.setNarrative_additional_amount(
				lcDraft.getNarrative().getAdditionalAmount() != null ? lcDraft.getNarrative().getAdditionalAmount() : "");
		}

		// The issue-by enum is translated to a send-mode code only when it is present. Otherwise
		// adv_send_mode is left unset.
		if(lcDraft.getLcDetails() != null && lcDraft.getLcDetails().getIssueBy() != null) {
			lcCommonRequest.setAdv_send_mode(documentModeMap.get(lcDraft.getLcDetails().getIssueBy()));
		}
		if (lcDraft.getBankInstructions() != null) {
			if (lcDraft.getBankInstructions().getPrincipalAccount() != null) {
				lcCommonRequest.setPrincipal_act_no(
						OpenAPIUtil.nullSafeString(lcDraft.getBankInstructions().getPrincipalAccount().getNumber()));
			}
			if (lcDraft.getBankInstructions().getFeeAccount() != null) {
				lcCommonRequest.setFee_act_no(OpenAPIUtil.nullSafeString(lcDraft.getBankInstructions().getFeeAccount().getNumber()));
			}
		}
		lcCommonRequest.setIssuing_bank_customer_reference("");
		// A missing advising bank still writes an empty ISO code, so the field is never left
		// unset.
		if (lcDraft.getAdvisingBank() == null) {
			lcCommonRequest.setAdvising_bank_iso_code("");
		}
		lcCommonRequest.setTransport_mode_nosend("");
		lcCommonRequest.setTransport_mode("");

		/* Builds a String Builder with the ids of the document that are attached to the transaction */
		StringBuilder attachmentIdBuilder = null;
		// Joins the attachment ids with "|" and drops the trailing separator, so ["a","b"] becomes
		// "a|b". An empty id list still produces an empty builder, so attids is added as "".
		if (lcDraft.getAttachments() != null && lcDraft.getAttachments().getDocId() != null)
		{
			attachmentIdBuilder = new StringBuilder();
			for (String attachId : lcDraft.getAttachments().getDocId())
			{
				attachmentIdBuilder.append(attachId);
				attachmentIdBuilder.append("|");

			}
			if(attachmentIdBuilder.indexOf("|") != -1)
				attachmentIdBuilder.replace(attachmentIdBuilder.lastIndexOf("|"), attachmentIdBuilder.length(), "");
		}
		if (attachmentIdBuilder != null)
		{
			data.getParameters().add("attids", attachmentIdBuilder.toString());
		}
		// These parameters are set on every call and go into the same run data that the portlet
		// later receives.
		data.getParameters().add("channel", "openAPI");
		data.getParameters().add("screen", "LetterOfCreditScreen");
		data.getParameters().add("tnxtype", "01");
		data.getParameters().add("mode", DRAFT);
	}

	/**
	 * Builds the event view from a transaction file, which must be a LetterOfCreditFile or the
	 * cast throws ClassCastException. The general section carries transaction and sub-transaction
	 * statuses, decoded and compacted. The remaining sections reuse the same helpers as the master
	 * view.
	 */
	private ImportLetterOfCreditEvent getEventDetails(
			TransactionProductFile file, GTPRunData data) throws GTPException {
		LetterOfCreditFile lcFile = (LetterOfCreditFile)file;
		GTPUser user = (GTPUser) data.getUser();
		ImportLetterOfCreditEvent event = new ImportLetterOfCreditEvent();
		GeneralDetailsEvents generalData = new GeneralDetailsEvents();

		generalData.setApplicationDate(ConvertTools.timestampToPatternString(file.getAppl_date().getValue(), user.getLanguage(), API_DATE_FORMAT));
		generalData.setBankReference(file.getBo_ref_id().getStringValue());
		generalData.setEventId(file.getTnx_id().getStringValue());
		generalData.setIssueDate(ConvertTools.timestampToPatternString(lcFile.getIss_date().getValue(), user.getLanguage(), API_DATE_FORMAT));
		generalData.setProvisional("Y".equals(lcFile.getLetterOfCredit().getProvisional_status().getStringValue()));
		// The transaction status and sub-status are decoded through separate Localization tables
		// and then compacted by removeWhiteSpace.
		generalData.setStatus(removeWhiteSpace(Localization.getDecode(user.getLanguage(), "N004", file.getTnx_stat_code().getStringValue())));
		generalData.setSubStatus(removeWhiteSpace(Localization.getDecode(user.getLanguage(), "N015", file.getSub_tnx_stat_code().getStringValue())));
		generalData.setReleaseDate(ConvertTools.timestampToPatternString(file.getRelease_dttm().getValue(), user.getLanguage(), API_DATE_FORMAT));
		generalData.setId(file.getRef_id().getStringValue());
		event.setGeneralDetails(generalData);

		event.setLcDetails(constructLcDetails(lcFile, user.getLanguage()));
		event.setLcType(setLcTypeDetails(lcFile));
		event.setApplicant(constructApplicantDetails(lcFile));
		event.setAlternateApplicant(setAlternateApplicantDetails(lcFile));
		event.setBeneficiary(constructBeneficiaryDetails(lcFile));
		event.setAmount(new Amount().amount(lcFile.getLetterOfCredit().getLc_amt()
				.getStringValue()).currency(lcFile.getLetterOfCredit().getLc_cur_code()
						.getStringValue()));
		event.setAmountTolerance(setTolerance(
				lcFile.getLetterOfCredit().getNeg_tol_pct().getValue(),
				lcFile.getLetterOfCredit().getPstv_tol_pct().getValue()));
		event.setConfirmation(setConfirmation(lcFile,user));
		event.setChargeDetail(setChargeDetails(lcFile,user));
		// Unlike updateILCDetails, this path tests isNull() to default notice days, period and
		// revolution count to 0.
		event.setRevolving(constructRevolvingdetails(lcFile.
				getLetterOfCredit().getRevolve_frequency().getStringValue(),
				lcFile.getLetterOfCredit().getNotice_days().isNull() ? 0 : lcFile.getLetterOfCredit().getNotice_days().getValue().intValue(),
						lcFile.getLetterOfCredit().getRevolve_period().isNull() ? 0 : lcFile.getLetterOfCredit().getRevolve_period().getValue().intValue(),
								lcFile.getLetterOfCredit().getRevolve_time_no().isNull() ? 0 : lcFile.getLetterOfCredit().getRevolve_time_no().getValue().intValue(),
										lcFile.getLetterOfCredit().getCumulative_flag().getStringValue(),
										lcFile.getLetterOfCredit().getRevolving_flag().getStringValue()	));
		event.setPaymentDetails(setPaymentDetails(lcFile,user));
		event.setShipment(setShipmentDetails(lcFile,user.getLanguage()));
		event.setIssuingBank(setIssuingBankDetails(lcFile));
		event.setAdvisingBank(setBankDetails(lcFile.getAdvising_bank()));
		event.setAdviseThroughBank(setBankDetails(lcFile.getAdvise_thru_bank()));
		event.setLicense(setLicenseDetails(lcFile));
		event.setNarrative(setNarrativeDetails(lcFile));
		event.setBankInstructions(setBankInstructionDetails(lcFile));
		event.setAttachments(setAtttachments(data));
		// the version that the If-Match check (OpenApiEtagValidationAspect) compares
		event.setEtagVersion(Utils.getVersionFromDB(lcFile.getTnx_id().getValue(), "LC"));
		return event;
	}

	@SuppressWarnings("incomplete-switch")
	private String fromStartEnum(Tenor.StartEnum enumValue) {
		switch (enumValue) {
		case AIR_WAYBILL: return "01";
		case ARRIVAL_OF_GOODS: return "02";
		case BILL_OF_EXCHANGE: return "03";
		case BILL_OF_LADING: return "04";
		case INVOICE: return "05";
		case SHIPMENT_DATE: return "06";
		case SIGHT:  return "07";
		case ARRIVAL_AND_INSPECTION_OF_GOODS:  return "08";

		}
		return "99";
	}

	/**
	 * Method to draft Import Letter Of Credit Details with Request Body
	 *
	 * @param lcDraft
	 * @param data
	 * @return
	 * @throws PortletException
	 * @throws GTPException
	 * @throws TurbineSecurityException
	 * @throws JSONException
	 * @throws JsonProcessingException
	 * @throws BeansException
	 * @throws IllegalArgumentException
	 */
	@Override
	public ImportLetterOfCreditSaveResponse draftImportLetterofCredit(
			ImportLetterOfCreditSaveTransaction lcDraft, GTPRunData data)
					throws PortletException, GTPException,
					TurbineSecurityException, JSONException,
					JsonProcessingException, BeansException,
					IllegalArgumentException {
		GTPUser user = (GTPUser) data.getUser();
		String issuingBankAbvName = user.getOwnerBankAbbvname();
		// Looks up the company for the user's owner bank abbreviation. The record uses that
		// company's name as the issuing bank name.
		GTPCompany company = GTPSecurity.getCompany(issuingBankAbvName);
		String issuingBankName = company.getName();
		// operation and mode are added before validate runs, and validate receives the same run
		// data.
		data.getParameters().add("operation","SAVE");
		data.getParameters().add("mode",DRAFT);
		// The save model is converted into the full model first, so the same validator covers save
		// and submit.
		validate(getILCRequestObjectForValidation(lcDraft),data);
		// getTnxIdRefId returns "tnxId,refId", so index 0 is the transaction id and index 1 is the
		// reference id.
		String[] ids = OpenAPIUtil.getTnxIdRefId(data).split(",");
		String refId = ids[1];
		String tnxId = ids[0];
		ImportLetterOfCreditSaveResponse importLetterOfCreditSaveResponse=new ImportLetterOfCreditSaveResponse();
		// The response starts as a property copy of the request, so it echoes the submitted
		// sections back.
		org.springframework.beans.BeanUtils.copyProperties(lcDraft, importLetterOfCreditSaveResponse);
		LetterOfCreditTransactionRecordRequest letterOfCreditTransactionRecordRequest = new LetterOfCreditTransactionRecordRequest();
		letterOfCreditTransactionRecordRequest.setTnx_id(tnxId);
		letterOfCreditTransactionRecordRequest.setRef_id(refId);
		letterOfCreditTransactionRecordRequest.setIssuing_bank_abbv_name(issuingBankAbvName);
		letterOfCreditTransactionRecordRequest.setIssuing_bank_name(issuingBankName);
		// This default drawee name stays unless the request supplies draftsDrawnOn, in which case
		// constructLCCommonObject overwrites it.
		letterOfCreditTransactionRecordRequest.setDrawee_details_bank_name("Issuing Bank");
		// The record version comes from the etagVersion template value when one is present, and is
		// "-1" otherwise.
		letterOfCreditTransactionRecordRequest.setVersion(data.getTemplateInfo().getTemp("etagVersion") != null ? data.getTemplateInfo().getTemp("etagVersion").toString() : "-1");
		// The application date is stamped only when no tnxid parameter exists yet.
		// updateDraftImportLetterofCredit adds tnxid beforehand, so an update keeps its existing
		// date.
		if (StringUtils.isBlank(data.getParameters().getString("tnxid"))) {
			letterOfCreditTransactionRecordRequest.setAppl_date(OpenAPIUtil.convertAPIDateFormatToGeneral(new SimpleDateFormat(API_DATE_FORMAT).format(new Date()), "applicationDate"));
		}

		data.getParameters().add("referenceid", refId);
		data.getParameters().add("tnxid", tnxId);
		data.getParameters().add("tnxtype", "01");
		// Must run after the ids and defaults above, because it overwrites several of them from
		// the request.
		constructLCCommonObject(data,letterOfCreditTransactionRecordRequest, lcDraft);

		ObjectMapper oMapper = new ObjectMapper();
		@SuppressWarnings("unchecked")
		Map<String, Object> map = oMapper.convertValue(letterOfCreditTransactionRecordRequest, Map.class);
		final JSONObject json = new JSONObject(map);
		final String xml = XML.toString(json);
		// XML.toString escapes markup characters in values, including the CDATA wrappers from
		// getConcatString. The output goes through decodeHTML with the ESCAPED_CDATA option before
		// it is wrapped in lc_tnx_record.
		final StringBuilder xmlData = new StringBuilder().append("<lc_tnx_record>").append(SecurityUtils.decodeHTML(xml, SecurityUtils.ESCAPED_CDATA))
				.append("</lc_tnx_record>");
		data.getParameters().add("transactiondata", xmlData.toString());


		// The portlet is obtained from the registry by name. It then reads the prepared run data
		// when saveLC is called.
		Entry entry = PortletRegistry.getInstance().getEntry(LCPORTLET);
		LetterOfCreditPortlet portlet = (LetterOfCreditPortlet) PortletFactory.getPortlet(entry, data, true);
		// An audit entry is written before the save runs.
		Audit.audit(data, "Y");
		portlet.saveLC(data);
		// After the save, the transaction file is read back from the template info under the
		// interface data source key and used to build the message.
		LetterOfCreditFile tnxFile = (LetterOfCreditFile)data.getTemplateInfo().getTemp("__interface_data_source");
		String message =getLCResponseMessage(data, tnxFile, "Y");
		LCResponse lcResponse =new LCResponse();
		lcResponse.setId(refId);
		lcResponse.setEventId(tnxId);
		// A message of 100 or more characters is cut to its first 98 characters, and a shorter
		// message is used as is.
		if(message != null && message.length() >= 100) {
			lcResponse.setMessageId(message.substring(0, 98));
		} else {
			lcResponse.setMessageId(message);
		}
		// The stored application date is parsed and reformatted with English locale into the API
		// pattern.
		lcResponse.setApplicationDate(ConvertTools.timestampToPatternString(ConvertTools.stringDateToTimestamp(letterOfCreditTransactionRecordRequest.getAppl_date()),"en",API_DATE_FORMAT));
		importLetterOfCreditSaveResponse.setMessageDetails(lcResponse);
		// The response is serialized to JSON, and the event-id UUID mapping is recorded against
		// the injected openApiRunData's run data.
		OpenAPIUtil.insertUUIDForEventId(OpenAPIUtil.pojoToJSON(importLetterOfCreditSaveResponse), openApiRunData.getGtpRundata());
		return importLetterOfCreditSaveResponse;

	}
	/**
	 * Method to submit Import Letter Of Credit Details with Request Body
	 *
	 * @param lcRequest
	 * @param data
	 * @return
	 * @throws GTPException
	 * @throws PortletException
	 * @throws TurbineSecurityException
	 * @throws JSONException
	 * @throws JsonProcessingException
	 */
	@Override
	public ImportLetterOfCreditResponse submitImportLetterofCredit(
			ImportLetterOfCredit lcRequest, GTPRunData data)
					throws GTPException, PortletException,
					TurbineSecurityException, JSONException,
					JsonProcessingException {
		data.getParameters().add("operation","SUBMIT");
		List<ValidationFailure> validationFailures  = new ArrayList<>();
		LetterOfCreditTransactionRecordRequest letterOfCreditTransactionRecordRequest = new  LetterOfCreditTransactionRecordRequest();
		String refId;
		String tnxId;
		// Validation runs before any id handling, so invalid input never reserves new ids.
		validate(lcRequest, data);

		// When both draft id and event id are supplied, this submits an existing draft, and the
		// pair must match according to validateRefidAndTnxid. Otherwise fresh ids are generated
		// and today becomes the application date.
		if (lcRequest.getDraftDetails() != null && StringUtils.isNotBlank(lcRequest.getDraftDetails().getId())
				&& StringUtils.isNotBlank(lcRequest.getDraftDetails().getEventId())) {
			refId = lcRequest.getDraftDetails().getId();
			tnxId = lcRequest.getDraftDetails().getEventId();
			if (!OpenAPIUtil.validateRefidAndTnxid(refId, tnxId)) {
				throw new ValidationsFieldsException(OpenAPIUtil.addFailureDetails("INVALID_EVENTID_ID", EVENT_ID, tnxId,
						validationFailures, new Object[] {tnxId, refId}));
			}
		}
		else {
			letterOfCreditTransactionRecordRequest.setAppl_date(OpenAPIUtil.convertAPIDateFormatToGeneral(new SimpleDateFormat(API_DATE_FORMAT).format(new Date()), "applicationDate"));
			String[] ids = OpenAPIUtil.getTnxIdRefId(data).split(",");
			refId = ids[1];
			tnxId = ids[0];
		}
		ImportLetterOfCreditResponse ilcResponse=new ImportLetterOfCreditResponse();
		// The response echoes the request's matching properties.
		org.springframework.beans.BeanUtils.copyProperties(lcRequest, ilcResponse);
		letterOfCreditTransactionRecordRequest.setTnx_id(tnxId);
		letterOfCreditTransactionRecordRequest.setRef_id(refId);
		// the issuing bank's name, as the draft's save sets it (a bank without a name is not kept)
		letterOfCreditTransactionRecordRequest.setIssuing_bank_name(GTPSecurity.getCompany(((GTPUser) data.getUser()).getOwnerBankAbbvname()).getName());
		ImportLetterOfCreditSaveTransaction lcDraft = new  ImportLetterOfCreditSaveTransaction();
		// The submit request is turned into the save model so that constructLCCommonObject can be
		// reused unchanged.
		org.springframework.beans.BeanUtils.copyProperties(lcRequest, lcDraft);

		LcDetailsSave lcDetails = new LcDetailsSave();
		// typeCaseEnum dereferences issueBy, and this line dereferences lcDetails, so both must be
		// present at this point.
		lcDetails.setIssueBy(typeCaseEnum(lcRequest.getLcDetails().getIssueBy()));
		lcDetails.setApplicableRule(lcRequest.getLcDetails().getApplicableRule());
		lcDetails.setExpiryDate(lcRequest.getLcDetails().getExpiryDate());
		lcDetails.setExpiryPlace(lcRequest.getLcDetails().getExpiryPlace());
		lcDetails.setSenderReference(lcRequest.getLcDetails().getSenderReference());
		lcDraft.setLcDetails(lcDetails);

		lcDraft.setPaymentDetails(lcRequest.getPaymentDetails());
		lcDraft.setConfirmation(lcRequest.getConfirmation());


		 // The narrative is copied into the save type by property name. Spring's
		 // BeanUtils.copyProperties rejects a null source with IllegalArgumentException.
		 Narrative narrative = lcRequest.getNarrative();
		 NarrativeSave narrativeDraft = new NarrativeSave();
		 org.springframework.beans.BeanUtils.copyProperties(narrative, narrativeDraft);
		 lcDraft.setNarrative(narrativeDraft);
		 constructLCCommonObject(data, letterOfCreditTransactionRecordRequest, lcDraft);
		ObjectMapper oMapper = new ObjectMapper();
		@SuppressWarnings("unchecked")
		Map<String, Object> map = oMapper.convertValue(letterOfCreditTransactionRecordRequest, Map.class);
		final JSONObject json = new JSONObject(map);
		final String xml = XML.toString(json);
		final StringBuilder xmlData = new StringBuilder().append("<lc_tnx_record>").append(SecurityUtils.decodeHTML(xml, SecurityUtils.ESCAPED_CDATA))
				.append("</lc_tnx_record>");
		data.getParameters().add("transactiondata", xmlData.toString());

		// The ids and mode are added after transactiondata here. Both must be in the run data
		// before submitLC runs.
		data.getParameters().add("referenceid", refId);
		data.getParameters().add("tnxid", tnxId);
		data.getParameters().add("tnxtype", "01");
		data.getParameters().add("mode",DRAFT);

		Entry entry = PortletRegistry.getInstance().getEntry(LCPORTLET);
		LetterOfCreditPortlet portlet = (LetterOfCreditPortlet) PortletFactory.getPortlet(entry, data, true);
		Audit.audit(data, "Y");
		portlet.submitLC(data);
		LetterOfCreditFile tnxFile = (LetterOfCreditFile)data.getTemplateInfo().getTemp("__interface_data_source");
		// The portlet leaves a status marker in the template info. "L" selects the daily-limit
		// message, and any other value is passed as the action status to getLCResponseMessage.
		String message =(String)data.getTemplateInfo().getTemp("REST_API_MESSAGE");
		String lcMessage = null;

		if ("L".equals(message)){
			lcMessage=Localization.getGTPString("en", "DAILY_LIMIT_EXCEEDED_MESSAGE");
			// The daily-limit text has its {0} placeholder replaced with the reference id by plain
			// string substitution.
			lcMessage = lcMessage.replace("{0}",refId);
		}
		else {
			lcMessage = getLCResponseMessage(data,tnxFile,message);
		}

		LCResponse lcResponseMessage =new LCResponse();
		lcResponseMessage.setId(refId);
		lcResponseMessage.setEventId(tnxId);
		// A message of 100 or more characters is cut to its first 98 characters, the same rule the
		// draft save uses.
		if(lcMessage != null && lcMessage.length() >= 100) {
			lcResponseMessage.setMessageId(lcMessage.substring(0, 98));
		} else {
			lcResponseMessage.setMessageId(lcMessage);
		}
		// When an existing draft is submitted, appl_date is never set on this record, so the value
		// parsed here depends on that branch.
		lcResponseMessage.setApplicationDate(ConvertTools.timestampToPatternString(ConvertTools.stringDateToTimestamp(letterOfCreditTransactionRecordRequest.getAppl_date()),"en",API_DATE_FORMAT));
		ilcResponse.setMessageDetails(lcResponseMessage);

		OpenAPIUtil.insertUUIDForEventId(OpenAPIUtil.pojoToJSON(ilcResponse), openApiRunData.getGtpRundata());
		return ilcResponse;
	}


	/**
	 * Method to delete Import Letter Of Credit Details for the given eventId
	 *
	 * @param strEventId
	 * @param data
	 * @return
	 * @throws GTPException
	 */
	
	@Override
	public DeleteDraftResponse deleteDraftImportLetterofCredit(String strEventId, GTPRunData data) throws GTPException {
		data.getParameters().add("channel","openAPI");
		// The reference id is derived from the event id. A blank result means the event is unknown
		// or inaccessible, and this fails before anything is deleted.
		String refId = Utils.getRefIdfromTnxId(strEventId, "LC");
		if(StringUtils.isBlank(refId)) {
			throw new ValidationsFieldsException(OpenAPIUtil.addFailureDetails("UNAUTHORIZED_ACCESS_FOR_EVENT_ID", "EVENT_ID",
					strEventId, null, null));
		}
		// The delete key joins reference id, event id and product, for example "R1_T1_LC".
		data.getParameters().add("list_keys", String.join("_", refId, strEventId, "LC"));

		DeleteDraftResponse deleteDraftResponse = new DeleteDraftResponse();
		try {
			// The delete action is resolved by name and executed through Turbine. Any failure is
			// wrapped in a GTPException.
			data.setAction(ajaxActionProvider.getActionName("RunDelete"));
			ActionLoader.getInstance().exec(data, data.getAction());
		} catch(Exception e){
			throw new GTPException(e);
		}
		// A reported count of zero deleted records is treated as unauthorized. If no count is
		// reported at all, the method still returns the success message.
		if(data.getTemplateInfo().getTemp("nbRecordsDeleted") != null && Integer.parseInt(data.getTemplateInfo().getTemp("nbRecordsDeleted").toString()) == 0) {
			throw new GTPBusinessValidationException(UNAUTHORIZED);
		}

		deleteDraftResponse.setMessageId(Localization.getGTPString("en", "DRAFT_DELETE_MESSAGE"));
		deleteDraftResponse.setEventId(strEventId);

		return deleteDraftResponse;
	}
	/**
	 * Method to list Import Letter Of Credit events within the given expiry date range
	 *
	 * @param expiryDateFrom
	 * @param expiryDateTo
	 * @param limit
	 * @param offset
	 * @param data
	 * @return
	 * @throws GTPBusinessValidationException
	 */
	@Override
	public ImportLetterOfCreditEventList viewImportLetterofCreditEventTransactions(String expiryDateFrom, String expiryDateTo, Integer limit, Integer offset, GTPRunData data) throws GTPBusinessValidationException  {
		ImportLetterOfCreditEventList importLetterOfCreditEventList = new ImportLetterOfCreditEventList();
		data.getParameters().add("channel", "openAPI");
		// The optional expiry bounds are converted from API format into the general date format. A
		// bound is added only when it is non-blank.
		if(StringUtils.isNotBlank(expiryDateFrom))
			data.getParameters().add(EXP_DATE, OpenAPIUtil.convertAPIDateFormatToGeneral(expiryDateFrom,"expiryDateFrom"));
		if(StringUtils.isNotBlank(expiryDateTo))
			data.getParameters().add("exp_date2", OpenAPIUtil.convertAPIDateFormatToGeneral(expiryDateTo,"expiryDateTo"));
		data.getParameters().add("sub_product_code", "LCSTD");
		ListDef list = new ListDef(new ClassPathInputSource(LC_TXN_LIST_LISTDEF_XML));
		// With a limit, the page size is set to limit + 1. Without one, the list definition's own
		// page size applies.
		if (limit != null) {
			list.pageSize = limit + 1;
		}
		data.getParameters().add("page", offset);
		list.setViewerType("JSON");
		list.setHugeMode(false);
		Object result  =  list.execute(data);
		JSONObject json = (JSONObject)result;
		// numRows is the total match count. An empty result is reported as unauthorized rather
		// than as an empty list.
		int totalCount = json.getInt("numRows");
		if(totalCount == 0) {
			throw new GTPBusinessValidationException(UNAUTHORIZED);
		}

		// Limit and offset are checked against the total count and the common maximum only after
		// the query has run.
		List<ValidationFailure> validateFields = OpenAPIUtil.validateLimitAndOffset(limit,
				offset,totalCount,DefaultResourceProvider.OPENAPI_COMMON_LIMIT);
		if (!validateFields.isEmpty()) {
			throw new ValidationsFieldsException(validateFields);
		}
		LOG.info("fetched records of import Letter Of Credit Event List");
		// A missing limit becomes 1 for the page arithmetic, so pageCount then equals totalCount.
		if (limit == null)
			limit = 1;
		JSONArray array = json.getJSONArray("items");
		for(int i = 0; i < array.length(); i++){
			ImportLetterofCreditEventInquiry importLetterofCreditEventInquiry = new ImportLetterofCreditEventInquiry();
			JSONObject obj = array.getJSONObject(i);
			importLetterofCreditEventInquiry.setId(obj.getString(REF_ID));
			importLetterofCreditEventInquiry.setEventId(obj.getString("tnx_id"));
			importLetterofCreditEventInquiry.setEntityShortName(obj.getString("entity"));
			importLetterofCreditEventInquiry.setApplicant(obj.getString(APPLICANT_NAME));
			importLetterofCreditEventInquiry.setBankReference(obj.getString("bo_ref_id"));
			importLetterofCreditEventInquiry.setSenderReference(obj.getString("cust_ref_id"));
			importLetterofCreditEventInquiry.setBeneficiary(obj.getString("beneficiary_name"));
			Amount amount =new Amount();
			amount.setAmount(obj.getString("tnx_amt"));
			amount.setCurrency(obj.getString("tnx_cur_code"));
			importLetterofCreditEventInquiry.setLetterofCreditAmount(amount);
			// Dates in the row are HTML-decoded before conversion to ISO strings.
			importLetterofCreditEventInquiry.setIssueDate(ConvertTools.stringDateToIsoDateString(
					SecurityUtils.decodeHTML(obj.getString("iss_date"))));
			importLetterofCreditEventInquiry.setExpiryDate(ConvertTools.stringDateToIsoDateString(
					SecurityUtils.decodeHTML(obj.getString(EXP_DATE))));
			// Status and sub-status are returned as the raw stored codes, unlike getEventDetails,
			// which decodes them.
			importLetterofCreditEventInquiry.setStatus(obj.getString("tnx_stat_code"));
			importLetterofCreditEventInquiry.setSubStatus(obj.getString("sub_tnx_stat_code"));
			importLetterofCreditEventInquiry.setReleaseDate(ConvertTools.stringDateToIsoDateString(
					SecurityUtils.decodeHTML(obj.getString("release_dttm"))));
			importLetterOfCreditEventList.addItemsItem(importLetterofCreditEventInquiry);
		}
		Meta meta = new Meta();
		meta.setLimit(limit);
		meta.setItemCount(totalCount);
		// pageCount is the ceiling of totalCount / limit. For example, 25 rows with limit 10 gives
		// 25 % 10 = 5, so 25 / 10 + 1 = 3.
		meta.setPageCount( totalCount % limit == 0 ? totalCount/limit : (totalCount/limit) + 1 );
		importLetterOfCreditEventList.setMeta(meta);
		return importLetterOfCreditEventList;
	}

	/**
	 * Method to initiate the save flow with draft as mode
	 *
	 * @param lcDraft
	 * @param strEventId
	 * @param data
	 * @return
	 * @throws GTPException
	 * @throws TurbineSecurityException
	 * @throws PortletException
	 * @throws BeansException
	 * @throws JSONException
	 * @throws JsonProcessingException
	 * @throws IllegalArgumentException
	 */
	@Override
	public ImportLetterOfCreditSaveResponse updateDraftImportLetterofCredit(
			ImportLetterOfCreditSaveTransaction lcDraft, String strEventId, GTPRunData data) throws GTPException,
	TurbineSecurityException, PortletException, BeansException, JSONException, JsonProcessingException, IllegalArgumentException {
		List<ValidationFailure> vf = new ArrayList<ValidationFailure>();
		// The event id must pass the LC check before the draft is touched. A failure is collected
		// and then thrown as a field validation error.
		if(!OpenAPIUtil.validateTnxId(strEventId, "LC")) {
			OpenAPIUtil.addFailureDetails("UNAUTHORIZED_ACCESS_FOR_EVENT_ID", EVENT_ID, strEventId, vf, null);
		}
		if(!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);
		}
		ImportLetterOfCreditSaveTransaction importLetterOfCreditSaveTransaction =new ImportLetterOfCreditSaveTransaction();
		// The draft path works on a property copy, not on the caller's request object.
		org.springframework.beans.BeanUtils.copyProperties(lcDraft, importLetterOfCreditSaveTransaction);
		// tnxid is added before the draft call so that draftImportLetterofCredit skips stamping a
		// new application date.
		data.getParameters().add("tnxid",strEventId);
		return draftImportLetterofCredit(importLetterOfCreditSaveTransaction, data);
	}

	/**
	 * Method to get Event details from the Event Id
	 *
	 * @param strEventId
	 * @param data
	 * @return
	 * @throws GTPException
	 */
	@Override
	public ImportLetterOfCreditEvent getLCDetailsFromEventId(String strEventId, GTPRunData data) throws GTPException{
		List<ValidationFailure> vf = new ArrayList<ValidationFailure>();
		// Permission and id-format failures are collected together and thrown after the reference
		// check.
		if (!OpenAPIUtil.validPermission("lc_access",data)){
			vf.addAll(OpenAPIUtil.addFailureDetails("UNAUTHORISED_ACTION", EVENT_ID, strEventId,vf,null));
		}
		if (!OpenAPIUtil.isValidTransactionId(strEventId)) {
			vf.addAll(OpenAPIUtil.addFailureDetails("INVALID_EVENT_ID", EVENT_ID, strEventId,vf,null));
		}
		// If the event maps to a reference id, that reference must belong to the user's company,
		// or the call fails as unauthorized before the collected failures are thrown.
		String refId = Utils.getRefIdfromTnxId(strEventId, "LC");
		if(StringUtils.isNotBlank(refId) && !ValidateImportLetterofCreditInformation.validateReferenceIdExists(String.valueOf(data.getGtpUser().getCompanyId()),
				"LC", refId)){
			throw new GTPBusinessValidationException (UNAUTHORIZED);
		}
		if (!vf.isEmpty()){
			throw new ValidationsFieldsException(vf);
		}
		// ref_id must be in the parameters before getEventDetails runs, because setAtttachments
		// reads run data.
		data.getParameters().add(REF_ID,refId);
		// A fresh LC transaction file is loaded from the reference id and event id, then handed to
		// getEventDetails.
		TransactionProductFile  tnxFile = ProductFactory.newTransactionProductFile("LC");
		tnxFile.retrieveFileFromTnx(refId,strEventId);
		return getEventDetails(tnxFile, data);
	}
	/**
	 * Method to get Master details from the Reference Id
	 *
	 * @param strRefId
	 * @param data
	 * @return
	 * @throws GTPException
	 */
	@Override
	public ImportLetterofCreditMaster viewImportLetterofCreditMasterDetails(String strRefId, GTPRunData data) throws GTPException {
		MasterLetterOfCreditFile masterLetterofCreditFile=new MasterLetterOfCreditFile();
		// The master file is loaded by reference id, and ref_id is added to the parameters before
		// updateILCDetails builds attachments.
		masterLetterofCreditFile.retrieveFileFromExisting(strRefId);
		data.getParameters().add(REF_ID,strRefId);
		return updateILCDetails(masterLetterofCreditFile,data);
	}
	/**
	 * Method to list Import Letter Of Credit master records within the given expiry date range
	 *
	 * @param expiryDateFrom
	 * @param expiryDateTo
	 * @param limit
	 * @param offset
	 * @param data
	 * @return
	 */
	@Override
	public ImportLetterOfCreditMasterList viewImportLetterofCreditMasterTransactions(
			String expiryDateFrom, String expiryDateTo, Integer limit, Integer offset, GTPRunData data){
		ImportLetterOfCreditMasterList importLetterOfCreditMasterList = new ImportLetterOfCreditMasterList();
		List<ImportLetterofCreditMasterInquiry> importLetterofCreditMasterInquiryList = new ArrayList<>();

		data.getParameters().add("channel", "openAPI");
		// The action and operation parameters are set for the inquiry list definition, in addition
		// to the expiry bounds and sub-product.
		data.getParameters().add("action", "GetJSONData");
		data.getParameters().add("operation", "LIST_INQUIRY");
		if(StringUtils.isNotBlank(expiryDateFrom))
			data.getParameters().add(EXP_DATE, OpenAPIUtil.convertAPIDateFormatToGeneral(expiryDateFrom,"expiryDateFrom"));
		if(StringUtils.isNotBlank(expiryDateTo))
			data.getParameters().add("exp_date2", OpenAPIUtil.convertAPIDateFormatToGeneral(expiryDateTo,"expiryDateTo"));
		data.getParameters().add("sub_product_code", "LCSTD");
		ListDef list = new ListDef(new ClassPathInputSource(INQUIRY_LC_TRANSACTIONS_LIST_LISTDEF_XML));

		if (limit != null) {
			list.pageSize = limit + 1;
		}
		data.getParameters().add("page", offset);
		list.setViewerType("JSON");
		list.setHugeMode(false);
		Object result  =  list.execute(data);
		JSONObject json = (JSONObject)result;
		// Unlike the event list, zero rows here do not raise an error, and an empty item list is
		// returned.
		int totalCount = json.getInt("numRows");

		List<ValidationFailure> validateFields = OpenAPIUtil.validateLimitAndOffset(limit,
				offset,totalCount,DefaultResourceProvider.OPENAPI_COMMON_LIMIT);
		if (!validateFields.isEmpty()) {
			throw new ValidationsFieldsException(validateFields);
		}
		LOG.info("fetched records of import Letter Of Credit Master List");
		if (limit == null)
			limit = 1;
		JSONArray array = json.getJSONArray("items");
		for(int i = 0; i < array.length(); i++){
			ImportLetterofCreditMasterInquiry importLetterofCreditMasterInquiry = new ImportLetterofCreditMasterInquiry();
			JSONObject obj = array.getJSONObject(i);
			importLetterofCreditMasterInquiry.setId(obj.getString(REF_ID));
			importLetterofCreditMasterInquiry.setEntityShortName(obj.getString("entity"));
			importLetterofCreditMasterInquiry.setApplicant(obj.getString(APPLICANT_NAME));
			// The entity name is filled from the applicant name column, the same value used for
			// applicant.
			importLetterofCreditMasterInquiry.setEntityName(obj.getString(APPLICANT_NAME));
			importLetterofCreditMasterInquiry.setBankReference(obj.getString("bo_ref_id"));
			importLetterofCreditMasterInquiry.setSenderReference(obj.getString("cust_ref_id"));
			importLetterofCreditMasterInquiry.setBeneficiary(obj.getString("beneficiary_name"));
			Amount amount = new Amount();
			// Master rows use the amt and cur_code columns, while event rows use tnx_amt and
			// tnx_cur_code.
			amount.setAmount(obj.getString("amt"));
			amount.setCurrency(obj.getString("cur_code"));
			importLetterofCreditMasterInquiry.setLetterofCreditAmount(amount);
			importLetterofCreditMasterInquiry.setIssueDate(ConvertTools.stringDateToIsoDateString(
					SecurityUtils.decodeHTML(obj.getString("iss_date"))));
			importLetterofCreditMasterInquiry.setExpiryDate(ConvertTools.stringDateToIsoDateString(
					SecurityUtils.decodeHTML(obj.getString(EXP_DATE))));
			importLetterofCreditMasterInquiry.setStatus(obj.getString("prod_stat_code"));
			importLetterofCreditMasterInquiryList.add(importLetterofCreditMasterInquiry);
		}

		importLetterOfCreditMasterList.setItems(importLetterofCreditMasterInquiryList);
		Meta meta = new Meta();
		meta.setLimit(limit);
		meta.setItemCount(totalCount);
		// The page count follows the same ceiling rule as the event list, with limit 1 used when
		// none was given.
		meta.setPageCount( totalCount % limit == 0 ? totalCount/limit : (totalCount/limit) + 1 );
		importLetterOfCreditMasterList.setMeta(meta);
		return importLetterOfCreditMasterList;
	}

	/**
	 * Validate Import Letter Of Credit Details object
	 *
	 * @param importLetterOfCredit
	 * @param data
	 * @throws GTPException
	 */
	@Override
	public void validate(ImportLetterOfCredit importLetterOfCredit, GTPRunData data) throws GTPException {
		// Any failure reported by the validator stops the operation with a
		// ValidationsFieldsException. An empty list lets it continue.
		List<ValidationFailure> validationFailures = validateILCInformation.validateInputRequest(data,importLetterOfCredit);
		if (!validationFailures.isEmpty()) {
			throw new ValidationsFieldsException(validationFailures);
		}
	}
	/**
	 * Fetch Import Letter Of Credit Details for the given event id
	 *
	 * @param eventId
	 * @param data
	 * @return
	 * @throws Exception
	 */
	@Override
	public ImportLetterOfCreditSaveResponse fetchILCTransactionDetailsUsingUUID(String eventId, GTPRunData data) throws Exception {

		// The event is loaded through the injected service bean, so the permission and ownership
		// checks in getLCDetailsFromEventId apply.
		ImportLetterOfCreditEvent eventTransactions = importLetterofCreditService.getLCDetailsFromEventId(eventId, data);
		GeneralDetailsEvents generalDetailsEvents = eventTransactions.getGeneralDetails();
		// The event's lcDetails is converted into the save-model type so it can be set on the save
		// response.
		LcDetailsSave lcDetailsSave = (LcDetailsSave) OpenAPIUtil.copySrcObjectKeyDestValue(eventTransactions.getLcDetails(), LcDetailsSave.class);

		ImportLetterOfCreditSaveResponse ilcSaveResponse = new ImportLetterOfCreditSaveResponse();
		// The remaining sections are property-copied from the event into the save response.
		org.springframework.beans.BeanUtils.copyProperties(eventTransactions, ilcSaveResponse);
		MessageResponse messageResponse = new MessageResponse();

		TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile("LC");
		tnxFile.retrieveFileFromTnx(generalDetailsEvents.getId(), generalDetailsEvents.getEventId());
		// The transaction file is placed in the template info under the interface data source key,
		// where commonMessageResponseForOpenApi receives it through data.
		data.getTemplateInfo().setTemp("__interface_data_source", tnxFile);
		OpenAPIUtil.commonMessageResponseForOpenApi(data, messageResponse);
		// The status message replaces whatever message the common builder set, with the reference
		// id in place of {0}.
		messageResponse.setMessage(MessageFormat.format(STATUS_MESSAGE, generalDetailsEvents.getId()));

		LCResponse lCResponse = new LCResponse();
		lCResponse.setApplicationDate(messageResponse.getApplicationDate());
		lCResponse.setEventId(messageResponse.getEventId());
		lCResponse.setId(messageResponse.getId());
		lCResponse.setMessageId(messageResponse.getMessage());

		ilcSaveResponse.setMessageDetails(lCResponse);
		// lcDetails is set explicitly after the property copy, using the converted save-model
		// value.
		ilcSaveResponse.setLcDetails(lcDetailsSave);

		return ilcSaveResponse;
	}

}
