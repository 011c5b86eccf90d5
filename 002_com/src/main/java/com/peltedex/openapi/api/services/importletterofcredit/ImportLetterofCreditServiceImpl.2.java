package com.peltedex.openapi.api.services.importletterofcredit;

import com.peltedex.openapi.api.services.DocumentService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.files.DocumentList;
import com.peltedex.openapi.model.files.Documents;
import com.peltedex.openapi.model.importletterofcredit.Account;
import com.peltedex.openapi.model.importletterofcredit.Attachments;
import com.peltedex.openapi.model.importletterofcredit.Bank;
import com.peltedex.openapi.model.importletterofcredit.BankInstructions;
import com.peltedex.openapi.model.importletterofcredit.Charge;
import com.peltedex.openapi.model.importletterofcredit.Confirmation;
import com.peltedex.openapi.model.importletterofcredit.IssuanceCharges;
import com.peltedex.openapi.model.importletterofcredit.IssuingBank;
import com.peltedex.openapi.model.importletterofcredit.IssuingBankDetails;
import com.peltedex.openapi.model.importletterofcredit.License;
import com.peltedex.openapi.model.importletterofcredit.LicenseDetails;
import com.peltedex.openapi.model.importletterofcredit.Revolving;
import com.peltedex.openapi.model.importletterofcredit.Shipment;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Builds the OpenAPI model pieces of an import letter of credit from a MasterLetterOfCreditFile or
 * a LetterOfCreditFile. Every builder checks the two types in separate if blocks rather than
 * else-if. A file of neither type gets an empty model object back, and if one matched both, the
 * second block's values would win.
 */
@Service("importLetterofCreditServiceImpl")
public class ImportLetterofCreditServiceImpl implements ImportLetterOfCreditService {

	@Autowired
	DocumentService fileService;

	/**
	 * Collects the document id of every file attached to the request, in the order the document
	 * service lists them. No attachments gives an empty id list, not null.
	 */
	private Attachments setAtttachments(GTPRunData data) throws GTPException {
		Attachments attachment = new Attachments();
		DocumentList list = fileService.getFileMetaDataList(data);
		List<Documents> docList = list.getItems();
		List<String> docIds = new ArrayList<>();
		for (Documents doc : docList) {
			docIds.add(doc.getDocId());
		}
		attachment.setDocId(docIds);
		return attachment;
	}

