/*
 * Serves a file chosen per request. The request parameter named by the parameter_name init
 * parameter gives a file name, which is checked for parent-folder segments, appended to the
 * configured path and loaded through URLAliasesResourceProvider on every getContent call. If that
 * load fails for any reason, including a rejected name, the configured default file under the same
 * path is loaded instead. Null is returned when that fails too. Change watching comes from
 * FileWatchPortlet, and editing and maximizing are switched off.
 */
package com.oblatro.portal.core.portal.portlets;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DynamicFileServerPortlet extends FileWatchPortlet
{
    /** The logger for this class. */
    private static final Logger LOG = LoggerFactory.getLogger(DynamicFileServerPortlet.class);

    /**
     * Charset handed to URLAliasesResourceProvider.getPage; stays null when the encoding init
     * parameter is absent.
     */
    private String encoding;

    private String default_file_name;

    /**
     * Name of the request parameter that carries the file name, not the file name itself.
     */
    private String parameter_name;

    private String path;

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
        // Each field is set only when its init parameter exists, so an absent path leaves
        // this.path null and string concatenation then builds names such as "null/intro".
        if (getPortletConfig().getInitParameter("encoding") != null)
        {
            this.encoding = getPortletConfig().getInitParameter("encoding", null);
        }
        if (getPortletConfig().getInitParameter("default_file_name") != null)
        {
            this.default_file_name = getPortletConfig().getInitParameter("default_file_name");
        }
        if (getPortletConfig().getInitParameter("path") != null)
        {
            this.path = getPortletConfig().getInitParameter("path");
        }
        if (getPortletConfig().getInitParameter("parameter_name") != null)
        {
            this.parameter_name = getPortletConfig().getInitParameter("parameter_name");
        }
    }

    @Override
    public ConcreteElement getContent(RunData data)
    {
        try
        {
            // Example: path "/help", parameter_name "page" and a request with page=intro give
            // "/help/intro"; a name with a ".." segment throws here and lands in the fallback
            // below.
            final String file =
                this.path + "/" + checkRelativeName(data.getParameters().getString(this.parameter_name));
            return new ClearElement(
                URLAliasesResourceProvider.getPage(URLAliasesResourceProvider.resolveURL(file).toString(),
                    this.encoding));
        }
        catch (Exception e)
        {
            LOG.debug("Dynamic file, unable to retrieve resource: " + this.path + "/"
                + data.getParameters().getString(this.parameter_name));
            try
            {
                // The fallback ignores the request and always loads path + "/" +
                // default_file_name.
                return new ClearElement(URLAliasesResourceProvider.getPage(URLAliasesResourceProvider.resolveURL(
                    this.path + "/" + this.default_file_name).toString(), this.encoding));
            }
            catch (Exception ee)
            {
                new GTPException("Dynamic file, unable to retrieve default resource: " + this.path + "/"
                    + this.default_file_name, ee);
            }
        }
        return null;
    }

    /**
     * Rejects a requested file name that refers to a parent folder of the configured path.
     */
    private static String checkRelativeName(final String name)
    {
        if (name != null)
        {
            // Splits on both slash and backslash and trims each segment, so "a/../b" and "a\ ..
            // \b" are rejected while "a..b" passes; a null name is returned unchanged.
            for (final String segment : name.split("[/\\\\]"))
            {
                if ("..".equals(segment.trim()))
                {
                    throw new IllegalArgumentException("Invalid file name: " + name);
                }
            }
        }
        return name;
    }
}
