/*
 * Holds an applicant's details for a letter of credit as a mutable Jackson and Swagger model, and
 * keeps fields that are still null out of the JSON output. Values go in through chained or void
 * setters and come out through getters. The nested address is validated along with the applicant.
 * equals, hashCode and toString all walk the same five fields in the same order.
 */
package com.peltedex.openapi.model.exportletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Applicant
 */
@ApiModel(description = "Applicant")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Applicant  {
  /**
   * Every field starts null, so under NON_NULL inclusion an unset field writes no key at all
   * rather than a JSON null.
   */
  @JsonProperty("name")
  private String name = null;

  @JsonProperty("address")
  private Address address = null;

  @JsonProperty("applicantReference")
  private String applicantReference = null;

  @JsonProperty("contactNumber")
  private String contactNumber = null;

  @JsonProperty("email")
  private String email = null;

  /**
   * Stores the reference it is given and returns this, so calls chain, as in new
   * Applicant().name(n).email(e); the void setter does the same for bean-style binding.
   */
  public Applicant name(String name) {
    this.name = name;
    return this;
  }

  /**
   * Get name
   * @return name
  **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Applicant address(Address address) {
    this.address = address;
    return this;
  }

  /**
   * Get address
   * @return address
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Address getAddress() {
    // The @Valid on this getter makes validating an applicant also validate its address; a null
    // address is skipped rather than reported.
    return address;
  }

  public void setAddress(Address address) {
    this.address = address;
  }

  public Applicant applicantReference(String applicantReference) {
    this.applicantReference = applicantReference;
    return this;
  }

  /**
   * Get applicantReference
   * @return applicantReference
  **/
  @ApiModelProperty(value = "")
  public String getApplicantReference() {
    return applicantReference;
  }

  public void setApplicantReference(String applicantReference) {
    this.applicantReference = applicantReference;
  }

  public Applicant contactNumber(String contactNumber) {
    this.contactNumber = contactNumber;
    return this;
  }

  /**
   * Get contactNumber
   * @return contactNumber
  **/
  @ApiModelProperty(value = "")
  public String getContactNumber() {
    return contactNumber;
  }

  public void setContactNumber(String contactNumber) {
    this.contactNumber = contactNumber;
  }

  public Applicant email(String email) {
    this.email = email;
    return this;
  }

  /**
   * Get email
   * @return email
  **/
  @ApiModelProperty(value = "")
  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so a subclass instance never equals an Applicant and
    // the check stays symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Applicant applicant = (Applicant) o;
    return Objects.equals(this.name, applicant.name) &&
        Objects.equals(this.address, applicant.address) &&
        Objects.equals(this.applicantReference, applicant.applicantReference) &&
        Objects.equals(this.contactNumber, applicant.contactNumber) &&
        Objects.equals(this.email, applicant.email);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal applicants hash alike; mutating any
    // field while the object sits in a hash set or map changes its hash.
    return Objects.hash(name, address, applicantReference, contactNumber, email);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Applicant {\n");
    
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    address: ").append(toIndentedString(address)).append("\n");
    sb.append("    applicantReference: ").append(toIndentedString(applicantReference)).append("\n");
    sb.append("    contactNumber: ").append(toIndentedString(contactNumber)).append("\n");
    sb.append("    email: ").append(toIndentedString(email)).append("\n");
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
    // Adds four spaces after each newline so a nested value's lines sit under its label: "a\n}"
    // becomes "a\n    }".
    return o.toString().replace("\n", "\n    ");
  }
}
