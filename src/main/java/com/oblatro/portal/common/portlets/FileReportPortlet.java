/*
 * Renders a report portlet from a list definition XML file on the class path. init copies the
 * portlet's configuration parameters into fields, and getContent reads them. getContent first
 * checks an optional permission against the user's ACL. It then loads the list definition, sets
 * its viewer and description, passes any chart size as request parameters, executes it, and wraps
 * the output in a Div with an optional bold, localized message underneath. Each return path closes
 * the profiler entry opened at the start with stop, print and release. Any exception becomes a
 * localized ECS error element.
 */
package com.oblatro.portal.common.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.ecs.html.A;
import org.apache.ecs.html.B;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Font;
import org.apache.turbine.util.RunData;

public class FileReportPortlet extends GTPRootPortlet
{
	/**
	 * Names of the portlet init parameters that init reads into the fields below.
	 */
	private static final String	LIST_DEF		= "list_def";     //$NON-NLS-1$

	private static final String	VIEWER			= "viewer";       //$NON-NLS-1$

	private static final String	PERMISSION		= "permission";   //$NON-NLS-1$
	
	private static final String	MESSAGE		= "message";   //$NON-NLS-1$
	
	private static final String	ANCHOR		= "anchor";   //$NON-NLS-1$
	
	private static final String CHART_WIDTH = "chart_width";  //$NON-NLS-1$
	
    private static final String CHART_HEIGHT = "chart_height";//$NON-NLS-1$

	/**
	 * The fields are set only by init; a parameter that is absent from the configuration leaves
	 * its field null.
	 */
	private String				viewer;

	private String				listDef;

	private String				permission;
	
	private String				message;
	
	private String				anchor;
	
	private String				chartWidth;

	private String				chartHeight;

	public ConcreteElement getContent(RunData data)
	{
		Profiler profiler = Profiler.inst();
		// The entry opened here is closed on every exit with stop, print and release, in that
		// order and with the same label.
		profiler.start(getClass(),"File Report Portlet");//$NON-NLS-1$

		GTPUser user = (GTPUser) data.getUser();
		
		//Decide if this portlet should be enabled (based on 'permission')
		if (permission != null
				&& !GTPSecurityCheck.hasPermission(
						((GTPRunData) data).getUserAcl(), permission,
						((GTPUser) data.getUser()).getEntities()))
		{
			// When the permission is refused, the profiler is closed and null is returned, so the
			// portlet renders nothing. A null permission skips the check entirely.
			profiler.stop(getClass(), "File Report Portlet");//$NON-NLS-1$
			profiler.print(getClass(),"File Report Portlet",//$NON-NLS-1$
					"Get content of " + listDef + ", permission " + permission+ " not granted."); //$$NON-NLS-4$//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
			profiler.release(getClass(), "File Report Portlet");//$NON-NLS-1$
			return null;
		}
		
		try
		{
			if (listDef != null){
				// list_def is a class path resource name, not a file system path.
				ListDef list = new ListDef(new ClassPathInputSource(listDef));
				list.setViewerType(viewer);
				list.setDescription(getDescription());
				if (null != chartHeight) {
					data.getParameters().add("chartheight", chartHeight);  //$NON-NLS-1$
				}
				if (null != chartWidth) {
					data.getParameters().add("chartwidth", chartWidth);    //$NON-NLS-1$
				}
				Object content = list.execute(data);
				// A list that produces nothing yields null, and then no message is shown either.
				if (content == null){
					profiler.stop(getClass(), "File Report Portlet");//$NON-NLS-1$
					profiler.print(getClass(),"File Report Portlet",//$NON-NLS-1$
					"Get content of " + listDef + ", listDef content is null.");//$$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
					profiler.release(getClass(), "File Report Portlet"); //$NON-NLS-1$
					return null;
				}
				Div div = new Div();
				// The viewer's output is inserted as its toString text, with no further escaping.
				div.addElement(content.toString());
				
				if (message != null){
					Element elmt = null;
					// With an anchor, the message becomes a link to the server-relative base URI
					// with the anchor appended; without one, it is plain font text.
					if (anchor != null)
					{
						RelativeURI duri = new RelativeURI(EngineContext.getServerData());
						elmt = new A(duri.toString() + anchor).addElement(Localization.getGTPString(user.getLanguage(), message));
					}
					else 
					{
						elmt = new Font().addElement(Localization.getGTPString(user.getLanguage(), message));
					}
					div.addElement(new B().addElement(elmt));
				}
				profiler.stop(getClass(), "File Report Portlet");//$NON-NLS-1$
				profiler.print(getClass(), "File Report Portlet",//$NON-NLS-1$
						"Get content of " + listDef + " "); //$$NON-NLS-1$ //$NON-NLS-2$
				profiler.release(getClass(), "File Report Portlet"); //$NON-NLS-1$

				setTitleToPortletContext(data, new ClearElement(list.getDescription()));
				
				return div;
			}

			profiler.stop(getClass(), "File Report Portlet");//$NON-NLS-1$
			profiler.print(getClass(), "File Report Portlet",//$NON-NLS-1$
					"Get content of " + listDef + ", listDef is null. ");//$$NON-NLS-1$ //$NON-NLS-2$
			profiler.release(getClass(), "File Report Portlet"); //$NON-NLS-1$
			// This exception is caught just below and turned into an error element, so a missing
			// list_def renders an error rather than propagating.
			throw new GTPException(data, "FileReportPortlet, No proper ListDef file :" + listDef); //$NON-NLS-1$
		}
		catch (Exception e)
		{
			// The missing list_def path has already released its profiler entry before throwing.
			if (listDef != null)
			{
				profiler.stop(getClass(), "File Report Portlet");//$NON-NLS-1$
				profiler.print(getClass(), "File Report Portlet",//$NON-NLS-1$
						"Get content of " + listDef + ", failed: " + e);//$$NON-NLS-1$ //$NON-NLS-2$
				profiler.release(getClass(), "File Report Portlet"); //$NON-NLS-1$
			}
			// The error is shown in the user's language under the inherited GLOBAL_ERROR_KEY
			// message code.
			return new GTPException(data, "FileReportPortlet, cannot render " + listDef, e).toECS(user.getLanguage(), GLOBAL_ERROR_KEY); //$NON-NLS-1$
		}
	}
	
	public Element getTitle(RunData data) {
		// The title comes from the base class's linked form.
		return getTitleWithLink(data);
	}

	public void init() throws PortletException{
		
		// Each field gets the matching init parameter, or null when that parameter is absent.
		viewer = getPortletConfig().getInitParameter(VIEWER);
		listDef = getPortletConfig().getInitParameter(LIST_DEF);
		permission = getPortletConfig().getInitParameter(PERMISSION);
		message = getPortletConfig().getInitParameter(MESSAGE);
		anchor = getPortletConfig().getInitParameter(ANCHOR);
		chartHeight = getPortletConfig().getInitParameter(CHART_HEIGHT);
		chartWidth = getPortletConfig().getInitParameter(CHART_WIDTH);
	}

}
