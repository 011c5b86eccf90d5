/*
 * Reports the outcome of a submitted transfer: reference and transaction identifiers, a message, a
 * processing date string and a status code, each under its own JSON key. Status values pass
 * through the nested enum, which maps wire strings to constants with fromValue and back with
 * toString. Every field has a fluent method, a getter and a setter, and equals, hashCode and
 * toString cover all five fields in the same order.
 */
package com.peltedex.openapi.model.payments;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.peltedex.openapi.model.beneficiaries.MessageResponse.TransactionStatusEnum;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * TransferResponse
 */
@Validated
public class TransferResponse {
  /**
   * Because this enum is declared inside the class, it takes precedence over the imported type of
   * the same simple name. The field, fluent method, getter and setter all use it and accept only
   * these two constants.
   */
  public enum TransactionStatusEnum {
    SUBMITTED("SUBMITTED"),
    UNAUTHORIZED("UNAUTHORIZED");

    /**
     * Wire string for the constant; here it matches the constant name, so SUBMITTED is written as
     * "SUBMITTED".
     */
    private String value;

    TransactionStatusEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Exact, case-sensitive lookup over both constants; "submitted", an unlisted status or null
     * text returns null rather than throwing.
     */
    @JsonCreator
    public static TransactionStatusEnum fromValue(String text) {
      for (TransactionStatusEnum b : TransactionStatusEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @JsonProperty("referenceID")
  private String referenceID = null;

  @JsonProperty("transactionID")
  private String transactionID = null;

  @JsonProperty("message")
  private String message = null;

  @JsonProperty("processingDate")
  private String processingDate = null;

  @JsonProperty("transactionStatus")
  private TransactionStatusEnum transactionStatus = null;

  /**
   * Returns this for chaining, e.g. new
   * TransferResponse().referenceID(r).transactionStatus(TransactionStatusEnum.SUBMITTED).
   */
  public TransferResponse referenceID(String referenceID) {
    this.referenceID = referenceID;
    return this;
  }

  /**
   * Get referenceID
   *
   * @return referenceID
   **/
  @ApiModelProperty(value = "")
  public String getReferenceID() {
    return referenceID;
  }

  public void setReferenceID(String referenceID) {
    this.referenceID = referenceID;
  }

  public TransferResponse transactionID(String transactionID) {
    this.transactionID = transactionID;
    return this;
  }

  /**
   * Get transactionID
   *
   * @return transactionID
   **/
  @ApiModelProperty(value = "")
  public String getTransactionID() {
    return transactionID;
  }

  public void setTransactionID(String transactionID) {
    this.transactionID = transactionID;
  }

  public TransferResponse message(String message) {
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

  public TransferResponse processingDate(String processingDate) {
    this.processingDate = processingDate;
    return this;
  }

  /**
   * Get processingDate
   *
   * @return processingDate
   **/
  @ApiModelProperty(value = "")
  public String getProcessingDate() {
    return processingDate;
  }

  public void setProcessingDate(String processingDate) {
    this.processingDate = processingDate;
  }

  public TransferResponse transactionStatus(TransactionStatusEnum transactionStatus) {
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
    TransferResponse transferResponse = (TransferResponse) o;
    // Enum constants are singletons, so Objects.equals on the status reduces to an identity check;
    // the string fields compare by content.
    return Objects.equals(this.referenceID, transferResponse.referenceID) &&
        Objects.equals(this.transactionID, transferResponse.transactionID) &&
        Objects.equals(this.message, transferResponse.message) &&
        Objects.equals(this.processingDate, transferResponse.processingDate) &&
        Objects.equals(this.transactionStatus, transferResponse.transactionStatus);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, in the same order, so equal responses
    // share a hash code.
    return Objects.hash(referenceID, transactionID, message, processingDate, transactionStatus);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TransferResponse {\n");
    sb.append("    referenceID: ").append(toIndentedString(referenceID)).append("\n");
    sb.append("    transactionID: ").append(toIndentedString(transactionID)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("    processingDate: ").append(toIndentedString(processingDate)).append("\n");
    // The status prints through its toString, which gives the wire string, or prints as null when
    // unset.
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
    // Adds four spaces after each newline, so a multi-line value stays indented under its field
    // label.
    return o.toString().replace("\n", "\n    ");
  }
}
