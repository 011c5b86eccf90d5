/*
 * Binds a standing order's payment type to its JSON text. ORDER is the only constant, and
 * fromValue returns null for any other text, including null.
 */
package com.oblatro.portal.payment.gpp.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Gets or Sets PaymentType
 */
public enum PaymentType {
  
  ORDER("ORDER");

  private String value;

  PaymentType(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static PaymentType fromValue(String text) {
    for (PaymentType b : PaymentType.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
