package com.peltedex.openapi.api.services.issuedundertaking;

import com.peltedex.openapi.api.corporateprofile.Entities;
import com.peltedex.openapi.api.issuedundertaking.validation.ValidateIU;
import com.peltedex.openapi.api.services.EntityService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.corporateprofile.Entity;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.issuedundertaking.Account;
import com.peltedex.openapi.model.issuedundertaking.Amount;
import com.peltedex.openapi.model.issuedundertaking.Bank;
import com.peltedex.openapi.model.issuedundertaking.BankCharge;
import com.peltedex.openapi.model.issuedundertaking.BankCharges;
import com.peltedex.openapi.model.issuedundertaking.BankMessage;
import com.peltedex.openapi.model.issuedundertaking.Confirmation;
import com.peltedex.openapi.model.issuedundertaking.EventDetails;
import com.peltedex.openapi.model.issuedundertaking.IssuedUndertakingEvent;
import com.peltedex.openapi.model.issuedundertaking.IssuedUndertakingMasterInquiry;
import com.peltedex.openapi.model.issuedundertaking.IssuedUndertakingMasterList;
import com.peltedex.openapi.model.issuedundertaking.UndertakingDetailsMaster;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.iu.common.IssuedUndertakingFile;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertakingFile;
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

@Service("IUServiceImpl")
public class IssuedUndertakingServiceImpl implements IssuedUndertakingService {
@Autowired
ValidateIU validationUtils;
@Autowired
EntityService entityService;
@Autowired
private HttpServletResponse response;

private static final Logger LOG = LoggerFactory.getLogger(IssuedUndertakingServiceImpl.class);

/**
 * Resolves the event to its "BG" reference and checks that reference against the caller's company
 * before anything is loaded. A reference owned by another company ends the request as
 * "unauthorized", before any field validation runs.
 */
@Override
public IssuedUndertakingEvent viewIssuedUndertakingEventDetails(String tnxId, GTPRunData data)
		throws GTPException {
		List<ValidationFailure> vf = new ArrayList<ValidationFailure>();
		String referenceId = Utils.getRefIdfromTnxId(tnxId, "BG");
		if (!Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()), "BG", referenceId, null)){
		throw new GTPBusinessValidationException("unauthorized");
		}
		// A failure is recorded only when an event id was supplied but no reference could be
		// derived from it. An empty tnxId adds no field failure here.
		if (StringUtils.isNotEmpty(tnxId)) {
		if (StringUtils.isBlank(referenceId)) {
		vf.addAll(OpenAPIUtil.addFailureDetails("INVALID_EVENT_ID", "eventId", tnxId,
		vf, null));
		}
		}
		if (!vf.isEmpty()) {
		throw new ValidationsFieldsException(vf);
		}
		// The "BG" product code must match the one used to derive and check the reference above,
		// so the file is read under the same product.
		TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile("BG");
		tnxFile.retrieveFileFromTnx(referenceId, tnxId);
		return updateIUTnxDetails(tnxFile);
}

/**
 * constructs the issuedUndertakingEvent object by mapping the TransactionProductFile file to issuedUndertakingEvent object 
 * @param tnxFile - contains the object representation of File of Transaction
 * @return issuedUndertakingEvent
 */
private IssuedUndertakingEvent updateIUTnxDetails(TransactionProductFile tnxFile) {
	// Each section is mapped independently from the same file. Several helpers cast it to
	// IssuedUndertakingFile, so any other TransactionProductFile type fails with
	// ClassCastException.
	IssuedUndertakingEvent issuedUndertakingEvent = new IssuedUndertakingEvent();
	issuedUndertakingEvent.setBanks(constructBankDetails(tnxFile));
	issuedUndertakingEvent.setBankInstructions(constructBankInstructionDetails(tnxFile));
	issuedUndertakingEvent.setCounterUndertaking(constructCounterUndertaking(tnxFile));
	issuedUndertakingEvent.setLicenses(constructLicenseDetails(tnxFile));
	issuedUndertakingEvent.setEventDetails(constructEventDetails(tnxFile));
	issuedUndertakingEvent.setBankMessage(constructbankMessage(tnxFile));	
	issuedUndertakingEvent.setGeneralDetails(setGeneralDetailsMaster(tnxFile));
	issuedUndertakingEvent.setUndertakingDetails(constructUndertakingDetails(tnxFile));
	issuedUndertakingEvent.setApplicant(constructApplicantDetails(tnxFile));
	issuedUndertakingEvent.setAlternateApplicant(setAlternateApplicantDetails(tnxFile));
	issuedUndertakingEvent.setBeneficiary(constructBeneficiaryDetails(tnxFile));
	issuedUndertakingEvent.setLocalUndertaking(setLocalUndertaking(tnxFile));
	issuedUndertakingEvent.setBankCharges(constructBankCharges(tnxFile));	
	return issuedUndertakingEvent;
}

