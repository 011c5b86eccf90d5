/*
 * Pipeline step that removes the Doc namespace prefix from messages whose text contains one of the
 * configured namespace declarations, then passes the text on. init builds the list of
 * declarations, so it must run before handle.
 */
package com.oblatro.portal.tsu.interfaces;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.tsu.util.common.Tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentPrefixRemover extends AbstractObjectProducer implements ObjectConsumer {
	private static final Logger LOG = LoggerFactory.getLogger(DocumentPrefixRemover.class);

	private static final String MESSAGE_TYPES = "message.types";
	private static final String PREFIX_START = "xmlns:Doc=\"urn:swift:xsd:$";
	
	private ArrayList messagePrefixes;
	
	public DocumentPrefixRemover() {
	}

	/**
	 * Handles the event fire by the driver.
	 * 
	 * @param object	The event. 	
	 */
	public void handle(Object object) throws InterfaceException {
		String xmlMessage = object.toString().trim();

		
		Iterator iter = messagePrefixes.iterator();
		while (iter.hasNext())
		{
			String messagePrefix = iter.next().toString();
			// Each matching entry calls the helper again, so two matching entries run the removal
			// twice.
			if (xmlMessage.indexOf(messagePrefix) != -1) {
				xmlMessage = Tools.removeTSUPrefix(xmlMessage, "Doc");
			}
		}
		fire(xmlMessage);
	}

	public void init() {
		// work out the prefixes we are trying to relpace
		messagePrefixes = new ArrayList();
		
		String messageTypesString = getConfiguration().getProperty(MESSAGE_TYPES);
		// A missing or empty message.types leaves the list empty, and handle then forwards every
		// message unchanged.
		if (messageTypesString == null || "".equals(messageTypesString))
		{
			return;
		}
		StringTokenizer st = new StringTokenizer(messageTypesString, ",");
		while (st.hasMoreTokens()) {
			String messageType = st.nextToken().trim();
			// For "a, b" the entries are the prefix start followed by a and then by b, with spaces
			// trimmed.
			messagePrefixes.add(PREFIX_START + messageType);
		}
	}
}
