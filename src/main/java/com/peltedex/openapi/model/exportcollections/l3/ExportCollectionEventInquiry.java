/*
 * Holds one event of an export collection as a JSON-bound bean. Jackson reads and writes each
 * field under its @JsonProperty key, and NON_NULL inclusion omits every field that is still null,
 * so a new instance serializes as an empty object. Each field has a fluent method that assigns it
 * and returns this for chaining, next to the plain getter and setter that bean tooling uses. The
 * nested enum maps the collection type to and from its hyphenated wire text. equals and hashCode
 * cover all thirteen fields, while toString prints three.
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
 * Export collection event inquiry
 */
@ApiModel(description = "Export collection event inquiry")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExportCollectionEventInquiry  {
  /**
   * Gets or Sets collectionType
   */
  public enum CollectionTypeEnum {
    /**
     * Each constant keeps its wire text apart from its Java name; for REGULAR they match, for the
     * two below they differ.
     */
    REGULAR("REGULAR"),
    
    /**
     * Written as DIRECT-BANK because a Java name cannot hold a hyphen; the underscore spelling is
     * not accepted on input.
     */
    DIRECT_BANK("DIRECT-BANK"),
    
    DIRECT_CUSTOMER("DIRECT-CUSTOMER");

    /**
     * Set once by the constructor and read by both toString and fromValue, so editing a literal
     * changes the JSON form in both directions.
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
     * Jackson calls this to turn incoming text into a constant, scanning values() in declaration
     * order and matching case-sensitively.
     */
    @JsonCreator
    public static CollectionTypeEnum fromValue(String text) {
      for (CollectionTypeEnum b : CollectionTypeEnum.values()) {
        // Matches the wire text only: DIRECT-BANK finds DIRECT_BANK, but DIRECT_BANK, direct-bank
        // or null all fail, the last because equals(null) is false.
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // No match yields null, not an exception, so callers reading the type must be ready for
      // null.
      return null;
    }
  }

  /**
   * Unset is null here, and NON_NULL then leaves the key out of the JSON rather than writing null.
   */
  @JsonProperty("bankReference")
  private String bankReference = null;

  @JsonProperty("amount")
  private Amount amount = null;

  @JsonProperty("collectionType")
  private ExportCollectionEventInquiry.CollectionTypeEnum collectionType = null;

  /**
   * Same assignment as the setter but returns this, so calls chain, e.g. new
   * ExportCollectionEventInquiry().bankReference(r).status(s).
   */
  public ExportCollectionEventInquiry bankReference(String bankReference) {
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

  public ExportCollectionEventInquiry amount(Amount amount) {
    this.amount = amount;
    return this;
  }

  /**
   * Get amount
   * @return amount
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Amount getAmount() {
    return amount;
  }

  /**
   * Keeps the caller's reference, not a copy, so later changes made through that Amount show up
   * here.
   */
  public void setAmount(Amount amount) {
    this.amount = amount;
  }

  /**
   * Passing null clears the type, and the key then drops out of serialized output.
   */
  public ExportCollectionEventInquiry collectionType(ExportCollectionEventInquiry.CollectionTypeEnum collectionType) {
    this.collectionType = collectionType;
    return this;
  }

  /**
   * Get collectionType
   * @return collectionType
  **/
  @ApiModelProperty(value = "")
  public ExportCollectionEventInquiry.CollectionTypeEnum getCollectionType() {
    return collectionType;
  }

  public void setCollectionType(ExportCollectionEventInquiry.CollectionTypeEnum collectionType) {
    this.collectionType = collectionType;
  }

  /**
   * Dates are plain strings: no format is parsed or checked here, and whatever text arrives is
   * stored and written back as is.
   */
  @JsonProperty("creationDate")
  private String creationDate = null;

  public ExportCollectionEventInquiry creationDate(String creationDate) {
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

  @JsonProperty("releaseDate")
  private String releaseDate = null;

  public ExportCollectionEventInquiry releaseDate(String releaseDate) {
    this.releaseDate = releaseDate;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getReleaseDate() {
    return releaseDate;
  }

  public void setReleaseDate(String releaseDate) {
    this.releaseDate = releaseDate;
  }

  /**
   * A plain string here, whereas ExportCollectionMaster models drawee and drawer as structured
   * objects under the same JSON keys.
   */
  @JsonProperty("drawee")
  private String drawee = null;

  public ExportCollectionEventInquiry drawee(String drawee) {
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

  public ExportCollectionEventInquiry drawer(String drawer) {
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

  public ExportCollectionEventInquiry entityShortName(String entityShortName) {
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
   * id and eventId are separate free-text fields; nothing in this class links one to the other.
   */
  @JsonProperty("id")
  private String id = null;

  public ExportCollectionEventInquiry id(String id) {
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

  @JsonProperty("senderReference")
  private String senderReference = null;

  public ExportCollectionEventInquiry senderReference(String senderReference) {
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
   * subStatus and status accept any string; no enum limits their values as CollectionTypeEnum does
   * for the type.
   */
  @JsonProperty("subStatus")
  private String subStatus = null;

  public ExportCollectionEventInquiry subStatus(String subStatus) {
    this.subStatus = subStatus;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getSubStatus() {
    return subStatus;
  }

  public void setSubStatus(String subStatus) {
    this.subStatus = subStatus;
  }

  @JsonProperty("eventId")
  private String eventId = null;

  public ExportCollectionEventInquiry eventId(String eventId) {
    this.eventId = eventId;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getEventId() {
    return eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  @JsonProperty("status")
  private String status = null;

  public ExportCollectionEventInquiry status(String status) {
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
   * Value equality across all thirteen fields; Objects.equals counts two nulls as equal, so two
   * new instances are equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass rather than instanceof means an instance of a subclass never equals this class,
    // keeping equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExportCollectionEventInquiry exportCollectionEventInquiry = (ExportCollectionEventInquiry) o;
    return Objects.equals(this.bankReference, exportCollectionEventInquiry.bankReference) &&
        Objects.equals(this.amount, exportCollectionEventInquiry.amount) &&
        Objects.equals(this.collectionType, exportCollectionEventInquiry.collectionType) &&
        Objects.equals(this.creationDate, exportCollectionEventInquiry.creationDate) &&
        Objects.equals(this.releaseDate, exportCollectionEventInquiry.releaseDate) &&
        Objects.equals(this.drawee, exportCollectionEventInquiry.drawee) &&
        Objects.equals(this.drawer, exportCollectionEventInquiry.drawer) &&
        Objects.equals(this.entityShortName, exportCollectionEventInquiry.entityShortName) &&
        Objects.equals(this.id, exportCollectionEventInquiry.id) &&
        Objects.equals(this.senderReference, exportCollectionEventInquiry.senderReference) &&
        Objects.equals(this.subStatus, exportCollectionEventInquiry.subStatus) &&
        Objects.equals(this.eventId, exportCollectionEventInquiry.eventId) &&
        Objects.equals(this.status, exportCollectionEventInquiry.status);
  }

  /**
   * Hashes the same fields equals compares, so equal instances always produce equal hash codes.
   */
  @Override
  public int hashCode() {
    return Objects.hash(bankReference, amount, collectionType, creationDate, releaseDate, drawee, drawer,
        entityShortName, id, senderReference, subStatus, eventId, status);
  }

  /**
   * Only bankReference, amount and collectionType are printed; the other ten fields never appear
   * in this text.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExportCollectionEventInquiry {\n");
    
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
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
    // Inserts four spaces after each newline, so nested text A\nB becomes A\n    B and sits under
    // its field label.
    return o.toString().replace("\n", "\n    ");
  }
}