private BankCharges constructBankCharges(ProductFile productFile) {
	IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
	BankCharges bankCharges = new BankCharges();
	ArrayList<BankCharge> bankChargesList = new ArrayList<BankCharge>();
	// An empty charge list gives an empty BankCharges, not null.
	for (Iterator ite = issuedUndertakingFile.getListOfCharges().iterator();ite.hasNext();){		
		com.oblatro.portal.product.common.Charge tnxCharge = (com.oblatro.portal.product.common.Charge) ite.next();
		BankCharge bankCharge = new BankCharge();
		Amount amount = new Amount();
		amount.setAmount(tnxCharge.getAmt().getStringValue());
		amount.setCurrency(tnxCharge.getCur_code().getStringValue());
		bankCharge.setAmount(amount);
		// Charge code and status are upper-cased before their table lookups and are decoded only
		// when non-blank. Otherwise those fields stay unset, while description and settlement date
		// are always copied as stored.
		if(StringUtils.isNotBlank(tnxCharge.getChrg_code().getStringValue()))
		bankCharge.setCharge(OpenAPIUtil.addHyphen(
		Localization.getDecode(
		"en", "N006", tnxCharge.getChrg_code().getStringValue().toUpperCase())));
		bankCharge.setDescription(tnxCharge.getChrg_type().getStringValue());
		bankCharge.setSettlementDate(tnxCharge.getSettlement_date().getStringValue());
		if(StringUtils.isNotBlank(tnxCharge.getStatus().getStringValue()))
			bankCharge.setStatus(OpenAPIUtil.addHyphen(
					Localization.getDecode(
					"en", "N057",
					tnxCharge.getStatus().getStringValue().toUpperCase())));
		bankChargesList.add(bankCharge);		
	}
	bankCharges.addAll(bankChargesList);	
	return bankCharges; 
} 
private BankMessage constructbankMessage(ProductFile productFile) {
	BankMessage bankMessage = new BankMessage();
	IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
	// Only the bank reference is HTML-encoded. The fee and principal account numbers below are
	// passed through as stored.
	bankMessage.setBankReference(SecurityUtils.encodeHTML(issuedUndertakingFile.getIssuedUndertaking().getBo_ref_id().getStringValue()));	
	Account account = new Account();
	account.setNumber(issuedUndertakingFile.getIssuedUndertaking().getFee_act_no().getStringValue());
	bankMessage.setFeeAccount(account);
	Account principalAccount = new Account();
	principalAccount.setNumber(issuedUndertakingFile.getIssuedUndertaking().getPrincipal_act_no().getStringValue());
	bankMessage.setPrincipalAccount(principalAccount);
	bankMessage.setReleaseDateAndTime(ConvertTools.stringIsoFullTimeToTimeStamp(issuedUndertakingFile.getIssuedUndertaking().getBo_release_dttm().getValue()));
	return bankMessage;
}

/**
 * Constructs the eventDetails of the response by mapping the
 * TransactionProductFile File object to an EventDetails object.
 * 
 * @param tnxFile
 *            - contains the object representation of File of Transaction
 * @return eventDetails
 */
