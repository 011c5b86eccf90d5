/*
 * Passes incoming SAX events through an XSLT TransformerHandler and sends the transformed events
 * to this producer's registered SAX handlers. init only stores the environment and configuration.
 * The transformer is built lazily by initializeProcessor when setDocumentLocator, startDocument,
 * processingInstruction or skippedEntity arrives with no handler. The stylesheet name and each
 * parameter come either straight from configuration or, when flagged dynamic, from an environment
 * entry. endDocument drops the handler so the next document builds a fresh one, and the other
 * event methods forward to the handler directly, expecting it to exist.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.Configuration;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.event.AbstractSAXProducer;
import com.oblatro.portal.interfaces.core.event.SAXConsumer;
import com.oblatro.portal.services.xmlreader.XMLReaderFacade;

import java.net.URL;
import java.util.StringTokenizer;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TemplatesHandler;
import javax.xml.transform.sax.TransformerHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * Transforms SAX events to SAX events
 */
public class SAX2SAXXsltTransformer extends AbstractSAXProducer implements SAXConsumer
{
	private static final Logger LOG = LoggerFactory.getLogger(SAX2SAXXsltTransformer.class);

	private static final String ID = SAX2SAXXsltTransformer.class.getName();

	private static final String NAME_STYLESHEET = "stylesheet.name";

	private static final String IS_DYNAMIC_STYLESHEET = "stylesheet.isDynamic";

	private static final String PARAMETERS_NAME = "stylesheet.parameters.name";

	private static final String PARAMETER_PREFIX = "stylesheet.parameter";

	private static final String PARAMETER_IS_DYNAMIC = "isDynamic";

	private static final String PARAMETER_VALUE = "value";

	/**
	 * Null between documents; initializeProcessor rebuilds it for each document.
	 */
	private TransformerHandler handler;

	private Configuration configuration;

	private Environment environment;

	@Override
	public void characters(final char[] ch, final int start, final int length) throws SAXException
	{
		handler.characters(ch, start, length);
	}

	@Override
	public void comment(final char[] ch, final int start, final int length) throws SAXException
	{
		handler.comment(ch, start, length);
	}

	@Override
	public void endCDATA() throws SAXException
	{
		handler.endCDATA();
	}

	@Override
	public void endDocument() throws SAXException
	{
		handler.endDocument();
		// Clearing it after forwarding makes the next document read the stylesheet name and
		// parameters from the environment again.
		handler = null;
	}

	@Override
	public void endDTD() throws SAXException
	{
		handler.endDTD();

	}

	@Override
	public void endElement(final String uri, final String localName, final String qName) throws SAXException
	{
		handler.endElement(uri, localName, qName);

	}

	@Override
	public void endEntity(final String name) throws SAXException
	{
		handler.endEntity(name);

	}

	@Override
	public void endPrefixMapping(final String prefix) throws SAXException
	{
		handler.endPrefixMapping(prefix);
	}

	@Override
	public void error(final SAXParseException exception) throws SAXException
	{
		// Errors and fatal errors are rethrown, which stops the parse; warnings only log.
		throw exception;
	}

	@Override
	public void fatalError(final SAXParseException exception) throws SAXException
	{
		throw exception;
	}

	public String getID()
	{
		return ID;
	}

	private URL getStyleseet(final String resourceName) throws InitializationException
	{
		return null;
	}

	@Override
	public void ignorableWhitespace(final char[] ch, final int start, final int length) throws SAXException
	{
		handler.ignorableWhitespace(ch, start, length);
	}

	public void init(final Environment env, final Configuration config) throws InitializationException
	{
		configuration = config;
		environment = env;
	}

