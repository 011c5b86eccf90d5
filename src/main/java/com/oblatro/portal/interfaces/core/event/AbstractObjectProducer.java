package com.oblatro.portal.interfaces.core.event;

import com.oblatro.portal.interfaces.core.InterfaceException;

import java.util.Iterator;

/**
 * Component <code>ObjectProducer</code> basic implementation. This component implements the
 * <code>ObjectProducer</code> and implements the <code>createTransactionProxy</code> and the
 * <code>fire</code> method.
 */
public abstract class AbstractObjectProducer extends AbstractProducer implements ObjectProducer {
    /**
     * {@inheritDoc}
     *
     * @see com.oblatro.portal.interfaces.core.event.Producer#createTransactionProxy()
     */
    public TransactionProxy createTransactionProxy() {
        return new TransactionObjectProxy();
    }

    /**
     * {@inheritDoc}
     *
     * @see com.oblatro.portal.interfaces.core.event.ObjectProducer#fire(java.lang.Object)
     */
    public void fire(Object event) throws InterfaceException {
        // Dispatchers receive the event in registration order; an exception from one stops
        // delivery to the rest and reaches the caller.
        for (Iterator ite = dispatchers(); ite.hasNext();) {
            ((EventDispatcher) ite.next()).handle(event);
        }
    }
}
