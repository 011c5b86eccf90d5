/*
 * Translates the primary template field between JSON and enum form. CREDIT_TEMPLATE is the only
 * constant; toString supplies the written text and fromValue does the reverse lookup.
 */
package com.oblatro.portal.payment.gpp.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Gets or Sets PrimaryTemplate
 */
public enum PrimaryTemplate {
  
  CREDIT_TEMPLATE("CREDIT_TEMPLATE");

  private String value;

  PrimaryTemplate(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static PrimaryTemplate fromValue(String text) {
    // Unknown or differently cased text gives null, so the field stays unset instead of failing.
    for (PrimaryTemplate b : PrimaryTemplate.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
