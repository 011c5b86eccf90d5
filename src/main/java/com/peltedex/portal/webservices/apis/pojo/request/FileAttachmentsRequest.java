/*
 * Extends BaseRequest with a reference id and a product code. Both are strings stored as given and
 * null until set; neither is required or validated here.
 */
package com.peltedex.portal.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;
import java.util.Objects;

/**
 * FileAttachmentsRequest
 */
public class FileAttachmentsRequest extends BaseRequest {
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
