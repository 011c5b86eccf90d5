/*
 * Carries one currency's limit figures for a response: the ISO code and name, several limit
 * amounts held as text, an FX rate, and risk types with a per-type limit map. Values go in through
 * plain setters or through fluent methods that return the same instance, so calls can be chained,
 * for example new CurrencyAndLimit().id("USD").limit("100.00"). Jackson reads and writes each
 * field under the name given in its JsonProperty annotation. equals, hashCode and toString all
 * cover the same eleven fields.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Base POJO class for retrieving base limits and the pending limit loans amounts.
 */
@ApiModel(description = "Currency and Limit Details")
@Validated
public class CurrencyAndLimit {
  /**
   * Starts as null, unlike the text fields below, which start as empty strings; toString therefore
   * shows the word null here until it is set, while an unset text field shows nothing after its
   * label.
   */
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("currencyName")
  private String currencyName = "";

  /**
   * Amounts in this class are strings, so equals compares them as text: "100.0" and "100.00" count
   * as different values.
   */
  @JsonProperty("limit")
  private String limit = "";

  @JsonProperty("borrowerLimit")
  private String borrowerLimit = "";

  @JsonProperty("borrowerCurrencyLimit")
  private String borrowerCurrencyLimit = "";

  @JsonProperty("limitWithPending")
  private String limitWithPending = "";

  @JsonProperty("limitFXRate")
  private String limitFXRate = "";

  /**
   * The JSON key is riskType although the field is riskTypes; the raw List and Map carry no
   * element type, so Jackson fills them with its untyped forms such as strings, numbers, lists and
   * maps.
   */
  @JsonProperty("riskType")
  private List riskTypes = null;

  @JsonProperty("riskTypeLimit")
  private Map riskTypeLimit = null;

  @JsonProperty("swinglineLimit")
  private String swinglineLimit = "";

  @JsonProperty("sublimitRisklimit")
  private String sublimitRisklimit = "";

  /**
   * Fluent setter: stores the value and returns this same instance so further setters can follow
   * in one expression.
   */
  public CurrencyAndLimit id(String id) {
    this.id = id;
    return this;
  }

  /**
   * This is the ISO currency Code.
   * 
   * @return id
   **/
  @ApiModelProperty(example = "USD", value = "Currency ID")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public CurrencyAndLimit currencyName(String currencyName) {
    this.currencyName = currencyName;
    return this;
  }

  /**
   * This is the currency name
   * 
   * @return currencyName
   **/
  @ApiModelProperty(example = "USD", value = "Borrower Name.")
  public String getCurrencyName() {
    return currencyName;
  }

  public void setCurrencyName(String currencyName) {
    this.currencyName = currencyName;
  }

  public CurrencyAndLimit limit(String limit) {
    this.limit = limit;
    return this;
  }

  /**
   * This is the Limit Amount
   * 
   * @return limit
   **/
  @ApiModelProperty(example = "1516035649.21", value = "Currency Limit.")

  public String getLimit() {
    return limit;
  }

  public void setLimit(String limit) {
    this.limit = limit;
  }

  public CurrencyAndLimit borrowerLimit(String borrowerLimit) {
    this.borrowerLimit = borrowerLimit;
    return this;
  }

  /**
   * This is the Limit Amount
   * 
   * @return Borrower Limit
   **/
  @ApiModelProperty(example = "1516035649.21", value = "Currency Limit.")

  public String getBorrowerLimit() {
    return borrowerLimit;
  }

  public void setBorrowerLimit(String borrowerLimit) {
    this.borrowerLimit = borrowerLimit;
  }

  public CurrencyAndLimit borrowerCurrencyLimit(String borrowerCurrencyLimit) {
    this.borrowerCurrencyLimit = borrowerCurrencyLimit;
    return this;
  }

  /**
   * This is the Limit Amount
   * 
   * @return Borrower Currency Limit
   **/
  @ApiModelProperty(example = "3000000000.23", value = "Borrower Currency Limit.")
  public String getBorrowerCurrencyLimit() {
    return borrowerCurrencyLimit;
  }

  public void setBorrowerCurrencyLimit(String borrowerCurrencyLimit) {
    this.borrowerCurrencyLimit = borrowerCurrencyLimit;
  }

  public CurrencyAndLimit limitWithPending(String limitWithPending) {
    this.limitWithPending = limitWithPending;
    return this;
  }

  /**
   * This is the sumOfPending Loans Added with Base limit.
   * 
   * @return limitWithPending
   **/
  @ApiModelProperty(example = "1072385964.65", value = "Limit with Pending Loans.")
  public String getLimitWithPending() {
    return limitWithPending;
  }

  public void setLimitWithPending(String limitWithPending) {
    this.limitWithPending = limitWithPending;
  }

  public CurrencyAndLimit limitFXRate(String limitFXRate) {
    this.limitFXRate = limitFXRate;
    return this;
  }

  /**
   * This is the FX rate of the limit.
   * 
   * @return FXrate
   **/
  @ApiModelProperty(example = "0.56154537", value = "FX rate.")
  public String getLimitFXRate() {
    return limitFXRate;
  }

