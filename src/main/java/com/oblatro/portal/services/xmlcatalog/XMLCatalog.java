package com.oblatro.portal.services.xmlcatalog;

import org.apache.turbine.services.TurbineServices;
import org.xml.sax.EntityResolver;

/**
 * This abstract class just provides a factory to retrieve the entity resolver
 */
public abstract class XMLCatalog
{
	/**
	 * Retrieve the entity resolver
	 */
	public static EntityResolver getEntityResolver()
	{
		// The service is looked up by its registered name. The cast requires that service to
		// implement XMLCatalogService.
		return ((XMLCatalogService) TurbineServices.getInstance().getService(XMLCatalogService.SERVICE_NAME))
				.getEntityResolver();
	}

}
