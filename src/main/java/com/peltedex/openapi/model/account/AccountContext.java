/*
 * Maps each account context to its exact wire text, in both directions, for Jackson.
 */
package com.peltedex.openapi.model.account;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The account context an account list is asked for: the transfer type or account viewing.
 */
public enum AccountContext {

  INTERNAL_TRANSFER("INTERNAL-TRANSFER"),
  DOMESTIC_TRANSFER("DOMESTIC-TRANSFER"),
  THIRD_PARTY_TRANSFER("THIRD-PARTY-TRANSFER"),
  VIEW_ACCOUNT("ViewAccount"),
  MT103("MT103");

  private String value;

  AccountContext(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static AccountContext fromValue(String text) {
    // The lookup is an exact, case-sensitive scan: "ViewAccount" matches VIEW_ACCOUNT, but
    // "VIEW_ACCOUNT" or "viewaccount" matches nothing and the method returns null.
    for (AccountContext b : AccountContext.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
