package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.GTPException;

import java.io.StringReader;
import java.net.URL;

import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * SAX content handler that builds a CodeDataSet from the transform output. Each code_data element
 * becomes one CodeData, filled from the child elements with matching names.
 */
public class CodeHandler implements ContentHandler {

	private final CodeDataSet codeDataSet = new CodeDataSet();
	/**
	 * Starts as an empty instance so getCodeData is non-null before parsing. It is replaced at
	 * each code_data start tag.
	 */
	private CodeData codeData = new CodeData();

	/**
	 * The buffer containing the current parsed XML value.
	 */
	protected StringBuilder element;

	/**
	 * set to <code>true</code> when between the beginning and the end of an
	 * element.
	 */
	boolean isElement;

	/**
	 * Receive notification of character data inside an element.
	 * @param chars
	 *            the characters array
	 * @param start
	 *            the start position in the array
	 * @param len
	 *            the number of characters to read from the array
	 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	 * @exception SAXException
	 *                any error occurs while processing
	 */
	@Override
	public void characters(final char[] chars, final int start, final int len)
			throws SAXException {

		// Only text inside an open element is kept. Chunks are appended because a parser may split
		// one text node.
		if (isElement) {

			element.append(new String(chars, start, len));
		}
	}

	/**
	 * Receive notification of the end of the document.
	 * @throws SAXException
	 *             any error occurs while processing
	 * @see org.xml.sax.ContentHandler#endDocument()
	 */
	@Override
	public void endDocument() throws SAXException {
	}

	/**
	 * Receive notification of the end of an element.
	 * @param uri
	 *            the Namespace URI, or the empty string if the element has no
	 *            Namespace URI or if Namespace processing is not being
	 *            performed.
	 * @param localName
	 *            the local name (without prefix), or the empty string if
	 *            Namespace processing is not being performed.
	 * @param rawName
	 *            the qualified name (with prefix), or the empty string if
	 *            qualified names are not available.
	 * @throws SAXException
	 *             the Exception to pass to the parser
	 * @see org.xml.sax.ContentHandler#endElement(String, String, String)
	 */
	@Override
	public void endElement(final String uri, final String localName,
			final String rawName) throws SAXException {

		// Reset the isElement flag
		isElement = false;

		// Element names must match exactly. A repeated child element overwrites the earlier value,
		// so the last one wins.
		if ("brch_code".equals(rawName)) {

			codeData.setBrch_code(element.toString());
		} else if ("company_id".equals(rawName)) {

			codeData.setCompany_id(element.toString());
		} else if ("product_code".equals(rawName)) {

			codeData.setProduct_code(element.toString());
		} else if ("language".equals(rawName)) {

			codeData.setLanguage(element.toString());
		} else if ("code_id".equals(rawName)) {

			codeData.setCode_id(element.toString());
		} else if ("code_val".equals(rawName)) {

			codeData.setCode_val(element.toString());
		} else if ("short_desc".equals(rawName)) {

			codeData.setShort_desc(element.toString());
		} else if ("long_desc".equals(rawName)) {

			codeData.setLong_desc(element.toString());
		} else if ("in_use".equals(rawName)) {

			// The comparison is case-sensitive. Anything other than "Y", including empty text,
			// sets the flag to false.
			if ("Y".equals(element.toString())) {

				codeData.setInUse(true);

			} else {

				codeData.setInUse(false);

			}
		}

		// The old_ fields are tested independently of the chain above, by exact name.
		if ("old_brch_code".equals(rawName)) {

			codeData.setOld_brch_code(element.toString());

		}

		if ("old_company_id".equals(rawName)) {

			codeData.setOld_company_id(element.toString());

		}

		if ("old_product_code".equals(rawName)) {

			codeData.setOld_product_code(element.toString());

		}

		if ("old_code_val".equals(rawName)) {

			codeData.setOld_code_val(element.toString());

		}

		if ("old_language".equals(rawName)) {

			codeData.setOld_language(element.toString());

		}

		// We have now reached the closing tag (</code_data>) of the
		// code_data so it is time to add the newly created data
		// in the data set
		if ("code_data".equals(rawName)) {

			// Branch Code defaults to 00001

			if (codeData.getBrch_code() == null) {

				// The default applies only when no brch_code element was seen. An empty brch_code
				// element leaves "" and is kept.
				codeData.setBrch_code("00001");
			}

			// Old key fields are back-filled only when old_code_val is present. Each missing one
			// copies the current value, so when only old_code_val is given, the old key equals the
			// current key apart from the code value.
			if (codeData.getOld_code_val() != null) {
				if (codeData.getOld_brch_code() == null) {

					// This runs after the branch default, so the old branch is also "00001" when
					// neither branch element was given.
					codeData.setOld_brch_code(codeData.getBrch_code());

				}
				if (codeData.getOld_company_id() == null) {

					codeData.setOld_company_id(codeData.getCompany_id());

				}
				if (codeData.getOld_product_code() == null) {

					codeData.setOld_product_code(codeData.getProduct_code());

				}
				if (codeData.getOld_language() == null) {

					codeData.setOld_language(codeData.getLanguage());

				}
			}

			// A CodeData that compares equal to one already in the set is not added.
			codeDataSet.add(codeData);

		}
	}

