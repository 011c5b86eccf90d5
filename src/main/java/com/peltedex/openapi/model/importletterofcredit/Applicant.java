/*
 * Carries an applicant's short name, full name and address through Jackson JSON binding, and
 * leaves null fields out when it serializes. Each field has a chained setter that returns this and
 * a plain bean setter, and both write the same value. Only the address is a nested object, and
 * only its getter carries @Valid, so validation of an Applicant also validates its address.
 * equals, hashCode and toString each cover all three fields, in declaration order.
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
 * Applicant
 */
@ApiModel(description = "Applicant")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Applicant  {
  /**
   * Held as a separate field from entityName, and each has its own JSON property, so each can be
   * set or left out on its own.
   */
  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("entityName")
  private String entityName = null;

  @JsonProperty("address")
  private Address address = null;

  /**
   * Returns this, so all three fields can be set in one chained expression.
   */
  public Applicant entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

  /**
   * Get entityShortName
   * @return entityShortName
  **/
  @ApiModelProperty(value = "")
  public String getEntityShortName() {
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public Applicant entityName(String entityName) {
    this.entityName = entityName;
    return this;
  }

  /**
   * Get entityName
   * @return entityName
  **/
  @ApiModelProperty(value = "")
  public String getEntityName() {
    return entityName;
  }

  public void setEntityName(String entityName) {
    this.entityName = entityName;
  }

  /**
   * Stores the given Address by reference, so later changes to that object show up here.
   */
  public Applicant address(Address address) {
    this.address = address;
    return this;
  }

  /**
   * Get address
   * @return address
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Address getAddress() {
    return address;
  }

  public void setAddress(Address address) {
    this.address = address;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Applicant applicant = (Applicant) o;
    // The && chain stops at the first field that differs, so address is compared only when both
    // names match.
    return Objects.equals(this.entityShortName, applicant.entityShortName) &&
        Objects.equals(this.entityName, applicant.entityName) &&
        Objects.equals(this.address, applicant.address);
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, so equal objects always hash alike.
    return Objects.hash(entityShortName, entityName, address);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Applicant {\n");
    
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    entityName: ").append(toIndentedString(entityName)).append("\n");
    // Only address can span several lines. toIndentedString shifts its inner lines so they stay
    // inside this object's braces.
    sb.append("    address: ").append(toIndentedString(address)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the word null instead of throwing on the toString call.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
