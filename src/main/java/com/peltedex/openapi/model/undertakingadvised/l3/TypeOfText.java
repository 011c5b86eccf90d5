/*
 * Describes a text as a narrative plus an optional type code taken from four fixed values, mapped
 * to JSON by Jackson with null fields skipped. The nested enum converts in both directions between
 * each constant and its hyphenated JSON string, writing through toString and reading through
 * fromValue. Chaining methods and setters fill the two fields, which equals, hashCode and toString
 * all use.
 */
package com.peltedex.openapi.model.undertakingadvised.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Type of text
 */
@ApiModel(description = "Type of text")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TypeOfText  {
  /**
   * Gets or Sets type
   */
  public enum TypeEnum {
    /**
     * Each constant name replaces the hyphens of its JSON value with underscores, since Java
     * identifiers cannot hold hyphens; BANK_STANDARD travels as "BANK-STANDARD".
     */
    BANK_STANDARD("BANK-STANDARD"),
    
    OUR_WORDING_AS_ATTACHED("OUR-WORDING-AS-ATTACHED"),
    
    SAME_AS("SAME-AS"),
    
    BENEFICIARYS_WORDING_AS_ATTACHED("BENEFICIARYS-WORDING-AS-ATTACHED");

    private String value;

    TypeEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static TypeEnum fromValue(String text) {
      // Returns the first constant whose string equals the input exactly; for "SAME-AS" the loop
      // stops at the third constant, and any unmatched or null input ends in null.
      for (TypeEnum b : TypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @JsonProperty("narrative")
  private String narrative = null;

  /**
   * May be null even when narrative is set, since nothing here ties the two fields together.
   */
  @JsonProperty("type")
  private TypeOfText.TypeEnum type = null;

  public TypeOfText narrative(String narrative) {
    this.narrative = narrative;
    return this;
  }

  /**
   * Get narrative
   * @return narrative
  **/
  @ApiModelProperty(value = "")
  public String getNarrative() {
    return narrative;
  }

  public void setNarrative(String narrative) {
    this.narrative = narrative;
  }

  public TypeOfText type(TypeOfText.TypeEnum type) {
    this.type = type;
    return this;
  }

  /**
   * Get type
   * @return type
  **/
  @ApiModelProperty(value = "")
  public TypeOfText.TypeEnum getType() {
    return type;
  }

  public void setType(TypeOfText.TypeEnum type) {
    this.type = type;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TypeOfText typeOfText = (TypeOfText) o;
    // Both fields must match; the enum values compare by identity through Objects.equals, and
    // narrative compares by string content.
    return Objects.equals(this.narrative, typeOfText.narrative) &&
        Objects.equals(this.type, typeOfText.type);
  }

  @Override
  public int hashCode() {
    return Objects.hash(narrative, type);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TypeOfText {\n");
    
    sb.append("    narrative: ").append(toIndentedString(narrative)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }
}
