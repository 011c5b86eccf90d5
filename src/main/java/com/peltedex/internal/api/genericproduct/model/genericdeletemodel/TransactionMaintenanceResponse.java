/*
 * Pairs a list of DeleteTransaction entries, the same element type that
 * TransactionMaintenanceRequest sends, with four strings: messageKey, message, userLanguage and
 * userLangaugeMessage. Jackson maps each field to the JSON key in its annotation, and the fluent
 * methods return this so a response can be assembled in one chain. Equality and hashing cover all
 * five fields in the same order, and toString prints each field on its own indented line.
 */
package com.peltedex.internal.api.genericproduct.model.genericdeletemodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * TransactionMaintenanceResponse
 */
@Validated
public class TransactionMaintenanceResponse {
  /**
   * Stays null unless it is set or present in the JSON, so getTransactions can return null.
   */
  @JsonProperty("transactions")
  private List<DeleteTransaction> transactions = null;

  @JsonProperty("messageKey")
  private String messageKey = null;

  @JsonProperty("message")
  private String message = null;

  @JsonProperty("userLanguage")
  private String userLanguage = null;

  /**
   * The JSON key is exactly the string in this annotation, so any client must use that spelling,
   * and renaming the Java field alone would not change it.
   */
  @JsonProperty("userLangaugeMessage")
  private String userLangaugeMessage = null;

  /**
   * Sets the list and returns this, so new
   * TransactionMaintenanceResponse().transactions(list).messageKey("k").message("m") fills three
   * fields in one chain.
   */
  public TransactionMaintenanceResponse transactions(List<DeleteTransaction> transactions) {
    this.transactions = transactions;
    return this;
  }

  /**
   * Get transactions
   *
   * @return transactions
   **/
  @ApiModelProperty(value = "")
  public List<DeleteTransaction> getTransactions() {
    return transactions;
  }

  public void setTransactions(List<DeleteTransaction> transactions) {
    this.transactions = transactions;
  }

  public TransactionMaintenanceResponse messageKey(String messageKey) {
    this.messageKey = messageKey;
    return this;
  }

  /**
   * Get messageKey
   *
   * @return messageKey
   **/
  @ApiModelProperty(value = "")
  public String getMessageKey() {
    return messageKey;
  }

  public void setMessageKey(String messageKey) {
    this.messageKey = messageKey;
  }

  public TransactionMaintenanceResponse message(String message) {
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

  public TransactionMaintenanceResponse userLanguage(String userLanguage) {
    this.userLanguage = userLanguage;
    return this;
  }

  /**
   * Get userLanguage
   *
   * @return userLanguage
   **/
  @ApiModelProperty(value = "")
  public String getUserLanguage() {
    return userLanguage;
  }

  public void setUserLanguage(String userLanguage) {
    this.userLanguage = userLanguage;
  }

  public TransactionMaintenanceResponse userLangaugeMessage(String userLangaugeMessage) {
    this.userLangaugeMessage = userLangaugeMessage;
    return this;
  }

  /**
   * Get userLangaugeMessage
   *
   * @return userLangaugeMessage
   **/
  @ApiModelProperty(value = "")
  public String getUserLangaugeMessage() {
    return userLangaugeMessage;
  }

  public void setUserLangaugeMessage(String userLangaugeMessage) {
    this.userLangaugeMessage = userLangaugeMessage;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TransactionMaintenanceResponse transactionMaintenanceResponse = (TransactionMaintenanceResponse) o;
    // All five fields must match for equality. The list part compares each DeleteTransaction in
    // order, and any null field matches only null.
    return Objects.equals(this.transactions, transactionMaintenanceResponse.transactions) &&
        Objects.equals(this.messageKey, transactionMaintenanceResponse.messageKey) &&
        Objects.equals(this.message, transactionMaintenanceResponse.message) &&
        Objects.equals(this.userLanguage, transactionMaintenanceResponse.userLanguage) &&
        Objects.equals(this.userLangaugeMessage, transactionMaintenanceResponse.userLangaugeMessage);
  }

  @Override
  public int hashCode() {
    // Objects.hash over the same five fields keeps hashCode in step with equals, and the list
    // contributes its own element-based hash.
    return Objects.hash(transactions, messageKey, message, userLanguage, userLangaugeMessage);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TransactionMaintenanceResponse {\n");
    // The list prints through its own toString, and toIndentedString pushes every further line of
    // that text four spaces right so it stays under the transactions label.
    sb.append("    transactions: ").append(toIndentedString(transactions)).append("\n");
    sb.append("    messageKey: ").append(toIndentedString(messageKey)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("    userLanguage: ").append(toIndentedString(userLanguage)).append("\n");
    sb.append("    userLangaugeMessage: ").append(toIndentedString(userLangaugeMessage)).append("\n");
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