	private void initializeProcessor() throws SAXException
	{
		String name = configuration.getProperty(NAME_STYLESHEET);
		// When dynamic, the configured name is a key into the environment; if that entry is
		// absent, the key itself is used as the stylesheet name.
		if ("true".equals(configuration.getProperty(IS_DYNAMIC_STYLESHEET)))
		{
			final Object dynname = environment.getEntry(name);
			if (null != dynname)
				name = dynname.toString();
		}

		final TransformerFactory tFactory = TransformerFactory.newInstance();

		// Both features are needed before the factory can be cast to SAXTransformerFactory and
		// used with SAX input and output.
		if (tFactory.getFeature(SAXSource.FEATURE) && tFactory.getFeature(SAXResult.FEATURE))
		{
			final SAXTransformerFactory saxTFactory = (SAXTransformerFactory) tFactory;
			try
			{
				// The stylesheet is compiled by parsing it with the shared XMLReader into a
				// TemplatesHandler, which then yields reusable Templates.
				final TemplatesHandler templatesHandler = saxTFactory.newTemplatesHandler();
				final XMLReader reader = XMLReaderFacade.getXMLReader();
				reader.setContentHandler(templatesHandler);
				reader.parse(new InputSource(getStyleseet(name).toString()));
				final Templates templates = templatesHandler.getTemplates();
				handler = saxTFactory.newTransformerHandler(templates);
				// The result targets getSAXHandlers, so the transformed events reach the
				// downstream consumers.
				handler.setResult(new SAXResult(getSAXHandlers()));
				// now set stylesheet parameters
				final String parametersName = configuration.getProperty(PARAMETERS_NAME);

				// Parameter names form a comma-separated list, and null means none. For example,
				// "a, b" gives "a" and "b", and for "a" the keys read are
				// stylesheet.parameter.a.isDynamic and stylesheet.parameter.a.value.
				final StringTokenizer tokenizer = new StringTokenizer(null == parametersName ? "" : parametersName, ",");

				while (tokenizer.hasMoreTokens())
				{
					final String parameterName = tokenizer.nextToken().trim();

					final String isDynamicStr = configuration.getProperty(PARAMETER_PREFIX + "." + parameterName + "."
							+ PARAMETER_IS_DYNAMIC);
					final boolean isDynamic = (null != isDynamicStr) && "true".equals(isDynamicStr);
					String parameterValue = null;

					if (isDynamic)
					{
						// A dynamic parameter is the environment entry named by the parameter
						// itself. An entry that is not a String throws ClassCastException, which
						// the catch below wraps.
						parameterValue = (String) environment.getEntry(parameterName);
					}
					else
					{
						parameterValue = configuration.getProperty(PARAMETER_PREFIX + "." + parameterName + "."
								+ PARAMETER_VALUE);
					}

					// A null or empty value sets nothing, leaving the stylesheet's own default in
					// effect.
					if (null != parameterValue && !("".equals(parameterValue)))
					{
						handler.getTransformer().setParameter(parameterName, parameterValue);
					}
				}
			}
			catch (final Exception e)
			{
				// Any failure while building the transformer is wrapped, with the class name as
				// the message.
				throw new SAXException(getID(), e);
			}
		}
		else
		{
			throw new SAXException("The XSLT processor does not support"
					+ " the SAXSource and SAXResult features");
		}
	}

	@Override
	public void notationDecl(final String name, final String publicId, final String systemId) throws SAXException
	{
		handler.notationDecl(name, publicId, systemId);

	}

	@Override
	public void processingInstruction(final String target, final String data) throws SAXException
	{
		if (null == handler)
		{
			initializeProcessor();
		}
		handler.processingInstruction(target, data);
	}

	public InputSource resolveEntity(final String publicId, final String systemId)
	{
		// don't resolve any entities
		return null;
	}

	@Override
	public void setDocumentLocator(final Locator locator)
	{
		if (null == handler)
		{
			try
			{
				// setDocumentLocator cannot throw SAXException, so an initialization failure here
				// is only logged. On this path the locator is not forwarded; it is passed on only
				// when a handler already exists.
				initializeProcessor();
			}
			catch (final SAXException e)
			{
				LOG.error(e.getMessage(), e);
			}
		}
		else
		{
			handler.setDocumentLocator(locator);
		}
	}

	@Override
	public void skippedEntity(final String name) throws SAXException
	{
		if (null == handler)
			initializeProcessor();
		handler.skippedEntity(name);
	}

	@Override
	public void startCDATA() throws SAXException
	{
		handler.startCDATA();
	}

	@Override
	public void startDocument() throws SAXException
	{
		if (null == handler)
			initializeProcessor();
		handler.startDocument();
	}

	@Override
	public void startDTD(final String name, final String publicId, final String systemId) throws SAXException
	{
		handler.startDTD(name, publicId, systemId);
	}

	@Override
	public void startElement(final String uri, final String localName, final String qName, final Attributes attributes)
			throws SAXException
	{
		handler.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void startEntity(final String name) throws SAXException
	{
		handler.startEntity(name);
	}

	@Override
	public void startPrefixMapping(final String prefix, final String uri) throws SAXException
	{
		handler.startPrefixMapping(prefix, uri);
	}

	@Override
	public void unparsedEntityDecl(final String name, final String publicId, final String systemId,
			final String notationName) throws SAXException
	{
		handler.unparsedEntityDecl(name, publicId, systemId, notationName);
	}

	@Override
	public void warning(final SAXParseException exception) throws SAXException
	{
		// warnings are only logged, not rethrown
		LOG.warn("Error occured", exception);
	}

}
