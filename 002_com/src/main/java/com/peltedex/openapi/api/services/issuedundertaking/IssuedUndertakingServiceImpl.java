package com.peltedex.openapi.api.services.issuedundertaking;
import com.peltedex.openapi.api.issuedundertaking.validation.ValidateIU;
import com.peltedex.openapi.api.services.DocumentService;
import com.peltedex.openapi.api.services.EntityService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.files.DocumentList;
import com.peltedex.openapi.model.files.Documents;
import com.peltedex.openapi.model.issuedundertaking.Address;
import com.peltedex.openapi.model.issuedundertaking.Attachments;
import com.peltedex.openapi.model.issuedundertaking.Bank;
import com.peltedex.openapi.model.issuedundertaking.Banks;
import com.peltedex.openapi.model.issuedundertaking.CounterUndertaking;
import com.peltedex.openapi.model.issuedundertaking.Files;
import com.peltedex.openapi.model.issuedundertaking.IssuedUndertakingMaster;
import com.peltedex.openapi.model.issuedundertaking.IssuingBank;
import com.peltedex.openapi.model.issuedundertaking.UndertakingDetails;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.util.ElementProduct;
import com.oblatro.portal.product.iu.common.IssuedUndertakingFile;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertakingFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The bean is registered under the name "IUServiceImpl". Injection points that select it by name
 * depend on this string.
 */
@Service("IUServiceImpl")
public class IssuedUndertakingServiceImpl implements IssuedUndertakingService {

	@Autowired
	ValidateIU validationUtils;

	@Autowired
	DocumentService fileService;

	@Autowired
	AjaxActionProvider ajaxActionProvider;

	@Autowired
	EntityService entityService;
	@Autowired
	private HttpServletResponse response;

	private static final Logger LOG = LoggerFactory.getLogger(IssuedUndertakingServiceImpl.class);
	private static final String LISTDEF_EVENTLISTING_SRC = "trade/listdef/customer/IU/IUTransactionsListingOpenAPI.xml";
	private static final String LISTDEF_LISTING_SRC = "trade/listdef/customer/IU/inquiryIUTransactions.xml";

	private static final String PAGE = "page";
	private static final String ROWS_COUNT = "numRows";
	/**
	 * This is the request parameter key that the document service reads to find the files for a
	 * reference.
	 */
	private static final String REFID = "ref_id";

