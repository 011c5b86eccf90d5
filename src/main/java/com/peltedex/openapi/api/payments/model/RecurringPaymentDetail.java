/*
 * Holds the recurrence settings of a payment as a JSON-mapped bean: start and end dates as raw
 * strings, a frequency, a holiday action and four optional period objects for daily, weekly,
 * monthly and specific-day schedules. Each field can be set through a fluent method that returns
 * this, so calls chain, or through a plain setter, and Jackson reads and writes the fields under
 * their @JsonProperty names. The @Valid getters make bean validation descend into the nested
 * objects when this object is validated. equals, hashCode and toString all cover the same eight
 * fields, so a change to the field list needs all three updated.
 */
package com.peltedex.openapi.api.payments.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * If IsRecurringPayment is true, implies that the electronic payment either batch or
 * instrument being initiated is Recurring. Then recurring payment details should be captured.
 */
@ApiModel(description = "If IsRecurringPayment is true, implies that the electronic payment either batch or instrument being initiated is Recurring.<br/> Then recurring payment details should be captured.")
@Validated
public class RecurringPaymentDetail {

	/**
	 * Kept as an unparsed string, so no date format is checked in this class; null means the value
	 * was never set or was sent as null.
	 */
	@JsonProperty("recurringStartDate")
	private String recurringStartDate = null;

	@JsonProperty("recurringEndDate")
	private String recurringEndDate = null;

	/**
	 * The period fields below are independent of this one: nothing here ties the filled-in period
	 * object to the chosen frequency, so any combination of them, or none, can be set.
	 */
	@JsonProperty("recurringFrequency")
	private RecurringFrequency recurringFrequency = null;

	@JsonProperty("recurringHolidayAction")
	private RecurringHolidayAction recurringHolidayAction = null;

	@JsonProperty("recurringPeriodDaily")
	private RecurranceDaily recurringPeriodDaily = null;
	
	@JsonProperty("recurringPeriodWeekly")
	private RecurranceWeekly recurringPeriodWeekly = null;

	@JsonProperty("recurringPeriodMonthly")
	private RecurranceMonthly recurringPeriodMonthly = null;

	@JsonProperty("recurringPeriodSpecificDay")
	private RecurranceSpecificDay recurringPeriodSpecificDay = null;

	
	/**
	 * Stores the value and returns this, so a chain like new
	 * RecurringPaymentDetail().recurringStartDate(a).recurringEndDate(b) fills one instance; the
	 * same object is mutated each time rather than a new one being built.
	 */
	public RecurringPaymentDetail recurringStartDate(String recurringStartDate) {
		this.recurringStartDate = recurringStartDate;
		return this;
	}

	/**
	 * Get recurringStartDate
	 * 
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
	 * 
	 * @return recurringEndDate
	 **/
	@ApiModelProperty(value = "")
	public String getRecurringEndDate() {
		return recurringEndDate;
	}

	public void setRecurringEndDate(String recurringEndDate) {
		this.recurringEndDate = recurringEndDate;
	}

	public RecurringPaymentDetail recurringFrequency(RecurringFrequency recurringFrequency) {
		this.recurringFrequency = recurringFrequency;
		return this;
	}

	/**
	 * Get recurringFrequency
	 * 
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
	 * 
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

	public RecurringPaymentDetail recurringPeriodDaily(RecurranceDaily recurringPeriodDaily) {
		this.recurringPeriodDaily = recurringPeriodDaily;
		return this;
	}

	/**
	 * Get recurringPeriodDaily
	 * 
	 * @return recurringPeriodDaily
	 **/
	@ApiModelProperty(value = "")

	@Valid
	public RecurranceDaily getRecurringPeriodDaily() {
		return recurringPeriodDaily;
	}

	public void setRecurringPeriodDaily(RecurranceDaily recurringPeriodDaily) {
		this.recurringPeriodDaily = recurringPeriodDaily;
	}

	public RecurringPaymentDetail recurringPeriodWeekly(RecurranceWeekly recurringPeriodWeekly) {
		this.recurringPeriodWeekly = recurringPeriodWeekly;
		return this;
	}

