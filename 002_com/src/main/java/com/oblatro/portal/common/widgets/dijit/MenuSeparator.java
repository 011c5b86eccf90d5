package com.oblatro.portal.common.widgets.dijit;

import org.apache.ecs.html.Div;

/**
 * Renders a div for the dijit.MenuSeparator type, styled with the portalMenuSeparator class.
 */
public class MenuSeparator extends Div {
	public MenuSeparator() {
		super();
		addAttribute("dojoType", "dijit.MenuSeparator");
		setClass("portalMenuSeparator");
	}
}
