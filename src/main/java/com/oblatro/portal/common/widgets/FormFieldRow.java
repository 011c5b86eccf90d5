package com.oblatro.portal.common.widgets;

import org.apache.ecs.html.Div;
import org.apache.ecs.html.Label;

/**
 * Encapsulates how a label and a value is displayed. The ID is used to link the label with the
 * field via the "For" tag
 * 
 */
public class FormFieldRow extends Div {

	private static final long serialVersionUID = -3451968094669021833L;
	private final String id;

	public FormFieldRow(){
		
		this ("", "", null);
	}
	
	public FormFieldRow(final String id, final String label) {

		this (id, label, null);
	}

	public FormFieldRow(final String id, final String label,
		final String labelStyle) {

		super();
		this.id = id;

		setClass("field");
		// The row ID is the field id plus "_row", for example "amount" gives "amount_row", so it
		// is never equal to the id of the field itself.
		setID(this.id + "_row");

		final Label labelTag = new Label();
		labelTag.setFor(this.id);
		labelTag.addElement(label);
		
		// A null style leaves the label without a style attribute.
		if (labelStyle != null) {

			labelTag.setStyle(labelStyle);
		}
		
		addElement(labelTag);

	}

	public String getID() {
		return id;
	}
}
