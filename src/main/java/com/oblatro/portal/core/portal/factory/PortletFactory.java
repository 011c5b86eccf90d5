package com.oblatro.portal.core.portal.factory;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.om.profile.BaseProfile;
import com.oblatro.portal.core.om.profile.PSMLDocument;
import com.oblatro.portal.core.portal.Portlet;
import com.oblatro.portal.core.portal.PortletConfig;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.PortletSet;
import com.oblatro.portal.core.portal.factory.util.PortletExpirationManager;
import com.oblatro.portal.core.services.portletcache.CacheHandleManager;
import com.oblatro.portal.core.services.portletcache.PortletCache;
import com.oblatro.portal.core.util.MetaData;
import com.oblatro.portal.core.xml.api.portletmarkup.Control;
import com.oblatro.portal.core.xml.api.portletmarkup.Entry;
import com.oblatro.portal.core.xml.api.portletmarkup.Layout;
import com.oblatro.portal.core.xml.api.portletmarkup.Metainfo;
import com.oblatro.portal.core.xml.api.portletmarkup.Parameter;
import com.oblatro.portal.core.xml.api.portletmarkup.Portlets;
import com.oblatro.portal.core.xml.api.portletmarkup.Property;
import com.oblatro.portal.security.GTPUser;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.turbine.util.RunData;

/**
 * <p>
 * The PortletFactory retrieves, instantiate and set up portlets
 * </p>
 */

public class PortletFactory {
    /**
     * Creates a new factory.
     * 
     */
    public static final PortletFactory getInstance() {
        // All factory methods are static, so each call returns a fresh, stateless instance.
        return new PortletFactory();
    }

    /**
     * getLayout<br>
     * Convert PSML layout properties into property dictionary
     * 
     * @param layout
     * @return Dictionary
     */
    private static Dictionary getLayout(final Layout layout) {
        // A missing layout yields an empty dictionary rather than null, so callers can use the
        // result directly.
        if (layout == null) {
            return new Hashtable();
        } else
            return getProperties(layout.getProperty());
    }

    /**
     * getLayout<br>
     * Convert PSML portlets layout properties into property dictionary
     * 
     * @param entry
     * @return Dictionary
     */
    private static Dictionary getLayout(final Portlets entry) {
        // Only the layout may be absent here; a null entry fails with NullPointerException.
        if (entry.getLayout() == null) {
            return new Hashtable();
        } else
            return getProperties(entry.getLayout().getProperty());
    }

    /**
     * getMetaData<br>
     * Convert PSML metadata into MetaData instance
     * 
     * @param meta
     *            PSML metadata
     * @return MetaData
     */
    private static MetaData getMetaData(final Metainfo meta) {
        // Values absent from the PSML are left at the MetaData defaults.
        MetaData data = new MetaData();
        if (meta != null) {
            if (meta.getTitle() != null) {
                data.setTitle(meta.getTitle());
            }
            if (meta.getDescription() != null) {
                data.setDescription(meta.getDescription());
            }
        }
        return data;
    }

    /**
     * getMetaData<br>
     * Convert registry metadata into MetaData instance
     * 
     * @param meta
     *            registry metadata
     * @return MetaData
     */
    private static MetaData getMetaData(final com.oblatro.portal.core.xml.api.registrymarkup.Metainfo meta) {
        MetaData data = new MetaData();
        if (meta != null) {
            if (meta.getTitle() != null) {
                data.setTitle(meta.getTitle());
            }
            if (meta.getDescription() != null) {
                data.setDescription(meta.getDescription());
            }
        }
        return data;
    }

    /**
     * getParameters<br>
     * Convert PSML parameters into Dictionary instance
     * 
     * @param entry
     * @return Dictionary
     */
    private static Dictionary getParameters(final Entry entry) {
        // Hashtable rejects null keys and values, so a parameter with no name or value throws
        // NullPointerException here.
        Hashtable hash = new Hashtable();
        Parameter[] props = entry.getParameter();
        for (int i = 0; i < props.length; i++) {
            hash.put(props[i].getName(), props[i].getValue());
        }
        // PSML values take precedence: parent registry parameters only fill names the entry does
        // not already define. For example, PSML a=1 with registry a=2, b=3 gives a=1, b=3. An
        // unknown parent name surfaces as RuntimeException from getEntry.
        if (entry.getParent() != null) {
            com.oblatro.portal.core.xml.api.registrymarkup.Parameter[] enh = PortletRegistry.getInstance()
                    .getEntry(entry.getParent())
                    .getParameter();
            for (int i = 0; i < enh.length; i++) {
                if (hash.get(enh[i].getName()) == null) {
                    hash.put(enh[i].getName(), enh[i].getValue());
                }
            }
            return hash;
        } else
            return hash;

    }

