/*
 * Holds a change-password result: passwordChanged as text, plus every unmatched JSON key collected
 * into objectData.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordResponseData extends ResultDataWithMessage {
	
	private String passwordChanged;
	// Custom attributes for Rest API
	private Map<String, Object> objectData = new HashMap<String, Object>();

	/**
	 * Jackson calls this for each unmatched key, so {"extra":1} stores extra→1, and a repeated key
	 * overwrites the earlier value.
	 */
	@JsonAnySetter
    public void setAdditional(String key, Object value) {
        this.objectData.put(key, value);
    }
	
	public Map<String, Object> getObjectData() {
		return objectData;
	}

	public void setObjectData(Map<String, Object> objectData) {
		this.objectData = objectData;
	}

	public String getPasswordChanged() {
		return passwordChanged;
	}

	public void setPasswordChanged(String passwordChanged) {
		this.passwordChanged = passwordChanged;
	}

}
