package com.peltedex.portal.webservices.apis.pojo;

import java.util.Objects;

/**
 * TransactionAuditTrailResponseData
 */
public class TransactionAuditTrailResponseData {
  private String description;

  private String fullName;

  private String date;

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getFullName() {
    return fullName;
  }

  public void setFullName(String fullName) {
    this.fullName = fullName;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TransactionAuditTrailResponseData transactionAuditTrailResponseData = (TransactionAuditTrailResponseData) o;
    return Objects.equals(this.description, transactionAuditTrailResponseData.description) &&
        Objects.equals(this.fullName, transactionAuditTrailResponseData.fullName) &&
        Objects.equals(this.date, transactionAuditTrailResponseData.date);
  }

  @Override
  public int hashCode() {
    return Objects.hash(description, fullName, date);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TransactionAuditTrailResponseData {\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    fullName: ").append(toIndentedString(fullName)).append("\n");
    sb.append("    date: ").append(toIndentedString(date)).append("\n");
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
