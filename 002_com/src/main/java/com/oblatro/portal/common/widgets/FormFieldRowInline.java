package com.oblatro.portal.common.widgets;

/**
 * This class represents a Form input field row that conforms to the CSS grid methodology
 * within the Portal JSP development model. Unlike FormFieldRow, fields are displayed inline.
 * 
 *
 */
public class FormFieldRowInline extends  org.apache.ecs.html.Div
{
	private final String id;

	public FormFieldRowInline()
	{
		// An empty id gives the row id "_row" and a label tied to no input.
		this("","", null);
	}

	public FormFieldRowInline(String id, String label)
	{
		this(id, label, null);
   	}

	public FormFieldRowInline(String id, String label, String labelStyle)
	{
		this.id = id;
		// This uses the same "field" class as FormFieldRow with "inlineBlock" added; the rest is
		// built identically.
		setClass("field inlineBlock");
		setID(this.id + "_row");
		// create the label
		org.apache.ecs.html.Label labelTag = new org.apache.ecs.html.Label();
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
