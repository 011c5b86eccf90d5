/*
 * Defines six address type codes whose JSON form is the code text itself. toString supplies that
 * text when writing, and fromValue matches it back when reading.
 */
package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Gets or Sets AddressType2Code
 * 
 */
public enum AddressType2Code
{

    ADDR("ADDR"), PBOX("PBOX"), HOME("HOME"), BIZZ("BIZZ"), MLTO("MLTO"), DLVY("DLVY");

    private String value;

    AddressType2Code(final String value)
    {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString()
    {
        return String.valueOf(value);
    }

    @JsonCreator
    public static AddressType2Code fromValue(final String text)
    {
        for (AddressType2Code b : AddressType2Code.values())
        {
            if (String.valueOf(b.value).equals(text))
            {
                return b;
            }
        }
        // Text that matches no code, including null, yields null rather than an exception.
        return null;
    }
}
