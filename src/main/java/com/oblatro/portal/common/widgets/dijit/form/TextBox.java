/*
 * Builds an input that Dojo turns into a trimmed text box with medium width, using the id as both
 * its name and ID.
 */
package com.oblatro.portal.common.widgets.dijit.form;

import org.apache.ecs.html.Input;

public class TextBox  extends Input {

	private static final long serialVersionUID = -8888888888889021888L;
	
	public TextBox(String id){
		super();

		this.addAttribute("dojoType", "dijit.form.TextBox");
		this.addAttribute("trim", "true" );
		this.addAttribute("name", id );
		this.addAttribute("id", id );
		this.addAttribute("class", "medium" );
	}
	
}
