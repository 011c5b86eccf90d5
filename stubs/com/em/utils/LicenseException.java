/*
 * Stand-in for the entitlement (licence) server's client API, which no registry serves. See LicenseSession.
 */
package com.em.utils;

public class LicenseException extends Exception
{
    private static final long serialVersionUID = 1L;

    public LicenseException(String message)
    {
        super(message);
    }
}
