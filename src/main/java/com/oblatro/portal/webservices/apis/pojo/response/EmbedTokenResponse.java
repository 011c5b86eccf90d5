package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Embed token of a report and the settings the client embeds it with. The pane flags are the
 * parameter text, as configured.
 */
public class EmbedTokenResponse extends ResultData {

	private String embedToken;

	private String embedUrl;

	private String reportId;

	private String filterPaneEnabled;

	private String navigationPaneEnabled;

	public String getEmbedToken() {
		return embedToken;
	}

	public void setEmbedToken(String embedToken) {
		this.embedToken = embedToken;
	}

	public String getEmbedUrl() {
		return embedUrl;
	}

	public void setEmbedUrl(String embedUrl) {
		this.embedUrl = embedUrl;
	}

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public String getFilterPaneEnabled() {
		return filterPaneEnabled;
	}

	public void setFilterPaneEnabled(String filterPaneEnabled) {
		this.filterPaneEnabled = filterPaneEnabled;
	}

	public String getNavigationPaneEnabled() {
		return navigationPaneEnabled;
	}

	public void setNavigationPaneEnabled(String navigationPaneEnabled) {
		this.navigationPaneEnabled = navigationPaneEnabled;
	}
}
