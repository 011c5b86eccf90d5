/*
 * Carries a reference id, a product code and a sub-product code. All three are strings that start
 * as null, and nothing here checks that any of them is present.
 */
package com.peltedex.portal.webservices.apis.pojo;

import java.util.Objects;

/**
 * TransactionHistoryRequestData
 */
public class TransactionHistoryRequestData {
  private String refId;

  private String productCode;

  private String subProductCode;

  public String getRefId() {
    return refId;
  }

  public void setRefId(String refId) {
    this.refId = refId;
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
