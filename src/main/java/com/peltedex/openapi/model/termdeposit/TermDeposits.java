/*
 * Describes one term deposit with ten fields: entityShortName, tdAccountNumber and accountId;
 * principal and maturity amounts held as strings; a currency; value and maturity dates as strings;
 * interest as a BigDecimal; and a status from StatusEnum. Each field has a chaining setter that
 * returns this, plus a getter and a setter. equals, hashCode and toString walk all ten fields in
 * the same order, so adding a field means updating all three.
 */
package com.peltedex.openapi.model.termdeposit;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * TermDeposits
 */
@Validated
public class TermDeposits {
  /**
   * LIVE is the only constant, so it is the only non-null status this type can carry; its JSON
   * text and constant name are both LIVE.
   */
  public enum StatusEnum {
    LIVE("LIVE");

    private String value;

    StatusEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static StatusEnum fromValue(String text) {
      for (StatusEnum b : StatusEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("tdAccountNumber")
  private String tdAccountNumber = null;

  /**
   * The amount is kept as text, so 100.0 and 100.00 are different values for equals and hashCode,
   * and no numeric check is made.
   */
  @JsonProperty("principalAmount")
  private String principalAmount = null;

  @JsonProperty("currency")
  private String currency = null;

  @JsonProperty("accountId")
  private String accountId = null;

  @JsonProperty("status")
  private StatusEnum status = null;

  /**
   * Dates are plain strings; no format, and no ordering against maturityDate, is enforced.
   */
  @JsonProperty("valueDate")
  private String valueDate = null;

  @JsonProperty("maturityDate")
  private String maturityDate = null;

  @JsonProperty("maturityAmount")
  private String maturityAmount = null;

  /**
   * BigDecimal equality counts scale, so an interest of 1.5 versus 1.50 makes two otherwise
   * identical deposits unequal.
   */
  @JsonProperty("interest")
  private BigDecimal interest = null;

  /**
   * Returns this; for example, new
   * TermDeposits().currency(c).principalAmount(p).status(StatusEnum.LIVE) builds a partial deposit
   * with the other fields left null.
   */
  public TermDeposits entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

  /**
   * Get entityShortName
   *
   * @return entityShortName
   **/
  @ApiModelProperty(value = "")
  public String getEntityShortName() {
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public TermDeposits tdAccountNumber(String tdAccountNumber) {
    this.tdAccountNumber = tdAccountNumber;
    return this;
  }

  /**
   * Get tdAccountNumber
   *
   * @return tdAccountNumber
   **/
  @ApiModelProperty(value = "")
  public String getTdAccountNumber() {
    return tdAccountNumber;
  }

  public void setTdAccountNumber(String tdAccountNumber) {
    this.tdAccountNumber = tdAccountNumber;
  }

  public TermDeposits principalAmount(String principalAmount) {
    this.principalAmount = principalAmount;
    return this;
  }

  /**
   * Get principalAmount
   *
   * @return principalAmount
   **/
  @ApiModelProperty(value = "")
  public String getPrincipalAmount() {
    return principalAmount;
  }

  public void setPrincipalAmount(String principalAmount) {
    this.principalAmount = principalAmount;
  }

  public TermDeposits currency(String currency) {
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

  public TermDeposits accountId(String accountId) {
    this.accountId = accountId;
    return this;
  }

  /**
   * Get accountId
   *
   * @return accountId
   **/
  @ApiModelProperty(value = "")
  public String getAccountId() {
    return accountId;
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  /**
   * Takes the enum, so only LIVE or null can be stored through Java code.
   */
  public TermDeposits status(StatusEnum status) {
    this.status = status;
    return this;
  }

  /**
   * Get status
   *
   * @return status
   **/
  @ApiModelProperty(value = "")
  public StatusEnum getStatus() {
    // Returns null when the JSON status text did not exactly match LIVE, because fromValue yields
    // null for unknown text.
    return status;
  }

  public void setStatus(StatusEnum status) {
    this.status = status;
  }

  public TermDeposits valueDate(String valueDate) {
    this.valueDate = valueDate;
    return this;
  }

  /**
   * Get valueDate
   *
   * @return valueDate
   **/
  @ApiModelProperty(value = "")
  public String getValueDate() {
    return valueDate;
  }

  public void setValueDate(String valueDate) {
    this.valueDate = valueDate;
  }

  public TermDeposits maturityDate(String maturityDate) {
    this.maturityDate = maturityDate;
    return this;
  }

  /**
   * Get maturityDate
   *
   * @return maturityDate
   **/
  @ApiModelProperty(value = "")
  public String getMaturityDate() {
    return maturityDate;
  }

  public void setMaturityDate(String maturityDate) {
    this.maturityDate = maturityDate;
  }

  public TermDeposits maturityAmount(String maturityAmount) {
    this.maturityAmount = maturityAmount;
    return this;
  }

  /**
   * Get maturityAmount
   *
   * @return maturityAmount
   **/
  @ApiModelProperty(value = "")
  public String getMaturityAmount() {
    return maturityAmount;
  }

  public void setMaturityAmount(String maturityAmount) {
    this.maturityAmount = maturityAmount;
  }

  /**
   * Stores the given BigDecimal reference; BigDecimal is immutable, so the stored value cannot
   * change after being set.
   */
  public TermDeposits interest(BigDecimal interest) {
    this.interest = interest;
    return this;
  }

  /**
   * Get interest
   *
   * @return interest
   **/
  @ApiModelProperty(value = "")
  public BigDecimal getInterest() {
    return interest;
  }

  public void setInterest(BigDecimal interest) {
    this.interest = interest;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TermDeposits termDeposits = (TermDeposits) o;
    // Compares all ten fields in declaration order and stops at the first mismatch; null matches
    // only null.
    return Objects.equals(this.entityShortName, termDeposits.entityShortName) &&
        Objects.equals(this.tdAccountNumber, termDeposits.tdAccountNumber) &&
        Objects.equals(this.principalAmount, termDeposits.principalAmount) &&
        Objects.equals(this.currency, termDeposits.currency) &&
        Objects.equals(this.accountId, termDeposits.accountId) &&
        Objects.equals(this.status, termDeposits.status) &&
        Objects.equals(this.valueDate, termDeposits.valueDate) &&
        Objects.equals(this.maturityDate, termDeposits.maturityDate) &&
        Objects.equals(this.maturityAmount, termDeposits.maturityAmount) &&
        Objects.equals(this.interest, termDeposits.interest);
  }

  @Override
  public int hashCode() {
    // Hashes the same ten fields as equals, so equal deposits share a hash code; e.g. changing
    // only maturityAmount normally changes the hash.
    return Objects.hash(entityShortName, tdAccountNumber, principalAmount, currency, accountId, status, valueDate, maturityDate, maturityAmount, interest);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Produces one labelled line per field inside class TermDeposits { ... }, e.g. status: LIVE,
    // because the enum's toString returns its text.
    sb.append("class TermDeposits {\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    tdAccountNumber: ").append(toIndentedString(tdAccountNumber)).append("\n");
    sb.append("    principalAmount: ").append(toIndentedString(principalAmount)).append("\n");
    sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
    sb.append("    accountId: ").append(toIndentedString(accountId)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    valueDate: ").append(toIndentedString(valueDate)).append("\n");
    sb.append("    maturityDate: ").append(toIndentedString(maturityDate)).append("\n");
    sb.append("    maturityAmount: ").append(toIndentedString(maturityAmount)).append("\n");
    sb.append("    interest: ").append(toIndentedString(interest)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null fields print as null, and the BigDecimal interest prints through its own toString,
    // which may use exponent notation for some scales.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
