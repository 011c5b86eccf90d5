package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.peltedex.openapi.model.validation.custom.Currency;

import io.swagger.annotations.ApiModel;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;
import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Undertaking Issued")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UIModel extends GenericModel implements GenericMarkerModel {

    @JsonProperty("requested_confirmation_party_address_line_2")
    private String requested_confirmation_party_address_line_2;
    @JsonProperty("requested_confirmation_party_dom")
    private String requested_confirmation_party_dom;
    @JsonProperty("requested_confirmation_party_address_line_4")
    private String requested_confirmation_party_address_line_4;
    @JsonProperty("requested_confirmation_party_iso_code")
    private String requested_confirmation_party_iso_code;
    @JsonProperty("credit_available_with_bank_type")
    private String credit_available_with_bank_type;
    @JsonProperty("credit_available_with_bank_name")
    private String credit_available_with_bank_name;
    @JsonProperty("credit_available_with_bank_abbv_name")
    private String credit_available_with_bank_abbv_name;
    @JsonProperty("credit_available_with_bank_address_line_1")
    private String credit_available_with_bank_address_line_1;
    @JsonProperty("credit_available_with_bank_type_address_line_2")
    private String credit_available_with_bank_type_address_line_2;
    @JsonProperty("credit_available_with_bank_type_dom")
    private String credit_available_with_bank_type_dom;
    @JsonProperty("credit_available_with_bank_type_address_line_4")
    private String credit_available_with_bank_type_address_line_4;
    @JsonProperty("credit_available_with_bank_type_iso_code")
    private String credit_available_with_bank_type_iso_code;
    @JsonProperty("recipient_bank_name")
    private String recipient_bank_name;
    @JsonProperty("recipient_bank_abbv_name")
    private String recipient_bank_abbv_name;
    @JsonProperty("recipient_bank_address_line_1")
    private String recipient_bank_address_line_1;
    @JsonProperty("recipient_bank_address_line_2")
    private String recipient_bank_address_line_2;
    @JsonProperty("recipient_bank_dom")
    private String recipient_bank_dom;
    @JsonProperty("recipient_bank_address_line_4")
    private String recipient_bank_address_line_4;
    @JsonProperty("recipient_bank_iso_code")
    private String recipient_bank_iso_code;
    @JsonProperty("cu_sub_product_code")
    private String cu_sub_product_code;
    @JsonProperty("cu_text_type_code")
    private String cu_text_type_code;
    @JsonProperty("cu_effective_date_type_code")
    private String cu_effective_date_type_code;
    @JsonProperty("cu_exp_date_type_code")
    private String cu_exp_date_type_code;
    @JsonProperty("cu_amt")
    private String cu_amt;
    @JsonProperty("cu_cur_code")
    private String cu_cur_code;
    @JsonProperty("cu_tolerance_positive_pct")
    private String cu_tolerance_positive_pct;
    @JsonProperty("cu_tolerance_negative_pct")
    private String cu_tolerance_negative_pct;
    @JsonProperty("narrative_additional_amount_cu")
    private String narrative_additional_amount_cu;
    @JsonProperty("cu_consortium")
    private String cu_consortium;
    @JsonProperty("cu_consortium_details")
    private String cu_consortium_details;
    @JsonProperty("cu_net_exposure_amt")
    private String cu_net_exposure_amt;
    @JsonProperty("cu_net_exposure_cur_code")
    private String cu_net_exposure_cur_code;
    @JsonProperty("cu_open_chrg_brn_by_code")
    private String cu_open_chrg_brn_by_code;
    @JsonProperty("cu_govern_country")
    private String cu_govern_country;
    @JsonProperty("cu_govern_text")
    private String cu_govern_text;
    @JsonProperty("cu_text_language")
    private String cu_text_language;
    @JsonProperty("variation")
    private Variations variation;
    @JsonProperty("cu_variation")
    private Variations cu_variation;

    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getRequested_confirmation_party_address_line_2() {
        return requested_confirmation_party_address_line_2;
    }

    /**
     * Setters store the value as given. Length and pattern are checked only when a validator runs
     * the GenericSizePattern group.
     */
    public void setRequested_confirmation_party_address_line_2(String requested_confirmation_party_address_line_2) {
        this.requested_confirmation_party_address_line_2 = requested_confirmation_party_address_line_2;
    }
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getRequested_confirmation_party_dom() {
        return requested_confirmation_party_dom;
    }

    public void setRequested_confirmation_party_dom(String requested_confirmation_party_dom) {
        this.requested_confirmation_party_dom = requested_confirmation_party_dom;
    }
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getRequested_confirmation_party_address_line_4() {
        return requested_confirmation_party_address_line_4;
    }

    public void setRequested_confirmation_party_address_line_4(String requested_confirmation_party_address_line_4) {
        this.requested_confirmation_party_address_line_4 = requested_confirmation_party_address_line_4;
    }
    /**
     * This accepts an empty string, or 8 or 11 uppercase alphanumerics. The layout is 4
     * alphanumerics, 2 letters, 1 alphanumeric, then 1 character from A-Z or 2-9, then an optional
     * 3 alphanumerics. For example, "ABCDGB2L" and "ABCDGB2LXXX" pass. "ABCDGB21" fails because
     * '0' and '1' are not allowed in the eighth position. Lowercase also fails. 9 or 10 characters
     * fail the pattern even though they are within the size cap.
     */
    @Size(max = 11, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$", message = "INVALID_BIC_CODE", groups = {
            GenericSizePattern.class })
    public String getRequested_confirmation_party_iso_code() {
        return requested_confirmation_party_iso_code;
    }

    public void setRequested_confirmation_party_iso_code(String requested_confirmation_party_iso_code) {
        this.requested_confirmation_party_iso_code = requested_confirmation_party_iso_code;
    }
    /**
     * No constraints apply to this field or the other name and abbreviated-name fields, so any
     * length or content is accepted.
     */
    public String getCredit_available_with_bank_type() {
        return credit_available_with_bank_type;
    }

    public void setCredit_available_with_bank_type(String credit_available_with_bank_type) {
        this.credit_available_with_bank_type = credit_available_with_bank_type;
    }
    public String getCredit_available_with_bank_name() {
        return credit_available_with_bank_name;
    }

    public void setCredit_available_with_bank_name(String credit_available_with_bank_name) {
        this.credit_available_with_bank_name = credit_available_with_bank_name;
    }
    public String getCredit_available_with_bank_abbv_name() {
        return credit_available_with_bank_abbv_name;
    }

    public void setCredit_available_with_bank_abbv_name(String credit_available_with_bank_abbv_name) {
        this.credit_available_with_bank_abbv_name = credit_available_with_bank_abbv_name;
    }
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getCredit_available_with_bank_address_line_1() {
        return credit_available_with_bank_address_line_1;
    }

    public void setCredit_available_with_bank_address_line_1(String credit_available_with_bank_address_line_1) {
        this.credit_available_with_bank_address_line_1 = credit_available_with_bank_address_line_1;
    }
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getCredit_available_with_bank_type_address_line_2() {
        return credit_available_with_bank_type_address_line_2;
    }

    public void setCredit_available_with_bank_type_address_line_2(String credit_available_with_bank_type_address_line_2) {
        this.credit_available_with_bank_type_address_line_2 = credit_available_with_bank_type_address_line_2;
    }
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getCredit_available_with_bank_type_dom() {
        return credit_available_with_bank_type_dom;
    }

    public void setCredit_available_with_bank_type_dom(String credit_available_with_bank_type_dom) {
        this.credit_available_with_bank_type_dom = credit_available_with_bank_type_dom;
    }
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getCredit_available_with_bank_type_address_line_4() {
        return credit_available_with_bank_type_address_line_4;
    }

    public void setCredit_available_with_bank_type_address_line_4(String credit_available_with_bank_type_address_line_4) {
        this.credit_available_with_bank_type_address_line_4 = credit_available_with_bank_type_address_line_4;
    }
    @Size(max = 11, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$", message = "INVALID_BIC_CODE", groups = {
            GenericSizePattern.class })
    public String getCredit_available_with_bank_type_iso_code() {
        return credit_available_with_bank_type_iso_code;
    }

    public void setCredit_available_with_bank_type_iso_code(String credit_available_with_bank_type_iso_code) {
        this.credit_available_with_bank_type_iso_code = credit_available_with_bank_type_iso_code;
    }

    public String getRecipient_bank_name() {
        return recipient_bank_name;
    }

    public void setRecipient_bank_name(String recipient_bank_name) {
        this.recipient_bank_name = recipient_bank_name;
    }

    public String getRecipient_bank_abbv_name() {
        return recipient_bank_abbv_name;
    }

    public void setRecipient_bank_abbv_name(String recipient_bank_abbv_name) {
        this.recipient_bank_abbv_name = recipient_bank_abbv_name;
    }
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getRecipient_bank_address_line_1() {
        return recipient_bank_address_line_1;
    }

    public void setRecipient_bank_address_line_1(String recipient_bank_address_line_1) {
        this.recipient_bank_address_line_1 = recipient_bank_address_line_1;
    }
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getRecipient_bank_address_line_2() {
        return recipient_bank_address_line_2;
    }

    public void setRecipient_bank_address_line_2(String recipient_bank_address_line_2) {
        this.recipient_bank_address_line_2 = recipient_bank_address_line_2;
    }
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getRecipient_bank_dom() {
        return recipient_bank_dom;
    }

    public void setRecipient_bank_dom(String recipient_bank_dom) {
        this.recipient_bank_dom = recipient_bank_dom;
    }
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getRecipient_bank_address_line_4() {
        return recipient_bank_address_line_4;
    }

    public void setRecipient_bank_address_line_4(String recipient_bank_address_line_4) {
        this.recipient_bank_address_line_4 = recipient_bank_address_line_4;
    }
    @Size(max = 11, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$", message = "INVALID_BIC_CODE", groups = {
            GenericSizePattern.class })
    public String getRecipient_bank_iso_code() {
        return recipient_bank_iso_code;
    }

    public void setRecipient_bank_iso_code(String recipient_bank_iso_code) {
        this.recipient_bank_iso_code = recipient_bank_iso_code;
    }

    public Variations getVariation() {
        return variation;
    }

    public void setVariation(Variations variation) {
        this.variation = variation;
    }
    /**
     * This allows up to 4 ASCII letters, digits or underscores. Spaces are not permitted, and an
     * empty string passes.
     */
    @Size(max = 4, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getCu_sub_product_code() {
        return cu_sub_product_code;
    }

    public void setCu_sub_product_code(String cu_sub_product_code) {
        this.cu_sub_product_code = cu_sub_product_code;
    }
    /**
     * This allows up to 2 word characters, with empty allowed. The same rule applies to the
     * effective and expiry date type codes.
     */
    @Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getCu_text_type_code() {
        return cu_text_type_code;
    }

    public void setCu_text_type_code(String cu_text_type_code) {
        this.cu_text_type_code = cu_text_type_code;
    }
    @Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getCu_effective_date_type_code() {
        return cu_effective_date_type_code;
    }

    public void setCu_effective_date_type_code(String cu_effective_date_type_code) {
        this.cu_effective_date_type_code = cu_effective_date_type_code;
    }
    @Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getCu_exp_date_type_code() {
        return cu_exp_date_type_code;
    }

    public void setCu_exp_date_type_code(String cu_exp_date_type_code) {
        this.cu_exp_date_type_code = cu_exp_date_type_code;
    }
    @Size(max = 13, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = {
            GenericSizePattern.class })
    public String getCu_amt() {
        return cu_amt;
    }

    public void setCu_amt(String cu_amt) {
        this.cu_amt = cu_amt;
    }
    @Size(max = 3, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Currency(groups = { GenericSizePattern.class }, message = "INVALID_CURRENCY")
    public String getCu_cur_code() {
        return cu_cur_code;
    }

    public void setCu_cur_code(String cu_cur_code) {
        this.cu_cur_code = cu_cur_code;
    }
    /**
     * This allows digits only, at most 2, so effectively 0 to 99 as text, for example "5" or "10".
     * An empty string passes. Signs and decimals fail.
     */
    @Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\d]*$", message = "ONLY_NUMERIC_VALUE_ALLOWED", groups = { GenericSizePattern.class })
    public String getCu_tolerance_positive_pct() {
        return cu_tolerance_positive_pct;
    }

    public void setCu_tolerance_positive_pct(String cu_tolerance_positive_pct) {
        this.cu_tolerance_positive_pct = cu_tolerance_positive_pct;
    }
    @Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\d]*$", message = "ONLY_NUMERIC_VALUE_ALLOWED", groups = { GenericSizePattern.class })
    public String getCu_tolerance_negative_pct() {
        return cu_tolerance_negative_pct;
    }

    public void setCu_tolerance_negative_pct(String cu_tolerance_negative_pct) {
        this.cu_tolerance_negative_pct = cu_tolerance_negative_pct;
    }

    /**
     * The narrative is unconstrained, with no length or character limit.
     */
    public String getNarrative_additional_amount_cu() {
        return narrative_additional_amount_cu;
    }

    public void setNarrative_additional_amount_cu(String narrative_additional_amount_cu) {
        this.narrative_additional_amount_cu = narrative_additional_amount_cu;
    }
    /**
     * This requires exactly one uppercase letter. Unlike most fields here, an empty string fails
     * the pattern, and only null skips the check.
     */
    @Size(max = 1, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[A-Z]$", message = "INVALID_ALPHABETIC_CHARACTERS", groups = { GenericSizePattern.class })
    public String getCu_consortium() {
        return cu_consortium;
    }

    public void setCu_consortium(String cu_consortium) {
        this.cu_consortium = cu_consortium;
    }

    /**
     * \d is already contained in \w, and the class has no whitespace. A value therefore passes
     * only as one unbroken run of letters, digits and underscores, up to 140 characters. Any text
     * containing a space fails.
     */
    @Size(max = 140, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\d]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getCu_consortium_details() {
        return cu_consortium_details;
    }

    public void setCu_consortium_details(String cu_consortium_details) {
        this.cu_consortium_details = cu_consortium_details;
    }

    public String getCu_net_exposure_amt() {
        return cu_net_exposure_amt;
    }

    public void setCu_net_exposure_amt(String cu_net_exposure_amt) {
        this.cu_net_exposure_amt = cu_net_exposure_amt;
    }

    public String getCu_net_exposure_cur_code() {
        return cu_net_exposure_cur_code;
    }

    public void setCu_net_exposure_cur_code(String cu_net_exposure_cur_code) {
        this.cu_net_exposure_cur_code = cu_net_exposure_cur_code;
    }
    /**
     * This allows up to 2 digits, with empty permitted. The value is checked as numeric text, not
     * against a fixed list.
     */
    @Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\d]*$", message = "ONLY_NUMERIC_VALUE_ALLOWED", groups = { GenericSizePattern.class })
    public String getCu_open_chrg_brn_by_code() {
        return cu_open_chrg_brn_by_code;
    }

    public void setCu_open_chrg_brn_by_code(String cu_open_chrg_brn_by_code) {
        this.cu_open_chrg_brn_by_code = cu_open_chrg_brn_by_code;
    }
    @Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[A-Z]{2}$", message = "INVALID_ALPHABETIC_CHARACTERS", groups = { GenericSizePattern.class })
    public String getCu_govern_country() {
        return cu_govern_country;
    }

    public void setCu_govern_country(String cu_govern_country) {
        this.cu_govern_country = cu_govern_country;
    }
    /**
     * This follows the same character rule as the consortium details, with no spaces, capped at 65
     * characters.
     */
    @Size(max = 65, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\d]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getCu_govern_text() {
        return cu_govern_text;
    }

    public void setCu_govern_text(String cu_govern_text) {
        this.cu_govern_text = cu_govern_text;
    }
    /**
     * Only the length is checked, with no character pattern. Any 0 to 2 characters pass.
     */
    @Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    public String getCu_text_language() {
        return cu_text_language;
    }

    public void setCu_text_language(String cu_text_language) {
        this.cu_text_language = cu_text_language;
    }

    /**
     * Like variation, this is not cascaded. Validating this model leaves the contents of the
     * Variations object unchecked.
     */
    public Variations getCu_variation() {
        return cu_variation;
    }

    public void setCu_variation(Variations cu_variation) {
        this.cu_variation = cu_variation;
    }

}
