/*
 * Holds a flat summary of one import collection event for inquiry results: identifiers, the two
 * parties, amount, status pair and two dates. Jackson maps each field to JSON under its
 * @JsonProperty key and leaves out null fields. Unlike ImportCollectionEvent, drawee and drawer
 * are plain strings here, and collectionAmount is the only nested object, so @Valid on its getter
 * cascades validation into it alone. Fields are filled through chaining methods or setters, and
 * equals, hashCode and toString all cover the same eleven fields in declaration order.
 */
package com.peltedex.openapi.model.importcollections;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Import collection event inquiry
 */
@ApiModel(description = "Import collection event inquiry")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ImportCollectionEventInquiry  {
  /**
   * id and eventId are separate fields. Nothing here links them or requires either one to be set.
   */
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("eventId")
  private String eventId = null;

  @JsonProperty("entityShortName")
  private String entityShortName = null;

  /**
   * A plain String, not a Drawee object. Only the text sent in the JSON is held.
   */
  @JsonProperty("drawee")
  private String drawee = null;

  @JsonProperty("bankReference")
  private String bankReference = null;

  /**
   * A plain String, not the Drawer object used by ImportCollectionEvent.
   */
  @JsonProperty("drawer")
  private String drawer = null;

  @JsonProperty("collectionAmount")
  private Amount collectionAmount = null;

  @JsonProperty("status")
  private String status = null;

  @JsonProperty("subStatus")
  private String subStatus = null;

  /**
   * creationDate and releaseDate are raw strings, neither parsed nor checked here. The key is
   * releaseDate, not the releaseDateAndTime used by EventDetails.
   */
  @JsonProperty("creationDate")
  private String creationDate = null;

  @JsonProperty("releaseDate")
  private String releaseDate = null;

  /**
   * Returns this, so new ImportCollectionEventInquiry().id("1").status("S") sets two of the eleven
   * fields on one instance.
   */
  public ImportCollectionEventInquiry id(String id) {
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
   * Plain setter for the same field. It returns nothing, so it cannot be chained.
   */
  public void setId(String id) {
    this.id = id;
  }

  public ImportCollectionEventInquiry eventId(String eventId) {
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

  public ImportCollectionEventInquiry entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

  /**
   * Get entityShortName
   * @return entityShortName
  **/
  @ApiModelProperty(value = "")
  public String getEntityShortName() {
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public ImportCollectionEventInquiry drawee(String drawee) {
    this.drawee = drawee;
    return this;
  }

  /**
   * Get drawee
   * @return drawee
  **/
  @ApiModelProperty(value = "")
  public String getDrawee() {
    return drawee;
  }

  public void setDrawee(String drawee) {
    this.drawee = drawee;
  }

  public ImportCollectionEventInquiry bankReference(String bankReference) {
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

  public ImportCollectionEventInquiry drawer(String drawer) {
    this.drawer = drawer;
    return this;
  }

  /**
   * Get drawer
   * @return drawer
  **/
  @ApiModelProperty(value = "")
  public String getDrawer() {
    return drawer;
  }

  public void setDrawer(String drawer) {
    this.drawer = drawer;
  }

  /**
   * Stores the reference it is given, so later changes to that Amount show through this inquiry.
   */
  public ImportCollectionEventInquiry collectionAmount(Amount collectionAmount) {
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
    // The @Valid on this getter is the only validation cascade in this class. A null amount is
    // skipped.
    return collectionAmount;
  }

  public void setCollectionAmount(Amount collectionAmount) {
    this.collectionAmount = collectionAmount;
  }

  public ImportCollectionEventInquiry status(String status) {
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

  public ImportCollectionEventInquiry subStatus(String subStatus) {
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

  public ImportCollectionEventInquiry creationDate(String creationDate) {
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

  public ImportCollectionEventInquiry releaseDate(String releaseDate) {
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
    // getClass equality means a subclass instance never equals an ImportCollectionEventInquiry,
    // keeping equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ImportCollectionEventInquiry importCollectionEventInquiry = (ImportCollectionEventInquiry) o;
    // Compares all eleven fields with Objects.equals, so nulls on both sides count as equal. The
    // amount comparison relies on Amount's equals.
    return Objects.equals(this.id, importCollectionEventInquiry.id) &&
        Objects.equals(this.eventId, importCollectionEventInquiry.eventId) &&
        Objects.equals(this.entityShortName, importCollectionEventInquiry.entityShortName) &&
        Objects.equals(this.drawee, importCollectionEventInquiry.drawee) &&
        Objects.equals(this.bankReference, importCollectionEventInquiry.bankReference) &&
        Objects.equals(this.drawer, importCollectionEventInquiry.drawer) &&
        Objects.equals(this.collectionAmount, importCollectionEventInquiry.collectionAmount) &&
        Objects.equals(this.status, importCollectionEventInquiry.status) &&
        Objects.equals(this.subStatus, importCollectionEventInquiry.subStatus) &&
        Objects.equals(this.creationDate, importCollectionEventInquiry.creationDate) &&
        Objects.equals(this.releaseDate, importCollectionEventInquiry.releaseDate);
  }

  @Override
  public int hashCode() {
    // Hashes the same eleven fields that equals uses, so equal inquiries hash alike. Mutating a
    // field after using the object as a map key changes its hash.
    return Objects.hash(id, eventId, entityShortName, drawee, bankReference, drawer, collectionAmount, status, subStatus, creationDate, releaseDate);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ImportCollectionEventInquiry {\n");
    
    // Each field is printed on its own line, and only collectionAmount can contribute a multi-line
    // nested block.
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    drawee: ").append(toIndentedString(drawee)).append("\n");
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    drawer: ").append(toIndentedString(drawer)).append("\n");
    sb.append("    collectionAmount: ").append(toIndentedString(collectionAmount)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    subStatus: ").append(toIndentedString(subStatus)).append("\n");
    sb.append("    creationDate: ").append(toIndentedString(creationDate)).append("\n");
    sb.append("    releaseDate: ").append(toIndentedString(releaseDate)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Unset fields print as the word null, so a field holding the text "null" looks the same.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after each newline, so "a\nb" becomes "a\n    b" and nested output stays
    // inside this block.
    return o.toString().replace("\n", "\n    ");
  }
}
