package com.oblatro.portal.core.daemon.impl;

import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.core.cache.disk.DiskCacheEntry;
import com.oblatro.portal.core.cache.disk.JetspeedDiskCache;
import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.core.daemon.Feed;
import com.oblatro.portal.core.daemon.impl.util.feeddaemon.EntryInstantiator;
import com.oblatro.portal.core.util.Initable;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.core.util.Persistable;
import com.oblatro.portal.core.xml.api.registrymarkup.Entry;
import com.oblatro.portal.core.xml.api.registrymarkup.Registry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.transform.stream.StreamSource;

import org.apache.turbine.Turbine;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.exolab.castor.xml.CastorException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Executes the logic configured for the Feed daemon.
 * Reads the content feeds listed in the configuration and instantiates their registry entries.
 *
 */
public class FeedDaemon implements Daemon, Initable, Persistable
{
    private final static Logger LOG = LoggerFactory.getLogger(FeedDaemon.class);

    public final static String TEMP_FILE_KEY ="FeedDaemon-debug";
    /**
     * Read once when the class loads; later changes to the setting are not seen.
     */
    public final static String TEMP_DIRECTORY = JetspeedResources.getString("temp.directory");
    
    private RunData data = null;

    private int status = 1;
    
	private int result = 0;

    /** The current configuration of the daemon.  */
    private DaemonConfig config = null;
	private DaemonEntry entry = null;

	private boolean initialized = false;
    
    /**
     * Static, so all instances share it; every run resets it to the entry total of that run only.
     */
    private static int count = 0;

    public static int getCount()
    {
        return count;
    }
    /**
     * Retrieves the daemons configuration information.
     * @return the daemons configuration
     */
    public DaemonConfig getDaemonConfig()
    {
    	return config;
    }

	/**
	 * Returns the daemon entry associated with this daemon instance.
	 * @return the daemon entry
	 */
	public DaemonEntry getDaemonEntry()
	{
		return entry;
	}

    /**
     * This method determines the path to the XSL transformation and the XML document
     * from which the registry entries will be extracted.

     * @param feedURL The URL of the feed to process
     * @return The registry document transformed from the XML document
     * @exception Exception, IOException A problem occurred processing the XML document
     */
	private static final String getEntries(final String feedURL) throws Exception, IOException
	{
		//get the Stylesheet
        String stylesheetURL = JetspeedResources.
        	getString("contentfeeds.stylesheet.url");
            
        DiskCacheEntry stylesheetDCE =
			JetspeedDiskCache.getInstance().getEntry(stylesheetURL, false);
        
		// Both documents are fetched from the URLs the disk cache returns, not from the configured
		// ones.
		final String cleanStylesheetURL = stylesheetDCE.getURL();
        DiskCacheEntry feedDCE =
			JetspeedDiskCache.getInstance().getEntry(feedURL, false);
        final String cleanFeedURL = feedDCE.getURL();
        
        XSLTService xslt = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
        
        InputStream feedStream = (new URL(cleanFeedURL)).openStream();
        try
        {
            return xslt.transform(
            	new StreamSource(
                	feedStream),
                	(new URL(cleanStylesheetURL)),
                	null);
        }
        finally
        {
            feedStream.close();
        }
	}

	/**
     * Parses through the available content feeds and collates them
     * into an array of feed records.
     * 
     * @return The feeds
	 */
	public static Feed[] getFeeds()
	{
	    // Each name looks up its own keys: name "x" reads contentfeeds.feed.x.description and
	    // contentfeeds.feed.x.url.
	    Iterator tmp = Turbine.getConfiguration().getList("contentfeeds.feed.name").iterator();
	    Vector found = new Vector();
	    
	    while (tmp.hasNext())
	    {
	        String name = (String)tmp.next();
	        String description = JetspeedResources.getString(
	            new StringBuilder().append("contentfeeds.feed.").
	            append(name).
	            append(".description").toString());
	        String url = JetspeedResources.getString(
	            new StringBuilder().append("contentfeeds.feed.").
	            append(name).
	            append(".url").toString());
	        
	        found.addElement(new Feed(name, description, url));
	    }
        
	    // With no feed names configured this yields an empty array and run does nothing.
	    Feed[] feeds = new Feed[found.size()];
	    
	    found.copyInto(feeds);
	    
	    return feeds;
	}
    
