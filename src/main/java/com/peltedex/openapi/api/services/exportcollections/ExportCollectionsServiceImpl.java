/*
 * Serves export-collection data over an open API: it shows single events and master records, lists
 * both kinds in pages, and creates new collections. Single views load a master or transaction
 * product file and pass it through construct helpers. Each helper tests the file's concrete type
 * and fills one part of the API model. Listings copy API filter names onto the request parameters
 * of the shared run data, run a classpath list definition in JSON mode, check paging against the
 * row count and map each row. Creation fills a transaction record, turns it into XML with license
 * and document fragments, puts that XML on the run data parameters and submits it through the
 * export-collection portlet. The static enum maps turn API enums into the stored codes.
 */
package com.peltedex.openapi.api.services.exportcollections;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.peltedex.openapi.api.exportcollections.validation.ValidateEC;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.MessageResponse;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.exportcollections.Account;
import com.peltedex.openapi.model.exportcollections.Address;
import com.peltedex.openapi.model.exportcollections.Amount;
import com.peltedex.openapi.model.exportcollections.Bank;
import com.peltedex.openapi.model.exportcollections.BankCharge;
import com.peltedex.openapi.model.exportcollections.BankCharges;
import com.peltedex.openapi.model.exportcollections.BankInstructions;
import com.peltedex.openapi.model.exportcollections.BankMessage;
import com.peltedex.openapi.model.exportcollections.Banks;
import com.peltedex.openapi.model.exportcollections.Document;
import com.peltedex.openapi.model.exportcollections.DocumentsDetails;
import com.peltedex.openapi.model.exportcollections.Drawee;
import com.peltedex.openapi.model.exportcollections.Drawer;
import com.peltedex.openapi.model.exportcollections.EventDetails;
import com.peltedex.openapi.model.exportcollections.ExportCollection;
import com.peltedex.openapi.model.exportcollections.ExportCollectionEvent;
import com.peltedex.openapi.model.exportcollections.ExportCollectionEventInquiry;
import com.peltedex.openapi.model.exportcollections.ExportCollectionEventList;
import com.peltedex.openapi.model.exportcollections.ExportCollectionMaster;
import com.peltedex.openapi.model.exportcollections.ExportCollectionMasterInquiry;
import com.peltedex.openapi.model.exportcollections.ExportCollectionMasterList;
import com.peltedex.openapi.model.exportcollections.ExportCollectionResponse;
import com.peltedex.openapi.model.exportcollections.ExportCollectionTransactionRecordRequest;
import com.peltedex.openapi.model.exportcollections.GeneralDetailsMaster;
import com.peltedex.openapi.model.exportcollections.InitiationType;
import com.peltedex.openapi.model.exportcollections.Instruction;
import com.peltedex.openapi.model.exportcollections.License;
import com.peltedex.openapi.model.exportcollections.Licenses;
import com.peltedex.openapi.model.exportcollections.OutstandingAmount;
import com.peltedex.openapi.model.exportcollections.PresentingBank;
import com.peltedex.openapi.model.exportcollections.RemittingBank;
import com.peltedex.openapi.model.exportcollections.Shipment;
import com.peltedex.openapi.model.exportcollections.Tenor;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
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
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterDocument;
import com.oblatro.portal.product.ec.common.ExportCollectionFile;
import com.oblatro.portal.product.ec.common.MasterExportCollectionFile;
import com.oblatro.portal.product.ec.portlets.ExportCollectionPortlet;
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
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean. Most construct helpers take a ProductFile and test it against both
 * MasterExportCollectionFile and TransactionProductFile. An argument of neither type gets an empty
 * model back. The write path, createExportCollection, sets many request parameters on the run data
 * it is given. A caller that reuses that run data sees them afterwards.
 */
@Service
public class ExportCollectionsServiceImpl implements ExportCollectionsService {

	/**
	 * Source of input-parameter validation for listings. validateAndRunListdef merges its failures
	 * with the paging failures, so both kinds are reported in one exception.
	 */
	@Autowired
	ValidateEC validationUtils;

	@Autowired
	ExportCollectionsService exportCollectionService;
	
	/**
	 * Supplies the run data that createExportCollection uses to record the response against its
	 * event. This is not the run data passed to that method as an argument.
	 */
	@Autowired
	OpenApiRunData openApiRunData;

	/**
	 * List definition for the master listing, loaded from the classpath by validateAndRunListdef.
	 */
	private static final String EC_MASTER_LISTDEF_XML = "trade/listdef/customer/EC/inquiryECTransactions.xml";
	/**
	 * List definition for the event listing. Its rows also carry release time, sub-status and
	 * event id columns.
	 */
	private static final String EC_EVENT_LISTDEF_XML = "trade/listdef/customer/EC/ECTransactionsListingOpenAPI.xml";
	/**
	 * SimpleDateFormat pattern for every date this service writes into API models: a four-digit
	 * year, then a two-digit month and a two-digit day, separated by hyphens.
	 */
	public static final String API_DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * Listing column and filter keys. The row mappers read these keys from the JSON rows, and
	 * setFiltersForListing writes the same keys as filter parameters, so one name must serve both
	 * uses.
	 */
	private static final String BO_REF_ID = "bo_ref_id";
	private static final String CUR_CODE = "cur_code";
	private static final String CUST_REF_ID = "cust_ref_id";
	private static final String DRAWEE_NAME = "drawee_name";
	private static final String DRAWER_NAME = "drawer_name";
	private static final String REF_ID = "ref_id";
	/**
	 * Value of the mode parameter that constructECCommonObject sets last, just before the portlet
	 * submits.
	 */
	private static final String DRAFT = "DRAFT";
	/**
	 * Separator between the display name and the stored code in the strings that mapDocumentType
	 * returns; getDocumentTags splits on it.
	 */
	private static final String SPLIT_DELIMITER = "@@";
	/**
	 * Field name reported when a draft's reference id and event id do not belong together.
	 */
	private static final String EVENT_ID = "eventId";
	/**
	 * Field name given to the date conversion of the application date, so that any failure can
	 * name the field.
	 */
	private static final String APPLICATION_DATE = "applicationDate";

	/**
	 * Root element that wraps the whole transaction XML built in createExportCollection. The
	 * record fields, the license fragment and the document fragment all sit inside it.
	 */
	private static final String EC_TNX_RECORD_START = "<ec_tnx_record>";
	private static final String EC_TNX_RECORD_END = "</ec_tnx_record>";
	/**
	 * Request parameter that holds the finished XML when the portlet's submitEC runs.
	 */
	private static final String TRANSACTION_DATA = "transactiondata";
	/**
	 * Key used to look up the portlet's registry entry before PortletFactory builds the portlet.
	 */
	private static final String ECPORTLET = "ExportCollectionPortlet";

	/**
	 * Write-side map from API advice-of-payment modes to stored send-mode codes. SWIFT is 01,
	 * TELEX 02 and COURIER 03, the same codes used by the acceptance and refusal maps.
	 * constructInstruction does not read this map back; it decodes stored codes through
	 * Localization instead.
	 */
	private static final Map<Instruction.AdvicePaymentByEnum, String> advicePaymentByEnumMap
			= new EnumMap<>(Instruction.AdvicePaymentByEnum.class);
	
	/**
	 * Advice-of-acceptance mode to stored send-mode code, filled with the same three codes as the
	 * payment map.
	 */
	private static final Map<Instruction.AdviceAcceptanceByEnum, String> adviceAcceptancetByEnumMap
				= new EnumMap<>(Instruction.AdviceAcceptanceByEnum.class);
	
	/**
	 * Who bears the opening charges, written as code 04 for DRAWER and 03 for DRAWEE.
	 */
	private static final Map<Instruction.OpeningChargesEnum, String> openingChargesEnumMap
				= new EnumMap<>(Instruction.OpeningChargesEnum.class);
	
	/**
	 * Who pays overseas charges, using the same 04/03 split as the opening-charges map.
	 */
	private static final Map<Instruction.OverseasChargesPayableByEnum, String> overseasChargesPayableByEnumMap
				= new EnumMap<>(Instruction.OverseasChargesPayableByEnum.class);
	
	/**
	 * Mode for the advice of refusal, using the same send-mode codes as the two advice maps above.
	 */
	private static final Map<Instruction.AdviceRefusalModeEnum, String> adviceRefusalModeEnumMap
				= new EnumMap<>(Instruction.AdviceRefusalModeEnum.class);
	
	/**
	 * In-case-of-need power written as a flag: ADVISORY becomes Y and ACT_ON_INSTRUCTIONS becomes
	 * N. inCaseOfNeedPowerEnum performs the reverse lookup when reading.
	 */
	private static final Map<Instruction.InCaseOfNeedPowerEnum, String> inCaseOfNeedPowerEnumMap
				= new EnumMap<>(Instruction.InCaseOfNeedPowerEnum.class);

	static {
		// Fills the maps once when the class loads. An enum constant left out of a map makes get
		// return null, so the matching record field would be set to null.
		advicePaymentByEnumMap.put(Instruction.AdvicePaymentByEnum.SWIFT, "01");
		advicePaymentByEnumMap.put(Instruction.AdvicePaymentByEnum.COURIER, "03");
		advicePaymentByEnumMap.put(Instruction.AdvicePaymentByEnum.TELEX, "02");
		
		adviceAcceptancetByEnumMap.put(Instruction.AdviceAcceptanceByEnum.SWIFT, "01");
		adviceAcceptancetByEnumMap.put(Instruction.AdviceAcceptanceByEnum.COURIER, "03");
		adviceAcceptancetByEnumMap.put(Instruction.AdviceAcceptanceByEnum.TELEX, "02");
		
		openingChargesEnumMap.put(Instruction.OpeningChargesEnum.DRAWER, "04");
		openingChargesEnumMap.put(Instruction.OpeningChargesEnum.DRAWEE, "03");
		
		overseasChargesPayableByEnumMap.put(Instruction.OverseasChargesPayableByEnum.DRAWER, "04");
		overseasChargesPayableByEnumMap.put(Instruction.OverseasChargesPayableByEnum.DRAWEE, "03");
		
		adviceRefusalModeEnumMap.put(Instruction.AdviceRefusalModeEnum.SWIFT, "01");
		adviceRefusalModeEnumMap.put(Instruction.AdviceRefusalModeEnum.COURIER, "03");
		adviceRefusalModeEnumMap.put(Instruction.AdviceRefusalModeEnum.TELEX, "02");
		
		inCaseOfNeedPowerEnumMap.put(Instruction.InCaseOfNeedPowerEnum.ADVISORY, "Y");
		inCaseOfNeedPowerEnumMap.put(Instruction.InCaseOfNeedPowerEnum.ACT_ON_INSTRUCTIONS, "N");
	}

