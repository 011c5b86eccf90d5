package com.peltedex.openapi.api.services.importletterofcredit;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.importletterofcredit.ApplicableRule;
import com.peltedex.openapi.model.importletterofcredit.Charge;
import com.peltedex.openapi.model.importletterofcredit.Confirmation;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditTemplate;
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

@Service("importLetterofCreditServiceImpl")
public class ImportLetterofCreditServiceImpl implements ImportLetterOfCreditService{
	
	/**
	 * These maps are keyed by the model enums. A lookup with a null or unmapped key returns null,
	 * and that null is passed on to the setter unchanged.
	 */
	private static final Map<IssuanceCharges.IssuanceChargesPayableByEnum,String> issuingBankChargesMap = new EnumMap<IssuanceCharges.IssuanceChargesPayableByEnum, String>(IssuanceCharges.IssuanceChargesPayableByEnum.class);
	private static final Map<Charge.OverseasChargesPayableByEnum,String> outsideCountryChargesMap = new EnumMap<Charge.OverseasChargesPayableByEnum, String>(Charge.OverseasChargesPayableByEnum.class);
	private static final Map<ApplicableRule.IdEnum,String> rulesApplicableMap = new EnumMap<ApplicableRule.IdEnum, String>(ApplicableRule.IdEnum.class);
	private static final Map<LcDetailsSave.IssueByEnum,String> documentModeMap = new EnumMap<LcDetailsSave.IssueByEnum, String>(LcDetailsSave.IssueByEnum.class);
	private static final Map<PaymentDetails.CreditAvailableByEnum,String> creditAvailableByMap = new EnumMap<PaymentDetails.CreditAvailableByEnum, String>(PaymentDetails.CreditAvailableByEnum.class);
	private static final Map<Confirmation.InstructionEnum,String> ConfirmationEnumMap = new EnumMap<Confirmation.InstructionEnum, String>(Confirmation.InstructionEnum.class);
	private static final Map<PaymentDetails.CreditAvailableWithEnum ,String> partyTypeEnumMap = new EnumMap<PaymentDetails.CreditAvailableWithEnum , String>(PaymentDetails.CreditAvailableWithEnum.class);
	private static final Map<PaymentDetails.DraftsDrawnOnEnum ,String> draftsDrawnOnEnumMap = new EnumMap<PaymentDetails.DraftsDrawnOnEnum, String>(PaymentDetails.DraftsDrawnOnEnum.class);
	
	
	/**
	 * Fills lcCommonRequest from the template and adds request parameters to data. Sections
	 * missing from the template leave their request fields untouched. The fixed codes and the
	 * blanked fields are set on every call.
	 */
	public void constructLCTemplateObject(GTPRunData data, LetterOfCreditTransactionRecordRequest lcCommonRequest,
			ImportLetterOfCreditTemplate lcTemplate) {
		// data.getUser() must return a GTPUser, or this cast throws ClassCastException.
		GTPUser user = (GTPUser) data.getUser();
		// The branch code is fixed and never taken from the template or the user.
		lcCommonRequest.setBrch_code("00001");
		// The company id comes from the logged-in user, not from the template.
		lcCommonRequest.setCompany_id(String.valueOf(user.getCompanyId()));
		lcCommonRequest.setCompany_name(user.getCompany_abbv_name());
		// The LC type and the product and sub-product codes are fixed for every template built
		// here.
		lcCommonRequest.setLc_type("01");
		lcCommonRequest.setProduct_code("LC");
		lcCommonRequest.setSub_product_code("LCSTD");
		
		if(lcTemplate.getLcDetails() != null) {
			lcCommonRequest.setExpiry_place(lcTemplate.getLcDetails().getExpiryPlace() !=null ? lcTemplate.getLcDetails().getExpiryPlace() : "");
			lcCommonRequest.setCust_ref_id(lcTemplate.getLcDetails().getSenderReference() !=null ? lcTemplate.getLcDetails().getSenderReference() :"");
			lcCommonRequest.setExp_date(lcTemplate.getLcDetails().getExpiryDate() !=null ? lcTemplate.getLcDetails().getExpiryDate() : "");
			lcCommonRequest.setExpiry_place(lcTemplate.getLcDetails().getExpiryPlace() !=null ? lcTemplate.getLcDetails().getExpiryPlace() :"");
		}
		if(lcTemplate.getOtherDetails() != null) {
			// A null Boolean counts as false, and the null check comes first so unboxing cannot
			// throw.
			lcCommonRequest.setProvisional_status(lcTemplate.getOtherDetails().isProvisional() !=null && lcTemplate.getOtherDetails().isProvisional() ? "Y" : "N");
		}
		if(lcTemplate.getApplicant() !=null) {
			lcCommonRequest.setEntity(lcTemplate.getApplicant().getEntityShortName()!=null ? lcTemplate.getApplicant().getEntityShortName() : "");
			lcCommonRequest.setApplicant_name(lcTemplate.getApplicant().getEntityName() !=null ? lcTemplate.getApplicant().getEntityName() :"");
		}
		if(lcTemplate.getAlternateApplicant() !=null) {
			// A null or blank alternate applicant name gives "N". With no alternate applicant at
			// all, the flag is not set.
			lcCommonRequest.setFor_account_flag(StringUtils.isNotBlank(lcTemplate.getAlternateApplicant().getName()) ?"Y" :"N");
		}
		// This flag is always set to "true", whatever tolerance the template carries.
		lcCommonRequest.setDrawingTolerence_spl("true");
		if(lcTemplate.getChargeDetail() != null) {
			// EnumMap.get(null) returns null, so a missing payable-by choice sets the code to null
			// rather than throwing.
			lcCommonRequest.setOpen_chrg_brn_by_code(issuingBankChargesMap.get(lcTemplate.getChargeDetail().getIssuanceChargesPayableBy()));
			lcCommonRequest.setCorr_chrg_brn_by_code(outsideCountryChargesMap.get(lcTemplate.getChargeDetail().getOverseasChargesPayableBy()));
		}
		// Drafts drawn on is mapped only when both payment details and the value exist.
		if(lcTemplate.getPaymentDetails() != null && lcTemplate.getPaymentDetails().getDraftsDrawnOn() != null) {
			lcCommonRequest.setDrawee_details_bank_name(draftsDrawnOnEnumMap.get(lcTemplate.getPaymentDetails().getDraftsDrawnOn()));
		}
		if(lcTemplate.getIssuingBank() != null) {
			lcCommonRequest.setIssuing_bank_abbv_name(OpenAPIUtil.nullSafeString(lcTemplate.getIssuingBank().getBankShortName()));
			lcCommonRequest.setApplicant_reference(lcTemplate.getIssuingBank().getIssuersReference() !=null ? lcTemplate.getIssuingBank().getIssuersReference() :"");
		}
		
		if(lcTemplate.getAmount() != null) {
			// The same amount and currency are written to both the transaction fields and the LC
			// fields.
			lcCommonRequest.setTnx_amt(lcTemplate.getAmount().getAmount() !=null ? lcTemplate.getAmount().getAmount() : "");
			lcCommonRequest.setTnx_cur_code(lcTemplate.getAmount().getCurrency() !=null ? lcTemplate.getAmount().getCurrency() : "");
			lcCommonRequest.setLc_cur_code(lcTemplate.getAmount().getCurrency() !=null ? lcTemplate.getAmount().getCurrency() : "");
			lcCommonRequest.setLc_amt(OpenAPIUtil.nullSafeString(lcTemplate.getAmount().getAmount()));
		}
		
		// The create option is fixed for every template built here.
		lcCommonRequest.setCREATE_OPTION("SCRATCH_LCSTD");
		// The template name and description are copied as given, including null.
		lcCommonRequest.setTemplate_id(lcTemplate.getTemplateName());
		lcCommonRequest.setTemplate_description(lcTemplate.getTemplateDescription());

		/* Applicant Details Start */
		if (lcTemplate.getApplicant() != null && lcTemplate.getApplicant().getAddress() != null) {

			// Address line 3 goes to the dom field, not to a line_3 field. The beneficiary,
			// advising, advise-through and confirmation-party addresses follow the same rule.
			lcCommonRequest.setApplicant_address_line_1(
					lcTemplate.getApplicant().getAddress().getLine1() != null ? lcTemplate.getApplicant().getAddress().getLine1() : "");
			lcCommonRequest.setApplicant_address_line_2(
					lcTemplate.getApplicant().getAddress().getLine2() != null ? lcTemplate.getApplicant().getAddress().getLine2() : "");
			lcCommonRequest.setApplicant_dom(
					lcTemplate.getApplicant().getAddress().getLine3() != null ? lcTemplate.getApplicant().getAddress().getLine3() : "");
			lcCommonRequest.setApplicant_address_line_4(
					lcTemplate.getApplicant().getAddress().getLine4() != null ? lcTemplate.getApplicant().getAddress().getLine4() : "");
		}
		if(lcTemplate.getAlternateApplicant() !=null) {
			lcCommonRequest.setAlt_applicant_name(lcTemplate.getAlternateApplicant().getName() !=null ? lcTemplate.getAlternateApplicant().getName() : "");
			// Alternate applicant address lines 1, 2 and 4 go to the matching line fields, and
			// line 3 goes to the dom field.
			lcCommonRequest.setAlt_applicant_address_line_1(OpenAPIUtil.nullSafeString(lcTemplate.getAlternateApplicant().getLine1()));
			lcCommonRequest.setAlt_applicant_address_line_2(OpenAPIUtil.nullSafeString(lcTemplate.getAlternateApplicant().getLine2()));
			lcCommonRequest.setAlt_applicant_dom(OpenAPIUtil.nullSafeString(lcTemplate.getAlternateApplicant().getLine3()));
			lcCommonRequest.setAlt_applicant_address_line_4(OpenAPIUtil.nullSafeString(lcTemplate.getAlternateApplicant().getLine4()));
			lcCommonRequest.setAlt_applicant_country(OpenAPIUtil.nullSafeString(lcTemplate.getAlternateApplicant().getCountry()));
		}
		/* Applicant Details End */		
		
		/* Beneficiary Details Start */
		if(lcTemplate.getBeneficiary() != null) {
			lcCommonRequest.setBeneficiary_name(OpenAPIUtil.nullSafeString(lcTemplate.getBeneficiary().getName()));
			// The short name is set only when present, so a null leaves any earlier value on the
			// request.
			if(lcTemplate.getBeneficiary().getShortName() !=null) {
				lcCommonRequest.setBeneficiary_abbv_name(lcTemplate.getBeneficiary().getShortName());
			}
		}
		if (lcTemplate.getBeneficiary() != null && lcTemplate.getBeneficiary().getAddress() != null) {
			lcCommonRequest.setBeneficiary_address_line_1(
					lcTemplate.getBeneficiary().getAddress().getLine1() != null ? lcTemplate.getBeneficiary().getAddress().getLine1() : "");
			lcCommonRequest.setBeneficiary_address_line_2(
					lcTemplate.getBeneficiary().getAddress().getLine2() != null ? lcTemplate.getBeneficiary().getAddress().getLine2() : "");
			lcCommonRequest.setBeneficiary_dom(
					lcTemplate.getBeneficiary().getAddress().getLine3() != null ? lcTemplate.getBeneficiary().getAddress().getLine3() : "");
			lcCommonRequest.setBeneficiary_address_line_4(
					lcTemplate.getBeneficiary().getAddress().getLine4() != null ? lcTemplate.getBeneficiary().getAddress().getLine4() : "");
			lcCommonRequest.setBeneficiary_country(lcTemplate.getBeneficiary().getCountry() != null ? lcTemplate.getBeneficiary().getCountry() : "");
			lcCommonRequest.setBeneficiary_reference(lcTemplate.getBeneficiary().getReference() != null ? lcTemplate.getBeneficiary().getReference() : "");
		}
		/* Beneficiary Details End */
		
		/* LC Type Details Start */

		if(lcTemplate.getLcType() != null) {
			// Unlike the standby and revolving flags below, this flag is the negation of
			// isTransferable(): a transferable LC yields "N" and a non-transferable one yields
			// "Y".
			lcCommonRequest.setNtrf_flag(lcTemplate.getLcType().isTransferable() ? "N" : "Y");
			lcCommonRequest.setStnd_by_lc_flag(lcTemplate.getLcType().isStandbyLC() ? "Y" : "N");
			lcCommonRequest.setRevolving_flag(lcTemplate.getLcType().isRevolving() ? "Y" : "N");
		}
		/* LC Type Details End */

		/* Revolving Details Start */
		
		if (lcTemplate.getLcType() != null && lcTemplate.getLcType().isRevolving()) {
			lcCommonRequest.setRevolve_period(
					lcTemplate.getRevolving().getPeriod() != null ? lcTemplate.getRevolving().getPeriod().toString() : "");
			lcCommonRequest.setRevolve_frequency(
					lcTemplate.getRevolving().getFrequency() !=null ? lcTemplate.getRevolving().getFrequency().toString() : "");
			lcCommonRequest.setRevolve_time_no(
					lcTemplate.getRevolving().getRevolutions() != null  ? lcTemplate.getRevolving().getRevolutions().toString() : "");
			// A null cumulative value is treated as "N".
			lcCommonRequest.setCumulative_flag(lcTemplate.getRevolving().isCumulative() != null && lcTemplate.getRevolving().isCumulative() ? "Y" : "N");
			lcCommonRequest.setNotice_days(
					lcTemplate.getRevolving().getNoticeDays() != null  ? lcTemplate.getRevolving().getNoticeDays().toString() : "");
		}
		/* Revolving Details End */
		
		if(lcTemplate.getAmountTolerance() != null) {
			// Each tolerance bound is written only when present, rendered with String.valueOf. A
			// missing bound leaves its field unset.
			if(lcTemplate.getAmountTolerance().getMaxPercentAmountTolerance() != null)
				lcCommonRequest.setPstv_tol_pct(String.valueOf(lcTemplate.getAmountTolerance().getMaxPercentAmountTolerance()));
			if(lcTemplate.getAmountTolerance().getMinPercentAmountTolerance() != null)
				lcCommonRequest.setNeg_tol_pct(String.valueOf(lcTemplate.getAmountTolerance().getMinPercentAmountTolerance()));
		}
		/* Applicable Rules Start */
		if(lcTemplate.getLcDetails() !=null && lcTemplate.getLcDetails().getApplicableRule() !=null) {
			lcCommonRequest.setApplicable_rules(rulesApplicableMap.get(lcTemplate.getLcDetails().getApplicableRule().getId()));
			// The rule narrative is copied only when it has non-whitespace text.
			if(StringUtils.isNotBlank(lcTemplate.getLcDetails().getApplicableRule().getNarrative())) {
				lcCommonRequest.setApplicable_rules_text(lcTemplate.getLcDetails().getApplicableRule().getNarrative());
			}
		}

		/* Applicable Rules End */
		
		/* LC Detail Start */
		if (lcTemplate.getPaymentDetails() != null) {
			// A credit-available-with value with no mapping is passed through nullSafeString
			// before it is set.
			lcCommonRequest.setCredit_available_with_bank_type(OpenAPIUtil.nullSafeString(partyTypeEnumMap.get(lcTemplate.getPaymentDetails().getCreditAvailableWith())));
			lcCommonRequest.setCredit_available_with_bank_name(OpenAPIUtil.nullSafeString(lcTemplate.getPaymentDetails().getBankName()));
			if (lcTemplate.getPaymentDetails().getAddress() != null) {
				// These bank address lines are copied without a null default, unlike the other
				// address blocks.
				lcCommonRequest.setCredit_available_with_bank_address_line_1(lcTemplate.getPaymentDetails().getAddress().getLine1());
				lcCommonRequest.setCredit_available_with_bank_address_line_2(lcTemplate.getPaymentDetails().getAddress().getLine2());
				lcCommonRequest.setCredit_available_with_bank_dom(lcTemplate.getPaymentDetails().getAddress().getLine3());
				lcCommonRequest.setCredit_available_with_bank_address_line_4(lcTemplate.getPaymentDetails().getAddress().getLine4());
			}
			
			if(lcTemplate.getPaymentDetails().getTenor() != null) {
				String strTenorType = null;
				// A blank maturity date neither sets the tenor type nor is copied.
				if(StringUtils.isNotBlank(lcTemplate.getPaymentDetails().getTenor().getMaturityDate())) {
					strTenorType = "02";
					lcCommonRequest.setTenor_maturity_date(lcTemplate.getPaymentDetails().getTenor().getMaturityDate());
				}
				// Tenor type is decided by override order, so the last matching rule wins. A
				// maturity date gives "02", "SIGHT-PAYMENT" replaces it with "01", and any of
				// period, frequency plus from/after, start or narrative replaces both with "03".
				// For example, a maturity date together with a period ends as "03". If nothing
				// matches, tenor type is set to null.
				if("SIGHT-PAYMENT".equals(lcTemplate.getPaymentDetails().getTenor().getSight())) {
					// This is an exact, case-sensitive match. The literal is on the left, so a
					// null sight value does not throw.
					strTenorType = "01";
				}
				// A frequency alone does not make the tenor "03". It counts only when from/after
				// is also present.
				if(lcTemplate.getPaymentDetails().getTenor().getPeriod() != null ||
						(lcTemplate.getPaymentDetails().getTenor().getFrequency() != null && lcTemplate.getPaymentDetails().getTenor().getFromAfter() !=null) ||
						lcTemplate.getPaymentDetails().getTenor().getStart() != null ||	StringUtils.isNotBlank(lcTemplate.getPaymentDetails().getTenor().getNarrative())) {
					strTenorType = "03";	
				}
				lcCommonRequest.setTenor_type(strTenorType);
				
				// Each tenor detail below is copied only when present, independent of the tenor
				// type chosen above.
				if(lcTemplate.getPaymentDetails().getTenor().getPeriod() != null) {
					lcCommonRequest.setTenor_days(String.valueOf(lcTemplate.getPaymentDetails().getTenor().getPeriod()));
				}
				if(lcTemplate.getPaymentDetails().getTenor().getFrequency() != null) {
					lcCommonRequest.setTenor_period(lcTemplate.getPaymentDetails().getTenor().getFrequency().toString());
				}
				if(lcTemplate.getPaymentDetails().getTenor().getFromAfter() != null) {
					// Only AFTER gives "A". Every other value gives "F".
					lcCommonRequest.setTenor_from_after(Tenor.FromAfterEnum.AFTER.equals(lcTemplate.getPaymentDetails().getTenor().getFromAfter()) ? "A" : "F");
				}
				if(lcTemplate.getPaymentDetails().getTenor().getStart() != null) {
					lcCommonRequest.setTenor_days_type(fromStartEnum(lcTemplate.getPaymentDetails().getTenor().getStart()));
				}
				if(StringUtils.isNotBlank(lcTemplate.getPaymentDetails().getTenor().getNarrative())) {
					lcCommonRequest.setTenor_type_details(lcTemplate.getPaymentDetails().getTenor().getNarrative());
				}
			}
			// Credit-available-by is looked up for every payment-details section, whether or not a
			// tenor is present.
			lcCommonRequest.setCr_avl_by_code(creditAvailableByMap.get(lcTemplate.getPaymentDetails().getCreditAvailableBy()));
			// The mixed payment detail is copied as given, including null.
			lcCommonRequest.setDraft_term(lcTemplate.getPaymentDetails().getMixedPayDetail());
		}
		/* LC Detail End */
		
		/* Shipment Details Start */
		if (lcTemplate.getShipment() != null) {
			lcCommonRequest.setShip_from(lcTemplate.getShipment().getFrom() != null ? lcTemplate.getShipment().getFrom() : "");
			lcCommonRequest.setShip_loading(lcTemplate.getShipment().getPortOfLoading() != null ? lcTemplate.getShipment().getPortOfLoading() : "");
			lcCommonRequest.setShip_discharge(
					lcTemplate.getShipment().getPortOfDischarge() != null ? lcTemplate.getShipment().getPortOfDischarge() : "");
			lcCommonRequest.setShip_to(lcTemplate.getShipment().getTo() != null ? lcTemplate.getShipment().getTo() : "");
			// The enum's string form is passed through replaceHyfenWithWhitespace, and a null
			// becomes "".
			lcCommonRequest.setPart_ship_detl(
					lcTemplate.getShipment().getPartialShipment() != null
					? OpenAPIUtil.replaceHyfenWithWhitespace(lcTemplate.getShipment().getPartialShipment().toString())
							: "");
			lcCommonRequest.setTran_ship_detl(	
					lcTemplate.getShipment().getTranshipment() != null
					? OpenAPIUtil.replaceHyfenWithWhitespace(lcTemplate.getShipment().getTranshipment().toString())
							: "");
			lcCommonRequest.setLast_ship_date(lcTemplate.getShipment().getDate() != null ? lcTemplate.getShipment().getDate() : "");
			lcCommonRequest.setInco_term(OpenAPIUtil.nullSafeString(lcTemplate.getShipment().getIncoTerms()));
			lcCommonRequest.setInco_place(OpenAPIUtil.nullSafeString(lcTemplate.getShipment().getIncoPlace()));
			lcCommonRequest.setNarrative_shipment_period(lcTemplate.getShipment().getPeriod() !=null ? lcTemplate.getShipment().getPeriod() : "");
		}
		/* Shipment Details End */

		/* Advising Bank Start */

		if (lcTemplate.getAdvisingBank() != null) {
			lcCommonRequest.setAdvising_bank_name(lcTemplate.getAdvisingBank().getName() != null ? lcTemplate.getAdvisingBank().getName() : "");
			if (lcTemplate.getAdvisingBank().getAddress() != null) {
				lcCommonRequest.setAdvising_bank_address_line_1(
						lcTemplate.getAdvisingBank().getAddress().getLine1() != null ? lcTemplate.getAdvisingBank().getAddress().getLine1()
								: "");
				lcCommonRequest.setAdvising_bank_address_line_2(
						lcTemplate.getAdvisingBank().getAddress().getLine2() != null ? lcTemplate.getAdvisingBank().getAddress().getLine2()
								: "");
				lcCommonRequest.setAdvising_bank_dom(
						lcTemplate.getAdvisingBank().getAddress().getLine3() != null ? lcTemplate.getAdvisingBank().getAddress().getLine3()
								: "");
				lcCommonRequest.setAdvising_bank_address_line_4(
						lcTemplate.getAdvisingBank().getAddress().getLine4() != null ? lcTemplate.getAdvisingBank().getAddress().getLine4()
								: "");
			}
			// The advising bank reference is always blanked, whatever the template holds.
			lcCommonRequest.setAdvising_bank_reference("");
			lcCommonRequest.setAdvising_bank_iso_code(OpenAPIUtil.nullSafeString(lcTemplate.getAdvisingBank().getBicCode()));
		}

		/* Advising Bank End */

		/* Advise Through Bank Start */

		if (lcTemplate.getAdviseThroughBank() != null) {
			lcCommonRequest.setAdvise_thru_bank_name(
					lcTemplate.getAdviseThroughBank().getName() != null ? lcTemplate.getAdviseThroughBank().getName() : "");
			if (lcTemplate.getAdviseThroughBank().getAddress() != null) {
				lcCommonRequest.setAdvise_thru_bank_address_line_1(
						lcTemplate.getAdviseThroughBank().getAddress().getLine1() != null ? lcTemplate.getAdviseThroughBank().getAddress().getLine1() : "");
				lcCommonRequest.setAdvise_thru_bank_address_line_2(
						lcTemplate.getAdviseThroughBank().getAddress().getLine2() != null ? lcTemplate.getAdviseThroughBank().getAddress().getLine2() : "");
				lcCommonRequest.setAdvise_thru_bank_dom(
						lcTemplate.getAdviseThroughBank().getAddress().getLine3() != null ? lcTemplate.getAdviseThroughBank().getAddress().getLine3() : "");
				lcCommonRequest.setAdvise_thru_bank_address_line_4(
						lcTemplate.getAdviseThroughBank().getAddress().getLine4() != null ? lcTemplate.getAdviseThroughBank().getAddress().getLine4() : "");
			}
			// The advise-through bank reference is always blanked.
			lcCommonRequest.setAdvise_thru_bank_reference("");
			lcCommonRequest.setAdvise_thru_bank_iso_code(OpenAPIUtil.nullSafeString(lcTemplate.getAdviseThroughBank().getBicCode()));
		}

		/* Advise Through Bank End */
		
		if(lcTemplate.getConfirmation() !=null) {
			if(lcTemplate.getConfirmation().getRequestedConfirmationParty() != null) {
				lcCommonRequest.setRequested_confirmation_party_name(OpenAPIUtil.nullSafeString(lcTemplate.getConfirmation().getRequestedConfirmationParty().getName()));
				if(lcTemplate.getConfirmation().getRequestedConfirmationParty().getAddress() !=null) {
					lcCommonRequest.setRequested_confirmation_party_address_line_1(
							OpenAPIUtil.nullSafeString(lcTemplate.getConfirmation().getRequestedConfirmationParty().getAddress().getLine1()));
					lcCommonRequest.setRequested_confirmation_party_address_line_2(
							OpenAPIUtil.nullSafeString(lcTemplate.getConfirmation().getRequestedConfirmationParty().getAddress().getLine2()));
					lcCommonRequest.setRequested_confirmation_party_dom(
							OpenAPIUtil.nullSafeString(lcTemplate.getConfirmation().getRequestedConfirmationParty().getAddress().getLine3()));
					lcCommonRequest.setRequested_confirmation_party_address_line_4(
							OpenAPIUtil.nullSafeString(lcTemplate.getConfirmation().getRequestedConfirmationParty().getAddress().getLine4()));
				}
				// The confirmation party reference is always blanked, even when a party is
				// supplied.
				lcCommonRequest.setRequested_confirmation_party_reference("");
				lcCommonRequest.setRequested_confirmation_party_iso_code(
						OpenAPIUtil.nullSafeString(lcTemplate.getConfirmation().getRequestedConfirmationParty().getBicCode()));
			}
			if(lcTemplate.getConfirmation().getInstruction() != null) {
				// The confirmation instruction code is set only when an instruction is present.
				// Otherwise the field is left untouched.
				lcCommonRequest.setCfm_inst_code(ConfirmationEnumMap.get(lcTemplate.getConfirmation().getInstruction()));
			}
		}
		
		
		// The facility fields are always cleared and facility is marked not mandatory, whatever
		// the template holds.
		lcCommonRequest.setFacility_id("");
		lcCommonRequest.setFacility_reference("");
		lcCommonRequest.setFacility_mandatory("false");
		lcCommonRequest.setFacility_date("");
		
		if(lcTemplate.getNarrative() !=null) {
			// Other information is copied as given. The list-valued narratives go through
			// getConcatString.
			lcCommonRequest.setFree_format_text(lcTemplate.getNarrative().getOtherInformation());
			lcCommonRequest.setNarrative_description_goods(getConcatString(lcTemplate.getNarrative().getGoodsDescription()));
			lcCommonRequest.setNarrative_documents_required(getConcatString(lcTemplate.getNarrative().getDocumentsRequired()));
			lcCommonRequest.setNarrative_additional_instructions(getConcatString(lcTemplate.getNarrative().getAdditionalConditions()));
			lcCommonRequest.setNarrative_special_beneficiary(getConcatString(lcTemplate.getNarrative().getSpecialPaymentConditionsForBeneficiary()));
			
			if(lcTemplate.getNarrative().getPresentationPeriod() != null) {
				// Presentation days become a string, and a null becomes "".
				lcCommonRequest.setPeriod_presentation_days(lcTemplate.getNarrative().getPresentationPeriod().getPresentationDays() !=null ? lcTemplate.getNarrative().getPresentationPeriod().getPresentationDays().toString() : "");
				lcCommonRequest.setNarrative_period_presentation(lcTemplate.getNarrative().getPresentationPeriod().getPresentationPeriodNarrative() !=null ? lcTemplate.getNarrative().getPresentationPeriod().getPresentationPeriodNarrative() : "");
			}
			// A null additional amount becomes "".
			lcCommonRequest.setNarrative_additional_amount(lcTemplate.getNarrative().getAdditionalAmount() != null ? lcTemplate.getNarrative().getAdditionalAmount() : "");
		}
		// The send mode is looked up only when an issue-by choice is present.
		if(lcTemplate.getLcDetails() !=null && lcTemplate.getLcDetails().getIssueBy() !=null) {
			lcCommonRequest.setAdv_send_mode(documentModeMap.get(lcTemplate.getLcDetails().getIssueBy()));
		}
		if(lcTemplate.getBankInstructions() !=null) {
			// Each account number is set only when its account object exists.
			if(lcTemplate.getBankInstructions().getPrincipalAccount() !=null) {
				lcCommonRequest.setPrincipal_act_no(OpenAPIUtil.nullSafeString(lcTemplate.getBankInstructions().getPrincipalAccount().getNumber()));
			}
			if(lcTemplate.getBankInstructions().getFeeAccount() !=null) {
				lcCommonRequest.setFee_act_no(OpenAPIUtil.nullSafeString(lcTemplate.getBankInstructions().getFeeAccount().getNumber()));
			}
		}
		// These four fields are blanked on every call after all sections are mapped, so they end
		// up "" even if an earlier step set them.
		lcCommonRequest.setIssuing_bank_customer_reference("");
		lcCommonRequest.setAdvising_bank_iso_code("");
		lcCommonRequest.setTransport_mode_nosend("");
		lcCommonRequest.setTransport_mode("");
		
		
		// Attachment ids are joined with "|" as separator
		StringBuilder attachmentIdBuilder = null;
		if (lcTemplate.getAttachments()!= null && lcTemplate.getAttachments().getDocId() != null) {
			attachmentIdBuilder = new StringBuilder();
			for (String attachId:lcTemplate.getAttachments().getDocId()) {
				attachmentIdBuilder.append(attachId);
				attachmentIdBuilder.append("|");
			}
			// Every id is followed by "|", so the last "|" is always the trailing separator and is
			// cut off. For example, ["a","b"] builds "a|b|" and becomes "a|b". An empty list never
			// appends "|", so it stays "".
			if(attachmentIdBuilder.indexOf("|") != -1) {
				attachmentIdBuilder.replace(attachmentIdBuilder.lastIndexOf("|"), attachmentIdBuilder.length(), "");
			}
		}
		// attids is added only when a docId list exists. An empty list still adds it with the
		// value "".
		if(attachmentIdBuilder !=null) {
			data.getParameters().add("attids", attachmentIdBuilder.toString());
		}
		// These parameters are added on every call, after all request fields are filled, and mark
		// the request as a draft.
		data.getParameters().add("channel","openAPI");
		data.getParameters().add("screen","LetterOfCreditScreen");
		data.getParameters().add("tnxtype", "01");
		data.getParameters().add("mode", "DRAFT");
	}

}
