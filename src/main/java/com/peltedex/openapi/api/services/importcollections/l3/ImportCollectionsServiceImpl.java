/*
 * Serves the open-API read operations for import collections: two listings (master records and
 * event transactions) and two detail views (one master, one event). The listings run a classpath
 * list definition against the request, read its JSON result and map each row. The detail views
 * first check that the caller's company owns the reference, load a product file and build the
 * response through shared construct helpers. Each helper accepts either a master or an event file
 * and branches on its runtime type, so both views share the mapping code. The request's GTPRunData
 * parameter map is shared state: channel, page and entity short name are added to it before the
 * list execution or entity lookup that receives the run data, and a listing clears it only when it
 * succeeds.
 */
package com.peltedex.openapi.api.services.importcollections.l3;

import com.peltedex.openapi.api.corporateprofile.Entities;
import com.peltedex.openapi.api.importcollections.validation.ValidateIC;
import com.peltedex.openapi.api.services.EntityService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.corporateprofile.Entity;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.importcollections.l3.Address;
import com.peltedex.openapi.model.importcollections.l3.Amount;
import com.peltedex.openapi.model.importcollections.l3.Bank;
import com.peltedex.openapi.model.importcollections.l3.BankCharge;
import com.peltedex.openapi.model.importcollections.l3.BankCharges;
import com.peltedex.openapi.model.importcollections.l3.BankMessage;
import com.peltedex.openapi.model.importcollections.l3.Banks;
import com.peltedex.openapi.model.importcollections.l3.Document;
import com.peltedex.openapi.model.importcollections.l3.Documents;
import com.peltedex.openapi.model.importcollections.l3.Drawee;
import com.peltedex.openapi.model.importcollections.l3.Drawer;
import com.peltedex.openapi.model.importcollections.l3.EventDetails;
import com.peltedex.openapi.model.importcollections.l3.GeneralDetailsMaster;
import com.peltedex.openapi.model.importcollections.l3.ImportCollectionEvent;
import com.peltedex.openapi.model.importcollections.l3.ImportCollectionEventInquiry;
import com.peltedex.openapi.model.importcollections.l3.ImportCollectionEventList;
import com.peltedex.openapi.model.importcollections.l3.ImportCollectionMaster;
import com.peltedex.openapi.model.importcollections.l3.ImportCollectionMasterInquiry;
import com.peltedex.openapi.model.importcollections.l3.ImportCollectionMasterList;
import com.peltedex.openapi.model.importcollections.l3.Instruction;
import com.peltedex.openapi.model.importcollections.l3.License;
import com.peltedex.openapi.model.importcollections.l3.Licenses;
import com.peltedex.openapi.model.importcollections.l3.Shipment;
import com.peltedex.openapi.model.importcollections.l3.Tenor;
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
 * Registered under an explicit bean name. Its fields hold only injected collaborators and
 * constants, so all per-request values travel through the GTPRunData argument of each operation.
 */
@Service("ICServiceImplOpenAPI")
public class ImportCollectionsServiceImpl implements ImportCollectionsService {

	/**
	 * Checks the listing request parameters and returns its failures as a list instead of
	 * throwing, so they can be merged with the limit and offset failures before a single exception
	 * is raised.
	 */
	@Autowired
	ValidateIC validationUtils;

	/**
	 * Resolves an entity's display name. Every call here comes right after the short name has been
	 * placed under ENTITY_SHORT_NAME in the request parameters and this response has been attached
	 * to the run data.
	 */
	@Autowired
	EntityService entityService;

	/**
	 * Servlet response that is attached to the run data before each entity lookup and for each
	 * event listing row.
	 */
	@Autowired
	private HttpServletResponse response;

	/**
	 * List definition run by the master listing. Its JSON result must contain numRows and an items
	 * array with every column the master row mapping reads; a missing one raises a JSONException.
	 */
	private static final String LISTDEF_MASTER_LISTING = "trade/listdef/customer/IC/inquiryICTransactions.xml";

	/**
	 * List definition run by the event listing; the same numRows and items requirements apply to
	 * the columns that the event row mapping reads.
	 */
	private static final String LISTDEF_TRANSACTION_LISTING = "trade/listdef/customer/IC/listICTransactions.xml";

	/**
	 * Request parameter key under which the caller's offset is passed to the list definition.
	 */
	private static final String PAGE = "page";

	/**
	 * Key of the total row count in the list result. It feeds the limit and offset validation and
	 * the item and page counts in Meta.
	 */
	private static final String ROWS_COUNT = "numRows";

	/**
	 * Row column that holds the collection reference id, exposed as the item id.
	 */
	private static final String REFID = "ref_id";

	private static final Logger LOG = LoggerFactory.getLogger(ImportCollectionsServiceImpl.class);

	/**
	 * Request parameter key for the entity short name, set before entity lookups and for each
	 * event listing row.
	 */
	private static final String	ENTITY_SHORT_NAME	= "EntityshortName";

	/**
	 * Flag value that maps to true; any other value, null included, maps to false because the
	 * comparison is Y.equals(value).
	 */
	private static final String	Y					= "Y";

