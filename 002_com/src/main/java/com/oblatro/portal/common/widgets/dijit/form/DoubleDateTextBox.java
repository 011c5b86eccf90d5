/*
 * Renders an inline pair of date pickers for a range. The inputs are named id+FROM and id+TO, with
 * a label between them that holds the separator text; for id "birth" the names are birthFROM and
 * birthTO.
 */
package com.oblatro.portal.common.widgets.dijit.form;

import org.apache.ecs.html.Div;
import org.apache.ecs.html.Label;

public class DoubleDateTextBox extends Div {
	public DoubleDateTextBox(final String id, final String separator) {
		super();
		final DateTextBox dateFrom = new DateTextBox(id + "FROM");
		dateFrom.addAttribute("size", "20");
		dateFrom.addAttribute("maxlength", "20");
		// This replaces the class small set by DateTextBox, so the input carries only
		// nofocusonerror.
		dateFrom.setClass("nofocusonerror");
		final DateTextBox dateTo = new DateTextBox(id + "TO");
		dateTo.addAttribute("size", "20");
		dateTo.addAttribute("maxlength", "20");
		dateTo.setClass("nofocusonerror");
		final Label separatorLabel = new Label();
		separatorLabel.addAttribute("style", "width:33px");
		// The label is tied to the FROM input, so clicking the separator focuses the start field.
		separatorLabel.setFor(id + "FROM");
		separatorLabel.addElement(separator);
		addAttribute("style", "display:inline");
		addElement(dateFrom);
		addElement(separatorLabel);
		addElement(dateTo);
	}
}
