package com.oblatro.portal.opics.model.eofxs.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

/**
 * An unmarshaller handler that also takes validation events. handleEvent may rethrow a linked
 * SAXException, so callers must treat any event as able to stop the parse.
 */
public interface SAXUnmarshallerHandler
	extends	UnmarshallerHandler
{
	/**
	 * Sends a validation error. If the event.getLinkedException()
	 * method returns a SAXException, this method throws it.
	 * <p>
	 * This method is usually invoked by generated code as needed.
	 * This method is intended to be a controlled means for client 
	 * applications to use the event handling behavior of the unmarshaller.
	 * 
	 * @param event
	 *		The event to be handled.
	 * @param canRecover
	 *		Indicates that the event handler is informed
	 * 		whether if the unmarshaller can resume its operation
	 * 		if this error is ignored. 
	 * @throws SAXException
	 *		If the event handler determines that the unmarshaller
	 * 		needs to abort the error.
	 */
	void handleEvent( ValidationEvent event, boolean canRecover )
		throws SAXException;
}
