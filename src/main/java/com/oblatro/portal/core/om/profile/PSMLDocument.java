package com.oblatro.portal.core.om.profile;

import com.oblatro.portal.core.xml.api.portletmarkup.Portlets;

/**
 * A PSML document: a named tree of portlets describing a page layout.
 *
 */
public interface PSMLDocument
{
    /**
     * @return the name of the document
     */
    public String getName();

    /**
     * @param name the name of the document
     */
    public void setName(String name);

    /**
     * @return the root portlets set of the document
     */
    public Portlets getPortlets();

    /**
     * @param portlets the root portlets set of the document
     */
    public void setPortlets(Portlets portlets);
}
