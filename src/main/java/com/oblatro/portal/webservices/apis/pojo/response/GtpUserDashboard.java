package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Only userDashboardId has no inclusion rule, so it is written under the mapper's default setting.
 */
public class GtpUserDashboard {

	private int			userDashboardId;
	/**
	 * NON_DEFAULT omits companyId and userId when they are 0, so a real id of 0 cannot be told
	 * apart from an unset one in the output.
	 */
	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	private int			companyId;
	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	private int			userId;
	/**
	 * An int is never null, so NON_NULL never omits dashboardId; 0 is written when it is unset.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private int			dashboardId;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String		dashboardName;
	/**
	 * The String fields are omitted only while null; an empty string is still written.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String		dashboardVisibility;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String		defaultDashboard;

	/**
	 * @return the userDashboardId
	 */
	public int getUserDashboardId() {
		return userDashboardId;
	}

	/**
	 * @param userDashboardId
	 *            the userDashboardId to set
	 */
	public void setUserDashboardId(final int userDashboardId) {
		this.userDashboardId = userDashboardId;
	}

	/**
	 * @return the companyId
	 */
	public int getCompanyId() {
		return companyId;
	}

	/**
	 * @param companyId
	 *            the companyId to set
	 */
	public void setCompanyId(final int companyId) {
		this.companyId = companyId;
	}

	/**
	 * @return the userId
	 */
	public int getUserId() {
		return userId;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(final int userId) {
		this.userId = userId;
	}

	/**
	 * @return the dashboardId
	 */
	public int getDashboardId() {
		return dashboardId;
	}

	/**
	 * @param dashboardId
	 *            the dashboardId to set
	 */
	public void setDashboardId(final int dashboardId) {
		this.dashboardId = dashboardId;
	}

	/**
	 * @return the dashboardName
	 */
	public String getDashboardName() {
		return dashboardName;
	}

	/**
	 * @param dashboardName
	 *            the dashboardName to set
	 */
	public void setDashboardName(final String dashboardName) {
		this.dashboardName = dashboardName;
	}

	/**
	 * @return the dashboardVisibility
	 */
	public String getDashboardVisibility() {
		return dashboardVisibility;
	}

	/**
	 * @param dashboardVisibility
	 *            the dashboardVisibility to set
	 */
	public void setDashboardVisibility(final String dashboardVisibility) {
		this.dashboardVisibility = dashboardVisibility;
	}

	/**
	 * @return the defaultDashboard
	 */
	public String getDefaultDashboard() {
		return defaultDashboard;
	}

	/**
	 * @param defaultDashboard
	 *            the defaultDashboard to set
	 */
	public void setDefaultDashboard(final String defaultDashboard) {
		// defaultDashboard is text, not a boolean. The flag value passes through unchanged and is
		// not checked here.
		this.defaultDashboard = defaultDashboard;
	}

	@Override
	public String toString() {
		return "GtpUserDashboard [userDashboardId=" + userDashboardId + ", companyId=" + companyId + ", userId="
				+ userId + ", dashboardId=" + dashboardId + ", dashboardName=" + dashboardName
				+ ", dashboardVisibility=" + dashboardVisibility + ", defaultDashboard=" + defaultDashboard + "]";
	}

}
