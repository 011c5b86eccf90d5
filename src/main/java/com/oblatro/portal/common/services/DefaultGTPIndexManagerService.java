/*
 * Maintains a Compass search index of portal help sections and answers searches over it as XML.
 * init builds the Compass instance and a CompassTemplate from configured files, optionally backs
 * the JDBC index store with the portal's pooled data source, and then walks the stored section
 * tree to save every section. add, update and delete turn a BulkObject into a Compass resource, or
 * into a key query, through the private factory. search runs a language-specific query through the
 * inner helper, which prepares highlighted fragments that search copies into each result. Every
 * public operation relies on init having set the Compass fields and on shutdown not yet having
 * cleared them.
 */
package com.oblatro.portal.common.services;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.tracer.IndexOperationException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.help.common.GTPHelpSection;
import com.oblatro.portal.index.common.Indexable;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.File;
import java.lang.reflect.Method;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.compass.core.Compass;
import org.compass.core.CompassHits;
import org.compass.core.CompassQuery;
import org.compass.core.CompassQueryBuilder;
import org.compass.core.CompassSession;
import org.compass.core.CompassTemplate;
import org.compass.core.Resource;
import org.compass.core.ResourceFactory;
import org.compass.core.config.CompassConfiguration;
import org.compass.core.lucene.engine.store.jdbc.ExternalDataSourceProvider;
import org.compass.core.mapping.CompassMapping;
import org.compass.core.mapping.ResourceMapping;
import org.compass.core.spi.InternalCompass;
import org.compass.core.support.search.CompassSearchCommand;
import org.compass.core.support.search.CompassSearchHelper;
import org.compass.core.support.search.CompassSearchResults;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultGTPIndexManagerService 
	extends TurbineBaseService
    implements GTPIndexManagerService
{

	/**
	 * Shared by the outer service and the inner search helper, which logs skipped highlight
	 * failures through it.
	 */
	private static final Logger LOG = LoggerFactory
	.getLogger(DefaultGTPIndexManagerService.class);

	/**
	 * The search helper. 
	 */
	public class GTPCompassSearchHelper extends CompassSearchHelper {

		/**
		 * Alias of the mapping whose property names are highlighted; search passes the same alias
		 * it restricts the query to.
		 */
		public String indexedObjectAlias;

		/**
		 * 
		 * @param compass
		 * @param pageSize
		 * @param indexedObjectAlias
		 */
		public GTPCompassSearchHelper(Compass compass, Integer pageSize, String indexedObjectAlias) {
			super(compass, pageSize);
			this.indexedObjectAlias = indexedObjectAlias;
		}

		/**
		 * 
		 * @param compass
		 * @param indexedObjectAlias
		 */
		public GTPCompassSearchHelper(Compass compass, String indexedObjectAlias) {
			super(compass);
			this.indexedObjectAlias = indexedObjectAlias;
		}

		/**
		 * Runs while the search session is still open, so the highlight fragments can be built
		 * before the hits are detached. search later reads the "content" fragment from these hits.
		 */
		@Override
		protected void doProcessBeforeDetach(CompassSearchCommand searchCommand, CompassSession	session, CompassHits	hits,	int from,	int size) {

			// Use high light tag in the search result
			CompassMapping	compassMapping = ((InternalCompass)DefaultGTPIndexManagerService.this.compass).getMapping();
			// The mapping is looked up by alias on each call, so the alias must exist in the
			// mapping file loaded by init, or resourceMapping is null here.
			ResourceMapping	resourceMapping = compassMapping.getMappingByAlias(this.indexedObjectAlias);
			String[] propertyNames = resourceMapping.getResourcePropertyNames();

			// Only the current page, hits from through from+size-1, gets highlighted. For example,
			// from 0 and size 20 covers hits 0 to 19.
			for (int i = from; i < (from + size); i++) {
				for (int j = 0; j < propertyNames.length; j++) {
					// A property that cannot be highlighted is logged at debug level and skipped,
					// so one failure leaves the other properties and hits untouched.
					try {
						hits.highlighter(i).fragment(propertyNames[j]);
					}
					catch (Exception e) {
						LOG.debug("Skipping the exception", e);
					}
				}
			}

			super.doProcessBeforeDetach(searchCommand, session, hits, from, 
					size);
		}

	}

	/**
	 * The same key is read from the portal resources and written into the Compass settings.
	 */
	private static final String	
	COMPASS_ENGINE_STORE_JDBC_DIALECT	= "compass.engine.store.jdbc.dialect";

	/**
	 * Built in init and closed in shutdown; every index operation and the search helper use it.
	 */
	private Compass compass;

	/**
	 * Wraps compass for single-call create and save; init must build it before indexSections runs.
	 */
	private CompassTemplate compassTemplate;


	/**
	 * Add a Model object to the index
	 * @param bulkDate the bulkDate to adds to the index
	 * @throws IndexOperationException 
	 */
	public void add(BulkObject bulkDate) throws IndexOperationException {

		CompassSession session = null;

		try {
			// The resource is built before the session opens, so an unsupported type fails without
			// opening a session. The factory's IllegalArgumentException is wrapped like any other
			// failure.
			Resource resource = BulkObjectResourceFactory.getResource(this.compass, bulkDate);
			session = this.compass.openSession();
			// create adds a new entry, whereas update and indexSections call save.
			this.compassTemplate.create(resource);
		}
		catch (Exception e) {
			throw new IndexOperationException("Unable to add resource in the index:" +
					bulkDate.getClass(), e);
		}
		finally {
			if( session != null ) {
				session.close();
			}
		}
	}

	/**
	 * Delete the bulkDate object from the index.
	 * @throws IndexOperationException 
	 */
	public void delete(BulkObject bulkDate) throws IndexOperationException {

		CompassSession session = null;

		try {

			// Get primary key
			String key = (String)bulkDate.getKeys().get(0);

			// Create method name
			String getterName = "get"+key.substring(0,1).toUpperCase()+key.substring(1);

			// Get method
			Class[] parameterTypes = new Class[0];
			Method method = bulkDate.getClass().getDeclaredMethod(getterName, parameterTypes);

			// Get method value
			Object[] args = new Object[0];
			Object id = method.invoke(bulkDate, args);

			session = this.compass.openSession();
			CompassQueryBuilder queryBuilder = session.queryBuilder();
			// With key "section_id" and id 42, the query string is "section_id:42", and every
			// indexed resource matching it is deleted.
			CompassQuery query = queryBuilder.queryString(key+":"+id).toQuery();

			session.delete(queryBuilder.queryString(key+":"+id).toQuery());
		}
		catch (Exception e) {
			throw new IndexOperationException("Unable to delete indexed resource :" + bulkDate.getClass(), e);
		}
		finally {
			if( session != null ) {
				session.close();
			}
		}

	}

	@Override
	public void init() throws InitializationException
	{	
		try 
		{
			Configuration conf = getConfiguration();

			// Use the portal's pooled data source for the JDBC index store
			if( conf.getBoolean("externalDataSource", true)) {
				ExternalDataSourceProvider.setDataSource(PoolBrokerService.getDataSource());
			}

			CompassConfiguration	config = new CompassConfiguration().configure(
					new File(conf.getString("compass.configURL")))
					.addFile(new File(conf.getString("compass.configMappingURL")));

			// An empty or missing dialect leaves whatever the Compass config file sets.
			String dialect = JetspeedResources.getString(COMPASS_ENGINE_STORE_JDBC_DIALECT);

			if (!StringUtils.isEmpty(dialect)) {
				config.getSettings().setSetting(COMPASS_ENGINE_STORE_JDBC_DIALECT, dialect);
			}

			// Build the compass object
			this.compass = config.buildCompass();

			this.compassTemplate = new CompassTemplate(this.compass);

			// the help sections already saved (the tree under the root 0), which a new index does not hold
			indexSections(-1);

		} 
		catch (Exception e)
		{
			LOG.error("Error occured", e);
			throw new InitializationException("Unable to initialize the index manager service.", e);
		}

		// Reached only when every step above succeeds; any failure is logged and rethrown as
		// InitializationException.
		this.setInit(true);
	}


	/**
	 * Search the index and return the paged result as specified.
	 * 
	 * @param data The rundata
	 * @param searchTerms the search terms
	 * @param object the bulkData class to search in
	 * @param language the language to use
	 * @param offset from which to return the results
	 * @param maxResultSize maximum size of the xml result
	 * @throws IndexOperationException 
	 */
	public	String	search(RunData data, String	searchTerms, Indexable	object, 
			String	language, int	offset, int	maxResultSize) 
	throws IndexOperationException
	{

		StringBuilder xmlResults = new StringBuilder();
		CompassSession session = null;

		try {
			session = this.compass.openSession();
			CompassQueryBuilder queryBuilder = session.queryBuilder();
			// The alias depends on the language, so one Indexable can search a different index
			// mapping per language.
			String indexedObjectAlias = object.getAlias(language);
			CompassQuery query = queryBuilder.queryString(searchTerms).
			setAnalyzer(language+"-analyzer").toQuery();
			query.setAliases(new String[] {indexedObjectAlias});

			// maxResultSize is also the helper's page size.
			GTPCompassSearchHelper csh = new GTPCompassSearchHelper(compass, new Integer(maxResultSize), indexedObjectAlias);
			CompassSearchCommand	searchCommand = new CompassSearchCommand(
					 query
					);
			CompassSearchResults r = csh.search(searchCommand);

			xmlResults.append("<?xml version=\"1.0\"?>");
			xmlResults.append("<search_results>");
			// The loop stops at the number of hits or at maxResultSize, whichever comes first. For
			// example, offset 10, maxResultSize 20 and 15 hits emit hits 10 to 14.
			for(int i=offset; i<r.getHits().length && i<maxResultSize; i++){
				Resource resource = r.getHits()[i].getResource();
				String id = resource.getId();
				xmlResults.append("<search_result>");
				xmlResults.append("<id>").append(id).append("</id>");
				// The URL sits in CDATA so that query strings with ampersands do not break the
				// XML.
				xmlResults.append("<url><![CDATA[").append(object.getURL(data, id)).append("]]></url>");
				// A data element appears only when the helper produced a fragment for the
				// "content" property.
				if ( r.getHits()[i].getHighlightedText() != null 
						&& r.getHits()[i].getHighlightedText().getHighlightedText("content") != null) {
					xmlResults.append("<data><![CDATA[").append(r.getHits()[i].getHighlightedText().getHighlightedText("content")).append("]]></data>");
				}
				xmlResults.append("</search_result>");
			}
			xmlResults.append("</search_results>");

		} 
		catch (Exception e) 
		{
			throw new IndexOperationException("Unable to process the search", e);
		}
		finally {
			if( session != null ) {
				session.close();
			}
		}

		return xmlResults.toString();
	}

	/**
	 * Depth-first walk: each child of parentId is reloaded by its id to get the full record,
	 * saved, and then its own children are indexed. Recursion depth equals the depth of the
	 * section tree.
	 */
	private void indexSections(int parentId) throws Exception {
		for (Object child : GTPHelpSection.retrieveSiblings(parentId)) {
			GTPHelpSection section = new GTPHelpSection();
			section.retrieve(((GTPHelpSection) child).getSection_id().intValue());
			// save creates or replaces the entry, so re-running init over an existing index does
			// not add duplicates.
			this.compassTemplate.save(BulkObjectResourceFactory.getResource(this.compass, section));
			indexSections(section.getSection_id().intValue());
		}
	}

	@Override
	public void shutdown() {
		// Compass is closed before the base service shuts down. The fields are then cleared, so
		// the service cannot be used again until init runs.
		this.compass.close(); // close and release resources
		this.compass = null;
		this.compassTemplate = null;
		super.shutdown();
	}


	/**
	 * Update the help section in the index.
	 * @param bulkElement the bulkElement to updates in the index.
	 * @throws IndexOperationException 
	 */
	public	void	update(BulkObject bulkElement) throws IndexOperationException {

		CompassSession session = null;

		try {
			Resource resource = BulkObjectResourceFactory.getResource(this.compass, bulkElement);
			session = this.compass.openSession();
			// save replaces the entry with the same id, or creates it if none exists.
			this.compassTemplate.save(resource);
		}
		catch (Exception e) {
			throw new IndexOperationException("Unable to update indexed resource :" + bulkElement.getClass(), e);
		}
		finally {
			if( session != null ) {
				session.close();
			}
		}

	}


	/**
	 * Utility factory that create the {@link Resource} from the given type of object.
	 */
	private static class BulkObjectResourceFactory {

		/**
		 * Logger for this class.
		 */
		private static final Logger LOG = LoggerFactory.getLogger(
				BulkObjectResourceFactory.class);

		
		/**
		 * Default constructor.
		 */
		private BulkObjectResourceFactory() {}


		/**
		 * 
		 * @param compass
		 * @param bulkObject
		 * @return
		 */
		public static Resource getResource(Compass compass, BulkObject bulkObject) {

			// Only GTPHelpSection is supported. Any other type raises IllegalArgumentException,
			// which the callers wrap as IndexOperationException.
			Resource resource = null;

			if (bulkObject instanceof GTPHelpSection) {
				resource = getResource(compass, (GTPHelpSection)bulkObject);
			}
			else {
				throw new IllegalArgumentException("Create a resource from the class " + bulkObject.getClass().getName() +
						" is not implemented.");
			}

			return resource;
		}

		/**
		 * Builds a resource under the alias "section-" plus the language, so language "en" gives
		 * "section-en".
		 */
		private static Resource getResource(Compass compass, GTPHelpSection helpSection) {

			ResourceFactory resourceFactory = compass.getResourceFactory();

			// Get the resource alias
			String resourceAlias = "section-"+helpSection.getLanguage();

			// create a new resource
			Resource resource = resourceFactory.createResource(resourceAlias);
			resource.addProperty("section_id", helpSection.getSection_id());
			resource.addProperty("title", helpSection.getTitle());

			String permission = "";
			String content = "";


			// A null or empty permission or content is stored as "", so all five properties are
			// always added.
			if (helpSection.getPermission() != null && !"".equals(helpSection.getPermission())) {
				permission = helpSection.getPermission();
			}
			if (helpSection.getContent() != null && !"".equals(helpSection.getContent())) {
				content = helpSection.getContent();
			}

			resource.addProperty("permission", permission);
			resource.addProperty("language", helpSection.getLanguage());
			// content is the property that search highlights into each result's data element.
			resource.addProperty("content", content);

			return resource;
		}

	}


}
