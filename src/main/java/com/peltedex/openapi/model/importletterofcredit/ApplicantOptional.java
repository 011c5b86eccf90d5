package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * The name and address details of the applicant. If the mode of transmission
 * is selected as SWIFT during the letter of credit creation, the information
 * in address line 4 will be ignored
 */
@ApiModel(description = "The name and address details of the applicant. If the mode of transmission is selected as SWIFT during the letter of credit creation, the information in address line 4 will be ignored")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ApplicantOptional {

  /**
   * All three fields are optional at this level. NON_EMPTY drops null and empty-string values from
   * the output.
   */
  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("entityName")
  private String entityName = null;

  @JsonProperty("address")
  private Address address = null;

  public ApplicantOptional entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

  /**
   * The shortcode for the applicant entity. This is a conditional mandatory in case a user is linked to one or more entity
   *
   * @return entityShortName
   **/
  @ApiModelProperty(example = "ATC", value = "The shortcode for the applicant entity. This is a conditional mandatory in case a user is linked to one or more entity")
  @Size(max = 35, message = "{ENTITY_MESSAGE}")
  public String getEntityShortName() {
    return entityShortName;
  }

  /**
   * The braces in {ENTITY_MESSAGE} make Bean Validation look up the violation text as a message
   * key instead of using the literal. The size cap is 35 characters.
   */
  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public ApplicantOptional entityName(String entityName) {
    this.entityName = entityName;
    return this;
  }

  /**
   * The full name of the applicant entity
   *
   * @return entityName
   **/
  @ApiModelProperty(example = "Acme Trading Co", value = "The full name of the applicant entity")
  @Size(max = 35, message = "{NAME_MESSAGE_SIZE}")
  public String getEntityName() {
    return entityName;
  }

  /**
   * Same 35-character cap as entityShortName, with the message resolved from the
   * {NAME_MESSAGE_SIZE} key.
   */
  public void setEntityName(String entityName) {
    this.entityName = entityName;
  }

  public ApplicantOptional address(Address address) {
    this.address = address;
    return this;
  }

  /**
   * Get address
   *
   * @return address
   **/
  @ApiModelProperty(value = "")
  @Valid
  public Address getAddress() {
    return address;
  }

  public void setAddress(Address address) {
    this.address = address;
  }


  /**
   * Compares all three fields, and a subclass instance never equals this one. Keep this list in
   * step with hashCode.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApplicantOptional applicantOptional = (ApplicantOptional) o;
    return Objects.equals(this.entityShortName, applicantOptional.entityShortName) &&
      Objects.equals(this.entityName, applicantOptional.entityName) &&
      Objects.equals(this.address, applicantOptional.address);
  }

  @Override
  public int hashCode() {
    return Objects.hash(entityShortName, entityName, address);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ApplicantOptional {\n");

    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    entityName: ").append(toIndentedString(entityName)).append("\n");
    sb.append("    address: ").append(toIndentedString(address)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // null prints as "null". A nested Address's multi-line text gets four extra spaces after each
    // newline.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
