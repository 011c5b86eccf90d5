/*
 * Reports expiry for file-backed portlets once the last-modified time of the disk-cache copy of
 * the configured URL moves past the time seen on the first check.
 */
package com.oblatro.portal.core.portal.portlets;

import com.oblatro.portal.core.cache.disk.JetspeedDiskCache;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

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
                // The first call only records the time and never expires; if the connection
                // reports 0 (unknown time), the next call records again.
                if (this.lastModified == 0)
                {
                    this.lastModified =
                        lastModifiedOf(new URL(JetspeedDiskCache.getInstance().getEntry(url).getURL()));
                    return false;
                }
                final long recent =
                    lastModifiedOf(new URL(JetspeedDiskCache.getInstance().getEntry(url).getURL()));
                // Example: the first call stores 1000 and a later file time of 2000 returns true;
                // the stored value is not raised, so later calls keep returning true.
                if (this.lastModified >= recent)
                    return false;
                else
                    return true;
            }
            catch (IOException e)
            {
                // A source that cannot be read counts as unchanged.
                return false;
            }
        }
        return false;
    }

    private static long lastModifiedOf(final URL source) throws IOException
    {
        final URLConnection connection = source.openConnection();
        try
        {
            return connection.getLastModified();
        }
        finally
        {
            // Opening and closing the input stream releases the connection once the header value
            // has been read.
            connection.getInputStream().close();
        }
    }
}
