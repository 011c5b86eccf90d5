/*
 * Builds a div that the Dojo parser turns into a dijit.MenuItem with the portal menu item class.
 */
package com.oblatro.portal.common.widgets.dijit;

import org.apache.ecs.html.Div;

public class MenuItem extends Div {

	private static final long serialVersionUID = -7557587558778027877L;

	public MenuItem() {
		super();

		addAttribute("dojoType", "dijit.MenuItem");
		setClass("portalMenuItem");
	}

}
