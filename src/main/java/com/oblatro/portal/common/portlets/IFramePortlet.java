/*
 * Renders an iframe. init reads the height, width and portlet name from the portlet configuration.
 * getContent points the frame either at the PortletViewer screen for a named registry portlet,
 * taking over that portlet's title and description, or at the configured URL when no portlet is
 * named. The frame is returned as raw HTML text, and an exception becomes the text of a
 * GTPException.
 */
package com.oblatro.portal.common.portlets;

import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletControl;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletControlFactory;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.portal.portlets.AbstractPortlet;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.IFrame;
import org.apache.turbine.util.RunData;

public class IFramePortlet extends AbstractPortlet
{

	private String portlet = null;
	/**
	 * Empty until init runs; init then stores the parameter, or null when it is absent.
	 */
	private String height = ""; //$NON-NLS-1$
	private String width = ""; //$NON-NLS-1$

	
    public ConcreteElement getContent(RunData data)
    {	
    	try
    	{		
    		String src = null;
			if (portlet != null)
			{

				PortletControl thePortletControl = PortletControlFactory.getInstance(
						PortletFactory.getPortlet(PortletRegistry.getInstance().getEntry(portlet), data));
				// The named portlet is built from the registry only to copy its title and
				// description onto this one.
				setTitle(thePortletControl.getTitle(data).toString());
				setDescription(thePortletControl.getDescription());

				RelativeURI uri = new RelativeURI(data,"PortletViewer"); //$NON-NLS-1$
				// The target portlet travels as the "portlet" path info of the PortletViewer
				// screen URI.
				uri.addPathInfo("portlet",portlet); //$NON-NLS-1$
				src = uri.toString();
			}
			else
			{
				// With no portlet named, the frame shows the URL from the portlet's configuration.
				src = getPortletConfig().getURL();
			}

    		IFrame frame = new IFrame();
    		frame.setSrc(src);
    		frame.setScrolling("YES"); //$NON-NLS-1$
    		frame.setHeight(height);
    		frame.setWidth(width);
    		return new ClearElement(frame.toString());    		
    	}
    	catch (Exception e)
    	{
    		final String message = "XSLPortlet : Could not parse XSLPortlet.  "; //$NON-NLS-1$
    		// The error text is built without run data and returned as markup in place of the
    		// frame.
    		return new ClearElement(new GTPException(null, message, e).toString());
    	}
    }

	public void init() throws PortletException
	{
    	try {
			height = getPortletConfig().getInitParameter("height"); //$NON-NLS-1$
			width = getPortletConfig().getInitParameter("width"); //$NON-NLS-1$
			portlet = getPortletConfig().getInitParameter("portlet"); //$NON-NLS-1$
		}
        catch (Exception e)
        {
        	final String message = "XSLPortlet : Could not parse XSLPortlet.  "; //$NON-NLS-1$
        	new GTPException(null, message, e);
        	// An init failure surfaces as a PortletException carrying the cause's message.
        	throw new PortletException(message + e.getMessage());
        }
	}

}
