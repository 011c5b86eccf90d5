package com.oblatro.portal.interfaces.core.event;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.Interfaces;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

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
public class SAXToByteDispatcher extends EventDispatcher
{
    /**
     * Logger for this class.
     */
    private static final Logger LOG = LoggerFactory.getLogger(SAXToByteDispatcher.class);

    /**
     * SAX serializer for XML.
     */
    private XMLSerializer serializer;

    /**
     * Writer used to stream the incoming events from producer to serializer.
     */
    private StringWriter writer;

    /**
     * Dispatches to the passed in consumer using SAX.
     * 
     * @param aConsumer the consumer to use.
     */
    public SAXToByteDispatcher(final ByteConsumer aConsumer)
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
     * Dispatches the passed in string to the registered consumer as bytes.
     * 
     * @param aString the string to convert into bytes and dispatch.
     * @throws SAXException if the encoding is not supported on this platform.
     */
    private void dispatch(final String aString) throws SAXException
    {
        // Unlike ObjectToByteDispatcher, no -1 is sent after the last byte.
        if (LOG.isDebugEnabled())
        {
            LOG.debug("About to send bytes of: " + aString);
        }
        byte [] buffer;
        if (aString != null)
        {
            try
            {
                buffer = aString.getBytes(Interfaces.getEncoding());
            }
            catch (final UnsupportedEncodingException e)
            {
                throw new SAXException("The encoding: " + Interfaces.getEncoding() + " is not supported", e);
            }

            // A SAX handler can only throw SAXException, so the consumer failure is wrapped to
            // reach whatever drives the SAX events.
            if (!isFailsafe())
            {
                try
                {
                    for (int i = 0; i < buffer.length; i++)
                    {
                        // The mask gives values 0..255, the same int range ObjectToByteDispatcher
                        // sends.
                        this.getByteConsumer().handle(buffer[i]
                            & 0xFF);
                    }
                }
                catch (final InterfaceException e)
                {
                    throw new SAXException(e);
                }
            }
            else
            {
                // In failsafe mode the first failing byte stops the rest of this document, and the
                // error is only logged.
                try
                {
                    for (int i = 0; i < buffer.length; i++)
                    {
                        this.getByteConsumer().handle(buffer[i]
                            & 0xFF);
                    }
                }
                catch (final InterfaceException e)
                {
                    LOG.error(e.getMessage(), e);
                }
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
        // The serializer must finish before the buffer is read. Nothing reaches the consumer until
        // the whole document is serialized, which is what makes one document one transaction.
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
        // startDocument must be the first event, because every other handler here uses the
        // serializer it creates. A fresh writer per document keeps earlier output from being
        // resent.
        this.writer = new StringWriter();
        // The third argument turns on indentation, so the bytes sent can differ in whitespace from
        // the incoming events. The same encoding is used by getBytes in dispatch, so the XML
        // declaration names the charset the bytes are really in.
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
        // startPrefixMapping, endPrefixMapping and ignorableWhitespace keep the base no-op, so
        // those events never reach the serializer.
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
