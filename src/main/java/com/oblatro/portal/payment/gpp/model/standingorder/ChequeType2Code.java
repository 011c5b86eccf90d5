/*
 * Maps five cheque type codes to and from their JSON text: toString supplies the written value and
 * fromValue resolves incoming text.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Specifies the type of cheque.
 */
public enum ChequeType2Code {

  CCHQ(String.valueOf("CCHQ")),
  CCCH(String.valueOf("CCCH")),
  BCHQ(String.valueOf("BCHQ")),
  DRFT(String.valueOf("DRFT")),
  ELDR(String.valueOf("ELDR"));

  private String value;

  ChequeType2Code(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static ChequeType2Code fromValue(String text) {
    // Text that matches no code returns null, so callers get a null field rather than a parse
    // failure.
    for (ChequeType2Code b : ChequeType2Code.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
