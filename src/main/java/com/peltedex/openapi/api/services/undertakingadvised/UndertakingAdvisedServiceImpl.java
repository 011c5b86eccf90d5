/*
 * Serves read-only undertaking-advised API calls. Two paged listings, one for events and one for
 * masters, run a classpath list definition and copy each JSON row into an inquiry item with page
 * metadata. Two detail views first check the caller's company against the reference, then load a
 * received-undertaking product file (a transaction by event id, or the master by reference) and
 * fill the API model through shared construct helpers. Those helpers branch on the file's runtime
 * type. They turn stored codes into API enums with an English Localization decode, an OpenAPIUtil
 * hyphen step and the enum's fromValue. The GTPRunData parameter list is shared per-call state:
 * listings add to it and clear it, and attachments add a ref_id entry.
 */
package com.peltedex.openapi.api.services.undertakingadvised;

import com.peltedex.openapi.api.services.DocumentService;
import com.peltedex.openapi.api.services.EntityService;
import com.peltedex.openapi.api.undertakingadvised.validation.ValidateUA;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.files.DocumentList;
import com.peltedex.openapi.model.files.Documents;
import com.peltedex.openapi.model.undertakingadvised.Address;
import com.peltedex.openapi.model.undertakingadvised.Amount;
import com.peltedex.openapi.model.undertakingadvised.AmountAndCharges;
import com.peltedex.openapi.model.undertakingadvised.Applicant;
import com.peltedex.openapi.model.undertakingadvised.Attachments;
import com.peltedex.openapi.model.undertakingadvised.Bank;
import com.peltedex.openapi.model.undertakingadvised.BankCharge;
import com.peltedex.openapi.model.undertakingadvised.BankCharges;
import com.peltedex.openapi.model.undertakingadvised.BankMessage;
import com.peltedex.openapi.model.undertakingadvised.Banks;
import com.peltedex.openapi.model.undertakingadvised.Beneficiary;
import com.peltedex.openapi.model.undertakingadvised.Confirmation;
import com.peltedex.openapi.model.undertakingadvised.Contract;
import com.peltedex.openapi.model.undertakingadvised.EventDetails;
import com.peltedex.openapi.model.undertakingadvised.Extension;
import com.peltedex.openapi.model.undertakingadvised.ExtensionAmount;
import com.peltedex.openapi.model.undertakingadvised.ExtensionOn;
import com.peltedex.openapi.model.undertakingadvised.ExtensionPeriod;
import com.peltedex.openapi.model.undertakingadvised.GeneralDetailsMaster;
import com.peltedex.openapi.model.undertakingadvised.IncreaseDecrease;
import com.peltedex.openapi.model.undertakingadvised.Irregular;
import com.peltedex.openapi.model.undertakingadvised.IrregularList;
import com.peltedex.openapi.model.undertakingadvised.IssuingBank;
import com.peltedex.openapi.model.undertakingadvised.License;
import com.peltedex.openapi.model.undertakingadvised.Licenses;
import com.peltedex.openapi.model.undertakingadvised.Payment;
import com.peltedex.openapi.model.undertakingadvised.ReceivedUndertakingEvent;
import com.peltedex.openapi.model.undertakingadvised.ReceivedUndertakingEventInquiry;
import com.peltedex.openapi.model.undertakingadvised.ReceivedUndertakingEventList;
import com.peltedex.openapi.model.undertakingadvised.ReceivedUndertakingMaster;
import com.peltedex.openapi.model.undertakingadvised.ReceivedUndertakingMasterInquiry;
import com.peltedex.openapi.model.undertakingadvised.ReceivedUndertakingMasterList;
import com.peltedex.openapi.model.undertakingadvised.ReferenceAndPurpose;
import com.peltedex.openapi.model.undertakingadvised.Regular;
import com.peltedex.openapi.model.undertakingadvised.RegularExtension;
import com.peltedex.openapi.model.undertakingadvised.RollingExtension;
import com.peltedex.openapi.model.undertakingadvised.RulesApplicable;
import com.peltedex.openapi.model.undertakingadvised.Shipment;
import com.peltedex.openapi.model.undertakingadvised.TextLanguage;
import com.peltedex.openapi.model.undertakingadvised.TypeOfText;
import com.peltedex.openapi.model.undertakingadvised.UndertakingDetails;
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
 * Holds only injected collaborators and constants; everything specific to one call travels in the
 * GTPRunData argument, so the construct helpers pass the file or run data they need explicitly
 * rather than through fields.
 */
@Service("UndertakingAdvisedServiceImpl")
public class UndertakingAdvisedServiceImpl implements UndertakingAdvisedService {

  /**
   * Used by both listing methods to produce the first batch of validation failures from the
   * request parameters; paging failures are appended to the same list afterwards, so both kinds
   * are reported together in one exception.
   */
  @Autowired
  ValidateUA validationUtils;

  @Autowired
  EntityService entityService;

  /**
   * Supplies the document metadata list from which constructAttachments takes document ids, looked
   * up by the ref_id parameter placed on the run data just before the call.
   */
  @Autowired
  DocumentService fileService;

  /**
   * Injected servlet response that the listing loops attach to the run data for each row they map.
   */
  @Autowired
  private HttpServletResponse response;

  private static final Logger LOG = LoggerFactory.getLogger(UndertakingAdvisedServiceImpl.class);

  /**
   * Classpath list definition run by the master listing; its JSON rows must carry the keys read in
   * viewReceivedUndertakingMasterTransactions, such as ref_id, entity, amt, cur_code, iss_date,
   * exp_date and prod_stat_code.
   */
  private static final String LISTDEF_LISTING_SRC = "trade/listdef/customer/RU/inquiryRUTransactions.xml";
  /**
   * Classpath list definition run by the event listing; its rows must also carry tnx_id,
   * tnx_stat_code, sub_tnx_stat_code and release_dttm, which the event loop reads with getString.
   */
  private static final String LISTDEF_TRANSACTION_LISTING_SRC = "trade/listdef/customer/RU/RUTransactionsListingOpenAPI.xml";
  /**
   * Parameter key under which constructAttachments passes the undertaking reference to the
   * document service.
   */
  private static final String REF_ID = "ref_id";

