package com.oblatro.portal.common.widgets.dijit.form;

import org.apache.ecs.html.Button;

/**
 * Renders a type=button element for dijit.form.Button, using the given name as its label text.
 */
public class DojoButton extends Button {
	public DojoButton(final String name) {
		super();
		addAttribute("dojoType", "dijit.form.Button");
		addAttribute("type", "button");
		addElement(name);
	}
}
