/*
 * Report processor node named "columns" that holds no data of its own and passes itself to the
 * viewer's visit method.
 */
package com.oblatro.portal.report.processor;

import com.oblatro.portal.report.viewer.Viewer;

public class Columns extends ProcessorNode {

	/**
	 * Constructor.
	 */
	public Columns() {
		super("columns");
	}
	
	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNode#accept(com.oblatro.portal.report.viewer.Viewer)
	 */
	public Object accept(Viewer viewer) {
		return viewer.visit(this);
	}
}
