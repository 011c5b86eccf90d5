package com.oblatro.portal.core.services.portletcache;

import com.oblatro.portal.core.portal.Portlet;

import java.util.Hashtable;

/**
 * Keeps the portlets built by the PortletFactory, by cache handle, so that they can be reused
 * until they expire.
 */
public class PortletCache
{
    /** The cached portlets, by handle. */
    private static final Hashtable<String, Portlet> CACHE = new Hashtable<String, Portlet>();

    private PortletCache()
    {
    }

    /**
     * Adds a portlet to the cache under its handle, replacing the portlet held under the same
     * handle. A portlet without handle is not cached.
     *
     * @param portlet the portlet
     */
    public static void addCacheable(final Portlet portlet)
    {
        if (portlet.getHandle() != null)
        {
            CACHE.put(portlet.getHandle(), portlet);
        }
    }

    /**
     * Gets a cached portlet.
     *
     * @param handle the cache handle
     * @return the portlet cached under this handle, or null
     */
    public static Portlet getCacheable(final String handle)
    {
        if (handle == null)
        {
            return null;
        }
        return CACHE.get(handle);
    }

    /**
     * Replaces an expired portlet with its new instance: the old portlet leaves the cache and
     * the new one is cached under its own handle.
     *
     * @param oldPortlet the expired portlet
     * @param newPortlet the portlet replacing it
     */
    public static void swap(final Portlet oldPortlet, final Portlet newPortlet)
    {
        synchronized (CACHE)
        {
            if (oldPortlet.getHandle() != null && CACHE.get(oldPortlet.getHandle()) == oldPortlet)
            {
                CACHE.remove(oldPortlet.getHandle());
            }
            addCacheable(newPortlet);
        }
    }
}
