package com.oblatro.portal.core.om.profile;

/**
 * Identifies a PSML resource of the profile store: the owner of the document, its language
 * and its name.
 *
 */
public interface ProfileLocator
{
    /**
     * @return the path of the resource in the profile store, made of its owner, language and name
     */
    public String getPath();
}
