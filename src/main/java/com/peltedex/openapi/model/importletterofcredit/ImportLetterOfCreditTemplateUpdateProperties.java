/*
 * Models template update properties that carry no fields of their own, and nests an
 * AdditionalFields enum wired for Jackson. The enum writes a constant as its value string through
 * toString. It reads a string back through fromValue, which scans values() for a matching value.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Import letter of credit template update properties
 */
@ApiModel(description = "Import letter of credit template update properties")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ImportLetterOfCreditTemplateUpdateProperties  {
  /**
   * Gets or Sets AdditionalFields
   */
  public enum AdditionalFields {
    ;

    private String value;

    AdditionalFields(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static AdditionalFields fromValue(String text) {
      for (AdditionalFields b : AdditionalFields.values()) {
        // String.valueOf turns a null value into the text null, so the comparison never throws.
        // Text that matches nothing yields null rather than an exception.
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // With no fields to compare, any two instances of exactly this class are equal.
    return true;
  }

  @Override
  public int hashCode() {
    // Objects.hash with no arguments hashes an empty array, which gives 1 for every instance,
    // consistent with equals.
    return Objects.hash();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ImportLetterOfCreditTemplateUpdateProperties {\n");
    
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
