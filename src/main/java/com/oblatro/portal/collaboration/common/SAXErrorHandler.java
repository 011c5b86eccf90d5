package com.oblatro.portal.collaboration.common;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * SAX error handler for the XML posted by the collaboration and Ajax screens. Warnings are only
 * logged; errors and fatal errors are logged and rethrown, so parsing stops at the first one.
 */
public class SAXErrorHandler implements ErrorHandler {

	private static final Logger LOG = LoggerFactory.getLogger(SAXErrorHandler.class);

	@Override
	public void warning(SAXParseException exception) throws SAXException {
		LOG.warn(describe(exception));
	}

	@Override
	public void error(SAXParseException exception) throws SAXException {
		LOG.error(describe(exception));
		throw exception;
	}

	@Override
	public void fatalError(SAXParseException exception) throws SAXException {
		LOG.error(describe(exception));
		throw exception;
	}

	/**
	 * The message with the line and column where the parser stopped.
	 */
	private static String describe(SAXParseException exception) {
		return new StringBuilder("XML parsing problem at line ")
				.append(exception.getLineNumber()).append(", column ")
				.append(exception.getColumnNumber()).append(": ")
				.append(exception.getMessage()).toString();
	}
}
