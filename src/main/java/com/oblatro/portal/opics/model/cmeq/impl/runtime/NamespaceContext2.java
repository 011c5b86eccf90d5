/*
 * Extends the standard NamespaceContext with a way to declare a namespace URI and get back the
 * prefix bound to it.
 */
package com.oblatro.portal.opics.model.cmeq.impl.runtime;

import javax.xml.namespace.NamespaceContext;

public interface NamespaceContext2 extends NamespaceContext {
	
	String declareNamespace(
		String namespaceUri,
		String suggestedPrefix,
		boolean requirePrefix);
}
