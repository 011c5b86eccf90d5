package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One entity of a bill payment bank. Each value is kept under the key it arrived with.
 */
public class BillPaymentInitiateEntity extends RestAPIResponseObjectData {

	/**
	 * Values by key, in the order received. Jackson puts every key of the JSON object here and
	 * writes them back under the same keys.
	 */
	private Map<String, Object> values = new LinkedHashMap<String, Object>();

	@JsonAnySetter
	public void setValue(String key, Object value) {
		this.values.put(key, value);
	}

	@JsonAnyGetter
	public Map<String, Object> getValues() {
		return values;
	}
}
