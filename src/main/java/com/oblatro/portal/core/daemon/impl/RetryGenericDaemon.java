package com.oblatro.portal.core.daemon.impl;

import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.Interfaces;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A daemon that calls a specific interface import feature
 * @see com.oblatro.portal.core.daemon.Daemon
 */
public class RetryGenericDaemon implements Daemon
{
    private static final Logger LOG = LoggerFactory.getLogger(RetryGenericDaemon.class);

    // Constants
    private static final String INTERFACE_PRODUCT = "interface.product";

    // Attributes
    private DaemonConfig config = null;
    private DaemonEntry entry = null;
    private int result;
    private int status;

    /* (non-Javadoc)
     * @see com.oblatro.portal.core.daemon.Daemon#getResult()
     */
    public int getResult()
    {
        return result;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.core.daemon.Daemon#getDaemonConfig()
     */
    public DaemonConfig getDaemonConfig()
    {
        // get the runtime config
        return config;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.core.daemon.Daemon#getDaemonEntry()
     */
    public DaemonEntry getDaemonEntry()
    {
        // get the configured daemon entry
        return entry;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.core.daemon.Daemon#getMessage()
     */
    public String getMessage()
    {
        // No descriptive message is provided; callers receive null.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.core.daemon.Daemon#getStatus()
     */
    public int getStatus()
    {
        return status;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.core.daemon.Daemon#init(com.oblatro.portal.core.daemon.DaemonConfig, com.oblatro.portal.core.daemon.DaemonEntry)
     */
    public void init(DaemonConfig config, DaemonEntry entry)
    {
        this.config = config;
        this.entry = entry;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.core.daemon.Daemon#run()
     */
    public void run()
    {
        setResult(3);
        // Run the configured interface
        try
        {
        	// Runs the interface named by getInterfaceName with no payload. The result is 3 while
        	// running, 1 on success and 2 after an InterfaceException.
        	Interfaces.getInterface(getInterfaceName()).run(null);
            setResult(1);
        }
        catch (InterfaceException e)
        {
            LOG.error("Error occured", e);
            setResult(2);
        }
        // Status is set to 2 after either outcome.
        setStatus(2);
        LOG.info("Generic File/Records Retry daemon run");
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.core.daemon.Daemon#setResult(int)
     */
    public void setResult(int result)
    {
        this.result = result;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.core.daemon.Daemon#setStatus(int)
     */
    public void setStatus(int status)
    {
        this.status = status;
    }

    /**
     * Accessor for interface name attribute.
     * @return the interface name
     */
    protected String getInterfaceName()
    {
        // Sub-classes may override this
        return config.getParameter(INTERFACE_PRODUCT);
    }

}
