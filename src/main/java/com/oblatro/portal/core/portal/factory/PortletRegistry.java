package com.oblatro.portal.core.portal.factory;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.disk.DiskCacheEntry;
import com.oblatro.portal.core.cache.disk.JetspeedDiskCache;
import com.oblatro.portal.core.portal.Portlet;
import com.oblatro.portal.core.util.BaseSingleton;
import com.oblatro.portal.core.util.SingletonHolder;
import com.oblatro.portal.core.xml.api.registrymarkup.Registry;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.core.xml.peer.registrymarkup.EntryGroup;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.turbine.Turbine;
import org.exolab.castor.xml.MarshalException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Portlet Registry is a singleton providing access to registry definitions via an internal cache.
 * </p>
 * <p>
 * The PortletRegistry holds the references to a number of PortleteXML objects and makes them available via getEntries()
 * and getEntry( String id ).
 * </p>
 */
public class PortletRegistry extends BaseSingleton {

    private static final Logger LOG = LoggerFactory.getLogger(PortletRegistry.class);

    /**
     * Turbine service handle string
     */
    public static final String SINGLETON_HANDLE = "jetspeed.portletregistry";

    /**
     * Created in init; every instance returned by getInstance has been through init.
     */
    private Hashtable registry = null;

    private long lastmodified;

    /**
     * Groups are created on demand. init does not fill this map, so a URL's group only holds
     * entries added through addEntry.
     */
    private Hashtable urlmap = new Hashtable();

    private List<String> urlList;

    /**
     * Creates a new instance of this <code>PortletRegistry<code>.
     * 
     * @param url
     *            The url list of the XML document that defines this registry
     */
    private PortletRegistry(final List<String> url) {
        urlList = url;
    }

    /**
     * Adds an entry to the portlet registry
     * 
     * 
     * @param entry
     *            The Portlet to add to the registry
     */
    public final void addEntry(final Entry entry) {
        // This locks the table itself, while the synchronized methods lock the registry instance.
        synchronized (registry) {
            registry.put(entry.getName(), entry);
            if (entry.getURL() != null) {
                EntryGroup entryGroup = getEntryGroup(entry.getURL());
                entryGroup.addEntry(entry);
            }
        }
    }

    /**
     * Gets all entries in this registry.
     * 
     * @return Portlet entries as an <code>Enumeration</code>.
     */
    public final Enumeration getEntries() {

        // Entries come back as stored, not normalized; only getEntry(String) normalizes.
        return registry.elements();

    }

    /**
     * Grabs all entries of a url as an Enumeration.
     * 
     * @return The url's entries as an Enumeration.
     */
    public final Enumeration getEntries(final String urlInp) {

        // An unknown URL creates and keeps an empty group.
        return getEntryGroup(urlInp).getEntries();

    }

    /**
     * getEntry<br>
     * Gets the entry associated with a portlet
     * 
     * @param portlet
     *            The portlet whose entry you wish to retrieve.
     */
    public final Entry getEntry(final Portlet portlet) {
        return getEntry(portlet.getName());
    }

    /**
     * getEntry<br>
     * Gets the entry by its registered name
     * 
     * @param name
     *            The name of the entry you wish to retrieve
     * @return Entry The entry with the given name.
     */
    public final synchronized Entry getEntry(final String name) {
        // This never returns null: unknown names are reported and then thrown as RuntimeException.
        if (name == null) {
            throw new RuntimeException("You must specify a name for the entry you want to request.");
        }

        Entry entry = (Entry) registry.get(name);

        if (entry == null) {

            String message = "The Entry you requested from the PortletRegistry does not exist: " + name;

            new GTPException(null, "PortletRegistry : " + message);

            throw new RuntimeException(message);
        }

        // Normalize the entry on first access
        if (!entry.isNormalized()) {
            entry.normalize();
        }

        return entry;
    }

    /**
     * Gte the total number of registry entries
     * 
     * @return The total number of entries in the registry.
     */
    public int getEntryCount() {
        return registry.size();
    }

    /**
     * Retrieves the cached entry group for a url
     * 
     * @param urlInp
     * @return the entry group, created if missing
     */
    private EntryGroup getEntryGroup(final String urlInp) {
        EntryGroup entryGroup = (EntryGroup) urlmap.get(urlInp);
        if (entryGroup == null) {
            entryGroup = new EntryGroup();
            urlmap.put(urlInp, entryGroup);
        }
        return entryGroup;
    }

    /**
     * getInstance<br>
     * Gets default instance of PortletRegistry singleton
     * 
     * @return PortletRegistry The default instance of the Registry
     */
    public final static PortletRegistry getInstance() {
        // The configuration is read on every call. The same URL list maps to the same handle and
        // so to the same instance.
        List<String> defaultURLs = Turbine.getConfiguration().getList("psml.registry.url");
        return getInstance(defaultURLs);
    }

