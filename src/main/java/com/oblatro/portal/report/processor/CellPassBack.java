package com.oblatro.portal.report.processor;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.viewer.Viewer;

import java.util.Map;

/**
 * A column that allow to pass back some data from the list results
 */
public class CellPassBack extends Cell {

	/**
	 * A Map that holds all the Pass Back parameters and values
	 */
	private Map passBackArrayElements;

	/**
	 * Constructor.
	 * 
	 * @param column
	 *            The column associated with the field.
	 */
	public CellPassBack(final Column column) {
		super(column);
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNode#accept(com.oblatro.portal.report.viewer.Viewer)
	 */
	public Object accept(Viewer viewer) {
		// Overridden so viewers are dispatched with the static type CellPassBack.
		return viewer.visit(this);
	}

	/**
	 * @return Returns the parameters.
	 */
	public Map getPassBackArrayElements() {
		// Null until set. The map is kept as given, so later changes by the caller show through.
		return passBackArrayElements;
	}

	/**
	 * @param passBackArrayElements
	 *            The PassBack Elements to set.
	 */
	public void setPassBackArrayElements(Map passBackArrayElements) {
		this.passBackArrayElements = passBackArrayElements;
	}

}
