/*
 * Groups three optional contact strings, email, fax and phone, under the JSON keys of the same
 * names. Each has a chaining setter and a plain setter, and equals, hashCode and toString all read
 * the three fields.
 */
package com.peltedex.openapi.model.corporateprofile;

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
   * No constraint annotation is placed on it, so any string or null is accepted here.
   */
  @JsonProperty("email")
  private String email = null;

  @JsonProperty("fax")
  private String fax = null;

  @JsonProperty("phone")
  private String phone = null;

  /**
   * Returns this for chaining; for example, new ContactInformation().email(a).phone(b) leaves fax
   * null.
   */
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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ContactInformation contactInformation = (ContactInformation) o;
    // Comparison is exact and case-sensitive, so two emails that differ only in letter case make
    // the objects unequal.
    return Objects.equals(this.email, contactInformation.email) &&
        Objects.equals(this.fax, contactInformation.fax) &&
        Objects.equals(this.phone, contactInformation.phone);
  }

  @Override
  public int hashCode() {
    // Built from the same fields as equals; with all three null the hash is 31^3 = 29791.
    return Objects.hash(email, fax, phone);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ContactInformation {\n");
    sb.append("    email: ").append(toIndentedString(email)).append("\n");
    sb.append("    fax: ").append(toIndentedString(fax)).append("\n");
    sb.append("    phone: ").append(toIndentedString(phone)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Gives the text null for an unset field so each label still appears.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
