package com.oblatro.portal.index.common;

import org.apache.turbine.util.RunData;

/**
 * This interface must be implemented by all classes that need to be indexed
 */
public interface Indexable
{
    /**
     * Return the alias of the object
     *
     * @param language
     * 
     * @return the alias of the object
     */
    public String getAlias(String language);

    /**
     * Return the URL of the object
     *
     * @param data
     * @param uses
     * @return URL of the object
     */
    public String getURL(RunData data, String uses);

}
