package com.oblatro.portal.common.widgets.dijit.form;

import org.apache.ecs.html.Div;

/**
 * Renders a div, not a form element, for dijit.form.Form, with the id doubling as its name.
 */
public class Form extends Div {
	public Form(final String id) {
		super();
		setID(id);
		addAttribute("name", id);
		addAttribute("dojoType", "dijit.form.Form");
	}
}
