package com.oblatro.portal.services.resources;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.digester.Digester;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * This implementation of the PortalResourcesService locates resources using
 * the context class loader of the current thread.
 * <p>
 * The resource registries (master and client) are read from every location
 * of the class path where they can be found, and the resources they declare
 * are grouped by type.
 * </p>
 */
public class ClassLoaderPortalResourcesService 
    extends TurbineBaseService 
    implements PortalResourcesService, ErrorHandler
{

    /**
     * Resources are resolved through the calling thread's context class loader, so results depend
     * on the thread that calls in.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ClassLoaderPortalResourcesService.class);
    
    /** the map containing the loaded resources */
    private HashMap resources;
    
    /**
     * Creates a new instance of a portal resource service.
     */
    public ClassLoaderPortalResourcesService()
    {
    }
    
    /**
     * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
     */
    public void error(SAXParseException e)
        throws SAXException
    {
        LOG.error("Error occured", e);
        // Rethrowing stops parsing of this registry only; load() passes the exception on and
        // initFromRegistry logs it and goes on to the next URL.
        setInit(false);
        throw e;
    }

    /**
     * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
     */
    public void fatalError(SAXParseException e) 
        throws SAXException
    {
        LOG.error("Error occured", e);
        setInit(false);
        throw e;
    }

    /**
     * @see com.oblatro.portal.services.resources.PortalResourcesService#getResource(java.lang.String)
     */
    public URL getResource(String aName)
        throws IOException
    {
        URL result = null;
        // Class loader resource names are relative and take no leading slash.
        result = java.lang.Thread.currentThread().
            getContextClassLoader().getResource(aName);
        LOG.debug("Resource file URL "+result);
        if(result==null){
            // try to remove the leading forward char
            if(aName.startsWith("/")){
                result = java.lang.Thread.currentThread().
                    getContextClassLoader().getResource(aName.substring(1));
                LOG.debug("Resource file URL without leading forward Char check "
                          +result);
            }
            // Never returns null: a missing resource always ends in an IOException.
            if (result==null){
                throw new IOException
                ("Unable to find resource in classpath: "+aName);
            }
        }
        return result;       
    }

    /**
     * @see org.apache.turbine.services.TurbineBaseService#init()
     */
    public void init()
        throws InitializationException
    {
        resources = new HashMap();

        // One list is shared by both registries so that no registry URL is parsed twice. The
        // master registry is read first, so its resources come before client ones of the same
        // type.
        ArrayList urlsLoaded = new ArrayList();
        LOG.info("Reads the master registry.");
        initFromRegistry("master_registry.xml", urlsLoaded);
        LOG.info("Reads the customer registry.");
        initFromRegistry("client_registry.xml", urlsLoaded);
        setInit(true); 
    }
    
    /**
     * @see com.oblatro.portal.services.resources.PortalResourcesService#resources(java.lang.String)
     */
    public Iterator resources(String type)
    {
        LOG.info("Loading resources of type: "+type);
        ArrayList res = (ArrayList)resources.get(type);
        // Unknown types give an empty iterator instead of null; its next() returns null rather
        // than throwing.
        return (res != null) ? res.iterator() : new Iterator()
        {
            public boolean hasNext()
            {
                return false;
            }
            public Object next()
            {
                return null;
            }
            public void remove()
            {
            }

        };
    }


    /**
     * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
     */
    public void warning(SAXParseException e)
        throws SAXException
    {
        // Unlike error and fatalError, a warning is not rethrown, so parsing goes on.
        LOG.error("Error occured", e);
        setInit(false);
    }

    /**
     * Init resource from a registry
     *
     * @param registryName the registry name
     * @param urlsLoaded the registry URLs already loaded
     */
    private void initFromRegistry(String registryName, ArrayList urlsLoaded){
        Enumeration registries;
        try {
            // Returns every copy of the registry on the class path; an IOException here skips that
            // registry name altogether.
            registries = java.lang.Thread.currentThread().
                getContextClassLoader().getResources(registryName);
        } catch (IOException ioe) {
            LOG.warn("Unable to load registry from: "+registryName,ioe);
            return;
        }
        while( registries.hasMoreElements() ){
            URL registry = (URL)registries.nextElement();
            try {
                // A URL is recorded only after it loads without error.
                if(!urlsLoaded.contains(registry)){
                    load(registry);
                    urlsLoaded.add(registry);
                }
            } catch (Exception e) {
                LOG.warn("can't load "+registry, e);
            }
        }
    }

    private void load(URL registry) 
        throws Exception
    {
        LOG.info("Loading resource registry: "+registry.toString());
        Digester digester = new Digester();
        digester.setErrorHandler(this);   
        
        //Create the registry data object
        digester.addObjectCreate("resources",
            PortalResourcesData.class);
        
        //Add resource to resource list
        digester.addCallMethod("*/resource",    "addResource", 2);
        digester.addCallParam("*/resource",     0, "type");
        digester.addCallParam("*/resource",     1);
           
        digester.parse(registry);
        PortalResourcesData result = 
            (PortalResourcesData)digester.getRoot();
        Iterator ite = result.resources();
        while(ite.hasNext()){
            PortalResourcesData.Pair pair = (PortalResourcesData.Pair)ite.next();
            ArrayList res = ((ArrayList)this.resources.get(pair.type));
            if(res==null){//create a res list for type
                res = new ArrayList();
                this.resources.put(pair.type, res);
            }
            // The same resource is kept once per type, at the place where it first appeared.
            if(!res.contains(pair.resource)){
            	res.add(pair.resource);
            }
        }
    }
}
