/*
 * Lists payment types, each tied to an uppercase wire value that Jackson writes through toString
 * and reads back through fromValue.
 */
package com.peltedex.openapi.api.payment.beneficiary.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Gets or Sets PaymentType
 */
public enum PaymentType {
  
  ACCOUNT_TRANSFER("ACCOUNTTRANSFER"),
  
  INHOUSE_TRANSFER("INHOUSETRANSFER"),
  
  CASH_PAYMENT("CASHPAYMENT"),
  
  INTERBANK_TRANSFER("INTERBANKTRANSFER"),
  
  INTERNATIONAL("INTERNATIONAL"),
  
  ACH("ACH"),
  
  MIXED("MIXED"),
  
  CUSTOMERS_CHECK("CUSTOMERSCHECK"),
  
  DEMAND_DRAFTS("DEMANDDRAFTS"),
  
  CASHIER_ORDER("CASHIERORDER"),
  
  DIRECT_DEBIT("DIRECTDEBIT"),
  
  REQUEST_FOR_TRANSFER("REQUESTFORTRANSFER"),
  
  CHEQUEBOOK_REQUEST("CHEQUEBOOKREQUEST");

  private String value;

  PaymentType(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static PaymentType fromValue(String text) {
    // The linear scan matches case-sensitively, so "ACH" gives ACH but "ach" gives null; unknown
    // or null text returns null instead of throwing.
    for (PaymentType b : PaymentType.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
