/*
 * A key and a value, both Strings, each with its own getter and setter.
 */
package com.oblatro.portal.opics.model.instructions;

public interface ItemType {
	
		public	String					getValue();
		public	void					setValue( String value );
				
		public	String					getKey();
		public	void					setKey( String value );
}