    /**
     * getInstance<br>
     * Gets a instance based on a list of URLs The first URL is treaded as default, during instantiation it will not be
     * checked if the file is valid
     * 
     * @param url
     *            The URLs for the XML file or files that define the registry.
     * @return PortletRegistry Instance based on URLs.
     */
    public final static PortletRegistry getInstance(final List<String> url) {
        if (url == null) {
            String message = "Jetspeed: Must specify a URL";
            throw new IllegalArgumentException(message);
        }

        // The handle includes the list's text, e.g. [a.xml, b.xml] gives "jetspeed.portletregistry
        // - [a.xml, b.xml]". A reordered list therefore gets a separate registry.
        String handle = SINGLETON_HANDLE + " - " + url;
        PortletRegistry registry = null;
        if (SingletonHolder.isHolding(handle)) {
            registry = (PortletRegistry) SingletonHolder.get(handle);
        } else {
            registry = new PortletRegistry(url);
            registry.init(handle);
        }
        return registry;
    }

    /**
     * Gets the last modification time of the last loaded registry document.
     */
    public long getLastModified() {
        return lastmodified;
    }

    /**
     * init<br>
     * Initializes the registry
     * 
     */
    private final void init(final String handle) {
        setSingletonHandle(handle);
        // On refresh the existing table is kept. Because names already present are skipped below,
        // refresh adds new entries but does not replace changed definitions.
        if (registry == null) {
            registry = new Hashtable();
        }

        // Any failure stops loading of the remaining URLs. Entries already read stay, and the
        // instance is still registered below.
        try {
            Iterator ite = urlList.iterator();
            while (ite.hasNext()) {
                // The trimmed string serves both as the disk cache key and as the class path
                // resource name.
                String aURL = ((String) ite.next()).trim();
                {

                    DiskCacheEntry pde = JetspeedDiskCache.getInstance().getEntry(aURL);

                    String strUrl = pde.getURL();
                    URL url = new URL(strUrl);

                    URLConnection con = url.openConnection();

                    // lastmodified comes from the disk cache URL, not from the resource actually
                    // parsed, and ends as the value of the last URL loaded.
                    lastmodified = con.getLastModified();
                    InputStream resourceAsStream = getClass().getClassLoader().getResourceAsStream(aURL);
                    InputStreamReader isr = new InputStreamReader(resourceAsStream);
                    Registry reg = Registry.unmarshal(isr);
                    com.oblatro.portal.core.xml.api.registrymarkup.Entry[] entries = reg.getPortlets().getEntry();
                    for (int i = 0; i < entries.length; i++) {
                        // Entries without a name are skipped. Across URLs the first definition of
                        // a name wins.
                        if (entries[i].getName() != null) {
                            String name = entries[i].getName();
                            if (registry.get(name) == null) {
                                Entry add = new Entry(entries[i]);
                                registry.put(name, add);
                            } else {
                                LOG.info("Portlet " + name + " in " + aURL + " is ignored.");
                            }

                        }
                    }
                }

            }
        } catch (MarshalException marsh) {
            new GTPException("PortletRegistry : MarshalException -> This document probably doesn't match its schema",
                    marsh);
        } catch (Exception e) {
            new GTPException("PortletRegistry : ", e);
        }

        // Registration and the initialised flag happen even when loading failed partly or wholly.
        SingletonHolder.put(this);
        setInitialized(true);

    }

    /**
     * Reload a registry
     * 
     */
    public void refresh() {
        init(getSingletonHandle());
    }

    /**
     * Removes an entry from the registry
     * 
     * @param name
     *            name of portlet in registry
     */
    public final void removeEntry(final String name) {
        synchronized (registry) {
            Entry entry = (Entry) registry.get(name);
            // The entry leaves its URL group before the table, both under the same lock.
            if (entry != null && entry.getURL() != null) {
                EntryGroup entryGroup = getEntryGroup(entry.getURL());
                entryGroup.removeEntry(name);
            }

            registry.remove(name);
        }
    }

    /**
     * Adds a Registry entry to the registry.
     * 
     * <p>
     * You might want to use this method to dynamically add a portlet to the in-memory registry document.
     * </p>
     * 
     * @param name
     *            name of portlet in registry
     * @param entry
     *            The <code>Entry</code> to add
     */
    public final synchronized void setEntry(final String name, final Entry entry) {
        // Null arguments are ignored silently. An existing entry is replaced, and URL groups are
        // not updated.
        if (name != null && entry != null) {
            registry.put(name, entry);
        }

    }

    /**
     * Copies the entries to an array.
     */
    public Entry[] toArray() {
        // Returns a copy, so later registry changes do not affect the array.
        Vector tmp = new Vector();
        for (Enumeration enu = getEntries(); enu.hasMoreElements();) {
            tmp.addElement(enu.nextElement());
        }
        Entry[] entries = new Entry[tmp.size()];
        tmp.copyInto(entries);
        return entries;
    }

}
