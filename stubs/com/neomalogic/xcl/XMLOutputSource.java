/*
 * Stand-in for the SAX output of the XML conversion engine (the engine is served by no registry).
 */
package com.neomalogic.xcl;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.sax.SAXResult;

import org.xml.sax.ContentHandler;
import org.xml.sax.ext.LexicalHandler;

/**
 * Sends the conversion result as SAX events to a handler (also as lexical events when the handler is a
 * {@link LexicalHandler}).
 */
public class XMLOutputSource extends OutputSource
{
    private ContentHandler handler;

    public XMLOutputSource(String name)
    {
        super(name);
    }

    /**
     * @param handler receives the result's events
     */
    public void setHandler(ContentHandler handler)
    {
        this.handler = handler;
    }

    @Override
    protected void write(Transformer transformer, Source source) throws TransformerException, XCLException
    {
        if (handler == null)
        {
            throw new XCLException("No handler for the XML output " + getName());
        }
        final SAXResult result = new SAXResult(handler);
        if (handler instanceof LexicalHandler)
        {
            result.setLexicalHandler((LexicalHandler) handler);
        }
        transformer.transform(source, result);
    }
}
