/*
 * Describes an applicant by address, country, entity and name, bound to JSON with null properties
 * left out. The address is a nested Address whose getter carries @Valid, so validation descends
 * into it. The other three properties are plain strings. Chainable methods and setters fill the
 * fields, and all four define equals, hashCode and the indented toString.
 */
package com.peltedex.openapi.model.undertakingadvised;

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
   * Starts as null. Under the NON_NULL rule a missing address is absent from the written JSON
   * instead of appearing as null.
   */
  @JsonProperty("address")
  private Address address = null;

  @JsonProperty("country")
  private String country = null;

  @JsonProperty("entity")
  private String entity = null;

  @JsonProperty("name")
  private String name = null;

  /**
   * Returns this so an applicant can be built in one chain, e.g. new
   * Applicant().name("n").address(new Address().line1("l")).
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

  public Applicant country(String country) {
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

  public Applicant entity(String entity) {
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

  public Applicant name(String name) {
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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Requires exactly the same class, so a subclass instance with identical fields still compares
    // unequal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Applicant applicant = (Applicant) o;
    // Address equality goes by its four lines, so two applicants with separately built but
    // identical addresses are equal.
    return Objects.equals(this.address, applicant.address) &&
        Objects.equals(this.country, applicant.country) &&
        Objects.equals(this.entity, applicant.entity) &&
        Objects.equals(this.name, applicant.name);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields equals compares, including the nested Address's own hash, so
    // equal applicants get equal hash codes.
    return Objects.hash(address, country, entity, name);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Applicant {\n");
    
    sb.append("    address: ").append(toIndentedString(address)).append("\n");
    sb.append("    country: ").append(toIndentedString(country)).append("\n");
    sb.append("    entity: ").append(toIndentedString(entity)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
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
    // Nested Address output spans several lines. This replace shifts each continuation line four
    // spaces so the address sits under its label.
    return o.toString().replace("\n", "\n    ");
  }
}
