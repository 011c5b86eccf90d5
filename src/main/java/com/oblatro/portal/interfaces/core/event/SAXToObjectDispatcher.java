package com.oblatro.portal.interfaces.core.event;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.Interfaces;

import java.io.StringWriter;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Dispatches each SAX event as a transaction. Important to note, SAX transaction is the time from
 * {@link #startDocument()} up to and including {@link #endDocument()}. The reason for this is, without enabling
 * incremental parsing in a serializer, invalid XML will be passed through until serialization via SAX events is
 * completed.
 * 
 */
public class SAXToObjectDispatcher extends EventDispatcher
{
    /**
     * Logger for this class.
     */
    private static final Logger LOG = LoggerFactory.getLogger(SAXToObjectDispatcher.class);

    /**
     * SAX serializer for XML.
     */
    private XMLSerializer serializer;

    /**
     * Writer used to stream the incoming events from producer to serializer.
     */
    private StringWriter writer;

    /**
     * Dispatches to the passed in consumer.
     * 
     * @param aConsumer the consumer to use.
     */
    public SAXToObjectDispatcher(final ObjectConsumer aConsumer)
    {
        super(aConsumer);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void characters(final char[] ch,
                           final int start,
                           final int length) throws SAXException
    {
        this.serializer.characters(ch, start, length);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void comment(final char[] ch,
                        final int start,
                        final int length) throws SAXException
    {
        this.serializer.comment(ch, start, length);
    }

    /**
     * Dispatches the passed in string to the registered consumer as an object.
     * 
     * @param event the event to dispatch.
     * @throws SAXException if the consumer fails and this dispatcher is not failsafe.
     */
    private void dispatch(final String event) throws SAXException
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("About to send event: " + event);
        }
        // Without failsafe, the InterfaceException is wrapped in SAXException, the only checked
        // exception a SAX handler may throw. ObjectToSAXDispatcher passes such a cause on when it
        // drives this dispatcher.
        if (!isFailsafe())
        {
            try
            {
                this.getObjectConsumer().handle(event);
            }
            catch (final InterfaceException e)
            {
                throw new SAXException(e);
            }
        }
        else
        {
            // In failsafe mode the document is lost for this consumer, but the SAX stream
            // continues.
            try
            {
                this.getObjectConsumer().handle(event);
            }
            catch (final InterfaceException e)
            {
                LOG.error(e.getMessage(), e);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void endCDATA() throws SAXException
    {
        this.serializer.endCDATA();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void endDocument() throws SAXException
    {
        // The whole serialized document goes to the consumer as a single String only after the
        // serializer has finished.
        this.serializer.endDocument();
        this.dispatch(writer.toString());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void endDTD() throws SAXException
    {
        this.serializer.endDTD();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void endElement(final String uri,
                           final String localName,
                           final String qName) throws SAXException
    {
        this.serializer.endElement(uri, localName, qName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void endEntity(final String name) throws SAXException
    {
        this.serializer.endEntity(name);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void processingInstruction(final String target,
                                      final String data) throws SAXException
    {
        this.serializer.processingInstruction(target, data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startCDATA() throws SAXException
    {
        this.serializer.startCDATA();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startDocument() throws SAXException
    {
        // startDocument must be the first event, since every other handler uses the serializer
        // made here. A new writer per document keeps each event separate.
        this.writer = new StringWriter();
        // Indentation is on, so the String differs in whitespace from the incoming events. The
        // encoding is only named in the XML declaration; no bytes are produced here.
        this.serializer = new XMLSerializer(writer, new OutputFormat("xml", Interfaces.getEncoding(), true));
        this.serializer.startDocument();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startDTD(final String name,
                         final String publicId,
                         final String systemId) throws SAXException
    {
        this.serializer.startDTD(name, publicId, systemId);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startElement(final String uri,
                             final String localName,
                             final String qName,
                             final Attributes atts) throws SAXException
    {
        // Prefix mappings and ignorable whitespace use the base no-op and are not serialized.
        this.serializer.startElement(uri, localName, qName, atts);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startEntity(final String name) throws SAXException
    {
        this.serializer.startEntity(name);
    }
}
