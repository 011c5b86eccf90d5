/*
 * Bundles five optional settings for a payment message: two id strings, a Boolean flag, a scheme
 * drawn from the nested SchmeNmEnum, and a PreCalculatedCharges object. Each field has a fluent
 * method returning this and a void setter, both writing the same field, so calls can be chained in
 * any order. Jackson maps the fields to the keys Id, SourceId, SaveOnError, SchmeNm and
 * PreCalculatedCharges and omits nulls. equals, hashCode and toString cover all five fields.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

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
 * How the payment system takes the message: who sends it (source id), under which id, by which scheme,
 * whether it keeps it when processing fails, and any charges worked out beforehand.
 */
@ApiModel(description = "Initiation Context")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class InitiationContext {
  /**
   * Gets or Sets schmeNmEnum
   */
  public enum SchmeNmEnum {
    /**
     * Each constant carries the exact string written to and read from JSON, and each of the three
     * strings equals its constant's name.
     */
    BOOK("BOOK"),
    
    CHATSHKD("CHATSHKD"),
    
    SWIFT("SWIFT");

    private String value;

    SchmeNmEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static SchmeNmEnum fromValue(String text) {
      // Runs a linear, case-sensitive scan of the constants: "SWIFT" returns SWIFT, while "swift",
      // an unknown scheme or null all return null.
      for (SchmeNmEnum b : SchmeNmEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @JsonProperty("Id")
  private String id = null;

  @JsonProperty("SourceId")
  private String sourceId = null;

  /**
   * The boxed Boolean has three states: true, false and unset. Unset is null and is dropped from
   * JSON, so no SaveOnError key is written at all.
   */
  @JsonProperty("SaveOnError")
  private Boolean saveOnError = null;

  @JsonProperty("SchmeNm")
  private SchmeNmEnum schmeNm = null;

  @JsonProperty("PreCalculatedCharges")
  private PreCalculatedCharges preCalculatedCharges = null;

  public InitiationContext id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Get id
   * @return id
  **/
  @ApiModelProperty(value = "")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public InitiationContext sourceId(String sourceId) {
    this.sourceId = sourceId;
    return this;
  }

  /**
   * Get sourceId
   * @return sourceId
  **/
  @ApiModelProperty(value = "")
  public String getSourceId() {
    return sourceId;
  }

  public void setSourceId(String sourceId) {
    this.sourceId = sourceId;
  }

  public InitiationContext saveOnError(Boolean saveOnError) {
    this.saveOnError = saveOnError;
    return this;
  }

  /**
   * Get saveOnError
   * @return saveOnError
  **/
  @ApiModelProperty(value = "")
  public Boolean getSaveOnError() {
    return saveOnError;
  }

  public void setSaveOnError(Boolean saveOnError) {
    this.saveOnError = saveOnError;
  }

  /**
   * Only the three enum constants can be set here, so a scheme outside them must first be added to
   * SchmeNmEnum.
   */
  public InitiationContext schmeNm(SchmeNmEnum schmeNm) {
    this.schmeNm = schmeNm;
    return this;
  }

  /**
   * Get schmeNm
   * @return schmeNm
  **/
  @ApiModelProperty(value = "")
  @Valid
  public SchmeNmEnum getSchmeNm() {
    return schmeNm;
  }

  public void setSchmeNm(SchmeNmEnum schmeNm) {
    this.schmeNm = schmeNm;
  }

  public InitiationContext preCalculatedCharges(PreCalculatedCharges preCalculatedCharges) {
    this.preCalculatedCharges = preCalculatedCharges;
    return this;
  }

  /**
   * Get preCalculatedCharges
   * @return preCalculatedCharges
  **/
  @ApiModelProperty(value = "")
  @Valid
  public PreCalculatedCharges getPreCalculatedCharges() {
    return preCalculatedCharges;
  }

  public void setPreCalculatedCharges(PreCalculatedCharges preCalculatedCharges) {
    this.preCalculatedCharges = preCalculatedCharges;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    InitiationContext initiationContext = (InitiationContext) o;
    // All five fields must match, so a context with saveOnError null is not equal to one with
    // false.
    return Objects.equals(this.id, initiationContext.id) &&
        Objects.equals(this.sourceId, initiationContext.sourceId) &&
        Objects.equals(this.saveOnError, initiationContext.saveOnError) &&
        Objects.equals(this.schmeNm, initiationContext.schmeNm) &&
        Objects.equals(this.preCalculatedCharges, initiationContext.preCalculatedCharges);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, sourceId, saveOnError, schmeNm, preCalculatedCharges);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class InitiationContext {\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    sourceId: ").append(toIndentedString(sourceId)).append("\n");
    sb.append("    saveOnError: ").append(toIndentedString(saveOnError)).append("\n");
    sb.append("    schmeNm: ").append(toIndentedString(schmeNm)).append("\n");
    sb.append("    preCalculatedCharges: ").append(toIndentedString(preCalculatedCharges)).append("\n");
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
    // Nested PreCalculatedCharges output is indented one level: each newline in its text gains
    // four spaces, so its inner lines line up under the preCalculatedCharges label.
    return o.toString().replace("\n", "\n    ");
  }
}
