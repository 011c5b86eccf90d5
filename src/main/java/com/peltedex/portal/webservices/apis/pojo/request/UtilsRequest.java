/*
 * Carries a reference id and a product code as plain get/set properties; neither setter checks its
 * value, so either may stay null.
 */
package com.peltedex.portal.webservices.apis.pojo.request;

import java.util.Objects;

/**
 * UtilsRequest
 */
public class UtilsRequest {
  private String refId;

  private String productCode;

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

}
