/*
 * Holds the reply sent after a holiday calendar is created or updated: a message, the calendar id
 * and the bank, product and sub-product codes. Jackson reads and writes each field under its
 * @JsonProperty key, and each field can be set by a setter or by a fluent method that returns
 * this, so calls chain in one expression. equals, hashCode and toString all cover the same five
 * fields, and toString passes each value through toIndentedString.
 */
package com.peltedex.openapi.model.holidaycalendar;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Holiday Calendar Model
 **/

@Validated
public class HolidayCalendarsResponse {

    @JsonProperty("message")
    private String message = null;

    /**
     * Here calendarId is a String, while HolidayCalendars and HolidayCalendarsUpdate hold
     * calendarId as an Integer.
     */
    @JsonProperty("calendarId")
    private String calendarId = null;

    @JsonProperty("bankname")
    private String bankname = null;

    @JsonProperty("productCode")
    private String productCode = null;

    @JsonProperty("subProductCode")
    private String subProductCode = null;

    /**
     * Each fluent method returns this, for example new
     * HolidayCalendarsResponse().message(m).calendarId("123").bankname(b).
     */
    public HolidayCalendarsResponse message(String message) {
        this.message = message;
        return this;
    }

    /**
     * The response message on successful creation/updation of a Holiday Calendar
     *
     * @return message
     **/

    @ApiModelProperty(example = "Holiday Calendar created/updated sucessfully", value = "The response message on successful creation/updation of a Holiday Calendar")
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public HolidayCalendarsResponse calendarId(String calendarId) {
        this.calendarId = calendarId;
        return this;
    }

    /**
     * Unique id generated per Holiday Calendar.
     *
     * @return calendarId
     **/
    @ApiModelProperty(example = "123", value = "Unique id generated per Holiday Calendar.")
    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public HolidayCalendarsResponse bankname(String bankname) {
        this.bankname = bankname;
        return this;
    }

    /**
     * Bank abbreviated name provided in Request
     *
     * @return bankname
     **/
    @ApiModelProperty(example = "Demobank", value = "Bank abbreviated name provided in Request")
    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public HolidayCalendarsResponse productCode(String productCode) {
        this.productCode = productCode;
        return this;
    }

    /**
     * Product Code provided in Request
     *
     * @return productCode
     **/
    @ApiModelProperty(example = "FT", value = "Product Code provided in Request")
    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public HolidayCalendarsResponse subProductCode(String subProductCode) {
        this.subProductCode = subProductCode;
        return this;
    }

    /**
     * Sub product code provided in Request
     *
     * @return subProductCode
     **/
    @ApiModelProperty(example = "INT", value = "Sub product code provided in Request")
    public String getSubProductCode() {
        return subProductCode;
    }

    public void setSubProductCode(String subProductCode) {
        this.subProductCode = subProductCode;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // base instance, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HolidayCalendarsResponse holidayCalendarsResponse = (HolidayCalendarsResponse) o;
        // Objects.equals treats two nulls as equal, so two freshly built responses with no fields
        // set are equal.
        return Objects.equals(this.message, holidayCalendarsResponse.message) &&
                Objects.equals(this.calendarId, holidayCalendarsResponse.calendarId) &&
                Objects.equals(this.bankname, holidayCalendarsResponse.bankname) &&
                Objects.equals(this.productCode, holidayCalendarsResponse.productCode) &&
                Objects.equals(this.subProductCode, holidayCalendarsResponse.subProductCode);
    }

    @Override
    public int hashCode() {
        // The hash covers the same five fields as equals, so equal objects get equal hashes; a new
        // field must be added to both.
        return Objects.hash(message, calendarId, bankname, productCode, subProductCode);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The output is one line per field, such as "    message: done", between the class header
        // and a closing brace.
        sb.append("class HolidayCalendarsResponse {\n");

        sb.append("    message: ").append(toIndentedString(message)).append("\n");
        sb.append("    calendarId: ").append(toIndentedString(calendarId)).append("\n");
        sb.append("    bankname: ").append(toIndentedString(bankname)).append("\n");
        sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
        sb.append("    subProductCode: ").append(toIndentedString(subProductCode)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null field is printed as the text "null" instead of causing a NullPointerException on
        // toString.
        if (o == null) {
            return "null";
        }
        // Inner line breaks get four spaces added, so "a\nb" becomes "a\n    b" and nested lines
        // line up under the field label.
        return o.toString().replace("\n", "\n    ");
    }
}