	/**
	 * Loads one event by its event id. The reference id is derived from the event id, then company
	 * ownership is checked, then the event id is validated, and last the transaction file is
	 * loaded and mapped. An authorization failure therefore throws GTPBusinessValidationException
	 * before any field validation runs.
	 */
	@Override
	public ImportCollectionEvent viewImportCollectionEventDetails(String tnxId,
			GTPRunData data) throws Exception {

		List<ValidationFailure> vf = new ArrayList<>();
		// The caller supplies only the event id, and the owning reference is derived from it. A
		// blank result is reported below as an invalid event id.
		String referenceId = Utils.getRefIdfromTnxId(tnxId, "IC");

		// Ownership is checked against the caller's company id for product IC. A false result
		// stops the call with "unauthorized" before the file is loaded.
		if (!Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()), "IC", referenceId, null)){
			throw new GTPBusinessValidationException("unauthorized");
		}

		// Only a non-empty event id that yields no reference is reported. An empty tnxId passes
		// this check.
		if(StringUtils.isNotEmpty(tnxId) && StringUtils.isBlank(referenceId)){
			OpenAPIUtil.addFailureDetails("INVALID_EVENT_ID", "eventId", tnxId, vf, null);
		}
		// Failures are collected into a list so the exception carries every field error; this path
		// can add at most one.
		if (!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);
		}

		// The factory builds the IC transaction file, and it is then filled from both ids. Several
		// helpers later cast it to ImportCollectionFile.
		TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile("IC");
		tnxFile.retrieveFileFromTnx(referenceId, tnxId);

		return updateICTnxDetails(tnxFile,data);
	}

	/**
	 * Builds the event response. Every section reads the same transaction file, and the general
	 * details take the reference id stored in that file. Event details, bank message and
	 * transaction amount appear only in this response. The outstanding amount appears only in the
	 * master response.
	 */
	private ImportCollectionEvent updateICTnxDetails(
			TransactionProductFile tnxFile,GTPRunData data) throws Exception {

		ImportCollectionEvent icEventDetails = new ImportCollectionEvent();
		icEventDetails.setEventDetails(constructEventDetails(tnxFile));
		icEventDetails.setBankMessage(constructBankMessage(tnxFile));
		icEventDetails.setGeneralDetails(constructGeneralDetails(tnxFile,tnxFile.getRef_id().getStringValue()));
		icEventDetails.setTenor(constructTenor(tnxFile));
		icEventDetails.setDrawee(constructDrawee(data,tnxFile));
		icEventDetails.setDrawer(constructDrawer(tnxFile));
		icEventDetails.setAmount(setTnxAmount(tnxFile));
		icEventDetails.setLicenses(constructLicenses(tnxFile));
		icEventDetails.setBanks(constructBanks(tnxFile));
		icEventDetails.setGoodsDescription(setGoodsDescription(tnxFile));
		icEventDetails.setShipment(constructShipment(tnxFile));
		icEventDetails.setInstruction(constructInstruction(tnxFile));
		icEventDetails.setDocuments(constructDocuments(tnxFile));
		icEventDetails.setBankCharges(constructBankCharges(tnxFile));

		return icEventDetails;
	}
	
	/**
	 * Pairs the file currency with tnx_amt. constructCollectionAmount uses amt instead, so an
	 * event carries both the event amount and the collection amount. Its only caller passes the
	 * event file, so the cast succeeds.
	 */
	private Amount setTnxAmount(TransactionProductFile file) {
		ImportCollectionFile icFile = (ImportCollectionFile)file;
		Amount tnxAmt = new Amount();
		tnxAmt.setCurrency(icFile.getCur_code().getStringValue());
		tnxAmt.setAmount(icFile.getTnx_amt().getStringValue());
		return tnxAmt;
	}

	/**
	 * Builds the event header. The event id, bank reference and company name are copied as stored.
	 * Status and sub-status are decoded through separate lookup keys, and each is set only when
	 * its code is non-blank, so a blank code leaves the field null rather than empty.
	 */
	private EventDetails constructEventDetails(TransactionProductFile file) {
		ImportCollectionFile icFile = (ImportCollectionFile)file;

		EventDetails eventDetails = new EventDetails();
		eventDetails.setCompanyName(icFile.getCompany_name().getStringValue());
		// The release timestamp is read from the import collection element and converted from its
		// ISO string form.
		eventDetails.setReleaseDateAndTime(
				ConvertTools.stringIsoFullTimeToTimeStamp(
						icFile.getImportCollection().getBo_release_dttm().getValue()));
		eventDetails.setEventId(icFile.getTnx_id().getStringValue());
		
		// The stored product code only decides whether the field is set. The label is always
		// decoded from the fixed key "IC", whatever the stored value is.
		if(StringUtils.isNotBlank(icFile.getProduct_code().getStringValue())) {
			eventDetails.setProductCode(OpenAPIUtil.addHyphen(Localization.getDecode("en","N001","IC")));
		}
		// The decoded label goes through addHyphen and then removeWhiteSpace. The status and
		// sub-status labels both take this path.
		if(StringUtils.isNotBlank(icFile.getTnx_stat_code().getStringValue())) {
			eventDetails.setStatus(OpenAPIUtil.removeWhiteSpace
					(OpenAPIUtil.addHyphen(Localization.getDecode
							("en","N004",icFile.getTnx_stat_code().getStringValue()))));
		}
		if(StringUtils.isNotBlank(icFile.getSub_tnx_stat_code().getStringValue())) {
			eventDetails.setSubStatus(OpenAPIUtil.removeWhiteSpace
					(OpenAPIUtil.addHyphen(Localization.getDecode
							("en","N015",icFile.getSub_tnx_stat_code().getStringValue()))));
		}
		eventDetails.setBankReference(icFile.getBo_ref_id().getStringValue());
		// The application date is rendered as yyyy-MM-dd with the "en" locale. The master general
		// details use the same format.
		eventDetails.setApplicationDate(ConvertTools.timestampToPatternString(icFile.getAppl_date().getValue(),"en","yyyy-MM-dd"));
		// The collection amount is shared with the master view and comes from amt, not tnx_amt.
		eventDetails.setCollectionAmount(constructCollectionAmount(file));

		return eventDetails;
	}

	/**
	 * Builds the bank's message for the event. The release time and bank reference repeat the
	 * event header values, and the comments come from the bo_comment narrative text.
	 */
	private BankMessage constructBankMessage(TransactionProductFile file) {
		ImportCollectionFile icFile = (ImportCollectionFile)file;
		BankMessage bankMessage = new BankMessage();
		bankMessage.setReleaseDateAndTime(
				ConvertTools.stringIsoFullTimeToTimeStamp(
						icFile.getImportCollection().getBo_release_dttm().getValue()));
		bankMessage.setBankReference(icFile.getBo_ref_id().getStringValue());
		bankMessage.setComments(icFile.getBo_comment().getText().getValue());
		// The action-required label is set only for a non-blank code; otherwise the field stays
		// null.
		if(StringUtils.isNotBlank(icFile.getActionRequired().getStringValue())) {
			bankMessage.setActionRequired(OpenAPIUtil.removeWhiteSpace(OpenAPIUtil.addHyphen(Localization.getDecode("en","N042",icFile.getActionRequired().getStringValue()))));
		}

		return bankMessage;
	}

	/**
	 * This API returns the Details of IC Event Transactions
	 */
	@Override
	public ImportCollectionEventList viewImportCollectionEventTransactions(
			Integer limit, Integer offset,GTPRunData data) throws GTPException {

		// Event listing flow: mark the channel, collect the parameter failures, run the list
		// definition with page set to the offset, read the total, default the limit, add the limit
		// and offset failures, and throw if there are any. Then map each row. Validation failures
		// are raised only after the list has run, because the limit check needs the total row
		// count.
		data.getParameters().add("channel", "openAPI");
		// The channel parameter is added first, so the validator sees it. The failures returned
		// here are held until the limit and offset checks have been added.
		List<ValidationFailure> validateFields = validationUtils.validateInputParams(data);

		ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_TRANSACTION_LISTING));
		// The page size is one more than the limit: limit 5 gives 6 rows per page. With no limit
		// the page size keeps the value set when the definition was loaded.
		if(limit!=null)
			list.pageSize=limit+1;
		// The offset is passed as the page parameter. It must be in the parameters before execute,
		// which receives data.
		data.getParameters().add(PAGE, offset);
		// The cast below expects a JSONObject, which the JSON viewer type is set for. A huge mode
		// setting of false is applied before execution.
		list.setViewerType("JSON");
		list.setHugeMode(false);

		Object result = list.execute(data);
		JSONObject json = (JSONObject) result;
		int totalCount = json.getInt(ROWS_COUNT);
		// The default of 10 is applied after the list has run. It affects validation and Meta but
		// not the page size already chosen.
		if(null == limit){ limit = 10; }
		// The maximum limit comes from a resource string parsed with Integer.valueOf, so a
		// non-numeric setting throws NumberFormatException here.
		validateFields.addAll(OpenAPIUtil.validateLimitAndOffset(limit,offset,totalCount,Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));
		if(!validateFields.isEmpty()){
			LOG.error("Input parameters validation failure");
			throw new ValidationsFieldsException(validateFields);
		}

		ImportCollectionEventList icTnxList = new ImportCollectionEventList();
		try {
			// Everything inside the try, including a missing column or a conversion error, is
			// logged and rethrown as an IllegalStateException that keeps the cause.
			JSONArray array = json.getJSONArray("items");
			List<ImportCollectionEventInquiry> icList = new ArrayList<>();
			for(int i=0; i<array.length(); i++) {
				JSONObject obj = (JSONObject) array.get(i);

				// The row amount uses cur_code with tnx_amt, matching the detail view's
				// transaction amount.
				Amount collectionAmount = new Amount();
				collectionAmount.setCurrency(obj.getString("cur_code"));
				collectionAmount.setAmount(obj.getString("tnx_amt"));

				// Each row's entity short name is placed in the parameters and the response is
				// attached. No entity lookup runs in this listing, and no entity name is set on
				// the items.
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
				// Both dates are converted from the list's internal format with the flag true; the
				// master listing converts its creation date the same way.
				individualIcTnxObject.setCreationDate(OpenAPIUtil.convertInternalDateFormatToAPI(obj.getString("appl_date"),true));
				// Status and sub-status are the raw codes from prod_stat_code and tnx_stat_code,
				// not decoded labels as in the detail view.
				individualIcTnxObject.setStatus(obj.getString("prod_stat_code"));
				individualIcTnxObject.setSubStatus(obj.getString("tnx_stat_code"));
				individualIcTnxObject.setReleaseDate(OpenAPIUtil.convertInternalDateFormatToAPI(obj.getString("release_dttm"),true));

				icList.add(individualIcTnxObject);
			}

			// The item count is the total across all pages, not the number of rows in this page.
			// The page count is derived from that total and the limit.
			Meta meta = new Meta()
					.itemCount(totalCount)
					.limit(limit)
					.pageCount(OpenAPIUtil.getPageCount(totalCount,limit));

			icTnxList.setItems(icList);
			icTnxList.setMeta(meta);
			// The parameters are cleared only on success. If an exception is thrown, the added
			// channel, page and entity values stay in data.
			data.getParameters().clear();

		} catch (Exception e) {
			// Any mapping failure is logged with its stack trace before being wrapped, so the
			// caller sees only the IllegalStateException.
			LOG.error("Error occured in viewImportCollectionEventTransactions method ", e);
			throw new IllegalStateException("Error occured in viewImportCollectionEventTransactions method", e);
		}
		return icTnxList;
	}

	/**
	 * This API returns the Details of IC Master Details
	 */
	@Override
	public ImportCollectionMaster viewImportCollectionMasterDetails(
			String refId,GTPRunData data) throws Exception{

		// Ownership is checked before existence, so an unknown reference owned by nobody fails as
		// unauthorized rather than as an invalid reference.
		if (!Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()), "IC", refId,
				null)){
			throw new GTPBusinessValidationException("unauthorized");
		}
		List<ValidationFailure> vf = new ArrayList<>();

		// The reference is checked against the "master" records only when it is non-blank. A blank
		// refId skips this check and goes straight to loading.
		if(StringUtils.isNotBlank(refId) && !Utils.checkReferenceIdExists(refId,"master")){
			OpenAPIUtil.addFailureDetails("INVALID_REFERENCE_ID", "id", refId, vf, null);
		}

		if (!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);
		}

		// The master file is created directly rather than through the factory and is filled from
		// the existing reference.
		MasterImportCollectionFile masterICFile = new MasterImportCollectionFile();
		masterICFile.retrieveFileFromExisting(refId);

		return masterICdetails(masterICFile, refId, data);

	}

	/**
	 * Builds the master response from the same helpers as the event view, plus the outstanding
	 * amount. It omits event details, bank message and transaction amount. The general details use
	 * the refId argument rather than a value read from the file.
	 */
	private ImportCollectionMaster masterICdetails(
			MasterImportCollectionFile masterFile,String refId,GTPRunData data) throws Exception {

		ImportCollectionMaster masterDetails = new ImportCollectionMaster();
		masterDetails.setGeneralDetails(constructGeneralDetails(masterFile,refId));
		masterDetails.setTenor(constructTenor(masterFile));
		masterDetails.setDrawee(constructDrawee(data,masterFile));
		masterDetails.setDrawer(constructDrawer(masterFile));
		masterDetails.setCollectionAmount(constructCollectionAmount(masterFile));
		masterDetails.setOutstandingAmount(constructOutstandingAmount(masterFile));
		masterDetails.setLicenses(constructLicenses(masterFile));
		masterDetails.setBanks(constructBanks(masterFile));
		masterDetails.setGoodsDescription(setGoodsDescription(masterFile));
		masterDetails.setShipment(constructShipment(masterFile));
		masterDetails.setInstruction(constructInstruction(masterFile));
		masterDetails.setDocuments(constructDocuments(masterFile));
		masterDetails.setBankCharges(constructBankCharges(masterFile));

		return masterDetails;
	}

	/**
	 * Both branches fill the same four fields from their file type. The id is taken from the refId
	 * argument, and the status is decoded from prod_stat_code through the same lookup key in both
	 * views. Any other file type yields an empty object.
	 */
	private GeneralDetailsMaster constructGeneralDetails(ProductFile productFile,String refId) {
		GeneralDetailsMaster genDetailsMaster = new GeneralDetailsMaster();

		if (productFile instanceof MasterImportCollectionFile) {
			MasterImportCollectionFile masterICFile =(MasterImportCollectionFile) productFile;
			genDetailsMaster.setBankReference(masterICFile.getBo_ref_id().getStringValue());
			genDetailsMaster.setCreationDate(ConvertTools.timestampToPatternString(masterICFile.getAppl_date().getValue(),"en","yyyy-MM-dd"));
			genDetailsMaster.setId(refId);
			genDetailsMaster.setStatus(OpenAPIUtil.removeWhiteSpace(OpenAPIUtil.addHyphen(Localization.getDecode("en","N005",masterICFile.getProd_stat_code().getStringValue()))));
		} else if (productFile instanceof ImportCollectionFile) {
			ImportCollectionFile icFile = (ImportCollectionFile)productFile;
			genDetailsMaster.setBankReference(icFile.getBo_ref_id().getStringValue());
			genDetailsMaster.setCreationDate(ConvertTools.timestampToPatternString(icFile.getAppl_date().getValue(),"en","yyyy-MM-dd"));
			genDetailsMaster.setId(refId);
			genDetailsMaster.setStatus(OpenAPIUtil.removeWhiteSpace(OpenAPIUtil.addHyphen(Localization.getDecode("en","N005",icFile.getProd_stat_code().getStringValue()))));
		}
		return genDetailsMaster;
	}

	/**
	 * Maps tenor data from the master element or the import collection element; the two branches
	 * read the same fields. The type comes from setTenorType, and the payment type comes from a
	 * decode of the same tenor type code, upper-cased and hyphenated. The period is parsed as an
	 * int ("30" gives 30); a non-numeric value throws NumberFormatException out of the detail
	 * view.
	 */
	private Tenor constructTenor(ProductFile productFile) {
		Tenor tenor = new Tenor();

		if (productFile instanceof MasterImportCollectionFile) {
			MasterImportCollectionFile masterICFile =(MasterImportCollectionFile) productFile;
			if(StringUtils.isNotBlank(masterICFile.getMasterImportCollection().getTenor_type().getStringValue())) {
				tenor.setType(setTenorType(masterICFile.getMasterImportCollection().getTenor_type().getStringValue()));
				// The mapping is recomputed here. Code "07" maps to OTHER, so tenor_desc is copied
				// as the other tenor type; "01" maps to SIGHT and leaves that field unset.
				if(Tenor.TypeEnum.OTHER.equals(setTenorType(masterICFile.getMasterImportCollection().getTenor_type().getStringValue()))) {
					tenor.setOtherTenorType(masterICFile.getMasterImportCollection().getTenor_desc().getStringValue());
				}
				tenor.setPaymentType(Tenor.PaymentTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","C054",masterICFile.getMasterImportCollection().getTenor_type().getStringValue()).toUpperCase())));
			}
			// The maturity date is converted even when blank, while the base date below is
			// converted only when non-blank.
			tenor.setMaturityDate(ConvertTools.timestampToPatternString(masterICFile.getMasterImportCollection().getTenor_maturity_date().getValue(),"en","yyyy-MM-dd"));
			if(StringUtils.isNotBlank(masterICFile.getMasterImportCollection().getTenor_days().getStringValue())) {
				tenor.setPeriod(Integer.parseInt(masterICFile.getMasterImportCollection().getTenor_days().getStringValue()));
			}
			// Frequency, from-after and start are each set only when their code is non-blank;
			// otherwise they stay null.
			if(StringUtils.isNotBlank(masterICFile.getMasterImportCollection().getTenor_period().getStringValue())) {
				tenor.setFrequency(setTenorFrequency(masterICFile.getMasterImportCollection().getTenor_period().getStringValue()));
			}
			if(StringUtils.isNotBlank(masterICFile.getMasterImportCollection().getTenor_from_after().getStringValue())) {
				tenor.setFromAfter(setFromAfter(masterICFile.getMasterImportCollection().getTenor_from_after().getStringValue()));
			}
			if(StringUtils.isNotBlank(masterICFile.getMasterImportCollection().getTenor_days_type().getStringValue())) {
				tenor.setStart(Tenor.StartEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","C053",masterICFile.getMasterImportCollection().getTenor_days_type().getStringValue()).toUpperCase())));
			}
			tenor.setNarrative(masterICFile.getMasterImportCollection().getTenor_type_details().getStringValue());
			// The base date is guarded because it is optional. Without the guard, a blank value
			// would be passed to the converter.
			if(StringUtils.isNotBlank(masterICFile.getMasterImportCollection().getTenor_base_date().getStringValue()))
				tenor.setBaseDate(ConvertTools.timestampToPatternString(masterICFile.getMasterImportCollection().getTenor_base_date().getValue(),"en","yyyy-MM-dd"));
		} else if (productFile instanceof ImportCollectionFile) {
			ImportCollectionFile icFile = (ImportCollectionFile)productFile;
			// Same rules as the master branch, applied to the event file's import collection
			// element.
			if(StringUtils.isNotBlank(icFile.getImportCollection().getTenor_type().getStringValue())) {
				tenor.setType(setTenorType(icFile.getImportCollection().getTenor_type().getStringValue()));
				if(Tenor.TypeEnum.OTHER.equals(setTenorType(icFile.getImportCollection().getTenor_type().getStringValue()))) {
					tenor.setOtherTenorType(icFile.getImportCollection().getTenor_desc().getStringValue());
				}
				tenor.setPaymentType(Tenor.PaymentTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","C054",icFile.getImportCollection().getTenor_type().getStringValue()).toUpperCase())));
			}
			tenor.setMaturityDate(ConvertTools.timestampToPatternString(icFile.getImportCollection().getTenor_maturity_date().getValue(),"en","yyyy-MM-dd"));
			if(StringUtils.isNotBlank(icFile.getImportCollection().getTenor_days().getStringValue())) {
				tenor.setPeriod(Integer.parseInt(icFile.getImportCollection().getTenor_days().getStringValue()));
			}
			if(StringUtils.isNotBlank(icFile.getImportCollection().getTenor_period().getStringValue())) {
				tenor.setFrequency(setTenorFrequency(icFile.getImportCollection().getTenor_period().getStringValue()));
			}
			if(StringUtils.isNotBlank(icFile.getImportCollection().getTenor_from_after().getStringValue())) {
				tenor.setFromAfter(setFromAfter(icFile.getImportCollection().getTenor_from_after().getStringValue()));
			}
			if(StringUtils.isNotBlank(icFile.getImportCollection().getTenor_days_type().getStringValue())) {
				tenor.setStart(Tenor.StartEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","C053",icFile.getImportCollection().getTenor_days_type().getStringValue()).toUpperCase())));
			}
			tenor.setNarrative(icFile.getImportCollection().getTenor_type_details().getStringValue());
			if(StringUtils.isNotBlank(icFile.getImportCollection().getTenor_base_date().getStringValue()))
				tenor.setBaseDate(ConvertTools.timestampToPatternString(icFile.getImportCollection().getTenor_base_date().getValue(),"en","yyyy-MM-dd"));
		}

		return tenor;
	}

	/**
	 * Exact string match on the tenor type code: "01" is SIGHT, "02" is documents against
	 * acceptance, "03" is pour aval, and every other code is OTHER. A null code would throw
	 * NullPointerException in the switch, which is why callers check for blank first.
	 */
	private Tenor.TypeEnum setTenorType(String tenorTypeCode) {
		switch(tenorTypeCode){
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
	 * Any period code other than D, W or M, including a lowercase "d", maps to YEAR.
	 */
	private Tenor.FrequencyEnum setTenorFrequency(String tenorPeriodCode) {
		switch(tenorPeriodCode){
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
	 * "F" maps to from including the start date and "A" to after. Every other code maps to from
	 * excluding the start date.
	 */
	private Tenor.FromAfterEnum setFromAfter(String tenorFromAfter) {
		switch(tenorFromAfter) {
		case "F":
			return Tenor.FromAfterEnum.FROM_INCLUDE_START_DATE;
		case "A":
			return Tenor.FromAfterEnum.AFTER;
		default:
			return Tenor.FromAfterEnum.FROM_EXCLUDE_START_DATE;
		}
	}

	/**
	 * Builds the drawee with the entity's display name. The short name comes from the master
	 * element for a master file and from the file's own entity field for an event file. It is
	 * placed in the request parameters before the lookup and is not removed afterwards. The run
	 * data is cast to GTPRunData to attach the response, so another RunData type would throw
	 * ClassCastException.
	 */
	private Drawee constructDrawee(RunData data,ProductFile productFile) throws Exception {
		Drawee drawee = new Drawee();
		GTPUser user=(GTPUser) data.getUser();
		if (productFile instanceof MasterImportCollectionFile) {
			MasterImportCollectionFile masterICFile =(MasterImportCollectionFile) productFile;
			drawee.setEntityShortName(masterICFile.getMasterImportCollection().getEntity().getStringValue());

			data.getParameters().add(ENTITY_SHORT_NAME,masterICFile.getMasterImportCollection().getEntity().getStringValue());
			((GTPRunData)data).setResponse(response);
			// Entity lookup for the caller's company with the arguments 1 and 0. Only the first
			// returned item is used.
			Entities entities = entityService.getEntityList(data,1,0,user.getCompanyId());
			String entityName = "";
			// An empty result leaves the entity name as an empty string rather than null.
			if(!entities.getItems().isEmpty()){
				entityName = ((Entity) entities.getItems().get(0)).getName();
			}
			drawee.setEntityName(entityName);

			drawee.setName(masterICFile.getMasterImportCollection().getDrawee_name().getStringValue());
			drawee.setShortName(masterICFile.getMasterImportCollection().getDrawee_abbv_name().getStringValue());

			// The third address line is taken from the drawee's dom field, not from a third
			// address line field.
			Address address=setAddress
					(masterICFile.getMasterImportCollection().getDrawee_address_line_1().getStringValue(),
					 masterICFile.getMasterImportCollection().getDrawee_address_line_2().getStringValue(),
					 masterICFile.getMasterImportCollection().getDrawee_dom().getStringValue(),
					 masterICFile.getMasterImportCollection().getDrawee_address_line_4().getStringValue());
			drawee.setAddress(address);
		} else if (productFile instanceof ImportCollectionFile) {
			ImportCollectionFile icFile = (ImportCollectionFile)productFile;
			drawee.setEntityShortName(icFile.getEntity().getStringValue());

			// The event branch uses the top-level entity field of the file, while the drawee
			// fields come from the import collection element.
			data.getParameters().add(ENTITY_SHORT_NAME,icFile.getEntity().getStringValue());
			((GTPRunData)data).setResponse(response);
			Entities entities = entityService.getEntityList(data,1,0,user.getCompanyId());
			String entityName = "";
			if(!entities.getItems().isEmpty()){
				entityName = ((Entity) entities.getItems().get(0)).getName();
			}
			drawee.setEntityName(entityName);

			drawee.setName(icFile.getImportCollection().getDrawee_name().getStringValue());
			drawee.setShortName(icFile.getImportCollection().getDrawee_abbv_name().getStringValue());

			Address address=setAddress
					(icFile.getImportCollection().getDrawee_address_line_1().getStringValue(),
					 icFile.getImportCollection().getDrawee_address_line_2().getStringValue(),
					 icFile.getImportCollection().getDrawee_dom().getStringValue(),
					 icFile.getImportCollection().getDrawee_address_line_4().getStringValue());
			drawee.setAddress(address);
		}

		return drawee;
	}

	/**
	 * Builds an address whose four lines are each HTML-encoded through SecurityUtils. Drawee,
	 * drawer and bank addresses all go through this method, and each caller passes its dom field
	 * as the third line.
	 */
	public Address setAddress(String addressLine1,
			String addressLine2,String addressLine3,String addressLine4) {
		Address address = new Address();
		address.setLine1(SecurityUtils.encodeHTML(addressLine1));
		address.setLine2(SecurityUtils.encodeHTML(addressLine2));
		address.setLine3(SecurityUtils.encodeHTML(addressLine3));
		address.setLine4(SecurityUtils.encodeHTML(addressLine4));

		return address;
	}

	/**
	 * Maps the drawer from the master or event element. Name, short name, country and reference
	 * are copied as stored, and only the address lines are encoded. No entity lookup is done, so
	 * the request parameters are not touched.
	 */
	private Drawer constructDrawer(ProductFile productFile) {
		Drawer drawer = new Drawer();

		if (productFile instanceof MasterImportCollectionFile) {
			MasterImportCollectionFile masterICFile =(MasterImportCollectionFile) productFile;
			drawer.setShortName(masterICFile.getMasterImportCollection().getDrawer_abbv_name().getStringValue());
			drawer.setName(masterICFile.getMasterImportCollection().getDrawer_name().getStringValue());

			Address address=setAddress
					(masterICFile.getMasterImportCollection().getDrawer_address_line_1().getStringValue(),
					 masterICFile.getMasterImportCollection().getDrawer_address_line_2().getStringValue(),
					 masterICFile.getMasterImportCollection().getDrawer_dom().getStringValue(),
					 masterICFile.getMasterImportCollection().getDrawer_address_line_4().getStringValue());
			drawer.setAddress(address);

			drawer.setCountry(masterICFile.getMasterImportCollection().getDrawer_country().getStringValue());
			drawer.setReference(masterICFile.getMasterImportCollection().getDrawer_reference().getStringValue());
		} else if (productFile instanceof ImportCollectionFile) {
			ImportCollectionFile icFile = (ImportCollectionFile)productFile;
			drawer.setShortName(icFile.getImportCollection().getDrawer_abbv_name().getStringValue());
			drawer.setName(icFile.getImportCollection().getDrawer_name().getStringValue());

			Address address=setAddress
					(icFile.getImportCollection().getDrawer_address_line_1().getStringValue(),
					 icFile.getImportCollection().getDrawer_address_line_2().getStringValue(),
					 icFile.getImportCollection().getDrawer_dom().getStringValue(),
					 icFile.getImportCollection().getDrawer_address_line_4().getStringValue());
			drawer.setAddress(address);

			drawer.setCountry(icFile.getImportCollection().getDrawer_country().getStringValue());
			drawer.setReference(icFile.getImportCollection().getDrawer_reference().getStringValue());
		}

		return drawer;
	}

	/**
	 * Two separate checks rather than else-if. An event file gets cur_code with amt, not the
	 * tnx_amt used for the event amount.
	 */
	private Amount constructCollectionAmount(ProductFile productFile) {
		Amount collAmount = new Amount();

		if (productFile instanceof MasterImportCollectionFile) {
			MasterImportCollectionFile masterICFile =(MasterImportCollectionFile) productFile;
			collAmount.setCurrency(masterICFile.getCur_code().getStringValue());
			collAmount.setAmount(masterICFile.getAmt().getStringValue());
		}
		if (productFile instanceof ImportCollectionFile) {
			ImportCollectionFile icFile = (ImportCollectionFile)productFile;
			collAmount.setCurrency(icFile.getCur_code().getStringValue());
			collAmount.setAmount(icFile.getAmt().getStringValue());
		}

		return collAmount;
	}

	/**
	 * Filled only for a master file. The currency is taken from the master element's cur_code
	 * rather than from the file. Any other file gives an Amount with nothing set; its only caller
	 * passes a master file.
	 */
	private Amount constructOutstandingAmount(ProductFile productFile) {
		Amount outstandingAmount = new Amount();

		if (productFile instanceof MasterImportCollectionFile) {
			MasterImportCollectionFile masterICFile =(MasterImportCollectionFile) productFile;
			outstandingAmount.setCurrency(masterICFile.getMasterImportCollection().getCur_code().getStringValue());
			outstandingAmount.setAmount(masterICFile.getMasterImportCollection().getOutstanding_amt().getStringValue());
		}

		return outstandingAmount;
	}

	/**
	 * Adds one License per linked license, copying the reference id and allocated amount as
	 * strings. A file with no links gives an empty Licenses, and so does a file of any other type.
	 */
	private Licenses constructLicenses(ProductFile productFile) {
		Licenses licenses = new Licenses();
		ArrayList<License> licenseList = new ArrayList<>();

		if (productFile instanceof MasterImportCollectionFile) {
			MasterImportCollectionFile masterICFile =(MasterImportCollectionFile) productFile;
			List<MasterProductLicenseLink> listOfLicenses = masterICFile.getListOfLicenses();
			for (MasterProductLicenseLink linkedLicense : listOfLicenses) {
				License license = new License();
				license.setLicenseId(linkedLicense.getLs_ref_id().getStringValue());
				license.setAllocatedAmount(linkedLicense.getLs_allocated_amt().getStringValue());
				licenseList.add(license);
			}
			licenses.addAll(licenseList);
			return licenses;

		} else if (productFile instanceof ImportCollectionFile) {
			ImportCollectionFile icFile = (ImportCollectionFile)productFile;
			List<ProductLicenseLink> listOfLicenses = icFile.getListOfLicenses();
			for (ProductLicenseLink linkedLicense : listOfLicenses) {
				License license = new License();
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
	 * Maps both the remitting and the collecting bank through setBankDetails. The element type
	 * decides which branch there reads the fields.
	 */
	private Banks constructBanks(ProductFile productFile) {
		Banks banks = new Banks();

		if (productFile instanceof MasterImportCollectionFile) {
			MasterImportCollectionFile masterICFile =(MasterImportCollectionFile) productFile;
			banks.setRemittingBank(setBankDetails(masterICFile.getRemitting_bank()));
			banks.setCollectingBank(setBankDetails(masterICFile.getCollecting_bank()));
		} else if (productFile instanceof ImportCollectionFile) {
			ImportCollectionFile icFile = (ImportCollectionFile)productFile;
			banks.setRemittingBank(setBankDetails(icFile.getRemitting_bank()));
			banks.setCollectingBank(setBankDetails(icFile.getCollecting_bank()));
		}
		return banks;
	}

	/**
	 * Dispatches on the element's runtime type. The product Bank is written fully qualified
	 * because its simple name clashes with the API model Bank. Any other element type gives an
	 * empty Bank.
	 */
	private Bank setBankDetails(ElementProduct elementProduct) {
		Bank bank = new Bank();
		if (elementProduct instanceof MasterBank) {
			MasterBank masterBank = (MasterBank)elementProduct;
			bank.setShortName(masterBank.getAbbv_name().getStringValue());
			bank.setName(masterBank.getName().getStringValue());
			bank.setBicCode(masterBank.getIso_code().getStringValue());

			Address address=setAddress
					(masterBank.getAddress_line_1().getStringValue(),
					 masterBank.getAddress_line_2().getStringValue(),
					 masterBank.getDom().getStringValue(),
					 masterBank.getAddress_line_4().getStringValue());
			bank.setAddress(address);	
		} else if (elementProduct instanceof com.oblatro.portal.product.common.Bank) {
			com.oblatro.portal.product.common.Bank tnxBank = (com.oblatro.portal.product.common.Bank)elementProduct;
			bank.setShortName(tnxBank.getAbbv_name().getStringValue());
			bank.setName(tnxBank.getName().getStringValue());
			bank.setBicCode(tnxBank.getIso_code().getStringValue());

			Address address=setAddress
					(tnxBank.getAddress_line_1().getStringValue(),
					 tnxBank.getAddress_line_2().getStringValue(),
					 tnxBank.getDom().getStringValue(),
					 tnxBank.getAddress_line_4().getStringValue());
			bank.setAddress(address);	
		}
		return bank;
	}

	/**
	 * Copies bill of lading, shipping details, route and incoterms as stored from the master or
	 * event element. No decoding or encoding is applied.
	 */
	private Shipment constructShipment(ProductFile productFile) {
		Shipment shipment = new Shipment();
		if (productFile instanceof MasterImportCollectionFile) {
			MasterImportCollectionFile masterICFile =(MasterImportCollectionFile) productFile;
			shipment.setBillOfLading(masterICFile.getMasterImportCollection().getBol_number().getStringValue());
			shipment.setShippingDetails(masterICFile.getMasterImportCollection().getShipping_by().getStringValue());
			shipment.setFrom(masterICFile.getMasterImportCollection().getShip_from().getStringValue());
			shipment.setTo(masterICFile.getMasterImportCollection().getShip_to().getStringValue());
			shipment.setIncoTerms(masterICFile.getMasterImportCollection().getInco_term().getStringValue());
			shipment.setIncoPlace(masterICFile.getMasterImportCollection().getInco_place().getStringValue());
		} else if (productFile instanceof ImportCollectionFile) {
			ImportCollectionFile icFile = (ImportCollectionFile)productFile;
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
	 * Returns the goods narrative text. It stays an empty string only when the file is of neither
	 * type.
	 */
	private String setGoodsDescription(ProductFile productFile) {
		String goodsDesc="";
		if (productFile instanceof MasterImportCollectionFile) {
			MasterImportCollectionFile masterICFile =(MasterImportCollectionFile) productFile;
			goodsDesc=masterICFile.getNarrative_description_goods().getText().getValue();
		} else if (productFile instanceof ImportCollectionFile) {
			ImportCollectionFile icFile = (ImportCollectionFile)productFile;
			goodsDesc=icFile.getNarrative_description_goods().getText().getValue();
		}

		return goodsDesc;
	}

	/**
	 * Send-mode codes are decoded through one lookup key and charge-bearer codes through another.
	 * Each is upper-cased, hyphenated and passed to the model enum, and set only when non-blank.
	 * Flags become true only for "Y": "N", blank or null give false.
	 */
	private Instruction constructInstruction(ProductFile productFile) {
		Instruction instruction = new Instruction();
		if (productFile instanceof MasterImportCollectionFile) {
			MasterImportCollectionFile masterICFile =(MasterImportCollectionFile) productFile;
			if(StringUtils.isNotBlank(masterICFile.getMasterImportCollection().getPaymt_adv_send_mode().getStringValue())) {
				instruction.setAdvicePaymentBy(Instruction.AdvicePaymentByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N018",masterICFile.getMasterImportCollection().getPaymt_adv_send_mode().getStringValue()).toUpperCase())));
			}
			if(StringUtils.isNotBlank(masterICFile.getMasterImportCollection().getAccpt_adv_send_mode().getStringValue())) {
				instruction.setAdviceAcceptanceBy(Instruction.AdviceAcceptanceByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N018",masterICFile.getMasterImportCollection().getAccpt_adv_send_mode().getStringValue()).toUpperCase())));
			}
			if(StringUtils.isNotBlank(masterICFile.getMasterImportCollection().getOpen_chrg_brn_by_code().getStringValue())) {
				instruction.setOpeningCharges(Instruction.OpeningChargesEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N017",masterICFile.getMasterImportCollection().getOpen_chrg_brn_by_code().getStringValue()).toUpperCase())));
			}
			if(StringUtils.isNotBlank(masterICFile.getMasterImportCollection().getCorr_chrg_brn_by_code().getStringValue())) {
				instruction.setOverseasChargesPayableBy(Instruction.OverseasChargesPayableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N017",masterICFile.getMasterImportCollection().getCorr_chrg_brn_by_code().getStringValue()).toUpperCase())));
			}
			instruction.setWaiveIfRefused(Y.equals(masterICFile.getMasterImportCollection().getWaive_chrg_flag().getStringValue()));
			instruction.setProtestNonPayment(Y.equals(masterICFile.getMasterImportCollection().getProtest_non_paymt().getStringValue()));
			instruction.setProtestNonAcceptance(Y.equals(masterICFile.getMasterImportCollection().getProtest_non_accpt().getStringValue()));
			if(StringUtils.isNotBlank(masterICFile.getMasterImportCollection().getProtest_adv_send_mode().getStringValue())) {
				instruction.setAdviceRefusalMode(Instruction.AdviceRefusalModeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N018",masterICFile.getMasterImportCollection().getProtest_adv_send_mode().getStringValue()).toUpperCase())));
			}
			instruction.setDeferredAcceptance(Y.equals(masterICFile.getMasterImportCollection().getAccpt_defd_flag().getStringValue()));
			instruction.setWarehouseInsure(Y.equals(masterICFile.getMasterImportCollection().getStore_goods_flag().getStringValue()));
			// Blankness is tested on the narrative text's string value, but the stored value is
			// what gets copied.
			if(StringUtils.isNotBlank(masterICFile.getNarrative_additional_instructions().getText().getStringValue())) {
				instruction.setOtherInstructions(masterICFile.getNarrative_additional_instructions().getText().getValue());
			}
		} else if (productFile instanceof ImportCollectionFile) {
			ImportCollectionFile icFile = (ImportCollectionFile)productFile;
			if(StringUtils.isNotBlank(icFile.getImportCollection().getPaymt_adv_send_mode().getStringValue())) {
				instruction.setAdvicePaymentBy(Instruction.AdvicePaymentByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N018",icFile.getImportCollection().getPaymt_adv_send_mode().getStringValue()).toUpperCase())));
			}
			if(StringUtils.isNotBlank(icFile.getImportCollection().getAccpt_adv_send_mode().getStringValue())) {
				instruction.setAdviceAcceptanceBy(Instruction.AdviceAcceptanceByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N018",icFile.getImportCollection().getAccpt_adv_send_mode().getStringValue()).toUpperCase())));
			}
			if(StringUtils.isNotBlank(icFile.getImportCollection().getOpen_chrg_brn_by_code().getStringValue())) {
				instruction.setOpeningCharges(Instruction.OpeningChargesEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N017",icFile.getImportCollection().getOpen_chrg_brn_by_code().getStringValue()).toUpperCase())));
			}
			if(StringUtils.isNotBlank(icFile.getImportCollection().getCorr_chrg_brn_by_code().getStringValue())) {
				instruction.setOverseasChargesPayableBy(Instruction.OverseasChargesPayableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N017",icFile.getImportCollection().getCorr_chrg_brn_by_code().getStringValue()).toUpperCase())));
			}
			instruction.setWaiveIfRefused(Y.equals(icFile.getImportCollection().getWaive_chrg_flag().getStringValue()));
			instruction.setProtestNonPayment(Y.equals(icFile.getImportCollection().getProtest_non_paymt().getStringValue()));
			instruction.setProtestNonAcceptance(Y.equals(icFile.getImportCollection().getProtest_non_accpt().getStringValue()));
			if(StringUtils.isNotBlank(icFile.getImportCollection().getProtest_adv_send_mode().getStringValue())) {
				instruction.setAdviceRefusalMode(Instruction.AdviceRefusalModeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N018",icFile.getImportCollection().getProtest_adv_send_mode().getStringValue()).toUpperCase())));
			}
			instruction.setDeferredAcceptance(Y.equals(icFile.getImportCollection().getAccpt_defd_flag().getStringValue()));
			instruction.setWarehouseInsure(Y.equals(icFile.getImportCollection().getStore_goods_flag().getStringValue()));
			if(StringUtils.isNotBlank(icFile.getNarrative_additional_instructions().getText().getStringValue())) {
				instruction.setOtherInstructions(icFile.getNarrative_additional_instructions().getText().getValue());
			}
		}

		return instruction;
	}

	/**
	 * Maps linked documents. A document with a blank code is skipped entirely rather than added
	 * untyped, so three linked documents with one blank code give two entries. Original and copy
	 * counts are parsed from first_mail and second_mail; a non-numeric value throws
	 * NumberFormatException.
	 */
	private Documents constructDocuments(ProductFile productFile) {
		Documents documents = new Documents();
		ArrayList<Document> documentList = new ArrayList<>();

		if (productFile instanceof MasterImportCollectionFile) {
			MasterImportCollectionFile masterICFile =(MasterImportCollectionFile) productFile;
			ArrayList<MasterDocument> listOfDocuments = masterICFile.getListOfDocuments();
			for (MasterDocument linkedDocument : listOfDocuments) {
				Document document = new Document();
				if(StringUtils.isNotBlank(linkedDocument.getCode().getStringValue())) {
					document.setType(setDocType(linkedDocument.getCode().getStringValue()));
					// Only an OTHER type copies the stored document name as the other document
					// type.
					if(Document.TypeEnum.OTHER.equals(setDocType(linkedDocument.getCode().getStringValue()))) {
						document.setOtherDocumentType(linkedDocument.getName().getStringValue());
					}
					document.setDocumentNumber(linkedDocument.getDoc_no().getStringValue());
					// The date is converted only when present. Document number and attachment id
					// are copied as stored, even when blank.
					if(StringUtils.isNotBlank(linkedDocument.getDoc_date().getStringValue())) {
						document.setDocumentDate(ConvertTools.timestampToPatternString(linkedDocument.getDoc_date().getValue(),"en","yyyy-MM-dd"));
					}
					if(StringUtils.isNotBlank(linkedDocument.getFirst_mail().getStringValue())) {
						document.setNumberOfOriginals(Integer.parseInt(linkedDocument.getFirst_mail().getStringValue()));
					}
					if(StringUtils.isNotBlank(linkedDocument.getSecond_mail().getStringValue())) {
						document.setNumberOfCopies(Integer.parseInt(linkedDocument.getSecond_mail().getStringValue()));
					}
					document.setDocId(linkedDocument.getMapped_attachment_id().getStringValue());
					documentList.add(document);
				}
			}
			documents.addAll(documentList);
			return documents;
		} else if (productFile instanceof ImportCollectionFile) {
			ImportCollectionFile icFile = (ImportCollectionFile)productFile;
			ArrayList<com.oblatro.portal.product.common.Document> listOfDocuments = icFile.getListOfDocuments();
			// Same rules as the master branch, applied to the transaction document type.
			for (com.oblatro.portal.product.common.Document linkedDocument : listOfDocuments) {
				Document document = new Document();
				if(StringUtils.isNotBlank(linkedDocument.getCode().getStringValue())) {
					document.setType(setDocType(linkedDocument.getCode().getStringValue()));
					if(Document.TypeEnum.OTHER.equals(setDocType(linkedDocument.getCode().getStringValue()))) {
						document.setOtherDocumentType(linkedDocument.getName().getStringValue());
					}
					document.setDocumentNumber(linkedDocument.getDoc_no().getStringValue());
					if(StringUtils.isNotBlank(linkedDocument.getDoc_date().getStringValue())) {
						document.setDocumentDate(ConvertTools.timestampToPatternString(linkedDocument.getDoc_date().getValue(),"en","yyyy-MM-dd"));
					}
					if(StringUtils.isNotBlank(linkedDocument.getFirst_mail().getStringValue())) {
						document.setNumberOfOriginals(Integer.parseInt(linkedDocument.getFirst_mail().getStringValue()));
					}
					if(StringUtils.isNotBlank(linkedDocument.getSecond_mail().getStringValue())) {
						document.setNumberOfCopies(Integer.parseInt(linkedDocument.getSecond_mail().getStringValue()));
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
	 * Codes "01" to "15" map to fixed document types by exact string match. Anything else, such as
	 * "16" or "1", maps to OTHER, and the caller then copies the document name.
	 */
	private Document.TypeEnum setDocType(String docCode) {
		switch(docCode){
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
	 * Maps charges from untyped lists. Each element is cast to MasterCharge or Charge, so an
	 * element of another type throws ClassCastException. The charge code and status are
	 * upper-cased before decoding through their lookup keys. The settlement date is converted
	 * without a blank check.
	 */
	private BankCharges constructBankCharges(ProductFile productFile) {
		BankCharges bankCharges = new BankCharges();
		ArrayList<BankCharge> charges = new ArrayList<>();

		if (productFile instanceof MasterImportCollectionFile) {
			MasterImportCollectionFile masterICFile =(MasterImportCollectionFile) productFile;
			ArrayList masterCharges = masterICFile.getListOfCharges();
			Iterator ite = masterCharges.iterator();
			while(ite.hasNext()) {
				MasterCharge masterCharge = (MasterCharge) ite.next();
				BankCharge bankCharge = new BankCharge();
				Amount amount = new Amount();
				amount.setCurrency(masterCharge.getCur_code().getStringValue());
				amount.setAmount(masterCharge.getAmt().getStringValue());
				bankCharge.setAmount(amount);
				if(StringUtils.isNotBlank(masterCharge.getChrg_code().getStringValue())) {
					bankCharge.setCharge(OpenAPIUtil.addHyphen(Localization.getDecode("en","N006",masterCharge.getChrg_code().getStringValue().toUpperCase())));
				}
				bankCharge.setDescription(masterCharge.getAdditional_comment().getStringValue());
				bankCharge.setSettlementDate(ConvertTools.timestampToPatternString(masterCharge.getSettlement_date().getValue(),"en","yyyy-MM-dd"));
				if(StringUtils.isNotBlank(masterCharge.getStatus().getStringValue())) {
					bankCharge.setStatus(OpenAPIUtil.addHyphen(Localization.getDecode("en","N057",masterCharge.getStatus().getStringValue().toUpperCase())));
				}
				charges.add(bankCharge);
			}
			bankCharges.addAll(charges);
			return bankCharges;

		} else if (productFile instanceof ImportCollectionFile) {
			ImportCollectionFile icFile = (ImportCollectionFile)productFile;
			ArrayList tnxCharges = icFile.getListOfCharges();
			Iterator ite = tnxCharges.iterator();
			while(ite.hasNext()) {
				Charge tnxCharge = (Charge) ite.next();
				BankCharge bankCharge = new BankCharge();
				Amount amount = new Amount();
				amount.setCurrency(tnxCharge.getCur_code().getStringValue());
				amount.setAmount(tnxCharge.getAmt().getStringValue());
				bankCharge.setAmount(amount);
				if(StringUtils.isNotBlank(tnxCharge.getChrg_code().getStringValue())) {
					bankCharge.setCharge(OpenAPIUtil.addHyphen(Localization.getDecode("en","N006",tnxCharge.getChrg_code().getStringValue().toUpperCase())));
				}
				bankCharge.setDescription(tnxCharge.getAdditional_comment().getStringValue());
				bankCharge.setSettlementDate(ConvertTools.timestampToPatternString(tnxCharge.getSettlement_date().getValue(),"en","yyyy-MM-dd"));
				if(StringUtils.isNotBlank(tnxCharge.getStatus().getStringValue())) {
					bankCharge.setStatus(OpenAPIUtil.addHyphen(Localization.getDecode("en","N057",tnxCharge.getStatus().getStringValue().toUpperCase())));
				}
				charges.add(bankCharge);
			}
			bankCharges.addAll(charges);
			return bankCharges;
		}

		return bankCharges;
	}

	/**
	 * This API returns the Details of IC Master Transactions 
	 */
	@Override
	public ImportCollectionMasterList viewImportCollectionMasterTransactions(
			Integer limit, Integer offset,GTPRunData data) throws GTPException {

		// Master listing flow: same order as the event listing, plus one entity lookup per row to
		// fill the entity name. The user is read once up front for the company id used in every
		// lookup.
		GTPUser user=(GTPUser) data.getUser();

		data.getParameters().add("channel", "openAPI");
		List<ValidationFailure> validateFields = validationUtils.validateInputParams(data);

		ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_MASTER_LISTING));
		// The page size is one more than the limit: limit 10 gives 11. With no limit, the page
		// size set when the definition was loaded is kept.
		if(limit!=null)
			list.pageSize=limit+1;
		data.getParameters().add(PAGE, offset);
		list.setViewerType("JSON");
		list.setHugeMode(false);

		Object result = list.execute(data);
		JSONObject json = (JSONObject) result;
		int totalCount = json.getInt(ROWS_COUNT);
		// The default limit of 10 applies only to validation and Meta, after the list has run.
		if(null == limit){ limit = 10; }
		validateFields.addAll(OpenAPIUtil.validateLimitAndOffset(limit,offset,totalCount,Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));
		if(!validateFields.isEmpty()){
			LOG.error("Input parameters validation failure");
			throw new ValidationsFieldsException(validateFields);
		}

		ImportCollectionMasterList icMasterList = new ImportCollectionMasterList();
		try {
			JSONArray array = json.getJSONArray("items");
			List<ImportCollectionMasterInquiry> icList = new ArrayList<>();
			for(int i=0; i<array.length(); i++) {
				JSONObject obj = (JSONObject) array.get(i);

				// The collection amount pairs cur_code with amt, and the outstanding amount pairs
				// the same currency with ic_liab_amt.
				Amount collectionAmount = new Amount();
				collectionAmount.setCurrency(obj.getString("cur_code"));
				collectionAmount.setAmount(obj.getString("amt"));

				Amount outstandingAmount = new Amount();
				outstandingAmount.setCurrency(obj.getString("cur_code"));
				outstandingAmount.setAmount(obj.getString("ic_liab_amt"));

				// Each row places its entity short name in the parameters and calls the entity
				// service once, so a page of n rows makes n lookups. A failure in any lookup is
				// wrapped like any other mapping error.
				data.getParameters().add(ENTITY_SHORT_NAME,obj.getString("entity"));
				data.setResponse(response);
				Entities entities = entityService.getEntityList(data,1,0,user.getCompanyId());
				String entityName = "";
				// An entity that is not found leaves the name as an empty string for that row
				// only.
				if(!entities.getItems().isEmpty()){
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
				individualIcObject.setCreationDate(OpenAPIUtil.convertInternalDateFormatToAPI(obj.getString("appl_date"),true));
				// The status is the raw prod_stat_code. Master rows carry no sub-status and no
				// release date, unlike event rows.
				individualIcObject.setStatus(obj.getString("prod_stat_code"));

				icList.add(individualIcObject);
			}

			Meta meta = new Meta()
					.itemCount(totalCount)
					.limit(limit)
					.pageCount(OpenAPIUtil.getPageCount(totalCount,limit));

			icMasterList.setItems(icList);
			icMasterList.setMeta(meta);
			// The parameters are cleared after a successful mapping, including the last row's
			// entity short name. On failure they remain in data.
			data.getParameters().clear();

		} catch (Exception e) {
			// Errors during mapping or entity lookup are logged and rethrown as
			// IllegalStateException with the original cause.
			LOG.error("Error occured in viewImportCollectionMasterTransactions method ", e);
			throw new IllegalStateException("Error occured in viewImportCollectionMasterTransactions method", e);
		}
		return icMasterList;
	}

}
