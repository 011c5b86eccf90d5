/*
 * Holds a counterparty's contact details (contact name, phone, fax, telex, BEI code, email and
 * website) as strings that Jackson maps under the same JSON names. Values are set through chaining
 * methods that return the instance or through plain setters. The getters carry the Bean Validation
 * constraints, so a validator reads each value through its getter. Email is the one value that
 * must be present, because it has @NotBlank; every other constraint here lets null through.
 * equals, hashCode and toString cover all seven fields.
 */
package com.peltedex.openapi.model.counterparties;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.Email;
import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.URL;
import org.springframework.validation.annotation.Validated;

/**
 * Contact Information definition
 */

@ApiModel(description = "Contact Information definition")
@Validated


public class ContactInformation   {
  @JsonProperty("name")
  private String name = null;

  @JsonProperty("phone")
  private String phone = null;

  @JsonProperty("fax")
  private String fax = null;

  @JsonProperty("telex")
  private String telex = null;

  @JsonProperty("bei")
  private String bei = null;

  @JsonProperty("email")
  private String email = null;

  @JsonProperty("website")
  private String website = null;

  /**
   * The name of the contact person of the counterparty
   * @param name
   **/
  public ContactInformation name(String name) {
    this.name = name;
    return this;
  }


  /**
   * Only the length of the name is limited, to 30 characters. No message key is given, so the
   * validator's default size message is reported.
   */
  @ApiModelProperty(example = "John", value = "The name of the contact person of the counterparty")
                  @Size(max=30)
                  public String getName() {
    return name;
  }


  public void setName(String name) {
    this.name = name;
  }


  /**
   * The contact number of the contact person of the counterparty
   * @param phone
   **/
  public ContactInformation phone(String phone) {
    this.phone = phone;
    return this;
  }


  @ApiModelProperty(example = "+1-123456789", value = "The contact number of the contact person of the counterparty")
          @Pattern(regexp="^[\\+]{0,1}?[0-9-()]*$", message = "{INVALID_PHONE}")
                          @Size(max=32 , message = "{PHONE_NUMBER_LENGTH}")
                  public String getPhone() {
    return phone;
  }


  public void setPhone(String phone) {
    this.phone = phone;
  }


  /**
   * The fax number of the contact person of the counterparty
   * @param fax
   **/
  public ContactInformation fax(String fax) {
    this.fax = fax;
    return this;
  }


  /**
   * Uses the same pattern and 32-character cap as the phone number, with its own message keys. For
   * example, "1253534" passes.
   */
  @ApiModelProperty(example = "1253534", value = "The fax number of the contact person of the counterparty")
          @Pattern(regexp="^[\\+]{0,1}?[0-9-()]*$", message = "{INVALID_FAX}")
                          @Size(max=32 , message = "{FAX_NUMBER_LENGTH}")
                  public String getFax() {
    return fax;
  }


  public void setFax(String fax) {
    this.fax = fax;
  }


  /**
   * The telex number of the contact person of the counterparty
   * @param telex
   **/
  public ContactInformation telex(String telex) {
    this.telex = telex;
    return this;
  }


  /**
   * Uses the same pattern and 32-character cap as phone and fax, with its own message keys.
   */
  @ApiModelProperty(example = "123456", value = "The telex number of the contact person of the counterparty")
          @Pattern(regexp="^[\\+]{0,1}?[0-9-()]*$", message = "{INVALID_TELEX}")
                          @Size(max=32 , message = "{TELEX_NUMBER_LENGTH}")
                  public String getTelex() {
    return telex;
  }


  public void setTelex(String telex) {
    this.telex = telex;
  }


  /**
   * The business entity identifier (BEI) code of the counterparty
   * @param bei
   **/
  public ContactInformation bei(String bei) {
    this.bei = bei;
    return this;
  }


  /**
   * The whole pattern sits inside an optional group, so an empty string matches. Otherwise the
   * value needs six upper-case letters, then a letter or a digit from 2 to 9, then a letter other
   * than O or any digit, optionally followed by exactly three letters or digits. So "ABCDEFGH" (8
   * characters) and "ABCDEFGHXYZ" (11) match, while no 9- or 10-character value can. Lower-case
   * letters never match.
   */
  @ApiModelProperty(example = "123AB567S", value = "The business entity identifier (BEI) code of the counterparty")
          @Pattern(regexp="(^[A-Z]{6,6}[A-Z2-9][A-NP-Z0-9]([A-Z0-9]{3,3}){0,1}$)?", message = "{INVALID_BEI}")
                          @Size(max=11 , message = "{BEI_LENGTH}")
                  public String getBei() {
    return bei;
  }


  public void setBei(String bei) {
    this.bei = bei;
  }


  /**
   * The e-mail address of the contact person of the counterparty
   * @param email
   **/
  public ContactInformation email(String email) {
    this.email = email;
    return this;
  }


  @ApiModelProperty(example = "contact@counterparty.example", value = "The address line 3 of the postal address of the counterparty")
          @Email
    @NotBlank(message = "{EMAIL_MESSAGE}")
          @Size(max=255 , message = "{EMAIL_MESSAGE_LENGTH}")
          public String getEmail() {
    return email;
  }


  public void setEmail(String email) {
    this.email = email;
  }


  /**
   * The website of the counterparty
   * @param website
   **/
  public ContactInformation website(String website) {
    this.website = website;
    return this;
  }


  @ApiModelProperty(example = "www.counterparty.example", value = "The website of the counterparty")
          @URL
          @Size(max=40 , message = "{WEBSITE_LENGTH}")
          public String getWebsite() {
    return website;
  }


  public void setWebsite(String website) {
    this.website = website;
  }



  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() means an instance of a subclass is never equal to a plain
    // ContactInformation.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ContactInformation contactInformation = (ContactInformation) o;
    // Objects.equals treats two nulls as equal, so unset fields on both sides do not break
    // equality.
    return Objects.equals(this.name, contactInformation.name) &&
            Objects.equals(this.phone, contactInformation.phone) &&
            Objects.equals(this.fax, contactInformation.fax) &&
            Objects.equals(this.telex, contactInformation.telex) &&
            Objects.equals(this.bei, contactInformation.bei) &&
            Objects.equals(this.email, contactInformation.email) &&
            Objects.equals(this.website, contactInformation.website);
  }

  @Override
  public int hashCode() {
    // Hashes the same seven fields that equals compares, which keeps equal objects at equal hash
    // codes.
    return Objects.hash(name, phone, fax, telex, bei, email, website);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ContactInformation {\n");

    // Values pass through toIndentedString, so null prints as the word null and multi-line values
    // stay indented under their label.
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    phone: ").append(toIndentedString(phone)).append("\n");
    sb.append("    fax: ").append(toIndentedString(fax)).append("\n");
    sb.append("    telex: ").append(toIndentedString(telex)).append("\n");
    sb.append("    bei: ").append(toIndentedString(bei)).append("\n");
    sb.append("    email: ").append(toIndentedString(email)).append("\n");
    sb.append("    website: ").append(toIndentedString(website)).append("\n");
    sb.append("}");
    return sb.toString();
  }


  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every line break. For example, "x\ny" becomes "x\n    y", while the
    // first line is left as it is.
    return o.toString().replace("\n", "\n    ");
  }


}
