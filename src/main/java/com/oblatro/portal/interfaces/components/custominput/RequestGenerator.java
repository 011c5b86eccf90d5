/*
 * Passes whatever object it receives straight on through fire, without reading or changing it.
 */
package com.oblatro.portal.interfaces.components.custominput;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

public class RequestGenerator extends AbstractObjectProducer implements ObjectConsumer
{
   /**
    * {@inheritDoc}
    */
   public void handle(final Object object) throws InterfaceException
   {
      fire(object);
   }
}
