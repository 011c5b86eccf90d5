/*
 * Describes a bank as name, short name and BIC code strings plus a nested Address, mapped to JSON
 * with null fields dropped. The @Valid mark on getAddress has bean validation check the nested
 * address too. equals, hashCode and toString each reach into the Address through its own methods,
 * so two banks compare equal only when their addresses match line by line.
 */
package com.peltedex.openapi.model.exportcollections;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Bank
 */
@ApiModel(description = "Bank")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Bank  {
  @JsonProperty("name")
  private String name = null;

  @JsonProperty("shortName")
  private String shortName = null;

  @JsonProperty("bicCode")
  private String bicCode = null;

  @JsonProperty("address")
  private Address address = null;

  public Bank name(String name) {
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

  public Bank shortName(String shortName) {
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

  public void setShortName(String shortName) {
    this.shortName = shortName;
  }

  public Bank bicCode(String bicCode) {
    this.bicCode = bicCode;
    return this;
  }

  /**
   * Get bicCode
   * @return bicCode
  **/
  @ApiModelProperty(value = "")
  public String getBicCode() {
    return bicCode;
  }

  public void setBicCode(String bicCode) {
    this.bicCode = bicCode;
  }

  /**
   * Keeps the given Address object itself, so later changes to it show through this bank and alter
   * its equals and hashCode results.
   */
  public Bank address(Address address) {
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
    Bank bank = (Bank) o;
    // The address is compared with Address.equals, a field-by-field check, not by identity.
    return Objects.equals(this.name, bank.name) &&
        Objects.equals(this.shortName, bank.shortName) &&
        Objects.equals(this.bicCode, bank.bicCode) &&
        Objects.equals(this.address, bank.address);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, shortName, bicCode, address);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Bank {\n");
    
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    shortName: ").append(toIndentedString(shortName)).append("\n");
    sb.append("    bicCode: ").append(toIndentedString(bicCode)).append("\n");
    // The nested Address prints over several lines, and toIndentedString shifts each of them in by
    // four more spaces, so its fields appear at eight spaces under the address label.
    sb.append("    address: ").append(toIndentedString(address)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null becomes the text null instead of an exception, so unset fields still print.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
