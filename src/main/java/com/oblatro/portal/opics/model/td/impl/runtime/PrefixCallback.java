package com.oblatro.portal.opics.model.td.impl.runtime;

import org.xml.sax.SAXException;

/**
 * Handler that receives startPrefixMapping events.
 * 
 */
public interface PrefixCallback {
	/**
	 * A SAXException thrown here propagates back to whoever delivers the mapping event.
	 */
	void onPrefixMapping( String prefix, String uri ) throws SAXException;
}
