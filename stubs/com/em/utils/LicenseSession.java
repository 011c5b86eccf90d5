/*
 * Stand-in for the entitlement (licence) server's client session, which no registry serves. No licence server can be
 * had here, so this session always refuses: every open, request, threshold, publish and release answers REFUSED,
 * no licence is ever granted and nothing is ever published. There is no key and no way to make it grant.
 */
package com.em.utils;

public class LicenseSession implements ILicenseSession
{
    /** The code the licence server answers on success; this stand-in never answers it. */
    public static final int SUCCESS = 1;

    /** The code this stand-in answers to every call. */
    public static final int REFUSED = 0;

    public int open(String position, String portName, String applicationName, int heartBeat, int publishInterval,
            String primaryHost, String secondaryHost, int portNumber, int primaryMode, int secondaryMode,
            Object callbacks) throws LicenseException
    {
        return REFUSED;
    }

    public String licenseErrorDetails(int code)
    {
        return code == REFUSED ? "refused: no licence server is available" : "unknown licence server code " + code;
    }

    public int requestUsageBasedVolumeLicense(String license, String version, String productName)
            throws LicenseException
    {
        return REFUSED;
    }

    public int requestUsageBasedValueLicense(String license, String version, String productName)
            throws LicenseException
    {
        return REFUSED;
    }

    /** @return the licence granted by the last request: none, as every request is refused */
    public LicenseInfos getLicenseInfos() throws LicenseException
    {
        return new LicenseInfos(null, 0);
    }

    public int setUsageBasedThresholdLimit(int limit, String licenseHandle) throws LicenseException
    {
        return REFUSED;
    }

    public int publishVolume(int volume, String licenseHandle, long date) throws LicenseException
    {
        return REFUSED;
    }

    public int publishValue(int value, String licenseHandle, long date) throws LicenseException
    {
        return REFUSED;
    }

    public EmGetpublishDate_t getPublishvolumeinfo(String licenseHandle) throws LicenseException
    {
        return new EmGetpublishDate_t();
    }

    public EmGetpublishDate_t getPublishedinstancevolumeinfo(String licenseHandle, String instance)
            throws LicenseException
    {
        return new EmGetpublishDate_t();
    }

    public EmGetpublishDate_t getPublishvalueinfo(String licenseHandle) throws LicenseException
    {
        return new EmGetpublishDate_t();
    }

    public EmGetpublishDate_t getPublishedinstancevalueinfo(String licenseHandle, String instance)
            throws LicenseException
    {
        return new EmGetpublishDate_t();
    }

    public int release(String licenseHandle) throws LicenseException
    {
        return REFUSED;
    }
}
