/*
 * Enum of the three address kinds, each carried as a hyphenated wire string that Jackson writes
 * through toString and reads back through fromValue.
 */
package com.peltedex.openapi.model.importletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Identifies the type of the address
 */
public enum AddressTypes {
  POSTALADDRESS("POSTAL-ADDRESS"),
  SWIFTADDRESS("SWIFT-ADDRESS"),
  CHARGEACCOUNTADDRESS("CHARGE-ACCOUNT-ADDRESS");

  private String value;

  AddressTypes(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static AddressTypes fromValue(String text) {
    for (AddressTypes b : AddressTypes.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    // Text matching no constant, null included, yields null rather than an exception, so an
    // unknown address type deserializes as a missing value.
    return null;
  }
}
