/*
 * Stand-in for the XML input of the XML conversion engine (the engine is served by no registry).
 */
package com.neomalogic.xcl;

import java.io.Reader;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * An XML document input: the conversion reads it as its source document.
 */
public class XMLInputSource extends InputSource
{
    private final Reader reader;

    public XMLInputSource(String name, Reader reader)
    {
        super(name);
        this.reader = reader;
    }

    @Override
    public Source getSource()
    {
        return new StreamSource(reader);
    }
}
