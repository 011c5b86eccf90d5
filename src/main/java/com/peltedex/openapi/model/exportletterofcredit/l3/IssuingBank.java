/*
 * Pairs a Bank with the issuer's own reference string, bound to JSON by Jackson with null fields
 * left out. The Valid mark on getBank lets bean validation reach the Bank's constraints when an
 * enclosing object is validated.
 */
package com.peltedex.openapi.model.exportletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Issuing bank
 */
@ApiModel(description = "Issuing bank")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class IssuingBank  {
  @JsonProperty("bank")
  private Bank bank = null;

  /**
   * Free text with no format check in this class.
   */
  @JsonProperty("issuersReference")
  private String issuersReference = null;

  public IssuingBank bank(Bank bank) {
    this.bank = bank;
    return this;
  }

  /**
   * Get bank
   * @return bank
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Bank getBank() {
    // A null bank skips the validation cascade; only a present Bank is checked.
    return bank;
  }

  public void setBank(Bank bank) {
    this.bank = bank;
  }

  public IssuingBank issuersReference(String issuersReference) {
    this.issuersReference = issuersReference;
    return this;
  }

  /**
   * Get issuersReference
   * @return issuersReference
  **/
  @ApiModelProperty(value = "")
  public String getIssuersReference() {
    return issuersReference;
  }

  public void setIssuersReference(String issuersReference) {
    this.issuersReference = issuersReference;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Exact class match keeps equals symmetric across subclasses.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IssuingBank issuingBank = (IssuingBank) o;
    // Both fields compared null-safely; Bank's own equals decides the bank part.
    return Objects.equals(this.bank, issuingBank.bank) &&
        Objects.equals(this.issuersReference, issuingBank.issuersReference);
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals, so equal instances share a hash.
    return Objects.hash(bank, issuersReference);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class IssuingBank {\n");
    
    sb.append("    bank: ").append(toIndentedString(bank)).append("\n");
    sb.append("    issuersReference: ").append(toIndentedString(issuersReference)).append("\n");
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
    // Indents the nested Bank text four spaces on every line after the first so it sits under its
    // label.
    return o.toString().replace("\n", "\n    ");
  }
}
