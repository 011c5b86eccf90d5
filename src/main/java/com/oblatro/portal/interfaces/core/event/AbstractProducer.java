/*
 * Keeps the dispatchers registered with a producer, in registration order, and lets subclasses
 * walk them through dispatchers() to forward each event. hasConsumer reports whether anything has
 * registered yet, and init does nothing here.
 */
package com.oblatro.portal.interfaces.core.event;

import com.oblatro.portal.interfaces.core.Component;
import com.oblatro.portal.interfaces.core.InitializationException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <code>Producer</code> basic implementation. Used when creating dispatcher.
 *
 */
public abstract class AbstractProducer extends Component implements Producer {
    private final List handlers = new ArrayList();

    /**
     * {@inheritDoc}
     *
     * @see com.oblatro.portal.interfaces.core.event.Producer#add(com.oblatro.portal.interfaces.core.event.EventDispatcher)
     */
    public void add(EventDispatcher dispatcher) {
        // No duplicate check: a dispatcher added twice receives every event twice.
        handlers.add(dispatcher);
    }

    /**
     * Yields a fresh iterator on each call, so every event sees the dispatchers registered up to
     * that moment.
     */
    protected Iterator dispatchers() {
        return handlers.iterator();
    }

    /**
     * {@inheritDoc}
     *
     * @see com.oblatro.portal.interfaces.core.Component#init()
     */
    public void init() throws InitializationException {
    }

    /**
     * {@inheritDoc}
     *
     * @see com.oblatro.portal.interfaces.core.event.Producer#hasConsumer()
     */
    public boolean hasConsumer() {
        // Becomes true with the first add and, since nothing removes entries, remains true
        // afterwards.
        return !handlers.isEmpty();
    }

}
