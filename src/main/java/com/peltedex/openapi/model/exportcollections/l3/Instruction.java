/*
 * Holds the collection instructions of an export collection as a JSON-mapped model. These cover
 * which party pays charges, how payments, acceptances and refusals are advised, protest and
 * warehouse flags, and free-text instructions. Each of the thirteen properties can be written
 * through a fluent method that returns the same instance, or through a plain setter; both assign
 * the same field, so the last call wins. Six nested enums fix the allowed wire values: each is
 * written as its value string and read back by an exact, case-sensitive lookup that returns null
 * on no match. equals, hashCode and toString all cover the same thirteen fields.
 */
package com.peltedex.openapi.model.exportcollections.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * With NON_EMPTY inclusion, null properties and empty strings are left out of the serialized JSON
 * rather than written as null or "".
 */
@ApiModel(description = "Details on the collection instructions")
@Validated

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class Instruction {
	/**
	 * Here the three constant names and their wire strings are identical, so the JSON text matches
	 * the Java name.
	 */
	public enum AdviceAcceptanceByEnum {
		SWIFT("SWIFT"), COURIER("COURIER"), TELEX("TELEX");

		/**
		 * Wire string for the constant, set once by the constructor and used both for writing and
		 * for matching in fromValue.
		 */
		private String value;

		AdviceAcceptanceByEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		/**
		 * Jackson calls this to turn JSON text into a constant. The match is exact and
		 * case-sensitive: "TELEX" gives TELEX, while "telex", null or any unknown text runs
		 * through the loop without a hit and gets null rather than an exception.
		 */
		@JsonCreator
		public static AdviceAcceptanceByEnum fromValue(String text) {
			// Linear scan over the constants; the order does not matter because no two share a
			// wire string.
			for (AdviceAcceptanceByEnum b : AdviceAcceptanceByEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	/**
	 * Same three wire strings and lookup as AdviceAcceptanceByEnum, but a separate type, so a
	 * constant of one cannot be stored in the other's field.
	 */
	public enum AdvicePaymentByEnum {
		SWIFT("SWIFT"), COURIER("COURIER"), TELEX("TELEX");

		private String value;

		AdvicePaymentByEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		@JsonCreator
		public static AdvicePaymentByEnum fromValue(String text) {
			for (AdvicePaymentByEnum b : AdvicePaymentByEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			// Reached when nothing matches, for example "FAX" or "Swift", so the caller receives
			// null.
			return null;
		}
	}

	/**
	 * Specifies the mode through which the advice of refusal is made to the drawer
	 * containing the reason for refusal
	 */
	public enum AdviceRefusalModeEnum {
		SWIFT("SWIFT"), COURIER("COURIER"), TELEX("TELEX");

		private String value;

		AdviceRefusalModeEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		@JsonCreator
		public static AdviceRefusalModeEnum fromValue(String text) {
			for (AdviceRefusalModeEnum b : AdviceRefusalModeEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	/**
	 * The level of the authority identified in case of need
	 */
	public enum InCaseOfNeedPowerEnum {
		/**
		 * The constant name and the wire string differ: ACT_ON_INSTRUCTIONS is written and read as
		 * "ACT-ON-INSTRUCTIONS". JSON holding the Java name "ACT_ON_INSTRUCTIONS" therefore finds
		 * no match in fromValue and yields null.
		 */
		ADVISORY("ADVISORY"), ACT_ON_INSTRUCTIONS("ACT-ON-INSTRUCTIONS");

		private String value;

		InCaseOfNeedPowerEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		@JsonCreator
		public static InCaseOfNeedPowerEnum fromValue(String text) {
			for (InCaseOfNeedPowerEnum b : InCaseOfNeedPowerEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	/**
	 * Specifies which party will pay the opening charges
	 */
	public enum OpeningChargesEnum {
		/**
		 * DRAWER and DRAWEE are the only accepted strings. OverseasChargesPayableByEnum uses the
		 * same two, but as a distinct type.
		 */
		DRAWER("DRAWER"), DRAWEE("DRAWEE");

		private String value;

		OpeningChargesEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		@JsonCreator
		public static OpeningChargesEnum fromValue(String text) {
			for (OpeningChargesEnum b : OpeningChargesEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	/**
	 * Specifies the party which will pay the overseas charges
	 */
	public enum OverseasChargesPayableByEnum {
		DRAWER("DRAWER"), DRAWEE("DRAWEE");

		private String value;

		OverseasChargesPayableByEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		@JsonCreator
		public static OverseasChargesPayableByEnum fromValue(String text) {
			for (OverseasChargesPayableByEnum b : OverseasChargesPayableByEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	/**
	 * Enum-typed properties start as null, meaning unset, and under NON_EMPTY they are then
	 * omitted from the output.
	 */
	@JsonProperty("advicePaymentBy")
	private AdvicePaymentByEnum advicePaymentBy = null;

	@JsonProperty("adviceAcceptanceBy")
	private AdviceAcceptanceByEnum adviceAcceptanceBy = null;

	@JsonProperty("openingCharges")
	private OpeningChargesEnum openingCharges = null;

	@JsonProperty("overseasChargesPayableBy")
	private OverseasChargesPayableByEnum overseasChargesPayableBy = null;

	/**
	 * The five Boolean flags start as false rather than null. Their fluent methods and setters
	 * still accept null, so the isX getters can return null after such a call.
	 */
	@JsonProperty("waiveIfRefused")
	private Boolean waiveIfRefused = false;

	@JsonProperty("protestNonPayment")
	private Boolean protestNonPayment = false;

	@JsonProperty("protestNonAcceptance")
	private Boolean protestNonAcceptance = false;

	@JsonProperty("adviceRefusalMode")
	private AdviceRefusalModeEnum adviceRefusalMode = null;

	@JsonProperty("deferredAcceptance")
	private Boolean deferredAcceptance = false;

	@JsonProperty("warehouseInsure")
	private Boolean warehouseInsure = false;

	@JsonProperty("inCaseOfNeed")
	private String inCaseOfNeed = null;

	@JsonProperty("inCaseOfNeedPower")
	private InCaseOfNeedPowerEnum inCaseOfNeedPower = null;

	@JsonProperty("otherInstructions")
	private String otherInstructions = null;

	/**
	 * Fluent variant that assigns the field and returns this, so calls can chain, e.g. new
	 * Instruction().advicePaymentBy(AdvicePaymentByEnum.SWIFT).openingCharges(OpeningChargesEnum.DRAWER).
	 */
	public Instruction advicePaymentBy(AdvicePaymentByEnum advicePaymentBy) {
		this.advicePaymentBy = advicePaymentBy;
		return this;
	}

	/**
	 * The mode through which the bank will advise the payment to the drawee
	 * 
	 * @return advicePaymentBy
	 **/
	@ApiModelProperty(value = "The mode through which the bank will advise the payment to the drawee")

	public AdvicePaymentByEnum getAdvicePaymentBy() {
		return advicePaymentBy;
	}

	/**
	 * Bean-style setter that writes the same field as the fluent method but returns nothing, so it
	 * cannot be chained.
	 */
	public void setAdvicePaymentBy(AdvicePaymentByEnum advicePaymentBy) {
		this.advicePaymentBy = advicePaymentBy;
	}

	public Instruction adviceAcceptanceBy(AdviceAcceptanceByEnum adviceAcceptanceBy) {
		this.adviceAcceptanceBy = adviceAcceptanceBy;
		return this;
	}

	/**
	 * The mode through which the drawer will advise the acceptance to the Bank
	 * 
	 * @return adviceAcceptanceBy
	 **/
	@ApiModelProperty(value = "The mode through which the drawer will advise the acceptance to the Bank")

	public AdviceAcceptanceByEnum getAdviceAcceptanceBy() {
		return adviceAcceptanceBy;
	}

	public void setAdviceAcceptanceBy(AdviceAcceptanceByEnum adviceAcceptanceBy) {
		this.adviceAcceptanceBy = adviceAcceptanceBy;
	}

	public Instruction openingCharges(OpeningChargesEnum openingCharges) {
		this.openingCharges = openingCharges;
		return this;
	}

	/**
	 * Specifies which party will pay the opening charges
	 * 
	 * @return openingCharges
	 **/
	@ApiModelProperty(value = "Specifies which party will pay the opening charges")

	public OpeningChargesEnum getOpeningCharges() {
		return openingCharges;
	}

	public void setOpeningCharges(OpeningChargesEnum openingCharges) {
		this.openingCharges = openingCharges;
	}

	public Instruction overseasChargesPayableBy(OverseasChargesPayableByEnum overseasChargesPayableBy) {
		this.overseasChargesPayableBy = overseasChargesPayableBy;
		return this;
	}

	/**
	 * Specifies the party which will pay the overseas charges
	 * 
	 * @return overseasChargesPayableBy
	 **/
	@ApiModelProperty(value = "Specifies the party which will pay the overseas charges")

	public OverseasChargesPayableByEnum getOverseasChargesPayableBy() {
		return overseasChargesPayableBy;
	}

	public void setOverseasChargesPayableBy(OverseasChargesPayableByEnum overseasChargesPayableBy) {
		this.overseasChargesPayableBy = overseasChargesPayableBy;
	}

	public Instruction waiveIfRefused(Boolean waiveIfRefused) {
		this.waiveIfRefused = waiveIfRefused;
		return this;
	}

	/**
	 * Specifies if charges are to be waived if drawee refuses to pay
	 * 
	 * @return waiveIfRefused
	 **/
	@ApiModelProperty(value = "Specifies if charges are to be waived if drawee refuses to pay")

	public Boolean isWaiveIfRefused() {
		// Returns the Boolean wrapper, so unboxing it into a primitive boolean throws
		// NullPointerException if null was stored.
		return waiveIfRefused;
	}

	public void setWaiveIfRefused(Boolean waiveIfRefused) {
		this.waiveIfRefused = waiveIfRefused;
	}

	public Instruction protestNonPayment(Boolean protestNonPayment) {
		this.protestNonPayment = protestNonPayment;
		return this;
	}

	/**
	 * Contest in case of non payment
	 * 
	 * @return protestNonPayment
	 **/
	@ApiModelProperty(value = "Contest in case of non payment")

	public Boolean isProtestNonPayment() {
		return protestNonPayment;
	}

	public void setProtestNonPayment(Boolean protestNonPayment) {
		this.protestNonPayment = protestNonPayment;
	}

	public Instruction protestNonAcceptance(Boolean protestNonAcceptance) {
		this.protestNonAcceptance = protestNonAcceptance;
		return this;
	}

	/**
	 * Contest in case of non acceptance
	 * 
	 * @return protestNonAcceptance
	 **/
	@ApiModelProperty(value = "Contest in case of non acceptance")

	public Boolean isProtestNonAcceptance() {
		return protestNonAcceptance;
	}

	public void setProtestNonAcceptance(Boolean protestNonAcceptance) {
		this.protestNonAcceptance = protestNonAcceptance;
	}

	public Instruction adviceRefusalMode(AdviceRefusalModeEnum adviceRefusalMode) {
		this.adviceRefusalMode = adviceRefusalMode;
		return this;
	}

	/**
	 * Specifies the mode through which the advice of refusal is made to the drawer
	 * containing the reason for refusal
	 * 
	 * @return adviceRefusalMode
	 **/
	@ApiModelProperty(value = "Specifies the mode through which the advice of refusal is made to the drawer containing the reason for refusal")

	public AdviceRefusalModeEnum getAdviceRefusalMode() {
		return adviceRefusalMode;
	}

	public void setAdviceRefusalMode(AdviceRefusalModeEnum adviceRefusalMode) {
		this.adviceRefusalMode = adviceRefusalMode;
	}

	public Instruction deferredAcceptance(Boolean deferredAcceptance) {
		this.deferredAcceptance = deferredAcceptance;
		return this;
	}

	/**
	 * Specifies if acceptance can be deferred till a future date
	 * 
	 * @return deferredAcceptance
	 **/
	@ApiModelProperty(value = "Specifies if acceptance can be deferred till a future date")

	public Boolean isDeferredAcceptance() {
		return deferredAcceptance;
	}

	public void setDeferredAcceptance(Boolean deferredAcceptance) {
		this.deferredAcceptance = deferredAcceptance;
	}

	public Instruction warehouseInsure(Boolean warehouseInsure) {
		this.warehouseInsure = warehouseInsure;
		return this;
	}

	/**
	 * Specifies if the goods are to be kept in warehouse and/or insured in case of
	 * delays
	 * 
	 * @return warehouseInsure
	 **/
	@ApiModelProperty(value = "Specifies if the goods are to be kept in warehouse and/or insured in case of delays")

	public Boolean isWarehouseInsure() {
		return warehouseInsure;
	}

	public void setWarehouseInsure(Boolean warehouseInsure) {
		this.warehouseInsure = warehouseInsure;
	}

	public Instruction inCaseOfNeed(String inCaseOfNeed) {
		this.inCaseOfNeed = inCaseOfNeed;
		return this;
	}

	/**
	 * Additional instructions in case of need
	 * 
	 * @return inCaseOfNeed
	 **/
	@ApiModelProperty(example = "Contact the following in case of any need", value = "Additional instructions in case of need")
	@Size(max = 136)
	public String getInCaseOfNeed() {
		// The @Size(max = 136) above only acts when Bean Validation checks this object. A null
		// value passes it, a 136-character string passes, and a 137-character string fails.
		return inCaseOfNeed;
	}

	public void setInCaseOfNeed(String inCaseOfNeed) {
		this.inCaseOfNeed = inCaseOfNeed;
	}

	public Instruction inCaseOfNeedPower(InCaseOfNeedPowerEnum inCaseOfNeedPower) {
		this.inCaseOfNeedPower = inCaseOfNeedPower;
		return this;
	}

	/**
	 * The level of the authority identified in case of need
	 * 
	 * @return inCaseOfNeedPower
	 **/
	@ApiModelProperty(value = "The level of the authority identified in case of need")

	public InCaseOfNeedPowerEnum getInCaseOfNeedPower() {
		return inCaseOfNeedPower;
	}

	public void setInCaseOfNeedPower(InCaseOfNeedPowerEnum inCaseOfNeedPower) {
		this.inCaseOfNeedPower = inCaseOfNeedPower;
	}

	public Instruction otherInstructions(String otherInstructions) {
		this.otherInstructions = otherInstructions;
		return this;
	}

	/**
	 * Any additional instructions from the bank to the drawee regarding the export
	 * collection
	 * 
	 * @return otherInstructions
	 **/
	@ApiModelProperty(example = "Insurance and Warehouse charges to be paid for a maximum of 6 months, in case of delays", value = "Any additional instructions from the bank to the drawee regarding the export collection")
	@Size(max = 520)
	public String getOtherInstructions() {
		// Same rule as inCaseOfNeed with a limit of 520: 520 characters pass, 521 fail, and null
		// passes.
		return otherInstructions;
	}

	public void setOtherInstructions(String otherInstructions) {
		this.otherInstructions = otherInstructions;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Comparing getClass rather than using instanceof means a subclass instance never equals
		// an Instruction, even when every field matches.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Instruction instruction = (Instruction) o;
		// All thirteen fields must match through Objects.equals. It treats two nulls as equal but
		// null and false as different, so a flag set to null differs from one left at its default
		// false.
		return Objects.equals(this.advicePaymentBy, instruction.advicePaymentBy)
				&& Objects.equals(this.adviceAcceptanceBy, instruction.adviceAcceptanceBy)
				&& Objects.equals(this.openingCharges, instruction.openingCharges)
				&& Objects.equals(this.overseasChargesPayableBy, instruction.overseasChargesPayableBy)
				&& Objects.equals(this.waiveIfRefused, instruction.waiveIfRefused)
				&& Objects.equals(this.protestNonPayment, instruction.protestNonPayment)
				&& Objects.equals(this.protestNonAcceptance, instruction.protestNonAcceptance)
				&& Objects.equals(this.adviceRefusalMode, instruction.adviceRefusalMode)
				&& Objects.equals(this.deferredAcceptance, instruction.deferredAcceptance)
				&& Objects.equals(this.warehouseInsure, instruction.warehouseInsure)
				&& Objects.equals(this.inCaseOfNeed, instruction.inCaseOfNeed)
				&& Objects.equals(this.inCaseOfNeedPower, instruction.inCaseOfNeedPower)
				&& Objects.equals(this.otherInstructions, instruction.otherInstructions);
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields that equals compares, so equal objects always produce equal
		// hashes, as hash-based collections require.
		return Objects.hash(advicePaymentBy, adviceAcceptanceBy, openingCharges, overseasChargesPayableBy,
				waiveIfRefused, protestNonPayment, protestNonAcceptance, adviceRefusalMode, deferredAcceptance,
				warehouseInsure, inCaseOfNeed, inCaseOfNeedPower, otherInstructions);
	}

	@Override
	public String toString() {
		// Builds multi-line debug text with one "name: value" line per field; enums appear as
		// their wire string because their toString returns it.
		StringBuilder sb = new StringBuilder();
		sb.append("class Instruction {\n");

		sb.append("    advicePaymentBy: ").append(toIndentedString(advicePaymentBy)).append("\n");
		sb.append("    adviceAcceptanceBy: ").append(toIndentedString(adviceAcceptanceBy)).append("\n");
		sb.append("    openingCharges: ").append(toIndentedString(openingCharges)).append("\n");
		sb.append("    overseasChargesPayableBy: ").append(toIndentedString(overseasChargesPayableBy)).append("\n");
		sb.append("    waiveIfRefused: ").append(toIndentedString(waiveIfRefused)).append("\n");
		sb.append("    protestNonPayment: ").append(toIndentedString(protestNonPayment)).append("\n");
		sb.append("    protestNonAcceptance: ").append(toIndentedString(protestNonAcceptance)).append("\n");
		sb.append("    adviceRefusalMode: ").append(toIndentedString(adviceRefusalMode)).append("\n");
		sb.append("    deferredAcceptance: ").append(toIndentedString(deferredAcceptance)).append("\n");
		sb.append("    warehouseInsure: ").append(toIndentedString(warehouseInsure)).append("\n");
		sb.append("    inCaseOfNeed: ").append(toIndentedString(inCaseOfNeed)).append("\n");
		sb.append("    inCaseOfNeedPower: ").append(toIndentedString(inCaseOfNeedPower)).append("\n");
		sb.append("    otherInstructions: ").append(toIndentedString(otherInstructions)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		// A null field prints as the word null instead of causing a NullPointerException on
		// toString.
		if (o == null) {
			return "null";
		}
		// Shifts every line after the first right by four spaces. A value "a\nb" prints as "a"
		// followed by "    b", which keeps nested text indented under its field name.
		return o.toString().replace("\n", "\n    ");
	}
}
