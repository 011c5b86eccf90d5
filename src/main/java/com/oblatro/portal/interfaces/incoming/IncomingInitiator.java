package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.services.XSLTCachingService;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractSAXProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.xmlcatalog.XMLCatalog;
import com.oblatro.portal.services.xmlreader.XMLReaderFacade;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * Incoming Initiator for inbound file processing. It transforms xml data from
 * external systems into xml format suitable to be sent to internal systems
 * (EIP). File data must be in a xml format that conforms with an interface
 * schema.
 */
public class IncomingInitiator extends AbstractSAXProducer implements
		ObjectConsumer , ErrorHandler, ErrorListener {

	/** Logger object for this class */
	private static final Logger LOG = LoggerFactory.getLogger(IncomingInitiator.class);


	/** Activating validation */
	private static final String VALIDATION = "validation";

	/** The XML Handler class */
	private static final String XML_HANDLER = "xml.handler";

	/** The elements to be handled by the handler */
	private static final String XML_HANDLER_ELEMENTS = "xml.handler.elements";

	/** The product Stylesheet */
	private static final String STYLESHEET = "stylesheet";

	/** The partial language of the flat file */
	private static final String LANGUAGE = "language";

	/** The additional transformer parameters if required */
	private static final String PARAMETERS = "transformer.parameters";

	/** The flag for validation */
	private boolean validation;

	/** The element handler */
	private ElementHandler handler;

	/** The specific language */
	private String language;

	/** The stylesheet name */
	private String stylesheet;

	/** The XSLT template */
	private Templates cachedXSLT;

	/* (non-Javadoc)
	 * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
	 */
	public void error(final SAXParseException exception) throws SAXException
	{
		// Parse errors are rethrown rather than collected, so the first recoverable validation
		// error stops the whole parse.
		LOG.error("Error line: " + exception.getLineNumber() +
				", column: " + exception.getColumnNumber(),exception);
		throw exception;
	}

	/* (non-Javadoc)
	 * @see javax.xml.transform.ErrorListener#error(javax.xml.transform.TransformerException)
	 */
	public void error(final TransformerException exception)
		throws TransformerException {
		// The locator can be null, in which case no line or column is available and only the
		// exception is logged.
		if (exception.getLocator() != null) {
			LOG.error("Warning line: " +
					exception.getLocator().getLineNumber() +
					", column: " + exception.getLocator().getColumnNumber(),
					exception);
		} else {
			LOG.error("Error occured", exception);
		}
		// Rethrowing makes any transformation error abort the transform.
		throw exception;
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
	 */
	public void fatalError(final SAXParseException exception)
	throws SAXException {
		// Same handling as error(): log the position, then abort the parse.
		LOG.error("Error line: " + exception.getLineNumber() +
				", column: " + exception.getColumnNumber(),exception);

		throw exception;
	}

	/* (non-Javadoc)
	 * @see javax.xml.transform.ErrorListener#fatalError(javax.xml.transform.TransformerException)
	 */
	public void fatalError(final TransformerException exception)
		throws TransformerException {
		// Same as error(TransformerException): position only when a locator exists, then abort.
		if (exception.getLocator() != null) {
			LOG.error("Warning line: " +
					exception.getLocator().getLineNumber() +
					", column: " + exception.getLocator().getColumnNumber(),
					exception);
		} else {
			LOG.error("Error occured",exception);
		}
		throw exception;
	}



	/**
	 * Handles external system data.
	 *
	 * @param object	external system data.
	 *
	 * @throws InterfaceException	in case of an underlying error.
	 */
	public void handle(final Object object)
		throws InterfaceException {

		// The start time is kept to log the total duration of this call.
		final Environment currentEnv = getEnvironment();
		final Date startDate = new Date();
		LOG.info("incominginitiator Component starts :"+startDate);
		// Obtaining element handler
		final String className = getConfiguration().getProperty(XML_HANDLER);
		final String names =
			getConfiguration().getProperty(XML_HANDLER_ELEMENTS);
		// The raw input text is published to the environment before parsing, so later components
		// can read it. getParameterMap also copies every environment entry, so it reaches the
		// stylesheet as a parameter.
		getEnvironment().setEntry("interface_processing_object_content",object.toString());

		// Creating and initializing the element handler
		if (className != null) {
			try {
				// The configured class must implement ElementHandler and have a public no-argument
				// constructor. Any failure here is wrapped in InterfaceException.
				handler = (ElementHandler) Class.forName(className)
					.newInstance();
				// Element names may be separated by commas, spaces or both, e.g. "a, b,c"
				// registers [a, b, c].
				final StringTokenizer parser =
					new StringTokenizer(names, ", ");
				final List<String> elements = new ArrayList<String>();

				String node;
				while (parser.hasMoreTokens()) {
					node = parser.nextToken();
					if (LOG.isDebugEnabled()){
						LOG.debug(className + ", Register element: "
							+ node);
					}
					elements.add(node);
				}
				handler.setElements(elements);
				handler.setEnvironment(getEnvironment());
			} catch (Exception e) {
				LOG.error("error in processing incoming initiator " + e		, e);
				throw new InterfaceException("Incoming Initiator", e);
			}
		}

		// Preparing the transformer parameters
		final Map<String, Object> parameterMap = getParameterMap();

		// The cast below assumes the platform factory supports SAX. If it does not, a
		// ClassCastException is thrown outside the try block.
		final TransformerFactory tFactory =
			TransformerFactory.newInstance();

		// some quick type checking
		final SAXTransformerFactory saxTFactory =
			(SAXTransformerFactory) tFactory ;

		try {
			// Initiate File Validation using stylesheet

			XMLReader reader = XMLReaderFacade.getXMLReader();

			// setting tFactory error handler
			saxTFactory.setErrorListener(this);

			// XSLT templates are served from cache rather than compiled from the source every time
			final String bootstrapSystemID = getBootstrapSystemId();
			// Templates are looked up by the bootstrap system id. On a miss the bootstrap
			// stylesheet is rebuilt and compiled, which also sets cachedXSLT.
			if(((XSLTCachingService)TurbineServices.getInstance().getService("XSLTService")).getCache().containsKey(bootstrapSystemID)){
				LOG.info("XSLT Caching contains the templates");
				cachedXSLT = ((XSLTCachingService)TurbineServices.getInstance().getService("XSLTService")).getCache().get(bootstrapSystemID);
			}else setTemplateForCaching();

			TransformerHandler transformerHandler = saxTFactory.newTransformerHandler(cachedXSLT);

			if (transformerHandler == null) {
				throw new InitializationException(
					"The stylesheet: " + stylesheet + " is undefined.");
			}
			// Transformer errors go through the same listener, so they are logged and rethrown
			// like parse errors.
			transformerHandler.getTransformer().setErrorListener(this);
			// Parameters are cleared and set again on every call from the current environment.
			setParameters(transformerHandler.getTransformer(), parameterMap);
			// Event chain: reader -> element handler (if any) -> transformer handler -> downstream
			// SAX handlers.
			if (handler != null){
				handler.setContentHandler(transformerHandler);
				reader.setContentHandler(handler);
			}else{
				reader.setContentHandler(transformerHandler);
			}

			// DTD and lexical events bypass the stylesheet and go straight to the downstream
			// handlers.
			reader.setDTDHandler(getSAXHandlers());
			// Setting the error handler for parsing
			reader.setErrorHandler(this);
			reader.setProperty("http://xml.org/sax/properties/lexical-handler",
				getSAXHandlers());
			reader.setEntityResolver(XMLCatalog.getEntityResolver());
			// Both features must be set together: the first enables validation, the second adds
			// XML Schema checks. Each is set explicitly either way, so a previous setting on the
			// reader has no effect.
			if (validation) {
				reader.setFeature("http://xml.org/sax/features/validation",
					true);
				reader.setFeature(
					"http://apache.org/xml/features/validation/schema",
					true);
			} else {
				reader.setFeature("http://xml.org/sax/features/validation",
					false);
				reader.setFeature(
					"http://apache.org/xml/features/validation/schema",
					false);
			}
			// The result must be attached before parse() starts producing events.
			final SAXResult result = new SAXResult(getSAXHandlers());
			transformerHandler.setResult(result);
			// A String is parsed as the document text itself. Any other object's toString() is
			// used as a system id, i.e. a location to read from.
			if(object instanceof String){
				reader.parse(new InputSource(new StringReader(object.toString())));
			} else{
				reader.parse(new InputSource(object.toString()));
			}
		} catch (SAXException sae){
			// The parse error message is stored in the environment before the exception is
			// rethrown.
			currentEnv.setEntry("interface_error_msg", sae.getMessage());
			// The cause is unwrapped when present, so callers see the underlying exception rather
			// than the SAX wrapper.
			if(sae.getCause()!= null){
				throw new InterfaceException("Incoming Initiator", sae.getCause());
			}else {
				throw new InterfaceException("Incoming Initiator", sae);
			}
		}
		catch (Exception e) {
			LOG.error("error in processing incoming initiator " + e, e);
			throw new InterfaceException("Incoming Initiator", e);
		}
		final Date endDate = new Date();
		// Elapsed time in milliseconds, e.g. 1500 means 1.5 seconds.
		final long duration = (endDate.getTime() - startDate.getTime());
		LOG.info("incominginitiator Component cycle finished  :"+endDate+" Total time taken is "+ duration + " Milliseconds");
	}

	/**
	 * Prepares the parameters for the transformer.
	 *
	 * @return	The parameters map.
	 */
	private Map<String, Object> getParameterMap() {
		final Map<String, Object> parameterMap = new HashMap<String, Object>() ;

		// Additional parameters from Properties file. Note that this means
		// the parameter will be retrieved from the context of the Thread.
		final String parameters =
			getConfiguration().getProperty(PARAMETERS);

		// The configured list names environment entries, e.g. "a, b". Only entries with a non-null
		// value are added.
		if (!StringUtils.isEmpty(parameters)) {
			final StringTokenizer parser =
				new StringTokenizer(parameters, ", ");

			String node;
			while (parser.hasMoreTokens()) {
				node = parser.nextToken();
				if (LOG.isDebugEnabled()) {
					LOG.debug(" parameeter :" + node);
				}
				final Object entry =
					getEnvironment().getEntry(node);
				if(entry != null) {
					parameterMap.put(node, entry);
				}
			}

		}
		//Adding all the environment entries into map
		final Environment currentEnv = getEnvironment();
		// Every environment entry not already in the map is added, including null values. Those
		// are dropped later in setParameters.
		if (currentEnv !=null) {
			final Iterator it = currentEnv.keys();
			while (it.hasNext()) {
				final String currentKey = it.next().toString();
				final Object currentValue = currentEnv.getEntry(currentKey);
				if(!parameterMap.containsKey(currentKey)){
					parameterMap.put(currentKey,currentValue);
				}
			}
		}

		return parameterMap;
	}

	/**
	 * Gets the name of the Stylesheet to apply, without a leading "/" character.
	 *
	 * @return	The filename of the stylesheet.
	 */
	private String getStylesheetName() {
		// Example: "/xsl/a.xsl" gives "xsl/a.xsl". An empty name is not accepted here, because
		// charAt(0) throws.
		if ((stylesheet != null) && (stylesheet.charAt(0) == '/')) {
			return stylesheet.substring(1);
		}
		return stylesheet;
	}

	/**
	 *
	 * Initializes the component.
	 *
     * @throws InitializationException	in case of an underlying error.
	 *
	 */
	public void init() throws InitializationException {
		language = getConfiguration().getProperty(LANGUAGE);

		if (language == null) {
			language = "en";
		}

		// Only the exact string "true" enables validation. A missing value, "TRUE" or "yes" leaves
		// it off.
		validation = "true".equals(
				getConfiguration().getProperty(VALIDATION));

		stylesheet = getConfiguration().getProperty(STYLESHEET);
		if (LOG.isDebugEnabled()){
			LOG.debug("Incoming Initiator Configuration");
			LOG.debug("  Validation: " + validation);
			LOG.debug("  Stylesheet: " + stylesheet);
			// The handler is only created in handle(), so before the first call this always logs
			// "undefined".
			LOG.debug("  Element Handler: " + (handler != null ?
					getConfiguration().getProperty(XML_HANDLER) : "undefined"));
			LOG.debug("  Element Handler Elements: " + (handler != null ?
					getConfiguration().getProperty(XML_HANDLER_ELEMENTS) : "undefined"));
		}

		// Compiling during init means handle() normally finds the templates already in the cache.
		setTemplateForCaching();

	}
	/**
	 * calculates bootstrap system id
	 * @return bootstrap system id
	 * @throws InitializationException
	 */
	private String getBootstrapSystemId() throws InitializationException{
		String bootstrapSystemID = null;
		try{
			// The resource URL must contain the stylesheet name, otherwise indexOf returns -1 and
			// substring throws. Example: stylesheet "xsl/a.xsl" at "file:/app/xsl/a.xsl" gives
			// "file:/app//bootstrap-xsl-a.xsl", then "file:/app/bootstrap-xsl-a.xsl": one cached entry per stylesheet.
			bootstrapSystemID = PortalResources.getResource(stylesheet).toString();

			bootstrapSystemID = bootstrapSystemID.substring(0, bootstrapSystemID.indexOf(stylesheet))+"/bootstrap-"
					+ getStylesheetName().replace('/', '-');
			// Collapses the doubled slash produced when the prefix already ends with "/".
			bootstrapSystemID  = bootstrapSystemID.replace("//", "/");
		}
		catch (IOException e){
			LOG.error("error in fetching id for the stylesheet " + e.getMessage(), e);
			throw new InitializationException(
				"Incoming Initiator", e);
		}
		return bootstrapSystemID;
	}
	/**
	 * caches the template
	 * @throws InitializationException
	 */
	private void setTemplateForCaching() throws InitializationException{
		final String bootstrapSystemID = getBootstrapSystemId();
		// The bootstrap stylesheet includes the configured stylesheet (leading "/" removed) and
		// then every "incoming" resource. Relative hrefs resolve against the bootstrap system id.
		final StringBuilder builder = new StringBuilder()
				.append("<?xml version=\"1.0\"?>")
				.append("<xsl:stylesheet "
					+ "xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" " +
					"version=\"1.0\">")
				.append("<xsl:include href=\"")
				.append(getStylesheetName())
				.append("\"/>");
		// Includes follow iterator order, after the main stylesheet.
		Iterator ite = PortalResources.resources("incoming");
		while (ite.hasNext()) {
			builder.append("<xsl:include href=\"").append(ite.next())
				.append("\"/>");
		}
		builder.append("</xsl:stylesheet>");

		// The system id serves both as the base URI for the includes and as the cache key.
		final StreamSource source = new StreamSource(new StringReader(
			builder.toString()), bootstrapSystemID);

			// Compile and cache the templates

						LOG.info("XSLT caching ..");
						// The templates are compiled only when not yet cached. If they are already
						// cached, cachedXSLT is left unchanged here and handle() reads it from the
						// cache.
						if(source.getSystemId()!= null && !((XSLTCachingService)TurbineServices.getInstance().getService("XSLTService")).getCache().containsKey(source.getSystemId())){
							LOG.info("XSLT caching started..");
							final TransformerFactory tFactory =
								TransformerFactory.newInstance();

							try {
								cachedXSLT = tFactory.newTemplates(source);
								((XSLTCachingService)TurbineServices.getInstance().getService("XSLTService")).getCache().put(source.getSystemId(),cachedXSLT);
								LOG.info("XSLT caching finished..");
							} catch (TransformerConfigurationException tce) {
								LOG.error("error in caching "
										+ tce.getMessage(), tce);
								throw new InitializationException(
										"Incoming Initiator", tce);
							}
						}

	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
	 */
	public void warning(final SAXParseException exception) throws SAXException
	{
		// Warnings are rethrown as well, so even a parser warning aborts the parse.
		LOG.warn("Warning line: " +exception.getLineNumber() +
			", column: " + exception.getColumnNumber(),exception);
		throw exception;
	}

	/* (non-Javadoc)
     * @see javax.xml.transform.ErrorListener#warning(javax.xml.transform.TransformerException)
     */
    public void warning(TransformerException exception)
            throws TransformerException
    {
        // Same handling as the other transformer callbacks: position only when a locator exists,
        // then abort.
        if ((exception).getLocator() != null)
         {
        	LOG.warn("Warning line: " +
			exception.getLocator().getLineNumber() +
			", column: " + exception.getLocator().getColumnNumber(),exception);
         }
         else
         {
        	 LOG.warn("Error occured",exception);
         }
        throw exception;

    }


	/**
	 * Sets the input parameters for the XML transformation.
	 *
	 * @param transformer	the XSLT transformer.
	 * @param parameters	the user defined parameters.
	 */
	protected void setParameters(final Transformer transformer,
			final Map parameters) {
		// Removes parameters from any earlier setting before applying this map.
		transformer.clearParameters();

		if (parameters != null) {
			final Iterator ite = parameters.keySet().iterator();
			while (ite.hasNext()) {
				final String parameter = ite.next().toString();
				// Entries with null values are skipped, so a null environment entry never becomes
				// a stylesheet parameter.
				if(parameters.get(parameter) != null){
					transformer.setParameter(parameter, parameters.get(parameter));
				}
			}
		}
	}
}
