/*
 * Builds a div that the Dojo parser turns into a dijit.Menu with the portal menu style class.
 */
package com.oblatro.portal.common.widgets.dijit;

import org.apache.ecs.html.Div;

public class Menu extends Div {

	private static final long serialVersionUID = -7557787888778027877L;

	public Menu() {
		super();

		addAttribute("dojoType", "dijit.Menu");
		setClass("portalMenu");
	}

}
