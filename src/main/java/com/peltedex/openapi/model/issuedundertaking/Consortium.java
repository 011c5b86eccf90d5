/*
 * Maps a consortium section as a JSON bean with three nullable properties: a free-text
 * description, a Boolean flag and a nested Amount. Each property can be set with a fluent method
 * that returns this, so calls chain, or with a plain setter. Jackson reads and writes the fields
 * under their JsonProperty keys and leaves null fields out of output. equals, hashCode and
 * toString all use the same three fields, so objects that compare equal also hash alike.
 */
package com.peltedex.openapi.model.issuedundertaking;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Consortium
 */
@ApiModel(description = "Consortium")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Consortium  {
  @JsonProperty("consortiumText")
  private String consortiumText = null;

  /**
   * A Boolean rather than a boolean, so null can mean the flag was never given; under NON_NULL a
   * null flag is dropped from the JSON instead of written as false.
   */
  @JsonProperty("isRequired")
  private Boolean isRequired = null;

  @JsonProperty("netExposure")
  private Amount netExposure = null;

  /**
   * Assigns the field and returns this, so a caller can write new
   * Consortium().consortiumText("t").isRequired(true) in one expression.
   */
  public Consortium consortiumText(String consortiumText) {
    this.consortiumText = consortiumText;
    return this;
  }

  /**
   * Get consortiumText
   * @return consortiumText
  **/
  @ApiModelProperty(value = "")
  public String getConsortiumText() {
    return consortiumText;
  }

  public void setConsortiumText(String consortiumText) {
    this.consortiumText = consortiumText;
  }

  public Consortium isRequired(Boolean isRequired) {
    this.isRequired = isRequired;
    return this;
  }

  /**
   * Get isRequired
   * @return isRequired
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsRequired() {
    return isRequired;
  }

  public void setIsRequired(Boolean isRequired) {
    this.isRequired = isRequired;
  }

  public Consortium netExposure(Amount netExposure) {
    this.netExposure = netExposure;
    return this;
  }

  /**
   * Get netExposure
   * @return netExposure
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Amount getNetExposure() {
    return netExposure;
  }

  public void setNetExposure(Amount netExposure) {
    this.netExposure = netExposure;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass is used instead of instanceof, so a subclass instance never equals a plain
    // Consortium, even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Consortium consortium = (Consortium) o;
    return Objects.equals(this.consortiumText, consortium.consortiumText) &&
        Objects.equals(this.isRequired, consortium.isRequired) &&
        Objects.equals(this.netExposure, consortium.netExposure);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares; keep the two lists in step when adding a
    // property, or equal objects could land in different hash buckets.
    return Objects.hash(consortiumText, isRequired, netExposure);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Consortium {\n");
    
    sb.append("    consortiumText: ").append(toIndentedString(consortiumText)).append("\n");
    sb.append("    isRequired: ").append(toIndentedString(isRequired)).append("\n");
    sb.append("    netExposure: ").append(toIndentedString(netExposure)).append("\n");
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
    // A nested object's multi-line output stays aligned under its label; e.g. "a\nb" becomes "a\n
    // b". A null argument prints the literal word null instead of throwing.
    return o.toString().replace("\n", "\n    ");
  }
}
