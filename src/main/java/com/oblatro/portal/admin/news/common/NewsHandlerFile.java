/*
 * Reads and writes a provider's news content as an XML document, taking every channel, topic,
 * image and item from the file itself. The SAX callbacks build the model in document order. Start
 * tags create the Channel, Topics, Entry, Image or Item and set the topic or item flag. End tags
 * copy the collected text into whichever object the flags select and attach finished parts to
 * their parents. getContent reparses only when the cached file is newer than the time stored on
 * the markup object, and save writes the processed content back in the provider's configured
 * encoding.
 */
package com.oblatro.portal.admin.news.common;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.disk.JetspeedDiskCache;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.core.xml.api.jcm.Channel;
import com.oblatro.portal.core.xml.api.jcm.Content;
import com.oblatro.portal.core.xml.api.jcm.Image;
import com.oblatro.portal.core.xml.api.jcm.Item;
import com.oblatro.portal.core.xml.api.jcm.Topics;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * News handler whose content is stored in an XML file.
 */
public class NewsHandlerFile extends NewsHandler {
	
	
	/**
	 * @param provider The news provider
	 * @throws GTPException 
	 */
	public NewsHandlerFile(String provider) throws GTPException {
		super(provider);
	}


	@Override
	public void endDocument() throws SAXException {
	}

	/**
	 * Most text passes through ConvertTools.normalizeExportedXML before it is stored; item
	 * descriptions, image urls and image sizes are stored exactly as read.
	 */
	@Override
	public void endElement(String uri, String localName, String rawName) throws SAXException {
		
		if ( "content".equals(rawName) ) {
			getContent().setChannel( getChannel() );
		} else if ( "topics".equals(rawName) ) {
			getChannel().setTopics( getTopics() );
			setTopic( false );
		} else if ( "entry".equals(rawName) ) {
			getTopics().addEntry( getEntry() );
		} else if ( "image".equals(rawName) ) {
			getEntry().setImage( getImage() );
		} else if ( "item".equals(rawName) ) {
			// Closing an item attaches it to the channel and clears the item flag, so later title
			// and link elements go to the image or the channel.
			getChannel().addItem( getItem() );
			setItem( false );
		} else if ( "title".equals(rawName) ) {
			if ( isItem() ) {
				getItem().setTitle( ConvertTools.normalizeExportedXML( getTmpStorage().toString() ) );
			} else {
				if (isTopic()) {
					getImage().setTitle( ConvertTools.normalizeExportedXML( getTmpStorage().toString() ) );
				} else {
					getChannel().setTitle( ConvertTools.normalizeExportedXML( getTmpStorage().toString() ) );
				}
			}
		} else if ( "description".equals(rawName) ) {
			if ( isItem() ) {
				getItem().setDescription( getTmpStorage().toString() );
			} else {
				getChannel().setDescription( ConvertTools.normalizeExportedXML( getTmpStorage().toString() ) );
			} 
		} else if ( "link".equals(rawName) ) {
			if ( isItem() ) {
				getItem().setLink( ConvertTools.normalizeExportedXML( getTmpStorage().toString() ) );
			} else {
				if (isTopic()) {
					getImage().setLink( ConvertTools.normalizeExportedXML( getTmpStorage().toString() ));
				} else {
					getChannel().setLink( ConvertTools.normalizeExportedXML( getTmpStorage().toString() ));
				}
			} 
		} else if ( "url".equals(rawName) ) {
			getImage().setUrl( getTmpStorage().toString() );
		} else if ( "height".equals(rawName) ) {
			// Integer.parseInt throws NumberFormatException for empty or non-numeric text.
			getImage().setHeight( Integer.parseInt( getTmpStorage().toString()) );
		} else if ( "width".equals(rawName) ) {
			getImage().setWidth( Integer.parseInt( getTmpStorage().toString()) );
		} else if ( "topic".equals(rawName) ) {
			// Writes to the current item, so a topic element is expected only inside an item.
			getItem().setTopic( ConvertTools.normalizeExportedXML( getTmpStorage().toString() ) );
		}
	}

	