private EventDetails constructEventDetails(TransactionProductFile tnxFile) {
	EventDetails eventDetails = new EventDetails();
	IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) tnxFile;
	eventDetails.setEventId(issuedUndertakingFile.getTnx_id().getStringValue());
	if(StringUtils.isNotBlank(issuedUndertakingFile.getTnx_type_code().getStringValue()))
	eventDetails.setStatus(OpenAPIUtil.addHyphen(
	Localization.getDecode("en", "N002", issuedUndertakingFile.getTnx_type_code().getStringValue())));
	// The stored product code only gates this field. The decode always uses the fixed key "IU",
	// whatever code the file holds.
	if(StringUtils.isNotBlank(issuedUndertakingFile.getProduct_code().getStringValue()))
	eventDetails.setProductCode(OpenAPIUtil.addHyphen(Localization.getDecode("en",
			"N001", "IU")));
	eventDetails.setCompanyName(issuedUndertakingFile.getCompany_name().getStringValue());
	eventDetails.setExpiryDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getIssuedUndertaking().getExp_date().getValue(),
			"en", "yyyy-MM-dd"));
	eventDetails.setBankReference(SecurityUtils.encodeHTML(issuedUndertakingFile.getIssuedUndertaking().getBo_ref_id().getStringValue()));
	if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getSub_product_code().getStringValue()))
	eventDetails.setFormOfUndertaking(mapFormOfUndertaking(issuedUndertakingFile.getIssuedUndertaking().getSub_product_code().getStringValue()));
	// A non-empty amount is parsed and reformatted with grouping and two decimals, e.g.
	// "1234567.5" becomes "1,234,567.50". String.format without a locale uses the JVM default, so
	// the separators follow it. An empty amount yields "", and a non-numeric one throws
	// NumberFormatException.
	eventDetails.setUndertakingAmount(setAmount(!StringUtils.isEmpty(issuedUndertakingFile.getIssuedUndertaking().getTnx_amt().getStringValue()) ?
			String.format("%,.2f", Double.valueOf(Double.parseDouble(
			issuedUndertakingFile.getIssuedUndertaking().getTnx_amt().getStringValue()))) : "",
			issuedUndertakingFile.getIssuedUndertaking().getTnx_cur_code().getStringValue()));
	// Only an exact "Y" marks the event provisional. Blank, lower case or any other value gives
	// false.
	eventDetails.setProvisional("Y".equals(issuedUndertakingFile.getIssuedUndertaking().getProvisional_status().getStringValue()));
	eventDetails.setSenderReference(issuedUndertakingFile.getIssuedUndertaking().getCust_ref_id().getStringValue());
	eventDetails.setReleaseDateAndTime(ConvertTools.stringIsoFullTimeToTimeStamp(issuedUndertakingFile.getIssuedUndertaking().getRelease_dttm().getValue()));
	return eventDetails;
}

/**
 * The caller passes only non-blank codes, since a null would throw in the switch. Any code other
 * than DGAR or STBY, including DEPU, maps to DEPENDENT_UNDERTAKING.
 */
private EventDetails.FormOfUndertakingEnum mapFormOfUndertaking(String formOfUndertakingValue) {
	switch (formOfUndertakingValue) {
		case "DEPU":
			return EventDetails.FormOfUndertakingEnum.DEPENDENT_UNDERTAKING;
		case "DGAR":
			return EventDetails.FormOfUndertakingEnum.DEMAND_GUARANTEE;
		case "STBY":
			return EventDetails.FormOfUndertakingEnum.STANDBY_LETTER_OF_CREDIT;
		default:
			return EventDetails.FormOfUndertakingEnum.DEPENDENT_UNDERTAKING ;
	} 
}

