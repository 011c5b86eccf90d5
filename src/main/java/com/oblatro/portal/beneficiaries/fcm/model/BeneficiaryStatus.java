/*
 * Lists the lifecycle states of a beneficiary and maps each to the exact text used in JSON, where
 * hyphens replace underscores, e.g. NEW_REJECTED is written as "NEW-REJECTED".
 */
package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum BeneficiaryStatus {
  
  NEW("NEW"),
  
  NEW_REJECTED("NEW-REJECTED"),
  
  APPROVED("APPROVED"),
  
  SUSPENDED("SUSPENDED"),
  
  MODIFIED("MODIFIED"),
  
  SUSPEND_REQUEST("SUSPEND-REQUEST"),
  
  ENABLE_REQUEST("ENABLE-REQUEST"),
  
  SUSPEND_REQUEST_REJECTED("SUSPEND-REQUEST-REJECTED"),
  
  ENABLE_REQUEST_REJECTED("ENABLE-REQUEST-REJECTED"),
  
  SUBMITTED("SUBMITTED"),
  
  MODIFIED_REJECTED("MODIFIED-REJECTED");

  private String value;

  BeneficiaryStatus(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static BeneficiaryStatus fromValue(String text) {
    // Case-sensitive linear search over the constants; unknown or null text yields null rather
    // than an exception.
    for (BeneficiaryStatus b : BeneficiaryStatus.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
