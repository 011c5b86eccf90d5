package com.oblatro.portal.opics.model.subscription.impl.runtime;

import com.sun.xml.bind.JAXBObject;

import org.xml.sax.SAXException;

/**
 * Split into three callbacks so a serializer can ask for namespace URIs, attributes and body
 * content separately.
 */
public interface XMLSerializable extends JAXBObject
{
    /**
     * Writes the contents of this object when attributes are not in effect.
     */
    void serializeBody( XMLSerializer target )
    	throws SAXException;

    /**
     * Writes the contents of the attribute properties.
     */
    void serializeAttributes( XMLSerializer target )
    	throws SAXException;

    /**
     * Writes the namespace URIs used by this object.
     */
    void serializeURIs( XMLSerializer target )
    	throws SAXException;
}
