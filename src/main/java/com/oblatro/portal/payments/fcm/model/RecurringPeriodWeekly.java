/*
 * Week intervals for a weekly recurring payment, from every week to every fourth week, written as
 * value strings and read back by exact match in fromValue.
 */
package com.oblatro.portal.payments.fcm.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Weekly Recurring Period
 */
public enum RecurringPeriodWeekly {
  
  WEEKLY("WEEKLY"),
  
  EVERY_2ND_WEEK("EVERY_2ND-WEEK"),
  
  EVERY_3RD_WEEK("EVERY_3RD-WEEK"),
  
  EVERY_4TH_WEEK("EVERY_4TH-WEEK");

  private String value;

  RecurringPeriodWeekly(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static RecurringPeriodWeekly fromValue(String text) {
    for (RecurringPeriodWeekly b : RecurringPeriodWeekly.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    // Null or unmatched text, including the constant name "EVERY_2ND_WEEK", yields null.
    return null;
  }
}
