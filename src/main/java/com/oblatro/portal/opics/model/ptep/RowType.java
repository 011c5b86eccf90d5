/*
 * Gives each row a ValuesType, whose raw List of values has no setter.
 */
package com.oblatro.portal.opics.model.ptep;

import java.util.List;

public interface RowType {
	public interface ValuesType{	
		public List getValue();
	}
	
	public ValuesType getValues();
	
	public void setValues(ValuesType value);
}
