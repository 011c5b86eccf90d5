/*
 * Fixed set of exchange rate types whose JSON form is the value string: toString writes it and
 * fromValue reads it back.
 */
package com.oblatro.portal.payments.fcm.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Exchange Rate Type 
 */
public enum ExchangeRateType {
  
  SHEET("SHEET"),
  
  CONTRACT("CONTRACT");

  private String value;

  ExchangeRateType(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static ExchangeRateType fromValue(String text) {
    for (ExchangeRateType b : ExchangeRateType.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    // Null or unmatched text returns null instead of throwing, and the match is case-sensitive, so
    // "sheet" gives null.
    return null;
  }
}
