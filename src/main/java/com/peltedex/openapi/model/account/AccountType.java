/*
 * Maps each account kind to the exact string used in JSON, so TERMDEPOSIT travels as TERM-DEPOSIT
 * and CREDITCARD as CREDIT-CARD; toString writes that string and fromValue reads it back.
 */
package com.peltedex.openapi.model.account;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The type of an account, like current or savings account.
 */
public enum AccountType {

  CURRENT("CURRENT"),
  DEPOSIT("DEPOSIT"),
  SAVINGS("SAVINGS"),
  LOAN("LOAN"),
  TERMDEPOSIT("TERM-DEPOSIT"),
  CREDITCARD("CREDIT-CARD"),
  OTHER("OTHER");

  private String value;

  AccountType(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static AccountType fromValue(String text) {
    for (AccountType b : AccountType.values()) {
      // The match is exact and case-sensitive, so "current" or a null text finds no constant and
      // the method returns null.
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
