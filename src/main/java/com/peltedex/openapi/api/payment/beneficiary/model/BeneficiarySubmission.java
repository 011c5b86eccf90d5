/*
 * A mutable model of a request to add a beneficiary for a company. It holds company, bank, entity
 * and product identifiers plus a nested BenficiaryDetails, and Jackson reads and writes it as
 * JSON. Because of NON_EMPTY inclusion, serialization drops properties that are null or empty.
 * Most properties have a fluent method returning this as well as a plain setter. referenceKey, the
 * reauth value and operation have only a getter and setter and are left out of equals, hashCode
 * and toString.
 */
package com.peltedex.openapi.api.payment.beneficiary.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Details of the new beneficiary request
 */
@ApiModel(description = "Details of the new beneficiary request")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class BeneficiarySubmission {
  /**
   * With NON_EMPTY inclusion, a null or empty string in any of these fields is left out of the
   * JSON output entirely rather than written as null or as an empty string.
   */
  @JsonProperty("companyId")
  private String companyId = null;

  @JsonProperty("companyName")
  private String companyName = null;
  /**
   * The Java name differs from the JSON key. This field reads and writes the key reauth_password,
   * while its getter and setter keep the field's own name.
   */
  @JsonProperty("reauth_password")
  private String reauth_otp_response = null;
  @JsonProperty("referenceKey")
  private String referenceKey = null;
 @JsonProperty("bank")
  private String bank = null;

  @JsonProperty("entity")
  private String entity = null;

  @JsonProperty("productType")
  private String productType = null;

  @JsonProperty("benficiaryDetails")
  private BenficiaryDetails benficiaryDetails = null;
  @JsonProperty("operation")
  private String operation = null;

  /**
   * referenceKey, the reauth value and operation have no fluent variants, so they cannot be set in
   * a chain and must be assigned through their setters.
   */
  public String getReferenceKey() {
    return referenceKey;
  }
  public void setReferenceKey(String referenceKey) {
    this.referenceKey = referenceKey;
  }
  public String getReauth_otp_response() {
    return reauth_otp_response;
  }
  public void setReauth_otp_response(String reauth_otp_response) {
    this.reauth_otp_response = reauth_otp_response;
  }

  public BeneficiarySubmission companyId(String companyId) {
    this.companyId = companyId;
    return this;
  }

  /**
   * Company Id
   * 
   * @return companyId
   **/
  @ApiModelProperty(example = "520", value = "Company Id")
  @Size(max=22)
  public String getCompanyId() {
    return companyId;
  }

  public void setCompanyId(String companyId) {
    this.companyId = companyId;
  }

  public BeneficiarySubmission companyName(String companyName) {
    this.companyName = companyName;
    return this;
  }

  public String getOperation() {
	return operation;
  }
  public void setOperation(String operation) {
	this.operation = operation;
  }
    
  
  /**
   * Company name
   * 
   * @return companyName
   **/
  @ApiModelProperty(example = "BMW", value = "Company Id")
  @Size(max=35)
  public String getCompanyName() {
    return companyName;
  }

  public void setCompanyName(String companyName) {
    this.companyName = companyName;
  }

  public BeneficiarySubmission bank(String bank) {
	    this.bank = bank;
	    return this;
	  }

  /**
   * Bank abbreviated name. Applicable only incase of a multi-bank scenario.
   * 
   * @return bank
   **/
  @ApiModelProperty(example = "NLMB", value = "Bank abbreviated name. Applicable only incase of a multi-bank scenario. ")
  @Size(max=35)
  public String getBank() {
    return bank;
  }

  public void setBank(String bank) {
    this.bank = bank;
  }

  public BeneficiarySubmission entity(String entity) {
    this.entity = entity;
    return this;
  }

  /**
   * Entity name. Applicable only incase of a multi-entity scenario.
   * 
   * @return entity
   **/
  @ApiModelProperty(example = "GSBF", value = "Entity name. Applicable only incase of a multi-entity scenario. ")
  @Size(max=35)
  public String getEntity() {
    return entity;
  }

  public void setEntity(String entity) {
    this.entity = entity;
  }

  public BeneficiarySubmission productType(String productType) {
    this.productType = productType;
    return this;
  }

  /**
   * Beneficiary added for product type.
   * 
   * @return productType
   **/
  @ApiModelProperty(example = "TPT", value = "Beneficiary added for product type.")
  @Size(max=15)
  public String getProductType() {
    return productType;
  }

  public void setProductType(String productType) {
    this.productType = productType;
  }

  /**
   * Replaces the nested details and returns this, so it can end a chain such as new
   * BeneficiarySubmission().companyId(id).benficiaryDetails(d).
   */
  public BeneficiarySubmission benficiaryDetails(BenficiaryDetails benficiaryDetails) {
    this.benficiaryDetails = benficiaryDetails;
    return this;
  }

  /**
   * Get benficiaryDetails
   * 
   * @return benficiaryDetails
   **/
  @ApiModelProperty(value = "")

  @Valid

  public BenficiaryDetails getBenficiaryDetails() {
    return benficiaryDetails;
  }

  public void setBenficiaryDetails(BenficiaryDetails benficiaryDetails) {
    this.benficiaryDetails = benficiaryDetails;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BeneficiarySubmission beneficiarySubmission = (BeneficiarySubmission) o;
    // Only six properties are compared, so two submissions that differ just in referenceKey,
    // operation or the reauth value are equal.
    return Objects.equals(this.companyId, beneficiarySubmission.companyId)
        && Objects.equals(this.companyName, beneficiarySubmission.companyName)
        && Objects.equals(this.bank, beneficiarySubmission.bank)
        && Objects.equals(this.entity, beneficiarySubmission.entity)
        && Objects.equals(this.productType, beneficiarySubmission.productType)
        && Objects.equals(this.benficiaryDetails, beneficiarySubmission.benficiaryDetails);
  }

  @Override
  public int hashCode() {
    // Hashes the same six properties that equals compares, so equal objects always get identical
    // hash codes.
    return Objects.hash(companyId, companyName, bank, entity, productType, benficiaryDetails);
  }

  @Override
  public java.lang.String toString() {
    // Lists the same six properties; referenceKey, operation and the reauth value never appear in
    // this text.
    StringBuilder sb = new StringBuilder();
    sb.append("class BeneficiarySubmission {\n");

    sb.append("    companyId: ").append(toIndentedString(companyId)).append("\n");
    sb.append("    companyName: ").append(toIndentedString(companyName)).append("\n");
    sb.append("    bank: ").append(toIndentedString(bank)).append("\n");
    sb.append("    entity: ").append(toIndentedString(entity)).append("\n");
    sb.append("    productType: ").append(toIndentedString(productType)).append("\n");
    sb.append("    benficiaryDetails: ").append(toIndentedString(benficiaryDetails)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private java.lang.String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces, so multi-line BenficiaryDetails output
    // lines up under its label.
    return o.toString().replace("\n", "\n    ");
  }


}
