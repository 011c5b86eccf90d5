package com.oblatro.portal.core.services.portletcache;

import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;

/**
 * Computes the handles under which the PortletCache keeps the portlets.
 * <p>
 * Portlets built from the same registry entry with the same URL share one handle, so the
 * cache holds one portlet per name and URL.
 * </p>
 */
public class CacheHandleManager
{
    private CacheHandleManager()
    {
    }

    /**
     * Gets the cache handle of the portlets of a registry entry.
     *
     * @param entry the registry entry
     * @return the entry name, followed by "|" and the entry URL when the entry has one
     */
    public static String getHandle(final Entry entry)
    {
        StringBuilder handle = new StringBuilder(entry.getName());
        if (entry.getURL() != null)
        {
            handle.append('|').append(entry.getURL());
        }
        return handle.toString();
    }
}
