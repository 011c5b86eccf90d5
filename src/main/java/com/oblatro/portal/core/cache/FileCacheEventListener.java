package com.oblatro.portal.core.cache;

/**
 * Receives the events of a FileCache.
 *
 */
public interface FileCacheEventListener
{
    /**
     * Called by the file scanner when the file of an entry has changed on disk.
     *
     * @param entry the changed entry
     */
    public void refresh(FileCacheEntry entry);

    /**
     * Called when an entry leaves the cache because the cache is full.
     *
     * @param entry the evicted entry
     */
    public void evict(FileCacheEntry entry);
}
