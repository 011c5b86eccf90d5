/*
 * Builds a property bundle for one language by joining, as a single byte stream, one ".properties"
 * file per prefix from the "localization" resources. ProxyInputStream works out every file name
 * when it is constructed. Its read() then opens the files one at a time, in list order. A file
 * that cannot be opened is logged and skipped.
 */
package com.oblatro.portal.common.localization;

import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.PropertyResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bean to handle localized resources.
 */
public abstract class AbstractPortalBundle extends PropertyResourceBundle {

    private static final Logger LOG = LoggerFactory.getLogger(AbstractPortalBundle.class);

    private static class ProxyInputStream extends InputStream {

        private static final Logger LOG = LoggerFactory.getLogger(ProxyInputStream.class);
        private static String RESOURCE_EXT = ".properties";

        private final List resources;
        private InputStream current;

        public ProxyInputStream(final String language) {
            LOG.info("Reads resource bundle for language: " + language);
            resources = new ArrayList();
            for (final Iterator ite = PortalResources.resources("localization"); ite.hasNext();) {
                final String prefix = (String)ite.next();
                // For example, the prefix "portal" with language "fr" gives
                // "portal_fr.properties".
                resources.add(prefix + '_' + language + RESOURCE_EXT);
                LOG.info("Reads property file: " + prefix + '_' + language + RESOURCE_EXT);
            }
        }

        @Override
        public int read() throws IOException {
            if (current == null) {
                if (resources.size() == 0) {
                    return -1;
                }
                // Removing from the head of the list keeps the prefix order, and each name is
                // tried only once.
                final String resource = (String)resources.remove(0);
                try {
                    current = PortalResources.getResource(resource).openStream();
                } catch (final IOException ioe) {
                    LOG.debug("Unable to read localization resource: " + resource, ioe);
                    current = null;
                    // Recursing moves on to the next name, and ends with -1 once the list is
                    // empty.
                    return read();
                }
            }
            final int i = (current != null ? current.read() : -1);
            if (i == -1) {
                if (current != null) {
                    current.close();
                }
                // The end of each file reaches the caller as -1, and the next read() opens the
                // following file.
                current = null;
            }
            return i;
        }
    }

    /**
     * Constructor
     *
     * @param language  IN - language code of the bundle
     * @throws IOException
     */
    public AbstractPortalBundle(final String language) throws IOException {
        // PropertyResourceBundle reads the stream while it is being constructed, so every file is
        // opened during this call.
        super(new ProxyInputStream(language));
    }

}
