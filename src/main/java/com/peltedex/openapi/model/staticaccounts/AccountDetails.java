/*
 * Holds one account record as a Jackson-mapped bean with seven nullable fields, each bound to the
 * JSON key named in its JsonProperty annotation, so a Java field can be renamed without changing
 * the wire format. Each field can be set with a fluent method that returns this, for chained
 * building, or with a plain setter, and read with a getter. equals, hashCode and toString all
 * cover the same seven fields, so a new field must be added to all three to keep them consistent.
 * The type field reuses the enum nested in AccountRequest, so its JSON text follows that enum's
 * toString and fromValue.
 */
package com.peltedex.openapi.model.staticaccounts;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * AccountDetails
 */
@Validated
public class AccountDetails {
  /**
   * Every field starts as null, and nothing in this class fills defaults or rejects a missing
   * value.
   */
  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("id")
  private String id = null;

  @JsonProperty("number")
  private String number = null;

  @JsonProperty("currency")
  private String currency = null;

  @JsonProperty("description")
  private String description = null;

  @JsonProperty("address")
  private Address address = null;

  @JsonProperty("type")
  private AccountRequest.TypeEnum type = null;

  /**
   * Sets the value and returns this same instance, so calls chain, e.g. new
   * AccountDetails().id("A1").currency("EUR").number("N1").
   */
  public AccountDetails entityShortName(String entityShortName) {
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

  public AccountDetails id(String id) {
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

  public AccountDetails number(String number) {
    this.number = number;
    return this;
  }

  /**
   * Get number
   *
   * @return number
   **/
  @ApiModelProperty(value = "")
  public String getNumber() {
    return number;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public AccountDetails currency(String currency) {
    this.currency = currency;
    return this;
  }

  /**
   * Get currency
   *
   * @return currency
   **/
  @ApiModelProperty(value = "")
  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public AccountDetails description(String description) {
    this.description = description;
    return this;
  }

  /**
   * Get description
   *
   * @return description
   **/
  @ApiModelProperty(value = "")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Stores the reference as given, so later changes made through that Address object also show in
   * this record.
   */
  public AccountDetails address(Address address) {
    this.address = address;
    return this;
  }

  /**
   * Get address
   *
   * @return address
   **/
  @ApiModelProperty(value = "")
  public Address getAddress() {
    return address;
  }

  public void setAddress(Address address) {
    this.address = address;
  }

  /**
   * A JSON type text that TypeEnum.fromValue does not match arrives here as null rather than
   * raising an error.
   */
  public AccountDetails type(AccountRequest.TypeEnum type) {
    this.type = type;
    return this;
  }

  /**
   * Get type
   *
   * @return type
   **/
  @ApiModelProperty(value = "")
  public AccountRequest.TypeEnum getType() {
    return type;
  }

  public void setType(AccountRequest.TypeEnum type) {
    this.type = type;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass instead of using instanceof means a subclass instance never equals an
    // AccountDetails, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AccountDetails accountDetails = (AccountDetails) o;
    // Objects.equals treats two nulls as equal, so two freshly built empty records compare equal;
    // address is compared through Address.equals, line by line.
    return Objects.equals(this.entityShortName, accountDetails.entityShortName) &&
        Objects.equals(this.id, accountDetails.id) &&
        Objects.equals(this.number, accountDetails.number) &&
        Objects.equals(this.currency, accountDetails.currency) &&
        Objects.equals(this.description, accountDetails.description) &&
        Objects.equals(this.address, accountDetails.address) &&
        Objects.equals(this.type, accountDetails.type);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, so equal objects get equal hash codes; a null field
    // contributes 0.
    return Objects.hash(entityShortName, id, number, currency, description, address, type);
  }

  @Override
  public String toString() {
    // Each field goes on its own line indented four spaces, e.g. "    id: A1", and the nested
    // address block is indented a further four spaces by toIndentedString.
    StringBuilder sb = new StringBuilder();
    sb.append("class AccountDetails {\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    number: ").append(toIndentedString(number)).append("\n");
    sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    address: ").append(toIndentedString(address)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the text "null" instead of failing on a toString call.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first, so a nested multi-line value stays inside this block,
    // e.g. "class Address {\n    line1: x\n}" becomes "class Address {\n        line1: x\n    }".
    return o.toString().replace("\n", "\n    ");
  }
}
