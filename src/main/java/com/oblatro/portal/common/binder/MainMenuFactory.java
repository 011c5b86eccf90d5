package com.oblatro.portal.common.binder;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Singleton for main menu parsing factory. Use SAX to parse the xml and
 * instanciate an XML binding representing the menu.
 */
public class MainMenuFactory
{
   /** Logger. */
   private static final Logger LOG =
	   LoggerFactory.getLogger(MainMenuFactory.class);
   
   /** Set once a lookup of a missing menu has forced a reload. */
   private static boolean isInitialized = false;

   /** Registry's key to manage the menu's file. */
   public static final String REGISTRY_MENU_KEY = "menu";

   /** The instance. */
   private static MainMenuFactory instance;

   /** SAX handler. */
   private final MainMenuHandler handler;

   /** Content of the menu configuration files. */
   private final LinkedHashMap<String, MainMenu> menus =
      new LinkedHashMap<String, MainMenu>();

   /** SAX handler to parse the menu configurations. */
   private class MainMenuHandler extends DefaultHandler
   {

      /** Current menu parsed. */
      private MainMenu menu;

      /** Last entry parsed. */
      private MainMenuEntry entry;

      /**
       * End of element.
       * 
       * @param uri namespace
       * @param localName element local name
       * @param rawName element raw name
       * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
       *      java.lang.String, java.lang.String)
       */
      @Override
      public void endElement(final String uri, final String localName,
         final String rawName) throws SAXException
      {
         // The entry is added on its end tag, after its parameter children have been collected.
         if ("entry".equals(rawName))
         {
            this.menu.add(this.entry);
         }
         else if ("menu".equals(rawName) && this.menu.getId() != null)
         {
            menus.put(this.menu.getId(), this.menu);
         }
      }

      /**
       * Init. menu's content.
       * 
       * @see org.xml.sax.helpers.DefaultHandler#startDocument()
       */
      @Override
      public void startDocument() throws SAXException
      {
         // The handler is shared by all files, so state is cleared per document.
         this.menu = null;
         this.entry = null;
      }

      /**
       * Start of element.
       * 
       * @param uri namespace
       * @param localName element local name
       * @param rawName element raw name
       * @param attrs element attributes
       * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
       *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
       */
      @Override
      public void startElement(final String uri, final String localName,
         final String rawName, final Attributes attrs) throws SAXException
      {
         if ("menu".equals(rawName))
         {
            this.menu = new MainMenu();
            this.menu.setId(attrs.getValue("id"));
         }
         else if ("entry".equals(rawName))
         {
            this.entry = new MainMenuEntry();
            this.entry.setActioncode(attrs.getValue("actioncode"));
            this.entry.setDescription(attrs.getValue("description"));
            this.entry.setPermission(attrs.getValue("permission"));
            this.entry.setRef(attrs.getValue("ref"));
            this.entry.setScreen(attrs.getValue("screen"));
            this.entry.setTitle(attrs.getValue("title"));
            this.entry.setNavMenu(attrs.getValue("navMenu"));
            this.entry.setType(attrs.getValue("type"));
            // Boolean.valueOf gives true only for "true" in any case. Any other present value is
            // false, and an absent one is null.
            this.entry.setModernUx(attrs.getValue("modernUx") != null
                ? Boolean.valueOf(attrs.getValue("modernUx")) : null);
            this.entry.setIsDeeplinking(attrs.getValue("isDeeplinking") != null
                    ? Boolean.valueOf(attrs.getValue("isDeeplinking")) : null);
            
         }
         else if (this.entry != null && "parameter".equals(rawName))
         {
            this.entry.setParameter(attrs.getValue("name"), attrs
               .getValue("value"));
         }
      }
   }

   /**
    * Return the instance.
    * 
    * @return the instance
    */
   public static MainMenuFactory getInstance()
   {
      if (instance == null)
      {
         instance = new MainMenuFactory();
      }
      return instance;
   }

   /** Protected constructor. */
   protected MainMenuFactory()
   {
      this.handler = new MainMenuHandler();
   }

   /**
    * Return a main menu by the menu's identifier.
    * 
    * @param id menu's identifier
    * @return the menu
    */
   public MainMenu getMainMenu(final String id)
   {
	  /** Initializing if selected menu is not yet loaded */
	  if (!this.menus.containsKey(id) && !isInitialized) {
		  // initialize() re-parses every file and overwrites menus by id. It never clears the map,
		  // so menus dropped from the files stay.
		  initialize(); 

		  synchronized (this) {

			  if (!menus.containsKey(id)) {

				  initialize();
				  // Only this path sets the flag. getMenus() loads without setting it.
				  MainMenuFactory.isInitialized = true;
			  }

		  }
	  }
	 // Null if the id is still unknown after reloading.
	 return this.menus.get(id);
   }

   /**
    * Get all menu's identifiers and corresponding entries.
    * @return the iterator on all menu's entries
    */
   public LinkedHashMap<String, Iterator<MainMenuEntry>> getMenus() {
	   
	  /** Initializing the MenuFactory */ 
	  if(menus.isEmpty() && !isInitialized)
	  { 
		 initialize();
	  }
	  
      LinkedHashMap<String, Iterator<MainMenuEntry>> mainMenuEntry 
      = new LinkedHashMap<String, Iterator<MainMenuEntry>>();
      
      for (Map.Entry<String, MainMenu> m : menus.entrySet()) {
          mainMenuEntry.put(m.getKey(), m.getValue().entries());
      }
    
     return mainMenuEntry;
    }
   
   
   /**
    * Load all menu configuration files into the factory.
    * 
    */
   private synchronized void initialize(){
       InputStream targetStream = null;
	try
      {
         /** SAX Parser factory. */
         final SAXParserFactory factory = XMLUtils.getSAXParserFactory();

         // Elements are matched on the raw qualified name, so a prefixed menu, entry or parameter
         // element would not match.
         factory.setNamespaceAware(true);
         final SAXParser parser = factory.newSAXParser();
         
         // Each file registered under "menu" is transformed and parsed in turn.
         final Iterator<String> menu =
            PortalResources.resources(REGISTRY_MENU_KEY);
         while (menu.hasNext())
         {
            final String menuURL = menu.next();	
            // Transform each menu file with the menu stylesheet before parsing it.
            final String resource = URLAliasesResourceProvider.STYLESHEET_HOME_MENU_INITIALIZATION;
        	// The same stylesheet is compiled again for every menu file.
        	final StreamSource source = new StreamSource(PortalResources.getResource(resource).toString());
        	final TransformerFactory xslFactory = TransformerFactory.newInstance();
        	xslFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        	final Transformer transformer = xslFactory.newTransformer(source);
        	StringWriter writer = new StringWriter();
        	StreamResult result = new StreamResult(writer);
        	try (InputStream menuStream = PortalResources.getResource(menuURL).openStream())
        	{
        	   transformer.transform(new StreamSource(menuStream), result);
        	}
            // The transformed text is re-encoded as UTF-8 for the parser.
            targetStream =IOUtils.toInputStream(writer.toString(), StandardCharsets.UTF_8);
            parser.parse(targetStream, this.handler);
         }
      } 
      
      catch (Exception e)
      {  
    	// The first failure stops the remaining files. Menus parsed before it stay registered.
    	MainMenuFactory.LOG.error("Error occured", e);
      }
	}
}
