/*
 * Holds one account as a list of AccountInfo name and value pairs under the JSON key account. The
 * list starts null and is either given whole through account or setAccount, or grown entry by
 * entry with addAccountItem, which creates it on first use. equals, hashCode and toString depend
 * only on that list.
 */
package com.peltedex.internal.api.accountsummary.model;

import java.util.ArrayList;
import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * Accounts
 */
@Validated
public class Accounts {
  @JsonProperty("account")
  private List<AccountInfo> account = null;

  public Accounts account(List<AccountInfo> account) {
    this.account = account;
    return this;
  }

  /**
   * Because the list is created lazily, a fresh object returns null from getAccount until the
   * first add. After addAccountItem(a) and then addAccountItem(b), the list is [a, b] in call
   * order.
   */
  public Accounts addAccountItem(AccountInfo accountItem) {
    if (this.account == null) {
      this.account = new ArrayList<>();
    }
    this.account.add(accountItem);
    return this;
  }

  /**
   * Get account
   *
   * @return account
   **/
  @ApiModelProperty(value = "")
  public List<AccountInfo> getAccount() {
    return account;
  }

  public void setAccount(List<AccountInfo> account) {
    this.account = account;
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
    // Equal when both lists are null, or when they hold equal entries in the same order.
    return Objects.equals(this.account, accounts.account);
  }

  @Override
  public int hashCode() {
    return Objects.hash(account);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Accounts {\n");
    // Each AccountInfo block is indented one level so it nests under the account label.
    sb.append("    account: ").append(toIndentedString(account)).append("\n");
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
