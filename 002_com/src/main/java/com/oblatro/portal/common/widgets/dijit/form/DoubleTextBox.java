/*
 * Renders an inline pair of text inputs named id+FROM and id+TO, joined by a label holding the
 * separator text; for id "price" the inputs are priceFROM and priceTO.
 */
package com.oblatro.portal.common.widgets.dijit.form;

import org.apache.ecs.html.Div;
import org.apache.ecs.html.Label;

public class DoubleTextBox extends Div {
	public DoubleTextBox(final String id, final String separator) {
		super();
		final TextBox dateFrom = new TextBox(id + "FROM");
		dateFrom.addAttribute("size", "20");
		dateFrom.addAttribute("maxlength", "20");
		// This overwrites the class medium set by TextBox, making both inputs small.
		dateFrom.addAttribute("class", "small");
		final TextBox dateTo = new TextBox(id + "TO");
		dateTo.addAttribute("size", "20");
		dateTo.addAttribute("maxlength", "20");
		dateTo.addAttribute("class", "small");
		final Label separatorLabel = new Label();
		separatorLabel.addAttribute("style", "width:33px");
		separatorLabel.setFor(id + "FROM");
		separatorLabel.addElement(separator);
		addAttribute("style", "display:inline");
		addElement(dateFrom);
		addElement(separatorLabel);
		addElement(dateTo);
	}
}
