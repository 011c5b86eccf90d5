/*
 * Parses a customer payee registration XML string with SAX and keeps the text of a few known
 * elements for the caller to read afterwards. The constructor builds one namespace-aware parser.
 * processCustomerpayeeRegistration feeds the string to that parser, with this object as the
 * callback handler. Each start tag clears a shared text buffer, characters appends to it while
 * collection is on, and each end tag stores the buffer as the entity, description or master payee
 * id, or under a customer_payee_ref_ key. Results sit in fields that are never cleared between
 * calls, so a reused handler keeps earlier values unless the next document overwrites them.
 */
package com.oblatro.portal.common.payee;

import com.oblatro.portal.common.tracer.GTPException;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.turbine.util.RunData;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CustomerPayeeHandler extends DefaultHandler {
	protected SAXParser saxParser;
	
	/** Whether the text being parsed is collected into the current element */
	boolean isElement;
	/**
	 * Holds the text of the current element; a new buffer replaces it at every start tag and at
	 * document start.
	 */
	protected StringBuilder element;
	
	protected RunData runData;
	
	/**
	 * Collects every element whose name starts with customer_payee_ref_, keyed by that full name;
	 * a repeated name keeps only the last text seen.
	 */
	protected Map<String, String> regisrationRefs = new HashMap<String, String>();
	protected String entity;
	protected String description;
	protected String masterPayeeId;
	
	public CustomerPayeeHandler() throws GTPException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			// Do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxParser = factory.newSAXParser();
		
		} catch (SAXException se) {
			String error="Customer Payee Handler";
			// No request data exists at construction time, so the exception is given null for it.
			throw new GTPException(null, error, se);
		} catch (ParserConfigurationException se) {
			String error="Customer Payee Handler";
			throw new GTPException(null, error, se);
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int len) throws SAXException {
		if (isElement) {
			element.append(new String(ch, start, len));
		}		
	}
	
	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void endElement(String uri, String localName, String rawName)
			throws SAXException {
		// Switching collection off here keeps text after a closing tag, such as whitespace before
		// the next sibling, out of the buffer, which then holds only the text since the most
		// recent start tag.
		isElement = false;
 
		// Matching uses the qualified name, so a prefixed tag such as p:entity matches none of
		// these branches. Example: a customer_payee_ref_3 element with text ABC puts key
		// customer_payee_ref_3 with value ABC.
		if ("entity".equals(rawName)) {
			entity = element.toString();
		} else if ("description".equals(rawName)) {
			description = element.toString();
		} else if (rawName.startsWith("customer_payee_ref_")) {
			regisrationRefs.put(rawName, element.toString());
		} else if ("master_payee_id".equals(rawName)) {
			masterPayeeId = element.toString();
		}
	}

	@Override
	public void endPrefixMapping(String prefix) throws SAXException {
	}

	public String getDescription() {
		return description;
	}

	public String getEntity() {
		return entity;
	}

	public Map<String, String> getRegisrationRefs() {
		return regisrationRefs;
	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int len)
			throws SAXException {
	}

	public void processCustomerpayeeRegistration(String xmlDocument, RunData data) throws GTPException { 
		try {
			runData = data;
			InputSource input = new InputSource(new StringReader(xmlDocument));
			// Parsing runs synchronously and calls back into this handler, so the getters hold the
			// results once this returns; I/O and SAX failures are both wrapped with the request
			// data.
			saxParser.parse(input, this);
		
		} catch (IOException ioe) {
			String error="Process New role";
			throw new GTPException(data, error, ioe); 
		} catch(SAXException se) {
			String error="Process New role";
			throw new GTPException(data, error, se); 
		}	
	}

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {
	}

	@Override
	public void setDocumentLocator(Locator locator) {
	}

	@Override
	public void skippedEntity(String name) throws SAXException {
	}

	@Override
	public void startDocument() throws SAXException {
		isElement = true;
		element = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String rawName,
			Attributes atts) throws SAXException {
		isElement = true;
		element = new StringBuilder();	
	}

	@Override
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {
	}

	public String getMasterPayeeId() {
		return masterPayeeId;
	}

	public void setMasterPayeeId(String masterPayeeId) {
		this.masterPayeeId = masterPayeeId;
	}
}
