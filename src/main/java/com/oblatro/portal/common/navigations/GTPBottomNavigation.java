package com.oblatro.portal.common.navigations;

import com.oblatro.portal.Version;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.Div;
import org.apache.turbine.modules.Navigation;
import org.apache.turbine.util.RunData;

/**
 * Bottom navigation of DefaultGTPLayout (key navigations.bottom): the footer with the portal version.
 */
public class GTPBottomNavigation extends Navigation
{
	@Override
	protected ConcreteElement doBuild(RunData data) throws Exception
	{
		Div bottom = new Div(Version.getVersion());
		bottom.setID("footer");
		return bottom;
	}
}
