/*
 * Serves API reads for export collections: one event or master record, or a page of either. Detail
 * calls check the caller's company against the reference, reject an unknown id, load a transaction
 * or master product file, and pass it to construct helpers that branch on the file's runtime type
 * and copy fields into API models. List calls map API query parameters onto internal filter names
 * in the run data, run a classpath listdef as JSON, check limit and offset against the row count,
 * map each row and clear the parameters. Codes become API values through switch tables or English
 * localization decodes.
 */
package com.peltedex.openapi.api.services.exportcollections.l3;

import com.peltedex.openapi.api.exportcollections.validation.l3.ValidateEC;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.exportcollections.l3.Account;
import com.peltedex.openapi.model.exportcollections.l3.Address;
import com.peltedex.openapi.model.exportcollections.l3.Amount;
import com.peltedex.openapi.model.exportcollections.l3.Bank;
import com.peltedex.openapi.model.exportcollections.l3.BankCharge;
import com.peltedex.openapi.model.exportcollections.l3.BankCharges;
import com.peltedex.openapi.model.exportcollections.l3.BankInstructions;
import com.peltedex.openapi.model.exportcollections.l3.BankMessage;
import com.peltedex.openapi.model.exportcollections.l3.Banks;
import com.peltedex.openapi.model.exportcollections.l3.Document;
import com.peltedex.openapi.model.exportcollections.l3.Documents;
import com.peltedex.openapi.model.exportcollections.l3.Drawee;
import com.peltedex.openapi.model.exportcollections.l3.Drawer;
import com.peltedex.openapi.model.exportcollections.l3.EventDetails;
import com.peltedex.openapi.model.exportcollections.l3.ExportCollectionEvent;
import com.peltedex.openapi.model.exportcollections.l3.ExportCollectionEventInquiry;
import com.peltedex.openapi.model.exportcollections.l3.ExportCollectionEventList;
import com.peltedex.openapi.model.exportcollections.l3.ExportCollectionMaster;
import com.peltedex.openapi.model.exportcollections.l3.ExportCollectionMasterInquiry;
import com.peltedex.openapi.model.exportcollections.l3.ExportCollectionMasterList;
import com.peltedex.openapi.model.exportcollections.l3.GeneralDetailsMaster;
import com.peltedex.openapi.model.exportcollections.l3.Instruction;
import com.peltedex.openapi.model.exportcollections.l3.License;
import com.peltedex.openapi.model.exportcollections.l3.Licenses;
import com.peltedex.openapi.model.exportcollections.l3.PresentingBank;
import com.peltedex.openapi.model.exportcollections.l3.RemittingBank;
import com.peltedex.openapi.model.exportcollections.l3.Shipment;
import com.peltedex.openapi.model.exportcollections.l3.Tenor;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterDocument;
import com.oblatro.portal.product.ec.common.ExportCollectionFile;
import com.oblatro.portal.product.ec.common.MasterExportCollectionFile;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean under its own class name. It keeps no per-request state: every call
 * works on the GTPRunData passed in, and the only non-constant field is the injected validator.
 */
@Service("ExportCollectionsServiceImpl")
public class ExportCollectionsServiceImpl implements ExportCollectionsService {
	/**
	 * Injected by Spring and used only in validateAndRunListdef, to check request parameters
	 * before a listing query runs. The detail calls never use it.
	 */
	@Autowired
	ValidateEC validationUtils;

	/**
	 * Listdef run by the master listing. validateAndRunListdef loads it through
	 * ClassPathInputSource, so the path must resolve on the classpath.
	 */
	private static final String EC_MASTER_LISTDEF_XML = "trade/listdef/customer/EC/inquiryECTransactions.xml";
	/**
	 * Listdef run by the event listing. Its rows must carry every key read in
	 * viewExportCollectionEventTransactions, such as tnx_id and sub_tnx_stat_code, because
	 * JSONObject.getString throws JSONException on a missing key.
	 */
	private static final String EC_EVENT_LISTDEF_XML = "trade/listdef/customer/EC/ECTransactionsListingOpenAPI.xml";
	/**
	 * Pattern handed to ConvertTools for every date this class formats: a four-digit year,
	 * two-digit month and two-digit day, joined by hyphens.
	 */
	public static final String API_DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * These names serve in two roles. setFiltersForListing writes them as listdef filter
	 * parameters, and the listing loops read them as keys of each JSON row. A rename must
	 * therefore still match the listdef columns in both roles.
	 */
	private static final String BO_REF_ID = "bo_ref_id";
	private static final String CUR_CODE = "cur_code";
	private static final String CUST_REF_ID = "cust_ref_id";
	private static final String DRAWEE_NAME="drawee_name";
	private static final String DRAWER_NAME="drawer_name";
	private static final String REF_ID="ref_id";

