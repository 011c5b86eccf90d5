/*
 * Builds OpenAPI response models for issued undertakings from the portal's stored product files,
 * serving two detail views and two paged listings. The master view loads a
 * MasterIssuedUndertakingFile by reference and the event view loads a transaction file by event
 * id. Each view hands its file to private builders that take a ProductFile, branch on its runtime
 * type and read the same fields from either form. Fields named cu_ fill the counter-undertaking
 * section, and bg_ or unprefixed fields fill the local undertaking. The listings run an XML list
 * definition in JSON mode and copy each row into an inquiry object, passing request parameters
 * through the shared run data.
 */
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
import com.peltedex.openapi.model.issuedundertaking.Extension;
import com.peltedex.openapi.model.issuedundertaking.ExtensionAmount;
import com.peltedex.openapi.model.issuedundertaking.ExtensionOn;
import com.peltedex.openapi.model.issuedundertaking.ExtensionPeriod;
import com.peltedex.openapi.model.issuedundertaking.RegularExtension;
import com.peltedex.openapi.model.issuedundertaking.RulesApplicable;
import com.peltedex.openapi.model.issuedundertaking.TextLanguage;
import com.peltedex.openapi.model.issuedundertaking.TypeOfText;
import com.oblatro.portal.common.tools.ConvertTools;
import com.peltedex.openapi.model.issuedundertaking.RollingExtension;
import com.peltedex.openapi.model.issuedundertaking.IncreaseDecrease;
import com.peltedex.openapi.model.issuedundertaking.Irregular;
import com.peltedex.openapi.model.issuedundertaking.IrregularList;
import com.peltedex.openapi.model.issuedundertaking.Payment;
import com.peltedex.openapi.model.issuedundertaking.Regular;
import com.oblatro.portal.product.common.MasterVariation;
import com.oblatro.portal.product.common.Variation;
import java.util.Iterator;
import com.peltedex.openapi.model.issuedundertaking.Amount;
import com.peltedex.openapi.model.issuedundertaking.AmountAndCharges;
import com.peltedex.openapi.model.issuedundertaking.Beneficiary;
import com.peltedex.openapi.model.issuedundertaking.Charge;
import com.peltedex.openapi.model.issuedundertaking.Consortium;
import com.peltedex.openapi.model.issuedundertaking.CounterGeneralDetails;
import com.peltedex.openapi.model.issuedundertaking.Tolerance;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.issuedundertaking.Account;
import com.peltedex.openapi.model.issuedundertaking.BankInstructions;
import com.peltedex.openapi.model.issuedundertaking.Confirmation;
import com.peltedex.openapi.model.issuedundertaking.DeliveryOfUndertaking;
import com.peltedex.openapi.model.issuedundertaking.DeliveryTo;
import com.peltedex.openapi.model.issuedundertaking.GeneralDetails;
import com.peltedex.openapi.model.issuedundertaking.GeneralDetailsMaster;
import com.peltedex.openapi.model.issuedundertaking.IssuedUndertakingEventInquiry;
import com.peltedex.openapi.model.issuedundertaking.IssuedUndertakingEventList;
import com.peltedex.openapi.model.issuedundertaking.License;
import com.peltedex.openapi.model.issuedundertaking.Licenses;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import com.peltedex.openapi.api.corporateprofile.Entities;
import com.peltedex.openapi.model.corporateprofile.Entity;
import com.peltedex.openapi.model.issuedundertaking.BankCharge;
import com.peltedex.openapi.model.issuedundertaking.BankCharges;
import com.peltedex.openapi.model.issuedundertaking.BankMessage;
import com.peltedex.openapi.model.issuedundertaking.EventDetails;
import com.peltedex.openapi.model.issuedundertaking.IssuedUndertakingEvent;
import com.peltedex.openapi.model.issuedundertaking.IssuedUndertakingMasterInquiry;
import com.peltedex.openapi.model.issuedundertaking.IssuedUndertakingMasterList;
import com.peltedex.openapi.model.issuedundertaking.UndertakingDetailsMaster;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.peltedex.openapi.model.issuedundertaking.AlternateApplicant;
import com.peltedex.openapi.model.issuedundertaking.Applicant;
import com.peltedex.openapi.model.issuedundertaking.LocalUndertaking;
import com.peltedex.openapi.model.issuedundertaking.Contract;
import com.peltedex.openapi.model.issuedundertaking.Shipment;

/**
 * Registered under the bean name IUServiceImpl. Apart from the injected collaborators it holds no
 * per-request state, so everything a call needs travels in the run data or the loaded product
 * file.
 */
@Service("IUServiceImpl")
public class IssuedUndertakingServiceImpl implements IssuedUndertakingService {

	/**
	 * Validates the incoming request parameters for both listing methods. Its failures are merged
	 * with the limit and offset failures and thrown together as one ValidationsFieldsException.
	 */
	@Autowired
	ValidateIU validationUtils;

	/**
	 * Supplies the attachment metadata for the master view. It is handed the same run data after
	 * the reference has been added to its parameters.
	 */
	@Autowired
	DocumentService fileService;

	@Autowired
	AjaxActionProvider ajaxActionProvider;

	/**
	 * Used by the master listing to turn each row's entity short name into the entity's full name,
	 * one lookup per row.
	 */
	@Autowired
	EntityService entityService;
	/**
	 * Injected servlet response that the master listing attaches to the run data before each
	 * entity lookup, so the entity service has a response object to work with.
	 */
	@Autowired
	private HttpServletResponse response;

	/**
	 * Written to only when listing parameters fail validation, just before the failure exception
	 * is thrown.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(IssuedUndertakingServiceImpl.class);
	/**
	 * Classpath location of the list definition for the event listing, which lists one row per
	 * transaction.
	 */
	private static final String LISTDEF_EVENTLISTING_SRC = "trade/listdef/customer/IU/IUTransactionsListingOpenAPI.xml";
	/**
	 * Classpath location of the list definition for the master listing, which lists one row per
	 * undertaking.
	 */
	private static final String LISTDEF_LISTING_SRC = "trade/listdef/customer/IU/inquiryIUTransactions.xml";

	/**
	 * Names of request parameters and JSON keys shared with the list definitions; REFID is the key
	 * under which the attachment lookup receives the reference.
	 */
	private static final String PAGE = "page";
	private static final String ROWS_COUNT = "numRows";
	private static final String REFID = "ref_id";

