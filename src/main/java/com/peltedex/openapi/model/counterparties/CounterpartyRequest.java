/*
 * Carries the JSON body for creating a counterparty. Jackson binds each named property to a field,
 * and Bean Validation reads the constraints placed on the getters, cascading into the nested
 * postal address, SWIFT address and contact information objects through @Valid. Each property has
 * a fluent method that sets it and returns this for chaining, plus a plain setter. With NON_EMPTY
 * inclusion, serialization leaves out properties that are null or empty strings. equals, hashCode
 * and toString all cover the same seven fields.
 */
package com.peltedex.openapi.model.counterparties;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.validation.custom.Country;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;
import org.springframework.validation.annotation.Validated;

/**
 * Counterparty Request Object.
 */
@ApiModel(description = "Counterparty request object definition")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class CounterpartyRequest {

  /**
   * Every field starts as null, so a property missing from the JSON stays null; Size and Pattern
   * accept null, and among the plain string checks only NotBlank on name and shortName rejects it.
   */
  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("name")
  private String name = null;

  @JsonProperty("shortName")
  private String shortName = null;

  @JsonProperty("postalAddress")
  private PostalAddress postalAddress = null;

  @JsonProperty("swiftAddress")
  private SwiftAddress swiftAddress = null;

  @JsonProperty("country")
  private String country = null;

  @JsonProperty("contactInformation")
  private ContactInformation contactInformation = null;

  /**
   * Returns this so a request can be built in one chain, for example new
   * CounterpartyRequest().name("ABC Corporation").shortName("ABCSUPPLIER").
   */
  public CounterpartyRequest entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

  /**
   * The unique name of the entity associated to the user. This can be null in case of a user not
   * associated to an entity. In case of a counterparty being linked to all entities, the field
   * should be sent as *
   *
   * @return entityShortName
   **/
  @ApiModelProperty(example = "BETAFIN", value = "The unique name of the entity associated to the user. This can be null in case of a user not associated to an entity. In case of a counterparty being linked to all entities, the field should be sent as *")
  @Size(max = 35, message = "{ENTITY_MESSAGE}")
  public String getEntityShortName() {
    // Only the 35-character cap applies here, and null passes it; no pattern limits which
    // characters are allowed.
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public CounterpartyRequest name(String name) {
    this.name = name;
    return this;
  }

  /**
   * The name of the counterparty to be added
   *
   * @return name
   **/
  @ApiModelProperty(example = "ABC Corporation", required = true, value = "The name of the counterparty to be added")
  @NotBlank(message = "{NAME_MESSAGE}")
  @Pattern(regexp = "^[a-zA-Z0-9*(),\\-_+:'\\s]*$", message = "{INVALID_NAME}")
  @Size(max = 35, message = "{NAME_MESSAGE_SIZE}")
  public String getName() {
    // Validation runs on this getter. Null or blank fails NotBlank, and more than 35 characters
    // fails Size.
    return name;
  }

  /**
   * Nothing is checked when the value is set; the getter's pattern later admits only ASCII
   * letters, digits, whitespace and * ( ) , - _ + : ', so "ABC Corporation" passes while "A&B Ltd"
   * fails on the ampersand.
   */
  public void setName(String name) {
    this.name = name;
  }

  public CounterpartyRequest shortName(String shortName) {
    this.shortName = shortName;
    return this;
  }

  /**
   * The unique name of the counterparty
   *
   * @return shortName
   **/
  @ApiModelProperty(example = "ABCSUPPLIER", required = true, value = "The unique name of the counterparty")
  @NotBlank(message = "{SHORTNAME_MESSAGE}")
  @Pattern(regexp = "^[a-zA-Z0-9 :()'-/?.\\,+_"
      + "\\u00C0\\u00E0\\u00C2\\u00E2\\u00C6\\u00E6\\u00C7\\u00E7"
      + "\\u00C8\\u00E8\\u00C9\\u00E9\\u00CA\\u00EA\\u00CB\\u00EB"
      + "\\u00CE\\u00EE\\u00CF\\u00EF\\u00D4\\u00F4\\u0152\\u0153"
      + "\\u00D9\\u00F9\\u00DB\\u00FB\\u00DC\\u00FC\\u0152\\u0153"
      + "\\u0178\\u00FF]*$", message = "{INVALID_SHORTNAME}")
  @Size(max = 35, message = "{SHORTNAME_MESSAGE_SIZE}")
  public String getShortName() {
    // An empty string matches the pattern's trailing * but still fails NotBlank, so a shortName
    // needs at least one non-whitespace character and at most 35 characters from the allowed set,
    // which adds the Unicode-escaped letters to ASCII letters, digits and punctuation.
    return shortName;
  }

  public void setShortName(String shortName) {
    this.shortName = shortName;
  }

  public CounterpartyRequest postalAddress(PostalAddress postalAddress) {
    this.postalAddress = postalAddress;
    return this;
  }

  /**
   * Get postalAddress
   *
   * @return postalAddress
   **/
  @ApiModelProperty(value = "")
  @Valid
  public PostalAddress getPostalAddress() {
    // @Valid checks the nested address only when it is non-null, so a request without
    // postalAddress is accepted.
    return postalAddress;
  }

  public void setPostalAddress(PostalAddress postalAddress) {
    this.postalAddress = postalAddress;
  }

  public CounterpartyRequest swiftAddress(SwiftAddress swiftAddress) {
    this.swiftAddress = swiftAddress;
    return this;
  }

  /**
   * Get swiftAddress
   *
   * @return swiftAddress
   **/
  @ApiModelProperty(required = true, value = "")
  @Valid
  public SwiftAddress getSwiftAddress() {
    // The required flag only shapes the Swagger description; with only @Valid here, a null
    // swiftAddress passes validation and nested checks run only when it is present.
    return swiftAddress;
  }

  public void setSwiftAddress(SwiftAddress swiftAddress) {
    this.swiftAddress = swiftAddress;
  }

  public CounterpartyRequest country(String country) {
    this.country = country;
    return this;
  }

  /**
   * Identifier of the country. Adheres to ISO 3166 alpha 2
   *
   * @return country
   **/
  @ApiModelProperty(example = "US", value = "Identifier of the country. Adheres to ISO 3166 alpha 2")
  @Pattern(regexp = "(^[A-Z]{2,2}$)?")
  @Size(max = 2)
  @Country
  public String getCountry() {
    // Null passes Size and Pattern, and the optional group in the pattern also lets an empty
    // string through; any other value must be exactly two uppercase letters, so "US" passes and
    // "us" or "USA" fails, with the Country constraint checked in addition.
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public CounterpartyRequest contactInformation(ContactInformation contactInformation) {
    this.contactInformation = contactInformation;
    return this;
  }

  /**
   * Get contactInformation
   *
   * @return contactInformation
   **/
  @ApiModelProperty(value = "")
  @Valid
  public ContactInformation getContactInformation() {
    // Like the other nested objects, contact details are validated through @Valid only when
    // present.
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
    // Comparing getClass rather than using instanceof means an instance of a subclass never equals
    // a CounterpartyRequest, even with identical field values.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CounterpartyRequest counterpartyRequest = (CounterpartyRequest) o;
    // Objects.equals treats two nulls as equal, so two freshly built empty requests are equal;
    // nested objects compare through their own equals.
    return Objects.equals(entityShortName, counterpartyRequest.entityShortName)
        && Objects.equals(name, counterpartyRequest.name)
        && Objects.equals(shortName, counterpartyRequest.shortName)
        && Objects.equals(postalAddress, counterpartyRequest.postalAddress)
        && Objects.equals(swiftAddress, counterpartyRequest.swiftAddress)
        && Objects.equals(country, counterpartyRequest.country)
        && Objects.equals(contactInformation, counterpartyRequest.contactInformation);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal requests share a hash code; adding a
    // field to one method but not the other would break hash-based collections.
    return Objects
        .hash(entityShortName, name, shortName, postalAddress, swiftAddress, country,
            contactInformation);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CounterpartyRequest {\n");

    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    shortName: ").append(toIndentedString(shortName)).append("\n");
    sb.append("    postalAddress: ").append(toIndentedString(postalAddress)).append("\n");
    sb.append("    swiftAddress: ").append(toIndentedString(swiftAddress)).append("\n");
    sb.append("    country: ").append(toIndentedString(country)).append("\n");
    sb.append("    contactInformation: ").append(toIndentedString(contactInformation)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the word null instead of throwing from toString.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every line break so a nested object's multi-line output sits under
    // its field label; for example "{\n}" becomes "{\n    }".
    return o.toString().replace("\n", "\n    ");
  }
}
