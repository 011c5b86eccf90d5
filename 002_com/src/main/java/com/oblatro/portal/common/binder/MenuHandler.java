/*
 * Parses an XML menu description into a Vector of MenuEntry objects through SAX callbacks.
 * processMenu opens the URL and passes the stream and this handler to a parser shared by every
 * instance. startElement creates a fresh entry, subentry list or subentry and resets the text
 * buffer, and characters fills that buffer. endElement then copies the buffered text into the
 * current entry or subentry, or links the finished objects into their parent.
 */
package com.oblatro.portal.common.binder;

import com.oblatro.portal.common.tracer.GTPException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <h1>MenuHandler Class</h1>
 * This class is design to take information to build menu for the application.
 */

public class MenuHandler extends DefaultHandler
{
   private static final Logger LOG = LoggerFactory.getLogger(MenuHandler.class);

   /**
    * Shared by every instance and replaced each time a handler is constructed; processMenu
    * serializes its use by locking on the class.
    */
   private static SAXParser menuParser = null;

   /* The vector of menu */
   private Vector currentMenu = null;

   /* The current entry in the menu */
   private MenuEntry currentEntry = null;

   /* The current vector of subentries */
   private Vector currentSubEntries = null;

   /* The current subentry */
   private MenuEntry currentSubEntry = null;

   /*
    * The current string (think of it like a stack that is used whenever
    * something is parsed)
    */
   private StringBuilder currentString = null;

   public MenuHandler() throws Exception
   {
      final SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      // Do not resolve external entities from the menu file
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      MenuHandler.menuParser = factory.newSAXParser();
   }

   @Override
   public void characters(char[] characters, final int start, final int len) throws SAXException
   {
      // Text may arrive in several chunks, so it is appended; the buffer only holds text since the
      // most recent start tag, because startElement replaces it.
      this.currentString.append(characters, start, len);
   }

   @Override
   public void endDocument() throws SAXException
   {
   }

   @Override
   public void endElement(String uri, String localName, String rawName) throws SAXException
   {
      try
      {
         // Closing an entry attaches the subentry list gathered since its start tag and appends
         // the entry to the menu; an entry without subentry elements still gets an empty Vector.
         if ("entry".equals(rawName))
         {
            this.currentEntry.setEntries(this.currentSubEntries);
            this.currentMenu.add(this.currentEntry);
         }
         else if ("entry_name".equals(rawName))
         {
            // The buffer was reset at this element's start tag, so for
            // <entry_name>Home</entry_name> the name is Home.
            this.currentEntry.setEntryName(this.currentString.toString());
         }
         else if ("entry_actioncode".equals(rawName))
         {
            this.currentEntry.setEntryAction(this.currentString.toString());
         }
         else if ("subentry".equals(rawName))
         {
            this.currentSubEntries.add(this.currentSubEntry);
         }
         else if ("subentry_name".equals(rawName))
         {
            this.currentSubEntry.setEntryName(this.currentString.toString());
         }
         else if ("subentry_actioncode".equals(rawName))
         {
            this.currentSubEntry.setEntryAction(this.currentString.toString());
         }
      }
      catch (final Exception e)
      {
         // Any runtime failure, for example a name element reached before any entry was opened on
         // this handler, ends the parse as a SAXException carrying the original message.
         new GTPException(null, "MenuHandler SAX Exception", e);
         throw new SAXException("MenuHandler SAX Exception - " + e.getMessage());
      }
   }

   @Override
   public void endPrefixMapping(String prefix) throws SAXException
   {

   }

   @Override
   public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException
   {

   }

   @Override
   public void processingInstruction(String target, String data) throws SAXException
   {

   }

   public Vector processMenu(final URL url) throws SAXException, IOException
   {
      InputStream menuFile = null;
      try
      {
         menuFile = url.openStream();
      }
      catch (final IOException e)
      {
         // A URL that cannot be opened is only logged at debug level and yields null rather than
         // an exception, so callers must handle a null menu.
         MenuHandler.LOG.debug("MenuHandler: Failed to open URL " + url, e);
         return null;
      }
      try
      {
         // SAXParser instances are not thread-safe and this one is static, so parsing is
         // serialized across all handlers.
         synchronized (MenuHandler.class)
         {
            MenuHandler.menuParser.parse(menuFile, this);
         }
      }
      finally
      {
         // The stream is closed whether parsing succeeds or throws, and parse exceptions still
         // reach the caller.
         menuFile.close();
      }
      return this.currentMenu;
   }

   @Override
   public void setDocumentLocator(Locator locator)
   {

   }

   @Override
   public void skippedEntity(String name) throws SAXException
   {

   }

   @Override
   public void startDocument() throws SAXException
   {
      // Starting a fresh list here means a handler reused for another file does not keep the
      // previous menu.
      this.currentMenu = new Vector();
   }

   @Override
   public void startElement(String uri, String localName, String rawName, Attributes atts)
      throws SAXException
   {
      this.currentString = new StringBuilder();

      try
      {
         if ("menu".equals(rawName))
         {
            this.currentMenu = new Vector();
         }
         else if ("entry".equals(rawName))
         {
            this.currentEntry = new MenuEntry();
            this.currentSubEntries = new Vector();
         }
         else if ("subentry".equals(rawName))
         {
            this.currentSubEntry = new MenuEntry();
         }
      }
      catch (final Exception e)
      {
         new GTPException(null, "File manipulation error in menuHandler", e);
         throw new SAXException("File manipulation error in menuHandler : " + e.getMessage());
      }
   }

   @Override
   public void startPrefixMapping(String prefix, String uri) throws SAXException
   {

   }
}
