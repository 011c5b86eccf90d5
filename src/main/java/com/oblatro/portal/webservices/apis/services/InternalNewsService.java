/*
 * Trims a news feed JSON to a page of records and replaces each topic's logo id with Base64 image
 * bytes. finalNewsList first removes records from news_record according to start and count. Then,
 * for each entry under channel_record.topics.topic, it runs the GetCustomerLogo action on the
 * shared request data and reads back the bytes that action leaves in temp storage.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.ajax.actions.GetCustomerLogo;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class InternalNewsService {
	
	private static final String NEWS_RECORD = "news_record";
	private static final String TOPIC = "topic";
	private static final String TOPICS = "topics";
	private static final String CHANNEL_RECORD = "channel_record";
	private static final Logger LOG = LoggerFactory.getLogger(InternalNewsService.class);
	
	
	public JSONObject finalNewsList(int start, int count,JSONObject res, GTPRunData data2) throws Exception {
		LOG.info("Forming final JSON based on start and count");
		GetCustomerLogo logo = new GetCustomerLogo();
		JSONArray newsArray = (JSONArray) res.get(NEWS_RECORD);
		boolean flag=false;
		int noOfNewsRetrieved=newsArray.length();
		// Example: with 10 records, start 3 and count 5, the first 3 are removed and, since 10 >
		// 5, records from index 5 onward are removed, leaving 5. If start exceeds the record
		// count, every record is removed.
		if(noOfNewsRetrieved<start) {
			for(int i=0;i<noOfNewsRetrieved;i++) {
				res.getJSONArray(NEWS_RECORD).remove(0);
			}
		}
		
		else
		{
			if(newsArray.length()> count) {
				flag=true;
			}
			for(int i=0;i<start;i++) {
				res.getJSONArray(NEWS_RECORD).remove(0);
			}
		}
		 if(flag) {
			 for(int i=count;i<noOfNewsRetrieved;i++) {
			     res.getJSONArray(NEWS_RECORD).remove(count);
			 }
		 }
		 try {
			 newsArray = (JSONArray) res.getJSONObject(CHANNEL_RECORD).getJSONObject(TOPICS).get(TOPIC);
			 JSONArray responseInList = new JSONArray();
			 JSONObject jsonObj;
			 for(int i=0;i<newsArray.length();i++) {
					jsonObj = (JSONObject) newsArray.get(i);
					// The logoid parameter is replaced for each topic because doPerform reads it
					// from data2; the action's output bytes are then read from the
					// xmlHttpRequestResponse temp entry.
					data2.getParameters().remove("logoid");
					data2.getParameters().add("logoid", jsonObj.get("img_file_id").toString());
					logo.doPerform(data2);
					data2.getResponse().setContentType("application/json");
					byte[] bytes = (byte[]) data2.getTemplateInfo().getTemp("xmlHttpRequestResponse");
					jsonObj.put("img_file_id",Base64.getEncoder().encodeToString(bytes));
					responseInList.put(jsonObj);
			 }
			 res.getJSONObject(CHANNEL_RECORD).getJSONObject(TOPICS).put(TOPIC, responseInList);
		 }
		 catch(ClassCastException | JSONException e1) {
			 return res;
		 }
		 
		LOG.info("Forming final JSON based on start and count done");
		return res;
	}

}
