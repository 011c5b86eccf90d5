/*
 * Maps the two choices for the amount an extension is based on to and from their hyphenated JSON
 * texts, such as "CURRENT-AMOUNT", via @JsonValue and @JsonCreator.
 */
package com.peltedex.openapi.model.undertakingadvised.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Amount on which the extension is based: the original or the current amount
 */
public enum ExtensionAmount {

  ORIGINAL_AMOUNT("ORIGINAL-AMOUNT"),

  CURRENT_AMOUNT("CURRENT-AMOUNT");

  private String value;

  ExtensionAmount(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  /**
   * Case-sensitive search; any text that does not match exactly, or null, yields null.
   */
  @JsonCreator
  public static ExtensionAmount fromValue(String text) {
    for (ExtensionAmount b : ExtensionAmount.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
