package com.oblatro.portal.opics.model.xo.impl.runtime;

import javax.xml.namespace.NamespaceContext;

/**
 * Namespace bindable {@link NamespaceContext} 
 * assumed by the generated code.
 * 
 */
public interface NamespaceContext2 extends NamespaceContext{
	/**
	 * Adds declaration on top of the read-only lookups inherited from NamespaceContext.
	 */
	public String declareNamespace( String namespaceURI, String suggestion, boolean requirePrefix );
}
