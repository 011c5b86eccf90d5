package com.peltedex.openapi.model.holidaycalendar;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.validation.annotation.Validated;

/**
 * Holiday Calendar Model
 **/

@Validated
public class HolidayCalendars {

    @JsonProperty("bankname")
    private String bankname = null;

    /**
     * Held as one String. The example shows several codes separated by commas, but nothing in this
     * class splits them.
     */
    @JsonProperty("productCode")
    private String productCode = null;

    @JsonProperty("subProductCode")
    private String subProductCode = null;

    /**
     * An Integer here but a String in HolidayCalendarsResponse, so the value must be converted
     * when passing between the two.
     */
    @JsonProperty("calendarId")
    private Integer calendarId = null;

    @JsonProperty("currency")
    private String currency = null;

    /**
     * Starts null, unlike nonBusinessDates. An instance with no weekly holidays therefore does not
     * equal one given an empty list.
     */
    @JsonProperty("weeklyHolidays")
    @Valid
    private List<String> weeklyHolidays = null;

    /**
     * Starts as an empty list so addNonBusinessDatesItem can append without checking for null.
     */
    @JsonProperty("nonBusinessDates")
    @Valid
    private List<String> nonBusinessDates = new ArrayList<>();

    public HolidayCalendars bankname(String bankname) {
        this.bankname = bankname;
        return this;
    }

    /**
     * Name of the bank for the holidays to be created.
     *
     * @return bankname
     **/
    @ApiModelProperty(example = "DEMOBANK", required = true, value = "Name of the bank for the holidays to be created.")
    @NotNull

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public HolidayCalendars productCode(String productCode) {
        this.productCode = productCode;
        return this;
    }

    /**
     * Product Type that is provided as part of Holiday Calendars
     *
     * @return productCode
     **/
    @ApiModelProperty(example = "FT,BK,TD", required = true, value = "Product Type that is provided as part of Holiday Calendars")
    @NotNull

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public HolidayCalendars subProductCode(String subProductCode) {
        this.subProductCode = subProductCode;
        return this;
    }

    /**
     * Fusion Corporate Channel internally maps with indivdual payment with different sub product type-Internal Payments (Transfer within same account of corporate)- Book Payments, CNAPS (China Domestic Payments).
     *
     * @return subProductCode
     **/
    @ApiModelProperty(example = "CNAPS, INT, TPT", required = true, value = "Fusion Corporate Channel internally maps with indivdual payment with different sub product type-Internal Payments (Transfer within same account of corporate)- Book Payments, CNAPS (China Domestic Payments).")
    @NotNull

    public String getSubProductCode() {
        return subProductCode;
    }

    public void setSubProductCode(String subProductCode) {
        this.subProductCode = subProductCode;
    }

    public HolidayCalendars calendarId(Integer calendarId) {
        this.calendarId = calendarId;
        return this;
    }

    /**
     * Calendar ID that uniquely identifies each holiday calendar. Pass this value if currency needs to be updated for existing calendar.
     *
     * @return calendarId
     **/
    @ApiModelProperty(example = "1234", value = "Calendar ID that uniquely identifies each holiday calendar. Pass this value if currency needs to be updated for existing calendar.")
    public Integer getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(Integer calendarId) {
        this.calendarId = calendarId;
    }

    public HolidayCalendars currency(String currency) {
        this.currency = currency;
        return this;
    }

    /**
     * Currency against which the holiday is to be be synced.
     *
     * @return currency
     **/
    @ApiModelProperty(example = "USD", value = "Currency against which the holiday is to be be synced.")

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Keeps the caller's list itself, not a copy. Later changes to that list show up in this
     * object, its equals and its hashCode.
     */
    public HolidayCalendars weeklyHolidays(List<String> weeklyHolidays) {
        this.weeklyHolidays = weeklyHolidays;
        return this;
    }

    /**
     * Creates the list on first use, because weeklyHolidays starts null.
     */
    public HolidayCalendars addWeeklyHolidaysItem(String weeklyHolidaysItem) {
        if (this.weeklyHolidays == null) {
            this.weeklyHolidays = new ArrayList<>();
        }
        this.weeklyHolidays.add(weeklyHolidaysItem);
        return this;
    }

