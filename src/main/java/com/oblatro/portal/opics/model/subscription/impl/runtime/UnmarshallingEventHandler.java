/*
 * Declares the SAX-style callbacks through which the unmarshalling events for one owning object
 * arrive: element and attribute boundaries, text, and child completion.
 */
package com.oblatro.portal.opics.model.subscription.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the unmarshalling events for the object it belongs to.
 */
public interface UnmarshallingEventHandler
{
	/**
	 * Gives the object whose events this handler handles.
	 */
	Object owner();

	void enterElement(String uri, String localName, String qname, Attributes atts) throws SAXException;


	void leaveElement(String uri, String localName, String qname) throws SAXException;


	void text(String value) throws SAXException;


	void enterAttribute(String uri, String localName, String qname) throws SAXException;


	void leaveAttribute(String uri, String localName, String qname) throws SAXException;
	

	/**
	 * Receives an int state rather than names.
	 */
	void leaveChild(int nextState) throws SAXException;
	
}
