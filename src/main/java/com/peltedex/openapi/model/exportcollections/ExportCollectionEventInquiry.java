/*
 * Holds one event of an export collection as a JSON-bound bean, with Swagger annotations for API
 * docs and Bean Validation limits on its getters. All sixteen fields start as null, and the
 * class-level NON_EMPTY rule leaves null values and empty strings out of the JSON Jackson writes.
 * Each field has a fluent method that assigns and returns this for chaining, plus a plain getter
 * and setter. equals, hashCode and toString all cover the same sixteen fields, so a new field has
 * to be added to all three.
 */
package com.peltedex.openapi.model.exportcollections;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * An event under an export collection
 */
@ApiModel(description = "An event under an export collection")
@Validated

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class ExportCollectionEventInquiry {
  /**
   * Internal identifier of the record. Its 16-character limit is declared on getId, so it is
   * checked only when bean validation runs on this object, not when the field is assigned.
   */
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("eventId")
  private String eventId = null;

  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("drawee")
  private String drawee = null;

  @JsonProperty("bankReference")
  private String bankReference = null;

  @JsonProperty("senderReference")
  private String senderReference = null;

  @JsonProperty("drawer")
  private String drawer = null;

  @JsonProperty("collectionAmount")
  private Amount collectionAmount = null;

  @JsonProperty("outstandingAmount")
  private OutstandingAmount outstandingAmount = null;

  @JsonProperty("issueDate")
  private String issueDate = null;

  @JsonProperty("transactionStatus")
  private String transactionStatus = null;

  @JsonProperty("transactionSubStatus")
  private String transactionSubStatus = null;

  @JsonProperty("releaseDate")
  private String releaseDate = null;

  @JsonProperty("actionType")
  private String actionType = null;

  /**
   * A Boolean wrapper rather than a primitive, so "not set" (null, left out of the JSON) stays
   * distinct from false.
   */
  @JsonProperty("action")
  private Boolean action = null;

  /**
   * The type of the collection transaction
   */
  public enum CollectionTypeEnum {
    /**
     * Java constant names use underscores, but the wire values keep hyphens. DIRECT_BANK is
     * written and read as "DIRECT-BANK".
     */
    REGULAR("REGULAR"),
    
    DIRECT_BANK("DIRECT-BANK"),
    
    DIRECT_CUSTOMER("DIRECT-CUSTOMER");

    /**
     * The exact text used on the wire. Both serialization and lookup go through this field, not
     * the constant name.
     */
    private String value;

    CollectionTypeEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      // Because of @JsonValue, Jackson writes this string, so the JSON holds "DIRECT-CUSTOMER"
      // rather than "DIRECT_CUSTOMER".
      return String.valueOf(value);
    }

    /**
     * Jackson calls this when reading collectionType. It compares the incoming text with each
     * constant's wire value in declaration order.
     */
    @JsonCreator
    public static CollectionTypeEnum fromValue(String text) {
      for (CollectionTypeEnum b : CollectionTypeEnum.values()) {
        // The comparison is exact and case-sensitive. "direct-bank" and "DIRECT_BANK" both fail to
        // match, and a null input never matches.
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Unknown text gives null rather than an exception, so the caller gets no error and
      // collectionType is left null.
      return null;
    }
  }

  /**
   * Declared after the nested enum it uses. Like the other fields, it is left out of the output
   * while null.
   */
  @JsonProperty("collectionType")
  private CollectionTypeEnum collectionType = null;

  /**
   * Fluent form for building an instance in one expression, for example new
   * ExportCollectionEventInquiry().id("A1").eventId("E7"). Each call overwrites the previous
   * value.
   */
  public ExportCollectionEventInquiry id(String id) {
    this.id = id;
    return this;
  }

   /**
   * Get id
   * @return id
  **/
  @ApiModelProperty(value = "")
  
    @Size(max=16)
  public String getId() {
    // Checked against @Size(max=16) only by a validator. A null value passes, because @Size
    // ignores null.
    return id;
  }

  /**
   * Does the same assignment as the fluent id method but returns nothing, for callers and
   * frameworks that expect the bean setter shape.
   */
  public void setId(String id) {
    this.id = id;
  }

  public ExportCollectionEventInquiry eventId(String eventId) {
    this.eventId = eventId;
    return this;
  }

   /**
   * Get eventId
   * @return eventId
  **/
  @ApiModelProperty(value = "")
  
    @Size(max=16)
  public String getEventId() {
    return eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  public ExportCollectionEventInquiry entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

   /**
   * The short code for the drawee entity. This can be null in case of a user not associated to an entity
   * @return entityShortName
  **/
  @ApiModelProperty(example = "BEL", value = "The short code for the drawee entity. This can be null in case of a user not associated to an entity")
  
    @Size(max=35)
  public String getEntityShortName() {
    // The 35-character limit applies to the entity short code. Null is allowed and is simply
    // omitted when serialized.
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public ExportCollectionEventInquiry drawee(String drawee) {
    this.drawee = drawee;
    return this;
  }

   /**
   * Full name of the drawee
   * @return drawee
  **/
  @ApiModelProperty(example = "Bharath Electronics Limited", value = "Full name of the drawee")
  
    @Size(max=35)
  public String getDrawee() {
    return drawee;
  }

  public void setDrawee(String drawee) {
    this.drawee = drawee;
  }

  public ExportCollectionEventInquiry bankReference(String bankReference) {
    this.bankReference = bankReference;
    return this;
  }

   /**
   * The reference id for the export collection, that has been assigned by the bank
   * @return bankReference
  **/
  @ApiModelProperty(example = "IDC50000735/14", value = "The reference id for the export collection, that has been assigned by the bank")
  
    @Size(max=64)
  public String getBankReference() {
    // References may be up to 64 characters, a larger limit than the 35 allowed for names.
    return bankReference;
  }

  public void setBankReference(String bankReference) {
    this.bankReference = bankReference;
  }

  public ExportCollectionEventInquiry senderReference(String senderReference) {
    this.senderReference = senderReference;
    return this;
  }

   /**
   * The reference id assigned by the drawer for the collection
   * @return senderReference
  **/
  @ApiModelProperty(example = "ITL52812", value = "The reference id assigned by the drawer for the collection")
  
    @Size(max=64)
  public String getSenderReference() {
    return senderReference;
  }

  public void setSenderReference(String senderReference) {
    this.senderReference = senderReference;
  }

  public ExportCollectionEventInquiry drawer(String drawer) {
    this.drawer = drawer;
    return this;
  }

   /**
   * Name of the drawer
   * @return drawer
  **/
  @ApiModelProperty(example = "Aprilia Augusta", value = "Name of the drawer")
  
    @Size(max=35)
  public String getDrawer() {
    return drawer;
  }

  public void setDrawer(String drawer) {
    this.drawer = drawer;
  }

  public ExportCollectionEventInquiry collectionAmount(Amount collectionAmount) {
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
    // When validated, the Amount's own constraints are applied too. A null Amount is accepted,
    // since @Valid skips null.
    return collectionAmount;
  }

  public void setCollectionAmount(Amount collectionAmount) {
    this.collectionAmount = collectionAmount;
  }

  public ExportCollectionEventInquiry outstandingAmount(OutstandingAmount outstandingAmount) {
    this.outstandingAmount = outstandingAmount;
    return this;
  }

   /**
   * Get outstandingAmount
   * @return outstandingAmount
  **/
  @ApiModelProperty(value = "")
  
    @Valid
  public OutstandingAmount getOutstandingAmount() {
    return outstandingAmount;
  }

  public void setOutstandingAmount(OutstandingAmount outstandingAmount) {
    this.outstandingAmount = outstandingAmount;
  }

  public ExportCollectionEventInquiry issueDate(String issueDate) {
    this.issueDate = issueDate;
    return this;
  }

   /**
   * Date on which the export collection was issued by the bank in ISO 8601 format yyyy-mm-dd
   * @return issueDate
  **/
  @ApiModelProperty(example = "2019-12-23", value = "Date on which the export collection was issued by the bank in ISO 8601 format yyyy-mm-dd")
  
    @Valid
  public String getIssueDate() {
    return issueDate;
  }

  public void setIssueDate(String issueDate) {
    this.issueDate = issueDate;
  }

  public ExportCollectionEventInquiry transactionStatus(String transactionStatus) {
    this.transactionStatus = transactionStatus;
    return this;
  }

   /**
   * Get transactionStatus
   * @return transactionStatus
  **/
  @ApiModelProperty(value = "")
  
    @Size(max=20)
  public String getTransactionStatus() {
    // Status and sub-status are free text capped at 20 characters. No fixed set of values is
    // enforced here.
    return transactionStatus;
  }

  public void setTransactionStatus(String transactionStatus) {
    this.transactionStatus = transactionStatus;
  }

  public ExportCollectionEventInquiry transactionSubStatus(String transactionSubStatus) {
    this.transactionSubStatus = transactionSubStatus;
    return this;
  }

   /**
   * Get transactionSubStatus
   * @return transactionSubStatus
  **/
  @ApiModelProperty(value = "")
  
    @Size(max=20)
  public String getTransactionSubStatus() {
    return transactionSubStatus;
  }

  public void setTransactionSubStatus(String transactionSubStatus) {
    this.transactionSubStatus = transactionSubStatus;
  }

  public ExportCollectionEventInquiry releaseDate(String releaseDate) {
    this.releaseDate = releaseDate;
    return this;
  }

   /**
   * Date on which the transaction was released by the bank, in ISO 8601 format yyyy-mm-dd
   * @return releaseDate
  **/
  @ApiModelProperty(example = "2019-10-23", value = "Date on which the transaction was released by the bank, in ISO 8601 format yyyy-mm-dd")
  
    @Valid
  public String getReleaseDate() {
    return releaseDate;
  }

  public void setReleaseDate(String releaseDate) {
    this.releaseDate = releaseDate;
  }

  public ExportCollectionEventInquiry actionType(String actionType) {
    this.actionType = actionType;
    return this;
  }

   /**
   * Type of response expected from the beneficiary
   * @return actionType
  **/
  @ApiModelProperty(example = "Amendment Response", value = "Type of response expected from the beneficiary")
  
    @Size(max=100)
  public String getActionType() {
    // Free text up to 100 characters, the largest limit in this class.
    return actionType;
  }

  public void setActionType(String actionType) {
    this.actionType = actionType;
  }

  public ExportCollectionEventInquiry action(Boolean action) {
    this.action = action;
    return this;
  }

   /**
   * Signifies whether acceptance or rejection response is required from beneficiary
   * @return action
  **/
  @ApiModelProperty(value = "Signifies whether acceptance or rejection response is required from beneficiary")
  
    public Boolean isAction() {
    // The getter is named isAction because the field is a Boolean. The JSON name still comes from
    // the @JsonProperty("action") on the field.
    return action;
  }

  public void setAction(Boolean action) {
    this.action = action;
  }

  public ExportCollectionEventInquiry collectionType(CollectionTypeEnum collectionType) {
    this.collectionType = collectionType;
    return this;
  }

   /**
   * The type of the collection transaction
   * @return collectionType
  **/
  @ApiModelProperty(value = "The type of the collection transaction")
  
    public CollectionTypeEnum getCollectionType() {
    // Carries no @Size or @Valid. Its values are limited only by what fromValue accepts while
    // reading JSON.
    return collectionType;
  }

  public void setCollectionType(CollectionTypeEnum collectionType) {
    this.collectionType = collectionType;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    // A reference to the same object is equal without comparing any fields.
    if (this == o) {
      return true;
    }
    // Exact class comparison, so an instance of a subclass is never equal to an instance of this
    // class, even with the same field values.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExportCollectionEventInquiry exportCollectionEventInquiry = (ExportCollectionEventInquiry) o;
    // Objects.equals treats two nulls as equal, so two fresh instances with every field null
    // compare equal. The nested amounts are compared through their own equals methods.
    return Objects.equals(this.id, exportCollectionEventInquiry.id) &&
            Objects.equals(this.eventId, exportCollectionEventInquiry.eventId) &&
            Objects.equals(this.entityShortName, exportCollectionEventInquiry.entityShortName) &&
            Objects.equals(this.drawee, exportCollectionEventInquiry.drawee) &&
            Objects.equals(this.bankReference, exportCollectionEventInquiry.bankReference) &&
            Objects.equals(this.senderReference, exportCollectionEventInquiry.senderReference) &&
            Objects.equals(this.drawer, exportCollectionEventInquiry.drawer) &&
            Objects.equals(this.collectionAmount, exportCollectionEventInquiry.collectionAmount) &&
            Objects.equals(this.outstandingAmount, exportCollectionEventInquiry.outstandingAmount) &&
            Objects.equals(this.issueDate, exportCollectionEventInquiry.issueDate) &&
            Objects.equals(this.transactionStatus, exportCollectionEventInquiry.transactionStatus) &&
            Objects.equals(this.transactionSubStatus, exportCollectionEventInquiry.transactionSubStatus) &&
            Objects.equals(this.releaseDate, exportCollectionEventInquiry.releaseDate) &&
            Objects.equals(this.actionType, exportCollectionEventInquiry.actionType) &&
            Objects.equals(this.action, exportCollectionEventInquiry.action) &&
            Objects.equals(this.collectionType, exportCollectionEventInquiry.collectionType);
  }

  @Override
  public int hashCode() {
    // Uses the same sixteen fields as equals, so equal objects always produce the same hash. A
    // field added to one method must be added to the other.
    return Objects.hash(id, eventId, entityShortName, drawee, bankReference, senderReference, drawer, collectionAmount, outstandingAmount, issueDate, transactionStatus, transactionSubStatus, releaseDate, actionType, action, collectionType);
  }

  @Override
  public String toString() {
    // Builds a multi-line text form with one "name: value" line per field. It is meant for logs
    // and debugging, not for the JSON output.
    StringBuilder sb = new StringBuilder();
    sb.append("class ExportCollectionEventInquiry {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    drawee: ").append(toIndentedString(drawee)).append("\n");
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    senderReference: ").append(toIndentedString(senderReference)).append("\n");
    sb.append("    drawer: ").append(toIndentedString(drawer)).append("\n");
    // Nested objects go through toIndentedString, so their own multi-line output is shifted right
    // to sit under this field's label.
    sb.append("    collectionAmount: ").append(toIndentedString(collectionAmount)).append("\n");
    sb.append("    outstandingAmount: ").append(toIndentedString(outstandingAmount)).append("\n");
    sb.append("    issueDate: ").append(toIndentedString(issueDate)).append("\n");
    sb.append("    transactionStatus: ").append(toIndentedString(transactionStatus)).append("\n");
    sb.append("    transactionSubStatus: ").append(toIndentedString(transactionSubStatus)).append("\n");
    sb.append("    releaseDate: ").append(toIndentedString(releaseDate)).append("\n");
    sb.append("    actionType: ").append(toIndentedString(actionType)).append("\n");
    sb.append("    action: ").append(toIndentedString(action)).append("\n");
    sb.append("    collectionType: ").append(toIndentedString(collectionType)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Prints the word null for unset fields instead of failing on the toString call below.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every line break, so every line but the first is indented. For
    // example, "a\nb" becomes "a\n    b", which lines up a nested object's body and closing brace
    // one level deeper.
    return o.toString().replace("\n", "\n    ");
  }
}
