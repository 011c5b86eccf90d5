package com.peltedex.openapi.api.services.importletterofcredit;
import com.peltedex.openapi.api.importletterofcredit.validation.ValidateILCTemplateInformation;
import com.peltedex.openapi.api.importletterofcredit.validation.ValidateImportLetterofCreditInformation;
import com.peltedex.openapi.api.services.DocumentService;
import com.peltedex.openapi.api.services.extensibility.AdditionalFieldServiceImpl;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.importletterofcredit.AmendCharge;
import com.peltedex.openapi.model.importletterofcredit.AmendLcDetailsSave;
import com.peltedex.openapi.model.importletterofcredit.Amount;
import com.peltedex.openapi.model.importletterofcredit.ApplicableRule;
import com.peltedex.openapi.model.importletterofcredit.Charge;
import com.peltedex.openapi.model.importletterofcredit.Confirmation;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterofCreditMaster;
import com.peltedex.openapi.model.importletterofcredit.IssuanceCharges;
import com.peltedex.openapi.model.importletterofcredit.LcDetailsSave;
import com.peltedex.openapi.model.importletterofcredit.MT798;
import com.peltedex.openapi.model.importletterofcredit.PaymentDetails;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import java.util.EnumMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * This service exposes import letters of credit through the open API. It maps stored master files
 * to API models, using the static code tables below.
 */
@Service("importLetterofCreditServiceImpl")
public class ImportLetterofCreditServiceImpl implements ImportLetterOfCreditService {

	@Autowired
	private ValidateILCTemplateInformation	validateILCTempalateInformation;

	@Autowired
	private AdditionalFieldServiceImpl		additionalFieldServiceImpl;

	@Autowired
	HttpServletRequest						httpServletRequest;

	@Autowired
	OpenApiRunData							openApiRunData;

	private static final Logger				LOG								= LoggerFactory.getLogger(ImportLetterofCreditServiceImpl.class);

	private static final String				INQUIRY_LC_TRANSACTIONS_LIST_LISTDEF_XML	= "trade/listdef/customer/LC/inquiryLCTransactions.xml";
	private static final String				LC_TXN_LIST_LISTDEF_XML				= "core/listdef/systemfeatures/LCTransactionListsOpenAPI.xml";
	private static final String				LC_TEMPLATE_LISTDEF_XML				= "trade/listdef/customer/LC/opanApi_openTemplateLCList.xml";
	/**
	 * CDATA_OPEN and CDATA_CLOSE wrap issuance text as a single datum with sequence 0, id 0 and
	 * verb ISSUANCE. Text placed between them goes inside CDATA unescaped.
	 */
	private static final String				CDATA_OPEN							= "<![CDATA[<issuance><sequence>0</sequence><data><datum><id>0</id><verb>ISSUANCE</verb><text>";
	private static final String				CDATA_CLOSE							= "</text></datum></data></issuance>]]>";
	private static final String				LCPORTLET							= "LetterOfCreditPortlet";
	private static final String				DRAFT								= "DRAFT";
	private static final String				SIGHTPAYMENT						= "SIGHT-PAYMENT";
	private static final String				EVENT_ID							= "eventId";
	private static final String				REF_ID								= "ref_id";
	private static final String				EXP_DATE							= "exp_date";
	private static final String				APPLICANT_NAME						= "applicant_name";
	private static final String				TEMPLETE_DESCRIPTION				= "template_description";
	private static final String				TEMPLETE_ID							= "template_id";
	private static final String				UNAUTHORIZED						= "unauthorized";
	/**
	 * The {0} placeholder receives the reference of the letter of credit or template being
	 * reported.
	 */
	private static final String				STATUS_MESSAGE						= "This letter of credit {0} has been already saved or submitted";
	private static final String				TEMPLATE_STATUS_MESSAGE				= "This letter of credit template {0} has been already saved or submitted";
	private static final String				LC_TNX_RECORD_START					= "<lc_tnx_record>";
	private static final String				LC_TNX_RECORD_END					= "</lc_tnx_record>";
	private static final String				ISSUING_BANK						= "Issuing Bank";
	private static final String				TRANSACTION_DATA					= "TransactionData";
	private static final String				APPLICATION_DATE					= "applicationDate";
	private static final String				ETAG_VERSION						= "etagVersion";
	private static final String				ENTITY								= "entity";
	private static final String				BO_REF_ID							= "bo_ref_id";
	private static final String				CUST_REF_ID							= "cust_ref_id";
	private static final String				BENEFICIARY_NAME					= "beneficiary_name";
	private static final String				ISS_DATE							= "iss_date";
	private static final String				PROD_STAT_CODE						= "prod_stat_code";
	private static final String				LC_AVAL_AMT							= "lc_available_amt";
	private static final String				TNX_STAT_CODE						= "tnx_stat_code";
	private static final String				TNX_SUB_STAT_CODE					= "sub_tnx_stat_code";
	private static final String				RELEASE_DATE						= "release_dttm";
	private static final String				TNX_ID								= "tnx_id";
	private static final String				CUR_CODE							= "cur_code";
	private static final String				TNX_CUR_CODE						= "tnx_cur_code";
	private static final String				AMT									= "amt";
	private static final String				TNX_AMT								= "tnx_amt";
	private static final String				MASTERS								= "masters";
	private static final String				EVENTS								= "events";
	/**
	 * These enum-to-code tables are filled once in the static block and only read afterwards. An
	 * enum constant with no entry gets null from get.
	 */
	private static final Map<IssuanceCharges.IssuanceChargesPayableByEnum, String> issuingBankChargesMap = new EnumMap<IssuanceCharges.IssuanceChargesPayableByEnum, String>(IssuanceCharges.IssuanceChargesPayableByEnum.class);

