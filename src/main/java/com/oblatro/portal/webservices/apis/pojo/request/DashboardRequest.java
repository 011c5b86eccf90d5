/*
 * Carries a dashboard's identifiers, name, layout, visibility, category and save flag, plus a
 * nested DashboardData holding widget details. All fields are set through setters and start as
 * null or 0. toString builds a one-line bracketed summary of the fields in a fixed order.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

public class DashboardRequest {

	private String dashbaordId;
	/**
	 * A primitive int, so the template id reads 0 when it was never set, and 0 cannot be told
	 * apart from an absent value.
	 */
	private int dashboardTemplateId;
	private String dashboardType;
	private String userDashboardId;
	private String dashboardName;
	private String layoutId;
	private String layoutName;
	private String dashboardVisibility;
	private String saveNewDashboard;
	private String dashboardCategory;
	/**
	 * Stays null unless set. toString prints null for it, or otherwise uses DashboardData's own
	 * bracketed text.
	 */
	private DashboardData dashboardDataObject;
	
	public String getDashbaordId() {
		return dashbaordId;
	}
	public void setDashbaordId(String dashbaordId) {
		this.dashbaordId = dashbaordId;
	}
	public String getUserDashboardId() {
		return userDashboardId;
	}
	public void setUserDashboardId(String userDashboardId) {
		this.userDashboardId = userDashboardId;
	}
	public String getDashboardName() {
		return dashboardName;
	}
	public void setDashboardName(String dashboardName) {
		this.dashboardName = dashboardName;
	}
	public String getLayoutId() {
		return layoutId;
	}
	public void setLayoutId(String layoutId) {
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
	public String getSaveNewDashboard() {
		return saveNewDashboard;
	}
	public void setSaveNewDashboard(String saveNewDashboard) {
		this.saveNewDashboard = saveNewDashboard;
	}
	public String getDashboardCategory() {
		return dashboardCategory;
	}
	public void setDashboardCategory(String dashboardCategory) {
		this.dashboardCategory = dashboardCategory;
	}
	public DashboardData getDashboardDataObject() {
		return dashboardDataObject;
	}
	public void setDashboardDataObject(DashboardData dashboardDataObject) {
		this.dashboardDataObject = dashboardDataObject;
	}
	public int getDashboardTemplateId() {
		return dashboardTemplateId;
	}
	public void setDashboardTemplateId(int dashboardTemplateId) {
		this.dashboardTemplateId = dashboardTemplateId;
	}
	public String getDashboardType() {
		return dashboardType;
	}
	public void setDashboardType(String dashboardType) {
		this.dashboardType = dashboardType;
	}
	@Override
	public String toString() {
		// Example: with only dashboardName set to Sales, the output starts "DashboardRequest
		// [dashbaordId=null, dashboardTemplateId=0, userDashboardId=null, dashboardName=Sales" and
		// prints null for each later field.
		StringBuilder builder = new StringBuilder();
		builder.append("DashboardRequest [dashbaordId=");
		builder.append(dashbaordId);
		builder.append(", dashboardTemplateId=");
		builder.append(dashboardTemplateId);
		builder.append(", userDashboardId=");
		builder.append(userDashboardId);
		builder.append(", dashboardName=");
		builder.append(dashboardName);
		builder.append(", layoutId=");
		builder.append(layoutId);
		builder.append(", layoutName=");
		builder.append(layoutName);
		builder.append(", dashboardVisibility=");
		builder.append(dashboardVisibility);
		builder.append(", saveNewDashboard=");
		builder.append(saveNewDashboard);
		builder.append(", dashboardCategory=");
		builder.append(dashboardCategory);
		builder.append(", dashboardDataObject=");
		builder.append(dashboardDataObject);
		builder.append("]");
		return builder.toString();
	}	

}
