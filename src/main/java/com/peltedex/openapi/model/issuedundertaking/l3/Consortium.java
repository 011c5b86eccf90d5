/*
 * Holds the consortium part of an issued undertaking as a JSON-bound bean: a flag, a free-text
 * description of up to 140 characters and a nested net exposure amount. Jackson reads and writes
 * the three annotated fields. The fluent methods and the plain setters assign the same fields, so
 * callers can either chain construction or use bean-style access. Equality, hashing and the text
 * form all cover those three fields, and null or empty values are left out of serialized JSON.
 */
package com.peltedex.openapi.model.issuedundertaking.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Consortium object definition")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class Consortium   {
  /**
   * Defaults to false rather than null, so a bean built without calling isRequired or
   * setIsRequired compares and hashes as not required.
   */
  @JsonProperty("isRequired")
  private Boolean isRequired = false;

  @JsonProperty("consortiumText")
  private String consortiumText = null;

  @JsonProperty("netExposure")
  private Amount netExposure = null;

  /**
   * Returns this so calls can be chained, e.g. new
   * Consortium().isRequired(true).consortiumText(text).
   */
  public Consortium isRequired(Boolean isRequired) {
    this.isRequired = isRequired;
    return this;
  }

  /**
   * Used to indicate if this undertaking is issued under a consortium
   * @return isRequired
   **/
  @ApiModelProperty(value = "Used to indicate if this undertaking is issued under a consortium")
  
    public Boolean isIsRequired() {
    return isRequired;
  }

  public void setIsRequired(Boolean isRequired) {
    this.isRequired = isRequired;
  }

  public Consortium consortiumText(String consortiumText) {
    this.consortiumText = consortiumText;
    return this;
  }

  /**
   * Specifies the terms of the consortium that is covering this undertaking
   * @return consortiumText
   **/
  @ApiModelProperty(example = "80% covered by the CHASE, 20% by ABC BANK", value = "Specifies the terms of the consortium that is covering this undertaking")
  
    @Size(max=140)   public String getConsortiumText() {
    // Bean Validation checks the @Size(max=140) on this getter only when a validator runs; null
    // passes and a 141-character string fails.
    return consortiumText;
  }

  public void setConsortiumText(String consortiumText) {
    this.consortiumText = consortiumText;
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
    // The @Valid on this getter makes validation cascade into the Amount's own constraints; a null
    // amount is skipped.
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
    // Comparing getClass() rather than using instanceof means a subclass instance never equals a
    // plain Consortium, even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Consortium consortium = (Consortium) o;
    return Objects.equals(this.isRequired, consortium.isRequired) &&
        Objects.equals(this.consortiumText, consortium.consortiumText) &&
        Objects.equals(this.netExposure, consortium.netExposure);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal objects get equal hash codes.
    return Objects.hash(isRequired, consortiumText, netExposure);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Consortium {\n");
    
    sb.append("    isRequired: ").append(toIndentedString(isRequired)).append("\n");
    sb.append("    consortiumText: ").append(toIndentedString(consortiumText)).append("\n");
    sb.append("    netExposure: ").append(toIndentedString(netExposure)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null fields print as the word null instead of failing on toString().
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces so a nested object's multi-line text lines
    // up under its field label; for example a\nb becomes a\n    b.
    return o.toString().replace("\n", "\n    ");
  }
}
