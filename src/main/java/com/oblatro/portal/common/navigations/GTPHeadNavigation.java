package com.oblatro.portal.common.navigations;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.Link;
import org.apache.turbine.modules.Navigation;
import org.apache.turbine.util.RunData;

/**
 * Page header of DefaultGTPLayout (key site.header.default), added to the HTML head: the portal's
 * style sheet.
 */
public class GTPHeadNavigation extends Navigation
{
	@Override
	protected ConcreteElement doBuild(RunData data) throws Exception
	{
		return new Link().setRel("stylesheet").setType("text/css").setHref(data.getContextPath() + "/content/css/portal.css");
	}
}
