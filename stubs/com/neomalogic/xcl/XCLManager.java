/*
 * Stand-in for the XML conversion engine's manager (the engine is served by no registry): holds the
 * configuration and the locator of the conversion scripts.
 */
package com.neomalogic.xcl;

import com.neomalogic.xcl.engine.URLProvider;

/**
 * The engine's single manager; {@link #initialize} sets it up (again) before conversions are run.
 */
public final class XCLManager
{
    private static final XCLManager INSTANCE = new XCLManager();

    private volatile Configuration configuration;
    private volatile URLProvider urlProvider;

    private XCLManager()
    {
    }

    public static XCLManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * Sets up the manager, replacing any earlier set-up.
     *
     * @param configuration the engine's configuration
     * @param urlProvider finds the conversion scripts
     */
    public synchronized void initialize(Configuration configuration, URLProvider urlProvider)
    {
        this.configuration = configuration;
        this.urlProvider = urlProvider;
    }

    /** @return the configuration, or null before {@link #initialize} */
    public Configuration getConfiguration()
    {
        return configuration;
    }

    /** @return the script locator, or null before {@link #initialize} */
    public URLProvider getURLProvider()
    {
        return urlProvider;
    }
}
