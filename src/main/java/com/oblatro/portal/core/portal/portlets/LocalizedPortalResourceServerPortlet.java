package com.oblatro.portal.core.portal.portlets;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serves a localized portal resource: "&lt;path&gt;/&lt;file&gt;_&lt;language&gt;&lt;extension&gt;" from the
 * init parameters "path", "file", "extension" and "encoding", found through PortalResources in the
 * user's language, else in the default language. The parameters are read when the content is built,
 * so subclasses need no init of their own.
 */
public class LocalizedPortalResourceServerPortlet extends AbstractPortlet
{
    private static final Logger LOG = LoggerFactory.getLogger(LocalizedPortalResourceServerPortlet.class);

    @Override
    public ConcreteElement getContent(RunData data)
    {
        final String name = getPortletConfig().getInitParameter("path") + "/" + getPortletConfig().getInitParameter("file");
        final String extension = getPortletConfig().getInitParameter("extension", "");
        final String encoding = getPortletConfig().getInitParameter("encoding", null);
        final String language = ((GTPUser) data.getUser()).getLanguage();
        try
        {
            return new ClearElement(URLAliasesResourceProvider.getPage(
                PortalResources.getResource(name + "_" + language + extension).toString(), encoding));
        }
        catch (Exception e)
        {
            LOG.debug("Localized portal resource, unable to retrieve: " + name + "_" + language + extension);
        }
        try
        {
            return new ClearElement(URLAliasesResourceProvider.getPage(
                PortalResources.getResource(name + "_" + DefaultResourceProvider.LANGUAGE + extension).toString(), encoding));
        }
        catch (Exception e)
        {
            LOG.error("Localized portal resource, unable to retrieve the default: " + name + "_"
                + DefaultResourceProvider.LANGUAGE + extension, e);
        }
        return null;
    }
}
