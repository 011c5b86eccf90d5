package com.oblatro.portal.common.widgets.dijit.form;

import org.apache.ecs.html.Input;

/**
 * Renders an input for dijit.form.TextBox that trims its value and reuses the name as its id; the
 * default class is medium.
 */
public class TextBox extends Input {
	public TextBox(final String name) {
		super();
		addAttribute("dojoType", "dijit.form.TextBox");
		addAttribute("trim", "true");
		addAttribute("name", name);
		addAttribute("id", name);
		addAttribute("class", "medium");
	}
}
