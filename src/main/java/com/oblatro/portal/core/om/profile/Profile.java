package com.oblatro.portal.core.om.profile;

/**
 * A profile: a located PSML document.
 *
 */
public interface Profile extends ProfileLocator
{
    /**
     * @return the PSML document of this profile
     */
    public PSMLDocument getDocument();

    /**
     * @param document the PSML document of this profile
     */
    public void setDocument(PSMLDocument document);
}
