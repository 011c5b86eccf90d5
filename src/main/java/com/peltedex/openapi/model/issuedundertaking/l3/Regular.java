package com.peltedex.openapi.model.issuedundertaking.l3;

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
 * Specifies the details of the increase or decrease, if it is of the REGULAR type
 */
@ApiModel(description = "Specifies the details of the increase or decrease, if it is of the REGULAR type")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class Regular   {
  /**
   * Specifies if it is increase or decrease operations that are to be performed for the undertaking
   */
  public enum OperationEnum {
    /**
     * Here the wire values happen to equal the constant names, but parsing still matches on value,
     * not name().
     */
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

    @JsonCreator
    public static OperationEnum fromValue(String text) {
      for (OperationEnum b : OperationEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Unmatched text returns null and leaves operation unset, and lowercase "increase" counts as
      // unmatched.
      return null;
    }
  }

  @JsonProperty("operation")
  private OperationEnum operation = null;

  /**
   * This is kept as text and nothing in this class parses it. equals compares it as a string, so
   * "2020-10-23" and "2020-10-23T00:00" differ.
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
      for (FrequencyEnum b : FrequencyEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * A null frequency is omitted from output. The rule that it is blank when a Tenor maturity date
   * is set is not enforced in this class.
   */
  @JsonProperty("frequency")
  private FrequencyEnum frequency = null;

  /**
   * The getter bounds this to 0–999, so a count of 0 passes validation.
   */
  @JsonProperty("numberOfIncreaseDecrease")
  private Integer numberOfIncreaseDecrease = null;

  /**
   * Only the 1–31 range is checked: 31 passes for any month, and 0 is rejected.
   */
  @JsonProperty("dayInMonth")
  private Integer dayInMonth = null;

  /**
   * The getter allows 1–999 for both operations. The cap of 100 for DECREASE, given in the
   * description, is not among these annotations.
   */
  @JsonProperty("percentage")
  private Integer percentage = null;

  @JsonProperty("amount")
  private Amount amount = null;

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
  @ApiModelProperty(example = "5", value = "The period number of the tenor. This must be blank if maturity date under Tenor is populated")
  @Min(0)  @Max(999) 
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
  @Min(0)  @Max(999) 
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
  @Min(1)  @Max(31) 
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
   **/
  @ApiModelProperty(example = "5", value = "The percentage by which the undertaking amount has to be increased or decreased in each increase or decrease iteration. For decrease operations, this should never exceed 100")
  @Min(1)  @Max(999) 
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
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Regular regular = (Regular) o;
    // Every field takes part here. When adding a field, keep this list, hashCode and toString in
    // step.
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
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Because of this, a nested amount with a multi-line toString stays indented under "amount:".
    return o.toString().replace("\n", "\n    ");
  }

}
