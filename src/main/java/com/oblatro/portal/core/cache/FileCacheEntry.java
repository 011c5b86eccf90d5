package com.oblatro.portal.core.cache;

import java.io.File;

/**
 * An entry of a FileCache: a file, the document read from it and the modification time of the
 * file when the document was put in the cache.
 *
 */
public class FileCacheEntry
{
    private final File file;

    private final Object document;

    private long lastModified;

    public FileCacheEntry(File file, Object document)
    {
        this.file = file;
        this.document = document;
        this.lastModified = file.lastModified();
    }

    /**
     * @return the file of this entry
     */
    public File getFile()
    {
        return file;
    }

    /**
     * @return the document read from the file
     */
    public Object getDocument()
    {
        return document;
    }

    /**
     * @return the modification time of the file as last seen by the cache
     */
    long getLastModified()
    {
        return lastModified;
    }

    /**
     * @param lastModified the modification time of the file as last seen by the cache
     */
    void setLastModified(long lastModified)
    {
        this.lastModified = lastModified;
    }
}
