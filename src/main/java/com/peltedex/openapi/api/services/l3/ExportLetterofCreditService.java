/*
 * Serves Open API reads of export letters of credit: two paged list inquiries, one over master
 * records and one over event records, and two detail lookups by reference or by event id. The list
 * methods put filter and paging parameters on the request, run a list definition in JSON mode,
 * check the inputs and the limit and offset against the returned row count, then map each JSON row
 * to an inquiry object plus a Meta block of paging figures. The detail methods check that the
 * caller's company owns the reference, load a master or transaction file, and build the response
 * from small helpers. Each helper accepts either file type, tests it with instanceof, and returns
 * an empty object when neither matches. The request data object is the shared state: parameters
 * added to it go to the list execution and to the attachment lookup.
 */
package com.peltedex.openapi.api.services.l3;

import com.peltedex.openapi.api.exportletterofcredit.validation.l3.ValidateELInformation;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.exportletterofcredit.l3.Address;
import com.peltedex.openapi.model.exportletterofcredit.l3.Amount;
import com.peltedex.openapi.model.exportletterofcredit.l3.ApplicableRule;
import com.peltedex.openapi.model.exportletterofcredit.l3.Applicant;
import com.peltedex.openapi.model.exportletterofcredit.l3.Attachments;
import com.peltedex.openapi.model.exportletterofcredit.l3.Bank;
import com.peltedex.openapi.model.exportletterofcredit.l3.Beneficiary;
import com.peltedex.openapi.model.exportletterofcredit.l3.Charge;
import com.peltedex.openapi.model.exportletterofcredit.l3.ExportLetterOfCreditCommon;
import com.peltedex.openapi.model.exportletterofcredit.l3.ExportLetterOfCreditEvent;
import com.peltedex.openapi.model.exportletterofcredit.l3.ExportLetterOfCreditEventList;
import com.peltedex.openapi.model.exportletterofcredit.l3.ExportLetterOfCreditMasterList;
import com.peltedex.openapi.model.exportletterofcredit.l3.ExportLetterofCreditEventInquiry;
import com.peltedex.openapi.model.exportletterofcredit.l3.ExportLetterofCreditMaster;
import com.peltedex.openapi.model.exportletterofcredit.l3.ExportLetterofCreditMasterInquiry;
import com.peltedex.openapi.model.exportletterofcredit.l3.GeneralDetailsEvent;
import com.peltedex.openapi.model.exportletterofcredit.l3.IssuingBank;
import com.peltedex.openapi.model.exportletterofcredit.l3.LcDetails;
import com.peltedex.openapi.model.exportletterofcredit.l3.LcTypes;
import com.peltedex.openapi.model.exportletterofcredit.l3.License;
import com.peltedex.openapi.model.exportletterofcredit.l3.LicenseDetails;
import com.peltedex.openapi.model.exportletterofcredit.l3.Narrative;
import com.peltedex.openapi.model.exportletterofcredit.l3.PaymentDetails;
import com.peltedex.openapi.model.exportletterofcredit.l3.PresentationPeriod;
import com.peltedex.openapi.model.exportletterofcredit.l3.Shipment;
import com.peltedex.openapi.model.exportletterofcredit.l3.Tolerance;
import com.peltedex.openapi.model.files.DocumentList;
import com.peltedex.openapi.model.files.Documents;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.util.ElementProduct;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCreditFile;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered under an explicit bean name, so callers that look it up by name get this class rather
 * than any other export letter of credit service. It keeps no per-request state; everything a call
 * needs travels in the GTPRunData argument, so one instance can serve concurrent requests.
 */
@Service("ExportLetterofCreditServiceOpenAPI")
public class ExportLetterofCreditService {
	/**
	 * Checks the expiry date filters for both list inquiries and returns its findings as a list of
	 * failures instead of throwing, so they can be merged with the paging checks.
	 */
	@Autowired
	ValidateELInformation validateELInformation;

	/**
	 * Supplies the document metadata whose ids become the attachment list on both detail
	 * responses.
	 */
	@Autowired
	DocumentService fileService;

	private static final Logger LOG = LoggerFactory.getLogger(ExportLetterofCreditService.class);
	/**
	 * Request parameter that carries the caller's offset into the list definition.
	 */
	private static final String PAGE = "page";
	/**
	 * Key in the list result JSON that holds the total row count used for validation and paging.
	 */
	private static final String ROWS_COUNT = "numRows";
	/**
	 * Class-path list definition for the master inquiry; it is loaded fresh on each call.
	 */
	private static final String INQUIRY_ELC_TRANSACTIONS_LIST_LISTDEF_XML = "trade/listdef/customer/EL/inquiryELTransactions.xml";
	/**
	 * Class-path list definition for the event (transaction record) inquiry.
	 */
	private static final String INQUIRY_ELC_TNX_RECORDS_LISTDEF_XML = "trade/listdef/customer/EL/inquiryELTnxRecords.xml";
	/**
	 * Output pattern for every date the detail responses format from file timestamps.
	 */
	public static final String API_DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * Field name reported in validation failures raised by the event id lookup.
	 */
	private static final String EVENT_ID = "eventId";

	/**
	 * Used both as the request parameter naming the reference and as the JSON key read from each
	 * list row.
	 */
	private static final String REF_ID = "ref_id";


	/**
	 * Used both as the request parameter for the lower expiry bound and as the JSON key for each
	 * row's expiry date; the upper bound goes under a separate parameter.
	 */
	private static final String EXPIRY_DATE = "exp_date";


	/**
	 * Returns one page of master records filtered by an optional expiry date range. Input failures
	 * and limit/offset failures are gathered into one list and thrown together as a
	 * ValidationsFieldsException only after the list has run, because the limit and offset check
	 * needs the total row count the list returns.
	 */
	public ExportLetterOfCreditMasterList viewExportLetterofCreditMasterTransactions(GTPRunData data,
			String expiryDateFrom, String expiryDateTo, Integer limit, Integer offset) throws GTPException {
		// Collects every failure from both checks so the caller receives all problems in one
		// exception rather than only the first.
		List<ValidationFailure> validationFailures = new ArrayList<>();

		LOG.info("viewExportLetterofCreditMasterTransactions starts");

		ExportLetterOfCreditMasterList exportLetterOfCreditMasterList = new ExportLetterOfCreditMasterList();
		List<ExportLetterofCreditMasterInquiry> exportLetterofCreditMasterInquiryList = null;
		// These three parameters are added only by the master inquiry; the event inquiry does not
		// set them.
		data.getParameters().add("channel", "openAPI");
		data.getParameters().add("action", "GetJSONData");
		data.getParameters().add("operation", "LIST_INQUIRY");
		// Input validation runs before the dates are converted, but any failures it returns do not
		// stop the conversion or the list execution below.
		validationFailures.addAll(validateELInformation.validateInputRequest(data, expiryDateFrom, expiryDateTo));


		// Blank bounds are left out, so the list runs unfiltered on that side; a bound given in
		// the API date format is converted to the general format before it is added.
		if (StringUtils.isNotBlank(expiryDateFrom)) {
			data.getParameters().add(EXPIRY_DATE,
					OpenAPIUtil.convertAPIDateFormatToGeneral(expiryDateFrom, "expiryDateFrom"));
		}
		if (StringUtils.isNotBlank(expiryDateTo)) {
			data.getParameters().add("exp_date2",
					OpenAPIUtil.convertAPIDateFormatToGeneral(expiryDateTo, "expiryDateTo"));
		}

		// A new list definition is built on every call from the class-path file, so no list state
		// is shared between requests.
		ListDef list = new ListDef(new ClassPathInputSource(INQUIRY_ELC_TRANSACTIONS_LIST_LISTDEF_XML));
		// When a limit is given, the page size is set to one more than the limit; for example a
		// limit of 10 gives a page size of 11. With no limit the definition's own page size stays.
		if (limit != null) {
			list.pageSize = limit + 1;
		}
		// The offset is passed as the page parameter, and a null offset is added as it is.
		data.getParameters().add(PAGE, offset);
		list.setViewerType("JSON");
		list.setHugeMode(false);
		// In JSON viewer mode the result is cast to a JSONObject; the row count and the items
		// array are both read from it.
		Object result = list.execute(data);
		JSONObject json = (JSONObject) result;
		// getInt throws a JSONException if the row count key is missing or not numeric.
		int totalCount = json.getInt(ROWS_COUNT);
		// The limit and offset are checked against the total count and against a configured
		// maximum read from the resource provider as text and parsed to an Integer.
		validationFailures.addAll(OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount,
				Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));

