package com.oblatro.portal.core.om.profile;

import com.oblatro.portal.core.xml.api.portletmarkup.Portlets;

/**
 * Default PSML document: holds the document name and its portlets.
 *
 */
public class BasePSMLDocument implements PSMLDocument
{
    /** The name of the document */
    private String name = null;

    /** The root portlets set */
    private Portlets portlets = null;

    /**
     * Creates an empty document.
     */
    public BasePSMLDocument()
    {
    }

    /**
     * Creates a document.
     *
     * @param name the name of the document
     * @param portlets the root portlets set
     */
    public BasePSMLDocument(String name, Portlets portlets)
    {
        this.name = name;
        this.portlets = portlets;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Portlets getPortlets()
    {
        return portlets;
    }

    public void setPortlets(Portlets portlets)
    {
        this.portlets = portlets;
    }
}
