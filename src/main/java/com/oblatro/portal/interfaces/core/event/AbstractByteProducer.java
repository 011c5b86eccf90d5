package com.oblatro.portal.interfaces.core.event;

import com.oblatro.portal.interfaces.core.InterfaceException;

import java.util.Iterator;

/**
 * Component <code>ByteProducer</code> basic implementation. This component implements the
 * <code>ByteProducer</code> and implements the <code>createTransactionProxy</code> and the
 * <code>fire</code> method.
 */
public abstract class AbstractByteProducer extends AbstractProducer implements ByteProducer {
    /**
     * {@inheritDoc}
     *
     * @see com.oblatro.portal.interfaces.core.event.Producer#createTransactionProxy()
     */
    public TransactionProxy createTransactionProxy() {
        return new TransactionByteProxy();
    }

    /**
     * Fires the byte, as an unsigned value, to all registered dispatchers.
     */
    public void fire(byte aByte) throws InterfaceException {
        // Masking keeps a 0xFF data byte from reading as -1, the end-of-stream mark: (byte) -1 is
        // sent as 255.
        for (Iterator ite = dispatchers(); ite.hasNext();) {
            ((EventDispatcher) ite.next()).handle(aByte & 0xFF);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see com.oblatro.portal.interfaces.core.event.ByteProducer#fire(int)
     */
    public void fire(int aByte) throws InterfaceException {
        // The value is passed through unchanged, so callers use -1 here to signal end of stream.
        for (Iterator ite = dispatchers(); ite.hasNext();) {
            ((EventDispatcher) ite.next()).handle(aByte);
        }
    }

}
