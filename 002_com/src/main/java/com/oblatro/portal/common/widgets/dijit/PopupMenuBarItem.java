package com.oblatro.portal.common.widgets.dijit;

import org.apache.ecs.html.Div;

/**
 * Renders a div for the dijit.PopupMenuBarItem type, carrying the portalPopupMenuBarItem style
 * class.
 */
public class PopupMenuBarItem extends Div {
	public PopupMenuBarItem() {
		super();
		addAttribute("dojoType", "dijit.PopupMenuBarItem");
		setClass("portalPopupMenuBarItem");
	}
}
