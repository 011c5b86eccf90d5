package com.oblatro.portal.admin.news.common;

import java.sql.Timestamp;
import java.util.Vector;

/**
 * Holds the item list of a news provider and its last modification time.
 */
public class NewsItemMessenger {
	
	/** Vector <Item> */
	private Vector itemList;
	/** java.sql.Timestamp */
	private Timestamp lastModified ;
	
	/**
	 * @return Returns the itemList.
	 */
	public Vector getItemList() {
		// NewsHandlerDB keeps one messenger per provider. This list is the one handed to the
		// channel.
		return itemList;
	}

	/**
	 * @return Returns the lastModified.
	 */
	public Timestamp getLastModified() {
		// This time is compared with the newest stored last_modified to decide whether to reread.
		return lastModified;
	}

	/**
	 * @param itemList The itemList to set.
	 */
	public void setItemList( Vector itemList ) {
		this.itemList = itemList;
	}

	/**
	 * @param lastModified The lastModified to set.
	 */
	public void setLastModified( Timestamp lastModified ) {
		this.lastModified = lastModified;
	}
}
