/*
 * Carries a loan request's form values as plain strings, plus three nested loan objects, and
 * extends GenericModel. Each accessor only reads or writes its own field. The real rules are Bean
 * Validation constraints placed on the getters. Format and length checks belong to the
 * GenericSizePattern group, and presence checks belong to BKLNRPNSubmit and BKLNRPNSave, so a
 * caller chooses which rules apply by naming groups when it validates. Validation descends into
 * the interest-payment and repricing objects but not into linked loans.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.peltedex.internal.api.genericproduct.interfaces.BKLNRPNSave;
import com.peltedex.internal.api.genericproduct.interfaces.BKLNRPNSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.peltedex.openapi.model.validation.custom.Currency;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

public class BKModel extends GenericModel implements GenericMarkerModel {

	private String accept_legal_text;
	private String adjust_amount_option;
	private String adjust_payment_options;
	private String appl_date;
	private String applicant_name;

	private String authorizer_id;
	private String bk_cur_code;
	private String bk_total_amt;
	private String bk_type;
	private String bo_deal_id;
	private String bo_deal_name;
	private String borrower_reference;
	private String borrower_reference_validation;
	private String borrower_settlement;
	private String borrower_settlement_ind;
	private String brch_code;
	private String bulk_Effective_Date;
	private String bulk_facility_name;
	private String child_product_code;
	private String child_sub_product_code;
	private String company_id;
	private String company_name;
	private String date_format;
	private String deal_name;
	private String downloadfiles;
	private String entity;
	private String entity_check;
	private String fac_cur_code;
	private String free_format_text;
	private String fxConversionRate;
	private String interest_Payment_loan_flag;
	private String issuing_bank_abbv_name;
	private String issuing_bank_name;
	private String legal_text_value;
	private String limit_validation_flag;
	private String ln_type;
	private String loan_ccy;
	private String loan_cust_ref_id;
	private String loan_increase_flag;
	private String loan_increase_ln_amt;
	private String match_funding;
	private String net_cashFlow;
	private String old_ctl_dttm;
	private String old_inp_dttm;
	private String org_inco_term;
	private String org_term_year;
	private String product_code;
	private String ref_id;
	private String rem_inst_account_no_view;
	private String rem_inst_description_view;
	private String rem_inst_location_code_view;
	private String rem_inst_servicing_group_alias_view;
	private String repricing_old_loan_aliases;
	private String repricingdate_validation;
	private String screenMode;
	private String sub_product_code;
	private String sub_tnx_type_code;
	private String swiftBicCodeRegexValue;
	private String tnx_amt;
	private String tnx_id;
	private String tnx_type_code;
	private String total_ln_amt;
	private String total_principal_amt;
	private String total_repricing_ln_amt;

	private String facility_maturity_date;

	private LinkedLoans linked_loans;
	private String facility_type;

	@Valid
	private InterestPayments interestPayments;
	@Valid
	private RepricingNewLoans repricing_new_loans;

	public String getAccept_legal_text() {
		return accept_legal_text;
	}

	public void setAccept_legal_text(String accept_legal_text) {
		this.accept_legal_text = accept_legal_text;
	}

	/**
	 * Accepts exactly Y, N or the empty string, so lowercase y and words such as YES fail. The
	 * size limit of one repeats that bound but reports its own code, so YES yields two violations,
	 * INVALID_BOOLEAN and INVALID_BOOLEAN_LENGTH.
	 */
	@Pattern(regexp = "^(Y|N|$)", message = "INVALID_BOOLEAN", groups = GenericSizePattern.class)
	@Size(max = 1, message = "INVALID_BOOLEAN_LENGTH", groups = GenericSizePattern.class)
	public String getAdjust_amount_option() {
		return adjust_amount_option;
	}

	public void setAdjust_amount_option(String adjust_amount_option) {
		this.adjust_amount_option = adjust_amount_option;
	}

	public String getAdjust_payment_options() {
		return adjust_payment_options;
	}

	public void setAdjust_payment_options(String adjust_payment_options) {
		this.adjust_payment_options = adjust_payment_options;
	}

	public String getAppl_date() {
		return appl_date;
	}

	public void setAppl_date(String appl_date) {
		this.appl_date = appl_date;
	}

	public String getApplicant_name() {
		return applicant_name;
	}

	public void setApplicant_name(String applicant_name) {
		this.applicant_name = applicant_name;
	}

	public String getAuthorizer_id() {
		return authorizer_id;
	}

	public void setAuthorizer_id(String authorizer_id) {
		this.authorizer_id = authorizer_id;
	}

	public String getFacility_type() {
		return facility_type;
	}

	public void setFacility_type(String facility_type) {
		this.facility_type = facility_type;
	}

	@Size(max = 3, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	@Currency(message = "INVALID_CURRENCY", groups = GenericSizePattern.class)
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKLNRPNSubmit.class, BKLNRPNSave.class })
	public String getBk_cur_code() {
		return bk_cur_code;
	}

	public void setBk_cur_code(String bk_cur_code) {
		this.bk_cur_code = bk_cur_code;
	}

	/**
	 * The pattern must match the whole string. It accepts the empty string, or 1 to 15 digits with
	 * no leading zero and an optional point with 1 to 3 decimals, or 0 followed by a point and 1
	 * to 3 decimals. So 1500.25 and 0.5 pass, while 0, 05, 1,500 and 1.2345 fail. The size limit
	 * also counts the point and the decimals: 123456789012.50 (15 characters) passes, but
	 * 1234567890123.50 (16) fails even though the pattern accepts it.
	 */
	@Size(max = 15, message = "INVALID_AMOUNT_LENGTH", groups = GenericSizePattern.class)
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = GenericSizePattern.class)
	public String getBk_total_amt() {
		return bk_total_amt;
	}

	public void setBk_total_amt(String bk_total_amt) {
		this.bk_total_amt = bk_total_amt;
	}

	public String getBk_type() {
		return bk_type;
	}

	public void setBk_type(String bk_type) {
		this.bk_type = bk_type;
	}

	public String getBo_deal_id() {
		return bo_deal_id;
	}

	public void setBo_deal_id(String bo_deal_id) {
		this.bo_deal_id = bo_deal_id;
	}

	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKLNRPNSubmit.class, BKLNRPNSave.class })
	public String getBo_deal_name() {
		return bo_deal_name;
	}

	public void setBo_deal_name(String bo_deal_name) {
		this.bo_deal_name = bo_deal_name;
	}

	/**
	 * Required in both presence groups, with no format or length rule in any group.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKLNRPNSubmit.class, BKLNRPNSave.class })
	public String getBorrower_reference() {
		return borrower_reference;
	}

	public void setBorrower_reference(String borrower_reference) {
		this.borrower_reference = borrower_reference;
	}

	public String getBorrower_reference_validation() {
		return borrower_reference_validation;
	}

	public void setBorrower_reference_validation(String borrower_reference_validation) {
		this.borrower_reference_validation = borrower_reference_validation;
	}

	public String getBorrower_settlement() {
		return borrower_settlement;
	}

	public void setBorrower_settlement(String borrower_settlement) {
		this.borrower_settlement = borrower_settlement;
	}

	public String getBorrower_settlement_ind() {
		return borrower_settlement_ind;
	}

	public void setBorrower_settlement_ind(String borrower_settlement_ind) {
		this.borrower_settlement_ind = borrower_settlement_ind;
	}

	public String getBrch_code() {
		return brch_code;
	}

	public void setBrch_code(String brch_code) {
		this.brch_code = brch_code;
	}

	/**
	 * Accepts only dd/mm/yyyy. Days 01-28 pass in any month, 29-31 in months 01, 03, 05, 07, 08,
	 * 10 and 12, and 29-30 in 04, 06, 09 and 11. Years run from 1900 to 9999, since the century
	 * part is 19 or 20-99. Day 29 of month 02 is a separate branch that passes only when the
	 * year's last two digits are a multiple of four, 00 included. So 31/04 and 30/02 fail in any
	 * year, as do dashes or a single-digit day such as 1/05. The value is optional, because the
	 * empty string matches the first branch.
	 */
	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
	@Size(max = 10, message = "INVALID_DATE_LENGTH", groups = GenericSizePattern.class)
	public String getBulk_Effective_Date() {
		return bulk_Effective_Date;
	}

	public void setBulk_Effective_Date(String bulk_Effective_Date) {
		this.bulk_Effective_Date = bulk_Effective_Date;
	}

	/**
	 * Both child product codes are required in submit and save, and no format group rule applies
	 * to them.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKLNRPNSubmit.class, BKLNRPNSave.class })
	public String getChild_product_code() {
		return child_product_code;
	}

	public void setChild_product_code(String child_product_code) {
		this.child_product_code = child_product_code;
	}

	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKLNRPNSubmit.class, BKLNRPNSave.class })
	public String getChild_sub_product_code() {
		return child_sub_product_code;
	}

	public void setChild_sub_product_code(String child_sub_product_code) {
		this.child_sub_product_code = child_sub_product_code;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getDate_format() {
		return date_format;
	}

	public void setDate_format(String date_format) {
		this.date_format = date_format;
	}

	public String getDeal_name() {
		return deal_name;
	}

	public void setDeal_name(String deal_name) {
		this.deal_name = deal_name;
	}

	public String getDownloadfiles() {
		return downloadfiles;
	}

	public void setDownloadfiles(String downloadfiles) {
		this.downloadfiles = downloadfiles;
	}

	@Override
	public String getEntity() {
		return entity;
	}

	@Override
	public void setEntity(String entity) {
		this.entity = entity;
	}

	public String getEntity_check() {
		return entity_check;
	}

	public void setEntity_check(String entity_check) {
		this.entity_check = entity_check;
	}

	/**
	 * Uses the same three-character and currency checks as bk_cur_code but has no blank check, so
	 * an absent value passes every group.
	 */
	@Size(max = 3, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	@Currency(message = "INVALID_CURRENCY", groups = GenericSizePattern.class)
	public String getFac_cur_code() {
		return fac_cur_code;
	}

	public void setFac_cur_code(String fac_cur_code) {
		this.fac_cur_code = fac_cur_code;
	}

	/**
	 * This overriding getter limits the text to ten characters in the format group. Null and empty
	 * values pass.
	 */
	@Override
	@Size(max = 10, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getFree_format_text() {
		return free_format_text;
	}

	@Override
	public void setFree_format_text(String free_format_text) {
		this.free_format_text = free_format_text;
	}

	public String getFxConversionRate() {
		return fxConversionRate;
	}

	public void setFxConversionRate(String fxConversionRate) {
		this.fxConversionRate = fxConversionRate;
	}

	public String getInterest_Payment_loan_flag() {
		return interest_Payment_loan_flag;
	}

	public void setInterest_Payment_loan_flag(String interest_Payment_loan_flag) {
		this.interest_Payment_loan_flag = interest_Payment_loan_flag;
	}

	/**
	 * Required only in the submit group, so a save may leave it blank. Its length is capped at 35
	 * by the format group, whichever presence group runs.
	 */
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = BKLNRPNSubmit.class)
	public String getIssuing_bank_abbv_name() {
		return issuing_bank_abbv_name;
	}

	public void setIssuing_bank_abbv_name(String issuing_bank_abbv_name) {
		this.issuing_bank_abbv_name = issuing_bank_abbv_name;
	}

	/**
	 * Required in both presence groups, but unlike the abbreviated name above it has no length
	 * limit.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKLNRPNSubmit.class, BKLNRPNSave.class })
	public String getIssuing_bank_name() {
		return issuing_bank_name;
	}

	public void setIssuing_bank_name(String issuing_bank_name) {
		this.issuing_bank_name = issuing_bank_name;
	}

	public String getLegal_text_value() {
		return legal_text_value;
	}

	public void setLegal_text_value(String legal_text_value) {
		this.legal_text_value = legal_text_value;
	}

	public String getLimit_validation_flag() {
		return limit_validation_flag;
	}

	public void setLimit_validation_flag(String limit_validation_flag) {
		this.limit_validation_flag = limit_validation_flag;
	}

	public String getLn_type() {
		return ln_type;
	}

	public void setLn_type(String ln_type) {
		this.ln_type = ln_type;
	}

	public String getLoan_ccy() {
		return loan_ccy;
	}

	public void setLoan_ccy(String loan_ccy) {
		this.loan_ccy = loan_ccy;
	}

	public String getLoan_cust_ref_id() {
		return loan_cust_ref_id;
	}

	public void setLoan_cust_ref_id(String loan_cust_ref_id) {
		this.loan_cust_ref_id = loan_cust_ref_id;
	}

	public String getLoan_increase_flag() {
		return loan_increase_flag;
	}

	public void setLoan_increase_flag(String loan_increase_flag) {
		this.loan_increase_flag = loan_increase_flag;
	}

	/**
	 * Uses the same amount pattern and 15-character limit as bk_total_amt, with no presence check,
	 * so an empty or null value passes.
	 */
	@Size(max = 15, message = "INVALID_AMOUNT_LENGTH", groups = GenericSizePattern.class)
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = GenericSizePattern.class)
	public String getLoan_increase_ln_amt() {
		return loan_increase_ln_amt;
	}

	public void setLoan_increase_ln_amt(String loan_increase_ln_amt) {
		this.loan_increase_ln_amt = loan_increase_ln_amt;
	}

	/**
	 * The same Y, N or empty rule as adjust_amount_option, with the same pair of possible
	 * violations for longer text.
	 */
	@Pattern(regexp = "^(Y|N|$)", message = "INVALID_BOOLEAN", groups = GenericSizePattern.class)
	@Size(max = 1, message = "INVALID_BOOLEAN_LENGTH", groups = GenericSizePattern.class)
	public String getMatch_funding() {
		return match_funding;
	}

	public void setMatch_funding(String match_funding) {
		this.match_funding = match_funding;
	}

	/**
	 * The same Y, N or empty rule; a value such as y fails only the pattern, while NO fails both
	 * constraints.
	 */
	@Pattern(regexp = "^(Y|N|$)", message = "INVALID_BOOLEAN", groups = GenericSizePattern.class)
	@Size(max = 1, message = "INVALID_BOOLEAN_LENGTH", groups = GenericSizePattern.class)
	public String getNet_cashFlow() {
		return net_cashFlow;
	}

	public void setNet_cashFlow(String net_cashFlow) {
		this.net_cashFlow = net_cashFlow;
	}

	public String getOld_ctl_dttm() {
		return old_ctl_dttm;
	}

	public void setOld_ctl_dttm(String old_ctl_dttm) {
		this.old_ctl_dttm = old_ctl_dttm;
	}

	public String getOld_inp_dttm() {
		return old_inp_dttm;
	}

	public void setOld_inp_dttm(String old_inp_dttm) {
		this.old_inp_dttm = old_inp_dttm;
	}

	@Override
	public String getOrg_inco_term() {
		return org_inco_term;
	}

	@Override
	public void setOrg_inco_term(String org_inco_term) {
		this.org_inco_term = org_inco_term;
	}

	@Override
	public String getOrg_term_year() {
		return org_term_year;
	}

	@Override
	public void setOrg_term_year(String org_term_year) {
		this.org_term_year = org_term_year;
	}

	/**
	 * Required in both presence groups through this overriding getter.
	 */
	@Override
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKLNRPNSubmit.class, BKLNRPNSave.class })
	public String getProduct_code() {
		return product_code;
	}

	@Override
	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public String getRef_id() {
		return ref_id;
	}

	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}

	public String getRem_inst_account_no_view() {
		return rem_inst_account_no_view;
	}

	public void setRem_inst_account_no_view(String rem_inst_account_no_view) {
		this.rem_inst_account_no_view = rem_inst_account_no_view;
	}

	public String getRem_inst_description_view() {
		return rem_inst_description_view;
	}

	public void setRem_inst_description_view(String rem_inst_description_view) {
		this.rem_inst_description_view = rem_inst_description_view;
	}

	public String getRem_inst_location_code_view() {
		return rem_inst_location_code_view;
	}

	public void setRem_inst_location_code_view(String rem_inst_location_code_view) {
		this.rem_inst_location_code_view = rem_inst_location_code_view;
	}

	public String getRem_inst_servicing_group_alias_view() {
		return rem_inst_servicing_group_alias_view;
	}

	public void setRem_inst_servicing_group_alias_view(String rem_inst_servicing_group_alias_view) {
		this.rem_inst_servicing_group_alias_view = rem_inst_servicing_group_alias_view;
	}

	public String getRepricing_old_loan_aliases() {
		return repricing_old_loan_aliases;
	}

	public void setRepricing_old_loan_aliases(String repricing_old_loan_aliases) {
		this.repricing_old_loan_aliases = repricing_old_loan_aliases;
	}

	public String getRepricingdate_validation() {
		return repricingdate_validation;
	}

	public void setRepricingdate_validation(String repricingdate_validation) {
		this.repricingdate_validation = repricingdate_validation;
	}

	public String getScreenMode() {
		return screenMode;
	}

	public void setScreenMode(String screenMode) {
		this.screenMode = screenMode;
	}

	@Pattern(regexp = "^[\\w]*$", message = "INVALID_CHARS", groups = GenericSizePattern.class)
	@Size(max = 5, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKLNRPNSubmit.class, BKLNRPNSave.class })
	public String getSub_product_code() {
		return sub_product_code;
	}

	public void setSub_product_code(String sub_product_code) {
		this.sub_product_code = sub_product_code;
	}

	/**
	 * Both transaction type codes are required in submit and save and carry no format rules.
	 */
	@Override
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKLNRPNSubmit.class, BKLNRPNSave.class })
	public String getSub_tnx_type_code() {
		return sub_tnx_type_code;
	}

	@Override
	public void setSub_tnx_type_code(String sub_tnx_type_code) {
		this.sub_tnx_type_code = sub_tnx_type_code;
	}

	public String getSwiftBicCodeRegexValue() {
		return swiftBicCodeRegexValue;
	}

	public void setSwiftBicCodeRegexValue(String swiftBicCodeRegexValue) {
		this.swiftBicCodeRegexValue = swiftBicCodeRegexValue;
	}

	@Override
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKLNRPNSubmit.class, BKLNRPNSave.class })
	@Size(max = 15, message = "INVALID_AMOUNT_LENGTH", groups = GenericSizePattern.class)
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = GenericSizePattern.class)
	public String getTnx_amt() {
		return tnx_amt;
	}

	@Override
	public void setTnx_amt(String tnx_amt) {
		this.tnx_amt = tnx_amt;
	}

	public String getTnx_id() {
		return tnx_id;
	}

	public void setTnx_id(String tnx_id) {
		this.tnx_id = tnx_id;
	}

	@Override
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKLNRPNSubmit.class, BKLNRPNSave.class })
	public String getTnx_type_code() {
		return tnx_type_code;
	}

	@Override
	public void setTnx_type_code(String tnx_type_code) {
		this.tnx_type_code = tnx_type_code;
	}

	/**
	 * Required only in the submit group, as is total_principal_amt below. The format group applies
	 * the usual amount pattern and 15-character limit.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKLNRPNSubmit.class })
	@Size(max = 15, message = "INVALID_AMOUNT_LENGTH", groups = GenericSizePattern.class)
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = GenericSizePattern.class)
	public String getTotal_ln_amt() {
		return total_ln_amt;
	}

	public void setTotal_ln_amt(String total_ln_amt) {
		this.total_ln_amt = total_ln_amt;
	}

	/**
	 * Required on submit only, so a save may carry it empty. A non-empty value must still match
	 * the amount pattern when the format group runs.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKLNRPNSubmit.class })
	@Size(max = 15, message = "INVALID_AMOUNT_LENGTH", groups = GenericSizePattern.class)
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = GenericSizePattern.class)
	public String getTotal_principal_amt() {
		return total_principal_amt;
	}

	public void setTotal_principal_amt(String total_principal_amt) {
		this.total_principal_amt = total_principal_amt;
	}

	/**
	 * Unlike the two totals above, this one is required on save as well as submit.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKLNRPNSubmit.class, BKLNRPNSave.class })
	@Size(max = 15, message = "INVALID_AMOUNT_LENGTH", groups = GenericSizePattern.class)
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = GenericSizePattern.class)
	public String getTotal_repricing_ln_amt() {
		return total_repricing_ln_amt;
	}

	public void setTotal_repricing_ln_amt(String total_repricing_ln_amt) {
		this.total_repricing_ln_amt = total_repricing_ln_amt;
	}

	public String getBulk_facility_name() {
		return bulk_facility_name;
	}

	public void setBulk_facility_name(String bulk_facility_name) {
		this.bulk_facility_name = bulk_facility_name;
	}

	/**
	 * Combines the date pattern with a presence check. The pattern's empty branch lets "" through
	 * the format group, so only the submit or save group catches a missing value.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKLNRPNSubmit.class, BKLNRPNSave.class })
	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
	@Size(max = 10, message = "INVALID_DATE_LENGTH", groups = GenericSizePattern.class)
	public String getFacility_maturity_date() {
		return facility_maturity_date;
	}

	public void setFacility_maturity_date(String facility_maturity_date) {
		this.facility_maturity_date = facility_maturity_date;
	}

	/**
	 * Returns the held reference directly, so changes made by a caller to the returned object are
	 * seen by this model.
	 */
	public InterestPayments getInterestPayments() {
		return interestPayments;
	}

	public void setInterestPayments(InterestPayments interestPayments) {
		this.interestPayments = interestPayments;
	}

	public RepricingNewLoans getRepricing_new_loans() {
		return repricing_new_loans;
	}

	public void setRepricing_new_loans(RepricingNewLoans repricing_new_loans) {
		this.repricing_new_loans = repricing_new_loans;
	}

	/**
	 * Returns the held reference. Constraints inside it are checked only if a caller validates the
	 * object directly.
	 */
	public LinkedLoans getLinked_loans() {
		return linked_loans;
	}

	public void setLinked_loans(LinkedLoans linked_loans) {
		this.linked_loans = linked_loans;
	}

}
