/*
 * Builds a dijit.layout.TabContainer div with doLayout off. Each addTab call appends a titled
 * ContentPane, so the tabs appear in call order.
 */
package com.oblatro.portal.common.widgets.dijit.layout;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.Div;

public class TabContainer extends Div {
	public TabContainer() {
		super();
		addAttribute("dojoType", "dijit.layout.TabContainer");
		addAttribute("doLayout", "false");
	}

	/**
	 * Adds a tab to the TabContainer.
	 */
	public void addTab(final String title, final ConcreteElement element) {
		// The pane gets no id, and its title attribute becomes the tab label.
		final Div div = new Div();
		div.addAttribute("dojoType", "dijit.layout.ContentPane");
		div.addAttribute("title", title);
		div.addElement(element);
		addElement(div);
	}
}
