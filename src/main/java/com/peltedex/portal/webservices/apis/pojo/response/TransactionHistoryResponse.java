/*
 * Extends ResultData with a list of TransactionHistory entries, an option string, a response
 * string and an error message, each a plain property that is null until set.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.peltedex.portal.webservices.apis.pojo.TransactionHistory;
import java.util.List;
import java.util.Objects;

/**
 * TransactionHistoryResponse
 */
public class TransactionHistoryResponse extends com.oblatro.portal.webservices.apis.pojo.response.ResultData {
  /**
   * Stored alongside the list and not applied to it here; this class only keeps what the caller
   * sets.
   */
  private String option;

  private List<TransactionHistory> transactionHistories;

  private String response;

  private String errorMessage;

  public String getOption() {
    return option;
  }

  public void setOption(String option) {
    this.option = option;
  }

  public List<TransactionHistory> getTransactionHistories() {
    return transactionHistories;
  }

  public void setTransactionHistories(List<TransactionHistory> transactionHistories) {
    this.transactionHistories = transactionHistories;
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
