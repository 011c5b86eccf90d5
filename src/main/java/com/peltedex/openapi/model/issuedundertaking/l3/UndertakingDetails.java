/*
 * Holds the undertaking-instrument part of an issued-undertaking payload as a mutable bean that
 * Jackson reads and writes and Bean Validation checks. Each of the nine properties has a field, a
 * fluent setter that returns this for chaining, a getter that carries the schema and size
 * annotations, and a plain setter. Nothing is checked on assignment; the @Size and @Valid rules
 * apply only when a validator is run against an instance. equals, hashCode and toString all cover
 * the same nine fields, so a newly added property must be added to all three.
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
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * NON_EMPTY leaves null fields and empty strings out of the JSON output, so a default instance
 * serializes to an empty object.
 */
@ApiModel(description = "Specifies the details specific to the undertaking instrument")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class UndertakingDetails   {
  
  /**
   * Specifies the types of claims that can be made against the undertaking
   */
  public enum DemandIndicatorEnum {
    /**
     * Each constant carries its hyphenated wire form, which differs from the Java name only by
     * hyphens in place of underscores.
     */
    MULTIPLE_DEMANDS_NOT_PERMITTED("MULTIPLE-DEMANDS-NOT-PERMITTED"),
    
    MULTIPLE_AND_PARTIAL_DEMANDS_NOT_PERMITTED("MULTIPLE-AND-PARTIAL-DEMANDS-NOT-PERMITTED"),
    
    PARTIAL_DEMANDS_NOT_PERMITTED("PARTIAL-DEMANDS-NOT-PERMITTED");

    /**
     * The exact string written to and matched from JSON for this constant.
     */
    private String value;

    DemandIndicatorEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Jackson calls this to turn incoming text into a constant by scanning values() with an exact,
     * case-sensitive match on the wire string.
     */
    @JsonCreator
    public static DemandIndicatorEnum fromValue(String text) {
      for (DemandIndicatorEnum b : DemandIndicatorEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Reached for unknown text, for the underscore Java name such as
      // "PARTIAL_DEMANDS_NOT_PERMITTED", and for null; the method returns null here rather than
      // throwing.
      return null;
    }
  }

  /**
   * Every field starts as null, so an unset property is simply absent from the serialized output.
   */
  @JsonProperty("rulesApplicable")
  private RulesApplicable rulesApplicable = null;

  @JsonProperty("placeOfJurisdiction")
  private String placeOfJurisdiction = null;

  @JsonProperty("governingLaw")
  private String governingLaw = null;

  @JsonProperty("demandIndicator")
  private DemandIndicatorEnum demandIndicator = null;

  @JsonProperty("typeOfText")
  private TypeOfText typeOfText = null;

  @JsonProperty("textLanguage")
  private TextLanguage textLanguage = null;

  @JsonProperty("undertakingText")
  private String undertakingText = null;

  @JsonProperty("underlyingTransactionDetails")
  private String underlyingTransactionDetails = null;

  @JsonProperty("presentationInstructions")
  private String presentationInstructions = null;

  /**
   * Fluent form of the setter, allowing chains such as new
   * UndertakingDetails().governingLaw(x).placeOfJurisdiction(y).
   */
  public UndertakingDetails rulesApplicable(RulesApplicable rulesApplicable) {
    this.rulesApplicable = rulesApplicable;
    return this;
  }

  /**
   * Get rulesApplicable
   * @return rulesApplicable
   **/
  @ApiModelProperty(value = "")
  @Valid
  public RulesApplicable getRulesApplicable() {
    return rulesApplicable;
  }

  /**
   * Bean-style setter; like the fluent one it stores the reference without any check.
   */
  public void setRulesApplicable(RulesApplicable rulesApplicable) {
    this.rulesApplicable = rulesApplicable;
  }

  public UndertakingDetails placeOfJurisdiction(String placeOfJurisdiction) {
    this.placeOfJurisdiction = placeOfJurisdiction;
    return this;
  }

  /**
   * Specifies the country code with respect to the country under whose jurisdiction any conflicts involving the undertaking wil be subject to
   * @return placeOfJurisdiction
   **/
  @ApiModelProperty(example = "FR", value = "Specifies the country code with respect to the country under whose jurisdiction any conflicts involving the undertaking wil be subject to")
  
@Size(max=2)  public String getPlaceOfJurisdiction() {
    // The @Size(max=2) on this getter is enforced only during validation, and a null value passes
    // it, so "FRA" can be stored but is rejected once validated.
    return placeOfJurisdiction;
  }

  public void setPlaceOfJurisdiction(String placeOfJurisdiction) {
    this.placeOfJurisdiction = placeOfJurisdiction;
  }

  public UndertakingDetails governingLaw(String governingLaw) {
    this.governingLaw = governingLaw;
    return this;
  }

  /**
   * Mentions the specific laws that the undertaking is subject to, if any
   * @return governingLaw
   **/
  @ApiModelProperty(example = "French Mercantile Law", value = "Mentions the specific laws that the undertaking is subject to, if any")
  
@Size(max=65)  public String getGoverningLaw() {
    // Up to 65 characters pass validation; a null value is accepted.
    return governingLaw;
  }

  public void setGoverningLaw(String governingLaw) {
    this.governingLaw = governingLaw;
  }

  public UndertakingDetails demandIndicator(DemandIndicatorEnum demandIndicator) {
    this.demandIndicator = demandIndicator;
    return this;
  }

  /**
   * Specifies the types of claims that can be made against the undertaking
   * @return demandIndicator
   **/
  @ApiModelProperty(value = "Specifies the types of claims that can be made against the undertaking")
  
    public DemandIndicatorEnum getDemandIndicator() {
    // There is no @Valid here because the enum has no nested constraints, and no @Size because the
    // value is an enum rather than a string.
    return demandIndicator;
  }

  public void setDemandIndicator(DemandIndicatorEnum demandIndicator) {
    this.demandIndicator = demandIndicator;
  }

  public UndertakingDetails typeOfText(TypeOfText typeOfText) {
    this.typeOfText = typeOfText;
    return this;
  }

  /**
   * Get typeOfText
   * @return typeOfText
   **/
  @ApiModelProperty(value = "")
  @Valid
  public TypeOfText getTypeOfText() {
    // @Valid on this getter makes validation cascade into the nested TypeOfText object's own
    // constraints.
    return typeOfText;
  }

  public void setTypeOfText(TypeOfText typeOfText) {
    this.typeOfText = typeOfText;
  }

  public UndertakingDetails textLanguage(TextLanguage textLanguage) {
    this.textLanguage = textLanguage;
    return this;
  }

  /**
   * Get textLanguage
   * @return textLanguage
   **/
  @ApiModelProperty(value = "")
  @Valid
  public TextLanguage getTextLanguage() {
    return textLanguage;
  }

  public void setTextLanguage(TextLanguage textLanguage) {
    this.textLanguage = textLanguage;
  }

  public UndertakingDetails undertakingText(String undertakingText) {
    this.undertakingText = undertakingText;
    return this;
  }

  /**
   * Contains the full text of the undertaking
   * @return undertakingText
   **/
  @ApiModelProperty(example = "Pursuant to a purchase order No PO1011 with M/s. SIEMENS HEALTHCARE HAMBURG concluded with you on 23/09/2019 (P.O. date) the aforementioned firm undertook to deliver 50000 bags of cement .We, the undersigned DEMOBANK having our Head Office at Bangalore herewith assume the guarantee for the fulfillment of the purchase order obligations, in accordance with the stipulations of the above mentioned purchase order entered into by and between you as buyer and M/s. SIEMENS  HEALTHCARE HAMBURG as Seller, to the amount of Eur. 500,000 (Euros Five Hundred Thousand only) viz., 10% of the purchase order value.", value = "Contains the full text of the undertaking")
  
@Size(max=9750)  public String getUndertakingText() {
    // The 9750 limit counts String.length(), which is UTF-16 code units, so characters outside the
    // Basic Multilingual Plane count twice.
    return undertakingText;
  }

  public void setUndertakingText(String undertakingText) {
    this.undertakingText = undertakingText;
  }

  public UndertakingDetails underlyingTransactionDetails(String underlyingTransactionDetails) {
    this.underlyingTransactionDetails = underlyingTransactionDetails;
    return this;
  }

  /**
   * Specifies the details of the transaction covering which the undertaking has been issued
   * @return underlyingTransactionDetails
   **/
  @ApiModelProperty(example = "Contract Ref IDET581920 between SIEMENS HEALTHCARE and BHARATH ELECTRONICS LIMITED", value = "Specifies the details of the transaction covering which the undertaking has been issued")
  
@Size(max=3250)  public String getUnderlyingTransactionDetails() {
    // Validated up to 3250 characters; the setter accepts longer text.
    return underlyingTransactionDetails;
  }

  public void setUnderlyingTransactionDetails(String underlyingTransactionDetails) {
    this.underlyingTransactionDetails = underlyingTransactionDetails;
  }

  public UndertakingDetails presentationInstructions(String presentationInstructions) {
    this.presentationInstructions = presentationInstructions;
    return this;
  }

  /**
   * Specific instructions for presentation of the claim
   * @return presentationInstructions
   **/
  @ApiModelProperty(example = "Claim should include shipping documents along with exlcosure of complete communication history with SEIMENS HEALTHCARE regarding Contract Ref IDET581920", value = "Specific instructions for presentation of the claim")
  
@Size(max=6500)  public String getPresentationInstructions() {
    // Validated up to 6500 characters; a null value is accepted.
    return presentationInstructions;
  }

  public void setPresentationInstructions(String presentationInstructions) {
    this.presentationInstructions = presentationInstructions;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    // This identity shortcut returns true without comparing any fields.
    if (this == o) {
      return true;
    }
    // Because the classes are compared exactly, a subclass instance is never equal to a plain
    // UndertakingDetails, even when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UndertakingDetails undertakingDetails = (UndertakingDetails) o;
    // Objects.equals treats two nulls as equal, so two default instances compare equal.
    return Objects.equals(this.rulesApplicable, undertakingDetails.rulesApplicable) &&
        Objects.equals(this.placeOfJurisdiction, undertakingDetails.placeOfJurisdiction) &&
        Objects.equals(this.governingLaw, undertakingDetails.governingLaw) &&
        Objects.equals(this.demandIndicator, undertakingDetails.demandIndicator) &&
        Objects.equals(this.typeOfText, undertakingDetails.typeOfText) &&
        Objects.equals(this.textLanguage, undertakingDetails.textLanguage) &&
        Objects.equals(this.undertakingText, undertakingDetails.undertakingText) &&
        Objects.equals(this.underlyingTransactionDetails, undertakingDetails.underlyingTransactionDetails) &&
        Objects.equals(this.presentationInstructions, undertakingDetails.presentationInstructions);
  }

  @Override
  public int hashCode() {
    // This uses the same nine fields as equals, keeping equal objects on equal hash codes when
    // they are used as map keys or set members.
    return Objects.hash(rulesApplicable, placeOfJurisdiction, governingLaw, demandIndicator, typeOfText, textLanguage, undertakingText, underlyingTransactionDetails, presentationInstructions);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // The output is a multi-line debugging string with one field per line, indented four spaces
    // under the class header.
    sb.append("class UndertakingDetails {\n");
    
    // Every value goes through toIndentedString, so nested models that print several lines stay
    // aligned under their field label.
    sb.append("    rulesApplicable: ").append(toIndentedString(rulesApplicable)).append("\n");
    sb.append("    placeOfJurisdiction: ").append(toIndentedString(placeOfJurisdiction)).append("\n");
    sb.append("    governingLaw: ").append(toIndentedString(governingLaw)).append("\n");
    sb.append("    demandIndicator: ").append(toIndentedString(demandIndicator)).append("\n");
    sb.append("    typeOfText: ").append(toIndentedString(typeOfText)).append("\n");
    sb.append("    textLanguage: ").append(toIndentedString(textLanguage)).append("\n");
    sb.append("    undertakingText: ").append(toIndentedString(undertakingText)).append("\n");
    sb.append("    underlyingTransactionDetails: ").append(toIndentedString(underlyingTransactionDetails)).append("\n");
    sb.append("    presentationInstructions: ").append(toIndentedString(presentationInstructions)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the literal text null instead of causing a NullPointerException on
    // toString.
    if (o == null) {
      return "null";
    }
    // Each newline in the nested text gains four spaces, so "class A {\n    x: 1\n}" becomes
    // "class A {\n        x: 1\n    }" and sits one level deeper.
    return o.toString().replace("\n", "\n    ");
  }
}