@Override
public IssuedUndertakingMasterList viewIssuedUndertakingMasterTransactions(RunData data, Integer limit,
		Integer offset) throws GTPException {
		GTPUser user = (GTPUser) data.getUser();
		// The channel parameter is added before input validation and the list query, so both see
		// it.
		data.getParameters().add("channel", "openAPI");
		List<ValidationFailure> validateFields = validationUtils.validateInputParams(data);
		ListDef list = new ListDef(
		new ClassPathInputSource("trade/listdef/customer/IU/inquiryIUTransactions.xml"));
		// The page size is one above the requested limit, e.g. limit 10 asks the list for 11 rows.
		// Without a limit, the list keeps its own page size.
		if (limit != null) {
	   list.pageSize = limit.intValue() + 1;
    }
		// The offset is passed to the list as its page number.
		data.getParameters().add("page", offset);
		list.setViewerType("JSON");
		list.setHugeMode(false);
		Object result = list.execute(data);
		JSONObject json = (JSONObject) result;
		// The total row count comes from the query itself. That is why the limit and offset checks
		// below run only after the list has executed.
		int totalCount = json.getInt("numRows");
		// The default of 10 applies to validation and to the page metadata only. The query above
		// has already run with the list's own page size.
		if(limit == null) {
	    limit = 10;
		}
		validateFields.addAll(OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount,
				Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));
		if (!validateFields.isEmpty()) {
		LOG.error("Input parameters validation failure");
		throw new ValidationsFieldsException(validateFields);
		}
		IssuedUndertakingMasterList iuList = new IssuedUndertakingMasterList();
		try {
		JSONArray array = json.getJSONArray("items");
		List<IssuedUndertakingMasterInquiry> undertakings = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
		JSONObject obj = (JSONObject) array.get(i);
		Amount amount = new Amount();
		amount.setCurrency(obj.getString("cur_code"));
		amount.setAmount(obj.getString("amt"));
		Amount counterAmount = new Amount();
		counterAmount.setCurrency(obj.getString("cu_cur_code"));
		counterAmount.setAmount(obj.getString("cu_amt"));
		// Each row sets the entity short name and makes its own entity lookup, limited to one
		// result. A page of n rows therefore makes n lookups. The response is attached before each
		// call.
		data.getParameters().add("EntityshortName", obj.getString("entity"));
		((GTPRunData)data).setResponse(response);
		Entities entities = entityService.getEntityList(data, 1, 0, user.getCompanyId());
		String entityName = "";
		// When no entity matches, the entity name is left as "".
		if(!entities.getItems().isEmpty()) {
		    entityName = ((Entity) entities.getItems().get(0)).getName();
		}
		IssuedUndertakingMasterInquiry undertaking = new IssuedUndertakingMasterInquiry();
		// getString throws when a column is missing from a row. That exception is wrapped below,
		// so one bad row fails the whole page.
		undertaking.setId(obj.getString("ref_id"));
		undertaking.setEntityShortName(obj.getString("entity"));
		undertaking.setEntityName(entityName);
		undertaking.setApplicant(obj.getString("applicant_name"));
		undertaking.setBankReference(obj.getString("bo_ref_id"));
		undertaking.setSenderReference(obj.getString("cust_ref_id"));
		undertaking.setBeneficiary(obj.getString("beneficiary_name"));
		undertaking.setUndertakingAmount(amount);
		undertaking.setCounterBeneficiary(obj.getString("CUBeneProductPartyDetails@name"));
		undertaking.setCounterAmount(counterAmount);
		undertaking.setIssueDate(OpenAPIUtil
				.convertInternalDateFormatToAPI(obj.getString("iss_date"), true));
		undertaking.setExpiryDate(OpenAPIUtil
				.convertInternalDateFormatToAPI(obj.getString("exp_date"), true));
		undertaking.setStatus(obj.getString("prod_stat_code"));
		undertakings.add(undertaking);
		}
		// Item count and page count describe the full result set, not just this page.
		Meta meta = new Meta()
				.itemCount(totalCount)
				.limit(limit)
				.pageCount(OpenAPIUtil.getPageCount(totalCount, limit));
		iuList.setItems(undertakings);
		iuList.setMeta(meta);
		// All request parameters, including channel, page and EntityshortName, are cleared only on
		// success. When an exception is thrown, they stay on the run data.
		data.getParameters().clear();
		return iuList;
		} catch (Exception e) {
		throw new GTPException(e);
		}
}

/**
 * Fills the same fields from either a master file or a transaction file. A file of neither type
 * gives an empty object. If a file were both types, the transaction branch would run second and
 * overwrite the master values.
 */
