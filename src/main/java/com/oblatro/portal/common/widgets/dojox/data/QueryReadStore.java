package com.oblatro.portal.common.widgets.dojox.data;

import com.oblatro.portal.common.widgets.DataStore;

/**
 * Declares a dojox.data.QueryReadStore that reads from the given url and sends its requests by
 * POST.
 */
public class QueryReadStore extends DataStore {
	public QueryReadStore(final String id, final String url) {
		super(id);
		addAttribute("dojoType", "dojox.data.QueryReadStore");
		addAttribute("url", url);
		addAttribute("requestMethod", "post");
	}
}
