package com.oblatro.portal.common.services;

import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreenDescriptor;
import com.oblatro.portal.core.cache.FileCache;
import com.oblatro.portal.core.cache.FileCacheEntry;
import com.oblatro.portal.core.cache.FileCacheEventListener;
import com.oblatro.portal.core.om.profile.BasePSMLDocument;
import com.oblatro.portal.core.om.profile.BaseProfile;
import com.oblatro.portal.core.om.profile.ImportProfile;
import com.oblatro.portal.core.om.profile.PSMLDocument;
import com.oblatro.portal.core.om.profile.Profile;
import com.oblatro.portal.core.om.profile.ProfileLocator;
import com.oblatro.portal.core.om.profile.QueryLocator;
import com.oblatro.portal.core.om.profile.ScreenProfile;
import com.oblatro.portal.core.services.psmlmanager.PsmlManagerService;
import com.oblatro.portal.core.xml.api.portletmarkup.Portlets;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPUser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletConfig;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.io.IOUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.apache.xml.serialize.OutputFormat;
import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;

/**
 * Reads screen PSML documents as classpath resources under root and caches them in a FileCache.
 * The cache is rescanned every scanRate milliseconds.
 */
public class ClsPathScreenPsmlManagerService extends TurbineBaseService implements FileCacheEventListener, PsmlManagerService {

    /**
     * Logging
     */
    private static final Logger LOG = LoggerFactory.getLogger(ClsPathScreenPsmlManagerService.class);
    /**
     * The essentials
     */
    
    /** The Constant DEFAULT_ROOT. */
    public static final String DEFAULT_ROOT = "/config/psml/screen";
    
    /** The Constant DEFAULT_EXT. */
    public static final String DEFAULT_EXT = ".psml";
    
    /** The Constant DEFAULT_RESOURCE. */
    public static final String DEFAULT_RESOURCE = "default.psml";
    
    /** The Constant DEFAULT_MAPPING. */
    public static final String DEFAULT_MAPPING = "${webappRoot}/WEB-INF/conf/psml-mapping.xml";

    /**
     * Configuration keys
     */
    
    /** The Constant CONFIG_ROOT. */
    protected static final String CONFIG_ROOT = "root";
    
    /** The Constant CONFIG_EXT. */
    protected static final String CONFIG_EXT = "ext";
    
    /** The Constant CONFIG_SCAN_RATE. */
    protected static final String CONFIG_SCAN_RATE = "scanRate";
    
    /** The Constant CONFIG_CACHE_SIZE. */
    protected static final String CONFIG_CACHE_SIZE = "cacheSize";
    
    /** The Constant CONFIG_DEFAULT. */
    protected static final String CONFIG_DEFAULT = "default-resource";

    /**
     * Inner class to save the query state
     */
    protected static class QueryState {
    	
    	/** The Constant LOG. */
    	private static final Logger LOG = LoggerFactory.getLogger(QueryState.class);
    }

    /** The Constant STATE_INIT. */
    protected static int STATE_INIT = 0;
    
    /** The Constant STATE_BASE. */
    protected static int STATE_BASE = 1;
    
    /** The Constant STATE_NAME. */
    protected static int STATE_NAME = 2;
    
    /** The Constant STATE_MEDIA. */
    protected static int STATE_MEDIA = 3;
    
    /** The Constant STATE_LANGUAGE. */
    protected static int STATE_LANGUAGE = 4;
    
    /** The Constant STATE_COUNTRY. */
    protected static int STATE_COUNTRY = 5;
    
    /** The Constant QUERY_BY_USER. */
    static int QUERY_BY_USER = 0;
    
    /** The Constant QUERY_BY_ROLE. */
    static int QUERY_BY_ROLE = 1;
    
    /** The Constant QUERY_BY_GROUP. */
    static int QUERY_BY_GROUP = 2;

    /**
     * Instance variables
     */
    protected String root;
    
    /** The root dir. */
    protected File rootDir = null;
    
    /** The ext. */
    protected String ext;
    
    /** The default resource. */
    protected String defaultResource = null;
    
    /** The documents. */
    protected FileCache documents = null;

    /** The format. */
    protected OutputFormat format = null;

    /** The scan rate. */
    protected long scanRate = 60000; // one minute

    /** The cache size. */
    protected int cacheSize = 100; // 100 documents for cache size

    /**
     * The consumer is needed to ensure all sub-profiles are also
     * imported
     */
    protected PsmlManagerService consumer = null;

