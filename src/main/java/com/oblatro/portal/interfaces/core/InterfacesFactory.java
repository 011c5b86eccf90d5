/*
 * Builds, once, a registry of interface and bundle definitions from two XML documents and answers
 * lookups against it. A single lazily created instance holds two Commons Digester parsers. One
 * maps the interfaces document onto an InterfacesDescription tree, and the other maps the
 * components document onto a ComponentsDescription. initialize parses both, attaches the
 * components to the interfaces description, walks the result with an
 * InstantiatorDescriptionVisitor and only then sets the initialized flag that getBundle and
 * getInterface require. Parsed descriptions are kept in fields, so a later parse merges into
 * earlier results instead of replacing them.
 */
package com.oblatro.portal.interfaces.core;

import com.oblatro.portal.interfaces.core.description.ConfigurationDescription;
import com.oblatro.portal.interfaces.core.description.InstantiatorDescriptionVisitor;
import com.oblatro.portal.interfaces.core.description.components.ComponentDescription;
import com.oblatro.portal.interfaces.core.description.components.ComponentsDescription;
import com.oblatro.portal.interfaces.core.description.interfaces.BundleDescription;
import com.oblatro.portal.interfaces.core.description.interfaces.BundleInterfaceDescription;
import com.oblatro.portal.interfaces.core.description.interfaces.InterfaceComponentDescription;
import com.oblatro.portal.interfaces.core.description.interfaces.InterfaceDescription;
import com.oblatro.portal.interfaces.core.description.interfaces.InterfaceTransactionDescription;
import com.oblatro.portal.interfaces.core.description.interfaces.InterfacesDescription;
import com.oblatro.portal.services.xmlcatalog.XMLCatalog;
import com.oblatro.portal.services.xmlreader.XMLReaderFacade;

import java.io.File;
import java.net.URL;
import java.util.Iterator;

import org.apache.commons.digester.Digester;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * Serves as the SAX error handler for both parsers, so that recoverable and fatal parse errors
 * abort parsing while warnings are dropped.
 */
public class InterfacesFactory implements ErrorHandler
{

   private static final Logger LOG = LoggerFactory.getLogger(InterfacesFactory.class);

   /**
    * Created lazily by getInstance; the constructor is private, so no other instance can be made.
    */
   private static InterfacesFactory instance;

   /**
    * Written by initialize before it sets initialized; since both fields are volatile, an
    * unsynchronized lookup that sees the flag true also sees this visitor.
    */
   private volatile InstantiatorDescriptionVisitor instantiator;

   /**
    * Guards both directions: lookups throw until it is true, and initialize throws while it is
    * true.
    */
   private volatile boolean initialized = false;

   private XMLReader xmlReader;

   private Digester digester;

   private XMLReader componentsXmlReader;

   private Digester componentsDigester;

   /**
    * Accumulated interfaces description: the first parse stores its root here and later parses
    * merge into it, so it outlives a single initialize call.
    */
   private InterfacesDescription result;

   /**
    * Accumulated components description, filled and merged the same way as result.
    */
   private ComponentsDescription componentsResult;

   /**
    * Synchronized so that concurrent first callers cannot create two instances.
    */
   public static synchronized InterfacesFactory getInstance()
   {
      if (instance == null)
      {
         instance = new InterfacesFactory();
      }
      return instance;
   }

   /**
    * Clearing the flag lets initialize run again, and that run merges the new documents into the
    * retained result and componentsResult rather than starting empty.
    */
   public void setInitialized(boolean initialized)
   {
      this.initialized = initialized;
   }

