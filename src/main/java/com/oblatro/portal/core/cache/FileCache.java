package com.oblatro.portal.core.cache;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A cache of documents read from files, keyed by file path.
 * <p>
 * It holds at most <code>cacheSize</code> entries: putting one more evicts the least recently used
 * entry. Once started, the file scanner checks every <code>scanRate</code> milliseconds whether
 * the files of the entries changed on disk, and tells the listeners of each changed entry.
 * </p>
 *
 */
public class FileCache
{
    private static final Logger LOG = LoggerFactory.getLogger(FileCache.class);

    /** The entries, least recently used first */
    private final LinkedHashMap<String, FileCacheEntry> cache;

    private final List<FileCacheEventListener> listeners = new ArrayList<FileCacheEventListener>();

    private final long scanRate;

    private final int cacheSize;

    private FileScanner scanner = null;

    /**
     * @param scanRate the interval in milliseconds between two scans of the files
     * @param cacheSize the maximum number of entries
     */
    public FileCache(long scanRate, int cacheSize)
    {
        this.scanRate = scanRate;
        this.cacheSize = cacheSize;
        this.cache = new LinkedHashMap<String, FileCacheEntry>(16, 0.75f, true);
    }

    /**
     * @param listener a listener to tell of refreshed and evicted entries
     */
    public void addListener(FileCacheEventListener listener)
    {
        synchronized (listeners)
        {
            listeners.add(listener);
        }
    }

    /**
     * Puts a document in the cache, replacing the entry of the same file.
     *
     * @param key the path of the file the document was read from
     * @param document the document
     * @throws IOException the path cannot be resolved
     */
    public void put(String key, Object document) throws IOException
    {
        File file = new File(key).getCanonicalFile();
        FileCacheEntry evicted = null;
        synchronized (cache)
        {
            cache.put(key, new FileCacheEntry(file, document));
            if (cache.size() > cacheSize)
            {
                Iterator<FileCacheEntry> eldest = cache.values().iterator();
                evicted = eldest.next();
                eldest.remove();
            }
        }
        if (evicted != null)
        {
            for (FileCacheEventListener listener : getListeners())
            {
                listener.evict(evicted);
            }
        }
    }

    /**
     * @param key the path of the file
     * @return the document cached for this file, or null
     */
    public Object getDocument(String key)
    {
        if (key == null)
        {
            return null;
        }
        synchronized (cache)
        {
            FileCacheEntry entry = cache.get(key);
            return entry == null ? null : entry.getDocument();
        }
    }

    /**
     * Starts the thread that scans the files of the entries; does nothing if it is running.
     */
    public synchronized void startFileScanner()
    {
        if (scanner == null)
        {
            scanner = new FileScanner();
            scanner.start();
        }
    }

    /**
     * Stops the file scanner thread.
     */
    public synchronized void stopFileScanner()
    {
        if (scanner != null)
        {
            scanner.stopScanning();
            scanner = null;
        }
    }

    private List<FileCacheEventListener> getListeners()
    {
        synchronized (listeners)
        {
            return new ArrayList<FileCacheEventListener>(listeners);
        }
    }

    /**
     * Tells the listeners of the entries whose file changed since last seen.
     */
    private void scan()
    {
        List<FileCacheEntry> changed = new ArrayList<FileCacheEntry>();
        synchronized (cache)
        {
            for (FileCacheEntry entry : cache.values())
            {
                long modified = entry.getFile().lastModified();
                if (modified != entry.getLastModified())
                {
                    entry.setLastModified(modified);
                    changed.add(entry);
                }
            }
        }
        for (FileCacheEntry entry : changed)
        {
            for (FileCacheEventListener listener : getListeners())
            {
                try
                {
                    listener.refresh(entry);
                }
                catch (RuntimeException e)
                {
                    LOG.error("FileCache: refresh failed for " + entry.getFile().getPath(), e);
                }
            }
        }
    }

    /**
     * The thread scanning the files every scanRate milliseconds.
     */
    private class FileScanner extends Thread
    {
        private volatile boolean scanning = true;

        FileScanner()
        {
            super("FileCache scanner");
            setDaemon(true);
        }

        void stopScanning()
        {
            scanning = false;
            interrupt();
        }

        @Override
        public void run()
        {
            while (scanning)
            {
                try
                {
                    Thread.sleep(scanRate);
                }
                catch (InterruptedException e)
                {
                    continue;
                }
                scan();
            }
        }
    }
}
