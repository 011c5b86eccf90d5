package com.oblatro.portal.core.portal.portlets;

import com.oblatro.portal.core.cache.disk.JetspeedDiskCache;

import java.io.IOException;
import java.net.URL;

public abstract class FileWatchPortlet extends AbstractPortlet
{
    /** Holds the last modification date of the file server by this portlet */
    private long lastModified = 0;

    @Override
    public boolean expire()
    {
        final String url = getPortletConfig().getURL();

        if (url != null)
        {
            try
            {
                if (this.lastModified == 0)
                {
                    this.lastModified =
                        new URL(JetspeedDiskCache.getInstance().getEntry(url).getURL()).openConnection().getLastModified();
                    return false;
                }
                final long recent =
                    new URL(JetspeedDiskCache.getInstance().getEntry(url).getURL()).openConnection().getLastModified();
                if (this.lastModified >= recent)
                    return false;
                else
                    return true;
            }
            catch (IOException e)
            {
                return false;
            }
        }
        return false;
    }
}
