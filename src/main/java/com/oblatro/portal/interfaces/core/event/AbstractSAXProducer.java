/*
 * Turns a stream of SAX callbacks into calls on every registered dispatcher. A parser or other
 * event source is given the handler object from getSAXHandlers; each callback it receives is
 * forwarded, unchanged, to each dispatcher in registration order. The handler is an inner class,
 * so it reads the enclosing producer's dispatcher list at the time of each callback and needs no
 * state of its own. With no dispatchers registered, events are simply dropped, which is why
 * hasConsumer should be checked first.
 */
package com.oblatro.portal.interfaces.core.event;

import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.LexicalHandler;

/**
 * Component <code>SAXProducer</code> basic implementation. This component implements the
 * <code>SAXProducer</code> and implements the <code>createTransactionProxy</code> and the
 * <code>getSAXHandlers</code> method.
 */
public abstract class AbstractSAXProducer extends AbstractProducer implements SAXProducer {
    /**
     * {@inheritDoc}
     *
     * @see com.oblatro.portal.interfaces.core.event.Producer#createTransactionProxy()
     */
    public TransactionProxy createTransactionProxy() {
        return new TransactionSAXProxy();
    }

    /**
     * <p>
     * Internal <code>SAXHandlers</code> implementation: Implements all the SAX handlers delegate
     * handle method.
     * </p>
     */
    public class SAXHandlers implements DTDHandler, ContentHandler, ErrorHandler, LexicalHandler {
        /**
         * {@inheritDoc}
         *
         * @see org.xml.sax.ContentHandler#characters(char[], int, int)
         */
        public void characters(char[] ch, int start, int length) throws SAXException {
            // Same array, start and length go to each dispatcher; a SAXException from one stops
            // the loop, so later dispatchers miss this chunk and the exception reaches the parser.
            for (Iterator ite = dispatchers(); ite.hasNext();) {
                ((EventDispatcher) ite.next()).characters(ch, start, length);
            }
        }

        /**
         * LexicalHandler callback; it is only delivered if the source registers this object as
         * lexical handler, not just as content handler.
         */
        public void comment(char[] ch, int start, int length) throws SAXException {
            for (Iterator ite = dispatchers(); ite.hasNext();) {
                ((EventDispatcher) ite.next()).comment(ch, start, length);
            }
        }

        /**
         * Marks the end of a CDATA section; forwarded with no arguments so each dispatcher keeps
         * its own nesting state.
         */
        public void endCDATA() throws SAXException {
            for (Iterator ite = dispatchers(); ite.hasNext();) {
                ((EventDispatcher) ite.next()).endCDATA();
            }
        }

        /**
         * {@inheritDoc}
         *
         * @see org.xml.sax.ContentHandler#endDocument()
         */
        public void endDocument() throws SAXException {
            // Forwarded like every other callback, after which each dispatcher decides for itself
            // what ending the document means.
            for (Iterator ite = dispatchers(); ite.hasNext();) {
                ((EventDispatcher) ite.next()).endDocument();
            }
        }

        /**
         * Lexical callback closing the DTD section opened by startDTD.
         */
        public void endDTD() throws SAXException {
            for (Iterator ite = dispatchers(); ite.hasNext();) {
                ((EventDispatcher) ite.next()).endDTD();
            }
        }

        /**
         * {@inheritDoc}
         *
         * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String,
         * java.lang.String)
         */
        public void endElement(String uri, String localName, String qName) throws SAXException {
            // Must pair with the startElement forwarded earlier; since both go to the same
            // dispatchers in the same order, each dispatcher sees a balanced element sequence.
            for (Iterator ite = dispatchers(); ite.hasNext();) {
                ((EventDispatcher) ite.next()).endElement(uri, localName, qName);
            }
        }

        /**
         * Lexical callback closing an entity opened by startEntity.
         */
        public void endEntity(String name) throws SAXException {
            for (Iterator ite = dispatchers(); ite.hasNext();) {
                ((EventDispatcher) ite.next()).endEntity(name);
            }
        }

        /**
         * {@inheritDoc}
         *
         * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
         */
        public void endPrefixMapping(String prefix) throws SAXException {
            // Closes a namespace mapping opened through startPrefixMapping on the same
            // dispatchers.
            for (Iterator ite = dispatchers(); ite.hasNext();) {
                ((EventDispatcher) ite.next()).endPrefixMapping(prefix);
            }
        }

        /**
         * {@inheritDoc}
         *
         * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
         */
        public void error(SAXParseException e) throws SAXException {
            // Recoverable parse errors are passed on rather than handled here, so each dispatcher
            // chooses whether to throw.
            for (Iterator ite = dispatchers(); ite.hasNext();) {
                ((EventDispatcher) ite.next()).error(e);
            }
        }

        /**
         * {@inheritDoc}
         *
         * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
         */
        public void fatalError(SAXParseException e) throws SAXException {
            // Fatal errors are forwarded too; any dispatcher that throws ends the forwarding for
            // the rest.
            for (Iterator ite = dispatchers(); ite.hasNext();) {
                ((EventDispatcher) ite.next()).fatalError(e);
            }
        }