    /**
     * getParameters<br>
     * Convert PSML parameters into Dictionary instance
     * 
     * @param entry
     *            PSML entry
     * @param hash
     *            Dictionary to be filled
     * @return Dictionary
     */
    private static Dictionary getParameters(final Entry entry, final Dictionary hash) {
        // Writes into the caller's dictionary, replacing same-named values already there. A null
        // dictionary falls back to the form that also merges the parent's registry parameters.
        if (hash != null) {
            Parameter[] props = entry.getParameter();
            for (int i = 0; i < props.length; i++) {
                hash.put(props[i].getName(), props[i].getValue());
            }
            return hash;
        } else
            return getParameters(entry);
    }

    /**
     * getParameters<br>
     * Convert PSML portlets parameters into Dictionary instance
     * 
     * @param portlets
     *            PSML portlets entry
     * @return Dictionary
     */
    private static Dictionary getParameters(final Portlets portlets) {
        Hashtable hash = new Hashtable();
        Parameter[] props = portlets.getParameter();
        for (int i = 0; i < props.length; i++) {
            hash.put(props[i].getName(), props[i].getValue());
        }
        return hash;
    }

    /**
     * getParameters<br>
     * Convert registry parameters into Dictionary instance
     * 
     * @param entry
     *            Registry entry
     * @return Dictionary
     */
    private static Dictionary getParameters(final com.oblatro.portal.core.xml.peer.registrymarkup.Entry entry) {
        // A null registry entry yields an empty dictionary.
        Hashtable hash = new Hashtable();
        if (entry != null) {
            com.oblatro.portal.core.xml.api.registrymarkup.Parameter[] param = entry.getParameter();
            for (int i = 0; i < param.length; i++) {
                hash.put(param[i].getName(), param[i].getValue());
            }
            return hash;
        } else
            return hash;
    }

    /**
     * getPortlet<br>
     * Instantiate portlet with settings from supplied PSML entry and RunData
     * 
     * @param entry
     *            PSML entry
     * @param data
     *            Request information
     * @return Portlet
     */
    public static final Portlet getPortlet(final Entry entry, final RunData data) throws PortletException {
        // getEntry throws RuntimeException for an unknown or null parent, so that failure reaches
        // the caller unwrapped.
        com.oblatro.portal.core.xml.peer.registrymarkup.Entry regEntry = PortletRegistry.getInstance()
                .getEntry(entry.getParent());
        if (regEntry == null)
            throw new PortletException("no portlet found in registry for " + entry.getParent());
        PortletConfig pc = new PortletConfig();
        // Registry parameters are loaded first and the entry's own parameters are written over
        // them. Registry url=a with PSML url=b ends as url=b.
        pc.setInitParameters(getParameters(entry, getParameters(regEntry)));
        pc.setSkin(getSkin(entry));
        pc.setParameters(data.getParameters());

        // Metainfo
        MetaData meta = getMetaData(regEntry.getMetainfo());
        // The entry's own meta data is merged into the registry defaults, so registry values apply
        // where the PSML gives none.
        meta.merge(getMetaData(entry.getMetainfo()));
        pc.setMetainfo(meta);
        if (entry.getControl() == null) {
            // Without a control in the PSML entry, take it from the registry entry's "control" parameter
            java.util.Enumeration enu = regEntry.enumerateParameter();
            com.oblatro.portal.core.xml.api.registrymarkup.Parameter param;
            while (enu.hasMoreElements()) {
                param = (com.oblatro.portal.core.xml.api.registrymarkup.Parameter) enu.nextElement();
                // Only the first "control" parameter is used. The PSML entry itself is changed, so
                // later calls with the same entry find the control already set.
                if ("control".equals(param.getName())) {
                    Control control = new Control();
                    control.setName(param.getValue());
                    entry.setControl(control);
                    break;
                }
            }
        }
        // The portlet is built under the registry entry's name without forcing a reload, so an
        // expired cached portlet goes to the expiration manager instead of being rebuilt.
        return PortletControlFactory.getInstance(entry.getControl(), getPortlet(regEntry.getName(), pc, false));
    }

