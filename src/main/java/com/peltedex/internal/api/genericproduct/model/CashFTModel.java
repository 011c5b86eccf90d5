/*
 * Carries the fields of a cash fund transfer as plain strings, with a getter and setter for each
 * field and no logic between them. Checks are declared on the getters and split into two
 * validation groups. GenericSizePattern holds the length, format and currency checks, and
 * FTTPTSubmit holds the must-not-be-blank checks, so a caller chooses which set runs by naming the
 * group. Because every constraint names a group, none of them runs under the default group. The
 * overridden accessors tie this class to a supertype, so code typed on that supertype reaches the
 * same fields. Null fields are left out of serialized JSON.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.peltedex.internal.api.genericproduct.interfaces.FTTPTSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.peltedex.openapi.model.AdditionalFields;
import com.peltedex.openapi.model.validation.custom.Currency;

import io.swagger.annotations.ApiModel;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Cash Fund Transfer Model class")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CashFTModel extends GenericModel implements GenericMarkerModel{

  /**
   * Amounts, dates, codes and flags are all kept as raw strings. Nothing parses or checks them on
   * assignment, so any format rule is enforced only later, through the constraints on the getters.
   */
  private	String	 			fwd_contract_no;	
  private	String	 			iss_date;	
  private	String	 			bo_ref_id;	
  private	String	 			old_inp_dttm;	
  private	String	 			pre_approved;	
  private	String	 			pre_approved_status;	
  private	String	  		    sub_product_code;	
  private	String	 			tnx_cur_code;
  private	String	 			cust_ref_id;	
  private	String	 			ft_amt;	
  private	String	 			ft_type;
  private	String	 			ft_cur_code;
  private	String	 			narrative_additional_instructions;	
  private	String	 			open_chrg_brn_by_code;
  private	String	 			recurring_flag;
  private	String	 			recurring_number_transfers;
  private	String	 			recurring_frequency;
  private	String	 			recurring_start_date;	
  private	String	 			notify_beneficiary;
  private	String	 			notify_beneficiary_choice;
  private	String	 			notify_beneficiary_email;
  private	String	 			applicant_reference;	
  private	String	 			applicant_name;
  private	String	 			applicant_address_line_1;	
  private	String	 			applicant_address_line_2;	
  private	String	 			applicant_dom;	
  private	String	 			applicant_act_no;	
  private	String	 			applicant_act_cur_code;	
  private	String	 			applicant_act_name;	
  private	String	 			applicant_act_description;
  private	String	 			beneficiary_account;
  private	String	 			beneficiary_nickname;	
  private	String	 			beneficiary_name;
  private	String	 			beneficiary_reference;
  private	String	 			beneficiary_act_cur_code;	
  private	String	 			account_with_bank_iso_code;
  private	String	 			account_with_bank_name;	
  private	String	 			account_with_bank_address_line_1;	
  private	String	 			account_with_bank_address_line_2;	
  private	String	 			account_with_bank_dom;
  private	String	 			pay_through_bank_iso_code;	
  private	String	 			pay_through_bank_name;	
  private	String	 			pay_through_bank_address_line_1;	
  private	String	 			pay_through_bank_address_line_2;	
  private	String	 			pay_through_bank_dom;
  private	String	 			counterparty_act_no;
  private	String	 			counterparty_name ;
  private	String	 			counterparty_address_line_1;
  private	String	 			counterparty_address_line_2;
  private	String	 			counterparty_dom;
  private	String	 			counterparty_id;
  private	String	 			counterparty_cur_code;	
  private	String	 			counterparty_reference;	
  private	String	 			issuing_bank_name;
  private	String	 			issuing_bank_customer_reference;	
  private	String	 			issuing_bank_abbv_name;
  private	String	 			template_id;
  private	String	 			template_description;	
  private	String	 			feeAccount;	
  private Documents	            documents;	
  private AdditionalFields      additionalFields;
  private String recurring_payment_enabled;
  
  public String getRecurring_payment_enabled() {
	return recurring_payment_enabled;
  }

  public void setRecurring_payment_enabled(String recurring_payment_enabled) {
	this.recurring_payment_enabled = recurring_payment_enabled;
  }

  /**
   * In the GenericSizePattern group, the account-with bank address lines, domicile and name are
   * each capped at 35 characters. Null and empty values both pass, because these getters carry no
   * blank check.
   */
  @Size(max=35, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getAccount_with_bank_address_line_1() {
    return account_with_bank_address_line_1;
  }


  @Size(max=35, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getAccount_with_bank_address_line_2() {
    return account_with_bank_address_line_2;
  }


  @Size(max=35, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getAccount_with_bank_dom() {
    return account_with_bank_dom;
  }


  /**
   * Accepts an empty string, or 8 or 11 characters made of: four letters or digits, two letters,
   * one letter or digit, one letter or a digit from 2 to 9, and then an optional block of three
   * letters or digits. For example, AAAABBCC passes, while AAAABBC1 fails on its last character.
   * The max-11 size check matches the longest accepted form, and null passes both checks.
   */
  @Pattern(regexp="^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$", message="INVALID_BIC_CODE", groups = {GenericSizePattern.class})
  @Size(max=11, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getAccount_with_bank_iso_code() {
    return account_with_bank_iso_code;
  }

  @Size(max=35, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getAccount_with_bank_name() {
    return account_with_bank_name;
  }

  public AdditionalFields getAdditionalFields() {
    return additionalFields;
  }
  
  /**
   * Under GenericSizePattern the code must be at most 3 characters and pass the custom Currency
   * check. Under FTTPTSubmit it must also be non-null and contain a non-whitespace character. The
   * groups run independently, so validating only GenericSizePattern lets a null code through.
   */
  @Size(max=3, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  @Currency(groups = {GenericSizePattern.class})
  @NotBlank(message = "MUST_NOT_BE_BLANK",groups = {FTTPTSubmit.class})
  public String getApplicant_act_cur_code() {
    return applicant_act_cur_code;
  }

  public String getApplicant_act_description() {
    return applicant_act_description;
  }

  public String getApplicant_act_name() {
    return applicant_act_name;
  }

  /**
   * The 34-character cap applies in the format group and the blank check only in the submit group.
   * An empty string therefore passes the size check but fails NotBlank.
   */
  @Size(max=34, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  @NotBlank(message = "MUST_NOT_BE_BLANK",groups = {FTTPTSubmit.class})
  public String getApplicant_act_no() {
    return applicant_act_no;
  }

  public String getApplicant_address_line_1() {
    return applicant_address_line_1;
  }

  public String getApplicant_address_line_2() {
    return applicant_address_line_2;
  }

  public String getApplicant_dom() {
    return applicant_dom;
  }

  /**
   * Allows up to 200 characters, far more than the 35 used for the bank name and address lines,
   * and must be present when the submit group runs.
   */
  @Size(max=200, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  @NotBlank(message = "MUST_NOT_BE_BLANK",groups = {FTTPTSubmit.class})
  public String getApplicant_name() {
    return applicant_name;
  }

  public String getApplicant_reference() {
    return applicant_reference;
  }

  /**
   * Required for submission and limited to 35 characters; a whitespace-only account passes the
   * size check but fails NotBlank.
   */
  @Size(max=35, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  @NotBlank(message = "MUST_NOT_BE_BLANK",groups = {FTTPTSubmit.class})
  public String getBeneficiary_account() {
    return beneficiary_account;
  }

  public String getBeneficiary_act_cur_code() {
    return beneficiary_act_cur_code;
  }

  @Override
  public String getBeneficiary_name() {
    return beneficiary_name;
  }

  public String getBeneficiary_nickname() {
    return beneficiary_nickname;
  }

  /**
   * The reference may be up to 64 characters and may be left out, since no blank check applies.
   */
  @Size(max=64, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getBeneficiary_reference() {
    return beneficiary_reference;
  }

  public String getBo_ref_id() {
    return bo_ref_id;
  }


  /**
   * Counterparty account numbers share the 34-character cap used for the applicant account number.
   */
  @Size(max=34, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCounterparty_act_no() {
    return counterparty_act_no;
  }

  @Size(max=35, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCounterparty_address_line_1() {
    return counterparty_address_line_1;
  }

  public String getCounterparty_address_line_2() {
    return counterparty_address_line_2;
  }

  /**
   * Runs the same size and Currency checks as the other currency fields, with an explicit
   * INVALID_CURRENCY message. It has no blank check, so it stays optional at submit.
   */
  @Size(max=3, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  @Currency(message = "INVALID_CURRENCY", groups = {GenericSizePattern.class})
  public String getCounterparty_cur_code() {
    return counterparty_cur_code;
  }

  public String getCounterparty_dom() {
    return counterparty_dom;
  }

  public String getCounterparty_id() {
    return counterparty_id;
  }

  @Size(max=35, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCounterparty_name() {
    return counterparty_name;
  }

  public String getCounterparty_reference() {
    return counterparty_reference;
  }

  /**
   * The customer reference is limited to 16 characters in the format group; null passes.
   */
  @Size(max=16, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCust_ref_id() {
    return cust_ref_id;
  }

  public Documents getDocuments() {
    return documents;
  }

  public String getFeeAccount() {
    return feeAccount;
  }

  /**
   * Accepts an empty string, or a number with a first digit from 1 to 9, up to 14 more digits and
   * an optional fraction of one to three digits, or 0 followed by one to three decimals. For
   * example, 1500.25 and 0.5 pass, while 0, 01.5 and 12.3456 fail. The 12-character size check is
   * tighter than the regex's 15 integer digits, so 1234567890123 fails on length. An empty string
   * passes here but fails NotBlank at submit.
   */
  @Pattern(regexp="^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message="INVALID_FORMAT_AMOUNT", groups = {GenericSizePattern.class})
  @Size(max=12, message="INVALID_AMOUNT_LENGTH", groups = {GenericSizePattern.class})
  @NotBlank(message = "MUST_NOT_BE_BLANK",groups = {FTTPTSubmit.class})
  public String getFt_amt() {
    return ft_amt;
  }

  /**
   * Receives the same three checks as the applicant account currency: a 3-character cap, the
   * Currency check, and non-blank at submit.
   */
  @Size(max=3, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  @Currency(groups = {GenericSizePattern.class})
  @NotBlank(message = "MUST_NOT_BE_BLANK",groups = {FTTPTSubmit.class})
  public String getFt_cur_code() {
    return ft_cur_code;
  }

  /**
   * Only "01" or "02" match. Unlike the BIC rule there is no empty alternative, so "" fails while
   * null passes. Any value that matches is two characters long, so the size check only adds a
   * second message for longer input.
   */
  @Pattern(regexp="^(01|02)$", message="INVALID_FT_TYPE", groups = {GenericSizePattern.class})
  @Size(max=2, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getFt_type() {
    return ft_type;
  }

  /**
   * The overriding getter adds a 34-character cap in the format group to the forward contract
   * number.
   */
  @Override
  @Size(max=34, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getFwd_contract_no() {
    return fwd_contract_no;
  }

  /**
   * The issue date carries no constraint here, so any string, including null, is accepted by both
   * groups.
   */
  @Override
  public String getIss_date() {
    return iss_date;
  }
  
  
  public String getIssuing_bank_abbv_name() {
    return issuing_bank_abbv_name;
  }

  public String getIssuing_bank_customer_reference() {
    return issuing_bank_customer_reference;
  }
  
  /**
   * Required at submit but has no length cap in either group.
   */
  @NotBlank(message = "MUST_NOT_BE_BLANK",groups = {FTTPTSubmit.class})
  public String getIssuing_bank_name() {
    return issuing_bank_name;
  }

  /**
   * The free-text instructions may run to 144 characters.
   */
  @Size(max=144, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getNarrative_additional_instructions() {
    return narrative_additional_instructions;
  }

  public String getNotify_beneficiary() {
    return notify_beneficiary;
  }

  public String getNotify_beneficiary_choice() {
    return notify_beneficiary_choice;
  }

  public String getNotify_beneficiary_email() {
    return notify_beneficiary_email;
  }

  public String getOld_inp_dttm() {
    return old_inp_dttm;
  }

  public String getOpen_chrg_brn_by_code() {
    return open_chrg_brn_by_code;
  }

  /**
   * The pay-through bank address lines, domicile and name follow the same 35-character cap as the
   * account-with bank fields.
   */
  @Size(max=35, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getPay_through_bank_address_line_1() {
    return pay_through_bank_address_line_1;
  }

  @Size(max=35, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getPay_through_bank_address_line_2() {
    return pay_through_bank_address_line_2;
  }

  @Size(max=35, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getPay_through_bank_dom() {
    return pay_through_bank_dom;
  }

  /**
   * Uses the same 8-or-11 character bank code rule as the account-with bank code, with empty
   * allowed.
   */
  @Pattern(regexp="^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$", message="INVALID_BIC_CODE", groups = {GenericSizePattern.class})
  @Size(max=11, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getPay_through_bank_iso_code() {
    return pay_through_bank_iso_code;
  }

  @Size(max=35, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getPay_through_bank_name() {
    return pay_through_bank_name;
  }

  public String getPre_approved() {
    return pre_approved;
  }

  public String getPre_approved_status() {
    return pre_approved_status;
  }

  public String getRecurring_flag() {
    return recurring_flag;
  }

  public String getRecurring_frequency() {
    return recurring_frequency;
  }

  public String getRecurring_number_transfers() {
    return recurring_number_transfers;
  }

  public String getRecurring_start_date() {
    return recurring_start_date;
  }
  
  /**
   * \w covers letters, digits and underscore, and * also allows empty. For example, AB_12 passes,
   * while AB-12 fails on the hyphen and ABC123 fails the 5-character size check.
   */
  @Pattern(regexp = "^[\\w]*$", message="INVALID_CHARS", groups = {GenericSizePattern.class})
  @Size(max=5, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getSub_product_code() {
    return sub_product_code;
  }

  public String getTemplate_description() {
    return template_description;
  }

  /**
   * The template id is capped at 20 characters.
   */
  @Size(max=20, message="MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getTemplate_id() {
    return template_id;
  }

  /**
   * Overrides a supertype getter and adds no constraint, so the transaction currency is not
   * checked in either group.
   */
  @Override
  public String getTnx_cur_code() {
    return tnx_cur_code;
  }

  /**
   * Setters store input exactly as given. Limits declared on the matching getter apply only when a
   * validator runs, so an over-long value is held unchecked until then.
   */
  public void setAccount_with_bank_address_line_1(
      String account_with_bank_address_line_1) {
    this.account_with_bank_address_line_1 = account_with_bank_address_line_1;
  }

  
  public void setAccount_with_bank_address_line_2(
      String account_with_bank_address_line_2) {
    this.account_with_bank_address_line_2 = account_with_bank_address_line_2;
  }

  
  public void setAccount_with_bank_dom(String account_with_bank_dom) {
    this.account_with_bank_dom = account_with_bank_dom;
  }

  
  public void setAccount_with_bank_iso_code(String account_with_bank_iso_code) {
    this.account_with_bank_iso_code = account_with_bank_iso_code;
  }

  
  public void setAccount_with_bank_name(String account_with_bank_name) {
    this.account_with_bank_name = account_with_bank_name;
  }

  public void setAdditionalFields(AdditionalFields additionalFields) {
    this.additionalFields = additionalFields;
  }

  public void setApplicant_act_cur_code(String applicant_act_cur_code) {
    this.applicant_act_cur_code = applicant_act_cur_code;
  }

  public void setApplicant_act_description(String applicant_act_description) {
    this.applicant_act_description = applicant_act_description;
  }

  public void setApplicant_act_name(String applicant_act_name) {
    this.applicant_act_name = applicant_act_name;
  }

  
  public void setApplicant_act_no(String applicant_act_no) {
    this.applicant_act_no = applicant_act_no;
  }

  public void setApplicant_address_line_1(String applicant_address_line_1) {
    this.applicant_address_line_1 = applicant_address_line_1;
  }

  public void setApplicant_address_line_2(String applicant_address_line_2) {
    this.applicant_address_line_2 = applicant_address_line_2;
  }

  public void setApplicant_dom(String applicant_dom) {
    this.applicant_dom = applicant_dom;
  }

  public void setApplicant_name(String applicant_name) {
    this.applicant_name = applicant_name;
  }

  public void setApplicant_reference(String applicant_reference) {
    this.applicant_reference = applicant_reference;
  }

  public void setBeneficiary_account(String beneficiary_account) {
    this.beneficiary_account = beneficiary_account;
  }

  public void setBeneficiary_act_cur_code(String beneficiary_act_cur_code) {
    this.beneficiary_act_cur_code = beneficiary_act_cur_code;
  }

  /**
   * Pairs with the overridden getter so that writes through the supertype land in this field.
   */
  @Override
  public void setBeneficiary_name(String beneficiary_name) {
    this.beneficiary_name = beneficiary_name;
  }

  public void setBeneficiary_nickname(String beneficiary_nickname) {
    this.beneficiary_nickname = beneficiary_nickname;
  }

  public void setBeneficiary_reference(String beneficiary_reference) {
    this.beneficiary_reference = beneficiary_reference;
  }

  public void setBo_ref_id(String bo_ref_id) {
    this.bo_ref_id = bo_ref_id;
  }

 
  public void setCounterparty_act_no(String counterparty_act_no) {
    this.counterparty_act_no = counterparty_act_no;
  }

  public void setCounterparty_address_line_1(
      String counterparty_address_line_1) {
    this.counterparty_address_line_1 = counterparty_address_line_1;
  }

  public void setCounterparty_address_line_2(
      String counterparty_address_line_2) {
    this.counterparty_address_line_2 = counterparty_address_line_2;
  }

  public void setCounterparty_cur_code(String counterparty_cur_code) {
    this.counterparty_cur_code = counterparty_cur_code;
  }

  public void setCounterparty_dom(String counterparty_dom) {
    this.counterparty_dom = counterparty_dom;
  }

  public void setCounterparty_id(String counterparty_id) {
    this.counterparty_id = counterparty_id;
  }

  public void setCounterparty_name(String counterparty_name) {
    this.counterparty_name = counterparty_name;
  }

  public void setCounterparty_reference(String counterparty_reference) {
    this.counterparty_reference = counterparty_reference;
  }

  public void setCust_ref_id(String cust_ref_id) {
    this.cust_ref_id = cust_ref_id;
  }

  public void setDocuments(Documents documents) {
    this.documents = documents;
  }

  public void setFeeAccount(String feeAccount) {
    this.feeAccount = feeAccount;
  }

  /**
   * The amount is not trimmed or normalised. A value such as " 100" is stored as is and later
   * fails the amount pattern because of its leading space.
   */
  public void setFt_amt(String ft_amt) {
    this.ft_amt = ft_amt;
  }

  public void setFt_cur_code(String ft_cur_code) {
    this.ft_cur_code = ft_cur_code;
  }

  /**
   * Any string is stored; only the pattern on the getter limits it to "01" or "02".
   */
  public void setFt_type(String ft_type) {
    this.ft_type = ft_type;
  }

  /**
   * Overrides the supertype setter; the 34-character limit is checked on the getter, not here.
   */
  @Override
  public void setFwd_contract_no(String fwd_contract_no) {
    this.fwd_contract_no = fwd_contract_no;
  }

  /**
   * Overrides the supertype setter; the date string is kept without parsing.
   */
  @Override
  public void setIss_date(String iss_date) {
    this.iss_date = iss_date;
  }

  public void setIssuing_bank_abbv_name(String issuing_bank_abbv_name) {
    this.issuing_bank_abbv_name = issuing_bank_abbv_name;
  }

  public void setIssuing_bank_customer_reference(
      String issuing_bank_customer_reference) {
    this.issuing_bank_customer_reference = issuing_bank_customer_reference;
  }

 
  public void setIssuing_bank_name(String issuing_bank_name) {
    this.issuing_bank_name = issuing_bank_name;
  }

  public void setNarrative_additional_instructions(
      String narrative_additional_instructions) {
    this.narrative_additional_instructions = narrative_additional_instructions;
  }

  public void setNotify_beneficiary(String notify_beneficiary) {
    this.notify_beneficiary = notify_beneficiary;
  }

  public void setNotify_beneficiary_choice(String notify_beneficiary_choice) {
    this.notify_beneficiary_choice = notify_beneficiary_choice;
  }

  public void setNotify_beneficiary_email(String notify_beneficiary_email) {
    this.notify_beneficiary_email = notify_beneficiary_email;
  }

  public void setOld_inp_dttm(String old_inp_dttm) {
    this.old_inp_dttm = old_inp_dttm;
  }

  public void setOpen_chrg_brn_by_code(String open_chrg_brn_by_code) {
    this.open_chrg_brn_by_code = open_chrg_brn_by_code;
  }

  public void setPay_through_bank_address_line_1(
      String pay_through_bank_address_line_1) {
    this.pay_through_bank_address_line_1 = pay_through_bank_address_line_1;
  }

  public void setPay_through_bank_address_line_2(
      String pay_through_bank_address_line_2) {
    this.pay_through_bank_address_line_2 = pay_through_bank_address_line_2;
  }

  public void setPay_through_bank_dom(String pay_through_bank_dom) {
    this.pay_through_bank_dom = pay_through_bank_dom;
  }

  public void setPay_through_bank_iso_code(String pay_through_bank_iso_code) {
    this.pay_through_bank_iso_code = pay_through_bank_iso_code;
  }

  public void setPay_through_bank_name(String pay_through_bank_name) {
    this.pay_through_bank_name = pay_through_bank_name;
  }

  public void setPre_approved(String pre_approved) {
    this.pre_approved = pre_approved;
  }

  public void setPre_approved_status(String pre_approved_status) {
    this.pre_approved_status = pre_approved_status;
  }

  public void setRecurring_flag(String recurring_flag) {
    this.recurring_flag = recurring_flag;
  }

  public void setRecurring_frequency(String recurring_frequency) {
    this.recurring_frequency = recurring_frequency;
  }

  public void setRecurring_number_transfers(String recurring_number_transfers) {
    this.recurring_number_transfers = recurring_number_transfers;
  }

  public void setRecurring_start_date(String recurring_start_date) {
    this.recurring_start_date = recurring_start_date;
  }

  /**
   * Stored without checks; the word-character pattern and 5-character limit apply only on
   * validation.
   */
  public void setSub_product_code(String sub_product_code) {
    this.sub_product_code = sub_product_code;
  }

  public void setTemplate_description(String template_description) {
    this.template_description = template_description;
  }

  public void setTemplate_id(String template_id) {
    this.template_id = template_id;
  }

  /**
   * Overrides the supertype setter; the currency code is stored with no case change or check.
   */
  @Override
  public void setTnx_cur_code(String tnx_cur_code) {
    this.tnx_cur_code = tnx_cur_code;
  }

}
