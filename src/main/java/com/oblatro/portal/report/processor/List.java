/*
 * Report processor node named "list" that only forwards itself to the viewer's visit method for
 * this type.
 */
package com.oblatro.portal.report.processor;

import com.oblatro.portal.report.viewer.Viewer;

public class List extends ProcessorNode {

	/**
	 * Constructor.
	 */
	public List() {
		super("list");
	}
	
	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNode#accept(com.oblatro.portal.report.viewer.Viewer)
	 */
	public Object accept(Viewer viewer) {
		return viewer.visit(this);
	}
}
