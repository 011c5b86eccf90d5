/*
 * Stand-in for the SWIFT message library's parse failure (the library is served by no registry; MT parsing is
 * done by pw-swift-core).
 */
package com.oblatro.meridian.runtime.message;

import com.oblatro.meridian.shared.MeridianException;

/**
 * Raised when a text is not a SWIFT FIN message that can be read.
 */
public class UnparsableMessageException extends MeridianException
{
    private static final long serialVersionUID = 1L;

    public UnparsableMessageException(String message)
    {
        super(message);
    }

    public UnparsableMessageException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
