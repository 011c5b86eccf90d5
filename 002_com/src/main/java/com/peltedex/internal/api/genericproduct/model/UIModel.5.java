package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;

import io.swagger.annotations.ApiModel;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;
import org.springframework.validation.annotation.Validated;

/**
 * Every constraint in this class belongs to the GenericSizePattern group. None of them run when
 * only the Default group is validated; the caller must request that group. NON_NULL leaves unset
 * fields out of the serialized JSON instead of writing null.
 */
@Validated
@ApiModel(description = "Undertaking Issued")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UIModel extends GenericModel implements GenericMarkerModel {

	/**
	 * Each JSON key equals the property name Jackson derives from the matching underscore-style
	 * getter and setter, so field, getter and setter form one property. Renaming only the key or
	 * only a method can split it into two properties.
	 */
	@JsonProperty("issuing_bank_address_line_2")
	private String issuing_bank_address_line_2;

	@JsonProperty("issuing_bank_dom")
	private String issuing_bank_dom;

	@JsonProperty("issuing_bank_address_line_4")
	private String issuing_bank_address_line_4;

	@JsonProperty("issuing_bank_iso_code")
	private String issuing_bank_iso_code;

	/**
	 * Java's \w is the ASCII class [a-zA-Z_0-9] here. Accented letters, hyphens, commas, full
	 * stops, slashes and apostrophes all raise INVALID_REGEX_SPECL_CHARACTERS. Spaces, tabs, line
	 * breaks and underscores pass. The empty string matches, and null passes both checks. The
	 * limit counts UTF-16 characters: 35 passes, 36 fails. A value that breaks both rules reports
	 * both messages. The constraints sit on the getter, so the validator reads the value through
	 * it, and changing what the getter returns changes what is checked. The same pair repeats on
	 * the name, dom and address getters below.
	 */
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getIssuing_bank_address_line_2() {
		return issuing_bank_address_line_2;
	}

	
	public void setIssuing_bank_address_line_2(String issuing_bank_address_line_2) {
		this.issuing_bank_address_line_2 = issuing_bank_address_line_2;
	}

	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getIssuing_bank_dom() {
		return issuing_bank_dom;
	}

	
	public void setIssuing_bank_dom(String issuing_bank_dom) {
		this.issuing_bank_dom = issuing_bank_dom;
	}

	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getIssuing_bank_address_line_4() {
		return issuing_bank_address_line_4;
	}

	
	public void setIssuing_bank_address_line_4(String issuing_bank_address_line_4) {
		this.issuing_bank_address_line_4 = issuing_bank_address_line_4;
	}

	/**
	 * The first alternative lets the empty string pass. Any other value must be exactly 8 or 11
	 * upper-case characters: four letters or digits, two letters, one letter or digit, then a
	 * letter or a digit from 2 to 9, then optionally three more letters or digits. "ABCDUS33" and
	 * "ABCDUS33XXX" pass. "ABCDUS31" fails on its eighth character and "abcdus33" fails on case.
	 * "ABCDUS33XX" fails the pattern at 10 characters even though the size check accepts it. Null
	 * is skipped by both constraints, so an absent code is valid. Anything over 11 characters
	 * already fails the pattern, so the size check only adds a separate MAX_SIZE_EXCEEDS message.
	 */
	@Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$", message = "INVALID_BIC_CODE", groups = GenericSizePattern.class)
	@Size(max = 11, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getIssuing_bank_iso_code() {
		return issuing_bank_iso_code;
	}

	
	public void setIssuing_bank_iso_code(String issuing_bank_iso_code) {
		this.issuing_bank_iso_code = issuing_bank_iso_code;
	}

	@JsonProperty("confirming_bank_name")
	private String confirming_bank_name;

	@JsonProperty("confirming_bank_abbv_name")
	private String confirming_bank_abbv_name;

	@JsonProperty("confirming_bank_address_line_1")
	private String confirming_bank_address_line_1;

	@JsonProperty("confirming_bank_address_line_2")
	private String confirming_bank_address_line_2;

	@JsonProperty("confirming_bank_dom")
	private String confirming_bank_dom;

	@JsonProperty("confirming_bank_address_line_4")
	private String confirming_bank_address_line_4;

	@JsonProperty("confirming_bank_iso_code")
	private String confirming_bank_iso_code;

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getConfirming_bank_name() {
		return confirming_bank_name;
	}

	
	public void setConfirming_bank_name(String confirming_bank_name) {
		this.confirming_bank_name = confirming_bank_name;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getConfirming_bank_abbv_name() {
		return confirming_bank_abbv_name;
	}

	
	public void setConfirming_bank_abbv_name(String confirming_bank_abbv_name) {
		this.confirming_bank_abbv_name = confirming_bank_abbv_name;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getConfirming_bank_address_line_1() {
		return confirming_bank_address_line_1;
	}

	
	public void setConfirming_bank_address_line_1(String confirming_bank_address_line_1) {
		this.confirming_bank_address_line_1 = confirming_bank_address_line_1;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getConfirming_bank_address_line_2() {
		return confirming_bank_address_line_2;
	}

	
	public void setConfirming_bank_address_line_2(String confirming_bank_address_line_2) {
		this.confirming_bank_address_line_2 = confirming_bank_address_line_2;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getConfirming_bank_dom() {
		return confirming_bank_dom;
	}

	
	public void setConfirming_bank_dom(String confirming_bank_dom) {
		this.confirming_bank_dom = confirming_bank_dom;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getConfirming_bank_address_line_4() {
		return confirming_bank_address_line_4;
	}

	
	public void setConfirming_bank_address_line_4(String confirming_bank_address_line_4) {
		this.confirming_bank_address_line_4 = confirming_bank_address_line_4;
	}

	
	/**
	 * No constraint applies here: any value, of any length or case, passes validation, and the BIC
	 * rule used for the other bank codes is not checked.
	 */
	public String getConfirming_bank_iso_code() {
		return confirming_bank_iso_code;
	}

	
	public void setConfirming_bank_iso_code(String confirming_bank_iso_code) {
		this.confirming_bank_iso_code = confirming_bank_iso_code;
	}

	@JsonProperty("advising_bank_name")
	private String advising_bank_name;

	@JsonProperty("advising_bank_abbv_name")
	private String advising_bank_abbv_name;

	@JsonProperty("advising_bank_address_line_1")
	private String advising_bank_address_line_1;

	@JsonProperty("advising_bank_address_line_2")
	private String advising_bank_address_line_2;

	@JsonProperty("advising_bank_dom")
	private String advising_bank_dom;

	@JsonProperty("advising_bank_address_line_4")
	private String advising_bank_address_line_4;

	@JsonProperty("advising_bank_iso_code")
	private String advising_bank_iso_code;

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getAdvising_bank_name() {
		return advising_bank_name;
	}

	
	public void setAdvising_bank_name(String advising_bank_name) {
		this.advising_bank_name = advising_bank_name;
	}

	
	/**
	 * No constraint applies here, so this abbreviated name accepts any characters and any length.
	 */
	public String getAdvising_bank_abbv_name() {
		return advising_bank_abbv_name;
	}

	
	public void setAdvising_bank_abbv_name(String advising_bank_abbv_name) {
		this.advising_bank_abbv_name = advising_bank_abbv_name;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getAdvising_bank_address_line_1() {
		return advising_bank_address_line_1;
	}

	
	public void setAdvising_bank_address_line_1(String advising_bank_address_line_1) {
		this.advising_bank_address_line_1 = advising_bank_address_line_1;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getAdvising_bank_address_line_2() {
		return advising_bank_address_line_2;
	}

	
	public void setAdvising_bank_address_line_2(String advising_bank_address_line_2) {
		this.advising_bank_address_line_2 = advising_bank_address_line_2;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getAdvising_bank_dom() {
		return advising_bank_dom;
	}

	
	public void setAdvising_bank_dom(String advising_bank_dom) {
		this.advising_bank_dom = advising_bank_dom;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getAdvising_bank_address_line_4() {
		return advising_bank_address_line_4;
	}

	
	public void setAdvising_bank_address_line_4(String advising_bank_address_line_4) {
		this.advising_bank_address_line_4 = advising_bank_address_line_4;
	}

	
	/**
	 * Same BIC rule as the issuing bank code: empty, or 8 or 11 upper-case characters, with null
	 * passing.
	 */
	@Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$", message = "INVALID_BIC_CODE", groups = GenericSizePattern.class)
	@Size(max = 11, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getAdvising_bank_iso_code() {
		return advising_bank_iso_code;
	}

	
	public void setAdvising_bank_iso_code(String advising_bank_iso_code) {
		this.advising_bank_iso_code = advising_bank_iso_code;
	}

	@JsonProperty("advise_thru_bank_name")
	private String advise_thru_bank_name;

	@JsonProperty("advise_thru_bank_abbv_name")
	private String advise_thru_bank_abbv_name;

	@JsonProperty("advise_thru_bank_address_line_1")
	private String advise_thru_bank_address_line_1;

	@JsonProperty("advise_thru_bank_address_line_2")
	private String advise_thru_bank_address_line_2;

	@JsonProperty("advise_thru_bank_dom")
	private String advise_thru_bank_dom;

	@JsonProperty("advise_thru_bank_address_line_4")
	private String advise_thru_bank_address_line_4;

	@JsonProperty("advise_thru_bank_iso_code")
	private String advise_thru_bank_iso_code;

	@Override
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getAdvise_thru_bank_name() {
		return advise_thru_bank_name;
	}

	/**
	 * Overrides a supertype declaration; renaming it here alone breaks compilation.
	 */
	@Override
	public void setAdvise_thru_bank_name(String advise_thru_bank_name) {
		this.advise_thru_bank_name = advise_thru_bank_name;
	}

	/**
	 * Not an override and carries no constraint; any value is accepted.
	 */
	public String getAdvise_thru_bank_abbv_name() {
		return advise_thru_bank_abbv_name;
	}

	public void setAdvise_thru_bank_abbv_name(String advise_thru_bank_abbv_name) {
		this.advise_thru_bank_abbv_name = advise_thru_bank_abbv_name;
	}

	/**
	 * Overrides a supertype getter; constraints declared there, if any, add to these.
	 */
	@Override
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getAdvise_thru_bank_address_line_1() {
		return advise_thru_bank_address_line_1;
	}

	@Override
	public void setAdvise_thru_bank_address_line_1(String advise_thru_bank_address_line_1) {
		this.advise_thru_bank_address_line_1 = advise_thru_bank_address_line_1;
	}

	@Override
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getAdvise_thru_bank_address_line_2() {
		return advise_thru_bank_address_line_2;
	}

	@Override
	public void setAdvise_thru_bank_address_line_2(String advise_thru_bank_address_line_2) {
		this.advise_thru_bank_address_line_2 = advise_thru_bank_address_line_2;
	}

	/**
	 * Overrides a supertype getter, so the name is fixed by that declaration.
	 */
	@Override
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getAdvise_thru_bank_dom() {
		return advise_thru_bank_dom;
	}

	@Override
	public void setAdvise_thru_bank_dom(String advise_thru_bank_dom) {
		this.advise_thru_bank_dom = advise_thru_bank_dom;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getAdvise_thru_bank_address_line_4() {
		return advise_thru_bank_address_line_4;
	}

	
	public void setAdvise_thru_bank_address_line_4(String advise_thru_bank_address_line_4) {
		this.advise_thru_bank_address_line_4 = advise_thru_bank_address_line_4;
	}

	
	/**
	 * Same BIC rule as the issuing bank code; a 10-character value passes the size check but fails
	 * the pattern.
	 */
	@Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$", message = "INVALID_BIC_CODE", groups = GenericSizePattern.class)
	@Size(max = 11, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getAdvise_thru_bank_iso_code() {
		return advise_thru_bank_iso_code;
	}

	
	public void setAdvise_thru_bank_iso_code(String advise_thru_bank_iso_code) {
		this.advise_thru_bank_iso_code = advise_thru_bank_iso_code;
	}

	@JsonProperty("processing_bank_name")
	private String processing_bank_name;

	@JsonProperty("processing_bank_abbv_name")
	private String processing_bank_abbv_name;

	@JsonProperty("processing_bank_address_line_1")
	private String processing_bank_address_line_1;

	@JsonProperty("processing_bank_address_line_2")
	private String processing_bank_address_line_2;

	@JsonProperty("processing_bank_dom")
	private String processing_bank_dom;

	@JsonProperty("processing_bank_address_line_4")
	private String processing_bank_address_line_4;

	@JsonProperty("processing_bank_iso_code")
	private String processing_bank_iso_code;

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getProcessing_bank_name() {
		return processing_bank_name;
	}

	
	public void setProcessing_bank_name(String processing_bank_name) {
		this.processing_bank_name = processing_bank_name;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getProcessing_bank_abbv_name() {
		return processing_bank_abbv_name;
	}

	
	public void setProcessing_bank_abbv_name(String processing_bank_abbv_name) {
		this.processing_bank_abbv_name = processing_bank_abbv_name;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getProcessing_bank_address_line_1() {
		return processing_bank_address_line_1;
	}

	
	public void setProcessing_bank_address_line_1(String processing_bank_address_line_1) {
		this.processing_bank_address_line_1 = processing_bank_address_line_1;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getProcessing_bank_address_line_2() {
		return processing_bank_address_line_2;
	}

	
	public void setProcessing_bank_address_line_2(String processing_bank_address_line_2) {
		this.processing_bank_address_line_2 = processing_bank_address_line_2;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getProcessing_bank_dom() {
		return processing_bank_dom;
	}

	
	public void setProcessing_bank_dom(String processing_bank_dom) {
		this.processing_bank_dom = processing_bank_dom;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getProcessing_bank_address_line_4() {
		return processing_bank_address_line_4;
	}

	
	public void setProcessing_bank_address_line_4(String processing_bank_address_line_4) {
		this.processing_bank_address_line_4 = processing_bank_address_line_4;
	}
	
	/**
	 * Same BIC rule as the issuing bank code; lower-case input fails rather than being normalised.
	 */
	@Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$", message = "INVALID_BIC_CODE", groups = GenericSizePattern.class)
	@Size(max = 11, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getProcessing_bank_iso_code() {
		return processing_bank_iso_code;
	}

	
	public void setProcessing_bank_iso_code(String processing_bank_iso_code) {
		this.processing_bank_iso_code = processing_bank_iso_code;
	}

	@JsonProperty("requested_confirmation_party_name")
	private String requested_confirmation_party_name;

	@JsonProperty("requested_confirmation_party_abbv_name")
	private String requested_confirmation_party_abbv_name;

	@JsonProperty("requested_confirmation_party_address_line_1")
	private String requested_confirmation_party_address_line_1;

	/**
	 * Neither the name nor the abbreviated name of the requested confirmation party is
	 * constrained. Only its first address line is checked.
	 */
	public String getRequested_confirmation_party_name() {
		return requested_confirmation_party_name;
	}

	public void setRequested_confirmation_party_name(String requested_confirmation_party_name) {
		this.requested_confirmation_party_name = requested_confirmation_party_name;
	}

	public String getRequested_confirmation_party_abbv_name() {
		return requested_confirmation_party_abbv_name;
	}

	public void setRequested_confirmation_party_abbv_name(String requested_confirmation_party_abbv_name) {
		this.requested_confirmation_party_abbv_name = requested_confirmation_party_abbv_name;
	}

	/**
	 * The only constrained field of the requested confirmation party: word characters and
	 * whitespace, at most 35 characters.
	 */
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getRequested_confirmation_party_address_line_1() {
		return requested_confirmation_party_address_line_1;
	}

	public void setRequested_confirmation_party_address_line_1(String requested_confirmation_party_address_line_1) {
		this.requested_confirmation_party_address_line_1 = requested_confirmation_party_address_line_1;
	}

}
