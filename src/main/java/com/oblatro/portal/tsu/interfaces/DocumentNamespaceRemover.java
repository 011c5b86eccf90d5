/*
 * Pipeline step that records a message's default XML namespace in the shared environment, strips
 * the attributes from its first Document start tag and passes the text on.
 */
package com.oblatro.portal.tsu.interfaces;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentNamespaceRemover extends AbstractObjectProducer implements ObjectConsumer {
	private static final Logger LOG = LoggerFactory.getLogger(DocumentNamespaceRemover.class);

	
	public DocumentNamespaceRemover() {
	}

	/**
	 * Handles the event fire by the driver.
	 * 
	 * @param object	The event. 	
	 */
	public void handle(Object object) throws InterfaceException {
		int i;
		
		String xmlMessage = object.toString().trim();
		String namespace;

		// Skipping 7 characters moves past xmlns=", so xmlns="urn:a" yields urn:a.
		if ((i = xmlMessage.indexOf("xmlns=\"")) != -1) {
			namespace = xmlMessage.substring(i + 7, xmlMessage.indexOf("\"", i + 7));
			getEnvironment().setEntry("TSU_MESSAGE_DEFAULT_NAMESPACE", namespace);
		}
		
		String[] removes = new String[] {"<Document"};
		
		for (int a=0; a<removes.length; a++) {
			if ((i = xmlMessage.indexOf(removes[a])) != -1) {
				// The search for > starts 9 characters on, the length of <Document, so <Document
				// xmlns="urn:a"> becomes <Document>.
				xmlMessage = xmlMessage.substring(0, i) + "<Document>" + xmlMessage.substring(xmlMessage.indexOf(">", i + 9) + 1);
			}
		}

		fire(xmlMessage);
	}

	public void init() {
	}
}
