/*
 * Extends BeneficiaryDetails with four string properties: a code and a name for a bank, and a code
 * and a name for a branch. Each maps to a JSON property of the same name. The chaining methods
 * return this class's type, so a chain keeps access to these four properties. equals, hashCode and
 * toString read only the four fields declared in this class.
 */
package com.peltedex.openapi.model.beneficiaries;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * DomBeneficiaryRequest
 */
@Validated
public class DomBeneficiaryRequest extends BeneficiaryDetails {
  /**
   * Null until set; Jackson fills it from the bankCode JSON property.
   */
  @JsonProperty("bankCode")
  private String bankCode = null;

  @JsonProperty("bankName")
  private String bankName = null;

  @JsonProperty("branchCode")
  private String branchCode = null;

  @JsonProperty("branchName")
  private String branchName = null;

  /**
   * Returns DomBeneficiaryRequest, so a chain such as new
   * DomBeneficiaryRequest().bankCode("x").branchCode("y") keeps this type.
   */
  public DomBeneficiaryRequest bankCode(String bankCode) {
    this.bankCode = bankCode;
    return this;
  }

  /**
   * Get bankCode
   *
   * @return bankCode
   **/
  @ApiModelProperty(value = "")
  public String getBankCode() {
    return bankCode;
  }

  public void setBankCode(String bankCode) {
    this.bankCode = bankCode;
  }

  public DomBeneficiaryRequest bankName(String bankName) {
    this.bankName = bankName;
    return this;
  }

  /**
   * Get bankName
   *
   * @return bankName
   **/
  @ApiModelProperty(value = "")
  public String getBankName() {
    return bankName;
  }

  public void setBankName(String bankName) {
    this.bankName = bankName;
  }

  public DomBeneficiaryRequest branchCode(String branchCode) {
    this.branchCode = branchCode;
    return this;
  }

  /**
   * Get branchCode
   *
   * @return branchCode
   **/
  @ApiModelProperty(value = "")
  public String getBranchCode() {
    return branchCode;
  }

  public void setBranchCode(String branchCode) {
    this.branchCode = branchCode;
  }

  public DomBeneficiaryRequest branchName(String branchName) {
    this.branchName = branchName;
    return this;
  }

  /**
   * Get branchName
   *
   * @return branchName
   **/
  @ApiModelProperty(value = "")
  public String getBranchName() {
    return branchName;
  }

  public void setBranchName(String branchName) {
    this.branchName = branchName;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The exact class check means a plain BeneficiaryDetails instance never equals one of this
    // subclass.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DomBeneficiaryRequest domBeneficiaryRequest = (DomBeneficiaryRequest) o;
    // Compares the four declared strings with Objects.equals, where nulls match nulls. State
    // inherited from BeneficiaryDetails is not read here.
    return Objects.equals(this.bankCode, domBeneficiaryRequest.bankCode) &&
        Objects.equals(this.bankName, domBeneficiaryRequest.bankName) &&
        Objects.equals(this.branchCode, domBeneficiaryRequest.branchCode) &&
        Objects.equals(this.branchName, domBeneficiaryRequest.branchName);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, so the two stay consistent.
    return Objects.hash(bankCode, bankName, branchCode, branchName);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // The text form lists the four declared fields under the class name.
    sb.append("class DomBeneficiaryRequest {\n");
    sb.append("    bankCode: ").append(toIndentedString(bankCode)).append("\n");
    sb.append("    bankName: ").append(toIndentedString(bankName)).append("\n");
    sb.append("    branchCode: ").append(toIndentedString(branchCode)).append("\n");
    sb.append("    branchName: ").append(toIndentedString(branchName)).append("\n");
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
    // A value "x\ny" prints as "x\n    y", keeping continuation lines indented; null prints as
    // null.
    return o.toString().replace("\n", "\n    ");
  }
}
