/*
 * CorporateDetails is a JSON model for a corporate record: an id, two names, two addresses,
 * references, a base currency and a country. Both addresses reuse the Address type from the
 * corporateprofile package, and references is a References object from this package. Because of
 * that, equality, hashing and text output here depend on those types' own methods. Each field can
 * be set fluently or through a setter, and equals, hashCode and toString cover all eight fields in
 * the same order.
 */
package com.peltedex.openapi.model.corporatedetails;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.corporateprofile.Address;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * CorporateDetails
 */
@Validated
public class CorporateDetails {
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("name")
  private String name = null;

  @JsonProperty("shortName")
  private String shortName = null;

  /**
   * Jackson binds the JSON key SWIFTAddress to this field through the annotation, so request
   * bodies must use SWIFTAddress and not the field's own spelling.
   */
  @JsonProperty("SWIFTAddress")
  private Address swIFTAddress = null;

  /**
   * This Address instance is separate from the SWIFT one; either can be null, and equals compares
   * the two independently.
   */
  @JsonProperty("postalAddress")
  private Address postalAddress = null;

  /**
   * References is defined in this package, and its equals, hashCode and toString feed into those
   * of this class.
   */
  @JsonProperty("references")
  private References references = null;

  @JsonProperty("baseCurrency")
  private String baseCurrency = null;

  @JsonProperty("country")
  private String country = null;

  public CorporateDetails id(String id) {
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

  public CorporateDetails name(String name) {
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

  public CorporateDetails shortName(String shortName) {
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

  /**
   * Stores the given Address reference as it is, so later changes to that Address show through
   * this object.
   */
  public CorporateDetails swIFTAddress(Address swIFTAddress) {
    this.swIFTAddress = swIFTAddress;
    return this;
  }

  /**
   * Get swIFTAddress
   *
   * @return swIFTAddress
   **/
  @ApiModelProperty(value = "")
  public Address getSwIFTAddress() {
    return swIFTAddress;
  }

  public void setSwIFTAddress(Address swIFTAddress) {
    this.swIFTAddress = swIFTAddress;
  }

  public CorporateDetails postalAddress(Address postalAddress) {
    this.postalAddress = postalAddress;
    return this;
  }

  /**
   * Get postalAddress
   *
   * @return postalAddress
   **/
  @ApiModelProperty(value = "")
  public Address getPostalAddress() {
    return postalAddress;
  }

  public void setPostalAddress(Address postalAddress) {
    this.postalAddress = postalAddress;
  }

  public CorporateDetails references(References references) {
    this.references = references;
    return this;
  }

  /**
   * Get references
   *
   * @return references
   **/
  @ApiModelProperty(value = "")
  public References getReferences() {
    return references;
  }

  public void setReferences(References references) {
    this.references = references;
  }

  public CorporateDetails baseCurrency(String baseCurrency) {
    this.baseCurrency = baseCurrency;
    return this;
  }

  /**
   * Get baseCurrency
   *
   * @return baseCurrency
   **/
  @ApiModelProperty(value = "")
  public String getBaseCurrency() {
    return baseCurrency;
  }

  public void setBaseCurrency(String baseCurrency) {
    this.baseCurrency = baseCurrency;
  }

  public CorporateDetails country(String country) {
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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CorporateDetails corporateDetails = (CorporateDetails) o;
    // Nested Address and References values are compared with their own equals through
    // Objects.equals, so two records are equal only if those nested objects also report equal.
    return Objects.equals(this.id, corporateDetails.id) &&
        Objects.equals(this.name, corporateDetails.name) &&
        Objects.equals(this.shortName, corporateDetails.shortName) &&
        Objects.equals(this.swIFTAddress, corporateDetails.swIFTAddress) &&
        Objects.equals(this.postalAddress, corporateDetails.postalAddress) &&
        Objects.equals(this.references, corporateDetails.references) &&
        Objects.equals(this.baseCurrency, corporateDetails.baseCurrency) &&
        Objects.equals(this.country, corporateDetails.country);
  }

  @Override
  public int hashCode() {
    // The result includes the nested objects' hash codes, so changing a nested Address or
    // References changes this object's hash as well.
    return Objects.hash(id, name, shortName, swIFTAddress, postalAddress, references, baseCurrency, country);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CorporateDetails {\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    shortName: ").append(toIndentedString(shortName)).append("\n");
    // Nested objects print through their own toString, and toIndentedString moves their extra
    // lines four spaces right so they sit under this label.
    sb.append("    swIFTAddress: ").append(toIndentedString(swIFTAddress)).append("\n");
    sb.append("    postalAddress: ").append(toIndentedString(postalAddress)).append("\n");
    sb.append("    references: ").append(toIndentedString(references)).append("\n");
    sb.append("    baseCurrency: ").append(toIndentedString(baseCurrency)).append("\n");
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
    // Inserts four spaces after each line break, which nests a multi-line Address dump one level
    // deeper; for example, "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