	private static final Map<Charge.OverseasChargesPayableByEnum, String> outsideCountryChargesMap = new EnumMap<Charge.OverseasChargesPayableByEnum, String>(Charge.OverseasChargesPayableByEnum.class);

	private static final Map<ApplicableRule.IdEnum, String>	rulesApplicableMap				= new EnumMap<ApplicableRule.IdEnum, String>(ApplicableRule.IdEnum.class);

	private static final Map<LcDetailsSave.IssueByEnum, String>	documentModeMap				= new EnumMap<LcDetailsSave.IssueByEnum, String>(LcDetailsSave.IssueByEnum.class);
	private static final Map<AmendLcDetailsSave.IssueByEnum, String> documentModeAmendMap	= new EnumMap<AmendLcDetailsSave.IssueByEnum, String>(AmendLcDetailsSave.IssueByEnum.class);

	private static final Map<PaymentDetails.CreditAvailableByEnum, String>	creditAvailableByMap			= new EnumMap<PaymentDetails.CreditAvailableByEnum, String>(PaymentDetails.CreditAvailableByEnum.class);

	private static final Map<Confirmation.InstructionEnum, String>		ConfirmationEnumMap				= new EnumMap<Confirmation.InstructionEnum, String>(Confirmation.InstructionEnum.class);

	private static final Map<PaymentDetails.CreditAvailableWithEnum, String> partyTypeEnumMap				= new EnumMap<PaymentDetails.CreditAvailableWithEnum, String>(PaymentDetails.CreditAvailableWithEnum.class);

	private static final Map<PaymentDetails.DraftsDrawnOnEnum, String>		draftsDrawnOnEnumMap			= new EnumMap<PaymentDetails.DraftsDrawnOnEnum, String>(PaymentDetails.DraftsDrawnOnEnum.class);

	private static final Map<AmendCharge.ConfirmationChargesPayableByEnum, String> confirmationAmendChargesMap = new EnumMap<AmendCharge.ConfirmationChargesPayableByEnum, String>(
			AmendCharge.ConfirmationChargesPayableByEnum.class);

	private static final Map<AmendCharge.AmendmentChargesPayableByEnum, String> amendmentChargesMap = new EnumMap<AmendCharge.AmendmentChargesPayableByEnum, String>(
			AmendCharge.AmendmentChargesPayableByEnum.class);

	private static final String				ADVISING_BANK						= "Advising Bank";

