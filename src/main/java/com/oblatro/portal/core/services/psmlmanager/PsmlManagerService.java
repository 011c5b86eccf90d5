package com.oblatro.portal.core.services.psmlmanager;

import com.oblatro.portal.core.om.profile.PSMLDocument;
import com.oblatro.portal.core.om.profile.Profile;
import com.oblatro.portal.core.om.profile.ProfileLocator;

import org.apache.turbine.services.Service;

/**
 * The Turbine service that loads, stores, creates and removes the PSML documents of the
 * profiles. It is registered under the name {@link #SERVICE_NAME}.
 *
 */
public interface PsmlManagerService extends Service
{
    /** The name of the service */
    public String SERVICE_NAME = "PsmlManager";

    /**
     * @param locator the locator of the document
     * @return the document, or null when the store has none for this locator
     */
    public PSMLDocument getDocument(ProfileLocator locator);

    /**
     * Creates the document of a profile in the store.
     *
     * @param profile the profile carrying the document
     * @return the created document
     */
    public PSMLDocument createDocument(Profile profile);

    /**
     * Stores a profile and its document.
     *
     * @param profile the profile
     * @return true when the document was saved
     */
    public boolean store(Profile profile);

    /**
     * Removes the document of a locator from the store.
     *
     * @param locator the locator of the document
     */
    public void removeDocument(ProfileLocator locator);
}
