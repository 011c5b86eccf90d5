/*
 * Builds a section div headed by an H2 that holds the legend in a span. Form rows are appended
 * below the heading in the order they are added.
 */
package com.oblatro.portal.common.widgets;

import org.apache.ecs.html.Div;
import org.apache.ecs.html.H2;
import org.apache.ecs.html.Span;

public class FormFieldSet extends Div {

	private static final long serialVersionUID = -3881968094669021838L;

	public FormFieldSet(final String id, final String legend) {
		super();
		
		setClass("toplevel-header");
		
		final Span span = new Span();
		span.setClass("legend");
		span.addElement(legend);
		
		final H2 h2 = new H2();
		h2.setClass("toc-item");
		h2.addElement(span);
		
		addElement(h2);

	}

	public void addField(final FormFieldRow field){

		addElement(field);
	}
	
	/**
	 * Creates a labelled row for id, so the label comes before the given input inside that row.
	 */
	public void addField(final String id, final String labelString, final Div input){
		
		final FormFieldRow row = new FormFieldRow(id, labelString);
		row.addElement(input);
		addElement(row);
	}
	
}
