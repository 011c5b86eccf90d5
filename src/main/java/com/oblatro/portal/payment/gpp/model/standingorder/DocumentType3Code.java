/*
 * Lists six document type codes whose JSON form is the code string itself. toString supplies that
 * text on output, and fromValue maps text back to a constant.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Document Type 3 Code
 */
public enum DocumentType3Code {

    RADM("RADM"),

    RPIN("RPIN"),

    FXDR("FXDR"),

    DISP("DISP"),

    PUOR("PUOR"),

    SCOR("SCOR");

    private String value;

    DocumentType3Code(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static DocumentType3Code fromValue(String text) {
        for (DocumentType3Code b : DocumentType3Code.values()) {
            // Matching is exact and case-sensitive, so "radm", unknown text or null falls through
            // to a null result instead of an exception.
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }
}
