/*
 * Builds OpenAPI models for received (advised) undertakings from portal product files and list
 * definitions. Detail views load either a transaction file, found from an event id, or a master
 * file, found from a reference id. They pass it through construct methods that each fill one
 * section, and most of those take a ProductFile and branch on its runtime type to read the same
 * fields from either kind. Listing views run an XML list definition in JSON mode, check paging
 * against the returned row count and map each row to an inquiry item. The GTPRunData parameter map
 * is shared: listings and attachment lookup add to it, and listings clear it before returning.
 */
package com.peltedex.openapi.api.services.undertakingadvised.l3;

import com.peltedex.openapi.api.services.DocumentService;
import com.peltedex.openapi.api.services.EntityService;
import com.peltedex.openapi.api.undertakingadvised.validation.ValidateUA;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.files.DocumentList;
import com.peltedex.openapi.model.files.Documents;
import com.peltedex.openapi.model.undertakingadvised.l3.Address;
import com.peltedex.openapi.model.undertakingadvised.l3.Amount;
import com.peltedex.openapi.model.undertakingadvised.l3.AmountAndCharges;
import com.peltedex.openapi.model.undertakingadvised.l3.Applicant;
import com.peltedex.openapi.model.undertakingadvised.l3.Attachments;
import com.peltedex.openapi.model.undertakingadvised.l3.Bank;
import com.peltedex.openapi.model.undertakingadvised.l3.BankCharge;
import com.peltedex.openapi.model.undertakingadvised.l3.BankCharges;
import com.peltedex.openapi.model.undertakingadvised.l3.BankMessage;
import com.peltedex.openapi.model.undertakingadvised.l3.Banks;
import com.peltedex.openapi.model.undertakingadvised.l3.Beneficiary;
import com.peltedex.openapi.model.undertakingadvised.l3.Confirmation;
import com.peltedex.openapi.model.undertakingadvised.l3.Contract;
import com.peltedex.openapi.model.undertakingadvised.l3.EventDetails;
import com.peltedex.openapi.model.undertakingadvised.l3.Extension;
import com.peltedex.openapi.model.undertakingadvised.l3.ExtensionAmount;
import com.peltedex.openapi.model.undertakingadvised.l3.ExtensionOn;
import com.peltedex.openapi.model.undertakingadvised.l3.ExtensionPeriod;
import com.peltedex.openapi.model.undertakingadvised.l3.GeneralDetailsMaster;
import com.peltedex.openapi.model.undertakingadvised.l3.IncreaseDecrease;
import com.peltedex.openapi.model.undertakingadvised.l3.Irregular;
import com.peltedex.openapi.model.undertakingadvised.l3.IrregularList;
import com.peltedex.openapi.model.undertakingadvised.l3.IssuingBank;
import com.peltedex.openapi.model.undertakingadvised.l3.License;
import com.peltedex.openapi.model.undertakingadvised.l3.Licenses;
import com.peltedex.openapi.model.undertakingadvised.l3.Payment;
import com.peltedex.openapi.model.undertakingadvised.l3.ReceivedUndertakingEvent;
import com.peltedex.openapi.model.undertakingadvised.l3.ReceivedUndertakingEventInquiry;
import com.peltedex.openapi.model.undertakingadvised.l3.ReceivedUndertakingEventList;
import com.peltedex.openapi.model.undertakingadvised.l3.ReceivedUndertakingMaster;
import com.peltedex.openapi.model.undertakingadvised.l3.ReceivedUndertakingMasterInquiry;
import com.peltedex.openapi.model.undertakingadvised.l3.ReceivedUndertakingMasterList;
import com.peltedex.openapi.model.undertakingadvised.l3.ReferenceAndPurpose;
import com.peltedex.openapi.model.undertakingadvised.l3.Regular;
import com.peltedex.openapi.model.undertakingadvised.l3.RegularExtension;
import com.peltedex.openapi.model.undertakingadvised.l3.RollingExtension;
import com.peltedex.openapi.model.undertakingadvised.l3.RulesApplicable;
import com.peltedex.openapi.model.undertakingadvised.l3.Shipment;
import com.peltedex.openapi.model.undertakingadvised.l3.TextLanguage;
import com.peltedex.openapi.model.undertakingadvised.l3.TypeOfText;
import com.peltedex.openapi.model.undertakingadvised.l3.UndertakingDetails;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterRuVariation;
import com.oblatro.portal.product.common.RuVariation;
import com.oblatro.portal.product.common.util.ElementProduct;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.ru.common.MasterReceivedUndertakingFile;
import com.oblatro.portal.product.ru.common.ReceivedUndertakingFile;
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
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service registered under an explicit bean name, so injection points select it by that
 * qualifier. It holds no per-request state of its own; everything request-specific travels in the
 * GTPRunData argument, apart from the injected response that the listing loops attach to it.
 */
@Service("UndertakingAdvisedServiceImplOpenAPI")
public class UndertakingAdvisedServiceImpl implements UndertakingAdvisedService {

	/**
	 * Supplies validateInputParams. The two listing methods collect its failures first and append
	 * the limit and offset checks later, throwing everything together once the row count is known.
	 */
	@Autowired
	ValidateUA validationUtils;

	@Autowired
	EntityService entityService;

	/**
	 * Document service used only by constructAttachments. That method first writes the reference
	 * id into the run-data parameters, and the service is then called with that same run data.
	 */
	@Autowired
	DocumentService fileService;
	
	/**
	 * Container-injected servlet response. Each listing loop sets it on the run data once per row,
	 * so it is attached again for every item mapped.
	 */
	@Autowired
    private HttpServletResponse response;

	/**
	 * Receives the single error line written when listing parameters fail validation, just before
	 * the ValidationsFieldsException is thrown.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(UndertakingAdvisedServiceImpl.class);

	/**
	 * Classpath list definition for the master listing in viewIssuedUndertakingMasterTransactions.
	 * A new ListDef is built from it on every call, so nothing from one query carries over to the
	 * next.
	 */
	private static final String LISTDEF_LISTING_SRC = "trade/listdef/customer/RU/inquiryRUTransactions.xml";

	/**
	 * Classpath list definition for the event listing in viewReceivedUndertakingEventTransactions.
	 * It is loaded the same way, fresh per call, in JSON viewer mode.
	 */
	private static final String LISTDEF_TRANSACTION_LISTING_SRC = "trade/listdef/customer/RU/RUTransactionsListingOpenAPI.xml";

	/**
	 * Shared key with two uses: the reference-id column read from each listing row, and the
	 * run-data parameter that constructAttachments sets before asking for document metadata.
	 */
	private static final String REF_ID = "ref_id";

