/*
 * Describes a facility's risk type as three optional text values (id, name and swingline
 * indicator), which Jackson reads and writes under the same JSON keys. Values are set through the
 * usual setters or through the fluent methods, which return the same instance so calls chain, as
 * in new RiskType().id("A").name("B"). equals and hashCode both use all three fields, so two
 * instances built with the same values compare equal and hash alike, and toString prints each
 * field on its own line.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * RiskType
 */
@ApiModel(description = "Risk Type of a Facility.")
@Validated

public class RiskType {
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("name")
  private String name = null;

  /**
   * Held as a String, not a boolean, so the indicator is kept exactly as it arrived and no parsing
   * or checking happens here.
   */
  @JsonProperty("isSwingline")
  private String isSwingline = null;

  public RiskType id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Risk Type Id
   * @return id
   **/
  @ApiModelProperty(value = "Risk Type Id")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public RiskType name(String name) {
    this.name = name;
    return this;
  }

  /**
   * Risk Type Name
   * @return name
   **/
  @ApiModelProperty(value = "Risk Type Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public RiskType isSwingline(String isSwingline) {
    this.isSwingline = isSwingline;
    return this;
  }

  /**
   * Swingline indicator
   * @return isSwingline
   **/
  @ApiModelProperty(value = "Swingline indicator")
  public String getIsSwingline() {
    return isSwingline;
  }

  public void setIsSwingline(String isSwingline) {
    this.isSwingline = isSwingline;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact classes rather than using instanceof, so an instance of a subclass never
    // equals a RiskType, even with the same three values.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RiskType riskType = (RiskType) o;
    return Objects.equals(this.id, riskType.id) &&
        Objects.equals(this.name, riskType.name) &&
        Objects.equals(this.isSwingline, riskType.isSwingline);
  }

  @Override
  public int hashCode() {
    // Objects.hash accepts null elements, so an instance with no fields set still hashes without
    // error, and it agrees with equals field for field.
    return Objects.hash(id, name, isSwingline);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RiskType {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    isSwingline: ").append(toIndentedString(isSwingline)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // For a value whose text is "a\nb" this returns "a\n    b", so a multi-line value nests under
    // its field label.
    return o.toString().replace("\n", "\n    ");
  }
}
