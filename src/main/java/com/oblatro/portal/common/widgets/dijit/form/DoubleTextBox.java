/*
 * Builds an inline pair of Dojo text boxes for a range, with a label between them. For id "amount"
 * the inputs are amountFROM and amountTO, each at most 20 characters.
 */
package com.oblatro.portal.common.widgets.dijit.form;

import org.apache.ecs.html.Div;
import org.apache.ecs.html.Label;

public class DoubleTextBox extends Div {

	private static final long serialVersionUID = -3888888888669021838L;

	public DoubleTextBox(String id, String secondLabel) {
		super();
		
		TextBox tb1 = new TextBox(id + "FROM");
		tb1.addAttribute("size", "20");
		tb1.addAttribute("maxlength", "20");
		// This sets class again to small, after TextBox set it to medium.
		tb1.addAttribute("class", "small" );
		
		TextBox tb2 = new TextBox(id + "TO");
		tb2.addAttribute("size", "20");
		tb2.addAttribute("maxlength", "20");
		tb2.addAttribute("class", "small" );
		
		Label lb = new Label();
		lb.addAttribute("style", "width:33px");
		lb.setFor(id + "FROM");
		lb.addElement(secondLabel);

		this.addAttribute("style", "display:inline");
		this.addElement(tb1);
		this.addElement(lb);
		this.addElement(tb2);			
	}
}
