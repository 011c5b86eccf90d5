/*
 * Groups the free-text clauses of a letter of credit (goods, documents, conditions, payment terms
 * and other information) together with one nested presentation-period object. Each text property
 * has its own @Size ceiling, from 140 up to 52000 characters, checked on the getters when the
 * object is validated. The nested object is validated by cascade. NON_EMPTY inclusion drops null
 * values and empty strings from the JSON output. Fluent methods return this for chaining, and
 * equals, hashCode and toString all use the same eight fields.
 */
package com.peltedex.openapi.model.exportletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Narrative definition object
 */
@ApiModel(description = "Narrative definition object")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class Narrative {
  /**
   * Starts null. Under NON_EMPTY, both null and "" are left out when serialized.
   */
  @JsonProperty("goodsDescription")
  private String goodsDescription = null;

  @JsonProperty("documentsRequired")
  private String documentsRequired = null;

  @JsonProperty("additionalConditions")
  private String additionalConditions = null;

  @JsonProperty("specialPaymentConditionsForBeneficiary")
  private String specialPaymentConditionsForBeneficiary = null;

  @JsonProperty("otherInformation")
  private String otherInformation = null;

  @JsonProperty("presentationPeriod")
  private PresentationPeriod presentationPeriod = null;

  @JsonProperty("additionalAmount")
  private String additionalAmount = null;

  @JsonProperty("paymentInstructions")
  private String paymentInstructions = null;

  /**
   * Fluent form: it assigns and returns this, so calls chain as new
   * Narrative().goodsDescription("4000 LED screens").documentsRequired("Bill of Lading").
   */
  public Narrative goodsDescription(String goodsDescription) {
    this.goodsDescription = goodsDescription;
    return this;
  }

  /**
   * The details of the goods involved in the shipment covered under the letter of credit
   * @return goodsDescription
  **/
  @ApiModelProperty(example = "4000 LED screens", value = "The details of the goods involved in the shipment covered under the letter of credit")
  @Size(max=52000, message = "{DESCRIPTIONGOODS_LENGTH}")
  public String getGoodsDescription() {
    // Allows up to 52000 characters, counted as String length in UTF-16 code units, so a character
    // outside the basic plane counts as two. Violations report the DESCRIPTIONGOODS_LENGTH message
    // key.
    return goodsDescription;
  }

  public void setGoodsDescription(String goodsDescription) {
    this.goodsDescription = goodsDescription;
  }

  public Narrative documentsRequired(String documentsRequired) {
    this.documentsRequired = documentsRequired;
    return this;
  }

  /**
   * The details of the documents required to make a presentation under the letter of credit
   * @return documentsRequired
  **/
  @ApiModelProperty(example = "Bill of Lading", value = "The details of the documents required to make a presentation under the letter of credit")
  @Size(max=52000, message = "{DOCUMENTSREQUIRED_LENGTH}")
  public String getDocumentsRequired() {
    // Same 52000 ceiling as goodsDescription, but violations report the DOCUMENTSREQUIRED_LENGTH
    // key.
    return documentsRequired;
  }

  public void setDocumentsRequired(String documentsRequired) {
    this.documentsRequired = documentsRequired;
  }

  public Narrative additionalConditions(String additionalConditions) {
    this.additionalConditions = additionalConditions;
    return this;
  }

  /**
   * The details of any additional conditions to be included as a part of the letter of credit
   * @return additionalConditions
  **/
  @ApiModelProperty(example = "Transhipment to include two legs", value = "The details of any additional conditions to be included as a part of the letter of credit")
  @Size(max=52000)
  public String getAdditionalConditions() {
    // 52000 ceiling with no custom message, so the validator's default size message is used.
    return additionalConditions;
  }

  public void setAdditionalConditions(String additionalConditions) {
    this.additionalConditions = additionalConditions;
  }

  public Narrative specialPaymentConditionsForBeneficiary(String specialPaymentConditionsForBeneficiary) {
    this.specialPaymentConditionsForBeneficiary = specialPaymentConditionsForBeneficiary;
    return this;
  }

  /**
   * Includes the details of any special payment conditions for the beneficiary
   * @return specialPaymentConditionsForBeneficiary
  **/
  @ApiModelProperty(example = "Claim to be made with a copy of ABC Corp's claim form enclosed", value = "Includes the details of any special payment conditions for the beneficiary")
  @Size(max=52000)
  public String getSpecialPaymentConditionsForBeneficiary() {
    // Also capped at 52000 with the default message. Null passes, because @Size skips null.
    return specialPaymentConditionsForBeneficiary;
  }

  public void setSpecialPaymentConditionsForBeneficiary(String specialPaymentConditionsForBeneficiary) {
    this.specialPaymentConditionsForBeneficiary = specialPaymentConditionsForBeneficiary;
  }

  public Narrative otherInformation(String otherInformation) {
    this.otherInformation = otherInformation;
    return this;
  }

  /**
   * Includes the details of any special payment conditions for the receiving bank
   * @return otherInformation
  **/
  @ApiModelProperty(example = "Copy of enclosed ABC Corp's claim form to be scrutinized", value = "Includes the details of any special payment conditions for the receiving bank")
  @Size(max=210)
  public String getOtherInformation() {
    // A much tighter limit than the clauses above: 210 characters pass and 211 fail.
    return otherInformation;
  }

  public void setOtherInformation(String otherInformation) {
    this.otherInformation = otherInformation;
  }

  public Narrative presentationPeriod(PresentationPeriod presentationPeriod) {
    this.presentationPeriod = presentationPeriod;
    return this;
  }

  /**
   * Get presentationPeriod
   * @return presentationPeriod
  **/
  @ApiModelProperty(value = "")
  @Valid
  public PresentationPeriod getPresentationPeriod() {
    // @Valid checks PresentationPeriod's own constraints when the Narrative is validated. A null
    // period is not rejected.
    return presentationPeriod;
  }

  public void setPresentationPeriod(PresentationPeriod presentationPeriod) {
    this.presentationPeriod = presentationPeriod;
  }

  public Narrative additionalAmount(String additionalAmount) {
    this.additionalAmount = additionalAmount;
    return this;
  }

  /**
   * Details of any additional amounts covered under the letter of credit
   * @return additionalAmount
  **/
  @ApiModelProperty(example = "USD 10000", value = "Details of any additional amounts covered under the letter of credit")
  @Size(max=140)
  public String getAdditionalAmount() {
    // Free text, not a numeric amount: "USD 10000" is stored as given and capped at 140
    // characters, and nothing here parses it.
    return additionalAmount;
  }

  public void setAdditionalAmount(String additionalAmount) {
    this.additionalAmount = additionalAmount;
  }

  public Narrative paymentInstructions(String paymentInstructions) {
    this.paymentInstructions = paymentInstructions;
    return this;
  }

  /**
   * Details of the payment instructions
   * @return paymentInstructions
  **/
  @ApiModelProperty(example = "Payment by 10th", value = "Details of the payment instructions")
  @Size(max=390)
  public String getPaymentInstructions() {
    // Capped at 390 characters with the default size message.
    return paymentInstructions;
  }

  public void setPaymentInstructions(String paymentInstructions) {
    this.paymentInstructions = paymentInstructions;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass check: a subclass instance never equals a Narrative, which keeps equality
    // symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Narrative narrative = (Narrative) o;
    // All eight fields must match. presentationPeriod relies on its own equals, and long texts are
    // compared in full.
    return Objects.equals(this.goodsDescription, narrative.goodsDescription) &&
        Objects.equals(this.documentsRequired, narrative.documentsRequired) &&
        Objects.equals(this.additionalConditions, narrative.additionalConditions) &&
        Objects.equals(this.specialPaymentConditionsForBeneficiary, narrative.specialPaymentConditionsForBeneficiary) &&
        Objects.equals(this.otherInformation, narrative.otherInformation) &&
        Objects.equals(this.presentationPeriod, narrative.presentationPeriod) &&
        Objects.equals(this.additionalAmount, narrative.additionalAmount) &&
        Objects.equals(this.paymentInstructions, narrative.paymentInstructions);
  }

  @Override
  public int hashCode() {
    // Hashes the same eight fields as equals. String caches its own hash, so repeated calls on the
    // same strings do not rescan long texts.
    return Objects.hash(goodsDescription, documentsRequired, additionalConditions, specialPaymentConditionsForBeneficiary, otherInformation, presentationPeriod, additionalAmount, paymentInstructions);
  }

  @Override
  public String toString() {
    // Prints every field in full, so a 52000-character goodsDescription appears whole wherever
    // this output is logged.
    StringBuilder sb = new StringBuilder();
    sb.append("class Narrative {\n");
    sb.append("    goodsDescription: ").append(toIndentedString(goodsDescription)).append("\n");
    sb.append("    documentsRequired: ").append(toIndentedString(documentsRequired)).append("\n");
    sb.append("    additionalConditions: ").append(toIndentedString(additionalConditions)).append("\n");
    sb.append("    specialPaymentConditionsForBeneficiary: ").append(toIndentedString(specialPaymentConditionsForBeneficiary)).append("\n");
    sb.append("    otherInformation: ").append(toIndentedString(otherInformation)).append("\n");
    sb.append("    presentationPeriod: ").append(toIndentedString(presentationPeriod)).append("\n");
    sb.append("    additionalAmount: ").append(toIndentedString(additionalAmount)).append("\n");
    sb.append("    paymentInstructions: ").append(toIndentedString(paymentInstructions)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null prints as the text null, so unset clauses still show their label.
    if (o == null) {
      return "null";
    }
    // Multi-line narrative text is indented here: "line1\nline2" becomes "line1\n    line2", which
    // keeps continuation lines inside the block.
    return o.toString().replace("\n", "\n    ");
  }
}
