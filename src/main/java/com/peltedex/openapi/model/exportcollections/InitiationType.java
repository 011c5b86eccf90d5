/*
 * Wraps a single mode value as a Jackson-mapped object that omits mode when it is null. The value
 * comes from a nested enum with the same three wire strings as the collection type enum in
 * GeneralDetailsMaster. mode has a chainable fluent setter plus a getter and setter, and equals,
 * hashCode and toString depend on it alone.
 */
package com.peltedex.openapi.model.exportcollections;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Initiation type
 */
@ApiModel(description = "Initiation type")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class InitiationType  {
  /**
   * Gets or Sets mode
   */
  public enum ModeEnum {
    REGULAR("REGULAR"),
    
    DIRECT_BANK("DIRECT-BANK"),
    
    DIRECT_CUSTOMER("DIRECT-CUSTOMER");

    private String value;

    ModeEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Reading looks for an exact, case-sensitive match on the wire string. Any other text,
     * including the constant name "DIRECT_CUSTOMER", returns null, which leaves mode unset instead
     * of failing.
     */
    @JsonCreator
    public static ModeEnum fromValue(String text) {
      for (ModeEnum b : ModeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @JsonProperty("mode")
  private ModeEnum mode = null;

  public InitiationType mode(ModeEnum mode) {
    this.mode = mode;
    return this;
  }

  /**
   * Get mode
   * @return mode
  **/
  @ApiModelProperty(value = "")
  public ModeEnum getMode() {
    return mode;
  }

  public void setMode(ModeEnum mode) {
    this.mode = mode;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    InitiationType initiationType = (InitiationType) o;
    return Objects.equals(this.mode, initiationType.mode);
  }

  @Override
  public int hashCode() {
    return Objects.hash(mode);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class InitiationType {\n");
    
    sb.append("    mode: ").append(toIndentedString(mode)).append("\n");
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
    // A null mode prints as the text null; otherwise each newline gains four spaces of indent.
    return o.toString().replace("\n", "\n    ");
  }
}
