/*
 * Builds a div that the Dojo parser turns into the project's own dialog widget, not draggable and
 * without refocus; the given id serves as both the element ID and its name.
 */
package com.oblatro.portal.common.widgets.dijit;

import org.apache.ecs.html.Div;

public class Dialog extends Div {

	private static final long serialVersionUID = -7777787888778027877L;

	public Dialog(String id, String title) {
		super();

		this.addAttribute("dojoType", "oblatro.widget.Dialog");
		this.addAttribute("refocus", "false");
		this.addAttribute("draggable", "false");
		this.addAttribute("name", id);
		this.addAttribute("title", title);
		setID(id);
	}

}
