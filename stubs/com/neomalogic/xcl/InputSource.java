/*
 * Stand-in for an input of the XML conversion engine (the engine is served by no registry).
 */
package com.neomalogic.xcl;

import javax.xml.transform.Source;

/**
 * A named input of a conversion.
 */
public abstract class InputSource
{
    private final String name;

    protected InputSource(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    /**
     * @return the input as the source document of the conversion
     * @throws XCLException if the input cannot be read
     */
    public abstract Source getSource() throws XCLException;
}
