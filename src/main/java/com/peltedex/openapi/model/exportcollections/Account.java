/*
 * Holds a single account number as a JSON-mapped value object, and a null number is left out of
 * the JSON output because of the NON_NULL inclusion rule. The number can be set through the
 * chaining method or the plain setter, and equals, hashCode and toString all derive from that one
 * field.
 */
package com.peltedex.openapi.model.exportcollections;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Account
 */
@ApiModel(description = "Account")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Account  {
  @JsonProperty("number")
  private String number = null;

  /**
   * Returns this same instance so calls can be chained, unlike setNumber, which returns nothing.
   */
  public Account number(String number) {
    this.number = number;
    return this;
  }

  /**
   * Get number
   * @return number
  **/
  @ApiModelProperty(value = "")
  public String getNumber() {
    return number;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Account account = (Account) o;
    return Objects.equals(this.number, account.number);
  }

  @Override
  public int hashCode() {
    // With a null number this yields 31, since Objects.hash counts null as 0 and computes 31 times
    // 1 plus 0.
    return Objects.hash(number);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Account {\n");
    
    sb.append("    number: ").append(toIndentedString(number)).append("\n");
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
