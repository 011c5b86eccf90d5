/*
 * Builds a div for dijit.layout.BorderContainer and fills it with ContentPane children. Each child
 * wraps one element and is placed in a named layout region, and panes are added in the order the
 * add methods are called.
 */
package com.oblatro.portal.common.widgets.dijit.layout;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.Div;

public class BorderContainer extends Div {
	public BorderContainer(final String id) {
		super();
		addAttribute("dojoType", "dijit.layout.BorderContainer");
		setID(id);
	}

	/**
	 * Wraps the element in a ContentPane div with the given id and region, then appends that pane
	 * to the container.
	 */
	public void addContentPane(final String id, final String region, final ConcreteElement element) {
		final Div div = new Div();
		div.addAttribute("dojoType", "dijit.layout.ContentPane");
		div.addAttribute("region", region);
		div.setID(id);
		div.addElement(element);
		addElement(div);
	}

	/**
	 * Works like the three-argument form, but also passes splitter through as attribute text, such
	 * as "true".
	 */
	public void addContentPane(final String id, final String region, final String splitter, final ConcreteElement element) {
		final Div div = new Div();
		div.addAttribute("dojoType", "dijit.layout.ContentPane");
		div.addAttribute("region", region);
		div.addAttribute("splitter", splitter);
		div.setID(id);
		div.addElement(element);
		addElement(div);
	}
}
