/*
 * Carries one dashboard record, mostly int ids plus names, category, visibility, a raw layout
 * string and a Blob payload, as a mutable bean that Jackson reads and writes through its getters
 * and setters. No method derives or checks a value; each setter stores its argument as given. The
 * visibility accessors use two different property names, which shapes the JSON.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.sql.Blob;

public class GtpDashboardDetails {
	private int			dashboardId;
	/**
	 * NON_NULL never drops a primitive int, since it cannot be null, so dashboardTemplateId and
	 * the other int ids are still written, as 0 when never set.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private int			dashboardTemplateId;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private int			companyId;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String		dashboardType;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private int			createdUserId;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String		dashboardName;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String		layoutName;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private int			layoutId;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private int			parentDashboardId;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String		dashboardCategory;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String		dashboardVisibility;
	/**
	 * Held as a java.sql.Blob handle; the bean does not read its bytes itself.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private Blob		dashbaordData;

	/**
	 * Kept as plain text, so Jackson handles it as a JSON string value rather than a nested
	 * object.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String		layoutJSON;

	/**
	 * @return the layoutJSON
	 */
	public String getLayoutJSON() {
		return layoutJSON;
	}

	/**
	 * @param layoutJSON
	 *            the layoutJSON
	 */
	public void setLayoutJSON(final String layoutJSON) {
		this.layoutJSON = layoutJSON;
	}

	public int getDashboardId() {
		return dashboardId;
	}

	public void setDashboardId(final int dashboardId) {
		this.dashboardId = dashboardId;
	}

	public String getDashboardCategory() {
		return dashboardCategory;
	}

	public void setDashboardCategory(final String dashboardCategory) {
		this.dashboardCategory = dashboardCategory;
	}

	/**
	 * @return the dashboardTemplateId
	 */
	public int getDashboardTemplateId() {
		return dashboardTemplateId;
	}

	/**
	 * @param dashboardTemplateId
	 *            the dashboardTemplateId to set
	 */
	public void setDashboardTemplateId(final int dashboardTemplateId) {
		this.dashboardTemplateId = dashboardTemplateId;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(final int companyId) {
		this.companyId = companyId;
	}

	public String getDashboardType() {
		return dashboardType;
	}

	public void setDashboardType(final String dashboardType) {
		this.dashboardType = dashboardType;
	}

	public int getCreatedUserId() {
		return createdUserId;
	}

	public void setCreatedUserId(final int createdUserId) {
		this.createdUserId = createdUserId;
	}

	public String getDashboardName() {
		return dashboardName;
	}

	public void setDashboardName(final String dashboardName) {
		this.dashboardName = dashboardName;
	}

	public String getLayoutName() {
		return layoutName;
	}

	public void setLayoutName(final String layoutName) {
		this.layoutName = layoutName;
	}

	public int getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(final int layoutId) {
		this.layoutId = layoutId;
	}

	public int getParentDashboardId() {
		return parentDashboardId;
	}

	public void setParentDashboardId(final int parentDashboardId) {
		this.parentDashboardId = parentDashboardId;
	}

	/**
	 * The getter's name makes Jackson write this value under "dshboardVisibility", while the
	 * setter's name gives the input property "dashboardVisibility".
	 */
	public String getDshboardVisibility() {
		return dashboardVisibility;
	}

	/**
	 * The alias lets input under the written name "dshboardVisibility" also reach this setter, so
	 * a value sent out and read back is not lost.
	 */
	@JsonAlias("dshboardVisibility")
	public void setDashboardVisibility(final String dashboardVisibility) {
		this.dashboardVisibility = dashboardVisibility;
	}

	public Blob getDashbaordData() {
		return dashbaordData;
	}

	public void setDashbaordData(final Blob dashbaordData) {
		this.dashbaordData = dashbaordData;
	}

	/**
	 * Prints the Blob through its own toString, not its contents, and labels visibility with the
	 * getter's spelling.
	 */
	@Override
	public String toString() {
		return "GtpDashboardDetails [dashboardId=" + dashboardId + ", dashboardTemplateId=" + dashboardTemplateId
				+ ", companyId=" + companyId + ", dashboardType=" + dashboardType + ", createdUserId=" + createdUserId
				+ ", dashboardName=" + dashboardName + ", layoutName=" + layoutName + ", layoutId=" + layoutId
				+ ", parentDashboardId=" + parentDashboardId + ", dashboardCategory=" + dashboardCategory
				+ ", dshboardVisibility=" + dashboardVisibility + ", dashbaordData=" + dashbaordData + ", layoutJSON="
				+ layoutJSON + "]";
	}

}
