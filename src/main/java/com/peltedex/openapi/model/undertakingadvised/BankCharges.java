/*
 * Holds a list of BankCharge entries by extending ArrayList<BankCharge>, so Jackson reads and
 * writes it as a JSON array of charge objects.
 */
package com.peltedex.openapi.model.undertakingadvised;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

import java.util.ArrayList;
import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Bank charges
 */
@ApiModel(description = "Bank charges")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BankCharges extends ArrayList<BankCharge> {
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // Runs only after the exact class check passes, then uses ArrayList's element-by-element
    // comparison in order.
    return super.equals(o);
  }

  @Override
  public int hashCode() {
    // Wraps the list's own hash, so an empty list gives 31 + 1 = 32.
    return Objects.hash(super.hashCode());
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BankCharges {\n");
    
    // Prints the list's own bracketed form, e.g. [class BankCharge {...}], with every inner line
    // pushed four spaces to the right.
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
