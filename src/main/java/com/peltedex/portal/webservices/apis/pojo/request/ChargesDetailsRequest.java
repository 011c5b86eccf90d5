/*
 * Extends BaseRequest with four strings: a reference, a transaction id, a product code and
 * masterOrTnx. All start as null and are stored unchecked, so a caller may send any combination of
 * them.
 */
package com.peltedex.portal.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;
import java.util.Objects;

/**
 * ChargesDetailsRequest
 */
public class ChargesDetailsRequest extends BaseRequest {
  private String refId;

  private String tnxId;

  private String productCode;

  /**
   * A free string rather than a boolean or enum, so any text is accepted; how it is read is left
   * to the consumer.
   */
  private String masterOrTnx;

  public String getRefId() {
    return refId;
  }

  public void setRefId(String refId) {
    this.refId = refId;
  }

  public String getTnxId() {
    return tnxId;
  }

  public void setTnxId(String tnxId) {
    this.tnxId = tnxId;
  }

  public String getProductCode() {
    return productCode;
  }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  public String getMasterOrTnx() {
    return masterOrTnx;
  }

  public void setMasterOrTnx(String masterOrTnx) {
    this.masterOrTnx = masterOrTnx;
  }

}
