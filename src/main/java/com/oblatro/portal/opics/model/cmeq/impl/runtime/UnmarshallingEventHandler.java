/*
 * Receives SAX-style events while building the object it reports as its owner: element and
 * attribute entry and exit, text, and return from a child handler.
 */
package com.oblatro.portal.opics.model.cmeq.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public interface UnmarshallingEventHandler {
	
	Object owner();

	
	void enterElement( String uri, String local, String qname, Attributes atts )
		throws SAXException;

	
	void leaveElement( String uri, String local, String qname )
		throws SAXException;

	
	void text( String value )
		throws SAXException;

	
	
	void enterAttribute( String uri, String local, String qname )
		throws SAXException;

	
	void leaveAttribute( String uri, String local, String qname )
		throws SAXException;

	
	
	/**
	 * Takes the next state as an int, so the handler can continue after a child handler is left.
	 */
	void leaveChild( int nextState )
		throws SAXException;

}
