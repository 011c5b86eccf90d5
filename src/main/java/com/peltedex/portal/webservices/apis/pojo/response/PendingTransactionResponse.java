/*
 * Extends ResultData with a list of PendingTransaction entries, a response string and an error
 * message, all plain get/set properties that stay null until set.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.peltedex.portal.webservices.apis.pojo.PendingTransaction;
import java.util.List;
import java.util.Objects;

/**
 * PendingTransactionResponse
 */
public class PendingTransactionResponse extends com.oblatro.portal.webservices.apis.pojo.response.ResultData {
  private List<PendingTransaction> pendingTransactions;

  private String response;

  /**
   * Set independently of response; nothing here ties the error message to any particular response
   * value.
   */
  private String errorMessage;

  public List<PendingTransaction> getPendingTransactions() {
    return pendingTransactions;
  }

  public void setPendingTransactions(List<PendingTransaction> pendingTransactions) {
    this.pendingTransactions = pendingTransactions;
  }

  public String getResponse() {
    return response;
  }

  public void setResponse(String response) {
    this.response = response;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

}
