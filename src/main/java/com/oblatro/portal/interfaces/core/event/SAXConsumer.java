package com.oblatro.portal.interfaces.core.event;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.ext.LexicalHandler;

/**
 * Contract for pushing SAX events. An object consumer simply needs to implement the proper SAX consumer handler
 * interfaces. No additional methods are suggested by this interface that extends SAX and a consumer.
 * 
 */
public interface SAXConsumer extends ContentHandler, DTDHandler, ErrorHandler, LexicalHandler, Consumer
{
    // No new methods for implementation

}
