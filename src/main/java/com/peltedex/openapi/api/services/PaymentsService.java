/*
 * Turns open-API payment requests into fund-transfer submissions for the TPT, DOM, INT and MT103
 * sub-products. Each submit method gathers ValidationFailure entries about the caller's company,
 * accounts, currencies, dates and any FX quote, and throws ValidationFieldException at fixed
 * checkpoints. Once validation passes it loads the account rows, fills a request POJO and turns it
 * into XML through a Jackson map and org.json. It then puts that XML and routing parameters onto
 * the shared GTPRunData and calls FundTransferPortlet.submitFT. readSubmission reads the portlet's
 * answer and status back from the run data, and the TransferResponse is built from what it stored
 * there.
 */
package com.peltedex.openapi.api.services;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.api.fxrates.ConvertedRateService;
import com.peltedex.openapi.api.payments.validation.MT103ValidatorUtils;
import com.peltedex.openapi.api.payments.validation.PaymentsValidationUtils;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.beneficiaries.Beneficiary;
import com.peltedex.openapi.model.payments.DomesticTransferRequest;
import com.peltedex.openapi.model.payments.FxRequest;
import com.peltedex.openapi.model.payments.Mt103TransferRequest;
import com.peltedex.openapi.model.payments.OpenApiAdditionalField;
import com.peltedex.openapi.model.payments.TransferRequest;
import com.peltedex.openapi.model.payments.TransferResponse;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.cash.product.ft.portlets.FundTransferPortlet;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ValidationUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.StaticAccount;
import com.oblatro.portal.webservices.apis.pojo.request.SubmitFundTransferDOM;
import com.oblatro.portal.webservices.apis.pojo.request.SubmitFundTransferINT;
import com.oblatro.portal.webservices.apis.pojo.request.SubmitFundTransferTPT;
import com.oblatro.portal.webservices.apis.pojo.request.SubmitMT103;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.SendCommunication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.modules.ActionLoader;
import org.apache.turbine.util.security.UnknownEntityException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component whose only instance fields are injected collaborators, so all per-request state
 * travels in the GTPRunData argument and in local variables.
 */
@Component
public class PaymentsService {

	/**
	 * Used only by the MT103 path, to resolve the action name of the GetStaticData lookup that
	 * lists the user's debit accounts.
	 */
	@Autowired
	AjaxActionProvider ajaxActionProvider;

	private static final Logger LOG = LoggerFactory.getLogger(PaymentsService.class);

	/**
	 * Localization key, resolved per user language through Localization.getGTPString, for every
	 * company-id failure except the fixed-text CompanyNotFoundException case.
	 */
	private static final String INVALID_CORP_ID = "INVALID_CORPORATE_ID";
	/**
	 * Template-temp key the submission leaves a processing date under; processingDate reads it.
	 */
	private static final String PROCCESSING_DATE = "processing_date";
	/**
	 * Pattern of incoming transfer dates and of today's date before convertDate turns them into
	 * dd/MM/yyyy, and also the output pattern of the processing date in the response.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd";
	private static final String FROM_ACT = "fromAccountId";
	/**
	 * Request parameter that carries the wrapped XML record to the fund-transfer portlet.
	 */
	private static final String TNX_DATA = "transactiondata";
	private static final String ACC_ID = "account_id";
	private static final String CORP_ID = "corporateId";
	/**
	 * Root element wrapped around the generated XML, because XML.toString of an untagged
	 * JSONObject emits only sibling elements with no root.
	 */
	private static final String FT_TNX_OPEN = "<ft_tnx_record>";
	private static final String FT_TNX_CLOSE = "</ft_tnx_record>";
	private static final String AUTO_FRD_SUB = "AUTO_FORWARD_SUBMIT";
	private static final String FUND_TRANSFER_PORTLET = "FundTransferPortlet";
	private static final String INVALID_APPTRNS_DATE = "Invalid application or transfer date.";
	private static final String SUBMIT_FT_INITIATION = "SubmitFTInitiation";
	private static final String TO_ACC = "toAccountId";
	/**
	 * Branch code written unchanged into every submission built here.
	 */
	private static final String BRANCH_CODE = "00001";
	private static final String MSG = "message";
	/**
	 * Template-temp key holding the status the portlet recorded; readSubmission and
	 * mappedTNXStatCode both read it.
	 */
	private static final String ACTION_STATUS = "actionStatus";
	private static final String TNX_FUND_SCREEN = "FundTransferScreen";
	private static final String SCREEN = "screen";
	/**
	 * Field name shared by every failure validateFx reports.
	 */
	private static final String FX_RATE_VALIDATION = "Fx rate";
	private static final String FROM_ACCOUNT = "From Account";

	@Autowired
	AppendJSONResponse appendJSONResponse;
	/**
	 * Sends the notification after TPT, DOM and INT submissions; the MT103 path does not call it.
	 */
	@Autowired
	SendCommunication sendCommunication;
	/**
	 * Its validatateEntityShortName result seeds the failure list of the TPT, DOM and INT paths,
	 * and that list is appended to afterwards, so it has to be a modifiable list.
	 */
	@Autowired
	EntityValidationUtils entityValidationUtils;
	@Autowired
	EntityService entityService;
	/**
	 * Performs the MT103-specific input checks; its failures join the list before the MT103
	 * checkpoint.
	 */
	@Autowired
	MT103ValidatorUtils mt103ValidatorUtils;

	// Start of Interface for Third Party Transfer
	// Payment Type:TPT
	public TransferResponse submitTPTFundTransfer(GTPRunData data, TransferRequest transferRequest)
			throws GTPException {

		// Left null until the company lookup below; comp supplies company name and abbreviation,
		// and bank ends up as the last related company found.
		GTPCompany comp = null;
		GTPCompany bank = null;
		CompanySet partners = null;
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		int compId = user.getCompanyId();
		// The id comes from an int, so the string is that number's decimal form, for example 1042
		// becomes "1042", which parseInt below turns back into the same value.
		String companyId = Integer.toString(compId);
		// Failures from here to the first checkpoint accumulate in this list so a client gets them
		// all in one ValidationFieldException instead of one at a time.
		List<ValidationFailure> vf = entityValidationUtils.validatateEntityShortName(data,
				transferRequest.getEntityShortName());

		if (!PaymentsValidationUtils.isNumber(companyId)) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField(CORP_ID);
			vfid.setDescription(Localization.getGTPString(language, INVALID_CORP_ID));
			vf.add(vfid);
		}

