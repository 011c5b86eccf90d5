/*
 * Subclass of GTPException that only passes its message to the superclass.
 */
package com.oblatro.portal.common.tracer;

public class ProgramCptyAssociationNotFoundException extends GTPException
{
	public ProgramCptyAssociationNotFoundException(String message)
    {
        super(message);
    }
}
