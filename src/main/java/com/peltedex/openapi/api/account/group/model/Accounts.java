/*
 * Holds a single account identifier under the JSON key accountId; AddGroup uses a list of these to
 * give the accounts of a group.
 */
package com.peltedex.openapi.api.account.group.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * Accounts
 */
@Validated
public class Accounts {
  @JsonProperty("accountId")
  private String accountId = null;

  /**
   * Returns this so the call can chain, as in new Accounts().accountId(id).
   */
  public Accounts accountId(String accountId) {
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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Accounts accounts = (Accounts) o;
    // Two instances are equal exactly when their accountId strings are equal or both null.
    return Objects.equals(this.accountId, accounts.accountId);
  }

  @Override
  public int hashCode() {
    // Hashes only accountId, matching the single field that equals compares.
    return Objects.hash(accountId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Accounts {\n");
    sb.append("    accountId: ").append(toIndentedString(accountId)).append("\n");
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
