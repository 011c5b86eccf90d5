/*
 * One audit trail entry made of a description, a full name and a date, all strings returned as
 * set. The date is not parsed, so ordering entries by it needs parsing elsewhere.
 */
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

}
