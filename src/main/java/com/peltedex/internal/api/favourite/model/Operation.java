/*
 * Lists the two favourite changes, ADD and DELETE, each tied to the string that Jackson writes and
 * reads for it.
 */
package com.peltedex.internal.api.favourite.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The change made to the favourite accounts of the user.
 */
public enum Operation {

  ADD("ADD"),
  DELETE("DELETE");

  private String value;

  Operation(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static Operation fromValue(String text) {
    for (Operation b : Operation.values()) {
      // Matching is exact and case-sensitive, so "add" finds nothing.
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    // No match, including a null text, returns null rather than throwing.
    return null;
  }
}
