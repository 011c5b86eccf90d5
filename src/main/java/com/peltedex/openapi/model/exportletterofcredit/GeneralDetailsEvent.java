/*
 * Carries seven optional string values about an event, each bound to a JSON property of the same
 * name through Jackson. Each field has a fluent method that sets it and returns this for chaining,
 * plus a plain getter and setter; the Swagger annotations publish the fields in the API model.
 * Date and status values are kept as raw text with no parsing or checks, and fields left null are
 * left out when the object is written to JSON. equals, hashCode and toString all read the same
 * seven fields, so any new field must be added to all three.
 */
package com.peltedex.openapi.model.exportletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * General details event
 */
@ApiModel(description = "General details event")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GeneralDetailsEvent  {
  /**
   * Every field starts null, and with the class-level NON_NULL rule an unset field is left out of
   * the serialized JSON rather than written as null.
   */
  @JsonProperty("bankReference")
  private String bankReference = null;

  @JsonProperty("eventId")
  private String eventId = null;

  @JsonProperty("id")
  private String id = null;

  /**
   * Kept as a plain string with no date format enforced here, so whatever text the JSON holds is
   * stored and sent back unchanged.
   */
  @JsonProperty("issueDate")
  private String issueDate = null;

  @JsonProperty("releaseDate")
  private String releaseDate = null;

  @JsonProperty("status")
  private String status = null;

  @JsonProperty("subStatus")
  private String subStatus = null;

  /**
   * Fluent setter that assigns and returns this, so calls chain, for example new
   * GeneralDetailsEvent().id(a).status(b); it does the same work as setBankReference.
   */
  public GeneralDetailsEvent bankReference(String bankReference) {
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

  public GeneralDetailsEvent eventId(String eventId) {
    this.eventId = eventId;
    return this;
  }

  /**
   * Get eventId
   * @return eventId
  **/
  @ApiModelProperty(value = "")
  public String getEventId() {
    return eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  public GeneralDetailsEvent id(String id) {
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

  public void setId(String id) {
    this.id = id;
  }

  public GeneralDetailsEvent issueDate(String issueDate) {
    this.issueDate = issueDate;
    return this;
  }

  /**
   * Get issueDate
   * @return issueDate
  **/
  @ApiModelProperty(value = "")
  public String getIssueDate() {
    return issueDate;
  }

  public void setIssueDate(String issueDate) {
    this.issueDate = issueDate;
  }

  public GeneralDetailsEvent releaseDate(String releaseDate) {
    this.releaseDate = releaseDate;
    return this;
  }

  /**
   * Get releaseDate
   * @return releaseDate
  **/
  @ApiModelProperty(value = "")
  public String getReleaseDate() {
    return releaseDate;
  }

  public void setReleaseDate(String releaseDate) {
    this.releaseDate = releaseDate;
  }

  public GeneralDetailsEvent status(String status) {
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

  public GeneralDetailsEvent subStatus(String subStatus) {
    this.subStatus = subStatus;
    return this;
  }

  /**
   * Get subStatus
   * @return subStatus
  **/
  @ApiModelProperty(value = "")
  public String getSubStatus() {
    return subStatus;
  }

  public void setSubStatus(String subStatus) {
    this.subStatus = subStatus;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    // The same instance returns true before any field is compared.
    if (this == o) {
      return true;
    }
    // Compares with getClass rather than instanceof, so a subclass instance never equals a
    // GeneralDetailsEvent even when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GeneralDetailsEvent generalDetailsEvent = (GeneralDetailsEvent) o;
    // Objects.equals treats two nulls as equal, so two freshly built events with no fields set
    // compare equal.
    return Objects.equals(this.bankReference, generalDetailsEvent.bankReference) &&
        Objects.equals(this.eventId, generalDetailsEvent.eventId) &&
        Objects.equals(this.id, generalDetailsEvent.id) &&
        Objects.equals(this.issueDate, generalDetailsEvent.issueDate) &&
        Objects.equals(this.releaseDate, generalDetailsEvent.releaseDate) &&
        Objects.equals(this.status, generalDetailsEvent.status) &&
        Objects.equals(this.subStatus, generalDetailsEvent.subStatus);
  }

  @Override
  public int hashCode() {
    // Hashes the same seven fields that equals compares, so equal objects get equal hash codes;
    // the two methods must change together.
    return Objects.hash(bankReference, eventId, id, issueDate, releaseDate, status, subStatus);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class GeneralDetailsEvent {\n");
    
    // Each value goes through toIndentedString, so a null prints as null and any line after an
    // embedded newline is pushed four spaces right to sit under the field label.
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    issueDate: ").append(toIndentedString(issueDate)).append("\n");
    sb.append("    releaseDate: ").append(toIndentedString(releaseDate)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    subStatus: ").append(toIndentedString(subStatus)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null argument yields the text null instead of failing on o.toString().
    if (o == null) {
      return "null";
    }
    // Example: a value whose text is a, a newline, then b prints as a, a newline, four spaces and
    // b; the first line is not indented because the caller has already written the label in front
    // of it.
    return o.toString().replace("\n", "\n    ");
  }
}
