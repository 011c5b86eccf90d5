/*
 * Builds a div for the oblatro.widget.Dialog type, using the given id as both its element id and
 * name.
 */
package com.oblatro.portal.common.widgets.dijit;

import org.apache.ecs.html.Div;

public class Dialog extends Div {
	public Dialog(final String id, final String title) {
		super();
		addAttribute("dojoType", "oblatro.widget.Dialog");
		addAttribute("refocus", "false");
		addAttribute("draggable", "false");
		addAttribute("name", id);
		addAttribute("title", title);
		setID(id);
	}
}
