/*
 * Stand-in for the XML conversion engine's configuration (the engine is served by no registry; conversions
 * run on JAXP XSLT).
 */
package com.neomalogic.xcl;

/**
 * The properties the engine is set up with.
 */
public interface Configuration
{
    /**
     * @param name the property name
     * @return the property value, or null when it is not set
     */
    String getProperty(String name);
}
