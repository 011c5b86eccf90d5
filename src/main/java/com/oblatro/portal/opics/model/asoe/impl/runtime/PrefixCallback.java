package com.oblatro.portal.opics.model.asoe.impl.runtime;

import org.xml.sax.SAXException;

/**
 * Callback to handle a prefix mapping.
 */
public interface PrefixCallback
{
  /**
   * Receives one prefix together with the namespace URI it maps to; may throw SAXException.
   */
  void onPrefixMapping(String prefix,String uri) throws SAXException;
}