    /**
     * The days of the week when the bank will be closed. FCC allows 2 days of the week to be sent as part of this tag. Allowed values [SU,MO,TU,WE,TH,FR,SA]
     *
     * @return weeklyHolidays
     **/
    @ApiModelProperty(example = "[\"SU\",\"MO\"]", value = "The days of the week when the bank will be closed. FCC allows 2 days of the week to be sent as part of this tag. Allowed values [SU,MO,TU,WE,TH,FR,SA]")

    public List<String> getWeeklyHolidays() {
        return weeklyHolidays;
    }

    public void setWeeklyHolidays(List<String> weeklyHolidays) {
        this.weeklyHolidays = weeklyHolidays;
    }

    public HolidayCalendars nonBusinessDates(List<String> nonBusinessDates) {
        this.nonBusinessDates = nonBusinessDates;
        return this;
    }

    /**
     * Assumes the list is not null. After nonBusinessDates(null) or setNonBusinessDates(null),
     * this call throws NullPointerException.
     */
    public HolidayCalendars addNonBusinessDatesItem(String nonBusinessDatesItem) {
        this.nonBusinessDates.add(nonBusinessDatesItem);
        return this;
    }

    /**
     * The dates when the bank will be closed for business. FCC allows multiple dates to be sent as part of this tag in the format [yyyy-mm-dd].
     *
     * @return nonBusinessDates
     **/
    @ApiModelProperty(example = "[\"2019-09-25\",\"2019-12-25\",\"2019-10-30\"]", required = true, value = "The dates when the bank will be closed for business. FCC allows multiple dates to be sent as part of this tag in the format [yyyy-mm-dd].")
    @NotNull

    public List<String> getNonBusinessDates() {
        return nonBusinessDates;
    }

    public void setNonBusinessDates(List<String> nonBusinessDates) {
        this.nonBusinessDates = nonBusinessDates;
    }


    /**
     * Compares every field. Because it uses getClass instead of instanceof, an instance of a
     * subclass never equals a HolidayCalendars.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Checked before the cast so the cast cannot throw ClassCastException.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HolidayCalendars holidayCalendars = (HolidayCalendars) o;
        return Objects.equals(this.bankname, holidayCalendars.bankname) &&
                Objects.equals(this.productCode, holidayCalendars.productCode) &&
                Objects.equals(this.subProductCode, holidayCalendars.subProductCode) &&
                Objects.equals(this.calendarId, holidayCalendars.calendarId) &&
                Objects.equals(this.currency, holidayCalendars.currency) &&
                Objects.equals(this.weeklyHolidays, holidayCalendars.weeklyHolidays) &&
                Objects.equals(this.nonBusinessDates, holidayCalendars.nonBusinessDates);
    }

    /**
     * Uses the same fields as equals. Add any new field to both so that equal objects keep equal
     * hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(bankname, productCode, subProductCode, calendarId, currency, weeklyHolidays, nonBusinessDates);
    }


    /**
     * Prints one field per line. Multi-line values are indented by toIndentedString so they stay
     * inside the braces.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class HolidayCalendars {\n");

        sb.append("    bankname: ").append(toIndentedString(bankname)).append("\n");
        sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
        sb.append("    subProductCode: ").append(toIndentedString(subProductCode)).append("\n");
        sb.append("    calendarId: ").append(toIndentedString(calendarId)).append("\n");
        sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
        sb.append("    weeklyHolidays: ").append(toIndentedString(weeklyHolidays)).append("\n");
        sb.append("    nonBusinessDates: ").append(toIndentedString(nonBusinessDates)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Prints null as the word null instead of calling toString on it.
        if (o == null) {
            return "null";
        }
        // For example, a value whose text is "a", a newline, then "b" prints as "a", a newline,
        // four spaces and "b". Later lines then line up under the field label.
        return o.toString().replace("\n", "\n    ");
    }
}
