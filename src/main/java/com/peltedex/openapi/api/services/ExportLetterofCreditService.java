/*
 * Serves the export letter of credit API: it lists master records and events through list
 * definitions, builds detail views from stored master or transaction files, deletes drafts, and
 * files remittance letters and assignments. Read paths map stored files into API models through
 * shared set* helpers. Each helper accepts either a master file or a transaction file and branches
 * on instanceof. Write paths validate the request, build an el_tnx_record XML string from a
 * request object plus hand-built tags, put it on the request under transactiondata, and then make
 * the portlet submit or save. The GTPRunData argument is the shared state: parameters are added to
 * it before each list, action or portlet call, and template temps such as REST_API_MESSAGE are
 * read back from it afterwards.
 */
package com.peltedex.openapi.api.services;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.peltedex.openapi.api.exportletterofcredit.validation.ValidateELInformation;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.MessageResponse;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.exportletterofcredit.Address;
import com.peltedex.openapi.model.exportletterofcredit.Amount;
import com.peltedex.openapi.model.exportletterofcredit.ApplicableRule;
import com.peltedex.openapi.model.exportletterofcredit.Applicant;
import com.peltedex.openapi.model.exportletterofcredit.Attachments;
import com.peltedex.openapi.model.exportletterofcredit.Bank;
import com.peltedex.openapi.model.exportletterofcredit.Beneficiary;
import com.peltedex.openapi.model.exportletterofcredit.Charge;
import com.peltedex.openapi.model.exportletterofcredit.ConfigurationList;
import com.peltedex.openapi.model.exportletterofcredit.DeleteDraftResponse;
import com.peltedex.openapi.model.exportletterofcredit.Document;
import com.peltedex.openapi.model.exportletterofcredit.ELCAssignment;
import com.peltedex.openapi.model.exportletterofcredit.ELCAssignmentResponse;
import com.peltedex.openapi.model.exportletterofcredit.ELCRemittanceLetter;
import com.peltedex.openapi.model.exportletterofcredit.ELCRemittanceLetterResponse;
import com.peltedex.openapi.model.exportletterofcredit.ELCRemittanceLetterTransactionRequest;
import com.peltedex.openapi.model.exportletterofcredit.ExportLetterOfCreditCommon;
import com.peltedex.openapi.model.exportletterofcredit.ExportLetterOfCreditEvent;
import com.peltedex.openapi.model.exportletterofcredit.ExportLetterOfCreditEventList;
import com.peltedex.openapi.model.exportletterofcredit.ExportLetterOfCreditMasterList;
import com.peltedex.openapi.model.exportletterofcredit.ExportLetterOfCreditTransactionRequest;
import com.peltedex.openapi.model.exportletterofcredit.ExportLetterofCreditEventInquiry;
import com.peltedex.openapi.model.exportletterofcredit.ExportLetterofCreditMaster;
import com.peltedex.openapi.model.exportletterofcredit.ExportLetterofCreditMasterInquiry;
import com.peltedex.openapi.model.exportletterofcredit.GeneralDetailsEvent;
import com.peltedex.openapi.model.exportletterofcredit.IssuingBank;
import com.peltedex.openapi.model.exportletterofcredit.LcDetails;
import com.peltedex.openapi.model.exportletterofcredit.LcTypes;
import com.peltedex.openapi.model.exportletterofcredit.License;
import com.peltedex.openapi.model.exportletterofcredit.LicenseDetails;
import com.peltedex.openapi.model.exportletterofcredit.Narrative;
import com.peltedex.openapi.model.exportletterofcredit.PaymentDetails;
import com.peltedex.openapi.model.exportletterofcredit.PresentationPeriod;
import com.peltedex.openapi.model.exportletterofcredit.SaveELCRemittanceLetter;
import com.peltedex.openapi.model.exportletterofcredit.SaveELCRemittanceLetterResponse;
import com.peltedex.openapi.model.exportletterofcredit.Shipment;
import com.peltedex.openapi.model.exportletterofcredit.Tolerance;
import com.peltedex.openapi.model.files.DocumentList;
import com.peltedex.openapi.model.files.Documents;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.util.ElementProduct;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCreditFile;
import com.oblatro.portal.product.el.portlets.ExportLetterOfCreditPortlet;
import com.oblatro.portal.product.ls.common.MasterLicenseProductFile;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.modules.ActionLoader;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring-managed bean. The request-specific data each method works on arrives in the GTPRunData
 * argument, while the injected collaborators below are shared across calls.
 */
@Service
public class ExportLetterofCreditService {

	/**
	 * Supplies the input checks: date range, sort column mapping, ref-id existence, permission and
	 * remittance rules. The failure lists it returns are thrown as ValidationsFieldsException
	 * before any list query or portlet call.
	 */
	@Autowired
	ValidateELInformation validateELInformation;

	/**
	 * Used only by setAtttachments, which lists the document metadata for the current request and
	 * keeps their ids.
	 */
	@Autowired
	DocumentService fileService;

	/**
	 * Resolves the action name for "RunDelete", which deleteDraftExportLetterofCredit then
	 * executes through Turbine's ActionLoader.
	 */
	@Autowired
	AjaxActionProvider ajaxActionProvider;

	/**
	 * Supplies the run data handed to insertUUIDForEventId after a submission. This is a separate
	 * object from the GTPRunData passed into each method.
	 */
	@Autowired
	OpenApiRunData openAPIRunData;

	private static final Logger LOG = LoggerFactory.getLogger(ExportLetterofCreditService.class);
	/**
	 * Request parameter that receives the caller's offset just before a list definition is
	 * executed.
	 */
	private static final String PAGE = "page";
	/**
	 * Key in the list definition's JSON result that holds the total row count. That count drives
	 * the limit/offset checks and the page metadata.
	 */
	private static final String ROWS_COUNT = "numRows";
	/**
	 * Class-path list definitions: the first lists master records and the second lists transaction
	 * (event) records.
	 */
	private static final String INQUIRY_ELC_TRANSACTIONS_LIST_LISTDEF_XML = "trade/listdef/customer/EL/inquiryELTransactions.xml";
	private static final String INQUIRY_ELC_TNX_RECORDS_LISTDEF_XML = "trade/listdef/customer/EL/inquiryELTnxRecords.xml";
	/**
	 * Pattern used for every date this class formats for the API, and for today's date when a bank
	 * date is stamped on a new transaction.
	 */
	public static final String API_DATE_FORMAT = "yyyy-MM-dd";
	private static final String EVENT_ID = "eventId";
	/**
	 * Keys from here down to TNX_ID name columns in list rows. REF_ID is also the default master
	 * sort and the request parameter set before detail lookups. EXPIRY_DATE is also the lower
	 * expiry filter parameter.
	 */
	private static final String REF_ID = "ref_id";
	private static final String EXPIRY_DATE = "exp_date";
	private static final String ISS_DATE = "iss_date";
	private static final String ENTITY = "entity";
	/**
	 * Flag value compared in setLcTypes and written as boe_flag.
	 * fetchELCRemmitanceDetailsUsingUUID compares against it ignoring case.
	 */
	private static final String YES = "Y";
	private static final String CUR_CODE = "cur_code";
	private static final String BO_REF_ID = "bo_ref_id";
	private static final String BENEFICIARY_NAME = "beneficiary_name";
	private static final String APPLICANT = "applicant_name";
	/**
	 * Separates the display name from the code in the strings mapDocumentType returns.
	 * getDocumentTags splits on it.
	 */
	private static final String SPLIT_DELIMITER = "@@";
	private static final String AMOUNT = "amt";
	private static final String PROD_STAT_CODE = "prod_stat_code";
	private static final String TRANSACTION_STATUS = "tnx_stat_code";
	private static final String TRANSACTION_SUB_STATUS = "sub_tnx_stat_code";
	private static final String RELEASE_DATE = "release_dttm";
	private static final String TNX_ID = "tnx_id";
	/**
	 * Message key for GTPBusinessValidationException, thrown when the company does not own a
	 * reference, a permission check fails, or a delete removes nothing.
	 */
	private static final String UNAUTHORIZED = "unauthorized";
	/**
	 * Registry entry name used to obtain the portlet that performs submissions and saves.
	 */
	private static final String ELCPORTLET = "ExportLetterOfCreditPortlet";
	/**
	 * Request parameter carrying the assembled el_tnx_record XML into the portlet call.
	 */
	private static final String TRANSACTION_DATA = "transactiondata";
	/**
	 * Opening and closing tags wrapped around the converted request object and the hand-built
	 * tags.
	 */
	private static final String EL_TNX_RECORD_START = "<el_tnx_record>";
	private static final String EL_TNX_RECORD_END = "</el_tnx_record>";
	public static final String OPTION_EXISTING = "EXISTING";
	private static final String APPLICATION_DATE = "applicationDate";
	/**
	 * Permission checked against the transaction's entity and the user's company before a draft
	 * may be deleted.
	 */
	private static final String EL_SAVE_PERMISSION = "el_save";

	/**
	 * Lists master records. It validates the filters, maps the sort column, converts the expiry
	 * bounds, runs the master list definition as JSON, checks limit and offset against the
	 * returned total, and wraps the mapped items with page metadata.
	 */
	public ExportLetterOfCreditMasterList viewExportLetterofCreditMasterTransactions(GTPRunData data,
			String expiryDateFrom, String expiryDateTo, Integer limit, Integer offset) throws GTPException {

		List<ValidationFailure> validationFailures = new ArrayList<>();
		LOG.info("viewExportLetterofCreditMasterTransactions starts");
		ExportLetterOfCreditMasterList exportLetterOfCreditMasterList = new ExportLetterOfCreditMasterList();
		List<ExportLetterofCreditMasterInquiry> exportLetterofCreditMasterInquiryList = null;
		// Marks this request as an openAPI JSON list inquiry before validation and the list run
		// read the parameters. The event listing does not add these three parameters.
		data.getParameters().add("channel", "openAPI");
		data.getParameters().add("action", "GetJSONData");
		data.getParameters().add("operation", "LIST_INQUIRY");
		// The true flag selects the master-listing rules; the event listing passes false. Any
		// failure stops the call before sort or date parameters are touched.
		validationFailures.addAll(validateELInformation.validateInputRequest(data, expiryDateFrom, expiryDateTo, true));
		if (!validationFailures.isEmpty()) {
			throw new ValidationsFieldsException(validationFailures);
		}

		// A blank sort falls back to ref_id. A supplied API field name is translated into its list
		// column by the validator.
		String sortColumn = data.getParameters().getString("sort");
		if (StringUtils.isNotBlank(sortColumn)) {
			sortColumn = validateELInformation
					.getActualColumnForMasterTransaction(data.getParameters().getString("sort"));
		} else {
			sortColumn = REF_ID;
		}

		// The sort must be applied to the request before the list definition executes, because the
		// list reads it from the parameters.
		OpenAPIUtil.sortBasedOnFields(data, sortColumn);
		// The API gives dates as yyyy-MM-dd. Each bound is converted to the general date format,
		// with the API field name passed for error reporting. exp_date is the lower bound and
		// exp_date2 is the upper bound, and each is set only when supplied.
		if (StringUtils.isNotBlank(expiryDateFrom)) {
			data.getParameters().add(EXPIRY_DATE,
					OpenAPIUtil.convertAPIDateFormatToGeneral(expiryDateFrom, "expiryDateFrom"));
		}

		if (StringUtils.isNotBlank(expiryDateTo)) {
			data.getParameters().add("exp_date2",
					OpenAPIUtil.convertAPIDateFormatToGeneral(expiryDateTo, "expiryDateTo"));
		}

		final ListDef list = new ListDef(new ClassPathInputSource(INQUIRY_ELC_TRANSACTIONS_LIST_LISTDEF_XML));

		// The page size is set one above the requested limit, for example 11 when limit is 10.
		// With no limit, the list definition keeps its own page size.
		if (limit != null) {
			list.pageSize = limit.intValue() + 1;
		}

		data.getParameters().add(PAGE, offset);
		list.setViewerType("JSON");
		list.setHugeMode(false);

		// The JSON viewer makes execute return a JSONObject; the cast depends on
		// setViewerType("JSON") above.
		final Object result = list.execute(data);
		JSONObject json = (JSONObject) result;

		int totalCount = json.getInt(ROWS_COUNT);

		// Limit and offset can only be checked against the total after the query has run. A bad
		// offset is therefore reported after the list has been executed.
		validationFailures.addAll(OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount,
				Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));

