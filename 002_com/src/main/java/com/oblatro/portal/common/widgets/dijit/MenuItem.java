package com.oblatro.portal.common.widgets.dijit;

import org.apache.ecs.html.Div;

/**
 * Renders a div for the dijit.MenuItem type, with the portalMenuItem class.
 */
public class MenuItem extends Div {
	public MenuItem() {
		super();
		addAttribute("dojoType", "dijit.MenuItem");
		setClass("portalMenuItem");
	}
}
