package com.oblatro.portal.core.om.profile;

import com.oblatro.portal.core.services.PsmlManager;

/**
 * Default profile. Its document is read from the PSML manager the first time it is asked for,
 * and written back by store.
 *
 */
public class BaseProfile extends BaseProfileLocator implements Profile
{
    /** The PSML document of this profile, once loaded or set */
    protected PSMLDocument document = null;

    /**
     * Gets the document of this profile, loading it from the PSML manager when it has not been
     * loaded or set yet.
     *
     * @return the document, or null when the store has none for this profile
     */
    public PSMLDocument getDocument()
    {
        if (document == null)
        {
            document = PsmlManager.getDocument(this);
        }
        return document;
    }

    public void setDocument(PSMLDocument document)
    {
        this.document = document;
    }

    /**
     * Writes this profile and its document to the PSML manager.
     *
     * @return true when the document was saved
     */
    public boolean store()
    {
        return PsmlManager.store(this);
    }
}
