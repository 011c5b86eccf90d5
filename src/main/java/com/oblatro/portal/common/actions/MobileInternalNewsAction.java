/*
 * Builds a JSON news feed for a mobile client from the news channels selected for the user's
 * company. doPerform keeps only channels whose type value equals "01" and, for each one, appends
 * its current news items (from getChannelNewsAsXML) followed by the channel's own XML into one
 * string. It then converts that XML to JSON and adds a topic index. getChannelNewsAsXML queries
 * the database on a pooled connection and returns the items as XML, with their descriptions
 * escaped. The JSON is returned as UTF-8 bytes with caching turned off.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.admin.news.common.NewsChannelFile;
import com.oblatro.portal.admin.news.common.NewsFile;
import com.oblatro.portal.channel.common.GTPChannel;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MobileInternalNewsAction extends AjaxAction{
	private static final Logger LOG = LoggerFactory
	.getLogger(MobileInternalNewsAction.class);
	
	
	@Override
	public void doPerform(RunData data) throws Exception {
		// The cast and the getLanguage call need a logged-in GTPUser on the request; the language
		// chosen here is used for both the item XML and the channel XML.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final List selectedChannels = GTPChannel.getSelectedChannel(user.getCompanyId());
		final StringBuilder result  = new StringBuilder();
		JSONObject jsonResult =  new JSONObject();

		for (Iterator iterator = selectedChannels.iterator(); iterator.hasNext();) {
			final String channelIdAsString = (String) iterator.next();
			// Channel ids come back as strings and are parsed here; a value that is not an integer
			// throws NumberFormatException and ends the request.
			final int channelId = Integer.parseInt(channelIdAsString);
			final NewsChannelFile channel = new NewsChannelFile();
			channel.retrieveChannelFile(channelId);
			if ("01"
					.equals(channel.getNewsChannel().getChannel_type().getValue())) {
				result.append(getChannelNewsAsXML(channelId, language));
				result.append(channel.toXML(language));
			}
		}
		
		// If no channel matched, the JSON conversion is skipped and the response is the empty
		// object "{}".
		if(!result.toString().isEmpty()){
		jsonResult = XML.toJSONObject(result.toString());
			// Each channel_record is read as an object; a JSONException is thrown if channel_record
			// is missing or a record is not an object.
			final Object channelRecords = jsonResult.get("channel_record");
			// XML.toJSONObject gives one object for a single channel_record element but a
			// JSONArray when several are present, so a single record is wrapped in an array and
			// the loop below handles both cases the same way. For example, one channel gives an
			// array of one record.
			final JSONArray records = channelRecords instanceof JSONArray ? (JSONArray) channelRecords : new JSONArray().put(channelRecords);
			final JSONObject topic = new JSONObject();
			// One topic object is shared by all records, so topics from every channel end up in
			// one map keyed by topic_id, and a repeated topic_id keeps the last entry.
			for (int r = 0; r < records.length(); r++)
			if(StringUtils.isNotEmpty(records.getJSONObject(r).optString("topics"))){
				if(records.getJSONObject(r).get("topics") instanceof JSONObject){
					if(records.getJSONObject(r).getJSONObject("topics").has("topic")){
						final Object topicJSON = records.getJSONObject(r).getJSONObject("topics").get("topic");
							// Only a topic value that is an array is indexed; a record with a
							// single topic yields a JSONObject here and adds nothing to
							// topic_id_array.
							if(topicJSON instanceof JSONArray){
								final JSONArray array = (JSONArray) topicJSON;
			            			for(int i=0;i<array.length();i++){
				            		JSONObject temp = (JSONObject) array.get(i);
				            		topic.put(temp.getString("topic_id"), temp);
				            		jsonResult.put("topic_id_array", topic);
				            		} 
								}
	            			}
					}
				}
			}
		
		// These headers and the content type stop browsers and proxies from caching the news.
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
	    data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT"); 
	    data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
	    data.getTemplateInfo().setTemp("xmlHttpRequestResponse", jsonResult.toString().getBytes("UTF-8"));
	}

	
	/**
	 * Gets the list of not expired news items from a specific channel.
	 * 
	 * @param channelId The channel id.
	 * @param language The user language.
	 * @return String xml representation.
	 * @throws Exception 
	 */
	private String getChannelNewsAsXML(final int channelId, final String language) throws Exception {
		final StringBuilder result = new StringBuilder();
		
		Connection con = null;
		StringBuilder query = new StringBuilder();
		PreparedStatement st = null;
		// Every item is checked against this one timestamp, converted by the DB adapter into the
		// literal its SQL dialect expects.
		final Timestamp time = new Timestamp(System.currentTimeMillis());
        DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
        String timeAsString = dbAdapter.toDate(time);
        ResultSet rset = null;

        try {

            con = PoolBrokerService.getConnection();
            query.append("Select item_id ");
            query.append(" From ").append("GTP_NEWS_ITEM").
						append(" item , ").append("GTP_NEWS_TOPIC").append(" topic ");
            // An item is shown when the current time falls inside its display window, and a null
            // start or end leaves that side of the window open; when both are null the item is
            // always shown.
            query.append(" Where topic.topic_id = item.topic_id")
            	 .append(" AND topic.channel_id = ").append(channelId).
            	 append(" AND ((start_display_date IS NOT NULL AND end_display_date IS NOT NULL")
            	 .append(" AND start_display_date <= ").append(timeAsString)
				 .append(" AND end_display_date >= ").append(timeAsString)
            	 .append(") ").append(" OR ")
				 .append(" (start_display_date IS NOT NULL AND end_display_date IS NULL AND")
				 .append(" start_display_date <= ").append(timeAsString)
				 .append(") ").append(" OR ") 
				 .append(" (start_display_date IS NULL AND end_display_date IS NOT NULL ")
				 .append(" AND end_display_date >= ").append(timeAsString)
				 .append(") ").append(" OR ")
				 .append(" (start_display_date IS NULL AND end_display_date IS NULL)) ");
            // Newest items are read first, so the limit below keeps the most recently modified
            // ones.
            query.append(" order by last_modified desc");

            st = con.prepareStatement(query.toString());
            rset = st.executeQuery();

    		final int maxNewsItemToDisplay = DefaultResourceProvider.MOBILE_MAX_NEWS_ITEMS;
			// The limit is checked after rset.next(), so with a limit of 5 at most 5 items are
			// built; a limit of 0 or less builds none.
			for (int count = 0; rset.next() && count < maxNewsItemToDisplay; count++) {

                final int itemId = rset.getInt(1);
                final NewsFile item = new NewsFile();

                item.retrieveNewsFile(new IdField(itemId));
                
                // Escape XML special characters in the description
                String description = item.getNewsItem().getDescription().getValue();
                if(description!=null){
                	// "&" must be escaped first. Otherwise the "&" in entities added later would
                	// be escaped again, so "<" would end up as "&amp;lt;".
                	description = Utils.replace(description, "&", "&amp;");
                	description = Utils.replace(description, "<", "&lt;");
                	description = Utils.replace(description, ">", "&gt;");
                	description = Utils.replace(description, "\"", "&quot;");
                }
                // The escaped text is written back so that item.toXML emits it; a null description
                // is set back as null.
                item.getNewsItem().getDescription().setValue(description);
                
                result.append(item.toXML(language));
            }
        }
        catch (Exception e) {
            LOG.error("Error while News Items", e);
            // The error is logged and then rethrown, so doPerform fails instead of returning
            // partial news.
            throw(e);
        }
        finally {
        	// Each resource is closed in its own try, so a failure while closing one still lets
        	// the others be closed and the connection returned to the pool.
        	if(null != rset){
        		try {
        			rset.close();
        		} catch (Exception e) {
        			LOG.error("Exception while closing the Resultset", e);
        		}
        	}
        	
        	if(null != st){
        		try {
        			st.close();
        		} catch (Exception e) {
        			LOG.error("Exception while closing the PreparedStatement", e);
        		}
        	}
        	
        	try {
        		
        		PoolBrokerService.releaseConnection(con);
        	} catch (Exception e) {
        		LOG.error("Exception while closing the connection", e);
        	}
        }
        
        return result.toString();
	}

}