    /**
     * getPortlet<br>
     * Instantiate portlet with settings from supplied registry entry and RunData
     * 
     * @param entry
     *            Registry entry
     * @param data
     *            Request information
     * @return Portlet
     */
    public static final Portlet getPortlet(final com.oblatro.portal.core.xml.peer.registrymarkup.Entry entry,
            final RunData data) throws PortletException {
        return getPortlet(entry, data, false);
    }

    /**
     * getPortlet<br>
     * Instantiate portlet with settings from supplied registry entry and RunData
     * 
     * @param entry
     *            Registry entry
     * @param data
     *            Request information
     * @param force
     *            Force reload if true
     * @return Portlet
     */
    public static final Portlet getPortlet(final com.oblatro.portal.core.xml.peer.registrymarkup.Entry entry,
            final RunData data, final boolean force) throws PortletException {
        // data must not be null here; request parameters are always copied from it.
        PortletConfig pc = getPortletConfig(entry);
        pc.setParameters(data.getParameters());
        return getPortlet(entry.getName(), pc, force);
    }

    /**
     * getPortlet<br>
     * Instantiate portlet with settings given name, PortletConfig and force reload switch
     * 
     * @param name
     *            Portlet name in registry
     * @param portletConfig
     *            Portlet configuration for instantiation
     * @param force
     *            Force reload if true
     * @return Portlet
     */
    private static final Portlet getPortlet(final String name, final PortletConfig portletConfig, final boolean force)
            throws PortletException {
        if (name == null) {
            throw new PortletException("You must specify a name for the Portlet you wish to request");
        }

        com.oblatro.portal.core.xml.peer.registrymarkup.Entry entry = PortletRegistry.getInstance().getEntry(name);

        if (entry == null) {
            throw new PortletException("The Entry given does not exist: " + name);
        }

        // Abstract entries exist only to be used as parents by other entries.
        if (entry.isTypeAbstract()) {
            throw new PortletException("Abstract entries can not be instantiated -> " + entry.getName());
        }

        // We need these for all cases
        PortletConfig pc = portletConfig;
        Portlet portlet = null;
        String handle = null;

        // Without a config, only registry parameters are used: no meta data, skin or request
        // parameters.
        if (pc == null) {
            pc = new PortletConfig();
            pc.setInitParameters(getParameters(entry));
        }

        String classname = entry.getClassname();
        // A URL supplied by the caller wins over the registry URL.
        if (pc.getURL() == null) {
            pc.setURL(entry.getUrl());
        }
        if (pc.getURL() != null && pc.getURL().indexOf("file://") == 0)
        {
            String message = "Local URLs not served through HTTP to prevent security holes: " + pc.getURL();
            throw new PortletException(message);
        }

        try {
            // Let's see if we have an cached portlet with
            // the same name and complete URL that has not
            // yet expired.
            handle = CacheHandleManager.getHandle(entry);
            if (pc.getURL() != null && !pc.getURL().equals(entry.getUrl())) {
                handle = handle + pc.getURL();
            }
            portlet = PortletCache.getCacheable(handle);
            // A cached portlet that has not expired is reused with the current meta data and skin
            if (portlet != null && !portlet.expire()) {
                // A cache hit only receives this call's title, description and skin. Its init and
                // request parameters stay those of the call that created it.
                PortletConfig conf = portlet.getPortletConfig();
                MetaData meta = pc.getMetainfo();
                if (meta != null) {
                    // "..." acts as a placeholder meaning the current title is kept.
                    if (!"...".equals(meta.getTitle())) {
                        portlet.setTitle(meta.getTitle());
                    }
                    if (!"...".equals(meta.getDescription())) {
                        portlet.setDescription(meta.getDescription());
                    }
                }
                conf.setSkin(pc.getSkin());
                return portlet;
            }

            // An expired portlet without forced reload is handed to the expiration manager
            if (!force && portlet != null && portlet.expire()) {
                PortletExpirationManager.expire(portlet, pc.getMetainfo());
                return portlet;
            }

            // The class comes from the registry entry and must have an accessible no-argument
            // constructor.
            portlet = (Portlet) Class.forName(classname).newInstance();
        } catch (ClassNotFoundException e) {
            throw new PortletException("portlet not found: " + e.getMessage());
        } catch (InstantiationException e) {
            throw new PortletException("couldn't instantiate portlet: " + e.getMessage());
        } catch (IllegalAccessException e) {
            throw new PortletException(e.getMessage());
        }
        String title = null;
        String description = null;

        MetaData metainfo = pc.getMetainfo();

        if (metainfo != null) {
            title = metainfo.getTitle();
            description = metainfo.getDescription();
        }

        // Name and config are set before init so init can read them. Title and description are
        // applied afterwards so init cannot overwrite them.
        portlet.setName(name);
        portlet.setPortletConfig(pc);
        portlet.setCreationTime(System.currentTimeMillis());
        portlet.init();

        if (metainfo != null) {
            if (!"...".equals(title)) {
                portlet.setTitle(title);
            }

            if (!"...".equals(description)) {
                portlet.setDescription(description);
            }
        }
        // Only freshly created portlets are added to the cache; every cache hit returned earlier.
        portlet.setHandle(handle);
        PortletCache.addCacheable(portlet);

        return portlet;
    }

