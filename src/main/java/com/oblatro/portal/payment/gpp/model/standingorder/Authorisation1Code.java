/*
 * Holds four authorisation codes whose JSON form is the code text itself, written through toString
 * and read back through fromValue.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum Authorisation1Code {

  AUTH(String.valueOf("AUTH")),
  FDET(String.valueOf("FDET")),
  FSUM(String.valueOf("FSUM")),
  ILEV(String.valueOf("ILEV"));

  private String value;

  Authorisation1Code(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static Authorisation1Code fromValue(String text) {
    // When no code equals the text, including lowercase or null input, this returns null instead
    // of failing.
    for (Authorisation1Code b : Authorisation1Code.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
