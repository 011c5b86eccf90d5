package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.SAXConsumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.mail.ByteArrayDataSource;
import org.apache.commons.mail.Email;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.MultiPartEmail;
import org.apache.commons.mail.SimpleEmail;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Collects the message_* elements of one SAX document and, at endDocument, builds and sends a
 * single email, which is then fired on. Element names are compared by raw name, ignoring case;
 * other elements are ignored.
 */
public class EmailSender extends AbstractObjectProducer implements SAXConsumer {
	/**
	 * Log object for this class.
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(EmailSender.class);

	/**
	 * The from address.
	 */
	private String fromAddress;

	/**
	 * The from personal.
	 */
	private String fromPersonal;

	/**
	 * The subject.
	 */
	private String subject;

	/**
	 * The to.
	 */
	private String to;

	/**
	 * The cc.
	 */
	private String cc;

	/**
	 * The bcc.
	 */
	private String bcc;

	/**
	 * The reply to.
	 */
	private String replyTo;

	/**
	 * The attachment.
	 */
	private String attachment;

	/**
	 * The file name.
	 */
	private String fileName;

	/**
	 * The body.
	 */
	private String body;

	/**
	 * The current XML element.
	 */
	private StringBuilder element;

	/**
	 * The recipient addresses.
	 */
	private final List<String> toEmailList = new ArrayList<String>();

