/*
 * Builds a provider's news content in two steps: this SAX handler parses the channel, topics and
 * image data from a cached XML file, and the channel's items are then filled from the
 * GTP_NEWS_ITEM table. Item changes are written back to that table. A static map keyed by provider
 * holds a NewsItemMessenger, whose Vector of items and timestamp are seen by every handler of that
 * provider. endDocument creates or reuses that messenger, getContent compares its timestamp with
 * the table to decide whether to reread, and save stamps it. read always parses before loading
 * rows, so the database load starts from an emptied item list.
 */
package com.oblatro.portal.admin.news.common;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.disk.JetspeedDiskCache;
import com.oblatro.portal.core.xml.api.jcm.Channel;
import com.oblatro.portal.core.xml.api.jcm.Content;
import com.oblatro.portal.core.xml.api.jcm.Entry;
import com.oblatro.portal.core.xml.api.jcm.Image;
import com.oblatro.portal.core.xml.api.jcm.Item;
import com.oblatro.portal.core.xml.api.jcm.Topics;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.turbine.Turbine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * News handler whose items are stored in the database.
 */
public class NewsHandlerDB extends NewsHandler {

	/** The sequence name */
	private static final String SEQ_NAME = "GTP_AUDIT_SEQ";
	
	/**
	 * Item messengers per provider, shared by all handlers
	 */
	static Hashtable itemsList = new Hashtable();
	private static final Logger LOG = LoggerFactory.getLogger(NewsHandlerDB.class);
	/**
	 * Returns the map shared by all instances, keyed by provider name and holding
	 * NewsItemMessenger values. getContent and save cast the entry without a null check, so the
	 * provider's entry must already exist, which endDocument ensures after the first parse.
	 */
	public static Hashtable getItemsList() {
		return itemsList;
	}

	/**
	 * Replaces the map for every handler at once; messengers stored in the previous map are no
	 * longer found by later lookups.
	 */
	public static void setItemsList(Hashtable itemsList) {
		NewsHandlerDB.itemsList = itemsList;
	}

	/**
	 * @param provider The news provider 
	 * @throws GTPException 
	 */
	public NewsHandlerDB(String provider) throws GTPException {
		super(provider);
	}


	/**
	 * Runs when a parse ends. The first time for a provider, it stores a new messenger stamped
	 * with the current time, whose empty Vector also becomes the channel's item list. Later parses
	 * hand the channel the Vector already held by the messenger, so handlers of the same provider
	 * work from the same stored list.
	 */
	@Override
	public void endDocument() throws SAXException {
		Date currentDate = new Date();
		long date_value = currentDate.getTime();
		Timestamp time = new Timestamp(date_value);

		if ( getItemsList().get(getProvider()) == null  ) {
			NewsItemMessenger  messenger = new NewsItemMessenger();
			Vector v = new Vector();
			messenger.setItemList( v);
			messenger.setLastModified( time );
			getItemsList().put( getProvider() , messenger );
			getChannel().setItemList( v );
		} else {
			NewsItemMessenger  messenger = (NewsItemMessenger)getItemsList().get(getProvider());
			getChannel().setItemList( messenger.getItemList());
		}
		
	}

	/**
	 * Copies finished element text into the model being built. Text of title, description and link
	 * is ignored while the item flag is set, because items come from the database rather than the
	 * file. The topic flag decides whether title and link belong to the current entry's image or
	 * to the channel.
	 */
	@Override
	public void endElement(String uri, String localName, String rawName) throws SAXException {
		
		if ( "content".equals(rawName) ) {
			getContent().setChannel( getChannel() );
		} else if ( "topics".equals(rawName) ) {
			getChannel().setTopics( getTopics() );
			// Leaving topics clears the flag, so later title and link elements go to the channel
			// again.
			setTopic( false );
		} else if ( "entry".equals(rawName) ) {
			getTopics().addEntry( getEntry() );
		} else if ( "image".equals(rawName) ) {
			getEntry().setImage( getImage() );
		} else if ( "item".equals(rawName) ) {
		} else if ( "title".equals(rawName) ) {
			if ( !isItem() ) {
				if (isTopic()) {
					getImage().setTitle( getTmpStorage().toString() );
				} else {
					getChannel().setTitle( getTmpStorage().toString() );
				}
			}
		} else if ( "description".equals(rawName) ) {
			// A description outside an item always goes to the channel, even while inside topics.
			if ( !isItem() ) {
				getChannel().setDescription( getTmpStorage().toString() );
			} 
		} else if ( "link".equals(rawName) ) {
			if ( !isItem() ) {
				if (isTopic()) {
					getImage().setLink( getTmpStorage().toString() );
				} else {
					getChannel().setLink( getTmpStorage().toString() );
				}
			} 
		} else if ( "url".equals(rawName) ) {
			getImage().setUrl( getTmpStorage().toString() );
		} else if ( "height".equals(rawName) ) {
			// Integer.parseInt throws NumberFormatException for empty or non-numeric text, and
			// this escapes the parse unwrapped.
			getImage().setHeight( Integer.parseInt( getTmpStorage().toString()) );
		} else if ( "width".equals(rawName) ) {
			getImage().setWidth( Integer.parseInt( getTmpStorage().toString()) );
		} else if ( "topic".equals(rawName) ) {
		}
	}

	

