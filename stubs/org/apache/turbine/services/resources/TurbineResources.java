/*
 * Stand-in for a Turbine 2.2 class that Turbine 2.3 dropped (no served Turbine holds it beside 2.3).
 * It reads the running Turbine 2.3 configuration, as the 2.2 class read TurbineResources.properties.
 */
package org.apache.turbine.services.resources;

import org.apache.commons.configuration.Configuration;
import org.apache.turbine.Turbine;

public final class TurbineResources
{
    private TurbineResources()
    {
    }

    /** @return the configuration of the running Turbine */
    public static Configuration getConfiguration()
    {
        return Turbine.getConfiguration();
    }

    /** @return the value of the key in the Turbine configuration, or null */
    public static String getString(String key)
    {
        return getConfiguration().getString(key);
    }
}
