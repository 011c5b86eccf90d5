/*
 * Enumerates the two amount bases as constants that Jackson serializes through their hyphenated
 * value strings. fromValue reverses this with an exact, case-sensitive match, so "CURRENT-AMOUNT"
 * yields CURRENT_AMOUNT and any other text, including null, yields null.
 */
package com.peltedex.openapi.model.issuedundertaking.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonValue;

@JsonInclude(JsonInclude.Include.NON_EMPTY)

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