		// Nothing is mapped or returned when any failure was collected, whether from the date
		// checks or from the paging check.
		if (!validationFailures.isEmpty()) {
			throw new ValidationsFieldsException(validationFailures);
		}
		LOG.info("Successfully fetched Export Letter Of Credit Master List");

		// With no limit, paging is computed as one item per page, so the page count equals the
		// item count.
		if (limit == null)
			limit = 1;
		
		// Only the rows the list returned are mapped; the item count set below is the total across
		// all pages.
		JSONArray array = json.getJSONArray("items");
		exportLetterofCreditMasterInquiryList = setELInquiryData(array);

		
		exportLetterOfCreditMasterList.setItems(exportLetterofCreditMasterInquiryList);

		// Meta reports the effective limit, the total row count and the number of pages at that
		// limit.
		Meta meta = new Meta();
		meta.setLimit(limit);
		meta.setItemCount(totalCount);

		// Ceiling division without floating point. For example 25 rows at limit 10 give 25 % 10 =
		// 5, so 25 / 10 + 1 = 3 pages; 20 rows give 2 pages; 0 rows give 0 pages.
		meta.setPageCount((totalCount % limit == 0) ? totalCount / limit : (totalCount / limit) + 1);
		exportLetterOfCreditMasterList.setMeta(meta);
		return exportLetterOfCreditMasterList;

	}

	/**
	 * Maps each list row to a master inquiry item in row order. Every field is read with
	 * getString, so a row without one of these keys makes the whole call fail with a
	 * JSONException.
	 */
	private List<ExportLetterofCreditMasterInquiry> setELInquiryData(JSONArray array) {
		List<ExportLetterofCreditMasterInquiry> exportLetterofCreditMasterInquiryList = new ArrayList<>();

		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			ExportLetterofCreditMasterInquiry exportLetterofCreditMasterInquiry = new ExportLetterofCreditMasterInquiry();
			// The row reference becomes the item id that callers pass back to the master details
			// lookup.
			exportLetterofCreditMasterInquiry.setId(obj.getString(REF_ID));
			exportLetterofCreditMasterInquiry.setEntityShortName(obj.getString("entity"));
			exportLetterofCreditMasterInquiry.setEntityName(obj.getString("beneficiary_name"));
			exportLetterofCreditMasterInquiry.setApplicant(obj.getString("applicant_name"));
			exportLetterofCreditMasterInquiry.setBankReference(obj.getString("bo_ref_id"));
			// Amount and currency are copied as strings, without any numeric parsing or
			// formatting.
			Amount letterofCreditAmount = new Amount();
			letterofCreditAmount.setAmount(obj.getString("amt"));
			letterofCreditAmount.setCurrency(obj.getString("cur_code"));
			exportLetterofCreditMasterInquiry.setLetterofCreditAmount(letterofCreditAmount);
			// Dates in the row are HTML-decoded first, then converted to ISO date strings; the
			// same two steps apply to the expiry date.
			exportLetterofCreditMasterInquiry.setIssueDate(
					ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("iss_date"))));
			exportLetterofCreditMasterInquiry.setExpiryDate(
					ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString(EXPIRY_DATE))));
			// The master item's status is the product status code taken as it is from the row, not
			// decoded.
			exportLetterofCreditMasterInquiry.setStatus(obj.getString("prod_stat_code"));

			exportLetterofCreditMasterInquiryList.add(exportLetterofCreditMasterInquiry);
		}
		return exportLetterofCreditMasterInquiryList;
	}
	
	/**
	 * Returns one page of event records, with the same filters, validation order and paging
	 * arithmetic as the master inquiry but over the transaction records list definition. Unlike
	 * the master inquiry it adds no channel, action or operation parameters before running the
	 * list.
	 */
	public ExportLetterOfCreditEventList viewExportLetterofCreditEventTransactions(GTPRunData data,
			String expiryDateFrom, String expiryDateTo, Integer limit, Integer offset) throws GTPException {
		List<ValidationFailure> validationFailures = new ArrayList<>();

		LOG.info("viewExportLetterofCreditEventTransactions starts");

		ExportLetterOfCreditEventList exportLetterOfCreditEventList = new ExportLetterOfCreditEventList();
		List<ExportLetterofCreditEventInquiry> exportLetterofCreditEventInquiry = null;
		// As in the master inquiry, failures here are held back and thrown together with the
		// paging failures after the list has run.
		validationFailures.addAll(validateELInformation.validateInputRequest(data, expiryDateFrom, expiryDateTo));


		if (StringUtils.isNotBlank(expiryDateFrom)) {
			data.getParameters().add(EXPIRY_DATE,
					OpenAPIUtil.convertAPIDateFormatToGeneral(expiryDateFrom, "expiryDateFrom"));
		}
		if (StringUtils.isNotBlank(expiryDateTo)) {
			data.getParameters().add("exp_date2",
					OpenAPIUtil.convertAPIDateFormatToGeneral(expiryDateTo, "expiryDateTo"));
		}

		// The event list is built from its own definition file, which yields the event-specific
		// columns read by setELTnxInquiryData.
		ListDef list = new ListDef(new ClassPathInputSource(INQUIRY_ELC_TNX_RECORDS_LISTDEF_XML));
		if (limit != null) {
			// Same rule as the master inquiry: the page size is the limit plus one.
			list.pageSize = limit + 1;
		}
		data.getParameters().add(PAGE, offset);
		list.setViewerType("JSON");
		list.setHugeMode(false);
		Object result = list.execute(data);
		JSONObject jsonObject = (JSONObject) result;
		// Total event rows across all pages, needed by both the paging check and the Meta block.
		int totalCount = jsonObject.getInt(ROWS_COUNT);
		validationFailures.addAll(OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount,
				Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));

		if (!validationFailures.isEmpty()) {
			throw new ValidationsFieldsException(validationFailures);
		}
		LOG.info("Successfully fetched Export Letter Of Credit Events List");

		// A null limit falls back to one item per page, so the page count equals the total count.
		if (limit == null)
			limit = 1;
		
		JSONArray array = jsonObject.getJSONArray("items");
		exportLetterofCreditEventInquiry = setELTnxInquiryData(array);
		exportLetterOfCreditEventList.setItems(exportLetterofCreditEventInquiry);

		Meta meta = new Meta();
		meta.setLimit(limit);
		meta.setItemCount(totalCount);

		// Same ceiling division as the master inquiry; for example 7 rows at limit 3 give 7 / 3 +
		// 1 = 3 pages.
		meta.setPageCount((totalCount % limit == 0) ? totalCount / limit : (totalCount / limit) + 1);
		exportLetterOfCreditEventList.setMeta(meta);
		return exportLetterOfCreditEventList;

	}
	/**
	 * Maps each event row to an inquiry item. It reads the same columns as the master mapper, plus
	 * the event id, sub status and release date, and takes the status from the transaction status
	 * code instead of the product status.
	 */
	private List<ExportLetterofCreditEventInquiry> setELTnxInquiryData(JSONArray array) {
		List<ExportLetterofCreditEventInquiry> exportLetterofCreditEventInquiryList = new ArrayList<>();

		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			ExportLetterofCreditEventInquiry exportLetterofCreditEventInquiry = new ExportLetterofCreditEventInquiry();
			exportLetterofCreditEventInquiry.setId(obj.getString(REF_ID));
			// The transaction id becomes the event id that callers pass to
			// getElcDetailsFromEventId.
			exportLetterofCreditEventInquiry.setEventId(obj.getString("tnx_id"));
			exportLetterofCreditEventInquiry.setEntityShortName(obj.getString("entity"));
			exportLetterofCreditEventInquiry.setEntityName(obj.getString("beneficiary_name"));
			exportLetterofCreditEventInquiry.setApplicant(obj.getString("applicant_name"));
			exportLetterofCreditEventInquiry.setBankReference(obj.getString("bo_ref_id"));
			Amount letterofCreditAmount = new Amount();
			letterofCreditAmount.setAmount(obj.getString("amt"));
			letterofCreditAmount.setCurrency(obj.getString("cur_code"));
			exportLetterofCreditEventInquiry.setLetterofCreditAmount(letterofCreditAmount);
			exportLetterofCreditEventInquiry.setIssueDate(
					ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("iss_date"))));
			exportLetterofCreditEventInquiry.setExpiryDate(
					ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString(EXPIRY_DATE))));
			// Status and sub status are copied as raw codes; only the event details response
			// decodes them through localization.
			exportLetterofCreditEventInquiry.setStatus(obj.getString("tnx_stat_code"));
			exportLetterofCreditEventInquiry.setSubStatus(obj.getString("sub_tnx_stat_code"));
			// The release timestamp goes through the same HTML decode and ISO conversion as the
			// issue and expiry dates.
			exportLetterofCreditEventInquiry.setReleaseDate(
					ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("release_dttm"))));
			exportLetterofCreditEventInquiryList.add(exportLetterofCreditEventInquiry);
		}
		return exportLetterofCreditEventInquiryList;
	}
	
	/**
	 * Loads one master letter of credit by reference and converts it to the API model. The
	 * ownership check runs only for a non-blank id; when the company does not own the reference, a
	 * business validation exception is thrown before anything is loaded.
	 */
	public ExportLetterofCreditMaster viewExportLetterofCreditMasterDetails(GTPRunData data, String id)
			throws GTPException {
		// The caller's company id is turned into a string and checked against the reference for
		// the product code used throughout this class.
		if (StringUtils.isNotBlank(id)
				&& !Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()), "EL", id, null)) {
			throw new GTPBusinessValidationException("unauthorized");
		}
		MasterExportLetterOfCreditFile masterELCFile = new MasterExportLetterOfCreditFile();
		// The file is filled from the stored master record for this reference; every helper used
		// by updateELCDetails then reads from it.
		masterELCFile.retrieveFileFromExisting(id);
		// The reference is put on the request before the response is built, because the attachment
		// lookup inside updateELCDetails is given this same data object.
		data.getParameters().add(REF_ID, id);
		return updateELCDetails(masterELCFile, data);
	}


	/**
	 * Builds the master response field by field from the loaded file. Each part comes from a
	 * shared helper that also serves event files, so a change to a helper affects both responses.
	 * The user comes from the request and supplies the language for every decoded code and
	 * formatted date.
	 */
	private ExportLetterofCreditMaster updateELCDetails(MasterExportLetterOfCreditFile masterELCFile, RunData data)
			throws GTPException {
		GTPUser user = (GTPUser) data.getUser();
		ExportLetterofCreditMaster elcMaster = new ExportLetterofCreditMaster();
		// The advise-through bank, advising bank and requested confirmation party all go through
		// setBankDetails, which fills only a name and a short name.
		elcMaster.setAdviseThroughBank(setBankDetails(masterELCFile.getAdvise_thru_bank()));
		elcMaster.setAdvisingBank(setBankDetails(masterELCFile.getAdvising_bank()));
		elcMaster.setAmount(setAmount(masterELCFile));
		elcMaster.setAmountTolerance(setTolerance(masterELCFile));
		elcMaster.setApplicant(setApplicantDetails(masterELCFile));
		// Attachments are fetched with the request data, so they depend on the ref_id parameter
		// added by the caller.
		elcMaster.setAttachments(setAtttachments(data));
		// On the master path the bank reference comes from the letter of credit record; the event
		// path takes it from the transaction file inside general details.
		elcMaster.setBankReference(masterELCFile.getExportLetterOfCredit().getBo_ref_id().getStringValue());
		elcMaster.setBeneficiary(setBeneficiary(masterELCFile));
		elcMaster.setChargeDetail(setChargeDetails(masterELCFile, user));
		// The confirmation instruction code is upper-cased, decoded for the user's language,
		// hyphenated and then mapped to the enum, so the decoded text must match an enum value
		// once hyphenated.
		elcMaster.setConfirmation(
				ExportLetterOfCreditCommon.ConfirmationEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode(user.getLanguage(), "N056",
						masterELCFile.getExportLetterOfCredit().getCfm_inst_code().getStringValue().toUpperCase()))));
		elcMaster.setId(masterELCFile.getRef_id().getStringValue());
		elcMaster.setIssueDate(ConvertTools.timestampToPatternString(
				masterELCFile.getExportLetterOfCredit().getIss_date().getValue(), user.getLanguage(), API_DATE_FORMAT));
		elcMaster.setIssuingBank(setIssuingBankDetails(masterELCFile));
		elcMaster.setLcDetails(setLCDetails(masterELCFile, user.getLanguage()));
		elcMaster.setLcType(setLcTypes(masterELCFile));
		elcMaster.setLicense(setLicenseDetails(masterELCFile));
		elcMaster.setNarrative(setNarrativeDetails(masterELCFile));
		// Other information comes from the sender-to-receiver narrative as a string value; the
		// event path reads the same narrative with getValue.
		elcMaster.setOtherInformation(masterELCFile.getNarrative_sender_to_receiver().getText().getStringValue());
		elcMaster.setPaymentDetails(setPaymentDetails(masterELCFile, user.getLanguage()));
		elcMaster.setRequestedConfirmationParty(setBankDetails(masterELCFile.getRequested_confirmation_party()));
		// The requested confirmation party flag is hyphenated and mapped to the role enum
		// directly, without localization decoding.
		elcMaster.setRequestedConfirmationPartyRole(ExportLetterOfCreditCommon.RequestedConfirmationPartyRoleEnum.fromValue(OpenAPIUtil
				.addHyphen(masterELCFile.getExportLetterOfCredit().getReq_conf_party_flag().getStringValue())));
		elcMaster.setShipment(setShipmentDetails(masterELCFile, user.getLanguage()));
		// The master response status is fixed text and does not depend on any value in the file.
		elcMaster.setStatus("Acknowledged");

		return elcMaster;
	}

	/**
	 * Builds the applicant for either file type. The fourth address line comes from the applicant
	 * country on master files but from the fourth address line on transaction files. The applicant
	 * reference is HTML-encoded, while the name, contact number and email are copied as they are.
	 */
	private Applicant setApplicantDetails(ProductFile productFile) {
		Applicant applicant = new Applicant();	
		
		// Each file type gets its own branch because the two classes share no accessor for the
		// letter of credit record in this code.
		if (productFile instanceof MasterExportLetterOfCreditFile) {
            MasterExportLetterOfCreditFile masterELCFile = (MasterExportLetterOfCreditFile) productFile;
			applicant.setName(masterELCFile.getExportLetterOfCredit().getApplicant_name().getStringValue());
			applicant.setAddress(setAddress(masterELCFile.getExportLetterOfCredit().getApplicant_address_line_1().getStringValue(),
					masterELCFile.getExportLetterOfCredit().getApplicant_address_line_2().getStringValue(),
					masterELCFile.getExportLetterOfCredit().getApplicant_dom().getStringValue(),
					masterELCFile.getExportLetterOfCredit().getApplicant_country().getStringValue()));
			applicant.setApplicantReference(SecurityUtils
					.encodeHTML(masterELCFile.getExportLetterOfCredit().getApplicant_reference().getStringValue()));
			applicant.setContactNumber(
					masterELCFile.getExportLetterOfCredit().getApplicant_contact_number().getStringValue());
			applicant.setEmail(masterELCFile.getExportLetterOfCredit().getApplicant_email().getStringValue());
		}
		// For any other ProductFile neither branch runs, and an empty Applicant is returned.
		if (productFile instanceof ExportLetterOfCreditFile) {
            ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) productFile;
			applicant.setName(elcFile.getExportLetterOfCredit().getApplicant_name().getStringValue());
			applicant.setAddress(setAddress(elcFile.getExportLetterOfCredit().getApplicant_address_line_1().getStringValue(),
					elcFile.getExportLetterOfCredit().getApplicant_address_line_2().getStringValue(),
					elcFile.getExportLetterOfCredit().getApplicant_dom().getStringValue(),
					elcFile.getExportLetterOfCredit().getApplicant_address_line_4().getStringValue()));
			applicant.setApplicantReference(SecurityUtils
					.encodeHTML(elcFile.getExportLetterOfCredit().getApplicant_reference().getStringValue()));
			applicant.setContactNumber(elcFile.getExportLetterOfCredit().getApplicant_contact_number().getStringValue());
			applicant.setEmail(elcFile.getExportLetterOfCredit().getApplicant_email().getStringValue());

		}
		return applicant;
	}


	

	/**
	 * Builds the beneficiary for either file type, with the same split as the applicant: master
	 * files use the country as the fourth address line, transaction files use the fourth address
	 * line. The country is also set as its own field in both cases, and the reference is
	 * HTML-encoded.
	 */
	private Beneficiary setBeneficiary(ProductFile productFile) {
		Beneficiary bene = new Beneficiary();
		if (productFile instanceof MasterExportLetterOfCreditFile) {
            MasterExportLetterOfCreditFile masterElcFile = (MasterExportLetterOfCreditFile) productFile;
			bene.setName(masterElcFile.getExportLetterOfCredit().getBeneficiary_name().getStringValue());
			bene.setEntity(masterElcFile.getExportLetterOfCredit().getBeneficiary_abbv_name().getStringValue());
			bene.setAddress(setAddress(masterElcFile.getExportLetterOfCredit().getBeneficiary_address_line_1().getStringValue(),
					masterElcFile.getExportLetterOfCredit().getBeneficiary_address_line_2().getStringValue(),
					masterElcFile.getExportLetterOfCredit().getBeneficiary_dom().getStringValue(),
					masterElcFile.getExportLetterOfCredit().getBeneficiary_country().getStringValue()));
			bene.setCountry(masterElcFile.getExportLetterOfCredit().getBeneficiary_country().getStringValue());
			bene.setReference(SecurityUtils
					.encodeHTML(masterElcFile.getExportLetterOfCredit().getBeneficiary_reference().getStringValue()));
		}
		if (productFile instanceof ExportLetterOfCreditFile) {
            ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) productFile;
			bene.setName(elcFile.getExportLetterOfCredit().getBeneficiary_name().getStringValue());
			bene.setEntity(elcFile.getExportLetterOfCredit().getBeneficiary_abbv_name().getStringValue());
			bene.setAddress(setAddress(elcFile.getExportLetterOfCredit().getBeneficiary_address_line_1().getStringValue(),
					elcFile.getExportLetterOfCredit().getBeneficiary_address_line_2().getStringValue(),
					elcFile.getExportLetterOfCredit().getBeneficiary_dom().getStringValue(),
					elcFile.getExportLetterOfCredit().getBeneficiary_address_line_4().getStringValue()));
			bene.setCountry(elcFile.getExportLetterOfCredit().getBeneficiary_country().getStringValue());
			bene.setReference(SecurityUtils
					.encodeHTML(elcFile.getExportLetterOfCredit().getBeneficiary_reference().getStringValue()));
		}
		return bene;
	}

	/**
	 * Copies the letter of credit amount and currency code as strings from either file type; any
	 * other type gives an empty Amount.
	 */
	public Amount setAmount(ProductFile productFile) {
		Amount amount = new Amount();
		if (productFile instanceof MasterExportLetterOfCreditFile) {
            MasterExportLetterOfCreditFile masterElcFile = (MasterExportLetterOfCreditFile) productFile;
			amount.setAmount(masterElcFile.getExportLetterOfCredit().getLc_amt().getStringValue());
			amount.setCurrency(masterElcFile.getExportLetterOfCredit().getLc_cur_code().getStringValue());
		}
		if (productFile instanceof ExportLetterOfCreditFile) {
            ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) productFile;
			amount.setAmount(elcFile.getExportLetterOfCredit().getLc_amt().getStringValue());
			amount.setCurrency(elcFile.getExportLetterOfCredit().getLc_cur_code().getStringValue());
		}
		return amount;
	}

	/**
	 * Copies the positive tolerance percentage into the maximum and the negative one into the
	 * minimum, as their raw values, for either file type.
	 */
	public Tolerance setTolerance(ProductFile productFile) {
		Tolerance tolerance = new Tolerance();
		if (productFile instanceof MasterExportLetterOfCreditFile) {
            MasterExportLetterOfCreditFile masterElcFile = (MasterExportLetterOfCreditFile) productFile;
			tolerance.setMaxPercentAmountTolerance(masterElcFile.getExportLetterOfCredit().getPstv_tol_pct().getValue());
			tolerance.setMinPercentAmountTolerance(masterElcFile.getExportLetterOfCredit().getNeg_tol_pct().getValue());
		}
		if (productFile instanceof ExportLetterOfCreditFile) {
            ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) productFile;
			tolerance.setMaxPercentAmountTolerance(elcFile.getExportLetterOfCredit().getPstv_tol_pct().getValue());
			tolerance.setMinPercentAmountTolerance(elcFile.getExportLetterOfCredit().getNeg_tol_pct().getValue());
		}
		return tolerance;
	}

	/**
	 * Decodes both charge-bearer codes with the same localization table in the user's language and
	 * maps each decoded text straight to its enum. No hyphenation or upper-casing is applied here,
	 * so the decoded text must already match an enum value.
	 */
	private Charge setChargeDetails(ProductFile productFile, GTPUser user) {
		Charge charge = new Charge();
		if (productFile instanceof MasterExportLetterOfCreditFile) {
            MasterExportLetterOfCreditFile masterLetterOfCreditFile = (MasterExportLetterOfCreditFile) productFile;
			// Issuance charges use the opening charge code; overseas charges below use the
			// correspondent charge code.
			charge.setIssuanceChargesPayableBy(Charge.IssuanceChargesPayableByEnum.fromValue(Localization.getDecode(
					user.getLanguage(), "N017", masterLetterOfCreditFile.getExportLetterOfCredit().getOpen_chrg_brn_by_code().getStringValue())));
			charge.setOverseasChargesPayableBy(Charge.OverseasChargesPayableByEnum.fromValue(Localization.getDecode(
					user.getLanguage(), "N017", masterLetterOfCreditFile.getExportLetterOfCredit().getCorr_chrg_brn_by_code().getStringValue())));

		}
		if (productFile instanceof ExportLetterOfCreditFile) {
            ExportLetterOfCreditFile letterOfCreditFile = (ExportLetterOfCreditFile) productFile;
			charge.setIssuanceChargesPayableBy(Charge.IssuanceChargesPayableByEnum.fromValue(Localization.getDecode(
					user.getLanguage(), "N017", letterOfCreditFile.getExportLetterOfCredit().getOpen_chrg_brn_by_code().getStringValue())));
			charge.setOverseasChargesPayableBy(Charge.OverseasChargesPayableByEnum.fromValue(Localization.getDecode(
					user.getLanguage(), "N017", letterOfCreditFile.getExportLetterOfCredit().getCorr_chrg_brn_by_code().getStringValue())));
	

		}
		return charge;
	}

	/**
	 * Wraps the file's issuing bank details, built by setBankDetails, together with a reference
	 * taken from the letter of credit record's applicant reference field.
	 */
	private IssuingBank setIssuingBankDetails(ProductFile productFile) {
		IssuingBank issuingBank = new IssuingBank();
		if (productFile instanceof MasterExportLetterOfCreditFile) {
            MasterExportLetterOfCreditFile masterElcFile = (MasterExportLetterOfCreditFile) productFile;
			issuingBank.setBank(setBankDetails(masterElcFile.getIssuing_bank()));
			issuingBank.setIssuersReference(masterElcFile.getExportLetterOfCredit().getApplicant_reference().getStringValue());
		}
		if (productFile instanceof ExportLetterOfCreditFile) {
            ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) productFile;
			issuingBank.setBank(setBankDetails(elcFile.getIssuing_bank()));
			issuingBank.setIssuersReference(elcFile.getExportLetterOfCredit().getApplicant_reference().getStringValue());
		}
		return issuingBank;
	}

	/**
	 * Decodes the applicable rules code for the given language, hyphenates it and maps it to the
	 * rule id enum; the free-text rules narrative is copied as it is.
	 */
	private ApplicableRule setApplicableRules(ProductFile productFile, String language) {
		ApplicableRule rules = new ApplicableRule();
		if (productFile instanceof MasterExportLetterOfCreditFile) {
            MasterExportLetterOfCreditFile masterElcFile = (MasterExportLetterOfCreditFile) productFile;
			// The decode, hyphenate and enum steps run in that order, the same steps used for the
			// confirmation and credit-available-by values.
			rules.setId(ApplicableRule.IdEnum.fromValue(OpenAPIUtil
					.addHyphen(Localization.getDecode(language, "N065", masterElcFile.getExportLetterOfCredit().getApplicable_rules().getStringValue()))));
			rules.setNarrative(masterElcFile.getExportLetterOfCredit().getApplicable_rules_text().getStringValue());
		}
		if (productFile instanceof ExportLetterOfCreditFile) {
            ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) productFile;
			rules.setId(ApplicableRule.IdEnum.fromValue(OpenAPIUtil
					.addHyphen(Localization.getDecode(language, "N065", elcFile.getExportLetterOfCredit().getApplicable_rules().getStringValue()))));
			rules.setNarrative(elcFile.getExportLetterOfCredit().getApplicable_rules_text().getStringValue());

		}
		return rules;
	}

	/**
	 * Gathers the applicable rule, expiry date, expiry place and issue method. The expiry date is
	 * formatted with the API date pattern, and the decoded issue method is upper-cased before the
	 * enum lookup.
	 */
	private LcDetails setLCDetails(ProductFile productFile, String language) {
		LcDetails lcDetails = new LcDetails();
		if (productFile instanceof MasterExportLetterOfCreditFile) {
            MasterExportLetterOfCreditFile masterElcFile = (MasterExportLetterOfCreditFile) productFile;
			lcDetails.setApplicableRule(setApplicableRules(masterElcFile, language));
			lcDetails.setExpiryDate(ConvertTools.timestampToPatternString(
					masterElcFile.getExportLetterOfCredit().getExp_date().getValue(), language, API_DATE_FORMAT));
			lcDetails.setExpiryPlace(masterElcFile.getExportLetterOfCredit().getExpiry_place().getStringValue());
			// Here the decoded text is upper-cased after decoding, whereas the confirmation code
			// is upper-cased before decoding.
			lcDetails.setIssueBy(LcDetails.IssueByEnum.fromValue(
					Localization.getDecode(language, "N018", masterElcFile.getExportLetterOfCredit().getAdv_send_mode().getStringValue()).toUpperCase()));
		}
		if (productFile instanceof ExportLetterOfCreditFile) {
            ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) productFile;
			lcDetails.setApplicableRule(setApplicableRules(elcFile, language));
			lcDetails.setExpiryDate(ConvertTools.timestampToPatternString(
					elcFile.getExportLetterOfCredit().getExp_date().getValue(), language, API_DATE_FORMAT));
			lcDetails.setExpiryPlace(elcFile.getExportLetterOfCredit().getExpiry_place().getStringValue());
			lcDetails.setIssueBy(LcDetails.IssueByEnum
					.fromValue(Localization.getDecode(language, "N018", elcFile.getExportLetterOfCredit().getAdv_send_mode().getStringValue()).toUpperCase()));

		}
		return lcDetails;
	}

	/**
	 * Derives the revolving and transferable flags. Both start true and are cleared only when the
	 * stored flag is exactly "Y"; for example flags "Y" and "N" give revolving false and
	 * transferable true.
	 */
	private LcTypes setLcTypes(ProductFile productFile) {
		LcTypes lcTypes = new LcTypes();
		// The defaults apply to each file type that matches; for any other type the LcTypes object
		// is returned without either flag set.
		boolean revolving =true;
		boolean transferable =true;
		if (productFile instanceof MasterExportLetterOfCreditFile) {
            MasterExportLetterOfCreditFile masterElcFile = (MasterExportLetterOfCreditFile) productFile;
			// The comparison is exact and case-sensitive, so "y" or an empty value leaves the flag
			// true.
			if(masterElcFile.getExportLetterOfCredit().getIrv_flag().getStringValue().equals("Y"))
				revolving = false;
			if(masterElcFile.getExportLetterOfCredit().getNtrf_flag().getStringValue().equals("Y"))
				transferable = false;
			
			lcTypes.setRevolving(revolving);
			lcTypes.setTransferable(transferable);
		}
		if (productFile instanceof ExportLetterOfCreditFile) {
            ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) productFile;
			if(elcFile.getExportLetterOfCredit().getIrv_flag().getStringValue().equals("Y"))
				revolving = false;
			if(elcFile.getExportLetterOfCredit().getNtrf_flag().getStringValue().equals("Y"))
				transferable = false;
			
			lcTypes.setRevolving(revolving);
			lcTypes.setTransferable(transferable);
		}
		return lcTypes;
	}

	/**
	 * Lists each linked license with its reference and allocated amount, in the order the file
	 * returns them. Master and transaction files hold different link classes, so each branch loops
	 * over its own type.
	 */
	private LicenseDetails setLicenseDetails(ProductFile productFile) {
		LicenseDetails licenseDetails = new LicenseDetails();
		if (productFile instanceof MasterExportLetterOfCreditFile) {
            MasterExportLetterOfCreditFile masterElcFile = (MasterExportLetterOfCreditFile) productFile;
			List<License> licenses = new ArrayList<>();
			List<MasterProductLicenseLink> ls = masterElcFile.getListOfLicenses();
			for (MasterProductLicenseLink lsLink : ls) {
				License license = new License();
				license.setLicenseId(lsLink.getRef_id().getStringValue());
				license.setAllocatedAmount(lsLink.getLs_allocated_amt().getStringValue());
				licenses.add(license);
			}
			licenseDetails.setItems(licenses);
		}
		if (productFile instanceof ExportLetterOfCreditFile) {
            ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) productFile;
			List<License> licenses = new ArrayList<>();
			List<ProductLicenseLink> ls = elcFile.getListOfLicenses();
			for (ProductLicenseLink lsLink : ls) {
				License license = new License();
				license.setLicenseId(lsLink.getRef_id().getStringValue());
				license.setAllocatedAmount(lsLink.getLs_allocated_amt().getStringValue());
				licenses.add(license);
			}
			licenseDetails.setItems(licenses);
			// This early return gives the same result as the final return below.
			return licenseDetails;

		}
		return licenseDetails;
	}

	/**
	 * Fills the narrative sections. Most multi-line texts are split into lists by
	 * OpenAPIUtil.getDataList, while the additional amount and the presentation period narrative
	 * stay single strings. The presentation period also carries the number of days from the letter
	 * of credit record.
	 */
	private Narrative setNarrativeDetails(ProductFile productFile) {
		Narrative narrative = new Narrative();
		if (productFile instanceof MasterExportLetterOfCreditFile) {
            MasterExportLetterOfCreditFile masterElcFile = (MasterExportLetterOfCreditFile) productFile;
			narrative.setAdditionalAmount(masterElcFile.getNarrative_additional_amount().getText().getValue());
			narrative.setAdditionalConditions(OpenAPIUtil
					.getDataList(masterElcFile.getNarrative_additional_instructions().getText().getValue()));
			narrative.setDocumentsRequired(
					OpenAPIUtil.getDataList(masterElcFile.getNarrative_documents_required().getText().getValue()));
			narrative.setGoodsDescription(OpenAPIUtil.getDataList(masterElcFile.getNarrative_goods().getText().getValue()));
			narrative.setPresentationPeriod(new PresentationPeriod()
					.presentationPeriodNarrative(masterElcFile.getNarrative_period_presentation().getText().getValue())
					.presentationDays(masterElcFile.getExportLetterOfCredit().getPeriod_presentation_days().getValue()));
			narrative.setSpecialPaymentConditionsForBeneficiary(OpenAPIUtil
					.getDataList(masterElcFile.getNarrative_special_beneficiary().getText().getValue()));
			narrative.setPaymentInstructions(
					OpenAPIUtil.getDataList(masterElcFile.getNarrative_payment_instructions().getText().getValue()));

		}
		if (productFile instanceof ExportLetterOfCreditFile) {
            ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) productFile;
			narrative.setAdditionalAmount(elcFile.getNarrative_additional_amount().getText().getValue());
			narrative.setAdditionalConditions(OpenAPIUtil
					.getDataList(elcFile.getNarrative_additional_instructions().getText().getValue()));
			narrative.setDocumentsRequired(
					OpenAPIUtil.getDataList(elcFile.getNarrative_documents_required().getText().getValue()));
			narrative.setGoodsDescription(OpenAPIUtil.getDataList(elcFile.getNarrative_goods().getText().getValue()));
			narrative.setPresentationPeriod(new PresentationPeriod()
					.presentationPeriodNarrative(elcFile.getNarrative_period_presentation().getText().getValue())
					.presentationDays(elcFile.getExportLetterOfCredit().getPeriod_presentation_days().getValue()));
			narrative.setSpecialPaymentConditionsForBeneficiary(OpenAPIUtil
					.getDataList(elcFile.getNarrative_special_beneficiary().getText().getValue()));
			// Only transaction files supply the free-format text as other information; master
			// narratives leave this field unset.
			narrative.setOtherInformation(elcFile.getFree_format_text().getText().getValue());
			narrative.setPaymentInstructions(
					OpenAPIUtil.getDataList(elcFile.getNarrative_payment_instructions().getText().getValue()));
		}
		return narrative;
	}
	
	/**
	 * Builds the payment section from two banks on the file: the drawee bank gives the draft bank
	 * name and the first address, and the credit-available-with bank gives the bank name and the
	 * bank address. The draft terms are copied as they are, and the credit-available-by code is
	 * decoded, hyphenated and mapped to its enum.
	 */
	private PaymentDetails setPaymentDetails(ProductFile productFile, String language) {
		PaymentDetails payDetails = new PaymentDetails();
		if (productFile instanceof MasterExportLetterOfCreditFile) {
            MasterExportLetterOfCreditFile masterElcFile = (MasterExportLetterOfCreditFile) productFile;
			payDetails.setAddress(setAddress(masterElcFile.getDrawee_details_bank().getAddress_line_1().getStringValue(),
					masterElcFile.getDrawee_details_bank().getAddress_line_2().getStringValue(),
					masterElcFile.getDrawee_details_bank().getDom().getStringValue(),
					masterElcFile.getDrawee_details_bank().getAddress_line_4().getStringValue()));
			payDetails.setBankAddress(setAddress(masterElcFile.getCredit_available_with_bank().getAddress_line_1().getStringValue(),
					masterElcFile.getCredit_available_with_bank().getAddress_line_2().getStringValue(),
					masterElcFile.getCredit_available_with_bank().getDom().getStringValue(),
					masterElcFile.getCredit_available_with_bank().getAddress_line_4().getStringValue()));
			payDetails.setBankName(masterElcFile.getCredit_available_with_bank().getName().getStringValue());
			// The code is decoded in the requested language, and the hyphenated result must match
			// a value of the enum.
			payDetails.setCreditAvailableBy(PaymentDetails.CreditAvailableByEnum
					.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode(language, "N053", masterElcFile.getExportLetterOfCredit().getCr_avl_by_code().getStringValue()))));
			payDetails.setDraftDetails(masterElcFile.getExportLetterOfCredit().getDraft_term().getStringValue());
			payDetails.setDraftsDrawnOnBank(masterElcFile.getDrawee_details_bank().getName().getStringValue());

		}
		if (productFile instanceof ExportLetterOfCreditFile) {
            ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) productFile;
			payDetails.setAddress(setAddress(elcFile.getDrawee_details_bank().getAddress_line_1().getStringValue(),
					elcFile.getDrawee_details_bank().getAddress_line_2().getStringValue(),
					elcFile.getDrawee_details_bank().getDom().getStringValue(),
					elcFile.getDrawee_details_bank().getAddress_line_4().getStringValue()));
			payDetails.setBankAddress(setAddress(elcFile.getCredit_available_with_bank().getAddress_line_1().getStringValue(),
					elcFile.getCredit_available_with_bank().getAddress_line_2().getStringValue(),
					elcFile.getCredit_available_with_bank().getDom().getStringValue(),
					elcFile.getCredit_available_with_bank().getAddress_line_4().getStringValue()));
			payDetails.setBankName(elcFile.getCredit_available_with_bank().getName().getStringValue());
			payDetails.setCreditAvailableBy(PaymentDetails.CreditAvailableByEnum
					.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode(language, "N053", elcFile.getExportLetterOfCredit().getCr_avl_by_code().getStringValue()))));
			payDetails.setDraftDetails(elcFile.getExportLetterOfCredit().getDraft_term().getStringValue());
			payDetails.setDraftsDrawnOnBank(elcFile.getDrawee_details_bank().getName().getStringValue());

		}
		return payDetails;
	}

	
	/**
	 * Copies the shipment places and formats the last shipment date. Partial shipment is
	 * upper-cased and has its whitespace removed before the enum lookup, while transhipment is
	 * mapped from its raw stored value.
	 */
	private Shipment setShipmentDetails(ProductFile productFile, String strLanguage) {
		Shipment shipment = new Shipment();
		if (productFile instanceof MasterExportLetterOfCreditFile) {
            MasterExportLetterOfCreditFile masterElcFile = (MasterExportLetterOfCreditFile) productFile;
			shipment.setFrom(masterElcFile.getExportLetterOfCredit().getShip_from().getStringValue());
			shipment.setPortofLoading(masterElcFile.getExportLetterOfCredit().getShip_loading().getStringValue());
			shipment.setPortofDischarge(masterElcFile.getExportLetterOfCredit().getShip_discharge().getStringValue());
			shipment.setTo(masterElcFile.getExportLetterOfCredit().getShip_to().getStringValue());
			shipment.setIncoPlace(masterElcFile.getExportLetterOfCredit().getInco_place().getStringValue());
			shipment.setDate(ConvertTools.timestampToPatternString(
					masterElcFile.getExportLetterOfCredit().getLast_ship_date().getValue(), strLanguage, API_DATE_FORMAT));
			// The order matters: upper-casing happens before whitespace removal, and both happen
			// before fromValue.
			shipment.setPartialShipment(Shipment.PartialShipmentEnum
					.fromValue(OpenAPIUtil.removeWhiteSpace(masterElcFile.getExportLetterOfCredit().getPart_ship_detl().getStringValue().toUpperCase())));
			// No transformation is applied to the transhipment value, so the stored text itself
			// must be a valid enum value.
			shipment.setTranshipment(Shipment.TranshipmentEnum.fromValue(masterElcFile.getExportLetterOfCredit().getTran_ship_detl().getStringValue()));
			// Incoterms are decoded only when present; a blank term leaves the field unset instead
			// of sending an empty code to localization.
			if (StringUtils.isNotBlank(masterElcFile.getExportLetterOfCredit().getInco_term().getValue()))
				shipment.setIncoTerms(Localization.getDecode(strLanguage, "N056", masterElcFile.getExportLetterOfCredit().getInco_term().getValue()).toUpperCase());
			shipment.setPeriod(masterElcFile.getNarrative_shipment_period().getText().getStringValue());

		}
		if (productFile instanceof ExportLetterOfCreditFile) {
            ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) productFile;
			shipment.setFrom(elcFile.getExportLetterOfCredit().getShip_from().getStringValue());
			shipment.setPortofLoading(elcFile.getExportLetterOfCredit().getShip_loading().getStringValue());
			shipment.setPortofDischarge(elcFile.getExportLetterOfCredit().getShip_discharge().getStringValue());
			shipment.setTo(elcFile.getExportLetterOfCredit().getShip_to().getStringValue());
			shipment.setIncoPlace(elcFile.getExportLetterOfCredit().getInco_place().getStringValue());
			shipment.setDate(ConvertTools.timestampToPatternString(
					elcFile.getExportLetterOfCredit().getLast_ship_date().getValue(), strLanguage, API_DATE_FORMAT));
			shipment.setPartialShipment(Shipment.PartialShipmentEnum
					.fromValue(OpenAPIUtil.removeWhiteSpace(elcFile.getExportLetterOfCredit().getPart_ship_detl().getStringValue().toUpperCase())));
			shipment.setTranshipment(Shipment.TranshipmentEnum.fromValue(elcFile.getExportLetterOfCredit().getTran_ship_detl().getStringValue()));
			if (StringUtils.isNotBlank(elcFile.getExportLetterOfCredit().getInco_term().getValue())) {
				shipment.setIncoTerms(Localization.getDecode(strLanguage, "N056", elcFile.getExportLetterOfCredit().getInco_term().getValue())
						.toUpperCase());
			}
			shipment.setPeriod(elcFile.getNarrative_shipment_period().getText().getStringValue());
		}
		return shipment;
	}
	
	/**
	 * Copies the name and short name from either a master bank or a transaction bank element; any
	 * other element, including null, gives an empty Bank.
	 */
	public Bank setBankDetails(ElementProduct product) {
		Bank bank = new Bank();
		if (product instanceof MasterBank) {
            MasterBank masterBank = (MasterBank) product;
			bank.setName(masterBank.getName().getStringValue());
			bank.setShortName(masterBank.getAbbv_name().getStringValue());

		}
		// The fully qualified name is needed because the API model also has a class named Bank,
		// imported in this file.
		if (product instanceof com.oblatro.portal.product.common.Bank) {
            com.oblatro.portal.product.common.Bank elcbank = (com.oblatro.portal.product.common.Bank) product;
			bank.setName(elcbank.getName().getStringValue());
			bank.setShortName(elcbank.getAbbv_name().getStringValue());

		}
		return bank;
	}
	/**
	 * HTML-encodes each of the four lines independently and keeps their order, so callers decide
	 * which source value goes into which line.
	 */
	public Address setAddress(String addressLine1, String addressLine2, String addressLine3, String addressLine4) {
		Address address = new Address();
		address.setLine1(SecurityUtils.encodeHTML(addressLine1));
		address.setLine2(SecurityUtils.encodeHTML(addressLine2));
		address.setLine3(SecurityUtils.encodeHTML(addressLine3));
		address.setLine4(SecurityUtils.encodeHTML(addressLine4));
		return address;
	}
	/**
	 * Builds the attachment id list from the document metadata returned for this request, keeping
	 * the order in which the document service lists them. An empty document list gives an empty id
	 * list.
	 */
	public Attachments setAtttachments(RunData data) throws GTPException {
		
		Attachments attachment = new Attachments();
		DocumentList list = fileService.getFileMetaDataList(data);
		List<Documents> docList = list.getItems();
		
		List<String> docIds = new ArrayList<>();
		// Only the document ids are kept; the other metadata on each document is dropped.
		for (Documents doc : docList) {
			docIds.add(doc.getDocId());
		}
		
		attachment.setDocId(docIds);

		return attachment;
	}

	/**
	 * Builds the event response with the same helpers as the master response, adding general
	 * details for the transaction. It differs from the master path in reading other information
	 * with getValue and in taking ids and statuses from the transaction file.
	 */
	private ExportLetterOfCreditEvent getTransactionDetails(TransactionProductFile file, GTPRunData data) throws GTPException {
        // The cast requires the factory result for this product code to be an
        // ExportLetterOfCreditFile; any other type fails here with a ClassCastException.
        ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) file;
		GTPUser user = (GTPUser) data.getUser();
		ExportLetterOfCreditEvent eventFile = new ExportLetterOfCreditEvent();
		eventFile.setAdviseThroughBank(setBankDetails(elcFile.getAdvise_thru_bank()));
		eventFile.setAdvisingBank(setBankDetails(elcFile.getAdvising_bank()));
		eventFile.setAmount(setAmount(elcFile));
		eventFile.setAmountTolerance(setTolerance(elcFile));
		eventFile.setApplicant(setApplicantDetails(elcFile));
		// Relies on the ref_id parameter put on the request by getElcDetailsFromEventId before
		// this method runs.
		eventFile.setAttachments(setAtttachments(data));
		eventFile.setBeneficiary(setBeneficiary(elcFile));
		eventFile.setChargeDetail(setChargeDetails(elcFile, user));
		eventFile.setConfirmation(ExportLetterOfCreditCommon.ConfirmationEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode(user.getLanguage(), "N056",
				elcFile.getExportLetterOfCredit().getCfm_inst_code().getStringValue().toUpperCase()))));
		// General details are the only part of the event response that master responses lack; they
		// carry the event id and the decoded statuses.
		eventFile.setGeneralDetails(setGeneralDetails(elcFile, user.getLanguage()));
		eventFile.setIssuingBank(setIssuingBankDetails(elcFile));
		eventFile.setLcDetails(setLCDetails(elcFile, user.getLanguage()));
		eventFile.setLcType(setLcTypes(elcFile));
		eventFile.setLicense(setLicenseDetails(elcFile));
		eventFile.setNarrative(setNarrativeDetails(elcFile));
		eventFile.setOtherInformation(elcFile.getNarrative_sender_to_receiver().getText().getValue());
		eventFile.setPaymentDetails(setPaymentDetails(elcFile, user.getLanguage()));
		eventFile.setRequestedConfirmationParty(setBankDetails(elcFile.getRequested_confirmation_party()));
		eventFile.setRequestedConfirmationPartyRole(ExportLetterOfCreditCommon.RequestedConfirmationPartyRoleEnum.fromValue(OpenAPIUtil
				.addHyphen(elcFile.getExportLetterOfCredit().getReq_conf_party_flag().getStringValue())));
		eventFile.setShipment(setShipmentDetails(elcFile, user.getLanguage()));
		return eventFile;
	}

	/**
	 * Collects the identifiers, dates and decoded statuses of the transaction. The status and sub
	 * status are each decoded with their own localization table and have their whitespace removed,
	 * and both dates use the API date pattern.
	 */
	private GeneralDetailsEvent setGeneralDetails(ProductFile file, String language) {
		GeneralDetailsEvent generalDetails = new GeneralDetailsEvent();
        ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) file;
		generalDetails.setBankReference(elcFile.getBo_ref_id().getStringValue());
		generalDetails.setEventId(elcFile.getTnx_id().getStringValue());
		generalDetails.setId(elcFile.getRef_id().getStringValue());
		generalDetails.setIssueDate(ConvertTools.timestampToPatternString(elcFile.getExportLetterOfCredit().getIss_date().getValue(), language,
				API_DATE_FORMAT));
		generalDetails.setReleaseDate(ConvertTools.timestampToPatternString(
				elcFile.getExportLetterOfCredit().getRelease_dttm().getValue(), language, API_DATE_FORMAT));
		generalDetails.setStatus(
				OpenAPIUtil.removeWhiteSpace(Localization.getDecode(language, "N004", elcFile.getTnx_stat_code().getStringValue())));
		generalDetails.setSubStatus(OpenAPIUtil
				.removeWhiteSpace(Localization.getDecode(language, "N015", elcFile.getSub_tnx_stat_code().getStringValue())));
		return generalDetails;
	}
	
	/**
	 * Loads one event by its transaction id. Permission and id-format problems are collected, the
	 * reference is derived from the event id, and a failed ownership check throws at once, before
	 * the collected failures are raised. Only after all checks pass is the reference put on the
	 * request and the transaction file loaded.
	 */
	public ExportLetterOfCreditEvent getElcDetailsFromEventId(GTPRunData data, String eventId) throws GTPException {
		List<ValidationFailure> vf = new ArrayList<>();

		// A missing access permission is recorded as a failure, not thrown, so an invalid id
		// format can be reported in the same exception.
		if (!OpenAPIUtil.validPermission("el_access", data)) {
			vf.addAll(OpenAPIUtil.addFailureDetails("UNAUTHORISED_ACTION", EVENT_ID, eventId, vf, null));
		}
		
		if (!OpenAPIUtil.isValidTransactionId(eventId)) {
			vf.addAll(OpenAPIUtil.addFailureDetails("INVALID_EVENT_ID", EVENT_ID, eventId, vf, null));
		}
		// The reference is derived even when the id was already found invalid; when it comes back
		// blank the ownership check below is skipped.
		String refId = Utils.getRefIdfromTnxId(eventId, "EL");

		// An unauthorised reference ends the call with a business validation exception, so any
		// collected field failures are not reported in that case.
		if (StringUtils.isNotBlank(refId)
				&& !Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()), "EL", refId, null)) {
			throw new GTPBusinessValidationException("unauthorized");

		}
		
		// Permission and format failures are raised together here, once the ownership check has
		// passed or been skipped.
		if (!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);
		}
		// The attachment lookup inside getTransactionDetails is given this same data object, so
		// the reference must be on it first.
		data.getParameters().add(REF_ID, refId);

		// The factory builds an empty transaction file for the product code, and
		// retrieveFileFromTnx then fills it for this reference and event.
		TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile("EL");
		tnxFile.retrieveFileFromTnx(refId, eventId);
		// The loaded file is handed to getTransactionDetails, which casts it to the export letter
		// of credit transaction type and builds the event response.
		return getTransactionDetails(tnxFile, data);
	}
}
