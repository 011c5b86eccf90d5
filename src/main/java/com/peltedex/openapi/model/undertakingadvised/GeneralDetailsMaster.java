/*
 * Holds the general details of an undertaking as a Jackson-mapped bean. Its ten fields carry
 * references, a date string, two enum-typed choices, a nested Confirmation and the transfer
 * settings. Each field has a fluent method that sets it and returns this for chaining, plus a
 * getter and a void setter. The two nested enums map between Java constants and hyphenated wire
 * strings in both directions, and they return null rather than failing on unknown text. Size
 * limits sit on the getters as Bean Validation annotations and only take effect when a validator
 * checks the object. Serialization skips null or empty fields because of the class-level NON_EMPTY
 * rule.
 */
package com.peltedex.openapi.model.undertakingadvised;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * General Details object for master enquiry
 */
@ApiModel(description = "General Details object for master enquiry")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)public class GeneralDetailsMaster {
	/**
	 * The type of instrument that is being issued under the undertaking
	 */
	public enum FormOfUndertakingEnum {
		/**
		 * Each constant carries its wire form, which uses hyphens where the constant name has
		 * underscores: DEMAND_GUARANTEE is written and read as "DEMAND-GUARANTEE".
		 */
		DEMAND_GUARANTEE("DEMAND-GUARANTEE"), STANDBY_LETTER_OF_CREDIT(
				"STANDBY-LETTER-OF-CREDIT"), DEPENDENT_UNDERTAKING("DEPENDENT-UNDERTAKING");

		/**
		 * Set once by the constructor from the constant's literal, so no constant has a null
		 * value.
		 */
		private String value;

		FormOfUndertakingEnum(String value) {
			this.value = value;
		}

		@Override

		@JsonValue
		public String toString() {
			// Because of @JsonValue, this serializes the constant as its hyphenated value rather
			// than its name.
			return String.valueOf(value);
		}

		/**
		 * Jackson uses this to read the field, and the incoming text must match a wire value
		 * exactly, including case and hyphens.
		 */
		@JsonCreator
		public static FormOfUndertakingEnum fromValue(String text) {
			// Scans the three constants in order. "STANDBY-LETTER-OF-CREDIT" matches the second,
			// while "standby-letter-of-credit" and "STANDBY_LETTER_OF_CREDIT" match none.
			for (FormOfUndertakingEnum b : FormOfUndertakingEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			// Unknown or null text yields null instead of an exception, so an unrecognised value
			// in incoming JSON leaves formOfUndertaking null.
			return null;
		}
	}

	/**
	 * The purpose for which the undertaking is issued by the issuing bank
	 */
	public enum PurposeEnum {
		/**
		 * Uses the same hyphenated mapping and exact-match lookup as FormOfUndertakingEnum:
		 * "REQUEST-FOR-COUNTER-AND-LOCAL-UNDERTAKING" reads back as
		 * REQUEST_FOR_COUNTER_AND_LOCAL_UNDERTAKING, and an unmatched string gives null.
		 */
		ISSUANCE_OF_UNDERTAKING("ISSUANCE-OF-UNDERTAKING"), REQUEST_FOR_COUNTER_AND_LOCAL_UNDERTAKING(
				"REQUEST-FOR-COUNTER-AND-LOCAL-UNDERTAKING"), REQUEST_FOR_COUNTER_COUNTER_AND_LOCAL_UNDERTAKING(
						"REQUEST-FOR-COUNTER-COUNTER-AND-LOCAL-UNDERTAKING");

		private String value;

		PurposeEnum(String value) {
			this.value = value;
		}

		@Override

		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		@JsonCreator
		public static PurposeEnum fromValue(String text) {
			for (PurposeEnum b : PurposeEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	@JsonProperty("id")
	private String id = null;

	@JsonProperty("applicationDate")
	private String applicationDate = null;

	@JsonProperty("bankReference")
	private String bankReference = null;

	@JsonProperty("senderReference")
	private String senderReference = null;

	@JsonProperty("beneficiaryReference")
	private String beneficiaryReference = null;

	@JsonProperty("formOfUndertaking")
	private FormOfUndertakingEnum formOfUndertaking = null;

	@JsonProperty("purpose")
	private PurposeEnum purpose = null;

	@JsonProperty("confirmation")
	private Confirmation confirmation = null;

	/**
	 * Starts as false rather than null, so a newly built object reports not transferable; a caller
	 * can still set null explicitly.
	 */
	@JsonProperty("isTransferable")
	private Boolean isTransferable = false;

	@JsonProperty("transferConditions")
	private String transferConditions = null;

	/**
	 * Fluent setter that assigns the value and returns this, so calls chain, as in new
	 * GeneralDetailsMaster().id(a).bankReference(b). It does no checking, so the max-16 limit on
	 * getId is not applied here.
	 */
	public GeneralDetailsMaster id(String id) {
		this.id = id;
		return this;
	}

	/**
	 * Get id
	 * 
	 * @return id
	 **/
	@ApiModelProperty()
	@Size(max = 16)
	public String getId() {
		return id;
	}

	/**
	 * Plain bean setter with the same effect as id(String) but no return value.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public GeneralDetailsMaster applicationDate(String applicationDate) {
		this.applicationDate = applicationDate;
		return this;
	}

	/**
	 * Date on which the undertaking was requested by the applicant, in ISO 8601
	 * format yyyy-mm-dd
	 * 
	 * @return applicationDate
	 **/
	@ApiModelProperty(example = "2019-12-31", value = "Date on which the undertaking was requested by the applicant, in ISO 8601 format yyyy-mm-dd")

	@Valid
	public String getApplicationDate() {
		// Returned as stored: the value is a plain String, and nothing in this class checks it
		// against the yyyy-mm-dd pattern.
		return applicationDate;
	}

	public void setApplicationDate(String applicationDate) {
		this.applicationDate = applicationDate;
	}

	public GeneralDetailsMaster bankReference(String bankReference) {
		this.bankReference = bankReference;
		return this;
	}

	/**
	 * The reference id for the undertaking, that has been assigned by the Bank
	 * 
	 * @return bankReference
	 **/
	@ApiModelProperty(example = "UTR50000735/14", value = "The reference id for the undertaking, that has been assigned by the Bank")
	@Size(max = 35)
	public String getBankReference() {
		return bankReference;
	}

	public void setBankReference(String bankReference) {
		this.bankReference = bankReference;
	}

	public GeneralDetailsMaster senderReference(String senderReference) {
		this.senderReference = senderReference;
		return this;
	}

	/**
	 * The reference id assigned by the applicant for the undertaking
	 * 
	 * @return senderReference
	 **/
	@ApiModelProperty(example = "IUT52812", value = "The reference id assigned by the applicant for the undertaking")
	@Size(max = 16)
	public String getSenderReference() {
		return senderReference;
	}

	public void setSenderReference(String senderReference) {
		this.senderReference = senderReference;
	}

	public GeneralDetailsMaster beneficiaryReference(String beneficiaryReference) {
		this.beneficiaryReference = beneficiaryReference;
		return this;
	}

	/**
	 * The reference id assigned by the beneficiary for the undertaking
	 * 
	 * @return beneficiaryReference
	 **/
	@ApiModelProperty(example = "RUT52812", value = "The reference id assigned by the beneficiary for the undertaking")
	@Size(max = 35)
	public String getBeneficiaryReference() {
		return beneficiaryReference;
	}

	public void setBeneficiaryReference(String beneficiaryReference) {
		this.beneficiaryReference = beneficiaryReference;
	}

	public GeneralDetailsMaster formOfUndertaking(FormOfUndertakingEnum formOfUndertaking) {
		this.formOfUndertaking = formOfUndertaking;
		return this;
	}

	/**
	 * The type of instrument that is being issued under the undertaking
	 * 
	 * @return formOfUndertaking
	 **/
	@ApiModelProperty(value = "The type of instrument that is being issued under the undertaking")

	public FormOfUndertakingEnum getFormOfUndertaking() {
		return formOfUndertaking;
	}

	public void setFormOfUndertaking(FormOfUndertakingEnum formOfUndertaking) {
		this.formOfUndertaking = formOfUndertaking;
	}

	public GeneralDetailsMaster purpose(PurposeEnum purpose) {
		this.purpose = purpose;
		return this;
	}

	/**
	 * The purpose for which the undertaking is issued by the issuing bank. In the
	 * cases where formOfUndertaking is DEPENDENT-UNDERTAKING, this field can only
	 * have the value ISSUANCE-OF-UNDERTAKING
	 * 
	 * @return purpose
	 **/
	@ApiModelProperty(value = "The purpose for which the undertaking is issued by the issuing bank. In the cases where formOfUndertaking is  DEPENDENT-UNDERTAKING, this field can only have the value ISSUANCE-OF-UNDERTAKING")

	public PurposeEnum getPurpose() {
		return purpose;
	}

	public void setPurpose(PurposeEnum purpose) {
		this.purpose = purpose;
	}

	public GeneralDetailsMaster confirmation(Confirmation confirmation) {
		this.confirmation = confirmation;
		return this;
	}

	/**
	 * Get confirmation
	 * 
	 * @return confirmation
	 **/
	@ApiModelProperty()
	@Valid
	public Confirmation getConfirmation() {
		return confirmation;
	}

	public void setConfirmation(Confirmation confirmation) {
		this.confirmation = confirmation;
	}

	public GeneralDetailsMaster isTransferable(Boolean isTransferable) {
		this.isTransferable = isTransferable;
		return this;
	}

	/**
	 * Specifies if the undertaking can be transferred or not. Is available only if
	 * the form of undertaking is STANDBY-LETTER-OF-CREDIT
	 * 
	 * @return isTransferable
	 **/
	@ApiModelProperty(value = "Specifies if the undertaking can be transferred or not. Is available only if the form of undertaking is STANDBY-LETTER-OF-CREDIT")

	public Boolean isIsTransferable() {
		// Returns the Boolean wrapper, which is null if it was set that way, so unboxing it
		// directly in a condition can throw NullPointerException.
		return isTransferable;
	}

	public void setIsTransferable(Boolean isTransferable) {
		this.isTransferable = isTransferable;
	}

	public GeneralDetailsMaster transferConditions(String transferConditions) {
		this.transferConditions = transferConditions;
		return this;
	}

	/**
	 * In case the transferable field has been set to true, the conditions for
	 * transfer need to be entered in this field
	 * 
	 * @return transferConditions
	 **/
	@ApiModelProperty(example = "25% of maximum undertaking value can be transferred to the secondary beneficiary", value = "In case the transferable field has been set to true, the conditions for transfer need to be entered in this field")
	@Size(max = 780)
	public String getTransferConditions() {
		return transferConditions;
	}

	public void setTransferConditions(String transferConditions) {
		this.transferConditions = transferConditions;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		// Identity shortcut before the field comparisons.
		if (this == o) {
			return true;
		}
		// Uses getClass rather than instanceof, so an instance of a subclass never equals an
		// instance of this class.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		GeneralDetailsMaster generalDetailsMaster = (GeneralDetailsMaster) o;
		// Compares all ten fields with null-safe Objects.equals. Two freshly built objects are
		// equal because every field is null except isTransferable, which is false in both.
		return Objects.equals(this.id, generalDetailsMaster.id)
				&& Objects.equals(this.applicationDate, generalDetailsMaster.applicationDate)
				&& Objects.equals(this.bankReference, generalDetailsMaster.bankReference)
				&& Objects.equals(this.senderReference, generalDetailsMaster.senderReference)
				&& Objects.equals(this.beneficiaryReference, generalDetailsMaster.beneficiaryReference)
				&& Objects.equals(this.formOfUndertaking, generalDetailsMaster.formOfUndertaking)
				&& Objects.equals(this.purpose, generalDetailsMaster.purpose)
				&& Objects.equals(this.confirmation, generalDetailsMaster.confirmation)
				&& Objects.equals(this.isTransferable, generalDetailsMaster.isTransferable)
				&& Objects.equals(this.transferConditions, generalDetailsMaster.transferConditions);
	}

	@Override
	public int hashCode() {
		// Hashes the same ten fields as equals, so equal objects give equal hash codes; a field
		// added to one must be added to the other.
		return Objects.hash(id, applicationDate, bankReference, senderReference, beneficiaryReference,
				formOfUndertaking, purpose, confirmation, isTransferable, transferConditions);
	}

	@Override
	public String toString() {
		// Builds a multi-line debug view with one line per field; toIndentedString indents nested
		// objects further.
		java.lang.StringBuilder sb = new java.lang.StringBuilder();
		sb.append("class GeneralDetailsMaster {\n");

		sb.append("    id: ").append(toIndentedString(id)).append("\n");
		sb.append("    applicationDate: ").append(toIndentedString(applicationDate)).append("\n");
		sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
		sb.append("    senderReference: ").append(toIndentedString(senderReference)).append("\n");
		sb.append("    beneficiaryReference: ").append(toIndentedString(beneficiaryReference)).append("\n");
		sb.append("    formOfUndertaking: ").append(toIndentedString(formOfUndertaking)).append("\n");
		sb.append("    purpose: ").append(toIndentedString(purpose)).append("\n");
		sb.append("    confirmation: ").append(toIndentedString(confirmation)).append("\n");
		sb.append("    isTransferable: ").append(toIndentedString(isTransferable)).append("\n");
		sb.append("    transferConditions: ").append(toIndentedString(transferConditions)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		// A null field prints as the text null instead of causing a NullPointerException on
		// toString.
		if (o == null) {
			return "null";
		}
		// Adds four spaces after each newline so a nested value's lines sit under this object's
		// lines; for example "a\nb" becomes "a\n    b".
		return o.toString().replace("\n", "\n    ");
	}
}
