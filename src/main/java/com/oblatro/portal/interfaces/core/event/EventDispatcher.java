package com.oblatro.portal.interfaces.core.event;

import com.oblatro.portal.interfaces.core.InterfaceException;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Push model event dispatcher mechanism. Nearly empty shell which dispatches to several known consumers depending on
 * the guarantees required.
 */
public abstract class EventDispatcher implements SAXConsumer, ObjectConsumer, ByteConsumer
{
    /**
     * Consumer for SAX events.
     */
    private SAXConsumer saxConsumer;

    /**
     * Consumer for object events.
     */
    private ObjectConsumer objectConsumer;

    /**
     * Consumer for Byte events.
     */
    private ByteConsumer byteConsumer;

    /**
     * Switch to determine whether to continue processing other consumers if there is a failure of any the previous
     * consumers.
     */
    private boolean failsafe;

    /**
     * Constructs a dispatcher with the passed in consumer.
     * 
     * @param aConsumer the consumer to use for this dispatcher.
     */
    public EventDispatcher(final ByteConsumer aConsumer)
    {
        // Only the consumer field matching the constructor used is set, and the other two stay
        // null. A subclass must read the getter that matches its own constructor.
        this.byteConsumer = aConsumer;
    }

    /**
     * Constructs a dispatcher with the passed in consumer.
     * 
     * @param aConsumer the consumer to use for this dispatcher.
     */
    public EventDispatcher(final ObjectConsumer aConsumer)
    {
        this.objectConsumer = aConsumer;
    }

    /**
     * Constructs a dispatcher with the passed in consumer.
     * 
     * @param aConsumer the consumer to use for this dispatcher.
     */
    public EventDispatcher(final SAXConsumer aConsumer)
    {
        // Every event method in this base class does nothing, so any event a subclass does not
        // override is dropped without error. This includes error and fatalError, so parse errors
        // reported to a dispatcher are ignored unless it overrides them.
        this.saxConsumer = aConsumer;
    }

    /**
     * {@inheritDoc}
     */
    public void characters(final char[] ch,
                           final int start,
                           final int length) throws SAXException
    {
    }

    /**
     * {@inheritDoc}
     */
    public void comment(final char[] ch,
                        final int start,
                        final int length) throws SAXException
    {

    }

    /**
     * {@inheritDoc}
     */
    public void endCDATA() throws SAXException
    {

    }

    /**
     * {@inheritDoc}
     */
    public void endDocument() throws SAXException
    {

    }

    /**
     * {@inheritDoc}
     */
    public void endDTD() throws SAXException
    {

    }

    /**
     * {@inheritDoc}
     */
    public void endElement(final String uri,
                           final String localName,
                           final String qName) throws SAXException
    {

    }

    /**
     * {@inheritDoc}
     */
    public void endEntity(final String name) throws SAXException
    {

    }

    /**
     * {@inheritDoc}
     */
    public void endPrefixMapping(final String prefix) throws SAXException
    {

    }

    /**
     * {@inheritDoc}
     */
    public void error(final SAXParseException exception) throws SAXException
    {

    }

    /**
     * {@inheritDoc}
     */
    public void fatalError(final SAXParseException exception) throws SAXException
    {

    }

    /**
     * @return the consumer of bytes
     */
    public ByteConsumer getByteConsumer()
    {
        // Null unless this dispatcher was built with the ByteConsumer constructor.
        return byteConsumer;
    }

    /**
     * @return the consumer of objects.
     */
    public ObjectConsumer getObjectConsumer()
    {
        // Null unless this dispatcher was built with the ObjectConsumer constructor.
        return objectConsumer;
    }

    /**
     * @return the consumer of SAX events.
     */
    public SAXConsumer getSAXConsumer()
    {
        // Null unless this dispatcher was built with the SAXConsumer constructor.
        return saxConsumer;
    }

    /**
     * {@inheritDoc}
     */
    public void handle(final int aByte) throws InterfaceException
    {

    }

    /**
     * {@inheritDoc}
     */
    public void handle(final Object object) throws InterfaceException
    {

    }

    /**
     * {@inheritDoc}
     */
    public void ignorableWhitespace(final char[] ch,
                                    final int start,
                                    final int length) throws SAXException
    {

    }

    /**
     * @return the failsafe
     */
    public boolean isFailsafe()
    {
        // Defaults to false, so a consumer failure reaches the caller. When it is true, the
        // subclasses log the InterfaceException and return normally.
        return failsafe;
    }

    /**
     * {@inheritDoc}
     */
    public void notationDecl(final String name,
                             final String publicId,
                             final String systemId) throws SAXException
    {

    }

    /**
     * {@inheritDoc}
     */
    public void processingInstruction(final String target,
                                      final String data) throws SAXException
    {

    }

    /**
     * {@inheritDoc}
     */

    public void setDocumentLocator(final Locator locator)
    {
    }

    /**
     * @param failsafe the failsafe to set
     */
    public void setFailsafe(final boolean failsafe)
    {
        // The flag is read on each event, so changing it affects the next event rather than one
        // already in progress.
        this.failsafe = failsafe;
    }

    /**
     * {@inheritDoc}
     */
    public void skippedEntity(final String name) throws SAXException
    {

    }

    /**
     * {@inheritDoc}
     */
    public void startCDATA() throws SAXException
    {

    }

    /**
     * {@inheritDoc}
     */
    public void startDocument() throws SAXException
    {

    }

    /**
     * {@inheritDoc}
     */
    public void startDTD(final String name,
                         final String publicId,
                         final String systemId) throws SAXException
    {

    }

    /**
     * {@inheritDoc}
     */
    public void startElement(final String uri,
                             final String localName,
                             final String qName,
                             final Attributes atts) throws SAXException
    {

    }

    /**
     * {@inheritDoc}
     */
    public void startEntity(final String name) throws SAXException
    {

    }

    /**
     * {@inheritDoc}
     */
    public void startPrefixMapping(final String prefix,
                                   final String uri) throws SAXException
    {

    }

    /**
     * {@inheritDoc}
     */
    public void unparsedEntityDecl(final String name,
                                   final String publicId,
                                   final String systemId,
                                   final String notationName) throws SAXException
    {
    }

    /**
     * {@inheritDoc}
     */
    public void warning(final SAXParseException exception) throws SAXException
    {

    }
}
