/*
 * Renders a select for dijit.form.FilteringSelect, reusing the id as its form name, with
 * autocomplete on and class medium.
 */
package com.oblatro.portal.common.widgets.dijit.form;

import org.apache.ecs.html.Select;

public class FilteringSelect extends Select {
	public FilteringSelect(final String id) {
		super();
		setID(id);
		addAttribute("name", id);
		addAttribute("autocomplete", "true");
		addAttribute("dojoType", "dijit.form.FilteringSelect");
		setClass("medium");
	}
}
