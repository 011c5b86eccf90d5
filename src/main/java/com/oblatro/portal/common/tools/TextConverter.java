package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.tracer.GTPException;

/**
 * Translation of a description for display to XSL and back to text.
 */
public class TextConverter {

	/**
	 * Convert a XSL to a text String
	 * @param str the XML
	 * @param start Start delimiter
	 * @param stop Stop delimiter
	 * @param newStart New Start delimiter
	 * @param newStop New Stop delimiter
	 * @return the text content
	 * @throws GTPException if the delimiters are not balanced
	 */
	public static String toText(String str, String start, String stop, String newStart, String newStop)
			throws GTPException {
		// Tags outside the delimiters are dropped and only their text is kept. With new delimiters
		// "[" and "]", Pay <xsl:value-of select="amt"/> now gives "Pay [amt] now", and <xsl:text>
		// </xsl:text> leaves its single space.
		StringBuilder builder = new StringBuilder();
		StringBuilder variable = new StringBuilder();
		char aChar;
		int i, j;
		// 1: outside a variable, 2: inside a variable
		int state = 1;
		for (i = 0, j = str.length(); i < j; i++) {
			aChar = str.charAt(i);
			// The delimiter tests run before the tag test because a start delimiter such as
			// START_XSL_VALUE_OF begins with '<' and would otherwise be skipped as a tag.
			if ((i + start.length()) < j && start.equals(str.substring(i, i + start.length()))) {
				if ((state != 1))
					throw new GTPException("Malformed Dynamic Phrase,  toText, " + stop
							+ " expected. The parsing finished with the character " + aChar + ". The whole content is: "
							+ str + ".");
				state = 2;
				// Minus one because the loop increment steps past the last delimiter character.
				i = i + start.length() - 1;
			} else if ((i + stop.length()) <= j && stop.equals(str.substring(i, i + stop.length()))) {
				if ((state != 2))
					throw new GTPException("Malformed Dynamic Phrase, toText, " + start
							+ " expected. The parsing finished with the character " + aChar + ". The whole content is: "
							+ str + ".");
				// computeTextContent may return "", in which case the variable vanishes from the
				// text entirely.
				builder.append(computeTextContent(variable.toString(), newStart, newStop));
				state = 1;
				i = i + stop.length() - 1;
				variable.setLength(0);
			} else if (aChar == '<') {
				// skip the tag; an unclosed tag runs to the end of the string
				int close = str.indexOf('>', i + 1);
				// Setting i to j ends the loop. Inside a variable the skipped tag adds nothing to
				// the variable.
				i = close != -1 ? close : j;
			} else {
				if ((state == 2))
					variable.append(aChar);
				else
					builder.append(aChar);
			}
		}
		// A variable still open at the end of the input is an error and is not closed silently.
		if ((state == 2))
			throw new GTPException("Malformed Dynamic Phrase, toText, " + stop + " expected.");
		return builder.toString();
	}

	public static final String XML_SPACE = "<xsl:text> </xsl:text>";
	public static String START_VARIABLE_DELIMITER = "[";
	public static String END_VARIABLE_DELIMITER = "]";
	public static String START_XSL_VALUE_OF = "<xsl:value-of select=\"";
	public static String END_XSL_VALUE_OF = "\"/>";
	public static final String PREDICATE = "//*[name()=concat($productcode, '_', '";
	public static final String END_PREDICATE = "')]";
	public static final String START_PREDICATE = "//*[name()=concat(";
	
