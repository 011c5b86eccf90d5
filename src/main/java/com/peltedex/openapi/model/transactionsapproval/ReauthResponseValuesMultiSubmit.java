/*
 * Pairs a list of MultiTransactionSubmissionPayload entries with one ReauthValue, each under its
 * own JSON key. Both fields start null and are set through chaining methods that return this or
 * through setters. equals, hashCode and toString cover both fields, and the list takes part by its
 * elements in order.
 */
package com.peltedex.openapi.model.transactionsapproval;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.reauthenticationtype.MultiTransactionSubmissionPayload;
import io.swagger.annotations.ApiModelProperty;
import java.util.ArrayList;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ReauthResponseValuesMultiSubmit
 */
@Validated
public class ReauthResponseValuesMultiSubmit {
  /**
   * Typed as ArrayList, not List, so only an ArrayList can be passed in, and Jackson creates an
   * ArrayList when reading.
   */
  @JsonProperty("multiTransactionSubmissionPayload")
  private ArrayList<MultiTransactionSubmissionPayload> multiTransactionSubmissionPayload = null;

  /**
   * One ReauthValue covers the whole list rather than one per payload entry.
   */
  @JsonProperty("reauth")
  private ReauthValue reauth = null;

  public ReauthResponseValuesMultiSubmit multiTransactionSubmissionPayload(ArrayList<MultiTransactionSubmissionPayload> multiTransactionSubmissionPayload) {
    this.multiTransactionSubmissionPayload = multiTransactionSubmissionPayload;
    return this;
  }

  /**
   * Get multiTransactionSubmissionPayload
   *
   * @return multiTransactionSubmissionPayload
   **/
  @ApiModelProperty(value = "")
  public ArrayList<MultiTransactionSubmissionPayload> getMultiTransactionSubmissionPayload() {
    // Hands out the stored list itself, so changes made by a caller affect equals and hashCode of
    // this object.
    return multiTransactionSubmissionPayload;
  }

  public void setMultiTransactionSubmissionPayload(ArrayList<MultiTransactionSubmissionPayload> multiTransactionSubmissionPayload) {
    this.multiTransactionSubmissionPayload = multiTransactionSubmissionPayload;
  }

  public ReauthResponseValuesMultiSubmit reauth(ReauthValue reauth) {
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
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReauthResponseValuesMultiSubmit reauthResponseValuesMultiSubmit = (ReauthResponseValuesMultiSubmit) o;
    // Both fields must match; payloads compare in list order, so [a, b] and [b, a] differ.
    return Objects.equals(this.multiTransactionSubmissionPayload, reauthResponseValuesMultiSubmit.multiTransactionSubmissionPayload) &&
        Objects.equals(this.reauth, reauthResponseValuesMultiSubmit.reauth);
  }

  @Override
  public int hashCode() {
    // Two nulls hash to 961, since Objects.hash gives 31 * 31 for two zero hashes.
    return Objects.hash(multiTransactionSubmissionPayload, reauth);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ReauthResponseValuesMultiSubmit {\n");
    // Each payload's own toString shows inside the brackets, and line breaks in it are indented
    // four spaces.
    sb.append("    multiTransactionSubmissionPayload: ").append(toIndentedString(multiTransactionSubmissionPayload)).append("\n");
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
    // Returns "null" for an unset field instead of throwing.
    return o.toString().replace("\n", "\n    ");
  }
}
