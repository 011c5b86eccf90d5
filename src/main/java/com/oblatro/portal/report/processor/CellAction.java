package com.oblatro.portal.report.processor;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.viewer.Viewer;

/**
 * A cell which allow to perform an action on opening the action specified.
 * <p>
 */
public class CellAction extends Cell {
   
	/**
	 * Constructor.
	 */
	public CellAction(final Column column) {
		super(column);
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNode#accept(com.oblatro.portal.report.viewer.Viewer)
	 */
	public Object accept(final Viewer viewer) {
		// Overridden so viewers are dispatched with the static type CellAction rather than Cell.
		return viewer.visit(this);
	}
}
