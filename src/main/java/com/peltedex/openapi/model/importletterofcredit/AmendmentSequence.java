/*
 * Pairs a sequence number with one Amend payload for JSON binding through Jackson, and leaves null
 * fields out when it serializes. Chained setters and bean setters write the same two fields.
 * equals and hashCode use both fields, so two entries with the same number but different data are
 * not equal.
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
 * Amendment sequence
 */
@ApiModel(description = "Amendment sequence")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AmendmentSequence  {
  /**
   * A boxed Integer, so an unset number stays null and is left out of the JSON instead of being
   * written as 0.
   */
  @JsonProperty("sequenceNumber")
  private Integer sequenceNumber = null;

  @JsonProperty("data")
  private Amend data = null;

  /**
   * Returns this so the number and the data can be set in one chained expression.
   */
  public AmendmentSequence sequenceNumber(Integer sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
    return this;
  }

  /**
   * Get sequenceNumber
   * @return sequenceNumber
  **/
  @ApiModelProperty(value = "")
  public Integer getSequenceNumber() {
    return sequenceNumber;
  }

  public void setSequenceNumber(Integer sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
  }

  public AmendmentSequence data(Amend data) {
    this.data = data;
    return this;
  }

  /**
   * Get data
   * @return data
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Amend getData() {
    return data;
  }

  public void setData(Amend data) {
    this.data = data;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AmendmentSequence amendmentSequence = (AmendmentSequence) o;
    // Checks sequenceNumber first, and data is compared only when the numbers match.
    return Objects.equals(this.sequenceNumber, amendmentSequence.sequenceNumber) &&
        Objects.equals(this.data, amendmentSequence.data);
  }

  @Override
  public int hashCode() {
    return Objects.hash(sequenceNumber, data);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AmendmentSequence {\n");
    
    sb.append("    sequenceNumber: ").append(toIndentedString(sequenceNumber)).append("\n");
    // A non-null Amend prints on several lines, and each of its inner lines gets four more spaces,
    // so its items line sits eight spaces in.
    sb.append("    data: ").append(toIndentedString(data)).append("\n");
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
