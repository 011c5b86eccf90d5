package com.oblatro.portal.common.widgets.dijit.tree;

import org.apache.ecs.html.Div;

/**
 * Declares a dijit.tree.TreeStoreModel as a div. The id goes into jsId rather than the element id,
 * and store, query and childrenAttrs are passed through as text.
 */
public class TreeStoreModel extends Div {
	public TreeStoreModel(final String id, final String store, final String query, final String childrenAttrs) {
		super();
		addAttribute("dojoType", "dijit.tree.TreeStoreModel");
		addAttribute("jsId", id);
		addAttribute("store", store);
		addAttribute("query", query);
		addAttribute("childrenAttrs", childrenAttrs);
	}
}
