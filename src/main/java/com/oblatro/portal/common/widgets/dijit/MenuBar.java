/*
 * Builds the div for a dijit.MenuBar; its ID is fixed, so every instance carries portalMenuBar as
 * its ID.
 */
package com.oblatro.portal.common.widgets.dijit;

import org.apache.ecs.html.Div;

public class MenuBar extends Div {

	private static final long serialVersionUID = -7557587888778027877L;

	public MenuBar() {
		super();

		addAttribute("dojoType", "dijit.MenuBar");
		setClass("portalMenuBar");
		setID("portalMenuBar");
	}

}
