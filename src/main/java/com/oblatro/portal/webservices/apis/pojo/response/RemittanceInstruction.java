/*
 * Models one remittance instruction of a borrower as ten JSON properties, from borrower id through
 * payment method and location to currency, bank and account number. Every field has a plain setter
 * and a builder-style one that returns this, so an instance can be filled in one chained
 * expression. equals and hashCode cover all ten fields, so two instructions stand in for each
 * other in sets and maps only when every field matches. toString prints the fields in an indented
 * block.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * RemittanceInstruction
 */
@ApiModel(description = "Remittance Instruction of a Borrower.")
@Validated

public class RemittanceInstruction {
  @JsonProperty("borrowerId")
  private String borrowerId = null;

  @JsonProperty("description")
  private String description = null;

  @JsonProperty("paymentMethod")
  private String paymentMethod = null;

  @JsonProperty("locationCode")
  private String locationCode = null;

  @JsonProperty("servicingGroupAlias")
  private String servicingGroupAlias = null;

  /**
   * preferredInd is text while standardInd is a Boolean, so the two flags hold different things:
   * preferredInd accepts any string, including empty, and standardInd holds only null, true or
   * false.
   */
  @JsonProperty("preferredInd")
  private String preferredInd = null;

  /**
   * As a boxed Boolean the value can be null, meaning not given, and unboxing it into a boolean
   * then throws a NullPointerException.
   */
  @JsonProperty("standardInd")
  private Boolean standardInd = null;

  @JsonProperty("currency")
  private String currency = null;

  @JsonProperty("bankName")
  private String bankName = null;

  @JsonProperty("accountNo")
  private String accountNo = null;

  public RemittanceInstruction borrowerId(String borrowerId) {
    this.borrowerId = borrowerId;
    return this;
  }

  /**
   * Borrower Id
   * @return borrowerId
   **/
  @ApiModelProperty(value = "Borrower Id")
  public String getBorrowerId() {
    return borrowerId;
  }

  public void setBorrowerId(String borrowerId) {
    this.borrowerId = borrowerId;
  }

  public RemittanceInstruction description(String description) {
    this.description = description;
    return this;
  }

  /**
   * Description
   * @return description
   **/
  @ApiModelProperty(value = "Description")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public RemittanceInstruction paymentMethod(String paymentMethod) {
    this.paymentMethod = paymentMethod;
    return this;
  }

  /**
   * Payment Method
   * @return paymentMethod
   **/
  @ApiModelProperty(value = "Payment Method")
  public String getPaymentMethod() {
    return paymentMethod;
  }

  public void setPaymentMethod(String paymentMethod) {
    this.paymentMethod = paymentMethod;
  }

  public RemittanceInstruction locationCode(String locationCode) {
    this.locationCode = locationCode;
    return this;
  }

  /**
   * Location Code
   * @return locationCode
   **/
  @ApiModelProperty(value = "Location Code")
  public String getLocationCode() {
    return locationCode;
  }

  public void setLocationCode(String locationCode) {
    this.locationCode = locationCode;
  }

  public RemittanceInstruction servicingGroupAlias(String servicingGroupAlias) {
    this.servicingGroupAlias = servicingGroupAlias;
    return this;
  }

  /**
   * Servicing Group Alias
   * @return servicingGroupAlias
   **/
  @ApiModelProperty(value = "Servicing Group Alias")
  public String getServicingGroupAlias() {
    return servicingGroupAlias;
  }

  public void setServicingGroupAlias(String servicingGroupAlias) {
    this.servicingGroupAlias = servicingGroupAlias;
  }

  public RemittanceInstruction preferredInd(String preferredInd) {
    this.preferredInd = preferredInd;
    return this;
  }

  /**
   * Preferred Indicator
   * @return preferredInd
   **/
  @ApiModelProperty(value = "Preferred Indicator")
  public String getPreferredInd() {
    return preferredInd;
  }

  public void setPreferredInd(String preferredInd) {
    this.preferredInd = preferredInd;
  }

