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

@Service("IssuedUndertakingServiceImplOpenAPI")
public class IssuedUndertakingServiceImpl implements IssuedUndertakingService {
	
	@Autowired ValidateIU validationUtils;
	@Autowired DocumentService fileService;
	@Autowired AjaxActionProvider ajaxActionProvider;
	@Autowired EntityService entityService;
	
	@Autowired
	private HttpServletResponse response;
	
	private static final Logger LOG = LoggerFactory.getLogger(IssuedUndertakingServiceImpl.class);
	
	private static final String LISTDEF_EVENTLISTING_SRC = "trade/listdef/customer/IU/IUTransactionsListingOpenAPI.xml";
	private static final String LISTDEF_LISTING_SRC = "trade/listdef/customer/IU/inquiryIUTransactions.xml";
	private static final String PAGE = "page";
	private static final String ROWS_COUNT = "numRows";
	
	private static final String REFID = "ref_id";
	
	
	@Override
	public IssuedUndertakingMaster viewIssuedUndertakingMasterDetails(String refId, GTPRunData data) throws GTPException {
		
//		Get and validate access to the company
		if(!Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()), "BG", refId, null)) {
			throw new GTPBusinessValidationException("unauthorized");
		}

		MasterIssuedUndertakingFile masterIssuedUndertakingFile = new MasterIssuedUndertakingFile();
		// The master file must be populated from the reference before it is mapped, because every
		// section built below reads from this same instance.
		masterIssuedUndertakingFile.retrieveFileFromExisting(refId);
		return updateMasterIssuedUndertakingDetails(masterIssuedUndertakingFile, refId, data);
	}
	
	/**
	 * Builds the response from one master file, one section per setter. The attachment section
	 * goes last because it adds the reference to the request parameters.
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
		
		issuedUndertakingMaster.setFiles(setAtttachments(masterIssuedUndertakingFile, refId, data));
	
		return issuedUndertakingMaster;
	}
	
	/**
	 * Collects the document ids for the reference and, when a delivery method is recorded, its
	 * decoded enum value.
	 */
	private Files setAtttachments(MasterIssuedUndertakingFile masterIssuedUndertakingFile, String refId, GTPRunData data) throws GTPException{
		
		// The reference is placed on the request data before the metadata lookup, because that
		// call receives only the data object and no reference argument. This adds to the caller's
		// shared parameters.
		data.getParameters().add(REFID, refId);
		Files files=new Files();
		Attachments attachments = new Attachments();
		
		DocumentList list = fileService.getFileMetaDataList(data);
		List<Documents> docList = list.getItems();
		List<String> docIds = new ArrayList<>();
		
		// Only document ids are kept, in the order the list returns them. An empty list gives an
		// empty attachments entry rather than a null one.
		for(Documents doc : docList) {
			docIds.add(doc.getDocId());
		}
		
		attachments.addAll(docIds);
		
		// A blank delivery method leaves sendAttachmentsBy unset. Otherwise the stored code is
		// upper-cased, decoded in English, hyphenated and then mapped to the enum.
		if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getSend_attachments_by().getStringValue())){
			files.setSendAttachmentsBy(Files.SendAttachmentsByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N441", masterIssuedUndertakingFile.getIssuedUndertaking().getSend_attachments_by().getStringValue().toUpperCase()))));
		}
		files.setAttachments(attachments);
		return files;
	}
	
	/**
	 * The two branches are independent ifs, not if/else. A file that is neither a master nor a
	 * transaction file yields an empty Banks object.
	 */
	private Banks constructBankDetails(ProductFile productFile) {
		Banks banks=new Banks();
		
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			banks.setRecipientBankName(masterIssuedUndertakingFile.getRecipient_bank().getName().getStringValue());
			banks.setIssuersReference(masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_reference().getStringValue());
			banks.setIssuingBank(setIssuingBank(masterIssuedUndertakingFile));
			banks.setAdvisingBank(setAdvisingBank(masterIssuedUndertakingFile.getAdvising_bank()));
			banks.setAdviseThroughBank(setAdviseThroughBank(masterIssuedUndertakingFile.getAdvisethru_bank()));
			banks.setConfirmingBank(setConfirmBank(masterIssuedUndertakingFile.getConfirming_bank()));
		}
		
		// This branch tests for TransactionProductFile but reads the file through
		// IssuedUndertakingFile.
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
	 * A null or unrecognised element matches neither branch, and an empty Bank is returned rather
	 * than null. The same rule holds for the other bank builders.
	 */
	private Bank setConfirmBank(ElementProduct elementProduct) {
		Bank confirmingBank = new Bank();
		if(elementProduct instanceof MasterBank) {
			MasterBank confirmBank = (MasterBank) elementProduct;
			confirmingBank.setShortName(confirmBank.getAbbv_name().getStringValue());
			confirmingBank.setName(confirmBank.getName().getStringValue());
			confirmingBank.setBicCode(confirmBank.getIso_code().getStringValue());
			// The third address line is taken from the dom field, not from a third address-line
			// field. The same mapping is repeated in every bank builder.
			confirmingBank.setAddress(setAddress(confirmBank.getAddress_line_1().getStringValue(),
					confirmBank.getAddress_line_2().getStringValue(),
					confirmBank.getDom().getStringValue(),
					confirmBank.getAddress_line_4().getStringValue()));
		}
		
		// Transaction banks use the common Bank type, while master records use MasterBank. Both
		// expose the same getters, so both branches fill identical fields.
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
	 * Decodes the issuing instructions and fills the issuing bank from whichever file type is
	 * passed. Any other type yields an empty IssuingBank.
	 */
	private IssuingBank setIssuingBank(ProductFile productFile) {
		IssuingBank issuingBank = new IssuingBank();
		
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			
			// A blank type code leaves the instructions unset. Unlike the other decoded codes,
			// this value is passed to the decoder without upper-casing.
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue())){
				issuingBank.setIssuingInstructions(IssuingBank.IssuingInstructionsEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N028", masterIssuedUndertakingFile.getIssuedUndertaking().getIssuing_bank_type_code().getStringValue()))));
			}
			issuingBank.setBank(constructBank(masterIssuedUndertakingFile.getIssuing_bank()));
		}
		
		// This branch tests for IssuedUndertakingFile directly, while the bank and
		// counter-undertaking builders test for TransactionProductFile.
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
	 * Generic bank mapper used for the issuing bank. Its output matches the advising,
	 * advise-through and confirming builders.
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
	 * Copies the four strings as given, with no trimming, null handling or collapsing of blank
	 * lines.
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
	 * Master and transaction files fill the same sections. Only the undertaking details differ:
	 * the master path uses setCuUndertakingMasterDetails and the transaction path uses
	 * setCuUndertakingTnxDetails. Any other file type yields an empty CounterUndertaking.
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
	
	private UndertakingDetails setCuUndertakingMasterDetails(MasterIssuedUndertakingFile  masterIssuedUndertakingFile) {
		
		UndertakingDetails undertakingDetails = new UndertakingDetails();
		
		undertakingDetails.setRulesApplicable(setCuRulesApplicable(masterIssuedUndertakingFile));
		
		// A blank demand indicator leaves it unset. Otherwise the code is upper-cased before
		// decoding, so stored case does not affect the lookup.
		if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_demand_indicator().getStringValue())){
			undertakingDetails.setDemandIndicator(UndertakingDetails.DemandIndicatorEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N437", masterIssuedUndertakingFile.getIssuedUndertaking().getCu_demand_indicator().getStringValue().toUpperCase()))));
		}
		// The narratives are read through getText().getValue(), whereas the plain fields below use
		// getStringValue().
		undertakingDetails.setUndertakingText(masterIssuedUndertakingFile.getNarrative_undertaking_terms_and_conditions_cu().getText().getValue());
		undertakingDetails.setPresentationInstructions(masterIssuedUndertakingFile.getNarrative_presentation_instructions_cu().getText().getValue());
		
		undertakingDetails.setUnderlyingTransactionDetails(masterIssuedUndertakingFile.getNarrative_underlying_transaction_details_cu().getText().getValue());

		
		undertakingDetails.setGoverningLaw(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_govern_text().getStringValue());
		// The place of jurisdiction is filled from the governing-country field.
		undertakingDetails.setPlaceOfJurisdiction(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_govern_country().getStringValue());
		undertakingDetails.setTextLanguage(setCuTextLanguage(masterIssuedUndertakingFile));
		undertakingDetails.setTypeOfText(setCuTypeOfText(masterIssuedUndertakingFile));
		
		return undertakingDetails;
		
	}
	

}
