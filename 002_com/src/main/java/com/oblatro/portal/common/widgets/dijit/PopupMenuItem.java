package com.oblatro.portal.common.widgets.dijit;

import org.apache.ecs.html.Div;

/**
 * Renders a div for the dijit.PopupMenuItem type, with the portalPopupMenuItem style class.
 */
public class PopupMenuItem extends Div {
	public PopupMenuItem() {
		super();
		addAttribute("dojoType", "dijit.PopupMenuItem");
		setClass("portalPopupMenuItem");
	}
}