   /**
    * Only configures parsing rules; nothing is read until initialize. Digester pushes an object at
    * an element's start and pops it at its end, and end actions run in reverse registration order.
    * Because each addSetNext is registered after its addObjectCreate, the finished child is handed
    * to its parent before it is popped.
    */
   private InterfacesFactory()
   {
      try
      {
         xmlReader = XMLReaderFacade.getXMLReader();
         // Set on the reader as well as on the digester, so problems the reader reports also go
         // through error and fatalError.
         xmlReader.setErrorHandler(this);
         digester = new Digester(xmlReader);
         digester.setEntityResolver(XMLCatalog.getEntityResolver());
         digester.setErrorHandler(this);

         // The root interfaces element becomes the object digester.getRoot returns after parsing,
         // with its attributes copied onto matching bean properties.
         digester.addObjectCreate("interfaces", InterfacesDescription.class);
         digester.addSetProperties("interfaces");

         digester.addObjectCreate("*/properties", ConfigurationDescription.class);
         // Each property element calls addProperty on the ConfigurationDescription on top of the
         // stack, passing the name attribute as slot 0 and the element's body text as slot 1. For
         // example, a property named a with body b gives addProperty("a", "b").
         digester.addCallMethod("*/properties/property", "addProperty", 2);
         digester.addCallParam("*/properties/property", 0, "name");
         digester.addCallParam("*/properties/property", 1);
         digester.addSetNext("*/properties", "addConfiguration",
            "com.oblatro.portal.interfaces.core.description.ConfigurationDescription");

         digester.addObjectCreate("*/interface", InterfaceDescription.class);
         digester.addSetProperties("*/interface");
         digester.addSetNext("*/interface", "add",
            "com.oblatro.portal.interfaces.core.description.interfaces.InterfaceDescription");

         digester.addObjectCreate("*/component", InterfaceComponentDescription.class);
         digester.addSetProperties("*/component");
         // Declared with the shared InterfaceElementDescription parameter type, so components and
         // transactions both reach the same add method on the enclosing object.
         digester.addSetNext("*/component", "add",
            "com.oblatro.portal.interfaces.core.description.interfaces.InterfaceElementDescription");

         // No addSetProperties is registered for transactions, so their attributes are not copied
         // onto the object.
         digester.addObjectCreate("*/transaction", InterfaceTransactionDescription.class);
         digester.addSetNext("*/transaction", "add",
            "com.oblatro.portal.interfaces.core.description.interfaces.InterfaceElementDescription");

         digester.addObjectCreate("*/bundle", BundleDescription.class);
         digester.addSetProperties("*/bundle");
         digester.addSetNext("*/bundle", "add",
            "com.oblatro.portal.interfaces.core.description.interfaces.BundleDescription");

         digester.addObjectCreate("*/bundle/interface", BundleInterfaceDescription.class);
         digester.addSetProperties("*/bundle/interface");
         // Attributes are applied at the element's start, and setName is called with the body text
         // at its end, so it runs after them.
         digester.addCallMethod("*/bundle/interface", "setName", 1);
         digester.addCallParam("*/bundle/interface", 0);
         digester.addSetNext("*/bundle/interface", "add",
            "com.oblatro.portal.interfaces.core.description.interfaces.BundleInterfaceDescription");

         // factory components
         componentsXmlReader = XMLReaderFacade.getXMLReader();
         // Gives the components document its own reader and digester, so its rules and its getRoot
         // result stay apart from the interfaces digester.
         componentsDigester = new Digester(componentsXmlReader);
         componentsDigester.setErrorHandler(this);
         componentsDigester.setEntityResolver(XMLCatalog.getEntityResolver());

         // In this document component elements become ComponentDescription, not the
         // InterfaceComponentDescription built for component elements of the interfaces document.
         componentsDigester.addObjectCreate("components", ComponentsDescription.class);

         componentsDigester.addObjectCreate("*/component", ComponentDescription.class);
         componentsDigester.addSetProperties("*/component");

         // A parameter count of 0 passes the element's body text, so a classname element with body
         // x.Y calls setClassname("x.Y") on the enclosing ComponentDescription.
         componentsDigester.addCallMethod("*/component/description", "setDescription", 0);
         componentsDigester.addCallMethod("*/component/classname", "setClassname", 0);

         componentsDigester.addObjectCreate("*/component/properties", ConfigurationDescription.class);
         componentsDigester.addCallMethod("*/component/properties/property", "addProperty", 2);
         componentsDigester.addCallParam("*/component/properties/property", 0, "name");
         componentsDigester.addCallParam("*/component/properties/property", 1);
         componentsDigester.addSetNext("*/component/properties", "addConfiguration",
            "com.oblatro.portal.interfaces.core.description.ConfigurationDescription");

         componentsDigester.addSetNext("*/component", "add",
            "com.oblatro.portal.interfaces.core.description.components.ComponentDescription");

      }
      catch (SAXException e)
      {
         LOG.error("Error initializing InterfacesFactory", e);
      }
   }

   /**
    * Warnings are neither logged nor rethrown, so parsing continues.
    */
   @Override
   public void warning(SAXParseException exception) throws SAXException
   {

   }

   /**
    * Rethrowing turns a recoverable error into a failed parse, which the read methods wrap in
    * InitializationException.
    */
   public void error(SAXParseException exception) throws SAXException
   {
      throw exception;
   }

   public void fatalError(SAXParseException exception) throws SAXException
   {
      throw exception;
   }