	/**
	 * Resolves the parent reference from the event id, checks access, loads the transaction file
	 * for that pair and maps it into an ExportCollectionEvent. Errors surface as
	 * GTPBusinessValidationException or ValidationsFieldsException.
	 */
	@Override
	public ExportCollectionEvent viewExportCollectionEventDetails(String eventId, GTPRunData data)
			throws GTPException {
		List<ValidationFailure> vf = new ArrayList<>();
		// Derives the collection reference from the event id under product code EC. The result
		// feeds both the access check and the file lookup below.
		String referenceId = Utils.getRefIdfromTnxId(eventId, "EC");
		// Access is checked before the id format. An id whose reference cannot be derived still
		// reaches validateRefId, and if that check fails the caller gets unauthorized rather than
		// INVALID_EVENT_ID.
		if (!Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()),
				"EC", referenceId, null)) {
			throw new GTPBusinessValidationException("unauthorized");
		}
		// An event id was given but no reference could be derived from it. This is reported as a
		// field failure on eventId.
		if (StringUtils.isNotEmpty(eventId) && StringUtils.isBlank(referenceId)) {
			vf.addAll(OpenAPIUtil.addFailureDetails("INVALID_EVENT_ID", "eventId", eventId,
					vf, null));
		}
		// Thrown before any file is loaded, carrying every collected failure in one
		// ValidationsFieldsException.
		if (!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);
		}
		// The factory supplies the EC transaction file. The helpers later cast it to
		// ExportCollectionFile, so for EC the factory must return that class, or mapping fails
		// with ClassCastException.
		TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile("EC");
		// Loads the single event identified by both the reference and the event id.
		tnxFile.retrieveFileFromTnx(referenceId, eventId);
		// A transaction file takes the TransactionProductFile branch in each construct helper.
		return updateECTnxDetails(tnxFile, data);

	}

	/**
	 * Lists events. Query parameters act as filters, offset and limit page the listdef result, and
	 * each JSON row becomes an ExportCollectionEventInquiry.
	 */
	@Override
	public ExportCollectionEventList viewExportCollectionEventTransactions(Integer offset, Integer limit, GTPRunData data)
			throws GTPException {
		////Set Filters
		data.getParameters().add("channel", "openAPI");
		// Must run before the listdef executes, because the listdef reads the internal filter
		// names this call adds to the same parameter set.
		setFiltersForListing(data);
		// Throws ValidationsFieldsException if the inputs, the limit or the offset fail. Otherwise
		// it returns the rows of the requested page.
		JSONArray array = validateAndRunListdef(data, EC_EVENT_LISTDEF_XML, limit, offset);

		ExportCollectionEventList eventList = new ExportCollectionEventList();
		List<ExportCollectionEventInquiry> events = new ArrayList<>();

		// Rows map one to one onto inquiries. An empty page yields an empty list with itemCount
		// zero.
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = (JSONObject) array.get(i);
			// The amount stays the string the listdef returned; it is neither parsed nor rounded
			// here.
			Amount amount = new Amount().amount(obj.getString("amt")).currency(obj.getString(CUR_CODE));
			// Collection type goes through getCollectionType, which compares against the text
			// label Regular Collection. The row's ec_type_code must therefore hold that label, not
			// a numeric code. Dates pass through convertInternalDateFormatToAPI before being set.
			ExportCollectionEventInquiry event = new ExportCollectionEventInquiry()
					.bankReference(obj.getString(BO_REF_ID)).amount(amount)
					.collectionType(ExportCollectionEventInquiry.CollectionTypeEnum
							.fromValue(ExportCollectionsServiceImpl.getCollectionType(obj.getString("ec_type_code"))))
					.creationDate(
							OpenAPIUtil.convertInternalDateFormatToAPI(obj.getString("appl_date"), true))
					.releaseDate(OpenAPIUtil.convertInternalDateFormatToAPI(obj.getString("release_dttm"), true))
					.drawee(obj.getString(DRAWEE_NAME)).drawer(obj.getString(DRAWER_NAME))
					.entityShortName(obj.getString("entity")).id(obj.getString(REF_ID))
					.senderReference(obj.getString(CUST_REF_ID))
					.subStatus(obj.getString("sub_tnx_stat_code")).eventId(obj.getString("tnx_id"))
				    .status(obj.getString("tnx_stat_code"));
			events.add(event);
		}
		// itemCount is the size of this page, not numRows; pageCount comes from OpenAPIUtil using
		// that same page size and the limit. The listdef page size is limit plus one, so with
		// limit 10 a page can hold up to 11 rows, and all of them are counted and mapped here.
		Meta meta = new Meta().itemCount(array.length()).limit(limit)
				.pageCount(OpenAPIUtil.getPageCount(array.length(), limit));
		eventList.items(events).meta(meta);
		// Clears all request parameters, including the filters added above, so later use of this
		// run data does not see them. An exception thrown earlier skips this step.
		data.getParameters().clear();
		return eventList;
	}

	/**
	 * Checks access to the master reference, confirms it exists, loads the master file and maps it
	 * into an ExportCollectionMaster.
	 */
	@Override
	public ExportCollectionMaster viewExportCollectionMasterDetails(String refId, GTPRunData data)
			throws GTPException {

		// Access is checked before existence. An unknown reference that also fails validateRefId
		// is reported as unauthorized rather than INVALID_REFERENCE_ID.
		if (!Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()),
				"EC", refId, null)) {
			throw new GTPBusinessValidationException("unauthorized");
		}
		List<ValidationFailure> vf = new ArrayList<>();
		// The existence check runs under the master scope and only for a non-blank refId.
		if (StringUtils.isNotBlank(refId) && !Utils.checkReferenceIdExists(refId, "master")) {
			OpenAPIUtil.addFailureDetails("INVALID_REFERENCE_ID", "id", refId, vf, null);
		}
		if (!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);
		}
		// Loads the master record for the reference. A master file takes the
		// MasterExportCollectionFile branch in each construct helper.
		MasterExportCollectionFile masterExportCollectionFile = new MasterExportCollectionFile();
		masterExportCollectionFile.retrieveFileFromExisting(refId);
		return updateECMasterDetails(masterExportCollectionFile, data);
	}

	/**
	 * Lists master records. The flow matches the event listing, but uses the master listdef and
	 * adds an outstanding amount and an entity name to each row.
	 */
	@Override
	public ExportCollectionMasterList viewExportCollectionMasterTransactions(Integer offset, Integer limit,
			GTPRunData data) throws GTPException {
		////Set Filters
		data.getParameters().add("channel", "openAPI");
		// Adds the internal filter names before the listdef runs; a status parameter is converted
		// into prod_stat_code for this query.
		setFiltersForListing(data);
		// Runs the master listdef with a page size of limit plus one and the offset as its page
		// parameter.
		JSONArray array = validateAndRunListdef(data, EC_MASTER_LISTDEF_XML, limit, offset);

		ExportCollectionMasterList masterList = new ExportCollectionMasterList();
		List<ExportCollectionMasterInquiry> masterRecordList = new ArrayList<>();

		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = (JSONObject) array.get(i);
			Amount collectionAmount = new Amount().amount(obj.getString("amt"))
					.currency(obj.getString(CUR_CODE));
			// The outstanding amount reuses the row's cur_code, so both amounts share one
			// currency.
			Amount outstandingAmount = new Amount().amount(obj.getString("ec_outstanding_amt"))
					.currency(obj.getString(CUR_CODE));
			// entityName is resolved from the entity short name through OpenAPIUtil and the run
			// data, one call per row: a page of 11 rows makes 11 lookups.
			ExportCollectionMasterInquiry record = new ExportCollectionMasterInquiry()
					.bankReference(obj.getString(BO_REF_ID))
					.collectionAmount(collectionAmount)
					.collectionType(ExportCollectionMasterInquiry.CollectionTypeEnum
							.fromValue(ExportCollectionsServiceImpl.getCollectionType(obj.getString("ec_type_code"))))
					.creationDate(
							OpenAPIUtil.convertInternalDateFormatToAPI(obj.getString("appl_date"), true))
					.drawee(obj.getString(DRAWEE_NAME))
					.drawer(obj.getString(DRAWER_NAME)).entityShortName(obj.getString("entity")).entityName(OpenAPIUtil.getEntityNameFromShortName(data,obj.getString("entity")))
					.id(obj.getString(REF_ID)).outstandingAmount(outstandingAmount)
					.senderReference(obj.getString(CUST_REF_ID))
					.status(obj.getString("prod_stat_code"));
			masterRecordList.add(record);
		}
		// itemCount counts the rows on this page. The listdef's numRows is used only for the limit
		// and offset check.
		Meta meta = new Meta().itemCount(array.length()).limit(limit)
				.pageCount(OpenAPIUtil.getPageCount(array.length(), limit));
		masterList.items(masterRecordList).meta(meta);
		// Drops all request parameters after mapping, as the event listing does; an earlier
		// exception skips this.
		data.getParameters().clear();
		return masterList;
	}

	/**
	 * Maps a listing label to the string form of an inquiry enum. Regular Collection gives
	 * REGULAR; anything else, including null, gives DIRECT_BANK, so DIRECT_CUSTOMER never comes
	 * out of this method. The caller parses the string with its own enum's fromValue, which is how
	 * the event listing reuses the master enum.
	 */
	public static String getCollectionType(String type) {
		return "Regular Collection".equals(type)
				? ExportCollectionMasterInquiry.CollectionTypeEnum.REGULAR.toString()
				: ExportCollectionMasterInquiry.CollectionTypeEnum.DIRECT_BANK.toString();
	}

	/**
	 * Copies each non-blank API query parameter onto the internal name the listdef filters on, for
	 * example bankReference to bo_ref_id and currency to cur_code. Blank or absent parameters add
	 * nothing. It changes the passed run data in place and returns that same object.
	 */
	public GTPRunData setFiltersForListing(GTPRunData data) {
		// entity is added again under its own name rather than renamed.
		if(StringUtils.isNotBlank(data.getParameters().getString("entity"))){
		data.getParameters().add("entity", data.getParameters().getString("entity"));
		}
		if(StringUtils.isNotBlank(data.getParameters().getString("bankReference"))){
		data.getParameters().add(BO_REF_ID, data.getParameters().getString("bankReference"));
		}
		if(StringUtils.isNotBlank(data.getParameters().getString("senderReference"))){
		data.getParameters().add(CUST_REF_ID, data.getParameters().getString("senderReference"));
		}
		if(StringUtils.isNotBlank(data.getParameters().getString("drawee"))){
		data.getParameters().add(DRAWEE_NAME, data.getParameters().getString("drawee"));
		}
		if(StringUtils.isNotBlank(data.getParameters().getString("drawer"))){
		data.getParameters().add(DRAWER_NAME, data.getParameters().getString("drawer"));
		}
		if(StringUtils.isNotBlank(data.getParameters().getString("currency"))){
		data.getParameters().add(CUR_CODE, data.getParameters().getString("currency"));
		}
		// refId becomes the ref_id filter, so a listing can be narrowed to one reference.
		if(StringUtils.isNotBlank(data.getParameters().getString("refId"))){
		data.getParameters().add(REF_ID, data.getParameters().getString("refId"));
		}
		// status is the only parameter that is converted, not just renamed. OpenAPIUtil turns the
		// API status into the code the listdef matches under prod_stat_code.
		if(StringUtils.isNotBlank(data.getParameters().getString("status"))){
		data.getParameters().add("prod_stat_code",
				OpenAPIUtil.getStatusCodeForCollectionsListing(data.getParameters().getString("status")));
		}
		return data;
	}

	/**
	 * Validates the request, runs the listdef as JSON and returns the page's items. The limit and
	 * offset check needs the total row count, so it can only run after the query.
	 */
	public JSONArray validateAndRunListdef(RunData data, String listDefSrc, Integer limit, Integer offset)
			throws GTPException {
		// Input failures are collected here but not yet thrown. They are reported together with
		// any limit or offset failures found after the query.
		List<ValidationFailure> validateFields = validationUtils.validateInputParams(data);
		// The listdef definition is read from the classpath on every call.
		ListDef list = new ListDef(new ClassPathInputSource(listDefSrc));
		Object result;
		// The page size is one more than the limit, so limit 10 gives 11. With a null limit the
		// listdef keeps its own page size.
		if (limit != null)
			list.pageSize = limit.intValue() + 1;
		// The offset reaches the listdef under the name page, in the same parameter set as the
		// filters.
		data.getParameters().add("page", offset);
		// The JSON viewer makes execute return a JSONObject, which the cast below relies on.
		list.setViewerType("JSON");
		list.setHugeMode(false);
		// The query runs even when the input checks above found failures; those are thrown only
		// afterwards.
		result = list.execute(data);

		JSONObject json = (JSONObject) result;
		// numRows is the total across all pages, not the size of this page. It is the bound the
		// offset is checked against.
		int totalCount = json.getInt("numRows");
		// Limit and offset are checked against numRows and against the common limit from
		// DefaultResourceProvider.
		validateFields.addAll(OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount,
				Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));
		// Failures from both stages go out together in one exception.
		if (!validateFields.isEmpty()) { throw new ValidationsFieldsException(validateFields); }
		// items holds only the rows of the requested page.
		return json.getJSONArray("items");
	}

	/**
	 * Builds the master view one field group at a time, passing the same master file to every
	 * helper so each takes its MasterExportCollectionFile branch. Each helper reads only the file
	 * and the run data, so the order of the setters does not affect the result.
	 */
	private ExportCollectionMaster updateECMasterDetails(MasterExportCollectionFile masterExportCollectionFile,
			GTPRunData data) {
		ExportCollectionMaster exportCollectionMaster = new ExportCollectionMaster();
		exportCollectionMaster.setGeneralDetails(constructGeneralDetails(masterExportCollectionFile));
		exportCollectionMaster.setTenor(constructTenor(masterExportCollectionFile));
		exportCollectionMaster.setDrawee(constructDrawee(masterExportCollectionFile));
		// The drawer helper needs the run data to resolve the entity name from the stored short
		// name.
		exportCollectionMaster.setDrawer(constructDrawer(masterExportCollectionFile, data));
		exportCollectionMaster.setCollectionAmount(constructAmount(masterExportCollectionFile));
		// Only the master view has an outstanding amount. Its helper takes the master file type
		// directly, not ProductFile.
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
	 * Builds the event view. Unlike the master view it adds event details and a bank message,
	 * carries a single amount field and has no outstanding amount. The two event-only helpers cast
	 * to ExportCollectionFile without a type check.
	 */
	private ExportCollectionEvent updateECTnxDetails(ProductFile tnxFile, GTPRunData data) {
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
	 * Copies bill of lading, shipping details, from and to places, Incoterms and Incoterms place
	 * as stored strings. Both branches read the same six fields from their own file type; a file
	 * of any other type leaves the Shipment empty.
	 */
	private Shipment constructShipment(ProductFile productFile) {
		Shipment shipment = new Shipment();

		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = ((MasterExportCollectionFile) productFile);
			shipment.setBillOfLading(masterExportCollectionFile.getExportCollection().getBol_number().getStringValue());
			shipment.setShippingDetails(
					masterExportCollectionFile.getExportCollection().getShipping_by().getStringValue());
			shipment.setFrom(masterExportCollectionFile.getExportCollection().getShip_from().getStringValue());
			shipment.setTo(masterExportCollectionFile.getExportCollection().getShip_to().getStringValue());
			shipment.setIncoTerms(masterExportCollectionFile.getExportCollection().getInco_term().getStringValue());
			shipment.setIncoPlace(masterExportCollectionFile.getExportCollection().getInco_place().getStringValue());
		}

		if (productFile instanceof TransactionProductFile) {
			// The cast to ExportCollectionFile gives access to the export collection record. A
			// TransactionProductFile of any other class would throw ClassCastException here.
			ExportCollectionFile exportCollectionFile = ((ExportCollectionFile) productFile);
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
	 * Turns each stored charge into a BankCharge: amount and currency as strings, charge code and
	 * status decoded through localization tables N006 and N057, and the settlement date in
	 * API_DATE_FORMAT. A file with no charges yields an empty BankCharges.
	 */
	private BankCharges constructBankCharges(ProductFile productFile) {
		BankCharges bankCharges = new BankCharges();
		ArrayList<BankCharge> charges = new ArrayList<>();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = ((MasterExportCollectionFile) productFile);
			// The charge list is a raw ArrayList, so each element is cast to MasterCharge. Any
			// other element type throws ClassCastException.
			ArrayList listOfCharges = masterExportCollectionFile.getListOfCharges();
			Iterator ite = listOfCharges.iterator();
			while (ite.hasNext()) {
				MasterCharge charge = (MasterCharge) ite.next();
				BankCharge bankCharge = new BankCharge();
				Amount amount = new Amount();
				amount.setCurrency(charge.getCur_code().getStringValue());
				amount.setAmount(charge.getAmt().getStringValue());
				bankCharge.setAmount(amount);
				// The charge code is upper-cased before the N006 lookup. A blank code leaves
				// charge unset instead of looking up an empty key.
				if (StringUtils.isNotBlank(charge.getChrg_code().getStringValue())) {
					bankCharge.setCharge(OpenAPIUtil
							.addHyphen(Localization.getDecode("en", "N006",
									charge.getChrg_code().getStringValue().toUpperCase())));
				}
				bankCharge.setDescription(charge.getAdditional_comment().getStringValue());
				// The settlement timestamp is formatted with no blank check, in English, using
				// API_DATE_FORMAT.
				bankCharge.setSettlementDate(ConvertTools.timestampToPatternString(
						charge.getSettlement_date().getValue(), "en", API_DATE_FORMAT));
				// Status follows the same rule as the charge code: upper-cased, decoded through
				// N057, and skipped when blank.
				if (StringUtils.isNotBlank(charge.getStatus().getStringValue())) {
					bankCharge
							.setStatus(OpenAPIUtil
									.addHyphen(Localization.getDecode("en",
											"N057", charge.getStatus().getStringValue().toUpperCase())));
				}
				charges.add(bankCharge);
			}

		}
		// Event files hold Charge elements rather than MasterCharge; otherwise the mapping matches
		// the master branch.
		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = ((ExportCollectionFile) productFile);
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
					bankCharge.setCharge(OpenAPIUtil
							.addHyphen(Localization.getDecode("en", "N006",
									charge.getChrg_code().getStringValue().toUpperCase())));
				}
				bankCharge.setDescription(charge.getAdditional_comment().getStringValue());
				bankCharge.setSettlementDate(ConvertTools.timestampToPatternString(
						charge.getSettlement_date().getValue(), "en", API_DATE_FORMAT));
				if (StringUtils.isNotBlank(charge.getStatus().getStringValue())) {
					bankCharge
							.setStatus(OpenAPIUtil
									.addHyphen(Localization.getDecode("en",
											"N057", charge.getStatus().getStringValue().toUpperCase())));
				}
				charges.add(bankCharge);
			}
		}
		// Charges from whichever branch ran are appended in their stored order.
		bankCharges.addAll(charges);
		return bankCharges;
	}

	/**
	 * Converts linked documents into API Document entries. A document with a blank code is skipped
	 * entirely, so the output can be shorter than the stored list.
	 */
	private Documents constructDocuments(ProductFile productFile) {
		Documents documents = new Documents();
		ArrayList<Document> documentList = new ArrayList<>();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = (MasterExportCollectionFile) productFile;

			ArrayList<MasterDocument> listOfDocuments = masterExportCollectionFile.getListOfDocuments();
			Document document;
			for (MasterDocument linkedDocument : listOfDocuments) {
				document = new Document();
				// The code check gates the whole entry: number, date, counts and attachment id are
				// all skipped with it.
				if (StringUtils.isNotBlank(linkedDocument.getCode().getStringValue())) {
					document.setType(setDocType(linkedDocument.getCode().getStringValue()));
					// setDocType is called a second time only to test for OTHER. For a code
					// outside 01 to 15 the stored document name is kept in otherDocumentType.
					if (Document.TypeEnum.OTHER.equals(setDocType(linkedDocument.getCode().getStringValue()))) {
						document.setOtherDocumentType(linkedDocument.getName().getStringValue());
					}
					document.setDocumentNumber(linkedDocument.getDoc_no().getStringValue());
					// The document date is formatted only when present; otherwise documentDate
					// stays unset.
					if (StringUtils.isNotBlank(linkedDocument.getDoc_date().getStringValue())) {
						document.setDocumentDate(
								ConvertTools.timestampToPatternString(linkedDocument.getDoc_date().getValue(),
										"en", API_DATE_FORMAT));
					}
					// Originals and copies are parsed with Integer.parseInt, so both fields must
					// hold a decimal integer. An empty or non-numeric value throws
					// NumberFormatException and fails the whole request.
					document.setNumberOfOriginals(Integer.parseInt(linkedDocument.getFirst_mail().getStringValue()));
					document.setNumberOfCopies(Integer.parseInt(linkedDocument.getSecond_mail().getStringValue()));
					// docId carries the mapped attachment id as stored.
					document.setDocId(linkedDocument.getMapped_attachment_id().getStringValue());
					documentList.add(document);
				}
			}
		}
		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = (ExportCollectionFile) productFile;

			// The platform Document class is named in full because the short name Document refers
			// to the imported API model.
			ArrayList<com.oblatro.portal.product.common.Document> listOfDocuments = exportCollectionFile.getListOfDocuments();
			Document document;
			for (com.oblatro.portal.product.common.Document linkedDocument : listOfDocuments) {
				document = new Document();
				// Same gating and mapping as the master branch, applied to the event's documents.
				if (StringUtils.isNotBlank(linkedDocument.getCode().getStringValue())) {
					
					document.setType(setDocType(linkedDocument.getCode().getStringValue()));
					if (Document.TypeEnum.OTHER.equals(setDocType(linkedDocument.getCode().getStringValue()))) {
						document.setOtherDocumentType(linkedDocument.getName().getStringValue());
					}
					document.setDocumentNumber(linkedDocument.getDoc_no().getStringValue());
					if (StringUtils.isNotBlank(linkedDocument.getDoc_date().getStringValue())) {
						document.setDocumentDate(
								ConvertTools.timestampToPatternString(linkedDocument.getDoc_date().getValue(),
										"en", API_DATE_FORMAT));
					}
					document.setNumberOfOriginals(Integer.parseInt(linkedDocument.getFirst_mail().getStringValue()));
					document.setNumberOfCopies(Integer.parseInt(linkedDocument.getSecond_mail().getStringValue()));
					document.setDocId(linkedDocument.getMapped_attachment_id().getStringValue());
					documentList.add(document);
				}
			}
		}
		documents.addAll(documentList);
		return documents;
	}

	/**
	 * Maps a two-digit stored document code to the API type; any code outside 01 to 15 becomes
	 * OTHER. Callers pass only non-blank codes, which matters because a switch on a null String
	 * throws NullPointerException.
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
	 * Fills send mode, principal account, fee account and forward contract. The event branch also
	 * carries free-format text as other information, while the master branch sets it to null. Send
	 * mode is decoded through N018 without a blank check.
	 */
	private BankInstructions constructBankInstructions(ProductFile productFile) {
		BankInstructions bankInstructions = new BankInstructions();
		Account account = new Account();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = ((MasterExportCollectionFile) productFile);
			bankInstructions.setSendBy(OpenAPIUtil.addHyphen(Localization.getDecode("en",
					"N018", masterExportCollectionFile.getExportCollection().getDocs_send_mode().getStringValue())));
			account.setNumber(masterExportCollectionFile.getExportCollection().getPrincipal_act_no().getStringValue());
			bankInstructions.setPrincipalAccount(account);
			// A new Account is needed here. Reusing the first object would make the fee number
			// overwrite the principal account already attached.
			account = new Account();
			account.setNumber(masterExportCollectionFile.getExportCollection().getFee_act_no().getStringValue());
			bankInstructions.setFeeAccount(account);
			bankInstructions.setForwardContract(
					masterExportCollectionFile.getExportCollection().getFwd_contract_no().getStringValue());
			// Masters leave other information empty on purpose of this mapping; only events supply
			// it below.
			bankInstructions.setOtherInformation(null);
		}
		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = ((ExportCollectionFile) productFile);
			bankInstructions.setSendBy(OpenAPIUtil.addHyphen(Localization.getDecode("en",
					"N018", exportCollectionFile.getExportCollection().getDocs_send_mode().getStringValue())));
			account.setNumber(exportCollectionFile.getExportCollection().getPrincipal_act_no().getStringValue());
			bankInstructions.setPrincipalAccount(account);
			account = new Account();
			account.setNumber(exportCollectionFile.getExportCollection().getFee_act_no().getStringValue());
			bankInstructions.setFeeAccount(account);
			bankInstructions.setForwardContract(exportCollectionFile.getExportCollection().getFwd_contract_no().getStringValue());
			// The event's free-format text becomes other information, taken as stored.
			bankInstructions.setOtherInformation(exportCollectionFile.getFree_format_text().getText().getValue());
		}
		return bankInstructions;
	}

	/**
	 * Maps collection instructions. Advice modes are decoded through N018 and charge bearers
	 * through N017, each only when the stored code is non-blank. Yes/no flags become booleans, and
	 * in-case-of-need power goes through a local switch.
	 */
	private Instruction constructInstruction(ProductFile productFile) {
		Instruction instruction = new Instruction();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = ((MasterExportCollectionFile) productFile);
			// The decoded text goes through addHyphen and then fromValue, so for each code the
			// result must match an AdvicePaymentByEnum value.
			if (StringUtils.isNotBlank(
					masterExportCollectionFile.getExportCollection().getPaymt_adv_send_mode().getStringValue())) {
				instruction.setAdvicePaymentBy(Instruction.AdvicePaymentByEnum.fromValue(
						OpenAPIUtil.addHyphen(Localization.getDecode("en",
								"N018", masterExportCollectionFile.getExportCollection().getPaymt_adv_send_mode().getStringValue()))));
			}
			if (StringUtils.isNotBlank(
					masterExportCollectionFile.getExportCollection().getAccpt_adv_send_mode().getStringValue())) {
				instruction.setAdviceAcceptanceBy(Instruction.AdviceAcceptanceByEnum.fromValue(
						OpenAPIUtil.addHyphen(Localization.getDecode("en",
								"N018", masterExportCollectionFile.getExportCollection().getAccpt_adv_send_mode().getStringValue()))));
			}
			// Opening and overseas charges are decoded through table N017 rather than N018.
			if (StringUtils.isNotBlank(masterExportCollectionFile.getExportCollection().getOpen_chrg_brn_by_code().getStringValue())) {
				instruction.setOpeningCharges(Instruction.OpeningChargesEnum.fromValue(
						OpenAPIUtil.addHyphen(Localization.getDecode("en",
								"N017", masterExportCollectionFile.getExportCollection().getOpen_chrg_brn_by_code().getStringValue()))));
			}
			if (StringUtils.isNotBlank(masterExportCollectionFile.getExportCollection().getCorr_chrg_brn_by_code().getStringValue())) {
				instruction.setOverseasChargesPayableBy(Instruction.OverseasChargesPayableByEnum.fromValue(
						OpenAPIUtil.addHyphen(Localization.getDecode("en",
								"N017", masterExportCollectionFile.getExportCollection().getCorr_chrg_brn_by_code().getStringValue()))));
			}
			// equalsIgnoreCase against Y makes the flag true only for Y or y; blank or any other
			// value gives false.
			instruction.setWaiveIfRefused(
					masterExportCollectionFile.getExportCollection().getWaive_chrg_flag().getStringValue().equalsIgnoreCase("Y"));
			instruction
					.setProtestNonPayment(masterExportCollectionFile.getExportCollection().getProtest_non_paymt().getStringValue().equalsIgnoreCase("Y"));
			instruction
					.setProtestNonAcceptance(masterExportCollectionFile.getExportCollection().getProtest_non_accpt().getStringValue().equalsIgnoreCase("Y"));
			if (StringUtils.isNotBlank(
					masterExportCollectionFile.getExportCollection().getProtest_adv_send_mode().getStringValue())) {
				instruction.setAdviceRefusalMode(Instruction.AdviceRefusalModeEnum.fromValue(
						OpenAPIUtil.addHyphen(Localization.getDecode("en",
								"N018", masterExportCollectionFile.getExportCollection().getProtest_adv_send_mode().getStringValue()))));
			}
			instruction.setDeferredAcceptance(
					masterExportCollectionFile.getExportCollection().getAccpt_defd_flag().getStringValue().equalsIgnoreCase("Y"));
			instruction.setWarehouseInsure(
					masterExportCollectionFile.getExportCollection().getStore_goods_flag().getStringValue().equalsIgnoreCase("Y"));
			// Taken as stored from the additional instructions narrative.
			instruction.setOtherInstructions(masterExportCollectionFile.getNarrative_additional_instructions()
					.getText().getValue());
			instruction
					.setInCaseOfNeed(masterExportCollectionFile.getExportCollection().getNeeds_refer_to().getStringValue());
			// The stored code reaches the switch without a blank check, so it must not be null. N
			// gives ACT_ON_INSTRUCTIONS and anything else ADVISORY; the enum's string is then
			// parsed back by fromValue.
			instruction.setInCaseOfNeedPower(Instruction.InCaseOfNeedPowerEnum.fromValue((inCaseOfNeedPowerEnum(
					masterExportCollectionFile.getExportCollection().getNeeds_instr_by_code().getStringValue()).toString())));
		}
		// Same mapping as the master branch, read from the event file.
		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = ((ExportCollectionFile) productFile);
			if (StringUtils.isNotBlank(
					exportCollectionFile.getExportCollection().getPaymt_adv_send_mode().getStringValue())) {
				instruction.setAdvicePaymentBy(Instruction.AdvicePaymentByEnum.fromValue(
						OpenAPIUtil.addHyphen(Localization.getDecode("en",
								"N018", exportCollectionFile.getExportCollection().getPaymt_adv_send_mode().getStringValue()))));
			}
			if (StringUtils.isNotBlank(exportCollectionFile.getExportCollection().getAccpt_adv_send_mode().getStringValue())) {
				instruction.setAdviceAcceptanceBy(Instruction.AdviceAcceptanceByEnum.fromValue(
						OpenAPIUtil.addHyphen(Localization.getDecode("en",
								"N018", exportCollectionFile.getExportCollection().getAccpt_adv_send_mode().getStringValue()))));
			}
			if (StringUtils.isNotBlank(exportCollectionFile.getExportCollection().getOpen_chrg_brn_by_code().getStringValue())) {
				instruction.setOpeningCharges(Instruction.OpeningChargesEnum.fromValue(
						OpenAPIUtil.addHyphen(Localization.getDecode("en",
								"N017", exportCollectionFile.getExportCollection().getOpen_chrg_brn_by_code().getStringValue()))));
			}
			if (StringUtils.isNotBlank(exportCollectionFile.getExportCollection().getCorr_chrg_brn_by_code().getStringValue())) {
				instruction.setOverseasChargesPayableBy(Instruction.OverseasChargesPayableByEnum.fromValue(
						OpenAPIUtil.addHyphen(Localization.getDecode("en",
								"N017", exportCollectionFile.getExportCollection().getCorr_chrg_brn_by_code().getStringValue()))));
			}
			instruction
					.setWaiveIfRefused(exportCollectionFile.getExportCollection().getWaive_chrg_flag().getStringValue().equalsIgnoreCase("Y"));
			instruction
					.setProtestNonPayment(exportCollectionFile.getExportCollection().getProtest_non_paymt().getStringValue().equalsIgnoreCase("Y"));
			instruction
					.setProtestNonAcceptance(exportCollectionFile.getExportCollection().getProtest_non_accpt().getStringValue().equalsIgnoreCase("Y"));
			if (StringUtils.isNotBlank(exportCollectionFile.getExportCollection().getProtest_adv_send_mode().getStringValue())) {
				instruction.setAdviceRefusalMode(Instruction.AdviceRefusalModeEnum.fromValue(
						OpenAPIUtil.addHyphen(Localization.getDecode("en",
								"N018", exportCollectionFile.getExportCollection().getProtest_adv_send_mode().getStringValue()))));
			}
			instruction.setDeferredAcceptance(
					exportCollectionFile.getExportCollection().getAccpt_defd_flag().getStringValue().equalsIgnoreCase("Y"));
			instruction.setWarehouseInsure(
					exportCollectionFile.getExportCollection().getStore_goods_flag().getStringValue().equalsIgnoreCase("Y"));
			instruction.setOtherInstructions(
					exportCollectionFile.getNarrative_additional_instructions().getText().getValue());
			instruction.setInCaseOfNeed(exportCollectionFile.getExportCollection().getNeeds_refer_to().getStringValue());
			instruction.setInCaseOfNeedPower(Instruction.InCaseOfNeedPowerEnum.fromValue((inCaseOfNeedPowerEnum(
					exportCollectionFile.getExportCollection().getNeeds_instr_by_code().getStringValue()).toString())));
		}
		return instruction;
	}

	/**
	 * Returns the goods narrative text, or null for a file of neither type.
	 */
	private String constructGoodsDescription(ProductFile productFile) {
		String goodsDiscription = null;
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = ((MasterExportCollectionFile) productFile);
			goodsDiscription = masterExportCollectionFile.getNarrative_description_goods().getText().getValue();
		}

		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = ((ExportCollectionFile) productFile);
			goodsDiscription = exportCollectionFile.getNarrative_description_goods().getText().getValue();
		}
		return goodsDiscription;
	}

	/**
	 * Groups the three bank parties. Each helper gets the same file and repeats the type check
	 * itself.
	 */
	private Banks constructBanks(ProductFile productFile) {
		Banks banks = new Banks();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = ((MasterExportCollectionFile) productFile);
			banks.setRemittingBank(constructRemittingBank(masterExportCollectionFile));
			banks.setPresentingBank(constructPresentingBank(masterExportCollectionFile));
			banks.setCollectingBank(constructCollectingBank(masterExportCollectionFile));
		}
		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = ((ExportCollectionFile) productFile);
			banks.setRemittingBank(constructRemittingBank(exportCollectionFile));
			banks.setPresentingBank(constructPresentingBank(exportCollectionFile));
			banks.setCollectingBank(constructCollectingBank(exportCollectionFile));
		}
		return banks;
	}

	/**
	 * Copies the collecting bank's name, short name, BIC and address. The third address line is
	 * filled from the bank's dom value.
	 */
	private Bank constructCollectingBank(ProductFile productFile) {
		Bank bank = new Bank();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = ((MasterExportCollectionFile) productFile);
			bank.setName(masterExportCollectionFile.getCollecting_bank().getName().getStringValue());
			bank.setShortName(masterExportCollectionFile.getCollecting_bank().getAbbv_name().getStringValue());
			bank.setBicCode(masterExportCollectionFile.getCollecting_bank().getIso_code().getStringValue());
			// Lines two and four are read as public fields, while the other values use getters.
			bank.setAddress(setAddress(
					masterExportCollectionFile.getCollecting_bank().getAddress_line_1().getStringValue(),
					masterExportCollectionFile.getCollecting_bank().address_line_2.getStringValue(),
					masterExportCollectionFile.getCollecting_bank().getDom().getStringValue(),
					masterExportCollectionFile.getCollecting_bank().address_line_4.getStringValue()));
		}
		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = ((ExportCollectionFile) productFile);
			bank.setName(exportCollectionFile.getCollecting_bank().getName().getStringValue());
			bank.setShortName(exportCollectionFile.getCollecting_bank().getAbbv_name().getStringValue());
			bank.setBicCode(exportCollectionFile.getCollecting_bank().getIso_code().getStringValue());
			bank.setAddress(setAddress(exportCollectionFile.getCollecting_bank().getAddress_line_1().getStringValue(),
					exportCollectionFile.getCollecting_bank().address_line_2.getStringValue(),
					exportCollectionFile.getCollecting_bank().getDom().getStringValue(),
					exportCollectionFile.getCollecting_bank().address_line_4.getStringValue()));
		}
		return bank;
	}

	/**
	 * Same fields as the collecting bank, plus contact name and phone.
	 */
	private PresentingBank constructPresentingBank(ProductFile productFile) {
		PresentingBank presentingBank = new PresentingBank();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = ((MasterExportCollectionFile) productFile);
			presentingBank.setName(masterExportCollectionFile.getPresenting_bank().getName().getStringValue());
			presentingBank.setShortName(masterExportCollectionFile.getPresenting_bank().getAbbv_name().getStringValue());
			presentingBank.setBicCode(masterExportCollectionFile.getPresenting_bank().getIso_code().getStringValue());
			presentingBank.setAddress(setAddress(
					masterExportCollectionFile.getPresenting_bank().getAddress_line_1().getStringValue(),
					masterExportCollectionFile.getPresenting_bank().address_line_2.getStringValue(),
					masterExportCollectionFile.getPresenting_bank().getDom().getStringValue(),
					masterExportCollectionFile.getPresenting_bank().address_line_4.getStringValue()));
			presentingBank.setContact(masterExportCollectionFile.getPresenting_bank().getContact_name().getStringValue());
			presentingBank.setPhone(masterExportCollectionFile.getPresenting_bank().getPhone().getStringValue());
		}
		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = ((ExportCollectionFile) productFile);
			presentingBank.setName(exportCollectionFile.getPresenting_bank().getName().getStringValue());
			presentingBank
					.setShortName(exportCollectionFile.getPresenting_bank().getAbbv_name().getStringValue());
			presentingBank.setBicCode(exportCollectionFile.getPresenting_bank().getIso_code().getStringValue());
			presentingBank.setAddress(setAddress(
					exportCollectionFile.getPresenting_bank().getAddress_line_1().getStringValue(),
					exportCollectionFile.getPresenting_bank().address_line_2.getStringValue(),
					exportCollectionFile.getPresenting_bank().getDom().getStringValue(),
					exportCollectionFile.getPresenting_bank().address_line_4.getStringValue()));
			presentingBank.setContact(exportCollectionFile.getPresenting_bank().getContact_name().getStringValue());
			presentingBank.setPhone(exportCollectionFile.getPresenting_bank().getPhone().getStringValue());
		}
		return presentingBank;
	}

	/**
	 * The remitting bank carries only its short name and, as issuer's reference, the sender
	 * reference from the collection record.
	 */
	private RemittingBank constructRemittingBank(ProductFile productFile) {
		RemittingBank remittingBank = new RemittingBank();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = ((MasterExportCollectionFile) productFile);
			remittingBank
					.setBankShortName(masterExportCollectionFile.getRemitting_bank().getAbbv_name().getStringValue());
			remittingBank
					.setIssuersReference(masterExportCollectionFile.getExportCollection().getSenderReference().getStringValue());

		}
		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = ((ExportCollectionFile) productFile);
			remittingBank.setBankShortName(exportCollectionFile.getRemitting_bank().getAbbv_name().getStringValue());
			remittingBank
					.setIssuersReference(exportCollectionFile.getExportCollection().getSenderReference().getStringValue());
		}
		return remittingBank;
	}

	/**
	 * Collection amount and currency, copied as stored strings.
	 */
	private Amount constructAmount(ProductFile productFile) {
		Amount amount = new Amount();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = ((MasterExportCollectionFile) productFile);
			amount.setAmount(masterExportCollectionFile.getExportCollection().getEc_amt().getStringValue());
			amount.setCurrency(masterExportCollectionFile.getExportCollection().getEc_cur_code().getStringValue());
		}
		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = ((ExportCollectionFile) productFile);
			amount.setAmount(exportCollectionFile.getExportCollection().getEc_amt().getStringValue());
			amount.setCurrency(exportCollectionFile.getExportCollection().getEc_cur_code().getStringValue());
		}
		return amount;
	}

	/**
	 * The drawer entity name is resolved from the stored entity short name through OpenAPIUtil and
	 * the run data; the short name itself is also returned unchanged.
	 */
	private Drawer constructDrawer(ProductFile productFile, GTPRunData data) {
		Drawer drawer = new Drawer();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = ((MasterExportCollectionFile) productFile);
			drawer.setEntityName(OpenAPIUtil.getEntityNameFromShortName(data,
					masterExportCollectionFile.getExportCollection().getEntity().getStringValue()));
			drawer.setEntityShortName(masterExportCollectionFile.getExportCollection().getEntity().getStringValue());
			drawer.setName(masterExportCollectionFile.getExportCollection().getDrawer_name().getStringValue());
			drawer.setShortName(
					masterExportCollectionFile.getExportCollection().getDrawer_abbv_name().getStringValue());
			// drawer_dom fills the third address line.
			drawer.setAddress(setAddress(
					masterExportCollectionFile.getExportCollection().getDrawer_address_line_1().getStringValue(),
					masterExportCollectionFile.getExportCollection().getDrawer_address_line_2().getStringValue(),
					masterExportCollectionFile.getExportCollection().getDrawer_dom().getStringValue(),
					masterExportCollectionFile.getExportCollection().getDrawer_address_line_4().getStringValue()));
		}
		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = ((ExportCollectionFile) productFile);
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

	/**
	 * Copies the drawee's short name, name, address, country and reference; drawee_dom fills the
	 * third address line.
	 */
	private Drawee constructDrawee(ProductFile productFile) {
		Drawee drawee = new Drawee();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = ((MasterExportCollectionFile) productFile);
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
			ExportCollectionFile exportCollectionFile = ((ExportCollectionFile) productFile);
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
	 * Builds the tenor. Type and payment type are set only when tenor_type is set; then maturity
	 * date, period, frequency, start rule, narrative, base date and two flags follow. Fields with
	 * a blank code are left unset, except the maturity date and the flags, which are always
	 * written.
	 */
	private Tenor constructTenor(ProductFile productFile) {
		Tenor tenor = new Tenor();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = (MasterExportCollectionFile) productFile;
			if (StringUtils.isNotBlank(masterExportCollectionFile.getExportCollection().getTenor_type().getStringValue())) {
				tenor.setType(setTenorType(masterExportCollectionFile.getExportCollection().getTenor_type().getStringValue()));
				// OTHER means the code was not 01, 02 or 03, so the free tenor description is kept
				// as otherTenorType.
				if (Tenor.TypeEnum.OTHER
						.equals(setTenorType(masterExportCollectionFile.getExportCollection().getTenor_type().getStringValue()))) {
					tenor.setOtherTenorType(masterExportCollectionFile.getExportCollection().getTenor_desc().getStringValue());
				}
				// Payment type decodes the same tenor_type code through table C054. Here the
				// decoded text, not the code, is upper-cased before addHyphen and fromValue.
				tenor.setPaymentType(Tenor.PaymentTypeEnum
						.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en",
								"C054", masterExportCollectionFile.getExportCollection().getTenor_type().getStringValue()).toUpperCase())));
			}
			// The maturity date is formatted without a blank check.
			tenor.setMaturityDate(ConvertTools.timestampToPatternString(
					masterExportCollectionFile.getExportCollection().getTenor_maturity_date().getValue(),
					"en", API_DATE_FORMAT));
			// When non-blank, tenor_days must be a decimal integer or parseInt throws
			// NumberFormatException.
			if (StringUtils.isNotBlank(masterExportCollectionFile.getExportCollection().getTenor_days().getStringValue())) {
				tenor.setPeriod(Integer.parseInt(masterExportCollectionFile.getExportCollection().getTenor_days().getStringValue()));
			}
			if (StringUtils.isNotBlank(masterExportCollectionFile.getExportCollection().getTenor_period().getStringValue())) {
				// D, M and W map directly; any other non-blank code becomes YEAR.
				tenor.setFrequency(setTenorFrequency(masterExportCollectionFile.getExportCollection().getTenor_period().getStringValue()));
			}
			if (StringUtils.isNotBlank(masterExportCollectionFile.getExportCollection().getTenor_from_after().getStringValue())) {
				// A gives AFTER, F gives FROM_INCLUDE_START_DATE, and any other non-blank code
				// gives FROM_EXCLUDE_START_DATE.
				tenor.setFromAfter(setFromAfter(masterExportCollectionFile.getExportCollection().getTenor_from_after().getStringValue()));
			}
			if (StringUtils.isNotBlank(masterExportCollectionFile.getExportCollection().getTenor_days_type().getStringValue())) {
				// Start is decoded from tenor_days_type through table C053, upper-cased, passed
				// through addHyphen and matched with fromValue.
				tenor.setStart(Tenor.StartEnum.fromValue(
						OpenAPIUtil.addHyphen(Localization.getDecode("en", "C053",
								masterExportCollectionFile.getExportCollection().getTenor_days_type().getStringValue()).toUpperCase())));
			}
			tenor.setNarrative(masterExportCollectionFile.getExportCollection().getTenor_type_details().getStringValue());
			// The base date is formatted only when present.
			if (StringUtils.isNotBlank(masterExportCollectionFile.getExportCollection().getTenor_base_date().getStringValue())) {
				tenor.setBaseDate(
						ConvertTools.timestampToPatternString(
								masterExportCollectionFile.getExportCollection().getTenor_base_date().getValue(),
								"en", API_DATE_FORMAT));
			}
			// Both flags are true only for Y in either case.
			tenor.setCoverLetterRequired(
					masterExportCollectionFile.getExportCollection().getDir_coll_letter_flag().getStringValue().equalsIgnoreCase("Y"));
			tenor.setBillOfExchangeRequired(
					masterExportCollectionFile.getExportCollection().getBoe_flag().getStringValue().equalsIgnoreCase("Y"));
		}
		// Same mapping as the master branch, read from the event file.
		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = (ExportCollectionFile) productFile;
			if (StringUtils.isNotBlank(exportCollectionFile.getExportCollection().getTenor_type().getStringValue())) {
				tenor.setType(setTenorType(exportCollectionFile.getExportCollection().getTenor_type().getStringValue()));
				if (Tenor.TypeEnum.OTHER
						.equals(setTenorType(exportCollectionFile.getExportCollection().getTenor_type().getStringValue()))) {
					tenor.setOtherTenorType(exportCollectionFile.getExportCollection().getTenor_desc().getStringValue());
				}
				tenor.setPaymentType(Tenor.PaymentTypeEnum
						.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en",
								"C054", exportCollectionFile.getExportCollection().getTenor_type().getStringValue()).toUpperCase())));
			}
			tenor.setMaturityDate(ConvertTools.timestampToPatternString(
					exportCollectionFile.getExportCollection().getTenor_maturity_date().getValue(),
					"en", API_DATE_FORMAT));
			if (StringUtils.isNotBlank(exportCollectionFile.getExportCollection().getTenor_days().getStringValue())) {
				tenor.setPeriod(Integer.parseInt(exportCollectionFile.getExportCollection().getTenor_days().getStringValue()));
			}
			if (StringUtils.isNotBlank(exportCollectionFile.getExportCollection().getTenor_period().getStringValue())) {
				tenor.setFrequency(setTenorFrequency(exportCollectionFile.getExportCollection().getTenor_period().getStringValue()));
			}
			if (StringUtils.isNotBlank(exportCollectionFile.getExportCollection().getTenor_from_after().getStringValue())) {
				tenor.setFromAfter(setFromAfter(exportCollectionFile.getExportCollection().getTenor_from_after().getStringValue()));
			}
			if (StringUtils.isNotBlank(exportCollectionFile.getExportCollection().getTenor_days_type().getStringValue())) {
				tenor.setStart(Tenor.StartEnum.fromValue(
						OpenAPIUtil.addHyphen(Localization.getDecode("en", "C053",
								exportCollectionFile.getExportCollection().getTenor_days_type().getStringValue()).toUpperCase())));
			}
			tenor.setNarrative(exportCollectionFile.getExportCollection().getTenor_type_details().getStringValue());
			if (StringUtils.isNotBlank(exportCollectionFile.getExportCollection().getTenor_base_date().getStringValue())) {
				tenor.setBaseDate(
						ConvertTools.timestampToPatternString(
								exportCollectionFile.getExportCollection().getTenor_base_date().getValue(),
								"en", API_DATE_FORMAT));
			}
			tenor.setCoverLetterRequired(
					exportCollectionFile.getExportCollection().getDir_coll_letter_flag().getStringValue().equalsIgnoreCase("Y"));
			tenor.setBillOfExchangeRequired(
					exportCollectionFile.getExportCollection().getBoe_flag().getStringValue().equalsIgnoreCase("Y"));
		}
		return tenor;
	}

	/**
	 * Callers check for a blank code first; a null argument would make the switch throw
	 * NullPointerException.
	 */
	private Tenor.FromAfterEnum setFromAfter(String tenorFromAfter) {
		switch (tenorFromAfter) {
		case "A":
			return Tenor.FromAfterEnum.AFTER;
		case "F":
			return Tenor.FromAfterEnum.FROM_INCLUDE_START_DATE;
		default:
			return Tenor.FromAfterEnum.FROM_EXCLUDE_START_DATE;

		}
	}

	/**
	 * Only N gives ACT_ON_INSTRUCTIONS. Y, blank and every unlisted value give ADVISORY.
	 */
	private Instruction.InCaseOfNeedPowerEnum inCaseOfNeedPowerEnum(String inCaseOfNeedPower) {
		switch (inCaseOfNeedPower) {
		case "N":
			return Instruction.InCaseOfNeedPowerEnum.ACT_ON_INSTRUCTIONS;
		case "Y":
			return Instruction.InCaseOfNeedPowerEnum.ADVISORY;
		default:
			return Instruction.InCaseOfNeedPowerEnum.ADVISORY;
		}
	}

	/**
	 * Any code other than D, M or W is reported as YEAR. For example, W gives WEEK, and an empty
	 * code would also give YEAR if it ever reached here.
	 */
	private Tenor.FrequencyEnum setTenorFrequency(String tenorPeriodCode) {
		switch (tenorPeriodCode) {
		case "D":
			return Tenor.FrequencyEnum.DAY;
		case "M":
			return Tenor.FrequencyEnum.MONTH;
		case "W":
			return Tenor.FrequencyEnum.WEEK;
		default:
			return Tenor.FrequencyEnum.YEAR;

		}
	}

	/**
	 * For example, 02 gives DOCUMENTS_AGAINST_ACCEPTANCE, while 04 or any unlisted value gives
	 * OTHER, which makes constructTenor copy the tenor description.
	 */
	private Tenor.TypeEnum setTenorType(String tenorTypeCode) {
		switch (tenorTypeCode) {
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
	 * Fills the fields the master and event views share: id, bank and sender references, creation
	 * date, status and collection type. The master creation date comes from the master file
	 * itself, the event's from its export collection record.
	 */
	private GeneralDetailsMaster constructGeneralDetails(ProductFile productFile) {
		GeneralDetailsMaster generalDetailsMaster = new GeneralDetailsMaster();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = (MasterExportCollectionFile) productFile;
			generalDetailsMaster.setId(masterExportCollectionFile.getExportCollection().getRef_id().getStringValue());
			generalDetailsMaster.setBankReference(masterExportCollectionFile.getExportCollection().getBo_ref_id().getStringValue());
			generalDetailsMaster.setSenderReference(masterExportCollectionFile.getExportCollection().getCust_ref_id().getStringValue());
			generalDetailsMaster.setCreationDate(
					ConvertTools.timestampToPatternString(masterExportCollectionFile.getAppl_date().getValue(),
							"en", API_DATE_FORMAT));
			// Status is decoded through table N005, passed through addHyphen and then
			// removeWhiteSpace; a blank code leaves it unset.
			if (StringUtils.isNotBlank(masterExportCollectionFile.getExportCollection().getProd_stat_code().getStringValue())) {
				generalDetailsMaster.setStatus(
						OpenAPIUtil
								.removeWhiteSpace(
										OpenAPIUtil.addHyphen(Localization.getDecode("en", "N005",
												masterExportCollectionFile.getExportCollection().getProd_stat_code().getStringValue()))));
			}
			// The local enum is turned into a string and parsed back by fromValue of the same enum
			// type.
			generalDetailsMaster.setCollectionType(GeneralDetailsMaster.CollectionTypeEnum
					.fromValue(setCollectionTypeEnum(masterExportCollectionFile.getExportCollection().getEc_type_code().getStringValue()).toString()));
		}
		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = (ExportCollectionFile) productFile;
			generalDetailsMaster.setId(exportCollectionFile.getExportCollection().getRef_id().getStringValue());
			generalDetailsMaster.setBankReference(exportCollectionFile.getExportCollection().getBo_ref_id().getStringValue());
			generalDetailsMaster.setSenderReference(exportCollectionFile.getExportCollection().getCust_ref_id().getStringValue());
			// For events the creation date is read from appl_date on the export collection record.
			generalDetailsMaster.setCreationDate(
					ConvertTools.timestampToPatternString(exportCollectionFile.getExportCollection().getAppl_date().getValue(),
							"en", API_DATE_FORMAT));
			if (StringUtils.isNotBlank(exportCollectionFile.getExportCollection().getProd_stat_code().getStringValue())) {
				generalDetailsMaster.setStatus(
						OpenAPIUtil
								.removeWhiteSpace(
										OpenAPIUtil.addHyphen(Localization.getDecode("en", "N005",
												exportCollectionFile.getExportCollection().getProd_stat_code().getStringValue()))));
			}
			generalDetailsMaster.setCollectionType(GeneralDetailsMaster.CollectionTypeEnum
					.fromValue(setCollectionTypeEnum(exportCollectionFile.getExportCollection().getEc_type_code().getStringValue()).toString()));
		}
		return generalDetailsMaster;
	}

	/**
	 * Unlike getCollectionType, this reads numeric codes: 01 gives REGULAR, 02 DIRECT_BANK, 03
	 * DIRECT_CUSTOMER. Anything else, null included, gives REGULAR, because the literal is the
	 * receiver of equals.
	 */
	private GeneralDetailsMaster.CollectionTypeEnum setCollectionTypeEnum(String collectionTypeEnum) {
		if ("01".equals(collectionTypeEnum)) {
			return GeneralDetailsMaster.CollectionTypeEnum.REGULAR;
		} else if ("02".equals(collectionTypeEnum)) {
			return GeneralDetailsMaster.CollectionTypeEnum.DIRECT_BANK;
		} else if ("03".equals(collectionTypeEnum)) {
			return GeneralDetailsMaster.CollectionTypeEnum.DIRECT_CUSTOMER;
		} else {
			return GeneralDetailsMaster.CollectionTypeEnum.REGULAR;
		}
	}

	/**
	 * Each linked license becomes a License with its allocated amount as a string and its license
	 * reference. A file with no links yields an empty Licenses.
	 */
	private Licenses constructLicenses(ProductFile productFile) {
		Licenses licenses = new Licenses();
		ArrayList<License> licenceList = new ArrayList<>();
		if (productFile instanceof MasterExportCollectionFile) {
			MasterExportCollectionFile masterExportCollectionFile = (MasterExportCollectionFile) productFile;
			List<MasterProductLicenseLink> listOfLicenses = masterExportCollectionFile.getListOfLicenses();
			License license;
			// Links are copied in stored order, one License per link.
			for (MasterProductLicenseLink linkedLicense : listOfLicenses) {
				license = new License();
				license.setAllocatedAmount(linkedLicense.getLs_allocated_amt().getStringValue());
				license.setLicenseId(linkedLicense.getLs_ref_id().getStringValue());
				licenceList.add(license);
			}
			licenses.addAll(licenceList);
		}
		if (productFile instanceof TransactionProductFile) {
			ExportCollectionFile exportCollectionFile = (ExportCollectionFile) productFile;
			List<ProductLicenseLink> listOfLicenses = exportCollectionFile.getListOfLicenses();
			License license;
			for (ProductLicenseLink linkedLicense : listOfLicenses) {
				license = new License();
				license.setAllocatedAmount(linkedLicense.getLs_allocated_amt().getStringValue());
				license.setLicenseId(linkedLicense.getLs_ref_id().getStringValue());
				licenceList.add(license);
			}
			licenses.addAll(licenceList);

		}
		return licenses;
	}

	/**
	 * Used only for events, and casts without a type check, so the file must be an
	 * ExportCollectionFile. The action-required code is decoded through table N042.
	 */
	private BankMessage constructBankMessage(ProductFile productFile) {
		BankMessage bankMessage = new BankMessage();
		ExportCollectionFile exportCollectionFile = (ExportCollectionFile) productFile;
		// bo_release_dttm is parsed as an ISO full-time string into a timestamp.
		bankMessage.setReleaseDateAndTime(
				ConvertTools.stringIsoFullTimeToTimeStamp(exportCollectionFile.getExportCollection().getBo_release_dttm().getValue()));
		bankMessage.setBankReference(exportCollectionFile.getExportCollection().getBo_ref_id().getStringValue());
		bankMessage.setComments(exportCollectionFile.getBo_comment().getText().getValue());
		bankMessage.setActionRequired(OpenAPIUtil.addHyphen(Localization.getDecode("en",
				"N042", exportCollectionFile.getActionRequired().getStringValue())));
		return bankMessage;
	}

	/**
	 * Header of an event view: company, release time, event id, product, status and sub-status,
	 * bank reference, application date and collection amount. Like constructBankMessage, it casts
	 * directly to ExportCollectionFile.
	 */
	private EventDetails constructEventDetails(ProductFile productFile) {
		EventDetails eventDetails = new EventDetails();
		ExportCollectionFile exportCollectionFile = (ExportCollectionFile) productFile;
		eventDetails.setCompanyName(exportCollectionFile.getCompany_name().getStringValue());
		eventDetails.setReleaseDateAndTime(
				ConvertTools.stringIsoFullTimeToTimeStamp(exportCollectionFile.getExportCollection().getRelease_dttm().getValue()));
		eventDetails.setEventId(exportCollectionFile.getExportCollection().getTnx_id().getStringValue());
		// The product code is decoded through table N001.
		eventDetails.setProductCode(OpenAPIUtil.addHyphen(Localization.getDecode("en",
				"N001", exportCollectionFile.getExportCollection().getProduct_code().getStringValue())));
		// Status comes from prod_stat_code through table N005 and is skipped when blank.
		if (StringUtils.isNotBlank(exportCollectionFile.getExportCollection().getProd_stat_code().getStringValue())) {
			eventDetails.setStatus(
					OpenAPIUtil.removeWhiteSpace(
							OpenAPIUtil.addHyphen(Localization.getDecode("en", "N005",
									exportCollectionFile.getExportCollection().getProd_stat_code().getStringValue()))));
		}
		// Sub-status uses sub_tnx_stat_code and table N015, and is skipped when blank.
		if (StringUtils.isNotBlank(exportCollectionFile.getExportCollection().getSub_tnx_stat_code().getStringValue())) {
			eventDetails.setSubStatus(
					OpenAPIUtil
							.removeWhiteSpace(
									OpenAPIUtil.addHyphen(Localization.getDecode("en", "N015",
											exportCollectionFile.getExportCollection().getSub_tnx_stat_code().getStringValue()))));
		}
		eventDetails.setBankReference(exportCollectionFile.getExportCollection().getBo_ref_id().getStringValue());
		// The application date here comes from the file, whereas the general details for the same
		// event read appl_date from the export collection record.
		eventDetails.setApplicationDate(
				ConvertTools.timestampToPatternString(exportCollectionFile.getAppl_date().getValue(),
						"en", API_DATE_FORMAT));
		// Built through setAmount from the same fields constructAmount reads, so both carry equal
		// values for an event.
		eventDetails.setCollectionAmount(setAmount(exportCollectionFile.getExportCollection().getEc_amt().getStringValue(),
				exportCollectionFile.getExportCollection().getEc_cur_code().getStringValue()));
		return eventDetails;
	}

	/**
	 * Copies the four lines by position. The callers in this class pass the dom value as line
	 * three.
	 */
	private Address setAddress(String addressLine1, String addressLine2, String addressLine3, String addressLine4) {
		Address address = new Address();
		address.setLine1(addressLine1);
		address.setLine2(addressLine2);
		address.setLine3(addressLine3);
		address.setLine4(addressLine4);

		return address;
	}

	/**
	 * Pairs an amount string with its currency code, both unchanged.
	 */
	private Amount setAmount(String amountValue, String curCode) {
		Amount amount = new Amount();
		amount.setAmount(amountValue);
		amount.setCurrency(curCode);

		return amount;
	}

	/**
	 * The outstanding amount is paired with the collection currency ec_cur_code.
	 */
	private Amount constructOutStandingAmount(MasterExportCollectionFile masterExportCollectionFile) {
		Amount amount = new Amount();
		amount.setAmount(masterExportCollectionFile.getExportCollection().getOutstanding_amt().getStringValue());
		amount.setCurrency(masterExportCollectionFile.getExportCollection().getEc_cur_code().getStringValue());
		return amount;
	}

}
