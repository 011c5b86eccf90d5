/*
 * Subclass of GTPException that only forwards its message to the superclass.
 */
package com.oblatro.portal.common.tracer;

public class InvalidOperationTypeException extends GTPException
{
	public InvalidOperationTypeException(String message)
	{
		super(message);
	}
}
