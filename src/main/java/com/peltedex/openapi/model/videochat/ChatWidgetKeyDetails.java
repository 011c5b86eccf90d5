/*
 * JSON data holder for a chat widget's key, script URL and video switch, which Jackson reads and
 * writes through the annotated fields and the getters and setters.
 */
package com.peltedex.openapi.model.videochat;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL drops widgetKey and scriptUrl from output while they are null; videoEnable is
 * primitive, so it is always written, as false unless set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ChatWidgetKeyDetails {

	@JsonProperty(value = "widgetKey")
	private String widgetKey = null;
	
	@JsonProperty(value="scriptUrl")
	private String scriptUrl = null;
	
	@JsonProperty(value="videoEnable")
	private boolean videoEnable = false;

	public String getWidgetKey() {
		return widgetKey;
	}

	public void setWidgetKey(String widgetKey) {
		this.widgetKey = widgetKey;
	}

	public String getScriptUrl() {
		return scriptUrl;
	}

	public void setScriptUrl(String scriptUrl) {
		this.scriptUrl = scriptUrl;
	}

	public boolean isVideoEnable() {
		return videoEnable;
	}

	public void setVideoEnable(boolean videoEnable) {
		this.videoEnable = videoEnable;
	}
	
}
