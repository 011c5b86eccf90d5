package com.oblatro.portal.core.portal.factory.util;

import com.oblatro.portal.core.portal.Portlet;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.services.portletcache.PortletCache;
import com.oblatro.portal.core.util.MetaData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The thread that expires a portlet and re-initializes
 * it asynchronously
 */
public class PortletExpirationThread extends Thread
{

    /** Category for logging */
    private static final Logger LOG = LoggerFactory.getLogger(PortletExpirationThread.class);

    /** The portlet to expire */
    Portlet portlet = null;

    /** The PortletMetaInfo for the new portlet (overlays the expired portlet) */
    MetaData metainfo = null;

    /**
     * Constructor
     * 
     * @param portlet The portlet to be expired
     * @param metainfo The PortletMetaInfo associated with the new portlet.
     */
    PortletExpirationThread(Portlet portlet, MetaData metainfo)
    {
        this.portlet = portlet;
        this.metainfo = metainfo;
        setPriority(MIN_PRIORITY);
    }

    /**
     * Get the meta information associated with this portlet.
     */
    public MetaData getMetainfo()
    {
        return metainfo;
    }

    /**
     * Get the portlet associated with this thread.
     */
    public Portlet getPortlet()
    {
        return portlet;
    }

    /**
     * Creates a new portlet instance and swaps it with the expired one.
     */
    @Override
    public void run()
    {
        try
        {
            PortletFactory.getInstance();
            Portlet newPortlet =
                PortletFactory.getPortlet(null, portlet.getPortletConfig().getURL(), portlet
                    .getName(), portlet.getPortletConfig().getInitParameters(), getMetainfo(), null, true);

            // swap the expired portlet with the new on in the portlet cache
            PortletCache.swap(getPortlet(), newPortlet);
        }
        catch (Exception e)
        {
            LOG.error("An exception was thrown when trying to expire a Portlet: " + getPortlet().getName(), e);
        }
    }

}
