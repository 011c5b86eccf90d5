/*
 * Holds an issue-date validation result as strings plus a two-level array, and uses Jackson's
 * any-setter to keep each JSON key without a matching property in objectData.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.HashMap;
import java.util.Map;

public class IssuedateValidateResponseData extends ResultData {

	private String autoForwardEnabled;
	/**
	 * The failed transactions by cut-off, then by holidays; stays null when the key is absent, not an empty array.
	 */
	private String[][] autoForwardTransactionDetails;
	/**
	 * isValid is a String, not a boolean, so callers compare its text and must handle null.
	 */
	private String isValid;
	private Map<String, Object> objectData = new HashMap<String, Object>();

	/**
	 * Jackson calls this once per unmatched key; because of HashMap.put, a repeated key keeps only
	 * the last value.
	 */
	@JsonAnySetter
	public void setAdditional(String key, Object value) {
		objectData.put(key, value);
	}

	public Map<String, Object> getObjectData() {
		return objectData;
	}

	/**
	 * Replaces the map wholesale, so later setAdditional calls write into the new map.
	 */
	public void setObjectData(Map<String, Object> objectData) {
		this.objectData = objectData;
	}

	public String getAutoForwardEnabled() {
		return autoForwardEnabled;
	}

	public void setAutoForwardEnabled(String autoForwardEnabled) {
		this.autoForwardEnabled = autoForwardEnabled;
	}

	public String[][] getAutoForwardTransactionDetails() {
		return autoForwardTransactionDetails;
	}

	public void setAutoForwardTransactionDetails(String[][] autoForwardTransactionDetails) {
		this.autoForwardTransactionDetails = autoForwardTransactionDetails;
	}

	public String getIsValid() {
		return isValid;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}

}
