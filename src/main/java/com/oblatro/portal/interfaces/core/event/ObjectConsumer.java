package com.oblatro.portal.interfaces.core.event;

import com.oblatro.portal.interfaces.core.InterfaceException;

/**
 * Pushes events as Object instances.
 * 
 */
public interface ObjectConsumer extends Consumer
{
    /**
     * @param object the object to handle.
     * @throws InterfaceException in case of error.
     */
    void handle(Object object) throws InterfaceException;
}
