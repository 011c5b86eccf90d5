/*
 * Wraps a nullable list of ReauthenticationTypesOpenApi entries under the JSON key types as one
 * response body. Equality, hashing and text output all forward to the list, so two responses are
 * equal when their lists are equal by the list's own equals, or when both lists are null.
 */
package com.peltedex.openapi.model.reauthenticationtype;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ReauthenticationTypeOpenApiResponse
 */
@Validated
public class ReauthenticationTypeOpenApiResponse {
  @JsonProperty("types")
  private List<ReauthenticationTypesOpenApi> types = null;

  /**
   * Keeps the given list itself, so entries added to it afterwards change this response; returns
   * this for chaining.
   */
  public ReauthenticationTypeOpenApiResponse types(List<ReauthenticationTypesOpenApi> types) {
    this.types = types;
    return this;
  }

  /**
   * Get types
   *
   * @return types
   **/
  @ApiModelProperty(value = "")
  public List<ReauthenticationTypesOpenApi> getTypes() {
    return types;
  }

  public void setTypes(List<ReauthenticationTypesOpenApi> types) {
    this.types = types;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReauthenticationTypeOpenApiResponse reauthenticationTypeOpenApiResponse = (ReauthenticationTypeOpenApiResponse) o;
    return Objects.equals(this.types, reauthenticationTypeOpenApiResponse.types);
  }

  @Override
  public int hashCode() {
    return Objects.hash(types);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ReauthenticationTypeOpenApiResponse {\n");
    // The list's text, built from each entry's toString, is indented under the types label.
    sb.append("    types: ").append(toIndentedString(types)).append("\n");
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
