package com.oblatro.portal.core.portal;

import java.util.Dictionary;

import org.apache.turbine.util.parser.ParameterParser;

/**
 * The configuration of a portlet controller: its init parameters from the
 * PSML controller entry and the request parameters.
 */
public class PortletControllerConfig
{
    /** Init parameters from the PSML controller entry */
    private Dictionary initParameters = null;

    /** Request parameters */
    private ParameterParser parameters = null;

    /**
     * Returns the value of an init parameter.
     *
     * @param name the parameter name.
     * @return the value, or <code>null</code> when the parameter is not set.
     */
    public String getInitParameter(String name)
    {
        return getInitParameter(name, null);
    }

    /**
     * Returns the value of an init parameter, or the given default.
     *
     * @param name the parameter name.
     * @param defaultValue the value returned when the parameter is not set.
     * @return the value, or the default.
     */
    public String getInitParameter(String name, String defaultValue)
    {
        Object value = null;
        if (this.initParameters != null)
        {
            value = this.initParameters.get(name);
        }
        return value == null ? defaultValue : value.toString();
    }

    /**
     * Sets the init parameters.
     *
     * @param initParameters the init parameters.
     */
    public void setInitParameters(Dictionary initParameters)
    {
        this.initParameters = initParameters;
    }

    /**
     * Returns the request parameters.
     *
     * @return the request parameters.
     */
    public ParameterParser getParameters()
    {
        return this.parameters;
    }

    /**
     * Sets the request parameters.
     *
     * @param parameters the request parameters.
     */
    public void setParameters(ParameterParser parameters)
    {
        this.parameters = parameters;
    }
}
