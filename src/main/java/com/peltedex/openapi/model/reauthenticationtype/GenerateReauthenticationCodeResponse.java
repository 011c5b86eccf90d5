/*
 * Wraps the reply to a code-generation request in a single nullable items field of type
 * SubmitResponse, mapped to the JSON key items. Equality, hashing and toString defer to that
 * object's own methods, and a null items value equals only another null.
 */
package com.peltedex.openapi.model.reauthenticationtype;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * GenerateReauthenticationCodeResponse
 */
@Validated
public class GenerateReauthenticationCodeResponse {
  @JsonProperty("items")
  private SubmitResponse items = null;

  /**
   * Stores the reference itself, not a copy, so later changes to the SubmitResponse show through
   * this wrapper.
   */
  public GenerateReauthenticationCodeResponse items(SubmitResponse items) {
    this.items = items;
    return this;
  }

  /**
   * Get items
   *
   * @return items
   **/
  @ApiModelProperty(value = "")
  public SubmitResponse getItems() {
    return items;
  }

  public void setItems(SubmitResponse items) {
    this.items = items;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GenerateReauthenticationCodeResponse generateReauthenticationCodeResponse = (GenerateReauthenticationCodeResponse) o;
    return Objects.equals(this.items, generateReauthenticationCodeResponse.items);
  }

  @Override
  public int hashCode() {
    return Objects.hash(items);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class GenerateReauthenticationCodeResponse {\n");
    // The nested object's multi-line text is indented four spaces per line so it nests under the
    // items label.
    sb.append("    items: ").append(toIndentedString(items)).append("\n");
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
