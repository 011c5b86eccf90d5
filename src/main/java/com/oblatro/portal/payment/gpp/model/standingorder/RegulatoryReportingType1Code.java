/*
 * Regulatory reporting code of three constants, written to JSON as its string value and read back
 * through fromValue.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum RegulatoryReportingType1Code {
  CRED("CRED"),
  DEBT("DEBT"),
  BOTH("BOTH");

  private String value;

  RegulatoryReportingType1Code(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static RegulatoryReportingType1Code fromValue(String text) {
    // Scans the constants in declaration order; "debt" or any other text without an exact match
    // falls through to return null rather than throwing.
    for (RegulatoryReportingType1Code b : RegulatoryReportingType1Code.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