    /**
     *  Returns a message indicating the status of the Daemon.
     *  @return a message
     */
    public String getMessage()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Total number of content feeds found: ");
        sb.append(FeedDaemon.getCount());
        return sb.toString();
    }

    /**
     * Returns the result code.
     * @return The result code
     */
    public int getResult()
    {
        return result;
    }

    /**
     * Returns the RunData object associated with this daemon instance
     * @return The RunData object
     */ 
    public RunData getRunData()
    {
        return data;
    }
    
    /**
     * Returns the current Daemon status.
     * @return the Daemon status code
     */
    public int getStatus()
    {
        return status;
    }

    public void init(DaemonConfig config, DaemonEntry entry)
    {
    	this.config = config;
    	this.entry = entry;
		// Either init variant marks the daemon ready. This one leaves RunData null.
		this.setInitialized(true);
    }
    public void init(RunData data)
    {
        this.setRunData(data);
	this.setInitialized(true);
    }

	/**
	 * This is used to determine whether this daemon has been initialized.
	 *
	 * @return True if this daemon has been initialized
	 */
    public boolean isInitialized()
    {
        return this.initialized;
    }

    /**
     * No-op for the Feed Daemon.
     * 
     */
	public void restore() {}
    
    /**
     * This method is invoked during normal execution of the Daemon.
     * 
     */
	public void run()
	{
		// Before init, run returns without changing result or count.
		if (!isInitialized())
			return;
		
	    // Result stays 3 unless at least one feed is processed without an exception, which sets it
	    // to 1.
	    setResult(3);
        
	    count = 0;
	    
		Feed[] feeds = getFeeds();
		
		// Get the feeds from each of feeds listed in the config file for the
		// feed daemon
		for (int i = 0; i < feeds.length; i++)
		{
			String url = feeds[i].getURL();
            
			// Declared outside the try so the parse-failure handler can dump whatever was
			// transformed.
			String transformed = "";
			
            // A failure in one feed is logged and the loop moves on to the next feed.
            try
            {
                transformed = FeedDaemon.getEntries(url);
               
                Registry reg = Registry.unmarshal(new StringReader(transformed));
				// Counted before instantiation, so entries of a feed whose processing then fails
				// are still included.
				count += reg.getPortlets().getEntry().length;
				
				Entry[] entries = reg.getPortlets().getEntry();
		
				// Receives null RunData when only the config-based init was called.
				EntryInstantiator instanciator = new EntryInstantiator(getRunData(), entries);
				
				instanciator.process();
				
                this.setResult(1);
            }
            catch (CastorException e)
            {
				// Dump the transformed document into the first free debug file
				OutputStream out = null;
				
                try
                {
					// Probes FeedDaemon-debug0, -debug1 and so on in the temp directory. It writes
					// to the first name that does not exist, e.g. debug2 when 0 and 1 exist, and
					// never overwrites a file.
					boolean condition = false;
					int i2 = 0;
					// A missing temp directory raises an IOException that is swallowed, so nothing
					// is dumped.
					if ((new File(TEMP_DIRECTORY)).exists())
					{
						while (!condition)
						{
							int type = 0;
							String dest = "";
							while (!condition && type == 0)
							{
								dest = TEMP_DIRECTORY+System.getProperty("file.separator")+
								FeedDaemon.TEMP_FILE_KEY+Integer.toString(i2);
								
								File fi = new File(dest);
								
								if (!fi.exists())
								{
									out = new FileOutputStream(dest);
									// Uses the platform default charset.
									out.write(transformed.getBytes());
								
									condition = true;										
								}
					
								i2++;
	
							}//while
						}//while
					}
					else
						throw new IOException(TEMP_DIRECTORY +" -> does not exist");
                }
                catch(IOException ioe)
                {
                }
                finally
                {
                    if (out != null)
                    {
                    	try
						{
							out.close();
						}
						catch (IOException ioe)
						{
						}
                    }
                }
            }
            catch (Exception e)
            {
                LOG.error("Failed to process feed " + url, e);
            }
		}	
	}
    
    /**
     * No-op for the Feed Daemon.
     * 
     */
    public void save() {}
    
    public void setInitialized(boolean initialized)
    {
        this.initialized = initialized;
    }

    /**
     * Sets the result code.
     * @param result The result code
     */
    public void setResult(int result)
    {
        this.result = result;
    }

    /**
     * Sets the Rundata object associated with this daemon instance
     * @param data The RunData object
     */
    public void setRunData(RunData data)
    {
        this.data = data;
    }
    
    /**
     * Sets the status of this Daemon.
     * @param status The daemon status
     */
    public void setStatus(int status)
    {
        this.status = status;
    }
}
