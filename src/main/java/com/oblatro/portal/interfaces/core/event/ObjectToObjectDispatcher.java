package com.oblatro.portal.interfaces.core.event;

import com.oblatro.portal.interfaces.core.InterfaceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A dispatcher that simply sends the object it receives to the consumer passed in.
 * 
 */
public class ObjectToObjectDispatcher extends EventDispatcher
{
    /**
     * Logger for this class.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ObjectToObjectDispatcher.class);

    /**
     * Dispatches to the consumer.
     * 
     * @param aConsumer the consumer.
     */
    public ObjectToObjectDispatcher(final ObjectConsumer aConsumer)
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
            LOG.debug("About to send event: " + object);
        }
        // Without failsafe, the consumer's InterfaceException reaches the caller; with it, the
        // exception is logged and the call returns normally. Null is passed through unchanged.
        if (!isFailsafe())
        {
            getObjectConsumer().handle(object);
        }
        else
        {
            try
            {
                getObjectConsumer().handle(object);
            }
            catch (final InterfaceException e)
            {
                LOG.error(e.getMessage(), e);
            }
        }
    }
}
