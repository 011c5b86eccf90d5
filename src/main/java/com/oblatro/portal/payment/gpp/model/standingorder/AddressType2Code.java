/*
 * Enumerates six address type codes, each holding its own name as its text. toString writes that
 * text as the JSON value, and fromValue maps text back to a constant when JSON is read.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Specifies the type of address or address usage.
 */
public enum AddressType2Code {
  
  ADDR(String.valueOf("ADDR")),
  
  PBOX(String.valueOf("PBOX")),
  
  HOME(String.valueOf("HOME")),
  
  BIZZ(String.valueOf("BIZZ")),
  
  MLTO(String.valueOf("MLTO")),
  
  DLVY(String.valueOf("DLVY"));

  private String value;

  AddressType2Code(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static AddressType2Code fromValue(String text) {
    // The match is exact and case-sensitive, and unknown text or null gives null rather than an
    // exception.
    for (AddressType2Code b : AddressType2Code.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