   /**
    * Throws InitializationException until initialize has completed. The loop runs only while the
    * last dot is past index 0, so an empty name, which becomes ".", tries nothing and returns
    * null, and an empty leading segment is never looked up.
    */
   public Bundle getBundle(String name) throws InitializationException
   {
      if (initialized)
      {
         // The appended dot makes the first pass strip only that dot, so the full name is tried
         // before its prefixes: a.b.c. gives a.b.c, then a.b, then a.
         String tempActionCode = name + '.';
         int index;
         // Strip the last dot-separated token on each pass and return the first matching bundle, or null if none
         while ((index = tempActionCode.lastIndexOf('.')) > 0)
         {
            tempActionCode = tempActionCode.substring(0, index);
            // Both branches look bundles up in the same way; the debug branch only logs each
            // attempt.
            if (LOG.isDebugEnabled())
            {
               LOG.debug("About to get Bundle from name: " + tempActionCode);
               if (instantiator.hasBundle(tempActionCode))
               {
                  LOG.debug("Bundle: " + tempActionCode + " exists, about to create it");
                  return instantiator.getBundle(tempActionCode);
               }
               LOG.debug("Bundle: " + tempActionCode + " does not exist");
            }
            else
            {
               if (instantiator.hasBundle(tempActionCode))
               {
                  return instantiator.getBundle(tempActionCode);
               }
            }
         }
         if (LOG.isDebugEnabled())
         {
            LOG.debug("Bundle: " + name + " undefined");
         }
         return null;
      }
      throw new InitializationException("Interfaces Factory not yet initialized");
   }

   /**
    * Unlike getBundle, this checks only the exact name with no prefix fallback. It reports an
    * unknown name by throwing InitializationException rather than returning null, the same
    * exception type used when the factory is not yet initialized.
    */
   public Interface getInterface(String name) throws InitializationException
   {
      if (initialized)
      {
         if (LOG.isDebugEnabled())
         {
            LOG.debug("About to get Interface from name: " + name);
            if (instantiator.hasInterface(name))
            {
               LOG.debug("Interface: " + name + " exists, about to create it");
               return instantiator.getInterface(name);
            }
            LOG.debug("Interface: " + name + " does not exist");
         }
         else
         {
            if (instantiator.hasInterface(name))
            {
               return instantiator.getInterface(name);
            }
         }
         throw new InitializationException("Interface: " + name + " undefined");
      }
      throw new InitializationException("Interfaces Factory not yet initialized");
   }

   public boolean isInitialized()
   {
      return initialized;
   }

   /**
    * Synchronized so that two callers cannot both pass the check and build twice. Any parse
    * failure propagates as InitializationException while initialized is still false, so a later
    * call may retry.
    */
   public synchronized void initialize(URL componentsResource, URL interfacesResource) throws InitializationException
   {
      if (!initialized)
      {
         LOG.info("About to initialize Factory from: " + componentsResource + " and " + interfacesResource);
         InterfacesDescription interfacesDescription = readInterfacesDescription(interfacesResource);
         ComponentsDescription componentsDescription = readComponentsDescription(componentsResource);
         // Attached before accept so the visitor walks a tree that already holds the components
         // document.
         interfacesDescription.setComponents(componentsDescription);
         instantiator = new InstantiatorDescriptionVisitor();
         interfacesDescription.accept(instantiator);
         // Set last, after instantiator is assigned, so a lookup that reads true also reads the
         // finished visitor.
         initialized = true;
         LOG.info("Factory successfully initialized");
      }
      else
      {
         throw new InitializationException("Interfaces Factory already initialized");
      }
   }
   
   /**
    * Same sequence as the URL overload, but through the File readers, which also merge a later
    * document's root configuration.
    */
   public synchronized void initialize(File componentsResource, File interfacesResource) throws InitializationException
   {
      if (!initialized)
      {
         LOG.info("About to initialize Factory from: " + componentsResource + " and " + interfacesResource);
         InterfacesDescription interfacesDescription = readInterfacesDescription(interfacesResource);
         ComponentsDescription componentsDescription = readComponentsDescription(componentsResource);
         interfacesDescription.setComponents(componentsDescription);
         instantiator = new InstantiatorDescriptionVisitor();
         interfacesDescription.accept(instantiator);
         initialized = true;
         LOG.info("Factory successfully initialized");
      }
      else
      {
         throw new InitializationException("Interfaces Factory already initialized");
      }
   }

