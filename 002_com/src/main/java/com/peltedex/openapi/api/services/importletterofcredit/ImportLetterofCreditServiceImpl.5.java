package com.peltedex.openapi.api.services.importletterofcredit;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.importletterofcredit.ApplicableRule;
import com.peltedex.openapi.model.importletterofcredit.Charge;
import com.peltedex.openapi.model.importletterofcredit.Confirmation;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditSaveTransaction;
import com.peltedex.openapi.model.importletterofcredit.IssuanceCharges;
import com.peltedex.openapi.model.importletterofcredit.LcDetailsSave;
import com.peltedex.openapi.model.importletterofcredit.LetterOfCreditTransactionRecordRequest;
import com.peltedex.openapi.model.importletterofcredit.PaymentDetails;
import com.peltedex.openapi.model.importletterofcredit.Tenor;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.util.EnumMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * The bean is registered under this explicit name, so lookups by name must use exactly this
 * spelling.
 */
@Service("importLetterofCreditServiceImpl")
public class ImportLetterofCreditServiceImpl implements
        ImportLetterOfCreditService {

    /**
     * The enum-keyed lookup maps below return null for a null key or an unmapped constant rather
     * than throwing, so each mapped target field can end up null.
     */
    private static final Map<IssuanceCharges.IssuanceChargesPayableByEnum, String> issuingBankChargesMap = new EnumMap<IssuanceCharges.IssuanceChargesPayableByEnum, String>(
            IssuanceCharges.IssuanceChargesPayableByEnum.class);
    private static final Map<Charge.OverseasChargesPayableByEnum, String> outsideCountryChargesMap = new EnumMap<Charge.OverseasChargesPayableByEnum, String>(
            Charge.OverseasChargesPayableByEnum.class);
    private static final Map<ApplicableRule.IdEnum, String> rulesApplicableMap = new EnumMap<ApplicableRule.IdEnum, String>(ApplicableRule.IdEnum.class);
    private static final Map<LcDetailsSave.IssueByEnum, String> documentModeMap = new EnumMap<LcDetailsSave.IssueByEnum, String>(LcDetailsSave.IssueByEnum.class);
    private static final Map<PaymentDetails.CreditAvailableByEnum, String> creditAvailableByMap = new EnumMap<PaymentDetails.CreditAvailableByEnum, String>(PaymentDetails.CreditAvailableByEnum.class);
    private static final Map<Confirmation.InstructionEnum, String> ConfirmationEnumMap = new EnumMap<Confirmation.InstructionEnum, String>(Confirmation.InstructionEnum.class);
    private static final Map<PaymentDetails.CreditAvailableWithEnum, String> partyTypeEnumMap = new EnumMap<PaymentDetails.CreditAvailableWithEnum, String>(PaymentDetails.CreditAvailableWithEnum.class);
    private static final Map<PaymentDetails.DraftsDrawnOnEnum, String> draftsDrawnOnEnumMap = new EnumMap<PaymentDetails.DraftsDrawnOnEnum, String>(PaymentDetails.DraftsDrawnOnEnum.class);

    /**
     * Copies the draft into lcCommonRequest in place and then adds request parameters to data. A
     * section that is null in the draft leaves its target fields untouched, while the fixed values
     * below are always written. lcDraft itself must be non-null.
     */
    public void constructLCCommonObject(GTPRunData data, LetterOfCreditTransactionRecordRequest lcCommonRequest, ImportLetterOfCreditSaveTransaction lcDraft){
        // The session user must be a GTPUser, or this cast throws ClassCastException. A null user
        // fails on the next lines.
        GTPUser user = (GTPUser) data.getUser();
        lcCommonRequest.setBrch_code("00001");
        // The numeric company id is stored in its text form.
        lcCommonRequest.setCompany_id(String.valueOf(user.getCompanyId()));
        lcCommonRequest.setCompany_name(user.getCompany_abbv_name());
        lcCommonRequest.setLc_type("01"); //hard-coding
        lcCommonRequest.setProduct_code("LC"); //hard-coding
        lcCommonRequest.setSub_product_code("LCSTD"); //hard-coding

        // LC Details
        if(lcDraft.getLcDetails() != null) {
            lcCommonRequest.setExpiry_place(lcDraft.getLcDetails().getExpiryPlace() != null ? lcDraft.getLcDetails().getExpiryPlace() : "");
            lcCommonRequest.setCust_ref_id(lcDraft.getLcDetails().getSenderReference() != null ? lcDraft.getLcDetails().getSenderReference() : "");
            lcCommonRequest.setExp_date(lcDraft.getLcDetails().getExpiryDate() != null ? lcDraft.getLcDetails().getExpiryDate() : "");
        }

        // Other Details - Provisional Indicator
        if(lcDraft.getOtherDetails() != null) {
            // A null provisional indicator maps to "N". The null check prevents a
            // NullPointerException when unboxing.
            lcCommonRequest.setProvisional_status(lcDraft.getOtherDetails().isProvisional() != null && lcDraft.getOtherDetails().isProvisional() ? "Y" : "N");
        }

        //Applicant
        if(lcDraft.getApplicant()!=null) {
            lcCommonRequest.setEntity(lcDraft.getApplicant().getEntityShortName() != null ? lcDraft.getApplicant().getEntityShortName() : "");
            lcCommonRequest.setApplicant_name(lcDraft.getApplicant().getEntityName() != null ? lcDraft.getApplicant().getEntityName() : "");
        }

        // Alternate Applicant
        if(lcDraft.getAlternateApplicant() != null) {
            // Only a non-blank name sets "Y", so a whitespace-only name gives "N". Without an
            // alternate applicant the flag is not written at all.
            lcCommonRequest.setFor_account_flag(StringUtils.isNotBlank(lcDraft.getAlternateApplicant().getName()) ? "Y" : "N");
        }

        // This is set to "true" on every call, independent of whether the draft has an amount
        // tolerance.
        lcCommonRequest.setDrawingTolerence_spl("true");

        //Charges
        if(lcDraft.getChargeDetail() != null){
            // A null payable-by value looks up to null, which is stored as the code.
            lcCommonRequest.setOpen_chrg_brn_by_code(issuingBankChargesMap.get(lcDraft.getChargeDetail().getIssuanceChargesPayableBy()));
            lcCommonRequest.setCorr_chrg_brn_by_code(outsideCountryChargesMap.get(lcDraft.getChargeDetail().getOverseasChargesPayableBy()));
        }

        // Payment Details
        if(lcDraft.getPaymentDetails() != null && lcDraft.getPaymentDetails().getDraftsDrawnOn() != null) {
            lcCommonRequest.setDrawee_details_bank_name(draftsDrawnOnEnumMap.get(lcDraft.getPaymentDetails().getDraftsDrawnOn()));
        }

        if(lcDraft.getIssuingBank()!= null){
            lcCommonRequest.setIssuing_bank_abbv_name(OpenAPIUtil.nullSafeString(lcDraft.getIssuingBank().getBankShortName()));
            lcCommonRequest.setApplicant_reference(lcDraft.getIssuingBank().getIssuersReference() != null ?lcDraft.getIssuingBank().getIssuersReference() : "" );
        }

        if(lcDraft.getAmount()!= null){
            // The transaction and LC amount and currency come from the same draft amount, so the
            // two pairs always match.
            lcCommonRequest.setTnx_amt(lcDraft.getAmount().getAmount() != null ? lcDraft.getAmount().getAmount() : "");
            lcCommonRequest.setTnx_cur_code(lcDraft.getAmount().getCurrency() !=  null ? lcDraft.getAmount().getCurrency() : "");
            lcCommonRequest.setLc_cur_code(lcDraft.getAmount().getCurrency() != null ? lcDraft.getAmount().getCurrency() : "");
            lcCommonRequest.setLc_amt(OpenAPIUtil.nullSafeString(lcDraft.getAmount().getAmount()));
        }

        lcCommonRequest.setCREATE_OPTION("SCRATCH_LCSTD");//hardcoding
        lcCommonRequest.setTemplate_id("");//hardcoding
        if(lcDraft.getApplicant()!=null && lcDraft.getApplicant().getAddress()!=null) {
            lcCommonRequest.setApplicant_address_line_1(lcDraft.getApplicant().getAddress().getLine1()!=null?lcDraft.getApplicant().getAddress().getLine1():"");
            lcCommonRequest.setApplicant_address_line_2(lcDraft.getApplicant().getAddress().getLine2()!=null?lcDraft.getApplicant().getAddress().getLine2():"");
            // The third address line goes into the dom field. The same holds for every party
            // below.
            lcCommonRequest.setApplicant_dom(lcDraft.getApplicant().getAddress().getLine3()!=null?lcDraft.getApplicant().getAddress().getLine3():"");
            lcCommonRequest.setApplicant_address_line_4(lcDraft.getApplicant().getAddress().getLine4()!=null?lcDraft.getApplicant().getAddress().getLine4():"");
        }

        if(lcDraft.getAlternateApplicant()!=null){
            lcCommonRequest.setAlt_applicant_name(lcDraft.getAlternateApplicant().getName()!=null?lcDraft.getAlternateApplicant().getName():"");
            lcCommonRequest.setAlt_applicant_address_line_1(OpenAPIUtil.nullSafeString(lcDraft.getAlternateApplicant().getLine1()));
            lcCommonRequest.setAlt_applicant_address_line_2(OpenAPIUtil.nullSafeString(lcDraft.getAlternateApplicant().getLine2()));
            lcCommonRequest.setAlt_applicant_dom(OpenAPIUtil.nullSafeString(lcDraft.getAlternateApplicant().getLine3()));
            lcCommonRequest.setAlt_applicant_address_line_4(OpenAPIUtil.nullSafeString(lcDraft.getAlternateApplicant().getLine4()));
            lcCommonRequest.setAlt_applicant_country(OpenAPIUtil.nullSafeString(lcDraft.getAlternateApplicant().getCountry()));
        }

        if(lcDraft.getBeneficiary()!=null){
          lcCommonRequest.setBeneficiary_name(OpenAPIUtil.nullSafeString(lcDraft.getBeneficiary().getName()));
        }

        if(lcDraft.getBeneficiary()!=null && (lcDraft.getBeneficiary().getAddress()!=null)){
            lcCommonRequest.setBeneficiary_address_line_1(lcDraft.getBeneficiary().getAddress().getLine1()!=null?lcDraft.getBeneficiary().getAddress().getLine1():"");
            lcCommonRequest.setBeneficiary_address_line_2(lcDraft.getBeneficiary().getAddress().getLine2()!=null?lcDraft.getBeneficiary().getAddress().getLine2():"");
            lcCommonRequest.setBeneficiary_dom(lcDraft.getBeneficiary().getAddress().getLine3()!=null?lcDraft.getBeneficiary().getAddress().getLine3():"");
            lcCommonRequest.setBeneficiary_address_line_4(lcDraft.getBeneficiary().getAddress().getLine4()!=null?lcDraft.getBeneficiary().getAddress().getLine4():"");
            lcCommonRequest.setBeneficiary_country(lcDraft.getBeneficiary().getCountry()!=null?lcDraft.getBeneficiary().getCountry():"");
            lcCommonRequest.setBeneficiary_reference(lcDraft.getBeneficiary().getReference()!=null?lcDraft.getBeneficiary().getReference():"");
        }

        // LC Type

        if(lcDraft.getLcType()!= null)
        {
            // This flag is the inverse of isTransferable: a transferable LC is sent as "N" and a
            // non-transferable one as "Y".
            lcCommonRequest.setNtrf_flag(lcDraft.getLcType().isTransferable()?"N":"Y");
            lcCommonRequest.setStnd_by_lc_flag(lcDraft.getLcType().isStandbyLC()?"Y":"N");
            lcCommonRequest.setRevolving_flag(lcDraft.getLcType().isRevolving()?"Y":"N");

            //Revolving
            if(lcDraft.getLcType().isRevolving())
            {
                lcCommonRequest.setRevolve_period(lcDraft.getRevolving().getPeriod() != null ? lcDraft.getRevolving().getPeriod().toString() : "");
                lcCommonRequest.setRevolve_frequency(lcDraft.getRevolving().getFrequency() != null ? lcDraft.getRevolving().getFrequency().toString() : "");
                lcCommonRequest.setRevolve_time_no(lcDraft.getRevolving().getRevolutions() != null ? lcDraft.getRevolving().getRevolutions().toString() : "");
                // The null check comes before unboxing, so an unset cumulative indicator becomes
                // "N" instead of throwing a NullPointerException.
                lcCommonRequest.setCumulative_flag(lcDraft.getRevolving().isCumulative() != null && lcDraft.getRevolving().isCumulative() ? "Y" : "N");
                lcCommonRequest.setNotice_days(lcDraft.getRevolving().getNoticeDays() != null ? lcDraft.getRevolving().getNoticeDays().toString() : "");
            }
        }
        // Tolerance
        if(lcDraft.getAmountTolerance() != null) {
            // Each tolerance percentage is written only when present, so an unset bound keeps the
            // request's existing value.
            if(lcDraft.getAmountTolerance().getMaxPercentAmountTolerance() != null) {
                lcCommonRequest.setPstv_tol_pct(String.valueOf(lcDraft.getAmountTolerance().getMaxPercentAmountTolerance()));
            }
            if(lcDraft.getAmountTolerance().getMinPercentAmountTolerance() != null) {
                lcCommonRequest.setNeg_tol_pct(String.valueOf(lcDraft.getAmountTolerance().getMinPercentAmountTolerance()));
            }
        }

        //Rules Applicable
        if(lcDraft.getLcDetails() != null && lcDraft.getLcDetails().getApplicableRule() != null) {
            lcCommonRequest.setApplicable_rules(rulesApplicableMap.get(lcDraft.getLcDetails().getApplicableRule().getId()));

            // A blank narrative is not copied, and the request keeps its previous rules text.
            if(StringUtils.isNotBlank(lcDraft.getLcDetails().getApplicableRule().getNarrative())) {
                lcCommonRequest.setApplicable_rules_text(lcDraft.getLcDetails().getApplicableRule().getNarrative());
            }
        }


        // Credit Available With Details
        if(lcDraft.getPaymentDetails() != null) {

            // The party-type lookup is null for a null or unmapped key, and the result is passed
            // through nullSafeString before storing.
            lcCommonRequest.setCredit_available_with_bank_type(OpenAPIUtil.nullSafeString(partyTypeEnumMap.get(lcDraft.getPaymentDetails().getCreditAvailableWith())));
            lcCommonRequest.setCredit_available_with_bank_name(OpenAPIUtil.nullSafeString(lcDraft.getPaymentDetails().getBankName()));
            if(lcDraft.getPaymentDetails().getAddress()!=null) {
                // Unlike the other parties, these address lines are copied as they are, nulls
                // included.
                lcCommonRequest.setCredit_available_with_bank_address_line_1(lcDraft.getPaymentDetails().getAddress().getLine1());
                lcCommonRequest.setCredit_available_with_bank_address_line_2(lcDraft.getPaymentDetails().getAddress().getLine2());
                lcCommonRequest.setCredit_available_with_bank_dom(lcDraft.getPaymentDetails().getAddress().getLine3());
                lcCommonRequest.setCredit_available_with_bank_address_line_4(lcDraft.getPaymentDetails().getAddress().getLine4());
            }

            //Tenor

            if(lcDraft.getPaymentDetails().getTenor() != null) {
                // The tenor type stays null when no option below matches, and that null is what
                // gets stored.
                String strTenorType = null;
                // The three checks run in order and each later match overwrites the earlier one,
                // so the priority is fixed payment, then sight, then maturity date. For example, a
                // maturity date plus a period gives "03", yet the maturity date is still copied.
                if(StringUtils.isNotBlank(lcDraft.getPaymentDetails().getTenor().getMaturityDate())){
                    //Maturity date option is selected
                    strTenorType = "02";
                    lcCommonRequest.setTenor_maturity_date(lcDraft.getPaymentDetails().getTenor().getMaturityDate());
                }
                if("SIGHT-PAYMENT".equals(lcDraft.getPaymentDetails().getTenor().getSight())){
                    strTenorType = "01";
                }
                // A frequency alone does not select fixed payment; it needs a from/after value as
                // well. The frequency is still copied further down either way.
                if(lcDraft.getPaymentDetails().getTenor().getPeriod() != null ||
                        (lcDraft.getPaymentDetails().getTenor().getFrequency() != null 
                        && lcDraft.getPaymentDetails().getTenor().getFromAfter() != null) ||
                        lcDraft.getPaymentDetails().getTenor().getStart() != null ||
                        StringUtils.isNotBlank(lcDraft.getPaymentDetails().getTenor().getNarrative())
                        ) {
                    //Fixed Payment is selected.
                    strTenorType = "03";
                }
                lcCommonRequest.setTenor_type(strTenorType);
                if(lcDraft.getPaymentDetails().getTenor().getPeriod() != null){
                    lcCommonRequest.setTenor_days(String.valueOf(lcDraft.getPaymentDetails().getTenor().getPeriod()));
                }

                if(lcDraft.getPaymentDetails().getTenor().getFrequency() != null){
                    lcCommonRequest.setTenor_period(lcDraft.getPaymentDetails().getTenor().getFrequency().toString());
                }
                if(lcDraft.getPaymentDetails().getTenor().getFromAfter() != null){
                    // Any value other than AFTER, including one added to the enum later, is stored
                    // as "F".
                    lcCommonRequest.setTenor_from_after(Tenor.FromAfterEnum.AFTER.equals(lcDraft.getPaymentDetails().getTenor().getFromAfter()) ? "A" : "F");
                }
                if(lcDraft.getPaymentDetails().getTenor().getStart() != null){
                    lcCommonRequest.setTenor_days_type(fromStartEnum(lcDraft.getPaymentDetails().getTenor().getStart()));
                }
                if(StringUtils.isNotBlank(lcDraft.getPaymentDetails().getTenor().getNarrative())) {
                    lcCommonRequest.setTenor_type_details(lcDraft.getPaymentDetails().getTenor().getNarrative());
                }
            }

            // This is written whenever payment details exist. A null credit-available-by value
            // looks up to null.
            lcCommonRequest.setCr_avl_by_code(creditAvailableByMap.get(lcDraft.getPaymentDetails().getCreditAvailableBy()));

            //Draft Terms
            lcCommonRequest.setDraft_term(lcDraft.getPaymentDetails().getMixedPayDetail());

        }

        // Shipment Details
        if(lcDraft.getShipment() != null) {
            lcCommonRequest.setShip_from(lcDraft.getShipment().getFrom() != null ? lcDraft.getShipment().getFrom() : "");
            lcCommonRequest.setShip_loading(lcDraft.getShipment().getPortOfLoading() != null ? lcDraft.getShipment().getPortOfLoading() : "");
            lcCommonRequest.setShip_discharge(lcDraft.getShipment().getPortOfDischarge() != null ? lcDraft.getShipment().getPortOfDischarge() : "");
            lcCommonRequest.setShip_to(lcDraft.getShipment().getTo() != null ? lcDraft.getShipment().getTo() : "");
            // The enum's text form is passed through replaceHyfenWithWhitespace before being
            // stored, and a null value becomes "".
            lcCommonRequest.setPart_ship_detl(lcDraft.getShipment().getPartialShipment() != null ? OpenAPIUtil.replaceHyfenWithWhitespace(lcDraft.getShipment().getPartialShipment().toString()) : "");
            lcCommonRequest.setTran_ship_detl(lcDraft.getShipment().getTranshipment() != null ? OpenAPIUtil.replaceHyfenWithWhitespace(lcDraft.getShipment().getTranshipment().toString()) : "");
            lcCommonRequest.setLast_ship_date(lcDraft.getShipment().getDate() != null ? lcDraft.getShipment().getDate() : "");
            lcCommonRequest.setInco_term(OpenAPIUtil.nullSafeString(lcDraft.getShipment().getIncoTerms()));
            lcCommonRequest.setInco_place(OpenAPIUtil.nullSafeString(lcDraft.getShipment().getIncoPlace()));
            lcCommonRequest.setNarrative_shipment_period(lcDraft.getShipment().getPeriod()!=null?lcDraft.getShipment().getPeriod():"");
        }


        //Advising Bank Details
        if(lcDraft.getAdvisingBank() != null) {
            lcCommonRequest.setAdvising_bank_name(lcDraft.getAdvisingBank().getName() != null ? lcDraft.getAdvisingBank().getName() : "");
            if(lcDraft.getAdvisingBank().getAddress() != null){
                lcCommonRequest.setAdvising_bank_address_line_1(lcDraft.getAdvisingBank().getAddress().getLine1() != null ? lcDraft.getAdvisingBank().getAddress().getLine1() : "");
                lcCommonRequest.setAdvising_bank_address_line_2(lcDraft.getAdvisingBank().getAddress().getLine2() != null ? lcDraft.getAdvisingBank().getAddress().getLine2() : "");
                lcCommonRequest.setAdvising_bank_dom(lcDraft.getAdvisingBank().getAddress().getLine3() != null ? lcDraft.getAdvisingBank().getAddress().getLine3() : "");
                lcCommonRequest.setAdvising_bank_address_line_4(lcDraft.getAdvisingBank().getAddress().getLine4() != null ? lcDraft.getAdvisingBank().getAddress().getLine4() : "");
            }
            // The reference is always sent as an empty string, whatever the draft holds.
            lcCommonRequest.setAdvising_bank_reference(""); //Hardcoding ""

            lcCommonRequest.setAdvising_bank_iso_code(OpenAPIUtil.nullSafeString(lcDraft.getAdvisingBank().getBicCode()));
        }

        //Advise Through Bank Details
        if(lcDraft.getAdviseThroughBank() != null) {
            lcCommonRequest.setAdvise_thru_bank_name(lcDraft.getAdviseThroughBank().getName() != null ? lcDraft.getAdviseThroughBank().getName() : "");
            if(lcDraft.getAdviseThroughBank().getAddress() != null) {
                lcCommonRequest.setAdvise_thru_bank_address_line_1(lcDraft.getAdviseThroughBank().getAddress().getLine1() != null ? lcDraft.getAdviseThroughBank().getAddress().getLine1() : "");
                lcCommonRequest.setAdvise_thru_bank_address_line_2(lcDraft.getAdviseThroughBank().getAddress().getLine2() != null ? lcDraft.getAdviseThroughBank().getAddress().getLine2() : "");
                lcCommonRequest.setAdvise_thru_bank_dom(lcDraft.getAdviseThroughBank().getAddress().getLine3() != null ? lcDraft.getAdviseThroughBank().getAddress().getLine3() : "");
                lcCommonRequest.setAdvise_thru_bank_address_line_4(lcDraft.getAdviseThroughBank().getAddress().getLine4() != null ? lcDraft.getAdviseThroughBank().getAddress().getLine4() : "");
            }

            lcCommonRequest.setAdvise_thru_bank_reference(""); //Hardcoding ""
            lcCommonRequest.setAdvise_thru_bank_iso_code(OpenAPIUtil.nullSafeString(lcDraft.getAdviseThroughBank().getBicCode()));
        }

        //Confirmation
        if(lcDraft.getConfirmation() != null) {
            // The party fields are written only when a requested confirmation party is given. The
            // instruction code is handled separately below.
            if(lcDraft.getConfirmation().getRequestedConfirmationParty() != null){

                lcCommonRequest.setRequested_confirmation_party_name(OpenAPIUtil.nullSafeString(lcDraft.getConfirmation().getRequestedConfirmationParty().getName()));
                if(lcDraft.getConfirmation().getRequestedConfirmationParty().getAddress() != null) {
                    lcCommonRequest.setRequested_confirmation_party_address_line_1(OpenAPIUtil.nullSafeString(lcDraft.getConfirmation().getRequestedConfirmationParty().getAddress().getLine1()));
                    lcCommonRequest.setRequested_confirmation_party_address_line_2(OpenAPIUtil.nullSafeString(lcDraft.getConfirmation().getRequestedConfirmationParty().getAddress().getLine2()));
                    lcCommonRequest.setRequested_confirmation_party_dom(OpenAPIUtil.nullSafeString(lcDraft.getConfirmation().getRequestedConfirmationParty().getAddress().getLine3()));
                    lcCommonRequest.setRequested_confirmation_party_address_line_4(OpenAPIUtil.nullSafeString(lcDraft.getConfirmation().getRequestedConfirmationParty().getAddress().getLine4()));
                }

                lcCommonRequest.setRequested_confirmation_party_reference(""); //Hardcoding ""
                lcCommonRequest.setRequested_confirmation_party_iso_code(OpenAPIUtil.nullSafeString(lcDraft.getConfirmation().getRequestedConfirmationParty().getBicCode()));
            }

            if(lcDraft.getConfirmation().getInstruction() != null){
                lcCommonRequest.setCfm_inst_code(ConfirmationEnumMap.get(lcDraft.getConfirmation().getInstruction()));
            }

        }

        // The facility fields are always cleared, and mandatory is sent as the string "false".
        lcCommonRequest.setFacility_id("");
        lcCommonRequest.setFacility_reference("");
        lcCommonRequest.setFacility_mandatory("false");
        lcCommonRequest.setFacility_date("");

        //Narrative
        if(lcDraft.getNarrative()!= null){
            // Other information is copied as it is, null included, while the list fields are
            // joined through getConcatString.
            lcCommonRequest.setFree_format_text(lcDraft.getNarrative().getOtherInformation());
            lcCommonRequest.setNarrative_description_goods(getConcatString(lcDraft.getNarrative().getGoodsDescription()));
            lcCommonRequest.setNarrative_documents_required(getConcatString(lcDraft.getNarrative().getDocumentsRequired()));
            lcCommonRequest.setNarrative_additional_instructions(getConcatString(lcDraft.getNarrative().getAdditionalConditions()));
            lcCommonRequest.setNarrative_special_beneficiary(getConcatString(lcDraft.getNarrative().getSpecialPaymentConditionsForBeneficiary()));

            if(lcDraft.getNarrative().getPresentationPeriod() != null) {
                // The presentation days number is sent in its text form, and "" when unset.
                lcCommonRequest.setPeriod_presentation_days(lcDraft.getNarrative().getPresentationPeriod().getPresentationDays() != null ? lcDraft.getNarrative().getPresentationPeriod().getPresentationDays().toString() : "");
                lcCommonRequest.setNarrative_period_presentation(lcDraft.getNarrative().getPresentationPeriod().getPresentationPeriodNarrative() != null ? lcDraft.getNarrative().getPresentationPeriod().getPresentationPeriodNarrative() : "");
            }

            lcCommonRequest.setNarrative_additional_amount(lcDraft.getNarrative().getAdditionalAmount() != null ? lcDraft.getNarrative().getAdditionalAmount() : "");
        }

        // Document Mode Details
        if(lcDraft.getLcDetails() != null && lcDraft.getLcDetails().getIssueBy() != null) {
            // The issue-by mode is mapped only when both the LC details and the issue-by value are
            // present.
            lcCommonRequest.setAdv_send_mode(documentModeMap.get(lcDraft.getLcDetails().getIssueBy()));
        }

        //Bank Instruction
        if(lcDraft.getBankInstructions() != null) {
          // Each account number is set only when its account object exists, so a fee account can
          // be sent without a principal account.
          if(lcDraft.getBankInstructions().getPrincipalAccount() != null){
              lcCommonRequest.setPrincipal_act_no(OpenAPIUtil.nullSafeString(lcDraft.getBankInstructions().getPrincipalAccount().getNumber()));
          }
          
          if(lcDraft.getBankInstructions().getFeeAccount() != null) {
              lcCommonRequest.setFee_act_no(OpenAPIUtil.nullSafeString(lcDraft.getBankInstructions().getFeeAccount().getNumber()));
          }
        }

        lcCommonRequest.setIssuing_bank_customer_reference("");//HardCoding

        lcCommonRequest.setAdvising_bank_iso_code(""); //Hard coding

        lcCommonRequest.setTransport_mode_nosend(""); //Hardcoding ""

        lcCommonRequest.setTransport_mode("");  //Hardcoding ""


        //Attachment IDs
        StringBuilder attachmentIdBuilder = null;
        // The document ids are joined with "|" and the trailing separator is then cut. For
        // example, ["a","b"] becomes "a|" then "a|b|" and ends as "a|b".
        if (lcDraft.getAttachments() != null && lcDraft.getAttachments().getDocId() != null){
            attachmentIdBuilder = new StringBuilder();
            for (String attachId : lcDraft.getAttachments().getDocId()){
                attachmentIdBuilder.append(attachId);
                attachmentIdBuilder.append("|");
            }
            // Every append ends with "|", so the last "|" is always the trailing one even if an id
            // contains "|". An empty id list finds no "|" and yields "".
            if (attachmentIdBuilder.indexOf("|") != -1){
                attachmentIdBuilder.replace(attachmentIdBuilder.lastIndexOf("|"), attachmentIdBuilder.length(), "");
            }
        }

        // attids is added whenever the id list exists, as "" for an empty list. It is left out
        // only when the attachments or the id list are null.
        if (attachmentIdBuilder != null){
            data.getParameters().add("attids",attachmentIdBuilder.toString());
        }


        // Channel

        data.getParameters().add("channel", "openAPI");

        data.getParameters().add("screen", "LetterOfCreditScreen");

        data.getParameters().add("tnxtype","01");
        // Every request built here is submitted as a draft.
        data.getParameters().add("mode", "DRAFT");


    }

}
