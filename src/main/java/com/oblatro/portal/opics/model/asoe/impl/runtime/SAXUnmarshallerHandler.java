/*
 * Extends the standard JAXB unmarshaller handler with one method that receives a validation event
 * plus a boolean flag, and may throw a SAX exception.
 */
package com.oblatro.portal.opics.model.asoe.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

public interface SAXUnmarshallerHandler extends UnmarshallerHandler
{
  /**
   * A callback to receive validation events.
   */
  void handleEvent(ValidationEvent evt,boolean locatorProvided) throws SAXException;
}
