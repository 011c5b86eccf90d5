package com.oblatro.portal.opics.model.cmeqbal.impl.runtime;

import com.sun.xml.bind.JAXBObject;

import org.xml.sax.SAXException;

/**
 * Interface that JAXB-generated classes assume.
 * 
 *
 */
public interface XMLSerializable extends JAXBObject {
	/** Serializes its body by using the given serializer. */
	void serializeBody( XMLSerializer serializer ) throws SAXException;
	
	/** Serializes its values of attributes by using the given serializer. */
	void serializeAttributes( XMLSerializer serializer ) throws SAXException;
	
	/** Serializes URI declarations. */
	void serializeURIs( XMLSerializer f ) throws SAXException;
}
