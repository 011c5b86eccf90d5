/*
 * Brackets one parsed document in a single database transaction. startDocument begins it through
 * PoolBrokerService before forwarding, endDocument forwards and then commits, and every event in
 * between is relayed to the handlers from getSAXHandlers(). When a relayed event throws a
 * SAXException, the transaction is rolled back and the same exception is rethrown, so the event
 * source sees the handler's failure. The proxy keeps no state of its own, so correct pairing
 * depends on startDocument and endDocument each arriving once per document.
 */
package com.oblatro.portal.interfaces.core.event;

import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.services.db.PoolBrokerService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class TransactionSAXProxy extends AbstractSAXProducer implements SAXConsumer, TransactionProxy {
   /**
    * Used only for debug messages written just before a rollback, with the triggering exception
    * attached.
    */
   private static final Logger LOG = LoggerFactory.getLogger(TransactionSAXProxy.class);
   
   /* (non-Javadoc)
    * @see org.xml.sax.ContentHandler#characters(char[], int, int)
    */
   public void characters(char[] ch, int start, int length) throws SAXException {
      // Only a SAXException triggers a rollback here; an unchecked exception from a handler passes
      // through without one.
      try {
         getSAXHandlers().characters(ch, start, length);
      } catch (SAXException _sae) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("About to rollback transaction", _sae);
         }
         try {
            PoolBrokerService.rollbackTransaction();
         } catch (Exception _e) {
            // If the rollback itself fails, this new exception, with the rollback failure as its
            // cause, replaces the handler's exception.
            throw new SAXException("Unable to rollback transaction", _e);
         }
         // Rethrowing the original rather than a wrapper keeps its type and message for the
         // caller.
         throw _sae;
      }
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ext.LexicalHandler#comment(char[], int, int)
    */
   public void comment(char[] ch, int start, int length) throws SAXException {
      try {
         // Comments take part in the same transaction as content events, so a failing comment
         // handler undoes all the document's work so far.
         getSAXHandlers().comment(ch, start, length);
      } catch (SAXException _sae) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("About to rollback transaction", _sae);
         }
         try {
            PoolBrokerService.rollbackTransaction();
         } catch (Exception _e) {
            throw new SAXException("Unable to rollback transaction", _e);
         }
         throw _sae;
      }
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ext.LexicalHandler#endCDATA()
    */
   public void endCDATA() throws SAXException {
      try {
         // A failing CDATA boundary rolls back like any content failure; the event carries no data
         // to log.
         getSAXHandlers().endCDATA();
      } catch (SAXException _sae) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("About to rollback transaction", _sae);
         }
         try {
            PoolBrokerService.rollbackTransaction();
         } catch (Exception _e) {
            throw new SAXException("Unable to rollback transaction", _e);
         }
         throw _sae;
      }
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ContentHandler#endDocument()
    */
   public void endDocument() throws SAXException {
      try {
         // The handlers see endDocument before the commit, so any work they do for it is included
         // in the transaction.
         getSAXHandlers().endDocument();
      } catch (SAXException _sae) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("About to rollback transaction", _sae);
         }
         try {
            PoolBrokerService.rollbackTransaction();
         } catch (Exception _e) {
            throw new SAXException("Unable to rollback transaction", _e);
         }
         throw _sae;
      }
      // A failed commit is rolled back, then wrapped and thrown.
      try {
         // Reached only when no handler failed, since the catch above always rethrows before this
         // point.
         PoolBrokerService.commitTransaction();
      } catch (Exception _e) {
         try {
            PoolBrokerService.rollbackTransaction();
         } catch (Exception _re) {
            // the commit failure is reported below
         }
         throw new SAXException("Unable to commit transaction", _e);
      }
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ext.LexicalHandler#endDTD()
    */
   public void endDTD() throws SAXException {
      try {
         // DTD boundaries roll back the same way as content events.
         getSAXHandlers().endDTD();
      } catch (SAXException _sae) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("About to rollback transaction", _sae);
         }
         try {
            PoolBrokerService.rollbackTransaction();
         } catch (Exception _e) {
            throw new SAXException("Unable to rollback transaction", _e);
         }
         throw _sae;
      }
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
    */
   public void endElement(String uri, String localName, String qName) throws SAXException {
      try {
         // All three names are relayed unchanged.
         getSAXHandlers().endElement(uri, localName, qName);
      } catch (SAXException _sae) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("About to rollback transaction", _sae);
         }
         try {
            PoolBrokerService.rollbackTransaction();
         } catch (Exception _e) {
            throw new SAXException("Unable to rollback transaction", _e);
         }
         throw _sae;
      }
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ext.LexicalHandler#endEntity(java.lang.String)
    */
   public void endEntity(String name) throws SAXException {
      try {
         // Entity boundaries follow the same rollback-and-rethrow rule.
         getSAXHandlers().endEntity(name);
      } catch (SAXException _sae) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("About to rollback transaction", _sae);
         }
         try {
            PoolBrokerService.rollbackTransaction();
         } catch (Exception _e) {
            throw new SAXException("Unable to rollback transaction", _e);
         }
         throw _sae;
      }
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
    */
   public void endPrefixMapping(String prefix) throws SAXException {
      try {
         // Prefix-mapping ends are handled like other content events.
         getSAXHandlers().endPrefixMapping(prefix);
      } catch (SAXException _sae) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("About to rollback transaction", _sae);
         }
         try {
            PoolBrokerService.rollbackTransaction();
         } catch (Exception _e) {
            throw new SAXException("Unable to rollback transaction", _e);
         }
         throw _sae;
      }
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
    */
   public void error(SAXParseException exception) throws SAXException {
      try {
         // A recoverable parse error rolls back only if the handlers throw in response; reporting
         // the error alone changes nothing.
         getSAXHandlers().error(exception);
      } catch (SAXException _sae) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("About to rollback transaction", _sae);
         }
         try {
            PoolBrokerService.rollbackTransaction();
         } catch (Exception _e) {
            throw new SAXException("Unable to rollback transaction", _e);
         }
         throw _sae;
      }
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
    */
   public void fatalError(SAXParseException exception) throws SAXException {
      try {
         // A fatal error is relayed the same way; the rollback happens only when the handlers
         // throw, not merely because the error was reported.
         getSAXHandlers().fatalError(exception);
      } catch (SAXException _sae) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("About to rollback transaction", _sae);
         }
         try {
            PoolBrokerService.rollbackTransaction();
         } catch (Exception _e) {
            throw new SAXException("Unable to rollback transaction", _e);
         }
         throw _sae;
      }
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
    */
   public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
      try {
         // Whitespace is relayed with the same array and bounds as received.
         getSAXHandlers().ignorableWhitespace(ch, start, length);
      } catch (SAXException _sae) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("About to rollback transaction", _sae);
         }
         try {
            PoolBrokerService.rollbackTransaction();
         } catch (Exception _e) {
            throw new SAXException("Unable to rollback transaction", _e);
         }
         throw _sae;
      }
   }

   /* (non-Javadoc)
    * @see com.oblatro.portal.interfaces.core.Initializable#init()
    */
   public void init() throws InitializationException {
      //Nothing to do
   }

   /* (non-Javadoc)
    * @see org.xml.sax.DTDHandler#notationDecl(java.lang.String, java.lang.String, java.lang.String)
    */
   public void notationDecl(String name, String publicId, String systemId) throws SAXException {
      try {
         // DTD declarations share the document's transaction.
         getSAXHandlers().notationDecl(name, publicId, systemId);
      } catch (SAXException _sae) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("About to rollback transaction", _sae);
         }
         try {
            PoolBrokerService.rollbackTransaction();
         } catch (Exception _e) {
            throw new SAXException("Unable to rollback transaction", _e);
         }
         throw _sae;
      }
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String, java.lang.String)
    */
   public void processingInstruction(String target, String data) throws SAXException {
      try {
         // The target and data are forwarded unchanged.
         getSAXHandlers().processingInstruction(target, data);
      } catch (SAXException _sae) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("About to rollback transaction", _sae);
         }
         try {
            PoolBrokerService.rollbackTransaction();
         } catch (Exception _e) {
            throw new SAXException("Unable to rollback transaction", _e);
         }
         throw _sae;
      }
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
    */
   public void setDocumentLocator(Locator locator) {
      // No try block: setDocumentLocator declares no SAXException, and under SAX it normally
      // arrives before startDocument, when no transaction has begun.
      getSAXHandlers().setDocumentLocator(locator);
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
    */
   public void skippedEntity(String name) throws SAXException {
      try {
         // Skipped entities follow the same rollback-and-rethrow rule.
         getSAXHandlers().skippedEntity(name);
      } catch (SAXException _sae) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("About to rollback transaction", _sae);
         }
         try {
            PoolBrokerService.rollbackTransaction();
         } catch (Exception _e) {
            throw new SAXException("Unable to rollback transaction", _e);
         }
         throw _sae;
      }
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ext.LexicalHandler#startCDATA()
    */
   public void startCDATA() throws SAXException {
      try {
         // CDATA starts are handled like CDATA ends.
         getSAXHandlers().startCDATA();
      } catch (SAXException _sae) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("About to rollback transaction", _sae);
         }
         try {
            PoolBrokerService.rollbackTransaction();
         } catch (Exception _e) {
            throw new SAXException("Unable to rollback transaction", _e);
         }
         throw _sae;
      }
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ContentHandler#startDocument()
    */
   public void startDocument() throws SAXException {
      try {
         // Begin comes before forwarding, so handler work for startDocument already runs inside
         // the transaction; if begin fails, the handlers never see the event.
         PoolBrokerService.beginTransaction();
      } catch (Exception _e) {
         // The begin failure is wrapped because ContentHandler methods may only throw SAXException
         // as a checked type.
         throw new SAXException("Unable to start transaction", _e);
      }
      try {
         getSAXHandlers().startDocument();
      } catch (SAXException _sae) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("About to rollback transaction", _sae);
         }
         try {
            // Undoes the transaction begun just above when the handlers reject the start of the
            // document.
            PoolBrokerService.rollbackTransaction();
         } catch (Exception _e) {
            throw new SAXException("Unable to rollback transaction", _e);
         }
         throw _sae;
      }
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ext.LexicalHandler#startDTD(java.lang.String, java.lang.String, java.lang.String)
    */
   public void startDTD(String name, String publicId, String systemId) throws SAXException {
      try {
         // DTD starts are relayed with name, public and system ids unchanged.
         getSAXHandlers().startDTD(name, publicId, systemId);
      } catch (SAXException _sae) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("About to rollback transaction", _sae);
         }
         try {
            PoolBrokerService.rollbackTransaction();
         } catch (Exception _e) {
            throw new SAXException("Unable to rollback transaction", _e);
         }
         throw _sae;
      }
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
    */
   public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException {
      try {
         // The parameter called name here is the qualified name; all four values pass through
         // unchanged.
         getSAXHandlers().startElement(uri, localName, name, atts);
      } catch (SAXException _sae) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("About to rollback transaction", _sae);
         }
         try {
            PoolBrokerService.rollbackTransaction();
         } catch (Exception _e) {
            throw new SAXException("Unable to rollback transaction", _e);
         }
         throw _sae;
      }
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ext.LexicalHandler#startEntity(java.lang.String)
    */
   public void startEntity(String name) throws SAXException {
      try {
         // Entity starts are handled like entity ends.
         getSAXHandlers().startEntity(name);
      } catch (SAXException _sae) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("About to rollback transaction", _sae);
         }
         try {
            PoolBrokerService.rollbackTransaction();
         } catch (Exception _e) {
            throw new SAXException("Unable to rollback transaction", _e);
         }
         throw _sae;
      }
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String, java.lang.String)
    */
   public void startPrefixMapping(String prefix, String uri) throws SAXException {
      try {
         // Prefix mappings are relayed before the element that uses them, in the order received.
         getSAXHandlers().startPrefixMapping(prefix, uri);
      } catch (SAXException _sae) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("About to rollback transaction", _sae);
         }
         try {
            PoolBrokerService.rollbackTransaction();
         } catch (Exception _e) {
            throw new SAXException("Unable to rollback transaction", _e);
         }
         throw _sae;
      }
   }

   /* (non-Javadoc)
    * @see org.xml.sax.DTDHandler#unparsedEntityDecl(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
    */
   public void unparsedEntityDecl(String name, String publicId, String systemId, String notationName) throws SAXException {
      try {
         // Unparsed entity declarations share the document's transaction.
         getSAXHandlers().unparsedEntityDecl(name, publicId, systemId, notationName);
      } catch (SAXException _sae) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("About to rollback transaction", _sae);
         }
         try {
            PoolBrokerService.rollbackTransaction();
         } catch (Exception _e) {
            throw new SAXException("Unable to rollback transaction", _e);
         }
         throw _sae;
      }
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
    */
   public void warning(SAXParseException exception) throws SAXException {
      try {
         // Even a warning causes a rollback if the handlers choose to throw on it.
         getSAXHandlers().warning(exception);
      } catch (SAXException _sae) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("About to rollback transaction", _sae);
         }
         try {
            PoolBrokerService.rollbackTransaction();
         } catch (Exception _e) {
            throw new SAXException("Unable to rollback transaction", _e);
         }
         throw _sae;
      }
   }

}