	/**
	 * Returns the full master view of one undertaking. The company check runs first, so an
	 * unauthorised reference fails before any file is read. Loading and mapping happen afterwards
	 * in separate steps.
	 */
	@Override
	public IssuedUndertakingMaster viewIssuedUndertakingMasterDetails(String refId, GTPRunData data)
			throws GTPException {

		// Security Check
		if (!Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()), "BG", refId,
				null)) {
			// Raised when validateRefId reports that the reference, checked as product BG against
			// the caller's company id, does not belong to that company.
			throw new GTPBusinessValidationException("unauthorized");
		}

		// A fresh file object is filled from storage by reference; every later builder reads only
		// from this one object.
		final MasterIssuedUndertakingFile masterIssuedUndertakingFile = new MasterIssuedUndertakingFile();
		masterIssuedUndertakingFile.retrieveFileFromExisting(refId);

		// The reference and run data are passed on as well because the attachment step has to
		// query the document service with them.
		return updateMasterIssuedUndertakingDetails(masterIssuedUndertakingFile, refId, data);
	}

	/**
	 * Fills each top-level section of the master response with its own builder. The builders only
	 * read the file, so their order does not matter, except that the attachment step last adds
	 * ref_id to the run data parameters. Sections specific to events, such as bank charges and the
	 * bank message, are not built here.
	 */
	private IssuedUndertakingMaster updateMasterIssuedUndertakingDetails(
			MasterIssuedUndertakingFile masterIssuedUndertakingFile, String refId, GTPRunData data)
			throws GTPException {

		// The fully qualified name is the same IssuedUndertakingMaster type that is imported.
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
		// Attachments are the only section that calls outside this class, through the document
		// service.
		issuedUndertakingMaster.setFiles(setAtttachments(masterIssuedUndertakingFile, refId, data));

		return issuedUndertakingMaster;
	}

	/**
	 * Collects the ids of the documents stored for the reference, together with the
	 * send-attachments mode. The mode is only set when the stored code is not blank, so an empty
	 * code leaves sendAttachmentsBy unset rather than failing the enum lookup.
	 */
	private Files setAtttachments(final MasterIssuedUndertakingFile masterIssuedUndertakingFile, final String refId,
			final GTPRunData data) throws GTPException {

		// The document service receives only the run data, so the reference is placed in its
		// parameters under ref_id before the call.
		data.getParameters().add(REFID, refId);
		final Files files = new Files();
		final Attachments attachments = new Attachments();
		// Any GTPException from the metadata lookup propagates and aborts the whole master view.
		final DocumentList list = fileService.getFileMetaDataList(data);
		final List<Documents> docList = list.getItems();
		final List<String> docIds = new ArrayList<>();

		// Ids are copied in the order the service returned them and duplicates are kept; an empty
		// item list gives an empty attachments list, not null.
		for (final Documents doc : docList) {
			docIds.add(doc.getDocId());
		}

		attachments.addAll(docIds);
		if (StringUtils.isNotBlank(
				masterIssuedUndertakingFile.getIssuedUndertaking().getSend_attachments_by().getStringValue())) {
			// The stored code is upper-cased, decoded through the N441 code table in English, then
			// passed through addHyphen so it fits the generated enum's fromValue.
			files.setSendAttachmentsBy(Files.SendAttachmentsByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en",
					"N441", masterIssuedUndertakingFile.getIssuedUndertaking().getSend_attachments_by().getStringValue()
							.toUpperCase()))));
		}

		files.setAttachments(attachments);

		return files;
	}

	/**
	 * Maps the recipient bank name, the issuer's reference and the four related banks for either
	 * file form. Both branches read the same fields; a file that matches neither branch yields an
	 * empty Banks object.
	 */
	private Banks constructBankDetails(final ProductFile productFile) {

		final Banks banks = new Banks();

		if (productFile instanceof MasterIssuedUndertakingFile) {
			final MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;

			// Only the recipient bank's name is exposed; its address and code are not carried
			// over.
			banks.setRecipientBankName(masterIssuedUndertakingFile.getRecipient_bank().getName().getStringValue());
			// The issuer's reference comes from the applicant_reference field of the undertaking.
			banks.setIssuersReference(
					masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_reference().getStringValue());
			// The issuing bank builder takes the whole file rather than the bank element because
			// it also reads the issuing bank type code.
			banks.setIssuingBank(setIssuingBank(masterIssuedUndertakingFile));
			banks.setAdvisingBank(setAdvisingBank(masterIssuedUndertakingFile.getAdvising_bank()));
			banks.setAdviseThroughBank(setAdviseThroughBank(masterIssuedUndertakingFile.getAdvisethru_bank()));
			banks.setConfirmingBank(setConfirmBank(masterIssuedUndertakingFile.getConfirming_bank()));
		}

		if (productFile instanceof TransactionProductFile) {
			// Any TransactionProductFile is treated as an IssuedUndertakingFile from here on,
			// which matches how the event view creates its file through ProductFactory with
			// product BG.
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
	 * Converts a confirming bank element into the API Bank. A MasterBank and a transaction-side
	 * Bank expose the same getters, so both branches copy short name, name, BIC from the ISO code,
	 * and an address whose third line is the dom value. Any other element type returns an empty
	 * Bank.
	 */
	private Bank setConfirmBank(final ElementProduct elementProduct) {

		final Bank confirmingBank = new Bank();

		if (elementProduct instanceof MasterBank) {
			final MasterBank confirmBank = (MasterBank) elementProduct;

			// Short name comes from the abbreviated name and the BIC from iso_code; neither value
			// is validated or reformatted.
			confirmingBank.setShortName(confirmBank.getAbbv_name().getStringValue());
			confirmingBank.setName(confirmBank.getName().getStringValue());
			confirmingBank.setBicCode(confirmBank.getIso_code().getStringValue());
			confirmingBank.setAddress(setAddress(confirmBank.getAddress_line_1().getStringValue(),
					confirmBank.getAddress_line_2().getStringValue(), confirmBank.getDom().getStringValue(),
					confirmBank.getAddress_line_4().getStringValue()));
		}

		// The fully qualified portal Bank type is the transaction-side element; it is spelled out
		// because the API model class of the same simple name is imported.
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
	 * Converts the advise-through bank element with exactly the same field mapping as the other
	 * bank converters; an unrecognised element type yields an empty Bank.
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
	 * Converts the advising bank element; apart from the local names it is identical to the
	 * confirming and advise-through converters.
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

	/**
	 * Builds the issuing bank section: issuing instructions decoded from the issuing bank type
	 * code, plus the issuing bank's details. A blank type code leaves the instructions unset,
	 * while the bank is always converted.
	 */
	private IssuingBank setIssuingBank(final ProductFile productFile) {

		final IssuingBank issuingBank = new IssuingBank();

		if (productFile instanceof MasterIssuedUndertakingFile) {
			final MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;

			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code()
					.getStringValue())) {
				// The type code is decoded through the N028 table, then hyphenated and looked up
				// with fromValue; the same stored field is decoded through N008 when the payment
				// section is built.
				issuingBank.setIssuingInstructions(IssuingBank.IssuingInstructionsEnum.fromValue(OpenAPIUtil.addHyphen(
						Localization.getDecode("en", "N028",
								masterIssuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code()
										.getStringValue()))));

			}
			issuingBank.setBank(constructBank(masterIssuedUndertakingFile.getIssuing_bank()));
		}

		// This branch tests for IssuedUndertakingFile itself, unlike most builders, which test for
		// TransactionProductFile before casting.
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
	 * General bank converter used for the issuing bank. The mapping is field for field the same as
	 * in the advising, advise-through and confirming converters.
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
	 * Wraps four address lines without trimming, null checks or joining. Callers supply the
	 * party's dom value as the third line.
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

	/**
	 * Builds the counter-undertaking section from cu_ fields and the cu variation list. The two
	 * branches differ only in the details builder: the master file goes to
	 * setCuUndertakingMasterDetails and the transaction file to setCuUndertakingTnxDetails,
	 * because the two file types expose the narrative fields through different classes.
	 */
	private CounterUndertaking constructCounterUndertaking(final ProductFile productFile) {

		final CounterUndertaking counterUndertaking = new CounterUndertaking();

		if (productFile instanceof MasterIssuedUndertakingFile) {
			final MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			// General details, confirmation and the embedded general details are built from the
			// same file in one call.
			counterUndertaking.setGeneralDetails(setCounterGeneralDetails(masterIssuedUndertakingFile));
			counterUndertaking.setBeneficiary(setCounterBeneDetails(masterIssuedUndertakingFile));
			counterUndertaking
					.setAmountandCharges(constructCounterAmountAndCharges(masterIssuedUndertakingFile));
			counterUndertaking.setIncreaseDecrease(setCounterIncreaseDecrease(masterIssuedUndertakingFile));
			counterUndertaking.setPayment(setCuPayment(masterIssuedUndertakingFile));
			// setExtension is the cu_ variant; the local undertaking uses setBgExtension over the
			// unprefixed renewal fields.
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
	 * Fills the counter-undertaking's terms from the master file: rules, demand indicator, the
	 * three cu narratives, governing law, jurisdiction, text language and type of text.
	 */
	private UndertakingDetails setCuUndertakingMasterDetails(
			final MasterIssuedUndertakingFile masterIssuedUndertakingFile) {

		final UndertakingDetails undertakingDetails = new UndertakingDetails();

		undertakingDetails.setRulesApplicable(setCuRulesApplicable(masterIssuedUndertakingFile));
		// The demand indicator is upper-cased before decoding through N437; the bg variants pass
		// the stored value unchanged.
		if (StringUtils.isNotBlank(
				masterIssuedUndertakingFile.getIssuedUndertaking().getCu_demand_indicator().getStringValue())) {

			undertakingDetails
					.setDemandIndicator(com.peltedex.openapi.model.issuedundertaking.UndertakingDetails.DemandIndicatorEnum
							.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N437",
									masterIssuedUndertakingFile.getIssuedUndertaking().getCu_demand_indicator()
											.getStringValue().toUpperCase()))));
		}
		// Narratives are read as getText().getValue() and copied unmodified, so a missing
		// narrative gives whatever value the text field holds.
		undertakingDetails.setUndertakingText(
				masterIssuedUndertakingFile.getNarrative_undertaking_terms_and_conditions_cu().getText().getValue());
		undertakingDetails.setPresentationInstructions(
				masterIssuedUndertakingFile.getNarrative_presentation_instructions_cu().getText().getValue());
		undertakingDetails.setUnderlyingTransactionDetails(
				masterIssuedUndertakingFile.getNarrative_underlying_transaction_details_cu().getText().getValue());
		// Governing law is the free text in cu_govern_text, and the place of jurisdiction is taken
		// from cu_govern_country.
		undertakingDetails
				.setGoverningLaw(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_govern_text().getStringValue());
		undertakingDetails.setPlaceOfJurisdiction(
				masterIssuedUndertakingFile.getIssuedUndertaking().getCu_govern_country().getStringValue());
		undertakingDetails.setTextLanguage(setCuTextLanguage(masterIssuedUndertakingFile));
		undertakingDetails.setTypeOfText(setCuTypeOfText(masterIssuedUndertakingFile));

		return undertakingDetails;
	}

	/**
	 * Fills the local undertaking's terms from the master file, using the bg_ rule, demand
	 * indicator and governing fields and the unsuffixed narratives.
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
	 * Transaction-file counterpart of setBgUndertakingMasterDetails with the same field mapping.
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


	/**
	 * Transaction-file counterpart of setCuUndertakingMasterDetails; the demand indicator is again
	 * upper-cased before it is decoded.
	 */
	private UndertakingDetails setCuUndertakingTnxDetails(IssuedUndertakingFile issuedUndertakingFile) {
		UndertakingDetails undertakingDetails = new UndertakingDetails();
		undertakingDetails.setRulesApplicable(setCuRulesApplicable(issuedUndertakingFile));
		if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_demand_indicator().getStringValue())) {
			undertakingDetails.setDemandIndicator(UndertakingDetails.DemandIndicatorEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N437", issuedUndertakingFile.getIssuedUndertaking().getCu_demand_indicator().getStringValue().toUpperCase()))));
		}
		undertakingDetails.setUndertakingText(issuedUndertakingFile.getNarrative_undertaking_terms_and_conditions_cu().getText().getValue());
		undertakingDetails.setPresentationInstructions(issuedUndertakingFile.getNarrative_presentation_instructions_cu().getText().getValue());
		undertakingDetails.setUnderlyingTransactionDetails(issuedUndertakingFile.getNarrative_underlying_transaction_details_cu().getText().getValue());
		undertakingDetails.setGoverningLaw(issuedUndertakingFile.getIssuedUndertaking().getCu_govern_text().getStringValue());
		undertakingDetails.setPlaceOfJurisdiction(issuedUndertakingFile.getIssuedUndertaking().getCu_govern_country().getStringValue());
		undertakingDetails.setTextLanguage(setCuTextLanguage(issuedUndertakingFile));
		undertakingDetails.setTypeOfText(setCuTypeOfText(issuedUndertakingFile));

		return undertakingDetails;
	}

	/**
	 * Maps the cu text type code and its free-text details. The code goes through getTypeEnum, and
	 * the enum's string form is passed back into fromValue; for example, "03" gives SAME_AS. A
	 * blank code leaves the type unset.
	 */
	private TypeOfText setCuTypeOfText(ProductFile productFile) {
		TypeOfText typeOfText = new TypeOfText();
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_text_type_code().getStringValue())) {
				typeOfText.setType(TypeOfText.TypeEnum.fromValue(getTypeEnum(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_text_type_code().getStringValue()).toString()));
			}
			// A blank details value is turned into null rather than an empty string, so callers
			// see the narrative as absent.
			typeOfText.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_text_type_details().getStringValue()) ? masterIssuedUndertakingFile.getIssuedUndertaking().getCu_text_type_details().getStringValue() : null);
		}
		if(productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_text_type_code().getStringValue())) {
				typeOfText.setType(TypeOfText.TypeEnum.fromValue(getTypeEnum(issuedUndertakingFile.getIssuedUndertaking().getCu_text_type_code().getStringValue()).toString()));
			}
			typeOfText.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_text_type_details().getStringValue()) ? issuedUndertakingFile.getIssuedUndertaking().getCu_text_type_details().getStringValue() : null);
		}
		return typeOfText;
	}

	/**
	 * bg_ counterpart of setCuTypeOfText with the same code mapping and blank-to-null rule.
	 */
	private TypeOfText setBgTypeOfText(ProductFile productFile) {
		TypeOfText typeOfText = new TypeOfText();
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_text_type_code().getStringValue())) {
				typeOfText.setType(TypeOfText.TypeEnum.fromValue(getTypeEnum(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_text_type_code().getStringValue()).toString()));
			}
			typeOfText.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_text_type_details().getStringValue()) ? masterIssuedUndertakingFile.getIssuedUndertaking().getBg_text_type_details().getStringValue() : null);
		}
		if(productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_text_type_code().getStringValue())) {
				typeOfText.setType(TypeOfText.TypeEnum.fromValue(getTypeEnum(issuedUndertakingFile.getIssuedUndertaking().getBg_text_type_code().getStringValue()).toString()));
			}
			typeOfText.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_text_type_details().getStringValue()) ? issuedUndertakingFile.getIssuedUndertaking().getBg_text_type_details().getStringValue() : null);
		}
		return typeOfText;
	}

	/**
	 * Sets the language with no blank check, because languageEnum maps unknown or empty codes to
	 * OTHER. The language code is read from text_language, the same field the bg variant reads;
	 * only the free-text narrative comes from a cu_ field.
	 */
	private TextLanguage setCuTextLanguage(ProductFile productFile) {
		TextLanguage textLanguage = new TextLanguage();
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			textLanguage.setLanguage(TextLanguage.LanguageEnum.fromValue(languageEnum(masterIssuedUndertakingFile.getIssuedUndertaking().getText_language().getStringValue()).toString()));
			textLanguage.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_text_language_other().getStringValue()) ? masterIssuedUndertakingFile.getIssuedUndertaking().getCu_text_language_other().getStringValue() : null);
		}
		if(productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			textLanguage.setLanguage(TextLanguage.LanguageEnum.fromValue(languageEnum(issuedUndertakingFile.getIssuedUndertaking().getText_language().getStringValue()).toString()));
			textLanguage.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_text_language_other().getStringValue()) ? issuedUndertakingFile.getIssuedUndertaking().getCu_text_language_other().getStringValue() : null);
		}
		return textLanguage;
	}

	/**
	 * Language from text_language through languageEnum, and narrative from text_language_other
	 * with blanks turned into null.
	 */
	private TextLanguage setBgTextLanguage(ProductFile productFile) {
		TextLanguage textLanguage = new TextLanguage();
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			textLanguage.setLanguage(TextLanguage.LanguageEnum.fromValue(languageEnum(masterIssuedUndertakingFile.getIssuedUndertaking().getText_language().getStringValue()).toString()));
			textLanguage.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getText_language_other().getStringValue()) ? masterIssuedUndertakingFile.getIssuedUndertaking().getText_language_other().getStringValue() : null);
		}
		if(productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			textLanguage.setLanguage(TextLanguage.LanguageEnum.fromValue(languageEnum(issuedUndertakingFile.getIssuedUndertaking().getText_language().getStringValue()).toString()));
			textLanguage.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getText_language_other().getStringValue()) ? issuedUndertakingFile.getIssuedUndertaking().getText_language_other().getStringValue() : null);
		}
		return textLanguage;
	}

	/**
	 * Maps a stored language code to the API enum: "en" gives EN_UK, "us" gives EN_US, "ar" and
	 * "fr" map directly, and anything else, including the empty string, gives OTHER. A null
	 * argument makes the String switch throw NullPointerException.
	 */
	private TextLanguage.LanguageEnum languageEnum(String lang) {
		switch (lang) {

			case "en":
				return TextLanguage.LanguageEnum.EN_UK;
			case "us":
				return TextLanguage.LanguageEnum.EN_US;
			case "ar":
				return TextLanguage.LanguageEnum.AR;
			case "fr":
				return TextLanguage.LanguageEnum.FR;

			default:
				return TextLanguage.LanguageEnum.OTHER;

		}
	}

	/**
	 * Maps a text type code to the API enum. "01" to "04" each have their own constant, and any
	 * other code also gives BANK_STANDARD, so a stored "99" reads the same as "01". A null
	 * argument throws NullPointerException from the switch.
	 */
	private TypeOfText.TypeEnum getTypeEnum(String type) {
		switch (type) {
			case "01":
				return TypeOfText.TypeEnum.BANK_STANDARD;
			case "02":
				return  TypeOfText.TypeEnum.OUR_WORDING_AS_ATTACHED;
			case "03":
				return  TypeOfText.TypeEnum.SAME_AS;
			case "04":
				return  TypeOfText.TypeEnum.BENEFICIARYS_WORDING_AS_ATTACHED;

			default:
				return  TypeOfText.TypeEnum.BANK_STANDARD;
		}
	}

	/**
	 * Builds the counter-undertaking's rules from cu_rule and cu_rule_other. The code is
	 * translated by getBgRule, the same translator used for the bg rule, and a blank code leaves
	 * the rule unset while the narrative is still copied.
	 */
	private RulesApplicable setCuRulesApplicable(ProductFile productFile) {
		RulesApplicable rulesApplicable = new RulesApplicable();
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			rulesApplicable.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_rule_other().getStringValue()) ? masterIssuedUndertakingFile.getIssuedUndertaking().getCu_rule_other().getStringValue() : null);
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_rule().getStringValue()))
				rulesApplicable.setRule(RulesApplicable.RuleEnum.fromValue(getBgRule(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_rule().getStringValue())));
		}
		if(productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			rulesApplicable.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_rule_other().getStringValue()) ? issuedUndertakingFile.getIssuedUndertaking().getCu_rule_other().getStringValue() : null);
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_rule().getStringValue()))
				rulesApplicable.setRule(RulesApplicable.RuleEnum.fromValue(getBgRule(issuedUndertakingFile.getIssuedUndertaking().getCu_rule().getStringValue())));
		}
		return rulesApplicable;
	}

	/**
	 * Normalises a stored rule code into the string that RulesApplicable.RuleEnum.fromValue
	 * expects. Null, empty, "09" and "NONE" give "NONE"; "07", "URCG", "06" and "URDG" give
	 * "URDG"; "03", "ISP_98" and "ISPR" give "ISPR"; everything else, for example "05", gives
	 * "OTHR". The tests run in this order, so the first match decides.
	 */
	private String getBgRule(String bgRule) {
		if (bgRule == null || "".equals(bgRule) || "09".equals(bgRule) || "NONE".equals(bgRule))
			return "NONE";
		if ("07".equals(bgRule) || "URCG".equals(bgRule))
			return "URDG";
		if ("06".equals(bgRule) || "URDG".equals(bgRule))
			return "URDG";
		if ("03".equals(bgRule) || "ISP_98".equals(bgRule) || "ISPR".equals(bgRule))
			return "ISPR";
		return "OTHR";
	}

	/**
	 * bg_ counterpart of setCuRulesApplicable, reading bg_rule and bg_rule_other through the same
	 * translator.
	 */
	private RulesApplicable setBgRulesApplicable(ProductFile productFile) {
		RulesApplicable rulesApplicable = new RulesApplicable();
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			rulesApplicable.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_rule_other().getStringValue()) ? masterIssuedUndertakingFile.getIssuedUndertaking().getBg_rule_other().getStringValue() : null);
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_rule().getStringValue()))
				rulesApplicable.setRule(RulesApplicable.RuleEnum.fromValue(getBgRule(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_rule().getStringValue())));
		}
		if(productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			rulesApplicable.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_rule_other().getStringValue()) ? issuedUndertakingFile.getIssuedUndertaking().getBg_rule_other().getStringValue() : null);
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_rule().getStringValue()))
				rulesApplicable.setRule(RulesApplicable.RuleEnum.fromValue(getBgRule(issuedUndertakingFile.getIssuedUndertaking().getBg_rule().getStringValue())));
		}
		return rulesApplicable;
	}

	/**
	 * Builds the counter-undertaking's extension. isRequired is true only when cu_renew_flag is
	 * exactly "Y". The basis is decoded through N442, and exactly one detail object is attached:
	 * regular details for REGULAR, rolling details for ROLLING, and neither when the basis is
	 * blank or any other value.
	 */
	private Extension setExtension(ProductFile productFile) {
		Extension extension = new Extension();
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;

			extension.setIsRequired("Y".equals(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renew_flag().getStringValue()));

			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renewal_type().getStringValue())) {
				extension.setExtensionBasis(Extension.ExtensionBasisEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N442", masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renewal_type().getStringValue()))));
			}

			// The sub-builders run only after the basis has been set, because the choice between
			// them depends on the decoded enum.
			if (Extension.ExtensionBasisEnum.REGULAR.equals(extension.getExtensionBasis())){
				extension.setRegularExtension(setMasterCuRegularExtension(masterIssuedUndertakingFile));
			}

			if (Extension.ExtensionBasisEnum.ROLLING.equals(extension.getExtensionBasis())){
				extension.setRollingExtension(setMasterCuRollingExtension(masterIssuedUndertakingFile));
			}

		}
		if(productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			extension.setIsRequired("Y".equals(issuedUndertakingFile.getIssuedUndertaking().getCu_renew_flag().getStringValue()));

			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_renewal_type().getStringValue())) {
				extension.setExtensionBasis(Extension.ExtensionBasisEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N442", issuedUndertakingFile.getIssuedUndertaking().getCu_renewal_type().getStringValue()))));
			}

			if (Extension.ExtensionBasisEnum.REGULAR.equals(extension.getExtensionBasis())){
				extension.setRegularExtension(setTnxCuRegularExtension(issuedUndertakingFile));
			}

			if (Extension.ExtensionBasisEnum.ROLLING.equals(extension.getExtensionBasis())){
				extension.setRollingExtension(setTnxCuRollingExtension(issuedUndertakingFile));
			}

		}
		return extension;
	}

	/**
	 * Local-undertaking counterpart of setExtension, using renew_flag, renewal_type and the bg
	 * regular and rolling builders.
	 */
	private Extension setBgExtension(ProductFile productFile) {
		Extension extension = new Extension();
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			extension.setIsRequired("Y".equals(masterIssuedUndertakingFile.getIssuedUndertaking().getRenew_flag().getStringValue()));
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getRenewal_type().getStringValue())) {
				extension.setExtensionBasis(Extension.ExtensionBasisEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N442", masterIssuedUndertakingFile.getIssuedUndertaking().getRenewal_type().getStringValue()))));
			}
			if (Extension.ExtensionBasisEnum.REGULAR.equals(extension.getExtensionBasis())){
				extension.setRegularExtension(setMasterBgRegularExtension(masterIssuedUndertakingFile));
			}

			if (Extension.ExtensionBasisEnum.ROLLING.equals(extension.getExtensionBasis())){
				extension.setRollingExtension(setMasterBgRollingExtension(masterIssuedUndertakingFile));
			}
		}
		if(productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			extension.setIsRequired("Y".equals(issuedUndertakingFile.getIssuedUndertaking().getRenew_flag().getStringValue()));
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getRenewal_type().getStringValue())) {
				extension.setExtensionBasis(Extension.ExtensionBasisEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N442", issuedUndertakingFile.getIssuedUndertaking().getRenewal_type().getStringValue()))));
			}
			if (Extension.ExtensionBasisEnum.REGULAR.equals(extension.getExtensionBasis())){
				extension.setRegularExtension(setTnxBgRegularExtension(issuedUndertakingFile));
			}

			if (Extension.ExtensionBasisEnum.ROLLING.equals(extension.getExtensionBasis())){
				extension.setRollingExtension(setTnxBgRollingExtension(issuedUndertakingFile));
			}
		}
		return extension;
	}


	/**
	 * Copies the cu regular-extension settings from the master file. Coded fields (extension on
	 * via N076, period via N077, amount via N075) are decoded only when not blank, dates are
	 * rendered as yyyy-MM-dd, and counts are copied unchanged.
	 */
	private RegularExtension setMasterCuRegularExtension(MasterIssuedUndertakingFile masterIssuedUndertakingFile){
		RegularExtension regularExtension = new RegularExtension();

		if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renew_on_code().getStringValue()))
			regularExtension.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renew_on_code().getStringValue()))));
		// Dates go through timestampToPatternString with the English locale and the yyyy-MM-dd
		// pattern, so a stored timestamp for the fifth of March comes out as a string like
		// 2024-03-05.
		regularExtension.setCalendarDate(ConvertTools.timestampToPatternString(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renewal_calendar_date().getValue(), "en", "yyyy-MM-dd"));
		regularExtension.setExtensionFor(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renew_for_nb().getValue());
		if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renew_for_period().getStringValue()))
			regularExtension.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renew_for_period().getStringValue()))));
		// The advise flag is true only for an exact "Y"; any other value, including a lower-case
		// "y", gives false.
		regularExtension.setAdviseExtension("Y".equals(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_advise_renewal_flag().getStringValue()));
		regularExtension.setDaysNotice(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_advise_renewal_days_nb().getValue());
		if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue()))
			regularExtension.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue()))));
		// Cancellation notice days come from the cu rolling cancellation field, which the regular
		// and rolling builders both read.
		regularExtension.setCancellationNoticeDays(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_rolling_cancellation_days().getValue());
		regularExtension.setCancellationNarrative(masterIssuedUndertakingFile.getNarrative_cancellation_cu().getText().getValue());
		regularExtension.setFinalExpiryDate(ConvertTools.timestampToPatternString(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_final_expiry_date().getValue(), "en", "yyyy-MM-dd"));

		return regularExtension;
	}


	/**
	 * bg_ counterpart of setMasterCuRegularExtension over the unprefixed renewal fields and the
	 * unsuffixed cancellation narrative.
	 */
	private RegularExtension setMasterBgRegularExtension(MasterIssuedUndertakingFile masterIssueUndertakingFile) {
		RegularExtension regularECE = new RegularExtension();

		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getRenew_on_code().getStringValue())){
			regularECE.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", masterIssueUndertakingFile.getIssuedUndertaking().getRenew_on_code().getStringValue()))));
		}

		regularECE.setCalendarDate(ConvertTools.timestampToPatternString(masterIssueUndertakingFile.getIssuedUndertaking().getRenewal_calendar_date().getValue(),"en","yyyy-MM-dd"));
		regularECE.setExtensionFor(masterIssueUndertakingFile.getIssuedUndertaking().getRenew_for_nb().getValue());

		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getRenew_for_period().getStringValue())) {
			regularECE.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", masterIssueUndertakingFile.getIssuedUndertaking().getRenew_for_period().getStringValue()))));
		}
		regularECE.setAdviseExtension("Y".equals(masterIssueUndertakingFile.getIssuedUndertaking().getAdvise_renewal_flag().getStringValue()));
		regularECE.setDaysNotice(masterIssueUndertakingFile.getIssuedUndertaking().getAdvise_renewal_days_nb().getValue());

		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getRenew_amt_code().getStringValue())){
			regularECE.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", masterIssueUndertakingFile.getIssuedUndertaking().getRenew_amt_code().getStringValue()))));
		}

		regularECE.setCancellationNoticeDays(masterIssueUndertakingFile.getIssuedUndertaking().getRolling_cancellation_days().getValue());
		regularECE.setCancellationNarrative(masterIssueUndertakingFile.getNarrative_cancellation().getText().getValue());
		regularECE.setFinalExpiryDate(ConvertTools.timestampToPatternString(masterIssueUndertakingFile.getIssuedUndertaking().getFinal_expiry_date().getValue(),"en","yyyy-MM-dd"));
		
		return regularECE;
	}

	/**
	 * Transaction-file counterpart of setMasterBgRegularExtension; the field mapping is identical.
	 */
	private RegularExtension setTnxBgRegularExtension(IssuedUndertakingFile issueUndertakingFile) {
		RegularExtension regularECE = new RegularExtension();

		if(StringUtils.isNotBlank(issueUndertakingFile.getIssuedUndertaking().getRenew_on_code().getStringValue())){
			regularECE.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", issueUndertakingFile.getIssuedUndertaking().getRenew_on_code().getStringValue()))));
		}

		regularECE.setCalendarDate(ConvertTools.timestampToPatternString(issueUndertakingFile.getIssuedUndertaking().getRenewal_calendar_date().getValue(),"en","yyyy-MM-dd"));
		regularECE.setExtensionFor(issueUndertakingFile.getIssuedUndertaking().getRenew_for_nb().getValue());

		if(StringUtils.isNotBlank(issueUndertakingFile.getIssuedUndertaking().getRenew_for_period().getStringValue())) {
			regularECE.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", issueUndertakingFile.getIssuedUndertaking().getRenew_for_period().getStringValue()))));
		}
		regularECE.setAdviseExtension("Y".equals(issueUndertakingFile.getIssuedUndertaking().getAdvise_renewal_flag().getStringValue()));
		regularECE.setDaysNotice(issueUndertakingFile.getIssuedUndertaking().getAdvise_renewal_days_nb().getValue());

		if(StringUtils.isNotBlank(issueUndertakingFile.getIssuedUndertaking().getRenew_amt_code().getStringValue())){
			regularECE.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", issueUndertakingFile.getIssuedUndertaking().getRenew_amt_code().getStringValue()))));
		}

		regularECE.setCancellationNoticeDays(issueUndertakingFile.getIssuedUndertaking().getRolling_cancellation_days().getValue());
		regularECE.setCancellationNarrative(issueUndertakingFile.getNarrative_cancellation().getText().getValue());
		regularECE.setFinalExpiryDate(ConvertTools.timestampToPatternString(issueUndertakingFile.getIssuedUndertaking().getFinal_expiry_date().getValue(),"en","yyyy-MM-dd"));
		
		return regularECE;
	}

	/**
	 * Transaction-file counterpart of setMasterCuRegularExtension; the field mapping is identical.
	 */
	private RegularExtension setTnxCuRegularExtension(IssuedUndertakingFile issueUndertakingFile) {
		RegularExtension regularECE = new RegularExtension();

		if(StringUtils.isNotBlank(issueUndertakingFile.getIssuedUndertaking().getCu_renew_on_code().getStringValue())){
			regularECE.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", issueUndertakingFile.getIssuedUndertaking().getCu_renew_on_code().getStringValue()))));
		}

		regularECE.setCalendarDate(ConvertTools.timestampToPatternString(issueUndertakingFile.getIssuedUndertaking().getCu_renewal_calendar_date().getValue(),"en","yyyy-MM-dd"));
		regularECE.setExtensionFor(issueUndertakingFile.getIssuedUndertaking().getCu_renew_for_nb().getValue());

		if(StringUtils.isNotBlank(issueUndertakingFile.getIssuedUndertaking().getCu_renew_for_period().getStringValue())) {
			regularECE.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", issueUndertakingFile.getIssuedUndertaking().getCu_renew_for_period().getStringValue()))));
		}
		regularECE.setAdviseExtension("Y".equals(issueUndertakingFile.getIssuedUndertaking().getCu_advise_renewal_flag().getStringValue()));
		regularECE.setDaysNotice(issueUndertakingFile.getIssuedUndertaking().getCu_advise_renewal_days_nb().getValue());

		if(StringUtils.isNotBlank(issueUndertakingFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue())){
			regularECE.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", issueUndertakingFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue()))));
		}

		regularECE.setCancellationNoticeDays(issueUndertakingFile.getIssuedUndertaking().getCu_rolling_cancellation_days().getValue());
		regularECE.setCancellationNarrative(issueUndertakingFile.getNarrative_cancellation_cu().getText().getValue());
		regularECE.setFinalExpiryDate(ConvertTools.timestampToPatternString(issueUndertakingFile.getIssuedUndertaking().getCu_final_expiry_date().getValue(),"en","yyyy-MM-dd"));
		
		return regularECE;
	}

	/**
	 * Copies the cu rolling-extension settings from the master file. The rolling renew-on code
	 * fills two fields through the same N076 table, extensionOn and rollingExtensionOn, and the
	 * rolling renew-for period fills both extensionPeriod and rollingExtensionPeriod through N077.
	 * The calendar date is read from the same cu renewal calendar date used for regular
	 * extensions.
	 */
	private RollingExtension setMasterCuRollingExtension(MasterIssuedUndertakingFile masterIssueUndertakingFile) {
		RollingExtension rollingECE = new RollingExtension();

		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue())){
			rollingECE.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue()))));
		}

		rollingECE.setCalendarDate(ConvertTools.timestampToPatternString(masterIssueUndertakingFile.getIssuedUndertaking().getCu_renewal_calendar_date().getValue(),"en","yyyy-MM-dd"));
		rollingECE.setExtensionFor(masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_nb().getValue());

		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue())){
			rollingECE.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue()))));
		}

		// The same code and table used for extensionOn are decoded again into the rolling-specific
		// enum type, which is a different generated class.
		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue())){
			rollingECE.setRollingExtensionOn(RollingExtension.RollingExtensionOnEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue()))));
		}

		// The rolling renew-for count is copied into both extensionFor and rollingFrequency.
		rollingECE.setRollingFrequency(masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_nb().getValue());

		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue())) {
			rollingECE.setRollingExtensionPeriod(RollingExtension.RollingExtensionPeriodEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue()))));
		}

		// Day in month and number of extensions are copied without range checks.
		rollingECE.setDayInMonth(masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_day_in_month().getValue());
		rollingECE.setNumberOfExtensions(masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_renewal_nb().getValue());
		// The final expiry date is written to extensionFinalExpiryDate here, while the regular
		// builders write the same source date to finalExpiryDate.
		rollingECE.setExtensionFinalExpiryDate(ConvertTools.timestampToPatternString(masterIssueUndertakingFile.getIssuedUndertaking().getCu_final_expiry_date().getValue(),"en","yyyy-MM-dd"));   
		rollingECE.setDaysNotice(masterIssueUndertakingFile.getIssuedUndertaking().getCu_advise_renewal_days_nb().getValue());
		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue())){
			rollingECE.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", masterIssueUndertakingFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue()))));
		}

		rollingECE.setCancellationNoticeDays(masterIssueUndertakingFile.getIssuedUndertaking().getCu_rolling_cancellation_days().getValue());
		rollingECE.setCancellationNarrative(masterIssueUndertakingFile.getNarrative_cancellation_cu().getText().getValue());
		
		return rollingECE;
	}

	/**
	 * bg_ counterpart of setMasterCuRollingExtension over the unprefixed rolling fields; the
	 * amount code comes from renew_amt_code and the notice days from advise_renewal_days_nb.
	 */
	private RollingExtension setMasterBgRollingExtension(MasterIssuedUndertakingFile masterIssueUndertakingFile) {
		RollingExtension rollingECE = new RollingExtension();

		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue())){
			rollingECE.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", masterIssueUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue()))));
		}

		rollingECE.setCalendarDate(ConvertTools.timestampToPatternString(masterIssueUndertakingFile.getIssuedUndertaking().getRenewal_calendar_date().getValue(),"en","yyyy-MM-dd"));
		rollingECE.setExtensionFor(masterIssueUndertakingFile.getIssuedUndertaking().getRolling_renew_for_nb().getValue());

		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue())){
			rollingECE.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", masterIssueUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue()))));
		}

		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue())){
			rollingECE.setRollingExtensionOn(RollingExtension.RollingExtensionOnEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", masterIssueUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue()))));
		}

		rollingECE.setRollingFrequency(masterIssueUndertakingFile.getIssuedUndertaking().getRolling_renew_for_nb().getValue());

		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue())) {
			rollingECE.setRollingExtensionPeriod(RollingExtension.RollingExtensionPeriodEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", masterIssueUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue()))));
		}

		rollingECE.setDayInMonth(masterIssueUndertakingFile.getIssuedUndertaking().getRolling_day_in_month().getValue());
		rollingECE.setNumberOfExtensions(masterIssueUndertakingFile.getIssuedUndertaking().getRolling_renewal_nb().getValue());
		rollingECE.setExtensionFinalExpiryDate(ConvertTools.timestampToPatternString(masterIssueUndertakingFile.getIssuedUndertaking().getFinal_expiry_date().getValue(),"en","yyyy-MM-dd"));
		rollingECE.setDaysNotice(masterIssueUndertakingFile.getIssuedUndertaking().getAdvise_renewal_days_nb().getValue());

		if(StringUtils.isNotBlank(masterIssueUndertakingFile.getIssuedUndertaking().getRenew_amt_code().getStringValue())) {
			rollingECE.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", masterIssueUndertakingFile.getIssuedUndertaking().getRenew_amt_code().getStringValue()))));
		}
		rollingECE.setCancellationNoticeDays(masterIssueUndertakingFile.getIssuedUndertaking().getRolling_cancellation_days().getValue());
		rollingECE.setCancellationNarrative(masterIssueUndertakingFile.getNarrative_cancellation().getText().getValue());

		return rollingECE;
	}

	/**
	 * Transaction-file counterpart of setMasterBgRollingExtension, with identical field mapping.
	 */
	private RollingExtension setTnxBgRollingExtension(IssuedUndertakingFile issueUndertakingFile) {
		RollingExtension rollingECE = new RollingExtension();

		if(StringUtils.isNotBlank(issueUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue())) {
			rollingECE.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", issueUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue()))));
		}

		rollingECE.setCalendarDate(ConvertTools.timestampToPatternString(issueUndertakingFile.getIssuedUndertaking().getRenewal_calendar_date().getValue(),"en","yyyy-MM-dd"));
		rollingECE.setExtensionFor(issueUndertakingFile.getIssuedUndertaking().getRolling_renew_for_nb().getValue());

		if(StringUtils.isNotBlank(issueUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue())){
			rollingECE.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", issueUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue()))));
		}

		if(StringUtils.isNotBlank(issueUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue())){
			rollingECE.setRollingExtensionOn(RollingExtension.RollingExtensionOnEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", issueUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue()))));
		}

		rollingECE.setRollingFrequency(issueUndertakingFile.getIssuedUndertaking().getRolling_renew_for_nb().getValue());

		if(StringUtils.isNotBlank(issueUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue())) {
			rollingECE.setRollingExtensionPeriod(RollingExtension.RollingExtensionPeriodEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", issueUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue()))));
		}

		rollingECE.setDayInMonth(issueUndertakingFile.getIssuedUndertaking().getRolling_day_in_month().getValue());
		rollingECE.setNumberOfExtensions(issueUndertakingFile.getIssuedUndertaking().getRolling_renewal_nb().getValue());
		rollingECE.setExtensionFinalExpiryDate(ConvertTools.timestampToPatternString(issueUndertakingFile.getIssuedUndertaking().getFinal_expiry_date().getValue(),"en","yyyy-MM-dd"));
		rollingECE.setDaysNotice(issueUndertakingFile.getIssuedUndertaking().getAdvise_renewal_days_nb().getValue());

		if(StringUtils.isNotBlank(issueUndertakingFile.getIssuedUndertaking().getRenew_amt_code().getStringValue())) {
			rollingECE.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", issueUndertakingFile.getIssuedUndertaking().getRenew_amt_code().getStringValue()))));
		}

		rollingECE.setCancellationNoticeDays(issueUndertakingFile.getIssuedUndertaking().getRolling_cancellation_days().getValue());
		rollingECE.setCancellationNarrative(issueUndertakingFile.getNarrative_cancellation().getText().getValue());
		
		return rollingECE;
	}


    /**
     * Transaction-file counterpart of setMasterCuRollingExtension, with identical field mapping
     * and the same double decoding of the rolling renew-on code and period.
     */
    private RollingExtension setTnxCuRollingExtension(IssuedUndertakingFile issuedUndertakingFile){
        RollingExtension rollingExtension =  new RollingExtension();
        if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue())){
            rollingExtension.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N076",issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue()))));
        }
        rollingExtension.setCalendarDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getIssuedUndertaking().getCu_renewal_calendar_date().getValue(),"en","yyyy-MM-dd"));
        rollingExtension.setExtensionFor(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_nb().getValue());
        if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue())){
            rollingExtension.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N077",issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue()))));
        }
        if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue())){
            rollingExtension.setRollingExtensionOn(RollingExtension.RollingExtensionOnEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N076",issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue()))));
        }
        rollingExtension.setRollingFrequency(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_nb().getValue());
        if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue())){
            rollingExtension.setRollingExtensionPeriod(RollingExtension.RollingExtensionPeriodEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N077",issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue()))));
        }
        rollingExtension.setDayInMonth(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_day_in_month().getValue());
        rollingExtension.setNumberOfExtensions(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renewal_nb().getValue());
        rollingExtension.setExtensionFinalExpiryDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getIssuedUndertaking().getCu_final_expiry_date().getValue(),"en","yyyy-MM-dd"));
        rollingExtension.setDaysNotice(issuedUndertakingFile.getIssuedUndertaking().getCu_advise_renewal_days_nb().getValue());
        if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue())){
            rollingExtension.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N075",issuedUndertakingFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue()))));
        }
        rollingExtension.setCancellationNoticeDays(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_cancellation_days().getValue());
        rollingExtension.setCancellationNarrative(issuedUndertakingFile.getNarrative_cancellation_cu().getText().getValue());
        return rollingExtension;
    }

    /**
     * Builds the counter-undertaking's payment section. Credit available by comes from
     * cu_cr_avl_by_code through N053, and bank type comes from issuing_bank_type_code through
     * N008. The bank type field has no cu_ form, so both payment builders read the same value; a
     * blank code leaves its field unset.
     */
    private Payment setCuPayment(ProductFile pf){
        Payment payment = new Payment();
        if(pf instanceof MasterIssuedUndertakingFile){
            MasterIssuedUndertakingFile master = (MasterIssuedUndertakingFile)pf;
            if(StringUtils.isNotBlank(master.getIssuedUndertaking().getCu_cr_avl_by_code().getStringValue())){
                payment.setCreditAvailableBy(Payment.CreditAvailableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N053",master.getIssuedUndertaking().getCu_cr_avl_by_code().getStringValue()))));
            }
            if(StringUtils.isNotBlank(master.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue())){
                payment.setBankType(Payment.BankTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N008",master.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue()))));
            }
        }
        if(pf instanceof TransactionProductFile){
            IssuedUndertakingFile transaction = (IssuedUndertakingFile)pf;
            if(StringUtils.isNotBlank(transaction.getIssuedUndertaking().getCu_cr_avl_by_code().getStringValue())){
                payment.setCreditAvailableBy(Payment.CreditAvailableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N053",transaction.getIssuedUndertaking().getCu_cr_avl_by_code().getStringValue()))));
            }
            if(StringUtils.isNotBlank(transaction.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue())){
                payment.setBankType(Payment.BankTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N008",transaction.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue()))));
            }
        }
        return payment;
    }

    /**
     * Local-undertaking payment. It differs from the cu variant in reading cr_avl_by_code and
     * upper-casing that code before decoding; the bank type is mapped identically.
     */
    private Payment setBgPayment(ProductFile pf){
        Payment payment = new Payment();
        if(pf instanceof MasterIssuedUndertakingFile){
            MasterIssuedUndertakingFile master = (MasterIssuedUndertakingFile)pf;
            if(StringUtils.isNotBlank(master.getIssuedUndertaking().getCr_avl_by_code().getStringValue())){
            	payment.setCreditAvailableBy(Payment.CreditAvailableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N053",master.getIssuedUndertaking().getCr_avl_by_code().getStringValue().toUpperCase()))));
            }
            if(StringUtils.isNotBlank(master.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue())){
            	payment.setBankType(Payment.BankTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N008",master.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue()))));
            }
        }
        if(pf instanceof TransactionProductFile){
            IssuedUndertakingFile transaction = (IssuedUndertakingFile)pf;
            if(StringUtils.isNotBlank(transaction.getIssuedUndertaking().getCr_avl_by_code().getStringValue())){
                payment.setCreditAvailableBy(Payment.CreditAvailableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N053",transaction.getIssuedUndertaking().getCr_avl_by_code().getStringValue().toUpperCase()))));
            }
            if(StringUtils.isNotBlank(transaction.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue())){
                payment.setBankType(Payment.BankTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N008",transaction.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue()))));
            }
        }
        return payment;
    }


    /**
     * Builds the counter-undertaking's increase and decrease section from the cu variation list.
     * Every pass overwrites the type, advise flag, notice days and isRequired, so the values of
     * the last variation remain. Each pass also rebuilds the regular and irregular parts from the
     * whole list, so those parts do not depend on the loop position. An empty list leaves every
     * field unset.
     */
    private IncreaseDecrease setCounterIncreaseDecrease(ProductFile pf){
        IncreaseDecrease counter_increase_decrease = new IncreaseDecrease();

        if(pf instanceof MasterIssuedUndertakingFile) {
            MasterIssuedUndertakingFile master = (MasterIssuedUndertakingFile) pf;
            Iterator<MasterVariation> ite = master.getCuVariationList().iterator();
            while (ite.hasNext()) {
                MasterVariation masterVariation = ite.next();
                if(StringUtils.isNotBlank(masterVariation.getType().getStringValue())){
                    // The variation type is decoded through N443; a blank type keeps whatever an
                    // earlier variation set.
                    counter_increase_decrease.setIncreaseDecreaseType(IncreaseDecrease.IncreaseDecreaseTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N443",masterVariation.getType().getStringValue()))));
                }
                // Advise is true only when the flag is exactly "Y".
                counter_increase_decrease.setAdvise("Y".equals(masterVariation.getAdvise_flag().getStringValue())?true:false);
                counter_increase_decrease.setDaysNotice(masterVariation.getAdvise_reduction_days().getValue());
                // isRequired is true whenever an operation value exists at all, including an empty
                // string, and false only when the value is null.
                counter_increase_decrease.setIsRequired(masterVariation.getOperation().getStringValue()!= null);
                // Java picks the MasterIssuedUndertakingFile overload of setCuRegular from the
                // static type here.
                counter_increase_decrease.setRegular(setCuRegular(master));
                counter_increase_decrease.setIrregular(setMasterCuIrregular(master));
            }
        }

        if(pf instanceof TransactionProductFile){
            IssuedUndertakingFile transaction = (IssuedUndertakingFile) pf;
            Iterator<Variation> ite = transaction.getCuVariationList().iterator();
            while (ite.hasNext()) {
                Variation variation = ite.next();
                if(StringUtils.isNotBlank(variation.getType().getStringValue())){
                    counter_increase_decrease.setIncreaseDecreaseType(IncreaseDecrease.IncreaseDecreaseTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N443",variation.getType().getStringValue()))));
                }
                counter_increase_decrease.setAdvise("Y".equals(variation.getAdvise_flag().getStringValue())?true:false);
                counter_increase_decrease.setDaysNotice(variation.getAdvise_reduction_days().getValue());
                counter_increase_decrease.setIsRequired(variation.getOperation().getStringValue()!=null);
                counter_increase_decrease.setRegular(setCuRegular(transaction));
                counter_increase_decrease.setIrregular(setTnxCuIrregular(transaction));
            }
        }
        return counter_increase_decrease;
    }

    /**
     * Collects every cu variation whose type is "02" into the irregular list, keeping list order.
     * Each entry carries the amount with its currency, the first date as yyyy-MM-dd, an operation
     * decoded through N444 when not blank, and the percentage. When no variation matches, the list
     * is empty.
     */
    private IrregularList setMasterCuIrregular(MasterIssuedUndertakingFile pf){
        IrregularList irregular = new IrregularList();
        List<Irregular> irregularList = new ArrayList<>();
        Iterator<MasterVariation> ite = pf.getCuVariationList().iterator();
        while(ite.hasNext()){
            MasterVariation variation = ite.next();
            if("02".equals(variation.getType().getStringValue())){
                Irregular individual_irregular = new Irregular();
                individual_irregular.setAmount(setAmount(variation.getAmount().getStringValue(),variation.getCur_code().getStringValue()));
                individual_irregular.setFirstDate(ConvertTools.timestampToPatternString(variation.getFirst_date().getValue(),"en","yyyy-MM-dd"));
                if(StringUtils.isNotBlank(variation.getOperation().getStringValue())){
                    individual_irregular.setOperation(Irregular.OperationEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N444",variation.getOperation().getStringValue()))));
                }
                // intValue drops any fractional part, so a stored percentage of 12.5 is reported
                // as 12.
                individual_irregular.setPercentage(variation.getPercentage().getValue().intValue());
                irregularList.add(individual_irregular);
            }
        }
        irregular.addAll(irregularList);
        return irregular;
    }

    /**
     * Same as setMasterCuIrregular but over the master file's main variation list, for the local
     * undertaking.
     */
    private IrregularList setMasterBgIrregular(MasterIssuedUndertakingFile pf){
        IrregularList irregular = new IrregularList();
        List<Irregular> irregularList = new ArrayList<>();
        Iterator<MasterVariation> ite = pf.getVariationList().iterator();
        while(ite.hasNext()){
            MasterVariation variation = ite.next();
            if("02".equals(variation.getType().getStringValue())){
                Irregular individual_irregular = new Irregular();
                individual_irregular.setAmount(setAmount(variation.getAmount().getStringValue(),variation.getCur_code().getStringValue()));
                individual_irregular.setFirstDate(ConvertTools.timestampToPatternString(variation.getFirst_date().getValue(),"en","yyyy-MM-dd"));
                if(StringUtils.isNotBlank(variation.getOperation().getStringValue())){
                    individual_irregular.setOperation(Irregular.OperationEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N444",variation.getOperation().getStringValue()))));
                }
                individual_irregular.setPercentage(variation.getPercentage().getValue().intValue());
                irregularList.add(individual_irregular);
            }
        }
        irregular.addAll(irregularList);
        return irregular;
    }

    /**
     * Transaction-file counterpart of setMasterCuIrregular over the cu variation list.
     */
    private IrregularList setTnxCuIrregular(IssuedUndertakingFile pf){
        IrregularList irregular = new IrregularList();
        List<Irregular> irregularList = new ArrayList<>();
        Iterator<Variation> ite = pf.getCuVariationList().iterator();
        while(ite.hasNext()){
            Variation variation = ite.next();
            if("02".equals(variation.getType().getStringValue())){
                Irregular individual_irregular = new Irregular();
                individual_irregular.setAmount(setAmount(variation.getAmount().getStringValue(),variation.getCur_code().getStringValue()));
                individual_irregular.setFirstDate(ConvertTools.timestampToPatternString(variation.getFirst_date().getValue(),"en","yyyy-MM-dd"));
                if(StringUtils.isNotBlank(variation.getOperation().getStringValue())){
                    individual_irregular.setOperation(Irregular.OperationEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N444",variation.getOperation().getStringValue()))));
                }
                individual_irregular.setPercentage(variation.getPercentage().getValue().intValue());
                irregularList.add(individual_irregular);
            }
        }
        irregular.addAll(irregularList);
        return irregular;
    }

    /**
     * Transaction-file counterpart of setMasterBgIrregular over the main variation list.
     */
    private IrregularList setTnxBgIrregular(IssuedUndertakingFile pf){
        IrregularList irregular = new IrregularList();
        List<Irregular> irregularList = new ArrayList<>();
        Iterator<Variation> ite = pf.getVariationList().iterator();
        while(ite.hasNext()){
            Variation variation = ite.next();
            if("02".equals(variation.getType().getStringValue())){
                Irregular individual_irregular = new Irregular();
                individual_irregular.setAmount(setAmount(variation.getAmount().getStringValue(),variation.getCur_code().getStringValue()));
                individual_irregular.setFirstDate(ConvertTools.timestampToPatternString(variation.getFirst_date().getValue(),"en","yyyy-MM-dd"));
                if(StringUtils.isNotBlank(variation.getOperation().getStringValue())){
                    individual_irregular.setOperation(Irregular.OperationEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N444",variation.getOperation().getStringValue()))));
                }
                individual_irregular.setPercentage(variation.getPercentage().getValue().intValue());
                irregularList.add(individual_irregular);
            }
        }
        irregular.addAll(irregularList);
        return irregular;
    }

    /**
     * Fills one Regular from the cu variations of type "01". If several match, each overwrites the
     * previous, so the last one wins; if none match, an empty Regular is returned. The frequency
     * enum is derived from the variation's period code, and the numeric period is taken from its
     * frequency field.
     */
    private Regular setCuRegular(MasterIssuedUndertakingFile pf){
        Regular regular = new Regular();
        Iterator<MasterVariation> ite = pf.getCuVariationList().iterator();
        while(ite.hasNext()){
            MasterVariation variation = ite.next();
            if("01".equals(variation.getType().getStringValue())){
                regular.setAmount(setAmount(variation.getAmount().getStringValue(),variation.getCur_code().getStringValue()));
                regular.setDayInMonth(variation.getDay_in_month().getValue());
                regular.setFirstDate(ConvertTools.timestampToPatternString(variation.getFirst_date().getValue(),"en","yyyy-MM-dd"));
                // mapFrequencyEnum turns "M" into MONTH, for example, and any unrecognised code
                // into DAY; a null period throws NullPointerException from its switch.
                regular.setFrequency(mapFrequencyEnum(variation.getPeriod().getStringValue()));
                if(StringUtils.isNotBlank(variation.getOperation().getStringValue())){
                    regular.setOperation(Regular.OperationEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N444",variation.getOperation().getStringValue()))));
                }
                regular.setPercentage(variation.getPercentage().getValue().intValue());
                // The frequency field is read directly rather than through a getter.
                regular.setPeriod(variation.frequency.getValue());
                // The number of increases or decreases is taken from the variation's
                // maximum_nb_days value.
                regular.setNumberOfIncreaseDecrease(variation.getMaximum_nb_days().getValue());
            }
        }
        return regular;
    }

    /**
     * Same as setCuRegular for the master file, but over the main variation list for the local
     * undertaking.
     */
    private Regular setBgRegular(MasterIssuedUndertakingFile pf){
        Regular regular = new Regular();
        Iterator<MasterVariation> ite = pf.getVariationList().iterator();
        while(ite.hasNext()){
            MasterVariation variation = ite.next();
            if("01".equals(variation.getType().getStringValue())){
                regular.setAmount(setAmount(variation.getAmount().getStringValue(),variation.getCur_code().getStringValue()));
                regular.setDayInMonth(variation.getDay_in_month().getValue());
                regular.setFirstDate(ConvertTools.timestampToPatternString(variation.getFirst_date().getValue(),"en","yyyy-MM-dd"));
                regular.setFrequency(mapFrequencyEnum(variation.getPeriod().getStringValue()));
                if(StringUtils.isNotBlank(variation.getOperation().getStringValue())){
                    regular.setOperation(Regular.OperationEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N444",variation.getOperation().getStringValue()))));
                }
                regular.setPercentage(variation.getPercentage().getValue().intValue());
                regular.setPeriod(variation.frequency.getValue());
                regular.setNumberOfIncreaseDecrease(variation.getMaximum_nb_days().getValue());
            }
        }
        return regular;
    }

    /**
     * Overload for transaction files, chosen by the argument's static type; the mapping matches
     * the master overload field for field.
     */
    private Regular setCuRegular(IssuedUndertakingFile pf){
        Regular regular = new Regular();
        Iterator<Variation> ite = pf.getCuVariationList().iterator();
        while(ite.hasNext()){
            Variation variation = ite.next();
            if("01".equals(variation.getType().getStringValue())){
                regular.setAmount(setAmount(variation.getAmount().getStringValue(),variation.getCur_code().getStringValue()));
                regular.setDayInMonth(variation.getDay_in_month().getValue());
                regular.setFirstDate(ConvertTools.timestampToPatternString(variation.getFirst_date().getValue(),"en","yyyy-MM-dd"));
                regular.setFrequency(mapFrequencyEnum(variation.getPeriod().getStringValue()));
                if(StringUtils.isNotBlank(variation.getOperation().getStringValue())){
                    regular.setOperation(Regular.OperationEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N444",variation.getOperation().getStringValue()))));
                }
                regular.setPercentage(variation.getPercentage().getValue().intValue());
                regular.setPeriod(variation.frequency.getValue());
                regular.setNumberOfIncreaseDecrease(variation.getMaximum_nb_days().getValue());
            }
        }
        return regular;
    }

    /**
     * Transaction-file overload for the local undertaking's regular variation, reading the main
     * variation list.
     */
    private Regular setBgRegular(IssuedUndertakingFile issuedUndertakingFile){
        Regular regular = new Regular();
        Iterator<Variation> ite = issuedUndertakingFile.getVariationList().iterator();
        while(ite.hasNext()){
            Variation variation = ite.next();
            if("01".equals(variation.getType().getStringValue())){
                regular.setAmount(setAmount(variation.getAmount().getStringValue(),variation.getCur_code().getStringValue()));
                regular.setDayInMonth(variation.getDay_in_month().getValue());
                regular.setFirstDate(ConvertTools.timestampToPatternString(variation.getFirst_date().getValue(),"en","yyyy-MM-dd"));
                regular.setFrequency(mapFrequencyEnum(variation.getPeriod().getStringValue()));
                if(StringUtils.isNotBlank(variation.getOperation().getStringValue())){
                    regular.setOperation(Regular.OperationEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N444",variation.getOperation().getStringValue()))));
                }
                regular.setPercentage(variation.getPercentage().getValue().intValue());
                regular.setPeriod(variation.frequency.getValue());
                regular.setNumberOfIncreaseDecrease(variation.getMaximum_nb_days().getValue());
            }
        }
        return regular;
    }


    /**
     * Builds the counter-undertaking's general details: form of undertaking, transferability,
     * transfer conditions, confirmation and the embedded general details. A blank sub product code
     * leaves the form unset.
     */
    private CounterGeneralDetails setCounterGeneralDetails(ProductFile productfile) {
        CounterGeneralDetails counterGeneralDtls = new CounterGeneralDetails();
        if (productfile instanceof MasterIssuedUndertakingFile) {
            MasterIssuedUndertakingFile issuedUndertakingFile = (MasterIssuedUndertakingFile) productfile;
            // Here the value returned by the N047 decode is upper-cased, whereas other builders
            // upper-case the stored code before decoding.
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getSub_product_code().getStringValue()))
                counterGeneralDtls.setFormOfUndertaking(CounterGeneralDetails.FormOfUndertakingEnum.fromValue(OpenAPIUtil
                        .addHyphen(Localization.getDecode("en", "N047", issuedUndertakingFile.getIssuedUndertaking().getSub_product_code().getStringValue()).toUpperCase())));
            // Transferable only when cu_transfer_indicator is exactly "Y".
            counterGeneralDtls.setIsTransferable("Y".equals(issuedUndertakingFile.getIssuedUndertaking().getCu_transfer_indicator().getStringValue()));
            counterGeneralDtls.setTransferConditions(issuedUndertakingFile.getNarrative_transfer_conditions_cu().getText().getValue());
            counterGeneralDtls.setConfirmation(setConfirmationDetails(issuedUndertakingFile));
            counterGeneralDtls.setGeneralDetails(setGeneralDetails(issuedUndertakingFile));
        }
        if (productfile instanceof TransactionProductFile) {
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productfile;
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getSub_product_code().getStringValue()))
                counterGeneralDtls.setFormOfUndertaking(CounterGeneralDetails.FormOfUndertakingEnum.fromValue(OpenAPIUtil
                        .addHyphen(Localization.getDecode("en", "N047", issuedUndertakingFile.getIssuedUndertaking().getSub_product_code().getStringValue()).toUpperCase())));
            counterGeneralDtls.setIsTransferable("Y".equals(issuedUndertakingFile.getIssuedUndertaking().getCu_transfer_indicator().getStringValue()));
            counterGeneralDtls.setTransferConditions(issuedUndertakingFile.getNarrative_transfer_conditions_cu().getText().getValue());
            counterGeneralDtls.setConfirmation(setConfirmationDetails(issuedUndertakingFile));
            counterGeneralDtls.setGeneralDetails(setGeneralDetails(issuedUndertakingFile));
        }
        return counterGeneralDtls;
    }

    /**
     * Builds the counter-undertaking's amount and charges from cu_amt and cu_cur_code, the cu
     * charges, the additional amount narrative, the tolerance and the cu consortium.
     */
    private AmountAndCharges constructCounterAmountAndCharges(ProductFile productFile) {
        AmountAndCharges amountAndCharges = new AmountAndCharges();
        if (productFile instanceof MasterIssuedUndertakingFile) {
            MasterIssuedUndertakingFile issuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
            amountAndCharges.setAmount(setAmount(issuedUndertakingFile.getIssuedUndertaking().getCu_amt().getStringValue(),
                    issuedUndertakingFile.getIssuedUndertaking().getCu_cur_code().getStringValue()));
            amountAndCharges.setCharge(setCuCharge(issuedUndertakingFile));
            amountAndCharges.setAdditionalAmountInformation(issuedUndertakingFile.getNarrative_additional_amount_cu().getText().getValue());
            amountAndCharges.setTolerance(setTolerance(issuedUndertakingFile));
            amountAndCharges.setConsortium(setCuConsortium(issuedUndertakingFile));
        }
        if (productFile instanceof TransactionProductFile) {
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
            amountAndCharges.setAmount(setAmount(issuedUndertakingFile.getIssuedUndertaking().getCu_amt().getStringValue(),
                    issuedUndertakingFile.getIssuedUndertaking().getCu_cur_code().getStringValue()));
            amountAndCharges.setCharge(setCuCharge(issuedUndertakingFile));
            amountAndCharges.setAdditionalAmountInformation(issuedUndertakingFile.getNarrative_additional_amount_cu().getText().getValue());
            amountAndCharges.setTolerance(setTolerance(issuedUndertakingFile));
            amountAndCharges.setConsortium(setCuConsortium(issuedUndertakingFile));
        }
        return amountAndCharges;
    }

    /**
     * Pairs an amount string with a currency code as stored, with no parsing or formatting, so
     * "1500.00" stays exactly that.
     */
    private Amount setAmount(String amtValue, String curCode) {
        Amount amount = new Amount();
        amount.setAmount(amtValue);
        amount.setCurrency(curCode);
        return amount;
    }

    /**
     * Builds the cu charge bearers. Issuance charges come from the opening charge code and
     * overseas charges from the correspondent charge code, both decoded through N017. A blank code
     * leaves its field unset.
     */
    private Charge setCuCharge(ProductFile productFile) {
        Charge charge = new Charge();
        if (productFile instanceof MasterIssuedUndertakingFile) {
            MasterIssuedUndertakingFile issuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_open_chrg_brn_by_code().getStringValue()))
                charge.setIssuanceChargesPayableBy(Charge.IssuanceChargesPayableByEnum
                        .fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N017", issuedUndertakingFile.getIssuedUndertaking().getCu_open_chrg_brn_by_code().getStringValue()))));
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_corr_chrg_brn_by_code().getStringValue()))
                charge.setOverseasChargesPayableBy(Charge.OverseasChargesPayableByEnum
                        .fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N017", issuedUndertakingFile.getIssuedUndertaking().getCu_corr_chrg_brn_by_code().getStringValue()))));
        }
        if (productFile instanceof TransactionProductFile) {
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_open_chrg_brn_by_code().getStringValue()))
                charge.setIssuanceChargesPayableBy(Charge.IssuanceChargesPayableByEnum
                        .fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N017", issuedUndertakingFile.getIssuedUndertaking().getCu_open_chrg_brn_by_code().getStringValue()))));
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_corr_chrg_brn_by_code().getStringValue()))
                charge.setOverseasChargesPayableBy(Charge.OverseasChargesPayableByEnum
                        .fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N017", issuedUndertakingFile.getIssuedUndertaking().getCu_corr_chrg_brn_by_code().getStringValue()))));
        }
        return charge;
    }

    /**
     * bg_ counterpart of setCuCharge over the unprefixed charge bearer codes.
     */
    private Charge setBgCharge(ProductFile productFile) {
        Charge charge = new Charge();
        if (productFile instanceof MasterIssuedUndertakingFile) {
            MasterIssuedUndertakingFile issuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getOpen_chrg_brn_by_code().getStringValue()))
                charge.setIssuanceChargesPayableBy(Charge.IssuanceChargesPayableByEnum
                        .fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N017", issuedUndertakingFile.getIssuedUndertaking().getOpen_chrg_brn_by_code().getStringValue()))));
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCorr_chrg_brn_by_code().getStringValue()))
                charge.setOverseasChargesPayableBy(Charge.OverseasChargesPayableByEnum
                        .fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N017", issuedUndertakingFile.getIssuedUndertaking().getCorr_chrg_brn_by_code().getStringValue()))));
        }
        if (productFile instanceof TransactionProductFile) {
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getOpen_chrg_brn_by_code().getStringValue()))
                charge.setIssuanceChargesPayableBy(Charge.IssuanceChargesPayableByEnum
                        .fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N017", issuedUndertakingFile.getIssuedUndertaking().getOpen_chrg_brn_by_code().getStringValue()))));
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCorr_chrg_brn_by_code().getStringValue()))
                charge.setOverseasChargesPayableBy(Charge.OverseasChargesPayableByEnum
                        .fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N017", issuedUndertakingFile.getIssuedUndertaking().getCorr_chrg_brn_by_code().getStringValue()))));
        }
        return charge;
    }

    /**
     * Builds the cu consortium section. The details text is copied as stored, blank included.
     * isRequired is set only when the flag is present, so a blank flag leaves it unset rather than
     * false.
     */
    private Consortium setCuConsortium(ProductFile productFile) {
        Consortium consortium = new Consortium();
        if (productFile instanceof MasterIssuedUndertakingFile) {
            MasterIssuedUndertakingFile issuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
            consortium.setConsortiumText(issuedUndertakingFile.getIssuedUndertaking().getCu_consortium_details().getStringValue());
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_consortium().getStringValue()))
                consortium.setIsRequired(("Y").equals(issuedUndertakingFile.getIssuedUndertaking().getCu_consortium().getStringValue()));
            consortium.setNetExposure(setCuNetExposure(issuedUndertakingFile));
        }
        if (productFile instanceof TransactionProductFile) {
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
            consortium.setConsortiumText(issuedUndertakingFile.getIssuedUndertaking().getCu_consortium_details().getStringValue());
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_consortium().getStringValue()))
                consortium.setIsRequired("Y".equals(issuedUndertakingFile.getIssuedUndertaking().getCu_consortium().getStringValue()));
            consortium.setNetExposure(setCuNetExposure(issuedUndertakingFile));
        }
        return consortium;
    }

    /**
     * Local-undertaking consortium. Unlike the cu form, a blank details value is turned into null;
     * the flag and net exposure are handled the same way.
     */
    private Consortium setBgConsortium(ProductFile productFile) {
        Consortium consortium = new Consortium();
        if (productFile instanceof MasterIssuedUndertakingFile) {
            MasterIssuedUndertakingFile issuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
            consortium.setConsortiumText(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getConsortium_details().getStringValue()) ? issuedUndertakingFile.getIssuedUndertaking().getConsortium_details().getStringValue()
                    : null);
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getConsortium().getStringValue()))
                consortium.setIsRequired("Y".equals(issuedUndertakingFile.getIssuedUndertaking().getConsortium().getStringValue()));
            consortium.setNetExposure(setBgNetExposure(issuedUndertakingFile));
        }
        if (productFile instanceof TransactionProductFile) {
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
            consortium.setConsortiumText(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getConsortium_details().getStringValue()) ? issuedUndertakingFile.getIssuedUndertaking().getConsortium_details().getStringValue()
                    : null);
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getConsortium().getStringValue()))
                consortium.setIsRequired("Y".equals(issuedUndertakingFile.getIssuedUndertaking().getConsortium().getStringValue()));
            consortium.setNetExposure(setBgNetExposure(issuedUndertakingFile));
        }
        return consortium;
    }

    /**
     * Net exposure amount and currency are copied as stored, with no blank checks, so blanks pass
     * through unchanged.
     */
    private Amount setCuNetExposure(ProductFile productFile) {
        Amount netExposure = new Amount();
        if (productFile instanceof MasterIssuedUndertakingFile) {
            MasterIssuedUndertakingFile issuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
            netExposure.setCurrency(issuedUndertakingFile.getIssuedUndertaking().getCu_net_exposure_cur_code().getStringValue());
            netExposure.setAmount(issuedUndertakingFile.getIssuedUndertaking().getCu_net_exposure_amt().getStringValue());
        }
        if (productFile instanceof TransactionProductFile) {
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
            netExposure.setCurrency(issuedUndertakingFile.getIssuedUndertaking().getCu_net_exposure_cur_code().getStringValue());
            netExposure.setAmount(issuedUndertakingFile.getIssuedUndertaking().getCu_net_exposure_amt().getStringValue());
        }
        return netExposure;
    }

    /**
     * bg_ counterpart of setCuNetExposure over the unprefixed net exposure fields.
     */
    private Amount setBgNetExposure(ProductFile productFile) {
        Amount netExposure = new Amount();
        if (productFile instanceof MasterIssuedUndertakingFile) {
            MasterIssuedUndertakingFile issuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
            netExposure.setCurrency(issuedUndertakingFile.getIssuedUndertaking().getNet_exposure_cur_code().getStringValue());
            netExposure.setAmount(issuedUndertakingFile.getIssuedUndertaking().getNet_exposure_amt().getStringValue());
        }
        if (productFile instanceof TransactionProductFile) {
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
            netExposure.setCurrency(issuedUndertakingFile.getIssuedUndertaking().getNet_exposure_cur_code().getStringValue());
            netExposure.setAmount(issuedUndertakingFile.getIssuedUndertaking().getNet_exposure_amt().getStringValue());
        }
        return netExposure;
    }

    /**
     * Maps the cu tolerance percentages: the negative one becomes the minimum and the positive one
     * the maximum. Each is parsed as a double and truncated to an int, so "7.9" becomes 7. A blank
     * value leaves its field unset, and a non-numeric value throws NumberFormatException out of
     * the whole view.
     */
    private Tolerance setTolerance(ProductFile productFile) {
        Tolerance tolerance = new Tolerance();
        if (productFile instanceof MasterIssuedUndertakingFile) {
            MasterIssuedUndertakingFile issuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_tolerance_negative_pct().getStringValue()))
                tolerance.setMinPercentAmountTolerance((int) Double
                        .parseDouble(issuedUndertakingFile.getIssuedUndertaking().getCu_tolerance_negative_pct().getStringValue()));
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_tolerance_positive_pct().getStringValue()))
                tolerance.setMaxPercentAmountTolerance((int) Double
                        .parseDouble(issuedUndertakingFile.getIssuedUndertaking().getCu_tolerance_positive_pct().getStringValue()));
        }
        if (productFile instanceof TransactionProductFile) {
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_tolerance_negative_pct().getStringValue()))
                tolerance.setMinPercentAmountTolerance((int) Double
                        .parseDouble(issuedUndertakingFile.getIssuedUndertaking().getCu_tolerance_negative_pct().getStringValue()));
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_tolerance_positive_pct().getStringValue()))
                tolerance.setMaxPercentAmountTolerance((int) Double
                        .parseDouble(issuedUndertakingFile.getIssuedUndertaking().getCu_tolerance_positive_pct().getStringValue()));
        }
        return tolerance;
    }

    /**
     * Builds the counter beneficiary from the cu_beneficiary party and the cu_contact party. The
     * country is read from the main beneficiary_country field, since the mapping uses no cu_
     * country.
     */
    private Beneficiary setCounterBeneDetails(ProductFile productFile) {
        Beneficiary beneficiaryDetails = new Beneficiary();
        if (productFile instanceof MasterIssuedUndertakingFile) {
            MasterIssuedUndertakingFile issuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
            beneficiaryDetails.setShortName(issuedUndertakingFile.getCu_beneficiary().getAbbv_name().getStringValue());
            beneficiaryDetails.setName(issuedUndertakingFile.getCu_beneficiary().getName().getStringValue());
            beneficiaryDetails.setBeiCode(issuedUndertakingFile.getCu_beneficiary().getBei_code().getStringValue());
            beneficiaryDetails
                    .setAddress(setAddress(issuedUndertakingFile.getCu_beneficiary().getAddress_line_1().getStringValue(), issuedUndertakingFile.getCu_beneficiary().getAddress_line_2().getStringValue(),
                            issuedUndertakingFile.getCu_beneficiary().getDom().getStringValue(), issuedUndertakingFile.getCu_beneficiary().getAddress_line_4().getStringValue()));
            beneficiaryDetails.setCountry(issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_country().getStringValue());
            beneficiaryDetails.setContactName(issuedUndertakingFile.getCu_contact().getName().getStringValue());
            beneficiaryDetails.setContactAddress(
                    setContactAddress(issuedUndertakingFile.getCu_contact().getAddress_line_1().getStringValue(), issuedUndertakingFile.getCu_contact().getAddress_line_2().getStringValue(),
                            issuedUndertakingFile.getCu_contact().getDom().getStringValue(), issuedUndertakingFile.getCu_contact().getAddress_line_4().getStringValue()));
        }
        if (productFile instanceof TransactionProductFile) {
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
            beneficiaryDetails.setShortName(issuedUndertakingFile.getCu_beneficiary().getAbbv_name().getStringValue());
            beneficiaryDetails.setName(issuedUndertakingFile.getCu_beneficiary().getName().getStringValue());
            beneficiaryDetails.setBeiCode(issuedUndertakingFile.getCu_beneficiary().getBei_code().getStringValue());
            beneficiaryDetails
                    .setAddress(setAddress(issuedUndertakingFile.getCu_beneficiary().getAddress_line_1().getStringValue(), issuedUndertakingFile.getCu_beneficiary().getAddress_line_2().getStringValue(),
                            issuedUndertakingFile.getCu_beneficiary().getDom().getStringValue(), issuedUndertakingFile.getCu_beneficiary().getAddress_line_4().getStringValue()));
            beneficiaryDetails.setCountry(issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_country().getStringValue());
            beneficiaryDetails.setContactName(issuedUndertakingFile.getCu_contact().getName().getStringValue());
            beneficiaryDetails.setContactAddress(
                    setContactAddress(issuedUndertakingFile.getCu_contact().getAddress_line_1().getStringValue(), issuedUndertakingFile.getCu_contact().getAddress_line_2().getStringValue(),
                            issuedUndertakingFile.getCu_contact().getDom().getStringValue(), issuedUndertakingFile.getCu_contact().getAddress_line_4().getStringValue()));
        }
        return beneficiaryDetails;
    }

    /**
     * Same shape as setAddress: four lines copied as given, with the dom value supplied as the
     * third.
     */
    private Address setContactAddress(String addressLine1, String addressLine2, String addressLine3, String addressLine4) {
        Address address = new Address();
        address.setLine1(addressLine1);
        address.setLine2(addressLine2);
        address.setLine3(addressLine3);
        address.setLine4(addressLine4);
        return address;
    }

    
	/**
	 * Builds the general details embedded in the counter-undertaking. Dates are rendered as
	 * yyyy-MM-dd. The effective date is the decoded N024 text rather than a date. Expiry type is
	 * decoded through N025, and the type of undertaking is decoded from the raw bg_type_code
	 * through C082. Each coded field is skipped when blank.
	 */
	private GeneralDetails setGeneralDetails(ProductFile productFile) {
		GeneralDetails generalDetails = new GeneralDetails();
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = ((MasterIssuedUndertakingFile) productFile);
			generalDetails.setApproximateExpiryDate(ConvertTools.timestampToPatternString
					(masterIssuedUndertakingFile.getIssuedUndertaking().getApprox_expiry_date().getValue(),"en","yyyy-MM-dd"));
			generalDetails.setExpiryDate(ConvertTools.timestampToPatternString
					(masterIssuedUndertakingFile.getIssuedUndertaking().getExp_date().getValue(),"en","yyyy-MM-dd"));
			generalDetails.setExpiryEvent(masterIssuedUndertakingFile.getIssuedUndertaking().getExp_event().getStringValue());
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_effective_date_type_code().getStringValue()))
			generalDetails.setEffectiveDate(Localization.getDecode("en","N024", masterIssuedUndertakingFile.getIssuedUndertaking().getCu_effective_date_type_code().getStringValue()));
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getExp_date_type_code().getStringValue()))
			generalDetails.setExpiryType(GeneralDetails.ExpiryTypeEnum.fromValue
					(OpenAPIUtil.addHyphen(Localization.getDecode("en","N025", masterIssuedUndertakingFile.getIssuedUndertaking().getExp_date_type_code().getStringValue()))));
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_type_code().getStringValue()))
			generalDetails.setTypeOfUndertaking(GeneralDetails.TypeOfUndertakingEnum.fromValue
					(OpenAPIUtil.addHyphen(Localization.getDecode("en","C082", masterIssuedUndertakingFile.getIssuedUndertaking().getBg_type_code().getStringValue()))));
		}
		if (productFile instanceof TransactionProductFile) {
        	IssuedUndertakingFile issuedUndertakingFile = ((IssuedUndertakingFile) productFile);
			generalDetails.setApproximateExpiryDate(ConvertTools.timestampToPatternString
					(issuedUndertakingFile.getIssuedUndertaking().getApprox_expiry_date().getValue(),"en","yyyy-MM-dd"));
			generalDetails.setExpiryDate(ConvertTools.timestampToPatternString
					(issuedUndertakingFile.getIssuedUndertaking().getExp_date().getValue(),"en","yyyy-MM-dd"));
			generalDetails.setExpiryEvent(issuedUndertakingFile.getIssuedUndertaking().getExp_event().getStringValue());
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_effective_date_type_code().getStringValue()))
			generalDetails.setEffectiveDate(Localization.getDecode("en","N024", issuedUndertakingFile.getIssuedUndertaking().getCu_effective_date_type_code().getStringValue()));
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getExp_date_type_code().getStringValue()))
			generalDetails.setExpiryType(GeneralDetails.ExpiryTypeEnum.fromValue
					(OpenAPIUtil.addHyphen(Localization.getDecode("en","N025", issuedUndertakingFile.getIssuedUndertaking().getExp_date_type_code().getStringValue()))));
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_type_code().getStringValue()))
			generalDetails.setTypeOfUndertaking(GeneralDetails.TypeOfUndertakingEnum.fromValue
					(OpenAPIUtil.addHyphen(Localization.getDecode("en","C082", issuedUndertakingFile.getIssuedUndertaking().getBg_type_code().getStringValue()))));
		}
		return generalDetails;
	}

	/**
	 * Builds the counter confirmation. The instruction is decoded from cu_conf_instructions
	 * through N056, upper-cased and then looked up; the confirming bank is always converted, even
	 * when the instruction is blank.
	 */
	private Confirmation setConfirmationDetails(ProductFile productFile) {
		Confirmation confirmation = new Confirmation();
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = ((MasterIssuedUndertakingFile) productFile);
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_conf_instructions().getStringValue()))
			confirmation.setInstruction(Confirmation.InstructionEnum.fromValue
					(OpenAPIUtil.addHyphen
					(Localization.getDecode("en","N056", masterIssuedUndertakingFile.getIssuedUndertaking().getCu_conf_instructions().getStringValue()).toUpperCase())));
			confirmation.setConfirmingBank(setConfirmBank(masterIssuedUndertakingFile.getConfirming_bank()));
		}
		if (productFile instanceof TransactionProductFile) {
        	IssuedUndertakingFile issuedUndertakingFile = ((IssuedUndertakingFile) productFile);
        	if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_conf_instructions().getStringValue()))
			confirmation.setInstruction(Confirmation.InstructionEnum.fromValue
					(OpenAPIUtil.addHyphen
					(Localization.getDecode("en","N056", issuedUndertakingFile.getIssuedUndertaking().getCu_conf_instructions().getStringValue()).toUpperCase())));
        	confirmation.setConfirmingBank(setConfirmBank(issuedUndertakingFile.getConfirming_bank()));
		}
		return confirmation;
	}

	/**
	 * Builds the bank instructions: delivery mode, delivery recipient, principal and fee account
	 * numbers, and the free-format text.
	 */
	private BankInstructions constructBankInstructionDetails(ProductFile productFile) {
		BankInstructions bankInstructions = new BankInstructions();
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = ((MasterIssuedUndertakingFile) productFile);
			bankInstructions.setDeliveryOfUndertaking(setDeliveryOfUndertaking(masterIssuedUndertakingFile));
			bankInstructions.setDeliveryTo(setDeliveryTo(masterIssuedUndertakingFile));
			bankInstructions.setPrincipalAccount(setPrincipalAccount(masterIssuedUndertakingFile.getIssuedUndertaking().getPrincipal_act_no().getStringValue()));
			bankInstructions.setFeeAccount(setFeeAccount(masterIssuedUndertakingFile.getIssuedUndertaking().getFee_act_no().getStringValue()));
			// The free-format text is read with getStringValue, unlike the narratives, which use
			// getValue.
			bankInstructions.setOtherInformation(masterIssuedUndertakingFile.getFree_format_text().getText().getStringValue());
		}
		if (productFile instanceof TransactionProductFile) {
        	IssuedUndertakingFile issuedUndertakingFile = ((IssuedUndertakingFile) productFile);
        	bankInstructions.setDeliveryOfUndertaking(setDeliveryOfUndertaking(issuedUndertakingFile));
			bankInstructions.setDeliveryTo(setDeliveryTo(issuedUndertakingFile));
			bankInstructions.setPrincipalAccount(setPrincipalAccount(issuedUndertakingFile.getIssuedUndertaking().getPrincipal_act_no().getStringValue()));
        	bankInstructions.setFeeAccount(setFeeAccount(issuedUndertakingFile.getIssuedUndertaking().getFee_act_no().getStringValue()));
        	bankInstructions.setOtherInformation(issuedUndertakingFile.getFree_format_text().getText().getStringValue());
		}
		return bankInstructions;
	}

	/**
	 * Wraps an account number with no validation; null or blank values are kept as given.
	 */
	private Account setPrincipalAccount(String principalAccNumber) {
		Account principalAccount = new Account();
		principalAccount.setNumber(principalAccNumber);
		return principalAccount;
	}

	private Account setFeeAccount(String feeAccountNumber) {
		Account feeAccount = new Account();
		feeAccount.setNumber(feeAccountNumber);
		return feeAccount;
	}

	/**
	 * Builds the delivery recipient. The other-recipient text becomes null when blank, and the
	 * recipient enum is set only when a delivery code is present.
	 */
	private DeliveryTo setDeliveryTo(ProductFile productFile) {
		DeliveryTo deliveryTo = new DeliveryTo();
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = ((MasterIssuedUndertakingFile) productFile);
			deliveryTo.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getDelivery_to_other().getStringValue()) ?
					masterIssuedUndertakingFile.getIssuedUndertaking().getDelivery_to_other().getStringValue() : null);
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getDelivery_to().getStringValue()))
			deliveryTo.setRecipient(DeliveryTo.RecipientEnum.fromValue(setRecipientEnum(masterIssuedUndertakingFile.getIssuedUndertaking().getDelivery_to().getStringValue()).toString()));
		}
		if (productFile instanceof TransactionProductFile) {
        	IssuedUndertakingFile issuedUndertakingFile = ((IssuedUndertakingFile) productFile);
        	deliveryTo.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getDelivery_to_other().getStringValue()) ?
        			issuedUndertakingFile.getIssuedUndertaking().getDelivery_to_other().getStringValue() : null);
        	if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getDelivery_to().getStringValue()))
			deliveryTo.setRecipient(DeliveryTo.RecipientEnum.fromValue(setRecipientEnum(issuedUndertakingFile.getIssuedUndertaking().getDelivery_to().getStringValue()).toString()));
		}
		return deliveryTo;
	}

	/**
	 * Only "03" maps to BENEFICIARY; every other code, such as "01", gives OTHER. Null is safe
	 * here because the comparison is done with equals on the literal.
	 */
	private DeliveryTo.RecipientEnum setRecipientEnum(String recipientEnum) {
		if("03".equals(recipientEnum)){
			return DeliveryTo.RecipientEnum.BENEFICIARY;
		}else
			return DeliveryTo.RecipientEnum.OTHER;
	}

	/**
	 * Builds the delivery of the original undertaking. The type is decoded through N439 when
	 * present, and the narrative becomes null when blank.
	 */
	private DeliveryOfUndertaking setDeliveryOfUndertaking(ProductFile productFile) {
		DeliveryOfUndertaking deliveryOfUndertaking = new DeliveryOfUndertaking();
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = ((MasterIssuedUndertakingFile) productFile);
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking().getStringValue()))
			deliveryOfUndertaking.setDeliveryType(DeliveryOfUndertaking.DeliveryTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N439", masterIssuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking().getStringValue()))));
			deliveryOfUndertaking.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking_text().getStringValue()) ?
					masterIssuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking_text().getStringValue() : null);
		}
		if (productFile instanceof TransactionProductFile) {
        	IssuedUndertakingFile issuedUndertakingFile = ((IssuedUndertakingFile) productFile);
        	if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking().getStringValue()))
			deliveryOfUndertaking.setDeliveryType(DeliveryOfUndertaking.DeliveryTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N439", issuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking().getStringValue()))));
			deliveryOfUndertaking.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking_text().getStringValue()) ?
					issuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking_text().getStringValue() : null);
		}
		return deliveryOfUndertaking;
	}

	/**
	 * Lists the licenses linked to the undertaking, one entry per link with its reference id and
	 * allocated amount as stored. List order is preserved, and an empty link list gives an empty
	 * Licenses.
	 */
	private Licenses constructLicenseDetails(ProductFile productFile) {
		Licenses licenses = new Licenses();
		ArrayList<License> licenceList = new ArrayList<>();
		if(productFile instanceof MasterIssuedUndertakingFile){
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			List<MasterProductLicenseLink> listOfLicenses = masterIssuedUndertakingFile.getListOfLicenses();
			for(MasterProductLicenseLink linkedLicense: listOfLicenses){
				License license = new License();
				license.setAllocatedAmount(linkedLicense.getLs_allocated_amt().getStringValue());
				license.setLicenseId(linkedLicense.getLs_ref_id().getStringValue());
				licenceList.add(license);
			}
			licenses.addAll(licenceList);
		}
		if (productFile instanceof TransactionProductFile) {
        	IssuedUndertakingFile issuedUndertakingFile = ((IssuedUndertakingFile) productFile);
			List<ProductLicenseLink> listOfLicenses = issuedUndertakingFile.getListOfLicenses();
			for(ProductLicenseLink linkedLicense: listOfLicenses){
				License license = new License();
				license.setAllocatedAmount(linkedLicense.getLs_allocated_amt().getStringValue());
				license.setLicenseId(linkedLicense.getLs_ref_id().getStringValue());
				licenceList.add(license);
			}
			licenses.addAll(licenceList);
		}
		return licenses;
	}

	/**
	 * Builds the top-level general details for both views: application and issue dates as
	 * yyyy-MM-dd, the bank reference, the record id and the product status decoded through N005.
	 */
	private GeneralDetailsMaster setGeneralDetailsMaster(ProductFile productFile) {
		GeneralDetailsMaster generalDetailsMaster = new GeneralDetailsMaster();
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = ((MasterIssuedUndertakingFile) productFile);
			generalDetailsMaster.setApplicationDate(ConvertTools.timestampToPatternString
					(masterIssuedUndertakingFile.getAppl_date().getValue(),"en","yyyy-MM-dd"));
			// The bank reference is passed through SecurityUtils.encodeHTML before it is returned;
			// the event details and bank message encode it the same way.
			generalDetailsMaster.setBankReference(
					SecurityUtils.encodeHTML(masterIssuedUndertakingFile.getIssuedUndertaking().getBo_ref_id().getStringValue()));
			generalDetailsMaster.setId(masterIssuedUndertakingFile.getRef_id().getStringValue());
			generalDetailsMaster.setIssueDate(ConvertTools.timestampToPatternString
					(masterIssuedUndertakingFile.getIss_date().getValue(),"en","yyyy-MM-dd"));
			// The status is the decoded text itself, with no hyphenation or enum lookup, and is
			// left unset when the status code is blank.
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getProd_stat_code().getStringValue()))
			generalDetailsMaster.setStatus(Localization.getDecode("en","N005", masterIssuedUndertakingFile.getIssuedUndertaking().getProd_stat_code().getStringValue()));
		}
		if (productFile instanceof TransactionProductFile) {
        	IssuedUndertakingFile issuedUndertakingFile = ((IssuedUndertakingFile) productFile);
			generalDetailsMaster.setApplicationDate(ConvertTools.timestampToPatternString
					(issuedUndertakingFile.getAppl_date().getValue(),"en","yyyy-MM-dd"));
			generalDetailsMaster.setBankReference(
					SecurityUtils.encodeHTML(issuedUndertakingFile.getIssuedUndertaking().getBo_ref_id().getStringValue()));
			generalDetailsMaster.setId(issuedUndertakingFile.getRef_id().getStringValue());
			generalDetailsMaster.setIssueDate(ConvertTools.timestampToPatternString
					(issuedUndertakingFile.getIss_date().getValue(),"en","yyyy-MM-dd"));
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getProd_stat_code().getStringValue()))
			generalDetailsMaster.setStatus(Localization.getDecode("en","N005", issuedUndertakingFile.getIssuedUndertaking().getProd_stat_code().getStringValue()));
		}
		return generalDetailsMaster;
	}


    
	/**
	 * Returns one page of transaction rows. The channel parameter is added and the input
	 * validated, the list definition is run as JSON, and then limit and offset are checked against
	 * the total row count. Every failure is raised at once before any row is mapped.
	 */
	@Override
	public IssuedUndertakingEventList viewIssuedUndertakingEventTransactions(RunData data, Integer limit, Integer offset) throws GTPException{
		
		// Added before validation so that validateInputParams and the list definition both see the
		// request as coming from the openAPI channel.
		data.getParameters().add("channel","openAPI");
        List<ValidationFailure> validateFields = validationUtils.validateInputParams(data);
        ListDef list = new ListDef(new ClassPathInputSource("trade/listdef/customer/IU/IUTransactionsListingOpenAPI.xml"));
        // When a limit is given, the page size is set to one more than the limit; without one the
        // list definition's own page size applies.
        if(limit!=null)
        	list.pageSize = limit+1;
		// The offset is passed as the page parameter unchanged and may be null.
		data.getParameters().add("page", offset);
        list.setViewerType("JSON");
        Object result = list.execute(data);
        JSONObject json = (JSONObject) result;
        // numRows is the total number of matching rows, used for validating the offset and for the
        // page count in the response meta.
        int totalCount = json.getInt("numRows");
        // The default limit of 10 is applied only after the query, so it affects validation and
        // the meta but not the page size used by the query.
        if(limit==null) { limit = 10; }
        // Limit and offset are checked against the total and the configured common maximum, and
        // the results are merged with the earlier parameter failures.
        validateFields.addAll(OpenAPIUtil.validateLimitAndOffset(limit,offset,totalCount,Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));
        if(!validateFields.isEmpty()) {
        	LOG.error("Input parameters validation failure");
			throw new ValidationsFieldsException(validateFields);
        }
        IssuedUndertakingEventList eventList = new IssuedUndertakingEventList();
        JSONArray array = json.getJSONArray("items");
        List<IssuedUndertakingEventInquiry> events = new ArrayList<IssuedUndertakingEventInquiry>();
        // Each row is mapped in the order the list definition returns it; org.json getString
        // throws JSONException when a row lacks one of the named keys.
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = (JSONObject) array.get(i);
            Amount amount = new Amount()
            .amount(obj.getString("amt"))
            .currency(obj.getString("cur_code"));
            // The expiry, issue and release dates are converted from the internal format by
            // OpenAPIUtil; status and sub-status are copied as raw codes, not decoded.
            IssuedUndertakingEventInquiry event = new IssuedUndertakingEventInquiry()
            .applicant(obj.getString("applicant_name"))
            .undertakingAmount(amount)
            .bankReference(obj.getString("bo_ref_id"))
            .beneficiary(obj.getString("beneficiary_name"))
            .counterBeneficiary(obj.getString("CUBeneProductPartyDetails@name"))
            .id(obj.getString("ref_id"))
            .entityShortName(obj.getString("entity"))
            .eventId(obj.getString("tnx_id"))
            .expiryDate(OpenAPIUtil.convertInternalDateFormatToAPI(obj.getString("exp_date"),true))
            .issueDate(OpenAPIUtil.convertInternalDateFormatToAPI(obj.getString("iss_date"),true))
            .releaseDate(OpenAPIUtil.convertInternalDateFormatToAPI(obj.getString("release_dttm"),true))
            .senderReference(obj.getString("cust_ref_id"))
            .status(obj.getString("tnx_stat_code"))
            .subStatus(obj.getString("sub_tnx_stat_code"));
            events.add(event);
        } 
		// The page count is derived from the total and the effective limit, which is 10 when the
		// caller gave none.
		Meta meta = new Meta().itemCount(totalCount).limit(limit).pageCount(OpenAPIUtil.getPageCount(totalCount, limit));
        eventList.setItems(events);
        eventList.setMeta(meta);
		return eventList;
	}

