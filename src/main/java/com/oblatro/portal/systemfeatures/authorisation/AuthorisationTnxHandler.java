/*
 * Fills one AuthorisationTnx by running an XML document through an XSLT stylesheet whose output is
 * streamed as SAX events straight into this handler. processAuthorisation takes the language and
 * company type from the current user and registers the handler as the transform's result. The SAX
 * callbacks then collect each element's text and copy it into the matching field of the shared
 * authorisationMC. startDocument resets the buffer and sets a branch code, endElement maps element
 * names to fields, and endDocument derives a wildcard indicator when the output supplied none.
 */
package com.oblatro.portal.systemfeatures.authorisation;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AuthorisationTnxHandler extends DefaultHandler {
	/**
	 * The one result object, created in the constructor; every call to processAuthorisation writes
	 * into and returns this same instance.
	 */
	protected AuthorisationTnx authorisationMC;

	/**
	 * Locale used when parsing lmt_amt; it starts as the default language and is replaced by the
	 * user's language on each processAuthorisation call.
	 */
	protected String language;

	protected SAXParser authorisationParser;

	/**
	 * Text of the element being read, recreated at each start tag.
	 */
	protected StringBuilder element;

	/**
	 * True only between a start tag and the next end tag, so text after a child's end tag is not
	 * collected into the parent.
	 */
	boolean isElement;

	public AuthorisationTnxHandler() throws GTPException {
		super();
		authorisationMC = new AuthorisationTnx();
		language = DefaultResourceProvider.LANGUAGE;

		try {
			// Use the default (non-validating) parser
			final SAXParserFactory factory = SAXParserFactory.newInstance();

			factory.setNamespaceAware(true);
			authorisationParser = factory.newSAXParser();
		} catch (ParserConfigurationException se) {
			final String error = "AutorisationMC Handler";
			// Both parser setup failures are wrapped the same way, with no request data available
			// yet.
			throw new GTPException(null, error, se);
		} catch (SAXException se) {
			final String error = "AutorisationMC Handler";
			throw new GTPException(null, error, se);
		}
	}

	/**
	 * SAX callback
	 */
	@Override
	public void characters(final char[] ch, final int start, final int len) throws SAXException {
		// The parser may deliver one element's text in several chunks, so chunks are appended
		// rather than assigned.
		if (isElement) {
			element.append(new String(ch, start, len));
		}
	}

	/**
	 * SAX callback
	 */
	@Override
	public void endDocument() throws SAXException {
		// set wild_card_ind if never defined before
		if (authorisationMC.getWild_card_ind() == null 
				|| authorisationMC.getWild_card_ind().getValue() == null
				|| "".equals(authorisationMC.getWild_card_ind().getStringValue()))
			authorisationMC.setWild_card_ind(computeWildCardInd());
	}

	/**
	 * SAX callback
	 */
	@Override
	public void endElement(final String uri, final String localName, final String rawName) throws SAXException {
		isElement = false;
		// An empty element leaves any value already held by the corresponding field unchanged.
		if(element.length()==0)
			return;
		if ("product_code".equals(rawName)) {
			authorisationMC.setProduct_code(new StringField(element.toString()));
		}if ("sub_product_code".equals(rawName)) {
			authorisationMC.setSub_product_code(new StringField(element.toString()));			
		} else if ("iso_code".equals(rawName)) {
			authorisationMC.setIso_code(new StringField(element.toString()));
		} else if ("lmt_amt".equals(rawName)) {
			AmountField limit = new AmountField("iso_code");			
			// The amount text is converted using the language set by processAuthorisation, so that
			// call must precede parsing.
			limit.setValue(ConvertTools.stringAmountToBigDecimal(element.toString(),language));
			authorisationMC.setLmt_amt(limit);
		} else if ("tnx_type_code".equals(rawName)) {
			authorisationMC.setTnx_type_code(new CodeField("C071", element.toString()));
		} else if ("amt_type".equals(rawName)) {
			// Unlike most branches this updates the existing field object, so getAmt_type must
			// already return a non-null field.
			authorisationMC.getAmt_type().setValue(element.toString());
		} else if ("entity".equals(rawName)) {
			authorisationMC.setEntity(new StringField(element.toString()));
		} else if ("wild_card_ind".equals(rawName)) {
			// Non-numeric text makes parseInt throw; the exception leaves the transform and is
			// wrapped at the catch below.
			authorisationMC.setWild_card_ind(new IntegerField(Integer.parseInt(element.toString())));
		} else if ("account_no".equals(rawName)) {
			authorisationMC.setAccount_no(new StringField(element.toString()));
		} else if ("matrix_id".equals(rawName)) {
			authorisationMC.setMatrix_id(new IntegerField(Integer.parseInt(element.toString())));
		} else if ("sequential".equals(rawName)) {
			authorisationMC.setSequential(new CodeField("N034", element.toString()));
		} else if ("sub_tnx_type_code".equals(rawName)) {
			// The CodeField is built only to obtain its value, which is then stored in the
			// existing sub_tnx_type_code field.
			authorisationMC.getSub_tnx_type_code().setValue(new CodeField("N003", element.toString()).getValue());
		} else if ("maker_id".equals(rawName)) {
			authorisationMC.setMaker_id(new IntegerField(Integer.parseInt(element.toString())));
		} else if ("checker_id".equals(rawName)) {
			authorisationMC.setChecker_id(new IntegerField(Integer.parseInt(element.toString())));
		} else if ("maker_dttm".equals(rawName)) {
			authorisationMC.setMaker_dttm(new DateField(ConvertTools.stringDateToTimestamp(element.toString())));
		} else if ("checker_dttm".equals(rawName)) {
			authorisationMC.setChecker_dttm(new DateField(ConvertTools.stringDateToTimestamp(element.toString())));
		} else if ("mc_tnx_stat_code".equals(rawName)) {
			authorisationMC.setMc_tnx_stat_code(new StringField(element.toString()));
		} else if ("mc_tnx_type_code".equals(rawName)) {
			authorisationMC.setMc_tnx_type_code(new StringField(element.toString()));
		} else if ("return_comments".equals(rawName)) {
			authorisationMC.setReturn_comments(new StringField(element.toString()));
		}
	}

	/**
	 * Gets the authorisationMC
	 * 
	 * @return Returns an AuthorisationTnx
	 */
	public AuthorisationTnx getAuthorisation() {
		return authorisationMC;
	}

	/**
	 * Transforms the given XML document and fills the authorisation from the result.
	 * 
	 * @param xmlDocument the XML document to process
	 * @param data the current request data
	 * @return the filled AuthorisationTnx
	 */
	public AuthorisationTnx processAuthorisation(final String xmlDocument, final RunData data) throws GTPException {
		// Set before the transform because endElement reads it while the events arrive.
		language = ((GTPUser) data.getUser()).getLanguage();
		try {
			final String stylesheet = URLAliasesResourceProvider.STYLESHEET_MATRIX_MC_SAVE_URL;
			final String companyType = ((GTPUser) data.getUser()).getCompanyType();
			// Creates a SAXResult using this handler
			final SAXResult result = new SAXResult();
			// Registering this handler means the transform's output is never held as text; it
			// becomes callbacks on this object.
			result.setHandler(this);

			Map dic = new HashMap();
			// Passed to the stylesheet as a parameter named companyType.
			dic.put("companyType", companyType);

			// Process using XSLTService
			final XSLTService xsltService = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
			xsltService.transform(new StreamSource(new StringReader(xmlDocument)), PortalResources
					.getResource(stylesheet), result, dic);

			return authorisationMC;

		} catch (final Exception e) {
			// Any failure, including stylesheet loading, SAX errors or number parsing, is reported
			// as one GTPException carrying the request data.
			throw new GTPException(data, "Unable to process Authorisation", e); //$NON-NLS-1$
		}
	}

	/**
	 * SAX callback
	 */
	@Override
	public void startDocument() throws SAXException {
		element = new StringBuilder();
		isElement = false;
		// Set on every document start; no element in endElement writes the branch code, so this
		// value is kept.
		authorisationMC.setBrch_code(new StringField("00001"));
	}

	/**
	 * SAX callback
	 */
	@Override
	public void startElement(final String uri, final String localName, final String rawName, final Attributes atts)
			throws SAXException {
		isElement = true;
		element = new StringBuilder();
	}
	
	/**
	 * Builds three digits, entity then tnx_type_code then product_code, each 1 when that field's
	 * value is exactly "*". Example: entity "*", tnx_type_code "01", product_code "*" gives "101".
	 */
	private IntegerField computeWildCardInd() {
		// wild_card level is an integer field made of 3 wildcard digits:
		// entity/tnx_type_code/product_code
		// each digit will be '1' if the corresponding field
		// contains a '*'
		StringBuilder wildcard = new StringBuilder();
		
		// entity wildcard
		if ("*".equals(authorisationMC.getEntity().getValue()))
			wildcard.append("1");
		else
			wildcard.append("0");

		// tnx_type_code wildcard			
		if ("*".equals(authorisationMC.getTnx_type_code().getValue()))
			wildcard.append("1");
		else
			wildcard.append("0");		

		// product_code wildcard			
		if ("*".equals(authorisationMC.getProduct_code().getValue()))
			wildcard.append("1");
		else
			wildcard.append("0");		

		// Parsing the digit string drops leading zeros, so "011" is stored as 11 and "000" as 0.
		return new IntegerField(new Integer(wildcard.toString()));
	}
}
