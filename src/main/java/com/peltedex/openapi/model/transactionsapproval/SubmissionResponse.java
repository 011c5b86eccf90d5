/*
 * Carries five strings (approvalStatus, message, transactionId, transactionStatus and
 * transactionSubStatus) plus an untyped messageResponse, each under the JSON key of the same name.
 * Every field starts null and is set independently through a chaining method that returns this or
 * through a setter. equals compares all six fields with Objects.equals in declaration order, and
 * hashCode hashes the same six, so instances that are equal under equals get the same hash.
 * toString prints each field on its own line and indents any nested multi-line value by four
 * spaces.
 */
package com.peltedex.openapi.model.transactionsapproval;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * SubmissionResponse
 */
@Validated
public class SubmissionResponse {
  /**
   * A body that omits any of these keys leaves the matching field null.
   */
  @JsonProperty("approvalStatus")
  private String approvalStatus = null;

  @JsonProperty("message")
  private String message = null;

  /**
   * Typed as Object, so Jackson fills it with a generic shape, such as a map for a JSON object or
   * a String for a JSON string, rather than a MessageResponse; callers must check the runtime type
   * before casting.
   */
  @JsonProperty("messageResponse")
  private Object messageResponse = null;

  @JsonProperty("transactionId")
  private String transactionId = null;

  @JsonProperty("transactionStatus")
  private String transactionStatus = null;

  /**
   * Kept separate from transactionStatus; the two strings are set and compared independently.
   */
  @JsonProperty("transactionSubStatus")
  private String transactionSubStatus = null;

  /**
   * Returns this, e.g. new SubmissionResponse().transactionId(id).transactionStatus(s) sets both
   * fields in one expression.
   */
  public SubmissionResponse approvalStatus(String approvalStatus) {
    this.approvalStatus = approvalStatus;
    return this;
  }

  /**
   * Get approvalStatus
   *
   * @return approvalStatus
   **/
  @ApiModelProperty(value = "")
  public String getApprovalStatus() {
    return approvalStatus;
  }

  public void setApprovalStatus(String approvalStatus) {
    this.approvalStatus = approvalStatus;
  }

  public SubmissionResponse message(String message) {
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

  /**
   * Accepts any object, and whatever is stored here is what equals, hashCode and toString use.
   */
  public SubmissionResponse messageResponse(Object messageResponse) {
    this.messageResponse = messageResponse;
    return this;
  }

  /**
   * Get messageResponse
   *
   * @return messageResponse
   **/
  @ApiModelProperty(value = "")
  public Object getMessageResponse() {
    return messageResponse;
  }

  public void setMessageResponse(Object messageResponse) {
    this.messageResponse = messageResponse;
  }

  public SubmissionResponse transactionId(String transactionId) {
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

  public SubmissionResponse transactionStatus(String transactionStatus) {
    this.transactionStatus = transactionStatus;
    return this;
  }

  /**
   * Get transactionStatus
   *
   * @return transactionStatus
   **/
  @ApiModelProperty(value = "")
  public String getTransactionStatus() {
    return transactionStatus;
  }

  public void setTransactionStatus(String transactionStatus) {
    this.transactionStatus = transactionStatus;
  }

  public SubmissionResponse transactionSubStatus(String transactionSubStatus) {
    this.transactionSubStatus = transactionSubStatus;
    return this;
  }

  /**
   * Get transactionSubStatus
   *
   * @return transactionSubStatus
   **/
  @ApiModelProperty(value = "")
  public String getTransactionSubStatus() {
    return transactionSubStatus;
  }

  public void setTransactionSubStatus(String transactionSubStatus) {
    this.transactionSubStatus = transactionSubStatus;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SubmissionResponse submissionResponse = (SubmissionResponse) o;
    // For messageResponse this relies on the stored object's own equals, e.g. two maps with the
    // same entries match even if they are different map objects.
    return Objects.equals(this.approvalStatus, submissionResponse.approvalStatus) &&
        Objects.equals(this.message, submissionResponse.message) &&
        Objects.equals(this.messageResponse, submissionResponse.messageResponse) &&
        Objects.equals(this.transactionId, submissionResponse.transactionId) &&
        Objects.equals(this.transactionStatus, submissionResponse.transactionStatus) &&
        Objects.equals(this.transactionSubStatus, submissionResponse.transactionSubStatus);
  }

  @Override
  public int hashCode() {
    // The untyped messageResponse contributes its own hashCode, so two maps with equal entries
    // hash alike here.
    return Objects.hash(approvalStatus, message, messageResponse, transactionId, transactionStatus, transactionSubStatus);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SubmissionResponse {\n");
    sb.append("    approvalStatus: ").append(toIndentedString(approvalStatus)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    // messageResponse prints through its own toString, so a map shows as {key=value}, and any line
    // breaks in it get the four-space indent.
    sb.append("    messageResponse: ").append(toIndentedString(messageResponse)).append("\n");
    sb.append("    transactionId: ").append(toIndentedString(transactionId)).append("\n");
    sb.append("    transactionStatus: ").append(toIndentedString(transactionStatus)).append("\n");
    sb.append("    transactionSubStatus: ").append(toIndentedString(transactionSubStatus)).append("\n");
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
    // Applies the same four-space indent to every field, though only nested or multi-line values
    // change.
    return o.toString().replace("\n", "\n    ");
  }
}
