/*
 * Describes one dashboard for JSON output, with plain getters and setters for each value. It holds
 * several int ids (dashboard, user dashboard, layout, parent and template), plus name, visibility,
 * category, a layout JSON string and a nested DashboardData object. String fields marked NON_NULL
 * drop out of the JSON when null. Jackson reads the nested object through its public getter.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonInclude;

public class DefaultDashboardWidgetResponse {

	private int dashboardId;
	/**
	 * As a primitive int this value can never be null, so NON_NULL never drops it, and it is
	 * written as 0 when never set. The same holds for layoutId and parentDashboardId.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private int userDashboardId;

	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String dashboardName;

	@JsonInclude(JsonInclude.Include.NON_NULL)
	private int layoutId;

	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String layoutName;

	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String dashboardVisibility;

	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String dashboardCategory;

	@JsonInclude(JsonInclude.Include.NON_NULL)
	private int parentDashboardId;
	
	private int dashboardTemplateId;
	
	/**
	 * The layout is kept as raw text, so Jackson writes it as one quoted JSON string, not as
	 * nested objects.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String layoutJSON;
	
	public String getLayoutJSON() {
		return layoutJSON;
	}

	public void setLayoutJSON(String layoutJSON) {
		this.layoutJSON = layoutJSON;
	}

	public int getDashboardTemplateId() {
		return dashboardTemplateId;
	}

	public void setDashboardTemplateId(int dashboardTemplateId) {
		this.dashboardTemplateId = dashboardTemplateId;
	}

	/**
	 * Has no access modifier, so classes in this package can read or replace it directly without
	 * the setter.
	 */
	DashboardData dashboardDataObject;

	public DashboardData getDashboardDataObject() {
		return dashboardDataObject;
	}

	public void setDashboardDataObject(DashboardData dashboardDataObject) {
		this.dashboardDataObject = dashboardDataObject;
	}

	public int getDashboardId() {
		return dashboardId;
	}

	public void setDashboardId(int dashboardId) {
		this.dashboardId = dashboardId;
	}

	public int getUserDashboardId() {
		return userDashboardId;
	}

	public void setUserDashboardId(int userDashboardId) {
		this.userDashboardId = userDashboardId;
	}

	public String getDashboardName() {
		return dashboardName;
	}

	public void setDashboardName(String dashboardName) {
		this.dashboardName = dashboardName;
	}

	public int getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

	public String getLayoutName() {
		return layoutName;
	}

	public void setLayoutName(String layoutName) {
		this.layoutName = layoutName;
	}

	public String getDashboardVisibility() {
		return dashboardVisibility;
	}

	public void setDashboardVisibility(String dashboardVisibility) {
		this.dashboardVisibility = dashboardVisibility;
	}

	public String getDashboardCategory() {
		return dashboardCategory;
	}

	public void setDashboardCategory(String dashboardCategory) {
		this.dashboardCategory = dashboardCategory;
	}

	public int getParentDashboardId() {
		return parentDashboardId;
	}

	public void setParentDashboardId(int parentDashboardId) {
		this.parentDashboardId = parentDashboardId;
	}
	
	
	
}
