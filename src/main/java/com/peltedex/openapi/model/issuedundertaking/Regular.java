package com.peltedex.openapi.model.issuedundertaking;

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

@ApiModel(description = "Specifies the details of the increase or decrease, if it is of the REGULAR type")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Regular {
    /**
     * Specifies if it is increase or decrease operations that are to be performed for the undertaking
     */
    public enum OperationEnum {
        INCREASE("INCREASE"),        
        DECREASE("DECREASE");

        private String value;

        OperationEnum(String value) {
          this.value = value;
        }

        @Override
        @JsonValue
        public String toString() {
          return String.valueOf(value);
        }

        /**
         * Exact, case-sensitive match on the value string. Unknown text returns null instead of
         * throwing, so a bad operation becomes an unset field.
         */
        @JsonCreator
        public static OperationEnum fromValue(String text) {
          for (OperationEnum b : OperationEnum.values()) {
            if (String.valueOf(b.value).equals(text)) {
              return b;
            }
          }
          return null;
        }
    }

    @JsonProperty("operation")
    private OperationEnum operation = null;

    /**
     * Kept as the raw string. This class neither parses it nor checks the yyyy-mm-dd form, so
     * "23/10/2020" is stored as given.
     */
    @JsonProperty("firstDate")
    private String firstDate = null;

    /**
     * The getter bounds it to 0 to 999 inclusive, so 0 passes validation.
     */
    @JsonProperty("period")
    private Integer period = null;

    /**
     * Specifies the time unit for the frequency duration. This must be blank if maturity date under Tenor is populated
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
         * The wire values equal the constant names, but lookup still goes through the value
         * string. Renaming a value string alone changes what is accepted.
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
     * Bounded 0 to 999 on the getter, like period. A count of 0 passes validation.
     */
    @JsonProperty("numberOfIncreaseDecrease")
    private Integer numberOfIncreaseDecrease = null;

    /**
     * Checked only against 1 to 31, with no link to a month's length. For example, 31 passes even
     * where the month has 30 days.
     */
    @JsonProperty("dayInMonth")
    private Integer dayInMonth = null;

    /**
     * The bounds are 1 to 999 whatever the operation. For example, 150 passes validation on a
     * DECREASE even though the description caps decreases at 100.
     */
    @JsonProperty("percentage")
    private Integer percentage = null;

    @JsonProperty("amount")
    private Amount amount = null;

    /**
     * Fluent setters store the given reference without copying and return this for chaining. The
     * void setters assign the same field for bean-style binding.
     */
    public Regular operation(OperationEnum operation) {
        this.operation = operation;
        return this;
    }

    /**
     * Specifies if it is increase or decrease operations that are to be performed for the undertaking
     * @return operation
     */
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
     * Specifies the date on which the first increase or decrease action is to be taken, in ISO 8601 format yyyy-mm-dd
     * @return firstDate
     */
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
     * The period number of the tenor. This must be blank if maturity date under Tenor is populated
     * minimum: 0
     * maximum: 999
     * @return period
     */
    @ApiModelProperty(example = "5", value = "The period number of the tenor. This must be blank if maturity date under Tenor is populated")
      @Min(0L)
  @Max(999L)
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
     * Specifies the time unit for the frequency duration. This must be blank if maturity date under Tenor is populated
     * @return frequency
     */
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
     * Specifies the number of times the increase or decrease action will be repeated
     * minimum: 0
     * maximum: 999
     * @return numberOfIncreaseDecrease
     */
    @ApiModelProperty(example = "5", value = "Specifies the number of times the increase or decrease action will be repeated")
      @Min(0L)
  @Max(999L)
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
     * Specifies the speific date in the month, if any, when the increase or decrease action is to be carried out
     * minimum: 1
     * maximum: 31
     * @return dayInMonth
     */
    @ApiModelProperty(example = "5", value = "Specifies the speific date in the month, if any, when the increase or decrease action is to be carried out")
      @Min(1L)
  @Max(31L)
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
     * The percentage by which the undertaking amount has to be increased or decreased in each increase or decrease iteration. For decrease operations, this should never exceed 100
     * minimum: 1
     * maximum: 999
     * @return percentage
     */
    @ApiModelProperty(example = "5", value = "The percentage by which the undertaking amount has to be increased or decreased in each increase or decrease iteration. For decrease operations, this should never exceed 100")
      @Min(1L)
  @Max(999L)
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
     * @return amount
     */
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
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Compares all eight fields, with amount compared through Amount's own equals. hashCode
        // must hash the same set.
        Regular regular = (Regular) o;
        return Objects.equals(this.operation, regular.operation) &&
            Objects.equals(this.firstDate, regular.firstDate) &&
            Objects.equals(this.period, regular.period) &&
            Objects.equals(this.frequency, regular.frequency) &&
            Objects.equals(this.numberOfIncreaseDecrease, regular.numberOfIncreaseDecrease) &&
            Objects.equals(this.dayInMonth, regular.dayInMonth) &&
            Objects.equals(this.percentage, regular.percentage) &&
            Objects.equals(this.amount, regular.amount);
    }

    @Override
    public int hashCode() {
        return Objects.hash(operation, firstDate, period, frequency, numberOfIncreaseDecrease, dayInMonth, percentage, amount);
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
        // Indents continuation lines so a nested object's multi-line toString, such as amount,
        // stays aligned under its field name.
        return o.toString().replace("\n", "\n    ");
    }
}
