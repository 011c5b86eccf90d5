/*
 * Holds comments, an action and a listKeys string beside a list of SubmitTransaction entries. All
 * of them are null until set.
 */
package com.peltedex.portal.webservices.apis.pojo.request;

import java.util.List;
import java.util.Objects;

/**
 * SubmissionRequest
 */
public class SubmissionRequest {
  private String comments;

  private String action;

  private String listKeys;

  /**
   * Held by reference with no add helper, so callers must set a whole list. The getter returns
   * that same list, or null if none was set.
   */
  private List<SubmitTransaction> transactions;

  public String getComments() {
    return comments;
  }

  public void setComments(String comments) {
    this.comments = comments;
  }

  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public String getListKeys() {
    return listKeys;
  }

  public void setListKeys(String listKeys) {
    this.listKeys = listKeys;
  }

  public List<SubmitTransaction> getTransactions() {
    return transactions;
  }

  public void setTransactions(List<SubmitTransaction> transactions) {
    this.transactions = transactions;
  }

}
