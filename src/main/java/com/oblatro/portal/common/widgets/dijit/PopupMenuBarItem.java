/*
 * Builds a div that the Dojo parser turns into a dijit.PopupMenuBarItem, a menu bar entry that
 * opens a submenu.
 */
package com.oblatro.portal.common.widgets.dijit;

import org.apache.ecs.html.Div;

public class PopupMenuBarItem extends Div {

	private static final long serialVersionUID = -7557566558776627877L;

	public PopupMenuBarItem() {
		super();

		addAttribute("dojoType", "dijit.PopupMenuBarItem");
		setClass("portalPopupMenuBarItem");
	}

}
