/*
 * Mt103BeneficiaryRequest is a JSON request model that adds eleven optional string fields to the
 * data it inherits from BeneficiaryDetails. Five fields describe an intermediary bank, one holds a
 * beneficiary address, and five describe the beneficiary's bank: code, name, address, branch
 * address and country. Jackson binds each field by its @JsonProperty key, so the JSON names stay
 * fixed even if the Java names change. Each field can be set through a fluent method that returns
 * this or through a plain setter; both write the same field, and getters read it back with Swagger
 * metadata attached. equals, hashCode and toString all walk the same eleven fields in the same
 * order, so a new field needs adding to all three to keep them in step.
 */
package com.peltedex.openapi.model.beneficiaries;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * Mt103BeneficiaryRequest
 */
@Validated
public class Mt103BeneficiaryRequest extends BeneficiaryDetails {
  @JsonProperty("intermediaryBankBicCode")
  private String intermediaryBankBicCode = null;

  @JsonProperty("intermediaryBankName")
  private String intermediaryBankName = null;

  @JsonProperty("intermediaryBankAddress")
  private String intermediaryBankAddress = null;

  @JsonProperty("intermediaryBankCountry")
  private String intermediaryBankCountry = null;

  @JsonProperty("intermediaryBankClearingCode")
  private String intermediaryBankClearingCode = null;

  @JsonProperty("beneficiaryAddress")
  private String beneficiaryAddress = null;

  /**
   * This bicCode belongs to the beneficiary's own bank and is separate from
   * intermediaryBankBicCode above; the two are stored and compared on their own.
   */
  @JsonProperty("bicCode")
  private String bicCode = null;

  @JsonProperty("bankName")
  private String bankName = null;

  @JsonProperty("bankAddress")
  private String bankAddress = null;

  @JsonProperty("branchAddress")
  private String branchAddress = null;

  @JsonProperty("country")
  private String country = null;

  /**
   * Fluent setter that stores the value and returns this so calls can be chained, as in new
   * Mt103BeneficiaryRequest().bicCode(a).country(b); every fluent method below works the same way.
   * Passing null clears the field.
   */
  public Mt103BeneficiaryRequest intermediaryBankBicCode(String intermediaryBankBicCode) {
    this.intermediaryBankBicCode = intermediaryBankBicCode;
    return this;
  }

  /**
   * Get intermediaryBankBicCode
   *
   * @return intermediaryBankBicCode
   **/
  @ApiModelProperty(value = "")
  public String getIntermediaryBankBicCode() {
    return intermediaryBankBicCode;
  }

  /**
   * JavaBean setter that writes the same field as the fluent method above but returns nothing, for
   * code that expects a void setX.
   */
  public void setIntermediaryBankBicCode(String intermediaryBankBicCode) {
    this.intermediaryBankBicCode = intermediaryBankBicCode;
  }

  public Mt103BeneficiaryRequest intermediaryBankName(String intermediaryBankName) {
    this.intermediaryBankName = intermediaryBankName;
    return this;
  }

  /**
   * Get intermediaryBankName
   *
   * @return intermediaryBankName
   **/
  @ApiModelProperty(value = "")
  public String getIntermediaryBankName() {
    return intermediaryBankName;
  }

  public void setIntermediaryBankName(String intermediaryBankName) {
    this.intermediaryBankName = intermediaryBankName;
  }

  public Mt103BeneficiaryRequest intermediaryBankAddress(String intermediaryBankAddress) {
    this.intermediaryBankAddress = intermediaryBankAddress;
    return this;
  }

  /**
   * Get intermediaryBankAddress
   *
   * @return intermediaryBankAddress
   **/
  @ApiModelProperty(value = "")
  public String getIntermediaryBankAddress() {
    return intermediaryBankAddress;
  }

  public void setIntermediaryBankAddress(String intermediaryBankAddress) {
    this.intermediaryBankAddress = intermediaryBankAddress;
  }

  public Mt103BeneficiaryRequest intermediaryBankCountry(String intermediaryBankCountry) {
    this.intermediaryBankCountry = intermediaryBankCountry;
    return this;
  }

  /**
   * Get intermediaryBankCountry
   *
   * @return intermediaryBankCountry
   **/
  @ApiModelProperty(value = "")
  public String getIntermediaryBankCountry() {
    return intermediaryBankCountry;
  }

  public void setIntermediaryBankCountry(String intermediaryBankCountry) {
    this.intermediaryBankCountry = intermediaryBankCountry;
  }

  public Mt103BeneficiaryRequest intermediaryBankClearingCode(String intermediaryBankClearingCode) {
    this.intermediaryBankClearingCode = intermediaryBankClearingCode;
    return this;
  }

  /**
   * Get intermediaryBankClearingCode
   *
   * @return intermediaryBankClearingCode
   **/
  @ApiModelProperty(value = "")
  public String getIntermediaryBankClearingCode() {
    return intermediaryBankClearingCode;
  }

  public void setIntermediaryBankClearingCode(String intermediaryBankClearingCode) {
    this.intermediaryBankClearingCode = intermediaryBankClearingCode;
  }

  public Mt103BeneficiaryRequest beneficiaryAddress(String beneficiaryAddress) {
    this.beneficiaryAddress = beneficiaryAddress;
    return this;
  }

  /**
   * Get beneficiaryAddress
   *
   * @return beneficiaryAddress
   **/
  @ApiModelProperty(value = "")
  public String getBeneficiaryAddress() {
    return beneficiaryAddress;
  }

