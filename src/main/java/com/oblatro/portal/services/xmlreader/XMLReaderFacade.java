package com.oblatro.portal.services.xmlreader;

import org.apache.turbine.services.TurbineServices;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * This adapter class defines an abstract Factory through some static methods
 * plus some String constants that can be used as keys for the SAX XMLReader
 * get/setProperty methods.
 * 
 */
public abstract class XMLReaderFacade
{

	/**
	 * Key representing a handler that can be used to get/setProperty on an XML
	 * reader. It is used to set a lexical handler so we'll be able to retrieve
	 * the comments from the XML document.
	 */
	public static final String LEXICAL_HANDLER = "http://xml.org/sax/properties/lexical-handler";

	/**
	 * Delegates to the XMLReaderService registered under SERVICE_NAME. Throws SAXException when
	 * the reader cannot be built or a configured feature is rejected.
	 */
	public static XMLReader getXMLReader() throws SAXException
	{
		return ((XMLReaderService) TurbineServices.getInstance().getService(XMLReaderService.SERVICE_NAME))
				.getXMLReader();
	}
}
