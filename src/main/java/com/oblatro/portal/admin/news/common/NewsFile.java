/*
 * Holds one news item, its topic and a list of attachments, and moves them between XML input, the
 * database and an XML output string. The XML constructor parses a document into a map of bulk
 * objects, and fillNewsWith takes the first item and the first topic from it. retrieveNewsFile
 * instead loads the item by id, then its topic by the item's topic id, then the item's attachment
 * rows whose status is null. save stamps the item's last-modified time, writes it and calls
 * synchronizeAttachment between beginTransaction and commitTransaction. That call stores
 * attachments that carry file bytes and marks the item's other attachment rows with status '02'.
 */
package com.oblatro.portal.admin.news.common;

import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.PresentationData;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A news item together with its topic and attachments.
 */
public class NewsFile {

	/**
	 * The value is a regular expression for String.split, so the pipe is escaped; an unescaped "|"
	 * would split between every character.
	 */
	private static final String IDS_DELIMITER = "\\|";

	public NewsItem newsItem = new NewsItem();

	public NewsTopic newsTopic = new NewsTopic();

	/**
	 * Raw list of NewsAttachment objects. populateAttachments and retrieveNewsFile only append to
	 * it, and synchronizeAttachment builds its id lists from it.
	 */
	public List newsAttachments = new ArrayList();
	
	/**
	 * Only the no-argument constructor builds this. After the XML constructor it stays null unless
	 * setPresentationFields supplies it, and toXML appends its XML.
	 */
	private PresentationData presentationFields = null;

	/**
	 * Wraps the initial newsItem; a later setNewsItem does not rebuild presentationFields.
	 */
	public NewsFile() {
		//For Presentation layer
		presentationFields = new PresentationData(getNewsItem()); 
	}
	
	/**
	 * @param xmlString
	 * @param language
	 * @throws GTPException
	 */
	public NewsFile(String xmlString, String language) throws GTPException {

		Map bulkObjects;

		try {
			// The news-save stylesheet is applied together with the language, and the resulting
			// map is keyed by class name, which fillNewsWith relies on.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
					PortalResources
							.getResource(URLAliasesResourceProvider.STYLESHEET_NEWS_SAVE_URL),
					language);
		} catch (IOException ioe) {
			// Wraps the IOException so callers handle only GTPException.
			throw new GTPException(ioe);
		}

