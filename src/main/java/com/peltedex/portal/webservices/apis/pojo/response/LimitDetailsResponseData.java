/*
 * Extends ResultData with two arrays: LimitDetailsStoreItems under store and LimitDetailsListItems
 * under items. Unlike the list-based responses beside it, there is no constructor here, so both
 * arrays stay null until they are set.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.oblatro.portal.webservices.apis.pojo.response.LimitDetailsListItems;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

public class LimitDetailsResponseData extends ResultData {

  private LimitDetailsStoreItems[] store;
  private LimitDetailsListItems[] items;

  public LimitDetailsStoreItems[] getStore() {
    return store;
  }

  public void setStore(LimitDetailsStoreItems[] store) {
    this.store = store;
  }

  public LimitDetailsListItems[] getItems() {
    return items;
  }

  public void setItems(LimitDetailsListItems[] items) {
    this.items = items;
  }

}
