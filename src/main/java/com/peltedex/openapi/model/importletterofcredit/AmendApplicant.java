/*
 * Carries an address and an entity name through Jackson JSON binding, and leaves null fields out
 * when it serializes. Each field has a chained setter that returns this and a plain bean setter,
 * and both write the same value. Equality, hashing and the text form use both fields.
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
 * Amend applicant
 */
@ApiModel(description = "Amend applicant")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AmendApplicant  {
  @JsonProperty("address")
  private Address address = null;

  @JsonProperty("entityName")
  private String entityName = null;

  /**
   * Returns this, so a caller can set both fields in one expression, such as new
   * AmendApplicant().address(a).entityName(n).
   */
  public AmendApplicant address(Address address) {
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

  public AmendApplicant entityName(String entityName) {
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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AmendApplicant amendApplicant = (AmendApplicant) o;
    // Exact class match is required, so a subclass instance never equals an AmendApplicant here,
    // even with the same field values.
    return Objects.equals(this.address, amendApplicant.address) &&
        Objects.equals(this.entityName, amendApplicant.entityName);
  }

  @Override
  public int hashCode() {
    // Hashes address and entityName in the same order equals compares them, so equal objects give
    // equal hashes.
    return Objects.hash(address, entityName);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AmendApplicant {\n");
    
    // A nested address prints on several lines, and toIndentedString shifts those lines so they
    // stay inside this object's braces.
    sb.append("    address: ").append(toIndentedString(address)).append("\n");
    sb.append("    entityName: ").append(toIndentedString(entityName)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the word null, so an unset field can be told apart from one holding
    // an empty string.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
