package com.oblatro.portal.services.resources;

import java.io.IOException;
import java.net.URL;
import java.util.Iterator;

/**
 * This interface provides facilities for loading static files (such as 
 * controls configuration files) through an indirection layer.
 * 
 */
public interface PortalResourcesService
{

	/** The name of the service. */
    public static final String SERVICE_NAME = "PortalResourcesService";
    
    /**
     * This method returns a URL
     * 
     * @param aName file to be read
     * @exception IOException if the resource file cannot be 
     *                        found or read.
     * 
     * @return a URL
     */
    public URL getResource(String aName)
        throws IOException;
    
    /**
     * Gets an iterator to list all the resources of a given type.
     * @param type	the resource type
     * @return		a set iterator (never null)
     */
    public Iterator resources(String type);
}
