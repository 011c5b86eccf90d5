package com.oblatro.portal.opics.model.instructions.impl.runtime;

import com.sun.xml.bind.JAXBObject;

import org.xml.sax.SAXException;

/**
 * Attributes and namespace URIs belong to the start tag, so they are written separately from body
 * content.
 */
public interface XMLSerializable extends JAXBObject
{
 /**
  * Serializes content (child elements and texts) of this object.
  */
  public void serializeBody( XMLSerializer target ) throws SAXException;
  
 /**
  * Serializes attributes to the XMLSerializer.
  */
  public void serializeAttributes( XMLSerializer target ) throws SAXException;
  
 /**
  * Serializes the namespace URIs used by this object.
  */
  public void serializeURIs( XMLSerializer target ) throws SAXException;
}
