/*
 * Holds the narrative texts of an import letter of credit while it is saved as a draft, mirroring
 * Narrative but with looser validation. No field carries NotNull or CustomNotBlank, so a draft may
 * omit goodsDescription and documentsRequired; only length caps apply. The caps are 52000 for
 * those two and for the special payment conditions, 140 for additionalAmount and 31525 for
 * otherInformation. presentationPeriod uses the PresentationPeriod class from the export package,
 * a different type from the one Narrative uses. Jackson omits null or empty-string properties on
 * output through the class-level NON_EMPTY rule.
 */
package com.peltedex.openapi.model.importletterofcredit;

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
public class NarrativeSave   {
  /**
   * The fields carry no annotations besides JsonProperty; every validation rule in this class sits
   * on a getter.
   */
  @JsonProperty("goodsDescription")
  private String goodsDescription = null;

  @JsonProperty("documentsRequired")
  private String documentsRequired = null;

  @JsonProperty("additionalConditions")
  private String additionalConditions = null;

  @JsonProperty("specialPaymentConditionsForBeneficiary")
  private String specialPaymentConditionsForBeneficiary = null;

  /**
   * Fully qualified because it names the export package's PresentationPeriod, so a value cannot be
   * assigned directly from a Narrative's presentationPeriod, whose type is the import-package
   * class.
   */
  @JsonProperty("presentationPeriod")
  private com.peltedex.openapi.model.exportletterofcredit.PresentationPeriod presentationPeriod = null;

  @JsonProperty("additionalAmount")
  private String additionalAmount = null;

  @JsonProperty("otherInformation")
  private String otherInformation = null;

  /**
   * Stores the value and returns this so calls chain; the other fluent methods below work the same
   * way.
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
  @Size(max=52000,message="{DESCRIPTIONGOODS_LENGTH}")
  public String getGoodsDescription() {
    // Only a Size cap applies. Since Size treats null as valid, a draft without goods description
    // passes, while a 52001-character value fails with DESCRIPTIONGOODS_LENGTH.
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
  @Size(max=52000,message="{DOCUMENTSREQUIRED_LENGTH}")
  public String getDocumentsRequired() {
    // As with goodsDescription, null passes and only the 52000-character cap is enforced, reported
    // with DOCUMENTSREQUIRED_LENGTH.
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
    // No constraint, so any length and null are accepted.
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
  @Size(max=52000)
  public String getSpecialPaymentConditionsForBeneficiary() {
    // A violation of this cap uses the validator's default Size message, as no message key is
    // given.
    return specialPaymentConditionsForBeneficiary;
  }

  public void setSpecialPaymentConditionsForBeneficiary(String specialPaymentConditionsForBeneficiary) {
    this.specialPaymentConditionsForBeneficiary = specialPaymentConditionsForBeneficiary;
  }

  public NarrativeSave presentationPeriod(com.peltedex.openapi.model.exportletterofcredit.PresentationPeriod presentationPeriod) {
    this.presentationPeriod = presentationPeriod;
    return this;
  }

  /**
   * Get presentationPeriod
   * @return presentationPeriod
  **/
  @ApiModelProperty(value = "")
  
  @Valid
  public com.peltedex.openapi.model.exportletterofcredit.PresentationPeriod getPresentationPeriod() {
    // Valid cascades into the export PresentationPeriod's constraints when the value is non-null.
    return presentationPeriod;
  }

  public void setPresentationPeriod(com.peltedex.openapi.model.exportletterofcredit.PresentationPeriod presentationPeriod) {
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
  @Size(max=140)
  public String getAdditionalAmount() {
    // At most 140 characters; null passes.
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
  @Size(max=31525)
  public String getOtherInformation() {
    // At most 31525 characters; null passes.
    return otherInformation;
  }

  public void setOtherInformation(String otherInformation) {
    this.otherInformation = otherInformation;
  }


  @Override
  public boolean equals(Object o) {
    // Same object is trivially equal.
    if (this == o) {
      return true;
    }
    // getClass() comparison keeps subclasses and other narrative classes unequal to a
    // NarrativeSave.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    NarrativeSave narrativeSave = (NarrativeSave) o;
    // Field-by-field null-safe comparison over all seven properties, so two drafts with identical
    // texts are equal.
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
    // Built from the same seven fields as equals, so equal drafts hash alike.
    return Objects.hash(goodsDescription, documentsRequired, additionalConditions, specialPaymentConditionsForBeneficiary, presentationPeriod, additionalAmount, otherInformation);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class NarrativeSave {\n");
    
    // Each value passes through toIndentedString to keep nested multi-line output aligned.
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
    // Prints "null" for unset properties rather than failing.
    if (o == null) {
      return "null";
    }
    // Indents all lines after the first by four spaces, e.g. "p\nq" becomes "p\n    q".
    return o.toString().replace("\n", "\n    ");
  }
}
