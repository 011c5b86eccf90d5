/*
 * Holds the same narrative texts as the submission model, but for saving a draft, so its
 * constraints let the required texts be left out. No field carries NotNull or CustomNotBlank; only
 * the length caps and the cascade into the nested presentation period apply, and every cap lets
 * null through. Jackson maps the fields by their JSON names, and callers may chain the fluent
 * methods, which assign a field and return this. Equality, hashing and the text form each cover
 * the seven fields in the same order.
 */
package com.peltedex.openapi.model.importletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Narrative definition object for saving a draft LC
 */
@ApiModel(description = "Narrative definition object for saving a draft LC")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class NarrativeSave {
  /**
   * Unlike the submission model, this field has no NotNull or blank check, so a draft may omit it;
   * only the getter's 52000-character cap applies.
   */
  @JsonProperty("goodsDescription")
  
  private String goodsDescription = null;

  /**
   * Also optional in a draft, limited only by the getter's Size constraint.
   */
  @JsonProperty("documentsRequired")
  
  private String documentsRequired = null;

  @JsonProperty("additionalConditions")
  private String additionalConditions = null;

  @JsonProperty("specialPaymentConditionsForBeneficiary")
  private String specialPaymentConditionsForBeneficiary = null;

  /**
   * Validated through the Valid cascade on its getter when present; a null period is allowed.
   */
  @JsonProperty("presentationPeriod")
  private PresentationPeriod presentationPeriod = null;

  /**
   * There is no field-level inclusion rule here, but the class-level NON_EMPTY still drops null or
   * empty values from the output.
   */
  @JsonProperty("additionalAmount")
  
  private String additionalAmount = null;

  @JsonProperty("otherInformation")
  
  private String otherInformation = null;

  /**
   * Fluent form that sets the value and returns this, so a draft can be built in one expression
   * such as new NarrativeSave().goodsDescription(a).otherInformation(b).
   */
  public NarrativeSave goodsDescription(String goodsDescription) {
    this.goodsDescription = goodsDescription;
    return this;
  }

  /**
   * The details of the description of the goods under the letter of credit. This field is mandatory for submission of a LC transaction or a template
   * @return goodsDescription
  **/
  @ApiModelProperty(example = "100000 bags of cement at USD 3000 per bag", value = "The details of the description of the goods under the letter of credit. This field is mandatory for submission of a LC transaction or a template")
  @Size(max = 52000, message = "{DESCRIPTIONGOODS_LENGTH}")
  public String getGoodsDescription() {
    // Only the length is checked: null and empty pass, while more than 52000 characters fails with
    // the message from the {DESCRIPTIONGOODS_LENGTH} key, the same key the submission model uses.
    return goodsDescription;
  }

  public void setGoodsDescription(String goodsDescription) {
    this.goodsDescription = goodsDescription;
  }

  public NarrativeSave documentsRequired(String documentsRequired) {
    this.documentsRequired = documentsRequired;
    return this;
  }

  /**
   * The details of the documents required to make a presentation under the letter of credit. This field is mandatory for submission of a LC transaction or a template
   * @return documentsRequired
  **/
  @ApiModelProperty(example = "Bill of Lading", value = "The details of the documents required to make a presentation under the letter of credit. This field is mandatory for submission of a LC transaction or a template")
  @Size(max = 52000, message = "{DOCUMENTSREQUIRED_LENGTH}")
  public String getDocumentsRequired() {
    // Same rule with the {DOCUMENTSREQUIRED_LENGTH} key: null passes, and more than 52000
    // characters fails.
    return documentsRequired;
  }

  public void setDocumentsRequired(String documentsRequired) {
    this.documentsRequired = documentsRequired;
  }

  public NarrativeSave additionalConditions(String additionalConditions) {
    this.additionalConditions = additionalConditions;
    return this;
  }

  /**
   * The details of any additional conditions to be included as a part of the letter of credit
   * @return additionalConditions
  **/
  @ApiModelProperty(example = "Transhipment to include two legs", value = "The details of any additional conditions to be included as a part of the letter of credit")
  
  public String getAdditionalConditions() {
    // No constraint, so any value, including null or very long text, passes validation.
    return additionalConditions;
  }

  public void setAdditionalConditions(String additionalConditions) {
    this.additionalConditions = additionalConditions;
  }

  public NarrativeSave specialPaymentConditionsForBeneficiary(String specialPaymentConditionsForBeneficiary) {
    this.specialPaymentConditionsForBeneficiary = specialPaymentConditionsForBeneficiary;
    return this;
  }

  /**
   * Includes the details of any special payment conditions for the Beneficiary
   * @return specialPaymentConditionsForBeneficiary
  **/
  @ApiModelProperty(example = "Claim to be made with a copy of ABC Corp's claim form enclosed", value = "Includes the details of any special payment conditions for the Beneficiary")
  
    @Size(max = 52000)public String getSpecialPaymentConditionsForBeneficiary() {
    // Size has no message key here, so a breach yields the validator's default size message.
    return specialPaymentConditionsForBeneficiary;
  }

  public void setSpecialPaymentConditionsForBeneficiary(String specialPaymentConditionsForBeneficiary) {
    this.specialPaymentConditionsForBeneficiary = specialPaymentConditionsForBeneficiary;
  }

  public NarrativeSave presentationPeriod(PresentationPeriod presentationPeriod) {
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
    // The Valid annotation makes a validator descend into the returned period, and the returned
    // object is the stored field itself.
    return presentationPeriod;
  }

  public void setPresentationPeriod(PresentationPeriod presentationPeriod) {
    this.presentationPeriod = presentationPeriod;
  }

  public NarrativeSave additionalAmount(String additionalAmount) {
    this.additionalAmount = additionalAmount;
    return this;
  }

  /**
   * Details of any additional amounts covered under the letter of credit
   * @return additionalAmount
  **/
  @ApiModelProperty(example = "USD 10000", value = "Details of any additional amounts covered under the letter of credit")
  
    @Size(max = 140)public String getAdditionalAmount() {
    // The 140-character cap matches the submission model, and length is the only rule.
    return additionalAmount;
  }

  public void setAdditionalAmount(String additionalAmount) {
    this.additionalAmount = additionalAmount;
  }

  public NarrativeSave otherInformation(String otherInformation) {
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
    // Capped at 31525 characters; null and empty pass.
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
    // Because equality requires the same getClass, a Narrative with identical texts never equals a
    // NarrativeSave, and a subclass instance never equals one either.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    NarrativeSave narrativeSave = (NarrativeSave) o;
    // Compares field by field with Objects.equals, where null equals null; the nested period is
    // compared through its own equals.
    return Objects.equals(this.goodsDescription, narrativeSave.goodsDescription) &&
        Objects.equals(this.documentsRequired, narrativeSave.documentsRequired) &&
        Objects.equals(this.additionalConditions, narrativeSave.additionalConditions) &&
        Objects.equals(this.specialPaymentConditionsForBeneficiary, narrativeSave.specialPaymentConditionsForBeneficiary) &&
        Objects.equals(this.presentationPeriod, narrativeSave.presentationPeriod) &&
        Objects.equals(this.additionalAmount, narrativeSave.additionalAmount) &&
        Objects.equals(this.otherInformation, narrativeSave.otherInformation);
  }

  @Override
  public int hashCode() {
    // Uses the same seven fields as equals, so the two stay consistent in hash-based collections.
    return Objects.hash(goodsDescription, documentsRequired, additionalConditions, specialPaymentConditionsForBeneficiary, presentationPeriod, additionalAmount, otherInformation);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class NarrativeSave {\n");
    
    sb.append("    goodsDescription: ").append(toIndentedString(goodsDescription)).append("\n");
    sb.append("    documentsRequired: ").append(toIndentedString(documentsRequired)).append("\n");
    sb.append("    additionalConditions: ").append(toIndentedString(additionalConditions)).append("\n");
    sb.append("    specialPaymentConditionsForBeneficiary: ").append(toIndentedString(specialPaymentConditionsForBeneficiary)).append("\n");
    // Goes through toIndentedString so that a multi-line nested rendering stays indented inside
    // this block.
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
    // Null values print as null, so toString does not fail on unset fields.
    if (o == null) {
      return "null";
    }
    // Shifts each continuation line right by four spaces; a value "x\ny\nz" becomes "x\n    y\n
    // z".
    return o.toString().replace("\n", "\n    ");
  }

}
