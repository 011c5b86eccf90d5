/*
 * Response holder carrying one string, the captured text, which is written and read through its
 * two accessors.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class VoiceSearchResponse {

	private String TextCaptured;

	public String getTextCaptured() {
		return TextCaptured;
	}

	public void setTextCaptured(String textCaptured) {
		TextCaptured = textCaptured;
	}
	
}
