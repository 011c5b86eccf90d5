/*
 * Stand-in for the SWIFT message library's format-rule exception (the library is served by no registry).
 */
package com.oblatro.meridian.userapi;

import com.oblatro.meridian.shared.MeridianException;

/**
 * Raised when a SWIFT message breaks a format (network validation) rule.
 */
public class MessageFormatException extends MeridianException
{
    private static final long serialVersionUID = 1L;

    public MessageFormatException(String message)
    {
        super(message);
    }
}
