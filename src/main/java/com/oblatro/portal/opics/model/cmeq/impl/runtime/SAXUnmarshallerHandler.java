/*
 * Adds to the JAXB UnmarshallerHandler, itself a SAX ContentHandler, a way to report a validation
 * event along with whether recovery is possible.
 */
package com.oblatro.portal.opics.model.cmeq.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

public interface SAXUnmarshallerHandler extends UnmarshallerHandler {
	
	void handleEvent( ValidationEvent event, boolean canRecover  )
		throws SAXException;

}
