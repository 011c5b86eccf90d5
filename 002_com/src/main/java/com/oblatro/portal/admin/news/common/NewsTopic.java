/*
 * Maps one row of the GTP_NEWS_TOPIC table onto bulk fields keyed by topic_id, and loads it
 * through the inherited BulkObject retrieval. deleteTopic cascades: it selects every GTP_NEWS_ITEM
 * row for this topic and deletes each through NewsFile, then looks up the topic's logo when an
 * image id is set, and finally calls deletePrevious. The audit methods give a label and type code
 * for this topic when an audit is submitted.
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
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewsTopic extends BulkObject {
	
	private static final Logger LOG = LoggerFactory.getLogger(NewsTopic.class); 
	
	/**
	 * Takes the next value of the GTP_NEWS_TOPIC_SEQ sequence through Utils.getNextId and wraps
	 * any failure in a GTPException.
	 */
	public static Integer generateId() throws GTPException {
		try {
			return new Integer(Utils.getNextId("GTP_NEWS_TOPIC_SEQ"));
		} catch (Exception e) {
			throw new GTPException(null, "Attachment.generateId", e);
		}
	}
	/**
	 * topic_id is the only key listed by getKeys, and it drives both retreiveFromId and the item
	 * query in deleteTopic.
	 */
	public IdField topic_id = new IdField();
	public IdField channel_id = new IdField();
	
	public StringField title = new StringField();
	public StringField link = new StringField();
	public IdField img_file_id = new IdField();
	public void deleteTopic() throws GTPException{
		Connection con = null;
		ResultSet rset = null;
		Statement stmt = null;
		StringBuilder query = new StringBuilder();
		int tempItemId = 0;
		
		// topic_id must already hold a value, because intValue() runs here before the try block
		// and a null value would escape as a NullPointerException rather than a GTPException.
		query.append("select item_id from ")
		     .append("GTP_NEWS_ITEM")
		     .append(" where topic_id=")
		     .append(topic_id.getValue().intValue());
		
		try
		{
			con = PoolBrokerService.getConnection();
			stmt = con.createStatement();
			rset = stmt.executeQuery(query.toString());
		 			
			// Each item is loaded by its id and then deleted on its own, so a failure partway
			// leaves the earlier items already deleted.
			while(rset.next())
			{
				tempItemId = rset.getInt(1);
				NewsFile news = new NewsFile();
				news.retrieveNewsFile(new IdField(tempItemId));
				news.deleteNewsItem();
			}
			rset.close();
			stmt.close();
			PoolBrokerService.releaseConnection(con);
		}
		catch (Exception e)
		{
			// Closes what was opened, then rethrows with the topic id in the message, so the rest
			// of the method is skipped.
			try
			{
				if (rset != null)rset.close();
				if (stmt != null)stmt.close();
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception ee)
			{
				new GTPException(null,ee.toString(),ee);
			}
		
			throw new GTPException(null, 
					new StringBuilder().append("retreive list of news, topic_id=")
			.append(topic_id.getValue().intValue()).toString(), e);
		}	
		finally
		{
			try
			{
			    if (stmt!=null){try {stmt.close();} catch(Exception e){new GTPException("",e);}}
			    PoolBrokerService.releaseConnection(con);
			}
			catch(Exception e){new GTPException("",e);}
		}
		
		StaticLogo logo = new StaticLogo();
		// The logo is looked up only when the topic has an image file id.
		if(img_file_id.getValue() != null){
			logo.retrieveLogoFromId(img_file_id.getValue());
		}
		// Reached only after every item of the topic was deleted without error.
		deletePrevious();
	}
	
	/**
	 * Return the first Item for audit
	 * @return audit Item. Display on audit submission
	 */
	public String getAuditItem_Id1()
	{
		// If the channel lookup fails, the error is logged and the label still uses whatever name
		// the unloaded NewsChannel holds; for example, "News Title: Offers / Channel Title:
		// Sales".
		NewsChannel newsChannel = new NewsChannel();
		StringBuilder auditValue = new StringBuilder();
		try {
			newsChannel.retreiveChannelFromId(this.getChannel_id().getValue());
		} catch (GTPException e) {
			LOG.error("Error while fetching Channel Name");
		}
		auditValue.append("News Title: ").append(this.getTitle().getValue()).append(" / ")
		.append("Channel Title: ").append(newsChannel.getChannel_name().getValue());
		return auditValue.toString();
	}
	
	/**
	 * Return the Topic Audit Type
	 * @return audit Type. Display on audit submission
	 */
	public String getAuditType()
	{
		return "08";
	}
	
	public IdField getChannel_id() {
		return channel_id;
	}
	public String getDatabaseTableName() {
		return "GTP_NEWS_TOPIC";
	}
	public IdField getImg_file_id() {
		return img_file_id;
	}
	public List getKeys() {
		List arrayOfKeys = new ArrayList();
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
	
	protected void initialize(final Map map) throws GTPException 
	{
		BulkReferencesSet references = getReferences(map);
			retrieveFromDB(references);
	}
	
	/**
	 * True only when both topic_id and title are null; isValid is its exact opposite.
	 */
	public boolean isEmpty() {
		if (topic_id.isNull() && title.isNull())
			return true;
		return false;
	}
	public boolean isValid() {
		if (!topic_id.isNull() || !title.isNull())
			return true;
		return false;
	}	
	/**
	 * The id is passed as its decimal string in a single topic_id reference.
	 */
	public void retreiveFromId(int topicId) throws GTPException{
		super.retrieveFromDB(new BulkReferencesSet().add(new BulkReference("topic_id",Integer.toString(topicId))));
	}
	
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
