/*
 * Response carrying an array of CurrencyList entries and a base currency code, on top of what
 * ResultData holds.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.Arrays;

public class CurrencyListResponse extends ResultData {

  private CurrencyList[] items;
  private String baseCurrency;

  public CurrencyListResponse() {}
  
  /**
   * Sets only the items; baseCurrency stays null until setBaseCurrency is called.
   */
  public CurrencyListResponse(CurrencyList[] items) {
    super();
    this.items = items;
  }

  public CurrencyList[] getItems() {
    return items;
  }

  public void setItems(CurrencyList[] items) {
    this.items = items;
  }

  public String getBaseCurrency() {
    return baseCurrency;
  }

  public void setBaseCurrency(String baseCurrency) {
    this.baseCurrency = baseCurrency;
  }

  @Override
  public String toString() {
    // Arrays.toString prints each entry through its own toString, and prints null when the array
    // is unset.
    return new StringBuilder("CurrencyListResponse [items=").append(Arrays.toString(items))
        .append("  baseCurrency=").append(baseCurrency).append("]").toString();
  }

}
