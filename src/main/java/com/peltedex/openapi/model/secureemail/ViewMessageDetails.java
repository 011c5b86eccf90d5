/*
 * Holds six nullable strings mapped to JSON keys of the same names: a reference id, a transaction
 * id, an entity id, a message type, a message description and comments. Its keys overlap with
 * those of SubmitMessage, MessageOption and MessageResponse, so the same JSON field names carry
 * the same values across these models. Each field can be written with a chaining method that
 * returns this or with a plain setter. equals, hashCode and toString read all six fields in the
 * same order.
 */
package com.peltedex.openapi.model.secureemail;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ViewMessageDetails
 */
@Validated
public class ViewMessageDetails {
  /**
   * Every field starts null and stays null when its key is missing from the JSON input.
   */
  @JsonProperty("referenceId")
  private String referenceId = null;

  @JsonProperty("transactionId")
  private String transactionId = null;

  @JsonProperty("entityId")
  private String entityId = null;

  @JsonProperty("messageType")
  private String messageType = null;

  @JsonProperty("messageDescription")
  private String messageDescription = null;

  @JsonProperty("comments")
  private String comments = null;

  /**
   * Returning this allows chaining, e.g. new
   * ViewMessageDetails().referenceId(r).transactionId(t).entityId(e).
   */
  public ViewMessageDetails referenceId(String referenceId) {
    this.referenceId = referenceId;
    return this;
  }

  /**
   * Get referenceId
   *
   * @return referenceId
   **/
  @ApiModelProperty(value = "")
  public String getReferenceId() {
    return referenceId;
  }

  /**
   * This void setter assigns the same field as the chaining method above.
   */
  public void setReferenceId(String referenceId) {
    this.referenceId = referenceId;
  }

  public ViewMessageDetails transactionId(String transactionId) {
    this.transactionId = transactionId;
    return this;
  }

  /**
   * Get transactionId
   *
   * @return transactionId
   **/
  @ApiModelProperty(value = "")
  public String getTransactionId() {
    return transactionId;
  }

  public void setTransactionId(String transactionId) {
    this.transactionId = transactionId;
  }

  public ViewMessageDetails entityId(String entityId) {
    this.entityId = entityId;
    return this;
  }

  /**
   * Get entityId
   *
   * @return entityId
   **/
  @ApiModelProperty(value = "")
  public String getEntityId() {
    return entityId;
  }

  public void setEntityId(String entityId) {
    this.entityId = entityId;
  }

  /**
   * messageType and messageDescription are stored separately. Nothing here checks that the
   * description matches the type.
   */
  public ViewMessageDetails messageType(String messageType) {
    this.messageType = messageType;
    return this;
  }

  /**
   * Get messageType
   *
   * @return messageType
   **/
  @ApiModelProperty(value = "")
  public String getMessageType() {
    return messageType;
  }

  public void setMessageType(String messageType) {
    this.messageType = messageType;
  }

  public ViewMessageDetails messageDescription(String messageDescription) {
    this.messageDescription = messageDescription;
    return this;
  }

  /**
   * Get messageDescription
   *
   * @return messageDescription
   **/
  @ApiModelProperty(value = "")
  public String getMessageDescription() {
    return messageDescription;
  }

  public void setMessageDescription(String messageDescription) {
    this.messageDescription = messageDescription;
  }

  public ViewMessageDetails comments(String comments) {
    this.comments = comments;
    return this;
  }

  /**
   * Get comments
   *
   * @return comments
   **/
  @ApiModelProperty(value = "")
  public String getComments() {
    return comments;
  }

  public void setComments(String comments) {
    this.comments = comments;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass keeps equality symmetric by making subclass instances unequal to this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ViewMessageDetails viewMessageDetails = (ViewMessageDetails) o;
    // Each comparison is null-safe, so fields left unset on both sides match. Evaluation stops at
    // the first difference.
    return Objects.equals(this.referenceId, viewMessageDetails.referenceId) &&
        Objects.equals(this.transactionId, viewMessageDetails.transactionId) &&
        Objects.equals(this.entityId, viewMessageDetails.entityId) &&
        Objects.equals(this.messageType, viewMessageDetails.messageType) &&
        Objects.equals(this.messageDescription, viewMessageDetails.messageDescription) &&
        Objects.equals(this.comments, viewMessageDetails.comments);
  }

  @Override
  public int hashCode() {
    // This uses the same six fields as equals. With all six null the result is 31^6 = 887503681.
    return Objects.hash(referenceId, transactionId, entityId, messageType, messageDescription, comments);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ViewMessageDetails {\n");
    sb.append("    referenceId: ").append(toIndentedString(referenceId)).append("\n");
    sb.append("    transactionId: ").append(toIndentedString(transactionId)).append("\n");
    sb.append("    entityId: ").append(toIndentedString(entityId)).append("\n");
    sb.append("    messageType: ").append(toIndentedString(messageType)).append("\n");
    sb.append("    messageDescription: ").append(toIndentedString(messageDescription)).append("\n");
    // Multi-line comments print with their continuation lines indented four spaces, keeping them
    // inside the braces.
    sb.append("    comments: ").append(toIndentedString(comments)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the text "null", so an unset field and the string "null" look alike
    // in this output.
    if (o == null) {
      return "null";
    }
    // For example, "first\nsecond" becomes "first\n    second".
    return o.toString().replace("\n", "\n    ");
  }
}
