/*
 * Builds a div that the Dojo parser turns into a dijit.PopupMenuItem, a menu entry that opens a
 * nested submenu.
 */
package com.oblatro.portal.common.widgets.dijit;

import org.apache.ecs.html.Div;

public class PopupMenuItem extends Div {

	private static final long serialVersionUID = -7555466558776627877L;

	public PopupMenuItem() {
		super();

		addAttribute("dojoType", "dijit.PopupMenuItem");
		setClass("portalPopupMenuItem");
	}

}