		// A lookup failure is recorded instead of thrown, so the account, currency and parameter
		// checks below still run and report alongside it.
		try {
			comp = GTPSecurity.getCompany(Integer.parseInt(companyId));
			partners = GTPSecurity.getRelations(comp);
		} catch (GTPException e) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField(CORP_ID);
			vfid.setDescription(Localization.getGTPString(language, INVALID_CORP_ID));
			vf.add(vfid);
		}

		// The source account must appear in the user's transfer account list for this request.
		if (!PaymentsValidationUtils.checkAccountExistsinTransferList(data, transferRequest.getFromAccountId())) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField(FROM_ACT);
			vfid.setDescription("From account does not exist for Third Party Transfer");
			vf.add(vfid);
		}
		// Looks the target up among the user's TPT beneficiaries by account id; going by the code,
		// a true result from the check below is what records the to-account failure.
		Beneficiary beneficiary = OpenAPIUtil.getBeneficiaryFromAccId(data, "TPT", transferRequest.getToAccountId());
		if (PaymentsValidationUtils.checkAccountExistsinBeneficiary(beneficiary)) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField(TO_ACC);
			vfid.setDescription("To account does not exist for Third Party Transfer");
			vf.add(vfid);
		}

		// genericCurrencyValidator appends into vf itself, while validateInputParams returns its
		// own list, which is merged with addAll.
		ValidationUtils.genericCurrencyValidator(vf, transferRequest.getTransferCurrency());
		vf.addAll(PaymentsValidationUtils.validateInputParams(transferRequest, "TPT"));

		String bankAbbvName = null, bankName = null;

		// Each pass overwrites bank and its two names, so after the loop they hold the last
		// related company's values; with relations A then B, B is the issuing bank.
		for (Iterator iter = partners.elements(); iter.hasNext();) {
			bank = (GTPCompany) iter.next();
			bankAbbvName = bank.getAbbv_name();
			bankName = bank.getName();
		}
		// Both dates become dd/MM/yyyy; today's date is first formatted in DATE_FORMAT so
		// convertDate can parse it back.
		String convertedApplDate = convertDate(getCurrentDate());
		String convertedTransferDate = convertDate(transferRequest.getTransferDate());

		try {
			// A business-rule failure is localized from its own message key; any other
			// GTPException gets the generic invalid-date text.
			PaymentsValidationUtils.validateDates(bankAbbvName, convertedTransferDate);
		} catch (GTPBusinessValidationException e) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("");
			vfid.setDescription(Localization.getGTPString(language, e.getMessageKey()));
			vf.add(vfid);
		} catch (GTPException e) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("");
			vfid.setDescription(Localization.getGTPString(language, INVALID_APPTRNS_DATE));
			vf.add(vfid);
		}
		// First checkpoint: all request-level checks are done before any account row is read or
		// anything is put onto data.
		if (!vf.isEmpty()) {
			throw new ValidationFieldException(vf);
		}

		// Each account is loaded through a reference set keyed by account_id; the target is a
		// StaticAccount here, the record that carries counterparty and bank details.
		Account fromAccount = new Account();
		BulkReferencesSet fromRefer = new BulkReferencesSet();
		fromRefer.add(new BulkReference(ACC_ID, transferRequest.getFromAccountId()));

		StaticAccount toAccount = new StaticAccount();
		BulkReferencesSet toRefer = new BulkReferencesSet();
		toRefer.add(new BulkReference(ACC_ID, transferRequest.getToAccountId()));
		String tnxId = null, refId = null;

		// A PortletException or GTPException raised while loading, building or submitting is
		// turned into a failure carrying the exception message and reported at the checkpoint
		// after this block.
		try {
			fromAccount.retrieveFromDB(fromRefer);
			String fromCurrency = fromAccount.getCur_code().getValue();
			
			// When the beneficiary has a currency, the transfer currency must equal it or the
			// source account's; from EUR to a USD beneficiary, USD or EUR pass but GBP fails; with
			// no beneficiary or no currency the rule is skipped.
			if (beneficiary!=null && beneficiary.getCurrency() != null && !beneficiary.getCurrency().equals(transferRequest.getTransferCurrency())
					&& !fromCurrency.equals(transferRequest.getTransferCurrency())) {
				ValidationFailure vfid = new ValidationFailure();
				vfid.setField("transferCurrency");
				vfid.setDescription("Transfer currency can only be equal to from account or to account currency");
				vf.add(vfid);
				throw new ValidationFieldException(vf);
			}
			
			FxRequest fxRates = transferRequest.getFxRates();
			// The source account's currency goes into validateFx's second parameter and the
			// requested transfer currency into its sixth; validateFx throws straight away if any
			// failure is present after its checks.
			validateFx(data, fromCurrency,
						transferRequest.getTransferAmount(), vf, language, transferRequest.getTransferCurrency(),fxRates);

			toAccount.retrieveFromDB(toRefer);

			// The reference and transaction ids are generated only after validation; the same pair
			// goes into the XML, the request parameters and the response.
			refId = ReferenceIdGenerator.generate("FT");
			tnxId = TransactionIdGenerator.generate();
			String fromAccNo = fromAccount.getAccount_no().getValue();
			String fromAccDesc = fromAccount.getDescription().getValue();
			String fromAccCur = fromAccount.getCur_code().getValue();
			String fromApplicantName = fromAccount.getAcct_name().getValue();

			SubmitFundTransferTPT submitFundTransferTPT = new SubmitFundTransferTPT();
			submitFundTransferTPT.setRef_id(refId);
			submitFundTransferTPT.setTnx_id(tnxId);
			submitFundTransferTPT.setProduct_code("FT");
			submitFundTransferTPT.setSub_product_code("TPT");
			submitFundTransferTPT.setTnxtype("01");
			submitFundTransferTPT.setCompany_id(companyId);
			submitFundTransferTPT.setCompany_name(comp.getAbbv_name());
			submitFundTransferTPT.setFt_type("01");
			submitFundTransferTPT.setIssuing_bank_abbv_name(bankAbbvName);
			submitFundTransferTPT.setIssuing_bank_name(bankName);
			submitFundTransferTPT.setIssuing_bank_iso_code(bank.getIso_code());
			submitFundTransferTPT.setBeneficiary_mode("02");
			submitFundTransferTPT.setFt_amt(transferRequest.getTransferAmount());
			submitFundTransferTPT.setFt_cur_code(transferRequest.getTransferCurrency());
			submitFundTransferTPT.setApplicant_name(comp.getName());
			submitFundTransferTPT.setApplicant_act_name(fromApplicantName);
			submitFundTransferTPT.setApplicant_act_no(fromAccNo);
			submitFundTransferTPT.setApplicant_act_cur_code(fromAccCur);
			submitFundTransferTPT.setApplicant_act_description(fromAccDesc);
			submitFundTransferTPT.setApplicant_reference(fromAccount.getBo_cust_number().getValue());
			submitFundTransferTPT.setAppl_date(convertedApplDate);
			submitFundTransferTPT.setIss_date(convertedTransferDate);

			StringBuilder sbTo = new StringBuilder(toAccount.getCur_code().getValue());
			sbTo.append(" ").append(toAccount.getAccount_no().getValue());
			sbTo.append(" ").append(toAccount.getDescription().getValue());
			// The beneficiary name is the counterparty name held on the stored beneficiary record.
			submitFundTransferTPT.setBeneficiary_name(toAccount.getCounterparty_name().getValue());
			submitFundTransferTPT.setBeneficiary_act_cur_code(toAccount.getCur_code().getValue());
			submitFundTransferTPT.setBrch_code(BRANCH_CODE);
			submitFundTransferTPT.setProduct_type("TPT");
			submitFundTransferTPT.setBeneficiary_account(toAccount.getAccount_no().getValue());
			// Marks the transfer as going to a pre-approved beneficiary, identified by the
			// to-account id from the request.
			submitFundTransferTPT.setPre_approved_status("Y");
			submitFundTransferTPT.setPre_approved(transferRequest.getToAccountId());
			submitFundTransferTPT.setAuto_forward("Y");
			// FX fields are filled only when the client sent a quote, which validateFx has already
			// compared with the rate service's figures.
			if (fxRates != null) {
				submitFundTransferTPT.setFx_rates_type("01");
				submitFundTransferTPT.setFx_exchange_rate(fxRates.getBoardExchangeRate());
				submitFundTransferTPT.setFx_exchange_rate_amt(fxRates.getConvertedAmount());
				submitFundTransferTPT.setFx_exchange_rate_cur_code(fxRates.getFxCurrency());
			}

			ObjectMapper oMapper = new ObjectMapper();
			if (!StringUtils.isBlank(transferRequest.getEntityShortName()))
			{
				submitFundTransferTPT.setEntity(transferRequest.getEntityShortName());
			}	
			
			// Jackson turns the POJO into a map and org.json skips null map values, so fields
			// never set produce no XML element at all.
			Map<String, Object> map = oMapper.convertValue(submitFundTransferTPT, Map.class);
			JSONObject json = new JSONObject(map);
			String xml = XML.toString(json);
			// The portlet reads the transaction from these parameters; they and the action name
			// must all be on data before the portlet is obtained and submitFT is called.
			data.getParameters().add(TNX_DATA, new StringBuilder(FT_TNX_OPEN).append(xml).append(FT_TNX_CLOSE).toString());
			data.getParameters().add("referenceid", refId);
			data.getParameters().add("tnxid", tnxId);
			data.getParameters().add("tnxtype", "01");
			data.getParameters().add("productcode", "FT");
			data.getParameters().add("operation", AUTO_FRD_SUB);
			data.getParameters().add("subproductcode", "TPT");
			data.getParameters().add("channel", "openAPI");
			data.getParameters().add(SCREEN, TNX_FUND_SCREEN);
			data.setAction(SUBMIT_FT_INITIATION);
			Entry entry = PortletRegistry.getInstance().getEntry(FUND_TRANSFER_PORTLET);
			// The registry entry yields the portlet for this run data; readSubmission stores the
			// message and adds a failure unless the recorded status is A or F.
			FundTransferPortlet portlet = ((FundTransferPortlet) PortletFactory.getPortlet(entry, data, true));
			readSubmission(data, portlet.submitFT(data), vf);
		} catch (PortletException | GTPException e) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("");
			vfid.setDescription(e.getMessage());
			vf.add(vfid);
		}
		// Second checkpoint, covering load, build and submission failures, including a refused
		// submission.
		if (!vf.isEmpty()) {
			throw new ValidationFieldException(vf);
		}

		TransferResponse transferResponse = new TransferResponse();
		TransferResponse.TransactionStatusEnum transactionStatus = null;
		String tnxStatus = (String) data.getTemplateInfo().getTemp(ACTION_STATUS);
		// The status the portlet left in the template temp; only A maps to SUBMITTED, so an F
		// answer is returned as UNAUTHORIZED.
		transactionStatus = mappedTNXStatCode(tnxStatus);
		transferResponse.setReferenceID(refId);
		transferResponse.setTransactionID(tnxId);
		transferResponse.setTransactionStatus(transactionStatus);
		// The message readSubmission stored from the portlet's answer.
		transferResponse.setMessage((String) data.getTemplateInfo().getTemp(MSG));

		transferResponse.setProcessingDate(processingDate(data));

		// The notification runs after the response is built and the transfer submitted; a
		// notification failure is rethrown wrapped in GTPException, so the caller gets an
		// exception instead of the response.
		try {
			sendCommunication.sendEmailNotification(user, data, SUBMIT_FT_INITIATION);
		} catch (InterfaceException | GTPException | UnknownEntityException e) {
			throw new GTPException(e);
		}

		return transferResponse;

	}

	/**
	 * This method is used to initiate domestic fund transfer.
	 *
	 * @param data the data
	 * @param domesticTransferRequest  domesticTransferRequest
	 * @return TransferResponse
	 * @throws GTPException the GTPException
	 */
	public TransferResponse submitDOMFundTransfer(GTPRunData data, DomesticTransferRequest domesticTransferRequest)
			throws GTPException {
		// Follows the TPT order of checks, but has no beneficiary-currency rule, separates
		// CompanyNotFoundException, and adds client-supplied additional fields that can be checked
		// against the bank's field definitions.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		int compId = user.getCompanyId();
		String companyId = Integer.toString(compId);
		ObjectData objectData;
		FundTransferFile theFile;
		GTPCompany comp = null;
		CompanySet partners = null;
		String tnxId = null;
		String refId = null;
		List<ValidationFailure> vfList = entityValidationUtils.validatateEntityShortName(data,
				domesticTransferRequest.getEntityShortName());

		if (!PaymentsValidationUtils.isNumber(companyId)) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField(CORP_ID);
			vfid.setDescription(Localization.getGTPString(language, INVALID_CORP_ID));
			vfList.add(vfid);
		}

		try {
			comp = GTPSecurity.getCompany(Integer.parseInt(companyId));
			partners = GTPSecurity.getRelations(comp);
		} catch (CompanyNotFoundException e) {
			ValidationFailure vf = new ValidationFailure();
			vf.setField(CORP_ID);
			vf.setDescription("Invalid Corporate Id");
			vfList.add(vf);
		} catch (NumberFormatException | GTPException e) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField(CORP_ID);
			vfid.setDescription(Localization.getGTPString(language, INVALID_CORP_ID));
			vfList.add(vfid);
		}

		if (!PaymentsValidationUtils.checkAccountExistsinTransferList(data, domesticTransferRequest.getFromAccountId())) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField(FROM_ACT);
			vfid.setDescription("From account does not exist for Domestic Transfer");
			vfList.add(vfid);
		}
		Beneficiary beneficiary = OpenAPIUtil.getBeneficiaryFromAccId(data, "DOM",
				domesticTransferRequest.getToAccountId());
		// Same rule as in the TPT path: a true result here is recorded as a missing to-account,
		// looked up among DOM beneficiaries.
		if (PaymentsValidationUtils.checkAccountExistsinBeneficiary(beneficiary)) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField(TO_ACC);
			vfid.setDescription("To account does not exist for Domestic Transfer");
			vfList.add(vfid);
		}

		ValidationUtils.genericCurrencyValidator(vfList, domesticTransferRequest.getTransferCurrency());
		// This overload of validateInputParams takes the domestic request alone, with no
		// sub-product string.
		vfList.addAll(PaymentsValidationUtils.validateInputParams(domesticTransferRequest));

		String bankAbbvName = null;
		String bankName = null;

		GTPCompany bank = null;
		// Keeps the last related company's details, as in the TPT path.
		for (Iterator iter = partners.elements(); iter.hasNext();) {
			bank = (GTPCompany) iter.next();
			bankAbbvName = bank.getAbbv_name();
			bankName = bank.getName();
		}
		String convertedApplDate = convertDate(getCurrentDate());
		String convertedTransferDate = convertDate(domesticTransferRequest.getTransferDate());
		// Read before the date check so the same list feeds both the name check and the optional
		// bank-field check later on.
		List<OpenApiAdditionalField> domesticAdditionalFields = domesticTransferRequest.getAdditionalFields();
		try {
			PaymentsValidationUtils.validateDates(bankAbbvName, convertedTransferDate);
		} catch (GTPBusinessValidationException e) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("");
			// Unlike the TPT path, the exception's message text is used as the localization key
			// here rather than its message key.
			vfid.setDescription(Localization.getGTPString(language, e.getMessage()));
			vfList.add(vfid);
		} catch (GTPException e) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("");
			vfid.setDescription(Localization.getGTPString(language, INVALID_APPTRNS_DATE));
			vfList.add(vfid);
		}
		// First checkpoint, before any account is read.
		if (!vfList.isEmpty()) {
			throw new ValidationFieldException(vfList);
		}

		Account fromAccount = new Account();
		BulkReferencesSet fromRefer = new BulkReferencesSet();
		fromRefer.add(new BulkReference(ACC_ID, domesticTransferRequest.getFromAccountId()));

		StaticAccount toAccount = new StaticAccount();
		BulkReferencesSet toRefer = new BulkReferencesSet();
		toRefer.add(new BulkReference(ACC_ID, domesticTransferRequest.getToAccountId()));

		try {
			fromAccount.retrieveFromDB(fromRefer);
			String fromCurrency = fromAccount.getCur_code().getValue();
			FxRequest fxRates = domesticTransferRequest.getFxRates();
			// Same argument order as in the TPT path; an FX failure throws from inside validateFx
			// before the target account is loaded.
			validateFx(data, fromCurrency,
						domesticTransferRequest.getTransferAmount(), vfList, language, domesticTransferRequest.getTransferCurrency(), fxRates);
			toAccount.retrieveFromDB(toRefer);

			refId = ReferenceIdGenerator.generate("FT");
			tnxId = TransactionIdGenerator.generate();

			String fromAccNo = fromAccount.getAccount_no().getValue();
			String fromAccDesc = fromAccount.getDescription().getValue();
			String fromAccCur = fromAccount.getCur_code().getValue();
			String fromApplicantName = fromAccount.getAcct_name().getValue();

			SubmitFundTransferDOM submitFundTransferDOM = new SubmitFundTransferDOM();
			submitFundTransferDOM.setRef_id(refId);
			submitFundTransferDOM.setTnx_id(tnxId);
			submitFundTransferDOM.setProduct_code("FT");
			submitFundTransferDOM.setSub_product_code("DOM");
			submitFundTransferDOM.setCompany_id(companyId);
			submitFundTransferDOM.setCompany_name(comp.getAbbv_name());
			submitFundTransferDOM.setIssuing_bank_abbv_name(bankAbbvName);
			submitFundTransferDOM.setIssuing_bank_name(bankName);
			submitFundTransferDOM.setFt_type("02");
			submitFundTransferDOM.setIssuing_bank_iso_code(bank.getIso_code());
			submitFundTransferDOM.setFt_amt(domesticTransferRequest.getTransferAmount());
			submitFundTransferDOM.setFt_cur_code(domesticTransferRequest.getTransferCurrency());
			submitFundTransferDOM.setApplicant_name(comp.getName());
			submitFundTransferDOM.setApplicant_act_name(fromApplicantName);
			submitFundTransferDOM.setApplicant_act_no(fromAccNo);
			submitFundTransferDOM.setApplicant_act_cur_code(fromAccCur);
			submitFundTransferDOM.setApplicant_act_description(fromAccDesc);
			submitFundTransferDOM.setApplicant_reference(fromAccount.getBo_cust_number().getValue());
			submitFundTransferDOM.setAppl_date(convertedApplDate);
			submitFundTransferDOM.setIss_date(convertedTransferDate);

			if (fxRates != null) {
				submitFundTransferDOM.setFx_rates_type("01");
				submitFundTransferDOM.setFx_exchange_rate(fxRates.getBoardExchangeRate());
				submitFundTransferDOM.setFx_exchange_rate_amt(fxRates.getConvertedAmount());
				submitFundTransferDOM.setFx_exchange_rate_cur_code(fxRates.getFxCurrency());
			}

			// A name must start with a letter or underscore, followed by letters, digits,
			// underscores, dots or hyphens: "ref_no.2" passes, "2ref" and "ref no" fail. A null
			// name skips the check and is passed on unchanged.
			if(domesticAdditionalFields != null && !domesticAdditionalFields.isEmpty()) {
				Iterator ite = domesticAdditionalFields.iterator();
				while(ite.hasNext()) {
					OpenApiAdditionalField field = (OpenApiAdditionalField) ite.next();
					// A rejected field is left out of the request and its failure waits for the
					// checkpoint below, so every bad name is reported together.
					if (field.getName() != null && !field.getName().matches("[A-Za-z_][A-Za-z0-9_.-]*")) {
						ValidationFailure vfid = new ValidationFailure();
						vfid.setField("additionalFields");
						vfid.setDescription("Additional Field name is not valid.");
						vfList.add(vfid);
						continue;
					}
					submitFundTransferDOM.setAdditional(field.getName(), field.getValue());
				}
			}
			StringBuilder sbTo = new StringBuilder(toAccount.getCur_code().getValue());
			sbTo.append(" ").append(toAccount.getAccount_no().getValue());
			sbTo.append(" ").append(toAccount.getDescription().getValue());
			// The beneficiary name is the stored counterparty name; the counterparty bank and
			// branch details below come from the same StaticAccount row.
			submitFundTransferDOM.setBeneficiary_name(toAccount.getCounterparty_name().getValue());

			submitFundTransferDOM.setBeneficiary_act_cur_code(toAccount.getCur_code().getValue());
			submitFundTransferDOM.setBrch_code(BRANCH_CODE);
			submitFundTransferDOM.setProduct_type("DOM");
			submitFundTransferDOM.setBeneficiary_account(toAccount.getAccount_no().getValue());
			submitFundTransferDOM.setBeneficiary_mode("02");
			submitFundTransferDOM.setTnxtype("01");
			submitFundTransferDOM.setAuto_forward("Y");
			submitFundTransferDOM.setPre_approved_status("Y");
			submitFundTransferDOM.setPre_approved(domesticTransferRequest.getToAccountId());
			submitFundTransferDOM.setCpty_bank_code(toAccount.getBank_code().getValue());
			submitFundTransferDOM.setCpty_branch_code(toAccount.getBrch_code().getValue());
			submitFundTransferDOM.setCpty_bank_name(toAccount.getBank_name().getValue());
			submitFundTransferDOM.setCpty_branch_name(toAccount.getBranch_name().getValue());
			if (!StringUtils.isBlank(domesticTransferRequest.getEntityShortName())) {
				submitFundTransferDOM.setEntity(domesticTransferRequest.getEntityShortName());
			}
			ObjectMapper oMapper = new ObjectMapper();
			Map<String, Object> map = oMapper.convertValue(submitFundTransferDOM, Map.class);
			JSONObject json = new JSONObject(map);
			String xml = XML.toString(json);
			// Dropping any additionalFields wrapper tags makes each additional field a direct
			// child of ft_tnx_record; <additionalFields><x>1</x></additionalFields> becomes
			// <x>1</x>.
			xml = xml.replace("<additionalFields>", "");
			xml = xml.replace("</additionalFields>", "");
			StringBuilder finalXml = new StringBuilder();
			finalXml.append(FT_TNX_OPEN).append(xml).append(FT_TNX_CLOSE);

			// Behind this flag the finished XML is parsed into a fund-transfer product file and
			// every payload field name must exist in its object data; all payload fields are
			// checked, so a name that also failed the pattern check can produce two failures.
			if(DefaultResourceProvider.OPENAPI_ADDITIONAL_FIELDS_VALIDATION_FROM_XSL) {
				theFile = (FundTransferFile) ProductFactory.newTransactionProductFile("FT",finalXml.toString(), language, "%");
				objectData = theFile.getFundTransfer().getObjectData();
				List<OpenApiAdditionalField> payloadAdditionalFields = domesticTransferRequest.getAdditionalFields();
				if(payloadAdditionalFields != null) {
					for (OpenApiAdditionalField payloadAdditionalField : payloadAdditionalFields) {
						if (!objectData.contains(payloadAdditionalField.getName())) {
							ValidationFailure vfid = new ValidationFailure();
							vfid.setField("additionalFields");
							vfid.setDescription("Additional Field "+ payloadAdditionalField.getName() + " is not a valid field for this bank.");
							vfList.add(vfid);
						}
					}
				}
			}
			// Checkpoint before anything is put onto data, so a rejected request leaves no
			// transaction parameters behind.
			if (!vfList.isEmpty()) {
				throw new ValidationFieldException(vfList);
			}
			// Posts the XML with the additional-field wrappers removed, the same text the
			// bank-field check parsed.
			data.getParameters().add(TNX_DATA, finalXml.toString());
			data.getParameters().add("referenceid", refId);
			data.getParameters().add("tnxid", tnxId);
			data.getParameters().add("tnxtype", "01");
			data.getParameters().add("productcode", "FT");
			data.getParameters().add("operation", AUTO_FRD_SUB);
			data.getParameters().add("subproductcode", "DOM");
			data.getParameters().add("channel", "openAPI");
			data.getParameters().add(SCREEN, TNX_FUND_SCREEN);
			data.setAction(SUBMIT_FT_INITIATION);
			Entry entry = PortletRegistry.getInstance().getEntry(FUND_TRANSFER_PORTLET);
			FundTransferPortlet portlet = ((FundTransferPortlet) PortletFactory.getPortlet(entry, data, true));
			readSubmission(data, portlet.submitFT(data), vfList);
		} catch (PortletException | GTPException e) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("");
			vfid.setDescription(e.getMessage());
			vfList.add(vfid);
		}
		// Second checkpoint for load, build and submission failures.
		if (!vfList.isEmpty()) {
			throw new ValidationFieldException(vfList);
		}

		TransferResponse transferResponse = new TransferResponse();
		TransferResponse.TransactionStatusEnum transactionStatus = null;
		String tnxStatus = (String) data.getTemplateInfo().getTemp(ACTION_STATUS);
		// A maps to SUBMITTED and every other status to UNAUTHORIZED.
		transactionStatus = mappedTNXStatCode(tnxStatus);
		transferResponse.setReferenceID(refId);
		transferResponse.setTransactionID(tnxId);
		transferResponse.setTransactionStatus(transactionStatus);
		transferResponse.setMessage((String) data.getTemplateInfo().getTemp(MSG));

		transferResponse.setProcessingDate(processingDate(data));
		// Only InterfaceException and UnknownEntityException are wrapped; a GTPException from the
		// notification propagates as it is.
		try {
			sendCommunication.sendEmailNotification(user, data, SUBMIT_FT_INITIATION);
		} catch (InterfaceException | UnknownEntityException e) {
			throw new GTPException(e);
		}
		return transferResponse;
	}
	
	public TransferResponse submitINTFundTransfer(GTPRunData data, TransferRequest transferRequest)
			throws GTPException, InterfaceException {

		// Both accounts are checked against the user's own transfer list, and the company lookup
		// runs only after the input checkpoint, so its failure is reported separately.
		GTPUser user = (GTPUser) data.getUser();
		int compId = user.getCompanyId();
		String companyId = Integer.toString(compId);
		String language = user.getLanguage();
		GTPCompany comp = null;
		GTPCompany bank = null;
		CompanySet partners = null;
		String tnxId = null;
		String refId = null;
		List<ValidationFailure> vf = entityValidationUtils.validatateEntityShortName(data,
				transferRequest.getEntityShortName());

		if (!PaymentsValidationUtils.isNumber(companyId)) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField(CORP_ID);
			vfid.setDescription(Localization.getGTPString(language, INVALID_CORP_ID));
			vf.add(vfid);
		}
		// Adds a failure for each of the two account ids that is not in the user's transfer list.
		accountValidationForINT(data, transferRequest, vf);

		ValidationUtils.genericCurrencyValidator(vf, transferRequest.getTransferCurrency());
		vf.addAll(PaymentsValidationUtils.validateInputParams(transferRequest, "INT"));
		// Checkpoint before the company lookup; the lookup failure below is reported on its own at
		// the next one.
		if (!vf.isEmpty()) {
			throw new ValidationFieldException(vf);
		}

		try {
			comp = GTPSecurity.getCompany(Integer.parseInt(companyId));
			partners = GTPSecurity.getRelations(comp);
		} catch (NumberFormatException | GTPException e) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField(CORP_ID);
			vfid.setDescription(Localization.getGTPString(language, INVALID_CORP_ID));
			vf.add(vfid);
		}
		if (!vf.isEmpty()) {
			throw new ValidationFieldException(vf);
		}

		String bankAbbvName = null, bankName = null;

		// The issuing bank is the last related company, as in the other paths.
		for (Iterator iter = partners.elements(); iter.hasNext();) {
			bank = (GTPCompany) iter.next();
			bankAbbvName = bank.getAbbv_name();
			bankName = bank.getName();
		}
		String convertedApplDate = convertDate(getCurrentDate());
		String convertedTransferDate = convertDate(transferRequest.getTransferDate());

		// Business failures are localized from their message key and other GTPExceptions get the
		// generic date text, as in the TPT path.
		try {
			PaymentsValidationUtils.validateDates(bankAbbvName, convertedTransferDate);
		} catch (GTPBusinessValidationException e) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("");
			vfid.setDescription(Localization.getGTPString(language, e.getMessageKey()));
			vf.add(vfid);
		} catch (GTPException e) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("");
			vfid.setDescription(Localization.getGTPString(language, INVALID_APPTRNS_DATE));
			vf.add(vfid);
		}

		if (!vf.isEmpty()) {
			throw new ValidationFieldException(vf);
		}

		Account fromAccount = new Account();
		BulkReferencesSet fromRefer = new BulkReferencesSet();
		fromRefer.add(new BulkReference(ACC_ID, transferRequest.getFromAccountId()));

		// The target is loaded as an Account, not a StaticAccount, since it was checked against
		// the same account list as the source.
		Account toAccount = new Account();
		BulkReferencesSet toRefer = new BulkReferencesSet();
		toRefer.add(new BulkReference(ACC_ID, transferRequest.getToAccountId()));
		try {
			fromAccount.retrieveFromDB(fromRefer);
			String fromCurrency = fromAccount.getCur_code().getValue();
			FxRequest fxRates = transferRequest.getFxRates();
			validateFx(data, fromCurrency,
						transferRequest.getTransferAmount(), vf, language, transferRequest.getTransferCurrency(), fxRates);
			
			toAccount.retrieveFromDB(toRefer);
			// The transfer currency must match the target account's currency or the source's: from
			// USD to a EUR account, USD or EUR pass and GBP fails; a null target currency skips
			// the rule.
			if (toAccount.getCur_code().getValue()!=null && !toAccount.getCur_code().getValue().equals(transferRequest.getTransferCurrency())
					&& !fromCurrency.equals(transferRequest.getTransferCurrency())) {
				ValidationFailure vfid = new ValidationFailure();
				vfid.setField("transferCurrency");
				vfid.setDescription("transfer currency can only be equal to from account or to account currency");
				vf.add(vfid);
				throw new ValidationFieldException(vf);
			}
			refId = ReferenceIdGenerator.generate("FT");
			tnxId = TransactionIdGenerator.generate();
			String fromAccNo = fromAccount.getAccount_no().getValue();
			String fromAccDesc = fromAccount.getDescription().getValue();
			String fromAccCur = fromAccount.getCur_code().getValue();
			String fromApplicantName = fromAccount.getAcct_name().getValue();

			SubmitFundTransferINT submitFundTransferINT = new SubmitFundTransferINT();
			submitFundTransferINT.setRef_id(refId);
			submitFundTransferINT.setTnx_id(tnxId);
			submitFundTransferINT.setProduct_code("FT");
			submitFundTransferINT.setSub_product_code("INT");
			submitFundTransferINT.setCompany_id(companyId);
			submitFundTransferINT.setCompany_name(comp.getAbbv_name());
			submitFundTransferINT.setIssuing_bank_abbv_name(bankAbbvName);
			submitFundTransferINT.setIssuing_bank_name(bankName);
			submitFundTransferINT.setFt_type("01");
			submitFundTransferINT.setIssuing_bank_iso_code(bank.getIso_code());
			submitFundTransferINT.setFt_amt(transferRequest.getTransferAmount());
			submitFundTransferINT.setFt_cur_code(transferRequest.getTransferCurrency());
			submitFundTransferINT.setApplicant_name(comp.getName());
			submitFundTransferINT.setApplicant_act_name(fromApplicantName);
			submitFundTransferINT.setApplicant_act_no(fromAccNo);
			submitFundTransferINT.setApplicant_act_cur_code(fromAccCur);
			submitFundTransferINT.setApplicant_act_description(fromAccDesc);
			submitFundTransferINT.setAppl_date(convertedApplDate);
			submitFundTransferINT.setIss_date(convertedTransferDate);

			if (fxRates != null) {
				submitFundTransferINT.setFx_rates_type("01");
				submitFundTransferINT.setFx_exchange_rate(fxRates.getBoardExchangeRate());
				submitFundTransferINT.setFx_exchange_rate_amt(fxRates.getConvertedAmount());
				submitFundTransferINT.setFx_exchange_rate_cur_code(fxRates.getFxCurrency());
			}
			// The beneficiary name is built as currency, account number and description joined by
			// spaces, for example "USD 12345 Payroll".
			StringBuilder sbTo = new StringBuilder(toAccount.getCur_code().getValue());
			sbTo.append(" ").append(toAccount.getAccount_no().getValue());
			sbTo.append(" ").append(toAccount.getDescription().getValue());
			submitFundTransferINT.setBeneficiary_name(sbTo.toString());

			submitFundTransferINT.setBrch_code(BRANCH_CODE);
			submitFundTransferINT.setProduct_type("INT");
			submitFundTransferINT.setTnxtype("01");
			submitFundTransferINT.setBeneficiary_account(toAccount.getAccount_no().getValue());
			submitFundTransferINT.setApplicant_reference(fromAccount.getBo_cust_number().getValue());
			submitFundTransferINT.setAuto_forward("Y");
			if (!StringUtils.isBlank(transferRequest.getEntityShortName())) {
				submitFundTransferINT.setEntity(transferRequest.getEntityShortName());
			}
			ObjectMapper oMapper = new ObjectMapper();
			Map<String, Object> map = oMapper.convertValue(submitFundTransferINT, Map.class);
			JSONObject json = new JSONObject(map);
			String xml = XML.toString(json);
			data.getParameters().add(TNX_DATA, new StringBuilder(FT_TNX_OPEN).append(xml).append(FT_TNX_CLOSE).toString());
			data.getParameters().add("referenceid", refId);
			data.getParameters().add("tnxid", tnxId);
			data.getParameters().add("tnxtype", "01");
			data.getParameters().add("productcode", "FT");
			data.getParameters().add("operation", AUTO_FRD_SUB);
			data.getParameters().add("subproductcode", "INT");
			data.getParameters().add("channel", "openAPI");
			data.getParameters().add(SCREEN, TNX_FUND_SCREEN);
			data.setAction(SUBMIT_FT_INITIATION);
			Entry entry = PortletRegistry.getInstance().getEntry(FUND_TRANSFER_PORTLET);
			FundTransferPortlet portlet = ((FundTransferPortlet) PortletFactory.getPortlet(entry, data, true));
			readSubmission(data, portlet.submitFT(data), vf);
		}

		catch (PortletException | GTPException e) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("");
			vfid.setDescription(e.getMessage());
			vf.add(vfid);
		}

		// Checkpoint for load, build and submission failures.
		if (!vf.isEmpty()) {
			throw new ValidationFieldException(vf);
		}

		TransferResponse transferResponse = new TransferResponse();
		TransferResponse.TransactionStatusEnum transactionStatus = null;
		String tnxStatus = (String) data.getTemplateInfo().getTemp(ACTION_STATUS);
		transactionStatus = mappedTNXStatCode(tnxStatus);
		transferResponse.setReferenceID(refId);
		transferResponse.setTransactionID(tnxId);
		transferResponse.setTransactionStatus(transactionStatus);
		transferResponse.setProcessingDate(processingDate(data));
		transferResponse.setMessage((String) data.getTemplateInfo().getTemp(MSG));
		try {
			sendCommunication.sendEmailNotification(user, data, SUBMIT_FT_INITIATION);
		} catch (GTPException | UnknownEntityException e) {
			throw new GTPException(e);
		}
		return transferResponse;
	}

	/**
	 * Checks that both account ids are in the user's transfer list; both failures use the same
	 * description and are told apart only by field name.
	 */
	private void accountValidationForINT(GTPRunData data, TransferRequest transferRequest,
			List<ValidationFailure> vf) throws GTPException {
		if (!PaymentsValidationUtils.checkAccountExistsinTransferList(data, transferRequest.getFromAccountId())) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField(FROM_ACT);
			vfid.setDescription("Unauthorized access to this account");
			vf.add(vfid);
		}

		if (!PaymentsValidationUtils.checkAccountExistsinTransferList(data, transferRequest.getToAccountId())) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField(TO_ACC);
			vfid.setDescription("Unauthorized access to this account");
			vf.add(vfid);
		}

	}
	/**
	 * Does nothing when fxRates is null. Otherwise it asks ConvertedRateService to convert
	 * transferAmount from the sixth parameter's currency to the second's, and compares each quote
	 * field the client supplied with the service's answer by exact string equality. For example a
	 * client rate of "1.5" fails against a service rate of "1.50". It also rejects a full quote
	 * whose FX currency equals the sixth parameter. It throws if vf holds any failure, including
	 * ones added before the call.
	 */
	public void validateFx(GTPRunData data, String transferCurrency, String transferAmount,
			List<ValidationFailure> vf, String language, String fromCurrency, FxRequest fxRates) throws GTPException {

		if(fxRates != null) {
			ConvertedRateService convertedRateService = new ConvertedRateService();
			JSONObject jsonObject = convertedRateService.getConvertedRate(data, fromCurrency, transferCurrency, transferAmount);
			// The currency check runs on the client's FX currency even when it is null, and
			// appends its failure into vf itself.
			ValidationUtils.genericCurrencyValidator(vf, fxRates.getFxCurrency());
			if(fxRates.getFxCurrency() != null && !jsonObject.getString("toCurrency").equals(fxRates.getFxCurrency())) {
				ValidationFailure vfid = new ValidationFailure();
				vfid.setField(FX_RATE_VALIDATION);
				vfid.setDescription("Invalid Fx Currency.");
				vf.add(vfid);
			}
			if(fxRates.getBoardExchangeRate() != null && !jsonObject.getString("boardExchangeRate").equals(fxRates.getBoardExchangeRate())) {
				ValidationFailure vfid = new ValidationFailure();
				vfid.setField(FX_RATE_VALIDATION);
				vfid.setDescription("Invalid Board Exchange Rate.");
				vf.add(vfid);
			}
			if(fxRates.getConvertedAmount() != null && !jsonObject.getString("convertedAmount").equals(fxRates.getConvertedAmount())) {
				ValidationFailure vfid = new ValidationFailure();
				vfid.setField(FX_RATE_VALIDATION);
				vfid.setDescription("Invalid Converted Amount.");
				vf.add(vfid);
			}
			// Both rate and converted amount must be present for this rule; a quote carrying only
			// the currency passes it.
			if (fxRates.getFxCurrency()!= null && fxRates.getFxCurrency().equals(fromCurrency) && fxRates.getBoardExchangeRate() != null && fxRates.getConvertedAmount() != null) {
				ValidationFailure vfid = new ValidationFailure();
				vfid.setField(FX_RATE_VALIDATION);
				vfid.setDescription(Localization.getGTPString(language, "Fx exchange rates not required for same currency"));
				vf.add(vfid);        
			}	
			// Throwing here stops the caller before the target account is read or any id is
			// generated.
			if (!vf.isEmpty()) {
	            throw new ValidationFieldException(vf);
	        }
		}
	}

	/**
	 * Rewrites a yyyy-MM-dd string as dd/MM/yyyy. SimpleDateFormat is lenient by default, so month
	 * 13 rolls into the following year. An unparseable string is logged and returns null, which
	 * callers pass on unchanged. New formatters are made on each call because SimpleDateFormat is
	 * not thread-safe and this component is shared.
	 */
	private String convertDate(String inputDate) {
		String convertedDate = null;
		String toDatePattern = DATE_FORMAT;
		SimpleDateFormat sdf2 = new SimpleDateFormat(toDatePattern);
		Date date = null;
		String toStringPattern = "dd/MM/yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(toStringPattern);
		try {
			date = sdf2.parse(inputDate);
			convertedDate = sdf.format(date);
		} catch (ParseException e) {
			LOG.error(e.getMessage());
		}
		return convertedDate;
	}

	private String getCurrentDate() {

		// Uses the JVM default time zone; callers feed the result straight into convertDate.
		return new SimpleDateFormat(DATE_FORMAT).format(new Date());

	}
	
	public TransferResponse submitMT103FundTransfer(GTPRunData data, Mt103TransferRequest transferRequest)
			throws Exception {

		// Starts as an empty list; entity validation on this path only decides the applicant name.
		List<ValidationFailure> vfList = new ArrayList<>();
		GTPCompany comp = null;
		GTPCompany bank = null;
		CompanySet partners = null;
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		int compId = user.getCompanyId();
		String companyId = Integer.toString(compId);

		if (!PaymentsValidationUtils.isNumber(companyId)) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField(CORP_ID);
			vfid.setDescription(Localization.getGTPString(language, INVALID_CORP_ID));
			vfList.add(vfid);
		}

		try {
			comp = GTPSecurity.getCompany(Integer.parseInt(companyId));
			partners = GTPSecurity.getRelations(comp);
		} catch (CompanyNotFoundException e) {
			ValidationFailure vf = new ValidationFailure();
			vf.setField(CORP_ID);
			vf.setDescription("Invalid Corporate Id");
			vfList.add(vf);
		} catch (NumberFormatException | GTPException e) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField(CORP_ID);
			vfid.setDescription(Localization.getGTPString(language, INVALID_CORP_ID));
			vfList.add(vfid);
		}
		// Applicant name defaults to the company name and is replaced by the entity's name when
		// the entity short name validates.
		String applicantName = comp.getName();
		String bankAbbvName = null;
		String bankName = null;
		String refId = null;
		String tnxId = null;

		// The last related company becomes the issuing bank.
		for (Iterator iter = partners.elements(); iter.hasNext();) {
			bank = (GTPCompany) iter.next();
			bankAbbvName = bank.getAbbv_name();
			bankName = bank.getName();
		}
		
		/***************************Fetch the user's debit accounts for MT103***************************************/
		data.getParameters().add("product-types", "FT:MT103");
		// These parameters ask GetStaticData for the user's debit accounts for FT:MT103 within the
		// given entity; the action runs at once through ActionLoader on the same data, and
		// appendJSONResponse returns its result as JSON whose items array is read below.
		data.getParameters().add(SCREEN, "AjaxScreen");
		data.getParameters().add("action", "GetStaticData");
		data.getParameters().add("dr-cr", "debit");
		data.getParameters().add("ENTITY",transferRequest.getEntityShortName());
		data.getParameters().add("option", "useraccount");
		data.getParameters().add("channel", "openAPI");
		// The action name is resolved through the injected provider rather than written out.
		data.setAction(ajaxActionProvider.getActionName("GetStaticData"));
		ActionLoader.getInstance().exec(data, data.getAction());
		
		String resultData=appendJSONResponse.addSuccessResponse(data, user);
		// When the entity short name validates, the applicant becomes that entity's name taken
		// from the user.
		if (entityValidationUtils.validateEntityShortName(data, transferRequest.getEntityShortName()))
		{
			applicantName= user.getEntity(transferRequest.getEntityShortName()).getName().getValue();
		}
		
		Account fromAccount = new Account();
		BulkReferencesSet fromRefer = new BulkReferencesSet();
		fromRefer.add(new BulkReference(ACC_ID, transferRequest.getFromAccountId()));

		StaticAccount toAccount = new StaticAccount();
		BulkReferencesSet toRefer = new BulkReferencesSet();
		toRefer.add(new BulkReference(ACC_ID, transferRequest.getToAccountId()));
		
		// Catches PortletException and GTPException from loading, validation and submission and
		// turns them into failures with the exception message.
		try {
			fromAccount.retrieveFromDB(fromRefer);
			
			toAccount.retrieveFromDB(toRefer);

			String fromAccNo = fromAccount.getAccount_no().getValue();
			String fromAccDesc = fromAccount.getDescription().getValue();
			String fromAccCur = fromAccount.getCur_code().getValue();
			String fromApplicantName = fromAccount.getAcct_name().getValue();

			String toAccNo = toAccount.getAccount_no().getValue();
			String toBeneName = toAccount.getCounterparty_name().getValue();
			
			/*****************************************Checking From Account is valid for making payment - MT103*****************************************/
			boolean fromActVAlid = false;
			
			// The source account is valid only if its number equals the ACCOUNTNOTEMP value of
			// some item; the loop stops at the first match.
			JSONObject jsonObj = new JSONObject(resultData);
	        JSONArray array = jsonObj.getJSONArray("items");

	        for(int i=0;i<array.length();i++)
	        {
	        	JSONObject obj = (JSONObject)array.get(i);
	            if(fromAccNo.equals(obj.getString("ACCOUNTNOTEMP")))
	            {
	            	fromActVAlid=true;
	            	break;
	            }
	        }
	        
            // A failure here is not thrown alone; it joins the MT103 input failures at the
            // checkpoint below.
            if(fromActVAlid == false)
            {
            	ValidationFailure vf = new ValidationFailure();
				vf.setField(FROM_ACCOUNT);
				vf.setDescription("From Account is invalid for MT103 transaction");
				vfList.add(vf);
            }
            
            /*****************************************Input Validation for MT103*****************************************/
            vfList.addAll(mt103ValidatorUtils.validateInputParams(data, transferRequest));
            // Checkpoint that also reports any company lookup failures gathered above.
            if (!vfList.isEmpty()) {
    			throw new ValidationFieldException(vfList);
    		}
			/***********************************fx validation***********************/

			FxRequest fxrequest = transferRequest.getFxRates();
			// Same argument order as the other paths: the source account's currency second, the
			// requested transfer currency sixth.
			if (transferRequest.getFxRates()!=null) {
				validateFx(data, fromAccCur,
					transferRequest.getTransferAmount(), vfList, language, transferRequest.getTransferCurrency(), fxrequest);
			}
			
			// Ids are generated only after input and FX validation pass.
			refId = ReferenceIdGenerator.generate("FT");
			tnxId = TransactionIdGenerator.generate();
			
			SubmitMT103 request = new SubmitMT103();
			request.setRef_id(refId);
			request.setTnx_id(tnxId);
			request.setProduct_code("FT");
			request.setSub_product_code("MT103");
			request.setCompany_id(companyId);
			request.setCompany_name(comp.getAbbv_name());
			request.setFt_type("09");
			request.setIssuing_bank_abbv_name(bankAbbvName);
			request.setIssuing_bank_name(bankName);
			request.setIssuing_bank_iso_code(bank.getIso_code());
			request.setEntity(transferRequest.getEntityShortName());
			request.setApplicant_act_no(fromAccNo);
			request.setApplicant_act_cur_code(fromAccCur);
			request.setApplicant_act_name(fromApplicantName);
			request.setApplicant_act_description(fromAccDesc);
            request.setApplicant_reference(fromAccount.getBo_cust_number().getValue());
            request.setApplicant_name(applicantName);
			
			request.setBeneficiary_account(toAccNo);
			request.setBeneficiary_name(toBeneName);
			
			request.setCpty_bank_name(toAccount.getBank_name().toString());
			request.setCpty_bank_swift_bic_code(toAccount.getBank_iso_code().toString());
			request.setCpty_bank_address_line_1(toAccount.getBank_address_line_1().toString());
			request.setCpty_bank_dom(toAccount.getBank_dom().toString());
			request.setCpty_bank_country(toAccount.getCountry().toString());
			
			request.setPre_approved_status("Y");
			request.setPre_approved(transferRequest.getToAccountId());
			// BEN and OUR are kept and any other option becomes SHA; the enum's toString form is
			// what goes into the request.
			request.setCharge_option(mappedChargeOption(transferRequest.getChargeOption()).toString());
			// A charge account is optional; when given it must also be among the debit accounts
			// from GetStaticData, and its failure is thrown at once with everything already in the
			// list.
			if(transferRequest.getChargeAccountId() != null) {
				Account chargeAccount = new Account();
				BulkReferencesSet chargeRefer = new BulkReferencesSet();
				chargeRefer.add(new BulkReference(ACC_ID, transferRequest.getChargeAccountId()));
				chargeAccount.retrieveFromDB(chargeRefer);
				if (!isAccountInItems(array, chargeAccount.getAccount_no().getValue())) {
					ValidationFailure vf = new ValidationFailure();
					vf.setField("chargeAccountId");
					vf.setDescription("Charge Account is invalid for MT103 transaction");
					vfList.add(vf);
					throw new ValidationFieldException(vfList);
				}
				request.setCharge_act_cur_code(chargeAccount.getCur_code().getValue());
				request.setCharge_act_no(chargeAccount.getAccount_no().getValue());
				request.setCharge_act_name(chargeAccount.getAcct_name().getValue());
				// The name of the charge account is also written as the debit account for charges.
				request.setDebit_account_for_charges(chargeAccount.getAcct_name().getValue());
			}
			// Dates are converted here but, unlike the other paths, not checked with
			// validateDates.
			String convertedApplDate = convertDate(getCurrentDate());
			String convertedTransferDate = convertDate(transferRequest.getTransferDate());
			String transferAmt = transferRequest.getTransferAmount();
			String transferCcy = transferRequest.getTransferCurrency();
			request.setAppl_date(convertedApplDate);
			request.setIss_date(convertedTransferDate);
			request.setFt_amt(transferAmt);
			request.setFt_cur_code(transferCcy);
			// Transaction amount and currency mirror the transfer amount and currency.
			request.setTnx_amt(transferAmt);
			request.setTnx_cur_code(transferCcy);
			request.setProduct_type("MT103");
			request.setBrch_code(BRANCH_CODE);

			// Optional free-text fields are copied only when present, so absent ones produce no
			// XML element.
			if (transferRequest.getCustomerReference() != null)
				request.setCust_ref_id(transferRequest.getCustomerReference());
			
			if (transferRequest.getPaymentDetails() != null)
				request.setPayment_details_to_beneficiary(transferRequest.getPaymentDetails());
			
			if (transferRequest.getBankInstruction() != null)
				request.setInstruction_to_bank(transferRequest.getBankInstruction());
			
			// Each FX field is copied only when the client sent it, so a partial quote yields a
			// partial set of elements.
			if (fxrequest != null) {
				request.setFx_rates_type("01");
				if (transferRequest.getFxRates().getBoardExchangeRate() != null)
					request.setFx_exchange_rate(transferRequest.getFxRates().getBoardExchangeRate());
				if (transferRequest.getFxRates().getFxCurrency() != null)
					request.setFx_exchange_rate_cur_code(transferRequest.getFxRates().getFxCurrency());
				if (transferRequest.getFxRates().getConvertedAmount() != null)
					request.setFx_exchange_rate_amt(transferRequest.getFxRates().getConvertedAmount());
			}
			
			// Sets the FX rate type on the incoming request object as well, which the caller
			// therefore sees changed.
			if(transferRequest.getFxRates()!=null)
				transferRequest.setFx_rates_type("01");
			ObjectMapper oMapper = new ObjectMapper();
			Map<String, Object> map = oMapper.convertValue(request, Map.class);
			JSONObject json = new JSONObject(map);
			String xml = XML.toString(json);
			data.getParameters().add(TNX_DATA, new StringBuilder(FT_TNX_OPEN).append(xml).append(FT_TNX_CLOSE).toString());
			data.getParameters().add("referenceid", refId);
			data.getParameters().add("tnxid", tnxId);
			// Only MT103 sends a mode parameter, set to DRAFT.
			data.getParameters().add("mode", "DRAFT");
			data.getParameters().add("tnxtype", "01");
			data.getParameters().add("productcode", "FT");
			data.getParameters().add("operation", AUTO_FRD_SUB);
			data.getParameters().add("subproductcode", "MT103");
			data.getParameters().add("channel", "openAPI");
			data.getParameters().add(SCREEN, TNX_FUND_SCREEN);
			data.setAction(SUBMIT_FT_INITIATION);
			new JSONObject(map);
			Entry entry = PortletRegistry.getInstance().getEntry(FUND_TRANSFER_PORTLET);
			FundTransferPortlet portlet = ((FundTransferPortlet) PortletFactory.getPortlet(entry, data, true));
			// Same submission and answer handling as the other paths.
			readSubmission(data, portlet.submitFT(data), vfList);
		
		} catch (PortletException | GTPException e) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("");
			vfid.setDescription(e.getMessage());
			vfList.add(vfid);
		}

		if (!vfList.isEmpty()) {
			throw new ValidationFieldException(vfList);
		}

		TransferResponse transferResponse = new TransferResponse();
		TransferResponse.TransactionStatusEnum transactionStatus = null;
		String tnxStatus = (String) data.getTemplateInfo().getTemp(ACTION_STATUS);
		transactionStatus = mappedTNXStatCode(tnxStatus);
		transferResponse.setReferenceID(refId);
		transferResponse.setTransactionID(tnxId);
		transferResponse.setTransactionStatus(transactionStatus);
		transferResponse.setMessage((String) data.getTemplateInfo().getTemp(MSG));
		transferResponse.setProcessingDate(processingDate(data));

		// Returned without any email notification, unlike the TPT, DOM and INT paths.
		return transferResponse;

	}
	
	/**
	 * Returns true when some item's ACCOUNTNOTEMP equals accountNo exactly; with items carrying
	 * "111" and "222", "222" is true and "333" false. A null account number is always false.
	 */
	private static boolean isAccountInItems(JSONArray items, String accountNo) {
		if (accountNo == null) {
			return false;
		}
		for (int i = 0; i < items.length(); i++) {
			JSONObject obj = (JSONObject) items.get(i);
			if (accountNo.equals(obj.getString("ACCOUNTNOTEMP"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The processing date that the submission handed on (DATE_FORMAT), or "" when it handed none.
	 */
	private static String processingDate(GTPRunData data) {
		// SimpleDateFormat.format accepts a Date or a Number of epoch milliseconds; any other
		// stored type raises IllegalArgumentException.
		Object processingDate = data.getTemplateInfo().getTemp(PROCCESSING_DATE);
		return processingDate == null ? "" : new SimpleDateFormat(DATE_FORMAT).format(processingDate);
	}

	/**
	 * The answer of FundTransferPortlet.submitFT: GTPMessage records its action status ("A" submitted, "F" saved for
	 * authorisation) and shows its message in the paragraph gtpMessage; any other answer refused the transfer, its
	 * text the failure.
	 */
	private static void readSubmission(GTPRunData data, ConcreteElement answer, List<ValidationFailure> vf) {
		// With the gtpMessage paragraph present, the message is the text between its tag and the
		// next "<br", or null if no "<br" follows; otherwise every tag becomes a space and the
		// result is trimmed, so "<div><b>Refused</b></div>" gives "Refused".
		String text = answer.toString();
		String message = text.contains("<p id='gtpMessage'>") ? StringUtils.substringBetween(text, "<p id='gtpMessage'>", "<br")
				: text.replaceAll("<[^>]*>", " ").trim();
		// Stored before the status check so the response can read the message whichever way the
		// status goes.
		data.getTemplateInfo().setTemp(MSG, message);
		String actionStatus = (String) data.getTemplateInfo().getTemp(ACTION_STATUS);
		// Only A and F count as accepted; any other status, null included, adds the message as a
		// failure with an empty field name.
		if (!"A".equals(actionStatus) && !"F".equals(actionStatus)) {
			ValidationFailure failure = new ValidationFailure();
			failure.setField("");
			failure.setDescription(message);
			vf.add(failure);
		}
	}

	/**
	 * Only A maps to SUBMITTED; F, null and any other value map to UNAUTHORIZED.
	 */
	private static TransferResponse.TransactionStatusEnum mappedTNXStatCode(String tnxStatCode) {
		return "A".equals(tnxStatCode) ? TransferResponse.TransactionStatusEnum.SUBMITTED
				: TransferResponse.TransactionStatusEnum.UNAUTHORIZED;

	}
	/**
	 * A switch on a null enum throws NullPointerException, so a request without a charge option
	 * fails here; BEN and OUR map to themselves and every other option becomes SHA.
	 */
	private static Mt103TransferRequest.ChargeOptionEnum mappedChargeOption(Mt103TransferRequest.ChargeOptionEnum chargeOption) {
		switch (chargeOption) {
		case BEN:
			return Mt103TransferRequest.ChargeOptionEnum.BEN;
		case OUR:
			return Mt103TransferRequest.ChargeOptionEnum.OUR;
		default:
			return Mt103TransferRequest.ChargeOptionEnum.SHA;
		}
	}
}
