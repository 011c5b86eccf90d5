package com.oblatro.portal.services.resources;

import java.io.IOException;
import java.net.URL;
import java.util.Iterator;

import org.apache.turbine.services.TurbineServices;

/**
 * Helper to get resource from the portal resource service.
 * 
 */
public class PortalResources
{
    /**
     * These values must match the registry names and types used in the registry files and in
     * ClassLoaderPortalResourcesService.
     */
    public static final String MASTER_REGISTRY= "master_registry.xml";
    public static final String CLIENT_REGISTRY= "client_registry.xml";
    public static final String TYPE_CALENDAR 	 = "calendar";
    public static final String TYPE_SCREEN 	 = "screen";
    public static final String TYPE_LOCALIZATION= "localization";
    public static final String TYPE_SUBMISSION 	  = "submission";
    public static final String TYPE_SUBMISSION_BANK = "submission_bank";
    
    /**
	 * Returns the Turbine portal resources service.
	 * @return a portal resources service implementation
	 */
	public static PortalResourcesService getInstance()
	{
		// The service is looked up on every call. The cast fails if the configured service does
		// not implement PortalResourcesService.
		return (PortalResourcesService)
				TurbineServices.getInstance().getService(PortalResourcesService.SERVICE_NAME);
	}

	/**
	 * Locates a resource through the portal resources service.
	 * @param name the resource name
	 * @return the URL of the resource
	 * @throws IOException if the resource cannot be found
	 * @see PortalResourcesService#getResource(java.lang.String)
	 */
	public static URL getResource(String name)
			throws IOException
	{
		return getInstance().getResource(name);
	}

	/**
	 * Gets an iterator to list all the resources of a given type.
	 * @param type	the resource type
	 * @return		a set iterator (never null)
	 */
	public static Iterator resources(String type)
	{
		// Never null: unknown types give an empty iterator.
		return getInstance().resources(type);
	}
}
