/*
 * One submission entry made of an id, an event id, a product code and a sub-product code, all
 * strings stored unchanged and null until set. Nothing here checks that id or eventId is present
 * or that the codes agree.
 */
package com.peltedex.portal.webservices.apis.pojo.request;

import java.util.Objects;

/**
 * SubmitTransaction
 */
public class SubmitTransaction {
  private String id;

  private String eventId;

  private String productCode;

  private String subProductCode;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getEventId() {
    return eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  public String getProductCode() {
    return productCode;
  }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  public String getSubProductCode() {
    return subProductCode;
  }

  public void setSubProductCode(String subProductCode) {
    this.subProductCode = subProductCode;
  }

}
