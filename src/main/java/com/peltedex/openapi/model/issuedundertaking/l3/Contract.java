/*
 * Describes the underlying contract an undertaking covers as a JSON-bound bean with six optional
 * fields: a contract type from a fixed enum, a reference, two dates held as strings, a nested
 * amount and a coverage percentage. The nested enum maps each constant to its wire string in both
 * directions, so JSON carries values such as PROFORMA-INVOICE rather than Java constant names.
 * Fluent methods and setters write the same fields. Validation annotations on the getters bound
 * the reference length and the percentage range and cascade into the amount, and equals, hashCode
 * and toString all cover the six fields.
 */
package com.peltedex.openapi.model.issuedundertaking.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Contains the details of the underlying contract covered by the undertaking")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class Contract   {
  /**
   * Specifies the type of contract that is covered by the undertaking
   */
  public enum ContractTypeEnum {
    /**
     * Each constant carries the exact string used in JSON; only PROFORMA_INVOICE differs from its
     * Java name, using a hyphen in place of the underscore.
     */
    CONTRACT("CONTRACT"),
    DELIVERY("DELIVERY"),
    OFFER("OFFER"),
    ORDER("ORDER"),
    PROFORMA_INVOICE("PROFORMA-INVOICE"),
    PROJECT("PROJECT"),
    TENDER("TENDER");

    /**
     * Wire string for the constant, set once by the constructor.
     */
    private String value;

    ContractTypeEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      // Marked @JsonValue, so Jackson writes the constant as this string; PROFORMA_INVOICE
      // serializes as PROFORMA-INVOICE.
      return String.valueOf(value);
    }

    @JsonCreator
    public static ContractTypeEnum fromValue(String text) {
      // Linear scan over the seven constants with a case-sensitive match on the wire string, so
      // proforma-invoice or the Java name PROFORMA_INVOICE find nothing.
      for (ContractTypeEnum b : ContractTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Unknown text and null both fall through to here, so the caller gets null rather than an
      // exception.
      return null;
    }
  }

  /**
   * Null until set; while null the class-level NON_EMPTY rule keeps it out of serialized JSON.
   */
  @JsonProperty("contractType")
  private ContractTypeEnum contractType = null;

  @JsonProperty("contractReference")
  private String contractReference = null;

  @JsonProperty("tenderExpiryDate")
  private String tenderExpiryDate = null;

  @JsonProperty("contractDate")
  private String contractDate = null;

  @JsonProperty("contractAmount")
  private Amount contractAmount = null;

  @JsonProperty("percentageCovered")
  private Integer percentageCovered = null;

  public Contract contractType(ContractTypeEnum contractType) {
    this.contractType = contractType;
    return this;
  }

  /**
   * Specifies the type of contract that is covered by the undertaking
   * @return contractType
   **/
  @ApiModelProperty(value = "Specifies the type of contract that is covered by the undertaking")
  
    public ContractTypeEnum getContractType() {
    return contractType;
  }

  public void setContractType(ContractTypeEnum contractType) {
    this.contractType = contractType;
  }

  public Contract contractReference(String contractReference) {
    this.contractReference = contractReference;
    return this;
  }

  /**
   * Specifies the reference number for the underlying contract
   * @return contractReference
   **/
  @ApiModelProperty(example = "STIMP12921", value = "Specifies the reference number for the underlying contract")
  
    @Size(max=35)   public String getContractReference() {
    // Limited to 35 characters when validated; null passes.
    return contractReference;
  }

  public void setContractReference(String contractReference) {
    this.contractReference = contractReference;
  }

  public Contract tenderExpiryDate(String tenderExpiryDate) {
    this.tenderExpiryDate = tenderExpiryDate;
    return this;
  }

  /**
   * Specifies the expiry date for the tender in case the contract type is TENDER
   * @return tenderExpiryDate
   **/
  @ApiModelProperty(example = "2020-10-23", value = "Specifies the expiry date for the tender in case the contract type is TENDER")
  
    @Valid
    public String getTenderExpiryDate() {
    // The date is kept as the raw string from JSON, e.g. 2020-10-23; no parsing or format check
    // happens in this class.
    return tenderExpiryDate;
  }

  public void setTenderExpiryDate(String tenderExpiryDate) {
    this.tenderExpiryDate = tenderExpiryDate;
  }

  public Contract contractDate(String contractDate) {
    this.contractDate = contractDate;
    return this;
  }

  /**
   * The date on which the underlying contract becomes active, in ISO 8601 format yyyy-mm-dd
   * @return contractDate
   **/
  @ApiModelProperty(example = "2020-10-23", value = "The date on which the underlying contract becomes active, in ISO 8601 format yyyy-mm-dd")
  
    @Valid
    public String getContractDate() {
    // Held as an unparsed string, so equals compares it as text: 2020-10-23 and 2020-10-23T00:00
    // are different values.
    return contractDate;
  }

  public void setContractDate(String contractDate) {
    this.contractDate = contractDate;
  }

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
    // @Valid cascades validation into the nested Amount.
    return contractAmount;
  }

  public void setContractAmount(Amount contractAmount) {
    this.contractAmount = contractAmount;
  }

  public Contract percentageCovered(Integer percentageCovered) {
    this.percentageCovered = percentageCovered;
    return this;
  }

  /**
   * The percentage of the contract that is covered by the undertaking
   * minimum: 1
   * maximum: 999
   * @return percentageCovered
   **/
  @ApiModelProperty(example = "125", value = "The percentage of the contract that is covered by the undertaking")
  
  @Min(1L) @Max(999L)   public Integer getPercentageCovered() {
    // Validated to 1..999 inclusive, so values above 100 such as the example 125 are accepted,
    // while 0 and 1000 fail; null passes both bounds.
    return percentageCovered;
  }

  public void setPercentageCovered(Integer percentageCovered) {
    this.percentageCovered = percentageCovered;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The getClass() check keeps subclass instances unequal to this class even when their fields
    // match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Contract contract = (Contract) o;
    // Objects.equals compares each field and treats two nulls as equal, so two freshly constructed
    // instances are equal.
    return Objects.equals(this.contractType, contract.contractType) &&
        Objects.equals(this.contractReference, contract.contractReference) &&
        Objects.equals(this.tenderExpiryDate, contract.tenderExpiryDate) &&
        Objects.equals(this.contractDate, contract.contractDate) &&
        Objects.equals(this.contractAmount, contract.contractAmount) &&
        Objects.equals(this.percentageCovered, contract.percentageCovered);
  }

  @Override
  public int hashCode() {
    // Uses the same six fields as equals, so equal instances hash alike.
    return Objects.hash(contractType, contractReference, tenderExpiryDate, contractDate, contractAmount, percentageCovered);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Contract {\n");
    
    sb.append("    contractType: ").append(toIndentedString(contractType)).append("\n");
    sb.append("    contractReference: ").append(toIndentedString(contractReference)).append("\n");
    sb.append("    tenderExpiryDate: ").append(toIndentedString(tenderExpiryDate)).append("\n");
    sb.append("    contractDate: ").append(toIndentedString(contractDate)).append("\n");
    sb.append("    contractAmount: ").append(toIndentedString(contractAmount)).append("\n");
    sb.append("    percentageCovered: ").append(toIndentedString(percentageCovered)).append("\n");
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
    // Pushes continuation lines four spaces right so nested output, such as the contract amount,
    // stays indented under its label.
    return o.toString().replace("\n", "\n    ");
  }
}
