package com.oblatro.portal.interfaces.core.event;

/**
 * Pushes SAX events.
 * 
 */
public interface SAXProducer extends Producer
{

}