		if (!validationFailures.isEmpty()) {
			throw new ValidationsFieldsException(validationFailures);
		}

		LOG.info("Successfully fetched Export Letter Of Credit Master List");

		// A missing limit counts as 1 for the metadata only, so the page count then equals the
		// item count.
		if (limit == null) {
			limit = 1;
		}
		JSONArray array = json.getJSONArray("items");
		exportLetterofCreditMasterInquiryList = setELInquiryData(array);
		exportLetterOfCreditMasterList.setItems(exportLetterofCreditMasterInquiryList);
		Meta meta = new Meta();
		meta.setLimit(limit);
		meta.setItemCount(totalCount);
		// Ceiling division. For a total of 25 and a limit of 10, 25 % 10 is 5, giving 2 + 1 = 3
		// pages. For a total of 20, the result is exactly 2. For a total of 0, the result is 0
		// pages.
		meta.setPageCount((totalCount % limit == 0) ? (totalCount / limit) : (totalCount / limit) + 1);
		exportLetterOfCreditMasterList.setMeta(meta);

		return exportLetterOfCreditMasterList;
	}

	/**
	 * Turns each row of the master list JSON into an inquiry item, in row order. getString throws
	 * JSONException when a row lacks any of the listed keys.
	 */
	private List<ExportLetterofCreditMasterInquiry> setELInquiryData(JSONArray array) {
		List<ExportLetterofCreditMasterInquiry> exportLetterofCreditMasterInquiryList = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			ExportLetterofCreditMasterInquiry exportLetterofCreditMasterInquiry = new ExportLetterofCreditMasterInquiry();
			exportLetterofCreditMasterInquiry.setId(obj.getString(REF_ID));
			exportLetterofCreditMasterInquiry.setEntityShortName(obj.getString(ENTITY));
			exportLetterofCreditMasterInquiry.setEntityName(obj.getString(BENEFICIARY_NAME));
			exportLetterofCreditMasterInquiry.setApplicant(obj.getString(APPLICANT));
			exportLetterofCreditMasterInquiry.setBankReference(obj.getString(BO_REF_ID));
			Amount letterofCreditAmount = new Amount();
			letterofCreditAmount.setAmount(obj.getString(AMOUNT));
			letterofCreditAmount.setCurrency(obj.getString(CUR_CODE));
			exportLetterofCreditMasterInquiry.setLetterofCreditAmount(letterofCreditAmount);
			// List dates arrive HTML-encoded. They are decoded first and then converted to ISO
			// date strings by ConvertTools.
			exportLetterofCreditMasterInquiry
					.setIssueDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString(ISS_DATE))));
			exportLetterofCreditMasterInquiry
					.setExpiryDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString(EXPIRY_DATE))));
			// Master items carry the product status code. Event items instead carry the
			// transaction status and sub-status.
			exportLetterofCreditMasterInquiry.setStatus(obj.getString(PROD_STAT_CODE));
			exportLetterofCreditMasterInquiryList.add(exportLetterofCreditMasterInquiry);
		}
		return exportLetterofCreditMasterInquiryList;
	}

	/**
	 * Lists event (transaction) records. It follows the same steps as the master listing but uses
	 * the transaction list definition, defaults the sort to tnx_id, and maps rows with
	 * setELTnxInquiryData. The channel, action and operation parameters are not added here.
	 */
	public ExportLetterOfCreditEventList viewExportLetterofCreditEventTransactions(GTPRunData data,
			String expiryDateFrom, String expiryDateTo, Integer limit, Integer offset) throws GTPException {

		List<ValidationFailure> validationFailures = new ArrayList<>();
		LOG.info("viewExportLetterofCreditEventTransactions starts");
		ExportLetterOfCreditEventList exportLetterOfCreditEventList = new ExportLetterOfCreditEventList();
		List<ExportLetterofCreditEventInquiry> exportLetterofCreditEventInquiry = null;

		// The false flag selects the event-listing rules of validateInputRequest.
		validationFailures.addAll(validateELInformation.validateInputRequest(data, expiryDateFrom, expiryDateTo, false));
		if (!validationFailures.isEmpty()) {
			throw new ValidationsFieldsException(validationFailures);
		}
		// Sort names are translated with the event column mapping, not the master one. A blank
		// sort defaults to tnx_id.
		String sortColumn = data.getParameters().getString("sort");
		if (StringUtils.isNotBlank(sortColumn)) {
			sortColumn = validateELInformation
					.getActualColumnForEventTransaction(data.getParameters().getString("sort"));
		} else {
			sortColumn = TNX_ID;
		}

		OpenAPIUtil.sortBasedOnFields(data, sortColumn);
		if (StringUtils.isNotBlank(expiryDateFrom)) {
			data.getParameters().add(EXPIRY_DATE,
					OpenAPIUtil.convertAPIDateFormatToGeneral(expiryDateFrom, "expiryDateFrom"));
		}

		if (StringUtils.isNotBlank(expiryDateTo)) {
			data.getParameters().add("exp_date2",
					OpenAPIUtil.convertAPIDateFormatToGeneral(expiryDateTo, "expiryDateTo"));
		}

		final ListDef list = new ListDef(new ClassPathInputSource(INQUIRY_ELC_TNX_RECORDS_LISTDEF_XML));

		// Same page size rule as the master list: the limit plus one when a limit is given.
		if (limit != null) {
			list.pageSize = limit.intValue() + 1;
		}

		data.getParameters().add(PAGE, offset);
		list.setViewerType("JSON");
		list.setHugeMode(false);

		final Object result = list.execute(data);
		JSONObject jsonObject = (JSONObject) result;

		int totalCount = jsonObject.getInt(ROWS_COUNT);

		validationFailures.addAll(OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount,
				Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));

		// Failures from the limit/offset check against the total row count stop the call here,
		// after the query has run.
		if (!validationFailures.isEmpty()) {
			throw new ValidationsFieldsException(validationFailures);
		}

		LOG.info("Successfully fetched Export Letter Of Credit Events List");

		if (limit == null) {
			limit = 1;
		}

		JSONArray array = jsonObject.getJSONArray("items");
		exportLetterofCreditEventInquiry = setELTnxInquiryData(array);
		exportLetterOfCreditEventList.setItems(exportLetterofCreditEventInquiry);
		Meta meta = new Meta();
		meta.setLimit(limit);
		meta.setItemCount(totalCount);
		// Same ceiling division as the master list. For example, a total of 7 with a limit of 3
		// gives 7 / 3 = 2 plus 1, so 3 pages.
		meta.setPageCount((totalCount % limit == 0) ? (totalCount / limit) : (totalCount / limit) + 1);
		exportLetterOfCreditEventList.setMeta(meta);

		return exportLetterOfCreditEventList;
	}

	/**
	 * Maps transaction list rows like setELInquiryData. It adds the event id, status, sub-status
	 * and release date. Every key read must be present in each row, or getString throws.
	 */
	private List<ExportLetterofCreditEventInquiry> setELTnxInquiryData(JSONArray array) {
		List<ExportLetterofCreditEventInquiry> exportLetterofCreditEventInquiryList = new ArrayList<>();

		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			ExportLetterofCreditEventInquiry exportLetterofCreditEventInquiry = new ExportLetterofCreditEventInquiry();
			exportLetterofCreditEventInquiry.setId(obj.getString(REF_ID));
			exportLetterofCreditEventInquiry.setEventId(obj.getString(TNX_ID));
			exportLetterofCreditEventInquiry.setEntityShortName(obj.getString(ENTITY));
			exportLetterofCreditEventInquiry.setEntityName(obj.getString(BENEFICIARY_NAME));
			exportLetterofCreditEventInquiry.setApplicant(obj.getString(APPLICANT));
			exportLetterofCreditEventInquiry.setBankReference(obj.getString(BO_REF_ID));
			Amount letterofCreditAmount = new Amount();
			letterofCreditAmount.setAmount(obj.getString(AMOUNT));
			letterofCreditAmount.setCurrency(obj.getString(CUR_CODE));
			exportLetterofCreditEventInquiry.setLetterofCreditAmount(letterofCreditAmount);
			exportLetterofCreditEventInquiry
					.setIssueDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString(ISS_DATE))));
			exportLetterofCreditEventInquiry
					.setExpiryDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString(EXPIRY_DATE))));
			// Status and sub-status are copied as raw codes from the row, without localization.
			// The detail view decodes them instead.
			exportLetterofCreditEventInquiry.setStatus(obj.getString(TRANSACTION_STATUS));
			exportLetterofCreditEventInquiry.setSubStatus(obj.getString(TRANSACTION_SUB_STATUS));
			exportLetterofCreditEventInquiry
					.setReleaseDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString(RELEASE_DATE))));
			exportLetterofCreditEventInquiryList.add(exportLetterofCreditEventInquiry);
		}

		return exportLetterofCreditEventInquiryList;
	}

	/**
	 * 
	 * @param data, runData Object
	 * @param id, refId
	 * @return ExportLetterofCreditMaster
	 * @throws GTPException
	 */
	public ExportLetterofCreditMaster viewExportLetterofCreditMasterDetails(GTPRunData data, String id) throws GTPException {
		// Rejects a reference that Utils.validateRefId does not accept for the user's company and
		// the EL product. This happens before any file is loaded, so no detail of another
		// company's record is read.
		if (!Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()), "EL", id, null)) {
			throw new GTPBusinessValidationException(UNAUTHORIZED);
		}
		MasterExportLetterOfCreditFile masterELCFile = new MasterExportLetterOfCreditFile();
		masterELCFile.retrieveFileFromExisting(id);
		// ref_id is added to the request before updateELCDetails passes the same request to
		// setAtttachments and on to the document service.
		data.getParameters().add(REF_ID, id);
		return updateELCDetails(masterELCFile, data);
	}

	/**
	 * Builds the master detail view. It delegates each section to the set* helpers, which accept
	 * either file type, and uses the user's language for localized decodes and date formatting.
	 */
	private ExportLetterofCreditMaster updateELCDetails(MasterExportLetterOfCreditFile masterELCFile,RunData data) throws GTPException {

		GTPUser user = (GTPUser) data.getUser();
		ExportLetterofCreditMaster elcMaster = new ExportLetterofCreditMaster();
		elcMaster.setAdviseThroughBank(setBankDetails(masterELCFile.getAdvise_thru_bank()));
		elcMaster.setAdvisingBank(setBankDetails(masterELCFile.getAdvising_bank()));
		elcMaster.setAmount(setAmount(masterELCFile));
		elcMaster.setAmountTolerance(setTolerance(masterELCFile));
		elcMaster.setApplicant(setApplicantDetails(masterELCFile));
		elcMaster.setAttachments(setAtttachments(data));
		// The bank reference is read from the letter of credit record, while the id below is read
		// from the file itself.
		elcMaster.setBankReference(masterELCFile.getExportLetterOfCredit().getBo_ref_id().getStringValue());
		elcMaster.setBeneficiary(setBeneficiary(masterELCFile));
		elcMaster.setChargeDetail(setChargeDetails(masterELCFile, user));
		// The confirmation code is upper-cased and decoded through a localization table in the
		// user's language. The result passes through addHyphen and is then matched by the enum's
		// fromValue.
		elcMaster.setConfirmation(ExportLetterOfCreditCommon.ConfirmationEnum.fromValue(
				OpenAPIUtil.addHyphen(Localization.getDecode(user.getLanguage(), "N056",
						masterELCFile.getExportLetterOfCredit().getCfm_inst_code().getStringValue().toUpperCase()))));
		elcMaster.setId(masterELCFile.getRef_id().getStringValue());
		// Timestamps are rendered with the API pattern yyyy-MM-dd in the user's language.
		elcMaster.setIssueDate(ConvertTools.timestampToPatternString(
				masterELCFile.getExportLetterOfCredit().getIss_date().getValue(), user.getLanguage(), API_DATE_FORMAT));
		elcMaster.setIssuingBank(setIssuingBankDetails(masterELCFile));
		elcMaster.setLcDetails(setLCDetails(masterELCFile, user.getLanguage()));
		elcMaster.setLcType(setLcTypes(masterELCFile));
		elcMaster.setLicense(setLicenseDetails(masterELCFile));
		elcMaster.setNarrative(setNarrativeDetails(masterELCFile));
		// Other information comes from the sender-to-receiver narrative text.
		elcMaster.setOtherInformation(masterELCFile.getNarrative_sender_to_receiver().getText().getStringValue());
		elcMaster.setPaymentDetails(setPaymentDetails(masterELCFile, user.getLanguage()));
		elcMaster.setRequestedConfirmationParty(setBankDetails(masterELCFile.getRequested_confirmation_party()));
		// The role is taken from the raw party flag through addHyphen, with no localization
		// decode, unlike confirmation.
		elcMaster.setRequestedConfirmationPartyRole(
				ExportLetterOfCreditCommon.RequestedConfirmationPartyRoleEnum.fromValue(OpenAPIUtil.addHyphen(masterELCFile.getExportLetterOfCredit()
						.getReq_conf_party_flag().getStringValue())));
		elcMaster.setShipment(setShipmentDetails(masterELCFile, user.getLanguage()));
		// The master view always reports the fixed status "Acknowledged", whatever status the file
		// holds.
		elcMaster.setStatus("Acknowledged");

		return elcMaster;
	}

	/**
	 * Fills the applicant from whichever file type is given; any other ProductFile yields an empty
	 * Applicant. Only the reference is HTML-encoded here; name, contact number and email are
	 * copied as stored.
	 */
	private Applicant setApplicantDetails(ProductFile productFile) {
		Applicant applicant = new Applicant();
		if(productFile instanceof MasterExportLetterOfCreditFile) {
			MasterExportLetterOfCreditFile masterELCFile = (MasterExportLetterOfCreditFile) productFile;
			applicant.setName(masterELCFile.getExportLetterOfCredit().getApplicant_name().getStringValue());
			// For a master file, the fourth address line is filled with the applicant country.
			// setAddress encodes all four lines.
			applicant.setAddress(setAddress(masterELCFile.getExportLetterOfCredit().getApplicant_address_line_1().getStringValue(),masterELCFile.getExportLetterOfCredit().getApplicant_address_line_2().getStringValue(),
					masterELCFile.getExportLetterOfCredit().getApplicant_dom().getStringValue(),masterELCFile.getExportLetterOfCredit().getApplicant_country().getStringValue()));
			applicant.setApplicantReference(SecurityUtils.encodeHTML(masterELCFile.getExportLetterOfCredit().getApplicant_reference().getStringValue()));
			applicant.setContactNumber(masterELCFile.getExportLetterOfCredit().getApplicant_contact_number().getStringValue());
			applicant.setEmail(masterELCFile.getExportLetterOfCredit().getApplicant_email().getStringValue());
		}
		if(productFile instanceof ExportLetterOfCreditFile) {
			ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) productFile;
			applicant.setName(elcFile.getExportLetterOfCredit().getApplicant_name().getStringValue());
			// For a transaction file, the fourth address line is the stored fourth line, not the
			// country.
			applicant.setAddress(setAddress(elcFile.getExportLetterOfCredit().getApplicant_address_line_1().getStringValue(),elcFile.getExportLetterOfCredit().getApplicant_address_line_2().getStringValue(),
					elcFile.getExportLetterOfCredit().getApplicant_dom().getStringValue(),elcFile.getExportLetterOfCredit().getApplicant_address_line_4().getStringValue()));
			applicant.setApplicantReference(SecurityUtils.encodeHTML(elcFile.getExportLetterOfCredit().getApplicant_reference().getStringValue()));
			applicant.setContactNumber(elcFile.getExportLetterOfCredit().getApplicant_contact_number().getStringValue());
			applicant.setEmail(elcFile.getExportLetterOfCredit().getApplicant_email().getStringValue());
		}
		return applicant;
	}

	/**
	 * Same pattern as setApplicantDetails. The master variant puts the country into the fourth
	 * address line and also sets it as country, while the transaction variant uses the stored
	 * fourth line.
	 */
	private Beneficiary setBeneficiary(ProductFile productFile) {
		Beneficiary bene = new Beneficiary();
		if(productFile instanceof MasterExportLetterOfCreditFile){
			MasterExportLetterOfCreditFile masterElcFile = (MasterExportLetterOfCreditFile) productFile;
			bene.setName(masterElcFile.getExportLetterOfCredit().getBeneficiary_name().getStringValue());
			bene.setEntity(masterElcFile.getExportLetterOfCredit().getBeneficiary_abbv_name().getStringValue());
			bene.setAddress(setAddress(masterElcFile.getExportLetterOfCredit().getBeneficiary_address_line_1().getStringValue(),masterElcFile.getExportLetterOfCredit().getBeneficiary_address_line_2().getStringValue(),
					masterElcFile.getExportLetterOfCredit().getBeneficiary_dom().getStringValue(),masterElcFile.getExportLetterOfCredit().getBeneficiary_country().getStringValue()));
			bene.setCountry(masterElcFile.getExportLetterOfCredit().getBeneficiary_country().getStringValue());
			bene.setReference(SecurityUtils.encodeHTML(masterElcFile.getExportLetterOfCredit().getBeneficiary_reference().getStringValue()));
		}
		if(productFile instanceof ExportLetterOfCreditFile){
			ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) productFile;
			bene.setName(elcFile.getExportLetterOfCredit().getBeneficiary_name().getStringValue());
			bene.setEntity(elcFile.getExportLetterOfCredit().getBeneficiary_abbv_name().getStringValue());
			bene.setAddress(setAddress(elcFile.getExportLetterOfCredit().getBeneficiary_address_line_1().getStringValue(),elcFile.getExportLetterOfCredit().getBeneficiary_address_line_2().getStringValue(),
					elcFile.getExportLetterOfCredit().getBeneficiary_dom().getStringValue(),elcFile.getExportLetterOfCredit().getBeneficiary_address_line_4().getStringValue()));
			bene.setCountry(elcFile.getExportLetterOfCredit().getBeneficiary_country().getStringValue());
			bene.setReference(SecurityUtils.encodeHTML(elcFile.getExportLetterOfCredit().getBeneficiary_reference().getStringValue()));
		}
		return bene;
	}

	/**
	 * Formats the stored amount with OpenAPIUtil.getFormattedAmount for the letter's currency code
	 * and returns it with that code. Any other file type yields an empty Amount.
	 */
	public Amount setAmount(ProductFile productFile) throws GTPException {
		Amount amount = new Amount();
		if(productFile instanceof MasterExportLetterOfCreditFile){
			MasterExportLetterOfCreditFile masterElcFile = (MasterExportLetterOfCreditFile) productFile;
			amount.setAmount(OpenAPIUtil.getFormattedAmount(masterElcFile.getExportLetterOfCredit().getLc_amt().getStringValue(),masterElcFile.getExportLetterOfCredit().getLc_cur_code().getStringValue()));
			amount.setCurrency(masterElcFile.getExportLetterOfCredit().getLc_cur_code().getStringValue());
		}
		if(productFile instanceof ExportLetterOfCreditFile){
			ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) productFile;
			amount.setAmount(OpenAPIUtil.getFormattedAmount(elcFile.getExportLetterOfCredit().getLc_amt().getStringValue(),elcFile.getExportLetterOfCredit().getLc_cur_code().getStringValue()));
			amount.setCurrency(elcFile.getExportLetterOfCredit().getLc_cur_code().getStringValue());
		}
		return amount;
	}

	/**
	 * The positive tolerance percentage becomes the maximum and the negative one becomes the
	 * minimum. Values are passed through as stored.
	 */
	public Tolerance setTolerance(ProductFile productFile) {
		Tolerance tolerance = new Tolerance();
		if(productFile instanceof MasterExportLetterOfCreditFile){
			MasterExportLetterOfCreditFile masterElcFile = (MasterExportLetterOfCreditFile) productFile;
			tolerance.setMaxPercentAmountTolerance(masterElcFile.getExportLetterOfCredit().getPstv_tol_pct().getValue());
			tolerance.setMinPercentAmountTolerance(masterElcFile.getExportLetterOfCredit().getNeg_tol_pct().getValue());
		}
		if(productFile instanceof ExportLetterOfCreditFile){
			ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) productFile;
			tolerance.setMaxPercentAmountTolerance(elcFile.getExportLetterOfCredit().getPstv_tol_pct().getValue());
			tolerance.setMinPercentAmountTolerance(elcFile.getExportLetterOfCredit().getNeg_tol_pct().getValue());
		}
		return tolerance;
	}



	/**
	 * Both charge codes are decoded through the same localization table in the user's language,
	 * and each decoded text is matched by its own enum's fromValue.
	 */
	private Charge setChargeDetails(ProductFile productFile, GTPUser user) {
		Charge charge =new Charge();
		if(productFile instanceof MasterExportLetterOfCreditFile){
			MasterExportLetterOfCreditFile masterLetterOfCreditFile = (MasterExportLetterOfCreditFile)productFile;
			charge.setIssuanceChargesPayableBy(Charge.IssuanceChargesPayableByEnum.fromValue(
					Localization.getDecode(user.getLanguage(), "N017",
							masterLetterOfCreditFile.getExportLetterOfCredit().getOpen_chrg_brn_by_code().getStringValue())));
			charge.setOverseasChargesPayableBy(Charge.OverseasChargesPayableByEnum.fromValue(
					Localization.getDecode(user.getLanguage(), "N017",
							masterLetterOfCreditFile.getExportLetterOfCredit().getCorr_chrg_brn_by_code().getStringValue())));

		}
		if(productFile instanceof ExportLetterOfCreditFile){
			ExportLetterOfCreditFile letterOfCreditFile = (ExportLetterOfCreditFile)productFile;
			charge.setIssuanceChargesPayableBy(Charge.IssuanceChargesPayableByEnum.fromValue(
					Localization.getDecode(user.getLanguage(), "N017",
							letterOfCreditFile.getExportLetterOfCredit().getOpen_chrg_brn_by_code().getStringValue())));
			charge.setOverseasChargesPayableBy(Charge.OverseasChargesPayableByEnum.fromValue(
					Localization.getDecode(user.getLanguage(), "N017",
							letterOfCreditFile.getExportLetterOfCredit().getCorr_chrg_brn_by_code().getStringValue())));

		}
		return charge;
	}

	/**
	 * The issuer's reference shown here is read from the applicant reference field of the letter
	 * of credit record.
	 */
	private IssuingBank setIssuingBankDetails(ProductFile productFile) {
		IssuingBank issuingBank = new IssuingBank();
		if(productFile instanceof MasterExportLetterOfCreditFile) {
			MasterExportLetterOfCreditFile masterElcFile = (MasterExportLetterOfCreditFile) productFile;
			issuingBank.setBank(setBankDetails(masterElcFile.getIssuing_bank()));
			issuingBank.setIssuersReference(masterElcFile.getExportLetterOfCredit().getApplicant_reference().getStringValue());
		}
		if(productFile instanceof ExportLetterOfCreditFile) {
			ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) productFile;
			issuingBank.setBank(setBankDetails(elcFile.getIssuing_bank()));
			issuingBank.setIssuersReference(elcFile.getExportLetterOfCredit().getApplicant_reference().getStringValue());
		}
		return issuingBank;
	}
	/**
	 * The rule code is decoded through a localization table in the given language, passed through
	 * addHyphen and matched against ApplicableRule.IdEnum. The free-text narrative is copied as
	 * stored.
	 */
	private ApplicableRule setApplicableRules(ProductFile productFile,String language) {
		ApplicableRule rules = new ApplicableRule();
		if(productFile instanceof MasterExportLetterOfCreditFile){
			MasterExportLetterOfCreditFile masterElcFile = (MasterExportLetterOfCreditFile) productFile;
			rules.setId(ApplicableRule.IdEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode(language, "N065",masterElcFile.getExportLetterOfCredit().getApplicable_rules().getStringValue()))));
			rules.setNarrative(masterElcFile.getExportLetterOfCredit().getApplicable_rules_text().getStringValue());
		}
		if(productFile instanceof ExportLetterOfCreditFile){
			ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) productFile;
			rules.setId(ApplicableRule.IdEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode(language, "N065", elcFile.getExportLetterOfCredit().getApplicable_rules().getStringValue()))));
			rules.setNarrative(elcFile.getExportLetterOfCredit().getApplicable_rules_text().getStringValue());
		}
		return rules;
	}

	/**
	 * Combines the applicable rule, the expiry date in API format, the expiry place and the advice
	 * send mode. The send mode's decoded text is upper-cased before it is matched to IssueByEnum.
	 */
	private LcDetails setLCDetails(ProductFile productFile, String language) {
		LcDetails lcDetails = new LcDetails();
		if (productFile instanceof MasterExportLetterOfCreditFile) {
			MasterExportLetterOfCreditFile masterElcFile = (MasterExportLetterOfCreditFile) productFile;
			lcDetails.setApplicableRule(setApplicableRules(masterElcFile, language));
			lcDetails.setExpiryDate(ConvertTools.timestampToPatternString(
					masterElcFile.getExportLetterOfCredit().getExp_date().getValue(), language, API_DATE_FORMAT));
			lcDetails.setExpiryPlace(masterElcFile.getExportLetterOfCredit().getExpiry_place().getStringValue());
			lcDetails.setIssueBy(LcDetails.IssueByEnum.fromValue(Localization
					.getDecode(language, "N018", masterElcFile.getExportLetterOfCredit().getAdv_send_mode().getStringValue())
					.toUpperCase()));

		}
		if (productFile instanceof ExportLetterOfCreditFile) {
			ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) productFile;
			lcDetails.setApplicableRule(setApplicableRules(elcFile, language));
			lcDetails.setExpiryDate(ConvertTools.timestampToPatternString(elcFile.getExportLetterOfCredit().getExp_date().getValue(), language, API_DATE_FORMAT));
			lcDetails.setExpiryPlace(elcFile.getExportLetterOfCredit().getExpiry_place().getStringValue());
			lcDetails.setIssueBy(LcDetails.IssueByEnum.fromValue(Localization
					.getDecode(language, "N018", elcFile.getExportLetterOfCredit().getAdv_send_mode().getStringValue()).toUpperCase()));
		}
		return lcDetails;
	}

	/**
	 * Both types default to true. A stored flag equal to "Y" turns the matching type off: irv_flag
	 * clears revolving and ntrf_flag clears transferable. Any other value leaves the type true.
	 */
	private LcTypes setLcTypes(ProductFile productFile) {
		LcTypes lcTypes = new LcTypes();
		boolean revolving = true;
		boolean transferable = true;
		if(productFile instanceof MasterExportLetterOfCreditFile){
			MasterExportLetterOfCreditFile masterElcFile = (MasterExportLetterOfCreditFile) productFile;
			if (masterElcFile.getExportLetterOfCredit().getIrv_flag().getStringValue().equals(YES)) {
				revolving = false;
			}
			if (masterElcFile.getExportLetterOfCredit().getNtrf_flag().getStringValue().equals(YES)) {
				transferable = false;
			}
			lcTypes.setRevolving(revolving);
			lcTypes.setTransferable(transferable);
		}
		if(productFile instanceof ExportLetterOfCreditFile){
			ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) productFile;
			if (elcFile.getExportLetterOfCredit().getIrv_flag().getStringValue().equals(YES)) {
				revolving = false;
			}
			if (elcFile.getExportLetterOfCredit().getNtrf_flag().getStringValue().equals(YES)) {
				transferable = false;
			}
			lcTypes.setRevolving(revolving);
			lcTypes.setTransferable(transferable);
		}
		return lcTypes;
	}

	/**
	 * Copies each linked license's reference and allocated amount, in list order. Master files
	 * hold MasterProductLicenseLink entries and transaction files hold ProductLicenseLink entries.
	 * A file with no links gives an empty item list.
	 */
	private LicenseDetails setLicenseDetails(ProductFile productFile) {
		LicenseDetails licenseDetails = new LicenseDetails();
		if(productFile instanceof MasterExportLetterOfCreditFile){
			MasterExportLetterOfCreditFile masterElcFile = (MasterExportLetterOfCreditFile) productFile;
			List<License> licenses = new ArrayList<>();
			final List<MasterProductLicenseLink> ls = masterElcFile.getListOfLicenses();
			for (final MasterProductLicenseLink lsLink : ls) {
				final License license = new License();
				license.setLicenseId(lsLink.getRef_id().getStringValue());
				license.setAllocatedAmount(lsLink.getLs_allocated_amt().getStringValue());
				licenses.add(license);
			}
			licenseDetails.setItems(licenses);
		}
		if(productFile instanceof ExportLetterOfCreditFile){
			ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) productFile;
			List<License> licenses = new ArrayList<>();
			final List<ProductLicenseLink> ls = elcFile.getListOfLicenses();
			for (final ProductLicenseLink lsLink : ls) {
				final License license = new License();
				license.setLicenseId(lsLink.getRef_id().getStringValue());
				license.setAllocatedAmount(lsLink.getLs_allocated_amt().getStringValue());
				licenses.add(license);
			}
			licenseDetails.setItems(licenses);
			// The early return hands back the same object as the final return. It only skips the
			// remaining code for transaction files.
			return licenseDetails;
		}
		return licenseDetails;
	}

	/**
	 * The multi-line narratives are split into lists by OpenAPIUtil.getDataList. The additional
	 * amount and the presentation period narrative are kept as single strings.
	 */
	private Narrative setNarrativeDetails(ProductFile productFile) {
		Narrative narrative= new Narrative();
		if(productFile instanceof MasterExportLetterOfCreditFile){
			MasterExportLetterOfCreditFile masterElcFile = (MasterExportLetterOfCreditFile) productFile;
			narrative.setAdditionalAmount(masterElcFile.getNarrative_additional_amount().getText().getValue());
			narrative.setAdditionalConditions(OpenAPIUtil.getDataList(masterElcFile.getNarrative_additional_instructions().getText().getValue()));
			narrative.setDocumentsRequired(OpenAPIUtil.getDataList(masterElcFile.getNarrative_documents_required().getText().getValue()));
			narrative.setGoodsDescription(OpenAPIUtil.getDataList(masterElcFile.getNarrative_goods().getText().getValue()));
			// The presentation period combines the narrative text with the stored number of days,
			// built through PresentationPeriod's chained setters.
			narrative.setPresentationPeriod(new PresentationPeriod()
					.presentationPeriodNarrative(masterElcFile.getNarrative_period_presentation().getText().getValue())
					.presentationDays(masterElcFile.getExportLetterOfCredit().getPeriod_presentation_days().getValue()));
			narrative.setSpecialPaymentConditionsForBeneficiary(OpenAPIUtil.getDataList(masterElcFile.getNarrative_special_beneficiary().getText().getValue()));
			narrative.setPaymentInstructions(OpenAPIUtil.getDataList(masterElcFile.getNarrative_payment_instructions().getText().getValue()));
		}
		if(productFile instanceof ExportLetterOfCreditFile){
			ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) productFile;
			narrative.setAdditionalAmount(elcFile.getNarrative_additional_amount().getText().getValue());
			narrative.setAdditionalConditions(OpenAPIUtil.getDataList(elcFile.getNarrative_additional_instructions().getText().getValue()));
			narrative.setDocumentsRequired(OpenAPIUtil.getDataList(elcFile.getNarrative_documents_required().getText().getValue()));
			narrative.setGoodsDescription(OpenAPIUtil.getDataList(elcFile.getNarrative_goods().getText().getValue()));
			narrative.setPresentationPeriod(new PresentationPeriod()
					.presentationPeriodNarrative(elcFile.getNarrative_period_presentation().getText().getValue())
					.presentationDays(elcFile.getExportLetterOfCredit().getPeriod_presentation_days().getValue()));
			narrative.setSpecialPaymentConditionsForBeneficiary(OpenAPIUtil.getDataList(elcFile.getNarrative_special_beneficiary().getText().getValue()));
			// Only transaction files fill otherInformation here, from their free format text. For
			// master files this field stays unset.
			narrative.setOtherInformation(elcFile.getFree_format_text().getText().getValue());
			narrative.setPaymentInstructions(OpenAPIUtil.getDataList(elcFile.getNarrative_payment_instructions().getText().getValue()));
		}
		return narrative;
	}

	/**
	 * The address and draftsDrawnOnBank come from the drawee bank. The bank name and bank address
	 * come from the credit-available-with bank. The credit-available-by code is decoded, passed
	 * through addHyphen and matched to the enum.
	 */
	private PaymentDetails setPaymentDetails(ProductFile productFile,String language) {
		PaymentDetails payDetails = new PaymentDetails();
		if(productFile instanceof MasterExportLetterOfCreditFile){
			MasterExportLetterOfCreditFile masterElcFile = (MasterExportLetterOfCreditFile) productFile;
			payDetails.setAddress(setAddress(masterElcFile.getDrawee_details_bank().getAddress_line_1().getStringValue(),masterElcFile.getDrawee_details_bank().getAddress_line_2().getStringValue(),
					masterElcFile.getDrawee_details_bank().getDom().getStringValue(),masterElcFile.getDrawee_details_bank().getAddress_line_4().getStringValue()));
			payDetails.setBankAddress(setAddress(masterElcFile.getCredit_available_with_bank().getAddress_line_1().getStringValue(),masterElcFile.getCredit_available_with_bank().getAddress_line_2().getStringValue(),
					masterElcFile.getCredit_available_with_bank().getDom().getStringValue(),masterElcFile.getCredit_available_with_bank().getAddress_line_4().getStringValue()));
			payDetails.setBankName(masterElcFile.getCredit_available_with_bank().getName().getStringValue());
			payDetails.setCreditAvailableBy(PaymentDetails.CreditAvailableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode(language, "N053",masterElcFile.getExportLetterOfCredit().getCr_avl_by_code().getStringValue()))));
			payDetails.setDraftDetails(masterElcFile.getExportLetterOfCredit().getDraft_term().getStringValue());
			payDetails.setDraftsDrawnOnBank(masterElcFile.getDrawee_details_bank().getName().getStringValue());
		}
		if(productFile instanceof ExportLetterOfCreditFile){
			ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) productFile;
			payDetails.setAddress(setAddress(elcFile.getDrawee_details_bank().getAddress_line_1().getStringValue(),elcFile.getDrawee_details_bank().getAddress_line_2().getStringValue(),
					elcFile.getDrawee_details_bank().getDom().getStringValue(),elcFile.getDrawee_details_bank().getAddress_line_4().getStringValue()));
			payDetails.setBankAddress(setAddress(elcFile.getCredit_available_with_bank().getAddress_line_1().getStringValue(),elcFile.getCredit_available_with_bank().getAddress_line_2().getStringValue(),
					elcFile.getCredit_available_with_bank().getDom().getStringValue(),elcFile.getCredit_available_with_bank().getAddress_line_4().getStringValue()));
			payDetails.setBankName(elcFile.getCredit_available_with_bank().getName().getStringValue());
			payDetails.setCreditAvailableBy(PaymentDetails.CreditAvailableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode(language, "N053", elcFile.getExportLetterOfCredit().getCr_avl_by_code().getStringValue()))));
			payDetails.setDraftDetails(elcFile.getExportLetterOfCredit().getDraft_term().getStringValue());
			payDetails.setDraftsDrawnOnBank(elcFile.getDrawee_details_bank().getName().getStringValue());
		}
		return payDetails;
	}

	/**
	 * Copies the shipment places and dates. Partial shipment text is upper-cased and stripped of
	 * whitespace before enum matching. Transhipment text is matched as stored.
	 */
	private Shipment setShipmentDetails(ProductFile productFile, String strLanguage) {
		Shipment shipment = new Shipment();
		if(productFile instanceof MasterExportLetterOfCreditFile){
			MasterExportLetterOfCreditFile masterElcFile = (MasterExportLetterOfCreditFile) productFile;
			shipment.setFrom(masterElcFile.getExportLetterOfCredit().getShip_from().getStringValue());
			shipment.setPortofLoading(masterElcFile.getExportLetterOfCredit().getShip_loading().getStringValue());
			shipment.setPortofDischarge(masterElcFile.getExportLetterOfCredit().getShip_discharge().getStringValue());
			shipment.setTo(masterElcFile.getExportLetterOfCredit().getShip_to().getStringValue());
			shipment.setIncoPlace(masterElcFile.getExportLetterOfCredit().getInco_place().getStringValue());
			shipment.setDate(ConvertTools.timestampToPatternString(masterElcFile.getExportLetterOfCredit().getLast_ship_date().getValue(),strLanguage,API_DATE_FORMAT));
			shipment.setPartialShipment(Shipment.PartialShipmentEnum.fromValue(OpenAPIUtil.removeWhiteSpace(masterElcFile.getExportLetterOfCredit().getPart_ship_detl().getStringValue().toUpperCase())));
			shipment.setTranshipment(Shipment.TranshipmentEnum.fromValue(masterElcFile.getExportLetterOfCredit().getTran_ship_detl().getStringValue()));
			// The incoterm is decoded and upper-cased only when present. A blank term leaves
			// incoTerms unset rather than decoding an empty code.
			if (StringUtils.isNotBlank(masterElcFile.getExportLetterOfCredit().getInco_term().getValue())){
				shipment.setIncoTerms(Localization.getDecode(strLanguage, "N056", masterElcFile.getExportLetterOfCredit().getInco_term().getValue()).toUpperCase());
			}
			shipment.setPeriod(masterElcFile.getNarrative_shipment_period().getText().getStringValue());
		}
		if(productFile instanceof ExportLetterOfCreditFile){
			ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) productFile;
			shipment.setFrom(elcFile.getExportLetterOfCredit().getShip_from().getStringValue());
			shipment.setPortofLoading(elcFile.getExportLetterOfCredit().getShip_loading().getStringValue());
			shipment.setPortofDischarge(elcFile.getExportLetterOfCredit().getShip_discharge().getStringValue());
			shipment.setTo(elcFile.getExportLetterOfCredit().getShip_to().getStringValue());
			shipment.setIncoPlace(elcFile.getExportLetterOfCredit().getInco_place().getStringValue());
			shipment.setDate(ConvertTools.timestampToPatternString(elcFile.getExportLetterOfCredit().getLast_ship_date().getValue(),strLanguage,API_DATE_FORMAT));
			shipment.setPartialShipment(Shipment.PartialShipmentEnum.fromValue(OpenAPIUtil.removeWhiteSpace(elcFile.getExportLetterOfCredit().getPart_ship_detl().getStringValue().toUpperCase())));
			shipment.setTranshipment(Shipment.TranshipmentEnum.fromValue(elcFile.getExportLetterOfCredit().getTran_ship_detl().getStringValue()));
			if (StringUtils.isNotBlank(elcFile.getExportLetterOfCredit().getInco_term().getValue())){
				shipment.setIncoTerms(Localization.getDecode(strLanguage, "N056", elcFile.getExportLetterOfCredit().getInco_term().getValue()).toUpperCase());
			}
			shipment.setPeriod(elcFile.getNarrative_shipment_period().getText().getStringValue());

		}
		return shipment;
	}

	/**
	 * Accepts either a master bank or a product bank element and copies its name and abbreviated
	 * name. Any other element, including null, yields an empty Bank.
	 */
	public Bank setBankDetails(ElementProduct product) {
		Bank bank = new Bank();
		if(product instanceof MasterBank) {
			MasterBank masterBank = (MasterBank) product;
			bank.setName(masterBank.getName().getStringValue());
			bank.setShortName(masterBank.getAbbv_name().getStringValue());
		}
		if(product instanceof com.oblatro.portal.product.common.Bank) {
			com.oblatro.portal.product.common.Bank elcbank = (com.oblatro.portal.product.common.Bank) product;
			bank.setName(elcbank.getName().getStringValue());
			bank.setShortName(elcbank.getAbbv_name().getStringValue());
		}

		return bank;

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
	 * Asks the document service for the file metadata of the current request and keeps only the
	 * document ids, in the order returned. An empty list gives an empty id list.
	 */
	public Attachments setAtttachments(RunData data) throws GTPException{
		Attachments attachment = new Attachments();
		DocumentList list = fileService.getFileMetaDataList(data);
		List<Documents> docList =list.getItems();
		List<String> docIds = new ArrayList<>();
		for (Documents doc:docList){
			docIds.add(doc.getDocId());
		}
		attachment.setDocId(docIds);
		return attachment;
	}

	/**
	 * Builds the event detail view from a transaction file using the same helpers as the master
	 * view. It adds general details but sets no top-level id, issue date or bank reference. The
	 * cast throws ClassCastException if the file is not an ExportLetterOfCreditFile.
	 */
	private ExportLetterOfCreditEvent getTransactionDetails(TransactionProductFile file, GTPRunData data) throws GTPException{
		ExportLetterOfCreditFile elcFile= (ExportLetterOfCreditFile) file;
		GTPUser user = (GTPUser) data.getUser();
		ExportLetterOfCreditEvent eventFile = new ExportLetterOfCreditEvent();
		eventFile.setAdviseThroughBank(setBankDetails(elcFile.getAdvise_thru_bank()));
		eventFile.setAdvisingBank(setBankDetails(elcFile.getAdvising_bank()));
		eventFile.setAmount(setAmount(elcFile));
		eventFile.setAmountTolerance(setTolerance(elcFile));
		eventFile.setApplicant(setApplicantDetails(elcFile));
		eventFile.setAttachments(setAtttachments(data));
		eventFile.setBeneficiary(setBeneficiary(elcFile));
		eventFile.setChargeDetail(setChargeDetails(elcFile,user));
		eventFile.setConfirmation(ExportLetterOfCreditCommon.ConfirmationEnum.fromValue(
				OpenAPIUtil.addHyphen(Localization.getDecode(user.getLanguage(), "N056",
						elcFile.getExportLetterOfCredit().getCfm_inst_code().getStringValue().toUpperCase()))));
		eventFile.setGeneralDetails(setGeneralDetails(elcFile, user.getLanguage()));
		eventFile.setIssuingBank(setIssuingBankDetails(elcFile));
		eventFile.setLcDetails(setLCDetails(elcFile, user.getLanguage()));
		eventFile.setLcType(setLcTypes(elcFile));
		eventFile.setLicense(setLicenseDetails(elcFile));
		eventFile.setNarrative(setNarrativeDetails(elcFile));
		// This reads the narrative with getValue, where the master view uses getStringValue.
		eventFile.setOtherInformation(elcFile.getNarrative_sender_to_receiver().getText().getValue());
		eventFile.setPaymentDetails(setPaymentDetails(elcFile,user.getLanguage()));
		eventFile.setRequestedConfirmationParty(setBankDetails(elcFile.getRequested_confirmation_party()));
		eventFile.setRequestedConfirmationPartyRole(
				ExportLetterOfCreditCommon.RequestedConfirmationPartyRoleEnum.fromValue(OpenAPIUtil.addHyphen(elcFile.getExportLetterOfCredit()
						.getReq_conf_party_flag().getStringValue())));
		eventFile.setShipment(setShipmentDetails(elcFile, user.getLanguage()));
		return eventFile;
	}

	/**
	 * Collects the event's references, its issue and release dates in API format, and its status
	 * and sub-status. The two status codes are decoded through separate localization tables and
	 * stripped of whitespace.
	 */
	private GeneralDetailsEvent setGeneralDetails(ProductFile file,String language){
		GeneralDetailsEvent generalDetails =new GeneralDetailsEvent();
		ExportLetterOfCreditFile elcFile= (ExportLetterOfCreditFile) file;
		generalDetails.setBankReference(elcFile.getBo_ref_id().getStringValue());
		generalDetails.setEventId(elcFile.getTnx_id().getStringValue());
		generalDetails.setId(elcFile.getRef_id().getStringValue());
		generalDetails.setIssueDate(ConvertTools.timestampToPatternString(elcFile.getExportLetterOfCredit().getIss_date().getValue(), language, API_DATE_FORMAT));
		generalDetails.setReleaseDate(ConvertTools.timestampToPatternString(elcFile.getExportLetterOfCredit().getRelease_dttm().getValue(), language, API_DATE_FORMAT));
		generalDetails.setStatus(OpenAPIUtil.removeWhiteSpace(Localization.getDecode(language, "N004",elcFile.getTnx_stat_code().getStringValue())));
		generalDetails.setSubStatus(OpenAPIUtil.removeWhiteSpace(Localization.getDecode(language, "N015",elcFile.getSub_tnx_stat_code().getStringValue())));
		return generalDetails;
	}

	/**
	 * Returns the event detail for one transaction id. Permission and id-format failures are
	 * collected first. An ownership failure then throws UNAUTHORIZED ahead of them. Only after
	 * that is the transaction file loaded.
	 */
	public ExportLetterOfCreditEvent getElcDetailsFromEventId(final GTPRunData data, final String eventId)
			throws GTPException {
		List<ValidationFailure> vf = new ArrayList<>();
		// A missing el_access permission is recorded as a field failure instead of being thrown at
		// once, so it can be reported together with an invalid id.
		if (!OpenAPIUtil.validPermission("el_access", data)) {
			vf.addAll(OpenAPIUtil.addFailureDetails("UNAUTHORISED_ACTION",
					EVENT_ID, eventId, vf, null));
		}
		// check if valid transactionId is passed
		if (!OpenAPIUtil.isValidTransactionId(eventId)) {
			vf.addAll(OpenAPIUtil.addFailureDetails("INVALID_EVENT_ID", EVENT_ID,
					eventId, vf, null));
		}

		// The reference is derived from the event id. When no reference is found, the ownership
		// check is skipped and the collected failures decide the outcome.
		final String refId = Utils.getRefIdfromTnxId(eventId, "EL");
		if (StringUtils.isNotBlank(refId) && !Utils
				.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()), "EL", refId, null)) {
			throw new GTPBusinessValidationException(UNAUTHORIZED);
		}
		// Collected failures are thrown only after the ownership check. A caller without access to
		// the company therefore sees UNAUTHORIZED, not field errors.
		if (!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);
		}
		// ref_id is placed on the request before getTransactionDetails passes the same request to
		// setAtttachments.
		data.getParameters().add(REF_ID, refId);
		TransactionProductFile tnxFile = ProductFactory
				.newTransactionProductFile("EL");
		// Loads the transaction identified by both the reference and the event id.
		tnxFile.retrieveFileFromTnx(refId, eventId);
		return getTransactionDetails(tnxFile,data);

	}

	/**
	 * Reports the upload limits. Each call reads the attachment count and allowed extensions from
	 * DefaultResourceProvider, and the maximum file size from the Turbine upload service
	 * configuration.
	 */
	public ConfigurationList getExportLetterofCreditConfiguration(){

		ConfigurationList configurationList = new ConfigurationList();

		int maxAttachments = Integer.parseInt(DefaultResourceProvider.FILE_UPLOAD_MAX_LIMIT);
		List<String> fileExtensions = DefaultResourceProvider.FILEUPLOAD_EXTENSIONS_ALLOWED;
		// Integer.parseInt throws NumberFormatException if the configured size is missing or not a
		// plain integer.
		int maxFileSize = Integer.parseInt(Turbine.getConfiguration().getString("services.UploadService.size.max"));

		configurationList.setAllowedFileExtensions(fileExtensions);
		configurationList.setMaxFileSize(maxFileSize);
		configurationList.setMaxAttachments(maxAttachments);

		return configurationList;
	}

	/**
	 *
	 * @param strEventId, TransactionId
	 * @param data, runData object
	 * @return returns DeleteDraftResponse object containing the status of the delete call
	 * @throws GTPException, Custom Exception
	 */
	public DeleteDraftResponse deleteDraftExportLetterofCredit(String strEventId, GTPRunData data) throws GTPException {
		// Deletes one draft event. It derives the reference, checks the el_save permission on the
		// transaction's entity, runs the RunDelete action with the list key, and treats a reported
		// count of zero deleted records as unauthorized.
		data.getParameters().add("channel", "openAPI");
		String refId = Utils.getRefIdfromTnxId(strEventId, "EL");
		// An event id that yields no EL reference is rejected as unauthorized before any file is
		// loaded.
		if(StringUtils.isBlank(refId)) {
			throw new GTPBusinessValidationException(UNAUTHORIZED);
		}
		final TransactionProductFile tnxFile = ProductFactory
				.newTransactionProductFile("EL");
		// The transaction is loaded without children because only its entity is needed for the
		// permission check.
		tnxFile.retrieveFileFromTnxWithoutChildren(refId, strEventId);
		if(!GTPSecurityCheck.hasPermission(data, EL_SAVE_PERMISSION,
				tnxFile.getEntity().getValue(), String.valueOf(data.getGtpUser().getCompanyId()))) {
			throw new GTPBusinessValidationException(UNAUTHORIZED);
		}
		// The delete action receives a single key joined with underscores. For example, reference
		// R1 and event T1 give "R1_T1_EL".
		data.getParameters().add("list_keys", String.join("_", refId, strEventId, "EL"));
		DeleteDraftResponse deleteDraftResponse = new DeleteDraftResponse();
		try {
			// The action name must be set on the request before ActionLoader executes it. Any
			// exception from the action is wrapped in GTPException.
			data.setAction(ajaxActionProvider.getActionName("RunDelete"));
			ActionLoader.getInstance().exec(data, data.getAction());
		} catch (final Exception e) {
			throw new GTPException(e);
		}

		// The deleted-record count is read from the template temps after the action. Zero means
		// nothing was removed and is reported as unauthorized. When the temp is absent, the delete
		// is treated as successful.
		if((data.getTemplateInfo().getTemp("nbRecordsDeleted") != null) && 
				(Integer.parseInt(data.getTemplateInfo().getTemp("nbRecordsDeleted").toString()) == 0)) {
			throw new GTPBusinessValidationException(UNAUTHORIZED);
		}
		// The confirmation message is always looked up in English, whatever the user's language.
		deleteDraftResponse.setMessage(Localization.getGTPString("en", "DRAFT_DELETE_MESSAGE"));
		deleteDraftResponse.setEventId(strEventId);
		return deleteDraftResponse;
	}
	
	/**
	 * Submits a remittance letter against a master letter of credit. It checks the reference
	 * exists, loads the master, checks permission, validates the request, builds the el_tnx_record
	 * XML and submits it through the portlet. The response then collects the attachment ids and
	 * the message the portlet left on the request.
	 */
	public ELCRemittanceLetterResponse generateELCRemittanceLetter(ELCRemittanceLetter exportLCRemittanceLetter, GTPRunData data) throws GTPException, PortletException, TurbineSecurityException, JSONException, JsonProcessingException{
		String refId = exportLCRemittanceLetter.getMasterIdentity();
		// The order matters: the reference is checked before the master file is loaded, and the
		// permission check needs the loaded master.
		validateELInformation.checkValidRefidExist(refId, data);
		MasterExportLetterOfCreditFile masterELCFile = new MasterExportLetterOfCreditFile();
		masterELCFile.retrieveFileFromExisting(exportLCRemittanceLetter.getMasterIdentity());
		validateELInformation.checkValidPermissionExist(masterELCFile, data);
		List<ValidationFailure> validationFailures = new ArrayList<>();
		validationFailures.addAll(validateELInformation.validateRemittanceInputRequest(exportLCRemittanceLetter, masterELCFile, data));
		if (!validationFailures.isEmpty()) {
			throw new ValidationsFieldsException(validationFailures);
		}
		// A fresh transaction id is generated for each call and becomes the tnx_id of the request
		// record.
		final String tnxId = TransactionIdGenerator.generate();
		data.getParameters().add("channel", "openAPI");
		ELCRemittanceLetterResponse elcResponse = new ELCRemittanceLetterResponse();
		// Fields with matching property names are copied from the request into the response.
		// Fields set further down override them.
		BeanUtils.copyProperties(exportLCRemittanceLetter, elcResponse);
		ELCRemittanceLetterTransactionRequest elcRequest = new ELCRemittanceLetterTransactionRequest();
		elcRequest.setRef_id(refId);
		elcRequest.setTnx_id(tnxId);
		// The transaction type parameter and the tnx_type_code set in
		// constructELCRemittanceCommonObject carry the same value "13".
		data.getParameters().add("tnxtype", "13");
		constructELCRemittanceCommonObject(elcRequest, exportLCRemittanceLetter, masterELCFile);
		StringBuilder xmlString = new StringBuilder();
		xmlString.append(EL_TNX_RECORD_START);
		// only the references that constructELCRemittanceCommonObject's encodeHTML wrote, escaped once more by
		// the conversion, are decoded; any other text of the request stays escaped
		xmlString.append(SecurityUtils.decodeHTML(OpenAPIUtil.parseJSONToXML(elcRequest), SecurityUtils.ESCAPED_ENCODED_HTML));
		// The document tags are appended raw after the converted request, inside the same
		// el_tnx_record element.
		xmlString.append(getDocumentTags(exportLCRemittanceLetter));
		xmlString.append(EL_TNX_RECORD_END);
		// The portlet reads the whole record from this parameter, so the parameter must be set
		// before submitEL is called.
		data.getParameters().add(TRANSACTION_DATA, xmlString.toString());
		// The portlet is looked up by registry entry and created for this request. submitEL
		// performs the actual submission.
		Entry entry = PortletRegistry.getInstance().getEntry(ELCPORTLET);
		ExportLetterOfCreditPortlet portlet = (ExportLetterOfCreditPortlet) PortletFactory.getPortlet(entry, data, true);
		portlet.submitEL(data);
		MessageResponse messageResponse = new MessageResponse();
		messageResponse = OpenAPIUtil.commonMessageResponseForOpenApi(data, messageResponse);
		// After submission the portlet may leave the transaction file in this template temp. When
		// it does, its attachment ids are returned. Otherwise docId keeps whatever copyProperties
		// set.
		ExportLetterOfCreditFile tnxFile = (ExportLetterOfCreditFile)data.getTemplateInfo().getTemp("__interface_data_source");
		if(tnxFile != null) {
			List<String> docIdList = new ArrayList<>();
			for (int i=0; i< tnxFile.getListOfAttachments().size(); i++) {
				Attachment doc = (Attachment) tnxFile.getListOfAttachments().get(i);
				docIdList.add(doc.getAttachment_id().toString());
			}
			elcResponse.setDocId(docIdList);
		}
		// The instructions are echoed HTML-encoded, as they were stored. This runs even when they
		// are blank, unlike saveDraftELCRemittanceLetter.
		elcResponse.setAdditionalInstructions(SecurityUtils.encodeHTML(exportLCRemittanceLetter.getAdditionalInstructions()));
		elcResponse.setPaymentInstructions(SecurityUtils.encodeHTML(exportLCRemittanceLetter.getPaymentInstructions()));
		elcResponse.setGenerateBillOfExchange(exportLCRemittanceLetter.isGenerateBillOfExchange());
		// The message the portlet left in REST_API_MESSAGE replaces any message set by
		// commonMessageResponseForOpenApi.
		messageResponse.setMessage(data.getTemplateInfo().getTemp("REST_API_MESSAGE").toString());
		elcResponse.setMessageResponse(messageResponse);
		// The response's JSON form is recorded through insertUUIDForEventId against
		// openAPIRunData's run data, after the response is complete.
		OpenAPIUtil.insertUUIDForEventId(OpenAPIUtil.pojoToJSON(elcResponse), openAPIRunData.getGtpRundata());
		return elcResponse;
	}

	/**
	 * Fills the remittance transaction record from the master file and the request. Company, bank,
	 * entity, status and currency come from the master, while the instruction amount, bill of
	 * exchange flag and instructions come from the request.
	 */
	private void constructELCRemittanceCommonObject(ELCRemittanceLetterTransactionRequest elcRequest, ELCRemittanceLetter exportLCRemittanceLetter, MasterExportLetterOfCreditFile masterELCFile) {
		elcRequest.setBrch_code("00001");
		elcRequest.setAdvising_bank_abbv_name(masterELCFile.getAdvising_bank().getAbbv_name().toString());
		elcRequest.setAdvising_bank_name(masterELCFile.getAdvising_bank().getName().toString());
		// The bank date is today in yyyy-MM-dd, converted to the general date format.
		// APPLICATION_DATE is the field name passed for error reporting.
		elcRequest.setBankDate(OpenAPIUtil.convertAPIDateFormatToGeneral(new SimpleDateFormat(API_DATE_FORMAT).format(new Date()), APPLICATION_DATE));
		elcRequest.setCompany_id(masterELCFile.getExportLetterOfCredit().getCompany_id().toString());
		elcRequest.setCompany_name(masterELCFile.getExportLetterOfCredit().getCompany_name().toString());
		elcRequest.setBo_ref_id(masterELCFile.getBo_ref_id().toString());
		elcRequest.setEntity(masterELCFile.getEntity().toString());
		elcRequest.setProduct_code("EL");
		elcRequest.setProd_stat_code(masterELCFile.getProd_stat_code().toString());
		elcRequest.setTnx_type_code("13");
		elcRequest.setSub_tnx_type_code("87");
		// The original available amount and currency are taken from the master's principal amount.
		elcRequest.setOrg_lc_available_amt(masterELCFile.getPrincipalAmt().toString());
		elcRequest.setLc_cur_code(masterELCFile.getPrincipalCur_code().toString());
		elcRequest.setTnx_amt(exportLCRemittanceLetter.getInstructionAmount().getAmount());
		// boe_flag is written as "Y" only when a bill of exchange is requested. Otherwise it is
		// left unset instead of being set to "N".
		if(exportLCRemittanceLetter.isGenerateBillOfExchange()) {
			elcRequest.setBoe_flag(YES);
		}
		elcRequest.setTnx_cur_code(exportLCRemittanceLetter.getInstructionAmount().getCurrency());
		// Instructions are HTML-encoded and set only when non-blank, so blank instructions produce
		// no narrative element.
		if(StringUtils.isNotBlank(exportLCRemittanceLetter.getAdditionalInstructions())) {
			elcRequest.setNarrative_additional_instructions(SecurityUtils.encodeHTML(exportLCRemittanceLetter.getAdditionalInstructions()));
		}
		if(StringUtils.isNotBlank(exportLCRemittanceLetter.getPaymentInstructions())) {
			elcRequest.setNarrative_payment_instructions(SecurityUtils.encodeHTML(exportLCRemittanceLetter.getPaymentInstructions()));
		}
	}

	/**
	 * Writes four numbered tags per document, with the index starting at 0. For example, a single
	 * BILL_OF_LADING with 2 originals and 1 copy gives documents_details_name_0 "Bill of Lading",
	 * first_mail_0 2, second_mail_0 1 and code_0 "07". A null document list yields an empty
	 * string.
	 */
	public String getDocumentTags(ELCRemittanceLetter exportLCRemittanceLetter) {
		StringBuilder documentString = new StringBuilder();
		List<Document> documents = exportLCRemittanceLetter.getDocuments();
		if(documents != null) {
			int i = 0;
			for(Document document : documents){
				// mapDocumentType always returns name@@code. Split on the delimiter, the name is
				// element 0 and the code is element 1.
				String[] fields = mapDocumentType(document).split(SPLIT_DELIMITER);
				final String documentType = fields[0];
				final String documentCode = fields[1];
				documentString.append("<documents_details_name_").append(i).append(">")
				.append(documentType)
				.append("</documents_details_name_").append(i).append(">");
				documentString.append("<documents_details_first_mail_").append(i).append(">")
				.append(document.getNumberOfOriginals())
				.append("</documents_details_first_mail_").append(i).append(">");
				documentString.append("<documents_details_second_mail_").append(i).append(">").
				append(document.getNumberOfCopies())
				.append("</documents_details_second_mail_").append(i).append(">");
				documentString.append("<documents_details_code_").append(i).append(">").
				append(documentCode).
				append("</documents_details_code_").append(i).append(">");
				i++;
			}
		}
		return documentString.toString();
	}

	/**
	 * Maps each document type to its display name and code, joined by "@@". Any type not listed,
	 * such as a new enum value, falls to "Other" with code 99.
	 */
	public String mapDocumentType(Document document) {
		switch(document.getType()) {
		case AIR_WAYBILL:				return "Air waybill@@09";
		case BILL_OF_LADING:			return "Bill of Lading@@07";
		case BILL_OF_EXCHANGE:			return "Bill of exchange@@01";
		case CERTIFICATE_OF_ORIGIN:		return "Certificate of Origin@@05";
		case COMBINED_TRANSPORT_DOCUMENT:return "Combined transport document@@14";
		case COMMERCIAL_INVOICE:		return "Commercial invoice@@02";
		case CONSULAR_INVOICE:			return "Consular invoice@@11";
		case CUSTOMS_INVOICE:			return "Customs invoice@@10";
		case GENERAL_DOCUMENT:			return "General document@@15";
		case INSPECTION_CERTIFICATE	:	return "Inspection Certificate@@06";
		case INSURANCE_CERTIFICATE:		return "Insurance certificate/policy@@03";
		case NON_NEGOTIABLE_BILL_OF_LADING:	return "Non-negotiable bill of lading@@08";
		case PACKING_LIST:				return "Packing list@@04";
		case PARCEL_POSTS_RECEIPT:		return "Parcel post receipts@@12";
		case RAIL_BILL_OF_LADING :    	return"Rail bill of lading@@13";
		default:  						return"Other@@99";
		}
	}

	/**
	 * Submits an assignment draft against a master letter of credit. It sets the operation
	 * parameters, checks the master identity format, loads the master, checks permission,
	 * validates, builds the record and license XML, and submits through the portlet.
	 */
	public ELCAssignmentResponse submitExportLetterofCreditAssignment(ELCAssignment elcAssignmentRequest, GTPRunData data) throws GTPException, PortletException, TurbineSecurityException, JSONException, JsonProcessingException {
		// These parameters are read by the portlet during submitEL, so they are set before
		// anything else happens.
		data.getParameters().add("operation", "SUBMIT");
		data.getParameters().add("tnxtype", "13");
		data.getParameters().add("option", "ASSIGNEE");
		data.getParameters().add("mode", "DRAFT");
		data.getParameters().add("subtnxtype", "19");
		final String refId = elcAssignmentRequest.getMasterIdentity();
		final String tnxId = TransactionIdGenerator.generate();
		// A master identity failing the format check is rejected with one field failure before any
		// file is loaded.
		if (!OpenAPIUtil.validateRefId(refId, "master")) {
			List<ValidationFailure> vf = new ArrayList<>();
			// addFailureDetails adds the failure into vf, which is then thrown.
			OpenAPIUtil.addFailureDetails("ELC_INVALID_MASTER_IDENTITY",
					"MasterIdentity", elcAssignmentRequest.getMasterIdentity(), vf, null);
			throw new ValidationsFieldsException(vf);
		} else {
			MasterExportLetterOfCreditFile masterELCFile = new MasterExportLetterOfCreditFile();
			masterELCFile.retrieveFileFromExisting(refId);
			validateELInformation.checkValidPermissionExist(masterELCFile, data);
			// Validation receives the transaction id generated above. The record's tnx_id is later
			// replaced inside updateELCTransactionRequestObject.
			validate(elcAssignmentRequest, masterELCFile, tnxId);
			data.getParameters().add("channel", "openAPI");
			final ExportLetterOfCreditTransactionRequest elcTransactionRecordRequest = new ExportLetterOfCreditTransactionRequest();
			elcTransactionRecordRequest.setRef_id(refId);
			elcTransactionRecordRequest.setTnx_id(tnxId);
			// The request fields are filled first and the master-derived fields second. A field
			// set by both ends up with the master-derived value.
			genearteTransactionRequestObject(data, elcAssignmentRequest, elcTransactionRecordRequest);
			updateELCTransactionRequestObject(data, elcTransactionRecordRequest, masterELCFile);
			StringBuilder requestXML = new StringBuilder(EL_TNX_RECORD_START);
			// Unlike the remittance paths, the converted XML is appended without a decodeHTML
			// pass.
			requestXML.append(OpenAPIUtil.parseJSONToXML(elcTransactionRecordRequest));
			// The license XML is empty when no license has both an id and an allocated amount.
			requestXML.append(generateLicenseXML(elcAssignmentRequest));
			requestXML.append(EL_TNX_RECORD_END);
			data.getParameters().add(TRANSACTION_DATA, requestXML.toString());
			// The master reference is also passed separately as referenceid for the portlet call.
			data.getParameters().add("referenceid", refId);
			ELCAssignmentResponse elcAssignmentResponse = new ELCAssignmentResponse();
			BeanUtils.copyProperties(elcAssignmentRequest, elcAssignmentResponse);
			Entry entry = PortletRegistry.getInstance().getEntry(ELCPORTLET);
			final ExportLetterOfCreditPortlet elcPortlet = (ExportLetterOfCreditPortlet) PortletFactory.getPortlet(entry, data, true);
			elcPortlet.submitEL(data);
			MessageResponse messageResponse = new MessageResponse();
			// The response message comes from commonMessageResponseForOpenApi after submission. No
			// REST_API_MESSAGE is applied here.
			elcAssignmentResponse.setMessageResponse(OpenAPIUtil.commonMessageResponseForOpenApi(data, messageResponse));
			OpenAPIUtil.insertUUIDForEventId(OpenAPIUtil.pojoToJSON(elcAssignmentResponse), openAPIRunData.getGtpRundata());
			return elcAssignmentResponse;
		}
	}

	/**
	 * Runs the static assignment checks against the master and transaction id, and throws all
	 * collected failures together.
	 */
	private void validate(ELCAssignment elcAssignmentRequest, MasterExportLetterOfCreditFile masterELCFile, String tnxId) throws GTPException {
		List<ValidationFailure> validationFailures = ValidateELInformation
				.validateAssignmentRequest(elcAssignmentRequest,masterELCFile, tnxId);
		if (!validationFailures.isEmpty()) {
			throw new ValidationsFieldsException(validationFailures);
		}
	}

	private void genearteTransactionRequestObject(final GTPRunData data,
			final ELCAssignment elcAssignmentRequest,
			final ExportLetterOfCreditTransactionRequest elcTransactionRecordRequest) {
		elcTransactionRecordRequest.setRef_id(elcAssignmentRequest.getMasterIdentity());
		elcTransactionRecordRequest.setAssignee_name(elcAssignmentRequest.getAssigneeDetails());
		elcTransactionRecordRequest.setAssignee_address_line_1(elcAssignmentRequest.getAddress().getLine1());
		elcTransactionRecordRequest.setAssignee_address_line_2(elcAssignmentRequest.getAddress().getLine2());
		elcTransactionRecordRequest.setAssignee_dom(elcAssignmentRequest.getAddress().getLine3());
		elcTransactionRecordRequest.setAssignee_address_line_4(elcAssignmentRequest.getAddress().getLine4());
		elcTransactionRecordRequest.setTnx_amt(elcAssignmentRequest.getAssignmentAmount().getAmount());
		Map<ApplicableRule.IdEnum, String> rulesApplicableMap = new EnumMap<>(ApplicableRule.IdEnum.class);
		elcTransactionRecordRequest.setApplicable_rules(rulesApplicableMap.get(elcAssignmentRequest.getApplicableRule().getId()));
		if (StringUtils.isNotBlank(elcAssignmentRequest.getApplicableRule().getNarrative())) {
			elcTransactionRecordRequest.setApplicable_rules_text(elcAssignmentRequest.getApplicableRule().getNarrative());
		}
		// FULL sets full_trf_flag to "Y". Any other assignment type, including none, sets "N".
		if(ELCAssignment.AssignmentTypeEnum.FULL.equals(elcAssignmentRequest.getAssignmentType())){
			elcTransactionRecordRequest.setFull_trf_flag("Y");
		}
		else{
			elcTransactionRecordRequest.setFull_trf_flag("N");
		}

		elcTransactionRecordRequest.setFree_format_text(elcAssignmentRequest.getCustomerInstructions());
		// Attachment ids are joined with "|" and the trailing separator is removed. For example,
		// ["a","b"] becomes "a|b|" and then "a|b". An empty id list sends an empty attids value,
		// and missing attachments send no attids parameter at all.
		StringBuilder attachmentIdBuilder = null;
		if (elcAssignmentRequest.getAttachments() != null && elcAssignmentRequest.getAttachments().getDocId() != null) {
			attachmentIdBuilder =new StringBuilder();
			for (String attachId : elcAssignmentRequest.getAttachments().getDocId()) {
				attachmentIdBuilder.append(attachId).append("|");
			}
			if (attachmentIdBuilder.indexOf("|") != -1) {
				attachmentIdBuilder.replace(attachmentIdBuilder.lastIndexOf("|"), attachmentIdBuilder.length(), StringUtils.EMPTY);
			}
		}
		if (attachmentIdBuilder != null) {
			data.getParameters().add("attids", attachmentIdBuilder.toString());
		}
	}

	/**
	 * Adds the company, bank, entity, currency, amount and utilized amount to the assignment
	 * record, from the user and the master file.
	 */
	private void updateELCTransactionRequestObject(final GTPRunData data,
			final ExportLetterOfCreditTransactionRequest elcTransactionRecordRequest,
			final MasterExportLetterOfCreditFile masterELCFile) throws GTPException {
		// A new transaction id is generated here, replacing the one set by
		// submitExportLetterofCreditAssignment. The utilized-amount lookup below uses this new id.
		elcTransactionRecordRequest.setTnx_id(TransactionIdGenerator.generate());
		GTPUser user = (GTPUser) data.getUser();
		elcTransactionRecordRequest.setBrch_code("00001");
		elcTransactionRecordRequest.setCompany_id(String.valueOf(user.getCompanyId()));
		elcTransactionRecordRequest.setCompany_name(user.getCompany_abbv_name());
		elcTransactionRecordRequest.setAssignee_exp_date(masterELCFile.getExportLetterOfCredit().getExp_date().getStringValue());
		elcTransactionRecordRequest.setAssignee_exp_date(masterELCFile.getExportLetterOfCredit().getExp_date().getStringValue());
		elcTransactionRecordRequest.setAdvising_bank_abbv_name(masterELCFile.getAdvising_bank().getAbbv_name().toString());
		// Same bank date rule as the remittance record: today in yyyy-MM-dd, converted to the
		// general format.
		elcTransactionRecordRequest.setBankDate(OpenAPIUtil.convertAPIDateFormatToGeneral(new SimpleDateFormat(API_DATE_FORMAT).format(new Date()), APPLICATION_DATE));
		elcTransactionRecordRequest.setBo_ref_id(masterELCFile.getBo_ref_id().toString());
		elcTransactionRecordRequest.setEntity(masterELCFile.getEntity().toString());
		elcTransactionRecordRequest.setProduct_code("EL");
		elcTransactionRecordRequest.setSub_tnx_type_code("19");
		// Both the LC currency and the utilized amount currency come from the currency of the
		// master's LC amount.
		elcTransactionRecordRequest.setLc_cur_code(masterELCFile.getExportLetterOfCredit().getLc_amt().getCurrencyValue());
		elcTransactionRecordRequest.setLc_amt(masterELCFile.getExportLetterOfCredit().getLc_amt().getValue().toString());
		// The utilized amount is looked up with the record's reference and its newly generated
		// transaction id, and written using BigDecimal.toString.
		BigDecimal elcUtilizedAmt = Utils.getELCUtilizedAmt(elcTransactionRecordRequest.getRef_id(),
				elcTransactionRecordRequest.getTnx_id());
		elcTransactionRecordRequest.setUtilized_amt(elcUtilizedAmt.toString());
		elcTransactionRecordRequest.setUtilized_amt_cur_code(masterELCFile.getExportLetterOfCredit().getLc_amt().getCurrencyValue());

	}

	/**
	 * Rebuilds a remittance response from an already stored transaction. It copies the request
	 * fields, loads the transaction, and overrides the amount, instructions, bill-of-exchange flag
	 * and master identity with stored values. The message is replaced with a fixed "already saved
	 * or submitted" text.
	 */
	public ELCRemittanceLetterResponse fetchELCRemmitanceDetailsUsingUUID(ELCRemittanceLetter exportLCRemittanceLetter, String eventID, GTPRunData data) throws GTPException {
		ELCRemittanceLetterResponse elcResponse = new ELCRemittanceLetterResponse();
		// The reference comes from eventID, but the transaction itself is loaded with the
		// Resource-Id request parameter.
		String refId=Utils.getRefIdfromTnxId(eventID, "EL");
		BeanUtils.copyProperties(exportLCRemittanceLetter, elcResponse);
		MessageResponse messageResponse = new MessageResponse();
		messageResponse.setId(refId);

		ExportLetterOfCreditFile tnxfile = new ExportLetterOfCreditFile();
		tnxfile.retrieveFileFromTnx(refId, data.getParameters().getString("Resource-Id"));
		// The loaded file is placed in the same template temp that generateELCRemittanceLetter
		// reads after submission, before commonMessageResponseForOpenApi is called.
		data.getTemplateInfo().setTemp("__interface_data_source", tnxfile);

		Amount amount = new Amount();
		amount.setAmount(tnxfile.getAmt().getStringValue());
		amount.setCurrency(tnxfile.getCur_code().getStringValue());
		elcResponse.setInstructionAmount(amount);

		elcResponse.setAdditionalInstructions(tnxfile.getNarrative_additional_instructions().getText().getStringValue());
		elcResponse.setPaymentInstructions(tnxfile.getNarrative_payment_instructions().getText().getStringValue());
		// Any case of "y" counts as a requested bill of exchange.
		elcResponse.setGenerateBillOfExchange(tnxfile.getExportLetterOfCredit().getBoe_flag().getValue().equalsIgnoreCase(YES));
		elcResponse.setMasterIdentity(refId);
		OpenAPIUtil.commonMessageResponseForOpenApi(data, messageResponse);
		// MessageFormat substitutes the reference for {0}. For example, reference R1 gives "This
		// R1 has been already saved or submitted".
		messageResponse.setMessage(MessageFormat.format("This {0} has been already saved or submitted", refId));
		elcResponse.setMessageResponse(messageResponse);
		return elcResponse;
	}

	/**
	 * Builds numbered licenseAmt_i tags followed by one linked_licenses block. Each license with
	 * both an id and an allocated amount is loaded and described. The counter also advances for
	 * skipped licenses, so with items [skipped, valid] the only tag is licenseAmt_1.
	 */
	private String generateLicenseXML(final ELCAssignment elcAssignmentRequest) throws GTPException {
		StringBuilder licenseAllXML =new StringBuilder();
		if(elcAssignmentRequest.getLicense() != null && !elcAssignmentRequest.getLicense().getItems().isEmpty())
		{
			LicenseDetails licenseDetails = elcAssignmentRequest.getLicense();
			int i=0;
			StringBuilder licenseXML= new StringBuilder();
			licenseXML.append("<linked_licenses>");
			for(final License license : licenseDetails.getItems())
			{
				// A license missing either its id or its allocated amount is skipped without
				// error.
				if(!StringUtils.isEmpty(license.getLicenseId()) && !StringUtils.isEmpty(license.getAllocatedAmount())){
					final MasterLicenseProductFile lsFile = new MasterLicenseProductFile();
					lsFile.retrieveFileFromExisting(license.getLicenseId());
					licenseAllXML.append("<licenseAmt_").append(i).append(">").append(license.getAllocatedAmount())
							.append("</licenseAmt_").append(i).append(">");
					licenseXML.append("<license>");
					licenseXML.append("<ls_ref_id>").append(license.getLicenseId()).append("</ls_ref_id>");
					licenseXML.append("<ls_allocated_amt>").append(OpenAPIUtil.getFormattedAmount(license.getAllocatedAmount(),elcAssignmentRequest.getAssignmentAmount().getCurrency())).
							append("</ls_allocated_amt>");
					// A license whose stored record has no reference fails the whole call. The
					// partly built XML is discarded because the exception leaves this method.
					if(lsFile.getLicense().getRef_id().getValue()==null){
						List<ValidationFailure> vf= new ArrayList<>();
						OpenAPIUtil.addFailureDetails("ELC_INVALID_LICENSE_ATTACHED","LicenseId", license.getLicenseId(), vf, null);
						throw new  ValidationsFieldsException(vf);
					}
					licenseXML.append("<bo_ref_id>").append(lsFile.getBo_ref_id().getValue()).append("</bo_ref_id>");
					licenseXML.append("<ls_number>").append(lsFile.getLicense().getLs_number().getValue()).append("</ls_number>");
					// All amounts in the block are formatted with the assignment currency, not
					// with the license's own currency.
					licenseXML.append("<ls_amt>").append(OpenAPIUtil.getFormattedAmount(lsFile.getLicense().getLs_amt().getValue().toString(),elcAssignmentRequest.getAssignmentAmount().getCurrency())).
							append("</ls_amt>");
					licenseXML.append("<ls_os_amt>").append(OpenAPIUtil.getFormattedAmount(lsFile.getLicense().getLiab_amt().getStringValue(),elcAssignmentRequest.getAssignmentAmount().getCurrency())).
							append("</ls_os_amt>");
					licenseXML.append("<converted_os_amt>").append(OpenAPIUtil.getFormattedAmount(lsFile.getLicense().getTotal_amt().getValue().toString(),elcAssignmentRequest.getAssignmentAmount().getCurrency())).
							append("</converted_os_amt>");
					licenseXML.append("<allow_overdraw>").append(lsFile.getLicense().getAllow_multi_cur().getValue()).append("</allow_overdraw>");
					licenseXML.append("</license>");
				}
				i++;
			}
			licenseXML.append("</linked_licenses>");
			// The linked_licenses block is appended only when at least one amount tag was written.
			// A list of only skipped licenses therefore returns an empty string.
			if(licenseAllXML.length()>0){
				licenseAllXML.append(licenseXML);
			}
		}
		return licenseAllXML.toString();
	}

	/**
	 * Rebuilds an assignment response from the stored transaction keyed by the master identity and
	 * the idempotency key. The loaded file is placed in the template temp before the message
	 * response is filled. The message is replaced with the fixed "already saved or submitted"
	 * text.
	 */
	public ELCAssignmentResponse fetchELCMasterDetailsUsingUUID(String idempotencyKey, ELCAssignment exportLCAssignment,
			GTPRunData data) throws GTPException {

		ELCAssignmentResponse eclAssignmentResponse = new ELCAssignmentResponse();
		BeanUtils.copyProperties(exportLCAssignment, eclAssignmentResponse);
		MessageResponse messageResponse = new MessageResponse();
		messageResponse.setId(exportLCAssignment.getMasterIdentity());

		ExportLetterOfCreditFile tnxfile = new ExportLetterOfCreditFile();
		tnxfile.retrieveFileFromTnx(exportLCAssignment.getMasterIdentity(), idempotencyKey);
		data.getTemplateInfo().setTemp("__interface_data_source", tnxfile);
		OpenAPIUtil.commonMessageResponseForOpenApi(data, messageResponse);
		messageResponse.setMessage(MessageFormat.format("This {0} has been already saved or submitted", exportLCAssignment.getMasterIdentity()));
		eclAssignmentResponse.setMessageResponse(messageResponse);
		return eclAssignmentResponse;
	}

	/**
	 * Saves a remittance letter as a draft. It follows generateELCRemittanceLetter's steps but
	 * converts the save request into an ELCRemittanceLetter first, calls saveEL instead of
	 * submitEL, and formats the final message with the reference.
	 */
	public SaveELCRemittanceLetterResponse saveDraftELCRemittanceLetter(SaveELCRemittanceLetter exportLCAssignment, GTPRunData data) throws GTPException, PortletException, TurbineSecurityException{

		String refId = exportLCAssignment.getMasterIdentity();
		validateELInformation.checkValidRefidExist(refId, data);
		MasterExportLetterOfCreditFile masterELCFile = new MasterExportLetterOfCreditFile();
		masterELCFile.retrieveFileFromExisting(exportLCAssignment.getMasterIdentity());
		validateELInformation.checkValidPermissionExist(masterELCFile, data);
		List<ValidationFailure> validationFailures = new ArrayList<>();

		ELCRemittanceLetter exportLCRemittanceLetter = new ELCRemittanceLetter();
		// Fields with matching property names are copied into a remittance letter, so the same
		// validation and XML building can be reused. The bill-of-exchange flag is then set
		// explicitly.
		BeanUtils.copyProperties(exportLCAssignment, exportLCRemittanceLetter);
		exportLCRemittanceLetter.setGenerateBillOfExchange(exportLCAssignment.isGenerateBillOfExchange());

		validationFailures.addAll(validateELInformation.validateRemittanceInputRequest(exportLCRemittanceLetter, masterELCFile, data));
		if (!validationFailures.isEmpty()) {
			throw new ValidationsFieldsException(validationFailures);
		}
		final String tnxId = TransactionIdGenerator.generate();
		data.getParameters().add("channel", "openAPI");
		SaveELCRemittanceLetterResponse elcSaveResponse = new SaveELCRemittanceLetterResponse();
		BeanUtils.copyProperties(exportLCRemittanceLetter, elcSaveResponse);
		ELCRemittanceLetterTransactionRequest elcRequest = new ELCRemittanceLetterTransactionRequest();
		elcRequest.setRef_id(refId);
		elcRequest.setTnx_id(tnxId);
		data.getParameters().add("tnxtype", "13");
		constructELCRemittanceCommonObject(elcRequest, exportLCRemittanceLetter, masterELCFile);
		StringBuilder xmlString = new StringBuilder();
		xmlString.append(EL_TNX_RECORD_START);
		// only the references that constructELCRemittanceCommonObject's encodeHTML wrote, escaped once more by
		// the conversion, are decoded; any other text of the request stays escaped
		xmlString.append(SecurityUtils.decodeHTML(OpenAPIUtil.parseJSONToXML(elcRequest), SecurityUtils.ESCAPED_ENCODED_HTML));
		xmlString.append(getDocumentTags(exportLCRemittanceLetter));
		xmlString.append(EL_TNX_RECORD_END);
		data.getParameters().add(TRANSACTION_DATA, xmlString.toString());
		Entry entry = PortletRegistry.getInstance().getEntry(ELCPORTLET);
		ExportLetterOfCreditPortlet portlet = (ExportLetterOfCreditPortlet) PortletFactory.getPortlet(entry, data, true);
		// saveEL stores the record instead of submitting it. The message that follows is read from
		// the template temp it leaves.
		portlet.saveEL(data);
		MessageResponse messageResponse = new MessageResponse();
		messageResponse = OpenAPIUtil.commonMessageResponseForOpenApi(data, messageResponse);

		elcSaveResponse.setGenerateBillOfExchange(exportLCRemittanceLetter.isGenerateBillOfExchange());
		// Instructions are echoed HTML-encoded only when non-blank. Blank ones keep whatever
		// copyProperties copied.
		if(StringUtils.isNotBlank(exportLCRemittanceLetter.getAdditionalInstructions())) {
			elcSaveResponse.setAdditionalInstructions(SecurityUtils.encodeHTML(exportLCRemittanceLetter.getAdditionalInstructions()));
		}
		if(StringUtils.isNotBlank(exportLCRemittanceLetter.getPaymentInstructions())) {
			elcSaveResponse.setPaymentInstructions(SecurityUtils.encodeHTML(exportLCRemittanceLetter.getPaymentInstructions()));
		}
		// The portlet's message is used as a MessageFormat pattern with the reference as {0}. For
		// example, "Saved {0}" with R1 gives "Saved R1". MessageFormat treats apostrophes as
		// quoting, so a message containing one comes out changed.
		messageResponse.setMessage(MessageFormat.format(data.getTemplateInfo().getTemp("REST_API_MESSAGE").toString(), refId));
		elcSaveResponse.setMessageResponse(messageResponse);
		return elcSaveResponse;
	}
}
