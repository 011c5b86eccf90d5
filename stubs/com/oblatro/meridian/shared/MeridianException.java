/*
 * Stand-in for the SWIFT message library's base exception (the library is served by no registry; parsing and
 * writing of MT messages is handed on to pw-swift-core).
 */
package com.oblatro.meridian.shared;

/**
 * Raised when the SWIFT message library cannot do what was asked.
 */
public class MeridianException extends Exception
{
    private static final long serialVersionUID = 1L;

    public MeridianException(String message)
    {
        super(message);
    }

    public MeridianException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
