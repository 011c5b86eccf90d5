/*
 * Holds one user's preferences: numeric user and company ids, a login id, a company name, two
 * check flags kept as text and three JDBC Blob values. The getters and setters pass values through
 * unchanged, and toString prints every field.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.sql.Blob;

public class UserPreference {
	/**
	 * A primitive int, so an unset id reads as 0 rather than null; companyId behaves the same way.
	 */
	private int userId;
	private String loginId;
	private int companyId;
	private String companyName;
	/**
	 * Held as a String rather than a boolean, so whatever value the producer stores is returned as
	 * is.
	 */
	private String landingPageCheck;
	private String verticalMenuCheck;
	/**
	 * Kept as java.sql.Blob references; this class never reads or copies their bytes.
	 */
	private Blob dashboard1;
	private Blob dashboard2;
	private Blob dashboard3;
	
	
	
	
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getLoginId() {
		return loginId;
	}
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
	public int getCompanyId() {
		return companyId;
	}
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	
	public String getLandingPageCheck() {
		return landingPageCheck;
	}
	public void setLandingPageCheck(String landingPageCheck) {
		this.landingPageCheck = landingPageCheck;
	}
	public String getVerticalMenuCheck() {
		return verticalMenuCheck;
	}
	public void setVerticalMenuCheck(String verticalMenuCheck) {
		this.verticalMenuCheck = verticalMenuCheck;
	}
	
	public Blob getDashboard1() {
		return dashboard1;
	}
	public void setDashboard1(Blob dashboard1) {
		this.dashboard1 = dashboard1;
	}
	public Blob getDashboard2() {
		return dashboard2;
	}
	public void setDashboard2(Blob dashboard2) {
		this.dashboard2 = dashboard2;
	}
	public Blob getDashboard3() {
		return dashboard3;
	}
	public void setDashboard3(Blob dashboard3) {
		this.dashboard3 = dashboard3;
	}
	
	/**
	 * Prints each Blob through its own toString, not its contents.
	 */
	@Override
	public String toString() {
		return "UserPreference [userId=" + userId + ", loginId=" + loginId
				+ ", companyId=" + companyId + ", companyName=" + companyName
				+  ", landingPageCheck="
				+ landingPageCheck + ", verticalMenuCheck=" + verticalMenuCheck
				+ ", dashboard1=" + dashboard1 + ", dashboard2=" + dashboard2
				+ ", dashboard3=" + dashboard3 + "]";
	}
	
	
}