  /**
   * Resolves the reference from the event id, checks that the user's company may see it, then
   * loads the transaction file and maps it. The authorization check runs before the id format
   * check, so a malformed event id reaches validateRefId with whatever reference was derived.
   */
  @Override
  public ReceivedUndertakingEvent viewReceivedUndertakingEventDetails(String tnxId, GTPRunData data) throws GTPException {
    List<ValidationFailure> vf = new ArrayList<>();
    // The reference is derived from the transaction id under product code BR; a blank result later
    // signals an event id that could not be resolved.
    String referenceId = Utils.getRefIdfromTnxId(tnxId,"BR");
    // A false result stops the call with an unauthorized business exception before any file is
    // loaded, so no data from another company's undertaking is read.
    if (!Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()), "BR", referenceId, null))
      throw new GTPBusinessValidationException("unauthorized");

    // Only a non-empty event id that yields a blank reference is reported; an empty event id adds
    // no failure here and goes on to the load with blank ids.
    if (StringUtils.isNotEmpty(tnxId) && StringUtils.isBlank(referenceId))
      OpenAPIUtil.addFailureDetails("INVALID_EVENT_ID", "eventId", tnxId, vf, null);
    // At most one failure can be collected in this method, but it is still thrown as a
    // field-validation list so callers see the same error shape as the listings.
    if (!vf.isEmpty()){
      throw new ValidationsFieldsException(vf);
    }
    // The factory builds the BR transaction file; every transaction-side helper later casts it to
    // ReceivedUndertakingFile, so that cast relies on the factory returning that subtype for BR.
    TransactionProductFile tnxFile = ProductFactory
            .newTransactionProductFile("BR");
    // Loads the transaction using both the derived reference and the event id; the mapping below
    // only reads from the loaded file.
    tnxFile.retrieveFileFromTnx(referenceId,tnxId);
    return updateAdvisedUndertakingTnxDetails(tnxFile, data);

  }

  /**
   * Builds the event response section by section from one loaded transaction file; each construct
   * call reads the file independently, except constructAttachments, which also adds the ref_id
   * parameter to the run data before querying documents.
   */
  private ReceivedUndertakingEvent updateAdvisedUndertakingTnxDetails(TransactionProductFile tnxFile, GTPRunData data) throws GTPException {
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
    // The attachment lookup takes its reference from the loaded product rather than from the
    // request, so it follows whatever reference the file holds.
    receivedUndertakingEvent.setAttachments(constructAttachments(tnxFile.getProduct().getRef_id().getStringValue(), data));
    receivedUndertakingEvent.setBankCharges(constructBankCharges(tnxFile));
    receivedUndertakingEvent.setBankMessage(constructBankMessage(tnxFile));
    receivedUndertakingEvent.setEventDetails(constructEventDetails(tnxFile));
    receivedUndertakingEvent.setLicenses(constructLicenseDetails(tnxFile));
    return receivedUndertakingEvent;
  }



  /**
   * Fills the event summary from the transaction's undertaking record; coded fields are decoded
   * only when non-blank, so a blank code leaves that property unset instead of being passed to
   * Localization.
   */
  private EventDetails constructEventDetails(TransactionProductFile tnxFile) {
    ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) tnxFile;
    EventDetails eventDetails = new EventDetails();
    Amount undertakingAmount = new Amount();

    // The bank reference is HTML-encoded before it reaches the response, the same treatment it
    // gets in the bank message, general details and reference sections.
    eventDetails.setBankReference(SecurityUtils.encodeHTML(receivedUndertakingFile.getReceivedUndertaking().getBo_ref_id().getStringValue()));
    eventDetails.setBeneficiaryReference(receivedUndertakingFile.getReceivedUndertaking().getBeneficiary_reference().getStringValue());
    eventDetails.setCompanyName(receivedUndertakingFile.getReceivedUndertaking().getCompany_name().getStringValue());
    eventDetails.setEventId(receivedUndertakingFile.getReceivedUndertaking().getTnx_id().getStringValue());
    // Dates are rendered as yyyy-MM-dd in the en locale; for example a stored expiry timestamp for
    // 31 March 2025 is returned as 2025-03-31.
    eventDetails.setExpiryDate(ConvertTools.timestampToPatternString(receivedUndertakingFile.getReceivedUndertaking().getExp_date().getValue(), "en","yyyy-MM-dd"));
    // Form of undertaking is the English decode of the sub-product code, hyphenated and parsed
    // into the event enum; a blank code leaves it unset.
    if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getSub_product_code().getStringValue()))
      eventDetails.setFormOfUndertaking(EventDetails.FormOfUndertakingEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N047", receivedUndertakingFile.getReceivedUndertaking().getSub_product_code().getStringValue()))));
    // The stored product code is only checked for presence; the value returned is always the
    // decode of the constant RU, whatever the stored code is.
    if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getProduct_code().getStringValue()))
      eventDetails.setProductCode(Localization.getDecode("en", "N001", "RU"));
    // Guarded by a null check because the ISO full-time conversion is only applied when a release
    // timestamp exists; without one the field stays unset.
    if(receivedUndertakingFile.getReceivedUndertaking().getRelease_dttm().getValue() !=null)
      eventDetails.setReleaseDateAndTime(ConvertTools.stringIsoFullTimeToTimeStamp(receivedUndertakingFile.getReceivedUndertaking().getRelease_dttm().getValue()));
    // Status here is the decoded transaction type code, not the transaction status code, which is
    // what the bank message uses for its own status.
    if (StringUtils.isNotBlank(receivedUndertakingFile.getTnx_type_code().getStringValue()))
      eventDetails.setStatus(Localization.getDecode("en", "N002", receivedUndertakingFile.getTnx_type_code().getStringValue()));
    // Uses the transaction amount and currency rather than the undertaking's overall amount, so
    // the event shows the value of this transaction only.
    eventDetails.setUndertakingAmount(undertakingAmount
            .amount(receivedUndertakingFile.getReceivedUndertaking().getTnx_amt().getStringValue())
            .currency(receivedUndertakingFile.getReceivedUndertaking().getTnx_cur_code().getStringValue()));
    return eventDetails;
  }

  /**
   * Builds the bank's reply for the transaction: reference, release time, free-text comment and
   * decoded transaction status.
   */
  private BankMessage constructBankMessage(TransactionProductFile tnxFile) {

    BankMessage bankMessage = new BankMessage();
    ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) tnxFile;

    bankMessage.setBankReference(SecurityUtils.encodeHTML(receivedUndertakingFile.getReceivedUndertaking().getBo_ref_id().getStringValue()));
    // The release time comes from the bank-side release timestamp, distinct from the release_dttm
    // used in the event details.
    bankMessage.setReleaseDateAndTime(ConvertTools.stringIsoFullTimeToTimeStamp(receivedUndertakingFile.getReceivedUndertaking().getBo_release_dttm().getValue()));
    bankMessage.setBankComment(receivedUndertakingFile.getBo_comment().getText().getValue());
    // Status is decoded from the transaction status code only when that code is non-blank;
    // otherwise the bank message carries no status.
    if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getTnx_stat_code().getStringValue()))
      bankMessage.setStatus(Localization.getDecode("en", "N004", receivedUndertakingFile.getReceivedUndertaking().getTnx_stat_code().getStringValue()));
    return bankMessage;
  }

  /**
   * Maps every charge attached to the transaction into the response in list order; a transaction
   * with no charges returns an empty BankCharges collection rather than null.
   */
  private BankCharges constructBankCharges(TransactionProductFile tnxFile) {

    BankCharges bankCharges = new BankCharges();
    ArrayList<BankCharge> bankChargeList = new ArrayList<>();
    // The list is iterated raw and each element cast to Charge, so it must contain only Charge
    // objects for the loop to complete.
    Iterator ite = tnxFile.getListOfCharges().iterator();
    while (ite.hasNext()){
      Charge tnxCharge = (Charge) ite.next();
      BankCharge bankCharge = new BankCharge();
      // Each charge keeps its own currency; for example a charge of 50.00 in EUR stays 50.00 EUR
      // even if the undertaking itself is in USD.
      bankCharge.setAmount(setAmount
              (tnxCharge.getAmt().getStringValue(), tnxCharge.getCur_code().getStringValue()));
      // Charge code and status go through the same decode-and-hyphenate step with different code
      // tables; blank codes leave those properties unset.
      if (StringUtils.isNotBlank(tnxCharge.getChrg_code().getStringValue()))
        bankCharge.setCharge(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N006", tnxCharge.getChrg_code().getStringValue())));
      // The description is the raw charge type value, passed through without decoding.
      bankCharge.setDescription(tnxCharge.getChrg_type().getStringValue());
      bankCharge.setSettlementDate(ConvertTools.timestampToPatternString(tnxCharge.getSettlement_date().getValue(), "en","yyyy-MM-dd"));
      if (StringUtils.isNotBlank(tnxCharge.getStatus().getStringValue()))
        bankCharge.setStatus(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N057", tnxCharge.getStatus().getStringValue())));
      bankChargeList.add(bankCharge);
    }
    // Charges are gathered in a local list first and then copied into the response collection in
    // one step, preserving the iteration order.
    bankCharges.addAll(bankChargeList);
    return bankCharges;
  }

  /**
   * Transaction counterpart of constructMasterUndertakingDetails; it reads the same undertaking
   * and narrative fields, only from the ReceivedUndertakingFile cast.
   */
  private UndertakingDetails constructTnxUndertakingDetails(TransactionProductFile tnxFile) {

    UndertakingDetails undertakingDetails = new UndertakingDetails();
    ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) tnxFile;

    undertakingDetails.setGoverningLaw(receivedUndertakingFile.getReceivedUndertaking().getBg_govern_text().getStringValue());
    undertakingDetails.setPlaceOfJurisdiction(receivedUndertakingFile.getReceivedUndertaking().getBg_govern_country().getStringValue());
    // The rules, language and text-type helpers accept any ProductFile and branch on its runtime
    // type, so the cast file is passed back through them.
    undertakingDetails.setRulesApplicable(constructRulesApplicable(receivedUndertakingFile));
    undertakingDetails.setTextLanguage(constructTextLanguage(receivedUndertakingFile));
    undertakingDetails.setTypeOfText(constructTypeOfText(receivedUndertakingFile));
    undertakingDetails.setUndertakingText(receivedUndertakingFile.getNarrative_text_undertaking().getText().getValue());
    // The demand indicator is decoded and hyphenated before the enum lookup only when present; a
    // blank indicator leaves it unset.
    if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getBg_demand_indicator().getStringValue()))
      undertakingDetails.setDemandIndicator(UndertakingDetails.DemandIndicatorEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N437", receivedUndertakingFile.getReceivedUndertaking().getBg_demand_indicator().getStringValue()))));
    undertakingDetails.setUnderlyingTransactionDetails(receivedUndertakingFile.getNarrative_underlying_transaction_details().getText().getValue());
    undertakingDetails.setPresentationInstructions(receivedUndertakingFile.getNarrative_presentation_instructions().getText().getValue());

    return undertakingDetails;
  }

  /**
   * Runs the event listing definition for one page, validates limit and offset against the total
   * row count, then converts every returned row into an event inquiry with page metadata.
   */
  @Override
  public ReceivedUndertakingEventList viewReceivedUndertakingEventTransactions(Integer limit,
                                                                               Integer offset, GTPRunData data) throws GTPException {
    // The channel parameter is added before validation and query so both the validator and the
    // list definition see an openAPI request.
    data.getParameters().add("channel", "openAPI");
    // Failures are collected here but not thrown yet; the paging checks below need the row count
    // from the query, so all failures are raised together afterwards.
    List<ValidationFailure> validateFields = validationUtils.validateInputParams(data);
    ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_TRANSACTION_LISTING_SRC));
    // The list is asked for one more row than the limit; for example limit 20 sets pageSize to 21.
    // With no limit the definition's own page size is used.
    if (limit != null)
      list.pageSize = limit + 1;
    // The offset is passed to the list definition as its page parameter, unchanged and possibly
    // null.
    data.getParameters().add("page", offset);
    list.setViewerType("JSON");
    list.setHugeMode(false);
    // With the JSON viewer type the result is a JSONObject holding numRows and an items array,
    // which the cast and the reads below rely on.
    Object result = list.execute(data);
    JSONObject json = (JSONObject) result;
    // numRows is the total match count, not the size of this page, and feeds both paging
    // validation and the metadata.
    int totalCount = json.getInt("numRows");
    // The default of 10 is applied after the query, so it affects only validation and the
    // metadata; for example a null limit queries with the definition's page size but reports limit
    // 10.
    if (limit == null)
      limit = 10;
    // Paging failures are appended to the parameter failures, checked against the total count and
    // the configured common OpenAPI maximum.
    validateFields.addAll(OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount,
            Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));
    // Any failure from either source aborts the call here, after the query has already run.
    if (!validateFields.isEmpty()) {
      LOG.error("Input parameters validation failure");
      throw new ValidationsFieldsException(validateFields);
    }
    ReceivedUndertakingEventList ruEventList = new ReceivedUndertakingEventList();
    JSONArray array = json.getJSONArray("items");
    List<ReceivedUndertakingEventInquiry> undertakings = new ArrayList<>();
    // Every row in the page is mapped in order; getString on a key the row lacks makes org.json
    // throw, ending the listing with that exception.
    for (int i = 0; i < array.length(); i++) {
      JSONObject obj = (JSONObject) array.get(i);
      // The injected response is attached to the run data on each pass through the loop.
      data.setResponse(response);
      Amount undertakingAmount = new Amount();
      // Amount and currency are copied as the strings the listing produced, with no reformatting.
      undertakingAmount.setCurrency(obj.getString("cur_code"));
      undertakingAmount.setAmount(obj.getString("amt"));
      ReceivedUndertakingEventInquiry undertakingAdvised = new ReceivedUndertakingEventInquiry();
      undertakingAdvised.setId(obj.getString("ref_id"));
      undertakingAdvised.setEventId(obj.getString("tnx_id"));
      undertakingAdvised.setEntityShortName(obj.getString("entity"));
      undertakingAdvised.setApplicant(obj.getString("applicant_name"));
      undertakingAdvised.setBankReference(obj.getString("bo_ref_id"));
      undertakingAdvised.setBeneficiaryReference(obj.getString("beneficiary_reference"));
      undertakingAdvised.setBeneficiary(obj.getString("beneficiary_name"));
      undertakingAdvised.setUndertakingAmount(undertakingAmount);
      // Listing dates arrive HTML-encoded, so they are decoded first and then converted to ISO
      // date strings; the same holds for the expiry and release dates below.
      undertakingAdvised
              .setIssueDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("iss_date"))));
      undertakingAdvised
              .setExpiryDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("exp_date"))));
      // Status and sub-status are returned as the raw codes from the row, not decoded as in the
      // detail view.
      undertakingAdvised.setStatus(obj.getString("tnx_stat_code"));
      undertakingAdvised.setSubStatus(obj.getString("sub_tnx_stat_code"));
      undertakingAdvised
              .setReleaseDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("release_dttm"))));
      undertakings.add(undertakingAdvised);
    }
    // The page count is derived from the total row count and the effective limit, including the
    // default of 10 when none was given.
    Meta meta = new Meta().itemCount(totalCount).limit(limit).pageCount(OpenAPIUtil.getPageCount(totalCount, limit));
    ruEventList.setItems(undertakings);
    ruEventList.setMeta(meta);
    // Removes channel, page and anything else added to the run data's parameters during this call;
    // this line is reached only when the mapping completes.
    data.getParameters().clear();
    return ruEventList;
  }

  /**
   * Checks that the user's company may see the reference, then loads the master file for it and
   * maps it into the master response.
   */
  @Override
  public ReceivedUndertakingMaster viewReceivedUndertakingMasterDetails(String referenceId, GTPRunData data) throws GTPException {
    // Same authorization gate as the event view: a false result throws an unauthorized business
    // exception before anything is loaded.
    if (!Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()), "BR", referenceId, null))
      throw new GTPBusinessValidationException("unauthorized");
    // The master file is created directly and filled from the existing reference, rather than
    // through the product factory used for transactions.
    MasterReceivedUndertakingFile masterReceivedUndertakingFile = new MasterReceivedUndertakingFile();
    masterReceivedUndertakingFile.retrieveFileFromExisting(referenceId);
    // The request's reference is passed on for the attachment lookup, while every other section
    // reads from the loaded file.
    return updateAdvisedUndertakingMasterDetails(masterReceivedUndertakingFile, referenceId, data);
  }

  /**
   * Assembles the master response from the same shared helpers as the event view; the master has
   * no bank charges, bank message or event details, and uses constructMasterUndertakingDetails for
   * its undertaking text.
   */
  private ReceivedUndertakingMaster updateAdvisedUndertakingMasterDetails(MasterReceivedUndertakingFile masterReceivedUndertakingFile, String referenceId, GTPRunData data) throws GTPException {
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
   * Copies each linked license's reference and allocated amount into the response; the master and
   * transaction branches read different link types that expose the same two getters.
   */
  private Licenses constructLicenseDetails(ProductFile productFile) {
    Licenses licenses = new Licenses();
    ArrayList<License> licenceList = new ArrayList<>();
    // Master files hold MasterProductLicenseLink entries; an empty list yields an empty Licenses
    // collection.
    if (productFile instanceof MasterReceivedUndertakingFile){
      MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
      List<MasterProductLicenseLink> listOfLicenses = masterReceivedUndertakingFile.getListOfLicenses();
      for (MasterProductLicenseLink linkedLicense: listOfLicenses
      ) {
        License license = new License();
        license.setAllocatedAmount(linkedLicense.getLs_allocated_amt().getStringValue());
        license.setLicenseId(linkedLicense.getLs_ref_id().getStringValue());
        licenceList.add(license);
      }
      licenses.addAll(licenceList);
    }
    // A TransactionProductFile is cast to ReceivedUndertakingFile to reach its ProductLicenseLink
    // list.
    if (productFile instanceof TransactionProductFile){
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
    // A file of neither type returns an empty collection rather than null.
    return licenses;
  }
  /**
   * Gathers the ids of the documents stored against the reference; only ids are returned, and an
   * empty document list gives empty Attachments.
   */
  private Attachments constructAttachments(String referenceId, GTPRunData data) throws GTPException {
    Attachments attachments = new Attachments();
    // The reference reaches the document service as a run-data parameter, so it must be added
    // before the call; it is not removed afterwards.
    data.getParameters().add(REF_ID, referenceId);
    DocumentList list = fileService.getFileMetaDataList(data);
    List<Documents> docList = list.getItems();
    // Each document contributes only its id, in the order the service lists them.
    for (Documents doc : docList) {
      attachments.add(doc.getDocId());
    }
    return attachments;
  }

  /**
   * Fills the general section from whichever file type is given; both branches read the same
   * fields, and the transaction branch upper-cases decoded labels before hyphenating.
   */
  private GeneralDetailsMaster constructGeneralDetails(ProductFile productFile) {
    GeneralDetailsMaster generalDetails = new GeneralDetailsMaster();
    if (productFile instanceof MasterReceivedUndertakingFile){
      MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
      // The application date comes from the file itself, not from the undertaking record, and is
      // rendered as yyyy-MM-dd.
      generalDetails.setApplicationDate(ConvertTools.timestampToPatternString(masterReceivedUndertakingFile.getAppl_date().getValue(),"en", "yyyy-MM-dd"));
      generalDetails.setBankReference(SecurityUtils.encodeHTML(masterReceivedUndertakingFile.getReceivedUndertaking().getBo_ref_id().getStringValue()));
      generalDetails.setId(masterReceivedUndertakingFile.getRef_id().getStringValue());
      generalDetails.setBeneficiaryReference(masterReceivedUndertakingFile.getReceivedUndertaking().getBeneficiary_reference().getStringValue());
      generalDetails.setSenderReference(masterReceivedUndertakingFile.getReceivedUndertaking().getCust_ref_id().getStringValue());
      // Form of undertaking and purpose are decoded only when their codes are non-blank; otherwise
      // they stay unset.
      if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getSub_product_code().getStringValue()))
        generalDetails.setFormOfUndertaking(GeneralDetailsMaster.FormOfUndertakingEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N047", masterReceivedUndertakingFile.getReceivedUndertaking().getSub_product_code().getStringValue()))));
      if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getPurpose().getStringValue()))
        generalDetails.setPurpose(GeneralDetailsMaster.PurposeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N435", masterReceivedUndertakingFile.getReceivedUndertaking().getPurpose().getStringValue()))));
      // Confirmation details reuse the confirming-bank mapping that also feeds the Banks section.
      generalDetails.setConfirmation(constructConfirmationDetails(masterReceivedUndertakingFile));
      // Transferable is the inverse of the stored flag: only exactly Y makes it false, so for
      // example N, blank or null all give true.
      generalDetails.setIsTransferable(!"Y".equals(masterReceivedUndertakingFile.getReceivedUndertaking().getNtrf_flag().getStringValue()));
      generalDetails.setTransferConditions(masterReceivedUndertakingFile.getNarrative_transfer_conditions().getText().getValue());
    }
    if (productFile instanceof TransactionProductFile){
      ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
      generalDetails.setApplicationDate(ConvertTools.timestampToPatternString(receivedUndertakingFile.getAppl_date().getValue(),"en", "yyyy-MM-dd"));
      generalDetails.setBankReference(SecurityUtils.encodeHTML(receivedUndertakingFile.getReceivedUndertaking().getBo_ref_id().getStringValue()));
      generalDetails.setId(receivedUndertakingFile.getRef_id().getStringValue());
      generalDetails.setBeneficiaryReference(receivedUndertakingFile.getReceivedUndertaking().getBeneficiary_reference().getStringValue());
      generalDetails.setSenderReference(receivedUndertakingFile.getReceivedUndertaking().getCust_ref_id().getStringValue());
      // Unlike the master branch, the decoded label is upper-cased before hyphenation and the enum
      // lookup; purpose below gets the same treatment.
      if(StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getSub_product_code().getStringValue()))
        generalDetails.setFormOfUndertaking(GeneralDetailsMaster.FormOfUndertakingEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N047", receivedUndertakingFile.getReceivedUndertaking().getSub_product_code().getStringValue()).toUpperCase())));
      if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getPurpose().getStringValue()))
        generalDetails.setPurpose(GeneralDetailsMaster.PurposeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N435", receivedUndertakingFile.getReceivedUndertaking().getPurpose().getStringValue()).toUpperCase())));
      generalDetails.setConfirmation(constructConfirmationDetails(receivedUndertakingFile));
      generalDetails.setIsTransferable(!"Y".equals(receivedUndertakingFile.getReceivedUndertaking().getNtrf_flag().getStringValue()));
      generalDetails.setTransferConditions(receivedUndertakingFile.getNarrative_transfer_conditions().getText().getValue());
    }
    return generalDetails;
  }

  /**
   * Pairs the confirming bank with the decoded confirmation instruction; a blank instruction code
   * leaves the instruction unset while the bank is still filled.
   */
  private Confirmation constructConfirmationDetails(ProductFile productFile) {
    Confirmation confirmation = new Confirmation();
    if (productFile instanceof MasterReceivedUndertakingFile){
      MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
      // The confirming bank element is passed as an ElementProduct and mapped by its own runtime
      // type, MasterBank or Bank.
      confirmation.setConfirmingBank(setConfirmBank(masterReceivedUndertakingFile.getConfirming_bank()));
      if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getCfm_inst_code().getStringValue()))
        confirmation.setInstruction(Confirmation.InstructionEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N056", masterReceivedUndertakingFile.getReceivedUndertaking().getCfm_inst_code().getStringValue()))));
    }
    if (productFile instanceof TransactionProductFile){
      ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
      confirmation.setConfirmingBank(setConfirmBank(receivedUndertakingFile.getConfirming_bank()));
      if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getCfm_inst_code().getStringValue()))
        confirmation.setInstruction(Confirmation.InstructionEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N056", receivedUndertakingFile.getReceivedUndertaking().getCfm_inst_code().getStringValue()))));
    }
    return confirmation;
  }

  /**
   * Master counterpart of constructTnxUndertakingDetails: governing law text, jurisdiction
   * country, rules, language, text type, narratives and a decoded demand indicator.
   */
  private UndertakingDetails constructMasterUndertakingDetails(MasterReceivedUndertakingFile masterReceivedUndertakingFile) {
    UndertakingDetails undertakingDetails = new UndertakingDetails();
    undertakingDetails.setGoverningLaw(masterReceivedUndertakingFile.getReceivedUndertaking().getBg_govern_text().getStringValue());
    undertakingDetails.setPlaceOfJurisdiction(masterReceivedUndertakingFile.getReceivedUndertaking().getBg_govern_country().getStringValue());
    undertakingDetails.setRulesApplicable(constructRulesApplicable(masterReceivedUndertakingFile));
    undertakingDetails.setTextLanguage(constructTextLanguage(masterReceivedUndertakingFile));
    undertakingDetails.setTypeOfText(constructTypeOfText(masterReceivedUndertakingFile));
    undertakingDetails.setUndertakingText(masterReceivedUndertakingFile.getNarrative_text_undertaking().getText().getValue());
    if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getBg_demand_indicator().getStringValue()))
      undertakingDetails.setDemandIndicator(UndertakingDetails.DemandIndicatorEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N437", masterReceivedUndertakingFile.getReceivedUndertaking().getBg_demand_indicator().getStringValue()))));
    undertakingDetails.setUnderlyingTransactionDetails(masterReceivedUndertakingFile.getNarrative_underlying_transaction_details().getText().getValue());
    undertakingDetails.setPresentationInstructions(masterReceivedUndertakingFile.getNarrative_presentation_instructions().getText().getValue());
    return undertakingDetails;
  }

  /**
   * Decodes the text type code into the API enum and carries its free-text details; the same steps
   * run for master and transaction files.
   */
  private TypeOfText constructTypeOfText(ProductFile productFile) {
    TypeOfText typeOfText = new TypeOfText();
    if (productFile instanceof MasterReceivedUndertakingFile){
      MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
      // Here the raw code is upper-cased before decoding, not the decoded label.
      if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getBg_text_type_code().getStringValue()))
        typeOfText.setType(TypeOfText.TypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N027", masterReceivedUndertakingFile.getReceivedUndertaking().getBg_text_type_code().getStringValue().toUpperCase()))));
      // A blank details string is returned as null rather than as an empty or whitespace
      // narrative.
      typeOfText.setNarrative(StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getBg_text_type_details().getStringValue()) ? masterReceivedUndertakingFile.getReceivedUndertaking().getBg_text_type_details().getStringValue() : null);
    }
    if (productFile instanceof TransactionProductFile){
      ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
      if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getBg_text_type_code().getStringValue()))
        typeOfText.setType(TypeOfText.TypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N027", receivedUndertakingFile.getReceivedUndertaking().getBg_text_type_code().getStringValue().toUpperCase()))));
      typeOfText.setNarrative(StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getBg_text_type_details().getStringValue()) ? receivedUndertakingFile.getReceivedUndertaking().getBg_text_type_details().getStringValue() : null);
    }
    return typeOfText;
  }

  /**
   * Maps the stored text language to the API enum: the code en is returned as EN_UK, and any other
   * code is hyphenated and parsed directly without a Localization decode.
   */
  private TextLanguage constructTextLanguage(ProductFile productFile) {
    TextLanguage textLanguage = new TextLanguage();
    if (productFile instanceof MasterReceivedUndertakingFile){
      MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
      // For example en becomes EN_UK through the enum's own string form, while any other stored
      // value goes straight to addHyphen and fromValue.
      textLanguage.setLanguage(TextLanguage.LanguageEnum.fromValue("en".equals(masterReceivedUndertakingFile.getReceivedUndertaking().getText_language().getStringValue())?TextLanguage.LanguageEnum.EN_UK.toString(): OpenAPIUtil.addHyphen(masterReceivedUndertakingFile.getReceivedUndertaking().getText_language().getStringValue())));
      // The other-language narrative is returned only when non-blank; otherwise null.
      textLanguage.setNarrative(StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getText_language_other().getStringValue()) ? masterReceivedUndertakingFile.getReceivedUndertaking().getText_language_other().getStringValue() : null);
    }
    if (productFile instanceof TransactionProductFile){
      ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
      textLanguage.setLanguage(TextLanguage.LanguageEnum.fromValue("en".equals(receivedUndertakingFile.getReceivedUndertaking().getText_language().getStringValue())? TextLanguage.LanguageEnum.EN_UK.toString() :OpenAPIUtil.addHyphen(receivedUndertakingFile.getReceivedUndertaking().getText_language().getStringValue())));
      textLanguage.setNarrative(StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getText_language_other().getStringValue()) ? receivedUndertakingFile.getReceivedUndertaking().getText_language_other().getStringValue() : null);
    }
    return textLanguage;
  }

  /**
   * Sets the rule from the decoded bg_rule code and never fills a narrative; unlike most helpers
   * there is no blank check before decoding.
   */
  private RulesApplicable constructRulesApplicable(ProductFile productFile) {
    RulesApplicable rulesApplicable = new RulesApplicable();
    if (productFile instanceof MasterReceivedUndertakingFile){
      MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
      // The narrative is always null in both branches.
      rulesApplicable.setNarrative(null);
      rulesApplicable.setRule(RulesApplicable.RuleEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "C013", masterReceivedUndertakingFile.getReceivedUndertaking().getBg_rule().getStringValue()))));
    }if (productFile instanceof TransactionProductFile) {
      ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
      rulesApplicable.setNarrative(null);
      rulesApplicable.setRule(RulesApplicable.RuleEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "C013", receivedUndertakingFile.getReceivedUndertaking().getBg_rule().getStringValue()))));
    }
    return rulesApplicable;
  }

  /**
   * Fills contract amount, dates, type, coverage and reference from the undertaking record; the
   * transaction branch upper-cases the decoded contract type label.
   */
  private Contract constructContractDetails(ProductFile productFile) {
    Contract contract = new Contract();
    if (productFile instanceof MasterReceivedUndertakingFile){
      MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
      Amount contractAmount = new Amount();
      // Contract amount and currency are read as strings and wrapped in an Amount through its
      // fluent setters.
      contract.setContractAmount(contractAmount.amount(masterReceivedUndertakingFile.getReceivedUndertaking().getContract_amt().getStringValue()).currency(masterReceivedUndertakingFile.getReceivedUndertaking().getContract_cur_code().getStringValue()));
      contract.setContractDate(ConvertTools.timestampToPatternString(masterReceivedUndertakingFile.getReceivedUndertaking().getContract_date().getValue(), "en","yyyy-MM-dd"));
      // The contract type enum is decoded from the contract_ref field, while the contract
      // reference returned below comes from contract_narrative.
      if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getContract_ref().getStringValue()))
        contract.setContractType(Contract.ContractTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "C051", masterReceivedUndertakingFile.getReceivedUndertaking().getContract_ref().getStringValue()))));
      // Coverage is set only when a percentage is stored and is converted with intValue, which
      // drops any fraction; for example 75.6 becomes 75.
      if(masterReceivedUndertakingFile.getReceivedUndertaking().getContract_pct().getValue() != null)
        contract.setPercentageCovered(masterReceivedUndertakingFile.getReceivedUndertaking().getContract_pct().getValue().intValue());
      contract.setTenderExpiryDate(ConvertTools.timestampToPatternString(masterReceivedUndertakingFile.getReceivedUndertaking().getTender_expiry_date().getValue(), "en","yyyy-MM-dd"));
      contract.setContractReference(masterReceivedUndertakingFile.getReceivedUndertaking().getContract_narrative().getStringValue());
    }
    if (productFile instanceof TransactionProductFile) {
      ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
      Amount contractAmount = new Amount();
      contract.setContractAmount(contractAmount.amount(receivedUndertakingFile.getReceivedUndertaking().getContract_amt().getStringValue()).currency(receivedUndertakingFile.getReceivedUndertaking().getContract_cur_code().getStringValue()));
      contract.setContractDate(ConvertTools.timestampToPatternString(receivedUndertakingFile.getReceivedUndertaking().getContract_date().getValue(), "en","yyyy-MM-dd"));
      if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getContract_ref().getStringValue()))
        contract.setContractType(Contract.ContractTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "C051", receivedUndertakingFile.getReceivedUndertaking().getContract_ref().getStringValue()).toUpperCase())));
      if (receivedUndertakingFile.getReceivedUndertaking().getContract_pct().getValue() != null)
        contract.setPercentageCovered(receivedUndertakingFile.getReceivedUndertaking().getContract_pct().getValue().intValue());
      contract.setTenderExpiryDate(ConvertTools.timestampToPatternString(receivedUndertakingFile.getReceivedUndertaking().getTender_expiry_date().getValue(), "en","yyyy-MM-dd"));
      contract.setContractReference(receivedUndertakingFile.getReceivedUndertaking().getContract_narrative().getStringValue());
    }
    return contract;
  }

  /**
   * Copies ports, route and incoterm place from the undertaking; transhipment and partial shipment
   * are both decoded from the same code table, each only when present.
   */
  private Shipment constructShipmentDetails(ProductFile productFile) {
    Shipment shipment = new Shipment();
    if (productFile instanceof MasterReceivedUndertakingFile){
      MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
      shipment.setPortOfDischarge(masterReceivedUndertakingFile.getReceivedUndertaking().getShip_discharge().getStringValue());
      shipment.setPortOfLoading(masterReceivedUndertakingFile.getReceivedUndertaking().getShip_loading().getStringValue());
      // Shipment decodes go through addHyphenForUnderScore rather than the addHyphen step used
      // elsewhere before the enum lookup.
      if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getTran_ship_detl().getStringValue()))
        shipment.setTranshipment(Shipment.TranshipmentEnum.fromValue(OpenAPIUtil.addHyphenForUnderScore(Localization.getDecode("en", "N118", masterReceivedUndertakingFile.getReceivedUndertaking().getTran_ship_detl().getStringValue()))));
      if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getPart_ship_detl().getStringValue()))
        shipment.setPartialShipment(Shipment.PartialShipmentEnum.fromValue(OpenAPIUtil.addHyphenForUnderScore(Localization.getDecode("en", "N118", masterReceivedUndertakingFile.getReceivedUndertaking().getPart_ship_detl().getStringValue()))));
      shipment.setFrom(masterReceivedUndertakingFile.getReceivedUndertaking().getShip_from().getStringValue());
      shipment.setTo(masterReceivedUndertakingFile.getReceivedUndertaking().getShip_to().getStringValue());
      shipment.setIncoPlace(masterReceivedUndertakingFile.getReceivedUndertaking().getInco_place().getStringValue());
      // The incoterm is returned raw, and only when non-blank.
      if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getInco_term().getStringValue()))
        shipment.setIncoTerms(masterReceivedUndertakingFile.getReceivedUndertaking().getInco_term().getStringValue());
    }if (productFile instanceof TransactionProductFile){
      ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
      shipment.setPortOfDischarge(receivedUndertakingFile.getReceivedUndertaking().getShip_discharge().getStringValue());
      shipment.setPortOfLoading(receivedUndertakingFile.getReceivedUndertaking().getShip_loading().getStringValue());
      if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getTran_ship_detl().getStringValue()))
        shipment.setTranshipment(Shipment.TranshipmentEnum.fromValue(OpenAPIUtil.addHyphenForUnderScore(Localization.getDecode("en", "N118", receivedUndertakingFile.getReceivedUndertaking().getTran_ship_detl().getStringValue()))));
      if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getPart_ship_detl().getStringValue()))
        shipment.setPartialShipment(Shipment.PartialShipmentEnum.fromValue(OpenAPIUtil.addHyphenForUnderScore(Localization.getDecode("en", "N118", receivedUndertakingFile.getReceivedUndertaking().getPart_ship_detl().getStringValue()))));
      shipment.setFrom(receivedUndertakingFile.getReceivedUndertaking().getShip_from().getStringValue());
      shipment.setTo(receivedUndertakingFile.getReceivedUndertaking().getShip_to().getStringValue());
      shipment.setIncoPlace(receivedUndertakingFile.getReceivedUndertaking().getInco_place().getStringValue());
      if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getInco_term().getStringValue()))
        shipment.setIncoTerms(receivedUndertakingFile.getReceivedUndertaking().getInco_term().getStringValue());
    }
    return shipment;
  }

  /**
   * Copies the beneficiary's name, short name, country and address; the address's third line is
   * filled from the domicile field.
   */
  private Beneficiary constructBeneficiaryDetails(ProductFile productFile) {
    Beneficiary beneficiary = new Beneficiary();
    if (productFile instanceof MasterReceivedUndertakingFile){
      MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
      beneficiary.setAddress(setAddress(masterReceivedUndertakingFile.getReceivedUndertaking().getBeneficiary_address_line_1().getStringValue(), masterReceivedUndertakingFile.getReceivedUndertaking().getBeneficiary_address_line_2().getStringValue(), masterReceivedUndertakingFile.getReceivedUndertaking().getBeneficiary_dom().getStringValue(), masterReceivedUndertakingFile.getReceivedUndertaking().getBeneficiary_address_line_4().getStringValue()));
      beneficiary.setCountry(masterReceivedUndertakingFile.getReceivedUndertaking().getBeneficiary_country().getStringValue());
      beneficiary.setShortName(masterReceivedUndertakingFile.getReceivedUndertaking().getBeneficiary_abbv_name().getStringValue());
      beneficiary.setName(masterReceivedUndertakingFile.getReceivedUndertaking().getBeneficiary_name().getStringValue());
    }
    if (productFile instanceof TransactionProductFile) {
      ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
      beneficiary.setAddress(setAddress(receivedUndertakingFile.getReceivedUndertaking().getBeneficiary_address_line_1().getStringValue(), receivedUndertakingFile.getReceivedUndertaking().getBeneficiary_address_line_2().getStringValue(), receivedUndertakingFile.getReceivedUndertaking().getBeneficiary_dom().getStringValue(), receivedUndertakingFile.getReceivedUndertaking().getBeneficiary_address_line_4().getStringValue()));
      beneficiary.setCountry(receivedUndertakingFile.getReceivedUndertaking().getBeneficiary_country().getStringValue());
      beneficiary.setShortName(receivedUndertakingFile.getReceivedUndertaking().getBeneficiary_abbv_name().getStringValue());
      beneficiary.setName(receivedUndertakingFile.getReceivedUndertaking().getBeneficiary_name().getStringValue());
    }
    return beneficiary;
  }

  private Applicant constructApplicantDetails(ProductFile productFile) {
    Applicant applicant = new Applicant();
    if (productFile instanceof MasterReceivedUndertakingFile){
      MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
      applicant.setAddress(setAddress(masterReceivedUndertakingFile.getReceivedUndertaking().getApplicant_address_line_1().getStringValue(), masterReceivedUndertakingFile.getReceivedUndertaking().getApplicant_address_line_2().getStringValue(), masterReceivedUndertakingFile.getReceivedUndertaking().getApplicant_dom().getStringValue(), masterReceivedUndertakingFile.getReceivedUndertaking().getApplicant_address_line_4().getStringValue()));
      applicant.setCountry(masterReceivedUndertakingFile.getReceivedUndertaking().getApplicant_country().getStringValue());
      // The applicant's entity is the raw stored value, not resolved to a name.
      applicant.setEntity(masterReceivedUndertakingFile.getReceivedUndertaking().getEntity().getStringValue());
      applicant.setName(masterReceivedUndertakingFile.getReceivedUndertaking().getApplicant_name().getStringValue());
    }if (productFile instanceof TransactionProductFile) {
      ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
      applicant.setAddress(setAddress(receivedUndertakingFile.getReceivedUndertaking().getApplicant_address_line_1().getStringValue(), receivedUndertakingFile.getReceivedUndertaking().getApplicant_address_line_2().getStringValue(), receivedUndertakingFile.getReceivedUndertaking().getApplicant_dom().getStringValue(), receivedUndertakingFile.getReceivedUndertaking().getApplicant_address_line_4().getStringValue()));
      applicant.setCountry(receivedUndertakingFile.getReceivedUndertaking().getApplicant_country().getStringValue());
      applicant.setEntity(receivedUndertakingFile.getReceivedUndertaking().getEntity().getStringValue());
      applicant.setName(receivedUndertakingFile.getReceivedUndertaking().getApplicant_name().getStringValue());
    }
    return applicant;
  }

  /**
   * Builds identifiers, dates, status and decoded form and expiry type; the approximate expiry
   * date is the projected expiry date formatted as yyyy-MM-dd.
   */
  private ReferenceAndPurpose constructReferenceAndPurpose(ProductFile productFile) {
    ReferenceAndPurpose referenceAndPurpose = new ReferenceAndPurpose();
    if (productFile instanceof MasterReceivedUndertakingFile){
      MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
      referenceAndPurpose.setApproximateExpiryDate(ConvertTools.timestampToPatternString(masterReceivedUndertakingFile.getReceivedUndertaking().getProjected_expiry_date().getValue(), "en","yyyy-MM-dd"));
      referenceAndPurpose.setExpiryDate(ConvertTools.timestampToPatternString(masterReceivedUndertakingFile.getReceivedUndertaking().getExp_date().getValue(), "en","yyyy-MM-dd"));
      referenceAndPurpose.setId(masterReceivedUndertakingFile.getRef_id().getStringValue());
      referenceAndPurpose.setExpiryEvent(masterReceivedUndertakingFile.getReceivedUndertaking().getExp_event().getStringValue());
      referenceAndPurpose.setIssueDate(ConvertTools.timestampToPatternString(masterReceivedUndertakingFile.getReceivedUndertaking().getIss_date().getValue(), "en","yyyy-MM-dd"));
      // Status comes from the product status code, unlike the event view, which uses the
      // transaction type code.
      if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getProd_stat_code().getStringValue()))
        referenceAndPurpose.setStatus(Localization.getDecode("en", "N005", masterReceivedUndertakingFile.getReceivedUndertaking().getProd_stat_code().getStringValue()));
      referenceAndPurpose.setBankReference(SecurityUtils.encodeHTML(masterReceivedUndertakingFile.getReceivedUndertaking().getBo_ref_id().getStringValue()));
      // Form of undertaking and expiry type are decoded only when their codes are present; blank
      // codes leave them unset.
      if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getSub_product_code().getStringValue()))
        referenceAndPurpose.setFormOfUndertaking(ReferenceAndPurpose.FormOfUndertakingEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N047", masterReceivedUndertakingFile.getReceivedUndertaking().getSub_product_code().getStringValue()))));
      if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getExp_date_type_code().getStringValue()))
        referenceAndPurpose.setExpiryType(ReferenceAndPurpose.ExpiryTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N025", masterReceivedUndertakingFile.getReceivedUndertaking().getExp_date_type_code().getStringValue()))));
    }if (productFile instanceof TransactionProductFile) {
      ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
      referenceAndPurpose.setApproximateExpiryDate(ConvertTools.timestampToPatternString(receivedUndertakingFile.getReceivedUndertaking().getProjected_expiry_date().getValue(), "en","yyyy-MM-dd"));
      referenceAndPurpose.setExpiryDate(ConvertTools.timestampToPatternString(receivedUndertakingFile.getReceivedUndertaking().getExp_date().getValue(), "en","yyyy-MM-dd"));
      referenceAndPurpose.setId(receivedUndertakingFile.getRef_id().getStringValue());
      referenceAndPurpose.setExpiryEvent(receivedUndertakingFile.getReceivedUndertaking().getExp_event().getStringValue());
      referenceAndPurpose.setIssueDate(ConvertTools.timestampToPatternString(receivedUndertakingFile.getReceivedUndertaking().getIss_date().getValue(), "en","yyyy-MM-dd"));
      if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getProd_stat_code().getStringValue()))
        referenceAndPurpose.setStatus(Localization.getDecode("en", "N005", receivedUndertakingFile.getReceivedUndertaking().getProd_stat_code().getStringValue()));
      referenceAndPurpose.setBankReference(SecurityUtils.encodeHTML(receivedUndertakingFile.getReceivedUndertaking().getBo_ref_id().getStringValue()));
      if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getSub_product_code().getStringValue()))
        referenceAndPurpose.setFormOfUndertaking(ReferenceAndPurpose.FormOfUndertakingEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N047", receivedUndertakingFile.getReceivedUndertaking().getSub_product_code().getStringValue()))));
      if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getExp_date_type_code().getStringValue()))
        referenceAndPurpose.setExpiryType(ReferenceAndPurpose.ExpiryTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N025", receivedUndertakingFile.getReceivedUndertaking().getExp_date_type_code().getStringValue()))));
    }
    return referenceAndPurpose;
  }

  /**
   * The master branch reports the undertaking's full amount and currency, while the transaction
   * branch reports the transaction amount; for example a 100000 USD undertaking with a 20000 USD
   * increase shows 100000 on the master and 20000 on the event.
   */
  private AmountAndCharges constructAmountAndCharges(ProductFile productFile) {
    AmountAndCharges amountAndCharges = new AmountAndCharges();
    if (productFile instanceof MasterReceivedUndertakingFile){
      MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
      amountAndCharges.setAmount(setAmount(masterReceivedUndertakingFile.getReceivedUndertaking().getAmt().getStringValue(), masterReceivedUndertakingFile.getReceivedUndertaking().getBg_cur_code().getStringValue()));
      amountAndCharges.setCharge(setCharge(masterReceivedUndertakingFile));
      amountAndCharges.setAdditionalAmountInformation(masterReceivedUndertakingFile.getNarrative_additional_amount().getText().getValue());
    }if (productFile instanceof TransactionProductFile) {
      ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
      amountAndCharges.setAmount(setAmount(receivedUndertakingFile.getReceivedUndertaking().getTnx_amt().getStringValue(), receivedUndertakingFile.getReceivedUndertaking().getTnx_cur_code().getStringValue()));
      amountAndCharges.setCharge(setCharge(receivedUndertakingFile));
      amountAndCharges.setAdditionalAmountInformation(receivedUndertakingFile.getNarrative_additional_amount().getText().getValue());
    }
    return amountAndCharges;
  }

  /**
   * Decodes who bears issuance and overseas charges; unlike other helpers, the decoded label is
   * only upper-cased, with no hyphen step, before the enum lookup.
   */
  private com.peltedex.openapi.model.undertakingadvised.Charge setCharge(ProductFile productFile) {
    com.peltedex.openapi.model.undertakingadvised.Charge charge = new com.peltedex.openapi.model.undertakingadvised.Charge();
    if (productFile instanceof MasterReceivedUndertakingFile){
      MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
      // Each payer field is set only when its code is present; a blank code leaves it unset.
      if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getOpen_chrg_brn_by_code().getStringValue()))
        charge.setIssuanceChargesPayableBy(com.peltedex.openapi.model.undertakingadvised.Charge.IssuanceChargesPayableByEnum.fromValue(Localization.getDecode("en", "N017", masterReceivedUndertakingFile.getReceivedUndertaking().getOpen_chrg_brn_by_code().getStringValue()).toUpperCase()));
      if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getCorr_chrg_brn_by_code().getStringValue()))
        charge.setOverseasChargesPayableBy(com.peltedex.openapi.model.undertakingadvised.Charge.OverseasChargesPayableByEnum.fromValue(Localization.getDecode("en", "N017", masterReceivedUndertakingFile.getReceivedUndertaking().getCorr_chrg_brn_by_code().getStringValue()).toUpperCase()));
    }if (productFile instanceof TransactionProductFile) {
      ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
      if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getOpen_chrg_brn_by_code().getStringValue()))
        charge.setIssuanceChargesPayableBy(com.peltedex.openapi.model.undertakingadvised.Charge.IssuanceChargesPayableByEnum.fromValue(Localization.getDecode("en", "N017", receivedUndertakingFile.getReceivedUndertaking().getOpen_chrg_brn_by_code().getStringValue()).toUpperCase()));
      if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getCorr_chrg_brn_by_code().getStringValue()))
        charge.setOverseasChargesPayableBy(com.peltedex.openapi.model.undertakingadvised.Charge.OverseasChargesPayableByEnum.fromValue(Localization.getDecode("en", "N017", receivedUndertakingFile.getReceivedUndertaking().getCorr_chrg_brn_by_code().getStringValue()).toUpperCase()));
      }
    return charge;
  }

  /**
   * Sets whether extension applies and its basis, then fills exactly one of the regular or rolling
   * detail blocks according to the decoded basis; a blank renewal type leaves both blocks null.
   */
  private Extension constructExtensionDetails(ProductFile productFile) {
    Extension extension = new Extension();
    if (productFile instanceof MasterReceivedUndertakingFile) {
      MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
      // Blank flags are mapped to null before the comparison, so isRequired is true only for a
      // flag of exactly Y.
      extension.setIsRequired("Y".equals(StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getRenew_flag().getStringValue()) ? masterReceivedUndertakingFile.getReceivedUndertaking().getRenew_flag().getStringValue() : null));
      if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getRenewal_type().getStringValue()))
        extension.setExtensionBasis(Extension.ExtensionBasisEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N442", masterReceivedUndertakingFile.getReceivedUndertaking().getRenewal_type().getStringValue()))));
      // The detail blocks depend on the basis set just above, so the basis must be assigned first;
      // any basis other than REGULAR or ROLLING leaves both blocks unset.
      if (Extension.ExtensionBasisEnum.REGULAR.equals(extension.getExtensionBasis()))
        extension.setRegularExtension(setMasterRegularExtension(masterReceivedUndertakingFile));
      if (Extension.ExtensionBasisEnum.ROLLING.equals(extension.getExtensionBasis()))
        extension.setRollingExtension(setMasterRollingExtension(masterReceivedUndertakingFile));
    }if (productFile instanceof TransactionProductFile) {
      ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
      // The transaction branch compares the flag directly; the result is again true only for
      // exactly Y.
      extension.setIsRequired("Y".equals(receivedUndertakingFile.getReceivedUndertaking().getRenew_flag().getStringValue()));
      if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getRenewal_type().getStringValue()))
        extension.setExtensionBasis(Extension.ExtensionBasisEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N442", receivedUndertakingFile.getReceivedUndertaking().getRenewal_type().getStringValue()))));
      if (Extension.ExtensionBasisEnum.REGULAR.equals(extension.getExtensionBasis()))
        extension.setRegularExtension(setTnxRegularExtension(receivedUndertakingFile));
      if (Extension.ExtensionBasisEnum.ROLLING.equals(extension.getExtensionBasis()))
        extension.setRollingExtension(setTnxRollingExtension(receivedUndertakingFile));
    }
    return extension;
  }

  /**
   * Maps the rolling renewal fields of a transaction; several API properties are filled from the
   * same stored value, so a change to one stored field moves two outputs.
   */
  private RollingExtension setTnxRollingExtension(ReceivedUndertakingFile receivedUndertakingFile) {
    RollingExtension rollingExtension = new RollingExtension();
    // Both extensionOn here and rollingExtensionOn below come from the rolling renew-on code and
    // the same decode table.
    if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getRolling_renew_on_code().getStringValue()))
      rollingExtension.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", receivedUndertakingFile.getReceivedUndertaking().getRolling_renew_on_code().getStringValue()))));
    rollingExtension.setCalendarDate(ConvertTools.timestampToPatternString(receivedUndertakingFile.getReceivedUndertaking().getRenewal_calendar_date().getValue(),"en","yyyy-MM-dd"));
    // extensionFor and rollingFrequency below both receive the rolling renew-for number; for
    // example a stored 3 fills both with 3.
    rollingExtension.setExtensionFor(receivedUndertakingFile.getReceivedUndertaking().getRolling_renew_for_nb().getValue());
    // The period is decoded only when present; extensionPeriod and rollingExtensionPeriod both
    // derive from the same period code.
    if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getRolling_renew_for_period().getStringValue()))
      rollingExtension.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", receivedUndertakingFile.getReceivedUndertaking().getRolling_renew_for_period().getStringValue())))));
    if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getRolling_renew_on_code().getStringValue()))
      rollingExtension.setRollingExtensionOn(RollingExtension.RollingExtensionOnEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", receivedUndertakingFile.getReceivedUndertaking().getRolling_renew_on_code().getStringValue()))));
    rollingExtension.setRollingFrequency(receivedUndertakingFile.getReceivedUndertaking().getRolling_renew_for_nb().getValue());
    if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getRolling_renew_for_period().getStringValue()))
      rollingExtension.setRollingExtensionPeriod(RollingExtension.RollingExtensionPeriodEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", receivedUndertakingFile.getReceivedUndertaking().getRolling_renew_for_period().getStringValue()))));
    // Day in month, number of renewals, final expiry and notice days are copied as stored, with
    // dates rendered as yyyy-MM-dd.
    rollingExtension.setDayInMonth(receivedUndertakingFile.getReceivedUndertaking().getRolling_day_in_month().getValue());
    rollingExtension.setNumberOfExtensions(receivedUndertakingFile.getReceivedUndertaking().getRolling_renewal_nb().getValue());
    rollingExtension.setExtensionFinalExpiryDate(ConvertTools.timestampToPatternString(receivedUndertakingFile.getReceivedUndertaking().getFinal_expiry_date().getValue(),"en","yyyy-MM-dd"));
    rollingExtension.setDaysNotice(receivedUndertakingFile.getReceivedUndertaking().getAdvise_renewal_days_nb().getValue());
    if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getRenew_amt_code().getStringValue()))
      rollingExtension.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", receivedUndertakingFile.getReceivedUndertaking().getRenew_amt_code().getStringValue()))));
    // Cancellation notice days and narrative describe how the rolling renewal can be stopped.
    rollingExtension.setCancellationNoticeDays(receivedUndertakingFile.getReceivedUndertaking().getRolling_cancellation_days().getValue());
    rollingExtension.setCancellationNarrative(receivedUndertakingFile.getNarrative_cancellation().getText().getValue());
    return rollingExtension;
  }

  /**
   * Maps the regular renewal fields of a transaction: renew-on, calendar date, count and period,
   * advice flag, notice days, amount rule, cancellation data and final expiry.
   */
  private RegularExtension setTnxRegularExtension(ReceivedUndertakingFile receivedUndertakingFile) {
    RegularExtension regularExtension = new RegularExtension();
    if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getRenew_on_code().getStringValue()))
      regularExtension.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", receivedUndertakingFile.getReceivedUndertaking().getRenew_on_code().getStringValue()))));
    regularExtension.setCalendarDate(ConvertTools.timestampToPatternString(receivedUndertakingFile.getReceivedUndertaking().getRenewal_calendar_date().getValue(),"en","yyyy-MM-dd"));
    regularExtension.setExtensionFor(receivedUndertakingFile.getReceivedUndertaking().getRenew_for_nb().getValue());
    if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getRenew_for_period().getStringValue()))
      regularExtension.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", receivedUndertakingFile.getReceivedUndertaking().getRenew_for_period().getStringValue()))));
    // Advice is true only when the stored flag is exactly Y.
    regularExtension.setAdviseExtension("Y".equals(receivedUndertakingFile.getReceivedUndertaking().getAdvise_renewal_flag().getStringValue()));
    regularExtension.setDaysNotice(receivedUndertakingFile.getReceivedUndertaking().getAdvise_renewal_days_nb().getValue());
    if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getRenew_amt_code().getStringValue()))
      regularExtension.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", receivedUndertakingFile.getReceivedUndertaking().getRenew_amt_code().getStringValue()))));
    // The cancellation notice days are read from the rolling cancellation field even for a regular
    // extension.
    regularExtension.setCancellationNoticeDays(receivedUndertakingFile.getReceivedUndertaking().getRolling_cancellation_days().getValue());
    regularExtension.setCancellationNarrative(receivedUndertakingFile.getNarrative_cancellation().getText().getValue());
    regularExtension.setFinalExpiryDate(ConvertTools.timestampToPatternString(receivedUndertakingFile.getReceivedUndertaking().getFinal_expiry_date().getValue(),"en","yyyy-MM-dd"));
    return regularExtension;
  }

  /**
   * Master counterpart of setTnxRegularExtension, reading the same fields from the master record.
   */
  private RegularExtension setMasterRegularExtension(MasterReceivedUndertakingFile masterReceivedUndertakingFile) {
    RegularExtension regularExtension = new RegularExtension();
    if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getRenew_on_code().getStringValue()))
      regularExtension.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", masterReceivedUndertakingFile.getReceivedUndertaking().getRenew_on_code().getStringValue()))));
    regularExtension.setCalendarDate(ConvertTools.timestampToPatternString(masterReceivedUndertakingFile.getReceivedUndertaking().getRenewal_calendar_date().getValue(),"en","yyyy-MM-dd"));
    regularExtension.setExtensionFor(masterReceivedUndertakingFile.getReceivedUndertaking().getRenew_for_nb().getValue());
    if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getRenew_for_period().getStringValue()))
      regularExtension.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", masterReceivedUndertakingFile.getReceivedUndertaking().getRenew_for_period().getStringValue()))));
    regularExtension.setAdviseExtension("Y".equals(masterReceivedUndertakingFile.getReceivedUndertaking().getAdvise_renewal_flag().getStringValue()));
    regularExtension.setDaysNotice(masterReceivedUndertakingFile.getReceivedUndertaking().getAdvise_renewal_days_nb().getValue());
    if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getRenew_amt_code().getStringValue()))
      regularExtension.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", masterReceivedUndertakingFile.getReceivedUndertaking().getRenew_amt_code().getStringValue()))));
    regularExtension.setCancellationNoticeDays(masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_cancellation_days().getValue());
    regularExtension.setCancellationNarrative(masterReceivedUndertakingFile.getNarrative_cancellation().getText().getValue());
    regularExtension.setFinalExpiryDate(ConvertTools.timestampToPatternString(masterReceivedUndertakingFile.getReceivedUndertaking().getFinal_expiry_date().getValue(),"en","yyyy-MM-dd"));
    return regularExtension;
  }

  /**
   * Master counterpart of setTnxRollingExtension, reading the same fields from the master record;
   * extension period here goes through a single hyphen step.
   */
  private RollingExtension setMasterRollingExtension(MasterReceivedUndertakingFile masterReceivedUndertakingFile) {
    RollingExtension rollingExtension = new RollingExtension();
    if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_renew_on_code().getStringValue()))
      rollingExtension.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_renew_on_code().getStringValue()))));
    rollingExtension.setCalendarDate(ConvertTools.timestampToPatternString(masterReceivedUndertakingFile.getReceivedUndertaking().getRenewal_calendar_date().getValue(),"en","yyyy-MM-dd"));
    rollingExtension.setExtensionFor(masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_renew_for_nb().getValue());
    if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_renew_for_period().getStringValue()))
      rollingExtension.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_renew_for_period().getStringValue()))));
    if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_renew_on_code().getStringValue()))
      rollingExtension.setRollingExtensionOn(RollingExtension.RollingExtensionOnEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_renew_on_code().getStringValue()))));
    rollingExtension.setRollingFrequency(masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_renew_for_nb().getValue());
    if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_renew_for_period().getStringValue()))
      rollingExtension.setRollingExtensionPeriod(RollingExtension.RollingExtensionPeriodEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_renew_for_period().getStringValue()))));
    rollingExtension.setDayInMonth(masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_day_in_month().getValue());
    rollingExtension.setNumberOfExtensions(masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_renewal_nb().getValue());
    rollingExtension.setExtensionFinalExpiryDate(ConvertTools.timestampToPatternString(masterReceivedUndertakingFile.getReceivedUndertaking().getFinal_expiry_date().getValue(),"en","yyyy-MM-dd"));
    rollingExtension.setDaysNotice(masterReceivedUndertakingFile.getReceivedUndertaking().getAdvise_renewal_days_nb().getValue());
    if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getRenew_amt_code().getStringValue()))
      rollingExtension.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", masterReceivedUndertakingFile.getReceivedUndertaking().getRenew_amt_code().getStringValue()))));
    rollingExtension.setCancellationNoticeDays(masterReceivedUndertakingFile.getReceivedUndertaking().getRolling_cancellation_days().getValue());
    rollingExtension.setCancellationNarrative(masterReceivedUndertakingFile.getNarrative_cancellation().getText().getValue());
    return rollingExtension;
  }

  /**
   * Decodes how credit is available and the bank type; each is set only when its code is present.
   */
  private Payment constructPaymentDetails(ProductFile productFile) {
    Payment payment = new Payment();
    if (productFile instanceof MasterReceivedUndertakingFile){
      MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
      if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getCr_avl_by_code().getStringValue()))
        payment.setCreditAvailableBy(Payment.CreditAvailableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N053", masterReceivedUndertakingFile.getReceivedUndertaking().getCr_avl_by_code().getStringValue()))));
      // The bank type is decoded from the issuing bank type code, which setIssuingBank also
      // decodes through a different table for its issuing instructions.
      if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getIssuing_bank_type_code().getStringValue()))
        payment.setBankType(Payment.BankTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N008", masterReceivedUndertakingFile.getReceivedUndertaking().getIssuing_bank_type_code().getStringValue()))));
    }if (productFile instanceof TransactionProductFile){
      ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
      if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getCr_avl_by_code().getStringValue()))
        payment.setCreditAvailableBy(Payment.CreditAvailableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N053", receivedUndertakingFile.getReceivedUndertaking().getCr_avl_by_code().getStringValue()))));
      if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getIssuing_bank_type_code().getStringValue()))
        payment.setBankType(Payment.BankTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N008", receivedUndertakingFile.getReceivedUndertaking().getIssuing_bank_type_code().getStringValue()))));
    }
    return payment;
  }

  /**
   * Walks the undertaking's variations and overwrites the same summary fields on each pass, so the
   * last variation in the list decides type, advice, notice days and required; no variations
   * leaves every field unset.
   */
  private IncreaseDecrease constructIncreaseDecrease(ProductFile productFile) {
    IncreaseDecrease increaseDecrease = new IncreaseDecrease();
    if (productFile instanceof MasterReceivedUndertakingFile){
      MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
      Iterator<MasterRuVariation> ite = masterReceivedUndertakingFile.getVariations().iterator();
      while (ite.hasNext()){
        // Master variations are read through getters; the transaction branch below reads the
        // public fields of RuVariation directly.
        MasterRuVariation next = ite.next();
        if (StringUtils.isNotBlank(next.getType().getStringValue()))
          increaseDecrease.setIncreaseDecreaseType(IncreaseDecrease.IncreaseDecreaseTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N443", next.getType().getStringValue()))));
        increaseDecrease.setAdvise("Y".equals(next.getAdvise_flag().getStringValue()));
        increaseDecrease.setDaysNotice(next.getAdvise_reduction_days().getValue());
        // isRequired tests only for a non-null operation string, so even an empty operation counts
        // as required.
        increaseDecrease.setIsRequired(next.getOperation().getStringValue()!=null);
        // The regular and irregular blocks are rebuilt from the whole variation list on every
        // pass, so they do not depend on which variation the loop is on.
        increaseDecrease.setRegular(setMasterRegular(masterReceivedUndertakingFile));
        increaseDecrease.setIrregular(setMasterIrregular(masterReceivedUndertakingFile));
      }
    }
    if (productFile instanceof TransactionProductFile){
      ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
      Iterator<RuVariation> ite = receivedUndertakingFile.getVariations().iterator();
      while (ite.hasNext()){
        // Same per-variation steps as the master branch, applied to the transaction's variations.
        RuVariation next = ite.next();
        if (StringUtils.isNotBlank(next.type.getStringValue()))
          increaseDecrease.setIncreaseDecreaseType(IncreaseDecrease.IncreaseDecreaseTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N443", next.type.getStringValue()))));
        increaseDecrease.setAdvise("Y".equals(next.advise_flag.getStringValue()));
        increaseDecrease.setDaysNotice(next.advise_reduction_days.getValue());
        increaseDecrease.setIsRequired(next.operation.getStringValue()!=null);
        increaseDecrease.setRegular(setTnxRegular(receivedUndertakingFile));
        increaseDecrease.setIrregular(setTnxIrregular(receivedUndertakingFile));
      }
      return increaseDecrease;
    }
    return increaseDecrease;
  }

  /**
   * Collects every variation of type 02 into one Irregular entry each, in list order; other types
   * are skipped, and with none the list is empty.
   */
  private IrregularList setTnxIrregular(ReceivedUndertakingFile receivedUndertakingFile) {
    IrregularList irregular = new IrregularList();
    List<Irregular> irregularList = new ArrayList<>();
    Iterator<RuVariation> ite = receivedUndertakingFile.getVariations().iterator();
    while (ite.hasNext()){
      RuVariation next = ite.next();
      // The type is compared as a string, so 02 must match exactly; a value such as 2 would not
      // match.
      if("02".equals(next.type.getStringValue())) {
        Irregular individualIrregular = new Irregular();
        // Each entry carries its own amount, currency and first date, with the date rendered as
        // yyyy-MM-dd.
        individualIrregular.setAmount(setAmount(next.amount.getStringValue(), next.cur_code.getStringValue()));
        individualIrregular.setFirstDate(ConvertTools.timestampToPatternString(next.first_date.getValue(), "en","yyyy-MM-dd"));
        // Operation is decoded only when present; percentage only when not null and truncated to
        // an int, so for example 12.5 becomes 12.
        if(StringUtils.isNotBlank(next.operation.getStringValue())) {
          individualIrregular.setOperation(Irregular.OperationEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N444", next.operation.getStringValue()))));
        }
        if(next.percentage.getValue() != null) {
          individualIrregular.setPercentage(next.percentage.getValue().intValue());
        }
        irregularList.add(individualIrregular);
      }
    }
    irregular.addAll(irregularList);
    return irregular;
  }

  /**
   * Master counterpart of setTnxIrregular, selecting type 02 variations through the master
   * getters.
   */
  private IrregularList setMasterIrregular(MasterReceivedUndertakingFile masterReceivedUndertakingFile) {
    IrregularList irregular = new IrregularList();
    List<Irregular> irregularList = new ArrayList<>();
    Iterator<MasterRuVariation> ite = masterReceivedUndertakingFile.getVariations().iterator();
    while (ite.hasNext()){
      MasterRuVariation next = ite.next();
      if("02".equals(next.getType().getStringValue())) {
        Irregular individualIrregular = new Irregular();
        individualIrregular.setAmount(setAmount(next.getAmount().getStringValue(), next.getCur_code().getStringValue()));
        individualIrregular.setFirstDate(ConvertTools.timestampToPatternString(next.getFirst_date().getValue(), "en","yyyy-MM-dd"));
        if(StringUtils.isNotBlank(next.getOperation().getStringValue())) {
          individualIrregular.setOperation(Irregular.OperationEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N444", next.getOperation().getStringValue()))));
        }
        if(next.getPercentage().getValue() != null) {
          individualIrregular.setPercentage(next.getPercentage().getValue().intValue());
        }
        irregularList.add(individualIrregular);
      }
    }
    irregular.addAll(irregularList);
    return irregular;
  }

  /**
   * Fills a single Regular from the variations of type 01; each match overwrites the previous one,
   * so with two such variations the later one wins, and with none all fields stay unset.
   */
  private Regular setTnxRegular(ReceivedUndertakingFile receivedUndertakingFile) {
    Regular regular = new Regular();
    Iterator<RuVariation> ite = receivedUndertakingFile.getVariations().iterator();
    while (ite.hasNext()){
      RuVariation next = ite.next();
      // Other variation types are ignored here; irregular ones are handled by setTnxIrregular.
      if("01".equals(next.type.getStringValue())) {
        regular.setAmount(setAmount(next.amount.getStringValue(), next.cur_code.getStringValue()));
        regular.setDayInMonth(next.day_in_month.getValue());
        regular.setFirstDate(ConvertTools.timestampToPatternString(next.first_date.getValue(), "en", "yyyy-MM-dd"));
        // The API frequency enum is mapped from the variation's period code, for example M gives
        // MONTH.
        regular.setFrequency(mapFrequencyEnum(next.period.getStringValue()));
        if(StringUtils.isNotBlank(next.operation.getStringValue())) {
          regular.setOperation(Regular.OperationEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N444", next.operation.getStringValue()))));
        }
        if(next.percentage.getValue() != null) {
          regular.setPercentage(next.percentage.getValue().intValue());
        }
        // The API period takes the variation's frequency value, and the number of increases or
        // decreases is taken from maximum_nb_days.
        regular.setPeriod(next.frequency.getValue());
        regular.setNumberOfIncreaseDecrease(next.maximum_nb_days.getValue());
      }
    }
    return regular;
  }

  // Unknown period codes fall back to DAY
  private Regular.FrequencyEnum mapFrequencyEnum(String frequencyValue) {
    // A missing period code is treated as unknown and reaches the DAY fallback.
    switch (StringUtils.defaultString(frequencyValue)) {
      // Y, M, W and D map one-to-one to YEAR, MONTH, WEEK and DAY.
      case "Y":
        return Regular.FrequencyEnum.YEAR;
      case "M":
        return Regular.FrequencyEnum.MONTH;
      case "W":
        return Regular.FrequencyEnum.WEEK;
      case "D":
        return Regular.FrequencyEnum.DAY;
      default:
        return Regular.FrequencyEnum.DAY;
    }
  }

  /**
   * Wraps a value and currency string into an API Amount unchanged; null inputs give null
   * properties.
   */
  private Amount setAmount(String amountValue, String currency) {
    Amount amount = new Amount();
    amount.setAmount(amountValue);
    amount.setCurrency(currency);
    return amount;
  }

  /**
   * Master counterpart of setTnxRegular; it mixes getters with direct access to the variation's
   * period, operation, percentage and frequency fields.
   */
  private Regular setMasterRegular(MasterReceivedUndertakingFile masterReceivedUndertakingFile) {
    Regular regular = new Regular();
      Iterator<MasterRuVariation> ite = masterReceivedUndertakingFile.getVariations().iterator();
      while (ite.hasNext()){
        MasterRuVariation next = ite.next();
        if("01".equals(next.getType().getStringValue())) {
          regular.setAmount(setAmount(next.getAmount().getStringValue(), next.getCur_code().getStringValue()));
          regular.setDayInMonth(next.getDay_in_month().getValue());
          regular.setFirstDate(ConvertTools.timestampToPatternString(next.getFirst_date().getValue(), "en","yyyy-MM-dd"));
          regular.setFrequency(mapFrequencyEnum(next.period.getStringValue()));
          if(StringUtils.isNotBlank(next.operation.getStringValue())) {
            regular.setOperation(Regular.OperationEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N444", next.operation.getStringValue()))));
          }
          if(next.percentage.getValue() != null) {
            regular.setPercentage(next.percentage.getValue().intValue());
          }
          regular.setPeriod(next.frequency.getValue());
          regular.setNumberOfIncreaseDecrease(next.getMaximum_nb_days().getValue());
        }
      }
      return regular;
  }

  /**
   * Fills the bank section: recipient name and issuer's reference from the recipient bank, then
   * issuing, advising, advise-through and confirming banks through their own mappers.
   */
  private Banks constructBankDetails(ProductFile productFile) {
    Banks banks = new Banks();
    if (productFile instanceof MasterReceivedUndertakingFile){
      MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
      // The name and the issuer's reference both come from the recipient bank element.
      banks.setRecipientBankName(masterReceivedUndertakingFile.getRecipient_bank().getName().getStringValue());
      banks.setIssuersReference(masterReceivedUndertakingFile.getRecipient_bank().getReference().getStringValue());
      // The issuing bank takes the whole file because it also needs the issuing bank type code
      // from the undertaking record.
      banks.setIssuingBank(setIssuingBank(masterReceivedUndertakingFile));
      banks.setAdvisingBank(setAdvisingBank(masterReceivedUndertakingFile.getAdvising_bank()));
      banks.setAdviseThroughBank(setAdviseThroughBank(masterReceivedUndertakingFile.getAdvisethru_bank()));
      banks.setConfirmingBank(setConfirmBank(masterReceivedUndertakingFile.getConfirming_bank()));
    }
    if (productFile instanceof TransactionProductFile){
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

  /**
   * Copies short name, name, BIC and address from a MasterBank or transaction Bank; an element of
   * neither type yields an empty Bank.
   */
  private Bank setConfirmBank(ElementProduct elementProduct) {
    Bank confirmingBank = new Bank();
    if (elementProduct instanceof MasterBank) {
      MasterBank confirmBank = (MasterBank) elementProduct;
      confirmingBank.setShortName(confirmBank.getAbbv_name().getStringValue());
      confirmingBank.setName(confirmBank.getName().getStringValue());
      confirmingBank.setBicCode(confirmBank.getIso_code().getStringValue());
      confirmingBank.setAddress(setAddress(confirmBank.getAddress_line_1().getStringValue(), confirmBank.getAddress_line_2().getStringValue(), confirmBank.getDom().getStringValue(), confirmBank.getAddress_line_4().getStringValue()));
    }
    // The transaction Bank type is written with its full package name because the unqualified name
    // refers to the API model Bank.
    if (elementProduct instanceof com.oblatro.portal.product.common.Bank) {
      com.oblatro.portal.product.common.Bank tnxBank = (com.oblatro.portal.product.common.Bank) elementProduct;
      confirmingBank.setShortName(tnxBank.getAbbv_name().getStringValue());
      confirmingBank.setName(tnxBank.getName().getStringValue());
      confirmingBank.setBicCode(tnxBank.getIso_code().getStringValue());
      confirmingBank.setAddress(setAddress(tnxBank.getAddress_line_1().getStringValue(), tnxBank.getAddress_line_2().getStringValue(), tnxBank.getDom().getStringValue(), tnxBank.getAddress_line_4().getStringValue()));
    }
    return confirmingBank;
  }

  /**
   * Same field mapping as setConfirmBank, applied to the advise-through bank element.
   */
  private Bank setAdviseThroughBank(ElementProduct elementProduct) {
    Bank adviseThroughBank = new Bank();
    if (elementProduct instanceof MasterBank) {
      MasterBank adviseThroughMasterBank = (MasterBank) elementProduct;
      adviseThroughBank.setShortName(adviseThroughMasterBank.getAbbv_name().getStringValue());
      adviseThroughBank.setName(adviseThroughMasterBank.getName().getStringValue());
      adviseThroughBank.setBicCode(adviseThroughMasterBank.getIso_code().getStringValue());
      adviseThroughBank.setAddress(setAddress(adviseThroughMasterBank.getAddress_line_1().getStringValue(), adviseThroughMasterBank.getAddress_line_2().getStringValue(), adviseThroughMasterBank.getDom().getStringValue(), adviseThroughMasterBank.getAddress_line_4().getStringValue()));
    }
    if (elementProduct instanceof com.oblatro.portal.product.common.Bank) {
      com.oblatro.portal.product.common.Bank tnxBank = (com.oblatro.portal.product.common.Bank) elementProduct;
      adviseThroughBank.setShortName(tnxBank.getAbbv_name().getStringValue());
      adviseThroughBank.setName(tnxBank.getName().getStringValue());
      adviseThroughBank.setBicCode(tnxBank.getIso_code().getStringValue());
      adviseThroughBank.setAddress(setAddress(tnxBank.getAddress_line_1().getStringValue(), tnxBank.getAddress_line_2().getStringValue(), tnxBank.getDom().getStringValue(), tnxBank.getAddress_line_4().getStringValue()));
    }
    return adviseThroughBank;
  }

  /**
   * Same field mapping as setConfirmBank, applied to the advising bank element.
   */
  private Bank setAdvisingBank(ElementProduct elementProduct) {
    Bank advisingBank = new Bank();
    if (elementProduct instanceof MasterBank) {
      MasterBank advisingMasterBank = (MasterBank) elementProduct;
      advisingBank.setShortName(advisingMasterBank.getAbbv_name().getStringValue());
      advisingBank.setName(advisingMasterBank.getName().getStringValue());
      advisingBank.setBicCode(advisingMasterBank.getIso_code().getStringValue());
      advisingBank.setAddress(setAddress(advisingMasterBank.getAddress_line_1().getStringValue(), advisingMasterBank.getAddress_line_2().getStringValue(), advisingMasterBank.getDom().getStringValue(), advisingMasterBank.getAddress_line_4().getStringValue()));
    }
    if (elementProduct instanceof com.oblatro.portal.product.common.Bank) {
      com.oblatro.portal.product.common.Bank tnxBank = (com.oblatro.portal.product.common.Bank) elementProduct;
      advisingBank.setShortName(tnxBank.getAbbv_name().getStringValue());
      advisingBank.setName(tnxBank.getName().getStringValue());
      advisingBank.setBicCode(tnxBank.getIso_code().getStringValue());
      advisingBank.setAddress(setAddress(tnxBank.getAddress_line_1().getStringValue(), tnxBank.getAddress_line_2().getStringValue(), tnxBank.getDom().getStringValue(), tnxBank.getAddress_line_4().getStringValue()));
    }
    return advisingBank;
  }

  /**
   * Combines the decoded issuing instructions with the issuing bank's details, read from a master
   * or a transaction file.
   */
  private IssuingBank setIssuingBank(ProductFile productFile) {
    IssuingBank issuingBank = new IssuingBank();
    if (productFile instanceof MasterReceivedUndertakingFile) {
      MasterReceivedUndertakingFile masterReceivedUndertakingFile = (MasterReceivedUndertakingFile) productFile;
      if (StringUtils.isNotBlank(masterReceivedUndertakingFile.getReceivedUndertaking().getIssuing_bank_type_code().getStringValue()))
        issuingBank.setIssuingInstructions(IssuingBank.IssuingInstructionsEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N028", masterReceivedUndertakingFile.getReceivedUndertaking().getIssuing_bank_type_code().getStringValue()))));
      issuingBank.setBank(constructBank(masterReceivedUndertakingFile.getIssuing_bank()));
    }
    // This branch tests for ReceivedUndertakingFile directly, where the other helpers test for
    // TransactionProductFile before casting.
    if (productFile instanceof ReceivedUndertakingFile) {
      ReceivedUndertakingFile receivedUndertakingFile = (ReceivedUndertakingFile) productFile;
      if (StringUtils.isNotBlank(receivedUndertakingFile.getReceivedUndertaking().getIssuing_bank_type_code().getStringValue()))
        issuingBank.setIssuingInstructions(IssuingBank.IssuingInstructionsEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N028", receivedUndertakingFile.getReceivedUndertaking().getIssuing_bank_type_code().getStringValue()))));
      issuingBank.setBank(constructBank(receivedUndertakingFile.getIssuing_bank()));
    }
    return issuingBank;
  }

  private Bank constructBank(ElementProduct elementProduct) {
    Bank bank = new Bank();
    if (elementProduct instanceof MasterBank) {
      MasterBank masterBank = (MasterBank) elementProduct;
      bank.setShortName(masterBank.getAbbv_name().getStringValue());
      bank.setName(masterBank.getName().getStringValue());
      bank.setBicCode(masterBank.getIso_code().getStringValue());
      bank.setAddress(setAddress(masterBank.getAddress_line_1().getStringValue(), masterBank.getAddress_line_2().getStringValue(), masterBank.getDom().getStringValue(), masterBank.getAddress_line_4().getStringValue()));
    }
    if (elementProduct instanceof com.oblatro.portal.product.common.Bank) {
      com.oblatro.portal.product.common.Bank tnxBank = (com.oblatro.portal.product.common.Bank) elementProduct;
      bank.setShortName(tnxBank.getAbbv_name().getStringValue());
      bank.setName(tnxBank.getName().getStringValue());
      bank.setBicCode(tnxBank.getIso_code().getStringValue());
      bank.setAddress(setAddress(tnxBank.getAddress_line_1().getStringValue(), tnxBank.getAddress_line_2().getStringValue(), tnxBank.getDom().getStringValue(), tnxBank.getAddress_line_4().getStringValue()));
    }
    return bank;
  }

  private Address setAddress(String addressLine1, String addressLine2, String addressLine3,
                             String addressLine4) {
    Address address = new Address();
    address.setLine1(addressLine1);
    address.setLine2(addressLine2);
    address.setLine3(addressLine3);
    address.setLine4(addressLine4);
    return address;
  }

  /**
   * Runs the master listing definition for one page, validates limit and offset against the total
   * row count, then maps each row into a master inquiry with the entity's full name looked up from
   * the user.
   */
  @Override
  public ReceivedUndertakingMasterList viewReceivedUndertakingMasterTransactions(Integer limit, Integer offset, GTPRunData data) throws GTPException {
    // The user's entity list is captured up front so every row can resolve its entity short name
    // to a full name.
    GTPUser user = data.getGtpUser();
    data.getParameters().add("channel", "openAPI");
    List<ValidationFailure> validateFields = validationUtils.validateInputParams(data);
    ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_LISTING_SRC));
    // As in the event listing, one extra row is requested; for example limit 10 sets pageSize to
    // 11.
    if (limit != null)
      list.pageSize = limit + 1;
    data.getParameters().add("page", offset);
    list.setViewerType("JSON");
    list.setHugeMode(false);
    Object result = list.execute(data);
    JSONObject json = (JSONObject) result;
    int totalCount = json.getInt("numRows");
    // The default of 10 applies only to validation and metadata, after the query has run.
    if (limit == null)
      limit = 10;
    validateFields.addAll(OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount,
            Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));
    if (!validateFields.isEmpty()) {
      LOG.error("Input parameters validation failure");
      // Validation failures are thrown before the try block, so they reach the caller unwrapped.
      throw new ValidationsFieldsException(validateFields);
    }
    ReceivedUndertakingMasterList rulist = new ReceivedUndertakingMasterList();
    // Any exception from reading or mapping the JSON rows, including missing keys, is rethrown as
    // a GTPException.
    try {
      JSONArray array = json.getJSONArray("items");
      List<ReceivedUndertakingMasterInquiry> undertakings = new ArrayList<>();
      for (int i = 0; i < array.length(); i++) {
        JSONObject obj = (JSONObject) array.get(i);
        // The row's entity short name is added as a parameter on each pass, so the list grows by
        // one entry per row until it is cleared.
        data.getParameters().add("EntityshortName", obj.getString("entity"));
        data.setResponse(response);
        // Stays empty when none of the user's entities has a matching short name.
        String entityName = "";
        // Linear scan that stops at the first entity whose short name equals the row's entity; for
        // example a row entity of ABC takes the name of the first entity with short name ABC.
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
        undertakingAdvised.setId(obj.getString("ref_id"));
        undertakingAdvised.setEntityShortName(obj.getString("entity"));
        undertakingAdvised.setEntityName(entityName);
        undertakingAdvised.setBeneficiary(obj.getString("beneficiary_name"));
        undertakingAdvised.setApplicant(obj.getString("applicant_name"));
        undertakingAdvised.setBankReference(obj.getString("bo_ref_id"));
        undertakingAdvised.setBeneficiaryReference(obj.getString("beneficiary_reference"));
        undertakingAdvised.setUndertakingAmount(undertakingaAmount);
        undertakingAdvised
                .setIssueDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("iss_date"))));
        undertakingAdvised
                .setExpiryDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("exp_date"))));
        // Status is the raw product status code from the row, not decoded.
        undertakingAdvised.setStatus(obj.getString("prod_stat_code"));
        undertakings.add(undertakingAdvised);
      }
      // Metadata uses the total row count and the effective limit, as in the event listing.
      Meta meta = new Meta().itemCount(totalCount).limit(limit).pageCount(OpenAPIUtil.getPageCount(totalCount, limit));
      rulist.setItems(undertakings);
      rulist.setMeta(meta);
      // Clears channel, page and the per-row entity parameters added during this call; reached
      // only when mapping succeeds.
      data.getParameters().clear();
    } catch (Exception e) {
      // The original exception is kept as the cause of the GTPException.
      throw new GTPException(e);
    }
    return rulist;
  }
}