/**
 * Returns one transaction of an undertaking. The reference is derived from the event id, the
 * caller's company is checked against it, an event id that resolves to no reference is rejected,
 * and the transaction file is then loaded and mapped.
 */
@Override
public IssuedUndertakingEvent viewIssuedUndertakingEventDetails(String tnxId, GTPRunData data)
		throws GTPException {
		List<ValidationFailure> vf = new ArrayList<ValidationFailure>();
		// The reference is looked up from the event id under product BG; a blank result marks the
		// event id as unknown.
		String referenceId = Utils.getRefIdfromTnxId(tnxId, "BG");
		// The company check runs on the derived reference before the blank-reference test below.
		if (!Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()), "BG", referenceId, null)){
		throw new GTPBusinessValidationException("unauthorized");
		}
		// INVALID_EVENT_ID is recorded against the eventId field only when an event id was
		// supplied but resolved to no reference.
		if (StringUtils.isNotEmpty(tnxId)) {
		if (StringUtils.isBlank(referenceId)) {
		vf.addAll(OpenAPIUtil.addFailureDetails("INVALID_EVENT_ID", "eventId", tnxId,
		vf, null));
		}
		}
		if (!vf.isEmpty()) {
		throw new ValidationsFieldsException(vf);
		}
		// The factory creates the transaction file type for product BG; the builders then cast it
		// to IssuedUndertakingFile.
		TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile("BG");
		// The transaction is loaded by both reference and event id, so the file holds that one
		// event's state.
		tnxFile.retrieveFileFromTnx(referenceId, tnxId);
		return updateIUTnxDetails(tnxFile);
}

