/*
 * Holds how long a letter-of-credit presentation period lasts, as a day count and a free-text
 * narrative. Jackson maps each field through its JsonProperty name, and either field is left out
 * of the JSON while it is null. Both fields take part in equals, hashCode and toString.
 */
package com.peltedex.openapi.model.importletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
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

public class PresentationPeriod {
  @JsonProperty("presentationDays")
  @JsonInclude(value = JsonInclude.Include.NON_EMPTY)
  private Integer presentationDays = null;

  @JsonProperty("presentationPeriodNarrative")
  @JsonInclude(value = JsonInclude.Include.NON_EMPTY)
  private String presentationPeriodNarrative = null;

  /**
   * Fluent setter that writes presentationDays and returns this for chaining, as in new
   * PresentationPeriod().days(45).narrativeText("Within 25 days").
   */
  public PresentationPeriod days(Integer days) {
    this.presentationDays = days;
    return this;
  }

   /**
   * The number of presentationDays within which the presentation should be made under the letter of credit
   * @return presentationDays
  **/
  @ApiModelProperty(example = "45", value = "The number of presentationDays within which the presentation should be made under the letter of credit")
  @Min(value = 0L)
  @Max(value = 999L)
  public Integer getPresentationDays() {
    return presentationDays;
  }

  /**
   * Stores any Integer, including null or values outside 0 to 999; the getter's Min and Max bounds
   * are enforced only when bean validation runs.
   */
  public void setPresentationDays(Integer days) {
    this.presentationDays = days;
  }

  /**
   * Fluent setter for presentationPeriodNarrative; the 140-character limit is checked only by
   * validation on the getter.
   */
  public PresentationPeriod narrativeText(String narrativeText) {
    this.presentationPeriodNarrative = narrativeText;
    return this;
  }

   /**
   * Specifications of the presentation period
   * @return presentationPeriodNarrative
  **/
  @ApiModelProperty(example = "Within 25 presentationDays of shipping", value = "Specifications of the presentation period")
  @Size(max = 140)
  public String getPresentationPeriodNarrative() {
    return presentationPeriodNarrative;
  }

  public void setPresentationPeriodNarrative(String narrativeText) {
    this.presentationPeriodNarrative = narrativeText;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass means an instance never equals an instance of a subclass, even one with
    // the same field values.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PresentationPeriod presentationPeriod = (PresentationPeriod) o;
    // Objects.equals treats two nulls as equal, so two fresh instances with no fields set are
    // equal.
    return Objects.equals(this.presentationDays, presentationPeriod.presentationDays) &&
        Objects.equals(this.presentationPeriodNarrative, presentationPeriod.presentationPeriodNarrative);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal objects get equal hash codes.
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
    // Indents every line after the first by four spaces so nested values line up, so "a\nb"
    // becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
