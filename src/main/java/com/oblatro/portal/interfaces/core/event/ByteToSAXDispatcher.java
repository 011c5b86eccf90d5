package com.oblatro.portal.interfaces.core.event;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.services.xmlreader.XMLReaderFacade;

import java.io.IOException;
import java.io.StringReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * A ByteToSAX Event Dispatcher, it corresponds to an interface element with a
 * <code>SAXConsumer</code> component.<br>
 * The bytes are buffered until -1 is received, then parsed as XML and the
 * SAX events are sent to the consumer.
 * 
 */
public class ByteToSAXDispatcher extends EventDispatcher {
	private static final Logger LOG = LoggerFactory.getLogger(ByteToSAXDispatcher.class);
	/**
	 * Default buffer in buffer byte size.
	 */
	private static final int BUFFER_SIZE = 8 * 1024;

	private byte[] buffer;
	private int count;

	/**
	 * Creates a dispatcher used for propagating SAX events.
	 * 
	 * @param aConsumer
	 */
	public ByteToSAXDispatcher(final SAXConsumer aConsumer) {
		super(aConsumer);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.oblatro.portal.interfaces.core.event.EventDispatcher#handle(int)
	 */
	public void handle(int aByte) throws InterfaceException {
		// Allocated on first use; after each -1 a fresh 8 KB buffer replaces it.
		if (buffer == null) {
			buffer = new byte[BUFFER_SIZE];
			count = 0;
		}
		if (aByte != -1) {
			// Grows by 8 KB when full, e.g. from 8192 to 16384 bytes on the 8193rd byte.
			if (count == buffer.length) {
				byte temp[] = new byte[count + BUFFER_SIZE];

				System.arraycopy(buffer, 0, temp, 0, count);
				buffer = temp;
			}
			// Only the low 8 bits are kept.
			buffer[count++] = (byte) aByte;
		} else {
			// The whole stream is decoded and parsed only at -1; nothing reaches the consumer
			// before then.
			try {
				parse(buffer, count, getSAXConsumer());
			} finally {
				buffer = new byte[BUFFER_SIZE];
				count = 0;
			}
		}
	}

	private void parse(byte[] byteBuffer, int counter, SAXConsumer consumer) throws InterfaceException {
		String event = null;

		try {
			// Bytes are decoded with the configured encoding first, and the parser then reads
			// characters, not bytes.
			event = new String(byteBuffer, 0, counter, Interfaces.getEncoding());
            if (LOG.isDebugEnabled()) {
                LOG.debug(new StringBuilder(
                    "About to send event: ").append(event).toString());
            }

			XMLReader xmlReader = XMLReaderFacade.getXMLReader(); 

			xmlReader.setContentHandler(consumer);
			xmlReader.setErrorHandler(consumer);
			xmlReader.setDTDHandler(consumer);
            // Without this property, comment, CDATA, DTD and entity events would not reach the
            // consumer.
            xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler", consumer); // Set the LexicalHandler

			xmlReader.parse(new InputSource(new StringReader(event)));
		} catch (IOException e) {
            throw new InterfaceException(new StringBuilder(
                "Unable to parse: ").append(event).toString(), e);
		} catch (SAXException e) {
			LOG.error("A SAX exception occurred", e);

			// Uses the cause when there is one, such as an exception thrown by the consumer during
			// the parse, so callers see it rather than the SAX wrapper.
			if (e.getCause() != null) {
                throw new InterfaceException(new StringBuilder(
                    "Unable to parse: ").append(event).toString(),
						e.getCause());
			}

            throw new InterfaceException(new StringBuilder(
                "Unable to parse: ").append(event).toString(), e);
		}
	}
}
