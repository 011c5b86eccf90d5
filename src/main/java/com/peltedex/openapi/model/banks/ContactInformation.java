/*
 * Groups a bank's contact channels: BIC code, email, fax, contact name, phone, telex and web
 * address, all plain strings mapped by name to JSON. No format is checked, so any text or null is
 * stored as given. Fluent setters return this for chaining, and equals, hashCode and toString
 * cover all seven fields.
 */
package com.peltedex.openapi.model.banks;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ContactInformation
 */
@Validated
public class ContactInformation {
  /**
   * Stored as given; no length or pattern check is made on the BIC code.
   */
  @JsonProperty("bicCode")
  private String bicCode = null;

  /**
   * Email, fax, phone and telex are likewise free text with no format check.
   */
  @JsonProperty("email")
  private String email = null;

  @JsonProperty("fax")
  private String fax = null;

  @JsonProperty("name")
  private String name = null;

  @JsonProperty("phone")
  private String phone = null;

  @JsonProperty("telex")
  private String telex = null;

  @JsonProperty("webAddress")
  private String webAddress = null;

  /**
   * Stores the value and returns this, so a chain such as bicCode(b).email(e).phone(p) fills
   * several fields at once and leaves the rest null.
   */
  public ContactInformation bicCode(String bicCode) {
    this.bicCode = bicCode;
    return this;
  }

  /**
   * Get bicCode
   *
   * @return bicCode
   **/
  @ApiModelProperty(value = "")
  public String getBicCode() {
    return bicCode;
  }

  public void setBicCode(String bicCode) {
    this.bicCode = bicCode;
  }

  public ContactInformation email(String email) {
    this.email = email;
    return this;
  }

  /**
   * Get email
   *
   * @return email
   **/
  @ApiModelProperty(value = "")
  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public ContactInformation fax(String fax) {
    this.fax = fax;
    return this;
  }

  /**
   * Get fax
   *
   * @return fax
   **/
  @ApiModelProperty(value = "")
  public String getFax() {
    return fax;
  }

  public void setFax(String fax) {
    this.fax = fax;
  }

  public ContactInformation name(String name) {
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

  public ContactInformation phone(String phone) {
    this.phone = phone;
    return this;
  }

  /**
   * Get phone
   *
   * @return phone
   **/
  @ApiModelProperty(value = "")
  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public ContactInformation telex(String telex) {
    this.telex = telex;
    return this;
  }

  /**
   * Get telex
   *
   * @return telex
   **/
  @ApiModelProperty(value = "")
  public String getTelex() {
    return telex;
  }

  public void setTelex(String telex) {
    this.telex = telex;
  }

  public ContactInformation webAddress(String webAddress) {
    this.webAddress = webAddress;
    return this;
  }

  /**
   * Get webAddress
   *
   * @return webAddress
   **/
  @ApiModelProperty(value = "")
  public String getWebAddress() {
    return webAddress;
  }

  public void setWebAddress(String webAddress) {
    this.webAddress = webAddress;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ContactInformation contactInformation = (ContactInformation) o;
    // A single differing field, for example fax, makes two contacts unequal, even when all six
    // others match.
    return Objects.equals(this.bicCode, contactInformation.bicCode) &&
        Objects.equals(this.email, contactInformation.email) &&
        Objects.equals(this.fax, contactInformation.fax) &&
        Objects.equals(this.name, contactInformation.name) &&
        Objects.equals(this.phone, contactInformation.phone) &&
        Objects.equals(this.telex, contactInformation.telex) &&
        Objects.equals(this.webAddress, contactInformation.webAddress);
  }

  @Override
  public int hashCode() {
    // Hashes the same seven fields as equals, keeping equal contacts at equal hash codes.
    return Objects.hash(bicCode, email, fax, name, phone, telex, webAddress);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ContactInformation {\n");
    // Prints one line per field plus the header and closing brace; a value that itself contains
    // newlines adds lines, each indented four spaces.
    sb.append("    bicCode: ").append(toIndentedString(bicCode)).append("\n");
    sb.append("    email: ").append(toIndentedString(email)).append("\n");
    sb.append("    fax: ").append(toIndentedString(fax)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    phone: ").append(toIndentedString(phone)).append("\n");
    sb.append("    telex: ").append(toIndentedString(telex)).append("\n");
    sb.append("    webAddress: ").append(toIndentedString(webAddress)).append("\n");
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
    // Nested output is shifted one level deeper, so a multi-line value stays under its label.
    return o.toString().replace("\n", "\n    ");
  }
}
