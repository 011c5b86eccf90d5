package com.oblatro.portal.services.xmlreader;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * XML Reader service. Interface to be implemented by any XML Reader
 * provider.
 * 
 */
public interface XMLReaderService
{

	/** Service's name */
	public static final String SERVICE_NAME = "XMLReaderService";
	
	/**
	 * Instantiate a SAX XMLReader instance
	 */
	public XMLReader getXMLReader()	throws SAXException;
	
}
