package com.peltedex.portal.webservices.apis.pojo.request;

import java.util.Objects;

/**
 * ChargesDetailsRequest
 */
public class ChargesDetailsRequest {
  private String refId;

  private String tnxId;

  private String productCode;

  private String masterOrTnx;

  private String userData;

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

  public String getUserData() {
    return userData;
  }

  public void setUserData(String userData) {
    this.userData = userData;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ChargesDetailsRequest chargesDetailsRequest = (ChargesDetailsRequest) o;
    return Objects.equals(this.refId, chargesDetailsRequest.refId) &&
        Objects.equals(this.tnxId, chargesDetailsRequest.tnxId) &&
        Objects.equals(this.productCode, chargesDetailsRequest.productCode) &&
        Objects.equals(this.masterOrTnx, chargesDetailsRequest.masterOrTnx) &&
        Objects.equals(this.userData, chargesDetailsRequest.userData);
  }

  @Override
  public int hashCode() {
    return Objects.hash(refId, tnxId, productCode, masterOrTnx, userData);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ChargesDetailsRequest {\n");
    sb.append("    refId: ").append(toIndentedString(refId)).append("\n");
    sb.append("    tnxId: ").append(toIndentedString(tnxId)).append("\n");
    sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
    sb.append("    masterOrTnx: ").append(toIndentedString(masterOrTnx)).append("\n");
    sb.append("    userData: ").append(toIndentedString(userData)).append("\n");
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