/**
 * constructs the issuedUndertakingEvent object by mapping the TransactionProductFile file to issuedUndertakingEvent object 
 * @param tnxFile - contains the object representation of File of Transaction
 * @return issuedUndertakingEvent
 */
private IssuedUndertakingEvent updateIUTnxDetails(TransactionProductFile tnxFile) {
	// Shares the section builders with the master view, and adds the event details, bank message
	// and bank charges. It builds no attachments.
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

/**
 * Lists every charge on the transaction. Each charge carries its amount and currency as stored, a
 * charge code upper-cased and decoded through N006, its type as the description, the settlement
 * date as a string and a status decoded through N057. A blank code or status leaves that field
 * unset.
 */
private BankCharges constructBankCharges(ProductFile productFile) {
	IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
	BankCharges bankCharges = new BankCharges();
	ArrayList<BankCharge> bankChargesList = new ArrayList<BankCharge>();
	// The raw iterator needs each element cast to the portal Charge type, whose simple name
	// clashes with the API Charge model.
	for (Iterator ite = issuedUndertakingFile.getListOfCharges().iterator();ite.hasNext();){		
		com.oblatro.portal.product.common.Charge tnxCharge = (com.oblatro.portal.product.common.Charge) ite.next();
		BankCharge bankCharge = new BankCharge();
		Amount amount = new Amount();
		amount.setAmount(tnxCharge.getAmt().getStringValue());
		amount.setCurrency(tnxCharge.getCur_code().getStringValue());
		bankCharge.setAmount(amount);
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

/**
 * Builds the bank message from the transaction: HTML-encoded bank reference, fee and principal
 * account numbers, and the bank release timestamp converted from its ISO full-time string.
 */
private BankMessage constructbankMessage(ProductFile productFile) {
	BankMessage bankMessage = new BankMessage();
	IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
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
	// The event status is the transaction type code decoded through N002.
	if(StringUtils.isNotBlank(issuedUndertakingFile.getTnx_type_code().getStringValue()))
	eventDetails.setStatus(OpenAPIUtil.addHyphen(
	Localization.getDecode("en", "N002", issuedUndertakingFile.getTnx_type_code().getStringValue())));
	// The product code is decoded from the fixed value "IU" whenever the stored product code is
	// not blank; the stored value only decides whether the field is set.
	if(StringUtils.isNotBlank(issuedUndertakingFile.getProduct_code().getStringValue()))
	eventDetails.setProductCode(OpenAPIUtil.addHyphen(Localization.getDecode("en",
			"N001", "IU")));
	eventDetails.setCompanyName(issuedUndertakingFile.getCompany_name().getStringValue());
	eventDetails.setExpiryDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getIssuedUndertaking().getExp_date().getValue(),
			"en", "yyyy-MM-dd"));
	eventDetails.setBankReference(SecurityUtils.encodeHTML(issuedUndertakingFile.getIssuedUndertaking().getBo_ref_id().getStringValue()));
	// Unlike the other sections, which decode the sub product code through N047, the event details
	// use the fixed mapping in mapFormOfUndertaking.
	if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getSub_product_code().getStringValue()))
	eventDetails.setFormOfUndertaking(mapFormOfUndertaking(issuedUndertakingFile.getIssuedUndertaking().getSub_product_code().getStringValue()));
	// The transaction amount is parsed and formatted with grouping and two decimals, so
	// "1234567.5" becomes "1,234,567.50" in a locale with comma grouping; an empty amount becomes
	// "". A non-numeric amount throws NumberFormatException.
	eventDetails.setUndertakingAmount(setAmount(!StringUtils.isEmpty(issuedUndertakingFile.getIssuedUndertaking().getTnx_amt().getStringValue()) ?
			String.format("%,.2f", Double.valueOf(Double.parseDouble(
			issuedUndertakingFile.getIssuedUndertaking().getTnx_amt().getStringValue()))) : "",
			issuedUndertakingFile.getIssuedUndertaking().getTnx_cur_code().getStringValue()));
	// Provisional is true only for an exact "Y" status.
	eventDetails.setProvisional("Y".equals(issuedUndertakingFile.getIssuedUndertaking().getProvisional_status().getStringValue()));
	eventDetails.setSenderReference(issuedUndertakingFile.getIssuedUndertaking().getCust_ref_id().getStringValue());
	eventDetails.setReleaseDateAndTime(ConvertTools.stringIsoFullTimeToTimeStamp(issuedUndertakingFile.getIssuedUndertaking().getRelease_dttm().getValue()));
	return eventDetails;
}

