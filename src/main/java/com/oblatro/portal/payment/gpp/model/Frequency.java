/*
 * Converts the four recurrence periods between their JSON text and enum constants. The text is
 * written through toString and read back through fromValue.
 */
package com.oblatro.portal.payment.gpp.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Gets or Sets Frequency
 */
public enum Frequency {
  
  DAILY("DAILY"),
  
  WEEKLY("WEEKLY"),
  
  MONTHLY("MONTHLY"),
  
  YEARLY("YEARLY");

  private String value;

  Frequency(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  /**
   * Matching is exact and case-sensitive, so "daily" or null gives null instead of an error.
   */
  @JsonCreator
  public static Frequency fromValue(String text) {
    for (Frequency b : Frequency.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
