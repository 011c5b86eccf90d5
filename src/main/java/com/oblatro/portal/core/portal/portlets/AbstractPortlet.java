package com.oblatro.portal.core.portal.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.core.portal.Portlet;
import com.oblatro.portal.core.portal.PortletConfig;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.util.MetaData;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.turbine.services.cache.CachedObject;
import org.apache.turbine.util.RunData;

/**
 * This is a base portlet implementation. It provides default behavior.
 */
public abstract class AbstractPortlet
  implements Portlet
{

    /** Indicates if the content is cacheable */
    private boolean cacheable = true;

    /** Xml config element for the portlet */
    private PortletConfig portletConfig = null;

    /*
     * Name of the portlet. If name is null then the class name will be used.
     */
    private String name = null;

    /** Handle given by PortletEntry */
    private String handle = "";

    /** The content of the portlet */
    private ConcreteElement content = null;

    /** Time the portlet was created */
    private long creationTime;

    /** CacheObect object that can be queried from the content cache */
    private CachedObject cachedObject = null;

    /**
     * If the portlet is perishable then the expitation time is set.
     * It is set to null if the portlet has no expiration time
     */
    private Long expirationMillis = null;

    /** Permission required to see this portlet */
    protected String permission;

    /** String permission */
    protected static final String PERMISSION = "permission";

    /**
     * Provides default portlet expiration behaviour. The default implementation
     * of this method will always return
     * false meaning to never expire.
     *
     * @return the conditions for expirating the content
     *         (true means to expire, false means to not expire).
     *
     */
    public boolean expire() {
      return false;
    }

    /**
     * Provides default edit behaviour. The default implementation of this
     * method will always return true meaning
     * the portlet allows to be edited.
     *
     * @return true meaning the portlet can be edited.
     */
    public boolean getAllowEdit(final RunData data)
    {
        return true;
    }

    /**
     * Provides default maximized behaviour. The default implementation of this
     * method will always return true meaning
     * the portlet allows to be maximized to the size of the full screen.
     *
     * @return true meaning the portlet can be maximized to the full screen.
     */
    public boolean getAllowMaximize(final RunData data)
    {
        return true;
    }

    /**
     * Provides default PDF behaviour. The default implementation of this
     * method will always return false meaning
     * the portlet does not allows PDF export.
     *
     * @return false meaning the portlet cannot be exported to PDF.
     */
    public boolean getAllowPDFExport(final RunData data)
    {
        return false;
    }

    /**
     * Provides default content. The default implementation of this method will
     * return the content that was assigned
     * to this object, or <code>null</code> if no content was assigned or the
     * user lacks the permission.
     *
     * @param data the RunData, which may be used to retrieve objects through
     *            Turbine services.
     *
     * @return Content as an Element.
     */
    public ConcreteElement getContent(RunData data)
    {
        // This makes sure the user has permission to see this portlet.
        if (!checkPortletPermission(data))
        {
            return null;
        }
        if (this.content == null) {
            return null;
        }
        return this.content;
    }
    /**
     * Provides default portlet permission logic.
     *
     *
     * @return true if no permission is configured or the user holds it.
     */
    public boolean checkPortletPermission(final RunData data) {
        if (this.permission != null) {
            final GTPRunData gtpData = (GTPRunData)data;
            final GTPUser user = (GTPUser) data.getUser();
            if (!GTPSecurityCheck.hasPermission(gtpData.getUserAcl(), this.permission, user.getEntities())) {
                return false;
            }
        }
        return true;
    }


    /**
     * Provides default export behaviour. The default implementation of this
     * method will return <code>null</code>
     *
     * @param data the RunData, which may be used to retrieve objects through
     *            Turbine services.
     *
     * @return an Element for $portlet.Export in portlet screen template.
     */
    public ConcreteElement getExport(final RunData data)
    {
        return null;
    }

    /**
     * Returns the time in milliseconds since January 1, 1970 GMT at this
     * portlet in memory was last created.
     *
     * @return time the object was last created.
     */
    public long getCreationTime()
    {
        return this.creationTime;
    }

    /**
     * Returns the description attribute of the portlet entry.
     *
     * @return the description attribute.
     */
    public String getDescription()
    {
        String result = null;

        if ((getPortletConfig() != null) && (getPortletConfig().getMetainfo() != null))
        {
            result = getPortletConfig().getMetainfo().getDescription();
        }

        return result;
    }

    /**
     * Returns the unique identifier associated with the entry associated with
     * this portlet.
     *
     * @return unique identifier associated with the portlet.
     */
    public final String getHandle()
    {
        return this.handle;
    }

    /**
     * Returns the name attribute of the portlet entry.
     *
     * @return the name attribute.
     */
    public String getName()
    {
        String result = null;
        if (this.name == null)
        {
            result = this.getClass().getName();
        }
        else
        {
            result = this.name;
        }
        return result;
    }

    /**
     * Returns the PortletConfig object associated with this portlet.
     *
     * @return the PortletConfig object associated with this portlet.
     */
    public PortletConfig getPortletConfig()
    {
        return this.portletConfig;
    }

    /**
     * Returns the title attribute of the portlet entry.
     *
     * @return the title attribute.
     */
    public Element getTitle(final RunData data)
    {
        if ((getPortletConfig() != null) && (getPortletConfig().getInitParameter("title_key") != null))
        {
            return new ClearElement(Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(), getPortletConfig()
                .getInitParameter("title_key")));
        }
        else if ((getPortletConfig() != null) && (getPortletConfig().getMetainfo() != null))
        {
            return new ClearElement(getPortletConfig().getMetainfo().getTitle());
        }
        return null;
    }

    /**
     * This is called when the portlet instance is first created. Override this
     * method to create any object references
     * that might be shared by multiple users at the same time. Since
     * this method will be called only once, you are
     * responsible for making the resources it creates are in fact used for
     * inter-user, inter-request resources. If you
     * put user specific information into objects you must make sure it will not
     * change or collide with other uses of
     * this portlet.
     * <p>
     * The default implementation of this method reads the permission init
     * parameter.
     *
     * @exception PortletException a generic portlet exception
     */
    public void init() throws PortletException {
      this.permission = getPortletConfig().getInitParameter(PERMISSION);
    }

    /**
     * Indicates if the content is cacheable. <code>Portlet</code>'s that have
     * dynamic content, such as SJSI, TCP DB Query need to override
     * this method to return false.
     *
     * @return Indicates if the content is cacheable.
     */
    public boolean isCacheable()
    {
        return this.cacheable;
    }

    public boolean isCharted()
    {
        return false;
    }

    /**
     * Sets if the content is cacheable or not.
     *
     * @param cacheable indicates if the content is cacheable.
     */
    public void setCacheable(boolean cacheable)
    {
        this.cacheable = cacheable;
    }

    /**
     * Set static content to display.
     *
     * @param content Content to be displayed for this <code>Portlet</code>.
     */
    protected void setContent(String content)
    {
        this.content = new ClearElement(content);
    }

    /**
     * Set static content to display.
     *
     * @param content Content to be displayed for this <code>Portlet</code>.
     */
    protected void setContent(ConcreteElement content)
    {
        this.content = content;
    }

    /**
     * Sets the time in milliseconds since January 1, 1970 GMT to this portlet.
     *
     * @param creationTime Time, in milliseconds, this object was created.
     */
    public void setCreationTime(long creationTime)
    {
        this.creationTime = creationTime;
    }

    /**
     * Sets the description of the portlet.
     *
     * @param description description to set the portlet to.
     */
    public void setDescription(final String description)
    {
        PortletConfig pConfig = getPortletConfig();
        if (pConfig == null)
        {
            pConfig = new PortletConfig();
            setPortletConfig(pConfig);
        }
        MetaData meta = pConfig.getMetainfo();
        if (meta == null)
        {
            meta = new MetaData();
            pConfig.setMetainfo(meta);
        }
        meta.setDescription(description);
    }

    /**
     * Sets the unique identifier to a portlet. Cannot be set by derived
     * classes.
     *
     * @param handle unique identifier of the portlet.
     */
    public final void setHandle(String handle)
    {
        this.handle = handle;
    }

    /**
     * Sets the name of the portlet.
     *
     * @param name name to set the portlet to.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Sets the portlet config of the portlet object.
     *
     * @param newPortletConfig The PortletConfig associated with this portlet.
     */
    public void setPortletConfig(final PortletConfig newPortletConfig)
    {
        this.portletConfig = newPortletConfig;
    }

    /**
     * Sets the title of the portlet.
     *
     * @param title title to set the portlet to.
     */
    public void setTitle(final String title)
    {
        PortletConfig pConfig = getPortletConfig();
        if (pConfig == null)
        {
            pConfig = new PortletConfig();
            setPortletConfig(pConfig);
        }
        MetaData meta = pConfig.getMetainfo();
        if (meta == null)
        {
            meta = new MetaData();
            pConfig.setMetainfo(meta);
        }
        meta.setTitle(title);
    }

    /**
     * Set the cachedObject object associated with this portlet
     *
     * @param cachedObject the cachedObject associated with this portlet
     */
    public void setCachedObject(CachedObject cachedObject)
    {
        this.cachedObject = cachedObject;
    }

    /**
     * Get the expiration time for expirable portlet (portlets that contain
     * perishable content such as news feed).
     *
     * @return a Long represenitng the exprirate time in milliseconds
     */
    public Long getExpirationMillis()
    {
        return this.expirationMillis;
    }

    /**
     * Set the expiration time for expirable portlet (portlets that contain
     * perishable content such as news feed).
     *
     * @param expirationMillis a long representing the exprirate time in milliseconds
     */
    public void setExpirationMillis(long expirationMillis)
    {
        this.expirationMillis = new Long(expirationMillis);
        if (this.cachedObject != null)
        {
            long expirationInterval = this.expirationMillis.longValue() - this.cachedObject.getCreated();
            if (expirationInterval > 0)
                this.cachedObject.setExpires(expirationInterval);
            else
                this.cachedObject.setStale(true);
        }
    }
}
