/*
 * Holds the narrative part of an import letter of credit amendment as a Jackson-mapped bean. It
 * has plain text fields for the amendment text, the additional amount and other information, and
 * nested Amend and PresentationPeriod objects for goods, documents, conditions and the
 * presentation period. Callers fill it either through chained methods that return the same
 * instance or through plain setters, and no call order is required. Bean Validation reads the
 * constraint annotations, and the @Valid getters pass validation on into the nested objects.
 * equals, hashCode and toString all cover the same eight fields.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.validation.custom.CustomNotBlank;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Narrative definition object for amendment. The narratives field lengths for
 * the following fields- goodsDescription, documentsRequired, additionalConditions
 * and specialPaymentConditionsForBeneficiary is goverened by the configuration for
 * the bank
 */
@ApiModel(description = "Narrative definition object for amendment. The narratives field lengths for the following fields- goodsDescription, documentsRequired, additionalConditions and specialPaymentConditionsForBeneficiary is goverened by the configuration for the bank")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class AmendNarrative {
  /**
   * Every field starts as null, meaning absent, and the class-level NON_EMPTY rule leaves null and
   * empty-string values out of the written JSON.
   */
  @JsonProperty("amendmentText")
  @CustomNotBlank
  private String amendmentText = null;

  /**
   * Only amendmentText, goodsDescription and documentsRequired carry CustomNotBlank; the other
   * five fields have no such marker.
   */
  @JsonProperty("goodsDescription")
  @CustomNotBlank
  private Amend goodsDescription = null;

  @JsonProperty("documentsRequired")
  @CustomNotBlank
  private Amend documentsRequired = null;

  @JsonProperty("additionalConditions")
  private Amend additionalConditions = null;

  @JsonProperty("specialPaymentConditionsForBeneficiary")
  private Amend specialPaymentConditionsForBeneficiary = null;

  @JsonProperty("presentationPeriod")
  private PresentationPeriod presentationPeriod = null;

  @JsonProperty("additionalAmount")
  private String additionalAmount = null;

  @JsonProperty("otherInformation")
  private String otherInformation = null;

  /**
   * Sets the field and returns this instance, so calls chain, e.g. new
   * AmendNarrative().amendmentText("x").additionalAmount("USD 10000").
   */
  public AmendNarrative amendmentText(String amendmentText) {
    this.amendmentText = amendmentText;
    return this;
  }

  /**
   * The details of the amendment to be sent to the bank
   *
   * @return amendmentText
   **/
  @ApiModelProperty(example = "100000 bags of cement at USD 3000 per bag to be modified to USD 3500 per bag", value = "The details of the amendment to be sent to the bank")
  @Size(max = 500)
  public String getAmendmentText() {
    // The @Size(max = 500) limit sits on the getter; a null value passes @Size, so only a supplied
    // text is measured, and 501 characters fail.
    return amendmentText;
  }

  public void setAmendmentText(String amendmentText) {
    this.amendmentText = amendmentText;
  }

  public AmendNarrative goodsDescription(Amend goodsDescription) {
    this.goodsDescription = goodsDescription;
    return this;
  }

  /**
   * Get goodsDescription
   *
   * @return goodsDescription
   **/
  @ApiModelProperty(value = "")
  @Valid
  public Amend getGoodsDescription() {
    // @Valid cascades validation into the Amend object; when the field is null there is nothing to
    // cascade into.
    return goodsDescription;
  }

  public void setGoodsDescription(Amend goodsDescription) {
    this.goodsDescription = goodsDescription;
  }

  public AmendNarrative documentsRequired(Amend documentsRequired) {
    this.documentsRequired = documentsRequired;
    return this;
  }

  /**
   * Get documentsRequired
   *
   * @return documentsRequired
   **/
  @ApiModelProperty(value = "")
  @Valid
  public Amend getDocumentsRequired() {
    return documentsRequired;
  }

  public void setDocumentsRequired(Amend documentsRequired) {
    this.documentsRequired = documentsRequired;
  }

  public AmendNarrative additionalConditions(Amend additionalConditions) {
    this.additionalConditions = additionalConditions;
    return this;
  }

  /**
   * Get additionalConditions
   *
   * @return additionalConditions
   **/
  @ApiModelProperty(value = "")
  @Valid
  public Amend getAdditionalConditions() {
    return additionalConditions;
  }

  public void setAdditionalConditions(Amend additionalConditions) {
    this.additionalConditions = additionalConditions;
  }

  public AmendNarrative specialPaymentConditionsForBeneficiary(Amend specialPaymentConditionsForBeneficiary) {
    this.specialPaymentConditionsForBeneficiary = specialPaymentConditionsForBeneficiary;
    return this;
  }

  /**
   * Get specialPaymentConditionsForBeneficiary
   *
   * @return specialPaymentConditionsForBeneficiary
   **/
  @ApiModelProperty(value = "")
  @Valid
  public Amend getSpecialPaymentConditionsForBeneficiary() {
    return specialPaymentConditionsForBeneficiary;
  }

  public void setSpecialPaymentConditionsForBeneficiary(Amend specialPaymentConditionsForBeneficiary) {
    this.specialPaymentConditionsForBeneficiary = specialPaymentConditionsForBeneficiary;
  }

  public AmendNarrative presentationPeriod(PresentationPeriod presentationPeriod) {
    this.presentationPeriod = presentationPeriod;
    return this;
  }

  /**
   * Get presentationPeriod
   *
   * @return presentationPeriod
   **/
  @ApiModelProperty(value = "")
  @Valid
  public PresentationPeriod getPresentationPeriod() {
    // As with the Amend getters, a null presentation period skips the cascaded checks.
    return presentationPeriod;
  }

  public void setPresentationPeriod(PresentationPeriod presentationPeriod) {
    this.presentationPeriod = presentationPeriod;
  }

  public AmendNarrative additionalAmount(String additionalAmount) {
    this.additionalAmount = additionalAmount;
    return this;
  }

  /**
   * Details of any additional amounts covered under the letter of credit
   *
   * @return additionalAmount
   **/
  @ApiModelProperty(example = "USD 10000", value = "Details of any additional amounts covered under the letter of credit")
  @Size(max = 140)
  public String getAdditionalAmount() {
    // Limited to 140 characters by @Size, e.g. "USD 10000" is 9 and passes; null is not measured.
    return additionalAmount;
  }

  public void setAdditionalAmount(String additionalAmount) {
    this.additionalAmount = additionalAmount;
  }

  public AmendNarrative otherInformation(String otherInformation) {
    this.otherInformation = otherInformation;
    return this;
  }

  /**
   * Any additional information to be included in the letter of credit
   *
   * @return otherInformation
   **/
  @ApiModelProperty(example = "Additional terms", value = "Any additional information to be included in the letter of credit")
  @Size(max = 31525)
  public String getOtherInformation() {
    // Limited to 31525 characters by @Size; null is not measured.
    return otherInformation;
  }

  public void setOtherInformation(String otherInformation) {
    this.otherInformation = otherInformation;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    // Same reference is equal at once without comparing fields.
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so an instance of a subclass is never equal to a plain
    // AmendNarrative, and null is never equal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AmendNarrative amendNarrative = (AmendNarrative) o;
    // Objects.equals is null-safe, so two objects with the same field left null compare equal on
    // that field.
    return Objects.equals(this.amendmentText, amendNarrative.amendmentText) &&
      Objects.equals(this.goodsDescription, amendNarrative.goodsDescription) &&
      Objects.equals(this.documentsRequired, amendNarrative.documentsRequired) &&
      Objects.equals(this.additionalConditions, amendNarrative.additionalConditions) &&
      Objects.equals(this.specialPaymentConditionsForBeneficiary, amendNarrative.specialPaymentConditionsForBeneficiary) &&
      Objects.equals(this.presentationPeriod, amendNarrative.presentationPeriod) &&
      Objects.equals(this.additionalAmount, amendNarrative.additionalAmount) &&
      Objects.equals(this.otherInformation, amendNarrative.otherInformation);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, which keeps equal objects with equal hashes; a
    // new field must be added to both.
    return Objects.hash(amendmentText, goodsDescription, documentsRequired, additionalConditions, specialPaymentConditionsForBeneficiary, presentationPeriod, additionalAmount, otherInformation);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AmendNarrative {\n");

    // Each value goes through toIndentedString, so nested objects' multi-line output stays
    // indented under its label.
    sb.append("    amendmentText: ").append(toIndentedString(amendmentText)).append("\n");
    sb.append("    goodsDescription: ").append(toIndentedString(goodsDescription)).append("\n");
    sb.append("    documentsRequired: ").append(toIndentedString(documentsRequired)).append("\n");
    sb.append("    additionalConditions: ").append(toIndentedString(additionalConditions)).append("\n");
    sb.append("    specialPaymentConditionsForBeneficiary: ").append(toIndentedString(specialPaymentConditionsForBeneficiary)).append("\n");
    sb.append("    presentationPeriod: ").append(toIndentedString(presentationPeriod)).append("\n");
    sb.append("    additionalAmount: ").append(toIndentedString(additionalAmount)).append("\n");
    sb.append("    otherInformation: ").append(toIndentedString(otherInformation)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the text "null" instead of calling toString on null.
    if (o == null) {
      return "null";
    }
    // Each line break in the value gets four spaces after it, e.g. "a\nb" becomes "a\n    b",
    // while the first line stays where the label left it.
    return o.toString().replace("\n", "\n    ");
  }
}
