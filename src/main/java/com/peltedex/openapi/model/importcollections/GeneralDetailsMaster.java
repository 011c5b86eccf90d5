/*
 * Holds the general details of an import collection master record: an id, bank reference, creation
 * date and status, all kept as plain strings. Jackson maps each field to the JSON key in its
 * @JsonProperty annotation and omits null fields when writing. The class holds no nested objects,
 * so nothing here is cascaded into validation. Fields are filled through chaining methods or
 * setters, and equals, hashCode and toString each cover all four fields.
 */
package com.peltedex.openapi.model.importcollections;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * General details master
 */
@ApiModel(description = "General details master")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GeneralDetailsMaster  {
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("bankReference")
  private String bankReference = null;

  /**
   * A raw String that is neither parsed nor checked here, so any date format in the JSON is kept
   * as given.
   */
  @JsonProperty("creationDate")
  private String creationDate = null;

  @JsonProperty("status")
  private String status = null;

  /**
   * Returns this, so new GeneralDetailsMaster().id("1").status("S") builds one instance with two
   * fields set and two null.
   */
  public GeneralDetailsMaster id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Get id
   * @return id
  **/
  @ApiModelProperty(value = "")
  public String getId() {
    return id;
  }

  /**
   * Plain setter for the same field. It returns nothing, so it cannot be chained the way id(...)
   * can.
   */
  public void setId(String id) {
    this.id = id;
  }

  public GeneralDetailsMaster bankReference(String bankReference) {
    this.bankReference = bankReference;
    return this;
  }

  /**
   * Get bankReference
   * @return bankReference
  **/
  @ApiModelProperty(value = "")
  public String getBankReference() {
    return bankReference;
  }

  public void setBankReference(String bankReference) {
    this.bankReference = bankReference;
  }

  public GeneralDetailsMaster creationDate(String creationDate) {
    this.creationDate = creationDate;
    return this;
  }

  /**
   * Get creationDate
   * @return creationDate
  **/
  @ApiModelProperty(value = "")
  public String getCreationDate() {
    return creationDate;
  }

  public void setCreationDate(String creationDate) {
    this.creationDate = creationDate;
  }

  public GeneralDetailsMaster status(String status) {
    this.status = status;
    return this;
  }

  /**
   * Get status
   * @return status
  **/
  @ApiModelProperty(value = "")
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass equality means a subclass instance never equals a GeneralDetailsMaster, which keeps
    // equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GeneralDetailsMaster generalDetailsMaster = (GeneralDetailsMaster) o;
    // Compares all four fields with Objects.equals, so two instances with the same values, nulls
    // included, are equal.
    return Objects.equals(this.id, generalDetailsMaster.id) &&
        Objects.equals(this.bankReference, generalDetailsMaster.bankReference) &&
        Objects.equals(this.creationDate, generalDetailsMaster.creationDate) &&
        Objects.equals(this.status, generalDetailsMaster.status);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, keeping the two consistent. Changing a field
    // after using the object as a map key changes its hash.
    return Objects.hash(id, bankReference, creationDate, status);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class GeneralDetailsMaster {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    creationDate: ").append(toIndentedString(creationDate)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the word null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Shifts every line after the first by four spaces. The fields here are plain strings, so this
    // only matters when a value itself contains a newline.
    return o.toString().replace("\n", "\n    ");
  }
}