	@Override
	public IssuedUndertakingMaster viewIssuedUndertakingMasterDetails(String refId, GTPRunData data)
			throws GTPException {

		// Security Check
		if (!Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()), "BG", refId,
				null)) {
			// The company-and-reference check runs before the file is loaded, so a reference
			// belonging to another company is rejected without reading its master record.
			throw new GTPBusinessValidationException("unauthorized");
		}

		// The master record is loaded by reference only, after the ownership check has passed.
		final MasterIssuedUndertakingFile masterIssuedUndertakingFile = new MasterIssuedUndertakingFile();
		masterIssuedUndertakingFile.retrieveFileFromExisting(refId);

		return updateMasterIssuedUndertakingDetails(masterIssuedUndertakingFile, refId, data);
	}

	/**
	 * Each section is built independently from the loaded master file. Their order does not matter
	 * except that attachments must stay last.
	 */
	private IssuedUndertakingMaster updateMasterIssuedUndertakingDetails(
			MasterIssuedUndertakingFile masterIssuedUndertakingFile, String refId, GTPRunData data)
			throws GTPException {

		final com.peltedex.openapi.model.issuedundertaking.IssuedUndertakingMaster issuedUndertakingMaster = new IssuedUndertakingMaster();
		issuedUndertakingMaster.setGeneralDetails(setGeneralDetailsMaster(masterIssuedUndertakingFile));
		issuedUndertakingMaster.setBanks(constructBankDetails(masterIssuedUndertakingFile));
		issuedUndertakingMaster.setCounterUndertaking(constructCounterUndertaking(masterIssuedUndertakingFile));
		issuedUndertakingMaster.setBankInstructions(constructBankInstructionDetails(masterIssuedUndertakingFile));
		issuedUndertakingMaster.setLicenses(constructLicenseDetails(masterIssuedUndertakingFile));
		issuedUndertakingMaster.setUndertakingDetails(constructUndertakingDetails(masterIssuedUndertakingFile));
		issuedUndertakingMaster.setApplicant(constructApplicantDetails(masterIssuedUndertakingFile));
		issuedUndertakingMaster.setAlternateApplicant(setAlternateApplicantDetails(masterIssuedUndertakingFile));
		issuedUndertakingMaster.setBeneficiary(constructBeneficiaryDetails(masterIssuedUndertakingFile));
		issuedUndertakingMaster.setLocalUndertaking(setLocalUndertaking(masterIssuedUndertakingFile));
		// Attachments are built last because this step adds ref_id to the request parameters.
		// Every other section is built from the loaded file alone.
		issuedUndertakingMaster.setFiles(setAtttachments(masterIssuedUndertakingFile, refId, data));

		return issuedUndertakingMaster;
	}

	private Files setAtttachments(final MasterIssuedUndertakingFile masterIssuedUndertakingFile, final String refId,
			final GTPRunData data) throws GTPException {

		// The document lookup reads the reference from the request parameters rather than from an
		// argument, so this must run before getFileMetaDataList at 109. It also leaves ref_id on
		// the shared request parameters for whatever runs later in the same request.
		data.getParameters().add(REFID, refId);
		final Files files = new Files();
		final Attachments attachments = new Attachments();
		final DocumentList list = fileService.getFileMetaDataList(data);
		final List<Documents> docList = list.getItems();
		final List<String> docIds = new ArrayList<>();

		// Only document ids are kept, in the order the document service returns them. An empty
		// document list gives an empty attachments list, not a missing one.
		for (final Documents doc : docList) {
			docIds.add(doc.getDocId());
		}

		attachments.addAll(docIds);
		// The attachment delivery method is set only when the stored value is not blank; otherwise
		// it stays unset. The value is upper-cased, decoded through the "N441" table in English,
		// and hyphenated before the enum lookup.
		if (StringUtils.isNotBlank(
				masterIssuedUndertakingFile.getIssuedUndertaking().getSend_attachments_by().getStringValue())) {
			files.setSendAttachmentsBy(Files.SendAttachmentsByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en",
					"N441", masterIssuedUndertakingFile.getIssuedUndertaking().getSend_attachments_by().getStringValue()
							.toUpperCase()))));
		}

		files.setAttachments(attachments);

		return files;
	}

	/**
	 * Two branches fill the same fields, one from a master file and one from a transaction file. A
	 * file matching neither branch yields an empty Banks object rather than an error.
	 */
	private Banks constructBankDetails(final ProductFile productFile) {

		final Banks banks = new Banks();

		// Recipient bank name and issuer's reference come straight from the file. The four bank
		// sections are mapped by the helpers below.
		if (productFile instanceof MasterIssuedUndertakingFile) {
			final MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;

			banks.setRecipientBankName(masterIssuedUndertakingFile.getRecipient_bank().getName().getStringValue());
			banks.setIssuersReference(
					masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_reference().getStringValue());
			banks.setIssuingBank(setIssuingBank(masterIssuedUndertakingFile));
			banks.setAdvisingBank(setAdvisingBank(masterIssuedUndertakingFile.getAdvising_bank()));
			banks.setAdviseThroughBank(setAdviseThroughBank(masterIssuedUndertakingFile.getAdvisethru_bank()));
			banks.setConfirmingBank(setConfirmBank(masterIssuedUndertakingFile.getConfirming_bank()));
		}

		if (productFile instanceof TransactionProductFile) {
			final IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			banks.setRecipientBankName(issuedUndertakingFile.getRecipient_bank().getName().getStringValue());
			banks.setIssuersReference(
					issuedUndertakingFile.getIssuedUndertaking().getApplicant_reference().getStringValue());
			banks.setIssuingBank(setIssuingBank(issuedUndertakingFile));
			banks.setAdvisingBank(setAdvisingBank(issuedUndertakingFile.getAdvising_bank()));
			banks.setAdviseThroughBank(setAdviseThroughBank(issuedUndertakingFile.getAdvisethru_bank()));
			banks.setConfirmingBank(setConfirmBank(issuedUndertakingFile.getConfirming_bank()));
		}

		return banks;
	}

	/**
	 * The confirming bank uses the same field mapping as constructBank. Changes to the bank layout
	 * need to be made in all four bank helpers.
	 */
	private Bank setConfirmBank(final ElementProduct elementProduct) {

		final Bank confirmingBank = new Bank();

		if (elementProduct instanceof MasterBank) {
			final MasterBank confirmBank = (MasterBank) elementProduct;

			confirmingBank.setShortName(confirmBank.getAbbv_name().getStringValue());
			confirmingBank.setName(confirmBank.getName().getStringValue());
			confirmingBank.setBicCode(confirmBank.getIso_code().getStringValue());
			confirmingBank.setAddress(setAddress(confirmBank.getAddress_line_1().getStringValue(),
					confirmBank.getAddress_line_2().getStringValue(), confirmBank.getDom().getStringValue(),
					confirmBank.getAddress_line_4().getStringValue()));
		}

		if (elementProduct instanceof com.oblatro.portal.product.common.Bank) {
			final com.oblatro.portal.product.common.Bank tnxBank = (com.oblatro.portal.product.common.Bank) elementProduct;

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
	 * The advise-through bank uses the same field mapping as constructBank.
	 */
	private Bank setAdviseThroughBank(final ElementProduct elementProduct) {

		final Bank adviseThroughBank = new Bank();

		if (elementProduct instanceof MasterBank) {
			final MasterBank adviseThroughMasterBank = (MasterBank) elementProduct;

			adviseThroughBank.setShortName(adviseThroughMasterBank.getAbbv_name().getStringValue());
			adviseThroughBank.setName(adviseThroughMasterBank.getName().getStringValue());
			adviseThroughBank.setBicCode(adviseThroughMasterBank.getIso_code().getStringValue());
			adviseThroughBank.setAddress(setAddress(adviseThroughMasterBank.getAddress_line_1().getStringValue(),
					adviseThroughMasterBank.getAddress_line_2().getStringValue(),
					adviseThroughMasterBank.getDom().getStringValue(),
					adviseThroughMasterBank.getAddress_line_4().getStringValue()));

		}

		if (elementProduct instanceof com.oblatro.portal.product.common.Bank) {
			final com.oblatro.portal.product.common.Bank tnxBank = (com.oblatro.portal.product.common.Bank) elementProduct;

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
	 * The advising bank uses the same field mapping as constructBank.
	 */
	private Bank setAdvisingBank(final ElementProduct elementProduct) {

		final Bank advisingBank = new Bank();

		if (elementProduct instanceof MasterBank) {
			final MasterBank advisingMasterBank = (MasterBank) elementProduct;

			advisingBank.setShortName(advisingMasterBank.getAbbv_name().getStringValue());
			advisingBank.setName(advisingMasterBank.getName().getStringValue());
			advisingBank.setBicCode(advisingMasterBank.getIso_code().getStringValue());
			advisingBank.setAddress(setAddress(advisingMasterBank.getAddress_line_1().getStringValue(),
					advisingMasterBank.getAddress_line_2().getStringValue(),
					advisingMasterBank.getDom().getStringValue(),
					advisingMasterBank.getAddress_line_4().getStringValue()));

		}

		if (elementProduct instanceof com.oblatro.portal.product.common.Bank) {
			final com.oblatro.portal.product.common.Bank tnxBank = (com.oblatro.portal.product.common.Bank) elementProduct;

			advisingBank.setShortName(tnxBank.getAbbv_name().getStringValue());
			advisingBank.setName(tnxBank.getName().getStringValue());
			advisingBank.setBicCode(tnxBank.getIso_code().getStringValue());
			advisingBank.setAddress(setAddress(tnxBank.getAddress_line_1().getStringValue(),
					tnxBank.getAddress_line_2().getStringValue(), tnxBank.getDom().getStringValue(),
					tnxBank.getAddress_line_4().getStringValue()));
		}

		return advisingBank;

	}

	private IssuingBank setIssuingBank(final ProductFile productFile) {

		final IssuingBank issuingBank = new IssuingBank();

		// This method is shared by master and transaction files. When neither type matches, an
		// IssuingBank with no instructions and no bank is returned.
		if (productFile instanceof MasterIssuedUndertakingFile) {
			final MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;

			// Issuing instructions are set only when a bank type code is present. The code is
			// decoded through the "N028" table in English and hyphenated before the enum lookup,
			// with no upper-casing. The bank itself is mapped either way.
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code()
					.getStringValue())) {
				issuingBank.setIssuingInstructions(IssuingBank.IssuingInstructionsEnum.fromValue(OpenAPIUtil.addHyphen(
						Localization.getDecode("en", "N028",
								masterIssuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code()
										.getStringValue()))));

			}
			issuingBank.setBank(constructBank(masterIssuedUndertakingFile.getIssuing_bank()));
		}

		if (productFile instanceof IssuedUndertakingFile) {
			final IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code()
					.getStringValue())) {
				issuingBank.setIssuingInstructions(IssuingBank.IssuingInstructionsEnum.fromValue(OpenAPIUtil.addHyphen(
						Localization.getDecode("en", "N028",
								issuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code()
										.getStringValue()))));

			}
			issuingBank.setBank(constructBank(issuedUndertakingFile.getIssuing_bank()));
		}

		return issuingBank;
	}

	/**
	 * This is the shared mapping for a bank element: short name, name, BIC code and a four-line
	 * address. Any element that is neither kind gives an empty Bank.
	 */
	private Bank constructBank(final ElementProduct elementProduct) {

		final Bank bank = new Bank();

		if (elementProduct instanceof MasterBank) {
			final MasterBank masterBank = (MasterBank) elementProduct;

			bank.setShortName(masterBank.getAbbv_name().getStringValue());
			bank.setName(masterBank.getName().getStringValue());
			bank.setBicCode(masterBank.getIso_code().getStringValue());
			bank.setAddress(setAddress(masterBank.getAddress_line_1().getStringValue(),
					masterBank.getAddress_line_2().getStringValue(), masterBank.getDom().getStringValue(),
					masterBank.getAddress_line_4().getStringValue()));

		}

		// Both branches are plain instanceof checks with no else. If an element satisfied both,
		// this branch would overwrite the values set above.
		if (elementProduct instanceof com.oblatro.portal.product.common.Bank) {
			final com.oblatro.portal.product.common.Bank tnxBank = (com.oblatro.portal.product.common.Bank) elementProduct;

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
	 * The arguments are positional. Callers pass the bank's dom value as line 3, between address
	 * lines 2 and 4.
	 */
	private Address setAddress(final String addressLine1, final String addressLine2, final String addressLine3,
			final String addressLine4) {

		final Address address = new Address();
		address.setLine1(addressLine1);
		address.setLine2(addressLine2);
		address.setLine3(addressLine3);
		address.setLine4(addressLine4);

		return address;
	}

	private CounterUndertaking constructCounterUndertaking(final ProductFile productFile) {

		final CounterUndertaking counterUndertaking = new CounterUndertaking();

		// For a master file, the counter undertaking details come from the cu_ fields and the _cu
		// narratives via setCuUndertakingMasterDetails. For a transaction file,
		// setCuUndertakingTnxDetails is used instead.
		if (productFile instanceof MasterIssuedUndertakingFile) {
			final MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			counterUndertaking.setGeneralDetails(setCounterGeneralDetails(masterIssuedUndertakingFile));
			counterUndertaking.setBeneficiary(setCounterBeneDetails(masterIssuedUndertakingFile));
			counterUndertaking
					.setAmountandCharges(constructCounterAmountAndCharges(masterIssuedUndertakingFile));
			counterUndertaking.setIncreaseDecrease(setCounterIncreaseDecrease(masterIssuedUndertakingFile));
			counterUndertaking.setPayment(setCuPayment(masterIssuedUndertakingFile));
			counterUndertaking.setExtension(setExtension(masterIssuedUndertakingFile));
			counterUndertaking.setUndertakingDetails(setCuUndertakingMasterDetails(masterIssuedUndertakingFile));
		}

		if (productFile instanceof TransactionProductFile) {
			final IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			counterUndertaking.setGeneralDetails(setCounterGeneralDetails(issuedUndertakingFile));
			counterUndertaking.setBeneficiary(setCounterBeneDetails(issuedUndertakingFile));
			counterUndertaking
					.setAmountandCharges(constructCounterAmountAndCharges(issuedUndertakingFile));
			counterUndertaking.setIncreaseDecrease(setCounterIncreaseDecrease(issuedUndertakingFile));
			counterUndertaking.setPayment(setCuPayment(issuedUndertakingFile));
			counterUndertaking.setExtension(setExtension(issuedUndertakingFile));
			counterUndertaking.setUndertakingDetails(setCuUndertakingTnxDetails(issuedUndertakingFile));
		}

		return counterUndertaking;
	}

	/**
	 * Every field here comes from the counter undertaking side of the master file: cu_ fields and
	 * the _cu narratives.
	 */
	private UndertakingDetails setCuUndertakingMasterDetails(
			final MasterIssuedUndertakingFile masterIssuedUndertakingFile) {

		final UndertakingDetails undertakingDetails = new UndertakingDetails();

		undertakingDetails.setRulesApplicable(setCuRulesApplicable(masterIssuedUndertakingFile));
		// The counter undertaking demand indicator is upper-cased before the "N437" lookup, so the
		// lookup key is upper-case whatever the stored casing. The Bg variants at 400 and 430 pass
		// the stored value unchanged.
		if (StringUtils.isNotBlank(
				masterIssuedUndertakingFile.getIssuedUndertaking().getCu_demand_indicator().getStringValue())) {

			undertakingDetails
					.setDemandIndicator(com.peltedex.openapi.model.issuedundertaking.UndertakingDetails.DemandIndicatorEnum
							.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N437",
									masterIssuedUndertakingFile.getIssuedUndertaking().getCu_demand_indicator()
											.getStringValue().toUpperCase()))));
		}
		// The narrative texts are copied as stored, with no decoding or trimming.
		undertakingDetails.setUndertakingText(
				masterIssuedUndertakingFile.getNarrative_undertaking_terms_and_conditions_cu().getText().getValue());
		undertakingDetails.setPresentationInstructions(
				masterIssuedUndertakingFile.getNarrative_presentation_instructions_cu().getText().getValue());
		undertakingDetails.setUnderlyingTransactionDetails(
				masterIssuedUndertakingFile.getNarrative_underlying_transaction_details_cu().getText().getValue());
		undertakingDetails
				.setGoverningLaw(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_govern_text().getStringValue());
		undertakingDetails.setPlaceOfJurisdiction(
				masterIssuedUndertakingFile.getIssuedUndertaking().getCu_govern_country().getStringValue());
		undertakingDetails.setTextLanguage(setCuTextLanguage(masterIssuedUndertakingFile));
		undertakingDetails.setTypeOfText(setCuTypeOfText(masterIssuedUndertakingFile));

		return undertakingDetails;
	}

	/**
	 * This builds the same structure as the counter undertaking variant, but from the bg_ fields
	 * and the narratives without the _cu suffix.
	 */
	private UndertakingDetails setBgUndertakingMasterDetails(
			final MasterIssuedUndertakingFile masterIssuedUndertakingFile) {

		final UndertakingDetails undertakingDetails = new UndertakingDetails();

		undertakingDetails.setRulesApplicable(setBgRulesApplicable(masterIssuedUndertakingFile));
		if (StringUtils.isNotBlank(
				masterIssuedUndertakingFile.getIssuedUndertaking().getBg_demand_indicator().getStringValue())) {

			undertakingDetails
					.setDemandIndicator(com.peltedex.openapi.model.issuedundertaking.UndertakingDetails.DemandIndicatorEnum
							.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N437",
									masterIssuedUndertakingFile.getIssuedUndertaking().getBg_demand_indicator()
											.getStringValue()))));
		}
		undertakingDetails
				.setUndertakingText(masterIssuedUndertakingFile.getNarrative_text_undertaking().getText().getValue());
		undertakingDetails.setPresentationInstructions(
				masterIssuedUndertakingFile.getNarrative_presentation_instructions().getText().getValue());
		undertakingDetails.setUnderlyingTransactionDetails(
				masterIssuedUndertakingFile.getNarrative_underlying_transaction_details().getText().getValue());
		undertakingDetails
				.setGoverningLaw(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_govern_text().getStringValue());
		undertakingDetails.setPlaceOfJurisdiction(
				masterIssuedUndertakingFile.getIssuedUndertaking().getBg_govern_country().getStringValue());
		undertakingDetails.setTextLanguage(setBgTextLanguage(masterIssuedUndertakingFile));
		undertakingDetails.setTypeOfText(setBgTypeOfText(masterIssuedUndertakingFile));

		return undertakingDetails;
	}

	/**
	 * This is the transaction-file counterpart of setBgUndertakingMasterDetails and reads the same
	 * bg_ fields and narratives.
	 */
	private UndertakingDetails setBgUndertakingTnxDetails(final IssuedUndertakingFile issuedUndertakingFile) {

		final UndertakingDetails undertakingDetails = new UndertakingDetails();

		undertakingDetails.setRulesApplicable(setBgRulesApplicable(issuedUndertakingFile));
		if (StringUtils.isNotBlank(
				issuedUndertakingFile.getIssuedUndertaking().getBg_demand_indicator().getStringValue())) {

			undertakingDetails
					.setDemandIndicator(com.peltedex.openapi.model.issuedundertaking.UndertakingDetails.DemandIndicatorEnum
							.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N437",
									issuedUndertakingFile.getIssuedUndertaking().getBg_demand_indicator().getStringValue()))));
		}
		undertakingDetails.setUndertakingText(issuedUndertakingFile.getNarrative_text_undertaking().getText().getValue());
		undertakingDetails.setPresentationInstructions(
				issuedUndertakingFile.getNarrative_presentation_instructions().getText().getValue());
		undertakingDetails.setUnderlyingTransactionDetails(
				issuedUndertakingFile.getNarrative_underlying_transaction_details().getText().getValue());
		undertakingDetails.setGoverningLaw(issuedUndertakingFile.getIssuedUndertaking().getBg_govern_text().getStringValue());
		undertakingDetails.setPlaceOfJurisdiction(
				issuedUndertakingFile.getIssuedUndertaking().getBg_govern_country().getStringValue());
		undertakingDetails.setTextLanguage(setBgTextLanguage(issuedUndertakingFile));
		undertakingDetails.setTypeOfText(setBgTypeOfText(issuedUndertakingFile));

		return undertakingDetails;
	}

}
