package com.peltedex.openapi.model.undertakingadvised.l3;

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
 * Specifies the details of the increase or decrease, if it is of the REGULAR type.
 */
@ApiModel(description = "Specifies the details of the increase or decrease, if it is of the REGULAR type")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Regular   {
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
      // This is the JSON value, so the string written out, e.g. INCREASE, must match what
      // fromValue accepts.
      return String.valueOf(value);
    }

    @JsonCreator
    public static OperationEnum fromValue(String text) {
      // Matching is exact and case-sensitive against the wire value, so "increase" or " INCREASE"
      // finds nothing, and a null text never matches either.
      for (OperationEnum b : OperationEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Unknown text yields null instead of an exception, so an unrecognised operation
      // deserializes the same as an absent one.
      return null;
    }
  }

  /**
   * Fields start as null so keys missing from the JSON stay null. With NON_EMPTY on the class,
   * null fields and empty strings are left out when writing.
   */
  @JsonProperty("operation")
  private OperationEnum operation = null;

  /**
   * This is kept as text with no format check in this class, so a value such as 2020-10-23 is
   * stored exactly as received.
   */
  @JsonProperty("firstDate")
  private String firstDate = null;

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

    @JsonCreator
    public static FrequencyEnum fromValue(String text) {
      // Same exact, case-sensitive lookup as OperationEnum, so "month" does not map to MONTH.
      for (FrequencyEnum b : FrequencyEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // An unrecognised unit becomes null and is then treated as not sent.
      return null;
    }
  }

  @JsonProperty("frequency")
  private FrequencyEnum frequency = null;

  @JsonProperty("numberOfIncreaseDecrease")
  private Integer numberOfIncreaseDecrease = null;

  @JsonProperty("dayInMonth")
  private Integer dayInMonth = null;

  @JsonProperty("percentage")
  private Integer percentage = null;

  @JsonProperty("amount")
  private Amount amount = null;

  /**
   * This fluent setter returns this so calls can chain, e.g. new
   * Regular().operation(INCREASE).period(10).
   */
  public Regular operation(OperationEnum operation) {
    this.operation = operation;
    return this;
  }

  /**
   * Specifies if it is increase or decrease operations that are to be performed for the undertaking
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
   * Specifies the date on which the first increase or decrease action is to be taken, in ISO 8601 format yyyy-mm-dd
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
   * The period number of the tenor. This must be blank if maturity date under Tenor is populated
   * minimum: 0
   * maximum: 999
   * @return period
  **/
  @ApiModelProperty(example = "10", value = "The period number of the tenor. This must be blank if maturity date under Tenor is populated")
      @Min(0)
    @Max(999)
  public Integer getPeriod() {
    // The 0 to 999 bounds are inclusive. A null period passes, because bean validation treats null
    // as valid for @Min and @Max.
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
   * Specifies the number of times the increase or decrease action will be repeated
   * minimum: 0
   * maximum: 999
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
   * Specifies the speific date in the month, if any, when the increase or decrease action is to be carried out
   * minimum: 1
   * maximum: 31
   * @return dayInMonth
  **/
  @ApiModelProperty(example = "5", value = "Specifies the speific date in the month, if any, when the increase or decrease action is to be carried out")
      @Min(1)
    @Max(31)
  public Integer getDayInMonth() {
    // Only 1 to 31 is checked. The range does not depend on the month, so 31 passes whatever the
    // month length.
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
  **/
  @ApiModelProperty(example = "5", value = "The percentage by which the undertaking amount has to be increased or decreased in each increase or decrease iteration. For decrease operations, this should never exceed 100")
      @Min(1)
    @Max(999)
  public Integer getPercentage() {
    // The bounds are inclusive: 1 and 999 pass, 0 and 1000 fail. The annotations do not look at
    // operation.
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
    // This uses getClass rather than instanceof, so a subclass instance never equals a Regular
    // even when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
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
    // This hashes the same eight fields that equals compares, so keep both lists in step when
    // adding a field.
    return Objects.hash(operation, firstDate, period, frequency, numberOfIncreaseDecrease, dayInMonth, percentage, amount);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Regular {\n");
    
    // Null fields print as the word null instead of being skipped, unlike the JSON output.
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
    // Continuation lines of nested values are indented so they sit under their field; "a\nb"
    // becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
