/*
 * Bundles a token, lists of iframe and script widgets, and two script URLs for Jackson output.
 * Every property except the token is marked to be left out while null, so a response that sets
 * only the script list carries no iframe entry at all.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

public class UnifiedWidget {
	
	/**
	 * Has no NON_NULL rule of its own, unlike the other fields, so it is written out even when
	 * null unless the mapper is configured otherwise.
	 */
	private String secrettoken;
	
	@JsonInclude(value=JsonInclude.Include.NON_NULL)
	private List<IframeWidget> iframeUnifiedWidgetList;
	
	@JsonInclude(value=JsonInclude.Include.NON_NULL)
	private List<ScriptWidget>	scriptWidgetList;
	
	@JsonInclude(value=JsonInclude.Include.NON_NULL)
	private String scriptSourceWidgetUrl;
	
	@JsonInclude(value=JsonInclude.Include.NON_NULL)
	private String scriptBaseUrl;
	
	
		/**
		 * Jackson names this property secretToken after the accessor pair, not after the
		 * lower-case field name.
		 */
		public String getSecretToken() {
		return secrettoken;
	}
	public void setSecretToken(String secretToken) {
		this.secrettoken = secretToken;
	}
	public List<IframeWidget> getIframeUnifiedWidgetList() {
		return iframeUnifiedWidgetList;
	}
	public void setIframeUnifiedWidgetList(
			List<IframeWidget> iframeUnifiedWidgetList) {
		this.iframeUnifiedWidgetList = iframeUnifiedWidgetList;
	}
	public List<ScriptWidget> getScriptWidgetList() {
		return scriptWidgetList;
	}
	public void setScriptWidgetList(List<ScriptWidget> scriptWidgetList) {
		this.scriptWidgetList = scriptWidgetList;
	}
	
	public String getScriptSourceWidgetUrl() {
		return scriptSourceWidgetUrl;
	}
	public void setScriptSourceWidgetUrl(String scriptSourceWidgetUrl) {
		this.scriptSourceWidgetUrl = scriptSourceWidgetUrl;
	}

	public String getScriptBaseUrl() {
		return scriptBaseUrl;
	}
	public void setScriptBaseUrl(String scriptBaseUrl) {
		this.scriptBaseUrl = scriptBaseUrl;
	}
	
	
}
