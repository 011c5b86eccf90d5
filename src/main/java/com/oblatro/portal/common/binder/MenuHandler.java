/*
 * Reads a menu description into a Vector of MenuEntry objects, each holding its sub entries.
 * processMenu checks that the URL opens and runs the source through the menu initialisation
 * stylesheet. It then feeds the result to a SAX parser with this object as handler. The start and
 * end element callbacks build entries in the handler's fields from the text gathered between tags,
 * and the filled menu is returned; any failure yields an empty Vector.
 */
package com.oblatro.portal.common.binder;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.xml.XMLConstants;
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

/**
 * Menu Parser to extract the menu entries from a menu description
 */
public class MenuHandler extends DefaultHandler {

	private static final Logger LOG = LoggerFactory.getLogger(MenuHandler.class);

	/**
	 * The parser is static and so shared by all instances; every constructor replaces it, and
	 * parsing is serialized on the class lock.
	 */
	private static SAXParser menuParser = null;
	/**
	 * Result of the current parse, replaced by startDocument and again at each menu element.
	 */
	private Vector currentMenu = null;
	private MenuEntry currentEntry = null;
	/**
	 * Sub entries collected for the entry being read, handed to it when the entry closes.
	 */
	private Vector currentSubEntries = null;
	private MenuEntry currentSubEntry = null;
	/**
	 * Reset at every start tag, so leaf elements such as entry_name hold exactly their own text.
	 */
	private StringBuilder currentString = null;

	/**
	 * Constructor.
	 * 
	 * @exception Exception
	 */
	public MenuHandler() throws Exception {

		final SAXParserFactory factory = XMLUtils.getSAXParserFactory();
		factory.setNamespaceAware(true);

		menuParser = factory.newSAXParser();
	}

	/**
	 * @see org.xml.sax.ContentHandler#characters(char[],int, int)
	 */
	@Override
	public void characters(final char[] characters, final int start, final int len) throws SAXException {
		// A parser may deliver one text node in several calls, so chunks are appended rather than
		// assigned.
		currentString.append(characters, start, len);
	}

	/**
	 * @see org.xml.sax.ContentHandler#endDocument()
	 */
	@Override
	public void endDocument() throws SAXException {

	}

	/**
	 * @see org.xml.sax.ContentHandler#endElement(java.lang.String,java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public void endElement(final String uri, final String localName, final String rawName) throws SAXException {

		// Names are matched against the qualified name, so a prefixed element would not match.
		// Errors such as a subentry before any entry are logged and rethrown as SAXException,
		// which ends the parse.
		try {
			if ("entry".equals(rawName)) {
				currentEntry.setEntries(currentSubEntries);
				// An entry joins the menu only at its end tag, after its sub entries have been
				// attached.
				currentMenu.add(currentEntry);
			} else if ("entry_name".equals(rawName)) {
				currentEntry.setEntryName(currentString.toString());
			} else if ("entry_actioncode".equals(rawName)) {
				currentEntry.setEntryAction(currentString.toString());
			} else if ("subentry".equals(rawName)) {
				currentSubEntries.add(currentSubEntry);
			} else if ("subentry_name".equals(rawName)) {
				currentSubEntry.setEntryName(currentString.toString());
			} else if ("subentry_actioncode".equals(rawName)) {
				currentSubEntry.setEntryAction(currentString.toString());
			}
		} catch (final Exception e) {
			LOG.error("MenuHandler SAX Exception", e);
			throw new SAXException("MenuHandler SAX Exception - " + e.getMessage(), e);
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
	 * @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public void processingInstruction(final String target, final String data) throws SAXException {

	}

	/**
	 * Extract the menu from the given URL
	 * 
	 * @param menuURL
	 *            URL to render
	 * @return Vector of Menu containing headers of the menu
	 */
	public Vector processMenu(final URL menuURL) {

		final Vector emptyVector = new Vector();

		// Check if the URL is valid
		try {

			// Opening and closing the stream only tests that the URL is reachable; an unreachable
			// URL is logged at debug level and returns an empty Vector.
			menuURL.openStream().close();
		} catch (final IOException e) {
			LOG.debug("MenuHandler: Failed to open URL " + menuURL, e);
			return emptyVector;
		}

		// First use the stylesheet to format the menu
		try {
			final String resource = URLAliasesResourceProvider.STYLESHEET_MODULE_MENU_INITIALIZATION;

			final StreamSource source = new StreamSource(PortalResources.getResource(resource).toString());
			TransformerFactory factory = TransformerFactory.newInstance();

			// Secure processing applies the JAXP processing limits to the stylesheet and the
			// transform.
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			final Transformer transformer = factory.newTransformer(source);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			// The menu is read a second time here; the transformed text is kept in memory and
			// reparsed as UTF-8.
			try (InputStream menuStream = menuURL.openStream()) {
				transformer.transform(new StreamSource(menuStream), result);
			}

			final InputStream targetStream = IOUtils.toInputStream(writer.toString(), StandardCharsets.UTF_8);

			// The lock guards the parser shared across instances; the fields set by the callbacks
			// belong to this instance.
			synchronized (MenuHandler.class) {
				menuParser.parse(targetStream, this);
			}
		} catch (final Exception exc) {
			LOG.error("Error when parsing menu: {}", exc);
			return emptyVector;
		}

		// On success this is the Vector filled by the callbacks; every failure path returns a
		// fresh empty Vector instead.
		return currentMenu;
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
		currentMenu = new Vector();
	}

	/**
	 * @see org.xml.sax.ContentHandler#startElement(java.lang.String,java.lang.String,java.lang.String,
	 *      org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(final String uri, final String localName, final String rawName,
			final Attributes atts) throws SAXException {
		currentString = new StringBuilder();
		try {
			if ("menu".equals(rawName)) {
				// A menu element discards entries gathered before it, so only entries after the
				// last menu start tag are returned.
				currentMenu = new Vector();
			} else if ("entry".equals(rawName)) {
				// Each entry gets a fresh sub entry list, so no two entries share children.
				currentEntry = new MenuEntry();
				currentSubEntries = new Vector();
			} else if ("subentry".equals(rawName)) {
				currentSubEntry = new MenuEntry();
			}
		} catch (final Exception e) {
			throw new SAXException("File manipulation error in menuHandler : " + e.getMessage(), e);
		}
	}

	/**
	 * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String,java.lang.String)
	 */
	@Override
	public void startPrefixMapping(final String prefix, final String uri) throws SAXException {
	}

}
