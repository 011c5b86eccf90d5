package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class to provide Topic Ids fetched from Parameter data for a bank, along
 * with the email Id and description of each topic.
 */
public class GetTopicsForBank extends AjaxAction {

	private static final Logger LOG = LoggerFactory.getLogger(GetTopicsForBank.class);

	/**
	 * Gets all the topic ids from the param data table for the selected bank
	 * and the users language and then parses the values received and stores it
	 * in a JSON array . This JSON array is then used in the browser and the
	 * values are displayed in html select drop down control
	 */
	@Override
	public void doPerform(final RunData data) throws Exception {

		JSONArray availableTopicsJSONArray = new JSONArray();
		final JSONObject jsonParentObject = new JSONObject();
		final String bank = data.getParameters().getString("bank");

		final List<Map> topicsList = getTopics(data, bank);
		Iterator<Map> itr = topicsList.iterator();

		// identifier and label tell the browser's select control that items are keyed by ID and
		// displayed by name.
		jsonParentObject.put("identifier", "ID");
		jsonParentObject.put("label", "name");

		while (itr.hasNext()) {

			Map<String, String> topicsMap = itr.next();
			String topicId = topicsMap.get("topic_id");
			String emailId = topicsMap.get("emailId");
			String topicDescription = topicsMap.get("topic_description");
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("ID", topicId);
			// The description serves as both the display name and topicDescription.
			jsonObj.put("name", topicDescription);
			jsonObj.put("emailId", emailId);
			jsonObj.put("topicDescription", topicDescription);
			availableTopicsJSONArray.put(jsonObj);

		}// end of while
		jsonParentObject.put("items", availableTopicsJSONArray);
		data.getResponse().setHeader("Cache-Control",
				"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires",
				"Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo()
				.setTemp("xmlHttpRequestResponseContentType",
						"application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				jsonParentObject.toString().getBytes("UTF-8"));

	}// end of method

	private List getTopics(final RunData data, final String bank) {

		String topicId = "";
		String emailId = "";
		String topicDescription = "";
		String bankAbbvName = "";
		String mainBankAbbvName = "";
		final StringBuilder newBankStr = new StringBuilder();
		final ParameterKey keys = new ParameterKey();
		String topicLanguage = "";
		final String language = ((GTPUser) data.getUser()).getLanguage();

		keys.setBrch_code("00001");
		// All P321 sets for branch 00001 under company "**" are loaded, and the filtering happens
		// in code below.
		keys.setParm_id("P321");
		keys.setCompany_id("**");
		mainBankAbbvName = bank;

		final List<Map> topicsList = new ArrayList<Map>();
		final GTPUser user = (GTPUser) data.getUser();

		try {
			Iterator<?> itr = ParameterData.retrieveAllParameterSet(keys)
					.iterator();
			while (itr.hasNext()) {
				ParameterData paramData = (ParameterData) itr
						.next();
				topicId = paramData.getKeys().getKey("KEY_1");
				emailId = paramData.getData("DATA_1");
				topicDescription = paramData.getData("DATA_2");
				topicLanguage = paramData.getData("DATA_3");
				bankAbbvName = paramData.getKeys().getKey("KEY_2");
				// A topic is kept when KEY_2 equals the selected bank or contains "**", meaning
				// any bank. DATA_3 must also end with the user's language, ignoring case, so "fr"
				// matches "FR".
				if (bankAbbvName != null
						&& (bankAbbvName.equals(mainBankAbbvName) || bankAbbvName
								.contains("**"))
						&& (StringUtils.endsWithIgnoreCase(topicLanguage,
								language))) {
					Map topicMap = new HashMap();
					topicMap.put("topic_id", topicId);
					topicMap.put("emailId", emailId);
					topicMap.put("topic_description", topicDescription);
					topicsList.add(topicMap);
				}

			}// end of while
		} catch (GTPException e) {
			LOG.error("Error in retrieving topics", e);
			throw new IllegalStateException("Error in retrieving topics", e);
		}
		return topicsList;
	}
}
