/*
 * Lists twelve cheque delivery codes, each keeping the code text it is named after. toString emits
 * that text as the JSON value, and fromValue matches it when JSON is read.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Specifies the delivery method of the cheque.
 */
public enum ChequeDelivery1Code {

  MLDB(String.valueOf("MLDB")),
  MLCD(String.valueOf("MLCD")),
  MLFA(String.valueOf("MLFA")),
  CRDB(String.valueOf("CRDB")),
  CRCD(String.valueOf("CRCD")),
  CRFA(String.valueOf("CRFA")),
  PUDB(String.valueOf("PUDB")),
  PUCD(String.valueOf("PUCD")),
  PUFA(String.valueOf("PUFA")),
  RGDB(String.valueOf("RGDB")),
  RGCD(String.valueOf("RGCD")),
  RGFA(String.valueOf("RGFA"));

  private String value;

  ChequeDelivery1Code(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static ChequeDelivery1Code fromValue(String text) {
    // Scans all twelve constants on each call with an exact, case-sensitive match. No match,
    // including null input, yields null.
    for (ChequeDelivery1Code b : ChequeDelivery1Code.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
