/*
 * Loads the screen configuration into a map from screen name to GTPScreen. processConfig runs the
 * file through the screens initialisation stylesheet and parses the output with this object as SAX
 * handler. It then returns the map that startDocument created. startElement opens a GTPScreen and
 * a module list at each screen, endElement copies each child element's text into them, and the
 * screen is stored when its end tag is reached. Failures are logged and rethrown as SAXException.
 */
package com.oblatro.portal.common.binder;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ScreenHandler extends DefaultHandler {

	private static final Logger LOG = LoggerFactory.getLogger(ScreenHandler.class);

	/**
	 * Unlike the menu parser this one belongs to the instance and parsing is not synchronized, so
	 * one handler must not parse on two threads at once.
	 */
	private SAXParser configParser = null;
	/**
	 * Built during a parse; each key is a screen name and each value the GTPScreen read for it.
	 */
	private HashMap screenMap;
	/**
	 * Name text last read from a name element; used as the map key when a screen closes.
	 */
	private String currentScreen;
	private GTPScreen currentGTPscreen;
	/**
	 * Module names of the current screen, in document order.
	 */
	private List currentList;
	private StringBuilder currentString;

	/**
	 * Constructor.
	 * 
	 * @exception SAXException
	 * @exception ParserConfigurationException
	 */
	public ScreenHandler() throws SAXException, ParserConfigurationException {

		final SAXParserFactory factory = XMLUtils.getSAXParserFactory();
		factory.setNamespaceAware(true);

		configParser = factory.newSAXParser();
	}

	/* Content Handler Methods */

	/**
	 * @see org.xml.sax.ContentHandler#characters(char[],int, int)
	 */
	@Override
	public void characters(final char[] characters, final int start, final int len) throws SAXException {
		// Text may arrive in pieces; the buffer, reset at each start tag, gathers them for the
		// element being closed.
		currentString.append(characters, start, len);
	}

	/**
	 * @see org.xml.sax.ContentHandler#endDocument()
	 */
	@Override
	public void endDocument() throws SAXException {

	}

	/**
	 * @see org.xml.sax.ContentHandler#endElement(java.lang.String,java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(final String uri, final String localName, final String rawName) throws SAXException {

		try {
			// The screen is stored under currentScreen, so a later screen with the same name
			// replaces the earlier one in the map.
			if ("screen".equals(rawName)) {

				currentGTPscreen.setModules(currentList);
				screenMap.put(currentScreen, currentGTPscreen);

			} else if ("name".equals(rawName)) {
				// The same text becomes both the map key and the screen's own name.
				currentScreen = currentString.toString();
				currentGTPscreen.setScreenName(currentString.toString());
			} else if ("menuMethod".equals(rawName)) {
				currentGTPscreen.setMenuMethod(currentString.toString());
			} else if ("menuTitle".equals(rawName)) {
				currentGTPscreen.setMenuTitle(currentString.toString());
			} else if ("module".equals(rawName)) {
				currentList.add(currentString.toString());
			} else if ("defaultPage".equals(rawName)) {
				// Each remaining known element is copied to its GTPScreen property; an element
				// that appears twice keeps its last value, and unknown elements are ignored.
				currentGTPscreen.setDefaultStaticURL(currentString.toString());
			} else if ("defaultPermission".equals(rawName)) {
				currentGTPscreen.setDefaultPermission(currentString.toString());
			} else if ("defaultActionCode".equals(rawName)) {
				currentGTPscreen.setDefaultActionCode(currentString.toString());
			} else if ("layout".equals(rawName)) {
				currentGTPscreen.setLayout(currentString.toString());
			} else if ("productcode".equals(rawName)) {
				currentGTPscreen.setProductCode(currentString.toString());
			}
		} catch (final Exception e) {
			// Setter errors, such as a child element before the first screen, surface as
			// SAXException and stop the parse.
			throw new SAXException(e.getMessage(), e);
		}
	}

	/**
	 * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
	 */
	@Override
	public void endPrefixMapping(final String prefix) throws SAXException {
	}

	/**
	 * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int,int)
	 */
	@Override
	public void ignorableWhitespace(final char[] characters, final int start, final int length)
			throws SAXException {
	}

	/**
	 * Parse the config file
	 * 
	 * @param configFile
	 *            config file to parse
	 * @return HashMap A screenMap: a hashtable of screens (Key = screen name
	 *         Value=GTPScreen)
	 */
	public Map processConfig(final URL configFile) throws SAXException {
		try {

			final String resource = URLAliasesResourceProvider.STYLESHEET_SCREENS_INITIALIZATION;
			final StreamSource source = new StreamSource(PortalResources.getResource(resource).toString());

			TransformerFactory factory = TransformerFactory.newInstance();
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			final Transformer transformer = factory.newTransformer(source);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			// The transformed text is held in memory and reparsed as UTF-8 by this instance's
			// parser.
			try (InputStream configStream = configFile.openStream()) {
				transformer.transform(new StreamSource(configStream), result);
			}

			final InputStream targetStream = IOUtils.toInputStream(writer.toString(), StandardCharsets.UTF_8);

			configParser.parse(targetStream, this);

			// Each parse returns a new HashMap, since startDocument replaces it.
			return screenMap;
		} catch (final Exception e) {
			// Reading, transforming and parsing errors are all reported with the same message
			// naming the URL, with the original exception kept as cause.
			LOG.error(e.toString());
			throw new SAXException(
					"File manipulation error in configHandler : missing read access on " + configFile, e);
		}
	}

	/**
	 * @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String,java.lang.String)
	 */
	@Override
	public void processingInstruction(final String target, final String data) throws SAXException {

	}

	/**
	 * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
	 */
	@Override
	public void setDocumentLocator(final Locator locator) {
	}

	/**
	 * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
	 */
	@Override
	public void skippedEntity(final String name) throws SAXException {

	}

	/**
	 * @see org.xml.sax.ContentHandler#startDocument()
	 */
	@Override
	public void startDocument() throws SAXException {
		screenMap = new HashMap();
	}

	/**
	 * @see org.xml.sax.ContentHandler#startElement(java.lang.String,java.lang.String,java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(final String uri, final String localName, final String rawName,
			final Attributes atts) throws SAXException {
		currentString = new StringBuilder();
		try {
			// A fresh GTPScreen and module list start at each screen element; other start tags
			// only reset the text buffer.
			if ("screen".equals(rawName)) {
				currentList = new ArrayList();
				currentGTPscreen = new GTPScreen();
			}
		} catch (final Exception e) {
			throw new SAXException("File manipulation error in configHandler : " + e.getMessage(), e);
		}
	}

	/**
	 * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String, java.lang.String)
	 */
	@Override
	public void startPrefixMapping(final String prefix, final String uri) throws SAXException {
	}

}
