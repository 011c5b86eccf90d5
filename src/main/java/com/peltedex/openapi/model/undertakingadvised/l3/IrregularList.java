/*
 * Makes a list of irregular entries a named model type by extending ArrayList, so Jackson reads
 * and writes it as a JSON array and all list behaviour is inherited.
 */
package com.peltedex.openapi.model.undertakingadvised.l3;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

import java.util.ArrayList;
import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Irregular list
 */
@ApiModel(description = "Irregular list")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class IrregularList extends ArrayList<Irregular> {
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // After the exact-class check, defers to ArrayList's element-by-element comparison in order.
    return super.equals(o);
  }

  @Override
  public int hashCode() {
    // Wraps the list hash once more. This stays consistent with equals, because equal lists give
    // equal super hashes.
    return Objects.hash(super.hashCode());
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class IrregularList {\n");
    
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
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
