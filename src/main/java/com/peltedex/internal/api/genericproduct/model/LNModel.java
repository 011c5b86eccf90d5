/*
 * Holds the values of an LN request as plain strings, each reached through a getter and setter
 * pair that only stores and returns the value. Input rules are Bean Validation constraints placed
 * on the getters, so a validator reads each value through its getter and reports a violation under
 * the property name that getter gives. Length, character, currency and format rules all sit in the
 * GenericSizePattern group, and not-blank rules sit in LNSave and LNSubmit. Every field required
 * under LNSave is also required under LNSubmit, which adds further required fields. A caller
 * chooses which rules run by the groups it passes to the validator, and nothing is checked when a
 * setter is called.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.peltedex.internal.api.genericproduct.interfaces.LNSave;
import com.peltedex.internal.api.genericproduct.interfaces.LNSubmit;
import com.peltedex.openapi.model.AdditionalFields;
import com.peltedex.openapi.model.validation.custom.Currency;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;

/**
 * Every field except additionalFields is a String, so amounts such as ln_amt and dates such as
 * effective_date stay as text; their shape is checked only by the regex and size constraints on
 * the getters and is never parsed here.
 */
public class LNModel extends GenericModel implements GenericMarkerModel {
	
	/**
	 * The first three fields use camel-case accessors (getInterestPaymentSelected and the like),
	 * so their bean property names differ from the field names; most other fields use accessors
	 * that keep the snake-case field name, such as getInterest_payment_type.
	 */
	private String interest_payment_selected;
	private String total_interest_due;
	private String interest_payment_amount;
	private String brch_code;
	private String company_id;
	private String company_name;
	private String swiftBicCodeRegexValue;
	private String old_ctl_dttm;
	private String old_inp_dttm;
	private String ln_type;
	private String token;
	private String ref_id;
	private String bo_ref_id;
	private String bo_facility_id;
	private String bo_facility_name;
	private String fcn;
	private String bo_deal_id;
	private String bo_deal_name;
	private String facility_effective_date;
	private String facility_expiry_date;
	private String operationValue;
	private String facility_maturity_date;
	private String interest_payment_type;
	private String interest_payment_date;
	private String interest_amount_currency;
	private String ln_access_type;
	private String sub_product_code;
	private String ln_liab_amt;
	private String match_funding;
	/**
	 * Carries no constraint, unlike effective_date, whose getter enforces the date pattern, so any
	 * text stored here passes validation.
	 */
	private String effective_date_hidden_field;
	private String borrower_limit_cur_code;
	private String intendNoticeDayValidationEnabled;
	private String repricingdate_validation;
	private String date_format;
	private String default_effective_date;
	private String sublimit_name;
	private String authorizer_id;
	private String legal_text_value;
	private String cust_ref_id;
	private String issuing_bank_abbv_name;
	private String issuing_bank_name;
	private String borrower_reference;
	private String borrower_name;
	private String borrower_address_line_1;
	private String borrower_address_line_2;
	private String borrower_dom;
	private String pricing_option;
	private String ln_cur_code;
	private String ln_amt;
	private String fx_display;
	private String fx_conversion_rate;
	private String effective_date;
	private String risk_type;
	private String repricing_frequency;
	private String repricing_frequency_view;
	private String repricing_date;
	private String ln_maturity_date;
	private String rem_inst_description_view;
	private String rem_inst_location_code_view;
	private String rem_inst_servicing_group_alias_view;
	private String rem_inst_account_no_view;
	private String screenMode;
	private String remittance_flag;
	private String downloadfiles;
	private String rem_inst_description;
	private String rem_inst_location_code;
	private String rem_inst_servicing_group_alias;
	private String rem_inst_account_no;
	private String accept_legal_text;
	private String loan_request_type;
	private String facility_type;
	private String swinglineAllowed;
	private String drawdownAllowed;
	/**
	 * The only non-String field; it has no constraint on its getter, so validation does not look
	 * into it.
	 */
	private AdditionalFields additionalFields;
	
