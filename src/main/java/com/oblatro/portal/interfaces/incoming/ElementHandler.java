package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.interfaces.core.Environment;

import java.util.List;

import org.xml.sax.ContentHandler;

/**
 * Used to build a product from an XML file.
 */
public interface ElementHandler extends ContentHandler
{
	void setContentHandler(ContentHandler contentHandler);
	
	/**
	 * Raw List; this interface does not fix the element type.
	 */
	public void setElements ( List elements);
	
	public void setEnvironment (Environment env);
}