   /**
    * Parses one components document into componentsResult. The first call keeps the parsed root
    * itself; later calls copy its map in with putAll, so a key defined again replaces the earlier
    * entry. The logged size and the returned object are the running total, not this document
    * alone. Any exception, including errors rethrown by error and fatalError, is logged and
    * wrapped in InitializationException.
    */
   private ComponentsDescription readComponentsDescription(URL componentsResource) throws InitializationException
   {
      try
      {
         LOG.info("About to read configuration from: " + componentsResource);
         if (LOG.isDebugEnabled())
         {
            LOG.debug("About to digest: " + componentsResource);
         }
         componentsDigester.parse(componentsResource);
         ComponentsDescription componentsDesc = (ComponentsDescription)componentsDigester.getRoot();
         if (componentsResult == null)
         {
            componentsResult = componentsDesc;
         }
         else
         {
            componentsResult.getComponentsMap().putAll(componentsDesc.getComponentsMap());
         }
         LOG.info(componentsResult.size() + " Component(s) have been loaded from: " + componentsResource);
         return componentsResult;
      }
      catch (Exception e)
      {
         LOG.error("Cache Components failed", e);
         throw new InitializationException(e);
      }
   }
   
   /**
    * File counterpart of the URL reader, with the same merge and failure behaviour.
    */
   private ComponentsDescription readComponentsDescription(File componentsResource) throws InitializationException
   {
      try
      {
         LOG.info("About to read configuration from: " + componentsResource);
         if (LOG.isDebugEnabled())
         {
            LOG.debug("About to digest: " + componentsResource);
         }
         componentsDigester.parse(componentsResource);
         ComponentsDescription componentsDesc = (ComponentsDescription)componentsDigester.getRoot();
         if (componentsResult == null)
         {
            componentsResult = componentsDesc;
         }
         else
         {
            componentsResult.getComponentsMap().putAll(componentsDesc.getComponentsMap());
         }
         LOG.info(componentsResult.size() + " Component(s) have been loaded from: " + componentsResource);
         return componentsResult;
      }
      catch (Exception e)
      {
         LOG.error("Cache Components failed", e);
         throw new InitializationException(e);
      }
   }

   /**
    * Parses one interfaces document into result. The first call keeps the root, while later calls
    * putAll its interface and bundle maps, so later definitions replace earlier ones with the same
    * key, and add its components to those of result. Failures are logged and wrapped in
    * InitializationException.
    */
   private InterfacesDescription readInterfacesDescription(URL interfacesResource) throws InitializationException
   {
      try
      {
         LOG.info("About to read configuration from: " + interfacesResource);
         if (LOG.isDebugEnabled())
         {
            LOG.debug("About to digest: " + interfacesResource);
         }
         digester.parse(interfacesResource);
         InterfacesDescription intDesc = (InterfacesDescription)digester.getRoot();
         if (result == null)
         {
            result = intDesc;
         }
         else
         {
            result.getInterfacesMap().putAll(intDesc.getInterfacesMap());
            result.getBundlesMap().putAll(intDesc.getBundlesMap());
            ComponentsDescription cd = intDesc.getComponents();
            // A parsed document may carry no components description, in which case nothing is
            // copied.
            if (cd != null)
            {
               for (Iterator ite = cd.getComponents(); ite.hasNext();)
               {
                  result.getComponents().add((ComponentDescription)ite.next());
               }
            }
         }
         // These counts cover everything merged so far, not only this document.
         LOG.info(result.interfacesSize() + " Interface(s) and " + result.bundlesSize()
            + " Bundle(s) have been loaded from: " + interfacesResource);
         return result;
      }
      catch (Exception e)
      {
         LOG.error("Cache Components failed", e);
         throw new InitializationException(e);
      }
   }
   
   /**
    * Same merge as the URL reader, plus copying a later document's root configuration onto result
    * through addConfiguration when one is present.
    */
   private InterfacesDescription readInterfacesDescription(File interfacesResource) throws InitializationException
   {
      try
      {
         LOG.info("About to read configuration from: " + interfacesResource);
         if (LOG.isDebugEnabled())
         {
            LOG.debug("About to digest: " + interfacesResource);
         }
         digester.parse(interfacesResource);
         InterfacesDescription intDesc = (InterfacesDescription)digester.getRoot();
         if (result == null)
         {
            result = intDesc;
         }
         else
         {
            result.getInterfacesMap().putAll(intDesc.getInterfacesMap());
            result.getBundlesMap().putAll(intDesc.getBundlesMap());
            ComponentsDescription cd = intDesc.getComponents();
            if (cd != null)
            {
               for (Iterator ite = cd.getComponents(); ite.hasNext();)
               {
                  result.getComponents().add((ComponentDescription)ite.next());
               }
            }

            if (intDesc.getConfiguration() != null)
            {
               result.addConfiguration(intDesc.getConfiguration());
            }
         }
         LOG.info(result.interfacesSize() + " Interface(s) and " + result.bundlesSize()
            + " Bundle(s) have been loaded from: " + interfacesResource);
         return result;
      }
      catch (Exception e)
      {
         LOG.error("Cache Components failed", e);
         throw new InitializationException(e);
      }
   }
}