	/**
	 * Derives the reference id from the event id with the EC product code. It checks that the
	 * reference belongs to the user's company before any format check, so an event id that yields
	 * no reference can fail the ownership check first and be reported as unauthorized.
	 */
	@Override
	public ExportCollectionEvent viewExportCollectionEventDetails(String eventId, GTPRunData data) throws GTPException {
		List<ValidationFailure> vf = new ArrayList<>();
		String referenceId = Utils.getRefIdfromTnxId(eventId, "EC");
		if (!Utils.validateRefId(
				String.valueOf(data.getGtpUser().getCompanyId()), "EC", referenceId, null)) {
			throw new GTPBusinessValidationException("unauthorized");
		}
		// An event id that is present but yields no reference id is reported as INVALID_EVENT_ID.
		// A blank event id adds no failure here.
		if(StringUtils.isNotEmpty(eventId) && StringUtils.isBlank(referenceId)) {
		OpenAPIUtil.addFailureDetails("INVALID_EVENT_ID", "eventId", eventId, vf, null);}
		
		if (!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);
		} else {
			// The factory creates an empty EC transaction file, and retrieveFileFromTnx loads it
			// by reference id and event id. The helpers called from updateECTnxDetails cast this
			// file to ExportCollectionFile, so the EC transaction file must be of that type.
			TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile("EC");
			tnxFile.retrieveFileFromTnx(referenceId, eventId);
			return updateECTnxDetails(tnxFile, data);
		}
	}

	/**
	 * Returns one page of events. The steps run in a fixed order: tag the request as openAPI,
	 * translate the filters, run and validate the listing, then map the rows. If validation
	 * throws, the method leaves early and the parameters added here stay on the run data.
	 */
	@Override
	public ExportCollectionEventList viewExportCollectionEventTransactions(Integer offset, Integer limit,
			GTPRunData data) throws GTPException {

		// The channel parameter goes onto the request before the list definition runs, so the
		// listing sees it.
		data.getParameters().add("channel", "openAPI");
		setFiltersForListing(data);
		JSONArray array = validateAndRunListdef(data, EC_EVENT_LISTDEF_XML, limit, offset);
		ExportCollectionEventList eventList = new ExportCollectionEventList();
		List<ExportCollectionEventInquiry> events = new ArrayList<>();

		// Each row's JSONObject must contain every key read below. With org.json, getString throws
		// JSONException for an absent key, and one missing column fails the whole page.
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = (JSONObject) array.get(i);
			Amount amount = new Amount().amount(obj.getString("amt")).currency(obj.getString(CUR_CODE));
			// The collection type column holds a text label. getCollectionType maps it to REGULAR
			// or DIRECT_BANK, and the inquiry enum's fromValue parses the result. Issue and
			// release dates are converted from the internal format.
			ExportCollectionEventInquiry event = new ExportCollectionEventInquiry()
					.bankReference(obj.getString(BO_REF_ID)).collectionAmount(amount)
					.collectionType(ExportCollectionEventInquiry.CollectionTypeEnum
							.fromValue(getCollectionType(obj.getString("ec_type_code"))))
					.issueDate(
							OpenAPIUtil.convertInternalDateFormatToAPI(obj.getString("appl_date"), true))
					.releaseDate(OpenAPIUtil.convertInternalDateFormatToAPI(obj.getString("release_dttm"), true))
					.drawee(obj.getString(DRAWEE_NAME)).drawer(obj.getString(DRAWER_NAME))
					.entityShortName(obj.getString("entity")).id(obj.getString(REF_ID))
					.senderReference(obj.getString(CUST_REF_ID))
					.transactionSubStatus(obj.getString("sub_tnx_stat_code"))
					.eventId(obj.getString("tnx_id")).transactionStatus(obj.getString("tnx_stat_code"));
			events.add(event);
		}
		// itemCount is the length of the page actually returned, not the listing's numRows total.
		// getPageCount works from that length and the requested limit.
		Meta meta = new Meta().itemCount(array.length()).limit(limit)
				.pageCount(OpenAPIUtil.getPageCount(array.length(), limit));
		eventList.items(events).meta(meta);
		// Clears every request parameter, including the filters and paging added here and the
		// caller's own query values. Later users of the same run data therefore start empty. This
		// only happens after a successful listing.
		data.getParameters().clear();
		return eventList;
	}

	/**
	 * Checks ownership first, then confirms the reference exists as a master record. A blank refId
	 * skips the existence check and goes on to the file load with that value.
	 */
	@Override
	public ExportCollectionMaster viewExportCollectionMasterDetails(String refId, GTPRunData data) throws GTPException {
		if (!Utils.validateRefId(
				String.valueOf(data.getGtpUser().getCompanyId()), "EC", refId, null)) {
			throw new GTPBusinessValidationException("unauthorized");
		}
		List<ValidationFailure> vf = new ArrayList<>();
		if (StringUtils.isNotBlank(refId) && !Utils.checkReferenceIdExists(refId, "master")) {
			OpenAPIUtil.addFailureDetails("INVALID_REFERENCE_ID", "id", refId, vf, null);
		}
		if (!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);
		} else {
			// retrieveFileFromExisting loads the master record by reference. updateECMasterDetails
			// then builds the response, including an outstanding amount, which only masters have.
			MasterExportCollectionFile masterExportCollectionFile = new MasterExportCollectionFile();
			masterExportCollectionFile.retrieveFileFromExisting(refId);
			return updateECMasterDetails(masterExportCollectionFile, data);
		}
	}

	/**
	 * Master listing. It follows the same order and clearing of parameters as the event listing,
	 * but maps product status, outstanding amount and a resolved entity name instead of event
	 * fields.
	 */
	@Override
	public ExportCollectionMasterList viewExportCollectionMasterTransactions(Integer offset, Integer limit,
			GTPRunData data) throws GTPException {
		data.getParameters().add("channel", "openAPI");
		setFiltersForListing(data);
		JSONArray array = validateAndRunListdef(data, EC_MASTER_LISTDEF_XML, limit, offset);

		ExportCollectionMasterList masterList = new ExportCollectionMasterList();
		List<ExportCollectionMasterInquiry> masterRecordList = new ArrayList<>();

		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = (JSONObject) array.get(i);
			Amount collection_amount = new Amount().amount(obj.getString("amt"))
					.currency(obj.getString(CUR_CODE));
			// The outstanding amount is copied from the row as a string with no currency or
			// formatting, unlike the collection amount, which also carries cur_code.
			OutstandingAmount outstandingAmount = new OutstandingAmount()
					.outstandingAmount(obj.getString("ec_outstanding_amt"));
			// entityName is resolved for every row from its entity short name through the run
			// data, so a page of n rows makes n lookups.
			ExportCollectionMasterInquiry record = new ExportCollectionMasterInquiry()
					.bankReference(obj.getString(BO_REF_ID)).collectionAmount(collection_amount).collectionType(
							ExportCollectionMasterInquiry.CollectionTypeEnum.fromValue(getCollectionType(obj.getString("ec_type_code"))))
					.issueDate(OpenAPIUtil.convertInternalDateFormatToAPI(obj.getString("appl_date"), true))
					.drawee(obj.getString(DRAWEE_NAME)).drawer(obj.getString(DRAWER_NAME))
					.entityShortName(obj.getString("entity"))
					.entityName(OpenAPIUtil.getEntityNameFromShortName(data, obj.getString("entity"))).id(obj.getString(REF_ID))
					.outstandingAmount(outstandingAmount).collectionAmount(collection_amount)
					.senderReference(obj.getString(CUST_REF_ID))
					.productStatus(obj.getString("prod_stat_code"));

			masterRecordList.add(record);
		}

		Meta meta = new Meta().itemCount(array.length()).limit(limit)
				.pageCount(OpenAPIUtil.getPageCount(array.length(), limit));

		masterList.items(masterRecordList).meta(meta);
		data.getParameters().clear();
		return masterList;
	}

	/**
	 * The only input treated as regular is the exact, case-sensitive text Regular Collection.
	 * Every other value, including a lower-case variant or null, gives DIRECT_BANK. Callers pass
	 * the enum's string form to their own CollectionTypeEnum.fromValue.
	 */
	public static String getCollectionType(String type){

		return ("Regular Collection").equals(type) ? ExportCollectionMasterInquiry.CollectionTypeEnum.REGULAR.toString() : ExportCollectionMasterInquiry.CollectionTypeEnum.DIRECT_BANK.toString();
	}

	/**
	 * Copies the API query parameters onto the column names the list definitions filter on. For
	 * example, bankReference becomes bo_ref_id and drawee becomes drawee_name. Blank values are
	 * skipped, entity is re-added under its own name, and status is translated through
	 * getStatusCodeForCollectionsListing into prod_stat_code. The same run data object is mutated
	 * and returned.
	 */
	public GTPRunData setFiltersForListing(GTPRunData data) {
		if (StringUtils.isNotBlank(data.getParameters().getString("entity"))) {
			data.getParameters().add("entity", data.getParameters().getString("entity"));
		}
		if (StringUtils.isNotBlank(data.getParameters().getString("bankReference"))) {
			data.getParameters().add(BO_REF_ID, data.getParameters().getString("bankReference"));
		}
		if (StringUtils.isNotBlank(data.getParameters().getString("senderReference"))) {
			data.getParameters().add(CUST_REF_ID, data.getParameters().getString("senderReference"));
		}
		if (StringUtils.isNotBlank(data.getParameters().getString("drawee"))) {
			data.getParameters().add(DRAWEE_NAME, data.getParameters().getString("drawee"));
		}
		if (StringUtils.isNotBlank(data.getParameters().getString("drawer"))) {
			data.getParameters().add(DRAWER_NAME, data.getParameters().getString("drawer"));
		}
		if (StringUtils.isNotBlank(data.getParameters().getString("currency"))) {
			data.getParameters().add(CUR_CODE, data.getParameters().getString("currency"));
		}
		if (StringUtils.isNotBlank(data.getParameters().getString("refId"))) {
			data.getParameters().add(REF_ID, data.getParameters().getString("refId"));
		}
		if (StringUtils.isNotBlank(data.getParameters().getString("status"))) {
			data.getParameters().add("prod_stat_code",
					OpenAPIUtil.getStatusCodeForCollectionsListing(data.getParameters().getString("status")));
		}
		return data;
	}

	/**
	 * Input failures are collected first but not thrown until after the listing has run, because
	 * the limit and offset check needs the listing's numRows. All failures are then thrown
	 * together in one ValidationsFieldsException, and otherwise the items array is returned.
	 */
	public JSONArray validateAndRunListdef(RunData data, String listDefSrc, Integer limit, Integer offset)
			throws GTPException {
		List<ValidationFailure> validateFields = validationUtils.validateInputParams(data);
		ListDef list = new ListDef(new ClassPathInputSource(listDefSrc));
		// With a limit, the page size asked of the ListDef is one more than the limit; a null
		// limit leaves the ListDef's own page size unchanged.
		if(limit!=null) {
		list.pageSize = limit + 1;}
		// The offset is passed to the ListDef as its page parameter.
		data.getParameters().add("page", offset);
		list.setViewerType("JSON");
		list.setHugeMode(false);
		Object result = list.execute(data);
		// The cast expects the JSON viewer type set above. The object must carry numRows and, on
		// success, an items array.
		JSONObject json = (JSONObject) result;
		int totalCount = json.getInt("numRows");
		// Paging is checked against the total row count and the configured common maximum limit
		// from DefaultResourceProvider.
		validateFields.addAll(OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount,
				Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));
		if (validateFields.isEmpty()) {
			return json.getJSONArray("items");
		} else {
			throw new ValidationsFieldsException(validateFields);
		}
	}

	/**
	 * Builds the master view by calling each construct helper once on the same loaded file. Event
	 * details and bank message are absent here because their helpers only accept transaction
	 * files.
	 */
	private ExportCollectionMaster updateECMasterDetails(MasterExportCollectionFile masterExportCollectionFile,
			GTPRunData data) throws GTPException {
		ExportCollectionMaster exportCollectionMaster = new ExportCollectionMaster();
		exportCollectionMaster.setGeneralDetails(constructGeneralDetails(masterExportCollectionFile));
		exportCollectionMaster.setTenor(constructTenor(masterExportCollectionFile));
		exportCollectionMaster.setDrawee(constructDrawee(masterExportCollectionFile));
		exportCollectionMaster.setDrawer(constructDrawer(masterExportCollectionFile, data));
		exportCollectionMaster.setCollectionAmount(constructAmount(masterExportCollectionFile));
		exportCollectionMaster.setOutstandingAmount(constructOutStandingAmount(masterExportCollectionFile));
		exportCollectionMaster.setLicenses(constructLicenses(masterExportCollectionFile));
		exportCollectionMaster.setBanks(constructBanks(masterExportCollectionFile));
		exportCollectionMaster.setGoodsDescription(constructGoodsDescription(masterExportCollectionFile));
		exportCollectionMaster.setShipment(constructShipment(masterExportCollectionFile));
		exportCollectionMaster.setInstruction(constructInstruction(masterExportCollectionFile));
		exportCollectionMaster.setBankInstructions(constructBankInstructions(masterExportCollectionFile));
		exportCollectionMaster.setDocuments(constructDocuments(masterExportCollectionFile));
		exportCollectionMaster.setBankCharges(constructBankCharges(masterExportCollectionFile));
		return exportCollectionMaster;

	}

	/**
	 * The event view adds event details and bank message to the parts it shares with the master
	 * view. Its amount goes to amount, not collectionAmount, and it has no outstanding amount.
	 */
	private ExportCollectionEvent updateECTnxDetails(ProductFile tnxFile, GTPRunData data)
			throws GTPException {
		ExportCollectionEvent exportCollectionEvent = new ExportCollectionEvent();
		exportCollectionEvent.setEventDetails(constructEventDetails(tnxFile));
		exportCollectionEvent.setBankMessage(constructBankMessage(tnxFile));
		exportCollectionEvent.setGeneralDetails(constructGeneralDetails(tnxFile));
		exportCollectionEvent.setTenor(constructTenor(tnxFile));
		exportCollectionEvent.setDrawee(constructDrawee(tnxFile));
		exportCollectionEvent.setDrawer(constructDrawer(tnxFile, data));
		exportCollectionEvent.setAmount(constructAmount(tnxFile));
		exportCollectionEvent.setLicenses(constructLicenses(tnxFile));
		exportCollectionEvent.setBanks(constructBanks(tnxFile));
		exportCollectionEvent.setGoodsDescription(constructGoodsDescription(tnxFile));
		exportCollectionEvent.setShipment(constructShipment(tnxFile));
		exportCollectionEvent.setInstruction(constructInstruction(tnxFile));
		exportCollectionEvent.setBankInstructions(constructBankInstructions(tnxFile));
		exportCollectionEvent.setDocuments(constructDocuments(tnxFile));
		exportCollectionEvent.setBankCharges(constructBankCharges(tnxFile));
		return exportCollectionEvent;

	}


	/**
	 * Copies bill of lading, shipping details, route and Incoterms from whichever file type is
	 * given. The transaction branch casts to ExportCollectionFile, so it expects an EC transaction
	 * file.
	 */
	private Shipment constructShipment(ProductFile productFile) {
		Shipment shipment = new Shipment();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = (MasterExportCollectionFile) productFile;
			shipment.setBillOfLading(masterExportCollectionFile.getExportCollection().getBol_number().getStringValue());
			shipment.setShippingDetails(masterExportCollectionFile.getExportCollection().getShipping_by().getStringValue());
			shipment.setFrom(masterExportCollectionFile.getExportCollection().getShip_from().getStringValue());
			shipment.setTo(masterExportCollectionFile.getExportCollection().getShip_to().getStringValue());
			shipment.setIncoTerms(masterExportCollectionFile.getExportCollection().getInco_term().getStringValue());
			shipment.setIncoPlace(masterExportCollectionFile.getExportCollection().getInco_place().getStringValue());
		}

		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = (ExportCollectionFile) productFile;
			shipment.setBillOfLading(exportCollectionFile.getExportCollection().getBol_number().getStringValue());
			shipment.setShippingDetails(exportCollectionFile.getExportCollection().getShipping_by().getStringValue());
			shipment.setFrom(exportCollectionFile.getExportCollection().getShip_from().getStringValue());
			shipment.setTo(exportCollectionFile.getExportCollection().getShip_to().getStringValue());
			shipment.setIncoTerms(exportCollectionFile.getExportCollection().getInco_term().getStringValue());
			shipment.setIncoPlace(exportCollectionFile.getExportCollection().getInco_place().getStringValue());
		}


		return shipment;
	}


	/**
	 * Builds one BankCharge per stored charge, in list order. The master list holds MasterCharge
	 * elements and the transaction list holds Charge elements, both read through raw iterators and
	 * cast. An empty list gives an empty BankCharges.
	 */
	private BankCharges constructBankCharges(ProductFile productFile) {
		BankCharges bankCharges = new BankCharges();
		ArrayList<BankCharge> charges = new ArrayList<>();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = (MasterExportCollectionFile) productFile;
			ArrayList listOfCharges = masterExportCollectionFile.getListOfCharges();
			Iterator ite = listOfCharges.iterator();
			while (ite.hasNext()) {
				MasterCharge charge = (MasterCharge) ite.next();
				BankCharge bankCharge = new BankCharge();
				Amount amount = new Amount();
				amount.setCurrency(charge.getCur_code().getStringValue());
				amount.setAmount(charge.getAmt().getStringValue());
				bankCharge.setAmount(amount);
				// The charge code is upper-cased, looked up with Localization.getDecode under the
				// N006 key, and made hyphenated by addHyphen. A blank code leaves charge unset.
				if (StringUtils.isNotBlank(charge.getChrg_code().getStringValue())) {
					bankCharge.setCharge(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N006", charge.getChrg_code().getStringValue()
							.toUpperCase())));
				}
				bankCharge.setDescription(charge.getAdditional_comment().getStringValue());
				// The settlement date is formatted with the API date pattern in the en locale.
				bankCharge.setSettlementDate(ConvertTools.timestampToPatternString(
						charge.getSettlement_date().getValue(), "en", API_DATE_FORMAT));
				// The status is decoded the same way as the charge code, but under the N057 key,
				// and a blank status is left unset.
				if (StringUtils.isNotBlank(charge.getStatus().getStringValue())) {
					bankCharge.setStatus(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N057", charge.getStatus().getStringValue()
							.toUpperCase())));
				}
				charges.add(bankCharge);
			}

		}
		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = (ExportCollectionFile) productFile;
			ArrayList listOfCharges = exportCollectionFile.getListOfCharges();
			Iterator ite = listOfCharges.iterator();
			while (ite.hasNext()) {
				Charge charge = (Charge) ite.next();
				BankCharge bankCharge = new BankCharge();
				Amount amount = new Amount();
				amount.setCurrency(charge.getCur_code().getStringValue());
				amount.setAmount(charge.getAmt().getStringValue());
				bankCharge.setAmount(amount);
				if (StringUtils.isNotBlank(charge.getChrg_code().getStringValue())) {
					bankCharge.setCharge(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N006", charge.getChrg_code().getStringValue()
							.toUpperCase())));
				}
				bankCharge.setDescription(charge.getAdditional_comment().getStringValue());
				bankCharge.setSettlementDate(ConvertTools.timestampToPatternString(
						charge.getSettlement_date().getValue(), "en", API_DATE_FORMAT));
				if (StringUtils.isNotBlank(charge.getStatus().getStringValue())) {
					bankCharge.setStatus(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N057", charge.getStatus().getStringValue()
							.toUpperCase())));
				}
				charges.add(bankCharge);
			}

		}
		bankCharges.addAll(charges);
		return bankCharges;
	}

	/**
	 * Turns stored documents into API documents. Any stored document with a blank code is dropped
	 * entirely, so the output can be shorter than the stored list.
	 */
	private DocumentsDetails constructDocuments(ProductFile productFile) {
		DocumentsDetails documents = new DocumentsDetails();
		ArrayList<Document> documentList = new ArrayList<>();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = (MasterExportCollectionFile) productFile;
			ArrayList<MasterDocument> listOfDocuments = masterExportCollectionFile
					.getListOfDocuments();
			for (MasterDocument linkedDocument : listOfDocuments) {
				Document document = new Document();
				if (StringUtils.isNotBlank(linkedDocument.getCode().getStringValue())) {
					// setDocType runs twice on the same code. The second call only decides whether
					// the stored name should be kept as otherDocumentType, which happens only when
					// the code maps to OTHER.
					document.setType(setDocType(linkedDocument.getCode().getStringValue()));
					if (Document.TypeEnum.OTHER.equals(setDocType(linkedDocument.getCode().getStringValue()))) {
						document.setOtherDocumentType(linkedDocument.getName().getStringValue());
					}
					document.setDocumentNumber(linkedDocument.getDoc_no().getStringValue());
					// A blank document date leaves documentDate unset instead of formatting an
					// empty timestamp.
					if (StringUtils.isNotBlank(linkedDocument.getDoc_date().getStringValue()))
						document.setDocumentDate(ConvertTools.timestampToPatternString(
								linkedDocument.getDoc_date().getValue(), "en", API_DATE_FORMAT));
					// The original and copy counts go through Integer.parseInt. A blank or
					// non-numeric value throws NumberFormatException, and that fails the whole
					// view.
					document.setNumberOfOriginals(Integer.parseInt(linkedDocument.getFirst_mail().getStringValue()));
					document.setNumberOfCopies(Integer.parseInt(linkedDocument.getSecond_mail().getStringValue()));
					document.setDocId(linkedDocument.getMapped_attachment_id().getStringValue());
					documentList.add(document);
				}
			}
		}
		// The transaction branch repeats the master mapping but reads the product-common Document
		// type, which is named in full because the API model's Document is already imported.
		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = (ExportCollectionFile) productFile;
			ArrayList<com.oblatro.portal.product.common.Document> listOfDocuments = exportCollectionFile
					.getListOfDocuments();
			for (com.oblatro.portal.product.common.Document linkedDocument : listOfDocuments) {
				Document document = new Document();
				if (StringUtils.isNotBlank(linkedDocument.getCode().getStringValue())) {
					document.setType(setDocType(linkedDocument.getCode().getStringValue()));
					if (Document.TypeEnum.OTHER.equals(setDocType(linkedDocument.getCode().getStringValue()))) {
						document.setOtherDocumentType(linkedDocument.getName().getStringValue());
					}
					document.setDocumentNumber(linkedDocument.getDoc_no().getStringValue());
					if (StringUtils.isNotBlank(linkedDocument.getDoc_date().getStringValue()))
						document.setDocumentDate(ConvertTools.timestampToPatternString(
								linkedDocument.getDoc_date().getValue(), "en", API_DATE_FORMAT));
					document.setNumberOfOriginals(Integer.parseInt(linkedDocument.getFirst_mail().getStringValue()));
					document.setNumberOfCopies(Integer.parseInt(linkedDocument.getSecond_mail().getStringValue()));
					document.setDocId(linkedDocument.getMapped_attachment_id().getStringValue());
					documentList.add(document);
				}
			}
		}

		documents.setItems(documentList);
		return documents;

	}

	/**
	 * Turns stored document codes 01 to 15 into API types. Any other code, for example 99, gives
	 * OTHER; mapDocumentType on the write side sends OTHER as 99. Callers check that the code is
	 * not blank before calling, so the switch never receives null from them.
	 */
	private Document.TypeEnum setDocType(String docCode) {
		switch (docCode) {
			case "01":
				return Document.TypeEnum.BILL_OF_EXCHANGE;
			case "02":
				return Document.TypeEnum.COMMERCIAL_INVOICE;
			case "03":
				return Document.TypeEnum.INSURANCE_CERTIFICATE;
			case "04":
				return Document.TypeEnum.PACKING_LIST;
			case "05":
				return Document.TypeEnum.CERTIFICATE_OF_ORIGIN;
			case "06":
				return Document.TypeEnum.INSPECTION_CERTIFICATE;
			case "07":
				return Document.TypeEnum.BILL_OF_LADING;
			case "08":
				return Document.TypeEnum.NON_NEGOTIABLE_BILL_OF_LADING;
			case "09":
				return Document.TypeEnum.AIR_WAYBILL;
			case "10":
				return Document.TypeEnum.CUSTOMS_INVOICE;
			case "11":
				return Document.TypeEnum.CONSULAR_INVOICE;
			case "12":
				return Document.TypeEnum.PARCEL_POSTS_RECEIPT;
			case "13":
				return Document.TypeEnum.RAIL_BILL_OF_LADING;
			case "14":
				return Document.TypeEnum.COMBINED_TRANSPORT_DOCUMENT;
			case "15":
				return Document.TypeEnum.GENERAL_DOCUMENT;
			default:
				return Document.TypeEnum.OTHER;
		}
	}

	/**
	 * Code 03 in docs_send_mode becomes COURIER and 04 becomes REGISTERED_POST; any other value
	 * leaves sendBy null. The principal and fee accounts are separate Account objects that carry
	 * only a number.
	 */
	private BankInstructions constructBankInstructions(ProductFile productFile) {
		BankInstructions bankInstructions = new BankInstructions();
		Account account = new Account();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = (MasterExportCollectionFile) productFile;
			if ("03".equals(masterExportCollectionFile.getExportCollection().getDocs_send_mode().getStringValue())) {
				bankInstructions.setSendBy(BankInstructions.SendByEnum.COURIER);
			}else if ("04".equals(masterExportCollectionFile.getExportCollection().getDocs_send_mode().getStringValue())) {
				bankInstructions.setSendBy(BankInstructions.SendByEnum.REGISTERED_POST);
			}
			account.setNumber(masterExportCollectionFile.getExportCollection().getPrincipal_act_no().getStringValue());
			bankInstructions.setPrincipalAccount(account);
			Account feeAccount = new Account();
			feeAccount.setNumber(masterExportCollectionFile.getExportCollection().getFee_act_no().getStringValue());
			bankInstructions.setFeeAccount(feeAccount);
			bankInstructions.setForwardContract(masterExportCollectionFile.getExportCollection().getFwd_contract_no().getStringValue());
			// Master files always report otherInformation as null. Only transaction files fill it,
			// from their free-format text.
			bankInstructions.setOtherInformation(null);

		}
		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = (ExportCollectionFile) productFile;
			if ("03".equals(exportCollectionFile.getExportCollection().getDocs_send_mode().getStringValue())) {
				bankInstructions.setSendBy(BankInstructions.SendByEnum.COURIER);
			}else if ("04".equals(exportCollectionFile.getExportCollection().getDocs_send_mode().getStringValue())) {
				bankInstructions.setSendBy(BankInstructions.SendByEnum.REGISTERED_POST);
			}
			account.setNumber(exportCollectionFile.getExportCollection().getPrincipal_act_no().getStringValue());
			bankInstructions.setPrincipalAccount(account);
			Account feeAccount = new Account();
			feeAccount.setNumber(exportCollectionFile.getExportCollection().getFee_act_no().getStringValue());
			bankInstructions.setFeeAccount(feeAccount);
			bankInstructions.setForwardContract(exportCollectionFile.getExportCollection().getFwd_contract_no().getStringValue());
			bankInstructions.setOtherInformation(exportCollectionFile.getFree_format_text().getText().getValue());
		}

		return bankInstructions;
	}

	/**
	 * Enum-valued fields are read by decoding the stored code through Localization (N018 for send
	 * modes, N017 for who bears charges), hyphenating it and parsing it with the API enum's
	 * fromValue. Blank codes leave the field unset. Yes/no fields are true only for Y in any case,
	 * so N, blank or any other text gives false.
	 */
	private Instruction constructInstruction(ProductFile productFile) {
		Instruction instruction = new Instruction();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = (MasterExportCollectionFile) productFile;

			if (StringUtils.isNotBlank(masterExportCollectionFile.getExportCollection().getPaymt_adv_send_mode().getStringValue())) {
				instruction.setAdvicePaymentBy(Instruction.AdvicePaymentByEnum.fromValue(
						OpenAPIUtil.addHyphen(Localization.getDecode("en","N018",
								masterExportCollectionFile.getExportCollection().getPaymt_adv_send_mode().getStringValue()))));
			}

			if (StringUtils.isNotBlank(masterExportCollectionFile.getExportCollection().getAccpt_adv_send_mode().getStringValue())) {
				instruction.setAdviceAcceptanceBy(Instruction.AdviceAcceptanceByEnum.fromValue(
						OpenAPIUtil.addHyphen(Localization.getDecode("en","N018",
								masterExportCollectionFile.getExportCollection().getAccpt_adv_send_mode().getStringValue()))));
			}

			if (StringUtils.isNotBlank(masterExportCollectionFile.getExportCollection().getOpen_chrg_brn_by_code().getStringValue())) {
				instruction.setOpeningCharges(Instruction.OpeningChargesEnum.fromValue(
						OpenAPIUtil.addHyphen(Localization.getDecode("en","N017",
								masterExportCollectionFile.getExportCollection().getOpen_chrg_brn_by_code().getStringValue()))));
			}

			if (StringUtils.isNotBlank(masterExportCollectionFile.getExportCollection().getCorr_chrg_brn_by_code().getStringValue())) {
				instruction.setOverseasChargesPayableBy(Instruction.OverseasChargesPayableByEnum.fromValue(
						OpenAPIUtil.addHyphen(Localization.getDecode("en","N017",
								masterExportCollectionFile.getExportCollection().getCorr_chrg_brn_by_code().getStringValue()))));
			}

			instruction.setWaiveIfRefused(
					masterExportCollectionFile.getExportCollection().getWaive_chrg_flag().getStringValue()
							.equalsIgnoreCase("Y"));

			instruction.setProtestNonPayment(
					masterExportCollectionFile.getExportCollection().getProtest_non_paymt().getStringValue()
							.equalsIgnoreCase("Y"));

			instruction.setProtestNonAcceptance(
					masterExportCollectionFile.getExportCollection().getProtest_non_accpt().getStringValue()
							.equalsIgnoreCase("Y"));

			if (StringUtils.isNotBlank(masterExportCollectionFile.getExportCollection().getProtest_adv_send_mode().getStringValue())) {
				instruction.setAdviceRefusalMode(Instruction.AdviceRefusalModeEnum.fromValue(
						OpenAPIUtil.addHyphen(Localization.getDecode("en","N018",
								masterExportCollectionFile.getExportCollection().getProtest_adv_send_mode().getStringValue()))));
			}
			instruction.setDeferredAcceptance(
					masterExportCollectionFile.getExportCollection().getAccpt_defd_flag().getStringValue()
							.equalsIgnoreCase("Y"));
			instruction.setWarehouseInsure(
					masterExportCollectionFile.getExportCollection().getStore_goods_flag().getStringValue()
							.equalsIgnoreCase("Y"));
			instruction.setOtherInstructions(
					masterExportCollectionFile.getNarrative_additional_instructions().getText().getValue());
			instruction.setInCaseOfNeed(masterExportCollectionFile.getExportCollection().getNeeds_refer_to().getStringValue());

			// Y or N from needs_instr_by_code is turned back into the API enum, and any other
			// value, including blank, falls back to ADVISORY. The enum's string form is then
			// parsed again by fromValue.
			instruction.setInCaseOfNeedPower(
					Instruction.InCaseOfNeedPowerEnum.fromValue(inCaseOfNeedPowerEnum(
							masterExportCollectionFile.getExportCollection().getNeeds_instr_by_code().getStringValue()).toString()));

		}
		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = (ExportCollectionFile) productFile;

			if (StringUtils.isNotBlank(exportCollectionFile.getExportCollection().getPaymt_adv_send_mode().getStringValue())) {
				instruction.setAdvicePaymentBy(Instruction.AdvicePaymentByEnum.fromValue(
						OpenAPIUtil.addHyphen(Localization.getDecode("en","N018",
								exportCollectionFile.getExportCollection().getPaymt_adv_send_mode().getStringValue()))));
			}

			if (StringUtils.isNotBlank(exportCollectionFile.getExportCollection().getAccpt_adv_send_mode().getStringValue())) {
				instruction.setAdviceAcceptanceBy(Instruction.AdviceAcceptanceByEnum.fromValue(
						OpenAPIUtil.addHyphen(Localization.getDecode("en","N018",
								exportCollectionFile.getExportCollection().getAccpt_adv_send_mode().getStringValue()))));
			}

			if (StringUtils.isNotBlank(exportCollectionFile.getExportCollection().getOpen_chrg_brn_by_code().getStringValue())) {
				instruction.setOpeningCharges(Instruction.OpeningChargesEnum.fromValue(
						OpenAPIUtil.addHyphen(Localization.getDecode("en","N017",
								exportCollectionFile.getExportCollection().getOpen_chrg_brn_by_code().getStringValue()))));
			}

			if (StringUtils.isNotBlank(exportCollectionFile.getExportCollection().getCorr_chrg_brn_by_code().getStringValue())) {
				instruction.setOverseasChargesPayableBy(Instruction.OverseasChargesPayableByEnum.fromValue(
						OpenAPIUtil.addHyphen(Localization.getDecode("en","N017",
								exportCollectionFile.getExportCollection().getCorr_chrg_brn_by_code().getStringValue()))));
			}

			instruction.setWaiveIfRefused(
					exportCollectionFile.getExportCollection().getWaive_chrg_flag().getStringValue()
							.equalsIgnoreCase("Y"));

			instruction.setProtestNonPayment(
					exportCollectionFile.getExportCollection().getProtest_non_paymt().getStringValue()
							.equalsIgnoreCase("Y"));

			instruction.setProtestNonAcceptance(
					exportCollectionFile.getExportCollection().getProtest_non_accpt().getStringValue()
							.equalsIgnoreCase("Y"));

			if (StringUtils.isNotBlank(exportCollectionFile.getExportCollection().getProtest_adv_send_mode().getStringValue())) {
				instruction.setAdviceRefusalMode(Instruction.AdviceRefusalModeEnum.fromValue(
						OpenAPIUtil.addHyphen(Localization.getDecode("en","N018",
								exportCollectionFile.getExportCollection().getProtest_adv_send_mode().getStringValue()))));
			}
			instruction.setDeferredAcceptance(
					exportCollectionFile.getExportCollection().getAccpt_defd_flag().getStringValue()
							.equalsIgnoreCase("Y"));
			instruction.setWarehouseInsure(
					exportCollectionFile.getExportCollection().getStore_goods_flag().getStringValue()
							.equalsIgnoreCase("Y"));
			instruction.setOtherInstructions(
					exportCollectionFile.getNarrative_additional_instructions().getText().getValue());
			instruction.setInCaseOfNeed(exportCollectionFile.getExportCollection().getNeeds_refer_to().getStringValue());

			instruction.setInCaseOfNeedPower(
					Instruction.InCaseOfNeedPowerEnum.fromValue(inCaseOfNeedPowerEnum(
							exportCollectionFile.getExportCollection().getNeeds_instr_by_code().getStringValue()).toString()));

		}
		return instruction;
	}

	/**
	 * Returns the goods narrative text from either file type. Any other argument type gives null.
	 */
	private String constructGoodsDescription(ProductFile productFile) {
		String goodsDiscription = null;
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = (MasterExportCollectionFile) productFile;
			goodsDiscription = masterExportCollectionFile.getNarrative_description_goods().getText().getValue();
		}
		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = (ExportCollectionFile) productFile;
			goodsDiscription = exportCollectionFile.getNarrative_description_goods().getText().getValue();
		}
		return goodsDiscription;

	}

	/**
	 * Passes the same file to the three bank helpers. Each helper tests the file's type again
	 * itself, so the casts here only pick which branch runs.
	 */
	private Banks constructBanks(ProductFile productFile) {
		Banks banks = new Banks();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = (MasterExportCollectionFile) productFile;
			banks.setRemittingBank(constructRemittingBank(masterExportCollectionFile));
			banks.setPresentingBank(constructPresentingBank(masterExportCollectionFile));
			banks.setCollectingBank(constructCollectingBank(masterExportCollectionFile));
		}
		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = (ExportCollectionFile) productFile;
			banks.setRemittingBank(constructRemittingBank(exportCollectionFile));
			banks.setPresentingBank(constructPresentingBank(exportCollectionFile));
			banks.setCollectingBank(constructCollectingBank(exportCollectionFile));
		}
		return banks;
	}

	private Bank constructCollectingBank(ProductFile productFile) {
		Bank bank = new Bank();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = (MasterExportCollectionFile) productFile;
			bank.setName(masterExportCollectionFile.getCollecting_bank().getName().getStringValue());
			bank.setShortName(masterExportCollectionFile.getCollecting_bank().getAbbv_name().getStringValue());
			bank.setBicCode(masterExportCollectionFile.getCollecting_bank().getIso_code().getStringValue());
			bank.setAddress(setAddress(masterExportCollectionFile.getCollecting_bank().getAddress_line_1().getStringValue(), masterExportCollectionFile.getCollecting_bank().address_line_2.getStringValue(),
					masterExportCollectionFile.getCollecting_bank().getDom().getStringValue(), masterExportCollectionFile.getCollecting_bank().address_line_4.getStringValue()));
		}

		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = (ExportCollectionFile) productFile;
			bank.setName(exportCollectionFile.getCollecting_bank().getName().getStringValue());
			bank.setShortName(exportCollectionFile.getCollecting_bank().getAbbv_name().getStringValue());
			bank.setBicCode(exportCollectionFile.getCollecting_bank().getIso_code().getStringValue());
			bank.setAddress(setAddress(exportCollectionFile.getCollecting_bank().getAddress_line_1().getStringValue(), exportCollectionFile.getCollecting_bank().address_line_2.getStringValue(),
					exportCollectionFile.getCollecting_bank().getDom().getStringValue(), exportCollectionFile.getCollecting_bank().address_line_4.getStringValue()));
		}
		return bank;

	}

	/**
	 * Presenting bank. It follows the collecting-bank mapping and adds contact name and phone.
	 */
	private PresentingBank constructPresentingBank(ProductFile productFile) {
		PresentingBank presentingBank = new PresentingBank();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = (MasterExportCollectionFile) productFile;
			presentingBank.setName(masterExportCollectionFile.getPresenting_bank().getName().getStringValue());
			presentingBank.setShortName(masterExportCollectionFile.getPresenting_bank().getAbbv_name().getStringValue());
			presentingBank.setBicCode(masterExportCollectionFile.getPresenting_bank().getIso_code().getStringValue());
			presentingBank.setAddress(setAddress(masterExportCollectionFile.getPresenting_bank().getAddress_line_1().getStringValue(), masterExportCollectionFile.getPresenting_bank().address_line_2.getStringValue(),
					masterExportCollectionFile.getPresenting_bank().getDom().getStringValue(), masterExportCollectionFile.getPresenting_bank().address_line_4.getStringValue()));
			presentingBank.setContact(masterExportCollectionFile.getPresenting_bank().getContact_name().getStringValue());
			presentingBank.setPhone(masterExportCollectionFile.getPresenting_bank().getPhone().getStringValue());
		}

		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = (ExportCollectionFile) productFile;
			presentingBank.setName(exportCollectionFile.getPresenting_bank().getName().getStringValue());
			presentingBank.setShortName(exportCollectionFile.getPresenting_bank().getAbbv_name().getStringValue());
			presentingBank.setBicCode(exportCollectionFile.getPresenting_bank().getIso_code().getStringValue());
			presentingBank.setAddress(setAddress(exportCollectionFile.getPresenting_bank().getAddress_line_1().getStringValue(), exportCollectionFile.getPresenting_bank().address_line_2.getStringValue(),
					exportCollectionFile.getPresenting_bank().getDom().getStringValue(), exportCollectionFile.getPresenting_bank().address_line_4.getStringValue()));
			presentingBank.setContact(exportCollectionFile.getPresenting_bank().getContact_name().getStringValue());
			presentingBank.setPhone(exportCollectionFile.getPresenting_bank().getPhone().getStringValue());
		}
		return presentingBank;

	}

	/**
	 * The remitting bank only carries its short name and the issuer's reference. That reference is
	 * read from the export collection's sender reference, not from the bank record.
	 */
	private RemittingBank constructRemittingBank(ProductFile productFile) {
		RemittingBank remittingBank = new RemittingBank();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = (MasterExportCollectionFile) productFile;
			remittingBank.setBankShortName(masterExportCollectionFile.getRemitting_bank().getAbbv_name().getStringValue());
			remittingBank.setIssuersReference(masterExportCollectionFile.getExportCollection().getSenderReference().getStringValue());
		}
		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = (ExportCollectionFile) productFile;
			remittingBank.setBankShortName(exportCollectionFile.getRemitting_bank().getAbbv_name().getStringValue());
			remittingBank.setIssuersReference(exportCollectionFile.getExportCollection().getSenderReference().getStringValue());
		}
		return remittingBank;
	}

	/**
	 * The stored amount string is formatted by getFormattedAmount together with the currency code,
	 * so the number of decimals depends on the currency. Formatting failures are raised as
	 * GTPException.
	 */
	private Amount constructAmount(ProductFile productFile) throws GTPException{
		Amount amount = new Amount();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = (MasterExportCollectionFile) productFile;
			amount.setAmount(OpenAPIUtil.getFormattedAmount(
					masterExportCollectionFile.getExportCollection().getEc_amt().getStringValue(), 
					masterExportCollectionFile.getExportCollection().getEc_cur_code().getStringValue()));
			amount.setCurrency(masterExportCollectionFile.getExportCollection().getEc_cur_code().getStringValue());
		}
		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = (ExportCollectionFile) productFile;
			amount.setAmount(OpenAPIUtil.getFormattedAmount(
					exportCollectionFile.getExportCollection().getEc_amt().getStringValue(), 
					exportCollectionFile.getExportCollection().getEc_cur_code().getStringValue()));
			amount.setCurrency(exportCollectionFile.getExportCollection().getEc_cur_code().getStringValue());
		}
		return amount;
	}

	/**
	 * The drawer is the customer entity. Its full entity name is resolved from the stored entity
	 * short name through the run data, while name, short name and the four address lines are
	 * copied as stored.
	 */
	private Drawer constructDrawer(ProductFile productFile, GTPRunData data) {
		Drawer drawer = new Drawer();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = (MasterExportCollectionFile) productFile;
			drawer.setEntityName(OpenAPIUtil.getEntityNameFromShortName(data,
					masterExportCollectionFile.getExportCollection().getEntity().getStringValue()));
			drawer.setEntityShortName(masterExportCollectionFile.getExportCollection().getEntity().getStringValue());
			drawer.setName(masterExportCollectionFile.getExportCollection().getDrawer_name().getStringValue());
			drawer.setShortName(masterExportCollectionFile.getExportCollection().getDrawer_abbv_name().getStringValue());
			drawer.setAddress(setAddress(
					masterExportCollectionFile.getExportCollection().getDrawer_address_line_1().getStringValue(),
					masterExportCollectionFile.getExportCollection().getDrawer_address_line_2().getStringValue(),
					masterExportCollectionFile.getExportCollection().getDrawer_dom().getStringValue(),
					masterExportCollectionFile.getExportCollection().getDrawer_address_line_4().getStringValue()));
		}

		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = (ExportCollectionFile) productFile;
			drawer.setEntityName(OpenAPIUtil.getEntityNameFromShortName(data,
					exportCollectionFile.getExportCollection().getEntity().getStringValue()));
			drawer.setEntityShortName(exportCollectionFile.getExportCollection().getEntity().getStringValue());
			drawer.setName(exportCollectionFile.getExportCollection().getDrawer_name().getStringValue());
			drawer.setShortName(exportCollectionFile.getExportCollection().getDrawer_abbv_name().getStringValue());
			drawer.setAddress(setAddress(
					exportCollectionFile.getExportCollection().getDrawer_address_line_1().getStringValue(),
					exportCollectionFile.getExportCollection().getDrawer_address_line_2().getStringValue(),
					exportCollectionFile.getExportCollection().getDrawer_dom().getStringValue(),
					exportCollectionFile.getExportCollection().getDrawer_address_line_4().getStringValue()));
		}
		return drawer;
	}

	private Drawee constructDrawee(ProductFile productFile) {
		Drawee drawee = new Drawee();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = (MasterExportCollectionFile) productFile;
			drawee.setShortName(masterExportCollectionFile.getExportCollection().getDrawee_abbv_name().getStringValue());
			drawee.setName(masterExportCollectionFile.getExportCollection().getDrawee_name().getStringValue());
			drawee.setAddress(setAddress(
					masterExportCollectionFile.getExportCollection().getDrawee_address_line_1().getStringValue(),
					masterExportCollectionFile.getExportCollection().getDrawee_address_line_2().getStringValue(),
					masterExportCollectionFile.getExportCollection().getDrawee_dom().getStringValue(),
					masterExportCollectionFile.getExportCollection().getDrawee_address_line_4().getStringValue()));
			drawee.setCountry(masterExportCollectionFile.getExportCollection().getDrawee_country().getStringValue());
			drawee.setReference(masterExportCollectionFile.getExportCollection().getDrawee_reference().getStringValue());
		}

		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = (ExportCollectionFile) productFile;
			drawee.setShortName(exportCollectionFile.getExportCollection().getDrawee_abbv_name().getStringValue());
			drawee.setName(exportCollectionFile.getExportCollection().getDrawee_name().getStringValue());
			drawee.setAddress(setAddress(
					exportCollectionFile.getExportCollection().getDrawee_address_line_1().getStringValue(),
					exportCollectionFile.getExportCollection().getDrawee_address_line_2().getStringValue(),
					exportCollectionFile.getExportCollection().getDrawee_dom().getStringValue(),
					exportCollectionFile.getExportCollection().getDrawee_address_line_4().getStringValue()));
			drawee.setCountry(exportCollectionFile.getExportCollection().getDrawee_country().getStringValue());
			drawee.setReference(exportCollectionFile.getExportCollection().getDrawee_reference().getStringValue());
		}
		return drawee;
	}

	/**
	 * A blank tenor_type sets neither type nor paymentType. Otherwise setTenorType picks the type,
	 * and the same code, decoded under C054, upper-cased and hyphenated, becomes paymentType. The
	 * period fields (days, frequency, from/after, start) are each filled only when stored
	 * non-blank, and days is parsed as an int.
	 */
	private Tenor constructTenor(ProductFile productFile) {
		Tenor tenor = new Tenor();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = (MasterExportCollectionFile) productFile;

			if (StringUtils.isNotBlank(masterExportCollectionFile.getExportCollection().getTenor_type().getStringValue())) {
				tenor.setType(setTenorType(masterExportCollectionFile.getExportCollection().getTenor_type().getStringValue()));
				if (Tenor.TypeEnum.OTHER.equals(setTenorType(masterExportCollectionFile.getExportCollection().getTenor_type().getStringValue()))) {
					tenor.setOtherTenorType(masterExportCollectionFile.getExportCollection().getTenor_desc().getStringValue());
				}
				tenor.setPaymentType(Tenor.PaymentTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en",
						"C054", masterExportCollectionFile.getExportCollection().getTenor_type().getStringValue()).toUpperCase())));
			}
			// The maturity date is formatted even when empty, unlike the base date below, which is
			// only formatted when stored non-blank.
			tenor.setMaturityDate(ConvertTools.timestampToPatternString(masterExportCollectionFile.getExportCollection().getTenor_maturity_date().getValue(), "en", API_DATE_FORMAT));
			if (StringUtils.isNotBlank(masterExportCollectionFile.getExportCollection().getTenor_days().getStringValue())) {
				tenor.setPeriod(Integer.parseInt(masterExportCollectionFile.getExportCollection().getTenor_days().getStringValue()));
			}
			if (StringUtils.isNotBlank(masterExportCollectionFile.getExportCollection().getTenor_period().getStringValue())) {
				tenor.setFrequency(setTenorFrequency(masterExportCollectionFile.getExportCollection().getTenor_period().getStringValue()));
			}
			if (StringUtils.isNotBlank(masterExportCollectionFile.getExportCollection().getTenor_from_after().getStringValue())) {
				tenor.setFromAfter(setFromAfter(masterExportCollectionFile.getExportCollection().getTenor_from_after().getStringValue()));
			}
			if (StringUtils.isNotBlank(masterExportCollectionFile.getExportCollection().getTenor_days_type().getStringValue())) {
				// The start point comes from decoding tenor_days_type under the C053 key,
				// upper-casing it and hyphenating it. StartEnum.fromValue then has to recognise
				// the result.
				tenor.setStart(Tenor.StartEnum
						.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "C053",
								masterExportCollectionFile.getExportCollection().getTenor_days_type().getStringValue()).toUpperCase())));
			}
			tenor.setNarrative(masterExportCollectionFile.getExportCollection().getTenor_type_details().getStringValue());
			if (StringUtils.isNotBlank(masterExportCollectionFile.getExportCollection().getTenor_base_date().getStringValue())) {
				tenor.setBaseDate(ConvertTools.timestampToPatternString(
						masterExportCollectionFile.getExportCollection().getTenor_base_date().getValue(), "en",
						API_DATE_FORMAT));
			}
			// Both flags are true only for a stored Y, in any case.
			tenor.setCoverLetterRequired(masterExportCollectionFile.getExportCollection().getDir_coll_letter_flag().getStringValue()
					.equalsIgnoreCase("Y"));
			tenor.setBillOfExchangeRequired(masterExportCollectionFile.getExportCollection().getBoe_flag().getStringValue()
					.equalsIgnoreCase("Y"));

		}

		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = (ExportCollectionFile) productFile;

			if (StringUtils
					.isNotBlank(exportCollectionFile.getExportCollection().getTenor_type().getStringValue())) {
				tenor.setType(setTenorType(exportCollectionFile.getExportCollection().getTenor_type().getStringValue()));
				if (Tenor.TypeEnum.OTHER.equals(setTenorType(exportCollectionFile.getExportCollection().getTenor_type().getStringValue()))) {
					tenor.setOtherTenorType(exportCollectionFile.getExportCollection().getTenor_desc().getStringValue());
				}
				tenor.setPaymentType(Tenor.PaymentTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en",
						"C054",
						exportCollectionFile.getExportCollection().getTenor_type().getStringValue()).toUpperCase())));
			}
			tenor.setMaturityDate(ConvertTools.timestampToPatternString(
					exportCollectionFile.getExportCollection().getTenor_maturity_date().getValue(), "en",
					API_DATE_FORMAT));
			if (StringUtils
					.isNotBlank(exportCollectionFile.getExportCollection().getTenor_days().getStringValue())) {
				tenor.setPeriod(Integer.parseInt(exportCollectionFile.getExportCollection().getTenor_days().getStringValue()));
			}
			if (StringUtils
					.isNotBlank(exportCollectionFile.getExportCollection().getTenor_period().getStringValue())) {
				tenor.setFrequency(
						setTenorFrequency(exportCollectionFile.getExportCollection().getTenor_period().getStringValue()));
			}
			if (StringUtils
					.isNotBlank(exportCollectionFile.getExportCollection().getTenor_from_after().getStringValue())) {
				tenor.setFromAfter(
						setFromAfter(exportCollectionFile.getExportCollection().getTenor_from_after().getStringValue()));
			}
			if (StringUtils
					.isNotBlank(exportCollectionFile.getExportCollection().getTenor_days_type().getStringValue())) {
				tenor.setStart(Tenor.StartEnum
						.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "C053",
								exportCollectionFile.getExportCollection().getTenor_days_type().getStringValue()).toUpperCase())));
			}
			tenor.setNarrative(exportCollectionFile.getExportCollection().getTenor_type_details().getStringValue());
			if (StringUtils
					.isNotBlank(exportCollectionFile.getExportCollection().getTenor_base_date().getStringValue())) {
				tenor.setBaseDate(ConvertTools.timestampToPatternString(
						exportCollectionFile.getExportCollection().getTenor_base_date().getValue(), "en",
						API_DATE_FORMAT));
			}
			tenor.setCoverLetterRequired(exportCollectionFile.getExportCollection().getDir_coll_letter_flag()
					.getStringValue().equalsIgnoreCase("Y"));
			tenor.setBillOfExchangeRequired(exportCollectionFile.getExportCollection().getBoe_flag().getStringValue()
					.equalsIgnoreCase("Y"));
		}
		return tenor;
	}

	/**
	 * A becomes AFTER and F becomes FROM_INCLUDE_START_DATE. Every other code, including the E
	 * written by getTenorFRomAfter, becomes FROM_EXCLUDE_START_DATE.
	 */
	private com.peltedex.openapi.model.exportcollections.Tenor.FromAfterEnum setFromAfter(
											String tenorFromAfter) {
		switch (tenorFromAfter){
			case "A":
				return Tenor.FromAfterEnum.AFTER;
			case "F":
				return Tenor.FromAfterEnum.FROM_INCLUDE_START_DATE;
			default:
				return Tenor.FromAfterEnum.FROM_EXCLUDE_START_DATE;
		}
	}

	/**
	 * Reverses inCaseOfNeedPowerEnumMap: N gives ACT_ON_INSTRUCTIONS, and Y or any unknown value
	 * gives ADVISORY. The switch throws NullPointerException on a null argument.
	 */
	private Instruction.InCaseOfNeedPowerEnum inCaseOfNeedPowerEnum(
			String inCaseOfNeedPower) {
		switch (inCaseOfNeedPower){
			case "Y":
				return Instruction.InCaseOfNeedPowerEnum.ADVISORY;
			case "N":
				return Instruction.InCaseOfNeedPowerEnum.ACT_ON_INSTRUCTIONS;
			default:
				return Instruction.InCaseOfNeedPowerEnum.ADVISORY;
		}
	}

	/**
	 * D, W and M map directly. Every other value, including the Y written for YEAR, gives YEAR.
	 */
	private com.peltedex.openapi.model.exportcollections.Tenor.FrequencyEnum setTenorFrequency(String tenorPeriodCode) {
		switch (tenorPeriodCode){
			case "D":
				return Tenor.FrequencyEnum.DAY;
			case "W":
				return Tenor.FrequencyEnum.WEEK;
			case "M":
				return Tenor.FrequencyEnum.MONTH;
			default:
				return Tenor.FrequencyEnum.YEAR;
		}
	}

	/**
	 * Stored term codes 01, 02 and 03 map to SIGHT, DOCUMENTS_AGAINST_ACCEPTANCE and POUR_AVAL,
	 * and any other code gives OTHER. Callers only pass non-blank codes.
	 */
	private com.peltedex.openapi.model.exportcollections.Tenor.TypeEnum setTenorType(String tenorTypeCode) {

		switch (tenorTypeCode){
			case "01":
				return Tenor.TypeEnum.SIGHT;
			case "02":
				return Tenor.TypeEnum.DOCUMENTS_AGAINST_ACCEPTANCE;
			case "03":
				return Tenor.TypeEnum.POUR_AVAL;
			default:
				return Tenor.TypeEnum.OTHER;
		}
	}

	/**
	 * Fills id, references, issue date, status and collection type. The master issue date comes
	 * from the file's own appl_date, while the transaction branch reads appl_date from its export
	 * collection. Status is decoded under N005, hyphenated and stripped of whitespace, and is left
	 * unset when blank.
	 */
	private GeneralDetailsMaster constructGeneralDetails(ProductFile productFile) {
		GeneralDetailsMaster generalDetailsMaster = new GeneralDetailsMaster();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = (MasterExportCollectionFile) productFile;
			generalDetailsMaster
					.setId(masterExportCollectionFile.getExportCollection().getRef_id().getStringValue());
			generalDetailsMaster
					.setBankReference(masterExportCollectionFile.getExportCollection().getBo_ref_id().getStringValue());
			generalDetailsMaster.setSenderReference(
					masterExportCollectionFile.getExportCollection().getCust_ref_id().getStringValue());
			generalDetailsMaster.setIssueDate(ConvertTools.timestampToPatternString(
					masterExportCollectionFile.getAppl_date().getValue(), "en", API_DATE_FORMAT));
			if (StringUtils.isNotBlank(masterExportCollectionFile.getExportCollection().getProd_stat_code().getStringValue()))
			generalDetailsMaster.setStatus(OpenAPIUtil.removeWhiteSpace(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N005", masterExportCollectionFile.getExportCollection().getProd_stat_code().getStringValue()))));
			generalDetailsMaster.setCollectionType(GeneralDetailsMaster.CollectionTypeEnum.fromValue(setCollectionTypeEnum(
					masterExportCollectionFile.getExportCollection().getEc_type_code().getStringValue()).toString()));
		}
		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = (ExportCollectionFile) productFile;
			generalDetailsMaster
					.setId(exportCollectionFile.getExportCollection().getRef_id().getStringValue());
			generalDetailsMaster
					.setBankReference(exportCollectionFile.getExportCollection().getBo_ref_id().getStringValue());
			generalDetailsMaster.setSenderReference(
					exportCollectionFile.getExportCollection().getCust_ref_id().getStringValue());
			generalDetailsMaster.setIssueDate(ConvertTools.timestampToPatternString(
					exportCollectionFile.getExportCollection().getAppl_date().getValue(), "en", API_DATE_FORMAT));
			if (StringUtils.isNotBlank(exportCollectionFile.getExportCollection().getProd_stat_code().getStringValue()))
			generalDetailsMaster.setStatus(OpenAPIUtil.removeWhiteSpace(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N005", exportCollectionFile.getExportCollection().getProd_stat_code().getStringValue()))));
			generalDetailsMaster.setCollectionType(GeneralDetailsMaster.CollectionTypeEnum.fromValue(setCollectionTypeEnum(
					exportCollectionFile.getExportCollection().getEc_type_code().getStringValue()).toString()));
		}

		return generalDetailsMaster;

	}


	/**
	 * Reverses getInitiationMode: 01, 02 and 03 map to REGULAR, DIRECT_BANK and DIRECT_CUSTOMER.
	 * Any other value, including null, falls back to REGULAR.
	 */
	private GeneralDetailsMaster.CollectionTypeEnum setCollectionTypeEnum(String collectionTypeEnum) {
		if ("01".equals(collectionTypeEnum))
			return GeneralDetailsMaster.CollectionTypeEnum.REGULAR;
		else if ("02".equals(collectionTypeEnum))
			return GeneralDetailsMaster.CollectionTypeEnum.DIRECT_BANK;
		else if ("03".equals(collectionTypeEnum))
			return GeneralDetailsMaster.CollectionTypeEnum.DIRECT_CUSTOMER;
		else
			return GeneralDetailsMaster.CollectionTypeEnum.REGULAR;
	}

	/**
	 * Copies each linked license's reference and allocated amount in list order. Items are only
	 * set inside the type branches, so an argument of neither type leaves items unset.
	 */
	private Licenses constructLicenses(ProductFile productFile) {
		Licenses licenses = new Licenses();
		ArrayList<License> licenceList = new ArrayList<>();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = (MasterExportCollectionFile) productFile;
			List<MasterProductLicenseLink> listOfLicenses = masterExportCollectionFile
					.getListOfLicenses();
			for (MasterProductLicenseLink linkedLicense : listOfLicenses) {
				License license = new License();
				license.setAllocatedAmount(linkedLicense.getLs_allocated_amt().getStringValue());
				license.setLicenseId(linkedLicense.getLs_ref_id().getStringValue());
				licenceList.add(license);
			}
			licenses.setItems(licenceList);
		}

		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = (ExportCollectionFile) productFile;
			List<ProductLicenseLink> listOfLicenses = exportCollectionFile
					.getListOfLicenses();
			for (ProductLicenseLink linkedLicense : listOfLicenses) {
				License license = new License();
				license.setAllocatedAmount(linkedLicense.getLs_allocated_amt().getStringValue());
				license.setLicenseId(linkedLicense.getLs_ref_id().getStringValue());
				licenceList.add(license);
			}
			licenses.setItems(licenceList);
		}
		return licenses;
	}



	/**
	 * Only for transaction files; the cast has no type test. The release time is parsed from its
	 * ISO full-time string into a timestamp, and actionRequired is decoded under N042 and
	 * hyphenated.
	 */
	private BankMessage constructBankMessage(ProductFile productFile) {
		BankMessage bankMessage = new BankMessage();
		ExportCollectionFile exportCollectionFile = (ExportCollectionFile) productFile;
		bankMessage.setReleaseDateAndTime(ConvertTools.stringIsoFullTimeToTimeStamp(
				exportCollectionFile.getExportCollection().getBo_release_dttm().getValue()));
		bankMessage.setBankReference(exportCollectionFile.getExportCollection().getBo_ref_id().getStringValue());
		bankMessage.setComments(exportCollectionFile.getBo_comment().getText().getValue());
		bankMessage.setActionRequired(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N042",
				exportCollectionFile.getActionRequired().getStringValue())));
		return bankMessage;
	}

	/**
	 * Also casts without a type test, so it only accepts EC transaction files. Product code,
	 * status and sub-status are decoded under N001, N005 and N015. Status and sub-status are
	 * skipped when blank and are stripped of whitespace after hyphenation. The collection amount
	 * is formatted through setAmount.
	 */
	private EventDetails constructEventDetails(ProductFile productFile) throws GTPException{
		EventDetails eventDetails = new EventDetails();
		ExportCollectionFile exportCollectionFile = (ExportCollectionFile) productFile;
		eventDetails.setCompanyName(exportCollectionFile.getCompany_name().getStringValue());
		eventDetails.setReleaseDateAndTime(
				ConvertTools.stringIsoFullTimeToTimeStamp(exportCollectionFile.getExportCollection().getRelease_dttm().getValue()));
		eventDetails.setEventId(exportCollectionFile.getExportCollection().getTnx_id().getStringValue());
		eventDetails.setProductCode(OpenAPIUtil
				.addHyphen(Localization.getDecode("en", "N001", exportCollectionFile.getExportCollection().getProduct_code().getStringValue())));
		if (StringUtils.isNotBlank(exportCollectionFile.getExportCollection().getProd_stat_code().getStringValue()))
		eventDetails.setStatus(OpenAPIUtil.removeWhiteSpace(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N005", exportCollectionFile.getExportCollection().getProd_stat_code().getStringValue()))));
		if (StringUtils.isNotBlank(exportCollectionFile.getExportCollection().getSub_tnx_stat_code().getStringValue())) {
		eventDetails.setSubStatus(OpenAPIUtil.removeWhiteSpace(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N015", exportCollectionFile.getExportCollection().getSub_tnx_stat_code().getStringValue()))));}
		eventDetails.setBankReference(exportCollectionFile.getExportCollection().getBo_ref_id().getStringValue());
		eventDetails.setApplicationDate(ConvertTools.timestampToPatternString(exportCollectionFile.getAppl_date().getValue(), "en", API_DATE_FORMAT));
		eventDetails.setCollectionAmount(setAmount(
				exportCollectionFile.getExportCollection().getEc_amt().getStringValue(), 
				exportCollectionFile.getExportCollection().getEc_cur_code().getStringValue()));

		return eventDetails;
	}

	private Address setAddress(String addressLine1, String addressLine2, String addressLine3, String addressLine4) {
		Address address = new Address();
		address.setLine1(addressLine1);
		address.setLine2(addressLine2);
		address.setLine3(addressLine3);
		address.setLine4(addressLine4);
		return address;
	}

	/**
	 * Formats the amount for its currency before storing both. GTPException from formatting is
	 * passed on to the caller.
	 */
	private Amount setAmount(String amountValue, String curCode) throws GTPException{
		Amount amount = new Amount();
		amount.setAmount(OpenAPIUtil.getFormattedAmount(amountValue, curCode));
		amount.setCurrency(curCode);
		return amount;
	}

	/**
	 * Unlike constructAmount, the outstanding amount is copied unformatted. It takes the
	 * collection's currency because it has no currency of its own.
	 */
	private Amount constructOutStandingAmount(MasterExportCollectionFile masterExportCollectionFile) {
		Amount amount = new Amount();
		amount.setAmount(masterExportCollectionFile.getExportCollection().getOutstanding_amt().getStringValue());
		amount.setCurrency(masterExportCollectionFile.getExportCollection().getEc_cur_code().getStringValue());
		return amount;
	}
	
	/**
	 * Order matters. The ids are settled and validated first, then the record is filled and
	 * serialised to XML. The XML and ids go onto the request, the portlet submits, and the
	 * response is built from what the submit leaves on the run data. The operation parameter is
	 * SUBMIT from the start.
	 */
	@Override
	public ExportCollectionResponse createExportCollection(ExportCollection ecRequest, GTPRunData data) throws GTPException, PortletException, TurbineSecurityException, JSONException, JsonProcessingException {
		data.getParameters().add("operation", "SUBMIT");
		List<ValidationFailure> validationFailures = new ArrayList<>();
		ExportCollectionTransactionRecordRequest ecTnxRecordRequest = new ExportCollectionTransactionRecordRequest();
		String refId;
		String tnxId;

		// No draft, or a draft with either id blank, starts a new transaction: today's date
		// becomes the application date, and fresh ids are allocated.
		if (ecRequest.getDraftDetails() == null || StringUtils.isBlank(ecRequest.getDraftDetails().getId())
				|| StringUtils.isBlank(ecRequest.getDraftDetails().getEventId())) {
			ecTnxRecordRequest.setAppl_date(OpenAPIUtil.convertAPIDateFormatToGeneral(
					new SimpleDateFormat(API_DATE_FORMAT).format(new Date()), APPLICATION_DATE));
			// getTnxIdRefId returns a comma-separated pair with the event id first and the
			// reference id second, so index 0 is tnxId and index 1 is refId.
			String[] ids = OpenAPIUtil.
					getTnxIdRefId(data, "EC").split(",");
			refId = ids[1];
			tnxId = ids[0];
		} else {
			refId = ecRequest.getDraftDetails().getId();
			tnxId = ecRequest.getDraftDetails().getEventId();
			// A supplied draft's reference and event ids must belong together. If they do not, the
			// failure names eventId and carries both ids as message arguments.
			if (!OpenAPIUtil.validateRefidAndTnxid(refId, tnxId)) {
				OpenAPIUtil.addFailureDetails("INVALID_EVENTID_ID", EVENT_ID, tnxId, validationFailures,
						new Object[]{tnxId, refId});
			}
		}
		if (!validationFailures.isEmpty()) {
			throw new ValidationsFieldsException(validationFailures);
		}

		ExportCollectionResponse ecResponse = new ExportCollectionResponse();
		// Spring's BeanUtils copies the request's readable properties onto matching writable ones
		// of the response, so the response echoes the submitted collection.
		BeanUtils.copyProperties(ecRequest, ecResponse);
		ecTnxRecordRequest.setRef_id(refId);
		ecTnxRecordRequest.setTnx_id(tnxId);
		// constructECCommonObject fills the record and also sets the action, screen, channel,
		// transaction type and mode parameters that the portlet submit depends on.
		constructECCommonObject(data, ecTnxRecordRequest, ecRequest);
		StringBuilder xmlString = new StringBuilder(EC_TNX_RECORD_START);
		// only the references that constructECCommonObject's encodeHTML wrote, escaped once more by the
		// conversion, are decoded; any other text of the request stays escaped
		xmlString.append(SecurityUtils.decodeHTML(OpenAPIUtil.parseJSONToXML(ecTnxRecordRequest), SecurityUtils.ESCAPED_ENCODED_HTML));
		// The license fragment and then the document fragment come after the record fields, inside
		// the same root element. Both are built by hand, with values escaped through xmlValue.
		xmlString.append(generateLicenseXML(ecRequest));
		xmlString.append(getDocumentTags(ecRequest));
		xmlString.append(EC_TNX_RECORD_END);
		// The portlet reads the XML and both ids from these request parameters.
		data.getParameters().add(TRANSACTION_DATA, xmlString.toString());
		data.getParameters().add("referenceid", refId);
		data.getParameters().add("tnxid", tnxId);
		Entry entry = PortletRegistry.getInstance().getEntry(ECPORTLET);
		// The portlet comes from the registry entry found by its key and is built for this run
		// data.
		ExportCollectionPortlet portlet = (ExportCollectionPortlet) PortletFactory.getPortlet(entry, data, true);
		// The audit entry is written before the submit runs.
		Audit.audit(data, "Y");
		portlet.submitEC(data);
		MessageResponse messageResponse = new MessageResponse();
		// The message response is built from the run data after submitEC, so it reflects the
		// outcome of the submit.
		messageResponse = OpenAPIUtil.commonMessageResponseForOpenApi(data, messageResponse);
		// If the run data's template info holds a transaction file under __interface_data_source,
		// its attachment ids are returned in the response's docId list. Without attachments, docId
		// is not set.
		ExportCollectionFile tnxFile = (ExportCollectionFile) data.getTemplateInfo().getTemp("__interface_data_source");
		ecResponse.setMessageResponse(messageResponse);
		if (tnxFile != null) {
			List<String> docIdList = new ArrayList<>();

			if (tnxFile.getListOfAttachments() != null) {

				for (int i = 0; i < tnxFile.getListOfAttachments().size(); i++) {
					Attachment doc = (Attachment) tnxFile.getListOfAttachments().get(i);
					docIdList.add(doc.getAttachment_id().toString());
				}
				if (!docIdList.isEmpty()) {
					ecResponse.getDocId().setDocId(docIdList);
				}
			}
		}
		// The response is serialised to JSON and recorded for the event through the injected run
		// data. fetchECTransactionDetailsUsingUUID reads that same transaction back by event id.
		OpenAPIUtil.insertUUIDForEventId(OpenAPIUtil.pojoToJSON(ecResponse),openApiRunData.getGtpRundata());
		return ecResponse;
	}


	/**
	 * Copies the API request into the flat record that parseJSONToXML serialises. Each section is
	 * copied only when it is present. The branch code is fixed, and company id and abbreviated
	 * name come from the logged-in user.
	 */
	public void constructECCommonObject(GTPRunData data, ExportCollectionTransactionRecordRequest ecCommonRequest, ExportCollection ecRequest) throws GTPException {
		GTPUser user = (GTPUser) data.getUser();
		ecCommonRequest.setBrch_code("00001");
		ecCommonRequest.setCompany_id(String.valueOf(user.getCompanyId()));
		ecCommonRequest.setCompany_name(user.getCompany_abbv_name());
		ecCommonRequest.setProduct_code("EC");
		if(ecRequest.getInitiationType() != null && ecRequest.getInitiationType().getMode() != null) {
			ecCommonRequest.setEc_type_code(getInitiationMode(ecRequest.getInitiationType().getMode()));
		}
		if(ecRequest.getTenor() != null) {
			// getTenorTermCode is applied to the tenor type. The term code 03 (OTHER) together
			// with a non-blank otherTenorType is the only case that writes tenor_desc.
			ecCommonRequest.setTerm_code(getTenorTermCode(ecRequest.getTenor().getType()));
			if ("03".equals(getTenorTermCode(ecRequest.getTenor().getType())) && StringUtils.isNotBlank(ecRequest.getTenor().getOtherTenorType())) {
				ecCommonRequest.setTenor_desc(ecRequest.getTenor().getOtherTenorType());
			}
			if (ecRequest.getTenor().getPaymentType() != null) {
				ecCommonRequest.setTenor_type(getTenorPaymentType(ecRequest.getTenor().getPaymentType()));
			}
			ecCommonRequest.setTenor_maturity_date(SecurityUtils.encodeHTML(OpenAPIUtil.nullSafeString(ecRequest.getTenor().getMaturityDate())));
			// Period-based fields are written only when no maturity date is given, so with a
			// maturity date the period, frequency, from/after, start and base date are all
			// ignored.
			if (ecRequest.getTenor().getMaturityDate() == null) {
				ecCommonRequest.setTenor_days(OpenAPIUtil.nullSafeString(ecRequest.getTenor().getPeriod() == null ? null : String.valueOf(ecRequest.getTenor().getPeriod())));
				if (ecRequest.getTenor().getFrequency() != null) {
					ecCommonRequest.setTenor_period(getTenorFrequency(ecRequest.getTenor().getFrequency()));
				}
				if (ecRequest.getTenor().getFromAfter() != null) {
					ecCommonRequest.setTenor_from_after(getTenorFRomAfter(ecRequest.getTenor().getFromAfter()));
				}
				if (ecRequest.getTenor().getStart() != null) {
					ecCommonRequest.setTenor_days_type(getTenorDaysStartCode(ecRequest.getTenor().getStart()));
					// Narrative text is stored only when the start maps to O (OTHER).
					if ("O".equals(getTenorDaysStartCode(ecRequest.getTenor().getStart()))) {
						ecCommonRequest.setTenor_type_details(ecRequest.getTenor().getNarrative());
					}
				}
				ecCommonRequest.setTenor_base_date(OpenAPIUtil.nullSafeString(ecRequest.getTenor().getBaseDate()));
			}

			if (ecRequest.getTenor().isCoverLetterRequired() != null) {
				ecCommonRequest.setDir_coll_letter_flag(ecRequest.getTenor().isCoverLetterRequired() ? "Y" : "N");
			}
			if (ecRequest.getTenor().isBillOfExchangeRequired() != null) {
				// The bill-of-exchange flag is written only when a type is given and its term code
				// is neither 01 nor 03. For example, DOCUMENTS_AGAINST_ACCEPTANCE (02) stores the
				// flag, but SIGHT and OTHER drop it.
				if (ecRequest.getTenor().getType() != null && !getTenorTermCode(ecRequest.getTenor().getType()).equals("01") && !getTenorTermCode(ecRequest.getTenor().getType()).equals("03"))
				ecCommonRequest.setBoe_flag(ecRequest.getTenor().isBillOfExchangeRequired() ? "Y" : "N");
			}
		}
		if(ecRequest.getDrawer() != null) {
			// Missing drawer values become empty strings instead of nulls. The drawer's entityName
			// is stored as drawer_name.
			ecCommonRequest.setEntity(ecRequest.getDrawer().getEntityShortName() != null ?
					ecRequest.getDrawer().getEntityShortName() : "");
			ecCommonRequest.setDrawer_name(ecRequest.getDrawer().getEntityName() != null ?
					ecRequest.getDrawer().getEntityName() : "");
			if (ecRequest.getDrawer().getAddress() != null) {
				ecCommonRequest.setDrawer_address_line_1(ecRequest.getDrawer().getAddress().getLine1() != null ?
						ecRequest.getDrawer().getAddress().getLine1() : "");
				ecCommonRequest.setDrawer_address_line_2(ecRequest.getDrawer().getAddress().getLine2() != null ?
						ecRequest.getDrawer().getAddress().getLine2() : "");
				ecCommonRequest.setDrawer_dom(ecRequest.getDrawer().getAddress().getLine3() != null ?
						ecRequest.getDrawer().getAddress().getLine3() : "");
				ecCommonRequest.setDrawer_address_line_4(ecRequest.getDrawer().getAddress().getLine4() != null ?
						ecRequest.getDrawer().getAddress().getLine4() : "");
			}
		}

		if(ecRequest.getDrawee() != null) {
			// Drawee fields pass through nullSafeString. The reference is also HTML-encoded, as is
			// the tenor maturity date.
			ecCommonRequest.setDrawee_name(OpenAPIUtil.nullSafeString(ecRequest.getDrawee().getName()));
			if(ecRequest.getDrawee().getAddress() != null) {
				ecCommonRequest.setDrawee_address_line_1(OpenAPIUtil.nullSafeString(ecRequest.getDrawee().getAddress().getLine1()));
				ecCommonRequest.setDrawee_address_line_2(OpenAPIUtil.nullSafeString(ecRequest.getDrawee().getAddress().getLine2()));
				ecCommonRequest.setDrawee_dom(OpenAPIUtil.nullSafeString(ecRequest.getDrawee().getAddress().getLine3()));
				ecCommonRequest.setDrawee_address_line_4(OpenAPIUtil.nullSafeString(ecRequest.getDrawee().getAddress().getLine4()));
			}
			ecCommonRequest.setDrawee_country(OpenAPIUtil.nullSafeString(ecRequest.getDrawee().getCountry()));
			ecCommonRequest.setDrawee_reference(SecurityUtils.encodeHTML(OpenAPIUtil.nullSafeString(ecRequest.getDrawee().getReference())));
		}

		if(ecRequest.getCollectionAmount() != null) {
			// The collection amount is written twice, as the collection amount and as the
			// transaction amount, each with its currency.
			ecCommonRequest.setEc_amt(OpenAPIUtil.nullSafeString(ecRequest.getCollectionAmount().getAmount()));
			ecCommonRequest.setEc_cur_code(OpenAPIUtil.nullSafeString(ecRequest.getCollectionAmount().getCurrency()));
			ecCommonRequest.setTnx_amt(OpenAPIUtil.nullSafeString(ecRequest.getCollectionAmount().getAmount()));
			ecCommonRequest.setTnx_cur_code(OpenAPIUtil.nullSafeString(ecRequest.getCollectionAmount().getCurrency()));
		}

		if(ecRequest.getBanks() != null) {
			if(ecRequest.getBanks().getRemittingBank() != null){
				String remittingBankAbvName=OpenAPIUtil.nullSafeString(ecRequest.getBanks().getRemittingBank().getBankShortName());
				ecCommonRequest.setRemitting_bank_abbv_name(remittingBankAbvName);
				if(StringUtils.isNotBlank(remittingBankAbvName)) {
					// The remitting bank's full name is looked up as a company by its short name.
					// The lookup is skipped when the short name is blank, and then
					// remitting_bank_name is not set.
					GTPCompany company=GTPSecurity.getCompany(remittingBankAbvName);
					String issuingBankName=company.getName();
					ecCommonRequest.setRemitting_bank_name(issuingBankName);
				}
				ecCommonRequest.setRemitting_bank_customer_reference(OpenAPIUtil.nullSafeString(ecRequest.getBanks().getRemittingBank().getIssuersReference()));
			}
		}

		if(ecRequest.getBanks() != null && ecRequest.getBanks().getPresentingBank() != null) {
			ecCommonRequest.setPresenting_bank_name(OpenAPIUtil.nullSafeString(ecRequest.getBanks().getPresentingBank().getName()));
			ecCommonRequest.setPresenting_bank_abbv_name(OpenAPIUtil.nullSafeString(ecRequest.getBanks().getPresentingBank().getShortName()));
			ecCommonRequest.setPresenting_bank_iso_code(OpenAPIUtil.nullSafeString(ecRequest.getBanks().getPresentingBank().getBicCode()));

			if(ecRequest.getBanks().getPresentingBank().getAddress() != null) {
				ecCommonRequest.setPresenting_bank_address_line_1(OpenAPIUtil.nullSafeString(ecRequest.getBanks().getPresentingBank().getAddress().getLine1()));
				ecCommonRequest.setPresenting_bank_address_line_2(OpenAPIUtil.nullSafeString(ecRequest.getBanks().getPresentingBank().getAddress().getLine2()));
				ecCommonRequest.setPresenting_bank_dom(OpenAPIUtil.nullSafeString(ecRequest.getBanks().getPresentingBank().getAddress().getLine3()));
				ecCommonRequest.setPresenting_bank_address_line_4(OpenAPIUtil.nullSafeString(ecRequest.getBanks().getPresentingBank().getAddress().getLine4()));
			}
			ecCommonRequest.setPresenting_bank_phone(OpenAPIUtil.nullSafeString(ecRequest.getBanks().getPresentingBank().getPhone()));
			ecCommonRequest.setPresenting_bank_contact_name(OpenAPIUtil.nullSafeString(ecRequest.getBanks().getPresentingBank().getContact()));
		}

		if(ecRequest.getBanks() != null && ecRequest.getBanks().getCollectingBank() != null) {
			ecCommonRequest.setCollecting_bank_name(OpenAPIUtil.nullSafeString(ecRequest.getBanks().getCollectingBank().getName()));
			ecCommonRequest.setCollecting_bank_abbv_name(OpenAPIUtil.nullSafeString(ecRequest.getBanks().getCollectingBank().getShortName()));
			ecCommonRequest.setCollecting_bank_iso_code(OpenAPIUtil.nullSafeString(ecRequest.getBanks().getCollectingBank().getBicCode()));

			if(ecRequest.getBanks().getCollectingBank().getAddress() != null) {
				ecCommonRequest.setCollecting_bank_address_line_1(OpenAPIUtil.nullSafeString(ecRequest.getBanks().getCollectingBank().getAddress().getLine1()));
				ecCommonRequest.setCollecting_bank_address_line_2(OpenAPIUtil.nullSafeString(ecRequest.getBanks().getCollectingBank().getAddress().getLine2()));
				ecCommonRequest.setCollecting_bank_dom(OpenAPIUtil.nullSafeString(ecRequest.getBanks().getCollectingBank().getAddress().getLine3()));
				ecCommonRequest.setCollecting_bank_address_line_4(OpenAPIUtil.nullSafeString(ecRequest.getBanks().getCollectingBank().getAddress().getLine4()));
			}
		}

		if(ecRequest.getShipment() != null) {
			ecCommonRequest.setShip_from(OpenAPIUtil.nullSafeString(ecRequest.getShipment().getFrom()));
			ecCommonRequest.setShip_to(OpenAPIUtil.nullSafeString(ecRequest.getShipment().getTo()));
			ecCommonRequest.setInco_place(OpenAPIUtil.nullSafeString(ecRequest.getShipment().getIncoPlace()));
			ecCommonRequest.setInco_term(OpenAPIUtil.nullSafeString(ecRequest.getShipment().getIncoTerms()));
			ecCommonRequest.setInco_term_year(OpenAPIUtil.nullSafeString(ecRequest.getShipment().getIncotermsRules()));
			ecCommonRequest.setShipping_by(OpenAPIUtil.nullSafeString(ecRequest.getShipment().getShippingDetails()));
			ecCommonRequest.setBol_number(OpenAPIUtil.nullSafeString(ecRequest.getShipment().getBillOfLading()));
		}

		if(ecRequest.getInstruction() != null) {
			// Enum instructions go through the static maps, and null enums leave their codes
			// unset. The yes/no instructions are always written, as Y or N.
			if(ecRequest.getInstruction().getAdvicePaymentBy() != null)
				ecCommonRequest.setPaymt_adv_send_mode(advicePaymentByEnumMap.get(ecRequest.getInstruction().getAdvicePaymentBy()));
			if(ecRequest.getInstruction().getAdviceAcceptanceBy() != null)
				ecCommonRequest.setAccpt_adv_send_mode(adviceAcceptancetByEnumMap.get(ecRequest.getInstruction().getAdviceAcceptanceBy()));
			if(ecRequest.getInstruction().getOpeningCharges() != null)
				ecCommonRequest.setOpen_chrg_brn_by_code(openingChargesEnumMap.get(ecRequest.getInstruction().getOpeningCharges()));
			if(ecRequest.getInstruction().getOverseasChargesPayableBy() != null)
				ecCommonRequest.setCorr_chrg_brn_by_code(overseasChargesPayableByEnumMap.get(ecRequest.getInstruction().getOverseasChargesPayableBy()));
			ecCommonRequest.setWaive_chrg_flag(ecRequest.getInstruction().isWaiveIfRefused() ? "Y" : "N");
			ecCommonRequest.setProtest_non_paymt(ecRequest.getInstruction().isProtestNonPayment() ? "Y" : "N");
			ecCommonRequest.setProtest_non_accpt(ecRequest.getInstruction().isProtestNonAcceptance() ? "Y" : "N");
			if(ecRequest.getInstruction().getAdviceRefusalMode() != null)
				ecCommonRequest.setProtest_adv_send_mode(adviceRefusalModeEnumMap.get(ecRequest.getInstruction().getAdviceRefusalMode()));
			ecCommonRequest.setAccpt_defd_flag(ecRequest.getInstruction().isDeferredAcceptance() ? "Y" : "N");
			ecCommonRequest.setStore_goods_flag(ecRequest.getInstruction().isWarehouseInsure() ? "Y" : "N");
			ecCommonRequest.setNeeds_refer_to(OpenAPIUtil.nullSafeString(ecRequest.getInstruction().getInCaseOfNeed()));
			if(ecRequest.getInstruction().getInCaseOfNeedPower() != null)
				ecCommonRequest.setNeeds_instr_by_code(inCaseOfNeedPowerEnumMap.get(ecRequest.getInstruction().getInCaseOfNeedPower()));
			ecCommonRequest.setNarrative_additional_instructions(OpenAPIUtil.nullSafeString(ecRequest.getInstruction().getOtherInstructions()));
		}
		if(ecRequest.getGoodsDescription() != null)
			ecCommonRequest.setNarrative_description_goods(ecRequest.getGoodsDescription());
		
		if(ecRequest.getBankInstructions() != null) {
			// COURIER is stored as 03. Every other non-null send mode is stored as 04, the code
			// constructBankInstructions reads back as REGISTERED_POST.
			if(ecRequest.getBankInstructions().getSendBy() != null) {
			if (BankInstructions.SendByEnum.COURIER.equals(ecRequest.getBankInstructions().getSendBy())) {
				ecCommonRequest.setDocs_send_mode("03");
			} else {
				ecCommonRequest.setDocs_send_mode("04");
			}}

			if(ecRequest.getBankInstructions().getPrincipalAccount() != null) {
				ecCommonRequest.setPrincipal_act_no(OpenAPIUtil.nullSafeString(ecRequest.getBankInstructions().getPrincipalAccount().getNumber()));
			}
			if(ecRequest.getBankInstructions().getFeeAccount() != null) {
				ecCommonRequest.setFee_act_no(OpenAPIUtil.nullSafeString(ecRequest.getBankInstructions().getFeeAccount().getNumber()));
			}

			ecCommonRequest.setFwd_contract_no(OpenAPIUtil.nullSafeString(ecRequest.getBankInstructions().getForwardContract()));
			ecCommonRequest.setFree_format_text(OpenAPIUtil.nullSafeString(ecRequest.getBankInstructions().getOtherInformation()));
		}

		// These request parameters select the EC initiation action and screen. They mark the call
		// as openAPI, set transaction type 01 and set the mode to DRAFT before the portlet
		// submits.
		data.getParameters().add("actionCode", "SubmitECInitiation");
		data.setScreen("ExportCollectionScreen");
		data.getParameters().add("channel", "openAPI");
		data.getParameters().add("screen", "ExportCollectionScreen");
		data.getParameters().add("tnxtype", "01");
		data.getParameters().add("mode", DRAFT);
	}

	/**
	 * Initiation mode to stored collection type code, the reverse of setCollectionTypeEnum. The
	 * caller checks that the mode is non-null, because a switch on a null enum throws
	 * NullPointerException.
	 */
	public String getInitiationMode(InitiationType.ModeEnum initiationMode) {
		switch (initiationMode) {
			case REGULAR:
				return "01";
			case DIRECT_BANK:
				return "02";
			case DIRECT_CUSTOMER:
				return "03";
			default:
				return "01";
		}
	}

	/**
	 * Builds one set of numbered tags per non-null document. The index only advances for non-null
	 * entries, so with documents doc, null, doc the suffixes are 0 and 1, with no gap.
	 */
	public String getDocumentTags(ExportCollection ecRequest){
		StringBuilder documentString= new StringBuilder();
		if(ecRequest.getDocuments() != null && ecRequest.getDocuments().getItems() != null){
		List<Document> documents =ecRequest.getDocuments().getItems();
		int i=0;
		for(Document document:documents){
			if(document!= null){ 
				// mapDocumentType yields "<name>@@<code>"
				String[] fields = mapDocumentType(document).split(SPLIT_DELIMITER);
				String documentType = fields[0];
				String documentCode = fields[1];
				// For Other, the name tag carries the caller's otherDocumentType, escaped. For
				// every other type it carries the fixed label from mapDocumentType, which is not
				// escaped.
				if (documentType.equals("Other")) {
					documentString.append("<documents_details_name_").append(i).append(">").append(xmlValue(document.getOtherDocumentType()))
							.append("</documents_details_name_").append(i).append(">");
				} else {
					documentString.append("<documents_details_name_").append(i).append(">").append(documentType)
							.append("</documents_details_name_").append(i).append(">");
				}
				// The original and copy counts are appended as they are. A null count becomes the
				// text null, through StringBuilder's handling of a null object.
				documentString.append("<documents_details_first_mail_").append(i).append(">").append(document.getNumberOfOriginals())
						.append("</documents_details_first_mail_").append(i).append(">").append("<documents_details_second_mail_").append(i).append(">")
						.append(document.getNumberOfCopies())
						.append("</documents_details_second_mail_").append(i).append(">");
				documentString.append("<documents_details_code_").append(i).append(">").append(documentCode).append("</documents_details_code_").append(i).append(">");
				// Attachment id, attachment name, document number and date tags are written only
				// for non-null values, and each is escaped through xmlValue.
				if (document.getDocId() != null) {
					documentString.append("<documents_details_mapped_attachment_").append(i).append(">").append(xmlValue(document.getDocId()))
							.append("</documents_details_mapped_attachment_").append(i).append(">");
				}
				if (document.getMaptoAttachment() != null) {
					documentString.append("<documents_details_mapped_attachment_name_").append(i).append(">").append(xmlValue(document.getMaptoAttachment()))
							.append("</documents_details_mapped_attachment_name_").append(i).append(">");
				}
				if (document.getDocumentNumber() != null) {
					documentString.append("<documents_details_doc_no_").append(i).append(">").append(xmlValue(document.getDocumentNumber()))
							.append("</documents_details_doc_no_").append(i).append(">");
				}
				if (document.getDocumentDate() != null) {
					documentString.append("<documents_details_doc_date_").append(i).append(">").append(xmlValue(document.getDocumentDate()))
							.append("</documents_details_doc_date_").append(i).append(">");
				}
				i++;
			}
		}}
		return documentString.toString();
	}

	/**
	 * Gives the display label and stored code of each document type, joined by the split
	 * delimiter. The codes match setDocType's read mapping, and OTHER falls to the default. A
	 * document with a null type makes the switch throw NullPointerException.
	 */
	public String mapDocumentType(Document document){
		switch (document.getType()) {
			case BILL_OF_EXCHANGE:
				return "Bill of exchange@@01";
			case COMMERCIAL_INVOICE:
				return "Commercial invoice@@02";
			case INSURANCE_CERTIFICATE:
				return "Insurance certificate/policy@@03";
			case PACKING_LIST:
				return "Packing list@@04";
			case CERTIFICATE_OF_ORIGIN:
				return "Certificate of Origin@@05";
			case INSPECTION_CERTIFICATE:
				return "Inspection Certificate@@06";
			case BILL_OF_LADING:
				return "Bill of Lading@@07";
			case NON_NEGOTIABLE_BILL_OF_LADING:
				return "Non-negotiable bill of lading@@08";
			case AIR_WAYBILL:
				return "Air waybill@@09";
			case CUSTOMS_INVOICE:
				return "Customs invoice@@10";
			case CONSULAR_INVOICE:
				return "Consular invoice@@11";
			case PARCEL_POSTS_RECEIPT:
				return "Parcel post receipts@@12";
			case RAIL_BILL_OF_LADING:
				return "Rail bill of lading@@13";
			case COMBINED_TRANSPORT_DOCUMENT:
				return "Combined transport document@@14";
			case GENERAL_DOCUMENT:
				return "General document@@15";
			default:
				return "Other@@99";
		}
	}

	/**
	 * Two builders are used. For licenses A and B the output is licenseAmt_0 and licenseAmt_1,
	 * then linked_licenses holding two license elements. Without a license list the result is
	 * empty. An empty list still gives an empty linked_licenses element.
	 */
	private String generateLicenseXML(ExportCollection ecRequest){
		StringBuilder licenseXML = new StringBuilder();
		StringBuilder licenseAllXML =new StringBuilder();
		if(ecRequest.getLicenses() != null && ecRequest.getLicenses().getItems() != null){
		List<License> licenses =ecRequest.getLicenses().getItems();
		int i=0;
		licenseXML.append("<linked_licenses>");
		for(License license:licenses){
			if(license != null){ 
				licenseAllXML.append("<licenseAmt_").append(i).append(">").append(xmlValue(license.getAllocatedAmount())).append("</licenseAmt_").append
						(i).append(">");
				licenseXML.append("<license>");
				licenseXML.append("<ls_ref_id>").append(xmlValue(license.getLicenseId())).append("</ls_ref_id>");
				licenseXML.append("<ls_allocated_amt>").append(xmlValue(license.getAllocatedAmount())).append("</ls_allocated_amt>");
				licenseXML.append("</license>");
				i++;
			}
		}
		licenseXML.append("</linked_licenses>");
		licenseAllXML.append(licenseXML);}
		return licenseAllXML.toString();
	}


	/**
	 * Any object becomes text through String.valueOf, so null becomes the word null. HTML
	 * references are decoded first, then XML-escaped once, so a value that already holds an
	 * encoded reference is not escaped twice. escapeXml10 rewrites the XML special characters &,
	 * <, >, quote and apostrophe as entity references.
	 */
	private static String xmlValue(Object value) {
		return StringEscapeUtils.escapeXml10(SecurityUtils.decodeHTML(String.valueOf(value)));
	}

	/**
	 * API tenor type to stored term code: SIGHT 01, DOCUMENTS_AGAINST_ACCEPTANCE 02, POUR_AVAL 04
	 * and OTHER 03. constructECCommonObject tests the results 01 and 03 for the bill-of-exchange
	 * flag and 03 for tenor_desc.
	 */
	public String getTenorTermCode(Tenor.TypeEnum termCode){
		switch (termCode) {
			case SIGHT:
				return "01";
			case DOCUMENTS_AGAINST_ACCEPTANCE:
				return "02";
			case POUR_AVAL:
				return "04";
			case OTHER:
				return "03";
			default:
				return "01";
		}
	}

	/**
	 * Payment type to stored tenor_type: SIGHT 01, ACCEPTANCE 02 and POUR_AVAL 03. Any other
	 * constant falls back to 01.
	 */
	public String getTenorPaymentType(Tenor.PaymentTypeEnum tenorType){
		switch (tenorType) {
			case SIGHT:
				return "01";
			case ACCEPTANCE:
				return "02";
			case POUR_AVAL:
				return "03";
			default:
				return "01";
		}
	}

	/**
	 * Frequency to a single-letter period code, D, W, M or Y. Any other constant gives an empty
	 * string.
	 */
	public String getTenorFrequency(Tenor.FrequencyEnum frequency){
		switch (frequency) {
			case DAY:
				return "D";
			case WEEK:
				return "W";
			case MONTH:
				return "M";
			case YEAR:
				return "Y";
			default:
				return "";
		}
	}

	/**
	 * From/after to A, F or E, the codes setFromAfter reads back. Any other constant gives an
	 * empty string.
	 */
	public String getTenorFRomAfter(Tenor.FromAfterEnum fromAfter){
		switch (fromAfter) {
			case AFTER:
				return "A";
			case FROM_INCLUDE_START_DATE:
				return "F";
			case FROM_EXCLUDE_START_DATE:
				return "E";
			default:
				return "";
		}
	}

	/**
	 * Tenor start point to a one-letter code. O (OTHER) is the code constructECCommonObject checks
	 * before it stores the narrative, and any other constant gives an empty string.
	 */
	public String getTenorDaysStartCode(Tenor.StartEnum tenorDaysType){
		switch (tenorDaysType) {
			case AIR_WAYBILL:
				return "A";
			case ARRIVAL_OF_GOODS:
				return "G";
			case BILL_OF_EXCHANGE:
				return "E";
			case BILL_OF_LADING:
				return "L";
			case INVOICE:
				return "I";
			case SHIPMENT_DATE:
				return "P";
			case SIGHT:
				return "S";
			case OTHER:
				return "O";
			default:
				return "";
		}
	}

	/**
	 * Handles a repeated request: the idempotency key is treated as an event id, and the reference
	 * id is derived from it. The stored transaction is loaded into the same template slot that
	 * createExportCollection reads. The common message is built, then its text is replaced with
	 * one naming the reference as already saved or submitted.
	 */
	@Override
	public ExportCollectionResponse fetchECTransactionDetailsUsingUUID(ExportCollection ecRequest, String idempotencyKey,GTPRunData data)
			throws Exception {
		ExportCollectionResponse ecResponse = new ExportCollectionResponse();
		MessageResponse messageResponse = new MessageResponse();
		BeanUtils.copyProperties(ecRequest, ecResponse);
		String refId = Utils.getRefIdfromTnxId(idempotencyKey, "EC");
		ExportCollectionFile tnxfile = new ExportCollectionFile();
		tnxfile.retrieveFileFromTnx(refId, idempotencyKey);
		data.getTemplateInfo().setTemp("__interface_data_source", tnxfile);
		OpenAPIUtil.commonMessageResponseForOpenApi(data, messageResponse);
		messageResponse.setMessage(MessageFormat.format("This {0} has been already saved or submitted", refId));
		ecResponse.setMessageResponse(messageResponse);
		return ecResponse;
	}

}