	/**
	 * Convert a text string to an XSL stylesheet.
	 * @param str the text
	 * @param start String beginning a Text field
	 * @param stop String ending a Text Field
	 * @param startProduct String beginning an XSL field
	 * @param stopProduct String ending an XSL field
	 * @return the XSL stylesheet
	 * @throws GTPException if the delimiters are not balanced
	 */
	public static String toXSL(String str, String start, String stop,  String startProduct, String stopProduct ) throws GTPException {
		StringBuilder builder = new StringBuilder();
		StringBuilder variable = new StringBuilder();
		char aChar;
		// 1: outside a variable, 2: inside a variable
		int state = 1;
		int i, j;
		boolean lastIsEndVariable = false;

		// The caller supplies the parameters language and productcode at transform time. The
		// localization prefix binds the Localization class as a Xalan extension, which the
		// evergreen branch calls.
		builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		builder.append("<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" ");
		builder.append("xmlns:localization=\"xalan://com.oblatro.portal.common.localization.Localization\" ");
		builder.append("exclude-result-prefixes=\"localization\">");
		builder.append("<xsl:param name=\"language\"/>");
		builder.append("<xsl:param name=\"productcode\" />");
		builder.append("<xsl:template match=\"/\">");
		builder.append( "<xsl:apply-templates /></xsl:template>");
		// Matches the record element named after the product code, e.g. productcode "lc" selects
		// lc_tnx_record.
		builder.append("<xsl:template match=\"//*[name()=concat($productcode, '_tnx_record')]\">");
		for (i = 0, j = str.length(); i < j; i++) {
			aChar = str.charAt(i);
			if ((i + start.length()) < j && start.equals(str.substring(i, i + start.length()))) {
				if ((state != 1))
					throw new GTPException("Malformed Dynamic Phrase,  toXSL, " + stop
							+ " expected. The parsing finished with the character " + aChar + ". The whole content is: "
							+ str + ".");
				state = 2;
				i = i + start.length() - 1;
				lastIsEndVariable = false;
			} else if ((i + stop.length()) <= j && stop.equals(str.substring(i, i + stop.length()))) {
				if ((state != 2))
					throw new GTPException("Malformed Dynamic Phrase, toXSL, " + start
							+ " expected. The parsing finished with the character " + aChar + ". The content is: "
							+ str + ".");
				builder.append(computeXSLContent(variable.toString(), startProduct, stopProduct));
				state = 1;
				i = i + stop.length() - 1;
				lastIsEndVariable = true;
				variable.setLength(0);
			} else {
				if ((state == 2))
					variable.append(aChar);
				else if (aChar == ' ' && lastIsEndVariable) {
					builder.append(XML_SPACE);
				} else {
					lastIsEndVariable = false;
					builder.append(ConvertTools.normalizeExportedXML(""+aChar));
				}
			}
		}
		builder.append("</xsl:template></xsl:stylesheet>");

		if ((state == 2))
			throw new GTPException("Malformed Dynamic Phrase, toXSL, " + stop + " expected.  The content is: "
					+ str + ".");

		return builder.toString();
	}

	protected static String computeTextContent(String name, String startProduct, String stopProduct) {
		StringBuilder builder = new StringBuilder(startProduct);
		// The evergreen label expression maps back to the plain name evergreen.
		if ("localization:getString($language, 'XSL_REPORT_COL_ObjectDataString@evergreen')".equals(name))
			builder.append("evergreen");
		else if (name.indexOf(PREDICATE) != -1) {
			builder.append(name.substring(PREDICATE.length(), name.indexOf(END_PREDICATE)));
		} else if (name.indexOf(START_PREDICATE) != -1) {
			return "";
		} else
			builder.append(name);
		builder.append(stopProduct);
		return builder.toString();
	}

	/**
	 * Specific test for each case. For Currency and amount it tests if the product
	 * is lc,sr or si.
	 * @param name the variable name
	 * @param startProduct String beginning an XSL field
	 * @param stopProduct String ending an XSL field
	 * @return the XSL content for the variable
	 */
	protected static String computeXSLContent(String name, String startProduct, String stopProduct) {
		StringBuilder builder = new StringBuilder();
		// For amt and cur_code, products si, sr and lc read the lc_ element and every other
		// product reads the element prefixed with its own code.
		if ("amt".equals(name)) {
			builder.append("<xsl:choose>");
			builder.append(
					"<xsl:when test=\"$productcode = 'si' or $productcode ='sr' or $productcode='lc'\">");
			builder.append(startProduct).append("//*[name()=concat('lc', '_', '").append("amt").append(END_PREDICATE)
					.append(stopProduct);
			builder.append("</xsl:when>");
			builder.append("<xsl:otherwise>");
			builder.append(startProduct).append(PREDICATE).append("amt").append(END_PREDICATE)
					.append(stopProduct);
			builder.append("</xsl:otherwise>");
			builder.append("</xsl:choose>");
		} else if ("cur_code".equals(name)) {
			builder.append("<xsl:choose>");
			builder.append(
					"<xsl:when test=\"$productcode = 'si' or $productcode ='sr' or $productcode='lc'\">");
			builder.append(startProduct).append("//*[name()=concat('lc', '_', '").append("cur_code").append(END_PREDICATE)
					.append(stopProduct);
			builder.append("</xsl:when>");
			builder.append("<xsl:otherwise>");
			builder.append(startProduct).append(PREDICATE).append("cur_code").append(END_PREDICATE)
					.append(stopProduct);
			builder.append("</xsl:otherwise>");
			builder.append("</xsl:choose>");
		} else if ("evergreen".equals(name)) {
			// Nothing is output unless the record's evergreen child is 'Y'. Any name other than
			// these three is placed unchanged between startProduct and stopProduct.
			builder.append("<xsl:choose>");
			builder.append("<xsl:when test=\"evergreen[.='Y']\">");
			builder.append(startProduct)
					.append("localization:getString($language, 'XSL_REPORT_COL_ObjectDataString@evergreen')")
					.append(stopProduct);
			builder.append("</xsl:when>");
			builder.append("</xsl:choose>");

		} else
			builder.append(startProduct).append(name).append(stopProduct);
		return builder.toString();
	}
}
