/*
 * Builds an empty div that Dojo turns into a drop-down button; its label and drop-down content are
 * added as children.
 */
package com.oblatro.portal.common.widgets.dijit.form;

import org.apache.ecs.html.Div;

public class DojoDropDownButton extends Div {

	private static final long serialVersionUID = -3888888094669021838L;

	public DojoDropDownButton() {
		super();
		this.addAttribute("dojoType", "dijit.form.DropDownButton");
	}
}
