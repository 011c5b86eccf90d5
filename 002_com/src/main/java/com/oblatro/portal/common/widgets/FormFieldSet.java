package com.oblatro.portal.common.widgets;

import org.apache.ecs.html.H2;
import org.apache.ecs.html.Span;

/**
 * This class represents the Form fieldset that conforms to the CSS grid methodology
 * within the Portal JSP development model.
 * 
 *
 */
public class FormFieldSet extends org.apache.ecs.html.Div
{
	public FormFieldSet(String id, String legend)
	{
		setClass("toplevel-header");
		Span span = new Span();
		span.setClass("legend");
		span.addElement(legend);
		H2 h2 = new H2();
		h2.setClass("toc-item");
		h2.addElement(span);
		// The heading is added first, so it always precedes any field.
		addElement(h2);
	}
	
	public void addField(FormFieldRow field)
	{
		addElement(field);
	}
	
	public void addField(final String id, final String labelString,final org.apache.ecs.html.Div input)
	{
		// The row adds its label first, so the input lands after the label.
		FormFieldRow row = new FormFieldRow(id,labelString);
		row.addElement(input);
		addElement(row);
	}
}
