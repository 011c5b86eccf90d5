/*
 * A single callback that receives a prefix and URI pair; an implementation may stop processing by
 * throwing SAXException.
 */
package com.oblatro.portal.opics.model.eofxs.impl.runtime;

import org.xml.sax.SAXException;

public interface PrefixCallback
{
			void	onPrefixMapping( String prefix, String uri ) throws SAXException;
}
