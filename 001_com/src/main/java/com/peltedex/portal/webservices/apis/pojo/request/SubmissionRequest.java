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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SubmissionRequest submissionRequest = (SubmissionRequest) o;
    return Objects.equals(this.comments, submissionRequest.comments) &&
        Objects.equals(this.action, submissionRequest.action) &&
        Objects.equals(this.listKeys, submissionRequest.listKeys) &&
        Objects.equals(this.transactions, submissionRequest.transactions);
  }

  @Override
  public int hashCode() {
    return Objects.hash(comments, action, listKeys, transactions);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SubmissionRequest {\n");
    sb.append("    comments: ").append(toIndentedString(comments)).append("\n");
    sb.append("    action: ").append(toIndentedString(action)).append("\n");
    sb.append("    listKeys: ").append(toIndentedString(listKeys)).append("\n");
    sb.append("    transactions: ").append(toIndentedString(transactions)).append("\n");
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
