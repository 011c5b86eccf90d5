/*
 * Serves the open API for import letters of credit by translating between the request and response
 * model objects and the portal's product files, list definitions and portlet. Read paths load a
 * master, transaction or template file and copy each section into a response model through section
 * builders that branch on the runtime file type. Write paths validate the request, flatten it into
 * a record bean, turn that bean into a map, then JSON, then XML inside an lc_tnx_record element,
 * store it as the transactiondata parameter and hand the run data to the letter-of-credit portlet
 * to save or submit. Static enum-to-code maps, filled once in the static block, supply the stored
 * codes on the write side, while the read side decodes the same codes through Localization tables.
 * The steps share state through request parameters and template temps on the GTPRunData, so the
 * order in which parameters are added before a portlet, action or list call matters.
 */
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
import com.peltedex.openapi.model.files.DocumentList;
import com.peltedex.openapi.model.files.Documents;
import com.peltedex.openapi.model.importletterofcredit.Account;
import com.peltedex.openapi.model.importletterofcredit.Attachments;
import com.peltedex.openapi.model.importletterofcredit.Bank;
import com.peltedex.openapi.model.importletterofcredit.BankInstructions;
import com.peltedex.openapi.model.importletterofcredit.IssuingBank;
import com.peltedex.openapi.model.importletterofcredit.IssuingBankDetails;
import com.peltedex.openapi.model.importletterofcredit.License;
import com.peltedex.openapi.model.importletterofcredit.LicenseDetails;
import com.peltedex.openapi.model.importletterofcredit.Revolving;
import com.peltedex.openapi.model.importletterofcredit.Shipment;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.util.ProductFile;
import java.util.ArrayList;
import java.util.List;
import com.peltedex.openapi.model.importletterofcredit.Applicant;
import com.peltedex.openapi.model.importletterofcredit.LcTypes;
import com.peltedex.openapi.model.importletterofcredit.NarrativeDetails;
import com.peltedex.openapi.model.importletterofcredit.Tenor;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.util.ElementProduct;
import com.peltedex.openapi.model.importletterofcredit.Address;
import com.peltedex.openapi.model.importletterofcredit.AlternateApplicantDetails;
import com.peltedex.openapi.model.importletterofcredit.Amend;
import com.peltedex.openapi.model.importletterofcredit.AmendText;
import com.peltedex.openapi.model.importletterofcredit.AmendmentSequence;
import com.peltedex.openapi.model.importletterofcredit.Amendments;
import com.peltedex.openapi.model.importletterofcredit.Beneficiary;
import com.peltedex.openapi.model.importletterofcredit.GeneralDetailsMaster;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCredit;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditSaveTransaction;
import com.peltedex.openapi.model.importletterofcredit.LcDetails;
import com.peltedex.openapi.model.importletterofcredit.Narrative;
import com.peltedex.openapi.model.importletterofcredit.PresentationPeriod;
import com.peltedex.openapi.model.importletterofcredit.Tolerance;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tools.XMLUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.springframework.beans.BeanUtils;
import org.w3c.dom.Document;
import com.peltedex.openapi.model.importletterofcredit.LetterOfCreditTransactionRecordRequest;
import com.peltedex.openapi.model.importletterofcredit.BankCharge;
import com.peltedex.openapi.model.importletterofcredit.BankCharges;
import com.peltedex.openapi.model.importletterofcredit.BankMessage;
import com.peltedex.openapi.model.importletterofcredit.Claim;
import com.peltedex.openapi.model.importletterofcredit.Facility;
import com.peltedex.openapi.model.importletterofcredit.GeneralDetailsEvents;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditEvent;
import com.peltedex.openapi.model.importletterofcredit.InitiationType;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPSecurity;
import java.util.Iterator;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.model.MessageResponse;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.importletterofcredit.Available;
import com.peltedex.openapi.model.importletterofcredit.DeleteDraftResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditEventList;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditSaveResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterofCreditEventInquiry;
import com.peltedex.openapi.model.importletterofcredit.NarrativeSave;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.product.lc.portlets.LetterOfCreditPortlet;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPCompany;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.apache.turbine.modules.ActionLoader;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONException;
import com.peltedex.openapi.model.importletterofcredit.DeleteTemplateResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditMasterList;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterofCreditMasterInquiry;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterofCreditTemplatesEnquiry;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterofCreditTemplatesList;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import java.util.HashMap;
import com.peltedex.openapi.model.importletterofcredit.ApplicantOptional;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditTemplate;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditTemplateResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditTemplateUpdate;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterofCreditTemplateDetails;
import com.peltedex.openapi.model.importletterofcredit.MT798Template;
import com.peltedex.openapi.model.importletterofcredit.OtherDetails;
import com.oblatro.portal.product.lc.common.TemplateLetterOfCreditFile;
import java.sql.Timestamp;
import java.text.MessageFormat;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditAmendment;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditAmendmentResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditDraftAmendment;
import com.peltedex.openapi.model.importletterofcredit.LetterOfCreditAmendmentRecordRequest;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import java.util.LinkedHashMap;
import com.peltedex.openapi.model.importletterofcredit.AmendLcDetails;
import com.peltedex.openapi.model.importletterofcredit.BankMessageMaster;

/**
 * Registered as a Spring service under the bean name shown. It implements
 * ImportLetterOfCreditService and also has that interface injected as importLetterofCreditService;
 * getLCDetailsFromEventId, viewImportLetterofCreditMasterDetails and the fetch-by-UUID methods
 * call list and detail operations through that injected reference rather than directly on this
 * instance, so they run through whatever bean the container wires for the interface.
 */
@Service("importLetterofCreditServiceImpl")
public class ImportLetterofCreditServiceImpl implements ImportLetterOfCreditService {

	/**
	 * Template validator used only by validateTemplate. It returns a list of failures rather than
	 * throwing, and validateTemplate turns a non-empty list into a ValidationsFieldsException.
	 */
	@Autowired
	private ValidateILCTemplateInformation	validateILCTempalateInformation;

	/**
	 * Used by draftImportLetterofCredit to append the request's additional fields to the XML
	 * record text before that text is wrapped in the lc_tnx_record element; the submit, template
	 * and amendment paths do not call it.
	 */
	@Autowired
	private AdditionalFieldServiceImpl		additionalFieldServiceImpl;

	@Autowired
	HttpServletRequest						httpServletRequest;

	/**
	 * Supplies the run data handed to insertUUIDForEventId and insertUUIDForCreateILCTemplate
	 * after a save or submit, instead of the GTPRunData argument of the service method.
	 */
	@Autowired
	OpenApiRunData							openApiRunData;

	private static final Logger				LOG								= LoggerFactory.getLogger(ImportLetterofCreditServiceImpl.class);

	/**
	 * Classpath list definition executed by viewImportLetterofCreditMasterTransactions for master
	 * inquiries; that method passes the same path as a literal.
	 */
	private static final String				INQUIRY_LC_TRANSACTIONS_LIST_LISTDEF_XML	= "trade/listdef/customer/LC/inquiryLCTransactions.xml";
	/**
	 * Classpath list definition for the event list built by
	 * viewImportLetterofCreditEventTransactions, which also passes it as a literal.
	 */
	private static final String				LC_TXN_LIST_LISTDEF_XML				= "core/listdef/systemfeatures/LCTransactionListsOpenAPI.xml";
	/**
	 * Classpath list definition for template searches; viewImportLetterofCreditTemplates builds
	 * the same path from two literal parts.
	 */
	private static final String				LC_TEMPLATE_LISTDEF_XML				= "trade/listdef/customer/LC/opanApi_openTemplateLCList.xml";
	/**
	 * Opening and closing halves of the CDATA wrapper for a narrative holding one ISSUANCE datum
	 * at sequence 0 and id 0; getConcatString writes the same text around the narrative it wraps.
	 */
	private static final String				CDATA_OPEN							= "<![CDATA[<issuance><sequence>0</sequence><data><datum><id>0</id><verb>ISSUANCE</verb><text>";
	private static final String				CDATA_CLOSE							= "</text></datum></data></issuance>]]>";
	/**
	 * Registry entry name under which the letter-of-credit portlet is looked up before each save,
	 * submit, template save or template delete.
	 */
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
	 * MessageFormat patterns whose {0} is replaced by the reference id or the template name in the
	 * fetch-by-UUID responses, which format identical literal text.
	 */
	private static final String				STATUS_MESSAGE						= "This letter of credit {0} has been already saved or submitted";
	private static final String				TEMPLATE_STATUS_MESSAGE				= "This letter of credit template {0} has been already saved or submitted";
	/**
	 * Root element put around the XML produced from a record bean before it is stored under the
	 * transactiondata parameter.
	 */
	private static final String				LC_TNX_RECORD_START					= "<lc_tnx_record>";
	private static final String				LC_TNX_RECORD_END					= "</lc_tnx_record>";
	private static final String				ISSUING_BANK						= "Issuing Bank";
	private static final String				TRANSACTION_DATA					= "transactiondata";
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
	 * Issuance charge payer to stored code. Like every enum map below, it is an EnumMap filled in
	 * the static block and only read afterwards; get returns null for a null or unmapped key
	 * instead of throwing, so an absent choice in the request reaches the record as a null code.
	 */
	private static final Map<IssuanceCharges.IssuanceChargesPayableByEnum, String> issuingBankChargesMap = new EnumMap<IssuanceCharges.IssuanceChargesPayableByEnum, String>(IssuanceCharges.IssuanceChargesPayableByEnum.class);

	/**
	 * Overseas charge payer to stored code, using the same three codes as the issuance map: "01",
	 * "02" and "08".
	 */
	private static final Map<Charge.OverseasChargesPayableByEnum, String> outsideCountryChargesMap = new EnumMap<Charge.OverseasChargesPayableByEnum, String>(Charge.OverseasChargesPayableByEnum.class);

	/**
	 * Applicable-rule id to stored code; the named rules use "01" to "05" and OTHER is stored as
	 * "99".
	 */
	private static final Map<ApplicableRule.IdEnum, String>	rulesApplicableMap				= new EnumMap<ApplicableRule.IdEnum, String>(ApplicableRule.IdEnum.class);

	/**
	 * Document mode (issue by) to stored send-mode code for issuance requests.
	 * documentModeAmendMap holds the same codes keyed by the amendment request's enum, because the
	 * two enum types are distinct classes and cannot share one EnumMap.
	 */
	private static final Map<LcDetailsSave.IssueByEnum, String>	documentModeMap				= new EnumMap<LcDetailsSave.IssueByEnum, String>(LcDetailsSave.IssueByEnum.class);
	private static final Map<AmendLcDetailsSave.IssueByEnum, String> documentModeAmendMap	= new EnumMap<AmendLcDetailsSave.IssueByEnum, String>(AmendLcDetailsSave.IssueByEnum.class);

	/**
	 * Credit-available-by choice to stored code. The read side in setPaymentDetails relies on two
	 * of these: "01" triggers the SIGHT- prefix and "05" is the code for which the mixed payment
	 * detail is returned.
	 */
	private static final Map<PaymentDetails.CreditAvailableByEnum, String>	creditAvailableByMap			= new EnumMap<PaymentDetails.CreditAvailableByEnum, String>(PaymentDetails.CreditAvailableByEnum.class);

	/**
	 * Confirmation instruction to stored code "01", "02" or "03".
	 */
	private static final Map<Confirmation.InstructionEnum, String>		ConfirmationEnumMap				= new EnumMap<Confirmation.InstructionEnum, String>(Confirmation.InstructionEnum.class);

	/**
	 * Credit-available-with choice to the label written as the bank type. The labels are the same
	 * strings getCreditAvailableWith matches when the stored role code is "04", so a value written
	 * here reads back to the same enum.
	 */
	private static final Map<PaymentDetails.CreditAvailableWithEnum, String> partyTypeEnumMap				= new EnumMap<PaymentDetails.CreditAvailableWithEnum, String>(PaymentDetails.CreditAvailableWithEnum.class);

	/**
	 * Drafts-drawn-on choice to the drawee bank name label written into the record; the read side
	 * hyphenates that label and converts it back with fromValue.
	 */
	private static final Map<PaymentDetails.DraftsDrawnOnEnum, String>		draftsDrawnOnEnumMap			= new EnumMap<PaymentDetails.DraftsDrawnOnEnum, String>(PaymentDetails.DraftsDrawnOnEnum.class);

	/**
	 * Confirmation charge payer to stored code, used only when building amendment records in
	 * constructLCAmendObject.
	 */
	private static final Map<AmendCharge.ConfirmationChargesPayableByEnum, String> confirmationAmendChargesMap = new EnumMap<AmendCharge.ConfirmationChargesPayableByEnum, String>(
			AmendCharge.ConfirmationChargesPayableByEnum.class);

	/**
	 * Amendment charge payer to stored code. SHARED maps to "05" here, whereas the issuance,
	 * overseas and confirmation charge maps use "08" for SHARED.
	 */
	private static final Map<AmendCharge.AmendmentChargesPayableByEnum, String> amendmentChargesMap = new EnumMap<AmendCharge.AmendmentChargesPayableByEnum, String>(
			AmendCharge.AmendmentChargesPayableByEnum.class);

	private static final String				ADVISING_BANK						= "Advising Bank";

	/**
	 * Prefixes joined to raw stored codes to form API values and stripped again from filters: a
	 * stored transaction status "03" is reported as "N004_03", and a filter of "N004_03" is split
	 * on "_" back to "03".
	 */
	private static final String				TNX_STAT_CODE_N004					= "N004_";
	private static final String				PRODUCT_STAT_CODE_N005				= "N005_";
	/**
	 * Request parameter names: the API-form filters (actionType, productStatus, transactionStatus,
	 * transactionSubStatus) are read by the list methods, which add the raw-code parameters such
	 * as action_req_code alongside them.
	 */
	private static final String				ACTION_TYPE							= "actionType";
	private static final String				ACTION_REQ_CODE						= "action_req_code";
	private static final String				ATTIDS								= "attids";
	private static final String				PRODUCT_STATUS						= "productStatus";
	private static final String				TNX_STATUS							= "transactionStatus";
	private static final String				TNX_SUB_STATUS						= "transactionSubStatus";
	private static final String				TNX_TYPE_CODE_N002					= "N002_";

	/**
	 * Keys selecting one of the four code-word narratives in checkNarrativeFieldMaster and
	 * checkNarrativeFieldTnx; each value must equal the literal compared there, including the
	 * plural goodsDescriptions.
	 */
	private static final String				ADDITIONAL_CONDITIONS				= "additionalConditions";
	
	private static final String				GOODS_DESCRIPTION					= "goodsDescriptions";
	
	private static final String				SPECIAL_PAYMENT_BENEFICIARY			= "specialPaymentBeneficiary";
	
	private static final String				DOCUMENTS_REQUIRED					= "documentsRequired";

	/**
	 * Element names of the narrative XML that setNarrativeValue reads after org.json has converted
	 * it to JSON.
	 */
	private static final String				AMENDMENT                           = "amendment";
	
	private static final String				DATA								= "data";
	
	private static final String				DATUM								= "datum";

	private static final String				VERB								= "verb";

	private static final String				TEXT								= "text";

	private static final String				ISSUANCE							= "issuance";

	/**
	 * Validator for issuance and amendment requests; validate and validateAmendRequest call it and
	 * throw when it reports any failure.
	 */
	@Autowired
	ValidateImportLetterofCreditInformation	validateILCInformation;

	/**
	 * Provides the document metadata list that setAtttachments reads for the run data.
	 */
	@Autowired
	DocumentService							fileService;

	/**
	 * Resolves the name of the RunDelete action executed by deleteDraftImportLetterofCredit
	 * through the action loader.
	 */
	@Autowired
	AjaxActionProvider						ajaxActionProvider;

	@Autowired
	ImportLetterOfCreditService				importLetterofCreditService;

	static {
		// Runs once when the class loads; afterwards the maps are only read through get, so
		// concurrent requests share them without writing. A constant added to one of the model
		// enums needs an entry here, or its lookup yields a null code.
		issuingBankChargesMap.put(IssuanceCharges.IssuanceChargesPayableByEnum.APPLICANT, "01");
		issuingBankChargesMap.put(IssuanceCharges.IssuanceChargesPayableByEnum.BENEFICIARY, "02");
		issuingBankChargesMap.put(IssuanceCharges.IssuanceChargesPayableByEnum.SHARED, "08");

		outsideCountryChargesMap.put(Charge.OverseasChargesPayableByEnum.APPLICANT, "01");
		outsideCountryChargesMap.put(Charge.OverseasChargesPayableByEnum.BENEFICIARY, "02");
		outsideCountryChargesMap.put(Charge.OverseasChargesPayableByEnum.SHARED, "08");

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

		amendmentChargesMap.put(AmendCharge.AmendmentChargesPayableByEnum.BENEFICIARY, "02");
		amendmentChargesMap.put(AmendCharge.AmendmentChargesPayableByEnum.APPLICANT, "01");
		amendmentChargesMap.put(AmendCharge.AmendmentChargesPayableByEnum.SHARED, "05");
	}

