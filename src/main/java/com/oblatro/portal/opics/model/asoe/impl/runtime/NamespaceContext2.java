package com.oblatro.portal.opics.model.asoe.impl.runtime;

import javax.xml.namespace.NamespaceContext;

/**
 * Namespace context that can also declare namespaces.
 */
public interface NamespaceContext2 extends NamespaceContext
{
    /**
     * Declares a namespace in the context.
     *
     * @param namespaceUri namespace uri.
     * @param prefix       prefix if present.
     * @param setDeclare   flag if we need to alloc new prefix in the context
     * @return the result string.
     */
    public String declareNamespace(String namespaceUri, String prefix, boolean setDeclare);
}
