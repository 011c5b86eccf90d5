/*
 * Models a JSON object with no properties, so every instance is interchangeable: any two compare
 * equal, all hash the same, and each prints as the class name with empty braces.
 */
package com.peltedex.openapi.model.exportcollections;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Ec details
 */
@ApiModel(description = "Ec details")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EcDetails  {
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // With no fields to compare, any two EcDetails instances are equal.
    return true;
  }

  @Override
  public int hashCode() {
    // Objects.hash with no arguments returns 1, so every instance hashes to 1.
    return Objects.hash();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class EcDetails {\n");
    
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
