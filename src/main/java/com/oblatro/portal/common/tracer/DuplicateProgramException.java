/*
 * GTPException subtype that carries only a message, for a duplicated program.
 */
package com.oblatro.portal.common.tracer;

public class DuplicateProgramException extends GTPException {
	
	/**
     * @param message
     */
    public DuplicateProgramException(String message) {
        // The inherited constructor logs this message with a stack trace.
        super(message);
    }
}
