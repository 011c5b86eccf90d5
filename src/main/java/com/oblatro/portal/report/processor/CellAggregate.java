package com.oblatro.portal.report.processor;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.viewer.Viewer;

/**
 * A cell which allows to wrap an aggregated value.
 * <p>
 */
public class CellAggregate extends Cell {
	/**
	 * Constructor.
	 */
	public CellAggregate(final Column column) {
		super(column);
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNode#accept(com.oblatro.portal.report.viewer.Viewer)
	 */
	public Object accept(final Viewer viewer) {
		// Overridden so viewers are dispatched with the static type CellAggregate rather than
		// Cell.
		return viewer.visit(this);
	}
}