	/**
	 * Get recurringPeriodWeekly
	 * 
	 * @return recurringPeriodWeekly
	 **/
	@ApiModelProperty(value = "")

	@Valid
	public RecurranceWeekly getRecurringPeriodWeekly() {
		return recurringPeriodWeekly;
	}

	public void setRecurringPeriodWeekly(RecurranceWeekly recurringPeriodWeekly) {
		this.recurringPeriodWeekly = recurringPeriodWeekly;
	}

	public RecurringPaymentDetail recurringPeriodMonthly(RecurranceMonthly recurringPeriodMonthly) {
		this.recurringPeriodMonthly = recurringPeriodMonthly;
		return this;
	}

	/**
	 * Get recurringPeriodMonthly
	 * 
	 * @return recurringPeriodMonthly
	 **/
	@ApiModelProperty(value = "")

	@Valid
	public RecurranceMonthly getRecurringPeriodMonthly() {
		return recurringPeriodMonthly;
	}

	public void setRecurringPeriodMonthly(RecurranceMonthly recurringPeriodMonthly) {
		this.recurringPeriodMonthly = recurringPeriodMonthly;
	}

	public RecurringPaymentDetail recurringPeriodSpecificDay(RecurranceSpecificDay recurringPeriodSpecificDay) {
		this.recurringPeriodSpecificDay = recurringPeriodSpecificDay;
		return this;
	}

	/**
	 * Get recurringPeriodSpecificDay
	 * 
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



	/**
	 * Two instances are equal only when they have the exact same class and all eight fields match
	 * by Objects.equals, which treats two nulls as equal; nested objects are compared through
	 * their own equals.
	 */
	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// getClass is used rather than instanceof, so a subclass instance never equals a plain
		// RecurringPaymentDetail and the relation stays symmetric.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		RecurringPaymentDetail recurringPaymentDetail = (RecurringPaymentDetail) o;
		return Objects.equals(this.recurringStartDate, recurringPaymentDetail.recurringStartDate) &&
		Objects.equals(this.recurringEndDate, recurringPaymentDetail.recurringEndDate) &&
		Objects.equals(this.recurringFrequency, recurringPaymentDetail.recurringFrequency) &&
		Objects.equals(this.recurringHolidayAction, recurringPaymentDetail.recurringHolidayAction) &&
		Objects.equals(this.recurringPeriodDaily, recurringPaymentDetail.recurringPeriodDaily) &&
		Objects.equals(this.recurringPeriodWeekly,  recurringPaymentDetail.recurringPeriodWeekly) &&
		Objects.equals(this.recurringPeriodMonthly, recurringPaymentDetail.recurringPeriodMonthly) &&
		Objects.equals(this.recurringPeriodSpecificDay, recurringPaymentDetail.recurringPeriodSpecificDay);
	}

	@Override
	public int hashCode() {
		// Hashes the same eight fields that equals compares, so equal objects give equal hash
		// codes; Objects.hash counts a null field as 0.
		return Objects.hash(recurringStartDate, recurringEndDate, recurringFrequency, recurringHolidayAction, recurringPeriodDaily, recurringPeriodWeekly, recurringPeriodMonthly, recurringPeriodSpecificDay);
	}


	/**
	 * Builds a multi-line debug form with one indented "name: value" line per field, and nested
	 * objects are rendered by their own toString through toIndentedString.
	 */
	@Override
	public java.lang.String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class RecurringPaymentDetail {\n");
		
		sb.append("    recurringStartDate: ").append(toIndentedString(recurringStartDate)).append("\n");
		sb.append("    recurringEndDate: ").append(toIndentedString(recurringEndDate)).append("\n");
		sb.append("    recurringFrequency: ").append(toIndentedString(recurringFrequency)).append("\n");
		sb.append("    recurringHolidayAction: ").append(toIndentedString(recurringHolidayAction)).append("\n");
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
		// A null field prints as the literal text null, so toString is never called on a null
		// reference.
		if (o == null) {
			return "null";
		}
		// Pushes every line after the first four spaces further right, so a nested value printing
		// "class X {\n    a: 1\n}" comes out as "class X {\n        a: 1\n    }" and lines up
		// under its parent label.
		return o.toString().replace("\n", "\n    "); // NOSONAR
	}
}