	/**
	 * @see com.oblatro.portal.admin.news.common.NewsHandler#getContent(com.oblatro.portal.admin.news.common.NewsContentMarkup, boolean)
	 */
	@Override
	public Content getContent( NewsContentMarkup newsContent, boolean forceRefresh) throws IOException, GTPException {
		String filename = newsContent.getUrl();
		// last modification time of the cached file
		long recent = JetspeedDiskCache.getInstance().getEntry(newsContent.getUrl()).getFile().lastModified();
		// Rereads when the stored time is older than the file's. A stored 1000 against a file time
		// of 2000 reparses, and the stored time then becomes 2000, so the next call skips. A
		// missing file gives 0 from File.lastModified, which is never newer than a non-negative
		// stored time.
		if (forceRefresh ) {
			setContent( read( filename ) );
		} else {
			if ( newsContent.getLastModified() < recent ) {
				setContent( read( filename ) );
			}
		}
		// Updated on every call, including forced refreshes.
		newsContent.setLastModified( recent);

		return getContent();

	}


	/**
	 * @see com.oblatro.portal.admin.news.common.NewsHandler#read(java.lang.String)
	 */
	@Override
	public Content read( String filePath ) throws GTPException {

		try {
			// The path is resolved as a portal resource, whereas save treats its argument as a
			// plain file path.
			newsParser.parse( PortalResources.getResource(filePath).openStream() , this);
		} catch (IOException ioe) {
			throw new GTPException(
				null,
				"IO Exception, Unable to parse news content, file=" + filePath,
				ioe);
		} catch (SAXException saxe) {
			throw new GTPException(
				null,
				"SAX Exception,Unable to parse news content, file=" + filePath,
				saxe);
		}
		return getContent();
	}

	/**
	 * @see com.oblatro.portal.admin.news.common.NewsHandler#save(java.lang.String)
	 */
	@Override
	public void save( String fileName ) throws GTPException {
		// The encoding defaults to content.provider.defaultencoding and is overridden by
		// content.provider.<value>.encoding, where <value> is the first parameter of the
		// provider's registry entry.
		try {
            PortletRegistry myRegistry = PortletRegistry.getInstance();

            Entry entry = myRegistry.getEntry( getProvider() );

            //retrieve the encoding used
            String encoding = JetspeedResources.getString("content.provider.defaultencoding", null);
            encoding = JetspeedResources.getString("content.provider." + entry.getParameter(0).getValue() + ".encoding", encoding);

            FileOutputStream out = null ;
            OutputStreamWriter outStream = null;
			File xmlFile = new File(fileName);

            out = new FileOutputStream(xmlFile);
            try {
            outStream = new OutputStreamWriter(out,encoding);
            // process renders the current content with the chosen encoding; the inner finally
            // closes the file stream even when writing fails.
            outStream.write(this.process(encoding));
            outStream.flush();
            outStream.close();
            } finally {
                out.close();
            }
		} catch (FileNotFoundException fnfe) {
			throw new GTPException(
				null,
				"News Handler, save, File Not found, exception:"  + fnfe,
				fnfe);
		} catch (IOException ioe) {
			throw new GTPException(
				null,
				"News Handler, save, IO error, exception:"  + ioe,
				ioe);
		}
	}

	@Override
	public void startElement(
		String uri,
		String localName,
		String rawName,
		Attributes atts)
		throws SAXException {
		// Starting a fresh buffer at every start tag means an end tag sees only the text after the
		// most recent start tag.
		setTmpStorage(new StringBuilder());
		try {
			if ( "content".equals(rawName) ) {
				// read the attributes
				for (int i = 0; i < atts.getLength(); ++i) {
					
					if ( "version".equals( atts.getLocalName(i))) {
						getContent().setVersion( ConvertTools.normalizeExportedXML( atts.getValue(i) ));
					} 
					
				}
				return;
			} else if ( "channel".equals(rawName)  ) {
				setChannel(new Channel());
			} else if ("topics".equals(rawName) ) {
				setTopics( new Topics() );
				setTopic( true );
			} else if ("entry".equals(rawName) ) {
				setEntry( new com.oblatro.portal.core.xml.api.jcm.Entry() );
				for (int i = 0; i < atts.getLength(); ++i) {
					if ( "name".equals( atts.getLocalName(i))) {
						getEntry().setName( ConvertTools.normalizeExportedXML( atts.getValue(i) ));
					} 
				}
				return;
			} else if ("image".equals(rawName)) {
				setImage( new Image() );
			} else if ("item".equals(rawName)) {
				// Two overloads: the first holds the new Item, and the second raises the flag that
				// routes title, description, link and topic text to it.
				setItem( new Item() );
				setItem( true );
			}

		} catch (Exception e) {
			throw new SAXException( "Exception in News Handler : " + e.getMessage());
		}


	}
 

	
}
