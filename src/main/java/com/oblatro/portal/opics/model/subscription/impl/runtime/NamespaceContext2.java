package com.oblatro.portal.opics.model.subscription.impl.runtime;

import javax.xml.namespace.NamespaceContext;

/**
* {@link NamespaceContext} with an ability to declare URI-prefix mapping.
*/
abstract public interface NamespaceContext2 extends NamespaceContext
{
    /**
     * Declares a new namespace mapping.    
     * 
     * @param suggestion
     *      If not null, the specified string will be used as the initial
     *      candidate of the prefix. If null, the implementation will
     *      make up some suitable candidate.
     * @param requirePrefix
     *      If true, the new prefix shall never be "".
     * 
     * @return
     *      The prefix allocated to the specified namespace URI.
     */
    String declareNamespace( String namespaceUri, String suggestion, boolean requirePrefix );
}