	/**
	 * These prefixes are joined directly to a stored code, giving values such as N004_ followed by
	 * the code. The trailing underscore is part of the expected format.
	 */
	private static final String				TNX_STAT_CODE_N004					= "N004_";
	private static final String				PRODUCT_STAT_CODE_N005				= "N005_";
	private static final String				ACTION_TYPE							= "actionType";
	private static final String				ACTION_REQ_CODE						= "action_req_code";
	private static final String				ATTIDS								= "attids";
	private static final String				PRODUCT_STATUS						= "productStatus";
	private static final String				TNX_STATUS							= "transactionStatus";
	private static final String				TNX_SUB_STATUS						= "transactionSubStatus";
	private static final String				TNX_TYPE_CODE_N002					= "N002_";

	private static final String				ADDITIONAL_CONDITIONS				= "additionalConditions";
	
	private static final String				GOODS_DESCRIPTION					= "goodsDescriptions";
	
	private static final String				SPECIAL_PAYMENT_BENEFICIARY			= "specialPaymentBeneficiary";
	
	private static final String				DOCUMENTS_REQUIRED					= "documentsRequired";

	private static final String				AMENDMENT                           = "amendment";
	
	private static final String				DATA								= "data";
	
	private static final String				DATUM								= "datum";

	private static final String				VERB								= "verb";

	private static final String				TEXT								= "text";

	private static final String				ISSUANCE							= "issuance";

	@Autowired
	ValidateImportLetterofCreditInformation	validateILCInformation;

	@Autowired
	DocumentService							fileService;

	@Autowired
	AjaxActionProvider						ajaxActionProvider;

	@Autowired
	ImportLetterOfCreditService				importLetterofCreditService;

