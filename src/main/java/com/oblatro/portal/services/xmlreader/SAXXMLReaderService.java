/*
 * Creates a new SAX XMLReader on every call through a JAXP SAXParserFactory, always
 * namespace-aware and XInclude-aware, with validation switched by the "validation" service
 * property that init reads (true when absent or before init runs). After the parser is created,
 * setFeatures reads the Turbine configuration under services.XMLReaderService on each call and
 * applies every configured SAX and Apache feature to the reader. Factory and parser configuration
 * failures, and unknown or unsupported feature names, all reach the caller as SAXException.
 */
package com.oblatro.portal.services.xmlreader;

import java.util.List;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.configuration.Configuration;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

/**
 * XML Reader Service. Implements the <code>XMLReaderService</code> where XML
 * readers are instanciated through a JAXP SAXParserFactory.
 * 
 */
public class SAXXMLReaderService extends TurbineBaseService implements XMLReaderService
{
	private static final Logger LOG = LoggerFactory.getLogger(SAXXMLReaderService.class);

	/**
	 * Configuration key read by init; when the key is missing, validation keeps its default of
	 * true.
	 */
	private static final String VALIDATION_PROPERTY = "validation";

	/** Validation at SAX parsing */
	protected boolean validation = true;

	/**
	 * @see com.oblatro.portal.services.xmlreader.XMLReaderService#getXMLReader()
	 */
	public XMLReader getXMLReader() throws SAXException
	{
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Uses the value that init read; a fresh factory per call means a change to this field
			// affects only readers created afterwards.
			factory.setValidating(validation);
			factory.setNamespaceAware(true);
			factory.setXIncludeAware(true);

			SAXParser parser = factory.newSAXParser();

			XMLReader xmlReader = parser.getXMLReader();

			// Features are applied after the reader exists, because XMLReader.setFeature works on
			// the reader itself, not on the factory.
			setFeatures(xmlReader);

			return xmlReader;
		} catch (FactoryConfigurationError e)
		{
			// Passes on the exception carried inside the factory error as the cause of the
			// SAXException.
			throw new SAXException(e.getException());
		} catch (ParserConfigurationException e)
		{
			throw new SAXException(e);
		}
	}

	/**
	 * This method is called before the Service is made available.
	 * 
	 * @throws InitializationException
	 *             something went wrong
	 */
	public void init() throws InitializationException
	{
		Configuration conf = getConfiguration();

		validation = conf.getBoolean(VALIDATION_PROPERTY, true);

		// Marks the service ready before delegating to the base class init.
		setInit(true);
		super.init();
	}

	/** 
	 * Defines the features for the SAX parser
	 * 
	 **/
	private void setFeatures(XMLReader reader) throws SAXException
	{
		// SAX and Apache features are read from the service configuration
		Configuration config = Turbine.getConfiguration().subset("services.XMLReaderService");

		// Names come from the name attribute and values from the element text, paired by index:
		// names [a, b] with values ["true", "false"] turn a on and b off.
		List saxNames = config.getList("sax_features.sax_feature[@name]");
		List saxValues = config.getList("sax_features.sax_feature");
		List apacheNames = config.getList("apache_features.apache_feature[@name]");
		List apacheValues = config.getList("apache_features.apache_feature");

		try
		{
			for (int i = 0; i < saxNames.size(); i++)
			{
				String key = (String) saxNames.get(i);
				String feature = (String) saxValues.get(i);

				// A feature without a value is skipped, so the parser keeps its own default for
				// it.
				if (feature != null)
				{
					// Only the exact text "true" enables a feature; "TRUE" or "yes" disables it.
					boolean activated = "true".equals(feature);
					if (LOG.isDebugEnabled())
					{
						LOG.debug("SAX Feature: " + key + ": " + activated);
					}
					reader.setFeature(key, activated);
				}
			}

			for (int i = 0; i < apacheNames.size(); i++)
			{
				String key = (String) apacheNames.get(i);
				String feature = (String) apacheValues.get(i);

				if (feature != null)
				{
					boolean activated = "true".equals(feature);
					if (LOG.isDebugEnabled())
					{
						LOG.debug("Apache Feature: " + key + ": " + activated);
					}
					reader.setFeature(key, activated);
				}
			}

		} catch (SAXNotRecognizedException snre)
		{
			// The first rejected feature stops the loop, so features listed after it are not
			// applied.
			throw new SAXException("SAX Feature unknown", snre);
		} catch (SAXNotSupportedException snse)
		{
			throw new SAXException("SAX Feature not supported", snse);
		}
	}

}
