/*
 * Describes an entity with names, an id, a bic and a country as strings, plus three Address
 * values, each mapped to a JSON key by Jackson. Chaining setters return this so an object can be
 * built in one expression, and plain getters and setters give bean-style access. equals, hashCode
 * and toString all walk the eight fields in the same order, and nested addresses are compared and
 * printed through Address's own methods.
 */
package com.peltedex.openapi.model.corporateprofile;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * Entity
 */
@Validated
public class Entity {
  @JsonProperty("name")
  private String name = null;

  @JsonProperty("shortName")
  private String shortName = null;

  /**
   * The three Address fields are independent; any of them may be null, and one Address object may
   * be shared by several of them or by other objects.
   */
  @JsonProperty("chargeAccountAddress")
  private Address chargeAccountAddress = null;

  @JsonProperty("alternativeAddress")
  private Address alternativeAddress = null;

  @JsonProperty("postalAddress")
  private Address postalAddress = null;

  @JsonProperty("bic")
  private String bic = null;

  @JsonProperty("country")
  private String country = null;

  /**
   * Declared last, so it is also the last field compared and hashed; the id is one more field and
   * not the sole basis of equality.
   */
  @JsonProperty("id")
  private String id = null;

  /**
   * Returns this; for example, new Entity().name(a).id(b) leaves the other six fields null.
   */
  public Entity name(String name) {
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

  public Entity shortName(String shortName) {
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
   * Stores the caller's Address itself, so later edits to it change this Entity's equality and
   * hash.
   */
  public Entity chargeAccountAddress(Address chargeAccountAddress) {
    this.chargeAccountAddress = chargeAccountAddress;
    return this;
  }

  /**
   * Get chargeAccountAddress
   *
   * @return chargeAccountAddress
   **/
  @ApiModelProperty(value = "")
  public Address getChargeAccountAddress() {
    return chargeAccountAddress;
  }

  public void setChargeAccountAddress(Address chargeAccountAddress) {
    this.chargeAccountAddress = chargeAccountAddress;
  }

  public Entity alternativeAddress(Address alternativeAddress) {
    this.alternativeAddress = alternativeAddress;
    return this;
  }

  /**
   * Get alternativeAddress
   *
   * @return alternativeAddress
   **/
  @ApiModelProperty(value = "")
  public Address getAlternativeAddress() {
    return alternativeAddress;
  }

  public void setAlternativeAddress(Address alternativeAddress) {
    this.alternativeAddress = alternativeAddress;
  }

  public Entity postalAddress(Address postalAddress) {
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

  /**
   * The bic is kept as plain text with no format check in this class.
   */
  public Entity bic(String bic) {
    this.bic = bic;
    return this;
  }

  /**
   * Get bic
   *
   * @return bic
   **/
  @ApiModelProperty(value = "")
  public String getBic() {
    return bic;
  }

  public void setBic(String bic) {
    this.bic = bic;
  }

  public Entity country(String country) {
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

  public Entity id(String id) {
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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Entity entity = (Entity) o;
    // Every field takes part, so two entities with the same id but different addresses are
    // unequal.
    return Objects.equals(this.name, entity.name) &&
        Objects.equals(this.shortName, entity.shortName) &&
        Objects.equals(this.chargeAccountAddress, entity.chargeAccountAddress) &&
        Objects.equals(this.alternativeAddress, entity.alternativeAddress) &&
        Objects.equals(this.postalAddress, entity.postalAddress) &&
        Objects.equals(this.bic, entity.bic) &&
        Objects.equals(this.country, entity.country) &&
        Objects.equals(this.id, entity.id);
  }

  @Override
  public int hashCode() {
    // Hashes the same eight fields as equals, with nested addresses hashed through
    // Address.hashCode.
    return Objects.hash(name, shortName, chargeAccountAddress, alternativeAddress, postalAddress, bic, country, id);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Entity {\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    shortName: ").append(toIndentedString(shortName)).append("\n");
    // A nested Address spans several lines; its inner lines are pushed four spaces further so they
    // sit under this label.
    sb.append("    chargeAccountAddress: ").append(toIndentedString(chargeAccountAddress)).append("\n");
    sb.append("    alternativeAddress: ").append(toIndentedString(alternativeAddress)).append("\n");
    sb.append("    postalAddress: ").append(toIndentedString(postalAddress)).append("\n");
    sb.append("    bic: ").append(toIndentedString(bic)).append("\n");
    sb.append("    country: ").append(toIndentedString(country)).append("\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // An unset address prints as the single word null.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
