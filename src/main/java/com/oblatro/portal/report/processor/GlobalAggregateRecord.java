package com.oblatro.portal.report.processor;

import com.oblatro.portal.report.AggregateRecord;
import com.oblatro.portal.report.viewer.Viewer;

/**
 * Specialization of an <code>AggregateRecord</code> which
 * represent a general aggregate at the end of a list.
 * 
 */
public class GlobalAggregateRecord extends AggregateRecord {

	/**
	 * @see com.oblatro.portal.report.AggregateRecord#accept(com.oblatro.portal.report.viewer.Viewer)
	 */
	public Object accept(Viewer viewer) {
		// Overridden so viewers can treat the closing aggregate apart from group aggregates.
		return viewer.visit(this);
	}
}
