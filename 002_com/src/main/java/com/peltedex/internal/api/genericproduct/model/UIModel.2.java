package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;

import io.swagger.annotations.ApiModel;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;
import org.springframework.validation.annotation.Validated;

// String properties tied to JSON names, with their getters and setters; some of the
// getters carry validation constraints.
@ApiModel(description = "Undertaking Issued")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UIModel extends GenericModel implements GenericMarkerModel {

  /**
   * Every property is a String, including amounts, dates and counts, so this class does no numeric
   * or date parsing. Under NON_NULL, a property left null is omitted from serialized JSON.
   */
  @JsonProperty("advisethru_bank_dom")
  private String advisethru_bank_dom;

  @JsonProperty("advisethru_bank_name")
  private String advisethru_bank_name;

  @JsonProperty("advisethru_bank_address_line_1")
  private String advisethru_bank_address_line_1;

  @JsonProperty("cu_renew_for_period")
  private String cu_renew_for_period;

  @JsonProperty("cu_credit_available_with_bank_dom")
  private String cu_credit_available_with_bank_dom;

  @JsonProperty("cu_credit_available_with_bank_name")
  private String cu_credit_available_with_bank_name;

  @JsonProperty("cu_credit_available_with_bank_address_line_1")
  private String cu_credit_available_with_bank_address_line_1;

  @JsonProperty("cu_credit_available_with_bank_address_line_2")
  private String cu_credit_available_with_bank_address_line_2;

  @JsonProperty("cu_credit_available_with_bank_iso_code")
  private String cu_credit_available_with_bank_iso_code;

  @JsonProperty("cu_credit_available_with_bank_address_line_4")
  private String cu_credit_available_with_bank_address_line_4;

  @JsonProperty("cu_renewal_type")
  private String cu_renewal_type;

  @JsonProperty("cu_advise_renewal_days_nb")
  private String cu_advise_renewal_days_nb;

  @JsonProperty("cu_conf_chrg_brn_by_code")
  private String cu_conf_chrg_brn_by_code;

  @JsonProperty("brch_code")
  private String brch_code;

  @JsonProperty("processing_bank_tnx_id")
  private String processing_bank_tnx_id;

  @JsonProperty("processing_bank_brch_code")
  private String processing_bank_brch_code;

  @JsonProperty("cu_rolling_renew_for_period")
  private String cu_rolling_renew_for_period;

  @JsonProperty("company_id")
  private String company_id;

  @JsonProperty("cu_renew_on_code")
  private String cu_renew_on_code;

  @JsonProperty("cu_beneficiary_reference")
  private String cu_beneficiary_reference;

  /**
   * This property and cu_beneficiary_bei_code bind to two distinct JSON names and are stored
   * separately. Both getters carry the same BEI pattern, so a value is checked the same way under
   * either name.
   */
  @JsonProperty("cu_beneficiary_beiCode")
  private String cu_beneficiary_beiCode;

  @JsonProperty("cu_beneficiary_country")
  private String cu_beneficiary_country;

  @JsonProperty("cu_beneficiary_bei_code")
  private String cu_beneficiary_bei_code;

  @JsonProperty("cu_beneficiary_objectData")
  private String cu_beneficiary_objectData;

  @JsonProperty("cu_beneficiary_name")
  private String cu_beneficiary_name;

  @JsonProperty("cu_beneficiary_address_line_1")
  private String cu_beneficiary_address_line_1;

  @JsonProperty("cu_beneficiary_dom")
  private String cu_beneficiary_dom;

  @JsonProperty("cu_beneficiary_address_line_2")
  private String cu_beneficiary_address_line_2;

  @JsonProperty("cu_beneficiary_address_line_4")
  private String cu_beneficiary_address_line_4;

  /**
   * No constraint applies to this amount, and none applies to the date properties either, so any
   * text is accepted.
   */
  @JsonProperty("cu_liab_amt")
  private String cu_liab_amt;

  @JsonProperty("cu_rolling_day_in_month")
  private String cu_rolling_day_in_month;

  @JsonProperty("tnx_id")
  private String tnx_id;

  @JsonProperty("cu_rolling_renewal_flag")
  private String cu_rolling_renewal_flag;

  @JsonProperty("cu_transfer_indicator")
  private String cu_transfer_indicator;

  @JsonProperty("cu_rolling_renewal_nb")
  private String cu_rolling_renewal_nb;

  @JsonProperty("cu_final_expiry_date")
  private String cu_final_expiry_date;

  @JsonProperty("cu_rolling_renew_on_code")
  private String cu_rolling_renew_on_code;

  @JsonProperty("cu_conf_instructions")
  private String cu_conf_instructions;

  @JsonProperty("attachmentsAvailable")
  private String attachmentsAvailable;

  @JsonProperty("cu_text_type_details")
  private String cu_text_type_details;

  @JsonProperty("cu_renew_for_nb")
  private String cu_renew_for_nb;

  @JsonProperty("cu_cr_avl_by_code")
  private String cu_cr_avl_by_code;

  @JsonProperty("narrative_cancellation_cu")
  private String narrative_cancellation_cu;

  @JsonProperty("cu_exp_event")
  private String cu_exp_event;

  @JsonProperty("cu_renewal_calendar_date")
  private String cu_renewal_calendar_date;

  @JsonProperty("cu_rolling_renew_for_nb")
  private String cu_rolling_renew_for_nb;

  @JsonProperty("narrative_transfer_conditions_cu")
  private String narrative_transfer_conditions_cu;

  public String getNarrative_transfer_conditions_cu() {
    return narrative_transfer_conditions_cu;
  }

  public void setNarrative_transfer_conditions_cu(String narrative_transfer_conditions_cu) {
    this.narrative_transfer_conditions_cu = narrative_transfer_conditions_cu;
  }

  public String getCu_rolling_renew_for_nb() {
    return cu_rolling_renew_for_nb;
  }

  public void setCu_rolling_renew_for_nb(String cu_rolling_renew_for_nb) {
    this.cu_rolling_renew_for_nb = cu_rolling_renew_for_nb;
  }

  public String getCu_renewal_calendar_date() {
    return cu_renewal_calendar_date;
  }

  public void setCu_renewal_calendar_date(String cu_renewal_calendar_date) {
    this.cu_renewal_calendar_date = cu_renewal_calendar_date;
  }

  /**
   * Constraints sit on getters, so the validator reads them through the property and the setters
   * accept anything. They belong only to the GenericSizePattern group and run only when validation
   * requests that group; a Default-group check skips them. As with every pattern and size check in
   * this class, null passes and an empty string matches. Java's \w covers ASCII letters, digits
   * and underscore, and \s admits tabs and line breaks. So "Expiry on demand 2" passes and "a-b"
   * fails.
   */
  @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {GenericSizePattern.class})
  @Size(max = 780, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCu_exp_event() {
    return cu_exp_event;
  }

  /**
   * Setters store the value as given, with no trimming or checking. A violation surfaces only when
   * a validator later reads the getter.
   */
  public void setCu_exp_event(String cu_exp_event) {
    this.cu_exp_event = cu_exp_event;
  }

  public String getNarrative_cancellation_cu() {
    return narrative_cancellation_cu;
  }

  public void setNarrative_cancellation_cu(String narrative_cancellation_cu) {
    this.narrative_cancellation_cu = narrative_cancellation_cu;
  }

  public String getCu_cr_avl_by_code() {
    return cu_cr_avl_by_code;
  }

  public void setCu_cr_avl_by_code(String cu_cr_avl_by_code) {
    this.cu_cr_avl_by_code = cu_cr_avl_by_code;
  }

  public String getCu_renew_for_nb() {
    return cu_renew_for_nb;
  }

  public void setCu_renew_for_nb(String cu_renew_for_nb) {
    this.cu_renew_for_nb = cu_renew_for_nb;
  }

  public String getCu_text_type_details() {
    return cu_text_type_details;
  }

  public void setCu_text_type_details(String cu_text_type_details) {
    this.cu_text_type_details = cu_text_type_details;
  }

  public String getAttachmentsAvailable() {
    return attachmentsAvailable;
  }

  public void setAttachmentsAvailable(String attachmentsAvailable) {
    this.attachmentsAvailable = attachmentsAvailable;
  }

  public String getCu_conf_instructions() {
    return cu_conf_instructions;
  }

  public void setCu_conf_instructions(String cu_conf_instructions) {
    this.cu_conf_instructions = cu_conf_instructions;
  }

  public String getCu_rolling_renew_on_code() {
    return cu_rolling_renew_on_code;
  }

  public void setCu_rolling_renew_on_code(String cu_rolling_renew_on_code) {
    this.cu_rolling_renew_on_code = cu_rolling_renew_on_code;
  }

  public String getCu_final_expiry_date() {
    return cu_final_expiry_date;
  }

  public void setCu_final_expiry_date(String cu_final_expiry_date) {
    this.cu_final_expiry_date = cu_final_expiry_date;
  }

  public String getCu_rolling_renewal_nb() {
    return cu_rolling_renewal_nb;
  }

  public void setCu_rolling_renewal_nb(String cu_rolling_renewal_nb) {
    this.cu_rolling_renewal_nb = cu_rolling_renewal_nb;
  }

  public String getCu_transfer_indicator() {
    return cu_transfer_indicator;
  }

  public void setCu_transfer_indicator(String cu_transfer_indicator) {
    this.cu_transfer_indicator = cu_transfer_indicator;
  }

  public String getCu_rolling_renewal_flag() {
    return cu_rolling_renewal_flag;
  }

  public void setCu_rolling_renewal_flag(String cu_rolling_renewal_flag) {
    this.cu_rolling_renewal_flag = cu_rolling_renewal_flag;
  }

  public String getTnx_id() {
    return tnx_id;
  }

  public void setTnx_id(String tnx_id) {
    this.tnx_id = tnx_id;
  }

  public String getCu_rolling_day_in_month() {
    return cu_rolling_day_in_month;
  }

  public void setCu_rolling_day_in_month(String cu_rolling_day_in_month) {
    this.cu_rolling_day_in_month = cu_rolling_day_in_month;
  }

  public String getCu_liab_amt() {
    return cu_liab_amt;
  }

  public void setCu_liab_amt(String cu_liab_amt) {
    this.cu_liab_amt = cu_liab_amt;
  }

  public String getCu_beneficiary_reference() {
    return cu_beneficiary_reference;
  }

  public void setCu_beneficiary_reference(String cu_beneficiary_reference) {
    this.cu_beneficiary_reference = cu_beneficiary_reference;
  }

  /**
   * The value must be exactly eight characters: six uppercase ASCII letters then two digits, e.g.
   * "ABCDEF12". There is no empty alternative, so "" fails while null passes.
   */
  @Pattern(regexp = "^[A-Z]{6}\\d{2}$", message = "UI_BENEFICIARY_BEI_INVALID", groups = {
      GenericSizePattern.class})
  public String getCu_beneficiary_beiCode() {
    return cu_beneficiary_beiCode;
  }

  public void setCu_beneficiary_beiCode(String cu_beneficiary_beiCode) {
    this.cu_beneficiary_beiCode = cu_beneficiary_beiCode;
  }

  /**
   * The pattern already demands exactly two uppercase letters, so "" fails. A three-letter value
   * breaks both constraints and yields two violations, INVALID_CHARS and MAX_SIZE_EXCEEDS.
   */
  @Pattern(regexp = "^[A-Z]{2}$", message = "INVALID_CHARS", groups = {GenericSizePattern.class})
  @Size(max = 2, groups = {GenericSizePattern.class}, message = "MAX_SIZE_EXCEEDS")
  public String getCu_beneficiary_country() {
    return cu_beneficiary_country;
  }

  public void setCu_beneficiary_country(String cu_beneficiary_country) {
    this.cu_beneficiary_country = cu_beneficiary_country;
  }

  @Pattern(regexp = "^[A-Z]{6}\\d{2}$", message = "UI_BENEFICIARY_BEI_INVALID", groups = {
      GenericSizePattern.class})
  public String getCu_beneficiary_bei_code() {
    return cu_beneficiary_bei_code;
  }

  public void setCu_beneficiary_bei_code(String cu_beneficiary_bei_code) {
    this.cu_beneficiary_bei_code = cu_beneficiary_bei_code;
  }

  public String getCu_beneficiary_objectData() {
    return cu_beneficiary_objectData;
  }

  public void setCu_beneficiary_objectData(String cu_beneficiary_objectData) {
    this.cu_beneficiary_objectData = cu_beneficiary_objectData;
  }

  /**
   * In the character class the Java literal yields \\r\\n, which the regex reads as a backslash
   * and the letters r and n. So a backslash is accepted, but an actual carriage return or newline
   * is not. The cap is 35 characters, and the four beneficiary getters below repeat this exact
   * pair of constraints.
   */
  @Pattern(regexp = "^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
      GenericSizePattern.class})
  @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCu_beneficiary_name() {
    return cu_beneficiary_name;
  }

  public void setCu_beneficiary_name(String cu_beneficiary_name) {
    this.cu_beneficiary_name = cu_beneficiary_name;
  }

  @Pattern(regexp = "^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
      GenericSizePattern.class})
  @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCu_beneficiary_address_line_1() {
    return cu_beneficiary_address_line_1;
  }

  public void setCu_beneficiary_address_line_1(String cu_beneficiary_address_line_1) {
    this.cu_beneficiary_address_line_1 = cu_beneficiary_address_line_1;
  }

  @Pattern(regexp = "^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
      GenericSizePattern.class})
  @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCu_beneficiary_dom() {
    return cu_beneficiary_dom;
  }

  public void setCu_beneficiary_dom(String cu_beneficiary_dom) {
    this.cu_beneficiary_dom = cu_beneficiary_dom;
  }

  @Pattern(regexp = "^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
      GenericSizePattern.class})
  @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCu_beneficiary_address_line_2() {
    return cu_beneficiary_address_line_2;
  }

  public void setCu_beneficiary_address_line_2(String cu_beneficiary_address_line_2) {
    this.cu_beneficiary_address_line_2 = cu_beneficiary_address_line_2;
  }

  @Pattern(regexp = "^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
      GenericSizePattern.class})
  @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCu_beneficiary_address_line_4() {
    return cu_beneficiary_address_line_4;
  }

  public void setCu_beneficiary_address_line_4(String cu_beneficiary_address_line_4) {
    this.cu_beneficiary_address_line_4 = cu_beneficiary_address_line_4;
  }

  /**
   * Only digits are allowed, at most two. "" and "07" pass, "7a" breaks the pattern, and "123"
   * breaks only the size.
   */
  @Pattern(regexp = "^[\\d]*$", message = "ONLY_NUMERIC_VALUE_ALLOWED", groups = {
      GenericSizePattern.class})
  @Size(max = 2, groups = {GenericSizePattern.class}, message = "MAX_SIZE_EXCEEDS")
  public String getCu_renew_on_code() {
    return cu_renew_on_code;
  }

  public void setCu_renew_on_code(String cu_renew_on_code) {
    this.cu_renew_on_code = cu_renew_on_code;
  }

  public String getCompany_id() {
    return company_id;
  }

  public void setCompany_id(String company_id) {
    this.company_id = company_id;
  }

  public String getCu_rolling_renew_for_period() {
    return cu_rolling_renew_for_period;
  }

  public void setCu_rolling_renew_for_period(String cu_rolling_renew_for_period) {
    this.cu_rolling_renew_for_period = cu_rolling_renew_for_period;
  }

  public String getProcessing_bank_tnx_id() {
    return processing_bank_tnx_id;
  }

  public void setProcessing_bank_tnx_id(String processing_bank_tnx_id) {
    this.processing_bank_tnx_id = processing_bank_tnx_id;
  }

  public String getProcessing_bank_brch_code() {
    return processing_bank_brch_code;
  }

  public void setProcessing_bank_brch_code(String processing_bank_brch_code) {
    this.processing_bank_brch_code = processing_bank_brch_code;
  }

  public String getBrch_code() {
    return brch_code;
  }

  public void setBrch_code(String brch_code) {
    this.brch_code = brch_code;
  }

  public String getCu_conf_chrg_brn_by_code() {
    return cu_conf_chrg_brn_by_code;
  }

  public void setCu_conf_chrg_brn_by_code(String cu_conf_chrg_brn_by_code) {
    this.cu_conf_chrg_brn_by_code = cu_conf_chrg_brn_by_code;
  }

  public String getCu_advise_renewal_days_nb() {
    return cu_advise_renewal_days_nb;
  }

  public void setCu_advise_renewal_days_nb(String cu_advise_renewal_days_nb) {
    this.cu_advise_renewal_days_nb = cu_advise_renewal_days_nb;
  }

  public String getCu_renewal_type() {
    return cu_renewal_type;
  }

  public void setCu_renewal_type(String cu_renewal_type) {
    this.cu_renewal_type = cu_renewal_type;
  }

  /**
   * This uses the same character rule as cu_exp_event but caps length at 35, and the bank-detail
   * getters below share it. Commas and hyphens are rejected here even though the beneficiary
   * getters accept them.
   */
  @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
      GenericSizePattern.class})
  @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCu_credit_available_with_bank_dom() {
    return cu_credit_available_with_bank_dom;
  }

  public void setCu_credit_available_with_bank_dom(String cu_credit_available_with_bank_dom) {
    this.cu_credit_available_with_bank_dom = cu_credit_available_with_bank_dom;
  }

  public String getCu_credit_available_with_bank_name() {
    return cu_credit_available_with_bank_name;
  }

  public void setCu_credit_available_with_bank_name(String cu_credit_available_with_bank_name) {
    this.cu_credit_available_with_bank_name = cu_credit_available_with_bank_name;
  }

  @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
      GenericSizePattern.class})
  @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCu_credit_available_with_bank_address_line_1() {
    return cu_credit_available_with_bank_address_line_1;
  }

  public void setCu_credit_available_with_bank_address_line_1(
      String cu_credit_available_with_bank_address_line_1) {
    this.cu_credit_available_with_bank_address_line_1 = cu_credit_available_with_bank_address_line_1;
  }

  @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
      GenericSizePattern.class})
  @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCu_credit_available_with_bank_address_line_2() {
    return cu_credit_available_with_bank_address_line_2;
  }

  public void setCu_credit_available_with_bank_address_line_2(
      String cu_credit_available_with_bank_address_line_2) {
    this.cu_credit_available_with_bank_address_line_2 = cu_credit_available_with_bank_address_line_2;
  }

  /**
   * The leading ^$ alternative lets an empty string pass. Otherwise the length is 8 or 11: four
   * letters or digits, two letters, one letter or digit, then a letter or a digit 2-9, and
   * optionally three more letters or digits. "ABCDGB2L" and "ABCDGB2LXXX" pass, "ABCDGB21" fails
   * on its eighth character, and lowercase always fails. The size cap of 11 matches the longest
   * form.
   */
  @Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$", message = "INVALID_BIC_CODE", groups = {
      GenericSizePattern.class})
  @Size(max = 11, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCu_credit_available_with_bank_iso_code() {
    return cu_credit_available_with_bank_iso_code;
  }

  public void setCu_credit_available_with_bank_iso_code(
      String cu_credit_available_with_bank_iso_code) {
    this.cu_credit_available_with_bank_iso_code = cu_credit_available_with_bank_iso_code;
  }

  @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
      GenericSizePattern.class})
  @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCu_credit_available_with_bank_address_line_4() {
    return cu_credit_available_with_bank_address_line_4;
  }

  public void setCu_credit_available_with_bank_address_line_4(
      String cu_credit_available_with_bank_address_line_4) {
    this.cu_credit_available_with_bank_address_line_4 = cu_credit_available_with_bank_address_line_4;
  }

  public String getCu_renew_for_period() {
    return cu_renew_for_period;
  }

  public void setCu_renew_for_period(String cu_renew_for_period) {
    this.cu_renew_for_period = cu_renew_for_period;
  }

  @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
      GenericSizePattern.class})
  @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getAdvisethru_bank_dom() {
    return advisethru_bank_dom;
  }

  public void setAdvisethru_bank_dom(String advisethru_bank_dom) {
    this.advisethru_bank_dom = advisethru_bank_dom;
  }

  @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
      GenericSizePattern.class})
  @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getAdvisethru_bank_name() {
    return advisethru_bank_name;
  }

  public void setAdvisethru_bank_name(String advisethru_bank_name) {
    this.advisethru_bank_name = advisethru_bank_name;
  }

  @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
      GenericSizePattern.class})
  @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getAdvisethru_bank_address_line_1() {
    return advisethru_bank_address_line_1;
  }

}
