package com.oblatro.portal.interfaces.core;

/**
 * InitializationException
 * <p>
 * Raised when the interfaces framework, an interface or one of its components
 * cannot be set up: undefined interface, bundle or component, missing
 * configuration property or environment entry, unavailable resource. It is an
 * {@link InterfaceException}, so it stops the processing of the interface like
 * any other interface error.
 *
 */
public class InitializationException extends InterfaceException
{
    /** Serial Version UID */
    private static final long serialVersionUID = 1L;

    /**
     * Builds the exception with a message.
     * 
     * @param message the error message.
     */
    public InitializationException(String message)
    {
        super(message);
    }

    /**
     * Builds the exception around the error that caused it; the message is the
     * one of the cause.
     * 
     * @param cause the original error.
     */
    public InitializationException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Builds the exception with a message and the error that caused it.
     * 
     * @param message the error message.
     * @param cause the original error.
     */
    public InitializationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
