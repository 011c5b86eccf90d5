/*
 * Stand-in for the entitlement (licence) server's client API, which no registry serves. See LicenseSession.
 */
package com.em.utils;

public class LicenseInfos
{
    private final String licenseHandle;

    private final int expirationDelay;

    public LicenseInfos(String licenseHandle, int expirationDelay)
    {
        this.licenseHandle = licenseHandle;
        this.expirationDelay = expirationDelay;
    }

    /** @return the handle of the granted licence, or null when none was granted */
    public String getLicenseHandle()
    {
        return licenseHandle;
    }

    /** @return the days left before the granted licence expires */
    public int getExpirationDelay()
    {
        return expirationDelay;
    }
}
