package com.peltedex.openapi.api.services.importletterofcredit;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.importletterofcredit.Applicant;
import com.peltedex.openapi.model.importletterofcredit.Bank;
import com.peltedex.openapi.model.importletterofcredit.LcTypes;
import com.peltedex.openapi.model.importletterofcredit.NarrativeDetails;
import com.peltedex.openapi.model.importletterofcredit.PaymentDetails;
import com.peltedex.openapi.model.importletterofcredit.Tenor;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.util.ElementProduct;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.security.GTPUser;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Maps master and transaction letter of credit files into the OpenAPI import LC model objects.
 */
@Service("importLetterofCreditServiceImpl")
public class ImportLetterofCreditServiceImpl implements ImportLetterOfCreditService {

    
    
    
    /**
     * Builds the payment block from the credit-available-with bank, available-by code, tenor and
     * drawee bank; a ProductFile of neither LC type returns an empty PaymentDetails.
     */
    private PaymentDetails setPaymentDetails(final ProductFile productFile, GTPUser user) {
		PaymentDetails paymentDetails = new PaymentDetails();
		if (productFile instanceof MasterLetterOfCreditFile) {

			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile) productFile;

			String roleCode = masterLetterofCreditFile.getCredit_available_with_bank().getRole_code()
					.getStringValue();
			// Role "04" skips the N008 decode and instead matches the bank's name text against the
			// fixed labels in getCreditAvailableWith.
			if ("04".equals(roleCode)) {
				paymentDetails.setCreditAvailableWith(
						this.getCreditAvailableWith(masterLetterofCreditFile.getCredit_available_with_bank().getName().getStringValue()));
			} else {
				paymentDetails.setCreditAvailableWith(
						PaymentDetails.CreditAvailableWithEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N008",
								roleCode.toUpperCase()))));
			}

			paymentDetails.setBankName(masterLetterofCreditFile.getCredit_available_with_bank().getName().toString());

			paymentDetails.setAddress(setAddress(
					masterLetterofCreditFile.getCredit_available_with_bank().getAddress_line_1().toString(),
					masterLetterofCreditFile.getCredit_available_with_bank().getAddress_line_2().getStringValue(),
					masterLetterofCreditFile.getCredit_available_with_bank().getDom().getStringValue(),
					masterLetterofCreditFile.getCredit_available_with_bank().getAddress_line_4().getStringValue()));

			// Credit avl by
			if (StringUtils.isNotBlank(
					masterLetterofCreditFile.getLetterOfCredit().getCr_avl_by_code().getStringValue())) {
				// Code "01" gets a "SIGHT-" prefix before the hyphenated decode so it matches the
				// sight variant of the enum; other codes use the plain hyphenated decode.
				if ("01".equals(
						masterLetterofCreditFile.getLetterOfCredit().getCr_avl_by_code().getStringValue())) {
					paymentDetails.setCreditAvailableBy(PaymentDetails.CreditAvailableByEnum.fromValue(
							"SIGHT-"
									.concat(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N053",
											masterLetterofCreditFile.getLetterOfCredit().getCr_avl_by_code()
													.getStringValue())))));
				} else {
					paymentDetails.setCreditAvailableBy(
							PaymentDetails.CreditAvailableByEnum
							.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N053",
									masterLetterofCreditFile.getLetterOfCredit().getCr_avl_by_code()
											.getStringValue()))));
				}
			}

			paymentDetails.setTenor(setTenorDetails(masterLetterofCreditFile, user.getLanguage()));
			// Mixed payment detail is filled only for available-by code "05"; for other codes it
			// stays unset.
			if ("05".equals(masterLetterofCreditFile.getLetterOfCredit()
					.getCr_avl_by_code().getStringValue())) {
				paymentDetails.setMixedPayDetail(masterLetterofCreditFile.getLetterOfCredit().getDraft_term().toString());
			}
			if (StringUtils.isNotBlank(
					masterLetterofCreditFile.getDrawee_details_bank().getName().getStringValue())) {
				paymentDetails.setDraftsDrawnOn(PaymentDetails.DraftsDrawnOnEnum.fromValue(OpenAPIUtil.addHyphen(masterLetterofCreditFile.getDrawee_details_bank().getName().getStringValue())));


			}
			// The bank name is copied even when blank, while the drawn-on enum above is set only
			// for a non-blank name.
			paymentDetails.setDraftsDrawnOnBank(masterLetterofCreditFile.getDrawee_details_bank().getName().getStringValue());
		}

		// This check is not an else of the MasterLetterOfCreditFile one, so a file matching both
		// types is filled twice and the LetterOfCreditFile values overwrite the earlier ones.
		if (productFile instanceof LetterOfCreditFile) {

			LetterOfCreditFile letterOfCreditFile = (LetterOfCreditFile) productFile;

			String roleCode = letterOfCreditFile.getCredit_available_with_bank().getRole_code().getStringValue();
			if ("04".equals(roleCode)) {
				paymentDetails.setCreditAvailableWith(
						this.getCreditAvailableWith(letterOfCreditFile.getCredit_available_with_bank().getName().getStringValue()));
			} else {
				paymentDetails.setCreditAvailableWith(
						PaymentDetails.CreditAvailableWithEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N008",
								roleCode.toUpperCase()))));
			}

			paymentDetails.setBankName(letterOfCreditFile.getCredit_available_with_bank().getName().toString());

			paymentDetails.setAddress(setAddress(
					letterOfCreditFile.getCredit_available_with_bank().getAddress_line_1().toString(),
					letterOfCreditFile.getCredit_available_with_bank().getAddress_line_2().getStringValue(),
					letterOfCreditFile.getCredit_available_with_bank().getDom().getStringValue(),
					letterOfCreditFile.getCredit_available_with_bank().getAddress_line_4().getStringValue()));

			// Unlike the master branch, a blank available-by code is not skipped here, and the
			// "SIGHT-" prefix comes only when the decoded label is exactly "Payment", not from the
			// raw code "01".
			paymentDetails.setCreditAvailableBy(
					PaymentDetails.CreditAvailableByEnum.fromValue(this.creditAvlBy(Localization.getDecode("en", "N053",
							letterOfCreditFile.getLetterOfCredit().getCr_avl_by_code().getStringValue()))));

			paymentDetails.setTenor(setTenorDetails(letterOfCreditFile, user.getLanguage()));

			if ("05".equals(letterOfCreditFile.getLetterOfCredit().getCr_avl_by_code().getStringValue())) {
				paymentDetails.setMixedPayDetail(letterOfCreditFile.getLetterOfCredit().getDraft_term().toString());
			}
			if (StringUtils.isNotBlank(letterOfCreditFile.getDrawee_details_bank().getName().getStringValue())) {
				paymentDetails.setDraftsDrawnOn(PaymentDetails.DraftsDrawnOnEnum.fromValue(OpenAPIUtil.addHyphen(letterOfCreditFile.getDrawee_details_bank().getName().getStringValue())));
			}
			paymentDetails.setDraftsDrawnOnBank(letterOfCreditFile.getDrawee_details_bank().getName().getStringValue());
		}

		return paymentDetails;
	}
    
    
    /**
     * Maps a decoded available-by label to its enum text; only the exact label "Payment" becomes
     * "SIGHT-PAYMENT", and everything else, including null or empty, goes through addHyphen.
     */
    private String creditAvlBy(String value) {
		if (StringUtils.isNotEmpty(value) && value.equals("Payment")) {
			return "SIGHT-PAYMENT";
		}

		return OpenAPIUtil.addHyphen(value);
	}
    
    /**
     * The language is used only to format the maturity date; a file of neither LC type returns an
     * empty Tenor.
     */
    private Tenor setTenorDetails(final ProductFile productFile, String strLanguage) {
		Tenor tenor = new Tenor();
		if (productFile instanceof MasterLetterOfCreditFile) {

			MasterLetterOfCreditFile masterLetterOfCreditFile = (MasterLetterOfCreditFile) productFile;

			tenor.setFrequency(Tenor.FrequencyEnum.fromValue(
					masterLetterOfCreditFile.getLetterOfCredit().getTenor_period().getStringValue()));
			// "F" gives FROM and every other non-blank value gives AFTER; a blank value leaves
			// fromAfter unset.
			if (StringUtils
					.isNotBlank(masterLetterOfCreditFile.getLetterOfCredit().getTenor_from_after().getStringValue())
					&& masterLetterOfCreditFile.getLetterOfCredit().getTenor_from_after().getStringValue()
							.equals("F")) {
				tenor.setFromAfter(Tenor.FromAfterEnum.FROM);
			} else if (StringUtils
					.isNotBlank(masterLetterOfCreditFile.getLetterOfCredit().getTenor_from_after().getStringValue())) {
				tenor.setFromAfter(Tenor.FromAfterEnum.AFTER);
			}
			// The maturity date is written as yyyy-MM-dd, for example 2024-03-15.
			tenor.setMaturityDate(ConvertTools.timestampToPatternString(
					masterLetterOfCreditFile.getLetterOfCredit().getTenor_maturity_date().getValue(),
					strLanguage, "yyyy-MM-dd"));
			tenor.setNarrative(
					masterLetterOfCreditFile.getLetterOfCredit().getTenor_type_details().getStringValue());

			if (StringUtils
					.isNotBlank(masterLetterOfCreditFile.getLetterOfCredit().getTenor_days().getStringValue())) {
				// A blank day count leaves period unset; a non-blank value that is not a plain
				// integer makes parseInt throw NumberFormatException.
				tenor.setPeriod(Integer.parseInt(
						masterLetterOfCreditFile.getLetterOfCredit().getTenor_days().getStringValue()));
			}
			// The sight field is never null: it is "SIGHT-PAYMENT" for tenor type "01" and an
			// empty string otherwise.
			tenor.setSight("01"
					.equals(masterLetterOfCreditFile.getLetterOfCredit().getTenor_type().getStringValue())
							? "SIGHT-PAYMENT"
									: "");
			if (StringUtils.isNotBlank(
					masterLetterOfCreditFile.getLetterOfCredit().getTenor_days_type().getStringValue())) {
				tenor.setStart(setStartEnum(
						masterLetterOfCreditFile.getLetterOfCredit().getTenor_days_type().getStringValue()));
			}
		}
		if (productFile instanceof LetterOfCreditFile) {

			LetterOfCreditFile letterOfCreditFile = (LetterOfCreditFile) productFile;

			tenor.setFrequency(Tenor.FrequencyEnum
					.fromValue(letterOfCreditFile.getLetterOfCredit().getTenor_period().getStringValue()));
			// Only "A" sets AFTER here, whereas the master branch treats any non-blank value other
			// than "F" as AFTER; other values leave fromAfter unset.
			if (StringUtils
					.isNotBlank(letterOfCreditFile.getLetterOfCredit().getTenor_from_after().getStringValue())
					&& letterOfCreditFile.getLetterOfCredit().getTenor_from_after().getStringValue()
							.equals("F")) {
				tenor.setFromAfter(Tenor.FromAfterEnum.FROM);
			} else if (StringUtils
					.isNotBlank(letterOfCreditFile.getLetterOfCredit().getTenor_from_after().getStringValue())
					&& letterOfCreditFile.getLetterOfCredit().getTenor_from_after().getStringValue()
							.equals("A")) {
				tenor.setFromAfter(Tenor.FromAfterEnum.AFTER);
			}
			tenor.setMaturityDate(ConvertTools.timestampToPatternString(
					letterOfCreditFile.getLetterOfCredit().getTenor_maturity_date().getValue(),
					strLanguage, "yyyy-MM-dd"));
			tenor.setNarrative(
					letterOfCreditFile.getLetterOfCredit().getTenor_type_details().getStringValue());

			if (StringUtils.isNotBlank(letterOfCreditFile.getLetterOfCredit().getTenor_days().getStringValue())) {
				tenor.setPeriod(Integer.parseInt(
						letterOfCreditFile.getLetterOfCredit().getTenor_days().getStringValue()));
			}
			tenor.setSight("01".equals(letterOfCreditFile.getLetterOfCredit().getTenor_type().getStringValue())
							? "SIGHT-PAYMENT"
									: "");
			if (StringUtils
					.isNotBlank(letterOfCreditFile.getLetterOfCredit().getTenor_days_type().getStringValue())) {
				tenor.setStart(setStartEnum(
						letterOfCreditFile.getLetterOfCredit().getTenor_days_type().getStringValue()));
			}
		}

		return tenor;
	}

    private Tenor.StartEnum setStartEnum(String startEnumType) {
		// A switch on a null String throws NullPointerException, so callers check isNotBlank
		// first; any unknown code maps to OTHER.
		switch (startEnumType) {
		case "01":
			return Tenor.StartEnum.AIR_WAYBILL;

		case "02":
			return Tenor.StartEnum.ARRIVAL_OF_GOODS;

		case "03":
			return Tenor.StartEnum.BILL_OF_EXCHANGE;

		case "04":
			return Tenor.StartEnum.BILL_OF_LADING;

		case "05":
			return Tenor.StartEnum.INVOICE;

		case "06":
			return Tenor.StartEnum.SHIPMENT_DATE;

		case "07":
			return Tenor.StartEnum.SIGHT;

		case "08":
			return Tenor.StartEnum.ARRIVAL_AND_INSPECTION_OF_GOODS;

		default:
			return Tenor.StartEnum.OTHER;
		}

	}

    private PaymentDetails.CreditAvailableWithEnum getCreditAvailableWith(String typeValue) {

		// Matching is exact and case sensitive, so "any bank" falls to OTHER; a null name throws
		// NullPointerException from the switch.
		switch (typeValue) {
		case "Any Bank":
			return PaymentDetails.CreditAvailableWithEnum.ANY_BANK;

		case "Advising Bank":
			return PaymentDetails.CreditAvailableWithEnum.ADVISING_BANK;

		case "Issuing Bank":
			return PaymentDetails.CreditAvailableWithEnum.ISSUING_BANK;

		default:
			return PaymentDetails.CreditAvailableWithEnum.OTHER;
		}

	}
    
    /**
     * Reads the revolving, standby and transferable flags; a file of neither LC type gives an
     * LcTypes with none of them set.
     */
    private LcTypes setLcTypeDetails(final ProductFile productFile) {

		LcTypes lcTypes = new LcTypes();
		if (productFile instanceof MasterLetterOfCreditFile) {

			MasterLetterOfCreditFile masterLetterOfCreditFile = (MasterLetterOfCreditFile) productFile;
			// Each flag is true only when the stored value equals "Y"; any other value, including
			// null, gives false.
			lcTypes.setRevolving("Y".equals(masterLetterOfCreditFile.getLetterOfCredit().getRevolving_flag().getValue()));
			lcTypes.setStandbyLC("Y".equals(masterLetterOfCreditFile.getLetterOfCredit().getStnd_by_lc_flag().getValue()));
			lcTypes.setTransferable("Y".equals(masterLetterOfCreditFile.getLetterOfCredit().getNtrf_flag().getValue()));
		}
		if (productFile instanceof LetterOfCreditFile) {

			LetterOfCreditFile letterOfCreditFile = (LetterOfCreditFile) productFile;
			lcTypes.setRevolving("Y".equals(letterOfCreditFile.getLetterOfCredit().getRevolving_flag().getValue()));
			lcTypes.setStandbyLC("Y".equals(letterOfCreditFile.getLetterOfCredit().getStnd_by_lc_flag().getValue()));
			lcTypes.setTransferable("Y".equals(letterOfCreditFile.getLetterOfCredit().getNtrf_flag().getValue()));
		}

		return lcTypes;
	}
    /**
     * MasterBank and the common Bank type are checked independently, so a product matching both is
     * mapped twice with the second values kept; any other product gives an empty Bank.
     */
    public Bank setBankDetails(final ElementProduct product) {
    	Bank bank = new Bank();
    	
    	 if (product instanceof MasterBank) {

             final MasterBank masterBank = (MasterBank) product;
    		 bank.setName(masterBank.getName().getStringValue());
    		 bank.setShortName(masterBank.getAbbv_name().getStringValue());
    		 bank.setBicCode(masterBank.getIso_code().getStringValue());
    		 bank.setAddress(setAddress(masterBank.getAddress_line_1().getStringValue(), masterBank.getAddress_line_2().getStringValue(), masterBank.getDom().getStringValue(),masterBank.getAddress_line_4().getStringValue()));

         }
    	 
    	 // The fully qualified name is needed because Bank is already imported as the OpenAPI
    	 // model class.
    	 if (product instanceof com.oblatro.portal.product.common.Bank) {

             final com.oblatro.portal.product.common.Bank lcbank = (com.oblatro.portal.product.common.Bank) product;
    		 bank.setName(lcbank.getName().getStringValue());
    		 bank.setShortName(lcbank.getAbbv_name().getStringValue());
    		 bank.setBicCode(lcbank.getIso_code().getStringValue());
    		 bank.setAddress(setAddress(lcbank.getAddress_line_1().getStringValue(), lcbank.getAddress_line_2().getStringValue(), lcbank.getDom().getStringValue(),lcbank.getAddress_line_4().getStringValue()));
  	
         }
    	return bank;
    }
    
    
    /**
     * Copies the entity short name, applicant name and four address lines; a file of neither LC
     * type gives an empty Applicant.
     */
    private Applicant constructApplicantDetails (final ProductFile productFile) {
    	Applicant applicant = new Applicant();
    	
    	

		if (productFile instanceof MasterLetterOfCreditFile) {

			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile) productFile;

			applicant.setEntityShortName(masterLetterofCreditFile.getEntity().getStringValue());
			applicant.setEntityName(masterLetterofCreditFile.getLetterOfCredit().getApplicant_name().getStringValue());
			applicant.setAddress(setAddress(
					masterLetterofCreditFile.getLetterOfCredit().getApplicant_address_line_1().getStringValue(),
					masterLetterofCreditFile.getLetterOfCredit().getApplicant_address_line_2().getStringValue(),
					masterLetterofCreditFile.getLetterOfCredit().getApplicant_dom().getStringValue(),
					masterLetterofCreditFile.getLetterOfCredit().getApplicant_address_line_4().getStringValue()));

		}
		if (productFile instanceof LetterOfCreditFile) {

			LetterOfCreditFile letterofCreditFile = (LetterOfCreditFile) productFile;

			applicant.setEntityShortName(letterofCreditFile.getEntity().getStringValue());
			applicant.setEntityName(letterofCreditFile.getLetterOfCredit().getApplicant_name().getStringValue());
			applicant.setAddress(setAddress(
					letterofCreditFile.getLetterOfCredit().getApplicant_address_line_1().getStringValue(),
					letterofCreditFile.getLetterOfCredit().getApplicant_address_line_2().getStringValue(),
					letterofCreditFile.getLetterOfCredit().getApplicant_dom().getStringValue(),
					letterofCreditFile.getLetterOfCredit().getApplicant_address_line_4().getStringValue()));

		}

		return applicant;
    }
    
    /**
     * The key picks which narrative to read; an unrecognised key or blank narrative text leaves
     * the returned NarrativeDetails empty.
     */
    private NarrativeDetails setNarrativeEnquiry(final ProductFile productFile,  String strval) {

		NarrativeDetails narrativedetails = new NarrativeDetails();

		String fieldXML = null;

		if (productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterFile = (MasterLetterOfCreditFile) productFile;
			fieldXML = checkNarrativeFieldMaster(strval, masterFile);

			if (StringUtils.isNotBlank(fieldXML)) {
				setNarrativeValue(fieldXML, narrativedetails);
			}
		}

		if (productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterofCreditFile = (LetterOfCreditFile) productFile;
			fieldXML = checkNarrativeFieldTnx(strval, letterofCreditFile);

			if (StringUtils.isNotBlank(fieldXML)) {
				setNarrativeValue(fieldXML, narrativedetails);
			}
		}

		return narrativedetails;
	}

    /**
     * Returns null for any key other than the four narrative names, which the caller treats as no
     * narrative.
     */
    private String checkNarrativeFieldMaster(String strval, MasterLetterOfCreditFile masterFile) {
		if("additionalConditions".equals(strval)) {
			return masterFile.getNarrative_additional_instructions().getText().getValue();
		}else if("documentsRequired".equals(strval)) {
			return masterFile.getNarrative_documents_required().getText().getValue();
		}else if("goodsDescriptions".equals(strval)) {
			return masterFile.getNarrative_goods().getText().getValue();
		}else if("specialPaymentBeneficiary".equals(strval)) {
			return masterFile.getNarrative_special_beneficiary().getText().getValue();
		}
		
		return null;
	}
	
	/**
	 * Same key mapping as checkNarrativeFieldMaster, read from the transaction file instead of the
	 * master file.
	 */
	private String checkNarrativeFieldTnx(String strval, LetterOfCreditFile letterofCreditFile) {
		if("additionalConditions".equals(strval)) {
			return letterofCreditFile.getNarrative_additional_instructions().getText().getValue();
		}else if("documentsRequired".equals(strval)) {
			return letterofCreditFile.getNarrative_documents_required().getText().getValue();
		}else if("goodsDescriptions".equals(strval)) {
			return letterofCreditFile.getNarrative_goods().getText().getValue();
		}else if("specialPaymentBeneficiary".equals(strval)) {
			return letterofCreditFile.getNarrative_special_beneficiary().getText().getValue();
		}
		return null;
	}
}
