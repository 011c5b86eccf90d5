/*
 * Static entry point to the PSML documents: each method fetches the PsmlManagerService registered
 * in Turbine under its service name and passes its argument straight through, returning the
 * service's result. Nothing is kept between calls, so every call reaches whichever service is
 * registered at that moment.
 */
package com.oblatro.portal.core.services;

import com.oblatro.portal.core.om.profile.PSMLDocument;
import com.oblatro.portal.core.om.profile.Profile;
import com.oblatro.portal.core.om.profile.ProfileLocator;
import com.oblatro.portal.core.services.psmlmanager.PsmlManagerService;

import org.apache.turbine.services.TurbineServices;

/**
 * Static access to the PSML manager service configured under
 * {@link PsmlManagerService#SERVICE_NAME}.
 *
 */
public abstract class PsmlManager
{
    /**
     * @return the PSML manager service
     */
    protected static PsmlManagerService getService()
    {
        // The lookup is repeated on each call, and the cast throws ClassCastException if the
        // registered service is not a PsmlManagerService.
        return (PsmlManagerService) TurbineServices.getInstance().getService(PsmlManagerService.SERVICE_NAME);
    }

    /**
     * @see PsmlManagerService#getDocument(ProfileLocator)
     */
    public static PSMLDocument getDocument(ProfileLocator locator)
    {
        return getService().getDocument(locator);
    }

    /**
     * @see PsmlManagerService#createDocument(Profile)
     */
    public static PSMLDocument createDocument(Profile profile)
    {
        return getService().createDocument(profile);
    }

    /**
     * @see PsmlManagerService#store(Profile)
     */
    public static boolean store(Profile profile)
    {
        // The result comes from the service unchanged; false means the document was not saved.
        return getService().store(profile);
    }

    /**
     * @see PsmlManagerService#removeDocument(ProfileLocator)
     */
    public static void removeDocument(ProfileLocator locator)
    {
        getService().removeDocument(locator);
    }
}
