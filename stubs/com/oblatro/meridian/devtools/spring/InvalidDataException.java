/*
 * Stand-in for the exception the maker's Spring development tools raise on invalid request data (the
 * library is served by no registry). The REST error handler only tests for this type and reads its message.
 */
package com.oblatro.meridian.devtools.spring;

/**
 * Raised when request data is invalid; the message is shown to the caller.
 */
public class InvalidDataException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public InvalidDataException(String message)
    {
        super(message);
    }
}
