/*
 * Carries only TypeEnum, the set of account number kinds, which Jackson writes through toString
 * and reads through fromValue.
 */
package com.peltedex.openapi.model.staticaccounts;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import org.springframework.validation.annotation.Validated;

/**
 * AccountRequest
 */
@Validated
public class AccountRequest {
  public enum TypeEnum {
    IBAN("IBAN"),
    BBAN("BBAN"),
    UPIC("UPIC"),
    OTHER("OTHER");

    private String value;

    TypeEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      // The serialized form is the stored text, e.g. IBAN is written as "IBAN".
      return String.valueOf(value);
    }

    @JsonCreator
    public static TypeEnum fromValue(String text) {
      // Linear scan with an exact, case-sensitive match: "IBAN" returns IBAN, while "iban" or null
      // return null instead of throwing.
      for (TypeEnum b : TypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

}
