/*
 * Loads a news feed file from the disk cache and turns it back into XML. The constructor picks a
 * provider-specific NewsHandler, records the cached file's modification time and has that handler
 * read the file. process walks the handler's in-memory Content and writes topics, non-deleted
 * items and channel metadata into one XML string. save writes the handler's state back to the
 * cached file for the current url. getContent, save and parse are synchronized on the instance, so
 * for one object they never run at the same time; process is not synchronized.
 */
package com.oblatro.portal.admin.news.common;

import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.disk.JetspeedDiskCache;
import com.oblatro.portal.core.xml.api.jcm.Channel;
import com.oblatro.portal.core.xml.api.jcm.Content;
import com.oblatro.portal.core.xml.api.jcm.Entry;
import com.oblatro.portal.core.xml.api.jcm.Image;
import com.oblatro.portal.core.xml.api.jcm.Item;
import com.oblatro.portal.core.xml.api.jcm.Topics;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/** 
 * Used to parse and return the news content file as MIME type xml.
 */
public class NewsContentMarkup {
    /**
     * Static, so one table is shared by every instance; setItemsList replaces the whole table
     * rather than merging into it.
     */
    static Hashtable itemsList = new Hashtable();
    private long lastModified;
    private NewsHandler handler;

    public static Hashtable getItemsList() {
        return itemsList;
    }

    public static void setItemsList(Hashtable list) {
        itemsList = list;
    }

    // News File Input
    private String url = null;
    private String provider;

    /**
     * Constructor
     *
     * @param url whom we fetch data from.
     */
    public NewsContentMarkup(String url, String provider) throws Exception {
        super();
        this.url = url;
        this.provider = provider;
        // The handler must exist before parse runs, because parse hands the file to it.
        handler = NewsHandler.getNewInstance(this.provider);
        // The timestamp is taken just before parse, so it matches the file version being read
        // unless the file changes in between.
        this.lastModified = JetspeedDiskCache.getInstance().getEntry(this.url).getFile().lastModified();
        // Called last so that url, provider and handler are all set when the file is read.
        parse();
    }

    public final synchronized com.oblatro.portal.core.xml.api.jcm.Content getContent(boolean forcerefresh)
            throws IOException, GTPException {
        // Passes this object along with the refresh flag, so the handler can use this object's
        // url, provider and lastModified.
        return handler.getContent(this, forcerefresh);
    }

    public NewsHandler getHandler() {
        return handler;
    }

    /**
     * @return value of the lastModified variable.
     */
    public long getLastModified() {
        return lastModified;
    }

    /**
     * Get the news provider.
     */
    public String getProvider() {
        return provider;
    }

