/*
 * Root of the report field types, with visitor dispatch through accept and shallow copying through
 * cloneMe.
 */
package com.oblatro.portal.report.field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Field implements Cloneable {
	private static final Logger LOG = LoggerFactory.getLogger(Field.class);
	
	public abstract void accept (FieldVisitor aVisitor);
	
	/**
	 * Any failure, including a subclass that is not a SimpleField, is logged and gives null.
	 */
	public SimpleField cloneMe() {
		try {
			return (SimpleField)super.clone(); 
		}
		catch (Exception e) { 
			LOG.error("Error occured", e);
			return null; 
		}
	}
}
