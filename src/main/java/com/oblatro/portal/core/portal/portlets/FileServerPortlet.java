/*
 * Loads the whole content of the configured portlet URL once, at init, through the disk cache
 * entry for that URL, and keeps it as static content for this instance. FileWatchPortlet reports
 * when the file has changed since.
 */
package com.oblatro.portal.core.portal.portlets;

import com.oblatro.portal.core.cache.disk.JetspeedDiskCache;
import com.oblatro.portal.core.portal.PortletException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.ecs.ClearElement;

public class FileServerPortlet extends FileWatchPortlet
{

    /**
     * Get the XML URL
     *
     * @param url XML source.
     * @return Content of the specified URL as a String.
     */
    private String getURL(String url) throws IOException
    {
        // Reads in 1024-byte chunks until read reports end of stream, then decodes the collected
        // bytes with the platform default charset.
        final int capacity = 1024;
        final InputStream input = new URL(url).openStream();
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        final byte[] bytes = new byte[capacity];
        int readCount = 0;

        while ((readCount = input.read(bytes)) > 0)
        {
            buffer.write(bytes, 0, readCount);
        }
        input.close();
        return buffer.toString();
    }

    @Override
    public void init() throws PortletException
    {
        try
        {
            setContent(
                new ClearElement(getURL(JetspeedDiskCache.getInstance().getEntry(getPortletConfig().getURL()).getURL())));
        }
        catch (Exception e)
        {
            // Any failure, including a missing config or cache entry, ends initialisation with
            // only the original message kept.
            throw new PortletException(e.getMessage());
        }
    }
}
