/*
 * Holds the free-text narrative sections of a letter of credit as a JSON-bound bean, with Bean
 * Validation constraints on the getters that decide which requests pass. Jackson maps the fields
 * by their JSON names, while code that builds objects can chain the fluent methods, each of which
 * assigns a field and returns this. Goods description and documents required must be present and
 * no longer than 52000 characters; the other texts are optional but mostly capped, and the nested
 * presentation period is validated in turn. Equality, hashing and the text form all cover the same
 * seven fields.
 */
package com.peltedex.openapi.model.importletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.validation.custom.CustomNotBlank;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Narrative definition object. The narratives field lengths for the following fields- goodsDescription, documentsRequired, additionalConditions and specialPaymentConditionsForBeneficiary is goverened by the configuration for the bank
 */
@ApiModel(description = "Narrative definition object. The narratives field lengths for the following fields- goodsDescription, documentsRequired, additionalConditions and specialPaymentConditionsForBeneficiary is goverened by the configuration for the bank")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class Narrative {
  /**
   * Besides the getter's NotNull and Size checks, this field also carries CustomNotBlank, and a
   * validator evaluates both the field and the getter constraints.
   */
  @JsonProperty("goodsDescription")
  
  @CustomNotBlank
  private String goodsDescription = null;

  /**
   * Checked the same way as goodsDescription: CustomNotBlank on the field, plus NotNull and the
   * 52000-character Size on the getter.
   */
  @JsonProperty("documentsRequired")
  
  @CustomNotBlank
  private String documentsRequired = null;

  /**
   * Carries no constraint at all, so null, empty and any length pass validation; under the
   * class-level NON_EMPTY rule a null or empty value is left out of the JSON output.
   */
  @JsonProperty("additionalConditions")
  private String additionalConditions = null;

  @JsonProperty("specialPaymentConditionsForBeneficiary")
  private String specialPaymentConditionsForBeneficiary = null;

  /**
   * Nested object; the Valid annotation on its getter cascades validation into it when it is set,
   * while a null value is skipped by the cascade.
   */
  @JsonProperty("presentationPeriod")
  private PresentationPeriod presentationPeriod = null;

  /**
   * The field-level NON_EMPTY matches the class-level rule, so null or "" is dropped from
   * serialized output either way.
   */
  @JsonProperty("additionalAmount")
  
  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  private String additionalAmount = null;

  @JsonProperty("otherInformation")
  
  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  private String otherInformation = null;

  /**
   * Fluent setter that assigns and returns this so calls chain, e.g. new
   * Narrative().goodsDescription(a).documentsRequired(b); it checks nothing itself, because
   * constraints apply only when a validator examines the object.
   */
  public Narrative goodsDescription(String goodsDescription) {
    this.goodsDescription = goodsDescription;
    return this;
  }

  /**
   * The details of the description of the goods under the letter of credit. This field is mandatory for submission of a LC transaction or a template
   * @return goodsDescription
  **/
  @ApiModelProperty(example = "100000 bags of cement at USD 3000 per bag", required = true, value = "The details of the description of the goods under the letter of credit. This field is mandatory for submission of a LC transaction or a template")
  @NotNull(message = "{DESCRIPTIONGOODS}")@Size(max = 52000, message = "{DESCRIPTIONGOODS_LENGTH}")
  public String getGoodsDescription() {
    // NotNull rejects a missing value with the message from the {DESCRIPTIONGOODS} key, while Size
    // lets null through and rejects text over 52000 characters with {DESCRIPTIONGOODS_LENGTH}; a
    // 52001-character string therefore fails only the size check.
    return goodsDescription;
  }

  /**
   * Plain JavaBean setter; unlike the fluent variant it returns nothing, so it cannot be chained.
   */
  public void setGoodsDescription(String goodsDescription) {
    this.goodsDescription = goodsDescription;
  }

  public Narrative documentsRequired(String documentsRequired) {
    this.documentsRequired = documentsRequired;
    return this;
  }

  /**
   * The details of the documents required to make a presentation under the letter of credit. This field is mandatory for submission of a LC transaction or a template
   * @return documentsRequired
  **/
  @ApiModelProperty(example = "Bill of Lading", required = true, value = "The details of the documents required to make a presentation under the letter of credit. This field is mandatory for submission of a LC transaction or a template")
  @NotNull(message = "{DOCUMENTSREQUIRED}")@Size(max = 52000, message = "{DOCUMENTSREQUIRED_LENGTH}")
  public String getDocumentsRequired() {
    // Same pair of checks as the goods description, but with the {DOCUMENTSREQUIRED} and
    // {DOCUMENTSREQUIRED_LENGTH} message keys.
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
  
  public String getAdditionalConditions() {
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
  
    @Size(max = 52000)public String getSpecialPaymentConditionsForBeneficiary() {
    // The 52000 limit has no message key, so a violation reports the validator's default size
    // message rather than a bundle entry.
    return specialPaymentConditionsForBeneficiary;
  }

  public void setSpecialPaymentConditionsForBeneficiary(String specialPaymentConditionsForBeneficiary) {
    this.specialPaymentConditionsForBeneficiary = specialPaymentConditionsForBeneficiary;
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
    // Returns the nested object itself, so changes made through the returned reference alter this
    // narrative.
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
  
    @Size(max = 140)public String getAdditionalAmount() {
    // Capped at 140 characters; since it is a free string, a value like "USD 10000" is checked
    // only for length and never parsed as an amount.
    return additionalAmount;
  }

  public void setAdditionalAmount(String additionalAmount) {
    this.additionalAmount = additionalAmount;
  }

  public Narrative otherInformation(String otherInformation) {
    this.otherInformation = otherInformation;
    return this;
  }

  /**
   * Any additional information to be included in the letter of credit
   * @return otherInformation
  **/
  @ApiModelProperty(example = "Additional terms", value = "Any additional information to be included in the letter of credit")
  
  @Size(max = 31525)
  public String getOtherInformation() {
    // The 31525-character cap is lower than the 52000 used for the larger narratives; null passes.
    return otherInformation;
  }

  public void setOtherInformation(String otherInformation) {
    this.otherInformation = otherInformation;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of a subclass never equals
    // a Narrative, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Narrative narrative = (Narrative) o;
    // Objects.equals treats two null fields as equal, so two freshly constructed narratives
    // compare equal.
    return Objects.equals(this.goodsDescription, narrative.goodsDescription) &&
        Objects.equals(this.documentsRequired, narrative.documentsRequired) &&
        Objects.equals(this.additionalConditions, narrative.additionalConditions) &&
        Objects.equals(this.specialPaymentConditionsForBeneficiary, narrative.specialPaymentConditionsForBeneficiary) &&
        Objects.equals(this.presentationPeriod, narrative.presentationPeriod) &&
        Objects.equals(this.additionalAmount, narrative.additionalAmount) &&
        Objects.equals(this.otherInformation, narrative.otherInformation);
  }

  @Override
  public int hashCode() {
    // Hashes the same seven fields that equals compares, so equal objects give equal hash codes;
    // Objects.hash accepts null fields.
    return Objects.hash(goodsDescription, documentsRequired, additionalConditions, specialPaymentConditionsForBeneficiary, presentationPeriod, additionalAmount, otherInformation);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Narrative {\n");
    
    sb.append("    goodsDescription: ").append(toIndentedString(goodsDescription)).append("\n");
    sb.append("    documentsRequired: ").append(toIndentedString(documentsRequired)).append("\n");
    sb.append("    additionalConditions: ").append(toIndentedString(additionalConditions)).append("\n");
    sb.append("    specialPaymentConditionsForBeneficiary: ").append(toIndentedString(specialPaymentConditionsForBeneficiary)).append("\n");
    // The nested period is rendered through toIndentedString so that its own line breaks stay
    // indented under this block.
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
    // An unset field prints as the word null instead of causing a NullPointerException.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces, e.g. "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

}
