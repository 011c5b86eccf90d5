package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.GTPException;

import java.io.StringReader;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * SAX content handler that receives the output of an XSLT transform. It collects text from
 * elements whose qualified name contains "bookmark_name" into bookmarkName, from other names
 * containing "bookmark_" into bookmark, and from an element named exactly "action" into action. It
 * also supplies the audit data for the parsed bookmark.
 */
public class BookmarkHandler implements ContentHandler, Auditable {

	/**
	 * The vector containing all the parsed bookmark.
	 */

	private final Vector<String> bookmark = new Vector<String>();

	/**
	 * Text of the last "action" element seen. It is null until one has been parsed.
	 */
	private String action;

	/**
	 * The buffer containing the current parsed XML value.
	 */
	protected StringBuilder element;
	/**
	 * The vector containing all the parsed translated bookmark name.
	 */
	private final Vector<String> bookmarkName = new Vector<String>();

	/**
	 * set to <code>true</code> when between the beginning and the end of an
	 * element.
	 */
	boolean isElement;

	/**
	 * Receive notification of character data inside an element.
	 * @param ch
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
	public void characters(final char[] ch, final int start, final int len)
			throws SAXException {

		// Text that arrives after an end tag and before the next start tag is dropped, because
		// endElement clears the flag.
		if (isElement) {

			// A parser may split one text node across several calls, so chunks are appended rather
			// than replacing the buffer.
			element.append(new String(ch, start, len));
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

		// gets the children elements of bookmark_list
		if (rawName.indexOf("bookmark_name") != -1) {

			// The "bookmark_name" test must come before the broader "bookmark_" test. Otherwise
			// names would also land in the bookmark list. Both tests match substrings of the
			// qualified name, not whole names.
			bookmarkName.add(element.toString());

		}

		else if (rawName.indexOf("bookmark_") != -1) {

			// add the bookmark on the vector
			bookmark.add(element.toString());

		}

		// gets the action code of current bookmark record
		if ("action".equals(rawName)) {

			// Matched by exact name, unlike the bookmark tests. If several action elements occur,
			// the last one wins.
			action = element.toString();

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
	 * get the action code of the parsed bookmark record
	 * @return String
	 */
	public String getAction() {

		return action;
	}

	/**
	 * The first audit id is the parsed action code.
	 */
	public String getAuditItem_Id1() {

		return action;
	}

	public String getAuditItem_Id2() {

		return null;
	}

	public String getAuditProduct_code() {

		return null;
	}

	/**
	 * Builds two tab-indented lines: the localized action label with the action code, then the
	 * localized name label with a bookmark name.
	 */
	public String getAuditText(final RunData data) {

		StringBuilder buffer = new StringBuilder();

		// Index of the most recently parsed name. It is -1 when there are none, but it is only
		// used after the non-empty check below.
		int i = getBookmarkName().size() - 1;
		String actionCode = getAction();

		// String.valueOf turns a null label lookup into the text "null", and appending a null
		// action code also writes "null".
		buffer.append("\t").append(
		    new StringBuilder(String.valueOf(Localization.getGTPString(
		        DefaultResourceProvider.LANGUAGE, "XSL_ACTION_CODE"))).append(
		        actionCode).toString()).append("\n");

		// Only the last parsed bookmark name is written to the audit text.
		if (getBookmarkName() != null && !getBookmarkName().isEmpty()) {

			buffer.append("\t").append(
			    new StringBuilder(String.valueOf(
			        Localization.getGTPString(
			            DefaultResourceProvider.LANGUAGE, "BOOKMARKS_NAME")))
			        .append(getBookmarkName().get(i)).toString()).append("\n");
		}

		return buffer.toString();
	}

	public String getAuditType() {

		// Fixed audit type returned for every bookmark event.
		return "39";
	}

	/**
	 * get the bookmark records
	 * @return Vector (String)
	 */
	public List<String> getBookmark() {

		// Returns the handler's own vector, so callers see later additions and their changes
		// affect the handler.
		return this.bookmark;
	}

	public Vector<String> getBookmarkName() {

		return this.bookmarkName;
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
	 * Process a parameter in a proper parser.
	 * @param xmlDocument
	 *            is the xml document containing the parameters
	 * @param language
	 *            not used
	 * @param stylesheet
	 *            is the stylesheet used to format the XML doc
	 * @throws GTPException
	 *             the GTP Exception to pass to the parent process
	 */
	public void processParameter(final String xmlDocument,
			final String language, final URL stylesheet) throws GTPException {

		// Runs the stylesheet over xmlDocument with this handler as the SAX sink, so the callbacks
		// fill the vectors. The language argument is ignored. The vectors are never cleared, so
		// repeated calls accumulate results.
		try {

			SAXResult result;
			result = new SAXResult();

			result.setHandler(this);

			// The service is looked up by name on every call.
			XSLTService xslt = (XSLTService) TurbineServices.getInstance()
					.getService("XSLTService");

			xslt.transform(new StreamSource(new StringReader(xmlDocument)),
					stylesheet, result, null);

		} catch (Exception e) {

			// Any failure, including a SAX error raised from the callbacks, is wrapped. No RunData
			// is available here, so null is passed.
			throw new GTPException(null, "Process Parameter", e);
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
	public void startPrefixMapping(final String prefix,
			final String uri) throws SAXException {
	}
}
