/*
 * Records general details of one event: two identifiers, three date fields, a bank reference, a
 * provisional flag and two status strings, written to JSON by Jackson with null fields left out.
 * Dates and statuses are plain strings, so nothing here parses, orders or checks them. Each field
 * is set through a chaining method that returns this or through a setter. equals, hashCode and
 * toString read all nine fields in declaration order.
 */
package com.peltedex.openapi.model.importletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * General details events
 */
@ApiModel(description = "General details events")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GeneralDetailsEvents  {
  /**
   * id and eventId are separate fields, and equality needs both to match.
   */
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("eventId")
  private String eventId = null;

  /**
   * Kept as text exactly as received, so comparing two dates here compares characters, and two
   * different formats of the same day are unequal.
   */
  @JsonProperty("applicationDate")
  private String applicationDate = null;

  @JsonProperty("bankReference")
  private String bankReference = null;

  @JsonProperty("issueDate")
  private String issueDate = null;

  /**
   * A Boolean object, not a boolean: null means unset and is left out of the JSON, and null, false
   * and true are three distinct values under equals.
   */
  @JsonProperty("provisional")
  private Boolean provisional = null;

  /**
   * status and subStatus are independent; nothing here ties subStatus values to a status.
   */
  @JsonProperty("status")
  private String status = null;

  @JsonProperty("subStatus")
  private String subStatus = null;

  @JsonProperty("releaseDate")
  private String releaseDate = null;

  /**
   * Chaining example: new GeneralDetailsEvents().id("1").status("s").provisional(false) sets three
   * fields and leaves the other six null.
   */
  public GeneralDetailsEvents id(String id) {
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

  public GeneralDetailsEvents eventId(String eventId) {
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

  /**
   * Stores the text unchanged, with no trimming or validation, and returns this.
   */
  public GeneralDetailsEvents applicationDate(String applicationDate) {
    this.applicationDate = applicationDate;
    return this;
  }

  /**
   * Get applicationDate
   * @return applicationDate
  **/
  @ApiModelProperty(value = "")
  public String getApplicationDate() {
    return applicationDate;
  }

  public void setApplicationDate(String applicationDate) {
    this.applicationDate = applicationDate;
  }

  public GeneralDetailsEvents bankReference(String bankReference) {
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

  public GeneralDetailsEvents issueDate(String issueDate) {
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

  /**
   * Also accepts null, which sets the flag back to unset.
   */
  public GeneralDetailsEvents provisional(Boolean provisional) {
    this.provisional = provisional;
    return this;
  }

  /**
   * Get provisional
   * @return provisional
  **/
  @ApiModelProperty(value = "")
  public Boolean getProvisional() {
    // May return null, and unboxing that into a boolean would throw a NullPointerException.
    return provisional;
  }

  public void setProvisional(Boolean provisional) {
    this.provisional = provisional;
  }

  public GeneralDetailsEvents status(String status) {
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

  public GeneralDetailsEvents subStatus(String subStatus) {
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

  /**
   * releaseDate is set independently of issueDate; nothing enforces an order between the two
   * dates.
   */
  public GeneralDetailsEvents releaseDate(String releaseDate) {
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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Rejects null and objects of other runtime classes, subclasses included, before comparing
    // fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GeneralDetailsEvents generalDetailsEvents = (GeneralDetailsEvents) o;
    // Compares fields in declaration order and stops at the first difference; all nine must match
    // for the result to be true.
    return Objects.equals(this.id, generalDetailsEvents.id) &&
        Objects.equals(this.eventId, generalDetailsEvents.eventId) &&
        Objects.equals(this.applicationDate, generalDetailsEvents.applicationDate) &&
        Objects.equals(this.bankReference, generalDetailsEvents.bankReference) &&
        Objects.equals(this.issueDate, generalDetailsEvents.issueDate) &&
        Objects.equals(this.provisional, generalDetailsEvents.provisional) &&
        Objects.equals(this.status, generalDetailsEvents.status) &&
        Objects.equals(this.subStatus, generalDetailsEvents.subStatus) &&
        Objects.equals(this.releaseDate, generalDetailsEvents.releaseDate);
  }

  @Override
  public int hashCode() {
    // Hashes the nine fields in the same order, so equal objects hash alike, while reordering the
    // arguments would change the hash values.
    return Objects.hash(id, eventId, applicationDate, bankReference, issueDate, provisional, status, subStatus, releaseDate);
  }

  @Override
  public String toString() {
    // The output starts with the class name, then has one line per field at four spaces, and ends
    // with a closing brace.
    StringBuilder sb = new StringBuilder();
    sb.append("class GeneralDetailsEvents {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
    sb.append("    applicationDate: ").append(toIndentedString(applicationDate)).append("\n");
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    issueDate: ").append(toIndentedString(issueDate)).append("\n");
    // A Boolean prints as true, false or null.
    sb.append("    provisional: ").append(toIndentedString(provisional)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    subStatus: ").append(toIndentedString(subStatus)).append("\n");
    sb.append("    releaseDate: ").append(toIndentedString(releaseDate)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Works for any field type, Boolean included, by calling its toString after the null check.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
