/*
 * Holds one event's record as a mutable JSON data object: nine string fields plus a nested Amount.
 * Each field has a getter, a void bean setter and a chaining setter that returns the same
 * instance. Jackson maps each field by its @JsonProperty name, and the class-level NON_NULL rule
 * drops any field still null when the object is written out. equals, hashCode and toString all
 * walk the same ten fields, so two instances holding the same values compare equal and print the
 * same.
 */
package com.peltedex.openapi.model.exportcollections;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Event details
 */
@ApiModel(description = "Event details")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventDetails  {
  /**
   * Every field starts as null, meaning not set; because of NON_NULL inclusion, a field left null
   * is omitted from the serialized JSON rather than written as null.
   */
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("eventId")
  private String eventId = null;

  @JsonProperty("companyName")
  private String companyName = null;

  /**
   * Dates and times are kept as raw strings, as is applicationDate below; nothing in this class
   * parses or checks their format, so whatever text arrives is stored and echoed back unchanged.
   */
  @JsonProperty("releaseDateAndTime")
  private String releaseDateAndTime = null;

  @JsonProperty("productCode")
  private String productCode = null;

  @JsonProperty("status")
  private String status = null;

  @JsonProperty("subStatus")
  private String subStatus = null;

  @JsonProperty("bankReference")
  private String bankReference = null;

  @JsonProperty("applicationDate")
  private String applicationDate = null;

  @JsonProperty("collectionAmount")
  private Amount collectionAmount = null;

  /**
   * Chaining setter: assigns and returns this, so calls can be strung together. For example, new
   * EventDetails().id("a").status("b") leaves id "a", status "b" and the other eight fields null.
   */
  public EventDetails id(String id) {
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
   * Same assignment as id(String) but returns nothing; both write the same field, so the last call
   * wins.
   */
  public void setId(String id) {
    this.id = id;
  }

  public EventDetails eventId(String eventId) {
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

  public EventDetails companyName(String companyName) {
    this.companyName = companyName;
    return this;
  }

  /**
   * Get companyName
   * @return companyName
  **/
  @ApiModelProperty(value = "")
  public String getCompanyName() {
    return companyName;
  }

  public void setCompanyName(String companyName) {
    this.companyName = companyName;
  }

  public EventDetails releaseDateAndTime(String releaseDateAndTime) {
    this.releaseDateAndTime = releaseDateAndTime;
    return this;
  }

  /**
   * Get releaseDateAndTime
   * @return releaseDateAndTime
  **/
  @ApiModelProperty(value = "")
  public String getReleaseDateAndTime() {
    return releaseDateAndTime;
  }

  public void setReleaseDateAndTime(String releaseDateAndTime) {
    this.releaseDateAndTime = releaseDateAndTime;
  }

  public EventDetails productCode(String productCode) {
    this.productCode = productCode;
    return this;
  }

  /**
   * Get productCode
   * @return productCode
  **/
  @ApiModelProperty(value = "")
  public String getProductCode() {
    return productCode;
  }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  public EventDetails status(String status) {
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

  public EventDetails subStatus(String subStatus) {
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

  public EventDetails bankReference(String bankReference) {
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

  public EventDetails applicationDate(String applicationDate) {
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

  public EventDetails collectionAmount(Amount collectionAmount) {
    this.collectionAmount = collectionAmount;
    return this;
  }

  /**
   * Get collectionAmount
   * @return collectionAmount
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Amount getCollectionAmount() {
    // Returns the stored Amount reference, so changing the returned object changes this
    // EventDetails and its equals and hashCode results.
    return collectionAmount;
  }

  public void setCollectionAmount(Amount collectionAmount) {
    this.collectionAmount = collectionAmount;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance is never equal to
    // an EventDetails; null yields false here before the cast below is reached.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EventDetails eventDetails = (EventDetails) o;
    // Objects.equals treats two nulls as equal, so two instances with no fields set compare equal;
    // collectionAmount is compared through Amount's own equals.
    return Objects.equals(this.id, eventDetails.id) &&
        Objects.equals(this.eventId, eventDetails.eventId) &&
        Objects.equals(this.companyName, eventDetails.companyName) &&
        Objects.equals(this.releaseDateAndTime, eventDetails.releaseDateAndTime) &&
        Objects.equals(this.productCode, eventDetails.productCode) &&
        Objects.equals(this.status, eventDetails.status) &&
        Objects.equals(this.subStatus, eventDetails.subStatus) &&
        Objects.equals(this.bankReference, eventDetails.bankReference) &&
        Objects.equals(this.applicationDate, eventDetails.applicationDate) &&
        Objects.equals(this.collectionAmount, eventDetails.collectionAmount);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal objects get equal hash codes. Every
    // field is mutable, so changing one after the object is placed in a HashSet leaves it filed
    // under its old hash.
    return Objects.hash(id, eventId, companyName, releaseDateAndTime, productCode, status, subStatus, bankReference, applicationDate, collectionAmount);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Output is a header line, then one four-space-indented "name: value" line per field, then a
    // closing brace on its own line.
    sb.append("class EventDetails {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
    sb.append("    companyName: ").append(toIndentedString(companyName)).append("\n");
    sb.append("    releaseDateAndTime: ").append(toIndentedString(releaseDateAndTime)).append("\n");
    sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    subStatus: ").append(toIndentedString(subStatus)).append("\n");
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    applicationDate: ").append(toIndentedString(applicationDate)).append("\n");
    sb.append("    collectionAmount: ").append(toIndentedString(collectionAmount)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the word null rather than being skipped, so every field name appears
    // in the output.
    if (o == null) {
      return "null";
    }
    // Each newline inside the value gains four spaces after it, so "a\nb" becomes "a\n    b". The
    // first line is left as is because it follows the field label.
    return o.toString().replace("\n", "\n    ");
  }
}
