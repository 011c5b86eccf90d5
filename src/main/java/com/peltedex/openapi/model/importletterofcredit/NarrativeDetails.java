/*
 * Groups the narrative text of a letter of credit: a plain string for issuance and a nested
 * Amendments object for amendment. Both start null and are set by chaining methods or setters, and
 * Jackson omits whichever stays null. @Valid on getAmendment makes bean validation walk into the
 * nested object's constraints.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Narrative details
 */
@ApiModel(description = "Narrative details")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NarrativeDetails  {
  @JsonProperty("issuance")
  private String issuance = null;

  /**
   * This is the only nested model here, so equals and toString rely on its own equals and toString
   * for this field.
   */
  @JsonProperty("amendment")
  private Amendments amendment = null;

  public NarrativeDetails issuance(String issuance) {
    this.issuance = issuance;
    return this;
  }

  /**
   * Get issuance
   * @return issuance
  **/
  @ApiModelProperty(value = "")
  public String getIssuance() {
    return issuance;
  }

  public void setIssuance(String issuance) {
    this.issuance = issuance;
  }

  public NarrativeDetails amendment(Amendments amendment) {
    this.amendment = amendment;
    return this;
  }

  /**
   * Get amendment
   * @return amendment
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Amendments getAmendment() {
    return amendment;
  }

  public void setAmendment(Amendments amendment) {
    this.amendment = amendment;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    NarrativeDetails narrativeDetails = (NarrativeDetails) o;
    // Null issuance on both sides counts as a match, so two empty instances are equal.
    return Objects.equals(this.issuance, narrativeDetails.issuance) &&
        Objects.equals(this.amendment, narrativeDetails.amendment);
  }

  @Override
  public int hashCode() {
    return Objects.hash(issuance, amendment);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class NarrativeDetails {\n");
    
    sb.append("    issuance: ").append(toIndentedString(issuance)).append("\n");
    sb.append("    amendment: ").append(toIndentedString(amendment)).append("\n");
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
    // Indents every line after the first of the amendment's text by four spaces, so it sits inside
    // this class's block.
    return o.toString().replace("\n", "\n    ");
  }
}
