package com.oblatro.portal.common.tools;

import org.apache.turbine.util.RunData;
import org.apache.turbine.util.ServerData;
import org.apache.turbine.util.uri.TurbineURI;

/**
* A RelativeURI is a TurbineURI whose toString returns its relative link, so that it can be used like a String
* in templates or in UI building like Table, TD, ...
*/
public class RelativeURI extends TurbineURI
{
    /**
     * Call TurbineURI(RunData).
     * @param rundata a RunData for this transaction
    */
    public RelativeURI(RunData rundata)
    {
            super(rundata);
    }

    /**
     * Call TurbineURI(RunData, String).
     * @param rundata a RunData for this transaction
    */
    public RelativeURI(RunData rundata, String screen)
    {
            super(rundata, screen);
    }
    /**
     * Like every constructor here, this only forwards its arguments to the matching TurbineURI
     * constructor. Screen, action and the redirect flag are passed through unchanged.
     */
    public RelativeURI(RunData rundata, String screen, String action)
    {
            super(rundata, screen, action);
    }
    public RelativeURI(RunData rundata, String screen, String action, boolean redirect)
    {
            super(rundata, screen, action, redirect);
    }
    public RelativeURI(RunData rundata, String screen, boolean redirect)
    {
            super(rundata, screen, redirect);
    }
    public RelativeURI(RunData rundata, boolean redirect)
    {
            super(rundata, redirect);
    }

    /**
     * The ServerData variants build the link from server details instead of a RunData for the
     * current transaction.
     */
    public RelativeURI(ServerData serverdata)
    {
            super(serverdata);
    }
    public RelativeURI(ServerData serverdata, String screen)
    {
            super(serverdata,screen);
    }
    public RelativeURI(ServerData serverdata, String screen, String action)
    {
            super(serverdata,screen,action);
    }
    public RelativeURI(ServerData serverdata, String screen, String action, boolean redirect)
    {
            super(serverdata,screen,action,redirect);
    }
    public RelativeURI(ServerData serverdata, String screen, boolean redirect)
    {
            super(serverdata,screen,redirect);
    }
    public RelativeURI(ServerData serverdata, boolean redirect)
    {
            super(serverdata,redirect);
    }

    /**
     * Returns this URI as its relative link.
     */
    @Override
	public String toString()
    {
            // Because toString gives the relative link, the object can be handed directly to
            // templates or element builders that expect a String, with no explicit getRelativeLink
            // call.
            return getRelativeLink();
    }
}
