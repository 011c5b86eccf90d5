package com.oblatro.portal.services.xmlcatalog;

import org.xml.sax.EntityResolver;

/**
 * XML Catalog service 
 */
public interface XMLCatalogService
{
	
	/** Service's name */
	static final String SERVICE_NAME = "XMLCatalogService";

	/**
	 * Gets the configured XML catalog, i.e. all resources configured under
	 * the <code>catalog</code> key.
	 */
	public EntityResolver getEntityResolver();
	

}
