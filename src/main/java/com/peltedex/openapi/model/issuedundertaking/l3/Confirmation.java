package com.peltedex.openapi.model.issuedundertaking.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Confirmation object
 **/
@ApiModel(description = "Confirmation object")

@Validated

@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class Confirmation {

	/**
	 * Confirmation type applicable for the undertaking. This field is available and
	 * mandatory only for submission of a Standby LC transaction or a template. This
	 * will be a mandatory field in case of Standby LC submission
	 **/
	public enum InstructionEnum {

		CONFIRM("CONFIRM"),
		/**
		 * The wire value "MAY-ADD" differs from the Java name MAY_ADD. Use toString and fromValue,
		 * not name() or valueOf, when converting to and from JSON text.
		 */
		MAY_ADD("MAY-ADD"),
		WITHOUT("WITHOUT");

		private String value;

		InstructionEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		/**
		 * The text must match exactly. "MAY_ADD", lower-case text or null all return null rather
		 * than throwing.
		 */
		@JsonCreator
		public static InstructionEnum fromValue(String text) {
			for (InstructionEnum b : InstructionEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	/**
	 * The instruction defaults to null, unlike the charge fields, so an unset instruction is
	 * omitted from the JSON output.
	 */
	@JsonProperty("instruction")
	private InstructionEnum instruction = null;

	/**
	 * The rule that confirmingBank is needed for CONFIRM or MAY-ADD is not checked in this class.
	 * Any pairing of instruction and bank is accepted.
	 */
	@JsonProperty("confirmingBank")
	private Bank confirmingBank = null;

	public Confirmation instruction(InstructionEnum instruction) {
		this.instruction = instruction;
		return this;
	}

	/**
	 * Confirmation type applicable for the undertaking. This field is available and
	 * mandatory only for submission of a Standby LC transaction or a template. This
	 * will be a mandatory field in case of Standby LC submission
	 * 
	 * @return instruction
	 **/
	@ApiModelProperty(value = "Confirmation type applicable for the undertaking. This field is available and mandatory only for submission of a Standby LC transaction or a template. This will be a mandatory field in case of Standby LC submission")

	public InstructionEnum getInstruction() {
		return instruction;
	}

	public void setInstruction(InstructionEnum instruction) {
		this.instruction = instruction;
	}

	public Confirmation confirmingBank(Bank confirmingBank) {
		this.confirmingBank = confirmingBank;
		return this;
	}

	/**
	 * The party that is requested to add its confirmation. This party must be
	 * populated when instruction is set to CONFIRM or MAY-ADD.
	 * 
	 * @return confirmingBank
	 **/
	@ApiModelProperty(value = "The party that is requested to add its confirmation. This party must be populated when instruction is set to CONFIRM or MAY-ADD.")

	@Valid

	public Bank getConfirmingBank() {
		return confirmingBank;
	}

	public void setConfirmingBank(Bank confirmingBank) {
		this.confirmingBank = confirmingBank;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Confirmation confirmation = (Confirmation) o;
		// Both fields are compared. The bank is compared with its own equals.
		return Objects.equals(this.instruction, confirmation.instruction)
				&& Objects.equals(this.confirmingBank, confirmation.confirmingBank);
	}

	@Override
	public int hashCode() {
		// The hash covers the same two fields as equals.
		return Objects.hash(instruction, confirmingBank);
	}

	@Override
	public java.lang.String toString() {

		java.lang.StringBuilder sb = new java.lang.StringBuilder();
		sb.append("class Confirmation {\n");

		sb.append("    instruction: ").append(toIndentedString(instruction)).append("\n");
		sb.append("    confirmingBank: ").append(toIndentedString(confirmingBank)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private java.lang.String toIndentedString(java.lang.Object o) {
		if (o == null) {
			return "null";
		}
		// This indents the nested bank's continuation lines by four spaces. Null prints as "null".
		return o.toString().replace("\n", "\n    ");
	}
}
