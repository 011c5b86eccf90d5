/*
 * Declares no fields, so all instances hold the same state and equality, hashing and printing
 * depend only on the exact runtime class.
 */
package com.peltedex.openapi.model.importletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Import letter of credit template details
 */
@ApiModel(description = "Import letter of credit template details")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ImportLetterOfCreditTemplateDetails  {
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // Having passed the class check, there are no fields left to compare, so any two instances of
    // exactly this class are equal.
    return true;
  }

  @Override
  public int hashCode() {
    // Objects.hash with no arguments hashes an empty array and yields 1, the same for every
    // instance.
    return Objects.hash();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ImportLetterOfCreditTemplateDetails {\n");
    
    // Output is only the class line and a closing brace, since there are no fields to print.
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
