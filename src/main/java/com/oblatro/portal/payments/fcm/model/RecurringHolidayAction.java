/*
 * Choices for a recurring date that falls on a holiday, written to JSON as their value strings and
 * read back by exact match in fromValue.
 */
package com.oblatro.portal.payments.fcm.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Recurring Holiday Action
 */
public enum RecurringHolidayAction {
  
  SKIP("SKIP"),
  
  PREVIOUS_BUSINESS_DAY("PREVIOUS-BUSINESS-DAY"),
  
  NEXT_BUSINESS_DAY("NEXT-BUSINESS-DAY");

  private String value;

  RecurringHolidayAction(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static RecurringHolidayAction fromValue(String text) {
    for (RecurringHolidayAction b : RecurringHolidayAction.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    // Reached for null or unknown text such as "NEXT_BUSINESS_DAY", which differs from
    // "NEXT-BUSINESS-DAY" only in its separators.
    return null;
  }
}
