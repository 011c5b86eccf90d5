/*
 * Wraps a single message string for JSON output; Jackson leaves the key out when the message is
 * null, and toString prints it in brackets.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonInclude;

public class DynamicPhrasesResponse {

	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String dynamicPhrasesMessage;

	public String getDynamicPhrasesMessage() {
		return dynamicPhrasesMessage;
	}

	public void setDynamicPhrasesMessage(String dynamicPhrasesMessage) {
		this.dynamicPhrasesMessage = dynamicPhrasesMessage;
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append("DynamicPhrasesResponse [dynamicPhrasesMessage=").append(dynamicPhrasesMessage).append("]");
		return str.toString();
	}
	
	
}
