/*
 * Groups the schedule of a recurring payment: start and end dates as raw strings, a frequency, a
 * holiday action, and one period field for each frequency kind. Each field can be set by a chained
 * call returning this, as in new
 * RecurringPaymentDetail().recurringStartDate(s).recurringFrequency(f), or by a plain setter.
 * Nothing in this class ties the chosen frequency to which period field is filled, so any mix of
 * the four period fields may be set at once. equals, hashCode and toString each cover all eight
 * fields and must change together.
 */
package com.oblatro.portal.payments.fcm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * If IsRecurringPayment is true, implies that the electronic payment either batch or instrument being initiated is Recurring.<br/> Then recurring payment details should be captured.
 */
@ApiModel(description = "If IsRecurringPayment is true, implies that the electronic payment either batch or instrument being initiated is Recurring.<br/> Then recurring payment details should be captured.")
@Validated
public class RecurringPaymentDetail  {
  /**
   * Dates are free strings with no format or ordering check in this class, so an end date before
   * the start date is stored as given.
   */
  @JsonProperty("recurringStartDate")
  private String recurringStartDate = null;

  @JsonProperty("recurringEndDate")
  private String recurringEndDate = null;

  @JsonProperty("recurringFrequency")
  private RecurringFrequency recurringFrequency = null;

  @JsonProperty("recurringHolidayAction")
  private RecurringHolidayAction recurringHolidayAction = null;

  /**
   * The four period fields follow the four frequency values by name, and each stays null unless a
   * caller sets it.
   */
  @JsonProperty("recurringPeriodDaily")
  private RecurringPeriodDaily recurringPeriodDaily = null;

  @JsonProperty("recurringPeriodWeekly")
  private RecurringPeriodWeekly recurringPeriodWeekly = null;

  @JsonProperty("recurringPeriodMonthly")
  private RecurringPeriodMonthly recurringPeriodMonthly = null;

  @JsonProperty("recurringPeriodSpecificDay")
  private RecurranceSpecificDay recurringPeriodSpecificDay = null;

  /**
   * Chained setters like this one return the same instance rather than a copy, so a builder-style
   * chain mutates a single object.
   */
  public RecurringPaymentDetail recurringStartDate(String recurringStartDate) {
    this.recurringStartDate = recurringStartDate;
    return this;
  }

  /**
   * Get recurringStartDate
   * @return recurringStartDate
   **/
  @ApiModelProperty(value = "")
  
  
  public String getRecurringStartDate() {
    return recurringStartDate;
  }

  public void setRecurringStartDate(String recurringStartDate) {
    this.recurringStartDate = recurringStartDate;
  }

  public RecurringPaymentDetail recurringEndDate(String recurringEndDate) {
    this.recurringEndDate = recurringEndDate;
    return this;
  }

  /**
   * Get recurringEndDate
   * @return recurringEndDate
   **/
  @ApiModelProperty(value = "")
  
  
  public String getRecurringEndDate() {
    return recurringEndDate;
  }

  /**
   * Setters assign without checks, so passing null clears a field.
   */
  public void setRecurringEndDate(String recurringEndDate) {
    this.recurringEndDate = recurringEndDate;
  }

  public RecurringPaymentDetail recurringFrequency(RecurringFrequency recurringFrequency) {
    this.recurringFrequency = recurringFrequency;
    return this;
  }

  /**
   * Get recurringFrequency
   * @return recurringFrequency
   **/
  @ApiModelProperty(value = "")
  
    @Valid
    public RecurringFrequency getRecurringFrequency() {
    return recurringFrequency;
  }

  public void setRecurringFrequency(RecurringFrequency recurringFrequency) {
    this.recurringFrequency = recurringFrequency;
  }

  public RecurringPaymentDetail recurringHolidayAction(RecurringHolidayAction recurringHolidayAction) {
    this.recurringHolidayAction = recurringHolidayAction;
    return this;
  }

  /**
   * Get recurringHolidayAction
   * @return recurringHolidayAction
   **/
  @ApiModelProperty(value = "")
  
    @Valid
    public RecurringHolidayAction getRecurringHolidayAction() {
    return recurringHolidayAction;
  }

  public void setRecurringHolidayAction(RecurringHolidayAction recurringHolidayAction) {
    this.recurringHolidayAction = recurringHolidayAction;
  }

  public RecurringPaymentDetail recurringPeriodDaily(RecurringPeriodDaily recurringPeriodDaily) {
    this.recurringPeriodDaily = recurringPeriodDaily;
    return this;
  }

  /**
   * Get recurringPeriodDaily
   * @return recurringPeriodDaily
   **/
  @ApiModelProperty(value = "")
  
    @Valid
    public RecurringPeriodDaily getRecurringPeriodDaily() {
    return recurringPeriodDaily;
  }

  public void setRecurringPeriodDaily(RecurringPeriodDaily recurringPeriodDaily) {
    this.recurringPeriodDaily = recurringPeriodDaily;
  }

