/*
 * Pairs a String name with a String location, each with its own getter and setter.
 */
package com.oblatro.portal.opics.model.instructions;

public interface FieldType {
			public	String  getName();
			public	void    setName( String value );
			
			public	String  getLocation();
			public	void    setLocation( String value );
}
