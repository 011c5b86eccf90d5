package com.oblatro.portal.common.widgets.dijit;

import org.apache.ecs.html.Div;

/**
 * Renders a div for the dijit.Menu type, with the portalMenu style class.
 */
public class Menu extends Div {
	public Menu() {
		super();
		addAttribute("dojoType", "dijit.Menu");
		setClass("portalMenu");
	}
}