	/**
	 * Assembles the full master view of one credit from a loaded master file by calling one
	 * section builder per part. Each builder receives the same file and branches on its runtime
	 * type, so only the master branches run. The user from data supplies the language for the
	 * general, payment and shipment dates, while the amendment, revolve and LC-details dates use
	 * "en". The returned object is what viewImportLetterofCreditMasterDetails gives back.
	 */
	private ImportLetterofCreditMaster updateILCDetails(MasterLetterOfCreditFile masterLetterofCreditFile, GTPRunData data) throws GTPException {

		GTPUser user = (GTPUser) data.getUser();
		ImportLetterofCreditMaster ilcMaster = new ImportLetterofCreditMaster();

		ilcMaster.setGeneralDetails(setGeneralDetails(masterLetterofCreditFile, user));
		ilcMaster.setLcDetails(constructLcDetails(masterLetterofCreditFile));
		ilcMaster.setLcType(setLcTypeDetails(masterLetterofCreditFile));
		ilcMaster.setApplicant(constructApplicantDetails(masterLetterofCreditFile));
		ilcMaster.setAlternateApplicant(setAlternateApplicantDetails(masterLetterofCreditFile));
		ilcMaster.setBeneficiary(constructBeneficiaryDetails(masterLetterofCreditFile));
		// Amount text is formatted for its currency by getFormattedAmount, and the same currency
		// string is set on the Amount.
		ilcMaster.setAmount(
				new Amount().amount(OpenAPIUtil.getFormattedAmount(masterLetterofCreditFile.getLetterOfCredit().getLc_amt().getStringValue(), masterLetterofCreditFile.getLetterOfCredit().getLc_cur_code().getStringValue()))
						.currency(masterLetterofCreditFile.getLetterOfCredit().getLc_cur_code().getStringValue()));
		// setTolerance takes the minimum first, so the negative tolerance percentage becomes the
		// minimum and the positive one the maximum.
		ilcMaster.setAmountTolerance(setTolerance(masterLetterofCreditFile.getLetterOfCredit().getNeg_tol_pct().getValue(), masterLetterofCreditFile.getLetterOfCredit().getPstv_tol_pct().getValue()));
		ilcMaster.setConfirmation(setConfirmation(masterLetterofCreditFile));
		ilcMaster.setChargeDetail(setChargeDetails(masterLetterofCreditFile));

		// Missing numeric revolving values are passed as 0 rather than null;
		// constructRevolvingdetails copies them only when the revolving flag is "Y", so a
		// non-revolving credit gets an empty Revolving and the zeros never appear.
		ilcMaster.setRevolving(constructRevolvingdetails(masterLetterofCreditFile.getLetterOfCredit().getRevolve_frequency().getStringValue(),
				masterLetterofCreditFile.getLetterOfCredit().getNotice_days().getValue() != null ? masterLetterofCreditFile.getLetterOfCredit().getNotice_days().getValue().intValue() : 0,
				masterLetterofCreditFile.getLetterOfCredit().getRevolve_period().getValue() != null ? masterLetterofCreditFile.getLetterOfCredit().getRevolve_period().getValue().intValue() : 0,
				masterLetterofCreditFile.getLetterOfCredit().getRevolve_time_no().getValue() != null ? masterLetterofCreditFile.getLetterOfCredit().getRevolve_time_no().getValue().intValue() : 0,
				masterLetterofCreditFile.getLetterOfCredit().getCumulative_flag().getStringValue(), masterLetterofCreditFile.getLetterOfCredit().getRevolving_flag().getStringValue()));

		ilcMaster.setPaymentDetails(setPaymentDetails(masterLetterofCreditFile, user));
		ilcMaster.setShipment(setShipmentDetails(masterLetterofCreditFile, user.getLanguage()));
		ilcMaster.setIssuingBank(setIssuingBank(masterLetterofCreditFile));
		ilcMaster.setAdvisingBank(setBankDetails(masterLetterofCreditFile.getAdvising_bank()));
		ilcMaster.setAdviseThroughBank(setBankDetails(masterLetterofCreditFile.getAdvise_thru_bank()));
		ilcMaster.setLicense(setLicenseDetails(masterLetterofCreditFile));
		ilcMaster.setNarrative(setNarrativeDetails(masterLetterofCreditFile));
		ilcMaster.setBankInstructions(setBankInstructionDetails(masterLetterofCreditFile));
		// Attachment ids are not read from the master file: setAtttachments asks fileService using
		// the run data, so it depends on the parameters the caller set beforehand, such as the
		// ref_id added in viewImportLetterofCreditMasterDetails.
		ilcMaster.setAttachments(setAtttachments(data));
		ilcMaster.setAvailableAmount(OpenAPIUtil.getFormattedAmount(masterLetterofCreditFile.getLetterOfCredit().getLc_available_amt().getStringValue(), masterLetterofCreditFile.getLetterOfCredit().getLc_cur_code().getStringValue()));
		// The stored amendment-charge code is decoded in "en" under table N017, hyphenated by
		// addHyphen and converted with fromValue, so the decoded text must correspond to one of
		// the enum's values.
		ilcMaster.setAmendmentChargesPayableBy(
				ImportLetterofCreditMaster.AmendmentChargesPayableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N017", masterLetterofCreditFile.getLetterOfCredit().getAmd_chrg_brn_by_code().getStringValue()))));
		ilcMaster.setAmendmentChargesText(masterLetterofCreditFile.getNarrative_amend_charges_other().getText().getStringValue());
		ilcMaster.setFacility(setFacilityDetails(masterLetterofCreditFile));
		ilcMaster.setBankCharges(constructBankCharges(masterLetterofCreditFile));
		ilcMaster.setInitiationType(constructInitiationType(masterLetterofCreditFile));		
		ilcMaster.setAdditionalFields(OpenAPIUtil.addAdditionalFields(masterLetterofCreditFile));
		ilcMaster.setBankMessage(setBankMessageForMasterDetails(masterLetterofCreditFile, data));
		ilcMaster.setAmendmentDate(ConvertTools.timestampToPatternString(masterLetterofCreditFile.getLetterOfCredit().getAmd_date().getValue(), "en", "yyyy-MM-dd"));
		ilcMaster.setAmendmentNumber(masterLetterofCreditFile.getLetterOfCredit().getAmd_no().getValue());
		// A blank product status gives an empty string rather than a bare prefix. Product code
		// always receives the N001_ prefix, and sub-product code receives N047_ only when one is
		// stored.
		ilcMaster.setProductStatus(StringUtils.isNotBlank(masterLetterofCreditFile.getLetterOfCredit().getProd_stat_code().getStringValue())
				? new StringBuilder(PRODUCT_STAT_CODE_N005).append(masterLetterofCreditFile.getLetterOfCredit().getProd_stat_code().getStringValue()).toString() : "");
		ilcMaster.setProductCode(new StringBuilder("N001_").append(masterLetterofCreditFile.getProduct_code().getStringValue()).toString());
		ilcMaster.setSubProductCode(StringUtils.isNotBlank(masterLetterofCreditFile.getLetterOfCredit().getSub_product_code().getStringValue())
				? new StringBuilder("N047_").append(masterLetterofCreditFile.getLetterOfCredit().getSub_product_code().getStringValue()).toString() : "");
		ilcMaster.setIssuingBankDetails(setIssuingBankDetails(masterLetterofCreditFile));
		ilcMaster.setRevolvingChargePeriod(masterLetterofCreditFile.getLetterOfCredit().getCharge_upto().getStringValue().toUpperCase());
		ilcMaster.setNextRevolvingDate(ConvertTools.timestampToPatternString(masterLetterofCreditFile.getLetterOfCredit().getNext_revolve_date().getValue(), "en", "yyyy-MM-dd"));
		ilcMaster.setAdvisingBankReference(masterLetterofCreditFile.getAdvising_bank().getReference().getStringValue());
		// MT798 data: the delivery channel comes from the delivery-to narrative text, the
		// transport mode as stored, and the cancellation request is true only for a stored "Y".
		ilcMaster.setMt798(new MT798()
				.deliveryChannel(masterLetterofCreditFile.getNarrative_delivery_to().getText().getValue())
				.transportMode(masterLetterofCreditFile.getLetterOfCredit().getTransport_mode().getStringValue())
				.cancellationRequest("Y".equals(masterLetterofCreditFile.getLetterOfCredit().getCancellation_req_flag().getStringValue())));
		// With code words enabled, the four narratives are returned with their amendment history
		// as NarrativeDetails, and setNarrativeDetails leaves the matching plain fields unset;
		// with them disabled the reverse holds, so each narrative appears in exactly one form.
		if (DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS) {
			ilcMaster.setAdditionalConditions(setNarrativeEnquiry(masterLetterofCreditFile, ADDITIONAL_CONDITIONS));
			ilcMaster.setDocumentsRequired(setNarrativeEnquiry(masterLetterofCreditFile, DOCUMENTS_REQUIRED));
			ilcMaster.setGoodsDescription(setNarrativeEnquiry(masterLetterofCreditFile, GOODS_DESCRIPTION));
			ilcMaster.setSpecialPaymentConditionsForBeneficiary(setNarrativeEnquiry(masterLetterofCreditFile, SPECIAL_PAYMENT_BENEFICIARY));
		}
		return ilcMaster;
	}

	/**
	 * Builds the attachment list from fileService's document metadata for the run data, keeping
	 * the list order; an empty list gives an empty id list.
	 */
	private Attachments setAtttachments(GTPRunData data) throws GTPException {
		Attachments attachment = new Attachments();
		DocumentList list = fileService.getFileMetaDataList(data);
		List<Documents> docList = list.getItems();
		List<String> docIds = new ArrayList<>();
		for (Documents doc : docList) {
			docIds.add(doc.getDocId());
		}
		attachment.setDocId(docIds);
		return attachment;
	}

	/**
	 * Fills confirmation from whichever file type is passed. The instruction code is uppercased,
	 * decoded in "en" under table N056, hyphenated and converted to the enum; the requested party
	 * comes from setBankDetails and its role from the stored flag through addHyphen. Any other
	 * ProductFile yields an empty Confirmation. Most builders below follow the same two-branch
	 * pattern and likewise return an empty object for other types.
	 */
	private Confirmation setConfirmation(ProductFile productFile) {
		Confirmation conf = new Confirmation();
		if (productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile) productFile;
			conf.setInstruction(Confirmation.InstructionEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en",
					"N056", masterLetterofCreditFile.getLetterOfCredit().getCfm_inst_code().getStringValue().toUpperCase()))));
			conf.setRequestedConfirmationParty(setBankDetails(
					masterLetterofCreditFile.getRequested_confirmation_party()));
			conf.setRequestedConfirmationPartyRole(Confirmation.RequestedConfirmationPartyRoleEnum
					.fromValue(OpenAPIUtil.addHyphen(masterLetterofCreditFile.getLetterOfCredit().getReq_conf_party_flag().getStringValue()))
					);

		}
		if (productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterofCreditFile = (LetterOfCreditFile) productFile;
			conf.setInstruction(Confirmation.InstructionEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en",
					"N056", letterofCreditFile.getLetterOfCredit().getCfm_inst_code().getStringValue().toUpperCase()))));
			conf.setRequestedConfirmationParty(
							setBankDetails(letterofCreditFile.getRequested_confirmation_party()));
			conf.setRequestedConfirmationPartyRole(Confirmation.RequestedConfirmationPartyRoleEnum
					.fromValue(OpenAPIUtil.addHyphen(letterofCreditFile.getLetterOfCredit().getReq_conf_party_flag().getStringValue())));
		}
		return conf;
	}

	/**
	 * Each payer enum is set only when its stored code is present. The helper methods map "01" to
	 * applicant, "02" to beneficiary and every other code to shared, and the result reaches the
	 * charge model's enum through its string form; for example a stored issuance code "08" gives
	 * SHARED. The applicant and beneficiary share fields are copied as stored strings whether or
	 * not a payer is set.
	 */
	private Charge setChargeDetails(ProductFile productFile) {
		Charge chrg = new Charge();
		if (productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterOfCreditFile = (MasterLetterOfCreditFile) productFile;
			if (masterLetterOfCreditFile.getLetterOfCredit().getOpen_chrg_brn_by_code().getValue() != null)
				chrg.setIssuanceChargesPayableBy(IssuanceCharges.IssuanceChargesPayableByEnum
						.fromValue(getIssuanceChargesPayableEnum(
								masterLetterOfCreditFile.getLetterOfCredit().getOpen_chrg_brn_by_code().getStringValue())
										.toString()));
			if (masterLetterOfCreditFile.getLetterOfCredit().getCorr_chrg_brn_by_code().getValue() != null)
				chrg.setOverseasChargesPayableBy(Charge.OverseasChargesPayableByEnum.fromValue(
						getOverseasChargesPayableByEnum(
								masterLetterOfCreditFile.getLetterOfCredit().getCorr_chrg_brn_by_code().getStringValue())
										.toString()));
			
			chrg.setIssuanceChargesApplicantShare(masterLetterOfCreditFile.getLetterOfCredit().getOpen_chrg_applicant().getStringValue());
			chrg.setIssuanceChargesBeneficiaryShare(masterLetterOfCreditFile.getLetterOfCredit().getOpen_chrg_beneficiary().getStringValue());
			chrg.setOverseasChargesApplicantShare(masterLetterOfCreditFile.getLetterOfCredit().getCorr_chrg_applicant().getStringValue());
			chrg.setOverseasChargesBeneficiaryShare(masterLetterOfCreditFile.getLetterOfCredit().getCorr_chrg_beneficiary().getStringValue());
			if (masterLetterOfCreditFile.getLetterOfCredit().getCfm_chrg_brn_by_code().getValue() != null)
				chrg.setConfirmationChargesPayableBy(Charge.ConfirmationChargesPayableByEnum.fromValue(
						getConfirmationChargesPayableByEnum(
								masterLetterOfCreditFile.getLetterOfCredit().getCfm_chrg_brn_by_code().getStringValue())
										.toString()));
		}
		if (productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterOfCreditFile = (LetterOfCreditFile) productFile;
			if (letterOfCreditFile.getLetterOfCredit().getOpen_chrg_brn_by_code().getValue() != null)
				chrg.setIssuanceChargesPayableBy(IssuanceCharges.IssuanceChargesPayableByEnum
						.fromValue(getIssuanceChargesPayableEnum(
								letterOfCreditFile.getLetterOfCredit().getOpen_chrg_brn_by_code().getStringValue())
										.toString()));
			if (letterOfCreditFile.getLetterOfCredit().getCorr_chrg_brn_by_code().getValue() != null)
				chrg.setOverseasChargesPayableBy(Charge.OverseasChargesPayableByEnum.fromValue(
						getOverseasChargesPayableByEnum(
								letterOfCreditFile.getLetterOfCredit().getCorr_chrg_brn_by_code().getStringValue())
										.toString()));
			chrg.setIssuanceChargesApplicantShare(letterOfCreditFile.getLetterOfCredit().getOpen_chrg_applicant().getStringValue());
			chrg.setIssuanceChargesBeneficiaryShare(letterOfCreditFile.getLetterOfCredit().getOpen_chrg_beneficiary().getStringValue());
			chrg.setOverseasChargesApplicantShare(letterOfCreditFile.getLetterOfCredit().getCorr_chrg_applicant().getStringValue());
			chrg.setOverseasChargesBeneficiaryShare(letterOfCreditFile.getLetterOfCredit().getCorr_chrg_beneficiary().getStringValue());
			if (letterOfCreditFile.getLetterOfCredit().getCfm_chrg_brn_by_code().getValue() != null)
				chrg.setConfirmationChargesPayableBy(Charge.ConfirmationChargesPayableByEnum.fromValue(
						getConfirmationChargesPayableByEnum(
								letterOfCreditFile.getLetterOfCredit().getCfm_chrg_brn_by_code().getStringValue())
										.toString()));

		}
		return chrg;
	}

    /**
     * Public and static so the mapping can be reused. Only "01" and "02" are distinguished; every
     * other code, including "08" and unknown values, falls to SHARED. A null argument throws
     * NullPointerException from the string switch, which is why the callers test the stored value
     * first.
     */
    public static IssuanceCharges.IssuanceChargesPayableByEnum getIssuanceChargesPayableEnum(String type) {
        switch (type) {
            case "01":
                return IssuanceCharges.IssuanceChargesPayableByEnum.APPLICANT;
            case "02":
                return IssuanceCharges.IssuanceChargesPayableByEnum.BENEFICIARY;
            default:
                return IssuanceCharges.IssuanceChargesPayableByEnum.SHARED;
        }
    }

    /**
     * Same mapping for overseas charges: "01" applicant, "02" beneficiary, anything else shared; a
     * null argument throws from the switch.
     */
    private Charge.OverseasChargesPayableByEnum getOverseasChargesPayableByEnum(String type) {
        switch (type) {
            case "01":
                return Charge.OverseasChargesPayableByEnum.APPLICANT;
            case "02":
                return Charge.OverseasChargesPayableByEnum.BENEFICIARY;
            default:
                return Charge.OverseasChargesPayableByEnum.SHARED;
        }
    }

   
    /**
     * Same mapping for confirmation charges, returning the charge model's own confirmation enum.
     */
    private Charge.ConfirmationChargesPayableByEnum getConfirmationChargesPayableByEnum(String type) {
        switch (type) {
            case "01":
                return Charge.ConfirmationChargesPayableByEnum.APPLICANT;
            case "02":
                return Charge.ConfirmationChargesPayableByEnum.BENEFICIARY;
            default:
                return Charge.ConfirmationChargesPayableByEnum.SHARED;
        }
    }

	/**
	 * Turns each linked license into a License with its reference id and allocated amount, keeping
	 * the list order; master and transaction files hold different link classes, hence two loops
	 * that do the same thing.
	 */
	private LicenseDetails setLicenseDetails(ProductFile productFile) {
		LicenseDetails licenseDetails = new LicenseDetails();
		if (productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterOfCreditFile = (MasterLetterOfCreditFile) productFile;
			List<License> licenses = new ArrayList<>();
			List<MasterProductLicenseLink> masterLicenseList = masterLetterOfCreditFile.getListOfLicenses();
			for (MasterProductLicenseLink masterProductLicense : masterLicenseList) {
				License license = new License();
				license.setLicenseId(masterProductLicense.getLs_ref_id().getStringValue());
				license.setAllocatedAmount(masterProductLicense.getLs_allocated_amt().getStringValue());
				licenses.add(license);
			}
			licenseDetails.setItems(licenses);
		}
		if (productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterOfCreditFile = (LetterOfCreditFile) productFile;
			List<License> licenses = new ArrayList<>();
			List<ProductLicenseLink> licenseList = letterOfCreditFile.getListOfLicenses();
			for (ProductLicenseLink productLicense : licenseList) {
				License license = new License();
				license.setLicenseId(productLicense.getLs_ref_id().getStringValue());
				license.setAllocatedAmount(productLicense.getLs_allocated_amt().getStringValue());
				licenses.add(license);
			}
			licenseDetails.setItems(licenses);
		}
		return licenseDetails;
	}

	/**
	 * Public builder also used by the event and template detail paths. When revolvingFlag is
	 * anything but "Y", including null, it returns an empty Revolving and ignores the other
	 * arguments. Example: flag "Y", cumulative "N", notice days 5, period 2 and number 3 give
	 * cumulative false, 5 notice days, period 2 and 3 revolutions.
	 */
	public Revolving constructRevolvingdetails(String frequency,
											   int noticeDays,
											   int period,
											   int number,
											   String cumulative,
											   String revolvingFlag) {
		Revolving revolvingObject = new Revolving();
		if("Y".equals(revolvingFlag)) {
		// Frequency uses Enum.valueOf, so the stored text must equal a constant name exactly;
		// other non-blank text throws IllegalArgumentException, and blank text leaves frequency
		// null.
		revolvingObject.setFrequency((StringUtils.isNotBlank(frequency) ? Revolving.FrequencyEnum.valueOf(frequency) : null));
		revolvingObject.setCumulative("Y".equals(cumulative));
		revolvingObject.setNoticeDays(noticeDays);
		revolvingObject.setRevolutions(number);
		revolvingObject.setPeriod(period);
		}
		return revolvingObject;
	}

	/**
	 * Copies the fee and principal account numbers into Account objects; other file types give
	 * empty bank instructions.
	 */
	private BankInstructions setBankInstructionDetails(ProductFile productFile) {
		BankInstructions bankInstructions = new BankInstructions();
		if (productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile) productFile;
			bankInstructions.setFeeAccount(new Account().number(masterLetterofCreditFile.getLetterOfCredit().getFee_act_no().getValue()));
			bankInstructions.setPrincipalAccount(new Account().number(masterLetterofCreditFile.getLetterOfCredit().getPrincipal_act_no().getValue()));
		}
		if (productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterofCreditFile = (LetterOfCreditFile) productFile;
			bankInstructions.setFeeAccount(new Account().number(letterofCreditFile.getLetterOfCredit().getFee_act_no().getStringValue()));
			bankInstructions.setPrincipalAccount(new Account().number(letterofCreditFile.getLetterOfCredit().getPrincipal_act_no().getStringValue()));
		}
		return bankInstructions;
	}

	/**
	 * The short name comes from the issuing bank element, while the issuer's reference is the
	 * stored applicant reference.
	 */
	private IssuingBank setIssuingBank(ProductFile productFile) {
		IssuingBank issuingBank = new IssuingBank();
		if (productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile) productFile;
			issuingBank.setBankShortName(masterLetterofCreditFile.getIssuing_bank().getAbbv_name().getStringValue());
			issuingBank.setIssuersReference(masterLetterofCreditFile.getLetterOfCredit().getApplicant_reference().getStringValue());
		}
		if (productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterofCreditFile = (LetterOfCreditFile) productFile;
			issuingBank.setBankShortName(letterofCreditFile.getIssuing_bank().getAbbv_name().getStringValue());
			issuingBank.setIssuersReference(letterofCreditFile.getLetterOfCredit().getApplicant_reference().getStringValue());
		}
		return issuingBank;
	}

	/**
	 * Reuses setBankDetails on the issuing bank and copies only address, BIC code and name into
	 * the details object; the short name that setBankDetails also fills is reported separately by
	 * setIssuingBank.
	 */
	private IssuingBankDetails setIssuingBankDetails(ProductFile productFile) {

		IssuingBankDetails issuingBankDetails = new IssuingBankDetails();
		if (productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile) productFile;
			Bank bank = 
					setBankDetails(masterLetterofCreditFile.getIssuing_bank());
			issuingBankDetails.setAddress(bank.getAddress());
			issuingBankDetails.setBicCode(bank.getBicCode());
			issuingBankDetails.setName(bank.getName());
		}
		if (productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterOfCreditFile = (LetterOfCreditFile) productFile;
			Bank bank = setBankDetails(letterOfCreditFile.getIssuing_bank());
			
			issuingBankDetails.setAddress(bank.getAddress());
			issuingBankDetails.setBicCode(bank.getBicCode());
			issuingBankDetails.setName(bank.getName());
		}
		return issuingBankDetails;
	}

	/**
	 * Shipment section: places and incoterm place copied as stored, last shipment date formatted
	 * yyyy-MM-dd in the given language, shipment period from its narrative text and the incoterms
	 * rules from the stored term year.
	 */
	private Shipment setShipmentDetails(ProductFile productFile, String strLanguage) {
		Shipment shipment = new Shipment();
		if (productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile) productFile;
			shipment.setFrom(masterLetterofCreditFile.getLetterOfCredit().getShip_from().getStringValue());
			shipment.setPortOfLoading(masterLetterofCreditFile.getLetterOfCredit().getShip_loading().getStringValue());
			shipment.setPortOfDischarge(
					masterLetterofCreditFile.getLetterOfCredit().getShip_discharge().getStringValue());
			shipment.setTo(masterLetterofCreditFile.getLetterOfCredit().getShip_to().getStringValue());
			shipment.setIncoPlace(masterLetterofCreditFile.getLetterOfCredit().getInco_place().getStringValue());
			shipment.setDate(ConvertTools.timestampToPatternString(
					masterLetterofCreditFile.getLetterOfCredit().getLast_ship_date().getValue(), strLanguage,
					"yyyy-MM-dd"));
			// Partial shipment is uppercased, whitespace-stripped and converted with fromValue
			// only when non-blank, so a blank stored value leaves it unset; transhipment is
			// converted without that guard.
			if(StringUtils.isNotBlank(masterLetterofCreditFile.getLetterOfCredit().getPart_ship_detl().getValue()))
				shipment.setPartialShipment(Shipment.PartialShipmentEnum.fromValue(OpenAPIUtil.removeWhiteSpace(masterLetterofCreditFile
					.getLetterOfCredit().getPart_ship_detl().getValue().toUpperCase())));
			shipment.setTranshipment(Shipment.TranshipmentEnum.fromValue(
					masterLetterofCreditFile.getLetterOfCredit().getTran_ship_detl().getStringValue()));
			// Incoterms are decoded under table N056 and uppercased only when a term is stored;
			// the master branch decodes in "en", the transaction branch in the given language.
			if(StringUtils.isNotBlank(masterLetterofCreditFile.getLetterOfCredit().getInco_term().getValue()))
				shipment.setIncoTerms(Localization.getDecode("en", "N056",
					masterLetterofCreditFile.getLetterOfCredit().getInco_term().getValue()).toUpperCase());
			shipment.setPeriod(masterLetterofCreditFile.getNarrative_shipment_period().getText().getStringValue());
			shipment.setIncotermsRules(masterLetterofCreditFile.getLetterOfCredit().getInco_term_year().getStringValue());
		}
		if (productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterOfCreditFile = (LetterOfCreditFile) productFile;
			shipment.setFrom(letterOfCreditFile.getLetterOfCredit().getShip_from().getStringValue());
			shipment.setPortOfLoading(letterOfCreditFile.getLetterOfCredit().getShip_loading().getStringValue());
			shipment.setPortOfDischarge(letterOfCreditFile.getLetterOfCredit().getShip_discharge().getStringValue());
			shipment.setTo(letterOfCreditFile.getLetterOfCredit().getShip_to().getStringValue());
			shipment.setIncoPlace(letterOfCreditFile.getLetterOfCredit().getInco_place().getStringValue());
			shipment.setDate(ConvertTools.timestampToPatternString(
					letterOfCreditFile.getLetterOfCredit().getLast_ship_date().getValue(), strLanguage, "yyyy-MM-dd"));
			if(StringUtils.isNotBlank(letterOfCreditFile.getLetterOfCredit().getPart_ship_detl().getValue()))
				shipment.setPartialShipment(Shipment.PartialShipmentEnum.fromValue(OpenAPIUtil.removeWhiteSpace(letterOfCreditFile
					.getLetterOfCredit().getPart_ship_detl().getValue().toUpperCase())));
			shipment.setTranshipment(Shipment.TranshipmentEnum
					.fromValue(letterOfCreditFile.getLetterOfCredit().getTran_ship_detl().getStringValue()));

			if(StringUtils.isNotBlank(letterOfCreditFile.getLetterOfCredit().getInco_term().getValue()))
				shipment.setIncoTerms(Localization.getDecode(strLanguage, "N056",
					letterOfCreditFile.getLetterOfCredit().getInco_term().getValue()).toUpperCase());
			shipment.setPeriod(letterOfCreditFile.getNarrative_shipment_period().getText().getStringValue());
			shipment.setIncotermsRules(letterOfCreditFile.getLetterOfCredit().getInco_term_year().getStringValue());
		}
		return shipment;
	}


    
    
    
    /**
     * Payment section: credit-available-with, the bank's name and address, credit-available-by,
     * tenor, mixed payment detail and drafts drawn on. The transaction branch differs from the
     * master branch only in how credit-available-by is derived, handled by creditAvlBy.
     */
    private PaymentDetails setPaymentDetails(final ProductFile productFile, GTPUser user) {
		PaymentDetails paymentDetails = new PaymentDetails();
		if (productFile instanceof MasterLetterOfCreditFile) {

			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile) productFile;

			String roleCode = masterLetterofCreditFile.getCredit_available_with_bank().getRole_code()
					.getStringValue();
			// Role code "04" means the stored bank name is itself one of the labels written from
			// partyTypeEnumMap, so the name is matched by getCreditAvailableWith; other role codes
			// are decoded under table N008 in "en" and hyphenated.
			if ("04".equals(roleCode)) {
				paymentDetails.setCreditAvailableWith(
						this.getCreditAvailableWith(masterLetterofCreditFile.getCredit_available_with_bank().getName().getStringValue()));
			} else {
				paymentDetails.setCreditAvailableWith(
						PaymentDetails.CreditAvailableWithEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N008",
								roleCode.toUpperCase()))));
			}

			paymentDetails.setBankName(masterLetterofCreditFile.getCredit_available_with_bank().getName().toString());

			paymentDetails.setAddress(setAddress(
					masterLetterofCreditFile.getCredit_available_with_bank().getAddress_line_1().toString(),
					masterLetterofCreditFile.getCredit_available_with_bank().getAddress_line_2().getStringValue(),
					masterLetterofCreditFile.getCredit_available_with_bank().getDom().getStringValue(),
					masterLetterofCreditFile.getCredit_available_with_bank().getAddress_line_4().getStringValue()));

			// Credit avl by
			if (StringUtils.isNotBlank(
					masterLetterofCreditFile.getLetterOfCredit().getCr_avl_by_code().getStringValue())) {
				// For code "01" the decoded text is hyphenated and prefixed with "SIGHT-", giving
				// the SIGHT- form of the enum value; other codes are only hyphenated. A blank code
				// leaves creditAvailableBy unset in the master branch.
				if ("01".equals(
						masterLetterofCreditFile.getLetterOfCredit().getCr_avl_by_code().getStringValue())) {
					paymentDetails.setCreditAvailableBy(PaymentDetails.CreditAvailableByEnum.fromValue(
							"SIGHT-"
									.concat(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N053",
											masterLetterofCreditFile.getLetterOfCredit().getCr_avl_by_code()
													.getStringValue())))));
				} else {
					paymentDetails.setCreditAvailableBy(
							PaymentDetails.CreditAvailableByEnum
							.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N053",
									masterLetterofCreditFile.getLetterOfCredit().getCr_avl_by_code()
											.getStringValue()))));
				}
			}

			paymentDetails.setTenor(setTenorDetails(masterLetterofCreditFile, user.getLanguage()));
			// Mixed payment detail is copied only for credit-available-by code "05", the code
			// creditAvailableByMap assigns to MIXED_PAYMENT.
			if ("05".equals(masterLetterofCreditFile.getLetterOfCredit()
					.getCr_avl_by_code().getStringValue())) {
				paymentDetails.setMixedPayDetail(masterLetterofCreditFile.getLetterOfCredit().getDraft_term().toString());
			}
			// Drafts drawn on is derived from the drawee bank name, which holds a
			// draftsDrawnOnEnumMap label when written by this class; the raw name is returned as
			// draftsDrawnOnBank as well, even when blank.
			if (StringUtils.isNotBlank(
					masterLetterofCreditFile.getDrawee_details_bank().getName().getStringValue())) {
				paymentDetails.setDraftsDrawnOn(PaymentDetails.DraftsDrawnOnEnum.fromValue(OpenAPIUtil.addHyphen(masterLetterofCreditFile.getDrawee_details_bank().getName().getStringValue())));


			}
			paymentDetails.setDraftsDrawnOnBank(masterLetterofCreditFile.getDrawee_details_bank().getName().getStringValue());
		}

		if (productFile instanceof LetterOfCreditFile) {

			LetterOfCreditFile letterOfCreditFile = (LetterOfCreditFile) productFile;

			String roleCode = letterOfCreditFile.getCredit_available_with_bank().getRole_code().getStringValue();
			if ("04".equals(roleCode)) {
				paymentDetails.setCreditAvailableWith(
						this.getCreditAvailableWith(letterOfCreditFile.getCredit_available_with_bank().getName().getStringValue()));
			} else {
				paymentDetails.setCreditAvailableWith(
						PaymentDetails.CreditAvailableWithEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N008",
								roleCode.toUpperCase()))));
			}

			paymentDetails.setBankName(letterOfCreditFile.getCredit_available_with_bank().getName().toString());

			paymentDetails.setAddress(setAddress(
					letterOfCreditFile.getCredit_available_with_bank().getAddress_line_1().toString(),
					letterOfCreditFile.getCredit_available_with_bank().getAddress_line_2().getStringValue(),
					letterOfCreditFile.getCredit_available_with_bank().getDom().getStringValue(),
					letterOfCreditFile.getCredit_available_with_bank().getAddress_line_4().getStringValue()));

			// The transaction branch decodes the code without a blank check and lets creditAvlBy
			// add the sight form when the decoded text is exactly "Payment".
			paymentDetails.setCreditAvailableBy(
					PaymentDetails.CreditAvailableByEnum.fromValue(this.creditAvlBy(Localization.getDecode("en", "N053",
							letterOfCreditFile.getLetterOfCredit().getCr_avl_by_code().getStringValue()))));

			paymentDetails.setTenor(setTenorDetails(letterOfCreditFile, user.getLanguage()));

			if ("05".equals(letterOfCreditFile.getLetterOfCredit().getCr_avl_by_code().getStringValue())) {
				paymentDetails.setMixedPayDetail(letterOfCreditFile.getLetterOfCredit().getDraft_term().toString());
			}
			if (StringUtils.isNotBlank(letterOfCreditFile.getDrawee_details_bank().getName().getStringValue())) {
				paymentDetails.setDraftsDrawnOn(PaymentDetails.DraftsDrawnOnEnum.fromValue(OpenAPIUtil.addHyphen(letterOfCreditFile.getDrawee_details_bank().getName().getStringValue())));
			}
			paymentDetails.setDraftsDrawnOnBank(letterOfCreditFile.getDrawee_details_bank().getName().getStringValue());
		}

		return paymentDetails;
	}

    
    
    /**
     * Turns decoded credit-available-by text into the enum's value form: "Payment" becomes
     * SIGHT-PAYMENT, and any other text, including null or empty, is handed to addHyphen.
     */
    private String creditAvlBy(String value) {
		if (StringUtils.isNotEmpty(value) && value.equals("Payment")) {
			return "SIGHT-PAYMENT";
		}

		return OpenAPIUtil.addHyphen(value);
	}

    
    /**
     * Tenor section: frequency from the stored tenor period, from/after, maturity date in the
     * given language, narrative, number of days, sight marker and start event.
     */
    private Tenor setTenorDetails(final ProductFile productFile, String strLanguage) {
		Tenor tenor = new Tenor();
		if (productFile instanceof MasterLetterOfCreditFile) {

			MasterLetterOfCreditFile masterLetterOfCreditFile = (MasterLetterOfCreditFile) productFile;

			tenor.setFrequency(Tenor.FrequencyEnum.fromValue(
					masterLetterOfCreditFile.getLetterOfCredit().getTenor_period().getStringValue()));
			// "F" maps to FROM. In the master branch any other non-blank value maps to AFTER; the
			// transaction branch below requires exactly "A" and leaves fromAfter unset otherwise.
			if (StringUtils
					.isNotBlank(masterLetterOfCreditFile.getLetterOfCredit().getTenor_from_after().getStringValue())
					&& masterLetterOfCreditFile.getLetterOfCredit().getTenor_from_after().getStringValue()
							.equals("F")) {
				tenor.setFromAfter(Tenor.FromAfterEnum.FROM);
			} else if (StringUtils
					.isNotBlank(masterLetterOfCreditFile.getLetterOfCredit().getTenor_from_after().getStringValue())) {
				tenor.setFromAfter(Tenor.FromAfterEnum.AFTER);
			}
			tenor.setMaturityDate(ConvertTools.timestampToPatternString(
					masterLetterOfCreditFile.getLetterOfCredit().getTenor_maturity_date().getValue(),
					strLanguage, "yyyy-MM-dd"));
			tenor.setNarrative(
					masterLetterOfCreditFile.getLetterOfCredit().getTenor_type_details().getStringValue());

			// Tenor days are parsed as an int only when non-blank; non-numeric text throws
			// NumberFormatException.
			if (StringUtils
					.isNotBlank(masterLetterOfCreditFile.getLetterOfCredit().getTenor_days().getStringValue())) {
				tenor.setPeriod(Integer.parseInt(
						masterLetterOfCreditFile.getLetterOfCredit().getTenor_days().getStringValue()));
			}
			// Tenor type "01" is reported as sight with the text SIGHT-PAYMENT, the same string
			// constructLCCommonObject tests to write tenor type "01" back; any other type gives an
			// empty string.
			tenor.setSight("01"
					.equals(masterLetterOfCreditFile.getLetterOfCredit().getTenor_type().getStringValue())
							? "SIGHT-PAYMENT"
									: "");
			if (StringUtils.isNotBlank(
					masterLetterOfCreditFile.getLetterOfCredit().getTenor_days_type().getStringValue())) {
				tenor.setStart(setStartEnum(
						masterLetterOfCreditFile.getLetterOfCredit().getTenor_days_type().getStringValue()));
			}
		}
		if (productFile instanceof LetterOfCreditFile) {

			LetterOfCreditFile letterOfCreditFile = (LetterOfCreditFile) productFile;

			tenor.setFrequency(Tenor.FrequencyEnum
					.fromValue(letterOfCreditFile.getLetterOfCredit().getTenor_period().getStringValue()));
			if (StringUtils
					.isNotBlank(letterOfCreditFile.getLetterOfCredit().getTenor_from_after().getStringValue())
					&& letterOfCreditFile.getLetterOfCredit().getTenor_from_after().getStringValue()
							.equals("F")) {
				tenor.setFromAfter(Tenor.FromAfterEnum.FROM);
			} else if (StringUtils
					.isNotBlank(letterOfCreditFile.getLetterOfCredit().getTenor_from_after().getStringValue())
					&& letterOfCreditFile.getLetterOfCredit().getTenor_from_after().getStringValue()
							.equals("A")) {
				tenor.setFromAfter(Tenor.FromAfterEnum.AFTER);
			}
			tenor.setMaturityDate(ConvertTools.timestampToPatternString(
					letterOfCreditFile.getLetterOfCredit().getTenor_maturity_date().getValue(),
					strLanguage, "yyyy-MM-dd"));
			tenor.setNarrative(
					letterOfCreditFile.getLetterOfCredit().getTenor_type_details().getStringValue());

			if (StringUtils.isNotBlank(letterOfCreditFile.getLetterOfCredit().getTenor_days().getStringValue())) {
				tenor.setPeriod(Integer.parseInt(
						letterOfCreditFile.getLetterOfCredit().getTenor_days().getStringValue()));
			}
			tenor.setSight("01".equals(letterOfCreditFile.getLetterOfCredit().getTenor_type().getStringValue())
							? "SIGHT-PAYMENT"
									: "");
			if (StringUtils
					.isNotBlank(letterOfCreditFile.getLetterOfCredit().getTenor_days_type().getStringValue())) {
				tenor.setStart(setStartEnum(
						letterOfCreditFile.getLetterOfCredit().getTenor_days_type().getStringValue()));
			}
		}

		return tenor;
	}

    /**
     * Reads a stored tenor-days type back into the start enum. It is the inverse of fromStartEnum
     * for "01" to "08"; every other code, including the "99" that fromStartEnum writes for OTHER,
     * becomes OTHER. A null argument would throw from the switch, so callers check for blank
     * first.
     */
    private Tenor.StartEnum setStartEnum(String startEnumType) {
		switch (startEnumType) {
		case "01":
			return Tenor.StartEnum.AIR_WAYBILL;

		case "02":
			return Tenor.StartEnum.ARRIVAL_OF_GOODS;

		case "03":
			return Tenor.StartEnum.BILL_OF_EXCHANGE;

		case "04":
			return Tenor.StartEnum.BILL_OF_LADING;

		case "05":
			return Tenor.StartEnum.INVOICE;

		case "06":
			return Tenor.StartEnum.SHIPMENT_DATE;

		case "07":
			return Tenor.StartEnum.SIGHT;

		case "08":
			return Tenor.StartEnum.ARRIVAL_AND_INSPECTION_OF_GOODS;

		default:
			return Tenor.StartEnum.OTHER;
		}

	}

    /**
     * Exact, case-sensitive match on the labels partyTypeEnumMap writes; "Other" and any
     * unrecognised name give OTHER, and a null name throws from the string switch.
     */
    private PaymentDetails.CreditAvailableWithEnum getCreditAvailableWith(String typeValue) {

		switch (typeValue) {
		case "Any Bank":
			return PaymentDetails.CreditAvailableWithEnum.ANY_BANK;

		case "Advising Bank":
			return PaymentDetails.CreditAvailableWithEnum.ADVISING_BANK;

		case "Issuing Bank":
			return PaymentDetails.CreditAvailableWithEnum.ISSUING_BANK;

		default:
			return PaymentDetails.CreditAvailableWithEnum.OTHER;
		}

	}

    
    /**
     * Reads the revolving, standby and transferable flags. The write paths apply the same
     * inversion for transferable, storing ntrf_flag "N" when transferable is true and "Y"
     * otherwise.
     */
    private LcTypes setLcTypeDetails(final ProductFile productFile) {

		LcTypes lcTypes = new LcTypes();
		if (productFile instanceof MasterLetterOfCreditFile) {

			MasterLetterOfCreditFile masterLetterOfCreditFile = (MasterLetterOfCreditFile) productFile;
			// Revolving and standby are true only when the stored value equals "Y"; transferable
			// is true only when the non-transferable flag equals "N". Any other value, including
			// null, gives false.
			lcTypes.setRevolving("Y".equals(masterLetterOfCreditFile.getLetterOfCredit().getRevolving_flag().getValue()));
			lcTypes.setStandbyLC("Y".equals(masterLetterOfCreditFile.getLetterOfCredit().getStnd_by_lc_flag().getValue()));
			lcTypes.setTransferable("N".equals(masterLetterOfCreditFile.getLetterOfCredit().getNtrf_flag().getValue()));
		}
		if (productFile instanceof LetterOfCreditFile) {

			LetterOfCreditFile letterOfCreditFile = (LetterOfCreditFile) productFile;
			lcTypes.setRevolving("Y".equals(letterOfCreditFile.getLetterOfCredit().getRevolving_flag().getValue()));
			lcTypes.setStandbyLC("Y".equals(letterOfCreditFile.getLetterOfCredit().getStnd_by_lc_flag().getValue()));
			lcTypes.setTransferable("N".equals(letterOfCreditFile.getLetterOfCredit().getNtrf_flag().getValue()));
		}

		return lcTypes;
	}

    public Bank setBankDetails(final ElementProduct product) {
    	Bank bank = new Bank();
    	
    	 if (product instanceof MasterBank) {

             final MasterBank masterBank = (MasterBank) product;
    		 bank.setName(masterBank.getName().getStringValue());
    		 bank.setShortName(masterBank.getAbbv_name().getStringValue());
    		 bank.setBicCode(masterBank.getIso_code().getStringValue());
    		 bank.setAddress(setAddress(masterBank.getAddress_line_1().getStringValue(), masterBank.getAddress_line_2().getStringValue(), masterBank.getDom().getStringValue(),masterBank.getAddress_line_4().getStringValue()));

         }
    	 
    	 if (product instanceof com.oblatro.portal.product.common.Bank) {

             final com.oblatro.portal.product.common.Bank lcbank = (com.oblatro.portal.product.common.Bank) product;
    		 bank.setName(lcbank.getName().getStringValue());
    		 bank.setShortName(lcbank.getAbbv_name().getStringValue());
    		 bank.setBicCode(lcbank.getIso_code().getStringValue());
    		 bank.setAddress(setAddress(lcbank.getAddress_line_1().getStringValue(), lcbank.getAddress_line_2().getStringValue(), lcbank.getDom().getStringValue(),lcbank.getAddress_line_4().getStringValue()));
  	
         }
    	return bank;
    }

    
    
    private Applicant constructApplicantDetails (final ProductFile productFile) {
    	Applicant applicant = new Applicant();
    	
    	

		if (productFile instanceof MasterLetterOfCreditFile) {

			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile) productFile;

			applicant.setEntityShortName(masterLetterofCreditFile.getEntity().getStringValue());
			applicant.setEntityName(masterLetterofCreditFile.getLetterOfCredit().getApplicant_name().getStringValue());
			applicant.setAddress(setAddress(
					masterLetterofCreditFile.getLetterOfCredit().getApplicant_address_line_1().getStringValue(),
					masterLetterofCreditFile.getLetterOfCredit().getApplicant_address_line_2().getStringValue(),
					masterLetterofCreditFile.getLetterOfCredit().getApplicant_dom().getStringValue(),
					masterLetterofCreditFile.getLetterOfCredit().getApplicant_address_line_4().getStringValue()));

		}
		if (productFile instanceof LetterOfCreditFile) {

			LetterOfCreditFile letterofCreditFile = (LetterOfCreditFile) productFile;

			applicant.setEntityShortName(letterofCreditFile.getEntity().getStringValue());
			applicant.setEntityName(letterofCreditFile.getLetterOfCredit().getApplicant_name().getStringValue());
			applicant.setAddress(setAddress(
					letterofCreditFile.getLetterOfCredit().getApplicant_address_line_1().getStringValue(),
					letterofCreditFile.getLetterOfCredit().getApplicant_address_line_2().getStringValue(),
					letterofCreditFile.getLetterOfCredit().getApplicant_dom().getStringValue(),
					letterofCreditFile.getLetterOfCredit().getApplicant_address_line_4().getStringValue()));

		}

		return applicant;
    }

    
    /**
     * Returns one code-word narrative with its amendments: the key picks the stored narrative XML
     * for the file type and setNarrativeValue parses it into the new object. An unknown key, a
     * blank value or another file type gives an empty NarrativeDetails.
     */
    private NarrativeDetails setNarrativeEnquiry(final ProductFile productFile,  String strval) {

		NarrativeDetails narrativedetails = new NarrativeDetails();

		String fieldXML = null;

		if (productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterFile = (MasterLetterOfCreditFile) productFile;
			fieldXML = checkNarrativeFieldMaster(strval, masterFile);

			if (StringUtils.isNotBlank(fieldXML)) {
				setNarrativeValue(fieldXML, narrativedetails);
			}
		}

		if (productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterofCreditFile = (LetterOfCreditFile) productFile;
			fieldXML = checkNarrativeFieldTnx(strval, letterofCreditFile);

			if (StringUtils.isNotBlank(fieldXML)) {
				setNarrativeValue(fieldXML, narrativedetails);
			}
		}

		return narrativedetails;
	}

    /**
     * Maps a narrative key to the stored narrative text of a master file; an unknown key returns
     * null, which setNarrativeEnquiry treats as no narrative.
     */
    private String checkNarrativeFieldMaster(String strval, MasterLetterOfCreditFile masterFile) {
		if("additionalConditions".equals(strval)) {
			return masterFile.getNarrative_additional_instructions().getText().getValue();
		}else if("documentsRequired".equals(strval)) {
			return masterFile.getNarrative_documents_required().getText().getValue();
		}else if("goodsDescriptions".equals(strval)) {
			return masterFile.getNarrative_goods().getText().getValue();
		}else if("specialPaymentBeneficiary".equals(strval)) {
			return masterFile.getNarrative_special_beneficiary().getText().getValue();
		}
		
		return null;
	}

	
	/**
	 * Same key-to-narrative lookup for a transaction file; the keys compared must stay identical
	 * to those in checkNarrativeFieldMaster.
	 */
	private String checkNarrativeFieldTnx(String strval, LetterOfCreditFile letterofCreditFile) {
		if("additionalConditions".equals(strval)) {
			return letterofCreditFile.getNarrative_additional_instructions().getText().getValue();
		}else if("documentsRequired".equals(strval)) {
			return letterofCreditFile.getNarrative_documents_required().getText().getValue();
		}else if("goodsDescriptions".equals(strval)) {
			return letterofCreditFile.getNarrative_goods().getText().getValue();
		}else if("specialPaymentBeneficiary".equals(strval)) {
			return letterofCreditFile.getNarrative_special_beneficiary().getText().getValue();
		}
		return null;
	}

	/**
	 * Parses stored narrative XML with an issuance part and optional amendments into
	 * NarrativeDetails. The passed object is filled in place and also returned. Each amendment
	 * becomes an AmendmentSequence holding its sequence number and one AmendText per datum.
	 */
	private NarrativeDetails setNarrativeValue(String xmlData,NarrativeDetails narrativedetails) {
		
		JSONObject jsonData = XML.toJSONObject(xmlData);
				
		// The issuance text is read from issuance/data/datum/text, which expects a single datum
		// object under issuance; a blank text leaves issuance unset.
		if(jsonData.has("issuance") && StringUtils.isNotBlank(jsonData.getJSONObject("issuance").getJSONObject("data").getJSONObject("datum").get("text").toString())){
			
			narrativedetails.setIssuance(jsonData.getJSONObject("issuance").getJSONObject("data").getJSONObject("datum").get("text").toString());
		}
	
		// Without an amendments element the result carries only the issuance text.
		if(!jsonData.has("amendments")){
			return narrativedetails;
		}
		JSONObject amendJson = jsonData.getJSONObject("amendments");
		JSONArray amendArray = new JSONArray();
		
		// org.json turns a single element into an object and repeated elements into an array, so
		// both shapes are normalised to an array before looping; datum is handled the same way
		// below.
		if(amendJson.get("amendment") instanceof JSONArray){
			amendArray = amendJson.getJSONArray("amendment");
		}else{
			amendArray.put(amendJson.getJSONObject("amendment"));
		}
		int len =amendArray.length();
		Amendments amend= new Amendments();
		for(int i=0;i<len;i++){
			JSONObject amendObj =amendArray.getJSONObject(i);
			AmendmentSequence amendSeq = new AmendmentSequence();
			if(amendObj.has("sequence")){
				// org.json converts numeric element text to a number and an empty element to an
				// empty string, so <sequence>2</sequence> gives 2, while the empty sequence
				// element that setNarrativeDetails(List) writes reads as 0.
				amendSeq.setSequenceNumber(!amendObj.get("sequence").equals("") ? amendObj.getInt("sequence") : 0);
			}
			
			JSONArray dataNumArray =new JSONArray();
			// An amendment whose data is blank is skipped and not added, so the returned sequence
			// count can be smaller than the stored one.
			if(StringUtils.isBlank(amendObj.get("data").toString())){
				continue;
			}
			if(amendObj.getJSONObject("data").get("datum") instanceof JSONArray){
				 dataNumArray =amendObj.getJSONObject("data").getJSONArray("datum");

			}else{
				dataNumArray.put(amendObj.getJSONObject("data").getJSONObject("datum"));

			}
		Amend	amendData = new Amend();
		List<AmendText> amendList = new ArrayList<AmendText>();
			for(int j=0 ;j<dataNumArray.length();j++){
				AmendText amendText =new AmendText();
				// ADD and DELETE set their own flags; every other verb, including the REPALL that
				// setNarrativeDetails(List) writes, becomes replaceAll.
				if(dataNumArray.getJSONObject(j).getString("verb").equals("ADD")){
					amendText.setAdd(true);
				}else if(dataNumArray.getJSONObject(j).getString("verb").equals("DELETE")){
					amendText.setDelete(true);
				}else {
					amendText.setReplaceAll(true);
				}
				// Text is taken through toString because numeric text arrives as a number after
				// conversion; blank text becomes an empty string.
				amendText.setText( StringUtils.isNotBlank(dataNumArray.getJSONObject(j).get("text").toString()) ? dataNumArray.getJSONObject(j).get("text").toString() : "");
				amendList.add(amendText);
			}
			amendData.setItems(amendList);
			amendSeq.setData(amendData);
			amend.add(amendSeq);
		}
		narrativedetails.setAmendment(amend);
		return narrativedetails;
	}

	
	/**
	 * Plain narrative section. The additional amount, presentation period and other information
	 * are always filled for a known file type; the four clause narratives are reduced to their
	 * issuance text by getDataList only when code words are disabled.
	 */
	private Narrative setNarrativeDetails(ProductFile productFile) 
	{
		Narrative narrative= new Narrative();
		if (productFile instanceof MasterLetterOfCreditFile) 
		{
			MasterLetterOfCreditFile masterFile = (MasterLetterOfCreditFile) productFile;		
			narrative.setAdditionalAmount(masterFile.getNarrative_additional_amount().getText().getValue());
			if (!DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS) 
			{
				narrative.setAdditionalConditions(getDataList(masterFile.getNarrative_additional_instructions().getText().getValue()));
				narrative.setDocumentsRequired(getDataList(masterFile.getNarrative_documents_required().getText().getValue()));			
				narrative.setGoodsDescription(getDataList(masterFile.getNarrative_goods().getText().getValue()));
				narrative.setSpecialPaymentConditionsForBeneficiary(getDataList(masterFile.getNarrative_special_beneficiary().getText().getValue()));
			}
			// The presentation period combines the narrative text with the stored number of
			// presentation days.
			narrative.setPresentationPeriod(new PresentationPeriod().presentationPeriodNarrative(masterFile.getNarrative_period_presentation().getText().getValue())
					.presentationDays(masterFile.getLetterOfCredit().getPeriod_presentation_days().getValue()));			
			narrative.setOtherInformation(masterFile.getFree_format_text().getText().getValue());
		}
		if (productFile instanceof LetterOfCreditFile) 
		{
			LetterOfCreditFile letterofCreditFile = (LetterOfCreditFile) productFile;
			narrative.setAdditionalAmount(letterofCreditFile.getNarrative_additional_amount().getText().getValue());
			if (!DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS) 
			{
				narrative.setAdditionalConditions(getDataList(letterofCreditFile.getNarrative_additional_instructions().getText().getValue()));
				narrative.setDocumentsRequired(getDataList(letterofCreditFile.getNarrative_documents_required().getText().getValue()));
				narrative.setGoodsDescription(getDataList(letterofCreditFile.getNarrative_goods().getText().getValue()));
				narrative.setSpecialPaymentConditionsForBeneficiary(getDataList(letterofCreditFile.getNarrative_special_beneficiary().getText().getValue()));
			}
			narrative.setPresentationPeriod(new PresentationPeriod().presentationPeriodNarrative(letterofCreditFile.getNarrative_period_presentation().getText().getValue())
					.presentationDays(letterofCreditFile.getLetterOfCredit().getPeriod_presentation_days().getValue()));			
			narrative.setOtherInformation(letterofCreditFile.getFree_format_text().getText().getValue());
		}
		return narrative;
	}

	
	/**
	 * Public helper returning the issuance text of stored narrative XML. Blank input returns an
	 * empty string without parsing.
	 */
	public String getDataList(String strValue) {
		String strData="";
	    if(StringUtils.isNotBlank(strValue)){
			// Wrapping in <root> lets a fragment with several top-level elements, such as an
			// issuance followed by amendments, parse as one document.
			final String wellFormedXML = new StringBuilder().append("<root>").append(strValue).append("</root>").toString();
			try
	        {
		        Document doc = XMLUtils.parse(wellFormedXML);
		        // Only the first issuance text node is kept: for
		        // "<issuance>...<text>ABC</text>...</issuance>" the result is ABC, and amendment
		        // texts are ignored.
		        List<String> issueDataList = Utils.extractListofXmlTagValueFromXPath(doc, "//issuance/data/datum/text/text()");
		        if (issueDataList != null && !issueDataList.isEmpty()) 
		        {
		        	strData=issueDataList.get(0);
		        }
	        } 
	        catch (final Exception e)
	        {		     
	            // Parse failures are logged and swallowed, so the caller receives the empty-string
	            // default.
	            LOG.error("Exception Caught in getDataList()", e);
	        }
	    }
		return strData;
	}

	/**
	 * Beneficiary section; only the reference and the address lines are HTML-encoded, while the
	 * name, country and short name are copied as stored.
	 */
	private Beneficiary constructBeneficiaryDetails(ProductFile productFile)
	{
		Beneficiary beneficiaryDetailsObject = new Beneficiary();
		if (productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile) productFile;
			beneficiaryDetailsObject.setName(masterLetterofCreditFile.getLetterOfCredit().getBeneficiary_name().getStringValue());			
			beneficiaryDetailsObject.setAddress(setAddress(masterLetterofCreditFile.getLetterOfCredit().getBeneficiary_address_line_1().getStringValue(), 
					masterLetterofCreditFile.getLetterOfCredit().getBeneficiary_address_line_2().getStringValue(), 
					masterLetterofCreditFile.getLetterOfCredit().getBeneficiary_dom().getStringValue(),
					masterLetterofCreditFile.getLetterOfCredit().getBeneficiary_address_line_4().getStringValue()));
			beneficiaryDetailsObject.setCountry(masterLetterofCreditFile.getLetterOfCredit().getBeneficiary_country().getStringValue());
			beneficiaryDetailsObject.setReference(SecurityUtils.encodeHTML(masterLetterofCreditFile.getLetterOfCredit().getBeneficiary_reference().getStringValue()));	
			beneficiaryDetailsObject.setShortName(masterLetterofCreditFile.getLetterOfCredit().getBeneficiary_abbv_name().getStringValue());
		}
		if (productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterofCreditFile = (LetterOfCreditFile) productFile;		
			beneficiaryDetailsObject.setName(letterofCreditFile.getLetterOfCredit().getBeneficiary_name().getStringValue());			
			beneficiaryDetailsObject.setAddress(setAddress(letterofCreditFile.getLetterOfCredit().getBeneficiary_address_line_1().getStringValue(), 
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
	 * LC details: expiry date as yyyy-MM-dd in "en", expiry place HTML-encoded, issue-by decoded
	 * under table N018 and uppercased into the enum, applicable rules, and the sender reference
	 * from cust_ref_id.
	 */
	private LcDetails constructLcDetails(ProductFile productFile) 
	{
		LcDetails lcDetails = new LcDetails();
		if (productFile instanceof MasterLetterOfCreditFile) 
		{
			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile) productFile;
			lcDetails.setExpiryDate(ConvertTools.timestampToPatternString(masterLetterofCreditFile.getLetterOfCredit().getExp_date().getValue(), "en", "yyyy-MM-dd"));
			lcDetails.setExpiryPlace(SecurityUtils.encodeHTML(masterLetterofCreditFile.getLetterOfCredit().getExpiry_place().getStringValue()));
			lcDetails.setIssueBy(LcDetails.IssueByEnum.fromValue(Localization.getDecode("en","N018",masterLetterofCreditFile.getLetterOfCredit().getAdv_send_mode().getStringValue()).toUpperCase()));
			lcDetails.setApplicableRule(setApplicableRules(masterLetterofCreditFile));
			lcDetails.setSenderReference(masterLetterofCreditFile.getLetterOfCredit().getCust_ref_id().toString());
		}
		if (productFile instanceof LetterOfCreditFile) 
		{
			LetterOfCreditFile letterofCreditFile = (LetterOfCreditFile) productFile;
			lcDetails.setExpiryDate(ConvertTools.timestampToPatternString(letterofCreditFile.getLetterOfCredit().getExp_date().getValue(), "en", "yyyy-MM-dd"));
			lcDetails.setExpiryPlace(SecurityUtils.encodeHTML(letterofCreditFile.getLetterOfCredit().getExpiry_place().getStringValue()));
			lcDetails.setIssueBy(LcDetails.IssueByEnum.fromValue(Localization.getDecode("en","N018",letterofCreditFile.getLetterOfCredit().getAdv_send_mode().getStringValue()).toUpperCase()));
			lcDetails.setSenderReference(letterofCreditFile.getLetterOfCredit().getCust_ref_id().toString());
			lcDetails.setApplicableRule(setApplicableRules(letterofCreditFile));
		}		
		return lcDetails;
	}

	
	/**
	 * The rule id is decoded under table N065 in "en", hyphenated and converted with fromValue;
	 * the rule narrative is copied as stored.
	 */
	private ApplicableRule setApplicableRules(ProductFile productFile) 
	{
		ApplicableRule rules = new ApplicableRule();
		if (productFile instanceof MasterLetterOfCreditFile) 
		{			
			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile) productFile;
			rules.setId(ApplicableRule.IdEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N065",masterLetterofCreditFile.getLetterOfCredit().getApplicable_rules().getStringValue()))));
			rules.setNarrative(masterLetterofCreditFile.getLetterOfCredit().getApplicable_rules_text().getStringValue());
		}
		if (productFile instanceof LetterOfCreditFile) 
		{
			LetterOfCreditFile letterofCreditFile = (LetterOfCreditFile) productFile;
			rules.setId(ApplicableRule.IdEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N065",letterofCreditFile.getLetterOfCredit().getApplicable_rules().getStringValue()))));
			rules.setNarrative(letterofCreditFile.getLetterOfCredit().getApplicable_rules_text().getStringValue());
		}		
		return rules;
	}

	private AlternateApplicantDetails setAlternateApplicantDetails(ProductFile productFile)
	{
		AlternateApplicantDetails alternateApplicant = new AlternateApplicantDetails();
		if (productFile instanceof MasterLetterOfCreditFile) 
		{
			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile) productFile;
			
			alternateApplicant.setName(masterLetterofCreditFile.getLetterOfCredit().getAlt_applicant_name().toString());
			alternateApplicant.setLine1(masterLetterofCreditFile.getLetterOfCredit().getAlt_applicant_address_line_1().toString());
			alternateApplicant.setLine2(masterLetterofCreditFile.getLetterOfCredit().getAlt_applicant_address_line_2().getStringValue());
			alternateApplicant.setLine3(masterLetterofCreditFile.getLetterOfCredit().getAlt_applicant_dom().getStringValue());
			alternateApplicant.setLine4(masterLetterofCreditFile.getLetterOfCredit().getAlt_applicant_address_line_4().getStringValue());
			alternateApplicant.setCountry(masterLetterofCreditFile.getLetterOfCredit().getAlt_applicant_country().getStringValue());
		}
		if (productFile instanceof LetterOfCreditFile) 
		{
			LetterOfCreditFile letterofCreditFile = (LetterOfCreditFile) productFile;		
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
	 * Public helper; every caller passes the negative tolerance first. Example: stored negative 5
	 * and positive 10 give minimum 5 and maximum 10. Null values are passed through unchanged.
	 */
	public Tolerance setTolerance(Integer minAmount, Integer maxAmount) {
		Tolerance tolerance = new Tolerance();
		tolerance.setMaxPercentAmountTolerance(maxAmount);
		tolerance.setMinPercentAmountTolerance(minAmount);
		return tolerance;
	}

	
	/**
	 * General details for the master view: application and issue dates in the user's language as
	 * yyyy-MM-dd, the HTML-encoded bank reference, the reference id, product status with the N005_
	 * prefix and a null-safe template name.
	 */
	private GeneralDetailsMaster setGeneralDetails(
			MasterLetterOfCreditFile masterLetterOfCreditFile, GTPUser user) {
		GeneralDetailsMaster generalDetailsMaster = new GeneralDetailsMaster();
		
		generalDetailsMaster.setApplicationDate(ConvertTools.timestampToPatternString(masterLetterOfCreditFile.getAppl_date().getValue(), user.getLanguage(),"yyyy-MM-dd"));
		generalDetailsMaster.setBankReference(SecurityUtils.encodeHTML(masterLetterOfCreditFile.getLetterOfCredit().getBo_ref_id().toString()));		
		generalDetailsMaster.setId(masterLetterOfCreditFile.getRef_id().getStringValue());		
		generalDetailsMaster.setIssueDate(ConvertTools.timestampToPatternString(masterLetterOfCreditFile.getIss_date().getValue(), user.getLanguage(),"yyyy-MM-dd"));		
		generalDetailsMaster.setProductStatus(StringUtils.isNotBlank(masterLetterOfCreditFile.getLetterOfCredit().getProd_stat_code().getStringValue()) ? (new StringBuilder("N005_").append(masterLetterOfCreditFile.getLetterOfCredit().getProd_stat_code().getStringValue()).toString()) : "");		
		generalDetailsMaster.setTemplateName(OpenAPIUtil.nullSafeString(masterLetterOfCreditFile.getLetterOfCredit().getTemplate_id().getStringValue()));
		return generalDetailsMaster;
	}

	
	/**
	 * Public helper that removes all whitespace and uppercases, so "a b c" becomes ABC; blank
	 * input gives an empty string. viewTemplateDetails uses it on the decoded transaction type.
	 */
	public String removeWhiteSpace(String strValue) {
		return	 StringUtils.isNotBlank(strValue) ? strValue.replaceAll("\\s+", "").toUpperCase() : "";
	}

	
	/**
	 * Converts between the two issue-by enums by ordinal position, so both enums must declare
	 * their constants in the same order; a null argument throws NullPointerException.
	 */
	LcDetails.IssueByEnum typeCaseEnum(LcDetailsSave.IssueByEnum value) {
        return LcDetails.IssueByEnum.values()[value.ordinal()];
    }

	/**
	 * Reverse conversion by ordinal, used by submitImportLetterofCredit to move the full request's
	 * issue-by into the save-form details.
	 */
	LcDetailsSave.IssueByEnum typeCaseEnum(LcDetails.IssueByEnum value) {
	     return LcDetailsSave.IssueByEnum.values()[value.ordinal()];
	}

	/**
	 * Builds a full ImportLetterOfCredit from a save request so draft saves go through the same
	 * validate method as submissions. Top-level properties are copied by name; the LC details and
	 * narrative, whose types differ between the two models, are rebuilt by hand.
	 */
	private ImportLetterOfCredit getILCRequestObjectForValidation(ImportLetterOfCreditSaveTransaction lcDraft) {
		ImportLetterOfCredit importLetterOfCredit = new ImportLetterOfCredit();
		BeanUtils.copyProperties(lcDraft, importLetterOfCredit);
		LcDetails lcDetails=new LcDetails();
		LcDetailsSave lcDetailsSave=lcDraft.getLcDetails();
		if(lcDetailsSave!=null) {
			// Copies the shared detail fields, then sets issue-by through typeCaseEnum because the
			// two models use distinct enum types for it.
			BeanUtils.copyProperties(lcDetailsSave, lcDetails);
			if(lcDraft.getLcDetails().getIssueBy()!=null) {
				lcDetails.setIssueBy(typeCaseEnum(lcDraft.getLcDetails().getIssueBy()));
			}
			if(lcDraft.getLcDetails().getApplicableRule()!=null) {
				lcDetails.setApplicableRule(lcDraft.getLcDetails().getApplicableRule());
			}
			if(lcDraft.getLcDetails().getExpiryDate()!=null) {
				lcDetails.setExpiryDate(lcDraft.getLcDetails().getExpiryDate());
			}
		}
		importLetterOfCredit.setLcDetails(lcDetails);
		// Only the four clause narratives are carried into the validation copy; the other
		// narrative fields are not checked by this route.
		if(lcDraft.getNarrative()!=null) {
			Narrative narrative=new Narrative();
			if(lcDraft.getNarrative().getGoodsDescription()!=null) {
				narrative.setGoodsDescription(lcDraft.getNarrative().getGoodsDescription());
			}
			if(lcDraft.getNarrative().getDocumentsRequired()!=null) {
				narrative.setDocumentsRequired(lcDraft.getNarrative().getDocumentsRequired());
			}
			if(lcDraft.getNarrative().getSpecialPaymentConditionsForBeneficiary()!=null) {
				narrative.setSpecialPaymentConditionsForBeneficiary(lcDraft.getNarrative().getSpecialPaymentConditionsForBeneficiary());
			}
			if(lcDraft.getNarrative().getAdditionalConditions()!=null) {
				narrative.setAdditionalConditions(lcDraft.getNarrative().getAdditionalConditions());
			}
			importLetterOfCredit.setNarrative(narrative);
		}
		return importLetterOfCredit;
	}

	
	/**
	 * Wraps plain narrative text as stored XML with one ISSUANCE datum; "Cotton" becomes the
	 * CDATA_OPEN text, then Cotton, then the CDATA_CLOSE text. The argument passes through
	 * nullSafeString first, and the text is inserted without escaping.
	 */
	private String getConcatString(String arg) {
		StringBuilder sb = new StringBuilder();
		sb.append("<![CDATA[<issuance><sequence>0</sequence><data><datum><id>0</id><verb>ISSUANCE</verb><text>");
		sb.append(OpenAPIUtil.nullSafeString(arg));
		sb.append("</text></datum></data></issuance>]]>");
		return sb.toString();
	}

    /**
     * Public builder that flattens a save request into the record bean. Each section is copied
     * only when present, mostly replacing null strings with empty ones; enum choices go through
     * the static maps. It also adds parameters to data: attids, channel, screen, tnxtype and mode,
     * so callers add transactiondata after calling it. constructLCTemplateObject repeats the same
     * mapping for templates.
     */
    public void constructLCCommonObject(GTPRunData data, LetterOfCreditTransactionRecordRequest lcCommonRequest, ImportLetterOfCreditSaveTransaction lcDraft){
        GTPUser user = (GTPUser) data.getUser();
        // Branch, credit type, product and sub-product codes are fixed values for every record
        // built here.
        lcCommonRequest.setBrch_code("00001");
        lcCommonRequest.setCompany_id(String.valueOf(user.getCompanyId()));
        lcCommonRequest.setCompany_name(user.getCompany_abbv_name());
        lcCommonRequest.setLc_type("01"); //hard-coding
        lcCommonRequest.setProduct_code("LC"); //hard-coding
        lcCommonRequest.setSub_product_code("LCSTD"); //hard-coding

        // LC Details
        if(lcDraft.getLcDetails() != null) {
            lcCommonRequest.setExpiry_place(lcDraft.getLcDetails().getExpiryPlace() != null ? lcDraft.getLcDetails().getExpiryPlace() : "");
            lcCommonRequest.setCust_ref_id(lcDraft.getLcDetails().getSenderReference() != null ? lcDraft.getLcDetails().getSenderReference() : "");
            lcCommonRequest.setExp_date(lcDraft.getLcDetails().getExpiryDate() != null ? lcDraft.getLcDetails().getExpiryDate() : "");
        }

        // Other Details - Provisional Indicator
        if(lcDraft.getOtherDetails() != null) {
            // Provisional is "Y" only when the flag is present and true; a missing flag gives "N",
            // and no other-details section leaves it unset.
            lcCommonRequest.setProvisional_status(lcDraft.getOtherDetails().isProvisional() != null && lcDraft.getOtherDetails().isProvisional() ? "Y" : "N");
        }

        //Applicant
        if(lcDraft.getApplicant()!=null) {
            lcCommonRequest.setEntity(lcDraft.getApplicant().getEntityShortName() != null ? lcDraft.getApplicant().getEntityShortName() : "");
            lcCommonRequest.setApplicant_name(lcDraft.getApplicant().getEntityName() != null ? lcDraft.getApplicant().getEntityName() : "");
        }

        // Alternate Applicant
        if(lcDraft.getAlternateApplicant() != null) {
            // The for-account flag is "Y" when an alternate applicant name is given and "N"
            // otherwise.
            lcCommonRequest.setFor_account_flag(StringUtils.isNotBlank(lcDraft.getAlternateApplicant().getName()) ? "Y" : "N");
        }

        lcCommonRequest.setDrawingTolerence_spl("true");

        //Charges
        if(lcDraft.getChargeDetail() != null){
            // EnumMap lookups; a missing payer yields a null code rather than an exception.
            lcCommonRequest.setOpen_chrg_brn_by_code(issuingBankChargesMap.get(lcDraft.getChargeDetail().getIssuanceChargesPayableBy()));
            lcCommonRequest.setCorr_chrg_brn_by_code(outsideCountryChargesMap.get(lcDraft.getChargeDetail().getOverseasChargesPayableBy()));
        }

        // Payment Details
        if(lcDraft.getPaymentDetails() != null && lcDraft.getPaymentDetails().getDraftsDrawnOn() != null) {
            // The drawee bank name is replaced only when drafts-drawn-on is given; otherwise the
            // value set by the caller stays in place.
            lcCommonRequest.setDrawee_details_bank_name(draftsDrawnOnEnumMap.get(lcDraft.getPaymentDetails().getDraftsDrawnOn()));
        }

        if(lcDraft.getIssuingBank()!= null){
            lcCommonRequest.setIssuing_bank_abbv_name(OpenAPIUtil.nullSafeString(lcDraft.getIssuingBank().getBankShortName()));
            lcCommonRequest.setApplicant_reference(lcDraft.getIssuingBank().getIssuersReference() != null ?lcDraft.getIssuingBank().getIssuersReference() : "" );
        }

        if(lcDraft.getAmount()!= null){
            lcCommonRequest.setTnx_amt(lcDraft.getAmount().getAmount() != null ? lcDraft.getAmount().getAmount() : "");
            lcCommonRequest.setTnx_cur_code(lcDraft.getAmount().getCurrency() !=  null ? lcDraft.getAmount().getCurrency() : "");
            lcCommonRequest.setLc_cur_code(lcDraft.getAmount().getCurrency() != null ? lcDraft.getAmount().getCurrency() : "");
            lcCommonRequest.setLc_amt(OpenAPIUtil.nullSafeString(lcDraft.getAmount().getAmount()));
        }

        lcCommonRequest.setCREATE_OPTION("SCRATCH_LCSTD");//hardcoding
        lcCommonRequest.setTemplate_id("");//hardcoding
        if(lcDraft.getApplicant()!=null && lcDraft.getApplicant().getAddress()!=null) {
            lcCommonRequest.setApplicant_address_line_1(lcDraft.getApplicant().getAddress().getLine1()!=null?lcDraft.getApplicant().getAddress().getLine1():"");
            lcCommonRequest.setApplicant_address_line_2(lcDraft.getApplicant().getAddress().getLine2()!=null?lcDraft.getApplicant().getAddress().getLine2():"");
            lcCommonRequest.setApplicant_dom(lcDraft.getApplicant().getAddress().getLine3()!=null?lcDraft.getApplicant().getAddress().getLine3():"");
            lcCommonRequest.setApplicant_address_line_4(lcDraft.getApplicant().getAddress().getLine4()!=null?lcDraft.getApplicant().getAddress().getLine4():"");
        }

        if(lcDraft.getAlternateApplicant()!=null){
            lcCommonRequest.setAlt_applicant_name(lcDraft.getAlternateApplicant().getName()!=null?lcDraft.getAlternateApplicant().getName():"");
            lcCommonRequest.setAlt_applicant_address_line_1(OpenAPIUtil.nullSafeString(lcDraft.getAlternateApplicant().getLine1()));
            lcCommonRequest.setAlt_applicant_address_line_2(OpenAPIUtil.nullSafeString(lcDraft.getAlternateApplicant().getLine2()));
            lcCommonRequest.setAlt_applicant_dom(OpenAPIUtil.nullSafeString(lcDraft.getAlternateApplicant().getLine3()));
            lcCommonRequest.setAlt_applicant_address_line_4(OpenAPIUtil.nullSafeString(lcDraft.getAlternateApplicant().getLine4()));
            lcCommonRequest.setAlt_applicant_country(OpenAPIUtil.nullSafeString(lcDraft.getAlternateApplicant().getCountry()));
        }

        if(lcDraft.getBeneficiary()!=null){
          lcCommonRequest.setBeneficiary_name(OpenAPIUtil.nullSafeString(lcDraft.getBeneficiary().getName()));
        }

        if(lcDraft.getBeneficiary()!=null && (lcDraft.getBeneficiary().getAddress()!=null)){
            lcCommonRequest.setBeneficiary_address_line_1(lcDraft.getBeneficiary().getAddress().getLine1()!=null?lcDraft.getBeneficiary().getAddress().getLine1():"");
            lcCommonRequest.setBeneficiary_address_line_2(lcDraft.getBeneficiary().getAddress().getLine2()!=null?lcDraft.getBeneficiary().getAddress().getLine2():"");
            lcCommonRequest.setBeneficiary_dom(lcDraft.getBeneficiary().getAddress().getLine3()!=null?lcDraft.getBeneficiary().getAddress().getLine3():"");
            lcCommonRequest.setBeneficiary_address_line_4(lcDraft.getBeneficiary().getAddress().getLine4()!=null?lcDraft.getBeneficiary().getAddress().getLine4():"");
            lcCommonRequest.setBeneficiary_country(lcDraft.getBeneficiary().getCountry()!=null?lcDraft.getBeneficiary().getCountry():"");
            lcCommonRequest.setBeneficiary_reference(lcDraft.getBeneficiary().getReference()!=null?lcDraft.getBeneficiary().getReference():"");
        }

        // LC Type

        if(lcDraft.getLcType()!= null)
        {
            // Transferability is stored inverted: transferable true writes ntrf_flag "N", matching
            // the read side in setLcTypeDetails.
            lcCommonRequest.setNtrf_flag(lcDraft.getLcType().isTransferable()?"N":"Y");
            lcCommonRequest.setStnd_by_lc_flag(lcDraft.getLcType().isStandbyLC()?"Y":"N");
            lcCommonRequest.setRevolving_flag(lcDraft.getLcType().isRevolving()?"Y":"N");

            //Revolving
            if(lcDraft.getLcType().isRevolving())
            {
                lcCommonRequest.setRevolve_period(lcDraft.getRevolving().getPeriod() != null ? lcDraft.getRevolving().getPeriod().toString() : "");
                lcCommonRequest.setRevolve_frequency(lcDraft.getRevolving().getFrequency() != null ? lcDraft.getRevolving().getFrequency().toString() : "");
                lcCommonRequest.setRevolve_time_no(lcDraft.getRevolving().getRevolutions() != null ? lcDraft.getRevolving().getRevolutions().toString() : "");
                lcCommonRequest.setCumulative_flag(lcDraft.getRevolving().isCumulative() != null && lcDraft.getRevolving().isCumulative() ? "Y" : "N");
                lcCommonRequest.setNotice_days(lcDraft.getRevolving().getNoticeDays() != null ? lcDraft.getRevolving().getNoticeDays().toString() : "");
            }
        }
        // Tolerance
        if(lcDraft.getAmountTolerance() != null) {
            // Tolerance percentages are written only when given, as decimal strings; a missing
            // bound leaves the field unset.
            if(lcDraft.getAmountTolerance().getMaxPercentAmountTolerance() != null) {
                lcCommonRequest.setPstv_tol_pct(String.valueOf(lcDraft.getAmountTolerance().getMaxPercentAmountTolerance()));
            }
            if(lcDraft.getAmountTolerance().getMinPercentAmountTolerance() != null) {
                lcCommonRequest.setNeg_tol_pct(String.valueOf(lcDraft.getAmountTolerance().getMinPercentAmountTolerance()));
            }
        }

        //Rules Applicable
        if(lcDraft.getLcDetails() != null && lcDraft.getLcDetails().getApplicableRule() != null) {
            // The rule code comes from rulesApplicableMap, and the narrative is written only when
            // non-blank.
            lcCommonRequest.setApplicable_rules(rulesApplicableMap.get(lcDraft.getLcDetails().getApplicableRule().getId()));

            if(StringUtils.isNotBlank(lcDraft.getLcDetails().getApplicableRule().getNarrative())) {
                lcCommonRequest.setApplicable_rules_text(lcDraft.getLcDetails().getApplicableRule().getNarrative());
            }
        }


        // Credit Available With Details
        if(lcDraft.getPaymentDetails() != null) {

            // The bank type is the label from partyTypeEnumMap, made null-safe; the address lines
            // are copied as given, nulls included.
            lcCommonRequest.setCredit_available_with_bank_type(OpenAPIUtil.nullSafeString(partyTypeEnumMap.get(lcDraft.getPaymentDetails().getCreditAvailableWith())));
            lcCommonRequest.setCredit_available_with_bank_name(OpenAPIUtil.nullSafeString(lcDraft.getPaymentDetails().getBankName()));
            if(lcDraft.getPaymentDetails().getAddress()!=null) {
                lcCommonRequest.setCredit_available_with_bank_address_line_1(lcDraft.getPaymentDetails().getAddress().getLine1());
                lcCommonRequest.setCredit_available_with_bank_address_line_2(lcDraft.getPaymentDetails().getAddress().getLine2());
                lcCommonRequest.setCredit_available_with_bank_dom(lcDraft.getPaymentDetails().getAddress().getLine3());
                lcCommonRequest.setCredit_available_with_bank_address_line_4(lcDraft.getPaymentDetails().getAddress().getLine4());
            }

            //Tenor

            if(lcDraft.getPaymentDetails().getTenor() != null) {
                // Tenor type is decided by the last matching rule: a maturity date gives "02", the
                // sight marker "01", and any of period, frequency with from/after, start or
                // narrative "03". Example: a maturity date together with a period of 30 ends as
                // "03"; nothing set leaves the type null.
                String strTenorType = null;
                if(StringUtils.isNotBlank(lcDraft.getPaymentDetails().getTenor().getMaturityDate())){
                    //Maturity date option is selected
                    strTenorType = "02";
                    lcCommonRequest.setTenor_maturity_date(lcDraft.getPaymentDetails().getTenor().getMaturityDate());
                }
                if("SIGHT-PAYMENT".equals(lcDraft.getPaymentDetails().getTenor().getSight())){
                    strTenorType = "01";
                }
                if(lcDraft.getPaymentDetails().getTenor().getPeriod() != null ||
                        (lcDraft.getPaymentDetails().getTenor().getFrequency() != null 
                        && lcDraft.getPaymentDetails().getTenor().getFromAfter() != null) ||
                        lcDraft.getPaymentDetails().getTenor().getStart() != null ||
                        StringUtils.isNotBlank(lcDraft.getPaymentDetails().getTenor().getNarrative())
                        ) {
                    //Fixed Payment is selected.
                    strTenorType = "03";
                }
                lcCommonRequest.setTenor_type(strTenorType);
                if(lcDraft.getPaymentDetails().getTenor().getPeriod() != null){
                    lcCommonRequest.setTenor_days(String.valueOf(lcDraft.getPaymentDetails().getTenor().getPeriod()));
                }

                if(lcDraft.getPaymentDetails().getTenor().getFrequency() != null){
                    lcCommonRequest.setTenor_period(lcDraft.getPaymentDetails().getTenor().getFrequency().toString());
                }
                if(lcDraft.getPaymentDetails().getTenor().getFromAfter() != null){
                    // "A" for AFTER and "F" for any other from/after value.
                    lcCommonRequest.setTenor_from_after(Tenor.FromAfterEnum.AFTER.equals(lcDraft.getPaymentDetails().getTenor().getFromAfter()) ? "A" : "F");
                }
                if(lcDraft.getPaymentDetails().getTenor().getStart() != null){
                    // fromStartEnum writes the two-digit code that setStartEnum reads back.
                    lcCommonRequest.setTenor_days_type(fromStartEnum(lcDraft.getPaymentDetails().getTenor().getStart()));
                }
                if(StringUtils.isNotBlank(lcDraft.getPaymentDetails().getTenor().getNarrative())) {
                    lcCommonRequest.setTenor_type_details(lcDraft.getPaymentDetails().getTenor().getNarrative());
                }
            }

            // Credit-available-by code from the map; a missing choice gives null.
            lcCommonRequest.setCr_avl_by_code(creditAvailableByMap.get(lcDraft.getPaymentDetails().getCreditAvailableBy()));

            //Draft Terms
            lcCommonRequest.setDraft_term(lcDraft.getPaymentDetails().getMixedPayDetail());

        }

        // Shipment Details
        if(lcDraft.getShipment() != null) {
            lcCommonRequest.setShip_from(lcDraft.getShipment().getFrom() != null ? lcDraft.getShipment().getFrom() : "");
            lcCommonRequest.setShip_loading(lcDraft.getShipment().getPortOfLoading() != null ? lcDraft.getShipment().getPortOfLoading() : "");
            lcCommonRequest.setShip_discharge(lcDraft.getShipment().getPortOfDischarge() != null ? lcDraft.getShipment().getPortOfDischarge() : "");
            lcCommonRequest.setShip_to(lcDraft.getShipment().getTo() != null ? lcDraft.getShipment().getTo() : "");
            // Partial shipment and transhipment are written as the enum's string form after
            // replaceHyfenWithWhitespace, or empty when absent.
            lcCommonRequest.setPart_ship_detl(lcDraft.getShipment().getPartialShipment() != null ? OpenAPIUtil.replaceHyfenWithWhitespace(lcDraft.getShipment().getPartialShipment().toString()) : "");
            lcCommonRequest.setTran_ship_detl(lcDraft.getShipment().getTranshipment() != null ? OpenAPIUtil.replaceHyfenWithWhitespace(lcDraft.getShipment().getTranshipment().toString()) : "");
            lcCommonRequest.setLast_ship_date(lcDraft.getShipment().getDate() != null ? lcDraft.getShipment().getDate() : "");
            lcCommonRequest.setInco_term(OpenAPIUtil.nullSafeString(lcDraft.getShipment().getIncoTerms()));
            lcCommonRequest.setInco_place(OpenAPIUtil.nullSafeString(lcDraft.getShipment().getIncoPlace()));
            lcCommonRequest.setNarrative_shipment_period(lcDraft.getShipment().getPeriod()!=null?lcDraft.getShipment().getPeriod():"");
        }


        //Advising Bank Details
        if(lcDraft.getAdvisingBank() != null) {
            lcCommonRequest.setAdvising_bank_name(lcDraft.getAdvisingBank().getName() != null ? lcDraft.getAdvisingBank().getName() : "");
            if(lcDraft.getAdvisingBank().getAddress() != null){
                lcCommonRequest.setAdvising_bank_address_line_1(lcDraft.getAdvisingBank().getAddress().getLine1() != null ? lcDraft.getAdvisingBank().getAddress().getLine1() : "");
                lcCommonRequest.setAdvising_bank_address_line_2(lcDraft.getAdvisingBank().getAddress().getLine2() != null ? lcDraft.getAdvisingBank().getAddress().getLine2() : "");
                lcCommonRequest.setAdvising_bank_dom(lcDraft.getAdvisingBank().getAddress().getLine3() != null ? lcDraft.getAdvisingBank().getAddress().getLine3() : "");
                lcCommonRequest.setAdvising_bank_address_line_4(lcDraft.getAdvisingBank().getAddress().getLine4() != null ? lcDraft.getAdvisingBank().getAddress().getLine4() : "");
            }
            lcCommonRequest.setAdvising_bank_reference(""); //Hardcoding ""

            lcCommonRequest.setAdvising_bank_iso_code(OpenAPIUtil.nullSafeString(lcDraft.getAdvisingBank().getBicCode()));
        }

        //Advise Through Bank Details
        if(lcDraft.getAdviseThroughBank() != null) {
            lcCommonRequest.setAdvise_thru_bank_name(lcDraft.getAdviseThroughBank().getName() != null ? lcDraft.getAdviseThroughBank().getName() : "");
            if(lcDraft.getAdviseThroughBank().getAddress() != null) {
                lcCommonRequest.setAdvise_thru_bank_address_line_1(lcDraft.getAdviseThroughBank().getAddress().getLine1() != null ? lcDraft.getAdviseThroughBank().getAddress().getLine1() : "");
                lcCommonRequest.setAdvise_thru_bank_address_line_2(lcDraft.getAdviseThroughBank().getAddress().getLine2() != null ? lcDraft.getAdviseThroughBank().getAddress().getLine2() : "");
                lcCommonRequest.setAdvise_thru_bank_dom(lcDraft.getAdviseThroughBank().getAddress().getLine3() != null ? lcDraft.getAdviseThroughBank().getAddress().getLine3() : "");
                lcCommonRequest.setAdvise_thru_bank_address_line_4(lcDraft.getAdviseThroughBank().getAddress().getLine4() != null ? lcDraft.getAdviseThroughBank().getAddress().getLine4() : "");
            }

            lcCommonRequest.setAdvise_thru_bank_reference(""); //Hardcoding ""
            lcCommonRequest.setAdvise_thru_bank_iso_code(OpenAPIUtil.nullSafeString(lcDraft.getAdviseThroughBank().getBicCode()));
        }

        //Confirmation
        if(lcDraft.getConfirmation() != null) {
            if(lcDraft.getConfirmation().getRequestedConfirmationParty() != null){

                lcCommonRequest.setRequested_confirmation_party_name(OpenAPIUtil.nullSafeString(lcDraft.getConfirmation().getRequestedConfirmationParty().getName()));
                if(lcDraft.getConfirmation().getRequestedConfirmationParty().getAddress() != null) {
                    lcCommonRequest.setRequested_confirmation_party_address_line_1(OpenAPIUtil.nullSafeString(lcDraft.getConfirmation().getRequestedConfirmationParty().getAddress().getLine1()));
                    lcCommonRequest.setRequested_confirmation_party_address_line_2(OpenAPIUtil.nullSafeString(lcDraft.getConfirmation().getRequestedConfirmationParty().getAddress().getLine2()));
                    lcCommonRequest.setRequested_confirmation_party_dom(OpenAPIUtil.nullSafeString(lcDraft.getConfirmation().getRequestedConfirmationParty().getAddress().getLine3()));
                    lcCommonRequest.setRequested_confirmation_party_address_line_4(OpenAPIUtil.nullSafeString(lcDraft.getConfirmation().getRequestedConfirmationParty().getAddress().getLine4()));
                }

                lcCommonRequest.setRequested_confirmation_party_reference(""); //Hardcoding ""
                lcCommonRequest.setRequested_confirmation_party_iso_code(OpenAPIUtil.nullSafeString(lcDraft.getConfirmation().getRequestedConfirmationParty().getBicCode()));
            }

            if(lcDraft.getConfirmation().getInstruction() != null){
                lcCommonRequest.setCfm_inst_code(ConfirmationEnumMap.get(lcDraft.getConfirmation().getInstruction()));
            }

        }

        // Facility fields are cleared for every record built through this path.
        lcCommonRequest.setFacility_id("");
        lcCommonRequest.setFacility_reference("");
        lcCommonRequest.setFacility_mandatory("false");
        lcCommonRequest.setFacility_date("");

        //Narrative
        if(lcDraft.getNarrative()!= null){
            lcCommonRequest.setFree_format_text(lcDraft.getNarrative().getOtherInformation());
            // Each clause narrative is wrapped as a single ISSUANCE datum by getConcatString;
            // other information is copied as given.
            lcCommonRequest.setNarrative_description_goods(getConcatString(lcDraft.getNarrative().getGoodsDescription()));
            lcCommonRequest.setNarrative_documents_required(getConcatString(lcDraft.getNarrative().getDocumentsRequired()));
            lcCommonRequest.setNarrative_additional_instructions(getConcatString(lcDraft.getNarrative().getAdditionalConditions()));
            lcCommonRequest.setNarrative_special_beneficiary(getConcatString(lcDraft.getNarrative().getSpecialPaymentConditionsForBeneficiary()));

            if(lcDraft.getNarrative().getPresentationPeriod() != null) {
                lcCommonRequest.setPeriod_presentation_days(lcDraft.getNarrative().getPresentationPeriod().getPresentationDays() != null ? lcDraft.getNarrative().getPresentationPeriod().getPresentationDays().toString() : "");
                lcCommonRequest.setNarrative_period_presentation(lcDraft.getNarrative().getPresentationPeriod().getPresentationPeriodNarrative() != null ? lcDraft.getNarrative().getPresentationPeriod().getPresentationPeriodNarrative() : "");
            }

            lcCommonRequest.setNarrative_additional_amount(lcDraft.getNarrative().getAdditionalAmount() != null ? lcDraft.getNarrative().getAdditionalAmount() : "");
        }

        // Document Mode Details
        if(lcDraft.getLcDetails() != null && lcDraft.getLcDetails().getIssueBy() != null) {
            // The send mode is written only when issue-by is given.
            lcCommonRequest.setAdv_send_mode(documentModeMap.get(lcDraft.getLcDetails().getIssueBy()));
        }

        //Bank Instruction
        if(lcDraft.getBankInstructions() != null) {
          if(lcDraft.getBankInstructions().getPrincipalAccount() != null){
              lcCommonRequest.setPrincipal_act_no(OpenAPIUtil.nullSafeString(lcDraft.getBankInstructions().getPrincipalAccount().getNumber()));
          }
          
          if(lcDraft.getBankInstructions().getFeeAccount() != null) {
              lcCommonRequest.setFee_act_no(OpenAPIUtil.nullSafeString(lcDraft.getBankInstructions().getFeeAccount().getNumber()));
          }
        }

        lcCommonRequest.setIssuing_bank_customer_reference("");//HardCoding

        lcCommonRequest.setAdvising_bank_iso_code(""); //Hard coding

        lcCommonRequest.setTransport_mode_nosend(""); //Hardcoding ""

        lcCommonRequest.setTransport_mode("");  //Hardcoding ""


        //Attachment IDs
        StringBuilder attachmentIdBuilder = null;
        // Attachment ids are joined with "|" and the trailing separator is removed: ["a","b"]
        // gives "a|b". An empty list leaves an empty string, which is still added as attids; a
        // missing list adds no parameter.
        if (lcDraft.getAttachments() != null && lcDraft.getAttachments().getDocId() != null){
            attachmentIdBuilder = new StringBuilder();
            for (String attachId : lcDraft.getAttachments().getDocId()){
                attachmentIdBuilder.append(attachId);
                attachmentIdBuilder.append("|");
            }
            if (attachmentIdBuilder.indexOf("|") != -1){
                attachmentIdBuilder.replace(attachmentIdBuilder.lastIndexOf("|"), attachmentIdBuilder.length(), "");
            }
        }

        if (attachmentIdBuilder != null){
            data.getParameters().add("attids",attachmentIdBuilder.toString());
        }


        // Channel

        data.getParameters().add("channel", "openAPI");

        data.getParameters().add("screen", "LetterOfCreditScreen");

        data.getParameters().add("tnxtype","01");
        data.getParameters().add("mode", "DRAFT");


    }

    /**
     * Builds the event view of one transaction. The file is cast to LetterOfCreditFile, so the
     * caller must pass the file created for product "LC" by ProductFactory; other types throw
     * ClassCastException. The general details come from the transaction file, and the rest reuses
     * the section builders on their transaction branches.
     */
    private ImportLetterOfCreditEvent getEventDetails(final TransactionProductFile file, final GTPRunData data) throws GTPException
    {
        final LetterOfCreditFile lcFile = (LetterOfCreditFile) file;
        final GTPUser user = (GTPUser) data.getUser();
        final ImportLetterOfCreditEvent event = new ImportLetterOfCreditEvent();
        final GeneralDetailsEvents generalData = new GeneralDetailsEvents();

		generalData.setApplicationDate(ConvertTools.timestampToPatternString(file.getAppl_date().getValue(),user.getLanguage(),"yyyy-MM-dd"));
		generalData.setBankReference(SecurityUtils.encodeHTML(lcFile.getLetterOfCredit().getBo_ref_id().getStringValue()));
		generalData.setEventId(file.getTnx_id().getStringValue());
		generalData.setIssueDate(ConvertTools.timestampToPatternString(lcFile.getIss_date().getValue(),user.getLanguage(),"yyyy-MM-dd"));
		// Provisional is true only for a stored "Y".
		generalData.setProvisional("Y".equals(lcFile.getLetterOfCredit().getProvisional_status().getStringValue()));
		// Status and sub-status get the N004_ and N015_ prefixes when present, else empty strings.
		generalData.setTransactionStatus(StringUtils.isNotBlank(file.getTnx_stat_code().getStringValue()) ? new StringBuilder("N004_").append(file.getTnx_stat_code().getStringValue()).toString() : "");
		generalData.setTransactionSubStatus(StringUtils.isNotBlank(file.getSub_tnx_stat_code().getStringValue()) ? new StringBuilder("N015_").append(file.getSub_tnx_stat_code().getStringValue()).toString() : "");
		generalData.setReleaseDateAndTime(ConvertTools.stringIsoFullTimeToTimeStamp(file.getRelease_dttm().getValue()));
		generalData.setId(file.getRef_id().getStringValue());
		// Action is true whenever an action-required code is stored, and the action type is that
		// code with the N042_ prefix.
		generalData.setAction(StringUtils.isNotBlank(lcFile.getActionRequired().getStringValue()));
		generalData.setActionType(StringUtils.isNotBlank(lcFile.getActionRequired().getStringValue()) ? new StringBuilder("N042_").append(lcFile.getActionRequired().getStringValue()).toString() : "");
		generalData.setReleaseUser(OpenAPIUtil.nullSafeString(lcFile.getBo_release_user_id().getStringValue()));
        event.setGeneralDetails(generalData);
        event.setLcDetails(constructLcDetails(lcFile));
        event.setLcType(setLcTypeDetails(lcFile));
		event.setApplicant(constructApplicantDetails(lcFile));
		event.setAlternateApplicant(setAlternateApplicantDetails(lcFile));
		event.setBeneficiary(constructBeneficiaryDetails(lcFile));
		event.setAmount(new Amount().amount(OpenAPIUtil.getFormattedAmount(lcFile.getLetterOfCredit().getLc_amt().getStringValue(), lcFile.getLetterOfCredit().getLc_cur_code().getStringValue())).currency(lcFile.getLetterOfCredit().getLc_cur_code().getStringValue()));
		event.setAmountTolerance(setTolerance(lcFile.getLetterOfCredit().getNeg_tol_pct().getValue(),lcFile.getLetterOfCredit().getPstv_tol_pct().getValue()));
        event.setConfirmation(setConfirmation(lcFile));
        event.setChargeDetail(setChargeDetails(lcFile));
		// Revolving numbers default to 0 when the stored value is null; constructRevolvingdetails
		// ignores them unless the revolving flag is "Y".
		event.setRevolving(constructRevolvingdetails(lcFile.getLetterOfCredit().getRevolve_frequency().getStringValue(),lcFile.getLetterOfCredit().getNotice_days().isNull() ? 0 : lcFile.getLetterOfCredit().getNotice_days().getValue().intValue(), lcFile.getLetterOfCredit().getRevolve_period().isNull() ? 0 : lcFile.getLetterOfCredit().getRevolve_period().getValue().intValue(), lcFile.getLetterOfCredit().getRevolve_time_no().isNull() ? 0 : lcFile.getLetterOfCredit().getRevolve_time_no().getValue().intValue(), lcFile.getLetterOfCredit().getCumulative_flag().getStringValue(),lcFile.getLetterOfCredit().getRevolving_flag().getStringValue()));
        event.setPaymentDetails(setPaymentDetails(lcFile, user));
        event.setShipment(setShipmentDetails(lcFile, user.getLanguage()));
        event.setIssuingBank(setIssuingBank(lcFile));
		event.setIssuingBankDetails(setIssuingBankDetails(lcFile));
        event.setAdvisingBank(setBankDetails(lcFile.getAdvising_bank()));
        event.setAdviseThroughBank(setBankDetails(lcFile.getAdvise_thru_bank()));
        event.setLicense(setLicenseDetails(lcFile));
        event.setNarrative(setNarrativeDetails(lcFile));
        event.setBankInstructions(setBankInstructionDetails(lcFile));
        event.setAttachments(setAtttachments(data));
        // the version that the If-Match check (OpenApiEtagValidationAspect) compares
        event.setEtagVersion(Utils.getVersionFromDB(lcFile.getTnx_id().getValue(), "LC"));
        // The bank message builder looks up the input user and may log a lookup failure, leaving
        // that user unset.
        event.setBankMessage(setBankMessage(lcFile,data));
        event.setAvailableAmount(OpenAPIUtil.getFormattedAmount(lcFile.getLetterOfCredit().getLc_available_amt().getStringValue(),lcFile.getLetterOfCredit().getLc_cur_code().getStringValue()));
        event.setAmendmentText(lcFile.getAmd_details().getText().getStringValue());
        event.setAmendmentChargesPayableBy(ImportLetterOfCreditEvent.AmendmentChargesPayableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N017", lcFile.getLetterOfCredit().getAmd_chrg_brn_by_code().getStringValue()))));
        event.setAmendmentChargesText(lcFile.getNarrative_amend_charges_other().getText().getStringValue());
        event.setFacility(setFacilityDetails(lcFile));
        event.setBankCharges(constructBankCharges(lcFile));
        event.setInitiationType(constructInitiationType(lcFile));
        event.setAdditionalFields(OpenAPIUtil.addAdditionalFields(lcFile));
        event.setAmendmentDate(ConvertTools.timestampToPatternString(lcFile.getLetterOfCredit().getAmd_date().getValue(),"en","yyyy-MM-dd"));
        event.setAmendmentNumber(lcFile.getLetterOfCredit().getAmd_no().getValue());
        event.setProductStatus(StringUtils.isNotBlank(lcFile.getLetterOfCredit().getProd_stat_code().getStringValue()) ? new StringBuilder("N005_").append(lcFile.getLetterOfCredit().getProd_stat_code().getStringValue()).toString() : "");
        event.setProductCode(new StringBuilder("N001_").append(lcFile.getProduct_code().getStringValue()).toString());
        event.setSubProductCode(StringUtils.isNotBlank(lcFile.getLetterOfCredit().getSub_product_code().getStringValue()) ? new StringBuilder("N047_").append(lcFile.getLetterOfCredit().getSub_product_code().getStringValue()).toString() : "");
        // Transaction sub-type and type get the N003_ and N002_ prefixes when present; the
        // transaction amount is formatted for the transaction currency.
        event.setTransactionSubType(StringUtils.isNotBlank(lcFile.getLetterOfCredit().getSub_tnx_type_code().getStringValue()) ? new StringBuilder("N003_").append(lcFile.getLetterOfCredit().getSub_tnx_type_code().getStringValue()).toString() : "");
        event.setTransactionAmount(new Amount().amount(OpenAPIUtil.getFormattedAmount(lcFile.getLetterOfCredit().getTnx_amt().getStringValue(), lcFile.getLetterOfCredit().getTnx_cur_code().getStringValue())).currency(lcFile.getLetterOfCredit().getTnx_cur_code().getStringValue()));
        event.setTransactionType(StringUtils.isNotBlank(lcFile.getLetterOfCredit().getTnx_type_code().getStringValue()) ? new StringBuilder("N002_").append(lcFile.getLetterOfCredit().getTnx_type_code().getStringValue()).toString() : "");
        event.setTransactionValueDate(ConvertTools.timestampToPatternString(lcFile.getLetterOfCredit().getTnx_val_date().getValue(),"en","yyyy-MM-dd"));
        event.setReturnComments(lcFile.getReturn_comments().getText().getValue());
        event.setTemplateName(lcFile.getLetterOfCredit().getTemplate_id().getStringValue());
        event.setRevolvingChargePeriod(lcFile.getLetterOfCredit().getCharge_upto().getStringValue().toUpperCase());
        event.setNextRevolvingDate(ConvertTools.timestampToPatternString(lcFile.getLetterOfCredit().getNext_revolve_date().getValue(),"en","yyyy-MM-dd"));
        event.setAdvisingBankReference(lcFile.getAdvising_bank().getReference().getStringValue());
        // Unlike the master view, the delivery channel here comes from the stored delivery channel
        // field rather than a narrative.
        event.setMt798(new MT798().deliveryChannel(lcFile.getLetterOfCredit().getDelivery_channel().getStringValue()).transportMode(lcFile.getLetterOfCredit().getTransport_mode().getStringValue()).cancellationRequest("Y".equals(lcFile.getLetterOfCredit().getCancellation_req_flag().getStringValue())));
        // With code words enabled the four clause narratives are returned as NarrativeDetails with
        // their amendment history.
        if(DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS)
        {
            event.setAdditionalConditions(setNarrativeEnquiry(lcFile,"additionalConditions"));
            event.setDocumentsRequired(setNarrativeEnquiry(lcFile,"documentsRequired"));
            event.setGoodsDescription(setNarrativeEnquiry(lcFile,"goodsDescriptions"));
            event.setSpecialPaymentConditionsForBeneficiary(setNarrativeEnquiry(lcFile,"specialPaymentBeneficiary"));

        }
        return event;
    }




    /**
     * Initiation type: the parent reference is the template id when one is stored, otherwise the
     * ref id of the first cross reference; the mode comes from the stored credit type code.
     */
    private InitiationType constructInitiationType(final ProductFile productFile){
        final InitiationType initiationType = new InitiationType();

        if(productFile instanceof MasterLetterOfCreditFile){
            final MasterLetterOfCreditFile masterLetterofCreditFile= (MasterLetterOfCreditFile) productFile;
            String tempName = masterLetterofCreditFile.getLetterOfCredit().getTemplate_id().getStringValue();
            String existingRefId ="";

            List references = masterLetterofCreditFile.getCrossReferences();

            if(references != null && !references.isEmpty()) {
                CrossReference tempReference =(CrossReference)  references.get(0);
                // Only the first cross reference is consulted, and its ref id is turned into a
                // string by concatenation.
                existingRefId = tempReference.getRef_id().getStringValue()+"";
            }
            if (StringUtils.isNotBlank(tempName))
                initiationType.setParentReference(tempName);
            else if(StringUtils.isNotBlank(existingRefId))
                initiationType.setParentReference(existingRefId);

            initiationType.setMode(setInitiationMode(masterLetterofCreditFile.getLetterOfCredit().getLc_type().getStringValue()));

        }


        if(productFile instanceof LetterOfCreditFile){
            final LetterOfCreditFile letterofCreditFile= (LetterOfCreditFile) productFile;
            String tempName = letterofCreditFile.getLetterOfCredit().getTemplate_id().getStringValue();
            String existingRefId ="";

            List references = letterofCreditFile.getCrossReferences();

            if(references != null && !references.isEmpty()) {
                CrossReference tempReference =(CrossReference)  references.get(0);
                existingRefId =tempReference.getRef_id().getStringValue()+"";
            }
            if (StringUtils.isNotBlank(tempName))
                initiationType.setParentReference(tempName);
            else if(StringUtils.isNotBlank(existingRefId))
                initiationType.setParentReference(existingRefId);

            initiationType.setMode(setInitiationMode(letterofCreditFile.getLetterOfCredit().getLc_type().getStringValue()));
        }

        return initiationType;
    }

    // Maps the LC type code to the initiation mode; unknown codes mean the LC was created from scratch.
    private InitiationType.ModeEnum setInitiationMode(final String lcTye){

       // A null type code throws NullPointerException from the string switch.
       switch(lcTye){
           case "02":
               return InitiationType.ModeEnum.FREE_FORMAT;
           case "04":
               return InitiationType.ModeEnum.UPLOAD;
           default:
               return InitiationType.ModeEnum.SCRATCH;
       }
    }



    /**
     * One BankCharge per stored charge, in list order. The charge code and status are uppercased,
     * decoded in "en" under tables N006 and N057 and hyphenated, only when present. Amounts are
     * copied as stored, without the currency formatting applied to the main amounts.
     */
    private BankCharges constructBankCharges(final ProductFile productFile)
    {
    	final BankCharges bankCharges = new BankCharges();
    	final ArrayList<BankCharge> charges = new ArrayList<>();
    	if(productFile instanceof MasterLetterOfCreditFile){
            final MasterLetterOfCreditFile masterLetterofCreditFile= (MasterLetterOfCreditFile) productFile;
            final ArrayList listOfCharges = masterLetterofCreditFile.getListOfCharges();
            final Iterator ite = listOfCharges.iterator();
            while (ite.hasNext())
            {
                final MasterCharge charge = (MasterCharge) ite.next();
                final BankCharge bankCharge = new BankCharge();
                final Amount amount = new Amount();
                amount.setCurrency(charge.getCur_code().getStringValue());
                amount.setAmount(charge.getAmt().getStringValue());
                bankCharge.setAmount(amount);
                if (StringUtils.isNotBlank(charge.getChrg_code().getStringValue()))
               	 bankCharge.setCharge(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N006", charge.getChrg_code().getStringValue().toUpperCase())));
                bankCharge.setDescription(charge.getAdditional_comment().getStringValue());
                bankCharge.setSettlementDate(ConvertTools.timestampToPatternString(charge.getSettlement_date().getValue(), "en", "yyyy-MM-dd"));
                if (StringUtils.isNotBlank(charge.getStatus().getStringValue()))
               	 bankCharge.setStatus(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N057", charge.getStatus().getStringValue().toUpperCase())));
                charges.add(bankCharge);
            }
         }
        if(productFile instanceof LetterOfCreditFile){
            final LetterOfCreditFile letterofCreditFile= (LetterOfCreditFile) productFile;
            final ArrayList listOfCharges = letterofCreditFile.getListOfCharges();
            final Iterator ite = listOfCharges.iterator();
            while (ite.hasNext())
            {
                final com.oblatro.portal.product.common.Charge charge = (com.oblatro.portal.product.common.Charge) ite.next();
                final BankCharge bankCharge = new BankCharge();
                final Amount amount = new Amount();
                amount.setCurrency(charge.getCur_code().getStringValue());
                amount.setAmount(charge.getAmt().getStringValue());
                bankCharge.setAmount(amount);
                if (StringUtils.isNotBlank(charge.getChrg_code().getStringValue()))
                    bankCharge.setCharge(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N006", charge.getChrg_code().getStringValue().toUpperCase())));
                bankCharge.setDescription(charge.getAdditional_comment().getStringValue());
                bankCharge.setSettlementDate(ConvertTools.timestampToPatternString(charge.getSettlement_date().getValue(), "en", "yyyy-MM-dd"));
                if (StringUtils.isNotBlank(charge.getStatus().getStringValue()))
                    bankCharge.setStatus(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N057", charge.getStatus().getStringValue().toUpperCase())));
                charges.add(bankCharge);
            }

        }
        bankCharges.addAll(charges);
    	return bankCharges;
    }

	/**
	 * Facility section from the limit details: facility and limit ids and the booking amount with
	 * its currency. Other file types give a facility without a booking amount.
	 */
	private Facility setFacilityDetails(final ProductFile productFile)
	{
		final Facility facility = new Facility();
		final Amount amount = new Amount();
		if(productFile instanceof MasterLetterOfCreditFile){
            final MasterLetterOfCreditFile masterLetterofCreditFile= (MasterLetterOfCreditFile) productFile;
			facility.setFacilityId(masterLetterofCreditFile.getLimit_details().getFacility_id().getStringValue());
			facility.setLimitId(masterLetterofCreditFile.getLimit_details().getLimit_id().getStringValue());
			amount.setAmount(masterLetterofCreditFile.getLimit_details().getBooking_amt().getStringValue());
			amount.setCurrency(masterLetterofCreditFile.getLimit_details().getCur_code().getStringValue());
			facility.setBookingAmount(amount);
        }
		if(productFile instanceof LetterOfCreditFile){
            final LetterOfCreditFile letterofCreditFile= (LetterOfCreditFile) productFile;
			facility.setFacilityId(letterofCreditFile.getLimit_details().getFacility_id().getStringValue());
			facility.setLimitId(letterofCreditFile.getLimit_details().getLimit_id().getStringValue());
			amount.setAmount(letterofCreditFile.getLimit_details().getBooking_amt().getStringValue());
			amount.setCurrency(letterofCreditFile.getLimit_details().getCur_code().getStringValue());
			facility.setBookingAmount(amount);
        }
		return facility;
	}

	/**
	 * Bank message for an event: bank reference HTML-encoded, release and input times converted
	 * from their ISO form, status decoded under table N004 when present, and the claim amount
	 * formatted for its currency.
	 */
	private BankMessage setBankMessage(LetterOfCreditFile lcFile, GTPRunData data) throws GTPException
	{
		final BankMessage bankMessage = new BankMessage();
		final GTPUser user = (GTPUser) data.getUser();
		bankMessage.setBankReference(SecurityUtils.encodeHTML(lcFile.getLetterOfCredit().getBo_ref_id().getStringValue()));
		bankMessage.setReleaseDateAndTime(ConvertTools.stringIsoFullTimeToTimeStamp(lcFile.getLetterOfCredit().getBo_release_dttm().getValue()));
		bankMessage.setBankComment(lcFile.getBo_comment().getText().getValue());
		if (StringUtils.isNotBlank(lcFile.getLetterOfCredit().getTnx_stat_code().getStringValue()))
			bankMessage.setStatus(Localization.getDecode("en","N004",lcFile.getLetterOfCredit().getTnx_stat_code().getStringValue()));
		bankMessage.setReleaseUser(lcFile.getBo_release_user_id().getStringValue());
		bankMessage.setBackOfficeEventId(lcFile.getBo_tnx_id().getStringValue());
		bankMessage.setDocumentReference(lcFile.getLetterOfCredit().getDoc_ref_no().getStringValue());
		final Claim claim = new Claim();
		claim.setAmount(new Amount().amount(OpenAPIUtil.getFormattedAmount(lcFile.getLetterOfCredit().getClaim_amt().getStringValue(), lcFile.getLetterOfCredit().getClaim_cur_code().getStringValue())).currency(lcFile.getLetterOfCredit().getClaim_cur_code().getStringValue()));
		claim.setPresentationDate(ConvertTools.timestampToPatternString(lcFile.getLetterOfCredit().getClaim_present_date().getValue(),user.getLanguage(),"yyyy-MM-dd"));
		claim.setReference(lcFile.getLetterOfCredit().getClaim_reference().getStringValue());
		bankMessage.setClaim(claim);
		bankMessage.setForwardContract(lcFile.getLetterOfCredit().getFwd_contract_no().getStringValue());
		 GTPUser inputUser = null;
		try
		{
			// A failed user lookup is logged and leaves the input user unset, so the rest of the
			// message is still returned.
			inputUser = GTPSecurity.getUser(lcFile.getInp_user_id().getStringValue());
		}
		catch (DataBackendException e)
		{
			LOG.error(e.getMessage(),e);
		}
		catch (UnknownEntityException e1)
		{
			LOG.error(e1.getMessage(),e1);
		}
		if(inputUser!=null)
		bankMessage.setInputUser(new StringBuilder(String.valueOf(inputUser.getFirstName())).append(" ").append(inputUser.getLastName()).toString());
		bankMessage.setInputUserDateTime(ConvertTools.stringIsoFullTimeToTimeStamp(lcFile.getInp_dttm().getValue()));
		bankMessage.setLatestAnswerDate(ConvertTools.timestampToPatternString(lcFile.getLetterOfCredit().getLatest_answer_date().getValue(),user.getLanguage(),"yyyy-MM-dd"));
    	return bankMessage;
	}

	// Maps a tenor start to its two-digit code; anything else gives "99"
	private String fromStartEnum(Tenor.StartEnum startEnum) {
		// A null startEnum throws NullPointerException here. The codes are those setStartEnum
		// reads back.
		switch (startEnum) {
			case AIR_WAYBILL:
				return "01";
			case ARRIVAL_OF_GOODS:
				return "02";
			case BILL_OF_EXCHANGE:
				return "03";
			case BILL_OF_LADING:
				return "04";
			case INVOICE:
				return "05";
			case SHIPMENT_DATE:
				return "06";
			case SIGHT:
				return "07";
			case ARRIVAL_AND_INSPECTION_OF_GOODS:
				return "08";
			default:
				return "99";
		}
	}

	
	@Override
	public ImportLetterOfCreditSaveResponse draftImportLetterofCredit(ImportLetterOfCreditSaveTransaction lcDraft,
			GTPRunData data)
			throws PortletException, GTPException, TurbineSecurityException, JsonProcessingException {
		// Issuing bank data comes from the user's owner bank: its short name and the company name
		// found under it.
		GTPUser user = (GTPUser) data.getUser();
		String issuingBankAbvName = user.getOwnerBankAbbvname();
		GTPCompany company = GTPSecurity.getCompany(issuingBankAbvName);
		String issuingBankName = company.getName();
		// Operation and mode are added before validation, which receives the same run data.
		data.getParameters().add("operation", "SAVE");
		data.getParameters().add("mode", "DRAFT");

		
		// Validation throws ValidationsFieldsException before any ids are obtained or anything is
		// stored.
		validate(getILCRequestObjectForValidation(lcDraft), data);

		/*************** Store Transaction in Database ********************/
		String[] ids = OpenAPIUtil.getTnxIdRefId(data, "LC").split(",");
		String refId = ids[1];
		String tnxId = ids[0];

		ImportLetterOfCreditSaveResponse importLetterOfCreditSaveResponse = new ImportLetterOfCreditSaveResponse();
		BeanUtils.copyProperties(lcDraft, importLetterOfCreditSaveResponse);

		LetterOfCreditTransactionRecordRequest letterOfCreditTransactionRecordRequest = new LetterOfCreditTransactionRecordRequest();
		letterOfCreditTransactionRecordRequest.setTnx_id(tnxId);
		letterOfCreditTransactionRecordRequest.setRef_id(refId);
		letterOfCreditTransactionRecordRequest.setIssuing_bank_abbv_name(issuingBankAbvName);
		letterOfCreditTransactionRecordRequest.setIssuing_bank_name(issuingBankName);
		// The drawee bank defaults to "Issuing Bank"; constructLCCommonObject replaces it when the
		// request names drafts-drawn-on.
		letterOfCreditTransactionRecordRequest.setDrawee_details_bank_name("Issuing Bank");
		// The record version comes from the etagVersion temp when present, otherwise "-1".
		letterOfCreditTransactionRecordRequest.setVersion(data.getTemplateInfo().getTemp("etagVersion") != null
				? data.getTemplateInfo().getTemp("etagVersion").toString()
				: "-1");

		// The application date is set only when no tnxid parameter exists yet; this check must
		// stay before tnxid is added below. updateDraftImportLetterofCredit adds tnxid first, so
		// updates leave the date unset.
		if (StringUtils.isBlank(data.getParameters().getString("tnxid"))) {
			letterOfCreditTransactionRecordRequest.setAppl_date(
					OpenAPIUtil.convertAPIDateFormatToGeneral(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
							"applicationDate"));
		}

		data.getParameters().add("referenceid", refId);
		data.getParameters().add("tnxid", tnxId);
		data.getParameters().add("tnxtype", "01");

		// Fills the rest of the record from the request and adds attids, channel, screen, tnxtype
		// and mode to the parameters.
		constructLCCommonObject(data, letterOfCreditTransactionRecordRequest, lcDraft);

		// Converts the record to a map and then to JSON, so XML.toString emits one element per
		// field with no root. The root is added when transactiondata is built.
		ObjectMapper oMapper = new ObjectMapper();
		Map<String, Object> map = oMapper.convertValue(letterOfCreditTransactionRecordRequest, Map.class);
		JSONObject json = new JSONObject(map);
		StringBuilder xml = new StringBuilder();
		xml.append(XML.toString(json));

		// For creating additional fields
		additionalFieldServiceImpl.addAdditionalFieldValidation(xml, lcDraft.getAdditionalFields(), "LC");

		// The root element is added here, around the record XML and the additional fields.
		data.getParameters().add("transactiondata", new StringBuilder("<lc_tnx_record>")
				.append(xml.toString()).append("</lc_tnx_record>").toString());

		Entry entry = PortletRegistry.getInstance().getEntry("LetterOfCreditPortlet");
		// The portlet is created for this run data; Audit.audit runs before saveLC reads
		// transactiondata and the other parameters.
		LetterOfCreditPortlet portlet = (LetterOfCreditPortlet) PortletFactory.getPortlet(entry, data, true);
		Audit.audit(data, "Y");
		portlet.saveLC(data);

		// REST_API_MESSAGE is set on the run data before commonMessageResponseForOpenApi builds
		// the response message from it.
		data.getTemplateInfo().setTemp("REST_API_MESSAGE", "Y");
		MessageResponse messageResponse = new MessageResponse();
		messageResponse.setId(refId);
		messageResponse.setEventId(tnxId);
		messageResponse.setApplicationDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		importLetterOfCreditSaveResponse
				.setMessageResponse(OpenAPIUtil.commonMessageResponseForOpenApi(data, messageResponse));
		// The serialised response is passed to insertUUIDForEventId with the run data held by
		// openApiRunData.
		OpenAPIUtil.insertUUIDForEventId(OpenAPIUtil.pojoToJSON(importLetterOfCreditSaveResponse), openApiRunData.getGtpRundata());
		return importLetterOfCreditSaveResponse;
	}


	/**
	 * Submits a full request. When draft details carry both a reference id and an event id, those
	 * ids are checked by validateRefidAndTnxid and reused; otherwise new ids and today's
	 * application date are used. The request is converted into the save model so
	 * constructLCCommonObject can build the record, then the portlet submits it.
	 */
	@Override
	public ImportLetterOfCreditResponse submitImportLetterofCredit(ImportLetterOfCredit lcRequest, GTPRunData data)
			throws GTPException, PortletException, TurbineSecurityException, JSONException,
			JsonProcessingException {
		data.getParameters().add("operation", "SUBMIT");	
		List<ValidationFailure> validationFailures = new ArrayList<>();
		LetterOfCreditTransactionRecordRequest letterOfCreditTransactionRecordRequest = new LetterOfCreditTransactionRecordRequest();
		String refId ;
		String tnxId ;
		
		// Validation runs first, so a failed request stops before any ids are checked or created.
		validate(lcRequest, data);
		
		if (null!=lcRequest.getDraftDetails() && StringUtils.isNotBlank(lcRequest.getDraftDetails().getId()) && StringUtils.isNotBlank(lcRequest.getDraftDetails().getEventId())) {
		  refId = lcRequest.getDraftDetails().getId();
		  tnxId = lcRequest.getDraftDetails().getEventId();
		
		  // A draft id pair that does not match fails with INVALID_EVENTID_ID naming both ids.
		  if (!OpenAPIUtil.validateRefidAndTnxid(refId, tnxId)) {
	    	  OpenAPIUtil.addFailureDetails("INVALID_EVENTID_ID", "eventId", tnxId, validationFailures, new Object[]{tnxId,refId});
	    	  throw new ValidationsFieldsException(validationFailures);
		  }
	      
		} else {
		    letterOfCreditTransactionRecordRequest.setAppl_date(
				OpenAPIUtil.convertAPIDateFormatToGeneral(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
						"applicationDate"));
	    	
		   String[] ids = OpenAPIUtil.getTnxIdRefId(data, "LC").split(",");
		    refId = ids[1];
		    tnxId = ids[0];
	    }
		
		/*************** Store Transaction in Database ********************/

		ImportLetterOfCreditResponse ilcResponse = new ImportLetterOfCreditResponse();
		BeanUtils.copyProperties(lcRequest, ilcResponse);
		  
		letterOfCreditTransactionRecordRequest.setTnx_id(tnxId);
		letterOfCreditTransactionRecordRequest.setRef_id(refId);
		
		ImportLetterOfCreditSaveTransaction lcDraft = new ImportLetterOfCreditSaveTransaction();
		BeanUtils.copyProperties(lcRequest, lcDraft);
		LcDetailsSave lcDetails = new LcDetailsSave();
		// The full request's LC details must be present with an issue-by value, since both are
		// dereferenced here; typeCaseEnum maps issue-by by ordinal.
		lcDetails.setIssueBy(typeCaseEnum(lcRequest.getLcDetails().getIssueBy()));
		lcDetails.setApplicableRule(lcRequest.getLcDetails().getApplicableRule());
		lcDetails.setExpiryDate(lcRequest.getLcDetails().getExpiryDate());
		lcDetails.setExpiryPlace(lcRequest.getLcDetails().getExpiryPlace());
		lcDetails.setSenderReference(lcRequest.getLcDetails().getSenderReference());
		lcDraft.setLcDetails(lcDetails);
		lcDraft.setPaymentDetails(lcRequest.getPaymentDetails());
		lcDraft.setConfirmation(lcRequest.getConfirmation());
		Narrative narrative = lcRequest.getNarrative();
		NarrativeSave narrativeDraft = new NarrativeSave();
		// The narrative is copied by property name into the save model; Spring's copyProperties
		// rejects a null source, so the request must carry a narrative.
		BeanUtils.copyProperties(narrative, narrativeDraft);
		lcDraft.setNarrative(narrativeDraft);

		constructLCCommonObject(data, letterOfCreditTransactionRecordRequest, lcDraft);

		ObjectMapper oMapper = new ObjectMapper();
		Map<String, Object> map = oMapper.convertValue(letterOfCreditTransactionRecordRequest, Map.class);
		JSONObject json = new JSONObject(map);
		// Unlike the draft path, no additional fields are appended to this XML.
		String xml = XML.toString(json);

		data.getParameters().add("transactiondata",
				new StringBuilder("<lc_tnx_record>").append(xml).append("</lc_tnx_record>")
						.toString());

		data.getParameters().add("referenceid", refId);
		data.getParameters().add("tnxid", tnxId);
		data.getParameters().add("tnxtype", "01");
		// Mode DRAFT is added again before submitLC; the operation parameter added at the start
		// says SUBMIT.
		data.getParameters().add("mode", "DRAFT");
		
		Entry entry = PortletRegistry.getInstance().getEntry("LetterOfCreditPortlet");
		LetterOfCreditPortlet portlet = (LetterOfCreditPortlet) PortletFactory.getPortlet(entry, data, true);
		Audit.audit(data, "Y");
		portlet.submitLC(data);
		
		MessageResponse messageResponse = new MessageResponse();
		messageResponse.setId(refId);
		messageResponse.setEventId(tnxId);
		messageResponse.setApplicationDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		ilcResponse.setMessageResponse(OpenAPIUtil.commonMessageResponseForOpenApi(data, messageResponse));
		OpenAPIUtil.insertUUIDForEventId(OpenAPIUtil.pojoToJSON(ilcResponse), openApiRunData.getGtpRundata());
		return ilcResponse;

	}


	/**
	 * Deletes a draft event. The reference id is looked up from the event id; a blank result fails
	 * as unauthorized access. The list_keys parameter joins reference id, event id and "LC" with
	 * "_", such as R1_T1_LC.
	 */
	@Override
	public DeleteDraftResponse deleteDraftImportLetterofCredit(String strEventId, GTPRunData data) throws GTPException {

		data.getParameters().add("channel", "openAPI");
		String refId = Utils.getRefIdfromTnxId(strEventId, "LC");
		
		if (StringUtils.isBlank(refId))
			throw new ValidationsFieldsException(OpenAPIUtil.addFailureDetails("UNAUTHORIZED_ACCESS_FOR_EVENT_ID", "EVENT_ID", strEventId, null, null));
		
		data.getParameters().add("list_keys", String.join("_",refId,strEventId,"LC"));

		DeleteDraftResponse deleteDraftResponse = new DeleteDraftResponse();

		try {
		    data.setAction(ajaxActionProvider.getActionName("RunDelete"));
			// Any exception from the delete action is wrapped in GTPException.
			ActionLoader.getInstance().exec(data, data.getAction());
		} catch (Exception e) {		
			throw new GTPException(e);
		}

		// A temp reporting zero deleted records fails as unauthorized; a missing temp is treated
		// as success.
		if (data.getTemplateInfo().getTemp("nbRecordsDeleted") != null
				&& Integer.parseInt(data.getTemplateInfo().getTemp("nbRecordsDeleted").toString()) == 0)
			throw new GTPBusinessValidationException("unauthorized");

		deleteDraftResponse.setMessageId(Localization.getGTPString("en", "DRAFT_DELETE_MESSAGE"));
		deleteDraftResponse.setEventId(strEventId);

		return deleteDraftResponse;
	}

    
    /**
     * Lists transaction events. API filters are translated into the raw parameters the list
     * definition reads, the list runs in JSON mode, and each row becomes an inquiry item.
     * getLCDetailsFromEventId uses this with a tnx_id parameter to check that an event is visible.
     */
    @Override
    public ImportLetterOfCreditEventList viewImportLetterofCreditEventTransactions(String expiryDateFrom,
            String expiryDateTo, Integer limit, Integer offset, GTPRunData data) throws GTPException{
        ImportLetterOfCreditEventList importLetterOfCreditEventList =  new ImportLetterOfCreditEventList();
        List<ImportLetterofCreditEventInquiry> ImportLetterofCreditEventInquiryList = new ArrayList<>();
        
        data.getParameters().add("channel", "openAPI");
		
		// Expiry bounds are converted from the API date format into exp_date and exp_date2 only
		// when given.
		if (StringUtils.isNotBlank(expiryDateFrom)) {
			data.getParameters().add("exp_date",
					OpenAPIUtil.convertAPIDateFormatToGeneral(expiryDateFrom, "expiryDateFrom"));
		}
		if (StringUtils.isNotBlank(expiryDateTo)) {
			data.getParameters().add("exp_date2",
					OpenAPIUtil.convertAPIDateFormatToGeneral(expiryDateTo, "expiryDateTo"));
		} 
		// A filter containing the prefix is split on "_" and its second part added: "N004_03" adds
		// "03". A value without the prefix is passed unchanged, null included.
		if(StringUtils.isNotEmpty(data.getParameters().get("transactionStatus"))&& data.getParameters().get("transactionStatus").contains("N004_")) {
			data.getParameters().add("tnx_stat_code", data.getParameters().get("transactionStatus").split("_")[1]);	
		} else {
			data.getParameters().add("tnx_stat_code", data.getParameters().get("transactionStatus"));
		}	
		if(StringUtils.isNotEmpty(data.getParameters().get("transactionSubStatus"))&& data.getParameters().get("transactionSubStatus").contains("N015_")) {
			data.getParameters().add("sub_tnx_stat_code", data.getParameters().get("transactionSubStatus").split("_")[1]);	
		} else {
			data.getParameters().add("sub_tnx_stat_code", data.getParameters().get("transactionSubStatus"));
		}
		if(StringUtils.isNotEmpty(data.getParameters().get("actionType"))&& data.getParameters().get("actionType").contains("N042_")) {
			data.getParameters().add("action_req_code", data.getParameters().get("actionType").split("_")[1]);	
		} else {
			data.getParameters().add("action_req_code", data.getParameters().get("actionType"));
		}
        // The sub-product filter is fixed to LCSTD.
        data.getParameters().add("sub_product_code","LCSTD");

		// An API sort field is mapped to its list column; without one the list sorts by ref_id.
		String sortColumn = data.getParameters().getString("sort");
		if (StringUtils.isNotBlank(sortColumn)) {
			sortColumn = getColumnForMasterTransaction(data.getParameters().getString("sort"), "events");
		} else {
			sortColumn = "ref_id";
		}
		OpenAPIUtil.sortBasedOnFields(data, sortColumn);
		
		ListDef list=new ListDef(new ClassPathInputSource("core/listdef/systemfeatures/LCTransactionListsOpenAPI.xml"));

		// The page size is set one above the limit when a limit is given, and the offset is passed
		// as the page parameter.
		if (limit != null)
			list.pageSize = limit+1;
		data.getParameters().add("page", offset);
		
		list.setViewerType("JSON");
		list.setHugeMode(false);
		
		Object result=list.execute(data);
		JSONObject json = (JSONObject)result;
		 
		// numRows from the list result is the total count used for validation and paging.
		int totalCount = json.getInt("numRows");
		
		// Zero rows while a tnx_id filter is set means the event is not visible to this user,
		// reported as unauthorized for that event id.
		if (totalCount == 0 && StringUtils.isNotBlank(data.getParameters().getString("tnx_id"))) {
			throw new GTPBusinessValidationException("unauthorized", "eventId",
					new Object[] { data.getParameters().getString("tnx_id") });
		}
		// Limit and offset are checked against the total count and the common limit; any failure
		// throws.
		List<ValidationFailure> validateFields=OpenAPIUtil.validateLimitAndOffset(limit, offset,
				totalCount, DefaultResourceProvider.OPENAPI_COMMON_LIMIT);
		if(!validateFields.isEmpty())
			throw new ValidationsFieldsException(validateFields);
		LOG.info("fetched records of import Letter Of Credit Event List");
		 
	     // A missing limit counts as 1 when computing the page count.
	     if (limit == null) {
	         limit = 1;
	     }
		
		 JSONArray array = json.getJSONArray("items");
		 for (int i = 0; i < array.length(); i++) {
			 ImportLetterofCreditEventInquiry importLetterofCreditEventInquiry = new ImportLetterofCreditEventInquiry();
			 JSONObject obj = array.getJSONObject(i);
			 importLetterofCreditEventInquiry.setId(obj.getString("ref_id"));
			 importLetterofCreditEventInquiry.setEventId(obj.getString("tnx_id"));
			 importLetterofCreditEventInquiry.setEntityShortName(obj.getString("entity"));
			 importLetterofCreditEventInquiry.setApplicant(obj.getString("applicant_name"));
			 importLetterofCreditEventInquiry.setBankReference(obj.getString("bo_ref_id"));
			 importLetterofCreditEventInquiry.setSenderReference(obj.getString("cust_ref_id"));
			 importLetterofCreditEventInquiry.setBeneficiary(obj.getString("beneficiary_name"));
			 Amount amount = new Amount();
			 amount.setAmount(obj.getString("tnx_amt"));
			 amount.setCurrency(obj.getString("tnx_cur_code"));
			 importLetterofCreditEventInquiry.setLetterofCreditAmount(amount);
			 Available availabeAmount = new Available();
			 availabeAmount.setAvailableAmount(obj.getString("lc_available_amt"));
			 importLetterofCreditEventInquiry.setAvailableAmount(availabeAmount);
			 // Dates arrive HTML-encoded from the list and are decoded before conversion to ISO
			 // date strings.
			 importLetterofCreditEventInquiry.setIssueDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("iss_date"))));
			 importLetterofCreditEventInquiry.setExpiryDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("exp_date"))));
			 importLetterofCreditEventInquiry.setTransactionStatus(OpenAPIUtil.getTnxStatusCode(obj.getString("tnx_stat_code")));
			 importLetterofCreditEventInquiry.setTransactionSubStatus(OpenAPIUtil.getTnxSubStatusCode(obj.getString("sub_tnx_stat_code")));
			 importLetterofCreditEventInquiry.setReleaseDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("release_dttm"))));
			 importLetterofCreditEventInquiry.setActionType(OpenAPIUtil.getActionType(obj.getString("action_req_code")));
			 // Action is true whenever an action-required code is present in the row.
			 importLetterofCreditEventInquiry.setAction(StringUtils.isNotEmpty(obj.getString("action_req_code")));
			 ImportLetterofCreditEventInquiryList.add(importLetterofCreditEventInquiry);			
		 }		
		 importLetterOfCreditEventList.setItems(ImportLetterofCreditEventInquiryList);
		 Meta meta = new Meta();
		 meta.setLimit(limit);
		 meta.setItemCount(totalCount);
		 // Page count is the ceiling of total over limit: 25 items with limit 10 give 3 pages, 20
		 // items give 2.
		 meta.setPageCount(totalCount%limit == 0 ? totalCount/limit : totalCount/limit + 1);
		 importLetterOfCreditEventList.setMeta(meta);
         
		return importLetterOfCreditEventList;
    }

  @Override
  public ImportLetterOfCreditSaveResponse updateDraftImportLetterofCredit(
      ImportLetterOfCreditSaveTransaction lcDraft, String strEventId, GTPRunData data)
      throws GTPException, TurbineSecurityException, PortletException, JsonProcessingException {

    // Validating eventId
    List<ValidationFailure> vf = new ArrayList<>();
    // The event id must be valid for product LC; a failure is collected and thrown before anything
    // is copied or saved.
    if (!OpenAPIUtil.validateTnxId(strEventId, "LC")) {
      OpenAPIUtil.addFailureDetails("UNAUTHORIZED_ACCESS_FOR_EVENT_ID", "eventId", strEventId, vf, null);
    }

    if (!vf.isEmpty()) {
      throw new ValidationsFieldsException(vf);
    }
    ImportLetterOfCreditSaveTransaction importLetterOfCreditSaveTransaction = new ImportLetterOfCreditSaveTransaction();
    BeanUtils.copyProperties(lcDraft, importLetterOfCreditSaveTransaction);

    // Append Tnx Id in Parameters

    data.getParameters().add("tnxid", strEventId);
    // Adding tnxid first makes draftImportLetterofCredit see an existing event and skip setting
    // the application date.
    return draftImportLetterofCredit(importLetterOfCreditSaveTransaction,data);
  }

  @Override
  public ImportLetterOfCreditEvent getLCDetailsFromEventId(String strEventId, GTPRunData data)
      throws GTPException {

    // tnx_id is added before the list call so that the event list is filtered to this event and
    // throws unauthorized when it is not visible.
    data.getParameters().add("tnx_id", strEventId);

    ImportLetterOfCreditEventList importLetterOfCreditEventList = importLetterofCreditService
        .viewImportLetterofCreditEventTransactions(
        null, null, 10, 0, data);
    // An empty item list is also reported as unauthorized for the event id.
    if (importLetterOfCreditEventList.getItems().isEmpty()) {
      throw new GTPBusinessValidationException("unauthorized", "eventId",
          new Object[]{strEventId});
    }
    List<ValidationFailure> vf = new ArrayList<>();
    if (!OpenAPIUtil.isValidTransactionId(strEventId)) {
      OpenAPIUtil.addFailureDetails("INVALID_EVENT_ID", "eventId", strEventId, vf, null);
    }
    String refId = Utils.getRefIdfromTnxId(strEventId, "LC");

    // A reference id that exists but does not belong to the user's company fails as unauthorized;
    // a blank reference id skips this check.
    if (StringUtils.isNotBlank(refId) && !ValidateImportLetterofCreditInformation
        .validateReferenceIdExists(String.valueOf(data.getGtpUser().getCompanyId()),
            "LC", refId)) {
      throw new GTPBusinessValidationException("unauthorized");
    }
    if (!vf.isEmpty()) {
      throw new ValidationsFieldsException(vf);
    }

    data.getParameters().add("ref_id", refId);
    TransactionProductFile tnxFile = ProductFactory
        .newTransactionProductFile("LC");
    // The transaction file is loaded by reference and event id and then turned into the event
    // view.
    tnxFile.retrieveFileFromTnx(refId, strEventId);

    return getEventDetails(tnxFile, data);
  }

  @Override
  public ImportLetterofCreditMaster viewImportLetterofCreditMasterDetails(String strRefId,
      GTPRunData data) throws GTPException {

    // Validating refId
    if (StringUtils.isNotBlank(strRefId) && !ValidateImportLetterofCreditInformation
        .validateReferenceIdExists(String.valueOf(data.getGtpUser().getCompanyId()),
            "LC", strRefId)) {
      throw new GTPBusinessValidationException("unauthorized", "id",
          new Object[]{strRefId});
    }
    data.getParameters().add("ref_id", strRefId);

    // The master list filtered by ref_id confirms the credit is visible; an empty result fails as
    // unauthorized.
    ImportLetterOfCreditMasterList importLetterOfCreditMasterList = importLetterofCreditService
        .viewImportLetterofCreditMasterTransactions(null, null, 10, 0, data);
    if (importLetterOfCreditMasterList.getItems().isEmpty()) {
      throw new GTPBusinessValidationException("unauthorized", "ref_id",
          new Object[]{strRefId});

    }
    MasterLetterOfCreditFile masterLetterofCreditFile = new MasterLetterOfCreditFile();

    // The master file is loaded by reference id; ref_id is added again so the attachment lookup in
    // updateILCDetails reads it from the run data.
    masterLetterofCreditFile.retrieveFileFromExisting(strRefId);
    data.getParameters().add("ref_id", strRefId);

    return updateILCDetails(masterLetterofCreditFile,data);
  }

  /**
   * Lists master records: adds channel, action and operation, maps the sort field, translates the
   * expiry and product-status filters, runs the inquiry list definition in JSON mode and turns
   * each row into an inquiry item with paging metadata.
   */
  @Override
  public ImportLetterOfCreditMasterList viewImportLetterofCreditMasterTransactions(String expiryDateFrom,
                                                                                   String expiryDateTo,
                                                                                   Integer limit,
                                                                                   Integer offset,
                                                                                   GTPRunData data)
      throws GTPException {

    ImportLetterOfCreditMasterList importLetterOfCreditMasterList = new ImportLetterOfCreditMasterList();
    List<ImportLetterofCreditMasterInquiry> importLetterofCreditMasterInquiryList = new ArrayList<>();

    data.getParameters().add("channel", "openAPI");
    data.getParameters().add("action", "GetJSONData");
    data.getParameters().add("operation", "LIST_INQUIRY");
    List<ValidationFailure> fieldValidation = new ArrayList<>();
    String sortColumn = data.getParameters().getString("sort");
    if (StringUtils.isNotBlank(sortColumn)) {
      sortColumn = getColumnForMasterTransaction(data.getParameters().getString("sort"), "masters");
    } else {
      sortColumn = "ref_id";
    }
    OpenAPIUtil.sortBasedOnFields(data, sortColumn);

    if (!fieldValidation.isEmpty()) {
      throw new ValidationsFieldsException(fieldValidation);
    }


    if (StringUtils.isNotBlank(expiryDateFrom)) {
      data.getParameters().add("exp_date", OpenAPIUtil.convertAPIDateFormatToGeneral(expiryDateFrom, "expiryDateFrom"));
    }
    if (StringUtils.isNotBlank(expiryDateTo)) {
      data.getParameters().add("exp_date2", OpenAPIUtil.convertAPIDateFormatToGeneral(expiryDateTo, "expiryDateTo"));

    }

    //Converting External Product Status value to Internal

    if(StringUtils.isNotEmpty(data.getParameters().get("productStatus")) && data.getParameters().get("productStatus").contains("N005_")){
      data.getParameters().add("prod_stat_code",data.getParameters().get("productStatus").split("_")[1]);
    }else {
      data.getParameters().add("prod_stat_code",data.getParameters().get("productStatus"));
    }
    data.getParameters().add("sub_product_code", "LCSTD");
    final ListDef list = new ListDef(new ClassPathInputSource("trade/listdef/customer/LC/inquiryLCTransactions.xml"));
    // The page size is one above the limit when a limit is given, and the offset becomes the page
    // parameter.
    if (limit != null) {
      list.pageSize = limit + 1;
    }

    data.getParameters().add("page", offset);

    list.setViewerType("JSON");
    list.setHugeMode(false);
    Object result = list.execute(data);
    JSONObject json = (JSONObject) result;

    int totalCount = json.getInt("numRows");

    // Limit and offset are validated against the total count and the common limit before any row
    // is read.
    List<ValidationFailure> validateFields = OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount, DefaultResourceProvider.OPENAPI_COMMON_LIMIT);
    if (!validateFields.isEmpty()) {
      throw new ValidationsFieldsException(validateFields);
    }


    LOG.info("fetched records of import Letter Of Credit Master List");

    // A missing limit counts as 1 for the page count.
    if (limit == null) {
      limit = 1;
    }
    JSONArray array = json.getJSONArray("items");
    for (int i = 0; i < array.length(); i++) {
      ImportLetterofCreditMasterInquiry importLetterofCreditMasterInquiry = new ImportLetterofCreditMasterInquiry();
      JSONObject obj = array.getJSONObject(i);
      importLetterofCreditMasterInquiry.setId(obj.getString("ref_id"));
      importLetterofCreditMasterInquiry.setEntityShortName(obj.getString("entity"));
      importLetterofCreditMasterInquiry.setApplicant(obj.getString("applicant_name"));
      // The entity name and the applicant are both taken from the applicant name column.
      importLetterofCreditMasterInquiry.setEntityName(obj.getString("applicant_name"));
      importLetterofCreditMasterInquiry.setBankReference(obj.getString("bo_ref_id"));
      importLetterofCreditMasterInquiry.setSenderReference(obj.getString("cust_ref_id"));
      importLetterofCreditMasterInquiry.setBeneficiary(obj.getString("beneficiary_name"));
      Amount amount = new Amount();
      amount.setAmount(obj.getString("amt"));
      amount.setCurrency(obj.getString("cur_code"));
      Available availabeAmount = new Available();
      availabeAmount.setAvailableAmount(obj.getString("lc_available_amt"));
      importLetterofCreditMasterInquiry.setLetterofCreditAmount(amount);
      importLetterofCreditMasterInquiry.setAvailableAmount(availabeAmount);
      // The item is added before its dates are set; the list holds the same object, so the later
      // setters still apply.
      importLetterofCreditMasterInquiryList.add(importLetterofCreditMasterInquiry);
      importLetterofCreditMasterInquiry.setIssueDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("iss_date"))));
      importLetterofCreditMasterInquiry.setExpiryDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("exp_date"))));
      //Converting Internal Product Status value to External
      importLetterofCreditMasterInquiry.setProductStatus(OpenAPIUtil.getProductStatusCode(obj.getString("prod_stat_code")));
    }

    importLetterOfCreditMasterList.setItems(importLetterofCreditMasterInquiryList);
    Meta meta = new Meta();
    meta.setLimit(limit);
    meta.setItemCount(totalCount);
    // Page count is the ceiling of total over limit, for example 21 rows with limit 10 give 3.
    meta.setPageCount(totalCount % limit == 0 ? totalCount / limit : ((totalCount / limit) + 1));
    importLetterOfCreditMasterList.setMeta(meta);
    return importLetterOfCreditMasterList;
  }

  // Maps an API sort field to its list column; unknown fields are passed through unchanged
  private String getColumnForMasterTransaction(String sortColumn, String operationName) {
    switch (sortColumn) {
      case "entityName":
        return "applicant_name";
      case "entityShortName":
        return "entity";
      case "transactionStatus":
        return "tnx_stat_code";
      case "transactionSubStatus":
        return "sub_tnx_stat_code";
      case "refId":
        return "ref_id";
      case "tnxId":
        return "tnx_id";
      case "issueDate":
        return "iss_date";
      case "expiryDate":
        return "exp_date";
      case "bankReference":
        return "bo_ref_id";
      case "senderReference":
        return "cust_ref_id";
      case "beneficiary":
        return "beneficiary_name";
      case "applicant":
        return "applicant_name";
      case "amount":
        // Amount and currency depend on the list: masters sort by amt and cur_code, events by
        // tnx_amt and tnx_cur_code.
        return getAmountData(operationName);
      case "releaseDate":
        return "release_dttm";
      case "productStatus":
        return "prod_stat_code";
      case "currency":
        return getCurrencyData(operationName);
      case "availableAmount":
        return "lc_available_amt";
    }
    return sortColumn;
  }

  /**
   * "masters" selects cur_code; any other operation name, including null or empty, selects
   * tnx_cur_code.
   */
  private String getCurrencyData(String operationName) {
    String columnName = "cur_code";
    if (StringUtils.isNotEmpty(operationName) && operationName.equals("masters")) {
      columnName = "cur_code";
    } else {
      columnName = "tnx_cur_code";
    }
    return columnName;
  }


  /**
   * "masters" selects amt; any other operation name, including null or empty, selects tnx_amt.
   */
  private String getAmountData(String operationName) {
    String columnName = "amt";
    if (StringUtils.isNotEmpty(operationName) && operationName.equals("masters")) {
      columnName = "amt";
    } else {
      columnName = "tnx_amt";
    }
    return columnName;
  }


  @Override
  public void validate(ImportLetterOfCredit importLetterOfCredit, GTPRunData data)
      throws GTPException {
    // All failures are collected by the validator and thrown together, so the caller receives
    // every field error at once.
    List<ValidationFailure> validationFailures = this.validateILCInformation
        .validateInputRequest(data, importLetterOfCredit);
    if (!validationFailures.isEmpty()) {
      throw new ValidationsFieldsException(validationFailures);
    }

  }

  @Override
  public DeleteTemplateResponse deleteImportLetterofCreditTemplate(String templetId, String subProductCode
      , GTPRunData data) throws GTPException, PortletException {
    // Validate templateName from Template List
    ImportLetterofCreditTemplatesList list = null;
    // The template must appear in the template list filtered by this name; otherwise the delete
    // fails as unauthorized for the name.
    list = viewImportLetterofCreditTemplates(null, null,
        null, templetId, 10, 0,
        null, null, data);
    if (list.getItems().isEmpty()) {
      throw new GTPBusinessValidationException("unauthorized", "name",
          new Object[]{templetId});
    }

    // The sub-product code argument is used only when the request has no subproductcode parameter.
    String subProdCode = data.getParameters().get("subproductcode");
    if (StringUtils.isEmpty(subProdCode) && StringUtils.isNotEmpty(subProductCode)) {
      data.getParameters().add("subproductcode", subProductCode);
    }
    data.getParameters().add("templateid", templetId);
    data.setScreen("LetterOfCreditScreen");
    data.getParameters().add("channel", "openAPI");
    final LetterOfCreditPortlet portlet = (LetterOfCreditPortlet) PortletFactory.getPortlet(PortletRegistry
        .getInstance().getEntry("LetterOfCreditPortlet"), data, true);
    Audit.audit(data, "Y");

    // The portlet deletes the template and leaves the template file in the __interface_data_source
    // temp, which the response message is built from.
    portlet.maintainTemplateDelete(data);
    TemplateFile tnxFile = (TemplateFile) data.getTemplateInfo()
        .getTemp("__interface_data_source");
    DeleteTemplateResponse response = new DeleteTemplateResponse();
    String argTemplateId = null;
    String argProduct = null;
    String productCode = null;
    // Without a template file the placeholders name an unknown template and product, and the
    // response message stays unset.
    if (tnxFile == null) {
      argTemplateId = " (unknown template ID) ";
      argProduct = " (unknown product code) ";
    } else {
      argTemplateId = (StringUtils.isNotEmpty(tnxFile.getTemplate_id().getValue()) ?
          SecurityUtils.encodeHTML(tnxFile.getTemplate_id().getValue()) : " (unknown template ID) ");
      argProduct = (StringUtils.isNotEmpty(tnxFile.getProduct_code().getValue()) ?
          tnxFile.getProduct_code().getValue() : " (unknown product code) ");
      productCode = tnxFile.getProduct_code().getValue();
    }

    Object[] args = {
        argTemplateId, argProduct

    };
    String message = GTPMessage.buildMessage(data, "message", "Y", productCode, args);
    if (tnxFile != null) {
      // The built message says submitted; the word is replaced with deleted for the response.
      response.setMessage(message.replace("submitted", "deleted"));
    }

    return response;
  }

  /**
   * Searches templates. The filters and paging are added as parameters, an API sort field is
   * mapped to its column, and the template list runs in JSON mode; each row gives name,
   * description, entity, applicant name and creation date.
   */
  @Override
  public ImportLetterofCreditTemplatesList viewImportLetterofCreditTemplates(
      String entityShortName, String templateDescription, String entityName, String templateName,
      Integer limit, Integer offset, String sort, String sortOrder, GTPRunData data) throws GTPException {
    List<ValidationFailure> validateFields = new ArrayList<>();

    data.getParameters().add("entity", entityShortName);
    data.getParameters().add("template_description", templateDescription);
    data.getParameters().add("applicant_name", entityName);
    data.getParameters().add("template_id", templateName);
    data.getParameters().add("start", offset);
    data.getParameters().add("count", limit);
    data.getParameters().add("searchflag", "true");
    data.getParameters().add("option", "TEMPLATE");
    data.getParameters().add("tnxtype", "01");
    Map<String, String> sortingMap = new HashMap<>();
    sortingMap.put("entityShortName", "entity");
    sortingMap.put("templateDescription", "template_description");
    sortingMap.put("templateName", "template_id");
    sortingMap.put("entityName", "applicant_name");

    // ASC writes the mapped column and DESC prefixes it with "-", for example templateName DESC
    // gives -template_id. Any other field or order leaves the existing sort parameter untouched.
    if (sort != null && sortingMap.containsKey(sort) && "ASC".equals(sortOrder)) {
      // The existing sort parameter is removed before the mapped one is added.
      data.getParameters().remove("sort");
      data.getParameters().add("sort", sortingMap.get(sort));

    } else if (sort != null && sortingMap.containsKey(sort) && "DESC".equals(sortOrder)) {
      data.getParameters().remove("sort");
      data.getParameters().add("sort", "-" + sortingMap.get(sort));

    }

    data.setScreen("LetterOfCreditScreen");
    final ListDef list = new ListDef(
        new ClassPathInputSource("trade/listdef/customer/LC/" +
            "opanApi_openTemplateLCList.xml"));
    // The page size is one above the limit when given, and the offset becomes the page parameter.
    if (limit != null) {
      list.pageSize = limit + 1;
    }

    data.getParameters().add("page", offset);

    list.setViewerType("JSON");
    list.setHugeMode(false);
    Object result = list.execute(data);
    JSONObject json = (JSONObject) result;

    int totalCount = json.getInt("numRows");

    // Limit and offset are validated against the total count and the common limit before rows are
    // read.
    validateFields = OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount, DefaultResourceProvider.OPENAPI_COMMON_LIMIT);
    if (!validateFields.isEmpty()) {
      throw new ValidationsFieldsException(validateFields);
    }

    JSONArray array = json.getJSONArray("items");
    ImportLetterofCreditTemplatesList importLetterofCreditTemplatesList = new ImportLetterofCreditTemplatesList();
    List<ImportLetterofCreditTemplatesEnquiry> importLetterofCreditTemplatesEnquiryList = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {

      ImportLetterofCreditTemplatesEnquiry importLetterofCreditTemplatesEnquiry = new ImportLetterofCreditTemplatesEnquiry();
      JSONObject obj = array.getJSONObject(i);
      importLetterofCreditTemplatesEnquiry.setTemplateName(obj.getString("template_id"));
      importLetterofCreditTemplatesEnquiry.setTemplateDescription(obj.getString("template_description"));
      importLetterofCreditTemplatesEnquiry.setEntityShortName(obj.getString("entity"));
      importLetterofCreditTemplatesEnquiry.setEntityName(obj.getString("applicant_name"));
      // The template update date is converted from the internal format and then formatted as the
      // creation date.
      importLetterofCreditTemplatesEnquiry.setCreationDate(OpenAPIUtil.getFormattedDate(OpenAPIUtil.convertInternalDateFormatToAPI((obj.getString("template_update_date")), true)));
      importLetterofCreditTemplatesEnquiryList.add(importLetterofCreditTemplatesEnquiry);
    }
    importLetterofCreditTemplatesList.setItems(importLetterofCreditTemplatesEnquiryList);
    // Page count comes from getPageCount with the total and the limit.
    Meta meta = new Meta().itemCount(totalCount).limit(limit).pageCount(OpenAPIUtil.getPageCount(totalCount, limit));
    importLetterofCreditTemplatesList.setMeta(meta);
    return importLetterofCreditTemplatesList;
  }

	@Override
	public ImportLetterofCreditTemplateDetails viewTemplateDetails(GTPRunData data, String name) throws GTPException {
		// The template list filtered by name must return an item, otherwise the request fails as
		// unauthorized for that name.
		ImportLetterofCreditTemplatesList ilcTemplates = viewImportLetterofCreditTemplates(null, null, null, name, 10,
				0, null, null, data);

		
			if (ilcTemplates.getItems().isEmpty()) {
				throw new GTPBusinessValidationException("unauthorized", "name", new Object[] {name });
			}
		

		ImportLetterofCreditTemplateDetails tempDetails = new ImportLetterofCreditTemplateDetails();
		GTPUser gtpUser = (GTPUser) data.getUser();
		TemplateLetterOfCreditFile ilcTemplateFile = new TemplateLetterOfCreditFile();
		// The template is read for the user's own company, under product LC and any sub-product ('*', as saveTemplateLC keeps it).
		ilcTemplateFile.retrieveFileFromTemplate(name, gtpUser.getCompanyId(), "LC", "*");
		// Wrapping the template file in a LetterOfCreditFile makes every section builder take its
		// transaction branch.
		LetterOfCreditFile ilcTemplateObject = new LetterOfCreditFile(ilcTemplateFile);
		tempDetails.setTemplateName(ilcTemplateFile.getTemplate_id().getStringValue());
		tempDetails.setTemplateDescription(ilcTemplateFile.getTemplate_description().getStringValue());
		tempDetails.setCreationDate(ConvertTools.stringIsoFullTimeToTimeStamp(
				ilcTemplateFile.getLetterOfCredit().getTemplate_update_date().getValue()));
		OtherDetails otherDetails = new OtherDetails();
		// The transaction type is decoded in "en" under table N002 and then stripped of whitespace
		// and uppercased.
		otherDetails.setTransactionType(removeWhiteSpace(Localization.getDecode("en", "N002",
				ilcTemplateObject.getTnx_type_code().getStringValue())));
		otherDetails.setProvisional(
				"Y".equals(ilcTemplateFile.getLetterOfCredit().getProvisional_status().getStringValue()));
		tempDetails.setOtherDetails(otherDetails);
		LcDetails lcDetails = constructLcDetails(ilcTemplateObject);
		// LC details and narrative are converted into their save models by
		// copySrcObjectKeyDestValue, since the template response uses those types.
		LcDetailsSave lcDetailsSave = (LcDetailsSave) OpenAPIUtil.copySrcObjectKeyDestValue(lcDetails,
				LcDetailsSave.class);
		tempDetails.setLcDetails(lcDetailsSave);
		tempDetails.setLcType(setLcTypeDetails(ilcTemplateObject));
		ApplicantOptional applicantOptional = new ApplicantOptional();
		Applicant applicant = constructApplicantDetails(ilcTemplateObject);
		// Applicant fields are copied by property name into the optional-applicant model.
		BeanUtils.copyProperties(applicant, applicantOptional);
		tempDetails.setApplicant(applicantOptional);
		tempDetails.setAlternateApplicant(setAlternateApplicantDetails(ilcTemplateObject));
		tempDetails.setBeneficiary(constructBeneficiaryDetails(ilcTemplateObject));
		// The template amount is returned as stored, without currency formatting.
		tempDetails.setAmount(new Amount().amount(ilcTemplateObject.getLetterOfCredit().getLc_amt().getStringValue())
				.currency(ilcTemplateObject.getLetterOfCredit().getLc_cur_code().getStringValue()));
		tempDetails.setAmountTolerance(
				setTolerance(ilcTemplateObject.getLetterOfCredit().getNeg_tol_pct().getValue(), ilcTemplateObject.getLetterOfCredit().getPstv_tol_pct().getValue()));
		tempDetails.setConfirmation(setConfirmation(ilcTemplateObject));
		tempDetails.setChargeDetail(setChargeDetails(ilcTemplateObject));
		tempDetails.setRevolving(constructRevolvingdetails(
				ilcTemplateObject.getLetterOfCredit().getRevolve_frequency().getStringValue(),
				ilcTemplateObject.getLetterOfCredit().getNotice_days().isNull() ? 0
						: ilcTemplateObject.getLetterOfCredit().getNotice_days().getValue().intValue(),
				ilcTemplateObject.getLetterOfCredit().getRevolve_period().isNull() ? 0
						: ilcTemplateObject.getLetterOfCredit().getRevolve_period().getValue().intValue(),
				ilcTemplateObject.getLetterOfCredit().getRevolve_time_no().isNull() ? 0
						: ilcTemplateObject.getLetterOfCredit().getRevolve_time_no().getValue().intValue(),
				ilcTemplateObject.getLetterOfCredit().getCumulative_flag().getStringValue(),
				ilcTemplateObject.getLetterOfCredit().getRevolving_flag().getStringValue()));
		tempDetails.setPaymentDetails(setPaymentDetails(ilcTemplateObject, gtpUser));
		tempDetails.setShipment(setShipmentDetails(ilcTemplateObject, gtpUser.getLanguage()));
		tempDetails.setIssuingBank(setIssuingBank(ilcTemplateObject));
		tempDetails.setAdvisingBank(setBankDetails(ilcTemplateObject.getAdvising_bank()));
		tempDetails.setAdviseThroughBank(setBankDetails(ilcTemplateObject.getAdvise_thru_bank()));
		tempDetails.setLicense(setLicenseDetails(ilcTemplateObject));
		Narrative narrativeDetails = setNarrativeDetails(ilcTemplateObject);
		NarrativeSave narrativeSave = (NarrativeSave) OpenAPIUtil.copySrcObjectKeyDestValue(narrativeDetails,
				NarrativeSave.class);
		tempDetails.setNarrative(narrativeSave);
		tempDetails.setBankInstructions(setBankInstructionDetails(ilcTemplateObject));
		// A missing stored version is reported as ETag version 0.
		Integer eTagVersion = ilcTemplateObject.getLetterOfCredit().getVersion().getValue() == null ? 0
				: ilcTemplateObject.getLetterOfCredit().getVersion().getValue().intValue();
		tempDetails.setEtagVersion(eTagVersion);
		tempDetails.setFacility(setFacilityDetails(ilcTemplateObject));
		tempDetails.setAdditionalFields(OpenAPIUtil.addAdditionalFields(ilcTemplateObject));

		// MT798 data is added only when MT798 is enabled for the template's company, main bank,
		// product and sub-product; the transport mode is mapped to its label.
		if (Utils.isMT798Enable(ilcTemplateObject.getCompany_id().getStringValue(),
				ilcTemplateObject.getMain_bank_abbv_name().getStringValue(),
				ilcTemplateObject.getProduct_code().getValue(), ilcTemplateObject.getSub_product_code().getValue())) {
			MT798Template mt798 = new MT798Template();
			mt798.setDeliveryChannel((ilcTemplateObject.getLetterOfCredit().getDelivery_channel().getStringValue()));
			mt798.setTransportMode(mapTransportMode(ilcTemplateObject.getLetterOfCredit().getTransport_mode().getStringValue()));
			tempDetails.setMt798(mt798);
		}
		return tempDetails;
	}


	@Override
	public ImportLetterOfCreditSaveResponse fetchILCTransactionDetailsUsingUUID(String eventId,  GTPRunData data) throws Exception {
		// The event details are fetched through the injected service, which also checks the event
		// is visible to the user.
		ImportLetterOfCreditEvent importLetterOfCreditEventDetails= importLetterofCreditService.getLCDetailsFromEventId(eventId, data);
		GeneralDetailsEvents generalDetailsEvents=importLetterOfCreditEventDetails.getGeneralDetails();	
		// LC details are converted into the save model; the other properties are copied by name
		// into the response.
		LcDetailsSave lcDetailsSave = (LcDetailsSave) OpenAPIUtil.copySrcObjectKeyDestValue(importLetterOfCreditEventDetails.getLcDetails(),
				LcDetailsSave.class);
		ImportLetterOfCreditSaveResponse letterofCreditDetails= new ImportLetterOfCreditSaveResponse();
		BeanUtils.copyProperties(importLetterOfCreditEventDetails, letterofCreditDetails);
		MessageResponse msgResponse = new MessageResponse();
		TransactionProductFile tnxProductFile = ProductFactory.newTransactionProductFile("LC");
		// The transaction file is reloaded and put in the __interface_data_source temp before the
		// common message response is built from the run data.
		tnxProductFile.retrieveFileFromTnx(generalDetailsEvents.getId(), generalDetailsEvents.getEventId());
		 data.getTemplateInfo().setTemp("__interface_data_source", tnxProductFile);
		 OpenAPIUtil.commonMessageResponseForOpenApi(data, msgResponse);
		// The message is then set to the already-saved text naming the reference id.
		msgResponse.setMessage(MessageFormat.format("This letter of credit {0} has been already saved or submitted", generalDetailsEvents.getId()));
		letterofCreditDetails.setMessageResponse(msgResponse);
		letterofCreditDetails.setLcDetails(lcDetailsSave);
		return letterofCreditDetails;
	}

	

	/**
	 * Saves a new template. It mirrors draftImportLetterofCredit: issuing bank from the user's
	 * owner bank, validation, new ids, a record built by constructLCTemplateObject and stored as
	 * transactiondata, then the portlet saves it as a template.
	 */
	@Override
	public ImportLetterOfCreditTemplateResponse createILCTemplate(ImportLetterOfCreditTemplate lcTemplate, GTPRunData data)
			throws PortletException, GTPException, TurbineSecurityException, JsonProcessingException {
		
		GTPUser gtpUser =(GTPUser) data.getUser();
	      String issuingBankAbbvName =gtpUser.getOwnerBankAbbvname();
	      GTPCompany issuingBank = GTPSecurity.getCompany(issuingBankAbbvName);
	      String issuingBankName = issuingBank.getName();
	      data.getParameters().add("operation", "SAVE_TEMPLATE");
	      data.getParameters().add("mode", "DRAFT");
	      // Validation runs on a copy of the request before any ids are created.
	      validateTemplate(getILCTemplateRequestObjectForValidation(lcTemplate), data);
	      String[] tnxIdAndRefId =OpenAPIUtil.getTnxIdRefId(data,"LC").split(",");
	      String refId = tnxIdAndRefId[1];
	      String tnxId = tnxIdAndRefId[0];
	      ImportLetterOfCreditTemplateResponse createTemplateResponse = new ImportLetterOfCreditTemplateResponse();
	      BeanUtils.copyProperties(lcTemplate, createTemplateResponse);
	      LetterOfCreditTransactionRecordRequest letterOfCreditTransactionRecordRequest = new LetterOfCreditTransactionRecordRequest();
	      letterOfCreditTransactionRecordRequest.setTnx_id(tnxId);
	      letterOfCreditTransactionRecordRequest.setRef_id(refId);
	      letterOfCreditTransactionRecordRequest.setIssuing_bank_abbv_name(issuingBankAbbvName);
	      letterOfCreditTransactionRecordRequest.setIssuing_bank_name(issuingBankName);
	      letterOfCreditTransactionRecordRequest.setDrawee_details_bank_name("Issuing Bank");
	      // The record version comes from the etagVersion temp when present, otherwise "-1".
	      letterOfCreditTransactionRecordRequest.setVersion(data.getTemplateInfo().getTemp("etagVersion") !=null ? data.getTemplateInfo().getTemp("etagVersion").toString() : "-1");
	      // The application date is set only when no tnxid parameter exists yet, which is checked
	      // before tnxid is added below.
	      if (StringUtils.isBlank(data.getParameters().getString("tnxid"))) {
	    	  letterOfCreditTransactionRecordRequest.setAppl_date((OpenAPIUtil.convertAPIDateFormatToGeneral(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),"applicationDate")));
	        }
	      data.getParameters().add("referenceid", refId);
	      data.getParameters().add("tnxid", tnxId);
	      data.getParameters().add("tnxtype", "01");
	      constructLCTemplateObject(data, letterOfCreditTransactionRecordRequest, lcTemplate);
	      ObjectMapper oMapper  = new ObjectMapper();
	      Map<String, Object> map = oMapper.convertValue(letterOfCreditTransactionRecordRequest, Map.class);
	      // String values are HTML-decoded in place, including nested maps, before the map becomes
	      // JSON and XML.
	      decodeHtmlValues(map);
	      JSONObject json = new JSONObject(map);
	      String xml = XML.toString(json);
	      data.getParameters().add("transactiondata","<lc_tnx_record>"+xml+"</lc_tnx_record>");
	      Entry entry = PortletRegistry.getInstance().getEntry(LetterOfCreditPortlet.class.getSimpleName());
	      LetterOfCreditPortlet portlet = (LetterOfCreditPortlet)PortletFactory.getPortlet(entry, data, true);
	      portlet.saveTemplateLC(data);
		  // After saving, the portlet leaves the template file in the __interface_data_source
		  // temp; the message and creation time are set only when it is present.
		  TemplateLetterOfCreditFile tnxProductFile = (TemplateLetterOfCreditFile) data.getTemplateInfo()
	                .getTemp("__interface_data_source");
		  MessageResponse msgResponse = new MessageResponse();
	      if (tnxProductFile != null) {
	    	  // REST_API_MESSAGE must be set on the run data when the template file is present, as
	    	  // toString is called on it directly.
	    	  msgResponse.setMessage(data.getTemplateInfo().getTemp("REST_API_MESSAGE").toString());
	    	  Timestamp stamp = new Timestamp(new Date().getTime());
	    	  msgResponse.setCreationDate(ConvertTools.stringIsoFullTimeToTimeStamp(stamp));
	        } 
	      createTemplateResponse.setMessageResponse(msgResponse);	    
	      // The serialised response is recorded through insertUUIDForCreateILCTemplate with the
	      // run data held by openApiRunData.
	      OpenAPIUtil.insertUUIDForCreateILCTemplate(OpenAPIUtil.pojoToJSON(createTemplateResponse), openApiRunData.getGtpRundata());
	      return createTemplateResponse;
	}

	@Override
	public ImportLetterOfCreditTemplateResponse updateILCTemplate(ImportLetterOfCreditTemplateUpdate lcTemplateUpdate,
			String templateName, GTPRunData data)
			throws GTPException, TurbineSecurityException, PortletException, JsonProcessingException {
		// Update copies the body into the create model, takes the template name from the argument
		// and reuses createILCTemplate, so both run the same save path.
		ImportLetterOfCreditTemplate importLetterOfCreditTemplate = new ImportLetterOfCreditTemplate();
		BeanUtils.copyProperties(lcTemplateUpdate, importLetterOfCreditTemplate);
		importLetterOfCreditTemplate.setTemplateName(templateName);
		return createILCTemplate(importLetterOfCreditTemplate, data);
	}

	@SuppressWarnings("unchecked")
	private static void decodeHtmlValues(Map<String, Object> map) {
		for (Map.Entry<String, Object> field : map.entrySet()) {
			Object value = field.getValue();
			if (value instanceof String) {
				field.setValue(SecurityUtils.decodeHTML((String) value));
			} else if (value instanceof Map) {
				decodeHtmlValues((Map<String, Object>) value);
			}
		}
	}

	
	
	/**
	 * Template version of constructLCCommonObject: the same section mapping, plus the template
	 * name and description and the beneficiary short name. It adds the same attids, channel,
	 * screen, tnxtype and mode parameters.
	 */
	public void constructLCTemplateObject(GTPRunData data, LetterOfCreditTransactionRecordRequest lcCommonRequest,
			ImportLetterOfCreditTemplate lcTemplate) {
		GTPUser user = (GTPUser) data.getUser();
		lcCommonRequest.setBrch_code("00001");
		lcCommonRequest.setCompany_id(String.valueOf(user.getCompanyId()));
		lcCommonRequest.setCompany_name(user.getCompany_abbv_name());
		// Credit type, product and sub-product codes are fixed, as in constructLCCommonObject.
		lcCommonRequest.setLc_type("01");
		lcCommonRequest.setProduct_code("LC");
		lcCommonRequest.setSub_product_code("LCSTD");
		
		if(lcTemplate.getLcDetails() != null) {
			lcCommonRequest.setExpiry_place(lcTemplate.getLcDetails().getExpiryPlace() !=null ? lcTemplate.getLcDetails().getExpiryPlace() : "");
			lcCommonRequest.setCust_ref_id(lcTemplate.getLcDetails().getSenderReference() !=null ? lcTemplate.getLcDetails().getSenderReference() :"");
			lcCommonRequest.setExp_date(lcTemplate.getLcDetails().getExpiryDate() !=null ? lcTemplate.getLcDetails().getExpiryDate() : "");
			lcCommonRequest.setExpiry_place(lcTemplate.getLcDetails().getExpiryPlace() !=null ? lcTemplate.getLcDetails().getExpiryPlace() :"");
		}
		if(lcTemplate.getOtherDetails() != null) {
			lcCommonRequest.setProvisional_status(lcTemplate.getOtherDetails().isProvisional() !=null && lcTemplate.getOtherDetails().isProvisional() ? "Y" : "N");
		}
		if(lcTemplate.getApplicant() !=null) {
			lcCommonRequest.setEntity(lcTemplate.getApplicant().getEntityShortName()!=null ? lcTemplate.getApplicant().getEntityShortName() : "");
			lcCommonRequest.setApplicant_name(lcTemplate.getApplicant().getEntityName() !=null ? lcTemplate.getApplicant().getEntityName() :"");
		}
		if(lcTemplate.getAlternateApplicant() !=null) {
			lcCommonRequest.setFor_account_flag(StringUtils.isNotBlank(lcTemplate.getAlternateApplicant().getName()) ?"Y" :"N");
		}
		lcCommonRequest.setDrawingTolerence_spl("true");
		if(lcTemplate.getChargeDetail() != null) {
			lcCommonRequest.setOpen_chrg_brn_by_code(issuingBankChargesMap.get(lcTemplate.getChargeDetail().getIssuanceChargesPayableBy()));
			lcCommonRequest.setCorr_chrg_brn_by_code(outsideCountryChargesMap.get(lcTemplate.getChargeDetail().getOverseasChargesPayableBy()));
		}
		if(lcTemplate.getPaymentDetails() != null && lcTemplate.getPaymentDetails().getDraftsDrawnOn() != null) {
			lcCommonRequest.setDrawee_details_bank_name(draftsDrawnOnEnumMap.get(lcTemplate.getPaymentDetails().getDraftsDrawnOn()));
		}
		if(lcTemplate.getIssuingBank() != null) {
			lcCommonRequest.setIssuing_bank_abbv_name(OpenAPIUtil.nullSafeString(lcTemplate.getIssuingBank().getBankShortName()));
			lcCommonRequest.setApplicant_reference(lcTemplate.getIssuingBank().getIssuersReference() !=null ? lcTemplate.getIssuingBank().getIssuersReference() :"");
		}
		
		if(lcTemplate.getAmount() != null) {
			lcCommonRequest.setTnx_amt(lcTemplate.getAmount().getAmount() !=null ? lcTemplate.getAmount().getAmount() : "");
			lcCommonRequest.setTnx_cur_code(lcTemplate.getAmount().getCurrency() !=null ? lcTemplate.getAmount().getCurrency() : "");
			lcCommonRequest.setLc_cur_code(lcTemplate.getAmount().getCurrency() !=null ? lcTemplate.getAmount().getCurrency() : "");
			lcCommonRequest.setLc_amt(OpenAPIUtil.nullSafeString(lcTemplate.getAmount().getAmount()));
		}
		
		lcCommonRequest.setCREATE_OPTION("SCRATCH_LCSTD");
		// The template name and description become the record's template id and description.
		lcCommonRequest.setTemplate_id(lcTemplate.getTemplateName());
		lcCommonRequest.setTemplate_description(lcTemplate.getTemplateDescription());

		/* Applicant Details Start */
		if (lcTemplate.getApplicant() != null && lcTemplate.getApplicant().getAddress() != null) {

			lcCommonRequest.setApplicant_address_line_1(
					lcTemplate.getApplicant().getAddress().getLine1() != null ? lcTemplate.getApplicant().getAddress().getLine1() : "");
			lcCommonRequest.setApplicant_address_line_2(
					lcTemplate.getApplicant().getAddress().getLine2() != null ? lcTemplate.getApplicant().getAddress().getLine2() : "");
			lcCommonRequest.setApplicant_dom(
					lcTemplate.getApplicant().getAddress().getLine3() != null ? lcTemplate.getApplicant().getAddress().getLine3() : "");
			lcCommonRequest.setApplicant_address_line_4(
					lcTemplate.getApplicant().getAddress().getLine4() != null ? lcTemplate.getApplicant().getAddress().getLine4() : "");
		}
		if(lcTemplate.getAlternateApplicant() !=null) {
			lcCommonRequest.setAlt_applicant_name(lcTemplate.getAlternateApplicant().getName() !=null ? lcTemplate.getAlternateApplicant().getName() : "");
			lcCommonRequest.setAlt_applicant_address_line_1(OpenAPIUtil.nullSafeString(lcTemplate.getAlternateApplicant().getLine1()));
			lcCommonRequest.setAlt_applicant_address_line_2(OpenAPIUtil.nullSafeString(lcTemplate.getAlternateApplicant().getLine2()));
			lcCommonRequest.setAlt_applicant_dom(OpenAPIUtil.nullSafeString(lcTemplate.getAlternateApplicant().getLine3()));
			lcCommonRequest.setAlt_applicant_address_line_4(OpenAPIUtil.nullSafeString(lcTemplate.getAlternateApplicant().getLine4()));
			lcCommonRequest.setAlt_applicant_country(OpenAPIUtil.nullSafeString(lcTemplate.getAlternateApplicant().getCountry()));
		}
		/* Applicant Details End */		
		
		/* Beneficiary Details Start */
		if(lcTemplate.getBeneficiary() != null) {
			lcCommonRequest.setBeneficiary_name(OpenAPIUtil.nullSafeString(lcTemplate.getBeneficiary().getName()));
			// The beneficiary short name is written only when given.
			if(lcTemplate.getBeneficiary().getShortName() !=null) {
				lcCommonRequest.setBeneficiary_abbv_name(lcTemplate.getBeneficiary().getShortName());
			}
		}
		if (lcTemplate.getBeneficiary() != null && lcTemplate.getBeneficiary().getAddress() != null) {
			lcCommonRequest.setBeneficiary_address_line_1(
					lcTemplate.getBeneficiary().getAddress().getLine1() != null ? lcTemplate.getBeneficiary().getAddress().getLine1() : "");
			lcCommonRequest.setBeneficiary_address_line_2(
					lcTemplate.getBeneficiary().getAddress().getLine2() != null ? lcTemplate.getBeneficiary().getAddress().getLine2() : "");
			lcCommonRequest.setBeneficiary_dom(
					lcTemplate.getBeneficiary().getAddress().getLine3() != null ? lcTemplate.getBeneficiary().getAddress().getLine3() : "");
			lcCommonRequest.setBeneficiary_address_line_4(
					lcTemplate.getBeneficiary().getAddress().getLine4() != null ? lcTemplate.getBeneficiary().getAddress().getLine4() : "");
			lcCommonRequest.setBeneficiary_country(lcTemplate.getBeneficiary().getCountry() != null ? lcTemplate.getBeneficiary().getCountry() : "");
			lcCommonRequest.setBeneficiary_reference(lcTemplate.getBeneficiary().getReference() != null ? lcTemplate.getBeneficiary().getReference() : "");
		}
		/* Beneficiary Details End */
		
		/* LC Type Details Start */

		if(lcTemplate.getLcType() != null) {
			// Transferability is stored inverted: transferable true writes "N".
			lcCommonRequest.setNtrf_flag(lcTemplate.getLcType().isTransferable() ? "N" : "Y");
			lcCommonRequest.setStnd_by_lc_flag(lcTemplate.getLcType().isStandbyLC() ? "Y" : "N");
			lcCommonRequest.setRevolving_flag(lcTemplate.getLcType().isRevolving() ? "Y" : "N");
		}
		/* LC Type Details End */

		/* Revolving Details Start */
		
		if (lcTemplate.getLcType() != null && lcTemplate.getLcType().isRevolving()) {
			lcCommonRequest.setRevolve_period(
					lcTemplate.getRevolving().getPeriod() != null ? lcTemplate.getRevolving().getPeriod().toString() : "");
			lcCommonRequest.setRevolve_frequency(
					lcTemplate.getRevolving().getFrequency() !=null ? lcTemplate.getRevolving().getFrequency().toString() : "");
			lcCommonRequest.setRevolve_time_no(
					lcTemplate.getRevolving().getRevolutions() != null  ? lcTemplate.getRevolving().getRevolutions().toString() : "");
			lcCommonRequest.setCumulative_flag(lcTemplate.getRevolving().isCumulative() != null && lcTemplate.getRevolving().isCumulative() ? "Y" : "N");
			lcCommonRequest.setNotice_days(
					lcTemplate.getRevolving().getNoticeDays() != null  ? lcTemplate.getRevolving().getNoticeDays().toString() : "");
		}
		/* Revolving Details End */
		
		if(lcTemplate.getAmountTolerance() != null) {
			if(lcTemplate.getAmountTolerance().getMaxPercentAmountTolerance() != null)
				lcCommonRequest.setPstv_tol_pct(String.valueOf(lcTemplate.getAmountTolerance().getMaxPercentAmountTolerance()));
			if(lcTemplate.getAmountTolerance().getMinPercentAmountTolerance() != null)
				lcCommonRequest.setNeg_tol_pct(String.valueOf(lcTemplate.getAmountTolerance().getMinPercentAmountTolerance()));
		}
		/* Applicable Rules Start */
		if(lcTemplate.getLcDetails() !=null && lcTemplate.getLcDetails().getApplicableRule() !=null) {
			lcCommonRequest.setApplicable_rules(rulesApplicableMap.get(lcTemplate.getLcDetails().getApplicableRule().getId()));
			if(StringUtils.isNotBlank(lcTemplate.getLcDetails().getApplicableRule().getNarrative())) {
				lcCommonRequest.setApplicable_rules_text(lcTemplate.getLcDetails().getApplicableRule().getNarrative());
			}
		}

		/* Applicable Rules End */
		
		/* LC Detail Start */
		if (lcTemplate.getPaymentDetails() != null) {
			lcCommonRequest.setCredit_available_with_bank_type(OpenAPIUtil.nullSafeString(partyTypeEnumMap.get(lcTemplate.getPaymentDetails().getCreditAvailableWith())));
			lcCommonRequest.setCredit_available_with_bank_name(OpenAPIUtil.nullSafeString(lcTemplate.getPaymentDetails().getBankName()));
			if (lcTemplate.getPaymentDetails().getAddress() != null) {
				lcCommonRequest.setCredit_available_with_bank_address_line_1(lcTemplate.getPaymentDetails().getAddress().getLine1());
				lcCommonRequest.setCredit_available_with_bank_address_line_2(lcTemplate.getPaymentDetails().getAddress().getLine2());
				lcCommonRequest.setCredit_available_with_bank_dom(lcTemplate.getPaymentDetails().getAddress().getLine3());
				lcCommonRequest.setCredit_available_with_bank_address_line_4(lcTemplate.getPaymentDetails().getAddress().getLine4());
			}
			
			if(lcTemplate.getPaymentDetails().getTenor() != null) {
				// Tenor type follows the same last-rule-wins order as constructLCCommonObject:
				// maturity date "02", sight "01", fixed details "03".
				String strTenorType = null;
				if(StringUtils.isNotBlank(lcTemplate.getPaymentDetails().getTenor().getMaturityDate())) {
					strTenorType = "02";
					lcCommonRequest.setTenor_maturity_date(lcTemplate.getPaymentDetails().getTenor().getMaturityDate());
				}
				if("SIGHT-PAYMENT".equals(lcTemplate.getPaymentDetails().getTenor().getSight())) {
					strTenorType = "01";
				}
				if(lcTemplate.getPaymentDetails().getTenor().getPeriod() != null ||
						(lcTemplate.getPaymentDetails().getTenor().getFrequency() != null && lcTemplate.getPaymentDetails().getTenor().getFromAfter() !=null) ||
						lcTemplate.getPaymentDetails().getTenor().getStart() != null ||	StringUtils.isNotBlank(lcTemplate.getPaymentDetails().getTenor().getNarrative())) {
					strTenorType = "03";	
				}
				lcCommonRequest.setTenor_type(strTenorType);
				
				if(lcTemplate.getPaymentDetails().getTenor().getPeriod() != null) {
					lcCommonRequest.setTenor_days(String.valueOf(lcTemplate.getPaymentDetails().getTenor().getPeriod()));
				}
				if(lcTemplate.getPaymentDetails().getTenor().getFrequency() != null) {
					lcCommonRequest.setTenor_period(lcTemplate.getPaymentDetails().getTenor().getFrequency().toString());
				}
				if(lcTemplate.getPaymentDetails().getTenor().getFromAfter() != null) {
					lcCommonRequest.setTenor_from_after(Tenor.FromAfterEnum.AFTER.equals(lcTemplate.getPaymentDetails().getTenor().getFromAfter()) ? "A" : "F");
				}
				if(lcTemplate.getPaymentDetails().getTenor().getStart() != null) {
					// The start is written as the two-digit code that setStartEnum reads back.
					lcCommonRequest.setTenor_days_type(fromStartEnum(lcTemplate.getPaymentDetails().getTenor().getStart()));
				}
				if(StringUtils.isNotBlank(lcTemplate.getPaymentDetails().getTenor().getNarrative())) {
					lcCommonRequest.setTenor_type_details(lcTemplate.getPaymentDetails().getTenor().getNarrative());
				}
			}
			lcCommonRequest.setCr_avl_by_code(creditAvailableByMap.get(lcTemplate.getPaymentDetails().getCreditAvailableBy()));
			lcCommonRequest.setDraft_term(lcTemplate.getPaymentDetails().getMixedPayDetail());
		}
		/* LC Detail End */
		
		/* Shipment Details Start */
		if (lcTemplate.getShipment() != null) {
			lcCommonRequest.setShip_from(lcTemplate.getShipment().getFrom() != null ? lcTemplate.getShipment().getFrom() : "");
			lcCommonRequest.setShip_loading(lcTemplate.getShipment().getPortOfLoading() != null ? lcTemplate.getShipment().getPortOfLoading() : "");
			lcCommonRequest.setShip_discharge(
					lcTemplate.getShipment().getPortOfDischarge() != null ? lcTemplate.getShipment().getPortOfDischarge() : "");
			lcCommonRequest.setShip_to(lcTemplate.getShipment().getTo() != null ? lcTemplate.getShipment().getTo() : "");
			lcCommonRequest.setPart_ship_detl(
					lcTemplate.getShipment().getPartialShipment() != null
					? OpenAPIUtil.replaceHyfenWithWhitespace(lcTemplate.getShipment().getPartialShipment().toString())
							: "");
			lcCommonRequest.setTran_ship_detl(	
					lcTemplate.getShipment().getTranshipment() != null
					? OpenAPIUtil.replaceHyfenWithWhitespace(lcTemplate.getShipment().getTranshipment().toString())
							: "");
			lcCommonRequest.setLast_ship_date(lcTemplate.getShipment().getDate() != null ? lcTemplate.getShipment().getDate() : "");
			lcCommonRequest.setInco_term(OpenAPIUtil.nullSafeString(lcTemplate.getShipment().getIncoTerms()));
			lcCommonRequest.setInco_place(OpenAPIUtil.nullSafeString(lcTemplate.getShipment().getIncoPlace()));
			lcCommonRequest.setNarrative_shipment_period(lcTemplate.getShipment().getPeriod() !=null ? lcTemplate.getShipment().getPeriod() : "");
		}
		/* Shipment Details End */

		/* Advising Bank Start */

		if (lcTemplate.getAdvisingBank() != null) {
			lcCommonRequest.setAdvising_bank_name(lcTemplate.getAdvisingBank().getName() != null ? lcTemplate.getAdvisingBank().getName() : "");
			if (lcTemplate.getAdvisingBank().getAddress() != null) {
				lcCommonRequest.setAdvising_bank_address_line_1(
						lcTemplate.getAdvisingBank().getAddress().getLine1() != null ? lcTemplate.getAdvisingBank().getAddress().getLine1()
								: "");
				lcCommonRequest.setAdvising_bank_address_line_2(
						lcTemplate.getAdvisingBank().getAddress().getLine2() != null ? lcTemplate.getAdvisingBank().getAddress().getLine2()
								: "");
				lcCommonRequest.setAdvising_bank_dom(
						lcTemplate.getAdvisingBank().getAddress().getLine3() != null ? lcTemplate.getAdvisingBank().getAddress().getLine3()
								: "");
				lcCommonRequest.setAdvising_bank_address_line_4(
						lcTemplate.getAdvisingBank().getAddress().getLine4() != null ? lcTemplate.getAdvisingBank().getAddress().getLine4()
								: "");
			}
			lcCommonRequest.setAdvising_bank_reference("");
			lcCommonRequest.setAdvising_bank_iso_code(OpenAPIUtil.nullSafeString(lcTemplate.getAdvisingBank().getBicCode()));
		}

		/* Advising Bank End */

		/* Advise Through Bank Start */

		if (lcTemplate.getAdviseThroughBank() != null) {
			lcCommonRequest.setAdvise_thru_bank_name(
					lcTemplate.getAdviseThroughBank().getName() != null ? lcTemplate.getAdviseThroughBank().getName() : "");
			if (lcTemplate.getAdviseThroughBank().getAddress() != null) {
				lcCommonRequest.setAdvise_thru_bank_address_line_1(
						lcTemplate.getAdviseThroughBank().getAddress().getLine1() != null ? lcTemplate.getAdviseThroughBank().getAddress().getLine1() : "");
				lcCommonRequest.setAdvise_thru_bank_address_line_2(
						lcTemplate.getAdviseThroughBank().getAddress().getLine2() != null ? lcTemplate.getAdviseThroughBank().getAddress().getLine2() : "");
				lcCommonRequest.setAdvise_thru_bank_dom(
						lcTemplate.getAdviseThroughBank().getAddress().getLine3() != null ? lcTemplate.getAdviseThroughBank().getAddress().getLine3() : "");
				lcCommonRequest.setAdvise_thru_bank_address_line_4(
						lcTemplate.getAdviseThroughBank().getAddress().getLine4() != null ? lcTemplate.getAdviseThroughBank().getAddress().getLine4() : "");
			}
			lcCommonRequest.setAdvise_thru_bank_reference("");
			lcCommonRequest.setAdvise_thru_bank_iso_code(OpenAPIUtil.nullSafeString(lcTemplate.getAdviseThroughBank().getBicCode()));
		}

		/* Advise Through Bank End */
		
		if(lcTemplate.getConfirmation() !=null) {
			if(lcTemplate.getConfirmation().getRequestedConfirmationParty() != null) {
				lcCommonRequest.setRequested_confirmation_party_name(OpenAPIUtil.nullSafeString(lcTemplate.getConfirmation().getRequestedConfirmationParty().getName()));
				if(lcTemplate.getConfirmation().getRequestedConfirmationParty().getAddress() !=null) {
					lcCommonRequest.setRequested_confirmation_party_address_line_1(
							OpenAPIUtil.nullSafeString(lcTemplate.getConfirmation().getRequestedConfirmationParty().getAddress().getLine1()));
					lcCommonRequest.setRequested_confirmation_party_address_line_2(
							OpenAPIUtil.nullSafeString(lcTemplate.getConfirmation().getRequestedConfirmationParty().getAddress().getLine2()));
					lcCommonRequest.setRequested_confirmation_party_dom(
							OpenAPIUtil.nullSafeString(lcTemplate.getConfirmation().getRequestedConfirmationParty().getAddress().getLine3()));
					lcCommonRequest.setRequested_confirmation_party_address_line_4(
							OpenAPIUtil.nullSafeString(lcTemplate.getConfirmation().getRequestedConfirmationParty().getAddress().getLine4()));
				}
				lcCommonRequest.setRequested_confirmation_party_reference("");
				lcCommonRequest.setRequested_confirmation_party_iso_code(
						OpenAPIUtil.nullSafeString(lcTemplate.getConfirmation().getRequestedConfirmationParty().getBicCode()));
			}
			if(lcTemplate.getConfirmation().getInstruction() != null) {
				lcCommonRequest.setCfm_inst_code(ConfirmationEnumMap.get(lcTemplate.getConfirmation().getInstruction()));
			}
		}
		
		
		lcCommonRequest.setFacility_id("");
		lcCommonRequest.setFacility_reference("");
		lcCommonRequest.setFacility_mandatory("false");
		lcCommonRequest.setFacility_date("");
		
		if(lcTemplate.getNarrative() !=null) {
			lcCommonRequest.setFree_format_text(lcTemplate.getNarrative().getOtherInformation());
			// Clause narratives are wrapped as single ISSUANCE data by getConcatString.
			lcCommonRequest.setNarrative_description_goods(getConcatString(lcTemplate.getNarrative().getGoodsDescription()));
			lcCommonRequest.setNarrative_documents_required(getConcatString(lcTemplate.getNarrative().getDocumentsRequired()));
			lcCommonRequest.setNarrative_additional_instructions(getConcatString(lcTemplate.getNarrative().getAdditionalConditions()));
			lcCommonRequest.setNarrative_special_beneficiary(getConcatString(lcTemplate.getNarrative().getSpecialPaymentConditionsForBeneficiary()));
			
			if(lcTemplate.getNarrative().getPresentationPeriod() != null) {
				lcCommonRequest.setPeriod_presentation_days(lcTemplate.getNarrative().getPresentationPeriod().getPresentationDays() !=null ? lcTemplate.getNarrative().getPresentationPeriod().getPresentationDays().toString() : "");
				lcCommonRequest.setNarrative_period_presentation(lcTemplate.getNarrative().getPresentationPeriod().getPresentationPeriodNarrative() !=null ? lcTemplate.getNarrative().getPresentationPeriod().getPresentationPeriodNarrative() : "");
			}
			lcCommonRequest.setNarrative_additional_amount(lcTemplate.getNarrative().getAdditionalAmount() != null ? lcTemplate.getNarrative().getAdditionalAmount() : "");
		}
		if(lcTemplate.getLcDetails() !=null && lcTemplate.getLcDetails().getIssueBy() !=null) {
			lcCommonRequest.setAdv_send_mode(documentModeMap.get(lcTemplate.getLcDetails().getIssueBy()));
		}
		if(lcTemplate.getBankInstructions() !=null) {
			if(lcTemplate.getBankInstructions().getPrincipalAccount() !=null) {
				lcCommonRequest.setPrincipal_act_no(OpenAPIUtil.nullSafeString(lcTemplate.getBankInstructions().getPrincipalAccount().getNumber()));
			}
			if(lcTemplate.getBankInstructions().getFeeAccount() !=null) {
				lcCommonRequest.setFee_act_no(OpenAPIUtil.nullSafeString(lcTemplate.getBankInstructions().getFeeAccount().getNumber()));
			}
		}
		lcCommonRequest.setIssuing_bank_customer_reference("");
		lcCommonRequest.setAdvising_bank_iso_code("");
		lcCommonRequest.setTransport_mode_nosend("");
		lcCommonRequest.setTransport_mode("");
		
		
		// Attachment ids are joined with "|" as separator
		StringBuilder attachmentIdBuilder = null;
		// Attachment ids are joined without a trailing separator; an empty list still adds an
		// empty attids value.
		if (lcTemplate.getAttachments()!= null && lcTemplate.getAttachments().getDocId() != null) {
			attachmentIdBuilder = new StringBuilder();
			for (String attachId:lcTemplate.getAttachments().getDocId()) {
				attachmentIdBuilder.append(attachId);
				attachmentIdBuilder.append("|");
			}
			if(attachmentIdBuilder.indexOf("|") != -1) {
				attachmentIdBuilder.replace(attachmentIdBuilder.lastIndexOf("|"), attachmentIdBuilder.length(), "");
			}
		}
		if(attachmentIdBuilder !=null) {
			data.getParameters().add("attids", attachmentIdBuilder.toString());
		}
		data.getParameters().add("channel","openAPI");
		data.getParameters().add("screen","LetterOfCreditScreen");
		data.getParameters().add("tnxtype", "01");
		data.getParameters().add("mode", "DRAFT");
	}

	 
	 /** <p><b>Title : getILCTemplateRequestObjectForValidation.</b></p>
		 * <p>
		 * <b>Description :</b> builds a copy of the ILC template for validation
		 * </p>
		 * @param lcTemplate
		 * @return
		 */
		private ImportLetterOfCreditTemplate getILCTemplateRequestObjectForValidation(
				ImportLetterOfCreditTemplate lcTemplate) {
			// Copies the template by property name, then rebuilds the LC details and narrative as
			// fresh save-model objects for the validator.
			ImportLetterOfCreditTemplate template = new ImportLetterOfCreditTemplate();
			BeanUtils.copyProperties(lcTemplate, template);
			LcDetailsSave lcDetails = new LcDetailsSave();
			LcDetailsSave lcDetailsSave = lcTemplate.getLcDetails();
			if (lcDetailsSave != null) {
				BeanUtils.copyProperties(lcDetailsSave, lcDetails);
				// Issue-by and applicable rule are set again explicitly after the bulk copy; both
				// sides use the same save-model types here.
				if (null != lcTemplate.getLcDetails().getIssueBy()) {
					lcDetails.setIssueBy(lcTemplate.getLcDetails().getIssueBy());
				}
				if(null != lcTemplate.getLcDetails().getApplicableRule()) {
					lcDetails.setApplicableRule(lcTemplate.getLcDetails().getApplicableRule());
				}
			}
			template.setLcDetails(lcDetails);

			// Only the four clause narratives are carried into the validation copy.
			if (lcTemplate.getNarrative() != null) {
				NarrativeSave narrative = new NarrativeSave();
				if (lcTemplate.getNarrative().getGoodsDescription() != null) {
					narrative.setGoodsDescription(lcTemplate.getNarrative().getGoodsDescription());
				}
				if (lcTemplate.getNarrative().getDocumentsRequired() != null) {
					narrative.setDocumentsRequired(lcTemplate.getNarrative().getDocumentsRequired());
				}
				if (lcTemplate.getNarrative().getSpecialPaymentConditionsForBeneficiary() != null) {
					narrative.setSpecialPaymentConditionsForBeneficiary(
							lcTemplate.getNarrative().getSpecialPaymentConditionsForBeneficiary());
				}
				if (lcTemplate.getNarrative().getAdditionalConditions() != null) {
					narrative.setAdditionalConditions(lcTemplate.getNarrative().getAdditionalConditions());
				}
				template.setNarrative(narrative);
			}
			return template;
		}

		
		@Override
		public void validateTemplate(ImportLetterOfCreditTemplate ilcTemplate, GTPRunData data) throws GTPException {
			// All template failures are collected and thrown together as one
			// ValidationsFieldsException.
			List<ValidationFailure> validationFailures = validateILCTempalateInformation.validateInputRequestForTemplate(data,
					ilcTemplate);
			if (!validationFailures.isEmpty()) {
				throw new ValidationsFieldsException(validationFailures);
			} 
		}

		
		@Override
		public ImportLetterOfCreditTemplateResponse fetchILCTemplateDetailsUsingUUID(String idempotencyKey, GTPRunData data) throws Exception {
			// The idempotency key is used as the template name to reload the saved template
			// through the injected service.
			ImportLetterofCreditTemplateDetails eventTransactions = importLetterofCreditService.viewTemplateDetails(data, idempotencyKey);
				ImportLetterOfCreditTemplateResponse ilcSaveResponse = new ImportLetterOfCreditTemplateResponse();
				BeanUtils.copyProperties(eventTransactions, ilcSaveResponse);
				MessageResponse messageResponse = new MessageResponse();
				// The message names the template, and the creation date is the current time
				// converted from its timestamp.
				messageResponse.setMessage(MessageFormat.format(
						"This letter of credit template {0} has been already saved or submitted", eventTransactions.getTemplateName()));
				Timestamp ts = new Timestamp(new Date().getTime());
				messageResponse.setCreationDate(ConvertTools.stringIsoFullTimeToTimeStamp(ts));
				ilcSaveResponse.setMessageResponse(messageResponse);
				return ilcSaveResponse;
		}

		
		@Override
		public ImportLetterOfCreditAmendmentResponse amendImportLetterofCredit(ImportLetterOfCreditAmendment lcAmendRequest, GTPRunData data) throws GTPException, PortletException, TurbineSecurityException, JSONException, JsonProcessingException {
			// Submits an amendment of an existing credit. The reference id comes from the request
			// parameters, the master file is loaded, a new transaction id is generated and the
			// request is validated against the master.
			String referenceId = data.getParameters().getString("referenceid");
			MasterLetterOfCreditFile masterFile = new MasterLetterOfCreditFile();
			masterFile.retrieveFileFromExisting(referenceId);
			String tnxId = TransactionIdGenerator.generate();
			LetterOfCreditAmendmentRecordRequest letterOfCreditAmendmentRecordRequest = new LetterOfCreditAmendmentRecordRequest();
			// Validation runs while the original request parameters are still present.
			validateAmendRequest(lcAmendRequest, masterFile, data);
			// All parameters are then cleared, so only those added below, and later attids and
			// transactiondata, reach the portlet; the reference id was read before the clear and
			// is added back.
			data.getParameters().clear();
			data.setScreen("LetterOfCreditScreen");
			data.getParameters().add("tnxtype", "03");
			data.getParameters().add("tnxid", tnxId);
			data.getParameters().add("channel","openAPI");
			data.getParameters().add("mode", "DRAFT");
			data.getParameters().add("operation", "SUBMIT");
			data.getParameters().add("referenceid", referenceId);
			ImportLetterOfCreditAmendmentResponse ilcAmendmentResponse = new ImportLetterOfCreditAmendmentResponse();
			BeanUtils.copyProperties(lcAmendRequest, ilcAmendmentResponse);
			letterOfCreditAmendmentRecordRequest.setRef_id(referenceId);
			letterOfCreditAmendmentRecordRequest.setTnx_id(tnxId);
			letterOfCreditAmendmentRecordRequest.setAppl_date(OpenAPIUtil.convertAPIDateFormatToGeneral(
					new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "applicationDate"));
			ImportLetterOfCreditDraftAmendment lcDraftAmend = new ImportLetterOfCreditDraftAmendment();
			BeanUtils.copyProperties(lcAmendRequest, lcDraftAmend);
			AmendLcDetailsSave amendLcDetailsSave = new AmendLcDetailsSave();
			// The full request's LC details must be present with an issue-by value; the enum is
			// converted by ordinal into the save model.
			amendLcDetailsSave.setIssueBy(typeCaseEnum(lcAmendRequest.getLcDetails().getIssueBy()));
			amendLcDetailsSave.setApplicableRule(lcAmendRequest.getLcDetails().getApplicableRule());
			amendLcDetailsSave.setExpiryDate(lcAmendRequest.getLcDetails().getExpiryDate());
			amendLcDetailsSave.setExpiryPlace(lcAmendRequest.getLcDetails().getExpiryPlace());
			lcDraftAmend.setLcDetails(amendLcDetailsSave);
			lcDraftAmend.setPaymentDetails(lcAmendRequest.getPaymentDetails());
			lcDraftAmend.setConfirmation(lcAmendRequest.getConfirmation());
			lcDraftAmend.setNarrative(lcAmendRequest.getNarrative());
			// The draft holds the request's shipment (copied above); a request without one has none
			// (constructLCAmendObject then sets the incoterms rule to an empty string).
			if (lcDraftAmend.getShipment() != null)
				lcDraftAmend.getShipment().setIncotermsRules(lcAmendRequest.getShipment()!=null?lcAmendRequest.getShipment().getIncotermsRules():"");
			// Fills the amendment record with the new values from the draft and the original
			// values from the master file.
			constructLCAmendObject(data, letterOfCreditAmendmentRecordRequest, lcDraftAmend, masterFile);
			letterOfCreditAmendmentRecordRequest.setAdditionalFields(lcAmendRequest.getAdditionalFields());
			ObjectMapper oMapper = new ObjectMapper();
			@SuppressWarnings("unchecked")
			Map<String, Object> map = oMapper.convertValue(letterOfCreditAmendmentRecordRequest, Map.class);
			// decodeValues returns a decoded copy of the map, including nested maps and lists,
			// which becomes the JSON.
			JSONObject json = new JSONObject(decodeValues(map));
			String xml = XML.toString(json);
			data.getParameters().add("transactiondata",
					new StringBuilder("<lc_tnx_record>").append(xml).append("</lc_tnx_record>").toString());
			Entry entry = PortletRegistry.getInstance().getEntry("LetterOfCreditPortlet");
			LetterOfCreditPortlet portlet = (LetterOfCreditPortlet) PortletFactory.getPortlet(entry, data, true);
			Audit.audit(data, "Y");
			// tnxtype "03" and operation SUBMIT, added after the clear, are the parameters
			// submitLC receives.
			portlet.submitLC(data);
			MessageResponse messageResponse = new MessageResponse();
			messageResponse.setId(referenceId);
			messageResponse.setEventId(tnxId);
			messageResponse.setApplicationDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			ilcAmendmentResponse
				.setMessageResponse(OpenAPIUtil.commonMessageResponseForOpenApi(data, messageResponse));
			// The serialised response is recorded through insertUUIDForEventId with the run data
			// held by openApiRunData.
			OpenAPIUtil.insertUUIDForEventId(OpenAPIUtil.pojoToJSON(ilcAmendmentResponse), openApiRunData.getGtpRundata());
			return ilcAmendmentResponse;
		}

		/**
		 * Builds a new LinkedHashMap in the source's iteration order, with keys turned into
		 * strings and values decoded by decodeValue; unlike decodeHtmlValues it leaves the source
		 * map unchanged.
		 */
		private static Map<String, Object> decodeValues(Map<?, ?> source) {
			Map<String, Object> result = new LinkedHashMap<>();
			for (Map.Entry<?, ?> e : source.entrySet()) {
				result.put(String.valueOf(e.getKey()), decodeValue(e.getValue()));
			}
			return result;
		}

		/**
		 * Decodes strings, recurses into maps and lists, and returns other values such as numbers
		 * and booleans unchanged.
		 */
		private static Object decodeValue(Object value) {
			if (value instanceof String) {
				return SecurityUtils.decodeHTML((String) value);
			}
			if (value instanceof Map) {
				return decodeValues((Map<?, ?>) value);
			}
			if (value instanceof List) {
				List<Object> list = new ArrayList<>();
				for (Object item : (List<?>) value) {
					list.add(decodeValue(item));
				}
				return list;
			}
			return value;
		}


    /**
     * Fills an amendment record with two sets of values: the new ones from the draft and the
     * original ones, under org_ names, from the master file, so the record carries both sides of
     * every change. The draft's LC details and payment details are dereferenced without checks in
     * places, so both must be present.
     */
    private void constructLCAmendObject(GTPRunData data, LetterOfCreditAmendmentRecordRequest lcAmendmentRecordRequest,
    		ImportLetterOfCreditDraftAmendment lcDraftAmend,
	MasterLetterOfCreditFile masterFile) throws GTPException {
    	
    	GTPUser user = (GTPUser) data.getUser();
    	
    	
    	lcAmendmentRecordRequest.setBrch_code("00001");
    	lcAmendmentRecordRequest.setLc_type("01");
    	lcAmendmentRecordRequest.setProduct_code("LC");
    	lcAmendmentRecordRequest.setSub_product_code("LCSTD");
    	// The bank date is taken from the amendment date in the LC details.
    	lcAmendmentRecordRequest.setBankDate(lcDraftAmend.getLcDetails().getAmendmentDate());
    	lcAmendmentRecordRequest.setCompany_id(String.valueOf(user.getCompanyId()));
    	lcAmendmentRecordRequest.setCompany_name(user.getCompany_abbv_name());

    	// The original issue date and incoterms year are always taken from the master file.
    	lcAmendmentRecordRequest.setOrg_iss_date(ConvertTools.timestampToPatternString(masterFile.getLetterOfCredit().getIss_date().getValue(), "en", "yyyy-MM-dd"));
    	lcAmendmentRecordRequest.setOrg_inco_term(masterFile.getLetterOfCredit().getInco_term_year().getStringValue());

    	// Without a shipment section the incoterms year is written as an empty string.
    	lcAmendmentRecordRequest.setInco_term_year(lcDraftAmend.getShipment() != null ? lcDraftAmend.getShipment().getIncotermsRules() : "");

    	// Details tab
    	if (lcDraftAmend.getLcDetails() != null) {
    		lcAmendmentRecordRequest.setExpiry_place(lcDraftAmend.getLcDetails().getExpiryPlace() != null?lcDraftAmend.getLcDetails().getExpiryPlace() : "" );
    		
    		lcAmendmentRecordRequest.setOrg_expiry_place(masterFile.getLetterOfCredit().getExpiry_place().toString());
    		
    		lcAmendmentRecordRequest.setExp_date(lcDraftAmend.getLcDetails().getExpiryDate() != null?lcDraftAmend.getLcDetails().getExpiryDate() : "" );
    		
    		lcAmendmentRecordRequest.setOrg_exp_date(ConvertTools.timestampToPatternString(masterFile.getLetterOfCredit().getExp_date().getValue(), "en", "yyyy-MM-dd"));
    		
    		if(lcDraftAmend.getLcDetails() != null && lcDraftAmend.getLcDetails().getIssueBy() != null) {
    			// The original send mode set here is replaced later by the master file's stored
    			// value.
    			lcAmendmentRecordRequest.setOrg_adv_send_mode(documentModeMap.get(lcDraftAmend.getLcDetails().getIssueBy()));
    		}
    		
    		lcAmendmentRecordRequest.setAmd_date(lcDraftAmend.getLcDetails().getAmendmentDate());
    		lcAmendmentRecordRequest.setAmd_no("");
    		lcAmendmentRecordRequest.setProactive_amd("");
    		
    		lcAmendmentRecordRequest.setOrg_amd_date(ConvertTools.timestampToPatternString(masterFile.getLetterOfCredit().getAmd_date().getValue(), "en", "yyyy-MM-dd"));
    		
    	}
    	// A user with entities keeps the master file's entity; otherwise the applicant name is
    	// taken from the draft, which then must carry an applicant.
    	if (user.hasEntities()) {

    		lcAmendmentRecordRequest.setEntity(masterFile.getEntity().getStringValue());

    	}else
    		lcAmendmentRecordRequest.setApplicant_name(lcDraftAmend.getApplicant().getEntityName());
    	if (lcDraftAmend.getAlternateApplicant() != null) {
    		lcAmendmentRecordRequest.setFor_account_flag(StringUtils.isNotBlank(lcDraftAmend.getAlternateApplicant().getName()) ? "Y" : "N");
    	}
    	lcAmendmentRecordRequest.setDrawingTolerence_spl("true");
    	

    	// Charges tab
    	if (lcDraftAmend.getChargeDetail() != null) {
    		// New charge payers use the static maps; the confirmation and amendment maps exist
    		// only for this path.
    		lcAmendmentRecordRequest.setOpen_chrg_brn_by_code(issuingBankChargesMap.get(lcDraftAmend.getChargeDetail().getIssuanceChargesPayableBy()));
    		lcAmendmentRecordRequest.setCorr_chrg_brn_by_code(outsideCountryChargesMap.get(lcDraftAmend.getChargeDetail().getOverseasChargesPayableBy()));
    		lcAmendmentRecordRequest.setCfm_chrg_brn_by_code(confirmationAmendChargesMap.get(lcDraftAmend.getChargeDetail().getConfirmationChargesPayableBy()));
    		lcAmendmentRecordRequest.setAmd_chrg_brn_by_code(amendmentChargesMap.get(lcDraftAmend.getChargeDetail().getAmendmentChargesPayableBy()));
    	}
    	
    	// Each original charge code is written to several org_ fields with the same master value.
    	lcAmendmentRecordRequest.setOrg_cfm_chrg_brn_by_code_1(masterFile.getLetterOfCredit().getCfm_chrg_brn_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_cfm_chrg_brn_by_code_2(masterFile.getLetterOfCredit().getCfm_chrg_brn_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_amd_chrg_brn_by_code_1(masterFile.getLetterOfCredit().getAmd_chrg_brn_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_amd_chrg_brn_by_code_2(masterFile.getLetterOfCredit().getAmd_chrg_brn_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_amd_chrg_brn_by_code_3(masterFile.getLetterOfCredit().getAmd_chrg_brn_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_amd_chrg_brn_by_code_4(masterFile.getLetterOfCredit().getAmd_chrg_brn_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_corr_chrg_brn_by_code_1(masterFile.getLetterOfCredit().getCorr_chrg_brn_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_corr_chrg_brn_by_code_2(masterFile.getLetterOfCredit().getCorr_chrg_brn_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_open_chrg_brn_by_code_1(masterFile.getLetterOfCredit().getOpen_chrg_brn_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_open_chrg_brn_by_code_2(masterFile.getLetterOfCredit().getOpen_chrg_brn_by_code().getStringValue());
    	
    	lcAmendmentRecordRequest.setOrg_drawee_details_bank_name(masterFile.getDrawee_details_bank().getName().toString());
    	lcAmendmentRecordRequest.setIssuing_bank_abbv_name(OpenAPIUtil.nullSafeString(masterFile.getIssuing_bank().getAbbv_name().toString()));
    	lcAmendmentRecordRequest.setIssuing_bank_name(OpenAPIUtil.nullSafeString(masterFile.getIssuing_bank().getName().toString()));
    	
    	// Amount tab
    	if (lcDraftAmend.getAmount() != null && (StringUtils.isNotBlank(lcDraftAmend.getAmount().getAmountDecrease()) || StringUtils.isNotBlank(lcDraftAmend.getAmount().getAmountIncrease()))) {
    		lcAmendmentRecordRequest.setTnx_amt(StringUtils.isNotBlank(lcDraftAmend.getAmount().getAmountIncrease())?lcDraftAmend.getAmount().getAmountIncrease():lcDraftAmend.getAmount().getAmountDecrease());

    		// The transaction currency is cleared and the credit currency taken from the master
    		// file.
    		lcAmendmentRecordRequest.setTnx_cur_code("");
    		lcAmendmentRecordRequest.setLc_cur_code(masterFile.getLetterOfCredit().getLc_cur_code().toString());
    		
    		// LC Amount
    		if(StringUtils.isNotBlank(lcAmendmentRecordRequest.getTnx_amt())) {
    			// Both amounts are parsed as doubles, so non-numeric text throws
    			// NumberFormatException, and the new amount is written in Double's string form.
    			Double tnxAmount = Double.parseDouble(lcAmendmentRecordRequest.getTnx_amt());
    			Double originalLcAmount = Double.parseDouble(masterFile.getLetterOfCredit().getLc_amt().getStringValue());
    			// An increase is added and a decrease is subtracted. For example, master 10000
    			// with an increase of 2500 gives 12500.0.
    			Double newLcAmount = StringUtils.isNotBlank(lcDraftAmend.getAmount().getAmountIncrease()) ? originalLcAmount + tnxAmount : originalLcAmount - tnxAmount;
    			lcAmendmentRecordRequest.setLc_amt(String.valueOf(newLcAmount));
    		}
    		
    		// LC Increase/Amount
    		if(StringUtils.isNotBlank(lcDraftAmend.getAmount().getAmountIncrease())) {
    			// The increase or decrease is also written to its own field, and the original
    			// available amount is recorded as the original liability.
    			lcAmendmentRecordRequest.setInc_amt(lcDraftAmend.getAmount().getAmountIncrease());
    		}else {
    			lcAmendmentRecordRequest.setDec_amt(lcDraftAmend.getAmount().getAmountDecrease());
    		}
    		lcAmendmentRecordRequest.setOrg_lc_liab_amt(masterFile.getLetterOfCredit().getLc_available_amt().getStringValue());
    		
    	}

    	// Applicant tab
    	
    	if (lcDraftAmend.getApplicant() != null && lcDraftAmend.getApplicant().getAddress() != null) {
    		lcAmendmentRecordRequest.setApplicant_address_line_1(lcDraftAmend.getApplicant().getAddress().getLine1() != null? lcDraftAmend.getApplicant().getAddress().getLine1() : "");
    		lcAmendmentRecordRequest.setApplicant_address_line_2(lcDraftAmend.getApplicant().getAddress().getLine2() != null? lcDraftAmend.getApplicant().getAddress().getLine2(): "");
    		lcAmendmentRecordRequest.setApplicant_dom(lcDraftAmend.getApplicant().getAddress().getLine3()  != null? lcDraftAmend.getApplicant().getAddress().getLine3(): "");
    		lcAmendmentRecordRequest.setApplicant_address_line_4(lcDraftAmend.getApplicant().getAddress().getLine4()  != null? lcDraftAmend.getApplicant().getAddress().getLine4(): "");

    	}
    	
    	// Alternate Applicant
    	if (lcDraftAmend.getAlternateApplicant() != null) {
    		lcAmendmentRecordRequest.setAlt_applicant_name(lcDraftAmend.getAlternateApplicant().getName() != null? lcDraftAmend.getAlternateApplicant().getName() : "");
    		lcAmendmentRecordRequest.setAlt_applicant_address_line_1(OpenAPIUtil.nullSafeString(lcDraftAmend.getAlternateApplicant().getLine1()));
    		lcAmendmentRecordRequest.setAlt_applicant_address_line_2(OpenAPIUtil.nullSafeString(lcDraftAmend.getAlternateApplicant().getLine2()));
    		lcAmendmentRecordRequest.setAlt_applicant_dom(OpenAPIUtil.nullSafeString(lcDraftAmend.getAlternateApplicant().getLine3()));
    		lcAmendmentRecordRequest.setAlt_applicant_address_line_4(OpenAPIUtil.nullSafeString(lcDraftAmend.getAlternateApplicant().getLine4()));
    		lcAmendmentRecordRequest.setAlt_applicant_country(OpenAPIUtil.nullSafeString(lcDraftAmend.getAlternateApplicant().getCountry()));
    		
    	}
    	
    	// Original alternate applicant values are written as strings from the master file, empty
    	// when a field is null.
    	lcAmendmentRecordRequest.setOrg_alt_applicant_name(masterFile.getLetterOfCredit().getAlt_applicant_name() != null? masterFile.getLetterOfCredit().getAlt_applicant_name().toString() : "");
    	lcAmendmentRecordRequest.setOrg_alt_applicant_address_line_1(masterFile.getLetterOfCredit().getAlt_applicant_address_line_1() != null? masterFile.getLetterOfCredit().getAlt_applicant_address_line_1().toString() : "");
    	lcAmendmentRecordRequest.setOrg_alt_applicant_address_line_2(masterFile.getLetterOfCredit().getAlt_applicant_address_line_2() != null? masterFile.getLetterOfCredit().getAlt_applicant_address_line_2().toString() : "");
    	lcAmendmentRecordRequest.setOrg_alt_applicant_address_line_4(masterFile.getLetterOfCredit().getAlt_applicant_address_line_4() != null? masterFile.getLetterOfCredit().getAlt_applicant_address_line_4().toString(): "");
    	lcAmendmentRecordRequest.setOrg_alt_applicant_dom(masterFile.getLetterOfCredit().getAlt_applicant_dom()  != null?masterFile.getLetterOfCredit().getAlt_applicant_dom().toString() : "");
    	lcAmendmentRecordRequest.setOrg_alt_applicant_country(masterFile.getLetterOfCredit().getAlt_applicant_country() != null? masterFile.getLetterOfCredit().getAlt_applicant_country().toString() : "");
    	

    	// Beneficiary tab
    	if (lcDraftAmend.getBeneficiary() != null && lcDraftAmend.getBeneficiary().getAddress() != null) {
    		// New beneficiary values, name included, are written only when the beneficiary has an
    		// address.
    		lcAmendmentRecordRequest.setBeneficiary_name(OpenAPIUtil.nullSafeString(lcDraftAmend.getBeneficiary().getName()));
    		lcAmendmentRecordRequest.setBeneficiary_address_line_1(lcDraftAmend.getBeneficiary().getAddress().getLine1()  != null? lcDraftAmend.getBeneficiary().getAddress().getLine1(): "");
    		lcAmendmentRecordRequest.setBeneficiary_address_line_2(lcDraftAmend.getBeneficiary().getAddress().getLine2()  != null? lcDraftAmend.getBeneficiary().getAddress().getLine2():"");
    		lcAmendmentRecordRequest.setBeneficiary_dom(lcDraftAmend.getBeneficiary().getAddress().getLine3()  != null? lcDraftAmend.getBeneficiary().getAddress().getLine3(): "");
    		lcAmendmentRecordRequest.setBeneficiary_address_line_4(lcDraftAmend.getBeneficiary().getAddress().getLine4()  != null? lcDraftAmend.getBeneficiary().getAddress().getLine4(): "");
    		lcAmendmentRecordRequest.setBeneficiary_country(lcDraftAmend.getBeneficiary().getCountry()  != null? lcDraftAmend.getBeneficiary().getCountry(): "");
    		lcAmendmentRecordRequest.setBeneficiary_reference(lcDraftAmend.getBeneficiary().getReference()  != null? lcDraftAmend.getBeneficiary().getReference(): "");

    	}

    	lcAmendmentRecordRequest.setOrg_beneficiary_abbv_name(masterFile.getLetterOfCredit().getBeneficiary_abbv_name().toString());    	
    	lcAmendmentRecordRequest.setOrg_beneficiary_name(masterFile.getLetterOfCredit().getBeneficiary_name() != null?masterFile.getLetterOfCredit().getBeneficiary_name().toString(): "");
    	lcAmendmentRecordRequest.setOrg_beneficiary_address_line_1(masterFile.getLetterOfCredit().getBeneficiary_address_line_1() != null?masterFile.getLetterOfCredit().getBeneficiary_address_line_1().toString() : "");
    	lcAmendmentRecordRequest.setOrg_beneficiary_address_line_2(masterFile.getLetterOfCredit().getBeneficiary_address_line_2() != null?masterFile.getLetterOfCredit().getBeneficiary_address_line_2().toString(): "");
    	lcAmendmentRecordRequest.setOrg_beneficiary_dom(masterFile.getLetterOfCredit().getBeneficiary_dom()  != null?masterFile.getLetterOfCredit().getBeneficiary_dom().toString(): "");
    	lcAmendmentRecordRequest.setOrg_beneficiary_address_line_4(masterFile.getLetterOfCredit().getBeneficiary_address_line_4() != null? masterFile.getLetterOfCredit().getBeneficiary_address_line_4().toString(): "");
    	lcAmendmentRecordRequest.setOrg_beneficiary_country(masterFile.getLetterOfCredit().getBeneficiary_country() != null? masterFile.getLetterOfCredit().getBeneficiary_country().toString(): "");
    	lcAmendmentRecordRequest.setOrg_beneficiary_reference(masterFile.getLetterOfCredit().getBeneficiary_reference() != null? masterFile.getLetterOfCredit().getBeneficiary_reference().toString(): "");

    	// Additional Details tab
    	if (lcDraftAmend.getLcType() != null) {

    		// A missing transferable flag writes ntrf "Y"; true writes "N". Standby and revolving
    		// default to "N".
    		lcAmendmentRecordRequest.setNtrf_flag((lcDraftAmend.getLcType().isTransferable() == null?"Y":(lcDraftAmend.getLcType().isTransferable()?"N":"Y")));
    		lcAmendmentRecordRequest.setOrg_ntrf_flag(masterFile.getLetterOfCredit().getNtrf_flag().getStringValue());
    		lcAmendmentRecordRequest.setStnd_by_lc_flag((lcDraftAmend.getLcType().isStandbyLC() == null?"N":(lcDraftAmend.getLcType().isStandbyLC()?"Y":"N")));
    		lcAmendmentRecordRequest.setOrg_stnd_by_lc_flag(masterFile.getLetterOfCredit().getStnd_by_lc_flag().getStringValue());

    		lcAmendmentRecordRequest.setRevolving_flag((lcDraftAmend.getLcType().isRevolving() == null?"N":(lcDraftAmend.getLcType().isRevolving()?"Y":"N")));

    		// The revolving details are written only when revolving is explicitly true, and then
    		// the draft must carry a revolving section.
    		if (lcDraftAmend.getLcType().isRevolving() != null && lcDraftAmend.getLcType().isRevolving()) {
    			lcAmendmentRecordRequest.setRevolve_period(lcDraftAmend.getRevolving().getPeriod() != null?lcDraftAmend.getRevolving().getPeriod().toString(): "");
    			lcAmendmentRecordRequest.setRevolve_frequency(lcDraftAmend.getRevolving().getFrequency() != null?lcDraftAmend.getRevolving().getFrequency().toString(): "");
    			lcAmendmentRecordRequest.setRevolve_time_no(lcDraftAmend.getRevolving().getRevolutions() != null?lcDraftAmend.getRevolving().getRevolutions().toString(): "");
    			lcAmendmentRecordRequest.setCumulative_flag(lcDraftAmend.getRevolving().isCumulative() != null && lcDraftAmend.getRevolving().isCumulative()?"Y": "N");
    			lcAmendmentRecordRequest.setNotice_days(lcDraftAmend.getRevolving().getNoticeDays()!= null? lcDraftAmend.getRevolving().getNoticeDays().toString(): "");
    		}

    	}
    	
    	// Original revolving values are taken from the master file regardless of the draft.
    	lcAmendmentRecordRequest.setOrg_revolve_time_no(masterFile.getLetterOfCredit().getRevolve_time_no().getStringValue());
    	lcAmendmentRecordRequest.setOrg_revolve_period(masterFile.getLetterOfCredit().getRevolve_period().getStringValue());
    	lcAmendmentRecordRequest.setOrg_revolve_frequency(masterFile.getLetterOfCredit().getRevolve_frequency().getStringValue());
    	lcAmendmentRecordRequest.setOrg_next_revolve_date(ConvertTools.timestampToPatternString(masterFile.getLetterOfCredit().getNext_revolve_date().getValue(), "en", "yyyy-MM-dd"));
    	lcAmendmentRecordRequest.setOrg_notice_days(masterFile.getLetterOfCredit().getNotice_days().getStringValue());


    	// Amount Tolerance
    	if (lcDraftAmend.getAmountTolerance() != null) {
    		if (lcDraftAmend.getAmountTolerance().getMaxPercentAmountTolerance() != null) {
    			lcAmendmentRecordRequest.setPstv_tol_pct(String.valueOf(lcDraftAmend.getAmountTolerance().getMaxPercentAmountTolerance()));
    		}

    		if (lcDraftAmend.getAmountTolerance().getMinPercentAmountTolerance() != null) {
    			lcAmendmentRecordRequest.setNeg_tol_pct(String.valueOf(lcDraftAmend.getAmountTolerance().getMinPercentAmountTolerance()));
    		}
    	}
    	
    	lcAmendmentRecordRequest.setOrg_pstv_tol_pct(masterFile.getLetterOfCredit().getPstv_tol_pct().getStringValue());
    	lcAmendmentRecordRequest.setOrg_neg_tol_pct(masterFile.getLetterOfCredit().getNeg_tol_pct().getStringValue());


    	// Rules Applicable
    	if (lcDraftAmend.getLcDetails().getApplicableRule() != null) {
    		lcAmendmentRecordRequest.setApplicable_rules(rulesApplicableMap.get(lcDraftAmend.getLcDetails().getApplicableRule().getId()));
    		
    		lcAmendmentRecordRequest.setOrg_applicable_rules(masterFile.getLetterOfCredit().getApplicable_rules().toString());
    		
    		if (StringUtils.isNotBlank(lcDraftAmend.getLcDetails().getApplicableRule().getNarrative())) {
    			lcAmendmentRecordRequest.setApplicable_rules_text(lcDraftAmend.getLcDetails().getApplicableRule().getNarrative());
    		}
    	}

    	//  Payment tab.
    	if (lcDraftAmend.getPaymentDetails() != null) {
    		lcAmendmentRecordRequest.setCredit_available_with_bank_type(OpenAPIUtil.nullSafeString(partyTypeEnumMap.get(lcDraftAmend.getPaymentDetails().getCreditAvailableWith())));
    		lcAmendmentRecordRequest.setCredit_available_with_bank_name(OpenAPIUtil.nullSafeString(lcDraftAmend.getPaymentDetails().getBankName()));
    		// The role code is fixed at "04", the code for which the read side matches the bank
    		// name against the partyTypeEnumMap labels.
    		lcAmendmentRecordRequest.setCredit_available_with_bank_role_code("04");
    		
    		if (lcDraftAmend.getPaymentDetails().getAddress() != null) {
    			lcAmendmentRecordRequest.setCredit_available_with_bank_address_line_1(lcDraftAmend.getPaymentDetails().getAddress().getLine1());
    			lcAmendmentRecordRequest.setCredit_available_with_bank_address_line_2(lcDraftAmend.getPaymentDetails().getAddress().getLine2());
    			lcAmendmentRecordRequest.setCredit_available_with_bank_dom(lcDraftAmend.getPaymentDetails().getAddress().getLine3());
    			lcAmendmentRecordRequest.setCredit_available_with_bank_address_line_4(lcDraftAmend.getPaymentDetails().getAddress().getLine4());
    		}
    		if (lcDraftAmend.getPaymentDetails().getTenor() != null) {
    			// Same last-rule-wins tenor type as the issuance path: maturity date "02", sight
    			// "01", fixed details "03".
    			String strTenorType = null;
    			if (StringUtils.isNotBlank(lcDraftAmend.getPaymentDetails().getTenor().getMaturityDate())) {
    				strTenorType = "02";
    				lcAmendmentRecordRequest.setTenor_maturity_date(lcDraftAmend.getPaymentDetails().getTenor().getMaturityDate());
    			}
    			if ("SIGHT-PAYMENT".equals(lcDraftAmend.getPaymentDetails().getTenor().getSight())) {
    				strTenorType = "01";
    			}
    			if (lcDraftAmend.getPaymentDetails().getTenor().getPeriod() != null || ((lcDraftAmend.getPaymentDetails().getTenor().getFrequency() != null) && (lcDraftAmend.getPaymentDetails().getTenor().getFromAfter() != null)) || lcDraftAmend.getPaymentDetails().getTenor().getStart() != null || StringUtils.isNotBlank(lcDraftAmend.getPaymentDetails().getTenor().getNarrative())) {
    				strTenorType = "03";
    			}
    			lcAmendmentRecordRequest.setTenor_type(strTenorType);
    			if (lcDraftAmend.getPaymentDetails().getTenor().getPeriod() != null) {
    				lcAmendmentRecordRequest.setTenor_days(String.valueOf(lcDraftAmend.getPaymentDetails().getTenor().getPeriod()));
    			}
    			if (lcDraftAmend.getPaymentDetails().getTenor().getFrequency() != null) {
    				lcAmendmentRecordRequest.setTenor_period(lcDraftAmend.getPaymentDetails().getTenor().getFrequency().toString());
    			}
    			if (lcDraftAmend.getPaymentDetails().getTenor().getFromAfter() != null) {
    				lcAmendmentRecordRequest.setTenor_from_after(Tenor.FromAfterEnum.AFTER.equals(lcDraftAmend.getPaymentDetails().getTenor().getFromAfter())?"A":"F");
    			}
    			if (lcDraftAmend.getPaymentDetails().getTenor().getStart() != null) {
    				lcAmendmentRecordRequest.setTenor_days_type(fromStartEnum(lcDraftAmend.getPaymentDetails().getTenor().getStart()));
    			}
    			if (StringUtils.isNotBlank(lcDraftAmend.getPaymentDetails().getTenor().getNarrative())) {
    				lcAmendmentRecordRequest.setTenor_type_details(lcDraftAmend.getPaymentDetails().getTenor().getNarrative());
    			}
    		}

    	}
    	
    	// The payment details are dereferenced here outside the null check above, so an amendment
    	// must carry them.
    	lcAmendmentRecordRequest.setCr_avl_by_code(creditAvailableByMap.get(lcDraftAmend.getPaymentDetails().getCreditAvailableBy()));
    	
    	// The original credit-available-by code is copied to five org_ fields with the same value.
    	lcAmendmentRecordRequest.setOrg_cr_avl_by_code_1(masterFile.getLetterOfCredit().getCr_avl_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_cr_avl_by_code_2(masterFile.getLetterOfCredit().getCr_avl_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_cr_avl_by_code_3(masterFile.getLetterOfCredit().getCr_avl_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_cr_avl_by_code_4(masterFile.getLetterOfCredit().getCr_avl_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_cr_avl_by_code_5(masterFile.getLetterOfCredit().getCr_avl_by_code().getStringValue());
    	
    	lcAmendmentRecordRequest.setDraft_term(lcDraftAmend.getPaymentDetails().getMixedPayDetail());
    	
    	lcAmendmentRecordRequest.setOrg_tenor_type_1(masterFile.getLetterOfCredit().getTenor_type().getStringValue());
    	lcAmendmentRecordRequest.setOrg_tenor_type_2(masterFile.getLetterOfCredit().getTenor_type().getStringValue());
    	lcAmendmentRecordRequest.setOrg_tenor_type_3(masterFile.getLetterOfCredit().getTenor_type().getStringValue());

    	lcAmendmentRecordRequest.setOrg_credit_available_with_bank_name(masterFile.getCredit_available_with_bank().getName().toString());
    	// The original role code is likewise fixed at "04".
    	lcAmendmentRecordRequest.setOrg_credit_available_with_bank_role_code("04");
    	
    	lcAmendmentRecordRequest.setOrg_credit_available_with_bank_address_line_1(masterFile.getCredit_available_with_bank().getAddress_line_1().toString());
    	lcAmendmentRecordRequest.setOrg_credit_available_with_bank_address_line_2(masterFile.getCredit_available_with_bank().getAddress_line_2().toString());
    	lcAmendmentRecordRequest.setOrg_credit_available_with_bank_address_line_4(masterFile.getCredit_available_with_bank().getAddress_line_4().toString());

    	// Shipment tab
    	if (lcDraftAmend.getShipment() != null) {
    		lcAmendmentRecordRequest.setShip_from(lcDraftAmend.getShipment().getFrom()  != null? lcDraftAmend.getShipment().getFrom(): "");
    		lcAmendmentRecordRequest.setShip_loading(lcDraftAmend.getShipment().getPortOfLoading()  != null? lcDraftAmend.getShipment().getPortOfLoading(): "");
    		lcAmendmentRecordRequest.setShip_discharge(lcDraftAmend.getShipment().getPortOfDischarge()  != null? lcDraftAmend.getShipment().getPortOfDischarge(): "");
    		lcAmendmentRecordRequest.setShip_to(lcDraftAmend.getShipment().getTo() != null? lcDraftAmend.getShipment().getTo(): "");
    		// New shipment values are written only when the draft has a shipment; the originals
    		// below are always taken from the master file.
    		lcAmendmentRecordRequest.setPart_ship_detl(lcDraftAmend.getShipment().getPartialShipment()  != null? OpenAPIUtil.replaceHyfenWithWhitespace(lcDraftAmend.getShipment().getPartialShipment().toString()): "");
    		lcAmendmentRecordRequest.setTran_ship_detl(lcDraftAmend.getShipment().getTranshipment()  != null? OpenAPIUtil.replaceHyfenWithWhitespace(lcDraftAmend.getShipment().getTranshipment().toString()): "");
    		lcAmendmentRecordRequest.setLast_ship_date(lcDraftAmend.getShipment().getDate() != null? lcDraftAmend.getShipment().getDate(): "");
    		lcAmendmentRecordRequest.setInco_term(OpenAPIUtil.nullSafeString(lcDraftAmend.getShipment().getIncoTerms()));
    		lcAmendmentRecordRequest.setInco_place(OpenAPIUtil.nullSafeString(lcDraftAmend.getShipment().getIncoPlace()));
    		lcAmendmentRecordRequest.setNarrative_shipment_period(lcDraftAmend.getShipment().getPeriod()  != null? lcDraftAmend.getShipment().getPeriod(): "");
    	}
    	
    	lcAmendmentRecordRequest.setOrg_ship_from(masterFile.getLetterOfCredit().getShip_from().toString());
    	lcAmendmentRecordRequest.setOrg_ship_loading(masterFile.getLetterOfCredit().getShip_loading().toString());
    	lcAmendmentRecordRequest.setOrg_ship_discharge(masterFile.getLetterOfCredit().getShip_discharge().toString());
    	lcAmendmentRecordRequest.setOrg_ship_to(masterFile.getLetterOfCredit().getShip_to().toString());
    	lcAmendmentRecordRequest.setOrg_part_ship_detl(masterFile.getLetterOfCredit().getPart_ship_detl().toString());
    	lcAmendmentRecordRequest.setOrg_tran_ship_detl(masterFile.getLetterOfCredit().getTran_ship_detl().toString());
    	lcAmendmentRecordRequest.setOrg_last_ship_date(ConvertTools.timestampToPatternString(masterFile.getLetterOfCredit().getLast_ship_date().getValue(), "en", "yyyy-MM-dd"));
    	lcAmendmentRecordRequest.setOrg_inco_term(masterFile.getLetterOfCredit().getInco_term().toString());
    	lcAmendmentRecordRequest.setOrg_inco_place(masterFile.getLetterOfCredit().getInco_place().toString());
    	lcAmendmentRecordRequest.setOrg_narrative_shipment_period(masterFile.getNarrative_shipment_period().toString());
    	
    	// Confirmation tab
    	if (lcDraftAmend.getConfirmation() != null) {

    		if (lcDraftAmend.getConfirmation().getRequestedConfirmationParty() != null) {
    			lcAmendmentRecordRequest.setRequested_confirmation_party_name(OpenAPIUtil.nullSafeString(lcDraftAmend.getConfirmation().getRequestedConfirmationParty().getName()));
    			
    			if (lcDraftAmend.getConfirmation().getRequestedConfirmationParty().getAddress() != null ) {
    				lcAmendmentRecordRequest.setRequested_confirmation_party_address_line_1(OpenAPIUtil.nullSafeString(lcDraftAmend.getConfirmation().getRequestedConfirmationParty().getAddress().getLine1()));
    				lcAmendmentRecordRequest.setRequested_confirmation_party_address_line_2(OpenAPIUtil.nullSafeString(lcDraftAmend.getConfirmation().getRequestedConfirmationParty().getAddress().getLine2()));
    				lcAmendmentRecordRequest.setRequested_confirmation_party_dom(OpenAPIUtil.nullSafeString(lcDraftAmend.getConfirmation().getRequestedConfirmationParty().getAddress().getLine3()));
    				lcAmendmentRecordRequest.setRequested_confirmation_party_address_line_4(OpenAPIUtil.nullSafeString(lcDraftAmend.getConfirmation().getRequestedConfirmationParty().getAddress().getLine4()));

    			}
    			
    			lcAmendmentRecordRequest.setRequested_confirmation_party_reference("");
    			lcAmendmentRecordRequest.setRequested_confirmation_party_iso_code(OpenAPIUtil.nullSafeString(lcDraftAmend.getConfirmation().getRequestedConfirmationParty().getBicCode()));

    			// The requested confirmation party flag is set to the party's name.
    			lcAmendmentRecordRequest.setReq_conf_party_flag(lcDraftAmend.getConfirmation().getRequestedConfirmationParty().getName());
    		}
    		
    		if (lcDraftAmend.getConfirmation().getInstruction() != null) {
    			lcAmendmentRecordRequest.setCfm_inst_code(ConfirmationEnumMap.get(lcDraftAmend.getConfirmation().getInstruction()));

    		}
    	}
    	// original Confirmation data
    	lcAmendmentRecordRequest.setOrg_cfm_inst_code_1(masterFile.getLetterOfCredit().getCfm_inst_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_cfm_inst_code_2(masterFile.getLetterOfCredit().getCfm_inst_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_cfm_inst_code_3(masterFile.getLetterOfCredit().getCfm_inst_code().getStringValue());
    		
    	lcAmendmentRecordRequest.setOrg_req_conf_party_flag(masterFile.getLetterOfCredit().getReq_conf_party_flag().getStringValue());
    	lcAmendmentRecordRequest.setOrg_requested_confirmation_party_name(masterFile.getRequested_confirmation_party().getName() != null? masterFile.getRequested_confirmation_party().getName().getStringValue(): "");
    	lcAmendmentRecordRequest.setOrg_requested_confirmation_party_address_line_1(masterFile.getRequested_confirmation_party().getAddress_line_1() != null? masterFile.getRequested_confirmation_party().getAddress_line_1().getStringValue():"");
    	lcAmendmentRecordRequest.setOrg_requested_confirmation_party_address_line_2(masterFile.getRequested_confirmation_party().getAddress_line_2() != null? masterFile.getRequested_confirmation_party().getAddress_line_2().getStringValue():"");
    	lcAmendmentRecordRequest.setOrg_requested_confirmation_party_address_line_4(masterFile.getRequested_confirmation_party().getAddress_line_4() != null? masterFile.getRequested_confirmation_party().getAddress_line_4().getStringValue():"");
    	lcAmendmentRecordRequest.setOrg_requested_confirmation_party_iso_code(masterFile.getRequested_confirmation_party().getIso_code() != null? masterFile.getRequested_confirmation_party().getIso_code().getStringValue(): "");
    	
    	
    	// Documents and Clauses tab
    	if (lcDraftAmend.getNarrative() != null) {
    		lcAmendmentRecordRequest.setFree_format_text(lcDraftAmend.getNarrative().getOtherInformation());
    		// When a narrative is given, all four clause sections must be present, since getItems
    		// is called on each; setNarrativeDetails(List) encodes them as amendment XML.
    		lcAmendmentRecordRequest.setNarrative_description_goods(setNarrativeDetails(lcDraftAmend.getNarrative().getGoodsDescription().getItems()));
    		lcAmendmentRecordRequest.setNarrative_documents_required(setNarrativeDetails(lcDraftAmend.getNarrative().getDocumentsRequired().getItems()));
    		lcAmendmentRecordRequest.setNarrative_additional_instructions(setNarrativeDetails(lcDraftAmend.getNarrative().getAdditionalConditions().getItems()));
    		lcAmendmentRecordRequest.setNarrative_special_beneficiary(setNarrativeDetails(lcDraftAmend.getNarrative().getSpecialPaymentConditionsForBeneficiary().getItems()));
    		if (lcDraftAmend.getNarrative().getPresentationPeriod() != null) {
    			lcAmendmentRecordRequest.setPeriod_presentation_days(lcDraftAmend.getNarrative().getPresentationPeriod().getPresentationDays()!= null?lcDraftAmend.getNarrative().getPresentationPeriod().getPresentationDays().toString():"");
    			lcAmendmentRecordRequest.setNarrative_period_presentation(lcDraftAmend.getNarrative().getPresentationPeriod().getPresentationPeriodNarrative() != null? lcDraftAmend.getNarrative().getPresentationPeriod().getPresentationPeriodNarrative(): "");

    		}
    		lcAmendmentRecordRequest.setNarrative_additional_amount(lcDraftAmend.getNarrative().getAdditionalAmount()  != null? lcDraftAmend.getNarrative().getAdditionalAmount(): "");
    		lcAmendmentRecordRequest.setAmd_details(lcDraftAmend.getNarrative().getAmendmentText());
    		// The presentation period narrative is also written to the nosend field, empty when
    		// missing.
    		lcAmendmentRecordRequest.setNarrative_period_presentation_nosend(lcDraftAmend.getNarrative().getPresentationPeriod() != null && lcDraftAmend.getNarrative().getPresentationPeriod().getPresentationPeriodNarrative()  != null? lcDraftAmend.getNarrative().getPresentationPeriod().getPresentationPeriodNarrative():"");

    	}
    		// Process Original data of document and clauses
    		lcAmendmentRecordRequest.setOrg_narrative_additional_amount(getDataList(masterFile.getNarrative_additional_amount().getText().getValue()));
    		lcAmendmentRecordRequest.setOrg_narrative_period_presentation(getDataList(masterFile.getNarrative_period_presentation().getText().getValue()));
    		lcAmendmentRecordRequest.setOrg_narrative_description_goods(getDataList(masterFile.getNarrative_goods().getText().getValue()));
    		lcAmendmentRecordRequest.setOrg_narrative_documents_required(getDataList(masterFile.getNarrative_documents_required().getText().getValue()));
    		lcAmendmentRecordRequest.setOrg_narrative_additional_instructions(getDataList(masterFile.getNarrative_additional_instructions().getText().getValue()));
    		lcAmendmentRecordRequest.setOrg_narrative_special_beneficiary(getDataList(masterFile.getNarrative_special_beneficiary().getText().getValue()));

    	
    	if (lcDraftAmend.getLcDetails() != null && lcDraftAmend.getLcDetails().getIssueBy() != null) {
    		// The new send mode uses the amendment enum's map; the original send mode is then
    		// taken from the master file.
    		lcAmendmentRecordRequest.setAdv_send_mode(documentModeAmendMap.get(lcDraftAmend.getLcDetails().getIssueBy()));
    	}
    	lcAmendmentRecordRequest.setOrg_adv_send_mode(masterFile.getLetterOfCredit().getAdv_send_mode().getStringValue());
    	
    	// Bank instruction tab
    	if (lcDraftAmend.getBankInstructions() != null) {
    		if (lcDraftAmend.getBankInstructions().getPrincipalAccount() != null) {
    			lcAmendmentRecordRequest.setPrincipal_act_no(OpenAPIUtil.nullSafeString(lcDraftAmend.getBankInstructions().getPrincipalAccount().getNumber()));
    		}
    		if (lcDraftAmend.getBankInstructions().getFeeAccount() != null) {
    			lcAmendmentRecordRequest.setFee_act_no(OpenAPIUtil.nullSafeString(lcDraftAmend.getBankInstructions().getFeeAccount().getNumber()));
    		}
    	}

    	// Attached document ids, joined with "|"

		StringBuilder attachmentIdBuilder = null;
		// Attachment ids are joined with "|" without a trailing separator and added as attids; an
		// empty list adds an empty value.
		if (lcDraftAmend.getAttachments() != null &&  lcDraftAmend.getAttachments().getDocId() != null) {
			attachmentIdBuilder = new StringBuilder();
			for (String attachId : lcDraftAmend.getAttachments().getDocId()) {
				attachmentIdBuilder.append(attachId);
				attachmentIdBuilder.append("|");
			}
			if (attachmentIdBuilder.indexOf("|") != -1) {
				int idx = attachmentIdBuilder.lastIndexOf("|");
				attachmentIdBuilder.replace(idx, attachmentIdBuilder.length(), "");
			}
		}

		if (attachmentIdBuilder != null) {
			data.getParameters().add("attids", attachmentIdBuilder.toString());
		}
  	
    
    }

    /**
     * Converts the full amendment model's issue-by to the save model's enum by ordinal; both enums
     * must list their constants in the same order.
     */
    private AmendLcDetailsSave.IssueByEnum typeCaseEnum(AmendLcDetails.IssueByEnum issueBy){
        return AmendLcDetailsSave.IssueByEnum.values()[issueBy.ordinal()];
    }

    /**
     * Encodes amendment texts as one amendments block with an empty sequence element and one datum
     * per text, ids from 0. The verb is ADD, then DELETE, then REPALL by precedence. If any item
     * has all three flags null, the whole result is an empty string. Example: add "X" then delete
     * "Y" give datum 0 ADD X and datum 1 DELETE Y; an empty list gives the wrapper with empty
     * data.
     */
    public String setNarrativeDetails(List<AmendText> amendDataList){
        String startTag = "<![CDATA[<amendments><amendment><sequence></sequence><data>";
        String endTag = "</data></amendment></amendments>]]>";
        int i = 0;
        StringBuilder sb = new StringBuilder(startTag);

        for (AmendText amendText : amendDataList) {
            if (amendText.isAdd() == null && amendText.isDelete() == null && amendText.isReplaceAll() == null) {
                return "";
            }
            sb.append("<datum><id>")
                    .append(i++)
                    .append("</id><verb>")
                    .append(Boolean.TRUE.equals(amendText.isAdd()) ? "ADD" : Boolean.TRUE.equals(amendText.isDelete()) ? "DELETE" : Boolean.TRUE.equals(amendText.isReplaceAll()) ? "REPALL" : "")
                    .append("</verb><text>")
                    .append(amendText.getText())
                    .append("</text></datum>");
        }

        sb.append(endTag);
        return sb.toString();
    }

    /**
     * This method is used to validate amend request
     *
     * @param lcAmendRequest  : bean containing the amend io request data.
     * @param masterFile : master data of the file.
     * @throws GTPException .
     */
    @Override
    public void validateAmendRequest(ImportLetterOfCreditAmendment lcAmendRequest,
                                      MasterLetterOfCreditFile masterFile, GTPRunData data) throws GTPException {
        // All amendment failures are collected by the validator, which also receives the master
        // file, and thrown together.
        final List<ValidationFailure> validationFailures = validateILCInformation.validateAmendInputRequest(data,
                lcAmendRequest, masterFile);
        if(!validationFailures.isEmpty()){
            throw new ValidationsFieldsException(validationFailures);
        }
    }

    /**
     * Reverse conversion by ordinal, from the save model's issue-by to the full amendment model's.
     */
    private AmendLcDetails.IssueByEnum typeCaseEnum(AmendLcDetailsSave.IssueByEnum issueBy){
        return AmendLcDetails.IssueByEnum.values()[issueBy.ordinal()];
    }

    /**
     * This method is used to save amend request
     *
     * @param lcDraftAmendRequest : bean containing the amend io request data.
     * @param data               : gtp run data
     * @return responseBean  : bean containing on response details..
     * @throws GTPException .
     */
    @Override
    public ImportLetterOfCreditAmendmentResponse draftAmendImportLetterofCredit(
            ImportLetterOfCreditDraftAmendment lcDraftAmendRequest, GTPRunData data) throws GTPException,
            PortletException, TurbineSecurityException, JSONException, JsonProcessingException {
        // Saves a draft amendment. An existing tnxid parameter is reused, as on the update path;
        // otherwise a new id is generated. The draft request is converted into a full amendment
        // for validation, but the record itself is built from the original draft request.
        String referenceId = data.getParameters().getString("referenceid");
        String tnxId;
        if(StringUtils.isNotBlank(data.getParameters().getString("tnxid"))){
            tnxId = data.getParameters().getString("tnxid");
        }else {
            /* Generating transaction Id */
            tnxId = TransactionIdGenerator.generate();
        }
        data.setScreen("LetterOfCreditScreen");
        data.getParameters().add("tnxtype","03");
        data.getParameters().add("actioncode","AmendExistingLC");
        data.getParameters().add("option","EXISTING");
        data.getParameters().add("tnxid",tnxId);
        data.getParameters().add("channel","openAPI");
        data.getParameters().add("mode","DRAFT");
        data.getParameters().add("operation","SAVE");
        // The master file is loaded by the reference id from the parameters and used for
        // validation and for the org_ values.
        final MasterLetterOfCreditFile masterFile = new MasterLetterOfCreditFile();
        masterFile.retrieveFileFromExisting(referenceId);
        final ImportLetterOfCreditAmendment lcAmendRequest = new ImportLetterOfCreditAmendment();
        BeanUtils.copyProperties(lcDraftAmendRequest, lcAmendRequest);
        AmendLcDetails amendLcDetails = new AmendLcDetails();
        // Issue-by is converted only when present and non-blank; the draft must carry LC details,
        // which are dereferenced here.
        if(lcDraftAmendRequest.getLcDetails().getIssueBy()!=null &&
                StringUtils.isNotBlank(lcDraftAmendRequest.getLcDetails().getIssueBy().toString())){
            amendLcDetails.setIssueBy(typeCaseEnum(lcDraftAmendRequest.getLcDetails().getIssueBy()));
        }
        amendLcDetails.setApplicableRule(lcDraftAmendRequest.getLcDetails().getApplicableRule());
        amendLcDetails.setExpiryDate(lcDraftAmendRequest.getLcDetails().getExpiryDate());
        amendLcDetails.setExpiryPlace(lcDraftAmendRequest.getLcDetails().getExpiryPlace());
        amendLcDetails.setAmendmentDate(lcDraftAmendRequest.getLcDetails().getAmendmentDate());
        lcAmendRequest.setLcDetails(amendLcDetails);
        validateAmendRequest(lcAmendRequest, masterFile, data);
        LetterOfCreditAmendmentRecordRequest letterOfCreditAmendmentRecordRequest = new LetterOfCreditAmendmentRecordRequest();
        final ImportLetterOfCreditAmendmentResponse ilcAmendmentResponse = new ImportLetterOfCreditAmendmentResponse();
        BeanUtils.copyProperties(lcAmendRequest, ilcAmendmentResponse);
        /* set file reference id*/
        letterOfCreditAmendmentRecordRequest.setRef_id(referenceId);
        /* setting tnx id resolved above */
        letterOfCreditAmendmentRecordRequest.setTnx_id(tnxId);
        letterOfCreditAmendmentRecordRequest.setAppl_date(OpenAPIUtil.convertAPIDateFormatToGeneral(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),"applicationDate"));
        constructLCAmendObject(data, letterOfCreditAmendmentRecordRequest, lcDraftAmendRequest, masterFile);


        letterOfCreditAmendmentRecordRequest.setAdditionalFields(lcDraftAmendRequest.getAdditionalFields());
            // parseJSONToXML builds the XML straight from the record bean, whereas the submit path
            // goes through a decoded map.
            final String xml = OpenAPIUtil.parseJSONToXML(letterOfCreditAmendmentRecordRequest);
            final StringBuilder transactionDataXml = new StringBuilder("<lc_tnx_record>");
            // only the CDATA narratives of setNarrativeDetails are decoded; any other text of the request stays escaped
            transactionDataXml.append(SecurityUtils.decodeHTML(xml, SecurityUtils.ESCAPED_CDATA));
            transactionDataXml.append("</lc_tnx_record>");
            data.getParameters().add("transactiondata", transactionDataXml.toString());
            /* finally save lc */
            Entry entry = PortletRegistry.getInstance().getEntry("LetterOfCreditPortlet");
            LetterOfCreditPortlet portlet = (LetterOfCreditPortlet)PortletFactory.getPortlet(entry, data, true);
            Audit.audit(data, "Y");
            // Audit runs before saveLC, which reads transactiondata and the parameters added
            // above.
            portlet.saveLC(data);
        MessageResponse messageResponse = new MessageResponse();
        /* Set message response */
        messageResponse.setId(referenceId);
        messageResponse.setEventId(tnxId);
        messageResponse.setApplicationDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        ilcAmendmentResponse.setMessageResponse(OpenAPIUtil.commonMessageResponseForOpenApi(data, messageResponse));
        // The built message must be non-null; its word submitted is replaced with saved.
        ilcAmendmentResponse.getMessageResponse().setMessage(ilcAmendmentResponse.getMessageResponse().getMessage().replace("submitted", "saved"));
        OpenAPIUtil.insertUUIDForEventId(OpenAPIUtil.pojoToJSON(ilcAmendmentResponse), openApiRunData.getGtpRundata());
        return ilcAmendmentResponse;
    }

    /**
     * This method is used to update draft amend request
     *
     * @param lcDraftAmendRequest : bean containing the amend io request data.
     * @param data                : gtp run data
     * @return responseBean  : bean containing on response details..
     * @throws GTPException .
     */
    @Override
    public ImportLetterOfCreditAmendmentResponse updateDraftAmendImportLetterofCredit(
            ImportLetterOfCreditDraftAmendment lcDraftAmendRequest, GTPRunData data) throws GTPException,
            TurbineSecurityException, PortletException, JSONException, JsonProcessingException {
        // The reference id is derived from the tnxid parameter, and when found it must belong to
        // the user's company, otherwise the request fails as unauthorized.
        String tnxId = data.getParameters().get("tnxid");
        String referenceId =Utils.getRefIdfromTnxId(tnxId,"LC");
        if(StringUtils.isNotBlank(referenceId)) {
            boolean referenceIdExists = ValidateImportLetterofCreditInformation.validateReferenceIdExists(
                    String.valueOf(data.getGtpUser().getCompanyId()), "LC", referenceId);
            if(!referenceIdExists){
                throw new GTPBusinessValidationException("unauthorized");
            }
        }
        // The reference id is added as referenceid and tnxid stays in place, so
        // draftAmendImportLetterofCredit reuses this event id.
        data.getParameters().add("referenceid",referenceId);

        return draftAmendImportLetterofCredit(lcDraftAmendRequest,data);

    }

    /**
     * This method is used to fetch details
     *
     * @param eventId : event id
     * @param data                : gtp run data
     * @return responseBean  : bean containing on response details..
     * @throws GTPException .
     */
    @Override
    public ImportLetterOfCreditAmendmentResponse fetchILCDraftTransactionDetailsUsingUUID(String eventId,GTPRunData data) throws GTPException{
        // The event lookup through the injected service checks the event is visible; only its
        // general details feed the response.
        ImportLetterOfCreditEvent eventTransactions = importLetterofCreditService.getLCDetailsFromEventId(eventId,data);
        GeneralDetailsEvents generalDetailsEvents = eventTransactions.getGeneralDetails();
        final ImportLetterOfCreditAmendmentResponse ilcAmendmentResponse = new ImportLetterOfCreditAmendmentResponse();
        MessageResponse messageResponse = new MessageResponse();

        /* Set message response */
        messageResponse.setId(generalDetailsEvents.getId());
        messageResponse.setEventId(generalDetailsEvents.getEventId());
        messageResponse.setApplicationDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // The message comes from the AMEND_STATUS_MESSAGE text in "en" with the reference id.
        messageResponse.setMessage(MessageFormat.format(Localization.getGTPString("en", "AMEND_STATUS_MESSAGE"), generalDetailsEvents.getId()));
        messageResponse.setTransactionStatus("01");

        StringBuilder transactionType = new StringBuilder();
        StringBuilder transactionStatus = new StringBuilder();
        // The conditions test the literal "01", so the type and status are always N002_01 and
        // N004_01, and the status replaces the one set above.
        messageResponse.setTransactionType(StringUtils.isNotBlank("01") ?
                transactionType.append("N002_").append("01").toString() : ("")
        );
        messageResponse.setTransactionStatus(StringUtils.isNotBlank("01") ?
                transactionStatus.append("N004_").append("01").toString() : ("")
        );
        ilcAmendmentResponse.setMessageResponse(messageResponse);
        return ilcAmendmentResponse;
    }

    /**
     * Bank message for the master view: bank reference HTML-encoded, status decoded under table
     * N005 from the product status when present, document reference, the claim with its formatted
     * amount, and dates in the user's language.
     */
    private BankMessageMaster setBankMessageForMasterDetails(MasterLetterOfCreditFile masterlcFile,GTPRunData data) throws GTPException {
    	GTPUser user= (GTPUser)data.getUser();
        BankMessageMaster bankMessage = new BankMessageMaster();
        bankMessage.setBankReference(SecurityUtils.encodeHTML(masterlcFile.getLetterOfCredit().getBo_ref_id().getStringValue()));
        if(StringUtils.isNotBlank(masterlcFile.getLetterOfCredit().getProd_stat_code().getStringValue())){
            bankMessage.setStatus(Localization.getDecode("en", "N005", masterlcFile.getLetterOfCredit().getProd_stat_code().getStringValue()));
 	}
        bankMessage.setDocumentReference(masterlcFile.getLetterOfCredit().getDoc_ref_no().getStringValue());
        Claim claim = new Claim();
        claim.setAmount(new Amount().amount(OpenAPIUtil.getFormattedAmount(masterlcFile.getLetterOfCredit().getClaim_amt().getStringValue(),
                masterlcFile.getLetterOfCredit().getClaim_cur_code().getStringValue())).
                currency(masterlcFile.getLetterOfCredit().getClaim_cur_code().getStringValue()));
        claim.setPresentationDate(ConvertTools.timestampToPatternString(
            		 masterlcFile.getLetterOfCredit().getClaim_present_date().getValue(), 
            		 user.getLanguage(),
            		 "yyyy-MM-dd"));
            claim.setReference(masterlcFile.getLetterOfCredit().getClaim_reference().getStringValue());
        bankMessage.setClaim(claim);
        bankMessage.setLatestAnswerDate(ConvertTools.timestampToPatternString(
        		masterlcFile.getLetterOfCredit().getLatest_answer_date().getValue(), 
                user.getLanguage(),
                "yyyy-MM-dd"));
        return bankMessage;
    }

    /**
     * Maps four-letter transport codes to labels for the template response; any other code is
     * returned unchanged, and a null code would throw from the string switch.
     */
    private String mapTransportMode(String transportMode) {
        switch (transportMode) {
            case "SEAT":
                return "Sea";
            case "AIRT":
                return "Air";
            case "ROAD":
                return "Road";
            case "RAIL":
                return "Rail";
            case "MULT":
                return "Multimodal";
            default:
                return transportMode;
        }
    }

}
