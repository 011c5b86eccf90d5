/*
 * Stand-in for a Java object variable value of the XML conversion engine (the engine is served by no
 * registry).
 */
package com.neomalogic.xcl;

/**
 * A Java object value: the stylesheet parameter is the object itself, for use through Java extension
 * functions.
 */
public class JavaInstanceValue extends Value
{
    private final Object instance;

    public JavaInstanceValue(Object instance)
    {
        this.instance = instance;
    }

    @Override
    public Object getObject()
    {
        return instance;
    }
}