/**
 * Maps a sub product code to the event's form of undertaking: "DGAR" gives DEMAND_GUARANTEE,
 * "STBY" gives STANDBY_LETTER_OF_CREDIT, and "DEPU" or any other code gives DEPENDENT_UNDERTAKING.
 * Callers check for blank first; a null argument would throw from the switch.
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

/**
 * Returns one page of undertakings. The flow matches the event listing, and each row also has its
 * entity's full name looked up. Run data parameters are cleared before a successful return.
 */
@Override
public IssuedUndertakingMasterList viewIssuedUndertakingMasterTransactions(RunData data, Integer limit,
		Integer offset) throws GTPException {
		// The run data user is cast to GTPUser to obtain the company id for the entity lookups.
		GTPUser user = (GTPUser) data.getUser();
		data.getParameters().add("channel", "openAPI");
		List<ValidationFailure> validateFields = validationUtils.validateInputParams(data);
		ListDef list = new ListDef(
		new ClassPathInputSource("trade/listdef/customer/IU/inquiryIUTransactions.xml"));
		// The page size is one more than the limit when a limit is given, as in the event listing.
		if (limit != null) {
	   list.pageSize = limit.intValue() + 1;
    }
		data.getParameters().add("page", offset);
		list.setViewerType("JSON");
		// Huge mode is switched off explicitly for this listing before it runs.
		list.setHugeMode(false);
		Object result = list.execute(data);
		JSONObject json = (JSONObject) result;
		int totalCount = json.getInt("numRows");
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
		// Any exception while mapping rows, including a missing JSON key or a failed entity
		// lookup, is rethrown wrapped in a GTPException.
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
		// Each row adds its entity short name to the shared parameters and attaches the injected
		// response before the entity service is called with the same run data.
		data.getParameters().add("EntityshortName", obj.getString("entity"));
		((GTPRunData)data).setResponse(response);
		// The entity list is requested with a limit of one and an offset of zero for the caller's
		// company; the first entry's name is used, and an empty string is used when nothing is
		// found.
		Entities entities = entityService.getEntityList(data, 1, 0, user.getCompanyId());
		String entityName = "";
		if(!entities.getItems().isEmpty()) {
		    entityName = ((Entity) entities.getItems().get(0)).getName();
		}
		IssuedUndertakingMasterInquiry undertaking = new IssuedUndertakingMasterInquiry();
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
		Meta meta = new Meta()
				.itemCount(totalCount)
				.limit(limit)
				.pageCount(OpenAPIUtil.getPageCount(totalCount, limit));
		iuList.setItems(undertakings);
		iuList.setMeta(meta);
		// All parameters are cleared, including channel, page and the per-row entity names; this
		// happens only on the success path.
		data.getParameters().clear();
		return iuList;
		} catch (Exception e) {
		throw new GTPException(e);
		}
}

