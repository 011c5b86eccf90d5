package com.peltedex.openapi.model.undertakingadvised;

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

import org.springframework.validation.annotation.Validated;

/**
 * Specifies the details of the increase or decrease, if it is of the REGULAR
 * type
 */
@ApiModel(description = "Specifies the details of the increase or decrease, if it is of the REGULAR type")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class Regular {
	/**
	 * Gets or Sets operation
	 */
	public enum OperationEnum {
		/**
		 * The JSON form of each constant is its value string, which equals the constant name, so
		 * renaming a constant alone does not change the wire format.
		 */
		INCREASE("INCREASE"), DECREASE("DECREASE");

		private String value;

		OperationEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			// String.valueOf turns a null value into the text "null" instead of throwing.
			return String.valueOf(value);
		}

		/**
		 * Jackson calls this to read the operation from JSON.
		 */
		@JsonCreator
		public static OperationEnum fromValue(String text) {
			// Matching is exact and case-sensitive, so "increase" matches nothing.
			for (OperationEnum b : OperationEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			// An unknown or null input gives null instead of an error, so a mistyped operation is
			// read as an unset one.
			return null;
		}
	}

	/**
	 * Fields start as null so that an absent JSON property can be told apart from a sent one. With
	 * NON_EMPTY, null fields are left out when writing.
	 */
	@JsonProperty("operation")
	private OperationEnum operation = null;

	/**
	 * This is kept as plain text. Nothing in this class checks the yyyy-mm-dd form.
	 */
	@JsonProperty("firstDate")
	private String firstDate = null;

	@JsonProperty("period")
	private Integer period = null;

	/**
	 * Gets or Sets frequency
	 */
	public enum FrequencyEnum {
		DAY("DAY"), WEEK("WEEK"), MONTH("MONTH"), YEAR("YEAR");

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
		 * Like OperationEnum.fromValue, an unrecognised or null frequency comes back as null and
		 * not as an error.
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

	@JsonProperty("numberOfIncreaseDecrease")
	private Integer numberOfIncreaseDecrease = null;

	@JsonProperty("dayInMonth")
	private Integer dayInMonth = null;

	/**
	 * The 1 to 999 range on the getter is the only check. The rule that a decrease must not exceed
	 * 100 is not enforced in this class.
	 */
	@JsonProperty("percentage")
	private Integer percentage = null;

	@JsonProperty("amount")
	private Amount amount = null;

	/**
	 * Each fluent setter returns this so calls can be chained, for example new
	 * Regular().operation(OperationEnum.DECREASE).percentage(5).
	 */
	public Regular operation(OperationEnum operation) {
		this.operation = operation;
		return this;
	}

	/**
	 * Specifies if it is increase or decrease operations that are to be performed
	 * for the undertaking
	 * 
	 * @return operation
	 **/
	@ApiModelProperty(value = "Specifies if it is increase or decrease operations that are to be performed for the undertaking")
	public OperationEnum getOperation() {
		return operation;
	}

	public void setOperation(OperationEnum operation) {
		this.operation = operation;
	}

	public Regular firstDate(String firstDate) {
		this.firstDate = firstDate;
		return this;
	}

	/**
	 * Specifies the date on which the first increase or decrease action is to be
	 * taken, in ISO 8601 format yyyy-mm-dd
	 * 
	 * @return firstDate
	 **/
	@ApiModelProperty(example = "2020-10-23", value = "Specifies the date on which the first increase or decrease action is to be taken, in ISO 8601 format yyyy-mm-dd")

	@Valid
	public String getFirstDate() {
		return firstDate;
	}

	public void setFirstDate(String firstDate) {
		this.firstDate = firstDate;
	}

	public Regular period(Integer period) {
		this.period = period;
		return this;
	}

	/**
	 * The period number of the tenor. This must be blank if maturity date under
	 * Tenor is populated
	 * minimum: 0
	 * maximum: 999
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

	public Regular frequency(FrequencyEnum frequency) {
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

	public Regular numberOfIncreaseDecrease(Integer numberOfIncreaseDecrease) {
		this.numberOfIncreaseDecrease = numberOfIncreaseDecrease;
		return this;
	}

	/**
	 * Specifies the number of times the increase or decrease action will be
	 * repeated
	 * minimum: 0
	 * maximum: 999
	 * 
	 * @return numberOfIncreaseDecrease
	 **/
	@ApiModelProperty(example = "5", value = "Specifies the number of times the increase or decrease action will be repeated")
	@Min(0)
	@Max(999)
	public Integer getNumberOfIncreaseDecrease() {
		return numberOfIncreaseDecrease;
	}

	public void setNumberOfIncreaseDecrease(Integer numberOfIncreaseDecrease) {
		this.numberOfIncreaseDecrease = numberOfIncreaseDecrease;
	}

	public Regular dayInMonth(Integer dayInMonth) {
		this.dayInMonth = dayInMonth;
		return this;
	}

	/**
	 * Specifies the speific date in the month, if any, when the increase or
	 * decrease action is to be carried out
	 * minimum: 1
	 * maximum: 31
	 * 
	 * @return dayInMonth
	 **/
	@ApiModelProperty(example = "5", value = "Specifies the speific date in the month, if any, when the increase or decrease action is to be carried out")
	@Min(1)
	@Max(31)
	public Integer getDayInMonth() {
		return dayInMonth;
	}

	public void setDayInMonth(Integer dayInMonth) {
		this.dayInMonth = dayInMonth;
	}

	public Regular percentage(Integer percentage) {
		this.percentage = percentage;
		return this;
	}

	/**
	 * The percentage by which the undertaking amount has to be increased or
	 * decreased in each increase or decrease iteration. For decrease operations,
	 * this should never exceed 100
	 * minimum: 1
	 * maximum: 999
	 * 
	 * @return percentage
	 **/
	@ApiModelProperty(example = "5", value = "The percentage by which the undertaking amount has to be increased or decreased in each increase or decrease iteration. For decrease operations, this should never exceed 100")
	@Min(1)
	@Max(999)
	public Integer getPercentage() {
		return percentage;
	}

	public void setPercentage(Integer percentage) {
		this.percentage = percentage;
	}

	public Regular amount(Amount amount) {
		this.amount = amount;
		return this;
	}

	/**
	 * Get amount
	 * 
	 * @return amount
	 **/
	@ApiModelProperty(value = "")

	@Valid
	public Amount getAmount() {
		return amount;
	}

	public void setAmount(Amount amount) {
		this.amount = amount;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Comparing with getClass means a subclass instance is never equal to a Regular.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Regular regular = (Regular) o;
		// equals, hashCode and toString all cover the same eight fields, so a new field must be
		// added to all three.
		return Objects.equals(this.operation, regular.operation)
				&& Objects.equals(this.firstDate, regular.firstDate)
				&& Objects.equals(this.period, regular.period)
				&& Objects.equals(this.frequency, regular.frequency)
				&& Objects.equals(this.numberOfIncreaseDecrease, regular.numberOfIncreaseDecrease)
				&& Objects.equals(this.dayInMonth, regular.dayInMonth)
				&& Objects.equals(this.percentage, regular.percentage) && Objects.equals(this.amount, regular.amount);
	}

	@Override
	public int hashCode() {
		return Objects.hash(operation, firstDate, period, frequency, numberOfIncreaseDecrease, dayInMonth, percentage,
				amount);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class Regular {\n");

		sb.append("    operation: ").append(toIndentedString(operation)).append("\n");
		sb.append("    firstDate: ").append(toIndentedString(firstDate)).append("\n");
		sb.append("    period: ").append(toIndentedString(period)).append("\n");
		sb.append("    frequency: ").append(toIndentedString(frequency)).append("\n");
		sb.append("    numberOfIncreaseDecrease: ").append(toIndentedString(numberOfIncreaseDecrease)).append("\n");
		sb.append("    dayInMonth: ").append(toIndentedString(dayInMonth)).append("\n");
		sb.append("    percentage: ").append(toIndentedString(percentage)).append("\n");
		sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(Object o) {
		if (o == null) {
			return "null";
		}
		// Nested objects get their later lines indented by four more spaces. For example, an
		// amount printing as "class Amount {\n    x: 1\n}" appears with its inner line at eight
		// spaces and its closing brace at four.
		return o.toString().replace("\n", "\n    ");
	}
}