	/**
	 * Receive notification of the end of a namespace prefix mapping.
	 * @param prefix
	 *            the Namespace prefix being declared. An empty string is used
	 *            for the default Namespace, which has no prefix.
	 * @throws SAXException
	 *             the Exception to pass to the parser
	 * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
	 */
	@Override
	public void endPrefixMapping(final String prefix) throws SAXException {
	}

	/**
	 * get the code data
	 * @return CodeData
	 */
	public CodeData getCodeData() {

		// Returns the last code_data parsed, or the initial empty instance if none was parsed.
		return codeData;
	}

	/**
	 * get the code data set
	 * @return CodeDataSet
	 */
	public CodeDataSet getCodeDataSet() {

		return codeDataSet;
	}

	/**
	 * Receive notification of ignorable whitespace in element content.
	 * @param ch
	 *            the characters array
	 * @param start
	 *            the start position in the array
	 * @param length
	 *            the number of characters to read from the array
	 * @throws SAXException
	 *             the Exception to pass to the parser
	 * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
	 */
	@Override
	public void ignorableWhitespace(final char[] ch, final int start,
			final int length) throws SAXException {
	}

	/**
	 * Receive notification of a processing instruction.
	 * @param target
	 *            the processing instruction target
	 * @param data
	 *            the processing instruction data, or null if none is supplied
	 * @throws SAXException
	 *             the Exception to pass to the parser
	 * @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public void processingInstruction(final String target, final String data)
			throws SAXException {
	}

	/**
	 * Process a code xml object document.
	 * @param xmlDocument
	 *            The XML string obect
	 * @param data
	 *            The rundata which holds the user info.
	 * @param stylesheet
	 *            The stylesheet to use.
	 * @throws GTPException
	 *             Any Exception to pass to the parent process
	 */
	public void processParameter(final String xmlDocument, final RunData data,
			final URL stylesheet) throws GTPException {

		// Results accumulate in the same set across repeated calls, because the set is never
		// cleared.
		try {

			SAXResult result;
			result = new SAXResult();

			result.setHandler(this);

			XSLTService xslt = (XSLTService) TurbineServices.getInstance()
					.getService("XSLTService");

			xslt.transform(new StreamSource(new StringReader(xmlDocument)),
					stylesheet, result, null);

		} catch (Exception e) {

			String error = "Process Parameter";

			// Wraps any failure from the lookup, the transform or the callbacks.
			throw new GTPException(data, error, e);
		}
	}

	/**
	 * Receive an object for locating the origin of SAX document events.
	 * @param locator
	 *            an object that can be used to obtain the precise location in
	 *            the original document of a particular event.
	 * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
	 */
	@Override
	public void setDocumentLocator(final Locator locator) {
	}

	/**
	 * Receive notification of a skipped entity.
	 * @param name
	 *            the name of the skipped entity
	 * @throws SAXException
	 *             the Exception to pass to the parser
	 * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
	 */
	@Override
	public void skippedEntity(final String name) throws SAXException {
	}

	/**
	 * Receive notification of the start of the document.
	 * @throws SAXException
	 *             any error occurs while processing
	 * @see org.xml.sax.ContentHandler#startDocument()
	 */
	@Override
	public void startDocument() throws SAXException {

		// Guarantees a non-null buffer before the first end tag is reported.
		element = new StringBuilder();

		// Reset the isElement flag
		isElement = false;
	}

	/**
	 * Receive notification of the beginning of an element.
	 * @param uri
	 *            the Namespace URI, or the empty string if the element has no
	 *            Namespace URI or if Namespace processing is not being
	 *            performed.
	 * @param localName
	 *            the local name (without prefix), or the empty string if
	 *            Namespace processing is not being performed.
	 * @param rawName
	 *            the qualified name (with prefix), or the empty string if
	 *            qualified names are not available.
	 * @param atts
	 *            the attributes attached to the element. If there are no
	 *            attributes, it shall be an empty Attributes object.
	 * @throws SAXException
	 *             the Exception to pass to the parser
	 * @see org.xml.sax.ContentHandler#startElement(String, String, String,
	 *      org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(final String uri, final String localName,
			final String rawName, final Attributes atts) throws SAXException {
		// Set the isElement flag
		isElement = true;

		// Reset the buffer
		element = new StringBuilder();

		// We reached the opening tag of the code_data
		// so it's time to create a new data object
		if ("code_data".equals(rawName)) {

			// A fresh object per code_data is required. Reusing one would make every set entry the
			// same object, mutated by later records.
			codeData = new CodeData();
		}
	}

	/**
	 * Receive notification of the beginning of a namespace prefix mapping.
	 * @param prefix
	 *            the Namespace prefix being declared. An empty string is used
	 *            for the default Namespace, which has no prefix.
	 * @param uri
	 *            the Namespace URI the prefix is mapped to
	 * @throws SAXException
	 *             the Exception to pass to the parser
	 * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public void startPrefixMapping(final String prefix, final String uri)
			throws SAXException {
	}
}
