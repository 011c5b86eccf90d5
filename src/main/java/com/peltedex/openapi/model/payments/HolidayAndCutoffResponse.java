/*
 * Groups transfer details with holiday and cutoff information in seven string JSON properties,
 * including the amount and the date and time values. None of these values is parsed or checked
 * here. Each field has a fluent method returning the instance, a getter and a setter, and equals,
 * hashCode and toString walk the same seven fields in declaration order. Without a JsonInclude
 * annotation, null handling on output follows the mapper's configuration.
 */
package com.peltedex.openapi.model.payments;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * HolidayAndCutoffResponse
 */
@Validated
public class HolidayAndCutoffResponse {
  @JsonProperty("transferDate")
  private String transferDate = null;

  /**
   * Kept as text, so "100.50" and "100.5" are different values to equals and hashCode even though
   * they denote the same number.
   */
  @JsonProperty("amount")
  private String amount = null;

  @JsonProperty("currency")
  private String currency = null;

  @JsonProperty("subProductCode")
  private String subProductCode = null;

  @JsonProperty("bankShortName")
  private String bankShortName = null;

  /**
   * Stored as an uninterpreted string, so equality is an exact text match and this class enforces
   * no time format.
   */
  @JsonProperty("time")
  private String time = null;

  @JsonProperty("nextBusinessDate")
  private String nextBusinessDate = null;

  /**
   * Returns this so calls chain, e.g. new
   * HolidayAndCutoffResponse().transferDate(d).amount("250.00").currency(c).
   */
  public HolidayAndCutoffResponse transferDate(String transferDate) {
    this.transferDate = transferDate;
    return this;
  }

  /**
   * Get transferDate
   *
   * @return transferDate
   **/
  @ApiModelProperty(value = "")
  public String getTransferDate() {
    return transferDate;
  }

  public void setTransferDate(String transferDate) {
    this.transferDate = transferDate;
  }

  public HolidayAndCutoffResponse amount(String amount) {
    this.amount = amount;
    return this;
  }

  /**
   * Get amount
   *
   * @return amount
   **/
  @ApiModelProperty(value = "")
  public String getAmount() {
    return amount;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public HolidayAndCutoffResponse currency(String currency) {
    this.currency = currency;
    return this;
  }

  /**
   * Get currency
   *
   * @return currency
   **/
  @ApiModelProperty(value = "")
  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public HolidayAndCutoffResponse subProductCode(String subProductCode) {
    this.subProductCode = subProductCode;
    return this;
  }

  /**
   * Get subProductCode
   *
   * @return subProductCode
   **/
  @ApiModelProperty(value = "")
  public String getSubProductCode() {
    return subProductCode;
  }

  public void setSubProductCode(String subProductCode) {
    this.subProductCode = subProductCode;
  }

  public HolidayAndCutoffResponse bankShortName(String bankShortName) {
    this.bankShortName = bankShortName;
    return this;
  }

  /**
   * Get bankShortName
   *
   * @return bankShortName
   **/
  @ApiModelProperty(value = "")
  public String getBankShortName() {
    return bankShortName;
  }

  public void setBankShortName(String bankShortName) {
    this.bankShortName = bankShortName;
  }

  public HolidayAndCutoffResponse time(String time) {
    this.time = time;
    return this;
  }

  /**
   * Get time
   *
   * @return time
   **/
  @ApiModelProperty(value = "")
  public String getTime() {
    return time;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public HolidayAndCutoffResponse nextBusinessDate(String nextBusinessDate) {
    this.nextBusinessDate = nextBusinessDate;
    return this;
  }

  /**
   * Get nextBusinessDate
   *
   * @return nextBusinessDate
   **/
  @ApiModelProperty(value = "")
  public String getNextBusinessDate() {
    return nextBusinessDate;
  }

  public void setNextBusinessDate(String nextBusinessDate) {
    this.nextBusinessDate = nextBusinessDate;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    HolidayAndCutoffResponse holidayAndCutoffResponse = (HolidayAndCutoffResponse) o;
    // All seven fields must match for equality; Objects.equals handles nulls, so a field left null
    // on both sides still matches.
    return Objects.equals(this.transferDate, holidayAndCutoffResponse.transferDate) &&
        Objects.equals(this.amount, holidayAndCutoffResponse.amount) &&
        Objects.equals(this.currency, holidayAndCutoffResponse.currency) &&
        Objects.equals(this.subProductCode, holidayAndCutoffResponse.subProductCode) &&
        Objects.equals(this.bankShortName, holidayAndCutoffResponse.bankShortName) &&
        Objects.equals(this.time, holidayAndCutoffResponse.time) &&
        Objects.equals(this.nextBusinessDate, holidayAndCutoffResponse.nextBusinessDate);
  }

  @Override
  public int hashCode() {
    // Uses exactly the fields that equals uses, so equal instances hash alike; adding or removing
    // a field in one method means changing the other to match.
    return Objects.hash(transferDate, amount, currency, subProductCode, bankShortName, time, nextBusinessDate);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class HolidayAndCutoffResponse {\n");
    // Each field gets its own line indented by four spaces, and a null field prints as null rather
    // than being skipped.
    sb.append("    transferDate: ").append(toIndentedString(transferDate)).append("\n");
    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
    sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
    sb.append("    subProductCode: ").append(toIndentedString(subProductCode)).append("\n");
    sb.append("    bankShortName: ").append(toIndentedString(bankShortName)).append("\n");
    sb.append("    time: ").append(toIndentedString(time)).append("\n");
    sb.append("    nextBusinessDate: ").append(toIndentedString(nextBusinessDate)).append("\n");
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
    // Adds four spaces after every newline, so multi-line values stay aligned beneath their field
    // label.
    return o.toString().replace("\n", "\n    ");
  }
}
