package com.peltedex.openapi.api.services.issuedundertaking.l3;
import com.peltedex.openapi.api.issuedundertaking.validation.ValidateIU;
import com.peltedex.openapi.api.services.DocumentService;
import com.peltedex.openapi.api.services.EntityService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.files.DocumentList;
import com.peltedex.openapi.model.files.Documents;
import com.peltedex.openapi.model.issuedundertaking.l3.Address;
import com.peltedex.openapi.model.issuedundertaking.l3.Attachments;
import com.peltedex.openapi.model.issuedundertaking.l3.Bank;
import com.peltedex.openapi.model.issuedundertaking.l3.Banks;
import com.peltedex.openapi.model.issuedundertaking.l3.CounterUndertaking;
import com.peltedex.openapi.model.issuedundertaking.l3.Files;
import com.peltedex.openapi.model.issuedundertaking.l3.IssuedUndertakingMaster;
import com.peltedex.openapi.model.issuedundertaking.l3.IssuingBank;
import com.peltedex.openapi.model.issuedundertaking.l3.UndertakingDetails;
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
import com.peltedex.openapi.model.issuedundertaking.l3.RulesApplicable;
import com.peltedex.openapi.model.issuedundertaking.l3.TextLanguage;
import com.peltedex.openapi.model.issuedundertaking.l3.TypeOfText;
import com.peltedex.openapi.model.issuedundertaking.l3.Extension;
import com.peltedex.openapi.model.issuedundertaking.l3.ExtensionAmount;
import com.peltedex.openapi.model.issuedundertaking.l3.ExtensionOn;
import com.peltedex.openapi.model.issuedundertaking.l3.ExtensionPeriod;
import com.peltedex.openapi.model.issuedundertaking.l3.RegularExtension;
import com.peltedex.openapi.model.issuedundertaking.l3.RollingExtension;
import com.oblatro.portal.common.tools.ConvertTools;
import com.peltedex.openapi.model.issuedundertaking.l3.IncreaseDecrease;
import com.peltedex.openapi.model.issuedundertaking.l3.Payment;
import com.oblatro.portal.product.common.MasterVariation;
import com.oblatro.portal.product.common.Variation;
import java.util.Iterator;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.issuedundertaking.l3.Account;
import com.peltedex.openapi.model.issuedundertaking.l3.Amount;
import com.peltedex.openapi.model.issuedundertaking.l3.BankCharge;
import com.peltedex.openapi.model.issuedundertaking.l3.BankCharges;
import com.peltedex.openapi.model.issuedundertaking.l3.BankInstructions;
import com.peltedex.openapi.model.issuedundertaking.l3.DeliveryOfUndertaking;
import com.peltedex.openapi.model.issuedundertaking.l3.DeliveryTo;
import com.peltedex.openapi.model.issuedundertaking.l3.GeneralDetailsMaster;
import com.peltedex.openapi.model.issuedundertaking.l3.IssuedUndertakingEvent;
import com.peltedex.openapi.model.issuedundertaking.l3.IssuedUndertakingEventInquiry;
import com.peltedex.openapi.model.issuedundertaking.l3.IssuedUndertakingEventList;
import com.peltedex.openapi.model.issuedundertaking.l3.License;
import com.peltedex.openapi.model.issuedundertaking.l3.Licenses;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import com.peltedex.openapi.api.corporateprofile.Entities;
import com.peltedex.openapi.model.corporateprofile.Entity;
import com.peltedex.openapi.model.issuedundertaking.l3.Applicant;
import com.peltedex.openapi.model.issuedundertaking.l3.BankMessage;
import com.peltedex.openapi.model.issuedundertaking.l3.Confirmation;
import com.peltedex.openapi.model.issuedundertaking.l3.EventDetails;
import com.peltedex.openapi.model.issuedundertaking.l3.IssuedUndertakingMasterInquiry;
import com.peltedex.openapi.model.issuedundertaking.l3.IssuedUndertakingMasterList;
import com.peltedex.openapi.model.issuedundertaking.l3.UndertakingDetailsMaster;
import com.oblatro.portal.security.GTPUser;
import com.peltedex.openapi.model.issuedundertaking.l3.AlternateApplicant;
import com.peltedex.openapi.model.issuedundertaking.l3.AmountAndCharges;
import com.peltedex.openapi.model.issuedundertaking.l3.Beneficiary;
import com.peltedex.openapi.model.issuedundertaking.l3.GeneralDetails;
import com.peltedex.openapi.model.issuedundertaking.l3.LocalUndertaking;
import com.peltedex.openapi.model.issuedundertaking.l3.Tolerance;
import com.peltedex.openapi.model.issuedundertaking.l3.Contract;
import com.peltedex.openapi.model.issuedundertaking.l3.Regular;
import com.peltedex.openapi.model.issuedundertaking.l3.Shipment;
import com.peltedex.openapi.model.issuedundertaking.l3.Charge;
import com.peltedex.openapi.model.issuedundertaking.l3.Consortium;
import com.peltedex.openapi.model.issuedundertaking.l3.CounterGeneralDetails;
import com.peltedex.openapi.model.issuedundertaking.l3.Irregular;
import com.peltedex.openapi.model.issuedundertaking.l3.IrregularList;

@Service("IssuedUndertakingServiceImplOpenAPI")
public class IssuedUndertakingServiceImpl implements IssuedUndertakingService {
	
	/**
	 * Runs the request-parameter validation in both listing methods. Its failures are not thrown
	 * straight away: they are merged with the limit and offset failures and raised together after
	 * the list query has run.
	 */
	@Autowired ValidateIU validationUtils;
	/**
	 * Used only by setAtttachments, which reads the document metadata for an undertaking through
	 * the same run data object after adding the reference to its parameters.
	 */
	@Autowired DocumentService fileService;
	@Autowired AjaxActionProvider ajaxActionProvider;
	/**
	 * Called once per JSON row in the master listing to look up the entity's full name from its
	 * short name, so the number of calls grows with the page size.
	 */
	@Autowired EntityService entityService;
	
	/**
	 * Injected response that the master listing places on the run data before each entity lookup,
	 * because entityService receives that run data rather than a separate response argument.
	 */
	@Autowired
	private HttpServletResponse response;
	
	private static final Logger LOG = LoggerFactory.getLogger(IssuedUndertakingServiceImpl.class);
	
	private static final String LISTDEF_EVENTLISTING_SRC = "trade/listdef/customer/IU/IUTransactionsListingOpenAPI.xml";
	private static final String LISTDEF_LISTING_SRC = "trade/listdef/customer/IU/inquiryIUTransactions.xml";
	private static final String PAGE = "page";
	private static final String ROWS_COUNT = "numRows";
	
