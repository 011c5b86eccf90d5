package com.oblatro.portal.common.tracer;

/**
 * Thrown when a program counterparty association is duplicated
 * 
 */
public class DuplicateProgramCptyAssociationException extends GTPException {
    /**
     * @param message
     */
    public DuplicateProgramCptyAssociationException(String message) {
        // Logged at error level with a stack trace like any message-only GTPException.
        super(message);
    }
}
