/*
 * Builds one XML catalog resolver from every resource registered under the "catalog" key, joining
 * their URLs with semicolons into the catalog file list of a CatalogManager. getEntityResolver
 * calls init on first use and returns the resolver that init stores in a field; once the service
 * is marked initialized, init does not rebuild it. The resolver is a subclass of the library's
 * CatalogResolver whose overrides delegate to the library and, at debug level, log each lookup's
 * inputs and result.
 */
package com.oblatro.portal.services.xmlcatalog;

import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.net.URL;
import java.util.Iterator;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;

import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.xml.resolver.Catalog;
import org.apache.xml.resolver.CatalogManager;
import org.apache.xml.resolver.tools.CatalogResolver;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * XML Catalog service.
 * 
 */
public class ClassloaderXMLCatalogService extends TurbineBaseService implements XMLCatalogService
{

	private static final Logger LOG = LoggerFactory.getLogger(ClassloaderXMLCatalogService.class);	

	private static final String CATALOG = "catalog";

	/**
	 * Stays null until init has built it; getEntityResolver returns this same instance to every
	 * caller.
	 */
	private CatalogResolver catalogResolver;

	/**
	 * Retrieves the {@link EntityResolver} built from the resources registered
	 * under the <code>catalog</code> key.
	 */
	public EntityResolver getEntityResolver()
	{
		// Lazy start: an InitializationException is only logged, so if init has not completed the
		// caller receives null.
		if (!isInitialized)
		{
			try
			{
				init();
			} catch (InitializationException e)
			{
				LOG.error(e.getMessage());
			}
		}
		return catalogResolver;
	}

	/**
	 * Service initialization.
	 */
	public void init() throws InitializationException
	{
		if (!isInitialized)
		{

			CatalogManager catalogManager = new CatalogManager();

			// All settings below are set in code, so a missing CatalogManager.properties file is
			// ignored rather than reported.
			catalogManager.setIgnoreMissingProperties(true);

			String catalogs = "";

			// Loops over the resources registered under the key <code>catalog</code>
			for (Iterator ite = PortalResources.resources(CATALOG); ite.hasNext();)
			{
				try
				{
					URL url = PortalResources.getResource((String) ite.next());

					// Adds a separator only between entries: resources a and b give "a;b". A
					// resource whose lookup throws IOException is logged and left out, and the
					// loop goes on with the rest.
					if (catalogs.length() > 0)
					{
						catalogs += ';';
					}

					catalogs += url.toString();

				} catch (IOException ioe)
				{
					LOG.error("Error while opening file.", ioe);
				}
			}

			if (LOG.isDebugEnabled())
			{
				// Sets the catalog library's highest verbosity so its own resolution messages show
				// alongside the debug log.
				catalogManager.setVerbosity(999);
				LOG.error("Catalog files: " + catalogs);
			}

			catalogManager.setCatalogFiles(catalogs);
			// A non-static catalog gives this manager its own Catalog built from the list above,
			// instead of sharing the JVM-wide one.
			catalogManager.setUseStaticCatalog(false);
			catalogManager.setRelativeCatalogs(false);
			// When both a public and a system identifier are given, public-identifier entries in
			// the catalogs may still be used.
			catalogManager.setPreferPublic(true);

			// Creates the XML catalog
			catalogResolver = new CatalogResolver(catalogManager)
			{
				@Override
				public Catalog getCatalog()
				{
					return super.getCatalog();
				}

				@Override
				public String getResolvedEntity(String publicId, String systemId)
				{
					String result = super.getResolvedEntity(publicId, systemId);

					if (LOG.isDebugEnabled())
					{
						LOG.error("Resolved entity PUBLIC ID: " + publicId + ", SYSTEM ID: " + systemId + " is: "
								+ result);
					}

					return result;
				}

				@Override
				public Source resolve(String href, String base) throws TransformerException
				{
					Source result;

					try
					{
						result = super.resolve(href, base);

						if (LOG.isDebugEnabled())
						{
							LOG.error("Resolved HREF: " + href + ", BASE: " + base + " is: " + result);
						}

						return result;

					} catch (TransformerException te)
					{
						if (LOG.isDebugEnabled())
						{
							LOG.error("Unable to resolve HREF: " + href + ", BASE: " + base, te);
						}
						// Rethrown after logging so the caller still sees that the reference could
						// not be resolved.
						throw te;
					}
				}

				@Override
				public InputSource resolveEntity(String publicId, String systemId)
				{
					InputSource result = super.resolveEntity(publicId, systemId);

					if (LOG.isDebugEnabled())
					{
						LOG.error("Resolved PUBLIC ID: " + publicId + ", SYSTEM ID: " + systemId + " is: " + result);
					}

					return result;
				}
			};

			// Marks the service initialized; later init or getEntityResolver calls reuse the
			// resolver built above.
			setInit(true);
		}
	}
}
