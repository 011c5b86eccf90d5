package com.peltedex.portal.webservices.apis.pojo.request;

import java.util.Objects;

/**
 * FileAttachmentsRequest
 */
public class FileAttachmentsRequest {
  private String refId;

  private String productCode;

  private String userData;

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
    FileAttachmentsRequest fileAttachmentsRequest = (FileAttachmentsRequest) o;
    return Objects.equals(this.refId, fileAttachmentsRequest.refId) &&
        Objects.equals(this.productCode, fileAttachmentsRequest.productCode) &&
        Objects.equals(this.userData, fileAttachmentsRequest.userData);
  }

  @Override
  public int hashCode() {
    return Objects.hash(refId, productCode, userData);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FileAttachmentsRequest {\n");
    sb.append("    refId: ").append(toIndentedString(refId)).append("\n");
    sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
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
