/*
 * Day intervals for a daily recurring payment, from every day to every seventh day, exchanged in
 * JSON as the value strings and parsed back through fromValue.
 */
package com.oblatro.portal.payments.fcm.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Daily Recurring Period
 */
public enum RecurringPeriodDaily {
  
  EVERYDAY("EVERYDAY"),
  
  /**
   * Wire strings mix an underscore and a hyphen, as in "EVERY_2ND-DAY", while the constant is
   * EVERY_2ND_DAY, so valueOf fails on JSON text.
   */
  EVERY_2ND_DAY("EVERY_2ND-DAY"),
  
  EVERY_3RD_DAY("EVERY_3RD-DAY"),
  
  EVERY_4TH_DAY("EVERY_4TH-DAY"),
  
  EVERY_5TH_DAY("EVERY_5TH-DAY"),
  
  EVERY_6TH_DAY("EVERY_6TH-DAY"),
  
  EVERY_7TH_DAY("EVERY_7TH-DAY");

  private String value;

  RecurringPeriodDaily(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static RecurringPeriodDaily fromValue(String text) {
    for (RecurringPeriodDaily b : RecurringPeriodDaily.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