    /**
     * getPortlet<br>
     * Instantiate portlet with supplied settings
     * 
     * @param classname
     *            Concrete portlet class name
     * @param url
     *            Optional initialization URL
     * @param name
     *            Portlet name
     * @param parameters
     *            configuration parameter dictionary
     * @param metainfo
     *            MetaData
     * @param data
     *            Request information
     * @return Portlet
     */
    public static final Portlet getPortlet(final String classname, final String url, final String name,
            final Dictionary parameters, final MetaData metainfo, final RunData data) throws PortletException {
        return getPortlet(classname, url, name, parameters, metainfo, data, false);
    }

    /**
     * getPortlet<br>
     * Instantiate portlet with supplied settings
     * 
     * @param classname
     *            Concrete portlet class name
     * @param name
     *            Portlet name
     * @param url
     *            Optional initialization URL
     * @param parameters
     *            configuration parameter dictionary
     * @param metainfo
     *            MetaData
     * @param data
     *            Request information
     * @param force
     *            Force reload if true
     * @return Portlet
     */
    public static final Portlet getPortlet(final String classname, final String url, final String name,
            final Dictionary parameters, final MetaData metainfo, final RunData data, final boolean force)
            throws PortletException {
        PortletConfig pc = new PortletConfig();
        pc.setURL(url);
        pc.setInitParameters(parameters);
        // data may be null here, in which case request parameters stay unset.
        if (data != null)
            pc.setParameters(data.getParameters());

        pc.setMetainfo(metainfo);
        return getPortlet(name, pc, force);
    }

    /**
     * getPortlet<br>
     * Instantiate portlet with supplied name and RunData
     * 
     * @param name
     *            Portlet name
     * @param data
     *            Request information
     * @return Portlet
     */
    public static final Portlet getPortlet(final String name, final RunData data) throws PortletException {
        // A null URL means the registry URL is used.
        return getPortlet(null, null, name, new Hashtable(), new MetaData(), data);
    }

    /**
     * getPortletConfig<br>
     * Get configuration (including metadata) from supplied registry definition
     * 
     * @param entry
     *            Registry entry
     * @return PortletConfig
     */
    public static PortletConfig getPortletConfig(final com.oblatro.portal.core.xml.peer.registrymarkup.Entry entry) {
        // The result has no skin, layout or request parameters; callers add those.
        PortletConfig pc = new PortletConfig();
        pc.setURL(entry.getUrl());
        pc.setInitParameters(getParameters(entry));
        pc.setMetainfo(getMetaData(entry.getMetainfo()));
        return pc;
    }

