/*
 * Stand-in for the entitlement (licence) server's client API, which no registry serves. See LicenseSession.
 */
package com.em.utils;

public interface ILicenseSession
{
    /** What the licence server holds as published for a licence: the data and its date-time. */
    class EmGetpublishDate_t
    {
        public String published_data;

        public long published_date_time_;
    }
}
