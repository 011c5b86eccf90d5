/*
 * Groups the four main narrative texts of an import letter of credit for enquiry details, each
 * held as a NarrativeDetails object rather than a plain string. Properties are set through chained
 * methods that return this or through plain setters. Every getter carries Valid, so a validator
 * cascades into each non-null NarrativeDetails. Unlike the other narrative classes, this one
 * declares no JsonInclude rule, so null properties follow the mapper's default inclusion. equals,
 * hashCode and toString each cover the same four fields.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Narrative definition object for enquiry details
 */
@ApiModel(description = "Narrative definition object for enquiry details")
@Validated

public class NarrativeEnquiry   {
  /**
   * The fields carry no constraints themselves; checks on the nested objects come only from Valid
   * on the getters.
   */
  @JsonProperty("goodsDescription")
  private NarrativeDetails goodsDescription = null;

  @JsonProperty("documentsRequired")
  private NarrativeDetails documentsRequired = null;

  @JsonProperty("additionalConditions")
  private NarrativeDetails additionalConditions = null;

  @JsonProperty("specialPaymentConditionsForBeneficiary")
  private NarrativeDetails specialPaymentConditionsForBeneficiary = null;

  /**
   * Returns this so calls chain, like the other three fluent methods in this class.
   */
  public NarrativeEnquiry goodsDescription(NarrativeDetails goodsDescription) {
    this.goodsDescription = goodsDescription;
    return this;
  }

  /**
   * Get goodsDescription
   * @return goodsDescription
  **/
  @ApiModelProperty(value = "")
  
  @Valid
  public NarrativeDetails getGoodsDescription() {
    // Valid cascades into NarrativeDetails' own constraints; a null value is skipped and passes.
    return goodsDescription;
  }

  public void setGoodsDescription(NarrativeDetails goodsDescription) {
    this.goodsDescription = goodsDescription;
  }

  public NarrativeEnquiry documentsRequired(NarrativeDetails documentsRequired) {
    this.documentsRequired = documentsRequired;
    return this;
  }

  /**
   * Get documentsRequired
   * @return documentsRequired
  **/
  @ApiModelProperty(value = "")
  
  @Valid
  public NarrativeDetails getDocumentsRequired() {
    return documentsRequired;
  }

  public void setDocumentsRequired(NarrativeDetails documentsRequired) {
    this.documentsRequired = documentsRequired;
  }

  public NarrativeEnquiry additionalConditions(NarrativeDetails additionalConditions) {
    this.additionalConditions = additionalConditions;
    return this;
  }

  /**
   * Get additionalConditions
   * @return additionalConditions
  **/
  @ApiModelProperty(value = "")
  
  @Valid
  public NarrativeDetails getAdditionalConditions() {
    return additionalConditions;
  }

  public void setAdditionalConditions(NarrativeDetails additionalConditions) {
    this.additionalConditions = additionalConditions;
  }

  public NarrativeEnquiry specialPaymentConditionsForBeneficiary(NarrativeDetails specialPaymentConditionsForBeneficiary) {
    this.specialPaymentConditionsForBeneficiary = specialPaymentConditionsForBeneficiary;
    return this;
  }

  /**
   * Get specialPaymentConditionsForBeneficiary
   * @return specialPaymentConditionsForBeneficiary
  **/
  @ApiModelProperty(value = "")
  
  @Valid
  public NarrativeDetails getSpecialPaymentConditionsForBeneficiary() {
    return specialPaymentConditionsForBeneficiary;
  }

  public void setSpecialPaymentConditionsForBeneficiary(NarrativeDetails specialPaymentConditionsForBeneficiary) {
    this.specialPaymentConditionsForBeneficiary = specialPaymentConditionsForBeneficiary;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // getClass() equality means instances of a subclass never equal a NarrativeEnquiry.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    NarrativeEnquiry narrativeEnquiry = (NarrativeEnquiry) o;
    // Null-safe per field; non-null values are compared through NarrativeDetails.equals.
    return Objects.equals(this.goodsDescription, narrativeEnquiry.goodsDescription) &&
        Objects.equals(this.documentsRequired, narrativeEnquiry.documentsRequired) &&
        Objects.equals(this.additionalConditions, narrativeEnquiry.additionalConditions) &&
        Objects.equals(this.specialPaymentConditionsForBeneficiary, narrativeEnquiry.specialPaymentConditionsForBeneficiary);
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals, keeping the hash code consistent with it.
    return Objects.hash(goodsDescription, documentsRequired, additionalConditions, specialPaymentConditionsForBeneficiary);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class NarrativeEnquiry {\n");
    
    // Nested NarrativeDetails output may span several lines, hence the indentation helper.
    sb.append("    goodsDescription: ").append(toIndentedString(goodsDescription)).append("\n");
    sb.append("    documentsRequired: ").append(toIndentedString(documentsRequired)).append("\n");
    sb.append("    additionalConditions: ").append(toIndentedString(additionalConditions)).append("\n");
    sb.append("    specialPaymentConditionsForBeneficiary: ").append(toIndentedString(specialPaymentConditionsForBeneficiary)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A missing detail prints as "null".
    if (o == null) {
      return "null";
    }
    // Shifts continuation lines right by four spaces, e.g. "x\ny" becomes "x\n    y".
    return o.toString().replace("\n", "\n    ");
  }
}
