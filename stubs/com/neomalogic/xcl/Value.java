/*
 * Stand-in for a variable value of the XML conversion engine (the engine is served by no registry).
 */
package com.neomalogic.xcl;

/**
 * Value of a conversion variable, given to the conversion as a stylesheet parameter.
 */
public abstract class Value
{
    /** @return the value as passed to the stylesheet */
    public abstract Object getObject();
}
