/*
 * Carries the editable fields of a bank as a request body: entity short name, name, country and
 * the nested postal address, SWIFT address and contact information. Unlike BankDetails it holds no
 * id or shortName. Fluent setters return this for chaining; equals, hashCode and toString cover
 * all six fields. Fields left unset stay null, so a null here cannot be told apart from a value
 * that was omitted.
 */
package com.peltedex.openapi.model.banks;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * BankUpdateRequest
 */
@Validated
public class BankUpdateRequest {
  /**
   * Every field defaults to null, and none carries a constraint annotation, so no field is
   * required by this class.
   */
  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("name")
  private String name = null;

  /**
   * Nested objects are kept by reference; sharing one PostalAddress between a BankDetails and this
   * request links the two.
   */
  @JsonProperty("postalAddress")
  private PostalAddress postalAddress = null;

  @JsonProperty("swiftAddress")
  private SwiftAddress swiftAddress = null;

  @JsonProperty("country")
  private String country = null;

  @JsonProperty("contactInformation")
  private ContactInformation contactInformation = null;

  /**
   * Fluent setter example: new BankUpdateRequest().name(n).country(c) sets two fields and leaves
   * the other four null.
   */
  public BankUpdateRequest entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

  /**
   * Get entityShortName
   *
   * @return entityShortName
   **/
  @ApiModelProperty(value = "")
  public String getEntityShortName() {
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public BankUpdateRequest name(String name) {
    this.name = name;
    return this;
  }

  /**
   * Get name
   *
   * @return name
   **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public BankUpdateRequest postalAddress(PostalAddress postalAddress) {
    this.postalAddress = postalAddress;
    return this;
  }

  /**
   * Get postalAddress
   *
   * @return postalAddress
   **/
  @ApiModelProperty(value = "")
  public PostalAddress getPostalAddress() {
    return postalAddress;
  }

  public void setPostalAddress(PostalAddress postalAddress) {
    this.postalAddress = postalAddress;
  }

  public BankUpdateRequest swiftAddress(SwiftAddress swiftAddress) {
    this.swiftAddress = swiftAddress;
    return this;
  }

  /**
   * Get swiftAddress
   *
   * @return swiftAddress
   **/
  @ApiModelProperty(value = "")
  public SwiftAddress getSwiftAddress() {
    return swiftAddress;
  }

  public void setSwiftAddress(SwiftAddress swiftAddress) {
    this.swiftAddress = swiftAddress;
  }

  public BankUpdateRequest country(String country) {
    this.country = country;
    return this;
  }

  /**
   * Get country
   *
   * @return country
   **/
  @ApiModelProperty(value = "")
  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public BankUpdateRequest contactInformation(ContactInformation contactInformation) {
    this.contactInformation = contactInformation;
    return this;
  }

  /**
   * Get contactInformation
   *
   * @return contactInformation
   **/
  @ApiModelProperty(value = "")
  public ContactInformation getContactInformation() {
    return contactInformation;
  }

  public void setContactInformation(ContactInformation contactInformation) {
    this.contactInformation = contactInformation;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BankUpdateRequest bankUpdateRequest = (BankUpdateRequest) o;
    // Compares all six fields, the nested ones through their own equals; nulls on both sides count
    // as a match.
    return Objects.equals(this.entityShortName, bankUpdateRequest.entityShortName) &&
        Objects.equals(this.name, bankUpdateRequest.name) &&
        Objects.equals(this.postalAddress, bankUpdateRequest.postalAddress) &&
        Objects.equals(this.swiftAddress, bankUpdateRequest.swiftAddress) &&
        Objects.equals(this.country, bankUpdateRequest.country) &&
        Objects.equals(this.contactInformation, bankUpdateRequest.contactInformation);
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields equals compares, so equal requests share a hash code.
    return Objects.hash(entityShortName, name, postalAddress, swiftAddress, country, contactInformation);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BankUpdateRequest {\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    // The nested address prints its own lines, which toIndentedString pushes four spaces deeper.
    sb.append("    postalAddress: ").append(toIndentedString(postalAddress)).append("\n");
    sb.append("    swiftAddress: ").append(toIndentedString(swiftAddress)).append("\n");
    sb.append("    country: ").append(toIndentedString(country)).append("\n");
    sb.append("    contactInformation: ").append(toIndentedString(contactInformation)).append("\n");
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
    // A null field prints as the word null, so an update that sets only a name still prints every
    // label.
    return o.toString().replace("\n", "\n    ");
  }
}
