/*
 * Lists three payment method codes, each carrying its own text; Jackson writes a constant as that
 * text through toString and reads it back through fromValue, which needs an exact, case-sensitive
 * match and returns null for any other input, null included.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * PaymentMethod3Code
 */
public enum PaymentMethod3Code {
    CHK("CHK"),

    TRF("TRF"),

    TRA("TRA");

    private String value;

    PaymentMethod3Code(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static PaymentMethod3Code fromValue(String text) {
        for (PaymentMethod3Code b : PaymentMethod3Code.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }
}
