package com.oblatro.portal.interfaces.core;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.configuration.AbstractConfiguration;
import org.apache.commons.configuration.CompositeConfiguration;

/**
 * Configuration provider, based on Commons-Configuration.
 * It used a composite configuration provider which can be aggregate new 
 * configurations.
 *
 */
public class Configuration
{
    /**
     * The real configuration provider which is composite.
     */
    private final CompositeConfiguration provider;

    /**
     * Builds the configuration with empty configuration.
     */
    public Configuration()
    {
        super();

        // Starts empty; sources are consulted in the order they are added, so the first one
        // holding a key wins.
        provider = new CompositeConfiguration();
    }

    /**
     * Initiates the configuration with the given configuration.
     * 
     * @param configuration
     *            the first configuration to aggregate
     */
    public Configuration(AbstractConfiguration configuration)
    {
        this();

        provider.addConfiguration(configuration);
    }

    /**
     * Aggregates a new configuration.
     * 
     * @param configuration the configuration to aggregate.
     */
    public void addConfiguration(AbstractConfiguration configuration)
    {
        provider.addConfiguration(configuration);
    }

    /**
     * Gets the given property.
     * 
     * @param name
     *            the property name.
     * @return the property value as a string.
     */
    public String getProperty(String name)
    {
        // With Commons Configuration defaults, a missing key gives null rather than an exception.
        return provider.getString(name);
    }

    /**
     * Gets the given multivalued property.
     * 
     * @param name
     *            the property name.
     * @return the property value as a list.
     */
    public List getListProperty(String name)
    {
        // A missing key gives an empty list.
        return provider.getList(name);
    }

    /**
     * Gets the given multivalued property.
     * 
     * @param name
     *            the property name.
     * @return the property value as a string array.
     */
    public String[] getStringArrayProperty(String name)
    {
        // A missing key gives an empty array.
        return provider.getStringArray(name);
    }

    /**
     * Sets the given property.
     * 
     * @param name
     *            the property name.
     * @param value
     *            the property new value.
     */
    public void setProperty(String name, String value)
    {
        provider.setProperty(name, value);
    }

    /**
     * Accesses all the property keys.
     * 
     * @return the iterator of keys.
     */
    public Iterator getKeys()
    {
        // Covers the keys of all aggregated sources.
        return provider.getKeys();
    }
}
