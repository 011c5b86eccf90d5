/*
 * Shows one fixed file. At init, the file named by the path init parameter is resolved through
 * URLAliasesResourceProvider, read with the optional encoding and kept as static content for
 * AbstractPortlet.getContent. Editing and maximizing are switched off.
 */
package com.oblatro.portal.core.portal.portlets;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.core.portal.PortletException;

import org.apache.ecs.ClearElement;
import org.apache.turbine.util.RunData;

public class LocalFileServerPortlet extends FileWatchPortlet
{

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
        String encoding = null;
        // Encoding stays null when the parameter is absent, and null is then passed to getPage.
        if (getPortletConfig().getInitParameter("encoding") != null )
        {
            encoding = getPortletConfig().getInitParameter("encoding", null);
        }
        try
        {
            setContent(new ClearElement(
                URLAliasesResourceProvider.getPage(
                    URLAliasesResourceProvider
                        .resolveURL(getPortletConfig().getInitParameter("path")).toString(),
                    encoding)));
        }
        catch (Exception e)
        {
            // A missing or unreadable file makes init fail with only the original message.
            throw new PortletException(e.getMessage());
        }
    }

}
