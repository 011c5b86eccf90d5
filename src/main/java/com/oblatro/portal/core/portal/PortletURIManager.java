package com.oblatro.portal.core.portal;

import com.oblatro.portal.common.tools.RelativeURI;

import org.apache.turbine.Turbine;

/**
 * Builds the links that act on a portlet.
 */
public class PortletURIManager
{
    /** Screen that shows one portlet alone */
    private static final String PORTLET_VIEWER_SCREEN = "PortletViewer";

    /** Path info parameter naming the portlet to show */
    private static final String PORTLET_PARAMETER = "portlet";

    /**
     * Returns the link that shows the portlet maximized, alone on the portlet
     * viewer screen.
     *
     * @param portlet the portlet to maximize.
     * @return the link; its <code>toString</code> gives the relative URL.
     */
    public static RelativeURI getPortletMaxURI(Portlet portlet)
    {
        RelativeURI uri = new RelativeURI(Turbine.getDefaultServerData(), PORTLET_VIEWER_SCREEN);
        uri.addPathInfo(PORTLET_PARAMETER, portlet.getName());
        return uri;
    }
}
