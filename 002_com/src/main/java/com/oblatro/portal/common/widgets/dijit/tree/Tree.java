package com.oblatro.portal.common.widgets.dijit.tree;

import org.apache.ecs.html.Div;

/**
 * Renders a div for the oblatro.widget.Tree type, naming its data model with the model string.
 */
public class Tree extends Div {
	public Tree(final String id, final String model) {
		super();
		setID(id);
		addAttribute("dojoType", "oblatro.widget.Tree");
		addAttribute("model", model);
	}
}
