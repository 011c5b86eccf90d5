/*
 * Stand-in for an output of the XML conversion engine (the engine is served by no registry).
 */
package com.neomalogic.xcl;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;

/**
 * A named output of a conversion.
 */
public abstract class OutputSource
{
    private final String name;

    protected OutputSource(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Runs the conversion of source into this output.
     *
     * @throws TransformerException if the conversion fails
     * @throws XCLException if the output cannot take a result
     */
    protected abstract void write(Transformer transformer, Source source) throws TransformerException, XCLException;
}