    /**
     * getPortlets<br>
     * Instantiate portlet set with settings from supplied PSML entry
     * 
     * @param portlets
     *            PSML portlets entry
     * @param data
     *            Request information
     * @param application
     *            Include application portlets if true
     * @param applicationsOnly
     *            Include non application portlets if false
     * @return PortletSet
     */
    public static final PortletSet getPortlets(final Portlets portlets, final RunData data,
            final boolean application, final boolean applicationsOnly) {
        PortletSet set;
        PortletConfig pc;
        Portlet p;
        Portlets[] subsets;
        Entry[] entries;
        PortletRegistry registry;

        set = new PortletSet();
        pc = new PortletConfig();

        set.setController(PortletControllerFactory.getInstance(portlets.getController(), data));

        pc.setInitParameters(getParameters(portlets));
        pc.setParameters(data.getParameters());
        pc.setLayout(getLayout(portlets));
        pc.setSkin(getSkin(portlets));
        pc.setMetainfo(getMetaData(portlets.getMetainfo()));
        set.setPortletConfig(pc);

        // Nested sets are built recursively and added before this level's entries, and the filter
        // flags pass down unchanged.
        subsets = portlets.getPortlets();
        for (int i = 0; i < subsets.length; i++) {
            set.addPortlet(getPortlets(subsets[i], data, application, applicationsOnly),
                    getLayout(subsets[i].getLayout()),
                    getPosition(subsets[i].getLayout()));
        }

        registry = PortletRegistry.getInstance();
        entries = portlets.getEntry();

        for (int i = 0; i < entries.length; i++) {

            // An unknown parent throws RuntimeException, which the PortletException catch below
            // does not handle, so it aborts the whole set.
            com.oblatro.portal.core.xml.peer.registrymarkup.Entry entry = registry.getEntry(entries[i].getParent());
            // application=true with applicationsOnly=true gives only application portlets.
            // false,false gives only non-application portlets. false,true gives none.
            if (entry.getApplication() && !application) {
                continue;
            } else if (!entry.getApplication() && applicationsOnly) {
                continue;
            }
            try {
                p = getPortlet(entries[i], data);
                set.addPortlet(p,
                        getLayout(entries[i].getLayout()),
                        getPosition(entries[i].getLayout()));
            } catch (PortletException e) {
                // A portlet that fails to build is reported and left out. The rest of the set is
                // still built.
                new GTPException(null, "PortletFactory : ", e);
            }
        }
        // The control wraps the complete set, after all children have been added.
        if (portlets.getControl() != null) {
            set = PortletControlFactory.getInstance(portlets.getControl(), set);
        }
        return set;
    }

    /**
     * getPortlets<br>
     * Instantiate portlet set from a default configuration as provided by the default context
     * 
     * @param user
     * @param data
     *            Request information
     * @return PortletSet
     */
    public static final PortletSet getPortlets(final GTPUser user, final RunData data) {
        BaseProfile profile = new BaseProfile();

        profile.setUser(user);
        // An empty language is treated like a missing one.
        if (user.getLanguage() != null && user.getLanguage().length() != 0) {
            profile.setLanguage(user.getLanguage());
        } else {
            profile.setLanguage(DefaultResourceProvider.LANGUAGE);
        }

        PSMLDocument document = profile.getDocument();

        // When the user's profile has no document, a fresh profile with no user or language is
        // tried. If that also has none, null is returned.
        if (document == null) {
            profile = new BaseProfile();
            document = profile.getDocument();
        }

        PortletSet set = null;

        if (document != null) {
            // The flags false,false build only non-application portlets.
            set = getPortlets(document.getPortlets(), data, false, false);
        }

        return set;
    }

    /**
     * A null layout, a null position or non-numeric text all yield -1, since both failures are
     * RuntimeExceptions. "3" gives 3; " 3" gives -1 because parseInt does not trim.
     */
    private static int getPosition(final Layout layout) {
        int pos = -1;
        try {
            pos = Integer.parseInt(layout.getPosition());
        } catch (final RuntimeException e) {
            new GTPException("Error ", e);
        }
        return pos;
    }

    /**
     * getProperties<br>
     * Convert property to Dictonary instance
     * 
     * @param props
     *            property array
     * @return Dictionary
     */
    private static Dictionary getProperties(final Property[] props) {
        // A later property with the same name replaces an earlier one.
        Hashtable hash = new Hashtable();
        if (props != null) {
            for (int i = 0; i < props.length; i++) {
                hash.put(props[i].getName(), props[i].getValue());
            }
            return hash;
        } else
            return hash;
    }

    /**
     * getSkin<br>
     * Convert PSML skin definition to Dictonary instance
     * 
     * @param entry
     *            PSML entry
     * @return Dictionary
     */
    private static Dictionary getSkin(final Entry entry) {
        if (entry.getSkin() == null) {
            return new Hashtable();
        } else
            return getProperties(entry.getSkin().getProperty());
    }

    /**
     * getSkin<br>
     * Convert PSML skin definition to Dictonary instance
     * 
     * @param entry
     *            PSML Portlets entry
     * @return Dictionary
     */
    private static Dictionary getSkin(final Portlets entry) {
        if (entry.getSkin() == null) {
            return new Hashtable();
        } else
            return getProperties(entry.getSkin().getProperty());
    }
}