	public String getInterestPaymentSelected() {
		return interest_payment_selected;
	}

	public void setInterestPaymentSelected(String interest_payment_selected) {
		this.interest_payment_selected = interest_payment_selected;
	}

	public String getTotalInterestDue() {
		return total_interest_due;
	}

	public void setTotalInterestDue(String total_interest_due) {
		this.total_interest_due = total_interest_due;
	}

	public String getInterestPaymentAmount() {
		return interest_payment_amount;
	}

	public void setInterestPaymentAmount(String interest_payment_amount) {
		this.interest_payment_amount = interest_payment_amount;
	}

	public String getBrch_code() {
		return brch_code;
	}

	public String getCompany_id() {
		return company_id;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getSwiftBicCodeRegexValue() {
		return swiftBicCodeRegexValue;
	}

	public String getOld_ctl_dttm() {
		return old_ctl_dttm;
	}

	public String getOld_inp_dttm() {
		return old_inp_dttm;
	}

	public String getLn_type() {
		return ln_type;
	}

	public String getToken() {
		return token;
	}

	public String getRef_id() {
		return ref_id;
	}

	public String getBo_ref_id() {
		return bo_ref_id;
	}

	@NotBlank(message="MUST_NOT_BE_BLANK", groups = {LNSubmit.class, LNSave.class})
	public String getBo_facility_id() {
		return bo_facility_id;
	}

	@NotBlank(message="MUST_NOT_BE_BLANK", groups = {LNSubmit.class, LNSave.class})
	public String getBo_facility_name() {
		return bo_facility_name;
	}

	/**
	 * Same save-and-submit requirement as the facility fields above; no length or character rule
	 * applies, so any non-blank text passes.
	 */
	@NotBlank(message="MUST_NOT_BE_BLANK", groups = {LNSubmit.class, LNSave.class})
	public String getFcn() {
		return fcn;
	}

	public String getBo_deal_id() {
		return bo_deal_id;
	}

	@NotBlank(message="MUST_NOT_BE_BLANK", groups = {LNSubmit.class, LNSave.class})
	public String getBo_deal_name() {
		return bo_deal_name;
	}

	public String getFacility_effective_date() {
		return facility_effective_date;
	}

	public String getFacility_expiry_date() {
		return facility_expiry_date;
	}

	public String getOperationValue() {
		return operationValue;
	}

	public String getFacility_maturity_date() {
		return facility_maturity_date;
	}

	public String getInterest_payment_type() {
		return interest_payment_type;
	}

	public void setInterest_payment_type(String interest_payment_type) {
		this.interest_payment_type = interest_payment_type;
	}

	public String getInterest_payment_date() {
		return interest_payment_date;
	}

	public void setInterest_payment_date(String interest_payment_date) {
		this.interest_payment_date = interest_payment_date;
	}

	public String getInterest_amount_currency() {
		return interest_amount_currency;
	}

	public void setInterest_amount_currency(String interest_amount_currency) {
		this.interest_amount_currency = interest_amount_currency;
	}

	@Size(max=1, message="MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getLn_access_type() {
		return ln_access_type;
	}

	@Pattern(regexp="^[\\w]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	@Size(max=5, message="MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	@NotBlank(message="MUST_NOT_BE_BLANK", groups = {LNSubmit.class, LNSave.class})
	public String getSub_product_code() {
		return sub_product_code;
	}

	public String getLn_liab_amt() {
		return ln_liab_amt;
	}

	/**
	 * Accepts only "Y", "N" or the empty string; null passes both rules. A longer value such as
	 * "YES" breaks both constraints in the same group, so it yields two violations,
	 * INVALID_BOOLEAN and INVALID_BOOLEAN_LENGTH.
	 */
	@Pattern(regexp="^(Y|N|$)", message="INVALID_BOOLEAN", groups=GenericSizePattern.class)
	@Size(max=1, message="INVALID_BOOLEAN_LENGTH", groups=GenericSizePattern.class)
	public String getMatch_funding() {
		return match_funding;
	}

	public String getEffective_date_hidden_field() {
		return effective_date_hidden_field;
	}

	@Size(max=3, message="MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	@Currency(message="INVALID_CURRENCY", groups=GenericSizePattern.class)
	public String getBorrower_limit_cur_code() {
		return borrower_limit_cur_code;
	}

	/**
	 * Same Y, N or empty rule as getMatch_funding, with the same two messages when the value is
	 * too long.
	 */
	@Pattern(regexp="^(Y|N|$)", message="INVALID_BOOLEAN", groups=GenericSizePattern.class)
	@Size(max=1, message="INVALID_BOOLEAN_LENGTH", groups=GenericSizePattern.class)
	public String getIntendNoticeDayValidationEnabled() {
		return intendNoticeDayValidationEnabled;
	}

	public String getRepricingdate_validation() {
		return repricingdate_validation;
	}

	public String getDate_format() {
		return date_format;
	}

	public String getDefault_effective_date() {
		return default_effective_date;
	}

	public String getSublimit_name() {
		return sublimit_name;
	}

	public String getAuthorizer_id() {
		return authorizer_id;
	}

	/**
	 * Required only under LNSubmit, so a save that validates with LNSave alone accepts a blank
	 * legal text.
	 */
	@NotBlank(message="MUST_NOT_BE_BLANK", groups = LNSubmit.class)
	public String getLegal_text_value() {
		return legal_text_value;
	}

	/**
	 * Only a length cap: a 35-character reference fails with MAX_SIZE_EXCEEDS, while null or an
	 * empty value passes because no group requires it.
	 */
	@Size(max=34, message="MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getCust_ref_id() {
		return cust_ref_id;
	}

	/**
	 * The length rule runs under GenericSizePattern, and the not-blank rule only under LNSubmit,
	 * so a save may leave this empty but a submit may not.
	 */
	@Size(max=35, message="MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	@NotBlank(message="MUST_NOT_BE_BLANK", groups = LNSubmit.class)
	public String getIssuing_bank_abbv_name() {
		return issuing_bank_abbv_name;
	}

	public String getIssuing_bank_name() {
		return issuing_bank_name;
	}

	/**
	 * One of the few borrower fields required on save as well as submit; borrower_name has no
	 * constraint at all.
	 */
	@NotBlank(message="MUST_NOT_BE_BLANK", groups = {LNSubmit.class, LNSave.class})
	public String getBorrower_reference() {
		return borrower_reference;
	}

	public String getBorrower_name() {
		return borrower_name;
	}

	@NotBlank(message="MUST_NOT_BE_BLANK", groups = LNSubmit.class)
	@Size(max=35, message="MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getBorrower_address_line_1() {
		return borrower_address_line_1;
	}

	@Size(max=35, message="MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getBorrower_address_line_2() {
		return borrower_address_line_2;
	}

	public String getBorrower_dom() {
		return borrower_dom;
	}

	/**
	 * A submit-only requirement with no format rule, so any non-blank text is accepted.
	 */
	@NotBlank(message="MUST_NOT_BE_BLANK", groups = LNSubmit.class)
	public String getPricing_option() {
		return pricing_option;
	}

	@Size(max=3, message="MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	@Currency(message="INVALID_CURRENCY", groups=GenericSizePattern.class)
	public String getLn_cur_code() {
		return ln_cur_code;
	}

	@Size(max=15, message="INVALID_AMOUNT_LENGTH", groups=GenericSizePattern.class)
	@Pattern(regexp="^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message="INVALID_FORMAT_AMOUNT", groups=GenericSizePattern.class)
	public String getLn_amt() {
		return ln_amt;
	}

	public String getFx_display() {
		return fx_display;
	}

	public String getFx_conversion_rate() {
		return fx_conversion_rate;
	}

	@Pattern(regexp="^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message="INVALID_DATE_FORMAT", groups=GenericSizePattern.class)
	@Size(max=10, message="INVALID_DATE_LENGTH", groups=GenericSizePattern.class)
	public String getEffective_date() {
		return effective_date;
	}

	@NotBlank(message="MUST_NOT_BE_BLANK", groups = LNSubmit.class)
	public String getRisk_type() {
		return risk_type;
	}

	@Pattern(regexp="^[0-9]+[A-Z]{1}$", message="INVALID_REPRICE_FORMAT", groups=GenericSizePattern.class)
	@NotBlank(message="MUST_NOT_BE_BLANK", groups = LNSubmit.class)
	public String getRepricing_frequency() {
		return repricing_frequency;
	}

	public String getRepricing_frequency_view() {
		return repricing_frequency_view;
	}

	@Pattern(regexp="^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message="INVALID_DATE_FORMAT", groups=GenericSizePattern.class)
	@Size(max=10, message="INVALID_DATE_LENGTH", groups=GenericSizePattern.class)
	@NotBlank(message="MUST_NOT_BE_BLANK", groups = LNSubmit.class)
	public String getRepricing_date() {
		return repricing_date;
	}

	/**
	 * The date rule and submit requirement are the same as for getRepricing_date; the two dates
	 * are not compared with each other or with effective_date.
	 */
	@Pattern(regexp="^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message="INVALID_DATE_FORMAT", groups=GenericSizePattern.class)
	@Size(max=10, message="INVALID_DATE_LENGTH", groups=GenericSizePattern.class)
	@NotBlank(message="MUST_NOT_BE_BLANK", groups = LNSubmit.class)
	public String getLn_maturity_date() {
		return ln_maturity_date;
	}

	public String getRem_inst_description_view() {
		return rem_inst_description_view;
	}

	public String getRem_inst_location_code_view() {
		return rem_inst_location_code_view;
	}

	public String getRem_inst_servicing_group_alias_view() {
		return rem_inst_servicing_group_alias_view;
	}

	public String getRem_inst_account_no_view() {
		return rem_inst_account_no_view;
	}

	public String getScreenMode() {
		return screenMode;
	}

	public String getRemittance_flag() {
		return remittance_flag;
	}

	public String getDownloadfiles() {
		return downloadfiles;
	}

	public String getRem_inst_description() {
		return rem_inst_description;
	}

	public String getRem_inst_location_code() {
		return rem_inst_location_code;
	}

	public String getRem_inst_servicing_group_alias() {
		return rem_inst_servicing_group_alias;
	}

	public String getRem_inst_account_no() {
		return rem_inst_account_no;
	}

	public String getAccept_legal_text() {
		return accept_legal_text;
	}

	public String getLoan_request_type() {
		return loan_request_type;
	}

	public String getFacility_type() {
		return facility_type;
	}

	public String getSwinglineAllowed() {
		return swinglineAllowed;
	}

	public String getDrawdownAllowed() {
		return drawdownAllowed;
	}

	/**
	 * Like every setter in this class, it stores the value as given, with no trimming or checks;
	 * constraints on the matching getter apply only when a validator runs.
	 */
	public void setBrch_code(String brch_code) {
		this.brch_code = brch_code;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public void setSwiftBicCodeRegexValue(String swiftBicCodeRegexValue) {
		this.swiftBicCodeRegexValue = swiftBicCodeRegexValue;
	}

	public void setOld_ctl_dttm(String old_ctl_dttm) {
		this.old_ctl_dttm = old_ctl_dttm;
	}

	public void setOld_inp_dttm(String old_inp_dttm) {
		this.old_inp_dttm = old_inp_dttm;
	}

	public void setLn_type(String ln_type) {
		this.ln_type = ln_type;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}

	public void setBo_ref_id(String bo_ref_id) {
		this.bo_ref_id = bo_ref_id;
	}

	/**
	 * A blank value is accepted here and is rejected only later, when validation runs with LNSave
	 * or LNSubmit.
	 */
	public void setBo_facility_id(String bo_facility_id) {
		this.bo_facility_id = bo_facility_id;
	}

	public void setBo_facility_name(String bo_facility_name) {
		this.bo_facility_name = bo_facility_name;
	}

	public void setFcn(String fcn) {
		this.fcn = fcn;
	}

	public void setBo_deal_id(String bo_deal_id) {
		this.bo_deal_id = bo_deal_id;
	}

	public void setBo_deal_name(String bo_deal_name) {
		this.bo_deal_name = bo_deal_name;
	}

	public void setFacility_effective_date(String facility_effective_date) {
		this.facility_effective_date = facility_effective_date;
	}

	public void setFacility_expiry_date(String facility_expiry_date) {
		this.facility_expiry_date = facility_expiry_date;
	}

	public void setOperationValue(String operationValue) {
		this.operationValue = operationValue;
	}

	public void setFacility_maturity_date(String facility_maturity_date) {
		this.facility_maturity_date = facility_maturity_date;
	}

	public void setLn_access_type(String ln_access_type) {
		this.ln_access_type = ln_access_type;
	}

	public void setSub_product_code(String sub_product_code) {
		this.sub_product_code = sub_product_code;
	}

	public void setLn_liab_amt(String ln_liab_amt) {
		this.ln_liab_amt = ln_liab_amt;
	}

	public void setMatch_funding(String match_funding) {
		this.match_funding = match_funding;
	}

	public void setEffective_date_hidden_field(String effective_date_hidden_field) {
		this.effective_date_hidden_field = effective_date_hidden_field;
	}

	public void setBorrower_limit_cur_code(String borrower_limit_cur_code) {
		this.borrower_limit_cur_code = borrower_limit_cur_code;
	}

	public void setIntendNoticeDayValidationEnabled(String intendNoticeDayValidationEnabled) {
		this.intendNoticeDayValidationEnabled = intendNoticeDayValidationEnabled;
	}

	public void setRepricingdate_validation(String repricingdate_validation) {
		this.repricingdate_validation = repricingdate_validation;
	}

	public void setDate_format(String date_format) {
		this.date_format = date_format;
	}

	public void setDefault_effective_date(String default_effective_date) {
		this.default_effective_date = default_effective_date;
	}

	public void setSublimit_name(String sublimit_name) {
		this.sublimit_name = sublimit_name;
	}

	public void setAuthorizer_id(String authorizer_id) {
		this.authorizer_id = authorizer_id;
	}

	public void setLegal_text_value(String legal_text_value) {
		this.legal_text_value = legal_text_value;
	}

	public void setCust_ref_id(String cust_ref_id) {
		this.cust_ref_id = cust_ref_id;
	}

	public void setIssuing_bank_abbv_name(String issuing_bank_abbv_name) {
		this.issuing_bank_abbv_name = issuing_bank_abbv_name;
	}

	public void setIssuing_bank_name(String issuing_bank_name) {
		this.issuing_bank_name = issuing_bank_name;
	}

	public void setBorrower_reference(String borrower_reference) {
		this.borrower_reference = borrower_reference;
	}

	public void setBorrower_name(String borrower_name) {
		this.borrower_name = borrower_name;
	}

	public void setBorrower_address_line_1(String borrower_address_line_1) {
		this.borrower_address_line_1 = borrower_address_line_1;
	}

	public void setBorrower_address_line_2(String borrower_address_line_2) {
		this.borrower_address_line_2 = borrower_address_line_2;
	}

	public void setBorrower_dom(String borrower_dom) {
		this.borrower_dom = borrower_dom;
	}

	public void setPricing_option(String pricing_option) {
		this.pricing_option = pricing_option;
	}

	public void setLn_cur_code(String ln_cur_code) {
		this.ln_cur_code = ln_cur_code;
	}

	/**
	 * Any text, including "1,000" or "abc", is stored; the amount format and 15-character limit
	 * are enforced only by getLn_amt under GenericSizePattern.
	 */
	public void setLn_amt(String ln_amt) {
		this.ln_amt = ln_amt;
	}

	public void setFx_display(String fx_display) {
		this.fx_display = fx_display;
	}

	public void setFx_conversion_rate(String fx_conversion_rate) {
		this.fx_conversion_rate = fx_conversion_rate;
	}

	/**
	 * No date parsing happens here, and a value such as "2023-08-15" is kept until the pattern on
	 * getEffective_date rejects it.
	 */
	public void setEffective_date(String effective_date) {
		this.effective_date = effective_date;
	}

	public void setRisk_type(String risk_type) {
		this.risk_type = risk_type;
	}

	/**
	 * Lower-case input such as "3m" is stored as given, and nothing upper-cases it before the
	 * pattern on the getter is checked.
	 */
	public void setRepricing_frequency(String repricing_frequency) {
		this.repricing_frequency = repricing_frequency;
	}

	public void setRepricing_frequency_view(String repricing_frequency_view) {
		this.repricing_frequency_view = repricing_frequency_view;
	}

	public void setRepricing_date(String repricing_date) {
		this.repricing_date = repricing_date;
	}

	public void setLn_maturity_date(String ln_maturity_date) {
		this.ln_maturity_date = ln_maturity_date;
	}

	public void setRem_inst_description_view(String rem_inst_description_view) {
		this.rem_inst_description_view = rem_inst_description_view;
	}

	public void setRem_inst_location_code_view(String rem_inst_location_code_view) {
		this.rem_inst_location_code_view = rem_inst_location_code_view;
	}

	public void setRem_inst_servicing_group_alias_view(String rem_inst_servicing_group_alias_view) {
		this.rem_inst_servicing_group_alias_view = rem_inst_servicing_group_alias_view;
	}

	public void setRem_inst_account_no_view(String rem_inst_account_no_view) {
		this.rem_inst_account_no_view = rem_inst_account_no_view;
	}

	public void setScreenMode(String screenMode) {
		this.screenMode = screenMode;
	}

	public void setRemittance_flag(String remittance_flag) {
		this.remittance_flag = remittance_flag;
	}

	public void setDownloadfiles(String downloadfiles) {
		this.downloadfiles = downloadfiles;
	}

	public void setRem_inst_description(String rem_inst_description) {
		this.rem_inst_description = rem_inst_description;
	}

	public void setRem_inst_location_code(String rem_inst_location_code) {
		this.rem_inst_location_code = rem_inst_location_code;
	}

	public void setRem_inst_servicing_group_alias(String rem_inst_servicing_group_alias) {
		this.rem_inst_servicing_group_alias = rem_inst_servicing_group_alias;
	}

	public void setRem_inst_account_no(String rem_inst_account_no) {
		this.rem_inst_account_no = rem_inst_account_no;
	}

	public void setAccept_legal_text(String accept_legal_text) {
		this.accept_legal_text = accept_legal_text;
	}

	public void setLoan_request_type(String loan_request_type) {
		this.loan_request_type = loan_request_type;
	}

	public void setFacility_type(String facility_type) {
		this.facility_type = facility_type;
	}

	public void setSwinglineAllowed(String swinglineAllowed) {
		this.swinglineAllowed = swinglineAllowed;
	}

	public void setDrawdownAllowed(String drawdownAllowed) {
		this.drawdownAllowed = drawdownAllowed;
	}

    public AdditionalFields getAdditionalFields() {
        return additionalFields;
    }

    /**
     * Stores the reference passed in; no constraint on the getter means its contents are never
     * validated through this model.
     */
    public void setAdditionalFields(AdditionalFields additionalFields) {
        this.additionalFields = additionalFields;
    }
}
