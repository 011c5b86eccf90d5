package com.oblatro.portal.core.portal.portlets;

import com.oblatro.portal.admin.news.common.NewsContentMarkup;
import com.oblatro.portal.admin.news.common.NewsHandlerDB;
import com.oblatro.portal.admin.news.common.NewsItemMessenger;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.core.portal.PortletConfig;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.util.JetspeedResources;

import java.io.StringReader;
import java.net.URL;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <P><CODE>JetspeedContentDB</CODE> is a Portlet that handles DB Content 
 */
public class JetspeedContentDB extends AbstractPortlet 
{
    private static final Logger LOG = LoggerFactory.getLogger(JetspeedContentDB.class);
    // init parameter naming the content provider
    public static final String PROVIDER_NAME_KEY = "provider-name";

    private NewsContentMarkup newsContent;

    // the content provider of this instance
    private String provider = "";

    // the location of the stylesheet
    private String stylesheet = "";

    // the location of the xml
    private String url = null;

    // The name of the portlet instance this instance represence
    private String providerName;

    private long lastModified;

    public JetspeedContentDB()
    {
    }

    /**
     * Called by the more generic implementation, we use this to check the
     * age of our cache.  If the news items were modified, the content is
     * refreshed.  Returns true only if the check fails.
     */
    public boolean expire()
    {
        boolean expired = true;
        try
        {
            // Any exception from here to the end of the try reports the content as expired.
            newsContent.getContent(false);
            // retrieve the last modification time of the provider's news items
            NewsItemMessenger messenger = (NewsItemMessenger)NewsHandlerDB.
                                            getItemsList().get(getProviderName());
            long time = messenger.getLastModified().getTime();
            // The content is parsed again only when the provider's items changed after the last
            // parse.
            if(lastModified < time)
            {
                // update the portlet content for the lastModified time
                setContent(parse());
                // This is updated only after a successful parse, so a failed parse leaves the old
                // time and the next call retries.
                lastModified = time;
            }
            expired = false;
        }
        catch(Exception e)
        {
            // A missing messenger for this provider also ends here, because its null access
            // throws.
            expired = true;
        }
        return expired;
    }

     /**
     * Return the internal name of the portlet instance.
     * @return the internal name.
     **/
    public String getProviderName()
    {
        return providerName;
    }

    /**
     * Initializer: details the steps of putting this portlet to work
     * <ul>
     * <li> Read the parameters.
     * <li> Perform virtual inits in the internals subs
     * </ul>
     */
    public void init() throws PortletException
    {
        // The content provider is set in the portlet configuration
        PortletConfig config = getPortletConfig();

        provider = config.getInitParameter(PROVIDER_NAME_KEY);


        // The providerName is the name of the instance
        setProviderName(this.getName());

        // A provider is required because every resource key below is built from it.
        if (provider == null)
        {
            throw new PortletException(
                "You need to specify provider-name");
        }

        // hardcode parameter names for now so don't have to rely on xml parser
        url = JetspeedResources.getString("content.provider." 
                                                        + provider + ".url");
        stylesheet = JetspeedResources.getString("content.provider." 
                                                + provider + ".stylesheet.url");
        String title =  JetspeedResources.getString("content.provider." 
                                                    + provider + ".title");
        String description =  JetspeedResources.getString("content.provider." 
                                               + provider + ".description");
        setTitle(title);
        setDescription(description);

        try
        {
            newsContent = new NewsContentMarkup(url, getProviderName());
        }
        catch(Exception e1)
        {
            throw new PortletException("Problems encountered while retrieving the content of the provider : "
                                       + provider + ". Exception : " + e1);
        }
        // This will provide the output content
        setContent(parse());

        // All four resources must be defined, otherwise init fails.
        if(url == null || stylesheet == null
            || title == null || description == null)
        {
            throw new PortletException("Not all properties defined in " +
                "JetspeedResources.  See JetspeedResources.properties notes.");
        }
        
        // Retrieve the list of news items
        NewsItemMessenger messenger = (NewsItemMessenger)NewsHandlerDB.
                                            getItemsList().get(getProviderName());
        // This is used to compare with new last modified timestamp 
        // for refreshing the content of the portlet
        long time = messenger.getLastModified().getTime();
        // This is the baseline for expire, so content parsed here is not rebuilt until the items
        // change again.
        lastModified = time;
    }

    /**
     * This method converts the news items retrieved from the DB and
     * associated XML data to internal format via the stylesheet, and
     * then outputs such information.
     * 
     * @exception PortletException, a portlet specific exception.
     **/
    private ConcreteElement parse() throws PortletException
    {
        final String XSLTNEWS	= "DBNewsPorlet";
        try
        {         
            Profiler profiler = Profiler.inst();
            profiler.start(this.getClass(), XSLTNEWS);

            // No stylesheet parameters are passed. The stylesheet value must form a valid URL, or
            // the error is wrapped in a PortletException.
            String content = ((XSLTService)TurbineServices
                .getInstance().getService("XSLTService"))
                .transform(new StreamSource(new StringReader(newsContent
                   .process())), new URL(stylesheet), null);
                                               
            // Empty or whitespace-only output gives null content rather than an empty element.
            if (content == null || content.trim().length() == 0)
            {
                return null;
            }

            profiler.stop(this.getClass(), XSLTNEWS);
            profiler.print(this.getClass(), XSLTNEWS, "Display internal news (DB) ");
            profiler.release(this.getClass(), XSLTNEWS);

            return new ClearElement(content);
        }
        catch(Exception e)
        {
            LOG.error("Couldn't transform content", e);
            throw new PortletException(
                "Couldn't transform content:" + e.getMessage());
        }
    }

    /**
     * Set the internal name of the portlet instance.
     * @param provider the internal name.
     **/
    public void setProviderName(String provider)
    {
       providerName = provider;
    }
}
