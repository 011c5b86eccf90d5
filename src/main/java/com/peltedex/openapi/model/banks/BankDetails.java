/*
 * Describes one bank for JSON: identity fields (id, name, shortName, entityShortName, country) as
 * plain strings, plus three nested blocks for contact details, SWIFT address and postal address.
 * Fluent setters return this so a record can be assembled in one chain, and the bean getters and
 * setters serve Jackson. Nested objects are stored by reference, so changing a ContactInformation
 * after passing it in also changes this record. equals, hashCode and toString each take in all
 * eight fields, the nested ones through their own methods.
 */
package com.peltedex.openapi.model.banks;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * BankDetails
 */
@Validated
public class BankDetails {
  /**
   * A nested object; its equality and text form come from ContactInformation's own equals and
   * toString.
   */
  @JsonProperty("contactInformation")
  private ContactInformation contactInformation = null;

  @JsonProperty("name")
  private String name = null;

  @JsonProperty("country")
  private String country = null;

  /**
   * equals compares every field, not just id, so two records with the same id but different names
   * are unequal.
   */
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("shortName")
  private String shortName = null;

  /**
   * Whether two BankDetails match also depends on SwiftAddress.equals and, below,
   * PostalAddress.equals, because Objects.equals delegates to them.
   */
  @JsonProperty("swiftAddress")
  private SwiftAddress swiftAddress = null;

  @JsonProperty("postalAddress")
  private PostalAddress postalAddress = null;

  @JsonProperty("entityShortName")
  private String entityShortName = null;

  /**
   * Fluent form of setContactInformation: it stores the argument and returns this, so new
   * BankDetails().name(n).country(c) builds a record in one expression and leaves the remaining
   * fields null.
   */
  public BankDetails contactInformation(ContactInformation contactInformation) {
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

  public BankDetails name(String name) {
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

  public BankDetails country(String country) {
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

  public BankDetails id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Get id
   *
   * @return id
   **/
  @ApiModelProperty(value = "")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public BankDetails shortName(String shortName) {
    this.shortName = shortName;
    return this;
  }

  /**
   * Get shortName
   *
   * @return shortName
   **/
  @ApiModelProperty(value = "")
  public String getShortName() {
    return shortName;
  }

  public void setShortName(String shortName) {
    this.shortName = shortName;
  }

  public BankDetails swiftAddress(SwiftAddress swiftAddress) {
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

  public BankDetails postalAddress(PostalAddress postalAddress) {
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

  public BankDetails entityShortName(String entityShortName) {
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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BankDetails bankDetails = (BankDetails) o;
    // Fields are compared in declaration order and the chain stops at the first mismatch; a null
    // on both sides counts as a match.
    return Objects.equals(this.contactInformation, bankDetails.contactInformation) &&
        Objects.equals(this.name, bankDetails.name) &&
        Objects.equals(this.country, bankDetails.country) &&
        Objects.equals(this.id, bankDetails.id) &&
        Objects.equals(this.shortName, bankDetails.shortName) &&
        Objects.equals(this.swiftAddress, bankDetails.swiftAddress) &&
        Objects.equals(this.postalAddress, bankDetails.postalAddress) &&
        Objects.equals(this.entityShortName, bankDetails.entityShortName);
  }

  @Override
  public int hashCode() {
    // Uses the same eight fields as equals, which keeps equal objects at equal hash codes; any new
    // field belongs in both methods.
    return Objects.hash(contactInformation, name, country, id, shortName, swiftAddress, postalAddress, entityShortName);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BankDetails {\n");
    // Nested objects print their own multi-line text, and toIndentedString shifts their inner
    // lines four spaces so they sit under this label.
    sb.append("    contactInformation: ").append(toIndentedString(contactInformation)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    country: ").append(toIndentedString(country)).append("\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    shortName: ").append(toIndentedString(shortName)).append("\n");
    sb.append("    swiftAddress: ").append(toIndentedString(swiftAddress)).append("\n");
    sb.append("    postalAddress: ").append(toIndentedString(postalAddress)).append("\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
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
    // Example: a nested block printed as "class X {\n    a: 1\n}" becomes "class X {\n        a:
    // 1\n    }", one level deeper.
    return o.toString().replace("\n", "\n    ");
  }
}
