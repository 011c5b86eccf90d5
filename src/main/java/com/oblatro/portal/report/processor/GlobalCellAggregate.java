package com.oblatro.portal.report.processor;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.viewer.Viewer;

/**
 * A cell which allows to wrap an aggregated value at the end of a list.
 * <p>
 */
public class GlobalCellAggregate extends CellAggregate {

	/**
	 * Constructor.
	 * 
	 * @param column
	 *            The column associated with the field.
	 */
	public GlobalCellAggregate(final Column column) {
		super(column);
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNode#accept(com.oblatro.portal.report.viewer.Viewer)
	 */
	public Object accept(Viewer viewer) {
		// Overridden so global aggregates reach their own viewer overload instead of the one for
		// CellAggregate.
		return viewer.visit(this);
	}
}
