package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * This Class represents 
 * Accounts list by corporate entity and product type
 */
public class AccountsListResponseData extends JSONResultData {

  // Accounts list by corporate entity and product type data
  private AccountsListData[] items;

  /**
   * Returns the stored array itself, so a caller changing it changes this response.
   */
  public AccountsListData[] getItems() {
    return items;
  }

  public void setItems(AccountsListData[] items) {
    this.items = items;
  }
}
