/*
 * Holds the two indicator codes CRDT and DBIT. toString writes the code text to JSON, and
 * fromValue reads it back.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Credit or Debit indicator.
 */
public enum CreditDebitCode {

  CRDT(String.valueOf("CRDT")),
  DBIT(String.valueOf("DBIT"));

  private String value;

  CreditDebitCode(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static CreditDebitCode fromValue(String text) {
    // Any other text, including null or lowercase, resolves to null rather than raising an error.
    for (CreditDebitCode b : CreditDebitCode.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
