/*
 * Maps the four extension time units to and from JSON text. toString supplies the serialized
 * string, and fromValue looks up incoming text by exact, case-sensitive match, so "days" or null
 * gives null rather than an exception.
 */
package com.peltedex.openapi.model.undertakingadvised;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The time unit of an extension period
 */
public enum ExtensionPeriod {

  DAYS("DAYS"),

  WEEKS("WEEKS"),

  MONTHS("MONTHS"),

  YEARS("YEARS");

  private String value;

  ExtensionPeriod(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static ExtensionPeriod fromValue(String text) {
    for (ExtensionPeriod b : ExtensionPeriod.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
