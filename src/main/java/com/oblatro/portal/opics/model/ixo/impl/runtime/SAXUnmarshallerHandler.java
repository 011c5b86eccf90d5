/*
 * Adds to the JAXB unmarshaller handler a way to take validation events, each with a flag saying
 * whether unmarshalling can recover.
 */
package com.oblatro.portal.opics.model.ixo.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

public interface SAXUnmarshallerHandler extends UnmarshallerHandler {
	/**
	 * Receives events as {@link ValidationEvent}.
	 * 
	 */
	void handleEvent(ValidationEvent event, boolean canRecover) throws SAXException;

}
