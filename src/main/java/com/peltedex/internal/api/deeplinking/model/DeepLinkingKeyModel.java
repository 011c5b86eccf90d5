/*
 * Wraps one string value named key1 for JSON exchange through Jackson. The chaining method and the
 * setter write the same field, and equals, hashCode and toString all depend on it alone.
 */
package com.peltedex.internal.api.deeplinking.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * DeepLinkingKeyModel
 */
@Validated
public class DeepLinkingKeyModel {
  /**
   * The JSON property name matches the field name exactly, so a payload must use "key1" for
   * Jackson to fill it; otherwise the value stays null.
   */
  @JsonProperty("key1")
  private String key1 = null;

  public DeepLinkingKeyModel key1(String key1) {
    this.key1 = key1;
    return this;
  }

  /**
   * Get key1
   *
   * @return key1
   **/
  @ApiModelProperty(value = "")
  public String getKey1() {
    return key1;
  }

  public void setKey1(String key1) {
    this.key1 = key1;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DeepLinkingKeyModel deepLinkingKeyModel = (DeepLinkingKeyModel) o;
    // Equal when both key1 values are equal or both are null.
    return Objects.equals(this.key1, deepLinkingKeyModel.key1);
  }

  @Override
  public int hashCode() {
    // With key1 null, Objects.hash gives 31 * 1 + 0 = 31, so every empty instance shares that hash
    // code.
    return Objects.hash(key1);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DeepLinkingKeyModel {\n");
    sb.append("    key1: ").append(toIndentedString(key1)).append("\n");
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
