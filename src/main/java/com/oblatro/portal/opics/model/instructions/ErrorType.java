/*
 * Describes one error by a name and a message ID, plus a collection of fields and a collection of
 * params, each collection set as a whole through its setter.
 */
package com.oblatro.portal.opics.model.instructions;

public interface ErrorType {
	public 	String					getName();
	public	void					setName( String value );
	
	public	FieldCollectionType		getFields();
	public	void					setFields( FieldCollectionType value );
	
	public	String					getMsgID();
	public	void					setMsgID( String value );
	
	public	ParamCollectionType	getParams();
	public	void					setParams( ParamCollectionType value );
}