	/**
	 * @see com.oblatro.portal.admin.news.common.NewsHandler#getContent(com.oblatro.portal.admin.news.common.NewsContentMarkup, boolean)
	 */
	@Override
	public Content getContent( NewsContentMarkup newsContent, boolean forceRefresh) throws IOException, GTPException {
		// The interval is read as seconds, since the check below divides elapsed milliseconds by
		// 1000.
		long refreshDuration = Turbine.getConfiguration().getLong("daemon.feeddaemon.interval");

		String filename = JetspeedDiskCache.getInstance().getEntry(newsContent.getUrl()).getFile().getAbsolutePath();
		// Expects read to have run for this provider already, because endDocument is what puts the
		// messenger in the shared map.
		NewsItemMessenger messenger = (NewsItemMessenger)getItemsList().get( getProvider());
		long memoryRefresh = messenger.getLastModified().getTime();
		Date currentDate = new Date();
			
		long time = currentDate.getTime();
		Timestamp modified = new Timestamp(time);
		// A forced refresh rereads both the file and the table immediately and restarts the
		// interval from now.
		if (forceRefresh ) {
			setContent( read( filename ) );
			messenger.setLastModified( modified);
			
		} else {
			// only check the database once the refresh interval (in seconds) has elapsed
			if ( (( time - memoryRefresh) / 1000) > refreshDuration) {
					// Integer division truncates: with an interval of 300, 300999 ms elapsed gives
					// 300 and no query, while 301000 ms gives 301 and the query runs.
					Timestamp lastModified = null;
					Connection con = null;
					Statement stmt = null ;
					ResultSet rset = null;
					StringBuilder query = new StringBuilder();
					// The HAVING clause yields no row when the provider has no stored items. In
					// that case rset.next() is false and nothing is reread, though the messenger
					// time is still moved forward.
					query.append("Select max(last_modified) from GTP_NEWS_ITEM where channel_name='");
					query.append( ConvertTools.prepareStringForQuery(getProvider())).append("' having max(last_modified) is not null" );
					try {
						con = PoolBrokerService.getConnection();
						stmt = con.createStatement();
						rset = stmt.executeQuery(query.toString());
						if ( rset.next() ) {
							lastModified = rset.getTimestamp(1);
							// Content is reread only when a row changed after the last check. For
							// example, a stored maximum of 5000 ms against a messenger time of
							// 4000 ms triggers read; equal times do not.
							if ( messenger.getLastModified().before( lastModified )) {
								setContent( read( filename ) );
							}
						}
						// Stamped even when nothing was reread, so the next query waits a full
						// interval again.
						messenger.setLastModified( modified );
						rset.close();
						// Setting stmt to null tells the finally block that the statement is
						// already closed.
						stmt.close(); stmt = null;
					} catch (Exception e ) {
						// An empty buffer is replaced by a placeholder, so the error message never
						// shows a blank query.
						query = query.length() == 0 ? query.append("??") : query ;
						String error = new StringBuilder("News Action Retrieve last modified item date from Database - Query: ").append(query.toString()).toString();
						throw new GTPException(error,e);
					} finally {
						try {
		                    // Closes the statement only when an exception left it open, then
		                    // returns the connection to the pool. Failures here are logged or
		                    // dropped so they do not replace the exception already being thrown.
		                    if (stmt != null) { try { stmt.close(); } catch (Exception ee) {LOG.error(ee.getMessage());} }
		                    PoolBrokerService.releaseConnection(con);
		                } catch (Exception eee) {
		                    new GTPException( eee.toString() );
		                }
					}
				}

			}
		return getContent();
	}


