package com.oblatro.portal.common.widgets.dijit;

import org.apache.ecs.html.Div;

/**
 * Renders a dijit.MenuBar div whose id is always portalMenuBar, whatever the caller does.
 */
public class MenuBar extends Div {
	public MenuBar() {
		super();
		addAttribute("dojoType", "dijit.MenuBar");
		setClass("portalMenuBar");
		setID("portalMenuBar");
	}
}
