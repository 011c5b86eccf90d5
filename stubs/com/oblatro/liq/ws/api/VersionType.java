/*
 * Stand-in for the version enumeration of the loan system's web-service client (generated code that no
 * registry serves).
 */
package com.oblatro.liq.ws.api;

/**
 * Version of the request formats.
 */
public enum VersionType
{
    /** Version 1.0. */
    X_1_0("1.0");

    private final String value;

    VersionType(String value)
    {
        this.value = value;
    }

    /** @return the version as written in requests, such as "1.0" */
    @Override
    public String toString()
    {
        return value;
    }
}
