/*
 * Models a letter of credit beneficiary as four string fields plus a nested address, and
 * validating the beneficiary cascades into that address. Like the other models here it is mutable
 * and leaves null fields out of the JSON. equals, hashCode and toString are built from the same
 * five fields in declaration order.
 */
package com.peltedex.openapi.model.exportletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Beneficiary
 */
@ApiModel(description = "Beneficiary")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Beneficiary  {
  @JsonProperty("name")
  private String name = null;

  @JsonProperty("entity")
  private String entity = null;

  @JsonProperty("address")
  private Address address = null;

  @JsonProperty("country")
  private String country = null;

  @JsonProperty("reference")
  private String reference = null;

  /**
   * Returns this after storing the value so calls can be chained; setName is the void form used
   * for bean-style binding.
   */
  public Beneficiary name(String name) {
    this.name = name;
    return this;
  }

  /**
   * Get name
   * @return name
  **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Beneficiary entity(String entity) {
    this.entity = entity;
    return this;
  }

  /**
   * Get entity
   * @return entity
  **/
  @ApiModelProperty(value = "")
  public String getEntity() {
    return entity;
  }

  public void setEntity(String entity) {
    this.entity = entity;
  }

  public Beneficiary address(Address address) {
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
    // @Valid here makes validating a beneficiary also validate its address; a null address is not
    // checked.
    return address;
  }

  public void setAddress(Address address) {
    this.address = address;
  }

  public Beneficiary country(String country) {
    this.country = country;
    return this;
  }

  /**
   * Get country
   * @return country
  **/
  @ApiModelProperty(value = "")
  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public Beneficiary reference(String reference) {
    this.reference = reference;
    return this;
  }

  /**
   * Get reference
   * @return reference
  **/
  @ApiModelProperty(value = "")
  public String getReference() {
    return reference;
  }

  public void setReference(String reference) {
    this.reference = reference;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // A null argument or any other runtime class, a subclass included, returns false before the
    // cast below, so the cast cannot fail.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Beneficiary beneficiary = (Beneficiary) o;
    return Objects.equals(this.name, beneficiary.name) &&
        Objects.equals(this.entity, beneficiary.entity) &&
        Objects.equals(this.address, beneficiary.address) &&
        Objects.equals(this.country, beneficiary.country) &&
        Objects.equals(this.reference, beneficiary.reference);
  }

  @Override
  public int hashCode() {
    // Combines the same five fields that equals compares; Objects.hash accepts null members, so a
    // beneficiary with no fields set still hashes without error.
    return Objects.hash(name, entity, address, country, reference);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Beneficiary {\n");
    
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    entity: ").append(toIndentedString(entity)).append("\n");
    // The address goes through toIndentedString, so any lines in its text are shifted four spaces
    // to the right under the address label.
    sb.append("    address: ").append(toIndentedString(address)).append("\n");
    sb.append("    country: ").append(toIndentedString(country)).append("\n");
    sb.append("    reference: ").append(toIndentedString(reference)).append("\n");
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
    // Leaves the first line alone and indents each later one: "x\ny" becomes "x\n    y".
    return o.toString().replace("\n", "\n    ");
  }
}
