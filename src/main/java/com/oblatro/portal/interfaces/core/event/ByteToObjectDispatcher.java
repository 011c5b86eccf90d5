package com.oblatro.portal.interfaces.core.event;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.Interfaces;

import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A ByteToObject Event Dispatcher, it corresponds to an interface element with a
 * <code>ObjectConsumer</code> component.<br>
 * The bytes are buffered until -1 is received, then decoded into a
 * <code>String</code> which is sent to the consumer.
 * 
 */
public class ByteToObjectDispatcher extends EventDispatcher {
	private static final Logger LOG = LoggerFactory.getLogger(ByteToObjectDispatcher.class);
	/**
	 * Default buffer in buffer byte size.
	 */
	private static final int BUFFER_SIZE = 8 * 1024;

	private byte[] buffer;
	private int count = 0;

	/**
	 * Creates a dispatcher used for propagating object events.
	 * 
	 * @param aConsumer
	 */
	public ByteToObjectDispatcher(final ObjectConsumer aConsumer) {
		super(aConsumer);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.oblatro.portal.interfaces.core.event.EventDispatcher#handle(int)
	 */
	public void handle(int aByte) throws InterfaceException {
		// Allocated lazily and set to null after each -1, so every stream starts with an empty 8
		// KB buffer.
		if (buffer == null) {
			buffer = new byte[BUFFER_SIZE];
			count = 0;
		}
		if (aByte != -1) {
			// When full, the buffer grows by 8 KB: the 8193rd byte copies 8192 bytes into a
			// 16384-byte array.
			if (count == buffer.length) {
				byte temp[] = new byte[count + BUFFER_SIZE];

				System.arraycopy(buffer, 0, temp, 0, count);
				buffer = temp;
			}
			// Only the low 8 bits are kept.
			buffer[count++] = (byte) aByte;
		} else {
			String event;

			try {
				// A -1 with no bytes before it sends an empty string.
				event = new String(buffer, 0, count, Interfaces.getEncoding());
			} catch (UnsupportedEncodingException e) {

                if (isFailsafe()) {
                    LOG.error(new StringBuilder(
                        "The encoding: ").
                        append(Interfaces.getEncoding()).
                        append(" is not supported on this platform").toString(), e);

                    // In failsafe mode the buffered bytes are dropped and no event is sent.
                    buffer = null;

                    return;
                }

                throw new InterfaceException(new StringBuilder(
                    "The encoding: ").append(Interfaces.getEncoding()).append(
                    " is not supported on this platform").toString(), e);
			}
			// Cleared before the consumer runs, so a consumer failure does not resend these bytes
			// with the next stream.
			buffer = null;
            if (LOG.isDebugEnabled()) {
                LOG.debug(new StringBuilder(
                    "About to send event: ").append(event).toString());
            }

            // In failsafe mode consumer errors are logged and the event is dropped instead of
            // reaching the producer.
            if (isFailsafe()) {
                try {
                    getObjectConsumer().handle(event);
                } catch (InterfaceException ie) {
                    LOG.error(ie.getMessage(), ie);
                }
            } else {
                getObjectConsumer().handle(event);
            }
        }
	}
}
