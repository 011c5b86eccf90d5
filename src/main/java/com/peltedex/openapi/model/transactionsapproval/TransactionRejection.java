/*
 * Holds a Comments value and a ReauthValue as a Jackson-bound bean for a transaction rejection.
 * Each field has a chainable method that returns this, plus a plain getter and setter. Both fields
 * together decide equality, the hash code and the multi-line text form.
 */
package com.peltedex.openapi.model.transactionsapproval;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * TransactionRejection
 */
@Validated
public class TransactionRejection {
  /**
   * Both fields start as null. This class sets no include rule, so nothing here asks Jackson to
   * leave null fields out of the written JSON.
   */
  @JsonProperty("comments")
  private Comments comments = null;

  @JsonProperty("reauth")
  private ReauthValue reauth = null;

  /**
   * Returns this so calls can be chained, e.g. new TransactionRejection().comments(c).reauth(r).
   */
  public TransactionRejection comments(Comments comments) {
    this.comments = comments;
    return this;
  }

  /**
   * Get comments
   *
   * @return comments
   **/
  @ApiModelProperty(value = "")
  public Comments getComments() {
    return comments;
  }

  public void setComments(Comments comments) {
    this.comments = comments;
  }

  public TransactionRejection reauth(ReauthValue reauth) {
    this.reauth = reauth;
    return this;
  }

  /**
   * Get reauth
   *
   * @return reauth
   **/
  @ApiModelProperty(value = "")
  public ReauthValue getReauth() {
    return reauth;
  }

  public void setReauth(ReauthValue reauth) {
    this.reauth = reauth;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The exact class check means an instance of a subclass never equals a TransactionRejection,
    // even when both fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TransactionRejection transactionRejection = (TransactionRejection) o;
    return Objects.equals(this.comments, transactionRejection.comments) &&
        Objects.equals(this.reauth, transactionRejection.reauth);
  }

  @Override
  public int hashCode() {
    return Objects.hash(comments, reauth);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TransactionRejection {\n");
    sb.append("    comments: ").append(toIndentedString(comments)).append("\n");
    sb.append("    reauth: ").append(toIndentedString(reauth)).append("\n");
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
