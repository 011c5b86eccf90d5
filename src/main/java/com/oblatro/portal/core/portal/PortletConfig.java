package com.oblatro.portal.core.portal;

import com.oblatro.portal.core.util.MetaData;

import java.util.Dictionary;
import java.util.Hashtable;

import org.apache.turbine.util.parser.ParameterParser;

/**
 * The configuration of a portlet or of a portlet set: init parameters from the
 * registry and PSML entries, request parameters, URL, meta data (title and
 * description), skin and layout properties, and position in its set.
 */
public class PortletConfig
{
    /** Init parameters from the registry and PSML entries */
    private Dictionary initParameters = null;

    /** Request parameters */
    private ParameterParser parameters = null;

    /** URL of the portlet content */
    private String url = null;

    /** Title and description */
    private MetaData metainfo = null;

    /** Skin properties */
    private Dictionary skin = null;

    /** Layout properties given by the enclosing set */
    private Dictionary layout = null;

    /** Position in the enclosing set, -1 when none is configured */
    private int position = -1;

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
     * Sets an init parameter; a <code>null</code> value removes it.
     *
     * @param name the parameter name.
     * @param value the parameter value.
     */
    public void setInitParameter(String name, String value)
    {
        if (this.initParameters == null)
        {
            this.initParameters = new Hashtable();
        }
        if (value == null)
        {
            this.initParameters.remove(name);
        }
        else
        {
            this.initParameters.put(name, value);
        }
    }

    /**
     * Returns the init parameters.
     *
     * @return the init parameters.
     */
    public Dictionary getInitParameters()
    {
        return this.initParameters;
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

    /**
     * Returns the URL of the portlet content.
     *
     * @return the URL.
     */
    public String getURL()
    {
        return this.url;
    }

    /**
     * Sets the URL of the portlet content.
     *
     * @param url the URL.
     */
    public void setURL(String url)
    {
        this.url = url;
    }

    /**
     * Returns the meta data (title, description).
     *
     * @return the meta data.
     */
    public MetaData getMetainfo()
    {
        return this.metainfo;
    }

    /**
     * Sets the meta data (title, description).
     *
     * @param metainfo the meta data.
     */
    public void setMetainfo(MetaData metainfo)
    {
        this.metainfo = metainfo;
    }

    /**
     * Returns the skin properties.
     *
     * @return the skin properties.
     */
    public Dictionary getSkin()
    {
        return this.skin;
    }

    /**
     * Sets the skin properties.
     *
     * @param skin the skin properties.
     */
    public void setSkin(Dictionary skin)
    {
        this.skin = skin;
    }

    /**
     * Returns a layout property, or the given default.
     *
     * @param name the property name.
     * @param defaultValue the value returned when the property is not set.
     * @return the value, or the default.
     */
    public String getLayout(String name, String defaultValue)
    {
        Object value = null;
        if (this.layout != null)
        {
            value = this.layout.get(name);
        }
        return value == null ? defaultValue : value.toString();
    }

    /**
     * Sets the layout properties.
     *
     * @param layout the layout properties.
     */
    public void setLayout(Dictionary layout)
    {
        this.layout = layout;
    }

    /**
     * Returns the position in the enclosing set.
     *
     * @return the position, -1 when none is configured.
     */
    public int getPosition()
    {
        return this.position;
    }

    /**
     * Sets the position in the enclosing set.
     *
     * @param position the position, -1 for none.
     */
    public void setPosition(int position)
    {
        this.position = position;
    }
}
