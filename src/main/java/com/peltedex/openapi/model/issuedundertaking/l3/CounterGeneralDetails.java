/*
 * Carries the general section of a counter undertaking as a JSON-bound bean: an instrument form
 * from a three-value enum, a nested confirmation, a transferability flag with its conditions text,
 * and a nested GeneralDetails block. The enum converts between constants and hyphenated wire
 * strings for Jackson in both directions. Fluent methods and setters write the same five fields.
 * Getter annotations cap the conditions text at 780 characters and cascade validation into both
 * nested objects, and equals, hashCode and toString cover all five fields.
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

@ApiModel(description = "General details for the counter undertaking")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class CounterGeneralDetails   {
  /**
   * The type of instrument that is being issued under the undertaking
   */
  public enum FormOfUndertakingEnum {
    /**
     * Wire strings use hyphens where the Java names use underscores, e.g. STANDBY_LETTER_OF_CREDIT
     * is sent as STANDBY-LETTER-OF-CREDIT.
     */
    DEMAND_GUARANTEE("DEMAND-GUARANTEE"),
    STANDBY_LETTER_OF_CREDIT("STANDBY-LETTER-OF-CREDIT"),
    DEPENDENT_UNDERTAKING("DEPENDENT-UNDERTAKING");

    private String value;

    FormOfUndertakingEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      // Marked @JsonValue, so this hyphenated string, not the constant name, is what Jackson
      // writes.
      return String.valueOf(value);
    }

    @JsonCreator
    public static FormOfUndertakingEnum fromValue(String text) {
      // Case-sensitive match against the wire strings only; the Java constant names such as
      // DEMAND_GUARANTEE do not match.
      for (FormOfUndertakingEnum b : FormOfUndertakingEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // No match, including null text, yields null instead of an exception.
      return null;
    }
  }

  @JsonProperty("formOfUndertaking")
  private FormOfUndertakingEnum formOfUndertaking = null;

  @JsonProperty("confirmation")
  private Confirmation confirmation = null;

  /**
   * Defaults to false, so unless it is set the object reports not transferable.
   */
  @JsonProperty("isTransferable")
  private Boolean isTransferable = false;

  @JsonProperty("transferConditions")
  private String transferConditions = null;

  /**
   * Wraps a full GeneralDetails object under the key generalDetails, the same key
   * CounterUndertaking uses for this class, so counter JSON nests generalDetails inside
   * generalDetails.
   */
  @JsonProperty("generalDetails")
  private GeneralDetails generalDetails = null;

  public CounterGeneralDetails formOfUndertaking(FormOfUndertakingEnum formOfUndertaking) {
    this.formOfUndertaking = formOfUndertaking;
    return this;
  }

  /**
   * The type of instrument that is being issued under the undertaking
   * @return formOfUndertaking
   **/
  @ApiModelProperty(value = "The type of instrument that is being issued under the undertaking")
  
    public FormOfUndertakingEnum getFormOfUndertaking() {
    return formOfUndertaking;
  }

  public void setFormOfUndertaking(FormOfUndertakingEnum formOfUndertaking) {
    this.formOfUndertaking = formOfUndertaking;
  }

  public CounterGeneralDetails confirmation(Confirmation confirmation) {
    this.confirmation = confirmation;
    return this;
  }

  /**
   * Get confirmation
   * @return confirmation
   **/
  @ApiModelProperty(value = "")
  
    @Valid
    public Confirmation getConfirmation() {
    // @Valid makes validation descend into the Confirmation's own constraints when this object is
    // validated; null is skipped.
    return confirmation;
  }

  public void setConfirmation(Confirmation confirmation) {
    this.confirmation = confirmation;
  }

  public CounterGeneralDetails isTransferable(Boolean isTransferable) {
    this.isTransferable = isTransferable;
    return this;
  }

  /**
   * Specifies if the undertaking can be transferred or not. Is available only if the form of undertaking is STANDBY-LETTER-OF-CREDIT
   * @return isTransferable
   **/
  @ApiModelProperty(value = "Specifies if the undertaking can be transferred or not. Is available only if the form of undertaking is STANDBY-LETTER-OF-CREDIT")
  
    public Boolean isIsTransferable() {
    // Returns the wrapper Boolean, so after setIsTransferable(null) this returns null and unboxing
    // it would throw.
    return isTransferable;
  }

  public void setIsTransferable(Boolean isTransferable) {
    this.isTransferable = isTransferable;
  }

  public CounterGeneralDetails transferConditions(String transferConditions) {
    this.transferConditions = transferConditions;
    return this;
  }

  /**
   * In case the transferable field has been set to true, the conditions for transfer need to be entered in this field
   * @return transferConditions
   **/
  @ApiModelProperty(example = "25% of maximum undertaking value can be transferred to the secondary beneficiary", value = "In case the transferable field has been set to true, the conditions for transfer need to be entered in this field")
  
    @Size(max=780)   public String getTransferConditions() {
    // 780 characters is the cap under validation; a 781-character conditions text fails and null
    // passes.
    return transferConditions;
  }

  public void setTransferConditions(String transferConditions) {
    this.transferConditions = transferConditions;
  }

  public CounterGeneralDetails generalDetails(GeneralDetails generalDetails) {
    this.generalDetails = generalDetails;
    return this;
  }

  /**
   * Get generalDetails
   * @return generalDetails
   **/
  @ApiModelProperty(value = "")
  
    @Valid
    public GeneralDetails getGeneralDetails() {
    // Validation cascades here too, so constraints inside GeneralDetails are checked as part of
    // this object.
    return generalDetails;
  }

  public void setGeneralDetails(GeneralDetails generalDetails) {
    this.generalDetails = generalDetails;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The getClass() comparison keeps subclass instances unequal to this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CounterGeneralDetails counterGeneralDetails = (CounterGeneralDetails) o;
    // Delegates to the equals of Confirmation and GeneralDetails for the nested parts; two nulls
    // count as equal.
    return Objects.equals(this.formOfUndertaking, counterGeneralDetails.formOfUndertaking) &&
        Objects.equals(this.confirmation, counterGeneralDetails.confirmation) &&
        Objects.equals(this.isTransferable, counterGeneralDetails.isTransferable) &&
        Objects.equals(this.transferConditions, counterGeneralDetails.transferConditions) &&
        Objects.equals(this.generalDetails, counterGeneralDetails.generalDetails);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, so equal objects hash equally.
    return Objects.hash(formOfUndertaking, confirmation, isTransferable, transferConditions, generalDetails);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CounterGeneralDetails {\n");
    
    sb.append("    formOfUndertaking: ").append(toIndentedString(formOfUndertaking)).append("\n");
    sb.append("    confirmation: ").append(toIndentedString(confirmation)).append("\n");
    sb.append("    isTransferable: ").append(toIndentedString(isTransferable)).append("\n");
    sb.append("    transferConditions: ").append(toIndentedString(transferConditions)).append("\n");
    sb.append("    generalDetails: ").append(toIndentedString(generalDetails)).append("\n");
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
    // Indents continuation lines by four spaces so nested confirmation and generalDetails output
    // stays inside this block.
    return o.toString().replace("\n", "\n    ");
  }
}
