package com.peltedex.openapi.api.services.importletterofcredit;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.importletterofcredit.AmendCharge;
import com.peltedex.openapi.model.importletterofcredit.AmendLcDetailsSave;
import com.peltedex.openapi.model.importletterofcredit.ApplicableRule;
import com.peltedex.openapi.model.importletterofcredit.Charge;
import com.peltedex.openapi.model.importletterofcredit.Confirmation;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditDraftAmendment;
import com.peltedex.openapi.model.importletterofcredit.IssuanceCharges;
import com.peltedex.openapi.model.importletterofcredit.LcDetailsSave;
import com.peltedex.openapi.model.importletterofcredit.LetterOfCreditAmendmentRecordRequest;
import com.peltedex.openapi.model.importletterofcredit.PaymentDetails;
import com.peltedex.openapi.model.importletterofcredit.Tenor;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.util.EnumMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Spring bean registered under an explicit name, so anything that looks it up by name must use
 * this exact string.
 */
@Service("importLetterofCreditServiceImpl")
public class ImportLetterofCreditServiceImpl implements ImportLetterOfCreditService {

    /**
     * Static lookup tables from API enum values to stored codes. An EnumMap returns null for a
     * constant with no entry, and the callers below pass that null straight to the record setter.
     */
    private static final Map<Confirmation.InstructionEnum, String> ConfirmationEnumMap = new EnumMap<>(Confirmation.InstructionEnum.class);
    private static final Map<LcDetailsSave.IssueByEnum, String> documentModeMap = new EnumMap<>(LcDetailsSave.IssueByEnum.class);
    private static final Map<AmendLcDetailsSave.IssueByEnum, String> documentModeAmendMap = new EnumMap<>(AmendLcDetailsSave.IssueByEnum.class);
    private static final Map<Charge.OverseasChargesPayableByEnum, String> outsideCountryChargesMap = new EnumMap<>(Charge.OverseasChargesPayableByEnum.class);
    private static final Map<AmendCharge.ConfirmationChargesPayableByEnum, String> confirmationAmendChargesMap = new EnumMap<>(AmendCharge.ConfirmationChargesPayableByEnum.class);
    private static final Map<AmendCharge.AmendmentChargesPayableByEnum, String> amendmentChargesMap = new EnumMap<>(AmendCharge.AmendmentChargesPayableByEnum.class);
    private static final Map<PaymentDetails.CreditAvailableWithEnum, String> partyTypeEnumMap = new EnumMap<>(PaymentDetails.CreditAvailableWithEnum.class);
    private static final Map<PaymentDetails.CreditAvailableByEnum, String> creditAvailableByMap = new EnumMap<>(PaymentDetails.CreditAvailableByEnum.class);
    private static final Map<ApplicableRule.IdEnum, String> rulesApplicableMap = new EnumMap<>(ApplicableRule.IdEnum.class);
    private static final Map<IssuanceCharges.IssuanceChargesPayableByEnum, String> issuingBankChargesMap = new EnumMap<>(IssuanceCharges.IssuanceChargesPayableByEnum.class);


