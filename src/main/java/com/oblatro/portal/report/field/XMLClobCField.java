/*
 * Holds CLOB text that Utils.getFormattedNarrativeDataFromXML reformats every time it is set,
 * including in the constructor. toString turns a null value into an empty string.
 */
package com.oblatro.portal.report.field;

import com.oblatro.portal.common.tools.Utils;

public class XMLClobCField extends ClobCField {

	private String	value;
    
	public XMLClobCField( String original ) {
		super(null);
		this.setValue(original);
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return (value != null) ? value : "";
	}
	public void setValue(String value) {
		this.value = Utils.getFormattedNarrativeDataFromXML( value );
	}
}
