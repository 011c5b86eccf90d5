package com.oblatro.portal.core.daemon.impl;

import com.oblatro.portal.core.cache.FAOApplicationCacheUtils;
import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Refreshes the permission, role, role-permission and group caches on each run. Status starts at
 * 1, is 3 while running and 2 afterwards; result starts at 0, then 1 on success or 2 on failure.
 */
public class CacheRefresherDaemon implements Daemon {

    /**
     * MFe Logger
     */
    private static final Logger LOG = LoggerFactory.getLogger(CacheRefresherDaemon.class);

    /**
     * Current status for this Daemon
     * 
     */
    private int status = 1;

    /**
     * Current result for this Daemon
     * 
     */
    private int result = 0;

    /**
     * Reference to DaemonConfig
     */
    private DaemonConfig config = null;

    /**
     * Reference to DaemonEntry
     */
    private DaemonEntry entry = null;

    public DaemonConfig getDaemonConfig() {
        return this.config;
    }

    public DaemonEntry getDaemonEntry() {
        return this.entry;
    }

    /**
     * Always null; callers get no message text.
     */
    public String getMessage() {
        return null;
    }

    public int getResult() {
        return this.result;
    }

    public int getStatus() {
        return this.status;
    }

    public void init(DaemonConfig configuration, DaemonEntry daemonEntry) {
        this.config = configuration;
        this.entry = daemonEntry;
    }

    public void run() {
        try {
            /**
             * Setting the status to running
             */
            setStatus(3);

            /**
             * We call all the update methods in order to refresh the cache
             */
            FAOApplicationCacheUtils.updateALLPERMISSIONCache(true);
            // If an earlier update throws, the later caches are not refreshed in this run; the
            // result becomes 2 and status still returns to 2.
            FAOApplicationCacheUtils.updateALLROLESCache(true);
            FAOApplicationCacheUtils.updateALLROLESPermissionsCache(true);
            FAOApplicationCacheUtils.updateALLGROUPCache(true);

            /**
             * Setting the result to success
             */
            setResult(1);
        } catch (Exception e) {
            /**
             * Given an error we set result to failed
             */
            LOG.error("Cache Refresher Daemon Exception", e);
            setResult(2);
        } finally {
            /**
             * Setting the status to not running
             */
            setStatus(2);
        }
    }

    /**
     * Set the result
     * 
     * @param result
     */
    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Set the execution status
     * 
     * @param status
     */
    public void setStatus(int status) {
        this.status = status;
    }

}
