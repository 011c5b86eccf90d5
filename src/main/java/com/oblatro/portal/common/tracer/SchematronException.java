/*
 * Subclass of GTPException that only passes its message to the superclass.
 */
package com.oblatro.portal.common.tracer;

public class SchematronException extends GTPException
{
	public SchematronException(String message)
	{
		super(message);
	}
}