  public void setBeneficiaryAddress(String beneficiaryAddress) {
    this.beneficiaryAddress = beneficiaryAddress;
  }

  public Mt103BeneficiaryRequest bicCode(String bicCode) {
    this.bicCode = bicCode;
    return this;
  }

  /**
   * Get bicCode
   *
   * @return bicCode
   **/
  @ApiModelProperty(value = "")
  public String getBicCode() {
    return bicCode;
  }

  public void setBicCode(String bicCode) {
    this.bicCode = bicCode;
  }

  public Mt103BeneficiaryRequest bankName(String bankName) {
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

  public Mt103BeneficiaryRequest bankAddress(String bankAddress) {
    this.bankAddress = bankAddress;
    return this;
  }

  /**
   * Get bankAddress
   *
   * @return bankAddress
   **/
  @ApiModelProperty(value = "")
  public String getBankAddress() {
    return bankAddress;
  }

  public void setBankAddress(String bankAddress) {
    this.bankAddress = bankAddress;
  }

  public Mt103BeneficiaryRequest branchAddress(String branchAddress) {
    this.branchAddress = branchAddress;
    return this;
  }

  /**
   * Get branchAddress
   *
   * @return branchAddress
   **/
  @ApiModelProperty(value = "")
  public String getBranchAddress() {
    return branchAddress;
  }

  public void setBranchAddress(String branchAddress) {
    this.branchAddress = branchAddress;
  }

  public Mt103BeneficiaryRequest country(String country) {
    this.country = country;
    return this;
  }

  /**
   * Get country
   *
   * @return country
   **/
  @ApiModelProperty(value = "")
  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  /**
   * Two requests are equal when they have the same runtime class and all eleven fields declared
   * here match by Objects.equals, which treats two nulls as equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass instead of using instanceof means an instance of any subclass never
    // equals a plain Mt103BeneficiaryRequest, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Mt103BeneficiaryRequest mt103BeneficiaryRequest = (Mt103BeneficiaryRequest) o;
    // The && chain stops at the first field that differs; the field order mirrors hashCode, so the
    // two methods stay consistent.
    return Objects.equals(this.intermediaryBankBicCode, mt103BeneficiaryRequest.intermediaryBankBicCode) &&
        Objects.equals(this.intermediaryBankName, mt103BeneficiaryRequest.intermediaryBankName) &&
        Objects.equals(this.intermediaryBankAddress, mt103BeneficiaryRequest.intermediaryBankAddress) &&
        Objects.equals(this.intermediaryBankCountry, mt103BeneficiaryRequest.intermediaryBankCountry) &&
        Objects.equals(this.intermediaryBankClearingCode, mt103BeneficiaryRequest.intermediaryBankClearingCode) &&
        Objects.equals(this.beneficiaryAddress, mt103BeneficiaryRequest.beneficiaryAddress) &&
        Objects.equals(this.bicCode, mt103BeneficiaryRequest.bicCode) &&
        Objects.equals(this.bankName, mt103BeneficiaryRequest.bankName) &&
        Objects.equals(this.bankAddress, mt103BeneficiaryRequest.bankAddress) &&
        Objects.equals(this.branchAddress, mt103BeneficiaryRequest.branchAddress) &&
        Objects.equals(this.country, mt103BeneficiaryRequest.country);
  }

  @Override
  public int hashCode() {
    // Objects.hash covers the same eleven fields that equals compares and counts a null field as
    // 0, so equal objects always produce equal hash codes.
    return Objects.hash(intermediaryBankBicCode, intermediaryBankName, intermediaryBankAddress, intermediaryBankCountry, intermediaryBankClearingCode, beneficiaryAddress, bicCode, bankName, bankAddress, branchAddress, country);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Builds a multi-line dump with one field per line, each indented four spaces. A null field
    // prints as the word null, so a request with only country set to GB shows country: GB and null
    // for the other ten fields.
    sb.append("class Mt103BeneficiaryRequest {\n");
    sb.append("    intermediaryBankBicCode: ").append(toIndentedString(intermediaryBankBicCode)).append("\n");
    sb.append("    intermediaryBankName: ").append(toIndentedString(intermediaryBankName)).append("\n");
    sb.append("    intermediaryBankAddress: ").append(toIndentedString(intermediaryBankAddress)).append("\n");
    sb.append("    intermediaryBankCountry: ").append(toIndentedString(intermediaryBankCountry)).append("\n");
    sb.append("    intermediaryBankClearingCode: ").append(toIndentedString(intermediaryBankClearingCode)).append("\n");
    sb.append("    beneficiaryAddress: ").append(toIndentedString(beneficiaryAddress)).append("\n");
    sb.append("    bicCode: ").append(toIndentedString(bicCode)).append("\n");
    sb.append("    bankName: ").append(toIndentedString(bankName)).append("\n");
    sb.append("    bankAddress: ").append(toIndentedString(bankAddress)).append("\n");
    sb.append("    branchAddress: ").append(toIndentedString(branchAddress)).append("\n");
    sb.append("    country: ").append(toIndentedString(country)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null value prints as the literal text null instead of causing an exception when toString
    // is called on it.
    if (o == null) {
      return "null";
    }
    // Shifts every embedded line break four spaces to the right so that nested objects line up
    // under their field label; for example, "a\nb" becomes "a\n    b". The first line stays as it
    // is because the caller has already placed it after the label.
    return o.toString().replace("\n", "\n    ");
  }
}
