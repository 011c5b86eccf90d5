/*
 * Remittance location method code of six constants, serialized as its string value through
 * @JsonValue.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum RemittanceLocationMethod2Code {
  FAXI("FAXI"),
  
  EDIC("EDIC"),
  
  URID("URID"),
  
  EMAL("EMAL"),
  
  POST("POST"),
  
  SMSM("SMSM");

  private String value;

  RemittanceLocationMethod2Code(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static RemittanceLocationMethod2Code fromValue(String text) {
    // Exact, case-sensitive lookup in declaration order; "post" matches nothing and the method
    // returns null, as it also does for null text.
    for (RemittanceLocationMethod2Code b : RemittanceLocationMethod2Code.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
