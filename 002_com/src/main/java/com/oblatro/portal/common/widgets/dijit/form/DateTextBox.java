/*
 * Renders an input for the dijit.form.DateTextBox type, with trimming on, class small, and the
 * given name reused as its id.
 */
package com.oblatro.portal.common.widgets.dijit.form;

import org.apache.ecs.html.Input;

public class DateTextBox extends Input {
	public DateTextBox(final String name) {
		super();
		addAttribute("dojoType", "dijit.form.DateTextBox");
		addAttribute("trim", "true");
		addAttribute("name", name);
		addAttribute("id", name);
		addAttribute("class", "small");
	}
}