  public void setLimitFXRate(String limitFXRate) {
    this.limitFXRate = limitFXRate;
  }

  /**
   * Stores the caller's list itself, so later changes made through that list show up here and in
   * equals and hashCode.
   */
  public CurrencyAndLimit riskType(List riskType) {
    this.riskTypes = riskType;
    return this;
  }

  /**
   * This is the list of risk type
   * 
   * @return riskType
   **/
  @ApiModelProperty(example = "LOANS", value = "FX rate.")
  public List getRiskType() {
    return riskTypes;
  }

  public void setRiskType(List riskType) {
    this.riskTypes = riskType;
  }

  /**
   * Keeps the caller's map object in the same way, with no copy taken.
   */
  public CurrencyAndLimit riskTypeLimit(Map riskTypeLimit) {
    this.riskTypeLimit = riskTypeLimit;
    return this;
  }

  /**
   * This is the list of risk type limit
   * 
   * @return riskTypeLimit
   **/
  @ApiModelProperty(example = "0.56154537", value = "FX rate.")
  public Map getRiskTypeLimit() {
    return riskTypeLimit;
  }

  public void setRiskTypeLimit(Map riskTypeLimit) {
    this.riskTypeLimit = riskTypeLimit;
  }

  /**
   * swinglineLimit and sublimitRisklimit have only plain setters, so they cannot be set inside a
   * fluent chain.
   */
  public String getSwinglineLimit() {
    return swinglineLimit;
  }

  public void setSwinglineLimit(String swinglineLimit) {
    this.swinglineLimit = swinglineLimit;
  }

  public String getSublimitRisklimit() {
    return sublimitRisklimit;
  }

  public void setSublimitRisklimit(String sublimitRisklimit) {
    this.sublimitRisklimit = sublimitRisklimit;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of a subclass is never
    // equal to a plain CurrencyAndLimit, which keeps equals symmetric.
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    CurrencyAndLimit currencyAndLimit = (CurrencyAndLimit) o;
    // Objects.equals treats two nulls as equal, so two fresh instances compare equal: id and both
    // collections are null on each side and every text field is the empty string.
    if (Objects.equals(this.id, currencyAndLimit.id)
        && Objects.equals(this.currencyName, currencyAndLimit.currencyName)
        && Objects.equals(this.limit, currencyAndLimit.limit)
        && Objects.equals(this.borrowerLimit, currencyAndLimit.borrowerLimit)
        && Objects.equals(this.borrowerCurrencyLimit, currencyAndLimit.borrowerCurrencyLimit)
        && Objects.equals(this.limitWithPending, currencyAndLimit.limitWithPending)
        && Objects.equals(this.limitFXRate, currencyAndLimit.limitFXRate)
        && Objects.equals(this.riskTypes, currencyAndLimit.riskTypes)
        && Objects.equals(this.riskTypeLimit, currencyAndLimit.riskTypeLimit)
        && Objects.equals(this.sublimitRisklimit, currencyAndLimit.sublimitRisklimit)
        && Objects.equals(this.swinglineLimit, currencyAndLimit.swinglineLimit)) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal objects always give equal hash codes.
    return Objects.hash(id, currencyName, limit, borrowerLimit, borrowerCurrencyLimit,
        limitWithPending, limitFXRate, riskTypes, riskTypeLimit, sublimitRisklimit,
        swinglineLimit);
  }

  @Override
  public String toString() {
    // Builds one labelled line per field inside braces; each value passes through toIndentedString
    // so its own line breaks stay indented under this block.
    StringBuilder sb = new StringBuilder();
    sb.append("class CurrencyAndLimit {\n");

    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    currencyName: ").append(toIndentedString(currencyName)).append("\n");
    sb.append("    limit: ").append(toIndentedString(limit)).append("\n");
    sb.append("    borrowerLimit: ").append(toIndentedString(borrowerLimit)).append("\n");
    sb.append("    borrowerCurrencyLimit: ").append(toIndentedString(borrowerCurrencyLimit))
        .append("\n");
    sb.append("    limitWithPending: ").append(toIndentedString(limitWithPending)).append("\n");
    sb.append("    limitFXRate: ").append(toIndentedString(limitFXRate)).append("\n");
    sb.append("    riskType: ").append(toIndentedString(riskTypes)).append("\n");
    sb.append("    riskTypeLimit: ").append(toIndentedString(riskTypeLimit)).append("\n");
    sb.append("    swinglineLimit: ").append(toIndentedString(swinglineLimit)).append("\n");
    sb.append("    sublimitRisklimit: ").append(toIndentedString(sublimitRisklimit)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null value prints as the word null, so an unset id reads "id: null".
    if (o == null) {
      return "null";
    }
    // Example: a value whose toString is "{\n  a=1\n}" becomes "{\n      a=1\n    }", with four
    // spaces added after each line break and none before the first line.
    return o.toString().replace("\n", "\n    ");
  }
}
