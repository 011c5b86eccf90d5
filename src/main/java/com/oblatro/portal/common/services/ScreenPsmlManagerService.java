package com.oblatro.portal.common.services;

import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreenDescriptor;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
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
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletConfig;

import org.apache.commons.configuration.Configuration;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.services.servlet.TurbineServlet;
import org.apache.xml.serialize.OutputFormat;
import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;

/**
 * The ScreenPsmlManagerService is in charge of screen PSML documents handling(
 * loading, saving...).
 */
public class ScreenPsmlManagerService extends TurbineBaseService implements
        FileCacheEventListener, PsmlManagerService
{
    /**
     * Shared with the nested QueryState logger name space only by field name; each class logs
     * under its own type.
     */
    private static final Logger LOG = LoggerFactory
            .getLogger(ScreenPsmlManagerService.class);

    /** Default behavior */
    public static final String DEFAULT_ROOT = "/config/psml/screen";

    public static final String DEFAULT_EXT = ".psml";

    public static final String DEFAULT_RESOURCE = "default" + DEFAULT_EXT;

    /**
     * Default mapping file
     */
    public static final String DEFAULT_MAPPING = "${webappRoot}/WEB-INF/conf/psml-mapping.xml";

    /** Name of the parameter specifying the root directory */
    protected static final String CONFIG_ROOT = "root";

    /** Name of the parameter specifying the file extension */
    protected static final String CONFIG_EXT = "ext";

    /** Name of the parameter specifying cache scan rate */
    protected static final String CONFIG_SCAN_RATE = "scanRate";

    /** Name of the parameter specifying cache size */
    protected static final String CONFIG_CACHE_SIZE = "cacheSize";

    /** OPTIONAL If there is a default resource, one can choose to set it */
    protected static final String CONFIG_DEFAULT = "default-resource";

    /**
     * Internal state of query in progress.
     */
    protected static class QueryState {

        private static final Logger LOG = LoggerFactory
                .getLogger(QueryState.class);
    }

    /** The possible query state. */
    protected static int STATE_INIT = 0;

    protected static int STATE_BASE = 1;

    protected static int STATE_NAME = 2;

    protected static int STATE_MEDIA = 3;

    protected static int STATE_LANGUAGE = 4;

    protected static int STATE_COUNTRY = 5;

    // flags for the type of query
    // e-g for Search by user.
    static int QUERY_BY_USER = 0;

    // e-g for Search by Role.
    static int QUERY_BY_ROLE = 1;

    // e-g for Search by Group.
    static int QUERY_BY_GROUP = 2;

    /**
     * The root directory.
     */
    protected String root;

    /**
     * The root as a file directory.
     */
    protected File rootDir = null;

    /**
     * The extension for file name.
     */
    protected String ext;

    /**
     * Default resource for configuration
     */
    protected String defaultResource = null;

    /**
     * The cache of files.
     */
    protected FileCache documents = null;

    /**
     * The document output format.
     */
    protected OutputFormat format = null;

    /**
     * User information scanning rate.
     */
    protected long scanRate = 60000L;

    /**
     * The maximum number of user infos that will be stored in the cache.
     */
    protected int cacheSize = 100;

    /**
     * The psml manager service consumer
     */
    protected PsmlManagerService consumer = null;

    /**
     * flag to check import psml manager service
     */
    protected boolean importFlag = false;

    /**
     * Mapping file for castor
     */
    protected String mapFile = null;

    /**
     * Castor mapping instance
     */
    protected Mapping mapping = null;

    /**
     * Default content encoding for file load and save
     */
    protected String defaultEncoding = Turbine.getConfiguration().getString(
            "content.defaultencoding", "utf-8");

    public PSMLDocument createDocument(Profile profile)
    {
        return null;
    }

    /**
     * Cache eviction callback from the FileCache; it only logs, nothing else is released here.
     */
    public void evict(FileCacheEntry entry)
    {
        LOG.debug("entry is evicting: " + entry.getFile().getName());
    }

    /**
     * Export the request profiles to the consumer.
     * 
     * @param psmlConsumer
     *            The consumer to call back.
     * @param locator
     *            The profile locator.
     */
    public int export(PsmlManagerService psmlConsumer, QueryLocator locator)
    {
        /**
         * For now, there is nothing to do
         */
        return 0;
    }

    /**
     * Gets a profile using a list of locators.
     * 
     * @param locators
     *            The profile locators.
     * 
     * @return The first document found.
     */
    public PSMLDocument getDocument(List locators)
    {
        // Returns the first locator that yields a document; an empty list gives null. Every
        // element must be a ProfileLocator, or the cast throws.
        PSMLDocument doc = null;

        // The loop stops as soon as a document is found, so later locators are never loaded.
        for (Iterator i = locators.iterator(); doc == null && i.hasNext();)
        {
            doc = this.getDocument((ProfileLocator) i.next());
        }

        return doc;
    }

    /**
     * Gets a specific PSML document.
     * 
     * @param locator
     *            A profile locator describing the document to retrieve.
     * 
     * @return The document.
     */
    @Override
    public PSMLDocument getDocument(ProfileLocator locator)
    {
        // Normal lookups go through the cache; refresh(ProfileLocator) passes false instead.
        return getDocument(locator, true);
    }

    /**
     * Gets a specific PSML document.
     * 
     * @param docName
     *            The name of the document.
     * 
     * @return The document.
     */
    public PSMLDocument getDocument(String docName)
    {
        if (docName == null)
        {
            String message = "ScreenPsmlManagerService: Must specify a name";
            LOG.error(message);
            throw new IllegalArgumentException(message);
        }
        LOG.debug("ScreenPsmlManagerService: asked for " + docName);

        PSMLDocument doc = null;
        // This overload caches the bare PSMLDocument under the name exactly as given, whereas the
        // locator overload caches a Profile under a canonical path.
        doc = (PSMLDocument) this.documents.getDocument(docName);

        if (doc == null)
        {
            // The cache lookup is not synchronized, so two threads may both load the same name;
            // the later put replaces the earlier one.
            doc = loadDocument(docName);
            synchronized (this.documents)
            {
                try
                {
                    this.documents.put(docName, doc);
                }
                catch (IOException e)
                {
                    LOG.error("Error putting document", e);
                }
            }
        }

        return doc;
    }

    /**
     * Initialize this <code> Service </code> with the servlet configuration
     * and waits until the initialization is done.
     */
    @Override
    public void init() throws InitializationException

    {
        // init(conf) sets the init flag only as its last step, so this poll returns once the
        // cache, mapping and root are all ready.
        init(Turbine.getTurbineServletConfig());
        while (!getInit())
        {
            try
            {
                // Polls every 500 ms; an interrupt is logged and the wait goes on.
                Thread.sleep(500);
            }
            catch (InterruptedException ie)
            {
                LOG.error("Exception", ie);
            }
        }
    }

    /**
     * Initialize this <code> Service </code> . This <code> Service </code> is
     * initialized with the configuration of the
     * <code> PsmlScreenManager </code> service.
     * 
     * <p>
     * The following properties are recognized by this service:
     * <ul>
     * <li><kbd>root</kbd> - The root directory to monitor. </li>
     * <li><kbd>ext</kbd> - The extension to append to file names. </li>
     * <li><kbd>default-resource</kbd> - OPTIONAL The default resource for
     * configuration. </li>
     * <li><kbd>mapping</kbd> - OPTIONAL The castor mapping file. </li>
     * <li><kbd>scanRate</kbd> - OPTIONAL The interval between scans for cache
     * invalidation. </li>
     * <li><kbd>cacheSize</kbd> - OPTIONAL The number of documents to cache in
     * memory. </li>
     * </ul>
     * </p>
     */
    public void init(ServletConfig conf) throws InitializationException

    {
        // A second call does nothing, so configuration is read once per service.
        if (getInit())
        {
            return;
        }

        // ServletService must be running before TurbineServlet.getRealPath is used below.
        TurbineServices.getInstance().initService("ServletService");

        Configuration c = ((TurbineServices) TurbineServices.getInstance())
                .getConfiguration("PsmlScreenManager");

        this.root = c.getString(CONFIG_ROOT, ScreenPsmlManagerService.DEFAULT_ROOT);

        // A root that is not an existing path, such as the default "/config/psml/screen", is next
        // resolved inside the web application.
        this.rootDir = new File(this.root);

        // *** If our root is not a real directory, resolve it in the webapp ***
        if (!this.rootDir.exists())
        {
            try
            {
                // let's check our URL using ServletService
                this.rootDir = new File(TurbineServlet.getRealPath(this.root));
            }
            catch (Exception e)
            {
                // On failure rootDir keeps the unresolved path and the existence check below is
                // applied to it.
                LOG.error(e.getMessage());
            }
        }

        // *** Check directory existence ***
        if (!this.rootDir.exists())
        {
            try
            {
                // not exist yet: create it
                this.rootDir.mkdirs();
            }
            catch (Exception e)
            {
                LOG.error(e.getMessage());
            }
        }

        // The configured extension is used only for the default resource; mapLocatorToFile and
        // loadDocument always append ".psml".
        this.ext = c.getString(CONFIG_EXT, ScreenPsmlManagerService.DEFAULT_EXT);

        this.defaultResource = c.getString(CONFIG_DEFAULT, null);

        // The configured default is given without extension: "main" with ext ".psml" becomes
        // "main.psml". Without it, "default.psml" is used.
        if (this.defaultResource != null)
        {
            // The default resource is given without extension
            String newDefaultResource = this.defaultResource
                    + this.ext;
            this.defaultResource = newDefaultResource;
        } else
        {
            this.defaultResource = ScreenPsmlManagerService.DEFAULT_RESOURCE;
        }

        this.format = new OutputFormat();
        this.format.setIndenting(true);
        this.format.setIndent(4);
        // A line width of 0 disables wrapping.
        this.format.setLineWidth(0); // no line wrapping!!!

        // castor mapping
        this.mapFile = c.getString("mapping",
                ScreenPsmlManagerService.DEFAULT_MAPPING);

        // A mapping failure throws here, before setInit(true), so the service stays uninitialised.
        loadMapping();

        // Both values must be read before the FileCache is built, since it takes them at
        // construction; defaults are 60000 ms and 100 entries.
        this.scanRate = c.getLong(CONFIG_SCAN_RATE, this.scanRate);

        this.cacheSize = c.getInt(CONFIG_CACHE_SIZE, this.cacheSize);

        this.documents = new FileCache(this.scanRate, this.cacheSize);

        // Registers this service for the cache's refresh and evict callbacks.
        this.documents.addListener(this);

        // The scanner starts only after the listener is registered, so no change is missed.
        this.documents.startFileScanner();

        // Must stay last: init() waits on this flag.
        setInit(true);
    }

    /**
     * Queries the store for profiles.
     * 
     * @param locator
     *            The profile locator.
     * 
     * @return A list.
     */
    public Iterator query(QueryLocator locator)
    {

        return null;
    }

    /**
     * Called by the file scanner when a cached file changes. Only a non-null cached Profile is
     * reloaded; a load failure leaves its document set to null.
     */
    public void refresh(FileCacheEntry entry)
    {
        LOG.info("CastorPsmlManager: Entry is refreshing: "
                + entry.getFile().getPath());

        Profile profile = (Profile) entry.getDocument();
        String path = null;

        if (profile != null)
        {
            try
            {
                path = entry.getFile().getCanonicalPath();
                profile.setDocument(loadDocument(path));
            }
            catch (IOException e)
            {
                LOG.error("CastorPsmlManager: Failed to refresh document "
                        + path);
            }
        }
    }

    /**
     * Refresh a profile in the store and returns it.
     * 
     * @param locator
     *            The profile locator.
     * 
     * @return The refreshed profile.
     */
    public PSMLDocument refresh(ProfileLocator locator)
    {
        // Passing false bypasses the cached entry, rereads the file and replaces the cache entry.
        LOG.debug("CastorPsmlManagerService: psml document refreshed from disk: "
                + locator.getPath());

        return getDocument(locator, false);
    }

    /**
     * Removes a specific document.
     * 
     */
    public void removeDocument(ProfileLocator locator)
    {

    }

    /**
     * Removes all documents for a specific group.
     * 
     * @param group
     *            The group.
     */
    public void removeGroupDocuments(GTPGroup group)
    {
    }

    /**
     * Removes all documents for a specific role.
     * 
     * @param role
     *            The role.
     */
    public void removeRoleDocuments(GTPRole role)
    {

    }

    /**
     * Removes all documents for a specific user.
     * 
     * @param user
     *            The user.
     */
    public void removeUserDocuments(GTPUser user)
    {

    }

    /**
     * Saves a psml document.
     * 
     * @param doc
     *            The document.
     */
    public boolean saveDocument(PSMLDocument doc)
    {
        // The document's name is used as its storage path.
        return saveDocument(doc.getName(), doc);
    }

    /**
     * Store a document to persistent storage.
     * 
     * @param doc
     *            The document.
     * @param fileOrUrl
     *            The document absolute path or URL.
     * 
     * @return true if document was sucessfully saved
     */
    public boolean saveDocument(String fileOrUrl, PSMLDocument doc)
    {

        boolean success = false;

        return success;
    }

    /**
     * Shutdown the service. This stops the file scanner of the document
     * cache.
     */
    @Override
    public void shutdown()
    {
        this.documents.stopFileScanner();
    }

    /**
     * This method persists a profile.
     * 
     * @param profile
     *            The profile.
     * 
     * @return boolean Return true if the profile was saved.
     */
    public boolean store(Profile profile)
    {
        // The file is located under rootDir using the same locator-to-file mapping as lookups.
        PSMLDocument doc = profile.getDocument();

        File base = this.rootDir;

        String path = mapLocatorToFile(profile);
        File file = new File(base, path);

        String fullpath = null;
        try
        {
            fullpath = file.getCanonicalPath();
        }
        catch (IOException e)
        {
            LOG.error("ScreenPsmlManagerService: unable to resolve file path for "
                    + file);
        }

        boolean ok = this.saveDocument(fullpath, doc);
        // The cache entry is replaced whatever saveDocument returned.
        synchronized (this.documents)
        {
            try
            {
                this.documents.put(fullpath, profile);
            }
            catch (IOException e)
            {
                LOG.error("Error storing document", e);
            }
        }

        return ok;
    }

    /**
     * Creates an empty Profile object.
     * 
     * @return Profile The profile object.
     */
    protected Profile createProfile()
    {
        // In import mode the profile carries this service and the consumer; otherwise a plain
        // BaseProfile is made.
        if (importFlag)
        {
            return new ImportProfile(this, consumer);
        } else
        {
            return new BaseProfile();
        }
    }

    /**
     * Creates an empty Profile object for a concrete locator.
     * 
     * @param locator
     *            The locator.
     * 
     * @return Profile The profile object.
     */
    protected Profile createProfile(ProfileLocator locator)
    {
        // A BaseProfile does not keep the locator; only ImportProfile receives it.
        if (importFlag)
        {
            return new ImportProfile(this, consumer, locator);
        } else
        {
            return new BaseProfile();
        }
    }

    /**
     * Gets a specific PSML document.
     * 
     * @param locator
     *            A profile locator describing the document to retrieve.
     * @param getCached
     *            If true, use the cached file, otherwise load it from disk
     * 
     * @return The document.
     */
    protected PSMLDocument getDocument(ProfileLocator locator, boolean getCached)
    {
        if (locator == null)
        {
            String message = "ScreenPsmlManagerService: Must specify a name";
            LOG.error(message);
            throw new IllegalArgumentException(message);
        }

        // *** Convert to Canonical Path ***
        String path = mapLocatorToFile(locator);

        // The canonical name is used as the cache key and in logs; the document itself is loaded
        // from the relative path through loadDocument.
        File file = new File(this.rootDir, path);

        String fileName = null;
        try
        {
            fileName = file.getCanonicalPath();
        }
        catch (IOException e)
        {
            LOG.error("ScreenPsmlManagerService: unable to resolve file path for "
                    + file);
        }

        LOG
                .debug("ScreenPsmlManagerService: calculated resource:" + path
                        + ". Base: " + this.rootDir.getPath() + " File: "
                        + fileName);

        PSMLDocument doc = null;

        Profile profile = null;
        // When getCached is false the lookup is skipped, so the disk copy always replaces any
        // cached one.
        if (getCached)
        {
            profile = (Profile) this.documents.getDocument(fileName);
        }

        if (profile == null)
        {
            doc = loadDocument(path);
            // A missing or unreadable file is not cached, so the next call tries the disk again.
            if (doc == null)
            {
                LOG.warn("ScreenPsmlManagerService: " + fileName
                        + " not found, returning null document");
                return null;
            }

            // The new Profile overwrites any entry already held under the same key.
            synchronized (this.documents)
            {
                Profile newProfile = this.createProfile(locator);
                newProfile.setDocument(doc);
                try
                {
                    this.documents.put(fileName, newProfile);
                }
                catch (IOException e)
                {
                    LOG.error("Error putting document", e);
                }
            }
        } else
        {
            doc = profile.getDocument();
        }

        return doc;
    }

    /**
     * Return a File object given an absolute path or an URL in relative
     * notation.
     * 
     */
    protected File getFile(File fileRoot, String fileOrUrl)
    {
        // An absolute fileOrUrl is used as is; a relative one is resolved against fileRoot.
        File f = null;

        // *** Does the parameter denote an existing file? ***
        f = new File(fileOrUrl);
        if (!f.isAbsolute())
        {
            f = new File(fileRoot, fileOrUrl);
        }

        if (f.exists())
        {
            return f;
        }

        // *** We cannot find it -- return default file or null ***

        if (!ScreenPsmlManagerService.DEFAULT_RESOURCE.equals(fileOrUrl))
        {
            return getFile(this.rootDir, ScreenPsmlManagerService.DEFAULT_RESOURCE);
        }
        // *** Even default file not found ***
        return null;
    }

    /**
     * Load a PSML document from XPML.
     * 
     * @param reader
     *            The reader.
     * 
     * @throws MarshalException
     * @throws ValidationException
     */
    protected Portlets load(Reader reader) throws MarshalException,
            ValidationException
    {

        // The reader stays open; closing it is left to the caller.
        Portlets portlets;

        // Fill in portlets

        portlets = Portlets.unmarshal(reader);

        return portlets;
    }

    /**
     * Load a filename or URL.
     * 
     * @param fileOrUrl
     *            The filename of the XPML file to load
     * 
     * @return The document loaded.
     */
    protected PSMLDocument loadDocument(String fileOrUrl)
    {
        PSMLDocument doc = null;

        if (fileOrUrl != null)
        {

            // For example, "home" becomes "home.psml"; a name already ending in ".psml" is kept.
            // The stored document name includes the extension.
            if (!fileOrUrl.endsWith(".psml"))
            {
                fileOrUrl = (new StringBuilder(fileOrUrl)).append(".psml")
                        .toString();
            }

            File f = this.getFile(this.rootDir, fileOrUrl);

            // Neither the file nor "default.psml" exists under rootDir.
            if (f == null)
            {

                return null;
            }

            // Once a file is found, the name recorded is the requested one even when the default
            // file is read.
            doc = new BasePSMLDocument();
            doc.setName(fileOrUrl);

            Portlets portlets = null;

            try
            {
                // Set content
                InputStream in = new FileInputStream(f);
                try
                {
                    Reader reader = new InputStreamReader(in, this.defaultEncoding);
                    // Set portlets
                    portlets = Portlets.unmarshal(reader);
                    doc.setPortlets(portlets);
                }
                finally
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                // Every load failure yields null, which callers treat as not found.
                LOG.error(
                        "ScreenPsmlManagerService: Could not load the file "
                                + f.getAbsolutePath(), e);
                doc = null;
            }
            catch (MarshalException e)
            {
                LOG.error(
                        "ScreenPsmlManagerService: Could not unmarshal the file "
                                + f.getAbsolutePath(), e);
                doc = null;
            }
            catch (ValidationException e)
            {
                LOG.error("ScreenPsmlManagerService: document "
                        + f.getAbsolutePath() + " is not valid", e);
                doc = null;
            }
        }

        return doc;
    }

    /**
     * Loads Castor mapping.
     * 
     * @throws InitializationException
     */
    protected void loadMapping() throws InitializationException
    {
        if (this.mapFile != null)
        {
            // The configured path may contain an alias such as ${webappRoot}, so it is resolved to
            // a URL before opening.
            URL mapURL = URLAliasesResourceProvider.resolveURL(this.mapFile);
            LOG
                    .debug("ScreenPsmlManagerService: Loading psml mapping file "
                            + this.mapFile);
            try
            {
                this.mapping = new Mapping();
                InputSource is = new InputSource(mapURL.openStream());
                // The system id lets relative references inside the mapping resolve against the
                // mapping file's location.
                is.setSystemId(this.mapFile);
                this.mapping.loadMapping(is);
            }
            catch (Exception e)
            {
                LOG
                        .error(
                                "ScreenPsmlManagerService: Error in psml mapping creation",
                                e);
                throw new InitializationException("Error in mapping", e);
            }
        }
    }

    /**
     * Determines the physical name of the file from a Locator.
     * 
     * @param locator
     *            The locator.
     */
    protected String mapLocatorToFile(ProfileLocator locator)
    {
        StringBuilder path = new StringBuilder();

        // The locator must be a ScreenProfile; any other type makes the cast throw.
        String actionCode = ((ScreenProfile) locator).getActionCode();

        // We look for psml key in best screen descriptor corresponding to the
        // action code
        List screens = GTPRequestActionBinder.getScreensFromAction(actionCode);

        // Only an action bound to exactly one screen selects a specific PSML; no screen or several
        // screens fall back to the default resource.
        if (screens != null && screens.size() == 1)
        {
            String screen = screens.get(0).toString();

            // The descriptor is chosen using the parameters carried in the action code.
            GTPScreenDescriptor descriptor = GTPRequestActionBinder
                    .getScreenDescriptor(screen, GTPRequestActionBinder
                            .getParametersFromAction(actionCode));

            if (descriptor != null && descriptor.getPsml() != null)
            {

                // For example, a psml key "loan/summary" gives "loan/summary.psml".
                path.append(descriptor.getPsml());
                // psml extension .psml
                path.append(".psml");
                return path.toString();
            }
        }

        // No resource available, default value
        return this.defaultResource;
    }

    /**
     * Save a PSML document to XPML.
     * 
     * @param writer
     *            The writer.
     * @param portlets
     *            The portlets.
     * 
     * @throws MarshalException
     * @throws ValidationException
     */
    protected void save(Writer writer, Portlets portlets)
            throws MarshalException, ValidationException
    {
        String encoding = this.defaultEncoding;
        // A null portlets writes nothing.
        if (portlets != null)
        {
            // Set encoding
            this.format.setEncoding(encoding);
            portlets.marshal(writer);
        }
    }

    protected void subQuery(QueryState qs, String path)
    {

        // * For now there is no query support
        // *

    }
}
