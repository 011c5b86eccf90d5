/*
 * Holds two pairs of names, entityName with entityShortName and name with shortName, plus a nested
 * Address, as a JSON value object with null fields left out. The address is checked through @Valid
 * on its getter and is compared, hashed and printed through Address's own methods. The fields are
 * independent, and setting one never fills in another.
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
 * Drawer
 */
@ApiModel(description = "Drawer")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Drawer  {
  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("entityName")
  private String entityName = null;

  @JsonProperty("address")
  private Address address = null;

  @JsonProperty("name")
  private String name = null;

  @JsonProperty("shortName")
  private String shortName = null;

  /**
   * Like the other chaining methods, returns this so values can be set in one expression; the
   * matching setter assigns the same field but returns nothing.
   */
  public Drawer entityShortName(String entityShortName) {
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

  public Drawer entityName(String entityName) {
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
   * Stores the Address object given, so later edits to that object alter this drawer's equality
   * and hash.
   */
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

  public void setShortName(String shortName) {
    this.shortName = shortName;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Drawer drawer = (Drawer) o;
    // Fields are compared in declaration order, and the check stops at the first mismatch; the
    // address is compared by value through Address.equals.
    return Objects.equals(this.entityShortName, drawer.entityShortName) &&
        Objects.equals(this.entityName, drawer.entityName) &&
        Objects.equals(this.address, drawer.address) &&
        Objects.equals(this.name, drawer.name) &&
        Objects.equals(this.shortName, drawer.shortName);
  }

  @Override
  public int hashCode() {
    // Covers exactly the fields equals compares, so equal drawers share a hash; with every field
    // null, the result is 31 to the fifth power, 28629151.
    return Objects.hash(entityShortName, entityName, address, name, shortName);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Drawer {\n");
    
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    entityName: ").append(toIndentedString(entityName)).append("\n");
    // The nested address text is indented by toIndentedString so its lines sit at eight spaces
    // under this label, and a missing address prints as null.
    sb.append("    address: ").append(toIndentedString(address)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    shortName: ").append(toIndentedString(shortName)).append("\n");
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
