/*
 * Carries three invoice money figures (previous due, received amount and total due) as plain
 * strings. Each figure has a fluent setter that returns the same instance for chaining and a void
 * setter; neither parses nor checks the text. There is no NON_NULL rule here, so how null figures
 * appear in JSON depends on the mapper's settings.
 */
package com.peltedex.openapi.model.invoices;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * Due
 */
@Validated
public class Due {
  @JsonProperty("previousDue")
  private String previousDue = null;

  @JsonProperty("receivedAmount")
  private String receivedAmount = null;

  @JsonProperty("totalDue")
  private String totalDue = null;

  public Due previousDue(String previousDue) {
    this.previousDue = previousDue;
    return this;
  }

  /**
   * Get previousDue
   *
   * @return previousDue
   **/
  @ApiModelProperty(value = "")
  public String getPreviousDue() {
    return previousDue;
  }

  public void setPreviousDue(String previousDue) {
    this.previousDue = previousDue;
  }

  public Due receivedAmount(String receivedAmount) {
    this.receivedAmount = receivedAmount;
    return this;
  }

  /**
   * Get receivedAmount
   *
   * @return receivedAmount
   **/
  @ApiModelProperty(value = "")
  public String getReceivedAmount() {
    return receivedAmount;
  }

  public void setReceivedAmount(String receivedAmount) {
    this.receivedAmount = receivedAmount;
  }

  public Due totalDue(String totalDue) {
    this.totalDue = totalDue;
    return this;
  }

  /**
   * Get totalDue
   *
   * @return totalDue
   **/
  @ApiModelProperty(value = "")
  public String getTotalDue() {
    return totalDue;
  }

  public void setTotalDue(String totalDue) {
    this.totalDue = totalDue;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Due due = (Due) o;
    // Compares the raw strings, so "10.0" and "10.00" count as different even though they read as
    // the same amount.
    return Objects.equals(this.previousDue, due.previousDue) &&
        Objects.equals(this.receivedAmount, due.receivedAmount) &&
        Objects.equals(this.totalDue, due.totalDue);
  }

  @Override
  public int hashCode() {
    return Objects.hash(previousDue, receivedAmount, totalDue);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Due {\n");
    sb.append("    previousDue: ").append(toIndentedString(previousDue)).append("\n");
    sb.append("    receivedAmount: ").append(toIndentedString(receivedAmount)).append("\n");
    sb.append("    totalDue: ").append(toIndentedString(totalDue)).append("\n");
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
    // Indents nested text: an inner object printing "class X {\n    a: 1\n}" comes out as "class X
    // {\n        a: 1\n    }" so it lines up under its field label, and null yields the literal
    // "null".
    return o.toString().replace("\n", "\n    ");
  }
}
