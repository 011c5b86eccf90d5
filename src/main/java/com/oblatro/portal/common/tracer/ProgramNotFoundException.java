/*
 * Subclass of GTPException that only passes its message to the superclass.
 */
package com.oblatro.portal.common.tracer;

public class ProgramNotFoundException extends GTPException
{
	public ProgramNotFoundException(String message)
    {
        super(message);
    }
}
