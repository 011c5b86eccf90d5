/*
 * Models a contract behind an undertaking (amount, type, dates, covered percentage and reference)
 * for JSON binding with Jackson and description with Swagger. Each field has a fluent setter that
 * returns this for chaining, plus a bean getter and setter over the same storage. Null fields are
 * left out of written JSON. The nested enum maps hyphenated wire strings such as
 * "PROFORMA-INVOICE" to constants in both directions. equals, hashCode and toString all cover the
 * same six fields.
 */
package com.peltedex.openapi.model.undertakingadvised.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Contract
 */
@ApiModel(description = "Contract")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Contract  {
  /**
   * Gets or Sets contractType
   */
  public enum ContractTypeEnum {
    CONTRACT("CONTRACT"),
    
    DELIVERY("DELIVERY"),
    
    OFFER("OFFER"),
    
    ORDER("ORDER"),
    
    /**
     * The Java name uses an underscore but the JSON text keeps the hyphen, so code comparing raw
     * strings must use "PROFORMA-INVOICE".
     */
    PROFORMA_INVOICE("PROFORMA-INVOICE"),
    
    PROJECT("PROJECT"),
    
    TENDER("TENDER");

    private String value;

    ContractTypeEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Jackson calls this when reading. It does a linear, case-sensitive search of the wire texts
     * and returns null for unknown or null input, so a bad contractType becomes a missing value
     * instead of a parse error.
     */
    @JsonCreator
    public static ContractTypeEnum fromValue(String text) {
      for (ContractTypeEnum b : ContractTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @JsonProperty("contractAmount")
  private Amount contractAmount = null;

  /**
   * Kept as plain text. No date format is parsed or checked here, so any string passes through
   * unchanged.
   */
  @JsonProperty("contractDate")
  private String contractDate = null;

  @JsonProperty("contractType")
  private Contract.ContractTypeEnum contractType = null;

  /**
   * Boxed Integer, so an absent value stays null and is dropped from output. No range such as 0 to
   * 100 is enforced in this class.
   */
  @JsonProperty("percentageCovered")
  private Integer percentageCovered = null;

  /**
   * Also an unparsed string, stored whatever the contract type; nothing here ties it to TENDER.
   */
  @JsonProperty("tenderExpiryDate")
  private String tenderExpiryDate = null;

  @JsonProperty("contractReference")
  private String contractReference = null;

  /**
   * Fluent form of setContractAmount that assigns and returns this so calls chain, e.g. new
   * Contract().contractType(ContractTypeEnum.ORDER).percentageCovered(50).
   */
  public Contract contractAmount(Amount contractAmount) {
    this.contractAmount = contractAmount;
    return this;
  }

  /**
   * Get contractAmount
   * @return contractAmount
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Amount getContractAmount() {
    // The @Valid mark on this getter lets bean validation descend into the returned Amount and
    // apply its own constraints.
    return contractAmount;
  }

  public void setContractAmount(Amount contractAmount) {
    this.contractAmount = contractAmount;
  }

  public Contract contractDate(String contractDate) {
    this.contractDate = contractDate;
    return this;
  }

  /**
   * Get contractDate
   * @return contractDate
  **/
  @ApiModelProperty(value = "")
  public String getContractDate() {
    return contractDate;
  }

  public void setContractDate(String contractDate) {
    this.contractDate = contractDate;
  }

  public Contract contractType(Contract.ContractTypeEnum contractType) {
    this.contractType = contractType;
    return this;
  }

  /**
   * Get contractType
   * @return contractType
  **/
  @ApiModelProperty(value = "")
  public Contract.ContractTypeEnum getContractType() {
    return contractType;
  }

  public void setContractType(Contract.ContractTypeEnum contractType) {
    this.contractType = contractType;
  }

  public Contract percentageCovered(Integer percentageCovered) {
    this.percentageCovered = percentageCovered;
    return this;
  }

  /**
   * Get percentageCovered
   * @return percentageCovered
  **/
  @ApiModelProperty(value = "")
  public Integer getPercentageCovered() {
    return percentageCovered;
  }

  public void setPercentageCovered(Integer percentageCovered) {
    this.percentageCovered = percentageCovered;
  }

  public Contract tenderExpiryDate(String tenderExpiryDate) {
    this.tenderExpiryDate = tenderExpiryDate;
    return this;
  }

  /**
   * Get tenderExpiryDate
   * @return tenderExpiryDate
  **/
  @ApiModelProperty(value = "")
  public String getTenderExpiryDate() {
    return tenderExpiryDate;
  }

  public void setTenderExpiryDate(String tenderExpiryDate) {
    this.tenderExpiryDate = tenderExpiryDate;
  }

  public Contract contractReference(String contractReference) {
    this.contractReference = contractReference;
    return this;
  }

  /**
   * Get contractReference
   * @return contractReference
  **/
  @ApiModelProperty(value = "")
  public String getContractReference() {
    return contractReference;
  }

  public void setContractReference(String contractReference) {
    this.contractReference = contractReference;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Contract contract = (Contract) o;
    // Compares field by field with Objects.equals, so two nulls count as equal; enum values
    // compare by identity.
    return Objects.equals(this.contractAmount, contract.contractAmount) &&
        Objects.equals(this.contractDate, contract.contractDate) &&
        Objects.equals(this.contractType, contract.contractType) &&
        Objects.equals(this.percentageCovered, contract.percentageCovered) &&
        Objects.equals(this.tenderExpiryDate, contract.tenderExpiryDate) &&
        Objects.equals(this.contractReference, contract.contractReference);
  }

  @Override
  public int hashCode() {
    // Uses the same six fields as equals, so any field added to one must be added to the other to
    // keep equal objects hashing alike.
    return Objects.hash(contractAmount, contractDate, contractType, percentageCovered, tenderExpiryDate, contractReference);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Contract {\n");
    
    // Each line prints "null" for an unset field, and toIndentedString indents the multi-line text
    // of a nested Amount.
    sb.append("    contractAmount: ").append(toIndentedString(contractAmount)).append("\n");
    sb.append("    contractDate: ").append(toIndentedString(contractDate)).append("\n");
    sb.append("    contractType: ").append(toIndentedString(contractType)).append("\n");
    sb.append("    percentageCovered: ").append(toIndentedString(percentageCovered)).append("\n");
    sb.append("    tenderExpiryDate: ").append(toIndentedString(tenderExpiryDate)).append("\n");
    sb.append("    contractReference: ").append(toIndentedString(contractReference)).append("\n");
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
    // Replaces each newline with a newline plus four spaces. The first line is not indented
    // because the caller has already written the label.
    return o.toString().replace("\n", "\n    ");
  }
}
