/*
 * Describes the banks involved in an undertaking: the name of the bank that receives the request,
 * the issuer's reference for it, and four nested bank objects, each in its own role. Three roles
 * use the Bank type and the issuing role uses IssuingBank. Jackson writes each field under its
 * annotated name and leaves out null or empty ones. The two strings have length limits on their
 * getters, and @Valid on the other getters cascades checks into the nested objects. equals,
 * hashCode and toString cover all six fields in declaration order.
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
 * Details of the banks involved in the undertaking
 */
@ApiModel(description = "Details of the banks involved in the undertaking")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Banks {
  /**
   * Limited to 35 characters, so "ABCBANK" at 7 passes. A null value is not checked.
   */
  @JsonProperty("recipientBankName")
  private String recipientBankName = null;

  /**
   * Limited to 64 characters; the example "UTI235403023" has 12.
   */
  @JsonProperty("issuersReference")
  private String issuersReference = null;

  /**
   * The only role typed as IssuingBank; the advising, advise-through and confirming roles all use
   * Bank.
   */
  @JsonProperty("issuingBank")
  private IssuingBank issuingBank = null;

  /**
   * The three Bank fields are independent references. Nothing here prevents the same Bank object
   * being placed in more than one role, and nothing checks for it.
   */
  @JsonProperty("advisingBank")
  private Bank advisingBank = null;

  @JsonProperty("adviseThroughBank")
  private Bank adviseThroughBank = null;

  @JsonProperty("confirmingBank")
  private Bank confirmingBank = null;

  /**
   * Returns this so the six fields can be set in one chain. Passing null clears the field and
   * drops it from the output.
   */
  public Banks recipientBankName(String recipientBankName) {
    this.recipientBankName = recipientBankName;
    return this;
  }

  /**
   * The unique name of the bank to whom the request of undertaking will be sent. This may or may
   * not be the issuing bank
   *
   * @return recipientBankName
   **/
  @ApiModelProperty(
      example = "ABCBANK",
      value =
          "The unique name of the bank to whom the request of undertaking will be sent. This may or may not be the issuing bank")
  @Size(max = 35)
  public String getRecipientBankName() {
    // The size check applies only to a non-null value; an empty string also passes because its
    // length 0 is within the limit.
    return recipientBankName;
  }

  public void setRecipientBankName(String recipientBankName) {
    this.recipientBankName = recipientBankName;
  }

  public Banks issuersReference(String issuersReference) {
    this.issuersReference = issuersReference;
    return this;
  }

  /**
   * The reference id assigned to the undertaking by the issuing bank
   *
   * @return issuersReference
   **/
  @ApiModelProperty(
      example = "UTI235403023",
      value = "The reference id assigned to the undertaking by the issuing bank")
  @Size(max = 64)
  public String getIssuersReference() {
    return issuersReference;
  }

  public void setIssuersReference(String issuersReference) {
    this.issuersReference = issuersReference;
  }

  public Banks issuingBank(IssuingBank issuingBank) {
    this.issuingBank = issuingBank;
    return this;
  }

  /**
   * Get issuingBank
   *
   * @return issuingBank
   **/
  @ApiModelProperty(value = "")
  @Valid
  public IssuingBank getIssuingBank() {
    // @Valid makes Bean Validation check the constraints inside the IssuingBank object too. A null
    // value is skipped.
    return issuingBank;
  }

  public void setIssuingBank(IssuingBank issuingBank) {
    this.issuingBank = issuingBank;
  }

  public Banks advisingBank(Bank advisingBank) {
    this.advisingBank = advisingBank;
    return this;
  }

  /**
   * Get advisingBank
   *
   * @return advisingBank
   **/
  @ApiModelProperty(value = "")
  @Valid
  public Bank getAdvisingBank() {
    // Cascades validation into the advising bank. Each role's violations are reported under its
    // own property name.
    return advisingBank;
  }

  public void setAdvisingBank(Bank advisingBank) {
    this.advisingBank = advisingBank;
  }

  public Banks adviseThroughBank(Bank adviseThroughBank) {
    this.adviseThroughBank = adviseThroughBank;
    return this;
  }

  /**
   * Get adviseThroughBank
   *
   * @return adviseThroughBank
   **/
  @ApiModelProperty(value = "")
  @Valid
  public Bank getAdviseThroughBank() {
    return adviseThroughBank;
  }

  public void setAdviseThroughBank(Bank adviseThroughBank) {
    this.adviseThroughBank = adviseThroughBank;
  }

  public Banks confirmingBank(Bank confirmingBank) {
    this.confirmingBank = confirmingBank;
    return this;
  }

  /**
   * Get confirmingBank
   *
   * @return confirmingBank
   **/
  @ApiModelProperty(value = "")
  @Valid
  public Bank getConfirmingBank() {
    // Same cascading check as the other bank roles; no rule here requires any of them to be
    // present.
    return confirmingBank;
  }

  public void setConfirmingBank(Bank confirmingBank) {
    this.confirmingBank = confirmingBank;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass excludes subclass instances, so equality stays symmetric between two
    // Banks objects.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Banks banks = (Banks) o;
    // All six fields must match, with nested banks compared through their own equals methods and
    // two nulls counted as equal.
    return Objects.equals(this.recipientBankName, banks.recipientBankName)
        && Objects.equals(this.issuersReference, banks.issuersReference)
        && Objects.equals(this.issuingBank, banks.issuingBank)
        && Objects.equals(this.advisingBank, banks.advisingBank)
        && Objects.equals(this.adviseThroughBank, banks.adviseThroughBank)
        && Objects.equals(this.confirmingBank, banks.confirmingBank);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, keeping the rule that equal objects have equal
    // hash codes.
    return Objects.hash(
        recipientBankName,
        issuersReference,
        issuingBank,
        advisingBank,
        adviseThroughBank,
        confirmingBank);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Banks {\n");

    // Fields print in declaration order, and nested bank objects print through their own toString.
    sb.append("    recipientBankName: ").append(toIndentedString(recipientBankName)).append("\n");
    sb.append("    issuersReference: ").append(toIndentedString(issuersReference)).append("\n");
    sb.append("    issuingBank: ").append(toIndentedString(issuingBank)).append("\n");
    sb.append("    advisingBank: ").append(toIndentedString(advisingBank)).append("\n");
    sb.append("    adviseThroughBank: ")
        .append(toIndentedString(adviseThroughBank))
        .append("\n");
    sb.append("    confirmingBank: ").append(toIndentedString(confirmingBank)).append("\n");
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
    // A null field prints as null. A nested bank's multi-line text gets four spaces after every
    // line break so it nests under its label.
    return o.toString().replace("\n", "\n    ");
  }
}
