/*
 * Represents one export collection as a mostly flat row of strings, the entry type that
 * ExportCollectionMasterList holds, with the collection and outstanding amounts as nested Amount
 * objects. Jackson binds each field by its @JsonProperty key and leaves nulls out of the output.
 * The nested CollectionTypeEnum converts between constants and their hyphenated wire text. Fluent
 * methods assign a field and return this; equals and hashCode cover all twelve fields, while
 * toString shows three.
 */
package com.peltedex.openapi.model.exportcollections.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Export collection master inquiry
 */
@ApiModel(description = "Export collection master inquiry")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExportCollectionMasterInquiry  {
  /**
   * Gets or Sets collectionType
   */
  public enum CollectionTypeEnum {
    /**
     * This enum is its own type, separate from the one in ExportCollectionEventInquiry despite
     * equal constants, so copying a type across needs a conversion such as
     * fromValue(other.toString()).
     */
    REGULAR("REGULAR"),
    
    /**
     * Wire text DIRECT-BANK differs from the constant name, so name() and toString() give
     * different results here.
     */
    DIRECT_BANK("DIRECT-BANK"),
    
    DIRECT_CUSTOMER("DIRECT-CUSTOMER");

    /**
     * Holds the JSON text for the constant, read both when writing and when matching input.
     */
    private String value;

    CollectionTypeEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Reverse of toString: Jackson passes the raw JSON text here and receives the first constant
     * whose wire text equals it.
     */
    @JsonCreator
    public static CollectionTypeEnum fromValue(String text) {
      for (CollectionTypeEnum b : CollectionTypeEnum.values()) {
        // Case and punctuation must match exactly; Direct-Bank or DIRECT_BANK returns no constant.
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Unknown text gives null rather than an error, so from the field alone an unrecognized type
      // cannot be told apart from an absent one.
      return null;
    }
  }

  @JsonProperty("bankReference")
  private String bankReference = null;

  /**
   * The same Amount type ExportCollectionMaster uses, so an amount can move between the two models
   * without conversion.
   */
  @JsonProperty("collectionAmount")
  private Amount collectionAmount = null;

  @JsonProperty("collectionType")
  private ExportCollectionMasterInquiry.CollectionTypeEnum collectionType = null;

  /**
   * Returns this so several fields can be set in one chain, e.g. new
   * ExportCollectionMasterInquiry().id(i).status(s).
   */
  public ExportCollectionMasterInquiry bankReference(String bankReference) {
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

  public ExportCollectionMasterInquiry collectionAmount(Amount collectionAmount) {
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
    return collectionAmount;
  }

  public void setCollectionAmount(Amount collectionAmount) {
    this.collectionAmount = collectionAmount;
  }

  public ExportCollectionMasterInquiry collectionType(ExportCollectionMasterInquiry.CollectionTypeEnum collectionType) {
    this.collectionType = collectionType;
    return this;
  }

  /**
   * Get collectionType
   * @return collectionType
  **/
  @ApiModelProperty(value = "")
  public ExportCollectionMasterInquiry.CollectionTypeEnum getCollectionType() {
    return collectionType;
  }

  public void setCollectionType(ExportCollectionMasterInquiry.CollectionTypeEnum collectionType) {
    this.collectionType = collectionType;
  }

  /**
   * Kept as an unparsed string; any text, valid date or not, is stored and echoed unchanged.
   */
  @JsonProperty("creationDate")
  private String creationDate = null;

  public ExportCollectionMasterInquiry creationDate(String creationDate) {
    this.creationDate = creationDate;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getCreationDate() {
    return creationDate;
  }

  public void setCreationDate(String creationDate) {
    this.creationDate = creationDate;
  }

  /**
   * drawee and drawer are plain names here, not the structured objects ExportCollectionMaster
   * holds under the same keys.
   */
  @JsonProperty("drawee")
  private String drawee = null;

  public ExportCollectionMasterInquiry drawee(String drawee) {
    this.drawee = drawee;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getDrawee() {
    return drawee;
  }

  public void setDrawee(String drawee) {
    this.drawee = drawee;
  }

  @JsonProperty("drawer")
  private String drawer = null;

  public ExportCollectionMasterInquiry drawer(String drawer) {
    this.drawer = drawer;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getDrawer() {
    return drawer;
  }

  public void setDrawer(String drawer) {
    this.drawer = drawer;
  }

  @JsonProperty("entityShortName")
  private String entityShortName = null;

  public ExportCollectionMasterInquiry entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getEntityShortName() {
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  /**
   * entityName sits next to entityShortName; the event inquiry carries only the short form.
   */
  @JsonProperty("entityName")
  private String entityName = null;

  public ExportCollectionMasterInquiry entityName(String entityName) {
    this.entityName = entityName;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getEntityName() {
    return entityName;
  }

  public void setEntityName(String entityName) {
    this.entityName = entityName;
  }

  @JsonProperty("id")
  private String id = null;

  public ExportCollectionMasterInquiry id(String id) {
    this.id = id;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  /**
   * A second Amount field, independent of collectionAmount; no rule here relates the two values.
   */
  @JsonProperty("outstandingAmount")
  private Amount outstandingAmount = null;

  public ExportCollectionMasterInquiry outstandingAmount(Amount outstandingAmount) {
    this.outstandingAmount = outstandingAmount;
    return this;
  }

  @ApiModelProperty(value = "")
  public Amount getOutstandingAmount() {
    return outstandingAmount;
  }

  public void setOutstandingAmount(Amount outstandingAmount) {
    this.outstandingAmount = outstandingAmount;
  }

  @JsonProperty("senderReference")
  private String senderReference = null;

  public ExportCollectionMasterInquiry senderReference(String senderReference) {
    this.senderReference = senderReference;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getSenderReference() {
    return senderReference;
  }

  public void setSenderReference(String senderReference) {
    this.senderReference = senderReference;
  }

  /**
   * Free text; no enum limits the status values the way one does for collectionType.
   */
  @JsonProperty("status")
  private String status = null;

  public ExportCollectionMasterInquiry status(String status) {
    this.status = status;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  /**
   * All twelve fields must match under Objects.equals, where two nulls count as equal and Amount
   * fields use Amount.equals.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // A null, or an object of any other class including a subclass, is never equal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExportCollectionMasterInquiry exportCollectionMasterInquiry = (ExportCollectionMasterInquiry) o;
    return Objects.equals(this.bankReference, exportCollectionMasterInquiry.bankReference) &&
        Objects.equals(this.collectionAmount, exportCollectionMasterInquiry.collectionAmount) &&
        Objects.equals(this.collectionType, exportCollectionMasterInquiry.collectionType) &&
        Objects.equals(this.creationDate, exportCollectionMasterInquiry.creationDate) &&
        Objects.equals(this.drawee, exportCollectionMasterInquiry.drawee) &&
        Objects.equals(this.drawer, exportCollectionMasterInquiry.drawer) &&
        Objects.equals(this.entityShortName, exportCollectionMasterInquiry.entityShortName) &&
        Objects.equals(this.entityName, exportCollectionMasterInquiry.entityName) &&
        Objects.equals(this.id, exportCollectionMasterInquiry.id) &&
        Objects.equals(this.outstandingAmount, exportCollectionMasterInquiry.outstandingAmount) &&
        Objects.equals(this.senderReference, exportCollectionMasterInquiry.senderReference) &&
        Objects.equals(this.status, exportCollectionMasterInquiry.status);
  }

  /**
   * Uses the same twelve fields as equals, so equal instances hash alike.
   */
  @Override
  public int hashCode() {
    return Objects.hash(bankReference, collectionAmount, collectionType, creationDate, drawee, drawer,
        entityShortName, entityName, id, outstandingAmount, senderReference, status);
  }

  /**
   * Prints bankReference, collectionAmount and collectionType only; the remaining nine fields are
   * not shown.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExportCollectionMasterInquiry {\n");
    
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    collectionAmount: ").append(toIndentedString(collectionAmount)).append("\n");
    sb.append("    collectionType: ").append(toIndentedString(collectionType)).append("\n");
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
    // Each newline is followed by four spaces, so a multi-line Amount text lines up under its
    // label.
    return o.toString().replace("\n", "\n    ");
  }
}
