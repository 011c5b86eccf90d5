/*
 * Groups the accounts of one account type for an account summary: the type code, a category, the
 * total balance as text and a list of Accounts entries. Jackson maps each field by its
 * @JsonProperty name. The list can be given whole through accountsList or setAccountsList, or
 * built one entry at a time with addAccountsListItem, which creates it on first use. equals,
 * hashCode and toString cover all four fields, so two groups are equal only when their lists match
 * entry by entry in the same order.
 */
package com.peltedex.internal.api.accountsummary.model;

import java.util.ArrayList;
import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * AccountDetails
 */
@Validated
public class AccountDetails {
  @JsonProperty("accountTypeCode")
  private String accountTypeCode = null;

  @JsonProperty("category")
  private String category = null;

  /**
   * The balance is a string, so no arithmetic or rounding happens here, and the text is kept as
   * received.
   */
  @JsonProperty("totalAccountTypeBalance")
  private String totalAccountTypeBalance = null;

  /**
   * Starts null, not empty, so getAccountsList returns null until a list is set or an item is
   * added.
   */
  @JsonProperty("accountsList")
  private List<Accounts> accountsList = null;

  public AccountDetails accountTypeCode(String accountTypeCode) {
    this.accountTypeCode = accountTypeCode;
    return this;
  }

  /**
   * Get accountTypeCode
   *
   * @return accountTypeCode
   **/
  @ApiModelProperty(value = "")
  public String getAccountTypeCode() {
    return accountTypeCode;
  }

  public void setAccountTypeCode(String accountTypeCode) {
    this.accountTypeCode = accountTypeCode;
  }

  public AccountDetails category(String category) {
    this.category = category;
    return this;
  }

  /**
   * Get category
   *
   * @return category
   **/
  @ApiModelProperty(value = "")
  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public AccountDetails totalAccountTypeBalance(String totalAccountTypeBalance) {
    this.totalAccountTypeBalance = totalAccountTypeBalance;
    return this;
  }

  /**
   * Get totalAccountTypeBalance
   *
   * @return totalAccountTypeBalance
   **/
  @ApiModelProperty(value = "")
  public String getTotalAccountTypeBalance() {
    return totalAccountTypeBalance;
  }

  public void setTotalAccountTypeBalance(String totalAccountTypeBalance) {
    this.totalAccountTypeBalance = totalAccountTypeBalance;
  }

  public AccountDetails accountsList(List<Accounts> accountsList) {
    this.accountsList = accountsList;
    return this;
  }

  /**
   * Creates an ArrayList on the first call, so adding to a fresh object works: two calls on a new
   * instance leave a list of size 2. If a list was passed in earlier, the item is appended to that
   * caller-supplied list itself, so the caller sees the addition.
   */
  public AccountDetails addAccountsListItem(Accounts accountsListItem) {
    if (this.accountsList == null) {
      this.accountsList = new ArrayList<>();
    }
    this.accountsList.add(accountsListItem);
    return this;
  }

  /**
   * Get accountsList
   *
   * @return accountsList
   **/
  @ApiModelProperty(value = "")
  public List<Accounts> getAccountsList() {
    return accountsList;
  }

  public void setAccountsList(List<Accounts> accountsList) {
    this.accountsList = accountsList;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Exact class comparison means a subclass instance is never equal to an AccountDetails.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AccountDetails accountDetails = (AccountDetails) o;
    return Objects.equals(this.accountTypeCode, accountDetails.accountTypeCode) &&
        Objects.equals(this.category, accountDetails.category) &&
        Objects.equals(this.totalAccountTypeBalance, accountDetails.totalAccountTypeBalance) &&
        Objects.equals(this.accountsList, accountDetails.accountsList);
  }

  @Override
  public int hashCode() {
    // Matches equals field for field. The list's hash depends on order, so the same accounts in
    // another order hash differently.
    return Objects.hash(accountTypeCode, category, totalAccountTypeBalance, accountsList);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AccountDetails {\n");
    sb.append("    accountTypeCode: ").append(toIndentedString(accountTypeCode)).append("\n");
    sb.append("    category: ").append(toIndentedString(category)).append("\n");
    sb.append("    totalAccountTypeBalance: ").append(toIndentedString(totalAccountTypeBalance)).append("\n");
    // Each Accounts entry prints its own block, and toIndentedString indents those lines so they
    // nest under accountsList.
    sb.append("    accountsList: ").append(toIndentedString(accountsList)).append("\n");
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
