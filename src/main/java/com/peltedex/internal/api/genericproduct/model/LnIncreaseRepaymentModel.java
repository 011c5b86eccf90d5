/*
 * Holds the data of a loan request as String properties plus one AdditionalFields object, with
 * plain getters and setters and no logic of its own. Bean Validation constraints sit on the
 * getters rather than the fields, so nothing is checked when a value is set; checks run only when
 * a validator is applied to the object, and only for the groups it names. GenericSizePattern
 * carries the length and format rules, LNSubmit and LNSave the required-field rules, and
 * LnIncreaseRepaymentSubmit the one rule on pricing_option. A caller therefore has to validate
 * with the right groups before relying on any constraint below.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.peltedex.internal.api.genericproduct.interfaces.LNSave;
import com.peltedex.internal.api.genericproduct.interfaces.LNSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.LnIncreaseRepaymentSubmit;
import com.peltedex.openapi.model.AdditionalFields;
import com.peltedex.openapi.model.validation.custom.Currency;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;

public class LnIncreaseRepaymentModel extends GenericModel implements GenericMarkerModel {

	/**
	 * Dates, amounts, flags and codes are all kept as raw text; nothing in this class parses or
	 * compares them.
	 */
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
	private String bo_deal_id;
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
	private String pricing_option;
	private String ln_cur_code;
	private String ln_amt;
	private String fx_display;
	private String fx_conversion_rate;
	private String effective_date;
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
    private String interest_payment_selected;
    private String total_interest_due;
    private String interest_payment_amount;
    private String swinglineAllowed;
	private String drawdownAllowed;

	/**
	 * The only non-String property; it is held by reference, so the getter returns the very object
	 * the setter received.
	 */
	private AdditionalFields additionalFields;
	private String tnx_id;
	private String amd_date;
	private String amd_no;
	private String appl_date;
	private String product_code;
	private String sub_tnx_type_code;
	private String tnx_amt;
	private String amd_date_unsinged;
	private String status;
	private String maturity_date;

	private String fcn;
	
	private String bo_deal_name;
	
	
	public String getBo_deal_name() {
		return bo_deal_name;
	}

	public void setBo_deal_name(String bo_deal_name) {
		this.bo_deal_name = bo_deal_name;
	}

	public String getFcn() {
		return fcn;
	}

	public void setFcn(String fcn) {
		this.fcn = fcn;
	}

	public String getInterest_payment_type() {
		return interest_payment_type;
	}

	public void setInterest_payment_type(String data) {
		this.interest_payment_type = data;
	}

	public String getInterest_payment_date() {
		return interest_payment_date;
	}

	public void setInterest_payment_date(String data) {
		this.interest_payment_date = data;
	}

	public String getInterest_amount_currency() {
		return interest_amount_currency;
	}

	public void setInterest_amount_currency(String data) {
		this.interest_amount_currency = data;
	}

    /**
     * Unlike ln_maturity_date, this date carries no format or required-field constraint.
     */
    public String getMaturity_date() {
		return maturity_date;
	}

	public void setMaturity_date(String maturity_date) {
		this.maturity_date = maturity_date;
	}

	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = LnIncreaseRepaymentSubmit.class)
	public String getPricing_option() {
		return pricing_option;
	}

	public void setPricing_option(String pricing_option) {
		this.pricing_option = pricing_option;
	}

	public String getRepricing_frequency() {
		return repricing_frequency;
	}

	public void setRepricing_frequency(String repricing_frequency) {
		this.repricing_frequency = repricing_frequency;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAmd_date_unsinged() {
		return amd_date_unsinged;
	}

	public void setAmd_date_unsinged(String amd_date_unsinged) {
		this.amd_date_unsinged = amd_date_unsinged;
	}

	public String getTnx_id() {
		return tnx_id;
	}

	public void setTnx_id(String tnx_id) {
		this.tnx_id = tnx_id;
	}

	public String getAmd_date() {
		return amd_date;
	}

	public void setAmd_date(String amd_date) {
		this.amd_date = amd_date;
	}

	public String getAmd_no() {
		return amd_no;
	}

	public void setAmd_no(String amd_no) {
		this.amd_no = amd_no;
	}

	public String getAppl_date() {
		return appl_date;
	}

	public void setAppl_date(String appl_date) {
		this.appl_date = appl_date;
	}

	/**
	 * Required under both LNSubmit and LNSave, so a save with no facility id fails as well as a
	 * submit; its setter sits further down with the other setters.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = {LNSubmit.class, LNSave.class})
	public String getBo_facility_id() {
		return bo_facility_id;
	}

	/**
	 * Overrides an accessor declared on a supertype, so code typed against GenericModel or
	 * GenericMarkerModel reads and writes this same field.
	 */
	@Override
	public String getProduct_code() {
		return product_code;
	}

	@Override
	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	@Override
	public String getSub_tnx_type_code() {
		return sub_tnx_type_code;
	}

	@Override
	public void setSub_tnx_type_code(String sub_tnx_type_code) {
		this.sub_tnx_type_code = sub_tnx_type_code;
	}

	/**
	 * Required on submit only, and unlike ln_amt it has no length or number-format check here, so
	 * any non-blank text such as "abc" passes.
	 */
	@Override
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = LNSubmit.class)
	public String getTnx_amt() {
		return tnx_amt;
	}

	@Override
	public void setTnx_amt(String tnx_amt) {
		this.tnx_amt = tnx_amt;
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

	/**
	 * Kept as plain text; nothing in this class compiles or applies it as a pattern.
	 */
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

	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = {LNSubmit.class, LNSave.class})
	public String getBo_facility_name() {
		return bo_facility_name;
	}

	public String getBo_deal_id() {
		return bo_deal_id;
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

	@Size(max = 1, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getLn_access_type() {
		return ln_access_type;
	}

	/**
	 * Three rules under two group sets: word characters only (letters, digits, underscore), up to
	 * 5 long, and non-blank on submit and save. "AB_12" passes, "AB-12" fails with INVALID_CHARS,
	 * "ABCDEF" fails with MAX_SIZE_EXCEEDS, and "" passes the pattern and size checks but fails
	 * NotBlank when LNSubmit or LNSave is requested.
	 */
	@Pattern(regexp = "^[\\w]*$", message = "INVALID_CHARS", groups = GenericSizePattern.class)
	@Size(max = 5, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = {LNSubmit.class, LNSave.class})
	public String getSub_product_code() {
		return sub_product_code;
	}

	public String getLn_liab_amt() {
		return ln_liab_amt;
	}

	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = {LNSubmit.class, LNSave.class})
	public String getBorrower_reference() {
		return borrower_reference;
	}

	@Pattern(regexp = "^(Y|N|$)", message = "INVALID_BOOLEAN", groups = GenericSizePattern.class)
	@Size(max = 1, message = "INVALID_BOOLEAN_LENGTH", groups = GenericSizePattern.class)
	public String getMatch_funding() {
		return match_funding;
	}

	/**
	 * No constraints, unlike effective_date, so any text may be stored here and in
	 * default_effective_date.
	 */
	public String getEffective_date_hidden_field() {
		return effective_date_hidden_field;
	}
	
	/**
	 * The length limit of three is checked apart from the currency rule, so an over-long code gets
	 * MAX_SIZE_EXCEEDS whatever the currency check says.
	 */
	@Size(max = 3, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	@Currency(message = "INVALID_CURRENCY", groups = GenericSizePattern.class)
	public String getBorrower_limit_cur_code() {
		return borrower_limit_cur_code;
	}

	/**
	 * Same Y/N/empty rule as match_funding.
	 */
	@Pattern(regexp = "^(Y|N|$)", message = "INVALID_BOOLEAN", groups = GenericSizePattern.class)
	@Size(max = 1, message = "INVALID_BOOLEAN_LENGTH", groups = GenericSizePattern.class)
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
	 * Must be non-blank only when the LNSubmit group is validated; saves may leave it empty.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = LNSubmit.class)
	public String getLegal_text_value() {
		return legal_text_value;
	}

	/**
	 * Up to 34 characters; there is no character-set rule, and null or empty passes.
	 */
	@Size(max = 34, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getCust_ref_id() {
		return cust_ref_id;
	}

	/**
	 * Required on submit and capped at 35 characters in the format group, so a submit run with
	 * both groups can report both messages for a single value.
	 */
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = LNSubmit.class)
	public String getIssuing_bank_abbv_name() {
		return issuing_bank_abbv_name;
	}

	public String getIssuing_bank_name() {
		return issuing_bank_name;
	}

	/**
	 * Same length and currency rules as borrower_limit_cur_code.
	 */
	@Size(max = 3, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	@Currency(message = "INVALID_CURRENCY", groups = GenericSizePattern.class)
	public String getLn_cur_code() {
		return ln_cur_code;
	}

	@Size(max = 15, message = "INVALID_AMOUNT_LENGTH", groups = GenericSizePattern.class)
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = GenericSizePattern.class)
	public String getLn_amt() {
		return ln_amt;
	}

	/**
	 * Neither fx_display nor fx_conversion_rate has any format rule.
	 */
	public String getFx_display() {
		return fx_display;
	}

	public String getFx_conversion_rate() {
		return fx_conversion_rate;
	}

	/**
	 * The pattern takes "" or dd/MM/yyyy for years 1900-9999, and limits the day to the month:
	 * 01-28 in any month, 29-31 in months 01,03,05,07,08,10,12, and 29-30 in 04,06,09,11. 29/02 is
	 * allowed only when the year's last two digits are a listed multiple of four. So "30/04/2024"
	 * and "29/02/2024" pass, while "31/04/2024", "29/02/2023" and "15/06/1899" fail. The empty
	 * string passes the format but fails NotBlank under LNSubmit.
	 */
	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
	@Size(max = 10, message = "INVALID_DATE_LENGTH", groups = GenericSizePattern.class)
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = LNSubmit.class)
	public String getEffective_date() {
		return effective_date;
	}

	public String getRepricing_frequency_view() {
		return repricing_frequency_view;
	}

	/**
	 * Same date format, length and submit rules as effective_date.
	 */
	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
	@Size(max = 10, message = "INVALID_DATE_LENGTH", groups = GenericSizePattern.class)
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = LNSubmit.class)
	public String getRepricing_date() {
		return repricing_date;
	}

	/**
	 * Same date format, length and submit rules as effective_date, while maturity_date stays
	 * unconstrained.
	 */
	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
	@Size(max = 10, message = "INVALID_DATE_LENGTH", groups = GenericSizePattern.class)
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = LNSubmit.class)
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

	public String getInterest_payment_selected() {
		return interest_payment_selected;
	}

	public void setInterest_payment_selected(String interest_payment_selected) {
		this.interest_payment_selected = interest_payment_selected;
	}

	/**
	 * Total due and payment amount are free text with no amount-format check, unlike ln_amt.
	 */
	public String getTotal_interest_due() {
		return total_interest_due;
	}

	public void setTotal_interest_due(String total_interest_due) {
		this.total_interest_due = total_interest_due;
	}

	public String getInterest_payment_amount() {
		return interest_payment_amount;
	}

	public void setInterest_payment_amount(String interest_payment_amount) {
		this.interest_payment_amount = interest_payment_amount;
	}


	/**
	 * The setters below assign without any check; each rule takes effect only through the
	 * annotated getter of the same property.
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

	/**
	 * A null or blank id is stored as is and fails only when LNSubmit or LNSave validation runs.
	 */
	public void setBo_facility_id(String bo_facility_id) {
		this.bo_facility_id = bo_facility_id;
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

	public void setBo_facility_name(String bo_facility_name) {
		this.bo_facility_name = bo_facility_name;
	}

	public void setBo_deal_id(String bo_deal_id) {
		this.bo_deal_id = bo_deal_id;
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

	public void setBorrower_reference(String borrower_reference) {
		this.borrower_reference = borrower_reference;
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

	public void setLn_cur_code(String ln_cur_code) {
		this.ln_cur_code = ln_cur_code;
	}

	/**
	 * The value is stored as given, so "1,000.00" is accepted here and rejected later by the
	 * INVALID_FORMAT_AMOUNT pattern.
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
	 * Any text is stored, so "2024-02-29" sits here unchanged until validation flags
	 * INVALID_DATE_FORMAT.
	 */
	public void setEffective_date(String effective_date) {
		this.effective_date = effective_date;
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

	/**
	 * Unlike match_funding, neither swinglineAllowed nor drawdownAllowed is held to Y/N.
	 */
	public void setSwinglineAllowed(String swinglineAllowed) {
		this.swinglineAllowed = swinglineAllowed;
	}

	public void setDrawdownAllowed(String drawdownAllowed) {
		this.drawdownAllowed = drawdownAllowed;
	}

	/**
	 * The getter and setter pass the same AdditionalFields reference in and out.
	 */
	public AdditionalFields getAdditionalFields() {
		return additionalFields;
	}

	public void setAdditionalFields(AdditionalFields additionalFields) {
		this.additionalFields = additionalFields;
	}

}