    /**
     * Fills an amendment record request from two sources. The draft supplies the new values, and
     * the master file supplies the current values for every org_ field. The draft's details,
     * shipment and payment sections are read without a null check, so they must be present. When
     * the user has no entities, the applicant must be present too. Many master fields are also
     * dereferenced directly, so the master must carry them.
     */
    private void constructLCAmendObject(GTPRunData data, LetterOfCreditAmendmentRecordRequest lcAmendmentRecordRequest,
    		ImportLetterOfCreditDraftAmendment lcDraftAmend,
	MasterLetterOfCreditFile masterFile) throws GTPException {
    	
    	// The run-data user is cast directly, so the session must hold a GTPUser or this throws
    	// ClassCastException.
    	GTPUser user = (GTPUser) data.getUser();
    	
    	
    	// These four values are fixed and never come from the draft.
    	lcAmendmentRecordRequest.setBrch_code("00001");
    	lcAmendmentRecordRequest.setLc_type("01");
    	lcAmendmentRecordRequest.setProduct_code("LC");
    	lcAmendmentRecordRequest.setSub_product_code("LCSTD");
    	// The bank date is taken from the draft's amendment date, which also requires the details
    	// section to be non-null here.
    	lcAmendmentRecordRequest.setBankDate(lcDraftAmend.getLcDetails().getAmendmentDate());
    	lcAmendmentRecordRequest.setCompany_id(String.valueOf(user.getCompanyId()));
    	lcAmendmentRecordRequest.setCompany_name(user.getCompany_abbv_name());

    	// Master dates are timestamps and are rendered with the "en" locale and the yyyy-MM-dd
    	// pattern, for example "2024-03-15".
    	lcAmendmentRecordRequest.setOrg_iss_date(ConvertTools.timestampToPatternString(masterFile.getLetterOfCredit().getIss_date().getValue(), "en", "yyyy-MM-dd"));
    	// The shipment section below sets org_inco_term again from the master inco_term. That
    	// later value is the one the request keeps.
    	lcAmendmentRecordRequest.setOrg_inco_term(masterFile.getLetterOfCredit().getInco_term_year().getStringValue());

    	lcAmendmentRecordRequest.setInco_term_year(lcDraftAmend.getShipment().getIncotermsRules());

    	// Details tab
    	if (lcDraftAmend.getLcDetails() != null) {
    		// A missing draft value becomes "" rather than null, and the same convention is used
    		// throughout this method.
    		lcAmendmentRecordRequest.setExpiry_place(lcDraftAmend.getLcDetails().getExpiryPlace() != null?lcDraftAmend.getLcDetails().getExpiryPlace() : "" );
    		
    		lcAmendmentRecordRequest.setOrg_expiry_place(masterFile.getLetterOfCredit().getExpiry_place().toString());
    		
    		lcAmendmentRecordRequest.setExp_date(lcDraftAmend.getLcDetails().getExpiryDate() != null?lcDraftAmend.getLcDetails().getExpiryDate() : "" );
    		
    		lcAmendmentRecordRequest.setOrg_exp_date(ConvertTools.timestampToPatternString(masterFile.getLetterOfCredit().getExp_date().getValue(), "en", "yyyy-MM-dd"));
    		
    		if(lcDraftAmend.getLcDetails() != null && lcDraftAmend.getLcDetails().getIssueBy() != null) {
    			// The shipment section below overwrites this from the master's adv_send_mode, so
    			// the value set here does not survive.
    			lcAmendmentRecordRequest.setOrg_adv_send_mode(documentModeMap.get(lcDraftAmend.getLcDetails().getIssueBy()));
    		}
    		
    		lcAmendmentRecordRequest.setAmd_date(lcDraftAmend.getLcDetails().getAmendmentDate());
    		// The amendment number and proactive flag are always sent blank.
    		lcAmendmentRecordRequest.setAmd_no("");
    		lcAmendmentRecordRequest.setProactive_amd("");
    		
    		lcAmendmentRecordRequest.setOrg_amd_date(ConvertTools.timestampToPatternString(masterFile.getLetterOfCredit().getAmd_date().getValue(), "en", "yyyy-MM-dd"));
    		
    	}
    	// Users with entities get the master's entity. Other users get the applicant name, which
    	// requires the draft applicant to be non-null.
    	if (user.hasEntities()) {

    		lcAmendmentRecordRequest.setEntity(masterFile.getEntity().getStringValue());

    	}else
    		lcAmendmentRecordRequest.setApplicant_name(lcDraftAmend.getApplicant().getEntityName());
    	if (lcDraftAmend.getAlternateApplicant() != null) {
    		// "Y" only when the alternate applicant has a non-blank name. Without an alternate
    		// applicant the flag is left unset.
    		lcAmendmentRecordRequest.setFor_account_flag(StringUtils.isNotBlank(lcDraftAmend.getAlternateApplicant().getName()) ? "Y" : "N");
    	}
    	// Always the string "true", whatever the draft says.
    	lcAmendmentRecordRequest.setDrawingTolerence_spl("true");
    	

    	// Charges tab
    	if (lcDraftAmend.getChargeDetail() != null) {
    		// Each payable-by value is converted through its map. A null or unmapped value stores
    		// null.
    		lcAmendmentRecordRequest.setOpen_chrg_brn_by_code(issuingBankChargesMap.get(lcDraftAmend.getChargeDetail().getIssuanceChargesPayableBy()));
    		lcAmendmentRecordRequest.setCorr_chrg_brn_by_code(outsideCountryChargesMap.get(lcDraftAmend.getChargeDetail().getOverseasChargesPayableBy()));
    		lcAmendmentRecordRequest.setCfm_chrg_brn_by_code(confirmationAmendChargesMap.get(lcDraftAmend.getChargeDetail().getConfirmationChargesPayableBy()));
    		lcAmendmentRecordRequest.setAmd_chrg_brn_by_code(amendmentChargesMap.get(lcDraftAmend.getChargeDetail().getAmendmentChargesPayableBy()));
    	}
    	
    	// The same master value is copied into every numbered org_ variant. Each numbered field of
    	// a group therefore always holds the same value.
    	lcAmendmentRecordRequest.setOrg_cfm_chrg_brn_by_code_1(masterFile.getLetterOfCredit().getCfm_chrg_brn_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_cfm_chrg_brn_by_code_2(masterFile.getLetterOfCredit().getCfm_chrg_brn_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_amd_chrg_brn_by_code_1(masterFile.getLetterOfCredit().getAmd_chrg_brn_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_amd_chrg_brn_by_code_2(masterFile.getLetterOfCredit().getAmd_chrg_brn_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_amd_chrg_brn_by_code_3(masterFile.getLetterOfCredit().getAmd_chrg_brn_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_amd_chrg_brn_by_code_4(masterFile.getLetterOfCredit().getAmd_chrg_brn_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_corr_chrg_brn_by_code_1(masterFile.getLetterOfCredit().getCorr_chrg_brn_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_corr_chrg_brn_by_code_2(masterFile.getLetterOfCredit().getCorr_chrg_brn_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_open_chrg_brn_by_code_1(masterFile.getLetterOfCredit().getOpen_chrg_brn_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_open_chrg_brn_by_code_2(masterFile.getLetterOfCredit().getOpen_chrg_brn_by_code().getStringValue());
    	
    	lcAmendmentRecordRequest.setOrg_drawee_details_bank_name(masterFile.getDrawee_details_bank().getName().toString());
    	// toString() runs before nullSafeString, so the master's issuing bank name objects must
    	// not be null.
    	lcAmendmentRecordRequest.setIssuing_bank_abbv_name(OpenAPIUtil.nullSafeString(masterFile.getIssuing_bank().getAbbv_name().toString()));
    	lcAmendmentRecordRequest.setIssuing_bank_name(OpenAPIUtil.nullSafeString(masterFile.getIssuing_bank().getName().toString()));
    	
    	// Amount tab
    	if (lcDraftAmend.getAmount() != null && (StringUtils.isNotBlank(lcDraftAmend.getAmount().getAmountDecrease()) || StringUtils.isNotBlank(lcDraftAmend.getAmount().getAmountIncrease()))) {
    		// When both are filled, the increase wins and the decrease is ignored.
    		lcAmendmentRecordRequest.setTnx_amt(StringUtils.isNotBlank(lcDraftAmend.getAmount().getAmountIncrease())?lcDraftAmend.getAmount().getAmountIncrease():lcDraftAmend.getAmount().getAmountDecrease());

    		// The transaction currency is always blank, and the LC currency always comes from the
    		// master.
    		lcAmendmentRecordRequest.setTnx_cur_code("");
    		lcAmendmentRecordRequest.setLc_cur_code(masterFile.getLetterOfCredit().getLc_cur_code().toString());
    		
    		// LC Amount
    		if(StringUtils.isNotBlank(lcAmendmentRecordRequest.getTnx_amt())) {
    			// Both strings must parse as doubles. Otherwise NumberFormatException leaves the
    			// method.
    			Double tnxAmount = Double.parseDouble(lcAmendmentRecordRequest.getTnx_amt());
    			Double originalLcAmount = Double.parseDouble(masterFile.getLetterOfCredit().getLc_amt().getStringValue());
    			// The transaction amount is added whether it came from the increase field or the
    			// decrease field. For example, master 10000 with 2500 gives 12500.0.
    			Double newLcAmount = tnxAmount + originalLcAmount;
    			// String.valueOf(Double) always has a decimal part and switches to exponent form
    			// from 10^7 upward, for example "12500.0" or "1.25E7".
    			lcAmendmentRecordRequest.setLc_amt(String.valueOf(newLcAmount));
    		}
    		
    		// LC Increase/Amount
    		if(StringUtils.isNotBlank(lcDraftAmend.getAmount().getAmountIncrease())) {
    			lcAmendmentRecordRequest.setInc_amt(lcDraftAmend.getAmount().getAmountIncrease());
    		}else {
    			lcAmendmentRecordRequest.setDec_amt(lcDraftAmend.getAmount().getAmountDecrease());
    		}
    		// The original liability amount is taken from the master's available amount, not from
    		// its LC amount.
    		lcAmendmentRecordRequest.setOrg_lc_liab_amt(masterFile.getLetterOfCredit().getLc_available_amt().getStringValue());
    		
    	}

    	// Applicant tab
    	
    	if (lcDraftAmend.getApplicant() != null && lcDraftAmend.getApplicant().getAddress() != null) {
    		lcAmendmentRecordRequest.setApplicant_address_line_1(lcDraftAmend.getApplicant().getAddress().getLine1() != null? lcDraftAmend.getApplicant().getAddress().getLine1() : "");
    		lcAmendmentRecordRequest.setApplicant_address_line_2(lcDraftAmend.getApplicant().getAddress().getLine2() != null? lcDraftAmend.getApplicant().getAddress().getLine2(): "");
    		// Address line 3 is stored in the dom field. The same mapping is used for every party
    		// below.
    		lcAmendmentRecordRequest.setApplicant_dom(lcDraftAmend.getApplicant().getAddress().getLine3()  != null? lcDraftAmend.getApplicant().getAddress().getLine3(): "");
    		lcAmendmentRecordRequest.setApplicant_address_line_4(lcDraftAmend.getApplicant().getAddress().getLine4()  != null? lcDraftAmend.getApplicant().getAddress().getLine4(): "");

    	}
    	
    	// Alternate Applicant
    	if (lcDraftAmend.getAlternateApplicant() != null) {
    		lcAmendmentRecordRequest.setAlt_applicant_name(lcDraftAmend.getAlternateApplicant().getName() != null? lcDraftAmend.getAlternateApplicant().getName() : "");
    		lcAmendmentRecordRequest.setAlt_applicant_address_line_1(OpenAPIUtil.nullSafeString(lcDraftAmend.getAlternateApplicant().getLine1()));
    		lcAmendmentRecordRequest.setAlt_applicant_address_line_2(OpenAPIUtil.nullSafeString(lcDraftAmend.getAlternateApplicant().getLine2()));
    		lcAmendmentRecordRequest.setAlt_applicant_dom(OpenAPIUtil.nullSafeString(lcDraftAmend.getAlternateApplicant().getLine3()));
    		lcAmendmentRecordRequest.setAlt_applicant_address_line_4(OpenAPIUtil.nullSafeString(lcDraftAmend.getAlternateApplicant().getLine4()));
    		lcAmendmentRecordRequest.setAlt_applicant_country(OpenAPIUtil.nullSafeString(lcDraftAmend.getAlternateApplicant().getCountry()));
    		
    	}
    	
    	// The master's alternate applicant fields default to "" when null, even if the draft has
    	// no alternate applicant.
    	lcAmendmentRecordRequest.setOrg_alt_applicant_name(masterFile.getLetterOfCredit().getAlt_applicant_name() != null? masterFile.getLetterOfCredit().getAlt_applicant_name().toString() : "");
    	lcAmendmentRecordRequest.setOrg_alt_applicant_address_line_1(masterFile.getLetterOfCredit().getAlt_applicant_address_line_1() != null? masterFile.getLetterOfCredit().getAlt_applicant_address_line_1().toString() : "");
    	lcAmendmentRecordRequest.setOrg_alt_applicant_address_line_2(masterFile.getLetterOfCredit().getAlt_applicant_address_line_2() != null? masterFile.getLetterOfCredit().getAlt_applicant_address_line_2().toString() : "");
    	lcAmendmentRecordRequest.setOrg_alt_applicant_address_line_4(masterFile.getLetterOfCredit().getAlt_applicant_address_line_4() != null? masterFile.getLetterOfCredit().getAlt_applicant_address_line_4().toString(): "");
    	lcAmendmentRecordRequest.setOrg_alt_applicant_dom(masterFile.getLetterOfCredit().getAlt_applicant_dom()  != null?masterFile.getLetterOfCredit().getAlt_applicant_dom().toString() : "");
    	lcAmendmentRecordRequest.setOrg_alt_applicant_country(masterFile.getLetterOfCredit().getAlt_applicant_country() != null? masterFile.getLetterOfCredit().getAlt_applicant_country().toString() : "");
    	

    	// Beneficiary tab
    	if (lcDraftAmend.getBeneficiary() != null && lcDraftAmend.getBeneficiary().getAddress() != null) {
    		// Beneficiary fields, name included, are set only when the draft beneficiary also has
    		// an address.
    		lcAmendmentRecordRequest.setBeneficiary_name(OpenAPIUtil.nullSafeString(lcDraftAmend.getBeneficiary().getName()));
    		lcAmendmentRecordRequest.setBeneficiary_address_line_1(lcDraftAmend.getBeneficiary().getAddress().getLine1()  != null? lcDraftAmend.getBeneficiary().getAddress().getLine1(): "");
    		lcAmendmentRecordRequest.setBeneficiary_address_line_2(lcDraftAmend.getBeneficiary().getAddress().getLine2()  != null? lcDraftAmend.getBeneficiary().getAddress().getLine2():"");
    		lcAmendmentRecordRequest.setBeneficiary_dom(lcDraftAmend.getBeneficiary().getAddress().getLine3()  != null? lcDraftAmend.getBeneficiary().getAddress().getLine3(): "");
    		lcAmendmentRecordRequest.setBeneficiary_address_line_4(lcDraftAmend.getBeneficiary().getAddress().getLine4()  != null? lcDraftAmend.getBeneficiary().getAddress().getLine4(): "");
    		lcAmendmentRecordRequest.setBeneficiary_country(lcDraftAmend.getBeneficiary().getCountry()  != null? lcDraftAmend.getBeneficiary().getCountry(): "");
    		lcAmendmentRecordRequest.setBeneficiary_reference(lcDraftAmend.getBeneficiary().getReference()  != null? lcDraftAmend.getBeneficiary().getReference(): "");

    	}

    	// Unlike the neighbouring fields, the abbreviated name has no null default, so the master
    	// must carry it.
    	lcAmendmentRecordRequest.setOrg_beneficiary_abbv_name(masterFile.getLetterOfCredit().getBeneficiary_abbv_name().toString());    	
    	lcAmendmentRecordRequest.setOrg_beneficiary_name(masterFile.getLetterOfCredit().getBeneficiary_name() != null?masterFile.getLetterOfCredit().getBeneficiary_name().toString(): "");
    	lcAmendmentRecordRequest.setOrg_beneficiary_address_line_1(masterFile.getLetterOfCredit().getBeneficiary_address_line_1() != null?masterFile.getLetterOfCredit().getBeneficiary_address_line_1().toString() : "");
    	lcAmendmentRecordRequest.setOrg_beneficiary_address_line_2(masterFile.getLetterOfCredit().getBeneficiary_address_line_2() != null?masterFile.getLetterOfCredit().getBeneficiary_address_line_2().toString(): "");
    	lcAmendmentRecordRequest.setOrg_beneficiary_dom(masterFile.getLetterOfCredit().getBeneficiary_dom()  != null?masterFile.getLetterOfCredit().getBeneficiary_dom().toString(): "");
    	lcAmendmentRecordRequest.setOrg_beneficiary_address_line_4(masterFile.getLetterOfCredit().getBeneficiary_address_line_4() != null? masterFile.getLetterOfCredit().getBeneficiary_address_line_4().toString(): "");
    	lcAmendmentRecordRequest.setOrg_beneficiary_country(masterFile.getLetterOfCredit().getBeneficiary_country() != null? masterFile.getLetterOfCredit().getBeneficiary_country().toString(): "");
    	lcAmendmentRecordRequest.setOrg_beneficiary_reference(masterFile.getLetterOfCredit().getBeneficiary_reference() != null? masterFile.getLetterOfCredit().getBeneficiary_reference().toString(): "");

    	// Additional Details tab
    	if (lcDraftAmend.getLcType() != null) {

    		// The stored flag is the inverse of transferable. true gives "N", while false or null
    		// gives "Y".
    		lcAmendmentRecordRequest.setNtrf_flag((lcDraftAmend.getLcType().isTransferable() == null?"Y":(lcDraftAmend.getLcType().isTransferable()?"N":"Y")));
    		lcAmendmentRecordRequest.setOrg_ntrf_flag(masterFile.getLetterOfCredit().getNtrf_flag().getStringValue());
    		// Standby and revolving default to "N" when the draft leaves them null.
    		lcAmendmentRecordRequest.setStnd_by_lc_flag((lcDraftAmend.getLcType().isStandbyLC() == null?"N":(lcDraftAmend.getLcType().isStandbyLC()?"Y":"N")));
    		lcAmendmentRecordRequest.setOrg_stnd_by_lc_flag(masterFile.getLetterOfCredit().getStnd_by_lc_flag().getStringValue());

    		lcAmendmentRecordRequest.setRevolving_flag((lcDraftAmend.getLcType().isRevolving() == null?"N":(lcDraftAmend.getLcType().isRevolving()?"Y":"N")));

    		// Revolving details are read only when revolving is explicitly true, and the draft's
    		// revolving section must then be non-null.
    		if (lcDraftAmend.getLcType().isRevolving() != null && lcDraftAmend.getLcType().isRevolving()) {
    			lcAmendmentRecordRequest.setRevolve_period(lcDraftAmend.getRevolving().getPeriod() != null?lcDraftAmend.getRevolving().getPeriod().toString(): "");
    			lcAmendmentRecordRequest.setRevolve_frequency(lcDraftAmend.getRevolving().getFrequency() != null?lcDraftAmend.getRevolving().getFrequency().toString(): "");
    			lcAmendmentRecordRequest.setRevolve_time_no(lcDraftAmend.getRevolving().getRevolutions() != null?lcDraftAmend.getRevolving().getRevolutions().toString(): "");
    			// "Y" only when cumulative is explicitly true. Null gives "N".
    			lcAmendmentRecordRequest.setCumulative_flag(lcDraftAmend.getRevolving().isCumulative() != null && lcDraftAmend.getRevolving().isCumulative()?"Y": "N");
    			lcAmendmentRecordRequest.setNotice_days(lcDraftAmend.getRevolving().getNoticeDays()!= null? lcDraftAmend.getRevolving().getNoticeDays().toString(): "");
    		}

    	}
    	
    	// The master's revolving values are always copied, even when the draft is not revolving.
    	lcAmendmentRecordRequest.setOrg_revolve_time_no(masterFile.getLetterOfCredit().getRevolve_time_no().getStringValue());
    	lcAmendmentRecordRequest.setOrg_revolve_period(masterFile.getLetterOfCredit().getRevolve_period().getStringValue());
    	lcAmendmentRecordRequest.setOrg_revolve_frequency(masterFile.getLetterOfCredit().getRevolve_frequency().getStringValue());
    	lcAmendmentRecordRequest.setOrg_next_revolve_date(ConvertTools.timestampToPatternString(masterFile.getLetterOfCredit().getNext_revolve_date().getValue(), "en", "yyyy-MM-dd"));
    	lcAmendmentRecordRequest.setOrg_notice_days(masterFile.getLetterOfCredit().getNotice_days().getStringValue());


    	// Amount Tolerance
    	if (lcDraftAmend.getAmountTolerance() != null) {
    		// Each tolerance is set only when given. The maximum maps to the positive field and
    		// the minimum to the negative field.
    		if (lcDraftAmend.getAmountTolerance().getMaxPercentAmountTolerance() != null) {
    			lcAmendmentRecordRequest.setPstv_tol_pct(String.valueOf(lcDraftAmend.getAmountTolerance().getMaxPercentAmountTolerance()));
    		}

    		if (lcDraftAmend.getAmountTolerance().getMinPercentAmountTolerance() != null) {
    			lcAmendmentRecordRequest.setNeg_tol_pct(String.valueOf(lcDraftAmend.getAmountTolerance().getMinPercentAmountTolerance()));
    		}
    	}
    	
    	lcAmendmentRecordRequest.setOrg_pstv_tol_pct(masterFile.getLetterOfCredit().getPstv_tol_pct().getStringValue());
    	lcAmendmentRecordRequest.setOrg_neg_tol_pct(masterFile.getLetterOfCredit().getNeg_tol_pct().getStringValue());


    	// Rules Applicable
    	if (lcDraftAmend.getLcDetails().getApplicableRule() != null) {
    		lcAmendmentRecordRequest.setApplicable_rules(rulesApplicableMap.get(lcDraftAmend.getLcDetails().getApplicableRule().getId()));
    		
    		lcAmendmentRecordRequest.setOrg_applicable_rules(masterFile.getLetterOfCredit().getApplicable_rules().toString());
    		
    		// A blank narrative leaves the rules text unset instead of clearing it.
    		if (StringUtils.isNotBlank(lcDraftAmend.getLcDetails().getApplicableRule().getNarrative())) {
    			lcAmendmentRecordRequest.setApplicable_rules_text(lcDraftAmend.getLcDetails().getApplicableRule().getNarrative());
    		}
    	}

    	//  Payment tab.
    	if (lcDraftAmend.getPaymentDetails() != null) {
    		// An unmapped or null party type becomes the null-safe form instead of null.
    		lcAmendmentRecordRequest.setCredit_available_with_bank_type(OpenAPIUtil.nullSafeString(partyTypeEnumMap.get(lcDraftAmend.getPaymentDetails().getCreditAvailableWith())));
    		lcAmendmentRecordRequest.setCredit_available_with_bank_name(OpenAPIUtil.nullSafeString(lcDraftAmend.getPaymentDetails().getBankName()));
    		// The role code is fixed. The original role code further down uses the same value.
    		lcAmendmentRecordRequest.setCredit_available_with_bank_role_code("04");
    		
    		if (lcDraftAmend.getPaymentDetails().getAddress() != null) {
    			// Unlike other address blocks, these lines are passed as-is, nulls included.
    			lcAmendmentRecordRequest.setCredit_available_with_bank_address_line_1(lcDraftAmend.getPaymentDetails().getAddress().getLine1());
    			lcAmendmentRecordRequest.setCredit_available_with_bank_address_line_2(lcDraftAmend.getPaymentDetails().getAddress().getLine2());
    			lcAmendmentRecordRequest.setCredit_available_with_bank_dom(lcDraftAmend.getPaymentDetails().getAddress().getLine3());
    			lcAmendmentRecordRequest.setCredit_available_with_bank_address_line_4(lcDraftAmend.getPaymentDetails().getAddress().getLine4());
    		}
    		if (lcDraftAmend.getPaymentDetails().getTenor() != null) {
    			// The checks below overwrite each other, so the last match decides. "03" beats
    			// "01", and "01" beats "02". Sight plus a period gives "03". When nothing matches,
    			// the tenor type is set to null.
    			String strTenorType = null;
    			if (StringUtils.isNotBlank(lcDraftAmend.getPaymentDetails().getTenor().getMaturityDate())) {
    				strTenorType = "02";
    				// The maturity date is stored even when a later check changes the tenor type.
    				lcAmendmentRecordRequest.setTenor_maturity_date(lcDraftAmend.getPaymentDetails().getTenor().getMaturityDate());
    			}
    			if ("SIGHT-PAYMENT".equals(lcDraftAmend.getPaymentDetails().getTenor().getSight())) {
    				strTenorType = "01";
    			}
    			// Frequency counts toward "03" only together with a from/after value. Period,
    			// start or a non-blank narrative each count on their own.
    			if (lcDraftAmend.getPaymentDetails().getTenor().getPeriod() != null || ((lcDraftAmend.getPaymentDetails().getTenor().getFrequency() != null) && (lcDraftAmend.getPaymentDetails().getTenor().getFromAfter() != null)) || lcDraftAmend.getPaymentDetails().getTenor().getStart() != null || StringUtils.isNotBlank(lcDraftAmend.getPaymentDetails().getTenor().getNarrative())) {
    				strTenorType = "03";
    			}
    			lcAmendmentRecordRequest.setTenor_type(strTenorType);
    			if (lcDraftAmend.getPaymentDetails().getTenor().getPeriod() != null) {
    				lcAmendmentRecordRequest.setTenor_days(String.valueOf(lcDraftAmend.getPaymentDetails().getTenor().getPeriod()));
    			}
    			if (lcDraftAmend.getPaymentDetails().getTenor().getFrequency() != null) {
    				lcAmendmentRecordRequest.setTenor_period(lcDraftAmend.getPaymentDetails().getTenor().getFrequency().toString());
    			}
    			if (lcDraftAmend.getPaymentDetails().getTenor().getFromAfter() != null) {
    				// AFTER gives "A". Any other value gives "F".
    				lcAmendmentRecordRequest.setTenor_from_after(Tenor.FromAfterEnum.AFTER.equals(lcDraftAmend.getPaymentDetails().getTenor().getFromAfter())?"A":"F");
    			}
    			if (lcDraftAmend.getPaymentDetails().getTenor().getStart() != null) {
    				lcAmendmentRecordRequest.setTenor_days_type(fromStartEnum(lcDraftAmend.getPaymentDetails().getTenor().getStart()));
    			}
    			if (StringUtils.isNotBlank(lcDraftAmend.getPaymentDetails().getTenor().getNarrative())) {
    				lcAmendmentRecordRequest.setTenor_type_details(lcDraftAmend.getPaymentDetails().getTenor().getNarrative());
    			}
    		}

    	}
    	
    	// This sits outside the payment null check, so payment details must be present.
    	lcAmendmentRecordRequest.setCr_avl_by_code(creditAvailableByMap.get(lcDraftAmend.getPaymentDetails().getCreditAvailableBy()));
    	
    	lcAmendmentRecordRequest.setOrg_cr_avl_by_code_1(masterFile.getLetterOfCredit().getCr_avl_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_cr_avl_by_code_2(masterFile.getLetterOfCredit().getCr_avl_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_cr_avl_by_code_3(masterFile.getLetterOfCredit().getCr_avl_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_cr_avl_by_code_4(masterFile.getLetterOfCredit().getCr_avl_by_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_cr_avl_by_code_5(masterFile.getLetterOfCredit().getCr_avl_by_code().getStringValue());
    	
    	// The mixed payment detail is stored as the draft term, also outside the null check.
    	lcAmendmentRecordRequest.setDraft_term(lcDraftAmend.getPaymentDetails().getMixedPayDetail());
    	
    	lcAmendmentRecordRequest.setOrg_tenor_type_1(masterFile.getLetterOfCredit().getTenor_type().getStringValue());
    	lcAmendmentRecordRequest.setOrg_tenor_type_2(masterFile.getLetterOfCredit().getTenor_type().getStringValue());
    	lcAmendmentRecordRequest.setOrg_tenor_type_3(masterFile.getLetterOfCredit().getTenor_type().getStringValue());

    	lcAmendmentRecordRequest.setOrg_credit_available_with_bank_name(masterFile.getCredit_available_with_bank().getName().toString());
    	// The original role code is fixed and is not read from the master.
    	lcAmendmentRecordRequest.setOrg_credit_available_with_bank_role_code("04");
    	
    	lcAmendmentRecordRequest.setOrg_credit_available_with_bank_address_line_1(masterFile.getCredit_available_with_bank().getAddress_line_1().toString());
    	lcAmendmentRecordRequest.setOrg_credit_available_with_bank_address_line_2(masterFile.getCredit_available_with_bank().getAddress_line_2().toString());
    	lcAmendmentRecordRequest.setOrg_credit_available_with_bank_address_line_4(masterFile.getCredit_available_with_bank().getAddress_line_4().toString());

    	// Shipment tab
    	if (lcDraftAmend.getShipment() != null) {
    		lcAmendmentRecordRequest.setShip_from(lcDraftAmend.getShipment().getFrom()  != null? lcDraftAmend.getShipment().getFrom(): "");
    		lcAmendmentRecordRequest.setShip_loading(lcDraftAmend.getShipment().getPortOfLoading()  != null? lcDraftAmend.getShipment().getPortOfLoading(): "");
    		lcAmendmentRecordRequest.setShip_discharge(lcDraftAmend.getShipment().getPortOfDischarge()  != null? lcDraftAmend.getShipment().getPortOfDischarge(): "");
    		lcAmendmentRecordRequest.setShip_to(lcDraftAmend.getShipment().getTo() != null? lcDraftAmend.getShipment().getTo(): "");
    		// Enum text has its hyphens replaced by whitespace before it is stored.
    		lcAmendmentRecordRequest.setPart_ship_detl(lcDraftAmend.getShipment().getPartialShipment()  != null? OpenAPIUtil.replaceHyfenWithWhitespace(lcDraftAmend.getShipment().getPartialShipment().toString()): "");
    		lcAmendmentRecordRequest.setTran_ship_detl(lcDraftAmend.getShipment().getTranshipment()  != null? OpenAPIUtil.replaceHyfenWithWhitespace(lcDraftAmend.getShipment().getTranshipment().toString()): "");
    		lcAmendmentRecordRequest.setLast_ship_date(lcDraftAmend.getShipment().getDate() != null? lcDraftAmend.getShipment().getDate(): "");
    		lcAmendmentRecordRequest.setInco_term(OpenAPIUtil.nullSafeString(lcDraftAmend.getShipment().getIncoTerms()));
    		lcAmendmentRecordRequest.setInco_place(OpenAPIUtil.nullSafeString(lcDraftAmend.getShipment().getIncoPlace()));
    		lcAmendmentRecordRequest.setNarrative_shipment_period(lcDraftAmend.getShipment().getPeriod()  != null? lcDraftAmend.getShipment().getPeriod(): "");
    	}
    	
    	lcAmendmentRecordRequest.setOrg_ship_from(masterFile.getLetterOfCredit().getShip_from().toString());
    	lcAmendmentRecordRequest.setOrg_ship_loading(masterFile.getLetterOfCredit().getShip_loading().toString());
    	lcAmendmentRecordRequest.setOrg_ship_discharge(masterFile.getLetterOfCredit().getShip_discharge().toString());
    	lcAmendmentRecordRequest.setOrg_ship_to(masterFile.getLetterOfCredit().getShip_to().toString());
    	lcAmendmentRecordRequest.setOrg_part_ship_detl(masterFile.getLetterOfCredit().getPart_ship_detl().toString());
    	lcAmendmentRecordRequest.setOrg_tran_ship_detl(masterFile.getLetterOfCredit().getTran_ship_detl().toString());
    	lcAmendmentRecordRequest.setOrg_last_ship_date(ConvertTools.timestampToPatternString(masterFile.getLetterOfCredit().getLast_ship_date().getValue(), "en", "yyyy-MM-dd"));
    	lcAmendmentRecordRequest.setOrg_inco_term(masterFile.getLetterOfCredit().getInco_term().toString());
    	lcAmendmentRecordRequest.setOrg_inco_place(masterFile.getLetterOfCredit().getInco_place().toString());
    	lcAmendmentRecordRequest.setOrg_narrative_shipment_period(masterFile.getNarrative_shipment_period().toString());
    	
    	// Confirmation tab
    	if (lcDraftAmend.getConfirmation() != null) {

    		if (lcDraftAmend.getConfirmation().getRequestedConfirmationParty() != null) {
    			lcAmendmentRecordRequest.setRequested_confirmation_party_name(OpenAPIUtil.nullSafeString(lcDraftAmend.getConfirmation().getRequestedConfirmationParty().getName()));
    			
    			if (lcDraftAmend.getConfirmation().getRequestedConfirmationParty().getAddress() != null ) {
    				lcAmendmentRecordRequest.setRequested_confirmation_party_address_line_1(OpenAPIUtil.nullSafeString(lcDraftAmend.getConfirmation().getRequestedConfirmationParty().getAddress().getLine1()));
    				lcAmendmentRecordRequest.setRequested_confirmation_party_address_line_2(OpenAPIUtil.nullSafeString(lcDraftAmend.getConfirmation().getRequestedConfirmationParty().getAddress().getLine2()));
    				lcAmendmentRecordRequest.setRequested_confirmation_party_dom(OpenAPIUtil.nullSafeString(lcDraftAmend.getConfirmation().getRequestedConfirmationParty().getAddress().getLine3()));
    				lcAmendmentRecordRequest.setRequested_confirmation_party_address_line_4(OpenAPIUtil.nullSafeString(lcDraftAmend.getConfirmation().getRequestedConfirmationParty().getAddress().getLine4()));

    			}
    			
    			// The confirmation party reference is always sent blank.
    			lcAmendmentRecordRequest.setRequested_confirmation_party_reference("");
    			lcAmendmentRecordRequest.setRequested_confirmation_party_iso_code(OpenAPIUtil.nullSafeString(lcDraftAmend.getConfirmation().getRequestedConfirmationParty().getBicCode()));

    			// The flag field carries the party name exactly as given, null included.
    			lcAmendmentRecordRequest.setReq_conf_party_flag(lcDraftAmend.getConfirmation().getRequestedConfirmationParty().getName());
    		}
    		
    		if (lcDraftAmend.getConfirmation().getInstruction() != null) {
    			// A null or unmapped instruction stores null.
    			lcAmendmentRecordRequest.setCfm_inst_code(ConfirmationEnumMap.get(lcDraftAmend.getConfirmation().getInstruction()));

    		}
    	}
    	// original Confirmation data
    	lcAmendmentRecordRequest.setOrg_cfm_inst_code_1(masterFile.getLetterOfCredit().getCfm_inst_code().getStringValue());
    	// The same master instruction code fills all three numbered fields.
    	lcAmendmentRecordRequest.setOrg_cfm_inst_code_2(masterFile.getLetterOfCredit().getCfm_inst_code().getStringValue());
    	lcAmendmentRecordRequest.setOrg_cfm_inst_code_3(masterFile.getLetterOfCredit().getCfm_inst_code().getStringValue());
    		
    	lcAmendmentRecordRequest.setOrg_req_conf_party_flag(masterFile.getLetterOfCredit().getReq_conf_party_flag().getStringValue());
    	// Master party fields default to "" only when the field object itself is null. The party
    	// object must exist.
    	lcAmendmentRecordRequest.setOrg_requested_confirmation_party_name(masterFile.getRequested_confirmation_party().getName() != null? masterFile.getRequested_confirmation_party().getName().getStringValue(): "");
    	lcAmendmentRecordRequest.setOrg_requested_confirmation_party_address_line_1(masterFile.getRequested_confirmation_party().getAddress_line_1() != null? masterFile.getRequested_confirmation_party().getAddress_line_1().getStringValue():"");
    	lcAmendmentRecordRequest.setOrg_requested_confirmation_party_address_line_2(masterFile.getRequested_confirmation_party().getAddress_line_2() != null? masterFile.getRequested_confirmation_party().getAddress_line_2().getStringValue():"");
    	lcAmendmentRecordRequest.setOrg_requested_confirmation_party_address_line_4(masterFile.getRequested_confirmation_party().getAddress_line_4() != null? masterFile.getRequested_confirmation_party().getAddress_line_4().getStringValue():"");
    	lcAmendmentRecordRequest.setOrg_requested_confirmation_party_iso_code(masterFile.getRequested_confirmation_party().getIso_code() != null? masterFile.getRequested_confirmation_party().getIso_code().getStringValue(): "");
    	
    	
    	// Documents and Clauses tab
    	if (lcDraftAmend.getNarrative() != null) {
    		// When a narrative is present, all four item groups are dereferenced, so each must be
    		// non-null.
    		lcAmendmentRecordRequest.setFree_format_text(lcDraftAmend.getNarrative().getOtherInformation());
    		lcAmendmentRecordRequest.setNarrative_description_goods(setNarrativeDetails(lcDraftAmend.getNarrative().getGoodsDescription().getItems()));
    		lcAmendmentRecordRequest.setNarrative_documents_required(setNarrativeDetails(lcDraftAmend.getNarrative().getDocumentsRequired().getItems()));
    		lcAmendmentRecordRequest.setNarrative_additional_instructions(setNarrativeDetails(lcDraftAmend.getNarrative().getAdditionalConditions().getItems()));
    		lcAmendmentRecordRequest.setNarrative_special_beneficiary(setNarrativeDetails(lcDraftAmend.getNarrative().getSpecialPaymentConditionsForBeneficiary().getItems()));
    		if (lcDraftAmend.getNarrative().getPresentationPeriod() != null) {
    			// Presentation days are stringified, and a null becomes "".
    			lcAmendmentRecordRequest.setPeriod_presentation_days(lcDraftAmend.getNarrative().getPresentationPeriod().getPresentationDays()!= null?lcDraftAmend.getNarrative().getPresentationPeriod().getPresentationDays().toString():"");
    			lcAmendmentRecordRequest.setNarrative_period_presentation(lcDraftAmend.getNarrative().getPresentationPeriod().getPresentationPeriodNarrative() != null? lcDraftAmend.getNarrative().getPresentationPeriod().getPresentationPeriodNarrative(): "");

    		}
    		lcAmendmentRecordRequest.setNarrative_additional_amount(lcDraftAmend.getNarrative().getAdditionalAmount()  != null? lcDraftAmend.getNarrative().getAdditionalAmount(): "");
    		lcAmendmentRecordRequest.setAmd_details(lcDraftAmend.getNarrative().getAmendmentText());
    		// This is a second copy of the presentation narrative, and it is "" when the period or
    		// its narrative is missing.
    		lcAmendmentRecordRequest.setNarrative_period_presentation_nosend(lcDraftAmend.getNarrative().getPresentationPeriod() != null && lcDraftAmend.getNarrative().getPresentationPeriod().getPresentationPeriodNarrative()  != null? lcDraftAmend.getNarrative().getPresentationPeriod().getPresentationPeriodNarrative():"");

    	}
    		// Process Original data of document and clauses
    		lcAmendmentRecordRequest.setOrg_narrative_additional_amount(getDataList(masterFile.getNarrative_additional_amount().getText().getValue()));
    		// Master narrative texts are turned into lists by getDataList, and each master
    		// narrative must exist.
    		lcAmendmentRecordRequest.setOrg_narrative_period_presentation(getDataList(masterFile.getNarrative_period_presentation().getText().getValue()));
    		lcAmendmentRecordRequest.setOrg_narrative_description_goods(getDataList(masterFile.getNarrative_goods().getText().getValue()));
    		lcAmendmentRecordRequest.setOrg_narrative_documents_required(getDataList(masterFile.getNarrative_documents_required().getText().getValue()));
    		lcAmendmentRecordRequest.setOrg_narrative_additional_instructions(getDataList(masterFile.getNarrative_goods().getText().getValue()));
    		lcAmendmentRecordRequest.setOrg_narrative_special_beneficiary(getDataList(masterFile.getNarrative_special_beneficiary().getText().getValue()));

    	
    	if (lcDraftAmend.getLcDetails() != null && lcDraftAmend.getLcDetails().getIssueBy() != null) {
    		// The new send mode is converted through the amendment-specific map.
    		lcAmendmentRecordRequest.setAdv_send_mode(documentModeAmendMap.get(lcDraftAmend.getLcDetails().getIssueBy()));
    	}
    	// This overwrites any org_adv_send_mode set in the details section, so the master's value
    	// always wins.
    	lcAmendmentRecordRequest.setOrg_adv_send_mode(masterFile.getLetterOfCredit().getAdv_send_mode().getStringValue());
    	
    	// Bank instruction tab
    	if (lcDraftAmend.getBankInstructions() != null) {
    		// Account numbers are set only when the account object exists, and a null number
    		// becomes the null-safe form.
    		if (lcDraftAmend.getBankInstructions().getPrincipalAccount() != null) {
    			lcAmendmentRecordRequest.setPrincipal_act_no(OpenAPIUtil.nullSafeString(lcDraftAmend.getBankInstructions().getPrincipalAccount().getNumber()));
    		}
    		if (lcDraftAmend.getBankInstructions().getFeeAccount() != null) {
    			lcAmendmentRecordRequest.setFee_act_no(OpenAPIUtil.nullSafeString(lcDraftAmend.getBankInstructions().getFeeAccount().getNumber()));
    		}
    	}

    	// Attached document ids, joined with "|"

		StringBuilder attachmentIdBuilder = null;
		// A null attachment list adds no parameter. An empty list adds "attids" with an empty
		// value.
		if (lcDraftAmend.getAttachments() != null &&  lcDraftAmend.getAttachments().getDocId() != null) {
			attachmentIdBuilder = new StringBuilder();
			for (String attachId : lcDraftAmend.getAttachments().getDocId()) {
				attachmentIdBuilder.append(attachId);
				// A separator follows every ID, and the last one is removed below, for example
				// ["a","b"] gives "a|b".
				attachmentIdBuilder.append("|");
			}
			// This guard skips the removal for an empty list, where the builder has no separator.
			if (attachmentIdBuilder.indexOf("|") != -1) {
				int idx = attachmentIdBuilder.lastIndexOf("|");
				// Only the final separator is cut. A "|" inside an ID is kept.
				attachmentIdBuilder.replace(idx, attachmentIdBuilder.length(), "");
			}
		}

		if (attachmentIdBuilder != null) {
			// The IDs go into the run-data parameters, not into the record request.
			data.getParameters().add("attids", attachmentIdBuilder.toString());
		}
  	
    
    }



}
