/*
 * Extends the JAXB unmarshaller handler with a method that takes validation events, each flagged
 * as recoverable or not.
 */
package com.oblatro.portal.opics.model.instructions.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

public interface SAXUnmarshallerHandler extends UnmarshallerHandler
{

  public abstract void handleEvent( ValidationEvent e, boolean canRecover )
    throws SAXException;
  
}
