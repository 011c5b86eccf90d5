package com.oblatro.portal.common.xmltools;

/**
 * Doctype bean, as built by the DoctypeParser.
 */
public class DoctypeImpl implements Doctype
{
    private final String name;

    private final String publicId;

    private final String systemId;

    private final String internalSubset;

    /**
     * Creates new DoctypeImpl object.
     * 
     * @param name name of the root element
     * @param publicId public identifier, or null
     * @param systemId system identifier
     * @param internalSubset internal subset, or null
     */
    public DoctypeImpl(String name, String publicId, String systemId, String internalSubset)
    {
        this.name = name;
        this.publicId = publicId;
        this.systemId = systemId;
        this.internalSubset = internalSubset;
    }

    public String getName()
    {
        return name;
    }

    public String getPublicId()
    {
        return publicId;
    }

    public String getSystemId()
    {
        return systemId;
    }

    public String getInternalSubset()
    {
        return internalSubset;
    }
}
