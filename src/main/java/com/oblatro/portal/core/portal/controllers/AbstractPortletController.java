package com.oblatro.portal.core.portal.controllers;

import com.oblatro.portal.core.portal.PortletControllerConfig;
import com.oblatro.portal.core.portal.PortletSet;
import com.oblatro.portal.core.util.JetspeedResources;

import org.apache.ecs.ConcreteElement;
import org.apache.turbine.util.RunData;

/**
 * Base of the portlet controllers. A controller lays out the portlets of the
 * portlet set it is given; it is configured by the init parameters of the PSML
 * controller entry, which {@link #init()} reads once the configuration is set.
 */
public abstract class AbstractPortletController
{
    /** The portlet set laid out */
    private PortletSet portlets = null;

    /** The configuration of the controller */
    private PortletControllerConfig config = null;

    /** Width of the laid out area */
    private String width = null;

    /**
     * Produces the content of the portlet set.
     *
     * @param data the request information.
     * @return the laid out content.
     */
    public abstract ConcreteElement getContent(RunData data);

    /**
     * Called once the configuration is set, before the controller is used.
     * Subclasses read their init parameters here; the base controller has no
     * parameter of its own.
     */
    public void init()
    {
        // no parameter of its own, see above
    }

    /**
     * Returns the portlet set laid out by this controller.
     *
     * @return the portlet set.
     */
    public PortletSet getPortlets()
    {
        return this.portlets;
    }

    /**
     * Sets the portlet set laid out by this controller.
     *
     * @param portlets the portlet set.
     */
    public void setPortlets(PortletSet portlets)
    {
        this.portlets = portlets;
    }

    /**
     * Returns the configuration of this controller.
     *
     * @return the configuration.
     */
    public PortletControllerConfig getConfig()
    {
        return this.config;
    }

    /**
     * Sets the configuration of this controller.
     *
     * @param config the configuration.
     */
    public void setConfig(PortletControllerConfig config)
    {
        this.config = config;
    }

    /**
     * Returns the width of the laid out area.
     *
     * @return the width.
     */
    public String getWidth()
    {
        return this.width;
    }

    /**
     * Sets the width of the laid out area.
     *
     * @param width the width.
     */
    public void setWidth(String width)
    {
        this.width = width;
    }

    /**
     * Returns the padding between portlets, in pixels, configured for the
     * portlet controllers.
     *
     * @return the padding in pixels.
     */
    public int getPadding()
    {
        return (int) JetspeedResources.getDouble(JetspeedResources.PORTLET_PIXEL_PADDING, 0);
    }
}
