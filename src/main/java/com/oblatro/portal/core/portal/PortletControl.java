package com.oblatro.portal.core.portal;

import com.oblatro.portal.core.portal.controllers.AbstractPortletController;

import java.util.Dictionary;
import java.util.Enumeration;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.turbine.util.RunData;

/**
 * A control decorates a portlet, or a portlet set, with a frame such as a
 * title bar and options. It stands for the portlet it wraps: name,
 * configuration, title and description are those of the portlet, and when the
 * wrapped portlet is a set, so are its portlets and controller.
 * <p>
 * This default implementation renders the content of the portlet unchanged;
 * subclasses override {@link #getContent(RunData)} to draw the frame.
 */
public class PortletControl extends PortletSet
{
    /** The wrapped portlet */
    private Portlet portlet = null;

    /**
     * Returns the wrapped portlet.
     *
     * @return the wrapped portlet.
     */
    public Portlet getPortlet()
    {
        return this.portlet;
    }

    /**
     * Sets the wrapped portlet.
     *
     * @param portlet the portlet to wrap.
     */
    public void setPortlet(Portlet portlet)
    {
        this.portlet = portlet;
    }

    /**
     * Returns the wrapped portlet when it is a set, <code>null</code>
     * otherwise.
     */
    private PortletSet getWrappedSet()
    {
        return (this.portlet instanceof PortletSet) ? (PortletSet) this.portlet : null;
    }

    /**
     * Returns the content of the wrapped portlet.
     *
     * @param data the request information.
     * @return the content of the portlet.
     */
    @Override
    public ConcreteElement getContent(RunData data)
    {
        return getPortlet().getContent(data);
    }

    @Override
    public String getName()
    {
        return getPortlet().getName();
    }

    @Override
    public void setName(String name)
    {
        getPortlet().setName(name);
    }

    @Override
    public PortletConfig getPortletConfig()
    {
        return getPortlet().getPortletConfig();
    }

    @Override
    public void setPortletConfig(PortletConfig portletConfig)
    {
        getPortlet().setPortletConfig(portletConfig);
    }

    @Override
    public Element getTitle(RunData data)
    {
        return getPortlet().getTitle(data);
    }

    @Override
    public void setTitle(String title)
    {
        getPortlet().setTitle(title);
    }

    @Override
    public String getDescription()
    {
        return getPortlet().getDescription();
    }

    @Override
    public void setDescription(String description)
    {
        getPortlet().setDescription(description);
    }

    @Override
    public boolean expire()
    {
        return getPortlet().expire();
    }

    @Override
    public void setCreationTime(long creationTime)
    {
        getPortlet().setCreationTime(creationTime);
    }

    @Override
    public long getCreationTime()
    {
        return getPortlet().getCreationTime();
    }

    @Override
    public String getHandle()
    {
        return getPortlet().getHandle();
    }

    @Override
    public void setHandle(String handle)
    {
        getPortlet().setHandle(handle);
    }

    @Override
    public boolean getAllowMaximize(RunData data)
    {
        return getPortlet().getAllowMaximize(data);
    }

    @Override
    public boolean getAllowPDFExport(RunData data)
    {
        return getPortlet().getAllowPDFExport(data);
    }

    @Override
    public ConcreteElement getExport(RunData data)
    {
        return getPortlet().getExport(data);
    }

    @Override
    public boolean isCharted()
    {
        return getPortlet().isCharted();
    }

    @Override
    public void addPortlet(Portlet aPortlet, Dictionary constraints, int position)
    {
        PortletSet set = getWrappedSet();
        if (set != null)
        {
            set.addPortlet(aPortlet, constraints, position);
        }
        else
        {
            super.addPortlet(aPortlet, constraints, position);
        }
    }

    @Override
    public int size()
    {
        PortletSet set = getWrappedSet();
        return set != null ? set.size() : super.size();
    }

    @Override
    public Portlet getPortletAt(int index)
    {
        PortletSet set = getWrappedSet();
        return set != null ? set.getPortletAt(index) : super.getPortletAt(index);
    }

    @Override
    public Enumeration getPortlets()
    {
        PortletSet set = getWrappedSet();
        return set != null ? set.getPortlets() : super.getPortlets();
    }

    @Override
    public Portlet[] toArray()
    {
        PortletSet set = getWrappedSet();
        return set != null ? set.toArray() : super.toArray();
    }

    @Override
    public void sort()
    {
        PortletSet set = getWrappedSet();
        if (set != null)
        {
            set.sort();
        }
        else
        {
            super.sort();
        }
    }

    @Override
    public void setController(AbstractPortletController controller)
    {
        PortletSet set = getWrappedSet();
        if (set != null)
        {
            set.setController(controller);
        }
        else
        {
            super.setController(controller);
        }
    }
}
