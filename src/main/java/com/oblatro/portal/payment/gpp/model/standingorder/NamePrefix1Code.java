/*
 * Turns four fixed prefix codes into enum constants for JSON, writing each code through toString
 * and reading it back through fromValue.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Gets or Sets NamePrefix1Code
 */
public enum NamePrefix1Code {
  
  DOCT("DOCT"),
  
  MIST("MIST"),
  
  MISS("MISS"),
  
  MADM("MADM");

  private String value;

  NamePrefix1Code(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static NamePrefix1Code fromValue(String text) {
    for (NamePrefix1Code b : NamePrefix1Code.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    // Reached when no code equals the text exactly, so null, lowercase or unknown text all give
    // null.
    return null;
  }
}
