/*
 * Enumerates CALENDAR and EXPIRY as JSON strings, which here equal the constant names. @JsonValue
 * writes the value field, and fromValue reads it back by exact match.
 */
package com.peltedex.openapi.model.issuedundertaking;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonValue;

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public enum ExtensionOn {
    
    CALENDAR("CALENDAR"),
    
    EXPIRY("EXPIRY");

    private String value;

    ExtensionOn(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static ExtensionOn fromValue(String text) {
        for (ExtensionOn b : ExtensionOn.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        // Any other text, including lowercase or null, returns null.
        return null;
    }
}
