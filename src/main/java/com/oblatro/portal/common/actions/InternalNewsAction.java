/*
 * Gathers the news of each selected channel of the user's company whose type is "01", joins each
 * channel's news XML and its own channel XML, and converts the whole text to JSON with org.json
 * XML. It then adds a count of news_record entries. The JSON is stored in the template info as
 * UTF-8 bytes with its content type, and headers are set so the response is not cached.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.admin.news.common.NewsChannelFile;
import com.oblatro.portal.channel.common.GTPChannel;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.core.portal.portlets.InternalNewsPortlet;
import com.oblatro.portal.security.GTPUser;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects the news XML of the selected internal channels and returns it as JSON.
 */
public class InternalNewsAction extends AjaxAction {
	
	private static final Logger LOG = LoggerFactory.getLogger(InternalNewsAction.class);
	
	private static final String NEWS_RECORD = "news_record";
	private static final String NUM_NEWSITEMS = "numNewsItems";
	

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.ajax.actions.AjaxAction#doPerform(org.apache.turbine.util.RunData)
	 */
	@Override
	public void doPerform(final RunData data) throws Exception {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		// Ids come back as strings; each is parsed with Integer.parseInt below, so a non-numeric
		// id throws NumberFormatException and aborts the whole request.
		final List selectedChannels = GTPChannel.getSelectedChannel(user.getCompanyId());
		final StringBuilder result = new StringBuilder();
		JSONObject jsonResult = new JSONObject();
		String finalJSONResult = null;
		final InternalNewsPortlet newsPortlet = new InternalNewsPortlet();
		String channelIdAsString;
		int channelId;
		for( Iterator it=selectedChannels.iterator(); it.hasNext(); ) {
			channelIdAsString = (String) it.next();
			channelId = Integer.parseInt(channelIdAsString);
			NewsChannelFile channel = new NewsChannelFile();
			channel.retrieveChannelFile(channelId);
			
			// only internal channels ("01")
			if("01".equals(channel.getNewsChannel().getChannel_type().getValue())) {
			// For each channel the news XML comes before the channel XML, and channels keep the
			// order of the selected list.
			result.append(newsPortlet.getChannelNewsAsXML(channelId, language));
			result.append(channel.toXML(language));
			}
		}
		// With no internal channel the result stays an empty JSON object, with no numNewsItems key
		// at all.
		if(!result.toString().isEmpty()){
			jsonResult = XML.toJSONObject(result.toString());
			try {
                // XML.toJSONObject turns repeated news_record elements into a JSONArray but a
                // single one into a plain value, which makes this cast throw ClassCastException; a
                // missing key makes get throw JSONException.
                JSONArray jsonArray = (JSONArray) jsonResult.get(NEWS_RECORD);
                jsonResult.put(NUM_NEWSITEMS, jsonArray.length());
			}
	        catch (ClassCastException | JSONException jso) {
	              //When the single element is present.
	              if(jsonResult.toString().contains(NEWS_RECORD) && !jsonResult.get(NEWS_RECORD).toString().isEmpty()){
	            	  // The contains test looks at the whole JSON text, so news_record anywhere
	            	  // counts; a non-empty single record then gives 1, anything else 0.
	            	  jsonResult.put(NUM_NEWSITEMS, 1);
	              }else {
	            	  jsonResult.put(NUM_NEWSITEMS, 0);
	              }
	        }
		}
		finalJSONResult = jsonResult.toString();
		LOG.debug("News items JSON {}: ",finalJSONResult);
		
		// These headers, with an Expires date in the past, make browsers and proxies fetch the
		// news again on each call.
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", jsonResult.toString().getBytes(StandardCharsets.UTF_8));
   }
}
