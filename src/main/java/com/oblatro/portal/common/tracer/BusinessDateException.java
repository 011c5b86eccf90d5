package com.oblatro.portal.common.tracer;

/**
 * Thrown on a business date error
 * 
 */
public class BusinessDateException extends GTPException {
    /**
     * @param message
     *            the exception message
     */
    public BusinessDateException(String message) {

        // Logged at error level with a stack trace, with no RunData and no cause.
        super(message);
    }
}
