/*
 * Holds the drawer party of an import collection as a mutable bean that Jackson reads and writes
 * under the keys given in its @JsonProperty annotations. Each of the five properties can be set
 * through a chaining method that returns the same instance or through a plain setter, and both
 * write the same field. Null properties are left out of serialised JSON. equals and hashCode
 * compare all five fields, and toString prints them as an indented block through toIndentedString.
 */
package com.peltedex.openapi.model.importcollections;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Drawer
 */
@ApiModel(description = "Drawer")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Drawer  {
  @JsonProperty("shortName")
  private String shortName = null;

  @JsonProperty("name")
  private String name = null;

  @JsonProperty("address")
  private Address address = null;

  @JsonProperty("country")
  private String country = null;

  @JsonProperty("reference")
  private String reference = null;

  /**
   * Returns this so calls chain: new Drawer().shortName("A").name("B") yields one object with both
   * fields set and the other three still null.
   */
  public Drawer shortName(String shortName) {
    this.shortName = shortName;
    return this;
  }

  /**
   * Get shortName
   * @return shortName
  **/
  @ApiModelProperty(value = "")
  public String getShortName() {
    return shortName;
  }

  /**
   * Writes the same field as shortName(...) but returns nothing, so it cannot be chained.
   */
  public void setShortName(String shortName) {
    this.shortName = shortName;
  }

  public Drawer name(String name) {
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

  public Drawer address(Address address) {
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

  public Drawer country(String country) {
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

  public Drawer reference(String reference) {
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
    // Using getClass rather than instanceof means a subclass instance never equals a Drawer, which
    // keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Drawer drawer = (Drawer) o;
    // Objects.equals treats two nulls as equal, so two freshly built Drawers compare equal.
    return Objects.equals(this.shortName, drawer.shortName) &&
        Objects.equals(this.name, drawer.name) &&
        Objects.equals(this.address, drawer.address) &&
        Objects.equals(this.country, drawer.country) &&
        Objects.equals(this.reference, drawer.reference);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, so equal objects get equal hashes.
    // Changing a field after using the object as a hash key changes its hash.
    return Objects.hash(shortName, name, address, country, reference);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Drawer {\n");
    
    sb.append("    shortName: ").append(toIndentedString(shortName)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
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
    // A null field prints as the word null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces, so "x\ny" becomes "x\n    y" and a nested
    // address's lines sit inside this block.
    return o.toString().replace("\n", "\n    ");
  }
}
