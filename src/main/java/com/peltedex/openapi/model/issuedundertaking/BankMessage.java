/*
 * Carries the bank's acknowledgement of instructions as a single JSON object: a release timestamp,
 * two Account references and the reference the bank assigned. Jackson writes each field under its
 * annotated name and omits it when it is null or empty. The two Account getters cascade validation
 * into those objects. Neither string field has a size or pattern constraint. equals, hashCode and
 * toString cover the four fields in the order they are declared.
 */
package com.peltedex.openapi.model.issuedundertaking;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Details of the message sent by the bank, acknowledging the instructions
 */
@ApiModel(description = "Details of the message sent by the bank, acknowledging the instructions")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class BankMessage {
  /**
   * Plain text: nothing here parses it or checks the date format described on the getter, so any
   * string is stored and returned as given.
   */
  @JsonProperty("releaseDateAndTime")
  private String releaseDateAndTime = null;

  @JsonProperty("principalAccount")
  private Account principalAccount = null;

  @JsonProperty("feeAccount")
  private Account feeAccount = null;

  @JsonProperty("bankReference")
  private String bankReference = null;

  /**
   * Returns this so a message can be built in one chained expression, as in new
   * BankMessage().bankReference("UTI50000735/14").
   */
  public BankMessage releaseDateAndTime(String releaseDateAndTime) {
    this.releaseDateAndTime = releaseDateAndTime;
    return this;
  }

  /**
   * Date on which the undertaking was released by the bank, in ISO 8601 format yyyy-mm-dd, along
   * with the time
   *
   * @return releaseDateAndTime
   **/
  @ApiModelProperty(
      value =
          "Date on which the undertaking was released by the bank, in ISO 8601 format yyyy-mm-dd, along with the time")
  @Valid
  public String getReleaseDateAndTime() {
    return releaseDateAndTime;
  }

  public void setReleaseDateAndTime(String releaseDateAndTime) {
    this.releaseDateAndTime = releaseDateAndTime;
  }

  public BankMessage principalAccount(Account principalAccount) {
    this.principalAccount = principalAccount;
    return this;
  }

  /**
   * Get principalAccount
   *
   * @return principalAccount
   **/
  @ApiModelProperty(value = "")
  @Valid
  public Account getPrincipalAccount() {
    // @Valid makes Bean Validation check the constraints inside the Account object as well. A null
    // account is skipped.
    return principalAccount;
  }

  public void setPrincipalAccount(Account principalAccount) {
    this.principalAccount = principalAccount;
  }

  public BankMessage feeAccount(Account feeAccount) {
    this.feeAccount = feeAccount;
    return this;
  }

  /**
   * Get feeAccount
   *
   * @return feeAccount
   **/
  @ApiModelProperty(value = "")
  @Valid
  public Account getFeeAccount() {
    // Validated separately from principalAccount, so each account's violations are reported under
    // its own property path.
    return feeAccount;
  }

  public void setFeeAccount(Account feeAccount) {
    this.feeAccount = feeAccount;
  }

  public BankMessage bankReference(String bankReference) {
    this.bankReference = bankReference;
    return this;
  }

  /**
   * The reference id for the undertaking, that has been assigned by the Bank
   *
   * @return bankReference
   **/
  @ApiModelProperty(
      example = "UTI50000735/14",
      value = "The reference id for the undertaking, that has been assigned by the Bank")
  public String getBankReference() {
    // No length or pattern constraint applies, unlike issuersReference in Banks, which is limited
    // to 64 characters.
    return bankReference;
  }

  public void setBankReference(String bankReference) {
    this.bankReference = bankReference;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Matching on getClass keeps a subclass instance from ever equalling a BankMessage, so
    // equality stays symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BankMessage bankMessage = (BankMessage) o;
    // Objects.equals treats two nulls as equal. The Account fields compare through Account's own
    // equals method.
    return Objects.equals(this.releaseDateAndTime, bankMessage.releaseDateAndTime)
        && Objects.equals(this.principalAccount, bankMessage.principalAccount)
        && Objects.equals(this.feeAccount, bankMessage.feeAccount)
        && Objects.equals(this.bankReference, bankMessage.bankReference);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields used by equals, so equal messages share a hash code.
    return Objects.hash(releaseDateAndTime, principalAccount, feeAccount, bankReference);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BankMessage {\n");

    // Each value goes through toIndentedString, so nested account output is shifted four spaces
    // right after every line break.
    sb.append("    releaseDateAndTime: ")
        .append(toIndentedString(releaseDateAndTime))
        .append("\n");
    sb.append("    principalAccount: ").append(toIndentedString(principalAccount)).append("\n");
    sb.append("    feeAccount: ").append(toIndentedString(feeAccount)).append("\n");
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // A null value prints as null. Otherwise each line break in the value's text is followed by
    // four spaces.
    return o.toString().replace("\n", "\n    ");
  }
}
