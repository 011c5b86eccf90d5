package com.oblatro.portal.opics.model.eofxs.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Receives SAX-style callbacks for one object. Elements and attributes each get an enter and a
 * leave call with the same names, and leaveChild reports a finished child by its 0-origin number.
 */
public interface UnmarshallingEventHandler
{
	Object owner();
	
	void enterElement(String nsUri, String localName,
                            String qName, Attributes atts)  throws SAXException;
	
	void leaveElement(String nsUri, String localName,
                            String qName) throws SAXException;
	
	void text(String value) throws SAXException;
	
	void enterAttribute( String nsUri, String localName,
		String qName ) throws SAXException;
	
	void leaveAttribute( String nsUri, String localName,
		String qName ) throws SAXException;
	
	/***
	 * Notifies the completion of access to a child element.
	 *
	 * <p>
	 * Some object need to see what child elements are accessed in order to
	 * finalize the construction of this object. This method will be
	 * invoked to notify the completion of one event handler.
	 *
	 * @param childNo
	 *		the 0-origin serial number of the child.
	 */
	void leaveChild( int childNo ) throws SAXException;
	
}