	static {
		// Charges borne by applicant, beneficiary or shared map to codes 01, 02 and 08. The same
		// three codes are used for overseas and confirmation charges.
		issuingBankChargesMap.put(IssuanceCharges.IssuanceChargesPayableByEnum.APPLICANT, "01");
		issuingBankChargesMap.put(IssuanceCharges.IssuanceChargesPayableByEnum.BENEFICIARY, "02");
		issuingBankChargesMap.put(IssuanceCharges.IssuanceChargesPayableByEnum.SHARED, "08");

		outsideCountryChargesMap.put(Charge.OverseasChargesPayableByEnum.APPLICANT, "01");
		outsideCountryChargesMap.put(Charge.OverseasChargesPayableByEnum.BENEFICIARY, "02");
		outsideCountryChargesMap.put(Charge.OverseasChargesPayableByEnum.SHARED, "08");

		// The OTHER rule maps to 99, outside the 01 to 05 run used by the named rules.
		rulesApplicableMap.put(ApplicableRule.IdEnum.EUCP_LATEST_VERSION, "01");
		rulesApplicableMap.put(ApplicableRule.IdEnum.EUCPURR_LATEST_VERSION, "02");
		rulesApplicableMap.put(ApplicableRule.IdEnum.ISP_LATEST_VERSION, "03");
		rulesApplicableMap.put(ApplicableRule.IdEnum.OTHER, "99");
		rulesApplicableMap.put(ApplicableRule.IdEnum.UCP_LATEST_VERSION, "04");
		rulesApplicableMap.put(ApplicableRule.IdEnum.UCPURR_LATEST_VERSION, "05");

		documentModeMap.put(LcDetailsSave.IssueByEnum.COURIER, "03");
		documentModeMap.put(LcDetailsSave.IssueByEnum.SWIFT, "01");
		documentModeMap.put(LcDetailsSave.IssueByEnum.TELEX, "02");

		documentModeAmendMap.put(AmendLcDetailsSave.IssueByEnum.COURIER, "03");
		documentModeAmendMap.put(AmendLcDetailsSave.IssueByEnum.SWIFT, "01");
		documentModeAmendMap.put(AmendLcDetailsSave.IssueByEnum.TELEX, "02");

		creditAvailableByMap.put(PaymentDetails.CreditAvailableByEnum.SIGHT_PAYMENT, "01");
		creditAvailableByMap.put(PaymentDetails.CreditAvailableByEnum.ACCEPTANCE, "02");
		creditAvailableByMap.put(PaymentDetails.CreditAvailableByEnum.NEGOTIATION, "03");
		creditAvailableByMap.put(PaymentDetails.CreditAvailableByEnum.DEFERRED_PAYMENT, "04");
		creditAvailableByMap.put(PaymentDetails.CreditAvailableByEnum.MIXED_PAYMENT, "05");

		ConfirmationEnumMap.put(Confirmation.InstructionEnum.CONFIRM, "01");
		ConfirmationEnumMap.put(Confirmation.InstructionEnum.MAY_ADD, "02");
		ConfirmationEnumMap.put(Confirmation.InstructionEnum.WITHOUT, "03");

		// Party and drawee tables map to display labels, not numeric codes. ADVISING_BANK and
		// ISSUING_BANK reuse the same text as the string constants above.
		partyTypeEnumMap.put(PaymentDetails.CreditAvailableWithEnum.ADVISING_BANK, "Advising Bank");
		partyTypeEnumMap.put(PaymentDetails.CreditAvailableWithEnum.ANY_BANK, "Any Bank");
		partyTypeEnumMap.put(PaymentDetails.CreditAvailableWithEnum.ISSUING_BANK, "Issuing Bank");
		partyTypeEnumMap.put(PaymentDetails.CreditAvailableWithEnum.OTHER, "Other");

		draftsDrawnOnEnumMap.put(PaymentDetails.DraftsDrawnOnEnum.ISSUING_BANK, "Issuing Bank");
		draftsDrawnOnEnumMap.put(PaymentDetails.DraftsDrawnOnEnum.CONFIRMING_BANK, "Confirming Bank");
		draftsDrawnOnEnumMap.put(PaymentDetails.DraftsDrawnOnEnum.ADVISING_BANK, "Advising Bank");
		draftsDrawnOnEnumMap.put(PaymentDetails.DraftsDrawnOnEnum.NEGOTIATING_BANK, "Negotiating Bank");
		draftsDrawnOnEnumMap.put(PaymentDetails.DraftsDrawnOnEnum.REIMBURSING_BANK, "Reimbursing Bank");
		draftsDrawnOnEnumMap.put(PaymentDetails.DraftsDrawnOnEnum.APPLICANT, "Applicant");
		draftsDrawnOnEnumMap.put(PaymentDetails.DraftsDrawnOnEnum.OTHER, "Other");

		confirmationAmendChargesMap.put(AmendCharge.ConfirmationChargesPayableByEnum.APPLICANT, "01");
		confirmationAmendChargesMap.put(AmendCharge.ConfirmationChargesPayableByEnum.BENEFICIARY, "02");
		confirmationAmendChargesMap.put(AmendCharge.ConfirmationChargesPayableByEnum.SHARED, "08");

		// Amendment charges use their own table. The SHARED entry here differs from the other
		// payable-by tables, so these tables cannot be swapped for one another.
		amendmentChargesMap.put(AmendCharge.AmendmentChargesPayableByEnum.BENEFICIARY, "02");
		amendmentChargesMap.put(AmendCharge.AmendmentChargesPayableByEnum.APPLICANT, "01");
		amendmentChargesMap.put(AmendCharge.AmendmentChargesPayableByEnum.SHARED, "05");
	}

