/*
 * Two authentication outcomes, each with a fixed integer code, plus a reverse map from code to
 * constant that is filled once when the enum loads.
 */
package com.oblatro.portal.webservices.apis.config;

import java.util.HashMap;
import java.util.Map;

public enum AuthenticationStatus {
    SUCCESS(0), FAILURE(1);

    private int code;

    private static final Map<Integer, AuthenticationStatus> LOOKUP = new HashMap<Integer, AuthenticationStatus>();

    static {
        for (final AuthenticationStatus status : AuthenticationStatus.values()) {
            LOOKUP.put(status.getCode(), status);
        }
    }

    private AuthenticationStatus(final int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for any code other than 0 or 1, for example getEnum(2).
     */
    public static AuthenticationStatus getEnum(final int code) {
        return LOOKUP.get(code);
    }
}