	/**
	 * Maps an event (transaction) id to its undertaking reference under product code "BR", checks
	 * that the reference belongs to the caller's company, then loads and maps the transaction
	 * file. The ownership check runs before the blank-reference check. An id that resolves to
	 * nothing therefore reaches the INVALID_EVENT_ID failure only if validateRefId accepts it;
	 * otherwise the call ends with "unauthorized".
	 */
	@Override
	public ReceivedUndertakingEvent viewReceivedUndertakingEventDetails(String tnxId, GTPRunData data)
			throws GTPException {
		List<ValidationFailure> vf = new ArrayList<>();

		String referenceId = Utils.getRefIdfromTnxId(tnxId, "BR");
		if (!Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()), "BR",
				referenceId, null)) {

			throw new GTPBusinessValidationException("unauthorized");
		}
		// Records a failure only when an id was supplied but resolved to a blank reference. An
		// empty tnxId adds nothing here, and a resolved reference passes through.
		if (StringUtils.isNotEmpty(tnxId) && StringUtils.isBlank(referenceId)) {
			vf.addAll(OpenAPIUtil.addFailureDetails("INVALID_EVENT_ID", "eventId", tnxId,
					vf, null));

		}

		// Collected failures are raised together as one ValidationsFieldsException, so the file is
		// never loaded for an id that failed.
		if (!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);

		}
		// The factory creates the "BR" transaction file, and retrieveFileFromTnx fills it from the
		// reference and event id. Later construct methods cast it to ReceivedUndertakingFile, so
		// whatever the factory returns must be that type or those casts throw ClassCastException.
		TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile("BR");
		tnxFile.retrieveFileFromTnx(referenceId, tnxId);
		return updateAdvisedUndertakingTnxDetails(tnxFile, data);
	}

	/**
	 * Builds the event view one section at a time from a single loaded transaction file. Each
	 * section builder reads the file independently, so their order does not matter for the mapped
	 * values. The one side effect is constructAttachments, which leaves ref_id in the run-data
	 * parameters. Bank charges, bank message and event details appear here but not in the master
	 * view.
	 */
	private ReceivedUndertakingEvent updateAdvisedUndertakingTnxDetails(TransactionProductFile tnxFile, GTPRunData data)
			throws GTPException {

		ReceivedUndertakingEvent receivedUndertakingEvent = new ReceivedUndertakingEvent();

		receivedUndertakingEvent.setBanks(constructBankDetails(tnxFile));
		receivedUndertakingEvent.setAmountAndCharges(constructAmountAndCharges(tnxFile));
		receivedUndertakingEvent.setExtension(constructExtensionDetails(tnxFile));
		receivedUndertakingEvent.setPayment(constructPaymentDetails(tnxFile));
		receivedUndertakingEvent.setIncreaseDecrease(constructIncreaseDecrease(tnxFile));
		receivedUndertakingEvent.setReferenceAndPurpose(constructReferenceAndPurpose(tnxFile));
		receivedUndertakingEvent.setApplicant(constructApplicantDetails(tnxFile));
		receivedUndertakingEvent.setBeneficiary(constructBeneficiaryDetails(tnxFile));
		receivedUndertakingEvent.setShipment(constructShipmentDetails(tnxFile));
		receivedUndertakingEvent.setContract(constructContractDetails(tnxFile));
		receivedUndertakingEvent.setUndertakingDetails(constructTnxUndertakingDetails(tnxFile));
		receivedUndertakingEvent.setGeneralDetails(constructGeneralDetails(tnxFile));
		// Attachments are keyed by the product's ref_id read from the file, not by the event id.
		// The call also writes that ref_id into data's parameters, where it stays after this
		// method returns.
		receivedUndertakingEvent
				.setAttachments(constructAttachments(tnxFile.getProduct().getRef_id().getStringValue(), data));
		receivedUndertakingEvent.setBankCharges(constructBankCharges(tnxFile));
		receivedUndertakingEvent.setBankMessage(constructBankMessage(tnxFile));
		receivedUndertakingEvent.setEventDetails(constructEventDetails(tnxFile));
		receivedUndertakingEvent.setLicenses(constructLicenseDetails(tnxFile));

		return receivedUndertakingEvent;
	}

	/**
	 * Fills the event summary from the transaction file. The bank reference is HTML-encoded, and
	 * dates are formatted as yyyy-MM-dd in the "en" locale. The form of undertaking and the status
	 * are decoded only when their codes are non-blank; otherwise they stay null. Amounts are
	 * passed through as stored strings.
	 */
	private EventDetails constructEventDetails(TransactionProductFile tnxFile) {
		ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) tnxFile;
		EventDetails eventDetails = new EventDetails();
		Amount undertakingAmount = new Amount();
		eventDetails.setBankReference(
				SecurityUtils.encodeHTML(receivedUndertakingFile.getReceivedUndertaking().getBo_ref_id().getStringValue()));
		eventDetails.setBeneficiaryReference(
				receivedUndertakingFile.getReceivedUndertaking().getBeneficiary_reference().getStringValue());
		eventDetails
				.setCompanyName(receivedUndertakingFile.getReceivedUndertaking().getCompany_name().getStringValue());
		eventDetails.setEventId(receivedUndertakingFile.getReceivedUndertaking().getTnx_id().getStringValue());
		eventDetails.setExpiryDate(ConvertTools.timestampToPatternString(
				receivedUndertakingFile.getReceivedUndertaking().getExp_date().getValue(), "en", "yyyy-MM-dd"));
		// The sub-product code is decoded through table N047, hyphenated by OpenAPIUtil and
		// matched with fromValue. A blank code skips all of this and leaves the form unset.
		if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getSub_product_code()
				.getStringValue())) {
			eventDetails.setFormOfUndertaking(EventDetails.FormOfUndertakingEnum.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N047",
							receivedUndertakingFile.getReceivedUndertaking().getSub_product_code().getStringValue()))));
		}
		// The stored product code only decides whether the field is set. The decoded text always
		// comes from the fixed code "RU" in table N001, whatever the stored value is.
		if (StringUtils
				.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getProduct_code().getStringValue())) {
			eventDetails
					.setProductCode(Localization.getDecode("en", "N001", "RU"));
		}

		// The release time is converted only when present, so an event not yet released leaves
		// releaseDateAndTime null.
		if (receivedUndertakingFile.getReceivedUndertaking().getRelease_dttm().getValue() != null) {
			eventDetails.setReleaseDateAndTime(ConvertTools.stringIsoFullTimeToTimeStamp(
					receivedUndertakingFile.getReceivedUndertaking().getRelease_dttm().getValue()));
		}

		// Status comes from the file's transaction type code decoded through N002, not from a
		// status code. A blank type leaves the status unset.
		if (StringUtils.isNotBlank(receivedUndertakingFile.getTnx_type_code().getStringValue())) {
			eventDetails.setStatus(
					Localization.getDecode("en", "N002", receivedUndertakingFile.getTnx_type_code().getStringValue()));
		}
		// The amount and currency strings go into the Amount builder unparsed, so their format is
		// whatever the file stores.
		eventDetails.setUndertakingAmount(
				undertakingAmount.amount(receivedUndertakingFile.getReceivedUndertaking().getTnx_amt().getStringValue())
						.currency(receivedUndertakingFile.getReceivedUndertaking().getTnx_cur_code().getStringValue()));

		return eventDetails;
	}

	/**
	 * Maps the bank's side of the event: an HTML-encoded bank reference, the bank release time,
	 * the bank comment narrative, and the transaction status code decoded through N004 when that
	 * code is non-blank.
	 */
	private BankMessage constructBankMessage(TransactionProductFile tnxFile) {
		BankMessage bankMessage = new BankMessage();
		ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) tnxFile;
		bankMessage.setBankReference(
				SecurityUtils.encodeHTML(receivedUndertakingFile.getReceivedUndertaking().getBo_ref_id().getStringValue()));
		bankMessage.setReleaseDateAndTime(ConvertTools.stringIsoFullTimeToTimeStamp(
				receivedUndertakingFile.getReceivedUndertaking().getBo_release_dttm().getValue()));

		bankMessage.setBankComment(receivedUndertakingFile.getBo_comment().getText().getValue());

		if (StringUtils.isNotBlank(
				receivedUndertakingFile.getReceivedUndertaking().getTnx_stat_code().getStringValue())) {
			bankMessage.setStatus(Localization.getDecode("en", "N004",
					receivedUndertakingFile.getReceivedUndertaking().getTnx_stat_code().getStringValue()));
		}

		return bankMessage;
	}

	/**
	 * Walks the file's charge list through a raw iterator, casting each element to Charge, and
	 * builds one BankCharge per element in list order. An empty charge list yields an empty
	 * BankCharges.
	 */
	private BankCharges constructBankCharges(TransactionProductFile tnxFile) {
		BankCharges bankCharges = new BankCharges();
		ArrayList<BankCharge> bankChargeList = new ArrayList<>();
	    Iterator ite = (tnxFile.getListOfCharges()).iterator();
	    while (ite.hasNext()) {
	      Charge tnxCharge = (Charge)ite.next();
	 BankCharge bankCharge = new BankCharge();
		 
		 // The amount is built with setAmount, so the charge's amount and currency strings are
		 // copied as stored.
		 bankCharge.setAmount(setAmount(tnxCharge.getAmt().getStringValue(), tnxCharge.getCur_code().getStringValue()));
		 // The charge code is decoded through N006 and hyphenated but kept as a string rather than
		 // an enum, so unknown labels pass through unchanged.
		 if (StringUtils.isNotBlank(tnxCharge.getChrg_code().getStringValue()))
		 {
			 bankCharge.setCharge(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N006", tnxCharge.getChrg_code().getStringValue())));
		 } 
		 bankCharge.setDescription(tnxCharge.getChrg_type().getStringValue());  
		 bankCharge.setSettlementDate(ConvertTools.timestampToPatternString(
				 tnxCharge.getSettlement_date().getValue(), "en", "yyyy-MM-dd"));  
			// The status is decoded through N057 and hyphenated, and only when non-blank; a blank
			// status leaves the field null.
			if (StringUtils.isNotBlank(tnxCharge.getStatus().getStringValue())) {
				bankCharge.setStatus(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N057", tnxCharge.getStatus().getStringValue())));
			} 
			bankChargeList.add(bankCharge);
	    }
		 bankCharges.addAll(bankChargeList);
		 return bankCharges;
}

	/**
	 * Transaction counterpart of constructMasterUndertakingDetails and reads the same fields. The
	 * rules, text language and type-of-text parts go to helpers that branch on the file's type, so
	 * the same helpers serve both views.
	 */
	private UndertakingDetails constructTnxUndertakingDetails(TransactionProductFile tnxFile) {
		UndertakingDetails undertakingDetails = new UndertakingDetails();
		ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) tnxFile;
		undertakingDetails.setGoverningLaw(
				receivedUndertakingFile.getReceivedUndertaking().getBg_govern_text().getStringValue());
		undertakingDetails.setPlaceOfJurisdiction(
				receivedUndertakingFile.getReceivedUndertaking().getBg_govern_country().getStringValue());
		undertakingDetails.setRulesApplicable(constructRulesApplicable(receivedUndertakingFile));
		undertakingDetails.setTextLanguage(constructTextLanguage(receivedUndertakingFile));
		undertakingDetails.setTypeOfText(constructTypeOfText(receivedUndertakingFile));
		undertakingDetails.setUndertakingText(
				receivedUndertakingFile.getNarrative_text_undertaking().getText().getValue());
		// The demand indicator becomes an enum through N437 plus hyphenation only when its code is
		// non-blank; otherwise it stays null.
		if (StringUtils.isNotBlank(
				receivedUndertakingFile.getReceivedUndertaking().getBg_demand_indicator().getStringValue()))
		 {
		     undertakingDetails.setDemandIndicator(UndertakingDetails.DemandIndicatorEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N437", receivedUndertakingFile.getReceivedUndertaking().getBg_demand_indicator().getStringValue())))); 
		 }

		undertakingDetails.setUnderlyingTransactionDetails(
				receivedUndertakingFile.getNarrative_underlying_transaction_details().getText().getValue());
		undertakingDetails.setPresentationInstructions(
				receivedUndertakingFile.getNarrative_presentation_instructions().getText().getValue());
		return undertakingDetails;
	}

	/**
	 * Lists event transactions, one page per call. It tags the run data with the openAPI channel,
	 * runs the event list definition as JSON, reads the total row count, and only then validates
	 * limit and offset against that count. Each returned row becomes a
	 * ReceivedUndertakingEventInquiry, paging metadata is added, and the run-data parameters are
	 * cleared.
	 */
	@Override
	public ReceivedUndertakingEventList viewReceivedUndertakingEventTransactions(Integer limit, Integer offset,
			GTPRunData data) throws GTPException {
		// The channel parameter is added before validation and list execution so both see it. It
		// is removed again by the clear at the end.
		data.getParameters().add("channel", "openAPI");

		// Input-parameter failures are held here instead of thrown, because the limit and offset
		// checks need numRows from the executed query and all failures are reported together.
		List<ValidationFailure> validateFields = validationUtils.validateInputParams(data);

		ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_TRANSACTION_LISTING_SRC));
		// The page size is set one above the requested limit: limit 5 gives pageSize 6. When limit
		// is null, ListDef keeps its own default page size.
		if (limit != null)
			list.pageSize = limit + 1;

		// The offset is passed as the page parameter exactly as received, which may be null.
		data.getParameters().add("page", offset);

		list.setViewerType("JSON");
		list.setHugeMode(false);

		Object result = list.execute(data);

		// The cast holds because the viewer type is JSON. numRows feeds both the paging validation
		// and the meta item count.
		JSONObject json = (JSONObject) result;
		int totalCount = json.getInt("numRows");

		// The default of 10 is applied after the query ran, so it affects only validation and
		// meta, never the page size used to fetch rows.
		if (limit == null) {
			limit = 10;
		}

		// Limit and offset are checked against the total row count and against the configured
		// OPENAPI_COMMON_LIMIT as the upper bound.
		validateFields.addAll(OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount,
				Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));

		if (!validateFields.isEmpty()) {
			LOG.error("Input parameters validation failure");
			throw new ValidationsFieldsException(validateFields);

		}

		ReceivedUndertakingEventList ruEventList = new ReceivedUndertakingEventList();

		JSONArray array = json.getJSONArray("items");
		List<ReceivedUndertakingEventInquiry> undertakings = new ArrayList<>();
		// Each item must carry every key read below; org.json's getString throws JSONException for
		// an absent key. That exception leaves this method unwrapped, since there is no try block
		// here.
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = (JSONObject) array.get(i);

			data.setResponse(response);
			Amount undertakingAmount = new Amount();
			undertakingAmount.setCurrency(obj.getString("cur_code"));
			undertakingAmount.setAmount(obj.getString("amt"));

			ReceivedUndertakingEventInquiry undertakingAdvised = new ReceivedUndertakingEventInquiry();
			undertakingAdvised.setId(obj.getString(REF_ID));
			undertakingAdvised.setEventId(obj.getString("tnx_id"));
			undertakingAdvised.setEntityShortName(obj.getString("entity"));
			undertakingAdvised.setApplicant(obj.getString("applicant_name"));
			undertakingAdvised.setBankReference(obj.getString("bo_ref_id"));
			undertakingAdvised.setBeneficiaryReference(obj.getString("beneficiary_reference"));
			undertakingAdvised.setBeneficiary(obj.getString("beneficiary_name"));
			undertakingAdvised.setUndertakingAmount(undertakingAmount);
			// Row dates are HTML-decoded before conversion to ISO date strings, because the JSON
			// viewer's values may arrive encoded.
			undertakingAdvised.setIssueDate(
					ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("iss_date"))));
			undertakingAdvised.setExpiryDate(
					ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("exp_date"))));

			// Status and sub-status are copied as raw codes, unlike the detail view, which decodes
			// statuses through Localization.
			undertakingAdvised.setStatus(obj.getString("tnx_stat_code"));
			undertakingAdvised.setSubStatus(obj.getString("sub_tnx_stat_code"));
			undertakingAdvised
					.setReleaseDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("release_dttm"))));

			undertakings.add(undertakingAdvised);
		}
		// Meta reports the full row count, the effective limit (10 when none was given) and a page
		// count computed by OpenAPIUtil from those two values.
		Meta meta = new Meta().itemCount(totalCount).limit(limit).pageCount(OpenAPIUtil.getPageCount(totalCount, limit));
		ruEventList.setItems(undertakings);
		ruEventList.setMeta(meta);
		// Clearing drops every parameter on the run data, including ones the caller added before
		// this call. It must stay after execute and the row loop, which still depend on them.
		data.getParameters().clear();

		return ruEventList;

	}

	/**
	 * Checks that the reference belongs to the caller's company under product code "BR", then
	 * loads the master file for that reference and maps it. There is no blank-reference check
	 * here; any rejection surfaces as "unauthorized".
	 */
	@Override
	public ReceivedUndertakingMaster viewReceivedUndertakingMasterDetails(String referenceId, GTPRunData data)
			throws GTPException {
		if (!Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()), "BR",
				referenceId, null)) {

			throw new GTPBusinessValidationException("unauthorized");
		}
		MasterReceivedUndertakingFile masterReceivedUndertakingFile = new MasterReceivedUndertakingFile();
		masterReceivedUndertakingFile.retrieveFileFromExisting(referenceId);
		return updateAdvisedUndertakingMasterDetails(masterReceivedUndertakingFile, referenceId, data);
	}

	/**
	 * Builds the master view from the loaded master file with the same section builders as the
	 * event view. It has no bank charges, bank message or event details. Attachments are looked up
	 * with the reference id passed in rather than one read from the file.
	 */
	private ReceivedUndertakingMaster updateAdvisedUndertakingMasterDetails(
			MasterReceivedUndertakingFile masterReceivedUndertakingFile, String referenceId, GTPRunData data) throws GTPException {

		ReceivedUndertakingMaster receivedUndertakingMaster = new ReceivedUndertakingMaster();

		receivedUndertakingMaster.setBanks(constructBankDetails(masterReceivedUndertakingFile));
		receivedUndertakingMaster.setIncreaseDecrease(constructIncreaseDecrease(masterReceivedUndertakingFile));
		receivedUndertakingMaster.setPayment(constructPaymentDetails(masterReceivedUndertakingFile));
		receivedUndertakingMaster.setExtension(constructExtensionDetails(masterReceivedUndertakingFile));
		receivedUndertakingMaster.setAmountAndCharges(constructAmountAndCharges(masterReceivedUndertakingFile));
		receivedUndertakingMaster.setReferenceAndPurpose(constructReferenceAndPurpose(masterReceivedUndertakingFile));
		receivedUndertakingMaster.setApplicant(constructApplicantDetails(masterReceivedUndertakingFile));
		receivedUndertakingMaster.setBeneficiary(constructBeneficiaryDetails(masterReceivedUndertakingFile));
		receivedUndertakingMaster.setShipment(constructShipmentDetails(masterReceivedUndertakingFile));
		receivedUndertakingMaster.setContract(constructContractDetails(masterReceivedUndertakingFile));
		receivedUndertakingMaster.setUndertakingDetails(constructMasterUndertakingDetails(masterReceivedUndertakingFile));
		receivedUndertakingMaster.setGeneralDetails(constructGeneralDetails(masterReceivedUndertakingFile));
		receivedUndertakingMaster.setAttachments(constructAttachments(referenceId, data));
		receivedUndertakingMaster.setLicenses(constructLicenseDetails(masterReceivedUndertakingFile));

		return receivedUndertakingMaster;
	}

	/**
	 * Turns the file's license links into License entries, each carrying the allocated amount
	 * string and the license reference id, in list order. Master files use
	 * MasterProductLicenseLink and transaction files use ProductLicenseLink. Any other ProductFile
	 * yields an empty Licenses.
	 */
	private Licenses constructLicenseDetails(ProductFile productFile) {
		Licenses licenses = new Licenses();
		ArrayList<License> licenceList = new ArrayList<>();
		if (productFile instanceof MasterReceivedUndertakingFile) {
			MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
			List<MasterProductLicenseLink> listOfLicenses = masterReceivedUndertakingFile.getListOfLicenses();

			for (MasterProductLicenseLink linkedLicense : listOfLicenses) {
				License license = new License();
				license.setAllocatedAmount(linkedLicense.getLs_allocated_amt().getStringValue());
				license.setLicenseId(linkedLicense.getLs_ref_id().getStringValue());
				licenceList.add(license);
			}
			licenses.addAll(licenceList);
		
		}
		// This branch casts to ReceivedUndertakingFile after testing only for
		// TransactionProductFile, so any transaction file reaching it must be of that subtype.
		if(productFile instanceof TransactionProductFile)
		{
			ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
			List<ProductLicenseLink> listOfLicenses = receivedUndertakingFile.getListOfLicenses();

			for (ProductLicenseLink linkedLicense : listOfLicenses) {
				License license = new License();
				license.setAllocatedAmount(linkedLicense.getLs_allocated_amt().getStringValue());
				license.setLicenseId(linkedLicense.getLs_ref_id().getStringValue());
				licenceList.add(license);
			}
			licenses.addAll(licenceList);
			return licenses;
		}
		return licenses;

	}

	/**
	 * Puts the reference id under ref_id in the run-data parameters, asks the document service for
	 * metadata, and returns only the document ids in the order returned. The parameter is left in
	 * place, so later users of the same run data still see it.
	 */
	private Attachments constructAttachments(String referenceId, GTPRunData data) throws GTPException {
		Attachments attachments = new Attachments();
		data.getParameters().add(REF_ID, referenceId);
		DocumentList list = fileService.getFileMetaDataList(data);
		List<Documents> docList = list.getItems();
		for (Documents doc : docList) {
			attachments.add(doc.getDocId());
		}
		return attachments;
	}

	/**
	 * Fills the general details with the same fields from either file type: application date,
	 * encoded bank reference, id, references, form of undertaking, purpose, confirmation and
	 * transfer data. The transaction branch upper-cases decoded labels before hyphenation and the
	 * master branch does not. Changing either branch can therefore change which enum constant
	 * fromValue accepts.
	 */
	private GeneralDetailsMaster constructGeneralDetails(ProductFile productFile) {
		GeneralDetailsMaster generalDetails = new GeneralDetailsMaster();
		if (productFile instanceof MasterReceivedUndertakingFile) {
			MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
			generalDetails.setApplicationDate(ConvertTools
					.timestampToPatternString(masterReceivedUndertakingFile.getAppl_date().getValue(), "en", "yyyy-MM-dd"));
			generalDetails.setBankReference(SecurityUtils
					.encodeHTML(masterReceivedUndertakingFile.getReceivedUndertaking().getBo_ref_id().getStringValue()));
			generalDetails.setId(masterReceivedUndertakingFile.getRef_id().getStringValue());
			generalDetails.setBeneficiaryReference(
					masterReceivedUndertakingFile.getReceivedUndertaking().getBeneficiary_reference().getStringValue());
			generalDetails
					.setSenderReference(masterReceivedUndertakingFile.getReceivedUndertaking().getCust_ref_id().getStringValue());
			if (StringUtils.isNotBlank(
					masterReceivedUndertakingFile.getReceivedUndertaking().getSub_product_code().getStringValue())) {
				// The form of undertaking (N047) and purpose (N435) are decoded only when their
				// codes are non-blank, so a blank code leaves the field null rather than passing
				// an empty label to fromValue.
				generalDetails.setFormOfUndertaking(
						GeneralDetailsMaster.FormOfUndertakingEnum
								.fromValue(OpenAPIUtil
										.addHyphen(Localization
												.getDecode("en", "N047",
														masterReceivedUndertakingFile.getReceivedUndertaking().getSub_product_code()
																.getStringValue()))));
			}
			if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getPurpose().getStringValue())) {
				generalDetails.setPurpose(GeneralDetailsMaster.PurposeEnum.fromValue(OpenAPIUtil
						.addHyphen(Localization.getDecode("en", "N435",
								masterReceivedUndertakingFile.getReceivedUndertaking().getPurpose().getStringValue()))));
			}
			generalDetails.setConfirmation(constructConfirmationDetails(masterReceivedUndertakingFile));
			// Transferability is the negation of the non-transferable flag. "Y" gives false, and
			// any other value, including blank or null, gives true.
			generalDetails.setIsTransferable(
					!"Y".equals(masterReceivedUndertakingFile.getReceivedUndertaking().getNtrf_flag().getStringValue()));
			generalDetails.setTransferConditions(
					masterReceivedUndertakingFile.getNarrative_transfer_conditions().getText().getValue());

		}
		if (productFile instanceof TransactionProductFile) {

			ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
			generalDetails.setApplicationDate(ConvertTools.timestampToPatternString(
					receivedUndertakingFile.getAppl_date().getValue(), "en", "yyyy-MM-dd"));
			generalDetails.setBankReference(
					SecurityUtils.encodeHTML(receivedUndertakingFile.getReceivedUndertaking().getBo_ref_id().getStringValue()));
			generalDetails.setId(receivedUndertakingFile.getRef_id().getStringValue());
			generalDetails.setBeneficiaryReference(
					receivedUndertakingFile.getReceivedUndertaking().getBeneficiary_reference().getStringValue());
			generalDetails.setSenderReference(
					receivedUndertakingFile.getReceivedUndertaking().getCust_ref_id().getStringValue());
			if (StringUtils.isNotBlank(
					receivedUndertakingFile.getReceivedUndertaking().getSub_product_code().getStringValue())) {
				// Here the decoded label is upper-cased before addHyphen, matching the same
				// transaction-side handling of purpose just below.
				generalDetails.setFormOfUndertaking(
						GeneralDetailsMaster.FormOfUndertakingEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N047",
								receivedUndertakingFile.getReceivedUndertaking().getSub_product_code().getStringValue()).toUpperCase())));
			}
			if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getPurpose().getStringValue())) {
				generalDetails.setPurpose(GeneralDetailsMaster.PurposeEnum.fromValue(
						OpenAPIUtil.addHyphen(Localization.getDecode("en", "N435", receivedUndertakingFile.getReceivedUndertaking().getPurpose().getStringValue()).toUpperCase())));
			}
			generalDetails.setConfirmation(constructConfirmationDetails(receivedUndertakingFile));
			generalDetails.setIsTransferable(
					!"Y".equals(receivedUndertakingFile.getReceivedUndertaking().getNtrf_flag().getStringValue()));
			generalDetails.setTransferConditions(
					receivedUndertakingFile.getNarrative_transfer_conditions().getText().getValue());
		}

		return generalDetails;
	}

	/**
	 * Builds confirmation data from the file's confirming bank via setConfirmBank. When the
	 * confirmation instruction code is non-blank, it also decodes that code through N056 into an
	 * enum; otherwise the instruction stays null.
	 */
	private Confirmation constructConfirmationDetails(ProductFile productFile) {
		Confirmation confirmation = new Confirmation();
		if (productFile instanceof MasterReceivedUndertakingFile) {
			MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
			confirmation.setConfirmingBank(setConfirmBank(masterReceivedUndertakingFile.getConfirming_bank()));
			if (StringUtils.isNotBlank(
					masterReceivedUndertakingFile.getReceivedUndertaking().getCfm_inst_code().getStringValue())) {
				confirmation
						.setInstruction(Confirmation.InstructionEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en",
								"N056", masterReceivedUndertakingFile.getReceivedUndertaking().getCfm_inst_code().getStringValue()))));
			}
		}

		if (productFile instanceof TransactionProductFile) {
			ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
			confirmation.setConfirmingBank(setConfirmBank(receivedUndertakingFile.getConfirming_bank()));
			if (StringUtils.isNotBlank(
					receivedUndertakingFile.getReceivedUndertaking().getCfm_inst_code().getStringValue())) {
				confirmation
						.setInstruction(Confirmation.InstructionEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en",
								"N056", receivedUndertakingFile.getReceivedUndertaking().getCfm_inst_code().getStringValue()))));
			}
		}
		return confirmation;
	}

	/**
	 * Master counterpart of constructTnxUndertakingDetails: governing law text and country, rules,
	 * language, text type, undertaking text, demand indicator, underlying transaction details and
	 * presentation instructions, all read from the master file.
	 */
	private UndertakingDetails constructMasterUndertakingDetails(
			MasterReceivedUndertakingFile masterReceivedUndertakingFile) {
		UndertakingDetails undertakingDetails = new UndertakingDetails();
		undertakingDetails.setGoverningLaw(
				masterReceivedUndertakingFile.getReceivedUndertaking().getBg_govern_text().getStringValue());
		undertakingDetails.setPlaceOfJurisdiction(
				masterReceivedUndertakingFile.getReceivedUndertaking().getBg_govern_country().getStringValue());
		undertakingDetails.setRulesApplicable(constructRulesApplicable(masterReceivedUndertakingFile));
		undertakingDetails.setTextLanguage(constructTextLanguage(masterReceivedUndertakingFile));
		undertakingDetails.setTypeOfText(constructTypeOfText(masterReceivedUndertakingFile));
		undertakingDetails.setUndertakingText(
				masterReceivedUndertakingFile.getNarrative_text_undertaking().getText().getValue());
		if (StringUtils.isNotBlank(
				masterReceivedUndertakingFile.getReceivedUndertaking().getBg_demand_indicator().getStringValue()))
		{
		    undertakingDetails.setDemandIndicator(UndertakingDetails.DemandIndicatorEnum.fromValue(
		    		OpenAPIUtil.addHyphen(Localization.getDecode("en", "N437", masterReceivedUndertakingFile.getReceivedUndertaking().getBg_demand_indicator().getStringValue()))));
		}
		undertakingDetails.setUnderlyingTransactionDetails(
				masterReceivedUndertakingFile.getNarrative_underlying_transaction_details().getText().getValue());
		undertakingDetails.setPresentationInstructions(
				masterReceivedUndertakingFile.getNarrative_presentation_instructions().getText().getValue());
		return undertakingDetails;
	}

	/**
	 * The stored text-type code is upper-cased before decoding through N027, then hyphenated and
	 * matched. A blank code leaves the type unset. The narrative is set only for non-blank
	 * details, so whitespace-only details become null.
	 */
	private TypeOfText constructTypeOfText(ProductFile productFile) {
		TypeOfText typeOfText = new TypeOfText();
		if (productFile instanceof MasterReceivedUndertakingFile) {
			MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
			if (StringUtils.isNotBlank(
					masterReceivedUndertakingFile.getReceivedUndertaking().getBg_text_type_code().getStringValue())) {
				typeOfText.setType(
						TypeOfText.TypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N027",
								masterReceivedUndertakingFile.getReceivedUndertaking().getBg_text_type_code().getStringValue().toUpperCase()))));
			}

			typeOfText.setNarrative(
					StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getBg_text_type_details()
							.getStringValue())
									? masterReceivedUndertakingFile.getReceivedUndertaking().getBg_text_type_details()
											.getStringValue()
									: null);
		}
		if (productFile instanceof TransactionProductFile) {
			ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
			if (StringUtils.isNotBlank(
					receivedUndertakingFile.getReceivedUndertaking().getBg_text_type_code().getStringValue())) {
				typeOfText.setType(
						TypeOfText.TypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N027", 
								receivedUndertakingFile.getReceivedUndertaking().getBg_text_type_code().getStringValue().toUpperCase()))));
			}
			typeOfText.setNarrative(
					StringUtils.isNotBlank(
							receivedUndertakingFile.getReceivedUndertaking().getBg_text_type_details().getStringValue())
									? receivedUndertakingFile.getReceivedUndertaking().getBg_text_type_details()
											.getStringValue()
									: null);
		}
		return typeOfText;
	}

	/**
	 * An "en" language code is special-cased: EN_UK's string form is fed back through fromValue,
	 * yielding EN_UK. Every other code, including blank or null, is hyphenated and passed to
	 * fromValue without a blank check. The other-language narrative becomes null when blank.
	 */
	private TextLanguage constructTextLanguage(ProductFile productFile) {
		TextLanguage textLanguage = new TextLanguage();
		if (productFile instanceof MasterReceivedUndertakingFile) {
			MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
			textLanguage.setLanguage(TextLanguage.LanguageEnum.fromValue(
					"en".equals(masterReceivedUndertakingFile.getReceivedUndertaking().getText_language().getStringValue())
							? TextLanguage.LanguageEnum.EN_UK.toString()
							: OpenAPIUtil.addHyphen(
									masterReceivedUndertakingFile.getReceivedUndertaking().getText_language()
											.getStringValue())));
			textLanguage.setNarrative(
					StringUtils
							.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getText_language_other()
									.getStringValue())
											? masterReceivedUndertakingFile.getReceivedUndertaking().getText_language_other()
													.getStringValue()
											: null);

		}
		if (productFile instanceof TransactionProductFile) {
			ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
			textLanguage.setLanguage(TextLanguage.LanguageEnum.fromValue("en"
					.equals(receivedUndertakingFile.getReceivedUndertaking().getText_language().getStringValue())
							? TextLanguage.LanguageEnum.EN_UK.toString()
							: OpenAPIUtil
									.addHyphen(receivedUndertakingFile.getReceivedUndertaking().getText_language()
											.getStringValue())));
			textLanguage.setNarrative(
					StringUtils.isNotBlank(
							receivedUndertakingFile.getReceivedUndertaking().getText_language_other().getStringValue())
									? receivedUndertakingFile.getReceivedUndertaking().getText_language_other()
											.getStringValue()
									: null);
		}
		return textLanguage;
	}

	/**
	 * The narrative is always set to null. The rule code is decoded through C013 with no blank
	 * check, so even an empty rule code goes through decode, addHyphen and fromValue.
	 */
	private RulesApplicable constructRulesApplicable(ProductFile productFile) {
		RulesApplicable rulesApplicable = new RulesApplicable();
		if (productFile instanceof MasterReceivedUndertakingFile) {
			MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
			rulesApplicable.setNarrative(null);
			rulesApplicable.setRule(RulesApplicable.RuleEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "C013",
					masterReceivedUndertakingFile.getReceivedUndertaking().getBg_rule().getStringValue()))));
		}
		if (productFile instanceof TransactionProductFile) {
			ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
			rulesApplicable.setNarrative(null);
			rulesApplicable.setRule(RulesApplicable.RuleEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "C013",
					receivedUndertakingFile.getReceivedUndertaking().getBg_rule().getStringValue()))));
		}
		return rulesApplicable;
	}

	/**
	 * Maps contract data from either file type: amount strings as stored, contract and tender
	 * expiry dates as yyyy-MM-dd, and the type decoded from the contract_ref code through C051
	 * (upper-cased on the transaction side). The contract reference is taken from the contract
	 * narrative field.
	 */
	private Contract constructContractDetails(ProductFile productFile) {
		Contract contract = new Contract();
		if (productFile instanceof MasterReceivedUndertakingFile) {
			MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
			Amount contractAmount = new Amount();
			contract.setContractAmount(
					contractAmount
							.amount(masterReceivedUndertakingFile.getReceivedUndertaking().getContract_amt().getStringValue())
							.currency(masterReceivedUndertakingFile.getReceivedUndertaking().getContract_cur_code()
									.getStringValue()));
			contract.setContractDate(ConvertTools.timestampToPatternString(
					masterReceivedUndertakingFile.getReceivedUndertaking().getContract_date().getValue(), "en",
					"yyyy-MM-dd"));
			if (StringUtils.isNotBlank(
					masterReceivedUndertakingFile.getReceivedUndertaking().getContract_ref().getStringValue())) {
				contract.setContractType(
						Contract.ContractTypeEnum
								.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "C051",
										masterReceivedUndertakingFile.getReceivedUndertaking().getContract_ref().getStringValue()))));
			}
			// The percentage is set only when present. intValue drops any fraction, so a stored
			// 12.75 is reported as 12.
			if (masterReceivedUndertakingFile.getReceivedUndertaking().getContract_pct().getValue() != null) {
				contract.setPercentageCovered(
						masterReceivedUndertakingFile.getReceivedUndertaking().getContract_pct().getValue().intValue());
			}
			contract.setTenderExpiryDate(
					ConvertTools
							.timestampToPatternString(
									masterReceivedUndertakingFile.getReceivedUndertaking().getTender_expiry_date()
											.getValue(),
									"en", "yyyy-MM-dd"));
			contract.setContractReference(
					masterReceivedUndertakingFile.getReceivedUndertaking().getContract_narrative().getStringValue());
		}
		if (productFile instanceof TransactionProductFile) {
			ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
			Amount contractAmount = new Amount();
			contract.setContractAmount(contractAmount
					.amount(receivedUndertakingFile.getReceivedUndertaking().getContract_amt().getStringValue())
					.currency(receivedUndertakingFile.getReceivedUndertaking().getContract_cur_code().getStringValue()));
			contract.setContractDate(ConvertTools.timestampToPatternString(
					receivedUndertakingFile.getReceivedUndertaking().getContract_date().getValue(), "en", "yyyy-MM-dd"));
			if (StringUtils.isNotBlank(
					receivedUndertakingFile.getReceivedUndertaking().getContract_ref().getStringValue())) {
				contract.setContractType(
						Contract.ContractTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "C051",
								receivedUndertakingFile.getReceivedUndertaking().getContract_ref().getStringValue()).toUpperCase())));
			}
			if (receivedUndertakingFile.getReceivedUndertaking().getContract_pct().getValue() != null) {
				contract.setPercentageCovered(
						receivedUndertakingFile.getReceivedUndertaking().getContract_pct().getValue().intValue());
			}

			contract.setTenderExpiryDate(ConvertTools.timestampToPatternString(
					receivedUndertakingFile.getReceivedUndertaking().getTender_expiry_date().getValue(), "en",
					"yyyy-MM-dd"));
			contract.setContractReference(
					receivedUndertakingFile.getReceivedUndertaking().getContract_narrative().getStringValue());
		}
		return contract;
	}

	/**
	 * Copies ports, from/to places and incoterm place as stored. Transhipment and partial shipment
	 * both decode through table N118 and use addHyphenForUnderScore rather than addHyphen.
	 * Incoterms are copied raw and only when non-blank.
	 */
	private Shipment constructShipmentDetails(ProductFile productFile) {
		Shipment shipment = new Shipment();
		if (productFile instanceof MasterReceivedUndertakingFile) {
			MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
			shipment.setPortOfDischarge(
					masterReceivedUndertakingFile.getReceivedUndertaking().getShip_discharge().getStringValue());
			shipment.setPortOfLoading(
					masterReceivedUndertakingFile.getReceivedUndertaking().getShip_loading().getStringValue());

			if (StringUtils
					.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getTran_ship_detl().getStringValue())) {
				shipment.setTranshipment(
						Shipment.TranshipmentEnum.fromValue(OpenAPIUtil.addHyphenForUnderScore(Localization.getDecode(
								"en", "N118",
								masterReceivedUndertakingFile.getReceivedUndertaking().getTran_ship_detl().getStringValue()))));
			}
			if (StringUtils
					.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getPart_ship_detl().getStringValue())) {
				shipment.setPartialShipment(Shipment.PartialShipmentEnum.fromValue(OpenAPIUtil.addHyphenForUnderScore(Localization
						.getDecode("en", "N118",
								masterReceivedUndertakingFile.getReceivedUndertaking().getPart_ship_detl().getStringValue()))));
			}

			shipment.setFrom(masterReceivedUndertakingFile.getReceivedUndertaking().getShip_from().getStringValue());
			shipment.setTo(masterReceivedUndertakingFile.getReceivedUndertaking().getShip_to().getStringValue());
			shipment.setIncoPlace(masterReceivedUndertakingFile.getReceivedUndertaking().getInco_place().getStringValue());
			if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getInco_term().getStringValue())) {
				shipment.setIncoTerms(masterReceivedUndertakingFile.getReceivedUndertaking().getInco_term().getStringValue());
			}
		}

		if (productFile instanceof TransactionProductFile) {
			ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
			shipment.setPortOfDischarge(
					receivedUndertakingFile.getReceivedUndertaking().getShip_discharge().getStringValue());
			shipment.setPortOfLoading(
					receivedUndertakingFile.getReceivedUndertaking().getShip_loading().getStringValue());

			if (StringUtils
					.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getTran_ship_detl().getStringValue())) {
				shipment.setTranshipment(
						Shipment.TranshipmentEnum.fromValue(OpenAPIUtil.addHyphenForUnderScore(Localization.getDecode("en",
								"N118", receivedUndertakingFile.getReceivedUndertaking().getTran_ship_detl().getStringValue()))));
			}
			if (StringUtils
					.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getPart_ship_detl().getStringValue())) {
				shipment.setPartialShipment(
						Shipment.PartialShipmentEnum.fromValue(OpenAPIUtil.addHyphenForUnderScore(Localization.getDecode("en",
								"N118", receivedUndertakingFile.getReceivedUndertaking().getPart_ship_detl().getStringValue()))));
			}
			shipment.setFrom(receivedUndertakingFile.getReceivedUndertaking().getShip_from().getStringValue());
			shipment.setTo(receivedUndertakingFile.getReceivedUndertaking().getShip_to().getStringValue());
			shipment.setIncoPlace(receivedUndertakingFile.getReceivedUndertaking().getInco_place().getStringValue());
			if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getInco_term().getStringValue())) {
				shipment.setIncoTerms(receivedUndertakingFile.getReceivedUndertaking().getInco_term().getStringValue());
			}
		}
		return shipment;
	}

	private Beneficiary constructBeneficiaryDetails(ProductFile productFile) {
		Beneficiary beneficiary = new Beneficiary();
		if (productFile instanceof MasterReceivedUndertakingFile) {
			MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
			beneficiary.setAddress(
					setAddress(masterReceivedUndertakingFile.getReceivedUndertaking().getBeneficiary_address_line_1()
							.getStringValue(),
							masterReceivedUndertakingFile.getReceivedUndertaking().getBeneficiary_address_line_2()
									.getStringValue(),
							masterReceivedUndertakingFile.getReceivedUndertaking().getBeneficiary_dom().getStringValue(),
							masterReceivedUndertakingFile.getReceivedUndertaking().getBeneficiary_address_line_4()
									.getStringValue()));
			beneficiary.setCountry(
					masterReceivedUndertakingFile.getReceivedUndertaking().getBeneficiary_country().getStringValue());
			beneficiary.setShortName(
					masterReceivedUndertakingFile.getReceivedUndertaking().getBeneficiary_abbv_name().getStringValue());
			beneficiary.setName(masterReceivedUndertakingFile.getReceivedUndertaking().getBeneficiary_name().getStringValue());
		}
		if (productFile instanceof TransactionProductFile) {
			ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
			beneficiary.setAddress(setAddress(
					receivedUndertakingFile.getReceivedUndertaking().getBeneficiary_address_line_1().getStringValue(),
					receivedUndertakingFile.getReceivedUndertaking().getBeneficiary_address_line_2().getStringValue(),
					receivedUndertakingFile.getReceivedUndertaking().getBeneficiary_dom().getStringValue(),
					receivedUndertakingFile.getReceivedUndertaking().getBeneficiary_address_line_4().getStringValue()));
			beneficiary.setCountry(
					receivedUndertakingFile.getReceivedUndertaking().getBeneficiary_country().getStringValue());
			beneficiary.setShortName(
					receivedUndertakingFile.getReceivedUndertaking().getBeneficiary_abbv_name().getStringValue());
			beneficiary.setName(receivedUndertakingFile.getReceivedUndertaking().getBeneficiary_name().getStringValue());
		}
		return beneficiary;
	}

	/**
	 * Applicant data follows the same address layout as the beneficiary, with the domicile as the
	 * third line, and adds the entity stored on the undertaking.
	 */
	private Applicant constructApplicantDetails(ProductFile productFile) {
		Applicant applicant = new Applicant();
		if (productFile instanceof MasterReceivedUndertakingFile) {
			MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
			applicant.setAddress(
					setAddress(masterReceivedUndertakingFile.getReceivedUndertaking().getApplicant_address_line_1()
							.getStringValue(),
							masterReceivedUndertakingFile.getReceivedUndertaking().getApplicant_address_line_2()
									.getStringValue(),
							masterReceivedUndertakingFile.getReceivedUndertaking().getApplicant_dom().getStringValue(),
							masterReceivedUndertakingFile.getReceivedUndertaking().getApplicant_address_line_4()
									.getStringValue()));
			applicant.setCountry(
					masterReceivedUndertakingFile.getReceivedUndertaking().getApplicant_country().getStringValue());
			applicant.setEntity(masterReceivedUndertakingFile.getReceivedUndertaking().getEntity().getStringValue());
			applicant.setName(masterReceivedUndertakingFile.getReceivedUndertaking().getApplicant_name().getStringValue());
		}
		if (productFile instanceof TransactionProductFile) {
			ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
			applicant.setAddress(setAddress(
					receivedUndertakingFile.getReceivedUndertaking().getApplicant_address_line_1().getStringValue(),
					receivedUndertakingFile.getReceivedUndertaking().getApplicant_address_line_2().getStringValue(),
					receivedUndertakingFile.getReceivedUndertaking().getApplicant_dom().getStringValue(),
					receivedUndertakingFile.getReceivedUndertaking().getApplicant_address_line_4().getStringValue()));
			applicant.setCountry(receivedUndertakingFile.getReceivedUndertaking().getApplicant_country().getStringValue());
			applicant.setEntity(receivedUndertakingFile.getReceivedUndertaking().getEntity().getStringValue());
			applicant.setName(receivedUndertakingFile.getReceivedUndertaking().getApplicant_name().getStringValue());
		}
		return applicant;
	}

	/**
	 * Maps dates (projected expiry, expiry, issue) as yyyy-MM-dd, the id, expiry event and encoded
	 * bank reference. Product status is decoded through N005, form of undertaking through N047,
	 * and expiry type through N025, each only when its code is non-blank.
	 */
	private ReferenceAndPurpose constructReferenceAndPurpose(ProductFile productFile) {
		ReferenceAndPurpose referenceAndPurpose = new ReferenceAndPurpose();

		if (productFile instanceof MasterReceivedUndertakingFile) {
			MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
			referenceAndPurpose.setApproximateExpiryDate(ConvertTools
					.timestampToPatternString(
							masterReceivedUndertakingFile.getReceivedUndertaking().getProjected_expiry_date().getValue(),
							"en", "yyyy-MM-dd"));
			referenceAndPurpose.setExpiryDate(ConvertTools.timestampToPatternString(
					masterReceivedUndertakingFile.getReceivedUndertaking().getExp_date().getValue(), "en", "yyyy-MM-dd"));
			referenceAndPurpose.setId(masterReceivedUndertakingFile.getRef_id().getStringValue());
			referenceAndPurpose
					.setExpiryEvent(masterReceivedUndertakingFile.getReceivedUndertaking().getExp_event().getStringValue());
			referenceAndPurpose.setIssueDate(ConvertTools.timestampToPatternString(
					masterReceivedUndertakingFile.getReceivedUndertaking().getIss_date().getValue(), "en", "yyyy-MM-dd"));
			if (StringUtils
					.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getProd_stat_code().getStringValue())) {
				referenceAndPurpose
						.setStatus(Localization.getDecode("en", "N005", masterReceivedUndertakingFile.getReceivedUndertaking().getProd_stat_code().getStringValue()));
			}

			referenceAndPurpose.setBankReference(SecurityUtils
					.encodeHTML(masterReceivedUndertakingFile.getReceivedUndertaking().getBo_ref_id().getStringValue()));
			if (StringUtils.isNotBlank(
					masterReceivedUndertakingFile.getReceivedUndertaking().getSub_product_code().getStringValue())) {
				referenceAndPurpose
						.setFormOfUndertaking(
								ReferenceAndPurpose.FormOfUndertakingEnum
										.fromValue(
												OpenAPIUtil
														.addHyphen(Localization.getDecode("en", "N047",
																masterReceivedUndertakingFile.getReceivedUndertaking().getSub_product_code()
																		.getStringValue()))));
			}
			if (StringUtils.isNotBlank(
					masterReceivedUndertakingFile.getReceivedUndertaking().getExp_date_type_code().getStringValue())) {
				referenceAndPurpose
						.setExpiryType(ReferenceAndPurpose.ExpiryTypeEnum
								.fromValue(OpenAPIUtil
										.addHyphen(Localization.getDecode("en", "N025",
												masterReceivedUndertakingFile.getReceivedUndertaking().getExp_date_type_code()
														.getStringValue()))));
			}
		}

		if (productFile instanceof TransactionProductFile) {
			ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
			referenceAndPurpose.setApproximateExpiryDate(ConvertTools
					.timestampToPatternString(
							receivedUndertakingFile.getReceivedUndertaking().getProjected_expiry_date().getValue(),
							"en", "yyyy-MM-dd"));
			referenceAndPurpose.setExpiryDate(ConvertTools.timestampToPatternString(
					receivedUndertakingFile.getReceivedUndertaking().getExp_date().getValue(), "en", "yyyy-MM-dd"));
			referenceAndPurpose.setId(receivedUndertakingFile.getRef_id().getStringValue());
			referenceAndPurpose
					.setExpiryEvent(receivedUndertakingFile.getReceivedUndertaking().getExp_event().getStringValue());
			referenceAndPurpose.setIssueDate(ConvertTools.timestampToPatternString(
					receivedUndertakingFile.getReceivedUndertaking().getIss_date().getValue(), "en", "yyyy-MM-dd"));
			if (StringUtils
					.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getProd_stat_code().getStringValue())) {
				referenceAndPurpose
						.setStatus(Localization.getDecode("en", "N005", receivedUndertakingFile.getReceivedUndertaking().getProd_stat_code().getStringValue()));
			}
			referenceAndPurpose.setBankReference(SecurityUtils
					.encodeHTML(receivedUndertakingFile.getReceivedUndertaking().getBo_ref_id().getStringValue()));
			if (StringUtils.isNotBlank(
					receivedUndertakingFile.getReceivedUndertaking().getSub_product_code().getStringValue())) {
				referenceAndPurpose
						.setFormOfUndertaking(ReferenceAndPurpose.FormOfUndertakingEnum
								.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N047",
										receivedUndertakingFile.getReceivedUndertaking().getSub_product_code().getStringValue()))));
			}
			if (StringUtils.isNotBlank(
					receivedUndertakingFile.getReceivedUndertaking().getExp_date_type_code().getStringValue())) {
				referenceAndPurpose
						.setExpiryType(ReferenceAndPurpose.ExpiryTypeEnum
								.fromValue(OpenAPIUtil
										.addHyphen(Localization.getDecode("en", "N025",
												receivedUndertakingFile.getReceivedUndertaking().getExp_date_type_code()
														.getStringValue()))));
			}
		}

		return referenceAndPurpose;
	}

	/**
	 * The master view takes the amount from amt with bg_cur_code, while the event view takes
	 * tnx_amt with tnx_cur_code, so the two views report different stored amounts. Both add charge
	 * payers and the additional-amount narrative.
	 */
	private AmountAndCharges constructAmountAndCharges(ProductFile productFile) {
		AmountAndCharges amountAndCharges = new AmountAndCharges();
		if (productFile instanceof MasterReceivedUndertakingFile) {
			MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
			amountAndCharges.setAmount(
					setAmount(masterReceivedUndertakingFile.getReceivedUndertaking().getAmt().getStringValue(),
							masterReceivedUndertakingFile.getReceivedUndertaking().getBg_cur_code().getStringValue()));
			amountAndCharges.setCharge(setCharge(masterReceivedUndertakingFile));
			amountAndCharges.setAdditionalAmountInformation(
					masterReceivedUndertakingFile.getNarrative_additional_amount().getText().getValue());
		}
		if (productFile instanceof TransactionProductFile) {
			ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
			amountAndCharges
					.setAmount(setAmount(receivedUndertakingFile.getReceivedUndertaking().getTnx_amt().getStringValue(),
							receivedUndertakingFile.getReceivedUndertaking().getTnx_cur_code().getStringValue()));
			amountAndCharges.setCharge(setCharge(receivedUndertakingFile));
			amountAndCharges
					.setAdditionalAmountInformation(receivedUndertakingFile.getNarrative_additional_amount().getText()
							.getValue());

		}

		return amountAndCharges;
	}

	/**
	 * Both charge payers are decoded through N017 and upper-cased, without hyphenation, before
	 * fromValue. A blank code leaves that payer null.
	 */
	private com.peltedex.openapi.model.undertakingadvised.l3.Charge setCharge(ProductFile productFile) {
		com.peltedex.openapi.model.undertakingadvised.l3.Charge charge = new com.peltedex.openapi.model.undertakingadvised.l3.Charge();
		if (productFile instanceof MasterReceivedUndertakingFile) {
			MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
			if (StringUtils
					.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getOpen_chrg_brn_by_code().getStringValue())) {
				charge.setIssuanceChargesPayableBy(com.peltedex.openapi.model.undertakingadvised.l3.Charge.IssuanceChargesPayableByEnum.fromValue(Localization.getDecode("en",
						"N017", masterReceivedUndertakingFile.getReceivedUndertaking().getOpen_chrg_brn_by_code().getStringValue()).toUpperCase()));
			}
			if (StringUtils
					.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getCorr_chrg_brn_by_code().getStringValue())) {
				charge.setOverseasChargesPayableBy(com.peltedex.openapi.model.undertakingadvised.l3.Charge.OverseasChargesPayableByEnum.fromValue(Localization.getDecode("en",
						"N017", masterReceivedUndertakingFile.getReceivedUndertaking().getCorr_chrg_brn_by_code().getStringValue()).toUpperCase()));
			}
		}
		if (productFile instanceof TransactionProductFile) {

			ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
			if (StringUtils
					.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getOpen_chrg_brn_by_code().getStringValue())) {
				charge.setIssuanceChargesPayableBy(com.peltedex.openapi.model.undertakingadvised.l3.Charge.IssuanceChargesPayableByEnum.fromValue(Localization.getDecode("en",
						"N017", receivedUndertakingFile.getReceivedUndertaking().getOpen_chrg_brn_by_code().getStringValue()).toUpperCase()));
			}
			if (StringUtils
					.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getCorr_chrg_brn_by_code().getStringValue())) {
				charge.setOverseasChargesPayableBy(com.peltedex.openapi.model.undertakingadvised.l3.Charge.OverseasChargesPayableByEnum.fromValue(Localization.getDecode("en",
						"N017", receivedUndertakingFile.getReceivedUndertaking().getCorr_chrg_brn_by_code().getStringValue()).toUpperCase()));
			}
		}
		return charge;
	}

	/**
	 * Sets whether an extension is required and decodes the extension basis through N442. Only a
	 * REGULAR or ROLLING basis builds the matching sub-object; an unset or other basis leaves both
	 * null. The basis must be assigned before these checks, since they read it back from the
	 * extension.
	 */
	private Extension constructExtensionDetails(ProductFile productFile) {
		Extension extension = new Extension();
		if (productFile instanceof MasterReceivedUndertakingFile) {

			MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
			// A blank flag collapses to null, which never equals "Y". The outcome is the same as
			// comparing directly: "Y" gives true, and " " or null gives false.
			extension.setIsRequired("Y".equals(StringUtils
					.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getRenew_flag().getStringValue())
							? masterReceivedUndertakingFile.getReceivedUndertaking().getRenew_flag().getStringValue()
							: null));

			if (StringUtils
					.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getRenewal_type().getStringValue())) {
				extension.setExtensionBasis(Extension.ExtensionBasisEnum
						.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N442",
								masterReceivedUndertakingFile.getReceivedUndertaking().getRenewal_type().getStringValue()))));
			}
			if (Extension.ExtensionBasisEnum.REGULAR.equals(extension.getExtensionBasis())) {
				extension.setRegularExtension(setMasterRegularExtension(masterReceivedUndertakingFile));
			}
			if (Extension.ExtensionBasisEnum.ROLLING.equals(extension.getExtensionBasis())) {
				extension.setRollingExtension(setMasterRollingExtension(masterReceivedUndertakingFile));
			}

		}
		if (productFile instanceof TransactionProductFile) {

			ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
			extension.setIsRequired(
					"Y".equals(receivedUndertakingFile.getReceivedUndertaking().getRenew_flag().getStringValue()));
			if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getRenewal_type().getStringValue())) {
				extension.setExtensionBasis(Extension.ExtensionBasisEnum
						.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N442",
								receivedUndertakingFile.getReceivedUndertaking().getRenewal_type().getStringValue()))));
			}
			if (Extension.ExtensionBasisEnum.REGULAR.equals(extension.getExtensionBasis())) {
				extension.setRegularExtension(setTnxRegularExtension(receivedUndertakingFile));
			}
			if (Extension.ExtensionBasisEnum.ROLLING.equals(extension.getExtensionBasis())) {

				extension.setRollingExtension(setTnxRollingExtension(receivedUndertakingFile));
			}
		}
		return extension;
	}

	/**
	 * Builds a rolling extension from the transaction file. Several outputs share a source:
	 * extensionOn and rollingExtensionOn both come from the rolling renew-on code, and
	 * extensionFor and rollingFrequency both from the rolling renew-for number. Both period fields
	 * come from the rolling renew-for period code.
	 */
	private RollingExtension setTnxRollingExtension(ReceivedUndertakingFile receivedUndertakingFile) {

		RollingExtension rollingExtension = new RollingExtension();

		if (StringUtils.isNotBlank(
				receivedUndertakingFile.getReceivedUndertaking().getRolling_renew_on_code().getStringValue())) {
			rollingExtension.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(
					Localization.getDecode("en", "N076", receivedUndertakingFile.getReceivedUndertaking().getRolling_renew_on_code().getStringValue()))));
		}
		// The calendar date is read from the same renewal calendar field that the regular
		// extension uses.
		rollingExtension.setCalendarDate(
				ConvertTools.timestampToPatternString(receivedUndertakingFile.getReceivedUndertaking().getRenewal_calendar_date().getValue(),
						"en", "yyyy-MM-dd"));
		rollingExtension
				.setExtensionFor(receivedUndertakingFile.getReceivedUndertaking().getRolling_renew_for_nb().getValue());

		if (StringUtils.isNotBlank(
				receivedUndertakingFile.getReceivedUndertaking().getRolling_renew_for_period().getStringValue())) {
			rollingExtension.setExtensionPeriod(ExtensionPeriod
					.fromValue(OpenAPIUtil.addHyphen(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077",
							receivedUndertakingFile.getReceivedUndertaking().getRolling_renew_for_period().getStringValue())))));
		}
		if (StringUtils.isNotBlank(
				receivedUndertakingFile.getReceivedUndertaking().getRolling_renew_on_code().getStringValue())) {
			// The same N076 label feeds a second enum type, so the code must be valid for both
			// ExtensionOn and RollingExtensionOnEnum.
			rollingExtension.setRollingExtensionOn(
					RollingExtension.RollingExtensionOnEnum
							.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076",
									receivedUndertakingFile.getReceivedUndertaking().getRolling_renew_on_code().getStringValue()))));

		}
		rollingExtension
				.setRollingFrequency(receivedUndertakingFile.getReceivedUndertaking().getRolling_renew_for_nb().getValue());
		if (StringUtils.isNotBlank(
				receivedUndertakingFile.getReceivedUndertaking().getRolling_renew_for_period().getStringValue())) {
			rollingExtension.setRollingExtensionPeriod(
					RollingExtension.RollingExtensionPeriodEnum
							.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077",
									receivedUndertakingFile.getReceivedUndertaking().getRolling_renew_for_period().getStringValue()))));
		}
		// Day in month, number of extensions, final expiry date and days notice are copied as
		// stored; days notice comes from the advise-renewal days field.
		rollingExtension
				.setDayInMonth(receivedUndertakingFile.getReceivedUndertaking().getRolling_day_in_month().getValue());
		rollingExtension
				.setNumberOfExtensions(receivedUndertakingFile.getReceivedUndertaking().getRolling_renewal_nb().getValue());
		rollingExtension.setExtensionFinalExpiryDate(
				ConvertTools
						.timestampToPatternString(receivedUndertakingFile.getReceivedUndertaking().getFinal_expiry_date().getValue(),
								"en", "yyyy-MM-dd"));
		rollingExtension
				.setDaysNotice(receivedUndertakingFile.getReceivedUndertaking().getAdvise_renewal_days_nb().getValue());
		// The extension amount is decoded through N075 only for a non-blank code.
		if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getRenew_amt_code().getStringValue())) {
			rollingExtension.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil
					.addHyphen(Localization.getDecode("en", "N075", receivedUndertakingFile.getReceivedUndertaking().getRenew_amt_code().getStringValue()))));
		}
		// Cancellation notice days come from the rolling cancellation field, and the cancellation
		// narrative from the file's narrative text.
		rollingExtension.setCancellationNoticeDays(
				receivedUndertakingFile.getReceivedUndertaking().getRolling_cancellation_days().getValue());

		rollingExtension.setCancellationNarrative(receivedUndertakingFile.getNarrative_cancellation().getText().getValue());

		return rollingExtension;

	}

	/**
	 * Builds a regular extension from the transaction file using the non-rolling renew fields:
	 * renew-on code (N076), renew-for number and period (N077), advise flag, days notice, amount
	 * code (N075), cancellation data and final expiry date.
	 */
	private RegularExtension setTnxRegularExtension(ReceivedUndertakingFile receivedUndertakingFile) {
		RegularExtension regularExtension = new RegularExtension();

		if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getRenew_on_code().getStringValue())) {
			regularExtension.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en",
					"N076", receivedUndertakingFile.getReceivedUndertaking().getRenew_on_code().getStringValue()))));
		}
		regularExtension.setCalendarDate(
				ConvertTools.timestampToPatternString(receivedUndertakingFile.getReceivedUndertaking().getRenewal_calendar_date().getValue(),
						"en", "yyyy-MM-dd"));
		regularExtension.setExtensionFor(receivedUndertakingFile.getReceivedUndertaking().getRenew_for_nb().getValue());
		if (StringUtils
				.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getRenew_for_period().getStringValue())) {
			regularExtension.setExtensionPeriod(
					ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", receivedUndertakingFile.getReceivedUndertaking().getRenew_for_period().getStringValue()))));
		}
		// Advising is true only for a flag of exactly "Y"; any other value, blank or null, gives
		// false.
		regularExtension
				.setAdviseExtension("Y".equals(receivedUndertakingFile.getReceivedUndertaking().getAdvise_renewal_flag().getStringValue()));
		regularExtension.setDaysNotice(receivedUndertakingFile.getReceivedUndertaking().getAdvise_renewal_days_nb().getValue());
		if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getRenew_amt_code().getStringValue())) {
			regularExtension.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil
					.addHyphen(Localization.getDecode("en", "N075", receivedUndertakingFile.getReceivedUndertaking().getRenew_amt_code().getStringValue()))));
		}
		// Regular extensions also read their cancellation notice days from the rolling
		// cancellation field, the same source used by rolling extensions.
		regularExtension.setCancellationNoticeDays(
				receivedUndertakingFile.getReceivedUndertaking().getRolling_cancellation_days().getValue());

		regularExtension.setCancellationNarrative(receivedUndertakingFile.getNarrative_cancellation().getText().getValue());

		regularExtension.setFinalExpiryDate(ConvertTools.timestampToPatternString(
				receivedUndertakingFile.getReceivedUndertaking().getFinal_expiry_date().getValue(), "en", "yyyy-MM-dd"));

		return regularExtension;
	}

	/**
	 * Master-file mirror of setTnxRegularExtension, reading the same fields through the master
	 * undertaking's getters. The two must be kept in step when a field changes.
	 */
	private RegularExtension setMasterRegularExtension(MasterReceivedUndertakingFile masterReceivedUndertakingFile) {
		RegularExtension regularExtension = new RegularExtension();

		if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getRenew_on_code().getStringValue())) {
			regularExtension.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil
					.addHyphen(Localization.getDecode("en", "N076", masterReceivedUndertakingFile.getReceivedUndertaking().getRenew_on_code().getStringValue()))));
		}
		regularExtension.setCalendarDate(
				ConvertTools.timestampToPatternString(
						masterReceivedUndertakingFile.getReceivedUndertaking().getRenewal_calendar_date().getValue(), "en",
						"yyyy-MM-dd"));
		regularExtension.setExtensionFor(masterReceivedUndertakingFile.getReceivedUndertaking().getRenew_for_nb().getValue());
		if (StringUtils
				.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getRenew_for_period().getStringValue())) {
			regularExtension.setExtensionPeriod(ExtensionPeriod
					.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", masterReceivedUndertakingFile.getReceivedUndertaking().getRenew_for_period().getStringValue()))));
		}
		regularExtension
				.setAdviseExtension(
						"Y".equals(masterReceivedUndertakingFile.getReceivedUndertaking().getAdvise_renewal_flag().getStringValue()));
		regularExtension.setDaysNotice(masterReceivedUndertakingFile.getReceivedUndertaking().getAdvise_renewal_days_nb().getValue());
		if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getRenew_amt_code().getStringValue())) {
			regularExtension.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", masterReceivedUndertakingFile.getReceivedUndertaking().getRenew_amt_code().getStringValue()))));
		}
		regularExtension.setCancellationNoticeDays(
				masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_cancellation_days().getValue());
		regularExtension.setCancellationNarrative(masterReceivedUndertakingFile.getNarrative_cancellation().getText().getValue());
		regularExtension.setFinalExpiryDate(ConvertTools.timestampToPatternString(
				masterReceivedUndertakingFile.getReceivedUndertaking().getFinal_expiry_date().getValue(), "en", "yyyy-MM-dd"));

		return regularExtension;
	}

	/**
	 * Master-file mirror of setTnxRollingExtension, with the same paired outputs drawn from the
	 * rolling renew-on, renew-for number and renew-for period fields.
	 */
	private RollingExtension setMasterRollingExtension(MasterReceivedUndertakingFile masterReceivedUndertakingFile) {
		RollingExtension rollingExtension = new RollingExtension();

		if (StringUtils.isNotBlank(
				masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_renew_on_code().getStringValue())) {
			rollingExtension.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(
					Localization.getDecode("en", "N076", masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_renew_on_code().getStringValue()))));
		}
		rollingExtension.setCalendarDate(
				ConvertTools.timestampToPatternString(masterReceivedUndertakingFile.getReceivedUndertaking().getRenewal_calendar_date().getValue(),
						"en", "yyyy-MM-dd"));
		rollingExtension
				.setExtensionFor(masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_renew_for_nb().getValue());

		if (StringUtils.isNotBlank(
				masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_renew_for_period().getStringValue())) {
			rollingExtension.setExtensionPeriod(ExtensionPeriod
					.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_renew_for_period().getStringValue()))));
		}
		if (StringUtils.isNotBlank(
				masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_renew_on_code().getStringValue())) {
			rollingExtension.setRollingExtensionOn(
					RollingExtension.RollingExtensionOnEnum
							.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_renew_on_code().getStringValue()))));

		}
		rollingExtension
				.setRollingFrequency(masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_renew_for_nb().getValue());
		if (StringUtils.isNotBlank(
				masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_renew_for_period().getStringValue())) {
			rollingExtension.setRollingExtensionPeriod(
					RollingExtension.RollingExtensionPeriodEnum
							.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_renew_for_period().getStringValue()))));
		}
		rollingExtension
				.setDayInMonth(masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_day_in_month().getValue());
		rollingExtension
				.setNumberOfExtensions(masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_renewal_nb().getValue());
		rollingExtension.setExtensionFinalExpiryDate(
				ConvertTools
						.timestampToPatternString(masterReceivedUndertakingFile.getReceivedUndertaking().getFinal_expiry_date().getValue(),
								"en", "yyyy-MM-dd"));
		rollingExtension
				.setDaysNotice(masterReceivedUndertakingFile.getReceivedUndertaking().getAdvise_renewal_days_nb().getValue());
		if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getRenew_amt_code().getStringValue())) {
			rollingExtension.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", masterReceivedUndertakingFile.getReceivedUndertaking().getRenew_amt_code().getStringValue()))));
		}
		rollingExtension.setCancellationNoticeDays(
				masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_cancellation_days().getValue());
		rollingExtension.setCancellationNarrative(masterReceivedUndertakingFile.getNarrative_cancellation().getText().getValue());

		return rollingExtension;
	}

	/**
	 * Decodes credit-available-by through N053 and bank type through N008, each only when
	 * non-blank. The bank type reads the issuing bank type code, the same field setIssuingBank
	 * decodes through N028.
	 */
	private Payment constructPaymentDetails(ProductFile productFile) {
		Payment payment = new Payment();
		if (productFile instanceof MasterReceivedUndertakingFile) {
			MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
			if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getCr_avl_by_code().getStringValue()))
			{
				payment.setCreditAvailableBy 
		           (Payment.CreditAvailableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N053",masterReceivedUndertakingFile.getReceivedUndertaking().getCr_avl_by_code().getStringValue()))));
			}
			
			if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getIssuing_bank_type_code().getStringValue()))
			{
				payment.setBankType 
		           (Payment.BankTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N008",masterReceivedUndertakingFile.getReceivedUndertaking().getIssuing_bank_type_code().getStringValue()))));
			}
		}
		if (productFile instanceof TransactionProductFile)
		{
			ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
			if(StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getCr_avl_by_code().getStringValue()))
			{
				payment.setCreditAvailableBy(
						Payment.CreditAvailableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N053",receivedUndertakingFile.getReceivedUndertaking().getCr_avl_by_code().getStringValue()))));
			}
			if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getIssuing_bank_type_code().getStringValue()))
			{
				payment.setBankType 
		           (Payment.BankTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N008",receivedUndertakingFile.getReceivedUndertaking().getIssuing_bank_type_code().getStringValue()))));
			}
		}
		return payment;
	}

	/**
	 * Walks every variation and overwrites the same fields on each pass, so type, advise flag,
	 * days notice and isRequired end up from the last variation. Regular and irregular are rebuilt
	 * on every pass from the full list, giving the same result each time. Example: variations "01"
	 * then "02" give type from "02", regular from "01", and an irregular list holding the "02"
	 * entry. No variations leave everything unset.
	 */
	private IncreaseDecrease constructIncreaseDecrease(ProductFile productFile) {
		IncreaseDecrease increaseDecrease = new IncreaseDecrease();
		if (productFile instanceof MasterReceivedUndertakingFile) {
			MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
			Iterator<MasterRuVariation> ite = masterReceivedUndertakingFile.getVariations().iterator();
			while (ite.hasNext()) {
				MasterRuVariation next = ite.next();
				if (StringUtils.isNotBlank(next.getType().getStringValue())) {
					increaseDecrease.setIncreaseDecreaseType(IncreaseDecrease.IncreaseDecreaseTypeEnum
							.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N443", next.getType().getStringValue()))));
				}
				increaseDecrease.setAdvise("Y".equals(next.getAdvise_flag().getStringValue()));
				increaseDecrease.setDaysNotice(next.getAdvise_reduction_days().getValue());
				// isRequired is true whenever the operation string is non-null, even when it is
				// empty.
				increaseDecrease.setIsRequired(next.getOperation().getStringValue() != null);
				increaseDecrease.setRegular(setMasterRegular(masterReceivedUndertakingFile));
				increaseDecrease.setIrregular(setMasterIrregular(masterReceivedUndertakingFile));
			}
		}
		if (productFile instanceof TransactionProductFile) {
			ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
			Iterator<RuVariation> ite = receivedUndertakingFile.getVariations().iterator();
			while (ite.hasNext()) {
				RuVariation next = ite.next();
				if (StringUtils.isNotBlank(next.type.getStringValue())) {
					increaseDecrease.setIncreaseDecreaseType(
							IncreaseDecrease.IncreaseDecreaseTypeEnum.fromValue(
									OpenAPIUtil.addHyphen(Localization.getDecode("en", "N443", next.type.getStringValue()))));
				}
				increaseDecrease.setAdvise("Y".equals(next.advise_flag.getStringValue()));
				increaseDecrease.setDaysNotice(next.advise_reduction_days.getValue());
				increaseDecrease.setIsRequired(next.operation.getStringValue() != null);
				increaseDecrease.setRegular(setTnxRegular(receivedUndertakingFile));
				increaseDecrease.setIrregular(setTnxIrregular(receivedUndertakingFile));
			}
			return increaseDecrease;
		}
		return increaseDecrease;
	}

	/**
	 * Collects every type "02" variation, in list order, into Irregular entries with amount, first
	 * date, operation (N444, when non-blank) and percentage. No matches yield an empty list.
	 */
	private IrregularList setTnxIrregular(ReceivedUndertakingFile receivedUndertakingFile) {

		IrregularList irregular = new IrregularList();
		Irregular individualIrregular;
		List<Irregular> irregularList = new ArrayList<>();
		Iterator<RuVariation> ite = receivedUndertakingFile.getVariations().iterator();
		while (ite.hasNext()) {
			RuVariation next = ite.next();
			// "02" marks an irregular variation
			if ("02".equals(next.type.getStringValue())) {

				individualIrregular = new Irregular();
				individualIrregular.setAmount(
						setAmount(next.amount.getStringValue(), next.cur_code.getStringValue()));
				individualIrregular.setFirstDate(
						ConvertTools.timestampToPatternString(next.first_date.getValue(), "en", "yyyy-MM-dd"));
				if (StringUtils.isNotBlank(next.operation.getStringValue())) {
					individualIrregular
							.setOperation(Irregular.OperationEnum.fromValue(
									OpenAPIUtil.addHyphen(Localization.getDecode("en", "N444", next.operation.getStringValue()))));
				}
				// The percentage is set only when present; intValue drops any fraction, so 7.5
				// becomes 7.
				if (next.percentage.getValue() != null) {
					individualIrregular.setPercentage(next.percentage.getValue().intValue());
				}
				irregularList.add(individualIrregular);
			}
		}
		irregular.addAll(irregularList);
		return irregular;
	}

	/**
	 * Master-file mirror of setTnxIrregular, accessing the master variation fields through getters
	 * and applying the same type "02" filter.
	 */
	private IrregularList setMasterIrregular(MasterReceivedUndertakingFile masterReceivedUndertakingFile) {

		IrregularList irregular = new IrregularList();
		Irregular individualIrregular;
		List<Irregular> irregularList = new ArrayList<>();
		Iterator<MasterRuVariation> ite = masterReceivedUndertakingFile.getVariations().iterator();
		while (ite.hasNext()) {
			MasterRuVariation next = ite.next();
			if ("02".equals(next.getType().getStringValue())) {

				individualIrregular = new Irregular();
				individualIrregular.setAmount(
						setAmount(next.getAmount().getStringValue(), next.getCur_code().getStringValue()));
				individualIrregular.setFirstDate(
						ConvertTools.timestampToPatternString(next.getFirst_date().getValue(), "en", "yyyy-MM-dd"));
				if (StringUtils.isNotBlank((next.getOperation().getStringValue()))) {
					individualIrregular.setOperation(Irregular.OperationEnum
							.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N444", next.getOperation().getStringValue()))));
				}
				if (next.getPercentage().getValue() != null) {
					individualIrregular.setPercentage(next.getPercentage().getValue().intValue());
				}
				irregularList.add(individualIrregular);
			}
		}
		irregular.addAll(irregularList);
		return irregular;
	}

	/**
	 * Fills one Regular from type "01" variations. Each match overwrites every field, so with
	 * several "01" entries the last one wins, and with none the Regular stays empty.
	 */
	private Regular setTnxRegular(ReceivedUndertakingFile receivedUndertakingFile) {

		Regular regular = new Regular();
		Iterator<RuVariation> ite = receivedUndertakingFile.getVariations().iterator();
		while (ite.hasNext()) {
			RuVariation next = ite.next();
			// "01" marks a regular variation
			if ("01".equals(next.type.getStringValue())) {
				regular.setAmount(
						setAmount(next.amount.getStringValue(), next.cur_code.getStringValue()));
				regular.setDayInMonth(next.day_in_month.getValue());
				regular.setFirstDate(
						ConvertTools.timestampToPatternString(next.first_date.getValue(), "en", "yyyy-MM-dd"));

				// The frequency enum comes from the variation's period code, and the period from
				// its frequency value. numberOfIncreaseDecrease is read from maximum_nb_days.
				regular.setFrequency(mapFrequencyEnum(next.period.getStringValue()));
				if (StringUtils.isNotBlank(next.operation.getStringValue())) {
					regular.setOperation(Regular.OperationEnum
							.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N444", next.operation.getStringValue()))));
				}
				if (next.percentage.getValue() != null) {
					regular.setPercentage(next.percentage.getValue().intValue());
				}
				regular.setPeriod(next.frequency.getValue());
				regular.setNumberOfIncreaseDecrease(next.maximum_nb_days.getValue());
			}
		}
		return regular;
	}

	/**
	 * Maps D, W, M and Y to the matching frequency, and any other code falls back to DAY (for
	 * example "Q" gives DAY). The code must not be null, because a switch on a null String throws
	 * NullPointerException.
	 */
	private Regular.FrequencyEnum mapFrequencyEnum(String frequencyCode) {
	  switch (frequencyCode) {
	    case "D":
	      return Regular.FrequencyEnum.DAY;
	    case "W":
	      return Regular.FrequencyEnum.WEEK;
	    case "M":
	      return Regular.FrequencyEnum.MONTH;
	    case "Y":
	      return Regular.FrequencyEnum.YEAR;
	  } 
	  return Regular.FrequencyEnum.DAY;
	}
	
	/**
	 * Wraps the amount and currency strings in an Amount exactly as given, with no parsing,
	 * rounding or currency check.
	 */
	private Amount setAmount(String amountValue, String currency) {
		Amount amount=new Amount();
		amount.setAmount(amountValue);
		amount.setCurrency(currency);
		return amount;
	}

	
	/**
	 * Master-file mirror of setTnxRegular. It mixes getters with direct field access on
	 * MasterRuVariation but applies the same type "01" filter and field mapping.
	 */
	private Regular setMasterRegular(MasterReceivedUndertakingFile masterReceivedUndertakingFile) {
		Regular regular = new Regular();
		Iterator<MasterRuVariation> ite = masterReceivedUndertakingFile.getVariations().iterator();
		while (ite.hasNext()) {
			MasterRuVariation next = ite.next();
			if ("01".equals(next.getType().getStringValue())) {
				regular.setAmount(setAmount(	next.getAmount().getStringValue(),next.getCur_code().getStringValue()));
				regular.setDayInMonth(next.getDay_in_month().getValue());
				regular.setFirstDate(
						ConvertTools.timestampToPatternString(next.getFirst_date().getValue(), "en", "yyyy-MM-dd"));
				regular.setFrequency(mapFrequencyEnum(next.period.getStringValue()));

				if (StringUtils.isNotBlank(next.operation.getStringValue())) {
					regular.setOperation(
							Regular.OperationEnum.fromValue(
									OpenAPIUtil.addHyphen(Localization.getDecode("en", "N444", next.operation.getStringValue()))));
				}
				if(next.percentage.getValue() != null)
				{
					regular.setPercentage(next.percentage.getValue().intValue());
				}
				regular.setPeriod(next.frequency.getValue());
				regular.setNumberOfIncreaseDecrease(next.getMaximum_nb_days().getValue());
			}
		}
		return regular;
	}

	/**
	 * Fills bank data from either file type: recipient bank name and reference, the issuing bank
	 * via setIssuingBank, then advising, advise-through and confirming banks, each built from its
	 * element by a dedicated helper.
	 */
	private Banks constructBankDetails(ProductFile productFile) {
		Banks banks = new Banks();
		if (productFile instanceof MasterReceivedUndertakingFile) {
			MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
			banks.setRecipientBankName(masterReceivedUndertakingFile.getRecipient_bank().getName().getStringValue());
			banks.setIssuersReference(masterReceivedUndertakingFile.getRecipient_bank().getReference().getStringValue());
			banks.setIssuingBank(setIssuingBank(masterReceivedUndertakingFile));

			banks.setAdvisingBank(setAdvisingBank(masterReceivedUndertakingFile.getAdvising_bank()));

			banks.setAdviseThroughBank(setAdviseThroughBank(masterReceivedUndertakingFile.getAdvisethru_bank()));

			banks.setConfirmingBank(setConfirmBank(masterReceivedUndertakingFile.getConfirming_bank()));
		}
		if (productFile instanceof TransactionProductFile) {
			ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
			banks.setRecipientBankName(receivedUndertakingFile.getRecipient_bank().getName().getStringValue());
			banks.setIssuersReference(receivedUndertakingFile.getRecipient_bank().getReference().getStringValue());
			banks.setIssuingBank(setIssuingBank(receivedUndertakingFile));

			banks.setAdvisingBank(setAdvisingBank(receivedUndertakingFile.getAdvising_bank()));

			banks.setAdviseThroughBank(setAdviseThroughBank(receivedUndertakingFile.getAdvisethru_bank()));

			banks.setConfirmingBank(setConfirmBank(receivedUndertakingFile.getConfirming_bank()));
		}
		return banks;
	}

	private Bank setConfirmBank(ElementProduct elementProduct) {
		Bank confirmingBank = new Bank();

		if (elementProduct instanceof MasterBank) {
			MasterBank confirmBank = (MasterBank) elementProduct;
			confirmingBank.setShortName(confirmBank.getAbbv_name().getStringValue());
			confirmingBank.setName(confirmBank.getName().getStringValue());
			confirmingBank.setBicCode(confirmBank.getIso_code().getStringValue());
			confirmingBank.setAddress(setAddress(confirmBank.getAddress_line_1().getStringValue(),
					confirmBank.getAddress_line_2().getStringValue(), confirmBank.getDom().getStringValue(),
					confirmBank.getAddress_line_4().getStringValue()));
		}
		if (elementProduct instanceof com.oblatro.portal.product.common.Bank) {
			com.oblatro.portal.product.common.Bank tnxBank = (com.oblatro.portal.product.common.Bank) elementProduct;
			confirmingBank.setShortName(tnxBank.getAbbv_name().getStringValue());
			confirmingBank.setName(tnxBank.getName().getStringValue());
			confirmingBank.setBicCode(tnxBank.getIso_code().getStringValue());
			confirmingBank.setAddress(setAddress(tnxBank.getAddress_line_1().getStringValue(),
					tnxBank.getAddress_line_2().getStringValue(), tnxBank.getDom().getStringValue(),
					tnxBank.getAddress_line_4().getStringValue()));
		}
		return confirmingBank;
	}

	/**
	 * Same mapping as setConfirmBank, applied to the advise-through bank element; an unmatched or
	 * null element gives an empty Bank.
	 */
	private Bank setAdviseThroughBank(ElementProduct elementProduct) {
		Bank adviseThroughBank = new Bank();

		if (elementProduct instanceof MasterBank) {
			MasterBank adviseThroughMasterBank = (MasterBank) elementProduct;
			adviseThroughBank.setShortName(adviseThroughMasterBank.getAbbv_name().getStringValue());
			adviseThroughBank.setName(adviseThroughMasterBank.getName().getStringValue());
			adviseThroughBank.setBicCode(adviseThroughMasterBank.getIso_code().getStringValue());
			adviseThroughBank.setAddress(setAddress(adviseThroughMasterBank.getAddress_line_1().getStringValue(),
					adviseThroughMasterBank.getAddress_line_2().getStringValue(),
					adviseThroughMasterBank.getDom().getStringValue(),
					adviseThroughMasterBank.getAddress_line_4().getStringValue()));
		}
		if (elementProduct instanceof com.oblatro.portal.product.common.Bank) {
			com.oblatro.portal.product.common.Bank tnxBank = (com.oblatro.portal.product.common.Bank) elementProduct;
			adviseThroughBank.setShortName(tnxBank.getAbbv_name().getStringValue());
			adviseThroughBank.setName(tnxBank.getName().getStringValue());
			adviseThroughBank.setBicCode(tnxBank.getIso_code().getStringValue());
			adviseThroughBank.setAddress(setAddress(tnxBank.getAddress_line_1().getStringValue(),
					tnxBank.getAddress_line_2().getStringValue(), tnxBank.getDom().getStringValue(),
					tnxBank.getAddress_line_4().getStringValue()));
		}

		return adviseThroughBank;
	}

	/**
	 * Same mapping as setConfirmBank, applied to the advising bank element, again returning an
	 * empty Bank when neither type matches.
	 */
	private Bank setAdvisingBank(ElementProduct elementProduct) {
		Bank advisingBank = new Bank();

		if (elementProduct instanceof MasterBank) {
			MasterBank advisingMasterBank = (MasterBank) elementProduct;
			advisingBank.setShortName(advisingMasterBank.getAbbv_name().getStringValue());
			advisingBank.setName(advisingMasterBank.getName().getStringValue());
			advisingBank.setBicCode(advisingMasterBank.getIso_code().getStringValue());
			advisingBank.setAddress(setAddress(advisingMasterBank.getAddress_line_1().getStringValue(),
					advisingMasterBank.getAddress_line_2().getStringValue(),
					advisingMasterBank.getDom().getStringValue(),
					advisingMasterBank.getAddress_line_4().getStringValue()));
		}
		if (elementProduct instanceof com.oblatro.portal.product.common.Bank) {
			com.oblatro.portal.product.common.Bank tnxBank = (com.oblatro.portal.product.common.Bank) elementProduct;
			advisingBank.setShortName(tnxBank.getAbbv_name().getStringValue());
			advisingBank.setName(tnxBank.getName().getStringValue());
			advisingBank.setBicCode(tnxBank.getIso_code().getStringValue());
			advisingBank.setAddress(setAddress(tnxBank.getAddress_line_1().getStringValue(),
					tnxBank.getAddress_line_2().getStringValue(), tnxBank.getDom().getStringValue(),
					tnxBank.getAddress_line_4().getStringValue()));
		}

		return advisingBank;
	}

	/**
	 * Decodes the issuing bank type through N028 when non-blank and builds the bank with
	 * constructBank. The second branch tests ReceivedUndertakingFile directly, so only that
	 * subtype of transaction file is mapped here.
	 */
	private IssuingBank setIssuingBank(ProductFile productFile) {
		IssuingBank issuingBank = new IssuingBank();
		if (productFile instanceof MasterReceivedUndertakingFile) {
			MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
			if (StringUtils.isNotBlank(
					masterReceivedUndertakingFile.getReceivedUndertaking().getIssuing_bank_type_code().getStringValue())) {
				issuingBank
						.setIssuingInstructions(IssuingBank.IssuingInstructionsEnum
								.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en",
										"N028", masterReceivedUndertakingFile.getReceivedUndertaking().getIssuing_bank_type_code().getStringValue()))));
			}
			issuingBank.setBank(constructBank(masterReceivedUndertakingFile.getIssuing_bank()));
		}
		if (productFile instanceof ReceivedUndertakingFile) {
			ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
			if (StringUtils
					.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getIssuing_bank_type_code().getStringValue())) {
				issuingBank
						.setIssuingInstructions(IssuingBank.IssuingInstructionsEnum
								.fromValue(
										OpenAPIUtil
												.addHyphen(Localization.getDecode(
														"en", "N028", receivedUndertakingFile.getReceivedUndertaking()
																.getIssuing_bank_type_code().getStringValue()))));
			}
			issuingBank.setBank(constructBank(receivedUndertakingFile.getIssuing_bank()));
		}
		return issuingBank;

	}

	/**
	 * Generic element-to-Bank mapping: short name, name, BIC from the ISO code field, and a
	 * four-line address with the domicile third. An unmatched element leaves all fields null.
	 */
	private Bank constructBank(ElementProduct elementProduct) {
		Bank bank = new Bank();

		if (elementProduct instanceof MasterBank) {
			MasterBank masterBank = (MasterBank) elementProduct;
			bank.setShortName(masterBank.getAbbv_name().getStringValue());
			bank.setName(masterBank.getName().getStringValue());
			bank.setBicCode(masterBank.getIso_code().getStringValue());
			bank.setAddress(setAddress(masterBank.getAddress_line_1().getStringValue(),
					masterBank.getAddress_line_2().getStringValue(), masterBank.getDom().getStringValue(),
					masterBank.getAddress_line_4().getStringValue()));
		}
		if (elementProduct instanceof com.oblatro.portal.product.common.Bank) {
			com.oblatro.portal.product.common.Bank tnxBank = (com.oblatro.portal.product.common.Bank) elementProduct;
			bank.setShortName(tnxBank.getAbbv_name().getStringValue());
			bank.setName(tnxBank.getName().getStringValue());
			bank.setBicCode(tnxBank.getIso_code().getStringValue());
			bank.setAddress(setAddress(tnxBank.getAddress_line_1().getStringValue(),
					tnxBank.getAddress_line_2().getStringValue(), tnxBank.getDom().getStringValue(),
					tnxBank.getAddress_line_4().getStringValue()));

		}
		return bank;
	}

	/**
	 * Copies four lines as given; callers pass the domicile as the third line.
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
	 * Lists master undertakings the same way the event listing does: channel tag, deferred input
	 * validation, ListDef query in JSON mode, paging checks against numRows, then row mapping. It
	 * also resolves each row's entity name from the user's entities. Row mapping runs inside a try
	 * block, so any exception raised there is rethrown as GTPException.
	 */
	@Override
	public ReceivedUndertakingMasterList viewIssuedUndertakingMasterTransactions(Integer limit, Integer offset,
			GTPRunData data) throws GTPException {

		// The user is captured once because its entity list is scanned for every row.
		GTPUser user = data.getGtpUser();
		data.getParameters().add("channel", "openAPI");

		List<ValidationFailure> validateFields = validationUtils.validateInputParams(data);

		ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_LISTING_SRC));
		// As in the event listing, the page size is the limit plus one (limit 20 gives 21). A null
		// limit keeps the ListDef default and is reported as 10 in meta.
		if (limit != null)
			list.pageSize = limit + 1;

		data.getParameters().add("page", offset);

		list.setViewerType("JSON");
		list.setHugeMode(false);

		Object result = list.execute(data);

		JSONObject json = (JSONObject) result;
		int totalCount = json.getInt("numRows");

		if (limit == null) {
			limit = 10;
		}

		validateFields.addAll(OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount,
				Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));

		if (!validateFields.isEmpty()) {
			LOG.error("Input parameters validation failure");
			throw new ValidationsFieldsException(validateFields);

		}

		ReceivedUndertakingMasterList rulist = new ReceivedUndertakingMasterList();

		// Paging validation has already been thrown above, so it is not wrapped here; every
		// exception from this block, including JSON key errors, is rethrown wrapped in
		// GTPException.
		try {
			JSONArray array = json.getJSONArray("items");
			List<ReceivedUndertakingMasterInquiry> undertakings = new ArrayList<>();
			
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = (JSONObject) array.get(i);

				// Each row adds its entity short name to the run-data parameters. The final clear
				// removes these together with every other parameter.
				data.getParameters().add("EntityshortName", obj.getString("entity"));

				data.setResponse(response); 
				String entityName = "";
				// Linear scan of the user's entities for an abbreviation equal to the row's
				// entity. The first match wins and stops the scan, and no match leaves the name as
				// the empty string.
				for (Entity entity : user.getEntities()) {
					if (entity.getAbbv_name().getStringValue().equals(obj.getString("entity"))) {
						entityName = entity.getName().toString();
						break;
					}
				}
				Amount undertakingaAmount = new Amount();
				undertakingaAmount.setCurrency(obj.getString("cur_code"));
				undertakingaAmount.setAmount(obj.getString("amt"));

				ReceivedUndertakingMasterInquiry undertakingAdvised = new ReceivedUndertakingMasterInquiry();
				undertakingAdvised.setId(obj.getString(REF_ID));
				undertakingAdvised.setEntityShortName(obj.getString("entity"));
				undertakingAdvised.setEntityName(entityName);

				undertakingAdvised.setBeneficiary(obj.getString("beneficiary_name"));
				undertakingAdvised.setApplicant(obj.getString("applicant_name"));
				undertakingAdvised.setBankReference(obj.getString("bo_ref_id"));
				undertakingAdvised.setBeneficiaryReference(obj.getString("beneficiary_reference"));

				undertakingAdvised.setUndertakingAmount(undertakingaAmount);
				undertakingAdvised.setIssueDate(
						ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("iss_date"))));
				undertakingAdvised.setExpiryDate(
						ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("exp_date"))));
				// The status is the raw product status code from the row, not decoded.
				undertakingAdvised.setStatus(obj.getString("prod_stat_code"));

				undertakings.add(undertakingAdvised);

			}
			// Meta carries the total row count, the effective limit and OpenAPIUtil's page count,
			// set after every row is mapped.
			Meta meta = new Meta().itemCount(totalCount).limit(limit)
					.pageCount(OpenAPIUtil.getPageCount(totalCount, limit));
			rulist.setItems(undertakings);
			rulist.setMeta(meta);
			data.getParameters().clear();

			return rulist;
		} catch (Exception e) {
			throw new GTPException(e);
		}
	}

}
