/*
 * Extends standard namespace lookup with one method that declares a namespace URI.
 */
package com.oblatro.portal.opics.model.instructions.impl.runtime;

import javax.xml.namespace.NamespaceContext;

public interface NamespaceContext2 extends NamespaceContext {
  
  public String declareNamespace(
    String namespaceURI,
    String suggestion,
    boolean requirePrefix );

}
