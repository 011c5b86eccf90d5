/*
 * Builds an inline pair of date pickers for a range, with a label between them. For id "date" the
 * inputs are named and identified as dateFROM and dateTO.
 */
package com.oblatro.portal.common.widgets.dijit.form;

import org.apache.ecs.html.Div;
import org.apache.ecs.html.Label;

public class DoubleDateTextBox extends Div {

	private static final long serialVersionUID = -3888888088669021838L;

	public DoubleDateTextBox(String id, String secondLabel) {
		super();
		DateTextBox tb1 = new DateTextBox(id + "FROM");
		tb1.addAttribute("size", "20");
		tb1.addAttribute("maxlength", "20");
		// The class set here takes the place of the small class that DateTextBox assigned.
		tb1.setClass("nofocusonerror");
		
		DateTextBox tb2 = new DateTextBox(id + "TO");
		tb2.addAttribute("size", "20");
		tb2.addAttribute("maxlength", "20");
		tb2.setClass("nofocusonerror");
		
		Label lb = new Label();
		lb.addAttribute("style", "width:33px");
		// The label sits between the two pickers, but its for attribute points to the FROM picker.
		lb.setFor(id + "FROM");
		lb.addElement(secondLabel);

		this.addAttribute("style", "display:inline");
		this.addElement(tb1);
		this.addElement(lb);
		this.addElement(tb2);		
	}
}
