package com.oblatro.portal.interfaces.components.xcl;

import com.neomalogic.xcl.Configuration;

/**
 * An XCL configuration proxy.
 */
public class InterfacesProxyConfiguration implements Configuration {
    // ////////////////////////////////
    // Attributes
    // ////////////////////////////////

    /**
     * The origin configuration.
     */
    private final com.oblatro.portal.interfaces.core.Configuration config;
    
    // ////////////////////////////////
    // Constructors
    // ////////////////////////////////
    
    /**
     * Constructor.
     * @param config The origin configuration.
     */
    public InterfacesProxyConfiguration(
        com.oblatro.portal.interfaces.core.Configuration config) {
        // No copy is taken. Each getProperty call reads the wrapped configuration at the time of
        // the call.
        this.config = config;
    }
    
    // ////////////////////////////////
    // Interface Configuration implementation
    // ////////////////////////////////
    
    /**
     * {@inheritDoc}
     */
    public String getProperty(String name) {
        return config.getProperty(name);
    }
}
