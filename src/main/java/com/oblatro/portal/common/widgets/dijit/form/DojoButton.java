/*
 * Builds a Dojo button whose label is the given title; type button keeps it from submitting a form
 * when clicked.
 */
package com.oblatro.portal.common.widgets.dijit.form;

import org.apache.ecs.html.Button;

public class DojoButton extends Button {

	private static final long serialVersionUID = -3881888094669021838L;

	public DojoButton(String title) {
		super();
		this.addAttribute("dojoType", "dijit.form.Button");
		this.addAttribute("type", "button");
		this.addElement(title);
	}
}
