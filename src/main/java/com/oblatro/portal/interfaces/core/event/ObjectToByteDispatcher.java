/*
 * Turns each object event into bytes and pushes them one at a time to the base dispatcher's byte
 * consumer, then sends -1. A byte[] goes out unchanged; any other object is encoded from its
 * toString() in the Interfaces encoding. In failsafe mode consumer failures are logged, not
 * thrown.
 */
package com.oblatro.portal.interfaces.core.event;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.Interfaces;

import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dispatches object events to byte listeners usually defaulting the event to the object's {code}toString{code} method.
 * 
 */
public class ObjectToByteDispatcher extends EventDispatcher
{
    /**
     * Logger for this class.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ObjectToByteDispatcher.class);

    /**
     * Dispatches to the passed in consumer of bytes.
     * 
     * @param aConsumer the consumer to use.
     */
    public ObjectToByteDispatcher(final ByteConsumer aConsumer)
    {
        super(aConsumer);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handle(final Object object) throws InterfaceException
    {
        byte [] buffer;
        // A null object sends nothing, not even the trailing -1.
        if (object != null)
        {
            // Computed for byte[] input too, where it serves only the debug log.
            final String event = object.toString();

            try
            {
                // bytes (e.g. a report's file, ReportsAlertManager) go out as they are
                buffer = object instanceof byte[] ? (byte[]) object : event.getBytes(Interfaces.getEncoding());
            }
            catch (final UnsupportedEncodingException e)
            {
                // This is thrown whatever the failsafe setting, because encoding happens before
                // that check.
                throw new InterfaceException("The encoding: " + Interfaces.getEncoding() + " is not supported"
                        + " on this platform.", e);
            }

            final ByteConsumer consumer = this.getByteConsumer();
            if (LOG.isDebugEnabled())
            {
                LOG.debug("About to send bytes of event: " + event);
            }
            if (!isFailsafe())
            {
                for (int i = 0; i < buffer.length; i++)
                {
                    // Masking maps signed bytes to 0..255, e.g. (byte) -56 becomes 200, so no data
                    // value can equal the -1 sent after the loop.
                    consumer.handle(buffer[i]
                        & 0xFF);
                }
                // Sent after every event, even an empty array or empty string.
                consumer.handle(-1);
            }
            else
            {
                try
                {
                    for (int i = 0; i < buffer.length; i++)
                    {
                        consumer.handle(buffer[i]
                            & 0xFF);
                    }
                    consumer.handle(-1);
                }
                catch (final InterfaceException e)
                {
                    // A failure mid-loop leaves the consumer with part of the event and no -1.
                    LOG.error(e.getMessage(), e);
                }
            }
        }
    }
}
