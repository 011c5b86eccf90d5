package com.oblatro.portal.opics.model.subscription.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

/**
 * Adds handleEvent so parsing errors reach the handler as ValidationEvents, with the caller
 * stating whether unmarshalling can continue.
 */
public abstract interface SAXUnmarshallerHandler extends UnmarshallerHandler
{

	/**
	 * This method is called when the unmarshaller encounters an error.
	 * 
	 * @param ve
	 *        the event describing the error.
	 * @param canRecover
	 *        whether unmarshalling can continue after this error.
	 */
	public abstract void handleEvent(ValidationEvent ve, boolean canRecover) throws SAXException;
}