	private Confirmation setConfirmation(ProductFile productFile) {
		Confirmation conf = new Confirmation();
		if (productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile) productFile;
			// The confirmation code is uppercased and decoded through the N056 table in English,
			// whatever the user's language. Hyphens are then added so the decoded text can match
			// an InstructionEnum value. A decode that maps to no enum value fails the lookup.
			conf.setInstruction(Confirmation.InstructionEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en",
					"N056", masterLetterofCreditFile.getLetterOfCredit().getCfm_inst_code().getStringValue().toUpperCase()))));
			conf.setRequestedConfirmationParty(setBankDetails(
					masterLetterofCreditFile.getRequested_confirmation_party()));
			// The raw party flag, with hyphens added, must itself match a
			// RequestedConfirmationPartyRoleEnum value.
			conf.setRequestedConfirmationPartyRole(Confirmation.RequestedConfirmationPartyRoleEnum
					.fromValue(OpenAPIUtil.addHyphen(masterLetterofCreditFile.getLetterOfCredit().getReq_conf_party_flag().getStringValue()))
					);

		}
		if (productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterofCreditFile = (LetterOfCreditFile) productFile;
			conf.setInstruction(Confirmation.InstructionEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en",
					"N056", letterofCreditFile.getLetterOfCredit().getCfm_inst_code().getStringValue().toUpperCase()))));
			conf.setRequestedConfirmationParty(
							setBankDetails(letterofCreditFile.getRequested_confirmation_party()));
			conf.setRequestedConfirmationPartyRole(Confirmation.RequestedConfirmationPartyRoleEnum
					.fromValue(OpenAPIUtil.addHyphen(letterofCreditFile.getLetterOfCredit().getReq_conf_party_flag().getStringValue())));
		}
		return conf;
	}

	private Charge setChargeDetails(ProductFile productFile) {
		Charge chrg = new Charge();
		if (productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterOfCreditFile = (MasterLetterOfCreditFile) productFile;
			// Payable-by fields are set only when the stored code is non-null. The switch in the
			// mapping helpers would throw on a null string, so this guard must stay ahead of the
			// call.
			if (masterLetterOfCreditFile.getLetterOfCredit().getOpen_chrg_brn_by_code().getValue() != null)
				chrg.setIssuanceChargesPayableBy(IssuanceCharges.IssuanceChargesPayableByEnum
						.fromValue(getIssuanceChargesPayableEnum(
								masterLetterOfCreditFile.getLetterOfCredit().getOpen_chrg_brn_by_code().getStringValue())
										.toString()));
			if (masterLetterOfCreditFile.getLetterOfCredit().getCorr_chrg_brn_by_code().getValue() != null)
				chrg.setOverseasChargesPayableBy(Charge.OverseasChargesPayableByEnum.fromValue(
						getOverseasChargesPayableByEnum(
								masterLetterOfCreditFile.getLetterOfCredit().getCorr_chrg_brn_by_code().getStringValue())
										.toString()));
			
			// Share amounts are copied as strings without a null check, unlike the payable-by
			// codes above.
			chrg.setIssuanceChargesApplicantShare(masterLetterOfCreditFile.getLetterOfCredit().getOpen_chrg_applicant().getStringValue());
			chrg.setIssuanceChargesBeneficiaryShare(masterLetterOfCreditFile.getLetterOfCredit().getOpen_chrg_beneficiary().getStringValue());
			chrg.setOverseasChargesApplicantShare(masterLetterOfCreditFile.getLetterOfCredit().getCorr_chrg_applicant().getStringValue());
			chrg.setOverseasChargesBeneficiaryShare(masterLetterOfCreditFile.getLetterOfCredit().getCorr_chrg_beneficiary().getStringValue());
			if (masterLetterOfCreditFile.getLetterOfCredit().getCfm_chrg_brn_by_code().getValue() != null)
				chrg.setConfirmationChargesPayableBy(Charge.ConfirmationChargesPayableByEnum.fromValue(
						getConfirmationChargesPayableByEnum(
								masterLetterOfCreditFile.getLetterOfCredit().getCfm_chrg_brn_by_code().getStringValue())
										.toString()));
		}
		if (productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterOfCreditFile = (LetterOfCreditFile) productFile;
			if (letterOfCreditFile.getLetterOfCredit().getOpen_chrg_brn_by_code().getValue() != null)
				chrg.setIssuanceChargesPayableBy(IssuanceCharges.IssuanceChargesPayableByEnum
						.fromValue(getIssuanceChargesPayableEnum(
								letterOfCreditFile.getLetterOfCredit().getOpen_chrg_brn_by_code().getStringValue())
										.toString()));
			if (letterOfCreditFile.getLetterOfCredit().getCorr_chrg_brn_by_code().getValue() != null)
				chrg.setOverseasChargesPayableBy(Charge.OverseasChargesPayableByEnum.fromValue(
						getOverseasChargesPayableByEnum(
								letterOfCreditFile.getLetterOfCredit().getCorr_chrg_brn_by_code().getStringValue())
										.toString()));
			chrg.setIssuanceChargesApplicantShare(letterOfCreditFile.getLetterOfCredit().getOpen_chrg_applicant().getStringValue());
			chrg.setIssuanceChargesBeneficiaryShare(letterOfCreditFile.getLetterOfCredit().getOpen_chrg_beneficiary().getStringValue());
			chrg.setOverseasChargesApplicantShare(letterOfCreditFile.getLetterOfCredit().getCorr_chrg_applicant().getStringValue());
			chrg.setOverseasChargesBeneficiaryShare(letterOfCreditFile.getLetterOfCredit().getCorr_chrg_beneficiary().getStringValue());
			if (letterOfCreditFile.getLetterOfCredit().getCfm_chrg_brn_by_code().getValue() != null)
				chrg.setConfirmationChargesPayableBy(Charge.ConfirmationChargesPayableByEnum.fromValue(
						getConfirmationChargesPayableByEnum(
								letterOfCreditFile.getLetterOfCredit().getCfm_chrg_brn_by_code().getStringValue())
										.toString()));

		}
		return chrg;
	}

    /**
     * Maps a stored charge-bearer code to an enum. "01" gives APPLICANT and "02" gives
     * BENEFICIARY. Any other non-null string, including an empty one, falls to SHARED. A null
     * argument throws, so callers must check for null first.
     */
    public static IssuanceCharges.IssuanceChargesPayableByEnum getIssuanceChargesPayableEnum(String type) {
        switch (type) {
            case "01":
                return IssuanceCharges.IssuanceChargesPayableByEnum.APPLICANT;
            case "02":
                return IssuanceCharges.IssuanceChargesPayableByEnum.BENEFICIARY;
            default:
                return IssuanceCharges.IssuanceChargesPayableByEnum.SHARED;
        }
    }

    /**
     * Same mapping as getIssuanceChargesPayableEnum, for overseas (correspondent) charges.
     */
    private Charge.OverseasChargesPayableByEnum getOverseasChargesPayableByEnum(String type) {
        switch (type) {
            case "01":
                return Charge.OverseasChargesPayableByEnum.APPLICANT;
            case "02":
                return Charge.OverseasChargesPayableByEnum.BENEFICIARY;
            default:
                return Charge.OverseasChargesPayableByEnum.SHARED;
        }
    }
   
    /**
     * Same mapping as getIssuanceChargesPayableEnum, for confirmation charges.
     */
    private Charge.ConfirmationChargesPayableByEnum getConfirmationChargesPayableByEnum(String type) {
        switch (type) {
            case "01":
                return Charge.ConfirmationChargesPayableByEnum.APPLICANT;
            case "02":
                return Charge.ConfirmationChargesPayableByEnum.BENEFICIARY;
            default:
                return Charge.ConfirmationChargesPayableByEnum.SHARED;
        }
    }

	/**
	 * Copies each linked license's reference and allocated amount, in list order. When the file
	 * type matches, items is always set, even to an empty list. For any other type it is left
	 * unset.
	 */
	private LicenseDetails setLicenseDetails(ProductFile productFile) {
		LicenseDetails licenseDetails = new LicenseDetails();
		if (productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterOfCreditFile = (MasterLetterOfCreditFile) productFile;
			List<License> licenses = new ArrayList<>();
			List<MasterProductLicenseLink> masterLicenseList = masterLetterOfCreditFile.getListOfLicenses();
			for (MasterProductLicenseLink masterProductLicense : masterLicenseList) {
				License license = new License();
				license.setLicenseId(masterProductLicense.getLs_ref_id().getStringValue());
				license.setAllocatedAmount(masterProductLicense.getLs_allocated_amt().getStringValue());
				licenses.add(license);
			}
			licenseDetails.setItems(licenses);
		}
		if (productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterOfCreditFile = (LetterOfCreditFile) productFile;
			List<License> licenses = new ArrayList<>();
			List<ProductLicenseLink> licenseList = letterOfCreditFile.getListOfLicenses();
			for (ProductLicenseLink productLicense : licenseList) {
				License license = new License();
				license.setLicenseId(productLicense.getLs_ref_id().getStringValue());
				license.setAllocatedAmount(productLicense.getLs_allocated_amt().getStringValue());
				licenses.add(license);
			}
			licenseDetails.setItems(licenses);
		}
		return licenseDetails;
	}

	/**
	 * Fields are filled only when revolvingFlag is exactly "Y". Any other value, including null or
	 * lowercase "y", returns an empty Revolving.
	 */
	public Revolving constructRevolvingdetails(String frequency,
											   int noticeDays,
											   int period,
											   int number,
											   String cumulative,
											   String revolvingFlag) {
		Revolving revolvingObject = new Revolving();
		if("Y".equals(revolvingFlag)) {
		// A blank frequency leaves the field null. A non-blank one must match a FrequencyEnum
		// constant name exactly, or valueOf throws IllegalArgumentException.
		revolvingObject.setFrequency((StringUtils.isNotBlank(frequency) ? Revolving.FrequencyEnum.valueOf(frequency) : null));
		// Cumulative is true only for the exact string "Y". Null or anything else gives false.
		revolvingObject.setCumulative("Y".equals(cumulative));
		revolvingObject.setNoticeDays(noticeDays);
		// The number argument is the count of revolutions.
		revolvingObject.setRevolutions(number);
		revolvingObject.setPeriod(period);
		}
		return revolvingObject;
	}

	private BankInstructions setBankInstructionDetails(ProductFile productFile) {
		BankInstructions bankInstructions = new BankInstructions();
		if (productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile) productFile;
			bankInstructions.setFeeAccount(new Account().number(masterLetterofCreditFile.getLetterOfCredit().getFee_act_no().getValue()));
			bankInstructions.setPrincipalAccount(new Account().number(masterLetterofCreditFile.getLetterOfCredit().getPrincipal_act_no().getValue()));
		}
		if (productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterofCreditFile = (LetterOfCreditFile) productFile;
			bankInstructions.setFeeAccount(new Account().number(letterofCreditFile.getLetterOfCredit().getFee_act_no().getStringValue()));
			bankInstructions.setPrincipalAccount(new Account().number(letterofCreditFile.getLetterOfCredit().getPrincipal_act_no().getStringValue()));
		}
		return bankInstructions;
	}

	/**
	 * The issuer's reference is taken from the applicant reference on the letter of credit.
	 */
	private IssuingBank setIssuingBank(ProductFile productFile) {
		IssuingBank issuingBank = new IssuingBank();
		if (productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile) productFile;
			issuingBank.setBankShortName(masterLetterofCreditFile.getIssuing_bank().getAbbv_name().getStringValue());
			issuingBank.setIssuersReference(masterLetterofCreditFile.getLetterOfCredit().getApplicant_reference().getStringValue());
		}
		if (productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterofCreditFile = (LetterOfCreditFile) productFile;
			issuingBank.setBankShortName(letterofCreditFile.getIssuing_bank().getAbbv_name().getStringValue());
			issuingBank.setIssuersReference(letterofCreditFile.getLetterOfCredit().getApplicant_reference().getStringValue());
		}
		return issuingBank;
	}

	/**
	 * Only the address, BIC code and name of the issuing bank are carried over.
	 */
	private IssuingBankDetails setIssuingBankDetails(ProductFile productFile) {

		IssuingBankDetails issuingBankDetails = new IssuingBankDetails();
		if (productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile) productFile;
			Bank bank = 
					setBankDetails(masterLetterofCreditFile.getIssuing_bank());
			issuingBankDetails.setAddress(bank.getAddress());
			issuingBankDetails.setBicCode(bank.getBicCode());
			issuingBankDetails.setName(bank.getName());
		}
		if (productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterOfCreditFile = (LetterOfCreditFile) productFile;
			Bank bank = setBankDetails(letterOfCreditFile.getIssuing_bank());
			
			issuingBankDetails.setAddress(bank.getAddress());
			issuingBankDetails.setBicCode(bank.getBicCode());
			issuingBankDetails.setName(bank.getName());
		}
		return issuingBankDetails;
	}

	private Shipment setShipmentDetails(ProductFile productFile, String strLanguage) {
		Shipment shipment = new Shipment();
		if (productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile) productFile;
			shipment.setFrom(masterLetterofCreditFile.getLetterOfCredit().getShip_from().getStringValue());
			shipment.setPortOfLoading(masterLetterofCreditFile.getLetterOfCredit().getShip_loading().getStringValue());
			shipment.setPortOfDischarge(
					masterLetterofCreditFile.getLetterOfCredit().getShip_discharge().getStringValue());
			shipment.setTo(masterLetterofCreditFile.getLetterOfCredit().getShip_to().getStringValue());
			shipment.setIncoPlace(masterLetterofCreditFile.getLetterOfCredit().getInco_place().getStringValue());
			// The last shipment date is formatted as yyyy-MM-dd, e.g. 2024-03-05, regardless of
			// strLanguage.
			shipment.setDate(ConvertTools.timestampToPatternString(
					masterLetterofCreditFile.getLetterOfCredit().getLast_ship_date().getValue(), strLanguage,
					"yyyy-MM-dd"));
			// Partial shipment is set only when non-blank. The text is uppercased and its
			// whitespace removed before the enum lookup, so values differing only in case or
			// spacing resolve to the same constant.
			if(StringUtils.isNotBlank(masterLetterofCreditFile.getLetterOfCredit().getPart_ship_detl().getValue()))
				shipment.setPartialShipment(Shipment.PartialShipmentEnum.fromValue(OpenAPIUtil.removeWhiteSpace(masterLetterofCreditFile
					.getLetterOfCredit().getPart_ship_detl().getValue().toUpperCase())));
			// Transhipment has no blank check. Its raw string must match a TranshipmentEnum value
			// as stored.
			shipment.setTranshipment(Shipment.TranshipmentEnum.fromValue(
					masterLetterofCreditFile.getLetterOfCredit().getTran_ship_detl().getStringValue()));
			// The incoterm code is decoded through N056 and uppercased, and only when the code is
			// non-blank.
			if(StringUtils.isNotBlank(masterLetterofCreditFile.getLetterOfCredit().getInco_term().getValue()))
				shipment.setIncoTerms(Localization.getDecode("en", "N056",
					masterLetterofCreditFile.getLetterOfCredit().getInco_term().getValue()).toUpperCase());
			shipment.setPeriod(masterLetterofCreditFile.getNarrative_shipment_period().getText().getStringValue());
			// The incoterms rules field holds the stored incoterm year as a string.
			shipment.setIncotermsRules(masterLetterofCreditFile.getLetterOfCredit().getInco_term_year().getStringValue());
		}
		if (productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterOfCreditFile = (LetterOfCreditFile) productFile;
			shipment.setFrom(letterOfCreditFile.getLetterOfCredit().getShip_from().getStringValue());
			shipment.setPortOfLoading(letterOfCreditFile.getLetterOfCredit().getShip_loading().getStringValue());
			shipment.setPortOfDischarge(letterOfCreditFile.getLetterOfCredit().getShip_discharge().getStringValue());
			shipment.setTo(letterOfCreditFile.getLetterOfCredit().getShip_to().getStringValue());
			shipment.setIncoPlace(letterOfCreditFile.getLetterOfCredit().getInco_place().getStringValue());
			shipment.setDate(ConvertTools.timestampToPatternString(
					letterOfCreditFile.getLetterOfCredit().getLast_ship_date().getValue(), strLanguage, "yyyy-MM-dd"));
			if(StringUtils.isNotBlank(letterOfCreditFile.getLetterOfCredit().getPart_ship_detl().getValue()))
				shipment.setPartialShipment(Shipment.PartialShipmentEnum.fromValue(OpenAPIUtil.removeWhiteSpace(letterOfCreditFile
					.getLetterOfCredit().getPart_ship_detl().getValue().toUpperCase())));
			shipment.setTranshipment(Shipment.TranshipmentEnum
					.fromValue(letterOfCreditFile.getLetterOfCredit().getTran_ship_detl().getStringValue()));

			if(StringUtils.isNotBlank(letterOfCreditFile.getLetterOfCredit().getInco_term().getValue()))
				shipment.setIncoTerms(Localization.getDecode(strLanguage, "N056",
					letterOfCreditFile.getLetterOfCredit().getInco_term().getValue()).toUpperCase());
			shipment.setPeriod(letterOfCreditFile.getNarrative_shipment_period().getText().getStringValue());
			shipment.setIncotermsRules(letterOfCreditFile.getLetterOfCredit().getInco_term_year().getStringValue());
		}
		return shipment;
	}

}