  /**
   * Stores the flag and returns this; passing null clears it, which also changes the result of
   * equals and hashCode.
   */
  public RemittanceInstruction standardInd(Boolean standardInd) {
    this.standardInd = standardInd;
    return this;
  }

  /**
   * Standard Indicator
   * @return standardInd
   **/
  @ApiModelProperty(value = "Standard Indicator")
  public Boolean getStandardInd() {
    // Returns the boxed value unchanged, so null reaches the caller; test it with
    // Boolean.TRUE.equals(...) when null should read as false.
    return standardInd;
  }

  public void setStandardInd(Boolean standardInd) {
    this.standardInd = standardInd;
  }

  public RemittanceInstruction currency(String currency) {
    this.currency = currency;
    return this;
  }

  /**
   * Currency
   * @return currency
   **/
  @ApiModelProperty(value = "Currency")
  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public RemittanceInstruction bankName(String bankName) {
    this.bankName = bankName;
    return this;
  }

  /**
   * Bank Name
   * @return bankName
   **/
  @ApiModelProperty(value = "Bank Name")
  public String getBankName() {
    return bankName;
  }

  public void setBankName(String bankName) {
    this.bankName = bankName;
  }

  public RemittanceInstruction accountNo(String accountNo) {
    this.accountNo = accountNo;
    return this;
  }

  /**
   * Account Number
   * @return accountNo
   **/
  @ApiModelProperty(value = "Account Number")
  public String getAccountNo() {
    return accountNo;
  }

  public void setAccountNo(String accountNo) {
    this.accountNo = accountNo;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // A null argument, or one of another runtime class including a subclass, is unequal; the cast
    // runs only after this check, so it cannot throw.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RemittanceInstruction remittanceInstruction = (RemittanceInstruction) o;
    // Compares all ten fields with Objects.equals, so a pair of nulls counts as equal, and
    // evaluation stops at the first field that differs, starting with borrowerId.
    return Objects.equals(this.borrowerId, remittanceInstruction.borrowerId) &&
        Objects.equals(this.description, remittanceInstruction.description) &&
        Objects.equals(this.paymentMethod, remittanceInstruction.paymentMethod) &&
        Objects.equals(this.locationCode, remittanceInstruction.locationCode) &&
        Objects.equals(this.servicingGroupAlias, remittanceInstruction.servicingGroupAlias) &&
        Objects.equals(this.preferredInd, remittanceInstruction.preferredInd) &&
        Objects.equals(this.standardInd, remittanceInstruction.standardInd) &&
        Objects.equals(this.currency, remittanceInstruction.currency) &&
        Objects.equals(this.bankName, remittanceInstruction.bankName) &&
        Objects.equals(this.accountNo, remittanceInstruction.accountNo);
  }

  @Override
  public int hashCode() {
    // Hashes the same ten fields that equals compares, so equal instructions always share a hash.
    // Changing any field, the account number included, after the object is stored in a hash-based
    // set or map leaves it under its old hash, where lookups miss it.
    return Objects.hash(borrowerId, description, paymentMethod, locationCode, servicingGroupAlias, preferredInd, standardInd, currency, bankName, accountNo);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RemittanceInstruction {\n");
    
    sb.append("    borrowerId: ").append(toIndentedString(borrowerId)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    paymentMethod: ").append(toIndentedString(paymentMethod)).append("\n");
    sb.append("    locationCode: ").append(toIndentedString(locationCode)).append("\n");
    sb.append("    servicingGroupAlias: ").append(toIndentedString(servicingGroupAlias)).append("\n");
    sb.append("    preferredInd: ").append(toIndentedString(preferredInd)).append("\n");
    // standardInd prints as true, false or null, the last through the null branch of
    // toIndentedString.
    sb.append("    standardInd: ").append(toIndentedString(standardInd)).append("\n");
    sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
    sb.append("    bankName: ").append(toIndentedString(bankName)).append("\n");
    sb.append("    accountNo: ").append(toIndentedString(accountNo)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Only values containing newlines change: each line after the first gains four spaces, so a
    // value "A\nB" prints as "A\n    B" beneath its label.
    return o.toString().replace("\n", "\n    ");
  }
}
