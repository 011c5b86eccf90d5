/*
 * Groups the parties of an undertaking: the recipient bank's name, the issuer's reference, an
 * issuing bank of its own type, and three roles (advising, advise-through and confirming) that
 * share the Bank type. The four nested party objects are validated in cascade through their
 * getters, and the two strings carry length limits of 35 and 64. Jackson writes only non-empty
 * values, so absent parties are left out of the JSON instead of appearing as null. Equality,
 * hashing and toString walk all six fields in the same order and delegate to the nested objects'
 * own methods.
 */
package com.peltedex.openapi.model.undertakingadvised;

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
@JsonInclude(value=JsonInclude.Include.NON_EMPTY)
public class Banks   {
  /**
   * Optional, and not checked against the other parties here. Any value up to 35 characters passes
   * validation whether or not it matches a nested bank.
   */
  @JsonProperty("recipientBankName")
  private String recipientBankName = null;

  @JsonProperty("issuersReference")
  private String issuersReference = null;

  /**
   * Typed as IssuingBank rather than Bank, so it cannot be swapped with the three Bank roles at
   * compile time.
   */
  @JsonProperty("issuingBank")
  private IssuingBank issuingBank = null;

  /**
   * The advising, advise-through and confirming banks share the Bank type, so one Bank object may
   * be assigned to several roles. The setters store the reference as given, so later changes to
   * that object show through here.
   */
  @JsonProperty("advisingBank")
  private Bank advisingBank = null;

  @JsonProperty("adviseThroughBank")
  private Bank adviseThroughBank = null;

  @JsonProperty("confirmingBank")
  private Bank confirmingBank = null;

  public Banks recipientBankName(String recipientBankName) {
    this.recipientBankName = recipientBankName;
    return this;
  }

  /**
   * The unique name of the bank to whom the request of undertaking will be sent. This may or may not be the issuing bank
   * @return recipientBankName
   **/
  @ApiModelProperty(example = "ABCBANK", value = "The unique name of the bank to whom the request of undertaking will be sent. This may or may not be the issuing bank")
  
    @Size(max=35)
  public String getRecipientBankName() {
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
   * The reference id assigned to the undertaking by the Issuing bank
   * @return issuersReference
   **/
  @ApiModelProperty(example = "UTI235403023", value = "The reference id assigned to the undertaking by the Issuing bank")
  
    @Size(max=64)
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
   * @return issuingBank
   **/
  @ApiModelProperty(value = "")
  
    @Valid
  public IssuingBank getIssuingBank() {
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
   * @return advisingBank
   **/
  @ApiModelProperty(value = "")
  
    @Valid
  public Bank getAdvisingBank() {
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
   * @return confirmingBank
   **/
  @ApiModelProperty(value = "")
  
    @Valid
  public Bank getConfirmingBank() {
    return confirmingBank;
  }

  public void setConfirmingBank(Bank confirmingBank) {
    this.confirmingBank = confirmingBank;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Banks banks = (Banks) o;
    // Delegates to the nested banks' equals, so two Banks objects match only when each party
    // object also compares equal by its own rules.
    return Objects.equals(this.recipientBankName, banks.recipientBankName) &&
        Objects.equals(this.issuersReference, banks.issuersReference) &&
        Objects.equals(this.issuingBank, banks.issuingBank) &&
        Objects.equals(this.advisingBank, banks.advisingBank) &&
        Objects.equals(this.adviseThroughBank, banks.adviseThroughBank) &&
        Objects.equals(this.confirmingBank, banks.confirmingBank);
  }

  @Override
  public int hashCode() {
    // Hashing calls the nested objects' hashCode. Changing a nested bank after this object has
    // been placed in a HashSet changes its hash, and the set may no longer find it.
    return Objects.hash(recipientBankName, issuersReference, issuingBank, advisingBank, adviseThroughBank, confirmingBank);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Banks {\n");
    
    sb.append("    recipientBankName: ").append(toIndentedString(recipientBankName)).append("\n");
    sb.append("    issuersReference: ").append(toIndentedString(issuersReference)).append("\n");
    // Nested objects are rendered through their own toString and indented, so their lines sit four
    // spaces deeper than this object's field labels.
    sb.append("    issuingBank: ").append(toIndentedString(issuingBank)).append("\n");
    sb.append("    advisingBank: ").append(toIndentedString(advisingBank)).append("\n");
    sb.append("    adviseThroughBank: ").append(toIndentedString(adviseThroughBank)).append("\n");
    sb.append("    confirmingBank: ").append(toIndentedString(confirmingBank)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Prints null for each absent party, which keeps all six labels in the output even for a
    // mostly empty object.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
