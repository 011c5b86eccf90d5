/*
 * Response model holding two lists, the account types and the per-category totals, which Jackson
 * writes under the JSON names accountTypeList and totalCategoryAmount. Each list can be replaced
 * whole through a fluent method that returns this for chaining, or grown one item at a time
 * through an add method that creates the list on first use. Both lists start null, and equals,
 * hashCode and toString each work on exactly these two fields.
 */
package com.peltedex.internal.api.accountsummary.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import org.springframework.stereotype.Component;

/**
 * AccountSummaryResponse
 */
@Component

public class AccountSummaryResponse {
  @JsonProperty("accountTypeList")
  @Valid
  private List<AccountTypesList> accountTypeList = null;

  @JsonProperty("totalCategoryAmount")
  @Valid
  private List<TotalCategoryAmount> totalCategoryAmount = null;

  public AccountSummaryResponse accountTypeList(List<AccountTypesList> accountTypeList) {
    this.accountTypeList = accountTypeList;
    return this;
  }

  /**
   * Creates an ArrayList when the list is still null, so the first add works right after
   * construction or after the list was set to null; a list handed in earlier is appended to as it
   * is, which changes the caller's list.
   */
  public AccountSummaryResponse addAccountTypeListItem(AccountTypesList accountTypeListItem) {
    if (this.accountTypeList == null) {
      this.accountTypeList = new ArrayList<AccountTypesList>();
    }
    this.accountTypeList.add(accountTypeListItem);
    return this;
  }

  /**
   * List of Account types
   * @return accountTypeList
  **/
  @ApiModelProperty(value = "List of Account types")
  @Valid
  public List<AccountTypesList> getAccountTypeList() {
    return accountTypeList;
  }

  public void setAccountTypeList(List<AccountTypesList> accountTypeList) {
    this.accountTypeList = accountTypeList;
  }

  public AccountSummaryResponse totalCategoryAmount(List<TotalCategoryAmount> totalCategoryAmount) {
    this.totalCategoryAmount = totalCategoryAmount;
    return this;
  }

  public AccountSummaryResponse addTotalCategoryAmountItem(TotalCategoryAmount totalCategoryAmountItem) {
    if (this.totalCategoryAmount == null) {
      this.totalCategoryAmount = new ArrayList<TotalCategoryAmount>();
    }
    this.totalCategoryAmount.add(totalCategoryAmountItem);
    return this;
  }

  /**
   * List of Category details having category name and balance
   * @return totalCategoryAmount
  **/
  @ApiModelProperty(value = "List of Category details having category name and balance")
  @Valid
  public List<TotalCategoryAmount> getTotalCategoryAmount() {
    return totalCategoryAmount;
  }

  public void setTotalCategoryAmount(List<TotalCategoryAmount> totalCategoryAmount) {
    this.totalCategoryAmount = totalCategoryAmount;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing with getClass means a subclass instance never equals an AccountSummaryResponse,
    // even with the same lists; two responses whose lists are both null are equal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AccountSummaryResponse accountSummaryResponse = (AccountSummaryResponse) o;
    return Objects.equals(this.accountTypeList, accountSummaryResponse.accountTypeList) &&
        Objects.equals(this.totalCategoryAmount, accountSummaryResponse.totalCategoryAmount);
  }

  @Override
  public int hashCode() {
    return Objects.hash(accountTypeList, totalCategoryAmount);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AccountSummaryResponse {\n");
    
    sb.append("    accountTypeList: ").append(toIndentedString(accountTypeList)).append("\n");
    sb.append("    totalCategoryAmount: ").append(toIndentedString(totalCategoryAmount)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces so a nested object's multi-line text lines
    // up under its field name; for example "a", a line break and "b" becomes "a", a line break,
    // four spaces and "b".
    return o.toString().replace("\n", "\n    ");
  }
  
}
