/*
 * Shows one file in the reader's language. init fixes the base name from the path and file init
 * parameters, and each getContent call appends "_" plus the user's language and the optional
 * extension before loading through URLAliasesResourceProvider. When that fails, the same base in
 * DefaultResourceProvider.LANGUAGE is loaded, and null is returned if both fail.
 */
package com.oblatro.portal.core.portal.portlets;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalizedFileServerPortlet extends FileWatchPortlet
{
    /** The logger for this class. */
    private static final Logger LOG = LoggerFactory.getLogger(LocalizedFileServerPortlet.class);

    private String filename;

    private String extension = "";

    private String encoding;

    @Override
    public boolean getAllowEdit(final RunData data)
    {
        return false;

    }

    @Override
    public boolean getAllowMaximize(final RunData data)
    {
        return false;

    }

    @Override
    public void init() throws PortletException
    {
        if (getPortletConfig().getInitParameter("encoding") != null)
        {
            this.encoding = getPortletConfig().getInitParameter("encoding", null);
        }
        if (getPortletConfig().getInitParameter("extension") != null)
        {
            this.extension = getPortletConfig().getInitParameter("extension", null);
        }
        // Example: path "/docs" and file "terms" give "/docs/terms"; an absent parameter writes
        // "null" into the name.
        this.filename = getPortletConfig().getInitParameter("path") + "/" + getPortletConfig().getInitParameter("file");
    }

    @Override
    public ConcreteElement getContent(RunData data)
    {
        // Starts empty so the log line below still builds if reading the language throws, giving
        // for example "/docs/terms_.html".
        String language = "";
        try
        {
            language = ((GTPUser) data.getUser()).getLanguage();
            // With language "de" and extension ".html" this loads "/docs/terms_de.html".
            return new ClearElement(
                URLAliasesResourceProvider.getPage(
                    URLAliasesResourceProvider
                        .resolveURL(this.filename + "_" + language + this.extension).toString(), this.encoding));
        }
        catch (Exception e)
        {
            LOG.debug("Localized file, unable to retrieve resource: " + this.filename + "_" + language + this.extension);
            try
            {
                // The fallback keeps the base name and extension and swaps only the language, for
                // example "/docs/terms_" + the default language + ".html".
                return new ClearElement(URLAliasesResourceProvider.getPage(URLAliasesResourceProvider.resolveURL(
                    this.filename + "_" + DefaultResourceProvider.LANGUAGE + this.extension).toString(), this.encoding));
            }
            catch (Exception ee)
            {
                new GTPException("Localized file, unable to retrieve default resource:" + this.filename + "_"
                    + DefaultResourceProvider.LANGUAGE + this.extension, ee);
            }
        }
        return null;
    }
}
