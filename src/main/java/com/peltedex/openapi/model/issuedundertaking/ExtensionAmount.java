/*
 * Enumerates the two amount bases as JSON strings. @JsonValue writes each constant as its
 * hyphenated value, and fromValue reads a value back by exact, case-sensitive match.
 */
package com.peltedex.openapi.model.issuedundertaking;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonValue;

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public enum ExtensionAmount {
    
    ORIGINAL_AMOUNT("ORIGINAL-AMOUNT"),
    
    CURRENT_AMOUNT("CURRENT-AMOUNT");

    private String value;

    ExtensionAmount(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static ExtensionAmount fromValue(String text) {
        for (ExtensionAmount b : ExtensionAmount.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        // Unrecognised or null text gives null instead of an exception, so "original-amount"
        // yields null.
        return null;
    }
}
