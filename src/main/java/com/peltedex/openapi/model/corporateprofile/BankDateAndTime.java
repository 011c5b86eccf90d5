/*
 * Holds a date together with a timezone and an isoCode, all as plain strings taken from the JSON
 * keys of the same names; nothing here parses or checks their format. Chaining setters return
 * this, and equals, hashCode and toString each cover all three fields.
 */
package com.peltedex.openapi.model.corporateprofile;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * BankDateAndTime
 */
@Validated
public class BankDateAndTime {
  @JsonProperty("isoCode")
  private String isoCode = null;

  @JsonProperty("timezone")
  private String timezone = null;

  /**
   * Raw text as received; equals below compares strings exactly, so differently formatted dates do
   * not match.
   */
  @JsonProperty("date")
  private String date = null;

  public BankDateAndTime isoCode(String isoCode) {
    this.isoCode = isoCode;
    return this;
  }

  /**
   * Get isoCode
   *
   * @return isoCode
   **/
  @ApiModelProperty(value = "")
  public String getIsoCode() {
    return isoCode;
  }

  public void setIsoCode(String isoCode) {
    this.isoCode = isoCode;
  }

  public BankDateAndTime timezone(String timezone) {
    this.timezone = timezone;
    return this;
  }

  /**
   * Get timezone
   *
   * @return timezone
   **/
  @ApiModelProperty(value = "")
  public String getTimezone() {
    return timezone;
  }

  public void setTimezone(String timezone) {
    this.timezone = timezone;
  }

  /**
   * Setting the date leaves timezone untouched; the two are stored apart and nothing here keeps
   * them consistent.
   */
  public BankDateAndTime date(String date) {
    this.date = date;
    return this;
  }

  /**
   * Get date
   *
   * @return date
   **/
  @ApiModelProperty(value = "")
  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BankDateAndTime bankDateAndTime = (BankDateAndTime) o;
    // Each field is compared null-safely, so an object with only date set equals another with only
    // the same date set.
    return Objects.equals(this.isoCode, bankDateAndTime.isoCode) &&
        Objects.equals(this.timezone, bankDateAndTime.timezone) &&
        Objects.equals(this.date, bankDateAndTime.date);
  }

  @Override
  public int hashCode() {
    // Uses the same field order as equals; with all fields null the result is 31^3 = 29791.
    return Objects.hash(isoCode, timezone, date);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BankDateAndTime {\n");
    sb.append("    isoCode: ").append(toIndentedString(isoCode)).append("\n");
    sb.append("    timezone: ").append(toIndentedString(timezone)).append("\n");
    sb.append("    date: ").append(toIndentedString(date)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null fields are printed as null rather than skipped.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
