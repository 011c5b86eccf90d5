/*
 * Two status values for a beneficiary change, written to JSON as their text and read back from it
 * through fromValue.
 */
package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Gets or Sets beneficiaryStatus
 */
public enum ModifyStatus {
  
  MODIFIED("MODIFIED"),
  
  SUBMITTED("SUBMITTED");

  private String value;

  ModifyStatus(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }
  
  @JsonCreator
  public static ModifyStatus fromValue(String text) {
    for (ModifyStatus b : ModifyStatus.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    // An unknown text, or different letter case such as "modified", yields null rather than an
    // exception.
    return null;
  }
}
