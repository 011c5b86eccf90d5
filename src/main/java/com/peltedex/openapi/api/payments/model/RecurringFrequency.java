/*
 * Lists the recurrence frequencies and maps each constant to its JSON text: Jackson writes
 * toString() and reads through fromValue, so SPECIFIC_DAY travels as "SPECIFIC-DAY" with a hyphen
 * rather than as its constant name.
 */
package com.peltedex.openapi.api.payments.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Recurring Frequency
 */
public enum RecurringFrequency {
  
  DAILY("DAILY"),
  
  WEEKLY("WEEKLY"),
  
  MONTHLY("MONTHLY"),
  
  SPECIFIC_DAY("SPECIFIC-DAY");

  private String value;

  RecurringFrequency(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static RecurringFrequency fromValue(String text) {
    for (RecurringFrequency b : RecurringFrequency.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    // Unknown text, null, or a different case such as "daily" yields null rather than an
    // exception.
    return null;
  }
}
