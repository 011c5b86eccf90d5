/*
 * Holds the presentation period of an import letter of credit as a day count plus free text, bound
 * to JSON by Jackson and checked by Bean Validation through constraints on the getters. The fluent
 * methods set a field and return this so calls can be chained, while the plain setters serve
 * bean-style access; equals, hashCode and toString all cover the same two fields.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Presentation Period details
 */
@ApiModel(description = "Presentation Period details")
@Validated

public class PresentationPeriod  {
  /**
   * Boxed so an absent value stays null, and NON_EMPTY then leaves the key out of the JSON output.
   */
  @JsonProperty("presentationDays")
  @JsonInclude(value = Include.NON_EMPTY)
  private Integer presentationDays = null;

  /**
   * NON_EMPTY drops both null and an empty string from the output, so "" is never written.
   */
  @JsonProperty("presentationPeriodNarrative")
  @JsonInclude(value = Include.NON_EMPTY)
  private String presentationPeriodNarrative = null;


  public PresentationPeriod presentationDays(Integer presentationDays) {
    this.presentationDays = presentationDays;
    return this;
  }

  /**
   * The number of days within which the presentation should be made under the letter of credit
   * minimum: 0
   * maximum: 999
   * @return presentationDays
   **/
  @ApiModelProperty(example = "45", value = "The number of days within which the presentation should be made under the letter of credit")
  @Min(0L)
  @Max(999L)
  public Integer getPresentationDays() {
    return presentationDays;
  }

  public void setPresentationDays(Integer presentationDays) {
    this.presentationDays = presentationDays;
  }

  public PresentationPeriod presentationPeriodNarrative(String presentationPeriodNarrative) {
    this.presentationPeriodNarrative = presentationPeriodNarrative;
    return this;
  }

  /**
   * Specifications of the presentation period
   * @return presentationPeriodNarrative
   **/
  @ApiModelProperty(example = "Within 25 days of shipping", value = "Specifications of the presentation period")
  @Size(max=140)
  public String getPresentationPeriodNarrative() {
    return presentationPeriodNarrative;
  }

  public void setPresentationPeriodNarrative(String presentationPeriodNarrative) {
    this.presentationPeriodNarrative = presentationPeriodNarrative;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing exact classes means a subclass instance never equals a PresentationPeriod.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PresentationPeriod presentationPeriod = (PresentationPeriod) o;
    // Objects.equals counts two null fields as equal.
    if (Objects.equals(this.presentationDays, presentationPeriod.presentationDays) 
        && Objects.equals(this.presentationPeriodNarrative, presentationPeriod.presentationPeriodNarrative)) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, which keeps the two consistent.
    return Objects.hash(presentationDays, presentationPeriodNarrative);
  }


  @Override
  public String toString() {
    
    StringBuilder sb = new StringBuilder();
    sb.append("class PresentationPeriod {\n");
    
    sb.append("    presentationDays: ").append(toIndentedString(presentationDays)).append("\n");
    sb.append("    presentationPeriodNarrative: ").append(toIndentedString(presentationPeriodNarrative)).append("\n");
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
    // Indents nested multi-line text under its label, so "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

}
