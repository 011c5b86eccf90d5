package com.oblatro.portal.core.portal;

import com.oblatro.portal.core.portal.controllers.AbstractPortletController;
import com.oblatro.portal.core.util.MetaData;

import java.util.Collections;
import java.util.Comparator;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

/**
 * A set of portlets, built from a PSML portlets entry, that is itself a
 * portlet. Its content is laid out by its controller.
 */
public class PortletSet implements Portlet
{
    /** The portlets of the set, in the order they were added */
    private final Vector portlets = new Vector();

    /** The controller laying out the portlets */
    private AbstractPortletController controller = null;

    /** The configuration of the set */
    private PortletConfig portletConfig = null;

    /** Name of the set; the class name is used when none is set */
    private String name = null;

    /** Cache handle */
    private String handle = "";

    /** Time the set was created */
    private long creationTime;

    /**
     * Adds a portlet to the set, with the layout properties and the position
     * given by the enclosing PSML entry; both are stored in the configuration
     * of the portlet, where the controllers read them.
     *
     * @param portlet the portlet to add.
     * @param constraints the layout properties.
     * @param position the position, -1 for none.
     */
    public void addPortlet(Portlet portlet, Dictionary constraints, int position)
    {
        PortletConfig pc = portlet.getPortletConfig();
        if (pc == null)
        {
            pc = new PortletConfig();
            portlet.setPortletConfig(pc);
        }
        pc.setLayout(constraints);
        pc.setPosition(position);
        this.portlets.addElement(portlet);
    }

    /**
     * Returns the number of portlets in the set.
     *
     * @return the number of portlets.
     */
    public int size()
    {
        return this.portlets.size();
    }

    /**
     * Returns the portlet at the given index.
     *
     * @param index the index.
     * @return the portlet.
     */
    public Portlet getPortletAt(int index)
    {
        return (Portlet) this.portlets.elementAt(index);
    }

    /**
     * Returns the portlets of the set.
     *
     * @return the portlets as an <code>Enumeration</code>.
     */
    public Enumeration getPortlets()
    {
        return this.portlets.elements();
    }

    /**
     * Returns the portlets of the set as an array.
     *
     * @return the portlets.
     */
    public Portlet[] toArray()
    {
        Portlet[] result = new Portlet[this.portlets.size()];
        this.portlets.copyInto(result);
        return result;
    }

    /**
     * Sorts the portlets by their configured position; portlets with the same
     * position keep their order.
     */
    public void sort()
    {
        Collections.sort(this.portlets, new Comparator()
        {
            @Override
            public int compare(Object object1, Object object2)
            {
                int pos1 = getPosition((Portlet) object1);
                int pos2 = getPosition((Portlet) object2);
                return pos1 > pos2 ? 1 : (pos1 == pos2 ? 0 : -1);
            }
        });
    }

    /**
     * Returns the configured position of a portlet, -1 when it has no
     * configuration.
     */
    private static int getPosition(Portlet portlet)
    {
        PortletConfig pc = portlet.getPortletConfig();
        return pc == null ? -1 : pc.getPosition();
    }

    /**
     * Sets the controller laying out this set, and gives it the set.
     *
     * @param controller the controller.
     */
    public void setController(AbstractPortletController controller)
    {
        this.controller = controller;
        if (controller != null)
        {
            controller.setPortlets(this);
        }
    }

    /**
     * Returns the content of the set, laid out by its controller; without a
     * controller, the contents of the portlets follow each other.
     *
     * @param data the request information.
     * @return the content.
     */
    @Override
    public ConcreteElement getContent(RunData data)
    {
        if (this.controller != null)
        {
            return this.controller.getContent(data);
        }
        ElementContainer base = new ElementContainer();
        for (int i = 0; i < size(); i++)
        {
            ConcreteElement content = getPortletAt(i).getContent(data);
            if (content != null)
            {
                base.addElement(content);
            }
        }
        return base;
    }

    /**
     * A set has nothing to set up: its portlets are initialized by the factory
     * before they are added, and its controller when it is built.
     */
    @Override
    public void init() throws PortletException
    {
        // nothing to initialize, see above
    }

    /**
     * A set expires when one of its portlets has expired.
     *
     * @return true if a portlet of the set has expired.
     */
    @Override
    public boolean expire()
    {
        for (int i = 0; i < size(); i++)
        {
            if (getPortletAt(i).expire())
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getName()
    {
        return this.name == null ? this.getClass().getName() : this.name;
    }

    @Override
    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public PortletConfig getPortletConfig()
    {
        return this.portletConfig;
    }

    @Override
    public void setPortletConfig(PortletConfig portletConfig)
    {
        this.portletConfig = portletConfig;
    }

    /**
     * Returns the title of the set, from its meta data.
     *
     * @param data the request information.
     * @return the title, or <code>null</code> when the set has no meta data.
     */
    @Override
    public Element getTitle(RunData data)
    {
        if ((getPortletConfig() != null) && (getPortletConfig().getMetainfo() != null))
        {
            return new ClearElement(getPortletConfig().getMetainfo().getTitle());
        }
        return null;
    }

    @Override
    public void setTitle(String title)
    {
        getMetaData().setTitle(title);
    }

    @Override
    public String getDescription()
    {
        if ((getPortletConfig() != null) && (getPortletConfig().getMetainfo() != null))
        {
            return getPortletConfig().getMetainfo().getDescription();
        }
        return null;
    }

    @Override
    public void setDescription(String description)
    {
        getMetaData().setDescription(description);
    }

    /**
     * Returns the meta data of the set, creating the configuration and the
     * meta data when missing.
     */
    private MetaData getMetaData()
    {
        PortletConfig pc = getPortletConfig();
        if (pc == null)
        {
            pc = new PortletConfig();
            setPortletConfig(pc);
        }
        MetaData meta = pc.getMetainfo();
        if (meta == null)
        {
            meta = new MetaData();
            pc.setMetainfo(meta);
        }
        return meta;
    }

    /**
     * Returns the time in milliseconds since January 1, 1970 GMT at which
     * the set was created.
     *
     * @return the creation time.
     */
    @Override
    public long getCreationTime()
    {
        return this.creationTime;
    }

    @Override
    public void setCreationTime(long creationTime)
    {
        this.creationTime = creationTime;
    }

    @Override
    public String getHandle()
    {
        return this.handle;
    }

    @Override
    public void setHandle(String handle)
    {
        this.handle = handle;
    }

    /**
     * A set has no registry entry of its own, so it cannot be shown alone.
     *
     * @return false.
     */
    @Override
    public boolean getAllowMaximize(RunData data)
    {
        return false;
    }

    /**
     * A set is not exported to PDF as a whole.
     *
     * @return false.
     */
    @Override
    public boolean getAllowPDFExport(RunData data)
    {
        return false;
    }

    /**
     * A set has no export element.
     *
     * @return <code>null</code>.
     */
    @Override
    public ConcreteElement getExport(RunData data)
    {
        return null;
    }

    /**
     * A set is not a chart.
     *
     * @return false.
     */
    @Override
    public boolean isCharted()
    {
        return false;
    }
}