private UndertakingDetailsMaster constructUndertakingDetails(ProductFile productFile) {

	UndertakingDetailsMaster undertakingDetailsMaster = new UndertakingDetailsMaster();

	// Master UndertakingDetails
	if (productFile instanceof MasterIssuedUndertakingFile) {
		MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
		undertakingDetailsMaster.setSenderReference(masterIssuedUndertakingFile.getIssuedUndertaking().getCust_ref_id().getStringValue());
		undertakingDetailsMaster.setBeneficiaryReference(masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_reference().getStringValue());
		// Coded fields are decoded to English labels, hyphenated, then matched to the enum. Blank
		// codes leave the field unset rather than being looked up.
		if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getAdv_send_mode().getStringValue()))
			undertakingDetailsMaster.setTransmissionMethod(UndertakingDetailsMaster.TransmissionMethodEnum.fromValue(
			OpenAPIUtil.addHyphen(Localization.getDecode("en", "N018", masterIssuedUndertakingFile.getIssuedUndertaking().getAdv_send_mode().getStringValue()))));
		undertakingDetailsMaster.setTransmissionMethodText(masterIssuedUndertakingFile.getIssuedUndertaking().getAdv_send_mode_text().getStringValue());
		if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getSub_product_code().getStringValue()))
			undertakingDetailsMaster.setFormOfUndertaking(UndertakingDetailsMaster.FormOfUndertakingEnum.fromValue(
			OpenAPIUtil.addHyphen(Localization.getDecode("en", "N047", masterIssuedUndertakingFile.getIssuedUndertaking().getSub_product_code().getStringValue()))));
		if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getPurpose().getStringValue()))
			undertakingDetailsMaster.setPurpose(UndertakingDetailsMaster.PurposeEnum.fromValue(
			OpenAPIUtil.addHyphen(
			Localization.getDecode("en", "N435",
			masterIssuedUndertakingFile.getIssuedUndertaking().getPurpose().getStringValue()))));
		Confirmation confirmation = new Confirmation();
		if(StringUtils.isNotBlank(
		masterIssuedUndertakingFile.getIssuedUndertaking().getBg_conf_instructions().getStringValue()))
			confirmation.setInstruction(Confirmation.InstructionEnum
			.fromValue((OpenAPIUtil.addHyphen(Localization.getDecode("en",
			"N056", masterIssuedUndertakingFile.getIssuedUndertaking().getBg_conf_instructions().getStringValue())))));
		// The confirming bank is always built, even when no confirmation instruction is set. Its
		// address is put together from lines 1, 2, the dom field and line 4.
		Bank bank = new Bank();
		MasterBank masterBank = masterIssuedUndertakingFile.getConfirming_bank();
		bank.setName(masterBank.getName().getStringValue());
		bank.setShortName(masterBank.getAbbv_name().getStringValue());
		bank.setBicCode(masterBank.getIso_code().getStringValue());
		bank.setAddress(setAddress(masterBank.getAddress_line_1().getStringValue(),
				masterBank.getAddress_line_2().getStringValue(),
				masterBank.getDom().getStringValue(),
				masterBank.getAddress_line_4().getStringValue()));
		confirmation.setConfirmingBank(bank);
		undertakingDetailsMaster.setConfirmation(confirmation);
		// Transferable is true only for an exact "Y".
		undertakingDetailsMaster.isTransferable("Y".equals(
		masterIssuedUndertakingFile.getIssuedUndertaking().getBg_transfer_indicator().getStringValue()));
		undertakingDetailsMaster.setTransferConditions(masterIssuedUndertakingFile.getNarrative_transfer_conditions().getText().getValue());

	}
	// Transaction UndertakingDetails
	if (productFile instanceof TransactionProductFile) {	
	// Unlike the master branch, this cast assumes the transaction file is an
	// IssuedUndertakingFile, and the confirming bank is read as the common Bank type.
	IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
	undertakingDetailsMaster.setSenderReference(issuedUndertakingFile.getIssuedUndertaking().getCust_ref_id().getStringValue());
	undertakingDetailsMaster.setBeneficiaryReference(issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_reference().getStringValue());
	if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getAdv_send_mode().getStringValue()))
		undertakingDetailsMaster.setTransmissionMethod(UndertakingDetailsMaster.TransmissionMethodEnum.fromValue(
		OpenAPIUtil.addHyphen(Localization.getDecode("en", "N018", issuedUndertakingFile.getIssuedUndertaking().getAdv_send_mode().getStringValue()))));
	undertakingDetailsMaster.setTransmissionMethodText(issuedUndertakingFile.getIssuedUndertaking().getAdv_send_mode_text().getStringValue());
	if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getSub_product_code().getStringValue()))
		undertakingDetailsMaster.setFormOfUndertaking(UndertakingDetailsMaster.FormOfUndertakingEnum.fromValue(
		OpenAPIUtil.addHyphen(Localization.getDecode("en", "N047", issuedUndertakingFile.getIssuedUndertaking().getSub_product_code().getStringValue()))));
	if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getPurpose().getStringValue()))
		undertakingDetailsMaster.setPurpose(UndertakingDetailsMaster.PurposeEnum.fromValue(
		OpenAPIUtil.addHyphen(
		Localization.getDecode("en", "N435", issuedUndertakingFile.getIssuedUndertaking().getPurpose().getStringValue()))));
	Confirmation confirmation = new Confirmation();
	if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_conf_instructions().getStringValue()))
		confirmation.setInstruction(Confirmation.InstructionEnum.fromValue((OpenAPIUtil.addHyphen(
		Localization.getDecode("en", "N056", issuedUndertakingFile.getIssuedUndertaking().getBg_conf_instructions().getStringValue())))));
	Bank bank = new Bank();
	com.oblatro.portal.product.common.Bank commonBank = issuedUndertakingFile.getConfirming_bank();
	bank.setName(commonBank.getName().getStringValue());
	bank.setShortName(commonBank.getAbbv_name().getStringValue());
	bank.setBicCode(commonBank.getIso_code().getStringValue());
	bank.setAddress(setAddress(commonBank.getAddress_line_1().getStringValue(),
			commonBank.getAddress_line_2().getStringValue(),
			commonBank.getDom().getStringValue(),
			commonBank.getAddress_line_4().getStringValue()));
	confirmation.setConfirmingBank(bank);
	undertakingDetailsMaster.setConfirmation(confirmation);
	undertakingDetailsMaster.isTransferable("Y".equals(
	issuedUndertakingFile.getIssuedUndertaking().getBg_transfer_indicator().getStringValue()));
	undertakingDetailsMaster.setTransferConditions(issuedUndertakingFile.getNarrative_transfer_conditions().getText().getValue());
	}
	return undertakingDetailsMaster;
	}

}
