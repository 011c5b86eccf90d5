/*
 * Callback that receives a new prefix and its URI, and may throw SAXException.
 */
package com.oblatro.portal.opics.model.instructions.impl.runtime;

import org.xml.sax.SAXException;

public interface PrefixCallback {
  
  public void onPrefixMapping(String newPrefix, String uri) throws SAXException;

}
