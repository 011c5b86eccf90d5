package com.peltedex.portal.webservices.apis.pojo;

import java.util.Objects;

/**
 * PendingTransactionRequestData
 */
public class PendingTransactionRequestData {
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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PendingTransactionRequestData pendingTransactionRequestData = (PendingTransactionRequestData) o;
    return Objects.equals(this.refId, pendingTransactionRequestData.refId) &&
        Objects.equals(this.productCode, pendingTransactionRequestData.productCode);
  }

  @Override
  public int hashCode() {
    return Objects.hash(refId, productCode);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PendingTransactionRequestData {\n");
    sb.append("    refId: ").append(toIndentedString(refId)).append("\n");
    sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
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
