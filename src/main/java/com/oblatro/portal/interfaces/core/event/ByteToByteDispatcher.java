package com.oblatro.portal.interfaces.core.event;

import com.oblatro.portal.interfaces.core.InterfaceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A ByteToByte Event Dispatcher, it corresponds to an interface element with a
 * <code>ByteConsumer</code> component.<br>
 * This implementation implements no particular behavior and simply propagate
 * the byte events.
 */
public class ByteToByteDispatcher extends EventDispatcher {
	private static final Logger LOG = LoggerFactory.getLogger(ByteToByteDispatcher.class);

    /**
     * Counts bytes since the last -1 for the debug message only; it is updated only while debug
     * logging is enabled.
     */
    private int bytesCount = 0;

    /**
	 * Creates a dispatcher used for propagating byte events.
	 * 
	 * @param aConsumer
	 */
	public ByteToByteDispatcher(final ByteConsumer aConsumer) {
		super(aConsumer);
	}

    /**
     * {@inheritDoc}
     *
     * @see com.oblatro.portal.interfaces.core.event.EventDispatcher#handle(int)
     */
    public void handle(int aByte) throws InterfaceException {
        if (LOG.isDebugEnabled()) {
            if (aByte == -1) {
                LOG.debug(new StringBuilder(
                    "No more bytes available, about to send -1, byte(s) sent: ").
                    append(bytesCount).toString());
                bytesCount = 0;
            } else {
                bytesCount++;
            }
        }

        // In failsafe mode consumer errors are logged and swallowed, so the byte is lost but the
        // producer keeps running.
        if (isFailsafe()) {
            try {
                if (aByte == -1) {
                    getByteConsumer().handle(-1);
                } else {
                    // -1 is passed as is; any other value is reduced to 0..255, e.g. 300 becomes
                    // 44 and -2 becomes 254.
                    getByteConsumer().handle(aByte & 0xff);
                }
            } catch (InterfaceException e) {
                LOG.error(e.getMessage(), e);
            }
        } else {
            if (aByte == -1) {
                getByteConsumer().handle(-1);
            } else {
                getByteConsumer().handle(aByte & 0xff);
            }
        }
    }

}
