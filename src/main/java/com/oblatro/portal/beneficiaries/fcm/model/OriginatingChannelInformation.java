/*
 * Lists the six channels a request can come from, which Jackson writes as their text through
 * toString and reads back with fromValue.
 */
package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Gets or Sets originatingChannelInformation
 */
public enum OriginatingChannelInformation {
  
  CLIENTENTRY("CLIENTENTRY"),
  
  BANKENTRY("BANKENTRY"),
  
  CLIENTUPLOAD("CLIENTUPLOAD"),
  
  BANKUPLOAD("BANKUPLOAD"),
  
  B2CAPI("B2CAPI"),
  
  B2BAPI("B2BAPI");

  private String value;

  OriginatingChannelInformation(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }
  
  @JsonCreator
  public static OriginatingChannelInformation fromValue(String text) {
    // Scans the constants in declaration order for an exact, case-sensitive match. Any other text,
    // including null, returns null instead of throwing.
    for (OriginatingChannelInformation b : OriginatingChannelInformation.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