		fillNewsWith(bulkObjects);
	}

	public void defaultValues() throws Exception {
		try {
			// Takes the next value of the item sequence as the item id; any failure is rethrown
			// with the key "News.generateId".
			getNewsItem().setItem_id(
					new IdField(Utils
							.getNextId("GTP_NEWS_ITEM_SEQ")));
		} catch (Exception e) {
			throw new GTPException(null, "News.generateId", e);
		}
	}

	public void delete() throws GTPException {

		// delete all attachments
		for (Iterator it = getNewsAttachments().iterator(); it.hasNext();) {
			NewsAttachment att = (NewsAttachment) it.next();
			att.deletePrevious();
		}

		// delete News Item
		newsItem.deletePrevious();

	}

	public void deleteNewsItem() throws GTPException {
		delete();
	}

	public void fillNewsWith(Map bulkObjects) {

		List newsItems;
		
		// A missing key leaves the current default object in place. A present but empty list makes
		// iterator().next() throw NoSuchElementException, and only the first element is used.
		if ((newsItems = (List) bulkObjects.get(NewsItem.class
				.getName())) != null) {
			setNewsItem((NewsItem) newsItems.iterator().next());
		}

		List newsTopics;
				
		if ((newsTopics = (List) bulkObjects.get(NewsTopic.class
				.getName())) != null) {
			setNewsTopic((NewsTopic) newsTopics.iterator().next());
		}

	}// fillNewsWith

	/**
	 * Gives the largest display_order of the rows in the topic's channel, or 1 when none has one.
	 * The channel id is read from newsTopic, so the topic must be set first.
	 */
	public int getBiggestDisplayOrder() throws GTPException {

		int channelId = getNewsTopic().getChannel_id().getValue();

		// Both branches below overwrite this, and the catch always throws, so -1 is never
		// returned.
		int result = -1;

		Connection con = null;
		ResultSet rset = null;
		Statement stmt = null;

		StringBuilder query = new StringBuilder();
		// count(display_order) counts only non-null values. For rows with display_order 3, 7 and
		// null, count is 2 and max is 7, so 7 is returned. With no rows, or only null values,
		// count is 0 and the result is 1.
		query.append("select count(display_order), max(display_order) from ")
				.append("GTP_NEWS_ITEM").append(" where channel_id=")
				.append(channelId);

		try {

			con = PoolBrokerService.getConnection();

			stmt = con.createStatement();

			rset = stmt.executeQuery(query.toString());

			if (rset.next() && (rset.getInt(1) != 0)) {
				result = rset.getInt(2);
			} else {
				result = 1;
			}

			rset.close();
			stmt.close();
			PoolBrokerService.releaseConnection(con);

		} catch (Exception e) {

			try {

				if (rset != null) {
					rset.close();
				}

				if (stmt != null) {
					stmt.close();
				}

				PoolBrokerService.releaseConnection(con);

			} catch (Exception ee) {
				// Built but not thrown, so a cleanup failure does not replace the exception thrown
				// below.
				new GTPException(null, ee.toString(), ee);
			}

			throw new GTPException(null,
					"NewsFiles.getBiggestDisplayOrder , channel_id="
							+ channelId, e);
		} finally {
			try {

				if (stmt != null) {
					try {
						stmt.close();
					} catch (Exception e) {
						new GTPException("", e);
					}
				}

				PoolBrokerService.releaseConnection(con);

			} catch (Exception e) {
				new GTPException("", e);
			}

		
		}

		return result;
	}

	/**
	 * @return Returns the newsAttachments.
	 */
	public List getNewsAttachments() {
		return newsAttachments;
	}

	/**
	 * @return Returns the newsItem.
	 */
	public NewsItem getNewsItem() {
		return newsItem;
	}

	/**
	 * @return Returns the newsTopic.
	 */
	public NewsTopic getNewsTopic() {
		return newsTopic;
	}
	
	public PresentationData getPresentationFields() {
		return presentationFields;
	}

	public void populateAttachments(String ids) {

		if (ids != null) {

			// For "12| 5 ||7" the tokens are "12", " 5 ", "" and "7". Blanks are skipped after
			// trimming, so attachments 12, 5 and 7 are appended. A non-numeric token throws
			// NumberFormatException, and null input does nothing.
			String tokens[] = ids.split(IDS_DELIMITER);

			// split
			for (int i = 0; i < tokens.length; i++) {

				String token = tokens[i].trim();

				if (!"".equals(token)) {
					NewsAttachment att = new NewsAttachment();
					att.setAttachment_id(new IdField(Integer.parseInt(token)));
					getNewsAttachments().add(att);
				}
			}
		}
	}

	/**
	 * @param references
	 * @throws GTPException
	 */
	public void retrieveFileFromDB(BulkReferencesSet references)
			throws GTPException {

		// The reference must be integer text: new Integer throws NumberFormatException otherwise,
		// and a missing item_id becomes a GTPException.
		if (references.getString("item_id") != null) {
			retrieveNewsFile(new IdField(new Integer(references
					.getString("item_id"))));
		} else {
			throw new GTPException(null,
					" Retrieve news from DB, invalid references");
		}
	}	
	
	/**
	 * @param item_id
	 * @throws GTPException
	 */
	public void retrieveNewsFile(IdField item_id) throws GTPException {

		newsItem.retreiveNewsItemFromItemId(item_id);

		// Must follow the item load, because the topic id is read from the item just retrieved.
		newsTopic.retreiveFromId(getNewsItem().getTopic_id().getValue());

		Connection con = null;
		ResultSet rset = null;
		Statement stmt = null;

		StringBuilder query = new StringBuilder();
		query.append("select attachment_id from ")
			.append("GTP_NEWS_ATTACHMENT")
			.append(" where item_id=").append(item_id.getValue()).append(" and status is null");

		try {

			con = PoolBrokerService.getConnection();

			stmt = con.createStatement();

			rset = stmt.executeQuery(query.toString());

			int tempAttId;

			while (rset.next()) {
				tempAttId = rset.getInt(1);
				NewsAttachment newsAttachment = new NewsAttachment();
				// Each attachment is loaded by id while this result set is still open.
				newsAttachment.retreiveAttachmentFromId(new IdField(tempAttId));
				getNewsAttachments().add(newsAttachment);
			}

			rset.close();
			stmt.close();
			PoolBrokerService.releaseConnection(con);

		} catch (SQLException sqle) {

			// Cleanup is the same as in the general catch below; only the message gets the item id
			// and the SQL cause.
			try {

				if (rset != null) {
					rset.close();
				}

				if (stmt != null) {
					stmt.close();
				}

				PoolBrokerService.releaseConnection(con);

			} catch (Exception e) {
				new GTPException(null, e.toString(), e);
			}

			throw new GTPException(null,
					"Create List of news attachments, item_id="
							+ item_id.getValue(), sqle);

		} catch (Exception e) {

			try {

				if (rset != null) {
					rset.close();
				}

				if (stmt != null) {
					stmt.close();
				}

				PoolBrokerService.releaseConnection(con);

			} catch (Exception ee) {
				new GTPException(null, ee.toString(), ee);
			}

			throw new GTPException(null,
					"Create List of news attachments, item_id="
							+ item_id.getValue(), e);
		} finally {
			try {

				if (stmt != null) {
					try {
						stmt.close();
					} catch (Exception e) {
						new GTPException("", e);
					}
				}

				PoolBrokerService.releaseConnection(con);

			} catch (Exception e) {
				new GTPException("", e);
			}
		}
	} // retrieveNewsFile

	public void save() throws GTPException {

		try {
			// BEGIN TRANSACTION
			PoolBrokerService.beginTransaction();

			// save or update field in the news table
			Timestamp currentDate = new Timestamp(System.currentTimeMillis());
			// Set before saveIntoDB so the stored row carries the time of this save.
			getNewsItem().getLast_modified().setValue(currentDate);
			getNewsItem().saveIntoDB();

			// Runs after the item is saved, so the item id it copies onto attachments is final. An
			// exception from either step leads to rollbackTransaction and is rethrown wrapped.
			synchronizeAttachment();
			PoolBrokerService.commitTransaction();

		} catch (Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				// Only constructed, so the original failure is what propagates.
				new GTPException(null,
						"Save News, Unable to Rollback Transaction", ee);
			}
			throw new GTPException(e);
		}

	} // save

	/**
	 * @param newsAttachments
	 *            The newsAttachments to set.
	 */
	public void setNewsAttachments(List newsAttachments) {
		this.newsAttachments = newsAttachments;
	}
	/**
	 * @param newsItem
	 *            The newsItem to set.
	 */
	public void setNewsItem(NewsItem newsItem) {
		this.newsItem = newsItem;
	}

	/**
	 * @param newsTopic
	 *            The newsTopic to set.
	 */
	public void setNewsTopic(NewsTopic newsTopic) {
		this.newsTopic = newsTopic;
	}
	
	public void setPresentationFields(PresentationData presentationFields) {
		this.presentationFields = presentationFields;
	}

	public void synchronizeAttachment() throws GTPException {

		// save all attachments
		for (Iterator ite = getNewsAttachments().iterator(); ite.hasNext();) {
			NewsAttachment attachment = (NewsAttachment) ite.next();
			// Every listed attachment is linked to this item id. Only those with non-null,
			// non-empty file bytes are saved; id-only entries are handled by the two status
			// updates below.
			attachment.setItem_id(getNewsItem().getItem_id());
	
			if (!attachment.getFile_attachment().isNull()){
				if (attachment.getFile_attachment().getValue().length != 0)
					attachment.saveIntoDB();
			}
		}// for

		Connection con = null;
		Statement stmt = null;
		PreparedStatement pstmt = null;
		List parameters = getNewsAttachments();
		StringBuilder query = new StringBuilder();

		try {

			con = PoolBrokerService.getConnection();

			stmt = con.createStatement();

			StringBuilder whereClause = new StringBuilder();
			// Builds the id list used by both statements, e.g. attachments 4 and 9 give "(4, 9)".
			if (parameters.size() != 0) {
				whereClause.append("(");

				boolean first = true;

				for (Iterator it = parameters.iterator(); it.hasNext();) {
					NewsAttachment att = (NewsAttachment) it.next();
					if (first) {
						first = false;
					} else {
						whereClause.append(", ");
					}
					whereClause.append(att.getAttachment_id().getValue());
				}// for

				whereClause.append(")");
			}

			// 1) mark as deleted ('02') the attachments of the item that are not in the list
			query.append("UPDATE ").append("GTP_NEWS_ATTACHMENT")
				.append(" SET ")
				.append("status = '")
				.append("02")
				.append("'")
				.append(" WHERE ")
				.append(" item_id = '")
				.append(getNewsItem().getItem_id().getValue()).append("' ");

			// With an empty list every attachment row of the item gets status '02'. Otherwise only
			// rows outside the list do: for item 15 with rows 4, 9 and 11 and the list (4, 9),
			// only row 11 is marked.
			if (parameters.size() != 0) {
				query.append(" and attachment_id not in ")
					 .append(whereClause);
			}

			stmt.executeUpdate(query.toString());

			// 2) Update the Status back to null if the attachment_id found
			if (parameters.size() != 0) {

				// Clears status and access_dttm on the listed rows so that previously marked ones
				// reappear. Together the two updates make the item's active rows match the list.
				query.setLength(0);
				query.append("UPDATE ")
						.append("GTP_NEWS_ATTACHMENT")
						.append(" set status = null")
						.append(", access_dttm = null ")
						.append(" where item_id = ? and attachment_id IN ")
						.append(whereClause);

				pstmt = con.prepareStatement(query.toString());
				// Here the item id is bound as a parameter, whereas the first update embeds it
				// quoted in the SQL text.
				pstmt.setInt(1, getNewsItem().getItem_id().getValue());
				pstmt.executeUpdate();
				pstmt.close();
			}

			// On success the connection is released only by the finally block.
			stmt.close();

		} catch (Exception e) {

			try {

				if (stmt != null) {
					stmt.close();
				}

				PoolBrokerService.releaseConnection(con);

			} catch (Exception exc) {
				new GTPException(null,
						"synchronize Attachment - query = " + query, exc);
			}

			throw new GTPException(null,
					"synchronize Attachment - query = " + query, e);

		} finally {
			try {

				if (pstmt != null) {
					try {
						pstmt.close();
					} catch (Exception e) {
						new GTPException("", e);
					}
				}

				if (stmt != null) {
					try {
						stmt.close();
					} catch (Exception e) {
						new GTPException("", e);
					}
				}

				PoolBrokerService.releaseConnection(con);

			} catch (Exception e) {
				new GTPException("", e);
			}
		}
	} // synchronizeAttachment
	
	public String toXML(String language) {

		StringBuilder xmlString = new StringBuilder();

		xmlString.append("<news_record>");
		
		xmlString.append(getNewsItem().toXML(language));
		
		xmlString.append("<attachments>");
		
		// Each attachment's XML is wrapped in its own attachment element, in list order.
		for (Iterator it = getNewsAttachments().iterator(); it.hasNext();) { 
			NewsAttachment newsAttachment = (NewsAttachment) it.next();
			xmlString.append("<attachment>"); 
			xmlString.append(newsAttachment.toXML(language));
			xmlString.append("</attachment>"); 
		}
		
		xmlString.append("</attachments>");
		
		//Finally add the fields used by the presentation layer
		xmlString.append(getPresentationFields().toXML(language));
		
		xmlString.append("</news_record>");
			
		return xmlString.toString();
	}
}
