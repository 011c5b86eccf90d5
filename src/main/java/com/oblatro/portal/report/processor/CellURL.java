package com.oblatro.portal.report.processor;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.viewer.Viewer;

import java.util.Map;

/**
 * A cell which allow to call an URL when its value is clicked.
 * <p>
 */
public class CellURL extends Cell {
	/**
	 * Script associated.
	 */
	private String script;
	/**
	 * The URL parameters.
	 */
	private Map parameters;
	/**
	 * Constructor.
	 * 
	 * @param column
	 *            The column associated with the field.
	 */
	public CellURL(final Column column) {
		super(column);
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNode#accept(com.oblatro.portal.report.viewer.Viewer)
	 */
	public Object accept(Viewer viewer) {
		// Overridden so viewers are dispatched with the static type CellURL.
		return viewer.visit(this);
	}

	/**
	 * @return Returns the parameters.
	 */
	public final Map getParameters() {
		// Null until set. The map is kept as given, not copied.
		return parameters;
	}
	/**
	 * @return Returns the script.
	 */
	public String getScript() {
		// Null until set.
		return script;
	}
	/**
	 * @param parameters
	 *            The parameters to set.
	 */
	public final void setParameters(Map parameters) {
		this.parameters = parameters;
	}
	/**
	 * @param script
	 *            The script to set.
	 */
	public void setScript(String script) {
		this.script = script;
	}

}
