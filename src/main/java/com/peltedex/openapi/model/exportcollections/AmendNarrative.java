/*
 * Request model holding one amendment text for the bank, limited to 500 characters by validation;
 * Jackson leaves it out of JSON when null or empty, and the fluent method allows chained
 * construction.
 */
package com.peltedex.openapi.model.exportcollections;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Narrative definition object for amendment
 */
@ApiModel(description = "Narrative definition object for amendment")
@Validated

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class AmendNarrative   {
  @JsonProperty("amendmentText")
  private String amendmentText = null;

  /**
   * Same effect as the setter, but returns this so calls can be chained.
   */
  public AmendNarrative amendmentText(String amendmentText) {
    this.amendmentText = amendmentText;
    return this;
  }

  /**
   * The details of the amendment to be sent to the bank
   * @return amendmentText
   **/
  @ApiModelProperty(example = "100000 bags of cement at USD 3000 per bag to be modified to USD 3500 per bag", value = "The details of the amendment to be sent to the bank")
      @Size(max=500)
  public String getAmendmentText() {
    return amendmentText;
  }

  public void setAmendmentText(String amendmentText) {
    this.amendmentText = amendmentText;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals an
    // AmendNarrative.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AmendNarrative amendNarrative = (AmendNarrative) o;
    return Objects.equals(this.amendmentText, amendNarrative.amendmentText);
  }

  @Override
  public int hashCode() {
    // Hashes the single field that equals compares, so equal objects share a hash code.
    return Objects.hash(amendmentText);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AmendNarrative {\n");
    sb.append("    amendmentText: ").append(toIndentedString(amendmentText)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Indents continuation lines of multi-line values by four spaces so they nest under the field
    // label; null prints as the text null.
    return o.toString().replace("\n", "\n    ");
  }
}
