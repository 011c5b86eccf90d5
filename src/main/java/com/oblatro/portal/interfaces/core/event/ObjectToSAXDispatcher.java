package com.oblatro.portal.interfaces.core.event;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.services.xmlreader.XMLReaderFacade;

import java.io.IOException;
import java.io.StringReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Dispatches object events to SAX listeners using the {@link Object#toString()} method to retrieve the representation
 * of the object as string.
 * 
 */
public class ObjectToSAXDispatcher extends EventDispatcher
{
    /**
     * Logger for this class.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ObjectToSAXDispatcher.class);

    /**
     * Dispatches to the passed in consumer.
     * 
     * @param aConsumer the consumer to use.
     */
    public ObjectToSAXDispatcher(final SAXConsumer aConsumer)
    {
        super(aConsumer);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handle(final Object object) throws InterfaceException
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("About to send SAX events of: " + object);
        }
        if (object == null)
        {
            return;
        }
        if (!isFailsafe())
        {
            // The toString result must be a complete XML document. Each call is parsed separately,
            // so the consumer receives its own startDocument/endDocument pair for every object.
            this.parse(object.toString(), this.getSAXConsumer());
        }
        else
        {
            try
            {
                this.parse(object.toString(), this.getSAXConsumer());
            }
            catch (final InterfaceException e)
            {
                LOG.error(e.getMessage(), e);
            }
        }
    }

    /**
     * @param buffer the buffer to parse into SAX.
     * @param consumer the consumer to fire SAX events to.
     * @throws InterfaceException if an error occurs.
     */
    private void parse(final String buffer,
                       final SAXConsumer consumer) throws InterfaceException
    {
        try
        {
            final XMLReader xmlReader = XMLReaderFacade.getXMLReader();
            // The one consumer receives content, error, DTD and lexical events, which is why
            // SAXConsumer extends all four handler interfaces.
            xmlReader.setContentHandler(consumer);
            xmlReader.setErrorHandler(consumer);
            xmlReader.setDTDHandler(consumer);
            // XMLReader has no setter for the lexical handler, so it is set through this standard
            // property; it carries comments and CDATA boundaries. A reader that does not recognise
            // the property throws a SAXException subtype, handled below.
            xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler", consumer);
            xmlReader.parse(new InputSource(new StringReader(buffer)));
        }
        catch (final IOException e)
        {
            throw new InterfaceException("Unable to parse: " + buffer, e);
        }
        catch (final SAXException e)
        {
            LOG.error("A SAX exception occurred", e);
            // When a consumer failure was wrapped in a SAXException, the original cause is passed
            // on instead of the wrapper.
            if (e.getCause() != null)
            {
                throw new InterfaceException("Unable to parse: " + buffer, e.getCause());
            }
            throw new InterfaceException("Unable to parse: " + buffer, e);
        }
    }
}
