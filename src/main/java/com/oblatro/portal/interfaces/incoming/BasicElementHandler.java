/*
 * Sits in front of another SAX ContentHandler, forwarding every event to it unchanged while
 * copying the text of selected elements into a shared Environment. setContentHandler, setElements
 * and setEnvironment must be called before parsing. startDocument must come before any characters
 * arrive, since it creates the text buffer. At each end tag, the buffered text of a listed element
 * is trimmed and stored under its local name, but only if no entry for that name exists yet.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.interfaces.core.Environment;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class BasicElementHandler implements ElementHandler {
    private static final Logger LOG = LoggerFactory.getLogger(BasicElementHandler.class);
    
    private ContentHandler handler;
    private List elements;
    private Environment environment;
    private StringBuilder buffer;
    private SAXParseException exception;

    @Override
    public void characters(char[] chars, int start, int length) throws SAXException {
        // Text is buffered before it is passed on, and SAX may split one text node over several
        // calls, so the pieces accumulate here until the next end tag.
        buffer.append(new String(chars, start, length));

        handler.characters(chars, start, length);
    } // end characters

    @Override
    public void endDocument() throws SAXException {
        handler.endDocument();
    } // end endDocument

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        // Only the first occurrence of a listed name is stored; later ones, in this document or
        // another parsed with the same Environment, are ignored. Matching uses the local name
        // only, so namespaces are disregarded.
        if (elements.contains(localName) && (environment.getEntry(localName) == null) && buffer != null) {
            environment.setEntry(localName, buffer.toString().trim());
            if (LOG.isDebugEnabled())
                LOG.debug(new StringBuilder("Put Environment entry: ").append(localName).append('=').append(buffer.toString().trim()).toString());
        } // end if
        // Cleared at every end tag, listed or not, so a parent keeps only the text that follows
        // its last child's end tag. Example: with a listed, <a>x<b>y</b>z</a> stores "z" for a.
        buffer.setLength(0);
        handler.endElement(namespaceURI, localName, qName);        
    } // end endElement

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        handler.endPrefixMapping(prefix);
    } // end endPrefixMapping

    public SAXParseException getException() {
        return exception;
    } // end getException

    @Override
    public void ignorableWhitespace(char[] chars, int start, int length) throws SAXException {
        handler.ignorableWhitespace(chars, start, length);
    } // end ignorableWhitespace

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        handler.processingInstruction(target, data);
    } // end processingInstruction

    @Override
    public void setContentHandler(ContentHandler contentHandler) {
        handler = contentHandler;
    } // end setContentHandler

    @Override
    public void setDocumentLocator(Locator locator) {
        handler.setDocumentLocator(locator);
    } // end setDocumentLocator

    @Override
    public void setElements(List elements) {
        this.elements = elements;
    } // end setElements

    @Override
    public void setEnvironment(Environment environment) {
        this.environment = environment;
    } // end setEnvironment

    @Override
    public void skippedEntity(String name) throws SAXException {
        handler.skippedEntity(name);
    } // end skippedEntity

    @Override
    public void startDocument() throws SAXException {
        buffer = new StringBuilder();
        // Reset at the start of each document.
        exception = null;
        handler.startDocument();
    } // end startDocument

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        handler.startElement(uri, localName, qName, attributes);
    } // end startElement

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        handler.startPrefixMapping(prefix, uri);
    } // end startPrefixMapping
} // end class
