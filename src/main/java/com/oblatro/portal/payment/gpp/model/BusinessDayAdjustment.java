/*
 * Converts a business-day rule between its JSON text and an enum constant in both directions.
 * NEXT_BUSINESS_DATE is the only constant, so any other text read from JSON becomes null.
 */
package com.oblatro.portal.payment.gpp.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Where an execution that falls on a non-business day moves to
 */
public enum BusinessDayAdjustment {
  
  NEXT_BUSINESS_DATE("NEXT_BUSINESS_DATE");

  private String value;

  BusinessDayAdjustment(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static BusinessDayAdjustment fromValue(String text) {
    // Scans the constants in order and returns the first whose text equals the input exactly. A
    // null input matches nothing, because equals(null) is false.
    for (BusinessDayAdjustment b : BusinessDayAdjustment.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
