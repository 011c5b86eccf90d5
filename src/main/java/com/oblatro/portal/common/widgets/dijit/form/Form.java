/*
 * Builds a div, not a form element, that Dojo turns into a dijit.form.Form under the given id and
 * name.
 */
package com.oblatro.portal.common.widgets.dijit.form;

import org.apache.ecs.html.Div;

public class Form  extends Div {

	private static final long serialVersionUID = -8888888888869021838L;
	
	public Form(String id){
		super();
		this.setID(id);
		this.addAttribute("name", id);
		this.addAttribute("dojoType", "dijit.form.Form");
	}

}
