package com.oblatro.portal.webservices.apis.pojo.request;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.HashMap;
import java.util.Map;

/**
 * Common parent of the requestData objects sent in REST API requests. A JSON key that the subclass
 * does not declare is kept in additionalFields instead of failing the parse, and is written back
 * beside the declared fields when the object is serialised again (for example into the
 * transaction XML).
 */
public class RestAPIRequestObjectData {

	private Map<String, Object> additionalFields = new HashMap<String, Object>();

	/**
	 * Jackson calls this for each unknown JSON key. A repeated key overwrites the earlier value.
	 */
	@JsonAnySetter
	public void setAdditional(String key, Object value) {
		this.additionalFields.put(key, value);
	}

	/**
	 * Returns the live map, not a copy.
	 */
	@JsonAnyGetter
	public Map<String, Object> getAdditionalFields() {
		return additionalFields;
	}
}
