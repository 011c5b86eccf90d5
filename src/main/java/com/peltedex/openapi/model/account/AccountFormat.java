/*
 * Lists the account-number formats and converts each to and from its wire text for Jackson.
 */
package com.peltedex.openapi.model.account;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The format of an account number.
 */
public enum AccountFormat {

  BBAN("BBAN"),
  OTHER("OTHER");

  private String value;

  AccountFormat(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static AccountFormat fromValue(String text) {
    // An exact, case-sensitive scan: "bban" or null matches neither constant and returns null.
    for (AccountFormat b : AccountFormat.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
