package com.oblatro.portal.userprovisioning.fcm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request to enable or disable a user on the FCM user provisioning API.
 */
public class EnableDisableUserRequest {

  @JsonProperty("userId")
  private String userId = null;

  @JsonProperty("decision")
  private String decision = null;

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getDecision() {
    return decision;
  }

  public void setDecision(String decision) {
    this.decision = decision;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class EnableDisableUserRequest {\n");
    sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
    sb.append("    decision: ").append(toIndentedString(decision)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Indents every line of the given object's text but the first by 4 spaces; null gives "null".
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
