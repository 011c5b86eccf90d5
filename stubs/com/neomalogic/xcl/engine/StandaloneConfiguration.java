/*
 * Stand-in for the XML conversion engine's configuration for use outside a host application (the engine is
 * served by no registry): properties are the Java system properties.
 */
package com.neomalogic.xcl.engine;

import com.neomalogic.xcl.Configuration;

/**
 * Configuration of an engine run on its own: reads the Java system properties.
 */
public class StandaloneConfiguration implements Configuration
{
    @Override
    public String getProperty(String name)
    {
        return System.getProperty(name);
    }
}
