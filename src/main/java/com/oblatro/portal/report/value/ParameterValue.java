package com.oblatro.portal.report.value;

import com.oblatro.portal.report.field.SimpleField;

/**
 * This is a report parameter that is evaluated at run time.
 * 
 * 
 */
public class ParameterValue extends Value {

	public static final String PARAMETER = "parameter";
	private String value;

	public ParameterValue(String value) {
		this.value = value;
	}

	/**
	 * This allows objects to be constructed uninitialised. Useful for when an
	 * operator will set it later.
	 *  
	 */
	ParameterValue() {
	}

	/**
	 * Parameters do not support addition; always returns null.
	 */
	public SimpleField add(SimpleField aValue) {
		return null;
	}

	public void fromString(String string) {
		value = string;
	}

	public String getXMLTag() {
		return PARAMETER;
	}

	public String toString() {
		return value;
	}

	/**
	 * Evaluates to the raw parameter text.
	 */
	public Object value() {
		return this.toString();
	}
}
