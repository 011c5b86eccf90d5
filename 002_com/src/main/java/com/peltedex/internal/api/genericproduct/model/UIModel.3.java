package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;

import io.swagger.annotations.ApiModel;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;
import org.springframework.validation.annotation.Validated;

/**
 * Every constraint in this class belongs to the GenericSizePattern group, so it runs only when a
 * caller validates that group and never under the default group. Constraints sit on getters, so
 * the validator reads values through them, and fields with no annotated getter are never checked.
 * Messages have no {} placeholders, so the validator returns the codes unchanged. NON_NULL drops
 * null fields from the JSON but still writes empty strings.
 */
@ApiModel(description = "Undertaking Issued")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UIModel extends GenericModel implements GenericMarkerModel {

    @JsonProperty("bg_release_flag")
    private String bg_release_flag;

    public void setBg_release_flag(String bg_release_flag) {
        this.bg_release_flag = bg_release_flag;
    }

    @JsonProperty("applicant_abbv_name")
    private String applicant_abbv_name;

    public String getApplicant_abbv_name() {
        return applicant_abbv_name;
    }

    public void setApplicant_abbv_name(String applicant_abbv_name) {
        this.applicant_abbv_name = applicant_abbv_name;
    }

    @JsonProperty("applicant_name")
    private String applicant_name;

    /**
     * NotBlank rejects null, empty and whitespace-only values. Pattern and Size both accept null,
     * so a null name reports only REQUIRED_MSG. Every failing constraint is reported, so a
     * 40-character name containing '@' returns both INVALID_REGEX_SPECL_CHARACTERS and
     * MAX_SIZE_EXCEEDS. The validator matches the whole value against the pattern.
     */
    @Pattern(regexp = "^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    @NotBlank(message = "REQUIRED_MSG", groups = GenericSizePattern.class)
    public String getApplicant_name() {
        return applicant_name;
    }

    public void setApplicant_name(String applicant_name) {
        this.applicant_name = applicant_name;
    }

    @JsonProperty("applicant_address_line_1")
    private String applicant_address_line_1;

    /**
     * \w covers ASCII letters, digits and underscore, and \s covers any whitespace. Punctuation is
     * rejected, so "Flat 2, High St." fails on the comma and the period. This line is required;
     * lines 2, dom and 4 below are optional.
     */
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    @NotBlank(message = "REQUIRED_MSG", groups = GenericSizePattern.class)
    public String getApplicant_address_line_1() {
        return applicant_address_line_1;
    }

    public void setApplicant_address_line_1(String applicant_address_line_1) {
        this.applicant_address_line_1 = applicant_address_line_1;
    }

    @JsonProperty("applicant_address_line_2")
    private String applicant_address_line_2;

    /**
     * There is no NotBlank here, so null and "" both pass.
     */
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getApplicant_address_line_2() {
        return applicant_address_line_2;
    }

    public void setApplicant_address_line_2(String applicant_address_line_2) {
        this.applicant_address_line_2 = applicant_address_line_2;
    }

    @JsonProperty("applicant_dom")
    private String applicant_dom;

    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getApplicant_dom() {
        return applicant_dom;
    }

    public void setApplicant_dom(String applicant_dom) {
        this.applicant_dom = applicant_dom;
    }

    @JsonProperty("applicant_address_line_4")
    private String applicant_address_line_4;

    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getApplicant_address_line_4() {
        return applicant_address_line_4;
    }

    public void setApplicant_address_line_4(String applicant_address_line_4) {
        this.applicant_address_line_4 = applicant_address_line_4;
    }

    @JsonProperty("applicant_country")
    private String applicant_country;

    /**
     * Only upper case is accepted, so "gb" fails the pattern. "G" fails both the pattern and the
     * size check, and the size failure is still reported as MAX_SIZE_EXCEEDS even though the value
     * is too short.
     */
    @Pattern(regexp = "^[A-Z]{2}$", message = "INVALID_ALPHABETIC_CHARACTERS", groups = GenericSizePattern.class)
    @Size(min = 2, max = 2, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    @NotBlank(message = "REQUIRED_MSG", groups = GenericSizePattern.class)
    public String getApplicant_country() {
        return applicant_country;
    }

    public void setApplicant_country(String applicant_country) {
        this.applicant_country = applicant_country;
    }

    @JsonProperty("applicant_reference")
    private String applicant_reference;

    public String getApplicant_reference() {
        return applicant_reference;
    }

    public void setApplicant_reference(String applicant_reference) {
        this.applicant_reference = applicant_reference;
    }

    @JsonProperty("open_chrg_brn_by_code")
    private String open_chrg_brn_by_code;

    /**
     * Only the length is checked, so any two characters pass. Null passes because Size ignores
     * null, but "" fails because a length of 0 is below the minimum of 2.
     */
    @Size(min = 2, max = 2, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getOpen_chrg_brn_by_code() {
        return open_chrg_brn_by_code;
    }

    public void setOpen_chrg_brn_by_code(String open_chrg_brn_by_code) {
        this.open_chrg_brn_by_code = open_chrg_brn_by_code;
    }

    @JsonProperty("corr_chrg_brn_by_code")
    private String corr_chrg_brn_by_code;

    @Size(min = 2, max = 2, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getCorr_chrg_brn_by_code() {
        return corr_chrg_brn_by_code;
    }

    public void setCorr_chrg_brn_by_code(String corr_chrg_brn_by_code) {
        this.corr_chrg_brn_by_code = corr_chrg_brn_by_code;
    }

    @JsonProperty("beneficiary_abbv_name")
    private String beneficiary_abbv_name;

    public String getBeneficiary_abbv_name() {
        return beneficiary_abbv_name;
    }

    public void setBeneficiary_abbv_name(String beneficiary_abbv_name) {
        this.beneficiary_abbv_name = beneficiary_abbv_name;
    }

    @JsonProperty("beneficiary_name")
    private String beneficiary_name;

    /**
     * Because this getter overrides one from a supertype, these constraints apply in addition to
     * any declared on the overridden getter.
     */
    @Override
    @Pattern(regexp = "^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    @NotBlank(message = "REQUIRED_MSG", groups = GenericSizePattern.class)
    public String getBeneficiary_name() {
        return beneficiary_name;
    }

    @Override
    public void setBeneficiary_name(String beneficiary_name) {
        this.beneficiary_name = beneficiary_name;
    }

    @JsonProperty("beneficiary_address_line_1")
    private String beneficiary_address_line_1;

    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    @NotBlank(message = "REQUIRED_MSG", groups = GenericSizePattern.class)
    public String getBeneficiary_address_line_1() {
        return beneficiary_address_line_1;
    }

    public void setBeneficiary_address_line_1(String beneficiary_address_line_1) {
        this.beneficiary_address_line_1 = beneficiary_address_line_1;
    }

    @JsonProperty("beneficiary_address_line_2")
    private String beneficiary_address_line_2;

    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getBeneficiary_address_line_2() {
        return beneficiary_address_line_2;
    }

    public void setBeneficiary_address_line_2(String beneficiary_address_line_2) {
        this.beneficiary_address_line_2 = beneficiary_address_line_2;
    }

    @JsonProperty("beneficiary_dom")
    private String beneficiary_dom;

    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getBeneficiary_dom() {
        return beneficiary_dom;
    }

    public void setBeneficiary_dom(String beneficiary_dom) {
        this.beneficiary_dom = beneficiary_dom;
    }

    @JsonProperty("beneficiary_address_line_4")
    private String beneficiary_address_line_4;

    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getBeneficiary_address_line_4() {
        return beneficiary_address_line_4;
    }

    public void setBeneficiary_address_line_4(String beneficiary_address_line_4) {
        this.beneficiary_address_line_4 = beneficiary_address_line_4;
    }

    @JsonProperty("beneficiary_country")
    private String beneficiary_country;

    /**
     * Unlike applicant_country, this field is not required. Null passes, but "" fails both the
     * pattern and the two-character size.
     */
    @Pattern(regexp = "^[A-Z]{2}$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(min = 2, max = 2, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getBeneficiary_country() {
        return beneficiary_country;
    }

    public void setBeneficiary_country(String beneficiary_country) {
        this.beneficiary_country = beneficiary_country;
    }

    @JsonProperty("beneficiary_reference")
    private String beneficiary_reference;

    /**
     * The character set is the same as for the names, but the limit is 16 rather than 35.
     */
    @Size(max = 16, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    @Pattern(regexp = "^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    public String getBeneficiary_reference() {
        return beneficiary_reference;
    }

    public void setBeneficiary_reference(String beneficiary_reference) {
        this.beneficiary_reference = beneficiary_reference;
    }

    @JsonProperty("contact_name")
    private String contact_name;

    @Pattern(regexp = "^[\\w\\d]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "UI_BENEFICIARY_CONTACT_DETAIL_NAME_INVALID", groups = GenericSizePattern.class)
    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    @JsonProperty("contact_address_line_1")
    private String contact_address_line_1;

    @Pattern(regexp = "^[\\w\\d]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "UI_BENEFICIARY_CONTACT_ADDRESS_LINE1_INVALID", groups = GenericSizePattern.class)
    public String getContact_address_line_1() {
        return contact_address_line_1;
    }

    public void setContact_address_line_1(String contact_address_line_1) {
        this.contact_address_line_1 = contact_address_line_1;
    }

    @JsonProperty("contact_address_line_2")
    private String contact_address_line_2;

    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "UI_BENEFICIARY_CONTACT_ADDRESS_LINE1_INVALID", groups = GenericSizePattern.class)
    public String getContact_address_line_2() {
        return contact_address_line_2;
    }

    public void setContact_address_line_2(String contact_address_line_2) {
        this.contact_address_line_2 = contact_address_line_2;
    }

    @JsonProperty("contact_address_line_4")
    private String contact_address_line_4;

    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "UI_BENEFICIARY_CONTACT_ADDRESS_LINE1_INVALID", groups = GenericSizePattern.class)
    public String getContact_address_line_4() {
        return contact_address_line_4;
    }

    public void setContact_address_line_4(String contact_address_line_4) {
        this.contact_address_line_4 = contact_address_line_4;
    }

    @JsonProperty("contact_dom")
    private String contact_dom;

    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "UI_BENEFICIARY_CONTACT_ADDRESS_LINE1_INVALID", groups = GenericSizePattern.class)
    public String getContact_dom() {
        return contact_dom;
    }

    public void setContact_dom(String contact_dom) {
        this.contact_dom = contact_dom;
    }

    @JsonProperty("contact_country")
    private String contact_country;

    /**
     * Lower case is accepted here, unlike the party country fields, and any length from 0 to 2
     * passes.
     */
    @Pattern(regexp = "^[\\w]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 2, message = "XSL_TRANSACTIONDETAILS_ISSUING_BANK", groups = GenericSizePattern.class)
    public String getContact_country() {
        return contact_country;
    }

    public void setContact_country(String contact_country) {
        this.contact_country = contact_country;
    }

    @JsonProperty("contract_ref")
    private String contract_ref;

    /**
     * Up to 16 letters, digits or underscores are allowed, so spaces, hyphens and slashes are
     * rejected.
     */
    @Pattern(regexp = "^[\\w]*$", message = "INVALID_ALPHABETIC_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 16, groups = GenericSizePattern.class, message = "INVALID_SUB_TXN_TYPE_SIZE")
    public String getContract_ref() {
        return contract_ref;
    }

    public void setContract_ref(String contract_ref) {
        this.contract_ref = contract_ref;
    }

    /**
     * Years run from 1900 to 9999. For 29/02, the leap-year check looks only at the last two
     * digits of the year. "29/02/2024" passes, while "29/02/2023" and "31/04/2024" fail. Any
     * non-empty match is exactly 10 characters, so the Size limit of 10 never binds on a value
     * that already matches.
     */
    @JsonProperty("contract_date")
    private String contract_date;

    // Empty, or a valid dd/mm/yyyy date (leap years checked for 29/02)
    @Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[4,6,9]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
    @Size(max = 10, message = "INVALID_DATE_LENGTH", groups = GenericSizePattern.class)
    public String getContract_date() {
        return contract_date;
    }

    public void setContract_date(String contract_date) {
        this.contract_date = contract_date;
    }

    /**
     * The pattern allows up to 15 integer digits and 3 decimals, but the Size limit of 13 counts
     * the dot as well. "1234567890.12" (13 characters) passes, while "1234567890.123" (14
     * characters) fails only on length. "0.5" passes. "0", "00.5", ".5", "-1" and "1,000" are all
     * rejected. "" passes through the ^$ branch.
     */
    @JsonProperty("contract_amt")
    private String contract_amt;

    @Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = GenericSizePattern.class)
    @Size(max = 13, message = "INVALID_AMOUNT_LENGTH", groups = GenericSizePattern.class)
    public String getContract_amt() {
        return contract_amt;
    }

    public void setContract_amt(String contract_amt) {
        this.contract_amt = contract_amt;
    }

    @JsonProperty("contract_cur_code")
    private String contract_cur_code;

    /**
     * Up to three word characters are allowed, with no minimum length and no case rule, so "us"
     * passes.
     */
    @Pattern(regexp = "^[\\w]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 3, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getContract_cur_code() {
        return contract_cur_code;
    }

    public void setContract_cur_code(String contract_cur_code) {
        this.contract_cur_code = contract_cur_code;
    }

    @JsonProperty("contract_pct")
    private String contract_pct;

    /**
     * Only digits are allowed, up to three of them, so the value can range from "" to "999". A
     * decimal point or sign is rejected, so "12.5" fails.
     */
    @Pattern(regexp = "^[\\d]*$", message = "ONLY_NUMERIC_VALUE_ALLOWED", groups = GenericSizePattern.class)
    @Size(max = 3, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getContract_pct() {
        return contract_pct;
    }

    public void setContract_pct(String contract_pct) {
        this.contract_pct = contract_pct;
    }

    @JsonProperty("text_language")
    private String text_language;

    /**
     * Only the length is checked here; any two characters pass.
     */
    @Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getText_language() {
        return text_language;
    }

    public void setText_language(String text_language) {
        this.text_language = text_language;
    }

    @JsonProperty("text_language_other")
    private String text_language_other;

    @Pattern(regexp = "^[\\w\\d]*$", message = "INVALID_CHARS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getText_language_other() {
        return text_language_other;
    }

    public void setText_language_other(String text_language_other) {
        this.text_language_other = text_language_other;
    }

    @JsonProperty("guarantee_type_name")
    private String guarantee_type_name;

    public String getGuarantee_type_name() {
        return guarantee_type_name;
    }

    public void setGuarantee_type_name(String guarantee_type_name) {
        this.guarantee_type_name = guarantee_type_name;
    }

    @JsonProperty("guarantee_type_company_id")
    private String guarantee_type_company_id;

    public String getGuarantee_type_company_id() {
        return guarantee_type_company_id;
    }

    public void setGuarantee_type_company_id(String guarantee_type_company_id) {
        this.guarantee_type_company_id = guarantee_type_company_id;
    }

    @JsonProperty("bg_text_details_code")
    private String bg_text_details_code;

    public String getBg_text_details_code() {
        return bg_text_details_code;
    }

    public void setBg_text_details_code(String bg_text_details_code) {
        this.bg_text_details_code = bg_text_details_code;
    }

    @JsonProperty("for_account")
    private String for_account;

    /**
     * The value must be exactly one upper-case letter. Null passes because there is no NotBlank,
     * but "" fails both the pattern and the minimum length of 1.
     */
    @Pattern(regexp = "^[A-Z]$", message = "INVALID_CHARS", groups = GenericSizePattern.class)
    @Size(min = 1, max = 1, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getFor_account() {
        return for_account;
    }

    public void setFor_account(String for_account) {
        this.for_account = for_account;
    }

    @JsonProperty("adv_bank_conf_req")
    private String adv_bank_conf_req;

    public String getAdv_bank_conf_req() {
        return adv_bank_conf_req;
    }

    public void setAdv_bank_conf_req(String adv_bank_conf_req) {
        this.adv_bank_conf_req = adv_bank_conf_req;
    }

    @JsonProperty("character_commitment")
    private String character_commitment;

    public String getCharacter_commitment() {
        return character_commitment;
    }

    public void setCharacter_commitment(String character_commitment) {
        this.character_commitment = character_commitment;
    }

    @JsonProperty("delivery_to")
    private String delivery_to;

    @Pattern(regexp = "^[\\w]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getDelivery_to() {
        return delivery_to;
    }

    public void setDelivery_to(String delivery_to) {
        this.delivery_to = delivery_to;
    }

    @JsonProperty("delivery_to_other")
    private String delivery_to_other;

    @Pattern(regexp = "^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$", message = "INVALID_REGEX_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getDelivery_to_other() {
        return delivery_to_other;
    }

    public void setDelivery_to_other(String delivery_to_other) {
        this.delivery_to_other = delivery_to_other;
    }

    @JsonProperty("alt_applicant_flag")
    private String alt_applicant_flag;

    /**
     * The value may be empty or a single letter, digit or underscore, so "Y" passes and "YES"
     * fails.
     */
    @Pattern(regexp = "^[\\w]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 1, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getAlt_applicant_flag() {
        return alt_applicant_flag;
    }

    public void setAlt_applicant_flag(String alt_applicant_flag) {
        this.alt_applicant_flag = alt_applicant_flag;
    }

    @JsonProperty("alt_applicant_name")
    private String alt_applicant_name;

    @Pattern(regexp = "^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$", message = "INVALID_REGEX_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getAlt_applicant_name() {
        return alt_applicant_name;
    }

    public void setAlt_applicant_name(String alt_applicant_name) {
        this.alt_applicant_name = alt_applicant_name;
    }

}