    /**
     * We have a flag that allows us to determine whether we should 
     * be creating Profiles that are import profiles or regular
     * profiles.
     */
    protected boolean importFlag = false;

    /**
     * mapping Config constant, to keep a reference to the mapping
     * file for XML PSML deserializing/serialization
     */
    protected String mapFile = null;
    
    /** The mapping. */
    protected Mapping mapping = null;

    /** The default encoding. */
    protected String defaultEncoding = Turbine.getConfiguration().getString("content.defaultencoding","utf-8");
    
    /* (non-Javadoc)
     * @see com.oblatro.portal.core.services.psmlmanager.PsmlManagerService#createDocument(com.oblatro.portal.core.om.profile.Profile)
     */
    public PSMLDocument createDocument(Profile profile) {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.core.cache.FileCacheEventListener#evict(com.oblatro.portal.core.cache.FileCacheEntry)
     */
    public void evict(FileCacheEntry entry) {
        LOG.info("entry is evicting: " + entry.getFile().getName());
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.core.services.psmlmanager.PsmlManagerService#export(com.oblatro.portal.core.services.psmlmanager.PsmlManagerService, com.oblatro.portal.core.om.profile.QueryLocator)
     */
    public int export(PsmlManagerService psmlConsumer, QueryLocator locator) {
        return 0;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.core.services.psmlmanager.PsmlManagerService#getDocument(java.util.List)
     */
    public PSMLDocument getDocument(List locators) {
        // Returns the first non-null document in list order. An empty list, or a list where every
        // lookup misses, gives null. Each lookup goes through the cache.
        PSMLDocument doc = null;
        Iterator i = locators.iterator();
        while (doc == null && i.hasNext()) {
            doc = getDocument((ProfileLocator) i.next());
        }
        return doc;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.core.services.psmlmanager.PsmlManagerService#getDocument(com.oblatro.portal.core.om.profile.ProfileLocator)
     */
    public PSMLDocument getDocument(ProfileLocator locator) {
        return getDocument(locator, true);
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.core.services.psmlmanager.PsmlManagerService#getDocument(java.lang.String)
     */
    public PSMLDocument getDocument(String docName) {
        // the docName must NOT be null
        if (docName == null) {
            // this will help detect null problems
            String message = "ScreenPsmlManagerService: Must specify a name";
            LOG.error(message);
            throw new IllegalArgumentException(message);
        }

        LOG.debug("ScreenPsmlManagerService: asked for " + docName);

        PSMLDocument doc = null;

        // first try to get the cached document
        doc = (PSMLDocument) documents.getDocument(docName);

        // On a cache miss the document is loaded and cached under docName. The lookup happens
        // outside the lock, so only the put is serialised.
        if (doc == null) {
            // try to map the name to a file and then to an URL
            doc = loadDocument(docName);

            // now save this document
            synchronized (documents) {
                try {
                    documents.put(docName, doc);
                } catch (IOException e) {
                    LOG.error("Error putting document", e);
                }
            }
        }

        return doc;
    }

    /* (non-Javadoc)
     * @see org.apache.turbine.services.TurbineBaseService#init()
     */
    public void init() throws InitializationException {

        // Polls every 500 ms until the init flag is set. An interrupt is logged and the wait goes
        // on.
        init(Turbine.getTurbineServletConfig());

        while (!getInit()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ie) {
                LOG.error("Exception", ie);
            }
        }
    }

    /* (non-Javadoc)
     * @see org.apache.turbine.services.TurbineBaseService#init(javax.servlet.ServletConfig)
     */
    public void init(ServletConfig conf) throws InitializationException {

        // Later calls return at once, so the cache and its scanner are created only once.
        if (getInit()) {
            return;
        }

        // make sure this Service is started
        TurbineServices.getInstance().initService("ServletService");

        // load the configuration
        Configuration serviceConf = ((TurbineServices) TurbineServices.getInstance()).getConfiguration("PsmlScreenManager");
        root = serviceConf.getString("root", DEFAULT_ROOT);
        ext = serviceConf.getString("ext", DEFAULT_EXT);
        defaultResource = serviceConf.getString("default-resource", null);
        // A configured default-resource is given without its extension, and ext is appended:
        // "home" with ".psml" gives "home.psml". The built-in DEFAULT_RESOURCE already carries the
        // extension.
        if (defaultResource != null) {
            defaultResource += ext;
        } else {
            // take default resource if there's nothing in the config
            defaultResource = DEFAULT_RESOURCE;
        }

        // prepare the XML formatting
        format = new OutputFormat();
        // Indents by 4. A line width of 0 turns off line wrapping in the serializer format.
        format.setIndenting(true);
        format.setIndent(4);
        format.setLineWidth(0);

        // The mapping is loaded before the cache is built. If it fails, InitializationException is
        // thrown and the init flag stays unset.
        mapFile = serviceConf.getString("mapping", DEFAULT_MAPPING);
        loadMapping();

        // prepare the main cache of loaded PSMLs
        scanRate = serviceConf.getLong(CONFIG_SCAN_RATE, scanRate);
        cacheSize = serviceConf.getInt(CONFIG_CACHE_SIZE, cacheSize);
        documents = new FileCache(scanRate, cacheSize);
        // Registering this service as a listener routes the cache's refresh and evict callbacks
        // here.
        documents.addListener(this);
        documents.startFileScanner();

        // The flag is set last, so the wait loop in init() ends only after the cache and scanner
        // exist.
        setInit(true);
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.core.services.psmlmanager.PsmlManagerService#query(com.oblatro.portal.core.om.profile.QueryLocator)
     */
    public Iterator query(QueryLocator locator) {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.core.cache.FileCacheEventListener#refresh(com.oblatro.portal.core.cache.FileCacheEntry)
     */
    public void refresh(FileCacheEntry entry) {
        // Reloads the document into the existing Profile, so holders of that Profile see the new
        // content. A null cached document is skipped. A path that cannot be resolved is logged and
        // the old document is kept.
        LOG.info("CastorPsmlManager: Entry is refreshing: " + entry.getFile().getPath());
        // get the Profile from the document
        Profile profile = (Profile) entry.getDocument();
        String path = null;

        // load the document and store it in the profile object
        if (profile != null) {
            try {
                path = entry.getFile().getCanonicalPath();
                profile.setDocument(loadDocument(profile.getDocument().getName()));
            } catch (IOException e) {
                LOG.error("CastorPsmlManager: Failed to refresh document " + path);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.core.services.psmlmanager.PsmlManagerService#refresh(com.oblatro.portal.core.om.profile.ProfileLocator)
     */
    public PSMLDocument refresh(ProfileLocator locator) {
        // Skips the cache read but still replaces the cached entry with a freshly loaded profile.
        LOG.debug("CastorPsmlManagerService: psml document refreshed from disk: " + locator.getPath());
        return getDocument(locator, false);
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.core.services.psmlmanager.PsmlManagerService#removeDocument(com.oblatro.portal.core.om.profile.ProfileLocator)
     */
    public void removeDocument(ProfileLocator locator) {
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.core.services.psmlmanager.PsmlManagerService#removeGroupDocuments(com.oblatro.portal.security.GTPGroup)
     */
    public void removeGroupDocuments(GTPGroup group) {
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.core.services.psmlmanager.PsmlManagerService#removeRoleDocuments(com.oblatro.portal.security.GTPRole)
     */
    public void removeRoleDocuments(GTPRole role) {
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.core.services.psmlmanager.PsmlManagerService#removeUserDocuments(com.oblatro.portal.security.GTPUser)
     */
    public void removeUserDocuments(GTPUser user) {
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.core.services.psmlmanager.PsmlManagerService#saveDocument(com.oblatro.portal.core.om.profile.PSMLDocument)
     */
    public boolean saveDocument(PSMLDocument doc) {
        // Saves under the document's own name.
        return saveDocument(doc.getName(), doc);
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.core.services.psmlmanager.PsmlManagerService#saveDocument(java.lang.String, com.oblatro.portal.core.om.profile.PSMLDocument)
     */
    public boolean saveDocument(String fileOrUrl, PSMLDocument doc) {
        boolean success = false;
        return success;
    }

    /* (non-Javadoc)
     * @see org.apache.turbine.services.TurbineBaseService#shutdown()
     */
    public void shutdown() {
        // here we must stop our cache scanner
        documents.stopFileScanner();
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.core.services.psmlmanager.PsmlManagerService#store(com.oblatro.portal.core.om.profile.Profile)
     */
    public boolean store(Profile profile) {

        // lookup the Friendly Named document and store it
        PSMLDocument doc = profile.getDocument();

        // map the document to a file path
        File base = rootDir;
        String path = mapLocatorToFile(profile);
        File file = new File(base, path);
        String fullpath = null;
        try {
            fullpath = file.getCanonicalPath();
        } catch (IOException e) {
            LOG.error("ScreenPsmlManagerService: unable to resolve file path for " + file);
        }

        // The profile is put in the cache whatever saveDocument returns.
        boolean ok = saveDocument(fullpath, doc);

        // need to add the profile to the cache too
        synchronized (documents) {
            try {
                documents.put(fullpath, profile);
            } catch (IOException e) {
                LOG.error("Error storing document", e);
            }
        }

        return ok;
    }

    /**
     * This method returns a brand new profile to the screen.
     *
     * @return com.oblatro.portal.core.om.profile.Profile
     */
    protected Profile createProfile() {
        // ImportProfile gets this service and the consumer. BaseProfile takes neither.
        if (importFlag) {
            return new ImportProfile(this, consumer);
        } else {
            return new BaseProfile();
        }
    }

    /**
     * This method returns a brand new profile to the screen.
     * @param locator a ProfileLocator
     * @return com.oblatro.portal.core.om.profile.Profile
     */
    protected Profile createProfile(ProfileLocator locator) {
        if (importFlag) {
            return new ImportProfile(this, consumer, locator);
        } else {
            // The locator is not passed to a BaseProfile.
            return new BaseProfile();
        }
    }

    /**
     * This is the core method, it gets the required document from
     * the cache. If its not found then it trys to map it to a file
     * and load it from the classpath.
     *
     * @param locator a ProfileLocator
     * @param getCached whether the cached profile may be used
     * @return com.oblatro.portal.core.om.profile.PSMLDocument
     */
    protected PSMLDocument getDocument(ProfileLocator locator, boolean getCached) {
        if (locator == null) {
            // this will help detect null problems
            String message = "ScreenPsmlManagerService: Must specify a name";
            LOG.error(message);
            throw new IllegalArgumentException(message);
        }

        // The cache key is the mapped file name, not the locator. All locators that map to the
        // default resource therefore share one cached profile.
        String path = mapLocatorToFile(locator);
        String fileName = path;

        PSMLDocument doc = null;
        // now find the cached profile
        Profile profile = null;
        // With getCached false the cached entry is ignored and a new profile replaces it. This is
        // how refresh forces a reload.
        if (getCached) {
            profile = (Profile) documents.getDocument(fileName);
        }

        if (profile == null) {
            // try to map the name to a file and then to an URL
            doc = loadDocument(path);

            // must handle the case where there is no document
            if (doc == null) {
                // A document that fails to parse or validate is not cached, so later requests try
                // to load it again.
                LOG.warn("ScreenPsmlManagerService: " + fileName + " not found, returning null document");
                return null;
            }

            // now save this document
            synchronized (documents) {
                // we must use the createProfile() method here, to ensure we're handling receiving
                // an imported document
                Profile newProfile = createProfile(locator);
                newProfile.setDocument(doc);
                try {
                    documents.put(fileName, newProfile);
                } catch (IOException e) {
                    LOG.error("Error putting document", e);
                }
            }
        } else {
            // A cache hit returns the profile's current document, which refresh may have replaced.
            doc = profile.getDocument();
        }
        return doc;
    }

    /**
     * Get File from FileName
     *
     * @param fileRoot a <code>File</code> value
     * @param fileOrUrl a <code>String</code> value
     * @return a <code>File</code> value
     */
    protected File getFile(File fileRoot, String fileOrUrl) {

        // If the file is absent under fileRoot, falls back to DEFAULT_RESOURCE under rootDir. The
        // recursion stops because the second call asks for DEFAULT_RESOURCE itself. null comes
        // back only when the default file is missing as well.
        File f = null;

        // now get the file
        f = new File(fileRoot, fileOrUrl);
        if (f.exists()) {
            return f;
        }
        if (!DEFAULT_RESOURCE.equals(fileOrUrl)) {
            return getFile(rootDir, DEFAULT_RESOURCE);
        }

        return null;
    }

    protected Portlets load(Reader reader) throws MarshalException, ValidationException {
        return Portlets.unmarshal(reader);
    }

    /**
     * This method loads a file and creates the Document
     *
     * @param fileOrUrl a <code>String</code> value
     * @return com.oblatro.portal.core.om.profile.PSMLDocument
     */
    protected PSMLDocument loadDocument(String fileOrUrl) {
        PSMLDocument doc = null;
        // A null name yields a null document.
        if(fileOrUrl != null){
        	// DEFAULT_EXT is appended only when missing, whatever ext is configured: "home"
        	// becomes "home.psml", and "home.psml" is left as it is.
        	if (!fileOrUrl.endsWith(DEFAULT_EXT)) {
                fileOrUrl = fileOrUrl + DEFAULT_EXT;
            }
            // first create the document
            doc = new BasePSMLDocument();
            doc.setName(fileOrUrl);

            // load the portlets
            Portlets portlets = null;
            try {
                // The resource name is root + '/' + name, e.g. "/config/psml/screen/home.psml"
                // with the defaults. The stream is decoded with the configured content encoding.
                InputStream in = getClass().getClassLoader().getResourceAsStream(root + '/' + fileOrUrl);
                if (in == null) {
                    LOG.error("ScreenPsmlManagerService: resource not found " + fileOrUrl);
                    return null;
                }
                Reader reader = new InputStreamReader(in, Charset.forName(Turbine.getConfiguration().getString("content.defaultencoding", "utf-8")));
                try {
                    portlets = Portlets.unmarshal(reader);
                } finally {
                    IOUtils.closeQuietly(reader);
                }
                doc.setPortlets(portlets);
            } catch (MarshalException e) {
                // so this document is garbage
                LOG.error("ScreenPsmlManagerService: Could not unmarshal the file " + fileOrUrl, e);
                // Only marshalling and validation failures turn into a null document. Other
                // exceptions reach the caller.
                doc = null;
            } catch (ValidationException e) {
                LOG.error("ScreenPsmlManagerService: document " + fileOrUrl + " is not valid", e);
                doc = null;
            }
        }
        return doc;
    }

    /**
     * Load the PSML mapping file
     *
     * @exception InitializationException if an error occurs
     */
    protected void loadMapping() throws InitializationException {
        // With a null mapFile nothing is loaded and mapping stays null.
        if (mapFile != null) {
            LOG.debug("ScreenPsmlManagerService: Loading psml mapping file " + mapFile);
            InputStream resourceAsStream = null;
            try {
                mapping = new Mapping();
                resourceAsStream = getClass().getClassLoader().getResourceAsStream(mapFile);
                // Retries through the context class loader with the leading slash removed:
                // "/a/b.xml" is looked up as "a/b.xml".
                if (resourceAsStream == null && mapFile.startsWith("/")) {
                    resourceAsStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(mapFile.substring(1));
                }
                InputSource is = new InputSource(new InputStreamReader(resourceAsStream));
                // The system id gives relative references in the mapping a base to resolve
                // against.
                is.setSystemId(mapFile);
                mapping.loadMapping(is);
            } catch (Exception e) {
                // Any failure here, including a resource that is still missing, stops
                // initialisation.
                LOG.error("ScreenPsmlManagerService: Error in psml mapping creation", e);
                throw new InitializationException("Error in mapping", e);
            } finally {
                IOUtils.closeQuietly(resourceAsStream);
            }
        }
    }

    /**
     * mapLocatorToFile
     *
     * @param locator a ProfileLocator
     * @return a String
     */
    protected String mapLocatorToFile(ProfileLocator locator) {

        StringBuilder path = new StringBuilder();
        // The locator must be a ScreenProfile. Exactly one screen whose descriptor names a PSML
        // gives "<psml>.psml". No screen, several screens, or no PSML falls back to
        // defaultResource.
        String actionCode = ((ScreenProfile) locator).getActionCode();
        List screens = GTPRequestActionBinder.getScreensFromAction(actionCode);

        if (screens != null && screens.size() == 1) {
            String screen = screens.get(0).toString();
            GTPScreenDescriptor descriptor = GTPRequestActionBinder.getScreenDescriptor(screen, GTPRequestActionBinder.getParametersFromAction(actionCode));

            if (descriptor != null && descriptor.getPsml() != null) {

                // Simply return the corresponding PSML file
                path.append(descriptor.getPsml()).append(DEFAULT_EXT);
            } else {

                // In any other cases, return the default psml
                return defaultResource;
            }
        } else {
            return defaultResource;
        }

        return path.toString();
    }

    /**
     * This is a method to actually save the document.
     *
     * @param writer a <code>Writer</code> object
     * @param portlets a <code>Portlets</code> object
     * @exception MarshalException an exception marshalling Document
     * @exception ValidationException if an error occurs
     */
    protected void save(Writer writer, Portlets portlets) throws MarshalException, ValidationException {
        // obtain the specified encoding        
        String encoding = defaultEncoding;

        //now write the stuff out
        if(portlets != null) {
        	// Null portlets write nothing.
        	format.setEncoding(encoding);
        	portlets.marshal(writer);
        }
    }

    /**
     * Perform a sub-query ...
     *
     * @param qs
     * @param path
     */
    protected void subQuery(QueryState qs, String path) {
    }
}
