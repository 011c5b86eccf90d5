/*
 * Holds an alternate applicant's required flag, name, address and country as a JSON data object.
 * Jackson reads and writes the four properties and leaves out any that are null, because of
 * NON_NULL. Values are set either through chaining methods that return the same instance or
 * through plain setters. equals, hashCode and toString all run over the same four fields in the
 * same order.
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
 * Alternate applicant
 */
@ApiModel(description = "Alternate applicant")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AlternateApplicant  {
  /**
   * Boxed Boolean rather than boolean, so an absent flag stays null and is not written, instead of
   * defaulting to false.
   */
  @JsonProperty("isRequired")
  private Boolean isRequired = null;

  @JsonProperty("name")
  private String name = null;

  @JsonProperty("address")
  private Address address = null;

  @JsonProperty("country")
  private String country = null;

  /**
   * Chaining form of setIsRequired: it assigns the field and returns this, so calls such as new
   * AlternateApplicant().isRequired(true).name(n) build one instance.
   */
  public AlternateApplicant isRequired(Boolean isRequired) {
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

  public AlternateApplicant name(String name) {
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

  public AlternateApplicant address(Address address) {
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
    // @Valid on this getter makes bean validation descend into the returned Address; a null
    // address is skipped rather than failing.
    return address;
  }

  public void setAddress(Address address) {
    this.address = address;
  }

  public AlternateApplicant country(String country) {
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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass means an instance of any subclass is never equal to an
    // AlternateApplicant, even with the same field values.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AlternateApplicant alternateApplicant = (AlternateApplicant) o;
    return Objects.equals(this.isRequired, alternateApplicant.isRequired) &&
        Objects.equals(this.name, alternateApplicant.name) &&
        Objects.equals(this.address, alternateApplicant.address) &&
        Objects.equals(this.country, alternateApplicant.country);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal instances give equal hash codes.
    return Objects.hash(isRequired, name, address, country);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AlternateApplicant {\n");
    
    sb.append("    isRequired: ").append(toIndentedString(isRequired)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    address: ").append(toIndentedString(address)).append("\n");
    sb.append("    country: ").append(toIndentedString(country)).append("\n");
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
