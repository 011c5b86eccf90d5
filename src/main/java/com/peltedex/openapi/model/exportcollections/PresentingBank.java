/*
 * Describes the presenting bank of an export collection: name, short name, BIC code, a nested
 * Address, phone and contact. Jackson maps these under their property names and leaves null fields
 * out. All six fields start null, and each has a fluent setter returning this, so a bank can be
 * built in one chained expression, plus a getter and setter for Jackson and bean tools. Only the
 * address getter carries @Valid, so bean validation descends into the address, while the string
 * fields carry no constraints here. equals, hashCode and toString each cover all six fields in
 * declaration order.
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
 * Presenting bank
 */
@ApiModel(description = "Presenting bank")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PresentingBank  {
  @JsonProperty("name")
  private String name = null;

  @JsonProperty("shortName")
  private String shortName = null;

  /**
   * bicCode is stored as given; nothing here checks its length or format.
   */
  @JsonProperty("bicCode")
  private String bicCode = null;

  @JsonProperty("address")
  private Address address = null;

  @JsonProperty("phone")
  private String phone = null;

  @JsonProperty("contact")
  private String contact = null;

  public PresentingBank name(String name) {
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

  public PresentingBank shortName(String shortName) {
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

  public PresentingBank bicCode(String bicCode) {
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
   * The Address object is stored by reference, so later changes to it show up in this bank and in
   * its equals and hashCode results.
   */
  public PresentingBank address(Address address) {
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

  public PresentingBank phone(String phone) {
    this.phone = phone;
    return this;
  }

  /**
   * Get phone
   * @return phone
  **/
  @ApiModelProperty(value = "")
  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public PresentingBank contact(String contact) {
    this.contact = contact;
    return this;
  }

  /**
   * Get contact
   * @return contact
  **/
  @ApiModelProperty(value = "")
  public String getContact() {
    return contact;
  }

  public void setContact(String contact) {
    this.contact = contact;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PresentingBank presentingBank = (PresentingBank) o;
    // Address equality is delegated to Address.equals through Objects.equals, which also counts
    // two null addresses as equal.
    return Objects.equals(this.name, presentingBank.name) &&
        Objects.equals(this.shortName, presentingBank.shortName) &&
        Objects.equals(this.bicCode, presentingBank.bicCode) &&
        Objects.equals(this.address, presentingBank.address) &&
        Objects.equals(this.phone, presentingBank.phone) &&
        Objects.equals(this.contact, presentingBank.contact);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, shortName, bicCode, address, phone, contact);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PresentingBank {\n");
    
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    shortName: ").append(toIndentedString(shortName)).append("\n");
    sb.append("    bicCode: ").append(toIndentedString(bicCode)).append("\n");
    // The nested address goes through toIndentedString, so each line of its own toString output is
    // shifted four spaces to sit inside this block.
    sb.append("    address: ").append(toIndentedString(address)).append("\n");
    sb.append("    phone: ").append(toIndentedString(phone)).append("\n");
    sb.append("    contact: ").append(toIndentedString(contact)).append("\n");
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
    // A null field prints as the text null rather than being skipped, so every field line always
    // appears.
    return o.toString().replace("\n", "\n    ");
  }
}