	/**
	 * Indicates if we are processing an element or not.
	 */
	private boolean isElement;

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	 */
	public void characters(final char[] ch, final int start, final int len)
			throws SAXException {
		// Retrieve the content of a tag
		if (isElement) {
			// The parser may split one text node over several calls, so text is appended and read
			// only in endElement.
			element.append(new String(ch, start, len));
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.xml.sax.ext.LexicalHandler#comment(char[], int, int)
	 */
	public void comment(final char[] ch, final int start, final int len)
			throws SAXException {
		// We don't care about comments
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.xml.sax.ext.LexicalHandler#endCDATA()
	 */
	public void endCDATA() throws SAXException {
		// We don't care about the CDATA tags
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.xml.sax.ContentHandler#endDocument()
	 */
	public void endDocument() throws SAXException {
		try {

			final Email email;
			// An attachment is used only when the attachment element names an environment entry
			// that is present. That entry must hold a byte[], and the entry named by
			// message_file_name must also be present.
			if ((attachment == null)
					|| (getEnvironment().getEntry(attachment) == null)) {
				email = new SimpleEmail();
			} else {
				final MultiPartEmail multiPartMail = new MultiPartEmail();
				multiPartMail.attach(new ByteArrayDataSource(
						(byte[]) getEnvironment().getEntry(attachment),
						"application/octet-stream"), getEnvironment().getEntry(
						fileName).toString(), "");
				email = multiPartMail;
			}

			// UTF-8 is set here for the headers; the body gets its own charset in setContent.
			email.setCharset("UTF-8");
			// The sender is set only when both the address and the personal name were given.
			if ((fromAddress != null) && (fromPersonal != null)) {
				email.setFrom(fromAddress, fromPersonal);
			}
			if ((replyTo != null) && !replyTo.equals("")) {
				email.addReplyTo(replyTo);
			}
			StringTokenizer stringTokenizer;
			// message_to was split on commas in endElement, and each part is split again on
			// semicolons here. Example: "a@x;b@x,c@x" gives three recipients. StringTokenizer
			// drops empty parts.
			for (final String emailTo : toEmailList) {
				if ((emailTo != null) && !emailTo.equals("")) {
					if (emailTo.contains(";")) {
						stringTokenizer = new StringTokenizer(emailTo, ";");
						while (stringTokenizer.hasMoreTokens()) {
							email.addTo(stringTokenizer.nextToken());
						}
					} else {
						email.addTo(emailTo);
					}
				}
			}
			// cc and bcc are each added as one address, without splitting.
			if ((cc != null) && !cc.equals("")) {
				email.addCc(cc);
			}
			if ((bcc != null) && !bcc.equals("")) {
				email.addBcc(bcc);
			}
			if ((subject != null) && !subject.equals("")) {
				email.setSubject(subject);
			}
			if ((body != null) && !body.equals("")) {
				// a mail with an attachment keeps its parts: the body is its text part
				if (email instanceof MultiPartEmail) {
					email.setMsg(body);
				} else {
					email.setContent(body, "text/plain; charset=UTF-8");
				}
			}
			// SMTP settings come from the component configuration; blank or missing values leave
			// the library defaults.
			String mail_host = getConfiguration().getProperty(MAIL_HOST);
			if (mail_host != null && mail_host.trim().length() != 0) {
				email.setHostName(mail_host);
			}

			String mail_port = getConfiguration().getProperty(MAIL_PORT);
			if (mail_port != null && mail_port.trim().length() != 0) {
				// The port must be numeric, or parseInt throws NumberFormatException.
				email.setSmtpPort(Integer.parseInt(mail_port));

			}

			String mail_ssl = getConfiguration().getProperty(MAIL_SSL);
			if (mail_ssl != null && mail_ssl.trim().length() != 0) {
				email.setSSL(Boolean.parseBoolean(mail_ssl));

			}

			String mail_sslport = getConfiguration().getProperty(MAIL_SSLPORT);
			if (mail_sslport != null && mail_sslport.trim().length() != 0) {
				email.setSslSmtpPort(mail_sslport);
			}

			// The email is fired only after a successful send; send failures reach the parser as
			// SAXException.
			email.send();
			LOG.info(email.toString());
			fire(email);
			LOG.info("Email successfully sent");
		} catch (final EmailException ee) {
			throw new SAXException(ee);
		} catch (final IOException ioe) {
			throw new SAXException(ioe);
		} catch (final InterfaceException e) {
			throw new SAXException(e);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.xml.sax.ext.LexicalHandler#endDTD()
	 */
	public void endDTD() throws SAXException {
		// We don't care about the DTD
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.xml.sax.ContentHandler#endElement(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
	public void endElement(final String uri, final String localName,
			final String rawName) throws SAXException {
		// Closing any element stops text collection, so text between elements is not kept.
		isElement = false;
		if ("message_from_address".equalsIgnoreCase(rawName)) {
			fromAddress = element.toString();
		} else if ("message_from_personal".equalsIgnoreCase(rawName)) {
			fromPersonal = element.toString();
		} else if ("message_reply_to".equalsIgnoreCase(rawName)) {
			replyTo = element.toString();
		} else if ("message_to".equalsIgnoreCase(rawName)) {
			// to keeps the raw text, while toEmailList gets the comma-separated parts. Repeated
			// message_to elements add to the same list.
			to = element.toString();
			final StringTokenizer strtoken = new StringTokenizer(
					element.toString(), ",");
			while (strtoken.hasMoreTokens()) {
				toEmailList.add(strtoken.nextToken());
			}
		} else if ("message_cc".equalsIgnoreCase(rawName)) {
			cc = element.toString();
		} else if ("message_bcc".equalsIgnoreCase(rawName)) {
			bcc = element.toString();
		} else if ("message_subject".equalsIgnoreCase(rawName)) {
			subject = element.toString();
		} else if ("message_body".equalsIgnoreCase(rawName)) {
			body = element.toString();
		} else if ("message_attachment".equalsIgnoreCase(rawName)) {
			attachment = element.toString();
		} else if ("message_file_name".equalsIgnoreCase(rawName)) {
			fileName = element.toString();
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.xml.sax.ext.LexicalHandler#endEntity(java.lang.String)
	 */
	public void endEntity(final String name) throws SAXException {
		// We don't care about the entity
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
	 */
	public void endPrefixMapping(final String prefix) throws SAXException {
		// We don't care about the prefix
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
	 */
	public void error(final SAXParseException exception) throws SAXException {
		// Don't trap any error
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
	 */
	public void fatalError(final SAXParseException exception)
			throws SAXException {
		// Don't trap any error
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
	 */
	public void ignorableWhitespace(final char[] ch, final int start,
			final int len) throws SAXException {
		// We don't care about whitespaces
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.oblatro.portal.interfaces.core.event.AbstractObjectProducer#init()
	 */
	public void init() throws InitializationException {
		if (LOG.isDebugEnabled()) {
			LOG.debug("MessageSender initialized.");
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.xml.sax.DTDHandler#notationDecl(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
	public void notationDecl(final String name, final String publicId,
			final String systemId) throws SAXException {
		// We don't care about the DTD's notation
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String,
	 *      java.lang.String)
	 */
	public void processingInstruction(final String target, final String data)
			throws SAXException {
		// We don't care about the processing instruction
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
	 */
	public void setDocumentLocator(final Locator locator) {
		// We don't care about the document locator
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
	 */
	public void skippedEntity(final String name) throws SAXException {
		// We don't care about skipped entity
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.xml.sax.ext.LexicalHandler#startCDATA()
	 */
	public void startCDATA() throws SAXException {
		// We don't care about the CDATA tags
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.xml.sax.ContentHandler#startDocument()
	 */
	public void startDocument() throws SAXException {
		// The recipient list and the reply-to, cc, bcc, subject, body, attachment and file name
		// values are cleared here, so values from an earlier document on this instance are not resent.
		element = new StringBuilder();
		isElement = false;
		toEmailList.clear();
		replyTo = null;
		cc = null;
		bcc = null;
		subject = null;
		body = null;
		attachment = null;
		fileName = null;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.xml.sax.ext.LexicalHandler#startDTD(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
	public void startDTD(final String name, final String publicId,
			final String systemId) throws SAXException {
		// We don't care about the DTD
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.xml.sax.ContentHandler#startElement(java.lang.String,
	 *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	public void startElement(final String uri, final String localName,
			final String rawName, final Attributes atts) throws SAXException {
		// Each start tag clears the buffer, so a value holds only text after the last start tag
		// inside it.
		isElement = true;
		// Reset the current element
		element.setLength(0);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.xml.sax.ext.LexicalHandler#startEntity(java.lang.String)
	 */
	public void startEntity(final String name) throws SAXException {
		// We don't care about the entity
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String,
	 *      java.lang.String)
	 */
	public void startPrefixMapping(final String prefix, final String uri)
			throws SAXException {
		// We don't care about the prefix
	}

	/**
	 * Configuration keys for the SMTP connection, read in endDocument.
	 */
	private static final String MAIL_HOST = "mail.host";
	private static final String MAIL_PORT = "smtp.port";
	private static final String MAIL_SSL = "smtp.ssl";
	private static final String MAIL_SSLPORT = "smtp.sslport";

	public void unparsedEntityDecl(final String name, final String publicId,

	final String systemId, final String notationName) throws SAXException {
		// We don't care about the entity

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
	 */
	public void warning(final SAXParseException exception) throws SAXException {
		// Don't trap any warning as well
	}
}
