/*
 * Carries a response with nested postal, SWIFT and contact objects plus four strings: message, id,
 * entityShortName and shortName. It shares several field names and JSON keys with
 * CounterpartyDetails but adds message and has no name or country. Jackson binds each field by its
 * annotation. Each field can be set fluently or by a void setter. equals and hashCode cover all
 * seven fields, and toString prints them in declaration order.
 */
package com.peltedex.openapi.model.counterparties;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * SuccessResponse
 */
@Validated
public class SuccessResponse {
  /**
   * The nested objects are stored by reference, so later changes to them also change how this
   * response compares and prints.
   */
  @JsonProperty("postalAddress")
  private PostalAddress postalAddress = null;

  @JsonProperty("swiftAddress")
  private SwiftAddress swiftAddress = null;

  @JsonProperty("contactInformation")
  private ContactInformation contactInformation = null;

  /**
   * Free text with no fixed set of values; it can be null, like every other field.
   */
  @JsonProperty("message")
  private String message = null;

  @JsonProperty("id")
  private String id = null;

  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("shortName")
  private String shortName = null;

  /**
   * Fluent form returns this, so a response can be built in one chain, for example new
   * SuccessResponse().id("x").message("m").
   */
  public SuccessResponse postalAddress(PostalAddress postalAddress) {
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

  /**
   * Void setter with the same effect as the fluent method; Jackson can use either path.
   */
  public void setPostalAddress(PostalAddress postalAddress) {
    this.postalAddress = postalAddress;
  }

  public SuccessResponse swiftAddress(SwiftAddress swiftAddress) {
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

  public SuccessResponse contactInformation(ContactInformation contactInformation) {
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

  /**
   * Stores the string as given, including null or an empty value.
   */
  public SuccessResponse message(String message) {
    this.message = message;
    return this;
  }

  /**
   * Get message
   *
   * @return message
   **/
  @ApiModelProperty(value = "")
  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public SuccessResponse id(String id) {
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

  public SuccessResponse entityShortName(String entityShortName) {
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

  public SuccessResponse shortName(String shortName) {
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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      // With getClass, only exact SuccessResponse instances can be equal.
      return false;
    }
    SuccessResponse successResponse = (SuccessResponse) o;
    // Null-safe comparison of all seven fields, stopping at the first mismatch. Nested objects use
    // their own equals.
    return Objects.equals(this.postalAddress, successResponse.postalAddress) &&
        Objects.equals(this.swiftAddress, successResponse.swiftAddress) &&
        Objects.equals(this.contactInformation, successResponse.contactInformation) &&
        Objects.equals(this.message, successResponse.message) &&
        Objects.equals(this.id, successResponse.id) &&
        Objects.equals(this.entityShortName, successResponse.entityShortName) &&
        Objects.equals(this.shortName, successResponse.shortName);
  }

  @Override
  public int hashCode() {
    // Hashes the same seven fields as equals. Adding a field to one without the other would break
    // the contract that equal objects hash alike.
    return Objects.hash(postalAddress, swiftAddress, contactInformation, message, id, entityShortName, shortName);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SuccessResponse {\n");
    // Nested objects print their own blocks, which toIndentedString indents under each label.
    sb.append("    postalAddress: ").append(toIndentedString(postalAddress)).append("\n");
    sb.append("    swiftAddress: ").append(toIndentedString(swiftAddress)).append("\n");
    sb.append("    contactInformation: ").append(toIndentedString(contactInformation)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    shortName: ").append(toIndentedString(shortName)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null fields print as the text "null", so every label always appears.
    if (o == null) {
      return "null";
    }
    // For example, "class Inner {\n    x: 1\n}" becomes "class Inner {\n        x: 1\n    }", so
    // the nested closing brace lines up under its label.
    return o.toString().replace("\n", "\n    ");
  }
}
