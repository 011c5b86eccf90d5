/*
 * Builds an input that Dojo turns into a trimmed date picker, using the given id as both name and
 * ID with the small class.
 */
package com.oblatro.portal.common.widgets.dijit.form;

import org.apache.ecs.html.Input;

public class DateTextBox extends Input {
	
	private static final long serialVersionUID = -3888868094669021838L;

	public  DateTextBox(String id) {
		super();
		this.addAttribute("dojoType", "dijit.form.DateTextBox");
		this.addAttribute("trim", "true");
		this.addAttribute("name", id);
		this.addAttribute("id", id);
		this.addAttribute("class", "small");
	}

}
