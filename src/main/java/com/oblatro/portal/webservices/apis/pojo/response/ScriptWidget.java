/*
 * Holds a container element id and a widget URL for one script widget; when Jackson serializes it,
 * each property is left out of the JSON while it is null.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonInclude;

public class ScriptWidget {
	@JsonInclude(value=JsonInclude.Include.NON_NULL)
	private String containerElemId;
	
	@JsonInclude(value=JsonInclude.Include.NON_NULL)
	private String widgetUrl;
	
	
	
	public String getContainerElemId() {
		return containerElemId;
	}
	public void setContainerElemId(String containerElemId) {
		this.containerElemId = containerElemId;
	}
	public String getWidgetUrl() {
		return widgetUrl;
	}
	public void setWidgetUrl(String widgetUrl) {
		this.widgetUrl = widgetUrl;
	}
	
	
}
