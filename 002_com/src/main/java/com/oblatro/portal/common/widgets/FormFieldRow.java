package com.oblatro.portal.common.widgets;

/**
 * This class represents a Form input field row that conforms to the CSS grid methodology
 * within the Portal JSP development model.
 * 
 *
 */
public class FormFieldRow extends  org.apache.ecs.html.Div
{
	private final String id;

	public FormFieldRow()
	{
		this("","", null);
	}

	public FormFieldRow(String id, String label)
	{
		this(id, label, null);
   	}

	public FormFieldRow(String id, String label, String labelStyle)
	{
		this.id = id;
		setClass("field");
		// The row id is the field id plus "_row", so "amount" gives "amount_row". A null id gives
		// "null_row".
		setID(this.id + "_row");
		// create the label
		org.apache.ecs.html.Label labelTag = new org.apache.ecs.html.Label();
		// The input must carry this same id for the label to point at it.
		labelTag.setFor(this.id);
		labelTag.addElement(label);
		if (labelStyle != null)
		{
			labelTag.setStyle(labelStyle);
		}
		addElement(labelTag);
	}
	
	public String getID() {
		return this.id;
	}
}
