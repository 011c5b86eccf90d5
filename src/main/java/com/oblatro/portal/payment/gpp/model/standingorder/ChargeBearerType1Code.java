/*
 * Maps four fixed codes to enum constants for JSON. toString, marked @JsonValue, writes the code,
 * and fromValue, marked @JsonCreator, reads it back.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Gets or Sets ChargeBearerType1Code
 */
public enum ChargeBearerType1Code {
  
  DEBT("DEBT"),
  
  CRED("CRED"),
  
  SHAR("SHAR"),
  
  SLEV("SLEV");

  private String value;

  ChargeBearerType1Code(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static ChargeBearerType1Code fromValue(String text) {
    for (ChargeBearerType1Code b : ChargeBearerType1Code.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    // Any text that matches no code exactly, including null or a lowercase code, yields null.
    return null;
  }
}
