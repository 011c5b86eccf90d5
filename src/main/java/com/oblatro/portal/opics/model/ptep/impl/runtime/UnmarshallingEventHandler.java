package com.oblatro.portal.opics.model.ptep.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Receives element, attribute and text callbacks while filling the object returned by owner().
 * Every callback may throw SAXException, which propagates to the caller and ends the unmarshal.
 */
public interface UnmarshallingEventHandler {
	/**
	 * Called at the beginning of an element.
	 */
	void enterElement( String uri, String localName, String qname, Attributes atts )
		throws SAXException;

	/** Called at the end of an element. */
	 void leaveElement( String uri, String localName, String qname )
		throws SAXException;

	/** The object this handler is filling in. */
	public Object owner();

	/** Receives characters. */
	 void text(String value)
		throws SAXException;

	/** Called at the beginning of an attribute. */
	void enterAttribute( String uri, String localName, String qname )
		throws SAXException;

	/** Called at the end of an attribute. */
	void leaveAttribute( String uri, String localName, String qname )
		throws SAXException;

	/** called when a child object is unmarshalled. */
	 void leaveChild(int nextState)
		throws SAXException;

}
