/*
 * Validates XML transaction strings against generated validation stylesheets. At startup, and
 * again on every validation when caching is off, each "schematron" resource is run through a SAX
 * chain of two configured stylesheets, xsd2sch then sch2xsl. The resulting XSLT DOM is stored
 * under the resource's URL. During validation a Listener receives the parse events. When the
 * document references an external entity whose resolved system id matches a cached key, the
 * Listener forwards every later event into that stylesheet and collects its text output. Any
 * non-empty output is raised as a failure, wrapped in a GTPException.
 */
package com.oblatro.portal.services.schematron;

import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.SchematronException;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.xmlcatalog.XMLCatalog;
import com.oblatro.portal.services.xmlreader.XMLReaderFacade;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.configuration.Configuration;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;

public class SchematronCachingService extends TurbineBaseService implements SchematronService {
	
	/**
	 * Serves as both entity resolver and content handler for one parse and keeps per-document
	 * state, so validate creates a new instance for each call. Besides feeding the stylesheet, it
	 * records the text of the ref_id and tnx_id elements for the error message.
	 */
	private class Listener implements EntityResolver,
										ContentHandler,
										LexicalHandler,
										DTDHandler
											{
		
		private static final String REF_ID_NODE = "ref_id";
		private static final String TNX_ID_NODE = "tnx_id";
		/**
		 * Null until resolveEntity finds a cached stylesheet for a resolved entity. Until then
		 * every forwarding method does nothing, so events before that point never reach the
		 * stylesheet.
		 */
		private TransformerHandler tHandler = null;
		/**
		 * Collects the stylesheet's serialized output. It stays empty when the stylesheet reports
		 * nothing, and validate treats an empty result as a pass.
		 */
		private final StringWriter result = new StringWriter();
		/**
		 * Kept so that a handler created later, during entity resolution, can still be given the
		 * parser's locator.
		 */
		private Locator locator;
		private String ref_id;
		private String tnx_id;
		/**
		 * Set by startElement and cleared by the next characters call, so only one text chunk is
		 * captured per element.
		 */
		private boolean isRef_id;
		private boolean isTnx_id;	
		
		public void characters(char[] ch, 
							   int start, 
							   int length) throws SAXException {
			// Only the first chunk after the start tag is kept. If the parser splits "AB" into "A"
			// and "B", the id becomes "A".
			if (isRef_id) {
				ref_id = new String(ch, start, length);
				isRef_id = false;
			} else if (isTnx_id) {
				tnx_id = new String(ch, start, length);
				isTnx_id = false;
			}
			if (tHandler != null)
				tHandler.characters(ch,
									start,
									length);
		}

		public void comment(char[] ch, 
					 		int start, 
					 		int length) throws SAXException {
			if (tHandler != null)
				tHandler.comment(ch,
								 start,
								 length);
		}

		public void endCDATA() throws SAXException {
			if (tHandler != null)
				tHandler.endCDATA();
		}

		public void endDocument() throws SAXException {
			if (tHandler != null)
				tHandler.endDocument();
		}
		
		public void endDTD() throws SAXException {
			if (tHandler != null)
				tHandler.endDTD();
		}
		
		public void endElement(String uri, 
							   String localName, 
							   String qName) throws SAXException {
			if (tHandler != null)
				tHandler.endElement(uri,
									localName,
									qName);
		}

		public void endEntity(String name) throws SAXException {
			if (tHandler != null)
				tHandler.endEntity(name);
		}

		public void endPrefixMapping(String prefix) throws SAXException {
			if (tHandler != null)
				tHandler.endPrefixMapping(prefix);
		}

		public String getRef_id() {
			return ref_id;
		}

		public String getResult () {
			return result.toString();
		}

		public String getTnx_id() {
			return tnx_id;
		}
		
		public void ignorableWhitespace(char[] ch,
										int start,
										int length) throws SAXException {
			if (tHandler != null)
				tHandler.ignorableWhitespace(ch,
											 start,
											 length);
		}
		
		public void notationDecl(String name,
								 String publicId,
								 String systemId) throws SAXException {
			if (tHandler != null)
				tHandler.notationDecl(name,
									  publicId,
									  systemId);
		}

		public void processingInstruction(String target, 
										  String data) throws SAXException {
			if (tHandler != null)
				tHandler.processingInstruction(target, 
											   data);
		}

		/**
		 * Resolves through the XML catalog and, as a side effect, switches on validation the first
		 * time a resolved system id is a key in the cache.
		 */
		public InputSource resolveEntity(String publicId, 
										 String systemId) throws SAXException,
										 								 IOException {
			InputSource resolvedEntity = XMLCatalog.getEntityResolver().resolveEntity(publicId, systemId);
			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuilder().append(publicId)
											 .append(", ")
											 .append(systemId)
											 .append(" resolved to: ")
											 .append(resolvedEntity != null ?
													 resolvedEntity.getSystemId() :
													 "null")
											 .toString());
			}
			// Runs only while no stylesheet is active, so the first matching entity decides which
			// stylesheet is used. Entities with no resolved system id cannot match a cache key.
			if ((tHandler == null) &&
				(resolvedEntity != null) &&
				(resolvedEntity.getSystemId() != null)){
				if (SchematronCachingService.this.cache.containsKey(resolvedEntity.getSystemId()))	{
					SAXTransformerFactory tFactory = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).getTransformerFactory();
					try {
						if (LOG.isDebugEnabled())
							LOG.debug(new StringBuilder().append("Apply Schema/Schematron validation: ")
														 .append(resolvedEntity.getSystemId())
														 .toString());
						// The cached node is the XSLT produced by cacheSchematronStylesheets and
						// is used here as the stylesheet source. Its output goes into result.
						tHandler = tFactory.newTransformerHandler(new DOMSource(SchematronCachingService.this.cache.get(resolvedEntity.getSystemId())));
						tHandler.setResult(new StreamResult(result));
						// By the time an entity is resolved, the parser has already sent
						// startDocument to this listener, so the event is replayed to the new
						// handler, together with the saved locator.
						if (locator != null) {
							tHandler.setDocumentLocator(locator);
							tHandler.startDocument();
						}
					} catch (Exception e) {
						LOG.error(new StringBuilder().append("Unable to load the Schematron stylesheet: ")
													 .append(resolvedEntity.getSystemId())
													 .toString(),
												 e);
						// On failure the listener stays inactive, so this document is not checked,
						// and a later matching entity can try again.
						tHandler = null;
					}
				}
			}
			// An empty source makes the parser read nothing for an unresolved entity. Returning
			// null would instead make the parser open the system id itself.
			if (resolvedEntity == null) {
				return new InputSource(new StringReader(""));
			}
		    return resolvedEntity;
		}
		
		public void setDocumentLocator(Locator aLocator) {
			locator = aLocator;
		}
		
		public void skippedEntity(String name) throws SAXException {
			if (tHandler != null)
				tHandler.skippedEntity(name);
		}
		
		public void startCDATA() throws SAXException {
			if (tHandler != null)
				tHandler.startCDATA();
		}
		
		/**
		 * Clears the captured ids and flags before the document's content arrives.
		 */
		public void startDocument() throws SAXException {
			tnx_id = null;
			ref_id = null;
			isTnx_id = false;
			isRef_id = false;
			if (tHandler != null)
				tHandler.startDocument();
		}
		
		public void startDTD(String name, 
							 String publicId, 
							 String systemId) throws SAXException {
			if (tHandler != null)
				tHandler.startDTD(name, 
								  publicId, 
								  systemId);
		}
		
		public void startElement(String uri, 
								 String localName, 
								 String qName, 
								 Attributes atts) throws SAXException {
			// Matches on the local name alone, so an element with this name in any namespace
			// counts.
			if (Listener.REF_ID_NODE.equals(localName)) {
				isRef_id = true;
			}
			else if (Listener.TNX_ID_NODE.equals(localName)) {
				isTnx_id = true;
			}
			if (tHandler != null)
				tHandler.startElement(uri,
									  localName,
									  qName,
									  atts);
		}
		
		public void startEntity(String name) throws SAXException {
			if (tHandler != null)
				tHandler.startEntity(name);
		}
		
		public void startPrefixMapping(String prefix,
									   String uri) throws SAXException {
			if (tHandler != null)
				tHandler.startPrefixMapping(prefix,
											uri);
		}
		
		public void unparsedEntityDecl(String name, 
									   String publicId, 
									   String systemId, 
									   String notationName) throws SAXException {
			if (tHandler != null)
				tHandler.unparsedEntityDecl(name, 
											publicId, 
											systemId, 
											notationName);
		}

	}

	private static final Logger LOG = LoggerFactory.getLogger(SchematronCachingService.class);
	
	private static final String RESOURCE_TYPE_SCHEMA = "schematron";
	
	private static final String XSD2SCH_STYLESHEET_PROPERTY = "xsd2sch";
	private static final String SCH2XSL_STYLESHEET_PROPERTY = "sch2xsl";
	private static final String CACHE_PROPERTY = "cache";
	
	/**
	 * Maps each schematron resource URL to its generated XSLT DOM. The map is only ever replaced
	 * whole, never changed in place, so a reader sees either the old map or the new one.
	 */
	private volatile Map<String, Node> cache;
	/**
	 * When false, the cache is rebuilt at the start of every validate call.
	 */
	private boolean useCache;
	
	/**
	 * error and fatalError rethrow the exception, which aborts the parse and fails the operation.
	 * Warnings are only logged.
	 */
	private final ErrorHandler errorHandler = new ErrorHandler() {
		
		@Override
		public void error(SAXParseException exception) throws SAXException {
			LOG.error("error", exception);
			throw exception;
		}

		@Override
		public void fatalError(SAXParseException exception) throws SAXException {
			LOG.error("fatalError", exception);
			throw exception;
		}

		@Override
		public void warning(SAXParseException exception) throws SAXException {
			LOG.warn("warning", exception);
		}
	
	};
	    
    public SchematronCachingService () {
    	super();
    }

	/**
	 * Compiles every schematron resource into XSLT, then swaps the new map in. A failure while
	 * building the pipeline marks the service as uninitialized and throws. A failure on a single
	 * resource is only logged and leaves that resource out.
	 */
	private void cacheSchematronStylesheets() throws InitializationException {
		Configuration config = Turbine.getConfiguration().subset("services." + SchematronService.SERVICE_NAME);
		Map<String, Node> newCache = new HashMap<String, Node>();
		XMLReader reader = null;
		TransformerHandler sch2xsl = null;
		try {
			reader = XMLReaderFacade.getXMLReader();
			reader.setErrorHandler(errorHandler);
			SAXTransformerFactory tFactory = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).getTransformerFactory();
			// Only the first value of each stylesheet property is used. It names a resource that
			// PortalResources turns into a URL.
			TransformerHandler xsd2sch = tFactory.newTransformerHandler(new StreamSource(PortalResources.getResource((String) config.getList(XSD2SCH_STYLESHEET_PROPERTY).get(0)).toString()));
			// Resolves includes and imports made by the first stylesheet through the catalog. It
			// passes base as the public id and href as the system id. Returning null leaves
			// resolution to the transformer's default.
			xsd2sch.getTransformer().setURIResolver(new URIResolver() {
				
				public Source resolve(String href, 
									  String base) throws TransformerException {
					try {
						InputSource result = XMLCatalog.getEntityResolver().resolveEntity(base, 
			   																	  		 	  href);
						if (result == null) {
							return null;
						}
						if (LOG.isDebugEnabled())
							LOG.debug(new StringBuilder().append("URI: ")
														 .append(href)
														 .append(", ")
														 .append(base)
														 .append(" resolved to: ")
														 .append(result.getSystemId())
														 .toString());
						return new StreamSource(result.getSystemId());
					} catch (Exception e) {
						LOG.error(new StringBuilder().append("Unable to resolve: ")
													 .append(href)
													 .append(", ")
													 .append(base)
													 .toString(),
								  e);
						return null;
					}
				}
			});
			sch2xsl = tFactory.newTransformerHandler(new StreamSource(PortalResources.getResource((String) config.getList(SCH2XSL_STYLESHEET_PROPERTY).get(0)).toString()));
			// Parser events go into xsd2sch, its output feeds sch2xsl, and sch2xsl writes into a
			// per-resource DOM. The lexical handler property passes comments and CDATA into the
			// chain as well.
			reader.setContentHandler(xsd2sch);
			reader.setProperty("http://xml.org/sax/properties/lexical-handler", xsd2sch);
			xsd2sch.setResult(new SAXResult(sch2xsl));
			reader.setEntityResolver(new EntityResolver() {
				
				public InputSource resolveEntity(String publicId, 
											     String systemId) throws SAXException,
											     						 IOException {
					InputSource result = XMLCatalog.getEntityResolver().resolveEntity(publicId,
					 			   																	  systemId);
					if (LOG.isDebugEnabled()) {
						LOG.debug(new StringBuilder().append(publicId)
													 .append(", ")
													 .append(systemId)
													 .append(" resolved to: ")
													 .append(result != null ? 
															 result.getSystemId() : 
														     "null")
													 .toString());
					}
					return result;
				}
			});
		} catch (Exception e) {
			setInit(false);
			LOG.error("Unable to initialize the service", e);
			throw new InitializationException("Unable to initialize the service", e);
		}
		if (sch2xsl != null) {
			Iterator<String> iterator = PortalResources.resources(SchematronCachingService.RESOURCE_TYPE_SCHEMA);
			String resource;
			String location;
			DOMResult schematron;
			while (iterator.hasNext()) {
				resource = iterator.next();
				location = null;
				schematron = new DOMResult();	
				// The handlers are reused for every resource, so the result is pointed at a fresh
				// DOMResult before each parse. Otherwise every output would share one tree.
				sch2xsl.setResult(schematron);
				try {
					location = PortalResources.getResource(resource).toString();
					if (LOG.isDebugEnabled()) {
						LOG.debug(new StringBuilder().append("About to generate Schematron from: ")
													 .append(resource)
													 .append(" (")
													 .append(location)
													 .append(')')
													 .toString());
					}
					reader.parse(location);
					// A parse that yields no node adds no entry, so lookups in the Listener simply
					// never match that resource.
					if (schematron.getNode() != null) {
						newCache.put(location,
								  schematron.getNode());
					}
				} catch (Exception e) {
					LOG.error(new StringBuilder().append("Unable to generate Schematron from: ")
												 .append(resource)
												 .append(" (")
												 .append(location)
												 .append(')')
												 .toString(),
							  e);
				}
			}
		}
		// The new map is published only after every resource has been processed.
		cache = newCache;
	}
    
	public void init() throws InitializationException {
		super.init();
		Configuration config = Turbine.getConfiguration().subset("services." + SchematronService.SERVICE_NAME);
		// Only the exact string "true" enables caching. Any other value, for example "TRUE",
		// disables it.
		useCache = "true".equals(config.getList(CACHE_PROPERTY).get(0));
		cacheSchematronStylesheets();
        LOG.info(new StringBuilder().append("Schematron Service")
        							.append(" initialized (")
        							.append(cache.size())
									.append(" entries)")
									.toString());
        setInit(true);
	}

	public void validate(String xmlProduct) throws GTPException {
		if (xmlProduct == null) return;
		// Plain substring checks anywhere in the text. Only input that contains "ft_tnx_record"
		// and none of the other markers is validated. For example, a string that contains both
		// "ft_tnx_record" and "TINT" is skipped.
		if ((!xmlProduct.contains("ft_tnx_record")) || xmlProduct.contains("bk_tnx_record") || xmlProduct.contains("TINT") || xmlProduct.contains("TTPT") || xmlProduct.contains("TRTPT") || xmlProduct.contains("TRINT")) return;
		try {
			if (LOG.isDebugEnabled())
				LOG.debug(new StringBuilder().append("Schema/Schematron validation source: ")
											 .append(xmlProduct)
											 .toString());
			if (!useCache) {
				cacheSchematronStylesheets();
			}
			Listener listener = new Listener();
	   	  	XMLReader reader = XMLReaderFacade.getXMLReader();
			reader.setErrorHandler(errorHandler);
			reader.setEntityResolver(listener);
			reader.setContentHandler(listener);
			// The Listener is not registered as lexical handler here, so the stylesheet receives
			// content events but not comment or CDATA events.
			reader.parse(new InputSource(new StringReader(xmlProduct)));
			if (LOG.isDebugEnabled())
				LOG.debug(new StringBuilder().append("Schema/Schematron validation result: ")
											 .append(listener.getResult())
											 .toString());
			// Thrown inside the try, so the catch below wraps it and callers always receive a
			// GTPException. The message has the form ref/tnx:output, for example "R1/T9:...", and
			// a missing id appears as "null".
			if (listener.getResult().length() > 0) {
				throw new SchematronException (new StringBuilder().append(listener.getRef_id())
																  .append('/')
																  .append(listener.getTnx_id())
																  .append(':')
																  .append(listener.getResult().toString())
																  .toString());
			}
		} catch (Exception e) {
			LOG.error("Unable to validate transaction from Schema/Schematron",
					  e);
			throw new GTPException(e);
		}
	}
}
