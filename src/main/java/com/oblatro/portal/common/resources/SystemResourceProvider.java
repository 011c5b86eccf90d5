package com.oblatro.portal.common.resources;

/**
 * This provider returns corresponding value for keys stored in the server system properties (aka.
 * JVM options)
 */
public class SystemResourceProvider implements ResourceProvider {

    @Override
    public void initialize() {}

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDomain() {
        return "system";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getResource(String key) {
        // Check if the given key matches a System property
        if(key != null) {
            // When this system property is set, it always takes precedence over the built-in
            // default below.
            String property = System.getProperty(key);
            if(property != null) {
                return property;
            }
        }

        // if not, use default return
        if( "GTP_PATH".equals(key) ){
            return "c:/GTP/gtp";
        }
        
        return null;
    }

}
