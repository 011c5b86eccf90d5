package com.oblatro.portal.common.layouts;

import org.apache.ecs.ConcreteElement;
import org.apache.turbine.modules.Layout;
import org.apache.turbine.modules.ScreenLoader;
import org.apache.turbine.util.RunData;

/**
 * The layout of the screens that make their whole page themselves (the mobile web channel's screens): the screen's
 * content alone, without the portal's header, menu and footer. A screen that answered the request itself (JSON)
 * returns nothing.
 */
public class EmptyLayout extends Layout {

	@Override
	public void doBuild(final RunData data) throws Exception {
		final ConcreteElement screen = ScreenLoader.getInstance().eval(data, data.getScreen());
		if (screen != null) {
			data.getPage().getBody().addElement(screen);
		}
		if (data.getTitle() != null) {
			data.getPage().getTitle().addElement(data.getTitle());
		}
	}
}