/**
 * Builds the main undertaking details shared by both views: sender and beneficiary references,
 * transmission method, form, purpose, confirmation and transfer terms. The confirmation is built
 * inline from the confirming bank and bg_conf_instructions rather than through
 * setConfirmationDetails, so the instruction here is not upper-cased.
 */
private UndertakingDetailsMaster constructUndertakingDetails(ProductFile productFile) {

	UndertakingDetailsMaster undertakingDetailsMaster = new UndertakingDetailsMaster();

	// Master UndertakingDetails
	if (productFile instanceof MasterIssuedUndertakingFile) {
		MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
		undertakingDetailsMaster.setSenderReference(masterIssuedUndertakingFile.getIssuedUndertaking().getCust_ref_id().getStringValue());
		undertakingDetailsMaster.setBeneficiaryReference(masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_reference().getStringValue());
		// The transmission method is decoded through N018, form of undertaking through N047 and
		// purpose through N435, each only when its code is not blank.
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
		Bank bank = new Bank();
		// The confirming bank is mapped field by field in the same way as the bank converters,
		// with dom as the third address line.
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
		// The fluent isTransferable call sets the flag; its returned object is not needed.
		undertakingDetailsMaster.isTransferable("Y".equals(
		masterIssuedUndertakingFile.getIssuedUndertaking().getBg_transfer_indicator().getStringValue()));
		undertakingDetailsMaster.setTransferConditions(masterIssuedUndertakingFile.getNarrative_transfer_conditions().getText().getValue());

	}
	// Transaction UndertakingDetails
	if (productFile instanceof TransactionProductFile) {	
	// Transaction branch with the same mapping as the master branch, reading the confirming bank
	// as the portal Bank type.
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


	/**
	 * Builds the applicant from the file's entity and the undertaking's applicant name, address
	 * and country, all copied as stored.
	 */
	private Applicant constructApplicantDetails(ProductFile issuedUndertakingTransactionFile) {
		Applicant applicant = new Applicant();

		if (issuedUndertakingTransactionFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) issuedUndertakingTransactionFile;
			applicant.setEntity(masterIssuedUndertakingFile.getEntity().getStringValue());
			applicant.setName(masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_name().getStringValue());
			applicant.setAddress(setAddress(masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_address_line_1().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_address_line_2().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_dom().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_address_line_4().getStringValue()));
			applicant.setCountry(masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_country().getStringValue());
		}
		if (issuedUndertakingTransactionFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) issuedUndertakingTransactionFile;
			applicant.setEntity(issuedUndertakingFile.getEntity().getStringValue());
			applicant.setName(issuedUndertakingFile.getIssuedUndertaking().getApplicant_name().getStringValue());
			applicant.setAddress(setAddress(issuedUndertakingFile.getIssuedUndertaking().getApplicant_address_line_1().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getApplicant_address_line_2().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getApplicant_dom().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getApplicant_address_line_4().getStringValue()));
			applicant.setCountry(issuedUndertakingFile.getIssuedUndertaking().getApplicant_country().getStringValue());
		}
		return applicant;
	}

	/**
	 * Builds the alternate applicant. isRequired compares for_account with "Y" ignoring case, so
	 * "y" also counts; the name, address and country are read whether or not the flag is set.
	 */
	private AlternateApplicant setAlternateApplicantDetails(ProductFile issuedUndertakingTransactionFile) {


		AlternateApplicant alternateApplicant = new AlternateApplicant();

		if (issuedUndertakingTransactionFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) issuedUndertakingTransactionFile;
			alternateApplicant.setIsRequired("Y".equalsIgnoreCase(masterIssuedUndertakingFile.getIssuedUndertaking().getFor_account().getStringValue()));
			alternateApplicant.setName(masterIssuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_name().toString());
			alternateApplicant.setAddress(setAddress(masterIssuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_address_line_1().toString(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_address_line_2().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_dom().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_address_line_4().getStringValue()));
			alternateApplicant.setCountry(masterIssuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_country().getStringValue());
		}
		if (issuedUndertakingTransactionFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) issuedUndertakingTransactionFile;
			alternateApplicant.setIsRequired("Y".equalsIgnoreCase(issuedUndertakingFile.getIssuedUndertaking().getFor_account().getStringValue()));
			alternateApplicant.setName(issuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_name().toString());
			alternateApplicant.setAddress(setAddress(issuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_address_line_1().toString(),
					issuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_address_line_2().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_dom().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_address_line_4().getStringValue()));
			alternateApplicant.setCountry(issuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_country().getStringValue());
		}

		return alternateApplicant;


	}


	/**
	 * Builds the main beneficiary from the undertaking's own beneficiary and contact fields; the
	 * counter beneficiary comes from the cu_beneficiary party in setCounterBeneDetails.
	 */
	private Beneficiary constructBeneficiaryDetails(ProductFile issuedUndertakingTransactionFile){
		Beneficiary beneficiaryDetailsObject = new Beneficiary();
		if (issuedUndertakingTransactionFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile= (MasterIssuedUndertakingFile) issuedUndertakingTransactionFile;
			beneficiaryDetailsObject.setName(masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_name().getStringValue());
			beneficiaryDetailsObject.setShortName(masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_abbv_name().getStringValue());
			beneficiaryDetailsObject.setAddress(setAddress(masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_address_line_1().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_address_line_2().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_dom().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_address_line_4().getStringValue()));
			beneficiaryDetailsObject.setCountry(masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_country().getStringValue());
			beneficiaryDetailsObject.setBeiCode(masterIssuedUndertakingFile.getIssuedUndertaking().getBei_code().getStringValue());
			beneficiaryDetailsObject.setContactName(masterIssuedUndertakingFile.getIssuedUndertaking().getContact_name().getStringValue());
			beneficiaryDetailsObject.setContactAddress(setAddress(masterIssuedUndertakingFile.getIssuedUndertaking().getContact_address_line_1().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getContact_address_line_2().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getContact_dom().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getContact_address_line_4().getStringValue()));
		}
		if (issuedUndertakingTransactionFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) issuedUndertakingTransactionFile;
			beneficiaryDetailsObject.setName(issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_name().getStringValue());
			beneficiaryDetailsObject.setShortName(issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_abbv_name().getStringValue());
			beneficiaryDetailsObject.setAddress(setAddress(issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_address_line_1().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_address_line_2().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_dom().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_address_line_4().getStringValue()));
			beneficiaryDetailsObject.setCountry(issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_country().getStringValue());
			beneficiaryDetailsObject.setBeiCode(issuedUndertakingFile.getIssuedUndertaking().getBei_code().getStringValue());
			beneficiaryDetailsObject.setContactName(issuedUndertakingFile.getIssuedUndertaking().getContact_name().getStringValue());
			beneficiaryDetailsObject.setContactAddress(setAddress(issuedUndertakingFile.getIssuedUndertaking().getContact_address_line_1().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getContact_address_line_2().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getContact_dom().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getContact_address_line_4().getStringValue()));
		}
		return beneficiaryDetailsObject;
	}

	/**
	 * Builds the local undertaking section from the bg_ and unprefixed fields: general details,
	 * amount with tolerance, consortium and charges, increase and decrease, extension, payment,
	 * contract, shipment and undertaking terms. A file matching neither branch returns an empty
	 * section.
	 */
	private LocalUndertaking setLocalUndertaking(ProductFile issuedUndertakingTransactionFile) {
		LocalUndertaking localUndertaking = new LocalUndertaking();

		if (issuedUndertakingTransactionFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) issuedUndertakingTransactionFile;
			GeneralDetails generalDetails = new GeneralDetails();
			// The bg type code is first mapped by typeOfUndertakingEnum; for example, "09" gives
			// PERFORMANCE. That enum's string form is decoded through C082, hyphenated and looked
			// up again in the same enum.
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_type_code().getStringValue()))
			generalDetails.setTypeOfUndertaking(GeneralDetails.TypeOfUndertakingEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","C082", typeOfUndertakingEnum(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_type_code().getStringValue()).toString()))));
			// Effect-from goes through getEffectFromEnum: "02", for example, gives
			// WHEN_THE_UNDERLYING_CONTRACT_IS_SIGNED, and unlisted codes give OTHER.
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getIss_date_type_code().getStringValue()))
			generalDetails.setEffectFrom(GeneralDetails.EffectFromEnum.fromValue(getEffectFromEnum(masterIssuedUndertakingFile.getIssuedUndertaking().getIss_date_type_code().getStringValue()).toString()));
			// The effective date is converted to an ISO date string only when the details field is
			// not blank; otherwise it is null.
			generalDetails.setEffectiveDate(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getIss_date_type_details().getStringValue()) ? ConvertTools.stringDateToIsoDateString(masterIssuedUndertakingFile.getIssuedUndertaking().getIss_date_type_details().getStringValue()) : null);
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getExp_date_type_code().getStringValue()))
			generalDetails.setExpiryType(GeneralDetails.ExpiryTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N025",masterIssuedUndertakingFile.getIssuedUndertaking().getExp_date_type_code().getStringValue()))));
			generalDetails.setExpiryDate(ConvertTools.timestampToPatternString(masterIssuedUndertakingFile.getIssuedUndertaking().getExp_date().getValue(),"en","yyyy-MM-dd"));
			generalDetails.setApproximateExpiryDate(ConvertTools.timestampToPatternString(masterIssuedUndertakingFile.getIssuedUndertaking().getApprox_expiry_date().getValue(),"en","yyyy-MM-dd"));
			generalDetails.setExpiryEvent(masterIssuedUndertakingFile.getIssuedUndertaking().getExp_event().getStringValue());
			localUndertaking.setGeneralDetails(generalDetails);
			AmountAndCharges amountAndCharges = new AmountAndCharges();

			// The positive bg tolerance becomes the maximum and the negative one the minimum,
			// truncated to whole percents as in setTolerance.
			Tolerance tolerance = new Tolerance();
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_positive_pct().getStringValue()))
				tolerance.setMaxPercentAmountTolerance((int) Double.parseDouble(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_positive_pct().getStringValue()));
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_negative_pct().getStringValue()))
				tolerance.setMinPercentAmountTolerance((int) Double.parseDouble(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_negative_pct().getStringValue()));
			amountAndCharges.setTolerance(tolerance);
			amountAndCharges.setAdditionalAmountInformation(masterIssuedUndertakingFile.getNarrative_additional_amount().getText().getValue());
			Amount amount = new Amount();
			amount.setAmount(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_amt().getStringValue());
			amount.setCurrency(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_cur_code().getStringValue());
			amountAndCharges.setAmount(amount);

			// The bg consortium and charge builders are used here, so the counter-undertaking's cu
			// values never appear in the local section.
			amountAndCharges.setConsortium(setBgConsortium(masterIssuedUndertakingFile));
			amountAndCharges.setCharge(setBgCharge(masterIssuedUndertakingFile));
			localUndertaking.setAmountAndCharges(amountAndCharges);


			// These builders read the main variation list and the unprefixed renewal and payment
			// fields.
			localUndertaking.setIncreaseDecrease(setLocalIUIncreaseDecrease(masterIssuedUndertakingFile));
			localUndertaking.setExtension(setBgExtension(masterIssuedUndertakingFile));
			localUndertaking.setPayment(setBgPayment(masterIssuedUndertakingFile));
			localUndertaking.setContract(setContract(masterIssuedUndertakingFile));
			localUndertaking.setShipment(setShipment(masterIssuedUndertakingFile));
			localUndertaking.setUndertakingDetails(setBgUndertakingMasterDetails(masterIssuedUndertakingFile));

		}
		if (issuedUndertakingTransactionFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) issuedUndertakingTransactionFile;
			GeneralDetails generalDetails = new GeneralDetails();
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_type_code().getStringValue()))
				generalDetails.setTypeOfUndertaking(GeneralDetails.TypeOfUndertakingEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","C082", typeOfUndertakingEnum(issuedUndertakingFile.getIssuedUndertaking().getBg_type_code().getStringValue()).toString()))));
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getIss_date_type_code().getStringValue()))
				generalDetails.setEffectFrom(GeneralDetails.EffectFromEnum.fromValue(getEffectFromEnum(issuedUndertakingFile.getIssuedUndertaking().getIss_date_type_code().getStringValue()).toString()));
			generalDetails.setEffectiveDate(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getIss_date_type_details().getStringValue()) ? ConvertTools.stringDateToIsoDateString(issuedUndertakingFile.getIssuedUndertaking().getIss_date_type_details().getStringValue()) : null);
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getExp_date_type_code().getStringValue()))
				generalDetails.setExpiryType(GeneralDetails.ExpiryTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N025",issuedUndertakingFile.getIssuedUndertaking().getExp_date_type_code().getStringValue()))));
			generalDetails.setExpiryDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getIssuedUndertaking().getExp_date().getValue(),"en","yyyy-MM-dd"));
			generalDetails.setApproximateExpiryDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getIssuedUndertaking().getApprox_expiry_date().getValue(),"en","yyyy-MM-dd"));
			generalDetails.setExpiryEvent(issuedUndertakingFile.getIssuedUndertaking().getExp_event().getStringValue());
			localUndertaking.setGeneralDetails(generalDetails);
			AmountAndCharges amountAndCharges = new AmountAndCharges();

			Tolerance tolerance = new Tolerance();
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_positive_pct().getStringValue()))
				tolerance.setMaxPercentAmountTolerance((int) Double.parseDouble(issuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_positive_pct().getStringValue()));
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_negative_pct().getStringValue()))
				tolerance.setMinPercentAmountTolerance((int) Double.parseDouble(issuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_negative_pct().getStringValue()));
			amountAndCharges.setTolerance(tolerance);
			amountAndCharges.setAdditionalAmountInformation(issuedUndertakingFile.getNarrative_additional_amount().getText().getValue());
			Amount amount = new Amount();
			amount.setAmount(issuedUndertakingFile.getIssuedUndertaking().getBg_amt().getStringValue());
			amount.setCurrency(issuedUndertakingFile.getIssuedUndertaking().getBg_cur_code().getStringValue());
			amountAndCharges.setAmount(amount);

			amountAndCharges.setConsortium(setBgConsortium(issuedUndertakingFile));
			amountAndCharges.setCharge(setBgCharge(issuedUndertakingFile));
			localUndertaking.setAmountAndCharges(amountAndCharges);


			localUndertaking.setIncreaseDecrease(setLocalIUIncreaseDecrease(issuedUndertakingFile));
			localUndertaking.setExtension(setBgExtension(issuedUndertakingFile));
			localUndertaking.setPayment(setBgPayment(issuedUndertakingFile));
			localUndertaking.setContract(setContract(issuedUndertakingFile));
			localUndertaking.setShipment(setShipment(issuedUndertakingFile));
			localUndertaking.setUndertakingDetails(setBgUndertakingTnxDetails(issuedUndertakingFile));

		}
		return localUndertaking;
	}

	/**
	 * Maps an issue date type code: "01", "02" and "03" each have a constant, and any other code
	 * gives OTHER. A null argument throws NullPointerException from the switch.
	 */
	public static GeneralDetails.EffectFromEnum getEffectFromEnum(String effectFromEnum) {

		switch (effectFromEnum) {

			case "01": return GeneralDetails.EffectFromEnum.UPON_ISSUANCE;
			case "02": return GeneralDetails.EffectFromEnum.WHEN_THE_UNDERLYING_CONTRACT_IS_SIGNED;
			case "03": return GeneralDetails.EffectFromEnum.WHEN_THE_ADVANCED_PAYMENT_OCCURS;
			default:return GeneralDetails.EffectFromEnum.OTHER;
		}

	}


	/**
	 * Builds the shipment details. Partial shipment and transhipment codes are upper-cased and
	 * decoded through N118 when present, Incoterms are set only when not blank, and places and
	 * ports are copied as stored.
	 */
	private Shipment setShipment(ProductFile productFile) {
		Shipment shipment = new Shipment();
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile)productFile;
			shipment.setIncoPlace(masterIssuedUndertakingFile.getIssuedUndertaking().getInco_place().getStringValue());
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getPart_ship_detl().getStringValue())) {
				shipment.setPartialShipment(Shipment.PartialShipmentEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N118", masterIssuedUndertakingFile.getIssuedUndertaking().getPart_ship_detl().getStringValue().toUpperCase()))));
			}
			shipment.setPortOfDischarge(masterIssuedUndertakingFile.getIssuedUndertaking().getShip_discharge().getStringValue());
			shipment.setPortOfLoading(masterIssuedUndertakingFile.getIssuedUndertaking().getShip_loading().getStringValue());
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getInco_term().getStringValue())) {
				shipment.setIncoTerms(masterIssuedUndertakingFile.getIssuedUndertaking().getInco_term().getStringValue());
			}
			shipment.setFrom(masterIssuedUndertakingFile.getIssuedUndertaking().getShip_from().getStringValue());
			shipment.setTo(masterIssuedUndertakingFile.getIssuedUndertaking().getShip_to().getStringValue());
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getTran_ship_detl().getStringValue())) {
				shipment.setTranshipment(Shipment.TranshipmentEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N118", masterIssuedUndertakingFile.getIssuedUndertaking().getTran_ship_detl().getStringValue().toUpperCase()))));
			}
		}
		if(productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile)productFile;
			shipment.setIncoPlace(issuedUndertakingFile.getIssuedUndertaking().getInco_place().getStringValue());
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getPart_ship_detl().getStringValue())) {
				shipment.setPartialShipment(Shipment.PartialShipmentEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N118", issuedUndertakingFile.getIssuedUndertaking().getPart_ship_detl().getStringValue().toUpperCase()))));
			}
			shipment.setPortOfDischarge(issuedUndertakingFile.getIssuedUndertaking().getShip_discharge().getStringValue());
			shipment.setPortOfLoading(issuedUndertakingFile.getIssuedUndertaking().getShip_loading().getStringValue());
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getInco_term().getStringValue())) {
				shipment.setIncoTerms(issuedUndertakingFile.getIssuedUndertaking().getInco_term().getStringValue());
			}
			shipment.setFrom(issuedUndertakingFile.getIssuedUndertaking().getShip_from().getStringValue());
			shipment.setTo(issuedUndertakingFile.getIssuedUndertaking().getShip_to().getStringValue());
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getTran_ship_detl().getStringValue())) {
				shipment.setTranshipment(Shipment.TranshipmentEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N118", issuedUndertakingFile.getIssuedUndertaking().getTran_ship_detl().getStringValue().toUpperCase()))));
			}
		}
		return shipment;

	}


	/**
	 * Builds the contract details: amount and currency as stored, the contract date and tender
	 * expiry date as yyyy-MM-dd, the reference from the contract narrative and the type decoded
	 * from contract_ref through C051.
	 */
	private Contract setContract(ProductFile productFile) {
		Contract contract = new Contract();
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile)productFile;
			Amount amount = new Amount();
			amount.setAmount(masterIssuedUndertakingFile.getIssuedUndertaking().getContract_amt().getStringValue());
			amount.setCurrency(masterIssuedUndertakingFile.getIssuedUndertaking().getContract_cur_code().getStringValue());
			contract.setContractAmount(amount);

			contract.setContractDate(ConvertTools.timestampToPatternString(masterIssuedUndertakingFile.getIssuedUndertaking().getContract_date().getValue(), "en", "yyyy-MM-dd"));
			contract.setContractReference(masterIssuedUndertakingFile.getIssuedUndertaking().getContract_narrative().getStringValue());
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getContract_ref().getStringValue())) {
				contract.setContractType(Contract.ContractTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "C051", masterIssuedUndertakingFile.getIssuedUndertaking().getContract_ref().getStringValue()))));
			}
			// The percentage covered is set only when a value exists and is truncated to an int,
			// so 33.3 is reported as 33.
			if(masterIssuedUndertakingFile.getIssuedUndertaking().getContract_pct().getValue() != null) {
				contract.setPercentageCovered(masterIssuedUndertakingFile.getIssuedUndertaking().getContract_pct().getValue().intValue());
			}
			contract.setTenderExpiryDate(ConvertTools.timestampToPatternString(masterIssuedUndertakingFile.getIssuedUndertaking().getTender_expiry_date().getValue(), "en", "yyyy-MM-dd"));
		}
		if(productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile)productFile;
			Amount amount = new Amount();
			amount.setAmount(issuedUndertakingFile.getIssuedUndertaking().getContract_amt().getStringValue());
			amount.setCurrency(issuedUndertakingFile.getIssuedUndertaking().getContract_cur_code().getStringValue());
			contract.setContractAmount(amount);

			contract.setContractDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getIssuedUndertaking().getContract_date().getValue(), "en", "yyyy-MM-dd"));
			contract.setContractReference(issuedUndertakingFile.getIssuedUndertaking().getContract_narrative().getStringValue());
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getContract_ref().getStringValue())) {
				contract.setContractType(Contract.ContractTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "C051", issuedUndertakingFile.getIssuedUndertaking().getContract_ref().getStringValue()))));
			}
			if(issuedUndertakingFile.getIssuedUndertaking().getContract_pct().getValue() != null) {
				contract.setPercentageCovered(issuedUndertakingFile.getIssuedUndertaking().getContract_pct().getValue().intValue());
			}
			contract.setTenderExpiryDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getIssuedUndertaking().getTender_expiry_date().getValue(), "en", "yyyy-MM-dd"));
		}
		return contract;
	}


	/**
	 * Local-undertaking counterpart of setCounterIncreaseDecrease over the main variation list.
	 * The last variation's type, advise flag, notice days and isRequired remain, and the regular
	 * and irregular parts are rebuilt from the full list on each pass.
	 */
	private IncreaseDecrease setLocalIUIncreaseDecrease(ProductFile productFile) {
		IncreaseDecrease increaseDecrease = new IncreaseDecrease();
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile)productFile;
			MasterVariation next;
			Iterator<MasterVariation> ite = masterIssuedUndertakingFile.getVariationList().iterator();
			while(ite.hasNext()){
				next = ite.next();
				if (StringUtils.isNotBlank(next.getType().getStringValue())) {
					increaseDecrease.setIncreaseDecreaseType(IncreaseDecrease.IncreaseDecreaseTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N443", next.getType().getStringValue()))));
				}
				increaseDecrease.setAdvise("Y".equals(next.getAdvise_flag().getStringValue()));
				increaseDecrease.setDaysNotice(next.getAdvise_reduction_days().getValue());
				increaseDecrease.setIsRequired(next.getOperation().getStringValue() != null);
				increaseDecrease.setRegular(setBgRegular(masterIssuedUndertakingFile));
				increaseDecrease.setIrregular(setMasterBgIrregular(masterIssuedUndertakingFile));

			}
		}
		if(productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile)productFile;
			Variation next;
			Iterator<Variation> ite = issuedUndertakingFile.getVariationList().iterator();
			while(ite.hasNext()){
				next = ite.next();
				if (StringUtils.isNotBlank(next.getType().getStringValue())) {
					increaseDecrease.setIncreaseDecreaseType(IncreaseDecrease.IncreaseDecreaseTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N443", next.getType().getStringValue()))));
				}
				increaseDecrease.setAdvise("Y".equals(next.getAdvise_flag().getStringValue()));
				increaseDecrease.setDaysNotice(next.getAdvise_reduction_days().getValue());
				increaseDecrease.setIsRequired(next.getOperation().getStringValue() != null);
				increaseDecrease.setRegular(setBgRegular(issuedUndertakingFile));
				increaseDecrease.setIrregular(setTnxBgIrregular(issuedUndertakingFile));

			}
		}
		return increaseDecrease;
	}

	/**
	 * Maps a period code to the frequency enum: "D", "W", "M" and "Y" give DAY, WEEK, MONTH and
	 * YEAR, and any other code, for example "Q", also gives DAY. A null argument throws
	 * NullPointerException from the switch.
	 */
	public static Regular.FrequencyEnum mapFrequencyEnum(String frequencyValue) {
		switch (frequencyValue) {
		case "D":
			return Regular.FrequencyEnum.DAY;
		case "W":
			return Regular.FrequencyEnum.WEEK;
		case  "M" :
			return Regular.FrequencyEnum.MONTH;
		case "Y":
			return Regular.FrequencyEnum.YEAR;
		default:
			return Regular.FrequencyEnum.DAY;
		}
	}

	
	/**
	 * Maps a bg type code to the local undertaking type. "01" to "13" each have a named constant,
	 * and "OTHER" or any unlisted code, for example "14", gives ANY_OTHER_LOCAL_UNDERTAKING_TYPE.
	 * A null argument throws NullPointerException from the switch.
	 */
	public static GeneralDetails.TypeOfUndertakingEnum typeOfUndertakingEnum(String typeOfUndertakingEnum) {
		switch (typeOfUndertakingEnum) {
		case "01":
			return GeneralDetails.TypeOfUndertakingEnum.ADVANCE_PAYMENT;
		case "02":
			return GeneralDetails.TypeOfUndertakingEnum.BILL_OF_LADING;
		case  "03" :
			return GeneralDetails.TypeOfUndertakingEnum.CUSTOMS;
		case "04":
			return GeneralDetails.TypeOfUndertakingEnum.DIRECT_PAY;
		case "05":
			return GeneralDetails.TypeOfUndertakingEnum.INSURANCE;
		case "06":
			return GeneralDetails.TypeOfUndertakingEnum.JUDICIAL;
		case "07":
			return GeneralDetails.TypeOfUndertakingEnum.LEASE;
		case "08":
			return GeneralDetails.TypeOfUndertakingEnum.PAYMENT;
		case "09":
			return GeneralDetails.TypeOfUndertakingEnum.PERFORMANCE;
		case "10":
			return GeneralDetails.TypeOfUndertakingEnum.RETENTION;
		case "11":
			return GeneralDetails.TypeOfUndertakingEnum.SHIPPING;
		case "12":
			return GeneralDetails.TypeOfUndertakingEnum.TENDER_BID;
		case "13":
			return GeneralDetails.TypeOfUndertakingEnum.WARRANTY_MAINTENANCE;
		case "OTHER":
			return GeneralDetails.TypeOfUndertakingEnum.ANY_OTHER_LOCAL_UNDERTAKING_TYPE;
		default:
			return GeneralDetails.TypeOfUndertakingEnum.ANY_OTHER_LOCAL_UNDERTAKING_TYPE;
		}
	}

}
