/*
 * Stand-in for the XML conversion engine's resource locator (the engine is served by no registry).
 */
package com.neomalogic.xcl.engine;

import java.io.InputStream;
import java.net.URL;

/**
 * Finds the conversion scripts (and the files they include) by name.
 */
public interface URLProvider
{
    /**
     * @param resource the resource name, such as "po2lc.xcl"
     * @return its URL, or null when it is not found
     */
    URL getResource(String resource);

    /**
     * @param resource the resource name, such as "po2lc.xcl"
     * @return its content, or null when it is not found
     */
    InputStream getResourceAsStream(String resource);
}
