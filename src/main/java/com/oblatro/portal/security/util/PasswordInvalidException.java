/*
 * A PasswordMismatchException subtype that only passes its message to the parent constructor.
 */
package com.oblatro.portal.security.util;

import org.apache.turbine.util.security.PasswordMismatchException;

@SuppressWarnings("serial")
public class PasswordInvalidException extends PasswordMismatchException {

    public PasswordInvalidException(final String msg) {
        super(msg);
    }
}
