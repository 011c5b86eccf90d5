/*
 * Keeps every TextBox attribute but replaces its dojoType with dijit.form.ValidationTextBox.
 */
package com.oblatro.portal.common.widgets.dijit.form;

public class ValidationTextBox extends TextBox {
	public ValidationTextBox(final String name) {
		super(name);
		addAttribute("dojoType", "dijit.form.ValidationTextBox");
	}
}