	/**
	 * Parameter key under which setAtttachments stores the undertaking reference before it asks
	 * the document service for metadata.
	 */
	private static final String REFID = "ref_id";
	
	
	/**
	 * Authorization comes before any loading. The caller's company id and the product code "BG"
	 * are checked against the reference, and a failed check throws
	 * GTPBusinessValidationException("unauthorized") without ever opening the file.
	 */
	@Override
	public IssuedUndertakingMaster viewIssuedUndertakingMasterDetails(String refId, GTPRunData data) throws GTPException {
		
//		Get and validate access to the company
		if(!Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()), "BG", refId, null)) {
			throw new GTPBusinessValidationException("unauthorized");
		}

		// A new master file object is filled by reference. Every section builder below reads from
		// this single loaded instance, so it must be retrieved before
		// updateMasterIssuedUndertakingDetails runs.
		MasterIssuedUndertakingFile masterIssuedUndertakingFile = new MasterIssuedUndertakingFile();
		masterIssuedUndertakingFile.retrieveFileFromExisting(refId);
		return updateMasterIssuedUndertakingDetails(masterIssuedUndertakingFile, refId, data);
	}
	
	/**
	 * Builds the master response section by section from one loaded master file. Each helper
	 * receives the same file object and returns a new model object, so the order of the helper
	 * calls does not matter, with one exception: attachments. The attachment section alone needs
	 * the reference and the run data, because it queries the document service instead of reading
	 * from the file.
	 */
	private IssuedUndertakingMaster updateMasterIssuedUndertakingDetails(MasterIssuedUndertakingFile masterIssuedUndertakingFile, String refId, GTPRunData data)  throws GTPException {
		IssuedUndertakingMaster issuedUndertakingMaster=new IssuedUndertakingMaster();
		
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
		
		// The attachments are built last. This is the only step that changes the caller's run
		// data, where it adds the ref_id parameter.
		issuedUndertakingMaster.setFiles(setAtttachments(masterIssuedUndertakingFile, refId, data));
	
		return issuedUndertakingMaster;
	}
	
	/**
	 * Gathers the ids of the documents filed against the undertaking, and decodes how the
	 * attachments are sent. The document list comes from the document service and not from the
	 * master file. It depends on the ref_id parameter that this method adds to the shared run
	 * data.
	 */
	private Files setAtttachments(MasterIssuedUndertakingFile masterIssuedUndertakingFile, String refId, GTPRunData data) throws GTPException{
		
		// The reference is placed in the request parameters before the metadata call, because
		// getFileMetaDataList receives only the run data and has to find the reference there.
		data.getParameters().add(REFID, refId);
		Files files=new Files();
		Attachments attachments = new Attachments();
		
		DocumentList list = fileService.getFileMetaDataList(data);
		List<Documents> docList = list.getItems();
		List<String> docIds = new ArrayList<>();
		
		// The document ids are copied in the order the service returned them. An empty list gives
		// an empty Attachments collection, not a missing one.
		for(Documents doc : docList) {
			docIds.add(doc.getDocId());
		}
		
		attachments.addAll(docIds);
		
		// The send-by mode is decoded only when it is non-blank. The stored code is upper-cased,
		// decoded through its table, hyphenated and converted to the enum. A blank value leaves
		// sendAttachmentsBy unset.
		if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getSend_attachments_by().getStringValue())){
			files.setSendAttachmentsBy(Files.SendAttachmentsByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N441", masterIssuedUndertakingFile.getIssuedUndertaking().getSend_attachments_by().getStringValue().toUpperCase()))));
		}
		files.setAttachments(attachments);
		return files;
	}
	
	/**
	 * Fills the bank section from either file type. The master branch reads MasterBank parties and
	 * the transaction branch reads transaction bank parties. For a file that matches neither
	 * check, an empty Banks object is returned with every field unset.
	 */
	private Banks constructBankDetails(ProductFile productFile) {
		Banks banks=new Banks();
		
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			// The issuer's reference is taken from the applicant_reference field, and the
			// recipient bank contributes only its name.
			banks.setRecipientBankName(masterIssuedUndertakingFile.getRecipient_bank().getName().getStringValue());
			banks.setIssuersReference(masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_reference().getStringValue());
			banks.setIssuingBank(setIssuingBank(masterIssuedUndertakingFile));
			banks.setAdvisingBank(setAdvisingBank(masterIssuedUndertakingFile.getAdvising_bank()));
			banks.setAdviseThroughBank(setAdviseThroughBank(masterIssuedUndertakingFile.getAdvisethru_bank()));
			banks.setConfirmingBank(setConfirmBank(masterIssuedUndertakingFile.getConfirming_bank()));
		}
		
		// The branch checks for TransactionProductFile but then casts to IssuedUndertakingFile. It
		// therefore expects the factory-built "BG" transaction file that
		// viewIssuedUndertakingEventDetails supplies.
		if(productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			banks.setRecipientBankName(issuedUndertakingFile.getRecipient_bank().getName().getStringValue());
			banks.setIssuersReference(issuedUndertakingFile.getIssuedUndertaking().getApplicant_reference().getStringValue());
			banks.setIssuingBank(setIssuingBank(issuedUndertakingFile));
			banks.setAdvisingBank(setAdvisingBank(issuedUndertakingFile.getAdvising_bank()));
			banks.setAdviseThroughBank(setAdviseThroughBank(issuedUndertakingFile.getAdvisethru_bank()));
			banks.setConfirmingBank(setConfirmBank(issuedUndertakingFile.getConfirming_bank()));
		}
		
		return banks;
	}
	
	/**
	 * Copies one bank party into the model Bank, accepting either a MasterBank or a transaction
	 * Bank. Because instanceof is false for null, a null party or any other type yields a Bank
	 * whose fields are all unset.
	 */
	private Bank setConfirmBank(ElementProduct elementProduct) {
		Bank confirmingBank = new Bank();
		if(elementProduct instanceof MasterBank) {
			MasterBank confirmBank = (MasterBank) elementProduct;
			confirmingBank.setShortName(confirmBank.getAbbv_name().getStringValue());
			confirmingBank.setName(confirmBank.getName().getStringValue());
			confirmingBank.setBicCode(confirmBank.getIso_code().getStringValue());
			// The dom value goes into the third address line. Every address built in this class
			// uses that position, so the model's line3 always holds dom.
			confirmingBank.setAddress(setAddress(confirmBank.getAddress_line_1().getStringValue(),
					confirmBank.getAddress_line_2().getStringValue(),
					confirmBank.getDom().getStringValue(),
					confirmBank.getAddress_line_4().getStringValue()));
		}
		
		// This is the transaction-side bank type. Its fully qualified name avoids a clash with the
		// model class Bank imported above.
		if(elementProduct instanceof com.oblatro.portal.product.common.Bank) {
			com.oblatro.portal.product.common.Bank tnxBank = (com.oblatro.portal.product.common.Bank) elementProduct;
			confirmingBank.setShortName(tnxBank.getAbbv_name().getStringValue());
			confirmingBank.setName(tnxBank.getName().getStringValue());
			confirmingBank.setBicCode(tnxBank.getIso_code().getStringValue());

			confirmingBank.setAddress(setAddress(tnxBank.getAddress_line_1().getStringValue(),
					tnxBank.getAddress_line_2().getStringValue(),
					tnxBank.getDom().getStringValue(),
					tnxBank.getAddress_line_4().getStringValue()));
			
		}
		
		return confirmingBank;
	}
	
	/**
	 * Same copy as the confirming bank, applied to the advise-through bank. The short name, name,
	 * BIC and four-line address come from either bank type, and an unmatched party leaves the
	 * result empty.
	 */
	private Bank setAdviseThroughBank(ElementProduct elementProduct) {
		
		Bank adviseThroughBank = new Bank();
		if(elementProduct instanceof MasterBank) {
			MasterBank adviseThroughMasterBank = (MasterBank) elementProduct;
			adviseThroughBank.setShortName(adviseThroughMasterBank.getAbbv_name().getStringValue());
			adviseThroughBank.setName(adviseThroughMasterBank.getName().getStringValue());
			adviseThroughBank.setBicCode(adviseThroughMasterBank.getIso_code().getStringValue());
			adviseThroughBank.setAddress(setAddress(adviseThroughMasterBank.getAddress_line_1().getStringValue(),
					adviseThroughMasterBank.getAddress_line_2().getStringValue(),
					adviseThroughMasterBank.getDom().getStringValue(),
					adviseThroughMasterBank.getAddress_line_4().getStringValue()));
		}
		
		if(elementProduct instanceof com.oblatro.portal.product.common.Bank) {
			com.oblatro.portal.product.common.Bank tnxBank = (com.oblatro.portal.product.common.Bank) elementProduct;
			adviseThroughBank.setShortName(tnxBank.getAbbv_name().getStringValue());
			adviseThroughBank.setName(tnxBank.getName().getStringValue());
			adviseThroughBank.setBicCode(tnxBank.getIso_code().getStringValue());
			adviseThroughBank.setAddress(setAddress(tnxBank.getAddress_line_1().getStringValue(),
					tnxBank.getAddress_line_2().getStringValue(),
					tnxBank.getDom().getStringValue(),
					tnxBank.getAddress_line_4().getStringValue()));
		}
		
		return adviseThroughBank;
	}
	
	/**
	 * Same mapping for the advising bank. The two instanceof checks are exclusive for a given
	 * party, so only one branch fills the result.
	 */
	private Bank setAdvisingBank(ElementProduct elementProduct) {
		
		Bank advisingBank = new Bank();
		
		if(elementProduct instanceof MasterBank) {
			MasterBank advisingMasterBank = (MasterBank) elementProduct;
			advisingBank.setShortName(advisingMasterBank.getAbbv_name().getStringValue());
			advisingBank.setName(advisingMasterBank.getName().getStringValue());
			advisingBank.setBicCode(advisingMasterBank.getIso_code().getStringValue());
			advisingBank.setAddress(setAddress(advisingMasterBank.getAddress_line_1().getStringValue(),
					advisingMasterBank.getAddress_line_2().getStringValue(),
					advisingMasterBank.getDom().getStringValue(),
					advisingMasterBank.getAddress_line_4().getStringValue()));
		}
		
		if(elementProduct instanceof com.oblatro.portal.product.common.Bank) {
			com.oblatro.portal.product.common.Bank tnxBank = (com.oblatro.portal.product.common.Bank) elementProduct;
			advisingBank.setShortName(tnxBank.getAbbv_name().getStringValue());
			advisingBank.setName(tnxBank.getName().getStringValue());
			advisingBank.setBicCode(tnxBank.getIso_code().getStringValue());
			advisingBank.setAddress(setAddress(tnxBank.getAddress_line_1().getStringValue(),
					tnxBank.getAddress_line_2().getStringValue(),
					tnxBank.getDom().getStringValue(),
					tnxBank.getAddress_line_4().getStringValue()));
		}
		
		return advisingBank;
	}
	
	/**
	 * Builds the issuing bank: the bank party plus an issuing instruction decoded from
	 * issuing_bank_type_code. The code is decoded only when it is non-blank, so a missing code
	 * leaves the instruction unset while the bank itself is still filled.
	 */
	private IssuingBank setIssuingBank(ProductFile productFile) {
		IssuingBank issuingBank = new IssuingBank();
		
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue())){
				// The stored code goes to the decode table as it is, without upper-casing. The
				// decoded text is hyphenated so that it matches the string form accepted by
				// IssuingInstructionsEnum.fromValue.
				issuingBank.setIssuingInstructions(IssuingBank.IssuingInstructionsEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N028", masterIssuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue()))));
			}
			issuingBank.setBank(constructBank(masterIssuedUndertakingFile.getIssuing_bank()));
		}
		
		if(productFile instanceof IssuedUndertakingFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue())){
			issuingBank.setIssuingInstructions(IssuingBank.IssuingInstructionsEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N028", issuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue()))));
		}
			
			issuingBank.setBank(constructBank(issuedUndertakingFile.getIssuing_bank()));
		}
		
		return issuingBank;
	}
	
	/**
	 * General bank copier that setIssuingBank uses. It maps the same five pieces as the
	 * role-specific copiers above, and an unrecognised or null party gives an empty Bank.
	 */
	private Bank constructBank(ElementProduct elementProduct) {
	
		Bank bank = new Bank();
		
		if(elementProduct instanceof MasterBank) {
			MasterBank masterBank = (MasterBank) elementProduct;
			bank.setShortName(masterBank.getAbbv_name().getStringValue());
			bank.setName(masterBank.getName().getStringValue());
			bank.setBicCode(masterBank.getIso_code().getStringValue());
			bank.setAddress(setAddress(masterBank.getAddress_line_1().getStringValue(),
					masterBank.getAddress_line_2().getStringValue(),
					masterBank.getDom().getStringValue(),
					masterBank.getAddress_line_4().getStringValue()));
		}
		
		if(elementProduct instanceof com.oblatro.portal.product.common.Bank) {
			com.oblatro.portal.product.common.Bank tnxBank = (com.oblatro.portal.product.common.Bank) elementProduct;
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
	 * Wraps four strings into an Address by position. No trimming or null handling happens here,
	 * so blank or null lines pass straight into the model.
	 */
	private Address setAddress(String addressLine1,String addressLine2,String addressLine3,String addressLine4) {
		
		Address address = new Address();
		
		address.setLine1(addressLine1);
		address.setLine2(addressLine2);
		address.setLine3(addressLine3);
		address.setLine4(addressLine4);
		
		return address;
		
	}
	
	/**
	 * Assembles the counter-undertaking section from the cu-prefixed data. The shared helpers take
	 * any ProductFile and branch themselves. The undertaking details call a master-specific or a
	 * transaction-specific builder, because those builders take concrete file types.
	 */
	private CounterUndertaking constructCounterUndertaking(ProductFile productFile) {
		
		CounterUndertaking counterUndertaking = new CounterUndertaking();
		
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile=(MasterIssuedUndertakingFile) productFile;
			counterUndertaking.setGeneralDetails(setCounterGeneralDetails(masterIssuedUndertakingFile));
			counterUndertaking.setBeneficiary(setCounterBeneDetails(masterIssuedUndertakingFile));
			counterUndertaking.setAmountandCharges(constructCounterAmountAndCharges(masterIssuedUndertakingFile));
			counterUndertaking.setIncreaseDecrease(setCounterIncreaseDecrease(masterIssuedUndertakingFile));
			counterUndertaking.setPayment(setCuPayment(masterIssuedUndertakingFile));
			counterUndertaking.setExtension(setExtension(masterIssuedUndertakingFile));
			counterUndertaking.setUndertakingDetails(setCuUndertakingMasterDetails(masterIssuedUndertakingFile));
			
		}
		
		if(productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile=(IssuedUndertakingFile) productFile;
			counterUndertaking.setGeneralDetails(setCounterGeneralDetails(issuedUndertakingFile));
			counterUndertaking.setBeneficiary(setCounterBeneDetails(issuedUndertakingFile));
			counterUndertaking.setAmountandCharges(constructCounterAmountAndCharges(issuedUndertakingFile));
			counterUndertaking.setIncreaseDecrease(setCounterIncreaseDecrease(issuedUndertakingFile));
			counterUndertaking.setPayment(setCuPayment(issuedUndertakingFile));
			counterUndertaking.setExtension(setExtension(issuedUndertakingFile));
			counterUndertaking.setUndertakingDetails(setCuUndertakingTnxDetails(issuedUndertakingFile));
		
		}
		return counterUndertaking;
	}
	
	/**
	 * Builds the counter-undertaking terms from a master file: rules, demand indicator, three
	 * narratives, governing law, place of jurisdiction, text language and type of text. Each value
	 * is read from a cu_ field or a *_cu narrative.
	 */
	private UndertakingDetails setCuUndertakingMasterDetails(MasterIssuedUndertakingFile  masterIssuedUndertakingFile) {
		
		UndertakingDetails undertakingDetails = new UndertakingDetails();
		
		undertakingDetails.setRulesApplicable(setCuRulesApplicable(masterIssuedUndertakingFile));
		
		if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_demand_indicator().getStringValue())){
			// The counter demand indicator is upper-cased before it is decoded. A blank value
			// skips the enum and leaves demandIndicator unset.
			undertakingDetails.setDemandIndicator(UndertakingDetails.DemandIndicatorEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N437", masterIssuedUndertakingFile.getIssuedUndertaking().getCu_demand_indicator().getStringValue().toUpperCase()))));
		}
		// The narratives are read through getText().getValue(), so whatever that returns for an
		// empty narrative is copied into the model unchanged.
		undertakingDetails.setUndertakingText(masterIssuedUndertakingFile.getNarrative_undertaking_terms_and_conditions_cu().getText().getValue());
		undertakingDetails.setPresentationInstructions(masterIssuedUndertakingFile.getNarrative_presentation_instructions_cu().getText().getValue());
		
		undertakingDetails.setUnderlyingTransactionDetails(masterIssuedUndertakingFile.getNarrative_underlying_transaction_details_cu().getText().getValue());

		
		undertakingDetails.setGoverningLaw(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_govern_text().getStringValue());
		undertakingDetails.setPlaceOfJurisdiction(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_govern_country().getStringValue());
		undertakingDetails.setTextLanguage(setCuTextLanguage(masterIssuedUndertakingFile));
		undertakingDetails.setTypeOfText(setCuTypeOfText(masterIssuedUndertakingFile));
		
		return undertakingDetails;
		
	}


	/**
	 * Local (bg) counterpart of the counter terms builder, used by setLocalUndertaking for master
	 * files. It reads bg_ fields and the narratives without the _cu suffix.
	 */
	private UndertakingDetails setBgUndertakingMasterDetails(MasterIssuedUndertakingFile masterIssuedUndertakingFile) {
		UndertakingDetails undertakingDetails = new UndertakingDetails();
		undertakingDetails.setRulesApplicable(setBgRulesApplicable(masterIssuedUndertakingFile));
		// The bg demand indicator is passed to the decode exactly as stored, without being
		// upper-cased first.
		if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_demand_indicator().getStringValue())) {
			undertakingDetails.setDemandIndicator(UndertakingDetails.DemandIndicatorEnum
					.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N437", masterIssuedUndertakingFile.getIssuedUndertaking().getBg_demand_indicator().getStringValue()))));
 		}
		undertakingDetails.setUndertakingText(masterIssuedUndertakingFile.getNarrative_text_undertaking().getText().getValue());
		undertakingDetails.setPresentationInstructions(masterIssuedUndertakingFile.getNarrative_presentation_instructions().getText().getValue());
		undertakingDetails.setUnderlyingTransactionDetails(masterIssuedUndertakingFile.getNarrative_underlying_transaction_details().getText().getValue());
		undertakingDetails.setGoverningLaw(
				masterIssuedUndertakingFile.getIssuedUndertaking().getBg_govern_text().getStringValue());
		undertakingDetails
				.setPlaceOfJurisdiction(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_govern_country().getStringValue());
		undertakingDetails.setTextLanguage(setBgTextLanguage(masterIssuedUndertakingFile));
		undertakingDetails.setTypeOfText(setBgTypeOfText(masterIssuedUndertakingFile));
		return undertakingDetails;
	}

	/**
	 * Transaction-file version of the local terms builder. The fields match
	 * setBgUndertakingMasterDetails, read from an IssuedUndertakingFile instead.
	 */
	private UndertakingDetails setBgUndertakingTnxDetails(IssuedUndertakingFile issuedUndertakingFile) {
		UndertakingDetails undertakingDetails = new UndertakingDetails();
		undertakingDetails.setRulesApplicable(setBgRulesApplicable(issuedUndertakingFile));
		if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_demand_indicator().getStringValue())) {
			undertakingDetails.setDemandIndicator(UndertakingDetails.DemandIndicatorEnum.fromValue(
					OpenAPIUtil.addHyphen(Localization.getDecode("en","N437", issuedUndertakingFile.getIssuedUndertaking().getBg_demand_indicator().getStringValue()))));
		}
		undertakingDetails.setUndertakingText(issuedUndertakingFile.getNarrative_text_undertaking().getText().getValue());
		undertakingDetails.setPresentationInstructions(issuedUndertakingFile.getNarrative_presentation_instructions().getText().getValue());
		undertakingDetails.setUnderlyingTransactionDetails(issuedUndertakingFile.getNarrative_underlying_transaction_details().getText().getValue());
		undertakingDetails.setGoverningLaw(issuedUndertakingFile.getIssuedUndertaking().getBg_govern_text().getStringValue());
		undertakingDetails.setPlaceOfJurisdiction(issuedUndertakingFile.getIssuedUndertaking().getBg_govern_country().getStringValue());
		undertakingDetails.setTextLanguage(setBgTextLanguage(issuedUndertakingFile));
		undertakingDetails.setTypeOfText(setBgTypeOfText(issuedUndertakingFile));
		return undertakingDetails;
	}

	/**
	 * Transaction-file version of the counter terms builder. Like the master version, it
	 * upper-cases the cu demand indicator before decoding it.
	 */
	private UndertakingDetails setCuUndertakingTnxDetails(IssuedUndertakingFile issuedUndertakingFile) {
		UndertakingDetails undertakingDetails = new UndertakingDetails();
		undertakingDetails.setRulesApplicable(setCuRulesApplicable(issuedUndertakingFile));
		if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_demand_indicator().getStringValue())) {
			undertakingDetails.setDemandIndicator(UndertakingDetails.DemandIndicatorEnum.fromValue(
					OpenAPIUtil.addHyphen(Localization.getDecode("en", "N437",issuedUndertakingFile.getIssuedUndertaking().getCu_demand_indicator().getStringValue().toUpperCase()))));
		}
		undertakingDetails
				.setUndertakingText(issuedUndertakingFile.getNarrative_undertaking_terms_and_conditions_cu().getText().getValue());
				undertakingDetails.setPresentationInstructions(issuedUndertakingFile.getNarrative_presentation_instructions_cu().getText().getValue());
				undertakingDetails.setUnderlyingTransactionDetails(issuedUndertakingFile.getNarrative_underlying_transaction_details_cu().getText().getValue());
		undertakingDetails.setGoverningLaw(issuedUndertakingFile.getIssuedUndertaking().getCu_govern_text().getStringValue());
		undertakingDetails
				.setPlaceOfJurisdiction(issuedUndertakingFile.getIssuedUndertaking().getCu_govern_country().getStringValue());

		undertakingDetails.setTextLanguage(setCuTextLanguage(issuedUndertakingFile));
		undertakingDetails.setTypeOfText(setCuTypeOfText(issuedUndertakingFile));
		return undertakingDetails;
	}

	/**
	 * Builds the counter type-of-text. The type code passes through getTypeEnum and back through
	 * toString into fromValue, so fromValue must accept the enum's own string form. A blank
	 * narrative becomes null rather than an empty string.
	 */
	private TypeOfText setCuTypeOfText(ProductFile productFile) {
		TypeOfText typeOfText = new TypeOfText();
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;

			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_text_type_code().getStringValue())) {
			// Example: code "02" maps to OUR_WORDING_AS_ATTACHED in getTypeEnum. Its string form
			// is then passed to TypeOfText.TypeEnum.fromValue. A blank code never reaches the
			// switch.
			typeOfText.setType(TypeOfText.TypeEnum.fromValue(getTypeEnum(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_text_type_code().getStringValue()).toString()));
			}

			typeOfText.setNarrative(
					StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_text_type_details().getStringValue())
					? masterIssuedUndertakingFile.getIssuedUndertaking().getCu_text_type_details().getStringValue()
					: null);
		}

		// This branch checks TransactionProductFile and casts to IssuedUndertakingFile, the same
		// pattern as the other shared helpers.
		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_text_type_code().getStringValue())) {
			typeOfText.setType(TypeOfText.TypeEnum.fromValue(getTypeEnum(issuedUndertakingFile.getIssuedUndertaking().getCu_text_type_code().getStringValue()).toString()));
		}
			typeOfText.setNarrative(
				StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_text_type_details().getStringValue())
					? issuedUndertakingFile.getIssuedUndertaking().getCu_text_type_details().getStringValue()
					: null);
		}
		return typeOfText;
	}

	/**
	 * Local version of the type-of-text builder. It follows the same flow as setCuTypeOfText but
	 * reads bg_text_type_code and bg_text_type_details.
	 */
	private TypeOfText setBgTypeOfText(ProductFile productFile) {

		TypeOfText typeOfText = new TypeOfText();

		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_text_type_code().getStringValue())) {
			typeOfText.setType(TypeOfText.TypeEnum.fromValue(getTypeEnum(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_text_type_code().getStringValue()).toString()));
		}
			typeOfText
			.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_text_type_details().getStringValue())
					? masterIssuedUndertakingFile.getIssuedUndertaking().getBg_text_type_details().getStringValue()
					: null);
		}

		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_text_type_code().getStringValue())) {
			typeOfText.setType(TypeOfText.TypeEnum.fromValue(getTypeEnum(issuedUndertakingFile.getIssuedUndertaking().getBg_text_type_code().getStringValue()).toString()));
		}
			
			typeOfText
			.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_text_type_details().getStringValue())
					? issuedUndertakingFile.getIssuedUndertaking().getBg_text_type_details().getStringValue()
					: null);
		}

		return typeOfText;
	}

	/**
	 * Builds the counter text language. The language itself is read from the shared text_language
	 * field, the same one the bg builder reads. Only the free-text narrative comes from
	 * cu_text_language_other, and it becomes null when blank.
	 */
	private TextLanguage setCuTextLanguage(ProductFile productFile) {

		TextLanguage textLanguage = new TextLanguage();

		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			// The language code is not checked for blank before languageEnum. Any value other than
			// the four known codes becomes OTHER.
			textLanguage.setLanguage(TextLanguage.LanguageEnum.fromValue(
					languageEnum(masterIssuedUndertakingFile.getIssuedUndertaking().getText_language().getStringValue()).toString()));

			textLanguage
					.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_text_language_other().getStringValue())
							? masterIssuedUndertakingFile.getIssuedUndertaking().getCu_text_language_other().getStringValue()
							: null);

		}

		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			textLanguage
					.setLanguage(TextLanguage.LanguageEnum.fromValue(languageEnum(issuedUndertakingFile.getIssuedUndertaking().getText_language().getStringValue()).toString()));
			textLanguage.setNarrative(
					StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_text_language_other().getStringValue())
							? issuedUndertakingFile.getIssuedUndertaking().getCu_text_language_other().getStringValue()
							: null);

		}

		return textLanguage;
	}

	/**
	 * Local text language. It differs from setCuTextLanguage only in taking the narrative from
	 * text_language_other.
	 */
	private TextLanguage setBgTextLanguage(ProductFile productFile) {
		TextLanguage textLanguage = new TextLanguage();

		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			textLanguage.setLanguage(TextLanguage.LanguageEnum.fromValue(
					languageEnum(masterIssuedUndertakingFile.getIssuedUndertaking().getText_language().getStringValue()).toString()));

			textLanguage
					.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getText_language_other().getStringValue())
							? masterIssuedUndertakingFile.getIssuedUndertaking().getText_language_other().getStringValue()
							: null);

		}

		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			textLanguage
					.setLanguage(TextLanguage.LanguageEnum.fromValue(languageEnum(issuedUndertakingFile.getIssuedUndertaking().getText_language().getStringValue()).toString()));
			textLanguage.setNarrative(
					StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getText_language_other().getStringValue())
							? issuedUndertakingFile.getIssuedUndertaking().getText_language_other().getStringValue()
							: null);
		}

		return textLanguage;
	}

	/**
	 * Maps a stored language code to the model enum by exact, case-sensitive comparison. Examples:
	 * "us" gives EN_US, "en" gives EN_UK, and "EN" or "de" fall to OTHER.
	 */
	private TextLanguage.LanguageEnum languageEnum(String lang) {
		switch (lang) {

		case "ar":
			return TextLanguage.LanguageEnum.AR;

		case "fr":
			return TextLanguage.LanguageEnum.FR;

		case "us":
			return TextLanguage.LanguageEnum.EN_US;

		case "en":
			return TextLanguage.LanguageEnum.EN_UK;

		default:
			return TextLanguage.LanguageEnum.OTHER;

		}
	}

	/**
	 * Maps a text type code to the model enum. Only "01" to "04" are recognised, and any other
	 * non-blank code gives BANK_STANDARD, the same result as "01". Callers check for blank first.
	 */
	private TypeOfText.TypeEnum getTypeEnum(String type) {
		switch (type) {
		case "01":
			return TypeOfText.TypeEnum.BANK_STANDARD;

		case "02":
			return TypeOfText.TypeEnum.OUR_WORDING_AS_ATTACHED;

		case "03":
			return TypeOfText.TypeEnum.SAME_AS;

		case "04":
			return TypeOfText.TypeEnum.BENEFICIARYS_WORDING_AS_ATTACHED;

		default:
			return TypeOfText.TypeEnum.BANK_STANDARD;
		}
	}

	/**
	 * Builds the counter rules: a narrative from cu_rule_other, which becomes null when blank, and
	 * a rule normalised by getBgRule, the same normaliser the bg builder uses. The rule stays
	 * unset when cu_rule is blank.
	 */
	private RulesApplicable setCuRulesApplicable(ProductFile productFile) {
		RulesApplicable rulesApplicable = new RulesApplicable();

		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			rulesApplicable.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_rule_other().getStringValue())
					? masterIssuedUndertakingFile.getIssuedUndertaking().getCu_rule_other().getStringValue()
					: null);

			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_rule().getStringValue())) {
				// The normalised output is always one of NONE, URDG, ISPR or OTHR, so
				// RuleEnum.fromValue only ever sees those four strings.
				rulesApplicable.setRule(RulesApplicable.RuleEnum.fromValue(
						getBgRule(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_rule().getStringValue())));
			}
		}

		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			rulesApplicable.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_rule_other().getStringValue())
					? issuedUndertakingFile.getIssuedUndertaking().getCu_rule_other().getStringValue()
					: null);
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_rule().getStringValue())) {
				rulesApplicable.setRule(RulesApplicable.RuleEnum.fromValue(
						getBgRule(issuedUndertakingFile.getIssuedUndertaking().getCu_rule().getStringValue())));
			}
		}

		return rulesApplicable;
	}

	/**
	 * Normalises a stored rule code or rule name to one of four rule strings. Traced examples:
	 * "06" and "URCG" both give "URDG"; "ISP_98" gives "ISPR"; "09" gives "NONE"; and an unlisted
	 * code such as "05" gives "OTHR". The null and empty checks are never reached from the callers
	 * shown, because they test for blank first.
	 */
	private String getBgRule(String bgRule) {

		if (bgRule == null || "".equals(bgRule) || "09".equals(bgRule) || "NONE".equals(bgRule)) {
			return "NONE";
		}

		else if ("07".equals(bgRule) || "URCG".equals(bgRule) || "06".equals(bgRule) || "URDG".equals(bgRule)) {
			return "URDG";
		}

		else if ("03".equals(bgRule) || "ISP_98".equals(bgRule) || "ISPR".equals(bgRule)) {
			return "ISPR";
		}

		else {
			return "OTHR";
		}
	}

	/**
	 * Local rules builder. It follows the same flow as setCuRulesApplicable but reads
	 * bg_rule_other for the narrative and bg_rule for the code.
	 */
	private RulesApplicable setBgRulesApplicable(ProductFile productFile) {
		RulesApplicable rulesApplicable = new RulesApplicable();

		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			rulesApplicable.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_rule_other().getStringValue())
					? masterIssuedUndertakingFile.getIssuedUndertaking().getBg_rule_other().getStringValue()
					: null);

			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_rule().getStringValue())) {
				rulesApplicable.setRule(RulesApplicable.RuleEnum.fromValue(
						getBgRule(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_rule().getStringValue())));
			}
		}

		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			rulesApplicable.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_rule_other().getStringValue())
					? issuedUndertakingFile.getIssuedUndertaking().getBg_rule_other().getStringValue()
					: null);

			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_rule().getStringValue())) {
				rulesApplicable.setRule(RulesApplicable.RuleEnum.fromValue(
						getBgRule(issuedUndertakingFile.getIssuedUndertaking().getBg_rule().getStringValue())));
			}
		}

		return rulesApplicable;
	}


	// Exclusive to Counter-Undertaking
	/**
	 * Method used to set request Extension object for Counter-Undertaking product
	 *
	 * @param productFile - {@link ProductFile}
	 * @return {@link Extension}
	 */
	private Extension setExtension(ProductFile productFile) {
		// isRequired is true only when cu_renew_flag is exactly "Y". Any other value, including
		// "y" or blank, gives false. The basis is decoded only when cu_renewal_type is non-blank.
		Extension extension = new Extension();
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;

			extension.setIsRequired("Y".equals(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renew_flag().getStringValue()));
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renewal_type().getStringValue()))
				extension.setExtensionBasis(Extension.ExtensionBasisEnum.fromValue(OpenAPIUtil.addHyphen(
						Localization.getDecode("en", "N442", masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renewal_type().getStringValue()))));

			// With the constant on the left of equals, a basis left unset (null) simply matches
			// nothing. In that case neither a regular nor a rolling extension is attached.
			if (Extension.ExtensionBasisEnum.REGULAR.equals(extension.getExtensionBasis()))
				extension.setRegularExtension(setMasterCuRegularExtension(masterIssuedUndertakingFile));

			// The two checks are exclusive, so at most one of the regular and rolling sub-objects
			// is set, and which one depends on the decoded basis.
			if (Extension.ExtensionBasisEnum.ROLLING.equals(extension.getExtensionBasis()))
				extension.setRollingExtension(setMasterCuRollingExtension(masterIssuedUndertakingFile));
		}
		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			extension.setIsRequired("Y".equals(issuedUndertakingFile.getIssuedUndertaking().getCu_renew_flag().getStringValue()));
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_renewal_type().getStringValue()))
				extension.setExtensionBasis(Extension.ExtensionBasisEnum.fromValue(OpenAPIUtil.addHyphen(
						Localization.getDecode("en", "N442", issuedUndertakingFile.getIssuedUndertaking().getCu_renewal_type().getStringValue()))));

			if (Extension.ExtensionBasisEnum.REGULAR.equals(extension.getExtensionBasis()))
				extension.setRegularExtension(setTnxCuRegularExtension(issuedUndertakingFile));

			if (Extension.ExtensionBasisEnum.ROLLING.equals(extension.getExtensionBasis()))
				extension.setRollingExtension(setTnxCuRollingExtension(issuedUndertakingFile));
		}

		return extension;
	}



	// Exclusive to Bank Guarantee
	/**
	 * Method used to set request Extension object for Bank Guarantee product
	 *
	 * @param productFile - {@link ProductFile}
	 * @return {@link Extension}
	 */
	private Extension setBgExtension(ProductFile productFile) {
		// Local (bg) extension. It follows the setExtension flow with renew_flag and renewal_type,
		// and picks the bg regular or rolling builder that matches the file type.
		Extension extension = new Extension();
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;

			// As in the counter version, only an exact "Y" marks the extension as required.
			extension.setIsRequired("Y".equals(masterIssuedUndertakingFile.getIssuedUndertaking().getRenew_flag().getStringValue()));
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getRenewal_type().getStringValue()))
				extension.setExtensionBasis(Extension.ExtensionBasisEnum.fromValue(OpenAPIUtil.addHyphen(
						Localization.getDecode("en", "N442", masterIssuedUndertakingFile.getIssuedUndertaking().getRenewal_type().getStringValue()))));

			if (Extension.ExtensionBasisEnum.REGULAR.equals(extension.getExtensionBasis()))
				extension.setRegularExtension(setMasterBgRegularExtension(masterIssuedUndertakingFile));

			if (Extension.ExtensionBasisEnum.ROLLING.equals(extension.getExtensionBasis()))
				extension.setRollingExtension(setMasterBgRollingExtension(masterIssuedUndertakingFile));
		}
		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			extension.setIsRequired("Y".equals(issuedUndertakingFile.getIssuedUndertaking().getRenew_flag().getStringValue()));
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getRenewal_type().getStringValue()))
				extension.setExtensionBasis(Extension.ExtensionBasisEnum.fromValue(OpenAPIUtil.addHyphen(
						Localization.getDecode("en", "N442", issuedUndertakingFile.getIssuedUndertaking().getRenewal_type().getStringValue()))));

			if (Extension.ExtensionBasisEnum.REGULAR.equals(extension.getExtensionBasis()))
				extension.setRegularExtension(setTnxBgRegularExtension(issuedUndertakingFile));

			if (Extension.ExtensionBasisEnum.ROLLING.equals(extension.getExtensionBasis()))
				extension.setRollingExtension(setTnxBgRollingExtension(issuedUndertakingFile));
		}

		return extension;
	}

	// Exclusive to Counter-Undertaking
	private RegularExtension setMasterCuRegularExtension(MasterIssuedUndertakingFile masterIUFile) {
		// Builds the counter regular extension from a master file. Coded fields are decoded
		// through three tables when non-blank, numeric fields are copied as stored, and dates are
		// formatted as yyyy-MM-dd in the English locale.
		RegularExtension regularExtension = new RegularExtension();
		if (StringUtils.isNotBlank(masterIUFile.getIssuedUndertaking().getCu_renew_on_code().getStringValue()))
			regularExtension.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N076", masterIUFile.getIssuedUndertaking().getCu_renew_on_code().getStringValue()))));

		// The renewal calendar date is formatted with the yyyy-MM-dd pattern, and the result goes
		// into the model as a string.
		regularExtension.setCalendarDate(ConvertTools.timestampToPatternString(
				masterIUFile.getIssuedUndertaking().getCu_renewal_calendar_date().getValue(), "en", "yyyy-MM-dd"));
		regularExtension.setExtensionFor(masterIUFile.getIssuedUndertaking().getCu_renew_for_nb().getValue());
		if (StringUtils.isNotBlank(masterIUFile.getIssuedUndertaking().getCu_renew_for_period().getStringValue()))
			regularExtension.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N077", masterIUFile.getIssuedUndertaking().getCu_renew_for_period().getStringValue()))));

		// adviseExtension follows the same exact "Y" rule as the other flags in this class.
		regularExtension.setAdviseExtension("Y".equals(masterIUFile.getIssuedUndertaking().getCu_advise_renewal_flag().getStringValue()));
		regularExtension.setDaysNotice(masterIUFile.getIssuedUndertaking().getCu_advise_renewal_days_nb().getValue());

		if (StringUtils.isNotBlank(masterIUFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue()))
			regularExtension.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N075", masterIUFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue()))));

		// The cancellation notice days come from the cu rolling-cancellation field, even though
		// this is the regular extension.
		regularExtension.setCancellationNoticeDays(masterIUFile.getIssuedUndertaking().getCu_rolling_cancellation_days().getValue());
		regularExtension.setCancellationNarrative(masterIUFile.getNarrative_cancellation_cu().getText().getValue());
		// The final expiry date uses the same yyyy-MM-dd formatting as the calendar date.
		regularExtension.setFinalExpiryDate(ConvertTools.timestampToPatternString(masterIUFile.getIssuedUndertaking().getCu_final_expiry_date().getValue(), "en", "yyyy-MM-dd"));
		
		return regularExtension;
	}

	
	// Exclusive to Bank Guarantee
	private RegularExtension setMasterBgRegularExtension(MasterIssuedUndertakingFile masterIUFile) {
		// Local regular extension from a master file. It mirrors setMasterCuRegularExtension but
		// reads renew_*, advise_renewal_*, rolling_cancellation_days, final_expiry_date and the
		// plain cancellation narrative.
		RegularExtension regularExtension = new RegularExtension();
		if (StringUtils.isNotBlank(masterIUFile.getIssuedUndertaking().getRenew_on_code().getStringValue()))
			regularExtension.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N076", masterIUFile.getIssuedUndertaking().getRenew_on_code().getStringValue()))));

		regularExtension.setCalendarDate(ConvertTools.timestampToPatternString(
				masterIUFile.getIssuedUndertaking().getRenewal_calendar_date().getValue(), "en", "yyyy-MM-dd"));
		regularExtension.setExtensionFor(masterIUFile.getIssuedUndertaking().getRenew_for_nb().getValue());
		if (StringUtils.isNotBlank(masterIUFile.getIssuedUndertaking().getRenew_for_period().getStringValue()))
			regularExtension.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N077", masterIUFile.getIssuedUndertaking().getRenew_for_period().getStringValue()))));

		regularExtension.setAdviseExtension("Y".equals(masterIUFile.getIssuedUndertaking().getAdvise_renewal_flag().getStringValue()));
		regularExtension.setDaysNotice(masterIUFile.getIssuedUndertaking().getAdvise_renewal_days_nb().getValue());

		if (StringUtils.isNotBlank(masterIUFile.getIssuedUndertaking().getRenew_amt_code().getStringValue()))
			regularExtension.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N075", masterIUFile.getIssuedUndertaking().getRenew_amt_code().getStringValue()))));

		regularExtension.setCancellationNoticeDays(masterIUFile.getIssuedUndertaking().getRolling_cancellation_days().getValue());
		regularExtension.setCancellationNarrative(masterIUFile.getNarrative_cancellation().getText().getValue());
		regularExtension.setFinalExpiryDate(ConvertTools.timestampToPatternString(masterIUFile.getIssuedUndertaking().getFinal_expiry_date().getValue(), "en", "yyyy-MM-dd"));
		
		return regularExtension;
	}

	// Exclusive to Bank Guarantee
	private RegularExtension setTnxBgRegularExtension(IssuedUndertakingFile iuFile) {
		// Transaction-file version of the local regular extension, with the same fields and decode
		// tables as setMasterBgRegularExtension.
		RegularExtension regularExtension = new RegularExtension();
		if (StringUtils.isNotBlank(iuFile.getIssuedUndertaking().getRenew_on_code().getStringValue()))
			regularExtension.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N076", iuFile.getIssuedUndertaking().getRenew_on_code().getStringValue()))));

		regularExtension.setCalendarDate(ConvertTools.timestampToPatternString(
				iuFile.getIssuedUndertaking().getRenewal_calendar_date().getValue(), "en", "yyyy-MM-dd"));
		regularExtension.setExtensionFor(iuFile.getIssuedUndertaking().getRenew_for_nb().getValue());
		if (StringUtils.isNotBlank(iuFile.getIssuedUndertaking().getRenew_for_period().getStringValue()))
			regularExtension.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N077", iuFile.getIssuedUndertaking().getRenew_for_period().getStringValue()))));

		regularExtension.setAdviseExtension("Y".equals(iuFile.getIssuedUndertaking().getAdvise_renewal_flag().getStringValue()));
		regularExtension.setDaysNotice(iuFile.getIssuedUndertaking().getAdvise_renewal_days_nb().getValue());

		if (StringUtils.isNotBlank(iuFile.getIssuedUndertaking().getRenew_amt_code().getStringValue()))
			regularExtension.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N075", iuFile.getIssuedUndertaking().getRenew_amt_code().getStringValue()))));

		regularExtension.setCancellationNoticeDays(iuFile.getIssuedUndertaking().getRolling_cancellation_days().getValue());
		regularExtension.setCancellationNarrative(iuFile.getNarrative_cancellation().getText().getValue());
		regularExtension.setFinalExpiryDate(ConvertTools.timestampToPatternString(iuFile.getIssuedUndertaking().getFinal_expiry_date().getValue(), "en", "yyyy-MM-dd"));
		
		return regularExtension;
	}

	
	// Exclusive to Counter Undertaking
	/**
	 * Method used to set Regular Extension request object
	 *
	 * @param iuFile
	 */
	private RegularExtension setTnxCuRegularExtension(IssuedUndertakingFile iuFile) {
		// Transaction-file version of the counter regular extension, with the same cu_ fields and
		// tables as setMasterCuRegularExtension.
		RegularExtension regularExtension = new RegularExtension();
		if (StringUtils.isNotBlank(iuFile.getIssuedUndertaking().getCu_renew_on_code().getStringValue()))
			regularExtension.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N076", iuFile.getIssuedUndertaking().getCu_renew_on_code().getStringValue()))));

		regularExtension.setCalendarDate(ConvertTools.timestampToPatternString(
				iuFile.getIssuedUndertaking().getCu_renewal_calendar_date().getValue(), "en", "yyyy-MM-dd"));
		regularExtension.setExtensionFor(iuFile.getIssuedUndertaking().getCu_renew_for_nb().getValue());
		if (StringUtils.isNotBlank(iuFile.getIssuedUndertaking().getCu_renew_for_period().getStringValue()))
			regularExtension.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N077", iuFile.getIssuedUndertaking().getCu_renew_for_period().getStringValue()))));

		regularExtension.setAdviseExtension("Y".equals(iuFile.getIssuedUndertaking().getCu_advise_renewal_flag().getStringValue()));
		regularExtension.setDaysNotice(iuFile.getIssuedUndertaking().getCu_advise_renewal_days_nb().getValue());

		if (StringUtils.isNotBlank(iuFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue()))
			regularExtension.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N075", iuFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue()))));

		regularExtension.setCancellationNoticeDays(iuFile.getIssuedUndertaking().getCu_rolling_cancellation_days().getValue());
		regularExtension.setCancellationNarrative(iuFile.getNarrative_cancellation_cu().getText().getValue());
		regularExtension.setFinalExpiryDate(ConvertTools.timestampToPatternString(iuFile.getIssuedUndertaking().getCu_final_expiry_date().getValue(), "en", "yyyy-MM-dd"));
		
		return regularExtension;
	}

	
	// Exclusive to Counter-Undertaking
	/**
	 * Method used to set Counter-Undertaking Rolling Extension request object
	 *
	 * @param masterIUFile
	 */
	private RollingExtension setMasterCuRollingExtension(MasterIssuedUndertakingFile masterIUFile) {
		// Builds the counter rolling extension from a master file. Several model fields share one
		// stored value: extensionOn and rollingExtensionOn both come from
		// cu_rolling_renew_on_code; extensionFor and rollingFrequency both come from
		// cu_rolling_renew_for_nb; and both periods come from cu_rolling_renew_for_period.
		RollingExtension rollingExtension = new RollingExtension();

		if (StringUtils.isNotBlank(masterIUFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue()))
			rollingExtension.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N076", masterIUFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue()))));

		// The calendar date is read from cu_renewal_calendar_date, which the regular extension
		// also uses. There is no separate rolling field for it here.
		rollingExtension.setCalendarDate(ConvertTools.timestampToPatternString(
				masterIUFile.getIssuedUndertaking().getCu_renewal_calendar_date().getValue(), "en", "yyyy-MM-dd"));
		rollingExtension.setExtensionFor(masterIUFile.getIssuedUndertaking().getCu_rolling_renew_for_nb().getValue());
		if (StringUtils.isNotBlank(masterIUFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue()))
			rollingExtension.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N077", masterIUFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue()))));

		// The same code is decoded a second time into RollingExtensionOnEnum, so that enum must
		// also accept the hyphenated decoded text. Otherwise fromValue fails here.
		if (StringUtils.isNotBlank(masterIUFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue()))
			rollingExtension.setRollingExtensionOn(RollingExtension.RollingExtensionOnEnum.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N076", masterIUFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue()))));

		rollingExtension.setRollingFrequency(masterIUFile.getIssuedUndertaking().getCu_rolling_renew_for_nb().getValue());
		// The rolling period uses the same decoded period text as extensionPeriod above, converted
		// into the rolling-specific enum.
		if (StringUtils.isNotBlank(masterIUFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue()))
			rollingExtension.setRollingExtensionPeriod(RollingExtension.RollingExtensionPeriodEnum.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N077", masterIUFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue()))));

		rollingExtension.setDayInMonth(masterIUFile.getIssuedUndertaking().getCu_rolling_day_in_month().getValue());
		rollingExtension.setNumberOfExtensions(masterIUFile.getIssuedUndertaking().getCu_rolling_renewal_nb().getValue());
		// The final expiry date goes into extensionFinalExpiryDate in yyyy-MM-dd form.
		rollingExtension.setExtensionFinalExpiryDate(ConvertTools.timestampToPatternString(
				masterIUFile.getIssuedUndertaking().getCu_final_expiry_date().getValue(), "en", "yyyy-MM-dd"));

		rollingExtension.setDaysNotice(masterIUFile.getIssuedUndertaking().getCu_advise_renewal_days_nb().getValue());
		if (StringUtils.isNotBlank(masterIUFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue()))
			rollingExtension.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization
					.getDecode("en", "N075", masterIUFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue()))));

		rollingExtension.setCancellationNoticeDays(masterIUFile.getIssuedUndertaking().getCu_rolling_cancellation_days().getValue());
		rollingExtension.setCancellationNarrative(masterIUFile.getNarrative_cancellation_cu().getText().getValue());
		
		return rollingExtension;
	}


	/**
	 * Local rolling extension from a master file. It pairs fields the same way as the counter
	 * version, but reads rolling_renew_* and the plain renewal, advise and cancellation fields.
	 */
	private RollingExtension setMasterBgRollingExtension(MasterIssuedUndertakingFile masterIssuedUndertakingFile){
		RollingExtension rollingExtension = new RollingExtension();
		
		if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue())) {
			rollingExtension.setExtensionOn(
					ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076",
							masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue()))));
		}
		
		// The calendar date comes from renewal_calendar_date, the field the local regular
		// extension uses as well.
		rollingExtension.setCalendarDate(ConvertTools.timestampToPatternString(masterIssuedUndertakingFile.getIssuedUndertaking().getRenewal_calendar_date().getValue(), "en",
				"yyyy-MM-dd"));
		rollingExtension.setExtensionFor(masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_renew_for_nb().getValue());
		
		if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue())) {
			rollingExtension.setExtensionPeriod(
					ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077",
							masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue()))));
		}
		
		if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue())) {
			rollingExtension.setRollingExtensionOn(
					com.peltedex.openapi.model.issuedundertaking.l3.RollingExtension.RollingExtensionOnEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076",
							masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue()))));

		}
		
		rollingExtension.setRollingFrequency(masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_renew_for_nb().getValue());
		
		if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue())) {
			rollingExtension.setRollingExtensionPeriod(
					com.peltedex.openapi.model.issuedundertaking.l3.RollingExtension.RollingExtensionPeriodEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077",
							masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue()))));

		}
		
		rollingExtension.setDayInMonth(masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_day_in_month().getValue());
		rollingExtension.setNumberOfExtensions(masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_renewal_nb().getValue());
		
		rollingExtension.setExtensionFinalExpiryDate(ConvertTools.timestampToPatternString(masterIssuedUndertakingFile.getIssuedUndertaking().getFinal_expiry_date().getValue(), "en",
				"yyyy-MM-dd"));
		
		// daysNotice is read from advise_renewal_days_nb, even though there is no advise flag in
		// the rolling model here.
		rollingExtension.setDaysNotice(masterIssuedUndertakingFile.getIssuedUndertaking().getAdvise_renewal_days_nb().getValue());
		
		if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getRenew_amt_code().getStringValue())) {
			rollingExtension.setExtensionAmount(
					ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", masterIssuedUndertakingFile.getIssuedUndertaking().getRenew_amt_code().getStringValue()))));
		}
		
		rollingExtension.setCancellationNoticeDays(masterIssuedUndertakingFile.getIssuedUndertaking().getRolling_cancellation_days().getValue());
		rollingExtension.setCancellationNarrative(masterIssuedUndertakingFile.getNarrative_cancellation().getText().getValue());
		
		
		return rollingExtension;
	}

	/**
	 * Transaction-file version of the local rolling extension, with the same field pairings as
	 * setMasterBgRollingExtension.
	 */
	private RollingExtension setTnxBgRollingExtension(IssuedUndertakingFile issuedUndertakingFile){
		RollingExtension rollingExtension = new RollingExtension();
		
		if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue())) {
			rollingExtension.setExtensionOn(
					ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076",
							issuedUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue()))));
		}
		
		rollingExtension.setCalendarDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getIssuedUndertaking().getRenewal_calendar_date().getValue(), "en",
				"yyyy-MM-dd"));
		rollingExtension.setExtensionFor(issuedUndertakingFile.getIssuedUndertaking().getRolling_renew_for_nb().getValue());
		
		if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue())) {
			rollingExtension.setExtensionPeriod(
					ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077",
							issuedUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue()))));
		}
		
		if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue())) {
			rollingExtension.setRollingExtensionOn(
					com.peltedex.openapi.model.issuedundertaking.l3.RollingExtension.RollingExtensionOnEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076",
							issuedUndertakingFile.getIssuedUndertaking().getRolling_renew_on_code().getStringValue()))));

		}
		
		rollingExtension.setRollingFrequency(issuedUndertakingFile.getIssuedUndertaking().getRolling_renew_for_nb().getValue());
		
		if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue())) {
			rollingExtension.setRollingExtensionPeriod(
					com.peltedex.openapi.model.issuedundertaking.l3.RollingExtension.RollingExtensionPeriodEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077",
							issuedUndertakingFile.getIssuedUndertaking().getRolling_renew_for_period().getStringValue()))));

		}
		
		rollingExtension.setDayInMonth(issuedUndertakingFile.getIssuedUndertaking().getRolling_day_in_month().getValue());
		rollingExtension.setNumberOfExtensions(issuedUndertakingFile.getIssuedUndertaking().getRolling_renewal_nb().getValue());
		
		rollingExtension.setExtensionFinalExpiryDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getIssuedUndertaking().getFinal_expiry_date().getValue(), "en",
				"yyyy-MM-dd"));
		
		rollingExtension.setDaysNotice(issuedUndertakingFile.getIssuedUndertaking().getAdvise_renewal_days_nb().getValue());
		
		if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getRenew_amt_code().getStringValue())) {
			rollingExtension.setExtensionAmount(
					ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", issuedUndertakingFile.getIssuedUndertaking().getRenew_amt_code().getStringValue()))));
		}
		
		rollingExtension.setCancellationNoticeDays(issuedUndertakingFile.getIssuedUndertaking().getRolling_cancellation_days().getValue());
		rollingExtension.setCancellationNarrative(issuedUndertakingFile.getNarrative_cancellation().getText().getValue());
		
		
		return rollingExtension;
	}

	
	/**
	 * Transaction-file version of the counter rolling extension, with the same field pairings as
	 * setMasterCuRollingExtension.
	 */
	private RollingExtension setTnxCuRollingExtension(IssuedUndertakingFile issuedUndertakingFile){
		RollingExtension rollingExtension = new RollingExtension();
		
		if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue())) {
			rollingExtension.setExtensionOn(
					ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076",
							issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue()))));
		}
		
		rollingExtension.setCalendarDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getIssuedUndertaking().getCu_renewal_calendar_date().getValue(), "en",
				"yyyy-MM-dd"));
		rollingExtension.setExtensionFor(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_nb().getValue());
		
		if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue())) {
			rollingExtension.setExtensionPeriod(
					ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077",
							issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue()))));
		}
		
		if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue())) {
			rollingExtension.setRollingExtensionOn(
					com.peltedex.openapi.model.issuedundertaking.l3.RollingExtension.RollingExtensionOnEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076",
							issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_on_code().getStringValue()))));

		}
		
		rollingExtension.setRollingFrequency(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_nb().getValue());
		
		if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue())) {
			rollingExtension.setRollingExtensionPeriod(
					com.peltedex.openapi.model.issuedundertaking.l3.RollingExtension.RollingExtensionPeriodEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077",
							issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renew_for_period().getStringValue()))));

		}
		
		rollingExtension.setDayInMonth(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_day_in_month().getValue());
		rollingExtension.setNumberOfExtensions(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_renewal_nb().getValue());
		
		rollingExtension.setExtensionFinalExpiryDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getIssuedUndertaking().getCu_final_expiry_date().getValue(), "en",
				"yyyy-MM-dd"));
		
		rollingExtension.setDaysNotice(issuedUndertakingFile.getIssuedUndertaking().getCu_advise_renewal_days_nb().getValue());
		
		if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue())) {
			rollingExtension.setExtensionAmount(
					ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", issuedUndertakingFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue()))));
		}
		
		rollingExtension.setCancellationNoticeDays(issuedUndertakingFile.getIssuedUndertaking().getCu_rolling_cancellation_days().getValue());
		rollingExtension.setCancellationNarrative(issuedUndertakingFile.getNarrative_cancellation_cu().getText().getValue());
		
		
		return rollingExtension;
	}

	
	/**
	 * Counter payment terms: credit availability from cu_cr_avl_by_code, decoded without
	 * upper-casing, and bank type from issuing_bank_type_code. Each is set only when its code is
	 * non-blank.
	 */
	private Payment setCuPayment(ProductFile productFile) {
		Payment payment=new Payment();
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_cr_avl_by_code().getStringValue())) {
				payment.setCreditAvailableBy(Payment.CreditAvailableByEnum
						.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N053",
								masterIssuedUndertakingFile.getIssuedUndertaking().getCu_cr_avl_by_code().getStringValue()))));
			}
			// The bank type reads the same issuing_bank_type_code that setIssuingBank decodes, but
			// it goes through a different decode table into Payment.BankTypeEnum.
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code()
					.getStringValue()))
				payment.setBankType(
						Payment.BankTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N008",
								masterIssuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue()))));
		}

		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_cr_avl_by_code().getStringValue()))
				payment.setCreditAvailableBy(Payment.CreditAvailableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N053",
						issuedUndertakingFile.getIssuedUndertaking().getCu_cr_avl_by_code().getStringValue()))));
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue()))
				payment.setBankType(Payment.BankTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N008",
						issuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue()))));
		}
		
		return payment;
	}

	
	/**
	 * Local payment terms. These differ from the counter version in reading cr_avl_by_code and in
	 * upper-casing it before the decode. The bank type still comes from issuing_bank_type_code.
	 */
	private Payment setBgPayment(ProductFile productFile) {
		Payment payment=new Payment();
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCr_avl_by_code().getStringValue())) {
				payment.setCreditAvailableBy(Payment.CreditAvailableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N053",
						masterIssuedUndertakingFile.getIssuedUndertaking().getCr_avl_by_code().getStringValue().toUpperCase()))));
			}
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue()))
				payment.setBankType(Payment.BankTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N008",
						masterIssuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue()))));
		}

		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCr_avl_by_code().getStringValue()))
				payment.setCreditAvailableBy(Payment.CreditAvailableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N053",
						issuedUndertakingFile.getIssuedUndertaking().getCr_avl_by_code().getStringValue().toUpperCase()))));
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue()))
				payment.setBankType(Payment.BankTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N008",
						issuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue()))));
		}
		
		return payment;
	}

	
	/**
	 * Builds the counter increase/decrease from the cu variation list. Each pass overwrites the
	 * same fields, so the values left are those of the last variation in the list. An empty list
	 * returns an object with nothing set.
	 */
	private IncreaseDecrease setCounterIncreaseDecrease(ProductFile productFile) {
		IncreaseDecrease increaseDecrease=new IncreaseDecrease();
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			Iterator<MasterVariation> ite=masterIssuedUndertakingFile.getCuVariationList().iterator();
			while(ite.hasNext()) {
				MasterVariation next = ite.next();
				if (StringUtils.isNotBlank(next.getType().getStringValue())) {
					increaseDecrease.setIncreaseDecreaseType(IncreaseDecrease.IncreaseDecreaseTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N443", next.getType().getStringValue()))));
				}
				increaseDecrease.setAdvise("Y".equals(next.getAdvise_flag().getStringValue()));
				increaseDecrease.setDaysNotice(next.getAdvise_reduction_days().getValue());
				// isRequired is true whenever the operation string is non-null, even when it is
				// empty. Blank checks are applied only where an enum is decoded.
				increaseDecrease.setIsRequired(next.getOperation().getStringValue() != null);
				// The regular and irregular parts are rebuilt from the whole variation list on
				// every pass, not from the current variation. Repeating the call therefore gives
				// the same result each time.
				increaseDecrease.setRegular(setCuRegular(masterIssuedUndertakingFile));
				increaseDecrease.setIrregular(setMasterCuIrregular(masterIssuedUndertakingFile));
			}
		}
		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			Iterator<Variation> ite=issuedUndertakingFile.getCuVariationList().iterator();
			while(ite.hasNext()) {
				Variation next = ite.next();
				if (StringUtils.isNotBlank(next.getType().getStringValue())) {
					increaseDecrease.setIncreaseDecreaseType(IncreaseDecrease.IncreaseDecreaseTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N443", next.getType().getStringValue()))));
				}
				increaseDecrease.setAdvise("Y".equals(next.getAdvise_flag().getStringValue()));
				increaseDecrease.setDaysNotice(next.getAdvise_reduction_days().getValue());
				increaseDecrease.setIsRequired(next.getOperation().getStringValue() != null);
				increaseDecrease.setRegular(setCuRegular(issuedUndertakingFile));
				increaseDecrease.setIrregular(setTnxCuIrregular(issuedUndertakingFile));
			}
			// The transaction branch returns here. The object is the same one the shared return
			// below would give, so the result does not depend on which return is taken.
			return increaseDecrease;
		}
		
		return increaseDecrease;
	}

    /**
     * Collects every variation of type "02" from a master file's counter list into an Irregular
     * entry, keeping the list order. Other types are skipped, and an empty or unmatched list gives
     * an empty IrregularList.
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
                // The first date is formatted as yyyy-MM-dd. The amount and currency stay as
                // stored strings.
                individual_irregular.setFirstDate(ConvertTools.timestampToPatternString(variation.getFirst_date().getValue(),"en","yyyy-MM-dd"));
                if(StringUtils.isNotBlank(variation.getOperation().getStringValue())){
                    individual_irregular.setOperation(Irregular.OperationEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N444",variation.getOperation().getStringValue()))));
                }
                // The percentage is truncated by intValue. For example, 12.9 becomes 12.
                individual_irregular.setPercentage(variation.getPercentage().getValue().intValue());
                irregularList.add(individual_irregular);
            }
        }
        irregular.addAll(irregularList);
        return irregular;
    }

    /**
     * Local version for master files. It applies the same "02" filter and field mapping to the
     * plain variation list instead of the counter list.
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
     * Transaction-file version of the counter irregular list, with the same "02" filter and
     * mapping.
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
     * Transaction-file version of the local irregular list, reading the plain variation list.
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
     * Fills the Regular part from the master counter list. Only type "01" entries write to it, and
     * each one overwrites the last, so the final "01" entry in the list wins. If there is none,
     * the result is empty.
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
                // The frequency enum comes from the variation's period code through
                // mapFrequencyEnum. The numeric period below comes from the variation's public
                // frequency field.
                regular.setFrequency(mapFrequencyEnum(variation.getPeriod().getStringValue()));
                if(StringUtils.isNotBlank(variation.getOperation().getStringValue())){
                    regular.setOperation(Regular.OperationEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N444",variation.getOperation().getStringValue()))));
                }
                // The percentage is truncated to an int in the same way as the irregular entries.
                regular.setPercentage(variation.getPercentage().getValue().intValue());
                regular.setPeriod(variation.frequency.getValue());
                // numberOfIncreaseDecrease is taken from the maximum_nb_days field.
                regular.setNumberOfIncreaseDecrease(variation.getMaximum_nb_days().getValue());
            }
        }
        return regular;
    }

    /**
     * Local version of setCuRegular for master files. It reads the plain variation list, and the
     * last type "01" entry wins.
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
     * Overload of setCuRegular for transaction files. The rules are the same, but the entries come
     * from Variation instead of MasterVariation.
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
     * Transaction-file version of the local regular part, reading the plain variation list.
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
     * Counter general details. The form is decoded from sub_product_code; the transferable flag is
     * set when cu_transfer_indicator is exactly "Y"; and the transfer conditions come from the cu
     * narrative. The confirmation and the nested general details are delegated.
     */
    private CounterGeneralDetails setCounterGeneralDetails(ProductFile productfile) {
        CounterGeneralDetails counterGeneralDtls = new CounterGeneralDetails();
        if (productfile instanceof MasterIssuedUndertakingFile) {
            MasterIssuedUndertakingFile issuedUndertakingFile = (MasterIssuedUndertakingFile) productfile;
            // Here the decoded text is upper-cased after the decode and then hyphenated, so
            // FormOfUndertakingEnum.fromValue receives upper-case text.
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getSub_product_code().getStringValue()))
                counterGeneralDtls.setFormOfUndertaking(CounterGeneralDetails.FormOfUndertakingEnum.fromValue(OpenAPIUtil
                        .addHyphen(Localization.getDecode("en", "N047", issuedUndertakingFile.getIssuedUndertaking().getSub_product_code().getStringValue()).toUpperCase())));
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
     * Counter amount section: the cu amount and currency kept as strings, the charges, the
     * additional amount narrative, the tolerance and the consortium. Each part is built by the
     * helper that matches its cu field group.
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
     * Pairs an amount string with a currency code with no parsing or formatting. A null or blank
     * amount passes through unchanged.
     */
    private Amount setAmount(String amtValue, String curCode) {
        Amount amount = new Amount();
        amount.setAmount(amtValue);
        amount.setCurrency(curCode);
        return amount;
    }

    /**
     * Counter charges. Both the issuance and the overseas payers are decoded through the same
     * table, from cu_open_chrg_brn_by_code and cu_corr_chrg_brn_by_code. Each is set only when
     * non-blank.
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
     * Local charges, taken from open_chrg_brn_by_code and corr_chrg_brn_by_code through the same
     * table as the counter charges.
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
     * Counter consortium. The text is copied as stored, blank included. isRequired is set only
     * when cu_consortium is non-blank, so a blank flag leaves it unset rather than false.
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
     * Local consortium. Unlike the counter version, blank consortium details become null. The
     * isRequired rule is the same.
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
     * Counter net exposure: the currency and amount strings copied from the cu net exposure
     * fields.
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
     * Local net exposure, copied from net_exposure_cur_code and net_exposure_amt.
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
     * Counter tolerance. Each percentage string is parsed as a double and truncated toward zero by
     * the int cast. For example, "2.75" gives 2 and "-1.5" gives -1. A non-numeric value makes
     * Double.parseDouble throw NumberFormatException.
     */
    private Tolerance setTolerance(ProductFile productFile) {
        Tolerance tolerance = new Tolerance();
        if (productFile instanceof MasterIssuedUndertakingFile) {
            MasterIssuedUndertakingFile issuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
            // The negative percentage becomes the minimum tolerance and the positive percentage
            // becomes the maximum. Each is set only when its string is non-blank.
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
     * Counter beneficiary. The name, short name, BEI and address come from the cu_beneficiary
     * party, and the contact comes from the cu_contact party. The country is read from the main
     * record's beneficiary_country.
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
            // The country is taken from the record-level beneficiary_country, which
            // constructBeneficiaryDetails also uses for the local beneficiary.
            beneficiaryDetails.setCountry(issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_country().getStringValue());
            beneficiaryDetails.setContactName(issuedUndertakingFile.getCu_contact().getName().getStringValue());
            beneficiaryDetails.setContactAddress(
                    setAddress(issuedUndertakingFile.getCu_contact().getAddress_line_1().getStringValue(), issuedUndertakingFile.getCu_contact().getAddress_line_2().getStringValue(),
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
                    setAddress(issuedUndertakingFile.getCu_contact().getAddress_line_1().getStringValue(), issuedUndertakingFile.getCu_contact().getAddress_line_2().getStringValue(),
                            issuedUndertakingFile.getCu_contact().getDom().getStringValue(), issuedUndertakingFile.getCu_contact().getAddress_line_4().getStringValue()));
        }
        return beneficiaryDetails;
    }

	/**
	 * Nested general details for the counter section. The dates are formatted as yyyy-MM-dd. The
	 * effective date is the decoded text of cu_effective_date_type_code, stored as a plain string.
	 * The expiry type and the type of undertaking become enums.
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
			// Here the type of undertaking is decoded straight from bg_type_code.
			// setLocalUndertaking first maps that code through typeOfUndertakingEnum before
			// decoding.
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
	 * Counter confirmation. The instruction is decoded from cu_conf_instructions, then upper-cased
	 * and hyphenated. The confirming bank is copied by setConfirmBank.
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

    
    /*
     * Constructs Bank Instruction Details
     */
    private BankInstructions constructBankInstructionDetails(
            ProductFile productFile) {
        // Bank instructions common to both file types: delivery of the original, recipient of
        // delivery, principal and fee account numbers, and free-format other information.
        BankInstructions bankInstructions = new BankInstructions();
        if (productFile instanceof MasterIssuedUndertakingFile){
            MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile)productFile;
            bankInstructions.setDeliveryOfUndertaking(setDeliveryOfUndertaking(masterIssuedUndertakingFile));
            bankInstructions.setDeliveryTo(setDeliveryTo(masterIssuedUndertakingFile));
            bankInstructions.setPrincipalAccount(setPrincipalAccount(masterIssuedUndertakingFile.getIssuedUndertaking().getPrincipal_act_no().getStringValue()));
            bankInstructions.setFeeAccount(setFeeAccount(masterIssuedUndertakingFile.getIssuedUndertaking().getFee_act_no().getStringValue()));
            // The free-format text is read with getStringValue, where the narratives elsewhere in
            // this class use getValue.
            bankInstructions.setOtherInformation(masterIssuedUndertakingFile.getFree_format_text().getText().getStringValue());
        }
        if (productFile instanceof TransactionProductFile) {
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile)productFile;
            bankInstructions.setDeliveryOfUndertaking(setDeliveryOfUndertaking(issuedUndertakingFile));
            bankInstructions.setDeliveryTo(setDeliveryTo(issuedUndertakingFile));
            bankInstructions.setPrincipalAccount(setPrincipalAccount(issuedUndertakingFile.getIssuedUndertaking().getPrincipal_act_no().getStringValue()));
            bankInstructions.setFeeAccount(setFeeAccount(issuedUndertakingFile.getIssuedUndertaking().getFee_act_no().getStringValue()));
            bankInstructions.setOtherInformation(issuedUndertakingFile.getFree_format_text().getText().getStringValue());
        }
        return bankInstructions;
    }

    
    /*
     * Constructs Principal Account Details
     */
    private Account setPrincipalAccount(String principalAccNumber) {
        // Wraps a principal account number in an Account with no check, so a blank number still
        // yields an Account object.
        Account principalAccount  = new Account();
        principalAccount.setNumber(principalAccNumber);
        return principalAccount;
    }

    /*
     * Constructs Fee Account Details
     */
    private Account setFeeAccount(String feeAccountNumber ) {
        // Wraps the fee account number in the same way as the principal account.
        Account feeAccount =  new Account();
        feeAccount.setNumber(feeAccountNumber);
        return feeAccount;
    }

    /*
     * Constructs Delivery To Details
     */
    private DeliveryTo setDeliveryTo(ProductFile productFile) {
        // Delivery recipient. A blank delivery_to_other becomes a null narrative, and delivery_to
        // is mapped through setRecipientEnum only when non-blank.
        DeliveryTo deliveryTo = new DeliveryTo();
        if (productFile instanceof MasterIssuedUndertakingFile){            
            MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile)productFile;
            deliveryTo.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getDelivery_to_other().getStringValue()) ? masterIssuedUndertakingFile.getIssuedUndertaking().getDelivery_to_other().getStringValue() : null);
            if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getDelivery_to().getStringValue())){
                deliveryTo.setRecipient(DeliveryTo.RecipientEnum.fromValue(setRecipientEnum(masterIssuedUndertakingFile.getIssuedUndertaking().getDelivery_to().getStringValue()).toString()));
            }
        }
        if (productFile instanceof TransactionProductFile){
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile)productFile;
            deliveryTo.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getDelivery_to_other().getStringValue()) ? issuedUndertakingFile.getIssuedUndertaking().getDelivery_to_other().getStringValue(): null);
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getDelivery_to().getStringValue())){
                deliveryTo.setRecipient(DeliveryTo.RecipientEnum.fromValue(setRecipientEnum(issuedUndertakingFile.getIssuedUndertaking().getDelivery_to().getStringValue()).toString()));
            }
        }
        return deliveryTo;
    }   

    /*
     * Sets the Recipient Attribute
     */
    private DeliveryTo.RecipientEnum setRecipientEnum(String recipientEnum) {
        // Only code "03" maps to BENEFICIARY. Every other non-blank code, for example "01", gives
        // OTHER.
        if("03".equals(recipientEnum)){
            return DeliveryTo.RecipientEnum.BENEFICIARY;
        }else{
        return DeliveryTo.RecipientEnum.OTHER;
    }
    }

    /*
     * Constructs Delivery Of Undertaking Details
     */
    private DeliveryOfUndertaking setDeliveryOfUndertaking(ProductFile productFile) {
        // Delivery of the original undertaking. The type is decoded from delv_org_undertaking when
        // non-blank, and a blank delv_org_undertaking_text becomes null.
        DeliveryOfUndertaking deliveryOfUndertaking = new DeliveryOfUndertaking();
        if (productFile instanceof MasterIssuedUndertakingFile){            
            MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile)productFile;
            if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking().getStringValue())){  
                deliveryOfUndertaking.setDeliveryType(DeliveryOfUndertaking.DeliveryTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N439", masterIssuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking().getStringValue()))));
            }     
            deliveryOfUndertaking.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking_text().getStringValue()) ? masterIssuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking_text().getStringValue() : null);
        }
        if (productFile instanceof TransactionProductFile){
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile)productFile;
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking().getStringValue())){
                deliveryOfUndertaking.setDeliveryType(DeliveryOfUndertaking.DeliveryTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N439", issuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking().getStringValue()))));
            }     
            deliveryOfUndertaking.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking_text().getStringValue()) ? issuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking_text().getStringValue(): null);
        }
        return deliveryOfUndertaking;
    }

    /*
     * Constructs License Details
     */
    private Licenses constructLicenseDetails(ProductFile productFile){
        // Turns each linked license into a License holding the allocated amount and the license
        // reference, keeping the link order. With no links the result is an empty Licenses
        // collection.
        Licenses licenses = new Licenses();
        ArrayList<License> licenceList = new ArrayList<License>();

        if (productFile instanceof MasterIssuedUndertakingFile){
            MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile)productFile;
            List<MasterProductLicenseLink> listOfLicenses = masterIssuedUndertakingFile.getListOfLicenses();
            for (MasterProductLicenseLink linkedLicense : listOfLicenses) {
                License license = new License();
                license.setAllocatedAmount(linkedLicense.getLs_allocated_amt().getStringValue());
                license.setLicenseId((linkedLicense.getLs_ref_id().getStringValue()));
                licenceList.add(license); 
            }
            licenses.addAll(licenceList);
        }

        if (productFile instanceof TransactionProductFile){
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile)productFile;
            List<ProductLicenseLink> listOfLicenses = issuedUndertakingFile.getListOfLicenses();
            for (ProductLicenseLink linkedLicense : listOfLicenses) {
                License license = new License();
                license.setAllocatedAmount(linkedLicense.getLs_allocated_amt().getStringValue());
                license.setLicenseId((linkedLicense.getLs_ref_id().getStringValue()));
                licenceList.add(license);
            }
            licenses.addAll(licenceList);
        }
        return licenses;
    }

    
    /*
     * Constructs General Details
     */
    private GeneralDetailsMaster setGeneralDetailsMaster(ProductFile productFile) {
        // Top-level general details. The dates are formatted as yyyy-MM-dd. The bank reference is
        // HTML-encoded through SecurityUtils.encodeHTML before it reaches the response. The status
        // is the decoded text of prod_stat_code, stored as a string, not an enum.
        GeneralDetailsMaster generalDetailsMaster = new GeneralDetailsMaster();
         
        if (productFile instanceof MasterIssuedUndertakingFile){            
            MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile)productFile;

            generalDetailsMaster.setApplicationDate(ConvertTools.timestampToPatternString(masterIssuedUndertakingFile.getAppl_date().getValue(), "en", "yyyy-MM-dd"));
            // The bank reference is encoded here. The inquiry listings copy bo_ref_id raw from the
            // JSON rows, so the two paths can return different text for the same reference.
            generalDetailsMaster.setBankReference(SecurityUtils.encodeHTML(masterIssuedUndertakingFile.getIssuedUndertaking().getBo_ref_id().getStringValue()));
            generalDetailsMaster.setId(masterIssuedUndertakingFile.getRef_id().getStringValue());
            generalDetailsMaster.setIssueDate(ConvertTools.timestampToPatternString(masterIssuedUndertakingFile.getIss_date().getValue(), "en", "yyyy-MM-dd"));

            if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getProd_stat_code().getStringValue())){
                generalDetailsMaster.setStatus(Localization.getDecode("en", "N005", masterIssuedUndertakingFile.getIssuedUndertaking().getProd_stat_code().getStringValue()));    
            }
        }
        
        if (productFile instanceof TransactionProductFile) {
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile)productFile;
            generalDetailsMaster.setApplicationDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getAppl_date().getValue(), "en", "yyyy-MM-dd"));     
            generalDetailsMaster.setBankReference(SecurityUtils.encodeHTML(issuedUndertakingFile.getIssuedUndertaking().getBo_ref_id().getStringValue()));
            generalDetailsMaster.setId(issuedUndertakingFile.getRef_id().getStringValue());
            generalDetailsMaster.setIssueDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getIss_date().getValue(), "en", "yyyy-MM-dd"));
           
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getProd_stat_code().getStringValue())){
                generalDetailsMaster.setStatus(Localization.getDecode("en", "N005", issuedUndertakingFile.getIssuedUndertaking().getProd_stat_code().getStringValue()));    
            }            
        }
        return generalDetailsMaster;
    }  

    
    /**
     * @category Issued Undertaking Transaction List
     * This Method is for Fetching Transaction List
     */
    @Override
    public IssuedUndertakingEventList viewIssuedUndertakingEventTransactions(RunData data,Integer limit,Integer offset) throws GTPException {

        // Setting channel
        data.getParameters().add("channel","openAPI");

        // Input Parameter Validation
        List<ValidationFailure> validateFields = validationUtils.validateInputParams(data);

        // The input validation above has already run, but its failures are held until after the
        // query, so that they can be raised together with the limit and offset failures.
        ListDef  list = new ListDef(new ClassPathInputSource("trade/listdef/customer/IU/IUTransactionsListingOpenAPI.xml"));

        // Get Limit
        if(limit!=null) {
            // The page size is set one above the requested limit. For example, limit 20 gives
            // pageSize 21. When no limit is given, pageSize stays at the list definition's own
            // value.
            list.pageSize = limit + 1;
        }
        // The offset is passed to the list definition as its page parameter, and the same value is
        // validated after the query.
        data.getParameters().add("page",offset);

        //Setting ListDef Viewer type to JSon
        list.setViewerType("JSON");

        // With the JSON viewer type, execute returns a JSONObject. numRows is the total row count
        // that the limit and offset checks and the page count use.
        Object result = list.execute(data);
        JSONObject json = (JSONObject) result;
        int totalCount = json.getInt("numRows");
        // The default limit of 10 is applied only after the query has run. It affects the
        // validation and the returned meta, but not the page size already used.
        if(limit == null){
            limit = 10;
        }
        //Validation - Limit & Offset
        validateFields.addAll(OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount, Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));

        // Every collected failure, whether from the input or from the limit and offset checks, is
        // raised at once as a ValidationsFieldsException, and no items are built.
        if (!validateFields.isEmpty()) {
            LOG.error("Input parameters validation failure");
            throw new ValidationsFieldsException(validateFields);
        }

        IssuedUndertakingEventList eventList = new IssuedUndertakingEventList();

        // Each JSON row becomes one event inquiry. org.json getString throws JSONException when a
        // key is missing, so every row must carry all the columns read below.
        JSONArray array = json.getJSONArray("items");
        List<IssuedUndertakingEventInquiry> events = new ArrayList<IssuedUndertakingEventInquiry>();
        for 
            (int i = 0; i < array.length(); i++) {
                JSONObject obj = (JSONObject) array.get(i);
    
                // The amount and currency are copied as strings from the amt and cur_code columns.
                Amount amount = new Amount()
                .amount(obj.getString("amt"))
                .currency(obj.getString("cur_code"));
    
                // The dates go through convertInternalDateFormatToAPI with true. The status and
                // sub-status are the raw tnx_stat_code and sub_tnx_stat_code values, not decoded
                // text.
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
    
            // itemCount is the full row count, limit is the effective limit after the default of
            // 10, and pageCount comes from OpenAPIUtil.getPageCount with those two values.
            Meta meta = new Meta().itemCount(totalCount)
                                .limit(limit)
                                .pageCount(OpenAPIUtil.getPageCount(totalCount,limit));
    
            eventList.setItems(events);
            eventList.setMeta(meta);
            return eventList;
    }

    /**
     * @category Issued Undertaking Details
     * This Method is for Fetching Issued Undertaking Details for given Transaction Id
     */
     @Override
     public IssuedUndertakingEvent viewIssuedUndertakingEventDetails(String tnxId,
	 GTPRunData data) throws GTPException {
     
        // Failures are collected in a list, so that an event id that cannot be resolved is
        // reported as a field validation error instead of a plain exception.
        List<ValidationFailure> vf = new ArrayList<ValidationFailure>();
        // The reference is derived from the transaction id with product code "BG". The file
        // factory below uses the same code.
        String  referenceId = Utils.getRefIdfromTnxId(tnxId, "BG");
        // Company access is checked against the derived reference before the blank-reference check
        // below, so that check only runs once authorization has passed.
        if(!Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()), "BG", referenceId, null)) {
            throw new GTPBusinessValidationException("unauthorized");
        }
        // A non-empty tnxId whose reference could not be derived is reported as INVALID_EVENT_ID
        // on field eventId.
        if (StringUtils.isNotEmpty(tnxId) && StringUtils.isBlank(referenceId)) {
            vf.addAll(OpenAPIUtil.addFailureDetails("INVALID_EVENT_ID","eventId",tnxId,vf,null));
        }
        if (!vf.isEmpty()) {
            throw new ValidationsFieldsException(vf);
        }
        // The factory creates the transaction file type for "BG". retrieveFileFromTnx loads it
        // from the reference and the transaction id, and the builders below cast it to
        // IssuedUndertakingFile.
        TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile("BG");
        tnxFile.retrieveFileFromTnx(referenceId, tnxId);  
        return updateIUTnxDetails(tnxFile);

    }

    /**
     * Builds the event response from one transaction file. It shares the section builders used for
     * masters, adds event details, the bank message and bank charges, and leaves out attachments.
     */
    private IssuedUndertakingEvent updateIUTnxDetails (TransactionProductFile tnxFile) {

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

    /*
     * Constructs bank charges for the given product file
     */
    private BankCharges constructBankCharges(ProductFile productFile) {
        // Each charge on the transaction becomes a BankCharge holding its amount, decoded code,
        // description, settlement date and decoded status. The cast assumes a transaction
        // IssuedUndertakingFile, which updateIUTnxDetails always passes.
        IssuedUndertakingFile issuedUndertakingFile  = (IssuedUndertakingFile)productFile;
        BankCharges bankCharges = new BankCharges();               
        ArrayList<BankCharge> bankChargesList = new ArrayList<BankCharge>();
        // The raw iterator returns Object, so each element is cast to the transaction Charge type.
        for (Iterator ite = issuedUndertakingFile.getListOfCharges().iterator();ite.hasNext();)
        {
            com.oblatro.portal.product.common.Charge tnxCharge = (com.oblatro.portal.product.common.Charge) ite.next();            
            BankCharge bankCharge = new BankCharge();
            Amount amount =  new Amount(); 
            amount.setAmount(tnxCharge.getAmt().getStringValue());
            amount.setCurrency(tnxCharge.getCur_code().getStringValue());
            bankCharge.setAmount(amount);
            // The charge code is upper-cased, decoded and hyphenated only when non-blank. The
            // charge type is copied as the description without decoding.
            if (StringUtils.isNotBlank(tnxCharge.getChrg_code().getStringValue())){
                bankCharge.setCharge(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N006",tnxCharge.getChrg_code().getStringValue().toUpperCase())));
            }
            bankCharge.setDescription(tnxCharge.getChrg_type().getStringValue());
            bankCharge.setSettlementDate(tnxCharge.getSettlement_date().getStringValue());
            // The status follows the same upper-case, decode and hyphen flow through its own
            // table. A blank status leaves it unset.
            if (StringUtils.isNotBlank(tnxCharge.getStatus().getStringValue())){
                bankCharge.setStatus(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N057",tnxCharge.getStatus().getStringValue().toUpperCase())));
            }
            bankChargesList.add(bankCharge);
        }
        bankCharges.addAll(bankChargesList);
        return bankCharges;
    }

	/**
	 * Bank message fields from the transaction: an HTML-encoded bank reference, the fee and
	 * principal accounts, and bo_release_dttm copied as a stored string.
	 */
	private BankMessage constructbankMessage(ProductFile productFile) {
		BankMessage bankMessage = new BankMessage();
		IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
		bankMessage
				.setBankReference(SecurityUtils
						.encodeHTML(issuedUndertakingFile.getIssuedUndertaking()
								.getBo_ref_id().getStringValue()));

		Account account = new Account();
		account.setNumber(issuedUndertakingFile.getIssuedUndertaking()
				.getFee_act_no().getStringValue());
		bankMessage.setFeeAccount(account);

		// A new Account is created, so the fee and principal accounts are separate objects and
		// setting the second does not overwrite the first.
		account = new Account();
		account.setNumber(issuedUndertakingFile.getIssuedUndertaking()
				.getPrincipal_act_no().getStringValue());
		bankMessage.setPrincipalAccount(account);

		bankMessage.setReleaseDateAndTime(issuedUndertakingFile
				.getIssuedUndertaking().getBo_release_dttm().getStringValue());
		return bankMessage;

	}

	/**
	 * Event header for a transaction: the id, a status decoded from the transaction type, a
	 * product code, the company name, expiry and references, the form of undertaking, the amount,
	 * the provisional flag and the release time.
	 */
	private EventDetails constructEventDetails(TransactionProductFile tnxFile) {
		EventDetails eventDetails = new EventDetails();
		IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) tnxFile;
		eventDetails
				.setEventId(issuedUndertakingFile.getTnx_id().getStringValue());
		// The status shown for the event is decoded from tnx_type_code, not from a status field.
		if (StringUtils.isNotBlank(issuedUndertakingFile.getTnx_type_code()
				.getStringValue())) {
			eventDetails
					.setStatus(OpenAPIUtil.addHyphen(Localization.getDecode(
							"en", "N002", issuedUndertakingFile
									.getTnx_type_code().getStringValue())));
		}
		// The file's product code only decides whether the field is set. The decode itself always
		// uses the literal "IU".
		if (StringUtils.isNotBlank(issuedUndertakingFile.getProduct_code()
				.getStringValue())) {
			eventDetails.setProductCode(OpenAPIUtil
					.addHyphen(Localization.getDecode("en", "N001", "IU")));
		}
		eventDetails
				.setCompanyName(issuedUndertakingFile.getCompany_name().getStringValue());
		eventDetails.setExpiryDate(ConvertTools.timestampToPatternString(
				issuedUndertakingFile.getIssuedUndertaking().getExp_date().getValue(), "en",
				"yyyy-MM-dd"));
		eventDetails.setBankReference(SecurityUtils.encodeHTML(issuedUndertakingFile
				.getIssuedUndertaking().getBo_ref_id().getStringValue()));
		if (StringUtils.isNotBlank(issuedUndertakingFile
				.getIssuedUndertaking().getSub_product_code()
				.getStringValue())) {
			// The form is mapped by mapFormOfUndertaking instead of a decode table, so only three
			// sub product codes are distinguished.
			eventDetails.setFormOfUndertaking(mapFormOfUndertaking(issuedUndertakingFile
					.getIssuedUndertaking().getSub_product_code()
					.getStringValue()));
		}
		eventDetails.setUndertakingAmount(setAmount(issuedUndertakingFile
				.getIssuedUndertaking().getTnx_amt().getStringValue(), issuedUndertakingFile
				.getIssuedUndertaking().getTnx_cur_code().getStringValue()));
		// provisional is true only when provisional_status is exactly "Y".
		eventDetails.setProvisional("Y".equals(
						issuedUndertakingFile.getIssuedUndertaking().getProvisional_status().getStringValue()));
		eventDetails.setSenderReference(
						issuedUndertakingFile.getIssuedUndertaking().getCust_ref_id().getStringValue());
		// The release date and time are converted from the stored ISO full-time value into a
		// timestamp by ConvertTools.
		eventDetails.setReleaseDateAndTime(
						ConvertTools.stringIsoFullTimeToTimeStamp(issuedUndertakingFile.getIssuedUndertaking().getRelease_dttm().getValue()));

		return eventDetails;
	}

	// Maps the sub product code to the form of undertaking; unknown codes fall back to a dependent undertaking.
	private EventDetails.FormOfUndertakingEnum mapFormOfUndertaking(String code) {

		// The match is exact and case-sensitive, so "dgar" falls through to the default. Callers
		// check for blank first, so the switch never receives null from the caller shown.
		switch (code) {

		case "DGAR":

			return EventDetails.FormOfUndertakingEnum.DEMAND_GUARANTEE;

		case "STBY":

			return EventDetails.FormOfUndertakingEnum.STANDBY_LETTER_OF_CREDIT;

		case "DEPU":

			return EventDetails.FormOfUndertakingEnum.DEPENDENT_UNDERTAKING;
		}
		return EventDetails.FormOfUndertakingEnum.DEPENDENT_UNDERTAKING;
	}

	/**
	 * Paged master listing. It runs the inquiry list definition, validates the input, limit and
	 * offset together, then resolves each row's entity name through entityService before building
	 * the inquiry items.
	 */
	@Override
	public IssuedUndertakingMasterList viewIssuedUndertakingMasterTransactions(RunData data, Integer limit,
			Integer offset) throws GTPException {

		// The run data user is cast to GTPUser because its company id scopes the per-row entity
		// lookup.
		GTPUser user = (GTPUser) data.getUser();

		data.getParameters().add("channel", "openAPI");

		List<ValidationFailure> validateFields = validationUtils.validateInputParams(data);

		// This uses the inquiry list definition, and huge mode is turned off before execution.
		ListDef list = new ListDef(
				new ClassPathInputSource("trade/listdef/customer/IU/inquiryIUTransactions.xml"));
		// As in the event listing, the page size is one above the limit. For example, limit 5
		// gives pageSize 6.
		if (limit != null)
			list.pageSize = (limit + 1);
		data.getParameters().add("page", offset);
		list.setViewerType("JSON");
		list.setHugeMode(false);

		Object result = list.execute(data);
		JSONObject json = (JSONObject) result;
		int totalCount = json.getInt("numRows");

		// The default limit of 10 applies only to the validation and the meta, not to the page
		// size already set.
		if (limit == null)
			limit = 10;

		validateFields.addAll(
				OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount, Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));

		// Validation failures are thrown before the try block, so they reach the caller as
		// ValidationsFieldsException and are not wrapped in GTPException.
		if (!validateFields.isEmpty()) {

			LOG.error("Input parameters validation failure");
			throw new ValidationsFieldsException(validateFields);
		}

		IssuedUndertakingMasterList iuList = new IssuedUndertakingMasterList();
		// Any exception raised while reading the JSON rows or looking up entities is wrapped in a
		// GTPException.
		try {

			JSONArray array = json.getJSONArray("items");

			List<IssuedUndertakingMasterInquiry> undertakings = new ArrayList<IssuedUndertakingMasterInquiry>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = (JSONObject) array.get(i);

				Amount undertakingAmt = new Amount();
				// The undertaking amount comes from cur_code and amt, and the counter amount comes
				// from cu_cur_code and cu_amt. All four are kept as strings.
				undertakingAmt.setCurrency(obj.getString("cur_code"));
				undertakingAmt.setAmount(obj.getString("amt"));

				Amount counterAmt = new Amount();
				counterAmt.setCurrency(obj.getString("cu_cur_code"));
				counterAmt.setAmount(obj.getString("cu_amt"));

				// The row's entity short name is added as a parameter, and the injected response
				// is attached, before the lookup reads the same run data.
				data.getParameters().add("EntityshortName", obj.getString("entity"));
				((GTPRunData) data).setResponse(response);
				// The lookup is scoped by the user's company id. The name of the first returned
				// entity is used, and an empty result leaves the entity name as an empty string.
				Entities entities = entityService.getEntityList(data, 1, 0, user.getCompanyId());
				String entityName = "";
				if (!entities.getItems().isEmpty()) {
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
				undertaking.setUndertakingAmount(undertakingAmt);
				undertaking.setCounterBeneficiary(obj.getString("CUBeneProductPartyDetails@name"));
				undertaking.setCounterAmount(counterAmt);
				undertaking.setIssueDate(OpenAPIUtil
						.convertInternalDateFormatToAPI(obj.getString("iss_date"), true));
				undertaking.setExpiryDate(OpenAPIUtil
						.convertInternalDateFormatToAPI(obj.getString("exp_date"), true));
				// The status is the raw prod_stat_code from the row, not the decoded text that
				// setGeneralDetailsMaster produces.
				undertaking.setStatus(obj.getString("prod_stat_code"));
				undertakings.add(undertaking);

			}

			Meta meta = new Meta().itemCount(totalCount).limit(limit).pageCount(OpenAPIUtil.getPageCount(totalCount,limit));
			iuList.setItems(undertakings);
			iuList.setMeta(meta);
			// The run data parameters are cleared only after a successful build. If an exception
			// is thrown inside the loop, this line is skipped.
			data.getParameters().clear();
		} catch (Exception e) {
			throw new GTPException(e);
		}
		
		return iuList;
	}

	/**
	 * Local undertaking details: sender and beneficiary references, transmission method, form,
	 * purpose, a confirmation whose bank is copied inline, the transferable flag and the transfer
	 * conditions. Each file type has its own branch.
	 */
	private UndertakingDetailsMaster constructUndertakingDetails(ProductFile productFile) {
		UndertakingDetailsMaster undertakingDetailsMaster = new UndertakingDetailsMaster();

		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			undertakingDetailsMaster.setSenderReference(masterIssuedUndertakingFile.getIssuedUndertaking().getCust_ref_id()
					.getStringValue());
			
			undertakingDetailsMaster.setBeneficiaryReference(masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_reference().getStringValue());
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getAdv_send_mode()
					.getStringValue())) {
				// The transmission method is decoded from adv_send_mode only when non-blank, and
				// its free text is copied whether or not the code is set.
				undertakingDetailsMaster.setTransmissionMethod(UndertakingDetailsMaster.TransmissionMethodEnum.fromValue(OpenAPIUtil
						.addHyphen(Localization.getDecode("en", "N018",
								masterIssuedUndertakingFile.getIssuedUndertaking()
								.getAdv_send_mode().getStringValue()))));
			}
			undertakingDetailsMaster.setTransmissionMethodText(
					masterIssuedUndertakingFile.getIssuedUndertaking().getAdv_send_mode_text().getStringValue());
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking()
					.getSub_product_code().getStringValue())) {
				undertakingDetailsMaster.setFormOfUndertaking(UndertakingDetailsMaster.FormOfUndertakingEnum.fromValue(OpenAPIUtil
						.addHyphen(Localization.getDecode("en", "N047",
								masterIssuedUndertakingFile.getIssuedUndertaking()
								.getSub_product_code().getStringValue()))));
			}
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking()
					.getPurpose().getStringValue())) {
				undertakingDetailsMaster.setPurpose(UndertakingDetailsMaster.PurposeEnum.fromValue(OpenAPIUtil
						.addHyphen(Localization.getDecode("en", "N435",
								masterIssuedUndertakingFile.getIssuedUndertaking().getPurpose().getStringValue()))));
			}
			Confirmation confirmation = new Confirmation();
			// The bg confirmation instruction is decoded as stored, without the upper-casing that
			// setConfirmationDetails applies to the counter instruction.
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking()
					.getBg_conf_instructions().getStringValue())) {
				confirmation.setInstruction(Confirmation.InstructionEnum.fromValue(OpenAPIUtil
						.addHyphen(Localization.getDecode("en", "N056",
								masterIssuedUndertakingFile.getIssuedUndertaking()
								.getBg_conf_instructions().getStringValue()))));
			}
			// The confirming bank is copied field by field from the MasterBank here, rather than
			// through setConfirmBank. It maps the same five pieces.
			Bank bank = new Bank();
			MasterBank masterBank = masterIssuedUndertakingFile.getConfirming_bank();
			bank.setName(masterBank.getName().getStringValue());
			bank.setShortName(masterBank.getAbbv_name().getStringValue());
			bank.setBicCode(masterBank.getIso_code().getStringValue());
			bank.setAddress(setAddress(masterBank.getAddress_line_1().getStringValue(), masterBank.getAddress_line_2().getStringValue(),
					masterBank.getDom().getStringValue(), masterBank.getAddress_line_4().getStringValue()));
			confirmation.setConfirmingBank(bank);
			undertakingDetailsMaster.setConfirmation(confirmation);
			// The transferable flag is true only when bg_transfer_indicator is exactly "Y".
			undertakingDetailsMaster.isTransferable("Y".equals(masterIssuedUndertakingFile.getIssuedUndertaking()
					.getBg_transfer_indicator().getStringValue()));
			undertakingDetailsMaster.setTransferConditions(
					masterIssuedUndertakingFile.getNarrative_transfer_conditions().getText().getValue());
		}

		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			undertakingDetailsMaster.setSenderReference(issuedUndertakingFile.getIssuedUndertaking().getCust_ref_id()
					.getStringValue());
			undertakingDetailsMaster
					.setBeneficiaryReference(issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_reference().getStringValue());
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getAdv_send_mode()
					.getStringValue())) {
				undertakingDetailsMaster
						.setTransmissionMethod(UndertakingDetailsMaster.TransmissionMethodEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode(
								"en", "N018", issuedUndertakingFile.getIssuedUndertaking()
										.getAdv_send_mode().getStringValue()))));
			}
			undertakingDetailsMaster
					.setTransmissionMethodText(issuedUndertakingFile.getIssuedUndertaking().getAdv_send_mode_text().getStringValue());
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getSub_product_code()
					.getStringValue())) {
				undertakingDetailsMaster.setFormOfUndertaking(
						UndertakingDetailsMaster.FormOfUndertakingEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N047",
								issuedUndertakingFile.getIssuedUndertaking().getSub_product_code().getStringValue()))));
			}
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getPurpose().getStringValue())) {
				undertakingDetailsMaster.setPurpose(UndertakingDetailsMaster.PurposeEnum.fromValue(OpenAPIUtil
						.addHyphen(Localization.getDecode("en", "N435",
								issuedUndertakingFile.getIssuedUndertaking().getPurpose().getStringValue()))));
			}
			Confirmation confirmation = new Confirmation();
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking()
					.getBg_conf_instructions().getStringValue())) {
				confirmation.setInstruction(Confirmation.InstructionEnum.fromValue(OpenAPIUtil
						.addHyphen(Localization.getDecode("en", "N056",
								issuedUndertakingFile.getIssuedUndertaking()
								.getBg_conf_instructions().getStringValue()))));
			}
			Bank bank = new Bank();
			// The transaction branch reads the transaction Bank type for the confirming bank, with
			// the same field mapping as the master branch.
			com.oblatro.portal.product.common.Bank commonBank = issuedUndertakingFile.getConfirming_bank();
			bank.setName(commonBank.getName().getStringValue());
			bank.setShortName(commonBank.getAbbv_name().getStringValue());
			bank.setBicCode(commonBank.getIso_code().getStringValue());
			bank.setAddress(setAddress(commonBank.getAddress_line_1().getStringValue(), commonBank.getAddress_line_2().getStringValue(),
					commonBank.getDom().getStringValue(), commonBank.getAddress_line_4().getStringValue()));
			confirmation.setConfirmingBank(bank);
			undertakingDetailsMaster.setConfirmation(confirmation);
			undertakingDetailsMaster.isTransferable("Y".equals(issuedUndertakingFile.getIssuedUndertaking()
					.getBg_transfer_indicator().getStringValue()));
			undertakingDetailsMaster
					.setTransferConditions(issuedUndertakingFile.getNarrative_transfer_conditions().getText().getValue());
		}

		return undertakingDetailsMaster;
	}

	/**
	 * Applicant details: the entity from the file, and the name, four-line address and country
	 * from the record's applicant fields.
	 */
	private Applicant constructApplicantDetails(ProductFile productFile) {
		Applicant applicant = new Applicant();
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			applicant.setEntity(masterIssuedUndertakingFile.getEntity().getStringValue());
			applicant.setName(masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_name().getStringValue());
			applicant.setAddress(setAddress(
					masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_address_line_1().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_address_line_2().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_dom().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_address_line_4().getStringValue()));
			applicant.setCountry(
					masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_country().getStringValue());
		}
		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			applicant.setEntity(issuedUndertakingFile.getEntity().getStringValue());
			applicant.setName(issuedUndertakingFile.getIssuedUndertaking().getApplicant_name().getStringValue());
			applicant.setAddress(setAddress(
					issuedUndertakingFile.getIssuedUndertaking().getApplicant_address_line_1().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getApplicant_address_line_2().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getApplicant_dom().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getApplicant_address_line_4().getStringValue()));
			applicant.setCountry(
					issuedUndertakingFile.getIssuedUndertaking().getApplicant_country().getStringValue());
		}
		return applicant;
	}


	/**
	 * Alternate applicant details. The required flag comes from for_account and is compared
	 * without regard to case, so "y" also counts as true, unlike the exact "Y" checks elsewhere.
	 */
	private AlternateApplicant setAlternateApplicantDetails(ProductFile productFile) {

		AlternateApplicant alternateApplicant = new AlternateApplicant();

		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			alternateApplicant.setIsRequired("Y".equalsIgnoreCase(
					masterIssuedUndertakingFile.getIssuedUndertaking().getFor_account().getStringValue()) ? true
							: false);
			alternateApplicant.setName(
					masterIssuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_name().toString());
			alternateApplicant.setAddress(setAddress(masterIssuedUndertakingFile.getIssuedUndertaking()
					.getAlt_applicant_address_line_1().toString(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_address_line_2()
							.getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_dom().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_address_line_4()
							.getStringValue()));
			alternateApplicant.setCountry(
					masterIssuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_country().getStringValue());
		}

		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			alternateApplicant.setIsRequired("Y".equalsIgnoreCase(
					issuedUndertakingFile.getIssuedUndertaking().getFor_account().getStringValue()) ? true
							: false);
			alternateApplicant.setName(
					issuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_name().toString());
			alternateApplicant.setAddress(setAddress(
					issuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_address_line_1().toString(),
					issuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_address_line_2().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_dom().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_address_line_4()
							.getStringValue()));
			alternateApplicant.setCountry(
					issuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_country().getStringValue());
		}

		return alternateApplicant;
	}

	/**
	 * Local beneficiary details. Every value comes from the record's beneficiary_* and contact_*
	 * fields rather than from party objects, which is different from setCounterBeneDetails.
	 */
	private Beneficiary constructBeneficiaryDetails(ProductFile productFile) {
		Beneficiary beneficiaryDetailsObject = new Beneficiary();

		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;

			beneficiaryDetailsObject
					.setName(masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_name().getStringValue());

			beneficiaryDetailsObject.setShortName(
					masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_abbv_name().getStringValue());

			beneficiaryDetailsObject.setAddress(
					setAddress(masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_address_line_1()
							.getStringValue(),
							masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_address_line_2()
									.getStringValue(),
							masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_dom().getStringValue(),
							masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_address_line_4()
									.getStringValue()));

			beneficiaryDetailsObject.setCountry(
					masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_country().getStringValue());

			beneficiaryDetailsObject
					.setBeiCode(masterIssuedUndertakingFile.getIssuedUndertaking().getBei_code().getStringValue());

			beneficiaryDetailsObject.setContactName(
					masterIssuedUndertakingFile.getIssuedUndertaking().getContact_name().getStringValue());

			beneficiaryDetailsObject.setContactAddress(
					setAddress(masterIssuedUndertakingFile.getIssuedUndertaking().getContact_address_line_1()
							.getStringValue(),
							masterIssuedUndertakingFile.getIssuedUndertaking().getContact_address_line_2()
									.getStringValue(),
							masterIssuedUndertakingFile.getIssuedUndertaking().getContact_dom().getStringValue(),
							masterIssuedUndertakingFile.getIssuedUndertaking().getContact_address_line_4()
									.getStringValue()));
		}

		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			beneficiaryDetailsObject
					.setName(issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_name().getStringValue());

			beneficiaryDetailsObject.setShortName(
					issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_abbv_name().getStringValue());

			beneficiaryDetailsObject.setAddress(
					setAddress(issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_address_line_1()
							.getStringValue(),
							issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_address_line_2()
									.getStringValue(),
							issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_dom().getStringValue(),
							issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_address_line_4()
									.getStringValue()));

			beneficiaryDetailsObject.setCountry(
					issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_country().getStringValue());

			beneficiaryDetailsObject
					.setBeiCode(issuedUndertakingFile.getIssuedUndertaking().getBei_code().getStringValue());

			beneficiaryDetailsObject
					.setContactName(issuedUndertakingFile.getIssuedUndertaking().getContact_name().getStringValue());

			beneficiaryDetailsObject.setContactAddress(
					setAddress(issuedUndertakingFile.getIssuedUndertaking().getContact_address_line_1().getStringValue(),
							issuedUndertakingFile.getIssuedUndertaking().getContact_address_line_2().getStringValue(),
							issuedUndertakingFile.getIssuedUndertaking().getContact_dom().getStringValue(),
							issuedUndertakingFile.getIssuedUndertaking().getContact_address_line_4()
									.getStringValue()));
		}

		return beneficiaryDetailsObject;
	}

	/**
	 * Builds the local undertaking section: general details, amounts and charges,
	 * increase/decrease, extension, payment, contract, shipment and the bg undertaking terms. Each
	 * branch builds its objects inline or through the bg helpers that match its file type.
	 */
	private LocalUndertaking setLocalUndertaking(ProductFile productFile) {
		LocalUndertaking localUndertaking = new LocalUndertaking();

		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;

			GeneralDetails generalDetails = new GeneralDetails();

			if (StringUtils.isNotBlank(
					masterIssuedUndertakingFile.getIssuedUndertaking().getBg_type_code().getStringValue())) {
				// The bg type code is first mapped by typeOfUndertakingEnum. The enum's string
				// form is then used as the decode key. For example, "09" gives PERFORMANCE, whose
				// string is decoded, hyphenated and converted.
				generalDetails.setTypeOfUndertaking((GeneralDetails.TypeOfUndertakingEnum.fromValue(OpenAPIUtil.addHyphen(
						Localization.getDecode("en", "C082", typeOfUndertakingEnum(masterIssuedUndertakingFile
								.getIssuedUndertaking().getBg_type_code().getStringValue()).toString()
								)))));
			}

			if (StringUtils.isNotBlank(
					masterIssuedUndertakingFile.getIssuedUndertaking().getIss_date_type_code().getStringValue())) {
				// effectFrom is mapped by getEffectFromEnum with no decode table, so any unlisted
				// code becomes OTHER.
				generalDetails.setEffectFrom((GeneralDetails.EffectFromEnum.fromValue(getEffectFromEnum(masterIssuedUndertakingFile
						.getIssuedUndertaking().getIss_date_type_code().getStringValue()).toString())));
			}

			// The effective date is converted to an ISO date string only when
			// iss_date_type_details is non-blank. Otherwise it is null.
			generalDetails.setEffectiveDate(
					StringUtils
							.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getIss_date_type_details()
									.getStringValue())
											? ConvertTools.stringDateToIsoDateString(masterIssuedUndertakingFile
													.getIssuedUndertaking().getIss_date_type_details()
													.getStringValue())
											: null);

			if (StringUtils.isNotBlank(
					masterIssuedUndertakingFile.getIssuedUndertaking().getExp_date_type_code().getStringValue())) {
				generalDetails.setExpiryType((GeneralDetails.ExpiryTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode(
						"en", "N025",
						masterIssuedUndertakingFile.getIssuedUndertaking().getExp_date_type_code().getStringValue()
								)))));
			}

			generalDetails.setExpiryDate(ConvertTools.timestampToPatternString(
					masterIssuedUndertakingFile.getIssuedUndertaking().getExp_date().getValue(), "en", "yyyy-MM-dd"));
			generalDetails.setApproximateExpiryDate(ConvertTools.timestampToPatternString(masterIssuedUndertakingFile
					.getIssuedUndertaking().getApprox_expiry_date().getValue(), "en", "yyyy-MM-dd"));

			generalDetails.setExpiryEvent(
					masterIssuedUndertakingFile.getIssuedUndertaking().getExp_event().getStringValue());

			localUndertaking.setGeneralDetails(generalDetails);

			AmountAndCharges amountAndCharges = new AmountAndCharges();

			Tolerance tolerance = new Tolerance();
			// The percentages are parsed with Double.valueOf and truncated by intValue, the same
			// as setTolerance. For example, "5.5" gives 5 and a non-numeric value throws
			// NumberFormatException.
			if (StringUtils.isNotBlank(
					masterIssuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_positive_pct().getStringValue())) {
				tolerance.setMaxPercentAmountTolerance(Double.valueOf(
						masterIssuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_positive_pct()
								.getStringValue()).intValue());
			}
			if (StringUtils.isNotBlank(
					masterIssuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_negative_pct().getStringValue())) {
				tolerance.setMinPercentAmountTolerance(Double.valueOf(
						masterIssuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_negative_pct()
								.getStringValue()).intValue());
			}
			amountAndCharges.setTolerance(tolerance);

			amountAndCharges.setAdditionalAmountInformation(
					masterIssuedUndertakingFile.getNarrative_additional_amount().getText().getValue());

			// The local amount comes from bg_amt and bg_cur_code, kept as strings.
			Amount amount = new Amount();
			amount.setAmount(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_amt().getStringValue());
			amount.setCurrency(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_cur_code().getStringValue());
			amountAndCharges.setAmount(amount);

			amountAndCharges.setConsortium(setBgConsortium(masterIssuedUndertakingFile));

			amountAndCharges.setCharge(setBgCharge(masterIssuedUndertakingFile));

			localUndertaking.setAmountAndCharges(amountAndCharges);

			// Increase/decrease, extension, payment, contract and shipment each come from their bg
			// or local helper, so this section never reads cu_ fields.
			localUndertaking.setIncreaseDecrease(setLocalIUIncreaseDecrease(masterIssuedUndertakingFile));

			localUndertaking.setExtension(setBgExtension(masterIssuedUndertakingFile));

			localUndertaking.setPayment(setBgPayment(masterIssuedUndertakingFile));

			localUndertaking.setContract(setContract(masterIssuedUndertakingFile));

			localUndertaking.setShipment(setShipment(masterIssuedUndertakingFile));

			localUndertaking.setUndertakingDetails(setBgUndertakingMasterDetails(masterIssuedUndertakingFile));

		}

		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			GeneralDetails generalDetails = new GeneralDetails();

			if (StringUtils
					.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_type_code().getStringValue())) {
				generalDetails.setTypeOfUndertaking((GeneralDetails.TypeOfUndertakingEnum.fromValue(OpenAPIUtil.addHyphen(
						Localization.getDecode("en", "C082",
								typeOfUndertakingEnum(issuedUndertakingFile.getIssuedUndertaking().getBg_type_code()
										.getStringValue()).toString()
								)))));
			}

			if (StringUtils
					.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getIss_date_type_code().getStringValue())) {
				generalDetails.setEffectFrom((GeneralDetails.EffectFromEnum
						.fromValue(getEffectFromEnum(issuedUndertakingFile.getIssuedUndertaking().getIss_date_type_code()
								.getStringValue()).toString())));
			}

			generalDetails.setEffectiveDate(
					StringUtils
							.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getIss_date_type_details()
									.getStringValue())
											? ConvertTools.stringDateToIsoDateString(issuedUndertakingFile
													.getIssuedUndertaking().getIss_date_type_details()
													.getStringValue())
											: null);

			if (StringUtils
					.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getExp_date_type_code().getStringValue())) {
				generalDetails.setExpiryType((GeneralDetails.ExpiryTypeEnum.fromValue(OpenAPIUtil.addHyphen(
						Localization.getDecode("en", "N025",
								issuedUndertakingFile.getIssuedUndertaking().getExp_date_type_code().getStringValue()
								)))));
			}

			generalDetails.setExpiryDate(ConvertTools.timestampToPatternString(
					issuedUndertakingFile.getIssuedUndertaking().getExp_date().getValue(), "en", "yyyy-MM-dd"));
			generalDetails.setApproximateExpiryDate(ConvertTools.timestampToPatternString(issuedUndertakingFile
					.getIssuedUndertaking().getApprox_expiry_date().getValue(), "en", "yyyy-MM-dd"));

			generalDetails.setExpiryEvent(
					issuedUndertakingFile.getIssuedUndertaking().getExp_event().getStringValue());

			localUndertaking.setGeneralDetails(generalDetails);

			AmountAndCharges amountAndCharges = new AmountAndCharges();

			Tolerance tolerance = new Tolerance();
			if (StringUtils.isNotBlank(
					issuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_positive_pct().getStringValue())) {
				tolerance.setMaxPercentAmountTolerance(Double.valueOf(
						issuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_positive_pct()
								.getStringValue()).intValue());
			}
			if (StringUtils.isNotBlank(
					issuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_negative_pct().getStringValue())) {
				tolerance.setMinPercentAmountTolerance(Double.valueOf(
						issuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_negative_pct()
								.getStringValue()).intValue());
			}
			amountAndCharges.setTolerance(tolerance);

			amountAndCharges.setAdditionalAmountInformation(
					issuedUndertakingFile.getNarrative_additional_amount().getText().getValue());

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
	 * Maps an issue date type code to the effect-from enum by exact match. Example: "02" gives
	 * WHEN_THE_UNDERLYING_CONTRACT_IS_SIGNED, and any code outside "01" to "03" gives OTHER.
	 * Callers test for blank first.
	 */
	public static GeneralDetails.EffectFromEnum getEffectFromEnum(String effectFromEnum) {

		switch (effectFromEnum) {

		case "01":
			return GeneralDetails.EffectFromEnum.UPON_ISSUANCE;

		case "02":
			return GeneralDetails.EffectFromEnum.WHEN_THE_UNDERLYING_CONTRACT_IS_SIGNED;

		case "03":
			return GeneralDetails.EffectFromEnum.WHEN_THE_ADVANCED_PAYMENT_OCCURS;

		default:
			return GeneralDetails.EffectFromEnum.OTHER;
		}
	}


	
	/**
	 * Shipment terms. The partial shipment and transhipment values are upper-cased and decoded
	 * through the same table, and only when non-blank. The Incoterm is set only when non-blank.
	 * Places and ports are copied as stored.
	 */
	private Shipment setShipment(ProductFile productFile) {

		Shipment shipment = new Shipment();

		if (productFile instanceof MasterIssuedUndertakingFile) {

			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;

			shipment.setIncoPlace(masterIssuedUndertakingFile.getIssuedUndertaking().getInco_place().getStringValue());

			if (StringUtils
					.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getPart_ship_detl().getStringValue())) {

				shipment.setPartialShipment(
						Shipment.PartialShipmentEnum
								.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N118", masterIssuedUndertakingFile
										.getIssuedUndertaking().getPart_ship_detl().getStringValue().toUpperCase()))));
			}

			shipment.setPortOfDischarge(
					masterIssuedUndertakingFile.getIssuedUndertaking().getShip_discharge().getStringValue());
			shipment.setPortOfLoading(masterIssuedUndertakingFile.getIssuedUndertaking().getShip_loading().getStringValue());

			if (StringUtils
					.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getInco_term().getStringValue())) {

				shipment.setIncoTerms(masterIssuedUndertakingFile.getIssuedUndertaking().getInco_term().getStringValue());
			}

			shipment.setFrom(masterIssuedUndertakingFile.getIssuedUndertaking().getShip_from().getStringValue());
			shipment.setTo(masterIssuedUndertakingFile.getIssuedUndertaking().getShip_to().getStringValue());

			if (StringUtils
					.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getTran_ship_detl().getStringValue())) {

				shipment.setTranshipment(
						Shipment.TranshipmentEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N118", masterIssuedUndertakingFile
								.getIssuedUndertaking().getTran_ship_detl().getStringValue().toUpperCase()))));
			}
		}

		if (productFile instanceof TransactionProductFile) {

			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			shipment.setIncoPlace(issuedUndertakingFile.getIssuedUndertaking().getInco_place().getStringValue());

			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getPart_ship_detl().getStringValue())) {
				shipment.setPartialShipment(
						Shipment.PartialShipmentEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N118",
								issuedUndertakingFile.getIssuedUndertaking().getPart_ship_detl().getStringValue().toUpperCase()))));
			}

			shipment.setPortOfDischarge(issuedUndertakingFile.getIssuedUndertaking().getShip_discharge().getStringValue());
			shipment.setPortOfLoading(issuedUndertakingFile.getIssuedUndertaking().getShip_loading().getStringValue());

			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getInco_term().getStringValue())) {
				shipment.setIncoTerms(issuedUndertakingFile.getIssuedUndertaking().getInco_term().getStringValue());
			}

			shipment.setFrom(issuedUndertakingFile.getIssuedUndertaking().getShip_from().getStringValue());
			shipment.setTo(issuedUndertakingFile.getIssuedUndertaking().getShip_to().getStringValue());

			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getTran_ship_detl().getStringValue())) {

				shipment.setTranshipment(Shipment.TranshipmentEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N118",
						issuedUndertakingFile.getIssuedUndertaking().getTran_ship_detl().getStringValue().toUpperCase()))));
			}

			// The transaction branch returns here. The object is the same one the final return
			// would give.
			return shipment;
		}

		return shipment;
	}

	/**
	 * Contract details. The amount and currency are kept as strings and the dates formatted as
	 * yyyy-MM-dd. The reference comes from contract_narrative and the type is decoded from
	 * contract_ref.
	 */
	private Contract setContract(ProductFile productFile) {

		Contract contract = new Contract();

		if (productFile instanceof MasterIssuedUndertakingFile) {

			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;

			Amount amount = new Amount();

			amount.setAmount(masterIssuedUndertakingFile.getIssuedUndertaking().getContract_amt().getStringValue());
			amount.setCurrency(masterIssuedUndertakingFile.getIssuedUndertaking().getContract_cur_code().getStringValue());

			contract.setContractAmount(amount);
			contract.setContractDate(ConvertTools.timestampToPatternString(
					masterIssuedUndertakingFile.getIssuedUndertaking().getContract_date().getValue(), "en", "yyyy-MM-dd"));
			contract.setContractReference(
					masterIssuedUndertakingFile.getIssuedUndertaking().getContract_narrative().getStringValue());

			if (StringUtils.isNotBlank(
					masterIssuedUndertakingFile.getIssuedUndertaking().getContract_ref().getStringValue())) {

				contract.setContractType(Contract.ContractTypeEnum
						.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "C051", masterIssuedUndertakingFile
								.getIssuedUndertaking().getContract_ref().getStringValue()))));
			}

			// The percentage covered is set only when a value is present, and it is truncated by
			// intValue. For example, 33.3 gives 33.
			if (masterIssuedUndertakingFile.getIssuedUndertaking().getContract_pct().getValue() != null)
				contract.setPercentageCovered(
						masterIssuedUndertakingFile.getIssuedUndertaking().getContract_pct().getValue().intValue());

			contract.setTenderExpiryDate(ConvertTools.timestampToPatternString(
					masterIssuedUndertakingFile.getIssuedUndertaking().getTender_expiry_date().getValue(), "en",
					"yyyy-MM-dd"));
		}

		if (productFile instanceof TransactionProductFile) {

			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			Amount amount = new Amount();
			amount.setAmount(issuedUndertakingFile.getIssuedUndertaking().getContract_amt().getStringValue());
			amount.setCurrency(issuedUndertakingFile.getIssuedUndertaking().getContract_cur_code().getStringValue());

			contract.setContractAmount(amount);
			contract.setContractDate(ConvertTools.timestampToPatternString(
					issuedUndertakingFile.getIssuedUndertaking().getContract_date().getValue(), "en", "yyyy-MM-dd"));
			contract.setContractReference(
					issuedUndertakingFile.getIssuedUndertaking().getContract_narrative().getStringValue());

			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getContract_ref().getStringValue())) {
				contract.setContractType(Contract.ContractTypeEnum
						.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "C051", issuedUndertakingFile
								.getIssuedUndertaking().getContract_ref().getStringValue()))));
			}

			if (issuedUndertakingFile.getIssuedUndertaking().getContract_pct().getValue() != null)
				contract.setPercentageCovered(
						issuedUndertakingFile.getIssuedUndertaking().getContract_pct().getValue().intValue());

			contract.setTenderExpiryDate(ConvertTools.timestampToPatternString(
					issuedUndertakingFile.getIssuedUndertaking().getTender_expiry_date().getValue(), "en",
					"yyyy-MM-dd"));
		}
		return contract;
	}

	/**
	 * Local increase/decrease from the plain variation list. Each variation overwrites the same
	 * fields, so the last one wins. The regular and irregular parts are rebuilt from the whole
	 * list through the bg helpers.
	 */
	private IncreaseDecrease setLocalIUIncreaseDecrease(ProductFile productFile) {

		IncreaseDecrease increaseDecrease = new IncreaseDecrease();

		if (productFile instanceof MasterIssuedUndertakingFile) {

			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			Iterator<MasterVariation> ite = masterIssuedUndertakingFile.getVariationList().iterator();
			while (ite.hasNext()) {
				MasterVariation next = ite.next();

				if (StringUtils.isNotBlank(next.getType().getStringValue())) {

					increaseDecrease
							.setIncreaseDecreaseType(IncreaseDecrease.IncreaseDecreaseTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization
									.getDecode("en", "N443", next.getType().getStringValue()))));
				}

				increaseDecrease.setAdvise("Y".equals(next.getAdvise_flag().getStringValue()));
				increaseDecrease.setDaysNotice(next.getAdvise_reduction_days().getValue());
				// As in the counter version, any non-null operation string marks the variation as
				// required, even an empty one.
				increaseDecrease.setIsRequired(next.getOperation().getStringValue() != null);
				increaseDecrease.setRegular(setBgRegular(masterIssuedUndertakingFile));
				increaseDecrease.setIrregular(setMasterBgIrregular(masterIssuedUndertakingFile));

			}
		}
		if (productFile instanceof TransactionProductFile) {

			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			Iterator<Variation> ite = issuedUndertakingFile.getVariationList().iterator();
			while (ite.hasNext()) {

				Variation next = ite.next();

				if (StringUtils.isNotBlank(next.getType().getStringValue())) {

					increaseDecrease
							.setIncreaseDecreaseType(IncreaseDecrease.IncreaseDecreaseTypeEnum.
									fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N443", next.getType().getStringValue()))));
				}

				increaseDecrease.setAdvise("Y".equals(next.getAdvise_flag().getStringValue()));
				increaseDecrease.setDaysNotice(next.getAdvise_reduction_days().getValue());
				increaseDecrease.setIsRequired(next.getOperation().getStringValue() != null);
				increaseDecrease.setRegular(setBgRegular(issuedUndertakingFile));
				increaseDecrease.setIrregular(setTnxBgIrregular(issuedUndertakingFile));

			}
			return increaseDecrease;
		}
		return increaseDecrease;
	}


	/**
	 * Maps a one-letter period code to the frequency enum with an exact, case-sensitive match. For
	 * example, "W" gives WEEK but "w" gives DAY.
	 */
	public static Regular.FrequencyEnum mapFrequencyEnum(String frequencyValue) {
		switch (frequencyValue) {
			case "D":
				return Regular.FrequencyEnum.DAY;
			case "W":
				return Regular.FrequencyEnum.WEEK;
			case "M":
				return Regular.FrequencyEnum.MONTH;
			case "Y":
				return Regular.FrequencyEnum.YEAR;
			default:
				// Unknown frequency codes fall back to DAY
				return Regular.FrequencyEnum.DAY;
		}
	}

	/**
	 * Maps a bg type code to the local undertaking type. Codes "01" to "13" each have their own
	 * constant, and "OTHER" maps to the catch-all type, which is also the default. The match is
	 * exact, so " 09" with a space is not PERFORMANCE.
	 */
	public static GeneralDetails.TypeOfUndertakingEnum typeOfUndertakingEnum(String typeOfUndertakingEnum) {

		switch (typeOfUndertakingEnum) {

			case "01":
				return GeneralDetails.TypeOfUndertakingEnum.ADVANCE_PAYMENT;
			case "02":
				return GeneralDetails.TypeOfUndertakingEnum.BILL_OF_LADING;
			case "03":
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
				// Unknown undertaking type codes fall back to the "other" type
				return GeneralDetails.TypeOfUndertakingEnum.ANY_OTHER_LOCAL_UNDERTAKING_TYPE;
		}
	}
	

}
