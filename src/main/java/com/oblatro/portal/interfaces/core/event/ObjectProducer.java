package com.oblatro.portal.interfaces.core.event;

import com.oblatro.portal.interfaces.core.InterfaceException;

/**
 * Producer of objects.
 * 
 */
public interface ObjectProducer extends Producer
{
    /**
     * @param message the message to fire.
     * @throws InterfaceException in case of error.
     */
    void fire(Object message) throws InterfaceException;
}
