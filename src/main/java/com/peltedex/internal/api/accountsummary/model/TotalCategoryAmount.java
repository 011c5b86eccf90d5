/*
 * Holds one category name paired with an amount, both kept as plain strings, for JSON binding
 * through Jackson. Fields are set either by the fluent methods, which return the same instance so
 * calls can be chained, or by the plain setters. Equality, hashing and the text form all use both
 * fields together.
 */
package com.peltedex.internal.api.accountsummary.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * TotalCategoryAmount
 */
@Validated
public class TotalCategoryAmount {
  @JsonProperty("category")
  private String category = null;

  /**
   * The amount is a String, not a number, so nothing here parses, rounds or range-checks it;
   * "10.5" and "10.50" count as different values for equals.
   */
  @JsonProperty("amount")
  private String amount = null;

  public TotalCategoryAmount category(String category) {
    this.category = category;
    return this;
  }

  /**
   * Get category
   *
   * @return category
   **/
  @ApiModelProperty(value = "")
  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public TotalCategoryAmount amount(String amount) {
    this.amount = amount;
    return this;
  }

  /**
   * Get amount
   *
   * @return amount
   **/
  @ApiModelProperty(value = "")
  public String getAmount() {
    return amount;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TotalCategoryAmount totalCategoryAmount = (TotalCategoryAmount) o;
    return Objects.equals(this.category, totalCategoryAmount.category) &&
        Objects.equals(this.amount, totalCategoryAmount.amount);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal objects always get equal hash
    // codes.
    return Objects.hash(category, amount);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TotalCategoryAmount {\n");
    sb.append("    category: ").append(toIndentedString(category)).append("\n");
    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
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
    // A null field prints as the literal text null instead of throwing.
    return o.toString().replace("\n", "\n    ");
  }
}
