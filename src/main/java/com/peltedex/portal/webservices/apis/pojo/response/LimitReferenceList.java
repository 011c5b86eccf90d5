/*
 * Describes one credit limit reference: its review date, the limit amount, the amount outstanding
 * against the limit and against the facility, and a booking currency. Each amount has its own
 * currency code field. Every value is kept as a String, so amounts and dates pass through
 * unparsed. Each field is written to JSON under a camelCase name and is also accepted in
 * snake_case on input through @JsonAlias.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

public class LimitReferenceList {
  @JsonProperty("limitReference")
  @JsonAlias({ "limit_reference" })
  private String limit_reference;
  /**
   * No date format is enforced, so whatever text arrives is stored and returned as is.
   */
  @JsonProperty("limitReviewDate")
  @JsonAlias({ "limit_review_date" })
  private String limit_review_date;
  /**
   * The currency code and its amount are separate fields, and nothing checks that one is present
   * when the other is.
   */
  @JsonProperty("facilityOutstandingCurCode")
  @JsonAlias({ "facility_outstanding_cur_code" })
  private String facility_outstanding_cur_code;
  @JsonProperty("facilityOutstandingAmount")
  @JsonAlias({ "facility_outstanding_amount" })
  private String facility_outstanding_amount;
  @JsonProperty("limitCurCode")
  @JsonAlias({ "limit_cur_code" })
  private String limit_cur_code;
  /**
   * Held as text, so the source's formatting and decimal places are kept exactly, and callers must
   * parse the value before doing arithmetic.
   */
  @JsonProperty("limitAmount")
  @JsonAlias({ "limit_amount" })
  private String limit_amount;
  @JsonProperty("limitOutstandingCurCode")
  @JsonAlias({ "limit_outstanding_cur_code" })
  private String limit_outstanding_cur_code;

  @JsonProperty("bookingCurCode")
  @JsonAlias({ "booking_cur_code" })
  private String booking_cur_code;
  @JsonProperty("limitOutstandingAmount")
  @JsonAlias({ "limit_outstanding_amount" })
  private String limit_outstanding_amount;

  /**
   * The accessor names match the field names, so Jackson merges each getter and setter with its
   * annotated field, and the camelCase name such as limitReference applies to all three.
   */
  public String getLimit_reference() {
    return limit_reference;
  }

  public void setLimit_reference(String limit_reference) {
    this.limit_reference = limit_reference;
  }

  public String getLimit_review_date() {
    return limit_review_date;
  }

  public void setLimit_review_date(String limit_review_date) {
    this.limit_review_date = limit_review_date;
  }

  public String getFacility_outstanding_cur_code() {
    return facility_outstanding_cur_code;
  }

  public void setFacility_outstanding_cur_code(
      String facility_outstanding_cur_code) {
    this.facility_outstanding_cur_code = facility_outstanding_cur_code;
  }

  public String getFacility_outstanding_amount() {
    return facility_outstanding_amount;
  }

  public void setFacility_outstanding_amount(
      String facility_outstanding_amount) {
    this.facility_outstanding_amount = facility_outstanding_amount;
  }

  public String getLimit_cur_code() {
    return limit_cur_code;
  }

  public void setLimit_cur_code(String limit_cur_code) {
    this.limit_cur_code = limit_cur_code;
  }

  public String getLimit_amount() {
    return limit_amount;
  }

  public void setLimit_amount(String limit_amount) {
    this.limit_amount = limit_amount;
  }

  public String getLimit_outstanding_cur_code() {
    return limit_outstanding_cur_code;
  }

  public void setLimit_outstanding_cur_code(
      String limit_outstanding_cur_code) {
    this.limit_outstanding_cur_code = limit_outstanding_cur_code;
  }

  public String getLimit_outstanding_amount() {
    return limit_outstanding_amount;
  }

  public void setLimit_outstanding_amount(
      String limit_outstanding_amount) {
    this.limit_outstanding_amount = limit_outstanding_amount;
  }

  public String getBooking_cur_code() {
    return booking_cur_code;
  }

  public void setBooking_cur_code(String booking_cur_code) {
    this.booking_cur_code = booking_cur_code;
  }

}
