/*
 * Holds a list of widget details of any type. The list starts empty, so it is non-null unless a
 * setter passes null, and toString prints it inside brackets.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import java.util.ArrayList;
import java.util.List;

public class DashboardData {

	List<Object> widgetDetailsList = new ArrayList<>();

	public List<Object> getWidgetDetailsList() {
		return widgetDetailsList;
	}

	public void setWidgetDetailsList(List<Object> widgetDetailsList) {
		this.widgetDetailsList = widgetDetailsList;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DashboardData [widgetDetailsList=");
		builder.append(widgetDetailsList);
		builder.append("]");
		return builder.toString();
	}
	
}
