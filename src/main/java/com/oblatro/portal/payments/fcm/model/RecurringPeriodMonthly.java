/*
 * Month intervals for a monthly recurring payment, twelve constants from monthly to annually, sent
 * as their value strings and matched back exactly by fromValue, which returns null when nothing
 * matches.
 */
package com.oblatro.portal.payments.fcm.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Monthly Recurring Period
 */
public enum RecurringPeriodMonthly {
  
  MONTHLY("MONTHLY"),
  
  EVERY_2ND_MONTH("EVERY_2ND-MONTH"),
  
  /**
   * QUARTERLY and SEMI_ANNUALLY sit where the third and sixth month steps fall, so values() runs
   * in order from one month to twelve.
   */
  QUARTERLY("QUARTERLY"),
  
  EVERY_4TH_MONTH("EVERY_4TH-MONTH"),
  
  EVERY_5TH_MONTH("EVERY_5TH-MONTH"),
  
  SEMI_ANNUALLY("SEMI_ANNUALLY"),
  
  EVERY_7TH_MONTH("EVERY_7TH-MONTH"),
  
  EVERY_8TH_MONTH("EVERY_8TH-MONTH"),
  
  EVERY_9TH_MONTH("EVERY_9TH-MONTH"),
  
  EVERY_10TH_MONTH("EVERY_10TH-MONTH"),
  
  EVERY_11TH_MONTH("EVERY_11TH-MONTH"),
  
  ANNUALLY("ANNUALLY");

  private String value;

  RecurringPeriodMonthly(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static RecurringPeriodMonthly fromValue(String text) {
    for (RecurringPeriodMonthly b : RecurringPeriodMonthly.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
