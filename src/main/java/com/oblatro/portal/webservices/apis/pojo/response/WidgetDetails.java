package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

/**
 * Holds the Widget details such as widgetID, widgetSelector, permissionName.
 */
public class WidgetDetails {
	
	/**
	 * NON_NULL cannot drop an int, so widgetId, widgetColumn and widgetRow are always written, as
	 * 0 when never set.
	 */
	@JsonInclude(Include.NON_NULL)
	private int widgetId;
	@JsonInclude(Include.NON_NULL)
	private int widgetColumn;
	@JsonInclude(Include.NON_NULL)
	private int widgetRow;
	@JsonInclude(Include.NON_NULL)
	private String widgetSelector;
	@JsonInclude(Include.NON_NULL)
	private String widgetName;
	/**
	 * Raw text of the WIDGET_CONFIG blob; it stays null, and so is left out of the JSON, when the
	 * blob is null.
	 */
	@JsonInclude(Include.NON_NULL)
	private String widgetConfig;
	/**
	 * Only set on rows read from the database; the filtered copies returned to callers leave it
	 * null.
	 */
	@JsonInclude(Include.NON_NULL)
	private String dashboardCategory;
	/**
	 * Matched against the user's permitted widget list to decide whether the widget is returned.
	 */
	@JsonInclude(Include.NON_NULL)
	private String permissionName;

	/**
	 * Gets the Permission Name
	 * @return the permission Name
	 */
	
	public String getPermissionName() {
		return permissionName;
	}
	/**
	 * sets the Permission Name 
	 * @param permissionName
	 */
	public void setPermissionName(String permissionName) {
		this.permissionName = permissionName;
	}
	/**
	 * Gets the Dashboard Category
	 * @return Dashboard Category
	 */
	public String getDashboardCategory() {
		return dashboardCategory;
	}
	/**
	 * sets the Dashboard Category
	 * @param dashboardCategory
	 */
	public void setDashboardCategory(String dashboardCategory) {
		this.dashboardCategory = dashboardCategory;
	}
	public String getWidgetConfig() {
		return widgetConfig;
	}
	public void setWidgetConfig(String widgetConfig) {
		this.widgetConfig = widgetConfig;
	}
	/**
	 * gets the widgetId
	 */
	public int getWidgetId() {
		return widgetId;
	}
	/**
	 * Sets the WidgetId
	 * @param widgetId
	 */
	public void setWidgetId(int widgetId) {
		this.widgetId = widgetId;
	}
	/**
	 * gets the WidgetColumn
	 * @return widgetcolumn Id
	 */
	public int getWidgetColumn() {
		return widgetColumn;
	}
	/**
	 * Sets the WidgetColumn
	 * @param widgetColumn
	 */
	public void setWidgetColumn(int widgetColumn) {
		this.widgetColumn = widgetColumn;
	}
	/**
	 * gets the WidgetRow
	 */
	public int getWidgetRow() {
		return widgetRow;
	}
	/**
	 * Sets the WidgetRow
	 * @param widgetRow
	 */
	public void setWidgetRow(int widgetRow) {
		this.widgetRow = widgetRow;
	}
	/**
	 * gets the WidgetSelector
	 */
	public String getWidgetSelector() {
		return widgetSelector;
	}
	/**
	 * Sets the WidgetSelector
	 * @param widgetSelector
	 */
	public void setWidgetSelector(String widgetSelector) {
		this.widgetSelector = widgetSelector;
	}
	/**
	 * gets the WidgetName
	 */
	public String getWidgetName() {
		return widgetName;
	}
	/**
	 * Sets the WidgetName
	 * @param widgetName
	 */
	public void setWidgetName(String widgetName) {
		this.widgetName = widgetName;
	}
	/**
	 * Leaves out dashboardCategory and permissionName.
	 */
	@Override
    public String toString() {
        return "WidgetDetails [widgetId=" + widgetId + ", widgetColumn=" + widgetColumn + ", widgetRow=" + widgetRow + ", widgetSelector=" + widgetSelector + ", widgetName=" + widgetName + ", widgetConfig=" + widgetConfig + "]";
    }
	
	
	

}