  public RecurringPaymentDetail recurringPeriodWeekly(RecurringPeriodWeekly recurringPeriodWeekly) {
    this.recurringPeriodWeekly = recurringPeriodWeekly;
    return this;
  }

  /**
   * Get recurringPeriodWeekly
   * @return recurringPeriodWeekly
   **/
  @ApiModelProperty(value = "")
  
    @Valid
    public RecurringPeriodWeekly getRecurringPeriodWeekly() {
    return recurringPeriodWeekly;
  }

  public void setRecurringPeriodWeekly(RecurringPeriodWeekly recurringPeriodWeekly) {
    this.recurringPeriodWeekly = recurringPeriodWeekly;
  }

  public RecurringPaymentDetail recurringPeriodMonthly(RecurringPeriodMonthly recurringPeriodMonthly) {
    this.recurringPeriodMonthly = recurringPeriodMonthly;
    return this;
  }

  /**
   * Get recurringPeriodMonthly
   * @return recurringPeriodMonthly
   **/
  @ApiModelProperty(value = "")
  
    @Valid
    public RecurringPeriodMonthly getRecurringPeriodMonthly() {
    return recurringPeriodMonthly;
  }

  public void setRecurringPeriodMonthly(RecurringPeriodMonthly recurringPeriodMonthly) {
    this.recurringPeriodMonthly = recurringPeriodMonthly;
  }

  public RecurringPaymentDetail recurringPeriodSpecificDay(RecurranceSpecificDay recurringPeriodSpecificDay) {
    this.recurringPeriodSpecificDay = recurringPeriodSpecificDay;
    return this;
  }

  /**
   * Get recurringPeriodSpecificDay
   * @return recurringPeriodSpecificDay
   **/
  @ApiModelProperty(value = "")
  
    @Valid
    public RecurranceSpecificDay getRecurringPeriodSpecificDay() {
    return recurringPeriodSpecificDay;
  }

  public void setRecurringPeriodSpecificDay(RecurranceSpecificDay recurringPeriodSpecificDay) {
    this.recurringPeriodSpecificDay = recurringPeriodSpecificDay;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The class check keeps subclasses unequal even with equal fields, and because it runs before
    // the cast, the cast cannot throw on a foreign type.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RecurringPaymentDetail recurringPaymentDetail = (RecurringPaymentDetail) o;
    // Uses each nested value's own equals, so two details match only if their period constants are
    // the same and their specific-day objects are equal by that type's rules.
    return Objects.equals(this.recurringStartDate, recurringPaymentDetail.recurringStartDate) &&
        Objects.equals(this.recurringEndDate, recurringPaymentDetail.recurringEndDate) &&
        Objects.equals(this.recurringFrequency, recurringPaymentDetail.recurringFrequency) &&
        Objects.equals(this.recurringHolidayAction, recurringPaymentDetail.recurringHolidayAction) &&
        Objects.equals(this.recurringPeriodDaily, recurringPaymentDetail.recurringPeriodDaily) &&
        Objects.equals(this.recurringPeriodWeekly, recurringPaymentDetail.recurringPeriodWeekly) &&
        Objects.equals(this.recurringPeriodMonthly, recurringPaymentDetail.recurringPeriodMonthly) &&
        Objects.equals(this.recurringPeriodSpecificDay, recurringPaymentDetail.recurringPeriodSpecificDay);
  }

  @Override
  public int hashCode() {
    // Hashes the same eight fields that equals compares, so equal details get equal hash codes, as
    // hash-based collections require.
    return Objects.hash(recurringStartDate, recurringEndDate, recurringFrequency, recurringHolidayAction, recurringPeriodDaily, recurringPeriodWeekly, recurringPeriodMonthly, recurringPeriodSpecificDay);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RecurringPaymentDetail {\n");
    
    sb.append("    recurringStartDate: ").append(toIndentedString(recurringStartDate)).append("\n");
    sb.append("    recurringEndDate: ").append(toIndentedString(recurringEndDate)).append("\n");
    sb.append("    recurringFrequency: ").append(toIndentedString(recurringFrequency)).append("\n");
    sb.append("    recurringHolidayAction: ").append(toIndentedString(recurringHolidayAction)).append("\n");
    // Nested values pass through toIndentedString, so a multi-line nested toString lines up under
    // its label.
    sb.append("    recurringPeriodDaily: ").append(toIndentedString(recurringPeriodDaily)).append("\n");
    sb.append("    recurringPeriodWeekly: ").append(toIndentedString(recurringPeriodWeekly)).append("\n");
    sb.append("    recurringPeriodMonthly: ").append(toIndentedString(recurringPeriodMonthly)).append("\n");
    sb.append("    recurringPeriodSpecificDay: ").append(toIndentedString(recurringPeriodSpecificDay)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null turns into the text "null", so every field line appears even when the field is unset.
    if (o == null) {
      return "null";
    }
    // Each newline gains four spaces, for example "class X {\n    a: 1\n}" becomes "class X {\n
    // a: 1\n    }", which nests it one level deeper.
    return o.toString().replace("\n", "\n    ");
  }
}
