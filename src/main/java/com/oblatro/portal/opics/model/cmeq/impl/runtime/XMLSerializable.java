/*
 * A JAXBObject that writes itself to an XMLSerializer in three separate calls, for namespace URIs,
 * attributes and body, each of which can fail with SAXException.
 */
package com.oblatro.portal.opics.model.cmeq.impl.runtime;

import com.sun.xml.bind.JAXBObject;

import org.xml.sax.SAXException;

public interface XMLSerializable extends JAXBObject {
	
	
	void serializeBody( XMLSerializer target )
            throws SAXException;

	
	void serializeAttributes( XMLSerializer target )
            throws SAXException;

	
	void serializeURIs( XMLSerializer target )
            throws SAXException;

	

}
