package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.tracer.GTPException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.turbine.util.RunData;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Class responsible to read and interpret the bank currencies XML file and return the list of new currencies
 *
 */
public class BankCurrenciesHandler extends DefaultHandler {
	//SAX Parser for the Bank Currencies file
	private SAXParser bankCurrenciesParser;

	//List of isos selected from the file
	private ArrayList isos;
	
	//Branch of the bank in the file
	private String branch;
	
	//Indicator used to know where we are in the file
	private boolean isBranch;
	
	//CompanyID of the bank in the file
	private String companyID;
	
	//Indicator used to know where we are in the file
	private boolean isCompanyID;

	//ID of the bank in the file
	private String bankID;
	
	//Indicator used to know where we are in the file
	private boolean isBankID;
	 
	//Indicator used to know where we are in the file
	private boolean isCurrencies;
	
	private StringBuilder buffer;

	/**
	 * The parser and the handler both hold per-parse state, so one instance must not parse two
	 * documents at once.
	 */
	public BankCurrenciesHandler() throws GTPException {
		try {
			// Create the SAX 2 parser
			SAXParserFactory factory = SAXParserFactory.newInstance();

			// enable namespace awareness
			factory.setNamespaceAware(true);

			// do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// This feature is specific to the Apache parser. An implementation that does not
			// recognise it fails here with a SAXException, which is wrapped in a GTPException.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			// Create an instance of the parser
			bankCurrenciesParser = factory.newSAXParser();
		} catch (SAXException se) {
			throw new GTPException(null, "Bank Currencies Handler", se);
		} catch (ParserConfigurationException se) {
			throw new GTPException(null, "Bank Currencies Handler", se);
		}
	}
	
	public final void characters(final char[] ch, final int start, final int len) throws SAXException {
		// SAX may deliver one text node in several calls, so the text is appended rather than
		// assigned.
		if (isBankID || isCompanyID || isBranch) {
			buffer.append(ch, start, len);
		}
	}

	public final void endDocument() throws SAXException {
	}

	public final void endElement(final String uri, final String localName, String rawName) throws SAXException {
		// These checks compare the qualified name, so a prefixed tag such as x:bank_id does not
		// match even with namespace awareness on.
		if ("bank_id".equals(rawName)) {
			isBankID = false;
			bankID = buffer.toString();
		} else if ("company_id".equals(rawName)) {
			isCompanyID = false;
			companyID = buffer.toString();
		} else if ("brch_code".equals(rawName)) {
			isBranch = false;
			branch = buffer.toString();
		} else if("currencies".equals(rawName)) {
			isCurrencies = false;
		}
	}

	/**
	 * @return Returns the bankID.
	 */
	public final String getBankID() {
		return bankID;
	}
	/**
	 * @return Returns the branch.
	 */
	public final String getBranch() {
		return branch;
	}
	/**
	 * @return Returns the companyID.
	 */
	public final String getCompanyID() {
		return companyID;
	}
	
	/**
	 * Parse a bank currencies XML document and return an array containg the new isos of the document
	 * @param xmlDocument XML file
	 * @param data RunData object
	 * @return List of isos found in the file
	 * @throws GTPException
	 */
	public final List processBankCurrencies(String xmlDocument, RunData data) throws GTPException {
		// Only the iso list is reset per call. Bank id, company id and branch keep the previous
		// document's values when the new one lacks those elements.
		isos = new ArrayList();

		try {
			InputSource input = new InputSource( new StringReader(xmlDocument) );

			// Parse the input
			bankCurrenciesParser.parse(input, this);

		} catch (IOException ioe) {
			throw new GTPException(data, "IO Exception", ioe);
			
		} catch (SAXException se) {
			throw new GTPException(data, "JAXP Exception", se);
			
		} catch (Exception e) {
			throw new GTPException(data, "Error found in BankCurrenciesHandler",	e);
		}
		
		// The next call creates a new list, so a list returned earlier is not changed by later
		// parses.
		return isos;
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startDocument()
	 */
	public final void startDocument() throws SAXException {
		buffer = new StringBuilder();
	}

	public final void startElement(final String uri, final String localName, String rawName, final Attributes atts) throws SAXException {

		if ("bank_id".equals(rawName)) {
			isBankID = true;
			bankID = null;
		} else if ("company_id".equals(rawName)) {
			isCompanyID = true;
			companyID = null;
		} else if ("brch_code".equals(rawName)) {
			isBranch = true;
			branch = null;
		} else if("currencies".equals(rawName)) {
			isCurrencies=true;
		} else {
			// Every attribute value of an <iso> inside <currencies> is added in attribute order,
			// whatever the attribute name. Duplicates are kept, and <iso> elements outside
			// <currencies> are ignored.
			if(isCurrencies && "iso".equals(rawName)) {
				for (int i = 0; i < atts.getLength(); i++) {
					isos.add(atts.getValue(i));
				}
			}
		}
		
		// The buffer is cleared at every start tag, so a captured value holds only the text after
		// the last opening tag before its end tag.
		buffer.setLength(0);
	}

}
