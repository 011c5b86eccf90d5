/*
 * Renders provider-specific content by transforming an XML document with an XSLT stylesheet once,
 * at init. The provider-name init parameter selects a group of JetspeedResources properties under
 * "content.provider.<name>.", which supply the XML URL, the stylesheet URL, the title, the
 * description and the encoding. Title and description go into the portlet's metadata, and the
 * transformed HTML becomes static content served by AbstractPortlet.getContent. expire always
 * returns false, so the content stays fixed for the life of the instance.
 */
package com.oblatro.portal.core.portal.portlets;

import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.core.portal.PortletConfig;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.services.resources.PortalResources;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JetspeedContent extends AbstractPortlet
{
    /** Category for logging */
    private static final Logger LOG = LoggerFactory.getLogger(JetspeedContent.class);

    /** Constant for the provider name attribute. */
    public static final String PROVIDER_NAME_KEY = "provider-name";

    /** Provider name retrieved from PortletEntry */
    private String provider = "";

    /** Stylesheet associated with the content. */
    private String stylesheet = "";

    /** Contains the url to the content. */
    private String url = null;

    private long lastModified;

    @Override
    public boolean expire()
    {
        return false;
    }

    public void init()
        throws PortletException
    {
        final PortletConfig config = getPortletConfig();
        this.provider = config.getInitParameter(PROVIDER_NAME_KEY);
        // Read here directly because this init does not call the base init, which is where
        // permission is otherwise filled for the check in getContent.
        this.permission = config.getInitParameter(PERMISSION);

        // Without a provider none of the property keys can be built, so init stops here.
        if (this.provider == null)
        {
            throw new PortletException("You need to specify " + PROVIDER_NAME_KEY);
        }

        // Getting properties from JetspeedResources
        this.url = JetspeedResources.getString("content.provider." + this.provider + ".url");
        // Example: provider "news" reads content.provider.news.url and
        // content.provider.news.stylesheet.url.
        this.stylesheet = JetspeedResources.getString("content.provider." + this.provider + ".stylesheet.url");

        // Getting properties from JetspeedResources
        final String title = JetspeedResources.getString("content.provider." + this.provider + ".title");
        final String description = JetspeedResources.getString("content.provider." + this.provider + ".description");
        // setTitle and setDescription create the MetaData on the config when it is missing; a null
        // title or description is stored as is and caught by the check below.
        setTitle(title);
        setDescription(description);

        // Fall back to the default encoding when the provider defines none
        String encoding = JetspeedResources.getString("content.provider." + this.provider + ".encoding");
        final String defaultEncoding = JetspeedResources.getString("content.provider.defaultencoding");
        if (encoding == null)
        {
            encoding = defaultEncoding;
        }

        setContent(parse(this.url, encoding));

        // Rejects a missing url, stylesheet, title or description with a PortletException.
        if ((this.url == null) || (this.stylesheet == null) || (title == null) || (description == null))
        {
            throw new PortletException(
                "Not all properties defined in JetspeedResources.  See JetspeedResources.properties notes.");
        }
    }

    /**
     * Converts the XML data to HTML with the configured stylesheet
     *
     * @param url XML URL
     * @return Content element of the XML data in HTML format.
     */
    private ConcreteElement parse(String url, String encoding)
        throws PortletException
    {
        try
        {
            // The timing is tagged with this class and a fixed label, then started, stopped,
            // printed and released in that order.
            final Profiler profiler = Profiler.inst();
            profiler.start(this.getClass(), "FileNewsPorlet");
            final XSLTService service = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
            // Both url and the stylesheet are resolved through PortalResources; the XML is handed
            // to the Turbine-registered XSLTService as an open stream and the stylesheet as the
            // resource itself.
            final String content =
                service.transform(new StreamSource(PortalResources.getResource(url).openStream()), PortalResources
                    .getResource(this.stylesheet), null);
            profiler.stop(this.getClass(), "FileNewsPorlet");
            profiler.print(this.getClass(), "FileNewsPorlet", "Display internal news (file) ");
            profiler.release(this.getClass(), "FileNewsPorlet");

            return new ClearElement(content);
        }
        catch (Exception e)
        {
            // Any failure is logged with its stack trace and rethrown as a PortletException, so
            // init fails.
            LOG.error("Couldn't transform content", e);
            throw new PortletException("Couldn't transform content:" + e.getMessage());
        }
    }
}
