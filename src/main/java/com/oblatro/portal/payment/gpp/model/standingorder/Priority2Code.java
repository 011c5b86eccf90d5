/*
 * Priority code with two constants whose JSON form is the stored string via @JsonValue; fromValue
 * maps text back by an exact, case-sensitive match and returns null for unknown or null input.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum Priority2Code {
  
  HIGH("HIGH"),
  
  NORM("NORM");

  private String value;

  Priority2Code(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static Priority2Code fromValue(String text) {
    for (Priority2Code b : Priority2Code.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
