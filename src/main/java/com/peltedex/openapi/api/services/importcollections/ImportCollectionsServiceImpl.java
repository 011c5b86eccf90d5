/*
 * Serves the read side of the import collection open API: two list calls page through a listing
 * definition run as JSON, and two detail calls load one stored file and map it section by section
 * into the API model. Detail calls first check that the reference belongs to the caller's company
 * through Utils.validateRefId, then validate the id, load a transaction file by event id or a
 * master file by reference, and pass it through shared builders. Each builder tests whether it got
 * a MasterImportCollectionFile or an ImportCollectionFile and reads the matching getters, so one
 * set of builders serves both views. The request parameters on the run data are shared state: the
 * list calls add channel, page and per-row entity short name entries and clear them after mapping
 * rows, and the drawee builder adds an entity short name before asking the entity service for the
 * entity's name.
 */
package com.peltedex.openapi.api.services.importcollections;

import com.peltedex.openapi.api.corporateprofile.Entities;
import com.peltedex.openapi.api.importcollections.validation.ValidateIC;
import com.peltedex.openapi.api.services.EntityService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.corporateprofile.Entity;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.importcollections.Address;
import com.peltedex.openapi.model.importcollections.Amount;
import com.peltedex.openapi.model.importcollections.Bank;
import com.peltedex.openapi.model.importcollections.BankCharge;
import com.peltedex.openapi.model.importcollections.BankCharges;
import com.peltedex.openapi.model.importcollections.BankMessage;
import com.peltedex.openapi.model.importcollections.Banks;
import com.peltedex.openapi.model.importcollections.Document;
import com.peltedex.openapi.model.importcollections.Documents;
import com.peltedex.openapi.model.importcollections.Drawee;
import com.peltedex.openapi.model.importcollections.Drawer;
import com.peltedex.openapi.model.importcollections.EventDetails;
import com.peltedex.openapi.model.importcollections.GeneralDetailsMaster;
import com.peltedex.openapi.model.importcollections.ImportCollectionEvent;
import com.peltedex.openapi.model.importcollections.ImportCollectionEventInquiry;
import com.peltedex.openapi.model.importcollections.ImportCollectionEventList;
import com.peltedex.openapi.model.importcollections.ImportCollectionMaster;
import com.peltedex.openapi.model.importcollections.ImportCollectionMasterInquiry;
import com.peltedex.openapi.model.importcollections.ImportCollectionMasterList;
import com.peltedex.openapi.model.importcollections.Instruction;
import com.peltedex.openapi.model.importcollections.License;
import com.peltedex.openapi.model.importcollections.Licenses;
import com.peltedex.openapi.model.importcollections.Shipment;
import com.peltedex.openapi.model.importcollections.Tenor;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterDocument;
import com.oblatro.portal.product.common.util.ElementProduct;
import com.oblatro.portal.product.ic.common.ImportCollectionFile;
import com.oblatro.portal.product.ic.common.MasterImportCollectionFile;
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
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service under an explicit bean name, so any lookup by name depends on
 * this exact string.
 */
@Service(value = "ImportCollectionsServiceImpl")
public class ImportCollectionsServiceImpl implements ImportCollectionsService {

	/**
	 * Returns the input-parameter failures that each list call merges with the limit and offset
	 * failures before it decides whether to throw.
	 */
	@Autowired
	ValidateIC validationUtils;

	/**
	 * Used for entity name lookups, once per drawee in the detail views and once per row in the
	 * master listing.
	 */
	@Autowired
	EntityService entityService;
	
	/**
	 * Assigned to the run data with setResponse before each entity lookup and for each listing
	 * row.
	 */
	@Autowired
	private HttpServletResponse response;
	
	/**
	 * Classpath listing definition for the master listing; its JSON result must carry numRows and
	 * an items array whose rows hold every key read in viewImportCollectionMasterTransactions.
	 */
	private static final String LISTDEF_MASTER_LISTING = "trade/listdef/customer/IC/inquiryICTransactions.xml";

	/**
	 * Classpath listing definition for the event listing; its rows must hold every key read in
	 * viewImportCollectionEventTransactions, including tnx_id and release_dttm.
	 */
	private static final String LISTDEF_TRANSACTION_LISTING = "trade/listdef/customer/IC/listICTransactions.xml";

	/**
	 * Request parameter that carries the caller's offset into the listing definition.
	 */
	private static final String PAGE = "page";
	/**
	 * Key of the total row count in the listing JSON; it feeds both the offset validation and the
	 * meta block.
	 */
	private static final String ROWS_COUNT = "numRows";
	/**
	 * Row key holding the reference id, returned as the id of each listed item.
	 */
	private static final String REFID = "ref_id";
	private static final Logger LOG = LoggerFactory.getLogger(ImportCollectionsServiceImpl.class);

	/**
	 * Parameter key under which an entity short name is put on the request before each entity
	 * lookup and for each listing row.
	 */
	private static final String ENTITY_SHORT_NAME = "EntityshortName";
	/**
	 * Flag value for the instruction booleans; only a stored value exactly equal to Y maps to
	 * true, so y, blank or null all map to false.
	 */
	private static final String Y = "Y";

