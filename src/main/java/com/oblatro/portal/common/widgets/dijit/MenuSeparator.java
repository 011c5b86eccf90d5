/*
 * Builds a div that the Dojo parser turns into a dijit.MenuSeparator, the divider between menu
 * entries, with a portal class.
 */
package com.oblatro.portal.common.widgets.dijit;

import org.apache.ecs.html.Div;

public class MenuSeparator extends Div {

	private static final long serialVersionUID = -7557587558776627877L;

	public MenuSeparator() {
		super();

		addAttribute("dojoType", "dijit.MenuSeparator");
		setClass("portalMenuSeparator");
	}

}
