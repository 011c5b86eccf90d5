/*
 * Models one name/value pair of strings under the JSON keys "name" and "value", with fluent
 * setters that return this, bean getters and setters, and equals, hashCode and toString built from
 * both fields. AdditionalFields collects these pairs as a list.
 */
package com.peltedex.openapi.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * AdditionalField
 */
@Validated
public class AdditionalField {
  @JsonProperty("name")
  private String name = null;

  @JsonProperty("value")
  private String value = null;

  /**
   * Chains with the value setter: new AdditionalField().name("x").value("y") fills both fields of
   * one instance.
   */
  public AdditionalField name(String name) {
    this.name = name;
    return this;
  }

  /**
   * Get name
   *
   * @return name
   **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public AdditionalField value(String value) {
    this.value = value;
    return this;
  }

  /**
   * Get value
   *
   * @return value
   **/
  @ApiModelProperty(value = "")
  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AdditionalField additionalField = (AdditionalField) o;
    // Both name and value must match, nulls included, so two instances with nothing set are equal
    // and one with only a name set differs from one with only a value set.
    return Objects.equals(this.name, additionalField.name) &&
        Objects.equals(this.value, additionalField.value);
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals, so equal pairs hash alike.
    return Objects.hash(name, value);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AdditionalField {\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    value: ").append(toIndentedString(value)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // An unset name or value prints as "null".
    if (o == null) {
      return "null";
    }
    // Keeps multi-line values indented inside the block: "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
