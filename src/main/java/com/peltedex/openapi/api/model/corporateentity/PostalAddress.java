/*
 * Holds four text parts of a postal address for JSON binding. Each field stays null until
 * deserialization or a setter fills it, and the chained setters return this so an address can be
 * built in one expression. equals, hashCode and toString all run over the same four fields.
 */
package com.peltedex.openapi.api.model.corporateentity;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * PostalAddress
 */
@Validated
public class PostalAddress {
  /**
   * All four fields are plain strings with no format check in this class, so any value Jackson
   * reads is kept as it is, including an empty string.
   */
  @JsonProperty("countrySubDivision")
  private String countrySubDivision = null;

  @JsonProperty("postCode")
  private String postCode = null;

  @JsonProperty("streetName")
  private String streetName = null;

  @JsonProperty("town")
  private String town = null;

  /**
   * Returns this, so calls such as new PostalAddress().town("A").postCode("B") build an address in
   * a single expression.
   */
  public PostalAddress countrySubDivision(String countrySubDivision) {
    this.countrySubDivision = countrySubDivision;
    return this;
  }

  /**
   * Get countrySubDivision
   *
   * @return countrySubDivision
   **/
  @ApiModelProperty(value = "")
  public String getCountrySubDivision() {
    return countrySubDivision;
  }

  public void setCountrySubDivision(String countrySubDivision) {
    this.countrySubDivision = countrySubDivision;
  }

  public PostalAddress postCode(String postCode) {
    this.postCode = postCode;
    return this;
  }

  /**
   * Get postCode
   *
   * @return postCode
   **/
  @ApiModelProperty(value = "")
  public String getPostCode() {
    return postCode;
  }

  /**
   * The plain setter does the same as postCode but returns nothing, which suits frameworks that
   * look for void setters.
   */
  public void setPostCode(String postCode) {
    this.postCode = postCode;
  }

  public PostalAddress streetName(String streetName) {
    this.streetName = streetName;
    return this;
  }

  /**
   * Get streetName
   *
   * @return streetName
   **/
  @ApiModelProperty(value = "")
  public String getStreetName() {
    return streetName;
  }

  public void setStreetName(String streetName) {
    this.streetName = streetName;
  }

  public PostalAddress town(String town) {
    this.town = town;
    return this;
  }

  /**
   * Get town
   *
   * @return town
   **/
  @ApiModelProperty(value = "")
  public String getTown() {
    return town;
  }

  public void setTown(String town) {
    this.town = town;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() means a subclass instance is never equal to a PostalAddress with the
    // same fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PostalAddress postalAddress = (PostalAddress) o;
    // String.equals is exact and case-sensitive, so "Main St" and "main st" give two different
    // addresses, and null matches only null.
    return Objects.equals(this.countrySubDivision, postalAddress.countrySubDivision) &&
        Objects.equals(this.postCode, postalAddress.postCode) &&
        Objects.equals(this.streetName, postalAddress.streetName) &&
        Objects.equals(this.town, postalAddress.town);
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals. With every field null the result is 31^4 = 923521.
    return Objects.hash(countrySubDivision, postCode, streetName, town);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PostalAddress {\n");
    // The output lists the fields in declaration order, one per line, each indented four spaces
    // under the class header.
    sb.append("    countrySubDivision: ").append(toIndentedString(countrySubDivision)).append("\n");
    sb.append("    postCode: ").append(toIndentedString(postCode)).append("\n");
    sb.append("    streetName: ").append(toIndentedString(streetName)).append("\n");
    sb.append("    town: ").append(toIndentedString(town)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A missing value prints as null, so an unset field and one holding the text "null" look the
    // same in logs.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
