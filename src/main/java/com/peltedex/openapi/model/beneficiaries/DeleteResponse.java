/*
 * Holds a JSON response with four properties: a message, an account id, a transaction id, and a
 * transaction status limited to five named values. The nested enum turns each constant into its
 * JSON text through JsonValue on toString and turns text back into a constant through the
 * JsonCreator factory fromValue. As a result, Jackson reads and writes the status as a plain
 * string. Fields are set by chaining methods or setters, and equals, hashCode and toString cover
 * all four.
 */
package com.peltedex.openapi.model.beneficiaries;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.peltedex.openapi.model.beneficiaries.MessageResponse.TransactionStatusEnum;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * DeleteResponse
 */
@Validated
public class DeleteResponse {
  /**
   * Each constant carries its JSON text, which is identical to its name; for example, APPROVED
   * carries "APPROVED".
   */
  public enum TransactionStatusEnum {
    PENDINGAPPROVAL("PENDINGAPPROVAL"),
    SUBMITTED("SUBMITTED"),
    APPROVED("APPROVED"),
    REJECTED("REJECTED"),
    RETURNED("RETURNED");

    private String value;

    TransactionStatusEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      // Because of JsonValue, Jackson writes a status as this string, so REJECTED serializes as
      // "REJECTED".
      return String.valueOf(value);
    }

    @JsonCreator
    public static TransactionStatusEnum fromValue(String text) {
      // Scans every constant and compares the text exactly, with case mattering.
      // fromValue("SUBMITTED") returns SUBMITTED, while "submitted" matches no constant.
      for (TransactionStatusEnum b : TransactionStatusEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Unknown or null text returns null rather than throwing. An unrecognised status in incoming
      // JSON therefore leaves transactionStatus null.
      return null;
    }
  }

  @JsonProperty("message")
  private String message = null;

  @JsonProperty("accountId")
  private String accountId = null;

  @JsonProperty("transactionId")
  private String transactionId = null;

  /**
   * Holds one of the five constants, or null when it was never set or the JSON text matched no
   * constant.
   */
  @JsonProperty("transactionStatus")
  private TransactionStatusEnum transactionStatus = null;

  public DeleteResponse message(String message) {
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

  public DeleteResponse accountId(String accountId) {
    this.accountId = accountId;
    return this;
  }

  /**
   * Get accountId
   *
   * @return accountId
   **/
  @ApiModelProperty(value = "")
  public String getAccountId() {
    return accountId;
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  public DeleteResponse transactionId(String transactionId) {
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

  /**
   * Stores the status and returns this, so it chains with the other setters.
   */
  public DeleteResponse transactionStatus(TransactionStatusEnum transactionStatus) {
    this.transactionStatus = transactionStatus;
    return this;
  }

  /**
   * Get transactionStatus
   *
   * @return transactionStatus
   **/
  @ApiModelProperty(value = "")
  public TransactionStatusEnum getTransactionStatus() {
    return transactionStatus;
  }

  public void setTransactionStatus(TransactionStatusEnum transactionStatus) {
    this.transactionStatus = transactionStatus;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DeleteResponse deleteResponse = (DeleteResponse) o;
    // Enum constants are single instances, so comparing the status with Objects.equals amounts to
    // an identity check.
    return Objects.equals(this.message, deleteResponse.message) &&
        Objects.equals(this.accountId, deleteResponse.accountId) &&
        Objects.equals(this.transactionId, deleteResponse.transactionId) &&
        Objects.equals(this.transactionStatus, deleteResponse.transactionStatus);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals uses. The status contributes its enum hashCode.
    return Objects.hash(message, accountId, transactionId, transactionStatus);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DeleteResponse {\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("    accountId: ").append(toIndentedString(accountId)).append("\n");
    sb.append("    transactionId: ").append(toIndentedString(transactionId)).append("\n");
    // The status prints through the enum's toString, meaning its JSON text, such as
    // PENDINGAPPROVAL, or null when unset.
    sb.append("    transactionStatus: ").append(toIndentedString(transactionStatus)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }
}
