package com.oblatro.portal.interfaces.components.swift;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.services.resources.PortalResources;

import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Gestionnaire de filtres de MT.
 */
public class MTFilters {

	private static class SAXFiltersHandler extends DefaultHandler {
		private final Vector filters;
		private String value;
		private MTFilter currentFilter;

		/**
		 * Constructor.
		 * 
		 * @param filters
		 */
		private SAXFiltersHandler(Vector filters) {
			super();
			this.filters = filters;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
		 */
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// SAX may deliver one text run in several calls, so text is appended. It keeps
			// gathering until getValue reads it, so whitespace before an element is included and
			// removed only by trim: "\n  x" becomes "x".
			if (value == null) {
				value = new String(ch, start, length);
			} else {
				value += new String(ch, start, length);
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
		 *      java.lang.String, java.lang.String)
		 */
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if (currentFilter != null) {
				// Only rule, name and type inside a filter are read. If no text is pending,
				// getValue returns null and trim throws, which fails initialize.
				if ("filter".equals(qName)) {
					// effectue l'ajout du filtre à la liste des filtres.
					filters.add(currentFilter);
					currentFilter = null;
				} else if ("rule".equals(qName)) {
					// récupère la valeur de la règle de filtrage.
					currentFilter.setRule(getValue().trim());
				} else if ("name".equals(qName)) {
					// récupère la valeur du nom du message.
					currentFilter.getMessageNames().add(getValue().trim());
				} else if ("type".equals(qName)) {
					// récupère la valeur du type de message.
					currentFilter.getMessageTypes().add(getValue().trim());
				}
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
		 *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
		 */
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if ("filter".equals(qName)) {
				// A filter start inside an unclosed filter discards the unclosed one.
				currentFilter = new MTFilter();
			}
		}

		private String getValue() {
			String result = value;
			value = null;
			return result;
		}
	}

	private static MTFilters singleton = new MTFilters();

	/**
	 * Gets a singleton instance of the MTFilters.
	 * 
	 * @return subclass of MTFilters
	 */
	public static MTFilters getInstance() {
		return singleton;
	}

	/**
	 * Set only after a full parse; filters added before a failure stay in the list.
	 */
	private boolean initialized = false;
	private final Vector filters = new Vector();

	/**
	 * Constructor.
	 */
	protected MTFilters() {
		super();
	}

	/**
	 * Filters the product given the existing filters.
	 * 
	 * @param product
	 * @return the first filter whose rule applies to the product, or null if none applies.
	 */
	public MTFilter filter(ProductFile product) {
		// Filters are tried in file order; the first whose rule returns true wins.
		MTFilter filter;
		Iterator ite = filters.iterator();
		while (ite.hasNext()) {
			filter = (MTFilter) ite.next();
			if (filter.applyTo(product))
				return filter;
		}
		// no filter has been applied.
		return null;
	}

	/**
	 * Init the filters from an xml file.
	 * 
	 * @param filtersxmlfile
	 */
	public void initialize(String filtersxmlfile) throws GTPException {
		// Once loaded, later calls do nothing, even with another file name.
		if (!initialized) {
			try {
				URL url = PortalResources.getResource(filtersxmlfile);
				SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
				parser.parse(url.openStream(), new SAXFiltersHandler(filters));
				initialized = true;
			} catch (Exception e) {
				throw new GTPException(null,
						"Unable to initialize the SWIFT filters from the resource file: "
								+ filtersxmlfile, e);
			}
		}
	}
}
