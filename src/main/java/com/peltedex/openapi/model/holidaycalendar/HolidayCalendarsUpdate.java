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
public class HolidayCalendarsUpdate {

    @JsonProperty("bankname")
    private String bankname = null;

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

    @JsonProperty("weeklyHolidays")
    @Valid
    private List<String> weeklyHolidays = null;

    /**
     * Starts null, so an update that sends no non-business dates does not equal one that sends an
     * empty list.
     */
    @JsonProperty("nonBusinessDates")
    @Valid
    private List<String> nonBusinessDates = null;

    /**
     * Exists only on the update model. HolidayCalendars has no field for these dates.
     */
    @JsonProperty("specialBusinessDates")
    @Valid
    private List<String> specialBusinessDates = null;

    public HolidayCalendarsUpdate bankname(String bankname) {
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

    public HolidayCalendarsUpdate productCode(String productCode) {
        this.productCode = productCode;
        return this;
    }

    /**
     * Product Type that is provided as part of Holiday Calendars
     *
     * @return productCode
     **/
    @ApiModelProperty(example = "FT", required = true, value = "Product Type that is provided as part of Holiday Calendars")
    @NotNull

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public HolidayCalendarsUpdate subProductCode(String subProductCode) {
        this.subProductCode = subProductCode;
        return this;
    }

    /**
     * Fusion Corporate Channel internally maps with indivdual payment with different sub product type-Internal Payments (Transfer within same account of corporate)- Book Payments, CNAPS (China Domestic Payments).
     *
     * @return subProductCode
     **/
    @ApiModelProperty(example = "INT", required = true, value = "Fusion Corporate Channel internally maps with indivdual payment with different sub product type-Internal Payments (Transfer within same account of corporate)- Book Payments, CNAPS (China Domestic Payments).")
    @NotNull

    public String getSubProductCode() {
        return subProductCode;
    }

    public void setSubProductCode(String subProductCode) {
        this.subProductCode = subProductCode;
    }

    public HolidayCalendarsUpdate calendarId(Integer calendarId) {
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

    public HolidayCalendarsUpdate currency(String currency) {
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
     * Keeps the caller's list itself, not a copy. Later changes to it show up in this object, its
     * equals and its hashCode.
     */
    public HolidayCalendarsUpdate weeklyHolidays(List<String> weeklyHolidays) {
        this.weeklyHolidays = weeklyHolidays;
        return this;
    }

    /**
     * Creates the list on first use, because weeklyHolidays starts null.
     */
    public HolidayCalendarsUpdate addWeeklyHolidaysItem(String weeklyHolidaysItem) {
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

    /**
     * Passing null clears the list. The next addNonBusinessDatesItem call then creates a fresh
     * one.
     */
    public HolidayCalendarsUpdate nonBusinessDates(List<String> nonBusinessDates) {
        this.nonBusinessDates = nonBusinessDates;
        return this;
    }

    /**
     * Creates the list on first use. Unlike HolidayCalendars, this is needed here because
     * nonBusinessDates starts null.
     */
    public HolidayCalendarsUpdate addNonBusinessDatesItem(String nonBusinessDatesItem) {
        if (this.nonBusinessDates == null) {
            this.nonBusinessDates = new ArrayList<>();
        }
        this.nonBusinessDates.add(nonBusinessDatesItem);
        return this;
    }

    /**
     * The dates when the bank will be closed for business. FCC allows multiple dates to be sent as part of this tag in the format [yyyy-mm-dd].
     *
     * @return nonBusinessDates
     **/
    @ApiModelProperty(example = "[\"2019-09-25\",\"2019-12-25\"]", value = "The dates when the bank will be closed for business. FCC allows multiple dates to be sent as part of this tag in the format [yyyy-mm-dd].")

    public List<String> getNonBusinessDates() {
        return nonBusinessDates;
    }

    public void setNonBusinessDates(List<String> nonBusinessDates) {
        this.nonBusinessDates = nonBusinessDates;
    }

    /**
     * Keeps the caller's list itself, not a copy. Passing null clears it until the next
     * addSpecialBusinessDatesItem call.
     */
    public HolidayCalendarsUpdate specialBusinessDates(List<String> specialBusinessDates) {
        this.specialBusinessDates = specialBusinessDates;
        return this;
    }

    /**
     * Creates the list on first use, because specialBusinessDates starts null.
     */
    public HolidayCalendarsUpdate addSpecialBusinessDatesItem(String specialBusinessDatesItem) {
        if (this.specialBusinessDates == null) {
            this.specialBusinessDates = new ArrayList<>();
        }
        this.specialBusinessDates.add(specialBusinessDatesItem);
        return this;
    }

    /**
     * The dates when the bank decalared as holidays earlier and wants to mark it as working day now. FCC allows multiple dates to be sent as part of this tag in the format [yyyy-mm-dd].
     *
     * @return specialBusinessDates
     **/

    @ApiModelProperty(example = "[\"2019-09-24\",\"2019-12-24\",\"2019-10-28\"]", value = "The dates when the bank decalared as holidays earlier and wants to mark it as working day now. FCC allows multiple dates to be sent as part of this tag in the format [yyyy-mm-dd].")

    public List<String> getSpecialBusinessDates() {
        return specialBusinessDates;
    }

    public void setSpecialBusinessDates(List<String> specialBusinessDates) {
        this.specialBusinessDates = specialBusinessDates;
    }


    /**
     * Compares all eight fields, including specialBusinessDates. Because it uses getClass, a
     * subclass instance never equals a HolidayCalendarsUpdate.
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
        HolidayCalendarsUpdate holidayCalendarsUpdate = (HolidayCalendarsUpdate) o;
        return Objects.equals(this.bankname, holidayCalendarsUpdate.bankname) &&
                Objects.equals(this.productCode, holidayCalendarsUpdate.productCode) &&
                Objects.equals(this.subProductCode, holidayCalendarsUpdate.subProductCode) &&
                Objects.equals(this.calendarId, holidayCalendarsUpdate.calendarId) &&
                Objects.equals(this.currency, holidayCalendarsUpdate.currency) &&
                Objects.equals(this.weeklyHolidays, holidayCalendarsUpdate.weeklyHolidays) &&
                Objects.equals(this.nonBusinessDates, holidayCalendarsUpdate.nonBusinessDates) &&
                Objects.equals(this.specialBusinessDates, holidayCalendarsUpdate.specialBusinessDates);
    }

    /**
     * Uses the same eight fields as equals. A field added to one must be added to the other.
     */
    @Override
    public int hashCode() {
        return Objects.hash(bankname, productCode, subProductCode, calendarId, currency, weeklyHolidays, nonBusinessDates, specialBusinessDates);
    }


    /**
     * Prints one field per line, including specialBusinessDates. Multi-line values are indented by
     * toIndentedString.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class HolidayCalendarsUpdate {\n");

        sb.append("    bankname: ").append(toIndentedString(bankname)).append("\n");
        sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
        sb.append("    subProductCode: ").append(toIndentedString(subProductCode)).append("\n");
        sb.append("    calendarId: ").append(toIndentedString(calendarId)).append("\n");
        sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
        sb.append("    weeklyHolidays: ").append(toIndentedString(weeklyHolidays)).append("\n");
        sb.append("    nonBusinessDates: ").append(toIndentedString(nonBusinessDates)).append("\n");
        sb.append("    specialBusinessDates: ").append(toIndentedString(specialBusinessDates)).append("\n");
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
        // Adds four spaces after each newline. A value of "a", a newline, then "b" prints as "a",
        // a newline, four spaces and "b".
        return o.toString().replace("\n", "\n    ");
    }
}