        /**
         * {@inheritDoc}
         *
         * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
         */
        public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
            // Forwarded with the same buffer window as characters.
            for (Iterator ite = dispatchers(); ite.hasNext();) {
                ((EventDispatcher) ite.next()).ignorableWhitespace(ch, start, length);
            }
        }

        /**
         * {@inheritDoc}
         *
         * @see org.xml.sax.DTDHandler#notationDecl(java.lang.String, java.lang.String,
         * java.lang.String)
         */
        public void notationDecl(String name, String publicId, String systemId) throws SAXException {
            // DTDHandler callback; arrives only if this object is set as the source's DTD handler.
            for (Iterator ite = dispatchers(); ite.hasNext();) {
                ((EventDispatcher) ite.next()).notationDecl(name, publicId, systemId);
            }
        }

        /**
         * {@inheritDoc}
         *
         * @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String, java.lang.String)
         */
        public void processingInstruction(String target, String data) throws SAXException {
            // Forwarded with target and data unchanged.
            for (Iterator ite = dispatchers(); ite.hasNext();) {
                ((EventDispatcher) ite.next()).processingInstruction(target, data);
            }
        }

        /**
         * {@inheritDoc}
         *
         * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
         */
        public void setDocumentLocator(Locator locator) {
            // This callback declares no SAXException, so the dispatchers' setDocumentLocator must
            // not throw checked exceptions either.
            for (Iterator ite = dispatchers(); ite.hasNext();) {
                ((EventDispatcher) ite.next()).setDocumentLocator(locator);
            }
        }

        /**
         * {@inheritDoc}
         *
         * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
         */
        public void skippedEntity(String name) throws SAXException {
            // Passes on entities the parser chose not to expand.
            for (Iterator ite = dispatchers(); ite.hasNext();) {
                ((EventDispatcher) ite.next()).skippedEntity(name);
            }
        }

        /**
         * Lexical callback; together with endCDATA it brackets the characters that came from a
         * CDATA section.
         */
        public void startCDATA() throws SAXException {
            for (Iterator ite = dispatchers(); ite.hasNext();) {
                ((EventDispatcher) ite.next()).startCDATA();
            }
        }

        /**
         * {@inheritDoc}
         *
         * @see org.xml.sax.ContentHandler#startDocument()
         */
        public void startDocument() throws SAXException {
            // First content callback of a document; each dispatcher receives it before any
            // element.
            for (Iterator ite = dispatchers(); ite.hasNext();) {
                ((EventDispatcher) ite.next()).startDocument();
            }
        }

        /**
         * Lexical callback carrying the DTD name and identifiers, forwarded unchanged.
         */
        public void startDTD(String name, String publicId, String systemId) throws SAXException {
            for (Iterator ite = dispatchers(); ite.hasNext();) {
                ((EventDispatcher) ite.next()).startDTD(name, publicId, systemId);
            }
        }

        /**
         * {@inheritDoc}
         *
         * @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String,
         * java.lang.String, org.xml.sax.Attributes)
         */
        public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
            // The same Attributes object goes to every dispatcher, so its contents are only
            // reliable during this call.
            for (Iterator ite = dispatchers(); ite.hasNext();) {
                ((EventDispatcher) ite.next()).startElement(uri, localName, qName, attributes);
            }
        }

        /**
         * Lexical callback opening an entity; endEntity closes it.
         */
        public void startEntity(String name) throws SAXException {
            for (Iterator ite = dispatchers(); ite.hasNext();) {
                ((EventDispatcher) ite.next()).startEntity(name);
            }
        }

        /**
         * {@inheritDoc}
         *
         * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String, java.lang.String)
         */
        public void startPrefixMapping(String prefix, String uri) throws SAXException {
            // Opens a namespace mapping that endPrefixMapping later closes.
            for (Iterator ite = dispatchers(); ite.hasNext();) {
                ((EventDispatcher) ite.next()).startPrefixMapping(prefix, uri);
            }
        }

        /**
         * {@inheritDoc}
         *
         * @see org.xml.sax.DTDHandler#unparsedEntityDecl(java.lang.String, java.lang.String,
         * java.lang.String, java.lang.String)
         */
        public void unparsedEntityDecl(String name,
                                       String publicId,
                                       String systemId,
                                       String notationName) throws SAXException {
            // DTDHandler callback forwarded with all four arguments.
            for (Iterator ite = dispatchers(); ite.hasNext();) {
                ((EventDispatcher) ite.next()).unparsedEntityDecl(name, publicId, systemId, notationName);
            }
        }

        /**
         * {@inheritDoc}
         *
         * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
         */
        public void warning(SAXParseException e) throws SAXException {
            // Warnings are forwarded, and a dispatcher may throw to escalate one.
            for (Iterator ite = dispatchers(); ite.hasNext();) {
                ((EventDispatcher) ite.next()).warning(e);
            }
        }
    }

    /**
     * One handler per producer, created with it; every caller of getSAXHandlers gets this same
     * object.
     */
    private final SAXHandlers saxHandlers = new SAXHandlers();

    public SAXHandlers getSAXHandlers() {
        // Hand this object to the event source as content, error, DTD and lexical handler so that
        // all callback kinds reach the dispatchers.
        return saxHandlers;
    }
}
