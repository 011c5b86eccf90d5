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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TransactionHistoryRequestData transactionHistoryRequestData = (TransactionHistoryRequestData) o;
    return Objects.equals(this.refId, transactionHistoryRequestData.refId) &&
        Objects.equals(this.productCode, transactionHistoryRequestData.productCode) &&
        Objects.equals(this.subProductCode, transactionHistoryRequestData.subProductCode);
  }

  @Override
  public int hashCode() {
    return Objects.hash(refId, productCode, subProductCode);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TransactionHistoryRequestData {\n");
    sb.append("    refId: ").append(toIndentedString(refId)).append("\n");
    sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
    sb.append("    subProductCode: ").append(toIndentedString(subProductCode)).append("\n");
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
