/*
 * Holds the free-text narrative of an import letter of credit submission, together with the Bean
 * Validation rules that apply to it. Each property can be set through a chained method that
 * returns the same instance or through a plain setter, and read through a getter on which most
 * constraints sit. goodsDescription and documentsRequired must be non-null and at most 52000
 * characters, while the other texts have only upper length bounds or none. Jackson maps each field
 * to the JSON name of the same spelling and, through the class-level NON_EMPTY rule, leaves null
 * or empty-string values out of the output.
 */
package com.peltedex.openapi.model.importletterofcredit;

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
public class Narrative   {
  /**
   * CustomNotBlank sits on the field while NotNull and Size sit on the getter, so a validator
   * evaluates constraints from both places for this one property.
   */
  @JsonProperty("goodsDescription")
  @CustomNotBlank
  private String goodsDescription = null;

  @JsonProperty("documentsRequired")
  @CustomNotBlank
  private String documentsRequired = null;

  /**
   * No constraint is declared for this text anywhere in the class, so validation accepts null and
   * any length.
   */
  @JsonProperty("additionalConditions")
  private String additionalConditions = null;

  @JsonProperty("specialPaymentConditionsForBeneficiary")
  private String specialPaymentConditionsForBeneficiary = null;

  /**
   * The PresentationPeriod type from this same package; its own constraints are checked only
   * through the Valid annotation on the getter.
   */
  @JsonProperty("presentationPeriod")
  private PresentationPeriod presentationPeriod = null;

  /**
   * Field-level NON_EMPTY gives the same rule as the class default, so null or "" is left out of
   * serialized JSON.
   */
  @JsonProperty("additionalAmount")
  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  private String additionalAmount = null;

  @JsonProperty("otherInformation")
  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  private String otherInformation = null;

  /**
   * Stores the value and returns this instance so calls chain, e.g. new
   * Narrative().goodsDescription(g).documentsRequired(d); every other fluent method below follows
   * the same pattern.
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
  @NotNull(message="{DESCRIPTIONGOODS}")
  @Size(max=52000,message="{DESCRIPTIONGOODS_LENGTH}")
  public String getGoodsDescription() {
    // NotNull reports a missing value with the DESCRIPTIONGOODS message key. Size accepts 0 to
    // 52000 characters and, by Bean Validation rules, treats null as valid, so a null value raises
    // only the NotNull violation.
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
   * The details of the documents required to make a presentation under the letter of credit. This field is mandatory for submission of a LC transaction or a template
   * @return documentsRequired
  **/
  @ApiModelProperty(example = "Bill of Lading", required = true, value = "The details of the documents required to make a presentation under the letter of credit. This field is mandatory for submission of a LC transaction or a template")
  @NotNull(message="{DOCUMENTSREQUIRED}")
  @Size(max=52000,message="{DOCUMENTSREQUIRED_LENGTH}")
  public String getDocumentsRequired() {
    // Same pair of checks as goodsDescription: null fails with DOCUMENTSREQUIRED, and a
    // 52001-character string fails with DOCUMENTSREQUIRED_LENGTH.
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
    // Plain accessor with no validation annotation; see the field note.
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
    // Size has no custom message here, so a violation uses the validator's default Size message;
    // null passes.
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
    // Valid cascades validation into the nested PresentationPeriod when it is non-null; a null
    // value is not cascaded and raises no violation.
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
    // Capped at 140 characters: a 140-character value passes and a 141-character one fails; null
    // passes.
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
  @Size(max=31525)
  public String getOtherInformation() {
    // Capped at 31525 characters, with null allowed.
    return otherInformation;
  }

  public void setOtherInformation(String otherInformation) {
    this.otherInformation = otherInformation;
  }


  @Override
  public boolean equals(Object o) {
    // Identity shortcut, which also makes equals reflexive without comparing fields.
    if (this == o) {
      return true;
    }
    // Comparing getClass() rather than using instanceof means a subclass instance is never equal
    // to a plain Narrative.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Narrative narrative = (Narrative) o;
    // Objects.equals treats two nulls as equal, so two empty Narratives compare equal.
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
    // Hashes exactly the fields compared in equals, so equal objects always produce equal hash
    // codes.
    return Objects.hash(goodsDescription, documentsRequired, additionalConditions, specialPaymentConditionsForBeneficiary, presentationPeriod, additionalAmount, otherInformation);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Narrative {\n");
    
    // Each value goes through toIndentedString so multi-line nested output stays indented under
    // its label.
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
  private String toIndentedString(Object o) {
    // Null becomes the literal text "null" instead of throwing.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first, e.g. "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
