package com.oblatro.portal.interfaces.core;

/**
 * InterfaceException
 * <p>
 * Raised when an interface, a bundle or one of their components fails while
 * processing an event. The message and the original cause are kept so that
 * the error handler of the interface can audit and report them.
 *
 */
public class InterfaceException extends Exception
{
    /** Serial Version UID */
    private static final long serialVersionUID = 1L;

    /**
     * Builds the exception with a message.
     * 
     * @param message the error message.
     */
    public InterfaceException(String message)
    {
        super(message);
    }

    /**
     * Builds the exception around the error that caused it; the message is the
     * one of the cause.
     * 
     * @param cause the original error.
     */
    public InterfaceException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Builds the exception with a message and the error that caused it.
     * 
     * @param message the error message.
     * @param cause the original error.
     */
    public InterfaceException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
