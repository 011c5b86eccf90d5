/*
 * Extends the standard namespace lookup with one method that declares a namespace URI and returns
 * a String.
 */
package com.oblatro.portal.opics.model.eofxs.impl.runtime;

import javax.xml.namespace.NamespaceContext;

public interface NamespaceContext2 extends NamespaceContext{
	String declareNamespace( String namespaceUri, String suggestion, boolean requirePrefix );
}
