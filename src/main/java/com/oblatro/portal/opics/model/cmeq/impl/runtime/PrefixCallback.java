/*
 * Single-method callback that receives a prefix-to-URI mapping and may abort with a SAXException.
 */
package com.oblatro.portal.opics.model.cmeq.impl.runtime;

import org.xml.sax.SAXException;

public interface PrefixCallback {
	
 
	void onPrefixMapping( String prefix, String uri )
        throws SAXException;
}
