/*
 * Response body holding four strings: entityShortName, referenceId, transactionId and message.
 * Each field has a chaining setter that returns this alongside a getter and a setter, so a caller
 * can build the whole body in one expression. equals, hashCode and toString all use the four
 * fields in the same order, and treat nulls as equal to each other.
 */
package com.peltedex.openapi.model.termdeposit;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * MessageResponse
 */
@Validated
public class MessageResponse {
  /**
   * Every field starts null, so any field that is not set reads back and compares as null.
   */
  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("referenceId")
  private String referenceId = null;

  @JsonProperty("transactionId")
  private String transactionId = null;

  @JsonProperty("message")
  private String message = null;

  /**
   * Returns this; for example, new MessageResponse().referenceId(r).transactionId(t).message(m)
   * leaves entityShortName null.
   */
  public MessageResponse entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

  /**
   * Get entityShortName
   *
   * @return entityShortName
   **/
  @ApiModelProperty(value = "")
  public String getEntityShortName() {
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public MessageResponse referenceId(String referenceId) {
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

  public void setReferenceId(String referenceId) {
    this.referenceId = referenceId;
  }

  public MessageResponse transactionId(String transactionId) {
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

  public MessageResponse message(String message) {
    this.message = message;
    return this;
  }

  /**
   * Get message
   *
   * @return message
   **/
  @ApiModelProperty(value = "")
  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MessageResponse messageResponse = (MessageResponse) o;
    // Stops at the first differing field; two responses that match on the ids but have different
    // message text are unequal.
    return Objects.equals(this.entityShortName, messageResponse.entityShortName) &&
        Objects.equals(this.referenceId, messageResponse.referenceId) &&
        Objects.equals(this.transactionId, messageResponse.transactionId) &&
        Objects.equals(this.message, messageResponse.message);
  }

  @Override
  public int hashCode() {
    // Objects.hash puts the four fields into an array and combines their hash codes, with null
    // counting as zero, over the same fields that equals compares.
    return Objects.hash(entityShortName, referenceId, transactionId, message);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MessageResponse {\n");
    // Each field gets its own four-space-indented line so the output reads as a block, e.g.
    // entityShortName: null for an unset field.
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    referenceId: ").append(toIndentedString(referenceId)).append("\n");
    sb.append("    transactionId: ").append(toIndentedString(transactionId)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Returns the literal text null for null input rather than throwing.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
