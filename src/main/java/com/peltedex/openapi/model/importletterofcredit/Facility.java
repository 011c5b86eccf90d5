/*
 * Groups three optional values for JSON exchange: a nested Amount under bookingAmount and two
 * string identifiers. Each field has a chained method that assigns it and returns this, plus a
 * getter and a plain setter. The @Valid on getBookingAmount makes bean validation descend into the
 * nested Amount when a Facility is validated. Null fields are left out of Jackson output. equals,
 * hashCode and toString all walk the same three fields in the same order.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Facility
 */
@ApiModel(description = "Facility")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Facility  {
  @JsonProperty("bookingAmount")
  private Amount bookingAmount = null;

  @JsonProperty("facilityId")
  private String facilityId = null;

  @JsonProperty("limitId")
  private String limitId = null;

  /**
   * Stores the given Amount reference itself rather than a copy, so later changes made to that
   * Amount show through this Facility.
   */
  public Facility bookingAmount(Amount bookingAmount) {
    this.bookingAmount = bookingAmount;
    return this;
  }

  /**
   * Get bookingAmount
   * @return bookingAmount
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Amount getBookingAmount() {
    return bookingAmount;
  }

  public void setBookingAmount(Amount bookingAmount) {
    this.bookingAmount = bookingAmount;
  }

  public Facility facilityId(String facilityId) {
    this.facilityId = facilityId;
    return this;
  }

  /**
   * Get facilityId
   * @return facilityId
  **/
  @ApiModelProperty(value = "")
  public String getFacilityId() {
    return facilityId;
  }

  public void setFacilityId(String facilityId) {
    this.facilityId = facilityId;
  }

  /**
   * Like facilityId, this accepts any string, including an empty one, because nothing here checks
   * the value.
   */
  public Facility limitId(String limitId) {
    this.limitId = limitId;
    return this;
  }

  /**
   * Get limitId
   * @return limitId
  **/
  @ApiModelProperty(value = "")
  public String getLimitId() {
    return limitId;
  }

  public void setLimitId(String limitId) {
    this.limitId = limitId;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Facility facility = (Facility) o;
    // The bookingAmount comparison relies on Amount's own equals; all three fields must match, and
    // null matches only null.
    return Objects.equals(this.bookingAmount, facility.bookingAmount) &&
        Objects.equals(this.facilityId, facility.facilityId) &&
        Objects.equals(this.limitId, facility.limitId);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, keeping hashing consistent with equality.
    return Objects.hash(bookingAmount, facilityId, limitId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Facility {\n");
    
    // If the Amount prints over several lines, toIndentedString pushes its inner lines right so
    // they nest under this label.
    sb.append("    bookingAmount: ").append(toIndentedString(bookingAmount)).append("\n");
    sb.append("    facilityId: ").append(toIndentedString(facilityId)).append("\n");
    sb.append("    limitId: ").append(toIndentedString(limitId)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Any unset field prints as null, so all three labels always appear in the output.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
