/*
 * Top-level list of account type groups, each an AccountDetails, under the JSON key accountType.
 * Unlike the other account models, the list starts as an empty ArrayList, so getAccountType
 * returns an empty list on a fresh object rather than null. There is no add helper, so callers add
 * to the returned list or replace it through the setter or the fluent method.
 */
package com.peltedex.internal.api.accountsummary.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * AccountTypesList
 */
@Validated
public class AccountTypesList {
  /**
   * The empty starting list lasts only until setAccountType(null) or accountType(null) is called,
   * after which the field is null.
   */
  @JsonProperty("accountType")
  private List<AccountDetails> accountType = new ArrayList<>();

  public AccountTypesList accountType(List<AccountDetails> accountType) {
    this.accountType = accountType;
    return this;
  }

  /**
   * Get accountType
   *
   * @return accountType
   **/
  @ApiModelProperty(value = "")
  public List<AccountDetails> getAccountType() {
    return accountType;
  }

  public void setAccountType(List<AccountDetails> accountType) {
    this.accountType = accountType;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AccountTypesList accountTypesList = (AccountTypesList) o;
    // Two lists are equal when their AccountDetails entries are equal in the same order.
    return Objects.equals(this.accountType, accountTypesList.accountType);
  }

  @Override
  public int hashCode() {
    return Objects.hash(accountType);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AccountTypesList {\n");
    // Each AccountDetails prints its own nested block, and toIndentedString indents it one level
    // under accountType.
    sb.append("    accountType: ").append(toIndentedString(accountType)).append("\n");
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
