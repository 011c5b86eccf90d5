/*
 * Maps the general terms of a counter undertaking as a JSON bean: a form chosen from a nested
 * enum, a transferability flag with free-text conditions, and nested Confirmation and
 * GeneralDetails objects. The nested enum's toString gives the wire string, and fromValue maps
 * text back to a constant. Properties can be set with chaining fluent methods that return this or
 * with plain setters. Jackson maps each field by its JsonProperty key and omits nulls. equals,
 * hashCode and toString all cover the same five fields.
 */
package com.peltedex.openapi.model.issuedundertaking;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Counter general details
 */
@ApiModel(description = "Counter general details")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CounterGeneralDetails  {
  /**
   * Gets or Sets formOfUndertaking
   */
  public enum FormOfUndertakingEnum {
    /**
     * Java names use underscores, while wire values use hyphens, e.g. STANDBY_LETTER_OF_CREDIT is
     * written and read as "STANDBY-LETTER-OF-CREDIT".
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
      // Being the @JsonValue, this string is what Jackson emits for the field, not the constant's
      // Java name.
      return String.valueOf(value);
    }

    @JsonCreator
    public static FormOfUndertakingEnum fromValue(String text) {
      for (FormOfUndertakingEnum b : FormOfUndertakingEnum.values()) {
        // Exact, case-sensitive match against each wire value in turn. "DEMAND-GUARANTEE" yields
        // DEMAND_GUARANTEE, but "DEMAND_GUARANTEE" or "demand-guarantee" reach the end and return
        // null.
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @JsonProperty("formOfUndertaking")
  private CounterGeneralDetails.FormOfUndertakingEnum formOfUndertaking = null;

  /**
   * Boxed Boolean, so null (unset) is distinct from false and is omitted from JSON.
   */
  @JsonProperty("isTransferable")
  private Boolean isTransferable = null;

  /**
   * Stored independently of isTransferable; this class does not check one against the other.
   */
  @JsonProperty("transferConditions")
  private String transferConditions = null;

  @JsonProperty("confirmation")
  private Confirmation confirmation = null;

  /**
   * A plain GeneralDetails, one level below this class: CounterUndertaking holds a
   * CounterGeneralDetails under the key generalDetails, which in turn holds this under the same
   * key.
   */
  @JsonProperty("generalDetails")
  private GeneralDetails generalDetails = null;

  public CounterGeneralDetails formOfUndertaking(CounterGeneralDetails.FormOfUndertakingEnum formOfUndertaking) {
    this.formOfUndertaking = formOfUndertaking;
    return this;
  }

  /**
   * Get formOfUndertaking
   * @return formOfUndertaking
  **/
  @ApiModelProperty(value = "")
  public CounterGeneralDetails.FormOfUndertakingEnum getFormOfUndertaking() {
    return formOfUndertaking;
  }

  public void setFormOfUndertaking(CounterGeneralDetails.FormOfUndertakingEnum formOfUndertaking) {
    this.formOfUndertaking = formOfUndertaking;
  }

  public CounterGeneralDetails isTransferable(Boolean isTransferable) {
    this.isTransferable = isTransferable;
    return this;
  }

  /**
   * Get isTransferable
   * @return isTransferable
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsTransferable() {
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
   * Get transferConditions
   * @return transferConditions
  **/
  @ApiModelProperty(value = "")
  public String getTransferConditions() {
    return transferConditions;
  }

  public void setTransferConditions(String transferConditions) {
    this.transferConditions = transferConditions;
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
    return confirmation;
  }

  public void setConfirmation(Confirmation confirmation) {
    this.confirmation = confirmation;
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
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // Safe cast because the exact runtime classes were matched on the previous check.
    CounterGeneralDetails counterGeneralDetails = (CounterGeneralDetails) o;
    return Objects.equals(this.formOfUndertaking, counterGeneralDetails.formOfUndertaking) &&
        Objects.equals(this.isTransferable, counterGeneralDetails.isTransferable) &&
        Objects.equals(this.transferConditions, counterGeneralDetails.transferConditions) &&
        Objects.equals(this.confirmation, counterGeneralDetails.confirmation) &&
        Objects.equals(this.generalDetails, counterGeneralDetails.generalDetails);
  }

  @Override
  public int hashCode() {
    // Must list the same fields as equals; adding a property to one without the other breaks
    // hashed collections.
    return Objects.hash(formOfUndertaking, isTransferable, transferConditions, confirmation, generalDetails);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CounterGeneralDetails {\n");
    
    sb.append("    formOfUndertaking: ").append(toIndentedString(formOfUndertaking)).append("\n");
    sb.append("    isTransferable: ").append(toIndentedString(isTransferable)).append("\n");
    sb.append("    transferConditions: ").append(toIndentedString(transferConditions)).append("\n");
    sb.append("    confirmation: ").append(toIndentedString(confirmation)).append("\n");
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
    // Gives nested objects one more level of indentation per depth, e.g. "x\ny" becomes "x\n
    // y"; null prints as "null".
    return o.toString().replace("\n", "\n    ");
  }
}
