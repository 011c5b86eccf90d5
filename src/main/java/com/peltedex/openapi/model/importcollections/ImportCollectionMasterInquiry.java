/*
 * Flat summary of one import collection, shaped for list rows: identifiers, entity names, drawee
 * and drawer as plain strings, two amounts, a status and a creation date. Fields are written
 * through chained methods returning this or through setters, and read through getters that Jackson
 * and the Swagger annotations use for the JSON shape and the API description. Only the two Amount
 * getters carry @Valid, since those are the only nested objects. equals, hashCode and toString
 * cover all ten fields.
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
 * Import collection master inquiry
 */
@ApiModel(description = "Import collection master inquiry")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ImportCollectionMasterInquiry  {
  /**
   * The id is an opaque string that this class neither generates nor checks. Two inquiries with
   * the same id but any other differing field are still unequal.
   */
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("entityName")
  private String entityName = null;

  /**
   * Drawee and drawer are plain text here, unlike the structured Drawee and Drawer objects on
   * ImportCollectionMaster, so moving values between the two types needs a conversion.
   */
  @JsonProperty("drawee")
  private String drawee = null;

  @JsonProperty("bankReference")
  private String bankReference = null;

  @JsonProperty("drawer")
  private String drawer = null;

  @JsonProperty("collectionAmount")
  private Amount collectionAmount = null;

  @JsonProperty("outstandingAmount")
  private Amount outstandingAmount = null;

  /**
   * Status is free text and no set of allowed values is enforced, so equals treats "Open" and
   * "OPEN" as different statuses.
   */
  @JsonProperty("status")
  private String status = null;

  /**
   * creationDate is kept as a string with no parsing or format check, so the same moment written
   * in two formats yields unequal objects.
   */
  @JsonProperty("creationDate")
  private String creationDate = null;

  /**
   * Chained setter that returns this; every field below follows the same pattern beside a plain
   * void setter that writes the same field.
   */
  public ImportCollectionMasterInquiry id(String id) {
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

  public ImportCollectionMasterInquiry entityShortName(String entityShortName) {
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

  public ImportCollectionMasterInquiry entityName(String entityName) {
    this.entityName = entityName;
    return this;
  }

  /**
   * Get entityName
   * @return entityName
  **/
  @ApiModelProperty(value = "")
  public String getEntityName() {
    return entityName;
  }

  public void setEntityName(String entityName) {
    this.entityName = entityName;
  }

  public ImportCollectionMasterInquiry drawee(String drawee) {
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

  public ImportCollectionMasterInquiry bankReference(String bankReference) {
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

  public ImportCollectionMasterInquiry drawer(String drawer) {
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

  public ImportCollectionMasterInquiry collectionAmount(Amount collectionAmount) {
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
    // @Valid cascades bean validation into the Amount, and a null amount is skipped rather than
    // rejected.
    return collectionAmount;
  }

  public void setCollectionAmount(Amount collectionAmount) {
    this.collectionAmount = collectionAmount;
  }

  public ImportCollectionMasterInquiry outstandingAmount(Amount outstandingAmount) {
    this.outstandingAmount = outstandingAmount;
    return this;
  }

  /**
   * Get outstandingAmount
   * @return outstandingAmount
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Amount getOutstandingAmount() {
    return outstandingAmount;
  }

  public void setOutstandingAmount(Amount outstandingAmount) {
    this.outstandingAmount = outstandingAmount;
  }

  public ImportCollectionMasterInquiry status(String status) {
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

  public ImportCollectionMasterInquiry creationDate(String creationDate) {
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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass() means a subclass instance never matches, even when all ten fields agree.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ImportCollectionMasterInquiry importCollectionMasterInquiry = (ImportCollectionMasterInquiry) o;
    // All ten fields are compared with Objects.equals, where two nulls match, and the first
    // mismatch ends the chain.
    return Objects.equals(this.id, importCollectionMasterInquiry.id) &&
        Objects.equals(this.entityShortName, importCollectionMasterInquiry.entityShortName) &&
        Objects.equals(this.entityName, importCollectionMasterInquiry.entityName) &&
        Objects.equals(this.drawee, importCollectionMasterInquiry.drawee) &&
        Objects.equals(this.bankReference, importCollectionMasterInquiry.bankReference) &&
        Objects.equals(this.drawer, importCollectionMasterInquiry.drawer) &&
        Objects.equals(this.collectionAmount, importCollectionMasterInquiry.collectionAmount) &&
        Objects.equals(this.outstandingAmount, importCollectionMasterInquiry.outstandingAmount) &&
        Objects.equals(this.status, importCollectionMasterInquiry.status) &&
        Objects.equals(this.creationDate, importCollectionMasterInquiry.creationDate);
  }

  @Override
  public int hashCode() {
    // Hashes the same ten fields that equals compares, so equal inquiries hash alike in sets and
    // maps.
    return Objects.hash(id, entityShortName, entityName, drawee, bankReference, drawer, collectionAmount, outstandingAmount, status, creationDate);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ImportCollectionMasterInquiry {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    entityName: ").append(toIndentedString(entityName)).append("\n");
    sb.append("    drawee: ").append(toIndentedString(drawee)).append("\n");
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    drawer: ").append(toIndentedString(drawer)).append("\n");
    sb.append("    collectionAmount: ").append(toIndentedString(collectionAmount)).append("\n");
    sb.append("    outstandingAmount: ").append(toIndentedString(outstandingAmount)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    creationDate: ").append(toIndentedString(creationDate)).append("\n");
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
    // Plain string fields pass through here too, so a drawee name containing a newline prints with
    // its continuation indented four spaces.
    return o.toString().replace("\n", "\n    ");
  }
}