    /**
     * Get the news resource url.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Process the news content.
     *
     * @return the parsed news content as xml.
     * @throws GTPException error while executing this function.
     */
    public String process() throws GTPException {

        // The declaration says iso-8859-1 although the result is a Java String, so a caller that
        // writes it out as bytes must use that charset for the declaration to hold.
        StringBuilder buffer = new StringBuilder("<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>");
        buffer.append("<content version=\"1.0.0\">");
        try {
            // This is the no-argument getContent, which differs from getContent(this,
            // forcerefresh) used above.
            Content content = handler.getContent();
            Channel aChannel = content.getChannel();
            buffer.append("<channel>");
            Topics theTopics = aChannel.getTopics();
            buffer.append("<topics>");
            for (Enumeration entries = theTopics.enumerateEntry(); entries.hasMoreElements();) {
                Entry anEntry = (Entry) entries.nextElement();
                // Names, titles, links and urls pass through SecurityUtils.encodeXML before being
                // appended. Numeric heights and widths are appended as they are.
                buffer.append("<entry name=\"").append(SecurityUtils.encodeXML(anEntry.getName())).append("\">");

                Image anImage = anEntry.getImage();
                if (anImage != null) {
                    buffer.append("<image>");
                    if (anImage.getTitle() != null)
                        buffer.append("<title>").append(SecurityUtils.encodeXML(anImage.getTitle())).append("</title>");
                    else
                        buffer.append("<title/>");
                    if (anImage.getLink() != null)
                        buffer.append("<link>").append(SecurityUtils.encodeXML(anImage.getLink())).append("</link>");
                    else
                        buffer.append("<link/>");
                    if (anImage.getUrl() != null)
                        buffer.append("<url>").append(SecurityUtils.encodeXML(anImage.getUrl())).append("</url>");
                    else
                        buffer.append("<url/>");
                    // A value of -1 means unset. A height of 48 gives <height>48</height>, and -1
                    // gives <height/>.
                    if (anImage.getHeight() != -1)
                        buffer.append("<height>").append(anImage.getHeight()).append("</height>");
                    else
                        buffer.append("<height/>");
                    if (anImage.getWidth() != -1)
                        buffer.append("<width>").append(anImage.getWidth()).append("</width>");
                    else
                        buffer.append("<width/>");
                    buffer.append("</image>");
                }
                buffer.append("</entry>");
            }
            buffer.append("</topics>");

            Item[] items = aChannel.getItem();
            for (int i = 0; i < items.length; i++) {
                Item anItem = items[i];
                // Deleted items remain in the content model but produce no output at all.
                if (!anItem.getDeleted()) {
                    buffer.append("<item>");

                    if (anItem.getTopic() != null)
                        buffer.append("<topic>").append(SecurityUtils.encodeXML(anItem.getTopic())).append("</topic>");
                    else
                        buffer.append("<topic/>");

                    if (anItem.getTitle() != null)
                        buffer.append("<title>").append(SecurityUtils.encodeXML(anItem.getTitle())).append("</title>");
                    else
                        buffer.append("<title/>");

                    if (anItem.getLink() != null)
                        buffer.append("<link>").append(SecurityUtils.encodeXML(anItem.getLink())).append("</link>");
                    else
                        buffer.append("<link/>");

                    // The description is always wrapped in CDATA; a null description gives an empty one.
                    buffer.append("<description><![CDATA[");
                    if (anItem.getDescription() != null)
                        buffer.append(anItem.getDescription().replace("]]>", "]]]]><![CDATA[>"));

                    buffer.append("]]></description>");
                    buffer.append("</item>");
                }
            }

            // Channel title, link and description come after the items, so the output order is
            // topics, items, then channel metadata.
            if (aChannel.getTitle() != null)
                buffer.append("<title>").append(SecurityUtils.encodeXML(aChannel.getTitle())).append("</title>");
            else
                buffer.append("<title/>");
            if (aChannel.getLink() != null)
                buffer.append("<link>").append(SecurityUtils.encodeXML(aChannel.getLink())).append("</link>");
            else
                buffer.append("<link/>");
            if (aChannel.getDescription() != null)
                buffer.append("<description>").append(SecurityUtils.encodeXML(aChannel.getDescription())).append("</description>");
            else
                buffer.append("<description/>");

            buffer.append("</channel>");
            buffer.append("</content>");
        } catch (Exception e) {

            // Any failure, including a null channel or topics object, is wrapped, and the partly
            // built buffer is discarded.
            throw new GTPException(null, "Process News Handler", e);
        }
        return buffer.toString();
    }

    public final synchronized void save() throws Exception {

        // The path is looked up again from the current url, so after setUrl this writes to a
        // different cached file than the one parsed.
        String filename = JetspeedDiskCache.getInstance().getEntry(url).getFile().getAbsolutePath();
        handler.save(filename);
    }

    /**
     * Set the news content handler.
     *
     * @param handler set the news content handler to an initial value.
     */
    public void setHandler(NewsHandler handler) {
        // Swapping the handler does not re-read the file or update lastModified.
        this.handler = handler;
    }

    /**
     * Set the lastModified variable to an initial value.
     *
     * @param lastModified the value of the lastModified variable.
     */
    public void setLastModified(long lastModified) {
        // Only stores the value; nothing here re-reads the file to match it.
        this.lastModified = lastModified;
    }

    /**
     * Set the news content provider.
     *
     * @param provider set the provider to an initial value.
     */
    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * Set the news content's url.
     *
     * @param url set the url to an initial value.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Parse the news content file.
     *
     * @exception Exception if an exception occurs while executing this fuction.
     */
    private final synchronized void parse() throws Exception {

        String filename = JetspeedDiskCache.getInstance().getEntry(url).getFile().getAbsolutePath();

        // The handler reads from the cached copy's absolute path, not from the url itself.
        handler.read(filename);
    }
}