	/**
	 * Derives the reference id from the event id for product IC, checks that it belongs to the
	 * caller's company, records a failure when an event id yields no reference, then loads the
	 * transaction file and maps it. The ownership check runs first, so its unauthorized exception
	 * takes precedence over the INVALID_EVENT_ID failure collected below.
	 */
	@Override
	public ImportCollectionEvent viewImportCollectionEventDetails(String tnxId, GTPRunData data) throws Exception {

		// Field failures are gathered here so they can be raised together as one
		// ValidationsFieldsException.
		final List<ValidationFailure> vf = new ArrayList<>();
		final String referenceId = Utils.getRefIdfromTnxId(tnxId, "IC");
		if (!Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()),"IC", referenceId, null))
		{
			throw new GTPBusinessValidationException("unauthorized");
		}
		// A failure is recorded only when an event id was supplied but no reference could be
		// derived from it; an empty event id adds nothing here.
		if (StringUtils.isNotEmpty(tnxId) && StringUtils.isBlank(referenceId)) {
			OpenAPIUtil.addFailureDetails("INVALID_EVENT_ID", "eventId", tnxId, vf, null);
		}
		if (!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);
		}
		// The builders that take this file directly cast it to ImportCollectionFile, so they rely
		// on the factory returning that type for IC.
		final TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile("IC");
		// The event is located by reference id plus event id; the mapping below only reads from
		// the loaded file.
		tnxFile.retrieveFileFromTnx(referenceId, tnxId);
		return updateICTnxDetails(tnxFile, data);
	}

	/**
	 * Fills every section of the event from one transaction file. General details take their id
	 * from the file's own ref_id rather than from the request, and the top-level amount is the
	 * event's transaction amount; the collection amount sits inside the event details. An
	 * exception from any builder ends the whole mapping.
	 */
	private ImportCollectionEvent updateICTnxDetails(final TransactionProductFile tnxFile, GTPRunData data) throws Exception {
		final ImportCollectionEvent icEventDetails = new ImportCollectionEvent();
        //eventDetails	
		icEventDetails.setEventDetails(constructEventDetails(tnxFile));	
        //bankMessage
		icEventDetails.setBankMessage(constructBankMessage(tnxFile));
		//generalDetails	
		icEventDetails.setGeneralDetails(constructGeneralDetails(tnxFile, tnxFile.getRef_id().getStringValue()));
		//tenor
		icEventDetails.setTenor(constructTenor(tnxFile));
		//drawee
		icEventDetails.setDrawee(constructDrawee(data, tnxFile));
		//drawer	
		icEventDetails.setDrawer(constructDrawer(tnxFile));
		//amount	
		icEventDetails.setAmount(setTnxAmount(tnxFile));
		//licenses	
		icEventDetails.setLicenses(constructLicenses(tnxFile));
		//banks	
		icEventDetails.setBanks(constructBanks(tnxFile));
		//goodsDescription
		icEventDetails.setGoodsDescription(setGoodsDescription(tnxFile));
		//shipment 
		icEventDetails.setShipment(constructShipment(tnxFile));
		//instruction	
		icEventDetails.setInstruction(constructInstruction(tnxFile));
		//documents	
		icEventDetails.setDocuments(constructDocuments(tnxFile));
		//bankCharges	
		icEventDetails.setBankCharges(constructBankCharges(tnxFile));

		return icEventDetails;
	}
	
	/**
	 * Casts without an instanceof check, unlike the shared builders, so anything other than an
	 * ImportCollectionFile fails the cast. The tnx_amt string is formatted for its currency by
	 * getFormattedAmount, whereas listing rows pass amounts through unformatted.
	 */
	private Amount setTnxAmount(final TransactionProductFile file) throws GTPException
	{
		final ImportCollectionFile icFile = (ImportCollectionFile) file;
		final Amount tnxAmt = new Amount();
		tnxAmt.setCurrency(icFile.getCur_code().getStringValue());
		tnxAmt.setAmount(OpenAPIUtil.getFormattedAmount(icFile.getTnx_amt().getStringValue(),icFile.getCur_code().getStringValue()));
        return tnxAmt;
		
	}

	/**
	 * Casts to ImportCollectionFile and copies company, event id and bank reference as stored;
	 * coded fields are decoded only when the stored code is not blank, otherwise they stay unset.
	 */
	private EventDetails constructEventDetails(final TransactionProductFile file) throws GTPException {
		final ImportCollectionFile icFile = (ImportCollectionFile) file;
		final EventDetails eventDetails = new EventDetails();
		eventDetails.setCompanyName(icFile.getCompany_name().getStringValue());
		// The release timestamp is converted from the ISO full-time string held on the collection
		// record.
		eventDetails.setReleaseDateAndTime(
				ConvertTools.stringIsoFullTimeToTimeStamp(icFile.getImportCollection().getBo_release_dttm().getValue()));
		eventDetails.setEventId(icFile.getTnx_id().getStringValue());
		// Any non-blank product code on the file yields the same label, because the decode uses
		// the fixed key IC from table N001 rather than the stored code.
		if (StringUtils.isNotBlank(icFile.getProduct_code().getStringValue())) {
			eventDetails.setProductCode(OpenAPIUtil
					.addHyphen(Localization.getDecode("en", "N001", "IC")));
		}
		// Status and sub status are decoded from tables N004 and N015, passed through addHyphen
		// and then removeWhiteSpace, so both transforms apply to the decoded label.
		if (StringUtils.isNotBlank(icFile.getTnx_stat_code().getStringValue())) {
			eventDetails.setStatus(OpenAPIUtil.removeWhiteSpace(OpenAPIUtil
					.addHyphen(Localization.getDecode("en", "N004", icFile.getTnx_stat_code().getStringValue()))));
		}
		if (StringUtils.isNotBlank(icFile.getSub_tnx_stat_code().getStringValue())) {
			eventDetails.setSubStatus(OpenAPIUtil.removeWhiteSpace(OpenAPIUtil
					.addHyphen(Localization.getDecode("en", "N015", icFile.getSub_tnx_stat_code().getStringValue()))));
		}
		eventDetails.setBankReference(icFile.getBo_ref_id().getStringValue());
		// The application date is rendered with the pattern yyyy-MM-dd, a four-digit year then
		// two-digit month and day joined by hyphens.
		eventDetails.setApplicationDate(
				ConvertTools.timestampToPatternString(icFile.getAppl_date().getValue(), "en", "yyyy-MM-dd"));
		// Reuses the shared collection amount builder, which takes its ImportCollectionFile branch
		// for this file.
		eventDetails.setCollectionAmount(constructCollectionAmount(file));
		return eventDetails;
	}

	/**
	 * Shares the release timestamp and bank reference sources with the event details and adds the
	 * comment text; action required is decoded through table N042 only when a code is stored.
	 */
	private BankMessage constructBankMessage(final TransactionProductFile file) {
		final ImportCollectionFile icFile = (ImportCollectionFile) file;
		final BankMessage bankMessage = new BankMessage();
		bankMessage.setReleaseDateAndTime(
				ConvertTools.stringIsoFullTimeToTimeStamp(icFile.getImportCollection().getBo_release_dttm().getValue()));
		bankMessage.setBankReference(icFile.getBo_ref_id().getStringValue());
		bankMessage.setComments(icFile.getBo_comment().getText().getValue());
		if (StringUtils.isNotBlank(icFile.getActionRequired().getStringValue())) {
			bankMessage.setActionRequired(OpenAPIUtil.removeWhiteSpace(OpenAPIUtil
					.addHyphen(Localization.getDecode("en", "N042", icFile.getActionRequired().getStringValue()))));
		}
		return bankMessage;

	}

	/**
	 * Runs the event listing definition with the caller's paging, validates limit and offset
	 * against the total row count, then maps each JSON row to an inquiry item with values taken
	 * straight from the row.
	 */
	@Override
	public ImportCollectionEventList viewImportCollectionEventTransactions(Integer limit, Integer offset,
			GTPRunData data) throws GTPException {
		// The channel parameter is added before validateInputParams runs, so validation and the
		// listing definition both receive data carrying it.
		data.getParameters().add("channel", "openAPI");
		final List<ValidationFailure> validateFields = validationUtils.validateInputParams(data);
		final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_TRANSACTION_LISTING));
		// Page size is one more than the requested limit, e.g. limit 10 gives pageSize 11; with no
		// limit the ListDef's own page size is left in place.
		if (limit != null)
		{
			list.pageSize = limit + 1;
		}
		
		data.getParameters().add(PAGE, offset);
		list.setViewerType("JSON");
		list.setHugeMode(false);
		// The query runs before limit and offset are validated, because the offset check needs
		// numRows from this result.
		final Object result = list.execute(data);
		final JSONObject json = (JSONObject) result;
		final int totalCount = json.getInt(ROWS_COUNT);
		// Defaulting to 10 happens after the query, so it affects only the validation and the meta
		// block, not the page size used above.
		if (limit == null) {
			limit = 10;
		}
		validateFields.addAll(OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount, Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));
		// This throw comes before the try block, so the clearing in the finally below does not run
		// on this path and the added parameters stay on data.
		if (!validateFields.isEmpty()) {
			LOG.error("Input parameters validation failure");
			throw new ValidationsFieldsException(validateFields);
		}
		ImportCollectionEventList icTnxList = new ImportCollectionEventList();
		try {
		
			// With org.json, getJSONArray and getString throw JSONException when a key is missing,
			// which lands in the catch below; every row must carry each key read in the loop.
			final JSONArray array = json.getJSONArray("items");
			List<ImportCollectionEventInquiry> icList = new ArrayList<ImportCollectionEventInquiry>();

			for (int i = 0; i < array.length(); i++) {
				final JSONObject obj = (JSONObject) array.get(i);
				// Listing amounts take the raw tnx_amt string with no currency formatting, unlike
				// the detail view.
				final Amount collectionAmount = new Amount();
				collectionAmount.setCurrency(obj.getString("cur_code"));
				collectionAmount.setAmount(obj.getString("tnx_amt"));
				data.getParameters().add(ENTITY_SHORT_NAME, obj.getString("entity")); 
				data.setResponse(response);
				ImportCollectionEventInquiry individualIcTnxObject = new ImportCollectionEventInquiry();
				individualIcTnxObject.setId(obj.getString(REFID));
				individualIcTnxObject.setEventId(obj.getString("tnx_id"));
				individualIcTnxObject.setEntityShortName(obj.getString("entity"));
				individualIcTnxObject.setDrawee(obj.getString("drawee_name"));
				individualIcTnxObject.setBankReference(obj.getString("bo_ref_id"));
				individualIcTnxObject.setDrawer(obj.getString("drawer_name"));
				individualIcTnxObject.setCollectionAmount(collectionAmount);
				// Both dates are converted from the listing's internal format by OpenAPIUtil:
				// creation date from appl_date, release date from release_dttm.
				individualIcTnxObject.setCreationDate(OpenAPIUtil.convertInternalDateFormatToAPI(obj.getString("appl_date"), true));
				// Status takes prod_stat_code and sub status takes tnx_stat_code straight from the
				// row, without the table decode used in the detail view.
				individualIcTnxObject.setStatus(obj.getString("prod_stat_code"));
				individualIcTnxObject.setSubStatus(obj.getString("tnx_stat_code"));
				individualIcTnxObject.setReleaseDate(OpenAPIUtil.convertInternalDateFormatToAPI(obj.getString("release_dttm"), true));
				icList.add(individualIcTnxObject);
			}
			// itemCount reports the full numRows, not the size of this page, and pageCount is
			// computed from that total and the effective limit.
			final Meta meta = new Meta().itemCount(totalCount).limit(limit).pageCount(OpenAPIUtil.getPageCount(totalCount, limit));
			icTnxList.setItems(icList);
			icTnxList.setMeta(meta);

		} catch (Exception e) {
			// Any failure while reading the rows is logged and rethrown to the caller.
			LOG.error("Error occured in viewImportCollectionEventTransactions method ", e);
			throw new IllegalStateException("Error occured in viewImportCollectionEventTransactions method", e);
		} finally {
			// Clearing removes every request parameter, including channel, page and the entity
			// short names added per row, whether or not the rows were read.
			data.getParameters().clear();
		}
		return icTnxList;

	}

	/**
	 * Checks that the reference belongs to the caller's company, checks that it exists among
	 * master records, then loads and maps the master file. The existence check is skipped for a
	 * blank reference, which then goes straight on to retrieval.
	 */
	@Override
	public ImportCollectionMaster viewImportCollectionMasterDetails(String refId, GTPRunData data) throws Exception {
		if (!Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()),"IC", refId, null))
		{
			throw new GTPBusinessValidationException("unauthorized");
		}

		final List<ValidationFailure> vf = new ArrayList<>();

		// Existence is checked against the master records, so a reference known only from a
		// transaction does not pass.
		if (StringUtils.isNotBlank(refId) && !Utils.checkReferenceIdExists(refId, "master")) {
			OpenAPIUtil.addFailureDetails("INVALID_REFERENCE_ID", "id", refId, vf, null);
		}
		if (!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);
		}
		// Loaded from the stored record for refId; every builder below then takes its
		// MasterImportCollectionFile branch.
		final MasterImportCollectionFile masterICFile = new MasterImportCollectionFile();
		masterICFile.retrieveFileFromExisting(refId);
		return masterICdetails(masterICFile, refId, data);
	}

	/**
	 * Uses the same builders as the event view but has no event details or bank message; instead
	 * it sets collection and outstanding amounts at the top level, and general details carry the
	 * requested refId.
	 */
	private ImportCollectionMaster masterICdetails(final MasterImportCollectionFile masterFile, final String refId, GTPRunData data)
			throws Exception {
		final ImportCollectionMaster masterDetails = new ImportCollectionMaster();
		//generalDetails
		masterDetails.setGeneralDetails(constructGeneralDetails(masterFile, refId));
		//tenor
		masterDetails.setTenor(constructTenor(masterFile));
		//drawee
		masterDetails.setDrawee(constructDrawee(data, masterFile));
		//drawer
		masterDetails.setDrawer(constructDrawer(masterFile));
		//collectionAmount
		masterDetails.setCollectionAmount(constructCollectionAmount(masterFile));
		//outstandingAmount
		masterDetails.setOutstandingAmount(constructOutstandingAmount(masterFile));
		//licenses
		masterDetails.setLicenses(constructLicenses(masterFile));
		//banks
		masterDetails.setBanks(constructBanks(masterFile));
		//goodsDescription
		masterDetails.setGoodsDescription(setGoodsDescription(masterFile));
		//shipment
		masterDetails.setShipment(constructShipment(masterFile));
		//instructions
		masterDetails.setInstruction(constructInstruction(masterFile));
		//documents
		masterDetails.setDocuments(constructDocuments(masterFile));
		//bankCharges
		masterDetails.setBankCharges(constructBankCharges(masterFile));
		
		return masterDetails;

	}
	
	/**
	 * The master type is tested first; both branches read bank reference, creation date and status
	 * the same way, with status decoded from prod_stat_code via table N005 then hyphenated and
	 * stripped of whitespace. Any other ProductFile yields empty details.
	 */
	private GeneralDetailsMaster constructGeneralDetails(final ProductFile productFile, final String refId) {
		final GeneralDetailsMaster genDetailsMaster = new GeneralDetailsMaster();
		if (productFile instanceof MasterImportCollectionFile) {
			final MasterImportCollectionFile masterICFile = (MasterImportCollectionFile) productFile;
			genDetailsMaster.setBankReference(masterICFile.getBo_ref_id().getStringValue());
			genDetailsMaster.setCreationDate(ConvertTools.timestampToPatternString(masterICFile.getAppl_date().getValue(), "en", "yyyy-MM-dd"));
			genDetailsMaster.setId(refId);
			genDetailsMaster.setStatus(OpenAPIUtil.removeWhiteSpace(OpenAPIUtil
					.addHyphen(Localization.getDecode("en", "N005",masterICFile.getProd_stat_code().getStringValue()))));
		}
		else if (productFile instanceof ImportCollectionFile) {
			final ImportCollectionFile icFile = (ImportCollectionFile) productFile;
			genDetailsMaster.setBankReference(icFile.getBo_ref_id().getStringValue());
			genDetailsMaster.setCreationDate(ConvertTools.timestampToPatternString(icFile.getAppl_date().getValue(), "en", "yyyy-MM-dd"));
			genDetailsMaster.setId(refId);
			genDetailsMaster.setStatus(OpenAPIUtil.removeWhiteSpace(OpenAPIUtil
					.addHyphen(Localization.getDecode("en", "N005",icFile.getProd_stat_code().getStringValue()))));
		}
		return genDetailsMaster;

	}

	/**
	 * A blank tenor type leaves type, other type and payment type unset. For code 03 the type is
	 * POUR_AVAL and otherTenorType stays unset; for an unlisted code such as 07 the type is OTHER
	 * and tenor_desc is copied into otherTenorType. Payment type decodes the same code from table
	 * C054, uppercases, hyphenates and resolves it with PaymentTypeEnum.fromValue.
	 */
	private Tenor constructTenor(final ProductFile productFile) {
		final Tenor tenor = new Tenor();
		if (productFile instanceof MasterImportCollectionFile) {
			final MasterImportCollectionFile masterICFile = (MasterImportCollectionFile) productFile;
			if (StringUtils.isNotBlank(masterICFile.getMasterImportCollection().getTenor_type().getStringValue())) {
				tenor.setType(setTenorType(masterICFile.getMasterImportCollection().getTenor_type().getStringValue()));
				// setTenorType is called again for the comparison; it is a plain switch, so the
				// result matches the type set just above.
				if (Tenor.TypeEnum.OTHER.equals((setTenorType(masterICFile.getMasterImportCollection().getTenor_type().getStringValue())))) {
					tenor.setOtherTenorType(masterICFile.getMasterImportCollection().getTenor_desc().getStringValue());
				}
				tenor.setPaymentType(Tenor.PaymentTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "C054", masterICFile.getMasterImportCollection().getTenor_type().getStringValue()).toUpperCase())));
			}
			// The maturity date is converted without a blank check, unlike the base date at the
			// end of this branch.
			tenor.setMaturityDate(ConvertTools
					.timestampToPatternString(masterICFile.getMasterImportCollection().getTenor_maturity_date().getValue(), "en", "yyyy-MM-dd"));
			// tenor_days is parsed with Integer.parseInt, so a non-numeric value such as 30d
			// throws NumberFormatException and fails the whole request.
			if (StringUtils.isNotBlank(masterICFile.getMasterImportCollection().getTenor_days().getStringValue())) {
				tenor.setPeriod(Integer.parseInt((masterICFile.getMasterImportCollection().getTenor_days().getStringValue())));
			}
			if (StringUtils.isNotBlank(masterICFile.getMasterImportCollection().getTenor_period().getStringValue())) {
				tenor.setFrequency(setTenorFrequency(masterICFile.getMasterImportCollection().getTenor_period().getStringValue()));
			}
			if (StringUtils.isNotBlank(masterICFile.getMasterImportCollection().getTenor_from_after().getStringValue())) {
				tenor.setFromAfter(setFromAfter(masterICFile.getMasterImportCollection().getTenor_from_after().getStringValue()));
			}
			// The start is decoded from table C053, uppercased and hyphenated before
			// StartEnum.fromValue resolves it.
			if (StringUtils.isNotBlank(masterICFile.getMasterImportCollection().getTenor_days_type().getStringValue())) {
				tenor.setStart(Tenor.StartEnum.fromValue(
						OpenAPIUtil.addHyphen(Localization.getDecode("en", "C053", masterICFile.getMasterImportCollection().getTenor_days_type().getStringValue()).toUpperCase())));
			}
			tenor.setNarrative(masterICFile.getMasterImportCollection().getTenor_type_details().getStringValue());
			if (StringUtils.isNotBlank(masterICFile.getMasterImportCollection().getTenor_base_date().getStringValue())){
				tenor.setBaseDate(ConvertTools.timestampToPatternString(masterICFile.getMasterImportCollection().getTenor_base_date().getValue(), "en", "yyyy-MM-dd"));}
		}
		else if (productFile instanceof ImportCollectionFile)	{
			final ImportCollectionFile icFile = (ImportCollectionFile) productFile;
			if (StringUtils.isNotBlank(icFile.getImportCollection().getTenor_type().getStringValue())) {
				tenor.setType(setTenorType(icFile.getImportCollection().getTenor_type().getStringValue()));
				if (Tenor.TypeEnum.OTHER.equals((setTenorType(icFile.getImportCollection().getTenor_type().getStringValue())))) {
					tenor.setOtherTenorType(icFile.getImportCollection().getTenor_desc().getStringValue());
				}
				tenor.setPaymentType(Tenor.PaymentTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "C054", icFile.getImportCollection().getTenor_type().getStringValue()).toUpperCase())));
			}
			tenor.setMaturityDate(ConvertTools
					.timestampToPatternString(icFile.getImportCollection().getTenor_maturity_date().getValue(), "en", "yyyy-MM-dd"));
			if (StringUtils.isNotBlank(icFile.getImportCollection().getTenor_days().getStringValue())) {
				tenor.setPeriod(Integer.parseInt((icFile.getImportCollection().getTenor_days().getStringValue())));
			}
			if (StringUtils.isNotBlank(icFile.getImportCollection().getTenor_period().getStringValue())) {
				tenor.setFrequency(setTenorFrequency(icFile.getImportCollection().getTenor_period().getStringValue()));
			}
			if (StringUtils.isNotBlank(icFile.getImportCollection().getTenor_from_after().getStringValue())) {
				tenor.setFromAfter(setFromAfter(icFile.getImportCollection().getTenor_from_after().getStringValue()));
			}
			if (StringUtils.isNotBlank(icFile.getImportCollection().getTenor_days_type().getStringValue())) {
				tenor.setStart(Tenor.StartEnum.fromValue(OpenAPIUtil
						.addHyphen(Localization.getDecode("en", "C053", icFile.getImportCollection().getTenor_days_type().getStringValue()).toUpperCase())));
			}
			tenor.setNarrative(icFile.getImportCollection().getTenor_type_details().getStringValue());
			if (StringUtils.isNotBlank(icFile.getImportCollection().getTenor_base_date().getStringValue())){
				tenor.setBaseDate(ConvertTools
					.timestampToPatternString(icFile.getImportCollection().getTenor_base_date().getValue(), "en", "yyyy-MM-dd"));}
		}
		return tenor;
	}

	

	/**
	 * Codes 01 to 03 map to fixed types and every other code, e.g. 04 or an unpadded 1, falls to
	 * OTHER. A switch on a null string throws NullPointerException, which is why callers pass only
	 * non-blank codes.
	 */
	private Tenor.TypeEnum setTenorType(final String tenorTypeCode) {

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
	 * D, W and M map directly; any other non-null code, including Y or an unexpected X, becomes
	 * YEAR.
	 */
	private Tenor.FrequencyEnum setTenorFrequency(final String tenorPeriodCode) {

		switch (tenorPeriodCode) {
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
	 * F maps to including the start date and A to after; any other code, e.g. E, maps to excluding
	 * the start date.
	 */
	private Tenor.FromAfterEnum setFromAfter(final String tenorFromAfter) {

		switch (tenorFromAfter) {
		case "F":
			return Tenor.FromAfterEnum.FROM_INCLUDE_START_DATE;
		case "A":
			return Tenor.FromAfterEnum.AFTER;
		default:
			return Tenor.FromAfterEnum.FROM_EXCLUDE_START_DATE;
		}
	}

	/**
	 * Per branch: records the entity short name, puts it on the request as the EntityshortName
	 * parameter, sets the response on data, then asks the entity service for one item at offset
	 * zero for the user's company and uses that item's name. The cast to GTPRunData means data
	 * must be one. Name, short name and four HTML-encoded address lines follow, with the dom field
	 * as line three.
	 */
	private Drawee constructDrawee(final RunData data, final ProductFile productFile) throws Exception {
		final Drawee drawee = new Drawee();
		// data.getUser() must return a GTPUser or the cast fails; its company id scopes the entity
		// lookup.
		GTPUser user = (GTPUser) data.getUser();
		if (productFile instanceof MasterImportCollectionFile) {
			final MasterImportCollectionFile masterICFile = (MasterImportCollectionFile) productFile;
			drawee.setEntityShortName(masterICFile.getMasterImportCollection().getEntity().getStringValue());
			// The parameter is added before the lookup and nothing in this method removes it, so
			// in the detail views it stays on data after the call returns.
			data.getParameters().add(ENTITY_SHORT_NAME, masterICFile.getMasterImportCollection().getEntity().getStringValue());
			((GTPRunData) data).setResponse(response);
			final Entities entities = entityService.getEntityList(data, 1, 0, user.getCompanyId());
			  String entityName = "";
              // When the lookup returns no items the entity name is an empty string rather than
              // null.
              if (!entities.getItems().isEmpty()) {
                  entityName = ((Entity) entities.getItems().get(0)).getName();

              }
              drawee.setEntityName(entityName);
			drawee.setName(masterICFile.getMasterImportCollection().getDrawee_name().getStringValue());
			drawee.setShortName(masterICFile.getMasterImportCollection().getDrawee_abbv_name().getStringValue());
			drawee.setAddress(setAddress(masterICFile.getMasterImportCollection().getDrawee_address_line_1().getStringValue(),
					masterICFile.getMasterImportCollection().getDrawee_address_line_2().getStringValue(),
					masterICFile.getMasterImportCollection().getDrawee_dom().getStringValue(),
					masterICFile.getMasterImportCollection().getDrawee_address_line_4().getStringValue()));

		}
		else if (productFile instanceof ImportCollectionFile)	{
			// Mirrors the master branch, but the entity short name comes from the file-level
			// entity getter rather than from the collection record.
			final ImportCollectionFile icFile = (ImportCollectionFile) productFile;
			drawee.setEntityShortName(icFile.getEntity().getStringValue());
			data.getParameters().add(ENTITY_SHORT_NAME, icFile.getEntity().getStringValue());
			((GTPRunData) data).setResponse(response);
			final Entities entities = entityService.getEntityList(data, 1, 0, user.getCompanyId());
			  String entityName = "";
            if (!entities.getItems().isEmpty()) {
                entityName = ((Entity) entities.getItems().get(0)).getName();

            }
            drawee.setEntityName(entityName);
			drawee.setName(icFile.getImportCollection().getDrawee_name().getStringValue());
			drawee.setShortName(icFile.getImportCollection().getDrawee_abbv_name().getStringValue());
			drawee.setAddress(setAddress(icFile.getImportCollection().getDrawee_address_line_1().getStringValue(),
					icFile.getImportCollection().getDrawee_address_line_2().getStringValue(),
					icFile.getImportCollection().getDrawee_dom().getStringValue(),
					icFile.getImportCollection().getDrawee_address_line_4().getStringValue()));

		}
		return drawee;
	}

	/**
	 * Each of the four lines is passed through SecurityUtils.encodeHTML on its own; every caller
	 * in this class passes a dom field as the third line.
	 */
	public Address setAddress(final String addressLine1, final String addressLine2, final String addressLine3, final String addressLine4) {
		final Address address = new Address();
		address.setLine1(SecurityUtils.encodeHTML(addressLine1));
		address.setLine2(SecurityUtils.encodeHTML(addressLine2));
		address.setLine3(SecurityUtils.encodeHTML(addressLine3));
		address.setLine4(SecurityUtils.encodeHTML(addressLine4));
		return address;
	}

	private Drawer constructDrawer(final ProductFile productFile) {
		final Drawer drawer = new Drawer();
		if (productFile instanceof MasterImportCollectionFile) {
			final MasterImportCollectionFile masterICFile = (MasterImportCollectionFile) productFile;
			drawer.setShortName(masterICFile.getMasterImportCollection().getDrawer_abbv_name().getStringValue());
			drawer.setName(masterICFile.getMasterImportCollection().getDrawer_name().getStringValue());
			drawer.setAddress(setAddress(masterICFile.getMasterImportCollection().getDrawer_address_line_1().getStringValue(),
					masterICFile.getMasterImportCollection().getDrawer_address_line_2().getStringValue(),
					masterICFile.getMasterImportCollection().getDrawer_dom().getStringValue(),
					masterICFile.getMasterImportCollection().getDrawer_address_line_4().getStringValue()));
			drawer.setCountry(masterICFile.getMasterImportCollection().getDrawer_country().getStringValue());
			drawer.setReference(masterICFile.getMasterImportCollection().getDrawer_reference().getStringValue());

		}
		else if (productFile instanceof ImportCollectionFile)	{
			final ImportCollectionFile icFile = (ImportCollectionFile) productFile;
			drawer.setShortName(icFile.getImportCollection().getDrawer_abbv_name().getStringValue());
			drawer.setName(icFile.getImportCollection().getDrawer_name().getStringValue());
			drawer.setAddress(setAddress(icFile.getImportCollection().getDrawer_address_line_1().getStringValue(),
					icFile.getImportCollection().getDrawer_address_line_2().getStringValue(),
					icFile.getImportCollection().getDrawer_dom().getStringValue(),
					icFile.getImportCollection().getDrawer_address_line_4().getStringValue()));
			drawer.setCountry(icFile.getImportCollection().getDrawer_country().getStringValue());
			drawer.setReference(icFile.getImportCollection().getDrawer_reference().getStringValue());

		}
		return drawer;
	}
	/**
	 * Currency and amount come from the file-level cur_code and amt, with the amount formatted for
	 * its currency. The two type checks are separate ifs rather than else-if; a file of neither
	 * type yields an empty Amount.
	 */
	private Amount constructCollectionAmount(final ProductFile productFile) throws GTPException {
		final Amount collAmount = new Amount();
		if (productFile instanceof MasterImportCollectionFile) {
			final MasterImportCollectionFile masterICFile = (MasterImportCollectionFile) productFile;
			collAmount.setCurrency(masterICFile.getCur_code().getStringValue());
			collAmount.setAmount(OpenAPIUtil.getFormattedAmount(masterICFile.getAmt().getStringValue(),masterICFile.getCur_code().getStringValue()));
		}
		if (productFile instanceof ImportCollectionFile)	{
			final ImportCollectionFile icFile = (ImportCollectionFile) productFile;
			collAmount.setCurrency(icFile.getCur_code().getStringValue());
			collAmount.setAmount(OpenAPIUtil.getFormattedAmount(icFile.getAmt().getStringValue(),icFile.getCur_code().getStringValue()));
		}
		return collAmount;
	}
	
	/**
	 * Only a master file gets values here; a transaction file or any other type yields an empty
	 * Amount. Currency is read from the master collection record, not from the file-level cur_code
	 * used for the collection amount.
	 */
	private Amount constructOutstandingAmount(final ProductFile productFile) throws GTPException {
		final Amount outstandingAmount = new Amount();
		if (productFile instanceof MasterImportCollectionFile) {
			final MasterImportCollectionFile masterICFile = (MasterImportCollectionFile) productFile;
			outstandingAmount.setCurrency(masterICFile.getMasterImportCollection().getCur_code().getStringValue());
			outstandingAmount.setAmount(OpenAPIUtil.getFormattedAmount(masterICFile.getMasterImportCollection().getOutstanding_amt().getStringValue(),masterICFile.getMasterImportCollection().getCur_code().getStringValue()));
		}
		
		return outstandingAmount;
	}

	/**
	 * Builds one License per linked license, with id from ls_ref_id and the allocated amount as
	 * its raw string. An empty link list or a file of neither type gives an empty Licenses; the
	 * for-each throws NullPointerException if the getter returns null.
	 */
	private Licenses constructLicenses(final ProductFile productFile) {
		Licenses licenses = new Licenses();
		ArrayList<License> licenseList = new ArrayList<>();
		if (productFile instanceof MasterImportCollectionFile) {
			final MasterImportCollectionFile masterICFile = (MasterImportCollectionFile) productFile;
			List<MasterProductLicenseLink> listOfLicenses = masterICFile.getListOfLicenses();
			for (MasterProductLicenseLink linkedLicense : listOfLicenses) {
				final License license = new License();
				license.setLicenseId(linkedLicense.getLs_ref_id().getStringValue());
				license.setAllocatedAmount(linkedLicense.getLs_allocated_amt().getStringValue());
				licenseList.add(license);
			}
			licenses.addAll(licenseList);
			return licenses;

		}
		else if (productFile instanceof ImportCollectionFile)	{
			final ImportCollectionFile icFile = (ImportCollectionFile) productFile;
			List<ProductLicenseLink> listOfLicenses = icFile.getListOfLicenses();
			for (ProductLicenseLink linkedLicense : listOfLicenses) {
				final License license = new License();
				license.setLicenseId(linkedLicense.getLs_ref_id().getStringValue());
				license.setAllocatedAmount(linkedLicense.getLs_allocated_amt().getStringValue());
				licenseList.add(license);
			}
			licenses.addAll(licenseList);
			return licenses;
		}
		return licenses;
		

	}
	

	/**
	 * Remitting and collecting banks come from the file's own getters; setBankDetails chooses the
	 * mapping by the runtime type of each bank object.
	 */
	private Banks constructBanks(final ProductFile productFile) {
		final Banks banks = new Banks();
		if (productFile instanceof MasterImportCollectionFile) {
			final MasterImportCollectionFile masterICFile = (MasterImportCollectionFile) productFile;
			banks.setRemittingBank(setBankDetails(masterICFile.getRemitting_bank()));
			banks.setCollectingBank(setBankDetails(masterICFile.getCollecting_bank()));
		}
		else if (productFile instanceof ImportCollectionFile)	{
			final ImportCollectionFile icFile = (ImportCollectionFile) productFile;
			banks.setRemittingBank(setBankDetails(icFile.getRemitting_bank()));
			banks.setCollectingBank(setBankDetails(icFile.getCollecting_bank()));
		}
		return banks;
	}
	
	/**
	 * MasterBank is tested first, then the common Bank; any other object, null included since
	 * instanceof is false for null, gives an empty Bank. The BIC code comes from iso_code.
	 */
	private Bank setBankDetails(final ElementProduct elementProduct) {
		final Bank bank = new Bank();
		if (elementProduct instanceof MasterBank) {
			final MasterBank masterBank = (MasterBank) elementProduct;
			bank.setShortName(masterBank.getAbbv_name().getStringValue());
			bank.setName(masterBank.getName().getStringValue());
			bank.setBicCode(masterBank.getIso_code().getStringValue());
			bank.setAddress(setAddress(masterBank.getAddress_line_1().getStringValue(),
					masterBank.getAddress_line_2().getStringValue(),
					masterBank.getDom().getStringValue(),
					masterBank.getAddress_line_4().getStringValue()));
		}	
		else if (elementProduct instanceof com.oblatro.portal.product.common.Bank){
			final com.oblatro.portal.product.common.Bank tnxBank = (com.oblatro.portal.product.common.Bank) elementProduct;
			bank.setShortName(tnxBank.getAbbv_name().getStringValue());
			bank.setName(tnxBank.getName().getStringValue());
			bank.setBicCode(tnxBank.getIso_code().getStringValue());
			bank.setAddress(setAddress(tnxBank.getAddress_line_1().getStringValue(),
					tnxBank.getAddress_line_2().getStringValue(),
					tnxBank.getDom().getStringValue(),
					tnxBank.getAddress_line_4().getStringValue()));
		}	
		return bank;
	}
	
	/**
	 * Copies bill of lading, shipping details, origin, destination, Incoterms and place as stored
	 * strings; a file of neither type gives an empty Shipment.
	 */
	private Shipment constructShipment(final ProductFile productFile) {
		final Shipment shipment = new Shipment();
		if (productFile instanceof MasterImportCollectionFile) {
			final MasterImportCollectionFile masterICFile = (MasterImportCollectionFile) productFile;
			shipment.setBillOfLading(masterICFile.getMasterImportCollection().getBol_number().getStringValue());
			shipment.setShippingDetails(masterICFile.getMasterImportCollection().getShipping_by().getStringValue());
			shipment.setFrom(masterICFile.getMasterImportCollection().getShip_from().getStringValue());
			shipment.setTo(masterICFile.getMasterImportCollection().getShip_to().getStringValue());
			shipment.setIncoTerms(masterICFile.getMasterImportCollection().getInco_term().getStringValue());
			shipment.setIncoPlace(masterICFile.getMasterImportCollection().getInco_place().getStringValue());
		}
		else if (productFile instanceof ImportCollectionFile)	{
			final ImportCollectionFile icFile = (ImportCollectionFile) productFile;
			shipment.setBillOfLading(icFile.getImportCollection().getBol_number().getStringValue());
			shipment.setShippingDetails(icFile.getImportCollection().getShipping_by().getStringValue());
			shipment.setFrom(icFile.getImportCollection().getShip_from().getStringValue());
			shipment.setTo(icFile.getImportCollection().getShip_to().getStringValue());
			shipment.setIncoTerms(icFile.getImportCollection().getInco_term().getStringValue());
			shipment.setIncoPlace(icFile.getImportCollection().getInco_place().getStringValue());
		}
		return shipment;
	}
	
	/**
	 * Returns the text value of the goods narrative, or an empty string when the file is of
	 * neither type.
	 */
	private String setGoodsDescription(final ProductFile productFile) {
		String goodsDesc = "";
		if (productFile instanceof MasterImportCollectionFile) {
			final MasterImportCollectionFile masterICFile = (MasterImportCollectionFile) productFile;
			goodsDesc = masterICFile.getNarrative_description_goods().getText().getValue();

		}
		else if (productFile instanceof ImportCollectionFile)	{
			final ImportCollectionFile icFile = (ImportCollectionFile) productFile;
			goodsDesc = icFile.getNarrative_description_goods().getText().getValue();
		}
		return goodsDesc;
	}

	/**
	 * Advice modes are decoded from table N018 and charge bearer codes from table N017, each only
	 * when a code is stored, then uppercased, hyphenated and resolved by the enum's fromValue.
	 * Booleans are true only for an exact Y. Other instructions are set only when the narrative
	 * text is not blank, otherwise left unset.
	 */
	private Instruction constructInstruction(final ProductFile productFile) {
		final Instruction instruction = new Instruction();
		if (productFile instanceof MasterImportCollectionFile) {
			final MasterImportCollectionFile masterICFile = (MasterImportCollectionFile) productFile;
			if (StringUtils.isNotBlank(masterICFile.getMasterImportCollection().getPaymt_adv_send_mode().getStringValue())) {
				instruction.setAdvicePaymentBy(Instruction.AdvicePaymentByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N018", masterICFile.getMasterImportCollection().getPaymt_adv_send_mode().getStringValue()).toUpperCase())));
			}
			if (StringUtils.isNotBlank(masterICFile.getMasterImportCollection().getAccpt_adv_send_mode().getStringValue())) {
				instruction.setAdviceAcceptanceBy(Instruction.AdviceAcceptanceByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N018", masterICFile.getMasterImportCollection().getAccpt_adv_send_mode().getStringValue()).toUpperCase())));
			}
			if (StringUtils.isNotBlank(masterICFile.getMasterImportCollection().getOpen_chrg_brn_by_code().getStringValue())) {
				instruction.setOpeningCharges(Instruction.OpeningChargesEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N017", masterICFile.getMasterImportCollection().getOpen_chrg_brn_by_code().getStringValue()).toUpperCase())));
			}
			if (StringUtils.isNotBlank(masterICFile.getMasterImportCollection().getCorr_chrg_brn_by_code().getStringValue())) {
				instruction.setOverseasChargesPayableBy(Instruction.OverseasChargesPayableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N017", masterICFile.getMasterImportCollection().getCorr_chrg_brn_by_code().getStringValue()).toUpperCase())));
			}
			// Y.equals on a null stored value returns false rather than throwing.
			instruction.setWaiveIfRefused(Y.equals(masterICFile.getMasterImportCollection().getWaive_chrg_flag().getStringValue()));
			instruction.setProtestNonPayment(Y.equals(masterICFile.getMasterImportCollection().getProtest_non_paymt().getStringValue()));
			instruction.setProtestNonAcceptance(Y.equals(masterICFile.getMasterImportCollection().getProtest_non_accpt().getStringValue()));
			if (StringUtils.isNotBlank(masterICFile.getMasterImportCollection().getProtest_adv_send_mode().getStringValue())) {
				instruction.setAdviceRefusalMode(Instruction.AdviceRefusalModeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N018", masterICFile.getMasterImportCollection().getProtest_adv_send_mode().getStringValue()).toUpperCase()	)));
			}
			instruction.setDeferredAcceptance(Y.equals(masterICFile.getMasterImportCollection().getAccpt_defd_flag().getStringValue()));
			instruction.setWarehouseInsure(Y.equals(masterICFile.getMasterImportCollection().getStore_goods_flag().getStringValue()));
			if (StringUtils.isNotBlank(masterICFile.getNarrative_additional_instructions().getText().getStringValue())) {
				instruction.setOtherInstructions(masterICFile.getNarrative_additional_instructions().getText().getValue());
			}
		}
		else if (productFile instanceof ImportCollectionFile)	{
			final ImportCollectionFile icFile = (ImportCollectionFile) productFile;
			if (StringUtils.isNotBlank(icFile.getImportCollection().getPaymt_adv_send_mode().getStringValue())) {
				instruction.setAdvicePaymentBy(Instruction.AdvicePaymentByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N018", icFile.getImportCollection().getPaymt_adv_send_mode().getStringValue()).toUpperCase())));
			}
			if (StringUtils.isNotBlank(icFile.getImportCollection().getAccpt_adv_send_mode().getStringValue())) {
				instruction.setAdviceAcceptanceBy(Instruction.AdviceAcceptanceByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N018", icFile.getImportCollection().getAccpt_adv_send_mode().getStringValue()).toUpperCase())));
			}
			if (StringUtils.isNotBlank(icFile.getImportCollection().getOpen_chrg_brn_by_code().getStringValue())) {
				instruction.setOpeningCharges(Instruction.OpeningChargesEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N017", icFile.getImportCollection().getOpen_chrg_brn_by_code().getStringValue()).toUpperCase())));
			}
			if (StringUtils.isNotBlank(icFile.getImportCollection().getCorr_chrg_brn_by_code().getStringValue())) {
				instruction.setOverseasChargesPayableBy(Instruction.OverseasChargesPayableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N017", icFile.getImportCollection().getCorr_chrg_brn_by_code().getStringValue()).toUpperCase())));
			}
			instruction.setWaiveIfRefused(Y.equals(icFile.getImportCollection().getWaive_chrg_flag().getStringValue()));
			instruction.setProtestNonPayment(Y.equals(icFile.getImportCollection().getProtest_non_paymt().getStringValue()));
			instruction.setProtestNonAcceptance(Y.equals(icFile.getImportCollection().getProtest_non_accpt().getStringValue()));
			if (StringUtils.isNotBlank(icFile.getImportCollection().getProtest_adv_send_mode().getStringValue())) {
				instruction.setAdviceRefusalMode(Instruction.AdviceRefusalModeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N018", icFile.getImportCollection().getProtest_adv_send_mode().getStringValue()).toUpperCase()	)));
			}
			instruction.setDeferredAcceptance(Y.equals(icFile.getImportCollection().getAccpt_defd_flag().getStringValue()));
			instruction.setWarehouseInsure(Y.equals(icFile.getImportCollection().getStore_goods_flag().getStringValue()));
			if (StringUtils.isNotBlank(icFile.getNarrative_additional_instructions().getText().getStringValue())) {
				instruction.setOtherInstructions(icFile.getNarrative_additional_instructions().getText().getValue());
			}
		}
		return instruction;
	}
	
	/**
	 * Documents with a blank code are dropped entirely, so the output can be shorter than the
	 * stored list, e.g. three stored documents with one blank code give two. Code 02 becomes
	 * COMMERCIAL_INVOICE; an unlisted code such as 99 becomes OTHER and the stored name is copied
	 * as the other document type.
	 */
	private Documents constructDocuments(final ProductFile productFile) {
		Documents documents = new Documents();
		ArrayList<Document> documentList = new ArrayList<>();
		if (productFile instanceof MasterImportCollectionFile) {
			final MasterImportCollectionFile masterICFile = (MasterImportCollectionFile) productFile;
			ArrayList<MasterDocument> listOfDocuments = masterICFile.getListOfDocuments();
			for (MasterDocument linkedDocument : listOfDocuments) {
				final Document document = new Document();
				if (StringUtils.isNotBlank(linkedDocument.getCode().getStringValue())) {
					document.setType(setDocType(linkedDocument.getCode().getStringValue()));
					if (Document.TypeEnum.OTHER.equals(setDocType(linkedDocument.getCode().getStringValue()))) {
						document.setOtherDocumentType(linkedDocument.getName().getStringValue());
					}
					document.setDocumentNumber(linkedDocument.getDoc_no().getStringValue());
					if (StringUtils.isNotBlank(linkedDocument.getDoc_date().getStringValue())) {
						document.setDocumentDate(ConvertTools.timestampToPatternString(linkedDocument.getDoc_date().getValue(), "en", "yyyy-MM-dd"));
					}
					// first_mail becomes the number of originals and second_mail the number of
					// copies; both are parsed with Integer.parseInt and throw on a non-numeric
					// value.
					if (StringUtils.isNotBlank(linkedDocument.getFirst_mail().getStringValue())) {
						document.setNumberOfOriginals(Integer.parseInt(linkedDocument.getFirst_mail().getStringValue()));
					}
					if (StringUtils.isNotBlank(linkedDocument.getSecond_mail().getStringValue())) {
						document.setNumberOfCopies(Integer.parseInt(linkedDocument.getSecond_mail().getStringValue()));
					}
					// docId is the mapped attachment id, which links the document entry to an
					// attachment.
					document.setDocId(linkedDocument.getMapped_attachment_id().getStringValue());
					documentList.add(document);
				}
			}
			documents.addAll(documentList);
			return documents;

		}
		else if (productFile instanceof ImportCollectionFile)	{
			final ImportCollectionFile icFile = (ImportCollectionFile) productFile;
			ArrayList<com.oblatro.portal.product.common.Document> listOfDocuments = icFile.getListOfDocuments();
			for (com.oblatro.portal.product.common.Document linkedDocument : listOfDocuments) {
				final Document document = new Document();
			  if (StringUtils.isNotBlank(linkedDocument.getCode().getStringValue())) {
				document.setType(setDocType(linkedDocument.getCode().getStringValue()));
				if (Document.TypeEnum.OTHER.equals(setDocType(linkedDocument.getCode().getStringValue()))) {
					document.setOtherDocumentType(linkedDocument.getName().getStringValue());
				}
				document.setDocumentNumber(linkedDocument.getDoc_no().getStringValue());
				if (StringUtils.isNotBlank(linkedDocument.getDoc_date().getStringValue())) {
					document.setDocumentDate(ConvertTools.timestampToPatternString(linkedDocument.getDoc_date().getValue(), "en", "yyyy-MM-dd"));
				}
				if (StringUtils.isNotBlank(linkedDocument.getFirst_mail().getStringValue())) {
					document.setNumberOfOriginals(Integer.parseInt((linkedDocument.getFirst_mail().getStringValue())));
				}
				if (StringUtils.isNotBlank(linkedDocument.getSecond_mail().getStringValue())) {
					document.setNumberOfCopies(Integer.parseInt((linkedDocument.getSecond_mail().getStringValue())));
				}
				document.setDocId(linkedDocument.getMapped_attachment_id().getStringValue());
				documentList.add(document);
			  }				
			}
			documents.addAll(documentList);
			return documents;

		}
		return documents;
	}
	
	/**
	 * Covers codes 01 to 15 with leading zeros; any other code, e.g. 16 or an unpadded 7, becomes
	 * OTHER. Callers pass only non-blank codes, since a null switch value would throw.
	 */
	private Document.TypeEnum setDocType(final String docCode) {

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
	 * The charge lists are raw ArrayLists, so each element is cast to MasterCharge or Charge and
	 * anything else throws ClassCastException. Amounts are raw strings, the settlement date is
	 * formatted without a blank check, and the code and status are uppercased before being decoded
	 * from tables N006 and N057, unlike the instruction fields where the decoded label is
	 * uppercased.
	 */
	private BankCharges constructBankCharges(final ProductFile productFile) {
		BankCharges bankCharges = new BankCharges();
		ArrayList<BankCharge> charges = new ArrayList<>();
		if (productFile instanceof MasterImportCollectionFile) {
			final MasterImportCollectionFile masterICFile = (MasterImportCollectionFile) productFile;
			final ArrayList masterCharges = masterICFile.getListOfCharges();
			Iterator ite = masterCharges.iterator();
			while ((ite.hasNext())) {
				final MasterCharge masterCharge = (MasterCharge) ite.next();
				final BankCharge bankCharge = new BankCharge();
				final Amount amount = new Amount();
				amount.setCurrency(masterCharge.getCur_code().getStringValue());
				amount.setAmount(masterCharge.getAmt().getStringValue());
				bankCharge.setAmount(amount);
				if (StringUtils.isNotBlank(masterCharge.getChrg_code().getStringValue())) {
					bankCharge.setCharge(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N006", masterCharge.getChrg_code().getStringValue().toUpperCase())));
				}
				bankCharge.setDescription(masterCharge.getAdditional_comment().getStringValue());
				bankCharge.setSettlementDate(
						ConvertTools.timestampToPatternString(masterCharge.getSettlement_date().getValue(), "en", "yyyy-MM-dd"));
				if (StringUtils.isNotBlank(masterCharge.getStatus().getStringValue())) {
					bankCharge.setStatus(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N057", masterCharge.getStatus().getStringValue().toUpperCase())));
				}
				charges.add(bankCharge);
			}
			bankCharges.addAll(charges);
			return bankCharges;
		}
		
		else if (productFile instanceof ImportCollectionFile)	{
			final ImportCollectionFile icFile = (ImportCollectionFile) productFile;
			final ArrayList tnxCharges = icFile.getListOfCharges();
			Iterator ite = tnxCharges.iterator();
			while ((ite.hasNext())) {
				final Charge tnxCharge = (Charge) ite.next();
				final BankCharge bankCharge = new BankCharge();
				final Amount amount = new Amount();
				amount.setCurrency(tnxCharge.getCur_code().getStringValue());
				amount.setAmount(tnxCharge.getAmt().getStringValue());
				bankCharge.setAmount(amount);
				if (StringUtils.isNotBlank(tnxCharge.getChrg_code().getStringValue())) {
					bankCharge.setCharge(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N006", tnxCharge.getChrg_code().getStringValue().toUpperCase())));
				}
				bankCharge.setDescription(tnxCharge.getAdditional_comment().getStringValue());
				bankCharge.setSettlementDate(
						ConvertTools.timestampToPatternString(tnxCharge.getSettlement_date().getValue(), "en", "yyyy-MM-dd"));
				if (StringUtils.isNotBlank(tnxCharge.getStatus().getStringValue())) {
					bankCharge.setStatus(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N057", tnxCharge.getStatus().getStringValue().toUpperCase())));
				}
				charges.add(bankCharge);
			}
			bankCharges.addAll(charges);
			return bankCharges;
		}
		
		return bankCharges;
	}
	
	/**
	 * Follows the same flow as the event listing but with the master listing definition:
	 * collection and outstanding amounts per row, and one entity lookup per row for the entity
	 * name.
	 */
	@Override
	public ImportCollectionMasterList viewImportCollectionMasterTransactions(Integer limit, Integer offset, GTPRunData data) throws GTPException {
		// The user must be a GTPUser; its company id scopes each per-row entity lookup.
		final GTPUser user  = (GTPUser)data.getUser();
		data.getParameters().add("channel", "openAPI");
		final List<ValidationFailure> validateFields = validationUtils.validateInputParams(data);
		final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_MASTER_LISTING));
		if (limit != null)
		{
			// As in the event listing, pageSize is limit plus one, e.g. limit 25 gives 26; without
			// a limit the definition keeps its own size.
			list.pageSize = limit + 1;
		}
		
		data.getParameters().add(PAGE, offset);
		list.setViewerType("JSON");
		list.setHugeMode(false);
		final Object result = list.execute(data);
		final JSONObject json = (JSONObject) result;
		final int totalCount = json.getInt(ROWS_COUNT);
		if (limit == null) {
			// The default of 10 is applied after the query and only feeds validation and meta.
			limit = 10;
		}
		validateFields.addAll(OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount, Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));
		// Thrown before the try block, so the parameters added above are not cleared on this path.
		if (!validateFields.isEmpty()) {
			LOG.error("Input parameters validation failure");
			throw new ValidationsFieldsException(validateFields);
		}
		ImportCollectionMasterList icMasterList = new ImportCollectionMasterList();
		try {
		
			final JSONArray array = json.getJSONArray("items");

			List<ImportCollectionMasterInquiry> icList = new ArrayList<ImportCollectionMasterInquiry>();

			for (int i = 0; i < array.length(); i++) {
				final JSONObject obj = (JSONObject) array.get(i);
				final Amount collectionAmount = new Amount();
				collectionAmount.setCurrency(obj.getString("cur_code"));
				collectionAmount.setAmount(obj.getString("amt"));
				// The outstanding amount reads ic_liab_amt and shares the row's cur_code with the
				// collection amount.
				final Amount outstandingAmount = new Amount();
				outstandingAmount.setCurrency(obj.getString("cur_code"));
				outstandingAmount.setAmount(obj.getString("ic_liab_amt"));
				// Each row adds its entity short name and calls the entity service for one item at
				// offset zero, so a page of 10 rows makes 10 lookups; an empty result leaves the
				// entity name empty.
				data.getParameters().add(ENTITY_SHORT_NAME, obj.getString("entity")); 
				data.setResponse(response);
				final Entities entities = entityService.getEntityList(data, 1, 0, user.getCompanyId());
				String entityName = "";
              if (!entities.getItems().isEmpty()) {
                  entityName = ((Entity) entities.getItems().get(0)).getName();

              }
				ImportCollectionMasterInquiry individualIcObject = new ImportCollectionMasterInquiry();
				individualIcObject.setId(obj.getString(REFID));
				individualIcObject.setEntityShortName(obj.getString("entity"));
				individualIcObject.setEntityName(entityName);
				individualIcObject.setDrawee(obj.getString("drawee_name"));
				individualIcObject.setBankReference(obj.getString("bo_ref_id"));
				individualIcObject.setDrawer(obj.getString("drawer_name"));
				individualIcObject.setCollectionAmount(collectionAmount);
				individualIcObject.setOutstandingAmount(outstandingAmount);
				individualIcObject.setCreationDate(OpenAPIUtil.convertInternalDateFormatToAPI(obj.getString("appl_date"), true));
				// Status is the raw prod_stat_code; master rows carry no sub status or release
				// date.
				individualIcObject.setStatus(obj.getString("prod_stat_code"));
				icList.add(individualIcObject);
			}
			final Meta meta = new Meta().itemCount(totalCount).limit(limit).pageCount(OpenAPIUtil.getPageCount(totalCount, limit));
			icMasterList.setItems(icList);
			icMasterList.setMeta(meta);
			// Parameters are cleared only after every row is mapped; when a row throws, control
			// jumps to the catch and the clearing is skipped.
			data.getParameters().clear();

		} catch (Exception e) {
			// Mapping failures are logged and rethrown to the caller.
			LOG.error("Error occured in viewImportCollectionMasterTransactions method ", e);
			throw new IllegalStateException("Error occured in viewImportCollectionMasterTransactions method", e);
		}
		return icMasterList;
	}

}
