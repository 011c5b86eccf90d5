/*
 * Lists sixteen document type codes that are written to and read from JSON as their code strings.
 * toString supplies the text on output, and fromValue scans every constant for an exact,
 * case-sensitive match, returning null for unknown, differently cased or null input.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Document Type 6 Code
 */
public enum DocumentType6Code {

    MSIN("MSIN"),

    CNFA("CNFA"),

    DNFA("DNFA"),

    CINV("CINV"),

    CREN("CREN"),

    DEBN("DEBN"),

    HIRI("HIRI"),

    SBIN("SBIN"),

    CMCN("CMCN"),

    SOAC("SOAC"),

    DISP("DISP"),

    BOLD("BOLD"),

    VCHR("VCHR"),

    AROI("AROI"),

    TSUT("TSUT"),

    /**
     * DISP and PUOR also exist in DocumentType3Code, but as constants of a different type, so the
     * two are never interchangeable.
     */
    PUOR("PUOR");

    private String value;

    DocumentType6Code(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static DocumentType6Code fromValue(String text) {
        for (DocumentType6Code b : DocumentType6Code.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }
}
