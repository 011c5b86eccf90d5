/*
 * Carries one account's balance view as seven nullable strings: id, number, type, currency, ledger
 * balance, available balance and an as-of value. Each has a fluent setter returning this, a getter
 * and a plain setter. The balances and the as-of value are text, so no numeric or date parsing
 * happens here: "1000.00" and "1000" are stored as given and differ under equals. equals, hashCode
 * and toString all cover the same seven fields.
 */
package com.peltedex.openapi.model.account;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * AccountBalance
 */
@Validated
public class AccountBalance {
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("number")
  private String number = null;

  @JsonProperty("type")
  private String type = null;

  /**
   * Stored as given; no check on code length or case is made here.
   */
  @JsonProperty("currency")
  private String currency = null;

  /**
   * Held as text, so any arithmetic needs the caller to parse it, and no rounding or scale is
   * applied here.
   */
  @JsonProperty("ledgerBalance")
  private String ledgerBalance = null;

  /**
   * Separate from ledgerBalance; neither is computed from the other in this class.
   */
  @JsonProperty("availableBalance")
  private String availableBalance = null;

  /**
   * Text with no date format enforced, so any string is accepted and compared literally.
   */
  @JsonProperty("balanceAsOn")
  private String balanceAsOn = null;

  /**
   * Returns this for chaining, as in new
   * AccountBalance().id("A1").currency("EUR").availableBalance("10.00").
   */
  public AccountBalance id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Get id
   *
   * @return id
   **/
  @ApiModelProperty(value = "")
  public String getId() {
    return id;
  }

  /**
   * Plain setter writing the same field as the fluent one, for bean-style callers.
   */
  public void setId(String id) {
    this.id = id;
  }

  public AccountBalance number(String number) {
    this.number = number;
    return this;
  }

  /**
   * Get number
   *
   * @return number
   **/
  @ApiModelProperty(value = "")
  public String getNumber() {
    return number;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public AccountBalance type(String type) {
    this.type = type;
    return this;
  }

  /**
   * Get type
   *
   * @return type
   **/
  @ApiModelProperty(value = "")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public AccountBalance currency(String currency) {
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

  public AccountBalance ledgerBalance(String ledgerBalance) {
    this.ledgerBalance = ledgerBalance;
    return this;
  }

  /**
   * Get ledgerBalance
   *
   * @return ledgerBalance
   **/
  @ApiModelProperty(value = "")
  public String getLedgerBalance() {
    return ledgerBalance;
  }

  public void setLedgerBalance(String ledgerBalance) {
    this.ledgerBalance = ledgerBalance;
  }

  public AccountBalance availableBalance(String availableBalance) {
    this.availableBalance = availableBalance;
    return this;
  }

  /**
   * Get availableBalance
   *
   * @return availableBalance
   **/
  @ApiModelProperty(value = "")
  public String getAvailableBalance() {
    return availableBalance;
  }

  public void setAvailableBalance(String availableBalance) {
    this.availableBalance = availableBalance;
  }

  public AccountBalance balanceAsOn(String balanceAsOn) {
    this.balanceAsOn = balanceAsOn;
    return this;
  }

  /**
   * Get balanceAsOn
   *
   * @return balanceAsOn
   **/
  @ApiModelProperty(value = "")
  public String getBalanceAsOn() {
    return balanceAsOn;
  }

  public void setBalanceAsOn(String balanceAsOn) {
    this.balanceAsOn = balanceAsOn;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AccountBalance accountBalance = (AccountBalance) o;
    // All seven fields are compared as text with null equal to null, so "10.0" and "10.00" count
    // as different balances.
    return Objects.equals(this.id, accountBalance.id) &&
        Objects.equals(this.number, accountBalance.number) &&
        Objects.equals(this.type, accountBalance.type) &&
        Objects.equals(this.currency, accountBalance.currency) &&
        Objects.equals(this.ledgerBalance, accountBalance.ledgerBalance) &&
        Objects.equals(this.availableBalance, accountBalance.availableBalance) &&
        Objects.equals(this.balanceAsOn, accountBalance.balanceAsOn);
  }

  @Override
  public int hashCode() {
    // Same seven fields as equals, so equal balances hash alike even when some fields are null.
    return Objects.hash(id, number, type, currency, ledgerBalance, availableBalance, balanceAsOn);
  }

  @Override
  public String toString() {
    // Produces one line per field, for example "    currency: EUR", with unset fields shown as
    // null.
    StringBuilder sb = new StringBuilder();
    sb.append("class AccountBalance {\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    number: ").append(toIndentedString(number)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
    sb.append("    ledgerBalance: ").append(toIndentedString(ledgerBalance)).append("\n");
    sb.append("    availableBalance: ").append(toIndentedString(availableBalance)).append("\n");
    sb.append("    balanceAsOn: ").append(toIndentedString(balanceAsOn)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // An unset field prints as the word "null" rather than throwing.
    if (o == null) {
      return "null";
    }
    // Indents any continuation lines of a value by four spaces so they stay inside the block.
    return o.toString().replace("\n", "\n    ");
  }
}
