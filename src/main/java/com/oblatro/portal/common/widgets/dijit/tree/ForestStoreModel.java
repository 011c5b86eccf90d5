package com.oblatro.portal.common.widgets.dijit.tree;

import com.oblatro.portal.common.widgets.DataStore;

/**
 * Declares a dijit.tree.ForestStoreModel on top of DataStore, which receives the id. The store,
 * rootId, rootLabel and childrenAttrs values are passed through unchanged as attribute text.
 */
public class ForestStoreModel extends DataStore {
	public ForestStoreModel(final String id, final String store, final String rootId, final String rootLabel, final String childrenAttrs) {
		super(id);
		addAttribute("dojoType", "dijit.tree.ForestStoreModel");
		addAttribute("store", store);
		addAttribute("rootId", rootId);
		addAttribute("rootLabel", rootLabel);
		addAttribute("childrenAttrs", childrenAttrs);
	}
}