	/**
	 * @see com.oblatro.portal.admin.news.common.NewsHandler#read(java.lang.String)
	 */
	@Override
	public Content read( String filePath ) throws GTPException {

		try {
			// Parses the file at the given absolute path with this handler as the callback, so
			// channel, topics and image come from the file.
			newsParser.parse( filePath , this);
			//merge items from DB
			getChannel().removeAllItem();
			// Clearing the channel's items first means each read ends with exactly the stored
			// rows, rather than adding them to the earlier ones.
			retrieveItemsFromDB(); 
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

		// Writes each changed item of the channel in one transaction. Deleted items are removed
		// from the table and the channel, updated ones are rewritten, and items with id -1 are
		// inserted under a new sequence id. New ids and cleared update flags are applied only
		// after the commit, so a rolled-back save leaves ids at -1 and flags set for another
		// attempt.
		Connection con  = null;
		Statement  stmt = null;
		StringBuilder query = new StringBuilder();
		try {
			con = PoolBrokerService.getConnection();
			PoolBrokerService.beginTransaction();
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

			Channel aChannel = getChannel();
			NewsItemMessenger  messenger = (NewsItemMessenger)getItemsList().get( getProvider() );
			Date currentDate = new Date();
			Timestamp time = new Timestamp(currentDate.getTime());
			// The messenger is stamped before the writes, with the same time used as last_modified
			// for every row written.
			messenger.setLastModified( time );
			
			Item items[] = aChannel.getItem();
			int removed = 0;
			// Holds the generated id for each array position; null means no insert happened at
			// that index.
			Integer[] newIds = new Integer[items.length];
			for(int i=0, size=items.length; i < size; i++) {
				query.setLength(0);
				Item anItem = items[i];
				if(anItem.getDeleted()) { 
		        	//item deleted
		        	query.append("Delete from GTP_NEWS_ITEM where item_id=")
		        		 .append( anItem.getId()).append("");
		        	stmt = con.createStatement();
		        	stmt.executeUpdate(query.toString());
		        	stmt.close(); stmt = null;
		        	// The loop walks an array snapshot while the channel list shrinks, so the
		        	// index is shifted by the number of items already removed. Deleting original
		        	// positions 1 and 3 removes index 1 first, then index 3 - 1 = 2.
		        	aChannel.removeItem(i - removed++);
				} else if(anItem.getUpdated()) {
		        	//item value was updated
					query.append("Update GTP_NEWS_ITEM set topic_name='")
						 .append(ConvertTools.prepareStringForQuery(anItem.getTopic()));
		        	query.append("',title='")
		        		 .append( ConvertTools.prepareStringForQuery(anItem.getTitle()) ).append("',");
		        	query.append("link='")
		        		 .append(ConvertTools.prepareStringForQuery(anItem.getLink())).append("',");
		        	query.append("description='")
		        		 .append( ConvertTools.prepareStringForQuery(anItem.getDescription())).append("',");
		        	query.append("display_order=")
		        		 .append( anItem.getDisplay_order())
		        		 .append("");
		        	query.append(",last_modified=")
		        		 .append( dbAdapter.toTimestamp(time))
		        		 .append(" where item_id=")
		        		 .append( anItem.getId())
		        		 .append("");              
		        	stmt = con.createStatement();
		        	stmt.executeUpdate(query.toString());
		        	stmt.close(); stmt = null;
		        	// The flag is cleared after the commit so the next save does not write the row again.
		        	anItem.setLastModified( time );
		        }
				else if(!anItem.getUpdated()  && anItem.getId() == -1 ){ 
					//item added !	
					query.append("Insert into GTP_NEWS_ITEM (channel_name,topic_name,"); 
					query.append("item_id, title, link, description, display_order, last_modified)");
		        	query.append(new StringBuilder(" values ('").append(ConvertTools.prepareStringForQuery(getProvider())).append("'"));
		        	query.append(",'").append(ConvertTools.prepareStringForQuery(anItem.getTopic()) ).append("',");
                    // The sequence value is converted through BigDecimal to an int for the item_id
                    // column.
                    int anId = new BigDecimal( Utils.getNextId( SEQ_NAME ) ).intValue();
		        	// Once committed with a real id, the item is no longer treated as new on a later save.
		        	newIds[i] = Integer.valueOf( anId );
		        	query.append( anId ).append(",'")
		        		 .append( ConvertTools.prepareStringForQuery(anItem.getTitle()));
		        	query.append("','").append(ConvertTools.prepareStringForQuery(anItem.getLink()))
		        		 .append("','").append(ConvertTools.prepareStringForQuery(anItem.getDescription()));
		        	query.append("',").append( anItem.getDisplay_order()).append(",");
		        	query.append( dbAdapter.toTimestamp(time))
		        		 .append(")");
					stmt = con.createStatement();
					stmt.executeUpdate(query.toString());
		        	anItem.setLastModified( time );
	        		stmt.close(); stmt = null;
				} else {
					if ( anItem.getUpdated() ) {
						throw new GTPException("Something was wrong while building the statement to insert the item :" 
									+ anItem.getId() + " "+ anItem.getTopic() + " " + anItem.getTitle() + " " +
										anItem.getDescription() + " " + anItem.getLink() + " " +
											anItem.getDisplay_order() + " " + anItem.getLastModified());
					}
	        		// An item that is neither deleted, updated nor new is not written to the
	        		// table; it only receives the save time.
	        		anItem.setLastModified( time );
				}
			}
			// All statements above take effect together. The loop that follows copies new ids into
			// the items and clears update flags only once the commit has succeeded.
			PoolBrokerService.commitTransaction();
			for(int i=0; i < items.length; i++) {
				if (newIds[i] != null) {
					items[i].setId( newIds[i].intValue() );
				} else if (!items[i].getDeleted() && items[i].getUpdated()) {
					items[i].setUpdated(false);
				}
			}
		} catch ( Exception e ) {
			try {
				// A rollback failure is swallowed, so the reported exception is the original one,
				// together with the text of the statement being built when it failed.
				PoolBrokerService.rollbackTransaction();
			} catch ( Exception ee) {
				new GTPException(ee);
			}
			query = query.length() == 0 ? query.append("??") : query ;
			String error = new StringBuilder("News Action Save - Query: ").append(query.toString()).toString();
			throw new GTPException(error,e);
		} finally {
			try {
                if (stmt != null) { try { stmt.close(); } catch (Exception ee) {LOG.error(ee.getMessage());} }
                PoolBrokerService.releaseConnection(con);
            } catch (Exception eee) {
                new GTPException( eee.toString() );
            }
		} 
	}

	@Override
	public void startElement(
		String uri,
		String localName,
		String rawName,
		Attributes atts)
		throws SAXException {
		// Each start tag begins a fresh text buffer, so an end tag reads only the text collected
		// after the most recent start tag.
		setTmpStorage(new StringBuilder());
		try {
			if ( "content".equals(rawName) ) {
				// read the attributes
				for (int i = 0; i < atts.getLength(); ++i) {
					
					// Only the version attribute is read from content; other attributes are
					// ignored.
					if ( "version".equals( atts.getLocalName(i))) {
						getContent().setVersion( atts.getValue(i) );
					} 
					
				}
				return;
			} else if ( "channel".equals(rawName)  ) {
				setChannel(new Channel());
			} else if ("topics".equals(rawName) ) {
				setTopics( new Topics() );
				// Raises the flag that routes title and link to the image until topics ends.
				setTopic( true );
			} else if ("entry".equals(rawName) ) {
				setEntry( new Entry() );
				for (int i = 0; i < atts.getLength(); ++i) {
					if ( "name".equals( atts.getLocalName(i))) {
						getEntry().setName( atts.getValue(i) );
					} 
				}
				return;
			} else if ("image".equals(rawName)) {
				setImage( new Image() );
			} else if ("item".equals(rawName)) {
			}

		} catch (Exception e) {
			// Any failure while building the model is rethrown as a SAXException carrying only the
			// message, which stops the parse.
			throw new SAXException( "Exception in News Handler : " + e.getMessage());
		}


	}

	/**
	 * Retrieve all the items which concern the current channel from the Database
	 * @throws GTPException 
	 */
	private void retrieveItemsFromDB() throws GTPException {
		// Loads every stored row for this provider in ascending display_order and appends each as
		// an Item to the current channel. The channel must therefore already exist from the parse.
		String providerName = getProvider();
		Connection con = null;
		Statement  stmt = null ;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder ();
		query.append("Select item_id, title, link, description, display_order, topic_name, channel_name, last_modified");
		query.append(new StringBuilder(" from GTP_NEWS_ITEM where channel_name='").append(ConvertTools.prepareStringForQuery(providerName)).toString() );
		query.append( "' order by display_order asc");
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.createStatement();
			rset = stmt.executeQuery(query.toString());
			while (rset.next()) {
				int id = rset.getInt(1);
				String title = rset.getString(2);
				String link = rset.getString(3);
				String description = rset.getString(4);
				int display_order = rset.getInt(5);
				String topic_name = rset.getString(6);
				Timestamp timestamp = rset.getTimestamp(8);
				// A null link or description becomes an empty string; a null title stays null.
				if ( link == null ) link = "";
				if ( description == null ) description = "";
				Item anItem = new Item();
				anItem.setId(id);
				anItem.setTitle( title );
				anItem.setLink(link);
				anItem.setDeleted(false);
				anItem.setTopic( topic_name);
				anItem.setDescription( description );
				anItem.setDisplay_order(display_order);
				// Keeps the row's own timestamp; save later overwrites it with the save time when
				// it writes or visits the item.
				anItem.setLastModified( timestamp );
				getChannel().addItem( anItem );
			}
			rset.close();
			stmt.close(); stmt = null;
		} catch (Exception e ) {
			query = query.length() == 0 ? query.append("??") : query ;
			String error = new StringBuilder("News Action Retrieve Items from Database - Query: ").append(query.toString()).toString();
			throw new GTPException(error,e);
		} finally {
			try {
                if (stmt != null) { try { stmt.close(); } catch (Exception ee) {LOG.error(ee.getMessage());} }
                PoolBrokerService.releaseConnection(con);
            } catch (Exception eee) {
                new GTPException( eee.toString() );
            }
		}
	}

	
}
