/*
 * Represents one key and value pair of audit context, two strings under the JSON keys key and
 * value. The fluent key(...) and value(...) calls set a field and return this, so a pair can be
 * built in one expression. equals and hashCode compare both strings, so two pairs with the same
 * key but different values are unequal.
 */
package com.peltedex.openapi.model.audits;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ContextItems
 */
@Validated
public class ContextItems {
  @JsonProperty("key")
  private String key = null;

  @JsonProperty("value")
  private String value = null;

  public ContextItems key(String key) {
    this.key = key;
    return this;
  }

  /**
   * Get key
   *
   * @return key
   **/
  @ApiModelProperty(value = "")
  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public ContextItems value(String value) {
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
    ContextItems contextItems = (ContextItems) o;
    // Nulls match nulls, so two pairs with neither field set are equal.
    return Objects.equals(this.key, contextItems.key) &&
        Objects.equals(this.value, contextItems.value);
  }

  @Override
  public int hashCode() {
    // Hashes key then value, the same fields equals compares, so equal pairs share a hash code.
    return Objects.hash(key, value);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ContextItems {\n");
    sb.append("    key: ").append(toIndentedString(key)).append("\n");
    sb.append("    value: ").append(toIndentedString(value)).append("\n");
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
    // Example: a value "a\nb" prints as "a" then "    b" on the next line, keeping it under the
    // value label.
    return o.toString().replace("\n", "\n    ");
  }
}
