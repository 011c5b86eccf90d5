package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.event.AbstractSAXProducer;
import com.oblatro.portal.interfaces.core.event.SAXConsumer;

import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * This filter rewrites the &lt;exported_file_path&gt; element of the XML Document.<br>
 * <br>
 * It adds a path prefix depending on the configuration provided. Mainly this filter is used to rewrite the file path
 * into XML file.
 * 
 */
public class FilePathProcessor extends AbstractSAXProducer implements SAXConsumer
{
	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger ( FilePathProcessor.class );

	/**
	 * The name of the property storing the prefix to add to the document's
	 * <code>exported_file_path</code> element.
	 */
	private static final String PATH = "path";

	/** The path prefix */
	private String root;

	/**
	 * Whether the prefix still has to be written before the text of the current
	 * <code>exported_file_path</code> element.
	 */
	private boolean isAttachmentFilenameElement;

	// ----------------------------------------------------- SAXConsumer methods

	/**
	 * Rewrite character() method in order to add path to <code>exported_file_path</code>
	 * element. <br>
	 * <br>
	 * If the selected element of the XML document is not an <code>exported_file_path</code> element we simply forward
	 * the content of this method to the underlying <code>ContentHandler</code>.
	 * 
	 * {@inheritDoc}
	 */
	public void characters ( final char ch[], final int start, final int length ) throws SAXException
	{

		if ( this.isAttachmentFilenameElement )
		{
			// The prefix goes out as its own characters call, ahead of the element's first text
			// chunk.
			getSAXHandlers ().characters ( this.root.toCharArray (), 0, this.root.length () );

			// Cleared after the first chunk. SAX may split one text node across several characters
			// calls, and this keeps the prefix from being repeated.
			this.isAttachmentFilenameElement = false;
		}

		if ( LOG.isDebugEnabled () )
		{
			final String path = new String ( ch, start, length );

			LOG.debug ( "Rewrite: " + path + " to: " + this.root + path );
		}

		// The original text is always forwarded after any prefix.
		getSAXHandlers ().characters ( ch, start, length );
	}

	/**
	 * This and the other callbacks without a comment forward their event unchanged.
	 */
	public void comment ( final char ch[], final int start, final int length ) throws SAXException
	{
		getSAXHandlers ().comment ( ch, start, length );
	}

	public void endCDATA () throws SAXException
	{
		getSAXHandlers ().endCDATA ();
	}

	public void endDocument () throws SAXException
	{
		getSAXHandlers ().endDocument ();
	}

	public void endDTD () throws SAXException
	{
		getSAXHandlers ().endDTD ();
	}

	public void endElement ( final String namespaceURI, final String qName, final String localName )
			throws SAXException
	{
		// An element that ends without text drops its pending prefix.
		this.isAttachmentFilenameElement = false;

		getSAXHandlers ().endElement ( namespaceURI, qName, localName );
	}

	public void endEntity ( final String name ) throws SAXException
	{
		getSAXHandlers ().endEntity ( name );
	}

	public void endPrefixMapping ( final String prefix ) throws SAXException
	{
		getSAXHandlers ().endPrefixMapping ( prefix );
	}

	public void error ( final SAXParseException exception ) throws SAXException
	{
		getSAXHandlers ().error ( exception );
	}

	public void fatalError ( final SAXParseException exception ) throws SAXException
	{
		getSAXHandlers ().fatalError ( exception );
	}

	public void ignorableWhitespace ( final char ch[], final int start, final int length ) throws SAXException
	{
		getSAXHandlers ().ignorableWhitespace ( ch, start, length );
	}

	/**
	 * Initializes the processor by simply reading the location prefix.
	 */
	public void init ()
	{
		// The "path" property is required, because endsWith fails on null.
		this.root = getConfiguration ().getProperty ( PATH );

		// A trailing "/" keeps the prefix and the file path apart, so "/data" becomes "/data/".
		if ( !this.root.endsWith ( "/" ) )
		{
			this.root += "/";
		}
	}

	public void notationDecl ( final String name, final String publicId, final String systemId ) throws SAXException
	{
		getSAXHandlers ().notationDecl ( name, publicId, systemId );
	}

	public void processingInstruction ( final String target, final String data ) throws SAXException
	{
		getSAXHandlers ().processingInstruction ( target, data );
	}

	public void setDocumentLocator ( final Locator locator )
	{
		getSAXHandlers ().setDocumentLocator ( locator );
	}

	public void skippedEntity ( final String name ) throws SAXException
	{
		getSAXHandlers ().skippedEntity ( name );
	}

	public void startCDATA () throws SAXException
	{
		getSAXHandlers ().startCDATA ();
	}

	public void startDocument () throws SAXException
	{
		// Reset for each document, so a processor reused across documents starts without a pending
		// prefix.
		this.isAttachmentFilenameElement = false;

		getSAXHandlers ().startDocument ();
	}

	public void startDTD ( final String name, final String publicId, final String systemId ) throws SAXException
	{
		getSAXHandlers ().startDTD ( name, publicId, systemId );
	}

	public void startElement ( final String namespaceURI, final String qName, final String localName,
			final Attributes attrs ) throws SAXException
	{
		// Every start tag recomputes the flag, so a following or nested element cancels a prefix
		// that has not been written.
		this.isAttachmentFilenameElement = "exported_file_path".equals ( localName );

		getSAXHandlers ().startElement ( namespaceURI, qName, localName, attrs );
	}

	public void startEntity ( final String name ) throws SAXException
	{
		getSAXHandlers ().startEntity ( name );
	}

	public void startPrefixMapping ( final String prefix, final String uri ) throws SAXException
	{
		getSAXHandlers ().startPrefixMapping ( prefix, uri );
	}

	public void unparsedEntityDecl ( final String name, final String publicId, final String systemId,
			final String notationName ) throws SAXException
	{
		getSAXHandlers ().unparsedEntityDecl ( name, publicId, systemId, notationName );
	}

	public void warning ( final SAXParseException exception ) throws SAXException
	{
		getSAXHandlers ().warning ( exception );
	}
}
