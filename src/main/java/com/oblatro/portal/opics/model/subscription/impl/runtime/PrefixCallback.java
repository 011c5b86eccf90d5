package com.oblatro.portal.opics.model.subscription.impl.runtime;

import org.xml.sax.SAXException;

/**
 * Callback used during parsing to notify the user of new prefixes.
 */
public interface PrefixCallback
{
    /**
     * Lets the user know of a new prefix mapping. It's similar to
     * ContentHandler's startPrefixMapping method.
     */
    void onPrefixMapping( String uri, String prefix ) throws SAXException;
}
