/*
 * Stand-in for the in-memory output of the XML conversion engine (the engine is served by no registry).
 */
package com.neomalogic.xcl;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;

/**
 * Keeps each conversion result as text.
 */
public class StreamOutputSource extends OutputSource
{
    private final List<String> results = new ArrayList<String>();

    public StreamOutputSource(String name)
    {
        super(name);
    }

    @Override
    protected void write(Transformer transformer, Source source) throws TransformerException
    {
        final StringWriter text = new StringWriter();
        transformer.transform(source, new StreamResult(text));
        results.add(text.toString());
    }

    /**
     * @return the texts written so far, one per conversion run, in order
     */
    public Object[] getResults()
    {
        return results.toArray();
    }
}
