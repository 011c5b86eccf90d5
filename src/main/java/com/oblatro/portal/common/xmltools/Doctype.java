package com.oblatro.portal.common.xmltools;

/**
 * A Doctype declaration: root element name, external identifiers and internal subset.
 */
public interface Doctype
{
    /**
     * @return the name of the root element
     */
    String getName();

    /**
     * @return the public identifier, or null
     */
    String getPublicId();

    /**
     * @return the system identifier (URI of the external DTD)
     */
    String getSystemId();

    /**
     * @return the internal subset, without its brackets, or null
     */
    String getInternalSubset();
}
