package com.oblatro.portal.interfaces.core.event;

import com.oblatro.portal.interfaces.core.InterfaceException;

/**
 * Provides a simple way to handle byte or bytes stream.
 */
public interface ByteConsumer extends Consumer {
    /**
     * Handles a byte. This method is called by a <code>ByteProducer</code>.
     *
     * @param aByte The byte to dispatch, as an int; -1 means end of stream
     * @throws InterfaceException An error occurred while dispatching the event.
     * @see com.oblatro.portal.interfaces.core.event.ByteProducer#fire(int)
     */
    void handle(int aByte) throws InterfaceException;
}
