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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SubmitTransaction submitTransaction = (SubmitTransaction) o;
    return Objects.equals(this.id, submitTransaction.id) &&
        Objects.equals(this.eventId, submitTransaction.eventId) &&
        Objects.equals(this.productCode, submitTransaction.productCode) &&
        Objects.equals(this.subProductCode, submitTransaction.subProductCode);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, eventId, productCode, subProductCode);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SubmitTransaction {\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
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
