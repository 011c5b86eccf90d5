package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.services.xmlreader.XMLReaderFacade;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;

/**
 * SAX handler that rebuilds the TI XML, collects the attachment file names
 * and puts them in the environment.
 */
public class TIProcessor extends AbstractObjectProducer implements ObjectConsumer,
		ContentHandler, ErrorHandler, DTDHandler, EntityResolver, LexicalHandler
{

	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(TIProcessor.class);

	/**
	 * Indicates the component's identity
	 */
	private static final String INTERFACE_COMPONENT_ID = TIProcessor.class.getName();

	private static final String NAME = "filename.name";

	/**
	 * Names of the attachment files found in the document
	 */
	private ArrayList fileNames;

	/**
	 * Buffer accumulating the characters of the current element
	 */
	private StringBuilder buffer;

	/**
	 * Indicate that the current element is a file name element
	 */
	private boolean isAttachmentFilenameElement;

	/**
	 * Indicate that the current element is within the attachments element
	 */
	private boolean isAttachmentsElement;

	/**
	 * XML rebuilt from the parse events
	 */
	private StringBuilder xml;

	/**
	 * @param ch -
	 *            the characters from the XML document
	 * @param start -
	 *            the start position in the array
	 * @param length -
	 *            the number of characters to read from the array
	 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	 */
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		if (this.isAttachmentFilenameElement)
		{
			char[] tmp = new char[length];
			System.arraycopy(ch, start, tmp, 0, length);
			this.buffer.append(tmp);
		}
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < length; i++)
		{
			char aChar = ch[start + i];

			if ("80".equals(Integer.toHexString(aChar)))
			{
				aChar = 8364;
			}
			switch (aChar)
			{
			case '<':
				buffer.append("&lt;");
				break;
			case '>':
				buffer.append("&gt;");
				break;
			case '&':
				buffer.append("&amp;");
				break;
			case '\'':
				buffer.append("&#39;");
				break;
			case '"':
				buffer.append("&quot;");
				break;
			case '\r':
				buffer.append("&#");
				buffer.append(Integer.toString(aChar));
				buffer.append(';');
				break;
			case '\n':
				buffer.append("&#");
				buffer.append(Integer.toString(aChar));
				buffer.append(';');
				break;
			case 7:
				buffer.append('\r');
				if ((i + 1 < length) && (ch[(start + i + 1)] == 7))
				{
					buffer.append('\r');
					buffer.append("&#").append(Integer.toString(10)).append(';');
					i++;
				} 
				break;
			case 8364:
				buffer.append("&#x20AC;");
				break;
			default:
				buffer.append(aChar);
			}
		}

		this.xml.append(buffer.toString());
	}

	/**
	 * this isn't used.
	 * 
	 * @param ch
	 *            The characters from the XML document
	 * @param start
	 *            The start position in the array
	 * @param length
	 *            The number of characters to read from the array
	 * @see LexicalHandler#comment(char[], int, int)
	 */
	public void comment(char[] ch, int start, int length) throws SAXException
	{
	}

	/**
	 * @see LexicalHandler#endCDATA()
	 */
	public void endCDATA() throws SAXException
	{
	}

	/**
	 * Puts the collected file names in the environment and fires the rebuilt
	 * XML.
	 */
	public void endDocument() throws SAXException
	{
		StringBuilder concat = new StringBuilder("");

		if (null != this.fileNames && this.fileNames.size() != 0)
		{
			boolean isFirst = true;

			for (Iterator ite = this.fileNames.iterator(); ite.hasNext();)
			{
				if (!isFirst)
				{
					concat.append(",");
				} 

				concat.append(ite.next().toString());
				isFirst = false;
			} 
		} 

		String name = getConfiguration().getProperty("filename.name");
		LOG.debug(new StringBuilder().append( "All file names: ").append(concat.toString()).toString());
		getEnvironment().setEntry(name, (concat.toString() != null) ? concat.toString() : "");

		try
		{
			LOG.debug(new StringBuilder().append( "XML document (minus attachments): ").append(this.xml).toString());
			fire(this.xml);
		}
		catch (InterfaceException ie)
		{
			throw new SAXException(ie);
		} 
	}

	/**
	 * @see LexicalHandler#endDTD()
	 */
	public void endDTD() throws SAXException
	{
	}

	/**
	 * Records the collected file name, if any, and closes the element in the
	 * rebuilt XML.
	 */
	public void endElement(String namespaceURI, String qName, String localName) throws SAXException
	{
		if ((this.buffer.length() != 0) && this.isAttachmentFilenameElement)
		{
			this.fileNames.add(this.buffer.toString());
			LOG.debug(new StringBuilder().append( "Add file name:").append(this.buffer.toString()).append( " to list of files.").toString());
		} 

		this.xml.append("</").append(localName).append('>');
		if ("attachments".equals(localName))
		{
			this.isAttachmentsElement = false;
		}
		else if ("file_name".equals(localName))
		{
			this.isAttachmentFilenameElement = false;
		} 
	}

	public void endEntity(String name) throws SAXException
	{
	}

	/**
	 * End the scope of namespace prefix mapping.
	 */
	public void endPrefixMapping(String prefix) throws SAXException
	{
	}

	public void entityResolved(String newSystemID) throws SAXException
	{
	}

	/**
	 * Rethrows a recoverable XML parsing error.
	 */
	public void error(SAXParseException exception) throws SAXException
	{
		throw exception;
	}

	/**
	 * Report a fatal XML parsing error.
	 */
	public void fatalError(SAXParseException exception) throws SAXException
	{
		throw exception;
	}

	/**
	 * Returns this collaborator's unique id
	 * 
	 * @return -
	 *         the id of this component
	 */
	public String getID()
	{
		return INTERFACE_COMPONENT_ID;
	}

	/**
	 * Applies interface's logic
	 * 
	 * @param object
	 *            - the object to be processed
	 * @throws InterfaceException
	 *             -
	 *             interface level specific error such as SAXException
	 */
	public void handle(Object object) throws InterfaceException
	{
		try
		{
			XMLReader xmlReader = XMLReaderFacade.getXMLReader();
			// external entities are not resolved from the incoming document
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlReader.setContentHandler(this);
			xmlReader.setErrorHandler(this);
			xmlReader.setDTDHandler(this);

			xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler", this);

			xmlReader.parse(new InputSource(new StringReader(object.toString())));
		}
		catch (Exception e)
		{
			throw new InterfaceException(
					new StringBuilder().append( "Unable to parse source. xml:").append(object.toString()).toString(), e);
		} 
	}

	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException
	{
	}

	/**
	 * called by the environment
	 */
	public void init()
	{
		this.fileNames = new ArrayList();
	}

	/**
	 * Receive notification of a notation declaration.
	 */
	public void notationDecl(String name, String publicId, String systemId) throws SAXException
	{
	}

	/**
	 * Receive notification of a processing instruction.
	 */
	public void processingInstruction(String target, String data) throws SAXException
	{
	}

	public InputSource resolveEntity(String publicId, String systemId) throws SAXException,
			IOException
	{
		return null;
	}

	/**
	 * Receive an object for locating the origin of SAX document events.
	 */
	public void setDocumentLocator(Locator locator)
	{
	}

	public void skippedEntity(String name) throws SAXException
	{
	}

	/**
	 * @see LexicalHandler#startCDATA()
	 */
	public void startCDATA() throws SAXException
	{
	}

	/**
	 * Resets the state for a new document.
	 */
	public void startDocument() throws SAXException
	{
		this.isAttachmentFilenameElement = false;
		this.isAttachmentsElement = false;
		this.fileNames = new ArrayList();
		this.buffer = new StringBuilder();
		this.xml = new StringBuilder();
	}

	/**
	 * @see LexicalHandler#startDTD(String, String, String)
	 */
	public void startDTD(String name, String publicId, String systemId) throws SAXException
	{
	}

	/**
	 * Tracks the attachment elements and opens the element, with its
	 * attributes, in the rebuilt XML.
	 */
	public void startElement(String namespaceURI, String qName, String localName,
			Attributes attrs) throws SAXException
	{
		if (!this.isAttachmentFilenameElement)
		{
			this.isAttachmentFilenameElement = "file_name".equals(localName);
		}
		if (!this.isAttachmentsElement)
		{
			this.isAttachmentsElement = "attachments".equals(localName);
		}
		this.buffer.setLength(0);

		this.xml.append('<').append(localName);
		int length = attrs.getLength();
		for (int j = 0; j < length; j++)
		{
			this.xml.append(" ").append(attrs.getQName(j)).append("=\"").append(
					escapeAttribute(attrs.getValue(j))).append("\"");
		}
		this.xml.append(">");
	}

	/**
	 * Escapes the markup characters of an attribute value.
	 */
	private static String escapeAttribute(String value)
	{
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public void startEntity(String name) throws SAXException
	{
	}

	/**
	 * Begin the scope of namespace prefix mapping.
	 */
	public void startPrefixMapping(String prefix, String uri) throws SAXException
	{
	}

	/**
	 * Receive notification of an unparsed entity declaration.
	 */
	public void unparsedEntityDecl(String name, String publicId, String systemId, String notationName)
			throws SAXException
	{
	}

	/**
	 * Receive notification of a parser warning.
	 */
	public void warning(SAXParseException exception) throws SAXException
	{
	}
}
