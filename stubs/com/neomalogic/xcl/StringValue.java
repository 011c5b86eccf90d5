/*
 * Stand-in for a text variable value of the XML conversion engine (the engine is served by no registry).
 */
package com.neomalogic.xcl;

/**
 * A text value: the stylesheet parameter is a string.
 */
public class StringValue extends Value
{
    private final String value;

    public StringValue(String value)
    {
        this.value = value;
    }

    @Override
    public Object getObject()
    {
        return value;
    }
}
