/*
 * Represents one row of GTP_NEWS_TOPIC, keyed by topic_id, and produces new ids from a database
 * sequence. deleteTopic deletes in cascade: it selects the ids of the news items under this topic,
 * loads each one as a NewsFile and deletes it, and only then removes the topic row through the
 * inherited deletePrevious. getAuditItem_Id1 loads the owning NewsChannel to build an audit label
 * from both titles. topic_id must be loaded before deleteTopic is called, because the item query
 * binds its int value.
 */
package com.oblatro.portal.admin.news.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.StaticLogo;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewsTopic extends BulkObject {

	public IdField topic_id = new IdField();
	public IdField channel_id = new IdField();
	public StringField title = new StringField();
	public StringField link = new StringField();
	/**
	 * Points to a logo, which deleteTopic loads through StaticLogo only when this holds a value.
	 */
	public IdField img_file_id = new IdField();

	private static final Logger LOG = LoggerFactory.getLogger(NewsTopic.class);


	/**
	 * Takes the next value of sequence GTP_NEWS_TOPIC_SEQ through Utils.getNextId and wraps any
	 * failure in a GTPException.
	 */
	public static Integer generateId() throws GTPException {
        try {
            return new Integer(Utils.getNextId("GTP_NEWS_TOPIC_SEQ"));
        } catch (Exception e) {
            throw new GTPException(null, "Attachment.generateId", e);
        }
    }

	public NewsTopic(){
		
	}

	public void deleteTopic() throws GTPException{	

		Connection con = null;
		ResultSet rset = null;
		PreparedStatement pstmt = null;

		//-----------------------------------------------------------
		// Get news
		//-----------------------------------------------------------
		StringBuilder query = new StringBuilder();

		// The topic id is bound as a parameter rather than concatenated into the SQL.
		query.append("select item_id from ").append("GTP_NEWS_ITEM").append(" where topic_id= ? ");

		try {

			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(query.toString());
			pstmt.setInt(1, topic_id.getValue().intValue());
			rset = pstmt.executeQuery();         
			// Each matching item is loaded by id and deleted one at a time, so an exception
			// part-way through leaves the earlier items already deleted.
			while (rset.next()) {
				int tempItemId = rset.getInt(1);

				NewsFile news = new NewsFile();
				news.retrieveNewsFile(new IdField(tempItemId));
				news.deleteNewsItem();
			}
			// On success the statement is closed and the connection is released here, and con is
			// then set to null, so the finally block passes null in place of the connection that
			// was already released.
			rset.close();
			pstmt.close();
			PoolBrokerService.releaseConnection(con);
			con = null;

		} catch (Exception e) {
			// Any failure, including one thrown from a NewsFile delete, is rethrown before
			// deletePrevious runs, so the topic row stays in place.
			throw new GTPException(null,"retreive list of news, topic_id="+topic_id.getValue().intValue(), e);
		}finally{
			Utils.closeResources(con, pstmt, rset);
		}

		// load the logo file
		StaticLogo logo = new StaticLogo();
		if(this.img_file_id.getValue()!=null){
			logo.retrieveLogoFromId(this.img_file_id.getValue());
		}

		// delete news topic
		deletePrevious();
	}

	@Override
	public String getAuditItem_Id1() {
		// A failed channel lookup is only logged, and the label is still built from whatever the
		// channel's name field holds.
		NewsChannel newsChannel = new NewsChannel();
		StringBuilder auditValue = new StringBuilder();
		try {
			newsChannel.retreiveChannelFromId(this.getChannel_id().getValue());
		} catch (GTPException e) {
			LOG.error("Error while fetching Channel Name");
		}
		
		 // With title Rates and channel Markets this gives "News Title: Rates / Channel Title:
		 // Markets".
		 auditValue.append("News Title: ")
			.append(this.getTitle().getValue())
			.append(" / ")
			.append("Channel Title: ")
			.append(newsChannel.getChannel_name().getValue());
		return auditValue.toString();
	}
	
	@Override
	public String getAuditType() {
		return "08";
	}
	
	public IdField getChannel_id() {
		return channel_id;
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_NEWS_TOPIC";
	}

	public IdField getImg_file_id() {
		return this.img_file_id;
	}

	@Override
	public List<String> getKeys() {

		List<String> arrayOfKeys = new ArrayList<String>();
		// Holds a single key, topic_id, which matches the column that retreiveFromId looks up.
		arrayOfKeys.add("topic_id");

		return arrayOfKeys;
	}

	public StringField getLink() {
		return link;
	}

	public StringField getTitle() {
		return title;
	}

	public IdField getTopic_id() {
		return topic_id;
	}

	@Override
	protected void initialize(Map keys) throws GTPException {
		// Unlike NewsItem.initialize this is protected and not final, but it loads in the same
		// way.
		this.retrieveFromDB(this.getReferences(keys));

	}

	@Override
	public boolean isEmpty() {
		// Empty only when both topic_id and title are null.
		if (topic_id.isNull() && title.isNull())
			return true;
		else
			return false;
	}
	@Override
	public boolean isValid() {
		boolean result;

		// Uses OR, so one set value is enough: a topic with id 3 and no title is valid, which
		// makes isValid the exact negation of isEmpty.
		result = !(topic_id.isNull()) || !(title.isNull());

		return result;
	}

	/**
	 * Builds the topic_id reference from the int's decimal string and calls the superclass load
	 * directly.
	 */
	public void retreiveFromId(int id) throws GTPException {
		super.retrieveFromDB(new BulkReferencesSet().add(new BulkReference(
				"topic_id", Integer.toString(id))));

	}
	
	/**
	 * Setters replace the field objects themselves, not their values.
	 */
	public void setChannel_id(IdField channel_id) {
		this.channel_id = channel_id;
	}

	public void setImg_file_id(IdField img_file_id) {
		this.img_file_id = img_file_id;
	}

	public void setLink(StringField link) {
		this.link = link;
	}

	public void setTitle(StringField title) {
		this.title = title;
	}

	public void setTopic_id(IdField topic_id) {
		this.topic_id = topic_id;
	}

}
