package com.oblatro.portal.core.portal;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.turbine.util.RunData;

/**
 * A portlet: a named piece of content of a portal page, set up by the
 * PortletFactory from its registry entry and PSML entry, cached under its
 * handle and rendered through its control and the controller of its set.
 */
public interface Portlet
{
    /**
     * Called once, when the portlet instance is created, after its name and
     * configuration have been set.
     *
     * @exception PortletException if the portlet cannot be initialized.
     */
    public void init() throws PortletException;

    /**
     * Returns the content of the portlet for the request.
     *
     * @param data the request information.
     * @return the content, or <code>null</code> when nothing is to be shown.
     */
    public ConcreteElement getContent(RunData data);

    /**
     * Returns the name of the portlet.
     *
     * @return the name.
     */
    public String getName();

    /**
     * Sets the name of the portlet.
     *
     * @param name the name.
     */
    public void setName(String name);

    /**
     * Returns the configuration of the portlet.
     *
     * @return the configuration.
     */
    public PortletConfig getPortletConfig();

    /**
     * Sets the configuration of the portlet.
     *
     * @param portletConfig the configuration.
     */
    public void setPortletConfig(PortletConfig portletConfig);

    /**
     * Returns the title of the portlet for the request.
     *
     * @param data the request information.
     * @return the title.
     */
    public Element getTitle(RunData data);

    /**
     * Sets the title of the portlet.
     *
     * @param title the title.
     */
    public void setTitle(String title);

    /**
     * Returns the description of the portlet.
     *
     * @return the description.
     */
    public String getDescription();

    /**
     * Sets the description of the portlet.
     *
     * @param description the description.
     */
    public void setDescription(String description);

    /**
     * Tells if the content of the portlet has expired; an expired cached
     * portlet is built again.
     *
     * @return true when the portlet has expired.
     */
    public boolean expire();

    /**
     * Sets the time, in milliseconds since January 1, 1970 GMT, at which the
     * portlet was created.
     *
     * @param creationTime the creation time.
     */
    public void setCreationTime(long creationTime);

    /**
     * Returns the time, in milliseconds since January 1, 1970 GMT, at which
     * the portlet was created.
     *
     * @return the creation time.
     */
    public long getCreationTime();

    /**
     * Returns the handle under which the portlet is cached.
     *
     * @return the cache handle.
     */
    public String getHandle();

    /**
     * Sets the handle under which the portlet is cached.
     *
     * @param handle the cache handle.
     */
    public void setHandle(String handle);

    /**
     * Tells if the portlet can be shown maximized, alone on the screen.
     *
     * @param data the request information.
     * @return true if the portlet can be maximized.
     */
    public boolean getAllowMaximize(RunData data);

    /**
     * Tells if the portlet can be exported to PDF.
     *
     * @param data the request information.
     * @return true if the portlet can be exported.
     */
    public boolean getAllowPDFExport(RunData data);

    /**
     * Returns the export element of the portlet.
     *
     * @param data the request information.
     * @return the export element, or <code>null</code>.
     */
    public ConcreteElement getExport(RunData data);

    /**
     * Tells if the portlet shows a chart.
     *
     * @return true for a chart portlet.
     */
    public boolean isCharted();
}
