/*
 * Builds a hidden, read-only Dojo text box so a value can travel with a Dojo form; the id serves
 * as both name and ID.
 */
package com.oblatro.portal.common.widgets.dijit.form;

import org.apache.ecs.html.Input;

public class HiddenField  extends Input {

	private static final long serialVersionUID = -8888888888889021838L;
	
	public HiddenField(String id){
		super();

		this.addAttribute("dojoType", "dijit.form.TextBox");
		this.addAttribute("type","hidden");
		this.addAttribute("readOnly", "true");
		this.addAttribute("name", id );
		this.addAttribute("id", id );
		
	}
	
}
