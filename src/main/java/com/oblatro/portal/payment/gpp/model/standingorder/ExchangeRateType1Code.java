/*
 * Maps the three rate-type codes to and from their JSON strings. fromValue matches
 * case-sensitively and returns null, not an exception, for unknown or null text, so "spot" yields
 * null.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ExchangeRateType1Code {
  
  SPOT("SPOT"),
  
  SALE("SALE"),
  
  AGRD("AGRD");

  private String value;

  ExchangeRateType1Code(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static ExchangeRateType1Code fromValue(String text) {
    for (ExchangeRateType1Code b : ExchangeRateType1Code.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
