/*
 * Tree node named "searchParameters" holding the search inputs, dispatched to the viewer's
 * matching visit.
 */
package com.oblatro.portal.report.processor;

import com.oblatro.portal.report.viewer.Viewer;

public class SearchParameters extends ProcessorNode {
	public SearchParameters() {
		super("searchParameters");
	}

	@Override
	public Object accept(Viewer viewer) {
		return viewer.visit(this);
	}
}
