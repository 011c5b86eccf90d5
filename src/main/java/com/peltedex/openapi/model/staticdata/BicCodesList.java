/*
 * Wraps a list of BicCode entries under the JSON key "bicCodes" and, unlike the other list types
 * here, carries no _meta object. The fluent method, setter and getter pass the list reference
 * through unchanged, and equals, hashCode and toString depend on that list alone.
 */
package com.peltedex.openapi.model.staticdata;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * BicCodesList
 */
@Validated
public class BicCodesList {
  /**
   * Starts null; a null list and an empty list are different states, and Objects.equals(null,
   * emptyList) is false.
   */
  @JsonProperty("bicCodes")
  private List<BicCode> bicCodes = null;

  /**
   * Keeps the caller's list itself, so that list and this object share later changes.
   */
  public BicCodesList bicCodes(List<BicCode> bicCodes) {
    this.bicCodes = bicCodes;
    return this;
  }

  /**
   * Get bicCodes
   *
   * @return bicCodes
   **/
  @ApiModelProperty(value = "")
  public List<BicCode> getBicCodes() {
    return bicCodes;
  }

  public void setBicCodes(List<BicCode> bicCodes) {
    this.bicCodes = bicCodes;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BicCodesList bicCodesList = (BicCodesList) o;
    // Compares element by element in order, using BicCode.equals on each pair.
    return Objects.equals(this.bicCodes, bicCodesList.bicCodes);
  }

  @Override
  public int hashCode() {
    return Objects.hash(bicCodes);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BicCodesList {\n");
    // Each BicCode inside the printed list has its own lines re-indented so the nested blocks line
    // up under bicCodes.
    sb.append("    bicCodes: ").append(toIndentedString(bicCodes)).append("\n");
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
