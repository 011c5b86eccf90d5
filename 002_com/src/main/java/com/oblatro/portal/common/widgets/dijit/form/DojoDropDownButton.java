package com.oblatro.portal.common.widgets.dijit.form;

import org.apache.ecs.html.Div;

/**
 * Renders a bare div for dijit.form.DropDownButton, with no id or children set here.
 */
public class DojoDropDownButton extends Div {
	public DojoDropDownButton() {
		super();
		addAttribute("dojoType", "dijit.form.DropDownButton");
	}
}