	/**
	 * Builds the API master view of one stored letter of credit. The run data supplies the user,
	 * whose language drives shipment text and payment details, and the request context for
	 * attachments and bank messages.
	 */
	private ImportLetterofCreditMaster updateILCDetails(MasterLetterOfCreditFile masterLetterofCreditFile, GTPRunData data) throws GTPException {

		GTPUser user = (GTPUser) data.getUser();
		ImportLetterofCreditMaster ilcMaster = new ImportLetterofCreditMaster();

		// Every section is rebuilt from the master file on each call. Nothing is carried over from
		// an earlier view.
		ilcMaster.setGeneralDetails(setGeneralDetails(masterLetterofCreditFile, user));
		ilcMaster.setLcDetails(constructLcDetails(masterLetterofCreditFile));
		ilcMaster.setLcType(setLcTypeDetails(masterLetterofCreditFile));
		ilcMaster.setApplicant(constructApplicantDetails(masterLetterofCreditFile));
		ilcMaster.setAlternateApplicant(setAlternateApplicantDetails(masterLetterofCreditFile));
		ilcMaster.setBeneficiary(constructBeneficiaryDetails(masterLetterofCreditFile));
		// The amount and the available amount are both formatted using the credit's own currency
		// code. Both must therefore read the same lc_cur_code field.
		ilcMaster.setAmount(
				new Amount().amount(OpenAPIUtil.getFormattedAmount(masterLetterofCreditFile.getLetterOfCredit().getLc_amt().getStringValue(), masterLetterofCreditFile.getLetterOfCredit().getLc_cur_code().getStringValue()))
						.currency(masterLetterofCreditFile.getLetterOfCredit().getLc_cur_code().getStringValue()));
		// Negative tolerance is passed before positive, matching the parameter order of
		// setTolerance.
		ilcMaster.setAmountTolerance(setTolerance(masterLetterofCreditFile.getLetterOfCredit().getNeg_tol_pct().getValue(), masterLetterofCreditFile.getLetterOfCredit().getPstv_tol_pct().getValue()));
		ilcMaster.setConfirmation(setConfirmation(masterLetterofCreditFile));
		ilcMaster.setChargeDetail(setChargeDetails(masterLetterofCreditFile));

		// Notice days, revolve period and revolve count each default to 0 when no value is stored,
		// so the revolving builder always receives a primitive int. The frequency and both flags
		// are passed as raw strings, blank or not.
		ilcMaster.setRevolving(constructRevolvingdetails(masterLetterofCreditFile.getLetterOfCredit().getRevolve_frequency().getStringValue(),
				masterLetterofCreditFile.getLetterOfCredit().getNotice_days().getValue() != null ? masterLetterofCreditFile.getLetterOfCredit().getNotice_days().getValue().intValue() : 0,
				masterLetterofCreditFile.getLetterOfCredit().getRevolve_period().getValue() != null ? masterLetterofCreditFile.getLetterOfCredit().getRevolve_period().getValue().intValue() : 0,
				masterLetterofCreditFile.getLetterOfCredit().getRevolve_time_no().getValue() != null ? masterLetterofCreditFile.getLetterOfCredit().getRevolve_time_no().getValue().intValue() : 0,
				masterLetterofCreditFile.getLetterOfCredit().getCumulative_flag().getStringValue(), masterLetterofCreditFile.getLetterOfCredit().getRevolving_flag().getStringValue()));

		ilcMaster.setPaymentDetails(setPaymentDetails(masterLetterofCreditFile, user));
		// Shipment text is localized with the user's language, unlike the dates below, which are
		// fixed to English.
		ilcMaster.setShipment(setShipmentDetails(masterLetterofCreditFile, user.getLanguage()));
		ilcMaster.setIssuingBank(setIssuingBank(masterLetterofCreditFile));
		// The advising bank and the advise-through bank share one mapper, so any change to
		// setBankDetails affects both sections.
		ilcMaster.setAdvisingBank(setBankDetails(masterLetterofCreditFile.getAdvising_bank()));
		ilcMaster.setAdviseThroughBank(setBankDetails(masterLetterofCreditFile.getAdvise_thru_bank()));
		ilcMaster.setLicense(setLicenseDetails(masterLetterofCreditFile));
		ilcMaster.setNarrative(setNarrativeDetails(masterLetterofCreditFile));
		ilcMaster.setBankInstructions(setBankInstructionDetails(masterLetterofCreditFile));
		// Attachments are read from the run data, not from the master file.
		ilcMaster.setAttachments(setAtttachments(data));
		ilcMaster.setAvailableAmount(OpenAPIUtil.getFormattedAmount(masterLetterofCreditFile.getLetterOfCredit().getLc_available_amt().getStringValue(), masterLetterofCreditFile.getLetterOfCredit().getLc_cur_code().getStringValue()));
		// The stored code is decoded through table N017 in English, so the enum lookup matches the
		// same text whatever the user's language. The decoded label is then hyphenated, because
		// fromValue expects the hyphenated form.
		ilcMaster.setAmendmentChargesPayableBy(
				ImportLetterofCreditMaster.AmendmentChargesPayableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N017", masterLetterofCreditFile.getLetterOfCredit().getAmd_chrg_brn_by_code().getStringValue()))));
		ilcMaster.setAmendmentChargesText(masterLetterofCreditFile.getNarrative_amend_charges_other().getText().getStringValue());
		ilcMaster.setFacility(setFacilityDetails(masterLetterofCreditFile));
		ilcMaster.setBankCharges(constructBankCharges(masterLetterofCreditFile));
		ilcMaster.setInitiationType(constructInitiationType(masterLetterofCreditFile));		
		ilcMaster.setAdditionalFields(OpenAPIUtil.addAdditionalFields(masterLetterofCreditFile));
		// The bank message also needs the run data, in addition to the file.
		ilcMaster.setBankMessage(setBankMessageForMasterDetails(masterLetterofCreditFile, data));
		// Amendment and next revolve dates are always rendered as yyyy-MM-dd with the English
		// locale, independent of the user's locale.
		ilcMaster.setAmendmentDate(ConvertTools.timestampToPatternString(masterLetterofCreditFile.getLetterOfCredit().getAmd_date().getValue(), "en", "yyyy-MM-dd"));
		ilcMaster.setAmendmentNumber(masterLetterofCreditFile.getLetterOfCredit().getAmd_no().getValue());
		// The product status gets the N005_ prefix only when a status code is present. A blank
		// code yields an empty string, not a bare "N005_".
		ilcMaster.setProductStatus(StringUtils.isNotBlank(masterLetterofCreditFile.getLetterOfCredit().getProd_stat_code().getStringValue())
				? new StringBuilder(PRODUCT_STAT_CODE_N005).append(masterLetterofCreditFile.getLetterOfCredit().getProd_stat_code().getStringValue()).toString() : "");
		// Unlike status and sub-product, the product code is always prefixed with N001_, with no
		// blank check.
		ilcMaster.setProductCode(new StringBuilder("N001_").append(masterLetterofCreditFile.getProduct_code().getStringValue()).toString());
		// The sub-product code follows the same rule as product status: N047_ plus the code, or an
		// empty string when blank.
		ilcMaster.setSubProductCode(StringUtils.isNotBlank(masterLetterofCreditFile.getLetterOfCredit().getSub_product_code().getStringValue())
				? new StringBuilder("N047_").append(masterLetterofCreditFile.getLetterOfCredit().getSub_product_code().getStringValue()).toString() : "");
		ilcMaster.setIssuingBankDetails(setIssuingBankDetails(masterLetterofCreditFile));
		// The revolving charge period is upper-cased before it is exposed, so callers see one case
		// whatever was stored.
		ilcMaster.setRevolvingChargePeriod(masterLetterofCreditFile.getLetterOfCredit().getCharge_upto().getStringValue().toUpperCase());
		ilcMaster.setNextRevolvingDate(ConvertTools.timestampToPatternString(masterLetterofCreditFile.getLetterOfCredit().getNext_revolve_date().getValue(), "en", "yyyy-MM-dd"));
		ilcMaster.setAdvisingBankReference(masterLetterofCreditFile.getAdvising_bank().getReference().getStringValue());
		// The cancellation request is true only for the exact string "Y". Any other value,
		// including lower case, blank or null, maps to false.
		ilcMaster.setMt798(new MT798()
				.deliveryChannel(masterLetterofCreditFile.getNarrative_delivery_to().getText().getValue())
				.transportMode(masterLetterofCreditFile.getLetterOfCredit().getTransport_mode().getStringValue())
				.cancellationRequest("Y".equals(masterLetterofCreditFile.getLetterOfCredit().getCancellation_req_flag().getStringValue())));
		// The four codeword narratives are filled only when this global switch is on. Otherwise
		// these fields are left as the new master object holds them.
		if (DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS) {
			ilcMaster.setAdditionalConditions(setNarrativeEnquiry(masterLetterofCreditFile, ADDITIONAL_CONDITIONS));
			ilcMaster.setDocumentsRequired(setNarrativeEnquiry(masterLetterofCreditFile, DOCUMENTS_REQUIRED));
			ilcMaster.setGoodsDescription(setNarrativeEnquiry(masterLetterofCreditFile, GOODS_DESCRIPTION));
			ilcMaster.setSpecialPaymentConditionsForBeneficiary(setNarrativeEnquiry(masterLetterofCreditFile, SPECIAL_PAYMENT_BENEFICIARY));
		}
		return ilcMaster;
	}

}
