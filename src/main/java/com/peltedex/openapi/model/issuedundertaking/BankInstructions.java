/*
 * Groups four nested model objects, two of them of type Account, and one free-text string into a
 * single JSON object of instructions for the bank. Jackson writes each field under its annotated
 * name and omits it when it is null or empty. Validation is driven from the getters. @Valid there
 * makes Bean Validation descend into each nested object, and @Size caps the free text. equals,
 * hashCode and toString each walk the same five fields in declaration order.
 */
package com.peltedex.openapi.model.issuedundertaking;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Instructions to the bank
 */
@ApiModel(description = "Instructions to the bank")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class BankInstructions {
  @JsonProperty("deliveryOfUndertaking")
  private DeliveryOfUndertaking deliveryOfUndertaking = null;

  /**
   * Stores whatever Account reference is passed in, so later changes made to that same object show
   * through this field. The principal and fee accounts are independent references, and the same
   * object may be set in both.
   */
  @JsonProperty("principalAccount")
  private Account principalAccount = null;

  @JsonProperty("feeAccount")
  private Account feeAccount = null;

  @JsonProperty("deliveryTo")
  private DeliveryTo deliveryTo = null;

  @JsonProperty("otherInformation")
  private String otherInformation = null;

  /**
   * Returns this so settings can chain. Passing null clears the field, which then drops out of the
   * serialized output.
   */
  public BankInstructions deliveryOfUndertaking(DeliveryOfUndertaking deliveryOfUndertaking) {
    this.deliveryOfUndertaking = deliveryOfUndertaking;
    return this;
  }

  /**
   * Get deliveryOfUndertaking
   *
   * @return deliveryOfUndertaking
   **/
  @ApiModelProperty(value = "")
  @Valid
  public DeliveryOfUndertaking getDeliveryOfUndertaking() {
    // @Valid makes Bean Validation also check the constraints declared inside the returned object.
    // A null value is skipped rather than rejected.
    return deliveryOfUndertaking;
  }

  public void setDeliveryOfUndertaking(DeliveryOfUndertaking deliveryOfUndertaking) {
    this.deliveryOfUndertaking = deliveryOfUndertaking;
  }

  public BankInstructions principalAccount(Account principalAccount) {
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
    // Cascades validation into the principal account the same way it does for the other nested
    // fields.
    return principalAccount;
  }

  public void setPrincipalAccount(Account principalAccount) {
    this.principalAccount = principalAccount;
  }

  public BankInstructions feeAccount(Account feeAccount) {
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
    // Checked independently of principalAccount: a constraint violation in either is reported
    // separately.
    return feeAccount;
  }

  public void setFeeAccount(Account feeAccount) {
    this.feeAccount = feeAccount;
  }

  public BankInstructions deliveryTo(DeliveryTo deliveryTo) {
    this.deliveryTo = deliveryTo;
    return this;
  }

  /**
   * Get deliveryTo
   *
   * @return deliveryTo
   **/
  @ApiModelProperty(value = "")
  @Valid
  public DeliveryTo getDeliveryTo() {
    return deliveryTo;
  }

  public void setDeliveryTo(DeliveryTo deliveryTo) {
    this.deliveryTo = deliveryTo;
  }

  public BankInstructions otherInformation(String otherInformation) {
    this.otherInformation = otherInformation;
    return this;
  }

  /**
   * Allows for the specification of any related information to the bank
   *
   * @return otherInformation
   **/
  @ApiModelProperty(
      example =
          "Please ensure that the fax is only sent between 0900 hrs. and 1700 hrs. South Africa Standard Time",
      value = "Allows for the specification of any related information to the bank")
  @Size(max = 210)
  public String getOtherInformation() {
    // Capped at 210 characters, and the example text in the annotation fits well within that. A
    // null value passes the check.
    return otherInformation;
  }

  public void setOtherInformation(String otherInformation) {
    this.otherInformation = otherInformation;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BankInstructions bankInstructions = (BankInstructions) o;
    // Each nested field is compared with its own type's equals method, so the result depends on
    // how those types define equality.
    return Objects.equals(this.deliveryOfUndertaking, bankInstructions.deliveryOfUndertaking)
        && Objects.equals(this.principalAccount, bankInstructions.principalAccount)
        && Objects.equals(this.feeAccount, bankInstructions.feeAccount)
        && Objects.equals(this.deliveryTo, bankInstructions.deliveryTo)
        && Objects.equals(this.otherInformation, bankInstructions.otherInformation);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, which keeps equal instances on equal hash
    // codes.
    return Objects.hash(
        deliveryOfUndertaking, principalAccount, feeAccount, deliveryTo, otherInformation);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BankInstructions {\n");

    // Nested objects print through their own toString and are re-indented so their inner lines sit
    // one level deeper than this block.
    sb.append("    deliveryOfUndertaking: ")
        .append(toIndentedString(deliveryOfUndertaking))
        .append("\n");
    sb.append("    principalAccount: ").append(toIndentedString(principalAccount)).append("\n");
    sb.append("    feeAccount: ").append(toIndentedString(feeAccount)).append("\n");
    sb.append("    deliveryTo: ").append(toIndentedString(deliveryTo)).append("\n");
    sb.append("    otherInformation: ").append(toIndentedString(otherInformation)).append("\n");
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
    // A null field prints as the word null. A nested value such as "x {\n  y\n}" gains four spaces
    // after each line break.
    return o.toString().replace("\n", "\n    ");
  }
}
