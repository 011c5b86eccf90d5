package com.peltedex.openapi.model.exportcollections;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Provide tenor details for the collection instrument.
 */
@ApiModel(description = "Tenor details for the collection instrument")
@Validated

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class Tenor {
	/**
	 * Tenor type of the collection instrument
	 */
	public enum TypeEnum {
		SIGHT("SIGHT"),

		/**
		 * The wire value uses hyphens where the constant uses underscores. Renaming the string
		 * changes both what is read and what is written.
		 */
		DOCUMENTS_AGAINST_ACCEPTANCE("DOCUMENTS-AGAINST-ACCEPTANCE"),

		POUR_AVAL("POUR-AVAL"),

		OTHER("OTHER");

		private String value;

		TypeEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		/**
		 * Matches the wire value, not the constant name, and is case-sensitive:
		 * "DOCUMENTS-AGAINST-ACCEPTANCE" resolves, while "DOCUMENTS_AGAINST_ACCEPTANCE" or "sight"
		 * does not.
		 */
		@JsonCreator
		public static TypeEnum fromValue(String text) {
			for (TypeEnum b : TypeEnum.values()) {
				// A null text never matches, because equals(null) is false, so null input falls
				// through to the null return.
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			// Unknown input yields null rather than an exception, so a misspelled value arrives as
			// an unset field and is not reported as an error.
			return null;
		}
	}

	/**
	 * Unset fields stay null, and NON_EMPTY on the class leaves nulls and empty strings out of the
	 * JSON.
	 */
	@JsonProperty("type")
	private TypeEnum type = null;

	@JsonProperty("otherTenorType")
	private String otherTenorType = null;

	/**
	 * Payment clause of the collection instrument
	 */
	public enum PaymentTypeEnum {
		SIGHT("SIGHT"),

		ACCEPTANCE("ACCEPTANCE"),

		POUR_AVAL("POUR-AVAL");

		private String value;

		PaymentTypeEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		/**
		 * The lookup behaves like TypeEnum.fromValue: exact, case-sensitive match on the
		 * hyphenated value, and null for anything else.
		 */
		@JsonCreator
		public static PaymentTypeEnum fromValue(String text) {
			for (PaymentTypeEnum b : PaymentTypeEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	@JsonProperty("paymentType")
	private PaymentTypeEnum paymentType = null;

	/**
	 * The date is held as given, with no parsing or format check here, so "2019-12-23" and any
	 * other text are stored alike.
	 */
	@JsonProperty("maturityDate")
	private String maturityDate = null;

	@JsonProperty("period")
	private Integer period = null;

	/**
	 * Time unit of the tenor period
	 */
	public enum FrequencyEnum {
		DAY("DAY"),

		WEEK("WEEK"),

		MONTH("MONTH"),

		YEAR("YEAR");

		private String value;

		FrequencyEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		/**
		 * The lookup behaves like TypeEnum.fromValue: exact, case-sensitive match, and null for
		 * anything else.
		 */
		@JsonCreator
		public static FrequencyEnum fromValue(String text) {
			for (FrequencyEnum b : FrequencyEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	@JsonProperty("frequency")
	private FrequencyEnum frequency = null;

	/**
	 * Whether the tenor period is counted from or after the base date
	 */
	public enum FromAfterEnum {
		AFTER("AFTER"),

		FROM_INCLUDE_START_DATE("FROM-INCLUDE-START-DATE"),

		FROM_EXCLUDE_START_DATE("FROM-EXCLUDE-START-DATE");

		private String value;

		FromAfterEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		/**
		 * The lookup behaves like TypeEnum.fromValue: exact, case-sensitive match on the
		 * hyphenated value, and null for anything else.
		 */
		@JsonCreator
		public static FromAfterEnum fromValue(String text) {
			for (FromAfterEnum b : FromAfterEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	@JsonProperty("fromAfter")
	private FromAfterEnum fromAfter = null;

	/**
	 * Trigger event for the start of the tenor period
	 */
	public enum StartEnum {
		AIR_WAYBILL("AIR-WAYBILL"),

		ARRIVAL_OF_GOODS("ARRIVAL-OF-GOODS"),

		BILL_OF_EXCHANGE("BILL-OF-EXCHANGE"),

		BILL_OF_LADING("BILL-OF-LADING"),

		INVOICE("INVOICE"),

		SHIPMENT_DATE("SHIPMENT-DATE"),

		SIGHT("SIGHT"),

		OTHER("OTHER");

		private String value;

		StartEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		/**
		 * The lookup behaves like TypeEnum.fromValue. SIGHT here is a separate constant from
		 * TypeEnum.SIGHT and PaymentTypeEnum.SIGHT, even though the wire text is the same.
		 */
		@JsonCreator
		public static StartEnum fromValue(String text) {
			for (StartEnum b : StartEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	@JsonProperty("start")
	private StartEnum start = null;

	/**
	 * The getter caps the length at 222 characters, and null passes.
	 */
	@JsonProperty("narrative")
	private String narrative = null;

	@JsonProperty("baseDate")
	private String baseDate = null;

	/**
	 * A missing property keeps this default of false. An explicit JSON null replaces it with null,
	 * so callers that unbox the getter result must allow for null.
	 */
	@JsonProperty("coverLetterRequired")
	private Boolean coverLetterRequired = false;

	@JsonProperty("billOfExchangeRequired")
	private Boolean billOfExchangeRequired = false;

	/**
	 * The fluent setters assign and return this, so calls can be chained. They perform no
	 * validation; constraints apply only when a validator runs on the getters.
	 */
	public Tenor type(TypeEnum type) {
		this.type = type;
		return this;
	}

	/**
	 * Tenor of the Collection instrument
	 * 
	 * @return type
	 **/
	@ApiModelProperty(value = "Tenor of the Collection instrument")

	public TypeEnum getType() {
		return type;
	}

	public void setType(TypeEnum type) {
		this.type = type;
	}

	public Tenor otherTenorType(String otherTenorType) {
		this.otherTenorType = otherTenorType;
		return this;
	}

	/**
	 * Text in case Tenor type is Other. This will be null in case of Sight and
	 * documents against payment
	 * 
	 * @return otherTenorType
	 **/
	@ApiModelProperty(example = "Irregular Tenor type", value = "Text in case Tenor type is Other. "
			+ "This will be null in case of Sight and documents against payment")
	@Size(max = 35)

	public String getOtherTenorType() {
		return otherTenorType;
	}

	public void setOtherTenorType(String otherTenorType) {
		this.otherTenorType = otherTenorType;
	}

	public Tenor paymentType(PaymentTypeEnum paymentType) {
		this.paymentType = paymentType;
		return this;
	}

	/**
	 * Payment type specifies payment clauses for collection instruments
	 * 'SIGHT&#39; - Payment against presentation of documents
	 * 'ACCEPTANCE&#39; - Deferred payment following acceptance of documents
	 * 'POUR-AVAL&#39; - Third party guarantee for payment provided by the bank
	 * This field will be displayed only if Tenor type is OTHER. For all other
	 * options, this field will be null'
	 * 
	 * @return paymentType
	 **/
	@ApiModelProperty(value = "'SIGHT - Payment against presentation of documents "
			+ " ACCEPTANCE - Deferred payment following acceptance of documents "
			+ " POUR-AVAL - Third party guarantee for payment provided by the bank "
			+ " This field will be displayed only if Tenor type is OTHER. For all other options, this field will be null'")

	public PaymentTypeEnum getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(PaymentTypeEnum paymentType) {
		this.paymentType = paymentType;
	}

	public Tenor maturityDate(String maturityDate) {
		this.maturityDate = maturityDate;
		return this;
	}

	/**
	 * Maturity Date for non Sight Payment instruments. This will be null in
	 * case of payment type as SIGHT
	 * 
	 * @return maturityDate
	 **/
	@ApiModelProperty(example = "2019-12-23", value = "Maturity Date for non Sight Payment instruments. This will be null in case of payment type as SIGHT")
	@Valid

	public String getMaturityDate() {
		return maturityDate;
	}

	public void setMaturityDate(String maturityDate) {
		this.maturityDate = maturityDate;
	}

	public Tenor period(Integer period) {
		this.period = period;
		return this;
	}

	/**
	 * The period number of the tenor. This must be blank if maturity date under
	 * Tenor is populated
	 * 
	 * @return period
	 **/
	@ApiModelProperty(example = "10", value = "The period number of the tenor. This must be blank if maturity date under Tenor is populated")
	@Min(0)
	@Max(999)

	public Integer getPeriod() {
		return period;
	}

	public void setPeriod(Integer period) {
		this.period = period;
	}

	public Tenor frequency(FrequencyEnum frequency) {
		this.frequency = frequency;
		return this;
	}

	/**
	 * Specifies the time unit for the frequency duration. This must be blank if
	 * maturity date under Tenor is populated
	 * 
	 * @return frequency
	 **/
	@ApiModelProperty(value = "Specifies the time unit for the frequency duration. This must be blank if maturity date under Tenor is populated")

	public FrequencyEnum getFrequency() {
		return frequency;
	}

	public void setFrequency(FrequencyEnum frequency) {
		this.frequency = frequency;
	}

	public Tenor fromAfter(FromAfterEnum fromAfter) {
		this.fromAfter = fromAfter;
		return this;
	}

	/**
	 * Used to indicate whether the tenor period will be calculated &#39;From&#39;
	 * or &#39;After&#39; the base date. This must be blank if maturity date
	 * under Tenor is populated
	 * 
	 * @return fromAfter
	 **/
	@ApiModelProperty(value = "Used to indicate whether the tenor period will be calculated 'From' "
			+ "or 'After' the base date. This must be blank if maturity date under Tenor is populated")

	public FromAfterEnum getFromAfter() {
		return fromAfter;
	}

	public void setFromAfter(FromAfterEnum fromAfter) {
		this.fromAfter = fromAfter;
	}

	public Tenor start(StartEnum start) {
		this.start = start;
		return this;
	}

	/**
	 * Specifies the trigger event for start of the &nbsp;tenor period. This
	 * must be blank if maturity date under Tenor is populated
	 * 
	 * @return start
	 **/
	@ApiModelProperty(value = "Specifies the trigger event for start of the "
			+ " tenor period. This must be blank if maturity date under Tenor is populated")

	public StartEnum getStart() {
		return start;
	}

	public void setStart(StartEnum start) {
		this.start = start;
	}

	public Tenor narrative(String narrative) {
		this.narrative = narrative;
		return this;
	}

	/**
	 * Contains the tenor start condition, in case the event for tenor trigger
	 * is OTHER. This will be null for all other events. This must be blank if
	 * maturity date under Tenor is populated
	 * 
	 * @return narrative
	 **/
	@ApiModelProperty(example = "Customs Certificate", value = "Contains the tenor start condition, in case the event for tenor trigger is OTHER. "
			+ "This will be null for all other events. This must be blank if maturity date under Tenor is populated")
	@Size(max = 222)

	public String getNarrative() {
		return narrative;
	}

	public void setNarrative(String narrative) {
		this.narrative = narrative;
	}

	public Tenor baseDate(String baseDate) {
		this.baseDate = baseDate;
		return this;
	}

	/**
	 * The date from which the payment period is calculated. This is used if
	 * tenor conditions are provided instead of a manually provided maturity
	 * date, in ISO 8601 format yyyy-mm-dd
	 * 
	 * @return baseDate
	 **/
	@ApiModelProperty(example = "2019-12-23", value = "The date from which the payment period is calculated. This is used if tenor conditions are provided instead of a manually provided maturity date, in ISO 8601 format yyyy-mm-dd")
	@Valid

	public String getBaseDate() {
		return baseDate;
	}

	public void setBaseDate(String baseDate) {
		this.baseDate = baseDate;
	}

	public Tenor coverLetterRequired(Boolean coverLetterRequired) {
		this.coverLetterRequired = coverLetterRequired;
		return this;
	}

	/**
	 * Specifies if the cover letter is required
	 * 
	 * @return coverLetterRequired
	 **/
	@ApiModelProperty(value = "Specifies if the cover letter is required")

	public Boolean isCoverLetterRequired() {
		// This can return null if null was set or deserialised, despite the false default.
		return coverLetterRequired;
	}

	public void setCoverLetterRequired(Boolean coverLetterRequired) {
		this.coverLetterRequired = coverLetterRequired;
	}

	public Tenor billOfExchangeRequired(Boolean billOfExchangeRequired) {
		this.billOfExchangeRequired = billOfExchangeRequired;
		return this;
	}

	/**
	 * Specifies if the bill of exchange is to be generated. This is to be
	 * specified in case of payment type is ACCEPTANCE or POUR-AVAL
	 * 
	 * @return billOfExchangeRequired
	 **/
	@ApiModelProperty(value = "Specifies if the bill of exchange is to be generated. "
			+ "This is to be specified in case of payment type is ACCEPTANCE or POUR-AVAL")

	public Boolean isBillOfExchangeRequired() {
		// This can return null if null was set or deserialised, despite the false default.
		return billOfExchangeRequired;
	}

	public void setBillOfExchangeRequired(Boolean billOfExchangeRequired) {
		this.billOfExchangeRequired = billOfExchangeRequired;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Comparing getClass means a subclass instance is never equal to a Tenor, even with the
		// same field values.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Tenor tenor = (Tenor) o;
		return Objects.equals(this.type, tenor.type) && Objects.equals(this.otherTenorType, tenor.otherTenorType)
				&& Objects.equals(this.paymentType, tenor.paymentType)
				&& Objects.equals(this.maturityDate, tenor.maturityDate) && Objects.equals(this.period, tenor.period)
				&& Objects.equals(this.frequency, tenor.frequency) && Objects.equals(this.fromAfter, tenor.fromAfter)
				&& Objects.equals(this.start, tenor.start) && Objects.equals(this.narrative, tenor.narrative)
				&& Objects.equals(this.baseDate, tenor.baseDate)
				&& Objects.equals(this.coverLetterRequired, tenor.coverLetterRequired)
				&& Objects.equals(this.billOfExchangeRequired, tenor.billOfExchangeRequired);
	}

	@Override
	public int hashCode() {
		// The hash uses exactly the fields compared in equals, keeping the two consistent. Because
		// every field is mutable, changing one after storing the object in a hash-based collection
		// makes it unfindable there.
		return Objects.hash(type, otherTenorType, paymentType, maturityDate, period, frequency, fromAfter, start,
				narrative, baseDate, coverLetterRequired, billOfExchangeRequired);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class Tenor {\n");

		sb.append("    type: ").append(toIndentedString(type)).append("\n");
		sb.append("    otherTenorType: ").append(toIndentedString(otherTenorType)).append("\n");
		sb.append("    paymentType: ").append(toIndentedString(paymentType)).append("\n");
		sb.append("    maturityDate: ").append(toIndentedString(maturityDate)).append("\n");
		sb.append("    period: ").append(toIndentedString(period)).append("\n");
		sb.append("    frequency: ").append(toIndentedString(frequency)).append("\n");
		sb.append("    fromAfter: ").append(toIndentedString(fromAfter)).append("\n");
		sb.append("    start: ").append(toIndentedString(start)).append("\n");
		sb.append("    narrative: ").append(toIndentedString(narrative)).append("\n");
		sb.append("    baseDate: ").append(toIndentedString(baseDate)).append("\n");
		sb.append("    coverLetterRequired: ").append(toIndentedString(coverLetterRequired)).append("\n");
		sb.append("    billOfExchangeRequired: ").append(toIndentedString(billOfExchangeRequired)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		// A null field prints as the literal text "null".
		if (o == null) {
			return "null";
		}
		// Each line after the first in a nested value is indented by four spaces. For example,
		// "a\nb" becomes "a\n    b", so it lines up under its field label.
		return o.toString().replace("\n", "\n    ");
	}
}
