/*
 * Holds the fields of one fund-transfer request as a Jackson-mapped bean whose Bean Validation
 * constraints sit on the getters, so the validator checks the values the getters return. Each
 * constraint belongs to a validation group, so the caller chooses which checks run.
 * GenericSizePattern holds the format, length and currency checks. FTInternalSubmit and
 * FTOutgoingSubmit add not-blank rules that differ in which fields they require. Null values pass
 * every size and pattern check and fail only the not-blank ones.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.peltedex.internal.api.genericproduct.interfaces.FTInternalSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.FTOutgoingSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.peltedex.openapi.model.AdditionalFields;
import com.peltedex.openapi.model.validation.custom.Currency;

import io.swagger.annotations.ApiModel;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;
import org.springframework.validation.annotation.Validated;

/**
 * NON_NULL drops unset properties from serialized JSON, so a null field and a missing one produce
 * the same output.
 */
@ApiModel(description = "Trade Fund Transfer Model class")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FTModel extends GenericModel implements GenericMarkerModel {
	
	/**
	 * Jackson names each JSON property after its accessor, so snake_case fields such as this one
	 * appear under the same snake_case key.
	 */
	private String ft_type;
	private String beneficiary_nickname; 
	private String beneficiary_reference; 
	private String beneficiary_account; 
	private String pre_approved; 
	private String pre_approved_status; 
	private String sub_product_code; 
	private String template_id; 
	private String cust_ref_id; 
	private String applicant_name; 
	private String applicant_address_line_1; 
	private String applicant_address_line_2; 
	private String applicant_dom; 
	private String applicant_act_cur_code; 
	private String applicant_act_no; 
	private String counterparty_name; 
	private String counterparty_address_line_1; 
	private String counterparty_address_line_2; 
	private String counterparty_dom; 
	private String counterparty_cur_code; 
	private String counterparty_act_no; 
	private String ft_cur_code; 
	private String ft_amt; 
	private String tnx_cur_code; 
	private String counterparty_reference; 
	private String fwd_contract_no; 
	private String bo_ref_id; 
	private String open_chrg_brn_by_code; 
	private String narrative_additional_instructions;
	private String issuing_bank_name; 
	private String issuing_bank_abbv_name; 
	private String applicant_reference; 
	private String issuing_bank_customer_reference;
	private String account_with_bank_name; 
	private String account_with_bank_address_line_1; 
	private String account_with_bank_address_line_2; 
	private String account_with_bank_dom; 
	private String account_with_bank_iso_code; 
	private String pay_through_bank_name; 
	private String pay_through_bank_address_line_1; 
	private String pay_through_bank_address_line_2; 
	private String pay_through_bank_dom; 
	private String pay_through_bank_iso_code; 
	/**
	 * Unlike its neighbours this field is camelCase, so its JSON key is feeAccount rather than an
	 * underscored form.
	 */
	private String feeAccount;
	private String old_inp_dttm;
	private String counterparty_id;
	private AdditionalFields additionalFields;
	private Documents documents;
	private String template_description;
	
	/**
	 * The pattern admits exactly "01" or "02". A value like "001" breaks both the pattern and the
	 * two-character cap, so it can report INVALID_FT_TYPE and MAX_SIZE_EXCEEDS together. A null
	 * passes both checks.
	 */
	@Pattern(regexp = "^(01|02)$", message = "INVALID_FT_TYPE", groups = {GenericSizePattern.class})
	@Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	public String getFt_type() {
		return ft_type;
	}
	public void setFt_type(String ft_type) {
		this.ft_type = ft_type;
	}
	public String getBeneficiary_nickname() {
		return beneficiary_nickname;
	}
	public void setBeneficiary_nickname(String beneficiary_nickname) {
		this.beneficiary_nickname = beneficiary_nickname;
	}
	
	/**
	 * The length cap runs in the format group, while the not-blank rule runs only in
	 * FTInternalSubmit. A null reference therefore passes GenericSizePattern but fails an
	 * FTInternalSubmit check.
	 */
	@Size(max = 64, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = {FTInternalSubmit.class})
	public String getBeneficiary_reference() {
		return beneficiary_reference;
	}
	public void setBeneficiary_reference(String beneficiary_reference) {
		this.beneficiary_reference = beneficiary_reference;
	}
	
	/**
	 * Capped at 35 characters, and required only when the FTInternalSubmit group is validated.
	 */
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = {FTInternalSubmit.class})
	public String getBeneficiary_account() {
		return beneficiary_account;
	}
	public void setBeneficiary_account(String beneficiary_account) {
		this.beneficiary_account = beneficiary_account;
	}
	public String getPre_approved() {
		return pre_approved;
	}
	public void setPre_approved(String pre_approved) {
		this.pre_approved = pre_approved;
	}
	public String getPre_approved_status() {
		return pre_approved_status;
	}
	public void setPre_approved_status(String pre_approved_status) {
		this.pre_approved_status = pre_approved_status;
	}
	
	/**
	 * Without the UNICODE_CHARACTER_CLASS flag, \w means ASCII letters, digits and underscore, and
	 * the star also accepts an empty string. For example "AB_1" passes, "AB-1" fails with
	 * INVALID_CHARS, and "ABCDEF" fails the five-character cap.
	 */
	@Pattern(regexp = "^[\\w]*$", message = "INVALID_CHARS", groups = {GenericSizePattern.class})
	@Size(max = 5, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	public String getSub_product_code() {
		return sub_product_code;
	}
	public void setSub_product_code(String sub_product_code) {
		this.sub_product_code = sub_product_code;
	}

	/**
	 * The template id is capped at 20 characters; template_description below has no constraint at
	 * all.
	 */
	@Size(max = 20, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	public String getTemplate_id() {
		return template_id;
	}
	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}
	
	/**
	 * Capped at 16 characters, with no not-blank rule in either submit group.
	 */
	@Size(max = 16, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	public String getCust_ref_id() {
		return cust_ref_id;
	}
	public void setCust_ref_id(String cust_ref_id) {
		this.cust_ref_id = cust_ref_id;
	}

	/**
	 * Required in both submit groups, and limited to 200 characters only when the format group
	 * runs.
	 */
	@Size(max = 200, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { FTInternalSubmit.class , FTOutgoingSubmit.class })
	public String getApplicant_name() {
		return applicant_name;
	}
	public void setApplicant_name(String applicant_name) {
		this.applicant_name = applicant_name;
	}
	
	/**
	 * Required in both submit groups but without a length cap, unlike the counterparty address
	 * lines, which stop at 35.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { FTInternalSubmit.class , FTOutgoingSubmit.class })
	public String getApplicant_address_line_1() {
		return applicant_address_line_1;
	}
	public void setApplicant_address_line_1(String applicant_address_line_1) {
		this.applicant_address_line_1 = applicant_address_line_1;
	}
	public String getApplicant_address_line_2() {
		return applicant_address_line_2;
	}
	public void setApplicant_address_line_2(String applicant_address_line_2) {
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	public String getApplicant_dom() {
		return applicant_dom;
	}
	public void setApplicant_dom(String applicant_dom) {
		this.applicant_dom = applicant_dom;
	}

	/**
	 * No message is given here, so the default message declared by the Currency annotation is
	 * reported, whereas counterparty_cur_code supplies INVALID_CURRENCY explicitly.
	 */
	@Size(max = 3, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	@Currency(groups = {GenericSizePattern.class})
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { FTInternalSubmit.class , FTOutgoingSubmit.class })
	public String getApplicant_act_cur_code() {
		return applicant_act_cur_code;
	}
	public void setApplicant_act_cur_code(String applicant_act_cur_code) {
		this.applicant_act_cur_code = applicant_act_cur_code;
	}
	
	/**
	 * Account number capped at 34 characters and required for both submit groups.
	 */
	@Size(max = 34, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { FTInternalSubmit.class , FTOutgoingSubmit.class })
	public String getApplicant_act_no() {
		return applicant_act_no;
	}
	public void setApplicant_act_no(String applicant_act_no) {
		this.applicant_act_no = applicant_act_no;
	}

	/**
	 * The counterparty name, first address line, account number and reference are required only
	 * under FTOutgoingSubmit, so an FTInternalSubmit check leaves them optional.
	 */
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { FTOutgoingSubmit.class })
	public String getCounterparty_name() {
		return counterparty_name;
	}
	public void setCounterparty_name(String counterparty_name) {
		this.counterparty_name = counterparty_name;
	}

	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { FTOutgoingSubmit.class })
	public String getCounterparty_address_line_1() {
		return counterparty_address_line_1;
	}
	public void setCounterparty_address_line_1(String counterparty_address_line_1) {
		this.counterparty_address_line_1 = counterparty_address_line_1;
	}
	public String getCounterparty_address_line_2() {
		return counterparty_address_line_2;
	}
	public void setCounterparty_address_line_2(String counterparty_address_line_2) {
		this.counterparty_address_line_2 = counterparty_address_line_2;
	}

	public String getCounterparty_dom() {
		return counterparty_dom;
	}
	public void setCounterparty_dom(String counterparty_dom) {
		this.counterparty_dom = counterparty_dom;
	}

	/**
	 * Required under both submit groups, even though most other counterparty fields are required
	 * only for FTOutgoingSubmit.
	 */
	@Size(max = 3, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	@Currency(message = "INVALID_CURRENCY", groups = {GenericSizePattern.class})
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { FTInternalSubmit.class , FTOutgoingSubmit.class })
	public String getCounterparty_cur_code() {
		return counterparty_cur_code;
	}
	public void setCounterparty_cur_code(String counterparty_cur_code) {
		this.counterparty_cur_code = counterparty_cur_code;
	}
	
	@Size(max = 34, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { FTOutgoingSubmit.class })
	public String getCounterparty_act_no() {
		return counterparty_act_no;
	}
	public void setCounterparty_act_no(String counterparty_act_no) {
		this.counterparty_act_no = counterparty_act_no;
	}

	/**
	 * The transfer currency gets the same three checks as the applicant account currency,
	 * including the Currency annotation's default message.
	 */
	@Size(max = 3, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	@Currency(groups = {GenericSizePattern.class})
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { FTInternalSubmit.class , FTOutgoingSubmit.class })
	public String getFt_cur_code() {
		return ft_cur_code;
	}
	public void setFt_cur_code(String ft_cur_code) {
		this.ft_cur_code = ft_cur_code;
	}
	
	/**
	 * The whole value must match. It may be empty; or a 1 to 15 digit integer with no leading zero
	 * and up to three decimals; or 0 followed by one to three decimals. So "1500.25" and "0.5"
	 * pass, while "0", "01" and "1.2345" fail. The 12-character cap counts the dot, so the
	 * 15-digit "123456789012345" passes the pattern but fails with INVALID_AMOUNT_LENGTH. An empty
	 * string passes both checks but fails not-blank in the submit groups.
	 */
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = {GenericSizePattern.class})
	@Size(max = 12, message = "INVALID_AMOUNT_LENGTH", groups = {GenericSizePattern.class})
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { FTInternalSubmit.class , FTOutgoingSubmit.class })
	public String getFt_amt() {
		return ft_amt;
	}
	public void setFt_amt(String ft_amt) {
		this.ft_amt = ft_amt;
	}

	/**
	 * Overrides an accessor inherited through GenericModel or the marker interface. The value is
	 * kept in this class's own tnx_cur_code field and carries no constraint here.
	 */
	@Override
	public String getTnx_cur_code() {
		return tnx_cur_code;
	}
	@Override
	public void setTnx_cur_code(String tnx_cur_code) {
		this.tnx_cur_code = tnx_cur_code;
	}
	
	/**
	 * Required only for FTOutgoingSubmit, and has no length cap.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { FTOutgoingSubmit.class })
	public String getCounterparty_reference() {
		return counterparty_reference;
	}
	public void setCounterparty_reference(String counterparty_reference) {
		this.counterparty_reference = counterparty_reference;
	}
	
	/**
	 * The 34-character cap is declared on this override, so it applies when an FTModel is
	 * validated in the format group.
	 */
	@Override
	@Size(max = 34, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	public String getFwd_contract_no() {
		return fwd_contract_no;
	}
	@Override
	public void setFwd_contract_no(String fwd_contract_no) {
		this.fwd_contract_no = fwd_contract_no;
	}

	public String getBo_ref_id() {
		return bo_ref_id;
	}
	public void setBo_ref_id(String bo_ref_id) {
		this.bo_ref_id = bo_ref_id;
	}
	public String getOpen_chrg_brn_by_code() {
		return open_chrg_brn_by_code;
	}
	public void setOpen_chrg_brn_by_code(String open_chrg_brn_by_code) {
		this.open_chrg_brn_by_code = open_chrg_brn_by_code;
	}
	/**
	 * Free-text instructions are limited to 144 characters and are never required.
	 */
	@Size(max = 144, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	public String getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}
	public void setNarrative_additional_instructions(String narrative_additional_instructions) {
		this.narrative_additional_instructions = narrative_additional_instructions;
	}

	/**
	 * Required under both submit groups, whereas the abbreviated bank name below has no
	 * constraint.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { FTInternalSubmit.class , FTOutgoingSubmit.class })
	public String getIssuing_bank_name() {
		return issuing_bank_name;
	}

	public void setIssuing_bank_name(String issuing_bank_name) {
		this.issuing_bank_name = issuing_bank_name;
	}

	public String getIssuing_bank_abbv_name() {
		return issuing_bank_abbv_name;
	}

	public void setIssuing_bank_abbv_name(String issuing_bank_abbv_name) {
		this.issuing_bank_abbv_name = issuing_bank_abbv_name;
	}

	public String getApplicant_reference() {
		return applicant_reference;
	}

	public void setApplicant_reference(String applicant_reference) {
		this.applicant_reference = applicant_reference;
	}
	
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { FTInternalSubmit.class , FTOutgoingSubmit.class })
	public String getIssuing_bank_customer_reference() {
		return issuing_bank_customer_reference;
	}

	/**
	 * The parameter name differs from the property, but the value is stored in
	 * issuing_bank_customer_reference, which is required under both submit groups.
	 */
	public void setIssuing_bank_customer_reference(String issuing_bank_svr_ref_ntr) {
		this.issuing_bank_customer_reference = issuing_bank_svr_ref_ntr;
	}
	
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	public String getAccount_with_bank_name() {
		return account_with_bank_name;
	}
	public void setAccount_with_bank_name(String account_with_bank_name) {
		this.account_with_bank_name = account_with_bank_name;
	}
	
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	public String getAccount_with_bank_address_line_1() {
		return account_with_bank_address_line_1;
	}
	public void setAccount_with_bank_address_line_1(String account_with_bank_address_line_1) {
		this.account_with_bank_address_line_1 = account_with_bank_address_line_1;
	}

	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	public String getAccount_with_bank_address_line_2() {
		return account_with_bank_address_line_2;
	}
	public void setAccount_with_bank_address_line_2(String account_with_bank_address_line_2) {
		this.account_with_bank_address_line_2 = account_with_bank_address_line_2;
	}

	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	public String getAccount_with_bank_dom() {
		return account_with_bank_dom;
	}
	public void setAccount_with_bank_dom(String account_with_bank_dom) {
		this.account_with_bank_dom = account_with_bank_dom;
	}

	/**
	 * Accepts empty, or an uppercase code of 8 or 11 characters: four letters or digits, two
	 * letters, one letter or digit, then a letter or a digit from 2 to 9, then optionally three
	 * more letters or digits. So "ABCDEF2G" and "ABCDEF2GXYZ" pass, while "ABCDEF21" fails on its
	 * last character and lowercase input always fails.
	 */
	@Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$", message = "INVALID_BIC_CODE", groups = {GenericSizePattern.class})
	@Size(max = 11, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	public String getAccount_with_bank_iso_code() {
		return account_with_bank_iso_code;
	}
	public void setAccount_with_bank_iso_code(String account_with_bank_iso_code) {
		this.account_with_bank_iso_code = account_with_bank_iso_code;
	}
	
	/**
	 * The pay-through bank name, address lines and dom are each limited to 35 characters in the
	 * format group and are never required.
	 */
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	public String getPay_through_bank_name() {
		return pay_through_bank_name;
	}
	public void setPay_through_bank_name(String pay_through_bank_name) {
		this.pay_through_bank_name = pay_through_bank_name;
	}
	
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	public String getPay_through_bank_address_line_1() {
		return pay_through_bank_address_line_1;
	}
	public void setPay_through_bank_address_line_1(String pay_through_bank_address_line_1) {
		this.pay_through_bank_address_line_1 = pay_through_bank_address_line_1;
	}

	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	public String getPay_through_bank_address_line_2() {
		return pay_through_bank_address_line_2;
	}
	public void setPay_through_bank_address_line_2(String pay_through_bank_address_line_2) {
		this.pay_through_bank_address_line_2 = pay_through_bank_address_line_2;
	}

	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	public String getPay_through_bank_dom() {
		return pay_through_bank_dom;
	}
	public void setPay_through_bank_dom(String pay_through_bank_dom) {
		this.pay_through_bank_dom = pay_through_bank_dom;
	}
	
	/**
	 * Same 8-or-11 character code rule and 11-character cap as account_with_bank_iso_code, applied
	 * to the pay-through bank.
	 */
	@Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$", message = "INVALID_BIC_CODE", groups = {GenericSizePattern.class})
	@Size(max = 11, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
	public String getPay_through_bank_iso_code() {
		return pay_through_bank_iso_code;
	}
	public void setPay_through_bank_iso_code(String pay_through_bank_iso_code) {
		this.pay_through_bank_iso_code = pay_through_bank_iso_code;
	}

	
	/**
	 * @return the feeAccount
	 */
	public String getFeeAccount() {
		return feeAccount;
	}

	/**
	 * @param feeAccount the feeAccount to set
	 */
	public void setFeeAccount(String feeAccount) {
		this.feeAccount = feeAccount;
	}
	/**
	 * Carried as a plain string without any format or length check.
	 */
	public String getOld_inp_dttm() {
		return old_inp_dttm;
	}
	public void setOld_inp_dttm(String old_inp_dttm) {
		this.old_inp_dttm = old_inp_dttm;
	}
	
	/**
	 * No constraint applies, so any value, including null, passes every group.
	 */
	public String getCounterparty_id() {
		return counterparty_id;
	}
	public void setCounterparty_id(String counterparty_id) {
		this.counterparty_id = counterparty_id;
	}
	public AdditionalFields getAdditionalFields() {
		return additionalFields;
	}
	public void setAdditionalFields(AdditionalFields additionalFields) {
		this.additionalFields = additionalFields;
	}
	public Documents getDocuments() {
		return documents;
	}
	public void setDocuments(Documents documents) {
		this.documents = documents;
	}
	/**
	 * Has no constraint, so it may be longer than the 20 characters allowed for template_id.
	 */
	public String getTemplate_description() {
		return template_description;
	}

	public void setTemplate_description(String template_description) {
		this.template_description = template_description;
	}	
}
