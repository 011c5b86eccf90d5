package com.oblatro.portal.common.widgets.dijit.form;

import org.apache.ecs.html.Input;

/**
 * Renders a hidden, read-only input that is still declared as a dijit.form.TextBox widget, with
 * the name reused as its id.
 */
public class HiddenField extends Input {
	public HiddenField(final String name) {
		super();
		addAttribute("dojoType", "dijit.form.TextBox");
		addAttribute("type", "hidden");
		addAttribute("readOnly", "true");
		addAttribute("name", name);
		addAttribute("id", name);
	}
}
