/*
 * Builds an Authorisation from an XML document. processAuthorisation runs the matrix-save
 * stylesheet, passing the user's company type, and streams the result into this handler as SAX
 * events. startDocument resets the buffer and sets the branch code, startElement and characters
 * gather one element's text, and endElement copies non-empty text into the field named by the
 * element. endDocument derives wild_card_ind when the document supplied none. The handler keeps
 * one Authorisation for its whole life, so a second document would write onto the same object.
 */
package com.oblatro.portal.systemfeatures.authorisation;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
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

public class AuthorisationHandler extends DefaultHandler
{
	/**
	 * Current element value.
	 */
	protected StringBuilder element;
	/**
	 * SAX parser.
	 */
	protected SAXParser authorisationParser;
	/**
	 * The business object being built.
	 */
	protected Authorisation authorisation = new Authorisation();
	/**
	 * User language for convert amount.
	 */
	protected String language = DefaultResourceProvider.LANGUAGE;

	/**
	 * True only between a start tag and the next end tag; text outside that window, such as
	 * indentation between closing and opening tags, is not buffered.
	 */
	boolean isElement;

	/**
	 * Constructor.
	 */
	public AuthorisationHandler() throws GTPException
	{
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			authorisationParser = factory.newSAXParser();
		}
		catch (ParserConfigurationException se)
		{
			String error = "Autorisation Handler";
			throw new GTPException(null, error, se);
		}
		catch (SAXException se)
		{
			String error = "Autorisation Handler";
			throw new GTPException(null, error, se);
		}
	}

	/**
	 * Characters function of SAX transaction handler interface.
	 */
	@Override
	public void characters(char[] ch, int start, int len) throws SAXException
	{
		if (isElement)
		{
			// A parser may split one element's text over several calls, so each chunk is appended
			// rather than assigned.
			element.append(new String(ch, start, len));
		}
	}

	/**
	 * endDocument function of SAX transaction handler interface.
	 */
	@Override
	public void endDocument() throws SAXException
	{
		// Recomputed when the field is null, holds a null value or prints as empty; a value read
		// from the XML is kept as is.
		if (authorisation.getWild_card_ind() == null || authorisation.getWild_card_ind().getValue() == null
				|| "".equals(authorisation.getWild_card_ind().getStringValue()))
		{
			authorisation.setWild_card_ind(computeWildCardInd());
		}
	}

	/**
	 * EndElement function of SAX transaction handler interface.
	 */
	@Override
	public void endElement(String uri, String localName, String rawName) throws SAXException
	{
		isElement = false;
		// An element with no gathered text leaves its field unchanged, so an empty tag never
		// clears a value.
		if (element.length() == 0)
		{
			return;
		}
		// Product Code
		else if ("product_code".equals(rawName))
		{
			// Some elements replace the whole field object while sub_product_code, amt_type and
			// sub_tnx_type_code only set a value on the existing coded field.
			authorisation.setProduct_code(new StringField(element.toString()));
		}
		// Sub Product Code
		else if ("sub_product_code".equals(rawName))
		{
			authorisation.getSub_product_code().setValue(element.toString());
		}
		// Iso code
		else if ("iso_code".equals(rawName))
		{
			authorisation.setIso_code(new StringField(element.toString()));
		}
		// Limit amount
		else if ("lmt_amt".equals(rawName))
		{
			AmountField limit = new AmountField("iso_code");
			// Parsed with the language set in processAuthorisation, so the amount text is read
			// according to the user's language.
			limit.setValue(ConvertTools.stringAmountToBigDecimal(element.toString(), language));
			authorisation.setLmt_amt(limit);
		}
		// tnx_type_code
		else if ("tnx_type_code".equals(rawName))
		{
			authorisation.setTnx_type_code(new CodeField("C071", element.toString()));
		}
		// amt_type
		else if ("amt_type".equals(rawName))
		{
			authorisation.getAmt_type().setValue(element.toString());
		}
		// entity
		else if ("entity".equals(rawName))
		{
			authorisation.setEntity(new StringField(element.toString()));
		}
		// account_no
		else if ("account_no".equals(rawName))
		{
			authorisation.setAccount_no(new StringField(element.toString()));
		}
		// wild_card_ind
		else if ("wild_card_ind".equals(rawName))
		{
			// parseInt throws an unchecked NumberFormatException on non-numeric text such as "*",
			// and nothing here catches it.
			authorisation.setWild_card_ind(new IntegerField(Integer.parseInt(element.toString())));
		}
		// matrix ID
		else if ("matrix_id".equals(rawName))
		{
			authorisation.setMatrix_id(new IntegerField(Integer.parseInt(element.toString())));
		}
		else if ("sequential".equals(rawName))
		{
			authorisation.setSequential(new CodeField("N034", element.toString()));
		}
		else if ("sub_tnx_type_code".equals(rawName))
		{
			authorisation.getSub_tnx_type_code().setValue(new CodeField("N003", element.toString()).getValue());
		}
	}

	public Authorisation getAuthorisation()
	{
		return authorisation;
	}

	/**
	 * Transforms the XML document with the matrix save stylesheet and builds the Authorisation from the result.
	 */
	public Authorisation processAuthorisation(String xmlDocument, RunData data) throws GTPException
	{
		// Must come first because endElement uses the language to parse lmt_amt; this line sits
		// outside the try, so a user that is not a GTPUser raises ClassCastException unwrapped.
		language = ((GTPUser) data.getUser()).getLanguage();
		try
		{
			final String stylesheet = URLAliasesResourceProvider.STYLESHEET_MATRIX_SAVE_URL;
			final String companyType = ((GTPUser) data.getUser()).getCompanyType();
			// Sending the transform output straight to this handler means the transformed XML is
			// never built as a string.
			SAXResult result = new SAXResult();
			result.setHandler(this);
			HashMap dic = new HashMap();
			// Passed to the stylesheet as the parameter named companyType.
			dic.put("companyType", companyType);
			((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(
					new StringReader(xmlDocument)), PortalResources.getResource(stylesheet), result, dic);

			// The same object that getAuthorisation returns, filled in during the transform.
			return authorisation;
		}
		catch (Exception e)
		{
			// Any failure in the transform or in the handler's callbacks comes out as a
			// GTPException carrying the request data.
			throw new GTPException(data, "Unable to process Authorisation", e);
		}
	}

	/**
	 * StartDocument function of SAX transaction handler interface.
	 */
	@Override
	public void startDocument() throws SAXException
	{
		element = new StringBuilder();
		isElement = false;
		// Set at the start of each document; endElement has no brch_code branch, so this value
		// always stands.
		authorisation.setBrch_code(new StringField("00001"));
	}

	/**
	 * StartElement function of SAX transaction handler interface.
	 */
	@Override
	public void startElement(String uri, String localName, String rawName, Attributes atts) throws SAXException
	{
		// A fresh buffer at each start tag keeps one element's text from running into the next.
		isElement = true;
		element = new StringBuilder();
	}

	/**
	 * Builds the indicator from three digits: entity, tnx_type_code, product_code; 1 where the value is "*".
	 */
	private IntegerField computeWildCardInd()
	{
		// Three digits in order entity, tnx_type_code, product_code. For example entity "*",
		// tnx_type_code "01", product_code "*" gives "101".
		StringBuilder wildcard = new StringBuilder();

		if ("*".equals(authorisation.getEntity().getValue()))
		{
			wildcard.append("1");
		}
		else
		{
			wildcard.append("0");
		}

		if ("*".equals(authorisation.getTnx_type_code().getValue()))
		{
			wildcard.append("1");
		}
		else
		{
			wildcard.append("0");
		}

		if ("*".equals(authorisation.getProduct_code().getValue()))
		{
			wildcard.append("1");
		}
		else
		{
			wildcard.append("0");
		}
		// The digit string is read as a decimal number, so leading zeros drop: "011" becomes 11
		// and "000" becomes 0.
		return new IntegerField(new Integer(wildcard.toString()));
	}
}
