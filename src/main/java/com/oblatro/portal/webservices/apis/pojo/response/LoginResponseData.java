package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.HashMap;
import java.util.Map;

/**
 * Result of a REST login step. Besides response and errorMessage, it carries the values the login
 * handlers add in objectData.
 */
public class LoginResponseData extends ResultData {

	// Custom attributes for Rest API
	private Map<String, Object> objectData = new HashMap<String, Object>();

	/**
	 * Jackson routes every key without a matching property here, and a repeated key overwrites the
	 * earlier value.
	 */
	@JsonAnySetter
	public void setAdditional(String key, Object value) {
		this.objectData.put(key, value);
	}

	/**
	 * Returns the live map, not a copy. Never null unless setObjectData was given null.
	 */
	public Map<String, Object> getObjectData() {
		return objectData;
	}

	public void setObjectData(Map<String, Object> objectData) {
		this.objectData = objectData;
	}
}
