/*
 * Passes each SAX event it receives, unchanged and in the same order, to the SAXConsumer handed to
 * the EventDispatcher superclass and reached through getSAXConsumer(). Each handler method first
 * writes a debug log line describing the event, then makes the matching call on the consumer. The
 * methods cover the content, lexical, DTD and error callbacks. Nothing is filtered, buffered or
 * transformed, and any SAXException the consumer throws goes straight back to the event source.
 */
package com.oblatro.portal.interfaces.core.event;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * <code>EventDispatcher</code> that produces the same SAX events it receives.
 * 
 */
public class SAXToSAXDispatcher extends EventDispatcher {
   /**
    * Shared by all instances; every handler checks isDebugEnabled first, so message strings are
    * built only when debug output is on.
    */
   private static final Logger LOG = LoggerFactory.getLogger(SAXToSAXDispatcher.class);
   
	/** Creates a new instance of SAXToSAXDispatcher */
	public SAXToSAXDispatcher(SAXConsumer aConsumer) {
		// The superclass keeps the consumer; this class holds no state of its own, so an instance
		// only relays whatever stream it is given.
		super(aConsumer);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
      // The guard matters most here, because new String(ch, start, length) copies the slice and
      // would otherwise run on every characters event even with debug off.
      if (LOG.isDebugEnabled()) {
         // Only the start..start+length slice is logged, the same range that is forwarded; for
         // example, ch holding "abcdef" with start 2 and length 3 logs "cde".
         LOG.debug("About to send characters event: " + new String(ch, start, length));
      }
      // The same array and bounds go to the consumer without a copy; under the SAX contract the
      // parser may reuse the array once this call returns.
      getSAXConsumer().characters(ch, start, length);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ext.LexicalHandler#comment(char[], int, int)
	 */
	public void comment(char[] arg0, int arg1, int arg2) throws SAXException {
      if (LOG.isDebugEnabled()) {
         // arg1 is the offset and arg2 the length of the comment text inside arg0, exactly as
         // forwarded below.
         LOG.debug("About to send comment event: " + new String(arg0, arg1, arg2));
      }
      getSAXConsumer().comment(arg0, arg1, arg2);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ext.LexicalHandler#endCDATA()
	 */
	public void endCDATA() throws SAXException {
      if (LOG.isDebugEnabled()) {
         LOG.debug("About to send endCDATA event");
      }
      // CDATA boundaries are relayed as their own events, so the consumer still sees where
      // sections start and end, not just their characters.
      getSAXConsumer().endCDATA();
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#endDocument()
	 */
	public void endDocument() throws SAXException {
      if (LOG.isDebugEnabled()) {
         LOG.debug("About to send endDocument event");
      }
      // The log line comes before forwarding, so it appears even when the consumer fails on the
      // end of the document.
      getSAXConsumer().endDocument();
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ext.LexicalHandler#endDTD()
	 */
	public void endDTD() throws SAXException {
      if (LOG.isDebugEnabled()) {
         LOG.debug("About to send endDTD event");
      }
      getSAXConsumer().endDTD();
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void endElement(String uri, String localName, String qName) throws SAXException {
      if (LOG.isDebugEnabled()) {
         // Only the local name is logged; the namespace URI and qualified name still reach the
         // consumer intact.
         LOG.debug("About to send endElement event: " + localName);
      }
      getSAXConsumer().endElement(uri, localName, qName);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ext.LexicalHandler#endEntity(java.lang.String)
	 */
	public void endEntity(String arg0) throws SAXException {
      if (LOG.isDebugEnabled()) {
         LOG.debug("About to send endEntity event: " + arg0);
      }
      getSAXConsumer().endEntity(arg0);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
	 */
	public void endPrefixMapping(String prefix) throws SAXException {
      if (LOG.isDebugEnabled()) {
         LOG.debug("About to send endPrefixMapping event: " + prefix);
      }
      getSAXConsumer().endPrefixMapping(prefix);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
	 */
	public void error(SAXParseException exception) throws SAXException {
      if (LOG.isDebugEnabled()) {
         // The parse exception is logged as the throwable, so its stack trace lands in debug
         // output; whether anything is thrown is up to the consumer.
         LOG.debug("About to send error event", exception);
      }
      getSAXConsumer().error(exception);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
	 */
	public void fatalError(SAXParseException exception) throws SAXException {
      if (LOG.isDebugEnabled()) {
         LOG.debug("About to send fatalError event", exception);
      }
      // The consumer receives the very same exception object; this method adds no handling of its
      // own.
      getSAXConsumer().fatalError(exception);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
	 */
	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
      if (LOG.isDebugEnabled()) {
         // Built from the same slice as in characters, and only when debug is enabled.
         LOG.debug("About to send ignorableWhitespace event: " + new String(ch, start, length));
      }
      getSAXConsumer().ignorableWhitespace(ch, start, length);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.DTDHandler#notationDecl(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void notationDecl(String name, String publicId, String systemId) throws SAXException {
      if (LOG.isDebugEnabled()) {
         LOG.debug("About to send notationDecl event NAME: " + name + ", PUBLICID" + publicId + ", SYSTEMID" + systemId);
      }
      getSAXConsumer().notationDecl(name, publicId, systemId);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String, java.lang.String)
	 */
	public void processingInstruction(String target, String data) throws SAXException {
      if (LOG.isDebugEnabled()) {
         LOG.debug("About to send processInstruction event: " + target + ':' + data);
      }
      getSAXConsumer().processingInstruction(target, data);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
	 */
	public void setDocumentLocator(Locator locator) {
      if (LOG.isDebugEnabled()) {
         // Logs the locator through its toString. This is the one handler without a throws clause,
         // matching ContentHandler.
         LOG.debug("About to send setDocumentLocator event: " + locator);
      }
      getSAXConsumer().setDocumentLocator(locator);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
	 */
	public void skippedEntity(String name) throws SAXException {
      if (LOG.isDebugEnabled()) {
         LOG.debug("About to send skippedEntity event: " + name);
      }
      getSAXConsumer().skippedEntity(name);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ext.LexicalHandler#startCDATA()
	 */
	public void startCDATA() throws SAXException {
      if (LOG.isDebugEnabled()) {
         LOG.debug("About to send startCDATA event");
      }
      getSAXConsumer().startCDATA();
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#startDocument()
	 */
	public void startDocument() throws SAXException {
      if (LOG.isDebugEnabled()) {
         LOG.debug("About to send startDocument event");
      }
      // Relayed like every other event; no transaction or state is set up here.
      getSAXConsumer().startDocument();
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ext.LexicalHandler#startDTD(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void startDTD(String arg0, String arg1, String arg2) throws SAXException {
      if (LOG.isDebugEnabled()) {
         LOG.debug("About to send startDTD event: " + arg0 + ',' + arg1 + ',' + arg2);
      }
      getSAXConsumer().startDTD(arg0, arg1, arg2);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
      if (LOG.isDebugEnabled()) {
         LOG.debug("About to send startElement event: " + localName);
      }
      // The Attributes object is forwarded as received; under SAX it is only valid during this
      // call.
      getSAXConsumer().startElement(uri, localName, qName, atts);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ext.LexicalHandler#startEntity(java.lang.String)
	 */
	public void startEntity(String arg0) throws SAXException {
      if (LOG.isDebugEnabled()) {
         LOG.debug("About to send startEntity event: " + arg0);
      }
      getSAXConsumer().startEntity(arg0);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String, java.lang.String)
	 */
	public void startPrefixMapping(String prefix, String uri) throws SAXException {
      if (LOG.isDebugEnabled()) {
         // The prefix and URI are joined with a comma in the log, and both are forwarded in the
         // same order.
         LOG.debug("About to send startPrefixMapping event: " + prefix + ',' + uri);
      }
      getSAXConsumer().startPrefixMapping(prefix, uri);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.DTDHandler#unparsedEntityDecl(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void unparsedEntityDecl(String name, String publicId, String systemId, String notationName) throws SAXException {
      if (LOG.isDebugEnabled()) {
         LOG.debug("About to send unparsedEntityDecl event NAME:" + name + " PUBLIC:" + publicId + "SYSTEM: " + systemId + " NOTATIONNAME:" + notationName);
      }
      getSAXConsumer().unparsedEntityDecl(name, publicId, systemId, notationName);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
	 */
	public void warning(SAXParseException exception) throws SAXException {
      if (LOG.isDebugEnabled()) {
         LOG.debug("About to send warning event", exception);
      }
      // Warnings are relayed like errors, with the exception logged as the throwable.
      getSAXConsumer().warning(exception);
	}

}
