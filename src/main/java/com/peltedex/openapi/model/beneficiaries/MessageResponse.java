/*
 * Holds a JSON response with six properties: a sub-product code, a message, an account id, a
 * transaction id, a transaction status from a five-value enum, and a preApproved flag. The nested
 * enum converts to and from its JSON text through JsonValue and JsonCreator. preApproved is a
 * primitive boolean, so unlike the other fields it is never null and defaults to false. equals,
 * hashCode and toString cover all six fields.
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
 * MessageResponse
 */
@Validated
public class MessageResponse {
  /**
   * Each constant carries JSON text identical to its name; for example, RETURNED carries
   * "RETURNED".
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
      // Marked JsonValue, so Jackson writes the status as this text, for example
      // "PENDINGAPPROVAL".
      return String.valueOf(value);
    }

    @JsonCreator
    public static TransactionStatusEnum fromValue(String text) {
      // Linear, exact, case-sensitive match over the five constants. fromValue("APPROVED") returns
      // APPROVED, while "Approved" matches no constant.
      for (TransactionStatusEnum b : TransactionStatusEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Text that matches no constant, including null, yields null, so the status field ends up
      // null rather than failing.
      return null;
    }
  }

  /**
   * Jackson maps this field under the exact name subProductcode, with a lower-case c.
   */
  @JsonProperty("subProductcode")
  private String subProductcode = null;

  @JsonProperty("message")
  private String message = null;

  @JsonProperty("accountId")
  private String accountId = null;

  @JsonProperty("transactionId")
  private String transactionId = null;

  @JsonProperty("transactionStatus")
  private TransactionStatusEnum transactionStatus = null;

  /**
   * A primitive boolean, so it stays false when the JSON omits it or when nobody sets it.
   */
  @JsonProperty("preApproved")
  private boolean preApproved;

  public MessageResponse subProductcode(String subProductcode) {
    this.subProductcode = subProductcode;
    return this;
  }

  /**
   * Get subProductcode
   *
   * @return subProductcode
   **/
  @ApiModelProperty(value = "")
  public String getSubProductcode() {
    return subProductcode;
  }

  public void setSubProductcode(String subProductcode) {
    this.subProductcode = subProductcode;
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

  public MessageResponse accountId(String accountId) {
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

  public MessageResponse transactionStatus(TransactionStatusEnum transactionStatus) {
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

  /**
   * Stores the flag and returns this, so it chains with the other setters.
   */
  public MessageResponse preApproved(boolean preApproved) {
    this.preApproved = preApproved;
    return this;
  }

  /**
   * Get preApproved
   *
   * @return preApproved
   **/
  @ApiModelProperty(value = "")
  public boolean getPreApproved() {
    return preApproved;
  }

  public void setPreApproved(boolean preApproved) {
    this.preApproved = preApproved;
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
    // preApproved is boxed to Boolean for Objects.equals, so it compares by value like the other
    // fields.
    return Objects.equals(this.subProductcode, messageResponse.subProductcode) &&
        Objects.equals(this.message, messageResponse.message) &&
        Objects.equals(this.accountId, messageResponse.accountId) &&
        Objects.equals(this.transactionId, messageResponse.transactionId) &&
        Objects.equals(this.transactionStatus, messageResponse.transactionStatus) &&
        Objects.equals(this.preApproved, messageResponse.preApproved);
  }

  @Override
  public int hashCode() {
    // Boxes preApproved as well, so true and false hash differently, consistent with equals.
    return Objects.hash(subProductcode, message, accountId, transactionId, transactionStatus, preApproved);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MessageResponse {\n");
    sb.append("    subProductcode: ").append(toIndentedString(subProductcode)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("    accountId: ").append(toIndentedString(accountId)).append("\n");
    sb.append("    transactionId: ").append(toIndentedString(transactionId)).append("\n");
    sb.append("    transactionStatus: ").append(toIndentedString(transactionStatus)).append("\n");
    // toIndentedString receives a boxed Boolean that is never null, so this line always prints
    // true or false.
    sb.append("    preApproved: ").append(toIndentedString(preApproved)).append("\n");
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
    // Continuation lines of multi-line values get four extra spaces, so "x\ny" prints as "x\n
    // y"; null prints as null.
    return o.toString().replace("\n", "\n    ");
  }
}
