/*
 * Declares an oblatro.data.ItemFileReadStore with clearOnClose and urlPreventCache set to true.
 * The two-argument constructor also sets url, while the one-argument constructor leaves url unset.
 */
package com.oblatro.portal.common.widgets.dojo.data;

import com.oblatro.portal.common.widgets.DataStore;

public class ItemFileReadStore extends DataStore {
	public ItemFileReadStore(final String id) {
		super(id);
		addAttribute("dojoType", "oblatro.data.ItemFileReadStore");
		addAttribute("clearOnClose", "true");
		addAttribute("urlPreventCache", "true");
	}

	public ItemFileReadStore(final String id, final String url) {
		super(id);
		addAttribute("dojoType", "oblatro.data.ItemFileReadStore");
		addAttribute("url", url);
		addAttribute("clearOnClose", "true");
		addAttribute("urlPreventCache", "true");
	}
}
