/*
 * Turbine service that applies XSLT stylesheets through a SAX transformer factory created in init,
 * keeping compiled Templates keyed by stylesheet system id while caching is on. Each transform
 * compiles or fetches the stylesheet, wraps it in a TransformerHandler bound to the output Result,
 * and sets the context path, servlet path, caller parameters and possibly the user's language. DOM
 * input is transformed directly, while stream input is pushed through a SAX XMLReader set up for
 * validation, doctype handling and catalog entity resolution, with the handler as its content and
 * lexical sink. The String overloads collect output in a StringWriter, and the URL overloads wrap
 * the URL as a StreamSource.
 */
package com.oblatro.portal.common.services;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.xmlcatalog.XMLCatalog;
import com.oblatro.portal.services.xmlreader.XMLReaderFacade;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.configuration.Configuration;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * The caching, validation and disallow_doctype_decl fields are overwritten from configuration in
 * init, so their initial values hold only until then.
 */
public class XSLTCachingService extends TurbineBaseService implements
		XSLTService {
	private static final Logger LOG = LoggerFactory
			.getLogger(XSLTCachingService.class);

	/**
	 * The name of the stylesheet <code>localisation parameter</code>.
	 */
	private static final String LANGUAGE = "language";

	/**
	 * Name of the property (boolean) ...
	 */
	private static final String VALIDATION_PROPERTY = "validation";

	/**
	 * Name of the property (boolean) ...
	 */
	private static final String DISALLOW_DOCTYPE_DECL_PROPERTY = "disallow_doctype_decl";

	/**
	 * Null until init succeeds, and both parsing and handler creation use it, so transforming
	 * before init throws NullPointerException.
	 */
	private SAXTransformerFactory tfactory;

	/**
	 * A root context path of "/" becomes "" so a root deployment does not yield a lone slash; any
	 * other value, including null, is returned unchanged.
	 */
	private static String getContextPath() {
		String result = EngineContext.getContextPath();

		if ("/".equals(result)) {
			return "";
		}

		return result;
	}

	private static String getServletPath() {
		return EngineContext.getServletPath();
	}

	/**
	 * The caching property.
	 */
	private boolean caching = false;

	/**
	 * The caching map.
	 */
	private Map<String, Templates> cache = new ConcurrentHashMap<String, Templates>();

	/**
	 * The validation property.
	 */
	protected boolean validation = true;

	/**
	 * The disallow_doctype_decl property.
	 */
	protected boolean disallow_doctype_decl = true;

	/**
	 * Returns the live map, not a copy, so removing an entry here forces that stylesheet to be
	 * parsed again on its next use.
	 */
	public Map<String, Templates> getCache() {
		return cache;
	}

	/**
	 * With caching on, a stylesheet with a non-null system id is parsed once and then served from
	 * the map; one with a null system id is parsed on every call and never stored.
	 */
	protected Templates getTemplates(Source xsl) throws Exception {
		if (isCaching()) {
			// Only the parse path is timed, because cache hits return before the debug log.
			long start = System.currentTimeMillis();

			if (xsl.getSystemId() != null
					&& getCache().containsKey(xsl.getSystemId())) {
				return getCache().get(xsl.getSystemId());
			}

			Templates tempaltes = parseStylesheet(xsl);

			if (xsl.getSystemId() != null) {
				getCache().put(xsl.getSystemId(), tempaltes);
			}

			if (LOG.isDebugEnabled()) {
				LOG.debug("total time (ms) to parse stylehseet: "
						+ (System.currentTimeMillis() - start));
			}

			return tempaltes;
		}

		// With caching off, every call parses and the map is neither read nor written.
		return parseStylesheet(xsl);
	}

	/**
	 * @see com.oblatro.portal.common.services.XSLTService#getTransformerFactory()
	 */
	public SAXTransformerFactory getTransformerFactory() {
		return this.tfactory;
	}

	// XML Services Methods
	// -----------------------------------------------------------------------------

	/**
	 * Reads the configuration and creates the SAX transformer factory.
	 */
	public void init() throws InitializationException {
		// Caching, validation and disallow_doctype_decl all default to true when their keys are
		// absent.
		Configuration conf = getConfiguration();

		setCaching(conf.getBoolean(STYLESHEET_CACHING, true));

		validation = conf.getBoolean(VALIDATION_PROPERTY, true);

		disallow_doctype_decl = conf.getBoolean(
				DISALLOW_DOCTYPE_DECL_PROPERTY, true);

		try {
			// The cast fails when newInstance returns a factory that is not a
			// SAXTransformerFactory; that failure becomes an InitializationException and setInit
			// is skipped, leaving the service uninitialised.
			this.tfactory = (SAXTransformerFactory) TransformerFactory
					.newInstance();

			setInit(true);
		} catch (ClassCastException e) {
			throw new InitializationException(
					"Unable to instantiate SAX transformer factory", e);
		}
	}

	/**
	 * @return the caching property
	 */
	public boolean isCaching() {
		return this.caching;
	}

	/**
	 * @return the validation property
	 */
	public boolean isValidation() {
		return this.validation;
	}

	/**
	 *
	 * @param source
	 *            the stylesheet source
	 * @throws Exception
	 *             something went wrong ...
	 */
	protected Templates parseStylesheet(Source source) throws Exception {
		// A null result from the factory is turned into an Exception that names the stylesheet's
		// system id.
		Templates templates = this.tfactory.newTemplates(source);

		if (templates != null) {
			return templates;
		}

		throw new Exception(
				"XSLT Caching Service, unable to read template from "
						+ (source != null ? source.getSystemId() : " null"));
	}

	/**
	 *
	 * @param cache
	 *            the caching map
	 */
	public void setCache(Map<String, Templates> cache) {
		// The map given here is the one getTemplates reads and writes, so it must not be null
		// while caching is on.
		this.cache = cache;
	}

	/**
	 * @param caching
	 *            a <code>boolean</code>
	 */
	public void setCaching(boolean caching) {
		// Turning caching off leaves existing entries in place, and turning it back on reuses
		// them.
		this.caching = caching;
	}

	/**
	 *
	 * @param validation
	 */
	public void setValidation(boolean validation) {
		// Takes effect on the next stream transform, because the flag is read when each reader is
		// configured.
		this.validation = validation;
	}

	/**
	 * Sets the context path, the servlet path and the given parameters on the
	 * transformer; the user's language is added when rundata is given.
	 */
	@SuppressWarnings("unchecked")
	protected void setParameters(Transformer transformer, Map parameters) {
		transformer.clearParameters();

		// These two are set before the caller's parameters, so a caller entry named "contextPath"
		// or "servletPath" replaces them.
		transformer.setParameter("contextPath", getContextPath());

		transformer
				.setParameter("servletPath", getServletPath());

		if (parameters != null) {
			Iterator ite = parameters.keySet().iterator();

			while (ite.hasNext()) {
				String parameter = ite.next().toString();

				transformer.setParameter(parameter, parameters.get(parameter));

				// The RunData under "rundata" is passed on as a parameter and also supplies the
				// language unless the caller gave "language" itself. Its user must be a GTPUser,
				// and a null user language falls back to DefaultResourceProvider.LANGUAGE.
				if (parameter.equals("rundata")
						&& ( !parameters.containsKey(LANGUAGE))) {
					RunData data = (RunData) parameters.get(parameter);

					if (data != null) {
						String languageValue = ((GTPUser) data.getUser())
								.getLanguage();

						if (languageValue == null) {
							languageValue = DefaultResourceProvider.LANGUAGE;
						}

						transformer.setParameter(LANGUAGE, languageValue);
					}
				}
			}
		}
	}

	/**
	 * @see com.oblatro.portal.common.services.XSLTService#transform(javax.xml.transform.Source,
	 *      javax.xml.transform.Source, java.util.Map)
	 */
	@SuppressWarnings("unchecked")
	public String transform(Source xmlin, Source stylesheet, Map parameters)
			throws Exception {
		StringWriter sw = new StringWriter();
		transform(xmlin, stylesheet, new StreamResult(sw), parameters);
		return sw.toString();
	}

	/**
	 * @see com.oblatro.portal.common.services.XSLTService#transform(javax.xml.transform.Source,
	 *      javax.xml.transform.Source, javax.xml.transform.Result, java.util.Map)
	 */
	@SuppressWarnings("unchecked")
	public void transform(Source xmlin, Source stylesheet, Result xmlout,
			Map parameters) throws Exception {
		// The Result is bound and parameters are set before either input path runs, so both paths
		// write to xmlout with the same parameters.
		Templates templates = getTemplates(stylesheet);
		TransformerHandler tHandler = tfactory.newTransformerHandler(templates);
		tHandler.setResult(xmlout);
		setParameters(tHandler.getTransformer(), parameters);

		// DOM input bypasses the SAX reader, so the validation and doctype settings below do not
		// apply to it; a Source that is neither DOM nor stream falls through both branches and
		// nothing is written.
		if (xmlin instanceof DOMSource) {
			tHandler.getTransformer().transform(xmlin, xmlout);

			return;
		}

		if (xmlin instanceof StreamSource) {
			// Errors and fatal errors are logged and rethrown so the transform aborts, while
			// warnings are only logged at debug level.
			tHandler.getTransformer().setErrorListener(
					new ErrorListener() {

						public void error(TransformerException e)
								throws TransformerException {
							LOG.error("", e);
							throw e;
						}

						public void fatalError(TransformerException e)
								throws TransformerException {
							LOG.error("", e);
							throw e;
						}

						public void warning(TransformerException e)
								throws TransformerException {
							if (LOG.isDebugEnabled()) {
								LOG.debug("", e);
							}
						}
					});

			XMLReader reader = XMLReaderFacade.getXMLReader();
			reader.setContentHandler(tHandler);

			reader.setErrorHandler(new ErrorHandler() {

				public void error(SAXParseException e) throws SAXException {
					LOG.error("", e);
					throw e;
				}

				public void fatalError(SAXParseException e) throws SAXException {
					LOG.error("", e);
					throw e;
				}

				public void warning(SAXParseException e) throws SAXException {
					if (LOG.isDebugEnabled()) {
						LOG.debug("", e);
					}
				}
			});

			// With debug logging on, each entity lookup is logged and then handed to the same
			// catalog resolver used otherwise.
			if (LOG.isDebugEnabled()) {
				reader.setEntityResolver(new EntityResolver() {
					public InputSource resolveEntity(String arg0, String arg1)
							throws SAXException, IOException {

						LOG.debug("resolve entity: " + arg0 + '/' + arg1);

						return XMLCatalog.getEntityResolver().resolveEntity(
								arg0, arg1);
					}
				});
			} else {
				reader.setEntityResolver(XMLCatalog.getEntityResolver());
			}

			// Registering the handler as lexical handler passes comments and CDATA boundaries to
			// the transformer, which content events alone do not carry.
			reader.setProperty("http://xml.org/sax/properties/lexical-handler",
					tHandler);

			// For Schema validation
			reader.setFeature(
					"http://xml.org/sax/features/validation", validation);
			// The single validation flag drives both DTD and schema validation, and a reader that
			// does not recognise a feature name throws SAXNotRecognizedException, ending the
			// transform.
			reader.setFeature(
					"http://apache.org/xml/features/validation/schema",
					validation);
			// When this is true, any input document that contains a DOCTYPE declaration fails to
			// parse.
			reader.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl",
					disallow_doctype_decl);

			// A system id wrapped in angle brackets is parsed as in-memory xml
			StreamSource hack = (StreamSource) xmlin;

			// A Reader takes precedence over an InputStream, and either takes precedence over the
			// system id.
			if (hack.getReader() != null) {
				reader.parse(new InputSource(hack.getReader()));
			} else if (hack.getInputStream() != null) {
				reader.parse(new InputSource(hack.getInputStream()));
			} else if (hack.getSystemId() != null
					&& hack.getSystemId().startsWith("<")
					&& hack.getSystemId().endsWith(">")) {

				// For example, a system id of "<a/>" is parsed as the document <a/> itself instead
				// of being resolved as a URI.
				reader.parse(new InputSource(new StringReader(hack
						.getSystemId())));
			} else {
				reader.parse(hack.getSystemId());
			}
		}
	}

	/**
	 * @see com.oblatro.portal.common.services.XSLTService#transform(javax.xml.transform.Source,
	 *      java.net.URL, java.util.Map)
	 */
	@SuppressWarnings("unchecked")
	public String transform(Source xmlin, URL stylesheet, Map parameters)
			throws Exception {
		StringWriter sw = new StringWriter();
		transform(xmlin, stylesheet, new StreamResult(sw), parameters);
		return sw.toString();
	}

	/**
	 * @see com.oblatro.portal.common.services.XSLTService#transform(javax.xml.transform.Source,
	 *      java.net.URL, javax.xml.transform.Result, java.util.Map)
	 */
	@SuppressWarnings("unchecked")
	public void transform(Source xmlin, URL stylesheet, Result xmlout,
			Map parameters) throws Exception {
		// The URL's string form becomes the StreamSource system id, which is also the cache key in
		// getTemplates, so repeated calls with the same URL reuse the compiled Templates.
		transform(xmlin, new StreamSource(stylesheet.toString()), xmlout,
				parameters);
	}
}
