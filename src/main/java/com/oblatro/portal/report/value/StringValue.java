/*
 * Holds any value as plain text. Each constructor converts its argument to a string once, and
 * fromString replaces it.
 */
package com.oblatro.portal.report.value;

import java.math.BigDecimal;

/**
 * A nice simple value that stores a plain old java string.
 */
public class StringValue extends Value {

    public static final String STRING = "string";
    private String value;

    public StringValue() {
        // Starts empty rather than null, so toString gives an empty string.
        value = "";
    }

    public StringValue(BigDecimal  bdm)
    {
        // BigDecimal's own toString may use exponent form, so 1E+3 stays 1E+3.
        value = bdm.toString();
    }

    public StringValue(boolean bln) {
        if (bln)
            value = Boolean.TRUE.toString();
        else
            value = Boolean.FALSE.toString();
    }

    public StringValue(double dbl) {
        // Double.toString keeps a decimal part, so 100 becomes 100.0.
        value = Double.toString(dbl);
    }

    public StringValue(float flt) {
        value = Float.toString(flt);
    }

    public StringValue(int integer) {
        value = Integer.toString(integer);
    }

    public StringValue(long lng) {
        value = Long.toString(lng);
    }

    public StringValue(String original) {
        value = original;
    }

    public void fromString(String string) {
        value = string;
    }

    public String getXMLTag() {
        return STRING;
    }

    public String toString() {
        return value;
    }
}
