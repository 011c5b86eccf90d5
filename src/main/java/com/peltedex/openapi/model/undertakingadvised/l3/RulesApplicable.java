/*
 * Pairs a free-text narrative with an optional rule code drawn from a fixed set of four values,
 * and binds both to JSON through Jackson. The nested enum maps each constant to its JSON string:
 * toString, marked @JsonValue, writes that string, and fromValue, marked @JsonCreator, reads it
 * back. Null fields are dropped on output, and equals, hashCode and toString cover both fields.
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
 * Rules applicable
 */
@ApiModel(description = "Rules applicable")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RulesApplicable  {
  /**
   * Gets or Sets rule
   */
  public enum RuleEnum {
    NONE("NONE"),
    
    URDG("URDG"),
    
    ISPR("ISPR"),
    
    OTHR("OTHR");

    private String value;

    RuleEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      // Emits the stored string, so serialization writes the value text rather than the constant
      // name; for these four constants the two are spelled the same.
      return String.valueOf(value);
    }

    @JsonCreator
    public static RuleEnum fromValue(String text) {
      // Scans all constants and matches the text exactly, case included: "URDG" gives URDG, while
      // "urdg", an unknown code or null input gives null instead of an exception.
      for (RuleEnum b : RuleEnum.values()) {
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
   * Stays null when the incoming rule text matched no constant, because fromValue returns null
   * rather than failing.
   */
  @JsonProperty("rule")
  private RulesApplicable.RuleEnum rule = null;

  public RulesApplicable narrative(String narrative) {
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

  public RulesApplicable rule(RulesApplicable.RuleEnum rule) {
    this.rule = rule;
    return this;
  }

  /**
   * Get rule
   * @return rule
  **/
  @ApiModelProperty(value = "")
  public RulesApplicable.RuleEnum getRule() {
    return rule;
  }

  public void setRule(RulesApplicable.RuleEnum rule) {
    this.rule = rule;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RulesApplicable rulesApplicable = (RulesApplicable) o;
    return Objects.equals(this.narrative, rulesApplicable.narrative) &&
        Objects.equals(this.rule, rulesApplicable.rule);
  }

  @Override
  public int hashCode() {
    // An enum constant's hash is identity-based, so this value can differ between JVM runs even
    // for equal objects; equality within one run is not affected.
    return Objects.hash(narrative, rule);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RulesApplicable {\n");
    
    sb.append("    narrative: ").append(toIndentedString(narrative)).append("\n");
    sb.append("    rule: ").append(toIndentedString(rule)).append("\n");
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
