package com.oblatro.portal.core.portal.factory;

import com.oblatro.portal.core.portal.Portlet;
import com.oblatro.portal.core.portal.PortletControl;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.core.xml.api.portletmarkup.Control;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * The PortletControlFactory wraps portlets and portlet sets into their
 * controls.
 * </p>
 * <p>
 * The name of a PSML control is the class name of the control; without a
 * control, the class named by the <code>portletcontrol.default.classname</code>
 * resource is used.
 * </p>
 */
public class PortletControlFactory
{
    private static final Logger LOG = LoggerFactory.getLogger(PortletControlFactory.class);

    /**
     * Wraps the portlet into the default control.
     *
     * @param portlet the portlet to wrap.
     * @return the control wrapping the portlet.
     */
    public static PortletControl getInstance(final Portlet portlet)
    {
        return getInstance(null, portlet);
    }

    /**
     * Wraps the portlet, or portlet set, into the given PSML control, or into
     * the default control when none is given. A control class that cannot be
     * instantiated is reported and the portlet is wrapped into a plain
     * control, which renders it unchanged.
     *
     * @param control the PSML control, may be <code>null</code>.
     * @param portlet the portlet to wrap.
     * @return the control wrapping the portlet.
     */
    public static PortletControl getInstance(final Control control, final Portlet portlet)
    {
        String classname = null;
        if (control != null)
        {
            classname = control.getName();
        }
        if (classname == null)
        {
            classname = JetspeedResources.getString(JetspeedResources.PORTLETCONTROL_DEFAULT_CLASSNAME_KEY);
        }

        PortletControl portletControl = null;
        try
        {
            portletControl = (PortletControl) Class.forName(classname).newInstance();
        }
        catch (Exception e)
        {
            LOG.error("Unable to instantiate the portlet control: " + classname, e);
            portletControl = new PortletControl();
        }
        portletControl.setPortlet(portlet);
        return portletControl;
    }
}
