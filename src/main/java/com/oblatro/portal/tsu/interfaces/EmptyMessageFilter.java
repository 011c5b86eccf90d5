package com.oblatro.portal.tsu.interfaces;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmptyMessageFilter extends AbstractObjectProducer implements ObjectConsumer {
	private static final Logger LOG = LoggerFactory.getLogger(EmptyMessageFilter.class);

	
	public EmptyMessageFilter() {
	}

	/**
	 * Handles the event fire by the driver.
	 * 
	 * @param object	The event. 	
	 */
	public void handle(Object object) throws InterfaceException {
		// Because of the trim, a message of only whitespace counts as empty. When the message
		// passes, the original object is forwarded rather than the trimmed text.
		String xmlMessage = object.toString().trim();

		// Empty messages and bare XML declarations are dropped
		if (xmlMessage != null && !"".equals(xmlMessage) && !(xmlMessage.startsWith("<?") && xmlMessage.endsWith("?>"))) {
			fire(object);
		}
	}

	public void init() {
	}
}
