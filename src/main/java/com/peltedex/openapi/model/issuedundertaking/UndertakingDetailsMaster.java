package com.peltedex.openapi.model.issuedundertaking;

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
 * Undertaking details for the master inquiry
 */
@ApiModel(description = "Undertaking details for the master inquiry")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class UndertakingDetailsMaster {

	/**
	 * The type of instrument that is being issued under the undertaking
	 */
	public enum FormOfUndertakingEnum {
		DEMAND_GUARANTEE("DEMAND-GUARANTEE"),

		STANDBY_LETTER_OF_CREDIT("STANDBY-LETTER-OF-CREDIT"),

		DEPENDENT_UNDERTAKING("DEPENDENT-UNDERTAKING");

		private String value;

		FormOfUndertakingEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		@JsonCreator
		public static FormOfUndertakingEnum fromValue(String text) {
			for (FormOfUndertakingEnum b : FormOfUndertakingEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			// Unmatched or null text gives null instead of an exception, so an unknown
			// formOfUndertaking arrives as an absent field. The same holds for purpose and
			// transmissionMethod.
			return null;
		}
	}

	/**
	 * The purpose for which the undertaking is issued by the issuing bank. In the
	 * cases where formOfUndertaking is DEPENDENT-UNDERTAKING, this field can only
	 * have the value ISSUANCE-OF-UNDERTAKING
	 */
	public enum PurposeEnum {
		/**
		 * The purpose doc says DEPENDENT-UNDERTAKING allows only ISSUANCE-OF-UNDERTAKING. Nothing
		 * in this class checks the pair, so any combination passes validation here.
		 */
		ISSUANCE_OF_UNDERTAKING("ISSUANCE-OF-UNDERTAKING"),

		REQUEST_FOR_COUNTER_AND_LOCAL_UNDERTAKING("REQUEST-FOR-COUNTER-AND-LOCAL-UNDERTAKING"),

		REQUEST_FOR_COUNTER_COUNTER_AND_LOCAL_UNDERTAKING("REQUEST-FOR-COUNTER-COUNTER-AND-LOCAL-UNDERTAKING");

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

	/**
	 * The mode through which the bank will transmit the undertaking. This field is
	 * mandatory for submission of an undertaking transaction or a template
	 */
	public enum TransmissionMethodEnum {
		/**
		 * Here each JSON value equals the constant name, but fromValue still matches on value.
		 * Renaming a constant alone keeps the wire form, while changing the string changes it.
		 */
		COURIER("COURIER"),

		SWIFT("SWIFT"),

		TELEX("TELEX"),

		OTHER("OTHER");

		private String value;

		TransmissionMethodEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		@JsonCreator
		public static TransmissionMethodEnum fromValue(String text) {
			for (TransmissionMethodEnum b : TransmissionMethodEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	/**
	 * Apart from isTransferable every field starts null. NON_EMPTY then leaves null fields and
	 * empty strings out of serialized JSON.
	 */
	@JsonProperty("senderReference")
	private String senderReference = null;

	@JsonProperty("beneficiaryReference")
	private String beneficiaryReference = null;

	@JsonProperty("transmissionMethod")
	private TransmissionMethodEnum transmissionMethod = null;

	@JsonProperty("transmissionMethodText")
	private String transmissionMethodText = null;

	@JsonProperty("formOfUndertaking")
	private FormOfUndertakingEnum formOfUndertaking = null;

	@JsonProperty("purpose")
	private PurposeEnum purpose = null;

	@JsonProperty("confirmation")
	private Confirmation confirmation = null;

	/**
	 * This starts as false, not null, so JSON without an isTransferable key still reads back
	 * false. equals, hashCode and toString then see false, while an explicit null from the setter
	 * or fluent method is kept as null and is not equal to false.
	 */
	@JsonProperty("isTransferable")
	private Boolean isTransferable = false;

	@JsonProperty("transferConditions")
	private String transferConditions = null;

	public UndertakingDetailsMaster senderReference(String senderReference) {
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
		// References are capped at 16 characters, and null passes. beneficiaryReference has the
		// same limit.
		return senderReference;
	}

	public void setSenderReference(String senderReference) {
		this.senderReference = senderReference;
	}

	public UndertakingDetailsMaster beneficiaryReference(String beneficiaryReference) {
		this.beneficiaryReference = beneficiaryReference;
		return this;
	}

	/**
	 * The reference id assigned by the beneficiary for the undertaking
	 * 
	 * @return beneficiaryReference
	 **/
	@ApiModelProperty(example = "RUT2343812", value = "The reference id assigned by the beneficiary for the undertaking")

	@Size(max = 16)
	public String getBeneficiaryReference() {
		return beneficiaryReference;
	}

	public void setBeneficiaryReference(String beneficiaryReference) {
		this.beneficiaryReference = beneficiaryReference;
	}

	public UndertakingDetailsMaster transmissionMethod(TransmissionMethodEnum transmissionMethod) {
		this.transmissionMethod = transmissionMethod;
		return this;
	}

	/**
	 * The mode through which the bank will transmit the undertaking. This field is
	 * mandatory for submission of an undertaking transaction or a template
	 * 
	 * @return transmissionMethod
	 **/
	@ApiModelProperty(value = "The mode through which the bank will transmit the undertaking. This field is mandatory for submission of an undertaking transaction or a template")

	public TransmissionMethodEnum getTransmissionMethod() {
		// The doc calls this mandatory for submission, but no constraint here requires it. A null
		// transmissionMethod passes validation of this object.
		return transmissionMethod;
	}

	public void setTransmissionMethod(TransmissionMethodEnum transmissionMethod) {
		this.transmissionMethod = transmissionMethod;
	}

	public UndertakingDetailsMaster transmissionMethodText(String transmissionMethodText) {
		this.transmissionMethodText = transmissionMethodText;
		return this;
	}

	/**
	 * Text field that is available only if OTHER is selected as trsnamission method
	 * and is used to specify the mode through which the bank will transmit the
	 * undertaking
	 * 
	 * @return transmissionMethodText
	 **/
	@ApiModelProperty(example = "Registered Post", value = "Text field that is available only if OTHER is selected as trsnamission method and is used to specify the mode through which the bank will transmit the undertaking")

	@Size(max = 30)
	public String getTransmissionMethodText() {
		// Only the 30-character limit is checked here. Nothing in this class ties this text to
		// transmissionMethod being OTHER, so it may be set alongside any method.
		return transmissionMethodText;
	}

	public void setTransmissionMethodText(String transmissionMethodText) {
		this.transmissionMethodText = transmissionMethodText;
	}

	public UndertakingDetailsMaster formOfUndertaking(FormOfUndertakingEnum formOfUndertaking) {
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

	public UndertakingDetailsMaster purpose(PurposeEnum purpose) {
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

	public UndertakingDetailsMaster confirmation(Confirmation confirmation) {
		this.confirmation = confirmation;
		return this;
	}

	/**
	 * Get confirmation
	 * 
	 * @return confirmation
	 **/
	@ApiModelProperty(value = "")

	@Valid

	public Confirmation getConfirmation() {
		// @Valid cascades validation into Confirmation when this object is validated. A null
		// confirmation is skipped.
		return confirmation;
	}

	public void setConfirmation(Confirmation confirmation) {
		this.confirmation = confirmation;
	}

	public UndertakingDetailsMaster isTransferable(Boolean isTransferable) {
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
		// The JSON name "isTransferable" comes from the @JsonProperty on the field, not from this
		// getter's name. Renaming the getter alone does not change the wire name.
		return isTransferable;
	}

	public void setIsTransferable(Boolean isTransferable) {
		this.isTransferable = isTransferable;
	}

	public UndertakingDetailsMaster transferConditions(String transferConditions) {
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
		// The 780-character limit applies whether or not isTransferable is true. This class does
		// not require the text when isTransferable is true or forbid it when false.
		return transferConditions;
	}

	public void setTransferConditions(String transferConditions) {
		this.transferConditions = transferConditions;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// getClass() equality means a subclass instance never equals a plain
		// UndertakingDetailsMaster, which keeps equals symmetric.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		UndertakingDetailsMaster undertakingDetailsMaster = (UndertakingDetailsMaster) o;
		// All nine fields take part, including isTransferable. Its false default and an explicit
		// null compare unequal.
		if (Objects.equals(this.senderReference, undertakingDetailsMaster.senderReference)
				&& Objects.equals(this.beneficiaryReference, undertakingDetailsMaster.beneficiaryReference)
				&& Objects.equals(this.transmissionMethod, undertakingDetailsMaster.transmissionMethod)
				&& Objects.equals(this.transmissionMethodText, undertakingDetailsMaster.transmissionMethodText)
				&& Objects.equals(this.formOfUndertaking, undertakingDetailsMaster.formOfUndertaking)
				&& Objects.equals(this.purpose, undertakingDetailsMaster.purpose)
				&& Objects.equals(this.confirmation, undertakingDetailsMaster.confirmation)
				&& Objects.equals(this.isTransferable, undertakingDetailsMaster.isTransferable)
				&& Objects.equals(this.transferConditions, undertakingDetailsMaster.transferConditions)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// This must cover the same fields as equals, so a field added to one needs adding to the
		// other.
		return Objects.hash(senderReference, beneficiaryReference, transmissionMethod, transmissionMethodText,
				formOfUndertaking, purpose, confirmation, isTransferable, transferConditions);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class UndertakingDetailsMaster {\n");

		sb.append("    senderReference: ").append(toIndentedString(senderReference)).append("\n");
		sb.append("    beneficiaryReference: ").append(toIndentedString(beneficiaryReference)).append("\n");
		sb.append("    transmissionMethod: ").append(toIndentedString(transmissionMethod)).append("\n");
		sb.append("    transmissionMethodText: ").append(toIndentedString(transmissionMethodText)).append("\n");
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
		if (o == null) {
			return "null";
		}
		// Continuation lines of a nested value, such as Confirmation's own toString, are indented
		// by four spaces. For example, "x\ny" becomes "x\n    y".
		return o.toString().replace("\n", "\n    ");
	}
}
